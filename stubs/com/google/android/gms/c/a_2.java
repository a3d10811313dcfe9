// Stand-in for Play services' retired InstanceID (play-services-iid is not served, and the tokens
// come from Google's servers, which are not here): a token per app install and sender, kept in the
// app's own preferences until the app is removed; with no network there is no token, as with the real one.
package com.google.android.gms.c;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.IOException;
import java.util.UUID;

public class a_2 {
    private final Context context;

    private a_2(Context context) {
        this.context = context.getApplicationContext();
    }

    /** InstanceID.getInstance(context) */
    public static a_2 a(Context context) {
        return new a_2(context);
    }

    /** InstanceID.getToken: the token of this install for the sender (senders[0]). */
    public String a(String[] senders) throws IOException {
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (network == null || !network.isConnected()) {
            throw new IOException("SERVICE_NOT_AVAILABLE");
        }
        SharedPreferences tokens = context.getSharedPreferences("instance_id", Context.MODE_PRIVATE);
        String token = tokens.getString(senders[0], null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            tokens.edit().putString(senders[0], token).apply();
        }
        return token;
    }
}
