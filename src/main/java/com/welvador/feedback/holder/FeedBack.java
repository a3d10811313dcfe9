package com.welvador.feedback.holder;

/**
 * One feedback report: the host's feedback data (JSON text) with the KPIs captured when it was given
 * (device, battery, network, signal, location, WiFi, throughput, neighbours). It is stored and
 * uploaded as its Gson JSON; parentFeedbackId and feedBackId are the host's feedback id and the
 * stored row id.
 */
public class FeedBack {
    private String data;
    private String deviceId;
    private String profileId;
    private String parentFeedbackId;
    private Integer feedBackId;
    private String androidId;
    private String baseband;
    private String buildNumber;
    private String coreArchitecture;
    private String chipset;
    private String deviceOS;
    private String serialNumber;
    private String deviceFingerprint;
    private String isGpsEnabled;
    private String isAutoDateTimeEnabled;
    private Boolean enterprise;
    private String make;
    private String model;
    private String nvModule;
    private String versionName;
    private String socModel;
    private String batteryLevel;
    private String chargerConnectedStatus;
    private String temperature;
    private String voltage;
    private String band;
    private String feedbacktime;
    private Integer cellId;
    private Integer cgiLTE;
    private Integer eNodeBLTE;
    private Integer mcc;
    private Integer mnc;
    private String networkType;
    private String networkSubType;
    private String operatorName;
    private String operatorNameWhenWifi;
    private Integer pci;
    private Integer tac;
    private String internalIp;
    private Integer nrPci;
    private Long nrCellId;
    private Integer nrTac;
    private Integer nrEnodeB;
    private Long nrCgi;
    private Integer nrEarfcn;
    private Integer nrBeamId;
    private String nrBand;
    private Double latitude;
    private Double longitude;
    private String locationAccuracy;
    private String locationAltitude;
    private Integer rsrpLTE;
    private Integer rsrqLTE;
    private Integer rssiLTE;
    private Double sinrLTE;
    private Integer rxLevel2G;
    private Integer rxQuality2G;
    private Integer rscp3G;
    private Integer ecno3G;
    private Integer nrRsrp;
    private Integer nrRsrq;
    private Integer nrRssi;
    private Integer nrSinr;
    private Double dlRate;
    private Double ulRate;
    private String isPhoneDualSim;
    private String sdkVersion;
    private String networkTypeWhenWifi;
    private String bssid;
    private String wifiName;
    private Integer rssiWifi;
    private String avgLinkSpeed;
    private Integer snrWifi;
    private String wifiConnected;
    private String neighbourInfo;

    public void setData(String data) {
        this.data = data;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setProfileId(String profileId) {
        this.profileId = profileId;
    }

    public String getProfileId() {
        return profileId;
    }

    public void setParentFeedbackId(String parentFeedbackId) {
        this.parentFeedbackId = parentFeedbackId;
    }

    public String getParentFeedbackId() {
        return parentFeedbackId;
    }

    public void setFeedBackId(Integer feedBackId) {
        this.feedBackId = feedBackId;
    }

    public Integer getFeedBackId() {
        return feedBackId;
    }

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    public void setBaseband(String baseband) {
        this.baseband = baseband;
    }

    public void setBuildNumber(String buildNumber) {
        this.buildNumber = buildNumber;
    }

    public void setCoreArchitecture(String coreArchitecture) {
        this.coreArchitecture = coreArchitecture;
    }

    public void setChipset(String chipset) {
        this.chipset = chipset;
    }

    public void setDeviceOS(String deviceOS) {
        this.deviceOS = deviceOS;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public void setDeviceFingerprint(String deviceFingerprint) {
        this.deviceFingerprint = deviceFingerprint;
    }

    public void setIsGpsEnabled(String isGpsEnabled) {
        this.isGpsEnabled = isGpsEnabled;
    }

    public void setIsAutoDateTimeEnabled(String isAutoDateTimeEnabled) {
        this.isAutoDateTimeEnabled = isAutoDateTimeEnabled;
    }

    public void setEnterprise(Boolean enterprise) {
        this.enterprise = enterprise;
    }

    public void setMake(String make) {
        this.make = make;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setNvModule(String nvModule) {
        this.nvModule = nvModule;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setSocModel(String socModel) {
        this.socModel = socModel;
    }

    public void setBatteryLevel(String batteryLevel) {
        this.batteryLevel = batteryLevel;
    }

    public void setChargerConnectedStatus(String chargerConnectedStatus) {
        this.chargerConnectedStatus = chargerConnectedStatus;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public void setVoltage(String voltage) {
        this.voltage = voltage;
    }

    public void setBand(String band) {
        this.band = band;
    }

    public void setFeedbacktime(String feedbacktime) {
        this.feedbacktime = feedbacktime;
    }

    public void setCellId(Integer cellId) {
        this.cellId = cellId;
    }

    public void setCgiLTE(Integer cgiLTE) {
        this.cgiLTE = cgiLTE;
    }

    public void seteNodeBLTE(Integer eNodeBLTE) {
        this.eNodeBLTE = eNodeBLTE;
    }

    public void setMcc(Integer mcc) {
        this.mcc = mcc;
    }

    public void setMnc(Integer mnc) {
        this.mnc = mnc;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    public void setNetworkSubType(String networkSubType) {
        this.networkSubType = networkSubType;
    }

    public void setOperatorName(String operatorName) {
        this.operatorName = operatorName;
    }

    public void setOperatorNameWhenWifi(String operatorNameWhenWifi) {
        this.operatorNameWhenWifi = operatorNameWhenWifi;
    }

    public void setPci(Integer pci) {
        this.pci = pci;
    }

    public void setTac(Integer tac) {
        this.tac = tac;
    }

    public void setInternalIp(String internalIp) {
        this.internalIp = internalIp;
    }

    public void setNrPci(Integer nrPci) {
        this.nrPci = nrPci;
    }

    public void setNrCellId(Long nrCellId) {
        this.nrCellId = nrCellId;
    }

    public void setNrTac(Integer nrTac) {
        this.nrTac = nrTac;
    }

    public void setNrEnodeB(Integer nrEnodeB) {
        this.nrEnodeB = nrEnodeB;
    }

    public void setNrCgi(Long nrCgi) {
        this.nrCgi = nrCgi;
    }

    public void setNrEarfcn(Integer nrEarfcn) {
        this.nrEarfcn = nrEarfcn;
    }

    public void setNrBeamId(Integer nrBeamId) {
        this.nrBeamId = nrBeamId;
    }

    public void setNrBand(String nrBand) {
        this.nrBand = nrBand;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public void setLocationAccuracy(String locationAccuracy) {
        this.locationAccuracy = locationAccuracy;
    }

    public void setLocationAltitude(String locationAltitude) {
        this.locationAltitude = locationAltitude;
    }

    public void setRsrpLTE(Integer rsrpLTE) {
        this.rsrpLTE = rsrpLTE;
    }

    public void setRsrqLTE(Integer rsrqLTE) {
        this.rsrqLTE = rsrqLTE;
    }

    public void setRssiLTE(Integer rssiLTE) {
        this.rssiLTE = rssiLTE;
    }

    public void setSinrLTE(Double sinrLTE) {
        this.sinrLTE = sinrLTE;
    }

    public void setRxLevel2G(Integer rxLevel2G) {
        this.rxLevel2G = rxLevel2G;
    }

    public void setRxQuality2G(Integer rxQuality2G) {
        this.rxQuality2G = rxQuality2G;
    }

    public void setRscp3G(Integer rscp3G) {
        this.rscp3G = rscp3G;
    }

    public void setEcno3G(Integer ecno3G) {
        this.ecno3G = ecno3G;
    }

    public void setNrRsrp(Integer nrRsrp) {
        this.nrRsrp = nrRsrp;
    }

    public void setNrRsrq(Integer nrRsrq) {
        this.nrRsrq = nrRsrq;
    }

    public void setNrRssi(Integer nrRssi) {
        this.nrRssi = nrRssi;
    }

    public void setNrSinr(Integer nrSinr) {
        this.nrSinr = nrSinr;
    }

    public void setDlRate(Double dlRate) {
        this.dlRate = dlRate;
    }

    public void setUlRate(Double ulRate) {
        this.ulRate = ulRate;
    }

    public void setIsPhoneDualSim(String isPhoneDualSim) {
        this.isPhoneDualSim = isPhoneDualSim;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public void setNetworkTypeWhenWifi(String networkTypeWhenWifi) {
        this.networkTypeWhenWifi = networkTypeWhenWifi;
    }

    public void setBssid(String bssid) {
        this.bssid = bssid;
    }

    public void setWifiName(String wifiName) {
        this.wifiName = wifiName;
    }

    public void setRssiWifi(Integer rssiWifi) {
        this.rssiWifi = rssiWifi;
    }

    public void setAvgLinkSpeed(String avgLinkSpeed) {
        this.avgLinkSpeed = avgLinkSpeed;
    }

    public void setSnrWifi(Integer snrWifi) {
        this.snrWifi = snrWifi;
    }

    public void setWifiConnected(String wifiConnected) {
        this.wifiConnected = wifiConnected;
    }

    public void setNeighbourInfo(String neighbourInfo) {
        this.neighbourInfo = neighbourInfo;
    }
}
