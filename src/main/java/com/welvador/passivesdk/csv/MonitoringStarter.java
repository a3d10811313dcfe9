/*
 * Gates and launches passive monitoring. startMonitoring2 goes ahead only when preferences show
 * that the parent application has asked for a start and permissions are granted. It then records
 * the start time and hands off to connectToGlobalService2, which starts GlobalService if it is not
 * already running. On a first run with no last sync time, it also picks and stores a sync
 * schedule. Both methods read the static context that getInstance stores, so getInstance must be
 * called before startMonitoring2.
 */
package com.welvador.passivesdk.csv;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.welvador.passivesdk.capture.SdkAppHelper;
import com.welvador.passivesdk.preferences.PassivePreferences;
import com.welvador.passivesdk.service.GlobalService;
import com.welvador.passivesdk.service.SdkLogger;

import app.analytics.QuadaRenHelper;

import app.network.SdkNetworkHelper;

/**
 * Starts passive monitoring by launching the GlobalService once the parent
 * application has allowed it and permissions are granted.
 */
public final class MonitoringStarter {

    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static MonitoringStarter instance;
    private final String logTag = "b";
    /**
     * Static context read by every method. Each getInstance call replaces it, even when the
     * instance already exists, so the most recent caller's context is the one used.
     */
    private static Context appContext;

    private MonitoringStarter() {
    }

    /**
     * Stores the given context and returns the shared instance, creating it if needed.
     *
     * @param context context
     * @return instance of MonitoringStarter
     */
    public static MonitoringStarter getInstance(Context context) {
        appContext = context;
        if (instance == null)
            instance = new MonitoringStarter();
        return instance;
    }

    /**
     * Starts monitoring once the parent application has started the service and permissions are granted.
     */
    public void startMonitoring2() {
        try {
            // Returns early, without touching the service, until preferences record that the
            // parent application asked for the start.
            if (!PassivePreferences.getInstance(appContext).isServiceStartedManually()) {

                SdkLogger.info(logTag, "Service starter event not received form parent application yet");
                return;
            }

            if (null != appContext && SdkAppHelper.getInstance(appContext).arePermissionsGranted()) {
                // The start time is saved before the service is launched. A failure to save it is
                // only logged and does not stop the launch.
                Long startedOn = System.currentTimeMillis();
                try {
                    PassivePreferences.getInstance(appContext).setPassiveStartTime(startedOn);
                } catch (Exception e) {
                    SdkLogger.error(logTag, "Exception updatePassiveStartedOn() : " + e.getMessage());
                }

                QuadaRenHelper.getInstance(appContext);
                connectToGlobalService2(GlobalService.class);
            } else {
                SdkLogger.info(logTag, "startMonitoring: Permissions are not granted");
            }
        } catch (Exception e) {
            SdkLogger.error(logTag, "Exception startMonitoring() : " + e.getMessage());
        }
    }

    /**
     * Connects to the GlobalService
     */
    private void connectToGlobalService2(Class<?> androidService) {

        try {
            // Check if service is already running, if not then start the service.
            ComponentName componentName = SdkAppHelper.getRunningService(appContext, androidService.getName());
            SdkLogger.info(logTag, "Connecting to Global service");
            // A null result means no running instance was found. Only then is the service started
            // and, on first run, a sync schedule chosen. When the service is already running, the
            // code goes straight to enabling passive mode.
            if (componentName == null) {
                // A last sync time of 0 marks first run. A random delay is drawn repeatedly until
                // checkTimeIn60Min2 accepts it. The delay and the sync time that getSyncTime2
                // derives from it are then stored, so this block is skipped on later starts once a
                // nonzero time is saved.
                if (PassivePreferences.getInstance(appContext).getPassiveLastSyncTime() == 0) {
                    // Pick random sync times until one passes the check
                    long randomSyncDelayTime = SdkAppHelper.getRandomSyncTime(appContext);
                    while (!SdkAppHelper.getInstance(appContext).checkTimeIn60Min2(randomSyncDelayTime)) {
                        randomSyncDelayTime = SdkAppHelper.getRandomSyncTime(appContext);
                    }
                    PassivePreferences.getInstance(appContext).setPassiveRandomSyncTime(randomSyncDelayTime);
                    PassivePreferences.getInstance(appContext).setPassiveLastSyncTime(SdkAppHelper.getInstance(appContext).getSyncTime2(randomSyncDelayTime));
                }
                Intent myServiceIntent = new Intent(appContext, androidService);
                // The intent, already naming its component, is also limited to the package
                // "com.welvador.passivesdk".
                myServiceIntent.setPackage("com.welvador.passivesdk");
                PassivePreferences.getInstance(appContext).isRapidPassiveEnable();
                appContext.startService(myServiceIntent);
            }
            // Set both when the service was just started and when it was already running.
            PassivePreferences.getInstance(appContext).setIsPassiveEnable(true);

            // The network type is refreshed after the start. Error as well as Exception from the
            // lookup is caught, so a failed lookup stores null instead of keeping the earlier
            // value.
            if (null != appContext && SdkAppHelper.getInstance(appContext).arePermissionsGranted()) {
                String globalNetworkType;
                try {
                    globalNetworkType = SdkNetworkHelper.getInstance(appContext).getGlobalNetworkType();
                } catch (Exception e) {
                    app.device.SdkLogger.logError("b", "Exception: getNetWorkType() :" + e.getMessage());
                    globalNetworkType = null;
                } catch (Error e) {
                    app.device.SdkLogger.logError("b", "Error: getNetWorkType() :" + e.getMessage());
                    globalNetworkType = null;
                }
                PassivePreferences.getInstance(appContext).setLastNetworkType(globalNetworkType);
            }
        } catch (Exception e) {
            SdkLogger.error(logTag, "Exception connectToGlobalService() : " + e.getMessage());
        }
    }
}
