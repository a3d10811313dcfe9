/*
 * Builds a device "combination" string from hardware and subscriber identifiers and decides
 * whether it differs from the one stored in DeviceInfoDBHelper. getCurrentCombination reads
 * identifiers through NetworkStateManager and DeviceHelper, and isCombinationChanged compares its
 * result with the stored value after a registration-status gate. The two untyped fields change
 * meaning with the constructor, so only methods matching the constructor used can be called: the
 * Context constructor for the combination methods, the no-argument one for getMap.
 */
package app.device;

import android.content.Context;

import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.HashMap;
import java.util.Map;

import speedtest.ErrorLogger;
import com.welvador.passivesdk.db.DeviceInfoDBHelper;

/**
 * Depending on the constructor used, the two fields hold a log tag and a context,
 * a task completion source and a context, or two maps.
 */
public final class CombinationTracker {
    /**
     * Shared instance, created lazily by DeviceInfoCollector with the first context it sees and
     * reused afterwards.
     */
    public static CombinationTracker instance;
    public Object payload;
    public Object holder;

    /**
     * Sets payload to the log tag "CombinationTracker" and holder to the context that
     * getCurrentCombination and isCombinationChanged cast back.
     */
    public CombinationTracker(Context context) {
        payload = CombinationTracker.class.getSimpleName();
        holder = context;
    }

    /**
     * When isAndroid9OrEarlier is true the result is the IMEI followed by the IMSI, each replaced
     * by the text "null" when isValidValue rejects it, so "123" and "0" give "123null". Otherwise
     * the Android ID is appended and then prepended, so "abc" gives "abcabc". A failure midway is
     * logged and the partly built string is returned, so the result is never null; it is "" if the
     * first lookup fails.
     */
    public final String getCurrentCombination() {
        String currentCombination = "";
        try {
            NetworkStateManager networkStateManager = NetworkStateManager.getInstance((Context) holder);
            if (networkStateManager.isAndroid9OrEarlier()) {
                DeviceHelper deviceHelper = DeviceHelper.getInstance((Context) holder);
                String imei = deviceHelper.getImei();
                if (isValidValue(imei)) {
                    currentCombination = currentCombination + imei;
                } else {
                    currentCombination = currentCombination + "null";
                }
            } else {
                DeviceHelper deviceHelper = DeviceHelper.getInstance((Context) holder);
                String androidId = deviceHelper.getAndroidId2();
                currentCombination = currentCombination + androidId;
            }
            NetworkStateManager networkStateManager2 = NetworkStateManager.getInstance((Context) holder);
            if (networkStateManager2.isAndroid9OrEarlier()) {
                DeviceHelper deviceHelper = DeviceHelper.getInstance((Context) holder);
                String imsi = deviceHelper.getImsi();
                if (isValidValue(imsi)) {
                    currentCombination = currentCombination + imsi;
                } else {
                    currentCombination = currentCombination + "null";
                }
            } else {
                DeviceHelper deviceHelper = DeviceHelper.getInstance((Context) holder);
                String androidId = deviceHelper.getAndroidId2();
                currentCombination = androidId + currentCombination;
            }
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception in getCurrentCombinationOfDeviceRegistration : "), (String) payload);
        } catch (Error e) {
            ErrorLogger.logException(e, new StringBuilder("Error in getCurrentCombinationOfDeviceRegistration : "), (String) payload);
        }
        SdkLogger.logDebug((String) payload, "getCurrentCombinationOfDeviceRegistration, Current Combination is : " + currentCombination);
        return currentCombination;
    }

    /**
     * Returns false when registrationStatus is null or equals "true" ignoring case, and also on
     * any failure. Otherwise it returns true if the stored combination is null or differs from the
     * current one ignoring case. isFromRegistration is only logged.
     */
    public final boolean isCombinationChanged(String registrationStatus, boolean isFromRegistration) {
        try {
            if (registrationStatus == null || registrationStatus.equalsIgnoreCase("true")) {
                return false;
            } else {
                String currentCombination = getCurrentCombination();
                DeviceInfoDBHelper instance2 = DeviceInfoDBHelper.getInstance((Context) holder);
                String previousCombination2 = instance2.getPreviousCombination2();
                SdkLogger.logDebug((String) payload, "isCurrentDeviceCombinationChanged, CurrentCombination : " + currentCombination + ", PreviousCombination : " + previousCombination2 + ", Is from registration : " + isFromRegistration);
                boolean z2 = true;
                if (!(currentCombination == null || previousCombination2 == null)) {
                    return !currentCombination.equalsIgnoreCase(previousCombination2) ? z2 : false;
                } else if (previousCombination2 == null) {
                    return z2;
                } else {
                    return false;
                }
            }
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception in isCurrentDeviceCombinationChanged : "), (String) payload);
        } catch (Error e) {
            ErrorLogger.logException(e, new StringBuilder("Error in isCurrentDeviceCombinationChanged : "), (String) payload);
        }

        return false;
    }

    public CombinationTracker(TaskCompletionSource source, Context context) {
        payload = source;
        holder = context;
    }

    public CombinationTracker() {
        payload = new HashMap<>();
        holder = new HashMap<>();
    }

    public final boolean isValidValue(String value) {
        return !(value == null || value.isEmpty() || value.equals("0") || value.equals("-1"));
    }

    // Returns the second map when true, the first otherwise.
    public final Map getMap(boolean second) {
        // Only instances from the no-argument constructor hold maps; on the others the cast throws
        // ClassCastException.
        return (Map) (second ? holder : payload);
    }
}
