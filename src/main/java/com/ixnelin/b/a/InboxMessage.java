package com.ixnelin.b.a;

/**
 * A push message kept in the app's inbox: its (HTML) text and time.
 */
public class InboxMessage {
    private String message;
    private String time;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
