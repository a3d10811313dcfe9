/*
 * Carries one set of raw signal-strength values for GSM, CDMA, EVDO, LTE and NR as nullable
 * Integers, plus an isGsm flag, all filled through setters and dumped by toString. Only the LTE
 * values have getters, under both long and short names. The GSM, CDMA and EVDO values and isGsm
 * can be written and printed but not read back here. The nr fields have neither a setter nor a
 * getter in this class.
 */
package com.welvador.nvcore.bean;

public class SignalStrengthHolder {

    private Integer gsmSignalStrength, gsmBitErrorRate, cdmaDbm, cdmaEcio, evdoDbm, evdoEcio, evdoSnr, lteSignalStrength;
    /**
     * No method in this class assigns the nr fields, so an instance filled only through these
     * setters prints them as null.
     */
    private Integer lteRsrp, lteRsrq, lteRssnr, lteCqi, nrRsrp, nrRsrq, nrSinr, nrRssi;
    private Boolean isGsm;

    public void setCdmaDbm(Integer cdmaDbm) {
        this.cdmaDbm = cdmaDbm;
    }

    public void setCdmaEcio(Integer cdmaEcio) {
        this.cdmaEcio = cdmaEcio;
    }

    public void setEvdoDbm(Integer evdoDbm) {
        this.evdoDbm = evdoDbm;
    }

    public void setEvdoEcio(Integer evdoEcio) {
        this.evdoEcio = evdoEcio;
    }

    public void setEvdoSnr(Integer evdoSnr) {
        this.evdoSnr = evdoSnr;
    }

    @Override
    public String toString() {
        return "SignalStrengthHolder{" +
                "gsmSignalStrength=" + gsmSignalStrength +
                ", gsmBitErrorRate=" + gsmBitErrorRate +
                ", cdmaDbm=" + cdmaDbm +
                ", cdmaEcio=" + cdmaEcio +
                ", evdoDbm=" + evdoDbm +
                ", evdoEcio=" + evdoEcio +
                ", evdoSnr=" + evdoSnr +
                ", lteSignalStrength=" + lteSignalStrength +
                ", lteRsrp=" + lteRsrp +
                ", lteRsrq=" + lteRsrq +
                ", lteRssnr=" + lteRssnr +
                ", lteCqi=" + lteCqi +
                ", nrRsrp=" + nrRsrp +
                ", nrRsrq=" + nrRsrq +
                ", nrSinr=" + nrSinr +
                ", nrRssi=" + nrRssi +
                ", isGsm=" + isGsm +
                '}';
    }

    public Integer getLteCqi() {
        return lteCqi;
    }

    public Integer getLteRsrp() {
        return lteRsrp;
    }

    public Integer getLteRsrq() {
        return lteRsrq;
    }

    public Integer getLteRssnr() {
        return lteRssnr;
    }

    public Integer getLteSignalStrength() {
        return lteSignalStrength;
    }

    /**
     * Writes the isGsm field; no getter is declared, so the flag shows only in toString.
     */
    public void setGsm(Boolean gsm) {
        isGsm = gsm;
    }

    public void setGsmBitErrorRate(Integer gsmBitErrorRate) {
        this.gsmBitErrorRate = gsmBitErrorRate;
    }

    public void setGsmSignalStrength(Integer gsmSignalStrength) {
        this.gsmSignalStrength = gsmSignalStrength;
    }

    public void setLteCqi(Integer lteCqi) {
        this.lteCqi = lteCqi;
    }

    public void setLteRsrp(Integer lteRsrp) {
        this.lteRsrp = lteRsrp;
    }

    public void setLteRsrq(Integer lteRsrq) {
        this.lteRsrq = lteRsrq;
    }

    public void setLteRssnr(Integer lteRssnr) {
        this.lteRssnr = lteRssnr;
    }

    public void setLteSignalStrength(Integer lteSignalStrength) {
        this.lteSignalStrength = lteSignalStrength;
    }

    // Short names the signal captor reads: the LTE values.
    public Integer getSnr() { return lteRssnr; }
    public Integer getRssi() { return lteSignalStrength; }
    public Integer getRsrq() { return lteRsrq; }
    public Integer getRsrp() { return lteRsrp; }
    public Integer getCqi() { return lteCqi; }
}
