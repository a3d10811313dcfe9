package androidx.fragment.app;

import speedtest.ErrorLogger;

/**
 * Outlined helper that logs a caught exception with the message built by the caller.
 */
public final class a_2 {

    private a_2() {
    }

    public static void u(Exception e, StringBuilder message, String tag) {
        ErrorLogger.logException(e, message, tag);
    }
}
