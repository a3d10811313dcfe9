/*
 * Holds one set of signal readings as nullable wrappers, with nr-prefixed readings kept as
 * separate fields from rsrp, rsrq, rssi and sinr so both can be carried together. Accessors store
 * and return values unchanged with no checks, and toString prints every field, showing null for
 * any left unset.
 */
package com.welvador.passivesdk.holders;

public class NetworkSignalParamHolder {

    /**
     * sinr is a Double but nrSinr is an Integer, so a fractional nr value must be rounded or cut
     * by the caller; 7.5 cannot be passed to setNrSinr.
     */
    private Double sinr;

    /**
     * ecIo and ecNo are separate fields with separate accessors; setting one leaves the other
     * null.
     */
    private Integer rxLevel, rxquality, rsrp, rsrq, rssi, rscp, ecNo,ecIo;
    private Integer nrRsrp,nrRsrq, nrSinr,nrRssi;
    public void setNrRsrp(Integer nrRsrp) {
        this.nrRsrp = nrRsrp;
    }

    public void setNrRsrq(Integer nrRsrq) {
        this.nrRsrq = nrRsrq;
    }

    public void setNrSinr(Integer nrSinr) {
        this.nrSinr = nrSinr;
    }

    public void setNrRssi(Integer nrRssi) {
        this.nrRssi = nrRssi;
    }

    public Integer getEcIo() {
        return ecIo;
    }

    public void setEcIo(Integer ecIo) {
        this.ecIo = ecIo;
    }

    public Double getSinr() {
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


    public void setSinr(Double sinr) {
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

    public Integer getNrRsrp() {
        return nrRsrp;
    }

    public Integer getNrRsrq() {
        return nrRsrq;
    }

    public Integer getNrSinr() {
        return nrSinr;
    }

    public Integer getNrRssi() {
        return nrRssi;
    }

    /**
     * Nulls print as the word null; ecIo comes after ecNo and the four nr readings close the list.
     */
    @Override
    public String toString() {
        return "NetworkSignalParamHolder{" +
                "rxLevel=" + rxLevel +
                ", rxquality=" + rxquality +
                ", rsrp=" + rsrp +
                ", rsrq=" + rsrq +
                ", rssi=" + rssi +
                ", sinr=" + sinr +
                ", rscp=" + rscp +
                ", ecNo=" + ecNo +
                ", ecIo=" + ecIo +
                ", nrRsrp=" + nrRsrp +
                ", nrRsrq=" + nrRsrq +
                ", nrSinr=" + nrSinr +
                ", nrRssi=" + nrRssi +
                '}';
    }
}
