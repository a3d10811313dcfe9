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

import register.IRegisterCallback;

import signal.CellLocationHelper;

import app.network.info.SimSignalManager;

import telephony.DualSimChecker;

/**
 * Collects signal, network, neighbour, device, location, battery, WiFi and throughput values into
 * one feedback object, then serializes and stores it. It implements both callbacks so it can learn
 * when signal data is ready on both old and new Android versions.
 */
public final class FeedbackCapturer implements SignalCallback, DataCollectionCallBack {
    public static FeedbackCapturer instance;

    /**
     * This is shared by all instances and is the only guard against running two captures at once.
     */
    public static CaptureTask runningTask;
    public CommonParameters commonParameters;
    public SdkSignalParameters signalParameters;
    public Context context;
    /**
     * rcpFeedback is filled for registered devices and feedBack for unregistered ones. Neither is
     * assigned in this class, so both must be set before capture runs.
     */
    public RcpFeedback rcpFeedback;
    public FeedBack feedBack;
    public com.welvador.callback.DataCollectionCallBack responseCallback;
    public String feedbackDataId;
    /**
     * Default data SIM label set in uploadFeedbackData. Only PRIMARY_SIM and SECONDARY_SIM are
     * matched, ignoring case.
     */
    public String simType;
    public IRegisterCallback registeredCallback;
    public String tag = FeedbackCapturer.class.getSimpleName();

    /**
     * Builds network parameters for the SIM named by simType from commonParameters, then merges in
     * the common network values. WiFi and NONE keep the caller's network type.
     */
    public final SdkNetworkParamHolder getNetworkParameters(Context context, Long startTime, String networkType, CommonParameters commonParameters, String simType) {
        SdkNetworkParamHolder sdkNetworkParamHolder = new SdkNetworkParamHolder();
        if (commonParameters != null) {
            // The match ignores case. A null or unknown simType is not primary and falls into the
            // else branch below.
            boolean isPrimarySim = "PRIMARY_SIM".equalsIgnoreCase(simType);
            // Label of the override network type: 3 maps to "Sub6", 4 keeps "MM Wave", anything else clears it
            String overrideNetworkType = "MM Wave";
            if (isPrimarySim) {
                try {
                    if (commonParameters.getPrimarySimParameters() != null) {
                        PrimarySimNetworkParameters networkParam = commonParameters.getPrimarySimParameters().a();
                        if (networkParam != null) {
                            sdkNetworkParamHolder.o(networkParam.g());
                            sdkNetworkParamHolder.p(networkParam.h());
                            sdkNetworkParamHolder.m(networkParam.s());
                            // For WiFi or NONE, the network type passed in by the caller is stored
                            // instead of the SIM-reported one.
                            if (!"WiFi".equalsIgnoreCase(networkType) && !"NONE".equalsIgnoreCase(networkType)) {
                                sdkNetworkParamHolder.j(networkParam.j());
                            } else {
                                sdkNetworkParamHolder.j(networkType);
                            }
                            sdkNetworkParamHolder.i(networkParam.i());
                            sdkNetworkParamHolder.a(networkParam.a());
                            sdkNetworkParamHolder.A(networkParam.u());
                            sdkNetworkParamHolder.E(networkParam.y());
                            sdkNetworkParamHolder.n(networkParam.f());
                            sdkNetworkParamHolder.B(networkParam.w());
                            sdkNetworkParamHolder.d(networkParam.c());
                            sdkNetworkParamHolder.w(networkParam.q());
                            sdkNetworkParamHolder.b(networkParam.n());
                            sdkNetworkParamHolder.y(networkParam.r());
                            sdkNetworkParamHolder.u(networkParam.p());
                            sdkNetworkParamHolder.d(networkParam.o());
                            sdkNetworkParamHolder.q(networkParam.k());
                            sdkNetworkParamHolder.s(networkParam.m());
                            sdkNetworkParamHolder.k(networkParam.l());
                            // The override label and C() are written only on Android 11 and above.
                            // On older versions the holder keeps whatever the lines above set.
                            if (SdkAppHelper.getInstance(this.context).isAndroid11OrAbove()) {
                                int overrideType = networkParam.t();
                                try {
                                    // If getting this instance throws, the label falls to null
                                    // through the catch below.
                                    NetworkStateManager.getInstance(this.context);
                                    if (overrideType == 3) {
                                        overrideNetworkType = "Sub6";
                                    } else if (overrideType != 4) {
                                        overrideNetworkType = null;
                                    }
                                } catch (Exception e) {
                                    SdkLogger.logError("b", "Exception in overrideNetworkTypeToString  " + e.getMessage());
                                    overrideNetworkType = null;
                                }
                                sdkNetworkParamHolder.n(overrideNetworkType);
                                sdkNetworkParamHolder.C(networkParam.x());
                            }
                            // Subtype rule: a "5G" network type gives "5G" only when x() equals
                            // 20, otherwise "LTE". "LTE" gives "LTE", and WiFi is used only when
                            // the SIM reports neither.
                            if ("5G".equalsIgnoreCase(networkParam.j())) {
                                if (networkParam.x() != null && networkParam.x() == 20) {
                                    sdkNetworkParamHolder.i("5G");
                                } else {
                                    sdkNetworkParamHolder.i("LTE");
                                }
                            } else if ("LTE".equalsIgnoreCase(networkParam.j())) {
                                sdkNetworkParamHolder.i("LTE");
                            } else if ("WiFi".equalsIgnoreCase(networkType)) {
                                sdkNetworkParamHolder.i("WiFi");
                            }
                        }
                    }
                } catch (Exception e) {
                    SdkActiveLogging.e(tag, "Exception in setPrimarySimNetworkParameters() : " + e.getMessage());
                }
            } else {
                try {
                    if (commonParameters.getSecondarySimParameters() != null) {
                        SecondarySimNetworkParameters networkParam = commonParameters.getSecondarySimParameters().a();
                        if (networkParam != null) {
                            if ("SECONDARY_SIM".equalsIgnoreCase(simType)) {
                                sdkNetworkParamHolder.o(networkParam.g());
                                sdkNetworkParamHolder.p(networkParam.h());
                                sdkNetworkParamHolder.m(networkParam.s());
                                if (!"WiFi".equalsIgnoreCase(networkType) && !"NONE".equalsIgnoreCase(networkType)) {
                                    sdkNetworkParamHolder.j(networkParam.j());
                                } else {
                                    sdkNetworkParamHolder.j(networkType);
                                }
                                sdkNetworkParamHolder.i(networkParam.i());
                                sdkNetworkParamHolder.a(networkParam.a());
                                sdkNetworkParamHolder.A(networkParam.u());
                                sdkNetworkParamHolder.E(networkParam.y());
                                sdkNetworkParamHolder.n(networkParam.f());
                                sdkNetworkParamHolder.B(networkParam.w());
                                sdkNetworkParamHolder.d(networkParam.c());
                                sdkNetworkParamHolder.w(networkParam.q());
                                sdkNetworkParamHolder.b(networkParam.n());
                                sdkNetworkParamHolder.y(networkParam.r());
                                sdkNetworkParamHolder.u(networkParam.p());
                                sdkNetworkParamHolder.d(networkParam.o());
                                sdkNetworkParamHolder.q(networkParam.k());
                                sdkNetworkParamHolder.s(networkParam.m());
                                sdkNetworkParamHolder.k(networkParam.l());
                                if (SdkAppHelper.getInstance(this.context).isAndroid11OrAbove()) {
                                    int overrideType = networkParam.t();
                                    try {
                                        NetworkStateManager.getInstance(this.context);
                                        if (overrideType == 3) {
                                            overrideNetworkType = "Sub6";
                                        } else if (overrideType != 4) {
                                            overrideNetworkType = null;
                                        }
                                    } catch (Exception e) {
                                        SdkLogger.logError("b", "Exception in overrideNetworkTypeToString  " + e.getMessage());
                                        overrideNetworkType = null;
                                    }
                                    sdkNetworkParamHolder.n(overrideNetworkType);
                                    sdkNetworkParamHolder.C(networkParam.x());
                                }
                                if ("5G".equalsIgnoreCase(networkParam.j())) {
                                    if (networkParam.x() != null && networkParam.x() == 20) {
                                        sdkNetworkParamHolder.i("5G");
                                    } else {
                                        sdkNetworkParamHolder.i("LTE");
                                    }
                                } else if ("LTE".equalsIgnoreCase(networkParam.j())) {
                                    sdkNetworkParamHolder.i("LTE");
                                } else if ("WiFi".equalsIgnoreCase(networkType)) {
                                    sdkNetworkParamHolder.i("WiFi");
                                }
                            } else {
                                // When simType is neither PRIMARY_SIM nor SECONDARY_SIM (null
                                // included), the secondary SIM's values go to a separate set of
                                // holder setters instead of the ones used above.
                                sdkNetworkParamHolder.H(networkParam.g());
                                sdkNetworkParamHolder.I(networkParam.h());
                                sdkNetworkParamHolder.u(networkParam.s());
                                sdkNetworkParamHolder.t(networkParam.j());
                                sdkNetworkParamHolder.s(networkParam.i());
                                sdkNetworkParamHolder.F(networkParam.a());
                                sdkNetworkParamHolder.J(networkParam.u());
                                sdkNetworkParamHolder.L(networkParam.y());
                                sdkNetworkParamHolder.G(networkParam.f());
                                sdkNetworkParamHolder.K(networkParam.w());
                                sdkNetworkParamHolder.d(networkParam.c());
                                sdkNetworkParamHolder.x(networkParam.q());
                                sdkNetworkParamHolder.c(networkParam.n());
                                sdkNetworkParamHolder.z(networkParam.r());
                                sdkNetworkParamHolder.v(networkParam.p());
                                sdkNetworkParamHolder.e(networkParam.o());
                                sdkNetworkParamHolder.r(networkParam.k());
                                sdkNetworkParamHolder.t(networkParam.m());
                                sdkNetworkParamHolder.l(networkParam.l());
                                if (SdkAppHelper.getInstance(this.context).isAndroid11OrAbove()) {
                                    int overrideType = networkParam.t();
                                    try {
                                        NetworkStateManager.getInstance(this.context);
                                        if (overrideType == 3) {
                                            overrideNetworkType = "Sub6";
                                        } else if (overrideType != 4) {
                                            overrideNetworkType = null;
                                        }
                                    } catch (Exception e) {
                                        SdkLogger.logError("b", "Exception in overrideNetworkTypeToString  " + e.getMessage());
                                        overrideNetworkType = null;
                                    }
                                    sdkNetworkParamHolder.o(overrideNetworkType);
                                    sdkNetworkParamHolder.D(networkParam.x());
                                }
                                if ("5G".equalsIgnoreCase(networkParam.j())) {
                                    if (networkParam.x() != null && networkParam.x() == 20) {
                                        sdkNetworkParamHolder.s("5G");
                                    } else {
                                        sdkNetworkParamHolder.s("LTE");
                                    }
                                } else if ("LTE".equalsIgnoreCase(networkParam.j())) {
                                    sdkNetworkParamHolder.s("LTE");
                                } else if ("WiFi".equalsIgnoreCase(networkType)) {
                                    sdkNetworkParamHolder.s("WiFi");
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    SdkActiveLogging.e(tag, "Exception in setSecondarySimNetworkParameters() : " + e.getMessage());
                }
            }
        }
        // The SIM-specific values are handed on with this holder, and the returned holder replaces
        // it. When commonParameters is null, the holder passed in is still empty.
        sdkNetworkParamHolder = PassiveDataCapture.getCommonNetworkParameters(context, startTime, networkType, "Screen On capturing", null, sdkNetworkParamHolder, new SdkNetworkParamHolder());
        return sdkNetworkParamHolder;
    }

    /**
     * Created on the first call. The context from that first call is kept for every later call.
     */
    public static FeedbackCapturer getInstance(Context context) {
        if (instance == null) {
            instance = new FeedbackCapturer(context);
        }
        return instance;
    }

    public FeedbackCapturer(Context ctx) {
        context = ctx;
    }

    /**
     * There are three capture paths. On WiFi, capture starts at once. On Android 7+, SIM callbacks
     * are registered and onCommonParameters starts capture. On older versions, a signal listener
     * is registered and onSignalStrengthsChanged starts it.
     */
    public final void uploadFeedbackData(Context context) {
        try {
            // The id is read through this.context's preferences and written back through the
            // preferences of the context passed in.
            SharedPreferences preferences = PreferenceHelper.getInstance(this.context).preferences;
            feedbackDataId = preferences.getString("KEY_FEEDBACK_DATA_ID", null);
            SharedPreferences.Editor editor = PreferenceHelper.getInstance(context).preferences.edit();
            editor.putString("KEY_FEEDBACK_DATA_ID", feedbackDataId);
            editor.apply();
            SdkActiveLogging.i(tag, "Register callback for SignalStrength data");

            // Errors as well as Exceptions are caught, so a failing dual-SIM check never aborts
            // the upload.
            try {
                DualSimChecker.getInstance(context).isPhoneDualSim();
            } catch (Exception e) {
                SdkLogger.logError("b", "Exception: isPhoneDualSim() :" + e.getMessage());
            } catch (Error e) {
                SdkLogger.logError("b", "Error: isPhoneDualSim() :" + e.getMessage());
            }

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
                // A WiFi connection counts as having no SIM. Capture then starts without waiting
                // for any signal callback.
                if (networkType != null && networkType.equalsIgnoreCase("WiFi")) {
                    checkWithoutSim = true;
                }
            } catch (Exception e) {
                SdkActiveLogging.e(tag, "Exception in checkWithoutSim : " + e.getMessage());
            }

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
                // simType must be set before the callbacks are registered, because
                // onCommonParameters and getNetworkParameters read it to choose a SIM. If the
                // lookup throws, simType stays null, and null is routed to the secondary-SIM
                // branches.
                simType = defaultDataSim;
                try {
                    // Each registration has its own try block, so one failure does not skip the
                    // ones after it.
                    SimSignalManager.getInstance(this.context).registerCallBackForAndroid10(this);
                } catch (Exception e) {
                    SdkLogger.logError("b", "registerCallBackForAndroid10() Exception : " + e.getMessage());
                } catch (Error e) {
                    SdkLogger.logError("b", "registerCallBackForAndroid10() Error : " + e.getMessage());
                }
                try {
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
                    SimSignalManager.getInstance(this.context).getParamsForPrimarySim(false);
                } catch (Exception e) {
                    SdkLogger.logError("b", "Exception: in getParamsForPrimarySim() : " + e.getMessage());
                }
                try {
                    SimSignalManager.getInstance(this.context).getParamsForSecondarySim(false);
                } catch (Exception e) {
                    SdkLogger.logError("b", "Exception: in getParamsForSecondarySim() : " + e.getMessage());
                }
            } else {
                // Two separate collector instances are created: one registers this object with the
                // given context, the other starts the listener with the application context.
                new DeviceInfoCollector(context).registerCallBack(this);
                new DeviceInfoCollector(context.getApplicationContext()).startSignalListener();
            }

        } catch (Exception e) {
            SdkActiveLogging.e(tag, "Exception in uploadFeedbackData : " + e.getMessage());
        }
    }

    /**
     * This is the trigger on versions below Android 7. Capture is started before the collector is
     * unregistered. An event that arrives while a task is running gets the "please wait" failure
     * response.
     */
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
    public final void onSignalParametersReceived(SdkSignalParameters signalParameter) {}

    /**
     * This is the Android 7+ trigger. A null argument falls back to the parameters
     * SimSignalManager holds. signalParameters is replaced only when some parameters are found,
     * otherwise the previous value stays. Capture starts even when none are found.
     */
    @Override
    public final void onCommonParameters(CommonParameters commonParameters) {
        try {
            SdkActiveLogging.d(this.tag, "callBackToAppForBothSimParams called");
            this.commonParameters = commonParameters;
            if (this.commonParameters == null) {
                CommonParameters storedParameters;
                try {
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
                SdkSignalParameters sdkSignalParams = new SdkSignalParameters();
                try {
                    // Only PRIMARY_SIM selects the primary SIM. Every other value, null included,
                    // reads the secondary SIM.
                    if ("PRIMARY_SIM".equalsIgnoreCase(simType)) {
                        getSdkSignalParametersFromPrimarySim(this.commonParameters, sdkSignalParams);
                    } else {
                        getSdkSignalParametersFromSecondarySim(this.commonParameters, sdkSignalParams);
                    }
                } catch (Exception e) {
                    SdkActiveLogging.e(tag, "Exception in getSdkSignalParametersFromCommonData : " + e.getMessage());
                }
                this.signalParameters = sdkSignalParams;
            }
            // Unregistering happens before continueCapturing, so later parameter events do not
            // keep starting new captures.
            try {
                SimSignalManager.getInstance(this.context).unregisterCallBackForAndroid10(this);
            } catch (Exception e) {
                SdkLogger.logError("b", "unregisterCallBackForAndroid10() Exception : " + e.getMessage());
            } catch (Error e) {
                SdkLogger.logError("b", "unregisterCallBackForAndroid10() Error : " + e.getMessage());
            }
            continueCapturing(this.context);
        } catch (Exception e) {
            SdkActiveLogging.e(tag, "Exception in callBackToAppForBothSimParams : " + e.getMessage());
        }
    }


    /**
     * Copies the decrypted device id and the profile id into preferences, fills the missing ids on
     * the feedback object, then starts a CaptureTask unless one is already running.
     */
    public final void continueCapturing(Context appContext) {
        try {
            // The start time is taken before the id decryption and preference writes, then passed
            // to the task.
            long startTime = System.currentTimeMillis();
            String deviceId = DeviceInfoDBHelper.getInstance(this.context).getDeviceId();
            if (!TextUtils.isEmpty(deviceId)) {
                String decryptDeviceId = AesCipher.decrypt(deviceId, "AES/CBC/PKCS5Padding");
                SharedPreferences.Editor editor = PreferenceHelper.getInstance(appContext).preferences.edit();
                editor.putString("KEY_DEVICE_ID", decryptDeviceId);
                editor.apply();
                // The else branch also runs for a registered device whose rcpFeedback already has
                // an id, so feedBack can receive the id in that case. Existing ids are never
                // overwritten. This path needs rcpFeedback or feedBack to be set: if the one
                // dereferenced is null, the outer catch ends the call and no task starts.
                if (SdkAppHelper.getInstance(appContext).isDeviceRegistered() && TextUtils.isEmpty(rcpFeedback.b())) {
                    rcpFeedback.c(decryptDeviceId);
                } else if (TextUtils.isEmpty(feedBack.getDeviceId())) {
                    feedBack.setDeviceId(decryptDeviceId);
                }
            }

            String profileId = PassivePreferences.getInstance(appContext).getProfileId();
            if (!TextUtils.isEmpty(profileId)) {
                SharedPreferences.Editor editor = PreferenceHelper.getInstance(appContext).preferences.edit();
                editor.putString("KEY_PROFILE_ID", profileId);
                editor.apply();
                // The profile id is copied into feedBack only for unregistered devices, and only
                // when feedBack has none yet.
                if (!SdkAppHelper.getInstance(appContext).isDeviceRegistered() && TextUtils.isEmpty(feedBack.getProfileId())) {
                    feedBack.setProfileId(profileId);
                }
            }

            // runningTask is static, so this guard covers every FeedbackCapturer instance. A
            // second trigger while a capture is in progress gets a failure callback instead of a
            // second task. runningTask is cleared in sendCallBackResponse and at the end of
            // onPostExecute.
            if (runningTask != null && runningTask.isRunning()) {
                SdkActiveLogging.d(tag, "continueCapturing: Please wait, as previous process is still in progress");
                QuadaRenHelper.getInstance(this.context);
                sendCallBackResponse("Please wait, as previous process is still in progress");
            } else {
                runningTask = new CaptureTask(appContext, startTime);
                runningTask.execute(new String[0]);
            }
        } catch (Exception e) {
            SdkActiveLogging.e(tag, "Exception in continueCapturing : " + e.getMessage());
        }
    }

    public final void setWifiParameters(Context context, WifiParams wifiParams) {
        try {
            feedBack.setNetworkTypeWhenWifi(wifiParams.d());
            feedBack.setBssid(wifiParams.a());
            feedBack.setWifiName(wifiParams.f());
            feedBack.setRssiWifi(wifiParams.g());
            // The link speed is set only when present, otherwise feedBack keeps its earlier value.
            if (wifiParams.c() != null) {
                feedBack.setAvgLinkSpeed(String.valueOf(wifiParams.c()));
            }
            if (wifiParams.e() != null) {
                // The SNR is cut at the decimal point before parsing, which truncates toward zero.
                // For example, 12.7 gives 12 and -3.9 gives -3.
                feedBack.setSnrWifi(Integer.parseInt(String.valueOf(wifiParams.e()).split("\\.")[0]));
            }
            feedBack.setWifiConnected(String.valueOf(SdkAppHelper.getInstance(context).isConnectedToWifi()));
        } catch (Exception e) {
            SdkActiveLogging.e(tag, "Exception in setWifiParameters : " + e.getMessage());
        }
    }

    /**
     * Copies the primary SIM's signal values into sdkSignalParams. Nothing is written if any level
     * of commonParameters is null.
     */
    public final void getSdkSignalParametersFromPrimarySim(CommonParameters commonParameters, SdkSignalParameters sdkSignalParams) {
        try {
            if (commonParameters != null) {
                if (commonParameters.getPrimarySimParameters() != null) {
                    PrimarySimSignalParameters primaryParams = commonParameters.getPrimarySimParameters().b();
                    if (primaryParams != null) {
                        sdkSignalParams.d(primaryParams.e());
                        sdkSignalParams.f(primaryParams.f());
                        sdkSignalParams.h(primaryParams.g());
                        sdkSignalParams.j(primaryParams.h());
                        sdkSignalParams.m(primaryParams.j());
                        sdkSignalParams.n(primaryParams.k());
                        sdkSignalParams.o(primaryParams.l());
                        sdkSignalParams.a(primaryParams.o());
                        sdkSignalParams.l(primaryParams.i());
                        sdkSignalParams.c(primaryParams.c());
                        sdkSignalParams.b(primaryParams.b());
                        sdkSignalParams.a(primaryParams.a());
                        sdkSignalParams.p(primaryParams.m());
                        sdkSignalParams.q(primaryParams.n());
                        // This a(...) call runs after the other a(...) calls above, so a non-empty
                        // d() is applied last.
                        if (!TextUtils.isEmpty(primaryParams.d())) {
                            sdkSignalParams.a(primaryParams.d());
                        }
                    }
                }
            }
        } catch (Exception e) {
            SdkActiveLogging.e(tag, "Exception in getSdkSignalParametersFromCommonData for primary sim : " + e.getMessage());
        }
    }

    /**
     * Copies the secondary SIM's signal values. simType chooses which set of setters on
     * sdkSignalParams receives them.
     */
    public final void getSdkSignalParametersFromSecondarySim(CommonParameters commonParameters, SdkSignalParameters sdkSignalParams) {
        try {
            if (commonParameters != null) {
                if (commonParameters.getSecondarySimParameters() != null) {
                    SecondarySimSignalParameters primaryParams = commonParameters.getSecondarySimParameters().b();
                    if (primaryParams != null) {
                        // SECONDARY_SIM uses the same setters as the primary path. Any other
                        // simType, including null, which onCommonParameters also sends here, fills
                        // the second set of setters.
                        if ("SECONDARY_SIM".equalsIgnoreCase(simType)) {
                            sdkSignalParams.d(primaryParams.e());
                            sdkSignalParams.f(primaryParams.f());
                            sdkSignalParams.h(primaryParams.g());
                            sdkSignalParams.j(primaryParams.h());
                            sdkSignalParams.m(primaryParams.j());
                            sdkSignalParams.n(primaryParams.k());
                            sdkSignalParams.o(primaryParams.l());
                            sdkSignalParams.a(primaryParams.o());
                            sdkSignalParams.l(primaryParams.i());
                            sdkSignalParams.c(primaryParams.c());
                            sdkSignalParams.b(primaryParams.b());
                            sdkSignalParams.a(primaryParams.a());
                            sdkSignalParams.p(primaryParams.m());
                            sdkSignalParams.q(primaryParams.n());
                        } else {
                            sdkSignalParams.e(primaryParams.e());
                            sdkSignalParams.g(primaryParams.f());
                            sdkSignalParams.i(primaryParams.g());
                            sdkSignalParams.k(primaryParams.h());
                            sdkSignalParams.w(primaryParams.j());
                            sdkSignalParams.x(primaryParams.k());
                            sdkSignalParams.y(primaryParams.l());
                            sdkSignalParams.b(primaryParams.o());
                            sdkSignalParams.v(primaryParams.i());
                            sdkSignalParams.u(primaryParams.c());
                            sdkSignalParams.t(primaryParams.b());
                            sdkSignalParams.s(primaryParams.a());
                            sdkSignalParams.z(primaryParams.m());
                            sdkSignalParams.A(primaryParams.n());
                        }
                        // This is applied after either branch above.
                        if (!TextUtils.isEmpty(primaryParams.d())) {
                            sdkSignalParams.a(primaryParams.d());
                        }
                    }
                }
            }
        } catch (Exception e) {
            SdkActiveLogging.e(tag, "Exception in getSdkSignalParametersFromCommonData for secondary sim : " + e.getMessage());
        }
    }

    /**
     * A null batteryParams leaves feedBack unchanged. The battery level is set only when present.
     */
    public final void setBatteryParameters(BatteryParams batteryParams) {
        try {
            if (batteryParams != null) {
                if (batteryParams.a() != null) {
                    feedBack.setBatteryLevel(String.valueOf(batteryParams.a()));
                }
                feedBack.setChargerConnectedStatus(String.valueOf(batteryParams.e()));
                feedBack.setTemperature(batteryParams.b());
                feedBack.setVoltage(batteryParams.c());
            }
        } catch (Exception e) {
            SdkActiveLogging.e(tag, "Exception in setBatteryParameters : " + e.getMessage());
        }
    }

    /**
     * A null deviceParams or feedBack throws on the first call. The catch logs it, and nothing is
     * set.
     */
    public final void setDeviceParameters(DeviceParams deviceParams) {
        try {
            feedBack.setAndroidId(deviceParams.a());
            feedBack.setBaseband(deviceParams.c());
            feedBack.setBuildNumber(deviceParams.d());
            feedBack.setCoreArchitecture(deviceParams.g());
            feedBack.setChipset(deviceParams.j());
            feedBack.setDeviceOS(deviceParams.k());
            feedBack.setSerialNumber(deviceParams.l());
            feedBack.setDeviceFingerprint(deviceParams.m());
            if (deviceParams.n() != null) {
                feedBack.setIsGpsEnabled(String.valueOf(deviceParams.n()));
            }
            feedBack.setIsAutoDateTimeEnabled(String.valueOf(deviceParams.C()));
            feedBack.setEnterprise(deviceParams.p());
            feedBack.setMake(deviceParams.r());
            feedBack.setModel(deviceParams.u());
            feedBack.setNvModule(deviceParams.v());
            feedBack.setVersionName(deviceParams.A());
            feedBack.setSocModel(deviceParams.z());
        } catch (Exception e) {
            SdkActiveLogging.e(tag, "Exception in setDeviceParameters : " + e.getMessage());
        }
    }

    public final void setNetworkParameters(SdkNetworkParamHolder networkParams) {
        try {
            if (networkParams != null) {
                feedBack.setBand(networkParams.a());
                feedBack.setFeedbacktime(networkParams.c());
                feedBack.setCellId(networkParams.e());
                feedBack.setCgiLTE(networkParams.d());
                // l() is preferred for eNodeB, and m() is used when l() is null.
                if (networkParams.l() != null) {
                    feedBack.seteNodeBLTE(networkParams.l());
                } else {
                    feedBack.seteNodeBLTE(networkParams.m());
                }
                feedBack.setMcc(networkParams.w());
                feedBack.setMnc(networkParams.x());
                feedBack.setNetworkType(networkParams.z());
                feedBack.setNetworkSubType(networkParams.y());
                // The same operator name fills both the cellular and the WiFi operator fields.
                feedBack.setOperatorName(networkParams.Q());
                feedBack.setOperatorNameWhenWifi(networkParams.Q());
                feedBack.setPci(networkParams.T());
                feedBack.setTac(networkParams.Z());
                // t() is preferred, then u(). If both are null, the internal IP is left unchanged.
                if (networkParams.t() != null) {
                    feedBack.setInternalIp(networkParams.t());
                } else if (networkParams.u() != null) {
                    feedBack.setInternalIp(networkParams.u());
                }
                feedBack.setNrPci(networkParams.M());
                feedBack.setNrCellId(networkParams.I());
                feedBack.setNrTac(networkParams.O());
                feedBack.setNrEnodeB(networkParams.K());
                feedBack.setNrCgi(networkParams.G());
                feedBack.setNrEarfcn(networkParams.A());
                feedBack.setNrBeamId(networkParams.E());
                feedBack.setNrBand(networkParams.C());
            }
        } catch (Exception e) {
            SdkActiveLogging.e(tag, "Exception in setNetworkParameters : " + e.getMessage());
        }
    }

    /**
     * Accuracy and altitude are written only when present, as strings. Latitude and longitude are
     * always copied.
     */
    public final void setLocationParameters(LocationParams locationParams) {
        try {
            if (locationParams != null) {
                if (locationParams.a() != null) {
                    feedBack.setLocationAccuracy(String.valueOf(locationParams.a()));
                }
                feedBack.setLatitude(locationParams.c());
                feedBack.setLongitude(locationParams.e());
                if (locationParams.b() != null) {
                    feedBack.setLocationAltitude(String.valueOf(locationParams.b()));
                }
            }
        } catch (Exception e) {
            SdkActiveLogging.e(tag, "Exception in setLocationParameters : " + e.getMessage());
        }
    }

    /**
     * A null argument leaves feedBack unchanged. This happens on Android 7+ when no parameters
     * ever arrived.
     */
    public final void setSignalParameters(SdkSignalParameters sdkSignalParams) {
        try {
            if (sdkSignalParams != null) {
                feedBack.setRsrpLTE(sdkSignalParams.n());
                feedBack.setRsrqLTE(sdkSignalParams.o());
                feedBack.setRssiLTE(sdkSignalParams.p());
                feedBack.setSinrLTE(sdkSignalParams.s());
                feedBack.setRxLevel2G(sdkSignalParams.q());
                feedBack.setRxQuality2G(sdkSignalParams.r());
                feedBack.setRscp3G(sdkSignalParams.m());
                feedBack.setEcno3G(sdkSignalParams.c());
                feedBack.setNrRsrp(sdkSignalParams.e());
                feedBack.setNrRsrq(sdkSignalParams.g());
                feedBack.setNrRssi(sdkSignalParams.i());
                feedBack.setNrSinr(sdkSignalParams.k());
            }
        } catch (Exception e){
            SdkActiveLogging.e(tag, "Exception in setSignalParameters : " + e.getMessage());
        }
    }

    /**
     * A null throughputParams throws on the first read and is only logged. Each rate is set only
     * when its object is present.
     */
    public final void setThroughputParameters(ThroughputParams throughputParams) {
        try {
            if (throughputParams.a() != null) {
                feedBack.setDlRate(throughputParams.a().a());
            }
            if (throughputParams.b() != null) {
                feedBack.setUlRate(throughputParams.b().a());
            }
        } catch (Exception e) {
            SdkActiveLogging.e(tag, "Exception in setThroughputParameters : " + e.getMessage());
        }
    }

    public final void setOtherFields(boolean isPhoneDualSim) {
        try {
            feedBack.setIsPhoneDualSim(String.valueOf(isPhoneDualSim));
            SdkAppHelper.getInstance(context);
            // The SDK version is fixed to "3.0.0" here.
            feedBack.setSdkVersion("3.0.0");
        } catch (Exception e) {
            SdkActiveLogging.e(tag, "Exception in setOtherFields : " + e.getMessage());
        }
    }

    /**
     * This always reports status "Failure" with the given reason. An empty message sends nothing.
     */
    public final void sendCallBackResponse(String message) {
        try {
            SdkActiveLogging.i(this.tag, "Preparing callback response message for reason : " + message);
            if (!"".equals(message)) {
                CallbackResponseMessage response = new CallbackResponseMessage();
                response.setStatus("Failure");
                response.setReason(message);
                response.setException(null);

                Gson gson = new Gson();
                String callBackMessage = gson.toJson(response);
                SdkActiveLogging.d(this.tag, "sendCallBackResponse, Callback response message : " + callBackMessage);
                // If responseCallback is null, this throws and is logged, and runningTask is still
                // cleared below.
                responseCallback.onResponse(callBackMessage);
            }
        } catch (Exception e) {
            SdkActiveLogging.e(tag, "Exception in sendCallBackResponse() :" + e.getMessage());
        }
        // This reset runs after the try block, so runningTask is cleared even when the message is
        // empty or the callback throws.
        runningTask = null;
    }

    /**
     * When the device is registered, rcpFeedback is serialized and stored with its own id and a
     * null profile id. Otherwise feedBack is stored with its device and profile ids. The result is
     * null if the chosen object is null or the serialization throws.
     */
    public final String createJson(Context context) {
        String json = null;
        try {
            SdkActiveLogging.i(this.tag, "Create JSON from FeedBack data object");
            if (SdkAppHelper.getInstance(context).isDeviceRegistered()) {
                if (rcpFeedback != null) {
                    // json is assigned before insertFeedBack runs. If the insert throws, the JSON
                    // is still returned and onPostExecute treats the capture as successful.
                    json = new Gson().toJson(rcpFeedback);
                    QuadaRenHelper.getInstance(this.context);
                    FeedbackStore.obtain(context).insertFeedBack(json, rcpFeedback.b(), null);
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
        }
        return json;
    }

    /**
     * Lifecycle: onPreExecute starts location updates, doInBackground gathers the data, and
     * onPostExecute stops the updates and clears runningTask.
     */
    public final class CaptureTask extends CoroutineTask {
        public Context taskContext;
        public long startTime;

        public CaptureTask(Context context, long time) {
            taskContext = context;
            startTime = time;
            // This runs in the constructor, so it happens on the caller's thread before execute is
            // called.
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

                // This reads whatever location the tracker holds after onPreExecute started
                // updates. It may be null, and captureLocationParams receives it as it is.
                Location location = LocationTracker.getInstance(taskContext).getLocation();
                json = captureData(FeedbackCapturer.this, taskContext, networkType, location, startTime, isPhoneDualSim);
            } catch (Exception e) {
                SdkActiveLogging.e(tag, "PassiveDataSyncTask doInBackground() Exception: " + e.getMessage());
            }
            return json;
        }

        @Override
        public final void onPostExecute(Object json) {
            try {
                // doInBackground returns a String or null. Null or empty means capture or storage
                // failed, and the failure callback then also clears runningTask.
                if (TextUtils.isEmpty((CharSequence) json)) {
                    SdkActiveLogging.d(tag, "onPostExecute: There is some problem in capturing data");
                    QuadaRenHelper.getInstance(taskContext);
                    sendCallBackResponse("No data to upload");
                } else {
                    registeredCallback = CommonServiceBinder.getInstance(taskContext).getRegisterCallback();
                    CommonServiceBinder.getInstance(taskContext).getCallBackAidlInterface();
                    if (registeredCallback != null) {
                        registeredCallback.onCaptureCompleted();
                    }
                }
                // The reset and the stop are skipped if anything above throws inside this try.
                runningTask = null;
                LocationTracker.getInstance(taskContext).stopLocationUpdates();
            } catch (Exception e) {
                SdkActiveLogging.e(tag, "Exception: onPostExecute() :" + e.getMessage());
            }
        }

        @Override
        public final void onPreExecute() {
            LocationTracker.getInstance(taskContext).startLocationUpdates(taskContext);
        }
    }

    /**
     * The registration state is checked again at each step. Each group of values goes into
     * rcpFeedback when the device is registered and into feedBack otherwise. The steps run in a
     * fixed order, and createJson comes last because it serializes whatever was filled.
     */
    public static String captureData(FeedbackCapturer capturer, Context context, String networkType, Location location, long startTime, boolean isPhoneDualSim) {
        String json = null;
        try {
            SdkActiveLogging.i(capturer.tag, "Start capturing data for FeedBack");
            SdkSignalParameters sdkSignalParameters;
            // On Android 7+ these are the parameters stored by onCommonParameters. They are null
            // if that callback never supplied any, and setSignalParameters then leaves feedBack
            // unchanged.
            if (SdkAppHelper.getInstance(context).isAndroid7OrAbove()) {
                sdkSignalParameters = capturer.signalParameters;
            } else {
                sdkSignalParameters = new DeviceInfoCollector(context).getSignalParameters();
            }
            if (SdkAppHelper.getInstance(context).isDeviceRegistered()) {
                RcpFeedbackFiller.getInstance(context).fillSignal(sdkSignalParameters, capturer.rcpFeedback);
            } else {
                capturer.setSignalParameters(sdkSignalParameters);
            }

            SdkNetworkParamHolder sdkNetworkParameters;
            if (SdkAppHelper.getInstance(capturer.context).isAndroid7OrAbove()) {
                sdkNetworkParameters = capturer.getNetworkParameters(capturer.context, startTime, networkType, capturer.commonParameters, capturer.simType);
            } else {
                sdkNetworkParameters = PassiveDataCapture.captureNetworkParams(context, startTime, networkType, "Screen On capturing", null);
            }
            if (SdkAppHelper.getInstance(context).isDeviceRegistered()) {
                RcpFeedbackFiller.getInstance(context).fillNetwork(sdkNetworkParameters, capturer.rcpFeedback);
            } else {
                capturer.setNetworkParameters(sdkNetworkParameters);
            }

            // Both stay null if their lookup throws, and captureNeighbourInfo then receives null.
            Integer pci = null;
            Integer mnc = null;
            try {
                pci = SdkNetworkParamHelper.getInstance(capturer.context).getNeighborPciFromHolder(sdkNetworkParameters);
            } catch (Exception e) {
                SdkLogger.logError("b", "Exception in getPCIForDataSubId(): " + e.getMessage());
            }
            try {
                mnc = SdkNetworkParamHelper.getInstance(capturer.context).getMncFromHolder(sdkNetworkParameters);
            } catch (Exception e) {
                SdkLogger.logError("b", "Exception in getMNCForDataSubId(): " + e.getMessage());
            }

            NeighbourInfoParams neighbourParams = new DeviceInfoCollector(capturer.context).captureNeighbourInfo(capturer.context, networkType, pci, mnc);
            if (SdkAppHelper.getInstance(context).isDeviceRegistered()) {
                RcpFeedbackFiller.getInstance(context).fillNeighbours(neighbourParams, capturer.rcpFeedback);
            } else {
                try {
                    // A failure here is logged and the remaining steps still run.
                    capturer.feedBack.setNeighbourInfo(new Gson().toJson(neighbourParams.a()));
                } catch (Exception e) {
                    SdkActiveLogging.e(capturer.tag, "Exception in setNeighbourInfoParameters : " + e.getMessage());
                }
            }

            DeviceParams deviceParams = PassiveDataCapture.captureDeviceParams(context, "Screen On capturing", networkType);
            if (SdkAppHelper.getInstance(context).isDeviceRegistered()) {
                RcpFeedbackFiller.getInstance(context).fillDevice(deviceParams, isPhoneDualSim, capturer.rcpFeedback);
            } else {
                capturer.setDeviceParameters(deviceParams);
            }

            LocationParams locationParams = PassiveDataCapture.captureLocationParams(context, location);
            if (SdkAppHelper.getInstance(context).isDeviceRegistered()) {
                RcpFeedbackFiller.getInstance(context).fillLocation(locationParams, capturer.rcpFeedback);
            } else {
                capturer.setLocationParameters(locationParams);
            }

            BatteryParams batteryParams = PassiveDataCapture.captureBatteryParams(context, "Screen On capturing");
            if (SdkAppHelper.getInstance(context).isDeviceRegistered()) {
                RcpFeedbackFiller.getInstance(context).fillBattery(batteryParams, capturer.rcpFeedback);
            } else {
                capturer.setBatteryParameters(batteryParams);
            }

            // WiFi values are gathered only when the global network type is WiFi.
            if (networkType != null && networkType.equalsIgnoreCase("WiFi")) {
                WifiParams wifiParams = PassiveDataCapture.captureWiFiSignalParams(context, networkType);
                if (SdkAppHelper.getInstance(context).isDeviceRegistered()) {
                    RcpFeedbackFiller.getInstance(context).fillWifi(context, wifiParams, capturer.rcpFeedback);
                } else {
                    capturer.setWifiParameters(context, wifiParams);
                }
            }
            // The baseline is taken immediately before the throughput values are read. Keep these
            // two calls in this order.
            TrafficRateTracker.getInstance().captureBaseline();
            ThroughputParams throughputParams = PassiveDataCapture.captureThroughputParams();
            if (SdkAppHelper.getInstance(context).isDeviceRegistered()) {
                RcpFeedbackFiller.getInstance(context).fillThroughput(throughputParams, capturer.rcpFeedback);
                RcpFeedbackFiller.getInstance(context).fillOther(capturer.rcpFeedback);
            } else {
                capturer.setThroughputParameters(throughputParams);
                capturer.setOtherFields(isPhoneDualSim);
            }

            json = capturer.createJson(context);
            SdkActiveLogging.d(capturer.tag, "Captured FeedBack data JSON : " + json);
        } catch (Exception e) {
            SdkActiveLogging.e(capturer.tag, "Exception in capturePassiveData : " + e.getMessage());
        }
        return json;
    }
}
