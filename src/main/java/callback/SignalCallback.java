package callback;

import com.welvador.nvcore.bean.SdkSignalParameters;

/**
 * Receives signal parameters from the listener used below Android 7.
 */
public interface SignalCallback {
    void onSignalStrengthsChanged(SdkSignalParameters sdkSignalParameters);
}
