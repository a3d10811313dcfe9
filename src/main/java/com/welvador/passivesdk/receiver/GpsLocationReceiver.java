/*
 * Turns location provider changes into a single "GPS ON" or "GPS OFF" record for each real change
 * of state. Each PROVIDERS_CHANGED broadcast that gets past the one-shot registration flag starts
 * at most one delayed check, guarded by gpsRequestPending. The check reads the current location
 * setting and compares it with the requester stored in PassivePreferences. It stores the new
 * value, and captures a record, only when the two differ.
 */
package com.welvador.passivesdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.welvador.passivesdk.capture.CaptureController;
import com.welvador.passivesdk.capture.SdkAppHelper;
import com.welvador.passivesdk.preferences.PassivePreferences;
import com.welvador.passivesdk.service.SdkLogger;

import speedtest.ErrorLogger;
import app.network.SdkNetworkHelper;

public final class GpsLocationReceiver extends BroadcastReceiver {

    private static final String TAG = "c";
    /**
     * True from the moment a delayed check is posted until that check finishes or returns early.
     * Broadcasts arriving meanwhile are ignored, so a burst of toggles within 20 seconds yields
     * one check of the final state.
     */
    private boolean gpsRequestPending;

    public GpsLocationReceiver() {
        gpsRequestPending = false;
    }

    public static String getTag() {
        return TAG;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {

        try {
            SdkLogger.info(TAG, "Capturing data for GPS status changed : " + intent.getAction());
            SdkLogger.debug(TAG, "onReceive: Action is : " + intent.getAction());
            SdkAppHelper.getInstance(context).setContextInLogging(context);
            if (intent.getAction().matches("android.location.PROVIDERS_CHANGED")) {
                // The first broadcast seen with this flag set only clears it and is otherwise
                // dropped.
                if (PassivePreferences.getInstance(context).isReceiverRegister()) {
                    PassivePreferences.getInstance(context).setReceiverRegister(false);
                    return;
                }
                if (!this.gpsRequestPending) {
                    this.gpsRequestPending = true;
                    // The delay is 20000 ms. The network type is read inside the callback, so it
                    // reflects check time rather than broadcast time.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            String networkType = null;
                            try {
                                networkType = SdkNetworkHelper.getInstance(context).getGlobalNetworkType();
                            } catch (Exception e) {
                                ErrorLogger.logException(e, new StringBuilder("Exception: getNetWorkType() :"), "b");
                            } catch (Error e) {
                                ErrorLogger.logException(e, new StringBuilder("Error: getNetWorkType() :"), "b");
                            }

                            String previousRequester = PassivePreferences.getInstance(context).getGpsOnOffRequestor();
                            if (!TextUtils.isEmpty(previousRequester)) {
                                SdkLogger.info(TAG, "Previous requester for capturing was : " + previousRequester);
                            }

                            // Defaults to false, so a failed lookup is recorded as "GPS OFF".
                            boolean isGpsEnabled = false;
                            try {
                                isGpsEnabled = SdkNetworkHelper.getInstance(context).isLocationEnabled3();
                            } catch (Exception e) {
                                ErrorLogger.logException(e, new StringBuilder("Exception: isLocationEnabled() :"), "b");
                            } catch (Error e) {
                                ErrorLogger.logException(e, new StringBuilder("Error: isLocationEnabled() :"), "b");
                            }
                            String gpsStatus;
                            if (isGpsEnabled) {
                                gpsStatus = "GPS ON";
                                // Example: a stored "GPS OFF" with location now on stores "GPS ON"
                                // and goes on to capture. A stored "GPS ON" clears the pending
                                // flag and returns without capture. A null stored value always
                                // counts as a change.
                                if (previousRequester == null || !previousRequester.equalsIgnoreCase("GPS ON")) {
                                    PassivePreferences.getInstance(context).setGpsOnOffRequester("GPS ON");
                                } else {
                                    GpsLocationReceiver.this.gpsRequestPending = false;
                                    return;
                                }

                            } else {
                                gpsStatus = "GPS OFF";
                                if (previousRequester == null || !previousRequester.equalsIgnoreCase("GPS OFF")) {
                                    PassivePreferences.getInstance(context).setGpsOnOffRequester("GPS OFF");
                                } else {
                                    GpsLocationReceiver.this.gpsRequestPending = false;
                                    return;
                                }
                            }
                            try {
                                // The new state is already stored above, so it is remembered even
                                // when the profile disables "GPSCapturing" and no record is
                                // written.
                                if (SdkAppHelper.getInstance(context).checkEventsFromProfile2(context,"GPSCapturing")) {
                                    CaptureController.getInstance().captureAndPersistData2(context, gpsStatus, System.currentTimeMillis(), networkType, null);
                                }
                            } catch (Exception e) {
                                ErrorLogger.logException(e, new StringBuilder("Exception: captureAndPersistData() :"), "b");
                            } catch (Error e) {
                                ErrorLogger.logException(e, new StringBuilder("Error: captureAndPersistData() :"), "b");
                            }
                            // Cleared only after the capture attempt, so no second check can start
                            // while one is still running.
                            GpsLocationReceiver.this.gpsRequestPending = false;
                        }
                    }, 20000);
                }
            }

        } catch (Exception e) {
            // Reset here so that an exception in onReceive cannot leave later checks blocked.
            this.gpsRequestPending = false;
            ErrorLogger.logException(e, new StringBuilder("Exception in GpsLocationReceiver onReceive() :"), TAG);
        }
    }
}
