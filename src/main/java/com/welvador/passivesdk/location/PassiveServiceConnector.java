package com.welvador.passivesdk.location;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.welvador.link.quadaren.service.PassiveService;
import com.welvador.passivesdk.service.SdkLogger;

/**
 * Holds the bound PassiveService; getService() returns null until the connection completes and
 * again after a disconnect.
 */
public class PassiveServiceConnector {

    private String tag = "a";
    private static PassiveServiceConnector instance;


    private boolean bound;
    private PassiveService service;

    public PassiveService getService() {
        return service;
    }

    /**
     * Created lazily on first call; all callers share one binding state.
     */
    public static PassiveServiceConnector getInstance() {
        if (instance == null) {
            instance = new PassiveServiceConnector();
        }
        return instance;
    }


    private final ServiceConnection connection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            PassiveService.LocalBinder binder = (PassiveService.LocalBinder) service;
            PassiveServiceConnector.this.service = binder.getService();
            bound = true;
            try {
                // Location updates start as soon as the binding is established; any failure is
                // only logged, so the callback itself never throws.
                PassiveServiceConnector.getInstance().getService().startLocationUpdates();
            } catch (Exception e) {
                SdkLogger.error(tag, "Exception in onServiceConnected() : " + e);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            service = null;
        }
    };

    /**
     * Binding through the application context ties the connection to the process, not the caller;
     * BIND_AUTO_CREATE starts the service if it isn't running.
     */
    public void bind(Context context) {
        Intent intent = new Intent(context, PassiveService.class);
        intent.setPackage("com.welvador.passivesdk");
        bound = context.getApplicationContext().bindService(
                intent, connection, Context.BIND_AUTO_CREATE);
    }

    public void unbind(Context context) {
        // unbindService throws on a connection that isn't bound, so the flag guards the call.
        if (bound) {
            context.getApplicationContext().unbindService(connection);
            bound = false;
        }
    }


}
