/*
 * Holds one snapshot of the primary SIM's serving network: mcc and mnc, operator and number, cell
 * identifiers and channel numbers with a parallel nr-prefixed set, addresses, roaming, SIM and
 * eSIM state, and ping and connection status. All fields except four boolean flags are boxed or
 * String, so an unknown reading stays null, while those four flags default to false. Each setter
 * and getter touches only its own field with no cross-checks. getEnodeBId is the exception: it
 * derives its value from cellId on every call.
 */
package com.welvador.nvcore.android10.primarysim.model;

@SuppressWarnings("unused")
public class PrimarySimNetworkParameters {
    private Integer bandwidth;
    /**
     * A primitive flag, so it reads false until setStatusFlag is called. toString does not print
     * it.
     */
    private boolean statusFlag;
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
     * Unlike the primitive flags in this class, a boxed Boolean, so it can be null, and toString
     * then prints null.
     */
    private Boolean isCellInfoLte;
    private String ipV4;
    private String ipV6;
    private Boolean isRoaming;
    private Integer earfcn;
    /**
     * Channel fields differ in type: uarfcn and ulEarfcn are Long while earfcn, arfcn and nrArfcn
     * are Integer. Callers must box to the matching type.
     */
    private Long uarfcn;
    private Integer arfcn;
    private Long ulEarfcn;
    private String caMode;
    /**
     * A stored value printed by toString. getEnodeBId does not read it; it computes its result
     * from cellId instead.
     */
    private Integer enodeB;
    private Integer cgi;
    private Integer wifiFrequency;
    /**
     * A primitive, so it reads false by default and shows false, not null, in toString.
     */
    private boolean isSim1Enabled;
    private Integer homeMccSim1;
    private Integer homeMncSim1;
    private String networkConnectionStatusSim1;
    private boolean isESIMEnabled;
    private boolean isSim1Registered;
    private Integer sim1SubId;
    private String dataConnectionStatus;
    private String pingResult;
    private Integer overrideNetworkType;
    private Integer siteNetworkType;
    private Integer nrPci;
    /**
     * Long, unlike cellId, so values beyond the int range are held without overflow. nrCgi is also
     * a Long.
     */
    private Long nrCellId;
    private Integer nrTac;
    private Integer nrGnb;
    private Long nrCgi;
    private Integer nrArfcn;
    private Integer nrBeamId;
    private String nrBand;

    public void setBand(Integer band) {
        this.band = band;
    }

    /**
     * Writes the primitive flag. No getter exists, so the value is visible only through toString.
     */
    public void setIsSim1Registered(boolean b) {
        isSim1Registered = b;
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

    public void setSim1SubId(Integer sim1SubId) {
        this.sim1SubId = sim1SubId;
    }

    public void setSiteNetworkType(Integer siteNetworkType) {
        this.siteNetworkType = siteNetworkType;
    }

    public void setTac(Integer tac) {
        this.tac = tac;
    }

    @Override
    public String toString() {
        // Prints every field except bandwidth and statusFlag. String fields appear in single
        // quotes and numbers and booleans appear bare. A null String prints as 'null' and a null
        // number prints as null.
        return "PrimarySimNetworkParameters{" +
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
                ", sim1SubId=" + sim1SubId +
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

    /**
     * Changing cellId also changes what getEnodeBId returns. The stored enodeB field is not
     * updated to match.
     */
    public void setCellId(Integer cellId) {
        this.cellId = cellId;
    }

    public void setEarfcn(Integer earfcn) {
        this.earfcn = earfcn;
    }

    public void setIsESIMEnabled(boolean b) {
        isESIMEnabled = b;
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

    /**
     * Returns false when setIsESIMEnabled was never called, because the field is primitive.
     */
    public boolean isESIMEnabled() {
        return isESIMEnabled;
    }

    public void setBandwidth(Integer bandwidth) {
        this.bandwidth = bandwidth;
    }

    public void setStatusFlag(boolean statusFlag) {
        this.statusFlag = statusFlag;
    }

    /**
     * The eNodeB id: an LTE cell identity without its last 8 bits, the local cell id.
     */
    public Integer getEnodeBId() {
        // The arithmetic shift by 8 divides by 256 and rounds down. For example, cellId 25857
        // (0x6501) gives 101 (0x65), dropping local cell 1. A null cellId yields null rather than
        // an unboxing NullPointerException. A negative cellId stays negative, because >> keeps the
        // sign bit.
        return cellId == null ? null : cellId >> 8;
    }
}
