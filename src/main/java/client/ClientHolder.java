package client;

import retrofit2.Retrofit;

/**
 * The customer API's Retrofit instance, built once by app.widget3.WidgetUpdater and shared.
 */
public final class ClientHolder {
    public static Retrofit serviceClient;
}
