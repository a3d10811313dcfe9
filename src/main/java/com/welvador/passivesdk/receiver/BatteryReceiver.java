/*
 * Reacts to charger plug and unplug broadcasts. It drops repeats by comparing each one with the
 * last recorded requester, then captures and persists a "Charger Connected" or "Charger
 * Disconnected" record ten seconds later. onReceive applies a one-shot flag, handleActions2
 * applies the settings switch and the repeat filter, and getActionForConnectedDisConnected records
 * plug status and posts the delayed capture. chargerStatus is written in handleActions2 and read
 * in getActionForConnectedDisConnected, so for each broadcast the first must run before the
 * second.
 */
package com.welvador.passivesdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;

import com.welvador.passivesdk.capture.CaptureController;
import com.welvador.passivesdk.capture.SdkAppHelper;
import com.welvador.passivesdk.preferences.PassivePreferences;
import com.welvador.passivesdk.service.SdkLogger;

import app.styles.BatteryInfo;
import app.network.SdkNetworkHelper;
import speedtest.ErrorLogger;

public class BatteryReceiver extends BroadcastReceiver {
    private final String tag = "b";
    /**
     * Overwritten in handleActions2 just before the only call that reads it, so the initial value
     * is never used by that call.
     */
    private boolean chargerStatus = true;

    @Override
    public void onReceive(final Context context, Intent intent) {
        try {

            SdkLogger.info(tag, "Capturing data for event : " + intent.getAction());
            SdkAppHelper.getInstance(context).setContextInLogging(context);
            // While this flag is set, the incoming broadcast is consumed and the flag is cleared,
            // so only later broadcasts reach handleActions2.
            if (PassivePreferences.getInstance(context).isReceiverRegister()) {
                PassivePreferences.getInstance(context).setReceiverRegister(false);
                return;

            }
            this.handleActions2(context, intent);
        } catch (Exception e) {

            ErrorLogger.logException(e, new StringBuilder("Exception: BatteryReceiver() :"), tag);
        }
    }




    private void handleActions2(final Context context, final Intent intent) {
        try {
            SdkLogger.debug(tag, "handleActions: Action: " + intent.getAction());
            /* Check if passive on off value is false, then return */
            SharedPreferences preferences = context.getApplicationContext().getSharedPreferences("PassiveSdk_Settings", SdkAppHelper.getInstance(context).getPreferenceModeMultiProcess2());
            if (!preferences.getBoolean("passive_on_off", true)) {
                return;
            }


            String lastRequester = PassivePreferences.getInstance(context).getLastConnectDisconnectCapturedRequester();
            SdkLogger.info(tag, "Last Requester: " + lastRequester);
            SdkLogger.debug(tag, "handleActions: lastRequester: " + lastRequester);
            // Repeat filter once the interval is completed. A connect after "Charger Connected" is
            // dropped, and so is a disconnect after any other stored value. A null requester lets
            // both actions through.
            if (SdkAppHelper.getInstance(context).isConnectDisconnectIntervalCompleted2()) {
                if (lastRequester != null) {
                    if (lastRequester.equalsIgnoreCase("Charger Connected")) {
                        if (intent.getAction().equalsIgnoreCase(Intent.ACTION_POWER_CONNECTED)) {
                            return;
                        }
                    } else {
                        if (intent.getAction().equalsIgnoreCase(Intent.ACTION_POWER_DISCONNECTED)) {
                            return;
                        }
                    }
                }
            } else {
                // Before the interval is completed, only a disconnect that follows a stored
                // "Charger Connected" passes. For example, last "Charger Connected" plus
                // ACTION_POWER_DISCONNECTED continues. A null or different requester returns, and
                // so does any connect.
                if (lastRequester != null) {
                    if (!lastRequester.equalsIgnoreCase("Charger Connected")) {
                        SdkLogger.debug(tag, "handleActions: Last Requester CHARGER_DISCONNECTED");
                        return;
                    }
                } else {
                    SdkLogger.debug(tag, "handleActions: lastRequester is not available");
                    return;
                }

                if (intent.getAction().equalsIgnoreCase(Intent.ACTION_POWER_CONNECTED)) {
                    return;
                }
            }


            chargerStatus = SdkAppHelper.getInstance(context).getChargerKeyStatus();
            SdkLogger.debug(tag, "handleActions: Key For Charger Status : " + chargerStatus);
            // Actions other than the two power actions stop here, after chargerStatus has been
            // refreshed.
            if (intent.getAction().equalsIgnoreCase(Intent.ACTION_POWER_CONNECTED) || intent.getAction().equalsIgnoreCase(Intent.ACTION_POWER_DISCONNECTED)) {
                getActionForConnectedDisConnected(intent, context);
            }
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception: handleActions() :"), tag);

        }
    }

    private void getActionForConnectedDisConnected(final Intent intent, final Context context) {
        try {
            // A false charger key turns off both plug status recording and capture for this
            // broadcast.
            if (chargerStatus) {
                String status = null;
                try {
                    // status stays null if the lookup fails, and that null is still passed to the
                    // helper.
                    status = BatteryInfo.getInstance().getPlugged2(intent);
                } catch (Exception e) {
                    app.device.SdkLogger.logError(tag, "Exception: getPluggedStatus() :" + e.getMessage());
                } catch (Error e) {
                    app.device.SdkLogger.logError(tag, "Error: getPluggedStatus() :" + e.getMessage());
                }
                SdkAppHelper.getInstance(context).setChargerConnectedStatus2(status,false);
                SdkLogger.debug(tag, "getActionForConnectedDisConnected: status :" + status);

                // With the profile off, plug status is recorded and then reset, and no capture is
                // scheduled.
                if (!PassivePreferences.getInstance(context).isProfileOn()) {
                    SdkAppHelper.getInstance(context).resetChargerStatus();
                    return;
                }

                String networkType = null;
                try {
                    networkType = SdkNetworkHelper.getInstance(context).getGlobalNetworkType();
                } catch (Exception e) {
                    app.device.SdkLogger.logError(tag, "Exception: getNetWorkType() :" + e.getMessage());
                } catch (Error e) {
                    app.device.SdkLogger.logError(tag, "Error: getNetWorkType() :" + e.getMessage());
                }
                // The network type is read now, at broadcast time. The timestamp is taken when the
                // delayed capture runs, ten seconds later.
                final String capturedNetworkType=networkType;
                    /*Capture Time should be 10 sec*/
                if (SdkAppHelper.getInstance(context).checkEventsFromProfile2(context,"ChargerConnectedDisconnected")) {
                    if (intent.getAction().equalsIgnoreCase(Intent.ACTION_POWER_CONNECTED)) {
                        SdkLogger.info(tag, "getActionForConnectedDisConnected: ACTION_POWER_CONNECTED");
                        // The Handler binds to the looper of the thread running onReceive,
                        // normally the main thread. The 10000 ms delay places the capture ten
                        // seconds after the event.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                CaptureController.getInstance().captureAndPersistData2(context, "Charger Connected", System.currentTimeMillis(), capturedNetworkType, null);
                            }
                        }, 10000);

                    } else if (intent.getAction().equalsIgnoreCase(Intent.ACTION_POWER_DISCONNECTED)) {
                        SdkLogger.info(tag, "getActionForConnectedDisConnected: ACTION_POWER_DISCONNECTED");
                        // Same ten second delay as the connect branch, with the disconnect label.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                CaptureController.getInstance().captureAndPersistData2(context, "Charger Disconnected", System.currentTimeMillis(), capturedNetworkType, null);
                            }
                        }, 10000);

                    } else {
                        SdkAppHelper.getInstance(context).resetChargerStatus();
                    }
                }
            }
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception in getActionForConnectedDisConnected : "), tag);
        }

    }


}
