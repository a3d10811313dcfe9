package com.welvador.nvcore.session;

import android.content.Context;

import java.util.UUID;

/**
 * The analytics session: one id for the life of the process.
 */
public final class SessionStore {
    private static SessionStore instance;
    private final String sessionId = UUID.randomUUID().toString();

    private SessionStore(Context context) {
    }

    public static synchronized SessionStore getInstance(Context context) {
        if (instance == null) {
            instance = new SessionStore(context);
        }
        return instance;
    }

    public String getSessionId() {
        return sessionId;
    }
}
