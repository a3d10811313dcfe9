/*
 * Holds one set of per-second readings as nullable boxed values, six Double and seven Integer,
 * each set and read through its own accessor with no checks, defaults or derived values. A field
 * never set stays null, and toString still prints it, so a partly filled instance can be logged.
 * Setters may run in any order because none reads another field.
 */
package com.welvador.feedback.holder;

public class ActiveTestPerSecondCallBack {
    /**
     * Wrapper types let null stand for a reading that was not supplied; a caller that unboxes a
     * getter result into double or int gets a NullPointerException when it is null.
     */
    private Double dlValue, UlValue, latency, pcktLoss, jitter, sinr;
    private Integer rxLevel, rxquality, rsrp, rsrq, rssi, rscp, ecNo;

    @Override
    public String toString() {
        // String concatenation turns a null field into the text null, and fields print in an order
        // that differs from declaration order, with sinr between rssi and rscp.
        return "ActiveTestPerSecondCallBack{" +
                "dlValue=" + dlValue +
                ", UlValue=" + UlValue +
                ", rxLevel=" + rxLevel +
                ", rxquality=" + rxquality +
                ", rsrp=" + rsrp +
                ", rsrq=" + rsrq +
                ", rssi=" + rssi +
                ", sinr=" + sinr +
                ", rscp=" + rscp +
                ", ecNo=" + ecNo +
                ", latency=" + latency +
                ", pcktLoss=" + pcktLoss +
                ", jitter=" + jitter +
                '}';
    }

    public Double getDlValue() {
        return dlValue;
    }

    public Double getUlValue() {
        return UlValue;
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

    public Double getSinr() {
        return sinr;
    }

    public Double getLatency() {
        return latency;
    }

    public Double getPcktLoss() {
        return pcktLoss;
    }

    public Double getJitter() {
        return jitter;
    }

    public Integer getRscp() {
        return rscp;
    }

    public Integer getEcNo() {
        return ecNo;
    }

    public void setDlValue(Double dlValue) {
        this.dlValue = dlValue;
    }

    /**
     * The field UlValue differs from the parameter only by case, so this plain assignment writes
     * the field that getUlValue returns.
     */
    public void setUlValue(Double ulValue) {
        UlValue = ulValue;
    }

    public void setLatency(Double latency) {
        this.latency = latency;
    }

    public void setPcktLoss(Double pcktLoss) {
        this.pcktLoss = pcktLoss;
    }

    public void setJitter(Double jitter) {
        this.jitter = jitter;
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

    public void setSinr(Double sinr) {
        this.sinr = sinr;
    }

    public void setRscp(Integer rscp) {
        this.rscp = rscp;
    }

    public void setEcNo(Integer ecNo) {
        this.ecNo = ecNo;
    }
}
