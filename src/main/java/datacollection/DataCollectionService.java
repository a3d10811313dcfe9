/*
 * Runs as a bound, sticky Android service that hands clients an AIDL stub. Through the stub a
 * client registers a callback, asks for stored feedback to be uploaded, and has test results,
 * status codes and per-second speed values relayed back through that callback. The callback field
 * set by registerCallback is shared by all the relay methods. Relay calls made before any
 * registration hit a null callback, and the exception is logged. Uploads go through
 * FeedbackSender, which checks connectivity, copies the device and profile ids into local
 * preferences and starts a sync task unless one is still active. Delivering a final test result
 * also calls stopSelf.
 */
package datacollection;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.welvador.callback.SdkActiveLogging;
import com.welvador.feedback.holder.CallbackResponseMessage;
import com.welvador.passivesdk.preferences.PassivePreferences;

import aidl.AidlCallbacks;
import aidl.IRegisterCallback;
import app.analytics.QuadaRenHelper;
import app.feedback.FeedbackSender;
import app.feedback.PreferenceHelper;
import app.network.SdkNetworkHelper;
import app.notify.StartTestNotifier;
import asynctask.CoroutineTask;
import feedback.FeedbackStore;

public final class DataCollectionService extends Service {
   public static final String TAG = DataCollectionService.class.getSimpleName();

   /**
    * Set in both onCreate and onStartCommand, so it is available before the first bind or start is
    * handled.
    */
   public Context context;
   /**
    * Null until a client calls registerCallback; each relay method reads it when it is called, not
    * at bind time.
    */
   public AidlCallbacks callback;
   /**
    * Built once in onCreate and returned by onBind; if building it throws, onBind returns null.
    */
   public IRegisterCallback.RegisterCallbackStub binder;

   @Override
   public final void onCreate() {
      super.onCreate();
      SdkActiveLogging.i(TAG, "DataCollectionService is started");
      try {
         context = getApplicationContext();
         // Each stub method only delegates to a private method of the service, so the behaviour
         // lives there.
         binder = new IRegisterCallback.RegisterCallbackStub() {
            @Override
            public final void uploadFeedbackData() throws RemoteException {
               prepareDataToSyncOnTheServer();
            }

            @Override
            public final void sendActiveTestResult(String Event, String message, String AdditionalComments) throws RemoteException {
               sendCallBackResponse(Event, message, AdditionalComments);
            }

            @Override
            public final void registerCallback(AidlCallbacks callbacks) throws RemoteException {
               // A new registration replaces any earlier callback, so only the most recently
               // registered client receives results.
               DataCollectionService.this.callback = callbacks;
            }

            @Override
            public final void sendStatus(String string, int Code) throws RemoteException {
               sendStausToParentApp(string, Code);
            }

            @Override
            public final void sendSpeedValue(String string) throws RemoteException {
               sendPerSecondValue(string);
            }
         };
      } catch (Exception e) {
         SdkActiveLogging.e(TAG, "Exception: onCreate() : " + e.getMessage());
      }
   }

   @Override
   public final int onStartCommand(Intent intent, int flags, int startId) {
      try {
         context = getApplicationContext();
      } catch (Exception e) {
         SdkActiveLogging.e(TAG, "Exception: onStartCommand() : " + e.getMessage());
      }
      // START_STICKY asks the system to recreate the service after it is killed.
      return START_STICKY;
   }

   @Override
   public final IBinder onBind(Intent intent) {
      return binder;
   }

   @Override
   public final void onTaskRemoved(Intent rootIntent) {
      super.onTaskRemoved(rootIntent);
      try {
         stopForeground(true);
         StartTestNotifier.getInstance(context).clearNotification();
         stopSelf();
      } catch (Exception e) {
         SdkActiveLogging.e(TAG, "Exception: onTaskRemoved() : " + e.getMessage());
      }
   }

   @Override
   public final void onDestroy() {
      super.onDestroy();
      try {
         SdkActiveLogging.i(TAG, "Service destroying");
         stopForeground(true);
         StartTestNotifier.getInstance(context).clearNotification();
      } catch (Exception e) {
         SdkActiveLogging.e(TAG, "Exception: onDestroy() : " + e.getMessage());
      }
   }

   /**
    * Ends in one of four outcomes: no network sends Failure "Network not available"; no device id
    * sends Success without uploading; an active upload sends Failure asking to wait; otherwise a
    * new sync task starts.
    */
   private void prepareDataToSyncOnTheServer() {
      FeedbackSender sender = FeedbackSender.getInstance(context);
      // Passing our callback on lets responses sent through the sender reach the same client that
      // asked for the upload.
      sender.callback = callback;
      SdkActiveLogging.i(sender.tag, "Preparing data to sync on the server");
      PreferenceHelper.getInstance(sender.context).preferences.getString("KEY_FEEDBACK_DATA_ID", null);
      if (SdkNetworkHelper.getInstance(sender.context).isNetworkConnected()) {
         String remoteDeviceId = PassivePreferences.getInstance(sender.context).getDeviceId(sender.context);
         SdkActiveLogging.d(sender.tag, "Device id from remote preference : " + remoteDeviceId);
         SdkActiveLogging.d(sender.tag, "Device id from local preference : "
               + PreferenceHelper.getInstance(sender.context).getDeviceId());
         // A non-empty remote device id overwrites the local one; an empty remote id keeps
         // whatever id is already stored.
         if (!TextUtils.isEmpty(remoteDeviceId)) {
            SharedPreferences.Editor editor = PreferenceHelper.getInstance(sender.context).preferences.edit();
            editor.putString("KEY_DEVICE_ID", remoteDeviceId);
            editor.apply();
         }
         String profileId = PassivePreferences.getInstance(sender.context).getProfileId();
         if (!TextUtils.isEmpty(profileId)) {
            SharedPreferences.Editor editor = PreferenceHelper.getInstance(sender.context).preferences.edit();
            editor.putString("KEY_PROFILE_ID", profileId);
            editor.apply();
         }
         // This reads the local id after the possible overwrite above, so a device with no id
         // anywhere skips the upload and reports Success.
         if (!TextUtils.isEmpty(PreferenceHelper.getInstance(sender.context).getDeviceId())) {
            FeedbackStore.obtain(sender.context).updateDeviceIdIfNull2(
                  PreferenceHelper.getInstance(sender.context).getDeviceId(),
                  PreferenceHelper.getInstance(sender.context).preferences.getString("KEY_PROFILE_ID", null));
            Context senderContext = sender.context;
            // only one upload task may run at a time
            synchronized (sender) {
               try {
                  // The static pendingTask is the one checked; a second request while it is active
                  // fails at once with a wait message instead of queuing.
                  CoroutineTask runningTask = FeedbackSender.pendingTask;
                  if (runningTask != null && runningTask.isActive()) {
                     QuadaRenHelper.getInstance(senderContext);
                     FeedbackSender.getInstance(senderContext).sendCallbackResponse("Failure", "Please wait, as previous process is still in progress");
                  } else {
                     FeedbackSender.PassiveDataSyncTask uploadTask = sender.new PassiveDataSyncTask(senderContext);
                     // Recording the task before starting it, inside the lock, makes a concurrent
                     // request see it as active.
                     FeedbackSender.pendingTask = uploadTask;
                     uploadTask.executeSerially(new String[0]);
                  }
               } catch (Exception e) {
                  SdkActiveLogging.e(sender.tag, "fetchDataFromDbAndUpload() Exception: " + e.getMessage());
               }
            }
         } else {
            QuadaRenHelper.getInstance(sender.context);
            FeedbackSender.getInstance(sender.context).sendCallbackResponse("Success", "Success");
         }
      } else {
         QuadaRenHelper.getInstance(sender.context);
         FeedbackSender.getInstance(sender.context).sendCallbackResponse("Failure", "Network not available");
      }
   }

   /**
    * An empty reason sends nothing but still stops the service. If no callback is registered, the
    * call throws, the exception is logged and the service still stops.
    */
   private void sendCallBackResponse(String status, String reason, String exception) {
      SdkActiveLogging.d("checkCallBack", "inside getActiveTestResult 1");
      try {
         SdkActiveLogging.d("checkCallBack", "inside getResult 1");
         if (!TextUtils.isEmpty(reason)) {
            // The status, reason and exception text are serialised to JSON with Gson and sent as
            // one string through onResult.
            CallbackResponseMessage callbackResponseMessage = new CallbackResponseMessage();
            callbackResponseMessage.setStatus(status);
            callbackResponseMessage.setReason(reason);
            callbackResponseMessage.setException(exception);
            Gson gson = new Gson();
            String messageLog = gson.toJson(callbackResponseMessage);
            SdkActiveLogging.d("checkCallBack", "sendCallBackResponse, Callback response message : " + messageLog);
            callback.onResult(messageLog);
         }
      } catch (Exception e) {
         SdkActiveLogging.e(TAG, "Exception in sendCallBackResponse() : " + e.getMessage());
      } finally {
         // stopSelf runs after every result; Android only destroys the service once no client is
         // still bound.
         stopSelf();
      }
   }

   /**
    * An empty speed value is dropped; unlike a final result, a failure here is only logged and the
    * service keeps running.
    */
   private void sendPerSecondValue(String currentSpeed) {
      try {
         SdkActiveLogging.d("checkCallBack", "inside sendPerSecondValue 1");
         if (!TextUtils.isEmpty(currentSpeed)) {
            SdkActiveLogging.d("checkCallBack", "sendCallBackResponse, Callback response message : " + currentSpeed);
            callback.onResultPerSecond(currentSpeed);
         }
      } catch (Exception e) {
         SdkActiveLogging.e(TAG, "Exception in sendCallBackResponse() : " + e.getMessage());
      }
   }

   /**
    * Forwards the status text and code as they are, with no empty check; with no callback
    * registered, the exception is logged and nothing is sent.
    */
   private void sendStausToParentApp(String string, int Code) {
      SdkActiveLogging.d("checkCallBack", "inside sendStausToParentApp");
      try {
         callback.onSpeedTestStatus(string, Code);
      } catch (Exception e) {
         SdkActiveLogging.e(TAG, "Exception in sendStausToParentApp() : " + e.getMessage());
      }
   }


}
