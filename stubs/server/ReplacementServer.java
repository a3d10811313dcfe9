/*
 * Replacement for the app's backend servers, which are not here (see README, "Stand-ins").
 * The JDK's com.sun.net.httpserver on free loopback ports: plain HTTP and HTTPS (the SDK's client
 * speaks modern TLS only; the certificate in replacement-server.p12 is for 127.0.0.1, and start()
 * makes this JVM trust it). The code's base URLs come from its settings, pointed at baseUrl() or
 * secureBaseUrl(). Each part adds its endpoints in start(); the SDK backend's are here:
 * server and operator configuration, device registration (a licence server: it always refuses),
 * the passive profile (stubs/server/passive-profile.json) and uploads, which are stored as files
 * under dataDir/uploads.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class ReplacementServer {
    public static final File KEY_STORE = new File("stubs/server/replacement-server.p12");
    private static final String KEY_STORE_PASSWORD = "changeit";

    private final HttpServer http;
    private final HttpsServer https;
    private final File dataDir;
    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());

    private ReplacementServer(File dataDir) throws Exception {
        this.dataDir = dataDir;
        InetAddress loopback = InetAddress.getLoopbackAddress();
        http = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
        https = HttpsServer.create(new InetSocketAddress(loopback, 0), 0);
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(KEY_STORE)) {
            keyStore.load(in, KEY_STORE_PASSWORD.toCharArray());
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, KEY_STORE_PASSWORD.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
    }

    /** Starts the server on free loopback ports; uploads and other files go under dataDir. */
    public static ReplacementServer start(File dataDir) throws Exception {
        System.setProperty("javax.net.ssl.trustStore", KEY_STORE.getAbsolutePath());
        System.setProperty("javax.net.ssl.trustStorePassword", KEY_STORE_PASSWORD);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        ReplacementServer server = new ReplacementServer(dataDir);
        // SDK backend (passive SDK data)
        server.handle("/sdk/serverConfiguration", server::serverConfiguration);
        server.handle("/sdk/operatorConfiguration", server::operatorConfiguration);
        server.handle("/rest/NVConsumer/deviceRegistration", server::deviceRegistration);
        server.handle("/rest/NVConsumer/getProfile", server::profile);
        server.handle("/upload/", server::upload);
        // feedback, customer care and call analytics
        server.handle("/rest/NVConsumer/createFeedback", exchange -> server.storeJson(exchange, "feedback"));
        server.handle("/rest/NVConsumer/updateNVData", exchange -> server.storeJson(exchange, "customercare"));
        server.handle("/rest/TestResult/synchronizeWebRTCResult", server::upload);
        server.handle("/nvelocity/rest/TestResult/synchronizeWebRTCResult", server::upload);
        // speed-test servers, results and test-request acknowledgements (speed test)
        SpeedTestServer.register(server);
        // the MiFi router on the Wi-Fi gateway (call analytics): any path outside the contexts above
        server.handle("/", server::mifiRouter);
        // customer API (widgets and legacy screens)
        CustomerApi.register(server);
        // PushAmp (push and inbox)
        PushAmpApi.register(server);
        server.http.start();
        server.https.start();
        return server;
    }

    public void handle(String path, HttpHandler handler) {
        HttpHandler logged = exchange -> {
            requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath());
            handler.handle(exchange);
        };
        http.createContext(path, logged);
        https.createContext(path, logged);
    }

    /** "METHOD /path" of every request served so far, in order. */
    public List<String> requests() {
        return new ArrayList<>(requests);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public String secureBaseUrl() {
        return "https://127.0.0.1:" + https.getAddress().getPort();
    }

    public File dataDir() {
        return dataDir;
    }

    /** The files that uploads have left here. */
    public File uploads() {
        return new File(dataDir, "uploads");
    }

    public void stop() {
        http.stop(0);
        https.stop(0);
    }

    public static byte[] readBody(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            return in.readAllBytes();
        }
    }

    public static void reply(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void reply(HttpExchange exchange, int status, String text) throws IOException {
        reply(exchange, status, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The MiFi router, a device (stand-in): its root redirects to its web UI on the address it was
     * asked on, and the UI serves the pages left under dataDir/mifi (the engineer page
     * mark_engineer.w.xml).
     */
    private void mifiRouter(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        File page = new File(dataDir, path);
        if (path.equals("/")) {
            exchange.getResponseHeaders().set("Location", "http://" + exchange.getRequestHeaders().getFirst("Host") + "/mifi");
            reply(exchange, 302, "");
        } else if (path.startsWith("/mifi/") && page.isFile()) {
            reply(exchange, 200, "text/xml", Files.readAllBytes(page.toPath()));
        } else {
            reply(exchange, 404, "No context found for request");
        }
    }

    // ---- SDK backend ----

    /**
     * The SDK reads a configuration as '|'-separated binary character codes ("1000001|1000010"
     * is "AB"), so XML documents go out in that form.
     */
    static String toBinaryCodes(String text) {
        StringBuilder codes = new StringBuilder();
        for (char c : text.toCharArray()) {
            if (codes.length() > 0) {
                codes.append('|');
            }
            codes.append(Integer.toBinaryString(c));
        }
        return codes.toString();
    }

    /**
     * Server configuration: one entry for the SDK ("netvelocity") in MCC 404 on any operator and
     * technology, and the default entry that the SDK takes when none matches (the last one).
     * Both point the SDK's base and upload URLs at this server.
     */
    private void serverConfiguration(HttpExchange exchange) throws IOException {
        String base = secureBaseUrl();
        String entry = "<configDetails><appInfo>%s</appInfo><ISOCode>IN</ISOCode><mcc>404</mcc>"
                + "<operator>ALL</operator><technology>ALL</technology>"
                + "<UrlConfig><baseUrl>%s</baseUrl><baseUrlUpload>%s</baseUrlUpload></UrlConfig>"
                + "<ClientConfig><twoFactorAuthentication>false</twoFactorAuthentication>"
                + "<registrationByAndroidId>false</registrationByAndroidId>"
                + "<certificateValidation>true</certificateValidation></ClientConfig></configDetails>";
        String xml = "<serverConfig><version>1</version>"
                + String.format(entry, "netvelocity", base, base + "/upload/")
                + String.format(entry, "default", base, base + "/upload/")
                + "</serverConfig>";
        reply(exchange, 200, toBinaryCodes(xml));
    }

    /** The passive profile that this server hands every registered device (passive-profile.json). */
    private void profile(HttpExchange exchange) throws IOException {
        readBody(exchange);
        reply(exchange, 200, "application/json", Files.readAllBytes(new File("stubs/server/passive-profile.json").toPath()));
    }

    /** Operator map: per MCC, entries "mcc,mnc,operator,isRoaming". */
    private void operatorConfiguration(HttpExchange exchange) throws IOException {
        String xml = "<release><version>1</version>"
                + "<configDetails><mcc>404</mcc>"
                + "<MccMncOpeartorMap>404,10,Airtel,false</MccMncOpeartorMap>"
                + "<MccMncOpeartorMap>404,20,Vodafone,false</MccMncOpeartorMap></configDetails>"
                + "<configDetails><mcc>310</mcc>"
                + "<MccMncOpeartorMap>310,260,T-Mobile,false</MccMncOpeartorMap>"
                + "<MccMncOpeartorMap>310,410,AT&amp;T,false</MccMncOpeartorMap></configDetails>"
                + "</release>";
        reply(exchange, 200, toBinaryCodes(xml));
    }

    /** Device registration is a licence server: it refuses every device. */
    private void deviceRegistration(HttpExchange exchange) throws IOException {
        readBody(exchange);
        reply(exchange, 200, "License Is Expired");
    }

    /** Stores every file of a multipart upload under uploads/ and confirms it. */
    private void upload(HttpExchange exchange) throws IOException {
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        Matcher boundary = contentType == null ? null : Pattern.compile("boundary=\"?([^\";]+)").matcher(contentType);
        if (!"POST".equals(exchange.getRequestMethod()) || boundary == null || !boundary.find()) {
            reply(exchange, 400, "{\"result\":\"failure\"}");
            return;
        }
        int stored = storeParts(readBody(exchange), ("--" + boundary.group(1)).getBytes(StandardCharsets.ISO_8859_1));
        reply(exchange, stored > 0 ? 200 : 400, stored > 0 ? "{\"result\":\"success\"}" : "{\"result\":\"failure\"}");
    }

    /**
     * Feedback and customer-care sync: the posted body (JSON) is stored as the next numbered file
     * under dataDir/&lt;kind&gt; and confirmed; an empty body or another method is refused.
     */
    private synchronized void storeJson(HttpExchange exchange, String kind) throws IOException {
        byte[] body = readBody(exchange);
        if (!"POST".equals(exchange.getRequestMethod()) || body.length == 0) {
            reply(exchange, 400, "{\"result\":\"failure\"}");
            return;
        }
        File dir = new File(dataDir, kind);
        dir.mkdirs();
        try (OutputStream out = new FileOutputStream(new File(dir, (dir.list().length + 1) + ".json"))) {
            out.write(body);
        }
        reply(exchange, 200, "application/json", "{\"result\":\"success\"}".getBytes(StandardCharsets.UTF_8));
    }

    private int storeParts(byte[] body, byte[] delimiter) throws IOException {
        File dir = uploads();
        dir.mkdirs();
        int stored = 0;
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int headersStart = start + delimiter.length + 2;
            int next = indexOf(body, delimiter, headersStart);
            if (next < 0) {
                break;
            }
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
            if (headersEnd > 0 && headersEnd < next) {
                String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.ISO_8859_1);
                Matcher fileName = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
                if (fileName.find()) {
                    try (OutputStream out = new FileOutputStream(new File(dir, new File(fileName.group(1)).getName()))) {
                        out.write(body, headersEnd + 4, next - 2 - (headersEnd + 4));
                    }
                    stored++;
                }
            }
            start = next;
        }
        return stored;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
