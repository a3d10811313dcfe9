/*
 * Handles connectivity-change broadcasts and turns a settled change of network type into one
 * passive data capture. Each broadcast may first refresh network-callback data. Unless a
 * preference flag short-circuits it, the first broadcast then schedules a single task that runs 20
 * s later on a Handler. That task reads the current network type, compares it with the stored
 * previous type, and picks a requester label through checkPassiveCollectionType and
 * checkForAirplaneModeCapturing2. It then passes the capture to CaptureController and stores the
 * new type. The fields currentNetwork, requester and delayScheduled are shared between onReceive
 * and that task.
 */
package com.welvador.passivesdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.welvador.passivesdk.capture.CaptureController;
import com.welvador.passivesdk.capture.SdkAppHelper;
import com.welvador.passivesdk.preferences.PassivePreferences;

import java.util.Objects;

import app.network.info.NetworkInfoCollector;
import app.device.DeviceInfoCollector;
import app.device.SdkLogger;
import app.network.SdkNetworkHelper;
import speedtest.ErrorLogger;

public class NetworkSwitchReceiver extends BroadcastReceiver {

    /**
     * Written only by the delayed task: it is null when the type lookup throws, and "NONE"
     * whenever airplane mode is on.
     */
    private String currentNetwork;
    private String tag = "e";
    /**
     * Set just before scheduling; the task only tests it for null to choose the non-WiFi capture
     * branch.
     */
    private TelephonyManager telephonyManager = null;
    /**
     * True while a delayed task is pending, so broadcasts in that window schedule nothing; each
     * normal exit of the task and the outer catch set it back to false.
     */
    private boolean delayScheduled = false;
    /**
     * Label handed to the capture; the two check methods may overwrite it, and the task resets it
     * to "Network Switch" once it reaches the capture decision.
     */
    private String requester = "Network Switch";
    /**
     * Delay in milliseconds (20 s) between the first broadcast and the type comparison.
     */
    private int delayMillis = 20000;

    @Override
    public void onReceive(final Context context, final Intent intent) {
        try {
            com.welvador.passivesdk.service.SdkLogger.info(tag, "Capturing data for network connectivity change : " + 0);

            // Gives the logging helpers a context before any other helper runs.
            SdkAppHelper.getInstance(context).setContextInLogging(context);

            Context appContext = context.getApplicationContext();
            boolean isNetworkChanged = false;

            try {
                // Calling getInstance makes sure the collector exists before its static flag is
                // read; any failure is logged and leaves isNetworkChanged false.
                Objects.requireNonNull(NetworkInfoCollector.getInstance(appContext));
                isNetworkChanged = NetworkInfoCollector.callbackActive;
            } catch (Exception e) {
                SdkLogger.logError("b", "Exception in isNetworkConnectionChangeStatus : " + e.getMessage());
            }

            if (isNetworkChanged) {
                ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                // Callback data is reset only when there is an active network that also carries
                // extra info.
                if (cm != null && cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().getExtraInfo() != null) {
                    DeviceInfoCollector deviceInfoCollector = new DeviceInfoCollector(context.getApplicationContext());
                    cm.getActiveNetworkInfo().getExtraInfo();
                    deviceInfoCollector.resetNetworkCallBackData2(cm);
                }
            }

            // When the preference reports the receiver as registered, the method stops after the
            // callback refresh and schedules nothing.
            if (PassivePreferences.getInstance(context).isReceiverRegister()) {
                return;
            }
            if (!delayScheduled) {
                SdkAppHelper.getInstance(context).checkDeviceRegistration(context);
                telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                delayScheduled = true;
                // A Handler built with no arguments posts to the looper of the thread running
                // onReceive.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            currentNetwork = SdkNetworkHelper.getInstance(context).getGlobalNetworkType();
                        } catch (Exception e) {
                            ErrorLogger.logException(e, new StringBuilder("Exception: getNetWorkType() :"), "b");
                            currentNetwork = null;
                        } catch (Error e) {
                            ErrorLogger.logException(e, new StringBuilder("Error: getNetWorkType() :"), "b");
                            currentNetwork = null;
                        }

                        // Airplane mode overrides the lookup result, so it also replaces a null
                        // from a failed lookup.
                        if (SdkAppHelper.getInstance(context).isAirplaneModeOn2()) {
                            currentNetwork = "NONE";
                        }
                        String previousNetworkType = PassivePreferences.getInstance(context).getNetworkType();
                        com.welvador.passivesdk.service.SdkLogger.info(tag, " Current Network Type : " + currentNetwork + ", Previous Network Type : " + previousNetworkType);
                        // A true result means nothing changed, for example "LTE" before and "LTE"
                        // now; the call can also change requester as a side effect.
                        if (checkPassiveCollectionType(context, currentNetwork, previousNetworkType)) {
                            delayScheduled = false;
                            com.welvador.passivesdk.service.SdkLogger.info(tag, "Capturing skipped due to same network");
                            com.welvador.passivesdk.service.SdkLogger.debug(tag, "onReceive: Capturing skipped due to same network");
                            return;
                        }
                        // The capture goes ahead if the profile enables "NetworkSwitch", or if the
                        // check above already set an airplane or coverage requester.
                        if (SdkAppHelper.getInstance(context).checkEventsFromProfile2(context, "NetworkSwitch") || "Airplane Mode".equalsIgnoreCase(requester) || "No Coverage".equalsIgnoreCase(requester)) {
                            // Its only effect here is that it may switch requester to "Aeroplane
                            // Mode OFF" or "Airplane Mode".
                            checkForAirplaneModeCapturing2(context, currentNetwork, previousNetworkType);
                            // For "No Coverage" the current type is "NONE", so the previous type
                            // is recorded instead: previous "LTE" and current "NONE" capture "LTE"
                            // and then store "NONE".
                            if (telephonyManager != null && !"WiFi".equalsIgnoreCase(currentNetwork)) {
                                com.welvador.passivesdk.service.SdkLogger.debug(tag, "onReceive: Network switched Going To Write Data for not WIFI : " + requester);
                                CaptureController.getInstance().captureAndPersistData2(context, requester, System.currentTimeMillis(), "No Coverage".equalsIgnoreCase(requester) ? previousNetworkType : currentNetwork, null);
                                PassivePreferences.getInstance(context).setLastNetworkType(currentNetwork);
                                delayScheduled = false;
                            } else {
                                // The WiFi branch (or no TelephonyManager) captures only while
                                // Wi-Fi is connected; otherwise neither a capture nor the stored
                                // type changes.
                                if (SdkAppHelper.getInstance(context).isConnectedToWifi2()) {

                                    com.welvador.passivesdk.service.SdkLogger.debug(tag, "onReceive: Network switched Going To Write Data : " + requester);
                                    if ("No Coverage".equalsIgnoreCase(requester)) {
                                        CaptureController.getInstance().captureAndPersistData2(context, requester, System.currentTimeMillis(), previousNetworkType, null);
                                    } else {
                                        CaptureController.getInstance().captureAndPersistData2(context, requester, System.currentTimeMillis(), currentNetwork, null);
                                    }

                                    PassivePreferences.getInstance(context).setLastNetworkType(currentNetwork);
                                }

                                delayScheduled = false;
                            }
                            requester = "Network Switch";
                        } else {
                            //Network_Switch_Capturing_Skipped
                            requester = "Network Switch";
                            delayScheduled = false;
                            com.welvador.passivesdk.service.SdkLogger.info(tag, "Capturing skipped for network switch");
                            com.welvador.passivesdk.service.SdkLogger.debug(tag, "onReceive: Network switch capturing skipped for NETWORK_SWITCH");
                            // The type is stored even when capture is skipped, so the next
                            // comparison starts from it.
                            PassivePreferences.getInstance(context).setLastNetworkType(currentNetwork);
                        }
                    }
                }, delayMillis);
            }
        } catch (Exception e) {
            // Clearing the flag here lets the next broadcast schedule a task again.
            delayScheduled = false;
            ErrorLogger.logException(e, new StringBuilder("Exception: SdkNetworkSwitcher() :"), tag);
        }
    }


    /**
     * Returns true only when the two types match case-insensitively and the airplane special case
     * does not apply. A null previous type, a type change and an exception all return false, so
     * capture continues. When current is "NONE", the same type after "No Coverage" with airplane
     * mode on becomes "Airplane Mode". A change to "NONE" gives "Airplane Mode" if airplane mode
     * is on and the last airplane requester is "Aeroplane Mode OFF" or null. With airplane mode
     * off it gives "No Coverage". Every case also needs the profile event enabled.
     */
    private boolean checkPassiveCollectionType(Context context, String currentNetworkType, String previousNetworkType) {
        try {
            com.welvador.passivesdk.service.SdkLogger.debug(tag, "checkPassiveCollectionType: Current NetworkType : " + currentNetworkType + "\nPrevious NetworkType : " + previousNetworkType);
            if (previousNetworkType != null) {
                if (previousNetworkType.equalsIgnoreCase(currentNetworkType)) {
                    String previousRequester = PassivePreferences.getInstance(context.getApplicationContext()).getPreviousRequester();
                    com.welvador.passivesdk.service.SdkLogger.debug(tag, "checkPassiveCollectionType:" + " Previous requester is : " + previousRequester);
                    if ("NONE".equalsIgnoreCase(currentNetworkType) && "No Coverage".equalsIgnoreCase(previousRequester) &&
                            SdkAppHelper.getInstance(context).isAirplaneModeOn2() && SdkAppHelper.getInstance(context).checkEventsFromProfile2(context, "Airplane Mode")) {
                        requester = "Airplane Mode";
                    } else {
                        return true;
                    }
                } else {
                    if ("NONE".equalsIgnoreCase(currentNetworkType)) {
                        if (SdkAppHelper.getInstance(context).isAirplaneModeOn2()) {
                            if ((SdkAppHelper.getInstance(context).checkEventsFromProfile2(context, "Airplane Mode")
                                    && (("Aeroplane Mode OFF".equalsIgnoreCase(PassivePreferences.getInstance(context).getPreviousRequesterForAirplaneMode())) ||
                                    PassivePreferences.getInstance(context).getPreviousRequesterForAirplaneMode() == null))) {
                                requester = "Airplane Mode";
                            }
                        } else {
                            com.welvador.passivesdk.service.SdkLogger.debug(tag, "checkPassiveCollectionType: NO_COVERAGE ");
                            if (SdkAppHelper.getInstance(context).checkEventsFromProfile2(context, "No Coverage")) {
                                requester = "No Coverage";
                            }
                        }
                    }
                }
            } else {
                // This is the first comparison, since no previous type is stored yet; it falls
                // through to false.
                com.welvador.passivesdk.service.SdkLogger.debug(tag, "checkPassiveCollectionType: " + "Previous network type is not initialized");
            }
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception: SdkNetworkSwitcher() :"), tag);
        }

        return false;
    }

    /**
     * Returns true exactly when it sets requester, and false for an empty previous type or an
     * exception. A move from "NONE" to another type gives "Aeroplane Mode OFF" when airplane mode
     * is off, the last airplane requester was "Airplane Mode", and the previous requester was not
     * "No Coverage". Any other transition gives "Airplane Mode" while airplane mode is on and the
     * last airplane requester is "Aeroplane Mode OFF" or null.
     */
    private boolean checkForAirplaneModeCapturing2(Context context, String currentNetworkType, String previousNetworkType) {
        try {
            if (TextUtils.isEmpty(previousNetworkType)) {
                return false;
            }
            if ("NONE".equalsIgnoreCase(previousNetworkType) && !"NONE".equalsIgnoreCase(currentNetworkType)) {
                String previousRequester = PassivePreferences.getInstance(context.getApplicationContext()).getPreviousRequester();
                if (!"No Coverage".equalsIgnoreCase(previousRequester)) {
                    if (!SdkAppHelper.getInstance(context).isAirplaneModeOn2() && "Airplane Mode".equalsIgnoreCase(PassivePreferences.getInstance(context).getPreviousRequesterForAirplaneMode()))
                        requester = "Aeroplane Mode OFF";
                    else return false;
                } else return false;
            } else {
                if (("Aeroplane Mode OFF".equalsIgnoreCase(PassivePreferences.getInstance(context).getPreviousRequesterForAirplaneMode()) || PassivePreferences.getInstance(context).getPreviousRequesterForAirplaneMode() == null) && SdkAppHelper.getInstance(context).isAirplaneModeOn2()) {
                    requester = "Airplane Mode";
                } else {
                    return false;
                }
            }
            return true;
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception in checkForAirplaneModeCapturing() : "), tag);
        }
        return false;
    }
}
