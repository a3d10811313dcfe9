package com.welvador.callback;

/**
 * The host's callback for the signal quality word (Good, Average, Bad, NA, No Network).
 */
public interface NetworkSignalParamCallBack {
    void onNetworkSignalQualityResponse(String quality);
}
