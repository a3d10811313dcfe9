package quadaren;

import android.content.Context;

import com.welvador.callback.DataCollectionCallBack;
import com.welvador.passivesdk.capture.PassiveCommandHandler;
import speedtest.ErrorLogger;

/**
 * Deferred feedback upload that uploadFeedbackData() posts with a 5 s delay. It holds the context
 * and callback until it runs.
 */
public final class FeedbackUploadTask implements Runnable {
    private final Context context;
    private final String feedbackData;
    private final DataCollectionCallBack back;
    private final String feedbackId;

    public FeedbackUploadTask(Context context, String feedbackData, DataCollectionCallBack back, String feedbackId) {
        this.context = context;
        this.feedbackData = feedbackData;
        this.back = back;
        this.feedbackId = feedbackId;
    }

    @Override
    public final void run() {
        try {
            // Exceptions are logged unconditionally here, unlike the debug-only logging in
            // QuadaRenCapturing. The task runs outside the caller's try, so nothing else
            // would report them.
            PassiveCommandHandler.getInstance(context).startFeedback(feedbackData, back, feedbackId);
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception in uploadFeedbackData : "), "QuadaRenCapturing");
        }
    }
}
