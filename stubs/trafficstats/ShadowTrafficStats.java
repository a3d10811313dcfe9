package trafficstats;

import android.net.TrafficStats;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the device's traffic counters (the host's TrafficStats, which report nothing under
 * Robolectric): the totals are this machine's real interface counters from /proc/net/dev, summed
 * over every interface (the loopback one too, where the replacement server runs), so a rate comes
 * from the bytes really moved.
 */
@Implements(TrafficStats.class)
public class ShadowTrafficStats {
    private static long total(int column) {
        try {
            List<String> lines = Files.readAllLines(Paths.get("/proc/net/dev"));
            long sum = 0;
            for (String line : lines) {
                int colon = line.indexOf(':');
                if (colon > 0 && !line.contains("|")) {
                    sum += Long.parseLong(line.substring(colon + 1).trim().split("\\s+")[column]);
                }
            }
            return sum;
        } catch (IOException | RuntimeException e) {
            return TrafficStats.UNSUPPORTED;
        }
    }

    @Implementation
    protected static long getTotalRxBytes() {
        return total(0);
    }

    @Implementation
    protected static long getTotalTxBytes() {
        return total(8);
    }
}
