/*
 * Replacement for the push SDK's PushAmp endpoint (push and inbox; the SDK's backend is not here).
 * POST /app/v1/pushamp/queue queues one push payload (a file under dataDir/pushamp); GET
 * /app/v1/pushamp answers the pushes queued since the poll's requestTime (seconds), newest first,
 * those with a scheduledDate in "scheduledPn", the others in "notifications". The worker skips
 * the pushes it has already stored.
 */
package server;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.TimeUnit;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class PushAmpApi {
    private PushAmpApi() {
    }

    static void register(ReplacementServer server) {
        File queue = new File(server.dataDir(), "pushamp");
        server.handle("/app/v1/pushamp", exchange -> {
            if ("POST".equals(exchange.getRequestMethod())) {
                queue.mkdirs();
                String name = String.format("%06d.json", queue.list().length);
                Files.write(new File(queue, name).toPath(), ReplacementServer.readBody(exchange));
                ReplacementServer.reply(exchange, 200, "queued");
                return;
            }
            try {
                byte[] body = answer(queue, requestTime(exchange.getRequestURI().getRawQuery())).getBytes(StandardCharsets.UTF_8);
                ReplacementServer.reply(exchange, 200, "application/json", body);
            } catch (JSONException e) {
                ReplacementServer.reply(exchange, 500, e.toString());
            }
        });
    }

    /** The poll's requestTime in milliseconds; 0 (every push) when the query has none. */
    private static long requestTime(String query) {
        for (String parameter : query == null ? new String[0] : query.split("&")) {
            if (parameter.startsWith("requestTime=")) {
                return TimeUnit.SECONDS.toMillis(Long.parseLong(parameter.substring("requestTime=".length())));
            }
        }
        return 0;
    }

    private static String answer(File queue, long since) throws IOException, JSONException {
        JSONArray notifications = new JSONArray();
        JSONArray scheduled = new JSONArray();
        File[] files = queue.listFiles(file -> file.lastModified() >= since);
        if (files != null) {
            Arrays.sort(files, Collections.reverseOrder());
            for (File file : files) {
                String payload = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
                (new JSONObject(payload).has("scheduledDate") ? scheduled : notifications).put(payload);
            }
        }
        return new JSONObject().put("paEnabled", true).put("paInterval", 15)
                .put("notifications", notifications).put("scheduledPn", scheduled).toString();
    }
}
