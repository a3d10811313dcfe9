package quadaren;

import android.content.Context;
import android.support.v4.media.session.c_2;

import com.welvador.callback.DataCollectionCallBack;
import com.welvador.passivesdk.capture.PassiveCommandHandler;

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
            androidx.fragment.app.a_2.u(e, c_2.o("Exception in uploadFeedbackData : "), "QuadaRenCapturing");
        }
    }
}
