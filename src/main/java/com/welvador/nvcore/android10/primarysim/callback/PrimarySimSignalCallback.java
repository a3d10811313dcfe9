package com.welvador.nvcore.android10.primarysim.callback;

import com.welvador.nvcore.android10.primarysim.model.PrimarySimParameters;

/**
 * Receives each capture of SIM 1's network and signal parameters.
 */
public interface PrimarySimSignalCallback {
    void callBackToAppForPrimarySimParams(PrimarySimParameters primarySimParameters);
}
