package wifi;

import java.util.Date;

/**
 * One neighbour scan of the connected WiFi: its level, the combined level of the access points on
 * nearby channels, their difference (the SNR the test reports), the scan's number and time.
 */
public class WifiScanResult {
    private final Double connectedLevel;
    private final Double neighbourLevel;
    private final int signalDifference;
    private final int scanCounter;
    private final Date scanDate;

    public WifiScanResult(Double connectedLevel, Double neighbourLevel, int signalDifference, int scanCounter, Date scanDate) {
        this.connectedLevel = connectedLevel;
        this.neighbourLevel = neighbourLevel;
        this.signalDifference = signalDifference;
        this.scanCounter = scanCounter;
        this.scanDate = scanDate;
    }

}
