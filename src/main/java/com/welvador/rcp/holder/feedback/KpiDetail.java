package com.welvador.rcp.holder.feedback;

/**
 * Signal values (LTE, 2G, 3G and NR) of an RcpFeedback.
 */
public class KpiDetail {
    private Integer rsrp;
    private Integer rsrq;
    private Integer rssi;
    private Double sinr;
    private Integer rxLevel;
    private Integer rxQuality;
    private Integer rscp;
    private Integer ecNo;
    private Integer nrRsrp;
    private Integer nrRsrq;
    private Integer nrRssi;
    private Integer nrSinr;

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

    public void setRxLevel(Integer rxLevel) {
        this.rxLevel = rxLevel;
    }

    public void setRxQuality(Integer rxQuality) {
        this.rxQuality = rxQuality;
    }

    public void setRscp(Integer rscp) {
        this.rscp = rscp;
    }

    public void setEcNo(Integer ecNo) {
        this.ecNo = ecNo;
    }

    public void setNrRsrp(Integer nrRsrp) {
        this.nrRsrp = nrRsrp;
    }

    public void setNrRsrq(Integer nrRsrq) {
        this.nrRsrq = nrRsrq;
    }

    public void setNrRssi(Integer nrRssi) {
        this.nrRssi = nrRssi;
    }

    public void setNrSinr(Integer nrSinr) {
        this.nrSinr = nrSinr;
    }
}
