/*
 * An AuthException that passes its error code and message straight to the superclass and adds no
 * state.
 */
package auth;

public final class GenericAuthException extends AuthException {

  public GenericAuthException(String errorCode, String errorMessage) {
    super(errorCode, errorMessage);
  }
}
