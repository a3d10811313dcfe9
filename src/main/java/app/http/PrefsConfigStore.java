/*
 * Saves RequestConfig values to a private SharedPreferences file, one key per field, and rebuilds
 * a RequestConfig from those keys with fixed defaults. Each save writes the timeouts, the
 * certificate and trust flags and the logger directory. The logging flag and a Gson JSON copy of
 * the whole config are written only while no JSON copy exists yet. Callers create the static
 * instance lazily, and the class holds no other shared state.
 */
package app.http;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import config.ConfigKeys;
import http.RequestConfig;
import logging.Logger2;

/**
 * Stores the RequestConfig values in SharedPreferences, one key per value.
 * The first save also stores the whole RequestConfig as a JSON string.
 */
public final class PrefsConfigStore implements ConfigKeys {

    public static PrefsConfigStore instance = null;
    public String tag = PrefsConfigStore.class.getSimpleName();

    /**
     * Retrieves the initial configuration from SharedPreferences.
     * If the context is missing or reading fails, returns a default RequestConfig.
     *
     * @return The RequestConfig object.
     */
    public RequestConfig getInitialConfiguration2(Context context) {
        try {
            if (context != null) {
                SharedPreferences prefs = context.getApplicationContext()
                        .getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);

                RequestConfig config = new RequestConfig();
                // Missing keys fall back to 25 for both timeouts, false for all three flags and
                // "Logger" for the directory. Values written by setInitialConfiguration2 replace
                // these defaults.
                config.connectionTimeout = prefs.getInt(CONNECTION_TIMEOUT, 25);
                config.socketTimeout = prefs.getInt(SOCKET_TIMEOUT, 25);
                config.validateCertificate = prefs.getBoolean(VALIDATE_CERTIFICATE, false);
                config.loggingEnabled = prefs.getBoolean(LOGGING_ENABLED, false);
                config.trustAll = prefs.getBoolean(TRUST_ALL, false);
                config.loggerDirectoryName = prefs.getString(LOGGER_DIRECTORY, "Logger");
                return config;
            } else {
                Logger2.logInfo(tag, "getInitialConfiguration, Context is not initialized");
            }
        } catch (Exception e) {
            Logger2.logError(tag, "Exception in getInitialConfiguration() : " + e.getMessage());
        }
        // Reached when context is null or reading throws. The result holds whatever
        // RequestConfig's no-argument constructor sets, not the defaults above.
        return new RequestConfig();
    }

    /**
     * Saves the initial configuration to SharedPreferences.
     *
     * @param requestConfig New config object to apply.
     */
    public void setInitialConfiguration2(Context context, RequestConfig requestConfig) {
        // A null requestConfig throws NullPointerException on its first field read, and the catch
        // below only logs it.
        try {
            if (context != null) {
                SharedPreferences preferences = context.getApplicationContext()
                        .getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                // The JSON copy also acts as a first-save marker. Once it exists, later saves
                // leave both it and LOGGING_ENABLED unchanged, so a new loggingEnabled value is
                // not stored.
                if (preferences.getString(CONFIG_JSON, null) == null) {
                    editor.putBoolean(LOGGING_ENABLED, requestConfig.loggingEnabled);
                    editor.putString(CONFIG_JSON, new Gson().toJson(requestConfig));
                }
                editor.putInt(CONNECTION_TIMEOUT, requestConfig.connectionTimeout);
                editor.putInt(SOCKET_TIMEOUT, requestConfig.socketTimeout);
                editor.putBoolean(VALIDATE_CERTIFICATE, requestConfig.validateCertificate);
                editor.putBoolean(TRUST_ALL, requestConfig.trustAll);
                editor.putString(LOGGER_DIRECTORY, requestConfig.loggerDirectoryName);
                // apply() commits the edits to memory at once and writes them to disk
                // asynchronously, without reporting a write failure.
                editor.apply();
            } else {
                Logger2.logInfo(tag, "setInitialConfiguration, Context is not initialized");
            }
        } catch (Exception e) {
            Logger2.logError(tag, "Exception in setInitialConfiguration() : " + e.getMessage());
        }
    }
}
