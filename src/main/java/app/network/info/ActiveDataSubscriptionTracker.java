/*
 * Tracks which SIM subscription currently carries mobile data and records each change in the
 * shared DualSimChecker. getInstance builds one tracker and keeps it in the static field.
 * registerActiveDataSubscription attaches the inner listener to TelephonyManager, but only when
 * NetworkStateManager reports Android 10 or later. The listener is an inner class, so its
 * callbacks read the outer tracker's context and tag. Registration must happen before any change
 * can be reported, and calling it again passes the same listener object to listen().
 */
package app.network.info;

import android.content.Context;
import android.os.Build;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import app.device.NetworkStateManager;
import app.device.SdkLogger;
import sim.DualSimChecker;
import speedtest.ErrorLogger;

public final class ActiveDataSubscriptionTracker {
    public Context context;
    public String tag;
    /**
     * Set once by getInstance and never cleared, so every later caller shares this object and its
     * context.
     */
    public static ActiveDataSubscriptionTracker instance;
    public TelephonyManager telephonyManager;
    public DataSubscriptionListener listener;

    /**
     * The first arguments are kept for the singleton's lifetime.
     */
    public static ActiveDataSubscriptionTracker getInstance(Context context) {
        if (instance == null) {
            instance = new ActiveDataSubscriptionTracker(context);
        }
        return instance;
    }

    public ActiveDataSubscriptionTracker(Context context){
        this.context = context;
        // The simple class name serves as the log tag for both the tracker and its listener.
        this.tag = this.getClass().getSimpleName();
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    public final void registerActiveDataSubscription() {
        try {
            // The listener is created only on the first call, so repeated registration hands
            // TelephonyManager the same object rather than a second one.
            if(listener == null) {
                listener = new DataSubscriptionListener();
            }
            if (NetworkStateManager.getInstance(context).isAndroid10OrLater()) {
                telephonyManager.listen(listener, PhoneStateListener.LISTEN_ACTIVE_DATA_SUBSCRIPTION_ID_CHANGE);
            }
        }catch (Exception e){
            // A failure here is logged and swallowed, which leaves the tracker silently without
            // callbacks.
            ErrorLogger.logException(e, new StringBuilder("Exception in registerActiveDataSubscription() : "), tag);
        }
    }

    public final class DataSubscriptionListener extends PhoneStateListener {

        @Override
        public final void onActiveDataSubscriptionIdChanged(int subId) {
            // The superclass call runs before the try, so anything it throws is not caught by the
            // handler below.
            super.onActiveDataSubscriptionIdChanged(subId);
            try {
                SdkLogger.logDebug(tag, "onActiveDataSubscriptionIdChanged, Active Data Subscription ID is : " + subId);
                // initializes the shared NetworkStateManager instance
                NetworkStateManager.getInstance(context);
                // From Android 10 on the IDs are stored. The initial data sub ID is
                // written only while it still reads -1, so it keeps the first ID seen. slotIndex
                // holds that sub ID, not a slot.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    DualSimChecker.getInstance(context).setActiveDataSubId(subId);
                    Integer slotIndex = DualSimChecker.getInstance(context).getInitialDataSubId();
                    if(slotIndex != null && slotIndex == -1){
                        DualSimChecker.getInstance(context).setInitialDataSubId(subId);
                    }
                }
                // The change time is stamped on every callback, including on versions below Q
                // where the IDs themselves are not stored.
                DualSimChecker.getInstance(context).setDataSubIdChangeTime(System.currentTimeMillis());
            }catch (Exception e){
                ErrorLogger.logException(e, new StringBuilder("Exception in onActiveDataSubscriptionIdChanged() : "), tag);
            }
        }
    }
}
