package com.welvador.passivesdk.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.welvador.passivesdk.db.CallDetailDBHelper;
import com.welvador.passivesdk.service.SdkLogger;

/**
 * Wraps the fused location provider; the latest fix lives in the static lastLocation and is shared
 * by every caller.
 */
public class LocationTracker {
    private final String tag = "b";
    private Context context;
    private Handler handler;

    private FusedLocationProviderClient locationClient;
    private LocationRequest locationRequest;
    private LocationCallback locationCallback;

    private static LocationTracker instance;
    private static Location lastLocation;

    private LocationTracker(Context context) {
        this.context = context;
    }

    /**
     * Only the context from the first call is kept; later arguments are ignored.
     */
    public static LocationTracker getInstance(Context context) {
        if (instance == null) {
            instance = new LocationTracker(context);
        }
        return instance;
    }


    /**
     * This is for making fresh location request/s.
     */
    private void createLocationRequest2() {
        try {
            // Asks for a fix every 2 s but accepts one as often as every 1 s when available;
            // balanced priority favours power over precision.
            locationRequest = new LocationRequest();
            locationRequest.setInterval(2000);
            locationRequest.setFastestInterval(1000);
            locationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);

        } catch (Exception e) {
            SdkLogger.error(tag, "Exception in createLocationRequest() : " + e);
        }
    }

    private void requestLocationUpdates2() {
        try {
            SdkLogger.debug(tag, "Requesting for location updates");
            // Callbacks are delivered on the calling thread's looper.
            locationClient.requestLocationUpdates(locationRequest, locationCallback, Looper.myLooper());
        } catch (SecurityException e) {
            SdkLogger.error(tag, "Exception in requestLocationUpdates() : " + e.getMessage());
        }
    }


    private void requestLastLocation() {
        try {
            locationClient.getLastLocation()
                    .addOnCompleteListener(new OnCompleteListener<Location>() {
                        @Override
                        public void onComplete(@NonNull Task<Location> task) {
                            if (task.isSuccessful() && task.getResult() != null) {
                                // not checking for null 'getLastLocation()' could fail if the location has not been determined for that object.
                                handleLastLocationResult(LocationTracker.this, task);
                            } else {
                                SdkLogger.warn(tag, "getLastLocation() Failed to get location.");
                            }
                        }
                    });
        } catch (SecurityException e) {
            SdkLogger.error(tag, "SecurityException in getLastLocation() : " + e.getMessage());
        } catch (Exception e) {
            SdkLogger.error(tag, "Exception in getLastLocation() : " + e);
        }
    }


    /**
     * Each fix is stored as a timestamped "Location" row before it becomes lastLocation; if the
     * insert throws, the previous fix stays cached.
     */
    public static void handleNewLocation(LocationTracker locationTracker, Context context, Location location) {
        try {

            SdkLogger.info(locationTracker.tag, "NewLocation: Location is : " + location);
            SdkLogger.debug("LocationUpdateCheckWithService", "Location is : " + location.getLatitude() + "," + location.getLongitude());
            CallDetailDBHelper.getInstance(context).insert(System.currentTimeMillis(), "Location", location.getLatitude(), location.getLongitude());
            lastLocation = location;
        } catch (Exception e) {
            SdkLogger.error(locationTracker.tag, "Exception in onNewLocation() : " + e);
        }
    }

    public static void handleLastLocationResult(LocationTracker locationTracker, Task<Location>task) {
        try {
            lastLocation = task.getResult();
        } catch (Exception e) {
            SdkLogger.error(locationTracker.tag, "Exception in getResult : " + e.toString());
        }
    }


    /**
     * Returns whatever is cached right now; the last-location request and the updates complete
     * asynchronously, so an early call may fall back to LocationManager and return null.
     */
    public Location startLocationUpdates(Context context) {

        try {

            locationClient = LocationServices.getFusedLocationProviderClient(context);
            locationCallback = new LocationCallback() {
                @Override
                public void onLocationResult(LocationResult locationResult) {
                    super.onLocationResult(locationResult);
                    handleNewLocation(LocationTracker.this, context, locationResult.getLastLocation());
                }
            };
            // The request and callback must exist before updates are requested.
            createLocationRequest2();
            requestLastLocation();
            requestLocationUpdates2();
            HandlerThread handlerThread = new HandlerThread(tag);
            handlerThread.start();
            handler = new Handler(handlerThread.getLooper());

        } catch (Exception e) {
            SdkLogger.error(tag, "Exception in initializeLocationUpdater() : " + e);
        }

        // Falls back to LocationManager's last known fixes when no fused result has arrived yet.
        if (lastLocation == null){
            lastLocation = getLocationFromManager();
        }

        return lastLocation;
    }

    public Location getLocation() {
        if (lastLocation == null) {
            lastLocation = getLocationFromManager();
        }
        return lastLocation;
    }

    /**
     * Clearing client and callback makes the next startLocationUpdates build fresh ones;
     * lastLocation is kept.
     */
    public void stopLocationUpdates() {
        try {
            SdkLogger.debug(tag, "Removing location updates");
            if (locationClient != null) {
                locationClient.removeLocationUpdates(locationCallback);
            }
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
                handler.getLooper().quit();
            }
            locationClient = null;
            locationCallback = null;

        } catch (Exception e) {
            SdkLogger.error(tag, "stopAllListeners() Exception: " + e);
        }
    }


    /**
     * Picks the newer of the GPS and network last-known fixes, or whichever exists; returns null
     * if neither exists or permission is denied.
     */
    private Location getLocationFromManager() {
        Location location = null;
        try {

            LocationManager locationManager = (LocationManager) context.getSystemService(
                    Context.LOCATION_SERVICE);
            Location gpsLocation = locationManager.getLastKnownLocation(
                    LocationManager.GPS_PROVIDER);
            Location location2 =
                    locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

            if (gpsLocation != null && location2 != null) {
                // On equal timestamps the network fix wins.
                if (gpsLocation.getTime() > location2.getTime()) {
                    location2 = gpsLocation;
                }
                location = location2;
            } else if (gpsLocation == null && location2 == null) {
                return location;
            } else if (gpsLocation == null) {
                location = location2;
            } else {
                location = gpsLocation;
            }
        } catch (SecurityException e) {
            SdkLogger.error(tag, "SecurityException in getLocationFromLocationManager() : " + e.getMessage());
        } catch (Exception e) {
            SdkLogger.error(tag, "Exception in getLocationFromLocationManager() : " + e);
        }
        return location;
    }




}
