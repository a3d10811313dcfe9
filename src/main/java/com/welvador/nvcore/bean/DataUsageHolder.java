/*
 * Groups mobile and Wi-Fi byte counters (received, transmitted and combined totals) as primitive
 * longs, which default to 0, and renders them as one line of text.
 */
package com.welvador.nvcore.bean;

public class DataUsageHolder{

    private long rxByteMobile;
    private long txByteMobile;
    private long rxByteWifi;
    private long txByteWifi;
    private long totalRxTxByteMobile;
    private long totalRxTxByteWifi;
    private long totalRxTxBytes;

    @Override
    public String toString() {
        // Prints the counters in declaration order; an instance whose fields were never assigned
        // prints "DataUsageHolder{rxByteMobile=0, ..., totalRxTxBytes=0}".
        return "DataUsageHolder{" +
                "rxByteMobile=" + rxByteMobile +
                ", txByteMobile=" + txByteMobile +
                ", rxByteWifi=" + rxByteWifi +
                ", txByteWifi=" + txByteWifi +
                ", totalRxTxByteMobile=" + totalRxTxByteMobile +
                ", totalRxTxByteWifi=" + totalRxTxByteWifi +
                ", totalRxTxBytes=" + totalRxTxBytes +
                '}';
    }
}
