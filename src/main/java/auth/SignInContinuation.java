package auth;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;

/**
 * Continuation that runs after an ID token request. It takes the token from the finished IdToken
 * task and requires both that token and the stored code to be non-empty. It then fills in settings
 * when none were given, copies the instance's i value onto them when set, and hands all three to
 * zza on the instance's e field.
 */
public final class SignInContinuation implements Continuation {

  public final ActionCodeSettings options;

  public final String code;

  public final FirebaseUser user;

  public SignInContinuation(FirebaseUser user, String code, ActionCodeSettings options) {
    this.code = code;
    this.options = options;
    this.user = user;
  }

  @Override
  public final Object then(Task task) throws Exception {
    IdToken result = (IdToken) task.getResult();
    FirebaseAuth instance = FirebaseAuth.getInstance(user.getFirebaseApp());
    String token = Preconditions.checkNotNull(result.token);
    String code = this.code;
    ActionCodeSettings options = this.options;
    Preconditions.checkNotEmpty(token);
    // An empty or null code throws IllegalArgumentException here, before any request is made.
    Preconditions.checkNotEmpty(code);
    if (options == null) {
      // When no settings were given, the value from O0 is used, so the assignment below has a
      // target.
      options = ActionCodeSettings.O0();
    }
    // Carry the auth instance's setting over to the options when it is set.
    String instanceSetting = instance.i;
    if (instanceSetting != null) {
      options.r = instanceSetting;
    }
    return instance.e.zza(token, code, options);
  }
}
