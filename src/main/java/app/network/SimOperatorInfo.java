/*
 * Decides whether the device is roaming by comparing the SIM's MCC/MNC code with the serving
 * network's, using the default TelephonyManager on single-SIM phones and per-subscription lookups
 * for the data subscription on dual-SIM phones. A separate band check parses the network code into
 * integers and looks them up in a JSON operator mapping. All lookups share the static
 * TelephonyManager that getInstance refreshes on every call, so getInstance should run before the
 * other methods. Per-subscription codes come from a chain of fallbacks: reflection, then
 * SimInfoHelper, then createForSubscriptionId. Failures are logged and give null, false or a
 * partial result instead of propagating.
 */
package app.network;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.welvador.nvcore.bean.MccMncOpeartorMap;
import com.welvador.nvcore.bean.OperatorMccMncMappingHolder;

import speedtest.ErrorLogger;
import sim.DualSimChecker;
import app.network.info.SimInfoHelper;
import app.device.NetworkStateManager;
import app.device.SdkLogger;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class SimOperatorInfo {

    /**
     * Built once from the first context passed to getInstance; later calls with another context
     * keep the original instance and its context.
     */
    public static SimOperatorInfo instance;
    /**
     * Static and shared by all lookups; reassigned on each getInstance call and lazily in
     * getSimMccMncBySubId when still null.
     */
    public static TelephonyManager telephonyManager;
    /**
     * Used by the subscription fallbacks to reach SimInfoHelper and NetworkStateManager.
     */
    public Context context;

    public SimOperatorInfo(Context context) {
        this.context = context;
    }

    public static SimOperatorInfo getInstance(Context context) {
        try {
            // Runs on every call, even when the instance already exists, so the shared manager
            // follows the latest context.
            telephonyManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception in getInstance : "), "a");
        }

        if (instance == null) {
            instance = new SimOperatorInfo(context);
        }

        return instance;
    }

    /**
     * Null means the state could not be decided: a code was missing or too short, or a lookup
     * threw.
     */
    public final Boolean isRoamingNetwork(Context context) {
        Boolean isRoamingNetwork = null;
        try {
            isRoamingNetwork = DualSimChecker.getInstance(context).isDualSim() ? isRoamingForDualSimPhone(context) : isRoamingForSingleSimPhone();
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception in isRoamingNetwork : "), "a");
        }
        return isRoamingNetwork;
    }

    /**
     * Unlike isRoamingNetwork, this reports false rather than null when the code is missing or
     * unparsable.
     */
    public final boolean isRoamingNetworkForBand(Context context) {
        boolean isRoaming = false;
        try {
            String networkOperator = "";
            if (DualSimChecker.getInstance(context).isDualSim()) {
                networkOperator = getNetworkOperatorBySubId(SdkNetworkParamHelper.getInstance(context).getSimIdForDataSubId());
            } else if (telephonyManager != null) {
                networkOperator = telephonyManager.getNetworkOperator();
            }
            if (networkOperator != null && !TextUtils.isEmpty(networkOperator)) {
                // The first three characters are the MCC and the rest the MNC, so "31026" gives
                // 310 and 26 and "310260" gives 310 and 260; a three-character code leaves an
                // empty MNC, parseInt throws, and the result stays false.
                int mcc = Integer.parseInt(networkOperator.substring(0, 3));
                int mnc = Integer.parseInt(networkOperator.substring(3));
                isRoaming = isRoamingForBand(context, mcc, mnc);
            }
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception in isRoamingNetworkForBand : "), "a");
        }
        return isRoaming;
    }

    public final boolean isRoamingForBand(Context context, int mcc, int mnc) {
        try {
            // The mapping JSON is parsed again on every call; a null string, holder or list falls
            // through to false.
            String operatorJson = DualSimChecker.getInstance(context).getOperatorMappingJson();
            if (operatorJson != null) {
                Gson gson = new Gson();
                OperatorMccMncMappingHolder operatorMccMncMappingHolder = gson.fromJson(operatorJson, OperatorMccMncMappingHolder.class);
                if (operatorMccMncMappingHolder != null) {
                    List<MccMncOpeartorMap> mccMncOpeartorMapList = operatorMccMncMappingHolder.getMccMncOpeartorMapList();
                    if (mccMncOpeartorMapList != null) {
                        // Only the first entry matching the MCC/MNC pair decides the result
                        for (MccMncOpeartorMap mccMncOpeartorMap1 : mccMncOpeartorMapList) {
                            // Null entries and entries without codes are skipped; the boxed codes
                            // are unboxed only after their null checks.
                            if (mccMncOpeartorMap1 != null
                                    && mccMncOpeartorMap1.getMcc() != null
                                    && mcc == mccMncOpeartorMap1.getMcc()
                                    && mccMncOpeartorMap1.getMnc() != null
                                    && mnc == mccMncOpeartorMap1.getMnc()) {
                                if (mccMncOpeartorMap1.getIsRoaming() != null) {
                                    return mccMncOpeartorMap1.getIsRoaming();
                                }
                                // A matching entry whose flag is null ends the search with false.
                                break;
                            }
                        }
                    }

                }
            }
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception in getRoamingStatusForBand : "), "a");
        }
        return false;
    }

    /**
     * Compares the full MCC/MNC codes, so SIM "12345" and network "99945" count as roaming. It
     * returns null if either code is empty or is exactly three characters long.
     */
    public final Boolean isRoamingForSingleSimPhone() {
        Boolean isRoamingNetwork = null;
        try {
            if (telephonyManager != null) {
                String simOperator = telephonyManager.getSimOperator();
                String networkOperator = telephonyManager.getNetworkOperator();
                // The full codes are kept because the two variables below are overwritten with
                // just their MNC parts.
                String simMccMnc = simOperator;
                String networkMccMnc = networkOperator;
                // Stripping the first three characters only tests that something follows the MCC;
                // a one- or two-character code makes substring throw, which is caught and leaves
                // null.
                if (!TextUtils.isEmpty(simOperator)) {
                    simOperator = simOperator.substring(3);
                } else {
                    simOperator = "";
                }
                if (!TextUtils.isEmpty(networkOperator)) {
                    networkOperator = networkOperator.substring(3);
                } else {
                    networkOperator = "";
                }
                if (!TextUtils.isEmpty(simOperator) && !TextUtils.isEmpty(networkOperator)) {
                    // The comparison uses the saved full codes, so a differing MCC alone also
                    // counts as roaming.
                    isRoamingNetwork = !simMccMnc.equals(networkMccMnc);
                }

                // Only the MNC parts are logged, not the full codes.
                SdkLogger.logDebug("a", "isRoamingForSingleSimPhone: isRoamingNetwork : " + isRoamingNetwork + ", simOperator : " + simOperator + ", networkOperator : " + networkOperator);
            }

        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception in isRoamingForSingleSimPhone : "), "a");
        }

        return isRoamingNetwork;
    }

    /**
     * Uses the same full MCC/MNC comparison as the single-SIM path, but takes the operator codes
     * for the current subscription id.
     */
    public final Boolean isRoamingForDualSimPhone(Context context) {
        Boolean isRoamingNetwork = null;
        try {
            // With a null subscription id both lookups return null, both names stay empty, and the
            // result is null.
            Integer subId = SdkNetworkParamHelper.getInstance(context).getSimIdForDataSubId();
            String simOperator = getSimOperatorBySubId(subId);
            String networkOperator = getNetworkOperatorBySubId(subId);
            String simOperatorName = "";
            String networkOperatorName = "";
            if (simOperator != null && !TextUtils.isEmpty(simOperator)) {
                simOperatorName = simOperator.substring(3);
            }
            if (networkOperator != null && !TextUtils.isEmpty(networkOperator)) {
                networkOperatorName = networkOperator.substring(3);
            }

            SdkLogger.logDebug("a", "isRoamingForDualSimPhone: isRoamingNetwork : " + isRoamingNetwork + ", simOperator : " + simOperatorName + ", networkOperator : " + networkOperatorName);

            if (!TextUtils.isEmpty(simOperatorName) && !TextUtils.isEmpty(networkOperatorName)) {
                // Both operators are non-null here, because the names are non-empty only when
                // taken from non-empty codes.
                isRoamingNetwork = !simOperator.equals(networkOperator);
            }

        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception in isRoamingForDualSimPhone : "), "a");
        }
        return isRoamingNetwork;
    }


    /**
     * Tries three sources in turn: the getSimOperator(int) method through reflection, then the
     * home MCC/MNC from SimInfoHelper, then createForSubscriptionId. If reflection succeeds
     * but returns null, the result stays null and no fallback runs.
     */
    public final String getSimOperatorBySubId(Integer subId) {
        // A null subscription id returns null without any lookup.
        String simOperator = null;
        if (subId != null) {
            try {
                Method method;
                // If the shared manager is null this throws, and control moves to the
                // SimInfoHelper fallback.
                method = Class.forName(telephonyManager.getClass().getName()).getMethod("getSimOperator", int.class);
                Object object = method.invoke(telephonyManager, subId);
                if (object != null) {
                    simOperator = object.toString();
                }
            } catch (Exception ex) {
                try {
                    // A result that is not an ArrayList, or null, throws here and goes straight to
                    // the createForSubscriptionId fallback.
                    ArrayList<Integer> simSlotInfos = (ArrayList<Integer>) SimInfoHelper.getInstance(context).getHomeMccMncBySubId(context, subId);
                    // One element or none leaves the operator null, so the next fallback runs.
                    if (simSlotInfos.size() > 1) {
                        // Joins MCC and MNC as decimal text, the MNC kept at two digits at least
                        // as the network's code writes it, so [123, 45] gives "12345" and [510, 1]
                        // gives "51001".
                        simOperator = String.format(Locale.US, "%d%02d", simSlotInfos.get(0), simSlotInfos.get(1));
                    }
                    if (TextUtils.isEmpty(simOperator)) {
                        simOperator = getSimOperatorByCreateForSubscriptionId(subId, simOperator);
                    }
                } catch (Exception e) {
                    SdkLogger.logError("a", "Exception in getSimOperatorBySubIdForAndroid10 : " + e.getMessage());
                    simOperator = getSimOperatorByCreateForSubscriptionId(subId, simOperator);
                }
            }
        }
        return simOperator;
    }

    /**
     * The passed value is returned unchanged below Android 7, when no per-subscription manager is
     * created, or when the call throws.
     */
    public final String getSimOperatorByCreateForSubscriptionId(Integer subId, String simOperator) {
        try {
            if (NetworkStateManager.getInstance(context).isAndroid7OrLater()) {
                TelephonyManager mTelephonyManager = telephonyManager.createForSubscriptionId(subId);
                if (mTelephonyManager != null) {
                    // Any value the per-subscription manager returns, empty included, replaces the
                    // one passed in.
                    simOperator = mTelephonyManager.getSimOperator();
                }
            }
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception in getSimOperatorByCreateForSubscriptionId : "), "a");
        }
        return simOperator;
    }

    /**
     * Tries getNetworkOperator(int) and then getNetworkOperatorForSubscription(int) through
     * reflection. After that it tries the SIM slot lookup in SimInfoHelper, and finally
     * createForSubscriptionId. Each later step runs only when the step before it throws.
     */
    public final String getNetworkOperatorBySubId(Integer subId) {
        // A null subscription id returns null without any lookup.
        String networkOperator = null;
        if (subId != null) {
            try {
                Method method;
                // The same shared manager is used; a null manager throws and moves control to the
                // second reflective name, which throws again and reaches the SimInfoHelper path.
                method = Class.forName(telephonyManager.getClass().getName()).getMethod("getNetworkOperator", int.class);
                Object object = method.invoke(telephonyManager, subId);
                if (object != null) {
                    networkOperator = object.toString();
                }
            } catch (Exception ex) {
                try {
                    Method method;
                    method = Class.forName(telephonyManager.getClass().getName()).getMethod("getNetworkOperatorForSubscription", int.class);
                    Object object = method.invoke(telephonyManager, subId);
                    if (object != null) {
                        networkOperator = object.toString();
                    }
                } catch (Exception e) {
                    try {
                        //Android 10
                        Integer simSlotIndex = SimInfoHelper.getInstance(context).getSimSlotIndexBySubId(subId);

                        // Without a slot index for this subscription the slot lookup is skipped
                        // and createForSubscriptionId is tried.
                        if (simSlotIndex != null) {
                            networkOperator = SimInfoHelper.getInstance(context).getNetworkOperatorBySimSlotIndex(context, simSlotIndex);
                        }
                        if (TextUtils.isEmpty(networkOperator)) {
                            networkOperator = getNetworkOperatorByCreateForSubscriptionId(subId, networkOperator);
                        }
                    } catch (Exception e2) {
                        SdkLogger.logError("a", "Exception in getNetworkOperatorBySubIdForAndroid10 : " + e2.getMessage());
                        networkOperator = getNetworkOperatorByCreateForSubscriptionId(subId, networkOperator);
                    }
                }
            }
        }
        return networkOperator;
    }

    /**
     * As with the SIM variant, the value passed in comes back unchanged when the Android 7 check
     * fails, no manager is created, or the call throws.
     */
    public final String getNetworkOperatorByCreateForSubscriptionId(Integer subId, String networkOperator) {
        try {
            if (NetworkStateManager.getInstance(context).isAndroid7OrLater()) {
                TelephonyManager mTelephonyManager = telephonyManager.createForSubscriptionId(subId);
                if (mTelephonyManager != null) {
                    networkOperator = mTelephonyManager.getNetworkOperator();
                }
            }
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception in getNetworkOperatorByCreateForSubscriptionId : "), "a");
        }
        return networkOperator;
    }

    /**
     * Below Android 10 the code string is split into integers as [MCC, MNC], so "51001" gives
     * [510, 1], dropping the leading zero that getSimOperatorBySubId re-adds with its two-digit
     * format.
     */
    public final List<Integer> getSimMccMncBySubId(Context context, Integer subId) {
        List<Integer> simOperatorNameList = new ArrayList<>();
        try {
            if (!NetworkStateManager.getInstance(context).isAndroid10OrLater()) {
                String simOperator;
                if (DualSimChecker.getInstance(context).isDualSim()) {
                    simOperator = getSimOperatorBySubId(subId);
                } else {
                    // Covers an instance made through the constructor, or a getInstance call whose
                    // service lookup failed.
                    if (telephonyManager == null) {
                        telephonyManager = (TelephonyManager) context
                                .getSystemService(Context.TELEPHONY_SERVICE);
                    }
                    simOperator = telephonyManager.getSimOperator();
                }
                if (simOperator != null && !TextUtils.isEmpty(simOperator)) {
                    // The MCC is added before the MNC is parsed, so a code such as "123" leaves
                    // [123] when the empty MNC fails to parse.
                    int mcc = Integer.parseInt(simOperator.substring(0, 3));
                    simOperatorNameList.add(mcc);
                    int mnc = Integer.parseInt(simOperator.substring(3));
                    simOperatorNameList.add(mnc);
                }

            } else {
                // The SimInfoHelper result is returned exactly as given, with no size check.
                simOperatorNameList = SimInfoHelper.getInstance(context).getHomeMccMncBySubId(context, subId);
            }
        } catch (Exception e) {
            // The list is returned as far as it got: empty, or holding only the MCC.
            ErrorLogger.logException(e, new StringBuilder("Exception in getSimOperatorNameBySubId : "), "a");
        }
        return simOperatorNameList;
    }
}
