package com.ixnelin.network;

import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;

import com.ixnelin.data.response.Response;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Posts a JSON-RPC request to the given URL and hands the reply to the response and the callback
 * on the main thread (dismissing the progress dialog, if any).
 */
public final class HttpRequester {
    private static final HttpRequester instance = new HttpRequester();
    private final OkHttpClient client = new OkHttpClient();

    public static HttpRequester getInstance() {
        return instance;
    }

    public void request(final Dialog dialog, String url, String params, final Response response, final ApiCallback callback) {
        Request request = new Request.Builder().url(url)
                .post(RequestBody.create(params, MediaType.get("application/json"))).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main(dialog, () -> {
                    response.onResult(null);
                    callback.onError(response);
                });
            }

            @Override
            public void onResponse(Call call, okhttp3.Response reply) throws IOException {
                try {
                    JSONObject body = new JSONObject(reply.body().string());
                    JSONObject error = body.optJSONObject("error");
                    main(dialog, () -> {
                        response.onResult(error != null ? error : body.opt("result"));
                        if (error != null) callback.onError(response);
                        else callback.onSuccess(response);
                    });
                } catch (JSONException e) {
                    onFailure(call, new IOException(e));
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
