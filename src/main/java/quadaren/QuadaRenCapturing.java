/*
 * Implements the SDK's public call-analytics and speed-test API on top of QuadaRenExposeApi. Most
 * methods check SDK permissions and then forward the work as an Intent broadcast to
 * receiver.CallEventReceiver, so a returned success means only that the request was handed off.
 * init replaces the shared config field, which later permission checks and debug-gated error
 * logging read, so it is expected to run before the others. Results are status/reason JSON
 * strings, and most caught failures end in null. Feedback uploads are delayed through
 * FeedbackUploadTask on a Handler, while the device ID and speed-test calls go straight to
 * PassiveCommandHandler.
 */
package quadaren;

import app.analytics.QuadaRenHelper;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import crypto.AesCipher;

import com.google.gson.Gson;
import com.welvador.activetest.holder.SpeedTestData;
import com.welvador.callback.DataCollectionCallBack;
import com.welvador.callback.SdkActiveLogging;
import com.welvador.expose.Config;
import com.welvador.expose.rcs.QuadaRenExposeApi;
import com.welvador.feedback.holder.CallbackResponseMessage;
import com.welvador.passivesdk.capture.PassiveCommandHandler;
import com.welvador.passivesdk.capture.SdkAppHelper;
import com.welvador.passivesdk.preferences.PassivePreferences;
import com.welvador.passivesdk.serverconfiguration.SdkServerConfigurationHelper;
import com.welvador.passivesdk.service.SdkLogger;


import app.network.SdkNetworkHelper;

import org.jetbrains.annotations.NotNull;
import speedtest.ErrorLogger;

/**
 * The public methods override QuadaRenExposeApi and share one mutable config field, so calls that
 * overlap with init can see either the default or the copied configuration.
 */
public final class QuadaRenCapturing extends QuadaRenExposeApi {
    /**
     * Starts as a default Config so permission checks and isDebug() reads do not fail before init.
     * init replaces it with the copy built by parseConfiguration. Every method reads this field
     * except startSpeedTest, which checks and logs against its own configuration argument.
     */
    public Config config = new Config();

    /**
     * Copies the supported settings of the given configuration into a new one
     * and initialises logging with it.
     *
     * @param config  configuration given by the module developer, may be null
     * @param context context of module developer activity
     * @return the copied configuration
     */
    public final Config parseConfiguration(Config config, Context context) {
        // Builds a separate Config so the SDK keeps its own object instead of the caller's. Each
        // field is copied in its own try block, so a throwing getter or setter skips only that
        // field. For example, if getExtLogger throws, the retry count, testing flag, active
        // logging flag and base URL are still copied.
        Config config1 = new Config();
        if (config != null) {
            try {
                config1.setDebug(config.isDebug());
            } catch (Exception e) {
                ErrorLogger.logException(e, new StringBuilder("Exception in parseConfiguration : "), "QuadaRenCapturing");
            }
            try {
                config1.setEnableLogging(config.isEnableLogging());
            } catch (Exception e) {
                ErrorLogger.logException(e, new StringBuilder("Exception in parseConfiguration : "), "QuadaRenCapturing");
            }
            try {
                config1.setLogLevel(config.getLogLevel());
            } catch (Exception e) {
                ErrorLogger.logException(e, new StringBuilder("Exception in parseConfiguration : "), "QuadaRenCapturing");
            }
            try {
                config1.setExpiredInterval(config.getExpiredInterval());
            } catch (Exception e) {
                ErrorLogger.logException(e, new StringBuilder("Exception in parseConfiguration : "), "QuadaRenCapturing");
            }
            try {
                config1.setSyncOnWiFi(config.isSyncOnWiFi());
            } catch (Exception e) {
                ErrorLogger.logException(e, new StringBuilder("Exception in parseConfiguration : "), "QuadaRenCapturing");
            }
            try {
                config1.setExtLogger(config.getExtLogger());
            } catch (Exception e) {
                ErrorLogger.logException(e, new StringBuilder("Exception in parseConfiguration : "), "QuadaRenCapturing");
            }
            try {
                config1.setRetryUploadCount(config.getRetryUploadCount());
            } catch (Exception e) {
                ErrorLogger.logException(e, new StringBuilder("Exception in parseConfiguration : "), "QuadaRenCapturing");
            }
            try {
                config1.setTesting(config.isTesting());
            } catch (Exception e) {
                ErrorLogger.logException(e, new StringBuilder("Exception in parseConfiguration : "), "QuadaRenCapturing");
            }
            try {
                config1.setEnableActiveLogging(config.isEnableActiveLogging());
            } catch (Exception e) {
                ErrorLogger.logException(e, new StringBuilder("Exception in parseConfiguration : "), "QuadaRenCapturing");
            }
            try {
                // The base URL is copied last. init checks the caller's original config for an
                // empty URL, not this copy.
                config1.setBaseUrl(config.getBaseUrl());
            } catch (Exception e) {
                ErrorLogger.logException(e, new StringBuilder("Exception in parseConfiguration : "), "QuadaRenCapturing");
            }
        } else {
            // With a null input no field is copied, so the defaults of a new Config are returned
            // and still used to set up both loggers below.
            SdkLogger.error("QuadaRenCapturing", "setConfiguration(): Configuration is not " + "defined");
        }
        // Both loggers receive the fresh copy on every call, including the null case, so logging
        // follows whichever configuration was parsed last.
        com.welvador.passivesdk.service.SdkLogger.init(config1, context);
        SdkActiveLogging.setConfig(config1,context);
        return config1;
    }


    /**
     * To get the device ID
     *
     * @param context context of module developer activity
     * @return device ID, or a status when it had to be fetched or permissions are missing
     */
    @Override
    public final String getDeviceID(@NotNull Context context) {
        // Holds the value finally returned. It stays null until the handler or the preference path
        // assigns it and is turned into "" at the end.
        String deviceIDWithAES = null;
        try {
            // Device ID lookups are marked as not coming from a feedback sync before the handler
            // is queried.
            SdkAppHelper.getInstance(context).setFromFeedbackSync(false);
            // A non-empty ID from the handler skips the whole block below and is returned as is.
            // Only a null or empty result leads to the permission and preference checks.
            deviceIDWithAES = PassiveCommandHandler.getInstance(context).getDeviceId();
            if (TextUtils.isEmpty(deviceIDWithAES)) {
                SdkLogger.info("QuadaRenCapturing", "Going to get device id");
                // The permission check uses the config field, so before init it is judged against
                // a default Config.
                if (QuadaRenHelper.getInstance(context).isPermissionsAllowedForSDK(config)) {
                    // When preferences hold an ID, it is encrypted with AES/CBC/PKCS5Padding and
                    // device ID storage is upgraded. This path then returns the success status
                    // JSON rather than an ID. When preferences hold none, control falls through
                    // and the empty string is returned.
                    if (PassivePreferences.getInstance(context).getDeviceId(context) != null) {
                        deviceIDWithAES = AesCipher.encrypt(PassivePreferences.getInstance(context).getDeviceId(context), "AES/CBC/PKCS5Padding");
                        PassiveCommandHandler.getInstance(context).upgradeDeviceIdStorage();
                        return "{\"status\":\"true\",\"reason\":\"Success\"}";
                    }
                } else {
                    SdkLogger.info("QuadaRenCapturing", "getDeviceID: Permissions are not granted");
                    return "{\"status\":\"false\",\"reason\":\"Mandatory permissions are not granted\"}";
                }
            }
        } catch (Exception e) {
            // Failures are logged only in debug mode. deviceIDWithAES keeps whatever was assigned
            // before the throw, which is usually null.
            if (config.isDebug()) {
                ErrorLogger.logException(e, new StringBuilder("Error in getDeviceID : "), "QuadaRenCapturing");
            }
        } catch (Error e) {
            if (config.isDebug()) {
                SdkLogger.error("QuadaRenCapturing", "Error in getDeviceID : " + e.getMessage());
            }
        }
        // A null result is replaced by "", so this method never returns null. A caller sees ""
        // both when no ID exists and when a lookup threw.
        if(deviceIDWithAES == null){
            deviceIDWithAES = "";
        }
        // The value is logged on every non-early return, including the empty string.
        SdkLogger.info("QuadaRenCapturing", "Device id for expose : " + deviceIDWithAES);
        return deviceIDWithAES;
    }



    /**
     * Set configuration SDK configuration
     *
     * @param config  contains mandatory info for SDK configuration
     * @param context context of module developer activity
     * @return String status(success/failure) and reason for failure.
     */
    @Override
    public final String init(@NotNull Config config, @NotNull Context context) {
        try {
            // init sets the feedback-sync flag to true, the opposite of the call-event methods,
            // which set it to false.
            SdkAppHelper.getInstance(context).setFromFeedbackSync(true);
            // The field is replaced before any check, so this call's permission check and every
            // later call use the parsed copy. The URL test and the broadcast below still read the
            // caller's original object.
            this.config = parseConfiguration(config, context);
            // A null config or an empty base URL fails before permissions are checked. For
            // example, a config with base URL "" returns the environment-url failure even when
            // every permission is granted.
            if (config != null && !TextUtils.isEmpty(config.getBaseUrl())) {
                if (QuadaRenHelper.getInstance(context).isPermissionsAllowedForSDK(config)) {
                    SdkLogger.info("QuadaRenCapturing", "initialize SDK");
                    Bundle mBundle = new Bundle();
                    // The receiver must read the Config as a parcelable under "config" inside the
                    // Bundle stored under extra "init". Both keys and the action string must match
                    // the receiver.
                    mBundle.putParcelable("config", config);
                    Intent intent = new Intent(context, receiver.CallEventReceiver.class);
                    intent.setAction("com.welvador.passivesdk.init");
                    intent.putExtra("init", mBundle);
                    // sendBroadcast only queues delivery, so success here means the init request
                    // was dispatched, not that initialisation finished.
                    context.sendBroadcast(intent);
                    return "{\"status\":\"true\",\"reason\":\"Success\"}";
                } else {
                    SdkLogger.info("QuadaRenCapturing", "init() Permissions are not granted");
                    return "{\"status\":\"false\",\"reason\":\"Mandatory permissions are not granted\"}";
                }
            } else {
                return "{\"status\":\"false\",\"reason\":\"Environment url can not be null or empty\"}";
            }
        } catch (Exception e) {
            if (config.isDebug()) {
                ErrorLogger.logException(e, new StringBuilder("Exception in init : "), "QuadaRenCapturing");
            }
        } catch (Error e) {
            if (config.isDebug()) {
                SdkLogger.error("QuadaRenCapturing", "Error in init : " + e.getMessage());
            }
        }
        // Reached only after a caught exception or error, so a caller can tell a crash apart from
        // a reported failure by the null.
        return null;
    }

    /**
     * Removes all registered callbacks
     *
     * @param context context of module developer activity
     */
    @Override
    public final void removeCallBacks(@NotNull Context context) {
        try {
            SdkLogger.info("QuadaRenCapturing", "Removing all callbacks");
            // Callbacks are removed by unbinding the handler's common service. No broadcast is
            // sent and no permission check is made.
            PassiveCommandHandler.getInstance(context).unbindCommonService();
        } catch (Exception e) {
            if (config.isDebug()) {
                ErrorLogger.logException(e, new StringBuilder("Error in removeCallBacks : "), "QuadaRenCapturing");
            }
        } catch (Error e) {
            if (config.isDebug()) {
                SdkLogger.error("QuadaRenCapturing", "Error in removeCallBacks : " + e.getMessage());
            }
        }
    }

    /**
     * @param webrtcStatsFilePath filePath to upload WebrtcStats
     * @param context             context of module developer activity.
     * @return String status(success/failure) and reason for failure.
     */
    @Override
    public final String setWebrtcStats(@NotNull String webrtcStatsFilePath, @NotNull Context context) {
        try {
            // The flag is reset to false before validation, so it changes even when the request is
            // rejected below.
            SdkAppHelper.getInstance(context).setFromFeedbackSync(false);
            // Permissions are checked before the path. A caller without permissions gets the
            // permissions failure even for an invalid path.
            if (context != null && QuadaRenHelper.getInstance(context).isPermissionsAllowedForSDK(config)) {
                // Whether the path is acceptable is decided by isConfigReady together with the
                // current config. An invalid path gets "Param Not Valid".
                if (QuadaRenHelper.getInstance(context).isConfigReady(webrtcStatsFilePath, config)) {
                    SdkLogger.info("QuadaRenCapturing", "Filepath received : " + webrtcStatsFilePath);
                    Intent intent = new Intent(context, receiver.CallEventReceiver.class);
                    intent.setAction("com.welvador.passivesdk.actionFilepath");
                    // The receiver reads the path under "quadaRenFilepath" with the
                    // "actionFilepath" action; both strings must change together.
                    intent.putExtra("quadaRenFilepath", webrtcStatsFilePath);
                    context.sendBroadcast(intent);
                    return "{\"status\":\"true\",\"reason\":\"Success\"}";
                } else {
                    return "{\"status\":\"false\",\"reason\":\"Param Not Valid\"}";
                }
            } else {
                SdkLogger.info("QuadaRenCapturing", "updateCallDirection() Permissions are not granted or " + "invalid param event");
                return "{\"status\":\"false\",\"reason\":\"Mandatory permissions are not granted\"}";
            }
        } catch (Exception e) {
            if (config.isDebug()) {
                ErrorLogger.logException(e, new StringBuilder("Exception in setWebrtcStats : "), "QuadaRenCapturing");
            }
        } catch (Error e) {
            if (config.isDebug()) {
                SdkLogger.error("QuadaRenCapturing", "Error in setWebrtcStats : " + e.getMessage());
            }
        }
        // After a caught failure the path argument itself is returned instead of a status JSON or
        // null, so callers must not assume a JSON shape.
        return webrtcStatsFilePath;
    }

    /**
     * To send a call token change event
     *
     * @param callToken new call token.
     * @param context   context of module developer activity.
     * @return String status(success/failure) and reason for failure.
     */

    @Override
    public final String setCallToken(String callToken, @NotNull Context context) {
        try {
            SdkAppHelper.getInstance(context).setFromFeedbackSync(false);
            if (context != null && QuadaRenHelper.getInstance(context).isPermissionsAllowedForSDK(config)) {
                // The token is checked by isConfigReady with the current config before any
                // broadcast. A rejected token returns "Param Not Valid" without sending anything.
                if (QuadaRenHelper.getInstance(context).isConfigReady(callToken, config)) {
                    SdkLogger.info("QuadaRenCapturing", "get quadaren call token change event");
                    Intent intent = new Intent(context, receiver.CallEventReceiver.class);
                    // Token, state, direction and type updates all share the action
                    // "com.welvador.passivesdk.CallEvent". Only the extra key ("Token", "Event",
                    // "callDirection", "callType") tells them apart, and each broadcast carries
                    // exactly one of them.
                    intent.setAction("com.welvador.passivesdk.CallEvent");
                    intent.putExtra("Token", callToken);
                    context.sendBroadcast(intent);
                    return "{\"status\":\"true\",\"reason\":\"Success\"}";
                } else {
                    SdkLogger.info("QuadaRenCapturing", "setCallToken() param not valid Event");
                    return "{\"status\":\"false\",\"reason\":\"Param Not Valid\"}";
                }
            } else {
                SdkLogger.info("QuadaRenCapturing", "setCallToken() Permissions are not granted ");
                return "{\"status\":\"false\",\"reason\":\"Mandatory permissions are not granted\"}";
            }
        } catch (Exception e) {
            if (config.isDebug()) {
                ErrorLogger.logException(e, new StringBuilder("Exception in setCallToken : "), "QuadaRenCapturing");
            }
        } catch (Error e) {
            if (config.isDebug()) {
                SdkLogger.error("QuadaRenCapturing", "Error in setCallToken : " + e.getMessage());
            }
        }
        // After a caught failure the token argument is returned, not null, in the same way
        // setWebrtcStats returns its path.
        return callToken;
    }

    /**
     * To send call analytics data when updating call state.
     *
     * @param callState update call state.
     * @param context   context of module developer activity.
     * @return String status(success/failure) and reason for failure.
     */
    @Override
    public final String updateCallState(String callState, @NotNull Context context) {
        try {
            SdkAppHelper.getInstance(context).setFromFeedbackSync(false);
            if (context != null && QuadaRenHelper.getInstance(context).isPermissionsAllowedForSDK(config)) {
                // Validation order matches the other CallEvent senders: permissions first, then
                // isConfigReady on the state value.
                if (QuadaRenHelper.getInstance(context).isConfigReady(callState, config)) {
                    SdkLogger.info("QuadaRenCapturing", "get quadaren call state change event");
                    Intent intent = new Intent(context, receiver.CallEventReceiver.class);
                    intent.setAction("com.welvador.passivesdk.CallEvent");
                    // The state is sent under "Event", the key the receiver uses to recognise a
                    // call state change on the shared CallEvent action.
                    intent.putExtra("Event", callState);
                    context.sendBroadcast(intent);
                    return "{\"status\":\"true\",\"reason\":\"Success\"}";
                } else {
                    return "{\"status\":\"false\",\"reason\":\"Param Not Valid\"}";
                }
            } else {
                SdkLogger.info("QuadaRenCapturing", "updateCallDirection() Permissions are not granted or " + "invalid param event");
                return "{\"status\":\"false\",\"reason\":\"Mandatory permissions are not granted\"}";
            }
        } catch (Exception e) {
            if (config.isDebug()) {
                ErrorLogger.logException(e, new StringBuilder("Exception in updateCallState : "), "QuadaRenCapturing");
            }
        } catch (Error e) {
            if (config.isDebug()) {
                SdkLogger.error("QuadaRenCapturing", "Error in updateCallState : " + e.getMessage());
            }
        }
        // Reached only after a caught failure. Every handled outcome returns a status JSON first.
        return null;
    }

    /**
     * To send call analytics data when updating call direction.
     *
     * @param callDirection update call direction.
     * @param context       context of module developer activity
     * @return String status(success/failure) and reason for failure.
     */
    @Override
    public final String updateCallDirection(@NotNull String callDirection, @NotNull Context context) {
        try {
            SdkAppHelper.getInstance(context).setFromFeedbackSync(false);
            if (context != null && QuadaRenHelper.getInstance(context).isPermissionsAllowedForSDK(config)) {
                // The direction string is passed through isConfigReady. Only an accepted value is
                // broadcast.
                if (QuadaRenHelper.getInstance(context).isConfigReady(callDirection, config)) {
                    SdkLogger.info("QuadaRenCapturing", "get quadaren call direction change event");
                    Intent intent = new Intent(context, receiver.CallEventReceiver.class);
                    intent.setAction("com.welvador.passivesdk.CallEvent");
                    // Only "callDirection" is set, so the receiver must treat this CallEvent as a
                    // direction update alone.
                    intent.putExtra("callDirection", callDirection);
                    context.sendBroadcast(intent);
                    return "{\"status\":\"true\",\"reason\":\"Success\"}";
                } else {
                    return "{\"status\":\"false\",\"reason\":\"Param Not Valid\"}";
                }
            } else {
                SdkLogger.info("QuadaRenCapturing", "updateCallDirection() Permissions are not granted or " + "invalid param event");
                return "{\"status\":\"false\",\"reason\":\"Mandatory permissions are not granted\"}";
            }
        } catch (Exception e) {
            if (config.isDebug()) {
                ErrorLogger.logException(e, new StringBuilder("Exception in updateCallDirection : "), "QuadaRenCapturing");
            }
        } catch (Error e) {
            if (config.isDebug()) {
                SdkLogger.error("QuadaRenCapturing", "Error in updateCallDirection : " + e.getMessage());
            }
        }
        // Null marks a caught exception or error, as in the other call-event methods.
        return null;
    }

    /**
     * To send call analytics data when updating call type.
     *
     * @param callType new type of call.
     * @param context  context of module developer activity
     * @return String status(success/failure) and reason for failure.
     */
    @Override
    public final String updateCallType(@NotNull String callType, @NotNull Context context) {
        try {
            SdkAppHelper.getInstance(context).setFromFeedbackSync(false);
            if (context != null && QuadaRenHelper.getInstance(context).isPermissionsAllowedForSDK(config)) {
                // Validation follows the same two steps as the other updates: permissions, then
                // isConfigReady on the new type.
                if (QuadaRenHelper.getInstance(context).isConfigReady(callType, config)) {
                    SdkLogger.info("QuadaRenCapturing", "get quadaren call type change event");
                    Intent intent = new Intent(context, receiver.CallEventReceiver.class);
                    intent.setAction("com.welvador.passivesdk.CallEvent");
                    // Only "callType" is set. The same key is also sent by createCall, but there
                    // it goes with the CallStart action.
                    intent.putExtra("callType", callType);
                    context.sendBroadcast(intent);
                    return "{\"status\":\"true\",\"reason\":\"Success\"}";
                } else {
                    SdkLogger.info("QuadaRenCapturing", "createCall() Invalid param event");
                    return "{\"status\":\"false\",\"reason\":\"Param Not Valid\"}";
                }
            } else {
                SdkLogger.info("QuadaRenCapturing", "updateCallType() Permissions are not granted");
                return "{\"status\":\"false\",\"reason\":\"Mandatory permissions are not granted\"}";
            }
        } catch (Exception e) {
            if (config.isDebug()) {
                ErrorLogger.logException(e, new StringBuilder("Exception in updateCallType : "), "QuadaRenCapturing");
            }
        } catch (Error e) {
            if (config.isDebug()) {
                SdkLogger.error("QuadaRenCapturing", "Error in updateCallType : " + e.getMessage());
            }
        }
        // Null after a caught failure. Callers should treat null separately from the "false"
        // status JSONs.
        return null;
    }


    /**
     * To send call analytics data when call initiate.
     *
     * @param callType      type of call.
     * @param callDirection call direction.
     * @param context       context of module developer activity
     * @return String status(success/failure) and reason for failure.
     */

    @Override
    public final String createCall(@NotNull String callType, @NotNull String callDirection, @NotNull Context context) {
        try {
            // The flag is set to false here and again inside getDeviceID, so it stays false on
            // every path through createCall.
            SdkAppHelper.getInstance(context).setFromFeedbackSync(false);
            // The permission check here only feeds the log line. It runs again below to make the
            // actual decision.
            SdkLogger.info("QuadaRenCapturing", "createCall, context : " + context + ", isPermissionsAllowedForSDK : " + QuadaRenHelper.getInstance(context).isPermissionsAllowedForSDK(config));
            // The server URL is checked before permissions, GPS and network, so a missing URL wins
            // over every other failure.
            if (!QuadaRenHelper.getInstance(context).isValidServerUrl()) {
                return "{\"status\":\"false\",\"reason\":\"Environment url can not be null or empty\"}";
            }
            if (context != null && QuadaRenHelper.getInstance(context).isPermissionsAllowedForSDK(config)) {
                // Called for its side effects, such as fetching and encrypting a stored ID and
                // upgrading its storage. Its return value is ignored.
                getDeviceID(context);
                SdkLogger.info("QuadaRenCapturing", "start quadaren call");
                // The checks run in a fixed order: GPS, then network, then the arguments. For
                // example, with GPS off and no network the result is "GPS is not enabled".
                if (SdkAppHelper.getInstance(context).isGpsEnabled(context)) {
                    // Connectivity is read through the helper's own context rather than the
                    // argument. "connectivity" is the value of Context.CONNECTIVITY_SERVICE.
                    NetworkInfo activeNetworkInfo = ((ConnectivityManager) QuadaRenHelper.getInstance(context).context
                            .getSystemService("connectivity")).getActiveNetworkInfo();
                    // A network that is still connecting counts as available, so the call start is
                    // sent without waiting for the connection to finish.
                    if (activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting()) {
                        // The null check on the arguments runs only after the GPS and network
                        // checks pass. A null type with GPS off still reports the GPS failure.
                        if (callType != null && callDirection != null) {
                            Intent intent = new Intent(context, receiver.CallEventReceiver.class);
                            // CallStart carries both type and direction in one broadcast, unlike
                            // the CallEvent updates, which carry one extra each.
                            intent.setAction("com.welvador.passivesdk.CallStart");
                            intent.putExtra("callType", callType);
                            intent.putExtra("callDirection", callDirection);
                            context.sendBroadcast(intent);
                            return "{\"status\":\"true\",\"reason\":\"Success\"}";
                        } else {
                            SdkLogger.info("QuadaRenCapturing", "createCall() Invalid param event");
                            return "{\"status\":\"false\",\"reason\":\"Param Not Valid\"}";
                        }
                    } else {
                        SdkLogger.info("QuadaRenCapturing", "createCall() NetWork Not Available");
                        return "{\"status\":\"false\",\"reason\":\"Network Not Available\"}";
                    }
                } else {
                    SdkLogger.info("QuadaRenCapturing", "createCall() GPS is not enable");
                    return "{\"status\":\"false\",\"reason\":\"GPS is not enabled\"}";
                }
            } else {
                SdkLogger.info("QuadaRenCapturing", "createCall() Permissions are not granted");
                return "{\"status\":\"false\",\"reason\":\"Mandatory permissions are not granted\"}";
            }
        } catch (Exception e) {
            if (config.isDebug()) {
                ErrorLogger.logException(e, new StringBuilder("Exception in createCall : "), "QuadaRenCapturing");
            }
        } catch (Error e) {
            if (config.isDebug()) {
                SdkLogger.error("QuadaRenCapturing", "Error in createCall : " + e.getMessage());
            }
        }
        return null;
    }

    /**
     * To send call analytics data when call end.
     *
     * @param callend_Cause call end reason
     * @param context      context of module developer activity
     * @return String status(success/failure) and reason for failure.
     */
    @Override
    public final String hangup(String callend_Cause, @NotNull Context context) {
        try {
            SdkAppHelper.getInstance(context).setFromFeedbackSync(false);
            // hangup has no parameter validation. Only permissions can reject it.
            if (context != null && QuadaRenHelper.getInstance(context).isPermissionsAllowedForSDK(config)) {
                SdkLogger.info("QuadaRenCapturing", "end quadaren call");
                Intent intent = new Intent(context, receiver.CallEventReceiver.class);
                intent.setAction("com.welvador.passivesdk.CallEnd");
                // A null cause is replaced by "Error", so the CallEnd broadcast carries a
                // "callReleaseType" extra on every path.
                if (callend_Cause != null) {
                    intent.putExtra("callReleaseType", callend_Cause);
                } else {
                    intent.putExtra("callReleaseType", "Error");
                }
                context.sendBroadcast(intent);
                return "{\"status\":\"true\",\"reason\":\"Success\"}";
            } else {
                SdkLogger.info("QuadaRenCapturing", "hangup() Permissions are not granted");
                return "{\"status\":\"false\",\"reason\":\"Mandatory permissions are not granted\"}";
            }
        } catch (Exception e) {
            if (config.isDebug()) {
                ErrorLogger.logException(e, new StringBuilder("Exception in hangup : "), "QuadaRenCapturing");
            }
        } catch (Error e) {
            if (config.isDebug()) {
                SdkLogger.error("QuadaRenCapturing", "Error in hangup : " + e.getMessage());
            }
        }
        return null;
    }

    /**
     * To send call analytics data on server
     *
     * @return String status(success/failure) and reason for failure.
     */
    @Override
    public final String uploadNonSyncQuadaRenData(@NotNull Context context) {
        try {
            SdkAppHelper.getInstance(context).setFromFeedbackSync(false);
            if (context != null && QuadaRenHelper.getInstance(context).isPermissionsAllowedForSDK(config)) {
                SdkLogger.info("QuadaRenCapturing", "uploadNonSyncQuadaRenData");
                Intent intent = new Intent(context, receiver.CallEventReceiver.class);
                // This action carries no extras. The receiver decides what non-synced data to
                // upload.
                intent.setAction("com.welvador.passivesdk.uploadNonSyncdata");
                context.sendBroadcast(intent);
                return "{\"status\":\"true\",\"reason\":\"Success\"}";
            } else {
                SdkLogger.info("QuadaRenCapturing", "setCallToken() Permissions are not granted or invalid" +
                        " param event");
                return "{\"status\":\"false\",\"reason\":\"Mandatory permissions are not granted\"}";
            }
        } catch (Exception e) {
            if (config.isDebug()) {
                ErrorLogger.logException(e, new StringBuilder("Exception in uploadNonSyncQuadaRenData : "),
                        "QuadaRenCapturing");
            }
        } catch (Error e) {
            if (config.isDebug()) {
                SdkLogger.error("QuadaRenCapturing", "Error in uploadNonSyncQuadaRenData : " + e.getMessage());
            }
        }
        return null;
    }

    /**
     * To send Feedback
     *
     * @param context        context of module developer activity
     * @param callBack       callback to get response on success or failure.
     * @param json           json to upload
     * @param activityFeedId id of the feedback
     * @return String status(success/failure) and reason for failure.
     */
    @Override
    public final String uploadFeedbackData(@NotNull Context context, String json, @NotNull DataCollectionCallBack callBack, @NotNull String activityFeedId) {
        try {
            SdkLogger.info("QuadaRenCapturing", "Going to start capturing for Feedback");
            // The null check runs before the permission check. A null payload therefore reaches
            // the callback as a failure even when permissions are missing, and the same reason
            // JSON is returned to the caller.
            if (json == null) {
                SdkLogger.info("QuadaRenCapturing", "Throwing exception as FeedBack can not be null");
                CallbackResponseMessage callbackResponseMessage = new CallbackResponseMessage();
                callbackResponseMessage.setStatus("Failure");
                callbackResponseMessage.setReason("{\"status\":\"false\",\"reason\":\"Feedback data can not be null\"}");
                callbackResponseMessage.setFeedbackId(activityFeedId);
                // The device ID in this failure message is the raw preference value, not the AES
                // form built in getDeviceID. When no ID is stored, a fixed placeholder text is
                // used.
                if (PassivePreferences.getInstance(context).getDeviceId(context) != null) {
                    callbackResponseMessage.setDeviceId(PassivePreferences.getInstance(context).getDeviceId(context));
                } else {
                    callbackResponseMessage.setDeviceId("Device id not available");
                }
                // On this path the callback runs synchronously on the calling thread, before the
                // method returns.
                callBack.onResponse(new Gson().toJson(callbackResponseMessage));
                return "{\"status\":\"false\",\"reason\":\"Feedback data can not be null\"}";
            }
            // The flag becomes true only for a non-null payload, so a rejected null payload leaves
            // the previous value in place.
            SdkAppHelper.getInstance(context).setFromFeedbackSync(true);
            if (QuadaRenHelper.getInstance(context).isPermissionsAllowedForSDK(config)) {
                // new Handler() binds to the calling thread's Looper, so this must be called from
                // a Looper thread. Otherwise the constructor throws and the catch below returns
                // null. The upload starts 5000 ms later, so success is returned before any data is
                // sent, and later results reach callBack from PassiveCommandHandler.
                new Handler().postDelayed(new FeedbackUploadTask(context, json, callBack, activityFeedId), 5000L);
                return "{\"status\":\"true\",\"reason\":\"Success\"}";
            } else {
                SdkLogger.info("QuadaRenCapturing", "Permissions are not granted ");
                return "{\"status\":\"false\",\"reason\":\"Mandatory permissions are not granted\"}";
            }
        } catch (Exception e) {
            if (config.isDebug()) {
                ErrorLogger.logException(e, new StringBuilder("Error in uploadFeedbackData : "), "QuadaRenCapturing");
            }
        } catch (Error e) {
            if (config.isDebug()) {
                SdkLogger.error("QuadaRenCapturing", "Error in uploadFeedbackData : " + e.getMessage());
            }
        }
        // Null only after a caught failure, such as a Handler created on a thread without a
        // Looper.
        return null;
    }

    /**
     * To get the result of the last speed test
     *
     * @param context context of module developer activity
     * @return SpeedTestData pojo having Download and Upload speed
     */
    @Override
    public final SpeedTestData getLastSpeedTestResult(@NotNull Context context) {
        SpeedTestData speedTestData = null;
        try {
            // This method logs through SdkActiveLogging rather than SdkLogger, so the message
            // follows the active-logging settings passed to SdkActiveLogging.setConfig.
            SdkActiveLogging.i("QuadaRenCapturing", "Getting last updated average DL rate and average UL rate");
            // The handler's object is returned directly and may itself be null. The final null
            // return is reached only after a caught failure.
            speedTestData = PassiveCommandHandler.getInstance(context).getLastSpeedTestResult();
            return speedTestData;
        } catch (Exception e) {
            if (config.isDebug()) {
                ErrorLogger.logException(e, new StringBuilder("Exception in SpeedTestData : "), "QuadaRenCapturing");
            }
        } catch (Error e) {
            if (config.isDebug()) {
                SdkLogger.error("QuadaRenCapturing", "Exception in SpeedTestData : " + e.getMessage());
            }
        }
        return null;
    }

    /**
     * Registers a callback for the feedback network switcher
     *
     * @param context  required to confirm module developer activity
     * @param callBack helps to provide callback to calling module
     */
    @Override
    public final void registerFeedbackNetworkSwitcher(@NotNull Context context, @NotNull DataCollectionCallBack callBack) {
        try {
            // No permission check is made before registering. The callback is handed over
            // unchanged.
            SdkLogger.info("QuadaRenCapturing", "Register feedback network switcher");
            // This is the call-event helper of app.analytics2, not the imported per-call helper
            // used by the other methods.
            app.analytics2.QuadaRenHelper.getInstance(context).registerNetworkSwitcher(callBack);
        } catch (Exception e) {
            if (config.isDebug()) {
                ErrorLogger.logException(e, new StringBuilder("Exception in registerFeedbackNetworkSwitcher : "),
                        "QuadaRenCapturing");
            }
        } catch (Error e) {
            if (config.isDebug()) {
                SdkLogger.error("QuadaRenCapturing", "Error in registerFeedbackNetworkSwitcher : " + e.getMessage());
            }
        }
    }

    /**
     * Starts test for measuring download and upload speeds
     *
     * @param context       context of module developer activity
     * @param configuration SDK configuration
     * @param dataCallBack  callback to get response on success or failure.
     * @return String status(success/failure) and reason for failure.
     */
    @Override
    public final String startSpeedTest(@NotNull Context context, Config configuration, @NotNull DataCollectionCallBack dataCallBack) {
        try {
            // The flag is reset to false before the URL check, so it changes even when the test is
            // refused.
            SdkAppHelper.getInstance(context).setFromFeedbackSync(false);
            // The URL check comes first, as in createCall. A missing URL is reported before
            // permissions or network.
            if (!QuadaRenHelper.getInstance(context).isValidServerUrl()) {
                return "{\"status\":\"false\",\"reason\":\"Environment url can not be null or empty\"}";
            }

            // Permissions are judged against the configuration argument, not the config field, so
            // the same call can pass here and fail in other methods.
            if (QuadaRenHelper.getInstance(context).isPermissionsAllowedForSDK(configuration)) {
                // networkStatus defaults to false, so a connectivity check that throws is reported
                // as "Network Not Available" instead of aborting.
                boolean networkStatus = false;
                try {
                    networkStatus = SdkNetworkHelper.getInstance(context).isNetworkConnected();
                } catch (Exception ex) {
                    // These failures are always logged through a separate logger under tag "b",
                    // whether or not debug is set.
                    app.device.SdkLogger.logError("b", "Exception: isNetworkConnected() :" + ex.getMessage());
                } catch (Error error) {
                    app.device.SdkLogger.logError("b", "Error: isNetworkConnected() :" + error.getMessage());
                }
                if (networkStatus) {
                    // A failure inside startSdk() is logged and ends with a null result, as other caught failures do.
                    try {
                        SdkActiveLogging.i("QuadaRenCapturing", "Going to start Speed test");
                        PassiveCommandHandler.getInstance(context).startSdk(configuration, dataCallBack, context);
                    } catch (Exception e) {
                        SdkActiveLogging.e("QuadaRenCapturing", "Exception in Going to start Speed test");
                        return null;
                    }
                    // Success is returned once startSdk returns. Speed results are delivered later
                    // through dataCallBack.
                    return "{\"status\":\"true\",\"reason\":\"Success\"}";
                } else {
                    SdkActiveLogging.d("QuadaRenCapturing", "Network Not Available");
                    return "{\"status\":\"false\",\"reason\":\"Network Not Available\"}";
                }
            } else {
                SdkActiveLogging.d("QuadaRenCapturing", "Permission Not granted");
                return "{\"status\":\"false\",\"reason\":\"Mandatory permissions are not granted\"}";
            }
        } catch (Exception e) {
            // Only Exception is caught at this level. An Error thrown outside the inner
            // network-check try reaches the caller, unlike in the other methods. The debug flag
            // read here comes from the argument.
            if (configuration.isDebug()) {
                ErrorLogger.logException(e, new StringBuilder("Exception in startSpeedTest : "), "QuadaRenCapturing");
            }
        }
        return null;
    }

    /**
     * Stops the running speed test
     *
     * @param context context of module developer activity
     */
    @Override
    public final void stopSpeedTest(@NotNull Context context) {
        try {
            SdkLogger.info("QuadaRenCapturing", "Going to stop speed test");
            try {
                // The inner catch logs handler failures directly with the exception message. The
                // outer catches handle anything else, including Errors.
                PassiveCommandHandler.getInstance(context).stopTestManually();
            } catch (Exception e) {
                if (config.isDebug()) {
                    SdkLogger.error("QuadaRenCapturing", "Exception in startSpeedTest : " + e.getMessage());
                }
            }
        } catch (Exception e) {
            if (config.isDebug()) {
                ErrorLogger.logException(e, new StringBuilder("Exception in stopSpeedTest : "), "QuadaRenCapturing");
            }
        } catch (Error e) {
            if (config.isDebug()) {
                SdkLogger.error("QuadaRenCapturing", "Exception in stopSpeedTest : " + e.getMessage());
            }
        }
    }

    /**
     * To fetch SdkVersionName
     *
     * @return NVsdkVersion
     */
    @Override
    public final String getNVSdkVersionName(@NotNull Context context) {
        String sdkVersion = null;
        try {
            SdkActiveLogging.i("QuadaRenCapturing", "getNVSdkVersionName");
            // The version string comes from the server configuration helper and is returned
            // unchanged. Null is returned only after a caught failure.
            sdkVersion = SdkServerConfigurationHelper.getInstance(context).getSdkVersion3(context);
            return sdkVersion;
        } catch (Exception e) {
            if (config.isDebug()) {
                ErrorLogger.logException(e, new StringBuilder("Exception in getNVSdkVersionName : "), "QuadaRenCapturing");
            }
        } catch (Error e) {
            if (config.isDebug()) {
                SdkLogger.error("QuadaRenCapturing", "Exception in getNVSdkVersionName : " + e.getMessage());
            }
        }
        return null;
    }
}
