package com.ixnelin.api;

import com.ixnelin.api.model.SessionManager;

/**
 * Holds the legacy app's session with the customer API.
 */
public final class ApiClient {
    private static final ApiClient instance = new ApiClient();
    private SessionManager session;

    public static ApiClient getInstance() {
        return instance;
    }

    public SessionManager getSession() {
        return session;
    }

}
