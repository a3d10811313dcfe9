package storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The values that the JavaScript side stores through RNSharedPreferences (refreshToken, userMdn,
 * userMdnEncrypted, isUsingProduction), read by the native widget. A missing key reads as "".
 */
public final class PreferenceStore {
    public final SharedPreferences preferences;

    private PreferenceStore(Context context) {
        this.preferences = context.getSharedPreferences("RNSharedPreferences", Context.MODE_PRIVATE);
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
        return preferences.getString(key, "");
    }
}
