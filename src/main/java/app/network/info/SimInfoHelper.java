/*
 * Resolves per-SIM facts: the subscription ID in each slot, the default data subscription, the
 * slot of a given ID, operator names, and network and home MCC/MNC. It uses SubscriptionManager or
 * TelephonyManager when the Android version allows. Otherwise it falls back to
 * SdkNetworkParamHelper or to TelephonyManager methods looked up by name through reflection.
 * Throughout, -1 means no subscription and null means no matching slot, and most methods log and
 * swallow exceptions and return that default, null or an empty list. The two slot sub-ID getters
 * underpin slot lookup, dual-SIM detection and the operator-name fallbacks, which re-query them on
 * every call.
 */
package app.network.info;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import app.device.NetworkStateManager;
import app.device.SdkLogger;
import app.network.SdkNetworkParamHelper;
import sim.DualSimChecker;
import speedtest.ErrorLogger;

public final class SimInfoHelper {
    public Context context;
    /**
     * Filled lazily by getInstance with the first context passed; later contexts are ignored.
     */
    public static SimInfoHelper instance;

    public SimInfoHelper(Context context) {
        this.context = context;
    }

    public static SimInfoHelper getInstance(Context context){
        if(instance == null) {
            instance = new SimInfoHelper(context);
        }
        return instance;
    }

    /**
     * On Android 10 and later, asks SubscriptionManager for slot 0 and passes -1 as the value to
     * keep if nothing is found; earlier versions delegate to SdkNetworkParamHelper.
     */
    public final Integer getSubIdSim1() {
        String methodName = "getSubIdSim1";
        Integer subId = -1;
        try{
            if (NetworkStateManager.getInstance(context).isAndroid10OrLater()) {
                subId = getSubscriptionIdsFromSubscriptionManager(subId, 0);
            }else {
                subId = SdkNetworkParamHelper.getInstance(context).getSubIdSim1();
            }
        }catch (Exception e){
            ErrorLogger.logException(e, new StringBuilder("Exception: in "+methodName+"() : "), "b");
        }
        SdkLogger.logDebug("b", methodName+", Sub ID SIM 1 : "+subId);
        return subId;
    }

    /**
     * Same as the SIM 1 lookup but for slot index 1; any exception leaves the result at -1.
     */
    public final Integer getSubIdSim2() {
        String methodName = "getSubIdSim2";
        Integer subId = -1;
        try{
            if (NetworkStateManager.getInstance(context).isAndroid10OrLater()) {
                subId = getSubscriptionIdsFromSubscriptionManager(subId, 1);
            }else {
                subId = SdkNetworkParamHelper.getInstance(context).getSubIdSim2();
            }
        }catch (Exception e){
            ErrorLogger.logException(e, new StringBuilder("Exception: in "+methodName+"() : "), "b");
        }
        SdkLogger.logDebug("b", methodName+", Sub ID SIM 2 : "+subId);
        return subId;
    }

    public final Integer getDefaultDataSubId() {
        String methodName = "getDefaultDataSubId";
        Integer subId = -1;
        try{
            // From Android 7 the static SubscriptionManager call is used; below that,
            // SdkNetworkParamHelper answers.
            if (NetworkStateManager.getInstance(context).isAndroid7OrLater()) {
                subId = SubscriptionManager.getDefaultDataSubscriptionId();
            }else {
                subId = SdkNetworkParamHelper.getInstance(context).getDefaultDataSubId();
            }
        }catch (Exception e){
            ErrorLogger.logException(e, new StringBuilder("Exception: in "+methodName+"() : "), "b");
        }
        SdkLogger.logDebug("b", methodName+", Default data sub ID : "+subId);
        return subId;
    }

    /**
     * @param subId subscription ID
     * @return slot index (0 or 1), or null if the sub ID matches neither slot
     */
    public final Integer getSimSlotIndexBySubId(Integer subId){
        String methodName = "getSimSlotIndexBySubId";
        try{
            // Both slot IDs are fetched before the argument is checked, so even a null or -1
            // argument costs two lookups.
            Integer sim1subId = getSubIdSim1();
            Integer sim2subId = getSubIdSim2();
            if(subId != null && subId != -1) {
                // Values are compared with intValue() because == between two Integer objects
                // compares identity. SIM 1 is tested first, so 0 wins if both slots report the
                // same ID. Example: subId 3, SIM 1 -1, SIM 2 3 returns 1.
                if(sim1subId != null && sim1subId != -1 && sim1subId.intValue() == subId.intValue()) {
                    return 0;//slot index
                }
                if(sim2subId != null && sim2subId != -1 && sim2subId.intValue() == subId.intValue()){
                    return 1;//slot index
                }
            }
        }catch (Exception e){
            ErrorLogger.logException(e, new StringBuilder("Exception: in "+methodName+"() : "), "b");
        }
        return null;
    }

    /**
     * The subId argument is the fallback: it comes back unchanged when the version check fails, no
     * manager or IDs are found, or an exception occurs.
     */
    public final Integer getSubscriptionIdsFromSubscriptionManager(Integer subId, int simSlotIndex) {
        String methodName = "getSubscriptionIdsFromSubscriptionManager";
        try {
            if (context != null && NetworkStateManager.getInstance(context).isAndroid10OrLater()) {
                SubscriptionManager subscriptionManager = (SubscriptionManager) context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
                if (subscriptionManager != null) {
                    // Only the first ID reported for the slot is used; any further IDs for the
                    // same slot are ignored.
                    final int[] subIds = subscriptionManager.getSubscriptionIds(simSlotIndex);
                    if (subIds != null && subIds.length > 0) {
                        subId = subIds[0];
                    }
                }
            }
        }catch (Exception e){
            ErrorLogger.logException(e, new StringBuilder("Exception: in "+methodName+"() : "), "b");
        }
        return subId;
    }

    /**
     * Works like getSimSlotIndexBySubId but matches the default data subscription ID. It returns
     * null when that ID is -1 or matches neither slot.
     */
    public final Integer getSimSlotIndexOfDataSubId(){
        String methodName = "getSimSlotIndexOfDataSubId";
        try{
            Integer sim1subId = getSubIdSim1();
            Integer sim2subId = getSubIdSim2();
            Integer activeDataSubId = getDefaultDataSubId();
            if(activeDataSubId != null && activeDataSubId != -1) {
                if(sim1subId != null && sim1subId != -1 && sim1subId.intValue() == activeDataSubId.intValue()) {
                    return 0;//slot index
                }
                if(sim2subId != null && sim2subId != -1 && sim2subId.intValue() == activeDataSubId.intValue()){
                    return 1;//slot index
                }
            }
        }catch (Exception e){
            ErrorLogger.logException(e, new StringBuilder("Exception: in "+methodName+"() : "), "b");
        }
        return null;
    }

    /**
     * The context argument is used here instead of the stored field, so callers may pass a
     * different one.
     */
    public final String getOperatorNameSim1(Context context) {
        String operatorNameSim1 = null;
        String methodName = "getOperatorNameSim1";
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                // A missing READ_PHONE_STATE permission returns null at once, so the reflection
                // fallback below never runs in that case.
                if (context.checkPermission(Manifest.permission.READ_PHONE_STATE, android.os.Process.myPid(), android.os.Process.myUid()) != PackageManager.PERMISSION_GRANTED) {
                    SdkLogger.logDebug("b", methodName+", READ_PHONE_STATE permission is not granted");
                    return null;
                }
                SubscriptionManager subscriptionManager = (SubscriptionManager) context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
                // Slot 0 is read only when at least one active subscription exists.
                if (subscriptionManager != null && subscriptionManager.getActiveSubscriptionInfoList() != null && !subscriptionManager.getActiveSubscriptionInfoList().isEmpty()) {
                    operatorNameSim1 = getOperatorNameBySlotIndex(0, subscriptionManager);//For slot index 0 as we are checking for SIM 1
                }
            }
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception: in "+methodName+"() : "), "b");
        }
        // A null or blank name triggers the reflection fallback. This covers versions below 5.1,
        // an empty list, a slot with no name and a caught exception.
        if(operatorNameSim1 == null || "".equalsIgnoreCase(operatorNameSim1.trim())){
            operatorNameSim1 = getOperatorNameBySimSlotIndex(context, 0);
        }
        SdkLogger.logDebug("b", methodName+", Operator name for SIM 1 : "+operatorNameSim1);
        return operatorNameSim1;
    }

    public final String getOperatorNameSim2(Context context) {
        String operatorNameSim2 = null;
        String methodName = "getOperatorNameSim2";
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                if (context.checkPermission(Manifest.permission.READ_PHONE_STATE, android.os.Process.myPid(), android.os.Process.myUid()) != PackageManager.PERMISSION_GRANTED) {
                    SdkLogger.logDebug("b", methodName+", READ_PHONE_STATE permission is not granted");
                    return null;
                }
                SubscriptionManager subscriptionManager = (SubscriptionManager) context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
                // Slot 1 is read through SubscriptionManager only when two or more subscriptions
                // are active. With fewer, the name is looked up through
                // getOperatorNameSim2WhenSim1Invalid, but only if DualSimChecker says SIM 1 is not
                // valid.
                if (subscriptionManager != null && subscriptionManager.getActiveSubscriptionInfoList() != null && subscriptionManager.getActiveSubscriptionInfoList().size() > 1) {
                    operatorNameSim2 = getOperatorNameBySlotIndex(1, subscriptionManager);//For slot index 1 as we are checking for SIM 2
                } else if(!DualSimChecker.getInstance(context).isSim1Valid()){
                    operatorNameSim2 = getOperatorNameSim2WhenSim1Invalid(context);
                }
            }
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception: in "+methodName+"() : "), "b");
        }
        if(operatorNameSim2 == null || "".equalsIgnoreCase(operatorNameSim2.trim())) {
            // As for SIM 1, a null or blank name, including the result of the SIM-1-invalid path,
            // falls back to the lookup by slot index 1.
            operatorNameSim2 = getOperatorNameBySimSlotIndex(context, 1);
        }
        SdkLogger.logDebug("b", methodName+", Operator name for SIM 2 : "+operatorNameSim2);
        return operatorNameSim2;
    }

    /**
     * Returns null at once when SIM 1 has a sub ID other than -1. Otherwise it checks permission
     * and reads the carrier name for slot index 0, and the result is trimmed.
     */
    public final String getOperatorNameSim2WhenSim1Invalid(Context context) {
        String operatorNameSim2WhenSim1Invalid = null;
        String methodName = "getOperatorNameSim2WhenSim1Invalid";
        try {
            Integer sim1SubId = getSubIdSim1();
            if(sim1SubId != null && sim1SubId != -1){
                return null;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                if (context.checkPermission(Manifest.permission.READ_PHONE_STATE, android.os.Process.myPid(), android.os.Process.myUid()) != PackageManager.PERMISSION_GRANTED) {
                    SdkLogger.logDebug("b", methodName+", READ_PHONE_STATE permission is not granted");
                    return null;
                }
                SubscriptionManager subscriptionManager = (SubscriptionManager) context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
                if (subscriptionManager != null && subscriptionManager.getActiveSubscriptionInfoList() != null && !subscriptionManager.getActiveSubscriptionInfoList().isEmpty()) {
                    operatorNameSim2WhenSim1Invalid = getOperatorNameBySlotIndex(0, subscriptionManager);
                }
            }
        }catch (Exception e){
            ErrorLogger.logException(e, new StringBuilder("Exception: in getOperatorNameSim2() : "), "b");
        }
        SdkLogger.logDebug("b", methodName+", Operator name for SIM 2 when SIM 1 is invalid : "+operatorNameSim2WhenSim1Invalid);
        return operatorNameSim2WhenSim1Invalid != null ? operatorNameSim2WhenSim1Invalid.trim() : operatorNameSim2WhenSim1Invalid;
    }

    /**
     * Returns the carrier name of the active subscription in the given slot, or null when the slot
     * is empty, the name is null or empty, or the lookup throws.
     */
    public final String getOperatorNameBySlotIndex(int slotIndex, SubscriptionManager subscriptionManager) {
        String methodName = "getOperatorNameBySlotIndex";
        try {
            SubscriptionInfo carrier = subscriptionManager.getActiveSubscriptionInfoForSimSlotIndex(slotIndex);
            if (carrier != null) {
                if (carrier.getCarrierName() != null) {
                    String carrierName = carrier.getCarrierName().toString();
                    if (!TextUtils.isEmpty(carrierName)) {
                        return carrierName;
                    }
                }
            } else {
                SdkLogger.logDebug("b", "getOperatorNameSim1, SIM is not available in first slot");
            }
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception: in "+methodName+"() : "), "b");
        }
        return null;
    }

    /**
     * On Android 10 and later, calls getSimOperatorNameForPhone by reflection with the slot as its
     * argument. Any failure leaves the value null. A null or empty result for slot 0 or 1 then
     * falls back to SdkNetworkParamHelper with that slot's sub ID; other slots keep what they had.
     */
    @SuppressLint("MissingPermission")
    public final String getOperatorNameBySimSlotIndex(Context context, int simSlot) {
        String operatorNameBySimSlotIndex = null;
        String methodName = "getOperatorNameBySimSlotIndex";
        try {
            if (NetworkStateManager.getInstance(context).isAndroid10OrLater()) {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                // A missing method or access failure lands in the catch, which leaves the value
                // null and sends the lookup to the fallback below.
                Method method = Class.forName(TelephonyManager.class.getName()).getMethod("getSimOperatorNameForPhone", int.class);
                method.setAccessible(true);
                operatorNameBySimSlotIndex = (String) method.invoke(telephonyManager, simSlot);
            }
        }catch (Exception e){
            ErrorLogger.logException(e, new StringBuilder("Exception: in "+methodName+"() : "), "b");
        }
        if(TextUtils.isEmpty(operatorNameBySimSlotIndex)){
            if(simSlot == 0){
                operatorNameBySimSlotIndex = SdkNetworkParamHelper.getInstance(context).getOperatorNameForSubId(getSubIdSim1());
            }else if(simSlot == 1){
                operatorNameBySimSlotIndex = SdkNetworkParamHelper.getInstance(context).getOperatorNameForSubId(getSubIdSim2());
            }
        }
        SdkLogger.logDebug("b", methodName+", Operator name by sim slot index : "+simSlot+" :: "+operatorNameBySimSlotIndex);

        return operatorNameBySimSlotIndex;
    }

    //Returns the operator name for the given subscription ID
    @SuppressLint("MissingPermission")
    public final String getOperatorNameBySubId(Context context, Integer activeDataSubId) {
        String methodName = "getOperatorNameBySubId";
        // The first attempt asks SubscriptionManager directly. A null or blank name leads to the
        // second attempt, which maps the ID to a slot and uses reflection.
        String operatorName = getOperatorNameBySubIdFirstAttempt(context, activeDataSubId);
        if(operatorName == null || "".equalsIgnoreCase(operatorName.trim())){
            operatorName = getOperatorNameBySubIdSecondAttempt(context, activeDataSubId);
        }
        SdkLogger.logDebug("b", methodName+", Operator name for Sub ID : "+activeDataSubId+", "+operatorName);
        return operatorName;
    }

    /**
     * From Android 5.1, reads the carrier name of the active subscription with this ID. A null ID
     * fails when unboxed into the int parameter, and the catch turns that into a null result.
     */
    @SuppressLint("MissingPermission")
    private String getOperatorNameBySubIdFirstAttempt(Context context, Integer activeDataSubId) {
        String operatorName = null;
        try{
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                SubscriptionManager subscriptionManager = (SubscriptionManager) context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
                if (subscriptionManager != null) {
                    final SubscriptionInfo subscriptionInfo = subscriptionManager.getActiveSubscriptionInfo(activeDataSubId);
                    if (subscriptionInfo != null && subscriptionInfo.getCarrierName() != null) {
                        operatorName = subscriptionInfo.getCarrierName().toString();
                        // An empty carrier name falls through and is returned as an empty string,
                        // which the caller treats like null.
                        if (!TextUtils.isEmpty(operatorName)) {
                            return operatorName;
                        }
                    }
                }
            }
        }catch (Exception e){
            ErrorLogger.logException(e, new StringBuilder("Exception: in getOperatorNameSim1() : "), "b");
        }

        return operatorName;
    }

    /**
     * Maps the sub ID to slot 0 or 1 through getSimSlotIndexBySubId, then on Android 10 and later
     * calls getSimOperatorNameForPhone by reflection. An unmatched ID gives a null slot, which
     * skips the call. Unlike the lookup by slot, no SdkNetworkParamHelper fallback follows.
     */
    @SuppressLint("MissingPermission")
    private String getOperatorNameBySubIdSecondAttempt(Context context, Integer activeDataSubId) {
        String operatorName = null;
        String methodName = "getOperatorNameBySimSlotIndex";
        Integer slotIndex = getSimSlotIndexBySubId(activeDataSubId);//null if the sub ID matches neither slot, 0 for Slot 1, 1 for Slot 2
        try{
            if (NetworkStateManager.getInstance(context).isAndroid10OrLater() && slotIndex != null) {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                Method method = Class.forName(TelephonyManager.class.getName()).getMethod("getSimOperatorNameForPhone", int.class);
                method.setAccessible(true);
                operatorName = (String) method.invoke(telephonyManager, slotIndex);
            }
        }catch (Exception e){
            ErrorLogger.logException(e, new StringBuilder("Exception: in "+methodName+"() : "), "b");
        }
        SdkLogger.logDebug("b", methodName+", Operator name by sim slot index : "+slotIndex+" :: "+operatorName);
        return operatorName;
    }

    /**
     * Returns the network operator string for the slot through getNetworkOperatorForPhone by
     * reflection. It returns null below Android 10 or when the lookup fails.
     */
    @SuppressLint("MissingPermission")
    public final String getNetworkOperatorBySimSlotIndex(Context context, int slotIndex) {
        String methodName = "getNetworkOperatorBySimSlotIndex";
        String networkOperator = null;
        try {
            if (NetworkStateManager.getInstance(context).isAndroid10OrLater()) {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                Method method = Class.forName(TelephonyManager.class.getName()).getMethod("getNetworkOperatorForPhone", int.class);
                method.setAccessible(true);
                networkOperator = (String) method.invoke(telephonyManager, slotIndex);
            }
        }catch (Exception e){
            ErrorLogger.logException(e, new StringBuilder("Exception: in "+methodName+"() : "), "b");
        }
        return networkOperator;
    }

    /**
     * Uses the same reflected call, but from Android 7. The first three characters become the MCC
     * and the rest the MNC. Example: "310260" gives [310, 260] and "23415" gives [234, 15]; a
     * leading zero in the MNC is lost.
     */
    @SuppressLint("MissingPermission")
    public final List<Integer> getNetworkMccMncSimSlotIndex(Context context, int simSlot) {
        String methodName = "getNetworkMccMncSimSlotIndex";
        List<Integer> mccMncList = new ArrayList<>();
        Integer mcc;
        Integer mnc;
        try {
            if (NetworkStateManager.getInstance(context).isAndroid7OrLater()) {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                Method method = Class.forName(TelephonyManager.class.getName()).getMethod("getNetworkOperatorForPhone", int.class);
                method.setAccessible(true);
                String networkOperator = (String) method.invoke(telephonyManager, simSlot);

                if (networkOperator != null && !networkOperator.isEmpty()) {
                    // Both parts are parsed before either is added. A string shorter than three
                    // characters or with non-digits throws into the catch and leaves the list
                    // empty, never half-filled.
                    mcc = Integer.parseInt(networkOperator.substring(0, 3));
                    mnc = Integer.parseInt(networkOperator.substring(3));
                    mccMncList.add(mcc);
                    mccMncList.add(mnc);
                }
            }
        }catch (Exception e){
            ErrorLogger.logException(e, new StringBuilder("Exception: in "+methodName+"() : "), "b");
        }
        SdkLogger.logDebug("b", methodName+", MCC MNC from getNetworkOperatorForPhone for Slot index : "+simSlot+" is : "+mccMncList);
        return mccMncList;
    }

    /**
     * Reads the home MCC and MNC stored on the SIM's subscription, as opposed to the network
     * values above. It returns an empty list below Android 10, when no active subscription has
     * this ID, or for a null ID, which fails when unboxed.
     */
    @SuppressLint("MissingPermission")
    public final List<Integer> getHomeMccMncBySubId(Context context, Integer subId) {
        List<Integer> mccMncList = new ArrayList<>();
        try {
            if (NetworkStateManager.getInstance(context).isAndroid10OrLater()) {
                SubscriptionManager subscriptionManager = (SubscriptionManager) context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
                if (subscriptionManager != null) {
                    SubscriptionInfo subscriptionInfo = subscriptionManager.getActiveSubscriptionInfo(subId);
                    addHomeMccMnc(mccMncList, subscriptionInfo);
                }
            }
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception: in getOperatorNameSim1() : "), "b");
        }
        return mccMncList;
    }

    /**
     * Appends the MCC, then the MNC, each only when its string is non-empty. The list can
     * therefore hold zero, one or two values, and a lone entry may be either one. An MNC parse
     * failure after a good MCC leaves only the MCC.
     */
    public final void addHomeMccMnc(List<Integer> mccMncList, SubscriptionInfo subscriptionInfo) {
        String methodName = "getHomeMccMncFromSubInfo";
        try {
            if(subscriptionInfo != null && NetworkStateManager.getInstance(context).isAndroid10OrLater()) {
                String mccString = subscriptionInfo.getMccString();//Home Mcc
                if (!TextUtils.isEmpty(mccString)) {
                    mccMncList.add(Integer.parseInt(mccString));
                }

                String mncString = subscriptionInfo.getMncString();//Home Mnc
                if (!TextUtils.isEmpty(mncString)) {
                    mccMncList.add(Integer.parseInt(mncString));
                }
            }
        }catch (Exception e){
            ErrorLogger.logException(e, new StringBuilder("Exception: in "+methodName+"() : "), "b");
        }
    }

    /**
     * Returns a two-element array of SIM 1 and SIM 2 sub IDs, with -1 for an empty slot. It also
     * catches Error and returns null in that case.
     */
    public final Integer[] getSubIdFromSubscriptionInfo() {
        String methodName = "getSubIdFromSubscriptionInfo";
        try {
            return new Integer[]{getSubIdSim1(), getSubIdSim2()};
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception in "+methodName+" : "), "b");
        } catch (Error e) {
            ErrorLogger.logException(e, new StringBuilder("Error in "+methodName+"() : "), "b");
        }
        return null;
    }

    public final boolean isPhoneDualSim() {
        String methodName = "isPhoneDualSim()";
        boolean isPhoneDualSim = false;
        try{
            Integer sim1subId = getSubIdSim1();
            Integer sim2subId = getSubIdSim2();
            // The device counts as dual SIM only when both slots report a sub ID other than -1;
            // one -1 or null value gives false.
            if(sim1subId != null && sim2subId != null && sim1subId != -1 && sim2subId != -1){
                isPhoneDualSim = true;
            }
        }catch (Exception e){
            ErrorLogger.logException(e, new StringBuilder("Exception: in "+methodName+" : "), "b");
        }
        SdkLogger.logDebug("b", methodName+", Is phone dual sim : "+isPhoneDualSim);
        return isPhoneDualSim;
    }
}
