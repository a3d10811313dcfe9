/*
 * Holds one passive capture sample (network, signal, device, location, call and other parameters)
 * and turns it into a stored row. writeCsvOnFile2 drives the flow: it resets the daily RSRP quota,
 * updates stuck-KPI tracking for LTE and 5G, and applies the charger and RSRP-threshold rules. It
 * then builds the CSV row through toCsv2, inserts the record with PassiveDbHelper and trims the
 * database. Counters and previous KPI values live in PassivePreferences, so results depend on
 * earlier captures, while the current* fields hold values only within this instance.
 */
package com.welvador.passivesdk.csv;

import android.content.Context;

import crypto.AesCipher;

import app.analytics.QuadaRenHelper;
import app.selrerio.MifiDataCapture;

import com.welvador.link.holder.QuadaRenDataHolder;
import com.welvador.nvcore.bean.BatteryParams;
import com.welvador.nvcore.bean.DeviceParams;
import com.welvador.nvcore.bean.NeighbourInfoParams;
import com.welvador.nvcore.bean.SdkNetworkParamHolder;
import com.welvador.nvcore.bean.SdkSignalParameters;
import com.welvador.passivesdk.capture.CaptureController;
import com.welvador.passivesdk.capture.CsvWriter;
import com.welvador.passivesdk.capture.SdkAppHelper;
import com.welvador.passivesdk.db.PassiveDbHelper;
import com.welvador.passivesdk.holders.ApplicationParams;
import com.welvador.passivesdk.holders.DataVoiceParamHolder;
import com.welvador.passivesdk.holders.LocationParams;
import com.welvador.passivesdk.holders.ThroughputParams;
import com.welvador.passivesdk.holders.WifiParams;
import com.welvador.passivesdk.holders.profile.Passive;
import com.welvador.passivesdk.location.LocationTracker;
import com.welvador.passivesdk.preferences.PassivePreferences;
import com.welvador.passivesdk.profileconfig.ProfileConfigPrefs;
import com.welvador.passivesdk.service.SdkLogger;
import com.welvador.ixnelin.holders.MifiParams;

public final class PassiveDataRecord {

    /**
     * Supplies PCI and cell ID for KPI tracking and for RSRP-threshold cell checks, and the
     * operator name used for profile matching in toCsv2.
     */
    private SdkNetworkParamHolder networkParams;
    private DeviceParams deviceParams;
    private LocationParams locationParams;
    private ThroughputParams throughputParams;
    private BatteryParams batteryParams;
    private SdkSignalParameters signalParameters;
    private ApplicationParams applicationParams;
    private NeighbourInfoParams neighbourInfoParams;
    private WifiParams wifiParams;
    private MifiParams mifiParams;
    private String wifiScanList;
    private String networkType;
    private String requester;
    private long timestamp;
    private boolean dciEnabled;
    private boolean hsiFlag;
    private String callDuration;
    private String simType;
    private String simTypeSim2;
    private String simDetail;
    private String voiceSimInfo;
    private String dataSimInfo;
    private DataVoiceParamHolder callStartInfo;
    private DataVoiceParamHolder callEndInfo;
    private String callType;
    private String establishmentStatus;
    private String callReleaseType;
    private String deviceId;
    private Integer callId;
    private String profileStatus;
    private String profileId;
    private String indoorOutdoorResult;
    private String indoorOutdoorSource;
    private String indoorOutdoorAccuracy;
    private String sdkVersion;
    private long capturedOn;
    private QuadaRenDataHolder quadaRenData;
    private int quadaRenCallId;
    /**
     * tag is declared together with webRtcFilepath and is the logger tag used by every log call in
     * this class.
     */
    private String webRtcFilepath,tag = "a";
    /**
     * Latest KPI snapshot of this record. updateKpiValues fills it, a network type change zeroes
     * it, and isKpiStuck2 saves it as the previous values for the next call. All fields start at 0
     * and keep their last value when a source field is null.
     */
    private int currentPci = 0, currentCellId = 0, currentRsrp = 0, currentRsrq = 0, currentRssi = 0;
    private double currentSinr = 0;

    public void setNetworkParams(SdkNetworkParamHolder networkParams) {
        this.networkParams = networkParams;
    }

    public BatteryParams getBatteryParams() {
        return batteryParams;
    }

    public void setCallType(String callType) {
        this.callType = callType;
    }

    public void setDataSimInfo(String dataSimInfo) {
        this.dataSimInfo = dataSimInfo;
    }

    public String getCallDuration() {
        return callDuration;
    }

    public DataVoiceParamHolder getCallEndInfo() {
        return callEndInfo;
    }

    public SdkSignalParameters getSignalParams() {
        return signalParameters;
    }

    public MifiParams getMifiInfo() {
        return mifiParams;
    }

    /**
     * Returns the release type, the same value as getCallReleaseType.
     */
    public String getCallStatus() {
        return callReleaseType;
    }

    public String getCallReleaseType() {
        return callReleaseType;
    }

    public DataVoiceParamHolder getCallStartInfo() {
        return callStartInfo;
    }

    public String getCallType() {
        return callType;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    public String getDataSimInfo() {
        return dataSimInfo;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public DeviceParams getDeviceParams() {
        return deviceParams;
    }

    public String getEstablishmentStatus() {
        return establishmentStatus;
    }

    public boolean isHsiFlag() {
        return hsiFlag;
    }

    public void setSimTypeSim2(String simTypeSim2) {
        this.simTypeSim2 = simTypeSim2;
    }

    public void setSimType(String simType) {
        this.simType = simType;
    }

    public void setVoiceSimInfo(String voiceSimInfo) {
        this.voiceSimInfo = voiceSimInfo;
    }

    public String getIndoorOutdoorSource() {
        return indoorOutdoorSource;
    }

    public void setWifiScanList(String wifiScanList) {
        this.wifiScanList = wifiScanList;
    }

    @Override
    public String toString() {
        return "PassiveData{" +
                "sep=" + ',' +
                ", networkParams=" + networkParams +
                ", deviceParams=" + deviceParams +
                ", locationParams=" + locationParams +
                ", throughputParams=" + throughputParams +
                ", batteryParams=" + batteryParams +
                ", signalParameters=" + signalParameters +
                ", applicationParams=" + applicationParams +
                ", neighbourInfoParams=" + neighbourInfoParams +
                ", wifiParams=" + wifiParams +
                ", mifiParams=" + mifiParams +
                ", wifiScanList='" + wifiScanList + '\'' +
                ", networkType='" + networkType + '\'' +
                ", requester='" + requester + '\'' +
                ", timestamp=" + timestamp +
                ", isDCIEnabled=" + dciEnabled +
                ", hsiFlag=" + hsiFlag +
                ", callDuration='" + callDuration + '\'' +
                ", simtype='" + simType + '\'' +
                ", simTypeSim2='" + simTypeSim2 + '\'' +
                ", simDetail='" + simDetail + '\'' +
                ", voiceSimInnfo='" + voiceSimInfo + '\'' +
                ", dataSimInfo='" + dataSimInfo + '\'' +
                ", callStartInfo=" + callStartInfo +
                ", callEndInfo=" + callEndInfo +
                ", callType='" + callType + '\'' +
                ", establishmentStatus='" + establishmentStatus + '\'' +
                ", callReleaseType='" + callReleaseType + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", id=" + callId +
                ", profileStatus='" + profileStatus + '\'' +
                ", profileId='" + profileId + '\'' +
                ", indoorOutdoorResult='" + indoorOutdoorResult + '\'' +
                ", indoorOutdoorSource='" + indoorOutdoorSource + '\'' +
                ", indoorOutdoorAccuracy='" + indoorOutdoorAccuracy + '\'' +
                ", sdkVersion='" + sdkVersion + '\'' +
                ", capturedOn=" + capturedOn +
                ", quadaRenData=" + quadaRenData +
                ", quadaRenCallId=" + quadaRenCallId +
                ", webRtcFilepath='" + webRtcFilepath + '\'' +
                ", tag='" + tag + '\'' +
                ", currentPci=" + currentPci +
                ", currentCellID=" + currentCellId +
                ", currentRsrp=" + currentRsrp +
                ", currentRsrq=" + currentRsrq +
                ", currentRssi=" + currentRssi +
                ", currentSinr=" + currentSinr +
                '}';
    }

    public void setDeviceParams(DeviceParams deviceParams) {
        this.deviceParams = deviceParams;
    }

    public void setSignalParameters(SdkSignalParameters signalParameters) {
        this.signalParameters = signalParameters;
    }

    /**
     * Decides whether the serving-cell KPIs have stopped changing between captures. It compares
     * PCI, cell ID, RSRP, RSRQ, RSSI and SINR with the values saved by the previous call, and
     * keeps a count of consecutive identical readings in preferences. If an exception occurs, it
     * is logged and the flag value reached before the failure is returned.
     */
    public boolean isKpiStuck2(Context context, String networkType) {

        boolean kpistuck = false;
        try {
            String lastNetworkType;
            int lastPci = 0, lastCellId = 0, lastRsrp = 0, lastRsrq = 0, lastRssi = 0, lastSameParameterCount = 0;
            double lastSinr = 0.0;
            SdkSignalParameters mSignalParameters = this.signalParameters;

            lastPci = PassivePreferences.getInstance(context).getPreviousPci();
            lastCellId = PassivePreferences.getInstance(context).getPreviousCellIdP();
            lastRsrp = PassivePreferences.getInstance(context).getPreviousRsrp();
            lastRsrq = PassivePreferences.getInstance(context).getPreviousRsrq();
            lastRssi = PassivePreferences.getInstance(context).getPreviousRssi();
            lastSinr = PassivePreferences.getInstance(context).getPreviousSinr();
            lastSameParameterCount = PassivePreferences.getInstance(context).getCountSameParameter();
            // Must run after the previous values are read and before the comparison, because it
            // overwrites the current* fields compared below.
            updateKpiValues(mSignalParameters);

            if (currentPci == lastPci && currentCellId == lastCellId && currentRsrp == lastRsrp && currentRsrq == lastRsrq &&
                    currentRssi == lastRssi && currentSinr == lastSinr) {
                kpistuck = true;
            }

            // All-zero previous values, as saved after a network type change, are also treated as
            // stuck.
            if (lastPci == 0 && lastCellId == 0 && lastRsrp == 0 && lastRsrq == 0 && lastRssi == 0 && lastSinr == 0.0) {
                kpistuck = true;
            }

            lastNetworkType = PassivePreferences.getInstance(context).getNetworkType();
            // A change of network type, compared ignoring case, overrides both checks. Current
            // values are zeroed, so zeros are what gets saved, and the counter resets below. A
            // null stored type skips this block.
            if (lastNetworkType != null && !lastNetworkType.equalsIgnoreCase(networkType)) {
                currentPci = 0;
                currentCellId = 0;
                currentRsrp = 0;
                currentRsrq = 0;
                currentRssi = 0;
                currentSinr = 0.0;
                kpistuck = false;
            }

            // Worked sequence with the same readings on five captures in a row: the first four
            // return false as the counter moves 0, 1, 2, 3, and the fifth returns true with the
            // counter at 4.
            if (kpistuck) {
                if (lastSameParameterCount >= 3) {
                    lastSameParameterCount++;

                    // This exact combination of values is never reported as stuck, even past the
                    // threshold, although the counter still increases.
                    if (currentPci == 0 && currentCellId == 0 && currentRsrp == -9999 && currentRsrq == -9999 && currentRssi == -9999 && currentSinr == -9999.0) {
                        kpistuck = false;
                    }
                } else {
                    lastSameParameterCount++;
                    kpistuck = false;
                }
            } else {
                // Any change in the readings restarts the count at 0.
                lastSameParameterCount = 0;
            }
            // Saves the current values as the next call's previous ones. SINR is passed in string
            // form, so 12.5 becomes "12.5".
            PassivePreferences.getInstance(context).setLastParameter(currentPci, currentCellId, currentRsrp, currentRsrq, currentRssi, "" + currentSinr, lastSameParameterCount);
        } catch (Exception e) {
            SdkLogger.error(tag, "Exception in isKpiStuck() : " + e.getMessage());
        }
        return kpistuck;
    }


    public QuadaRenDataHolder getQuadaRenData() {
        return quadaRenData;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setEstablishmentStatus(String establishmentStatus) {
        this.establishmentStatus = establishmentStatus;
    }

    public void setIndoorOutdoorAccuracy(String indoorOutdoorAccuracy) {
        this.indoorOutdoorAccuracy = indoorOutdoorAccuracy;
    }

    public void setIndoorOutdoorResult(String indoorOutdoorResult) {
        this.indoorOutdoorResult = indoorOutdoorResult;
    }

    public void setIndoorOutdoorSource(String indoorOutdoorSource) {
        this.indoorOutdoorSource = indoorOutdoorSource;
    }

    public long getCapturedOn() {
        return capturedOn;
    }

    public void setProfileId(String profileId) {
        this.profileId = profileId;
    }

    public void setProfileStatus(String profileStatus) {
        this.profileStatus = profileStatus;
    }

    public void setRequester(String requester) {
        this.requester = requester;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public void setSimDetail(String simDetail) {
        this.simDetail = simDetail;
    }

    /**
     * A null call ID reads as 0.
     */
    public int getCallId() {
        return callId != null ? callId : 0;
    }

    public String getIndoorOutdoorAccuracy() {
        return indoorOutdoorAccuracy;
    }

    public String getIndoorOutdoorResult() {
        return indoorOutdoorResult;
    }

    public void setWebRtcFilepath(String webRtcFilepath) {
        this.webRtcFilepath = webRtcFilepath;
    }

    public boolean isDciEnabled() {
        return dciEnabled;
    }

    public void setLocationParams(LocationParams locationParams) {
        this.locationParams = locationParams;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setThroughputParams(ThroughputParams throughputParams) {
        this.throughputParams = throughputParams;
    }

    public void setCallStartInfo(DataVoiceParamHolder callStartInfo) {
        this.callStartInfo = callStartInfo;
    }

    public void setBatteryParams(BatteryParams batteryParams) {
        this.batteryParams = batteryParams;
    }

    public void setCallReleaseType(String callReleaseType) {
        this.callReleaseType = callReleaseType;
    }

    public ApplicationParams getApplicationParams() {
        return applicationParams;
    }

    /**
     * Prepares the CSV row for this record and stores the record in the
     * passive data database.
     */
    public void writeCsvOnFile2(Context context, String requester, String networkType) {

        // Charger bookkeeping and the RSRP daily reset run before the RSRP Threshold gate, so they
        // take effect even when the row is later dropped.
        try {
            SdkLogger.info(tag, "Writing CSV data into file");
            // Runs before the threshold check further down, so that check sees a freshly reset
            // count.
            resetRsrpCount2(context);

            // Stuck-KPI tracking runs only for LTE and 5G, ignoring case. Its result is not used
            // here, but the call updates the saved previous values and the counter.
            if (networkType != null) {
                if (networkType.equalsIgnoreCase("LTE") || "5G".equalsIgnoreCase(networkType)) {
                    isKpiStuck2(context, networkType);
                }
            }

            handleAfterRowCapturing(context, requester);

            // An RSRP Threshold request is dropped, with the charger status reset, unless
            // isRsrpThresholdEvent grants it. A null requester throws here and ends in the outer
            // catch with nothing stored.
            if (requester.equals("RSRP Threshold")) {
                if (!isRsrpThresholdEvent(networkParams, context)) {
                    SdkAppHelper.getInstance(context).resetChargerStatus();
                    return;
                }
            }

            // These fields are set on the record before it is passed to insertPassiveData2.
            this.networkType = networkType;
            this.requester = requester;
            // The CSV string is only logged here; the record object itself is what gets inserted.
            String csvString = toCsv2(context, requester, networkType);
            SdkLogger.debug(tag, "writeCsvOnFile: " + csvString);
            PassiveDbHelper.getInstance(context).insertPassiveData2(this);

            SdkLogger.info(tag, "Passive data capturing completed");

            // Checked once per write. deleteRows(10) is called when getDbSize reports more than
            // 1048576 (1024 × 1024).
            if (PassiveDbHelper.getInstance(context).getDbSize() > 1048576L) {
                PassiveDbHelper.getInstance(context).deleteRows(10);
            }

            // Age-based cleanup runs on every completed write, measured from the current time.
            PassiveDbHelper.getInstance(context).deleteOneWeekOldData(System.currentTimeMillis());

            SdkAppHelper.getInstance(context).resetChargerStatus();

            long dbSize = PassiveDbHelper.getInstance(context).getDbSize();
            SdkLogger.debug(tag, "Passive data DB Size : " + dbSize);

            if (networkType != null) {
                // WiFi, matched ignoring case, also triggers a MiFi data fetch that is passed the
                // same requester.
                if (networkType.equalsIgnoreCase("WiFi")) {
                    MifiDataCapture.getInstance(context).fetchMifiData(requester);
                }
            }

            // Location updates are stopped after each completed write. The RSRP early return skips
            // this step.
            LocationTracker.getInstance(context).stopLocationUpdates();

        } catch (Exception e) {
            SdkLogger.error(tag, "writeCsvOnFile() Exception: " + e.getMessage());
        }
    }

    public void setApplicationParams(ApplicationParams applicationParams) {
        this.applicationParams = applicationParams;
    }

    public void setNeighbourInfoParams(NeighbourInfoParams neighbourInfoParams) {
        this.neighbourInfoParams = neighbourInfoParams;
    }

    public void setWifiParams(WifiParams wifiParams) {
        this.wifiParams = wifiParams;
    }

    public void setMifiParams(MifiParams mifiParams) {
        this.mifiParams = mifiParams;
    }

    public void setCallDuration(String callDuration) {
        this.callDuration = callDuration;
    }

    public void setCallEndInfo(DataVoiceParamHolder callEndInfo) {
        this.callEndInfo = callEndInfo;
    }

    public void setDciEnabled(boolean dciEnabled) {
        this.dciEnabled = dciEnabled;
    }

    /**
     * Takes a Boolean but stores a primitive, so passing null throws NullPointerException on
     * unboxing.
     */
    public void setHsiFlag(Boolean hsiFlag) {
        this.hsiFlag = hsiFlag;
    }

    public void setCallId(Integer callId) {
        this.callId = callId;
    }

    /**
     * Encodes the CSV data's string.
     *
     * @param str - The string of CSV data
     * @return Encoded string of CSV data
     */
    public String encodeData2(Context context, String str) {

        String encodedStr = null;
        try {
            // Null or empty input is not encrypted, so the method returns null.
            if (str != null && !str.isEmpty()) {
                encodedStr = AesCipher.encrypt(str, "AES/CBC/PKCS5Padding");
            }

            if (encodedStr != null) {
                int retryCount = 0;
                // Re-encrypt until the result can be decoded, giving up after five retries
                while (!SdkAppHelper.getInstance(context).isDecodable2(encodedStr)) {
                    encodedStr = AesCipher.encrypt(str, "AES/CBC/PKCS5Padding");
                    retryCount++;
                    // When the retry count reaches 5, the method resets the charger status and
                    // returns null right after that fifth re-encryption.
                    if (retryCount >= 5) {
                        SdkAppHelper.getInstance(context).resetChargerStatus();
                        return null;
                    }
                }
            } else {
                SdkLogger.info(tag, "encodeData: No CSV data available");
            }
        } catch (Exception e) {
            // After an exception, the last value of encodedStr is returned, which may be null.
            SdkLogger.error(tag, "Exception in encodeData() : " + e.getMessage());
        }
        return encodedStr;
    }


    /**
     * Generates the CSV string for the current data set by appending all the
     * fields by comma.
     *
     * @return CSV string of the data gathered
     */
    public String toCsv2(Context context, String requester, String networkType) {

        String csvString = null;
        try {
            // The stored passive profile is used only when it has an operator name and a network
            // type, networkType is not null, and the live operator name and networkType contain
            // those values ignoring case. Otherwise an empty Passive is passed. Example: profile
            // operator "abc" with live operator "ABC Mobile" and a matching network type keeps the
            // profile.
            Passive passiveProfile = ProfileConfigPrefs.getInstance(context).getPassiveProfile2();
            if (passiveProfile == null || passiveProfile.getOperatorName() == null || passiveProfile.getNetworkType() == null) {
                passiveProfile = new Passive();
            } else if (networkType != null) {

                if (networkParams == null || networkParams.getOperatorName() == null ||
                        !networkParams.getOperatorName().toLowerCase().contains(passiveProfile.getOperatorName().toLowerCase()) ||
                        !networkType.toLowerCase().contains(passiveProfile.getNetworkType().toLowerCase())) {
                    passiveProfile = new Passive();
                }
            } else {
                passiveProfile = new Passive();
            }

            SdkAppHelper mSdkAppHelper = SdkAppHelper.getInstance(context);

            SdkLogger.debug(tag, "Is Screen State ON : " + mSdkAppHelper.isScreenOn2());

            QuadaRenHelper.getInstance(context);

            // Matching here is exact and case-sensitive, unlike the ignore-case checks in
            // writeCsvOnFile2, so "lte" produces no row. LTE and 5G share the LTE builder. Any
            // other value, or null, leaves csvString null.
            if (networkType != null) {
                if (networkType.equals("LTE")) {
                    csvString = CsvWriter.buildLteCsv(context, this, ',', requester, passiveProfile);
                } else if (networkType.equals("3G")) {
                    csvString = CsvWriter.build3GCsv(context, this, ',', requester, passiveProfile);
                } else if (networkType.equals("2G")) {
                    csvString = CsvWriter.build2GCsv(context, this, ',', requester, passiveProfile);
                } else if (networkType.equals("WiFi")) {
                    csvString = CsvWriter.buildWifiCsv(context, this, ',', requester, passiveProfile);
                } else if (networkType.equals("NONE")) {
                    csvString = CsvWriter.buildNoneCsv(context, this, ',', requester, passiveProfile);
                } else if (networkType.equals("LTE_MIFI")) {
                    csvString = CsvWriter.buildMifiCsv(context, this, ',', requester, passiveProfile);
                } else if (networkType.equals("5G")) {
                    csvString = CsvWriter.buildLteCsv(context, this, ',', requester, passiveProfile);
                }
            }

        } catch (Exception e) {
            SdkLogger.error(tag, "Exception toCsv() : " + e.getMessage());
        }
        return csvString;
    }


    public int getQuadaRenCallId() {
        return quadaRenCallId;
    }

    /**
     * Handles only the two charger requesters. Charger Connected also stamps the capture time;
     * both requesters store the requester string and reset the charger status. A null requester
     * throws inside the try and is only logged.
     */
    private void handleAfterRowCapturing(Context context, String requester) {

        try {
            CaptureController.getInstance();
            boolean isRequesterChargerEvent = requester.equalsIgnoreCase("Charger Connected")
                    || requester.equalsIgnoreCase("Charger Disconnected");

            if (isRequesterChargerEvent) {
                if (requester.equalsIgnoreCase("Charger Connected")) {
                    PassivePreferences.getInstance(context).setLastConnectDisconnectCapturedTime(System.currentTimeMillis());
                }
                PassivePreferences.getInstance(context).setLastConnectDisconnectCapturedRequest(requester);
                SdkAppHelper.getInstance(context).resetChargerStatus();
            }

        } catch (Exception e) {
            SdkLogger.error(tag, "Exception in handlingAfterRowCapturing() : " + e.getMessage());
        }
    }

    /**
     * Copies PCI and cell ID from networkParams, and RSRP, RSRQ, RSSI and SINR from the given
     * signal parameters. A null source or field leaves the earlier current* value in place, which
     * is 0 on a new record.
     */
    private void updateKpiValues(SdkSignalParameters mSignalParameters) {

        if (networkParams != null) {
            if (networkParams.getPci() != null) {
                currentPci = networkParams.getPci();
            }
            if (networkParams.getCellId() != null) {
                currentCellId = networkParams.getCellId();
            }
        }

        if (mSignalParameters != null) {
            if (mSignalParameters.getRsrp() != null) {
                currentRsrp = mSignalParameters.getRsrp();
            }
            if (mSignalParameters.getRsrq() != null) {
                currentRsrq = mSignalParameters.getRsrq();
            }
            if (mSignalParameters.getRssi() != null) {
                currentRssi = mSignalParameters.getRssi();
            }
            if (mSignalParameters.getSinr() != null) {
                currentSinr = mSignalParameters.getSinr();
            }
        }
    }

    /**
     * Checks if RSRP Threshold event needs to be captured or not
     *
     * @return boolean saying if the event needs to be captured or not
     */
    private synchronized boolean isRsrpThresholdEvent(SdkNetworkParamHolder networkParams, Context context) {

        // The method is synchronized on this record, so the quota check and increment are
        // serialized only among calls on the same instance.
        try {
            SdkLogger.info(tag, "Capturing for RSRP Threshold");

            // Nothing is granted unless the profile enables SignalThreshold events and the stored
            // capture count is below the allowed RSRP count. For example, with a count of 2 and an
            // allowance of 3 the request is granted and the count becomes 3, after which requests
            // return false until the daily reset.
            if (SdkAppHelper.getInstance(context).checkEventsFromProfile2(context, "SignalThreshold")) {
                SdkLogger.debug(tag, "RSRP: " + PassivePreferences.getInstance(context).getRsrpCapturingCount());
                long rsrpCapturingCount = PassivePreferences.getInstance(context).getRsrpCount();
                SdkLogger.info(tag, "RSRP count : " + rsrpCapturingCount);

                if (PassivePreferences.getInstance(context).getRsrpCapturingCount() < rsrpCapturingCount) {


                    String capturedCellId = null;

                    if (networkParams != null) {
                        capturedCellId = String.valueOf(networkParams.getCellId());
                    }

                    String lastCapturedCellId = PassivePreferences.getInstance(context).getRsrpCapturingCellId();
                    // Either branch saves the cell ID when it is known and increments the count,
                    // so every request that passes the quota check is granted.
                    if (lastCapturedCellId != null && capturedCellId != null && !capturedCellId.equals(lastCapturedCellId)) {

                        PassivePreferences.getInstance(context).setRsrpCapturingCellId(capturedCellId);
                        PassivePreferences.getInstance(context).incrementRsrpCapturingCount();
                        return true;
                    } else {
                        if (capturedCellId != null) {
                            PassivePreferences.getInstance(context).setRsrpCapturingCellId(capturedCellId);
                        }

                        PassivePreferences.getInstance(context).incrementRsrpCapturingCount();
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            SdkLogger.error(tag, "Exception in capturingForRSRPThresholdEvent() : " + e.getMessage());
        }
        return false;
    }

    /**
     * Tries resetting the captured count value stored for RSRP.
     */
    private void resetRsrpCount2(Context context) {
        try {
            Long lastResetTime = PassivePreferences.getInstance(context).getPreviousRsrpResetTime();
            Long currentTime = System.currentTimeMillis();

            // The capture count is reset when no reset was ever recorded (0) or at least 86400000
            // ms (24 h) have passed. For example, a last reset at 1000 and a current time of
            // 86401000 triggers a reset and stores 86401000.
            if ((lastResetTime == 0) || (currentTime - lastResetTime) >= 86400000L) {
                PassivePreferences.getInstance(context).resetRsrpCapturingCount();
                PassivePreferences.getInstance(context).setPreviousRsrpResetTime(currentTime);
            }

        } catch (Exception e) {
            SdkLogger.error(tag, "Exception in resetRsrpCount() : " + e.getMessage());
        }
    }


    public void setCapturedOn(long capturedOn) {
        this.capturedOn = capturedOn;
    }

    public void setQuadaRenData(QuadaRenDataHolder quadaRenData) {
        this.quadaRenData = quadaRenData;
    }

    public void setQuadaRenCallId(int quadaRenCallId) {
        this.quadaRenCallId = quadaRenCallId;
    }

    public String getProfileStatus() {
        return profileStatus;
    }

    public String getRequester() {
        return requester;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public SdkSignalParameters getSignalParameters() {
        return signalParameters;
    }

    public String getSimDetail() {
        return simDetail;
    }

    public String getSimTypeSim2() {
        return simTypeSim2;
    }

    public String getSimType() {
        return simType;
    }

    public ThroughputParams getThroughputParams() {
        return throughputParams;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getVoiceSimInfo() {
        return voiceSimInfo;
    }

    public WifiParams getWifiParams() {
        return wifiParams;
    }

    public String getWifiScanList() {
        return wifiScanList;
    }

    public LocationParams getLocationParams() {
        return locationParams;
    }

    public MifiParams getMifiParams() {
        return mifiParams;
    }

    public NeighbourInfoParams getNeighbourInfoParams() {
        return neighbourInfoParams;
    }

    public SdkNetworkParamHolder getNetworkParams() {
        return networkParams;
    }

    public String getNetworkType() {
        return networkType;
    }

    public String getProfileId() {
        return profileId;
    }
}
