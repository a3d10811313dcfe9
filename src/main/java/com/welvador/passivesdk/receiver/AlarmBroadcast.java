/*
 * Handles the periodic alarm that keeps passive capture running. onReceive checks that permissions
 * are granted, then handleAlarm resets the forced screen-on flag, refreshes the roaming status and
 * schedules the next alarm. If that scheduling fails, it falls back to a fixed 15-minute schedule.
 * When the global service is not running and the registered-receiver preference is false, it posts
 * one AlarmRunnable six seconds later, guarded by the scheduled flag.
 */
package com.welvador.passivesdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import app.analytics.QuadaRenHelper;
import com.welvador.passivesdk.capture.AppVersionReader;
import com.welvador.passivesdk.capture.SdkAppHelper;
import com.welvador.passivesdk.preferences.PassivePreferences;
import com.welvador.passivesdk.service.GlobalService;
import com.welvador.passivesdk.service.SdkLogger;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Objects;
import speedtest.ErrorLogger;

public class AlarmBroadcast extends BroadcastReceiver {
    private String logTag = "AlarmBroadcast";
    /**
     * Stops one receiver object from posting a second delayed runnable; it becomes true when one
     * is posted, and setScheduled lets other code change it.
     */
    private boolean scheduled = false;

    /** Sets the scheduled flag of the given receiver and returns the new value. */
    public static boolean setScheduled(AlarmBroadcast broadcast, boolean scheduled) {
        broadcast.scheduled = scheduled;
        return scheduled;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // Throws when the helper instance is null; the catch turns that into a logged error,
            // and no alarm handling happens.
            Objects.requireNonNull(QuadaRenHelper.getInstance(context.getApplicationContext()));
            SdkLogger.info(logTag, "Alarm has been triggered");
            SdkLogger.debug(logTag, "Alarm has been triggered : " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            SdkAppHelper.getInstance(context).setContextInLogging(context);
            if (SdkAppHelper.getInstance(context).arePermissionsGranted()) {
                handleAlarm(context);
            } else {
                SdkLogger.info(logTag, "Permissions are not granted");
                SdkLogger.debug(logTag, "Permissions are not granted");
            }
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception: onReceive() :"), logTag);
        }
    }

    private void handleAlarm(Context context) {

        try {
            PassivePreferences.getInstance(context).setForcefullyScreenOn(false);
            SdkAppHelper.getInstance(context).setInternationalRoamingStatus2();
            SdkAppHelper.getInstance(context).reScheduleAlarm2(context);

        } catch (Exception e) {

            // 900000 ms is 15 minutes, and 78239492 is the same request code PackageOreoReceiver
            // passes when scheduling and cancelling.
            SdkAppHelper.getInstance(context).scheduleAlarmSafely(context, 900000l, 78239492);

            ErrorLogger.logException(e, new StringBuilder("Exception: onReceive() while scheduling Alarm :"), logTag);

        }
        // waits until no other thread holds the version reader's lock
        synchronized (AppVersionReader.getInstance(context)) {}
        PassivePreferences.getInstance(context).isRapidPassiveEnable();
        if (SdkAppHelper.getRunningService(context.getApplicationContext(), GlobalService.class.getName()) == null) {
            Context contextApp = context.getApplicationContext();
            SdkLogger.info(logTag, "Alarm Broadcast receiver is running");
            SdkLogger.debug(logTag, "Alarm Broadcast receiver is running");
            if (PassivePreferences.getInstance(contextApp.getApplicationContext()).isReceiverRegister()) {
                SdkLogger.info(logTag, "Receiver not registered in preference, returning");
                SdkLogger.debug(logTag, "Receiver not registered in preference, returning");
            } else {
                if (!scheduled) {
                    scheduled = true;
                    // new Handler() binds to the looper of the calling thread, which for onReceive
                    // is the main thread; the runnable gets this receiver and the application
                    // context.
                    new Handler().postDelayed(new AlarmRunnable(this, contextApp), 6000);
                }
            }
        } else {
            SdkLogger.info(logTag, "Global Service is already running ");
            SdkLogger.debug(logTag, "Global Service is already running ");
        }
    }
}
