package com.ixnelin.handler.core;

import android.app.Activity;

import org.json.JSONObject;

/**
 * The sign-in reply of the login screen opened from the app.
 */
public class LoginHandler extends Response {
    protected final Activity activity;

    public LoginHandler(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void parse(Object reply) {
        if (reply instanceof JSONObject) read((JSONObject) reply);
    }
}
