/*
 * Tracks the signal of one secondary SIM subscription and turns each platform signal update into a
 * SecondarySimParameters object for the registered callbacks. requestCellInfo asks for fresh cell
 * info where it can, then posts the subscription id to a main-looper Handler. handleMessage passes
 * that id to registerListener, which attaches SignalStateListener to a subscription-specific
 * TelephonyManager. Each onSignalStrengthsChanged picks an LTE, WCDMA or GSM path, fills signal
 * and network parameters and calls notifyCallbacks. The pieces share subTelephonyManager, the
 * display-info network types, the latest signalParameters and the callbacks vector, which is null
 * once the last callback is removed.
 */
package app.signal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.CellInfo;
import android.telephony.CellSignalStrength;
import android.telephony.CellSignalStrengthGsm;
import android.telephony.CellSignalStrengthLte;
import android.telephony.CellSignalStrengthNr;
import android.telephony.CellSignalStrengthWcdma;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyDisplayInfo;
import android.telephony.TelephonyManager;

import androidx.annotation.NonNull;

import com.welvador.nvcore.android10.secondarysim.callback.SecondarySimSignalCallback;
import com.welvador.nvcore.android10.secondarysim.model.SecondarySimNetworkParameters;
import com.welvador.nvcore.android10.secondarysim.model.SecondarySimParameters;
import com.welvador.nvcore.android10.secondarysim.model.SecondarySimSignalParameters;
import com.welvador.nvcore.bean.SignalStrengthHolder;

import app.device.DeviceHelper;
import app.device.NetworkStateManager;
import app.device.SdkLogger;
import app.network.info.NetworkInfoCollector;
import app.network.info.SimSignalManager;
import signal.SignalStrengthConverter;
import threshold.SignalThresholds;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Vector;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Handler.Callback lets the main-looper handler hand its messages to handleMessage, so listener
 * registration runs on the main thread whichever thread asked for it.
 */
public final class SecondarySimSignalMonitor implements Handler.Callback {
    /**
     * The nested listener and the static capture helpers also read this tag through the instance,
     * so all log lines share one tag.
     */
    public String logTag = SecondarySimSignalMonitor.class.getSimpleName();
    /**
     * subTelephonyManager is created lazily for one subscription id. registerListener rebuilds it
     * on every call, but captureNetworkData and requestCellInfo build it only while it is still
     * null.
     */
    public TelephonyManager telephonyManager, subTelephonyManager;
    public Context context;
    public SignalStateListener listener;
    /**
     * Set to null by removeCallback when the last callback leaves, and recreated by addCallback.
     * Readers must check for null before use.
     */
    public Vector<SecondarySimSignalCallback> callbacks = new Vector<>();
    /**
     * Lazily created shared instance. The Context from the first getInstance call is kept, and
     * contexts passed later are ignored.
     */
    public static SecondarySimSignalMonitor instance = null;
    public Handler handler;
    /**
     * The most recent signal parameters from any capture path, overwritten on every handled
     * update.
     */
    public SecondarySimSignalParameters signalParameters;
    /**
     * Generation label read back from NetworkStateManager preferences. Below Android 10 it alone
     * chooses between the "2G", "3G" and "LTE" paths.
     */
    public String networkType;
    /**
     * Written only by onDisplayInfoChanged, and copied into network parameters on Android 11 and
     * later. Both stay 0 until the first display-info event arrives.
     */
    public int overrideNetworkType, siteNetworkType;

    /**
     * Captures the default TelephonyManager and binds the handler to the main looper with this
     * object as its callback. The per-subscription manager is not created here.
     */
    public SecondarySimSignalMonitor(Context context) {
        this.context = context;
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        handler = new Handler(Looper.getMainLooper(), this);
    }

    /**
     * Returns the shared monitor, creating it on first use with the given context. There is no
     * locking around the null check.
     */
    public static SecondarySimSignalMonitor getInstance(Context context) {
        if (instance == null) {
            instance = new SecondarySimSignalMonitor(context);
        }


        return instance;
    }

    @Override
    public boolean handleMessage(@NonNull Message msg) {
        try {
            Integer subId = msg.what;
            registerListener(subId);
        } catch (Exception e) {
            SdkLogger.logError(logTag, "Exception in handleMessage() : " + e.getMessage());
        }
        return false;
    }

    /**
     * When the last callback is removed, the vector is null and the listener is detached until
     * addCallback recreates the vector.
     */
    public void removeCallback(SecondarySimSignalCallback secondarySimSignalCallback) {
        try {
            if (callbacks != null) {
                callbacks.removeElement(secondarySimSignalCallback);
            }
            if (callbacks != null && !callbacks.isEmpty()) {
                return;
            }

            // The listener field is kept rather than cleared, so a later registerListener reuses
            // it with the subscription id it was first built with.
            if (telephonyManager != null && listener != null) {
                telephonyManager.listen(listener, PhoneStateListener.LISTEN_NONE);
            }

            // Marks the vector as empty for notifyCallbacks and for the next addCallback.
            callbacks = null;
        } catch (Exception e) {
            SdkLogger.logError(logTag, "Exception in unregisterCallback() : " + e.getMessage());
        }
    }

    /**
     * Appends without a duplicate check. Adding alone does not register the platform listener;
     * that happens through registerListener.
     */
    public void addCallback(SecondarySimSignalCallback secondarySimSignalCallback) {
        try {
            if (callbacks == null) {
                callbacks = new Vector<>();
            }
            callbacks.addElement(secondarySimSignalCallback);
        } catch (Exception e) {
            SdkLogger.logError(logTag, "Exception in registerSignalStrengthListenerSimSecondary() : " + e.getMessage());
        }
    }

    /**
     * The listener is created only once, so its subscription id is fixed by the first call. Below
     * Android 7 nothing is registered, and update listening never starts.
     */
    public void registerListener(Integer subId) {
        try {

            if (listener == null) {
                listener = new SignalStateListener(subId);
            }
            if (NetworkStateManager.getInstance(context).isAndroid7OrLater()) {
                // Rebuilt on each call, replacing any manager for an earlier id that
                // captureNetworkData or requestCellInfo created.
                subTelephonyManager = telephonyManager.createForSubscriptionId(subId);

                subTelephonyManager.listen(listener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
                if (NetworkStateManager.getInstance(context).isAndroid11OrLater()) {
                    // A second listen() call replaces the event mask, so signal strengths must stay included
                    subTelephonyManager.listen(listener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS | PhoneStateListener.LISTEN_DISPLAY_INFO_CHANGED);
                }
            }
        } catch (Exception e) {
            SdkLogger.logError(logTag, "Exception in registerSignalStrengthListenerSimSecondary() : " + e.getMessage());
        }

    }


    /**
     * Mutates the given parameters in place and adds network details for subId. When
     * subTelephonyManager already exists, it is used unchanged even if it was built for another
     * id.
     */
    public void captureNetworkData(SecondarySimParameters secondarySimParameters, int subId) {
        try {
            if (subTelephonyManager == null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                subTelephonyManager = telephonyManager.createForSubscriptionId(subId);
            }
            SecondarySimNetworkParameters secondarySimNetworkParameters = new SecondarySimNetworkParameters();
            SecondarySimNetworkCollector secondarySimNetworkCollector = SecondarySimNetworkCollector.getInstance(context, subTelephonyManager);
            secondarySimNetworkCollector.collectSecondarySimNetworkParams2(secondarySimNetworkParameters);
            secondarySimNetworkParameters.setSim2SubId(subId);
            // Display-info types are only reported from Android 11, which is when registerListener
            // asks for them.
            if (NetworkStateManager.getInstance(context).isAndroid11OrLater()) {
                secondarySimNetworkParameters.setOverrideNetworkType(overrideNetworkType);
                secondarySimNetworkParameters.setSiteNetworkType(siteNetworkType);
            }
            secondarySimParameters.setSecondarySimNetworkParameters(secondarySimNetworkParameters);
        } catch (Exception e) {
            SdkLogger.logError(logTag, "Exception in captureNetworkDataForSecondarySim : " + e.getMessage());
        }
    }

    /**
     * Static, so it receives the monitor explicitly. A null vector is only logged. The catch sits
     * outside the loop, so an exception from one callback stops delivery to the callbacks after
     * it.
     */
    public static void notifyCallbacks(SecondarySimSignalMonitor secondarySimSignalMonitor, SecondarySimParameters secondarySimParameters) {
        try {
            String logTag = secondarySimSignalMonitor.logTag;
            SdkLogger.logDebug(logTag, "notifyCallbackToApp, Secondary Sim Parameters are : " + secondarySimParameters.toString());
            Vector<SecondarySimSignalCallback> callbacks = secondarySimSignalMonitor.callbacks;
            if (callbacks != null) {
                Enumeration<SecondarySimSignalCallback> callbackEnumeration = callbacks.elements();
                SdkLogger.logDebug(logTag, "notifyCallbackToApp, CallBack elements has more element : " + callbackEnumeration.hasMoreElements());
                while (callbackEnumeration.hasMoreElements()) {
                    callbackEnumeration.nextElement().callBackToAppForSecondarySimParams(secondarySimParameters);
                }
            } else {
                SdkLogger.logDebug(logTag, "Callback instance is not initialized");
            }

        } catch (Exception e) {
            SdkLogger.logError(secondarySimSignalMonitor.logTag, "Exception in notifyCallback() : " + e.getMessage());
        }
    }



    /**
     * Converts GSM ASU to dBm as 2 × asu − 113 and stores it only within −120..−10 dBm. Example:
     * asu 20 gives −73 dBm, which is stored, while asu 99 gives 85, which is dropped and leaves rx
     * level unset.
     */
    public void captureRxLevel3(SecondarySimSignalParameters secondarySimSignalParameters, SignalStrength signalStrength) {
        try {
            int rxLevel = 0;

            rxLevel = (2 * signalStrength.getGsmSignalStrength()) - 113;

            if (rxLevel >= -120 && rxLevel <= -10) {
                secondarySimSignalParameters.setRxLevel(rxLevel);
            }
        } catch (Exception e) {
            SdkLogger.logError(logTag, "captureRxLevel() Exception : " + e.getMessage());
        } catch (Error e) {
            SdkLogger.logError(logTag, "captureRxLevel() Error : " + e.getMessage());
        }
    }


    /**
     * On Android 10 and later the bit error rate comes from the GSM cell strength. Earlier
     * versions use the SignalStrength getter, which is why callers below 10 may pass a null cell
     * strength. Only 0..7 is stored, so 99 leaves the field unset.
     */
    public void captureRxQuality3(SecondarySimSignalParameters secondarySimSignalParameters, SignalStrength signalStrength, CellSignalStrengthGsm cellSignalStrengthGsm) {
        try {
            int rxQuality = 0;

            if (NetworkStateManager.getInstance(context).isAndroid10OrLater()) {
                rxQuality = cellSignalStrengthGsm.getBitErrorRate();
            } else {
                rxQuality = signalStrength.getGsmBitErrorRate();
            }
            if (rxQuality >= 0 && rxQuality <= 7) {
                secondarySimSignalParameters.setRxquality(rxQuality);
            }
        } catch (Exception e) {
            SdkLogger.logError(logTag, "captureRxQuality() Exception : " + e.getMessage());
        } catch (Error e) {
            SdkLogger.logError(logTag, "captureRxQuality() Error : " + e.getMessage());
        }
    }

    /**
     * Below Android P it returns the last space-separated token of the signal string. An empty
     * array throws, which is caught and yields null. From P onward it looks for an exact "gsm|lte"
     * token, then "cdma", and returns null when neither is present.
     */
    public String parseGwEnabled(String[] strings) {
        String gwEnabled = null;
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                return strings[strings.length - 1];
            }
            // Arrays.asList never returns null, so the outcome depends only on the token checks
            // below.
            List<String> list = Arrays.asList(strings);
            if (list != null) {
                if (list.contains("gsm|lte")) {
                    gwEnabled = "gsm|lte";
                } else if (list.contains("cdma")) {
                    gwEnabled = "cdma";
                }
            }
        } catch (Exception e) {
            SdkLogger.logError(logTag, "Exception in getGwEnabledFromSignalStrength : " + e.getMessage());
        } catch (Error e) {
            SdkLogger.logError(logTag, "getGwEnabledFromSignalStrength() Error: " + e.getMessage());
        }
        return gwEnabled;
    }

    /**
     * Builds fresh signal parameters from rx level, rx quality and the gw token. The inner try
     * keeps a partial result: if a later step throws, the values already captured are still
     * attached, stored in signalParameters and followed by network data.
     */
    public static void captureGsmData(SecondarySimSignalMonitor secondarySimSignalMonitor, SignalStrength signalStrength, CellSignalStrengthGsm cellSignalStrengthGsm, SecondarySimParameters secondarySimParameters, int subId) {
        try {
            String logTag = secondarySimSignalMonitor.logTag;
            SdkLogger.logDebug(logTag, "captureDataFor2G value of SignalStrength GSM : " + signalStrength.toString());
            SecondarySimSignalParameters secondarySimSignalParameters = new SecondarySimSignalParameters();
            String[] strings = null;
            try {
                secondarySimSignalMonitor.captureRxLevel3(secondarySimSignalParameters, signalStrength);
                secondarySimSignalMonitor.captureRxQuality3(secondarySimSignalParameters, signalStrength, cellSignalStrengthGsm);
                // The platform string is split on single spaces, and the resulting tokens feed
                // parseGwEnabled.
                strings = signalStrength.toString().split(" ");
                if (strings != null) {
                    secondarySimSignalParameters.setIsgwEnabled(secondarySimSignalMonitor.parseGwEnabled(strings));
                }
            } catch (Exception e) {
                SdkLogger.logError(logTag, "Exception in collectSecondarySimSignalParamsForLte() : " + e.getMessage());
            }
            secondarySimParameters.setSecondarySimSignalParameters(secondarySimSignalParameters);
            secondarySimSignalMonitor.signalParameters = secondarySimSignalParameters;
            secondarySimSignalMonitor.captureNetworkData(secondarySimParameters, subId);


        } catch (Exception e) {
            SdkLogger.logError(secondarySimSignalMonitor.logTag, "Exception in captureDataFor2G : " + e.getMessage());
        }
    }

    /**
     * All WCDMA values are read from SignalStrength through captureWcdmaSignal. The attached
     * result then becomes the monitor's latest signalParameters before network data is added.
     */
    public static void captureWcdmaData(SecondarySimSignalMonitor secondarySimSignalMonitor, SignalStrength signalStrength, CellSignalStrengthWcdma cellSignalStrengthWcdma, SecondarySimParameters secondarySimParameters, int subId) {
        try {
            String logTag = secondarySimSignalMonitor.logTag;
            SdkLogger.logDebug(logTag, "captureDataFor3G value of SignalStrength WCDMA : " + signalStrength.toString());
            SecondarySimSignalParameters secondarySimSignalParameters = new SecondarySimSignalParameters();
            secondarySimSignalMonitor.captureWcdmaSignal(secondarySimSignalParameters, signalStrength);
            secondarySimParameters.setSecondarySimSignalParameters(secondarySimSignalParameters);
            secondarySimSignalMonitor.signalParameters = secondarySimSignalParameters;
            secondarySimSignalMonitor.captureNetworkData(secondarySimParameters, subId);

        } catch (Exception e) {
            SdkLogger.logError(secondarySimSignalMonitor.logTag, "Exception in captureDataFor3G : " + e.getMessage());
        }
    }

    /**
     * The setup lines sit outside the try, so a null LTE cell strength throws out of this method;
     * onSignalStrengthsChanged catches it. Below Android 8 only the gw flag is captured. Each
     * metric is stored only when its SignalThresholds validator accepts it.
     */
    public static void captureLteData(SecondarySimSignalMonitor secondarySimSignalMonitor, SignalStrength signalStrength, CellSignalStrengthLte cellSignalStrengthLte, SecondarySimParameters secondarySimParameters, int subId) {
        String logTag = secondarySimSignalMonitor.logTag;
        SdkLogger.logDebug(logTag, "onSignalStrengthsChanged value of cellSignalStrength LTE : " + cellSignalStrengthLte.toString());
        SecondarySimSignalParameters secondarySimSignalParameters = new SecondarySimSignalParameters();
        try {
            if (NetworkStateManager.getInstance(secondarySimSignalMonitor.context).isAndroid8OrLater()) {
                Integer rsrp = cellSignalStrengthLte.getRsrp();
                if (SignalThresholds.getInstance(secondarySimSignalMonitor.context).isValidRsrp(rsrp)) {
                    secondarySimSignalParameters.setRsrp(rsrp);
                }
                Integer rsrq = cellSignalStrengthLte.getRsrq();
                if (SignalThresholds.getInstance(secondarySimSignalMonitor.context).isValidRsrq(rsrq)) {
                    secondarySimSignalParameters.setRsrq(rsrq);
                }
                Integer cqi = cellSignalStrengthLte.getCqi();
                if (SignalThresholds.getInstance(secondarySimSignalMonitor.context).isValidCqi(cqi)) {
                    secondarySimSignalParameters.setCqi(cqi);
                }
                Integer timingAdvance = cellSignalStrengthLte.getTimingAdvance();
                if (SignalThresholds.getInstance(secondarySimSignalMonitor.context).isValidTimingAdvance(timingAdvance)) {
                    secondarySimSignalParameters.setTimingAdvance(timingAdvance);
                }
                // RSSI is read only on Android 10 and later.
                if (NetworkStateManager.getInstance(secondarySimSignalMonitor.context).isAndroid10OrLater()) {
                    Integer rssi = cellSignalStrengthLte.getRssi();
                    if (SignalThresholds.getInstance(secondarySimSignalMonitor.context).isValidRssi(rssi)) {
                        secondarySimSignalParameters.setRssi(rssi);
                    }
                }

                Integer sinrInt = cellSignalStrengthLte.getRssnr();
                Double sinrResult = null;
                if (sinrInt != null) {
                    try {
                        // Same gw detection as the pre-Android 10 LTE path in
                        // onSignalStrengthsChanged: a "gw" substring in the signal string, or one
                        // specific manufacturer and model pair.
                        boolean isGwEnabledSinr = false;
                        if (signalStrength.toString().contains("gw")) {
                            isGwEnabledSinr = true;
                        } else if (DeviceHelper.getInstance(secondarySimSignalMonitor.context).getDeviceManufacturer2() != null) {
                            String model = Build.MODEL;
                            if (model != null && DeviceHelper.getInstance(secondarySimSignalMonitor.context).getDeviceManufacturer2().equalsIgnoreCase("HUAWEI")) {
                                if (Build.MODEL.equalsIgnoreCase("MAR-LX2J")) {
                                    isGwEnabledSinr = true;
                                }
                            }
                        }

                        // Raw RSSNR is reported in tenths of a dB unless the device reports it already scaled
                        if (isGwEnabledSinr || NetworkStateManager.getInstance(secondarySimSignalMonitor.context).isAndroid11OrLater()) {
                            sinrResult = Double.valueOf(sinrInt);
                        } else {
                            // Scales tenths of a dB to dB through four-decimal US formatting.
                            // Example: raw 125 becomes "12.5000", which is 12.5; when the flag is
                            // set or on Android 11, 125 is kept as 125.0.
                            sinrResult = Double.valueOf(String.format(Locale.US, "%.4f", sinrInt * 0.1));
                        }
                    } catch (Exception e) {
                        SdkLogger.logError(logTag, "Exception in collectSecondarySimSignalParamsForLte while calculating sinr : " + e.getMessage());
                    }
                }

                if (SignalThresholds.getInstance(secondarySimSignalMonitor.context).isValidSinr(sinrResult)) {
                    // Numeric == treats −0.0 and 0.0 as equal, so any zero result is stored as
                    // positive 0.0 and a negative zero never reaches the output.
                    if (sinrResult == -0.0) {
                        sinrResult = 0.0;
                    }
                    secondarySimSignalParameters.setSinr(sinrResult);
                }
                // Stored without a threshold check, unlike the metrics above.
                secondarySimSignalParameters.setSignalLevel(cellSignalStrengthLte.getLevel());
            }
            // Runs on every Android version, unlike the metric block above it.
            String[] strings = signalStrength.toString().split(" ");
            if (strings != null) {
                try {
                    secondarySimSignalParameters.setIsgwEnabled(secondarySimSignalMonitor.parseGwEnabled(strings));
                } catch (Exception e) {
                    SdkLogger.logError(logTag, "Exception in setIsgwEnabled : " + e.getMessage());
                }

            }
        } catch (Exception e) {
            SdkLogger.logError(logTag, "Exception in collectSecondarySimSignalParamsForLte() : " + e.getMessage());
        }
        // Always attached, even when empty or partly filled after an exception, before network
        // data is added to the same object.
        secondarySimParameters.setSecondarySimSignalParameters(secondarySimSignalParameters);
        secondarySimSignalMonitor.signalParameters = secondarySimSignalParameters;
        secondarySimSignalMonitor.captureNetworkData(secondarySimParameters, subId);
    }


    @SuppressLint("MissingPermission")
    public void requestCellInfo(final Integer subId) {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        try {
            // With only coarse location or no location permission, the cell-info request is
            // skipped and registration happens at once.
            if (NetworkStateManager.getInstance(context).isCoarseLocationOnly() || NetworkStateManager.getInstance(context).isLocationPermissionDenied()) {
                handler.sendEmptyMessage(subId);
                executor.shutdown();
                return;
            }
            if (NetworkStateManager.getInstance(context).isAndroid10OrLater()) {
                if (subTelephonyManager == null) {
                    subTelephonyManager = telephonyManager.createForSubscriptionId(subId);
                }
                // The callback runs on the executor thread, and the handler message moves listener
                // registration back onto the main looper.
                subTelephonyManager.requestCellInfoUpdate(executor, new TelephonyManager.CellInfoCallback() {

                    @Override
                    public void onCellInfo(@NonNull List<CellInfo> cellInfo) {
                        StringBuilder stringBuilder = new StringBuilder();
                        // Only the log text depends on this check; registration is posted either
                        // way.
                        if (cellInfo != null) {
                            stringBuilder.append("requestCellInfoUpdate, Secondary SIM, Size of Cell Info list is : ").append(cellInfo.size()).append("\n").append(" All Cell Info : ").append(cellInfo);
                            SdkLogger.logDebug(logTag, stringBuilder.toString());
                        } else {
                            SdkLogger.logDebug(logTag, "requestCellInfoUpdate() Secondary SIM");
                        }
                        try {
                            handler.sendEmptyMessage(subId);
                            executor.shutdown();

                        } catch (Exception e) {
                            SdkLogger.logError(logTag, "Exception in onCellInfo() : " + e.getMessage());
                        }

                    }

                    @Override
                    public void onError(int errorCode, Throwable detail) {
                        SdkLogger.logError(logTag, "requestCellInfoUpdate() onError : " + errorCode);
                        // A failed cell-info request still leads to registration, so listening
                        // does not depend on fresh cell info.
                        handler.sendEmptyMessage(subId);
                        executor.shutdown();
                    }
                });
            } else {
                // Below Android 10 there is no per-request update, so registration is posted
                // immediately.
                handler.sendEmptyMessage(subId);
                executor.shutdown();

            }

        } catch (Exception e) {
            SdkLogger.logError(logTag, "Exception in requestCellInfoUpdate() : " + e.getMessage());
            // Even an exception in the request path posts the registration, so the listener can
            // still attach.
            handler.sendEmptyMessage(subId);
            executor.shutdown();
        }
    }



    /**
     * Fills WCDMA fields, each in its own try so one failure does not stop the others. RSCP uses 2
     * × asu − 113, kept within −128..0; asu 30 gives −53. EcNo is the negated bit error rate, kept
     * within −20..0; 5 gives −5 and 99 gives −99, which is dropped.
     */
    public void captureWcdmaSignal(SecondarySimSignalParameters secondarySimSignalParameters, SignalStrength signalStrength) {
        try {
            int rscp = 0;
            try {
                rscp = signalStrength.getGsmSignalStrength() * 2 - 113;

                if (rscp >= -128 && rscp <= 0) {
                    secondarySimSignalParameters.setRscp(rscp);
                }
            } catch (Exception e) {
                SdkLogger.logError(logTag, "Exception  : capture3GSignal() : " + e.getMessage());
            }

            int ecno = 0;
            try {
                ecno = signalStrength.getGsmBitErrorRate() * -1;

                if (ecno >= -20 && ecno <= 0) {
                    secondarySimSignalParameters.setEcNo(ecno);
                }
            } catch (Exception e) {
                SdkLogger.logError(logTag, "Exception :capture3GSignal() : " + e.getMessage());
            }

            int ecio = 0;
            try {
                // The EV-DO Ec/Io value is stored only within −20..0.
                ecio = signalStrength.getEvdoEcio();

                if (ecio >= -20 && ecio <= 0) {
                    secondarySimSignalParameters.setEcIo(ecio);
                }
            } catch (Exception e) {
                SdkLogger.logError(logTag, "Exception : capture3GSignal() : " + e.getMessage());
            }

            String[] strings = signalStrength.toString().split(" ");
            try {
                // CQI is read from token 12 of the space-split signal string. A non-numeric token
                // throws NumberFormatException, which is logged, and only 0..15 is stored.
                if (strings.length > 12) {
                    int cqi = Integer.parseInt(strings[12]);


                    if (cqi >= 0 && cqi <= 15) {
                        secondarySimSignalParameters.setCqi(cqi);
                    }
                }
            } catch (Exception e) {
                SdkLogger.logError(logTag, "Exception : capture3GSignal() : " + e.getMessage());
            }

            secondarySimSignalParameters.setIsgwEnabled(parseGwEnabled(strings));
        } catch (Exception e) {
            SdkLogger.logError(logTag, "Exception in collectSecondarySimSignalParamsForLte() : " + e.getMessage());
        }

    }

    /**
     * Inner, non-static listener, so it writes the monitor's networkType, overrideNetworkType and
     * siteNetworkType and calls its capture helpers directly.
     */
    public final class SignalStateListener extends PhoneStateListener {

        /**
         * Stays −1 only if the constructor never reached its assignment.
         */
        public int subscriptionId = -1;

        @Override
        @SuppressLint("MissingPermission")
        public void onDisplayInfoChanged(@NonNull TelephonyDisplayInfo telephonyDisplayInfo) {
            super.onDisplayInfoChanged(telephonyDisplayInfo);
            overrideNetworkType = telephonyDisplayInfo.getOverrideNetworkType();
            siteNetworkType = telephonyDisplayInfo.getNetworkType();
            SdkLogger.logDebug(logTag, "onDisplayInfoChanged, OverrideNetworkType : " + overrideNetworkType + ", SiteNetworkType : " + siteNetworkType);
        }

        /***
         * Creates a listener bound to the given subscription id*/
        public SignalStateListener(int subID) {
            try {
                SdkLogger.logDebug(logTag, "MyPhoneStateListenerSimSecondary, Sub ID is : " + subID);
                subscriptionId = subID;
                setSubscriptionId(subID);
            } catch (Exception ex) {
                SdkLogger.logError(logTag, "Exception in MyPhoneStateListenerSimSecondary() :" + ex.getMessage());
            }
        }

        /***
         * Function to set SUB-ID in PhoneStateListener
         * */
        public void setSubscriptionId(int mSubID) {
            try {
                @SuppressLint("DiscouragedPrivateApi")
                Field field = SignalStateListener.class.getSuperclass().getDeclaredField("mSubId");
                field.setAccessible(true);
                field.set(this, mSubID);
                subscriptionId = mSubID;
            } catch (Exception e) {
                SdkLogger.logError(logTag, "Exception in initPhoneState, message: " + e.getMessage() + " cause:  " + e.getCause());
            }
        }

        @Override
        public void onSignalStrengthsChanged(SignalStrength signalStrength) {
            super.onSignalStrengthsChanged(signalStrength);
            try {
                SdkLogger.logDebug(logTag, "onSignalStrengthsChanged : subId : " + subscriptionId + ", SignalStrength : " + signalStrength.toString());
                networkType = NetworkInfoCollector.getInstance(context).getNetworkTypes(subTelephonyManager)[0];
                NetworkStateManager.getInstance(context).setVoiceNetworkTypePreferences2(networkType);
                // The type is stored and then read back, so later branches use whatever value the
                // preferences return.
                networkType = NetworkStateManager.getInstance(context).getVoiceNetworkTypePreferences2();

                SecondarySimParameters secondarySimParameters = new SecondarySimParameters();

                if (NetworkStateManager.getInstance(context).isAndroid10OrLater()) {
                    List<CellSignalStrength> listCellSignalStrength = signalStrength.getCellSignalStrengths();
                    if (listCellSignalStrength != null) {
                        SdkLogger.logDebug(logTag, "onSignalStrengthsChanged : size of cellSignalStrengths : " + listCellSignalStrength.size());
                        Iterator<CellSignalStrength> itr = listCellSignalStrength.iterator();
                        while (itr.hasNext()) {
                            CellSignalStrength cellSignalStrength = itr.next();
                            if (cellSignalStrength != null) {
                                // The loop keeps going past NR entries, so an LTE, WCDMA or GSM
                                // entry listed after one is still captured.
                                if (cellSignalStrength instanceof CellSignalStrengthNr) {
                                    // NR signal parameters are not collected
                                } else if (cellSignalStrength instanceof CellSignalStrengthLte) {
                                    captureLteData(SecondarySimSignalMonitor.this, signalStrength, (CellSignalStrengthLte) cellSignalStrength, secondarySimParameters, subscriptionId);
                                    break;
                                } else if (cellSignalStrength instanceof CellSignalStrengthWcdma) {
                                    SdkLogger.logDebug(logTag, "onSignalStrengthsChanged value of CellSignalStrengthWcdma WCDMA : " + ((CellSignalStrengthWcdma) cellSignalStrength).toString());
                                    captureWcdmaData(SecondarySimSignalMonitor.this, signalStrength, (CellSignalStrengthWcdma) cellSignalStrength, secondarySimParameters, subscriptionId);
                                    break;
                                } else if (cellSignalStrength instanceof CellSignalStrengthGsm) {
                                    SdkLogger.logDebug(logTag, "onSignalStrengthsChanged value of CellSignalStrengthGsm GSM : " + ((CellSignalStrengthGsm) cellSignalStrength).toString());
                                    captureGsmData(SecondarySimSignalMonitor.this, signalStrength, (CellSignalStrengthGsm) cellSignalStrength, secondarySimParameters, subscriptionId);
                                    break;
                                }
                            }
                        }
                    }
                } else {
                    if ("2G".equalsIgnoreCase(networkType)) {
                        // Below Android 10 no cell-level objects exist, so null is passed and the
                        // helpers read everything from SignalStrength.
                        captureGsmData(SecondarySimSignalMonitor.this, signalStrength, null, secondarySimParameters, subscriptionId);
                    } else if ("3G".equalsIgnoreCase(networkType)) {
                        captureWcdmaData(SecondarySimSignalMonitor.this, signalStrength, null, secondarySimParameters, subscriptionId);
                    } else if ("LTE".equalsIgnoreCase(networkType)) {
                        boolean isGwEnabled = false;
                        if (signalStrength.toString().contains("gw")) {
                            isGwEnabled = true;
                        } else if (DeviceHelper.getInstance(context).getDeviceManufacturer2() != null) {
                            String model = Build.MODEL;
                            if (model != null && DeviceHelper.getInstance(context).getDeviceManufacturer2().equalsIgnoreCase("HUAWEI")) {
                                if (Build.MODEL.equalsIgnoreCase("MAR-LX2J")) {
                                    isGwEnabled = true;
                                }
                            }
                        }

                        SecondarySimSignalParameters secondarySimSignalParameters = new SecondarySimSignalParameters();
                        // The pre-Android 10 LTE path hands a converted holder, the raw tokens and
                        // the gw flag to LteSignalCapturer. It then stores and enriches the result
                        // exactly as the other paths do.
                        SignalStrengthHolder signalStrengthHolder = SignalStrengthConverter.getInstance(context).getSignalStrengthHolder(signalStrength);
                        String[] strings = signalStrength.toString().split(" ");
                        LteSignalCapturer.getInstance(context, networkType).captureLTESignal(SimSignalManager.getInstance(context).captureEventCallback, secondarySimSignalParameters, strings, signalStrengthHolder, isGwEnabled);
                        secondarySimParameters.setSecondarySimSignalParameters(secondarySimSignalParameters);
                        signalParameters = secondarySimSignalParameters;
                        captureNetworkData(secondarySimParameters, subscriptionId);
                    }
                }
                // Runs even when no branch matched, such as for an NR-only list or an unknown type
                // label, so callbacks may get parameters with no signal or network data.
                notifyCallbacks(SecondarySimSignalMonitor.this, secondarySimParameters);
            } catch (Exception e) {
                SdkLogger.logError(logTag, " Exception in onSignalStrengthsChanged : " + e.getMessage());
            }
        }
    }
}
