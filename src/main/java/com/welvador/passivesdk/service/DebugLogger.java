package com.welvador.passivesdk.service;

/**
 * Logger of the receivers that came from another SDK version: their calls carry no message, so
 * each entry names the calling class and line, through SdkLogger.
 */
public final class DebugLogger {

    private DebugLogger() {
    }

    public static void logDebug() {
        SdkLogger.debug(caller(), "");
    }

    public static void logInfo() {
        SdkLogger.info(caller(), "");
    }

    public static void logError() {
        SdkLogger.error(caller(), "");
    }

    private static String caller() {
        StackTraceElement element = new Throwable().getStackTrace()[2];
        return element.getClassName().substring(element.getClassName().lastIndexOf('.') + 1) + ":" + element.getLineNumber();
    }
}
