package com.welvador.passivesdk.location;

import android.content.Context;
import android.preference.PreferenceManager;

public class LocationPreferences {
    /**
     * apply() updates the in-memory preferences at once and writes to disk in the background.
     */
    public static void saveRequestingLocationUpdates(Context context, boolean requestingLocationUpdates) {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putBoolean("requesting_locaction_updates", requestingLocationUpdates)
                .apply();
    }
}
