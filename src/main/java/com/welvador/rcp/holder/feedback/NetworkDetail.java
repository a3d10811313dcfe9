package com.welvador.rcp.holder.feedback;

/**
 * Serving cell, NR cell, WiFi, neighbour and throughput values of an RcpFeedback.
 */
public class NetworkDetail {
    private Integer cellId;
    private Integer cgi;
    private Integer eNodeB;
    private Integer mcc;
    private Integer mnc;
    private String networkType;
    private String networkSubType;
    private String operatorName;
    private String operatorNameWhenWifi;
    private Integer pci;
    private Integer tac;
    private String internalIp;
    private Integer nrPci;
    private Long nrCellId;
    private Integer nrTac;
    private Integer nrEnodeB;
    private Long nrCgi;
    private Integer nrEarfcn;
    private Integer nrBeamId;
    private String nrBand;
    private String networkTypeWhenWifi;
    private String bssid;
    private String wifiName;
    private Integer rssiWifi;
    private Integer avgLinkSpeed;
    private Integer snrWifi;
    private String wifiConnected;
    private String neighbourInfo;
    private Double dlRate;
    private Double ulRate;

    public void setCellId(Integer cellId) {
        this.cellId = cellId;
    }

    public void setCgi(Integer cgi) {
        this.cgi = cgi;
    }

    public void setENodeB(Integer eNodeB) {
        this.eNodeB = eNodeB;
    }

    public void setMcc(Integer mcc) {
        this.mcc = mcc;
    }

    public void setMnc(Integer mnc) {
        this.mnc = mnc;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    public void setNetworkSubType(String networkSubType) {
        this.networkSubType = networkSubType;
    }

    public void setOperatorName(String operatorName) {
        this.operatorName = operatorName;
    }

    public void setOperatorNameWhenWifi(String operatorNameWhenWifi) {
        this.operatorNameWhenWifi = operatorNameWhenWifi;
    }

    public void setPci(Integer pci) {
        this.pci = pci;
    }

    public void setTac(Integer tac) {
        this.tac = tac;
    }

    public void setInternalIp(String internalIp) {
        this.internalIp = internalIp;
    }

    public void setNrPci(Integer nrPci) {
        this.nrPci = nrPci;
    }

    public void setNrCellId(Long nrCellId) {
        this.nrCellId = nrCellId;
    }

    public void setNrTac(Integer nrTac) {
        this.nrTac = nrTac;
    }

    public void setNrEnodeB(Integer nrEnodeB) {
        this.nrEnodeB = nrEnodeB;
    }

    public void setNrCgi(Long nrCgi) {
        this.nrCgi = nrCgi;
    }

    public void setNrEarfcn(Integer nrEarfcn) {
        this.nrEarfcn = nrEarfcn;
    }

    public void setNrBeamId(Integer nrBeamId) {
        this.nrBeamId = nrBeamId;
    }

    public void setNrBand(String nrBand) {
        this.nrBand = nrBand;
    }

    public void setNetworkTypeWhenWifi(String networkTypeWhenWifi) {
        this.networkTypeWhenWifi = networkTypeWhenWifi;
    }

    public void setBssid(String bssid) {
        this.bssid = bssid;
    }

    public void setWifiName(String wifiName) {
        this.wifiName = wifiName;
    }

    public void setRssiWifi(Integer rssiWifi) {
        this.rssiWifi = rssiWifi;
    }

    public void setAvgLinkSpeed(Integer avgLinkSpeed) {
        this.avgLinkSpeed = avgLinkSpeed;
    }

    public void setSnrWifi(Integer snrWifi) {
        this.snrWifi = snrWifi;
    }

    public void setWifiConnected(String wifiConnected) {
        this.wifiConnected = wifiConnected;
    }

    public void setNeighbourInfo(String neighbourInfo) {
        this.neighbourInfo = neighbourInfo;
    }

    public void setDlRate(Double dlRate) {
        this.dlRate = dlRate;
    }

    public void setUlRate(Double ulRate) {
        this.ulRate = ulRate;
    }
}
