/*
 * Measures how long the device goes without a network and passes each reconnection to the owning
 * NetworkInfoCollector. onLost stamps owner.lastCaptureTime and logs whatever network is active
 * afterwards. onAvailable computes the gap since that stamp and drops any gap over one minute. It
 * then calls resetNetworkCallBackData while the static NetworkInfoCollector.callbackActive flag is
 * set, and setNetworkConnectionChangeStatus otherwise. Both callbacks first point
 * SdkLogger.appContext at the owner's application context. The owner's lastCaptureTime is the only
 * state the two callbacks share, and a loss must be stamped before a gap can be computed.
 */
package app.network.info;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;

import com.welvador.expose.Config;

import app.device.SdkLogger;
import speedtest.ErrorLogger;

public final class NetworkTransitionCallback extends ConnectivityManager.NetworkCallback {

    /**
     * This is queried at callback time, so the NetworkInfo handed on reflects the state when the
     * callback runs, not when the callback was registered.
     */
    public final ConnectivityManager connectivityManager;
    public NetworkTransitionCallback(NetworkInfoCollector owner, ConnectivityManager connectivityManager) {
        this.owner   = owner;
        this.connectivityManager = connectivityManager;
    }
    /**
     * The owner supplies the context, the log tag and the lastCaptureTime stamp that onLost writes
     * and onAvailable reads.
     */
    public final NetworkInfoCollector owner;

    @Override
    public final void onAvailable(Network network) {
        try {
            Context contextQ = owner.context;
            try {
                Config config = SdkLogger.config;
                if (contextQ != null) {
                    // The application context, not the owner's context itself, is stored for
                    // logging.
                    SdkLogger.appContext = contextQ.getApplicationContext();
                }
            } catch (Exception e) {
                SdkLogger.logError("b", "Exception in setContextInLogging  "+e.getMessage());
            }
            SdkLogger.logDebug(owner.tag, "registerNetworkCallback, onAvailable, Thread Name : " + Thread.currentThread().getName() + ", Thread ID : " + Thread.currentThread().getId());
            // This is captured once, so the same value goes to setNetworkConnectionChangeStatus
            // whatever time the later steps take.
            long callbackTimeAvail = System.currentTimeMillis();
            Long networkTransitionGap = null;
            // A gap is measured only when no callback cycle is active and a loss has been stamped,
            // so the first availability after registration yields null. Example: onLost at 10,000
            // ms and onAvailable at 25,000 ms give a gap of 15,000 ms.
            if (!NetworkInfoCollector.callbackActive && owner.lastCaptureTime > 0) {
                networkTransitionGap = System.currentTimeMillis() - owner.lastCaptureTime;
            }
            // Gaps above 60,000 ms are dropped. Example: onLost at 10,000 ms and onAvailable at
            // 80,000 ms give 70,000 ms, which becomes null.
            if(networkTransitionGap != null && networkTransitionGap > (1000 * 60) /*1 minute, 60000 ms*/){
                networkTransitionGap = null;
            }
            SdkLogger.logDebug(owner.tag, "registerNetworkCallback, onAvailable, Network is connected, Transition Gap is : " + networkTransitionGap+"\n onLost calling time : "+owner.lastCaptureTime);
            // This may be null when no network is active yet. It is passed to the owner unchanged.
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            try {
                // While callbackActive is set, the gap and callback time are not passed on; only
                // the network data is reset.
                if (NetworkInfoCollector.callbackActive) {
                    owner.resetNetworkCallBackData(networkInfo, network, connectivityManager);
                } else {
                    owner.setNetworkConnectionChangeStatus(networkInfo, network, connectivityManager, networkTransitionGap, callbackTimeAvail);
                }
            } catch (Exception e) {
                // Owner failures are caught here so they are logged with their own message and do
                // not reach the outer handler.
                SdkLogger.logError(owner.tag, "Exception in initializeNetworkSwitchCallBack : " + e.getMessage());
            }
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception in registerNetworkCallback onAvailable : "), owner.tag);
        }
    }

    @Override
    public final void onLost(Network network) {
        try {
            Context contextQ = owner.context;
            try {
                Config config = SdkLogger.config;
                if (contextQ != null) {
                    SdkLogger.appContext = contextQ.getApplicationContext();
                }
            } catch (Exception e) {
                SdkLogger.logError("b", "Exception in setContextInLogging  "+e.getMessage());
            }
            SdkLogger.logDebug(owner.tag, "registerNetworkCallback, onLost, Thread Name : " + Thread.currentThread().getName() + ", Thread ID : " + Thread.currentThread().getId());
            // The stamp is written before any other lookup, so a later exception in this callback
            // still leaves the loss time recorded for onAvailable.
            owner.lastCaptureTime = System.currentTimeMillis();
            SdkLogger.logDebug(owner.tag, "registerNetworkCallback, onLost, Network is not connected");
            // After a loss, the active network may be a different one or none at all, which is why
            // both branches below are logged.
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if(networkInfo != null) {
                String apn = networkInfo.getExtraInfo();
                SdkLogger.logInfo(owner.tag, "registerNetworkCallback, onLost, Network APN is : " + apn + "\n NetworkInfo is : "+networkInfo.toString());
            }else {
                SdkLogger.logDebug(owner.tag, "registerNetworkCallback, onLost, networkInfo is not initialized");
            }
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception in registerNetworkCallback onLost : "), owner.tag);
        }
    }
}
