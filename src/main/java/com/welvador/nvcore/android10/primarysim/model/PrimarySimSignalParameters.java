/*
 * Holds one set of signal readings for the primary SIM: level and quality figures, channel and
 * timing values, and an nr-prefixed group. Every field is boxed or a String, so a reading that was
 * never set stays null, and toString prints null for it. sinr is the only Double and can hold
 * fractions, while nrSinr is a whole Integer.
 */
package com.welvador.nvcore.android10.primarysim.model;

@SuppressWarnings("unused")
public class PrimarySimSignalParameters {
    private Integer rxLevel;
    private Integer rxquality;
    private Integer rsrp;
    private Integer rsrq;
    private Integer rssi;
    private Double sinr;
    private Integer rscp;
    private Integer ecNo;
    private Integer ecIo;
    private Integer cqi;
    /**
     * A String, not a number, so toString prints it in single quotes.
     */
    private String ri;
    /**
     * A Long, the only one in this class. toString is the only member shown that reads it.
     */
    private Long txPower;
    private Integer bcchChannel;
    private Integer timingAdvance;
    /**
     * Kept as text rather than a Boolean, so callers compare strings. getIsgwEnabled returns it
     * exactly as stored, or null when unset.
     */
    private String isgwEnabled;
    private Integer signalLevel;
    /**
     * The NR readings parallel rsrp, rsrq, rssi and sinr but are separate fields, so writing one
     * group leaves the other unchanged.
     */
    private Integer nrRsrp;
    private Integer nrRsrq;
    private Integer nrSinr;
    private Integer nrRssi;

    /**
     * Takes a Double. An int value must be converted first, because Java does not box an int
     * argument to Double.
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
        // Numbers print bare, while ri and isgwEnabled print in single quotes. An unset ri
        // therefore appears as ri='null', and an unset rsrp as rsrp=null.
        return "PrimarySimSignalParameters{" +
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

    /**
     * Returns null when no SINR was set. Unboxing it to double without a check throws
     * NullPointerException.
     */
    public Double getSinr() {
        return sinr;
    }

    public Integer getTimingAdvance() {
        return timingAdvance;
    }
}
