/*
 * When permissions are granted, monitoring is enabled and the device is not roaming, waits for the
 * instance holder's lock. Five seconds later it reschedules the 15 minute alarm, obtains
 * MonitoringStarter and asks PassiveCommandHandler to upgrade device id storage.
 */
package com.welvador.passivesdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.welvador.passivesdk.csv.MonitoringStarter;
import com.welvador.passivesdk.capture.PassiveInstanceHolder;
import com.welvador.passivesdk.capture.SdkAppHelper;
import com.welvador.passivesdk.capture.PassiveCommandHandler;
import com.welvador.passivesdk.preferences.PassivePreferences;
import com.welvador.passivesdk.service.SdkLogger;

import java.util.Objects;

import core.SdkInitializer;
import speedtest.ErrorLogger;

public final class ServiceStarterOnUpgradedVersion extends BroadcastReceiver {
    private String tag = ServiceStarterOnUpgradedVersion.class.getSimpleName();


    @Override
    public void onReceive(final Context context, Intent intent) {

        try {
            Objects.requireNonNull(SdkInitializer.getInstance(context));
            SdkLogger.info(tag, "Scheduling Alarm for action : " + intent.getAction());
            SdkAppHelper.getInstance(context).setContextInLogging(context);
            // Without permissions nothing happens and nothing is logged.
            if (context != null && SdkAppHelper.getInstance(context).arePermissionsGranted()) {

                if (SdkAppHelper.getInstance(context).isPassiveMonitoringEnabled() && !PassivePreferences.getInstance(context).isInternationalRoamingStatus()) {
                    // only waits for the holder's lock
                    synchronized (PassiveInstanceHolder.getInstance(context)) {
                    }
                    // The delay is 5000 ms, and the three steps run in order on the receiver's
                    // looper. A failure inside them is not caught by the catch below, because they
                    // run after onReceive has returned.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Uses the same 900000 ms interval and request code 78239492 as the
                            // boot and phone state paths.
                            SdkAppHelper.getInstance(context).scheduleAlarmSafely(context, 15*60*1000, 78239492);
                            Objects.requireNonNull(MonitoringStarter.getInstance(context));
                            PassiveCommandHandler.getInstance(context.getApplicationContext()).upgradeDeviceIdStorage();
                        }
                    }, 5000);
                } else {
                    SdkLogger.info(tag, "onReceive: Passive monitoring is off");
                }

            }
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception: ServiceStarterOnUpgradedVersion() :"), tag);
        }
    }


}
