package com.ixnelin.network.message;

import com.ixnelin.api.model.SessionManager;

/**
 * The reply to a customer-info fetch: the session, filled with the customer's data.
 */
public class CustomerInfoResponse extends Response {
    private final SessionManager session;

    public CustomerInfoResponse(SessionManager session) {
        this.session = session;
    }

    public SessionManager getSession() {
        return session;
    }
}
