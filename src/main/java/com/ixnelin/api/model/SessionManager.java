package com.ixnelin.api.model;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.GsonBuilder;
import com.google.gson.InstanceCreator;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.annotations.SerializedName;
import com.ixnelin.callback.ApiCallback;
import com.ixnelin.callback.CustomerInfoCallback;
import com.ixnelin.network.message.CustomerInfoRequest;
import com.ixnelin.network.message.CustomerInfoResponse;
import com.ixnelin.util.AppPrefs;

import java.io.IOException;
import java.util.Collection;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import storage.PreferenceStore;

/**
 * The signed-in customer of the legacy screens and widgets: the session with the customer API
 * and the customer's data (filled from the API's getCustomerInfo reply). Replies are handed on
 * the main thread.
 */
public class SessionManager {
    /** The status of a reply that asks the user to sign in again. */
    public static final int LOGIN_NEEDED = -1;
    public static final String FORGOT_PASSWORD_URL = "https://custinfo.example/forgot-password";
    public static final String SIGN_UP_URL = "https://custinfo.example/sign-up";

    @SerializedName("msisdn")
    protected String msisdn;
    @SerializedName("name")
    protected String name;
    @SerializedName("status")
    protected String status;
    @SerializedName("paymentType")
    protected int paymentType;
    @SerializedName("balance")
    protected long balance;
    @SerializedName("currentUsage")
    protected long currentUsage;
    @SerializedName("creditLimit")
    protected long creditLimit;
    @SerializedName("expiryDate")
    protected String expiryDate;
    @SerializedName("dataQuotas")
    protected List<DataQuota> dataQuotas;
    @SerializedName("updateRequired")
    protected boolean updateRequired;
    @SerializedName("updateUrl")
    protected String updateUrl;

    protected transient String sessionId;
    private transient int userType;
    private transient boolean reset;
    private transient Collection<SmsRule> smsRules;

    private static final OkHttpClient client = new OkHttpClient();

    public String getMsisdn() {
        return msisdn;
    }

    public void setMsisdn(String msisdn) {
        this.msisdn = msisdn;
    }

    /** "Prepaid" or "Postpaid"; with the customer's name in front when withName is set. */
    public String getAccountLabel(boolean withName) {
        String label = paymentType == 0 ? "Prepaid" : "Postpaid";
        return withName && name != null ? name + " (" + label + ")" : label;
    }

    /** 0 = prepaid, any other value postpaid. */
    public int getPaymentType() {
        return paymentType;
    }

    public long getBalance() {
        return balance;
    }

    public long getCurrentUsage() {
        return currentUsage;
    }

    public long getCreditLimit() {
        return creditLimit;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public List<DataQuota> getDataQuotas() {
        return dataQuotas;
    }

    public boolean isUnlimited(Context context, DataQuota dataQuota) {
        return dataQuota.unlimited;
    }

    public boolean isUpdateRequired() {
        return updateRequired;
    }

    public String getUpdateUrl() {
        return updateUrl;
    }

    /** The SMS rules of the app's configuration; null until they are read. */
    public Collection<SmsRule> getSmsRules() {
        return smsRules;
    }

    public void setSmsRules(Collection<SmsRule> smsRules) {
        this.smsRules = smsRules;
    }

    /** The kind of account that signed in, as the sign-in reply gives it. */
    public int getUserType() {
        return userType;
    }

    /** Whether the settings of an earlier account are to be cleared after this sign-in. */
    public boolean shouldReset() {
        return reset;
    }

    /**
     * Signs in with the user id and password. The handler reads the reply (its token, or the
     * error) and the callback's onLoginResult gets it; a signed-in session is kept here.
     */
    public void login(Activity activity, Dialog dialog, final com.ixnelin.handler.core.Response handler,
                      final ApiCallback callback, String deviceId, int customerType, String user, String password) {
        JsonObject body = new JsonObject();
        body.addProperty("username", user);
        body.addProperty("password", password);
        body.addProperty("deviceId", deviceId);
        body.addProperty("customerType", customerType);
        Request request = new Request.Builder()
                .url(baseUrl(activity) + "sfpas/registry/v4/signin")
                .post(RequestBody.create(body.toString(), MediaType.get("application/json")))
                .build();
        send(request, (code, reply) -> {
            try {
                handler.parse(new JSONObject(reply == null ? "{\"message\":\"No connection\"}" : reply.toString()));
            } catch (JSONException e) {
                handler.parse(null);
            }
            if (handler.getCode() != 255 && reply != null && reply.has("data")) {
                JsonObject data = reply.getAsJsonObject("data");
                msisdn = data.get("mdn").getAsString();
                sessionId = data.get("session_id").getAsString();
                userType = data.has("userType") ? data.get("userType").getAsInt() : 0;
                reset = data.has("reset") && data.get("reset").getAsBoolean();
            }
            callback.onLoginResult(handler);
        });
    }

    /** Renews the session with the stored sign-in token; the callback gets the session or the failure. */
    public void execute(CustomerInfoRequest request, final CustomerInfoCallback callback) {
        renewSession(callback);
    }

    protected void renewSession(final CustomerInfoCallback callback) {
        final Context context = callback.context;
        String token = AppPrefs.getToken(context);
        if (token.isEmpty()) {
            main(() -> callback.onFailure(this, LOGIN_NEEDED, "Please log in"));
            return;
        }
        Request request = new Request.Builder()
                .url(baseUrl(context) + "sfpas/registry/v4/signin/refresh-token")
                .header("Authorization", token)
                .post(RequestBody.create(new byte[0], null))
                .build();
        send(request, (code, body) -> {
            if (code == 401) {
                callback.onFailure(this, LOGIN_NEEDED, "Your session has ended, please log in again");
                return;
            }
            JsonArray children = body == null || !body.has("data") ? null
                    : body.getAsJsonObject("data").getAsJsonObject("result").getAsJsonArray("child");
            if (children == null || children.size() == 0) {
                callback.onFailure(this, code, "No connection");
                return;
            }
            // The session of the stored number, or of the account's first number.
            JsonObject chosen = children.get(0).getAsJsonObject();
            for (JsonElement child : children) {
                if (child.getAsJsonObject().get("mdn").getAsString().equals(msisdn)) chosen = child.getAsJsonObject();
            }
            msisdn = chosen.get("mdn").getAsString();
            sessionId = chosen.get("session_id").getAsString();
            callback.onSession(this);
        });
    }

    /** Fetches the customer's data into this session; the callback gets the response or the failure. */
    public void fetchCustomerInfo(Context context, final Dialog dialog, final CustomerInfoResponse response,
                                  final ApiCallback callback) {
        requestData(context, (code, message) -> {
            if (dialog != null) dialog.dismiss();
            if (code == 200) {
                callback.onResult(response);
            } else {
                response.setStatus(code, message);
                callback.onError(response);
            }
        });
    }

    protected interface Done {
        void done(int code, String message);
    }

    /** JSON-RPC getCustomerInfo with the session id: the reply's data fills this object. */
    protected void requestData(Context context, final Done done) {
        JsonObject rpc = new JsonObject();
        rpc.addProperty("id", 1);
        rpc.addProperty("jsonrpc", "2.0");
        rpc.addProperty("method", "getCustomerInfo");
        JsonArray params = new JsonArray();
        params.add(sessionId == null ? "" : sessionId);
        rpc.add("params", params);
        Request request = new Request.Builder()
                .url(baseUrl(context) + "api/index.php/hot7api")
                .post(RequestBody.create(rpc.toString(), MediaType.get("application/json")))
                .build();
        send(request, (code, body) -> {
            JsonObject result = body == null ? null : body.getAsJsonObject("result");
            if (result == null || !result.has("data") || result.get("data").isJsonNull()) {
                String status = result != null && result.has("status") ? result.get("status").getAsString() : "";
                done.done(status.equals("401") ? LOGIN_NEEDED : code == 200 ? 255 : code,
                        result != null && result.has("msg") ? result.get("msg").getAsString() : "No connection");
                return;
            }
            final SessionManager target = this;
            new GsonBuilder().registerTypeAdapter(getClass(), (InstanceCreator<SessionManager>) type -> target)
                    .create().fromJson(result.get("data"), getClass());
            done.done(200, "OK");
        });
    }

    private interface Reply {
        void reply(int code, JsonObject body);
    }

    private static String baseUrl(Context context) {
        String url = PreferenceStore.create(context).get("customerApiBaseUrl");
        return url.isEmpty() ? "https://custinfo.example/" : url;
    }

    private static void main(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private static void send(Request request, final Reply reply) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main(() -> reply.reply(0, null));
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) throws IOException {
                String text = response.body() != null ? response.body().string() : "";
                JsonObject body;
                try {
                    body = JsonParser.parseString(text).getAsJsonObject();
                } catch (RuntimeException e) {
                    body = null;
                }
                final JsonObject parsed = body;
                main(() -> reply.reply(response.code(), parsed));
            }
        });
    }
}
