/*
 * Cancels the alarms of a list of stored scheduled notifications: for each record it looks up the
 * PendingIntent by the record's id and cancels it through the AlarmManager, then resolves with a
 * null result so a task chain can continue.
 */
package app.miraren.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;

import java.util.List;
import java.util.concurrent.ExecutorService;

import tasks.ContinuationFunction;
import tasks.ContinuationTask;
import tasks.Tasks2;

import app.workdata.AlarmManagerProvider;
import app.workdata.ScheduledNotification2;

public final class AlarmCancelAction implements ContinuationFunction {
    public static final AlarmCancelAction INSTANCE = new AlarmCancelAction();

    @Override
    public final ContinuationTask apply(Object obj) {
        List list = (List) obj;
        ExecutorService executor = AlarmHelper.EXECUTOR;
        // A null list is accepted and skipped, and records whose PendingIntent lookup returns null
        // are passed over without touching the AlarmManager.
        if (list != null) {
            for (ScheduledNotification2 storedWork : (List<ScheduledNotification2>) list) {
                PendingIntent intent = AlarmHelper.getPendingIntent(storedWork.id);
                AlarmManager manager = AlarmManagerProvider.getAlarmManager();
                if (intent != null) {
                    manager.cancel(intent);
                }
            }
        }
        return Tasks2.forResult(null);
    }
}
