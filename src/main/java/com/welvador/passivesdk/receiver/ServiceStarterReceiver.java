/*
 * Once permissions are granted, starts or stops passive monitoring according to roaming.
 * scheduleOrCancelAlarm refreshes the roaming status. It then either schedules the 15 minute alarm
 * and checks GlobalService, or cancels the alarm and stops the service.
 */
package com.welvador.passivesdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.welvador.passivesdk.capture.SdkAppHelper;
import com.welvador.passivesdk.preferences.PassivePreferences;
import com.welvador.passivesdk.service.GlobalService;
import com.welvador.passivesdk.service.SdkLogger;

import java.util.Objects;

import core.SdkInitializer;
import speedtest.ErrorLogger;

public class ServiceStarterReceiver extends BroadcastReceiver {

    private final String tag = ServiceStarterReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            Objects.requireNonNull(SdkInitializer.getInstance(context));
            SdkLogger.info(tag, "Starting GlobalService for action : " + intent.getAction());
            SdkAppHelper.getInstance(context).setContextInLogging(context);
            // Without permissions the broadcast is only logged.
            if (SdkAppHelper.getInstance(context).arePermissionsGranted()) {
                scheduleOrCancelAlarm(context);
            }

        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception: ServiceStarterReceiver() :"), tag);
        }
    }

    /**
     * Has no try block of its own, so its exceptions propagate to the catch in onReceive.
     */
    private void scheduleOrCancelAlarm(Context context) {
         /*Start service only and only if device is not in international roaming */
        SdkAppHelper.getInstance(context).setInternationalRoamingStatus2();
        // Not roaming: schedule the 900000 ms alarm under request code 78239492, then check
        // GlobalService.
        if (!PassivePreferences.getInstance(context).isInternationalRoamingStatus()) {
            SdkAppHelper.getInstance(context.getApplicationContext()).scheduleAlarmSafely(context.getApplicationContext(), 15*60*1000, 78239492);
            SdkAppHelper.getInstance(context).checkGlobalServiceStatus2();
        } else {
            SdkLogger.info(tag, "ServiceStarterReceiver : Canceling Alarm Broadcast due to user is in International Roaming");
            // Roaming: the alarm is cancelled with the same request code and AlarmBroadcast class
            // used when scheduling, and then GlobalService is stopped.
            SdkAppHelper.getInstance(context.getApplicationContext()).cancelBroadcastAlarm2(context.getApplicationContext(), 78239492, AlarmBroadcast.class);
            context.stopService(new Intent(context, GlobalService.class));
        }
    }

}
