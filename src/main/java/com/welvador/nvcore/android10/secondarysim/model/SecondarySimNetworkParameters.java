/*
 * Holds one mutable snapshot of network identity, cell, frequency, addressing and
 * connection-status values for a secondary SIM. Callers fill it through setters, read it through
 * getters, and only part of the fields have either. Most fields are boxed, so "not set" is null
 * rather than zero. The only derived value is getEnodeBId, which is computed from whatever cellId
 * holds at call time, so setCellId must run first for it to return anything but null. toString
 * renders the snapshot as one text line.
 */
package com.welvador.nvcore.android10.secondarysim.model;

public class SecondarySimNetworkParameters {
    /**
     * bandwidth is the one field that toString leaves out, so a value passed to setBandwidth does
     * not appear in the rendered text.
     */
    private Integer bandwidth;

    private String connectionType;
    private Integer band;
    private Integer mcc;
    private Integer mnc;
    private String networkType;
    private String operatorName;
    private String networkSubtype;
    private String mobileNumber;
    private Integer pci;
    private Integer cellId;
    private Integer tac;
    private Integer lac;
    private Integer psc;
    /**
     * Boxed fields like this Boolean start as null and stay null until set, which lets a reader
     * tell "not reported" apart from false or zero.
     */
    private Boolean isCellInfoLte;
    private String ipV4;
    private String ipV6;
    private Boolean isRoaming;
    private Integer earfcn;
    /**
     * uarfcn and ulEarfcn are Long while earfcn and arfcn are Integer, so they can hold values
     * beyond the int range.
     */
    private Long uarfcn;
    private Integer arfcn;
    private Long ulEarfcn;
    private String caMode;
    /**
     * enodeB is stored separately from cellId; getEnodeBId computes its result from cellId and
     * neither reads nor writes this field.
     */
    private Integer enodeB;
    private Integer cgi;
    private Integer wifiFrequency;
    /**
     * isSim1Enabled, isESIMEnabled and isSim1Registered are primitive, so they read false until
     * set and can never be null, unlike the Boolean fields above.
     */
    private boolean isSim1Enabled;
    private Integer homeMccSim1;
    private Integer homeMncSim1;
    private String networkConnectionStatusSim1;
    private boolean isESIMEnabled;
    private boolean isSim1Registered;
    private String dataConnectionStatus;
    private String pingResult;
    private Integer overrideNetworkType;
    private Integer siteNetworkType;
    private Integer nrPci;
    /**
     * nrCellId and nrCgi are Long, wider than the Integer cellId and cgi used for the non-NR cell.
     */
    private Long nrCellId;
    private Integer nrTac;
    private Integer nrGnb;
    private Long nrCgi;
    private Integer nrArfcn;
    private Integer nrBeamId;
    private String nrBand;
    private Integer sim2SubId;

    public void setBand(Integer band) {

        this.band = band;
    }

    /**
     * Because the flag is primitive, calling this with false leaves the object in the same state
     * as never calling it.
     */
    public void setSim1Registered(boolean sim1Registered) {
        isSim1Registered = sim1Registered;
    }

    public void setOperatorName(String operatorName) {

        this.operatorName = operatorName;
    }

    public Integer getHomeMccSim1() {
        return homeMccSim1;
    }

    public Integer getHomeMncSim1() {
        return homeMncSim1;
    }

    public Integer getLac() {
        return lac;
    }

    public Integer getMcc() {
        return mcc;
    }

    public Integer getMnc() {
        return mnc;
    }

    public String getNetworkSubtype() {
        return networkSubtype;
    }

    public String getNetworkType() {
        return networkType;
    }

    public void setPsc(Integer psc) {

        this.psc = psc;
    }

    public void setSim2SubId(Integer sim2SubId) {
        this.sim2SubId = sim2SubId;
    }

    public void setSiteNetworkType(Integer siteNetworkType) {
        this.siteNetworkType = siteNetworkType;
    }

    public void setTac(Integer tac) {
        this.tac = tac;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes, so an unset one prints as 'null', while
        // unset boxed numbers print a bare null; sim2SubId is printed after isSim1Registered, not
        // in declaration order.
        return "SecondarySimNetworkParameters{" +
                "connectionType='" + connectionType + '\'' +
                ", band=" + band +
                ", mcc=" + mcc +
                ", mnc=" + mnc +
                ", networkType='" + networkType + '\'' +
                ", operatorName='" + operatorName + '\'' +
                ", networkSubtype='" + networkSubtype + '\'' +
                ", mobileNumber='" + mobileNumber + '\'' +
                ", pci=" + pci +
                ", cellId=" + cellId +
                ", tac=" + tac +
                ", lac=" + lac +
                ", psc=" + psc +
                ", isCellInfoLte=" + isCellInfoLte +
                ", ipV4='" + ipV4 + '\'' +
                ", ipV6='" + ipV6 + '\'' +
                ", isRoaming=" + isRoaming +
                ", earfcn=" + earfcn +
                ", uarfcn=" + uarfcn +
                ", arfcn=" + arfcn +
                ", ulEarfcn=" + ulEarfcn +
                ", caMode='" + caMode + '\'' +
                ", enodeB=" + enodeB +
                ", cgi=" + cgi +
                ", wifiFrequency=" + wifiFrequency +
                ", isSim1Enabled=" + isSim1Enabled +
                ", homeMccSim1=" + homeMccSim1 +
                ", homeMncSim1=" + homeMncSim1 +
                ", networkConnectionStatusSim1='" + networkConnectionStatusSim1 + '\'' +
                ", isESIMEnabled=" + isESIMEnabled +
                ", isSim1Registered=" + isSim1Registered +
                ", sim2SubId=" + sim2SubId +
                ", dataConnectionStatus='" + dataConnectionStatus + '\'' +
                ", pingResult='" + pingResult + '\'' +
                ", overrideNetworkType=" + overrideNetworkType +
                ", siteNetworkType=" + siteNetworkType +
                ", nrPci=" + nrPci +
                ", nrCellId=" + nrCellId +
                ", nrTac=" + nrTac +
                ", nrGnb=" + nrGnb +
                ", nrCgi=" + nrCgi +
                ", nrArfcn=" + nrArfcn +
                ", nrBeamId=" + nrBeamId +
                ", nrBand='" + nrBand + '\'' +
                '}';
    }

    public void setNetworkSubtype(String networkSubtype) {

        this.networkSubtype = networkSubtype;
    }

    public void setNetworkType(String networkType) {

        this.networkType = networkType;
    }

    public Integer getEarfcn() {
        return earfcn;
    }

    public void setHomeMccSim1(Integer homeMccSim1) {
        this.homeMccSim1 = homeMccSim1;
    }

    public void setHomeMncSim1(Integer homeMncSim1) {
        this.homeMncSim1 = homeMncSim1;
    }

    public void setLac(Integer lac) {

        this.lac = lac;
    }

    public void setMcc(Integer mcc) {

        this.mcc = mcc;
    }

    public void setMnc(Integer mnc) {

        this.mnc = mnc;
    }

    public void setOverrideNetworkType(Integer overrideNetworkType) {

        this.overrideNetworkType = overrideNetworkType;
    }

    public void setPci(Integer pci) {

        this.pci = pci;
    }

    public Integer getNrArfcn() {
        return nrArfcn;
    }

    public String getNrBand() {
        return nrBand;
    }

    public Integer getNrBeamId() {
        return nrBeamId;
    }

    public Long getNrCellId() {
        return nrCellId;
    }

    public Integer getCellId() {
        return cellId;
    }

    public void setCellId(Integer cellId) {

        this.cellId = cellId;
    }

    public void setEarfcn(Integer earfcn) {

        this.earfcn = earfcn;
    }

    public void setESIMEnabled(boolean ESIMEnabled) {
        isESIMEnabled = ESIMEnabled;
    }

    public Integer getCgi() {
        return cgi;
    }

    public Long getNrCgi() {
        return nrCgi;
    }

    public Integer getNrGnb() {
        return nrGnb;
    }

    public Integer getNrPci() {
        return nrPci;
    }

    public Integer getNrTac() {
        return nrTac;
    }

    public String getOperatorName() {
        return operatorName;
    }

    public Integer getOverrideNetworkType() {
        return overrideNetworkType;
    }

    public Integer getPci() {
        return pci;
    }

    public String getPingResult() {
        return pingResult;
    }

    public Integer getPsc() {
        return psc;
    }

    public Integer getSiteNetworkType() {
        return siteNetworkType;
    }

    public Integer getTac() {
        return tac;
    }

    public boolean isESIMEnabled() {
        // Returns false by default, since the backing field is a primitive boolean.
        return isESIMEnabled;
    }

    public void setBandwidth(Integer bandwidth) {
        this.bandwidth = bandwidth;
    }

    /**
     * The eNodeB id: an LTE cell identity without its last 8 bits, the local cell id.
     */
    public Integer getEnodeBId() {
        // The null check avoids unboxing a null cellId into a NullPointerException. The shift is
        // arithmetic, so for example 25601 (100 * 256 + 1) gives 100, and a negative cellId stays
        // negative (-1 gives -1).
        return cellId == null ? null : cellId >> 8;
    }
}
