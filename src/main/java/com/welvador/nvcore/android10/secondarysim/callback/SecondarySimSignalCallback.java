package com.welvador.nvcore.android10.secondarysim.callback;

import com.welvador.nvcore.android10.secondarysim.model.SecondarySimParameters;

/**
 * Receives each capture of SIM 2's network and signal parameters.
 */
public interface SecondarySimSignalCallback {
    void callBackToAppForSecondarySimParams(SecondarySimParameters secondarySimParameters);
}
