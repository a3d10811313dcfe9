/*
 * Turns raw LTE readings for the primary SIM into checked signal values and stores them on a
 * PrimarySimSignalParameters object. captureLteSignal drives the whole process. Each reading is
 * read first from the SignalStrengthHolder, then from a fixed index of the raw string array. If a
 * value is missing or out of range, the resolve and validate methods try to parse it from the
 * CellInfoLte toString text. setLteParameters2 writes only in-range values and records the last
 * good rsrp in previousRsrp. Across calls, that field lets the code spot a drop below the bad-rsrp
 * threshold and report it through the callback. Failures are logged and become null instead of
 * being thrown.
 */
package app.lte.signal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.CellInfo;
import android.telephony.CellInfoLte;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.welvador.nvcore.android10.commonsim.callback.CaptureEventCallback;
import com.welvador.nvcore.android10.primarysim.model.PrimarySimNetworkParameters;
import com.welvador.nvcore.android10.primarysim.model.PrimarySimSignalParameters;
import com.welvador.nvcore.bean.SdkSignalParameters;
import com.welvador.nvcore.bean.SignalStrengthHolder;

import network.NetworkHelper;
import app.device.SdkLogger;
import app.network.SdkNetworkHelper;
import app.network.SdkNetworkParamHelper;
import app.network.info.NetworkInfoCollector;
import sim.DualSimChecker;
import speedtest.ErrorLogger;

import java.util.Locale;

public final class LteSignalCapture {

    /**
     * Shared instance created lazily by getInstance; the public constructor does not assign it, so
     * objects built directly are separate from it.
     */
    public static LteSignalCapture instance;

    public final Context context;
    /**
     * Log tag, set to the simple class name in the constructor and passed to every logging call
     * here.
     */
    public String tag;
    /**
     * Network type passed to onSignalRsrpThresholdChanged; the value "WiFi" is swapped for a
     * resolved type on each event without changing this field.
     */
    public String networkType;
    /**
     * Last rsrp accepted by setLteParameters2 (within -140..-40), or null before any.
     * needToCaptureRsrpThreshold compares against it, and calculateRssiLte uses it when no current
     * rsrp is given.
     */
    public Integer previousRsrp;
    /**
     * True only while captureLteSignal is delivering a threshold event; needToCaptureRsrpThreshold
     * returns false while it is set.
     */
    public boolean capturingRsrpThreshold;

    //=============================== CONSTRUCTOR ==========================================

    /**
     * The first arguments are kept for the singleton's lifetime.
     */
    public static LteSignalCapture getInstance(Context context, String networkType) {
        if (instance == null) {
            instance = new LteSignalCapture(context, networkType);
        }
        return instance;
    }

    /**
     * Starts with no previous rsrp and the threshold flag cleared, so the first capture can never
     * raise a threshold event.
     */
    public LteSignalCapture(Context context, String networkType) {

        this.tag = LteSignalCapture.class.getSimpleName();
        this.capturingRsrpThreshold = false;
        this.previousRsrp = null;
        this.context = context;
        this.networkType = networkType;
    }

    /**
     * Copies every signal field from the primary-SIM parameters into the given SDK object and
     * returns that same object. If a getter or setter throws, the fields copied before the failure
     * stay set and the rest keep their earlier values.
     */
    public final SdkSignalParameters convertToSdkParameters(PrimarySimSignalParameters signalParameters, SdkSignalParameters sdkSignalParameters) {
        try {
            sdkSignalParameters.setNrRsrpSim1(signalParameters.getNrRsrp());
            sdkSignalParameters.setNrRsrqSim1(signalParameters.getNrRsrq());
            sdkSignalParameters.setNrSinrSim1(signalParameters.getNrSinr());
            sdkSignalParameters.setRsrp(signalParameters.getRsrp());
            sdkSignalParameters.setRsrq(signalParameters.getRsrq());
            sdkSignalParameters.setRssi(signalParameters.getRssi());
            sdkSignalParameters.setSinr(signalParameters.getSinr());
            sdkSignalParameters.setRscp(signalParameters.getRscp());
            sdkSignalParameters.setEcNo(signalParameters.getEcNo());
            sdkSignalParameters.setEcIo(signalParameters.getEcIo());
            sdkSignalParameters.setRxLevel(signalParameters.getRxLevel());
            sdkSignalParameters.setRxquality(signalParameters.getRxquality());
            sdkSignalParameters.setCqi(signalParameters.getCqi());
            sdkSignalParameters.setTimingAdvance(signalParameters.getTimingAdvance());

            // An empty or null isgw value is skipped, so any value already on the target object is
            // kept instead of being cleared.
            if(!TextUtils.isEmpty(signalParameters.getIsgwEnabled())){
                sdkSignalParameters.setIsgwEnabled(signalParameters.getIsgwEnabled());
            }

            SdkLogger.logDebug(tag, "getSdkSignalParameters(), Signal parameters are : " + signalParameters.toString());
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("getSdkSignalParameters() Exception : "), tag);
        } catch (Error e) {
            ErrorLogger.logException(e, new StringBuilder("getSdkSignalParameters() Error: "), tag);
        }

        return sdkSignalParameters;
    }

    /**
     * This function is used to validate sinr values
     *
     * @param sinr sinr value
     * @return sinr value
     */
    public final Double validateSinr(Double sinr, CellInfo cellInfo) {

        try {

            // Only a null value or one outside -20..30 dB triggers the fallback; an in-range value
            // is returned unchanged.
            if (sinr == null || sinr < -20.0 || sinr > 30.0) {

                try {
                    sinr = getSinrFromCellStrength(cellInfo);
                } catch (Exception e) {
                    SdkLogger.logError(tag, "Exception : setSinrByVariosTechnique() : " + e.getMessage());
                }

                // The cell-info fallback already returns null when out of range; this check keeps
                // the same bounds if that helper changes.
                if (sinr != null && (sinr < -20.0 || sinr > 30.0))
                    sinr = null;
            }

        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("setSinrByVariosTechnique() Exception: "), tag);
            sinr = null;
        }

        return sinr;
    }

    /**
     * Convert the snr value (in raw) to sinr value (in dB)
     *
     * @param snr snr value
     * @return sinr
     */
    public final Double convertSnr(Integer snr, Boolean captureSnrDivideBy10) {

        if (snr != null) {
            try {
                SdkLogger.logDebug(tag, "captureSnrDivideBy10, Is to divide by 10 : " + captureSnrDivideBy10);
                // A true flag returns the raw value as a double. False applies a 0.1 scale and
                // rounds to four decimals, e.g. 125 gives 12.5. A null flag throws during
                // unboxing, is caught, and gives null.
                return captureSnrDivideBy10 ? snr.doubleValue() : Double.valueOf(String.format(Locale.US, "%.4f", snr.intValue() * 0.1));
            } catch (Exception e) {
                ErrorLogger.logException(e, new StringBuilder("Exception: in sinr :"), tag);
            }
        }

        return null;
    }

    /**
     * This function is used to extract cqi value from cell strength for LTE device
     *
     * @param cellInfo cellInfo
     * @return cqi
     */
    @SuppressLint("NewApi")
    public final Integer getCqiFromCellStrength(CellInfo cellInfo) {

        Integer cqi = null;

        try {

            if (cellInfo instanceof CellInfoLte) {

                CellInfoLte cellInfoLte = (CellInfoLte) cellInfo;

                // Takes the space-separated token at index 5 of the cell signal strength text and
                // keeps the part after "=". A shorter text or a token without "=" throws, which is
                // logged, and null is returned.
                String string = cellInfoLte.getCellSignalStrength().toString().split(" ")[5].split("=")[1];
                if (string != null) {
                    cqi = Integer.parseInt(string);
                    // Integer.MAX_VALUE is the platform's marker for an unavailable value, so it
                    // is treated the same as missing.
                    if (cqi != null && cqi != Integer.MAX_VALUE)
                        return cqi;
                }
            }

        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("getCQIByCellSignalStrengthLte() Exception: "), tag);
        } catch (Error error) {
            ErrorLogger.logException(error, new StringBuilder("getCQIByCellSignalStrengthLte() Error: "), tag);
        }

        return null;
    }

    /**
     * This function is used to validate cqi values
     *
     * @param cqi cqi value
     * @return cqi value
     */
    public final Integer resolveCqi(Integer cqi, CellInfo cellInfo) {

        try {

            // The cell-info lookup runs only when the captured cqi is absent or is the unavailable
            // marker; otherwise the value is returned without a range check, which
            // setLteParameters2 applies later.
            if (cqi == null || cqi == Integer.MAX_VALUE) {
                cqi = getCqiFromCellStrength(cellInfo);
                if (cqi != null && cqi == Integer.MAX_VALUE) {
                    cqi = null;
                }
            }

        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("setRsrqByVariosTechnique() Exception: "), tag);
            cqi = null;
        }
        return cqi;
    }
     /**
     * This function is used to validate rssi values
     *
     * @param rssi rssi value
     *
     * @return rssi
     */
    public final Integer resolveRssi(Integer rssi, CellInfo cellInfo, Integer rsrp, Integer rsrq) {

        // Tries three sources in order and returns the first result within -110..-10 dBm that is
        // not NetworkHelper.unknownValue. First a value computed from rsrp and rsrq, then the raw
        // rssi converted from ASU, then the value parsed from cell info. If none passes, the
        // result is null.
        try {

            Integer rssiValue = calculateRssiLte(rsrp, rsrq);
            if (rssiValue == null || rssiValue < -110 || rssiValue > -10 || rssiValue == NetworkHelper.unknownValue.intValue())
                rssiValue = null;

            if (rssiValue != null)
                return rssiValue;

            if (rssi != null) {
                // ASU to dBm: 2 * asu - 113, e.g. 20 becomes -73. A raw 1 gives -111, which the
                // range check below rejects.
                rssi = rssi * 2 - 113;
            }

            rssiValue = rssi;

            if (rssiValue == null || rssiValue < -110 || rssiValue > -10 || rssiValue == NetworkHelper.unknownValue.intValue())
                rssiValue = null;

            if (rssiValue != null)
                return rssiValue;

            rssiValue = getRssiFromCellStrength(cellInfo);

            if (rssiValue == null || rssiValue < -110 || rssiValue > -10 || rssiValue == NetworkHelper.unknownValue.intValue())
                rssiValue = null;

            return rssiValue;

        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("setRssiByVariosTechnique() Exception: "), tag);
            return null;
        } catch (Error error) {
            ErrorLogger.logException(error, new StringBuilder("setRssiByVariosTechnique() Error: "), tag);
            return null;
        }
    }

    /**
     * Calculates the rssi from rsrp and rsrq for the band of the current LTE cell.
     *
     * @return rssi
     */
    public final Integer calculateRssiLte(Integer sinrLTE1, Integer rsrqLTE1) {

        try {

            // Fills a new network-parameter object through the shared collector, creating that
            // collector on first use, to get the current cell id, network type, operator and CGI
            // for the band lookup.
            PrimarySimNetworkParameters primarySimNetworkParameters = new PrimarySimNetworkParameters();
            TelephonyManager telephonyManager = PrimarySimSignalMonitor.getInstance(context).subTelephonyManager;
            if (PrimarySimParamCollector.instance == null)
                PrimarySimParamCollector.instance = new PrimarySimParamCollector(context, telephonyManager);
            PrimarySimParamCollector.instance.collectPrimarySimNetworkParams2(primarySimNetworkParameters);

            Integer finalCellId = primarySimNetworkParameters.getCellId();

            // Without a cell id the band cannot be found, so no rssi is computed and resolveRssi
            // moves on to its other sources.
            if (finalCellId == null)
                return null;

            int currentBandWidth;
            boolean isBandAllowed = SdkNetworkHelper.getInstance(context).isBandAllowed2(primarySimNetworkParameters.getNetworkType(), primarySimNetworkParameters.getOperatorName(), finalCellId);

            if (isBandAllowed) {

                String band = SdkNetworkHelper.getInstance(context).getBand3(finalCellId, primarySimNetworkParameters.getOperatorName(), primarySimNetworkParameters.getCgi());

                // resolveRssi passes the rsrp left after resolveRsrp, so a null here means no
                // usable rsrp in this capture. The last stored one stands in for it.
                if (sinrLTE1 == null)
                    sinrLTE1 = previousRsrp;

                // Computes rssi = -(rsrq - 10*log10(N) - rsrp), with N chosen by band. For
                // example, band "3" gives N 25, and rsrp -100 with rsrq -10 gives -(-10 - 13.98 +
                // 100) = -(76), so -76. Bands other than "5", "3" and "40" give null. A null band
                // throws and is caught, also giving null.
                if (sinrLTE1 != null && rsrqLTE1 != null) {
                    Integer currentRssi = null;
                    if (band.equalsIgnoreCase("5")) {
                        currentBandWidth = 50;
                        currentRssi = (int) (rsrqLTE1 - 10 * Math.log10(currentBandWidth) - sinrLTE1);

                    } else if (band.equalsIgnoreCase("3")) {
                        currentBandWidth = 25;
                        currentRssi = (int) (rsrqLTE1 - 10 * Math.log10(currentBandWidth) - sinrLTE1);

                    } else if (band.equalsIgnoreCase("40")) {
                        currentBandWidth = 100;
                        currentRssi = (int) (rsrqLTE1 - 10 * Math.log10(currentBandWidth) - sinrLTE1);

                    }
                    if (currentRssi != null) {
                        // The cast to int truncates before the sign flip, so 76.02 becomes 76 and
                        // the result is -76.
                        currentRssi = currentRssi * (-1);
                    }
                    return currentRssi;
                }
            }

        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("calculateRssiValueLTE() Exception: "), tag);
        } catch (Error error) {
            ErrorLogger.logException(error, new StringBuilder("calculateRssiValueLTE() Error: "), tag);
        }

        return null;
    }

    /**
     * This function returns the cqi
     *
     * @param arr_signal    signal array
     * @param signalHandler object of signal strength handler
     * @return cqi
     */
    public final Integer captureCqi(String[] arr_signal, SignalStrengthHolder signalHandler) {
        Integer cqi =null;
        try {

            // The holder value comes first; index 12 of the raw array is the fallback. A
            // non-numeric entry, a null holder, or a null array with no holder value throws, is
            // caught, and gives null.
            if (signalHandler.getLteCqi() != null) {
                cqi = signalHandler.getLteCqi();
            } else if (arr_signal.length > 12) {
                cqi = Integer.parseInt(arr_signal[12]);
            }

            return cqi;
        }catch (Exception e){
            ErrorLogger.logException(e, new StringBuilder("Exception : captureLTESignal() : "), tag);
            cqi= null;
        }
        return cqi;
    }

    /**
     * Capture real time signal attributes for 4g
     *
     * @param captureEventCallback callback
     * @param signalParameters     signal parameters object
     * @param arr_signal           signal array
     * @param signalHandler        object of signal strength handler
     * @param captureSnrDivideBy10 flag to handle snr from snr Handler.
     */
    public final synchronized void captureLteSignal(CaptureEventCallback captureEventCallback, PrimarySimSignalParameters signalParameters, String[] arr_signal, SignalStrengthHolder signalHandler, Boolean captureSnrDivideBy10) {

        try {
            Integer rsrp = captureRsrp2(arr_signal, signalHandler);
            Integer rsrq = captureRsrq2(arr_signal, signalHandler);
            Integer snr = captureSnr(arr_signal, signalHandler);
            Integer rawRssi = captureRssi(arr_signal, signalHandler);
            Integer cqi = captureCqi(arr_signal, signalHandler);

            // The raw snr is scaled here, before validation, so validateSinr compares dB values
            // against its -20..30 range.
            Double sinr = convertSnr(snr, captureSnrDivideBy10);

            // Set isgw parameter
            try {
                // The isgw flag is taken only from the raw array; a failure is logged and does not
                // stop the capture.
                if (arr_signal != null)
                    signalParameters.setIsgwEnabled(PrimarySimSignalMonitor.getInstance(context).getGwEnabled(arr_signal));
            } catch (Exception e) {
                SdkLogger.logError(tag, "Exception in setIsgwEnabled : " + e.getMessage());
            }

            SdkLogger.logDebug(tag, "captureLTESignal() raw params rsrp: " + rsrp + " rsrq: " + rsrq + " snr: " + snr + " rawRssi: " + rawRssi);

            // Stays null if the cell-info lookup fails. Each resolve step then keeps its captured
            // value when valid and otherwise yields null, because the parsing helpers need a
            // CellInfoLte.
            CellInfo cellStrength = null;
            try {
                TelephonyManager telephonyManager = PrimarySimSignalMonitor.getInstance(context).subTelephonyManager;
                cellStrength = NetworkInfoCollector.getInstance(context).getCellInfo(telephonyManager);
            } catch (Exception e) {
                SdkLogger.logError(tag, "Exception in captureLTESignal() : " + e.getMessage());
            }

            rsrp = resolveRsrp(rsrp, cellStrength);
            rsrq = resolveRsrq(rsrq, cellStrength);
            // Runs after resolveRsrp and resolveRsrq so that the rssi computed from them uses the
            // checked values.
            Integer rssi = resolveRssi(rawRssi, cellStrength, rsrp, rsrq);
            sinr = validateSinr(sinr, cellStrength);
            cqi = resolveCqi(cqi, cellStrength);
            Integer ta = resolveTimingAdvance(cellStrength);

            SdkLogger.logDebug(tag, "captureLTESignal() final params rsrp: " + rsrp + " rsrq: " + rsrq + " sinr: " + sinr + " rssi: " + rssi + " TA: " + ta + "  cqi: " + cqi);

            // Capture Rsrp Threshold

            if (needToCaptureRsrpThreshold(rsrp, capturingRsrpThreshold)) {
                SdkLogger.logDebug(tag, "Inside rsrp threshold: " + rsrp);

                // Set for the length of the event delivery so that needToCaptureRsrpThreshold
                // refuses a second trigger while the flag is up; it is cleared again once the
                // callback returns.
                capturingRsrpThreshold = true;

                // Set LTE parameters
                setLteParameters2(signalParameters, rsrp, rsrq, rssi, sinr, cqi, ta);

                // Notify the callback about the rsrp threshold
                if (captureEventCallback != null) {
                    // The event is sent only when that helper reports data on SIM 1; otherwise the
                    // parameters are stored and no event goes out.
                    if (SdkNetworkParamHelper.getInstance(context).isDataSetOnSim1()) {
                        SdkSignalParameters sdkSignalParameters = new SdkSignalParameters();
                        convertToSdkParameters(signalParameters, sdkSignalParameters);

                        // Resolves the type for this event only; the field keeps "WiFi" so later
                        // events resolve it again.
                        String reportedNetworkType = networkType;
                        if ("WiFi".equalsIgnoreCase(networkType))
                            reportedNetworkType = SdkNetworkHelper.getInstance(context).getNetworkTypeWhenConnectedToWifi();

                        captureEventCallback.onSignalRsrpThresholdChanged(reportedNetworkType, sdkSignalParameters);
                    }
                } else {
                    SdkLogger.logDebug(tag, "captureLTESignal, captureEventCallback is not initialized");
                }
                capturingRsrpThreshold = false;
            } else {
                // Set LTE parameters
                setLteParameters2(signalParameters, rsrp, rsrq, rssi, sinr, cqi, ta);
            }

        } catch (Exception e) {
            SdkLogger.logError(tag, "captureLTESignal() Exception: " + e.getMessage());
        } catch (Error e) {
            SdkLogger.logError(tag, "captureLTESignal() Error: " + e.getMessage());
        }
    }

    /**
     * This function is used to set LTE parameters
     *
     * @param signalParameters signal parameters object
     * @param rsrp             rsrp value
     * @param rsrq             rsrq value
     * @param rssi             rssi value
     * @param sinr             sinr value
     * @param cqi              cqi value
     * @param ta               timing advance
     */
    public final void setLteParameters2(PrimarySimSignalParameters signalParameters, Integer rsrp, Integer rsrq, Integer rssi, Double sinr, Integer cqi, Integer ta) {

        // Set Lte Parameters
        try {

            // Only an rsrp within -140..-40 is stored, and only such a value becomes previousRsrp.
            // An out-of-range or null reading leaves both the stored field and previousRsrp
            // unchanged.
            if (rsrp != null && rsrp >= -140 && rsrp <= -40) {
                previousRsrp = rsrp;
                signalParameters.setRsrp(rsrp);
            }

            if (rsrq != null && rsrq >= -20 && rsrq <= -3)
                signalParameters.setRsrq(rsrq);

            // Each check below leaves the matching field with its previous value when the new
            // value is rejected, rather than clearing it.
            if (rssi != null && rssi >= -110 && rssi <= -10 && rssi != NetworkHelper.unknownValue.intValue())
                signalParameters.setRssi(rssi);

            if (sinr != null && sinr >= -20.0d && sinr <= 30.0d) {
                // Replaces negative zero with 0.0 so that the stored value and its text form show
                // 0.0, not -0.0.
                signalParameters.setSinr(sinr == -0.0d ? 0.0d : sinr);
            }

            // Together these checks accept only cqi values from 1 to 15; 0, -1 and the unavailable
            // marker are rejected.
            if (cqi != null && cqi != Integer.MAX_VALUE && cqi != 0 && cqi != -1 && cqi >= 0 && cqi <= 15)
                signalParameters.setCqi(cqi);

            // Accepts timing advance in -128..127 except 0 and -1, so the allowed values are
            // -128..-2 and 1..127.
            if (ta != null && ta != Integer.MAX_VALUE && ta != 0 && ta != -1 && ta >= -128 && ta <= 127)
                signalParameters.setTimingAdvance(ta);

            SdkLogger.logDebug(tag, "setLteParameters(), Signal parameters are : " + signalParameters.toString());

        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("setLteParameters() Exception: "), tag);
        } catch (Error error) {
            ErrorLogger.logException(error, new StringBuilder("setLteParameters() Error: "), tag);
        }
    }

    /**
     * Checks whether the rsrp has just dropped to or below the bad rsrp threshold.
     *
     * @param rsrp           rsrp value.
     * @param capturingRsrpT flag.
     *
     * @return boolean flag.
     */
    public final boolean needToCaptureRsrpThreshold(Integer rsrp, boolean capturingRsrpT) {
        try {
            int badRsrpThreshold = DualSimChecker.getInstance(context).getBadRsrpThreshold();
            // True only on a downward crossing: the previous value above the threshold and the
            // current one at or below it. With a threshold of -110, previous -105 and current -112
            // give true. On the next call the previous value is -112, so a reading of -115 gives
            // false until rsrp climbs back above the threshold.
            boolean needToCaptureRsrpT = rsrp != null && previousRsrp != null && !capturingRsrpT && (rsrp <= badRsrpThreshold && previousRsrp > badRsrpThreshold);
            SdkLogger.logDebug(tag, "needToCaptureRsrpThreshold, RSRP : " + rsrp + ", Previous RSRP : " + previousRsrp + ", Bad RSRP : " + badRsrpThreshold + ", isCapturedForRsrp : " + capturingRsrpT + ", Is To Capture RSRP Threshold : " + needToCaptureRsrpT);
            return needToCaptureRsrpT;
        } catch (Exception e) {
            // If the threshold lookup fails, no event is raised and the capture goes on as normal.
            ErrorLogger.logException(e, new StringBuilder("Exception in needToCaptureRsrpThreshold : "), tag);
            return false;
        }
    }

     /**
     * This function is used to extract rsrp value from cell strength for LTE device
     *
     * @param cellInfo cellInfo
     * @return rsrp
     */
    @SuppressLint("NewApi")
    public final Integer getRsrpFromCellStrength(CellInfo cellInfo) {

        Integer rsrp = null;

        try {

            if (cellInfo instanceof CellInfoLte) {

                CellInfoLte cellInfoLte = (CellInfoLte) cellInfo;

                // Takes the token at index 2 of the cell signal strength text. It is accepted
                // directly, negated, or negated and divided by ten, whichever first lands in
                // -140..-40.
                rsrp = Integer.parseInt(cellInfoLte.getCellSignalStrength().toString().split(" ")[2].split("=")[1]);

                if (rsrp >= -140 && rsrp <= -40)
                    return rsrp;

                if (rsrp > 0) {
                    // Some readings come positive. 95 becomes -95 and is returned, while 1050
                    // becomes -1050 and is divided below.
                    rsrp = -rsrp;
                    if (rsrp >= -140 && rsrp <= -40)
                        return rsrp;

                    // rsrp is already negated here
                    rsrp = rsrp / 10;
                    if (rsrp >= -140 && rsrp <= -40)
                        return rsrp;
                }
            }

        } catch (Exception e) {

            ErrorLogger.logException(e, new StringBuilder("getRsrpByCellSignalStrengthLte() Exception: "), tag);
        } catch (Error error) {
            ErrorLogger.logException(error, new StringBuilder("getRsrpByCellSignalStrengthLte() Error: "), tag);
        }

        return null;
    }

    /**
     * This function is used to validate rsrp values
     *
     * @param rsrp rsrp value
     * @return rsrp value
     */
    public final Integer resolveRsrp(Integer rsrp, CellInfo cellInfo) {

        try {

            // The cell-info fallback runs only when the captured rsrp is null or outside
            // -140..-40.
            if (rsrp == null || rsrp < -140 || rsrp > -40) {
                rsrp = getRsrpFromCellStrength(cellInfo);
                if (rsrp == null || rsrp < -140 || rsrp > -40)
                    rsrp = null;
            }

            return rsrp;
        } catch (Exception e) {
            SdkLogger.logError(tag, "setRsrpByVariosTechnique() Exception: " + e);
            return null;
        } catch (Error error) {
            ErrorLogger.logException(error, new StringBuilder("setRsrpByVariosTechnique() Error: "), tag);
            return null;
        }
    }

    /**
     * This function returns rsrp value
     *
     * @param arr_signal    signal array
     * @param signalHandler object of signal strength handler
     * @return rsrp value
     */
    public final Integer captureRsrp2(String[] arr_signal, SignalStrengthHolder signalHandler) {

        Integer rsrp = null;

        try {

            // The holder value comes first and is returned without a range check; index 9 of the
            // raw array is the fallback. A non-numeric entry, a null holder, or a null array with
            // no holder value is caught and gives null.
            if (signalHandler.getLteRsrp() != null) {
                rsrp = signalHandler.getLteRsrp();
                return rsrp;
            } else if (arr_signal.length > 9)
                rsrp = Integer.parseInt(arr_signal[9]);

            return rsrp;

        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception :captureRsrp() : "), tag);
            return null;
        } catch (Error error) {
            ErrorLogger.logException(error, new StringBuilder("Exception :captureRsrp() : "), tag);
            return null;
        }
    }

    /**
     * This function is used to extract rsrq value from cell strength for LTE device
     *
     * @param cellInfo cellInfo
     * @return rsrq
     */
    @SuppressLint("NewApi")
    public final Integer getRsrqFromCellStrength(CellInfo cellInfo) {

        Integer rsrq = null;

        try {

            if (cellInfo instanceof CellInfoLte) {

                CellInfoLte cellInfoLte = (CellInfoLte) cellInfo;

                // Takes the token at index 3; only values within -20..-3 dB are returned, and any
                // other result gives null.
                rsrq = Integer.parseInt(cellInfoLte.getCellSignalStrength().toString().split(" ")[3].split("=")[1]);
                if (rsrq != null && rsrq >= -20 && rsrq <= -3)
                    return rsrq;
            }

        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("getRsrqByCellSignalStrengthLte() Exception: "), tag);
        } catch (Error error) {
            ErrorLogger.logException(error, new StringBuilder("getRsrqByCellSignalStrengthLte() Error: "), tag);
        }

        return null;
    }

    /**
     * This function is used to validate rsrq values
     *
     * @param rsrq rsrq value
     * @return rsrq value
     */
    public final Integer resolveRsrq(Integer rsrq, CellInfo cellInfo) {

        try {

            // As with rsrp, the cell-info text is read only when the captured rsrq is null or
            // outside -20..-3.
            if (rsrq == null || rsrq < -20 || rsrq > -3) {
                rsrq = getRsrqFromCellStrength(cellInfo);
                if (rsrq == null || rsrq < -20 || rsrq > -3)
                    rsrq = null;
            }

        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("setRsrqByVariosTechnique() Exception: "), tag);
            rsrq = null;
        } catch (Error error) {
            ErrorLogger.logException(error, new StringBuilder("setRsrqByVariosTechnique() Error: "), tag);
            rsrq = null;
        }
        return rsrq;
    }

    /**
     * This function returns rsrq value
     *
     * @param arr_signal    signal array
     * @param signalHandler object of signal strength handler
     * @return rsrq value
     */
    public final Integer captureRsrq2(String[] arr_signal, SignalStrengthHolder signalHandler) {

        Integer rsrq = null;

        try {

            // The holder value comes first; index 10 of the raw array is the fallback. Parse
            // failures, a null holder, or a null array with no holder value give null.
            if (signalHandler.getLteRsrq() != null) {
                rsrq = signalHandler.getLteRsrq();
                return rsrq;
            } else if (arr_signal.length > 10)
                rsrq = Integer.parseInt(arr_signal[10]);

            return rsrq;

        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception  : captureRsrq() : "), tag);
            return null;
        } catch (Error error) {
            ErrorLogger.logException(error, new StringBuilder("Error  : captureRsrq() : "), tag);
            return null;
        }
    }

    /**
     * This function is used to extract rssi value from cell strength for LTE device
     *
     * @param cellInfo cellInfo
     * @return rssi
     */
    @SuppressLint("NewApi")
    public final Integer getRssiFromCellStrength(CellInfo cellInfo) {

        Integer rssi = null;

        try {

            if (cellInfo instanceof CellInfoLte) {

                CellInfoLte cellInfoLte = (CellInfoLte) cellInfo;

                // Takes the token at index 1 and converts it from ASU to dBm. Only the unavailable
                // and NetworkHelper marker values are rejected here; the dBm range check is left
                // to resolveRssi.
                String rssiString = cellInfoLte.getCellSignalStrength().toString().split(" ")[1].split("=")[1];
                rssi = Integer.parseInt(rssiString) * 2 - 113;
                if (rssi != Integer.MAX_VALUE && rssi != NetworkHelper.invalidValue.intValue() && rssi != NetworkHelper.unknownValue.intValue())
                    return rssi;
            }

        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("getRssiByCellSignalStrengthLte() Exception: "), tag);
        } catch (Error error) {
            ErrorLogger.logException(error, new StringBuilder("getRssiByCellSignalStrengthLte() Error: "), tag);
        }

        return null;
    }

    /**
     * This function returns the rssi
     *
     * @param arr_signal    signal array
     * @param signalHandler object of signal strength handler
     * @return rssi
     */
    public final Integer captureRssi(String[] arr_signal, SignalStrengthHolder signalHandler) {
        Integer rssi = null;

        try {

            // The holder value takes precedence, with index 8 of arr_signal as the fallback. A null
            // holder, or a null array with no holder value, throws and is caught here, giving null.
            if (signalHandler.getLteSignalStrength() != null) {
                rssi = signalHandler.getLteSignalStrength();
            } else if (arr_signal.length > 8) {
                rssi = Integer.parseInt(arr_signal[8]);
            }

            return rssi;
        } catch (NumberFormatException e) {
            SdkLogger.logError(tag, "NumberFormatException : captureLTESignal() : " + e.getMessage());
            rssi = null;
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception : captureRssi() : "), tag);
        }

        return rssi;
    }

    /**
     * This function is used to extract sinr value from cell strength for LTE device
     *
     * @param cellInfo cellInfo
     * @return sinr
     */
    @SuppressLint("NewApi")
    public final Double getSinrFromCellStrength(CellInfo cellInfo) {

        Double sinr = null;

        try {

            if (cellInfo instanceof CellInfoLte) {

                CellInfoLte cellInfoLte = (CellInfoLte) cellInfo;

                // Takes the token at index 4, rounds it to four decimals, and returns it only if
                // it lies within -20..30 dB.
                String sinrString = cellInfoLte.getCellSignalStrength().toString().split(" ")[4].split("=")[1];
                sinr = Double.parseDouble(sinrString) * 1.0;
                sinr = Double.valueOf(String.format(Locale.US, "%.4f", sinr));

                if (sinr != null && sinr >= -20.0 && sinr <= 30.0) {
                    return sinr;
                }
            }

        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("getSinrByCellSignalStrengthLte() Exception: "), tag);
        } catch (Error e) {
            ErrorLogger.logException(e, new StringBuilder("getSinrByCellSignalStrengthLte() Error: "), tag);
        }

        return null;
    }

    /**
     * This function returns snr value
     *
     * @param arr_signal    signal array
     * @param signalHandler object of signal strength handler
     * @return snr value
     */
    public final Integer captureSnr(String[] arr_signal, SignalStrengthHolder signalHandler) {
        Integer snr = null;

        try {

            // The holder's rssnr comes first; index 11 of the raw array is the fallback. The value
            // is still raw here, and convertSnr scales it.
            if (signalHandler.getLteRssnr() != null) {
                snr = signalHandler.getLteRssnr();
            } else if (arr_signal.length > 11) {
                snr = Integer.parseInt(arr_signal[11]);
            }
            return snr;
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception : captureLTESignal() : "), tag);
            snr = null;
        }

        return snr;
    }

    /**
     * This function is used to extract Timing Advance value from cell strength for LTE device
     *
     * @param cellInfo cellInfo
     * @return Timing Advance
     */
    @SuppressLint("NewApi")
    public final Integer getTimingAdvanceFromCellStrength(CellInfo cellInfo) {

        Integer timingAdvance = null;

        try {

            if (cellInfo instanceof CellInfoLte) {

                CellInfoLte cellInfoLte = (CellInfoLte) cellInfo;

                // Takes the token at index 6. Only the unavailable marker is rejected here;
                // setLteParameters2 applies the -128..127 range check.
                String string = cellInfoLte.getCellSignalStrength().toString().split(" ")[6].split("=")[1];
                timingAdvance = Integer.parseInt(string);
                if (timingAdvance != null && timingAdvance != Integer.MAX_VALUE)
                    return timingAdvance;
            }

        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("getTAByCellSignalStrengthLte() Exception: "), tag);
        } catch (Error error) {
            ErrorLogger.logException(error, new StringBuilder("getTAByCellSignalStrengthLte() Error: "), tag);
        }

        return null;
    }

    /**
     * This function returns the Timing Advance from cell strength
     *
     * @return Timing Advance
     */
    public final Integer resolveTimingAdvance(CellInfo cellInfo) {
        // Timing advance has no captured value to check first, so it comes only from cell info. It
        // is null when cellInfo is missing or is not an LTE cell.
        Integer timingAdvance = null;
        try {
            timingAdvance = getTimingAdvanceFromCellStrength(cellInfo);
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("setTimingAdvanceByCellSignalStrengthLTE() Exception: "), tag);
        }
        return timingAdvance;
    }

}
