/*
 * Gathers one feedback record of radio, network, device, location, battery, Wi-Fi and throughput
 * readings, stores it as JSON through FeedbackStore and then asks a bound service callback to
 * upload it. uploadFeedbackData chooses how to start: on Wi-Fi it captures at once, on Android 7
 * and above it registers with SimSignalManager and waits for onCommonParameters, and below that it
 * waits for onSignalStrengthsChanged from DeviceInfoCollector. Each of these paths ends in
 * continueCapturing, which fills the identity fields and starts a CaptureTask unless the static
 * runningTask is still active. The task's background step calls captureData, which writes each
 * group of readings either into rcpFeedback through RcpFeedbackFiller when the device is
 * registered, or into feedBack through this class's set methods otherwise, and then calls
 * createJson. rcpFeedback, feedBack and responseCallback are read here but never assigned in this
 * class, so they must be assigned from outside before a capture runs.
 */
package app.feedback;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.text.TextUtils;

import app.analytics.QuadaRenHelper;

import asynctask.CoroutineTask;

import callback.SignalCallback;

import crypto.AesCipher;

import com.google.gson.Gson;
import com.welvador.callback.CommonServiceBinder;
import com.welvador.callback.SdkActiveLogging;
import com.welvador.feedback.holder.CallbackResponseMessage;
import com.welvador.feedback.holder.FeedBack;
import com.welvador.nvcore.android10.commonsim.model.CommonParameters;
import com.welvador.nvcore.android10.commonsim.model.DataCollectionCallBack;
import com.welvador.nvcore.android10.primarysim.model.PrimarySimNetworkParameters;
import com.welvador.nvcore.android10.primarysim.model.PrimarySimSignalParameters;
import com.welvador.nvcore.android10.secondarysim.model.SecondarySimNetworkParameters;
import com.welvador.nvcore.android10.secondarysim.model.SecondarySimSignalParameters;
import com.welvador.nvcore.bean.BatteryParams;
import com.welvador.nvcore.bean.DeviceParams;
import com.welvador.nvcore.bean.NeighbourInfoParams;
import com.welvador.nvcore.bean.SdkNetworkParamHolder;
import com.welvador.nvcore.bean.SdkSignalParameters;
import com.welvador.passivesdk.capture.PassiveDataCapture;
import com.welvador.passivesdk.capture.SdkAppHelper;
import com.welvador.passivesdk.capture.TrafficRateTracker;
import com.welvador.passivesdk.db.DeviceInfoDBHelper;
import com.welvador.passivesdk.holders.LocationParams;
import com.welvador.passivesdk.holders.ThroughputParams;
import com.welvador.passivesdk.holders.WifiParams;
import com.welvador.passivesdk.location.LocationTracker;
import com.welvador.passivesdk.preferences.PassivePreferences;
import com.welvador.rcp.holder.feedback.RcpFeedback;

import app.device.DeviceInfoCollector;
import app.device.NetworkStateManager;
import app.device.SdkLogger;

import feedback.FeedbackStore;

import app.network.SdkNetworkHelper;
import app.network.SdkNetworkParamHelper;

import feedback2.RcpFeedbackFiller;

import aidl.IRegisterCallback;

import signal.CellLocationHelper;

import app.network.info.SimSignalManager;

import sim.DualSimChecker;

/**
 * Implements both callback interfaces, so one object can be registered with DeviceInfoCollector
 * for signal strength and with SimSignalManager for both-SIM parameters. All capture state lives
 * in public instance fields that the callbacks, captureData and the inner CaptureTask share, plus
 * the static runningTask.
 */
public final class FeedbackCapturer implements SignalCallback, DataCollectionCallBack {
    /**
     * Created lazily by getInstance and kept afterwards, so its stored context is the one passed
     * on the first call.
     */
    public static FeedbackCapturer instance;

    /**
     * Guard for one capture at a time: set when continueCapturing starts a task, cleared by
     * onPostExecute and by sendCallBackResponse. continueCapturing refuses a new task while this
     * is non-null and reports itself active.
     */
    public static CaptureTask runningTask;
    /**
     * Latest both-SIM snapshot from onCommonParameters; captureData passes it to
     * getNetworkParameters on Android 7 and above. A Wi-Fi start skips the callback, so it then
     * holds whatever an earlier run left, possibly null.
     */
    public CommonParameters commonParameters;
    /**
     * Signal values extracted from commonParameters for the SIM named in simType. captureData
     * reads this only on Android 7 and above; it is null until onCommonParameters has run with
     * usable parameters.
     */
    public SdkSignalParameters signalParameters;
    /**
     * Most lookups in this class go through this stored context rather than the context arguments,
     * so the first context given to getInstance is the one that matters for them.
     */
    public Context context;
    /**
     * Record filled through RcpFeedbackFiller and serialised when the device is registered.
     */
    public RcpFeedback rcpFeedback;
    /**
     * Record filled through this class's set methods and serialised when the device is not
     * registered; each setter dereferences it, so a null value makes that setter log an exception
     * and copy nothing.
     */
    public FeedBack feedBack;
    /**
     * Receives the JSON failure message built in sendCallBackResponse; a null value makes that
     * call throw, which is logged there.
     */
    public com.welvador.callback.DataCollectionCallBack responseCallback;
    /**
     * Loaded from the KEY_FEEDBACK_DATA_ID preference and written back under the same key in
     * uploadFeedbackData.
     */
    public String feedbackDataId;
    /**
     * Default data SIM label. "PRIMARY_SIM" (any case) selects the primary branches;
     * "SECONDARY_SIM" selects the secondary SIM's data fields; any other value, including null,
     * sends the secondary SIM's readings to the voice and Sim2 fields.
     */
    public String simType;
    /**
     * Service callback fetched from CommonServiceBinder in onPostExecute after a successful
     * capture and asked to upload.
     */
    public IRegisterCallback registeredCallback;
    public String tag = FeedbackCapturer.class.getSimpleName();

    /**
     * Builds a network holder for the SIM named by simType and passes it, with a fresh empty
     * holder, to PassiveDataCapture.getCommonNetworkParameters2, returning that call's result. A
     * primary SIM, or a secondary SIM labelled SECONDARY_SIM, fills the plain and Sim1 fields; any
     * other label fills the voice and Sim2 fields. With null commonParameters the holder reaches
     * the final call empty. An exception inside a branch is logged and the holder keeps the fields
     * set before it.
     */
    public final SdkNetworkParamHolder getNetworkParameters(Context context, Long startTime, String networkType, CommonParameters commonParameters, String simType) {
        SdkNetworkParamHolder sdkNetworkParamHolder = new SdkNetworkParamHolder();
        if (commonParameters != null) {
            // equalsIgnoreCase on the literal tolerates a null simType, which counts as not
            // primary and takes the secondary branch.
            boolean isPrimarySim = "PRIMARY_SIM".equalsIgnoreCase(simType);
            // Label of the override network type: 3 maps to "Sub6", 4 keeps "MM Wave", anything else clears it
            String overrideNetworkType = "MM Wave";
            if (isPrimarySim) {
                try {
                    // A missing primary parameter set or network set leaves this branch's holder
                    // empty instead of failing.
                    if (commonParameters.getPrimarySimParameters() != null) {
                        PrimarySimNetworkParameters networkParam = commonParameters.getPrimarySimParameters().getPrimarySimNetworkParameters();
                        if (networkParam != null) {
                            sdkNetworkParamHolder.setMcc(networkParam.getMcc());
                            sdkNetworkParamHolder.setMnc(networkParam.getMnc());
                            sdkNetworkParamHolder.setOperatorName(networkParam.getOperatorName());
                            // When the device's global type is WiFi or NONE, that value replaces
                            // the SIM's network type; otherwise the SIM's own type is stored. For
                            // example, a global type of "WiFi" with a SIM reporting "LTE" stores
                            // "WiFi" here.
                            if (!"WiFi".equalsIgnoreCase(networkType) && !"NONE".equalsIgnoreCase(networkType)) {
                                sdkNetworkParamHolder.setNetworkType(networkParam.getNetworkType());
                            } else {
                                sdkNetworkParamHolder.setNetworkType(networkType);
                            }
                            // Provisional value: the 5G/LTE/WiFi subtype rule further down
                            // overwrites it in the cases it covers.
                            sdkNetworkParamHolder.setNetworkSubtype(networkParam.getNetworkSubtype());
                            sdkNetworkParamHolder.setCellId(networkParam.getCellId());
                            sdkNetworkParamHolder.setCgi(networkParam.getCgi());
                            sdkNetworkParamHolder.setPci(networkParam.getPci());
                            sdkNetworkParamHolder.setTac(networkParam.getTac());
                            sdkNetworkParamHolder.setLac(networkParam.getLac());
                            sdkNetworkParamHolder.setPsc(networkParam.getPsc());
                            sdkNetworkParamHolder.setEarfcn(networkParam.getEarfcn());
                            sdkNetworkParamHolder.setHomeMccSim1(networkParam.getHomeMccSim1());
                            sdkNetworkParamHolder.setHomeMncSim1(networkParam.getHomeMncSim1());
                            sdkNetworkParamHolder.setNrArfcnSim1(networkParam.getNrArfcn());
                            sdkNetworkParamHolder.setNrBandSim1(networkParam.getNrBand());
                            sdkNetworkParamHolder.setNrBeamIdSim1(networkParam.getNrBeamId());
                            sdkNetworkParamHolder.setNrCellIdSim1(networkParam.getNrCellId());
                            sdkNetworkParamHolder.setNrCgiSim1(networkParam.getNrCgi());
                            sdkNetworkParamHolder.setNrGnbSim1(networkParam.getNrGnb());
                            sdkNetworkParamHolder.setNrPciSim1(networkParam.getNrPci());
                            sdkNetworkParamHolder.setNrTacSim1(networkParam.getNrTac());
                            // The override label and site network type are written only on Android 11 and above.
                            // On older versions the holder keeps whatever the lines above set.
                            if (SdkAppHelper.getInstance(this.context).isAndroid11OrAbove()) {
                                Integer overrideType = networkParam.getOverrideNetworkType();
                                try {
                                    // An exception while getting the NetworkStateManager instance
                                    // lands in the catch below, which logs it and stores a null
                                    // override label.
                                    NetworkStateManager.getInstance(this.context);
                                    // Worked cases for the override type: 3 gives "Sub6"; 4 fails
                                    // both tests and keeps the initial "MM Wave"; null, 0 or 5
                                    // give null.
                                    if (overrideType != null && overrideType == 3) {
                                        overrideNetworkType = "Sub6";
                                    } else if (overrideType == null || overrideType != 4) {
                                        overrideNetworkType = null;
                                    }
                                } catch (Exception e) {
                                    SdkLogger.logError("b", "Exception in overrideNetworkTypeToString  " + e.getMessage());
                                    overrideNetworkType = null;
                                }
                                sdkNetworkParamHolder.setOverrideNetworkTypeSim1(overrideNetworkType);
                                // The raw site network type is stored as given, including null.
                                sdkNetworkParamHolder.setSiteNetworkTypeSim1(networkParam.getSiteNetworkType());
                            }
                            // Subtype rule: a "5G" network type gives "5G" only when the site network type equals
                            // 20, otherwise "LTE". "LTE" gives "LTE", and WiFi is used only when
                            // the SIM reports neither.
                            if ("5G".equalsIgnoreCase(networkParam.getNetworkType())) {
                                // The null check comes first because getSiteNetworkType returns an
                                // Integer, and comparing a null Integer with 20 would unbox it and
                                // throw.
                                if (networkParam.getSiteNetworkType() != null && networkParam.getSiteNetworkType() == 20) {
                                    sdkNetworkParamHolder.setNetworkSubtype("5G");
                                } else {
                                    sdkNetworkParamHolder.setNetworkSubtype("LTE");
                                }
                            } else if ("LTE".equalsIgnoreCase(networkParam.getNetworkType())) {
                                sdkNetworkParamHolder.setNetworkSubtype("LTE");
                            } else if ("WiFi".equalsIgnoreCase(networkType)) {
                                sdkNetworkParamHolder.setNetworkSubtype("WiFi");
                            }
                        }
                    }
                } catch (Exception e) {
                    // Logged and swallowed, so a partly filled holder still goes on to the common
                    // network step below.
                    SdkActiveLogging.e(tag, "Exception in setPrimarySimNetworkParameters() : " + e.getMessage());
                }
            } else {
                try {
                    // A missing secondary parameter set or network set leaves this branch's holder
                    // empty, just as on the primary side.
                    if (commonParameters.getSecondarySimParameters() != null) {
                        SecondarySimNetworkParameters networkParam = commonParameters.getSecondarySimParameters().getSecondarySimNetworkParameters();
                        if (networkParam != null) {
                            // Only a secondary SIM labelled as the data SIM writes the plain
                            // fields, through the same setters as the primary branch; any other
                            // label goes to the voice branch.
                            if ("SECONDARY_SIM".equalsIgnoreCase(simType)) {
                                sdkNetworkParamHolder.setMcc(networkParam.getMcc());
                                sdkNetworkParamHolder.setMnc(networkParam.getMnc());
                                sdkNetworkParamHolder.setOperatorName(networkParam.getOperatorName());
                                if (!"WiFi".equalsIgnoreCase(networkType) && !"NONE".equalsIgnoreCase(networkType)) {
                                    sdkNetworkParamHolder.setNetworkType(networkParam.getNetworkType());
                                } else {
                                    sdkNetworkParamHolder.setNetworkType(networkType);
                                }
                                sdkNetworkParamHolder.setNetworkSubtype(networkParam.getNetworkSubtype());
                                sdkNetworkParamHolder.setCellId(networkParam.getCellId());
                                sdkNetworkParamHolder.setCgi(networkParam.getCgi());
                                sdkNetworkParamHolder.setPci(networkParam.getPci());
                                sdkNetworkParamHolder.setTac(networkParam.getTac());
                                sdkNetworkParamHolder.setLac(networkParam.getLac());
                                sdkNetworkParamHolder.setPsc(networkParam.getPsc());
                                sdkNetworkParamHolder.setEarfcn(networkParam.getEarfcn());
                                sdkNetworkParamHolder.setHomeMccSim1(networkParam.getHomeMccSim1());
                                sdkNetworkParamHolder.setHomeMncSim1(networkParam.getHomeMncSim1());
                                sdkNetworkParamHolder.setNrArfcnSim1(networkParam.getNrArfcn());
                                sdkNetworkParamHolder.setNrBandSim1(networkParam.getNrBand());
                                sdkNetworkParamHolder.setNrBeamIdSim1(networkParam.getNrBeamId());
                                sdkNetworkParamHolder.setNrCellIdSim1(networkParam.getNrCellId());
                                sdkNetworkParamHolder.setNrCgiSim1(networkParam.getNrCgi());
                                sdkNetworkParamHolder.setNrGnbSim1(networkParam.getNrGnb());
                                sdkNetworkParamHolder.setNrPciSim1(networkParam.getNrPci());
                                sdkNetworkParamHolder.setNrTacSim1(networkParam.getNrTac());
                                // Same Android 11 gate and override mapping as the primary branch,
                                // and the result goes to the Sim1 fields here as well.
                                if (SdkAppHelper.getInstance(this.context).isAndroid11OrAbove()) {
                                    Integer overrideType = networkParam.getOverrideNetworkType();
                                    try {
                                        NetworkStateManager.getInstance(this.context);
                                        if (overrideType != null && overrideType == 3) {
                                            overrideNetworkType = "Sub6";
                                        } else if (overrideType == null || overrideType != 4) {
                                            overrideNetworkType = null;
                                        }
                                    } catch (Exception e) {
                                        SdkLogger.logError("b", "Exception in overrideNetworkTypeToString  " + e.getMessage());
                                        overrideNetworkType = null;
                                    }
                                    sdkNetworkParamHolder.setOverrideNetworkTypeSim1(overrideNetworkType);
                                    sdkNetworkParamHolder.setSiteNetworkTypeSim1(networkParam.getSiteNetworkType());
                                }
                                // Same subtype rule as the primary branch: "5G" with site type 20
                                // gives "5G", "5G" with any other or null site type gives "LTE".
                                if ("5G".equalsIgnoreCase(networkParam.getNetworkType())) {
                                    if (networkParam.getSiteNetworkType() != null && networkParam.getSiteNetworkType() == 20) {
                                        sdkNetworkParamHolder.setNetworkSubtype("5G");
                                    } else {
                                        sdkNetworkParamHolder.setNetworkSubtype("LTE");
                                    }
                                } else if ("LTE".equalsIgnoreCase(networkParam.getNetworkType())) {
                                    sdkNetworkParamHolder.setNetworkSubtype("LTE");
                                } else if ("WiFi".equalsIgnoreCase(networkType)) {
                                    sdkNetworkParamHolder.setNetworkSubtype("WiFi");
                                }
                            } else {
                                // Voice branch: the secondary SIM is not the data SIM, so its
                                // values go to the voice and Sim2 fields and the plain data fields
                                // stay unset in this method.
                                sdkNetworkParamHolder.setVoiceMcc(networkParam.getMcc());
                                sdkNetworkParamHolder.setVoiceMnc(networkParam.getMnc());
                                sdkNetworkParamHolder.setVoiceOperatorName(networkParam.getOperatorName());
                                if (!"WiFi".equalsIgnoreCase(networkType) && !"NONE".equalsIgnoreCase(networkType)) {
                                    sdkNetworkParamHolder.setVoiceNetworkType(networkParam.getNetworkType());
                                } else {
                                    sdkNetworkParamHolder.setVoiceNetworkType(networkType);
                                }
                                sdkNetworkParamHolder.setVoiceNetworkSubType(networkParam.getNetworkSubtype());
                                sdkNetworkParamHolder.setVoiceCellId(networkParam.getCellId());
                                sdkNetworkParamHolder.setCgiSim2(networkParam.getCgi());
                                sdkNetworkParamHolder.setVoicePci(networkParam.getPci());
                                sdkNetworkParamHolder.setVoiceTac(networkParam.getTac());
                                sdkNetworkParamHolder.setVoiceLac(networkParam.getLac());
                                sdkNetworkParamHolder.setVoicePsc(networkParam.getPsc());
                                sdkNetworkParamHolder.setEarfcnSim2(networkParam.getEarfcn());
                                // Home MCC and MNC are read through the Sim1-named getters of the
                                // secondary parameters and stored in the Sim2 fields.
                                sdkNetworkParamHolder.setHomeMccSim2(networkParam.getHomeMccSim1());
                                sdkNetworkParamHolder.setHomeMncSim2(networkParam.getHomeMncSim1());
                                sdkNetworkParamHolder.setNrArfcnSim2(networkParam.getNrArfcn());
                                sdkNetworkParamHolder.setNrBandSim2(networkParam.getNrBand());
                                sdkNetworkParamHolder.setNrBeamIdSim2(networkParam.getNrBeamId());
                                sdkNetworkParamHolder.setNrCellIdSim2(networkParam.getNrCellId());
                                sdkNetworkParamHolder.setNrCgiSim2(networkParam.getNrCgi());
                                sdkNetworkParamHolder.setNrGnbSim2(networkParam.getNrGnb());
                                sdkNetworkParamHolder.setNrPciSim2(networkParam.getNrPci());
                                sdkNetworkParamHolder.setNrTacSim2(networkParam.getNrTac());
                                // Only this branch writes the Sim2 override label and site type;
                                // it uses the same mapping, so 3 gives "Sub6", 4 keeps "MM Wave",
                                // other values give null.
                                if (SdkAppHelper.getInstance(this.context).isAndroid11OrAbove()) {
                                    Integer overrideType = networkParam.getOverrideNetworkType();
                                    try {
                                        NetworkStateManager.getInstance(this.context);
                                        if (overrideType != null && overrideType == 3) {
                                            overrideNetworkType = "Sub6";
                                        } else if (overrideType == null || overrideType != 4) {
                                            overrideNetworkType = null;
                                        }
                                    } catch (Exception e) {
                                        SdkLogger.logError("b", "Exception in overrideNetworkTypeToString  " + e.getMessage());
                                        overrideNetworkType = null;
                                    }
                                    sdkNetworkParamHolder.setOverrideNetworkTypeSim2(overrideNetworkType);
                                    sdkNetworkParamHolder.setSiteNetworkTypeSim2(networkParam.getSiteNetworkType());
                                }
                                // The subtype rule is applied to the voice subtype here, so a
                                // secondary "5G" SIM without site type 20 is recorded as voice
                                // subtype "LTE".
                                if ("5G".equalsIgnoreCase(networkParam.getNetworkType())) {
                                    if (networkParam.getSiteNetworkType() != null && networkParam.getSiteNetworkType() == 20) {
                                        sdkNetworkParamHolder.setVoiceNetworkSubType("5G");
                                    } else {
                                        sdkNetworkParamHolder.setVoiceNetworkSubType("LTE");
                                    }
                                } else if ("LTE".equalsIgnoreCase(networkParam.getNetworkType())) {
                                    sdkNetworkParamHolder.setVoiceNetworkSubType("LTE");
                                } else if ("WiFi".equalsIgnoreCase(networkType)) {
                                    sdkNetworkParamHolder.setVoiceNetworkSubType("WiFi");
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // Logged and swallowed like the primary branch, so the common network step
                    // below still runs.
                    SdkActiveLogging.e(tag, "Exception in setSecondarySimNetworkParameters() : " + e.getMessage());
                }
            }
        }
        // The holder built above and a fresh empty holder go to PassiveDataCapture, and its
        // returned object replaces the local holder, so this method returns whatever that call
        // produces. The label "Screen On capturing" matches the other PassiveDataCapture calls in
        // captureData.
        sdkNetworkParamHolder = PassiveDataCapture.getCommonNetworkParameters2(context, startTime, networkType, "Screen On capturing", null, sdkNetworkParamHolder, new SdkNetworkParamHolder());
        return sdkNetworkParamHolder;
    }

    /**
     * Creates the singleton only on the first call; later calls ignore their context argument.
     */
    public static FeedbackCapturer getInstance(Context context) {
        if (instance == null) {
            instance = new FeedbackCapturer(context);
        }
        return instance;
    }

    /**
     * The constructor is public, so callers can also create separate instances whose fields are
     * not the singleton's; runningTask is static and stays shared by all of them.
     */
    public FeedbackCapturer(Context ctx) {
        context = ctx;
    }

    /**
     * Starts a capture by choosing which signal source to wait for. Each step catches its own
     * failures so one failed call does not stop the next. The context argument is used for the
     * preference editor, the dual-SIM check and the pre-Android 7 collectors; every other call
     * uses the stored context.
     */
    public final void uploadFeedbackData(Context context) {
        try {
            // The id is read through the stored context and written back through the argument's
            // preferences. When the key is missing, putString receives null, which the Android
            // editor treats as removing the key.
            SharedPreferences preferences = PreferenceHelper.getInstance(this.context).preferences;
            feedbackDataId = preferences.getString("KEY_FEEDBACK_DATA_ID", null);
            SharedPreferences.Editor editor = PreferenceHelper.getInstance(context).preferences.edit();
            editor.putString("KEY_FEEDBACK_DATA_ID", feedbackDataId);
            editor.apply();
            SdkActiveLogging.i(tag, "Register callback for SignalStrength data");

            // Error is caught as well as Exception, so even a linkage failure inside the helper is
            // logged and does not end uploadFeedbackData.
            try {
                DualSimChecker.getInstance(context).isPhoneDualSim();
            } catch (Exception e) {
                SdkLogger.logError("b", "Exception: isPhoneDualSim() :" + e.getMessage());
            } catch (Error e) {
                SdkLogger.logError("b", "Error: isPhoneDualSim() :" + e.getMessage());
            }

            // Becomes true only when the global network type equals "WiFi" in any case; a null
            // type or a failed lookup leaves it false, and the SIM path is taken.
            boolean checkWithoutSim = false;
            try {
                String networkType = null;
                try {
                    networkType = SdkNetworkHelper.getInstance(this.context).getGlobalNetworkType();
                } catch (Exception e) {
                    SdkLogger.logError("b", "Exception: getNetWorkType() :" + e.getMessage());
                } catch (Error e) {
                    SdkLogger.logError("b", "Error: getNetWorkType() :" + e.getMessage());
                }
                if (networkType != null && networkType.equalsIgnoreCase("WiFi")) {
                    checkWithoutSim = true;
                }
            } catch (Exception e) {
                SdkActiveLogging.e(tag, "Exception in checkWithoutSim : " + e.getMessage());
            }

            // On Wi-Fi the SIM callbacks are skipped and capture starts at once, so
            // signalParameters and commonParameters keep whatever earlier runs left, possibly
            // null.
            if (checkWithoutSim) {
                SdkActiveLogging.i(tag, "Device has no sim");
                continueCapturing(this.context);
            } else if (SdkAppHelper.getInstance(this.context).isAndroid7OrAbove()) {
                String defaultDataSim = null;
                try {
                    defaultDataSim = SimSignalManager.getInstance(this.context).getDefaultDataSimString();
                } catch (Exception e) {
                    SdkLogger.logError("b", "Exception in getDefaultDataSimString  " + e.getMessage());
                }
                // Assigned before registering, so onCommonParameters, which reads simType, sees
                // this run's label; a failed lookup stores null, which counts as not primary.
                simType = defaultDataSim;
                try {
                    // Registers this object so onCommonParameters is called; that callback
                    // unregisters it again and continues the capture.
                    SimSignalManager.getInstance(this.context).registerCallback(this);
                } catch (Exception e) {
                    SdkLogger.logError("b", "registerCallBackForAndroid10() Exception : " + e.getMessage());
                } catch (Error e) {
                    SdkLogger.logError("b", "registerCallBackForAndroid10() Error : " + e.getMessage());
                }
                try {
                    // Primary and secondary registrations are tried separately, so a failure for
                    // one SIM is logged and the other is still registered.
                    SimSignalManager.getInstance(this.context).registerCallbackForPrimary();
                } catch (Exception e) {
                    SdkLogger.logError("b", "registerCallbackForPrimary() Exception : " + e.getMessage());
                } catch (Error e) {
                    SdkLogger.logError("b", "registerCallbackForPrimary() Error : " + e.getMessage());
                }
                try {
                    SimSignalManager.getInstance(this.context).registerCallbackForSecondary();
                } catch (Exception e) {
                    SdkLogger.logError("b", "registerCallbackForSecondary() Exception : " + e.getMessage());
                } catch (Error e) {
                    SdkLogger.logError("b", "registerCallbackForSecondary() Error : " + e.getMessage());
                }
                try {
                    // Both SIM reads are requested after the callbacks are registered; each
                    // failure is logged on its own so the other SIM is still read.
                    SimSignalManager.getInstance(this.context).getParamsForPrimarySim2(false);
                } catch (Exception e) {
                    SdkLogger.logError("b", "Exception: in getParamsForPrimarySim() : " + e.getMessage());
                }
                try {
                    SimSignalManager.getInstance(this.context).getParamsForSecondarySim2(false);
                } catch (Exception e) {
                    SdkLogger.logError("b", "Exception: in getParamsForSecondarySim() : " + e.getMessage());
                }
            } else {
                // Below Android 7 the callback is registered on one collector and the signal
                // listener is started on a second collector built from the application context;
                // onSignalStrengthsChanged then continues the capture.
                new DeviceInfoCollector(context).registerCallBack2(this);
                new DeviceInfoCollector(context.getApplicationContext()).startSignalListener();
            }

        } catch (Exception e) {
            // Any failure not caught by the inner handlers ends the method here with only a log
            // entry, and no capture starts.
            SdkActiveLogging.e(tag, "Exception in uploadFeedbackData : " + e.getMessage());
        }
    }

    @Override
    public final void onSignalStrengthsChanged(SdkSignalParameters signalParameter) {
        try {
            SdkActiveLogging.i(this.tag, "Received callback event from SignalStrength");
            continueCapturing(this.context);
            new DeviceInfoCollector(this.context).unregisterCallBack();
        } catch (Exception e) {
            SdkActiveLogging.e(tag, "Exception in onSignalStrengthsChanged : " + e.getMessage());
        }
    }

    // Not used for feedback capture
    @Override
    public final void onSignalParameters(SdkSignalParameters signalParameter) {}

    @Override
    public final void onCommonParameters(CommonParameters commonParameters) {
        try {
            SdkActiveLogging.d(this.tag, "callBackToAppForBothSimParams called");
            this.commonParameters = commonParameters;
            if (this.commonParameters == null) {
                CommonParameters storedParameters;
                try {
                    // Fallback to the parameters SimSignalManager keeps; an Exception or Error
                    // here is logged and treated as no parameters.
                    storedParameters = SimSignalManager.getInstance(this.context).commonParameters;
                } catch (Exception e) {
                    SdkLogger.logError("b", "Exception in getCommonParameters : " + e.getMessage());
                    storedParameters = null;
                } catch (Error e) {
                    SdkLogger.logError("b", "Error: getCommonParameters() :" + e.getMessage());
                    storedParameters = null;
                }
                this.commonParameters = storedParameters;
            }
            if (this.commonParameters != null) {
                SdkActiveLogging.d(this.tag, "callBackToAppForBothSimParams : All common parameters are : " + this.commonParameters.toString());
                // A fresh holder on each callback, so values from an earlier run or the other SIM
                // do not carry into this one.
                SdkSignalParameters sdkSignalParams = new SdkSignalParameters();
                try {
                    // Any label other than PRIMARY_SIM, including null, goes to the secondary
                    // extractor, which itself splits the values between data and voice fields.
                    if ("PRIMARY_SIM".equalsIgnoreCase(simType)) {
                        getSdkSignalParametersFromPrimarySim(this.commonParameters, sdkSignalParams);
                    } else {
                        getSdkSignalParametersFromSecondarySim(this.commonParameters, sdkSignalParams);
                    }
                } catch (Exception e) {
                    SdkActiveLogging.e(tag, "Exception in getSdkSignalParametersFromCommonData : " + e.getMessage());
                }
                // Assigned even if extraction stopped part way, so signalParameters can be partly
                // filled; both extractors also catch internally.
                this.signalParameters = sdkSignalParams;
            }
            try {
                // Unregistered before capture continues, whether or not parameters were found; a
                // failure here is logged and does not stop the capture.
                SimSignalManager.getInstance(this.context).unregisterCallback(this);
            } catch (Exception e) {
                SdkLogger.logError("b", "unregisterCallBackForAndroid10() Exception : " + e.getMessage());
            } catch (Error e) {
                SdkLogger.logError("b", "unregisterCallBackForAndroid10() Error : " + e.getMessage());
            }
            // Runs even when both parameter sources were null, in which case captureData works
            // with the previous or null signal and common parameters.
            continueCapturing(this.context);
        } catch (Exception e) {
            SdkActiveLogging.e(tag, "Exception in callBackToAppForBothSimParams : " + e.getMessage());
        }
    }


    /**
     * Copies the device id and profile id into preferences and onto the feedback records, then
     * starts a CaptureTask unless one is already active. startTime is taken on entry and handed to
     * the task, which passes it on to the network parameter lookups.
     */
    public final void continueCapturing(Context appContext) {
        try {
            long startTime = System.currentTimeMillis();
            // The stored id is passed through AesCipher.decrypt with an AES/CBC/PKCS5Padding
            // transformation name before use; an empty or null stored id skips both the preference
            // write and the record update.
            String deviceId = DeviceInfoDBHelper.getInstance(this.context).getDeviceId2();
            if (!TextUtils.isEmpty(deviceId)) {
                String decryptDeviceId = AesCipher.decrypt(deviceId, "AES/CBC/PKCS5Padding");
                SharedPreferences.Editor editor = PreferenceHelper.getInstance(appContext).preferences.edit();
                editor.putString("KEY_DEVICE_ID", decryptDeviceId);
                editor.apply();
                // Registered devices set the id on rcpFeedback only when it has none. Worked case:
                // registered with an id already on rcpFeedback makes the first test false, so the
                // else branch still writes the id to feedBack if feedBack's id is empty.
                if (SdkAppHelper.getInstance(appContext).isDeviceRegistered() && TextUtils.isEmpty(rcpFeedback.getDeviceId())) {
                    rcpFeedback.setDeviceId(decryptDeviceId);
                } else if (TextUtils.isEmpty(feedBack.getDeviceId())) {
                    feedBack.setDeviceId(decryptDeviceId);
                }
            }

            // The profile id is stored in preferences whenever it is non-empty, regardless of
            // registration.
            String profileId = PassivePreferences.getInstance(appContext).getProfileId();
            if (!TextUtils.isEmpty(profileId)) {
                SharedPreferences.Editor editor = PreferenceHelper.getInstance(appContext).preferences.edit();
                editor.putString("KEY_PROFILE_ID", profileId);
                editor.apply();
                // The profile id is copied only to feedBack, only for unregistered devices, and
                // only when feedBack has none yet; rcpFeedback is not given one here.
                if (!SdkAppHelper.getInstance(appContext).isDeviceRegistered() && TextUtils.isEmpty(feedBack.getProfileId())) {
                    feedBack.setProfileId(profileId);
                }
            }

            // A task counts as busy only while it is non-null and reports itself active, so a
            // finished task that was never cleared does not block a new one.
            if (runningTask != null && runningTask.isActive()) {
                SdkActiveLogging.d(tag, "continueCapturing: Please wait, as previous process is still in progress");
                QuadaRenHelper.getInstance(this.context);
                // sendCallBackResponse always clears runningTask, so the active task is saved
                // first and put back after the busy notice; otherwise the next call would start a
                // second task while this one still runs.
                CaptureTask activeTask = runningTask;
                sendCallBackResponse("Please wait, as previous process is still in progress");
                runningTask = activeTask;
            } else {
                // Runs serially with an empty argument array; doInBackground does not read its
                // arguments.
                runningTask = new CaptureTask(appContext, startTime);
                runningTask.executeSerially(new String[0]);
            }
        } catch (Exception e) {
            SdkActiveLogging.e(tag, "Exception in continueCapturing : " + e.getMessage());
        }
    }

    /**
     * Copies Wi-Fi readings into feedBack; a null wifiParams throws on the first line and is
     * logged with nothing copied.
     */
    public final void setWifiParameters(Context context, WifiParams wifiParams) {
        try {
            feedBack.setNetworkTypeWhenWifi(wifiParams.getNetworkTypeWhenWifi());
            feedBack.setBssid(wifiParams.getBssid());
            feedBack.setWifiName(wifiParams.getSsid());
            feedBack.setRssiWifi(wifiParams.getWifirssi());
            if (wifiParams.getLinkSpeed() != null) {
                feedBack.setAvgLinkSpeed(String.valueOf(wifiParams.getLinkSpeed()));
            }
            if (wifiParams.getSnr() != null) {
                // The SNR is truncated by splitting its text at the first dot: text "23.7" gives
                // "23", stored as 23, and text without a dot is parsed whole. If parsing fails,
                // the exception is logged and the connected flag below is not set.
                feedBack.setSnrWifi(Integer.parseInt(String.valueOf(wifiParams.getSnr()).split("\\.")[0]));
            }
            feedBack.setWifiConnected(String.valueOf(SdkAppHelper.getInstance(context).isConnectedToWifi()));
        } catch (Exception e) {
            SdkActiveLogging.e(tag, "Exception in setWifiParameters : " + e.getMessage());
        }
    }

    /**
     * Copies the primary SIM's signal readings into sdkSignalParams. A missing level (common
     * parameters, primary set or signal set) leaves the holder untouched, and an exception is
     * logged with the holder partly filled.
     */
    public final void getSdkSignalParametersFromPrimarySim(CommonParameters commonParameters, SdkSignalParameters sdkSignalParams) {
        try {
            if (commonParameters != null) {
                if (commonParameters.getPrimarySimParameters() != null) {
                    PrimarySimSignalParameters primaryParams = commonParameters.getPrimarySimParameters().getPrimarySimSignalParameters();
                    if (primaryParams != null) {
                        sdkSignalParams.setRsrp(primaryParams.getRsrp());
                        sdkSignalParams.setRsrq(primaryParams.getRsrq());
                        sdkSignalParams.setRssi(primaryParams.getRssi());
                        sdkSignalParams.setSinr(primaryParams.getSinr());
                        sdkSignalParams.setCqi(primaryParams.getCqi());
                        sdkSignalParams.setTimingAdvance(primaryParams.getTimingAdvance());
                        sdkSignalParams.setRxLevel(primaryParams.getRxLevel());
                        sdkSignalParams.setRxquality(primaryParams.getRxquality());
                        sdkSignalParams.setRscp(primaryParams.getRscp());
                        sdkSignalParams.setEcNo(primaryParams.getEcNo());
                        sdkSignalParams.setEcIo(primaryParams.getEcIo());
                        sdkSignalParams.setNrRsrpSim1(primaryParams.getNrRsrp());
                        sdkSignalParams.setNrRsrqSim1(primaryParams.getNrRsrq());
                        sdkSignalParams.setNrRssiSim1(primaryParams.getNrRssi());
                        sdkSignalParams.setNrSinrSim1(primaryParams.getNrSinr());
                        // A non-empty isgw value is applied last.
                        if (!TextUtils.isEmpty(primaryParams.getIsgwEnabled())) {
                            sdkSignalParams.setIsgwEnabled(primaryParams.getIsgwEnabled());
                        }
                    }
                }
            }
        } catch (Exception e) {
            SdkActiveLogging.e(tag, "Exception in getSdkSignalParametersFromCommonData for primary sim : " + e.getMessage());
        }
    }

    /**
     * Copies the secondary SIM's signal readings. With simType SECONDARY_SIM they go to the plain
     * and Sim1 NR fields, as for a primary SIM; with any other label they go to the voice and Sim2
     * NR fields. In both cases a non-empty isgw value is then set.
     */
    public final void getSdkSignalParametersFromSecondarySim(CommonParameters commonParameters, SdkSignalParameters sdkSignalParams) {
        try {
            if (commonParameters != null) {
                if (commonParameters.getSecondarySimParameters() != null) {
                    SecondarySimSignalParameters primaryParams = commonParameters.getSecondarySimParameters().getSecondarySimSignalParameters();
                    if (primaryParams != null) {
                        // Reads the simType field rather than a parameter, so the result depends
                        // on the label stored by uploadFeedbackData.
                        if ("SECONDARY_SIM".equalsIgnoreCase(simType)) {
                            sdkSignalParams.setRsrp(primaryParams.getRsrp());
                            sdkSignalParams.setRsrq(primaryParams.getRsrq());
                            sdkSignalParams.setRssi(primaryParams.getRssi());
                            sdkSignalParams.setSinr(primaryParams.getSinr());
                            sdkSignalParams.setCqi(primaryParams.getCqi());
                            sdkSignalParams.setTimingAdvance(primaryParams.getTimingAdvance());
                            sdkSignalParams.setRxLevel(primaryParams.getRxLevel());
                            sdkSignalParams.setRxquality(primaryParams.getRxquality());
                            sdkSignalParams.setRscp(primaryParams.getRscp());
                            sdkSignalParams.setEcNo(primaryParams.getEcNo());
                            sdkSignalParams.setEcIo(primaryParams.getEcIo());
                            sdkSignalParams.setNrRsrpSim1(primaryParams.getNrRsrp());
                            sdkSignalParams.setNrRsrqSim1(primaryParams.getNrRsrq());
                            sdkSignalParams.setNrRssiSim1(primaryParams.getNrRssi());
                            sdkSignalParams.setNrSinrSim1(primaryParams.getNrSinr());
                        } else {
                            sdkSignalParams.setVoiceRsrp(primaryParams.getRsrp());
                            sdkSignalParams.setVoiceRsrq(primaryParams.getRsrq());
                            sdkSignalParams.setVoiceRssi(primaryParams.getRssi());
                            sdkSignalParams.setVoiceSinr(primaryParams.getSinr());
                            sdkSignalParams.setVoiceCqi(primaryParams.getCqi());
                            sdkSignalParams.setVoiceTimingAdvance(primaryParams.getTimingAdvance());
                            sdkSignalParams.setVoiceRxLevel(primaryParams.getRxLevel());
                            sdkSignalParams.setVoiceRxquality(primaryParams.getRxquality());
                            sdkSignalParams.setVoiceRscp(primaryParams.getRscp());
                            sdkSignalParams.setVoiceEcNo(primaryParams.getEcNo());
                            sdkSignalParams.setVoiceEcIo(primaryParams.getEcIo());
                            sdkSignalParams.setNrRsrpSim2(primaryParams.getNrRsrp());
                            sdkSignalParams.setNrRsrqSim2(primaryParams.getNrRsrq());
                            sdkSignalParams.setNrRssiSim2(primaryParams.getNrRssi());
                            sdkSignalParams.setNrSinrSim2(primaryParams.getNrSinr());
                        }
                        // An empty or null isgw value leaves the holder's existing flag as it was.
                        if (!TextUtils.isEmpty(primaryParams.getIsgwEnabled())) {
                            sdkSignalParams.setIsgwEnabled(primaryParams.getIsgwEnabled());
                        }
                    }
                }
            }
        } catch (Exception e) {
            SdkActiveLogging.e(tag, "Exception in getSdkSignalParametersFromCommonData for secondary sim : " + e.getMessage());
        }
    }

    /**
     * A null batteryParams leaves feedBack unchanged. A null level skips only the level; the
     * charging status is converted with String.valueOf, and temperature and voltage are copied as
     * given.
     */
    public final void setBatteryParameters(BatteryParams batteryParams) {
        try {
            if (batteryParams != null) {
                if (batteryParams.getBatteryLevel() != null) {
                    feedBack.setBatteryLevel(String.valueOf(batteryParams.getBatteryLevel()));
                }
                feedBack.setChargerConnectedStatus(String.valueOf(batteryParams.isChargingStatus()));
                feedBack.setTemperature(batteryParams.getBatteryTemperature());
                feedBack.setVoltage(batteryParams.getBatteryVoltage());
            }
        } catch (Exception e) {
            SdkActiveLogging.e(tag, "Exception in setBatteryParameters : " + e.getMessage());
        }
    }

    /**
     * There is no null check on deviceParams, so a null argument throws on the first line and is
     * logged with nothing copied; later fields are also skipped if an earlier getter throws.
     */
    public final void setDeviceParameters(DeviceParams deviceParams) {
        try {
            feedBack.setAndroidId(deviceParams.getAndroidId());
            feedBack.setBaseband(deviceParams.getBasebandVersion());
            feedBack.setBuildNumber(deviceParams.getBuildNumber());
            feedBack.setCoreArchitecture(deviceParams.getCoreArchitecture());
            feedBack.setChipset(deviceParams.getDeviceChipSet());
            feedBack.setDeviceOS(deviceParams.getDeviceOS());
            feedBack.setSerialNumber(deviceParams.getDeviceSerialNo());
            feedBack.setDeviceFingerprint(deviceParams.getFingurePrint());
            // The GPS flag is converted to text only when present; auto date/time is converted
            // whatever it returns.
            if (deviceParams.getGpsEnabled() != null) {
                feedBack.setIsGpsEnabled(String.valueOf(deviceParams.getGpsEnabled()));
            }
            feedBack.setIsAutoDateTimeEnabled(String.valueOf(deviceParams.isAutoDateTimeEnable()));
            feedBack.setEnterprise(deviceParams.getIsEnterprise());
            feedBack.setMake(deviceParams.getMake());
            feedBack.setModel(deviceParams.getModel());
            feedBack.setNvModule(deviceParams.getModuleName());
            feedBack.setVersionName(deviceParams.getVersionName());
            feedBack.setSocModel(deviceParams.getSocModel());
        } catch (Exception e) {
            SdkActiveLogging.e(tag, "Exception in setDeviceParameters : " + e.getMessage());
        }
    }

    /**
     * Copies network values from the holder into feedBack for unregistered devices. Only the plain
     * and Sim1 NR fields are read. A null holder leaves feedBack unchanged.
     */
    public final void setNetworkParameters(SdkNetworkParamHolder networkParams) {
        try {
            if (networkParams != null) {
                feedBack.setBand(networkParams.getBand());
                feedBack.setFeedbacktime(networkParams.getCapturedDateAndTime());
                feedBack.setCellId(networkParams.getCellId());
                feedBack.setCgiLTE(networkParams.getCgi());
                // The SIM 1 eNodeB is preferred, and the SIM 2 one is used when it is null.
                if (networkParams.getEnodeB() != null) {
                    feedBack.seteNodeBLTE(networkParams.getEnodeB());
                } else {
                    feedBack.seteNodeBLTE(networkParams.getEnodeBSim2());
                }
                feedBack.setMcc(networkParams.getMcc());
                feedBack.setMnc(networkParams.getMnc());
                feedBack.setNetworkType(networkParams.getNetworkType());
                feedBack.setNetworkSubType(networkParams.getNetworkSubtype());
                feedBack.setOperatorName(networkParams.getOperatorName());
                // The same operator name is written to both the mobile field and the when-Wi-Fi
                // field.
                feedBack.setOperatorNameWhenWifi(networkParams.getOperatorName());
                feedBack.setPci(networkParams.getPci());
                feedBack.setTac(networkParams.getTac());
                // IPv4 is preferred, then IPv6. If both are null, the internal IP is left unchanged.
                if (networkParams.getIpV4() != null) {
                    feedBack.setInternalIp(networkParams.getIpV4());
                } else if (networkParams.getIpV6() != null) {
                    feedBack.setInternalIp(networkParams.getIpV6());
                }
                feedBack.setNrPci(networkParams.getNrPciSim1());
                feedBack.setNrCellId(networkParams.getNrCellIdSim1());
                feedBack.setNrTac(networkParams.getNrTacSim1());
                feedBack.setNrEnodeB(networkParams.getNrGnbSim1());
                feedBack.setNrCgi(networkParams.getNrCgiSim1());
                feedBack.setNrEarfcn(networkParams.getNrArfcnSim1());
                feedBack.setNrBeamId(networkParams.getNrBeamIdSim1());
                feedBack.setNrBand(networkParams.getNrBandSim1());
            }
        } catch (Exception e) {
            SdkActiveLogging.e(tag, "Exception in setNetworkParameters : " + e.getMessage());
        }
    }

    /**
     * Accuracy and altitude are converted to text only when present; latitude and longitude are
     * copied even when null.
     */
    public final void setLocationParameters(LocationParams locationParams) {
        try {
            if (locationParams != null) {
                if (locationParams.getAccuracy() != null) {
                    feedBack.setLocationAccuracy(String.valueOf(locationParams.getAccuracy()));
                }
                feedBack.setLatitude(locationParams.getLatitude());
                feedBack.setLongitude(locationParams.getLongitude());
                if (locationParams.getAltitude() != null) {
                    feedBack.setLocationAltitude(String.valueOf(locationParams.getAltitude()));
                }
            }
        } catch (Exception e) {
            SdkActiveLogging.e(tag, "Exception in setLocationParameters : " + e.getMessage());
        }
    }

    /**
     * Only the plain and Sim1 NR readings are copied. A null holder, as on a Wi-Fi start on
     * Android 7 and above before any SIM callback has run, leaves feedBack's signal fields
     * unchanged.
     */
    public final void setSignalParameters(SdkSignalParameters sdkSignalParams) {
        try {
            if (sdkSignalParams != null) {
                feedBack.setRsrpLTE(sdkSignalParams.getRsrp());
                feedBack.setRsrqLTE(sdkSignalParams.getRsrq());
                feedBack.setRssiLTE(sdkSignalParams.getRssi());
                feedBack.setSinrLTE(sdkSignalParams.getSinr());
                feedBack.setRxLevel2G(sdkSignalParams.getRxLevel());
                feedBack.setRxQuality2G(sdkSignalParams.getRxquality());
                feedBack.setRscp3G(sdkSignalParams.getRscp());
                feedBack.setEcno3G(sdkSignalParams.getEcNo());
                feedBack.setNrRsrp(sdkSignalParams.getNrRsrpSim1());
                feedBack.setNrRsrq(sdkSignalParams.getNrRsrqSim1());
                feedBack.setNrRssi(sdkSignalParams.getNrRssiSim1());
                feedBack.setNrSinr(sdkSignalParams.getNrSinrSim1());
            }
        } catch (Exception e){
            SdkActiveLogging.e(tag, "Exception in setSignalParameters : " + e.getMessage());
        }
    }

    /**
     * Each direction's rate is copied only when its holder is present; a null throughputParams
     * throws and is logged.
     */
    public final void setThroughputParameters(ThroughputParams throughputParams) {
        try {
            if (throughputParams.getDlHolder() != null) {
                feedBack.setDlRate(throughputParams.getDlHolder().getRate());
            }
            if (throughputParams.getUlHolder() != null) {
                feedBack.setUlRate(throughputParams.getUlHolder().getRate());
            }
        } catch (Exception e) {
            SdkActiveLogging.e(tag, "Exception in setThroughputParameters : " + e.getMessage());
        }
    }

    /**
     * Records the dual-SIM flag as "true" or "false" text and a fixed SDK version string.
     */
    public final void setOtherFields(boolean isPhoneDualSim) {
        try {
            feedBack.setIsPhoneDualSim(String.valueOf(isPhoneDualSim));
            SdkAppHelper.getInstance(context);
            feedBack.setSdkVersion("3.0.0");
        } catch (Exception e) {
            SdkActiveLogging.e(tag, "Exception in setOtherFields : " + e.getMessage());
        }
    }

    /**
     * Sends a failure status with the given reason as JSON to responseCallback, then clears
     * runningTask whether or not sending worked. An empty message sends nothing but still clears
     * the task. A null message is not equal to the empty literal, so it is sent, and default Gson
     * leaves the null reason out of the JSON.
     */
    public final void sendCallBackResponse(String message) {
        try {
            SdkActiveLogging.i(this.tag, "Preparing callback response message for reason : " + message);
            if (!"".equals(message)) {
                CallbackResponseMessage response = new CallbackResponseMessage();
                response.setStatus("Failure");
                response.setReason(message);
                // Left null, and default Gson omits null fields, so the message carries only
                // status and reason.
                response.setException(null);

                Gson gson = new Gson();
                String callBackMessage = gson.toJson(response);
                SdkActiveLogging.d(this.tag, "sendCallBackResponse, Callback response message : " + callBackMessage);
                responseCallback.onResponse(callBackMessage);
            }
        } catch (Exception e) {
            SdkActiveLogging.e(tag, "Exception in sendCallBackResponse() :" + e.getMessage());
        }
        // Outside the try so the guard is released even when the callback throws;
        // continueCapturing puts the task back when the message is only a busy notice.
        runningTask = null;
    }

    /**
     * Serialises the record that matches the registration state and inserts it into FeedbackStore.
     * Returns the JSON after a successful insert, or null when the matching record is null or any
     * step throws.
     */
    public final String createJson(Context context) {
        String json = null;
        try {
            SdkActiveLogging.i(this.tag, "Create JSON from FeedBack data object");
            // Registered devices store rcpFeedback with its device id and no profile id;
            // unregistered ones store feedBack with both its device id and profile id.
            if (SdkAppHelper.getInstance(context).isDeviceRegistered()) {
                if (rcpFeedback != null) {
                    // json is assigned before insertFeedBack runs. If the insert throws, the catch
                    // below resets it to null so the capture is not treated as successful.
                    json = new Gson().toJson(rcpFeedback);
                    QuadaRenHelper.getInstance(this.context);
                    FeedbackStore.obtain(context).insertFeedBack(json, rcpFeedback.getDeviceId(), null);
                }
            } else {
                if (feedBack != null) {
                    json = new Gson().toJson(feedBack);
                    QuadaRenHelper.getInstance(this.context);
                    FeedbackStore.obtain(context).insertFeedBack(json, feedBack.getDeviceId(), feedBack.getProfileId());
                }
            }
        } catch (Exception e) {
            SdkActiveLogging.e(this.tag, "Exception in capturePassiveData : " + e.getMessage());
            json = null;
        }
        return json;
    }

    /**
     * One capture run: onPreExecute starts location updates, doInBackground reads the dual-SIM
     * flag, network type and location and calls captureData, and onPostExecute reports the result,
     * clears runningTask and stops location updates. It is an inner class, so it uses the outer
     * instance's records, tag and callbacks.
     */
    public final class CaptureTask extends CoroutineTask {
        public Context taskContext;
        public long startTime;

        /**
         * CellLocationHelper is initialised when the task is constructed, before executeSerially
         * runs it.
         */
        public CaptureTask(Context context, long time) {
            taskContext = context;
            startTime = time;
            CellLocationHelper.initialize(context);
        }

        @Override
        public final Object doInBackground(Object[] params) {
            String json = null;
            try {
                SdkActiveLogging.i(tag, "Preparing values for capturing data");
                boolean isPhoneDualSim = false;
                try {
                    isPhoneDualSim = DualSimChecker.getInstance(taskContext).isPhoneDualSim();
                } catch (Exception e) {
                    SdkLogger.logError("b", "Exception: isPhoneDualSim() :" + e.getMessage());
                } catch (Error e) {
                    SdkLogger.logError("b", "Error: isPhoneDualSim() :" + e.getMessage());
                }

                String networkType = null;
                try {
                    networkType = SdkNetworkHelper.getInstance(taskContext).getGlobalNetworkType();
                } catch (Exception e) {
                    SdkLogger.logError("b", "Exception: getNetWorkType() :" + e.getMessage());
                } catch (Error e) {
                    SdkLogger.logError("b", "Error: getNetWorkType() :" + e.getMessage());
                }

                // Read after onPreExecute started location updates; the value may be null, and
                // captureLocationParams2 receives it as is.
                Location location = LocationTracker.getInstance(taskContext).getLocation();
                // captureData is static, so the outer instance is passed explicitly as the
                // capturer.
                json = captureData(FeedbackCapturer.this, taskContext, networkType, location, startTime, isPhoneDualSim);
            } catch (Exception e) {
                SdkActiveLogging.e(tag, "PassiveDataSyncTask doInBackground() Exception: " + e.getMessage());
            }
            return json;
        }

        @Override
        public final void onPostExecute(Object json) {
            try {
                // The cast holds because doInBackground returns a String or null, and
                // TextUtils.isEmpty treats null as empty.
                if (TextUtils.isEmpty((CharSequence) json)) {
                    SdkActiveLogging.d(tag, "onPostExecute: There is some problem in capturing data");
                    QuadaRenHelper.getInstance(taskContext);
                    sendCallBackResponse("No data to upload");
                } else {
                    // Stored in the field before use; when no callback is bound the record stays
                    // in FeedbackStore and no upload is requested.
                    registeredCallback = CommonServiceBinder.getInstance(taskContext).getRegisterCallback();
                    CommonServiceBinder.getInstance(taskContext).getCallBackAidlInterface();
                    if (registeredCallback != null) {
                        try {
                            // Its own catch keeps a failing remote call from skipping the cleanup
                            // below.
                            registeredCallback.uploadFeedbackData();
                        } catch (Exception e) {
                            SdkActiveLogging.e(tag, "Exception in uploadFeedbackData callback : " + e.getMessage());
                        }
                    }
                }
                runningTask = null;
                LocationTracker.getInstance(taskContext).stopLocationUpdates();
            } catch (Exception e) {
                SdkActiveLogging.e(tag, "Exception: onPostExecute() :" + e.getMessage());
            }
        }

        @Override
        public final void onPreExecute() {
            // Location updates started here are stopped in onPostExecute once the run finishes.
            LocationTracker.getInstance(taskContext).startLocationUpdates(taskContext);
        }
    }

    /**
     * Gathers each group in a fixed order (signal, network, neighbours, device, location, battery,
     * Wi-Fi, throughput, other) and writes it to rcpFeedback through RcpFeedbackFiller when
     * registered, or to feedBack through the set methods otherwise, then returns createJson's
     * result. Network comes before neighbours because the neighbour lookup needs its PCI and MNC.
     * An exception not caught locally skips the remaining groups and returns null.
     */
    public static String captureData(FeedbackCapturer capturer, Context context, String networkType, Location location, long startTime, boolean isPhoneDualSim) {
        String json = null;
        try {
            SdkActiveLogging.i(capturer.tag, "Start capturing data for FeedBack");
            SdkSignalParameters sdkSignalParameters;
            // Android 7 and above uses the values stored by onCommonParameters, which may be null
            // on a Wi-Fi start; older versions read signal values from DeviceInfoCollector now.
            if (SdkAppHelper.getInstance(context).isAndroid7OrAbove()) {
                sdkSignalParameters = capturer.signalParameters;
            } else {
                sdkSignalParameters = new DeviceInfoCollector(context).getSignalParameters2();
            }
            if (SdkAppHelper.getInstance(context).isDeviceRegistered()) {
                RcpFeedbackFiller.getInstance(context).fillSignal(sdkSignalParameters, capturer.rcpFeedback);
            } else {
                capturer.setSignalParameters(sdkSignalParameters);
            }

            SdkNetworkParamHolder sdkNetworkParameters;
            if (SdkAppHelper.getInstance(capturer.context).isAndroid7OrAbove()) {
                // Android 7 and above builds network values from the stored common parameters and
                // simType; older versions capture them directly through PassiveDataCapture.
                sdkNetworkParameters = capturer.getNetworkParameters(capturer.context, startTime, networkType, capturer.commonParameters, capturer.simType);
            } else {
                sdkNetworkParameters = PassiveDataCapture.captureNetworkParams2(context, startTime, networkType, "Screen On capturing", null);
            }
            if (SdkAppHelper.getInstance(context).isDeviceRegistered()) {
                RcpFeedbackFiller.getInstance(context).fillNetwork(sdkNetworkParameters, capturer.rcpFeedback);
            } else {
                capturer.setNetworkParameters(sdkNetworkParameters);
            }

            // Both start null and stay null if their lookups fail; captureNeighbourInfo4 receives
            // them as they are.
            Integer pci = null;
            Integer mnc = null;
            try {
                pci = SdkNetworkParamHelper.getInstance(capturer.context).getNeighborPciFromHolder(sdkNetworkParameters);
            } catch (Exception e) {
                SdkLogger.logError("b", "Exception in getPCIForDataSubId(): " + e.getMessage());
            }
            try {
                // A null network holder makes getMnc throw; the catch keeps mnc null and capture
                // continues.
                mnc = sdkNetworkParameters.getMnc();
            } catch (Exception e) {
                SdkLogger.logError("b", "Exception in getMNCForDataSubId(): " + e.getMessage());
            }

            NeighbourInfoParams neighbourParams = new DeviceInfoCollector(capturer.context).captureNeighbourInfo4(capturer.context, networkType, pci, mnc);
            if (SdkAppHelper.getInstance(context).isDeviceRegistered()) {
                RcpFeedbackFiller.getInstance(context).fillNeighbours(neighbourParams, capturer.rcpFeedback);
            } else {
                try {
                    // The neighbour cell list is stored as a JSON string; a null neighbourParams
                    // throws here and is logged without stopping the capture.
                    capturer.feedBack.setNeighbourInfo(new Gson().toJson(neighbourParams.getNeighbourCellHolders()));
                } catch (Exception e) {
                    SdkActiveLogging.e(capturer.tag, "Exception in setNeighbourInfoParameters : " + e.getMessage());
                }
            }

            DeviceParams deviceParams = PassiveDataCapture.captureDeviceParams2(context, "Screen On capturing", networkType);
            if (SdkAppHelper.getInstance(context).isDeviceRegistered()) {
                RcpFeedbackFiller.getInstance(context).fillDevice(deviceParams, isPhoneDualSim, capturer.rcpFeedback);
            } else {
                capturer.setDeviceParameters(deviceParams);
            }

            LocationParams locationParams = PassiveDataCapture.captureLocationParams2(context, location);
            if (SdkAppHelper.getInstance(context).isDeviceRegistered()) {
                RcpFeedbackFiller.getInstance(context).fillLocation(locationParams, capturer.rcpFeedback);
            } else {
                capturer.setLocationParameters(locationParams);
            }

            BatteryParams batteryParams = PassiveDataCapture.captureBatteryParams2(context, "Screen On capturing");
            if (SdkAppHelper.getInstance(context).isDeviceRegistered()) {
                RcpFeedbackFiller.getInstance(context).fillBattery(batteryParams, capturer.rcpFeedback);
            } else {
                capturer.setBatteryParameters(batteryParams);
            }

            // Wi-Fi values are gathered only when the global type is WiFi in any case, so on
            // mobile runs the Wi-Fi fields keep their existing values.
            if (networkType != null && networkType.equalsIgnoreCase("WiFi")) {
                WifiParams wifiParams = PassiveDataCapture.captureWiFiSignalParams2(context, networkType);
                if (SdkAppHelper.getInstance(context).isDeviceRegistered()) {
                    RcpFeedbackFiller.getInstance(context).fillWifi(context, wifiParams, capturer.rcpFeedback);
                } else {
                    capturer.setWifiParameters(context, wifiParams);
                }
            }
            TrafficRateTracker.getInstance().captureBaseline();
            ThroughputParams throughputParams = PassiveDataCapture.captureThroughputParams2();
            if (SdkAppHelper.getInstance(context).isDeviceRegistered()) {
                RcpFeedbackFiller.getInstance(context).fillThroughput(throughputParams, capturer.rcpFeedback);
                // Registered devices get the remaining fields from the filler without the dual-SIM
                // flag here; that flag was already passed to fillDevice.
                RcpFeedbackFiller.getInstance(context).fillOther(capturer.rcpFeedback);
            } else {
                capturer.setThroughputParameters(throughputParams);
                capturer.setOtherFields(isPhoneDualSim);
            }

            // createJson also inserts the record into FeedbackStore, so a non-null return means
            // the record was stored.
            json = capturer.createJson(context);
            SdkActiveLogging.d(capturer.tag, "Captured FeedBack data JSON : " + json);
        } catch (Exception e) {
            // Any failure here returns null, which onPostExecute reports as "No data to upload".
            SdkActiveLogging.e(capturer.tag, "Exception in capturePassiveData : " + e.getMessage());
        }
        return json;
    }
}
