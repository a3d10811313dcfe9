/*
 * Continuation that runs after a scheduled notification has been shown and decides whether its
 * schedule continues. The constructor captures the trigger extras, decoded model, id and stored
 * record, and apply ignores its input and uses only these. A repeating trigger gets its next time
 * computed, a new alarm set and the stored record rewritten. Any other trigger passes the id to
 * u0_2 on MirarenCoreDatabase.k. Both paths resolve with null.
 */
package app.miraren.alarm;

import android.os.Bundle;

import androidx.fragment.app.u0_2;

import app.miraren.core.database.MirarenCoreDatabase;
import app.miraren.core.model.NotificationModel;

import java.util.Objects;

import runnables.ScheduleTask;

import storage.Lifecycle;

import tasks.ContinuationFunction;
import tasks.ContinuationTask;
import tasks.Tasks2;

import triggers.ScheduledWorkRequest;

import app.workdata.BundleConverter;
import app.workdata.ScheduledNotification2;

public final class AlarmRescheduleAction implements ContinuationFunction {
    public final Bundle extras;
    public final NotificationModel model;
    public final String notificationId;
    public final ScheduledNotification2 storedWork;

    public AlarmRescheduleAction(Bundle extras, NotificationModel model, String notificationId, ScheduledNotification2 storedWork) {
        this.extras = extras;
        this.model = model;
        this.notificationId = notificationId;
        this.storedWork = storedWork;
    }

    @Override
    public final ContinuationTask apply(Object obj) {
        Bundle extras = this.extras;
        NotificationModel model = this.model;
        String notificationId = this.notificationId;
        ScheduledNotification2 storedWork = this.storedWork;
        // A missing repeatFrequency key and a value of -1 both take the else branch, so a trigger
        // stored with repeatFrequency -1 is not rescheduled.
        if (extras.containsKey("repeatFrequency") && BundleConverter.toInt(extras.get("repeatFrequency")) != -1) {
            ScheduledWorkRequest request = new ScheduledWorkRequest(extras);
            request.setNextTimestamp();
            AlarmHelper.scheduleAlarm(model, request);
            Lifecycle lifecycle = Lifecycle.getInstance(com.bumptech.glide.e_2.k);
            // The rewritten record keeps the original notification bytes, serialises the extras
            // only after setNextTimestamp has run, and sets the flag to TRUE. ScheduleTask
            // receives it with the tag 1.
            ScheduledNotification2 updated = new ScheduledNotification2(notificationId, storedWork.notificationData, BundleConverter.toBytes(extras), Boolean.TRUE);
            Objects.requireNonNull(lifecycle);
            // Database writes are submitted to MirarenCoreDatabase.k instead of running on the
            // calling thread.
            MirarenCoreDatabase.k.execute(new ScheduleTask(lifecycle, updated, 1));
        } else {
            Lifecycle lifecycle = Lifecycle.getInstance(com.bumptech.glide.e_2.k);
            Objects.requireNonNull(lifecycle);
            MirarenCoreDatabase.k.execute(new u0_2(lifecycle, notificationId, 3));
        }
        return Tasks2.forResult(null);
    }
}
