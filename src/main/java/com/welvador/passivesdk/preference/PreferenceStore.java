package com.welvador.passivesdk.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.welvador.passivesdk.preferences.PassivePreferences;

/**
 * The last activity transition and geofence transition the receivers saw, kept in the passive
 * SDK's own preference file; daily data and the capturing state are PassivePreferences'.
 */
public final class PreferenceStore {
    private static PreferenceStore instance;
    private final Context context;
    private final SharedPreferences preferences;

    private PreferenceStore(Context context) {
        this.context = context.getApplicationContext();
        this.preferences = this.context.getSharedPreferences("settings_passive_sdk", Context.MODE_PRIVATE);
    }

    public static synchronized PreferenceStore getInstance(Context context) {
        if (instance == null) {
            instance = new PreferenceStore(context);
        }
        return instance;
    }

    public String getActivityTransitionState() {
        return preferences.getString("activity_transition_state", null);
    }

    public void setActivityTransitionState(String state) {
        preferences.edit().putString("activity_transition_state", state).apply();
    }

    public String getGeofenceTransition() {
        return preferences.getString("geofence_transition", null);
    }

    public void setGeofenceTransition(String transition) {
        preferences.edit().putString("geofence_transition", transition).apply();
    }

    /** A new day starts counting the signal-threshold captures again. */
    public void resetDailyData() {
        PassivePreferences.getInstance(context).resetRsrpCapturingCount();
    }

    /** The flag that AlarmBroadcast checks in the same place: the service's receivers are taking over. */
    public boolean isCapturing() {
        return PassivePreferences.getInstance(context).isReceiverRegister();
    }
}
