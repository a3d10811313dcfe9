package com.welvador.passivesdk.capture;

import android.Manifest;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.welvador.expose.Config;
import com.welvador.nvcore.bean.SdkNetworkParamHolder;
import com.welvador.passivesdk.db.PassiveDbHelper;
import com.welvador.passivesdk.holders.LatitudeLongitude;
import com.welvador.passivesdk.holders.profile.Passive;
import com.welvador.passivesdk.preferences.PassivePreferences;
import com.welvador.passivesdk.profileconfig.ProfileConfigPrefs;
import com.welvador.passivesdk.receiver.AlarmBroadcast;
import com.welvador.passivesdk.registration.RegistrationManager;
import com.welvador.passivesdk.serverconfiguration.SdkServerConfigurationHelper;
import com.welvador.passivesdk.service.GlobalService;
import com.welvador.passivesdk.service.SdkLogger;
import com.welvador.passivesdk.settings.AppSettings;

import app.network.SdkNetworkHelper;
import crypto.AesCipher;

import java.io.File;
import java.io.FileWriter;
import java.io.Writer;
import java.util.List;
import java.util.Random;

/**
 * Central state of the passive SDK: permissions, host checks, alarms, service control, the capture
 * trigger, sync timing, charger and profile gating, and the base URLs.
 */
public class SdkAppHelper {
    private static final String TAG = "SdkAppHelper";
    private static final String NV_PACKAGE = "com.welvador.nvengineer";
    private static final String SETTINGS = "PassiveSdk_Settings";
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final long DAY = 24 * 60 * 60 * 1000L;
    private static final long CONNECT_DISCONNECT_INTERVAL = 60 * 1000L;
    private static SdkAppHelper instance;

    private final Context context;
    private boolean fromFeedbackSync;
    private boolean barometerCapturing;

    private SdkAppHelper(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized SdkAppHelper getInstance(Context context) {
        if (instance == null) {
            instance = new SdkAppHelper(context);
        }
        return instance;
    }

    // ---- permissions and host ----

    private boolean isGranted(String permission) {
        return context.checkPermission(permission, android.os.Process.myPid(), android.os.Process.myUid()) == PackageManager.PERMISSION_GRANTED;
    }

    /** Phone state and fine location; a feedback sync needs no location. */
    public boolean arePermissionsGranted() {
        return isGranted(Manifest.permission.READ_PHONE_STATE)
                && (isGranted(Manifest.permission.ACCESS_FINE_LOCATION) || fromFeedbackSync);
    }

    public boolean isAllPermissionGranted() {
        return arePermissionsGranted();
    }

    /** Background location, which Android 10 and later grant separately. */
    public boolean isBackgroundAllowed() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.Q || isGranted(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
    }

    public void setFromFeedbackSync(boolean fromFeedbackSync) {
        this.fromFeedbackSync = fromFeedbackSync;
    }

    public boolean getFromFeedbackSync() {
        return fromFeedbackSync;
    }

    public void setContextInLogging(Context context) {
        SdkLogger.setContext(context.getApplicationContext());
    }

    public int getPreferenceMode() {
        return Context.MODE_PRIVATE;
    }

    @SuppressWarnings("deprecation")
    public int getPreferenceModeMultiProcess() {
        return Context.MODE_MULTI_PROCESS;
    }

    public int getPreferenceModeMultiProcess2() {
        return getPreferenceModeMultiProcess();
    }

    /** The SDK runs inside the NV engineer app or inside a parent app such as this one. */
    public boolean isPackageNameNv(Context context) {
        return NV_PACKAGE.equals(context.getPackageName());
    }

    public boolean isPackageNameNotNv(Context context) {
        return !isPackageNameNv(context);
    }

    @SuppressWarnings("deprecation")
    public boolean isNvPlayStoreBuild(Context context) {
        return isPackageNameNv(context)
                && "com.android.vending".equals(context.getPackageManager().getInstallerPackageName(context.getPackageName()));
    }

    public boolean isAndroid7OrAbove() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    public boolean isBelowAndroid7() {
        return !isAndroid7OrAbove();
    }

    public boolean isAndroid11OrAbove() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    }

    public boolean isGooglePlayServicesAvailable2() {
        try {
            return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
        } catch (Exception e) {
            return false;
        }
    }

    /** Version code of the parent app differs from the one stored at the last registration. */
    public boolean isParentAppUpgraded(Context context) {
        int stored = PassivePreferences.getInstance(context).getAppVersionCode2(context);
        return stored != 0 && stored != getAppVersionCode(context);
    }

    @SuppressWarnings("deprecation")
    private static int getAppVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    // ---- settings from the server configuration and the parent app ----

    public boolean isPassiveMonitoringEnabled() {
        return context.getSharedPreferences(SETTINGS, getPreferenceModeMultiProcess()).getBoolean("passive_on_off", true);
    }

    /** Applies the parent app's Config (extra initConfig, Parcelable "configuration"). */
    public void setConfiguration(Intent intent) {
        Bundle initConfig = intent.getBundleExtra("initConfig");
        Config config = initConfig == null ? null : initConfig.getParcelable("configuration");
        if (config == null) {
            return;
        }
        SdkLogger.init(config, context);
        PassivePreferences preferences = PassivePreferences.getInstance(context);
        preferences.setRetryUploadCount(config.getRetryUploadCount());
        preferences.setExpiredInterval(config.getExpiredInterval());
        preferences.setIsSyncOnWiFi(config.isSyncOnWiFi());
        if (!TextUtils.isEmpty(config.getBaseUrl())) {
            SdkServerConfigurationHelper.getInstance(context).setServerBaseUrl2(config.getBaseUrl(), true);
            reSetBaseUrlsInPreference(context);
        }
    }

    /** The sandbox (RCP send-box) build talks to the staging server. */
    public boolean isStagingServer() {
        return context.getSharedPreferences("ServerConfigPrefrence_Passive", getPreferenceModeMultiProcess()).getBoolean("IS_RCP_SENDBOX_BUILD", false);
    }

    public boolean isRCPConnectBuild() {
        return isStagingServer();
    }

    /** The RCP feedback form is the one of registered devices (FeedbackCapturer.rcpFeedback). */
    public boolean isRcpEnabled() {
        return isDeviceRegistered();
    }

    public boolean isDeviceIdEncryptionEnabled(String deviceId) {
        return isValidString(deviceId) && !isDecodable2(deviceId);
    }

    /** A profile event; without a profile every event is captured. */
    public boolean checkEventsFromProfile2(Context context, String event) {
        PassivePreferences preferences = PassivePreferences.getInstance(context);
        String events = preferences.getProfileEvents();
        return !preferences.isProfileOn() || TextUtils.isEmpty(events) || events.toLowerCase().contains(event.toLowerCase());
    }

    public boolean isConfigEnabled(Context context, String event) {
        return checkEventsFromProfile2(context, event);
    }

    public boolean isIndoorOutdoorEnabled() {
        Passive profile = ProfileConfigPrefs.getInstance(context).getPassiveProfile2();
        return profile == null || profile.isIndoorOutdoorEnabled();
    }

    public boolean isSignalListenerEnabled() {
        return isPassiveMonitoringEnabled() && arePermissionsGranted();
    }

    public boolean isStopOnNetworkLossEnabled() {
        return true;
    }

    public void setPassiveProfile2(String profile) {
        ProfileConfigPrefs.getInstance(context).saveConfig(profile);
    }

    // ---- base URLs, registration, configuration ----

    public String getServerBaseUrl() {
        AppSettings.getInstance(context);
        return AppSettings.getPrimaryToken();
    }

    public String getAlternateServerBaseUrl() {
        AppSettings.getInstance(context);
        return AppSettings.getSecondaryToken();
    }

    public void reSetBaseUrlsInPreference(Context context) {
        AppSettings.getInstance(context);
        AppSettings.setPrimaryToken(PassivePreferences.getInstance(context).getBaseUrlDefault());
        AppSettings.setSecondaryToken(PassivePreferences.getInstance(context).getBaseUrlUploadDefault());
    }

    public boolean isDeviceRegistered() {
        return isValidString(PassivePreferences.getInstance(context).getDeviceId(context));
    }

    public boolean isReRegistrationNeeded(Context context) {
        return isParentAppUpgraded(context);
    }

    public void checkDeviceRegistration(Context context) {
        RegistrationManager.getInstance(context).setEvent("CHECK_REGISTRATION");
    }

    public void requestConfiguration(String from) {
        SdkServerConfigurationHelper.getInstance(context).callServerConfigApi(false, from);
    }

    /** Fetches the passive profile for a registered device and keeps it. */
    public void getProfileFromServer2(final String from) {
        final String deviceId = PassivePreferences.getInstance(context).getDeviceId(context);
        if (!isValidString(deviceId) || !isNetworkConnected()) {
            SdkLogger.info(TAG, "Profile not fetched (" + from + "): no device id or no network");
            return;
        }
        new Thread(() -> {
            String profile = ServerApiClient.getInstance(context).getProfile2(getServerBaseUrl() + "/rest/NVConsumer/getProfile", "{\"deviceId\":\"" + deviceId + "\"}");
            if (profile != null && profile.trim().startsWith("{")) {
                setPassiveProfile2(profile);
            }
        }).start();
    }

    /** Puts the new device id on the captured rows that have none. */
    public void updatePassiveDataDeviceId(String deviceId) {
        ContentValues values = new ContentValues();
        values.put("device_id", deviceId);
        PassiveDbHelper.getInstance(context).updateRows("passive_data", values, "device_id IS NULL OR device_id = ''", null);
    }

    public boolean isValidString(String value) {
        return value != null && !value.trim().isEmpty() && !"null".equalsIgnoreCase(value.trim());
    }

    public boolean isDecodable2(String encoded) {
        return AesCipher.decrypt(encoded, TRANSFORMATION) != null;
    }

    public String decryptValidString(Context context, String encoded) {
        String plain = AesCipher.decrypt(encoded, TRANSFORMATION);
        return isValidString(plain) ? plain : null;
    }

    // ---- alarms and the monitoring service ----

    private PendingIntent alarmIntent(Context context, int requestCode, Class<?> receiver, int flags) {
        return PendingIntent.getBroadcast(context, requestCode, new Intent(context, receiver), flags | PendingIntent.FLAG_IMMUTABLE);
    }

    public void scheduleAlarmSafely(Context context, long interval, int requestCode) {
        try {
            long triggerAt = System.currentTimeMillis() + interval;
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            alarmManager.set(AlarmManager.RTC_WAKEUP, triggerAt, alarmIntent(context, requestCode, AlarmBroadcast.class, PendingIntent.FLAG_UPDATE_CURRENT));
            PassivePreferences.getInstance(context).setNextAlarmTriggerTime(triggerAt);
        } catch (Exception e) {
            SdkLogger.error(TAG, "Exception in scheduleAlarmSafely : " + e.getMessage());
        }
    }

    public void reScheduleAlarm2(Context context) {
        if (PassivePreferences.getInstance(context).getNextAlarmTriggerTime() < System.currentTimeMillis()) {
            scheduleAlarmSafely(context, 900000L, 78239492);
        }
    }

    public void cancelBroadcastAlarm2(Context context, int requestCode, Class<?> receiver) {
        PendingIntent pendingIntent = alarmIntent(context, requestCode, receiver, PendingIntent.FLAG_NO_CREATE);
        if (pendingIntent != null) {
            ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(pendingIntent);
            pendingIntent.cancel();
        }
    }

    @SuppressWarnings("deprecation")
    public static ComponentName getRunningService(Context context, String className) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo info : activityManager.getRunningServices(Integer.MAX_VALUE)) {
            if (info.service.getClassName().equals(className)) {
                return info.service;
            }
        }
        return null;
    }

    public void startGlobalService2() {
        try {
            context.startService(new Intent(context, GlobalService.class));
        } catch (Exception e) {
            SdkLogger.error(TAG, "Exception in startGlobalService : " + e.getMessage());
        }
    }

    public void stopGlobalService() {
        context.stopService(new Intent(context, GlobalService.class));
    }

    /** Starts monitoring again when it is on, was started by the parent app and is not running. */
    public void checkGlobalServiceStatus2() {
        if (isPassiveMonitoringEnabled() && PassivePreferences.getInstance(context).isServiceStartedManually()
                && getRunningService(context, GlobalService.class.getName()) == null) {
            startGlobalService2();
        }
    }

    /** Roaming abroad: the network's country differs from the SIM's. */
    public void setInternationalRoamingStatus2() {
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        boolean roamingAbroad = telephony != null && telephony.isNetworkRoaming()
                && !TextUtils.equals(telephony.getNetworkCountryIso(), telephony.getSimCountryIso());
        PassivePreferences.getInstance(context).setInternationalRoamingStatus(roamingAbroad);
    }

    // ---- capture ----

    public void capturedDataMethod2(String source) {
        CaptureController.getInstance().captureAndPersistData2(context, source, System.currentTimeMillis(), null, null);
    }

    public String getRequester(String requestedBy, String networkCategory) {
        return networkCategory == null ? requestedBy : requestedBy + " " + networkCategory;
    }

    public boolean isAirplaneModeOn2() {
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
    }

    public boolean isConnectedToWifi2() {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities capabilities = connectivity.getNetworkCapabilities(connectivity.getActiveNetwork());
        return capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
    }

    public boolean isConnectedToWifi() {
        return isConnectedToWifi2();
    }

    private boolean isNetworkConnected() {
        try {
            return SdkNetworkHelper.getInstance(context).isNetworkConnected();
        } catch (Exception e) {
            return false;
        }
    }

    public boolean isGpsEnabled(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return locationManager != null && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    public boolean isLocationEnabled2(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return locationManager != null && locationManager.isLocationEnabled();
    }

    /** Without location the connection info hides the SSID; the saved network of the same id has it. */
    @SuppressWarnings({"deprecation", "MissingPermission"})
    public String getSsidWhenGpsDisabled(WifiManager wifiManager) {
        WifiInfo info = wifiManager.getConnectionInfo();
        List<WifiConfiguration> networks = wifiManager.getConfiguredNetworks();
        if (info != null && networks != null) {
            for (WifiConfiguration network : networks) {
                if (network.networkId == info.getNetworkId()) {
                    return network.SSID;
                }
            }
        }
        return info == null ? null : info.getSSID();
    }

    public boolean isScreenOn2() {
        return ((PowerManager) context.getSystemService(Context.POWER_SERVICE)).isInteractive();
    }

    public boolean isScreenOn() {
        return isScreenOn2();
    }

    public boolean checkAutomaticDateTimeEnable2(Context context) {
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AUTO_TIME, 1) == 1;
    }

    public boolean isLocation100KmFar(Context context, Location location, long captureEventTime) {
        LatitudeLongitude previous = PassivePreferences.getInstance(context).getPreviousLocation100Km();
        if (location == null || previous == null) {
            return false;
        }
        float[] distance = new float[1];
        Location.distanceBetween(previous.getLatitude(), previous.getLongitude(), location.getLatitude(), location.getLongitude(), distance);
        return distance[0] >= 100000f;
    }

    public void startBarometerCapturing() {
        barometerCapturing = BarometerSensor.getInstance().isBarometerAvailable(context);
    }

    public boolean getBarometerCapturing() {
        return barometerCapturing;
    }

    public String getBand2(SdkNetworkParamHolder networkParams, Integer cellId, String operator) {
        SdkNetworkHelper networkHelper = SdkNetworkHelper.getInstance(context);
        return operator.toLowerCase().contains("rakuten") ? networkHelper.getBandForRakuten(networkParams.getEarfcn())
                : networkHelper.getBandForIxnelin(cellId, String.valueOf(cellId).length());
    }

    /** The APN, which the active mobile connection reports as its extra info. */
    @SuppressWarnings("deprecation")
    public String getApnFromExtraInfo2() {
        android.net.NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info == null ? null : info.getExtraInfo();
    }

    /** What a SIM slot carries: DATA_VOICE_SIM, DATA_SIM, VOICE_SIM or NOT_DEFINE. */
    private String getDataVoiceSimState(int slot) {
        boolean data = SubscriptionManager.getSlotIndex(SubscriptionManager.getDefaultDataSubscriptionId()) == slot;
        boolean voice = SubscriptionManager.getSlotIndex(SubscriptionManager.getDefaultVoiceSubscriptionId()) == slot;
        return data && voice ? "DATA_VOICE_SIM" : data ? "DATA_SIM" : voice ? "VOICE_SIM" : "NOT_DEFINE";
    }

    public String getDataVoiceSimState() {
        return getDataVoiceSimState(0);
    }

    public String getDataVoiceSimStateSecondSim() {
        return getDataVoiceSimState(1);
    }

    public void clearCallingSimPreference2() {
        PassivePreferences.getInstance(context).clearSimType(null);
    }

    /** eNodeB id (cell id / 256) or, for "CGI", the local cell id (cell id % 256), as text. */
    public static String manipulateCgiAndEnodeBid(Integer cellId, String part) {
        if (cellId == null) {
            return null;
        }
        return String.valueOf("CGI".equalsIgnoreCase(part) ? cellId & 0xFF : cellId >> 8);
    }

    public static String setCaptureCauseInNone(Integer cellId, String part) {
        return manipulateCgiAndEnodeBid(cellId, part);
    }

    public void onSpeedTestCompleted() {
        SdkLogger.info(TAG, "Speed test completed");
    }

    // ---- charger ----

    private SharedPreferences settings() {
        return context.getSharedPreferences(SETTINGS, getPreferenceModeMultiProcess());
    }

    public boolean isChargerConnected() {
        Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        return battery != null && battery.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) != 0;
    }

    /** Whether a charger event may be handled; false while one is being captured. */
    public boolean getChargerKeyStatus() {
        return settings().getBoolean("charger_key_status", true);
    }

    public void setChargerConnectedStatus2(String status, boolean keyStatus) {
        settings().edit().putString("charger_status", status).putBoolean("charger_key_status", keyStatus).apply();
    }

    public String getChargerConnectedStatus2() {
        return settings().getString("charger_status", null);
    }

    public void resetChargerStatus() {
        setChargerConnectedStatus2(null, true);
    }

    public boolean isConnectDisconnectIntervalCompleted2() {
        return System.currentTimeMillis() - PassivePreferences.getInstance(context).getLastConnectDisconnectCapturedTime() >= CONNECT_DISCONNECT_INTERVAL;
    }

    // ---- sync timing and files ----

    /** A random delay within one day, in whole minutes. */
    public static long getRandomSyncTime(Context context) {
        return new Random().nextInt(24 * 60) * 60000L;
    }

    /** A first sync is not placed within the next hour. */
    public boolean checkTimeIn60Min2(long randomSyncDelay) {
        return randomSyncDelay >= 60 * 60000L;
    }

    /** The last-sync time that makes the next daily sync fall after the given delay. */
    public long getSyncTime2(long randomSyncDelay) {
        return System.currentTimeMillis() + randomSyncDelay - syncPeriod();
    }

    private long syncPeriod() {
        return Math.max(1, PassivePreferences.getInstance(context).getNumberOfDaysForSync()) * DAY;
    }

    /** Uploads the captured rows once the sync period has passed since the last sync. */
    public void syncPassiveData2(long now) {
        if (now - PassivePreferences.getInstance(context).getPassiveLastSyncTime() >= syncPeriod()) {
            GlobalService.syncPassiveData3(context);
        }
    }

    public void setSyncTimeInPreferences2() {
        PassivePreferences.getInstance(context).setPassiveLastSyncTime(System.currentTimeMillis());
    }

    /** Sync only on Wi-Fi when the settings or the configuration ask for it. */
    public boolean isNetworkSyncAllowed() {
        PassivePreferences preferences = PassivePreferences.getInstance(context);
        if (preferences.isSyncOnWifi() || preferences.isSyncOnlyWifiByConfig()) {
            return isConnectedToWifi2();
        }
        return isNetworkConnected();
    }

    /** Appends one line to the CSV file. */
    public static File writePassiveDataToFile2(String data, long maxKb, int maxFiles, File file) throws java.io.IOException {
        try (Writer writer = new FileWriter(file, true)) {
            writer.write(data);
            writer.write("\n");
        }
        return file;
    }

    public static File writePassiveDataToCsvFile(Context context, String name, String body, File directory) throws java.io.IOException {
        directory.mkdirs();
        File file = new File(directory, name + ".csv");
        PassivePreferences.getInstance(context).setPassiveDataFileName(file.getName());
        return writePassiveDataToFile2(body, 10240L, 10, file);
    }

    public static File writePassiveDataToCsvFileForSynchronise(Context context, String name, String body, File directory) throws java.io.IOException {
        directory.mkdirs();
        File file = new File(directory, name + "_SYNC.csv");
        PassivePreferences.getInstance(context).setPassiveDataFileSynchronise(file.getName());
        return writePassiveDataToFile2(body, 10240L, 10, file);
    }
}
