/*
 * On a phone state broadcast with permissions granted, refreshes the roaming status and keeps the
 * AlarmBroadcast alarm going. The work is posted with zero delay, so it runs on the receiver's
 * looper after onReceive returns. Which path runs depends on the Android version: O and up, M and
 * N, or below M.
 */
package com.welvador.passivesdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;

import com.welvador.passivesdk.capture.AppVersionReader;
import com.welvador.passivesdk.csv.MonitoringStarter;
import com.welvador.passivesdk.capture.PassiveInstanceHolder;
import com.welvador.passivesdk.capture.SdkAppHelper;
import com.welvador.passivesdk.preferences.PassivePreferences;
import com.welvador.passivesdk.service.GlobalService;
import com.welvador.passivesdk.service.SdkLogger;

import java.util.Objects;

import core.SdkInitializer;
import speedtest.ErrorLogger;

public class PhoneStateReceiver extends BroadcastReceiver {
    private final String tag = PhoneStateReceiver.class.getSimpleName();

    @Override
    public void onReceive(final Context context, Intent intent) {
        try {
            // A null initializer instance throws NullPointerException here, which the catch below
            // logs, and the rest is skipped.
            Objects.requireNonNull(SdkInitializer.getInstance(context));
            SdkLogger.info(tag, "Scheduling Alarm for action : " + intent.getAction());
            SdkAppHelper.getInstance(context).setContextInLogging(context);
            // Without permissions nothing is posted, and the broadcast has no effect beyond
            // logging.
            if (SdkAppHelper.getInstance(context).arePermissionsGranted()) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        SdkLogger.debug(tag, "onReceive: called");
                        // Runs before either version branch, so rescheduleAlarm on M and N reads
                        // the roaming flag only after this call has run.
                        SdkAppHelper.getInstance(context).setInternationalRoamingStatus2();
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            // From O up, the roaming status is not consulted. After the lock wait,
                            // the alarm is scheduled at 15*60*1000 = 900000 ms with request code
                            // 78239492, the same code rescheduleAlarm cancels with.
                            Objects.requireNonNull(AppVersionReader.getInstance(context.getApplicationContext()));
                            // only waits for the holder's lock
                            synchronized (PassiveInstanceHolder.getInstance(context.getApplicationContext())) {
                            }
                            //to set next alarm
                            SdkAppHelper.getInstance(context.getApplicationContext()).scheduleAlarmSafely(context.getApplicationContext(), 15*60*1000, 78239492);
                            MonitoringStarter monitoringStarter = MonitoringStarter.getInstance(context.getApplicationContext());
                            context.getApplicationContext();
                            Objects.requireNonNull(monitoringStarter);

                            PassivePreferences.getInstance(context).isRapidPassiveEnable();
                        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            rescheduleAlarm(context.getApplicationContext());
                        } else {
                            SdkLogger.debug(tag, "onReceive: Android version is lower than Nougat");
                        }
                    }
                }, 0);
            }
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception: onReceive() : "), tag);
        }

    }


    /**
     * Used only on M and N, with the application context. Roaming decides the outcome. When not
     * roaming, it waits for the holder lock, checks the global service and schedules the 900000 ms
     * alarm. When roaming, it stops GlobalService and cancels the alarm registered under request
     * code 78239492 for AlarmBroadcast.
     */
    private void rescheduleAlarm(Context context) {
        try {
            if (!PassivePreferences.getInstance(context).isInternationalRoamingStatus()) {
                // only waits for the holder's lock
                synchronized (PassiveInstanceHolder.getInstance(context.getApplicationContext())) {
                }
                SdkAppHelper.getInstance(context).checkGlobalServiceStatus2();
                SdkAppHelper.getInstance(context.getApplicationContext()).scheduleAlarmSafely(context.getApplicationContext(), 15*60*1000, 78239492);
                MonitoringStarter monitoringStarter = MonitoringStarter.getInstance(context.getApplicationContext());
                context.getApplicationContext();
                Objects.requireNonNull(monitoringStarter);
            } else {
                SdkLogger.info(tag, "PhoneStateReceiver : Canceling Alarm Broadcast due to user is in International Roaming");
                context.stopService(new Intent(context, GlobalService.class));
                SdkAppHelper.getInstance(context.getApplicationContext()).cancelBroadcastAlarm2(context.getApplicationContext(), 78239492, AlarmBroadcast.class);
                Objects.requireNonNull(MonitoringStarter.getInstance(context));
            }
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception: captureDataForNougat() : "), tag);
        }
    }
}
