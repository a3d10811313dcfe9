package com.welvador.passivesdk.helper;

import android.content.Context;

import com.welvador.nvcore.android10.commonsim.model.NetworkData;
import com.welvador.passivesdk.capture.CaptureController;
import com.welvador.passivesdk.service.SdkLogger;

import app.network.SdkNetworkHelper;

/**
 * Records an event of the receivers from another SDK version as a passive capture on the current
 * network.
 */
public final class EventTracker {
    private static EventTracker instance;

    public static synchronized EventTracker getInstance() {
        if (instance == null) {
            instance = new EventTracker();
        }
        return instance;
    }

    public void trackEvent(Context context, String event, long time, String sessionId, NetworkData networkData) {
        String networkType = null;
        try {
            networkType = SdkNetworkHelper.getInstance(context).getGlobalNetworkType();
        } catch (Exception e) {
            SdkLogger.error("EventTracker", "Exception: getNetWorkType() :" + e.getMessage());
        }
        SdkLogger.debug("EventTracker", "trackEvent " + event + ", session " + sessionId);
        CaptureController.getInstance().captureAndPersistData2(context, event, time, networkType, networkData);
    }
}
