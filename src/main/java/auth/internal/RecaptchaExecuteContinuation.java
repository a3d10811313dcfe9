/*
 * Runs a reCAPTCHA action on the client produced by the previous task and hands on the resulting
 * token task.
 */
package auth.internal;

import android.util.Log;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.recaptcha.RecaptchaAction;
import com.google.android.recaptcha.RecaptchaTasksClient;

public final class RecaptchaExecuteContinuation
        implements Continuation {

  public final RecaptchaAction action;

  public RecaptchaExecuteContinuation(RecaptchaAction recaptchaAction) {
    this.action = recaptchaAction;
  }

  @Override
  public final Object then(Task task) throws Exception {
    if (task.isSuccessful()) {
      // executeTask returns a Task, which continueWithTask chains in as the outcome.
      return ((RecaptchaTasksClient) task.getResult()).executeTask(action);
    }

    // In case of a config failure, fall back to an empty token; other errors are passed on.
    Exception exception = Preconditions.checkNotNull(task.getException());
    // A config failure becomes a successful empty-string token, logged only when the INFO level
    // (4) is enabled for the tag; any other exception fails the returned task.
    if (exception instanceof RecaptchaConfigException) {
      if (Log.isLoggable("RecaptchaHandler", 4)) {
        Log.i("RecaptchaHandler", "Ignoring error related to fetching recaptcha config - "
                + exception.getMessage());
      }
      return Tasks.forResult("");
    }
    return Tasks.forException(exception);
  }
}
