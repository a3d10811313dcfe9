/*
 * Handles the main home-screen widget's lifecycle and custom broadcasts. Enabling and disabling
 * the widget log an analytics event, and only when the stored "isUsingProduction" value is "true".
 * The two refresh actions ask WidgetUpdater to fetch data if it is stale. The close-error action
 * sets the stored status to "SUCCESS" and queues a UI update. onUpdate either renders directly
 * when no refresh token is stored, or sends a refresh broadcast back to this same provider, so
 * system updates take the same path as manual refreshes.
 */
package com.ixnelin.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Objects;

import analytics.CallAnalyticsDbHelper;
import storage.PreferenceStore;
import widget.WidgetUpdater;

public class MainWidgetProvider extends AppWidgetProvider {
    /**
     * Returns without logging unless the preference equals "true" exactly; Objects.equals makes a
     * missing (null) value count as off rather than throw.
     */
    public void logAnalyticsEvent(Context context, String eventName) {

        String useProductionEnv = PreferenceStore.getInstance(context).getString("isUsingProduction");
        if (!Objects.equals(useProductionEnv, "true")) return;

        Bundle bundle = new Bundle();
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // Avoids repeating the maker's name: with manufacturer "Maker" and model "Maker X1" the
        // name is "Maker X1", while model "X1" gives "Maker X1" too.
        if (model.startsWith(manufacturer)) { bundle.putString("device_name", model); } else { bundle.putString("device_name", manufacturer + " " + model); }
        bundle.putString("device_id", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        String version;
        // If the package lookup fails, app_version is logged as an empty string instead of
        // aborting the event.
        try { version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName; } catch (PackageManager.NameNotFoundException e) { version = ""; e.getMessage(); }
        bundle.putString("app_version", version);
        String mdnValue = PreferenceStore.getInstance(context).getString("userMdnEncrypted");
        // A missing value is stored as "" so the mdn key is always present in the bundle.
        bundle.putString("mdn", mdnValue != null ? mdnValue : "");
        bundle.putString("event", eventName);
        bundle.putLong("timestamp", System.currentTimeMillis());
        // The event name is used both as the Firebase event name and as the "event" parameter.
        FirebaseAnalytics.getInstance(context).logEvent(eventName, bundle);
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
        logAnalyticsEvent(context, "remove_widget");
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
        logAnalyticsEvent(context, "install_widget");
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The base class dispatches the standard widget broadcasts to onUpdate, onEnabled and
        // onDisabled before the custom actions below are checked.
        super.onReceive(context, intent);

        String action = intent.getAction();
        if (action == null) return;

        WidgetUpdater widgetUpdater = new WidgetUpdater(context);
        // The two refresh actions are handled the same way; any other action falls through with no
        // effect.
        switch (action) {
            case "com.ixnelin.REFRESH_MAIN_WIDGET_BY_SYSTEM_ACTION":
            case "com.ixnelin.REFRESH_MAIN_WIDGET_ACTION":
                widgetUpdater.fetchDataIfStale();
                break;
            case "com.ixnelin.CLOSE_ERROR_MAIN_WIDGET_ACTION":
                widgetUpdater.store.updateStatus("SUCCESS");
                widgetUpdater.enqueueUiUpdate();
                break;
        }

        intent.getAction();
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] ignoredAppWidgetIds) {
        String refreshToken = PreferenceStore.getInstance(context).getString("refreshToken");
        // A null token, or one that is empty or only whitespace, skips the refresh broadcast
        // entirely.
        if (refreshToken == null || refreshToken.isBlank()) {
            new CallAnalyticsDbHelper(context).renderWidget(false, true);
            return;
        }
        try {
            // An explicit intent aimed at this class, so the broadcast returns to onReceive as the
            // system refresh action.
            Intent intent = new Intent(context, MainWidgetProvider.class);
            intent.setAction("com.ixnelin.REFRESH_MAIN_WIDGET_BY_SYSTEM_ACTION");

            int flags = PendingIntent.FLAG_IMMUTABLE;

            // FLAG_IMMUTABLE satisfies the Android 12+ rule that every PendingIntent states its
            // mutability. Request code 0 with the same intent lets the system reuse a matching
            // PendingIntent.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, flags);
            pendingIntent.send();
        } catch (PendingIntent.CanceledException e) {
            e.getMessage();
        }
    }
}
