/*
 * Handles one alarm pass. It checks connectivity and asks the helper to verify device registration
 * only when online. It then requests a "PRIMARY_APP" capture and finally clears the scheduled flag
 * on the AlarmBroadcast that created it.
 */
package com.welvador.passivesdk.receiver;

import android.content.Context;

import com.welvador.passivesdk.capture.SdkAppHelper;

import speedtest.ErrorLogger;
import app.network.SdkNetworkHelper;

class AlarmRunnable implements Runnable {
        public final Context context;
        public final AlarmBroadcast alarmBroadcast;

        @Override
        public void run() {
            // Stays false if the connectivity lookup throws, so a failed check skips registration
            // but still captures.
            boolean isNetworkConnected = false;
            Context applicationContext = context.getApplicationContext();
            try {
                isNetworkConnected = SdkNetworkHelper.getInstance(applicationContext).isNetworkConnected();
            } catch (Exception e) {
                ErrorLogger.logException(e, new StringBuilder("Exception: isNetworkConnected() :"), "b");
            } catch (Error e) {
                ErrorLogger.logException(e, new StringBuilder("Error: isNetworkConnected() :"), "b");
            }

            if (isNetworkConnected) {
                SdkAppHelper.getInstance(context.getApplicationContext()).checkDeviceRegistration(context.getApplicationContext());
            }

            SdkAppHelper.getInstance(context.getApplicationContext()).capturedDataMethod2("PRIMARY_APP");

            // This runs last, so the flag is cleared only after both the registration check and
            // the capture request have returned.
            AlarmBroadcast.setScheduled(alarmBroadcast, false);
        }

    public AlarmRunnable(AlarmBroadcast alarmBroadcast, Context context) {
        this.alarmBroadcast = alarmBroadcast;
        this.context = context;
    }
}
