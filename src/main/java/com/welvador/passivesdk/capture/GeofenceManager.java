/*
 * Keeps one shared instance, created from the Context given on the first getInstance call; later
 * calls return that instance and ignore their argument. removeGeofence2 only writes debug log
 * lines, and its catch block can log only an exception thrown by that logging.
 */
package com.welvador.passivesdk.capture;

import android.content.Context;

import com.welvador.passivesdk.service.SdkLogger;

import java.util.ArrayList;

public class GeofenceManager {

    private static GeofenceManager instance = null;
    private String tag = "f";
    private Context context;
    private boolean geofenceActive = false;

    public GeofenceManager(Context context) {
        new ArrayList<>();
        this.context = context;
    }

    public static GeofenceManager getInstance(Context context) {
        if (instance == null) {
            instance = new GeofenceManager(context);
        }
        return instance;
    }

    public void removeGeofence2() {
        SdkLogger.debug("ContentValues", "removeGeofence()");
        try {
            SdkLogger.debug("ContentValues", "GeoFence Already Removed");
        } catch (Exception ex) {
            SdkLogger.error(tag, "Exception: removeGeofence() :" + ex.getMessage());
        }
    }
}
