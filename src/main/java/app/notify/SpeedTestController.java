/*
 * Drives an on-demand speed test from a notification prompt through to its progress display.
 * generateNotificationForSpeedTest stores the notification id and config and shows the prompt. An
 * AcknowledgementTask then reports the user's action to the server, and on a success reply to
 * "Accept" it calls startOnDemandSpeedTest. That method shows a started notification through
 * StartTestTask and hands the config to PassiveCommandHandler with this object as the callback.
 * Status callbacks add percentages into the shared progress field and refresh the notification,
 * while onResult and onResponse reset progress and clear the notification.
 */
package app.notify;

import android.content.Context;
import android.text.TextUtils;

import com.welvador.activetest.holder.TestHistory;
import com.welvador.callback.DataCollectionCallBack;
import com.welvador.expose.Config;
import com.welvador.expose.SpeedTestConfig;
import com.welvador.passivesdk.R;
import com.welvador.passivesdk.capture.PassiveCommandHandler;
import com.welvador.passivesdk.capture.SdkAppHelper;
import com.welvador.passivesdk.capture.ServerApiClient;
import com.welvador.passivesdk.db.ServerConfigStore;
import com.welvador.passivesdk.detection.IndoorOutdoorDetector;
import com.welvador.passivesdk.service.SdkLogger;

import java.util.List;

import asynctask.CoroutineTask;

public final class SpeedTestController implements DataCollectionCallBack {
    /**
     * Used only by the acknowledgement reply log and the indoor/outdoor capture log; the other
     * logs use the fixed "StartTest" tag.
     */
    private String tag = SpeedTestController.class.getSimpleName();
    /**
     * Stays null until generateNotificationForSpeedTest sets it; while it is null,
     * startOnDemandSpeedTest falls back to a full test.
     */
    private Config config;
    /**
     * Set by generateNotificationForSpeedTest and read by AcknowledgementTask, so that method must
     * run before an acknowledgement is sent, or a null id is sent.
     */
    private String testNotificationId;
    private Context context = null;
    public static SpeedTestController instance = null;
    /**
     * Running total of reported percentages; it is reset to 0 when a test starts, finishes or
     * returns a response.
     */
    private int progress = 0;

    /**
     * Creates the shared instance on the first call only; later calls return it with its first
     * context and ignore the argument.
     */
    public static SpeedTestController getInstance(Context context) {
        if (instance == null)
            instance = new SpeedTestController(context);
        return instance;
    }

    public SpeedTestController(Context context) {
        this.context = context;
    }

    public final void startOnDemandSpeedTest(Context context, String notificationId) {
        try {
            // Queues the notification setup on the thread pool before the test itself is started.
            new StartTestTask().executeThreadPool(new Void[0]);
            if (config == null) {
                config = new Config();
                config.setTestType(SpeedTestConfig.TestType.FULL_TEST);
            }

            // Uses the context argument rather than the stored field; an exception from this or
            // the steps above is only logged.
            PassiveCommandHandler.getInstance(context).startSdkWithParam(config, this, context, notificationId);
        } catch (Exception e){
            SdkLogger.error("StartTest", "Exception in startOnDemandSpeedTest : " + e.getMessage());
        }
    }

    public final class AcknowledgementTask extends CoroutineTask<String, Void, String> {

        public String action;

        public AcknowledgementTask(String action) {
            this.action = action;
        }

        @Override
        public final String doInBackground(String... strings) {
            String response = null;
            try {
                String url = ServerConfigStore.getInstance(context).getBaseUrl2();
                // Falls back to the helper's base URL when the stored one is null or empty.
                if (TextUtils.isEmpty(url))
                    url = SdkAppHelper.getInstance(context).getServerBaseUrl();
                response = ServerApiClient.getInstance(context).sendAcknowledgement(testNotificationId, url, action);
            } catch (Exception e) {
                SdkLogger.error("StartTest", "Exception in doInBackground, SendUserAcknowledgementToServerAsync : " + e.getMessage());
            }
            return response;
        }

        @Override
        public final void onPostExecute(String result) {
            SdkLogger.debug(tag, "onPostExecute, Response of Acknowledgement is : " + result);
            if (result != null) {
                // Case-insensitive substring check, so a reply such as {"Message":"SUCCESS"}
                // matches; after that only an "Accept" action starts the test, and any other
                // action ends here.
                if (result.toLowerCase().contains("{\"message\":\"Success\"}".toLowerCase())) {
                    if ("Accept".equalsIgnoreCase(action))
                        startOnDemandSpeedTest(context, testNotificationId);
                }
            }
        }
    }

    public final class StartTestTask extends CoroutineTask<Void, Void, Void> {
        @Override
        public final void onPreExecute() {
            try {
                // Resetting here keeps a new run from adding onto the previous run's total.
                progress = 0;
                StartTestNotifier.getInstance(context).initNotification();
            } catch (Exception e){
                SdkLogger.error("StartTest", "Exception in onPreExecute : " + e.getMessage());
            }
        }

        @Override
        public final Void doInBackground(Void... voids) {
            try {
                StartTestNotifier.getInstance(context).setStartedNotification();
            } catch (Exception e) {
                SdkLogger.error("StartTest", "Exception in doInBackground : " + e.getMessage());
            }
            return null;
        }

        @Override
        public final void onPostExecute(Void aVoid) {

        }
    }

    public final void generateNotificationForSpeedTest(Context context, String testNotificationId, String moduleNames, Config config) {
        this.testNotificationId = testNotificationId;
        this.config = config;
        NotificationHelper.getInstance(context).generateNotificationForSpeedTest(context, testNotificationId, moduleNames);
    }

    @Override
    public void onResultPerSecond(String result) {

    }

    @Override
    public void onResult(String result) {
        SdkLogger.debug("StartTest", "onResult: result : " + result);
        progress = 0;
        // Clearing here ends the progress display for this run.
        StartTestNotifier.getInstance(context).clearNotification();
    }

    @Override
    public void onSpeedTestStatus(String message, int percentage) {
        SdkLogger.debug("StartTest", "onSpeedTestStatus, message : " + message + " percentage :" + percentage);
        // Adds each reported percentage to the total, so reports of 10 and then 15 show 25.
        progress = progress + percentage;
        StartTestNotifier.getInstance(context).setProgressNotification(context.getResources().getString(R.string.SPEED_TEST_IS_RUNNING));
        StartTestNotifier.getInstance(context).updateProgressNotification(progress);
    }

    @Override
    public void responseInCaseOfRetryMechanism(List<String> responses) {

    }

    @Override
    public void onResponse(String response) {
        SdkLogger.debug("StartTest", "onResponse: response : " + response);
        progress = 0;
        // Does the same reset as onResult.
        StartTestNotifier.getInstance(context).clearNotification();
    }

    public final void captureIndoorOutdoorData3(TestHistory testHistory, Context mContext) {
        try {
            // Reads the detector's result, reason and confidence before stopping its sensors; the
            // catch also stops them, so a failed read or setter still leaves the sensors stopped.
            testHistory.setIndoorOutdoorType(IndoorOutdoorDetector.getInstance(mContext).getResult());
            testHistory.setIndoorOutdoorSource(IndoorOutdoorDetector.getInstance(mContext).getReason());
            testHistory.setIndoorOutdoorAccuracy(IndoorOutdoorDetector.getInstance(mContext).getConfidence());
            IndoorOutdoorDetector.getInstance(mContext).stopAllSensors();
        } catch (Exception e) {
            SdkLogger.error(tag, "captureIndoorOutdoorData() Exception : " + e.getLocalizedMessage());
            IndoorOutdoorDetector.getInstance(mContext).stopAllSensors();
        }
    }
}
