package com.welvador.nvcore.android10.commonsim.model;

import com.welvador.nvcore.bean.SdkSignalParameters;

/**
 * Receives the merged parameters of both SIMs from SimSignalManager, and the data SIM's signal
 * parameters once they have been requested.
 */
public interface DataCollectionCallBack {
    void onCommonParameters(CommonParameters commonParameters);

    void onSignalParameters(SdkSignalParameters sdkSignalParameters);
}
