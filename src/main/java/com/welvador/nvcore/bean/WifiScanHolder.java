/*
 * Holds one Wi-Fi scan result: ssid, bssid, a capabilities string, level, frequency and a
 * timestamp, all nullable. Values go in through setters and come out only through toString, which
 * quotes the three strings.
 */
package com.welvador.nvcore.bean;

public class WifiScanHolder {
    private String ssid;
    private String bssid;
    private String capabilities;
    private Integer level;
    private Integer frequency;
    /**
     * Long, unlike level and frequency, which are Integer; this class fixes no unit for it.
     */
    private Long timestamp;

    public void setBssid(String bssid) {
        this.bssid = bssid;
    }

    public void setCapabilities(String capabilities) {
        this.capabilities = capabilities;
    }

    @Override
    public String toString() {
        return "WifiScanHolder{" +
                "ssid='" + ssid + '\'' +
                ", bssid='" + bssid + '\'' +
                ", capabilities='" + capabilities + '\'' +
                ", level=" + level +
                ", frequency=" + frequency +
                ", timestamp=" + timestamp +
                '}';
    }

    public void setFrequency(Integer frequency) {
        this.frequency = frequency;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }
}
