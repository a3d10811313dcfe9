/*
 * Handles the Accept and Deny buttons on the speed-test request notification. It reads the action
 * and extras that NotificationHelper put on the broadcast, turns the action into "Accept" or
 * "Deny", and passes that to an acknowledgement task on the SpeedTestController. It then removes
 * the request notification, and any exception is logged rather than thrown.
 */
package app.notify;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.welvador.passivesdk.service.SdkLogger;

import java.util.Objects;
import speedtest.ErrorLogger;

public final class NotificationActionReceiver extends BroadcastReceiver {
    public String tag = NotificationActionReceiver.class.getSimpleName();

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent != null) {
            try {
                String IntentAction = intent.getAction();
                String TestNotificationId = intent.getStringExtra("key_test_notification_id");
                String sModuleName = intent.getStringExtra("module_name");
                SdkLogger.debug(tag, "onReceive, ModuleName : " + sModuleName + ", IntentAction : " + IntentAction + ", TestNotificationId : " + TestNotificationId);

                // An action other than YES_ACTION or NO_ACTION leaves this null, and the task
                // still runs with it.
                String action = null;
                if ("YES_ACTION".equals(IntentAction)) {
                    action = "Accept";
                } else if ("NO_ACTION".equals(IntentAction)) {
                    action = "Deny";
                }
                SpeedTestController controller = SpeedTestController.getInstance(context);
                // AcknowledgementTask is an inner class, so it must be created through the
                // controller instance.
                SpeedTestController.AcknowledgementTask actionTask = controller.new AcknowledgementTask(action);
                actionTask.executeThreadPool(new String[0]);

                // Creates the shared NotificationHelper in the same way
                // NotificationHelper.getInstance does.
                if (NotificationHelper.instance == null) {
                    NotificationHelper.instance = new NotificationHelper(context);
                }
                Objects.requireNonNull(NotificationHelper.instance);

                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                // Id 3 is the id NotificationHelper.showNotification posts under. That
                // notification is not auto-cancelled, so this call is what dismisses it after
                // either button.
                notificationManager.cancel(3);

            } catch (Exception e) {
                ErrorLogger.logException(e,
                        new StringBuilder("Exception in onReceive : "), tag);
            }
        }
    }
}
