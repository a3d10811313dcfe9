/*
 * A WorkManager job that refreshes the widget by one of two paths, chosen by power-save mode. In
 * power-save mode it hands the work to the foreground MainWidgetFetchDataService; otherwise it
 * calls WidgetUpdater.refreshWidget inline on the worker's thread. Any exception re-renders the
 * widget with renderWidget(true, false) and returns failure, so WorkManager does not retry.
 */
package com.ixnelin.widget.worker;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.PowerManager;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import analytics.CallAnalyticsDbHelper;
import androidx.core.content.ContextCompat;
import app.widget3.WidgetUpdater;

public class MainWidgetFetchDataWorker extends Worker {
    public MainWidgetFetchDataWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        try {
            // fetch data
            Context applicationContext = getApplicationContext();
            PowerManager powerManager = (PowerManager) applicationContext.getSystemService(Context.POWER_SERVICE);
            boolean isPowerSaveMode = powerManager.isPowerSaveMode();
            String.valueOf(isPowerSaveMode);

            // In power-save mode the fetch runs in a foreground service rather than inside this
            // worker.
            if (isPowerSaveMode) {
                Intent serviceIntent = new Intent(applicationContext, MainWidgetFetchDataService.class);

                // From Android 8 a background start must use startForegroundService, and the
                // service must then call startForeground, which its onCreate does.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    ContextCompat.startForegroundService(applicationContext, serviceIntent);
                } else {
                    applicationContext.startService(serviceIntent);
                }

            } else {
                WidgetUpdater widgetDataFetcher = new WidgetUpdater(applicationContext);
                widgetDataFetcher.refreshWidget();
            }

            // In the power-save path, success means the service was started, not that its fetch
            // has finished.
            return Result.success();

        } catch (Exception e) {
            Context applicationContext = getApplicationContext();
            new CallAnalyticsDbHelper(applicationContext).renderWidget(true, false);

            e.getMessage();
            return Result.failure();
        }
    }
}
