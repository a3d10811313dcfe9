/*
 * Manages one ongoing notification, id 1021, that shows a running test's title and progress bar.
 * The shared instance keeps one builder and one manager between calls, and initNotification must
 * run first to create them. After that, setStartedNotification posts the notification,
 * setProgressNotification and updateProgressNotification change its title and bar, and
 * clearNotification removes it. Before initNotification each method does nothing, because it
 * checks the builder or the manager for null. Exceptions are logged under the tag "StartTest".
 */
package app.notify;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.welvador.passivesdk.R;

import androidx.core.app.NotificationCompat;
import speedtest.ErrorLogger;

public final class StartTestNotifier {

    /**
     * Created on the first getInstance call; later calls keep the first context.
     */
    public static StartTestNotifier instance;
    /**
     * Created once in initNotification and reused, so any title or progress set on it carries into
     * every later notify.
     */
    public NotificationCompat.Builder builder;
    public NotificationManager notificationManager;
    public Context context;

    public StartTestNotifier(Context ctx) {
        context = ctx;
    }

    public static StartTestNotifier getInstance(Context ctx) {
        if (instance == null) {
            instance = new StartTestNotifier(ctx);
        }
        return instance;
    }

    /**
     * Does nothing until initNotification has set the manager.
     */
    public final void clearNotification() {
        try {
            if (notificationManager != null)
                notificationManager.cancel(1021);
        } catch (Exception e) {
            ErrorLogger.logException(e,
                    new StringBuilder("Exception in clearNotification : "), "StartTest");
        }
    }

    public final void initNotification() {
        try {
            if (context != null) {
                notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                // From API 26 a channel must exist before posting. Older versions ignore the
                // channel id passed to the builder.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    String CHANNEL_ID = "my_channel_01";
                    // Low importance keeps the repeated progress updates silent.
                    NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, "SPEED_TEST", NotificationManager.IMPORTANCE_LOW);
                    notificationManager.createNotificationChannel(notificationChannel);
                    builder = new NotificationCompat.Builder(context, CHANNEL_ID);
                } else {
                    builder = new NotificationCompat.Builder(context, "my_channel_01");
                }
            }
        } catch (Exception e) {
            ErrorLogger.logException(e,
                    new StringBuilder("Exception in initNotification : "), "StartTest");
        }
    }

    public final void setStartedNotification() {
        try {
            if (builder != null && context != null) {
                builder.setSmallIcon(R.drawable.ic_sympulse_notification_icon);

                // The title stays empty until setProgressNotification supplies text.
                builder.setContentTitle("");

                // empty target intent
                Intent targetIntent = new Intent();

                // create sequence of back events (generate artificial back stack)
                TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(context);
                taskStackBuilder.addNextIntent(targetIntent);
                // Request code 0 with FLAG_UPDATE_CURRENT makes every call reuse and update one
                // pending intent.
                PendingIntent pendingIntent = taskStackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

                // set the pending intent to our notification builder
                builder.setContentIntent(pendingIntent);
                builder.setAutoCancel(false);
                // Ongoing means the user cannot swipe it away, so only clearNotification removes
                // it.
                builder.setOngoing(true);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    builder.setPriority(NotificationCompat.PRIORITY_HIGH);
                } else {
                    builder.setDefaults(-1);
                    builder.setPriority(Notification.PRIORITY_MAX);
                }
                // Posting, updating and clearing all use id 1021, so each notify replaces the
                // previous notification in place.
                notificationManager.notify(1021, builder.build());
            }
        } catch (Exception e) {
            ErrorLogger.logException(e,
                    new StringBuilder("Exception in setStartedNotification : "), "StartTest");
        }
    }

    /**
     * Only changes the builder. The new title shows at the next updateProgressNotification or
     * setStartedNotification call.
     */
    public final void setProgressNotification(String text) {
        if (builder != null) {
            builder.setContentTitle(text);
        }
    }

    /**
     * Shows the test's progress (0 to 100) in the ongoing notification.
     */
    public final void updateProgressNotification(int progress) {
        try {
            if (builder != null && notificationManager != null) {
                // The bar has a maximum of 100 and is determinate, so progress 40 shows it 40%
                // full.
                builder.setProgress(100, progress, false);
                notificationManager.notify(1021, builder.build());
            }
        } catch (Exception e) {
            ErrorLogger.logException(e,
                    new StringBuilder("Exception in updateProgressNotification : "), "StartTest");
        }
    }
}
