/*
 * Turns one Android signal-strength reading into range-checked radio metrics written onto a
 * parameter bean, and keeps some state on the instance between readings. parseSignalData is the
 * entry point: it picks the primary or secondary slot from the subscription number, records the
 * radio type and dispatches to the 2G, 3G or LTE capture path. For LTE, each metric is first taken
 * from the holder or from a fixed token of the space-split SignalStrength text. If that value
 * fails its range check, the metric is read from the registered cell's signal-strength text, and
 * setLteParameters4 range-checks it again before writing it. The last accepted RSRP is kept in
 * lastRsrp to detect a downward crossing of a configured threshold, which is reported through the
 * callback. Most methods catch and log their own exceptions and yield null or write nothing
 * instead of failing.
 */
package signal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.telephony.CellInfo;
import android.telephony.CellInfoLte;
import android.telephony.SignalStrength;

import app.device.DeviceHelper;
import app.device.SdkLogger;
import app.network.SdkNetworkHelper;
import app.network.SdkNetworkParamHelper;
import com.welvador.nvcore.android10.commonsim.callback.CaptureEventCallback;
import com.welvador.nvcore.bean.SdkNetworkParamHolder;
import com.welvador.nvcore.bean.SdkSignalParameters;
import com.welvador.nvcore.bean.SignalStrengthHolder;
import network.NetworkHelper;
import sim.DualSimChecker;
import speedtest.ErrorLogger;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public final class SignalCaptor {


    /**
     * Single shared instance created lazily by getInstance; the Context given on that first call
     * is the one every later caller shares.
     */
    public static SignalCaptor instance = null;
    public String tag = SignalCaptor.class.getSimpleName();
    public Context context;
    /**
     * RSRP of the last reading that setLteParameters4 accepted. needToCaptureRsrpThreshold
     * compares against it, and calculateLteRssi falls back to it when no current RSRP is given. It
     * stays null until the first accepted LTE reading.
     */
    public Integer lastRsrp = null;
    /**
     * Radio type of the current reading. parseSignalData sets it, calculateLteRssi reuses it for
     * band lookups, and the threshold callback receives it.
     */
    public String radioType;
    /**
     * Chooses which set of bean setters receives values: true writes the primary fields and false
     * the secondary ones. It is set per reading from the subscription number and otherwise keeps
     * its last value.
     */
    public boolean primaryParams = true;
    /**
     * True only while the threshold callback runs in captureLteSignal, so a threshold check made
     * during that window does not report again.
     */
    public boolean inRsrpThreshold = false;

    public SignalCaptor(Context ctx) {
        context = ctx;
    }

    /**
     * Lazily creates the shared instance; later calls return it and ignore their context argument.
     */
    public static SignalCaptor getInstance(Context context) {
        if (instance == null) {
            instance = new SignalCaptor(context);
        }
        return instance;
    }

    /**
     * Reads SINR from the LTE cell's signal-strength text: token 4 of the space-split string,
     * taking the value after '='. The value is rounded to four decimals, and Locale.US keeps '.'
     * as the separator so Double.valueOf can parse it back. A value outside -20..30, a non-LTE
     * cell or any parse failure (which is logged) gives null.
     */
    @SuppressLint("NewApi")
    public final Double getLteSinr(CellInfo cellInfo) {
        Double sinr = null;
        try {
            if (cellInfo instanceof CellInfoLte) {
                final CellInfoLte cellInfoLte = (CellInfoLte) cellInfo;

                String strinfo = cellInfoLte.getCellSignalStrength().toString();
                sinr = Double.parseDouble(strinfo.split(" ")[4].split("=")[1]) * 1.0;
                sinr = Double.valueOf(String.format(Locale.US, "%.4f", sinr));
                if (sinr != null && sinr >= -20.0 && sinr <= 30) {
                } else {
                    sinr = null;
                }
            }
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("getSinrByCellSignalStrengthLte() Exception: "), tag);
        } catch (Error e) {
            ErrorLogger.logException(e, new StringBuilder("getSinrByCellSignalStrengthLte() Error: "), tag);
        }
        return sinr;
    }

    /**
     * Prefers the SNR already held by the holder; otherwise parses token 11 of the split
     * SignalStrength text when there are at least 12 tokens. A null holder, a null array or a
     * non-numeric token is logged and gives null.
     */
    public final Integer captureLteSnr(String[] lteSignalStrengthStringCollection, SignalStrengthHolder signalStrength) {
        Integer ssSignal = null;

        try {
            if (signalStrength.getSnr() != null) {
                ssSignal = signalStrength.getSnr();
            } else if (lteSignalStrengthStringCollection.length > 11) {
                ssSignal = Integer.parseInt(lteSignalStrengthStringCollection[11]);
            }
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception : captureLTESignal() : "), tag);
        }
        return ssSignal;

    }

    /**
     * Same parsing as getLteSinr, but reads token 6 as an integer timing advance;
     * Integer.MAX_VALUE is treated as no value and becomes null. No range check happens here;
     * setLteParameters4 applies -128..127 later.
     */
    @SuppressLint("NewApi")
    public final Integer getLteTimingAdvance(CellInfo cellInfo) {
        Integer timingAdvance = null;
        try {
            if (cellInfo instanceof CellInfoLte) {
                final CellInfoLte cellInfoLte = (CellInfoLte) cellInfo;
                String strinfo = cellInfoLte.getCellSignalStrength().toString();
                timingAdvance = Integer.parseInt(strinfo.split(" ")[6].split("=")[1]);
                if (timingAdvance != null && timingAdvance != Integer.MAX_VALUE) {
                } else {
                    timingAdvance = null;
                }
            }
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("getTAByCellSignalStrengthLte() Exception: "), tag);
        } catch (Error e) {
            ErrorLogger.logException(e, new StringBuilder("getTAByCellSignalStrengthLte() Error: "), tag);
        }
        return timingAdvance;
    }

    /**
     * Gives captureLteSignal a single call for timing advance; unlike the other LTE metrics, the
     * cell info is its only source.
     */
    public final Integer setLteTimingAdvance(CellInfo cellInfo) {
        Integer timingAdvance = null;
        try {
            timingAdvance = getLteTimingAdvance(cellInfo);

        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("setTimingAdvanceByCellSignalStrengthLTE() Exception: "), tag);

        }
        return timingAdvance;
    }

    /**
     * Uses the SINR computed from the raw reading if it lies in -20..30. Otherwise it reads SINR
     * from the cell info under the same window, and returns null if neither source passes.
     */
    public final Double setLteSinr(Double sinrFromParameter, CellInfo cellInfo) {
        Double sinr = null;
        try {
            if (sinrFromParameter != null && sinrFromParameter >= -20.0 && sinrFromParameter <= 30) {
                sinr = sinrFromParameter;
            } else {
                try {
                    sinr = getLteSinr(cellInfo);
                } catch (Exception e) {
                    SdkLogger.logError(tag, "Exception : setSinrByVariosTechnique() : " + e.getMessage());
                }

                if (sinr != null && sinr >= -20.0 && sinr <= 30) {
                } else {
                    sinr = null;
                }
            }
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("setSinrByVariosTechnique() Exception: "), tag);
        }
        return sinr;
    }

    /**
     * Turns the raw SNR integer into dB. When the gw flag is set, the value is taken as is;
     * otherwise it is read in tenths, so 125 becomes 12.5 and -35 becomes -3.5, rounded to four
     * decimals. A null input gives null, and a null flag fails on unboxing, is logged and also
     * gives null.
     */
    public final Double computeSinr(Integer ssSignal, Boolean isgwEnabled) {
        Double sinr = null;

        try {
            if (ssSignal != null) {
                if (isgwEnabled) {
                    sinr = Double.valueOf(ssSignal);
                } else {
                    sinr = ssSignal.intValue() * 0.1;
                    sinr = Double.valueOf(String.format(Locale.US, "%.4f", sinr));
                }
            }
        } catch (Exception e) {

            ErrorLogger.logException(e, new StringBuilder("Exception: in sinr :"), tag);
        }

        return sinr;
    }

    /**
     * Reads CQI from token 5 of the LTE cell text; Integer.MAX_VALUE becomes null. The validity
     * window is applied later, in setLteParameters4.
     */
    @SuppressLint("NewApi")
    public final Integer getLteCqi(CellInfo cellInfo) {
        Integer cqi = null;
        try {
            if (cellInfo instanceof CellInfoLte) {
                final CellInfoLte cellInfoLte = (CellInfoLte) cellInfo;
                String strinfo = cellInfoLte.getCellSignalStrength().toString();
                String cqiString = strinfo.split(" ")[5].split("=")[1];
                if (cqiString != null) {
                    cqi = Integer.parseInt(cqiString);
                    if (cqi != null && cqi != Integer.MAX_VALUE) {
                    } else {
                        cqi = null;
                    }
                } else {
                    cqi = null;

                }
            }
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("getCQIByCellSignalStrengthLte() Exception: "), tag);
        } catch (Error e) {
            ErrorLogger.logException(e, new StringBuilder("getCQIByCellSignalStrengthLte() Error: "), tag);
        }
        return cqi;
    }

    /**
     * Keeps the raw-reading CQI unless it is null or Integer.MAX_VALUE; in that case it falls back
     * to the cell info under the same rule.
     */
    public final Integer setLteCqi(Integer cqiFromParameter, CellInfo cellInfo) {
        Integer cqi = null;
        try {
            if (cqiFromParameter != null && cqiFromParameter != Integer.MAX_VALUE) {
                cqi = cqiFromParameter;
            } else {
                cqi = getLteCqi(cellInfo);
                if (cqi != null && cqi != Integer.MAX_VALUE) {
                } else {
                    cqi = null;
                }
            }

        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("setRsrqByVariosTechnique() Exception: "), tag);
        }
        return cqi;
    }

    public final Integer setLteRssi(Integer rssiFromParameter, CellInfo cellInfo, Integer rsrp, Integer rsrq) {
        Integer rssi = null;
        try {
            rssi = calculateLteRssi(rsrp, rsrq);
            // Sources are tried in order: derived from RSRP and RSRQ, then the raw parameter read
            // as ASU, then the cell info. Each must lie in -110..-10 and differ from
            // NetworkHelper.invalidValue, or the next one is tried; null if none passes.
            if (rssi != null && rssi >= -110 && rssi <= -10 && rssi != NetworkHelper.invalidValue.intValue()) {
                return rssi;
            }

            if (rssiFromParameter != null) {
                // The raw value is read as ASU: ASU 20 gives 40 - 113 = -73 dBm, which lies inside
                // the window and is returned.
                rssi = (rssiFromParameter * 2) - 113;
                if (rssi != null && rssi >= -110 && rssi <= -10 && rssi != NetworkHelper.invalidValue.intValue()) {
                    return rssi;
                }
            }

            // The last source is the cell-info text, which getLteRssi has already converted to
            // dBm.
            rssi = getLteRssi(cellInfo);
            if (rssi != null && rssi >= -110 && rssi <= -10 && rssi != NetworkHelper.invalidValue.intValue()) {
                return rssi;
            } else {
                return null;
            }

        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("setRssiByVariosTechnique() Exception: "), tag);
        } catch (Error e) {
            ErrorLogger.logException(e, new StringBuilder("setRssiByVariosTechnique() Error: "), tag);
        }
        return null;
    }

    /**
     * Estimates RSSI from the RSRP and the second argument, which setLteRssi fills with the
     * resolved RSRQ, using a bandwidth term per band. It needs a cell id from the hidden-API
     * parameter lookup and an allowed band. Otherwise, or for any band other than 5, 3 and 40, it
     * returns null.
     */
    public final Integer calculateLteRssi(Integer rsrp, Integer rssnr) {
        Integer rssi = null;
        try {
            boolean isDualSimActive = DualSimChecker.getInstance(context).isDualSimActive();
            final SdkNetworkParamHolder params = SdkNetworkParamHelper.getInstance(context).getNetworkParamUsingHiddenApi2(radioType, isDualSimActive);
            Integer cellId = params.getCellId();
            if (cellId == null)
                return rssi;

            if (SdkNetworkHelper.getInstance(context).isBandAllowed2(radioType, params.getNetworkOperator(), params.getEarfcn())) {
                String band = SdkNetworkHelper.getInstance(context).getBand3(cellId, params.getNetworkOperator(), params.getEarfcn());
                // Without a current RSRP, the one from the last accepted reading is used, so a
                // reading with no RSRP can still produce an estimate.
                if (rsrp == null)
                    rsrp = lastRsrp;

                if (rsrp != null && rssnr != null) {

                    if (band.equalsIgnoreCase("5")) {//850mhz band
                        rssi = (int) (rssnr - 10 * Math.log10(50) - rsrp);// SNR-10log(Bandwidth)-RSRP
                    } else if (band.equalsIgnoreCase("3")) {//1800mhz band
                        // Example for band 3, with second argument -10 and RSRP -100: -10 - 13.98
                        // + 100 = 76.02, cast to 76. The band 5 term is about 16.99, and the band
                        // 40 term is 20.
                        rssi = (int) (rssnr - 10 * Math.log10(25) - rsrp);
                    } else if (band.equalsIgnoreCase("40")) {//2300mhz band
                        rssi = (int) (rssnr - 10 * Math.log10(100) - rsrp);
                    }
                    // Negating gives the sign that setLteRssi's -110..-10 window expects; in the
                    // band 3 example, 76 becomes -76.
                    if (rssi != null) {
                        rssi = rssi * -1;
                    }
                }
            }
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("calculateRssiValueLTE() Exception: "), tag);
        } catch (Error e) {
            ErrorLogger.logException(e, new StringBuilder("calculateRssiValueLTE() Error: "), tag);
        }
        return rssi;
    }

    /**
     * Like captureLteSnr but for CQI: the holder value comes first, otherwise token 12 is parsed
     * when at least 13 tokens exist.
     */
    public final Integer captureLteCqi(String[] lteSignalStrengthStringCollection, SignalStrengthHolder signalStrength) {
        Integer ssSignal = null;

        try {
            if (signalStrength.getCqi() != null) {
                ssSignal = signalStrength.getCqi();
            } else if (lteSignalStrengthStringCollection.length > 12) {
                ssSignal = Integer.parseInt(lteSignalStrengthStringCollection[12]);
            }
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception : captureLTESignal() : "), tag);
        }
        return ssSignal;

    }

    /**
     * Derives the network-mode string stored through setIsgwEnabled. Below API 28 it is the last
     * token of the split SignalStrength text. From API 28 on, it is "gsm|lte" or "cdma" when such
     * a token appears exactly, checked in that order, and null otherwise. An empty array below API
     * 28 throws; the exception is logged and null is returned.
     */
    public final String getNetworkMode(String[] signalStrengthStringCollection) {
        String rat = null;
        String network = null;
        try {
            if (android.os.Build.VERSION.SDK_INT < 28) {
                rat = signalStrengthStringCollection[signalStrengthStringCollection.length - 1];
                network = rat;
            } else {
                List<String> networkStrings = Arrays.asList(signalStrengthStringCollection);
                if (networkStrings != null) {
                    if (networkStrings.contains("gsm|lte"))
                        network = "gsm|lte";
                    else if (networkStrings.contains("cdma"))
                        network = "cdma";
                    else
                        network = null;
                }
            }
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception in getGwEnabledFromSignalStrength : "), tag);
        } catch (Error e) {
            ErrorLogger.logException(e, new StringBuilder("getGwEnabledFromSignalStrength() Error: "), tag);
        }
        return network;
    }

    /**
     * Runs the LTE capture for one reading. The five raw values come from the holder or the split
     * text. RSRP and RSRQ are resolved before RSSI because the RSSI estimate needs them, while
     * SINR, CQI and timing advance fall back to the registered LTE cell. The network mode is
     * written only when text exists.
     */
    public final void captureLteSignal(CaptureEventCallback callback, SdkSignalParameters sdkSignalParameters, String[] sdkSignalStringArray, SignalStrengthHolder signalStrengthHolder, Boolean isGwEnabled) {
        try {
            final Integer rsrpFromParamBean = captureLteRsrp(sdkSignalStringArray, signalStrengthHolder);
            final Integer rsrqFromParamBean = captureLteRsrq(sdkSignalStringArray, signalStrengthHolder);
            final Integer sinrFromParamBean = captureLteSnr(sdkSignalStringArray, signalStrengthHolder);
            final Integer rssiFromParamBean = captureLteRssi(sdkSignalStringArray, signalStrengthHolder);
            final Integer cqiFromParamBean = captureLteCqi(sdkSignalStringArray, signalStrengthHolder);
            Double finalSinr = computeSinr(sinrFromParamBean, isGwEnabled);
            if(sdkSignalStringArray != null) {
                try {
                    sdkSignalParameters.setIsgwEnabled(getNetworkMode(sdkSignalStringArray));
                } catch (Exception e) {
                    SdkLogger.logError(tag, "Exception in setIsgwEnabled : "+e.getMessage() );
                }
            }
            SdkLogger.logDebug(tag, "captureLTESignal() raw params " + "rsrp: " + rsrpFromParamBean + ", " + "rsrq: " + rsrqFromParamBean + ", " + "snr: " + sinrFromParamBean + ", " + "rawRssi: " + rssiFromParamBean);


            CellInfo cellInfo = null;
            try {
                // A failure to get the cell is logged and leaves cellInfo null; each cell-info
                // parser then returns null, so only raw values can pass.
                cellInfo = SdkNetworkHelper.getInstance(context).getRegisteredCellInfo("LTE");
            } catch (Exception e) {
                SdkLogger.logError(tag, "Exception in captureLTESignal() : " + e.getMessage());
            }
            final Integer rsrp = setLteRsrp(rsrpFromParamBean, cellInfo);
            final Integer rsrq = setLteRsrq(rsrqFromParamBean, cellInfo);

            final Integer rssi = setLteRssi(rssiFromParamBean, cellInfo, rsrp, rsrq);
            final Double sinr = setLteSinr(finalSinr, cellInfo);
            final Integer cqi = setLteCqi(cqiFromParamBean, cellInfo);
            final Integer ta = setLteTimingAdvance(cellInfo);
            SdkLogger.logDebug(tag, "captureLTESignal() final params " + "rsrp: " + rsrp + " " + "rsrq: " + rsrq + " sinr: " + sinr + " rssi: " + rssi + " TA: " + ta + "  cqi: " + cqi);
            /****** Conditions RsrpThreshold ******/
            Boolean needToNotifyRsrpThreshold = needToCaptureRsrpThreshold(rsrp, inRsrpThreshold);

            // The threshold check runs before setLteParameters4, so lastRsrp still holds the
            // previous reading's RSRP; with the order swapped, the check would compare the reading
            // with itself. The parameters are written before the callback so it receives the new
            // values.
            if (needToNotifyRsrpThreshold) {
                SdkLogger.logDebug(tag, "Inside rsrp threshold: " + rsrp);
                // inRsrpThreshold is true only around the callback, and any threshold check made
                // while it is set reports false.
                inRsrpThreshold = true;
                setLteParameters4(sdkSignalParameters, rsrp, rsrq, rssi, sinr, cqi, ta);
                if (callback != null)
                callback.onSignalRsrpThresholdChanged(radioType, sdkSignalParameters);
                inRsrpThreshold = false;
            } else {
                setLteParameters4(sdkSignalParameters, rsrp, rsrq, rssi, sinr, cqi, ta);
            }
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("captureLTESignal() Exception: "), tag);
        } catch (Error e) {
            ErrorLogger.logException(e, new StringBuilder("captureLTESignal() Error: "), tag);
        }

    }

    // dBm = ASU * 2 - 113
    public final void capture2GRssi(SdkSignalParameters sdkSignalParameters, SignalStrength signalStrengthTm) {

        // Converts the GSM ASU reading to dBm with the formula above and keeps it only within
        // -120..-10. For example, ASU 31 gives -51, while ASU 99 gives 85 and is dropped.
        try {
            int signalStrength = (signalStrengthTm.getGsmSignalStrength() * 2) - 113;
            if (signalStrength >= -120 && signalStrength <= -10) {
                if (primaryParams) {
                    sdkSignalParameters.setRxLevel(signalStrength);
                } else {
                    sdkSignalParameters.setSecondaryRxLevel(signalStrength);
                }
            }

        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("capture2GSignal() Exeception:"), tag);
        } catch (Error e) {
            ErrorLogger.logException(e, new StringBuilder("capture2GSignal() Error: "), tag);
        }
    }

    /**
     * For 2G, the RX level and RX quality come from the SignalStrength getters, and the network
     * mode from the text when it exists. With a null SignalStrength, each getter call fails inside
     * its own try and nothing is written for it.
     */
    public final void capture2GSignal2(SdkSignalParameters sdkSignalParameters, SignalStrength signalStrengthTm, String[] SignalStrengthStringCollection) {

        try {

            capture2GRssi(sdkSignalParameters, signalStrengthTm);
            captureRxQuality4(sdkSignalParameters, signalStrengthTm);
            if(SignalStrengthStringCollection != null) {
                sdkSignalParameters.setIsgwEnabled(getNetworkMode(SignalStrengthStringCollection));
            }

        } catch (Exception e) {

            ErrorLogger.logException(e, new StringBuilder("capture2GSignal() Exception: "), tag);
        } catch (Error e) {
            ErrorLogger.logException(e, new StringBuilder("capture2GSignal() Error: "), tag);
        }
    }

    /**
     * Final check for the LTE values: each is written to the primary or secondary bean field only
     * if it passes its window; a value that fails leaves that field untouched. The windows are
     * RSRP -140..-40, RSRQ -20..-3, RSSI -110..-10 (also excluding NetworkHelper.invalidValue) and
     * SINR -20..30.
     */
    public final void setLteParameters4(SdkSignalParameters sdkSignalParameters, Integer rsrp, Integer rsrq, Integer rssi, Double sinr, Integer cqi, Integer timingAdvance) {
        try {

            if (rsrp != null && rsrp >= -140 && rsrp <= -40) {
                // Only an RSRP that passed the window becomes lastRsrp, in either slot, so a
                // secondary-subscription reading also updates the value the threshold check
                // compares against.
                lastRsrp = rsrp;
                if (primaryParams) {
                    sdkSignalParameters.setRsrp(rsrp);
                } else {
                    sdkSignalParameters.setSecondaryRsrp(rsrp);
                }
            }

            if (rsrq != null && rsrq >= -20 && rsrq <= -3) {
                if (primaryParams) {
                    sdkSignalParameters.setRsrq(rsrq);
                } else {
                    sdkSignalParameters.setSecondaryRsrq(rsrq);
                }
            }

            if (rssi != null && rssi >= -110 && rssi <= -10 && rssi != NetworkHelper.invalidValue.intValue()) {
                if (primaryParams) {
                    sdkSignalParameters.setRssi(rssi);
                } else {
                    sdkSignalParameters.setSecondaryRssi(rssi);
                }
            }

            if (sinr != null && sinr >= -20.0 && sinr <= 30) {
                // Java's == treats -0.0 and 0.0 as equal, so any zero SINR, such as "-0.0000"
                // parsed back from formatting, is stored as positive 0.0.
                if (sinr == -0.0)
                    sinr = 0.0;
                if (primaryParams) {
                    sdkSignalParameters.setSinr(sinr);
                } else {
                    sdkSignalParameters.setSecondarySinr(sinr);
                }
            }

            // With 0 and -1 excluded, the accepted CQI range is 1..15.
            if (cqi != null && cqi != Integer.MAX_VALUE && cqi != 0 && cqi != -1 && cqi >= 0 && cqi <= 15) {
                if (primaryParams) {
                    sdkSignalParameters.setCqi(cqi);
                } else {
                    sdkSignalParameters.setSecondaryCqi(cqi);
                }
            }

            // The accepted timing advance is -128..127, except 0 and -1.
            if (timingAdvance != null && timingAdvance != Integer.MAX_VALUE && timingAdvance != 0 && timingAdvance != -1 && timingAdvance >= -128 && timingAdvance <= 127) {
                if (primaryParams) {
                    sdkSignalParameters.setTimingAdvance(timingAdvance);
                } else {
                    sdkSignalParameters.setSecondaryTimingAdvance(timingAdvance);
                }
            }

        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("setLteParameters() Exception: "), tag);
        } catch (Error e) {
            ErrorLogger.logException(e, new StringBuilder("setLteParameters() Error: "), tag);
        }
    }

    /**
     * Reads the 3G CQI from token 12 of the split text when at least 13 tokens exist, and stores
     * it if it lies in 0..15. A null array or a non-numeric token is logged and nothing is
     * written.
     */
    public final void capture3GCqi(SdkSignalParameters sdkSignalParameters, String[] signalStrengthString) {

        try {
            if (signalStrengthString.length > 12) {
                int cqi = Integer.parseInt(signalStrengthString[12]);
                if (cqi >= 0 && cqi <= 15) {
                    if (primaryParams) {
                        sdkSignalParameters.setCqi(cqi);
                    } else {
                        sdkSignalParameters.setSecondaryCqi(cqi);
                    }
                }
            }
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception : capture3GSignal() : "), tag);
        }
    }

    /**
     * Reports a downward crossing. It returns true only for the primary slot, outside an active
     * notification, with both readings known, when the previous RSRP was above the threshold and
     * the current one is at or below it. With a threshold of -110, previous -105 and current -112
     * notify, but previous -112 and current -115 do not, so lastRsrp must rise above the threshold
     * before another notification.
     */
    public final boolean needToCaptureRsrpThreshold(Integer rsrpCurrent, boolean inRsrpThreshold){
        Boolean needToNotifyThreshold = false;
        try{
            int rsrpThreshold = DualSimChecker.getInstance(context).getRsrpThreshold();

            if (primaryParams &&
                    !inRsrpThreshold &&
                    rsrpCurrent != null &&
                    lastRsrp != null &&
                    rsrpCurrent <= rsrpThreshold &&
                    lastRsrp > rsrpThreshold) {
                needToNotifyThreshold = true;
            }
        }catch (Exception e){
            ErrorLogger.logException(e, new StringBuilder("Exception in needToCaptureRsrpThreshold : "), tag);
        }
        return needToNotifyThreshold;
    }

    /**
     * Entry point for one reading; it is synchronized, so two calls to it never interleave their
     * updates of primaryParams, radioType and lastRsrp. The gw flag is true when the
     * SignalStrength text contains "gw" or the device matches one hard-coded manufacturer and
     * model pair; it only affects how captureLteSignal scales SNR.
     */
    public final synchronized void parseSignalData(CaptureEventCallback callback, SdkSignalParameters sdkSignalParameters, android.telephony.SignalStrength signalStrength, int subscription, String radioType, SignalStrengthHolder signalStrengthHolder) {
        try {
            Boolean isgwEnabled = false;
            if (signalStrength != null && signalStrength.toString().contains("gw")) {
                isgwEnabled = true;
            } else {
                if (DeviceHelper.getInstance(context).getDeviceManufacturer2() != null) {
                    String deviceModel = Build.MODEL;
                    String deviceManfucturer = DeviceHelper.getInstance(context).getDeviceManufacturer2();
                    if (deviceModel != null && deviceManfucturer.equalsIgnoreCase("HUAWEI") && deviceModel.equalsIgnoreCase("MAR-LX2J")){
                        isgwEnabled = true;
                    } else {
                        isgwEnabled = false;
                    }
                }
            }

            // Subscription 0 aborts the reading: the thrown exception is caught below and logged
            // before any field changes, so nothing is captured.
            if (subscription == 0) {
                throw new NullPointerException();
            }
            // subscription 1 fills the primary parameters, 2 the secondary ones
            switch (subscription) {
                // Any subscription other than 0, 1 or 2 keeps primaryParams from the previous
                // reading.
                case 1:
                    primaryParams = true;
                    break;
                case 2:
                    primaryParams = false;
                    break;
            }

            // Stored before dispatch, because calculateLteRssi and the callback read the field
            // rather than a parameter.
            this.radioType = radioType;
            String[] signalStrengthString = null;
            // Without a SignalStrength the text array stays null. The LTE path can still use
            // holder values, while text-based lookups fail and are logged.
            if (signalStrength != null)
                signalStrengthString = signalStrength.toString().split(" ");

            // Matching is case-insensitive; any other radio type captures nothing, though the
            // fields above have already been updated.
            if ("2G".equalsIgnoreCase(this.radioType)) {
                capture2GSignal2(sdkSignalParameters, signalStrength, signalStrengthString);
            } else if ("3G".equalsIgnoreCase(this.radioType)) {
                capture3GSignal3(sdkSignalParameters, signalStrength, signalStrengthString);
            } else if ("LTE".equalsIgnoreCase(this.radioType)) {
                captureLteSignal(callback, sdkSignalParameters, signalStrengthString, signalStrengthHolder, isgwEnabled);
            }

        } catch (Exception e) {
            SdkLogger.logError(tag, "Exception in parseSignalData : " + e.getMessage());
        }
    }

    /**
     * Parses RSRP from token 2 of the LTE cell text and brings it into -140..-40. An out-of-range
     * positive value is negated, and if it is still out of range, divided by ten. For example, 95
     * becomes -95 and 1000 becomes -1000 and then -100, while a negative out-of-range value such
     * as -150 gives null.
     */
    @SuppressLint("NewApi")
    public final Integer getLteRsrp(CellInfo cellInfo) {
        Integer rsrp = null;
        try {
            if (cellInfo instanceof CellInfoLte) {
                final CellInfoLte cellInfoLte = (CellInfoLte) cellInfo;

                String strInfo = cellInfoLte.getCellSignalStrength().toString();
                rsrp = Integer.parseInt(strInfo.split(" ")[2].split("=")[1]);


                if (rsrp >= -140 && rsrp <= -40) {
                } else {
                    if (rsrp > 0) {
                        rsrp = -rsrp;
                        if (rsrp >= -140 && rsrp <= -40) {
                        } else {
                            rsrp = rsrp / 10;
                            if (rsrp >= -140 && rsrp <= -40) {
                            } else {
                                rsrp = null;
                            }
                        }
                    } else {
                        rsrp = null;
                    }
                }
            }
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("getRsrpByCellSignalStrengthLte() Exception: "), tag);
        } catch (Error e) {
            ErrorLogger.logException(e, new StringBuilder("getRsrpByCellSignalStrengthLte() Error: "), tag);
        }

        return rsrp;
    }

    /**
     * Uses the raw value if it lies in -140..-40, otherwise the cell-info value under the same
     * window, and returns null if neither passes.
     */
    public final Integer setLteRsrp(Integer rsrpFromJxJson, CellInfo cellInfo) {
        Integer rsrp = null;
        try {
            if (rsrpFromJxJson != null && rsrpFromJxJson >= -140 && rsrpFromJxJson <= -40) {
                rsrp = rsrpFromJxJson;
            } else {
                rsrp = getLteRsrp(cellInfo);
                if (rsrp != null && rsrp >= -140 && rsrp <= -40) {
                } else {
                    rsrp = null;
                }
            }
        } catch (Exception e) {
            SdkLogger.logError(tag, "setRsrpByVariosTechnique() Exception: " + e);
        } catch (Error e) {
            ErrorLogger.logException(e, new StringBuilder("setRsrpByVariosTechnique() Error: "), tag);
        }

        return rsrp;
    }

    /**
     * Takes RSRP from the holder, otherwise from token 9 of the split text when at least 10 tokens
     * exist.
     */
    public final Integer captureLteRsrp(String[] lteSignalStrengthStringCollection, SignalStrengthHolder signalStrength) {
        Integer ssSignal = null;
        try {
            if (signalStrength.getRsrp() != null) {
                ssSignal = signalStrength.getRsrp();
            } else if (lteSignalStrengthStringCollection.length > 9) {
                ssSignal = Integer.parseInt(lteSignalStrengthStringCollection[9]);
            }
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception :captureRsrp() : "), tag);
        } catch (Error e) {
            ErrorLogger.logException(e, new StringBuilder("Exception :captureRsrp() : "), tag);
        }
        return ssSignal;
    }

    // BER: Level 0-7
    public final void captureRxQuality4(SdkSignalParameters sdkSignalParameters, SignalStrength signalStrengthTm) {

        // Stores the GSM bit error rate as RX quality only within 0..7; any other reading writes
        // nothing.
        try {

            int rxQuality = signalStrengthTm.getGsmBitErrorRate();
            if (rxQuality >= 0 && rxQuality <= 7) {
                if (primaryParams) {
                    sdkSignalParameters.setRxQuality(rxQuality);
                } else {
                    sdkSignalParameters.setSecondaryRxQuality(rxQuality);
                }
            }
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("captureRxQuality() Exeception:"), tag);
        } catch (Error e) {
            ErrorLogger.logException(e, new StringBuilder("captureRxQuality() Error: "), tag);
        }
    }

    /**
     * 3G capture: RSCP uses the same ASU conversion as 2G but a -128..0 window. Each reading has
     * its own try, so a failure in one does not stop the later ones; CQI and network mode come
     * from the text array.
     */
    public final void capture3GSignal3(SdkSignalParameters sdkSignalParameters, SignalStrength signalStrengthTm, String[] signalStrengthStringArray) {
        try {

            int signalStrength = (signalStrengthTm.getGsmSignalStrength() * 2) - 113;
            if (signalStrength >= -128 && signalStrength <= 0) {
                if (primaryParams) {
                    sdkSignalParameters.setRscp(signalStrength);
                } else {
                    sdkSignalParameters.setSecondaryRscp(signalStrength);
                }
            }
        } catch (Exception e) {
            SdkLogger.logError(tag, "Exception  : capture3GSignal() : " + e.getMessage());
        }
        try {
            // Capture the ECIO value for 3G.
            try {
                // The negated bit-error-rate reading is stored as Ec/Io when it falls in -20..0,
                // which means raw readings of 0..20.
                int ecio = signalStrengthTm.getGsmBitErrorRate() * (-1);

                if (ecio >= -20 && ecio <= 0) {
                    if (primaryParams) {
                        sdkSignalParameters.setEcio(ecio);
                    } else {
                        sdkSignalParameters.setSecondaryEcio(ecio);
                    }
                }
            } catch (Exception e) {
                SdkLogger.logError(tag, "Exception :capture3GSignal() : " + e.getMessage());
            }

            try {

                // The EVDO Ec/Io reading is stored as Ec/No when it lies within -20..0.
                int ecno = signalStrengthTm.getEvdoEcio();
                if (ecno >= -20 && ecno <= 0) {
                    if (primaryParams) {
                        sdkSignalParameters.setEcno(ecno);
                    } else {
                        sdkSignalParameters.setSecondaryEcno(ecno);
                    }
                }
            } catch (Exception e) {
                SdkLogger.logError(tag, "Exception : capture3GSignal() : " + e.getMessage());
            }

            capture3GCqi(sdkSignalParameters, signalStrengthStringArray);
            if (signalStrengthStringArray != null) {
                sdkSignalParameters.setIsgwEnabled(getNetworkMode(signalStrengthStringArray));
            }
        } catch (Exception e) {
            SdkLogger.logError(tag, "capture3GSignal() Exception: " + e);
        }
    }

    /**
     * Reads RSRQ from token 3 of the LTE cell text; it is null outside -20..-3 or on a parse
     * failure.
     */
    @SuppressLint("NewApi")
    public final Integer getLteRsrq(CellInfo cellInfo) {
        Integer rsrq = null;
        try {
            if (cellInfo instanceof CellInfoLte) {
                final CellInfoLte cellInfoLte = (CellInfoLte) cellInfo;

                String strInfo = cellInfoLte.getCellSignalStrength().toString();
                rsrq = Integer.parseInt(strInfo.split(" ")[3].split("=")[1]);

                if (rsrq != null && rsrq >= -20 && rsrq <= -3) {
                } else {
                    rsrq = null;
                }
            }
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("getRsrqByCellSignalStrengthLte() Exception: "), tag);
        } catch (Error e) {
            ErrorLogger.logException(e, new StringBuilder("getRsrqByCellSignalStrengthLte() Error: "), tag);
        }

        return rsrq;
    }

    /**
     * Same order as setLteRsrp: the raw value if it lies in -20..-3, otherwise the cell-info value
     * under the same window.
     */
    public final Integer setLteRsrq(Integer rsrqFromJxJson, CellInfo cellInfo) {
        Integer rsrq = null;
        try {
            if (rsrqFromJxJson != null && rsrqFromJxJson >= -20 && rsrqFromJxJson <= -3) {
                rsrq = rsrqFromJxJson;
            } else {

                rsrq = getLteRsrq(cellInfo);
                if (rsrq != null && rsrq >= -20 && rsrq <= -3) {
                } else {
                    rsrq = null;
                }
            }
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("setRsrqByVariosTechnique() Exception: "), tag);
        } catch (Error e) {
            ErrorLogger.logException(e, new StringBuilder("setRsrqByVariosTechnique() Error: "), tag);
        }

        return rsrq;
    }

    /**
     * A holder RSRQ is returned at once; otherwise token 10 is parsed when at least 11 tokens
     * exist.
     */
    public final Integer captureLteRsrq(String[] lteSignalStrengthStringCollection, SignalStrengthHolder signalStrength) {
        Integer ssSignal = null;
        try {
            if (signalStrength.getRsrq() != null) {
                return signalStrength.getRsrq();
            } else if (lteSignalStrengthStringCollection.length > 10) {
                ssSignal = Integer.parseInt(lteSignalStrengthStringCollection[10]);
            }
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception  : captureRsrq() : "), tag);
        } catch (Error e) {
            ErrorLogger.logException(e, new StringBuilder("Error  : captureRsrq() : "), tag);
        }
        return ssSignal;
    }

    /**
     * Reads RSSI from token 1 of the LTE cell text as ASU and converts it, so 20 gives -73. After
     * conversion, Integer.MAX_VALUE, NetworkHelper.unknownValue and NetworkHelper.invalidValue
     * become null; the -110..-10 window is left to setLteRssi.
     */
    @SuppressLint("NewApi")
    public final Integer getLteRssi(CellInfo cellInfo) {
        Integer rssi = null;
        try {
            if (cellInfo instanceof CellInfoLte) {
                final CellInfoLte cellInfoLte = (CellInfoLte) cellInfo;
                String strInfo = cellInfoLte.getCellSignalStrength().toString();
                rssi = Integer.parseInt(strInfo.split(" ")[1].split("=")[1]);
                rssi = rssi * 2 - 113;// ASU to dBm

                if (rssi != Integer.MAX_VALUE && rssi != NetworkHelper.unknownValue.intValue() && rssi != NetworkHelper.invalidValue.intValue()) {
                } else {
                    rssi = null;
                }
            }
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("getRssiByCellSignalStrengthLte() Exception: "), tag);
        } catch (Error e) {
            ErrorLogger.logException(e, new StringBuilder("getRssiByCellSignalStrengthLte() Error: "), tag);
        }

        return rssi;
    }

    /**
     * Takes RSSI from the holder, otherwise from token 8 when at least 9 tokens exist; setLteRssi
     * treats this raw value as ASU.
     */
    public final Integer captureLteRssi(String[] lteSignalStrengthStringCollection, SignalStrengthHolder signalStrength) {

        Integer ssSignal = null;

        try {
            if (signalStrength.getRssi() != null) {
                ssSignal = signalStrength.getRssi();
            } else if (lteSignalStrengthStringCollection.length > 8) {
                ssSignal = Integer.parseInt(lteSignalStrengthStringCollection[8]);
            }
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception : captureLTESignal() : "), tag);
        }
        return ssSignal;
    }
}
