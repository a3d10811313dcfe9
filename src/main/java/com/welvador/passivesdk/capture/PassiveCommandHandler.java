/*
 * Turns commands from the host app and from broadcast intents into calls on the SDK's other
 * singletons. It starts and stops passive monitoring, stores the device id, profile and settings
 * that arrive as intent extras, and stops or starts speed tests. It also takes a customer-care
 * snapshot, starts feedback upload and reads back the stored speed result and device id. The class
 * keeps little state of its own, only the context it was first built with; the real state lives in
 * PassivePreferences, SdkAppHelper, SpeedTestManager2 and the device-info database. Most methods
 * catch and log their own exceptions, so a failing step ends that command quietly instead of
 * reaching the caller.
 */
package com.welvador.passivesdk.capture;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.BaseBundle;
import android.os.Handler;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.welvador.activetest.holder.SpeedTestData;
import com.welvador.callback.CommonServiceBinder;
import com.welvador.callback.DataCollectionCallBack;
import com.welvador.callback.NetworkSignalParamCallBack;
import com.welvador.callback.SdkActiveLogging;
import com.welvador.expose.Config;
import com.welvador.feedback.holder.FeedBack;
import com.welvador.passivesdk.config.ClientConfigProvider;
import com.welvador.passivesdk.db.DeviceInfoDBHelper;
import com.welvador.passivesdk.helper.DayAlarmScheduler;
import com.welvador.passivesdk.holders.CustomerCareParamHolder;
import com.welvador.passivesdk.preferences.PassivePreferences;
import com.welvador.passivesdk.profileconfig.ProfileConfigPrefs;
import com.welvador.passivesdk.registration.RegistrationManager;
import com.welvador.passivesdk.serverconfiguration.SdkServerConfigurationHelper;
import com.welvador.passivesdk.service.GlobalService;
import com.welvador.passivesdk.service.SdkLogger;
import com.welvador.rcp.holder.feedback.RcpFeedback;

import app.device.DeviceInfoCollector;
import crypto.AesCipher;
import customercare.CustomerCareCollector;
import app.feedback.FeedbackCapturer;
import app.feedback.PreferenceHelper;
import app.network.SdkNetworkHelper;
import signal.EventCallbackHelper;
import speedtest.ErrorLogger;
import speedtest.SpeedTestManager2;
import speedtest.TestProgressTracker;
import storage.HistoryDatabase;
import app.network.info.NetworkInfoCollector;
import app.network.info.SimSignalManager;

public class PassiveCommandHandler {
    /**
     * Shared instance, created on the first getInstance call and kept for the life of the process.
     */
    private static PassiveCommandHandler instance;
    private Context context;
    /**
     * Tag for most log lines here; some methods log under fixed tags such as "b", "c" or
     * "DBController" instead.
     */
    private String logTag = "g";

    public PassiveCommandHandler(Context context) {
        this.context = context;
    }

    /**
     * Only the first caller's context is stored; later calls return the same object and ignore
     * their context, so every method that uses this.context works with that first one.
     */
    public static PassiveCommandHandler getInstance(Context context) {
        if (instance == null) {
            instance = new PassiveCommandHandler(context);
        }
        return instance;
    }

    /**
     * Both preference flags are cleared before the service is stopped, so the stored state reads
     * "stopped" even if stopGlobalService throws.
     */
    public void stopPassive(Context context) {
        try {
            PassivePreferences.getInstance(context).setRapidPassiveEnable(false);
            PassivePreferences.getInstance(context).setServiceStartedManually(false);
            SdkAppHelper.getInstance(context).stopGlobalService();
        } catch (Exception e) {
            ErrorLogger.logException(e,
                    new StringBuilder("Exception in onStopPassiveCalled() : "), logTag);
        }
    }

    public void handleDeviceIdFromNetvelocity(Intent intent, Context context) {
        try {
            // An intent with no extras or without "deviceId" does nothing; the combination extra
            // is not checked and may be null when passed on.
            if (intent.getExtras() != null && intent.hasExtra("deviceId")) {
                BaseBundle bundle = intent.getExtras();

                String androidDeviceId = bundle.getString("deviceId");
                String currentRegisteredCombination = bundle.getString("CurrentRegisteredCombination");
                SdkLogger.debug(logTag, "getDeviceIdFromNetvelocity, Setting Device ID into preference from NV APP : " + androidDeviceId);

                // Order matters: the id is stored first, then the current client config is saved
                // beside it, then the combination, and last the passive data already held is
                // updated with the new id.
                PassivePreferences.getInstance(context).setDeviceId(context, androidDeviceId);
                PassivePreferences.getInstance(context).saveServerConfig(ClientConfigProvider.getInstance().getDeviceIdConfig(), ClientConfigProvider.getInstance().getTfaConfig(), ClientConfigProvider.getInstance().getCertificateValidationConfig());
                new DeviceInfoCollector(context).setDeviceCombination(currentRegisteredCombination);

                SdkAppHelper.getInstance(context).updatePassiveDataDeviceId(androidDeviceId);

            }
        } catch (Exception e) {
            ErrorLogger.logException(e,
                    new StringBuilder("Exception: getDeviceIdFromNetvelocity() :"), logTag);
        }

    }

    public void handleProfileFromNetvelocity(Intent intent, Context context) {
        try {
            // A missing "profileJson" key gives a null profile, which is passed on unchanged to
            // both the helper and the profile prefs.
            BaseBundle bundle = intent.getExtras();
            if (bundle != null) {
                String profile = bundle.getString("profileJson");
                bundle.getLong("profileLastCallTime");
                SdkAppHelper.getInstance(context).setPassiveProfile2(profile);
                ProfileConfigPrefs.getInstance(context).saveConfig(profile);
                SdkLogger.debug("GlobalReMot", "setPassiveProfile :" + profile);

            }
        } catch (Exception e) {
            ErrorLogger.logException(e,
                    new StringBuilder("Exception: getProfileResponseFromNetvelocity() :"), logTag);
        }
    }

    /**
     * Copies values from preferences into the device-info database one field at a time, passing
     * null for the fields a call should not touch.
     */
    public void upgradeDeviceIdStorage() {
        try {
            String deviceID = PassivePreferences.getInstance(context).getDeviceId(context);
            SdkActiveLogging.d(logTag, "Device id on upgrading DB : " + deviceID);
            // An empty or null device id is not copied, so an existing database value is kept.
            if (!TextUtils.isEmpty(deviceID)) {
                DeviceInfoDBHelper.getInstance(context).updateDeviceInfo(deviceID, null, null);
            }
            String profileID = PassivePreferences.getInstance(context).getProfileId();
            if (!TextUtils.isEmpty(profileID)) {
                DeviceInfoDBHelper.getInstance(context).updateDeviceInfo(null, profileID, null);
            }
            // The first-time-config flag is copied unconditionally, unlike the two strings above.
            Boolean isFirstTimeConfig = PassivePreferences.getInstance(context).isFirstTimeConfig();
            SdkLogger.debug(logTag, "setDeviceId, Is First Time Config Status : " + isFirstTimeConfig);
            DeviceInfoDBHelper.getInstance(context).updateDeviceInfo(null, null, isFirstTimeConfig);

        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception in setDeviceId : "), logTag);
        }

    }

    /**
     * Looked up outside the try so the outer catch can still run if a later step fails.
     */
    public void stopTestManually() {
        SpeedTestManager2 manager = SpeedTestManager2.getInstance(context);
        try {
            // Set before anything else, even when no test is running, so the manager sees the stop
            // as user-driven.
            manager.manuallyStopped = true;
            SdkActiveLogging.i("SpeedTest", "isTest running : " + manager.testRunning);
            // The failure path runs only for a test in progress; threads and tasks are stopped in
            // both cases.
            if (manager.testRunning) {
                manager.stopWithFailure("Test is stopped by user");
            }
            SdkActiveLogging.i("SpeedTest", "stopTestManually : ");
            manager.stopAllThreads();
            manager.cancelTasks();
            // Both tracker flags are cleared and then persisted, so the stored tracker state shows
            // no running or queued test.
            TestProgressTracker.getInstance(manager.context).testRunning = Boolean.FALSE;
            TestProgressTracker.getInstance(manager.context).testQueued = Boolean.FALSE;
            TestProgressTracker.getInstance(manager.context).persist();
            manager.resetParametersOnStopTest();
            // Unregistering is wrapped on its own, so an error there is logged under "c" instead
            // of the outer message.
            try {
                SpeedTestManager2.WifiMonitorReceiver receiver = manager.wifiMonitorReceiver;
                if (receiver != null) {
                    manager.context.unregisterReceiver(receiver);
                }
            } catch (Exception e) {
                SdkActiveLogging.e("c", "Execption in wifiMonitor unregisterReceivers" + e.getMessage());
            }
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception in stopTestManually : "),
                    "c");
        }
    }

    public void startPassive(Context context, boolean isRapidPassiveSelected) {
        try {
            // The rapid-passive choice is saved before the lock wait and the manual-start flag
            // after it.
            PassivePreferences.getInstance(context).setRapidPassiveEnable(isRapidPassiveSelected);
            // Waits until no other thread holds the helper's lock before going on
            synchronized (TaggedSingleton.getInstance(context)) {
            }
            PassivePreferences.getInstance(context).setServiceStartedManually(true);
            // A failure recording boot time is logged and ignored, so scheduling and service start
            // still go ahead.
            try {
                NetworkInfoCollector.getInstance(context).setLastBootTime();
            } catch (Exception e) {
                app.device.SdkLogger.logError("b", "Exception in setLastBootTime  " + e.getMessage());
            }
            // the day start/end capture re-arms its own alarm; starting monitoring arms the first
            DayAlarmScheduler.scheduleAlarm(context);
            // Alarm is armed before the service starts.
            SdkAppHelper.getInstance(context).startGlobalService2();

        } catch (Exception e) {
            ErrorLogger.logException(e,
                    new StringBuilder("Exception: onStartPassiveCalled() :"), logTag);

        }
    }

    public void handleCustomerCareNotification(Intent intent, Context context) {
        try {
            BaseBundle bundle = intent.getExtras();
            if (bundle != null) {
                // Stored first so the delayed task below can read it back through
                // getNotificationId.
                String NotificationID = bundle.getString("notificationid");
                CustomerCareCollector.getInstance(context).setNotificationId(NotificationID);
                new DeviceInfoCollector(context).resetCellLocation2();
                // Before Android 7 one signal-strength listener is used; from Android 7 on, each
                // SIM gets its own callback and parameter request.
                if (SdkAppHelper.getInstance(context).isBelowAndroid7()) {
                    Context applicationContext = context.getApplicationContext();

                    // Both Exception and Error are caught, so a failing telephony call is only
                    // logged.
                    try {
                        EventCallbackHelper.getInstance(applicationContext).listenSignalStrength();
                    } catch (Exception e) {
                        app.device.SdkLogger.logError("b", "listenSignalStrength() Exception: " + e.getMessage());
                    } catch (Error e) {
                        app.device.SdkLogger.logError("b", "listenSignalStrength() Error: " + e.getMessage());
                    }
                } else {
                    // Primary and secondary SIM steps each have their own try, so a failure on one
                    // SIM does not skip the others.
                    try {
                        // These calls use the stored this.context, while the surrounding code uses
                        // the context parameter.
                        SimSignalManager.getInstance(this.context).registerCallbackForPrimary();
                    } catch (Exception e) {
                        app.device.SdkLogger.logError("b", "registerCallbackForPrimary() Exception : " + e.getMessage());
                    } catch (Error e) {
                        app.device.SdkLogger.logError("b", "registerCallbackForPrimary() Error : " + e.getMessage());
                    }

                    try {
                        SimSignalManager.getInstance(this.context).registerCallbackForSecondary();
                    } catch (Exception e) {
                        app.device.SdkLogger.logError("b", "registerCallbackForSecondary() Exception : " + e.getMessage());
                    } catch (Error e) {
                        app.device.SdkLogger.logError("b", "registerCallbackForSecondary() Error : " + e.getMessage());
                    }

                    try {
                        SimSignalManager.getInstance(this.context).requestPrimarySimParams();

                    } catch (Exception e) {
                        app.device.SdkLogger.logError("b", "Exception: in getParamsForPrimarySim() : " + e.getMessage());
                    }
                    try {
                        SimSignalManager.getInstance(this.context).requestSecondarySimParams();
                    } catch (Exception e) {
                        app.device.SdkLogger.logError("b", "Exception: in getParamsForSecondarySim() : " + e.getMessage());
                    }
                }
                new DeviceInfoCollector(context).startTelephonyListener();
                // Runs one second later on the calling thread's looper, after the listeners above
                // have been started.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        CustomerCareCollector collector = CustomerCareCollector.getInstance(context);
                        String customerCareJson = null;
                        try {
                            Gson gson = new Gson();
                            CustomerCareParamHolder holder = new CustomerCareParamHolder();
                            Context collectorContext = collector.context;
                            // Becomes null on failure and is still passed to getNetworkParam.
                            String networkType;
                            try {
                                networkType = SdkNetworkHelper.getInstance(collectorContext).getGlobalNetworkType();
                            } catch (Exception e) {
                                app.device.SdkLogger.logError("b", "Exception: getNetWorkType() :" + e.getMessage());
                                networkType = null;
                            } catch (Error e) {
                                app.device.SdkLogger.logError("b", "Error: getNetWorkType() :" + e.getMessage());
                                networkType = null;
                            }
                            // Network, location and signal fields are filled into one holder, then
                            // identity fields, then the holder is serialised to JSON.
                            collector.getNetworkParam(holder, networkType);
                            collector.captureLocationParam(holder);
                            collector.getSignalParam(holder);
                            holder.setDeviceId(PassivePreferences.getInstance(collector.context).getDeviceId(collector.context));
                            holder.setPushNotificationId(collector.getNotificationId());
                            holder.setSimInfo(SimSignalManager.getInstance(collector.context).getDefaultDataSimString());
                            customerCareJson = gson.toJson(holder, CustomerCareParamHolder.class);
                        } catch (NullPointerException e) {
                            SdkLogger.error(collector.TAG,
                                    new StringBuilder("getCustomerCareData() NullPointerException ")
                                            .append(e.getMessage()).toString());
                        } catch (JsonParseException e) {
                            SdkLogger.error(collector.TAG,
                                    new StringBuilder("getCustomerCareData() JsonParseException ")
                                            .append(e.getMessage()).toString());
                        } catch (Exception e) {
                            ErrorLogger.logException(e,
                                    new StringBuilder("getCustomerCareData() exception "),
                                    collector.TAG);
                        }
                        SdkLogger.debug("passivenotification", "get event and sync CustomerCareData :" + customerCareJson);
                        // A null snapshot is logged as "null" above and then dropped.
                        if (customerCareJson != null) {
                            CustomerCareCollector syncCollector = CustomerCareCollector.getInstance(context);
                            try {
                                boolean isConnected;
                                // Any failure while checking connectivity counts as not connected.
                                try {
                                    isConnected = SdkNetworkHelper.getInstance(syncCollector.context).isNetworkConnected();
                                } catch (Exception e) {
                                    app.device.SdkLogger.logError("b", "Exception: isNetworkConnected() :" + e.getMessage());
                                    isConnected = false;
                                } catch (Error e) {
                                    app.device.SdkLogger.logError("b", "Error: isNetworkConnected() :" + e.getMessage());
                                    isConnected = false;
                                }
                                // Offline, the snapshot is not sent or stored by this code.
                                if (isConnected) {
                                    SdkLogger.debug("passivenotification", "syncCustomerCareData customercareJson : " + customerCareJson);
                                    // The task is an inner class, so it is bound to syncCollector
                                    // and runs through its serial executor.
                                    syncCollector.new ParamTask(customerCareJson).executeSerially();
                                }
                            } catch (Exception e) {
                                ErrorLogger.logException(e,
                                        new StringBuilder("syncCustomerCareData: "), syncCollector.TAG);
                            }
                        }
                    }
                }, 1000L);
            }
        } catch (Exception e) {
            ErrorLogger.logException(e,
                    new StringBuilder("Exception: getDataForCustomerCare() :"), logTag);
        }

    }

    public void unbindCommonService() {
        CommonServiceBinder.getInstance(context).doUnbindService();
    }

    public void applyNetvelocitySettings(Intent intent, Context context) {
        try {
            // All three keys must be present or nothing is saved; the rapid-passive key is not
            // required.
            if (intent.getExtras() != null &&
                    intent.hasExtra("dissable_passive_setting_battery_less") &&
                    intent.hasExtra("store_passive_setting_data_sync_on_wifi") &&
                    intent.hasExtra("disable_passive_setting_on_roaming")) {
                boolean isBatteryLess = intent.getExtras().getBoolean("dissable_passive_setting_battery_less");
                boolean isWifiOnly = intent.getExtras().getBoolean("store_passive_setting_data_sync_on_wifi");
                boolean isDissableOnRoaming = intent.getExtras().getBoolean("disable_passive_setting_on_roaming");
                // Bundle.getBoolean returns false for an absent key, so a missing rapid-passive
                // extra saves false.
                boolean isRapidPassive = intent.getExtras().getBoolean("store_rapid_passive_setting");

                // Argument order differs from read order: battery-less, roaming, Wi-Fi-only, then
                // rapid.
                PassivePreferences.getInstance(context).savePassiveOptionsInPreference2(context, isBatteryLess, isDissableOnRoaming, isWifiOnly, isRapidPassive);

            }

        } catch (Exception e) {
            ErrorLogger.logException(e,
                    new StringBuilder("Exception: actionChangeByNetvelocitySetting() :"), logTag);
        }
    }

    public void uploadPassiveData(Context context) {
        try {
            // Connectivity is checked with the stored context, but the sync receives the caller's
            // context.
            if (SdkNetworkHelper.getInstance(this.context).isNetworkConnected()) {
                GlobalService.syncPassiveData3(context);

            } else {
                // When offline the upload is only logged as skipped, not retried here.
                SdkLogger.debug(logTag, "Internet Not Connected");
            }
        } catch (Exception e) {
            ErrorLogger.logException(e,
                    new StringBuilder("Exception: uploadPassiveDataManually() :"), logTag);
        }
    }

    /**
     * Reads the saved average download/upload result from the history database.
     */
    public SpeedTestData getLastSpeedTestResult() {
        SQLiteOpenHelper helper = HistoryDatabase.getInstance(context);
        SpeedTestData speedTestData = null;
        try {
            Cursor cursor = helper.getReadableDatabase()
                    .query("table_last_avg_dl_ul", null, null, null, null, null, null);
            // On the first pass moveToLast jumps to the final row, so the next moveToNext returns
            // false. With rows A, B, C the loop runs once and reads C. An empty table skips the
            // loop.
            while (cursor.moveToNext()) {
                try {
                    cursor.moveToLast();
                    speedTestData = new SpeedTestData();
                    Double avgDlRate = cursor.getDouble(cursor.getColumnIndex("avg_dl_rate"));
                    Double avgUlRate = cursor.getDouble(cursor.getColumnIndex("avg_ul_rate"));
                    Long timestamp = cursor.getLong(cursor.getColumnIndex("timestamp"));
                    speedTestData.setAvgDlRate(avgDlRate);
                    speedTestData.setAvgUlRate(avgUlRate);
                    speedTestData.setTimestamp(timestamp);
                } catch (Exception e) {
                    SdkActiveLogging.e("DBController",
                            "Exception in getLastSpeedTestResult while getting data from DB : " + e.getMessage());
                }
            }
            cursor.close();
        } catch (Exception e) {
            ErrorLogger.logException(e,
                    new StringBuilder("Exception in getLastSpeedTestResult : "), "DBController");
        }
        // Never returns null: no row or a query failure gives an empty SpeedTestData.
        return speedTestData == null ? new SpeedTestData() : speedTestData;
    }

    /**
     * Saves one capture row tagged "CCHotLine" with the current time and network type, which is
     * null if lookup failed.
     */
    public void captureCustomerCareHotLine() {
        try {
            String networkType;
            try {
                networkType = SdkNetworkHelper.getInstance(this.context).getGlobalNetworkType();
            } catch (Exception e) {
                app.device.SdkLogger.logError("b", "Exception: getNetWorkType() :" + e.getMessage());
                networkType = null;
            } catch (Error e) {
                app.device.SdkLogger.logError("b", "Error: getNetWorkType() :" + e.getMessage());
                networkType = null;
            }
            CaptureController.getInstance().captureAndPersistData2(context, "CCHotLine", Long.valueOf(System.currentTimeMillis()), networkType, null);

        } catch (Exception e) {
            ErrorLogger.logException(e,
                    new StringBuilder("Exception in captureRowForCustomerCareHotLine"), logTag);
        }
    }

    /**
     * Stores the feedback id, binds the common service and sets up the capturer. Then it does one
     * of three things: register the device, upload feedback, or first fetch server configuration.
     */
    public void startFeedback(String testToken, DataCollectionCallBack dataCollectionCallBack, String feedbackDataId) {
        // A null id leaves any id saved earlier in preferences in place.
        if (feedbackDataId != null) {
            SharedPreferences.Editor editor = PreferenceHelper.getInstance(context).preferences.edit();
            editor.putString("KEY_FEEDBACK_DATA_ID", feedbackDataId);
            editor.apply();
        }
        // Binding and the capturer both use the stored context, not one passed in.
        CommonServiceBinder.getInstance(context).doBindService(context, dataCollectionCallBack);
        FeedbackCapturer capturer = FeedbackCapturer.getInstance(context);
        capturer.responseCallback = dataCollectionCallBack;
        capturer.context = context;
        // Only one of the two holders is created: RCP feedback for a registered device, as the
        // capturer, the store and the uploads choose it.
        if (SdkAppHelper.getInstance(context).isDeviceRegistered()) {
            (capturer.rcpFeedback = new RcpFeedback()).setData(testToken);
        } else {
            (capturer.feedBack = new FeedBack()).setData(testToken);
        }
        Context feedbackContext = capturer.context;
        // A value of 0 here is treated below as configuration never fetched.
        long lastConfigTime = SdkServerConfigurationHelper.getInstance(feedbackContext).getServerConfigTimeStamp();
        // Starts true, so any device without a usable stored id is sent to registration when
        // online.
        boolean ableToCallForDeviceId = true;
        boolean isConnected = false;
        try {
            String encryptedDeviceId = DeviceInfoDBHelper.getInstance(capturer.context).getDeviceId2();
            String configVersion = SdkServerConfigurationHelper.getInstance(capturer.context).getDeviceIdFromAndroidId();
            boolean updateRequired = new DeviceInfoCollector(capturer.context).isCombinationChanged(configVersion, true);
            // Decryption runs only when an encrypted id is stored; if it throws, the catch below
            // treats this as no registration needed.
            String deviceId = encryptedDeviceId != null ? AesCipher.decrypt(encryptedDeviceId, "AES/CBC/PKCS5Padding") : null;
            // A stored device id that needs no refresh means no new registration call
            if (deviceId != null && !updateRequired && !SdkAppHelper.getInstance(capturer.context).isReRegistrationNeeded(capturer.context)) {
                ableToCallForDeviceId = false;
            }
        } catch (Exception e) {
            ErrorLogger.logException(e,
                    new StringBuilder("Exception in isAbleToCallForDeviceId : "), capturer.tag);
            // On error the method skips registration and falls through to the upload or config
            // decision.
            ableToCallForDeviceId = false;
        }
        if (ableToCallForDeviceId) {
            try {
                isConnected = SdkNetworkHelper.getInstance(feedbackContext).isNetworkConnected();
            } catch (Exception e) {
                ErrorLogger.logException(e, new StringBuilder("Exception: isNetworkConnected() :"), "b");
            } catch (Error e) {
                ErrorLogger.logException(e,
                        new StringBuilder("Error: isNetworkConnected() :"), "b");
            }
            // Online devices needing an id trigger registration tagged "FROM_FEEDBACK" and return;
            // offline ones fall through to the upload decision.
            if (isConnected) {
                RegistrationManager.getInstance(feedbackContext).setEvent("FROM_FEEDBACK");
                return;
            }
        }
        // 86400000 ms is 24 hours. Config fetched 3 hours ago (10800000 ms) uploads now; config 30
        // hours old, or never fetched, first requests a new configuration.
        if (lastConfigTime != 0L && System.currentTimeMillis() - lastConfigTime < 86400000L) {
            capturer.uploadFeedbackData(feedbackContext);
        } else {
            SdkAppHelper.getInstance(feedbackContext).requestConfiguration("FROM_FEEDBACK");
        }
    }

    /**
     * Returns the stored id in its encrypted form, but only if it decrypts to a non-empty value;
     * otherwise it returns "".
     */
    public String getDeviceId() {
        String result = "";
        String encryptDeviceId;
        try {
            encryptDeviceId = DeviceInfoDBHelper.getInstance(context).getDeviceId2();
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception in getDeviceID : "), logTag);
            // A database failure is treated as no stored id, giving "".
            encryptDeviceId = "";
        }

        String deviceID = null;
        try {
            // Decryption is only a check here; the plain value is logged and not returned.
            if (!TextUtils.isEmpty(encryptDeviceId)) {
                deviceID = AesCipher.decrypt(encryptDeviceId, "AES/CBC/PKCS5Padding");
                SdkActiveLogging.i(logTag, "Device Id is : " + deviceID);
            }
            // An empty decrypted result, or no stored id at all, returns "".
            if (TextUtils.isEmpty(deviceID)) {
                return result;
            }
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception : getDeviceID : "), logTag);
            // A failed decryption also returns "" instead of the stored string.
            return result;
        }
        result = encryptDeviceId;
        return result;
    }

    /**
     * The service is bound with the stored context, while the test gets the caller's context and
     * no profile id.
     */
    public void startSdk(Config config, DataCollectionCallBack dataCollectionCallBack, Context context) {
        CommonServiceBinder.getInstance(this.context).doBindService(this.context, dataCollectionCallBack);
        SpeedTestManager2.getInstance(this.context).startTest(config, context, null);
    }

    public void setNetworkSignalCallback(Context context, NetworkSignalParamCallBack networkSignalParamCallBack) {
        try {
            // The callback is registered with a reporter looked up by the caller's context, not
            // the stored one.
            NetworkSignalReporter.getInstance(context).registerCallBack(networkSignalParamCallBack);
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception in setDeviceId : "), logTag);
        }
    }

    /**
     * Same as startSdk, but passes profileId on to the test.
     */
    public void startSdkWithParam(Config config, DataCollectionCallBack dataCollectionCallBack, Context mContext, String profileId) {
        CommonServiceBinder.getInstance(context).doBindService(context, dataCollectionCallBack);
        SpeedTestManager2.getInstance(context).startTest(config, mContext, profileId);    }
}
