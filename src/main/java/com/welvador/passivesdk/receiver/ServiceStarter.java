/*
 * After a boot or reboot broadcast, restarts passive monitoring if the stored settings allow it.
 * onReceive checks, in order, that monitoring is enabled, the device is not roaming, the service
 * was started manually and permissions are granted; it then marks the reboot. From O up it only
 * schedules the 15 minute alarm. Below O, startServiceOnReboot starts GlobalService directly.
 */
package com.welvador.passivesdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.welvador.passivesdk.capture.PassiveInstanceHolder;
import com.welvador.passivesdk.capture.SdkAppHelper;
import com.welvador.passivesdk.preferences.PassivePreferences;
import com.welvador.passivesdk.service.GlobalService;
import com.welvador.passivesdk.service.SdkLogger;

import java.util.Objects;

import core.SdkInitializer;
import speedtest.ErrorLogger;

public final class ServiceStarter extends BroadcastReceiver {
    private String tag = ServiceStarter.class.getSimpleName();

    @Override
    public void onReceive(final Context context, Intent intent) {
        try {
            Objects.requireNonNull(SdkInitializer.getInstance(context));
            SdkLogger.info(tag, "Scheduling Alarm when device BOOT_COMPLETED : " + intent.getAction());
            SdkLogger.info(tag, "Device shutdown time : " + PassivePreferences.getInstance(context).getDeviceShutdownTime());
            SdkAppHelper.getInstance(context).setContextInLogging(context);
            // Any failed gate ends the broadcast with no further effect beyond the log lines
            // above.
            if (SdkAppHelper.getInstance(context).isPassiveMonitoringEnabled() && !PassivePreferences.getInstance(context).isInternationalRoamingStatus()) {
                if (PassivePreferences.getInstance(context).isServiceStartedManually()) {
                    if (SdkAppHelper.getInstance(context).arePermissionsGranted()) {
                        // only waits for the holder's lock
                        synchronized (PassiveInstanceHolder.getInstance(context)) {
                        }
                        SdkLogger.debug(tag, "onReceive: service been started : true");

                        // The lock wait above runs for every action that passes the gates. Only
                        // BOOT_COMPLETED and REBOOT go on to mark the reboot and restart
                        // monitoring.
                        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction()) || Intent.ACTION_REBOOT.equals(intent.getAction())) {
                            PassivePreferences.getInstance(context).setDeviceReboot(true);
                            PassivePreferences.getInstance(context).isRapidPassiveEnable();
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                // 15*60*1000 = 900000 ms, and request code 78239492 matches the
                                // one the other receivers use to schedule and cancel.
                                SdkAppHelper.getInstance(context).scheduleAlarmSafely(context, 15*60*1000, 78239492);
                            } else {
                                startServiceOnReboot(context);
                            }

                        }
                    }
                }
            }

        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception: ServiceStarter() :"), tag);
        }

    }

    /**
     * Runs below O only. On M and N the alarm is scheduled before the service starts; below M only
     * the service is started. The receiver-register flag is cleared first, so the next broadcast
     * reaching the receivers that check it is processed rather than consumed.
     */
    private void startServiceOnReboot(Context context) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                SdkAppHelper.getInstance(context).scheduleAlarmSafely(context, 15*60*1000, 78239492);
            }
            PassivePreferences.getInstance(context).setReceiverRegister(false);
            Intent service = new Intent(context.getApplicationContext(), GlobalService.class);
            PassivePreferences.getInstance(context).isRapidPassiveEnable();
            context.startService(service);
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception in startServiceOnReboot : "), tag);
        }
    }

}
