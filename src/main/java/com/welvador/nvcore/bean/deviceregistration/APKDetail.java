/*
 * Holds the OS, id and version name of one APK. It is filled only through setters and read back
 * only through toString, which DeviceRegistration.toString embeds in its own text.
 */
package com.welvador.nvcore.bean.deviceregistration;

public class APKDetail {

    private String apkOS;
    private String apkId;
    private String versionName;

    @Override
    public String toString() {
        return "APKDetail{" +
                "apkOS='" + apkOS + '\'' +
                ", apkId='" + apkId + '\'' +
                ", versionName='" + versionName + '\'' +
                '}';
    }

    public void setApkOS(String apkOS) {
        this.apkOS = apkOS;
    }

    public void setApkId(String apkId) {
        this.apkId = apkId;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }
}
