/*
 * Exposes the device's active SIM subscriptions to JS as the constants of the "RNSimData" module.
 * For each subscription in list order it stores carrier name, MCC, MNC and slot index under keys
 * ending in a running counter. Any exception is logged, and the map is returned with whatever
 * entries were written before it.
 */
package com.ixnelin;

import android.content.Context;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RNSimDataModule extends ReactContextBaseJavaModule {

  public ReactApplicationContext reactContext;

  // Constructor
  public RNSimDataModule(ReactApplicationContext reactContext) {
    super(reactContext);
    this.reactContext = reactContext;
  }

  // Module Name
  @Override
  public String getName() {
    return "RNSimData";
  }

  // Constants that can be accessed from JS
  @Override
  public Map<String, Object> getConstants() {
    final Map<String, Object> constants = new HashMap<>();

    try {

      TelephonyManager telephonyManager = (TelephonyManager) reactContext.getSystemService(reactContext.TELEPHONY_SERVICE);
      SubscriptionManager subscriptionManager = (SubscriptionManager) reactContext.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
      // If this returns null, the loop below throws and the catch returns the map empty.
      List<SubscriptionInfo> subscriptionInfoList = subscriptionManager.getActiveSubscriptionInfoList();

        int i = 0;

        for (SubscriptionInfo subscriptionInfo : subscriptionInfoList){

            CharSequence carrierName = subscriptionInfo.getCarrierName();
            int mcc = subscriptionInfo.getMcc();
            int mnc = subscriptionInfo.getMnc();
            int simslot = subscriptionInfo.getSimSlotIndex();

            // The suffix is the position in the list, not the slot; with two subscriptions the
            // keys run carrierName0 through simSlotIndex1, and simSlotIndex0 may hold slot 1.
            constants.put("carrierName"+ String.valueOf(i), carrierName.toString());
            constants.put("mcc" + String.valueOf(i), mcc);
            constants.put("mnc" + String.valueOf(i), mnc);
            constants.put("simSlotIndex" + String.valueOf(i), simslot);

            i += 1;
        }

    } catch (Exception e) {
            Log.d("error", String.valueOf(e));
            e.printStackTrace();
        }

    // JS reads these values once when the module's constants are gathered, not on each access.
    return constants;

  }

}
