package com.ixnelin.api.gson;

/**
 * The outcome of a customer-API request in the 4x4 widget's model: a code (-1 = sign-in needed)
 * and a message.
 */
public class BaseGson {
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public void setStatus(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
