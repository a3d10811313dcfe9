/*
 * Fills a TestHistory record for a finished speed test from several sources, turns it into a JSON
 * summary, and uploads records that have not been synced yet. A caller fills location, signal
 * statistics, network and cell data, and device data through separate methods. Some of these read
 * fields that earlier steps must already have set, such as the operator names used to match SIM
 * slots. Signal statistics come from the per-sample lists in a SignalParamListHolder, while
 * voice-cell readings and device data are collected from the device at call time. Shared state
 * lives in other singletons: a SharedPreferences end time, flags on SpeedTestManager2, the
 * SignalThresholds instance and the history database, whose unsynced rows are encrypted line by
 * line and posted as one batch through SpeedTestApi.
 */
package speedtest;

import android.content.Context;
import android.database.Cursor;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.welvador.activetest.holder.SignalParamListHolder;
import com.welvador.activetest.holder.SpeedTestResult;
import com.welvador.activetest.holder.TestHistory;
import com.welvador.callback.SdkActiveLogging;
import com.welvador.feedback.holder.ActiveTestPerSecondCallBack;
import com.welvador.nvcore.bean.DeviceParams;
import com.welvador.nvcore.bean.SdkNetworkParamHolder;
import com.welvador.nvcore.bean.SdkSignalParameters;
import com.welvador.passivesdk.capture.PassiveCommandHandler;
import com.welvador.passivesdk.capture.SdkAppHelper;
import com.welvador.passivesdk.location.wifi.WifiScanner;
import com.welvador.passivesdk.db.ServerConfigStore;
import com.welvador.passivesdk.preferences.PassivePreferences;
import com.welvador.passivesdk.settings.AppSettings;
import rating.SignalThresholds;
import crypto.AesCipher;
import storage.HistoryDatabase;
import speedtest.util.NetworkUtils;
import app.device.DeviceInfoCollector;
import app.device.SdkLogger;
import app.network.SdkNetworkHelper;
import app.network.SdkNetworkParamHelper;
import sim.DualSimChecker;
import telephony.DualSimManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * Holds only the Context it was built with; every method either fills a TestHistory passed in by
 * the caller or reads state kept by other singletons.
 */
public final class SpeedTestHistoryManager {

    /**
     * Created lazily by getInstance and public, so any caller can read or replace it;
     * setLocationDetails also reaches this object through getInstance rather than through this.
     */
    public static SpeedTestHistoryManager instance;
    /**
     * Used for SharedPreferences, system services and every helper singleton this class calls.
     */
    public final Context context;
    /**
     * calculateRating computes a rating only while this public static value is non-null; setting
     * it to null makes every rating fall back to 1.
     */
    public static String quickTestLabel = "Quick Test";

    public SpeedTestHistoryManager(Context context) {
        this.context = context;
    }

    /**
     * The Context argument matters only on the first call; later calls return the existing object
     * with its original Context, whatever is passed.
     */
    public static SpeedTestHistoryManager getInstance(Context context) {
        if (instance == null) {
            instance = new SpeedTestHistoryManager(context);
        }
        return instance;
    }

    /**
     * Returns true when the end time stored under key_2min_speedtest_endTime lies less than two
     * whole minutes before now, and false when no end time has been stored.
     */
    public final Boolean isRecentTwoMinuteTest() {
        // getLong returns the -1 default when the key was never written, and -1 is then treated as
        // "no previous test".
        Long endTimeOfPreviousSpeedtest = context.getSharedPreferences("Passive_SpeedTest_Settings", Context.MODE_PRIVATE).getLong("key_2min_speedtest_endTime", -1);
        if (endTimeOfPreviousSpeedtest == -1) {
            endTimeOfPreviousSpeedtest = null;
        }
        Long timeDifferenceOfPreviousAndCurrentSpeedtest = null;

        if (endTimeOfPreviousSpeedtest != null) {
            Long timeOfCreatingHistory = new Date().getTime();
            timeDifferenceOfPreviousAndCurrentSpeedtest = timeOfCreatingHistory - endTimeOfPreviousSpeedtest;
            // toMinutes truncates, so 119,999 ms becomes 1 and returns true, while 120,000 ms
            // becomes 2 and returns false. An end time stored in the future gives a negative
            // difference, which is also below 2 and returns true.
            timeDifferenceOfPreviousAndCurrentSpeedtest = TimeUnit.MILLISECONDS.toMinutes(timeDifferenceOfPreviousAndCurrentSpeedtest);
            if (timeDifferenceOfPreviousAndCurrentSpeedtest != null && timeDifferenceOfPreviousAndCurrentSpeedtest < 2) {
                return true;
            }
        }
        return false;
    }

    /**
     * Starts from a rating of 1 and replaces it only when at least one of average download,
     * average upload or minimum latency is present. A missing speed counts as 0 and a missing
     * latency as 100; for example, download null, upload 5.0 and latency null are passed as 0, 5.0
     * and 100. Any exception, including one thrown by getRating, leaves the result at 1.
     */
    public final Integer calculateRating(TestHistory testHistory) {
        Integer rating = 1;
        try {
            if (quickTestLabel != null) {
                // The Double and int branches of the conditional unbox to double and box back to
                // Double, so a missing rate becomes 0.0.
                Double downloadSpeed = testHistory.getAvgDlRate() != null ? testHistory.getAvgDlRate() : 0;
                Double uploadSpeed = testHistory.getAvgUlRate() != null ? testHistory.getAvgUlRate() : 0;
                Double latency = testHistory.getMinLatency() != null ? testHistory.getMinLatency() : 100;
                // When all three values are null the defaults are never used, and the rating stays
                // 1 without touching SignalThresholds.
                if (testHistory.getAvgDlRate() != null || testHistory.getAvgUlRate() != null || testHistory.getMinLatency() != null) {
                    // SignalThresholds.instance is a shared static field; it is created here on
                    // first use if nothing else has created it.
                    if (SignalThresholds.instance == null) {
                        SignalThresholds.instance = new SignalThresholds(context);
                    }
                    rating = SignalThresholds.instance.getRating(downloadSpeed, uploadSpeed, latency);
                }
            }
        } catch (Exception e) {
        }
        return rating;
    }

    /**
     * When location is enabled, copies the current fix, tagged "current", and returns early on a
     * null location so earlier fields stay. When location is disabled, the passed location is
     * still used, tagged "old", if the last two-minute test ended less than two minutes ago;
     * otherwise every location field is cleared.
     */
    public final void setLocationDetails(TestHistory testHistory, Location location, String address) {
        if (SdkNetworkHelper.getInstance(context).isLocationEnabled3()) {
            if (location == null) return;
            // The source is set only after the null check, so a null location leaves the record
            // exactly as it was.
            testHistory.setLocationSource("current");
            double latitude = location.getLatitude();
            double longitude = location.getLongitude();
            testHistory.setLatitude(latitude);
            testHistory.setGpsTime(location.getTime());
            testHistory.setLongitude(longitude);
            testHistory.setAltitude(location.getAltitude());
            testHistory.setGpsAccuracy(location.getAccuracy());
            // A null address leaves any address already on the record unchanged rather than
            // clearing it.
            if (address != null) {
                testHistory.setAddress(address);
            }
        } else {
            // isRecentTwoMinuteTest is called twice on the singleton, so SharedPreferences and the
            // clock are read twice; it never returns null, so the null test always passes.
            if (SpeedTestHistoryManager.getInstance(context).isRecentTwoMinuteTest() != null && SpeedTestHistoryManager.getInstance(context).isRecentTwoMinuteTest()) {
                // With a recent test but a null location nothing is written, and the return below
                // still skips the clearing block, so any location fields already on the record
                // survive.
                if (location != null) {
                    testHistory.setLocationSource("old");
                    double latitude = location.getLatitude();
                    double longitude = location.getLongitude();
                    testHistory.setLatitude(latitude);
                    testHistory.setGpsTime(location.getTime());
                    testHistory.setLongitude(longitude);
                    testHistory.setGpsAccuracy(location.getAccuracy());
                    testHistory.setAltitude(location.getAltitude());
                    if (address != null) {
                        testHistory.setAddress(address);
                    }
                }
                return;
            }
            // Reached only when location is disabled and no two-minute test ended within two
            // minutes. Coordinates, accuracy, address and altitude become null, and GPS time
            // becomes 0 because that setter takes a primitive long.
            testHistory.setLocationSource(null);
            testHistory.setLatitude(null);
            testHistory.setGpsTime(0L);
            testHistory.setLongitude(null);
            testHistory.setGpsAccuracy(null);
            testHistory.setAddress(null);
            testHistory.setAltitude(null);
        }
    }


    /**
     * Writes min, max and average for SINR, RSRP, RSRQ and RSSI. Each minimum comes from
     * firstInteger or firstDouble on the list and each maximum from lastInteger or lastDouble. The
     * setters run in order inside one try, so an exception partway through keeps the values
     * already written, leaves the rest untouched and is only logged.
     */
    public final void setLteSignalDetails(TestHistory testHistory, SignalParamListHolder signalParamListHolder) {
        try {
            testHistory.setMinSinr(NetworkUtils.firstDouble(signalParamListHolder.getSinrList()));
            testHistory.setMaxSinr(NetworkUtils.lastDouble(signalParamListHolder.getSinrList()));
            testHistory.setAvgSinr(NetworkUtils.averageOfDoubles(signalParamListHolder.getSinrList()));
            testHistory.setMinRsrp(NetworkUtils.firstInteger(signalParamListHolder.getRsrpList()));
            testHistory.setMaxRsrp(NetworkUtils.lastInteger(signalParamListHolder.getRsrpList()));
            // The averages of the power readings (RSRP and RSSI) go through logarithmicAverage,
            // while RSRQ uses averageOfIntegers and SINR uses averageOfDoubles; the same split
            // holds in the 3G, 2G, WiFi and NR paths.
            testHistory.setAvgRsrp(NetworkUtils.logarithmicAverage(signalParamListHolder.getRsrpList()));
            testHistory.setMinRsrq(NetworkUtils.firstInteger(signalParamListHolder.getRsrqList()));
            testHistory.setMaxRsrq(NetworkUtils.lastInteger(signalParamListHolder.getRsrqList()));
            testHistory.setAvgRsrq(NetworkUtils.averageOfIntegers(signalParamListHolder.getRsrqList()));
            testHistory.setMinRssi(NetworkUtils.firstInteger(signalParamListHolder.getRssiList()));
            testHistory.setMaxRssi(NetworkUtils.lastInteger(signalParamListHolder.getRssiList()));
            testHistory.setAvgRssi(NetworkUtils.logarithmicAverage(signalParamListHolder.getRssiList()));
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Error in prepareTestHistoryForLTE : "), "f");
        }
    }

    /**
     * Chooses the statistics to store by comparing the record's type case-insensitively with LTE,
     * 3G, 2G, WiFi and 5G. The four boolean flags are stored only in their own branch:
     * isEcNoAvailable for 3G, rxQuality for 2G, and snr and rssi for WiFi. An unmatched or null
     * type writes nothing and only logs the record. A null context skips everything, including the
     * log.
     */
    public final void setSignalDetailsByType(TestHistory testHistory, SignalParamListHolder signalParamListHolder, boolean isEcNoAvailable, boolean rxQuality, boolean snr, boolean rssi) {
        if (context != null) {
            if ("LTE".equalsIgnoreCase(testHistory.getType())) {
                setLteSignalDetails(testHistory, signalParamListHolder);

                // LTE tests also get NR statistics when SpeedTestManager2 reports that the network
                // changed during the test, so that flag must be set before this method runs.
                if (SpeedTestManager2.getInstance(context).networkChangedDuringTest) {
                    setNrSignalDetails(testHistory, signalParamListHolder);
                }
            } else if ("3G".equalsIgnoreCase(testHistory.getType())) {
                // Each network-type branch has its own try, so a failure in one set of setters is
                // logged under that type's message and never reaches the log line at the end.
                try {
                    // The EcNo flag is stored before the list statistics, so it is kept even if a
                    // later setter throws.
                    testHistory.setEcNoCaptured(isEcNoAvailable);
                    testHistory.setMinRscp(NetworkUtils.firstInteger(signalParamListHolder.getRscpList()));
                    testHistory.setMaxRscp(NetworkUtils.lastInteger(signalParamListHolder.getRscpList()));
                    testHistory.setAvgRscp(NetworkUtils.logarithmicAverage(signalParamListHolder.getRscpList()));
                    testHistory.setMinEcNo(NetworkUtils.firstInteger(signalParamListHolder.getEcnoList()));
                    testHistory.setMaxEcNo(NetworkUtils.lastInteger(signalParamListHolder.getEcnoList()));
                    testHistory.setAvgEcNo(NetworkUtils.averageOfIntegers(signalParamListHolder.getEcnoList()));
                    testHistory.setMinEcIo(NetworkUtils.firstInteger(signalParamListHolder.getEcioList()));
                    testHistory.setMaxEcIo(NetworkUtils.lastInteger(signalParamListHolder.getEcioList()));
                    testHistory.setAvgEcIo(NetworkUtils.averageOfIntegers(signalParamListHolder.getEcioList()));
                } catch (Exception e) {
                    ErrorLogger.logException(e, new StringBuilder("Error in prepareTestHistoryFor3G : "), "f");
                }
            } else if ("2G".equalsIgnoreCase(testHistory.getType())) {
                try {
                    // The RxQuality flag is stored first for the same reason; RxLevel gets the
                    // logarithmic average and RxQuality the integer average.
                    testHistory.setRxQualityCaptured(rxQuality);
                    testHistory.setMinRxLevel(NetworkUtils.firstInteger(signalParamListHolder.getRxList()));
                    testHistory.setMaxRxLevel(NetworkUtils.lastInteger(signalParamListHolder.getRxList()));
                    testHistory.setAvgRxLevel(NetworkUtils.logarithmicAverage(signalParamListHolder.getRxList()));
                    testHistory.setMinRxquality(NetworkUtils.firstInteger(signalParamListHolder.getRxQlList()));
                    testHistory.setMaxRxquality(NetworkUtils.lastInteger(signalParamListHolder.getRxQlList()));
                    testHistory.setAvgRxquality(NetworkUtils.averageOfIntegers(signalParamListHolder.getRxQlList()));
                } catch (Exception e) {
                    ErrorLogger.logException(e, new StringBuilder("Error in prepareTestHistoryFor2G : "), "f");
                }
            } else if ("WiFi".equalsIgnoreCase(testHistory.getType())) {
                try {
                    // WiFi tests store only the averages of the SINR, RSRP, RSRQ and RSSI lists,
                    // with no min or max. Min, max and average are kept for WiFi RSSI, SNR and
                    // link speed.
                    testHistory.setAvgSinr(NetworkUtils.averageOfDoubles(signalParamListHolder.getSinrList()));
                    testHistory.setAvgRsrp(NetworkUtils.logarithmicAverage(signalParamListHolder.getRsrpList()));
                    testHistory.setAvgRsrq(NetworkUtils.averageOfIntegers(signalParamListHolder.getRsrqList()));
                    testHistory.setAvgRssi(NetworkUtils.logarithmicAverage(signalParamListHolder.getRssiList()));

                    testHistory.setWiFiRssiCapturedHistory(rssi);
                    testHistory.setWiFiSnrCapturedHistory(snr);
                    testHistory.setWifiMinRssi(NetworkUtils.firstInteger(signalParamListHolder.getRssiWifiList()));
                    testHistory.setWifiMaxRssi(NetworkUtils.lastInteger(signalParamListHolder.getRssiWifiList()));
                    testHistory.setWifiAvgRssi(NetworkUtils.logarithmicAverage(signalParamListHolder.getRssiWifiList()));
                    testHistory.setMinSnr(NetworkUtils.firstInteger(signalParamListHolder.getSnrList()));
                    testHistory.setMaxSnr(NetworkUtils.lastInteger(signalParamListHolder.getSnrList()));
                    testHistory.setAvgSnr(NetworkUtils.averageOfIntegers(signalParamListHolder.getSnrList()));
                    testHistory.setMinLinkspeed(NetworkUtils.firstDouble(signalParamListHolder.getLinkspeedList()));
                    testHistory.setMaxLinkspeed(NetworkUtils.lastDouble(signalParamListHolder.getLinkspeedList()));
                    testHistory.setAvgLinkspeed(NetworkUtils.averageOfDoubles(signalParamListHolder.getLinkspeedList()));
                } catch (Exception e) {
                    ErrorLogger.logException(e, new StringBuilder("Error in prepareTestHistoryForWifi : "), "f");
                }
            } else if ("5G".equalsIgnoreCase(testHistory.getType())) {
                setLteSignalDetails(testHistory, signalParamListHolder);
                setNrSignalDetails(testHistory, signalParamListHolder);
            }
            // Logs the record's toString after any matched or unmatched type, as long as context
            // is non-null.
            SdkActiveLogging.d("SpeedTest", new StringBuilder("TestHistory : ").append(testHistory.toString()).append(" ").toString());
        }
    }

    /**
     * Reads cell, operator and home-network values from SdkNetworkParamHelper and copies each
     * non-null value onto the record, so null values keep whatever the record held. It then adds
     * band, APN, WiFi scan list, voice and data SIM operators, voice-cell identity and current
     * voice signal readings. The SIM lookup reads operator names that must already be on the
     * record.
     */
    public final void setNetworkDetails(TestHistory testHistory, String finalNetworkType, boolean isMobileDataEnabled) {
        SdkNetworkParamHolder networkParamHolder = null;
        // For a WiFi test the parameters are looked up with the mobile network type reported while
        // on WiFi, and that type and its operator name are saved in the WiFi-specific fields.
        if ("WiFi".equalsIgnoreCase(finalNetworkType)) {
            String networkType = SdkNetworkHelper.getInstance(context).getNetworkTypeWhenConnectedToWifi();
            networkParamHolder = SdkNetworkParamHelper.getInstance(context).getNetworkParamUsingHiddenApi(networkType, isMobileDataEnabled);
            // The operator name is copied only when present, which keeps a name already on the
            // record.
            if (networkParamHolder.getOperatorName() != null) {
                testHistory.setOperatorNameWhenWifi(networkParamHolder.getOperatorName());
            }
            testHistory.setNetworkTypeWhenWifi(networkType);
        } else {
            networkParamHolder = SdkNetworkParamHelper.getInstance(context).getNetworkParamUsingHiddenApi(finalNetworkType, isMobileDataEnabled);
        }
        SdkActiveLogging.d("SpeedTest", new StringBuilder("setNetworkInfo(): ").append(networkParamHolder.getMnc()).append(" : ").append(networkParamHolder.getMcc()).toString());
        if (networkParamHolder.getCellId() != null) {
            // setCaptureCauseInNone is called on the same cell id with "CGI" and with "EnodeB",
            // and each result is parsed as an integer. Integer.valueOf throws
            // NumberFormatException for a non-numeric or null string, and nothing in this method
            // catches it. The raw cell id string is stored as the CGI.
            String cellId = SdkAppHelper.setCaptureCauseInNone(networkParamHolder.getCellId(), "CGI");
            String eNodeBid = SdkAppHelper.setCaptureCauseInNone(networkParamHolder.getCellId(), "EnodeB");
            testHistory.setEnodeB(Integer.valueOf(eNodeBid));
            testHistory.setCgi(networkParamHolder.getCellId());
            testHistory.setCellId(Integer.valueOf(cellId));
        }
        if (networkParamHolder.getPci() != null) {
            testHistory.setPci(networkParamHolder.getPci());
        }
        if (networkParamHolder.getEarfcn() != null) {
            testHistory.setEarfcn(networkParamHolder.getEarfcn());
        }
        if (networkParamHolder.getTac() != null) {
            testHistory.setTac(networkParamHolder.getTac());
        }
        if (networkParamHolder.getMcc() != null) {
            testHistory.setMcc(networkParamHolder.getMcc());
        }
        if (networkParamHolder.getMnc() != null) {
            testHistory.setMnc(networkParamHolder.getMnc());
        }

        if (networkParamHolder.getPsc() != null) {
            testHistory.setPsc(networkParamHolder.getPsc());
        }
        if (networkParamHolder.getHomeNetworkMccForSpeedtest() != null) {
            testHistory.setHomeNetworkMcc(networkParamHolder.getHomeNetworkMccForSpeedtest());
        }
        if (networkParamHolder.getHomeNetworkMncForSpeedTest() != null) {
            testHistory.setHomeNetworkMnc(networkParamHolder.getHomeNetworkMncForSpeedTest());
        }

        // Band is set only when isBandAllowed2 accepts this network type, operator and cell id;
        // otherwise any earlier band stays.
        if (SdkNetworkHelper.getInstance(context).isBandAllowed2(finalNetworkType, networkParamHolder.getOperatorName(), networkParamHolder.getCellId())) {

            testHistory.setBand(SdkNetworkHelper.getInstance(context).getBand3(networkParamHolder.getCellId(), networkParamHolder.getOperatorName(), networkParamHolder.getCgi()));
        }
        String apnName = null;
        try {
            // getActiveNetworkInfo and getExtraInfo are deprecated platform calls. Exception and
            // Error are caught separately, so a failure leaves apnName null and the method carries
            // on.
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetworkInfo != null) {
                apnName = activeNetworkInfo.getExtraInfo();
            }
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception in getExtraInfo() :"), "f");
        } catch (Error e) {
            SdkActiveLogging.e("f", new StringBuilder("Error in getExtraInfo() :").append(e.getMessage()).toString());
        }
        if (apnName != null) {
            // The APN is stored only for non-WiFi tests, judged by finalNetworkType.
            if (!("WiFi".equalsIgnoreCase(finalNetworkType))) {
                testHistory.setApnName(apnName);
            }
        }
        // The WiFi scan list is stored for every network type, not only for WiFi tests.
        testHistory.setWifiScanList(WifiScanner.getInstance(context).getWifiScanList());
        NetworkUtils networkUtils = NetworkUtils.getInstance(context);
        // A single-SIM device serves voice and data from the same operator;
        // on a dual-SIM device the default voice and data subscriptions are looked up
        String voiceSim = null;
        String dataSim;
        try {
            boolean isDualSim;
            try {
                isDualSim = DualSimChecker.getInstance(networkUtils.context).isPhoneDualSim();
            } catch (Exception e) {
                SdkLogger.logDebug("b", "Exception: isPhoneDualSim() :" + e.getMessage());
                isDualSim = false;
            } catch (Error e) {
                SdkLogger.logDebug("b", "Error: isPhoneDualSim() :" + e.getMessage());
                isDualSim = false;
            }
            // On a single-SIM phone the operator comes from fields already on the record: the WiFi
            // operator name set above for WiFi tests, otherwise the client operator name, which
            // must be filled before this method. This check uses the record's type rather than
            // finalNetworkType.
            if (!isDualSim) {
                if (testHistory.getType() != null && "WiFi".equalsIgnoreCase(testHistory.getType())) {
                    voiceSim = testHistory.getOperatorNameWhenWifi();
                } else {
                    voiceSim = testHistory.getClientOperatorName();
                }
                dataSim = voiceSim;
            } else if (Build.VERSION.SDK_INT >= 22) {
                Integer dataSubId;
                try {
                    dataSubId = SdkNetworkParamHelper.getInstance(networkUtils.context).getDefaultDataSubId();
                } catch (Exception e) {
                    SdkLogger.logDebug("b", "Exception: getDefaultDataSubId() :" + e.getMessage());
                    dataSubId = null;
                } catch (Error e) {
                    SdkLogger.logDebug("b", "Error: getDefaultDataSubId() :" + e.getMessage());
                    dataSubId = null;
                }
                dataSim = SdkNetworkParamHelper.getInstance(networkUtils.context).getOperatorNameForSubId(dataSubId);
                // The voice lookup has an extra outer catch, so a failure naming the voice
                // operator leaves voiceSim null while dataSim keeps its value.
                try {
                    Integer voiceSubId;
                    try {
                        voiceSubId = SdkNetworkParamHelper.getInstance(networkUtils.context).getDefaultVoiceSubIdForNougat();
                    } catch (Exception e) {
                        SdkLogger.logDebug("b", "Exception: getDefaultVoiceSubId() :" + e.getMessage());
                        voiceSubId = null;
                    } catch (Error e) {
                        SdkLogger.logDebug("b", "Error: getDefaultVoiceSubId() :" + e.getMessage());
                        voiceSubId = null;
                    }
                    voiceSim = SdkNetworkParamHelper.getInstance(networkUtils.context).getOperatorNameForSubId(voiceSubId);
                } catch (Exception e) {
                    // voice SIM stays unknown
                }
            } else {
                // A dual-SIM phone below API 22 gets no data operator, and voiceSim keeps its
                // initial null.
                dataSim = null;
            }
        } catch (Exception e) {
            // Any exception thrown while working out the data operator, such as from
            // getOperatorNameForSubId, leaves dataSim null, and voiceSim keeps whatever was set
            // before the throw.
            dataSim = null;
        }
        // Unlike the cell fields, both SIM names are written even when null, overwriting earlier
        // values.
        testHistory.setVoiceSim(voiceSim);
        testHistory.setDataSim(dataSim);

        if (networkParamHolder.getVoiceLac() != null) {
            testHistory.setVoiceLac(networkParamHolder.getVoiceLac());
        }
        if (networkParamHolder.getVoiceCellId() != null) {
            testHistory.setVoiceCellId(networkParamHolder.getVoiceCellId());
        }
        if (networkParamHolder.getVoicePci() != null) {
            testHistory.setVoicePci(networkParamHolder.getVoicePci());
        }
        if (networkParamHolder.getVoiceTac() != null) {
            testHistory.setVoiceTac(networkParamHolder.getVoiceTac());
        }

        if (networkParamHolder.getVoiceMcc() != null) {
            testHistory.setVoiceMcc(networkParamHolder.getVoiceMcc());
        }
        if (networkParamHolder.getVoiceMnc() != null) {
            testHistory.setVoiceMnc(networkParamHolder.getVoiceMnc());
        }
        if (networkParamHolder.getVoicePsc() != null) {
            testHistory.setVoicePsc(networkParamHolder.getVoicePsc());
        }
        if (networkParamHolder.getVoiceOperatorName() != null) {
            testHistory.setVoiceOperatorName(networkParamHolder.getVoiceOperatorName());
        }
        if (networkParamHolder.getVoiceNetworkType() != null) {
            testHistory.setVoiceNetworkType(networkParamHolder.getVoiceNetworkType());
        }
        // The voice network type decides which voice readings are copied; a null or unmatched type
        // copies none, but the readings are still logged.
        String voiceNetworkType = networkParamHolder.getVoiceNetworkType();
        // These readings come from a new snapshot taken now through DeviceInfoCollector, not from
        // the sample lists collected during the test.
        SdkSignalParameters signalParamVoice = new DeviceInfoCollector(context).getSignalParameters2();
        if (signalParamVoice != null) {
            if ("LTE".equalsIgnoreCase(voiceNetworkType)) {
                if (signalParamVoice.getVoiceRsrp() != null) {
                    testHistory.setVoiceRsrp(signalParamVoice.getVoiceRsrp());
                }
                if (signalParamVoice.getVoiceRsrq() != null) {
                    testHistory.setVoiceRsrq(signalParamVoice.getVoiceRsrq());
                }
                if (signalParamVoice.getVoiceRssi() != null) {
                    testHistory.setVoiceRssi(signalParamVoice.getVoiceRssi());
                }
                if (signalParamVoice.getVoiceSinr() != null) {
                    testHistory.setVoiceSinr(signalParamVoice.getVoiceSinr());
                }
            } else if (("3G".equalsIgnoreCase(voiceNetworkType))) {
                if (signalParamVoice.getVoiceRscp() != null) {
                    testHistory.setVoiceRscp(signalParamVoice.getVoiceRscp());
                }
                if (signalParamVoice.getVoiceEcNo() != null) {
                    testHistory.setVoiceEcNo(signalParamVoice.getVoiceEcNo());
                }
            } else if (("2G".equalsIgnoreCase(voiceNetworkType))) {
                if (signalParamVoice.getVoiceRxLevel() != null) {
                    testHistory.setVoiceRxLevel(signalParamVoice.getVoiceRxLevel());
                }
                if (signalParamVoice.getVoiceRxquality() != null) {
                    testHistory.setVoiceRxquality(signalParamVoice.getVoiceRxquality());
                }
            }
            SdkActiveLogging.d("SpeedTest", new StringBuilder("signalParamVoice : ").append(signalParamVoice.toString()).toString());
        }
    }

    /**
     * Copies make, model, OS, chipset, serial number, fingerprint and Android id only when
     * present. It then always sets device id, core architecture and the automatic date-time flag,
     * and picks a SIM slot by matching each slot's operator name with the operator used for the
     * test. The operator fields and the type on the record must already be set.
     */
    public final void setDeviceDetails(TestHistory testHistory) {
        DeviceParams deviceParams = new DeviceInfoCollector(context).getDeviceParams2();
        if (deviceParams.getMake() != null) {
            testHistory.setMake(deviceParams.getMake());
        }

        if (deviceParams.getModel() != null) {
            testHistory.setModel(deviceParams.getModel());
        }

        if (deviceParams.getDeviceOS() != null) {
            testHistory.setDeviceOS(deviceParams.getDeviceOS());
        }

        if (deviceParams.getDeviceChipSet() != null) {
            testHistory.setDeviceChipSet(deviceParams.getDeviceChipSet());
        }
        if (deviceParams.getDeviceSerialNo() != null) {
            testHistory.setDeviceSerialNo(deviceParams.getDeviceSerialNo());
        }

        if (deviceParams.getFingurePrint() != null) {
            testHistory.setDeviceFingerPrint(deviceParams.getFingurePrint());
        }

        if (deviceParams.getAndroidId() != null) {
            testHistory.setAndroidId(deviceParams.getAndroidId());
        }

        // The device id stored in PassivePreferences is preferred. When it is null, the id from
        // PassiveCommandHandler is decrypted with AesCipher using AES/CBC/PKCS5Padding, and the
        // preference is read twice.
        testHistory.setDeviceId(PassivePreferences.getInstance(context).getDeviceId(context) != null ? PassivePreferences.getInstance(context).getDeviceId(context) : AesCipher.decrypt(PassiveCommandHandler.getInstance(context).getDeviceId(), "AES/CBC/PKCS5Padding"));
        // Each new DeviceInfoCollector call collects device parameters again, so SoC model and
        // core architecture come from separate collections rather than from deviceParams above.
        String deviceSocModel = new DeviceInfoCollector(context).getDeviceParams2().getSocModel();
        if (deviceSocModel != null) {
            // Commas in the SoC model become underscores, so the stored value contains no comma.
            testHistory.setDeviceSocModel(deviceSocModel.replace(",", "_"));
        }
        // Core architecture is written even when null, unlike the fields above.
        testHistory.setDeviceCoreArch(new DeviceInfoCollector(context).getDeviceParams2().getCoreArchitecture());

        boolean isDateTimeAutomatic;
        try {
            // Settings.Global "auto_time" is 1 when the user lets the network set the clock; a
            // missing setting counts as not automatic.
            isDateTimeAutomatic = Settings.Global.getInt(context.getContentResolver(), "auto_time") == 1;
        } catch (Settings.SettingNotFoundException e) {
            isDateTimeAutomatic = false;
        }
        testHistory.setAutoDateTimeEnable(isDateTimeAutomatic);

        NetworkUtils networkUtils = NetworkUtils.getInstance(context);
        // The dual-SIM result is used only below API 22; the API 22 branch decides by subscription
        // ids alone.
        boolean isDualSim;
        try {
            isDualSim = DualSimChecker.getInstance(context).isPhoneDualSim();
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception: isPhoneDualSim() :"), "b");
            isDualSim = false;
        } catch (Error e) {
            ErrorLogger.logException(e, new StringBuilder("Error: isPhoneDualSim() :"), "b");
            isDualSim = false;
        }
        String clientOperatorName = testHistory.getClientOperatorName() != null ? testHistory.getClientOperatorName() : null;
        String operatorName2 = null;
        // From API 22 the subscription ids of both slots are read, and -1 marks an empty slot,
        // which gets no operator name. The record's type must be set, because getType is
        // dereferenced below; a null type throws, reaches the catch and leaves the slot unset. If
        // no slot's operator matches, the slot is left unset.
        if (Build.VERSION.SDK_INT >= 22) {
            // Match the operator of each SIM slot against the operator used for the test
            try {
                Integer[] subIds = new DualSimManager(context).getDualSubId2();
                if (subIds != null && subIds.length > 0) {
                    int sim1Id = subIds[0];
                    // The second slot is read whenever the array is non-empty, so the array is
                    // expected to hold two entries, one per slot.
                    int sim2Id = subIds[1];
                    SdkActiveLogging.d("SIMInSlot:", "sim1Id && sim2Id: " + sim1Id + " : " + sim2Id);
                    String operatorName1;
                    if (sim1Id != -1) {
                        operatorName1 = SdkNetworkParamHelper.getInstance(context).getOperatorNameForSubId(sim1Id);
                    } else {
                        operatorName1 = null;
                    }
                    if (sim2Id != -1) {
                        operatorName2 = SdkNetworkParamHelper.getInstance(context).getOperatorNameForSubId(sim2Id);
                    }
                    SdkActiveLogging.d("SIMInSlot", "operatorName1 : " + operatorName1 + " operatorName2 : " + operatorName2);
                    // WiFi tests compare against the WiFi operator name with else-if, so slot 1
                    // wins when both slots carry the same operator.
                    if (testHistory.getType().equalsIgnoreCase("WiFi")) {
                        if (operatorName1 != null && !operatorName1.isEmpty() && operatorName1.equalsIgnoreCase(testHistory.getOperatorNameWhenWifi())) {
                            testHistory.setSimSlot("SimSlot 1");
                            SdkActiveLogging.d("SIMInSlot", "SIM_SLOT_1");
                        } else if (operatorName2 != null && !operatorName2.isEmpty() && operatorName2.equalsIgnoreCase(testHistory.getOperatorNameWhenWifi())) {
                            testHistory.setSimSlot("SimSlot 2");
                            SdkActiveLogging.d("SIMInSlot", "SIM_SLOT_2");
                        }
                    } else if (clientOperatorName != null) {
                        if (operatorName1 != null && !operatorName1.isEmpty() && operatorName1.equalsIgnoreCase(clientOperatorName)) {
                            testHistory.setSimSlot("SimSlot 1");
                            SdkActiveLogging.d("SIMInSlot", "SIM_SLOT_1");
                        }
                        if (operatorName2 != null && !operatorName2.isEmpty() && operatorName2.equalsIgnoreCase(clientOperatorName)) {
                            testHistory.setSimSlot("SimSlot 2");
                            SdkActiveLogging.d("SIMInSlot", "SIM_SLOT_2");
                        }
                    }
                }
            } catch (Exception e) {
                ErrorLogger.logException(e, new StringBuilder("getSIMInSlotOperatorName() Exception :"), networkUtils.TAG);
            }
        } else if (!isDualSim) {
            if (clientOperatorName != null) {
                testHistory.setSimSlot("SimSlot 1");
            }
        } else {
            SdkActiveLogging.d("SIMInSlot", "device is not compatible blow 22");
        }
    }

    /**
     * Writes min, max and average for SS-RSRP, SS-RSRQ and SS-SINR in the same way as the LTE
     * helper. A throw partway through keeps the values already set and is only logged.
     */
    public final void setNrSignalDetails(TestHistory testHistory, SignalParamListHolder signalParamListHolder) {
        try {
            testHistory.setMinSsRsrp(NetworkUtils.firstInteger(signalParamListHolder.getSsRsrpList()));
            testHistory.setMaxSsRsrp(NetworkUtils.lastInteger(signalParamListHolder.getSsRsrpList()));
            testHistory.setAvgSsRsrp(NetworkUtils.logarithmicAverage(signalParamListHolder.getSsRsrpList()));
            testHistory.setMinSsRsrq(NetworkUtils.firstInteger(signalParamListHolder.getSsRsrqList()));
            testHistory.setMaxSsRsrq(NetworkUtils.lastInteger(signalParamListHolder.getSsRsrqList()));
            testHistory.setAvgSsRsrq(NetworkUtils.averageOfIntegers(signalParamListHolder.getSsRsrqList()));
            testHistory.setMinSsSinr(NetworkUtils.firstDouble(signalParamListHolder.getSsSinrList()));
            testHistory.setMaxSsSinr(NetworkUtils.lastDouble(signalParamListHolder.getSsSinrList()));
            testHistory.setAvgSsSinr(NetworkUtils.averageOfDoubles(signalParamListHolder.getSsSinrList()));
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Error in prepareTestHistoryForNR : "), "f");
        }
    }

    /**
     * Copies a summary of the record into a SpeedTestResult and serializes it with Gson. If
     * copying throws an Exception or an Error, the result still holds every field set before the
     * failure and is serialized anyway.
     */
    public final String toJsonResult(TestHistory speedTestHistory) {
        SpeedTestResult speedTestResult = new SpeedTestResult();

        try {
            speedTestResult.setTestStartedOn(speedTestHistory.getStartedOn());
            speedTestResult.setNetworkType(speedTestHistory.getType());
            speedTestResult.setMcc(speedTestHistory.getMcc());
            speedTestResult.setMnc(speedTestHistory.getMnc());
            speedTestResult.setPci(speedTestHistory.getPci());
            speedTestResult.setCellId(speedTestHistory.getCellId());
            speedTestResult.setTac(speedTestHistory.getTac());
            speedTestResult.setCgi(speedTestHistory.getCgi());
            speedTestResult.setEnodeB(speedTestHistory.geteNodeBId());
            speedTestResult.setAvgRsrp(speedTestHistory.getAvgRsrp());
            speedTestResult.setAvgRsrq(speedTestHistory.getAvgRsrq());
            speedTestResult.setAvgRssi(speedTestHistory.getAvgRssi());

            speedTestResult.setAvgSinr(speedTestHistory.getAvgSinr());
            speedTestResult.setWifiAvgRssi(speedTestHistory.getWifiAvgRssi());
            speedTestResult.setLatitude(speedTestHistory.getLatitude());
            speedTestResult.setLongitude(speedTestHistory.getLongitude());
            speedTestResult.setAddress(speedTestHistory.getAddress());
            speedTestResult.setGpsStatus(speedTestHistory.getGpsStatus());
            // Each download and upload rate is copied only when it is non-null and not NaN. Gson
            // rejects NaN doubles by default, so a NaN rate would otherwise make serialization
            // throw; skipped rates keep SpeedTestResult's own defaults.
            if (speedTestHistory.getMinDlRate() != null && !speedTestHistory.getMinDlRate().isNaN()) {
                speedTestResult.setMinDlRate(speedTestHistory.getMinDlRate());
            }

            if (speedTestHistory.getMaxDlRate() != null && !speedTestHistory.getMaxDlRate().isNaN()) {
                speedTestResult.setMaxDlRate(speedTestHistory.getMaxDlRate());
            }

            if (speedTestHistory.getAvgDlRate() != null && !speedTestHistory.getAvgDlRate().isNaN()) {
                speedTestResult.setAvgDlRate(speedTestHistory.getAvgDlRate());
            }

            if (speedTestHistory.getMinUlRate() != null && !speedTestHistory.getMinUlRate().isNaN()) {
                speedTestResult.setMinUlRate(speedTestHistory.getMinUlRate());
            }


            if (speedTestHistory.getMaxUlRate() != null && !speedTestHistory.getMaxUlRate().isNaN()) {
                speedTestResult.setMaxUlRate(speedTestHistory.getMaxUlRate());
            }


            if (speedTestHistory.getAvgUlRate() != null && !speedTestHistory.getAvgUlRate().isNaN()) {
                speedTestResult.setAvgUlRate(speedTestHistory.getAvgUlRate());
            }

            // Latency values are copied as they are, without the NaN check applied to rates.
            speedTestResult.setMinLatency(speedTestHistory.getMinLatency());
            speedTestResult.setMaxLatency(speedTestHistory.getMaxLatency());
            speedTestResult.setAvgLatency(speedTestHistory.getAvgLatency());

            speedTestResult.setMake(speedTestHistory.getMake());
            speedTestResult.setVersionName(speedTestHistory.getVersionName());
            speedTestResult.setModel(speedTestHistory.getModel());
            speedTestResult.setDate(speedTestHistory.getDate());
            speedTestResult.setActiveTestType(speedTestHistory.getActiveTestType());
            speedTestResult.setDeviceOS(speedTestHistory.getDeviceOS());
            speedTestResult.setSsid(speedTestHistory.getSsid());
            speedTestResult.setFrequency(speedTestHistory.getFrequency());
            // The summary's operator name is the client operator name, even for WiFi tests that
            // also have a WiFi operator name.
            speedTestResult.setOperatorName(speedTestHistory.getClientOperatorName());

            speedTestResult.setAvgSsRsrp(speedTestHistory.getAvgSsRsrp());
            speedTestResult.setAvgSsRsrq(speedTestHistory.getAvgSsRsrq());
            speedTestResult.setAvgSsSinr(speedTestHistory.getAvgSsSinr());
            SdkAppHelper.getInstance(context);

        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception in setParameterToResult : "), "f");
        } catch (Error e) {
            SdkActiveLogging.d("f", new StringBuilder("Error in setParameterToResult : ").append(e.getMessage()).toString());
        }

        return new Gson().toJson(speedTestResult);
    }

    /**
     * Reads every history row whose is_uploaded column is null, prepares each as a CSV line,
     * encrypts it, and joins the lines with newlines into one batch. The batch is sent together
     * with the collected row ids only when a device id was found and the network is connected.
     * Nothing here marks rows as uploaded; the is_uploaded column is only read.
     */
    public final void uploadPendingHistory() {
        // Collects the ids of every processed item, including items whose CSV came out null and so
        // added no line to the batch.
        ArrayList tests = new ArrayList();
        StringBuilder testCheck = new StringBuilder();

        HistoryDatabase historyDatabase = HistoryDatabase.getInstance(context);
        SdkActiveLogging.d("DBController", "getHistoryNotUploaded()");
        // A null selection-args array is fine because the selection "is_uploaded is null" has no
        // placeholders.
        Cursor cursor = historyDatabase.getReadableDatabase()
                .query("table_history", null, "is_uploaded is null", null, null, null, null);
        ArrayList<TestHistory> list = new ArrayList<>();
        while (cursor.moveToNext()) {
            try {
                // A row that fails to convert is logged and skipped, so one bad row does not stop
                // the others from loading.
                list.add(historyDatabase.cursorToHistory(cursor));
            } catch (NullPointerException e) {
                SdkActiveLogging.e("DBController", new StringBuilder("NullPointerException in getHistoryNotUploaded()").append(e.getMessage()).toString());
            } catch (Exception e) {
                ErrorLogger.logException(e, new StringBuilder("Exception in getHistoryNotUploaded()"), "DBController");
            }
        }
        // The cursor is closed after all rows are read, before the slower per-item work.
        cursor.close();
        String deviceId = null;
        String value = null;

        for (TestHistory item : list) {
            // Checked before each item, so a manual stop ends the loop early. Items already
            // encoded are still uploaded, and later rows stay pending for the next call.
            if (SpeedTestManager2.getInstance(context).manuallyStopped)
                break;
            // A NaN packet loss is replaced with 0.0 before the CSV is built.
            if (item.getPcktLoss() != null && item.getPcktLoss().isNaN()) {

                item.setPcktLoss(0.0);
            }

            // getValuesInCsv is called once here and again after the edits. The first call only
            // decides whether commas in address and comment become '*'. A null address becomes an
            // empty string, so the comma does not split the CSV fields.
            if (item.getValuesInCsv(context) != null) {
                String replacedAddress = item.getAddress();
                item.setAddress((replacedAddress != null ? replacedAddress.replaceAll(",", "*").trim() : ""));
                String userComment = (item.getUserComment() != null ? item.getUserComment().replaceAll(",", "*").trim() : "");
                item.setUserComment(userComment);
            }
            // The per-point download and upload samples are cleared from the in-memory item before
            // building the upload line; the database row is not changed here.
            item.setDlPoints(null);
            item.setUlPoints(null);
            tests.add(item.getId());


            // A test whose network changed is relabelled by its starting type, "LTE/5G" or
            // "5G/LTE". Other starting types keep their own label.
            if (item.isNetworkChangeDuringSpeedTest()) {

                if ("LTE".equals(item.getNetworkTypeWhenSpeedTestStart())) {
                    item.setType("LTE/5G");

                }

                else if ("5G".equals(item.getNetworkTypeWhenSpeedTestStart())) {
                    item.setType("5G/LTE");
                }
            }
            String csvValue = item.getValuesInCsv(context);

            SdkActiveLogging.i("SpeedTest", new StringBuilder("TestHistory to upload on server in CSV : ").append(csvValue).append(" \n ").append(item.isNetworkChangeDuringSpeedTest()).toString());
            // the encoded value is worked out for each item, so an item without CSV adds no line
            value = csvValue != null ? AesCipher.encrypt(csvValue, "AES/CBC/PKCS5Padding") : null;
            if (value != null) {
                SdkActiveLogging.d("SpeedTest", "CSV(encoded): " + value);
                testCheck.append(value);
                testCheck.append("\n");

                // deviceId ends as the device id of the last item that produced an encoded line.
                // If that item's id is null, nothing is uploaded, even when earlier items had one.
                deviceId = item.getDeviceId();
            }

        }
        SdkActiveLogging.d("SpeedTest", "testCheck : " + testCheck);
        if (deviceId != null) {
            SdkActiveLogging.i("SpeedTest", "going for upload");
            AppSettings.getInstance(context);
            String url;
            // For the package that isPackageNameNv accepts, the base URL comes from
            // ServerConfigStore and falls back to the alternate base URL when it is null or empty.
            // Other packages always use the alternate base, and both get the same path appended.
            if (SdkAppHelper.getInstance(context).isPackageNameNv(context)) {
                String aux = ServerConfigStore.getInstance(context).getUploadBaseUrl2();

                if (TextUtils.isEmpty(aux)) {
                    aux = SdkAppHelper.getInstance(context).getAlternateServerBaseUrl();
                }
                url = aux + "/rest/TestResult/synchronizeTestResultDataAuth";
            } else {
                url = SdkAppHelper.getInstance(context).getAlternateServerBaseUrl() + "/rest/TestResult/synchronizeTestResultDataAuth";
            }

            // Creates the shared SpeedTestApi on first use and reads its context and TAG
            // afterwards.
            if (SpeedTestApi.speedTestApi == null) {
                SpeedTestApi.speedTestApi = new SpeedTestApi(context);
            }
            SpeedTestApi speedTestApi = SpeedTestApi.speedTestApi;
            try {
                boolean isNetworkConnected;
                // A failed connectivity check counts as disconnected, so the batch is simply not
                // sent this time.
                try {
                    isNetworkConnected = SdkNetworkHelper.getInstance(speedTestApi.context).isNetworkConnected();
                } catch (Exception e) {
                    SdkLogger.logDebug("b", "Exception: isNetworkConnected() :" + e.getMessage());
                    isNetworkConnected = false;
                } catch (Error e) {
                    SdkLogger.logDebug("b", "Error: isNetworkConnected() :" + e.getMessage());
                    isNetworkConnected = false;
                }
                if (isNetworkConnected) {
                    // UploadTask gets the whole batch and the id list and runs on a thread pool;
                    // any follow-up on success happens inside it.
                    speedTestApi.new UploadTask(testCheck, tests).executeThreadPool(new String[]{url});
                }
            } catch (Exception e) {
                ErrorLogger.logException(e, new StringBuilder("Exception in uploadResult : "), speedTestApi.TAG);
            }
        } else {
            // Reached when no item produced an encoded line or the last encoded item had no device
            // id.
            SdkActiveLogging.i("SpeedTest", "Not able to sync device id is not captured");
        }
    }

    /**
     * Clears the last test's download, upload and latency values, so the next test's per-second
     * values start empty.
     */
    public final void resetPerSecondCallBack(ActiveTestPerSecondCallBack perSecondCallBack) {
        perSecondCallBack.setDlValue(null);
        perSecondCallBack.setUlValue(null);
        perSecondCallBack.setLatency(null);
        // Jitter and packet loss are cleared as well.
        perSecondCallBack.setJitter(null);
        perSecondCallBack.setPcktLoss(null);
    }
}
