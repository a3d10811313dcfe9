/*
 * Gathers LTE signal readings for the secondary SIM and writes the in-range ones into a
 * SecondarySimSignalParameters object. captureLTESignal first reads raw RSRP, RSRQ, SNR, RSSI and
 * CQI with the capture methods, which prefer the SignalStrengthHolder and fall back to fixed
 * positions in a string array. The select methods then keep each value if it is in range, or
 * replace it with one parsed from the current CellInfoLte text. setLteParameters3 stores the
 * results and updates previousRsrp, which needToCaptureRsrpThreshold compares against to spot a
 * drop to the bad-RSRP threshold; on such a drop a copy of the parameters goes to the callback.
 * The shared instance comes from getInstance.
 */
package app.signal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.CellInfo;
import android.telephony.CellInfoLte;
import android.telephony.CellSignalStrengthLte;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.welvador.nvcore.android10.commonsim.callback.CaptureEventCallback;
import com.welvador.nvcore.android10.secondarysim.model.SecondarySimNetworkParameters;
import com.welvador.nvcore.android10.secondarysim.model.SecondarySimSignalParameters;
import com.welvador.nvcore.bean.SdkSignalParameters;
import com.welvador.nvcore.bean.SignalStrengthHolder;

import sim.DualSimChecker;
import speedtest.ErrorLogger;
import app.device.SdkLogger;
import network.NetworkHelper;
import app.network.info.NetworkInfoCollector;
import app.network.SdkNetworkHelper;
import app.network.SdkNetworkParamHelper;

import java.util.Locale;
import java.util.Objects;

/**
 * Each method catches exceptions internally, so lookups report failure as null and
 * needToCaptureRsrpThreshold reports it as false, rather than throwing to the caller.
 */
public final class LteSignalCapturer {
    /**
     * Set by the first getInstance call and returned by every later one.
     */
    public static LteSignalCapturer instance;
    public String tag = LteSignalCapturer.class.getSimpleName();
    public final Context context;
    /**
     * Network type given at construction; it is reported to the callback unchanged unless it
     * equals "WiFi", ignoring case.
     */
    public String networkType;
    /**
     * Set true only while a threshold-crossing report is being built and sent;
     * needToCaptureRsrpThreshold returns false while it is set.
     */
    public boolean inRsrpCapture = false;
    /**
     * Last RSRP stored by setLteParameters3, always within -140..-40; null until the first valid
     * reading. It is the earlier side of the threshold comparison and the RSRP fallback in
     * calculateRssiLte.
     */
    public Integer previousRsrp = null;

    /**
     * The first arguments are kept for the singleton's lifetime.
     */
    public static LteSignalCapturer getInstance(Context context, String networkType) {
        if (instance == null) {
            instance = new LteSignalCapturer(context, networkType);
        }
        return instance;
    }

    /**
     * Being public, the constructor can also build separate instances whose previousRsrp is not
     * shared with the singleton.
     */
    public LteSignalCapturer(Context context, String networkType) {
        this.context = context;
        this.networkType = networkType;
    }

    //////////////////////////////////////////////////////////////////////////
    //////////////////////// LTE Signal Parameters //////////////////////////
    //////////////////////////////////////////////////////////////////////////

    /**
     * Capturing LTE signal parameters from the signal strength values; where a value is not valid, it is taken from the cell info.
     */
    public final synchronized void captureLTESignal(CaptureEventCallback captureEventCallback, SecondarySimSignalParameters secondarySimSignalParameters, String[] signalStrength, SignalStrengthHolder signalStrengthHolder, Boolean is4GFamilyTechnology) {
        try {
            // Raw readings come from the holder when it has a value, otherwise from fixed array
            // indexes: 9 for RSRP, 10 for RSRQ, 11 for SNR, 8 for RSSI and 12 for CQI. A failed
            // read gives null rather than ending the capture.
            Integer rsrp = captureRsrp3(signalStrength, signalStrengthHolder);
            Integer rsrq = captureRsrq3(signalStrength, signalStrengthHolder);
            Integer rawSnr = captureSnr(signalStrength, signalStrengthHolder);
            Integer rssi = captureRssi(signalStrength, signalStrengthHolder);
            Integer cqi = captureCqi(signalStrength, signalStrengthHolder);
            // SINR is scaled before validation. For example, a raw 125 becomes 12.5 when
            // is4GFamilyTechnology is false, but stays 125.0 when it is true and then fails the
            // -20..30 check in selectSinr.
            Double sinr = captureSnrDivideBy10(rawSnr, is4GFamilyTechnology);

            try {
                if (signalStrength != null) {
                    // Gateway-flag parsing has its own try block, so a failure there does not stop
                    // the signal capture.
                    secondarySimSignalParameters.setIsgwEnabled(SecondarySimSignalMonitor.getInstance(context).parseGwEnabled(signalStrength));
                }
            } catch (Exception e) {
                SdkLogger.logError(tag, "Exception in setIsgwEnabled : " + e.getMessage());
            }

            SdkLogger.logDebug(tag, "captureLTESignal() raw params rsrp: " + rsrp + " rsrq: " + rsrq + " snr: " + rawSnr + " rawRssi: " + rssi);
            CellInfo cellInfo = null;
            try {
                // A single CellInfo read serves every fallback below. If it fails, cellInfo stays
                // null and each getX method returns null, because null is never an instance of
                // CellInfoLte.
                cellInfo = NetworkInfoCollector.getInstance(context).getCellInfo(SecondarySimSignalMonitor.getInstance(context).subTelephonyManager);
            } catch (Exception e) {
                SdkLogger.logError(tag, "Exception in captureLTESignal() : " + e.getMessage());
            }
            // RSRP and RSRQ must be settled first, because selectRssi passes them to
            // calculateRssiLte.
            rsrp = selectRsrp(rsrp, cellInfo);
            rsrq = selectRsrq(rsrq, cellInfo);
            rssi = selectRssi(rssi, cellInfo, rsrp, rsrq);

            sinr = selectSinr(sinr, cellInfo);
            cqi = selectCqi(cqi, cellInfo);
            // Timing advance has no raw source and is taken from the cell info only.
            Integer timingAdvance = selectTimingAdvance(cellInfo);

            SdkLogger.logDebug(tag, "captureLTESignal() final params rsrp: " + rsrp + " rsrq: " + rsrq + " sinr: " + sinr + " rssi: " + rssi + " TA: " + timingAdvance + "  cqi: " + cqi);
            // The crossing test must run before setLteParameters3, which overwrites previousRsrp
            // with the current value; in the other order, previous and current would be equal and
            // no crossing could ever be seen.
            if (needToCaptureRsrpThreshold(rsrp, inRsrpCapture)) {
                SdkLogger.logDebug(tag, "Inside rsrp threshold: " + rsrp);
                inRsrpCapture = true;
                // The values are stored before the report, so getSdkSignalParameters copies this
                // cycle's readings.
                setLteParameters3(secondarySimSignalParameters, rsrp, rsrq, rssi, sinr, cqi, timingAdvance);


                if (captureEventCallback != null) {
                    // The report is sent only when isDataSetOnSim1 returns false.
                    if (!SdkNetworkParamHelper.getInstance(context).isDataSetOnSim1()) {
                        SdkSignalParameters sdkSignalParameters = new SdkSignalParameters();
                        sdkSignalParameters = getSdkSignalParameters(secondarySimSignalParameters, sdkSignalParameters);
                        String reportedNetworkType = networkType;
                        if ("WiFi".equalsIgnoreCase(networkType)) {
                            // Resolves the type for this report only; the field keeps "WiFi" so
                            // later calls resolve it again.
                            reportedNetworkType = SdkNetworkHelper.getInstance(context).getNetworkTypeWhenConnectedToWifi();
                        }
                        captureEventCallback.onSignalRsrpThresholdChanged(reportedNetworkType, sdkSignalParameters);
                    }
                } else {
                    SdkLogger.logDebug(tag, "captureLTESignal, captureEventCallback is not initialized");
                }
                // Cleared after the report so that the next crossing can fire.
                inRsrpCapture = false;
            } else {
                // Without a crossing the readings are still stored, which also moves previousRsrp
                // forward.
                setLteParameters3(secondarySimSignalParameters, rsrp, rsrq, rssi, sinr, cqi, timingAdvance);
            }
        } catch (Exception e) {
            // Any failure ends this capture with a log line, and values not yet stored by
            // setLteParameters3 are dropped for this cycle.
            SdkLogger.logError(tag, "captureLTESignal() Exception: " + e.getMessage());
        } catch (Error error) {
            SdkLogger.logError(tag, "captureLTESignal() Error: " + error.getMessage());
        }
    }


    /**
     * setting LTE signal parameters in secondarySimSignalParameters
     */
    public final void setLteParameters3(SecondarySimSignalParameters secondarySimSignalParameters, Integer rsrp, Integer rsrq, Integer rssi, Double sinr, Integer cqi, Integer timingAdvance) {
        try {
            // Each value is stored only when it is in range; a null or out-of-range value leaves
            // what the parameters object already held. For example, -95 is stored and becomes
            // previousRsrp, while -30 changes neither.
            if (rsrp != null && rsrp >= -140 && rsrp <= -40) {
                previousRsrp = rsrp;
                secondarySimSignalParameters.setRsrp(rsrp);
            }
            if (rsrq != null && rsrq >= -20 && rsrq <= -3) {
                secondarySimSignalParameters.setRsrq(rsrq);
            }
            // RSSI is accepted in -110..-10, excluding NetworkHelper.invalidValue.
            if (rssi != null && rssi >= -110 && rssi <= -10 && rssi != NetworkHelper.invalidValue.intValue()) {
                secondarySimSignalParameters.setRssi(rssi);
            }
            if (sinr != null && sinr >= -20.0 && sinr <= 30.0) {
                // In Java, -0.0 == 0.0 is true, so both zeros land here and positive zero is
                // always stored, keeping "-0.0" out of the output.
                if (sinr == -0.0) {
                    sinr = 0.0;
                }
                secondarySimSignalParameters.setSinr(sinr);
            }
            // Taken together these checks let only 1..15 through.
            if (cqi != null && cqi != Integer.MAX_VALUE && cqi != 0 && cqi != -1 && cqi >= 0 && cqi <= 15) {
                secondarySimSignalParameters.setCqi(cqi);
            }
            // Accepted values are -128..127 except 0 and -1; for example, 5 is stored and 0 is
            // not.
            if (timingAdvance != null && timingAdvance != Integer.MAX_VALUE && timingAdvance != 0 && timingAdvance != -1 && timingAdvance >= -128 && timingAdvance <= 127) {
                secondarySimSignalParameters.setTimingAdvance(timingAdvance);
            }


            SdkLogger.logDebug(tag, "setLteParameters(), Signal parameters are : " + secondarySimSignalParameters.toString());
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("setLteParameters() Exception: "), tag);
        } catch (Error error) {
            ErrorLogger.logException(error, new StringBuilder("setLteParameters() Error: "), tag);
        }
    }

    /**
     * Checking if need to capture rsrp threshold breach crossing value
     *
     * @return boolean
     */
    public final boolean needToCaptureRsrpThreshold(Integer rsrp, boolean bIsCapturedForRsrp) {
        try {
            // The threshold is read on every call, so a changed value applies from the next
            // reading on.
            int badRsrpThreshold = DualSimChecker.getInstance(context).getBadRsrp();
            boolean isToCaptureThreshold = false;
            // True only on a downward crossing with no report in progress. If getBadRsrp returns
            // -110, previous -105 and current -112 give true, while previous -112 and current -115
            // give false, so a lasting bad signal is reported once. A null current or previous
            // value gives false.
            if (!bIsCapturedForRsrp && rsrp != null && previousRsrp != null && rsrp <= badRsrpThreshold && previousRsrp > badRsrpThreshold) {
                isToCaptureThreshold = true;
            }
            SdkLogger.logDebug(tag, "needToCaptureRsrpThreshold, RSRP : " + rsrp + ", Previous RSRP : " + previousRsrp + ", Bad RSRP : " + badRsrpThreshold + ", isCapturedForRsrp : " + bIsCapturedForRsrp + ", Is To Capture RSRP Threshold : " + isToCaptureThreshold);
            return isToCaptureThreshold;
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception in needToCaptureRsrpThreshold : "), tag);
        }
        return false;
    }

    /**
     * getting RSRP from the cell info signal strength
     *
     * @return Integer
     */
    @SuppressLint("NewApi")
    public final Integer getRsrp(CellInfo cellInfo) {
        try {
            if (cellInfo instanceof CellInfoLte) {
                CellSignalStrengthLte cellSignalStrengthLte = ((CellInfoLte) cellInfo).getCellSignalStrength();
                //CellSignalStrengthLte: rssi=99 rsrp=2147483647 rsrq=2147483647 rssnr=2147483647 cqi=2147483647 ta=2147483647
                String signalData = cellSignalStrengthLte.toString();
                // Values are read by position in the text of CellSignalStrengthLte, expecting the
                // token order of the sample above: 1 rssi, 2 rsrp, 3 rsrq, 4 rssnr, 5 cqi, 6 ta.
                // Too few tokens or a token without "=value" throws, which is caught, and null is
                // returned.
                String[] allParams = signalData.split(" ");
                String rsrpValue = allParams[2];
                String[] splitRSRP = rsrpValue.split("=");
                Integer rsrp = Integer.parseInt(splitRSRP[1]);

                // In-range values are returned as they are; a positive value is tried negated,
                // then negated and divided by 10. For example, 95 gives -95, 1050 gives -105, and
                // 2147483647 fails both tries. Zero and out-of-range negatives give null.
                if (rsrp >= -140 && rsrp <= -40) {
                    return rsrp;
                }
                else if (rsrp > 0) {
                    if (-rsrp >= -140 && -rsrp <= -40) {
                        return -rsrp;
                    }
                    if (-rsrp / 10 >= -140 && -rsrp / 10 <= -40) {
                        return -rsrp / 10;
                    }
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
     * validating RSRP, taking it from the cell info if not valid here.
     *
     * @return Integer
     */
    public final Integer selectRsrp(Integer rsrp, CellInfo cellInfo) {
        Integer setRsrp = null;
        try {
            // If rsrp is not valid
            if (rsrp == null || (!(rsrp >= -140 && rsrp <= -40))) {
                rsrp = getRsrp(cellInfo);
                if (rsrp != null && rsrp >= -140 && rsrp <= -40) {
                    setRsrp = rsrp;
                }
            }
            // If rsrp is valid
            else {
                setRsrp = rsrp;
            }
        } catch (Exception e) {
            SdkLogger.logError(tag, "setRsrpByVariosTechnique() Exception: " + e);
        } catch (Error error) {
            ErrorLogger.logException(error, new StringBuilder("setRsrpByVariosTechnique() Error: "), tag);
        }
        return setRsrp;
    }

    /**
     * capturing RSRP from signalstrength string
     *
     * @return Integer
     */
    public final Integer captureRsrp3(String signalStrength[], SignalStrengthHolder signalStrengthHolder) {
        Integer rsrp = null;
        try {
            // The holder is tried first; a null holder throws and is caught, giving null. The
            // array is used only when it has at least ten entries, and a non-numeric entry also
            // gives null.
            if (signalStrengthHolder.getLteRsrp() != null) {
                rsrp = signalStrengthHolder.getLteRsrp();
            } else if (signalStrength.length     > 9) {
                rsrp = Integer.parseInt(signalStrength[9]);
            }
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception :captureRsrp() : "), tag);
        } catch (Error error) {
            ErrorLogger.logException(error, new StringBuilder("Exception :captureRsrp() : "), tag);
        }
        return rsrp;
    }

    //////////////////////////////////////////////////////////////////////////
    //////////////////////// LTE RSRQ Parameters //////////////////////////
    //////////////////////////////////////////////////////////////////////////

    /**
     * getting RSRQ from the cell info signal strength
     *
     * @return Integer
     */
    @SuppressLint("NewApi")
    public final Integer getRsrq(CellInfo cellInfo) {
        Integer rsrq = null;
        try {
            if (cellInfo instanceof CellInfoLte) {
                CellSignalStrengthLte cellSignalStrengthLte = ((CellInfoLte) cellInfo).getCellSignalStrength();
                //CellSignalStrengthLte: rssi=99 rsrp=2147483647 rsrq=2147483647 rssnr=2147483647 cqi=2147483647 ta=2147483647
                String signalData = cellSignalStrengthLte.toString();
                String[] allParams = signalData.split(" ");
                // Token 3 holds RSRQ. Unlike getRsrp, no sign or scale correction is tried, so
                // only values already in -20..-3 are returned.
                String rsrqValue = allParams[3];
                String[] splitRSRQ = rsrqValue.split("=");
                rsrq = Integer.parseInt(splitRSRQ[1]);

                if (rsrq != null && rsrq >= -20 && rsrq <= -3) {
                    return rsrq;
                }
            }
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("getRsrqByCellSignalStrengthLte() Exception: "), tag);
        } catch (Error error) {
            ErrorLogger.logException(error, new StringBuilder("getRsrqByCellSignalStrengthLte() Error: "), tag);
        }
        return null;
    }

    /**
     * validating RSRQ, taking it from the cell info if not valid here.
     *
     * @return Integer
     */
    public final Integer selectRsrq(Integer rsrq, CellInfo cellInfo) {
        Integer setRsrq = null;
        try {
            // If rsrq is valid.
            if (rsrq != null && rsrq >= -20 && rsrq <= -3) {
                return rsrq;
            }
            // If rsrq is not valid.
            rsrq = getRsrq(cellInfo);
            if (rsrq != null && rsrq >= -20 && rsrq <= -3) {
                setRsrq = rsrq;
            }
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("setRsrqByVariosTechnique() Exception: "), tag);
        } catch (Error error) {
            ErrorLogger.logException(error, new StringBuilder("setRsrqByVariosTechnique() Error: "), tag);
        }
        return setRsrq;
    }

    /**
     * capturing RSRQ from signalstrength string
     *
     * @return Integer
     */
    public final Integer captureRsrq3(String signalStrength[], SignalStrengthHolder signalStrengthHolder) {
        Integer rsrq = null;

        try {
            // The holder is tried first, otherwise index 10 when the array has at least eleven
            // entries.
            if (signalStrengthHolder.getLteRsrq() != null) {
                rsrq = signalStrengthHolder.getLteRsrq();
            } else if (signalStrength.length > 10) {
                rsrq = Integer.parseInt(signalStrength[10]);
            }
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception  : captureRsrq() : "), tag);
        } catch (Error error) {
            ErrorLogger.logException(error, new StringBuilder("Error  : captureRsrq() : "), tag);
        }

        return rsrq;
    }

    //////////////////////////////////////////////////////////////////////////
    //////////////////////// LTE RSSI Parameters //////////////////////////
    //////////////////////////////////////////////////////////////////////////

    /**
     * getting RSSI from the cell info signal strength
     *
     * @return Integer
     */
    @SuppressLint("NewApi")
    public final Integer getRssi(CellInfo cellInfo) {
        try {
            if (cellInfo instanceof CellInfoLte) {
                CellSignalStrengthLte cellSignalStrengthLte = ((CellInfoLte) cellInfo).getCellSignalStrength();
                //CellSignalStrengthLte: rssi=99 rsrp=2147483647 rsrq=2147483647 rssnr=2147483647 cqi=2147483647 ta=2147483647
                String signalData = cellSignalStrengthLte.toString();
                String[] allParams = signalData.split(" ");
                String rssiValue = allParams[1];
                String[] splitRSSI = rssiValue.split("=");
                Integer rssi = Integer.parseInt(splitRSSI[1]);

                Integer setRssi = null;

                if (rssi != null) {
                    // The token is mapped with 2x - 113; for example, 20 gives -73 and the
                    // sample's 99 gives 85. No range check is done here, and selectRssi applies
                    // it.
                    setRssi = (rssi * 2) - 113;
                }
                if (setRssi != null && setRssi != Integer.MAX_VALUE && setRssi != NetworkHelper.noSignalValue.intValue() && setRssi != NetworkHelper.invalidValue.intValue()) {// LTE
                    return setRssi;
                }

            }

        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("getRssiByCellSignalStrengthLte() Exception: "), tag);
        } catch (Error error) {
            ErrorLogger.logException(error, new StringBuilder("getRssiByCellSignalStrengthLte() Error: "), tag);
        }
        return null;
    }


    /**
     * validating RSSI: first the value calculated from RSRP and RSRQ, then the captured one, then the one from the cell info.
     *
     * @return Integer
     */
    public final Integer selectRssi(Integer rssi, CellInfo cellInfo, Integer rsrp, Integer rsrq) {
        Integer resultRssi = null;

        try {

            // Rssi calculated from rsrp, rsrq and band
            resultRssi = calculateRssiLte(rsrp, rsrq);
            // Three sources are tried in order, each accepted only in -110..-10 and not equal to
            // invalidValue: the value calculated from RSRP, RSRQ and band, then the converted raw
            // capture, then the cell info. If all three fail, null is returned and
            // setLteParameters3 keeps the earlier RSSI.
            if(resultRssi != null && resultRssi >= -110 && resultRssi <= -10 && resultRssi != NetworkHelper.invalidValue.intValue() ){
                return resultRssi;
            }

            // Converting the captured raw rssi to dBm
            if (rssi != null) {
            	// The raw value is converted with 2x - 113 whichever source captureRssi used; for
            	// example, 25 gives -63, while 99 gives 85 and is rejected.
            	resultRssi = (rssi * 2) - 113;
            }
            if (resultRssi != null && resultRssi >= -110 && resultRssi <= -10 && resultRssi != NetworkHelper.invalidValue.intValue()) {
                return resultRssi;
            }

            resultRssi = getRssi(cellInfo);
            if (resultRssi != null && resultRssi >= -110 && resultRssi <= -10 && resultRssi != NetworkHelper.invalidValue.intValue()) {
                return resultRssi;
            }

        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("setRssiByVariosTechnique() Exception: "), tag);
        } catch (Error error) {
            ErrorLogger.logException(error, new StringBuilder("setRssiByVariosTechnique() Error: "), tag);
        }
        return null;
    }


    /**
     * Calculating RSSI value from RSRP, RSRQ and the bandwidth of the band, when the band is allowed.
     * If no RSRP is given, the previous RSRP is used.
     * Formula: RSSI = -(RSRQ - 10 * log10 (Bandwidth) - RSRP)
     **/
    public final Integer calculateRssiLte(Integer sim2Rsrp, Integer sim2Rsrq) {
        try {
            // Network parameters are collected fresh on every call, giving the cell id, operator,
            // network type and CGI needed for the band lookup.
            SecondarySimNetworkParameters secondarySimNetworkParameters = new SecondarySimNetworkParameters();

            TelephonyManager subTelephonyManager = SecondarySimSignalMonitor.getInstance(context).subTelephonyManager;

            // Creates the shared collector on first use, with the monitor's subscription
            // TelephonyManager.
            if(SecondarySimNetworkCollector.instance == null){
                SecondarySimNetworkCollector.instance = new SecondarySimNetworkCollector(context,subTelephonyManager);
            }
            SecondarySimNetworkCollector.instance.collectSecondarySimNetworkParams2(secondarySimNetworkParameters);

            Integer cellId = secondarySimNetworkParameters.getCellId();
            // Without a cell id no band can be looked up, so no RSSI is calculated.
            if(cellId == null){
                return null;
            }
            // If the band is not allowed for this network type, operator and cell, the method
            // returns null.
            boolean isAllowedForSim2 = SdkNetworkHelper.getInstance(context).isBandAllowed2(secondarySimNetworkParameters.getNetworkType(), secondarySimNetworkParameters.getOperatorName(), cellId);

            if (isAllowedForSim2) {
                String band2 = SdkNetworkHelper.getInstance(context).getBand3(cellId, secondarySimNetworkParameters.getOperatorName(), secondarySimNetworkParameters.getCgi());

                Integer rsrp = null;
                Integer rsrq = null;

                // A null current RSRP falls back to previousRsrp. RSRQ has no such fallback, so a
                // null RSRQ gives a null result.
                if (sim2Rsrp != null) {
                    rsrp = sim2Rsrp;
                } else {
                    rsrp = previousRsrp;
                }
                rsrq = sim2Rsrq;

                Integer rssi = null;

                if (rsrp != null && rsrq != null) {

                    // Only bands "5", "3" and "40" have a factor (50, 25 and 100); any other band
                    // leaves rssi null, and a null band string throws and is caught. With RSRQ -10
                    // and RSRP -100 on band 3, 10*log10(25) is about 13.98, so -10 - 13.98 + 100 =
                    // 76.02. That is cast to 76 and then negated to -76. The same inputs give -73
                    // on band 5 and -70 on band 40.
                    if (band2.equalsIgnoreCase("5")) {
                        double bandWidthIn10MHz = 50.0;
                        rssi = (int) (rsrq - (10 * Math.log10(bandWidthIn10MHz)) - rsrp);
                    } else if (band2.equalsIgnoreCase("3")) {
                        double bandWidthIn10MHz = 25.0;
                        rssi = (int) (rsrq - (10 * Math.log10(bandWidthIn10MHz)) - rsrp);
                    } else if (band2.equalsIgnoreCase("40")) {
                        double bandWidthIn10MHz = 100.0;
                        rssi = (int) (rsrq - (10 * Math.log10(bandWidthIn10MHz)) - rsrp);
                    }
                    if (null != rssi) {
                        // The int cast truncates toward zero before the negation, so 76.02 becomes
                        // -76, not -77.
                        rssi = rssi * -1;
                    }
                    SdkLogger.logDebug(tag, " Rssi Calculate " + rssi);
                }
                return rssi;
            }
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("calculateRssiValueLTE() Exception: "), tag);
        } catch (Error error) {
            ErrorLogger.logException(error, new StringBuilder("calculateRssiValueLTE() Error: "), tag);
        }
        return null;
    }

    /**
     * capturing RSSI from signalstrength string
     *
     * @return Integer
     */
    public final Integer captureRssi(String signalStrength[], SignalStrengthHolder signalStrengthHolder) {
        Integer rssi = null;

        try {
            // A null holder, or a null array with no holder value, throws and is caught here,
            // giving null.
            if (signalStrengthHolder.getLteSignalStrength() != null) {
                rssi = signalStrengthHolder.getLteSignalStrength();
            } else if (signalStrength.length > 8) {
                rssi = Integer.parseInt(signalStrength[8]);
            }
        } catch (NumberFormatException e) {
            SdkLogger.logError(tag, new StringBuilder("NumberFormatException : captureLTESignal() : ").append(e.getMessage()).toString());
            return null;
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception : captureRssi() : "), tag);
            return null;
        }

        return rssi;
    }


    //////////////////////////////////////////////////////////////////////////
    //////////////////////// LTE SINR Parameters //////////////////////////
    //////////////////////////////////////////////////////////////////////////

    /**
     * getting SINR from the cell info signal strength
     *
     * @return Double
     */
    @SuppressLint("NewApi")
    public final Double getSinr(CellInfo cellInfo) {
        Double sinr = null;
        try {
            if (cellInfo instanceof CellInfoLte) {
                CellSignalStrengthLte cellSignalStrengthLte = ((CellInfoLte) cellInfo).getCellSignalStrength();
                //CellSignalStrengthLte: rssi=99 rsrp=2147483647 rsrq=2147483647 rssnr=2147483647 cqi=2147483647 ta=2147483647
                String signalData = cellSignalStrengthLte.toString();
                String[] allParams = signalData.split(" ");
                String sinrValue = allParams[4];
                String[] splitSINR = sinrValue.split("=");
                // Token 4 is taken as SINR without scaling; for example, 12 gives 12.0, while the
                // sample's 2147483647 falls outside -20..30 and gives null.
                sinr = Double.parseDouble(splitSINR[1]);

                // Rounds to four decimals. Locale.US guarantees a '.' separator, so Double.valueOf
                // can parse the formatted text.
                sinr = Double.valueOf(String.format(Locale.US, "%.4f", (sinr * 1.0)));

                if (sinr != null && sinr >= -20.0 && sinr <= 30.0)
                    return sinr;
            }
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("getSinrByCellSignalStrengthLte() Exception: "), tag);
        } catch (Error error) {
            ErrorLogger.logException(error, new StringBuilder("getSinrByCellSignalStrengthLte() Error: "), tag);
        }
        return null;
    }

    /**
     * capturing SINR from signalstrength string
     *
     * @return Integer
     */
    public final Integer captureSnr(String signalStrength[], SignalStrengthHolder signalStrengthHolder) {
        Integer rawSinr = null;

        try {
            // The holder is tried first, otherwise index 11 when the array has at least twelve
            // entries. The value stays unscaled until captureSnrDivideBy10.
            if (signalStrengthHolder.getLteRssnr() != null) {
                rawSinr = signalStrengthHolder.getLteRssnr();
            } else if (signalStrength.length > 11) {
                rawSinr = Integer.parseInt(signalStrength[11]);
            }

        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception : captureLTESignal() : "), tag);
        }

        return rawSinr;
    }


    /**
     * dividing captured SINR by 10 and considering that value
     *
     * @return Double
     */
    public final Double captureSnrDivideBy10(Integer rawSnr, Boolean is4GFamilyTechnology) {
        Double sinr = null;
        try {
            if (rawSnr != null) {
                SdkLogger.logDebug(tag, "captureSnrDivideBy10, Is to divide by 10 : " + is4GFamilyTechnology);
                // A null flag throws on unboxing and is caught, giving null. False scales by 0.1
                // and rounds to four decimals, so -35 gives -3.5; true keeps the value, so 12
                // gives 12.0.
                if (!is4GFamilyTechnology) {
                    sinr = Double.valueOf(String.format(Locale.US, "%.4f", (rawSnr * 0.1)));
                } else {
                    sinr = ((double) rawSnr);
                }
            }
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception: in sinr :"), tag);
        }
        return sinr;
    }


    /**
     * validating SINR, taking it from the cell info if not valid here.
     *
     * @return Double
     */
    public final Double selectSinr(Double sinr, CellInfo cellInfo) {
        Double setSinr = null;
        try {
            // If sinr is valid.
            if (sinr != null && sinr >= -20.0 && sinr <= 30.0)
                return sinr;
            // If sinr is not valid.
            try {
                sinr = getSinr(cellInfo);
            } catch (Exception e2) {
                SdkLogger.logError(tag, "Exception : setSinrByVariosTechnique() : " + e2.getMessage());
            }
            // If sinr is valid.
            if (sinr != null && sinr >= -20.0 && sinr <= 30.0) {
                setSinr = sinr;
            }
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("setSinrByVariosTechnique() Exception: "), tag);
        }
        return setSinr;
    }


    //////////////////////////////////////////////////////////////////////////
    //////////////////////// LTE CQI Parameters //////////////////////////
    //////////////////////////////////////////////////////////////////////////

    /**
     * getting CQI from the cell info signal strength
     *
     * @return Integer
     */
    @SuppressLint("NewApi")
    public final Integer getCqi(CellInfo cellInfo) {
        try {
            if (cellInfo instanceof CellInfoLte) {
                CellSignalStrengthLte cellSignalStrengthLte = ((CellInfoLte) cellInfo).getCellSignalStrength();
                //CellSignalStrengthLte: rssi=99 rsrp=2147483647 rsrq=2147483647 rssnr=2147483647 cqi=2147483647 ta=2147483647
                String signalData = cellSignalStrengthLte.toString();
                String[] allParams = signalData.split(" ");
                String cqiValue = allParams[5];//cqi=2147483647
                String[] splitCqi = cqiValue.split("=");
                String strcqi = splitCqi[1];
                Integer cqi = null;
                // Token 5 holds CQI. Only MAX_VALUE is filtered here, so 0 or out-of-range values
                // pass through and are dropped later by setLteParameters3.
                if (strcqi != null) {
                    cqi = Integer.parseInt(strcqi);
                    if (cqi != null && cqi != Integer.MAX_VALUE) {
                        return cqi;
                    }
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
     * validating CQI, taking it from the cell info if not valid here.
     *
     * @return Integer
     */
    public final Integer selectCqi(Integer cqi, CellInfo cellInfo) {
        Integer setCqi = null;
        try {

            // If cqi is valid
            if (cqi != null && cqi != Integer.MAX_VALUE) {
                return cqi;
            }
            // If cqi is not valid
            cqi = getCqi(cellInfo);
            if (cqi != null && cqi != Integer.MAX_VALUE) {
                setCqi = cqi;
                return cqi;
            }
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("setRsrqByVariosTechnique() Exception: "), tag);
        }
        return setCqi;
    }


    /**
     * capturing CQI from signalstrength string
     *
     * @return Integer
     */
    public final Integer captureCqi(String signalStrength[], SignalStrengthHolder signalStrengthHolder) {
        Integer cqi = null;

        try {
            // The holder is tried first, otherwise index 12 when the array has at least thirteen
            // entries.
            if (signalStrengthHolder.getLteCqi() != null) {
                cqi = signalStrengthHolder.getLteCqi();
            } else if (signalStrength.length > 12) {
                cqi = Integer.parseInt(signalStrength[12]);
            }
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception : captureLTESignal() : "), tag);
        }

        return cqi;
    }

    //////////////////////////////////////////////////////////////////////////
    //////////////////////// LTE Timing Advance Parameters //////////////////////////
    //////////////////////////////////////////////////////////////////////////

    /**
     * getting Timing Advance from the cell info signal strength
     *
     * @return Integer
     */
    @SuppressLint("NewApi")
    public final Integer getTimingAdvance(CellInfo cellInfo) {
        try {
            if (cellInfo instanceof CellInfoLte) {
                CellSignalStrengthLte cellSignalStrengthLte = ((CellInfoLte) cellInfo).getCellSignalStrength();
                //CellSignalStrengthLte: rssi=99 rsrp=2147483647 rsrq=2147483647 rssnr=2147483647 cqi=2147483647 ta=2147483647
                String signalData = cellSignalStrengthLte.toString();
                String[] allParams = signalData.split(" ");
                String TAValue = allParams[6];
                String[] splitTA = TAValue.split("=");
                Integer ta = Integer.parseInt(splitTA[1]);

                // Token 6 holds the timing advance. Only MAX_VALUE is filtered here; the -128..127
                // range is applied in setLteParameters3.
                if (ta != null && ta != Integer.MAX_VALUE) {
                    return ta;
                }
            }
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("getTAByCellSignalStrengthLte() Exception: "), tag);
        } catch (Error error) {
            ErrorLogger.logException(error, new StringBuilder("getTAByCellSignalStrengthLte() Error: "), tag);
        }
        return null;
    }


    /**
     * getting Timing Advance from the cell info
     *
     * @return Integer
     */
    public final Integer selectTimingAdvance(CellInfo cellInfo) {
        Integer setTimingAdvance = null;
        try {
            // Wraps getTimingAdvance, which already returns null on failure; no raw value competes
            // with it.
            setTimingAdvance = getTimingAdvance(cellInfo);
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("setTimingAdvanceByCellSignalStrengthLTE() Exception: "), tag);
        }
        return setTimingAdvance;
    }

    //////////////////////////////////////////////////////////////////////////
    //////////////////////// Common parameters for Signal //////////////////////////
    //////////////////////////////////////////////////////////////////////////


    /**
     * copying the captured signal parameters into SdkSignalParameters
     *
     * @return SdkSignalParameters
     */
    public final SdkSignalParameters getSdkSignalParameters(SecondarySimSignalParameters secondarySimSignalParameters, SdkSignalParameters sdkSignalParameters) {
        try {
            // NR readings go to the Sim2 fields and all other readings to the Voice fields. Values
            // are read from the parameters object, so any not set by this capture carry whatever
            // it held before.
            sdkSignalParameters.setNrRsrpSim2(secondarySimSignalParameters.getNrRsrp());
            sdkSignalParameters.setNrRsrqSim2(secondarySimSignalParameters.getNrRsrq());
            sdkSignalParameters.setNrSinrSim2(secondarySimSignalParameters.getNrSinr());
            sdkSignalParameters.setVoiceRsrp(secondarySimSignalParameters.getRsrp());
            sdkSignalParameters.setVoiceRsrq(secondarySimSignalParameters.getRsrq());
            sdkSignalParameters.setVoiceRssi(secondarySimSignalParameters.getRssi());
            sdkSignalParameters.setVoiceSinr(secondarySimSignalParameters.getSinr());
            sdkSignalParameters.setVoiceRscp(secondarySimSignalParameters.getRscp());
            sdkSignalParameters.setVoiceEcNo(secondarySimSignalParameters.getEcNo());
            sdkSignalParameters.setVoiceEcIo(secondarySimSignalParameters.getEcIo());
            sdkSignalParameters.setVoiceRxLevel(secondarySimSignalParameters.getRxLevel());
            sdkSignalParameters.setVoiceRxquality(secondarySimSignalParameters.getRxquality());
            sdkSignalParameters.setVoiceCqi(secondarySimSignalParameters.getCqi());
            sdkSignalParameters.setVoiceTimingAdvance(secondarySimSignalParameters.getTimingAdvance());
            // A null or empty gateway flag is skipped, leaving the target's own value in place.
            if (!TextUtils.isEmpty(secondarySimSignalParameters.getIsgwEnabled())) {
                sdkSignalParameters.setIsgwEnabled(secondarySimSignalParameters.getIsgwEnabled());
            }

            SdkLogger.logDebug(tag, "getSdkSignalParameters(), Signal parameters are : " + secondarySimSignalParameters.toString());
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("getSdkSignalParameters() Exception : "), tag);
        } catch (Error error) {
            ErrorLogger.logException(error, new StringBuilder("getSdkSignalParameters() Error: "), tag);
        }
        // The object passed in is returned, filled as far as the copy got before any exception.
        return sdkSignalParameters;
    }


}
