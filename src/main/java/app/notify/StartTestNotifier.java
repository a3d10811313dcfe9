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

import q1.q_2;

public final class StartTestNotifier {

    public static StartTestNotifier instance;
    public q_2.d_2 builder;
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

    public final void clearNotification() {
        try {
            if (notificationManager != null)
                notificationManager.cancel(1021);
        } catch (Exception e) {
            androidx.fragment.app.a_2.u(e,
                    android.support.v4.media.session.c_2.o("Exception in clearNotification : "), "StartTest");
        }
    }

    public final void initNotification() {
        try {
            if (context != null) {
                notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    String CHANNEL_ID = "my_channel_01";
                    NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, "SPEED_TEST", NotificationManager.IMPORTANCE_LOW);
                    notificationManager.createNotificationChannel(notificationChannel);
                    builder = new q_2.d_2(context, CHANNEL_ID);
                } else {
                    builder = new q_2.d_2(context, "my_channel_01");
                }
            }
        } catch (Exception e) {
            androidx.fragment.app.a_2.u(e,
                    android.support.v4.media.session.c_2.o("Exception in initNotification : "), "StartTest");
        }
    }

    public final void setStartedNotification() {
        try {
            if (builder != null && context != null) {
                builder.N.icon = R.drawable.ic_sympulse_notification_icon;

                builder.h("");

                // empty target intent
                Intent targetIntent = new Intent();

                // create sequence of back events (generate artificial back stack)
                TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(context);
                taskStackBuilder.addNextIntent(targetIntent);
                PendingIntent pendingIntent = taskStackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

                // set the pending intent to our notification builder
                builder.g = pendingIntent;
                builder.f(false);
                builder.j(Notification.FLAG_ONGOING_EVENT, true);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    builder.k = NotificationManager.IMPORTANCE_HIGH;
                } else {
                    builder.i(-1);
                    builder.k = Notification.PRIORITY_MAX;
                }
            }
        } catch (Exception e) {
            androidx.fragment.app.a_2.u(e,
                    android.support.v4.media.session.c_2.o("Exception in setStartedNotification : "), "StartTest");
        }
    }

}
