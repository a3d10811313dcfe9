/*
 * Creates the RefreshScheduler for an app and registers a BackgroundStateListener with the
 * process-wide BackgroundDetector, which cancels the scheduler's pending refresh when the app
 * moves to the background.
 */
package auth.internal;

import android.app.Application;
import android.content.Context;

import platform.AppInstance;

import com.google.android.gms.common.api.internal.BackgroundDetector;

/**
 * Wrapper class around {@link RefreshScheduler} that listens for {@link Application}
 * background state changes.
 *
 */
public final class RecaptchaBackgroundHandler {

  public final RefreshScheduler handler;

  public RecaptchaBackgroundHandler(AppInstance firebaseApp) {
    firebaseApp.ensureActive();
    Context context = firebaseApp.context;
    RefreshScheduler scheduler =
        new RefreshScheduler(firebaseApp);

    this.handler = scheduler;
    // The detector must be initialized with the Application before a listener is added.
    BackgroundDetector.initialize((Application) context.getApplicationContext());
    BackgroundDetector.getInstance()
        .addListener(
            new BackgroundStateListener(this));
  }
}
