/*
 * Replacement for the push SDK's PushAmp endpoint (push and inbox; the SDK's backend is not here).
 * POST /app/v1/pushamp/queue queues one push payload (a file under dataDir/pushamp); GET
 * /app/v1/pushamp answers every queued push, those with a scheduledDate in "scheduledPn", the others
 * in "notifications". The app de-duplicates what it has already stored.
 */
package server;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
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
                ReplacementServer.reply(exchange, 200, "application/json", answer(queue).getBytes(StandardCharsets.UTF_8));
            } catch (JSONException e) {
                ReplacementServer.reply(exchange, 500, e.toString());
            }
        });
    }

    private static String answer(File queue) throws IOException, JSONException {
        JSONArray notifications = new JSONArray();
        JSONArray scheduled = new JSONArray();
        File[] files = queue.listFiles();
        if (files != null) {
            Arrays.sort(files);
            for (File file : files) {
                String payload = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
                (new JSONObject(payload).has("scheduledDate") ? scheduled : notifications).put(payload);
            }
        }
        return new JSONObject().put("paEnabled", true).put("paInterval", 15)
                .put("notifications", notifications).put("scheduledPn", scheduled).toString();
    }
}
