/*
 * Holds one set of device and radio readings as plain strings, filled field by field through
 * setters and read back through matching getters. No constructor is declared, so every field
 * starts null and stays null until its setter runs. Nothing is parsed, converted or validated, so
 * callers get back exactly the string they stored. toString gives a readable dump of most of the
 * fields for logging.
 */
package com.welvador.ixnelin.holders;

public class MifiParams {

    /**
     * Every field keeps the caller's raw text, so numeric readings keep whatever units and
     * formatting the producer used.
     */
    private String ulFrequency;
    private String ulBandWidth;
    private String ulEARFCN;
    private String dlFrequency;
    private String dlBandwidth;
    private String dlEARFCN;
    private String band_mifi;
    private String operationMode;
    private String plmn;
    private String cellId;
    private String pci;
    private String ecgi;
    private String rsrp;
    private String rsrq;
    private String sinr;
    private String rssi;
    private String login;
    private String timeout;
    /**
     * This field, eNodeBMifi and DeviceType are stored and exposed but left out of toString.
     */
    private String cgiMifi;
    private String eNodeBMifi;
    /**
     * The capitalised name means the setter below assigns it without this, since its lowercase
     * parameter deviceType does not shadow it.
     */
    private String DeviceType;

    @Override
    public String toString() {
        // Fields are listed in declaration order through timeout, each quoted; unset fields print
        // as the text null. For example, with only pci set to "12" the output starts
        // MifiParams{ulFrequency='null' and later contains pci='12'.
        return "MifiParams{" +
                "ulFrequency='" + ulFrequency + '\'' +
                ", ulBandWidth='" + ulBandWidth + '\'' +
                ", ulEARFCN='" + ulEARFCN + '\'' +
                ", dlFrequency='" + dlFrequency + '\'' +
                ", dlBandwidth='" + dlBandwidth + '\'' +
                ", dlEARFCN='" + dlEARFCN + '\'' +
                ", band_mifi='" + band_mifi + '\'' +
                ", operationMode='" + operationMode + '\'' +
                ", plmn='" + plmn + '\'' +
                ", cellId='" + cellId + '\'' +
                ", pci='" + pci + '\'' +
                ", ecgi='" + ecgi + '\'' +
                ", rsrp='" + rsrp + '\'' +
                ", rsrq='" + rsrq + '\'' +
                ", sinr='" + sinr + '\'' +
                ", rssi='" + rssi + '\'' +
                ", login='" + login + '\'' +
                ", timeout='" + timeout + '\'' +
                '}';
    }

    public String getBand_mifi() {
        return band_mifi;
    }

    public String getCellId() {
        return cellId;
    }

    public String getCgiMifi() {
        return cgiMifi;
    }

    public String getDeviceType() {
        return DeviceType;
    }

    public String getDlBandwidth() {
        return dlBandwidth;
    }

    public String getDlEARFCN() {
        return dlEARFCN;
    }

    public String getDlFrequency() {
        return dlFrequency;
    }

    public String getEcgi() {
        return ecgi;
    }

    public String getLogin() {
        return login;
    }

    public String getOperationMode() {
        return operationMode;
    }

    public String getPci() {
        return pci;
    }

    public String getPlmn() {
        return plmn;
    }

    public String getRsrp() {
        return rsrp;
    }

    public String getRsrq() {
        return rsrq;
    }

    public String getRssi() {
        return rssi;
    }

    public String getSinr() {
        return sinr;
    }

    public String getTimeout() {
        return timeout;
    }

    public String getUlBandWidth() {
        return ulBandWidth;
    }

    public String getUlEARFCN() {
        return ulEARFCN;
    }

    public String getUlFrequency() {
        return ulFrequency;
    }

    /**
     * Callers must use this exact spelling, with a lowercase e after get, and the matching
     * seteNodeBMifi.
     */
    public String geteNodeBMifi() {
        return eNodeBMifi;
    }

    public void setBand_mifi(String band_mifi) {
        this.band_mifi = band_mifi;
    }

    public void setCellId(String cellId) {
        this.cellId = cellId;
    }

    public void setCgiMifi(String cgiMifi) {
        this.cgiMifi = cgiMifi;
    }

    public void setDeviceType(String deviceType) {
        // Overwrites any earlier value; passing null clears it back to the unset state.
        DeviceType = deviceType;
    }

    public void setDlBandwidth(String dlBandwidth) {
        this.dlBandwidth = dlBandwidth;
    }

    public void setDlEARFCN(String dlEARFCN) {
        this.dlEARFCN = dlEARFCN;
    }

    public void setDlFrequency(String dlFrequency) {
        this.dlFrequency = dlFrequency;
    }

    public void setEcgi(String ecgi) {
        this.ecgi = ecgi;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public void setOperationMode(String operationMode) {
        this.operationMode = operationMode;
    }

    public void setPci(String pci) {
        this.pci = pci;
    }

    public void setPlmn(String plmn) {
        this.plmn = plmn;
    }

    public void setRsrp(String rsrp) {
        this.rsrp = rsrp;
    }

    public void setRsrq(String rsrq) {
        this.rsrq = rsrq;
    }

    public void setRssi(String rssi) {
        this.rssi = rssi;
    }

    public void setSinr(String sinr) {
        this.sinr = sinr;
    }

    public void setTimeout(String timeout) {
        this.timeout = timeout;
    }

    public void setUlBandWidth(String ulBandWidth) {
        this.ulBandWidth = ulBandWidth;
    }

    public void setUlEARFCN(String ulEARFCN) {
        this.ulEARFCN = ulEARFCN;
    }

    public void setUlFrequency(String ulFrequency) {
        this.ulFrequency = ulFrequency;
    }

    public void seteNodeBMifi(String eNodeBMifi) {
        this.eNodeBMifi = eNodeBMifi;
    }
}
