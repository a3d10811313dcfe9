/*
 * Plain mutable holder for one device profile: network codes (MCC, MNC, cell ID), device make,
 * model, ID and OS, location coordinates, app version and a module string. Values go in only
 * through the setters and come out only through toString. The class has no getters, validation or
 * equality, and every field starts null and stays null until it is set.
 */
package com.welvador.passivesdk.holders.profile;

public class ProfileHolder {

    private String appVersion;
    private Integer mcc;
    private Integer mnc;
    private Integer cellId;
    private String make;
    private String model;
    private String deviceId;
    private String os;

    private Double latitude;
    private Double longitude;
    private String module;

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setMcc(Integer mcc) {
        this.mcc = mcc;
    }

    public void setMnc(Integer mnc) {
        this.mnc = mnc;
    }

    public void setCellId(Integer cellId) {
        this.cellId = cellId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setMake(String make) {
        this.make = make;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public void setOs(String os) {
        this.os = os;
    }

    /**
     * Builds a single-line text dump of nine fields; appVersion and module are set but not written
     * here. Each value is wrapped in single quotes whatever its type, and an unset field prints as
     * the text null, for example MCC='null'.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("NvProfileHolder{");
        sb.append("MCC='").append(mcc).append('\'');
        sb.append(", mnc='").append(mnc).append('\'');
        sb.append(", cellId='").append(cellId).append('\'');
        sb.append(", make='").append(make).append('\'');
        sb.append(", model='").append(model).append('\'');
        sb.append(", deviceId='").append(deviceId).append('\'');

        sb.append(", os='").append(os).append('\'');
        sb.append(", latitude='").append(latitude).append('\'');
        sb.append(", longitude='").append(longitude).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
