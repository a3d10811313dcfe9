/*
 * Declares a second abstract facade covering speed tests, device and SDK details, feedback upload,
 * signal quality callbacks and passive collection. Each method takes a Context on every call
 * instead of the object holding one. The static init factory returns a new PassiveExposeImpl typed
 * as this class. Every abstract method declares a plain Exception, so callers must catch broadly.
 */
package com.welvador.expose;

import android.content.Context;

import com.welvador.activetest.holder.SpeedTestData;
import com.welvador.callback.DataCollectionCallBack;
import com.welvador.callback.NetworkSignalParamCallBack;
import com.welvador.passivesdk.api.PassiveExposeImpl;

public abstract class PassiveExposeApi {
    private static void doProbe() {
    }

    /**
     * Needs no Context. doProbe runs first, then a new PassiveExposeImpl is created on each call,
     * and no instance is kept.
     */
    public static PassiveExposeApi init() {
        doProbe();
        PassiveExposeImpl passive = new PassiveExposeImpl();
        return passive;
    }

    public abstract void stopSpeedTest(Context context) throws Exception;

    public abstract void startSpeedTest(Context context, Config config, DataCollectionCallBack testSpeedTestCallback) throws Exception;

    public abstract String getDeviceID(Context context) throws Exception;

    public abstract String getSdkVersionName(Context context) throws Exception;

    public abstract SpeedTestData getLastSpeedTestResult(Context context) throws Exception;

    public abstract void setConfiguration(Context context, Config config) throws Exception;

    public abstract void removeCallBacks(Context context) throws Exception;

    public abstract void uploadFeedbackData(Context context, String appName, DataCollectionCallBack dataCollectionCallBack) throws Exception;

    public abstract void getSignalStrengthQualityInfo(Context context, final NetworkSignalParamCallBack signalCallBack) throws Exception;

    public abstract void startPassive(Context context) throws Exception;

    public abstract void stopPassive(Context context) throws Exception;

    public abstract void exposeFiles(Context context) throws Exception;
}
