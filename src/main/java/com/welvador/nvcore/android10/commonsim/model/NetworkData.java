/*
 * Records one captured snapshot of a data connection: capture time, connection status for each
 * SIM, APN, IPv4 and IPv6 addresses, slot, ping result, and two timing values. Callers fill it
 * field by field through setters, and most fields have getters. Both timing values are boxed Long,
 * so an absent one reads as null. capturingTimestamp is a primitive, so it reads 0 when never set.
 */
package com.welvador.nvcore.android10.commonsim.model;

public class NetworkData {
    /**
     * A primitive long, so an object whose timestamp was never set reports 0, which cannot be told
     * apart from a real zero value.
     */
    private long capturingTimestamp;
    private String connectionStatusSim1;
    private String connectionStatusSim2;
    private String apnName;
    private String ipv4Address;
    private String ipv6Address;
    private String simSlot;
    /**
     * Nullable, so a caller unboxing getTransitionGap or getSwitchTime to long must check for null
     * first, or a NullPointerException is thrown.
     */
    private Long transitionGap;
    private String captureCause;
    private String pingResult;
    private Long switchTime;


    public void setCapturingTimestamp(long capturingTimestamp) {
        this.capturingTimestamp = capturingTimestamp;
    }

    public String getConnectionStatusSim1() {
        return connectionStatusSim1;
    }

    public String getConnectionStatusSim2() {
        return connectionStatusSim2;
    }

    public String getIpv4Address() {
        return ipv4Address;
    }

    public String getIpv6Address() {
        return ipv6Address;
    }

    public String getPingResult() {
        return pingResult;
    }

    public void setSimSlot(String simSlot) {
        this.simSlot = simSlot;
    }

    @Override
    public String toString() {
        // The printed order differs from the declaration order: the APN, addresses and slot come
        // before the SIM statuses. Any log parser must follow this order, not the field list.
        return "NetworkData{" +
                "capturingTimestamp=" + capturingTimestamp +
                ", apnName='" + apnName + '\'' +
                ", ipv4Address='" + ipv4Address + '\'' +
                ", ipv6Address='" + ipv6Address + '\'' +
                ", simSlot='" + simSlot + '\'' +
                ", connectionStatusSim1='" + connectionStatusSim1 + '\'' +
                ", connectionStatusSim2='" + connectionStatusSim2 + '\'' +
                ", transitionGap=" + transitionGap +
                ", captureCause='" + captureCause + '\'' +
                ", pingResult='" + pingResult + '\'' +
                ", switchTime=" + switchTime +
                '}';
    }

    public String getApnName() {
        return apnName;
    }

    public void setConnectionStatusSim1(String connectionStatusSim1) {
        this.connectionStatusSim1 = connectionStatusSim1;
    }

    public void setConnectionStatusSim2(String connectionStatusSim2) {
        this.connectionStatusSim2 = connectionStatusSim2;
    }

    public void setIpv4Address(String ipv4Address) {
        this.ipv4Address = ipv4Address;
    }

    public void setIpv6Address(String ipv6Address) {
        this.ipv6Address = ipv6Address;
    }

    public void setPingResult(String pingResult) {
        this.pingResult = pingResult;
    }

    public Long getSwitchTime() {
        return switchTime;
    }

    public void setApnName(String apnName) {
        this.apnName = apnName;
    }

    public void setTransitionGap(Long transitionGap) {
        this.transitionGap = transitionGap;
    }

    public void setSwitchTime(Long switchTime) {
        this.switchTime = switchTime;
    }

    public Long getTransitionGap() {
        return transitionGap;
    }
}
