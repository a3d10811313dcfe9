package auth;

import android.net.Uri;

import androidx.annotation.NonNull;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.internal.firebase_auth_api.zzafm;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.FirebaseAuth;

import java.util.List;

import auth.internal.EnrolledFactorsProvider;

/**
 * Methods that need the auth instance look it up through getFirebaseApp(), so subclasses must
 * return this user's app.
 */
public abstract class FirebaseUser extends AbstractSafeParcelable implements UserInfo {

  /**
   * Requests this user's ID token from the auth instance of the user's app.
   *
   * @param forceRefresh passed on to the token request.
   * @return a task that yields the ID token.
   */
  @NonNull
  public final Task<IdToken> getIdToken(boolean forceRefresh) {
    // The instance is looked up from this user's app on every call, so the request goes to that
    // app's auth instance.
    return FirebaseAuth.getInstance(getFirebaseApp()).j(this, forceRefresh);
  }

  /**
   * Requests an ID token and then sends it, together with the given value and settings, on to
   * the auth instance.
   */
  @NonNull
  public final Task<Void> linkWithCredential(@NonNull String phoneNumber, ActionCodeSettings options) {
    // This always passes false, unlike getIdToken, which lets the caller choose.
    Task result =  FirebaseAuth.getInstance(getFirebaseApp()).j(this, false);
    // The continuation runs only after the token task completes. A null or empty token or
    // phoneNumber throws inside it, so the returned task fails instead of this call throwing.
    return result.continueWithTask(new SignInContinuation(this, phoneNumber, options));
  }

  public abstract UserMetadata getMetadata();

  @NonNull
  public abstract EnrolledFactorsProvider getMultiFactor();

  /**
   * Returns the user info entries of this user.
   */
  @NonNull
  public abstract List<? extends UserInfo> getProviderData();

  /**
   * Returns the tenant ID associated with this user.
   */
  public abstract String getTenantId();

  /**
   * Returns whether the user is anonymous or not.
   */
  public abstract boolean isAnonymous();

  /**
   * Returns the app associated with this user.
   */
  @NonNull
  public abstract FirebaseApp getFirebaseApp();

  @NonNull
  public abstract FirebaseUser withProviders(@NonNull List<? extends UserInfo> providers);

  public abstract void setAuthResponse(@NonNull zzafm authResponse);

  @NonNull
  public abstract FirebaseUser copy();

  public abstract void setEnrolledFactors(@NonNull List<MultiFactorInfo> enrolledFactors);

  @Override
  @NonNull
  public abstract String getProviderId();

  @NonNull
  public abstract zzafm getAuthResponse();

  @Override
  public abstract String getDisplayName();

  @Override
  public abstract String getEmail();

    @Override
    public abstract String getPhoneNumber();

  @Override
  public abstract Uri getPhotoUrl();

  @Override
  @NonNull
  public abstract String getUid();

  @NonNull
  public abstract String getAccessToken();

  @NonNull
  public abstract String getRefreshToken();

  public abstract List<String> getFactorIds();
}
