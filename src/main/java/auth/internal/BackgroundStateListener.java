package auth.internal;

import com.google.android.gms.common.api.internal.BackgroundDetector;

import java.util.Objects;

/**
 * A {@link BackgroundDetector.BackgroundStateChangeListener} that cancels the scheduled
 * {@link RefreshScheduler} refresh when the application moves to the background.
 */
public final class BackgroundStateListener implements BackgroundDetector.BackgroundStateChangeListener
{

    @Override
    public final void onBackgroundStateChanged(boolean backgrounded) {
        // Only the move to the background does anything; returning to the foreground does not
        // reschedule a refresh here. removeCallbacks drops pending posts of refreshTask but does
        // not stop a run already in progress.
        if (backgrounded == true) {
            // Application is transitioning to the background
            // Cancel any pending refresh task
            Objects.requireNonNull(owner);
            RefreshScheduler scheduler = owner.handler;
            scheduler.handler.removeCallbacks(scheduler.refreshTask);
            return;
        } else {
            Objects.requireNonNull(owner);
            Objects.requireNonNull(owner);
            return;
        }

    }

    /**
     * The owner's handler is read again on each background event.
     */
    public BackgroundStateListener(RecaptchaBackgroundHandler recaptchaBackgroundHandler) {
        owner = recaptchaBackgroundHandler;
    }

    public final RecaptchaBackgroundHandler owner;
}
