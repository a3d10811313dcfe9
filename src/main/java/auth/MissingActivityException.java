/*
 * An AuthException whose fixed code and message report that an Activity is needed for the
 * Recaptcha flow.
 */
package auth;

public final class MissingActivityException extends AuthException {
  public MissingActivityException() {
    super("ERROR_MISSING_ACTIVITY",
        "App verification failed - a valid Activity is required to complete the Recaptcha flow");
  }
}
