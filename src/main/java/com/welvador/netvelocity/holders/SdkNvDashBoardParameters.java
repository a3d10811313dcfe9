/*
 * Carries one snapshot of radio readings, cell and area identifiers, dl and ul values, latency, a
 * capture time, a requester and a count, with ss-prefixed and nr-prefixed fields kept beside the
 * older ones. Every field is a nullable wrapper, read and written through independent accessors
 * with no validation, defaults or derived values, so unset fields stay null. toString gathers all
 * fields into one line for logging, in its own order rather than declaration order.
 */
package com.welvador.netvelocity.holders;

public class SdkNvDashBoardParameters {

    /**
     * sinr is a Float while ssSinr and latency are Double, so a Double reading must be narrowed by
     * the caller before setSinr accepts it.
     */
    private Float sinr;
    private Double dlValue, ulValue;
    /**
     * These identifiers are Integer, capped at 2,147,483,647; nrCellId and nrCgi below are Long,
     * so larger values fit only in those two.
     */
    private Integer rxLevel, rxquality, rsrp, rsrq, rssi, rscp, ecNo, mcc, mnc, pci, cellId, tac, lac, ecIo;
    private Integer nrPci,psc;
    /**
     * capturedOn is a Long and is the first field toString prints; its unit is whatever the caller
     * of setCapturedOn supplies.
     */
    private Long capturedOn;
    private String networkType, requester;
    private Double latency;
    /**
     * count is stored and printed as given; nothing in this class increments it, so any running
     * total has to be kept by the caller.
     */
    private Integer count;
    /**
     * The ss-prefixed readings sit beside rsrp, rsrq, rssi and sinr rather than replacing them, so
     * both sets can be filled on one instance; ssSinr is Double while sinr is Float.
     */
    private Integer ssRsrp,ssRsrq,ssRssi;
    private Double ssSinr;
    private Long nrCellId,nrCgi;
    private Integer nrTac;

    public Integer getPsc() {
        return psc;
    }

    public void setPsc(Integer psc) {
        this.psc = psc;
    }

    public Integer getSsRsrp() {
        return ssRsrp;
    }

    public void setSsRsrp(Integer ssRsrp) {
        this.ssRsrp = ssRsrp;
    }

    public Integer getSsRsrq() {
        return ssRsrq;
    }

    public void setSsRsrq(Integer ssRsrq) {
        this.ssRsrq = ssRsrq;
    }

    public Double getSsSinr() {
        return ssSinr;
    }

    public void setSsSinr(Double ssSinr) {
        this.ssSinr = ssSinr;
    }

    public Integer getSsRssi() {
        return ssRssi;
    }

    public void setSsRssi(Integer ssRssi) {
        this.ssRssi = ssRssi;
    }

    public Long getNrCellId() {
        return nrCellId;
    }

    public void setNrCellId(Long nrCellId) {
        this.nrCellId = nrCellId;
    }

    public Long getNrCgi() {
        return nrCgi;
    }

    public void setNrCgi(Long nrCgi) {
        this.nrCgi = nrCgi;
    }

    public Integer getNrTac() {
        return nrTac;
    }

    public void setNrTac(Integer nrTac) {
        this.nrTac = nrTac;
    }

    /**
     * Getters return the stored reference or null; for requester an empty string and null are
     * distinct values that toString prints differently.
     */
    public String getRequester() {
        return requester;
    }


    public Integer getEcIo() {
        return ecIo;
    }

    public void setEcIo(Integer ecIo) {
        this.ecIo = ecIo;
    }

    public void setRequester(String requester) {
        this.requester = requester;
    }

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public Integer getCellId() {
        return cellId;
    }

    public void setCellId(Integer cellId) {
        this.cellId = cellId;
    }



    public Long getCapturedOn() {
        return capturedOn;
    }

    public void setCapturedOn(Long capturedOn) {
        this.capturedOn = capturedOn;
    }



    public Float getSinr() {
        return sinr;
    }

    public Integer getRxLevel() {
        return rxLevel;
    }

    public Integer getRxquality() {
        return rxquality;
    }

    public Integer getRsrp() {
        return rsrp;
    }

    public Integer getRsrq() {
        return rsrq;
    }

    public Integer getRssi() {
        return rssi;
    }

    public Integer getRscp() {
        return rscp;
    }

    public Integer getEcNo() {
        return ecNo;
    }

    public Integer getMcc() {
        return mcc;
    }

    public Integer getMnc() {
        return mnc;
    }

    public Integer getPci() {
        return pci;
    }

    public Integer getTac() {
        return tac;
    }

    public Integer getLac() {
        return lac;
    }

    public String getNetworkType() {
        return networkType;
    }

    public Double getDlValue() {
        return dlValue;
    }

    public Double getUlValue() {
        return ulValue;
    }

    public Double getLatency() {
        return latency;
    }

    /**
     * Takes a Float to match the field; a double literal such as 12.5 does not compile here, while
     * 12.5f or a boxed Float does.
     */
    public void setSinr(Float sinr) {
        this.sinr = sinr;
    }

    public void setRxLevel(Integer rxLevel) {
        this.rxLevel = rxLevel;
    }

    public void setRxquality(Integer rxquality) {
        this.rxquality = rxquality;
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

    public void setRscp(Integer rscp) {
        this.rscp = rscp;
    }

    public void setEcNo(Integer ecNo) {
        this.ecNo = ecNo;
    }

    public void setMcc(Integer mcc) {
        this.mcc = mcc;
    }

    public void setMnc(Integer mnc) {
        this.mnc = mnc;
    }

    public void setPci(Integer pci) {
        this.pci = pci;
    }

    public void setTac(Integer tac) {
        this.tac = tac;
    }

    public void setLac(Integer lac) {
        this.lac = lac;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    public void setDlValue(Double dlValue) {
        this.dlValue = dlValue;
    }

    public void setUlValue(Double ulValue) {
        this.ulValue = ulValue;
    }

    public void setLatency(Double latency) {
        this.latency = latency;
    }

    public Integer getNrPci() {
        return nrPci;
    }

    public void setNrPci(Integer nrPci) {
        this.nrPci = nrPci;
    }

    @Override
    public String toString() {
        // Quoted string fields show null and empty apart: a null networkType prints
        // networkType='null', an empty one prints networkType=''. Numeric nulls print bare as
        // null, and ecIo and psc appear in positions that differ from declaration order.
        return "SdkNvDashBoardParameters{" +
                "capturedOn=" + capturedOn +
                ", rxLevel=" + rxLevel +
                ", rxquality=" + rxquality +
                ", rsrp=" + rsrp +
                ", rsrq=" + rsrq +
                ", rssi=" + rssi +
                ", sinr=" + sinr +
                ", rscp=" + rscp +
                ", ecNo=" + ecNo +
                ", ecIo=" + ecIo +
                ", mcc=" + mcc +
                ", mnc=" + mnc +
                ", networkType='" + networkType + '\'' +
                ", pci=" + pci +
                ", cellId=" + cellId +
                ", tac=" + tac +
                ", lac=" + lac +
                ", dlValue=" + dlValue +
                ", ulValue=" + ulValue +
                ", latency=" + latency +
                ", ssRsrp=" + ssRsrp +
                ", ssRsrq=" + ssRsrq +
                ", ssSinr=" + ssSinr +
                ", ssRssi=" + ssRssi +
                ", nrPci=" + nrPci +
                ", nrCellId=" + nrCellId +
                ", nrCgi=" + nrCgi +
                ", nrTac=" + nrTac +
                ", psc=" + psc +
                ", requester='" + requester + '\'' +
                ", count=" + count +
                '}';
    }
}
