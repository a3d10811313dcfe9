/*
 * An AuthFailure that hands its message and provider id to the superclass and also stores an error
 * code.
 */
package auth;

import androidx.annotation.NonNull;

public final class CodedAuthException extends AuthFailure {

  private final String errorCode;

  public CodedAuthException(@NonNull String failureMessage, @NonNull String providerId, String errorCode) {
    super(failureMessage, providerId);
    this.errorCode = errorCode;
  }
}
