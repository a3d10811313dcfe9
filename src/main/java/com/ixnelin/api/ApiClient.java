package com.ixnelin.api;

import com.ixnelin.api.model.AboutItem;
import com.ixnelin.api.model.SessionManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the legacy app's session with the customer API and its menu entries.
 */
public final class ApiClient {
    private static final ApiClient instance = new ApiClient();
    private final SessionManager session = new SessionManager();
    private final List<AboutItem> menuItems = new ArrayList<>();

    public static ApiClient getInstance() {
        return instance;
    }

    public SessionManager getSession() {
        return session;
    }

    public void addMenuItem(AboutItem item) {
        menuItems.add(item);
    }

    /** The signed-in number. */
    public String getAccountNumber() {
        return session.getMsisdn();
    }

    public String getAccountName() {
        return session.getAccountLabel(true);
    }
}
