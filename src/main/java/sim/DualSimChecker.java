package sim;

import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;

import com.google.gson.Gson;
import com.welvador.nvcore.android10.commonsim.model.NetworkData;

/**
 * The SDK's store of dual-SIM state: whether the phone has two SIMs, the server's bad-RSRP
 * threshold and operator mapping, and the history of mobile-data switches.
 */
public final class DualSimChecker {
    public static DualSimChecker instance;
    public SharedPreferences sharedPreferences;
    public String tag = "DualSimChecker";
    public Context context;

    public DualSimChecker(Context context) {
        this.context = context;
        sharedPreferences = context.getSharedPreferences("dual_sim_preferences", Context.MODE_PRIVATE);
    }

    public static DualSimChecker getInstance(Context context) {
        if (instance == null) {
            instance = new DualSimChecker(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }

    /**
     * Written by SdkNetworkParamHelper.isPhoneDualSim on each check.
     */
    public boolean isPhoneDualSim() {
        return sharedPreferences.getBoolean("key_is_phone_dual_sim", false);
    }

    public boolean isDualSim() {
        return isPhoneDualSim();
    }

    public boolean isDualSimActive() {
        return isPhoneDualSim();
    }

    public boolean isSim1Valid() {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return telephonyManager != null && telephonyManager.getSimState(0) == TelephonyManager.SIM_STATE_READY;
    }

    public void storeMccMncMapping(String operatorMccMncMapping) {
        sharedPreferences.edit().putString("key_operator_mcc_mnc_mapping", operatorMccMncMapping).apply();
    }

    /**
     * The OperatorMccMncMappingHolder JSON last stored by storeMccMncMapping, or null.
     */
    public String getOperatorMappingJson() {
        return sharedPreferences.getString("key_operator_mcc_mnc_mapping", null);
    }

    public String getOperatorMccMncMap() {
        return getOperatorMappingJson();
    }

    public void setSignalThreshold(Integer signalThreshold) {
        sharedPreferences.edit().putInt("key_bad_rsrp_threshold", signalThreshold).apply();
    }

    /**
     * The server's bad-RSRP threshold in dBm, -110 until one is stored.
     */
    public int getBadRsrp() {
        return sharedPreferences.getInt("key_bad_rsrp_threshold", -110);
    }

    public int getBadRsrpThreshold() {
        return getBadRsrp();
    }

    public int getRsrpThreshold() {
        return getBadRsrp();
    }

    public boolean isMncMccFilterEnabled() {
        return sharedPreferences.getBoolean("key_mnc_mcc_filter", false);
    }

    public Integer getActiveDataSubId() {
        return sharedPreferences.getInt("key_active_data_sub_id", -1);
    }

    public void setActiveDataSubId(int activeDataSubId) {
        sharedPreferences.edit().putInt("key_active_data_sub_id", activeDataSubId).apply();
    }

    public Integer getInitialDataSubId() {
        return sharedPreferences.getInt("key_initial_data_sub_id", -1);
    }

    public void setInitialDataSubId(int initialDataSubId) {
        sharedPreferences.edit().putInt("key_initial_data_sub_id", initialDataSubId).apply();
    }

    public void setDataSubIdChangeTime(long changeTime) {
        sharedPreferences.edit().putLong("key_data_sub_id_change_time", changeTime).apply();
    }

    public long getActiveDataSubscriptionChangeTime() {
        return sharedPreferences.getLong("key_data_sub_id_change_time", 0L);
    }

    public Integer getPreviousDataSubId() {
        return sharedPreferences.getInt("key_previous_data_sub_id", -1);
    }

    public void setPreviousDataSubId(Integer previousDataSubId) {
        sharedPreferences.edit().putInt("key_previous_data_sub_id", previousDataSubId == null ? -1 : previousDataSubId).apply();
    }

    public int getPreviousDataMNC() {
        return sharedPreferences.getInt("key_previous_data_mnc", -1);
    }

    public void setPreviousDataMnc(Integer previousDataMnc) {
        sharedPreferences.edit().putInt("key_previous_data_mnc", previousDataMnc == null ? -1 : previousDataMnc).apply();
    }

    public String getPreviousApnForCapturing() {
        return sharedPreferences.getString("key_previous_apn", null);
    }

    public void setPreviousApn(String previousApn) {
        sharedPreferences.edit().putString("key_previous_apn", previousApn).apply();
    }

    public String getPingLatency() {
        return sharedPreferences.getString("key_ping_latency", null);
    }

    public long getLastBootTime() {
        return sharedPreferences.getLong("key_last_boot_time", 0L);
    }

    public void setLastBootTime(long lastBootTime) {
        sharedPreferences.edit().putLong("key_last_boot_time", lastBootTime).apply();
    }

    /**
     * Keeps the last mobile-data switch, read back by getNetworkDataInfoForSimSlot.
     */
    public void saveNetworkData(NetworkData networkData) {
        sharedPreferences.edit().putString("key_network_data", new Gson().toJson(networkData)).apply();
    }

    public NetworkData getNetworkDataInfoForSimSlot() {
        String json = sharedPreferences.getString("key_network_data", null);
        return json == null ? null : new Gson().fromJson(json, NetworkData.class);
    }
}
