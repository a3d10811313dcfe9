package errors;

/** Stand-in for CodePush's error when the bundle is asked for before CodePush is created. */
public class CodePushNotInitializedException extends RuntimeException {
  public CodePushNotInitializedException(String message) {
    super(message);
  }
}
