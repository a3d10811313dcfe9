package com.ixnelin.handler.core;

import org.json.JSONObject;

/**
 * A reply of the customer API's sign-in, read from its JSON: status (0 = success), code
 * (255 = error), message, error message, sign-in token and the account data.
 */
public abstract class Response {
    protected int status = 1;
    protected int code = 255;
    protected String message = "";
    protected String errorMessage = "";
    protected String token;
    protected Object data;
    protected int action;

    /** Reads the reply; a reply that is not JSON leaves the error state. */
    public abstract void parse(Object reply);

    protected void read(JSONObject json) {
        status = json.optInt("status", 1);
        code = json.optInt("code", status == 0 ? 0 : 255);
        message = json.optString("message", "");
        errorMessage = json.optString("errorMessage", "");
        token = json.optString("token", null);
        data = json.optJSONObject("data");
    }

    public String getMessage() {
        return message;
    }

    public int getStatus() {
        return status;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public Object getData() {
        return data;
    }

    public int getCode() {
        return code;
    }

    public String getToken() {
        return token;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }
}
