/*
 * Defines an abstract entry point to a passive data collection SDK. Its static init factory builds
 * a PassiveExposeApi2 and returns it typed as this class, so callers work only through the
 * abstract methods below. Every abstract operation except exposeFiles declares
 * PassiveSdkException, which leaves error reporting to the implementation. Config from the same
 * package is passed into startPassive, setLoggingConfiguration and notificationSpeedTest.
 */
package com.welvador.expose;

import android.content.Context;

import com.welvador.passivesdk.api.PassiveExposeApi2;
import com.welvador.passivesdk.exception.PassiveSdkException;

public abstract class NetvelocityExposeApi {
    private static void doProbe(Context context) {
    }

    /**
     * Each call runs doProbe with the given context and then constructs a fresh PassiveExposeApi2.
     * Nothing is cached, so two calls yield two separate objects.
     */
    public static NetvelocityExposeApi init(Context context) {
        doProbe(context);

        PassiveExposeApi2 passive = new PassiveExposeApi2(context);
        return passive;
    }

    public abstract void startPassive(boolean isReset, Config config) throws PassiveSdkException;

    public abstract void stopPassive() throws PassiveSdkException;


    public abstract void setLoggingConfiguration(Config config) throws PassiveSdkException;

    public abstract void manageDeviceIdOnSimChange() throws PassiveSdkException;

    public abstract void recordPassiveDataForCCHotline() throws PassiveSdkException;

    public abstract void uploadPassiveDataManually() throws PassiveSdkException;

    /**
     * Takes a Context again even though init already received one, and takes the test type as a
     * String and the last speed test time as a long.
     */
    public abstract void notificationSpeedTest(Context context, String title, String description, Config config, String testType, long lastTestSpeedTestTime) throws PassiveSdkException;

    public abstract void handleCustomerCare(String token) throws PassiveSdkException;

    public abstract String getNVSdkVersionName(Context context) throws PassiveSdkException;

    public abstract void exposeFiles() ;

    public abstract void setPassiveProfile(String profile, long timer) throws PassiveSdkException;

    public abstract void setNetVelocitySetting(boolean enableLocation, boolean enableBackgroundLocation, boolean enableSilentPass, boolean enableNotificationBlocking) throws PassiveSdkException;

    public abstract void setConfigurationInPassive(String sfMinLoad, String sfMinWifiLoad, Boolean captiveEnabled, String timeUntilSf, boolean makeUnique, String urlConfig) throws PassiveSdkException;

    public abstract void sendDashboardResteData(String body) throws PassiveSdkException;

    public abstract void setDeviceId(String android_id, String deviceId) throws PassiveSdkException;

    public abstract String getPassiveDataForNvDashBoard(long timestamp, boolean isViewPage, String deviceId)throws PassiveSdkException ;

    public abstract String getAvgPassiveDataForChart(long simCategory, String tPrevious, String tCurrent)throws PassiveSdkException;
}
