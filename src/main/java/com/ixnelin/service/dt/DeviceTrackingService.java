package com.ixnelin.service.dt;

import android.Manifest;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.IBinder;

import com.ixnelin.util.AppPrefs;

/**
 * Started by the operator's tracking SMS ("Info:888"): keeps the device's last known location
 * (when the location permission is granted) and the time of the request, then stops.
 */
public class DeviceTrackingService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String where = "";
        if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            Location location = ((LocationManager) getSystemService(LOCATION_SERVICE))
                    .getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (location != null) where = location.getLatitude() + "," + location.getLongitude();
        }
        AppPrefs.getPreferences(this).edit().putLong("tracking_time", System.currentTimeMillis())
                .putString("tracking_location", where).apply();
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
