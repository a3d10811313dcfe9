/*
 * Wraps the platform LocationManager as a polled source of fix quality. The constructor registers
 * for GPS updates and status, and each getLocationByGps call refreshes cached state from the last
 * known GPS or network fixes before packaging it. setLocationUsingProvider2 puts the freshest
 * acceptable fix into lastLocation and provider. countSatellites fills the satellite counters from
 * the GPS status whenever a last-known GPS fix exists. The getters and the returned array read
 * this shared state, so satellite counts reflect the most recent refresh, and after
 * unregisterLocationService later calls only return cached values.
 */
package com.welvador.passivesdk.detection;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Criteria;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;

import com.welvador.passivesdk.service.SdkLogger;

/**
 * Although it extends Service, it is built directly with a Context and onBind returns null. The
 * listener callbacks only log, so cached fixes come from last-known queries, not from delivered
 * updates.
 */
public class GpsService extends Service implements LocationListener,GpsStatus.Listener {
    private final Context context;
    private LocationManager locationManager;
    private Location lastLocation;
    /**
     * Minimum time between GPS updates in milliseconds, passed to requestLocationUpdates.
     */
    private long locationUpdateInterval = 1000;
    /**
     * Maximum accepted fix age in seconds: 13 * 60 = 780, that is thirteen minutes.
     */
    private long locationAgeLimit = 13 * 60;
    private String logTag = "f";
    /**
     * -1 means no count has been taken yet; getLocationByGps also resets it to -1 when location is
     * switched off.
     */
    private int satellitesInUse = -1;
    private int satellitesInView = -1;
    /**
     * Provider name of the accepted fix, null when the latest freshness check rejected the fix.
     */
    private String provider = null;

    public GpsService(Context context) {
        this.context = context;
        // Registration happens in the constructor, so creating an instance starts GPS updates at
        // once; callers release them with unregisterLocationService.
        registerLocationListeners();
    }

    @SuppressLint("MissingPermission")
    private void registerLocationListeners() {
        try {
            SdkLogger.debug(logTag, "manageOnCreate()");

            // Assigned before the update request so that unregisterLocationService can still
            // remove listeners if a later step throws; any exception, such as a missing location
            // permission, is only logged.
            locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            // GPS updates every 1000 ms with no minimum distance; the delivered locations are not
            // stored, since onLocationChanged only logs.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, locationUpdateInterval, 0, this);

            Criteria criteria = new Criteria();
            criteria.setSpeedAccuracy(Criteria.ACCURACY_HIGH);
            criteria.setHorizontalAccuracy(Criteria.ACCURACY_HIGH);
            criteria.setBearingAccuracy(Criteria.ACCURACY_HIGH);
            criteria.setSpeedRequired(true);

            locationManager.addGpsStatusListener(this);

            GpsStatus gpsStatus = null;
            // The returned status is discarded here; satellite counts are read later in
            // countSatellites.
            locationManager.getGpsStatus(gpsStatus);
        } catch (Exception e) {
            SdkLogger.error(logTag, "Exception in manageOnCreate() : " + e.getMessage());
        }
    }


    @SuppressLint("MissingPermission")
    public void setLocationUsingProvider2(LocationManager locationManager) {

        SdkLogger.debug(logTag, "setLocationUsingProvider()");

        if (locationManager != null) {
            try {
                Location gpsLocation = this.locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                Location networkLocation = this.locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

                if (gpsLocation != null) {
                    // Satellite counting runs whenever a last-known GPS fix exists, whether or not
                    // that fix is fresh enough to be used.
                    countSatellites(gpsLocation);

                    if ((System.currentTimeMillis() - gpsLocation.getTime()) / (1000) < locationAgeLimit) {


                        provider = gpsLocation.getProvider();
                        lastLocation = gpsLocation;
                    } else {
                        if (networkLocation != null) {
                            if ((System.currentTimeMillis() - networkLocation.getTime()) / (1000) < locationAgeLimit) {

                                provider = networkLocation.getProvider();
                                lastLocation = networkLocation;

                            } else {

                                lastLocation = null;
                                provider = null;

                            }
                        }
                    }
                } else {
                    if (networkLocation != null) {
                        if ((System.currentTimeMillis() - networkLocation.getTime()) / (1000) < locationAgeLimit) {

                            provider = networkLocation.getProvider();
                            lastLocation = networkLocation;

                        } else {

                            lastLocation = null;
                            provider = null;

                        }
                    }
                }
            } catch (Exception ex) {
                SdkLogger.error(logTag, "Exception in setLocationUsingProvider " + ex.getMessage());
            }
        }
    }

    /**
     * Returns the count from the most recent countSatellites run, or -1 if none ran or location
     * was found off.
     */
    public int getSatellitesInUse() {
        SdkLogger.debug(logTag, "getSatelliteUsed(): " + satellitesInUse);
        return satellitesInUse;
    }

    public int getSatellitesInView() {
        SdkLogger.debug(logTag, "getSatelliteView(): " + satellitesInView);
        return satellitesInView;
    }

    public void unregisterLocationService() {
        SdkLogger.debug(logTag, "unRegisterLocationService()");

        if (locationManager != null) {
            SdkLogger.debug(logTag, "unRegisterLocationService() IN");
            // Nulling the manager below makes later getLocationByGps calls skip the refresh and
            // return only cached values.
            locationManager.removeUpdates(this);
            locationManager.removeGpsStatusListener(this);
            locationManager = null;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {

        super.onCreate();
        SdkLogger.info(logTag, "onCreate...");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SdkLogger.debug(logTag, "onDestroy()");
    }

    /**
     * Returns {provider, accuracy in metres as text, satellites in use as text}, and any slot may
     * be null. State is refreshed first, then the system location mode is checked.
     */
    public String[] getLocationByGps() {

        String result[] = new String[3];
        try {
            if (locationManager != null) {
                setLocationUsingProvider2(locationManager);

                // Stays 0 when the setting is missing; 0 equals LOCATION_MODE_OFF, so a missing
                // setting is treated as location off.
                int mode = 0;

                try {
                    mode = Settings.Secure.getInt(
                            context.getContentResolver(), Settings.Secure.LOCATION_MODE);
                } catch (Settings.SettingNotFoundException e) {
                    SdkLogger.error(logTag, "Exception in isLocationEnabled() :" + e.getMessage());
                }
                boolean isEnabled = (mode != Settings.Secure.LOCATION_MODE_OFF);
                if (!isEnabled) {
                    // With location off, the cached fix and in-use count are dropped, and the
                    // result reports no accuracy and -1 satellites; provider keeps its last value.
                    lastLocation = null;
                    satellitesInUse = -1;
                    result[0] = provider;
                    result[1] = null;
                    result[2] = String.valueOf(-1);
                    return result;
                }

                if (lastLocation != null) {
                    result[0] = provider;
                    result[1] = String.valueOf(lastLocation.getAccuracy());
                    result[2] = String.valueOf(satellitesInUse);
                    return result;
                } else {
                    // No fresh fix was accepted, so result[1] stays null.
                    result[2] = String.valueOf(satellitesInUse);
                    result[0] = provider;
                    return result;
                }
            }
        } catch (Exception ex) {
            SdkLogger.error(logTag, "getLocationByGps Exception : " + ex.getMessage());
        }

        // Reached when the manager was unregistered or an exception occurred; returns cached state
        // without refreshing.
        result[2] = String.valueOf(satellitesInUse);
        result[0] = provider;

        if (lastLocation != null)
            result[1] = String.valueOf(lastLocation.getAccuracy());

        return result;
    }

    @Override
    public void onGpsStatusChanged(int event) {

        SdkLogger.debug(logTag, "onGpsStatusChanged() Event : " + event);
    }

    /**
     * Counts satellites in the current GPS status: each listed satellite adds one to the view
     * count, and each one used in the fix adds one to the in-use count. The location argument only
     * appears in the log.
     */
    public void countSatellites(Location location) {
        try {
            SdkLogger.debug(logTag, "getSatelliteCount()" + location);
            int iTempCountInUse = 0;
            int iTempCountInView = 0;

            LocationManager locationManager = (LocationManager) context
                    .getSystemService(Context.LOCATION_SERVICE);

            locationManager.addGpsStatusListener(this);
            GpsStatus gpsStatus = null;

            // Passing null makes getGpsStatus create a new status object; the second call refills
            // that same object.
            gpsStatus = locationManager.getGpsStatus(gpsStatus);
            locationManager.getGpsStatus(gpsStatus);

            Iterable<GpsSatellite> listSatellitesCount = gpsStatus.getSatellites();

            if (listSatellitesCount != null) {
                for (GpsSatellite gpsSatellite : listSatellitesCount) {
                    iTempCountInView = iTempCountInView + 1;
                    if (gpsSatellite.usedInFix()) {
                        iTempCountInUse = iTempCountInUse + 1;
                    }
                    // The fields are written inside the loop, so an empty satellite list leaves
                    // the previous counts unchanged.
                    satellitesInUse = iTempCountInUse;
                    satellitesInView = iTempCountInView;
                }
            }

            SdkLogger.debug(logTag, "iTempCountInUse:" + iTempCountInUse + " out of iTempCountInView:" + iTempCountInView);
        } catch (Exception ex) {
            SdkLogger.error(logTag, "Exception in getSatelliteCount() : " + ex.getMessage());
        }
    }

    @Override
    public void onLocationChanged(Location location) {

        SdkLogger.debug(logTag, "onLocationChanged() Location : " + location);
    }

    @Override
    public void onProviderDisabled(String provider) {

        SdkLogger.debug(logTag, "onProviderDisabled() provider : " + provider);
    }

    @Override
    public void onProviderEnabled(String provider) {

        SdkLogger.debug(logTag, "onProviderEnabled() provider : " + provider);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

        SdkLogger.debug(logTag, "onStatusChanged() provider : " + provider + ", Status : Extras : " + extras);
    }
}
