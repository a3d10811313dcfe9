package rating;

import android.content.Context;

/**
 * The star rating (1 to 5) of a speed test from its download and upload rates (Mbps) and its
 * latency (ms): each value gets 1 to 5 stars against its thresholds, and the rating is their
 * rounded mean.
 */
public class SignalThresholds {
    public static SignalThresholds instance;

    private static final double[] DOWNLOAD_MBPS = {2, 10, 20, 50};
    private static final double[] UPLOAD_MBPS = {1, 5, 10, 20};
    private static final double[] LATENCY_MS = {200, 100, 50, 20};

    public SignalThresholds(Context context) {
    }

    public Integer getRating(Double downloadSpeed, Double uploadSpeed, Double latency) {
        int stars = 1, dl = 1, ul = 1, lat = 1;
        for (int i = 0; i < 4; i++) {
            if (downloadSpeed >= DOWNLOAD_MBPS[i]) dl = i + 2;
            if (uploadSpeed >= UPLOAD_MBPS[i]) ul = i + 2;
            if (latency <= LATENCY_MS[i]) lat = i + 2;
        }
        stars = (int) Math.round((dl + ul + lat) / 3.0);
        return stars;
    }
}
