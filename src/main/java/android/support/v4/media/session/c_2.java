package android.support.v4.media.session;

import speedtest.ErrorLogger;

/**
 * Outlined helpers for building log messages: o starts a message, t logs an error with it, h
 * joins three parts.
 */
public final class c_2 {

    private c_2() {
    }

    public static StringBuilder o(String start) {
        return new StringBuilder(start);
    }

    public static void t(Throwable e, StringBuilder message, String tag) {
        ErrorLogger.logException(e, message, tag);
    }

    public static String h(String first, String second, String third) {
        return first + second + third;
    }
}
