package com.ixnelin.network.message;

import com.ixnelin.api.model.SessionManager;

/**
 * The reply to a session renewal: the session that a customer-info fetch then goes on with.
 */
public class RetryLoginHandler extends Response {
    private final SessionManager session;

    public RetryLoginHandler(SessionManager session) {
        this.session = session;
    }

    public SessionManager getSession() {
        return session;
    }
}
