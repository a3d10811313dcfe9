/*
 * Shows scheduled notifications in background work. The intent's "notification_data" string is
 * parsed with its source type into NotificationData. If its ttl has not passed, the raw payload
 * goes to PushProcessor for display, and the parser then records status "r" for that notification
 * id. Any exception is caught and logged as a warning, including a malformed ttl or a parse
 * failure, so the job ends without showing anything.
 */
package com.pritanor.android.notification.services;

import android.content.Intent;
import android.util.Log;

import androidx.core.app.JobIntentService;

import engine.sdk.core.logging.Logger;
import engine.sdk.core.notification.NotificationHandler;
import engine.sdk.core.notification.NotificationParser;
import engine.sdk.core.notification.PushProcessor;
import engine.sdk.core.notification.model.NotificationData;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public final class SMTScheduledNotificationService extends JobIntentService {

    public final String tag = SMTAlarmService.class.getSimpleName();

    @Override
    public void onHandleWork(Intent intent) {
        try {
            String pushPayload = intent.getStringExtra("notification_data");
            // A missing source type defaults to 0 and is still passed to the parser.
            int mSourceType = intent.getIntExtra("source_type", 0);
            NotificationParser notificationParser = new NotificationParser();
            NotificationData notificationData;
            if (pushPayload != null) {
                notificationData = notificationParser.parse(pushPayload, mSourceType);
                // Only show the scheduled notification if its time-to-live has not passed
                if (notificationData != null && !isTtlExpired(notificationData.ttl)) {
                    PushProcessor pushManager = new PushProcessor(new NotificationHandler());
                    pushManager.handlePush(getApplicationContext(), pushPayload, mSourceType, false);
                    notificationParser.updateStatus(getApplicationContext(), notificationData.notificationId, "r");
                }
            }
        } catch (Exception e) {
            String message = String.valueOf(e.getMessage());
            if (Logger.logLevel <= 5) {
                Log.w(tag, message);
            }
        }
    }

    /**
     * Compares the ttl timestamp with the current time, both read in UTC at whole-second
     * precision. A null ttl never expires, and a ttl that does not match the pattern throws a
     * ParseException, which drops the notification.
     */
    public final boolean isTtlExpired(String mPublishedTimeStamp) throws ParseException {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss",
                Locale.getDefault());
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        // Formatting the current time and parsing it back truncates milliseconds, so both dates
        // compare at second granularity.
        Date publishDate = simpleDateFormat.parse(simpleDateFormat.format(new Date()));

        if (mPublishedTimeStamp != null) {

            SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss",
                    Locale.getDefault());
            simpleDateFormat1.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date expireDate = simpleDateFormat1.parse(mPublishedTimeStamp);

            String message = "isTTLExpired: " + expireDate + " -- " + publishDate;
            if (Logger.logLevel <= 2) {
                Log.v("SMTAlarm", message);
            }

            // The test is strict, so a ttl equal to the current second, such as 12:00:00 against
            // 12:00:00, still counts as valid.
            if (expireDate.getTime() < publishDate.getTime()) {
                if (Logger.logLevel <= 2) {
                    Log.v("SMTAlarm", "Expired");
                }
                return true;
            }
        }

        return false;
    }

    /**
     * The receiver enqueues work with this id; JobIntentService requires the same id every time
     * work is queued for this service class.
     */
    public static final int getRequestCode() {
        return 1002;
    }
}
