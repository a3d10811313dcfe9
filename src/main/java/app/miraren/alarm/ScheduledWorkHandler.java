/*
 * Takes a stored scheduled-notification record and decodes its notification and trigger bytes into
 * Bundles. It shows the notification, then chains AlarmRescheduleAction on AlarmHelper.EXECUTOR so
 * the repeat or follow-up step runs only after display. Records lacking either byte array are
 * logged with a warning and resolved with null.
 */
package app.miraren.alarm;

import android.os.Bundle;

import app.miraren.core.Logger;
import app.miraren.core.model.NotificationModel;

import tasks.ContinuationFunction;
import tasks.ContinuationTask;
import tasks.Tasks2;

import app.workdata.BundleConverter;
import app.workdata.ScheduledNotification2;
import app.workdata.TaskChain;

public final class ScheduledWorkHandler implements ContinuationFunction {
    public final String notificationId;

    public ScheduledWorkHandler(String notificationId) {
        this.notificationId = notificationId;
    }

    @Override
    public final ContinuationTask apply(Object obj) {
        String notificationId = this.notificationId;
        ScheduledNotification2 storedWork = (ScheduledNotification2) obj;
        // A null record, null notificationData or null triggerData all fall through to the
        // warning. The returned task still succeeds, so the chain continues instead of failing.
        if (storedWork != null && storedWork.notificationData != null) {
            byte[] triggerData = storedWork.triggerData;
            if (triggerData != null) {
                Bundle extras = BundleConverter.toBundle(triggerData);
                Bundle notificationBundle = BundleConverter.toBundle(storedWork.notificationData);
                NotificationModel model = new NotificationModel(notificationBundle);
                return new TaskChain<>(NotificationPresenter.displayNotification(model, extras)).thenAsync(new AlarmRescheduleAction(extras, model, notificationId, storedWork), AlarmHelper.EXECUTOR);
            }
        }
        Logger.w("MirarenAlarmManager", "Attempted to handle doScheduledWork but no notification data was found.");
        return Tasks2.forResult(null);
    }
}
