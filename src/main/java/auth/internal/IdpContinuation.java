/*
 * Task continuation whose work is chosen by the kind given to the constructor, with the single
 * target field cast to match that kind. Kind 1 turns an App Check token task into the IdP URI
 * carrying a "fac=" fragment. Kind 0 adds the resolver's default credential to a multi-factor
 * sign-in result or error. Any other kind reaching then() calls a RecaptchaCallWrapper with the
 * token. onSuccess is a separate path that completes a TaskCompletionSource with the received
 * string as the first of three verification tokens.
 */
package auth.internal;

import android.net.Uri;
import android.util.Log;

import appcheck.TokenResult;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.auth.internal.GenericIdpActivity;

/**
 * Continuation whose work depends on its kind: 0 attaches the default credential to a multi-factor
 * sign-in result, 1 appends an App Check token to the IdP URI, any other kind calls through with a
 * reCAPTCHA token.
 */
public final class IdpContinuation implements Continuation, OnSuccessListener
{


    @Override
    public final Object then(Task task) {
        switch (kind) {
            case 1:
                Uri uri = (Uri) target;
                ActivityFlowState flowState = GenericIdpActivity.m;
                Uri.Builder builder = uri.buildUpon();
                // If the App Check task itself failed, only a log entry is written and the URI is
                // rebuilt without a fragment, so the flow still goes on.
                if (task.isSuccessful()) {
                    TokenResult appCheckTokenResult = (TokenResult) task.getResult();
                    // An error inside a successful result is only logged; the result's token is
                    // still written, giving a fragment such as fac= followed by that token.
                    if (appCheckTokenResult.getError() != null) {
                        Log.w("GenericIdpActivity",
                                "Error getting App Check token; using placeholder token instead. Error: "
                                        + appCheckTokenResult.getError());
                    }
                    builder.fragment("fac=" + appCheckTokenResult.getToken());
                } else {
                    Log.e(
                            "GenericIdpActivity",
                            "Unexpected error getting App Check token: "
                                    + task.getException().getMessage());
                }

                return builder.build();
            default:
                RecaptchaCallWrapper recaptchaCall = (RecaptchaCallWrapper) target;
                Task task1;
                // A failed token task does not fail the call: it goes ahead with "NO_RECAPTCHA",
                // and checkNotNull throws if the failed task carries no exception.
                if (!task.isSuccessful()) {
                    Log.e(
                            "RecaptchaCallWrapper",
                            "Failed to get Recaptcha token, error - "
                                    + Preconditions.checkNotNull(task.getException()).getMessage()
                                    + "\n\n Failing open with a fake token.");
                    task1 = recaptchaCall.callWithToken("NO_RECAPTCHA");
                } else {
                    task1 = recaptchaCall.callWithToken(
                            (String) task.getResult());
                }
                return task1;
            case 0:
                // Without a default credential the sign-in task is returned as it is, success or
                // failure.
                if (((MfaResolver) target).defaultOAuthCredential == null)
                {
                    return task;
                }
                Task task3;
                if (task.isSuccessful())
                {
                    auth.Result authResult = (auth.Result)task.getResult();
                    // On success a new result is built from the same user and details plus the
                    // default credential.
                    task3 = Tasks.forResult(new ResolvedAuthResult(
                            (AuthUser)authResult.getUser(), (ResultDetails)authResult.getDetails(),
                            ((MfaResolver) target).defaultOAuthCredential));
                    return task3;
                } else
                {
                    Exception exception = task.getException();
                    // On failure the credential is attached only when the exception is a
                    // CredentialBuilder; the same exception is then passed on as a failed task.
                    if (exception instanceof auth.CredentialBuilder)
                    {
                        ((auth.CredentialBuilder)exception)
                                .setCredential(((MfaResolver) target).defaultOAuthCredential);
                    }
                    task3 = Tasks.forException(exception);
                }
                return task3;
        }
    }

    @Override
    public final void onSuccess(Object obj) {
        ((TaskCompletionSource) target).setResult(new VerificationTokens((String) obj, null, null));
    }

    public final int kind;
    public Object target;

    public IdpContinuation(Object obj, int i) {
        kind = i;
        target = obj;
    }

    /**
     * Sets kind 3 with a TaskCompletionSource target, the type that onSuccess casts to.
     */
    public IdpContinuation(TaskCompletionSource taskcompletionsource) {
        kind = 3;
        target = taskcompletionsource;
    }
}
