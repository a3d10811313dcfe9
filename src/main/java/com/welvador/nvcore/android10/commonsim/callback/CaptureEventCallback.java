package com.welvador.nvcore.android10.commonsim.callback;

import com.welvador.nvcore.bean.SdkSignalParameters;

/**
 * Told of capture events: a captured RSRP crossing the configured bad-signal threshold, and a
 * capture made when the screen turned on.
 */
public interface CaptureEventCallback {
    void onSignalRsrpThresholdChanged(String networkType, SdkSignalParameters sdkSignalParameters);

    void onScreenOnCapturedEventReceived();
}
