/*
 * Reports whether the device's eSIM service is enabled, through one shared instance. The
 * EuiccManager is fetched once at construction and only on Android P (API 28) or later, so on
 * older releases every check returns false.
 */
package app.network.info;

import android.content.Context;
import android.os.Build;
import android.telephony.euicc.EuiccManager;

import app.device.SdkLogger;
import speedtest.ErrorLogger;

public final class ESimChecker {
    public static ESimChecker instance;
    public EuiccManager euiccManager;
    public String tag = ESimChecker.class.getSimpleName();

    public ESimChecker(Context context) {
        // Below API 28 the manager stays null, which isEnabled-style checks read as no eSIM.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
            euiccManager = (EuiccManager) context.getSystemService(Context.EUICC_SERVICE);
    }

    /**
     * Lazy singleton without synchronisation; the first Context passed is kept and later ones are
     * ignored.
     */
    public static ESimChecker getInstance(Context context) {
        if (instance == null)
            instance = new ESimChecker(context);

        return instance;
    }

    public boolean isESimEnabled() {
        boolean isESimEnabled = false;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                if (euiccManager != null && euiccManager.isEnabled()) {
                    // The flag is set before the debug log, so if reading the eUICC info throws,
                    // the exception is caught and the method still returns true.
                    isESimEnabled = true;
                    SdkLogger.logDebug(tag, "isESimEnabled, eSIM OS Version is : " + euiccManager.getEuiccInfo().getOsVersion());
                }
            }
        } catch (Exception exp) {
            ErrorLogger.logException(exp, "Exception in isESimEnabled : ", tag);
        }
        return isESimEnabled;
    }
}
