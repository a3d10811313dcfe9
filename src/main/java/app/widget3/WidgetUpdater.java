/*
 * Refreshes the main widget through two chained asynchronous calls. The stored refresh token is
 * exchanged for a list of child sessions, and the session whose MDN matches the stored user MDN is
 * picked. That session then requests the widget data, which WidgetResponseCallback finishes off.
 * The constructor builds the shared Retrofit client in ClientHolder only when none exists yet, and
 * otherwise reuses it. refreshWidget first sets the status to LOADING. Every exit path then logs
 * out or marks an error, or saves data, and each one stops MainWidgetFetchDataService.
 */
package app.widget3;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.ixnelin.network.ApiService;
import com.ixnelin.network.ResfreshTokenResponse;
import com.ixnelin.network.WidgetRequest;
import com.ixnelin.widget.worker.MainWidgetFetchDataService;

import client.ClientHolder;
import retrofit2.converter.gson.GsonConverterFactory;
import storage.PreferenceStore;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

import java.util.Arrays;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import okhttp3.CertificatePinner;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

public final class WidgetUpdater {

    public final Context context;
    public final ApiService apiService;
    /**
     * Holds the stored widget data and the UI updates; both callbacks reach it through this field.
     */
    public final widget.WidgetUpdater widgetStore;
    /**
     * Supplies the refresh token, the user MDN, the production flag and the customer API base URL.
     */
    public final PreferenceStore preferences;

    public WidgetUpdater(Context context) {
        this.context = context;
        // The shared service client is built once and cached.
        if (ClientHolder.serviceClient == null) {
            // Connecting may take up to 10 seconds and each read up to 20, and every request goes
            // through the certificate pinner set up here.
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(10, TimeUnit.SECONDS)      // TCP + TLS
                    .readTimeout(20, TimeUnit.SECONDS)         // Body baca
                    .certificatePinner(new CertificatePinner.Builder()
                            .add("sf_2025")
                            .add("sf_2026")
                            .build())
                    .build();
            // Retrofit needs a base URL to build, but the calls in refreshWidget pass their own
            // full URLs, built from preferences.
            HttpUrl baseUrl = HttpUrl.get("https://custinfo.example/");
            Gson gson = new Gson();
            ClientHolder.serviceClient = new Retrofit.Builder()
                    .client(client)
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .build();
        }
        // A new ApiService proxy is made for each updater from the cached client.
        this.apiService = ClientHolder.serviceClient.create(ApiService.class);
        widgetStore = new widget.WidgetUpdater(context);
        preferences = PreferenceStore.create(context);
    }

    /**
     * Returns right after sending the first request; the result arrives later in the callbacks
     * below.
     */
    public void refreshWidget() {
        widgetStore.store.updateStatus("LOADING");
        // The LOADING status is queued for display before any check, so even a logout path shows
        // it briefly.
        widgetStore.enqueueUiUpdate();

        String refreshToken = preferences.get("refreshToken");

        // A token that is empty or only whitespace causes a logout with no network call.
        if (refreshToken.isBlank()) {
            widgetStore.logout();
            stopFetchService();
            return;
        }

        // Production mode is used only when the stored value is exactly "true".
        final boolean isProd = Objects.equals(preferences.get("isUsingProduction"), "true");

        // The customer API's address is a setting; without one the production host is used.
        final String baseUrl = preferences.get("customerApiBaseUrl").isEmpty()
                ? "https://custinfo.example/" : preferences.get("customerApiBaseUrl");

        // Outside production, "assembly/" is put in front of the same path on the same base URL.
        final String refreshTokenUrl = isProd
                ? baseUrl + "sfpas/registry/v4/signin/refresh-token"
                : baseUrl + "assembly/sfpas/registry/v4/signin/refresh-token";

        apiService
                .getRefreshToken(refreshTokenUrl, refreshToken)
                .enqueue(new Callback<>() {
                    @Override
                    public void onResponse(@NonNull Call<ResfreshTokenResponse> call,
                                           @NonNull Response<ResfreshTokenResponse> response) {
                        // Unlike the widget response, validity here also needs the child list to
                        // be present.
                        boolean isResponseValid =
                                response.isSuccessful() &&
                                        response.body() != null &&
                                        response.body().getData() != null &&
                                        response.body().getData().getResult() != null &&
                                        response.body().getData().getResult().getChildList() != null;

                        if (!isResponseValid) {
                            widgetStore.markLoadingAsError();
                            stopFetchService();
                        } else {
                            String userMdn = preferences.get("userMdn");

                            String sessionId = "";

                            // The first child whose MDN equals the stored one wins; if none
                            // matches, sessionId stays empty.
                            for (ResfreshTokenResponse.Child i : response.body().getData().getResult().getChildList()) {
                                if (i.getMdn().equals(userMdn)) {
                                    sessionId = i.getSessionId();
                                    break;
                                }
                            }

                            // No matching child, or a matched child with a null session id, ends in
                            // the error state, like an invalid response.
                            if (sessionId == null || sessionId.isEmpty()) {
                                widgetStore.markLoadingAsError();
                                stopFetchService();
                            } else {
                                // The environment flag is read again when the response arrives,
                                // while baseUrl is still the value captured when refreshWidget
                                // ran.
                                final boolean isProd = Objects.equals(preferences.get("isUsingProduction"), "true");

                                final String widgetUrl = isProd
                                        ? baseUrl + "api/index.php/hot7api"
                                        : baseUrl + "assembly/api/index.php/hot7api";

                                // The session id is sent as the first parameter, with "Android" as
                                // the second, and WidgetResponseCallback takes over from here.
                                apiService
                                        .getWidget(widgetUrl, new WidgetRequest(
                                                1,
                                                "2.0",
                                                "getWidgetV2",
                                                Arrays.asList(sessionId, "Android"),
                                                true
                                        ))
                                        .enqueue(new WidgetResponseCallback(WidgetUpdater.this));
                            }
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<ResfreshTokenResponse> call,
                                          @NonNull Throwable throwable) {
                        // A failed token request ends in the error state, with no widget request
                        // sent.
                        throwable.getMessage();
                        widgetStore.markLoadingAsError();
                        stopFetchService();
                    }
                });
    }

    /**
     * Called at the end of every refresh path, including those in WidgetResponseCallback.
     */
    public void stopFetchService() {
        try {
            Intent stopIntent = new Intent(context, MainWidgetFetchDataService.class);
            context.stopService(stopIntent);
        } catch (Exception e) {
            // Any exception from stopping the service is swallowed, so the callbacks that call
            // this always run to completion.
            e.getMessage();
        }
    }
}
