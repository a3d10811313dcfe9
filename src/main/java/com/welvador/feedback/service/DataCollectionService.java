/*
 * Bound Android service whose onCreate builds a DataCollectionInterface stub, which onBind hands
 * to clients. A client first registers a ResultCallback with setCallback. That one shared field is
 * then read by startCollection, which passes it to the DataCollectionManager singleton. It is also
 * read by the three send methods, which forward status, per-second data and final results to it.
 * getActiveTestResult packs its three strings into a CallbackResponseMessage, serializes it with
 * Gson and then stops the service. initializeSdk hands the application context to SdkInitializer.
 * Calls made before setCallback find the callback field null.
 */
package com.welvador.feedback.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.welvador.aidl.DataCollectionInterface;
import com.welvador.aidl.ResultCallback;
import com.welvador.callback.SdkActiveLogging;
import com.welvador.feedback.holder.CallbackResponseMessage;
import com.welvador.feedback.manager.DataCollectionManager;
import com.welvador.link.quadaren.SdkInitializer;

public class DataCollectionService extends Service {

    private static final String TAG = DataCollectionService.class.getSimpleName();
    /**
     * Shared by every binder method; setCallback sets or replaces it, and it stays null until
     * then.
     */
    private ResultCallback callback;
    /**
     * Built once in onCreate and returned to every client by onBind; it stays null if building it
     * throws.
     */
    private DataCollectionInterface.Stub binder;
    private Context context;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {

            // Only refreshes the context; the work itself arrives through binder calls, not
            // through start intents.
            context = getApplicationContext();


        } catch (Exception e) {
            SdkActiveLogging.e(TAG, "Exception: onStartCommand() : " + e.getMessage());
        }
        // START_STICKY asks the system to recreate the service if its process is killed.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Every client receives the same stub instance, so all of them share one callback field.
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        SdkActiveLogging.i(TAG, "DataCollectionService is started");
        try {
            context = getApplicationContext();
binder = new DataCollectionInterface.Stub() {
                @Override
                public void setCallback(ResultCallback callbackIn) throws RemoteException {
                    callback = callbackIn;
                }

                @Override
                public void startCollection() throws RemoteException {
                    // Hands over the callback stored at this moment, so setCallback must come
                    // first; a later setCallback does not reach the manager until startCollection
                    // runs again.
                    DataCollectionManager.getInstance(context).setCallback(callback);
                }

                @Override
                public void getActiveTestResult(String callbackResponse,String errorCode,String reason) throws RemoteException {
                    SdkActiveLogging.d("checkCallBack","inside getActiveTestResult 1");
                    try {
                        SdkActiveLogging.d("checkCallBack","inside getResult 1");
                        // An empty or null error code sends nothing, yet the finally block still
                        // stops the service.
                        if (!TextUtils.isEmpty(errorCode)) {
                                CallbackResponseMessage callbackResponseMessage = new CallbackResponseMessage();
                                callbackResponseMessage.setStatus(callbackResponse);
                                // The error code is stored through setReason and the reason text
                                // through setException.
                                callbackResponseMessage.setReason(errorCode);
                                callbackResponseMessage.setException(reason);
                                String messageData = new Gson().toJson(callbackResponseMessage);
                                SdkActiveLogging.d("checkCallBack", "sendCallBackResponse, Callback response message : " + messageData);
                                callback.onCallbackResponse(messageData);
                        }
                    } catch (Exception e) {
                        SdkActiveLogging.e(TAG,"Exception in sendCallBackResponse() : "+e.getMessage());
                    } finally {
                        // Runs even when the callback throws, so the service always stops.
                        stopSelf();
                    }
                }

                @Override
                public void sendPerSecondValue(String perSecondData) throws RemoteException {
                    try {
                        SdkActiveLogging.d("checkCallBack","inside sendPerSecondValue 1");
                        // Empty or null data is dropped without any callback.
                        if(!TextUtils.isEmpty(perSecondData)){
                            SdkActiveLogging.d("checkCallBack", "sendCallBackResponse, Callback response message : " + perSecondData);
                            callback.onPerSecondValue(perSecondData);
                        }

                    } catch (Exception e) {
                        SdkActiveLogging.e(TAG,"Exception in sendCallBackResponse() : "+e.getMessage());
                    }
                }

                @Override
                public void sendStatusToParentApp(String status, int status_code) throws RemoteException {
                    SdkActiveLogging.d("checkCallBack","inside sendStausToParentApp");
                    try{
                        // No filtering here: status and code reach the callback unchanged, and an
                        // exception from the call is only logged.
                        callback.onStatus(status, status_code);
                    }  catch (Exception e) {
                        SdkActiveLogging.e(TAG, "Exception in sendStausToParentApp() : " + e.getMessage());
                    }
                }

                @Override
                public void initializeSdk(String applicationID) throws RemoteException {
                    // Uses the application context captured in onCreate.
                    SdkInitializer.initialize(context);
                }
            };


        } catch (Exception e) {
            // Logged only; the service keeps running, and onBind then returns a null binder.
            SdkActiveLogging.e(TAG, "Exception: onCreate() : " + e.getMessage());
        }
    }




    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Only logs; the stored callback and binder are left as they are.
            SdkActiveLogging.i(TAG, "Service destroying");

        } catch (Exception e) {
            SdkActiveLogging.e(TAG, "Exception: onDestroy() : " + e.getMessage());
        }
    }
}
