/*
 * Probes a URL once and records the URL, HTTP status and response time in a BrowseHolder; failures
 * become null fields instead of exceptions. The connection is kept in a field so the catch block
 * can still ask it for a status code, and the finally block disconnects it.
 */
package network;

import android.annotation.SuppressLint;

import com.welvador.activetest.holder.BrowseHolder;
import com.welvador.callback.SdkActiveLogging;

import java.io.BufferedInputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Times an HTTP or HTTPS request from opening the connection to the first body byte.
 */
public final class SpeedTester {

    public HttpURLConnection connection = null;

    @SuppressLint("NewApi")
    public BrowseHolder measureSpeed(String uri) {
        Double responseTime = null;
        Integer responseCode = null;

        BrowseHolder browseHolder = new BrowseHolder();
        connection = null;
        try {
            if (!uri.contains("http://") && !uri.contains("https://")) {
                uri = "https://" + uri;
            }

            URL url = new URL(uri);

            long startTime = System.nanoTime();
            connection = (HttpURLConnection) url.openConnection();
            // A 1000 ms connect timeout applies only to URIs containing this host; all others keep
            // the connection's default.
            if (null != uri && uri.contains("https://facebook.com"))
                connection.setConnectTimeout(1000);
            try (BufferedInputStream in = new BufferedInputStream(connection.getInputStream())) {
                //Execute request
                in.read();
            }
            //response time
            long endTime = System.nanoTime();
            long duration = endTime - startTime;
            // Nanoseconds are converted to seconds: 250,000,000 ns becomes 0.25.
            responseTime = (double) duration / 1000000000;
            SdkActiveLogging.d("SpeedTest", "url:" + uri + " responseTime: " + responseTime);

            //response code
            try {
                responseCode = connection.getResponseCode();
                SdkActiveLogging.d("SpeedTest", "Status Code of " + uri + " is " + responseCode);
            } catch (Exception ex) {
            }

            //browse holder
            browseHolder.setUrl(uri);
            browseHolder.setStatusCode(responseCode);
            // A response time is kept only for status 200; any other status, or none at all,
            // records null.
            if (responseCode != null && responseCode == 200)
                browseHolder.setResponseTime(responseTime);
            else
                browseHolder.setResponseTime(null);

        } catch (Exception ex) {
            // When the URL is malformed, connection is still null, and the exception from
            // getResponseCode below is swallowed, leaving the status null.
            responseCode = null;
            //response code
            try {
                responseCode = connection.getResponseCode();
                SdkActiveLogging.d("SpeedTest", "Status Code of " + uri + " is " + responseCode);
            } catch (Exception e) {
            }
            //browse holder
            browseHolder.setUrl(uri);
            browseHolder.setStatusCode(responseCode);
            if (responseCode != null && responseCode == 200)
                browseHolder.setResponseTime(responseTime);
            else
                browseHolder.setResponseTime(null);


        } finally {
            if (null != connection) {
                connection.disconnect();
            }
        }
        return browseHolder;
    }
}
