/*
 * Logs each received intent together with its context and does nothing else.
 */
package com.welvador.passivesdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.welvador.passivesdk.service.SdkLogger;

public final class SdkGcmBroadcastReceiver extends BroadcastReceiver {

    private String tag = SdkGcmBroadcastReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        SdkLogger.debug(tag, "onReceive() Intent : " + intent + " Context " + context);
    }


}
