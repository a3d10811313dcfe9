/*
 * Schedules widget work through WorkManager based on the status and timestamp kept in
 * WidgetDataStore. It enqueues a data fetch when the UI is stale, and a UI refresh after the
 * status becomes ERROR or LOGOUT. Every enqueue builds a fresh one-time request with no input data
 * or constraints.
 */
package widget;

import android.content.Context;

import com.ixnelin.widget.data.MainWidgetData;
import com.ixnelin.widget.worker.MainWidgetFetchDataWorker;
import com.ixnelin.widget.worker.MainWidgetUpdateUiWorker;

import java.util.Objects;

import app.widget.WidgetDataStore;

import androidx.work.OneTimeWorkRequest;

import androidx.work.WorkManager;

public final class WidgetUpdater {

    public final Context context;
    public final WidgetDataStore store;

    public WidgetUpdater(Context context) {
        this.context = context;
        this.store = new WidgetDataStore(context);
    }

    public void fetchDataIfStale() {
        long lastUiApplied = store.getMainWidgetData().getLastUiApplied();
        long now = System.currentTimeMillis();

        // Fetch unless the UI was applied less than a second ago
        if (lastUiApplied == 0L || now - lastUiApplied >= 1000L) {
            WorkManager.getInstance(context)
                    .enqueue((OneTimeWorkRequest)
                            new OneTimeWorkRequest.Builder(MainWidgetFetchDataWorker.class)
                                    .build());
        }
    }

    public void markLoadingAsError() {
        boolean isLoading;
        try {
            // A failure while reading the stored data counts as not loading, which leaves the
            // status unchanged.
            isLoading = Objects.equals(store.getMainWidgetData().getStatus(), "LOADING");
        } catch (Exception e) {
            e.getMessage();
            isLoading = false;
        }

        if (isLoading) {
            // The new status is saved before the UI update is enqueued.
            store.updateStatus("ERROR");
            enqueueUiUpdate();
        }
    }

    public void logout() {
        // The stored data is replaced entirely by a new object, and status is the only value this
        // code sets on it.
        MainWidgetData data = new MainWidgetData();
        data.setStatus("LOGOUT");
        store.saveMainWidgetData(data);
        enqueueUiUpdate();
    }

    public void enqueueUiUpdate() {
        WorkManager.getInstance(context)
                .enqueue((OneTimeWorkRequest)
                        new OneTimeWorkRequest.Builder(MainWidgetUpdateUiWorker.class)
                                .build()

                );
    }
}
