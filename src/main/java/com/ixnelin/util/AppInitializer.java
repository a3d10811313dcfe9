package com.ixnelin.util;

import android.content.Context;

import com.ixnelin.api.ApiClient;
import com.ixnelin.api.model.SessionManager;

/**
 * The legacy app's start-up: the number last shown is kept, and restored into the session.
 */
public class AppInitializer {

    public AppInitializer(Context context) {
        SessionManager session = ApiClient.getInstance().getSession();
        if (session != null && session.getMsisdn() == null) {
            session.setMsisdn(AppPrefs.getMsisdn(context));
        }
    }

    public static void updateMsisdn(Context context, String msisdn) {
        AppPrefs.saveMsisdn(context, msisdn);
    }

    public static void updateNumber(Context context, String number) {
        AppPrefs.saveMsisdn(context, number);
    }
}
