/*
 * Exposes a React Native module, named GetSubscriberID in JavaScript, whose constants carry the
 * SIM subscriber ID and device identifiers read from the telephony services. getConstants first
 * needs a current activity holding at least one of three phone-related permissions. It then
 * queries TelephonyManager, falls back to the slot-0 subscription number when the subscriber ID is
 * empty, and picks identifier calls by API level. Exceptions are printed and swallowed, so all
 * five keys are always put into the returned map.
 */
package com.ixnelin;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

import java.util.HashMap;
import java.util.Map;

public class GetSubscriberIDModule extends ReactContextBaseJavaModule {
    /**
     * Kept so getConstants can reach the application context and system services.
     */
    public ReactApplicationContext reactContext;

    public GetSubscriberIDModule(ReactApplicationContext reactContext) {
        super(reactContext); //required by React Native
        this.reactContext = reactContext;
    }

    @Override
    //getName is required to define the name of the module represented in JavaScript
    public String getName() {
        return "GetSubscriberID";
    }

    @Override
    public Map<String, Object> getConstants() {
        // Values start empty, so a missing activity or denied permissions still yields string
        // entries.
        String simNumber = "";
        String metaID = "";
        String simNumber2 = "";
        String imei = "";
        Map<String, Object> constants = new HashMap<>();
        try {
            if ((getCurrentActivity() != null) &&
                    (getCurrentActivity().checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED ||
                            getCurrentActivity().checkCallingOrSelfPermission(Manifest.permission.READ_SMS) == PackageManager.PERMISSION_GRANTED ||
                            getCurrentActivity().checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_NUMBERS) == PackageManager.PERMISSION_GRANTED)) {
                TelephonyManager mTelephonyMgr = (TelephonyManager)
                        reactContext.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
                simNumber = mTelephonyMgr.getSubscriberId();

                // When the subscriber ID is null or empty, API 23+ devices fall back to the phone
                // number of the active subscription in SIM slot 0.
                if (TextUtils.isEmpty(simNumber)) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        SubscriptionManager localSubscriptionManager = (SubscriptionManager) reactContext.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
                        if (localSubscriptionManager != null) {
                            if (localSubscriptionManager.getActiveSubscriptionInfoCount() > 0) {
                                SubscriptionInfo localSubscriptionInfo = localSubscriptionManager.getActiveSubscriptionInfoForSimSlotIndex(0);
                                if (localSubscriptionInfo != null) {
                                    simNumber = localSubscriptionInfo.getNumber();
                                }
                            }
                        }
                    }
                }
                // API 26+ reads trimmed getImei for slots 0 and 1, plus getMeid. API 23–25 uses
                // getDeviceId for these instead. Below API 23 all three stay empty.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    imei = mTelephonyMgr.getImei() != null ? mTelephonyMgr.getImei().trim() : ""; //for API >= 26
                    simNumber2 = mTelephonyMgr.getImei(1) != null ? mTelephonyMgr.getImei(1).trim() : ""; //for API >= 26
                    metaID = mTelephonyMgr.getMeid();
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    imei = mTelephonyMgr.getDeviceId();
                    simNumber2 = mTelephonyMgr.getDeviceId(1);
                    metaID = mTelephonyMgr.getDeviceId();
                }
            }
        } catch (Exception e) {
            // Failures are only logged; values assigned before the throw are kept.
            e.printStackTrace();
        }

        constants.put("imsi", simNumber);
        constants.put("imei", imei);
        constants.put("imei2", simNumber2);
        constants.put("meid", metaID);
        // Computed from whatever simNumber ends up holding, which may be the slot-0 phone number
        // rather than a subscriber ID.
        constants.put("isIxnelin",isIxnelin(simNumber));
        return constants;
    }

    /**
     * Returns true when the string contains either of two fixed digit sequences anywhere, and
     * false for null or empty input; for example "451028999" gives true.
     */
    private static boolean isIxnelin(String imsi){
        if (TextUtils.isEmpty(imsi)) {
            return false;
        }
        return imsi.contains("51028") || imsi.contains("51009") ;
    }
}
