/*
 * Holds one reading of cellular signal measurements as boxed values, where null means the value
 * was never set. Each setter stores its argument exactly as given, with no check or conversion.
 * Serving-cell fields, a parallel set of voice-named fields and per-SIM NR fields are filled
 * through setters, read through getters and printed by toString. copy builds an independent
 * instance from another one. The short alias accessors at the end read and write the same fields
 * as the long-named ones, so one value can be reached under two names.
 */
package com.welvador.nvcore.bean;

public class SdkSignalParameters implements Cloneable {

    /**
     * Boxed Integer rather than int, so an unreported measurement stays null instead of reading as
     * 0.
     */
    private Integer rxLevel,rxquality;
    /**
     * bcchChannel has no setter or getter here; only copy and toString touch it.
     */
    private Integer rsrp,rsrq,rssi,rscp,ecNo,ecIo,cqi,bcchChannel,timingAdvance;
    /**
     * The voice fields double as SIM 2 storage through the alias accessors at the end of the
     * class. Each Sim1 and Sim2 NR field has its own setter and getter.
     */
    private Integer voiceRxLevel, voiceRxquality, voiceRsrp, voiceRsrq, voiceRssi, voiceRscp, voiceEcNo, voiceEcIo, voiceCqi, voiceTimingAdvance, nrRsrpSim1, nrRsrpSim2, nrRsrqSim1, nrRsrqSim2, nrSinrSim1, nrSinrSim2, nrRssiSim1, nrRssiSim2;
    /**
     * These are Strings, so toString wraps them in single quotes. ri has no accessor and is
     * carried only by copy, while isgwEnabled has both a getter and a setter.
     */
    private String ri, isgwEnabled;
    /**
     * Only sinr and voiceSinr are Double, so getSinrSim2 and setSecondarySinr take and return
     * Double while the other aliases use Integer.
     */
    private Double sinr,voiceSinr;
    /**
     * Long, unlike the other numeric fields; it has no accessor here and is moved only by copy and
     * printed by toString.
     */
    private Long txPower;

    /**
     * Printed by toString, but no setter writes it and copy does not assign it, so an instance
     * returned by copy always has it null.
     */
    private Boolean isSignalValueChanging;

    public Integer getVoiceRxquality() {
        return voiceRxquality;
    }

    public void setVoiceTimingAdvance(Integer voiceTimingAdvance) {
        this.voiceTimingAdvance = voiceTimingAdvance;
    }

    public void setSinr(Double sinr) {
        this.sinr = sinr;
    }

    public Integer getEcIo() {
        return ecIo;
    }

    public Integer getEcNo() {
        return ecNo;
    }

    public String getIsgwEnabled() {
        return isgwEnabled;
    }

    public Integer getNrRsrpSim1() {
        return nrRsrpSim1;
    }

    public Integer getNrRsrpSim2() {
        return nrRsrpSim2;
    }

    public Integer getNrRsrqSim1() {
        return nrRsrqSim1;
    }

    public Integer getNrRsrqSim2() {
        return nrRsrqSim2;
    }

    public Integer getNrRssiSim1() {
        return nrRssiSim1;
    }

    public void setNrSinrSim1(Integer nrSinrSim1) {
        this.nrSinrSim1 = nrSinrSim1;
    }

    public Integer getNrSinrSim1() {
        return nrSinrSim1;
    }

    public void setRscp(Integer rscp) {
        this.rscp = rscp;
    }

    public void setRsrp(Integer rsrp) {
        this.rsrp = rsrp;
    }

    public Integer getRsrp() {
        return rsrp;
    }

    public Integer getRsrq() {
        return rsrq;
    }

    public void setRxLevel(Integer rxLevel) {
        this.rxLevel = rxLevel;
    }

    public Integer getRxLevel() {
        return rxLevel;
    }

    public void setTimingAdvance(Integer timingAdvance) {
        this.timingAdvance = timingAdvance;
    }

    public Double getSinr() {
        return sinr;
    }

    public Integer getVoiceEcIo() {
        return voiceEcIo;
    }

    /**
     * Concatenates every field into a debug string, where a null number prints as null. The quoted
     * String fields show a null as 'null', so for example ri='null'.
     */
    @Override
    public String toString() {
        return "SdkSignalParameters{" +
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
                ", voiceRxLevel=" + voiceRxLevel +
                ", voiceRxquality=" + voiceRxquality +
                ", voiceRsrp=" + voiceRsrp +
                ", voiceRsrq=" + voiceRsrq +
                ", voiceRssi=" + voiceRssi +
                ", voiceSinr=" + voiceSinr +
                ", voiceRscp=" + voiceRscp +
                ", voiceEcNo=" + voiceEcNo +
                ", voiceEcIo=" + voiceEcIo +
                ", voiceCqi=" + voiceCqi +
                ", isgwEnabled='" + isgwEnabled + '\'' +
                ", voiceTimingAdvance=" + voiceTimingAdvance +
                ", nrRsrpSim1=" + nrRsrpSim1 +
                ", nrRsrpSim2=" + nrRsrpSim2 +
                ", nrRsrqSim1=" + nrRsrqSim1 +
                ", nrRsrqSim2=" + nrRsrqSim2 +
                ", nrSinrSim1=" + nrSinrSim1 +
                ", nrSinrSim2=" + nrSinrSim2 +
                ", nrRssiSim1=" + nrRssiSim1 +
                ", nrRssiSim2=" + nrRssiSim2 +
                ", isSignalValueChanging=" + isSignalValueChanging +
                '}';
    }

    public Integer getVoiceEcNo() {
        return voiceEcNo;
    }

    public Integer getVoiceRscp() {
        return voiceRscp;
    }

    public Integer getVoiceRsrp() {
        return voiceRsrp;
    }

    public Integer getVoiceRsrq() {
        return voiceRsrq;
    }

    public Integer getVoiceRssi() {
        return voiceRssi;
    }

    public Integer getVoiceRxLevel() {
        return voiceRxLevel;
    }

    public void setVoiceRxquality(Integer voiceRxquality) {
        this.voiceRxquality = voiceRxquality;
    }

    public Double getVoiceSinr() {
        return voiceSinr;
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

    public void setNrRsrpSim1(Integer nrRsrpSim1) {
        this.nrRsrpSim1 = nrRsrpSim1;
    }

    public void setNrRsrpSim2(Integer nrRsrpSim2) {
        this.nrRsrpSim2 = nrRsrpSim2;
    }

    public void setNrRsrqSim1(Integer nrRsrqSim1) {
        this.nrRsrqSim1 = nrRsrqSim1;
    }

    public void setNrRsrqSim2(Integer nrRsrqSim2) {
        this.nrRsrqSim2 = nrRsrqSim2;
    }

    public void setNrRssiSim1(Integer nrRssiSim1) {
        this.nrRssiSim1 = nrRssiSim1;
    }

    public void setNrRssiSim2(Integer nrRssiSim2) {
        this.nrRssiSim2 = nrRssiSim2;
    }

    public Integer getNrRssiSim2() {
        return nrRssiSim2;
    }

    public void setNrSinrSim2(Integer nrSinrSim2) {
        this.nrSinrSim2 = nrSinrSim2;
    }

    public Integer getNrSinrSim2() {
        return nrSinrSim2;
    }

    public Integer getRscp() {
        return rscp;
    }

    public void setRsrq(Integer rsrq) {
        this.rsrq = rsrq;
    }

    public void setRssi(Integer rssi) {
        this.rssi = rssi;
    }

    public Integer getRssi() {
        return rssi;
    }

    public void setRxquality(Integer rxquality) {
        this.rxquality = rxquality;
    }

    public Integer getRxquality() {
        return rxquality;
    }

    public void setVoiceCqi(Integer voiceCqi) {
        this.voiceCqi = voiceCqi;
    }

    public void setVoiceEcIo(Integer voiceEcIo) {
        this.voiceEcIo = voiceEcIo;
    }

    public void setVoiceEcNo(Integer voiceEcNo) {
        this.voiceEcNo = voiceEcNo;
    }

    public void setVoiceRscp(Integer voiceRscp) {
        this.voiceRscp = voiceRscp;
    }

    public void setVoiceRsrp(Integer voiceRsrp) {
        this.voiceRsrp = voiceRsrp;
    }

    public void setVoiceRsrq(Integer voiceRsrq) {
        this.voiceRsrq = voiceRsrq;
    }

    public void setVoiceRssi(Integer voiceRssi) {
        this.voiceRssi = voiceRssi;
    }

    public void setVoiceRxLevel(Integer voiceRxLevel) {
        this.voiceRxLevel = voiceRxLevel;
    }

    public void setCqi(Integer cqi) {
        this.cqi = cqi;
    }

    public void setVoiceSinr(Double voiceSinr) {
        this.voiceSinr = voiceSinr;
    }

    public void setIsgwEnabled(String isgwEnabled) {
        this.isgwEnabled = isgwEnabled;
    }

    /**
     * Instance method that ignores its receiver: it always allocates a new object and fills it
     * from the argument, so x.copy(y) depends only on y. A null argument yields a fresh instance
     * with every field null rather than a NullPointerException. Values are shared by reference,
     * which is enough because Integer, Double, Long and String are immutable. A later setter on
     * either object replaces only its own field and leaves the other unchanged.
     */
    public SdkSignalParameters copy(SdkSignalParameters sdkSignalParameters) {
        SdkSignalParameters signalParameters = new SdkSignalParameters();
        // Without this guard, the field reads below would throw on a null argument.
        if (sdkSignalParameters != null) {
            signalParameters.rxLevel = sdkSignalParameters.rxLevel;
            signalParameters.rxquality = sdkSignalParameters.rxquality;
            signalParameters.rsrp = sdkSignalParameters.rsrp;
            signalParameters.rsrq = sdkSignalParameters.rsrq;
            signalParameters.rssi = sdkSignalParameters.rssi;
            signalParameters.sinr = sdkSignalParameters.sinr;
            signalParameters.rscp = sdkSignalParameters.rscp;
            signalParameters.ecNo = sdkSignalParameters.ecNo;
            signalParameters.ecIo = sdkSignalParameters.ecIo;
            signalParameters.cqi = sdkSignalParameters.cqi;
            signalParameters.ri = sdkSignalParameters.ri;
            signalParameters.txPower = sdkSignalParameters.txPower;
            signalParameters.bcchChannel = sdkSignalParameters.bcchChannel;
            signalParameters.timingAdvance = sdkSignalParameters.timingAdvance;
            signalParameters.voiceRxLevel = sdkSignalParameters.voiceRxLevel;
            signalParameters.voiceRxquality = sdkSignalParameters.voiceRxquality;
            signalParameters.voiceRsrp = sdkSignalParameters.voiceRsrp;
            signalParameters.voiceRsrq = sdkSignalParameters.voiceRsrq;
            signalParameters.voiceRssi = sdkSignalParameters.voiceRssi;
            signalParameters.voiceSinr = sdkSignalParameters.voiceSinr;
            signalParameters.voiceRscp = sdkSignalParameters.voiceRscp;
            signalParameters.voiceEcNo = sdkSignalParameters.voiceEcNo;
            signalParameters.voiceEcIo = sdkSignalParameters.voiceEcIo;
            signalParameters.voiceCqi = sdkSignalParameters.voiceCqi;
            signalParameters.isgwEnabled = sdkSignalParameters.isgwEnabled;
            signalParameters.voiceTimingAdvance = sdkSignalParameters.voiceTimingAdvance;
            signalParameters.nrRsrpSim1 = sdkSignalParameters.nrRsrpSim1;
            signalParameters.nrRsrpSim2 = sdkSignalParameters.nrRsrpSim2;
            signalParameters.nrRsrqSim1 = sdkSignalParameters.nrRsrqSim1;
            signalParameters.nrRsrqSim2 = sdkSignalParameters.nrRsrqSim2;
            signalParameters.nrSinrSim1 = sdkSignalParameters.nrSinrSim1;
            signalParameters.nrSinrSim2 = sdkSignalParameters.nrSinrSim2;
            signalParameters.nrRssiSim1 = sdkSignalParameters.nrRssiSim1;
            signalParameters.nrRssiSim2 = sdkSignalParameters.nrRssiSim2;
        }
        // The result is never the argument itself, so a caller can modify it without affecting the
        // source.
        return signalParameters;
    }

    // The names the passive CSV writer reads: the voice fields hold SIM 2.
    public Integer getNrRsrp() { return nrRsrpSim1; }
    /**
     * Each NR alias returns the same Sim1 field as its long-named getter. For example, after
     * setNrRsrqSim1(-11) both getNrRsrq() and getNrRsrqSim1() return -11. The Sim2 NR fields have
     * no short alias.
     */
    public Integer getNrRsrq() { return nrRsrqSim1; }
    public Integer getNrSinr() { return nrSinrSim1; }
    /**
     * getRxQuality and getRxquality differ only in letter case yet read the same rxquality field;
     * likewise getEcno and getEcNo both read ecNo.
     */
    public Integer getRxQuality() { return rxquality; }
    public Integer getEcno() { return ecNo; }
    /**
     * The Sim2 getters read the voice fields, so a value stored with setVoiceRsrp(-95) comes back
     * from getRsrpSim2() as -95, and the two names can never disagree.
     */
    public Integer getRsrpSim2() { return voiceRsrp; }
    public Integer getRsrqSim2() { return voiceRsrq; }
    public Integer getRssiSim2() { return voiceRssi; }
    public Integer getRscpSim2() { return voiceRscp; }
    public Integer getRxLevelSim2() { return voiceRxLevel; }
    /**
     * Returns Double to match voiceSinr, unlike the Integer Sim2 getters around it.
     */
    public Double getSinrSim2() { return voiceSinr; }
    public Integer getRxQualitySim2() { return voiceRxquality; }
    public Integer getEcnoSim2() { return voiceEcNo; }

    // Names the signal captor writes: "secondary" is SIM 2, held in the voice fields.
    public void setSecondaryRsrp(Integer value) { voiceRsrp = value; }
    /**
     * Each secondary setter overwrites the voice field it names, so writing SIM 2 data replaces
     * any value stored earlier through setVoiceRsrq and the like; the last write wins.
     */
    public void setSecondaryRsrq(Integer value) { voiceRsrq = value; }
    public void setSecondaryRssi(Integer value) { voiceRssi = value; }
    public void setSecondarySinr(Double value) { voiceSinr = value; }
    /**
     * voiceCqi and voiceTimingAdvance have setters but no getters here, so they are read back only
     * through copy and toString.
     */
    public void setSecondaryCqi(Integer value) { voiceCqi = value; }
    public void setSecondaryTimingAdvance(Integer value) { voiceTimingAdvance = value; }
    public void setSecondaryRxLevel(Integer value) { voiceRxLevel = value; }
    public void setSecondaryRxQuality(Integer value) { voiceRxquality = value; }
    public void setSecondaryRscp(Integer value) { voiceRscp = value; }
    public void setSecondaryEcno(Integer value) { voiceEcNo = value; }
    public void setSecondaryEcio(Integer value) { voiceEcIo = value; }
    /**
     * These write the same fields as setRxquality, setEcNo and setEcIo, so either spelling may be
     * used.
     */
    public void setRxQuality(Integer value) { rxquality = value; }
    public void setEcno(Integer value) { ecNo = value; }
    public void setEcio(Integer value) { ecIo = value; }
}
