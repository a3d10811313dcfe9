package auth;

import androidx.annotation.NonNull;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

/**
 * Base type for auth credentials.
 */
public abstract class AuthCredential extends AbstractSafeParcelable {
  /**
   * Returns the identity provider associated with this AuthCredential.
   */
  @NonNull
  public abstract String getProvider();
  /** Returns a copy of the current Auth Credential. */
  @NonNull
  public abstract AuthCredential copy();
  
}
