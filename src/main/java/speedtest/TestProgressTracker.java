package speedtest;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Whether a speed test is running or queued, kept in the speed-test settings so that it outlives
 * the process.
 */
public final class TestProgressTracker {
    private static TestProgressTracker instance;

    public Boolean testRunning;
    public Boolean testQueued;
    private final SharedPreferences preferences;

    private TestProgressTracker(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("Passive_SpeedTest_Settings", Context.MODE_PRIVATE);
        testRunning = preferences.getBoolean("key_test_running", false);
        testQueued = preferences.getBoolean("key_test_queued", false);
    }

    public static synchronized TestProgressTracker getInstance(Context context) {
        if (instance == null) {
            instance = new TestProgressTracker(context);
        }
        return instance;
    }

    public void persist() {
        preferences.edit().putBoolean("key_test_running", Boolean.TRUE.equals(testRunning))
                .putBoolean("key_test_queued", Boolean.TRUE.equals(testQueued)).apply();
    }
}
