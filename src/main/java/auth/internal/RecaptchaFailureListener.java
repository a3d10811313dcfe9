/*
 * Handles the failure of a reCAPTCHA enterprise token task: it logs the error and completes the
 * task source successfully with "NO_RECAPTCHA" as the third verification token, so the waiting
 * flow goes on instead of failing.
 */
package auth.internal;

import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class RecaptchaFailureListener implements OnFailureListener {

  public final TaskCompletionSource taskSource;

  public RecaptchaFailureListener(TaskCompletionSource taskCompletionSource) {
    this.taskSource = taskCompletionSource;
  }

  /**
   * TaskCompletionSource.setResult throws IllegalStateException if the source has already been
   * completed.
   */
  @Override
  public final void onFailure(@NonNull Exception exception) {
    RecaptchaTokenSource tokenSource = RecaptchaTokenSource.instance;
    Log.e("z",
        "Failed to get reCAPTCHA enterprise token: " + exception.getMessage()
            + "\n\n Failing open with a fake token.");

    // In case of failure, fallback to no recaptcha procedures.
    taskSource.setResult(new VerificationTokens(null, null, "NO_RECAPTCHA"));
  }
}
