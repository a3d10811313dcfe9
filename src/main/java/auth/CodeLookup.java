package auth;

/**
 * Provides a code and a message for a code.
 */
public interface CodeLookup {
  /**
   * Gets the code.
   *
   * @return Integer code.
   */
  int getCode();

  /**
   * Gets the message associated with the given value.
   */
  @Deprecated
  String getMessage(int context);
}
