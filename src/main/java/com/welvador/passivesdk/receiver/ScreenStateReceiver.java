/*
 * Collapses screen broadcasts into one delayed pass six seconds later. If the stored device id is
 * invalid, that pass may raise a registration event; it then requests a "PRIMARY_APP" capture.
 * screenCheckPending is set when the pass is posted and cleared when it ends, so broadcasts
 * arriving during those six seconds are dropped.
 */
package com.welvador.passivesdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.welvador.passivesdk.capture.SdkAppHelper;
import com.welvador.passivesdk.preferences.PassivePreferences;
import com.welvador.passivesdk.registration.RegistrationManager;
import com.welvador.passivesdk.service.SdkLogger;
import speedtest.ErrorLogger;

public class ScreenStateReceiver extends BroadcastReceiver {

    private static final String TAG = "d";
    /**
     * Shared between onReceive and the posted runnable.
     */
    private volatile boolean screenCheckPending;

    public ScreenStateReceiver() {
        screenCheckPending = false;
    }

    @Override
    public void onReceive(final Context context, Intent intent) {
        try {
            SdkLogger.info(TAG, "Capturing data for SCREEN_ON event : " + intent.getAction());
            SdkAppHelper.getInstance(context).setContextInLogging(context);
            boolean isReceiverRegistered = PassivePreferences.getInstance(context).isReceiverRegister();
            // The flag is only read here, never cleared, so broadcasts keep being dropped for as
            // long as it stays set.
            if (isReceiverRegistered) {
                return;
            }
                 /*
                  * To Solve Issue of handling multiple request while on-off of screen
                  */
            if (!this.screenCheckPending) {
                this.screenCheckPending = true;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        String deviceId = PassivePreferences.getInstance(context).getDeviceId(context);
                        boolean isValidDeviceId = SdkAppHelper.getInstance(context).isValidString(deviceId);

                        // The capture below happens whether or not the id is valid and whether or
                        // not registration was triggered.
                        if (!isValidDeviceId) {
                            checkDeviceRegistration2(context);
                        }
                        SdkAppHelper.getInstance(context).capturedDataMethod2("PRIMARY_APP");
                        ScreenStateReceiver.this.screenCheckPending = false;
                    }
                }, 6000);
            }
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception: ScreenStateReceiver() :"), TAG);
        }

    }


    private void checkDeviceRegistration2(Context context) {
        try {
            // The registration event is raised only when this package check passes. Otherwise an
            // invalid id is left as it is.
            if (SdkAppHelper.getInstance(context).isPackageNameNotNv(context)) {
                RegistrationManager.getInstance(context).setEvent("not from ecare");
            }
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception: checkDeviceRegistration() :"), TAG);
        }

    }



}
