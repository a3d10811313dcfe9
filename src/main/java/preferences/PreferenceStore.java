package preferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The store behind RNSharedPreferences: the keys JavaScript sets (refreshToken, userMdn, ...)
 * in one SharedPreferences file, which the widgets read too.
 */
public final class PreferenceStore {
  public static final String NAME = "RNSharedPreferences";

  public static PreferenceStore instance;

  public final SharedPreferences preferences;

  private PreferenceStore(Context context) {
    preferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
  }

  public static void init(Context context) {
    instance = new PreferenceStore(context.getApplicationContext());
  }

  /** The stored value of any type, or null when the key is not set. */
  public Object getValue(String key) {
    return preferences.getAll().get(key);
  }
}
