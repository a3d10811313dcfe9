/*
 * Wraps one PhoneAuthCredential as an AuthRequest. Preconditions.checkNotNull throws
 * NullPointerException on null before the field is set.
 */
package auth;

import androidx.annotation.NonNull;

import com.google.android.gms.common.internal.Preconditions;

/**
 * Phone-specific implementation of {@link AuthRequest}.
 */
public final class PhoneAuthRequest extends AuthRequest {
  public final PhoneAuthCredential credential;

  public PhoneAuthRequest(@NonNull PhoneAuthCredential credential) {
    super();
    Preconditions.checkNotNull(credential);
    this.credential = credential;
  }
}
