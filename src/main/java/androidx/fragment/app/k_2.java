package androidx.fragment.app;

import speedtest.ErrorLogger;

/**
 * Outlined helper that logs a caught exception with the message built by the caller.
 */
public final class k_2 {

    private k_2() {
    }

    public static void s(Exception e, StringBuilder message, String tag) {
        ErrorLogger.logException(e, message, tag);
    }
}
