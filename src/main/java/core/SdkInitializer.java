package core;

import android.content.Context;

/**
 * Bootstrap of the SDK for a process that a broadcast has woken: it keeps the application
 * context once, and every later call returns the same instance.
 */
public final class SdkInitializer {
    private static SdkInitializer instance;
    private final Context context;

    private SdkInitializer(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized SdkInitializer getInstance(Context context) {
        if (instance == null) {
            instance = new SdkInitializer(context);
        }
        return instance;
    }
}
