package com.ixnelin.service;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.pritanor.android.smartechpush.SmartPush;

import java.lang.ref.WeakReference;

import com.google.firebase.messaging.RemoteMessage;

public class NetcoreService extends FirebaseMessagingService {

    /**
     * Passes each delivered intent on to the base dispatch, which calls onMessageReceived or onNewToken.
     */
    @Override
    public final void handleIntent(Intent intent) {
        super.handleIntent(intent);
    }

    @Override
    public final void onMessageReceived(@NonNull RemoteMessage remoteMessage) {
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
