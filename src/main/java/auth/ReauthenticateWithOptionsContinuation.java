package auth;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;

/**
 * Works like ReauthenticateContinuation, but passes the stored ActionCodeSettings unchanged to the
 * auth instance's h method, together with the token from the finished IdToken task. Whatever h
 * returns becomes the result.
 */
public final class ReauthenticateWithOptionsContinuation implements Continuation {

    public final FirebaseUser user;
    public final ActionCodeSettings options;

    public ReauthenticateWithOptionsContinuation(FirebaseUser user, ActionCodeSettings options) {
        this.options = options;
        this.user = user;
    }

    @Override
    public final Object then(Task task) throws Exception {
        IdToken idToken = (IdToken) task.getResult();
        // checkNotNull throws if the token is null, so h never receives a null token.
        return FirebaseAuth.getInstance(this.user.getFirebaseApp()).h(this.options, Preconditions.checkNotNull(idToken.token));

    }
}
