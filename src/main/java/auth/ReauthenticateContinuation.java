package auth;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;

/**
 * A task continuation that takes the IdToken from the finished task and passes its token, with
 * null settings, to the h method of the auth instance for the user's app. Whatever h returns
 * becomes the continuation's result.
 */
public final class ReauthenticateContinuation implements Continuation {

  public final FirebaseUser user;

  public ReauthenticateContinuation(FirebaseUser user) {
    this.user = user;
  }

  @Override
  public final Object then(Task task) throws Exception {
    // getResult throws if the previous task failed, so a failed token request ends the chain here.
    IdToken result = (IdToken) task.getResult();
    return FirebaseAuth.getInstance(user.getFirebaseApp())
        .h(null, Preconditions.checkNotNull(result.token));
  }
}
