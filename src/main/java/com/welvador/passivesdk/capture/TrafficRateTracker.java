package com.welvador.passivesdk.capture;

import android.net.TrafficStats;

import com.welvador.activetest.holder.DataHolder;
import com.welvador.passivesdk.service.SdkLogger;

/**
 * Singleton that measures device-wide traffic since the last baseline, using TrafficStats totals
 * across all interfaces.
 */
public class TrafficRateTracker {

    private static final String TAG = "o";

    private long txBytesBaseline;
    private long rxBytesBaseline;
    private long startTimeMillis;

    private static TrafficRateTracker instance;

    private TrafficRateTracker() {
        // The first instance starts measuring from its creation time.
        this.captureBaseline();
    }

    public static TrafficRateTracker getInstance() {
        if(instance == null) {
            instance = new TrafficRateTracker();
        }
        return instance;
    }

    /**
     * To capture the Down Link rate for current event
     * @return DL Rate in DataHolder
     */
    public DataHolder getDlRateHolder2() {
        DataHolder dataHolder = new DataHolder();

        try {
            // Rates cover everything since the last captureBaseline, not since the previous read;
            // reading does not move the baseline.
            long timeDiff = System.currentTimeMillis() - startTimeMillis;

            long rxBytes = TrafficStats.getTotalRxBytes() - rxBytesBaseline;
            double rxMbps = calculateRateInMbps2 (timeDiff, rxBytes);
            dataHolder.setRate(rxMbps);
            dataHolder.setDuration(timeDiff);
            dataHolder.setBytes(rxBytes);

        } catch (Exception e) {
            SdkLogger.error(TAG, "Exception: getDlRateHolder() :" + e.getMessage());
        }
        return dataHolder;
    }

    /**
     * To capture the Up Link rate for current data call
     *
     * @return UL Rate in DataHolder
     */
    public DataHolder getUlRateHolder() {
        DataHolder dataHolder = new DataHolder();

        try {
            long timeDiff = System.currentTimeMillis() - startTimeMillis;

            long txBytes = TrafficStats.getTotalTxBytes() - txBytesBaseline;
            double txMbps = calculateRateInMbps2 (timeDiff, txBytes);
            dataHolder.setRate(txMbps);
            dataHolder.setDuration(timeDiff);
            dataHolder.setBytes(txBytes);

        } catch (Exception e) {
            SdkLogger.error(TAG, "Exception: getStartOfDayInMillis() :" + e.getMessage());
        }
        return dataHolder;
    }

    /**
     * To capture the baseline network traffic for UL and DL
     */
    public void captureBaseline() {
        try {
            txBytesBaseline = TrafficStats.getTotalTxBytes();
            rxBytesBaseline = TrafficStats.getTotalRxBytes();
            startTimeMillis = System.currentTimeMillis();

        } catch (Exception e) {
            SdkLogger.error(TAG, "Exception: getStartOfDayInMillis() :" + e.getMessage());
        }
    }

    /**
     * To calculate the network traffic in Mbps
     * @param timeDiff in MilliScond
     * @param bytes (Tx or Rx Bytes)
     * @return value
     */
    public double calculateRateInMbps2(long timeDiff, long bytes) {
        // Bytes per second are scaled before dividing, so the fraction of a millisecond is kept:
        // 5000 bytes over 2000 ms give 2500 bytes per second, then 2500 / 131072 ≈ 0.0191. Zero or
        // negative elapsed time gives 0.0.
        if(timeDiff > 0) {
            try {
                double bPerSec = bytes * 1000.0 / timeDiff;
                return bPerSec * 0.0078125 * 0.0009765625;
            } catch (Exception e) {
                SdkLogger.error(TAG, "Exception: calculateRateInMbps()" + e.getMessage());
            }

        }
        return 0.0;
    }

}
