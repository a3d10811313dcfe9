package speedtest.util;

import android.content.Context;
import android.content.SharedPreferences;

public final class ExternalConfigPreferences {
    public static ExternalConfigPreferences instance;
    public SharedPreferences preferences;

    /**
     * Opens the private-mode file PREFERENCE_EXTERNAL_CONFIG. The shared instance keeps the
     * Context from the first getInstance call.
     */
    public ExternalConfigPreferences(Context context) {
        preferences = context.getSharedPreferences("PREFERENCE_EXTERNAL_CONFIG", Context.MODE_PRIVATE);
    }

    public static ExternalConfigPreferences getInstance(Context context) {
        if (instance == null) {
            instance = new ExternalConfigPreferences(context);
        }
        return instance;
    }
}
