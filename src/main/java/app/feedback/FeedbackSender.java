/*
 * Uploads feedback kept in the local FeedbackStore to the server's createFeedback endpoint and
 * reports the outcome as a JSON message through an AIDL callback. PassiveDataSyncTask does the
 * upload in doInBackground. It picks RCP feedback when SdkAppHelper reports the device registered
 * and plain feedback otherwise, and deletes each entry the server accepts. Its onPostExecute hands
 * the result string to the shared FeedbackSender, whose sendCallbackResponse serializes a status
 * and reason with Gson and clears the static pendingTask. callback must be assigned before a
 * non-empty reason is sent; otherwise the call throws and the catch only logs it.
 */
package app.feedback;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.welvador.callback.SdkActiveLogging;
import com.welvador.feedback.holder.CallbackResponseMessage;
import com.welvador.feedback.holder.FeedBack;
import com.welvador.passivesdk.capture.SdkAppHelper;
import com.welvador.passivesdk.capture.ServerApiClient;
import com.welvador.passivesdk.settings.AppSettings;
import com.welvador.rcp.holder.feedback.RcpFeedback;

import aidl.AidlCallbacks;
import app.analytics.QuadaRenHelper;
import asynctask.CoroutineTask;
import feedback.FeedbackStore;

import java.util.ArrayList;
import java.util.Objects;
import speedtest.ErrorLogger;

public final class FeedbackSender {

	/**
	 * Shared instance; the Context passed to the first getInstance call is the one kept.
	 */
	public static FeedbackSender instance;
	public Context context;
	public String tag = FeedbackSender.class.getSimpleName();
	/**
	 * Receives the serialized callback message; it is only used when the reason is non-empty.
	 */
	public AidlCallbacks callback;
	/**
	 * Static slot for an in-flight sync task; sendCallbackResponse resets it to null once a
	 * response has been handled.
	 */
	public static PassiveDataSyncTask pendingTask;

	public FeedbackSender(Context context) {
		this.context = context;
	}

	public static FeedbackSender getInstance(Context context) {
		if (null == instance) {
			instance = new FeedbackSender(context);
		}
		return instance;
	}

	/**
	 * Sends nothing when reason is null or empty, yet still clears pendingTask, so
	 * sendCallbackResponse(null, "") only resets the task. If serializing or callback.onResponse
	 * throws, pendingTask keeps its value and the exception is only logged.
	 */
	public final void sendCallbackResponse(String status, String reason) {
		try {
			SdkActiveLogging.i(tag, "Preparing callback response message for the reason : " + reason);
			if (!TextUtils.isEmpty(reason)) {
				CallbackResponseMessage callbackResponseMessage = new CallbackResponseMessage();
				callbackResponseMessage.setStatus(status);
				callbackResponseMessage.setReason(reason);
				callbackResponseMessage.setException(null);

				String callBackResponseMessageStr = new Gson().toJson(callbackResponseMessage);

				SdkActiveLogging.d(tag, "sendCallBackResponse, Callback response message : " + callBackResponseMessageStr);
				callback.onResponse(callBackResponseMessageStr);
			}
			pendingTask = null;
		} catch (Exception e) {
			ErrorLogger.logException(e, new StringBuilder("Exception in sendCallBackResponse() : "), tag);

		}
	}

	//--------------------------------------Background task for syncing stored feedback----------------------------------------------------------------
	public final class PassiveDataSyncTask extends CoroutineTask<String, Void, String> {

		/**
		 * Context handed to the store, helper and API client; onPostExecute uses the outer
		 * FeedbackSender's context instead.
		 */
		public Context context;

		public PassiveDataSyncTask(Context context) {
			this.context = context;
		}

		/**
		 * Returns the message of whichever sync ran; onPostExecute treats only "Success" as
		 * success.
		 */
		@Override
		public final String doInBackground(String... params) {

			String result = "Success";
			try {
				// Registered devices sync the RCP feedback list; all others sync the plain
				// FeedBack list.
				if (SdkAppHelper.getInstance(context).isDeviceRegistered()) {
					// requireNonNull throws if no QuadaRenHelper is available. The instance
					// itself is not used.
					Objects.requireNonNull(QuadaRenHelper.getInstance(context));
					result = syncRcpFeedbackData(context);
				} else {
					Objects.requireNonNull(QuadaRenHelper.getInstance(context));
					result = syncFeedbackData(context);
				}
			} catch (Exception ex) {
				ErrorLogger.logException(ex, new StringBuilder("PassiveDataSyncTask doInBackground() Exception: "), tag);
			}

			return result;
		}

		//uploads each stored feedback entry and deletes the ones the server accepted
		public final String syncFeedbackData(Context context) {
			// Stays "Success" only if every entry is accepted. One failed upload sets the error
			// text, but the loop still tries the rest, and failed entries stay stored for a later
			// sync.
			String result = "Success";
			try {
				ArrayList<FeedBack> feedbackList = (ArrayList<FeedBack>) FeedbackStore.obtain(context).getFeedBackDataList2();
				if (!feedbackList.isEmpty()) {
					for (FeedBack feedBackObj : feedbackList) {
						String feedbackStr = new Gson().toJson(feedBackObj);
						AppSettings.getInstance(context);
						// The URL is rebuilt for each entry from the current server base URL.
						String url = SdkAppHelper.getInstance(context).getServerBaseUrl() + "/rest/NVConsumer/createFeedback";
						String feedbackSyncResponseMessage = ServerApiClient.getInstance(context).syncFeedbackData(url, feedbackStr);
						// Acceptance is a case-insensitive substring test on the reply.
						// {"Result":"SUCCESS"} lower-cases to {"result":"success"} and passes.
						// {"result":"success","id":5} fails, because the pattern needs the closing
						// brace right after the value. An empty or null reply also counts as a
						// failure.
						if (!TextUtils.isEmpty(feedbackSyncResponseMessage) &&
								feedbackSyncResponseMessage.toLowerCase().contains("{\"result\":\"success\"}".toLowerCase())) {
							FeedbackStore.obtain(context).deleteSyncedFeedBack(feedBackObj.getFeedBackId());
						} else {
							result = "There is some problem in uploading data";
						}
					}
				} else {
					// An empty store yields this text, which onPostExecute reports with status
					// Failure.
					result = "No data to upload";
				}
			} catch (Exception ex) {
				ErrorLogger.logException(ex, new StringBuilder("Exception in syncFeedbackDataForEcare() : "), tag);
				// An exception ends the loop: entries deleted so far stay deleted, and the rest
				// are left for the next sync.
				result = "There is some problem in uploading data";
			}
			return result;
		}

		//uploads each stored rcp feedback entry and deletes the ones the server accepted
		public final String syncRcpFeedbackData(Context context) {
			// Same flow as syncFeedbackData, but over RcpFeedback entries, whose ids are strings.
			String result = "Success";
			try {
				ArrayList<RcpFeedback> rcpFeedbackList = (ArrayList<RcpFeedback>) FeedbackStore.obtain(context).getRcpFeedBackDataList2();
				if (!rcpFeedbackList.isEmpty()) {
					for (RcpFeedback rcpFeedbackObj : rcpFeedbackList) {
						String feedbackStr = new Gson().toJson(rcpFeedbackObj);
						AppSettings.getInstance(context);
						String url = SdkAppHelper.getInstance(context).getServerBaseUrl() + "/rest/NVConsumer/createFeedback";
						String feedbackSyncResponseMessage = ServerApiClient.getInstance(context).syncFeedbackData(url, feedbackStr);
						if (!TextUtils.isEmpty(feedbackSyncResponseMessage) &&
								feedbackSyncResponseMessage.toLowerCase().contains("{\"result\":\"success\"}".toLowerCase())) {
							// Integer.parseInt throws on a non-numeric id such as "a1". The outer
							// catch then ends the loop, so that entry, already uploaded, stays
							// stored and later entries are not tried.
							FeedbackStore.obtain(context).deleteSyncedFeedBack(Integer.parseInt(rcpFeedbackObj.getFeedbackId()));
						} else {
							result = "There is some problem in uploading data";
						}
					}
				} else {
					result = "No data to upload";
				}
			} catch (Exception ex) {
				ErrorLogger.logException(ex, new StringBuilder("Exception in syncRcpFeedbackDataForEcare() : "), tag);
				result = "There is some problem in uploading data";
			}
			return result;
		}

		/**
		 * Maps the sync result to a callback. "Success" in any case becomes status Success. Any
		 * other non-empty text becomes status Failure with that text as the reason. An empty
		 * result sends nothing and only clears pendingTask.
		 */
		@Override
		public final void onPostExecute(String result) {
			try {
				if (!TextUtils.isEmpty(result)) {
					if ("Success".equalsIgnoreCase(result)) {
						Objects.requireNonNull(QuadaRenHelper.getInstance(context));
						// Goes through getInstance with the outer instance's context, which is
						// ignored when an instance already exists.
						FeedbackSender.getInstance(FeedbackSender.this.context).sendCallbackResponse("Success", result);
					} else {
						Objects.requireNonNull(QuadaRenHelper.getInstance(context));
						FeedbackSender.getInstance(FeedbackSender.this.context).sendCallbackResponse("Failure", result);
					}
				} else {
					Objects.requireNonNull(QuadaRenHelper.getInstance(context));
					FeedbackSender.getInstance(FeedbackSender.this.context).sendCallbackResponse(null, "");
				}
				Objects.requireNonNull(QuadaRenHelper.getInstance(context));
			} catch (Exception ex) {
				ErrorLogger.logException(ex, new StringBuilder("Exception: onPostExecute() : "), tag);
			}
		}
	}
}
