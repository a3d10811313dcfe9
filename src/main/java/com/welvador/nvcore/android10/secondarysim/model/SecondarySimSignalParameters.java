/*
 * Holds one mutable snapshot of radio signal measurements for a secondary SIM, covering
 * older-technology and NR readings side by side. Callers store values through setters and read
 * them through getters, and not every field has both. Every field is boxed, so a measurement that
 * was never set reads as null instead of zero. toString renders the full snapshot for logging.
 */
package com.welvador.nvcore.android10.secondarysim.model;

public class SecondarySimSignalParameters {

    private Integer rxLevel;
    private Integer rxquality;
    private Integer rsrp;
    private Integer rsrq;
    private Integer rssi;
    /**
     * sinr is a Double and can keep a fractional reading, while nrSinr below is an Integer.
     */
    private Double sinr;
    private Integer rscp;
    private Integer ecNo;
    private Integer ecIo;
    private Integer cqi;
    /**
     * ri and isgwEnabled are kept as text exactly as given and are not parsed or checked here.
     */
    private String ri;
    /**
     * txPower is a Long, unlike the other numeric readings, which are Integer.
     */
    private Long txPower;
    private Integer bcchChannel;
    private Integer timingAdvance;
    private String isgwEnabled;
    private Integer signalLevel;
    private Integer nrRsrp;
    private Integer nrRsrq;
    private Integer nrSinr;
    private Integer nrRssi;
    /**
     * nrBeamId has no getter or setter in this class and appears only in toString.
     */
    private Integer nrBeamId;

    /**
     * Stores the value as given, with no range check, and null clears an earlier reading.
     */
    public void setSinr(Double sinr) {
        this.sinr = sinr;
    }

    public Integer getEcIo() {
        return ecIo;
    }

    public Integer getEcNo() {
        return ecNo;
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

    public void setSignalLevel(Integer signalLevel) {
        this.signalLevel = signalLevel;
    }

    public Integer getRsrq() {
        return rsrq;
    }

    @Override
    public String toString() {
        // Lists all 21 fields in declaration order. String fields appear in single quotes, so an
        // unset one prints as 'null', and unset numeric fields print a bare null.
        return "SecondarySimSignalParameters{" +
                "rxLevel=" + rxLevel +
                ", rxquality=" + rxquality +
                ", rsrp=" + rsrp +
                ", rsrq=" + rsrq +
                ", rssi=" + rssi +
                ", sinr=" + sinr +
                ", rscp=" + rscp +
                ", ecNo=" + ecNo +
                ", ecIo=" + ecIo +
                ", cqi=" + cqi +
                ", ri='" + ri + '\'' +
                ", txPower=" + txPower +
                ", bcchChannel=" + bcchChannel +
                ", timingAdvance=" + timingAdvance +
                ", isgwEnabled='" + isgwEnabled + '\'' +
                ", signalLevel=" + signalLevel +
                ", nrRsrp=" + nrRsrp +
                ", nrRsrq=" + nrRsrq +
                ", nrSinr=" + nrSinr +
                ", nrRssi=" + nrRssi +
                ", nrBeamId=" + nrBeamId +
                '}';
    }

    public Integer getCqi() {
        return cqi;
    }

    public void setEcIo(Integer ecIo) {

        this.ecIo = ecIo;
    }

    public void setEcNo(Integer ecNo) {

        this.ecNo = ecNo;
    }

    public String getIsgwEnabled() {
        return isgwEnabled;
    }

    public Integer getNrRsrp() {
        return nrRsrp;
    }

    public Integer getNrRsrq() {
        return nrRsrq;
    }

    public Integer getNrRssi() {
        return nrRssi;
    }

    public Integer getNrSinr() {
        return nrSinr;
    }

    public Integer getRscp() {
        return rscp;
    }

    public Integer getRsrp() {
        return rsrp;
    }

    public void setTimingAdvance(Integer timingAdvance) {

        this.timingAdvance = timingAdvance;
    }

    public void setCqi(Integer cqi) {

        this.cqi = cqi;
    }

    public void setIsgwEnabled(String isgwEnabled) {

        this.isgwEnabled = isgwEnabled;
    }

    public Integer getRssi() {
        return rssi;
    }

    public Integer getRxLevel() {
        return rxLevel;
    }

    public Integer getRxquality() {
        return rxquality;
    }

    public Double getSinr() {
        return sinr;
    }

    /**
     * Returns null when no timing advance was stored, so callers must not auto-unbox this into an
     * int without checking.
     */
    public Integer getTimingAdvance() {
        return timingAdvance;
    }
}
