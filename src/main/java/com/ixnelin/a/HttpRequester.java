package com.ixnelin.a;

import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;

import com.ixnelin.c.a.Response;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import storage.PreferenceStore;

/**
 * Sends the legacy screens' JSON-RPC requests to the customer API (its address is the setting
 * customerApiBaseUrl) and hands the reply on the main thread.
 */
public final class HttpRequester {
    private static final HttpRequester instance = new HttpRequester();
    private final OkHttpClient client = new OkHttpClient();

    public static HttpRequester getInstance() {
        return instance;
    }

    /** The customer API's address: the setting, read through the progress dialog's context. */
    private static String baseUrl(Dialog dialog) {
        String url = dialog == null ? "" : PreferenceStore.create(dialog.getContext()).get("customerApiBaseUrl");
        return url.isEmpty() ? "https://custinfo.example/" : url;
    }

    /**
     * Posts the JSON-RPC request; the reply's error message or result goes into the response and
     * to callback.onError, a failure to reach the server to callback.showErrorDialog.
     */
    public void request(final Dialog dialog, String json, final Response response, final ApiCallback callback) {
        Request request = new Request.Builder()
                .url(baseUrl(dialog) + "api/index.php/hot7api")
                .post(RequestBody.create(json, MediaType.get("application/json")))
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                response.setStatus(255, "No connection");
                main(dialog, () -> callback.showErrorDialog(response));
            }

            @Override
            public void onResponse(Call call, okhttp3.Response reply) throws IOException {
                try {
                    JSONObject body = new JSONObject(reply.body().string());
                    JSONObject error = body.optJSONObject("error");
                    if (error != null) {
                        response.setStatus(error.optInt("code", 255), error.optString("message"));
                    } else {
                        response.setStatus(0, body.optJSONObject("result").optString("msg"));
                    }
                    main(dialog, () -> callback.onError(response));
                } catch (JSONException | NullPointerException e) {
                    response.setStatus(255, "No connection");
                    main(dialog, () -> callback.showErrorDialog(response));
                }
            }
        });
    }

    /** Posts the parameters (JSON) to the URL; with a callback, its reply goes on as in request. */
    public void post(Dialog dialog, String url, String params, Response response, ApiCallback callback) {
        Request request = new Request.Builder().url(url)
                .post(RequestBody.create(params, MediaType.get("application/json"))).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) {
                    response.setStatus(255, "No connection");
                    main(dialog, () -> callback.showErrorDialog(response));
                }
            }

            @Override
            public void onResponse(Call call, okhttp3.Response reply) {
                reply.close();
                if (callback != null) {
                    response.setStatus(reply.isSuccessful() ? 0 : reply.code(), reply.message());
                    main(dialog, () -> callback.onError(response));
                }
            }
        });
    }

    private static void main(final Dialog dialog, final Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (dialog != null) dialog.dismiss();
            runnable.run();
        });
    }
}
