/*
 * Relays auth outcomes to a FirebaseAuth instance. A success passes the response and user to the
 * instance's m method with both flags true, and an error whose status code matches one of three
 * listed values calls the instance's f method.
 */
package auth;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.firebase_auth_api.zzafm;
import com.google.firebase.auth.FirebaseAuth;

import auth.internal.AuthResultListener;
import auth.internal.StatusErrorListener;

public final class AuthResultCallback implements AuthResultListener, StatusErrorListener {
  public final FirebaseAuth auth;

  public AuthResultCallback(FirebaseAuth auth) {
    this.auth = auth;
  }

  @Override
  public final void onAuthResult(zzafm authResponse, FirebaseUser user) {
    auth.m(auth, user, authResponse, true, true);
  }

  @Override
  public final void onError(Status status) {
    int statusCode = status.getStatusCode();
    // Any other status code is ignored and nothing is called.
    if (statusCode == 17011 || statusCode == 17021 || statusCode == 17005) {
      auth.f();
    }
  }
}
