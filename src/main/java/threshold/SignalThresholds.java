package threshold;

import android.content.Context;

/**
 * Valid ranges of the signal readings. A reading is valid, or usable, when it is present and
 * inside its range; "unusable" is the opposite, so a missing reading is unusable.
 */
public final class SignalThresholds {
    public static SignalThresholds instance;
    public Context context;

    public SignalThresholds(Context context) {
        this.context = context;
    }

    public static SignalThresholds getInstance(Context context) {
        if (instance == null) {
            instance = new SignalThresholds(context);
        }
        return instance;
    }

    private static boolean inRange(Number value, double min, double max) {
        return value != null && value.doubleValue() >= min && value.doubleValue() <= max;
    }

    public boolean isValidRsrp(Integer rsrp) {
        return inRange(rsrp, -140, -40);
    }

    public boolean isValidRsrq(Integer rsrq) {
        return inRange(rsrq, -20, -3);
    }

    public boolean isValidRssi(Integer rssi) {
        return inRange(rssi, -110, -10);
    }

    public boolean isValidSinr(Double sinr) {
        return inRange(sinr, -20, 30);
    }

    public boolean isValidCqi(Integer cqi) {
        return inRange(cqi, 1, 15);
    }

    public boolean isValidTimingAdvance(Integer timingAdvance) {
        return inRange(timingAdvance, 0, 1282);
    }

    public boolean isRsrpUnusable(Integer rsrp) {
        return !isValidRsrp(rsrp);
    }

    public boolean isRsrqUnusable(Integer rsrq) {
        return !isValidRsrq(rsrq);
    }

    public boolean isRssiUnusable(Integer rssi) {
        return !isValidRssi(rssi);
    }

    public boolean isSinrUnusable(Double sinr) {
        return !isValidSinr(sinr);
    }

    public boolean isRscpUnusable(Integer rscp) {
        return !inRange(rscp, -128, 0);
    }

    public boolean isEcNoUnusable(Integer ecNo) {
        return !inRange(ecNo, -20, 0);
    }

    public boolean isEcIoUnusable(Integer ecIo) {
        return !inRange(ecIo, -20, 0);
    }

    public boolean isRxLevelUnusable(Integer rxLevel) {
        return !inRange(rxLevel, -120, -10);
    }

    public boolean is2GRxQualityUsable(Integer rxQuality) {
        return inRange(rxQuality, 0, 7);
    }
}
