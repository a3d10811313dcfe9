/*
 * Holds one Wi-Fi connection reading: its identifiers, radio values, addresses and the mobile
 * network type seen while on Wi-Fi. Values go in through setters and come out through getters, and
 * two of the fields are each read by two getters with different names. Every numeric field is
 * boxed, so an unset value reads as null.
 */
package com.welvador.passivesdk.holders;

public class WifiParams {

    private String ssid;
    private String bssid;
    private Integer channel;
    /**
     * Both getRssi and getWifirssi return this value.
     */
    private Integer wifirssi;
    private Integer frequency;
    private String macAddress;
    /**
     * Both getNetworkTypeWhenWifi and getMobileNetworkType return this value.
     */
    private String networkTypeWhenWifi;
    private Integer linkSpeed;
    private String ipAddress;
    private Double snr;

    public String getBssid() {
        return bssid;
    }

    public void setFrequency(Integer frequency) {
        this.frequency = frequency;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public void setWifirssi(Integer wifirssi) {
        this.wifirssi = wifirssi;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    /**
     * wifirssi prints under the label rssi, and ipAddress is not quoted, unlike the other text
     * fields.
     */
    @Override
    public String toString() {
        return "WifiParams{" +
                "ssid='" + ssid + '\'' +
                ", bssid='" + bssid + '\'' +
                ", channel=" + channel +
                ", rssi=" + wifirssi +
                ", frequency=" + frequency +
                ", macAddress='" + macAddress + '\'' +
                ", networkTypeWhenWifi='" + networkTypeWhenWifi + '\'' +
                ", linkSpeed=" + linkSpeed +
                ", ipAddress=" + ipAddress +
                ", snr=" + snr +
                '}';
    }

    public void setBssid(String bssid) {
        this.bssid = bssid;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public Integer getLinkSpeed() {
        return linkSpeed;
    }

    public String getNetworkTypeWhenWifi() {
        return networkTypeWhenWifi;
    }

    public Double getSnr() {
        return snr;
    }

    /**
     * Returns the same value as getWifirssi, and a null result throws when unboxed to int.
     */
    public Integer getRssi() {
        return wifirssi;
    }

    /**
     * Returns the same field as getNetworkTypeWhenWifi.
     */
    public String getMobileNetworkType() {
        return networkTypeWhenWifi;
    }

    public Integer getChannel() {
        return channel;
    }

    public Integer getFrequency() {
        return frequency;
    }

    public void setChannel(Integer channel) {
        this.channel = channel;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public void setLinkSpeed(Integer linkSpeed) {
        this.linkSpeed = linkSpeed;
    }

    public void setNetworkTypeWhenWifi(String networkTypeWhenWifi) {
        this.networkTypeWhenWifi = networkTypeWhenWifi;
    }

    public void setSnr(Double snr) {
        this.snr = snr;
    }

    public String getSsid() {
        return ssid;
    }

    public Integer getWifirssi() {
        return wifirssi;
    }
}
