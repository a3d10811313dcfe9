package com.welvador.passivesdk.helper;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.welvador.passivesdk.receiver.DayStartEndAlarmBroadcastReceiver;

import java.util.Calendar;

/**
 * Arms the alarm of DayStartEndAlarmBroadcastReceiver for the next start (00:00) or end (23:00)
 * of the day.
 */
public final class DayAlarmScheduler {
    private static final int REQUEST_CODE = 78239493;

    private DayAlarmScheduler() {
    }

    public static void scheduleAlarm(Context context) {
        Calendar next = Calendar.getInstance();
        next.set(Calendar.MINUTE, 0);
        next.set(Calendar.SECOND, 0);
        next.set(Calendar.MILLISECOND, 0);
        if (next.get(Calendar.HOUR_OF_DAY) < 23) {
            next.set(Calendar.HOUR_OF_DAY, 23);
        } else {
            next.set(Calendar.HOUR_OF_DAY, 0);
            next.add(Calendar.DAY_OF_MONTH, 1);
        }
        Intent intent = new Intent(context, DayStartEndAlarmBroadcastReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, REQUEST_CODE, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC_WAKEUP, next.getTimeInMillis(), pendingIntent);
    }

    public static int getHourOfDay(long timeMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMillis);
        return calendar.get(Calendar.HOUR_OF_DAY);
    }
}
