/*
 * Produces a coarse signal quality label for the default data SIM and delivers it to one
 * app-supplied NetworkSignalParamCallBack. registerCallBack stores that callback and, depending on
 * SdkAppHelper.isAndroid7OrAbove(), takes one of two routes. One route registers with
 * SimSignalManager and requests both SIMs' parameters, answered through onCommonParameters. The
 * other registers with DeviceInfoCollector and starts signal strength listening, answered through
 * onSignalStrengthsChanged. Each handler first unregisters its listener, copies the data SIM's
 * readings into a NetworkSignalParamHolder, takes the network type from SdkNetworkHelper and
 * classifies it with getSignalStrengthLevel. The callback field is set only by registerCallBack,
 * so without that call labels are computed but never delivered.
 */
package com.welvador.passivesdk.capture;

import android.content.Context;

import callback.SignalCallback;
import com.welvador.callback.NetworkSignalParamCallBack;
import com.welvador.nvcore.android10.commonsim.model.CommonParameters;
import com.welvador.nvcore.android10.commonsim.model.DataCollectionCallBack;
import com.welvador.nvcore.android10.primarysim.model.PrimarySimSignalParameters;
import com.welvador.nvcore.android10.secondarysim.model.SecondarySimSignalParameters;
import com.welvador.nvcore.bean.SdkSignalParameters;
import com.welvador.passivesdk.holders.NetworkSignalParamHolder;
import com.welvador.passivesdk.settings.SettingsConstants;
import com.welvador.passivesdk.service.SdkLogger;
import app.device.DeviceInfoCollector;
import speedtest.ErrorLogger;
import app.network.SdkNetworkHelper;
import signal.EventCallbackHelper;
import app.network.info.SimSignalManager;

/**
 * Implements both listener interfaces so the same object can be handed to SimSignalManager and to
 * DeviceInfoCollector.
 */
public class NetworkSignalReporter implements SettingsConstants, SignalCallback, DataCollectionCallBack {

    private String tag = "h";
    private Context context;
    /**
     * Single shared instance, created on the first getInstance call; it holds the context passed
     * on that first call.
     */
    private static NetworkSignalReporter instance;
    /**
     * Receiver of every computed label. It is replaced on each registerCallBack call and is null
     * until then, in which case labels are dropped.
     */
    private NetworkSignalParamCallBack callback;


    private NetworkSignalReporter(Context context) {
        this.context = context;
    }

    /**
     * Lazily creates the singleton; later calls ignore their context argument and return the
     * existing object.
     */
    public static NetworkSignalReporter getInstance(Context context) {
        if (instance == null) {
            instance = new NetworkSignalReporter(context);
        }
        return instance;
    }

    /**
     * Synchronized so concurrent registrations do not interleave. The callback is stored before
     * any listener is registered, so a result arriving during registration already has a target.
     */
    public synchronized void registerCallBack(NetworkSignalParamCallBack callBack) {
        try {
            this.callback = callBack;

            // Each step in this branch has its own try, so one failing call, even one throwing an
            // Error, does not stop the later registrations and requests; failures are only logged.
            if (SdkAppHelper.getInstance(context).isAndroid7OrAbove()) { //getting sim signal structure for Android 10 or above.
                try {
                    // Registers this object with SimSignalManager; onCommonParameters removes this
                    // same registration when it runs.
                    SimSignalManager.getInstance(context).registerCallback(this);
                } catch (Exception ex) {
                    app.device.SdkLogger.logError("b", "registerCallBackForAndroid10() Exception : " + ex.getMessage());
                } catch (Error er) {
                    app.device.SdkLogger.logError("b", "registerCallBackForAndroid10() Error : " + er.getMessage());
                }
                try {
                    // Per-SIM registrations follow, each logged separately, so a failure on one
                    // SIM does not prevent the other from being set up.
                    SimSignalManager.getInstance(context).registerCallbackForPrimary();
                } catch (Exception ex) {
                    app.device.SdkLogger.logError("b", "registerCallbackForPrimary() Exception : " + ex.getMessage());
                } catch (Error er) {
                    app.device.SdkLogger.logError("b", "registerCallbackForPrimary() Error : " + er.getMessage());
                }
                try {
                    SimSignalManager.getInstance(context).registerCallbackForSecondary();
                } catch (Exception ex) {
                    app.device.SdkLogger.logError("b", "registerCallbackForSecondary() Exception : " + ex.getMessage());
                } catch (Error er) {
                    app.device.SdkLogger.logError("b", "registerCallbackForSecondary() Error : " + er.getMessage());
                }
                // Requests the readings for each SIM. Unlike the registrations above, these catch
                // only Exception, and the outer catch does too, so an Error thrown by either
                // request leaves this method.
                try {
                    SimSignalManager.getInstance(context).requestPrimarySimParams();
                } catch (Exception ex) {
                    app.device.SdkLogger.logError("b", "Exception: in getParamsForPrimarySim() : " + ex.getMessage());
                }
                try {
                    SimSignalManager.getInstance(context).requestSecondarySimParams();
                } catch (Exception ex) {
                    app.device.SdkLogger.logError("b", "Exception: in getParamsForSecondarySim() : " + ex.getMessage());
                }
            } else {
                // Other route: DeviceInfoCollector gets this object as its callback, and listening
                // is started through EventCallbackHelper on the application context.
                // onSignalStrengthsChanged later unregisters from DeviceInfoCollector.
                new DeviceInfoCollector(context).registerCallBack2(this);
                try {
                    EventCallbackHelper.getInstance(context.getApplicationContext()).listenSignalStrength();
                } catch (Exception ex) {
                    app.device.SdkLogger.logError("b", "listenSignalStrength() Exception: " + ex.getMessage());
                } catch (Error er) {
                    app.device.SdkLogger.logError("b", "listenSignalStrength() Error: " + er.getMessage());
                }
            }
        } catch (Exception ex) {
            SdkLogger.error(tag, "Exception in getSignalStrengthQualityInfo() : " + ex.getMessage());
        }
    }

    /**
     * Builds a holder from whichever SIM currently carries data. The string "PRIMARY_SIM", in any
     * case, picks the primary SIM; every other value, including null, picks the secondary. If the
     * lookup throws, the holder is returned with no fields set by this method.
     */
    private NetworkSignalParamHolder createHolder(CommonParameters commonParameters) {
        NetworkSignalParamHolder holder = new NetworkSignalParamHolder();
        try {
            String dataSubId = SimSignalManager.getInstance(context).getDefaultDataSimString();
            if ("PRIMARY_SIM".equalsIgnoreCase(dataSubId)) {
                fillPrimarySimParams(commonParameters, holder);
            } else {
                fillSecondarySimParams(commonParameters, holder);
            }

        } catch (Exception ex) {
            // The logging call itself is guarded, with ErrorLogger as the fallback if SdkLogger
            // throws.
            try {
                SdkLogger.error(tag, "Exception in getSdkSignalParametersFromCommonData : " + ex.getMessage());
            } catch (Exception ex1) {
                ErrorLogger.logException(ex1,
                        new StringBuilder("Exception in getNetworkAndSignalParametersFromCommonData : "),
                        tag);
            }
        }
        return holder;
    }

    /**
     * Copies the twelve measurements of the primary SIM unchanged into the holder. A null
     * parameters object, primary SIM entry or signal entry leaves the holder as it was.
     */
    private void fillPrimarySimParams(CommonParameters commonParameters, NetworkSignalParamHolder holder) {
        try {
            if (commonParameters != null && commonParameters.getPrimarySimParameters() != null) {
                PrimarySimSignalParameters signalParams = commonParameters.getPrimarySimParameters().getPrimarySimSignalParameters();

                if (signalParams != null) {
                    holder.setNrRsrp(signalParams.getNrRsrp());
                    holder.setNrRsrq(signalParams.getNrRsrq());
                    holder.setNrSinr(signalParams.getNrSinr());
                    holder.setRsrp(signalParams.getRsrp());
                    holder.setRsrq(signalParams.getRsrq());
                    holder.setRssi(signalParams.getRssi());
                    holder.setSinr(signalParams.getSinr());
                    holder.setRscp(signalParams.getRscp());
                    holder.setEcNo(signalParams.getEcNo());
                    holder.setEcIo(signalParams.getEcIo());
                    holder.setRxLevel(signalParams.getRxLevel());
                    holder.setRxquality(signalParams.getRxquality());
                }
            }
        } catch (Exception ex) {
            ErrorLogger.logException(ex,
                    new StringBuilder("Exception in getSdkSignalParametersFromCommonData for primary sim : "),
                    tag);
        }
    }

    /**
     * Same copy from the secondary SIM. The holder uses the same setters for both SIMs, so
     * getSignalStrengthLevel reads one set of fields whichever SIM was chosen.
     */
    private void fillSecondarySimParams(CommonParameters commonParameters, NetworkSignalParamHolder holder) {

        try {
            if (commonParameters != null && commonParameters.getSecondarySimParameters() != null) {
                SecondarySimSignalParameters signalParams = commonParameters.getSecondarySimParameters().getSecondarySimSignalParameters();

                if (signalParams != null) {
                    holder.setNrRsrp(signalParams.getNrRsrp());
                    holder.setNrRsrq(signalParams.getNrRsrq());
                    holder.setNrSinr(signalParams.getNrSinr());
                    holder.setRsrp(signalParams.getRsrp());
                    holder.setRsrq(signalParams.getRsrq());
                    holder.setRssi(signalParams.getRssi());
                    holder.setSinr(signalParams.getSinr());
                    holder.setRscp(signalParams.getRscp());
                    holder.setEcNo(signalParams.getEcNo());
                    holder.setEcIo(signalParams.getEcIo());
                    holder.setRxLevel(signalParams.getRxLevel());
                    holder.setRxquality(signalParams.getRxquality());
                }
            }

        } catch (Exception ex) {
            ErrorLogger.logException(ex,
                    new StringBuilder("Exception in getSdkSignalParametersFromCommonData for secondary sim : "),
                    tag);
        }
    }

    /**
     * Maps a network type and its main measurement to a label, matching the type while ignoring
     * case. 5G and WiFi give "NA"; LTE uses RSRP, 3G uses RSCP and 2G uses RxLevel. A null or
     * unlisted type, a missing measurement, or an exception while reading it leaves "No Network".
     */
    private String getSignalStrengthLevel(String networkType, NetworkSignalParamHolder sdkNetworkAndSignalParamHelper) {

        String type = "No Network";

        if (networkType != null) {
            try {
                if ("5G".equalsIgnoreCase(networkType)) {
                    return "NA";
                } else if ("LTE".equalsIgnoreCase(networkType)) {

                    try {
                        Integer rsrp = sdkNetworkAndSignalParamHelper.getRsrp();
                        if (rsrp != null) {
                            // Boundaries are inclusive at the bad end: RSRP of -115 or lower is
                            // "Bad", -114 to -105 is "Average", and above -105 is "Good". For
                            // example, -110 gives "Average" and -100 gives "Good".
                            if (rsrp <= -115) {
                                type = "Bad";
                            } else if (rsrp <= -105) {
                                type = "Average";
                            } else {
                                type = "Good";
                            }
                        }
                    } catch (Exception ex) {
                        SdkLogger.error(tag, "Exception in signalStrengthInfoForLTE : " + ex.getMessage());
                    }
                    return type;

                } else if ("3G".equalsIgnoreCase(networkType)) {

                    try {
                        Integer rscp = sdkNetworkAndSignalParamHelper.getRscp();
                        if (rscp != null) {
                            // RSCP of -102 or lower is "Bad", -101 to -85 is "Average", and above
                            // -85 is "Good"; for example, -90 gives "Average".
                            if (rscp <= -102) {
                                type = "Bad";
                            } else if (rscp <= -85) {
                                type = "Average";
                            } else {
                                type = "Good";
                            }
                        }
                    } catch (Exception ex) {
                        SdkLogger.error(tag, "Exception in signalStrengthInfoFor3G : " + ex.getMessage());
                    }
                    return type;

                } else if ("2G".equalsIgnoreCase(networkType)) {

                    try {
                        Integer rxLevel = sdkNetworkAndSignalParamHelper.getRxLevel();
                        if (rxLevel != null) {
                            // RxLevel of -98 or lower is "Bad", -97 to -75 is "Average", and above
                            // -75 is "Good"; for example, -80 gives "Average".
                            if (rxLevel <= -98) {
                                type = "Bad";
                            } else if (rxLevel <= -75) {
                                type = "Average";
                            } else {
                                type = "Good";
                            }
                        }
                    } catch (Exception ex) {
                        SdkLogger.error(tag, "Exception in signalStrengthInfoFor2G : " + ex.getMessage());
                    }
                    return type;

                } else if ("WiFi".equalsIgnoreCase(networkType)) {
                    return "NA";
                }
            } catch (Exception ex) {
                ErrorLogger.logException(ex,
                        new StringBuilder("Exception in getSignalStrengthInfo : "), tag);
            }
        }

        // Reached for a null type, for an unlisted type such as "4G", or after an exception
        // outside the per-type blocks; the value is then still "No Network".
        return type;
    }

    /**
     * Result handler for the SimSignalManager route.
     */
    @Override
    public void onCommonParameters(CommonParameters commonParameters) {
        try {

            try {
                // Removes this object's SimSignalManager registration before any processing, so
                // the removal happens even if the work below fails.
                SimSignalManager.getInstance(context).unregisterCallback(this);
            } catch (Exception ex) {
                app.device.SdkLogger.logError("b", "unregisterCallBackForAndroid10() Exception : " + ex.getMessage());
            } catch (Error er) {
                app.device.SdkLogger.logError("b", "unregisterCallBackForAndroid10() Error : " + er.getMessage());
            }
            // The holder is filled from the data SIM first, independently of the network type
            // chosen next.
            NetworkSignalParamHolder holder = createHolder(commonParameters);
            // Read again for the secondary SIM check below; this is the same lookup createHolder
            // used to pick the SIM.
            String defSim = SimSignalManager.getInstance(context).getDefaultDataSimString();
            String networkType = null;
            try {
                networkType = SdkNetworkHelper.getInstance(context).getGlobalNetworkType();
            } catch (Exception ex) {
                app.device.SdkLogger.logError("b", "Exception: getNetWorkType() :" + ex.getMessage());
            } catch (Error er) {
                app.device.SdkLogger.logError("b", "Error: getNetWorkType() :" + er.getMessage());
            }

            // The global type is replaced by the secondary SIM's own network type only when the
            // connection is not WiFi and SECONDARY_SIM carries data. A null global type also
            // passes the WiFi test. For example, global "LTE" with data on a secondary SIM
            // reporting "3G" is classified with the 3G thresholds, using the secondary SIM's RSCP
            // from the holder.
            if (!"WiFi".equalsIgnoreCase(networkType)) {

                if ("SECONDARY_SIM".equalsIgnoreCase(defSim) && commonParameters != null && commonParameters.getSecondarySimParameters() != null) {
                    if (commonParameters.getSecondarySimParameters().getSecondarySimNetworkParameters() != null) {
                        networkType = commonParameters.getSecondarySimParameters().getSecondarySimNetworkParameters().getNetworkType();
                    }
                }
            }

            // From here the variable holds the label, not the network type.
            networkType = getSignalStrengthLevel(networkType, holder);
            // Without a registered callback the label is dropped.
            if (callback != null) {
                callback.onNetworkSignalQualityResponse(networkType);
            }
        } catch (Exception ex) {
            ErrorLogger.logException(ex,
                    new StringBuilder("Exception in callBackToAppForBothSimParams() : "), tag);
        }

    }


    /**
     * Result handler for the DeviceInfoCollector route. Unlike onCommonParameters, it uses the
     * global network type for either SIM.
     */
    @Override
    public void onSignalStrengthsChanged(SdkSignalParameters sdkSignalParameters) {
        // Unregistration happens before the holder is filled, so it happens even if filling fails.
        new DeviceInfoCollector(context).unregisterCallBack();
        NetworkSignalParamHolder holder = new NetworkSignalParamHolder();
        try {
            fillSdkSignalParams(sdkSignalParameters, holder);
        } catch (Exception ex) {
            ErrorLogger.logException(ex,
                    new StringBuilder("Exception in getNetworkAndSignalParametersForBelowNougat() : "),
                    tag);
        }
        // A failure here, whether Exception or Error, leaves networkType null, which
        // getSignalStrengthLevel turns into "No Network".
        String networkType = null;
        try {
            networkType = SdkNetworkHelper.getInstance(context).getGlobalNetworkType();
        } catch (Exception ex) {
            ErrorLogger.logException(ex, new StringBuilder("Exception: getNetWorkType() :"), "b");
        } catch (Error er) {
            ErrorLogger.logException(er,
                    new StringBuilder("Error: getNetWorkType() :"), "b");
        }
        networkType = getSignalStrengthLevel(networkType, holder);
        if (callback != null) {
            callback.onNetworkSignalQualityResponse(networkType);
        }
    }

    /**
     * In the layout that PassiveDataBuilder.buildSdkSignalParameters writes, one
     * SdkSignalParameters holds both SIMs. The primary SIM sits in the Sim1 NR fields and the
     * unprefixed fields; the other SIM sits in the Sim2 NR fields and the voice-prefixed fields.
     * This method copies one of those sets into the holder according to the default data SIM. A
     * null object leaves the holder empty.
     */
    private void fillSdkSignalParams(SdkSignalParameters sdkSignalParameters, NetworkSignalParamHolder holder) {
        if (sdkSignalParameters != null) {
            String defSim = SimSignalManager.getInstance(context).getDefaultDataSimString();
            if ("PRIMARY_SIM".equalsIgnoreCase(defSim)) {
                try {
                    holder.setNrRsrp(sdkSignalParameters.getNrRsrpSim1());
                    holder.setNrRsrq(sdkSignalParameters.getNrRsrqSim1());
                    holder.setNrSinr(sdkSignalParameters.getNrSinrSim1());
                    holder.setRsrp(sdkSignalParameters.getRsrp());
                    holder.setRsrq(sdkSignalParameters.getRsrq());
                    holder.setRssi(sdkSignalParameters.getRssi());
                    holder.setSinr(sdkSignalParameters.getSinr());
                    holder.setRscp(sdkSignalParameters.getRscp());
                    holder.setEcNo(sdkSignalParameters.getEcNo());
                    holder.setEcIo(sdkSignalParameters.getEcIo());
                    holder.setRxLevel(sdkSignalParameters.getRxLevel());
                    holder.setRxquality(sdkSignalParameters.getRxquality());
                } catch (Exception ex) {
                    ErrorLogger.logException(ex,
                            new StringBuilder("Exception in setPrimarySignalParametersForBelowNougat : "),
                            tag);
                }
            } else {
                // Any default data SIM value other than "PRIMARY_SIM", including null, takes this
                // branch and reads the Sim2 and voice-prefixed fields.
                try {
                    holder.setNrRsrp(sdkSignalParameters.getNrRsrpSim2());
                    holder.setNrRsrq(sdkSignalParameters.getNrRsrqSim2());
                    holder.setNrSinr(sdkSignalParameters.getNrSinrSim2());
                    holder.setRsrp(sdkSignalParameters.getVoiceRsrp());
                    holder.setRsrq(sdkSignalParameters.getVoiceRsrq());
                    holder.setRssi(sdkSignalParameters.getVoiceRssi());
                    holder.setSinr(sdkSignalParameters.getVoiceSinr());
                    holder.setRscp(sdkSignalParameters.getVoiceRscp());
                    holder.setEcNo(sdkSignalParameters.getVoiceEcNo());
                    holder.setEcIo(sdkSignalParameters.getVoiceEcIo());
                    holder.setRxLevel(sdkSignalParameters.getVoiceRxLevel());
                    holder.setRxquality(sdkSignalParameters.getVoiceRxquality());
                } catch (Exception ex) {
                    ErrorLogger.logException(ex,
                            new StringBuilder("Exception in setSecondarySignalParametersForBelowNougat : "),
                            tag);
                }
            }
        }
    }

    /**
     * No action for this callback; on this route only onSignalStrengthsChanged produces a label.
     */
    @Override
    public void onSignalParameters(SdkSignalParameters sdkSignalParameters) {
    }

}
