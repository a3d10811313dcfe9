/*
 * Forwards each broadcast intent, unchanged, to SMTScheduledNotificationService as queued
 * background work under that service's job id, with a verbose log only when the log level is 2 or
 * lower.
 */
package com.pritanor.android.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.core.app.JobIntentService;

import com.pritanor.android.notification.services.SMTScheduledNotificationService;

import engine.sdk.core.logging.Logger;

public final class SMTScheduledPNReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Logger.logLevel <= 2) {
            Log.v("SMTAlarm", "SMTScheduledPNReceiver on received");
        }

        // enqueueWork needs both a context and an intent, so a broadcast missing either is dropped
        // without any log.
        if ((intent != null) && (context != null)) {
            JobIntentService.enqueueWork(context, SMTScheduledNotificationService.class,
                    SMTScheduledNotificationService.getRequestCode(), intent);
        }
    }
}
