/*
 * Carries one snapshot of device, SIM and system details as mutable fields, filled through setters
 * and read through getters that return the stored reference. Nothing validates or converts values:
 * most are strings, some flags are boxed so null can mean not set, and a few are primitives that
 * default to false. Four clear methods set a field to null instead of storing their argument. A
 * block of alias getters exposes existing fields under other names, or returns a constant null.
 * toString renders every field as one line of text.
 */
package com.welvador.nvcore.bean;

import java.util.List;

 public  class DeviceParams {
    private String make;
    private String model;
    private String versionName;
    private String moduleName;
    private String deviceOS;
    private String basebandVersion;
    /**
     * Stored as the caller's list reference; toString prints it through List.toString, so a null
     * list shows as cpuAndMemoryUsage=null and an empty one as [].
     */
    private List<String> cpuAndMemoryUsage;
    private String buildNumber;
    private String isdualSimCardReady;
    /**
     * Boxed so it has three states: null when setIsEnterprise was never called or was passed null,
     * otherwise true or false.
     */
    private Boolean isEnterprise;
    private String deviceSerialNo;
    private String deviceChipSet;
    private String isFlightMode;
    private String macAdress;
    private String dataConsumedByUser;
    private String cpuUsage;
    private String memoryUsage;
    private Boolean isVoLTE;
    private String baroMeterDetail;
    private String bluetoothArrayList;
    private Boolean gpsEnabled;
    /**
     * Primitive boolean, so an unset instance reports false rather than unknown;
     * setIsAutoDateTimeEnable and isAutoDateTimeEnable are its accessors.
     */
    private boolean isAutoDateTimeEnable;
    private String dataUsageList;
    private String mobileNumber;
    private String socModel;
    private String coreArchitecture;
    private String fingurePrint;
    private String androidId;
    private String simtype2G3G;
    private String simtype2G3GSim2;
    /**
     * Kept apart from capturedDateAndTimeMifi; each has its own setter and nothing here keeps the
     * two in step.
     */
    private Long capturedOnMifi;
    private String capturedDateAndTimeMifi;
    /**
     * Boxed Integer, so it stays null until setSdkversionCode is called.
     */
    private Integer sdkversionCode;
    private String pseudoUniqueId;
    private String deviceUpTime;
    private String appsDataUsage;
    private String currentAPN;
    private String iccidSim1;
    private String iccidSim2;
    private String screenState;
    private String wifiState;
    private String mobilityState;
    private String identifier;
    private String identifierSim2;
    private String imeiSim1;
    private String imeiSim2;
    /**
     * Primitive boolean, so it prints as false in toString unless it is assigned.
     */
    private boolean hasCarrierPrivilges;
    private Long shutdownTime;
    private Boolean isLocationPermissionAllowAllTheTime;

    public void setCapturedOnMifi(Long capturedOnMifi) {
        this.capturedOnMifi =capturedOnMifi;
    }

    /**
     * Accepts null, which leaves getIsEnterprise returning null rather than false.
     */
    public void setIsEnterprise(Boolean isEnterprise){
        this.isEnterprise = isEnterprise;
    }

    public String getBasebandVersion() {
        return basebandVersion;
    }

    public String getBuildNumber() {
        return buildNumber;
    }

    public String getCapturedDateAndTimeMifi() {
        return capturedDateAndTimeMifi;
    }

    public Long getCapturedOnMifi() {
        return capturedOnMifi;
    }

    public String getCoreArchitecture() {
        return coreArchitecture;
    }

    public void setDeviceChipSet(String deviceChipSet) {
        this.deviceChipSet = deviceChipSet;
    }

    public void setDeviceOS(String deviceOS) {
        this.deviceOS = deviceOS;
    }

    public String getDeviceChipSet() {
        return deviceChipSet;
    }

    public String getDeviceOS() {
        return deviceOS;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    /**
     * Always sets identifierSim2 to null; the argument is never read, so passing a value does not
     * store it.
     */
    public void clearIdentifierSim2(String identifierSim2) {
        this.identifierSim2 = null;
    }

    /**
     * Always sets imeiSim1 to null, whatever is passed in.
     */
    public void clearImeiSim1(String imeiSim1) {
        this.imeiSim1 = null;
    }

    /**
     * Always sets imeiSim2 to null, whatever is passed in.
     */
    public void clearImeiSim2(String imeiSim2) {
        this.imeiSim2 = null;
    }


    public void setIsdualSimCardReady(String isdualSimCardReady) {
        this.isdualSimCardReady = isdualSimCardReady;
    }

    public String getIsdualSimCardReady() {
        return isdualSimCardReady;
    }

    public String getMake() {
        return make;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes and boxed, primitive or List fields are not,
        // so a null String prints as make='null' while a null Boolean prints as isEnterprise=null;
        // a fresh instance starts "DeviceParams{make='null', model='null', ...".
        return "DeviceParams{" +
                "make='" + make + '\'' +
                ", model='" + model + '\'' +
                ", versionName='" + versionName + '\'' +
                ", moduleName='" + moduleName + '\'' +
                ", deviceOS='" + deviceOS + '\'' +
                ", basebandVersion='" + basebandVersion + '\'' +
                ", cpuAndMemoryUsage=" + cpuAndMemoryUsage +
                ", buildNumber='" + buildNumber + '\'' +
                ", isdualSimCardReady='" + isdualSimCardReady + '\'' +
                ", isEnterprise=" + isEnterprise +
                ", deviceSerialNo='" + deviceSerialNo + '\'' +
                ", deviceChipSet='" + deviceChipSet + '\'' +
                ", isFlightMode='" + isFlightMode + '\'' +
                ", macAdress='" + macAdress + '\'' +
                ", dataConsumedByUser='" + dataConsumedByUser + '\'' +
                ", cpuUsage='" + cpuUsage + '\'' +
                ", memoryUsage='" + memoryUsage + '\'' +
                ", isVoLTE=" + isVoLTE +
                ", baroMeterDetail='" + baroMeterDetail + '\'' +
                ", bluetoothArrayList='" + bluetoothArrayList + '\'' +
                ", gpsEnabled=" + gpsEnabled +
                ", isAutoDateTimeEnable=" + isAutoDateTimeEnable +
                ", dataUsageList='" + dataUsageList + '\'' +
                ", mobileNumber='" + mobileNumber + '\'' +
                ", socModel='" + socModel + '\'' +
                ", coreArchitecture='" + coreArchitecture + '\'' +
                ", fingurePrint='" + fingurePrint + '\'' +
                ", androidId='" + androidId + '\'' +
                ", simtype2G3G='" + simtype2G3G + '\'' +
                ", simtype2G3GSim2='" + simtype2G3GSim2 + '\'' +
                ", capturedOnMifi=" + capturedOnMifi +
                ", capturedDateAndTimeMifi='" + capturedDateAndTimeMifi + '\'' +
                ", sdkversionCode=" + sdkversionCode +
                ", pseudoUniqueId='" + pseudoUniqueId + '\'' +
                ", deviceUpTime='" + deviceUpTime + '\'' +
                ", appsDataUsage='" + appsDataUsage + '\'' +
                ", currentAPN='" + currentAPN + '\'' +
                ", iccidSim1='" + iccidSim1 + '\'' +
                ", iccidSim2='" + iccidSim2 + '\'' +
                ", screenState='" + screenState + '\'' +
                ", wifiState='" + wifiState + '\'' +
                ", mobilityState='" + mobilityState + '\'' +
                ", identifier='" + identifier + '\'' +
                ", identifierSim2='" + identifierSim2 + '\'' +
                ", imeiSim1='" + imeiSim1 + '\'' +
                ", imeiSim2='" + imeiSim2 + '\'' +
                ", hasCarrierPrivilges=" + hasCarrierPrivilges +
                ", shutdownTime=" + shutdownTime +
                ", isLocationPermissionAllowAllTheTime=" + isLocationPermissionAllowAllTheTime +
                '}';
    }

    public String getModel() {
        return model;
    }

    public void setSimtype2G3G(String simtype2G3G) {
        this.simtype2G3G = simtype2G3G;
    }

    public void setSimtype2G3GSim2(String simtype2G3GSim2) {
        this.simtype2G3GSim2 = simtype2G3GSim2;
    }

    public String getSimtype2G3G() {
        return simtype2G3G;
    }

    public String getSimtype2G3GSim2() {
        return simtype2G3GSim2;
    }

    public void setSdkversionCode(Integer sdkversionCode) {
        this.sdkversionCode = sdkversionCode;
    }

    public String getBaroMeterDetail() {
        return baroMeterDetail;
    }

    public void setBasebandVersion(String basebandVersion) {
        this.basebandVersion = basebandVersion;
    }

    public void setBuildNumber(String buildNumber) {
        this.buildNumber = buildNumber;
    }

    public void setCapturedDateAndTimeMifi(String capturedDateAndTimeMifi) {
        this.capturedDateAndTimeMifi = capturedDateAndTimeMifi;
    }

    public void setCoreArchitecture(String coreArchitecture) {
        this.coreArchitecture = coreArchitecture;
    }

    public void setCurrentAPN(String currentAPN) {
        this.currentAPN = currentAPN;
    }

    public String getCpuUsage() {
        return cpuUsage;
    }

    public String getDataUsageList() {
        return dataUsageList;
    }

    public void setFingurePrint(String fingurePrint) {
        this.fingurePrint = fingurePrint;
    }

    public void setIsFlightMode(String isFlightMode) {
        this.isFlightMode = isFlightMode;
    }

    public String getDeviceSerialNo() {
        return deviceSerialNo;
    }

    public String getFingurePrint() {
        return fingurePrint;
    }

    public Boolean getGpsEnabled() {
        return gpsEnabled;
    }

    public String getIdentifier() {
        return identifier;
    }

    public Boolean getIsEnterprise() {
        return isEnterprise;
    }

    public void setMacAdress(String macAdress) {
        this.macAdress = macAdress;
    }

    public void setMake(String make) {
        this.make = make;
    }

    public String getMemoryUsage() {
        return memoryUsage;
    }


    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public void setPseudoUniqueId(String pseudoUniqueId) {
        this.pseudoUniqueId = pseudoUniqueId;
    }

    public String getModuleName() {
        return moduleName;
    }

    public String getPseudoUniqueId() {
        return pseudoUniqueId;
    }

    public void setSocModel(String socModel) {
        this.socModel = socModel;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setGpsEnabled(Boolean gpsEnabled) {
        this.gpsEnabled = gpsEnabled;
    }

    public void setBaroMeterDetail(String baroMeterDetail) {
        this.baroMeterDetail = baroMeterDetail;
    }

    /**
     * Always sets isVoLTE to null; the Boolean argument is ignored, so afterwards getIsVoLTE and
     * the toString output show null.
     */
    public void clearIsVoLTE(Boolean isVoLTE) {
        this.isVoLTE = null;
    }

    /**
     * The parameter name differs from the field, so the assignment writes the field without
     * needing a this qualifier.
     */
    public void setIsAutoDateTimeEnable(boolean autoDateTimeEnable) {
        isAutoDateTimeEnable = autoDateTimeEnable;
    }

    public String getAndroidId() {
        return androidId;
    }

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    public String getVersionName() {
        return versionName;
    }

    /**
     * Returns the boxed value, which is null after clearIsVoLTE or if nothing assigned it, so
     * unboxing it needs a null check first.
     */
    public Boolean getIsVoLTE() {
        return isVoLTE;
    }

    public boolean isAutoDateTimeEnable() {
        return isAutoDateTimeEnable;
    }

    public String getIsFlightMode() {
        return isFlightMode;
    }

    public String getSocModel() {
        return socModel;
    }

    // The names the passive CSV writer reads; null where nothing captures the value.
    public String getDeviceModel() { return model; }
    /**
     * Returns the same make value as getMake, so setMake changes both.
     */
    public String getDeviceManufacturer() { return make; }
    public String getDeviceSerial() { return deviceSerialNo; }
    /**
     * Returns buildNumber, the same value as getBuildNumber.
     */
    public String getDeviceVersion() { return buildNumber; }
    /**
     * Returns deviceOS, the same value as getDeviceOS and setDeviceOS.
     */
    public String getOsVersion() { return deviceOS; }
    /**
     * Returns the identifier stored by setIdentifier, the same value that getIdentifier returns.
     */
    public String getImsi() { return identifier; }
    /**
     * Returns memoryUsage, the same value as getMemoryUsage.
     */
    public String getStorageInfo() { return memoryUsage; }
    /**
     * Returns the first SIM type set by setSimtype2G3G, the same value as getSimtype2G3G.
     */
    public String getDeviceSimType() { return simtype2G3G; }
    /**
     * Returns the second SIM type set by setSimtype2G3GSim2.
     */
    public String getDeviceSimTypeSim2() { return simtype2G3GSim2; }
    /**
     * Returns the isFlightMode string, the same value that setIsFlightMode stored.
     */
    public String getDeviceState() { return isFlightMode; }
    /**
     * Returns versionName, the same value as getVersionName.
     */
    public String getAppVersion() { return versionName; }
    /**
     * Same boxed value as getGpsEnabled; it is null until setGpsEnabled is called, so unboxing it
     * needs a null check.
     */
    public Boolean isGpsEnabled() { return gpsEnabled; }
    /**
     * Declared as a boxed Boolean, so a caller that unboxes this constant null gets a
     * NullPointerException.
     */
    public Boolean isRoaming() { return null; }
    public Long getTimestamp() { return null; }
    /**
     * This always returns null on a DeviceParams; BatteryParams.getBatteryLevel reads a separate
     * field on its own object.
     */
    public Integer getBatteryLevel() { return null; }
    public String getDeviceBrand() { return null; }
    public String getOsName() { return null; }
    public String getSdkBuild() { return null; }
    public String getRegistration() { return null; }
    public String getDataState() { return null; }
    public String getDataConnection() { return null; }
    public String getAddress() { return null; }
    public String getDeviceLanguage() { return null; }
    public String getDataPlan() { return null; }
    public String getBuildType() { return null; }
    public String getNetworkMode() { return null; }
    public String getMifiCellIdentity() { return null; }
    public String getMifiDetail() { return null; }
    public String getDataSimSlot() { return null; }
}
