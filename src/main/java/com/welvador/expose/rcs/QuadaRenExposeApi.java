/*
 * Exposes an abstract API that combines call tracking with speed tests and feedback upload, and
 * getInstance returns QuadaRenCapturing as the implementation. The call operations, such as
 * createCall, hangup and the update methods, return a String. Methods take the Context on each
 * call rather than storing it. JetBrains NotNull annotations mark parameters that should not be
 * null. Left unmarked are callId in hangup and setWebrtcStats, callToken, config in
 * startSpeedTest, and appName.
 */
package com.welvador.expose.rcs;

import android.content.Context;

import com.welvador.activetest.holder.SpeedTestData;
import com.welvador.callback.DataCollectionCallBack;
import com.welvador.expose.Config;

import quadaren.QuadaRenCapturing;

import org.jetbrains.annotations.NotNull;

public abstract class QuadaRenExposeApi {
    /**
     * Each call returns a new QuadaRenCapturing; there is no singleton despite the method
     * name.
     */
    public static QuadaRenExposeApi getInstance(Context context) {
        // The context argument is not used here; QuadaRenCapturing is built with no arguments.
        QuadaRenCapturing quadaRenCapturing = new QuadaRenCapturing();
        return quadaRenCapturing;
    }

    public abstract String createCall(@NotNull String peerId,@NotNull String number, @NotNull Context context);
    public abstract String hangup(String callId, @NotNull Context context);
    public abstract String setWebrtcStats(String callId, @NotNull Context context);
    public abstract String setCallToken(String callToken, @NotNull Context context);
    public abstract String updateCallState(@NotNull String callState, @NotNull Context context);
    public abstract String updateCallType(@NotNull String callType, @NotNull Context context);
    public abstract String updateCallDirection(@NotNull String callDirection, @NotNull Context context);
    public abstract void stopSpeedTest(@NotNull Context context);
    public abstract String startSpeedTest(@NotNull Context context, Config config, @NotNull DataCollectionCallBack testSpeedTestCallback);
    public abstract String init(@NotNull Config config, @NotNull Context context);
    public abstract String getDeviceID(@NotNull Context context);
    public abstract String getNVSdkVersionName(@NotNull Context context);
    public abstract SpeedTestData getLastSpeedTestResult(@NotNull Context context);
    /**
     * removeCallBacks and uploadFeedbackData are the only methods in this class that declare a
     * checked Exception; the rest declare none.
     */
    public abstract void removeCallBacks(@NotNull Context context) throws Exception;
    public abstract String uploadFeedbackData(@NotNull Context context,String appName, @NotNull DataCollectionCallBack dataCollectionCallBack,  @NotNull String action) throws Exception;
    public abstract void registerFeedbackNetworkSwitcher(@NotNull Context context,  @NotNull DataCollectionCallBack dataCollectionCallBack);
    public abstract String uploadNonSyncQuadaRenData(@NotNull Context context);


}
