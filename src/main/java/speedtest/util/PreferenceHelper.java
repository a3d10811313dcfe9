/*
 * Wraps one SharedPreferences file that stores a speed test's network type label, reached through
 * a lazily created shared instance. A separate app helper supplies the file mode, and the
 * constructor opens the file once. Reads and writes catch any failure and send it to the error
 * logger instead of throwing.
 */
package speedtest.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.welvador.passivesdk.capture.SdkAppHelper;
import speedtest.ErrorLogger;

public final class PreferenceHelper {
    public String TAG = PreferenceHelper.class.getSimpleName();
    public static PreferenceHelper instance;
    public SharedPreferences preferences;

    public PreferenceHelper(Context context) {
        // If context is null or opening the file throws, preferences stays null. Later calls then
        // fail inside their try blocks and are logged, and the getter returns null.
        if (context != null) {
            try {
                preferences = context.getSharedPreferences("passiveSpeedTestPreference", SdkAppHelper.getInstance(context).getPreferenceModeMultiProcess2());
            } catch (Exception e) {
                ErrorLogger.logException(e, new StringBuilder("Exception in PreferenceHelper : "), TAG);
            }
        }
    }

    public static PreferenceHelper getInstance(Context context) {
        if (instance == null) {
            instance = new PreferenceHelper(context);
        }
        return instance;
    }

    public final void setSpeedTestNetworkType2(String values) {
        try {
            final SharedPreferences.Editor editor = preferences.edit();
            editor.putString("speed_test_network_type", values);
            // apply updates the in-memory values immediately and writes to disk in the background,
            // so a get that follows sees the new value.
            editor.apply();
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception in setSpeedTestNetworkType() : "), TAG);
        }
    }

    public final String getSpeedTestNetworkType2() {
        try {
            return preferences.getString("speed_test_network_type", null);
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception in getSpeedTestNetworkType() : "), TAG);
        }
        return null;
    }
}
