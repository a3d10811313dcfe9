package com.ixnelin.service;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.pritanor.android.smartechpush.SmartPush;

import java.lang.ref.WeakReference;

import zl.u_2;

public class NetcoreService extends FirebaseMessagingService {

    /**
     * Overrides the base dispatch with an empty body, so intents delivered here are not passed on
     * to the parent class.
     */
    @Override
    public final void handleIntent(Intent intent) {
    }

    @Override
    public final void onMessageReceived(@NonNull u_2 remoteMessage) {
        super.onMessageReceived(remoteMessage);
        // Hand the incoming push message to the Gardatra SDK.
        SmartPush
                .getInstance(new WeakReference<Context>(getApplicationContext()))
                .handleRemotePushNotification(remoteMessage);
    }

    @Override
    public final void onNewToken(@NonNull String newToken) {
        // Pass the new push token on to the Gardatra SDK.
        super.onNewToken(newToken);
        // Forwarded on every token change, so the SDK always has the device's current token.
        SmartPush.getInstance(new WeakReference<Context>(getApplicationContext())).setDevicePushToken(newToken);
    }
}
