/*
 * A foreground service that refreshes the widget's data. onCreate creates a low-importance
 * notification channel on Android 8 and later, builds a silent notification and enters the
 * foreground at once. onStartCommand then builds a WidgetUpdater and calls refreshWidget,
 * swallowing any exception. The fetch worker starts this service when the device is in power-save
 * mode.
 */
package com.ixnelin.widget.worker;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.IBinder;

import com.ixnelin.R;

import androidx.core.app.NotificationCompat;

import app.widget3.WidgetUpdater;

public class MainWidgetFetchDataService extends Service {
    @Override
    public void onCreate() {
        super.onCreate();

        String channelId = "MainWidgetFetchDataChannel";

        // Notification channels exist only from Android 8; older versions use the builder's
        // priority instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(
                    channelId,
                    "Main Widget Fetch Data Service Channel",
                    NotificationManager.IMPORTANCE_LOW
            );

            NotificationManager manager = getSystemService(NotificationManager.class);
            if (manager != null) {
                manager.createNotificationChannel(channel);
            }
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, channelId);
        builder.setContentTitle("Sync widget data");
        builder.setSmallIcon(R.drawable.icon_notification);
        // -1 is the low priority level, the pre-channel equivalent of the channel's low
        // importance.
        builder.setPriority(-1);
        // No sound, so the sync notification stays silent on older versions as well.
        builder.setSound(null);

        Notification notification = builder.build();
        // A started foreground service must call startForeground promptly. The id must be
        // non-zero; from Android 10 the type declared in the manifest is given too.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            startForeground(1, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC);
        } else {
            startForeground(1, notification);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Passing true also removes the sync notification when the service is destroyed.
        stopForeground(true);
    }

    @SuppressWarnings("all")
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            Context applicationContext = getApplicationContext();
            WidgetUpdater widgetDataFetcher = new WidgetUpdater(applicationContext);
            widgetDataFetcher.refreshWidget();
        } catch (Exception e) {
            // Any failure in the refresh is swallowed, and the not-sticky result below is still
            // returned.
            e.getMessage();
        }

        // the service is not recreated if its process is killed
        return Service.START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service is only started.
        return null;
    }
}
