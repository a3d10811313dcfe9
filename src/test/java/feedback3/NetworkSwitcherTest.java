package feedback3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.welvador.callback.DataCollectionCallBack;
import com.welvador.feedback.holder.FeedBack;
import com.welvador.passivesdk.PassiveSdkTestSupport;
import com.welvador.passivesdk.preferences.PassivePreferences;
import com.welvador.passivesdk.settings.AppSettings;

import feedback.FeedbackStore;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The retry rule of stored feedback: each failed upload uses up one retry, and an item with none
 * left is dropped and reported as RETRY_COUNT_EXCEEDED.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkSwitcherTest {
    private final Application context = ApplicationProvider.getApplicationContext();

    @Test
    public void failedUploadsUseUpRetriesThenTheFeedbackIsDropped() throws Exception {
        PassiveSdkTestSupport.resetSingletons();
        PassiveSdkTestSupport.resetSingletons(FeedbackStore.class);
        AppSettings.getInstance(context);
        AppSettings.setPrimaryToken("http://127.0.0.1:9"); // nothing listens: every upload fails
        PassivePreferences.getInstance(context).setRetryUploadCount(1);
        FeedbackStore store = FeedbackStore.obtain(context);
        store.insertFeedBack("{\"data\":\"{}\"}", "device-1", null);
        Integer id = ((FeedBack) store.getFeedBackDataList2().get(0)).getFeedBackId();

        List<String> reported = new ArrayList<>();
        NetworkSwitcher switcher = new NetworkSwitcher(context);
        switcher.callback = new DataCollectionCallBack() {
            @Override public void onResult(String result) {}
            @Override public void onResultPerSecond(String value) {}
            @Override public void onSpeedTestStatus(String status, int code) {}
            @Override public void onResponse(String response) {}
            @Override public void responseInCaseOfRetryMechanism(List<String> responses) { reported.addAll(responses); }
        };
        NetworkSwitcher.FeedbackSyncTask task = switcher.new FeedbackSyncTask(context);

        assertEquals("There is some problem in uploading data", task.syncFeedbackData2());
        assertEquals(0, store.getRetryUploadCount(id));
        assertEquals(1, store.getFeedBackDataList2().size());

        task.syncFeedbackData2();
        assertTrue(store.getFeedBackDataList2().isEmpty());
        NetworkSwitcher.sendCallBackResponse3(switcher);
        assertEquals(2, reported.size());
        assertTrue(reported.get(1), reported.get(1).contains("RETRY_COUNT_EXCEEDED"));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
