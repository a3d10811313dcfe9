/*
 * Holds the settings handed to the SDK entry points as plain mutable fields with getters and
 * setters: logging switches, log level and type, speed test type, an expiry interval, retry count,
 * sync and debug flags, an optional external logger and a base URL. It implements Parcelable so it
 * can travel in a Bundle or Intent. writeToParcel and the private Parcel constructor must walk the
 * same fields in the same order, and CREATOR links them. Only some fields cross a parcel:
 * logLevel, testType and extLogger are never written, so a copy rebuilt through CREATOR keeps
 * their initial values.
 */
package com.welvador.expose;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.concurrent.TimeUnit;

public class Config implements Parcelable {
    private boolean enableLogging = false;
    private boolean isToWriteLogFiles = false;
    private boolean isToWriteLogFilesNvCore = false;
    private boolean isToWriteLogFilesActive = false;
    private boolean enableActiveLogging = false;
    private GenericLogger.LogLevel logLevel = GenericLogger.LogLevel.INFO;
    private SpeedTestConfig.TestType testType = SpeedTestConfig.TestType.QUICK_TEST;
    /**
     * Defaults to one day in milliseconds, because TimeUnit.DAYS.toMillis(1) gives 86,400,000.
     */
    private long expiredInterval = TimeUnit.DAYS.toMillis(1);
    private boolean isDebug = false;
    private boolean syncOnWiFi = false;
    /**
     * Not parceled, so a Config recreated from a Parcel always has a null external logger,
     * whatever the sender set.
     */
    private GenericLogger extLogger = null;
    private int retryUploadCount = 5;
    private int logType = 4;
    private boolean isTesting = false;
    private String baseUrl;

    /**
     * Reads fields in exactly the order writeToParcel writes them. A Parcel holds no field names,
     * so adding, removing or reordering a field on one side only shifts every later read. Any
     * nonzero byte is read back as true. Field initializers run before this body, so the unread
     * fields logLevel, testType and extLogger hold INFO, QUICK_TEST and null.
     */
    private Config(Parcel in) {
        enableLogging = in.readByte() != 0;
        isToWriteLogFiles = in.readByte() != 0;
        isToWriteLogFilesNvCore = in.readByte() != 0;
        isToWriteLogFilesActive = in.readByte() != 0;
        enableActiveLogging = in.readByte() != 0;
        // Read as a long to match the eight-byte writeLong; reading a different width here would
        // misalign every later field.
        expiredInterval = in.readLong();
        isDebug = in.readByte() != 0;
        syncOnWiFi = in.readByte() != 0;
        retryUploadCount = in.readInt();
        logType = in.readInt();
        isTesting = in.readByte() != 0;
        baseUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each boolean takes one byte, 1 for true and 0 for false, which the constructor decodes
        // as nonzero for true.
        dest.writeByte((byte) (enableLogging ? 1 : 0));
        dest.writeByte((byte) (isToWriteLogFiles ? 1 : 0));
        dest.writeByte((byte) (isToWriteLogFilesNvCore ? 1 : 0));
        dest.writeByte((byte) (isToWriteLogFilesActive ? 1 : 0));
        dest.writeByte((byte) (enableActiveLogging ? 1 : 0));
        dest.writeLong(expiredInterval);
        dest.writeByte((byte) (isDebug ? 1 : 0));
        dest.writeByte((byte) (syncOnWiFi ? 1 : 0));
        dest.writeInt(retryUploadCount);
        dest.writeInt(logType);
        dest.writeByte((byte) (isTesting ? 1 : 0));
        // baseUrl goes last and may be null; Parcel's writeString and readString carry a null
        // through unchanged.
        dest.writeString(baseUrl);
    }

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors or other special objects.
        return 0;
    }

    /**
     * Public no-argument constructor; every field keeps its initializer, and baseUrl starts as
     * null.
     */
    public Config() {
    }

    /**
     * Android looks up this public static field by name to rebuild Config objects from a Parcel;
     * createFromParcel delegates to the private Parcel constructor.
     */
    public static final Creator<Config> CREATOR = new Creator<Config>() {
        @Override
        public Config createFromParcel(Parcel in) {
            return new Config(in);
        }

        @Override
        public Config[] newArray(int size) {
            return new Config[size];
        }
    };

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public long getExpiredInterval() {
        return expiredInterval;
    }

    public void setExpiredInterval(long expiredInterval) {
        this.expiredInterval = expiredInterval;
    }

    public GenericLogger getExtLogger() {
        return extLogger;
    }

    public void setExtLogger(GenericLogger extLogger) {
        this.extLogger = extLogger;
    }


    public int getRetryUploadCount() {
        return retryUploadCount;
    }

    public void setRetryUploadCount(int retryUploadCount) {
        this.retryUploadCount = retryUploadCount;
    }

    public boolean isEnableLogging() {
        return enableLogging;
    }

    public void setEnableLogging(boolean enableLogging) {
        this.enableLogging = enableLogging;
    }


    public boolean isToWriteLogFiles() {
        return isToWriteLogFiles;
    }

    public void setToWriteLogFiles(boolean toWriteLogFiles) {
        isToWriteLogFiles = toWriteLogFiles;
    }

    public GenericLogger.LogLevel getLogLevel() {
        return logLevel;
    }

    public void setLogLevel(GenericLogger.LogLevel logLevel) {
        this.logLevel = logLevel;
    }

    public boolean isSyncOnWiFi() {
        return syncOnWiFi;
    }

    public void setSyncOnWiFi(boolean syncOnWiFi) {
        this.syncOnWiFi = syncOnWiFi;
    }

    public boolean isDebug() {
        return isDebug;
    }

    public void setDebug(boolean debug) {
        isDebug = debug;
    }

    /**
     * Returns the String stored in the enum's testType field, not the enum itself, so this getter
     * yields a String while setTestType takes the enum.
     */
    public String getTestType() {
        return testType.testType;
    }

    public void setTestType(SpeedTestConfig.TestType testType) {
        this.testType = testType;
    }

    public int getLogType() {
        return logType;
    }

    public void setLogType(int logType) {
        this.logType = logType;
    }

    public boolean isEnableActiveLogging() {
        return enableActiveLogging;
    }

    public void setEnableActiveLogging(boolean enableActiveLogging) {
        this.enableActiveLogging = enableActiveLogging;
    }

    public boolean isToWriteLogFilesActive() {
        return isToWriteLogFilesActive;
    }

    public void setToWriteLogFilesActive(boolean toWriteLogFilesActive) {
        isToWriteLogFilesActive = toWriteLogFilesActive;
    }

    public boolean isTesting() {
        return isTesting;
    }

    public void setTesting(boolean testing) {
        isTesting = testing;
    }

    public boolean isToWriteLogFilesNvCore() {
        return isToWriteLogFilesNvCore;
    }

    public void setToWriteLogFilesNvCore(boolean toWriteLogFilesNvCore) {
        isToWriteLogFilesNvCore = toWriteLogFilesNvCore;
    }
}
