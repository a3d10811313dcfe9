package signal;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.welvador.nvcore.android10.commonsim.callback.CaptureEventCallback;
import com.welvador.nvcore.bean.SdkSignalParameters;

import app.network.SdkNetworkHelper;

import callback.SignalCallback;

/**
 * The signal listener below Android 7, where the per-SIM monitors do not run: it keeps the last
 * reading as SdkSignalParameters and hands each new one to the registered SignalCallback.
 */
public class EventCallbackHelper extends PhoneStateListener {
    private static final String TAG = "EventCallbackHelper";
    private static EventCallbackHelper instance;

    public SignalCallback signalCallback;
    public CaptureEventCallback eventCallback;
    private final Context context;
    private final TelephonyManager telephonyManager;
    private SdkSignalParameters signalParameters;

    private EventCallbackHelper(Context context) {
        this.context = context.getApplicationContext();
        telephonyManager = (TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
    }

    public static synchronized EventCallbackHelper getInstance(Context context) {
        if (instance == null) {
            instance = new EventCallbackHelper(context);
        }
        return instance;
    }

    public SdkSignalParameters getSignalParameters() {
        return signalParameters;
    }

    public void listenSignalStrengthData() {
        startListening();
    }

    public void listenSignalStrength() {
        startListening();
    }

    public void startListening() {
        try {
            telephonyManager.listen(this, LISTEN_SIGNAL_STRENGTHS);
        } catch (Exception e) {
            Log.w(TAG, "startListening() Exception : " + e.getMessage());
        }
    }

    /** The argument tells which caller starts listening; it is only logged. */
    public void startListening(int caller) {
        Log.d(TAG, "startListening from " + caller);
        startListening();
    }

    public void stopListening(int caller) {
        Log.d(TAG, "stopListening from " + caller);
        stopListener();
    }

    public void stopListener() {
        try {
            telephonyManager.listen(this, LISTEN_NONE);
        } catch (Exception e) {
            Log.w(TAG, "stopListener() Exception : " + e.getMessage());
        }
    }

    /** SignalCaptor parses the reading for the data network's radio type, as the first SIM's. */
    @Override
    public void onSignalStrengthsChanged(SignalStrength signalStrength) {
        SdkSignalParameters parameters = new SdkSignalParameters();
        String radioType = SdkNetworkHelper.getInstance(context).getGlobalNetworkType();
        if ("WiFi".equalsIgnoreCase(radioType)) {
            radioType = SdkNetworkHelper.getInstance(context).getNetworkTypeWhenConnectedToWifi();
        }
        SignalCaptor.getInstance(context).parseSignalData(eventCallback, parameters, signalStrength, 1, radioType,
                SignalStrengthConverter.getInstance(context).getSignalStrengthHolder(signalStrength));
        signalParameters = parameters;
        if (signalCallback != null) {
            signalCallback.onSignalStrengthsChanged(parameters);
        }
    }
}
