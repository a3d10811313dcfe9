/*
 * Handles the daily start and end alarm. When passive monitoring is enabled, it re-arms the next
 * alarm and resets the per-day preference data. If neither the GlobalService is running nor
 * capturing is flagged, it also posts a delayed task that re-arms the alarm again and tracks a
 * start or end capture event chosen by the hour of day. The delayedStartPending flag on the
 * receiver instance keeps more than one delayed task from being queued, and every exception is
 * caught and logged inside onReceive.
 */
package com.welvador.passivesdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import core.SdkInitializer;
import com.welvador.nvcore.session.SessionStore;
import com.welvador.passivesdk.helper.DayAlarmScheduler;
import com.welvador.passivesdk.helper.EventTracker;
import com.welvador.passivesdk.capture.SdkAppHelper;
import com.welvador.passivesdk.db.DeviceInfoDBHelper;
import com.welvador.passivesdk.preference.PreferenceStore;
import com.welvador.passivesdk.service.DebugLogger;
import com.welvador.passivesdk.service.GlobalService;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DayStartEndAlarmBroadcastReceiver extends BroadcastReceiver {

    /**
     * Set when the delayed task is posted and cleared at the end of its run. It lives on this
     * instance only, so it guards only repeat alarms handled by the same receiver object.
     */
    boolean delayedStartPending = false;
    private final String logTag = DayStartEndAlarmBroadcastReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        try {

            SdkInitializer.getInstance(context);
            DebugLogger.logDebug();

            DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = new Date();
            String log = "Day Start-End Alarm has been triggered : " + dateFormat.format(date);
            DebugLogger.logInfo();

            if (SdkAppHelper.getInstance(context).isPassiveMonitoringEnabled()) {
                try {
                    // Re-arming is wrapped separately so a scheduling failure still lets the
                    // config check, daily reset and service check run.
                    DayAlarmScheduler.scheduleAlarm(context);
                } catch (Exception e) {
                    log = "Exception: onReceive() while scheduling Alarm :" + e.getMessage();
                    DebugLogger.logError();
                }

                // When this config status is false, the alarm is scheduled again and the method
                // returns before resetting daily data, so the day's data stays until a later alarm
                // finds the status true.
                if (!DeviceInfoDBHelper.getInstance(context).getConfigStatus2()) {
                    DebugLogger.logDebug();
                    DebugLogger.logInfo();
                    // Unlike the call above, this one has no try of its own, so a failure here
                    // ends in the outer catch.
                    DayAlarmScheduler.scheduleAlarm(context);
                    return;
                }

                // Daily data is reset only on the path that passed both the monitoring check and
                // the config check.
                PreferenceStore.getInstance(context).resetDailyData();

                String NServiceName = GlobalService.class.getName();
                // The service counts as running when the helper returns an entry for
                // GlobalService's class name; a null result means it is not running.
                boolean isServiceRunning = SdkAppHelper.getRunningService(context.getApplicationContext(), NServiceName) != null;

                // The application context is captured for the delayed task because the receiver's
                // context is not meant to be kept after onReceive returns.
                final Context applicationContext = context.getApplicationContext();

                if (isServiceRunning) {
                    DebugLogger.logDebug();
                    DebugLogger.logInfo();
                } else {
                    DebugLogger.logDebug();
                    DebugLogger.logInfo();
                    if (PreferenceStore.getInstance(applicationContext.getApplicationContext()).isCapturing()) {
                        DebugLogger.logDebug();
                        DebugLogger.logInfo();
                    } else {
                        //Delayed startup
                        // delay the execution by 6 sec
                        if (delayedStartPending) {
                            return;
                        }
                        delayedStartPending = true;
                        // The Handler is bound to the looper of the thread calling onReceive,
                        // normally the main thread, so the task runs there after 6000 ms.
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                String sessionKey = SessionStore.getInstance(applicationContext).getSessionId();
                                DayAlarmScheduler.scheduleAlarm(applicationContext);
                                // Only hours 0 and 23 produce an event. If getHourOfDay returns
                                // the clock hour, an alarm handled at 23:59:57 runs this task at
                                // 00:00:03 and is tracked as a start.
                                int currentHourTime = DayAlarmScheduler.getHourOfDay(System.currentTimeMillis());

                                if (currentHourTime == 0) {
                                    EventTracker.getInstance().trackEvent(applicationContext,
                                            "Passive Start Capturing",
                                            System.currentTimeMillis(),
                                            sessionKey, null);
                                } else if (currentHourTime == 23) {
                                    EventTracker.getInstance().trackEvent(applicationContext,
                                            "Passive End Capturing",
                                            System.currentTimeMillis(),
                                            sessionKey, null);
                                }

                                // Cleared last, so an exception earlier in the task leaves the
                                // flag set and stops later delayed starts on this instance.
                                delayedStartPending = false;
                            }
                        }, 6000L);
                    }
                }
            } else {
                DebugLogger.logDebug();
                DebugLogger.logInfo();
            }

        } catch (Exception e) {
            String log = "Exception: onReceive() :" + e.getMessage();
            DebugLogger.logError();
        }
    }

}
