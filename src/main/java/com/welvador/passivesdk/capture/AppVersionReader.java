/*
 * Reads an integer from an installed package's manifest meta-data under a fixed key, and returns
 * null when it cannot. A lazily created shared instance keeps the first context it was given.
 */
package com.welvador.passivesdk.capture;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import speedtest.ErrorLogger;

public class AppVersionReader {

    private final Context context;
    private String tag = "k";
    @SuppressLint("StaticFieldLeak")
    private static AppVersionReader instance;

    public AppVersionReader(Context context) {
        this.context = context;
    }

    /**
     * Later calls return the same object and ignore their context argument.
     */
    public static AppVersionReader getInstance(Context context) {
        if (instance == null) {
            instance = new AppVersionReader(context);
        }
        return instance;
    }

    /** Reads the passive SDK version from the given package's meta-data. */
    public Integer getVersionFromPackage(String packageName) {
        // An unknown package name makes getApplicationInfo throw; the exception is logged and null
        // is returned. A missing key still yields 0, because Bundle.getInt falls back to 0. Null
        // therefore means no context, no meta-data bundle, or a failure.
        try {
            if (context != null && context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA) != null) {
                ApplicationInfo app = context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);
                if (app != null) {
                    Bundle bundle = app.metaData;
                    if (bundle != null) {
                        return bundle.getInt("com.welvador.passivesdk.version");
                    }
                }
            }

        } catch (Exception ex) {
            ErrorLogger.logException(ex, new StringBuilder("Exception: getVersionName()"), tag);
        }
        return null;
    }
}
