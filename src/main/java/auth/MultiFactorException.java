package auth;

import androidx.annotation.NonNull;

/**
 * An AuthException that also carries an AuthRequestBase. The value is set at construction and
 * returned unchanged by getResolver.
 */
public final class MultiFactorException extends AuthException {

  private AuthRequestBase resolver;

  public MultiFactorException(@NonNull String errorCode,
      @NonNull String errorMessage,
      @NonNull AuthRequestBase resolver) {
    super(errorCode, errorMessage);
    this.resolver = resolver;
  }

  @NonNull
  public final AuthRequestBase getResolver() {
    return this.resolver;
  }
}
