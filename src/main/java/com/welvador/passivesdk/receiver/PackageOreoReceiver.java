/*
 * Reacts to package broadcasts on Android 8.0 (API 26) and later. onReceive always resets the
 * stored base URLs, then calls handlePackageEvent on API 26 and above when permissions are
 * granted. For MY_PACKAGE_REPLACED it clears the saved profile response, announces the update
 * inside the app and clears the device combination. When isPackageNameNotNv holds, it may also
 * drop the stored device ID. For every action that reaches handlePackageEvent, it then schedules
 * or cancels the 15-minute passive alarm depending on the SDK switch, monitoring state and
 * roaming.
 */
package com.welvador.passivesdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import app.analytics.QuadaRenHelper;
import app.device.DeviceInfoCollector;
import com.welvador.passivesdk.capture.AppVersionReader;
import com.welvador.passivesdk.capture.PassiveInstanceHolder;
import com.welvador.passivesdk.capture.SdkAppHelper;
import com.welvador.passivesdk.constants.SdkConstants;
import com.welvador.passivesdk.preferences.PassivePreferences;
import com.welvador.passivesdk.registration.RegistrationManager;
import com.welvador.passivesdk.serverconfiguration.SdkServerConfigurationHelper;
import com.welvador.passivesdk.service.SdkLogger;

import java.util.Objects;
import speedtest.ErrorLogger;

/**
 * <p>
 * This class  can receive broadcasts from the system or other applications, even when
 * other components of the application are not running.
 */
public class PackageOreoReceiver extends BroadcastReceiver {

    private String logTag = "PackageOreoReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            Objects.requireNonNull(QuadaRenHelper.getInstance(context));
            SdkAppHelper.getInstance(context).setContextInLogging(context);
            // Runs before the version and permission checks, so the URLs are reset on every API
            // level, even when nothing else happens.
            SdkAppHelper.getInstance(context).reSetBaseUrlsInPreference(context);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (SdkAppHelper.getInstance(context).arePermissionsGranted()) {
                    SdkLogger.info(logTag, "Scheduling Alarm and Job for action : " + intent.getAction());
                    handlePackageEvent(context, intent);
                }
            }
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception: PackageReceiver() :"), logTag);
        }
    }

    private void handlePackageEvent(Context context, Intent intent) {
        if (intent.getData() != null) {
            // For package broadcasts the data URI uses the package scheme, and its scheme-specific
            // part is the package name; here it is only logged.
            String packageName = intent.getData().getSchemeSpecificPart();
            SdkLogger.debug(logTag, packageName);
        }
        if (intent.getAction() != null) {
            if (intent.getAction().equalsIgnoreCase("android.intent.action.MY_PACKAGE_REPLACED")) {
                SdkLogger.info(logTag, "onReceive: MY_PACKAGE_REPLACED");
                PassivePreferences.getInstance(context).clearProfileSetResponse();
                // setPackage restricts this announcement to receivers in this app.
                context.getApplicationContext().sendBroadcast(new Intent("com.welvador.GlobalService.Version.UpdatedVersionAvailable").setPackage(context.getPackageName()));
                new DeviceInfoCollector(context).setDeviceCombination(null);
                if (SdkAppHelper.getInstance(context).isPackageNameNotNv(context)) {
                    String isDeviceRegistered = SdkServerConfigurationHelper.getInstance(context).getDeviceIdFromAndroidId();
                    // Only the exact text false, in any case, clears the device ID; null or any
                    // other value keeps it.
                    if (isDeviceRegistered != null && isDeviceRegistered.equalsIgnoreCase("false")) {
                        SdkLogger.debug(logTag, "PackageOreoReceiver: Current combination changed, removing Device ID from Preference");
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
        try {

            // An absent key counts as on, so a fresh install treats the SDK as enabled.
            boolean isPassiveSdkOn = context.getApplicationContext()
                    .getSharedPreferences("PassiveSdk_Settings", SdkAppHelper.getInstance(context).getPreferenceModeMultiProcess2())
                    .getBoolean("passive_on_off", true);

            // All three conditions must hold to schedule: monitoring enabled, the SDK switch on
            // and no international roaming. For example, a stored passive_on_off of false cancels
            // the alarm even with monitoring enabled.
            if (SdkAppHelper.getInstance(context).isPassiveMonitoringEnabled() && isPassiveSdkOn && !PassivePreferences.getInstance(context).isInternationalRoamingStatus()) {
                // waits until no other thread holds the version reader's lock
                synchronized (AppVersionReader.getInstance(context)) {}
                // Uses the same 15-minute period and request code 78239492 as AlarmBroadcast's
                // fallback, and the cancel below uses that code with AlarmBroadcast.
                SdkAppHelper.getInstance(context).scheduleAlarmSafely(context, 900000l, 78239492);

                Objects.requireNonNull(PassiveInstanceHolder.getInstance(context));
            } else {
                SdkLogger.info(logTag, "PackageOreoReceiver : Canceling Alarm Broadcast due to either Passive monitoring is off or user is in International Roaming");
                SdkAppHelper.getInstance(context).cancelBroadcastAlarm2(context, 78239492, AlarmBroadcast.class);
                Objects.requireNonNull(PassiveInstanceHolder.getInstance(context));
            }
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception: PackageReceiver() :"), logTag);
        }
    }
}
