package com.welvador.callback;

import java.util.List;

/**
 * The host's callback for speed-test and feedback results; every value is a JSON string.
 */
public interface DataCollectionCallBack {
    void onResult(String result);

    void onResultPerSecond(String value);

    void onSpeedTestStatus(String status, int code);

    void onResponse(String response);

    void responseInCaseOfRetryMechanism(List<String> responses);
}
