/*
 * Measures latency to a host, either with the system ping tool or by timing repeated HTTP
 * requests, and returns a PingValueHolder. getLatencyResult2 chooses the path from the protocol.
 * FTP runs ping and falls back to ping6 when parsing yields nothing. HTTP loops getHttpLatency for
 * a configured time, also runs ping for a full test, then writes its own HTTP figures into the
 * holder. getPingLatency parses ping's per-reply times and summary lines, and getHttpLatency times
 * one request to the speed-test host. Failures are logged and show up as null results or null
 * fields, not thrown exceptions.
 */
package network;

import android.content.Context;
import android.os.SystemClock;

import config.Defaults;

import com.welvador.activetest.holder.PingValueHolder;
import com.welvador.callback.SdkActiveLogging;
import com.welvador.passivesdk.capture.SdkAppHelper;
import com.welvador.passivesdk.service.SdkLogger;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

import org.apache.commons.lang.StringUtils;

import speedtest.SpeedTestManager;
import speedtest.util.ExternalConfigPreferences;
import speedtest.util.NetworkUtils;

public final class PingTester {
    public String tag = PingTester.class.getSimpleName();

    public PingValueHolder getLatencyResult2(Context context, String key, String protocol, String testType) {
        // Both the time budget (default 2000 ms) and the packet count (default 5) are read from
        // shared preferences on every call.
        long maxPingTime = ExternalConfigPreferences.getInstance(context).preferences.getLong("MAX PING TIME", 2000L);
        PingValueHolder latencyResultHolder = null;
        try {
            Long minLatency = Defaults.MAX_LATENCY;
            Long maxLatency = 0L;
            Long avgLatency = null;
            int recordCount = 0;
            int index = 0;
            long start = System.currentTimeMillis();

            int pingCount = ExternalConfigPreferences.getInstance(context).preferences.getInt("PING_COUNT", 5);

            if (protocol.equalsIgnoreCase("FTP")) {
                // A key that fails the argument check leaves the holder null, so FTP returns null.
                if (isPingTarget(key)) {
                    String pingCommand = "system/bin/ping -c " + pingCount + " " + key;
                    String pingCommand6 = "system/bin/ping6 -c " + pingCount + " " + key;
                    latencyResultHolder = getPingLatency(pingCommand, pingCount, context);
                    if (latencyResultHolder == null) {
                        SdkActiveLogging.d("Latency", "inside ipv6 : latencyResultHolder is null");
                        latencyResultHolder = getPingLatency(pingCommand6, pingCount, context);
                    }
                }
            } else if (protocol.equalsIgnoreCase("HTTP")) {
                long latencySum = 0;
                // Probing continues until the budget elapses, so the number of samples depends on
                // how fast each request returns. Probes that throw InvalidLatencyException are
                // dropped without being counted.
                while ((System.currentTimeMillis() - start) <= maxPingTime) {
                    try {
                        Long latency = getHttpLatency();
                        // The exception is thrown before index++ runs, so this skips only the
                        // first successful probe, not the first attempt.
                        if (index++ != 0) {
                            if (latency < minLatency) minLatency = latency;
                            if (latency > maxLatency) maxLatency = latency;
                            if (latency > 0L && latency < Defaults.MAX_LATENCY) {
                                latencySum += latency;
                                recordCount++;
                            }
                        }
                    } catch (InvalidLatencyException ile) {
                        ile.getMessage().equalsIgnoreCase("invalid latency value");
                    }
                }
                if (recordCount == 0) {
                    avgLatency = null;
                    maxLatency = null;
                    minLatency = null;
                } else
                    avgLatency = latencySum / recordCount;
                latencyResultHolder = new PingValueHolder();
                SdkLogger.debug("Latency", "Latency calculation getLatencyResult() Start Ping Latency : ");
                // For a full test, the ICMP result becomes the base holder, so its packet counts
                // and jitter carry over. For any other test type the holder stays a fresh, empty
                // one.
                if ("Full Test".equalsIgnoreCase(testType)) {
                    if (isPingTarget(key)) {
                        String command = "system/bin/ping -c " + pingCount + " " + key;
                        String command2 = "system/bin/ping6 -c " + pingCount + " " + key;
                        latencyResultHolder = getPingLatency(command, pingCount, context);
                        if (latencyResultHolder == null) {
                            SdkActiveLogging.d("Latency", "inside ipv6 : latencyResultHolder is null");
                            latencyResultHolder = getPingLatency(command2, pingCount, context);
                        }
                    } else {
                        latencyResultHolder = null;
                    }
                } else {
                    SdkAppHelper.getInstance(context).getClass();
                }
                if (latencyResultHolder != null) {
                    SdkActiveLogging.d("SpeedTest", "latency by ICMP Min=" + latencyResultHolder.getMinLatency() + " Max=" + latencyResultHolder.getMaxLatency() + " avg=" + latencyResultHolder.getAvgLatency());
                } else {
                    latencyResultHolder = new PingValueHolder();
                }
                // The ICMP min, max and average are cleared, so these fields end up holding only
                // HTTP figures, or null when no HTTP probe was counted.
                latencyResultHolder.setMinLatency(null);
                latencyResultHolder.setMaxLatency(null);
                latencyResultHolder.setAvgLatency(null);

                latencyResultHolder.setHost(key);
                if (maxLatency != null) latencyResultHolder.setMaxLatency(maxLatency.doubleValue());
                if (avgLatency != null) latencyResultHolder.setAvgLatency(avgLatency.doubleValue());
                if (minLatency != null) latencyResultHolder.setMinLatency(minLatency.doubleValue());
            }
        } catch (Exception e) {
            SdkActiveLogging.e(tag, "Exception in getLatencyResult : " + e);
        }
        return latencyResultHolder;
    }

    /**
     * Runtime.exec(String) splits the command on whitespace, so a host containing spaces would add
     * extra arguments, and a leading dash would be read as a ping option. Such hosts are refused.
     */
    private static boolean isPingTarget(String host) {
        if (host == null || host.isEmpty() || host.startsWith("-")) {
            return false;
        }
        for (int i = 0; i < host.length(); i++) {
            if (Character.isWhitespace(host.charAt(i)) || Character.isISOControl(host.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public PingValueHolder getPingLatency(String command, int packetCount, Context context) {
        double averageLatency = 0;
        double avgJitter = 0;
        Double[] latencies = null;
        String statistics = "";
        BufferedReader reader = null;
        PingValueHolder latencyResultHolder = null;
        Process process = null;
        try {
            process = Runtime.getRuntime().exec(command);
            reader = new BufferedReader(
                    new InputStreamReader(process.getInputStream()));
            // There is one slot per expected reply; a slot stays null when no line supplies its
            // time.
            latencies = new Double[packetCount];
            int i = 0;
            String line = "";
            while ((line = reader.readLine()) != null) {
                // The first output line is ping's header, so output line i fills slot i − 1. For
                // example, a second line ending in time=12.3 ms stores 12.3 in slot 0.
                if (i > 0) {
                    if (StringUtils.substringBetween(line, "time=", " ms") != null) {
                        latencies[i - 1] = Double.parseDouble(StringUtils.substringBetween(line, "time=", " ms"));
                    }
                }
                i++;
                statistics += line + "\n";
            }
            while ((line = reader.readLine()) != null) {
                statistics += line + "\n";
            }
            process.destroy();
            statistics = new StringBuilder(statistics).toString();
        } catch (Exception e) {
            SdkActiveLogging.e(tag, "Exception in getPingLatency : " + e);
            // A failure to start or read the process returns null, which lets the caller try
            // ping6.
            return latencyResultHolder;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignored) {
                }
            }
            if (process != null) {
                process.destroy();
            }
        }

        try {
            // A summary such as "5 packets transmitted, 5 received, 0% packet loss, time 4005" is
            // cut at the first "ms" after the marker. It is split on commas into four fields,
            // which are read below by position.
            String tmp = StringUtils.substringBetween(statistics, "statistics ---", "ms").trim();
            String[] stats = tmp.split(",");
            String[] latencyValues = null;
            if (stats != null) {
                if (statistics != null) {
                    // From "rtt min/avg/max/mdev = 10.1/12.3/15.0/1.2 ms", the part after "="
                    // splits on slashes into min, average and max at positions 0, 1 and 2. Without
                    // an rtt section, StringUtils returns null and trim throws before the holder
                    // is created, so the method returns null.
                    tmp = StringUtils.substringBetween(statistics, "rtt", "ms");
                    tmp = StringUtils.substringAfter(tmp, "=").trim();
                    latencyValues = tmp.split("/");
                }
                latencyResultHolder = new PingValueHolder();
                latencyResultHolder.setPcktTransmitted(Double.valueOf(stats[0].replace(" packets transmitted", "").trim()));
                latencyResultHolder.setPcktReceived(Double.valueOf(stats[1].replace("received", "").trim()));
                latencyResultHolder.setPcktLoss(Double.valueOf(stats[2].trim().replace("packet loss", "").replace("%", "").trim()));
                latencyResultHolder.setTime(Double.valueOf(stats[3].trim().replace("time", "").toString()));
                if (latencyValues != null) {
                    averageLatency = Double.parseDouble(latencyValues[1]);
                    latencyResultHolder.setMinLatency(Double.valueOf(latencyValues[0]));
                    latencyResultHolder.setMaxLatency(Double.valueOf(latencyValues[2]));
                    latencyResultHolder.setAvgLatency(averageLatency);
                    // The per-reply times and the parsed average are passed to NetworkUtils, and
                    // its result is stored as the jitter.
                    avgJitter = NetworkUtils.getInstance(context).standardDeviation(latencies, averageLatency);
                    latencyResultHolder.setAvgJitter(avgJitter);
                }
            }
        } catch (Exception e) {
            SdkActiveLogging.e(tag, "Exception in getPingLatency : " + e.getMessage());
        }
        return latencyResultHolder;
    }

    public Long getHttpLatency() throws InvalidLatencyException {
        long latencyStart = 0, latencyEnd = 0, latency = 0;
        try {
            String str = "http://" + SpeedTestManager.host + "/nvelocity/fileUpload/downloadForLetency";
            URL url = new URL(str);
            URLConnection urlConnection = url.openConnection();
            urlConnection.setUseCaches(false);
            urlConnection.setReadTimeout(5000);
            urlConnection.setConnectTimeout(20000);
            urlConnection.setDoInput(true);
            urlConnection.setDoOutput(false);
            // Timing starts after setup. getInputStream performs the connect and the request, and
            // reading one byte waits for the first byte of the body.
            latencyStart = SystemClock.uptimeMillis();
            BufferedInputStream in = new BufferedInputStream(urlConnection.getInputStream(), 1024);
            try {
                in.read();
            } finally {
                in.close();
            }
            latencyEnd = SystemClock.uptimeMillis();
        } catch (Exception e) {
            SdkActiveLogging.e(tag, "Exception in getHttpLatency : " + e);
        }
        // If the request threw, latencyEnd is still 0, so the difference is negative and is
        // rejected like any out-of-range value. A valid result is in milliseconds, above 0 and
        // below Defaults.MAX_LATENCY.
        latency = latencyEnd - latencyStart;
        if (latency <= 0.0d || latency >= Defaults.MAX_LATENCY) {
            throw new InvalidLatencyException();
        }
        return latency;
    }

    public final class InvalidLatencyException extends Exception {
        public InvalidLatencyException() {
            super("invalid latency value");
        }
    }
}
