/*
 * Registers the device with a remote server and keeps the returned device id and licence id in
 * preferences. setEvent is the entry point. From the stored device id, a change in the device
 * combination, a change of base URL, a parent-app upgrade or the six-hour interval, it decides
 * whether to start a RegisterOnServerTask. The task posts in doInBackground, where
 * handleDeviceIdCallResponse saves a SUCCESS reply, and then calls handleRegisterResponse in
 * onPostExecute to fetch the profile, record the call time and start a feedback upload or a speed
 * test. The singleton shares a static Context, set by the first getInstance call, and the last
 * started task in pendingTask.
 */
package com.welvador.passivesdk.registration;

import android.content.Context;

import com.google.gson.Gson;
import com.welvador.passivesdk.capture.SdkAppHelper;
import com.welvador.passivesdk.capture.ServerApiClient;
import com.welvador.passivesdk.db.DeviceInfoDBHelper;
import com.welvador.passivesdk.db.PassiveDbHelper;
import com.welvador.passivesdk.holders.LicenceDetail;
import com.welvador.passivesdk.preferences.PassivePreferences;
import com.welvador.passivesdk.serverconfiguration.SdkServerConfigurationHelper;
import com.welvador.passivesdk.service.SdkLogger;
import com.welvador.passivesdk.settings.AppSettings;

import app.analytics.QuadaRenHelper;
import asynctask.CoroutineTask;
import app.feedback.FeedbackCapturer;
import app.device.DeviceHelper;
import app.device.DeviceInfoCollector;
import feedback.FeedbackStore;
import app.network.SdkNetworkHelper;
import speedtest.SpeedTestManager2;

public class RegistrationManager {
    private static RegistrationManager instance = null;
    private static Context Context;
    private String logTag = "a";
    /**
     * Holds the last task started by setEvent. The two branches that check it skip starting
     * another while it is active, but the URL-change and upgrade branches replace it without
     * checking.
     */
    private CoroutineTask<String, String, String> pendingTask;

    private RegistrationManager() {
    }

    public static RegistrationManager getInstance(Context context) {
        if (instance == null) {
            // Only the first caller's context is kept, and every later getInstance argument is
            // ignored, so the first call must pass a context that outlives this singleton.
            Context = context;
            instance = new RegistrationManager();
        }
        return instance;
    }

    /**
     * To verify the validity of the device id response from server
     *
     * @return Boolean : True if response is valid
     */
    public boolean isValidDeviceIdResponseFromServer(String response) {
        // Only the four listed error texts are rejected, in any letter case, so any other non-null
        // string counts as valid even if it is not JSON. For example "license is expired" gives
        // false, while "{"status":"FAILURE"}" gives true and is left for the callers to parse and
        // check.
        boolean isValidResponse = false;
        try {
            if (response != null) {
                if (!response.equalsIgnoreCase("License Is Expired") && !response.equalsIgnoreCase("Max User Limit Reached") && !response.equalsIgnoreCase("Invalid App Details")
                        && !response.equalsIgnoreCase("Invalid Device Detail")) {

                    isValidResponse = true;
                }
            }
        } catch (Exception e) {
            SdkLogger.error(logTag, "Exception in isValidDeviceIdResponseFromServer() : " + e.getMessage());
        }
        return isValidResponse;
    }

    /**
     * To register the device on the server when needed
     *
     * @param trigger  : Trigger event for registration call eg: E_CARE
     */
    public synchronized void setEvent(String trigger) {
        try {
            // Runs on every call, before the gate below can return early.
            SdkAppHelper.getInstance(Context).reSetBaseUrlsInPreference(Context);
            // A non-null trigger that does not contain "E_CARE" waits until the service has been
            // started manually, while a null trigger skips this gate.
            // "FROM_ECARE_FOR_REGISTRATION" contains "_ECARE" but not "E_CARE", so it is gated
            // here too.
            if (trigger != null && !trigger.contains("E_CARE")
                    && !PassivePreferences.getInstance(Context).isServiceStartedManually()) {
                SdkLogger.info(logTag, "Service starter event not received form parent application yet");
                return;
            }
            // The current combination travels with the task as its session token and is stored by
            // handleDeviceIdCallResponse on a SUCCESS reply, which is how the next
            // isCombinationChanged check sees it as settled.
            String sessionToken = new DeviceInfoCollector(Context).getCurrentCombination();
            String previousConfigBaseUrl = PassivePreferences.getInstance(Context).getConfigUrlFromPreferences(Context);
            String deviceId = SdkServerConfigurationHelper.getInstance(Context).getDeviceIdFromAndroidId();
            boolean hasCombinationChanged = new DeviceInfoCollector(Context).isCombinationChanged(deviceId, true);
            // With no stored device id, a new task starts only if the last one's
            // isActive() is false; the log reads true as pending.
            if (!isDeviceIdPresentInPreferences()) {
                if (pendingTask != null && pendingTask.isActive()) {
                    SdkLogger.info(logTag, "registerDevice() Device id registration on server is pending!");
                } else if (hasCombinationChanged) {
                    SdkLogger.debug(logTag, "deleteRowWhenDeviceNull");
                    // The first registration keeps existing rows and clears the flag, so a later
                    // combination change without a device id deletes them instead.
                    if (PassivePreferences.getInstance(Context).isFirstTimeRegistration()) {
                        SdkLogger.info(logTag, "Data will not be deleted as this is first time registration");
                        PassivePreferences.getInstance(Context).setFirstTimeRegistration(false);
                    } else {
                        PassiveDbHelper.getInstance(Context).deleteRowWhenDeviceNull();
                    }
                    // Without a network no task starts and pendingTask keeps its old value, so a
                    // later setEvent call retries.
                    if (isNetworkAvailable(Context)) {
                        pendingTask = new RegisterOnServerTask(Context, sessionToken, trigger);
                        pendingTask.executeSerially(new String[0]);
                    }
                } else if ("E_CARE".equalsIgnoreCase(trigger) || "FROM_ECARE_FOR_REGISTRATION".equalsIgnoreCase(trigger) || getBaseUrlDefault()) {
                    if (isNetworkAvailable(Context)) {
                        pendingTask = new RegisterOnServerTask(Context, sessionToken, trigger);
                        pendingTask.executeSerially(new String[0]);
                    }
                }
            } else if (hasCombinationChanged) {
                if (pendingTask != null && pendingTask.isActive()) {
                    SdkLogger.info(logTag, "registerDevice() RegisterOnServer already running or pending!");
                } else {
                    // The stored ids are cleared before the network check, so even when no task
                    // can start now, later calls take the no-device-id path.
                    clearProfileSetResponse2();
                    if (isNetworkAvailable(Context)) {
                        pendingTask = new RegisterOnServerTask(Context, sessionToken, trigger);
                        pendingTask.executeSerially(new String[0]);
                    }
                }
            } else if (!String.valueOf(previousConfigBaseUrl).equalsIgnoreCase(SdkAppHelper.getInstance(Context).getServerBaseUrl())) {
                AppSettings.getInstance(Context);
                clearProfileSetResponse2();
                if (isNetworkAvailable(Context)) {
                    pendingTask = new RegisterOnServerTask(Context, sessionToken, trigger);
                    pendingTask.executeSerially(new String[0]);
                }
            } else if (SdkAppHelper.getInstance(Context).isParentAppUpgraded(Context)) {
                // An upgrade re-registers without clearing the stored ids, so they stay in place
                // until a SUCCESS reply overwrites them.
                if (isNetworkAvailable(Context)) {
                    pendingTask = new RegisterOnServerTask(Context, sessionToken, trigger);
                    pendingTask.executeSerially(new String[0]);
                }
            }
        } catch (Exception e) {
            SdkLogger.error(logTag, "registerDevice() Exception: " + e.getMessage());
        }
    }

    /**
     * To check whether the device id of the device is available in preferences or not
     *
     * @return Boolean, whether device id is present in preferences or not
     */
    private boolean isDeviceIdPresentInPreferences() {
        // Because setCallDirection is used, a stored value that is blank or the text "null" counts
        // as no device id.
        return setCallDirection(PassivePreferences.getInstance(Context).getDeviceId(Context));
    }

    /**
     * To clear the stored device id and licence id from preferences
     */
    private void clearProfileSetResponse2() {
        try {
            PassivePreferences.getInstance(Context).setDeviceLicenceId(Context, null, null);
        } catch (Exception e) {
            SdkLogger.error(logTag, "Exception: clearPreferencesDeviceId() : " + e.getMessage());
        }
    }

    /**
     * To check the network connectivity of the Device
     *
     * @param ctx : Application Context
     * @return : true : If connected to internet else false
     */
    private boolean isNetworkAvailable(final Context ctx) {
        try {
            // Any Exception or Error from the helper yields false, so setEvent skips registration
            // rather than failing.
            return SdkNetworkHelper.getInstance(ctx).isNetworkConnected();
        } catch (Exception e) {
            app.device.SdkLogger.logError("b", "Exception: isNetworkConnected() :" + e.getMessage());
        } catch (Error e) {
            app.device.SdkLogger.logError("b", "Error: isNetworkConnected() :" + e.getMessage());
        }
        return false;
    }

    /**
     * To register the device on the server in background.
     */
    public class RegisterOnServerTask extends CoroutineTask<String, String, String> {
        /**
         * Starts as null and is returned as is when the call throws before it is assigned, which
         * handleRegisterResponse treats as a call without a reply.
         */
        private String response = null;
        private Context context1;
        private String sessionToken;
        private String source;

        public RegisterOnServerTask(Context context, String token, String from) {
            context1 = context;
            sessionToken = token;
            source = from;
        }

        @Override
        public void onPreExecute() {
            SdkLogger.info(logTag, "Going to register device");
        }

        @Override
        public String doInBackground(String... params) {
            try {
                // The GCM registration id is what goes out as the request body of the registration
                // call.
                String gcmRegId = PassivePreferences.getInstance(context1).getGcmRegistrationId(Context);
                SdkLogger.info(logTag, "gcmRegId " + gcmRegId);
                response = clearCallReleaseType(gcmRegId);
                // The reply is saved here on the background thread, so the ids are already stored
                // by the time onPostExecute runs handleRegisterResponse.
                handleDeviceIdCallResponse(RegistrationManager.this, context1, response, sessionToken);
            } catch (Exception e) {
                SdkLogger.error(logTag, "Exception in doInBackground: RegisterOnServer : " + e.getMessage());
            }
            return response;
        }

        @Override
        public void onPostExecute(String result) {
            handleRegisterResponse(RegistrationManager.this, result, context1, source);
        }
    }

    /**
     * To check that a string is neither null, empty nor the text "null"
     *
     * @param stringToCheck: Any string
     * @return: Boolean : true if the string holds a value
     */
    public boolean setCallDirection(String stringToCheck) {
        // Trimming comes before both tests. So null gives false, " NULL " gives false, "   " gives
        // false and "abc" gives true.
        return (stringToCheck != null) && !"null".equalsIgnoreCase(stringToCheck.trim()) && !stringToCheck.trim().isEmpty();
    }

    /**
     * To register device on server
     *
     * @param requestXml    : Request body sent to the server
     * @return : String response from server
     */
    public String clearCallReleaseType(String requestXml) {
        try {
            SdkLogger.info(logTag, "Call for device id");
            AppSettings.getInstance(Context);
            // The endpoint is the current server base URL plus
            // "/rest/NVConsumer/deviceRegistration". Any exception returns null, which
            // handleRegisterResponse handles like a failed call.
            return ServerApiClient.getInstance(Context).registerDevice(SdkAppHelper.getInstance(Context).getServerBaseUrl() + "/rest/NVConsumer/deviceRegistration", requestXml);
        } catch (Exception e) {
            SdkLogger.error(logTag, "callForDeviceId Exception : " + e.getMessage());
        }
        return null;
    }

    /**
     * To save the device registration response in preferences
     *
     * @param manager  : Registration manager
     * @param ctx      : Application Context
     * @param response : Device registration api response
     * @param source   : Current device combination
     */
    public static void handleDeviceIdCallResponse(RegistrationManager manager, Context ctx, String response, String source) {
        // Ids are saved only when the status is SUCCESS in any case and both ids hold values, but
        // the combination passed as source is stored on any SUCCESS. Gson throws on text that is
        // not JSON, and that exception is caught and logged below, so nothing is saved.
        if (response != null) {
            try {
                if (manager.isValidDeviceIdResponseFromServer(response)) {
                    LicenceDetail licenceDetail = new Gson().fromJson(response, LicenceDetail.class);
                    if (licenceDetail != null && licenceDetail.getStatus() != null &&
                            licenceDetail.getStatus().equalsIgnoreCase("SUCCESS")) {
                        if (manager.setCallDirection(licenceDetail.getDeviceId()) &&
                                manager.setCallDirection(licenceDetail.getLicenseId())) {
                            AppSettings.getInstance(ctx);
                            PassivePreferences.getInstance(ctx).storeDeviceRegistrationUrlConfig(Context, SdkAppHelper.getInstance(Context).getServerBaseUrl());
                            DeviceInfoDBHelper.getInstance(ctx).updateDeviceInfo(licenceDetail.getDeviceId(), null, null);
                            FeedbackStore.obtain(Context).updateDeviceIdIfNull2(licenceDetail.getDeviceId(), null);
                            // The ids must be written before the next call, because
                            // updatePassiveDataDeviceId reads the device id back from preferences.
                            PassivePreferences.getInstance(Context).setDeviceLicenceId(Context, licenceDetail.getDeviceId(), licenceDetail.getLicenseId());
                            QuadaRenHelper.getInstance(Context);
                            SdkAppHelper.getInstance(ctx).updatePassiveDataDeviceId(PassivePreferences.getInstance(Context).getDeviceId(Context));
                            SdkAppHelper.getInstance(Context);
                        }
                        new DeviceInfoCollector(Context).setDeviceCombination(source);
                    }
                }
            } catch (Exception e) {
                SdkLogger.error(manager.logTag, "Exception in handleDeviceIdCallResponse() : " + e.getMessage());
            }
        }
    }

    /**
     * To handle the device registration response after the call has finished
     *
     * @param manager  : Registration manager
     * @param response : Device registration api response
     * @param ctx      : Application Context
     * @param source   : Trigger event of the registration call
     */
    public static void handleRegisterResponse(RegistrationManager manager, String response, Context ctx, String source) {
        // Only a SUCCESS reply with both ids fetches the profile and stores the app version code.
        // Every other outcome with the FROM_FEEDBACK trigger uploads feedback data, so feedback is
        // not held back by a failed registration.
        if (response != null) {
            try {
                if (manager.isValidDeviceIdResponseFromServer(response)) {
                    LicenceDetail licenceDetail = new Gson().fromJson(response, LicenceDetail.class);
                    if (licenceDetail != null && licenceDetail.getStatus() != null) {
                        if (licenceDetail.getStatus().equalsIgnoreCase("SUCCESS")) {
                            if (manager.setCallDirection(licenceDetail.getDeviceId()) &&
                                    manager.setCallDirection(licenceDetail.getLicenseId())) {
                                AppSettings.getInstance(ctx);
                                // A registration started by FROM_ECARE_FOR_REGISTRATION skips the
                                // profile fetch.
                                if (!"FROM_ECARE_FOR_REGISTRATION".equalsIgnoreCase(source)) {
                                    SdkAppHelper.getInstance(ctx).getProfileFromServer2(source);
                                }
                                PassivePreferences preferences = PassivePreferences.getInstance(instance.Context);
                                int versionCode;
                                try {
                                    versionCode = DeviceHelper.getInstance(ctx).getVersionCode2(ctx);
                                } catch (Exception e) {
                                    app.device.SdkLogger.logError("b", "Exception in overrideNetworkTypeToString  " + e.getMessage());
                                    // If the version code lookup throws, 0 is stored in its place.
                                    versionCode = 0;
                                }
                                preferences.setAppVersionCode2(ctx, versionCode);
                            }
                        } else if (licenceDetail.getStatus().equalsIgnoreCase("FAILURE")) {
                            QuadaRenHelper.getInstance(ctx);
                            PassivePreferences.getInstance(instance.Context).setLastDeviceIdCallTime(instance.Context, System.currentTimeMillis());
                            if ("FROM_FEEDBACK".equals(source) && FeedbackCapturer.getInstance(Context) != null) {
                                FeedbackCapturer.getInstance(Context).uploadFeedbackData(Context);
                            }
                        } else {
                            QuadaRenHelper.getInstance(ctx);
                            SdkLogger.debug("RegisterOnServer", "onPostExecute() License detail status : " + licenceDetail.getStatus());
                            if ("FROM_FEEDBACK".equals(source) && FeedbackCapturer.getInstance(Context) != null) {
                                FeedbackCapturer.getInstance(Context).uploadFeedbackData(Context);
                            }
                        }
                    } else if ("FROM_FEEDBACK".equals(source) && FeedbackCapturer.getInstance(Context) != null) {
                        FeedbackCapturer.getInstance(Context).uploadFeedbackData(Context);
                    }
                } else {
                    QuadaRenHelper.getInstance(ctx);
                    SdkLogger.debug("RegisterOnServer", "onPostExecute() Invalid device id response from server");
                    if ("FROM_FEEDBACK".equals(source) && FeedbackCapturer.getInstance(Context) != null) {
                        FeedbackCapturer.getInstance(Context).uploadFeedbackData(Context);
                    }
                }
            } catch (Exception e) {
                SdkLogger.error(manager.logTag, "RegisterOnServer onPostExecute() Exception: " + e.getMessage());
            }
        } else {
            QuadaRenHelper.getInstance(ctx);
            if ("FROM_FEEDBACK".equals(source) && FeedbackCapturer.getInstance(Context) != null) {
                FeedbackCapturer.getInstance(Context).uploadFeedbackData(Context);
            }
        }
        // The call time is recorded after each handled outcome, including a null reply, so
        // getBaseUrlDefault's six-hour wait counts from the last attempt, not only from the last
        // success.
        PassivePreferences.getInstance(instance.Context).setLastDeviceIdCallTime(instance.Context, System.currentTimeMillis());
        // An E_CARE trigger starts a passive speed test whatever the registration result was.
        if ("E_CARE".equalsIgnoreCase(source)) {
            SpeedTestManager2.getInstance(ctx).startPassiveSpeedTest();
        }
    }

    /**
     * To check whether the interval of six hours since the last device id call has elapsed or not
     *
     * @return Boolean, true : If no device id call was made yet or the interval has elapsed
     */
    public boolean getBaseUrlDefault() {
        try {
            Long lastCallTime = PassivePreferences.getInstance(Context).getLastDeviceIdCallTime2(Context);
            Long currentTime = System.currentTimeMillis();
            // 21600000 ms is six hours. With a last call at 1,000,000 the limit is 22,600,000, so
            // at 20,000,000 the result is false and at 23,000,000 it is true.
            Long lastCallTimeWithEightHour = lastCallTime + 21600000;
            SdkLogger.debug(logTag, "isDeviceIdCallIntervalCompleted() lastCallTime: " + lastCallTime);
            SdkLogger.debug(logTag, "isDeviceIdCallIntervalCompleted() currentTime: " + currentTime);
            SdkLogger.debug(logTag, "isDeviceIdCallIntervalCompleted() lastCallTimeWithEightHour: " + lastCallTimeWithEightHour);
            boolean isIntervalCompleted = true;
            // A stored time of 0, meaning no call has been made yet, always counts as completed.
            if (lastCallTime != 0L && lastCallTimeWithEightHour > currentTime) {
                QuadaRenHelper.getInstance(Context);
                isIntervalCompleted = false;
            }
            SdkLogger.debug(logTag, "isDeviceIdCallIntervalCompleted() isDeviceIdCallIntervalCompleted: " + isIntervalCompleted);
            if (!isIntervalCompleted) {
                QuadaRenHelper.getInstance(Context);
            }
            return isIntervalCompleted;
        } catch (Exception e) {
            SdkLogger.error(logTag, "isDeviceIdCallIntervalCompleted() Exception : " + e.getMessage());
        }
        // Any exception counts as not completed, so a failure here blocks registrations that rely
        // on the interval.
        return false;
    }
}
