package speedtest;

import app.device.SdkLogger;

/**
 * Logs a caught exception or error under a tag: the caller's message followed by the throwable's
 * own message, written through SdkLogger.logError.
 */
public final class ErrorLogger {

    private ErrorLogger() {
    }

    public static void logException(Throwable e, CharSequence message, String tag) {
        SdkLogger.logError(tag, String.valueOf(message) + e.getMessage());
    }

    public static void logError(Error e, CharSequence message, String tag) {
        logException(e, message, tag);
    }
}
