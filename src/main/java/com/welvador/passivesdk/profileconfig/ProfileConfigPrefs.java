/*
 * Stores profiling configuration in the shared preferences file profile_config_pref: an on/off
 * string and a JSON config blob that Gson reads back as a Profiling object. One lazily created
 * instance is shared, and every method works on the prefs handle the constructor obtained. If that
 * lookup fails, prefs stays null. The writers and getPassiveProfile2 then fail inside their own
 * catch blocks and do nothing or return null, while getProfileOnOff checks for null itself.
 */
package com.welvador.passivesdk.profileconfig;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.welvador.passivesdk.capture.SdkAppHelper;
import com.welvador.passivesdk.holders.profile.Passive;
import com.welvador.passivesdk.holders.profile.Profiling;
import com.welvador.passivesdk.service.SdkLogger;
import speedtest.ErrorLogger;

public final class ProfileConfigPrefs {
    private SharedPreferences prefs;
    private String logTag = "a";
    /**
     * Created on the first getInstance call without locking, so the context passed at that point
     * decides whose preferences every later call uses.
     */
    private static ProfileConfigPrefs instance;

    private ProfileConfigPrefs(Context context) {
        try {
            prefs = context.getSharedPreferences("profile_config_pref", SdkAppHelper.getInstance(context).getPreferenceModeMultiProcess2());
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("PreferenceConfigPrefHelper Exception"), logTag);
        }
    }

    public static ProfileConfigPrefs getInstance(Context context) {
        if (instance == null) {
            instance = new ProfileConfigPrefs(context);
        }
        return instance;
    }

    public void saveProfileOnOff(String onOff) {
        try {
            SdkLogger.debug(logTag, "setProfileOnOffForCsv(): " + onOff);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("profile on", onOff);
            // commit writes synchronously, unlike saveConfig, which uses apply and returns before
            // the write reaches disk.
            editor.commit();
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception in setProfileOnOffForCsv : "), logTag);
        }
    }

    /**This method will reset the profile json*/
    public void resetProfileConfig() {
        try {
            SharedPreferences.Editor editor = prefs.edit();
            // Storing null for a key in a SharedPreferences editor removes that key, so a later
            // getPassiveProfile2 finds no JSON and falls back to a default Profiling.
            editor.putString("key_profile_config",null);
            editor.commit();
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception in resetKpis : "), logTag);
        }
    }

    public void saveConfig(String Config) {
        try {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("key_profile_config", Config);
            editor.apply();
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception in saveConfig : "), logTag);
        }

    }


    public String getProfileOnOff() {

        if (prefs != null) {
            String onOff = prefs.getString("profile on", null);
            SdkLogger.debug(logTag, "getProfileOnOffForCsv(): " + onOff);
            return onOff;
        } else {
            return null;
        }

    }

    public Passive getPassiveProfile2() {
        try {
            Gson gson = new Gson();
            String json = prefs.getString("key_profile_config", null);
            // Gson returns null when no JSON is stored, so a default Profiling is substituted
            // instead of failing; malformed JSON throws instead, and the method returns null.
            Profiling config = gson.fromJson(json, Profiling.class);
            if (config == null) {
                config = new Profiling();
            }
            String jsonInString = gson.toJson(config.getPassive());
            SdkLogger.debug(logTag, "getPassiveProfile: json convert :" + jsonInString);
            return config.getPassive();
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("getPassiveProfile() Exeception:"), logTag);
        }
        return null;
    }

}
