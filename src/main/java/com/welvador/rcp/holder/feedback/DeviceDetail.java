package com.welvador.rcp.holder.feedback;

/**
 * Device, battery and location accuracy values of an RcpFeedback.
 */
public class DeviceDetail {
    private String androidId;
    private String baseband;
    private String buildNumber;
    private String coreArchitecture;
    private String chipset;
    private String deviceOS;
    private String serialNumber;
    private String fingerprint;
    private Boolean gpsEnabled;
    private boolean autoDateTimeEnabled;
    private Boolean enterprise;
    private String make;
    private String model;
    private String versionName;
    private String socModel;
    private boolean phoneDualSim;
    private String osType;
    private String sdkVersion;
    private String batteryLevel;
    private String chargerConnected;
    private String temperature;
    private String voltage;
    private Float locationAccuracy;
    private Double locationAltitude;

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

    public void setFingerprint(String fingerprint) {
        this.fingerprint = fingerprint;
    }

    public void setGpsEnabled(Boolean gpsEnabled) {
        this.gpsEnabled = gpsEnabled;
    }

    public void setAutoDateTimeEnabled(boolean autoDateTimeEnabled) {
        this.autoDateTimeEnabled = autoDateTimeEnabled;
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

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setSocModel(String socModel) {
        this.socModel = socModel;
    }

    public void setPhoneDualSim(boolean phoneDualSim) {
        this.phoneDualSim = phoneDualSim;
    }

    public void setOsType(String osType) {
        this.osType = osType;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public void setBatteryLevel(String batteryLevel) {
        this.batteryLevel = batteryLevel;
    }

    public void setChargerConnected(String chargerConnected) {
        this.chargerConnected = chargerConnected;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public void setVoltage(String voltage) {
        this.voltage = voltage;
    }

    public void setLocationAccuracy(Float locationAccuracy) {
        this.locationAccuracy = locationAccuracy;
    }

    public void setLocationAltitude(Double locationAltitude) {
        this.locationAltitude = locationAltitude;
    }
}
