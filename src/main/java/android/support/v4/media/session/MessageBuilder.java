package android.support.v4.media.session;

/**
 * Outlined helpers for log messages, the same as c_2.o and c_2.t.
 */
public final class MessageBuilder {

    private MessageBuilder() {
    }

    public static StringBuilder newBuilder(String start) {
        return c_2.o(start);
    }

    public static void logError(Throwable e, StringBuilder message, String tag) {
        c_2.t(e, message, tag);
    }
}
