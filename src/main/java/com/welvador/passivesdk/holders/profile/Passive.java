package com.welvador.passivesdk.holders.profile;

/**
 * The passive section of the server profile (Gson): which KPIs go into the CSV. A KPI that the
 * profile does not name stays enabled; the profile applies to one operator and network type.
 */
public class Passive {
    private String operatorName;
    private String networkType;
    private boolean accuracyEnabled = true;
    private boolean addressEnabled = true;
    private boolean altitudeEnabled = true;
    private boolean appVersionEnabled = true;
    private boolean arfcnEnabled = true;
    private boolean bandEnabled = true;
    private boolean bandwidthEnabled = true;
    private boolean batteryHealthEnabled = true;
    private boolean batteryLevelEnabled = true;
    private boolean batteryPercentEnabled = true;
    private boolean batteryStatusEnabled = true;
    private boolean batteryTemperatureEnabled = true;
    private boolean batteryVoltageEnabled = true;
    private boolean buildTypeEnabled = true;
    private boolean callDetailsEnabled = true;
    private boolean callDurationEnabled = true;
    private boolean callTypeEnabled = true;
    private boolean cellIdentityEnabled = true;
    private boolean chargerConnectedEnabled = true;
    private boolean connectionTypeEnabled = true;
    private boolean cqiEnabled = true;
    private boolean dataConnectionEnabled = true;
    private boolean dataPlanEnabled = true;
    private boolean dataSimSlotEnabled = true;
    private boolean dataStateEnabled = true;
    private boolean deviceBrandEnabled = true;
    private boolean deviceIdEnabled = true;
    private boolean deviceLanguageEnabled = true;
    private boolean deviceManufacturerEnabled = true;
    private boolean deviceModelEnabled = true;
    private boolean deviceSerialEnabled = true;
    private boolean deviceStateEnabled = true;
    private boolean deviceVersionEnabled = true;
    private boolean earfcnEnabled = true;
    private boolean ecnoEnabled = true;
    private boolean enbIdEnabled = true;
    private boolean eventEnabled = true;
    private boolean gpsStatusEnabled = true;
    private boolean imsiEnabled = true;
    private boolean indoorOutdoorEnabled = true;
    private boolean lacEnabled = true;
    private boolean locationEnabled = true;
    private boolean mifiEnabled = true;
    private boolean neighbourJsonEnabled = true;
    private boolean networkLabelEnabled = true;
    private boolean networkModeEnabled = true;
    private boolean networkNameEnabled = true;
    private boolean networkSubTypeEnabled = true;
    private boolean nrBandEnabled = true;
    private boolean nrBandwidthEnabled = true;
    private boolean nrCellIdEnabled = true;
    private boolean operatorCodeEnabled = true;
    private boolean operatorNameEnabled = true;
    private boolean osNameEnabled = true;
    private boolean osVersionEnabled = true;
    private boolean pciEnabled = true;
    private boolean primarySignalEnabled = true;
    private boolean profileIdEnabled = true;
    private boolean profileStatusEnabled = true;
    private boolean pscEnabled = true;
    private boolean registrationEnabled = true;
    private boolean roamingEnabled = true;
    private boolean rscpEnabled = true;
    private boolean rsrpEnabled = true;
    private boolean rsrqEnabled = true;
    private boolean rssiEnabled = true;
    private boolean rxLevelEnabled = true;
    private boolean rxQualityEnabled = true;
    private boolean sdkBuildEnabled = true;
    private boolean sdkVersionEnabled = true;
    private boolean secondSimSlotEnabled = true;
    private boolean secondarySignalEnabled = true;
    private boolean sim2Enabled = true;
    private boolean simSlotEnabled = true;
    private boolean simTypeEnabled = true;
    private boolean sinrEnabled = true;
    private boolean storageInfoEnabled = true;
    private boolean tacEnabled = true;
    private boolean timestampEnabled = true;
    private boolean volteEnabled = true;
    private boolean wifiBssidEnabled = true;
    private boolean wifiChannelEnabled = true;
    private boolean wifiFrequencyEnabled = true;
    private boolean wifiLinkSpeedEnabled = true;
    private boolean wifiScanListEnabled = true;
    private boolean wifiSsidEnabled = true;

    public String getOperatorName() {
        return operatorName;
    }

    public String getNetworkType() {
        return networkType;
    }

    public boolean isAccuracyEnabled() {
        return accuracyEnabled;
    }

    public boolean isAddressEnabled() {
        return addressEnabled;
    }

    public boolean isAltitudeEnabled() {
        return altitudeEnabled;
    }

    public boolean isAppVersionEnabled() {
        return appVersionEnabled;
    }

    public boolean isArfcnEnabled() {
        return arfcnEnabled;
    }

    public boolean isBandEnabled() {
        return bandEnabled;
    }

    public boolean isBandwidthEnabled() {
        return bandwidthEnabled;
    }

    public boolean isBatteryHealthEnabled() {
        return batteryHealthEnabled;
    }

    public boolean isBatteryLevelEnabled() {
        return batteryLevelEnabled;
    }

    public boolean isBatteryPercentEnabled() {
        return batteryPercentEnabled;
    }

    public boolean isBatteryStatusEnabled() {
        return batteryStatusEnabled;
    }

    public boolean isBatteryTemperatureEnabled() {
        return batteryTemperatureEnabled;
    }

    public boolean isBatteryVoltageEnabled() {
        return batteryVoltageEnabled;
    }

    public boolean isBuildTypeEnabled() {
        return buildTypeEnabled;
    }

    public boolean isCallDetailsEnabled() {
        return callDetailsEnabled;
    }

    public boolean isCallDurationEnabled() {
        return callDurationEnabled;
    }

    public boolean isCallTypeEnabled() {
        return callTypeEnabled;
    }

    public boolean isCellIdentityEnabled() {
        return cellIdentityEnabled;
    }

    public boolean isChargerConnectedEnabled() {
        return chargerConnectedEnabled;
    }

    public boolean isConnectionTypeEnabled() {
        return connectionTypeEnabled;
    }

    public boolean isCqiEnabled() {
        return cqiEnabled;
    }

    public boolean isDataConnectionEnabled() {
        return dataConnectionEnabled;
    }

    public boolean isDataPlanEnabled() {
        return dataPlanEnabled;
    }

    public boolean isDataSimSlotEnabled() {
        return dataSimSlotEnabled;
    }

    public boolean isDataStateEnabled() {
        return dataStateEnabled;
    }

    public boolean isDeviceBrandEnabled() {
        return deviceBrandEnabled;
    }

    public boolean isDeviceIdEnabled() {
        return deviceIdEnabled;
    }

    public boolean isDeviceLanguageEnabled() {
        return deviceLanguageEnabled;
    }

    public boolean isDeviceManufacturerEnabled() {
        return deviceManufacturerEnabled;
    }

    public boolean isDeviceModelEnabled() {
        return deviceModelEnabled;
    }

    public boolean isDeviceSerialEnabled() {
        return deviceSerialEnabled;
    }

    public boolean isDeviceStateEnabled() {
        return deviceStateEnabled;
    }

    public boolean isDeviceVersionEnabled() {
        return deviceVersionEnabled;
    }

    public boolean isEarfcnEnabled() {
        return earfcnEnabled;
    }

    public boolean isEcnoEnabled() {
        return ecnoEnabled;
    }

    public boolean isEnbIdEnabled() {
        return enbIdEnabled;
    }

    public boolean isEventEnabled() {
        return eventEnabled;
    }

    public boolean isGpsStatusEnabled() {
        return gpsStatusEnabled;
    }

    public boolean isImsiEnabled() {
        return imsiEnabled;
    }

    public boolean isIndoorOutdoorEnabled() {
        return indoorOutdoorEnabled;
    }

    public boolean isLacEnabled() {
        return lacEnabled;
    }

    public boolean isLocationEnabled() {
        return locationEnabled;
    }

    public boolean isMifiEnabled() {
        return mifiEnabled;
    }

    public boolean isNeighbourJsonEnabled() {
        return neighbourJsonEnabled;
    }

    public boolean isNetworkLabelEnabled() {
        return networkLabelEnabled;
    }

    public boolean isNetworkModeEnabled() {
        return networkModeEnabled;
    }

    public boolean isNetworkNameEnabled() {
        return networkNameEnabled;
    }

    public boolean isNetworkSubTypeEnabled() {
        return networkSubTypeEnabled;
    }

    public boolean isNrBandEnabled() {
        return nrBandEnabled;
    }

    public boolean isNrBandwidthEnabled() {
        return nrBandwidthEnabled;
    }

    public boolean isNrCellIdEnabled() {
        return nrCellIdEnabled;
    }

    public boolean isOperatorCodeEnabled() {
        return operatorCodeEnabled;
    }

    public boolean isOperatorNameEnabled() {
        return operatorNameEnabled;
    }

    public boolean isOsNameEnabled() {
        return osNameEnabled;
    }

    public boolean isOsVersionEnabled() {
        return osVersionEnabled;
    }

    public boolean isPciEnabled() {
        return pciEnabled;
    }

    public boolean isPrimarySignalEnabled() {
        return primarySignalEnabled;
    }

    public boolean isProfileIdEnabled() {
        return profileIdEnabled;
    }

    public boolean isProfileStatusEnabled() {
        return profileStatusEnabled;
    }

    public boolean isPscEnabled() {
        return pscEnabled;
    }

    public boolean isRegistrationEnabled() {
        return registrationEnabled;
    }

    public boolean isRoamingEnabled() {
        return roamingEnabled;
    }

    public boolean isRscpEnabled() {
        return rscpEnabled;
    }

    public boolean isRsrpEnabled() {
        return rsrpEnabled;
    }

    public boolean isRsrqEnabled() {
        return rsrqEnabled;
    }

    public boolean isRssiEnabled() {
        return rssiEnabled;
    }

    public boolean isRxLevelEnabled() {
        return rxLevelEnabled;
    }

    public boolean isRxQualityEnabled() {
        return rxQualityEnabled;
    }

    public boolean isSdkBuildEnabled() {
        return sdkBuildEnabled;
    }

    public boolean isSdkVersionEnabled() {
        return sdkVersionEnabled;
    }

    public boolean isSecondSimSlotEnabled() {
        return secondSimSlotEnabled;
    }

    public boolean isSecondarySignalEnabled() {
        return secondarySignalEnabled;
    }

    public boolean isSim2Enabled() {
        return sim2Enabled;
    }

    public boolean isSimSlotEnabled() {
        return simSlotEnabled;
    }

    public boolean isSimTypeEnabled() {
        return simTypeEnabled;
    }

    public boolean isSinrEnabled() {
        return sinrEnabled;
    }

    public boolean isStorageInfoEnabled() {
        return storageInfoEnabled;
    }

    public boolean isTacEnabled() {
        return tacEnabled;
    }

    public boolean isTimestampEnabled() {
        return timestampEnabled;
    }

    public boolean isVolteEnabled() {
        return volteEnabled;
    }

    public boolean isWifiBssidEnabled() {
        return wifiBssidEnabled;
    }

    public boolean isWifiChannelEnabled() {
        return wifiChannelEnabled;
    }

    public boolean isWifiFrequencyEnabled() {
        return wifiFrequencyEnabled;
    }

    public boolean isWifiLinkSpeedEnabled() {
        return wifiLinkSpeedEnabled;
    }

    public boolean isWifiScanListEnabled() {
        return wifiScanListEnabled;
    }

    public boolean isWifiSsidEnabled() {
        return wifiSsidEnabled;
    }
}
