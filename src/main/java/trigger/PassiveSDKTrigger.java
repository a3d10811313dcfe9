package trigger;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;

import com.welvador.passivesdk.receiver.NetworkSwitchReceiver;
import com.welvador.passivesdk.receiver.PhoneStateReceiver;
import com.welvador.passivesdk.service.SdkLogger;

/**
 * Registers, on the application context, the SDK's call-state receiver (phone state changes) and
 * its network-switch receiver (connectivity changes) while PassiveService runs. Each is registered
 * once; the network-switch receiver is unregistered when the service's task is removed.
 */
public final class PassiveSDKTrigger {
    private static PassiveSDKTrigger instance;
    private final Context context;
    private PhoneStateReceiver phoneStateReceiver;
    private NetworkSwitchReceiver networkSwitchReceiver;

    private PassiveSDKTrigger(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized PassiveSDKTrigger getInstance(Context context) {
        if (instance == null) {
            instance = new PassiveSDKTrigger(context);
        }
        return instance;
    }

    public synchronized void listenCallingAndObserver() {
        try {
            if (phoneStateReceiver == null) {
                phoneStateReceiver = new PhoneStateReceiver();
                context.registerReceiver(phoneStateReceiver, new IntentFilter(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
            }
            if (networkSwitchReceiver == null) {
                networkSwitchReceiver = new NetworkSwitchReceiver();
                context.registerReceiver(networkSwitchReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            }
        } catch (Exception e) {
            SdkLogger.error("PassiveSDKTrigger", "listenCallingAndObserver() Exception: " + e.getMessage());
        }
    }

    public synchronized void unRegisterNetworkSwitcher() {
        if (networkSwitchReceiver != null) {
            context.unregisterReceiver(networkSwitchReceiver);
            networkSwitchReceiver = null;
        }
    }
}
