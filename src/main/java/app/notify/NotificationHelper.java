/*
 * Builds and posts the speed-test request notification that asks the user to Accept or Deny.
 * generateNotificationForSpeedTest takes the title and text from resources and hands them to
 * showNotification. showNotification creates the channel on Android O and later, builds a
 * high-priority notification, has setActionsToNotification attach two broadcasts aimed at
 * NotificationActionReceiver, and posts the result under id 3. Each step logs its own exceptions,
 * so a failure in setActionsToNotification still lets the notification post, only without buttons.
 */
package app.notify;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.os.Build;

import com.welvador.passivesdk.R;

import androidx.core.app.NotificationCompat;
import speedtest.ErrorLogger;

public final class NotificationHelper {
    /**
     * Set by the first getInstance call or by NotificationActionReceiver, and kept afterwards with
     * the context it was first built with.
     */
    public static NotificationHelper instance;
    public String tag = NotificationHelper.class.getSimpleName();
    /**
     * Context given at construction. showNotification builds, decodes and posts through this one
     * rather than through its own context argument.
     */
    public Context context;

    public NotificationHelper(Context ctx) {
        context = ctx;
    }

    /**
     * Returns the first helper created and ignores the context passed on any later call.
     */
    public static NotificationHelper getInstance(Context context) {
        if (instance == null) {
            instance = new NotificationHelper(context);
        }
        return instance;
    }

    /**
     * Posts the server's test request with Deny and Accept actions; the tap opens nothing else.
     */
    public final void generateNotificationForSpeedTest(Context context, String testNotificationId, String moduleName) {
        // The same drawable is passed as smallImage, so it is also decoded for the large icon.
        showNotification(context, R.drawable.ic_sympulse_notification_icon,
                context.getResources().getString(R.string.SPEED_TEST_REQUEST_TITLE),
                context.getResources().getString(R.string.SPEED_TEST_REQUEST_TEXT), null, testNotificationId, moduleName);
    }

    /**
     * Method to create Notification channel
     *
     * @param context Context
     * @return channel id, or null below Android O
     */
    public final String createNotificationChannel(Context context) {
        try {
            String id = "Netvelocity_Channel_ID";
            // Channels exist only from API 26. Below that, no channel is created and null is
            // returned, which also happens when an exception is caught.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String name = "SpeedTest";
                // High importance lets the request appear as a heads-up notification with sound.
                NotificationChannel mChannel = new NotificationChannel(id, name, NotificationManager.IMPORTANCE_HIGH);
                mChannel.setDescription("Displays important notifications");
                mChannel.enableVibration(true);
                mChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                // If the manager is missing, the id is still returned even though no channel was
                // registered.
                if (notificationManager != null)
                    notificationManager.createNotificationChannel(mChannel);
                return id;
            }
        } catch (Exception e) {
            ErrorLogger.logException(e,
                    new StringBuilder("Exception in createNotificationChannel : "), tag);
        }
        return null;
    }

    /**
     * Method to show Notification
     *
     * @param contentTitle       String
     * @param contentText        String
     * @param pendingIntent      PendingIntent
     * @param testNotificationId String
     * @param ModuleName         String
     */
    public final void showNotification(Context context, int smallImage, String contentTitle, String contentText, PendingIntent pendingIntent, String testNotificationId, String ModuleName) {
        try {

            // The channel is created again on every call. Creating a channel with an existing id
            // only updates its name and description, so repeated calls are harmless.
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this.context, createNotificationChannel(this.context));
            NotificationCompat.BigTextStyle bigText = new NotificationCompat.BigTextStyle();

            RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            mBuilder.setTicker(contentTitle);

            mBuilder.setWhen(0);
            // Not auto-cancelled, so it stays until NotificationActionReceiver cancels id 3 after
            // a button tap.
            mBuilder.setAutoCancel(false);

            mBuilder.setContentIntent(pendingIntent);
            mBuilder.setSmallIcon(R.drawable.ic_sympulse_notification_icon);
            // The small icon is always the fixed drawable, while the smallImage resource is
            // decoded and shown as the large icon.
            Bitmap decodeResource = BitmapFactory.decodeResource(this.context.getResources(), smallImage);
            mBuilder.setLargeIcon(decodeResource);
            bigText.bigText(contentTitle);
            mBuilder.setStyle(bigText);

            // This call replaces the title given to bigText above, so the expanded view shows
            // contentText.
            bigText.bigText(contentText);
            mBuilder.setStyle(bigText);

            mBuilder.setContentTitle(contentTitle);
            mBuilder.setContentText(contentText);

            // Before API 24, setDefaults(-1) turns on every default (sound, vibration, lights) and
            // MAX priority is used. From API 26 the channel's importance governs instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                mBuilder.setPriority(NotificationCompat.PRIORITY_HIGH);
            } else {
                mBuilder.setDefaults(-1);
                mBuilder.setPriority(Notification.PRIORITY_MAX);
            }

            // Uses the context parameter here, not the stored context.
            setActionsToNotification(context, mBuilder, testNotificationId, ModuleName);
            Notification notification = mBuilder.build();

            NotificationManager nm = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (nm != null) {
                // The fixed id means a new request replaces one still showing, and the receiver
                // cancels by the same id.
                nm.notify(3, notification);
            }

        } catch (Exception e) {
            ErrorLogger.logException(e,
                    new StringBuilder("Exception in showNotification : "), tag);
        }
    }

    /**
     * Method to set Actions to Notification
     *
     * @param mBuilder           notification builder
     * @param testNotificationId String
     * @param ModuleName         String
     */
    public final void setActionsToNotification(Context context, NotificationCompat.Builder mBuilder, String testNotificationId, String ModuleName) {
        try {
            // Both intents name NotificationActionReceiver explicitly and carry the same extras.
            // Only the action string differs, and the receiver uses it to choose Accept or Deny.
            Intent YesIntent = new Intent(context, NotificationActionReceiver.class);
            YesIntent.putExtra("notification_id", 3);
            YesIntent.setAction("YES_ACTION");
            YesIntent.putExtra("module_name", ModuleName);
            YesIntent.putExtra("key_test_notification_id", testNotificationId);
            PendingIntent yesPIntent;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // (int) (Math.random() * 100) gives a request code from 0 to 99. From API 31 a
                // mutability flag is required, so FLAG_IMMUTABLE is set there.
                yesPIntent = PendingIntent.getBroadcast(context, (int) (Math.random() * 100), YesIntent, PendingIntent.FLAG_IMMUTABLE);
            } else {
                yesPIntent = PendingIntent.getBroadcast(context, (int) (Math.random() * 100), YesIntent, 0);
            }

            Intent NoIntent = new Intent(context, NotificationActionReceiver.class);
            NoIntent.putExtra("notification_id", 3);
            NoIntent.setAction("NO_ACTION");
            NoIntent.putExtra("module_name", ModuleName);
            NoIntent.putExtra("key_test_notification_id", testNotificationId);
            PendingIntent noPIntent;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                noPIntent = PendingIntent.getBroadcast(context, (int) (Math.random() * 100), NoIntent, PendingIntent.FLAG_IMMUTABLE);
            } else {
                noPIntent = PendingIntent.getBroadcast(context, (int) (Math.random() * 100), NoIntent, 0);
            }

            // Deny is added first, so it appears before Accept in the button row.
            mBuilder.addAction(0, context.getResources().getString(R.string.Deny), noPIntent);
            mBuilder.addAction(0, context.getResources().getString(R.string.Accept), yesPIntent);
        } catch (Exception e) {
            ErrorLogger.logException(e,
                    new StringBuilder("Exception in setActionsToNotification : "), tag);
        }
    }

}
