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

    /**
     * Milliseconds that the Full Test's browse step may take (default 10 s).
     */
    public long getMaxBrowseTime() {
        return preferences.getLong("MAX BROWSE TIME", 10000L);
    }

    /**
     * Download and upload threads of a latency run (default 4 each, as the test itself uses).
     */
    public int getNumOfDlThreadForLatency() {
        return preferences.getInt("NUM_OF_DL_THREAD", 4);
    }

    public int getNumOfUlThreadForLatency() {
        return preferences.getInt("NUM_OF_UL_THREAD", 4);
    }
}
