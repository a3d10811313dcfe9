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

import q1.q_2;

public final class NotificationHelper {
    public static NotificationHelper instance;
    public String tag = NotificationHelper.class.getSimpleName();
    public Context context;

    public NotificationHelper(Context ctx) {
        context = ctx;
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
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String name = "SpeedTest";
                NotificationChannel mChannel = new NotificationChannel(id, name, NotificationManager.IMPORTANCE_HIGH);
                mChannel.setDescription("Displays important notifications");
                mChannel.enableVibration(true);
                mChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                if (notificationManager != null)
                    notificationManager.createNotificationChannel(mChannel);
                return id;
            }
        } catch (Exception e) {
            androidx.fragment.app.a_2.u(e,
                    android.support.v4.media.session.c_2.o("Exception in createNotificationChannel : "), tag);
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

            q_2.d_2 mBuilder = new q_2.d_2(this.context, createNotificationChannel(this.context));
            q_2.c_2 bigText = new q_2.c_2();

            RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            mBuilder.o(contentTitle);

            mBuilder.N.when = 0;
            mBuilder.j(Notification.FLAG_AUTO_CANCEL, false);

            mBuilder.g = pendingIntent;
            mBuilder.N.icon = R.drawable.ic_sympulse_notification_icon;
            Bitmap decodeResource = BitmapFactory.decodeResource(this.context.getResources(), smallImage);
            mBuilder.k(decodeResource);
            bigText.l(contentTitle);
            mBuilder.n(bigText);

            bigText.l(contentText);
            mBuilder.n(bigText);

            mBuilder.h(contentTitle);
            mBuilder.g(contentText);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                mBuilder.k = NotificationManager.IMPORTANCE_HIGH;
            } else {
                mBuilder.i(-1);
                mBuilder.k = Notification.PRIORITY_MAX;
            }

            setActionsToNotification(context, mBuilder, testNotificationId, ModuleName);
            Notification notification = mBuilder.b();

            NotificationManager nm = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (nm != null) {
                nm.notify(3, notification);
            }

        } catch (Exception e) {
            androidx.fragment.app.a_2.u(e,
                    android.support.v4.media.session.c_2.o("Exception in showNotification : "), tag);
        }
    }

    /**
     * Method to set Actions to Notification
     *
     * @param mBuilder           notification builder
     * @param testNotificationId String
     * @param ModuleName         String
     */
    public final void setActionsToNotification(Context context, q_2.d_2 mBuilder, String testNotificationId, String ModuleName) {
        try {
            Intent YesIntent = new Intent(context, NotificationActionReceiver.class);
            YesIntent.putExtra("notification_id", 3);
            YesIntent.setAction("YES_ACTION");
            YesIntent.putExtra("module_name", ModuleName);
            YesIntent.putExtra("key_test_notification_id", testNotificationId);
            PendingIntent yesPIntent;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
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

            mBuilder.a(0, context.getResources().getString(R.string.Deny), noPIntent);
            mBuilder.a(0, context.getResources().getString(R.string.Accept), yesPIntent);
        } catch (Exception e) {
            androidx.fragment.app.a_2.u(e,
                    android.support.v4.media.session.c_2.o("Exception in setActionsToNotification : "), tag);
        }
    }

}
