/*
 * Compares the signal level of the connected Wi-Fi access point with a combined level of other
 * access points on nearby frequencies, using the latest scan results. scanNeighbors finds the
 * connected network in the scan list by BSSID and SSID, then folds neighbours within 10 MHz into
 * one figure. It stores the difference in a field and in g_2.a, requests a new scan, and returns
 * the figures with a running scan counter. Each failed null check on the way returns null instead.
 */
package network;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.bumptech.glide.g_2;

import wifi.WifiScanResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public final class WifiScanner {
    public int levelDifference = 0;
    public int channelFrequency;
    public int signalDifference;
    public double[] channelWeights = {3.0, 2.6, 2.2, 1.8, 1.5, 1.25, 1.0, 0.85, 0.7, 0.55, 0.4, 0.35, 0.3, 0.25, 0.2, 0.15, 0.1};
    public int         scanCounter;
    private static List<Integer> validChannels = new ArrayList<>(Arrays.asList(
            0, 2412, 2417, 2422, 2427, 2432, 2437, 2442, 2447,
            2452, 2457, 2462, 2467, 2472, 2484
    ));

    public WifiScanResult scanNeighbors(Context context) {
        Double signalStrength = 0.0;
        Double signalRSSI = 0.0;
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null) {
            return null;
        }
        WifiInfo connectionInfo = wifiManager.getConnectionInfo();
        if (connectionInfo.getBSSID() == null) {
            return null;
        }
        List<ScanResult> scanResults = wifiManager.getScanResults();
        g_2.c = connectionInfo.getSSID();
        if (g_2.c == null) {
            return null;
        }
        // getSSID can report the name wrapped in double quotes; removing them lets it match
        // ScanResult.SSID.
        g_2.c = stripQuotes(g_2.c);
        g_2.b = connectionInfo.getBSSID();
        if (g_2.b == null) {
            return null;
        }
        g_2.b = stripQuotes(g_2.b);
        for (ScanResult scanResult : scanResults) {
            if (g_2.b.equalsIgnoreCase(scanResult.BSSID) && g_2.c.equalsIgnoreCase(scanResult.SSID)) {
                // signal strength of connected network
                signalStrength = (double) scanResult.level;
                // channel frequency of connected netwrork
                this.channelFrequency = scanResult.frequency;
            }
        }
        levelDifference = 0;
        for (ScanResult e : scanResults) {
            if (!g_2.b.equalsIgnoreCase(e.BSSID)
                    && e.frequency >= (this.channelFrequency - 10)
                    && e.frequency <= (this.channelFrequency + 10)) {
                // The first neighbour seeds the figure. Each later one takes the louder of the two
                // levels and, when they are within 16 dB, adds a weight indexed by the whole-dB
                // gap. For example, running −70 and next −67 give a gap of 3, so −67 plus
                // channelWeights[3] (1.8) gives −65.2. Gaps above 16 take the other branch, so the
                // 17-entry table is never overrun.
                if (signalRSSI == 0.0) {
                    signalRSSI += (double) e.level;
                } else {
                    levelDifference = Math.abs((int)(signalRSSI - e.level));
                    if (levelDifference > 16) {
                        signalRSSI = Math.max(signalRSSI, (double) e.level);
                    } else {
                        signalRSSI = Math.max(signalRSSI, (double) e.level) + channelWeights[levelDifference];
                    }
                }

            }
        }
        signalStrength = Math.round(signalStrength * 100.0) / 100.0;
        signalRSSI = Math.round(signalRSSI * 100.0) / 100.0;

        // For example, −50 and −65.2 give 15.2, which truncates to 15. When the connected network
        // was not found its level stays 0, and the difference is forced to 0.
        this.signalDifference = (int) (signalStrength - signalRSSI);
        if (signalStrength == 0) {
            this.signalDifference = 0;
        }
        g_2.a = (double) (this.signalDifference);
        // This call only requests a new scan; the next call's getScanResults returns what it
        // finds.
        wifiManager.startScan();
        Date scanDate = new Date(System.currentTimeMillis());

        int signalDifference = this.signalDifference;


        // scanCounter is post-incremented, so the first result carries 0.
        return new WifiScanResult(signalStrength, signalRSSI, signalDifference, scanCounter++, scanDate);
    }
    /**
     * Removes one pair of surrounding double quotes. For an empty string or a lone quote, the
     * substring call throws, the exception is swallowed, and the input comes back unchanged.
     */
    public String stripQuotes(String lessrealSSID) {
        int length = lessrealSSID.length();
        try {
            if (lessrealSSID.substring(0, 1).equals("\"") && lessrealSSID.substring(length - 1, length).equals("\"")) {
                lessrealSSID = lessrealSSID.substring(1, length - 1);
            }
        } catch (Exception e) {
        }
        return lessrealSSID;
    }

}
