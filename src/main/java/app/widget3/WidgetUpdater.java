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
import converter.GsonConverterFactory;
import storage.PreferenceStore;
import store.WidgetStore;

import platform.ApiCall;
import platform.CallbackExecutor;
import platform.DefaultConverters;
import platform.DefaultFactories;
import platform.HttpResponse;
import platform.MethodPlatform;
import platform.ResponseCallback;
import platform.ServiceClient;
import platform.ServiceDefaults;
import platform.ServiceInvocationHandler;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import okhttp3.CertificatePinner;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

/**
 * Refreshes widget data in two chained asynchronous calls: a token refresh, then the widget fetch.
 * Every failing branch marks the widget as errored and stops the fetch service.
 */
public final class WidgetUpdater {

    public final Context context;
    public final ApiService apiService;
    public final WidgetStore widgetStore;
    public final PreferenceStore preferences;

    public WidgetUpdater(Context context) {
        this.context = context;
        // The shared service client is built once and cached.
        if (ClientHolder.serviceClient == null) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(10, TimeUnit.SECONDS)      // TCP + TLS
                    .readTimeout(20, TimeUnit.SECONDS)         // Body baca
                    .certificatePinner(new CertificatePinner.Builder()
                            .add("sf_2025")
                            .add("sf_2026")
                            .build())
                    .build();
            List converterFactories = new ArrayList<>();
            List callAdapterFactories = new ArrayList<>();
            HttpUrl baseUrl = HttpUrl.get("https://custinfo.example/");
            Objects.requireNonNull(baseUrl, "baseUrl == null");
            List<String> pathSegments = baseUrl.pathSegments();
            if (!"".equals(pathSegments.get(pathSegments.size() - 1))) {
                throw new IllegalArgumentException("baseUrl must end in /: " + baseUrl);
            }
            Objects.requireNonNull(client, "client == null");
            Gson gson = new Gson();
            converterFactories.add(new GsonConverterFactory(gson));
            CallbackExecutor callbackExecutor = ServiceDefaults.callbackExecutor;
            DefaultFactories factories = ServiceDefaults.factories;
            // Call adapter factories supplied here come before the platform defaults.
            List allCallAdapterFactories = new ArrayList<>(callAdapterFactories);
            List defaultCallAdapterFactories = factories.callAdapterFactories(callbackExecutor);
            allCallAdapterFactories.addAll(defaultCallAdapterFactories);
            List defaultConverterFactories = factories.converterFactories();
            // Capacity is the exact total: the supplied factories, plus one built-in, plus the
            // defaults. The order is kept as built-in DefaultConverters, then Gson, then the
            // defaults.
            List allConverterFactories = new ArrayList<>(converterFactories.size() + 1 + defaultConverterFactories.size());
            allConverterFactories.add(new DefaultConverters());
            allConverterFactories.addAll(converterFactories);
            allConverterFactories.addAll(defaultConverterFactories);
            // The factory lists are wrapped as unmodifiable, so the cached client cannot be
            // changed through them later.
            List unmodifiableConverterFactories = Collections.unmodifiableList(allConverterFactories);
            List unmodifiableCallAdapterFactories = Collections.unmodifiableList(allCallAdapterFactories);
            defaultCallAdapterFactories.size();
            // Later instances reuse this cached client, so these builder settings take effect only
            // on the first construction in the process.
            ClientHolder.serviceClient = new ServiceClient(client, baseUrl,
                    unmodifiableConverterFactories, unmodifiableCallAdapterFactories, callbackExecutor);
        }
        ServiceClient serviceClient = ClientHolder.serviceClient;
        // Proxy.newProxyInstance accepts only interfaces, so this check fails early with a clearer
        // message.
        if (!ApiService.class.isInterface()) {
            throw new IllegalArgumentException("API declarations must be interfaces.");
        }
        // Breadth-first walk over ApiService and all its superinterfaces. A generic interface
        // anywhere in the hierarchy is rejected, and the message names the outer interface.
        ArrayDeque<Class<?>> pending = new ArrayDeque<>(1);
        pending.add(ApiService.class);
        while (!pending.isEmpty()) {
            Class<?> candidate = pending.removeFirst();
            if (candidate.getTypeParameters().length != 0) {
                StringBuilder message = new StringBuilder("Type parameters are unsupported on ");
                message.append(candidate.getName());
                if (candidate != ApiService.class) {
                    message.append(" which is an interface of ");
                    message.append(ApiService.class.getName());
                }
                throw new IllegalArgumentException(message.toString());
            }
            Collections.addAll(pending, candidate.getInterfaces());
        }
        // With eager validation, each declared abstract method is parsed now, so a bad declaration
        // fails here and not on first use. Default, static, synthetic and inherited methods are
        // skipped.
        if (serviceClient.validateEagerly) {
            MethodPlatform methodPlatform = ServiceDefaults.methodPlatform;
            for (Method method : ApiService.class.getDeclaredMethods()) {
                if (!methodPlatform.isDefaultMethod(method) && !Modifier.isStatic(method.getModifiers())
                        && !method.isSynthetic()) {
                    serviceClient.loadServiceMethod(ApiService.class, method);
                }
            }
        }
        this.apiService = (ApiService) Proxy.newProxyInstance(ApiService.class.getClassLoader(),
                new Class[]{ApiService.class}, new ServiceInvocationHandler(serviceClient));
        widgetStore = new WidgetStore(context);
        preferences = PreferenceStore.create(context);
    }

    /**
     * Saves and shows LOADING before any network work, then returns at once; results arrive in the
     * callbacks. preferences.get must return non-null, because isBlank throws on null.
     */
    public void refreshWidget() {
        widgetStore.dataSource.saveStatus("LOADING");
        widgetStore.updateWidgets();

        String refreshToken = preferences.get("refreshToken");

        // With no refresh token the user is logged out and no request is sent.
        if (refreshToken.isBlank()) {
            widgetStore.logout();
            stopFetchService();
            return;
        }

        // Only the exact string "true" selects production. Any other value, including a missing
        // one, uses the assembly endpoints.
        final boolean isProd = Objects.equals(preferences.get("isUsingProduction"), "true");

        final String refreshTokenUrl = isProd
                ? "https://custinfo.example/sfpas/registry/v4/signin/refresh-token"
                : "https://custinfo.example/assembly/sfpas/registry/v4/signin/refresh-token";

        apiService
                .getRefreshToken(refreshTokenUrl, refreshToken)
                .enqueue(new ResponseCallback<>() {
                    @Override
                    public void onResponse(@NonNull ApiCall<ResfreshTokenResponse> call,
                                           @NonNull HttpResponse<ResfreshTokenResponse> response) {
                        // Short-circuit chain: each level is checked before getChildren is
                        // iterated below.
                        boolean isResponseValid =
                                response.isSuccessful() &&
                                        response.body != null &&
                                        response.body.getData() != null &&
                                        response.body.getData().getResult() != null &&
                                        response.body.getData().getResult().getChildren() != null;

                        if (!isResponseValid) {
                            widgetStore.markLoadingAsError();
                            stopFetchService();
                        } else {
                            String userMdn = preferences.get("userMdn");

                            String sessionId = "";

                            // The first child whose MDN equals the stored userMdn wins. Each
                            // child's getMdn() must be non-null.
                            for (ResfreshTokenResponse.Child i : response.body.getData().getResult().getChildren()) {
                                if (i.getMdn().equals(userMdn)) {
                                    sessionId = i.getSessionId();
                                    break;
                                }
                            }

                            // A matched child with a null session id ends in the error state, like
                            // an invalid response.
                            if (sessionId == null) {
                                widgetStore.markLoadingAsError();
                                stopFetchService();
                            } else {
                                // Read again here, so the value at response time decides the
                                // endpoint.
                                final boolean isProd = Objects.equals(preferences.get("isUsingProduction"), "true");

                                final String widgetUrl = isProd
                                        ? "https://custinfo.example/api/index.php/hot7api"
                                        : "https://custinfo.example/assembly/api/index.php/hot7api";

                                // WidgetResponseCallback finishes the flow, including stopping the
                                // fetch service.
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
                    public void onFailure(@NonNull ApiCall<ResfreshTokenResponse> call,
                                          @NonNull Throwable throwable) {
                        throwable.getMessage();
                        widgetStore.markLoadingAsError();
                        stopFetchService();
                    }
                });
    }

    /**
     * Exceptions from stopService are swallowed, so every callback branch can call this as its
     * last step.
     */
    public void stopFetchService() {
        try {
            Intent stopIntent = new Intent(context, MainWidgetFetchDataService.class);
            context.stopService(stopIntent);
        } catch (Exception e) {
            e.getMessage();
        }
    }
}
