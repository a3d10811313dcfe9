package auth.internal;

import android.net.Uri;
import android.util.Log;

import appcheck.TokenResult;
import auth.IdToken;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.auth.internal.RecaptchaActivity;

/**
 * Continuation that either builds a multi-factor session from an ID token result (kind 0) or
 * appends an App Check token to the reCAPTCHA URI (other kinds).
 */
public final class RecaptchaContinuation implements Continuation, OnSuccessListener
{

    public final int kind;
    public Object target;

    public RecaptchaContinuation(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * For kind 0, creates a session holding the ID token and the user. Otherwise adds the App Check
     * token, or a log entry on failure, to the target URI.
     */
    @Override
    public final Object then(Task task) {
        // Kind picks both the target type and the task result type: kind 0 needs an
        // EnrolledFactorsProvider target and an IdToken result, every other kind a Uri target and
        // a TokenResult. A mismatched pair fails with ClassCastException.
        switch (kind) {
            default:
                Uri uri = (Uri) target;
                ActivityFlowState flowState = RecaptchaActivity.m;
                Uri.Builder builder = uri.buildUpon();
                if (task.isSuccessful()) {
                    TokenResult appCheckTokenResult = (TokenResult) task.getResult();
                    if (appCheckTokenResult.getError() != null) {
                        Log.w("RecaptchaActivity",
                                "Error getting App Check token; using placeholder token instead. Error: "
                                        + appCheckTokenResult.getError());
                    }
                    // Any existing fragment is replaced by fac=<token>. A token is attached even
                    // when getError() is non-null; the error is only logged.
                    builder.fragment("fac=" + appCheckTokenResult.getToken());
                } else {
                    // On failure the URI is built without the fac fragment, so the flow goes on
                    // without an App Check token.
                    Log.e(
                            "RecaptchaActivity",
                            "Unexpected error getting App Check token: "
                                    + task.getException().getMessage());
                }

                return builder.build();
            case 0:
                if (task.isSuccessful()) {
                    final String idToken = ((IdToken) task.getResult()).token;
                    final AuthUser firebaseUser = ((EnrolledFactorsProvider) target).user;

                    // A null or empty token throws IllegalArgumentException out of then(), failing
                    // the continuation task.
                    Preconditions.checkNotEmpty(idToken);

                    // Build the session info for further APIs calls.
                    final MfaSession session = new MfaSession();
                    session.idToken = idToken;
                    session.firebaseUser = firebaseUser;

                    return Tasks.forResult(session);
                } else {
                    // The original failure is passed on unchanged.
                    return Tasks.forException(task.getException());
                }

        }
    }

    /**
     * Completes the target task source with the received reCAPTCHA token.
     */
    @Override
    public final void onSuccess(Object result) {
        ((TaskCompletionSource) target).setResult(new VerificationTokens(null, null, (String) result));
    }

    /**
     * Kind 2 is meant for onSuccess, where the token fills the third VerificationTokens slot.
     */
    public RecaptchaContinuation(TaskCompletionSource taskCompletionSource) {
        kind = 2;
        target = taskCompletionSource;
    }


}
