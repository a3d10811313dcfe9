/*
 * Uploads locally stored feedback after connectivity broadcasts and collects one JSON status
 * message per reported item for a callback. ConnectivityReceiver waits ten seconds after each
 * broadcast, checks that the network is connected, and starts a FeedbackSyncTask unless one is
 * already active. The task picks the RCP or plain feedback list depending on device registration
 * and uploads each item. It deletes rows on success or once retries run out, and decrements the
 * stored retry count on failure. When the task finishes it clears the shared task slot, hands the
 * accumulated messages to the callback, then empties the list.
 */
package feedback3;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.welvador.callback.DataCollectionCallBack;
import com.welvador.feedback.holder.CallbackResponseMessage;
import com.welvador.feedback.holder.FeedBack;
import com.welvador.passivesdk.capture.SdkAppHelper;
import com.welvador.passivesdk.capture.ServerApiClient;
import com.welvador.passivesdk.service.SdkLogger;
import com.welvador.rcp.holder.feedback.RcpFeedback;

import app.network.SdkNetworkHelper;
import asynctask.CoroutineTask;
import feedback.FeedbackStore;

import java.util.ArrayList;
import speedtest.ErrorLogger;

/**
 * Uploads stored feedback once the network is connected and reports the upload results to the callback.
 */
public final class NetworkSwitcher {
    /**
     * Static, so one in-flight task is shared by every NetworkSwitcher instance; onPostExecute
     * resets it to null so the next broadcast can start another.
     */
    public static FeedbackSyncTask currentTask;
    public Context context;
    /**
     * Holds Gson JSON strings of CallbackResponseMessage objects, appended during the background
     * upload and drained by sendCallBackResponse3.
     */
    public ArrayList responseMessages = new ArrayList();
    /**
     * Read only by sendCallBackResponse3, which passes it the queued messages; if it is null the
     * thrown exception is caught there and the list is not cleared.
     */
    public DataCollectionCallBack callback = null;
    public ConnectivityReceiver connectivityReceiver;


    public NetworkSwitcher(Context context) {
        this.context = context;
    }

    public final class ConnectivityReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            try {
                // A Handler built with no Looper argument binds to the calling thread's Looper,
                // and onReceive runs on the main thread, so the delayed check runs there too.
                Handler handler = new Handler();
                // In milliseconds: the network state is read ten seconds after the broadcast, not
                // at delivery time.
                final int DELAY = 10000;
                handler.postDelayed(new Runnable() {
                    public void run() {
                        // If the network is still disconnected after the delay nothing is started;
                        // a later broadcast begins a new wait.
                        if (SdkNetworkHelper.getInstance(context).isNetworkConnected()) {
                            SdkLogger.info("Feedback", "Feedback Network Switcher is called");
                            uploadNonSyncFeedback2(context);
                        }
                    }
                }, DELAY);

            } catch (Exception e) {
                ErrorLogger.logException(e, new StringBuilder().append("Exception in onReceive : "), "Feedback");
            }
        }
    }

    private  void uploadNonSyncFeedback2(final Context context) {
        FeedbackSyncTask task = currentTask;
        // No new task is started while a current task exists and isActive returns
        // true on it.
        if (task != null && task.isActive()) {
            SdkLogger.debug("Feedback", "uploadNonSyncFeedback: Please wait, as previous process is still in progress");
        } else {
            SdkLogger.debug("Feedback", "uploadNonSyncFeedback: Inside AsynTask");
            // The new task is stored before it runs, so a broadcast arriving meanwhile finds it
            // through currentTask.
            currentTask = new FeedbackSyncTask(context);
            currentTask.executeSerially(new String[0]);
        }
    }

    public final class FeedbackSyncTask extends CoroutineTask {
        public Context context;

        public FeedbackSyncTask(Context context) {
            this.context = context;
        }

        @Override
        public final Object doInBackground(Object[] params) {
            // Returned only if the chosen sync method throws out of it, and both catch their own
            // exceptions, so in practice the result comes from them.
            String feedBackSyncResult = "Success";

            try {
                if (SdkAppHelper.getInstance(context).isDeviceRegistered()) {
                    // Registered devices sync the RCP feedback list and others the plain FeedBack
                    // list; only one list is handled per run.
                    return syncRcpFeedbackData2();
                } else {
                    return syncFeedbackData2();
                }
            } catch (Exception e) {
                ErrorLogger.logException(e,
                        new StringBuilder().append("PassiveDataSyncTask doInBackground() Exception: "), "Feedback");
            }

            return feedBackSyncResult;
        }

        @Override
        public final void onPostExecute(Object result) {
            try {
                // Cleared first so the guard in uploadNonSyncFeedback2 lets the next connectivity
                // broadcast start a fresh task even if delivery below fails.
                currentTask = null;
                sendCallBackResponse3(NetworkSwitcher.this);
            } catch (Exception e) {
                ErrorLogger.logException(e, new StringBuilder().append("Exception: onPostExecute() : "), "Feedback");
            }

        }

        public final String syncFeedbackData2() {
            String feedBackSyncResult = "Success";

            ArrayList<FeedBack> feedBackDataList = null;
            try {
                feedBackDataList = (ArrayList<FeedBack>) FeedbackStore.obtain(context).getFeedBackDataList2();

                if (!feedBackDataList.isEmpty()) {
                    // Items run in list order and each result feeds into the next call, so once
                    // any item fails the problem text stays as the final result: with A failing
                    // and B succeeding, the run returns "There is some problem in uploading data".
                    for (FeedBack feedbackData : feedBackDataList) {

                        String feedbackId = feedbackData.getParentFeedbackId();
                        String devicebackId = feedbackData.getDeviceId();
                        SdkLogger.debug("Feedback", "uploadNonSyncFeedback: doInBackground devicebackId :" + devicebackId);

                        // Items with a null device id are skipped entirely: they are not uploaded,
                        // deleted or reported.
                        if (devicebackId != null) {
                            Integer feedBackDbId = feedbackData.getFeedBackId();

                            SdkLogger.debug("Feedback", "uploadNonSyncFeedback: doInBackground feedbackId :" + feedbackId);

                            // Each item is serialised whole with Gson as the request body.
                            feedBackSyncResult = uploadNonSyncFeedback(feedBackSyncResult, feedbackId, devicebackId, feedBackDbId, new Gson().toJson(feedbackData));
                        }
                    }
                }
            } catch (Exception e) {
                ErrorLogger.logException(e, new StringBuilder().append("Exception: syncFeedbackData() : "),
                        "Feedback");
            }

            return feedBackSyncResult;
        }
        public final String syncRcpFeedbackData2() {
            String feedBackSyncResult = "Success";
            ArrayList<RcpFeedback> rcpFeedBackDataList = null;
            try {
                rcpFeedBackDataList = (ArrayList<RcpFeedback>) FeedbackStore.obtain(context).getRcpFeedBackDataList2();
                if (!rcpFeedBackDataList.isEmpty()) {
                    for (RcpFeedback feedback : rcpFeedBackDataList) {
                        String feedbackId = feedback.getFeedbackDataId();
                        String devicebackId = feedback.getDeviceId();
                        SdkLogger.debug("Feedback", "uploadNonSyncFeedbackRcp: doInBackground devicebackId :" + devicebackId);
                        if (devicebackId != null) {
                            // The stored id string is parsed as the row key; a non-numeric id
                            // throws NumberFormatException, which the catch below logs, ending the
                            // loop so later items wait for a later run.
                            Integer feedBackDbId = Integer.parseInt(feedback.getFeedbackId());
                            SdkLogger.debug("Feedback", "uploadNonSyncFeedbackRcp: doInBackground feedbackId :" + feedbackId);
                            feedBackSyncResult = uploadNonSyncFeedback(feedBackSyncResult, feedbackId, devicebackId, feedBackDbId, new Gson().toJson(feedback));
                        }
                    }
                }
            } catch (Exception e) {
                ErrorLogger.logException(e, new StringBuilder().append("Exception: syncRcpFeedbackData() : "),
                        "Feedback");
            }

            return feedBackSyncResult;
        }
        /**
         * Uploads one item and returns feedBackSyncResult unchanged on success or when retries are
         * exhausted, or the problem text on a failed upload.
         */
        public final String uploadNonSyncFeedback(String feedBackSyncResult,
                                              String feedbackId, String deviceId, Integer feedBackDbId,
                                              String feedBackPayLoad) {
            // A failed upload reports the upload problem as the result
            String uploadResult = feedBackSyncResult;
            try {

                // The stored count is the number of attempts left for this row.
                int retryUploadCount = FeedbackStore.obtain(context).getRetryUploadCount(feedBackDbId);

                SdkLogger.debug("Feedback", "uploadNonSyncFeedback: doInBackground retryUploadCount : " + retryUploadCount);

                // Zero means no attempts are left, so a RETRY_COUNT_EXCEEDED failure is reported
                // and the row deleted without contacting the server.
                if (retryUploadCount == 0) {
                    //Here we need to send feedbackId
                    storeResponseInList2(NetworkSwitcher.this, "Failure", "RETRY_COUNT_EXCEEDED", feedbackId, null);
                    SdkLogger.debug("Feedback", "uploadNonSyncFeedback: delete feedbackId : " + feedbackId);
                    FeedbackStore.obtain(context).deleteSyncedFeedBack(feedBackDbId);
                    return feedBackSyncResult;
                }

                String url = SdkAppHelper.getInstance(context).getServerBaseUrl() + "/rest/NVConsumer/createFeedback";
                SdkLogger.debug("Feedback", "uploadNonSyncFeedback: uploadDataToServer : " + feedbackId);

                String response = ServerApiClient.getInstance(context)
                        .syncFeedbackData(url, feedBackPayLoad);

                SdkLogger.debug("Feedback", "uploadNonSyncFeedback: response : " + response);

                if (!TextUtils.isEmpty(response)) {

                    response = response.toLowerCase();

                    // The response is lowercased and must contain the compact literal:
                    // {"result":"Success"} matches, but {"result": "success"} with a space does
                    // not and counts as a failure.
                    if (response.contains("{\"result\":\"success\"}".toLowerCase())) {
                        SdkLogger.debug("Feedback", "uploadNonSyncFeedback: delete feedbackId after success: " + feedBackDbId);
                        FeedbackStore.obtain(context).deleteSyncedFeedBack(feedBackDbId);
                        // Only the success path passes the device id, which storeResponseInList2
                        // runs through decryptValidString into the message.
                        storeResponseInList2(NetworkSwitcher.this, "Success", "Success", feedbackId, deviceId);

                    } else {
                        uploadResult = "There is some problem in uploading data";
                        storeResponseInList2(NetworkSwitcher.this, "Failure", "There is some problem in uploading data", feedbackId, null);
                        SdkLogger.debug("Feedback", "uploadNonSyncFeedback: PROBLEM_IN_UPLOAD : " + feedbackId);
                        // Predecrement stores one fewer attempt: starting from 3, three failed
                        // runs store 2, 1 and 0, and the next run deletes the row at the zero
                        // check.
                        FeedbackStore.obtain(context).updateRetryUploadCountByFeedbackId(feedBackDbId, --retryUploadCount);
                    }
                } else {
                    // An empty or null response counts as a failure, the same as a non-matching
                    // one.
                    uploadResult = "There is some problem in uploading data";
                    storeResponseInList2(NetworkSwitcher.this, "Failure", "There is some problem in uploading data", feedbackId, null);
                    SdkLogger.debug("Feedback", "uploadNonSyncFeedback: PROBLEM_IN_UPLOAD : " + feedbackId);
                    FeedbackStore.obtain(context).updateRetryUploadCountByFeedbackId(feedBackDbId, --retryUploadCount);
                }
            } catch (Exception e) {
                // An exception leaves uploadResult as it was, so an upload that threw does not by
                // itself mark the run as failed.
                ErrorLogger.logException(e, new StringBuilder().append("Exception: uploadFinalFeedbackData() : "),
                        "Feedback");
            }

            return uploadResult;
        }
    }

    /**
     * Builds one CallbackResponseMessage, serialises it with Gson and appends the JSON to the
     * switcher's list; the payload argument carries the device id on success and null on failure.
     */
    public static void storeResponseInList2(NetworkSwitcher networkSwitcher,String status, String reason, String feedbackId, String payload) {
        try {
            CallbackResponseMessage callbackResponseMessage = new CallbackResponseMessage();
            callbackResponseMessage.setStatus(status);
            callbackResponseMessage.setReason(reason);
            callbackResponseMessage.setException(null);
            callbackResponseMessage.setFeedbackId(feedbackId);

            String deviceId = SdkAppHelper.getInstance(networkSwitcher.context).decryptValidString(networkSwitcher.context, payload);
            // The device id field is only set when the helper returns a non-null value.
            if (deviceId != null) {
                callbackResponseMessage.setDeviceId(deviceId);
            }

            String response = new Gson().toJson(callbackResponseMessage);
            networkSwitcher.responseMessages.add(response);
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception in storeResponseInList() : "), "Feedback");
        }
    }

    public static void sendCallBackResponse3(NetworkSwitcher networkSwitcher) {
        try {
            // Nothing is sent when no message was queued, so a run that skipped every item
            // produces no callback.
            if (networkSwitcher.responseMessages != null && networkSwitcher.responseMessages.size() > 0) {
                SdkLogger.info("Feedback", "sendCallBackResponse, Callback response message : " + networkSwitcher.responseMessages);
                networkSwitcher. callback.responseInCaseOfRetryMechanism(networkSwitcher.responseMessages);
                // Cleared after delivery so the same messages are not sent twice; if the callback
                // throws, clearing is skipped and they go out with the next run's messages.
                networkSwitcher.responseMessages.clear();
            }
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception in sendCallBackResponse() : "), "Feedback");
        }
    }
}
