/*
 * Turns a list of ProfileConfig entries into one JSON string, and sends profiling results as an
 * in-app broadcast. buildProfileJson groups entries by type: each entry becomes a nested JSON
 * object under its type key. That object is built from a map of KPI flags, passive-only settings
 * and the fields every entry shares. The single instance keeps the context from its first creation
 * and uses it only to address and send the broadcast.
 */
package com.welvador.passivesdk.profileconfig;

import android.content.Context;
import android.content.Intent;

import com.welvador.passivesdk.holders.profile.ProfileConfig;
import com.welvador.passivesdk.service.SdkLogger;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import speedtest.ErrorLogger;

public class ProfileJsonBuilder {
    private Context context;
    private String logTag = "b";
    private static ProfileJsonBuilder instance;

    public static ProfileJsonBuilder getInstance(Context context) {
        if (instance == null) {
            instance = new ProfileJsonBuilder(context);
        }
        return instance;
    }

    private ProfileJsonBuilder(Context context) {
        this.context = context;

    }

    public String buildProfileJson(List<ProfileConfig> configList, String deviceId) {
        String convertedListItemsJsonString = null;
        try {
            HashMap<String, JSONObject> hashMap2 = new HashMap<>();

            // A null list throws here and the method returns null through the catch; an empty list
            // yields the text {}.
            for (ProfileConfig item : configList) {
                if (item == null || item.getType() == null) {
                    // Entries without a type are dropped because the type becomes the outer JSON
                    // key.
                    continue;
                }
                HashMap<String, Object> hashMap1 = new HashMap<>();
                // Inserting Boolean Value into KPIS Map
                if (item.getKpis() != null) {
                    for (String kpis : item.getKpis()) {
                        // Every KPI name starts as false; a KPI with the same name as a key
                        // written later, such as operator or id, is overwritten by that value.
                        hashMap1.put(kpis, false);
                    }
                }
                //Inserting passive type based params
                if ("passive".equalsIgnoreCase(item.getType())) {
                    hashMap1.put("event", item.getEvent());
                    hashMap1.put("capturingFrequency", item.getCapturingFrequency());
                    hashMap1.put("signalThresholdCount", item.getSignalThresholdCount());
                    hashMap1.put("signalThresholdValue", item.getSignalThresholdValue());
                    hashMap1.put("operator", item.getOperator());
                    hashMap1.put("passiveEnabled", item.getPassiveEnabled());
                    hashMap1.put("mifiDeviceCapturing", item.getMifiDeviceCapturing());
                    hashMap1.put("syncOnWiFi", item.getSyncOnWiFi());
                    hashMap1.put("daysForSync", item.getDaysForSync());

                }
                //Default All Params
                if (item.getOperator() != null) {
                    hashMap1.put("operator", item.getOperator());
                }
                if (item.getTechnology() != null) {
                    hashMap1.put("technology", item.getTechnology());
                }

                hashMap1.put("id", deviceId);
                hashMap1.put("quadaRenCallTime", item.getQuadaRenCallTime());
                hashMap1.put("isRakutenOperatorOnly", item.getIsRakutenOperatorOnly());

                SdkLogger.debug(logTag, "convertListItemToHashMap: ItemJson--->" + new JSONObject(hashMap1).toString());
                // A later entry with the same type, compared exactly, replaces the earlier one.
                // Example: items of types passive and Passive stay separate, while two passive
                // items leave only the second.
                hashMap2.put(item.getType(), new JSONObject(hashMap1));
            }
            JSONObject jsonObject = new JSONObject(hashMap2);
            convertedListItemsJsonString = jsonObject.toString();
            SdkLogger.debug(logTag, "convertListItemToHashMap: FinalJson--->" + convertedListItemsJsonString);
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("convertListItemToHashMap(): Exception"), logTag);
        }
        return convertedListItemsJsonString;
    }

    public void sendProfileBroadcast(String action, Long timeTakenForProfileCallInMS, String profilingResponse) {
        try {
            Intent intent = new Intent(action);
            intent.setAction(action);
            // Limiting the intent to this app's package keeps the broadcast from reaching
            // receivers in other apps.
            intent.setPackage(context.getPackageName());
            intent.putExtra("profileCallTime", timeTakenForProfileCallInMS);
            intent.putExtra("profileResponse", profilingResponse);
            context.sendBroadcast(intent);

        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception in sendProfileBroadcastToNV : "), logTag);
        }
    }
}
