/*
 * Forwards calls from the host app to the passive SDK, mostly by sending explicit broadcasts to
 * GlobalRemoteReceiver, each carrying an action string and extras under fixed keys. Before
 * sending, most methods check SdkAppHelper's permission state and skip sending when it is not
 * granted. The dashboard methods instead read rows straight from the database through the shared
 * PassiveDataManager instance and return them as JSON built with Gson. The application context
 * stored by the constructor is used by nearly every method. In startPassive, the logging
 * configuration broadcast is sent before the start broadcast.
 */
package com.welvador.passivesdk.api;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;

import com.google.gson.Gson;
import com.welvador.expose.Config;
import com.welvador.expose.NetvelocityExposeApi;
import com.welvador.netvelocity.holders.SdkNvDashBoardParameters;
import com.welvador.passivesdk.capture.SdkAppHelper;
import com.welvador.passivesdk.db.PassiveDbHelper;
import com.welvador.passivesdk.exception.PassiveSdkException;
import com.welvador.passivesdk.preferences.PassivePreferences;
import com.welvador.passivesdk.receiver.GlobalRemoteReceiver;
import com.welvador.passivesdk.serverconfiguration.SdkServerConfigurationHelper;
import com.welvador.passivesdk.service.SdkLogger;
import app.network.SdkNetworkHelper;
import app.notify.PassiveDataManager;
import app.notify.SpeedTestController;

import java.util.ArrayList;
import java.util.HashMap;
import speedtest.ErrorLogger;

public class PassiveExposeApi2 extends NetvelocityExposeApi {

    /**
     * Tag passed to SdkLogger and ErrorLogger by the methods that log under their own name, rather
     * than under the PassiveDataManager registry tag.
     */
    private String logTag = "a";

    /**
     * Application context captured once in the constructor; stays null if the constructor got
     * null, and that null is then handed to every getInstance call below.
     */
    private Context context;

    @Override
    public void exposeFiles() {

    }

    /**
     * Keeps only the application context, so this object does not hold on to an Activity or other
     * short-lived context passed in by the caller.
     */
    public PassiveExposeApi2(Context context) {
        if (null != context) {
            this.context = context.getApplicationContext();
        }
    }

    @Override
    public void setNetVelocitySetting(boolean batteryLess, boolean dataSyncOnWifi, boolean disablePassiveSettingOnRoaming, boolean storeRapidPassiveSetting) throws PassiveSdkException {

        try {
            SdkAppHelper commonclass = SdkAppHelper.getInstance(context);
            // When permissions are missing, the method returns normally without broadcasting or
            // signalling anything, so a caller cannot tell a skipped call from a sent one.
            if (commonclass.arePermissionsGranted()) {
                // Naming the receiver class makes this an explicit intent, delivered to that
                // component rather than to every receiver listening for the action.
                Intent intent = new Intent(context,
                        GlobalRemoteReceiver.class);
                intent.setAction("com.welvador.passivesdk.receiver.ACTION_CHANGE_IN_PASSIVE_SETTING");
                intent.putExtra("dissable_passive_setting_battery_less", batteryLess);
                intent.putExtra("store_passive_setting_data_sync_on_wifi", dataSyncOnWifi);
                intent.putExtra("disable_passive_setting_on_roaming", disablePassiveSettingOnRoaming);
                intent.putExtra("store_rapid_passive_setting", storeRapidPassiveSetting);

                broadcastIntent(context, intent);
            }
        } catch (Exception e) {
            // Any failure, including one from SdkAppHelper.getInstance or from broadcastIntent,
            // reaches the caller wrapped in PassiveSdkException.
            throw new PassiveSdkException(e);
        }
    }

    /**
     * sendBroadcast only queues the intent and returns, so success here means the broadcast was
     * handed off, not that the receiver has handled it.
     */
    private void broadcastIntent(Context context, Intent intent) throws PassiveSdkException {
        try {
            context.sendBroadcast(intent);
        } catch (Exception e) {
            throw new PassiveSdkException(e);
        }
    }

    @Override
    public void setPassiveProfile(String profileJson, long profileLastCallTime) throws PassiveSdkException {
        try {
            SdkAppHelper commonclass = SdkAppHelper.getInstance(context);
            if (commonclass.arePermissionsGranted()) {
                Intent intent = new Intent(context,
                        GlobalRemoteReceiver.class);
                intent.setAction("com.welvador.passivesdk.receiver.ACTION_PROFILE_JSON");
                intent.putExtra("profileJson", profileJson);
                intent.putExtra("profileLastCallTime", profileLastCallTime);
                broadcastIntent(context, intent);
            }
        } catch (Exception e) {
            throw new PassiveSdkException(e);
        }
    }

    @Override
    public void setDeviceId(String deviceId, String currentregisteredCombination) throws PassiveSdkException {
        try {
            SdkAppHelper commonclass = SdkAppHelper.getInstance(context);
            if (commonclass.arePermissionsGranted()) {
                Intent intent = new Intent(context,
                        GlobalRemoteReceiver.class);
                intent.putExtra("deviceId", deviceId);
                intent.putExtra("CurrentRegisteredCombination", currentregisteredCombination);
                intent.setAction("com.welvador.passivesdk.receiver.ACTION_GET_DEVICEID");
                broadcastIntent(context, intent);
            }
        } catch (Exception e) {
            throw new PassiveSdkException(e);
        }
    }

    @Override
    public void manageDeviceIdOnSimChange() throws PassiveSdkException {
        try {
            SdkAppHelper commonclass = SdkAppHelper.getInstance(context);
            if (commonclass.arePermissionsGranted()) {
                Intent intent = new Intent(context,
                        GlobalRemoteReceiver.class);
                intent.setAction("com.welvador.passivesdk.receiver.ACTION_GET_REMOVE_DEVICEID");
                broadcastIntent(context, intent);
            }
        } catch (Exception e) {
            throw new PassiveSdkException(e);
        }
    }

    @Override
    public void handleCustomerCare(String notificationId) throws PassiveSdkException {
        try {
            SdkAppHelper commonclass = SdkAppHelper.getInstance(context);
            if (commonclass.arePermissionsGranted()) {
                Intent intent = new Intent(context,
                        GlobalRemoteReceiver.class);
                intent.setAction("com.welvador.passivesdk.receiver.ACTION_SYNC_PASSIVE");
                intent.putExtra("notificationid", notificationId);
                broadcastIntent(context, intent);
            }
        } catch (Exception e) {
            throw new PassiveSdkException(e);
        }
    }

    @Override
    public void uploadPassiveDataManually() throws PassiveSdkException {
        try {
            SdkAppHelper commonclass = SdkAppHelper.getInstance(context);
            if (commonclass.arePermissionsGranted()) {
                Intent intent = new Intent(context,
                        GlobalRemoteReceiver.class);
                intent.setAction("com.welvador.passivesdk.receiver.ACTION_SYNCDATA");
                broadcastIntent(context, intent);
            } else {
                SdkLogger.error(logTag, "Permission not Allowed for SDK");
            }
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception in syncPassive() : "), logTag);
        }
    }

    /**
     * Builds a fresh Config and copies only the logging fields into it: three booleans, then the
     * log level. A null input yields a Config with its constructor defaults, plus an error log.
     */
    public Config copyConfig(Config inputConfiguration) {
        Config configuration = new Config();
        if (inputConfiguration != null) {
            try {

                // The three boolean copies share one try block, so an exception in one of them
                // skips the boolean copies that follow it in the block.
                configuration.setEnableLogging(inputConfiguration.isEnableLogging());
                configuration.setEnableActiveLogging(inputConfiguration.isEnableActiveLogging());
                configuration.setToWriteLogFiles(inputConfiguration.isToWriteLogFiles());

            } catch (Exception e) {
                ErrorLogger.logException(e, new StringBuilder("Exception in parseConfiguration : "), logTag);

            }

            // The level copy has its own try, so it still runs when copying the booleans failed.
            try {
                configuration.setLogLevel(inputConfiguration.getLogLevel());

            } catch (Exception e) {
                ErrorLogger.logException(e, new StringBuilder("Exception in parseConfiguration : "), logTag);
            }
        } else {
            SdkLogger.error(logTag, "setConfiguration(): Configuration is not defined");
        }
        return configuration;
    }

    @Override
    public void setLoggingConfiguration(Config configuration) throws PassiveSdkException {
        try {
            Config configuration1 = copyConfig(configuration);
            Bundle bundle = new Bundle();
            bundle.putParcelable("configuration", configuration1);

            if (SdkAppHelper.getInstance(this.context).arePermissionsGranted()) {
                Intent intent = new Intent(this.context, GlobalRemoteReceiver.class);
                intent.setAction("com.welvador.passivesdk.receiver.ACTION_SET_CONFIG");
                intent.putExtra("initConfig", bundle);

                broadcastIntent(context, intent);
            } else {
                // This message is logged under a literal tag rather than logTag.
                SdkLogger.info("NetvelocityExposeApiHelper", "setConfiguration: Permissions are not granted");
            }
        } catch (Exception e) {
            throw new PassiveSdkException(e);
        }
    }

    @Override
    public void setConfigurationInPassive(String neVelocityConfigJson, String mappingVersion, Boolean isUserLogin, String isoCountryCode, boolean isUpgrade, String passiveSdkConfigFromNv) throws PassiveSdkException {

        try {
            SdkAppHelper commonClass = SdkAppHelper.getInstance(context);
            if (commonClass.arePermissionsGranted()) {
                Intent intent = new Intent(context,
                        GlobalRemoteReceiver.class);
                intent.setAction("com.welvador.passivesdk.receiver.serverConfig");
                intent.putExtra("NETVELOCITY_CONFIG", neVelocityConfigJson);
                intent.putExtra("IsUserLogin", isUserLogin);
                intent.putExtra("MAPPING", mappingVersion);
                intent.putExtra("BUNDLE_KEY_COUNTRY_CODE", isoCountryCode);
                intent.putExtra("BUNDLE_KEY_UPGRADE", isUpgrade);

                // The extra is added only when present, so the receiver sees it as absent rather
                // than as a null value.
                if (null != passiveSdkConfigFromNv) {
                    intent.putExtra("PASSIVE_SDK_CONFIG_FROM_NV", passiveSdkConfigFromNv);
                }
                broadcastIntent(context, intent);
            }
        } catch (Exception e) {
            throw new PassiveSdkException(e);
        }
    }

    @Override
    public void startPassive(boolean rapidPassive, Config config) throws PassiveSdkException {
        try {
            SdkAppHelper commonclass = SdkAppHelper.getInstance(context);
            if (commonclass.arePermissionsGranted()) {

                if (null != config) {
                    setLoggingConfiguration(config);
                }

                Intent intent = new Intent(context,
                        GlobalRemoteReceiver.class);

                // The rapid-passive choice travels with the start request itself, under
                // "KEY_STATUS_RAPID_PASSIVE".
                intent.putExtra("KEY_STATUS_RAPID_PASSIVE", rapidPassive);
                intent.setAction("com.welvador.passivesdk.receiver.ACTION_START_PASSIVE_FOR_NV");
                broadcastIntent(context, intent);
            }
        } catch (Exception e) {
            throw new PassiveSdkException(e);
        }
    }

    @Override
    public void stopPassive() throws PassiveSdkException {
        try {
            SdkAppHelper commonclass = SdkAppHelper.getInstance(context);
            if (commonclass.arePermissionsGranted()) {
                Intent intent = new Intent(context,
                        GlobalRemoteReceiver.class);
                intent.setAction("com.welvador.passivesdk.receiver.ACTION_STOP_PASSIVE");
                broadcastIntent(context, intent);
            }
        } catch (Exception e) {
            throw new PassiveSdkException(e);
        }

    }

    @Override
    public String getNVSdkVersionName(Context context1) throws PassiveSdkException {
        try {
            SdkServerConfigurationHelper commonClass = SdkServerConfigurationHelper.getInstance(this.context);
            return commonClass.getSdkVersion3(this.context);
        } catch (Exception e) {
            throw new PassiveSdkException(e);
        }
    }

    @Override
    public void sendDashboardResteData(String from) throws PassiveSdkException {
        try {
            PassivePreferences.getInstance(context).setDashboardResetData(from);
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception in sendDashboardResteData() : "),
                    logTag);
        }
    }

    @Override
    public String getAvgPassiveDataForChart(long startTimeStame, String graphBy, String networkType) throws PassiveSdkException {

        Cursor cursor = null;
        PassiveDataManager appHelper = PassiveDataManager.getInstance(context);
        // The manager's registry field, cast to String, is used as the log tag throughout both
        // dashboard methods.
        SdkLogger.info((String) appHelper.registry, "getAvgPassiveDataHourly : Fetching data from DB for NV Dashboard");

        HashMap<String, SdkNvDashBoardParameters> passiveDataParameterMap = new HashMap<>();

        try {
            // With a network type, rows are filtered by it through the manager; without one, every
            // row captured since the timestamp is read through the database helper.
            if (networkType != null) {

                cursor = appHelper.selectNvDashboardData(startTimeStame, networkType);
            } else {
                cursor = ((PassiveDbHelper) appHelper.dbHelper).selectNvDashboardSince(startTimeStame);
            }
            SdkNvDashBoardParameters sdkNvDashBoardParameters = null;
            if (cursor != null) {
                // Readings of the same time bucket are summed up; count tracks how many were added
                int count = 1;
                while (cursor.moveToNext()) {
                    SdkNvDashBoardParameters sdkNvDashBoardParameters1 = appHelper.cursorToData(cursor);

                    // Rows typed "NONE" are skipped before bucketing and do not change count or
                    // the current bucket.
                    if (!sdkNvDashBoardParameters1.getNetworkType().equalsIgnoreCase("NONE")) {
                        String data = appHelper.getHour(sdkNvDashBoardParameters1.getCapturedOn(), graphBy);


                        // count is 1 only for the first counted row of the call, because every
                        // other branch leaves it at 2 or more. So this branch starts the first
                        // bucket and overwrites whatever key an earlier call left in
                        // appHelper.host.
                        if (count == 1) {
                            SdkLogger.debug((String) appHelper.registry, "getAvgPassiveDataHourly, count 1");
                            sdkNvDashBoardParameters = new SdkNvDashBoardParameters();
                            sdkNvDashBoardParameters.setRsrp(sdkNvDashBoardParameters1.getRsrp());
                            sdkNvDashBoardParameters.setSinr(sdkNvDashBoardParameters1.getSinr());
                            sdkNvDashBoardParameters.setSsRsrp(sdkNvDashBoardParameters1.getSsRsrp());
                            sdkNvDashBoardParameters.setSsSinr(sdkNvDashBoardParameters1.getSsSinr());
                            // setCount receives count before the increment below, so the stored
                            // count equals the number of rows summed so far in this run.
                            sdkNvDashBoardParameters.setCount(count);
                            sdkNvDashBoardParameters.setNetworkType(sdkNvDashBoardParameters1.getNetworkType());
                            appHelper.host = data;
                            passiveDataParameterMap.put(data, sdkNvDashBoardParameters);

                            SdkLogger.debug((String) appHelper.registry, "getAvgPassiveDataHourly, count 1" + sdkNvDashBoardParameters.toString());
                            count++;
                        } else if(data != null && data.equalsIgnoreCase((String) appHelper.host)){
                            if (sdkNvDashBoardParameters != null) {
                                sdkNvDashBoardParameters.setRsrp(sdkNvDashBoardParameters.getRsrp() + sdkNvDashBoardParameters1.getRsrp());
                                sdkNvDashBoardParameters.setSinr(sdkNvDashBoardParameters.getSinr() + sdkNvDashBoardParameters1.getSinr());
                                sdkNvDashBoardParameters.setSsRsrp(sdkNvDashBoardParameters.getSsRsrp() + sdkNvDashBoardParameters1.getSsRsrp());
                                sdkNvDashBoardParameters.setSsSinr(sdkNvDashBoardParameters.getSsSinr() + sdkNvDashBoardParameters1.getSsSinr());
                                sdkNvDashBoardParameters.setCount(count);
                                sdkNvDashBoardParameters.setNetworkType(sdkNvDashBoardParameters1.getNetworkType());
                            }
                            passiveDataParameterMap.put(data, sdkNvDashBoardParameters);
                            SdkLogger.debug((String) appHelper.registry, "getAvgPassiveDataHourly, count 3" + sdkNvDashBoardParameters.toString());
                            count++;
                        } else {
                            SdkLogger.debug((String) appHelper.registry, "getAvgPassiveDataHourly, less then one hour else ");
                            // A new key starts a new entry. If that key was already used earlier
                            // in the same call, put replaces the earlier entry, so its previous
                            // sums are not carried over.
                            sdkNvDashBoardParameters = new SdkNvDashBoardParameters();
                            sdkNvDashBoardParameters.setRsrp(sdkNvDashBoardParameters1.getRsrp());
                            sdkNvDashBoardParameters.setSinr(sdkNvDashBoardParameters1.getSinr());
                            sdkNvDashBoardParameters.setSsRsrp(sdkNvDashBoardParameters1.getSsRsrp());
                            sdkNvDashBoardParameters.setSsSinr(sdkNvDashBoardParameters1.getSsSinr());
                            sdkNvDashBoardParameters.setCount(1);
                            sdkNvDashBoardParameters.setNetworkType(sdkNvDashBoardParameters1.getNetworkType());
                            appHelper.host = data;
                            passiveDataParameterMap.put(data, sdkNvDashBoardParameters);
                            // Resetting to 1 and then incrementing leaves count at 2, so the next
                            // matching row records a count of 2.
                            count = 1;
                            SdkLogger.debug((String) appHelper.registry, "getAvgPassiveDataHourly, count 4" + sdkNvDashBoardParameters.toString());
                            count++;
                        }

                    }
                }
                // Closing here covers normal completion; the finally block below closes the cursor
                // if an exception stopped the loop early.
                cursor.close();
            }
        } catch (Exception e) {
            // An exception, for example a row with a null network type, ends the loop. The sums
            // gathered so far are still serialized and returned.
            SdkLogger.debug((String) appHelper.registry, "Exception in getAvgPassiveDataHourly : " + e.getMessage());
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        SdkLogger.debug((String) appHelper.registry, "getAvgPassiveDataHourly() : " + passiveDataParameterMap.toString());
        // Gson writes the HashMap as a JSON object whose names are the bucket keys, in the map's
        // own iteration order.
        return new Gson().toJson(passiveDataParameterMap);

    }

    @Override
    public String getPassiveDataForNvDashBoard(long startTimeStamp, boolean isAlldata, String networkType) throws PassiveSdkException {
        Cursor cursor;
        PassiveDataManager appHelper = PassiveDataManager.getInstance(context);
        SdkLogger.info((String) appHelper.registry, "getNvDashboardPassiveDataList : Fetching data from DB for NV Dashboard");
        // The query calls sit outside any try block, so an exception raised by them is not caught
        // in this method.
        if (isAlldata) {
            cursor = ((PassiveDbHelper) appHelper.dbHelper).selectAll("passive_data_nvdashboard");
        } else {

            if (networkType != null) {
                cursor = appHelper.selectNvDashboardData(startTimeStamp, networkType);
            } else {
                cursor = ((PassiveDbHelper) appHelper.dbHelper).selectNvDashboardSince(startTimeStamp);
            }
        }
        ArrayList<SdkNvDashBoardParameters> sdkNvDashBoardParametersArrayList = new ArrayList<>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // A row that fails to convert is logged and left out, and reading continues with
                // the next row.
                try {
                    SdkNvDashBoardParameters sdkNvDashBoardParameters = appHelper.cursorToData(cursor);
                    sdkNvDashBoardParametersArrayList.add(sdkNvDashBoardParameters);
                } catch (Exception e) {
                    SdkLogger.warn((String) appHelper.registry, "Exception: getNvDashboardPassiveDataList() :" + e.getMessage());
                }
            }
            cursor.close();
        }
        SdkLogger.debug((String) appHelper.registry, "getNvDashboardPassiveDataList() : " + sdkNvDashBoardParametersArrayList.toString());
        // The result is a JSON array of the converted rows in cursor order, or "[]" when the
        // cursor is null or empty.
        return new Gson().toJson(sdkNvDashBoardParametersArrayList);
    }

    @Override
    public void  recordPassiveDataForCCHotline() throws PassiveSdkException{
        try {
            SdkAppHelper commonclass = SdkAppHelper.getInstance(context);
            if (commonclass.arePermissionsGranted()) {
                Intent intent = new Intent(context,
                        GlobalRemoteReceiver.class);
                intent.setAction("com.welvador.passivesdk.receiver.ACTION_CUSTOMERCARE_HOTLINE");
                broadcastIntent(context, intent);
            }
        }catch (Exception e){
            throw new PassiveSdkException(e);
        }
    }

    @Override
    public void notificationSpeedTest(Context context1, String source, String notificationId, Config config, String dartUrl, long eventId) throws PassiveSdkException {
        try {

            if (context1 != null) {
                context1 = context1.getApplicationContext();
            }

            if (!SdkAppHelper.getInstance(context1).arePermissionsGranted()) {
                SdkLogger.info(logTag, "Permissions are not granted ");
                throw new PassiveSdkException(new Exception("Permission not granted"));
            }
            boolean isNetworkConnected = false;
            try {

                // Any Exception or Error thrown during the connectivity check is logged, and
                // isNetworkConnected stays false, so the call then fails as if there were no
                // network.
                isNetworkConnected = SdkNetworkHelper.getInstance(context1).isNetworkConnected();

            } catch (Exception e) {
                app.device.SdkLogger.logError(
                        "b", "Exception: isNetworkConnected() :" + e.getMessage());
            } catch (Error e) {
                app.device.SdkLogger.logError(
                        "b", "Error: isNetworkConnected() :" + e.getMessage());
            }
            if (!isNetworkConnected) {
                SdkLogger.info(logTag, "Test is not started, network not available");
                throw new PassiveSdkException(new Exception("Network not available"));
            } else {
                SdkLogger.info(logTag, "Going to start on demand Speed test");
                // Hands source, notification id and config to SpeedTestController, which builds
                // the speed test notification with the same application context.
                SpeedTestController.getInstance(context1).generateNotificationForSpeedTest(context1, source, notificationId, config);
            }
        } catch (Exception e) {
            throw new PassiveSdkException(e);
        }
    }

}
