package com.bumptech.glide;

/**
 * The last WiFi neighbour scan (an R8-merged static holder, not Glide): a = the SNR in dB of the
 * connected access point over its neighbours, b = its BSSID, c = its SSID.
 */
public final class g_2 {
    public static Double a;
    public static String b;
    public static String c;

    private g_2() {
    }
}
