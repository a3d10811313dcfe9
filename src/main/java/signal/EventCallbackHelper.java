package signal;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.welvador.nvcore.android10.commonsim.callback.CaptureEventCallback;
import com.welvador.nvcore.bean.SdkSignalParameters;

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
    private final TelephonyManager telephonyManager;
    private SdkSignalParameters signalParameters;

    private EventCallbackHelper(Context context) {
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

    @Override
    public void onSignalStrengthsChanged(SignalStrength signalStrength) {
        SdkSignalParameters parameters = new SdkSignalParameters();
        int asu = signalStrength.getGsmSignalStrength();
        if (asu >= 0 && asu <= 31) {
            parameters.setRxLevel(-113 + 2 * asu);
        }
        int bitErrorRate = signalStrength.getGsmBitErrorRate();
        if (bitErrorRate >= 0 && bitErrorRate <= 7) {
            parameters.setRxquality(bitErrorRate);
        }
        if (signalStrength.getCdmaEcio() < 0) {
            parameters.setEcIo(signalStrength.getCdmaEcio() / 10);
        }
        signalParameters = parameters;
        if (signalCallback != null) {
            signalCallback.onSignalStrengthsChanged(parameters);
        }
    }
}
