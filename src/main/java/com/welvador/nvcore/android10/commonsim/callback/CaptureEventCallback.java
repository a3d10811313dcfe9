package com.welvador.nvcore.android10.commonsim.callback;

import com.welvador.nvcore.bean.SdkSignalParameters;

/**
 * Told when a captured RSRP crosses the configured bad-signal threshold.
 */
public interface CaptureEventCallback {
    void onSignalRsrpThresholdChanged(String networkType, SdkSignalParameters sdkSignalParameters);
}
