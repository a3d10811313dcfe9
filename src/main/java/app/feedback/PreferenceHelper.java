/*
 * Gives lazily created, shared access to the app-private preferences file "pref_feedback_passive",
 * from which the stored device id is read.
 */
package app.feedback;

import android.content.Context;
import android.content.SharedPreferences;
import speedtest.ErrorLogger;

public final class PreferenceHelper {

	public SharedPreferences preferences;
	public String tag = PreferenceHelper.class.getSimpleName();
	public static PreferenceHelper instance;

	/**
	 * If opening the preferences fails, the error is logged and preferences stays null.
	 */
	public PreferenceHelper(Context context) {
		try {
			preferences = context.getSharedPreferences("pref_feedback_passive", Context.MODE_PRIVATE);
		} catch (Exception e) {
			ErrorLogger.logException(e, new StringBuilder("Exception in PreferenceHelper : "), tag);
		}

	}

	/**
	 * A null context before the first creation returns null, and any context is ignored once an
	 * instance exists.
	 */
	public static PreferenceHelper getInstance(Context context) {
		if (instance == null && context != null) {
			instance = new PreferenceHelper(context);
		}
		return instance;
	}

	/**
	 * Returns null when KEY_DEVICE_ID was never stored; if the constructor failed, preferences is
	 * null and this call throws.
	 */
	public final String getDeviceId() {

		String lastOperator = preferences.getString("KEY_DEVICE_ID", null);
		return lastOperator;

	}

}
