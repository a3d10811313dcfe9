/*
 * The speed-test servers of the SDK (not here; see README, "Stand-ins"), part of the one
 * replacement server. It serves:
 * - rest/speedServer/getSpeedTestServer, also under the upload base that the server configuration
 *   hands out (upload/): the test server nearest to the caller's latitude and longitude (query or
 *   form parameters) out of the list in stubs/server/speed-test-servers.json; every listed server
 *   is this one, reached at its plain HTTP address.
 * - assets/joker.jpg: the reachability check; nvelocity/fileUpload/download: a block of bytes to
 *   download; nvelocity/fileUpload/fileUpload: the upload sink, which counts what it reads;
 *   nvelocity/fileUpload/downloadForLetency: one byte for the HTTP latency.
 * - rest/TestResult/synchronizeTestResultDataAuth, also under the upload base that the server
 *   configuration hands out (upload/): the uploaded results, stored under dataDir/speedtest-results.
 * - rest/NVConsumer/updateNotificationForAcknowledgement: the Accept/Deny of a server-requested
 *   test (remark in the query, the notification id, encrypted, in the body), stored under
 *   dataDir/acknowledgements.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public final class SpeedTestServer {
    private static final byte[] BLOCK = new byte[1 << 20];

    private final ReplacementServer server;
    private final JsonArray servers;
    /** Bytes that the upload sink has read. */
    public static final AtomicLong uploadedBytes = new AtomicLong();

    private SpeedTestServer(ReplacementServer server) throws IOException {
        this.server = server;
        this.servers = JsonParser.parseString(Files.readString(Paths.get("stubs/server/speed-test-servers.json"))).getAsJsonArray();
    }

    static void register(ReplacementServer server) throws IOException {
        SpeedTestServer speed = new SpeedTestServer(server);
        server.handle("/rest/speedServer/getSpeedTestServer", speed::nearestServer);
        server.handle("/upload//rest/speedServer/getSpeedTestServer", speed::nearestServer);
        server.handle("/assets/joker.jpg", exchange -> download(exchange, 4096));
        server.handle("/nvelocity/fileUpload/download", exchange -> download(exchange, BLOCK.length));
        server.handle("/nvelocity/fileUpload/downloadForLetency", exchange -> download(exchange, 1));
        server.handle("/nvelocity/fileUpload/fileUpload", SpeedTestServer::uploadSink);
        server.handle("/rest/TestResult/synchronizeTestResultDataAuth", speed::results);
        server.handle("/upload//rest/TestResult/synchronizeTestResultDataAuth", speed::results);
        server.handle("/rest/NVConsumer/updateNotificationForAcknowledgement", speed::acknowledgement);
    }

    private static Map<String, String> parameters(String encoded) {
        Map<String, String> parameters = new HashMap<>();
        if (encoded != null) {
            for (String pair : encoded.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    parameters.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return parameters;
    }

    /** Great-circle distance in km. */
    static double distance(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 6371 * 2 * Math.asin(Math.sqrt(a));
    }

    private void nearestServer(HttpExchange exchange) throws IOException {
        Map<String, String> parameters = parameters(exchange.getRequestURI().getRawQuery());
        parameters.putAll(parameters(new String(ReplacementServer.readBody(exchange), StandardCharsets.UTF_8)));
        double latitude, longitude;
        try {
            latitude = Double.parseDouble(parameters.get("latitude"));
            longitude = Double.parseDouble(parameters.get("longitude"));
        } catch (RuntimeException e) {
            ReplacementServer.reply(exchange, 400, "{\"result\":\"failure\"}");
            return;
        }
        JsonObject nearest = null;
        double best = Double.MAX_VALUE;
        for (JsonElement element : servers) {
            JsonObject candidate = element.getAsJsonObject();
            double d = distance(latitude, longitude, candidate.get("latitude").getAsDouble(), candidate.get("longitude").getAsDouble());
            if (d < best) {
                best = d;
                nearest = candidate;
            }
        }
        JsonObject answer = nearest.deepCopy();
        String host = server.baseUrl().substring("http://".length());
        answer.addProperty("ip", host);
        answer.addProperty("hostUrl", server.baseUrl());
        ReplacementServer.reply(exchange, 200, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void download(HttpExchange exchange, int length) throws IOException {
        ReplacementServer.readBody(exchange);
        exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
        exchange.sendResponseHeaders(200, length);
        try {
            exchange.getResponseBody().write(BLOCK, 0, length);
            exchange.getResponseBody().close();
        } catch (IOException stoppedByClient) {
            exchange.close();
        }
    }

    private static void uploadSink(HttpExchange exchange) throws IOException {
        byte[] buffer = new byte[8192];
        try (InputStream in = exchange.getRequestBody()) {
            for (int n; (n = in.read(buffer)) > 0; ) {
                uploadedBytes.addAndGet(n);
            }
            ReplacementServer.reply(exchange, 200, "{\"result\":\"success\"}");
        } catch (IOException stoppedByClient) {
            exchange.close();
        }
    }

    private synchronized void store(String kind, String name, byte[] body) throws IOException {
        File dir = new File(server.dataDir(), kind);
        dir.mkdirs();
        Files.write(new File(dir, (dir.list().length + 1) + name).toPath(), body);
    }

    /** Stores the uploaded results (one encrypted CSV row a line) and confirms them. */
    private void results(HttpExchange exchange) throws IOException {
        byte[] body = ReplacementServer.readBody(exchange);
        if (!"POST".equals(exchange.getRequestMethod()) || body.length == 0) {
            ReplacementServer.reply(exchange, 400, "{\"result\":\"failure\"}");
            return;
        }
        store("speedtest-results", ".txt", body);
        ReplacementServer.reply(exchange, 200, "application/json", "{\"result\":\"success\"}".getBytes(StandardCharsets.UTF_8));
    }

    private void acknowledgement(HttpExchange exchange) throws IOException {
        String remark = parameters(exchange.getRequestURI().getRawQuery()).get("remark");
        String body = new String(ReplacementServer.readBody(exchange), StandardCharsets.UTF_8).trim();
        // the SDK sends the notification id encrypted with the key that both sides share
        String notificationId = crypto.AesCipher.decrypt(body, "AES/CBC/PKCS5Padding");
        if (notificationId == null) {
            notificationId = body;
        }
        if (notificationId.isEmpty() || !("Accept".equals(remark) || "Deny".equals(remark))) {
            ReplacementServer.reply(exchange, 400, "application/json", "{\"message\":\"Failure\"}".getBytes(StandardCharsets.UTF_8));
            return;
        }
        store("acknowledgements", ".txt", (notificationId + "," + remark).getBytes(StandardCharsets.UTF_8));
        ReplacementServer.reply(exchange, 200, "application/json", "{\"message\":\"Success\"}".getBytes(StandardCharsets.UTF_8));
    }
}
