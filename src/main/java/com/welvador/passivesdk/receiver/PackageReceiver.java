/*
 * Handles package broadcasts on any API level. onReceive resets the stored base URLs and, when
 * permissions are granted, passes the intent to handlePackageIntent. If the action is
 * ACTION_PACKAGE_REPLACED and the data URI names this app, it clears the saved profile response.
 * When isPackageNameNotNv holds, it may also drop the stored device ID and records the
 * registration event. startPassiveIfEnabled then runs for every handled intent, either starting
 * monitoring or stopping the global service.
 */
package com.welvador.passivesdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.analytics.QuadaRenHelper;
import com.welvador.passivesdk.capture.AppVersionReader;
import com.welvador.passivesdk.capture.SdkAppHelper;
import com.welvador.passivesdk.csv.MonitoringStarter;
import com.welvador.passivesdk.constants.SdkConstants;
import com.welvador.passivesdk.preferences.PassivePreferences;
import com.welvador.passivesdk.registration.RegistrationManager;
import com.welvador.passivesdk.serverconfiguration.SdkServerConfigurationHelper;
import com.welvador.passivesdk.service.GlobalService;
import com.welvador.passivesdk.service.SdkLogger;

import java.util.Objects;
import speedtest.ErrorLogger;

/**
 * This class handles package replacement events.
 * When this app's package is replaced and the server reports a changed device combination,
 * the stored device ID is removed from preferences.
 */
public class PackageReceiver extends BroadcastReceiver {

    private String logTag = "PackageReceiver";
    /**
     * Kept on the receiver rather than per call: an intent without data leaves the value from an
     * earlier intent on the same object, or null if there was none.
     */
    private String packageName;

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            Objects.requireNonNull(QuadaRenHelper.getInstance(context));
            SdkLogger.info(logTag, "Package replace event : " + intent.getAction());
            SdkAppHelper.getInstance(context).setContextInLogging(context);
            SdkAppHelper.getInstance(context).reSetBaseUrlsInPreference(context);
            if (SdkAppHelper.getInstance(context).arePermissionsGranted()) {
                handlePackageIntent(context, intent);
            }
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception: PackageReceiver() :"), logTag);
        }
    }

    private void handlePackageIntent(Context context, Intent intent) {
        try {
            if (intent.getData() != null) {
                packageName = intent.getData().getSchemeSpecificPart();
            }
            SdkLogger.debug(logTag, packageName);
            // A null action throws here, so the catch logs it and startPassiveIfEnabled is skipped
            // for that intent.
            if (intent.getAction().equalsIgnoreCase(Intent.ACTION_PACKAGE_REPLACED)) {
                SdkLogger.info(logTag, "onReceive: Replaced Event");
                // Replacement of any other package is ignored here but still reaches the start
                // check below; for example, a data URI naming another package skips the profile
                // reset.
                if (packageName != null && packageName.equalsIgnoreCase(context.getApplicationContext().getPackageName())) {
                    SdkLogger.info(logTag, "onReceive: Package Matched");
                    PassivePreferences.getInstance(context).clearProfileSetResponse();
                    Objects.requireNonNull(SdkAppHelper.getInstance(context));
                    if (SdkAppHelper.getInstance(context).isPackageNameNotNv(context)) {
                        String isDeviceRegistered = SdkServerConfigurationHelper.getInstance(context).getDeviceIdFromAndroidId();
                        // Only the text false, in any case, removes the device ID; a null reply
                        // keeps it.
                        if (isDeviceRegistered != null && isDeviceRegistered.equalsIgnoreCase("false")) {
                            SdkLogger.debug(logTag, "PackageReceiver: Current combination changed, removing Device ID from Preference");
                            PassivePreferences preferences = PassivePreferences.getInstance(context);
                            CharSequence deviceIdText = SdkConstants.DEVICE_ID_TEXT;
                            preferences.setDeviceId(context, null);
                        }
                        Objects.requireNonNull(QuadaRenHelper.getInstance(context));
                        RegistrationManager.getInstance(context).setEvent("not from ecare");
                    }
                }
            }
            Objects.requireNonNull(QuadaRenHelper.getInstance(context));
            startPassiveIfEnabled(context);
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception: onHandleIntent() :"), logTag);
        }
    }

    /**
     * This method starts passive if it is enabled and not running, otherwise stops the global service
     *
     * @param context
     */
    private void startPassiveIfEnabled(Context context) {
        try {
            // Reads the switch from the PassiveSdk_Settings file, with an absent key counting as
            // on.
            boolean isPassiveSdkOn = context.getApplicationContext().getSharedPreferences("PassiveSdk_Settings", SdkAppHelper.getInstance(context).getPreferenceModeMultiProcess2()).getBoolean("passive_on_off", true);
            if (SdkAppHelper.getInstance(context).isPassiveMonitoringEnabled() && isPassiveSdkOn && !PassivePreferences.getInstance(context).isInternationalRoamingStatus()) {
                // When the service is already running, nothing is started or stopped, so repeated
                // broadcasts do not start monitoring a second time.
                if (SdkAppHelper.getRunningService(context, GlobalService.class.getName()) == null) {
                    // waits until no other thread holds the version reader's lock
                    synchronized (AppVersionReader.getInstance(context)) {}
                    SdkLogger.debug(logTag, "onReceive: Starting A: " + true);
                    // Example: monitoring enabled, switch absent, no roaming and no GlobalService
                    // running reaches this call; turning the switch off sends control to
                    // stopGlobalService instead.
                    MonitoringStarter.getInstance(context).startMonitoring2();
                }
            } else {
                SdkAppHelper.getInstance(context).stopGlobalService();
            }
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception: PackageReceiver() :"), logTag);
        }
    }
}
