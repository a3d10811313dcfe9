package com.ixnelin.c.a;

/**
 * A JSON-RPC reply of the customer API: its message, and its error code (0 = none).
 */
public class Response {
    private int code;
    private String message;

    public String getMessage() {
        return message;
    }

    public int getCode() {
        return code;
    }

    public void setStatus(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
