package com.ixnelin.network.message;

/**
 * The outcome of a legacy customer-API request: a status code (-1 = sign-in needed) and a message.
 */
public class Response {
    private int statusCode;
    private String message;

    public int getStatusCode() {
        return statusCode;
    }

    public String getMessage() {
        return message;
    }

    public void setStatus(int statusCode, String message) {
        this.statusCode = statusCode;
        this.message = message;
    }
}
