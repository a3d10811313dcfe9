/*
 * Shows one scheduled push message when WorkManager runs this worker. The payload and source type
 * come from the input data, and ScheduledNotificationHandler parses the payload.
 * NotificationHandler then shows it, and the same ScheduledNotificationHandler sets status "r" for
 * the parsed message id.
 */
package com.pritanor.android.workmgr;

import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.sdk.internal.notification.NotificationHandler;
import app.sdk.internal.notification.NotificationRenderer;
import app.sdk.internal.notification.ScheduledNotificationHandler;
import app.sdk.internal.notification.model.NotificationData;

/**
 * A worker that shows a scheduled push notification taken from its input data.
 */
public final class SMTScheduledPNWorker extends Worker {

    public SMTScheduledPNWorker(Context appContext, WorkerParameters workerParams) {
        super(appContext, workerParams);
    }

    @Override
    public ListenableWorker.Result doWork() {
        NotificationData notificationData2;
        ScheduledNotificationHandler scheduledPNDataParser = new ScheduledNotificationHandler();

        // A value under notification_data that is not a String counts as absent, so the worker
        // then does nothing.
        String payload = getInputData().getKeyValueMap().get("notification_data") instanceof String ? (String) getInputData().getKeyValueMap().get("notification_data") : null;
        // Source type of the notification, 0 when absent
        int sourceType = getInputData().getKeyValueMap().get("source_type") instanceof Integer ? (Integer) getInputData().getKeyValueMap().get("source_type") : 0;
        // The payload must parse before it is shown; the status update uses the parsed message id,
        // so it only follows a successful parse.
        if (payload != null && (notificationData2 = scheduledPNDataParser.parse(payload, sourceType)) != null) {
            NotificationHandler notificationHandler = new NotificationHandler(new NotificationRenderer());
            Context applicationContext = getApplicationContext();
            notificationHandler.handleNotification(applicationContext, payload, sourceType, false);

            // Updates the stored status of the scheduled notification
            Context context = getApplicationContext();
            scheduledPNDataParser.updateStatus(context, notificationData2.messageId, "r");
        }
        // Success is returned even when nothing was shown, so WorkManager does not retry this
        // work.
        ListenableWorker.Result.Success success = new ListenableWorker.Result.Success();
        return success;
    }
}
