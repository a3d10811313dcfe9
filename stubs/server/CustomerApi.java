package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Replacement for the operator's customer API (the app's backend is not here), part of the one
 * replacement server. It serves, with and without the "assembly/" prefix:
 * - sfpas/registry/v4/signin: a plain sign-in stand-in (sign-in services are not rebuilt): a user id
 *   and password of an account in the data file get its refresh token, a session of its first
 *   number and its configuration (smsRules, as RuleSet reads them); anything else is refused.
 * - sfpas/registry/v4/signin/refresh-token: the Authorization header is a refresh token of an
 *   account in the data file; answers a new session id for each of its numbers ("child").
 * - api/index.php/hot7api: JSON-RPC getWidgetV2 [sessionId, platform] and getCustomerInfo
 *   [sessionId]: the widget data or the customer info of the session's number, from the data file.
 * - the same, buyPackageFromNotification: a purchase stand-in that always answers unpaid.
 * - api/index.php/hotgcm: JSON-RPC register [accountId, token, model] and unregister [accountId, "",
 *   model] of the push token, kept in gcm-registrations.json under the server's data folder.
 * Accounts and their data come from a small JSON file (stubs/server/customer-api.json).
 */
public final class CustomerApi {
    private final JsonObject data;
    /** session id -> mdn, for the sessions this server has handed out */
    private final Map<String, String> sessions = new ConcurrentHashMap<>();

    private CustomerApi() throws IOException {
        this.data = JsonParser.parseString(Files.readString(Paths.get("stubs/server/customer-api.json"))).getAsJsonObject();
    }

    static void register(ReplacementServer server) throws IOException {
        CustomerApi api = new CustomerApi();
        for (String prefix : new String[]{"/", "/assembly/"}) {
            server.handle(prefix + "sfpas/registry/v4/signin", api::signIn);
            server.handle(prefix + "sfpas/registry/v4/signin/refresh-token", api::refreshToken);
            server.handle(prefix + "api/index.php/hot7api", api::jsonRpc);
            server.handle(prefix + "api/index.php/hotgcm", exchange -> api.pushRegistration(exchange, server.dataDir()));
        }
    }

    private JsonObject findAccount(String key, String value) {
        for (JsonElement account : data.getAsJsonArray("accounts")) {
            JsonElement field = account.getAsJsonObject().get(key);
            if (field != null && field.getAsString().equals(value)) return account.getAsJsonObject();
        }
        return null;
    }

    private void signIn(HttpExchange exchange) throws IOException {
        JsonObject request = JsonParser.parseString(
                new String(ReplacementServer.readBody(exchange), StandardCharsets.UTF_8)).getAsJsonObject();
        JsonObject account = request.has("username") ? findAccount("username", request.get("username").getAsString()) : null;
        JsonObject reply = new JsonObject();
        if (account == null || !request.has("password")
                || !account.get("password").getAsString().equals(request.get("password").getAsString())) {
            reply.addProperty("status", 1);
            reply.addProperty("code", 255);
            reply.addProperty("message", "Invalid user ID or password");
            send(exchange, 200, reply);
            return;
        }
        String mdn = account.getAsJsonArray("mdns").get(0).getAsString();
        String sessionId = UUID.randomUUID().toString();
        sessions.put(sessionId, mdn);
        JsonObject data = new JsonObject();
        data.addProperty("mdn", mdn);
        data.addProperty("session_id", sessionId);
        data.addProperty("userType", 1);
        data.add("smsRules", account.get("smsRules"));
        reply.addProperty("status", 0);
        reply.addProperty("code", 0);
        reply.addProperty("message", "Login successful");
        reply.addProperty("token", account.get("refreshToken").getAsString());
        reply.add("data", data);
        send(exchange, 200, reply);
    }

    private void refreshToken(HttpExchange exchange) throws IOException {
        String token = exchange.getRequestHeaders().getFirst("Authorization");
        JsonObject account = token == null ? null : findAccount("refreshToken", token);
        JsonObject reply = new JsonObject();
        if (account == null) {
            reply.addProperty("status", 401);
            reply.addProperty("message", "invalid refresh token");
            send(exchange, 401, reply);
            return;
        }
        JsonArray children = new JsonArray();
        for (JsonElement mdn : account.getAsJsonArray("mdns")) {
            String sessionId = UUID.randomUUID().toString();
            sessions.put(sessionId, mdn.getAsString());
            JsonObject child = new JsonObject();
            child.addProperty("mdn", mdn.getAsString());
            child.addProperty("session_id", sessionId);
            child.addProperty("status", "active");
            children.add(child);
        }
        JsonObject result = new JsonObject();
        result.addProperty("mdn", account.getAsJsonArray("mdns").get(0).getAsString());
        result.add("child", children);
        JsonObject body = new JsonObject();
        body.add("result", result);
        reply.addProperty("status", 200);
        reply.addProperty("message", "OK");
        reply.add("data", body);
        send(exchange, 200, reply);
    }

    private void jsonRpc(HttpExchange exchange) throws IOException {
        JsonObject request = JsonParser.parseString(
                new String(ReplacementServer.readBody(exchange), StandardCharsets.UTF_8)).getAsJsonObject();
        JsonObject reply = new JsonObject();
        reply.addProperty("jsonrpc", "2.0");
        reply.add("id", request.get("id"));
        JsonObject result = new JsonObject();
        String method = request.has("method") ? request.get("method").getAsString() : "";
        JsonArray params = request.has("params") ? request.getAsJsonArray("params") : new JsonArray();
        if ("buyPackageFromNotification".equals(method)) {
            // an operator purchase (billing) is not rebuilt: the stand-in always answers unpaid
            JsonObject error = new JsonObject();
            error.addProperty("code", 402);
            error.addProperty("message", "The purchase was not paid.");
            reply.add("error", error);
            send(exchange, 200, reply);
            return;
        }
        String mdn = params.size() > 0 ? sessions.get(params.get(0).getAsString()) : null;
        String table = "getWidgetV2".equals(method) ? "widgets" : "getCustomerInfo".equals(method) ? "customers" : null;
        if (table == null) {
            result.addProperty("status", "404");
            result.addProperty("msg", "unknown method " + method);
        } else if (mdn == null) {
            result.addProperty("status", "401");
            result.addProperty("msg", "session expired");
        } else {
            JsonObject found = null;
            for (JsonElement account : data.getAsJsonArray("accounts")) {
                JsonObject rows = account.getAsJsonObject().getAsJsonObject(table);
                if (rows != null && rows.has(mdn)) found = rows.getAsJsonObject(mdn);
            }
            result.addProperty("status", "200");
            result.addProperty("msg", "OK");
            result.add("data", found);
        }
        reply.add("result", result);
        send(exchange, 200, reply);
    }

    private synchronized void pushRegistration(HttpExchange exchange, File dataDir) throws IOException {
        JsonObject request = JsonParser.parseString(
                new String(ReplacementServer.readBody(exchange), StandardCharsets.UTF_8)).getAsJsonObject();
        String method = request.has("method") ? request.get("method").getAsString() : "";
        JsonArray params = request.has("params") ? request.getAsJsonArray("params") : new JsonArray();
        JsonObject reply = new JsonObject();
        reply.addProperty("jsonrpc", "2.0");
        reply.add("id", request.get("id"));
        if (params.size() < 3 || !("register".equals(method) || "unregister".equals(method))) {
            JsonObject error = new JsonObject();
            error.addProperty("code", 400);
            error.addProperty("message", "expected register or unregister [accountId, token, model]");
            reply.add("error", error);
            send(exchange, 200, reply);
            return;
        }
        Path file = dataDir.toPath().resolve("gcm-registrations.json");
        JsonObject registrations = Files.exists(file) ? JsonParser.parseString(Files.readString(file)).getAsJsonObject() : new JsonObject();
        String account = params.get(0).getAsString();
        if ("register".equals(method)) {
            JsonObject device = new JsonObject();
            device.add("token", params.get(1));
            device.add("model", params.get(2));
            registrations.add(account, device);
        } else {
            registrations.remove(account);
        }
        Files.writeString(file, registrations.toString());
        JsonObject result = new JsonObject();
        result.addProperty("status", "200");
        result.addProperty("msg", method + "ed");
        reply.add("result", result);
        send(exchange, 200, reply);
    }

    private static void send(HttpExchange exchange, int code, JsonObject reply) throws IOException {
        ReplacementServer.reply(exchange, code, "application/json", reply.toString().getBytes(StandardCharsets.UTF_8));
    }
}
