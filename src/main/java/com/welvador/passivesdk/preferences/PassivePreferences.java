/*
 * Stores the passive SDK's capture, sync, profile, cell, call and device state as key/value pairs
 * in Android SharedPreferences, and works out the base and upload server URLs. A lazily created
 * singleton opens the main "settings_passive_sdk" file once and keeps it in the preferences field,
 * which many accessors use. Other methods reopen the profile, international-roaming,
 * service-starter, MCC/MNC mapping, config-URL and settings files by name, using the file mode
 * that SdkAppHelper supplies. Writers use apply for an asynchronous disk write or commit for a
 * synchronous one, and many of them catch exceptions and log them through ErrorLogger so that
 * reads fall back to defaults. The URL getters choose between the NV package path, server
 * configuration and ClientConfigProvider, and as a side effect they store device-id, TFA and
 * certificate-validation settings through SdkServerConfigurationHelper.
 */
package com.welvador.passivesdk.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.welvador.nvcore.bean.SdkNetworkParamHolder;
import com.welvador.passivesdk.capture.SdkAppHelper;
import com.welvador.passivesdk.crypto.CipherStrings;
import com.welvador.passivesdk.config.ClientConfigProvider;
import com.welvador.passivesdk.db.DeviceInfoDBHelper;
import com.welvador.passivesdk.holders.LatitudeLongitude;
import com.welvador.passivesdk.serverconfiguration.SdkServerConfigurationHelper;
import com.welvador.passivesdk.service.SdkLogger;
import com.welvador.passivesdk.settings.SettingsConstants;

import app.analytics.QuadaRenHelper;
import app.device.DeviceInfoCollector;
import sim.DualSimChecker;
import app.network.SdkNetworkHelper;
import speedtest.ErrorLogger;

public class PassivePreferences {

    /**
     * Held by the static singleton, so whichever context reaches getInstance first is used later
     * to open preference files, look up SdkAppHelper and build DeviceInfoCollector.
     */
    private Context context;
    /**
     * Handle to the main "settings_passive_sdk" file. It is null when construction got a null
     * context or SdkAppHelper threw. In that case, getters with a null check return their
     * defaults, try-wrapped methods log a caught NullPointerException, and unguarded writers throw
     * it to the caller.
     */
    private SharedPreferences preferences;
    /**
     * Log tag for the ErrorLogger and SdkLogger calls in this class, apart from the few calls that
     * pass a literal tag.
     */
    private String tag = "a";
    /**
     * Shared instance, created by the first getInstance call and not replaced afterwards.
     */
    private static PassivePreferences instance = null;

    private PassivePreferences(Context context) {

        this.context = context;

        // A null context skips opening the file, and the preferences field then stays null until
        // getAppVersionCode2 or setAppVersionCode2 open it with a context supplied by the caller.
        if (this.context != null) {
            try {
                SdkAppHelper sdkAppHelper = SdkAppHelper.getInstance(context);
                // The file name and the mode from SdkAppHelper match those used by
                // getLastSynTimeTryCount, getMacAddressPref and the app-version methods, so all of
                // them reach the same file.
                preferences = this.context.getSharedPreferences("settings_passive_sdk", sdkAppHelper.getPreferenceModeMultiProcess2());
            } catch (Exception e) {
                ErrorLogger.logException(e, new StringBuilder("Exception in PreferenceHelper : "), tag);
            }
        }
    }

    /**
     * Creates the instance on the first call only; later calls return it and ignore their context
     * argument, so a null first context leaves preferences null for later callers as well.
     */
    public static PassivePreferences getInstance(Context context) {
        if (instance == null) {
            instance = new PassivePreferences(context);
        }
        return instance;
    }

    /**
     * Reads the key that setRsrpCapturingCellId writes; the spelling "rsrp_captring_cell_id" must
     * stay identical in both places. Returns null when the key is unset or the file is
     * unavailable.
     */
    public String getRsrpCapturingCellId() {
        return (preferences != null) ? preferences.getString("rsrp_captring_cell_id", null) : null;
    }

    /**
     * Returns null when the key is unset. If preferences is null, the resulting
     * NullPointerException is caught and logged, and null is returned.
     */
    public String getIndoorOutdoorResult() {
        String indoorOutdoorResult = null;
        try {
            indoorOutdoorResult = preferences.getString("indoorOutdoorResult", null);
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception in getIndoorOutdoorPreviousResult() : "), tag);
        }
        return indoorOutdoorResult;
    }

    /**
     * Same fallback as getIndoorOutdoorResult, for the accuracy value stored alongside it.
     */
    public String getIndoorOutdoorAccuracy() {
        String indoorOutdoorAccuracy = null;
        try {
            indoorOutdoorAccuracy = preferences.getString("indoorOutdoorAccuracy", null);
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception in getIndoorOutdoorPreviousResult() : "), tag);
        }
        return indoorOutdoorAccuracy;
    }

    /**
     * Puts result and accuracy into one editor and commits once, so both values change together
     * and are on disk before the method returns.
     */
    public void putIndoorOutdoorPreviousResult(String indoorOutdoorResult, String indoorOutdoorAccuracy) {
        try {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("indoorOutdoorResult", indoorOutdoorResult);
            editor.putString("indoorOutdoorAccuracy", indoorOutdoorAccuracy);
            editor.commit();
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception in putIndoorOutdoorPreviousResult() : "), tag);
        }
    }

    /**
     * Stores the value under "passive_network", which resetProfile clears. This is a different key
     * from "KEY_NETWORK_TYPE", which setLastNetworkType uses.
     */
    public void setProfileNetworkType(String profileNetworkType) {
        try {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("passive_network", profileNetworkType);
            editor.apply();
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception in setProfileNetworkType() : "), tag);
        }
    }

    /**
     * Rebuilds the location from two string keys, both of which must be present; with only one
     * stored, the method returns null. Example: "12.5" and "-3.25" parse to
     * LatitudeLongitude(12.5, -3.25). An unparseable string throws NumberFormatException, which is
     * logged, and null is returned.
     */
    public LatitudeLongitude getPreviousLocation100Km() {
        LatitudeLongitude previousLoc = null;
        try {
            String latitude = preferences.getString("passive_pref_latitude_km", null);
            String longitude = preferences.getString("passive_pref_longitude_km", null);

            if (latitude != null && longitude != null)
                previousLoc = new LatitudeLongitude(Double.parseDouble(latitude), Double.parseDouble(longitude));

        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception in getPreviousLocation100KM() : "), tag);
        }
        return previousLoc;
    }

    /**
     * A null Long fails on unboxing inside putLong, so the exception is logged and nothing is
     * written. commit writes synchronously.
     */
    public void setPassiveStartTime(Long passiveStartTime) {
        try {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putLong("passive_start_time", passiveStartTime);
            editor.commit();
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception in setPassiveStartTime() : "), tag);
        }
    }

    /**
     * Opens the separate "settings_passive_sdk_profile" file on each call. The local variable
     * shadows the field, so the main file is not touched.
     */
    public void setIsPassiveOffRowCaptured(boolean isOffRowCaptured) {
        try {
            SharedPreferences preferences = this.context.getSharedPreferences("settings_passive_sdk_profile",
                    SdkAppHelper.getInstance(context).getPreferenceModeMultiProcess2());
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("passive_off_row_captured", isOffRowCaptured);
            editor.apply();
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception in setIsPassiveOffRowCaptured() : "), tag);
        }
    }

    /**
     * Forwards the three values to SdkServerConfigurationHelper.setConfigForClient. The base-URL
     * getters call this method whenever they choose a non-NV URL.
     */
    public void saveServerConfig(String deviceId, String tfa, String certificateValidation) {
        SdkServerConfigurationHelper.getInstance(context).setConfigForClient(deviceId, tfa, certificateValidation);
    }

    /**
     * Stores latitude and longitude as decimal strings via String.valueOf so that
     * getPreviousLocation100Km can parse them back with Double.parseDouble. A null argument throws
     * before commit, so the previously stored pair stays as it was.
     */
    public void setPreviousLocation100Km(LatitudeLongitude previousLoc) {
        try {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("passive_pref_latitude_km", String.valueOf(previousLoc.getLatitude()));
            editor.putString("passive_pref_longitude_km", String.valueOf(previousLoc.getLongitude()));
            editor.commit();
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception in setPreviousLocation100KM() : "), tag);
        }
    }

    //    profile id
    public String getProfileId() {
        return (preferences != null) ? preferences.getString("profileId", null) : null;
    }

    /**
     * Uses apply, so the in-memory value is visible to getProfileId at once and the disk write
     * follows asynchronously.
     */
    public void setProfileId(String profileId) {
        try {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("profileId", profileId);
            editor.apply();
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception in setProfileId() : "), tag);
        }
    }

    /**
     * Guarded by a null check instead of try/catch, so an unavailable file skips the write without
     * logging anything.
     */
    public void setToken(String token) {
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("Token", token);
            editor.apply();
        }
    }

    public String getToken() {
        return (preferences != null) ? preferences.getString("Token", null) : null;
    }

    /**
     * Writes the key that getRsrpCapturingCellId reads, with the same spelling.
     */
    public void setRsrpCapturingCellId(String rsrpCapCellId) {
        try {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("rsrp_captring_cell_id", rsrpCapCellId);
            editor.apply();
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception in setRSRPPrevoiusCellid() : "), tag);
        }
    }

    /**
     * Writes "isSyncOnlyWifiConfig", which isSyncOnlyWifiByConfig reads. This key is separate from
     * "isSyncOnWiFi", set by setIsSyncOnWiFi, and from the roaming sync flag kept in the
     * "international roaming" file.
     */
    public void setSyncOnlyWifiByConfig(boolean isSyncOnlyWifi) {
        SdkLogger.debug(tag, "setIsSyncOnlyWifiByConfig(): " + isSyncOnlyWifi);
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("isSyncOnlyWifiConfig", isSyncOnlyWifi);
            editor.apply();
        }
    }

    /**
     * Defaults to false when the key is unset. The debug log is written only when the file is
     * open.
     */
    public boolean isSyncOnlyWifiByConfig() {
        boolean isSyncOnlyWifi = false;
        if (preferences != null) {
            isSyncOnlyWifi = preferences.getBoolean("isSyncOnlyWifiConfig", false);
            SdkLogger.debug(tag, "getIsSyncOnlyWifiByConfig(): " + isSyncOnlyWifi);
        }
        return isSyncOnlyWifi;
    }

    /**
     * Not try-wrapped, so a null Long throws NullPointerException to the caller on unboxing.
     */
    public void setPassiveRandomSyncTime(Long randomSyncTime) {
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putLong("passive_random_syn_time", randomSyncTime);
            editor.apply();
        }
    }

    /**
     * Returns 0 when the key is unset or the file is unavailable.
     */
    public long getPassiveRandomSyncTime() {
        return preferences != null ? preferences.getLong("passive_random_syn_time", 0) : 0;
    }

    public void setRetryUploadCount(int retryUploadCount) {
        SdkLogger.debug(tag, "setRetryUploadCountByConfig(): " + retryUploadCount);
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("retryUploadCount", retryUploadCount);
            editor.apply();
        }
    }

    /**
     * Defaults to 5 when nothing has been stored or the file is unavailable.
     */
    public int getRetryUploadCount() {
        return preferences != null ? preferences.getInt("retryUploadCount", 5) : 5;
    }

    /** Midnight of the current day, local time. */
    public long getStartOfDayInMillis() {
        // HOUR_OF_DAY (24-hour) is cleared rather than HOUR, so afternoon times also go to hour 0;
        // for example, 14:32:10.250 becomes 00:00:00.000 on the same day. Without the MILLISECOND
        // step, up to 999 leftover milliseconds would remain.
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        calendar.set(java.util.Calendar.HOUR_OF_DAY, 0);
        calendar.set(java.util.Calendar.MINUTE, 0);
        calendar.set(java.util.Calendar.SECOND, 0);
        calendar.set(java.util.Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * Has no null check or try, so when preferences is null this throws NullPointerException to
     * the caller.
     */
    public void setChargerConnected(boolean isChargerConnected) {
        preferences.edit().putBoolean("charger_connected", isChargerConnected).apply();
    }

    /**
     * Behaves like setChargerConnected, and a null Long also throws on unboxing. No method in this
     * class reads this key back.
     */
    public void setScreenOnCaptureTime(Long screenOnCaptureTime) {
        preferences.edit().putLong("screen_on_capture_time", screenOnCaptureTime).apply();
    }

    public void setPreviousOperatorName(String previousOperatorName) {
        try {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("previous_operator_name", previousOperatorName);
            editor.apply();
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception in setPreviousOperatorName() : "), tag);
        }
    }

    /**
     * Returns the name stored by setPreviousOperatorName, or null when it is unset or the file is
     * unavailable.
     */
    public String getPreviousOperatorName() {
        return (preferences != null) ? preferences.getString("previous_operator_name", null) : null;
    }

    /**
     * Guarded write; getEvent returns null until a value is stored.
     */
    public void setEvent(String event) {
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("Event", event);
            editor.apply();
        }
    }

    //    event
    public String getEvent() {
        return (preferences != null) ? preferences.getString("Event", null) : null;
    }

    /**
     * Reads the count and writes it back plus one. An unset count reads as 0, so the first call
     * stores 1. At Integer.MAX_VALUE the addition wraps to Integer.MIN_VALUE.
     * resetRsrpCapturingCount sets the count back to 0.
     */
    public void incrementRsrpCapturingCount() {
        try {

            int incrementedCount = getRsrpCapturingCount() + 1;
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("rsrp_capturing_count", incrementedCount);
            editor.apply();
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception in setRsrpCapturingCount() : "), tag);
        }
    }

    /**
     * A null Integer throws on unboxing inside the try, so the exception is logged and the stored
     * TAC stays as it was.
     */
    public void setPreviousTac(Integer previousTac) {
        try {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("previous_tac", previousTac);
            editor.apply();
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception in setPreviousTac() : "), tag);
        }
    }

    /**
     * Returns -9999 both when no TAC is stored and when preferences is null, so callers compare
     * with that value to detect absence.
     */
    public Integer getPreviousTac() {
        if (preferences != null) {
            return preferences.getInt("previous_tac", -9999);
        } else {
            return -9999;
        }
    }

    /**
     * Writes "previous_cell_id", which is a different key from the "previousCellIDP" value that
     * setLastParameter stores.
     */
    public void setPreviousCellId(Integer previousCellId) {
        try {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("previous_cell_id", previousCellId);
            editor.apply();
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception in setPreviousCellId() : "), tag);
        }
    }

    /**
     * Defaults to -9999, whereas getPreviousCellIdP reads a separate key and defaults to 0.
     */
    public Integer getPreviousCellId() {
        if (preferences != null) {
            return preferences.getInt("previous_cell_id", -9999);
        } else {
            return -9999;
        }
    }

    /**
     * Guarded write; no method in this class reads this key back.
     */
    public void setNotificationListenerCaptureTime(long captureTime) {
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putLong("notification_listener_capture_time", captureTime);
            editor.apply();
        }
    }

    /**
     * A null Long is caught on unboxing and logged, and nothing is written.
     */
    public void setPreviousRsrpResetTime(Long previousRsrpResetTime) {
        try {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putLong("previous_reset_time_rsrp", previousRsrpResetTime);
            editor.apply();
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception in setPreviousRsrpResetTime() : "), tag);
        }
    }

    /**
     * Returns 0L for an unset key but SettingsConstants.emptyLong when preferences is null, so
     * "nothing stored" can reach callers as either value.
     */
    public Long getPreviousRsrpResetTime() {
        if (preferences != null) {
            return preferences.getLong("previous_reset_time_rsrp", 0L);
        }
        return SettingsConstants.emptyLong;
    }

    //    Cell Update
    public int getPreviousPci() {
        // This getter and the five below it read values that setLastParameter writes in one batch;
        // each defaults to 0 when unset or when the file is unavailable.
        return preferences != null ? preferences.getInt("previousPciP", 0) : 0;
    }

    public int getPreviousRsrp() {
        return preferences != null ? preferences.getInt("previousRsrpP", 0) : 0;
    }

    public int getPreviousRsrq() {
        return preferences != null ? preferences.getInt("previousRsrqP", 0) : 0;
    }

    public int getPreviousRssi() {
        return preferences != null ? preferences.getInt("previousRssiP", 0) : 0;
    }

    public int getPreviousCellIdP() {
        return preferences != null ? preferences.getInt("previousCellIDP", 0) : 0;
    }

    /**
     * Returns the countSameParameter value last passed to setLastParameter; the counting itself
     * happens in the caller.
     */
    public int getCountSameParameter() {
        return preferences != null ? preferences.getInt("countSameParameterP", 0) : 0;
    }

    /**
     * SINR is stored as a string. The null check skips parsing when the key is unset, leaving 0.0.
     * A stored "-3.5" parses to -3.5, while a non-numeric string throws NumberFormatException,
     * which is logged, and 0.0 is returned.
     */
    public double getPreviousSinr() {
        double prevSINR = 0.0;
        if (preferences != null && preferences.getString("previousSinrP", null) != null) {
            try {
                prevSINR = Double.parseDouble(preferences.getString("previousSinrP", "0.0"));
            } catch (Exception e) {
                ErrorLogger.logException(e, new StringBuilder("Exception: getPreviousSINR() :"), tag);
            }
        }
        return prevSINR;
    }

    /**
     * All seven values go into one editor and one commit, so readers see the whole snapshot change
     * at once. A null sinr removes its key, and getPreviousSinr then returns 0.0.
     */
    public void setLastParameter(int pci, int cellId, int rsrp, int rsrq, int rssi, String sinr, int countSameParameter) {
        try {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("previousPciP", pci);
            editor.putInt("previousCellIDP", cellId);
            editor.putInt("previousRsrpP", rsrp);
            editor.putInt("previousRsrqP", rsrq);
            editor.putInt("previousRssiP", rssi);
            editor.putString("previousSinrP", sinr);
            editor.putInt("countSameParameterP", countSameParameter);
            editor.commit();
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception in setLastParameter() : "), tag);
        }
    }

    /**
     * Reads from the separate "international roaming" file, opened on each call. An unset key or a
     * failing read returns false.
     */
    public boolean isInternationalRoamingStatus() {
        boolean flightStatus = false;
        try {
            SharedPreferences preferences = this.context.getSharedPreferences("international roaming",
                    SdkAppHelper.getInstance(context).getPreferenceModeMultiProcess2());
            flightStatus = preferences.getBoolean("international_roaming_status", false);
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception: isInternationalRoamingStatus() :"), tag);
        }
        return flightStatus;
    }

    /**
     * Has no try/catch, so an exception while opening the file propagates to the caller, unlike in
     * the reader.
     */
    public void setInternationalRoamingStatus(boolean isInternationalRoaming) {
        this.context.getSharedPreferences("international roaming", SdkAppHelper.getInstance(context).getPreferenceModeMultiProcess2())
                .edit().putBoolean("international_roaming_status", isInternationalRoaming).apply();
    }

    /**
     * Writes "isSyncOnWiFi", which isSyncOnWifi reads.
     */
    public void setIsSyncOnWiFi(boolean isSyncOnWiFi) {
        try {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("isSyncOnWiFi", isSyncOnWiFi);
            editor.apply();
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception in setIsSyncOnlyWifi() : "), tag);
        }
    }

    /**
     * The stored ISO code drives the NV-package URL choice: the two NV helpers compare it
     * case-insensitively with "ID" and "JP".
     */
    public void setCountryIsoCodeByNv(String isoCode) {
        try {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("COUNTRY_ISO_CODE", isoCode);
            SdkLogger.debug(tag, "setCountryIsoCodeByNv :" + isoCode);
            editor.apply();
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception in setCountryIsoCodeByNv() : "), tag);
        }
    }

    /**
     * Returns null when the key is unset or the file is unavailable; URL selection then depends on
     * the MCC test alone.
     */
    public String getCountryCodeByNv() {
        String countryIsoCode = null;
        if (preferences != null) {
            countryIsoCode = preferences.getString("COUNTRY_ISO_CODE", null);
            SdkLogger.debug(tag, "getCountryCodeByNv : " + countryIsoCode);
        }
        return countryIsoCode;
    }

    /**
     * Reads the key that setGpsOnOffRequester writes; the spelling of the method names differs,
     * but the key string is the same.
     */
    public String getGpsOnOffRequestor() {
        return (preferences != null) ? preferences.getString("Passive_Gps_On_And_Off_Requestor", null) : null;
    }

    public void setGpsOnOffRequester(String requestor) {
        try {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("Passive_Gps_On_And_Off_Requestor", requestor);
            editor.apply();
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception in setGPSONOffRequester() : "), tag);
        }
    }

    /**
     * Reads "isSyncOnWiFi" with a default of false. The config-driven flag is the separate key
     * behind isSyncOnlyWifiByConfig.
     */
    public boolean isSyncOnWifi() {
        boolean isSyncOnlyWifi = false;
        if (preferences != null) {
            isSyncOnlyWifi = preferences.getBoolean("isSyncOnWiFi", false);

        }
        return isSyncOnlyWifi;
    }

    /**
     * Returns 0 when the key is unset or the file is unavailable.
     */
    public int getNumberOfDaysForSync() {
        if (preferences != null) {
            return preferences.getInt("number_of_days_for_sync", 0);
        }
        return 0;
    }

    /**
     * commit writes synchronously. A null Integer is caught on unboxing and logged, and nothing is
     * stored.
     */
    public void setNumberOfDaysForSync(Integer numofDays) {
        try {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("number_of_days_for_sync", numofDays);
            editor.commit();
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception in setNumberOfDaysForSync() : "), tag);
        }
    }

    public String getPassiveCallDuration() {
        return (preferences != null) ? preferences.getString("Passive_Call_Duration", null) : null;
    }

    // Always stores null; the argument is not used.
    public void setCallDuration(String callDuration) {
        try {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("Passive_Call_Duration", null);
            editor.apply();
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception in setCallDuration() : "), tag);
        }
    }


// Call Analytics Time

    public void setQuadaRenTimeFromProfile(Integer quadaRenTime) {
        try {
            SharedPreferences.Editor editor = preferences.edit();
            if (quadaRenTime != null && quadaRenTime.intValue() != 0) {
                editor.putInt("CALL_ANALYTICS_TIME_FROM_CONFIG", quadaRenTime);
            } else {
                editor.putInt("CALL_ANALYTICS_TIME_FROM_CONFIG", 5);
            }
            editor.apply();
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception in setQuadaRenTimeFromProfile : "), tag);
        }
    }

    // Stored in minutes, returned in milliseconds.
    public long getQuadaRenTimeFromProfile() {
        // Example: a stored 10 returns 600000, and an unset key or a failed read gives 5, which
        // returns 300000. The multiplication is done in long, so large minute values do not
        // overflow int.
        long quadaRenTime;
        try {
            quadaRenTime = preferences.getInt("CALL_ANALYTICS_TIME_FROM_CONFIG", 5);
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception in getQuadaRenTimeFromProfile : "), tag);
            quadaRenTime = 5L;
        }
        return quadaRenTime * 60000L;
    }

    //    call analytics id
    public void setQuadaRenId(int callId) {
        // Logs under the literal tag "ProfileDetail" instead of the class tag. getQuadaRenId
        // returns 0 until a value is stored.
        SdkLogger.debug("ProfileDetail", "setQuadaRenId(): " + callId);
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("call_analytics_call_id", callId);
            editor.apply();
        }
    }

    public int getQuadaRenId() {
        return (preferences != null) ? preferences.getInt("call_analytics_call_id", 0) : 0;
    }

    /**
     * Writes "passive_profile" in the profile file; isProfileOn reads it with a default of true.
     */
    public void setProfileOn(boolean isProfileOn) {
        try {
            SharedPreferences profilePref = context.getSharedPreferences("settings_passive_sdk_profile",
                    SdkAppHelper.getInstance(context).getPreferenceModeMultiProcess2());
            SharedPreferences.Editor editor = profilePref.edit();
            editor.putBoolean("passive_profile", isProfileOn);
            editor.apply();
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception in isProfileOnOff() : "), tag);
        }
    }


    /**
     * Stores the flag and then sets the capture interval to 900000 in both branches, so the
     * interval after this call is the same whichever flag is passed.
     */
    public void setRapidPassiveEnable(boolean isRapidPassiveEnable) {
        try {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("rapid_passive_status", isRapidPassiveEnable);
            editor.apply();
            if (isRapidPassiveEnable)
                setPassiveCapturingInterval(900000L);
            else {
                setPassiveCapturingInterval(900000L);
                SdkAppHelper sdkAppHelper = SdkAppHelper.getInstance(context);

            }
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception in setRapidPassiveEnable() : "), tag);
        }
    }

    /**
     * Defaults to false. A null preferences field is caught and logged, and false is returned.
     */
    public boolean isRapidPassiveEnable() {
        try {
            return preferences.getBoolean("rapid_passive_status", false);
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception in isRapidPassiveEnable() : "), tag);
        }
        return false;
    }

    /**
     * Writes true, which is also isProfileOn's default, so afterwards the profile reads as on,
     * just as if the key had never been set.
     */
    public void clearProfileSetResponse() {
        try {
            SharedPreferences profilePref = context.getSharedPreferences("settings_passive_sdk_profile",
                    SdkAppHelper.getInstance(context).getPreferenceModeMultiProcess2());
            SharedPreferences.Editor editor = profilePref.edit();
            editor.putBoolean("passive_profile", true);
            editor.apply();
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception in clearProfileSetResponse() : "), tag);
        }
    }

    public boolean isProfileOn() {
        // Starts at true, so a failure to open the profile file reports the profile as on.
        boolean isProfile = true;
        try {
            SharedPreferences profilePref = context.getSharedPreferences("settings_passive_sdk_profile",
                    SdkAppHelper.getInstance(context).getPreferenceModeMultiProcess2());
            isProfile = profilePref.getBoolean("passive_profile", true);
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception in getProfileOnOff() : "), tag);
        }
        return isProfile;

    }

    /**
     * commit makes the sync time durable before the method returns; getPassiveLastSyncTime reads
     * it with a default of 0.
     */
    public void setPassiveLastSyncTime(Long lastSyncTime) {
        try {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putLong("passive_last_sync_time", lastSyncTime);
            editor.commit();
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception in setPassiveLastSyncTime() : "), tag);
        }
    }

    /**
     * Stored under "KEY_NETWORK_TYPE" with commit and read by getNetworkType.
     */
    public void setLastNetworkType(String networkType) {
        try {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("KEY_NETWORK_TYPE", networkType);
            editor.commit();
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception in setLastNetworkType() : "), tag);
        }
    }

    public String getNetworkType() {
        return (preferences != null) ? preferences.getString("KEY_NETWORK_TYPE", null) : null;
    }

    public long getPassiveLastSyncTime() {
        return (preferences != null) ? preferences.getLong("passive_last_sync_time", 0) : 0;
    }

    /**
     * Opens the profile file with the context passed in, not the field; getLastDeviceIdCallTime2
     * reads the same key there.
     */
    public void setLastDeviceIdCallTime(Context context, Long deviceIdCallTime) {
        try {
            SharedPreferences preferences = context.getSharedPreferences("settings_passive_sdk_profile",
                    SdkAppHelper.getInstance(context).getPreferenceModeMultiProcess2());
            SharedPreferences.Editor editor = preferences.edit();
            editor.putLong("last_device_id_call_time", deviceIdCallTime);
            editor.apply();
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception: setLastDeviceIdCallTime() :"), tag);
        }
    }

    /**
     * commit writes synchronously. A null preferences field is caught and logged.
     */
    public void setIsPassiveEnable(boolean isPassiveEnable) {
        try {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("passive_enabled", isPassiveEnable);
            editor.commit();
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception in setPassiveEnable() : "), tag);
        }
    }

    /**
     * Opens the main file by name with the caller's context, so it works even when the field is
     * null. Returns 0 when the key is unset or the read fails.
     */
    public int getLastSynTimeTryCount(Context context) {
        try {
            SharedPreferences preferences = context.getSharedPreferences("settings_passive_sdk",
                    SdkAppHelper.getInstance(context).getPreferenceModeMultiProcess2());
            return preferences.getInt("last_time_syn_try_count", 0);
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception in getLastSynTimeTryCaptureCount() : "), tag);
        }
        return 0;
    }

    /**
     * Writes the same key and file that getLastSynTimeTryCount reads, using the caller's context.
     */
    public void setLastSynTimeTryCount(Context context, int lastSyncTimeTryCount) {
        try {
            SharedPreferences preferences = context.getSharedPreferences("settings_passive_sdk",
                    SdkAppHelper.getInstance(context).getPreferenceModeMultiProcess2());
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("last_time_syn_try_count", lastSyncTimeTryCount);
            editor.apply();
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception in setLastSynTimeTryCapturedCount() : "), tag);
        }

    }

    /**
     * Key "passive_data_file_synchronise" is separate from "passive_data_file", which
     * setPassiveDataFileName writes.
     */
    public void setPassiveDataFileSynchronise(String passiveDataFile) {
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("passive_data_file_synchronise", passiveDataFile);
            editor.apply();
        }
    }

    public String getPassiveDataFileSynchronise() {
        return (preferences != null) ? preferences.getString("passive_data_file_synchronise", null) : null;
    }

    /**
     * Uses commit, unlike setPassiveDataFileSynchronise; getPassiveDataFile reads this key.
     */
    public void setPassiveDataFileName(String passiveDataFile) {
        try {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("passive_data_file", passiveDataFile);
            editor.commit();
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception in setPassiveDataFileName() : "), tag);
        }
    }

    public String getPassiveDataFile() {
        return (preferences != null) ? preferences.getString("passive_data_file", null) : null;
    }

    /**
     * The key contains a space, "PREVIOUS REQUESTER", and getPreviousRequester must use the
     * identical string.
     */
    public void setPreviousRequester(String previousRequester) {
        try {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("PREVIOUS REQUESTER", previousRequester);
            editor.commit();
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception in setPreviousRequester() : "), tag);
        }
    }

    public String getPreviousRequester() {
        return (preferences != null) ? preferences.getString("PREVIOUS REQUESTER", null) : null;
    }

    public void setFirstTimeRegistration(boolean isFirstTimeReg) {
        try {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("firstTimeRegistration", isFirstTimeReg);
            editor.commit();
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception in setFirstTimeRegistration() : "), tag);
        }
    }

    public boolean isFirstTimeRegistration() {
        // Starts and defaults to true, so a fresh install or an unreadable file counts as a first
        // registration until setFirstTimeRegistration(false) is committed.
        boolean isFirstTime = true;
        try {
            isFirstTime = preferences.getBoolean("firstTimeRegistration", true);
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception in isFirstTimeRegistration() : "), tag);
        }
        return isFirstTime;
    }

    /**
     * A null Integer is caught on unboxing and logged, and nothing is written.
     */
    public void setRsrpCount(Integer rsrpCount) {
        try {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("RsrpCount", rsrpCount);
            editor.apply();
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception in setSignalThresholdCount() : "), tag);
        }
    }

    /**
     * Stored as an int but returned widened to long. Defaults to 50, the same value that
     * resetProfile writes.
     */
    public long getRsrpCount() {
        return (preferences != null) ? preferences.getInt("RsrpCount", 50) : 50;
    }

    /**
     * Sets the count that incrementRsrpCapturingCount raises back to 0.
     */
    public void resetRsrpCapturingCount() {
        try {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("rsrp_capturing_count", 0);
            editor.apply();

        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception in setRsrpCountZero() : "), tag);

        }
    }

    /**
     * Passes the threshold to DualSimChecker first, in its own try, so a failure there is logged
     * under tag "b" and the value is still stored as "RsrpValue", which resetProfile resets to
     * -110.
     */
    public void setSignalThresholdValue(Integer signalThreshold) {
        try {
            try {
                DualSimChecker.getInstance(context).setSignalThreshold(signalThreshold);
            } catch (Exception e) {
                app.device.SdkLogger.logError("b", "Exception in setSignalThresholdValue(): " + e.getMessage());
            }
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("RsrpValue", signalThreshold);
            editor.apply();
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception in setSignalThresholdValue() : "), tag);
        }
    }

    /**
     * Returns 0 when the key is unset, which lets incrementRsrpCapturingCount begin counting from
     * 1.
     */
    public int getRsrpCapturingCount() {
        return (preferences != null) ? preferences.getInt("rsrp_capturing_count", 0) : 0;
    }

    /**
     * commit writes synchronously; getLastCapturedTime reads this key.
     */
    public void setLastCapturedTime(Long capturedTime) {
        try {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putLong("LAST_PASSIVE_CAPTURE_TIME", capturedTime);
            editor.commit();
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception in setlastCapturedTime() : "), tag);
        }
    }

    public Long getLastCapturedTime() {
        // An unset key returns 0L, while an unavailable file returns SettingsConstants.emptyLong.
        return (preferences != null) ? preferences.getLong("LAST_PASSIVE_CAPTURE_TIME", 0L) : SettingsConstants.emptyLong;
    }

    /**
     * Stores the time as a decimal string rather than a long, and getPreviousCapturingTime parses
     * it back. Example: 12345 is saved as "12345".
     */
    public void setPreviousCapturingTime(long previousCapturingTime) {
        try {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("previous_capturing_time", String.valueOf(previousCapturingTime));
            editor.apply();
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception in setPreviousCapturingTime() : "), tag);
        }
    }

    /**
     * The default "0" parses to 0. A non-numeric string or a null field is logged, and 0 is
     * returned.
     */
    public long getPreviousCapturingTime() {
        long returnValue = 0;
        try {
            String previousCapturingTime = preferences.getString("previous_capturing_time", "0");
            returnValue = Long.parseLong(previousCapturingTime);
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception in getPreviousCapturingTime() : "), tag);
        }
        return returnValue;
    }

    /**
     * Stored under "passiveFrequency"; setRapidPassiveEnable and resetProfile both write 900000
     * here.
     */
    public void setPassiveCapturingInterval(long passiveCapturingInterval) {
        try {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putLong("passiveFrequency", passiveCapturingInterval);
            editor.apply();
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception in setPassiveCapturingInterval() : "), tag);
        }
    }

    /**
     * An unset or zero value falls back to 900000, the same figure the setters use. Only a failed
     * read returns 0, after logging. Negative stored values are returned unchanged.
     */
    public long getPassiveCapturingInterval() {
        long passiveCapturingInterval = 0;
        try {
            passiveCapturingInterval = preferences.getLong("passiveFrequency", 0);
            if (passiveCapturingInterval == 0) {
                PassivePreferences.getInstance(context).isRapidPassiveEnable();
                passiveCapturingInterval = 900000L;
            }

        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception in getPassiveCapturingInterval() : "), tag);

        }
        return passiveCapturingInterval;
    }

    /**
     * Returns 0 when the key is unset or the read fails.
     */
    public long getExpiredInterval() {
        long expiredInterval = 0;
        try {
            expiredInterval = preferences.getLong("expiredInterval", 0);
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception in getExpiredInterval() : "), tag);

        }
        return expiredInterval;
    }

    public void setExpiredInterval(long expiredInterval) {
        try {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putLong("expiredInterval", expiredInterval);
            editor.apply();
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception in setExpiredInterval() : "), tag);
        }
    }

    /**
     * commit writes synchronously; getPreviousRequesterForAirplaneMode reads this key.
     */
    public void setPreviousRequesterForAirplaneMode(String previousRequesterForAirplaneMode) {
        try {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("previousRequesterForAirplaneMode", previousRequesterForAirplaneMode);
            editor.commit();
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception in setPreviousRequesterForAirplaneMode() : "), tag);
        }
    }

    /**
     * commit writes synchronously; no method in this class reads this key back.
     */
    public void setPreviousRequesterForScreenOffCapturing(String previousRequesterForScreenOffCapturing) {
        try {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("previousRequesterForScreenOffCapturing", previousRequesterForScreenOffCapturing);
            editor.commit();
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception in setPreviousRequesterForScreenOffCapturing() : "), tag);
        }
    }

    /**
     * Returns null when the key is unset, or when the read fails and the exception is logged.
     */
    public String getPreviousRequesterForAirplaneMode() {
        String previousRequesterForAirplaneMode = null;
        try {
            previousRequesterForAirplaneMode = preferences.getString("previousRequesterForAirplaneMode", null);
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception in getPreviousRequesterForAirplaneMode() : "), tag);
        }
        return previousRequesterForAirplaneMode;
    }

    /**
     * commit writes synchronously; no method in this class reads this flag back.
     */
    public void setForcefullyScreenOn(boolean isForcefullyScreenOn) {
        try {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("isForcefullyScreenOn", isForcefullyScreenOn);
            editor.commit();
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception in setIsForcefullyScreenOn() : "), tag);
        }
    }

    /**
     * Reads from the "international roaming" file, next to international_roaming_status. Defaults
     * to false.
     */
    public boolean isSyncOnWifiWhenInternationalRoaming() {
        boolean syncOnWiFiWhenInternationalRoaming = false;
        try {
            SharedPreferences internationalRoamingPreference = this.context.getSharedPreferences("international roaming",
                    SdkAppHelper.getInstance(context).getPreferenceModeMultiProcess2());
            syncOnWiFiWhenInternationalRoaming = internationalRoamingPreference.getBoolean("sync_on_wifi_when_international_roaming", false);
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception: isSyncOnWifiStatusWhenInternationalRoaming() :"), tag);
        }
        return syncOnWiFiWhenInternationalRoaming;
    }

    public void setSyncOnWifiWhenInternationalRoaming(boolean syncOnWifiWhenInternationalRoaming) {

        try {

            // Skips the write when context is null instead of letting the call throw.
            if (context != null) {
                SharedPreferences internationalRoamingPreference = this.context.getSharedPreferences("international roaming",
                        SdkAppHelper.getInstance(context).getPreferenceModeMultiProcess2());
                SharedPreferences.Editor editor = internationalRoamingPreference.edit();

                editor.putBoolean("sync_on_wifi_when_international_roaming", syncOnWifiWhenInternationalRoaming);
                editor.apply();

            }
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception: setSyncOnWifiStatusWhenInternationalRoaming() :"), tag);
        }

    }

    /**
     * Stores the boolean as the string "ON" or "OFF" with commit, so readers of this key compare
     * strings.
     */
    public void setWifiState(boolean state) {

        String wifiState;
        try {
            if (state) wifiState = "ON";
            else wifiState = "OFF";
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("wifi_state", wifiState);
            editor.commit();
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception in setWifiState() : "), tag);

        }
    }

    /**
     * Same "ON"/"OFF" encoding as setWifiState, under "screen_state".
     */
    public void setScreenState(boolean state) {

        String screenState;
        try {
            if (state) screenState = "ON";
            else screenState = "OFF";
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("screen_state", screenState);
            editor.commit();
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception in setScreenState() : "), tag);
        }
    }


    /**
     * A null Long is caught on unboxing and logged.
     */
    public void setLastConnectDisconnectCapturedTime(Long connDisconnTime) {

        try {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putLong("last_connect_disconnect_captured_time", connDisconnTime);
            editor.apply();
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception in setLastConnectDisconnectCapturedTime() : "), tag);
        }

    }

    public long getLastConnectDisconnectCapturedTime() {
        // An unset key returns 0L, while an unavailable file returns SettingsConstants.emptyLong.
        return (preferences != null) ? preferences.getLong("last_connect_disconnect_captured_time", 0L) : SettingsConstants.emptyLong;

    }

    public void setLastConnectDisconnectCapturedRequest(String connDisconnRequester) {

        try {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("last_connect_disconnect_captured_requester", connDisconnRequester);
            editor.apply();
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception in setLastConnectDisconnectCapturedRequest() : "), tag);
        }

    }

    public String getLastConnectDisconnectCapturedRequester() {
        return (preferences != null) ? preferences.getString("last_connect_disconnect_captured_requester", null) : null;

    }

    /**
     * Uses apply; getNextAlarmTriggerTime reads this key.
     */
    public void setNextAlarmTriggerTime(long nextAlarmTriggerTime) {

        try {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putLong("next_alarm_trigger_time", nextAlarmTriggerTime);
            editor.apply();

        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception in setNextAlarmTriggerTime() : "), tag);
        }

    }

    /**
     * Returns SettingsConstants.emptyLong both for an unset key and for a failed read, so callers
     * check for a single value.
     */
    public long getNextAlarmTriggerTime() {

        try {
            return preferences.getLong("next_alarm_trigger_time", SettingsConstants.emptyLong);

        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception in getNextAlarmTriggerTime() : "), tag);
        }

        return SettingsConstants.emptyLong;
    }

    /**
     * Uses apply; no method in this class reads this flag back.
     */
    public void setDeviceReboot(boolean isDeviceReboot) {
        try {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("is_device_reboot", isDeviceReboot);
            editor.apply();

        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception in setDeviceReboot() : "), tag);
        }
    }

    /**
     * No method in this class writes "deviceShutdownTime". Returns 0 when the key is unset or the
     * read fails, and logs the value on each call.
     */
    public long getDeviceShutdownTime() {

        long deviceShutDownTime = 0;
        try {

            deviceShutDownTime = preferences.getLong("deviceShutdownTime", 0);

        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception in getDeviceShutdownTime() : "), tag);
        }
        SdkLogger.info(tag, "Device shutdown time : " + deviceShutDownTime);
        return deviceShutDownTime;
    }

    /**
     * Defaults to true when the key is unset or preferences is null.
     */
    public boolean isReceiverRegister() {
        return (preferences != null) ? preferences.getBoolean("is_receiver_register", true) : true;
    }

    public void setReceiverRegister(boolean isReceiverRegister) {
        try {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("is_receiver_register", isReceiverRegister);
            editor.commit();
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception in setReceiverRegister() : "), tag);
        }
    }

    /**
     * Reads from the "Service_Starter_Event" file. An unset key or a failing read gives false.
     */
    public boolean isServiceStartedManually() {
        boolean isServiceStartedManually = false;
        try {
            SdkAppHelper sdkAppHelper = SdkAppHelper.getInstance(context.getApplicationContext());
            QuadaRenHelper quadaRenHelper = QuadaRenHelper.getInstance(context);

            SharedPreferences servicePreferences = context.getSharedPreferences(
                    "Service_Starter_Event", sdkAppHelper.getInstance(context).getPreferenceModeMultiProcess2());
            isServiceStartedManually = servicePreferences.getBoolean("service_started_manually", false);

        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception in isServiceStartedManually() : "), tag);
        }

        return isServiceStartedManually;
    }

    /**
     * Uses commit, so the flag is on disk before the method returns.
     */
    public void setServiceStartedManually(boolean isServiceStartedManually) {
        try {
            SdkLogger.debug(tag, "setServiceStartedManually, Change service starter status : " + isServiceStartedManually);
            SharedPreferences servicePreferences = context.getSharedPreferences("Service_Starter_Event",
                    SdkAppHelper.getInstance(context).getPreferenceModeMultiProcess2());
            SharedPreferences.Editor editor = servicePreferences.edit();
            editor.putBoolean("service_started_manually", isServiceStartedManually);
            editor.commit();

        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception in setServiceStartedManually() : "), tag);
        }
    }

    /** Whether the server profile has set the operator scope. */
    public boolean isCapturingConfigured() {
        // contains() tells "never set" apart from "set to false", which isPartnerOperatorOnly
        // cannot do because it defaults to false. There is no null check, so a null preferences
        // field throws.
        return preferences.contains("IS_RAKUTEN_OPERATOR_ONLY");
    }

    /**
     * Writes the key whose presence isCapturingConfigured tests.
     */
    public void setPartnerOperatorOnly(boolean isDeviceReboot) {
        try {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("IS_RAKUTEN_OPERATOR_ONLY", isDeviceReboot);
            editor.apply();

        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception in setPartnerOperatorOnlyFromProfile : "), tag);
        }
    }

    /**
     * Returns false when the key is unset or the read throws.
     */
    public boolean isPartnerOperatorOnly() {
        boolean flag = false;
        try {
            return preferences.getBoolean("IS_RAKUTEN_OPERATOR_ONLY", false);

        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception in isPartnerOperatorOnlyFromProfile : "), tag);
        }
        return flag;
    }

    /**
     * Stored as a string with commit; no method in this class reads it back.
     */
    public void setPreviousAirplaneModeStatus(String isAirplaneModeOn) {
        try {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("previousAirplaneModeStatus", isAirplaneModeOn);
            editor.commit();
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception in setPreviousAirplaneModeStatus() : "), tag);
        }
    }

    /**
     * Stored under "passive_operator", which resetProfile clears.
     */
    public void setProfileOperator(String profileOperator) {
        try {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("passive_operator", profileOperator);
            editor.apply();
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception in setProfileOperator() : "), tag);
        }
    }

    /**
     * Stored under "profileEvents", which resetProfile clears and getProfileEvents reads.
     */
    public void setProfileEvents(String profileEvents) {
        try {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("profileEvents", profileEvents);
            editor.apply();
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception in setProfileEvents() : "), tag);
        }
    }

    public String getProfileEvents() {
        return (preferences != null) ? preferences.getString("profileEvents", null) : null;
    }

    /**
     * Clears the operator, network and event keys (putString with null removes a key). It restores
     * 900000 for the capture interval, 50 for RsrpCount and -110 for RsrpValue, all in a single
     * apply.
     */
    public void resetProfile() {
        try {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("passive_operator", null);
            editor.putString("passive_network", null);
            editor.putString("profileEvents", null);
            PassivePreferences.getInstance(context).isRapidPassiveEnable();
            editor.putLong("passiveFrequency", 900000L);
            editor.putInt("RsrpCount", 50);
            editor.putInt("RsrpValue", -110);
            editor.apply();
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception in resetProfile() : "), tag);
        }
    }

    /**
     * Uses apply; no method in this class reads this flag back.
     */
    public void setUserLoginStatus(boolean loginStatus) {
        try {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("login_status_url", loginStatus);
            editor.apply();
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception in setUserLoginStatus() : "), tag);
        }
    }

    /**
     * Uses apply; no method in this class reads this value back.
     */
    public void setDashboardResetData(String resetData) {
        try {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("resetdata", resetData);
            editor.apply();
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception in setDashboardResetData() : "), tag);
        }
    }

    // Always stores null; the argument is not used.
    public void clearSimType(String simType) {
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("SIM_TYPE", null);
            editor.apply();
        }
    }

    //    mifi
    public void setMiFiResponse(String miFiResponse) {
        // getMiFiResponse reads this key, and clearMiFiResponse removes it.
        try {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("mifi", miFiResponse);
            editor.apply();
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception in setMiFiResponse() : "), tag);
        }
    }

    public String getMiFiResponse() {
        return (preferences != null) ? preferences.getString("mifi", null) : null;
    }

    /**
     * putString with null removes the key, so getMiFiResponse then returns null.
     */
    public void clearMiFiResponse() {
        try {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("mifi", null);
            editor.apply();
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception in clearMiFiResponse() : "), tag);
        }
    }

    /**
     * Returns -9999 when no MCC is stored or the file is unavailable; the MNC and home-network
     * getters below follow the same convention.
     */
    public Integer getPreviousMcc() {
        if (preferences != null) {
            return preferences.getInt("previous_mcc", -9999);
        } else {
            return -9999;
        }
    }

    /**
     * Not try-wrapped, so a null Integer throws NullPointerException to the caller on unboxing;
     * the three setters below behave the same way.
     */
    public void setPreviousMcc(Integer previousMcc) {
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("previous_mcc", previousMcc);
            editor.apply();
        }
    }

    public Integer getPreviousMnc() {
        if (preferences != null) {
            return preferences.getInt("previous_mnc", -9999);
        } else {
            return -9999;
        }
    }

    public void setPreviousMnc(Integer previousMnc) {
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("previous_mnc", previousMnc);
            editor.apply();
        }
    }

    public Integer getPreviousHomeNetworkMcc() {
        if (preferences != null) {
            return preferences.getInt("previous_home_network_mcc", -9999);
        } else {
            return -9999;
        }
    }

    public void setPreviousHomeNetworkMcc(Integer previousHomeNetworkMcc) {
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("previous_home_network_mcc", previousHomeNetworkMcc);
            editor.apply();
        }
    }

    public Integer getPreviousHomeNetworkMnc() {
        if (preferences != null) {
            return preferences.getInt("previous_home_network_mnc", -9999);
        } else {
            return -9999;
        }
    }

    public void setPreviousHomeNetworkMnc(Integer previousHomeNetworkMnc) {
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("previous_home_network_mnc", previousHomeNetworkMnc);
            editor.apply();
        }
    }


    /**
     * Updates DeviceInfoDBHelper before the preference. If the database update throws, the
     * preference write is skipped and the exception is logged. The value goes into the field's
     * file, not one opened from the context argument.
     */
    public void setDeviceId(Context context, String deviceId) {
        try {

            SdkLogger.debug(tag, "setDeviceId, Setting Device ID into preference : " + deviceId);
            DeviceInfoDBHelper deviceInfoDBHelper = DeviceInfoDBHelper.getInstance(context);
            deviceInfoDBHelper.updateDeviceId2(deviceId);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("KEY_DEVICE_ID", deviceId);
            editor.apply();
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception in setDeviceId() : "), tag);
        }
    }

    /**
     * Same order as setDeviceId, with both IDs written in one apply.
     */
    public void setDeviceLicenceId(Context context, String deviceId, String licenceId) {
        try {
            DeviceInfoDBHelper deviceInfoDBHelper = DeviceInfoDBHelper.getInstance(context);
            deviceInfoDBHelper.updateDeviceId2(deviceId);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("KEY_DEVICE_ID", deviceId);
            editor.putString("KEY_LICENCE_ID", licenceId);
            editor.apply();
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception in setDeviceLicenceId() : "), tag);
        }
    }

    /**
     * Uses the preference value first and falls back to DeviceInfoDBHelper.getDeviceId2 when the
     * key is unset or the file is unavailable; the database lookup uses the context passed in.
     */
    public String getDeviceId(Context context) {
        String deviceId = null;
        if (preferences != null) {
            deviceId = preferences.getString("KEY_DEVICE_ID", null);
        }
        if (deviceId == null) {
            DeviceInfoDBHelper deviceInfoDBHelper = DeviceInfoDBHelper.getInstance(context);
            deviceId = deviceInfoDBHelper.getDeviceId2();
        }
        return deviceId;
    }

    /**
     * Reads "gcm_id" from the profile file; no method in this class writes it. Returns null when
     * the key is unset or the read fails.
     */
    public String getGcmRegistrationId(Context context) {
        try {
            SharedPreferences profilePref = context.getSharedPreferences("settings_passive_sdk_profile",
                    SdkAppHelper.getInstance(context).getPreferenceModeMultiProcess2());
            return profilePref.getString("gcm_id", null);
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception in getGCMRegistrationId() : "), tag);
        }
        return null;
    }

    public String getCallType() {
        return (preferences != null) ? preferences.getString("callType", null) : null;
    }

    /**
     * Guarded write; getCallType returns null until a value is stored.
     */
    public void setCallType(String callType) {
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("callType", callType);
            editor.apply();
        }
    }

    public String getCallDirection() {
        return (preferences != null) ? preferences.getString("callDirection", null) : null;
    }

    /**
     * Guarded write; getCallDirection returns null until a value is stored.
     */
    public void setCallDirection(String direction) {
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("callDirection", direction);
            editor.apply();
        }
    }

    public String getCallReleaseType() {
        return (preferences != null) ? preferences.getString("callReleaseType", null) : null;
    }

    // Always stores null; the argument is not used.
    public void clearCallReleaseType(String callReleaseType) {
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("callReleaseType", null);
            editor.apply();
        }
    }

    /**
     * Reads "mac_address" from the main file, opened by name with the passed context; no method in
     * this class writes it.
     */
    public String getMacAddressPref(Context context) {
        String macAddressPref = null;
        try {
            SharedPreferences deviceIdPref = context.getSharedPreferences("settings_passive_sdk",
                    SdkAppHelper.getInstance(context).getPreferenceModeMultiProcess2());
            macAddressPref = deviceIdPref.getString("mac_address", null);

        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception in getMacAdderssPref() : "), tag);
        }
        return macAddressPref;
    }

    // Always stores null; the argument is not used.
    public void clearDataUsage(String dataUsage) {
        try {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("KEY_DATA_USAGE", null);
            editor.apply();
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception in setDataUsage() : "), tag);
        }
    }

    /**
     * Chooses the upload URL. For the NV package, it reads the stored country code, fetches the
     * global network type, builds network params and delegates to getBaseUrlUploadWhenPackageIsNV.
     * Otherwise, when server configuration exists, it uses the server's secondary URL if that is
     * non-null, or else ClientConfigProvider's upload URL; without server configuration it uses
     * ClientConfigProvider's upload URL. Each non-NV branch also saves device-id, TFA and
     * certificate-validation values. Any exception returns null.
     */
    public String getBaseUrlUploadDefault() {

        String url = null;
        try {
            if (SdkAppHelper.getInstance(context).isPackageNameNv(context)) {
                String countryIsoCode = PassivePreferences.getInstance(context).getCountryCodeByNv();
                DeviceInfoCollector deviceInfoCollector = new DeviceInfoCollector(context);
                String networkType = null;

                // Both Exception and Error are caught here, so a failed lookup leaves networkType
                // null and the URL choice continues with null network params input.
                try {
                    networkType = SdkNetworkHelper.getInstance(context).getGlobalNetworkType();
                } catch (Exception e) {
                    app.device.SdkLogger.logError("b", "Exception: getNetWorkType() :" + e.getMessage());
                } catch (Error e) {
                    app.device.SdkLogger.logError("b", "Error: getNetWorkType() :" + e.getMessage());
                }
                // The country code is passed in here, whereas the non-upload path lets its helper
                // read the code itself.
                url = getBaseUrlUploadWhenPackageIsNV(null, countryIsoCode, deviceInfoCollector.getNetworkParams2(networkType));
            } else if (SdkServerConfigurationHelper.getInstance(context).isServerConfiguration2(context)) {
                // The server's secondary URL is read once for the null test and again for the
                // value.
                if (SdkServerConfigurationHelper.getInstance(context).getServerSecondaryBaseUrl2() != null) {
                    url = SdkServerConfigurationHelper.getInstance(context).getServerSecondaryBaseUrl2();
                    saveServerConfig(SdkServerConfigurationHelper.getInstance(context).getDeviceIdFromAndroidId(), SdkServerConfigurationHelper.getInstance(context).getTfaValue(), SdkServerConfigurationHelper.getInstance(context).getCertificateValidationByConfig());
                } else {
                    url = ClientConfigProvider.getInstance().getUploadBaseUrl();
                    saveServerConfig(ClientConfigProvider.getInstance().getDeviceIdConfig(), ClientConfigProvider.getInstance().getTfaConfig(), ClientConfigProvider.getInstance().getCertificateValidationConfig());
                }
            } else {
                QuadaRenHelper quadaRenHelper = QuadaRenHelper.getInstance(context);
                url = ClientConfigProvider.getInstance().getUploadBaseUrl();
                saveServerConfig(ClientConfigProvider.getInstance().getDeviceIdConfig(), ClientConfigProvider.getInstance().getTfaConfig(), ClientConfigProvider.getInstance().getCertificateValidationConfig());
            }
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("getBaseURLUploadDefault() :"), tag);
        }
        return url;

    }

    /**
     * Mirrors getBaseUrlUploadDefault but uses the primary server URL and
     * ClientConfigProvider.getBaseUrl. Calling it also rewrites the client config, either through
     * saveServerConfig or through the NV helper.
     */
    public String getBaseUrlDefault() {

        String url = null;
        try {


            if (SdkAppHelper.getInstance(context).isPackageNameNv(context)) {
                DeviceInfoCollector sdkDeviceInfoCollector = new DeviceInfoCollector(context);
                String netWorkType = null;

                try {
                    netWorkType = SdkNetworkHelper.getInstance(context).getGlobalNetworkType();
                } catch (Exception e) {
                    app.device.SdkLogger.logError("b", "Exception: getNetWorkType() :" + e.getMessage());
                } catch (Error e) {
                    app.device.SdkLogger.logError("b", "Error: getNetWorkType() :" + e.getMessage());
                }
                url = getBaseUrlWhenPackageIsNV(null, sdkDeviceInfoCollector.getNetworkParams2(netWorkType));
            } else if (SdkServerConfigurationHelper.getInstance(context).isServerConfiguration2(context)) {
                if (SdkServerConfigurationHelper.getInstance(context).getServerPrimaryBaseUrl2() != null) {
                    url = SdkServerConfigurationHelper.getInstance(context).getServerPrimaryBaseUrl2();
                    saveServerConfig(SdkServerConfigurationHelper.getInstance(context).getDeviceIdFromAndroidId(), SdkServerConfigurationHelper.getInstance(context).getTfaValue(), SdkServerConfigurationHelper.getInstance(context).getCertificateValidationByConfig());
                } else {
                    url = ClientConfigProvider.getInstance().getBaseUrl();
                    saveServerConfig(ClientConfigProvider.getInstance().getDeviceIdConfig(), ClientConfigProvider.getInstance().getTfaConfig(), ClientConfigProvider.getInstance().getCertificateValidationConfig());
                }
            } else {
                QuadaRenHelper quadaRenHelper = QuadaRenHelper.getInstance(context);
                url = ClientConfigProvider.getInstance().getBaseUrl();
                saveServerConfig(ClientConfigProvider.getInstance().getDeviceIdConfig(), ClientConfigProvider.getInstance().getTfaConfig(), ClientConfigProvider.getInstance().getCertificateValidationConfig());

            }
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception: getBaseURLDefault() :"), tag);
        }


        return url;

    }

    /**
     * Tests the branches in order, and the first match wins. An MCC equal to
     * SettingsConstants.serverErrorCode or country "ID" selects CipherStrings.encryptedString15
     * with flags false/false/false. An MCC equal to successCode or failureCode, or country "JP",
     * selects encryptedString23 with true/true/true. Otherwise it uses ClientConfigProvider's base
     * URL with false/false/false. Example: country "id" takes the first branch even when the MCC
     * matches successCode.
     */
    private String getBaseUrlWhenPackageIsNV(String url, SdkNetworkParamHolder sdkNetworkParamHolder) {
        String getBaseUrlWhenPackageNV = null;
        try {
            String countryIsoCode = PassivePreferences.getInstance(context).getCountryCodeByNv();
            // A null holder or a null MCC skips the MCC test, so the country code alone decides;
            // for example, "jp" with a null holder reaches the second branch.
            if ((sdkNetworkParamHolder != null && sdkNetworkParamHolder.getMcc() != null && sdkNetworkParamHolder.getMcc().intValue() == SettingsConstants.serverErrorCode.intValue()) || ((countryIsoCode != null && countryIsoCode.equalsIgnoreCase("ID")))) {
                getBaseUrlWhenPackageNV = CipherStrings.encryptedString15;
                SdkServerConfigurationHelper.getInstance(context.getApplicationContext()).setConfigForClient("false", "false", "false");
            } else if ((sdkNetworkParamHolder != null && sdkNetworkParamHolder.getMcc() != null && (sdkNetworkParamHolder.getMcc().intValue() == SettingsConstants.successCode.intValue() || sdkNetworkParamHolder.getMcc().intValue() == SettingsConstants.failureCode.intValue())) || ((countryIsoCode != null && countryIsoCode.equalsIgnoreCase("JP")))) {
                getBaseUrlWhenPackageNV = CipherStrings.encryptedString23;
                SdkAppHelper sdkAppHelper = SdkAppHelper.getInstance(context);
                SdkServerConfigurationHelper.getInstance(context).setConfigForClient("true", "true", "true");
            } else {
                getBaseUrlWhenPackageNV = ClientConfigProvider.getInstance().getBaseUrl();
                SdkServerConfigurationHelper.getInstance(context).setConfigForClient("false", "false", "false");
            }
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception in getBaseUrlWhenPackageIsNV() : "), tag);
        }

        return getBaseUrlWhenPackageNV;
    }

    /**
     * Same branch order as getBaseUrlWhenPackageIsNV, but it returns encryptedString16,
     * encryptedString24 or the upload URL, and its second branch passes "false" as the third flag
     * to setConfigForClient. The country code comes from the argument.
     */
    private String getBaseUrlUploadWhenPackageIsNV(String url, String countryIsoCode, SdkNetworkParamHolder sdkNetworkParamHolder) {
        String getBaseUrlUploadWhenPackageNV = null;
        try {
            if ((sdkNetworkParamHolder != null && sdkNetworkParamHolder.getMcc() != null && sdkNetworkParamHolder.getMcc().intValue() == SettingsConstants.serverErrorCode.intValue()) || ((countryIsoCode != null && countryIsoCode.equalsIgnoreCase("ID")))) {
                getBaseUrlUploadWhenPackageNV = CipherStrings.encryptedString16;
                SdkServerConfigurationHelper.getInstance(context.getApplicationContext()).setConfigForClient("false", "false", "false");
            } else if ((sdkNetworkParamHolder != null && sdkNetworkParamHolder.getMcc() != null && (sdkNetworkParamHolder.getMcc().intValue() == SettingsConstants.successCode.intValue() || sdkNetworkParamHolder.getMcc().intValue() == SettingsConstants.failureCode.intValue())) || ((countryIsoCode != null && countryIsoCode.equalsIgnoreCase("JP")))) {
                getBaseUrlUploadWhenPackageNV = CipherStrings.encryptedString24;
                SdkAppHelper sdkAppHelper = SdkAppHelper.getInstance(context);
                SdkServerConfigurationHelper.getInstance(context).setConfigForClient("true", "true", "false");
            } else {
                getBaseUrlUploadWhenPackageNV = ClientConfigProvider.getInstance().getUploadBaseUrl();
                SdkServerConfigurationHelper.getInstance(context).setConfigForClient("false", "false", "false");
            }
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception in getBaseUrlUploadWhenPackageIsNV() : "), tag);
        }

        return getBaseUrlUploadWhenPackageNV;
    }

    /**
     * Has three states: null when preferences is unavailable, otherwise the stored flag with a
     * default of true. Callers must handle null before unboxing.
     */
    public Boolean isFirstTimeConfig() {
        if (preferences != null) {
            SdkLogger.debug(tag, "getFirstTimeConfigStatus : " + preferences.getBoolean("FIRST_TIME_CONFIG", true));
            return preferences.getBoolean("FIRST_TIME_CONFIG", true);
        }
        return null;
    }

    /**
     * Guarded write; isFirstTimeConfig reads this flag.
     */
    public void setFirstTimeConfig(boolean isFirstTimeConfig) {
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("FIRST_TIME_CONFIG", isFirstTimeConfig);
            editor.apply();
        }
    }

    public int getAppVersionCode2(Context context) {
        int versionCode = 0;
        try {
            // Opens the main file with the caller's context when the field is null and keeps the
            // handle in the field, so later calls to other methods can use it too.
            if (preferences == null) {
                preferences = context.getSharedPreferences("settings_passive_sdk", SdkAppHelper.getInstance(context).getPreferenceModeMultiProcess2());
            }
            versionCode = preferences.getInt("APP_VERSION_CODE", 0);
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception in getAppVersionCode() : "), tag);
        }
        return versionCode;
    }

    public void setAppVersionCode2(Context context,int appVersionCode) {
        try {
            // Same lazy open as getAppVersionCode2; commit then writes synchronously.
            if (preferences == null) {
                preferences = context.getSharedPreferences("settings_passive_sdk", SdkAppHelper.getInstance(context).getPreferenceModeMultiProcess2());
            }
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("APP_VERSION_CODE", appVersionCode);
            editor.commit();
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception in setAppVersionCode() : "), tag);
        }
    }

    /**
     * Writes to the "mccMncOperatorPreferences" file, which
     * getMccMncOperatorMappingFromPreferences2 reads back.
     */
    public void storeMccMncMappingInPreferences2(Context context, String mccMncOperatorMapping) {
        try {
            SdkAppHelper sdkAppHelper = SdkAppHelper.getInstance(context);
            SharedPreferences preferences = context.getSharedPreferences("mccMncOperatorPreferences",
                    sdkAppHelper.getPreferenceModeMultiProcess2());
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("key_mccMncOperatorPreferences", mccMncOperatorMapping);
            editor.apply();
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("storeMccMncMappingInPreferences() :"), tag);
        }
    }

    /**
     * Returns null when the mapping is unset or the file fails to open.
     */
    public String getMccMncOperatorMappingFromPreferences2(Context context) {
        String mccMncOperatorMapping = null;
        try {
            SdkAppHelper sdkAppHelper = SdkAppHelper.getInstance(context);
            SharedPreferences preferences = context.getSharedPreferences("mccMncOperatorPreferences",
                    sdkAppHelper.getPreferenceModeMultiProcess2());
            mccMncOperatorMapping = preferences.getString("key_mccMncOperatorPreferences", null);
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("getMccMncOperatorMappingFromPreferences() :"), tag);
        }
        return mccMncOperatorMapping;
    }

    /**
     * Reuses the key name "key_mccMncOperatorPreferences", but in the "configURLPreferences" file,
     * so it does not overwrite the MCC/MNC mapping; getConfigUrlFromPreferences reads it.
     */
    public void storeDeviceRegistrationUrlConfig(Context context, String deviceRegURLConfig) {
        try {
            SdkAppHelper sdkAppHelper = SdkAppHelper.getInstance(context);
            SharedPreferences preferences = context.getSharedPreferences("configURLPreferences",
                    sdkAppHelper.getPreferenceModeMultiProcess2());
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("key_mccMncOperatorPreferences", deviceRegURLConfig);
            editor.apply();
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("storeDeviceRegistrationURLConfig() :"), tag);
        }
    }

    public String getConfigUrlFromPreferences(Context context) {
        String configURL = null;
        try {
            SdkAppHelper sdkAppHelper = SdkAppHelper.getInstance(context);
            SharedPreferences preferences = context.getSharedPreferences("configURLPreferences",
                    sdkAppHelper.getPreferenceModeMultiProcess2());
            configURL = preferences.getString("key_mccMncOperatorPreferences", null);
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("getMccMncOperatorMappingFromPreferences() :"), tag);
        }
        return configURL;
    }

    /**
     * commit writes synchronously; isProfileCallExecutedSuccessfully reads this flag with a
     * default of false.
     */
    public void setProfileCallExecutedSuccessfully(boolean isProfileCallExecutedSuccessfully) {
        try {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("IS_PROFILE_CALL_EXECUTED_SUCCESSFULLY", isProfileCallExecutedSuccessfully);
            editor.commit();
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception in setProfileCallExecutedSuccessfully : "), tag);
        }
    }

    /**
     * Returns false when the flag is unset or the read throws.
     */
    public boolean isProfileCallExecutedSuccessfully() {
        boolean status = false;
        try {
            status = preferences.getBoolean("IS_PROFILE_CALL_EXECUTED_SUCCESSFULLY", false);
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception in isProfileCallExecutedSuccessfully : "), tag);
        }
        return status;
    }

    /**
     * Reads the key that setLastDeviceIdCallTime writes in the profile file. Returns 0 when the
     * key is unset or the read fails.
     */
    public long getLastDeviceIdCallTime2(Context context) {
        long lastDeviceIdCallTime = 0;
        try {
            SharedPreferences preferences = context.getSharedPreferences("settings_passive_sdk_profile",
                    SdkAppHelper.getInstance(context).getPreferenceModeMultiProcess2());
            lastDeviceIdCallTime = preferences.getLong("last_device_id_call_time", 0);
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception: getLastDeviceIdCallTime() :"), tag);
        }
        return lastDeviceIdCallTime;
    }

    /**
     * Writes four flags in one apply to the "PassiveSdk_Settings" file, opened through
     * externalContext's application context; no method in this class reads them back. The battery
     * key is spelled "dissable_passive_setting_battery_less", and readers must use that exact
     * spelling.
     */
    public void savePassiveOptionsInPreference2(Context externalContext, boolean isBatteryLess, boolean isRoaming, boolean isSyncOnlyWiFi,
                                               boolean isAppOnRapidPassive) {
        try {
            SharedPreferences appSharedPreferences = externalContext.getApplicationContext().getSharedPreferences(
                    "PassiveSdk_Settings", SdkAppHelper.getInstance(externalContext).getPreferenceModeMultiProcess2());
            SharedPreferences.Editor editor = appSharedPreferences.edit();
            editor.putBoolean("dissable_passive_setting_battery_less", isBatteryLess);
            editor.putBoolean("disable_passive_setting_on_roaming", isRoaming);
            editor.putBoolean("store_passive_setting_data_sync_on_wifi", isSyncOnlyWiFi);
            editor.putBoolean("store_rapid_passive_setting", isAppOnRapidPassive);
            editor.apply();

        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception in savePassiveOptionsInPreference() : "), tag);
        }

    }


}
