/*
 * Connects the app to DataCollectionService through one shared instance and relays the service's
 * results to a DataCollectionCallBack that the app supplies. doBindService stores the callback and
 * binds once. When the connection arrives, DataCollectionServiceConnection gets an
 * IRegisterCallback and registers iCallBackAidlInterface with it. The service then calls that
 * interface, whose four methods pass each event on to the stored callback. The connection object,
 * the IRegisterCallback handle and the callback are shared fields, so a later doBindService swaps
 * the receiver without binding again, and a new bind can only happen after doUnbindService.
 */
package com.welvador.callback;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import aidl.AidlCallbacks;
import aidl.IRegisterCallback;

import datacollection.DataCollectionService;
import speedtest.ErrorLogger;

public class CommonServiceBinder
{
    private String TAG = CommonServiceBinder.class.getSimpleName();
    private Context mContext;
    private boolean mIsBound = false;
    private DataCollectionServiceConnection dataCollectionServiceConnection;

    private IRegisterCallback iRegisterCallback;
    private DataCollectionCallBack dataCollectionCallBack;

    /**
     * Created lazily by getInstance and kept for the life of the process; the context given on the
     * first call decides mContext.
     */
    private static CommonServiceBinder instance = null;

    private CommonServiceBinder(Context pContext)
    {
        // Only the application context is kept, so this long-lived instance holds no activity or
        // service context.
        mContext = pContext.getApplicationContext();
    }

    /**
     * Later calls ignore pContext and return the existing instance.
     */
    public static CommonServiceBinder getInstance(Context pContext)
    {
        if(instance == null){
            instance = new CommonServiceBinder(pContext);
        }
        return instance;
    }

    /**
     * Every call replaces the stored callback, so events go to the most recent caller. Binding
     * happens only while no connection object exists; after that, onServiceConnected does the
     * registration.
     */
    public void doBindService(Context context, DataCollectionCallBack dataCollectionCallBack) {
        try {
            SdkActiveLogging.i(TAG,"Going to bind service");
            this.dataCollectionCallBack = dataCollectionCallBack;

            // Prevents a second bind. The field is cleared only by doUnbindService.
            if(dataCollectionServiceConnection == null)
            {
                SdkActiveLogging.i(TAG,"Binding service");
                dataCollectionServiceConnection = new DataCollectionServiceConnection();
                Intent intent = new Intent(mContext, DataCollectionService.class);
                mContext.bindService(intent, dataCollectionServiceConnection, Context.BIND_AUTO_CREATE);
            }

            // If an earlier call already connected the service, onServiceConnected will not fire
            // again, so the forwarding interface is registered here directly with the existing
            // handle.
            if(iRegisterCallback != null && iCallBackAidlInterface !=null)
            {
                iRegisterCallback.registerCallback(iCallBackAidlInterface);
                setRegisterCallback(iRegisterCallback);
                setCallBackAidlInterface(iCallBackAidlInterface);
            }

        } catch (RemoteException e) {
            SdkActiveLogging.e(TAG,"Exception: onPostExecute() :"+e.getMessage());
        }
    }


    public void doUnbindService() {

        try {
            SdkActiveLogging.i(TAG,"Unbinding service");

            // Releases the binding whether or not the service is currently connected, and clears
            // the connection field.
            if (dataCollectionServiceConnection != null) {
                mIsBound = false;
                mContext.unbindService(dataCollectionServiceConnection);
                dataCollectionServiceConnection = null;
            }

        }catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception in doUnbindService : "), TAG);
        }
    }

    /**
     * Receives connect and disconnect events from the system; mIsBound follows these events.
     */
    public class DataCollectionServiceConnection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            try {
                SdkActiveLogging.i(TAG,"Service is connected now");
                mIsBound = true;
                // Use the local interface when bound in-process, otherwise wrap the binder in a proxy
                if (service == null) {
                    iRegisterCallback = null;
                } else {
                    IInterface localInterface = service.queryLocalInterface("com.welvador.aidl.IRegisterCallback");
                    iRegisterCallback = localInterface instanceof IRegisterCallback
                            ? (IRegisterCallback) localInterface
                            : new IRegisterCallback.Stub.Proxy(service);
                }
                // Registering gives the service the forwarding interface it calls with results;
                // any failure here, including a RemoteException, is caught and logged instead of
                // reaching the system callback.
                iRegisterCallback.registerCallback(iCallBackAidlInterface);
                setRegisterCallback(iRegisterCallback);
                setCallBackAidlInterface(iCallBackAidlInterface);
            }
            catch (Exception e) {
                ErrorLogger.logException(e, new StringBuilder("Exception in onServiceConnected() :"), TAG);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            // Only the flag changes; the connection object and the IRegisterCallback handle stay
            // set, so a following doBindService does not bind again.
            mIsBound = false;
        }
    }


    /**
     * Passes each service callback on to dataCollectionCallBack. Exceptions thrown by the app's
     * callback, including when none has been set, are caught and logged, so they do not travel
     * back to the caller of the binder method.
     */
    public AidlCallbacks.CallBackAidlInterface iCallBackAidlInterface = new AidlCallbacks.CallBackAidlInterface(){
        @Override
        public void onResult(String s) throws RemoteException {
            try{
                dataCollectionCallBack.onResult(s);
            }
            catch (Exception e) {
                ErrorLogger.logException(e, new StringBuilder("Exception in getActiveTestValue() :"), TAG);
            }
        }

        @Override
        public void onSpeedTestStatus(String s, int status) throws RemoteException
        {
            try {
                dataCollectionCallBack.onSpeedTestStatus(s,status);
            }
            catch (Exception e) {
                ErrorLogger.logException(e, new StringBuilder("Exception in onSpeedTestStatus() :"), TAG);
            }
        }

        @Override
        public void onResponse(String s) throws RemoteException {
            try {
                dataCollectionCallBack.onResponse(s);
            }
            catch (Exception e) {
                ErrorLogger.logException(e, new StringBuilder("Exception in onResponseCallBack() :"), TAG);
            }
        }

        @Override
        public void onResultPerSecond(String s) throws RemoteException
        {
            try {
                dataCollectionCallBack.onResultPerSecond(s);
            }
            catch (Exception e) {
                ErrorLogger.logException(e, new StringBuilder("Exception in getActiveTestValue() :"), TAG);
            }
        }
    };

    public DataCollectionCallBack getDataCollectionCallBack(){
        return dataCollectionCallBack;
    }

    public AidlCallbacks.CallBackAidlInterface getCallBackAidlInterface(){
        return iCallBackAidlInterface;
    }

    public IRegisterCallback getRegisterCallback()
    {
        return  iRegisterCallback;
    }

    public void setDataCollectionCallBack(DataCollectionCallBack dataCollectionCallBack)
    {
        this.dataCollectionCallBack = dataCollectionCallBack;
    }

    /**
     * The new interface reaches the service only when the next doBindService or connection
     * registers it.
     */
    public void setCallBackAidlInterface(AidlCallbacks.CallBackAidlInterface iCallBackAidlInterface)
    {
        this.iCallBackAidlInterface = iCallBackAidlInterface;
    }

    public void setRegisterCallback(IRegisterCallback iRegisterCallback)
    {
        this.iRegisterCallback = iRegisterCallback;
    }
}
