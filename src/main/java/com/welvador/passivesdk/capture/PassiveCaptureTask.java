/*
 * Captures one passive measurement record for a named event and writes it through
 * CaptureController. onPreExecute registers signal listeners. When the retry mechanism applies to
 * the event, doInBackground waits for them, and signal or common-parameter callbacks refine the
 * stored network, neighbour and signal snapshots while counting updates. The record is written by
 * whichever trigger comes first: the third counted callback, or onPostExecute if nothing was
 * written yet. The stopRequested flag, set at the start of continueCapturing2, is shared by all
 * these paths and stops later triggers from writing a second record.
 */
package com.welvador.passivesdk.capture;

import android.content.Context;
import android.location.Location;
import android.os.Build;

import com.welvador.nvcore.android10.commonsim.model.CommonParameters;
import com.welvador.nvcore.android10.commonsim.model.DataCollectionCallBack;
import com.welvador.nvcore.android10.commonsim.model.NetworkData;
import com.welvador.nvcore.bean.NeighbourInfoParams;
import com.welvador.nvcore.bean.SdkNetworkParamHolder;
import com.welvador.nvcore.bean.SdkSignalParameters;
import com.welvador.passivesdk.csv.PassiveDataRecord;
import com.welvador.passivesdk.db.DeviceInfoDBHelper;
import com.welvador.passivesdk.db.PassiveDbHelper;
import com.welvador.passivesdk.detection.IndoorOutdoorDetector;
import com.welvador.passivesdk.preferences.PassivePreferences;
import com.welvador.passivesdk.serverconfiguration.SdkServerConfigurationHelper;
import com.welvador.passivesdk.service.SdkLogger;
import com.welvador.passivesdk.settings.SettingsConstants;
import app.device.DeviceInfoCollector;
import app.network.SdkNetworkHelper;
import app.network.SdkNetworkParamHelper;
import app.network.info.NetworkInfoCollector;
import app.network.info.SimSignalManager;
import signal.EventCallbackHelper;
import asynctask.CoroutineTask;
import callback.SignalCallback;

/**
 * Acts both as the background task and as the listener handed to the signal sources, so callbacks
 * update the same fields that the capture later reads.
 */
class PassiveCaptureTask extends CoroutineTask<Void, Void, Void> implements SignalCallback, DataCollectionCallBack {

    private Context context;
    private long dataSubId;
    /**
     * Starts as the caller's network type. onCommonParameters may replace it, possibly with null,
     * for every event except Network Switch, No Coverage and Airplane Mode.
     */
    private String networkType;
    private String eventName;
    private Location location;
    private String tag = "e";
    /**
     * Set by continueCapturing2 once a record has been written; it ends the wait loop and stops
     * doInBackground from writing a second record.
     */
    private boolean stopRequested = false;
    /**
     * These three snapshots are chosen together by handleSignalStrengthChanged.
     * collectPassiveData2 passes them to PassiveDataBuilder and keeps what it returns.
     */
    private SdkNetworkParamHolder networkParamHolder = null;
    private NeighbourInfoParams neighbourParams = null;
    private SdkSignalParameters lastSignalParams = null;
    /**
     * Set by onCommonParameters. If it is still null when the record is collected,
     * collectPassiveData2 reads SimSignalManager's commonParameters instead.
     */
    private CommonParameters commonParams;
    private SdkSignalParameters signalParams;
    private NetworkData networkData;
    /**
     * Counts calls from onSignalStrengthsChanged, and from onCommonParameters when its parameters
     * are non-null. Reaching 3 triggers the capture.
     */
    private int signalCallbackCounter = 0;

    public PassiveCaptureTask(Context context, long dataSubId, String networkType, String eventName, Location location, NetworkData networkData) {
        this.context = context;
        this.dataSubId = dataSubId;
        this.networkType = networkType;
        this.eventName = eventName;
        this.location = location;
        this.networkData = networkData;
    }

    @Override
    public void onPreExecute() {
        try {
            SdkLogger.info(tag, "onPreExecute, " + "Passive data capturing started for : " + eventName + " :: " + networkType);
            try {
                // Kept in its own try block so that a failure here does not prevent listener
                // registration below.
                NetworkInfoCollector.getInstance(context).setLastBootTime();
            } catch (Exception e) {
                app.device.SdkLogger.logError("b", "Exception in setLastBootTime  " + e.getMessage());
            }
            // Registration happens before doInBackground starts, so callbacks can arrive while the
            // wait loop is running.
            registerToListenData2();
            // Start and End capturing events skip this preference call; every other event makes it
            // here and again in doInBackground.
            if (!"Passive Start Capturing".equalsIgnoreCase(eventName) && !"Passive End Capturing".equalsIgnoreCase(eventName)) {
                PassivePreferences.getInstance(context).isRapidPassiveEnable();
            }

        } catch (Exception e) {
            SdkLogger.error(tag, "Exception in onPreExecute() : " + e.getMessage());
        }
    }

    /**
     * Listeners are registered only when the retry mechanism applies to this event. Otherwise
     * stopRequested stays false and the record is written in doInBackground without waiting.
     */
    private void registerToListenData2() {
        try {
            // The cell location reset and the telephony listener start run for every event, even
            // when no callback is registered below.
            new DeviceInfoCollector(context).resetCellLocation2();
            new DeviceInfoCollector(context).startTelephonyListener();
            boolean retryInCaseOfFailure = CaptureController.getInstance().isRetryMechanismApplicable2(eventName);
            if (retryInCaseOfFailure) {
                // Clears the count and the flag before any callback is registered, so the
                // threshold of three counts only callbacks from this registration.
                signalCallbackCounter = 0;
                stopRequested = false;
                // Android 7 and above register with SimSignalManager, including per-SIM callbacks.
                // Older versions use DeviceInfoCollector and EventCallbackHelper. Each call has
                // its own try block, some also catching Error, so one failing registration does
                // not skip the rest.
                if (SdkAppHelper.getInstance(context).isAndroid7OrAbove()) {
                    try {
                        SimSignalManager.getInstance(context).registerCallback(this);
                    } catch (Exception e) {
                        app.device.SdkLogger.logError("b", "registerCallBackForAndroid10() Exception : " + e.getMessage());
                    } catch (Error e) {
                        app.device.SdkLogger.logError("b", "registerCallBackForAndroid10() Error : " + e.getMessage());
                    }
                    try {
                        SimSignalManager.getInstance(context).registerCallbackForPrimary();
                    } catch (Exception e) {
                        app.device.SdkLogger.logError("b", "registerCallbackForPrimary() Exception : " + e.getMessage());
                    } catch (Error e) {
                        app.device.SdkLogger.logError("b", "registerCallbackForPrimary() Error : " + e.getMessage());
                    }
                    try {
                        SimSignalManager.getInstance(context).registerCallbackForSecondary();
                    } catch (Exception e) {
                        app.device.SdkLogger.logError("b", "registerCallbackForSecondary() Exception : " + e.getMessage());
                    } catch (Error e) {
                        app.device.SdkLogger.logError("b", "registerCallbackForSecondary() Error : " + e.getMessage());
                    }
                    try {
                        // Requests parameters for the primary and secondary SIMs. A failure is
                        // only logged.
                        SimSignalManager.getInstance(context).requestPrimarySimParams();
                    } catch (Exception e) {
                        app.device.SdkLogger.logError("b", "Exception: in getParamsForPrimarySim() : " + e.getMessage());
                    }
                    try {
                        SimSignalManager.getInstance(context).requestSecondarySimParams();
                    } catch (Exception e) {
                        app.device.SdkLogger.logError("b", "Exception: in getParamsForSecondarySim() : " + e.getMessage());
                    }
                } else {
                    new DeviceInfoCollector(context).registerCallBack2(this);
                    try {
                        EventCallbackHelper.getInstance(context.getApplicationContext()).startListening();
                    } catch (Exception e) {
                        app.device.SdkLogger.logError("b", "listenSignalStrength() Exception: " + e.getMessage());
                    } catch (Error e) {
                        app.device.SdkLogger.logError("b", "listenSignalStrength() Error: " + e.getMessage());
                    }
                }
            }
        } catch (Exception e) {
            SdkLogger.error(tag, "Exception in registerToListenData() : " + e.getMessage());
        }
    }

    @Override
    public void onPostExecute(Void unused) {
        try {
            // Listeners are removed according to the same version check used for registration,
            // before the fallback capture below runs.
            if (SdkAppHelper.getInstance(context).isAndroid7OrAbove()) {
                try {
                    SimSignalManager.getInstance(context).unregisterCallback(this);
                } catch (Exception e) {
                    app.device.SdkLogger.logError("b", "unregisterCallBackForAndroid10() Exception : " + e.getMessage());
                } catch (Error e) {
                    app.device.SdkLogger.logError("b", "unregisterCallBackForAndroid10() Error : " + e.getMessage());
                }
            } else {
                new DeviceInfoCollector(context).stopSignalListener();
            }

            // Fallback path. For example, if only two callbacks arrived within the 10 s wait, or
            // the retry mechanism did not apply, stopRequested is still false and the record is
            // written here.
            if (!stopRequested) {
                SdkLogger.info(tag, "Going to start capturing of Passive data : " + commonParams);
                continueCapturing2();
            } else {
                SdkLogger.debug(tag, "Passive data capturing is Continued 3");
            }

            PassivePreferences.getInstance(context).isRapidPassiveEnable();

            // Stores the event name as the previous requester for its pair of screen events or
            // airplane-mode events.
            if ("Screen Off capturing".equalsIgnoreCase(eventName) || "Screen On capturing".equalsIgnoreCase(eventName)) {
                PassivePreferences.getInstance(context).setPreviousRequesterForScreenOffCapturing(eventName);
            }

            if ("Airplane Mode".equalsIgnoreCase(eventName) || "Aeroplane Mode OFF".equalsIgnoreCase(eventName)) {
                PassivePreferences.getInstance(context).setPreviousRequesterForAirplaneMode(eventName);
            }

            // Stops the indoor/outdoor sensors under the same Play Services condition that
            // continueCapturing2 uses before capturing that data.
            if (SdkAppHelper.getInstance(context).isGooglePlayServicesAvailable2()) {
                IndoorOutdoorDetector.getInstance(context).stopAllSensors();
            }

        } catch (Exception e) {
            SdkLogger.error(tag, "Exception in onPostExecute() : " + e.getMessage());
        }
    }

    @Override
    public Void doInBackground(Void... unused) {
        try {
            // Without the retry mechanism this returns at once, and onPostExecute writes the
            // record.
            if (CaptureController.getInstance().isRetryMechanismApplicable2(eventName)) {
                if (networkData != null) {
                    SdkLogger.debug(tag, "doInBackground, NetworkData is : " + networkData.toString());
                } else {
                    SdkLogger.debug(tag, "doInBackground, NetworkData is not initialized");
                }
                // tempTime is refreshed only while still waiting. With a 100 ms sleep per pass,
                // the loop makes about 100 passes before more than 10000 ms have elapsed, unless
                // stopRequested ends it sooner.
                long tempTime = System.currentTimeMillis();
                long startTime = tempTime;
                // Wait up to 10 seconds for the signal callbacks to finish the capture
                while ((tempTime - startTime) <= 10000L) {
                    if (stopRequested) {
                        SdkLogger.debug(tag, "doInBackground, Breaking while loop");
                        break;
                    } else {
                        tempTime = System.currentTimeMillis();
                    }

                    try {
                        Thread.sleep(100L);
                    } catch (InterruptedException ex) {
                        // Restores the interrupt status, which is cleared when
                        // InterruptedException is thrown.
                        Thread.currentThread().interrupt();
                        SdkLogger.error(tag, "Exception: CapturePassiveData() :" + ex.getMessage());
                    }
                }
            }
        } catch (Exception ex) {
            if (ex instanceof InterruptedException) {
                Thread.currentThread().interrupt();
            }
            SdkLogger.error(tag, "Exception in doInBackground() : " + ex.getMessage());
        }
        return null;
    }

    @Override
    public void onSignalStrengthsChanged(SdkSignalParameters sdkSignalParameters) {
        try {
            SdkLogger.debug(tag, "onSignalStrengthsChanged() signalCallbackCounter: " + signalCallbackCounter);
            // The counter is incremented before handling, so the update carried by the third
            // callback is already stored when the capture runs. For example, the counts go 1, 2,
            // 3, and on 3 the update is handled, then the record is written.
            signalCallbackCounter++;
            handleSignalStrengthChanged(sdkSignalParameters);
            if (signalCallbackCounter >= 3) {
                // Any callback after the threshold also reaches this branch, but finds
                // stopRequested already set and does not write again.
                new DeviceInfoCollector(context).stopSignalListener();
                if (!stopRequested) {
                    continueCapturing2();
                }
            }
        } catch (Exception ex) {
            SdkLogger.error(tag, "Exception in onSignalStrengthsChanged() : " + ex.getMessage());
        }
    }

    /**
     * Left empty: only strength changes and common parameters feed this capture.
     */
    @Override
    public void onSignalParameters(SdkSignalParameters sdkSignalParameters) {

    }

    public void continueCapturing2() {
        try {
            // Set before collecting. This ends the wait loop in doInBackground, and any callback
            // arriving during collection sees that a capture has started and does not start
            // another.
            stopRequested = true;
            // Null if collection throws. The null is still passed to the steps below.
            PassiveDataRecord data = collectPassiveData2();
            new DeviceInfoCollector(context).resetCellLocation2();

            if (SdkAppHelper.getInstance(context).isGooglePlayServicesAvailable2()) {
                CaptureController.getInstance().captureIndoorOutdoorData2(data, context);
            }

            SdkLogger.debug(tag, "continueCapturing, PassiveData data are : " + data);
            // Data usage is cleared before the record is checked against previous signal values
            // and written to file under the event name.
            PassivePreferences.getInstance(context).clearDataUsage(null);

            PassiveDataBuilder.getInstance(context).checkSignalValueChanging(data, networkType);
            CaptureController.getInstance().writeDataIntoFile2(context, networkType, eventName, data);
        } catch (Exception ex) {
            SdkLogger.error(tag, "Exception in continueCapturing() : " + ex.getMessage());
        }
    }

    private PassiveDataRecord collectPassiveData2() {
        try {
            SdkLogger.debug(tag, "Collecting Passive Data : " + commonParams);
            // No common-parameter callback was stored. Falls back to the parameters held by
            // SimSignalManager, which become null if reading them throws, and builds signal values
            // from them.
            if (commonParams == null) {
                CommonParameters parameters;
                try {
                    parameters = SimSignalManager.getInstance(context).commonParameters;
                } catch (Exception e) {
                    app.device.SdkLogger.logError("b", "Exception in getCommonParameters : " + e.getMessage());
                    parameters = null;
                } catch (Error e) {
                    app.device.SdkLogger.logError("b", "Error: getCommonParameters() :" + e.getMessage());
                    parameters = null;
                }
                commonParams = parameters;
                signalParams = PassiveDataBuilder.getInstance(context).buildSdkSignalParameters(commonParams, null);
            }

            // Each snapshot is passed to PassiveDataBuilder and replaced by its return value. The
            // network holder comes first because the neighbour capture takes it as input.
            networkParamHolder = PassiveDataBuilder.getInstance(context).initializePreviousNetworkParams2(networkParamHolder, dataSubId, networkType, eventName, commonParams, networkData, null);
            lastSignalParams = PassiveDataBuilder.getInstance(context).initializePreviousSignalParams2(lastSignalParams, signalParams);
            neighbourParams = PassiveDataBuilder.getInstance(context).captureNeighbourInfo3(neighbourParams, networkParamHolder, networkType);
            // Runs before the record is built, so a device-combination change is handled during
            // this capture.
            manageCombinationOfDeviceRegistration();

            // The record combines the chosen snapshots with the constructor's subId, event name,
            // location and network data, plus networkType, which a callback may have changed.
            return PassiveDataBuilder.getInstance(context).collectPassiveData3(lastSignalParams, networkParamHolder, neighbourParams, dataSubId, networkType, eventName, location, networkData);
        } catch (Exception e) {
            SdkLogger.error(tag, "Exception in collectPassiveData() : " + e.getMessage());
        }
        // Reached only when a step above throws.
        return null;
    }

    private void manageCombinationOfDeviceRegistration() {
        try {
            // Acts only after the parent application has started the service manually and the
            // package-name check passes.
            if (PassivePreferences.getInstance(context).isServiceStartedManually()) {
                if(SdkAppHelper.getInstance(context).isPackageNameNv(context)) {
                    String currentCombination = new DeviceInfoCollector(context).getCurrentCombination();
                    String previousCombination;
                    try {
                        previousCombination = DeviceInfoDBHelper.getInstance(context).getPreviousCombination2();
                    } catch (Exception e) {
                        app.device.SdkLogger.logError("b", "Exception: getPreviousCombination() :" + e.getMessage());
                        previousCombination = null;
                    } catch (Error e) {
                        app.device.SdkLogger.logError("b", "Error: getPreviousCombination() :" + e.getMessage());
                        previousCombination = null;
                    }
                    SdkLogger.debug(tag, "manageCombinationOfDeviceRegistration, " + "CurrentCombination : " + currentCombination + ", PreviousCombination : " + previousCombination);

                    // If either combination is unknown, only a known current combination is stored
                    // and nothing is deleted. Equal combinations, compared ignoring case, leave
                    // everything unchanged.
                    if (currentCombination == null || previousCombination == null) {
                        if (currentCombination != null) {
                            new DeviceInfoCollector(context).setDeviceCombination(currentCombination);
                        }
                    } else if (!currentCombination.equalsIgnoreCase(previousCombination)) {
                        // Example: stored "A" and current "B" delete the rows without a device,
                        // store "B", and may clear the device id as described below.
                        PassiveDbHelper.getInstance(context).deleteRowWhenDeviceNull();
                        new DeviceInfoCollector(context).setDeviceCombination(currentCombination);

                        String deviceId = SdkServerConfigurationHelper.getInstance(context).getDeviceIdFromAndroidId();
                        // The device id is cleared only when the helper returned the text "false"
                        // and the SDK level is 28 or lower.
                        if (deviceId != null && deviceId.equalsIgnoreCase("false")) {
                            SdkLogger.info(tag, "CapturePassiveData: " + "Current combination changed, removing Device ID from Preference");
                            if (Build.VERSION.SDK_INT <= 28) {
                                PassivePreferences preferences = PassivePreferences.getInstance(context);
                                CharSequence storageFolderName = SettingsConstants.storageFolderName;
                                preferences.setDeviceId(context, null);
                            }
                        }
                    }
                }
            } else {
                SdkLogger.info(tag, "Service starter event not received form parent application yet");
            }
        } catch (Exception ex) {
            SdkLogger.error(tag, "Exception in manageCombinationOfDeviceRegistration : " + ex.getMessage());
        }
    }

    /**
     * Synchronized so that updates from the different callback paths to the three shared snapshot
     * fields happen one at a time.
     */
    private synchronized void handleSignalStrengthChanged(SdkSignalParameters sdkSignalParameters) {
        try {
            SdkNetworkParamHolder networkParamHolder;
            // Android 7 and above capture network parameters with per-SIM data and the stored
            // commonParams. Older versions use the plain capture.
            if (SdkAppHelper.getInstance(context).isAndroid7OrAbove()) {
                networkParamHolder = PassiveDataCapture.captureNetworkParamsWithSims(context, dataSubId, networkType, eventName, commonParams, networkData, null);
            } else {
                networkParamHolder = PassiveDataCapture.captureNetworkParams2(context, dataSubId, networkType, eventName, networkData);
            }

            NeighbourInfoParams neighbourInfo;
            if (networkParamHolder != null) {
                Integer nrMncPrimary;
                try {
                    // Two Integer values are read from the holder for the neighbour capture. Each
                    // becomes null if its lookup throws, and both are null when no holder was
                    // captured.
                    nrMncPrimary = SdkNetworkParamHelper.getInstance(context).getNeighborPciFromHolder(networkParamHolder);
                } catch (Exception e) {
                    app.device.SdkLogger.logError("b", "Exception in getPCIForDataSubId(): " + e.getMessage());
                    nrMncPrimary = null;
                }
                Integer mcc = null;
                try {
                    mcc = SdkNetworkParamHelper.getInstance(context).getNeighborPci(networkParamHolder);
                } catch (Exception e) {
                    app.device.SdkLogger.logError("b", "Exception in getMNCForDataSubId(): " + e.getMessage());
                }
                neighbourInfo = new DeviceInfoCollector(context).captureNeighbourInfo4(context, networkType, nrMncPrimary, mcc);
            } else {
                neighbourInfo = new DeviceInfoCollector(context).captureNeighbourInfo4(context, networkType, null, null);
            }

            // The first non-null holder is adopted along with its neighbours and signal values.
            // After that, all three are replaced only when both neighbour lists exist and
            // PassiveDataBuilder reports an update, so the stored signal values always come from
            // the same callback as the holder and neighbours.
            if (neighbourParams == null && networkParamHolder != null) {
                neighbourParams = neighbourInfo;
                this.networkParamHolder = networkParamHolder;
                lastSignalParams = sdkSignalParameters;
            } else if (neighbourParams != null && neighbourParams.getNeighbourCellHolders() != null && neighbourInfo.getNeighbourCellHolders() != null) {
                if (PassiveDataBuilder.getInstance(context).isNeighbourUpdated2(neighbourParams, neighbourInfo, networkParamHolder)) {
                    neighbourParams = neighbourInfo;
                    this.networkParamHolder = networkParamHolder;
                    lastSignalParams = sdkSignalParameters;
                    SdkLogger.debug(tag, "update Counter" + signalCallbackCounter + " old " + neighbourParams.getNeighbourCellHolders().size() + " New " + neighbourInfo.getNeighbourCellHolders().size());
                }
            }

            // Below Android 7 the signal listener is restarted after each handled update.
            // onSignalStrengthsChanged stops it once the count reaches 3.
            if (SdkAppHelper.getInstance(context).isBelowAndroid7()) {
                new DeviceInfoCollector(context).startSignalListener();
            }

        } catch (Exception ex) {
            SdkLogger.error(tag, "Exception in handleOnSignalStrengthChanged() : " + ex.getMessage());
        }
    }

    @Override
    public void onCommonParameters(CommonParameters commonParameters) {
        try {
            SdkLogger.debug(tag, "callBackToAppForBothSimParams called");
            // Stored even when null, in which case collectPassiveData2 later falls back to
            // SimSignalManager.
            this.commonParams = commonParameters;
            // For these three events the caller's network type is kept. For all others it is
            // refreshed from the global network type.
            if (!"Network Switch".equalsIgnoreCase(eventName) && !"No Coverage".equalsIgnoreCase(eventName) && !"Airplane Mode".equalsIgnoreCase(eventName)) {
                String networkType;
                try {
                    networkType = SdkNetworkHelper.getInstance(context).getGlobalNetworkType();
                } catch (Exception e) {
                    app.device.SdkLogger.logError("b", "Exception: getNetWorkType() :" + e.getMessage());
                    networkType = null;
                } catch (Error e) {
                    app.device.SdkLogger.logError("b", "Error: getNetWorkType() :" + e.getMessage());
                    networkType = null;
                }
                this.networkType = networkType;
            }
            SdkLogger.debug(tag, "callBackToAppForBothSimParams Network type is : " + networkType);

            if (commonParameters != null) {
                SdkLogger.info(tag, "callBackToAppForBothSimParams : All common parameters are : " + commonParameters.toString());
                SdkLogger.debug(tag, "callBackToAppForBothSimParams() signalCallbackCounter : " + signalCallbackCounter);
                // Shares the threshold with onSignalStrengthsChanged. For example, two
                // signal-strength callbacks plus one common-parameter callback also reach 3.
                signalCallbackCounter++;
                signalParams = PassiveDataBuilder.getInstance(context).buildSdkSignalParameters(commonParameters, null);
                handleSignalStrengthChanged(signalParams);

                if (signalCallbackCounter >= 3) {
                    try {
                        // Unregisters on reaching the threshold. Any later call that still arrives
                        // increments the counter but finds stopRequested set.
                        SimSignalManager.getInstance(context).unregisterCallback(this);
                    } catch (Exception e) {
                        app.device.SdkLogger.logError("b", "unregisterCallBackForAndroid10() Exception : " + e.getMessage());
                    } catch (Error e) {
                        app.device.SdkLogger.logError("b", "unregisterCallBackForAndroid10() Error : " + e.getMessage());
                    }
                    if (!stopRequested) {
                        continueCapturing2();
                    } else {
                        SdkLogger.debug(tag, "Passive data capturing is Continued 2");
                    }
                }
            }
        } catch (Exception e) {
            SdkLogger.error(tag, "Exception in callBackToAppForBothSimParams : " + e.getMessage());
        }
    }
}
