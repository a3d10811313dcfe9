/*
 * A bound and started Android service that collects location fixes and signal data in the
 * background. onCreate sets up the fused location client, request and callback, checks dual-SIM
 * state, starts the CaptureController signal listeners and PassiveSDKTrigger observers, and
 * requests server configuration. Location requests begin only when startLocationUpdates is called,
 * typically by a client holding the LocalBinder. Each fix is written to CallDetailDBHelper, kept
 * in the static mLocation, and passed on to navigationLocationCallback if one is set. Static
 * helpers turn a PassiveDataRecord into a CSV file in the capture cache directory, and onDestroy
 * tears down the handler thread, location updates and signal listeners.
 */
package com.welvador.link.quadaren.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.location.Location;
import android.os.Binder;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.preference.PreferenceManager;

import androidx.annotation.NonNull;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.welvador.passivesdk.capture.CaptureController;
import com.welvador.passivesdk.capture.SdkAppHelper;
import com.welvador.passivesdk.csv.PassiveDataRecord;
import com.welvador.passivesdk.db.CallDetailDBHelper;
import com.welvador.passivesdk.location.LocationPreferences;
import com.welvador.passivesdk.location.LocationReceiver;
import com.welvador.passivesdk.serverconfiguration.SdkServerConfigurationHelper;
import com.welvador.passivesdk.service.SdkLogger;
import sim.DualSimChecker;
import trigger.PassiveSDKTrigger;

import java.io.File;

/*
  Background service that tracks location and signal strength.
 */

public class PassiveService extends Service {
    private static final String TAG = "PassiveService";
    /**
     * Static reference to the running instance, set in initializeLocationUpdater; onDestroy clears
     * it only if it still points to the instance being destroyed, so tearing down an older
     * instance never clears a newer one.
     */
    private static PassiveService locationUpdateService;
    private Context context;

    /**
     * Set by onConfigurationChanged and reset by onBind and onRebind; onUnbind reads it to tell a
     * configuration change apart from the last client leaving.
     */
    private boolean mChangingConfiguration = false;

    private final IBinder mBinder = new LocalBinder();

    /**
     * The desired interval for location updates. Inexact. Updates may be more or less frequent.
     */
    private static final long UPDATE_INTERVAL_IN_MILLISECONDS = 2000;

    /**
     * The fastest rate for active location updates. Updates will never be more frequent
     * than this value.
     */
    private static final long FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS =
            UPDATE_INTERVAL_IN_MILLISECONDS / 2;

    /**
     * Built once by createLocationRequest during onCreate; startLocationUpdates passes it as it
     * is, so it depends on that step having run.
     */
    private LocationRequest mLocationRequest;
    /**
     * Static, so the last known location is shared across instances; getResult and
     * onFilterLocationChanged write it, and onDestroy does not reset it.
     */
    private static Location mLocation;

    /**
     * Provides access to the Fused Location Provider API.
     */
    private FusedLocationProviderClient mFusedLocationClient;
    /**
     * Set to null by stopLocationUpdates, and created again on demand by startLocationUpdates.
     */
    private LocationCallback mLocationCallback;
    private Handler mServiceHandler;
    /**
     * Receives mLocation after each fix while it is non-null; clearNavigationCallback and
     * stopAllListeners both drop it.
     */
    private LocationReceiver navigationLocationCallback;

    public void clearNavigationCallback() {
        this.navigationLocationCallback = null;
    }


    //Class used for the client Binder.


    public class LocalBinder extends Binder {
        /**
         * Returns the outer instance, so a bound client can call startLocationUpdates and
         * stopLocationUpdates on it directly.
         */
        public PassiveService getService() {
            return PassiveService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Each setup step is guarded, so one failure is logged without crashing the service; this
        // outer catch covers the trigger and server-configuration calls.
        try {
            context = this;
            SdkLogger.debug(TAG, "entry point for start service");
            initializeLocationUpdater();
            try {
                // The return value is ignored here. This call has its own try, which also catches
                // Error, so a failure does not skip the signal and server-configuration steps that
                // follow.
                DualSimChecker.getInstance(this).isPhoneDualSim();
            } catch (Exception e) {
                app.device.SdkLogger.logError("b", "Exception: isPhoneDualSim() :" + e.getMessage());
            } catch (Error e) {
                app.device.SdkLogger.logError("b", "Error: isPhoneDualSim() :" + e.getMessage());
            }

            listenSignalStrength();
            PassiveSDKTrigger.getInstance(this).listenCallingAndObserver();
            callServerConfiguration();
        } catch (Exception e) {
            SdkLogger.error(TAG, "Exception: onCreate() :" + e.getMessage());
        }
    }

    private void listenSignalStrength() {
        try {
            // Paired with stopSignalListeners2 in stopAllListeners.
            CaptureController.getInstance().startSignalListeners2(PassiveService.this);
        } catch (Exception e) {
            SdkLogger.error(TAG, "Exception: listenSignalStrength() :" + e.getMessage());
        }
    }

    private void initializeLocationUpdater() {
        try {
            setLocationUpdateService(this);
            // The client must exist before getLastLocation runs, and the callback and request must
            // exist before any startLocationUpdates call.
            mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
            mLocationCallback = newLocationCallback();
            createLocationRequest();
            getLastLocation();
            // mServiceHandler runs on this dedicated thread, and stopAllListeners clears its queue
            // and quits its looper on destroy.
            HandlerThread handlerThread = new HandlerThread(TAG);
            handlerThread.start();
            mServiceHandler = new Handler(handlerThread.getLooper());
        } catch (Exception e) {
            SdkLogger.error(TAG, "Exception: initializeLocationUpdater() :" + e.getMessage());
        }
    }

    private void callServerConfiguration() {
        String packagaeName = getApplicationContext().getPackageName();
        SdkLogger.debug(TAG, "Packagename :" + packagaeName);

        // The match ignores case. For that one package name, only the base URL is set locally; any
        // other package calls the server configuration API and tags the call "OnCreate".
        if (!packagaeName.equalsIgnoreCase("com.welvador.nvengineer_dci")) {
            SdkServerConfigurationHelper.getInstance(this).callServerConfigApi(true, "OnCreate");
        } else {
            SdkServerConfigurationHelper.getInstance(this).setBaseUrlInConstants(context,true);
        }


    }

    /**
     * Called with the last location of each result batch. A null location throws at getLatitude
     * and is caught, so nothing is stored, saved or forwarded for it.
     */
    private void onNewLocation(Location location) {
        SdkLogger.info(TAG, "NewLocation: Location is : " + location);

        try {
            SdkLogger.debug("LocationUpdateCheckWithService", "Location is : " + location.getLatitude() + "," + location.getLongitude());
            // Each fix becomes a database row tagged "Location" with the current wall-clock time.
            CallDetailDBHelper.getInstance(context).insert(System.currentTimeMillis(), "Location", location.getLatitude(), location.getLongitude());
            onFilterLocationChanged(location);
            // Forwards mLocation rather than the parameter; after onFilterLocationChanged, the two
            // are the same fix.
            if (navigationLocationCallback != null && mLocation != null) {
                navigationLocationCallback.onLocationReceived(mLocation);
            }
        } catch (Exception e) {
            SdkLogger.error(TAG, "Exception in onNewLocation() : " + e.getMessage());
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mChangingConfiguration = true;
    }

    public IBinder onBind(Intent intent) {
        SdkLogger.debug(TAG, "in onRebind()");
        mChangingConfiguration = false;
        return mBinder;
    }

    public void onRebind(Intent intent) {
        SdkLogger.debug(TAG, "in onRebind()");
        mChangingConfiguration = false;
        super.onRebind(intent);
    }

    public boolean onUnbind(Intent intent) {
        SdkLogger.debug(TAG, "onUnbind() Last client unbound from service");
        // The check leads only to a log line. Returning true asks the system to call onRebind, not
        // onBind, when a client binds again.
        if (!mChangingConfiguration && PreferenceManager.getDefaultSharedPreferences(this).getBoolean("requesting_locaction_updates", false)) {
            SdkLogger.debug(TAG, "onUnbind() Starting foreground service");
        }
        return true;
    }


    /**
     * Public static entry that copies a task's result into mLocation. Task.getResult throws if the
     * task failed, so getLastLocation checks isSuccessful first.
     */
    public static void storeLastLocation(@NonNull Task<Location> task) {
        getResult(task);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            SdkLogger.debug(TAG, "Service Going to sleep...");
            stopAllListeners(this);
            if (locationUpdateService == this) {
                locationUpdateService = null;
            }
        } catch (Exception e) {
            SdkLogger.error(TAG, "Exception: onDestroy() :" + e.getMessage());
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        context = this;
        SdkLogger.debug(TAG, "Service Started : ");
        // Runs on every start request as well as in onCreate, so the first start calls
        // listenCallingAndObserver twice. START_STICKY asks the system to recreate the service
        // after it is killed.
        PassiveSDKTrigger.getInstance(this).listenCallingAndObserver();
        return Service.START_STICKY;
    }


    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        SdkLogger.debug(TAG, "ON TASK REMOVED");
        try {
            // Only the network switcher is unregistered here; location updates and signal
            // listeners stay in place.
            PassiveSDKTrigger.getInstance(this).unRegisterNetworkSwitcher();
        } catch (Exception e) {
            SdkLogger.error(TAG, "onTaskRemoved() Exception: " + e.getMessage());
        }
    }

    /**
     * Makes a request for location updates. A {@link SecurityException} is only logged.
     */
    public void startLocationUpdates() {
        SdkLogger.info(TAG, "Requesting for location updates");
        // The preference is saved as true before requesting and reset to false if permission is
        // missing. startService keeps the service alive after clients unbind, until stopSelf runs.
        LocationPreferences.saveRequestingLocationUpdates(this, true);
        startService(new Intent(context, PassiveService.class));
        // Both checks rebuild what stopLocationUpdates set to null, so start, stop and start again
        // works.
        if (mFusedLocationClient == null) {
            mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        }
        if (mLocationCallback == null) {
            mLocationCallback = newLocationCallback();
        }
        try {
            // Looper.myLooper() delivers callbacks on the calling thread's looper, not on
            // mServiceHandler's thread.
            mFusedLocationClient.requestLocationUpdates(mLocationRequest, mLocationCallback, Looper.myLooper());
        } catch (SecurityException unlikely) {
            LocationPreferences.saveRequestingLocationUpdates(this, false);
            SdkLogger.error(TAG, "requestLocationUpdates() Lost location permission. Could not request updates :" + unlikely.getMessage());
        }
    }

    /**
     * Removes location updates and stops the service. Failures are only logged.
     */
    public void stopLocationUpdates() {
        SdkLogger.info(TAG, "Removing location updates");
        try {
            // If the callback is already null, removal is skipped, but the preference is still
            // cleared and the service still stopped.
            if (mLocationCallback != null) {
                mFusedLocationClient.removeLocationUpdates(mLocationCallback);
            }
            LocationPreferences.saveRequestingLocationUpdates(this, false);
            stopSelf();
            mFusedLocationClient = null;
            mLocationCallback = null;
        } catch (Exception unlikely) {
            // On failure the preference goes back to true, because the updates may still be
            // active.
            LocationPreferences.saveRequestingLocationUpdates(this, true);
            SdkLogger.error(TAG, "removeLocationUpdates() Lost location permission. Could not remove updates : " + unlikely.getMessage());

        }
    }


    private LocationCallback newLocationCallback() {
        return new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                super.onLocationResult(locationResult);
                // Only the newest location of each batch is handled.
                onNewLocation(locationResult.getLastLocation());
            }
        };
    }

    private void createLocationRequest() {
        mLocationRequest = new LocationRequest();
        // Asks for updates about every 2000 ms, never faster than 1000 ms, at balanced power
        // accuracy.
        mLocationRequest.setInterval(UPDATE_INTERVAL_IN_MILLISECONDS);
        mLocationRequest.setFastestInterval(FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
    }


    @SuppressWarnings("MissingPermission")
    private void getLastLocation() {
        try {
            mFusedLocationClient.getLastLocation()
                    .addOnCompleteListener(new OnCompleteListener<Location>() {
                        @Override
                        public void onComplete(@NonNull Task<Location> task) {
                            // Requires both success and a non-null result, so a missing fix leaves
                            // mLocation as it was.
                            if (task.isSuccessful() && task.getResult() != null) {
                                storeLastLocation(task);
                            } else {
                                SdkLogger.warn(TAG, "getLastLocation() Failed to get location.");
                            }
                        }
                    });
        } catch (SecurityException unlikely) {
            SdkLogger.error(TAG, "getLastLocation() Lost location permission : " + unlikely.getMessage());
        }
    }


    private static void getResult(@NonNull Task<Location> task) {
        mLocation = task.getResult();
    }

    private static void onFilterLocationChanged(Location location) {
        if (location != null) {
            // Null fixes are ignored, so the last good location stays in place.
            mLocation = location;
        }
    }

    private void setLocationUpdateService(PassiveService locationUpdateService) {
        // Writes the static field through the instance.
        this.locationUpdateService = locationUpdateService;
    }

    // Returns the given file unchanged if the CSV could not be built.
    public static File getPassiveCsvFile2(Context context, PassiveDataRecord csvRecord, File csvFile) {
        // Only the first line of the CSV body is kept: for "h1\r\nrow", split on \r?\n gives "h1".
        // A body with no newline is encoded whole. The result is written through the synchronise
        // variant of createCsvFile.
        try {
            String csvBody = csvRecord.toCsv2(context, csvRecord.getRequester(), csvRecord.getNetworkType());
            if (csvBody.contains("\n")) {
                csvFile = createCsvFile(csvRecord.encodeData2(context, csvBody.split("\\r?\\n")[0]), context, csvFile);
            } else {
                csvFile = createCsvFile(csvRecord.encodeData2(context, csvBody), context, csvFile);
            }
        } catch (Exception e) {
            SdkLogger.error(TAG, "Exception: getPassiveCsvFile()" + e.getMessage());
        }
        return csvFile;
    }


    // Returns the given file unchanged if the CSV could not be built.
    public static File findPassiveCsvFile(Context context, PassiveDataRecord csvRecord, File csvFile) {
        // Same steps as getPassiveCsvFile2, except the file is written by
        // createCsvFileWithDefaults, which uses the plain writePassiveDataToCsvFile helper.
        try {
            String csvBody = csvRecord.toCsv2(context, csvRecord.getRequester(), csvRecord.getNetworkType());
            if (csvBody.contains("\n")) {
                csvFile = createCsvFileWithDefaults(csvRecord.encodeData2(context, csvBody.split("\\r?\\n")[0]), context, csvFile);
            } else {
                csvFile = createCsvFileWithDefaults(csvRecord.encodeData2(context, csvBody), context, csvFile);
            }
        } catch (Exception e) {
            SdkLogger.error(TAG, "Exception: getPassiveCsvFile()" + e.getMessage());
        }
        return csvFile;
    }

    public static File createCsvFileWithDefaults(String csvBody, Context context, File file) {
        // The cache directory is read outside the try, so an error there reaches the caller; the
        // calling helpers catch it and return the original file.
        File cacheDir = CaptureController.getInstance().getCacheDirectory(context);
        try {
            file = SdkAppHelper.writePassiveDataToCsvFile(context, "PASSIVE_DATA", csvBody, cacheDir);
        } catch (Exception e) {
            SdkLogger.error(TAG, "Exception: createCsvFile() :" + e.getMessage());
        } finally {
            // Runs whether the write succeeds or fails. If the write throws, the passed-in file is
            // returned unchanged.
            SdkAppHelper.getInstance(context).resetChargerStatus();
        }
        return file;
    }

    public static File createCsvFile(String csvBody, Context context, File file) {
        // Same steps as createCsvFileWithDefaults, but writes through
        // writePassiveDataToCsvFileForSynchronise.
        File cacheDir = CaptureController.getInstance().getCacheDirectory(context);
        try {
            file = SdkAppHelper.writePassiveDataToCsvFileForSynchronise(context, "PASSIVE_DATA", csvBody, cacheDir);
        } catch (Exception e) {
            SdkLogger.error(TAG, "Exception: createCsvFile() :" + e.getMessage());
        } finally {
            SdkAppHelper.getInstance(context).resetChargerStatus();
        }
        return file;
    }


    private void stopAllListeners(Context context) {
        // All steps share one try, so an exception in an early step skips the later ones.
        try {
            // Pending messages are cleared before the looper quits, so none run after teardown
            // begins.
            mServiceHandler.removeCallbacksAndMessages(null);
            mServiceHandler.getLooper().quit();
            // stopLocationUpdates also calls stopSelf and sets the client and callback to null.
            stopLocationUpdates();
            navigationLocationCallback = null;
            CaptureController.getInstance().stopSignalListeners2(PassiveService.this);
        } catch (Exception e) {
            SdkLogger.error(TAG, "stopAllListeners() Exception: " + e.getMessage());
        }
    }
}
