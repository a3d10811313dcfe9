/*
 * Collects one report of cell identity, signal readings, location and device identifiers, filled
 * one field at a time through setters and read back only as text. Every numeric field is a boxed
 * type, so a value that was never set stays null instead of becoming zero. A caller sets whichever
 * values it has and then calls toString to render the whole record.
 */
package com.welvador.passivesdk.holders;

/**
 * Holder for customer care parameters.
 */
public class CustomerCareParamHolder {
    private String connectionType;
    private String band;
    private Integer mcc;
    private Integer mnc;
    private String networkType;
    private String operatorName;

    private String networkSubtype;
    private String simInfo;

    private Integer pci;
    private Integer cellId;
    private Integer tac;
    private Integer lac;
    private Integer psc;

    /**
     * Signal readings: which ones get set depends on what the caller measured, and the others
     * remain null.
     */
    private Integer rxLevel;
    private Integer rxquality;
    private Integer rsrp;
    private Integer rsrq;
    private Integer rssi;
    private Double sinr;
    private Integer rscp;
    private Integer ecNo;
    private Integer ecIo;

    /**
     * Position and device fields sit alongside the radio data so that one object describes a
     * complete report.
     */
    private Double latitude;
    private Double longitude;
    private String deviceId;
    private Integer pushNotificationId;
    private String locationReason;

    /**
     * Renders every field except simInfo, which setSimInfo stores but this method never prints.
     * Unset fields appear as null, so an unset mcc produces ", MCC=null". pushNotificationId is
     * wrapped in quotes even though it is an Integer, so a value of 7 prints as
     * pushNotificationId='7'.
     */
    @Override
    public String toString() {
        return "CustomerCareParamHolder{" +
                "connectionType='" + connectionType + '\'' +
                ", band='" + band + '\'' +
                ", MCC=" + mcc +
                ", mnc=" + mnc +
                ", networkType='" + networkType + '\'' +
                ", operatorName='" + operatorName + '\'' +
                ", networkSubtype='" + networkSubtype + '\'' +
                ", pci=" + pci +
                ", cellId=" + cellId +
                ", tac=" + tac +
                ", lac=" + lac +
                ", psc=" + psc +
                ", rxLevel=" + rxLevel +
                ", rxquality=" + rxquality +
                ", rsrp=" + rsrp +
                ", rsrq=" + rsrq +
                ", rssi=" + rssi +
                ", sinr=" + sinr +
                ", rscp=" + rscp +
                ", ecNo=" + ecNo +
                ", ecIo=" + ecIo +
                ", latitude=" + latitude +
                ", longitude=" + longitude +
                ", deviceId='" + deviceId + '\'' +
                ", pushNotificationId='" + pushNotificationId + '\'' +
                ", locationReason='" + locationReason + '\'' +
                '}';
    }

    public void setBand(String band) {
        this.band = band;
    }

    public void setEcIo(Integer ecIo) {
        this.ecIo = ecIo;
    }

    /**
     * simInfo has no getter and does not appear in toString.
     */
    public void setSimInfo(String simInfo) {
        this.simInfo = simInfo;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    public void setNetworkSubtype(String networkSubtype) {
        this.networkSubtype = networkSubtype;
    }

    public void setOperatorName(String operatorName) {
        this.operatorName = operatorName;
    }
    public void setLocationReason(String locationReason) {
        this.locationReason = locationReason;
    }
    public void setCellId(Integer cellId) {
        this.cellId = cellId;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }
    /**
     * sinr is the only Double among the signal readings; the other readings are Integer.
     */
    public void setSinr(Double sinr) {
        this.sinr = sinr;
    }
    public void setLac(Integer lac) {
        this.lac = lac;
    }
    public void setMcc(Integer mcc) {
        this.mcc = mcc;
    }

    /**
     * Latitude and longitude are set separately, so one can be null while the other holds a value.
     */
    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setEcNo(Integer ecNo) {
        this.ecNo = ecNo;
    }

    public void setMnc(Integer mnc) {
        this.mnc = mnc;
    }

    public void setPci(Integer pci) {
        this.pci = pci;
    }

    public void setPsc(Integer psc) {
        this.psc = psc;
    }

    public void setPushNotificationId(Integer pushNotificationId) {
        this.pushNotificationId = pushNotificationId;
    }

    public void setRscp(Integer rscp) {
        this.rscp = rscp;
    }

    public void setRsrp(Integer rsrp) {
        this.rsrp = rsrp;
    }

    public void setRsrq(Integer rsrq) {
        this.rsrq = rsrq;
    }

    public void setRssi(Integer rssi) {
        this.rssi = rssi;
    }

    public void setRxLevel(Integer rxLevel) {
        this.rxLevel = rxLevel;
    }

    public void setRxquality(Integer rxquality) {
        this.rxquality = rxquality;
    }

    public void setTac(Integer tac) {
        this.tac = tac;
    }
}
