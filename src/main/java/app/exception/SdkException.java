package app.exception;

/**
 * Checked exception carrying a message.
 */
public final class SdkException extends Exception {
    /**
     * The message goes to Exception unchanged, and no cause is attached.
     */
    public SdkException(final String message) {
        super(message);
    }
}
