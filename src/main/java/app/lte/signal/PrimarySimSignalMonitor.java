/*
 * Tracks signal strength for one SIM subscription and reports it to registered callbacks. A caller
 * invokes requestCellInfoUpdate2, which may first refresh cell info on a worker thread and then
 * posts a message to the main-thread Handler whose what field is the subscription id.
 * handleMessage turns that message into registerSignalStrengthListener, which subscribes the inner
 * PhoneStateListener. Each signal-strength event builds a fresh PrimarySimParameters, fills its
 * signal part through the LTE, 3G or 2G capture method and its network part through
 * captureNetworkData, then hands it to the registered callbacks. Display-info events only store
 * override and site network types, which later network captures read, and removing the last
 * callback stops listening.
 */
package app.lte.signal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.CellInfo;
import android.telephony.CellSignalStrengthGsm;
import android.telephony.CellSignalStrengthLte;
import android.telephony.CellSignalStrengthNr;
import android.telephony.CellSignalStrengthWcdma;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyDisplayInfo;
import android.telephony.TelephonyManager;

import androidx.annotation.NonNull;

import com.welvador.nvcore.android10.primarysim.callback.PrimarySimSignalCallback;
import com.welvador.nvcore.android10.primarysim.model.PrimarySimNetworkParameters;
import com.welvador.nvcore.android10.primarysim.model.PrimarySimParameters;
import com.welvador.nvcore.android10.primarysim.model.PrimarySimSignalParameters;
import com.welvador.nvcore.bean.SignalStrengthHolder;

import threshold.SignalThresholds;
import app.device.DeviceHelper;
import app.device.NetworkStateManager;
import app.device.SdkLogger;
import app.network.SdkNetworkHelper;
import app.network.info.SimSignalManager;
import signal.SignalStrengthConverter;
import speedtest.ErrorLogger;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.Vector;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Implements Handler.Callback so that messages posted to its main-looper Handler reach
 * handleMessage. Its public fields are written both by the public methods and by the inner
 * listener's event callbacks.
 */
public final class PrimarySimSignalMonitor implements Handler.Callback {

    /**
     * The single instance built lazily by getInstance; it stays null until the first call.
     */
    public static PrimarySimSignalMonitor instance = null;
    public Handler handler;
    /**
     * Network type label resolved on each signal event and used to pick the capture path before
     * Android 10; when the global type is WiFi it holds the cellular type instead.
     */
    public String networkType;
    /**
     * Listeners to notify. It becomes null when the last one is removed and is recreated on the
     * next registration.
     */
    public Vector<PrimarySimSignalCallback> callbacks = new Vector<>();
    public TelephonyManager telephonyManager;
    /**
     * Subscription-scoped manager. registerSignalStrengthListener replaces it on every call when
     * subscription listening is supported, while requestCellInfoUpdate2 and captureNetworkData
     * create it only when it is still null.
     */
    public TelephonyManager subTelephonyManager;
    /**
     * Created once, on the first registration, so it keeps the subscription id of that first call;
     * later registrations reuse it.
     */
    public PrimarySimPhoneStateListener phoneStateListener;
    /**
     * Signal parameters from the most recent capture, replaced on every signal event that reaches
     * a capture method.
     */
    public PrimarySimSignalParameters signalParameters;
    /**
     * Last values from onDisplayInfoChanged. Both stay 0 until the first display-info event and
     * are copied into network parameters only on Android 11 and later.
     */
    public int siteNetworkType;
    public int overrideNetworkType;
    public Context context;
    public String tag = PrimarySimSignalMonitor.class.getSimpleName();

    /**
     * The Handler is bound to the main looper with this object as callback, so listener
     * registration always runs on the main thread, whichever thread posts the message.
     */
    public PrimarySimSignalMonitor(Context context) {
        this.context = context;
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        handler = new Handler(Looper.getMainLooper(), this);
    }

    /**
     * Lazy singleton: the context of the first call is kept and the contexts of later calls are
     * ignored.
     */
    public static PrimarySimSignalMonitor getInstance(Context context) {
        if (instance == null) {
            instance = new PrimarySimSignalMonitor(context);
        }
        return instance;
    }

    /**
     * No duplicate check is made, so a listener added twice is notified twice per update.
     */
    public void registerCallback2(PrimarySimSignalCallback listener) {
        try {
            if (callbacks == null) {
                callbacks = new Vector<>();
            }
            callbacks.addElement(listener);
        } catch (Exception e) {
            ErrorLogger.logException(e, "Exception in registerCallback() : ", tag);
        }
    }

    /**
     * Vector.removeElement drops only the first occurrence of the listener, and listening
     * continues while any entry remains.
     */
    public void unregisterCallback2(PrimarySimSignalCallback listener) {
        try {
            if (callbacks != null) {
                callbacks.removeElement(listener);
            }
            if (callbacks != null && !callbacks.isEmpty()) {
                return;
            }
            if (telephonyManager != null) {
                if (phoneStateListener != null) {
                    telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
                }
            }
            // Once the last callback is gone, signal updates stop. registerCallback2 recreates
            // the vector afterwards.
            callbacks = null;
        } catch (Exception e) {
            ErrorLogger.logException(e, "Exception in unregisterCallback() : ", tag);
        }
    }

    /**
     * msg.what carries the subscription id posted by requestCellInfoUpdate2. Returning false lets
     * the Handler's own handleMessage run too, which does nothing for a plain Handler.
     */
    @Override
    public boolean handleMessage(@NonNull Message msg) {
        try {
            registerSignalStrengthListener(msg.what);
        } catch (Exception e) {
            ErrorLogger.logException(e, "Exception in handleMessage() : ", tag);
        }
        return false;
    }

    /**
     * The listener is registered only when NetworkStateManager reports subscription listener
     * support; otherwise it is created but never registered, so no events arrive. On Android 11
     * and later listen is called a second time with both flags.
     */
    public void registerSignalStrengthListener(Integer subId) {
        try {
            if (phoneStateListener == null) {
                phoneStateListener = new PrimarySimPhoneStateListener(subId);
            }
            if (NetworkStateManager.getInstance(context).isSubscriptionListenerSupported()) {
                subTelephonyManager = telephonyManager.createForSubscriptionId(subId);
                subTelephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
                if (NetworkStateManager.getInstance(context).isAndroid11OrLater()) {
                    // listen() replaces the event set, so signal strengths are requested again
                    subTelephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS
                            | PhoneStateListener.LISTEN_DISPLAY_INFO_CHANGED);
                }
            }
        } catch (Exception e) {
            ErrorLogger.logException(e, "Exception in registerSignalStrengthListenerPrimarySim() : ", tag);
        }
    }

    /**
     * Entry point for starting updates on subId. Every path ends by posting a message whose what
     * field is subId, so registration always follows, either at once or after the platform answers
     * a cell info refresh.
     */
    @SuppressLint("MissingPermission")
    public void requestCellInfoUpdate2(Integer subId) {
        try {
            // A new single-thread executor is made on each call and used by at most one cell info
            // request.
            ExecutorService executor = Executors.newSingleThreadExecutor();
            // With only coarse location, or when location permission is denied, the listener is
            // registered straight away without a cell info refresh. The executor is shut down on
            // every path so that its thread can end.
            if (NetworkStateManager.getInstance(context).isCoarseLocationOnly() || NetworkStateManager.getInstance(context).isLocationPermissionDenied()) {
                handler.sendEmptyMessage(subId);
                executor.shutdown();
            } else {
                // requestCellInfoUpdate exists only from API 29, so older releases skip the
                // refresh and register at once.
                if (NetworkStateManager.getInstance(context).isAndroid10OrLater()) {
                    if (subTelephonyManager == null) {
                        subTelephonyManager = telephonyManager.createForSubscriptionId(subId);
                    }
                    // The message is posted after the platform answers with fresh cell info or an
                    // error, and that happens on the executor thread. shutdown() inside the callback
                    // lets this single task finish.
                    try {
                        subTelephonyManager.requestCellInfoUpdate(executor, new TelephonyManager.CellInfoCallback() {
                            @Override
                            public void onCellInfo(List<CellInfo> list) {
                                if (list != null) {
                                    SdkLogger.logDebug(tag, "requestCellInfoUpdate, Primary SIM, Size of Cell Info list is : " + list.size() + "\n All Cell Info : " + list);
                                } else {
                                    SdkLogger.logDebug(tag, "requestCellInfoUpdate() Primary SIM");
                                }
                                try {
                                    handler.sendEmptyMessage(subId);
                                    executor.shutdown();
                                } catch (Exception e) {
                                    ErrorLogger.logException(e, "Exception in onCellInfo() : ", tag);
                                }
                            }

                            @Override
                            public void onError(int errorCode, Throwable detail) {
                                SdkLogger.logError(tag, "requestCellInfoUpdate() Primary SIM, error code : " + errorCode);
                                try {
                                    handler.sendEmptyMessage(subId);
                                    executor.shutdown();
                                } catch (Exception e) {
                                    ErrorLogger.logException(e, "Exception in onError() : ", tag);
                                }
                            }
                        });
                    } catch (Exception e) {
                        // If the request call itself throws, the same fallback runs as on the
                        // other paths, so the listener is still registered and the executor still
                        // ends.
                        ErrorLogger.logException(e, "Exception in requestCellInfoUpdate() : ", tag);
                        handler.sendEmptyMessage(subId);
                        executor.shutdown();
                    }
                } else {
                    handler.sendEmptyMessage(subId);
                    executor.shutdown();
                }
            }
        } catch (Exception e) {
            ErrorLogger.logException(e, "Exception in requestCellInfoUpdate() : ", tag);
        }
    }

    /**
     * Builds a fresh network parameter set for subId and attaches it to params.
     * createForSubscriptionId needs API 24, so below that the collector gets whatever manager is
     * already stored, possibly null.
     */
    public void captureNetworkData(PrimarySimParameters params, int subId) {
        try {
            if (subTelephonyManager == null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    subTelephonyManager = telephonyManager.createForSubscriptionId(subId);
                }
            }
            PrimarySimNetworkParameters networkParameters = new PrimarySimNetworkParameters();
            // The collector fills the network fields from the subscription-scoped manager; subId
            // is set afterwards so the collector's values cannot overwrite it.
            PrimarySimParamCollector.getInstance(context, subTelephonyManager).collectPrimarySimNetworkParams2(networkParameters);
            networkParameters.setSim1SubId(subId);
            // Override and site network types come from the last onDisplayInfoChanged event, which
            // is only registered on Android 11 and later, hence the same version check here.
            if (NetworkStateManager.getInstance(context).isAndroid11OrLater()) {
                networkParameters.setOverrideNetworkType(overrideNetworkType);
                networkParameters.setSiteNetworkType(siteNetworkType);
            }
            params.setPrimarySimNetworkParameters(networkParameters);
        } catch (Exception e) {
            ErrorLogger.logException(e, "Exception in captureNetworkDataForPrimarySim : ", tag);
        }
    }

    /**
     * Fills LTE signal metrics from the per-cell strength object. Each value is set only if
     * SignalThresholds accepts it, so rejected values leave that field at its default. The gw flag
     * comes from the tokens of SignalStrength.toString.
     */
    public void captureLteData(SignalStrength signalStrength, CellSignalStrengthLte cellSignalStrength, PrimarySimParameters primarySimParameters, int subId) {
        SdkLogger.logDebug(tag, "captureDataForLTE, Capturing SignalStrength For LTE");
        PrimarySimSignalParameters primarySimSignalParameters = new PrimarySimSignalParameters();
        try {
            // getRsrp, getRsrq, getCqi and getRssnr need API 26, so below Android 8 only the gw
            // flag is captured.
            if (NetworkStateManager.getInstance(context).isAndroid8OrLater()) {
                Integer rsrp = cellSignalStrength.getRsrp();
                if (SignalThresholds.getInstance(context).isValidRsrp(rsrp)) {
                    primarySimSignalParameters.setRsrp(rsrp);
                }
                Integer rsrq = cellSignalStrength.getRsrq();
                if (SignalThresholds.getInstance(context).isValidRsrq(rsrq)) {
                    primarySimSignalParameters.setRsrq(rsrq);
                }
                Integer cqi = cellSignalStrength.getCqi();
                if (SignalThresholds.getInstance(context).isValidCqi(cqi)) {
                    primarySimSignalParameters.setCqi(cqi);
                }
                Integer timingAdvance = cellSignalStrength.getTimingAdvance();
                if (SignalThresholds.getInstance(context).isValidTimingAdvance(timingAdvance)) {
                    primarySimSignalParameters.setTimingAdvance(timingAdvance);
                }
                if (NetworkStateManager.getInstance(context).isAndroid10OrLater()) {
                    // CellSignalStrengthLte.getRssi exists only from API 29, hence the nested
                    // Android 10 check.
                    Integer rssiValue = cellSignalStrength.getRssi();
                    if (SignalThresholds.getInstance(context).isValidRssi(rssiValue)) {
                        primarySimSignalParameters.setRssi(rssiValue);
                    }
                }
                Integer rssnr = cellSignalStrength.getRssnr();
                Double sinr = null;
                if (rssnr != null) {
                    try {
                        boolean systemSignal = false;
                        // RSSNR is taken as it stands when the toString output contains "gw" or
                        // when the device matches one hard-coded manufacturer and model pair; in
                        // all other cases it is scaled below.
                        if (signalStrength.toString().contains("gw")) {
                            systemSignal = true;
                        } else if (DeviceHelper.getInstance(context).getDeviceManufacturer2() != null &&
                                Build.MODEL != null) {
                            String mobModel = Build.MODEL;
                            if (DeviceHelper.getInstance(context).getDeviceManufacturer2().equalsIgnoreCase("HUAWEI") &&
                                    mobModel.equalsIgnoreCase("MAR-LX2J")) {
                                systemSignal = true;
                            }
                        }
                        // Example: an RSSNR of 125 becomes a SINR of 125.0 on Android 11 and later
                        // or when systemSignal is set, and 12.5 otherwise.
                        if (systemSignal || NetworkStateManager.getInstance(context).isAndroid11OrLater()) {
                            sinr = (double) rssnr;
                        } else {
                            // Scales by 0.1 and rounds to four decimals. Locale.US forces a '.'
                            // separator so that Double.valueOf can parse the text under any
                            // default locale: 125 gives "12.5000", which parses to 12.5.
                            sinr = Double.valueOf(String.format(Locale.US, "%.4f", rssnr * 0.1));
                        }
                    } catch (Exception e) {
                        SdkLogger.logError(tag, "Exception in collectPrimarySimSignalParamsForLte while calculating sinr : " + e.getMessage());
                    }
                }
                if (SignalThresholds.getInstance(context).isValidSinr(sinr)) {
                    // -0.0 equals 0.0 under ==, so a zero of either sign is stored as positive
                    // 0.0.
                    primarySimSignalParameters.setSinr(sinr.doubleValue() == -0.0d ? 0.0d : sinr);
                }
                // The level is stored without a threshold check, unlike the other metrics.
                int level = cellSignalStrength.getLevel();
                primarySimSignalParameters.setSignalLevel(level);
            }
            // Runs on every Android version, so the gw flag is set even when the Android 8 block
            // was skipped.
            String[] ss = signalStrength.toString().split(" ");
            if (ss != null) {
                try {
                    primarySimSignalParameters.setIsgwEnabled(getGwEnabled(ss));
                } catch (Exception e) {
                    SdkLogger.logError(tag, "Exception in setIsgwEnabled : " + e.getMessage());
                }
            }
        } catch (Exception e) {
            ErrorLogger.logException(e, "Exception in collectPrimarySimSignalParamsForLte() : ", tag);
        }
        // These steps are outside the try, so even when a getter throws, the partly filled
        // parameters are attached and stored, and the network data is still captured.
        primarySimParameters.setPrimarySimSignalParameters(primarySimSignalParameters);
        signalParameters = primarySimSignalParameters;
        captureNetworkData(primarySimParameters, subId);
    }

    /**
     * The Wcdma argument is not read; every 3G value comes from the SignalStrength getters through
     * capture3GSignal2, which is why null is passed on the pre-Android-10 path.
     */
    public void capture3GData(SignalStrength signalStrength, CellSignalStrengthWcdma cellSignalStrengthWcdma, PrimarySimParameters primarySimParameters, int subId) {
        try {
            PrimarySimSignalParameters primarySimSignalParameters = new PrimarySimSignalParameters();
            capture3GSignal2(primarySimSignalParameters, signalStrength);
            primarySimParameters.setPrimarySimSignalParameters(primarySimSignalParameters);
            signalParameters = primarySimSignalParameters;
            captureNetworkData(primarySimParameters, subId);
        } catch (Exception e) {
            ErrorLogger.logException(e, "Exception in captureDataFor3G : ", tag);
        }
    }

    public void capture2GData(SignalStrength signalStrength, CellSignalStrengthGsm cellSignalStrengthGsm, PrimarySimParameters primarySimParameters, int subId) {
        try {
            PrimarySimSignalParameters primarySimSignalParameters = new PrimarySimSignalParameters();
            // The inner try keeps a failed RxLevel, RxQuality or gw capture from skipping the
            // attach and network capture that follow.
            try {
                captureRxLevel2(primarySimSignalParameters, signalStrength);
                captureRxQuality2(primarySimSignalParameters, signalStrength, cellSignalStrengthGsm);
                String[] ss = signalStrength.toString().split(" ");
                if (ss != null) {
                    primarySimSignalParameters.setIsgwEnabled(getGwEnabled(ss));
                }
            } catch (Exception e) {
                SdkLogger.logError(tag, "Exception in collectPrimarySimSignalParamsForLte() : " + e.getMessage());
            }
            primarySimParameters.setPrimarySimSignalParameters(primarySimSignalParameters);
            signalParameters = primarySimSignalParameters;
            captureNetworkData(primarySimParameters, subId);
        } catch (Exception e) {
            ErrorLogger.logException(e, "Exception in captureDataFor2G : ", tag);
        }
    }

    /**
     * Each metric has its own try, so one failing getter or token leaves only that field unset and
     * the rest are still filled.
     */
    public void capture3GSignal2(PrimarySimSignalParameters primarySimSignalParameters, SignalStrength signalStrength) {
        try {
            try {
                // Converts the GSM strength value to dBm with 2x-113: 31 gives -51, which is
                // stored as RSCP, while 99 gives 85, which is outside -128..0 and dropped.
                int rxLevel = (signalStrength.getGsmSignalStrength() * 2) - 113;
                if (rxLevel >= -128 && rxLevel <= 0) {
                    primarySimSignalParameters.setRscp(rxLevel);
                }
            } catch (Exception ignored) {
                SdkLogger.logError(tag, "Exception  : capture3GSignal() : " + ignored.getMessage());
            }
            try {
                // The bit error rate is negated: 3 gives -3, which is stored as EcNo, while 99
                // gives -99, which is outside -20..0 and dropped.
                int isCr = signalStrength.getGsmBitErrorRate() * -1;
                if (isCr >= -20 && isCr <= 0) {
                    primarySimSignalParameters.setEcNo(isCr);
                }
            } catch (Exception ignored) {
                SdkLogger.logError(tag, "Exception :capture3GSignal() : " + ignored.getMessage());
            }
            try {
                int ecio = signalStrength.getEvdoEcio();
                if (ecio >= -20 && ecio <= 0) {
                    primarySimSignalParameters.setEcIo(ecio);
                }
            } catch (Exception ignored) {
                SdkLogger.logError(tag, "Exception : capture3GSignal() : " + ignored.getMessage());
            }
            String[] ss = signalStrength.toString().split(" ");
            try {
                // The thirteenth space-separated token of toString is read as CQI when there are
                // at least 13 tokens; a non-numeric token throws and is logged, and a value
                // outside 0..15 is ignored.
                if (ss.length > 12) {
                    int rac = Integer.parseInt(ss[12]);
                    if (rac >= 0 && rac <= 15) {
                        primarySimSignalParameters.setCqi(rac);
                    }
                }
            } catch (Exception ignored) {
                SdkLogger.logError(tag, "Exception : capture3GSignal() : " + ignored.getMessage());
            }

            primarySimSignalParameters.setIsgwEnabled(getGwEnabled(ss));
        } catch (Exception e) {
            ErrorLogger.logException(e, "Exception in collectPrimarySimSignalParamsForLte() : ", tag);
        }

    }

    /**
     * Delivers one parameter set to each callback on the thread that raised the signal event. When
     * callbacks is null, after the last unregister, only a debug line is logged.
     */
    public void notifyCallbacks(PrimarySimParameters primarySimParameters) {
        try {
            SdkLogger.logDebug(tag, "notifyCallbackToApp, Primary Sim Parameters are : " + primarySimParameters.toString());
            if (callbacks != null) {
                Enumeration enumVectoCallback = callbacks.elements();
                SdkLogger.logDebug(tag, "notifyCallbackToApp, CallBack elements has more element : " + enumVectoCallback.hasMoreElements());
                // The try surrounds the whole loop, so an exception from one callback ends it and
                // the callbacks after it miss this update.
                while (enumVectoCallback.hasMoreElements()) {
                    PrimarySimSignalCallback listener = (PrimarySimSignalCallback) enumVectoCallback.nextElement();
                    listener.callBackToAppForPrimarySimParams(primarySimParameters);
                }
            } else {
                SdkLogger.logDebug(tag, "notifyCallbackToApp, Callback instance is not initialized");
            }
        } catch (Exception e) {
            ErrorLogger.logException(e, "Exception in notifyCallbackToApp() : ", tag);
        }
    }

    /**
     * Same 2x-113 conversion as capture3GSignal2 but with a tighter range: a value of 10 gives
     * -93, which is kept, while 99 gives 85, which is dropped.
     */
    public void captureRxLevel2(PrimarySimSignalParameters primarySimSignalParameters, SignalStrength signalStrength) {
        try {
            int rxLevel = (signalStrength.getGsmSignalStrength() * 2) - 113;
            if (rxLevel >= -120 && rxLevel <= -10) {
                primarySimSignalParameters.setRxLevel(rxLevel);
            }
        } catch (Exception e) {
            ErrorLogger.logException(e, "captureRxLevel() Exception : ", tag);
        } catch (Error e) {
            ErrorLogger.logException(e, "captureRxLevel() Error : ", tag);
        }
    }

    /**
     * From Android 10 the per-cell GSM bit error rate is used, and before that the SignalStrength
     * value, so the cell argument is read only on Android 10 and later. Only 0..7 is stored; for
     * example 99 is dropped.
     */
    public void captureRxQuality2(PrimarySimSignalParameters primarySimSignalParameters, SignalStrength signalStrength, CellSignalStrengthGsm cellSignalStrengthGsm) {
        try {
            int rxQuality = 0;
            if (NetworkStateManager.getInstance(context).isAndroid10OrLater()) {
                rxQuality = cellSignalStrengthGsm.getBitErrorRate();
            } else {
                rxQuality = signalStrength.getGsmBitErrorRate();
            }
            if (rxQuality >= 0 && rxQuality <= 7) {
                primarySimSignalParameters.setRxquality(rxQuality);
            }
        } catch (Exception e) {
            ErrorLogger.logException(e, "captureRxQuality() Exception : ", tag);
        } catch (Error e) {
            ErrorLogger.logException(e, "captureRxQuality() Error : ", tag);
        }
    }

    /**
     * Returns a network family flag taken from the toString tokens, or null when none is found or
     * the lookup fails.
     */
    public String getGwEnabled(String[] ss) {
        String gwFlag = null;
        try {
            // Before API 28 the last token is returned as it stands; an empty array throws, is
            // caught, and null is returned.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                gwFlag = ss[ss.length - 1];
            } else {
                // From API 28 an exact token "gsm|lte" takes priority over "cdma". Example: tokens
                // ["x", "cdma"] give "cdma", and tokens with neither give null.
                final List signalElemList = Arrays.asList(ss);
                if (signalElemList != null) {
                    if (signalElemList.contains("gsm|lte")) {
                        gwFlag = "gsm|lte";
                    } else if (signalElemList.contains("cdma")) {
                        gwFlag = "cdma";
                    }
                }
            }
        } catch (Exception e) {
            ErrorLogger.logException(e, "Exception in getGwEnabledFromSignalStrength : ", tag);
        } catch (Error e) {
            ErrorLogger.logException(e, "getGwEnabledFromSignalStrength() Error: ", tag);
        }
        return gwFlag;
    }

    /**
     * Inner listener bound to one subscription; its events write to the outer monitor's fields and
     * call its capture and notify methods.
     */
    public final class PrimarySimPhoneStateListener extends PhoneStateListener {

        /**
         * Defaults to -1 until the constructor assigns the subscription id, and is then passed to
         * every capture call.
         */
        public int subId = -1;

        public PrimarySimPhoneStateListener(int subId) {
            try {
                SdkLogger.logDebug(tag, "MyPhoneStateListenerSimPrimary, Sub ID is : " +
                        subId);
                this.subId = subId;
                // Also tries to bind the platform listener to the subscription; if that fails,
                // only the local subId keeps the value set just above.
                setSubscriptionId(subId);
            } catch (Exception e) {
                ErrorLogger.logException(e, "Exception in MyPhoneStateListenerPrimarySim() :", tag);
            }
        }

        /**
         * Writes the superclass's declared field "mSubId" through reflection. If the field is
         * absent or inaccessible, the exception is logged and the platform listener keeps its own
         * default.
         */
        public void setSubscriptionId(int subId) {
            try {
                final Class<?> phoneStateListenerClass = PrimarySimPhoneStateListener.class.getSuperclass();
                final Field field = phoneStateListenerClass.getDeclaredField("mSubId");
                field.setAccessible(true);
                field.set(this, subId);
                this.subId = subId;
            } catch (Exception e) {
                SdkLogger.logError(tag, "Exception in initPhoneState, message: " +
                        e.getMessage() + " cause:  " + e.getCause());
            }
        }

        /**
         * Builds and reports one PrimarySimParameters per event. From Android 10 the type of the
         * per-cell strength objects picks the capture method; earlier releases use the networkType
         * label.
         */
        @Override
        public void onSignalStrengthsChanged(SignalStrength signalStrength) {
            super.onSignalStrengthsChanged(signalStrength);
            try {
                SdkLogger.logDebug(tag, "onSignalStrengthsChanged : " +
                        "subId : " + subId + ", SignalStrength : " + signalStrength.toString());
                // Resolved on every event so the capture choice follows the current connection; on
                // WiFi the cellular type is used so that signal values still match the SIM's
                // network.
                networkType = SdkNetworkHelper.getInstance(context).getGlobalNetworkType();
                if ("WiFi".equalsIgnoreCase(networkType)) {
                    /* this will return the network type of the cellular network*/
                    networkType = SdkNetworkHelper.getInstance(context).getNetworkTypeWhenConnectedToWifi();
                }
                final PrimarySimParameters primarySimParams = new PrimarySimParameters();
                if (NetworkStateManager.getInstance(context).isAndroid10OrLater()) {
                    // The first LTE, WCDMA or GSM entry in the list is captured and the loop
                    // stops, so later entries in the same event are not captured.
                    final List cellSignalStrengths = signalStrength.getCellSignalStrengths();
                    /*From Android 10 the per-cell signal strengths are used.*/
                    if (cellSignalStrengths != null) {
                        SdkLogger.logDebug(tag, "onSignalStrengthsChanged : " +
                                "size of cellSignalStrengths : " + cellSignalStrengths.size() +
                                ", NetworkType is : " + networkType);
                        /*SignalStrength for 5G, LTE, 3G and 2G values are contained in different fields*/
                        for (Object cellSignalStrength : cellSignalStrengths) {
                            if (cellSignalStrength != null) {
                                /*Network Type 5G*/
                                if (cellSignalStrength instanceof CellSignalStrengthNr) {
                                }
                                /*Network Type LTE*/
                                else if (cellSignalStrength instanceof CellSignalStrengthLte) {
                                    captureLteData(signalStrength, (CellSignalStrengthLte) cellSignalStrength,
                                            primarySimParams, subId);
                                    break;
                                }
                                /*Network Type 3G*/
                                else if (cellSignalStrength instanceof CellSignalStrengthWcdma) {
                                    SdkLogger.logDebug(tag, "onSignalStrengthsChanged value of CellSignalStrengthWcdma WCDMA : " +
                                            ((CellSignalStrengthWcdma) cellSignalStrength).toString());
                                    capture3GData(signalStrength, (CellSignalStrengthWcdma) cellSignalStrength,
                                            primarySimParams, subId);
                                    break;
                                }
                                /*Network Type 2G*/
                                else if (cellSignalStrength instanceof CellSignalStrengthGsm) {
                                    SdkLogger.logDebug(tag, "onSignalStrengthsChanged value of CellSignalStrengthGsm GSM : " +
                                            ((CellSignalStrengthGsm) cellSignalStrength).toString());
                                    capture2GData(signalStrength, (CellSignalStrengthGsm) cellSignalStrength,
                                            primarySimParams, subId);
                                    break;
                                }
                            }
                        }
                    }
                } else {
                    // Labels other than 2G, 3G and LTE create no signal or network parameters, but
                    // the empty set is still sent to the callbacks.
                    if ("2G".equalsIgnoreCase(networkType)) {
                        // A null cell strength is passed, since on this path neither capture2GData
                        // nor its helpers read the GSM cell argument.
                        capture2GData(signalStrength, null, primarySimParams, subId);
                    } else if ("3G".equalsIgnoreCase(networkType)) {
                        capture3GData(signalStrength, null, primarySimParams, subId);
                    } else if ("LTE".equalsIgnoreCase(networkType)) {
                        // Same systemSignal test as in captureLteData, passed on to
                        // LteSignalCapture to choose how the LTE values are read.
                        boolean systemSignal = false;
                        if (signalStrength.toString().contains("gw")) {
                            systemSignal = true;
                        } else if (DeviceHelper.getInstance(context).getDeviceManufacturer2() != null &&
                                Build.MODEL != null) {
                            String mobModel = Build.MODEL;
                            if (DeviceHelper.getInstance(context).getDeviceManufacturer2().equalsIgnoreCase("HUAWEI") &&
                                    mobModel.equalsIgnoreCase("MAR-LX2J")) {
                                systemSignal = true;
                            }
                        }
                        PrimarySimSignalParameters primarySimSignalParameters = new PrimarySimSignalParameters();
                        // Before Android 10 the LTE metrics come from a holder converted from
                        // SignalStrength and from its toString tokens, filled in by
                        // LteSignalCapture, which also receives SimSignalManager's event callback.
                        final SignalStrengthHolder signalStrengthHolder = SignalStrengthConverter.getInstance(context).getSignalStrengthHolder(signalStrength);
                        String[] ss = signalStrength.toString().split(" ");
                        LteSignalCapture.getInstance(context, networkType).captureLteSignal(SimSignalManager.getInstance(context).captureEventCallback, primarySimSignalParameters,
                                ss, signalStrengthHolder, systemSignal);
                        primarySimParams.setPrimarySimSignalParameters(primarySimSignalParameters);
                        signalParameters = primarySimSignalParameters;
                        captureNetworkData(primarySimParams, subId);
                    }
                }
                // Runs after every branch, including those that captured nothing, as long as no
                // exception escaped earlier.
                notifyCallbacks(primarySimParams);
            } catch (Exception e) {
                ErrorLogger.logException(e, "onSignalStrengthsChanged() Exception in onSignalStrengthsChangedToAppForBothSimcard : ", tag);
            }
        }

        /**
         * Arrives only once registerSignalStrengthListener has added LISTEN_DISPLAY_INFO_CHANGED
         * on Android 11 and later. It just stores both types; the next captureNetworkData copies
         * them into the network parameters.
         */
        @SuppressLint("MissingPermission")
        @Override
        public void onDisplayInfoChanged(@NonNull TelephonyDisplayInfo telephonyDisplayInfo) {
            super.onDisplayInfoChanged(telephonyDisplayInfo);
            overrideNetworkType = telephonyDisplayInfo.getOverrideNetworkType();
            siteNetworkType = telephonyDisplayInfo.getNetworkType();
            SdkLogger.logDebug(tag, "onDisplayInfoChanged, OverrideNetworkType : " + overrideNetworkType + ", SiteNetworkType : " + siteNetworkType);
        }
    }
}
