package com.ixnelin.d;

/**
 * The app's identity towards the operator's purchase API, sent with each purchase; none is set
 * in this build.
 */
public final class AppInitializer {
    public static String appId;
    public static String appKey;

    private AppInitializer() {
    }
}
