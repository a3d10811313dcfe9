/*
 * Implements the public SDK entry points by passing each request either to the
 * PassiveCommandHandler singleton or, as an explicit broadcast, to GlobalRemoteReceiver. Every
 * public method first clears the SdkAppHelper feedback-sync flag. hasRequiredPermissions reads
 * that flag to decide whether fine location may be skipped, so calls made through this class need
 * both fine location and phone-state permission before they send a broadcast or start a test.
 * Failures reach callers wrapped in PassiveSdkException. startPassive and uploadFeedbackData defer
 * their work with a Handler on the caller's Looper, so that work runs after the call has returned.
 */
package com.welvador.passivesdk.api;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.welvador.activetest.holder.SpeedTestData;
import com.welvador.callback.DataCollectionCallBack;
import com.welvador.callback.NetworkSignalParamCallBack;
import com.welvador.callback.SdkActiveLogging;
import com.welvador.expose.Config;
import com.welvador.expose.PassiveExposeApi;
import com.welvador.feedback.holder.CallbackResponseMessage;
import com.welvador.passivesdk.capture.PassiveCommandHandler;
import com.welvador.passivesdk.capture.SdkAppHelper;
import com.welvador.passivesdk.exception.PassiveSdkException;
import com.welvador.passivesdk.receiver.GlobalRemoteReceiver;
import com.welvador.passivesdk.service.SdkLogger;

import app.network.SdkNetworkHelper;
import speedtest.ErrorLogger;

public class PassiveExposeImpl extends PassiveExposeApi
{
    /**
     * Tag given to the SDK loggers for most messages written by this class.
     */
    private String logTag = "b";

    @Override
    public void exposeFiles(Context context) throws PassiveSdkException {
        try {
            // Clears the feedback-sync flag and does nothing else.
            SdkAppHelper.getInstance(context).setFromFeedbackSync(false);
        } catch(Exception e) {
            throw new PassiveSdkException(e);
        }
    }

    @Override
    public String getDeviceID(Context context) throws PassiveSdkException {
        // Stays null when context is null and is turned into an empty string before returning.
        String deviceId = null;

        try {
            SdkAppHelper.getInstance(context).setFromFeedbackSync(false);
            if(context != null) {
                context = context.getApplicationContext();

                PassiveCommandHandler passiveCommandHandler = PassiveCommandHandler.getInstance(context);
                deviceId = passiveCommandHandler.getDeviceId();
                // An empty local id triggers a request to GlobalRemoteReceiver to initialize one,
                // followed by a fixed wait and a second read.
                if(TextUtils.isEmpty(deviceId)) {
                    SdkLogger.info(logTag, "Going to get device id from remote process");
                    // Without permissions no broadcast is sent, yet the method still sleeps and
                    // reads again. It then returns "" unless the id was set some other way in the
                    // meantime.
                    if (hasRequiredPermissions(context)) {
                        Intent intent = new Intent(context, GlobalRemoteReceiver.class);
                        intent.setAction("com.welvador.passivesdk.receiver.ACTION_INITIALIZE_DEVICE_ID");
                        sendIntent(context, intent);
                    } else {
                        SdkLogger.info(logTag, "getDeviceID: Permissions are not granted");
                    }
                    // Wait for the remote process to initialize the device id
                    Thread.sleep(3000L);
                    // The 3000 ms sleep above blocks the calling thread, so calling this from the
                    // main thread stalls it for three seconds whenever the id is not yet known.
                    deviceId = PassiveCommandHandler.getInstance(context).getDeviceId();
                }
            }
        } catch(Exception e) {
            // Wrapping hides the InterruptedException type, so the thread's interrupt status is
            // restored for code further up the stack.
            if (e instanceof InterruptedException) {
                Thread.currentThread().interrupt();
            }
            throw new PassiveSdkException(e);
        }

        // Callers get an empty string rather than null when context is null or the handler has no
        // id.
        if(deviceId == null) {
            deviceId = "";
        }
        SdkActiveLogging.i(logTag, "Device id for expose : " + deviceId);
        return deviceId;
    }

    @Override
    public SpeedTestData getLastSpeedTestResult(Context context) throws Exception {
        SpeedTestData speedTestData;
        try {
            SdkActiveLogging.i(logTag, "Getting last updated average DL rate and average UL rate");
            SdkAppHelper.getInstance(context).setFromFeedbackSync(false);
            PassiveCommandHandler passiveCommandHandler;
            if(context != null) {
                context = context.getApplicationContext();
                passiveCommandHandler = PassiveCommandHandler.getInstance(context);
                // Both branches make the same call. The only difference is that a non-null context
                // is first replaced by its application context.
                speedTestData = passiveCommandHandler.getLastSpeedTestResult();
            } else {
                passiveCommandHandler = PassiveCommandHandler.getInstance(context);
                speedTestData = passiveCommandHandler.getLastSpeedTestResult();
            }
        } catch (Exception e) {
            throw new PassiveSdkException(e);
        }
        return speedTestData;
    }

    @Override
    public String getSdkVersionName(Context context) throws Exception {
        try {
            if(context != null) {
                context = context.getApplicationContext();
            }
            SdkAppHelper.getInstance(context).setFromFeedbackSync(false);
            // The reported version is this fixed string and does not depend on the context.
            return "3.0.0";
        } catch (Exception e) {
            throw new PassiveSdkException(e);
        }
    }

    @Override
    public void getSignalStrengthQualityInfo(Context context, NetworkSignalParamCallBack networkSignalParamCallBack) throws Exception {
        try {
            SdkAppHelper.getInstance(context).setFromFeedbackSync(false);
            PassiveCommandHandler passiveCommandHandler = PassiveCommandHandler.getInstance(context);
            // Results reach the supplied callback through the handler, not through a return value.
            passiveCommandHandler.setNetworkSignalCallback(context, networkSignalParamCallBack);
        } catch (Exception e) {
            throw new PassiveSdkException(e);
        }
    }

    @Override
    public void removeCallBacks(Context context) throws Exception {
        try {
            SdkActiveLogging.i(logTag, "Removing all callbacks");
            PassiveCommandHandler passiveCommandHandler;
            SdkAppHelper.getInstance(context).setFromFeedbackSync(false);
            if(context != null) {
                context = context.getApplicationContext();
            }
            passiveCommandHandler = PassiveCommandHandler.getInstance(context);
            // Callbacks are removed by unbinding the handler's common service.
            passiveCommandHandler.unbindCommonService();
        } catch (Exception e) {
            throw new PassiveSdkException(e);
        }
    }

    @Override
    public void setConfiguration(Context context, Config config) throws PassiveSdkException {
        try {
            SdkLogger.info(logTag, "setConfiguration: Set custom configuration");
            SdkAppHelper.getInstance(context).setFromFeedbackSync(false);
            if(context != null) {
                context = context.getApplicationContext();
                // Only the logging flag and log level are copied, so other Config settings never
                // reach the receiver. A null config still sends a default Config.
                Config finalConfig = copyConfig(config);
                Bundle bundle = new Bundle();
                // The receiver must unwrap two keys: the "initConfig" extra holds the Bundle, and
                // the Config sits under "configuration" inside it.
                bundle.putParcelable("configuration", finalConfig);

                // A missing permission is only logged here and raises no exception, unlike in
                // startSpeedTest and uploadFeedbackData.
                if (hasRequiredPermissions(context)) {
                    Intent intent = new Intent(context, GlobalRemoteReceiver.class);
                    intent.setAction("com.welvador.passivesdk.receiver.ACTION_SET_CONFIG");
                    intent.putExtra("initConfig", bundle);
                    sendIntent(context, intent);
                } else {
                    SdkLogger.info(logTag, "setConfiguration: Permissions are not granted");
                }
            }
        } catch (Exception e) {
            throw new PassiveSdkException(e);
        }
    }

    /**
     * Start passive monitoring
     *
     * @param context Android app context
     * @throws Exception Exception
     */
    @Override
    public void startPassive(Context context) throws PassiveSdkException {
        try {
            SdkLogger.info(logTag, "Going to start passive capturing");
            SdkAppHelper.getInstance(context).setFromFeedbackSync(false);

            // Called first so a device id exists before capture starts. Its wait of up to 3
            // seconds runs on a worker thread, so the caller's thread is not blocked, and the
            // returned id is discarded.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        getDeviceID(context);
                    } catch (PassiveSdkException e) {
                        ErrorLogger.logException(e, new StringBuilder("Exception in startPassive() : "), logTag);
                    }
                }
            }).start();

            // The no-argument Handler binds to the calling thread's Looper. Calling startPassive
            // from a thread without one throws, and the catch below wraps that failure.
            Handler handler = new Handler();
            // The 5000 ms delay is longer than the 3000 ms wait in getDeviceID, so the device-id
            // request normally goes out and settles before ACTION_START_PASSIVE is sent.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        SdkLogger.info(logTag, "Going to start passive capturing inside Handler");
                        // Permissions are checked when the delayed task runs, not when
                        // startPassive is called.
                        if (context != null) {
                            Context appContext = context.getApplicationContext();
                            if (hasRequiredPermissions(appContext)) {
                                Intent intent = new Intent(appContext, GlobalRemoteReceiver.class);
                                intent.setAction("com.welvador.passivesdk.receiver.ACTION_START_PASSIVE");
                                sendIntent(appContext, intent);
                            } else {
                                SdkLogger.info(logTag, "startPassive: Permissions are not granted");
                            }
                        }
                    } catch (Exception e) {
                        // Failures here are only logged, because the caller has already returned.
                        ErrorLogger.logException(e, new StringBuilder("Exception in startPassive() : "), logTag);
                    }
                }
            }, 5000);

        } catch (Exception e) {
            throw new PassiveSdkException(e);
        }
    }

    /**
     * Start Speed Test.
     *
     * @param context Android app context
     * @param config to be updated configuration
     * @param callback where result is stored
     * @throws Exception Exception
     */
    @Override
    public void startSpeedTest(Context context, Config config, DataCollectionCallBack callback) throws Exception {
        try {
            if(context != null) {
                context = context.getApplicationContext();
            }
            SdkAppHelper.getInstance(context).setFromFeedbackSync(false);
            // Unlike the broadcast methods, a missing permission here fails the call.
            if (hasRequiredPermissions(context)) {
                boolean isNetworkAvailable = false;

                // Any Exception or Error from the connectivity check is logged and leaves the flag
                // false, so the caller sees a "Network not available" failure.
                try {
                    isNetworkAvailable = SdkNetworkHelper.getInstance(context).isNetworkConnected();
                } catch (Exception e) {
                    app.device.SdkLogger.logError("b", "Exception: isNetworkConnected() :"+e.getMessage());
                } catch (Error e) {
                    app.device.SdkLogger.logError("b", "Error: isNetworkConnected() :"+e.getMessage());
                }
                if(isNetworkAvailable) {
                    SdkActiveLogging.i(logTag, "Going to start Speed test");
                    PassiveCommandHandler.getInstance(context).startSdk(config, callback,context);
                } else {
                    SdkActiveLogging.i(logTag, "Test is not started, network not available");
                    // This exception is raised inside the try, caught below and wrapped again. The
                    // caller therefore receives a PassiveSdkException whose cause is another
                    // PassiveSdkException.
                    throw new PassiveSdkException(new Exception("Network not available"));
                }
            } else {
                SdkActiveLogging.i(logTag, "Permissions are not granted ");
                throw new PassiveSdkException(new Exception("Permission not granted"));
            }
        } catch (Exception e) {
            SdkActiveLogging.e(logTag, "Exception in startSpeedTest ");
            throw new PassiveSdkException(e);
        }
    }

    /**
     * Stop passive monitoring
     *
     * @param context Android app context
     * @throws Exception Exception
     */
    @Override
    public void stopPassive(Context context) throws PassiveSdkException {
        try {
            SdkLogger.info(logTag, "Going to stop capturing");
            SdkAppHelper.getInstance(context).setFromFeedbackSync(false);

            if(context != null) {
                context = context.getApplicationContext();

                if (hasRequiredPermissions(context)) {
                    Intent intent = new Intent(context, GlobalRemoteReceiver.class);
                    intent.setAction("com.welvador.passivesdk.receiver.ACTION_STOP_PASSIVE");
                    sendIntent(context, intent);
                } else {
                    SdkLogger.info(logTag, "stopPassive: Permissions are not granted");
                }
            }
        } catch (Exception e) {
            throw new PassiveSdkException(e);
        }
    }

    /**
     * Stop Manual Speed Test manually
     *
     * @param context Android app context
     * @throws Exception Exception
     */
    @Override
    public void stopSpeedTest(Context context) throws Exception {
        try {
            SdkLogger.info(logTag, "Going to stop speed test");
            SdkAppHelper.getInstance(context).setFromFeedbackSync(false);
            if(context != null) {
                context = context.getApplicationContext();
            }
            // Stopping needs no permission check and goes straight to the handler.
            PassiveCommandHandler.getInstance(context).stopTestManually();
        } catch (Exception e) {
            throw new PassiveSdkException(e);
        }
    }


    /**
     * Upload FeedBack with test success failure data.
     *
     * @param context where activity executes
     * @throws Exception Exception
     */
    @Override
    public void uploadFeedbackData(final Context context, final String feedBack, final DataCollectionCallBack callback) throws Exception {

        try {
            SdkActiveLogging.i(logTag, "Going to start capturing for Feedback");
            SdkAppHelper.getInstance(context).setFromFeedbackSync(false);
            // A null feedBack is reported at once, both to the callback and as an exception. A
            // non-null feedBack is processed 5000 ms later.
            if (feedBack != null) {

                if (hasRequiredPermissions(context)) {

                    // Needs a Looper on the calling thread, as in startPassive.
                    Handler handler = new Handler();

                    // Exceptions from startFeedback inside the delayed task are logged and reported
                    // to the callback as a Failure JSON. The caller has already returned by then.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The application context is taken when the task runs, from the
                            // context captured at call time.
                            Context newContext = context;
                            if(newContext != null) {
                                newContext = newContext.getApplicationContext();
                            }
                            try {
                                PassiveCommandHandler.getInstance(newContext).startFeedback(feedBack, callback, null);
                            } catch (Exception e) {
                                ErrorLogger.logException(e, new StringBuilder("Exception in uploadFeedbackData : "), logTag);
                                if (callback != null) {
                                    CallbackResponseMessage failureMessage = new CallbackResponseMessage();
                                    failureMessage.setStatus("Failure");
                                    failureMessage.setReason(e.getMessage());
                                    // The failure is sent as Gson JSON, the same form the
                                    // null-feedback path below uses.
                                    callback.onResponse(new Gson().toJson(failureMessage));
                                }
                            }
                        }
                    }, 5000);

                } else {
                    SdkActiveLogging.i(logTag, "Permissions are not granted ");
                    throw new PassiveSdkException(new Exception("Permission not granted"));
                }
            } else {
                SdkActiveLogging.i(logTag, "Throwing exception as FeedBack can not be null");

                // The callback receives the Failure message before the exception is thrown, and
                // both carry the same reason text.
                CallbackResponseMessage callbackResponseMessage = new CallbackResponseMessage();
                callbackResponseMessage.setStatus("Failure");

                callbackResponseMessage.setReason(new Exception("FeedBack data can not be null").getMessage());

                callback.onResponse(new Gson().toJson(callbackResponseMessage));

                throw new PassiveSdkException(new Exception("FeedBack data can not be null"));
            }
        } catch (Exception e) {
            throw new PassiveSdkException(e);
        }
    }

    private boolean hasRequiredPermissions(Context context) throws PassiveSdkException {
        // Stays false for a null context, so every permission-gated path treats a null context as
        // not permitted.
        boolean isPermissionGranted = false;
        try{
        if (context != null) {
            context = context.getApplicationContext();
            PackageManager pm = context.getPackageManager();
            int accessFineLocationPermissionCheck = pm.checkPermission(
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    context.getPackageName());
            int accessCoarseLocationPermissionCheck = pm.checkPermission(
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    context.getPackageName());
            int readPhoneStatePermissionCheck = pm.checkPermission(
                    Manifest.permission.READ_PHONE_STATE,
                    context.getPackageName());
            // A result of 0 is PackageManager.PERMISSION_GRANTED. For example, fine granted and
            // phone denied gives false. Fine denied with the feedback flag set and phone granted
            // gives true. Phone-state permission is required in every case.
            if ((accessFineLocationPermissionCheck == 0) || SdkAppHelper.getInstance(context).getFromFeedbackSync()) {
                if (readPhoneStatePermissionCheck == 0) {
                    isPermissionGranted = true;
                }
            }
        }
        } catch(Exception e){
            throw new PassiveSdkException(e);
        }
        return isPermissionGranted;
    }

    private void sendIntent(Context contextObj, Intent intentObj) throws PassiveSdkException {
        try {
           // The intent names GlobalRemoteReceiver as its component, so only that receiver in this
           // app gets it.
           contextObj.sendBroadcast(intentObj);
        }catch(Exception e){
            throw new PassiveSdkException(e);
        }
    }

    private Config copyConfig(Config tempConfig) {

        // Starts from a fresh default Config. If the source is null, or copying throws partway,
        // the defaults or a partly filled copy are returned.
        Config copyConfig = new Config();
        try{
            if (tempConfig != null) {
                copyConfig.setEnableLogging(tempConfig.isEnableLogging());
                copyConfig.setLogLevel(tempConfig.getLogLevel());
            } else {
                SdkLogger.error(logTag, "setConfiguration(): Configuration is not defined");
            }
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception in getFinalConfig : "), logTag);
        }
        return copyConfig;
    }
}
