/*
 * Carries a device's registration data: hardware and subscriber ids, OS, make and model, app and
 * SDK versions, push key, operator, pseudo id and a nested APKDetail. Fields are written only
 * through setters, which store the given reference without checks, and are read back only through
 * toString, so the text form is the only view of a filled object.
 */
package com.welvador.nvcore.bean.deviceregistration;

public class DeviceRegistration
{
    private String imei;
    private String imsi;
    private String deviceOS;
    private String make;
    private String model;
    /**
     * No setter writes this field, so it stays null and always prints as deviceID='null'.
     */
    private String deviceID;
    private String appVersion;
    private String clientName;
    private String fcmKey;
    /**
     * Like deviceID, no setter exists, so toString always shows nvVersion='null'.
     */
    private String nvVersion;
    private String operatorName;
    /**
     * Printed through APKDetail.toString when set, or as the bare word null when not.
     */
    private APKDetail apkDetail;
    private String sdkAppVersion;
    private String appName;
    private String pseudoId;

    public void setAppName(String appName) {
        this.appName = appName;
    }
    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }
    public void setClientName(String clientName) {
        this.clientName = clientName;
    }
    public void setDeviceOS(String deviceOS) {
        this.deviceOS = deviceOS;
    }
    public void setFcmKey(String fcmKey) {
        this.fcmKey = fcmKey;
    }
    public void setImei(String imei) {
        this.imei = imei;
    }
    public void setImsi(String imsi) {
        this.imsi = imsi;

    }
    public void setMake(String make) {
        this.make = make;
    }
    public void setModel(String model) {
        this.model = model;
    }
    public void setOperatorName(String operatorName) {this.operatorName = operatorName;}
    public void setApkDetail(APKDetail apkDetail) {
        this.apkDetail = apkDetail;
    }
    public void setSdkAppVersion(String sdkAppVersion) {
        this.sdkAppVersion = sdkAppVersion;
    }
    public void setPseudoId(String pseudoId) { this.pseudoId = pseudoId;}

    @Override
    public String toString() {
        // The first eleven String fields are printed inside single quotes, while apkDetail and the
        // last four are not. For example, an unset imei prints as imei='null' but an unset appName
        // prints as appName=null.
        return "DeviceRegistration{" +
                "imei='" + imei + '\'' +
                ", imsi='" + imsi + '\'' +
                ", deviceOS='" + deviceOS + '\'' +
                ", make='" + make + '\'' +
                ", model='" + model + '\'' +
                ", deviceID='" + deviceID + '\'' +
                ", appVersion='" + appVersion + '\'' +
                ", clientName='" + clientName + '\'' +
                ", fcmKey='" + fcmKey + '\'' +
                ", nvVersion='" + nvVersion + '\'' +
                ", operatorName='" + operatorName + '\'' +
                ", apkDetail=" + apkDetail +
                ", sdkAppVersion=" + sdkAppVersion +
                ", appName=" + appName +
                ", pseudoId=" + pseudoId +
                '}';
    }
}
