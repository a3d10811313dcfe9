/*
 * Keeps eight Integer readings and a Double sinr as private fields with no accessors in this
 * class, so they are visible only through toString, where unset ones print as null.
 */
package com.welvador.passivesdk.holders;

public class SignalParamsHolder {
    private Integer rsrp, rsrq, rssi,rxLevel,rxQuality,rscp,ecio, ecno;
    private Double sinr;

    @Override
    public String toString() {
        return "SignalParamsHolder{" +
                "rsrp=" + rsrp +
                ", rsrq=" + rsrq +
                ", rssi=" + rssi +
                ", sinr=" + sinr +
                ", rxLevel=" + rxLevel +
                ", rxQuality=" + rxQuality +
                ", rscp=" + rscp +
                ", ecio=" + ecio +
                ", ecno=" + ecno +
                '}';
    }
}
