package com.ixnelin.handler.core;

import android.app.Activity;

import com.ixnelin.api.model.SessionManager;

/**
 * The sign-in reply of the login screen opened from a widget: it signs in the widget's session.
 */
public class RetryLoginHandler extends LoginHandler {
    private final SessionManager session;

    public RetryLoginHandler(Activity activity, SessionManager session) {
        super(activity);
        this.session = session;
    }

    public SessionManager getSession() {
        return session;
    }
}
