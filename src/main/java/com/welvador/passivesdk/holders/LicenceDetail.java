/*
 * Holds one licence record for a device, with its expiry time and status and reason text.
 */
package com.welvador.passivesdk.holders;

public class LicenceDetail {
    private String deviceId;
    private String licenseId;
    private Long expiryTime;
    private String status;
    private String reason;

    public String getDeviceId() {
        return deviceId;
    }

    public String getLicenseId() {
        return licenseId;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Prints only deviceId, licenseId and expiryTime, so status and reason are left out, and
     * expiryTime has no getter.
     */
    @Override
    public String toString() {
        return "LicenceDetail{" +
                "deviceId='" + deviceId + '\'' +
                ", licenseId='" + licenseId + '\'' +
                ", expiryTime=" + expiryTime +
                '}';
    }

}
