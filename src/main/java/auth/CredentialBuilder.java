/*
 * An AuthException that can also hold a credential, a redirect URL and a tenant ID. Each setter
 * stores its value and returns the same instance, so setters can be chained after construction,
 * and none of them are required.
 */
package auth;

import androidx.annotation.NonNull;

public final class CredentialBuilder extends AuthException {

  private AuthCredential credential;

  private String redirectUrl;

  private String tenantId;

  public CredentialBuilder(@NonNull String errorCode, @NonNull String errorMessage) {
    super(errorCode, errorMessage);
  }

  @NonNull
  public final CredentialBuilder setTenantId(@NonNull String tenantId) {
    this.tenantId = tenantId;
    return this;
  }

  @NonNull
  public final CredentialBuilder setCredential(@NonNull AuthCredential credential) {
    this.credential = credential;
    return this;
  }

  @NonNull
  public final CredentialBuilder setRedirectUrl(@NonNull String redirectUrl) {
    this.redirectUrl = redirectUrl;
    return this;
  }
}
