package storage;

import android.content.Context;

/**
 * The values that the JavaScript side stores through RNSharedPreferences (refreshToken, userMdn,
 * userMdnEncrypted, isUsingProduction), read by the native widget from that one store
 * (preferences.PreferenceStore). A missing key reads as "".
 */
public final class PreferenceStore {

    private PreferenceStore(Context context) {
        preferences.PreferenceStore.init(context);
    }

    public static PreferenceStore getInstance(Context context) {
        return new PreferenceStore(context);
    }

    public static PreferenceStore create(Context context) {
        return new PreferenceStore(context);
    }

    public String getString(String key) {
        return get(key);
    }

    public String get(String key) {
        Object value = preferences.PreferenceStore.instance.getValue(key);
        return value == null ? "" : value.toString();
    }
}
