/*
 * Captures per-call analytics and uploads it as zip files. startTimerToCaptureParameters2 first
 * refreshes stale server configuration or re-registers the device if needed. Otherwise it starts a
 * one-second Timer that runs a QuadaRenTask and records a "Started" event in eventList. At call
 * end, storeAndSyncWebRtcData (or handleWebRtcFileIfPathNotExist when filePath is null) appends an
 * "End" event, stores the row, zips the CSV into the cache directory, records the zip as
 * non-synced and hands it to SyncUploadTask; NonSyncUploadTask later pushes zips still listed in
 * the database. The shared instance holds the timer, event list, filePath and running tasks, which
 * deleteDbAndStopService2 resets.
 */
package app.analytics;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import app.device.DeviceInfoCollector;
import app.device.NetworkStateManager;
import app.network.SdkNetworkHelper;
import app.network.SdkNetworkParamHelper;
import app.network.info.SimSignalManager;

import asynctask.CoroutineTask;

import crypto.AesCipher;

import com.google.gson.Gson;
import com.welvador.expose.Config;
import com.welvador.link.quadaren.service.PassiveService;
import com.welvador.link.holder.QuadaRenStateHolder;
import com.welvador.nvcore.bean.SdkNetworkParamHolder;
import com.welvador.passivesdk.capture.CaptureController;
import com.welvador.passivesdk.capture.SdkAppHelper;
import com.welvador.passivesdk.capture.ServerApiClient;
import com.welvador.passivesdk.capture.ZipCompressor;
import com.welvador.passivesdk.db.CallDetailDBHelper;
import com.welvador.passivesdk.location.PassiveServiceConnector;
import com.welvador.passivesdk.preferences.PassivePreferences;
import com.welvador.passivesdk.registration.RegistrationManager;
import com.welvador.passivesdk.serverconfiguration.SdkServerConfigurationHelper;
import com.welvador.passivesdk.serverconfiguration.UrlConfig;
import com.welvador.passivesdk.service.SdkLogger;

import database.CallAnalyticsDbHelper;

import feedback3.NetworkSwitcher;

import sim.DualSimChecker;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public final class QuadaRenHelper implements Constants {

    public String tag = QuadaRenHelper.class.getSimpleName();
    /**
     * Lazily created shared instance; it keeps the first Context it was given.
     */
    public static QuadaRenHelper instance = null;
    public Context context;
    /**
     * Non-null while a capture is running; startTimerToCaptureParameters2 creates it only when it
     * is null, and stopTimerForWebRtcCollection2 sets it back to null.
     */
    public Timer timer =null;
    /**
     * Counts finished SyncUploadTask attempts for the current zip; reset to 0 on success and in
     * deleteDbAndStopService2.
     */
    public int fileSyncCounter =0;
    /**
     * Path of the capture file for the current call. When null, storeAndSyncWebRtcData falls back
     * to handleWebRtcFileIfPathNotExist; deleteDbAndStopService2 clears it.
     */
    public String filePath = null;
    public SyncUploadTask syncTask;
    public NonSyncUploadTask nonSyncTask;
    /**
     * Call states in order. Each change is saved to preferences as Gson JSON with every comma
     * replaced by "_".
     */
    public ArrayList<QuadaRenStateHolder> eventList = new ArrayList<>();
    /**
     * Reset to false when the timer starts; when true at call end, the stored data is deleted
     * instead of zipped and uploaded.
     */
    public boolean callTimeExceeded = false;
    public int elapsedSeconds = 0;
    public NetworkSwitcher networkSwitcher;
    /**
     * Replaced by isPermissionsAllowedForSDK when that method gets a non-null Config;
     * isUploadAllowed reads isTesting from this field.
     */
    public Config config = new Config();

    public QuadaRenHelper(Context context) {
        this.context = context;
    }

    /**
     * Not synchronized, and the context argument is ignored once an instance exists.
     */
    public static QuadaRenHelper getInstance(Context context) {
        if (instance == null) {
            instance = new QuadaRenHelper(context);
        }
        return instance;
    }

    /**
     * Any non-null baseUrl, including an empty string, counts as ready.
     */
    public final boolean isConfigReady(String baseUrl, Config config) {
        if (baseUrl != null) {
            return true;
        } else {
            config.isDebug();
            return false;
        }
    }

    public final boolean isTimerStopped() {
        if (timer == null) return true;
        else return false;
    }

    /**
     * Registers the NetworkSwitcher receiver for connectivity changes.
     */
    public final void registerNetworkSwitcher2() {
        try {
            // The null check keeps repeated calls from registering a second receiver.
            if (networkSwitcher == null) {
                networkSwitcher = new NetworkSwitcher(context);
                // ConnectivityReceiver is an inner class of NetworkSwitcher, so it is created
                // through that instance.
                networkSwitcher.connectivityReceiver = networkSwitcher.new ConnectivityReceiver();
                if (context != null)
                    context.getApplicationContext().registerReceiver(networkSwitcher.connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            } else {
                SdkLogger.info(tag, "registerNetworkSwitcher(): NetworkSwitcher is already registered");
            }
        } catch (Exception e) {
            SdkLogger.error(tag, "Exception in registerNetworkSwitcher() : " + e.getMessage());
        }
    }

    @SuppressLint("NewApi")
    public final void copyFile2(File from, File to) {
        try {
            if (from.exists()) {
                try (InputStream in = new FileInputStream(from)) {
                    try (OutputStream out = new FileOutputStream(to)) {
                        // Copy the bits from input stream to output stream
                        byte[] buffer = new byte[1024];
                        int length;
                        // read returns -1 at end of file, which ends the loop; each pass writes
                        // exactly the bytes read.
                        while ((length = in.read(buffer)) > 0) {
                            out.write(buffer, 0, length);
                        }
                    }
                    SdkLogger.info(tag, "Copy file successful.");
                } catch (ArrayIndexOutOfBoundsException e) {
                    SdkLogger.info(tag, "copyFile() : " + e.getMessage());
                } catch (Exception e) {
                    SdkLogger.debug(tag, "Exception in CopyFile() Stream : " + e.getMessage());
                    to.delete();
                }
            } else {
                SdkLogger.info(tag, "Copy file failed. Source file missing.");
            }
        } catch (Exception e) {
            SdkLogger.error(tag, "copyFile() : " + e.getMessage());
        }
    }

    /**
     * Starts a NonSyncUploadTask only when isSyncOnWifiCase allows it and no earlier task is still
     * active. Otherwise the items stay in the database for a later call.
     */
    public final void uploadDataForNonSync2(List<QuadaRenNonSyncData> pendingItems) {
        try {
            if (isSyncOnWifiCase()) {
                if (nonSyncTask == null || !nonSyncTask.isActive()) {
                    nonSyncTask = new NonSyncUploadTask(pendingItems);
                    nonSyncTask.executeThreadPool(new String[0]);
                } else {
                    SdkLogger.info(tag, "uploadDataForNonSync Sync Task Already in Use");
                }
            } else {
                SdkLogger.info(tag, "uploadDataForNonSync(): Not Able to sync ");
            }
        } catch (Exception e) {
            SdkLogger.error(tag, "Exception in uploadDataForNonSync : " + e.getMessage());
        }
    }

    /**
     * cancel stops the scheduled QuadaRenTask and purge drops cancelled tasks. Nulling the field
     * lets startTimerToCaptureParameters2 create a new timer and makes isTimerStopped return true.
     */
    public final void stopTimerForWebRtcCollection2() {
        if (timer != null) {
            elapsedSeconds = 0;
            timer.cancel();
            timer.purge();
            timer = null;
        } else {
            SdkLogger.debug(tag, "stopTimerForWebRtcCollection(): Unable to stop timer");
        }
    }

    /**
     * An Error from the connectivity check is caught as well and treated as offline. A null or
     * empty pending list does nothing.
     */
    public final void uploadNonSyncData2() {
        try {
            boolean isNwConnected;
            try {
                isNwConnected = SdkNetworkHelper.getInstance(context).isNetworkConnected();
            } catch (Exception e) {
                app.device.SdkLogger.logError("b", "Exception: isNetworkConnected() :" + e.getMessage());
                isNwConnected = false;
            } catch (Error e) {
                app.device.SdkLogger.logError("b", "Error: isNetworkConnected() :" + e.getMessage());
                isNwConnected = false;
            }
            if (isNwConnected) {
                List<QuadaRenNonSyncData> pendingItems = CallAnalyticsDbHelper.getInstance(context).getNonSyncDataList();
                if (pendingItems != null && pendingItems.size() > 0) {
                    uploadDataForNonSync2(pendingItems);
                }
            } else {
                SdkLogger.debug(tag, "network is not connected");
            }
        } catch (Exception e) {
            SdkLogger.error(tag, "Exception in uploadNonSyncData() : " + e.getMessage());
        }
    }

    /**
     * Steps run in order, and each earlier step returns without starting capture. First, refresh
     * server configuration when it is enabled and the stored timestamp is 0 or at least 24 hours
     * old. Next, register when the device needs it. Next, fetch the profile when the timestamp is
     * stale. Only then start the capture timer.
     */
    public final void startTimerToCaptureParameters2() {
        boolean isNetworkAvailable = false;
        long configTimestamp = SdkServerConfigurationHelper.getInstance(context).getServerConfigTimeStamp();
        // 24*60*60*1000 is 86,400,000 ms. Example: a timestamp 25 hours old gives a difference of
        // 90,000,000 ms, which is at least 86,400,000, so configuration is refreshed.
        if (SdkServerConfigurationHelper.getInstance(context).isServerConfiguration2(context) && (configTimestamp == 0 || (System.currentTimeMillis() - configTimestamp) >= 24 * 60 * 60 * 1000)) {
            SdkServerConfigurationHelper.getInstance(context).callServerConfigApi(true, "NOT_FROM_SPEEDTEST");
            return;
        }
        try {
            String deviceId = PassivePreferences.getInstance(context).getDeviceId(context);
            String deviceIdFromAndroidId = SdkServerConfigurationHelper.getInstance(context).getDeviceIdFromAndroidId();
            DeviceInfoCollector deviceInfoCollector= new DeviceInfoCollector(context);
            boolean isCombinationChanged = deviceInfoCollector.isCombinationChanged(deviceIdFromAndroidId, true);
            // A missing device id, a changed device combination or an upgraded parent app sends
            // control to registration. An exception leaves the flag false, so capture continues.
            if (deviceId == null || isCombinationChanged || SdkAppHelper.getInstance(context).isParentAppUpgraded(context)) {
                isNetworkAvailable = true;
            }
        } catch (Exception e) {
            SdkLogger.error(tag, "Exception in isAbleTocallForDeviceId" + e.getMessage());
        }
        if (isNetworkAvailable) {
            RegistrationManager.getInstance(context).setEvent("NOT_FROM_SPEEDTEST");
            return;
        }
        // Reaching this test with a stale timestamp means server configuration was not enabled
        // above, so the profile is fetched instead.
        if (configTimestamp == 0 || (System.currentTimeMillis() - configTimestamp) >= 24 * 60 * 60 * 1000) {
            SdkAppHelper.getInstance(context).getProfileFromServer2("NOT_FROM_SPEEDTEST");
        } else {
            try {
                SdkLogger.info("QuadaRen", "startTimerToCaptureParameters, allowedCapturingForNorthwindOnly: " + isUploadAllowed(config));
                // Capture needs both upload eligibility from isUploadAllowed and the profile
                // switched on.
                if ((isUploadAllowed(config) && PassivePreferences.getInstance(context).isProfileOn())) {
                    if (timer == null) {
                        elapsedSeconds = 0;
                        timer = new Timer();
                        callTimeExceeded = false;
                        // Clears the previous call's stored data and bumps the id, e.g. 41 becomes
                        // 42. The call-end methods read this same id back through getQuadaRenId.
                        CallAnalyticsDbHelper.getInstance(context).clearQuadaRenData();
                        int quadaRenRowsId = PassivePreferences.getInstance(context).getQuadaRenId();
                        PassivePreferences.getInstance(context).setQuadaRenId(++quadaRenRowsId);
                        QuadaRenStateHolder quadaRenStateHolder = new QuadaRenStateHolder();
                        quadaRenStateHolder.setState("Started");
                        quadaRenStateHolder.setTimestamp(System.currentTimeMillis());
                        // The list is cleared only by clearQuadaRenState after the call ends,
                        // so "Started" is normally the first entry.
                        eventList.add(quadaRenStateHolder);
                        String event = new Gson().toJson(eventList);
                        if (event != null) {
                            // Example: {"x":1,"y":2} is stored as {"x":1_"y":2}.
                            event = event.replace(",", "_");
                            PassivePreferences.getInstance(context).setEvent(event);
                        }
                        // The capture task is scheduled only when a device id exists.
                        if (PassivePreferences.getInstance(context).getDeviceId(context) != null) {
                            long callStartTime = System.currentTimeMillis();
                            try {
                                // The value from this first read is discarded; dataSim comes from
                                // the read after the callback is registered.
                                SimSignalManager.getInstance(context).getDefaultDataSimString();
                            } catch (Exception e1) {
                                app.device.SdkLogger.logError("b", "Exception in getDefaultDataSimString  " + e1.getMessage());
                            }
                            try {
                                SimSignalManager.getInstance(context).registerDefaultDataSimCallback2();
                            } catch (Exception e1) {
                                app.device.SdkLogger.logError("b", "Exception in registerDefaultDataSimCallback  " + e1.getMessage());
                            }
                            String dataSim;
                            try {
                                dataSim = SimSignalManager.getInstance(context).getDefaultDataSimString();
                            } catch (Exception e1) {
                                app.device.SdkLogger.logError("b", "Exception in getDefaultDataSimString  " + e1.getMessage());
                                dataSim = null;
                            }
                            // Start listening on whichever SIM currently carries mobile data
                            try {
                                SimSignalManager simSignalManager = SimSignalManager.getInstance(context);
                                simSignalManager.paramsRequested = false;
                                // Only the strings "Primary_Sim" and "Secondary_Sim" (any case)
                                // start a listener; null, empty or any other value starts none.
                                if (!TextUtils.isEmpty(dataSim)) {
                                    if (dataSim.equalsIgnoreCase("Primary_Sim")) {
                                        simSignalManager.getParamsForPrimarySim2(false);
                                    } else if (dataSim.equalsIgnoreCase("Secondary_Sim")) {
                                        simSignalManager.getParamsForSecondarySim2(false);
                                    }
                                }
                            } catch (Exception e1) {
                                app.device.SdkLogger.logError("b", "Exception in listenForDataSim  " + e1.getMessage());
                            }
                            // The same callStartTime is logged here and passed to the task, so
                            // both records share one start time.
                            CallDetailDBHelper.getInstance(context).insert(callStartTime, "QuadaRen", "Call Start");
                            QuadaRenTask capturingTask = new QuadaRenTask(this, callStartTime);
                            // Delay 0 and period 1000 ms: the first run is immediate, then once
                            // per second at a fixed rate.
                            timer.scheduleAtFixedRate(capturingTask, 0, 1 * 1000);
                        } else {
                            SdkLogger.info(tag, "capturing not start because deviceId is not initialized");
                        }
                    } else {
                        SdkLogger.debug(tag, "startTimerToCaptureParameters(): Timer is already initialized");
                    }
                } else {
                    SdkLogger.info(tag, "capturing is stop due to profile is off");
                }
            } catch (Exception e) {
                SdkLogger.error(tag, "Exception in startTimerToCaptureParameters() ");
            }
        }
    }

    /**
     * This returns the event list JSON with "End" appended and commas stored as "_". Unlike
     * insertQuadaRenEvent, it does not save the result to preferences.
     */
    public final String appendEndEvent(long timestamp) {
        String fileName;
        QuadaRenStateHolder quadaRenStateHolder = new QuadaRenStateHolder();
        quadaRenStateHolder.setState("End");
        quadaRenStateHolder.setTimestamp(timestamp);
        // The "End" entry stays in eventList until clearQuadaRenState empties it.
        eventList.add(quadaRenStateHolder);
        String event = new Gson().toJson(eventList);
        if (event != null) {
            fileName = event.replace(",", "_");
        } else {
            fileName = event;
        }
        return fileName;
    }

    /**
     * Location updates and the navigation callback are stopped only when a service is connected;
     * unbind is called either way.
     */
    public final void stopQuadaRenService() {
        if (PassiveServiceConnector.getInstance().getService() != null) {
            PassiveServiceConnector.getInstance().getService().stopLocationUpdates();
            PassiveServiceConnector.getInstance().getService().clearNavigationCallback();
        }
        PassiveServiceConnector.getInstance().unbind(context);
    }

    /**
     * Binds only when every permission is granted and PassiveService is not already running.
     */
    public final void startServiceForcallAnalytics() {
        try {
            if (SdkAppHelper.getInstance(context).isAllPermissionGranted()) {
                if (SdkAppHelper.getRunningService(context, PassiveService.class.getName()) == null) {
                    PassiveServiceConnector.getInstance().bind(context);
                } else {
                    SdkLogger.info(tag, "startServiceForcallAnalytics() Service is already running");
                }
            } else {
                SdkLogger.info(tag, "startServiceForcallAnalytics() passive need all permission to start service");
            }
        } catch (Exception e) {
            SdkLogger.error(tag, "Exception: startServiceForcallAnalytics() :" + e.getMessage());
        }
    }

    /**
     * Removes the file at filePath but leaves filePath set.
     */
    public final void deleteCurrentFile() {
        try {
            if (context != null && filePath != null) {
                File passiveDataFile = new File(filePath);
                if (passiveDataFile.exists()) {
                    if (passiveDataFile.delete()) {
                        SdkLogger.info(tag, "file deleted!");
                    }
                }
            }
        } catch (Exception ex) {
            SdkLogger.error(tag, "Exception: deleteFile() :" + ex.getMessage());
        }
    }

    /**
     * Resets the per-call preferences and both copies of the event list. quadaRenId and filePath
     * are left as they are.
     */
    public final void clearQuadaRenState() {
        PassivePreferences.getInstance(context).setCallType(null);
        PassivePreferences.getInstance(context).setToken(null);
        PassivePreferences.getInstance(context).setCallDirection(null);
        PassivePreferences.getInstance(context).clearCallReleaseType(null);
        clearEventList();
    }

    /**
     * Returns null for a null path; existence is not checked.
     */
    public final File fileFromPath(String path) {
        File file = null;
        if (path != null) {
            file = new File(path);
        }
        return file;
    }

    /**
     * Call-end path when there is no capture file: only the stored CSV is zipped. Without a device
     * id nothing is stored or cleared.
     */
    public final void handleWebRtcFileIfPathNotExist(String metaData) {
        try {
            String deviceId = PassivePreferences.getInstance(context).getDeviceId(context);
            if (deviceId != null) {
                int quadaRenRowsId = PassivePreferences.getInstance(context).getQuadaRenId();
                // The End event must be appended and saved before clearQuadaRenState runs,
                // because that call empties the list.
                String event = appendEndEvent(System.currentTimeMillis());

                Gson gson = new Gson();
                CallAnalyticsDbHelper.getInstance(context).insertQuadaRenData(quadaRenRowsId, metaData, event);

                clearQuadaRenState();
                if (!callTimeExceeded) {
                    File csvFile = CallAnalyticsDbHelper.getInstance(context).getQuadaRenCsvFile(quadaRenRowsId);
                    if (csvFile != null) {
                        File externalCacheDirectory = CaptureController.getInstance().getCacheDirectory(context);
                        // The millisecond suffix separates zips from different calls; a same-named
                        // leftover is deleted first.
                        String zipFileName = "RCS_DATA_" + System.currentTimeMillis() + ".zip";
                        File zipFile = new File(externalCacheDirectory, zipFileName);
                        if (zipFile.exists()) {
                            SdkLogger.info("UploadFile", "Zip file already exits, going to delete file!");
                            if (zipFile.delete()) {
                                SdkLogger.info(tag, "Zip file deleted!");
                            }
                        }
                        ZipCompressor compressor = new ZipCompressor(new File[]{csvFile}, zipFile.getAbsolutePath());
                        File file = compressor.zip();
                        long timestamp = System.currentTimeMillis();
                        if (file != null) {
                            // The zip is recorded as non-synced before any upload. A failed or
                            // skipped upload therefore leaves it for uploadNonSyncData2 until its
                            // expired interval passes.
                            saveNonSyncData(quadaRenRowsId, file, timestamp, PassivePreferences.getInstance(context).getExpiredInterval());
                            // The CSV is no longer needed once it is inside the zip.
                            deleteFiles(csvFile);

                            boolean isNetworkConnected = false;
                            try {
                                isNetworkConnected = SdkNetworkHelper.getInstance(context).isNetworkConnected();
                            } catch (Exception e1) {
                                app.device.SdkLogger.logError("b", "Exception: isNetworkConnected() :" + e1.getMessage());
                            } catch (Error e1) {
                                app.device.SdkLogger.logError("b", "Error: isNetworkConnected() :" + e1.getMessage());
                            }
                            // Upload is tried only when connected; uploadData2 then applies the
                            // Wi-Fi-only rule.
                            if (isNetworkConnected) {
                                SdkLogger.info(tag, " CALL Time Not exceeded going to upload");
                                uploadData2(file, timestamp);
                            }
                        } else {
                            deleteDbAndStopService2();
                        }

                    } else {
                        deleteDbAndStopService2();
                    }
                } else {
                    SdkLogger.info(tag, " CALL Time exceeded going to delete zip files");
                    // Deletes by the id currently in preferences, the same id read into
                    // quadaRenRowsId unless it changed in between.
                    CallAnalyticsDbHelper.getInstance(context).deleteQuadaRenData(PassivePreferences.getInstance(context).getQuadaRenId());
                    CallDetailDBHelper.getInstance(context).insert(System.currentTimeMillis(), "QuadaRen", "Time Exceeded");

                    deleteDbAndStopService2();
                }
            } else {
                SdkLogger.info(tag, "handleWebRtcFilePathNotExist(): Device id is not available");
            }
        } catch (Exception e) {
            SdkLogger.error(tag, "exception in handleWebRtcFileIfPathNotExist : " + e.getMessage());
            // Any failure ends the call by stopping services and resetting the shared state.
            deleteDbAndStopService2();
        }
    }

    /**
     * The result is null when the source path is null or missing, when creating the target
     * throws, or when the copy fails, since copyFile2 then deletes the partial target.
     */
    public final File createFileFromFilePath(String sourceFilePath) {
        File targetLocation = null;
        if (sourceFilePath == null) {
            return null;
        }
        File sourceLocation = new File(sourceFilePath);
        if (!sourceLocation.exists()) {
            return null;
        }

        // Creates the cache directory when it is missing so the target file can be created in it.
        File externalCacheDirectory = CaptureController.getInstance().getCacheDirectory(context);
        if (externalCacheDirectory.exists()) {
        } else {
            externalCacheDirectory.mkdirs();
        }
        try {
            // The name has the form CALL_ANALYTICS_DATA<millis>.csv, so each call gets its own
            // copy.
            targetLocation = new File(externalCacheDirectory + "/CALL_ANALYTICS_DATA" + System.currentTimeMillis() + ".csv");
            if (targetLocation.exists()) {
                if (targetLocation.delete()) {
                    SdkLogger.info(tag, "webRtc file deleted!");
                }
            } else {
                SdkLogger.info(tag, "targetLocation of file is null");
            }
            // createNewFile makes an empty target; copyFile2 then overwrites it with the source
            // bytes.
            if (targetLocation.createNewFile()) {
                SdkLogger.info(tag, "webRtc file deleted !");
            }

            copyFile2(sourceLocation, targetLocation);
            // copyFile2 deletes the target on a stream failure, so a missing target means the copy
            // failed.
            if (!targetLocation.exists()) {
                return null;
            }
        } catch (Exception e) {
            SdkLogger.error(tag, "exception in createFileFromFilePath" + e.getMessage());
            return null;
        }
        return targetLocation;
    }

    /**
     * Does nothing when context is null; a null or missing file is skipped.
     */
    public final void deleteFile3(File file) {
        try {
            if (context != null) {
                if (file != null) {
                    if (file.exists()) {
                        if (file.delete()) {
                            SdkLogger.info(tag, "zip file deleted !");
                        }
                    }
                }
                SdkLogger.debug("UploadFile", "deleteFile() :");
            }
        } catch (Exception e) {
            SdkLogger.debug(tag, "Exception: deleteFile() :" + e.getMessage());
        }
    }

    /**
     * Returns false only when the primary base URL is null or empty; an exception while reading it
     * still returns true.
     */
    public final boolean isValidServerUrl() {
        try {
            String baseUrl = SdkServerConfigurationHelper.getInstance(context).getServerPrimaryBaseUrl2();
            if (TextUtils.isEmpty(baseUrl)) {
                SdkLogger.info("QuadaRen", "Server url can not be null or empty");
                return false;
            }
        } catch (Exception ex) {
            SdkLogger.error("QuadaRen", "Exception in isValidServerUrl : " + ex.getMessage());
        }
        return true;
    }

    /**
     * Adds the event with the current time and saves the whole list to preferences, encoded the
     * same way as at capture start.
     */
    public final void insertQuadaRenEvent(String event) {
        try {
            SdkLogger.debug("QuadaRenHelper insert eventList :", eventList.size() + "");
            QuadaRenStateHolder quadaRenStateHolder = new QuadaRenStateHolder();
            quadaRenStateHolder.setState(event);
            quadaRenStateHolder.setTimestamp(System.currentTimeMillis());
            eventList.add(quadaRenStateHolder);
            SdkLogger.debug("QuadaRenHelper insert eventList size :", eventList.size() + "");
            String sEventList = new Gson().toJson(eventList);
            if (sEventList != null) {
                sEventList = sEventList.replace(",", "_");
            }
            SdkLogger.debug("QuadaRenHelper insert eventJson :", sEventList + "");
            PassivePreferences.getInstance(context).setEvent(sEventList);
        } catch (Exception e) {
            SdkLogger.error("QuadaRenHelper", "Exception in insertQuadaRenEvent : " + e.getMessage());
        }
    }

    /**
     * The non-synced row is keyed by the zip's absolute path, the same value saveNonSyncData
     * stored.
     */
    public final void deleteZipEntryFromDataBase2(String zipFilePath) {
        try {
            CallAnalyticsDbHelper.getInstance(context).deleteNonSyncData(zipFilePath);
        } catch (Exception exe) {
            SdkLogger.error(tag, "Exception in deleteZipEntryFromDataBase() : " + exe.getMessage());
        }
    }

    /**
     * Resets the upload counter, stops both services, cancels any SyncUploadTask and clears
     * filePath. The timer and eventList are left untouched.
     */
    public final void deleteDbAndStopService2() {
        try {
            fileSyncCounter = 0;
            stopQuadaRenService();
            SdkAppHelper.getInstance(context).stopGlobalService();

            if (syncTask != null) {

                syncTask.cancel();

                syncTask = null;
            }

            filePath = null;
        } catch (Exception ex) {
            SdkLogger.error(tag, "Exception deleteDbAndStopService() :");
        }
    }

    /**
     * Only one SyncUploadTask runs at a time. A request made while one is active is dropped, and
     * its zip waits in the non-sync table.
     */
    public final void uploadData2(File zipfile, long timeStamp) {
        try {
            if (isSyncOnWifiCase()) {
                if (syncTask == null || !syncTask.isActive()) {
                    syncTask = new SyncUploadTask(zipfile, timeStamp);
                    syncTask.executeThreadPool(new String[0]);
                } else {
                    SdkLogger.info(tag, "uploadData(): Sync Task Already in Use");
                }
            } else {
                SdkLogger.info(tag, "uploadData(): Not Able to sync ");
            }
        } catch (Exception e) {
            SdkLogger.error(tag, "Exception in uploadData : " + e.getMessage());
        }
    }

    /**
     * Returns true when connected and either no Wi-Fi-only setting is on, or the active network is
     * Wi-Fi. Example: connected on mobile data with isSyncOnWifi true gives false. Exceptions give
     * false.
     */
    public final boolean isSyncOnWifiCase() {
        boolean isSyncOnWifiCase = false;
        try {
            boolean isNetworkConnected;
            try {
                isNetworkConnected = SdkNetworkHelper.getInstance(context).isNetworkConnected();
            } catch (Exception e) {
                app.device.SdkLogger.logError("b", "Exception: isNetworkConnected() :" + e.getMessage());
                isNetworkConnected = false;
            } catch (Error e) {
                app.device.SdkLogger.logError("b", "Error: isNetworkConnected() :" + e.getMessage());
                isNetworkConnected = false;
            }
            if (isNetworkConnected) {
                // Either the user preference or the server configuration can impose the Wi-Fi-only
                // rule.
                boolean isSyncOnWifi = (PassivePreferences.getInstance(context).isSyncOnWifi() || PassivePreferences.getInstance(context).isSyncOnlyWifiByConfig());
                if (!isSyncOnWifi) {
                    isSyncOnWifiCase = true;
                    SdkLogger.info(tag, "SyncOnWifi is False");
                } else {
                    ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                    if (activeNetwork != null && activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
                        isSyncOnWifiCase = true;
                    } else {
                        SdkLogger.info(tag, "ActiveNetwork is not found or Not connected with Wifi");
                    }
                }
            } else {
                SdkLogger.info(tag, "Network Not Available");
            }

        } catch (Exception e) {
            SdkLogger.error(tag, "Exception in isSyncOnWifiCase : " + e.getMessage());
        }
        return isSyncOnWifiCase;
    }

    /**
     * Stores the zip's id, absolute path, creation time and lifetime. NonSyncUploadTask drops the
     * entry once more than expiredTime ms have passed since timeStamp.
     */
    public final void saveNonSyncData(int quadaRenRowsId, File file, long timeStamp, long expiredTime) {
        try {
            QuadaRenNonSyncData data = new QuadaRenNonSyncData();
            data.quadaRenId = quadaRenRowsId;
            data.zipFilepath = file.getAbsolutePath();
            data.timestamp = timeStamp;
            data.expiredInterval = expiredTime;
            SdkLogger.debug(tag, data.toString());
            CallAnalyticsDbHelper.getInstance(context).insertNonSyncData(data);
        } catch (Exception e) {
            SdkLogger.error(tag, "Exception in uploadNonSyncData() : " + e.getMessage());
        }
    }

    /**
     * True requires three conditions: fine location granted (or getFromFeedbackSync),
     * READ_PHONE_STATE granted, and background allowed. A null context or an exception returns
     * false.
     */
    public final boolean isPermissionsAllowedForSDK(Config config) {
        try {
            if (config != null) {
                this.config = config;
            }
            if (context != null) {
                PackageManager pm = context.getPackageManager();
                int hasPermissionGps = pm.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, context.getPackageName());
                pm.checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION, context.getPackageName());

                int phoneStatePermission = pm.checkPermission(Manifest.permission.READ_PHONE_STATE, context.getPackageName());
                boolean isBackgroundAllowed = SdkAppHelper.getInstance(context).isBackgroundAllowed();

                boolean canRead = (hasPermissionGps == PackageManager.PERMISSION_GRANTED) || SdkAppHelper.getInstance(context).getFromFeedbackSync();
                boolean canDetectPhoneNumber = phoneStatePermission == PackageManager.PERMISSION_GRANTED;

                if (canRead && canDetectPhoneNumber && isBackgroundAllowed) {
                    return true;
                } else {
                    return false;
                }
            }
        } catch (Exception e) {
            if (config.isDebug()) {
                SdkLogger.debug(tag, "isPermissionsAllowedForSDK : " + e.getMessage());
            }
        }
        return false;
    }

    /**
     * Deletes each non-null existing file. Nulls and missing files are skipped, and nothing
     * happens when context is null.
     */
    public final void deleteFiles(File... files) {
        try {
            if (context != null) {
                for (File file : files) {
                    if (file != null) {
                        if (file.exists()) {
                            if (file.delete()) {
                                SdkLogger.debug(tag, "file deleted!");
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            SdkLogger.error(tag, "Exception: deleteFile() :" + e.getMessage());
        }
    }

    /**
     * Picks the network type from the SIM carrying data and decides eligibility from it. LTE or 5G
     * is judged by its MCC/MNC; WiFi is judged by the capturing settings; a null or any other type
     * returns false.
     */
    public final boolean isUploadAllowed(Config config) {
        boolean isUploadAllowed = false;
        boolean isDualSim;
        try {
            isDualSim = DualSimChecker.getInstance(context).isDualSim();
        } catch (Exception e) {
            app.device.SdkLogger.logError("b", "Exception: isPhoneDualSim() :" + e.getMessage());
            isDualSim = false;
        } catch (Error e) {
            app.device.SdkLogger.logError("b", "Error: isPhoneDualSim() :" + e.getMessage());
            isDualSim = false;
        }

        boolean isDataSetOnSim1;
        try {
            isDataSetOnSim1 = SdkNetworkParamHelper.getInstance(context).isDataSetOnSim1();
        } catch (Exception e) {
            app.device.SdkLogger.logError("b", "Exception in isDataSetOnSim1 : " + e.getMessage());
            // If the data-SIM check fails, SIM 1 is assumed, so the global network type is used.
            isDataSetOnSim1 = true;
        } catch (Error e) {
            app.device.SdkLogger.logError("b", "Error in isDataSetOnSim1 : " + e.getMessage());
            isDataSetOnSim1 = true;
        }

        String globalNetworkType = null;
        if (isDataSetOnSim1) {
            try {
                globalNetworkType = SdkNetworkHelper.getInstance(context).getGlobalNetworkType();
            } catch (Exception e) {
                app.device.SdkLogger.logError("b", "Exception: getNetWorkType() :" + e.getMessage());
            } catch (Error e) {
                app.device.SdkLogger.logError("b", "Error: getNetWorkType() :" + e.getMessage());
            }
        } else {
            try {
                // Data on the other SIM: that SIM's voice network type is used instead.
                globalNetworkType = NetworkStateManager.getInstance(context).getVoiceNetworkTypePreferences2();
            } catch (Exception e) {
                app.device.SdkLogger.logError("b", "Exception in getNetworkTypeSim2 : " + e.getMessage());
            } catch (Error e) {
                app.device.SdkLogger.logError("b", "Error in getNetworkTypeSim2 : " + e.getMessage());
            }
        }
        if (globalNetworkType != null) {
            if ("LTE".equals(globalNetworkType) || "5G".equals(globalNetworkType)) {
                SdkNetworkParamHolder sdkNetworkStateHolder = SdkNetworkParamHelper.getInstance(context).getNetworkParamUsingHiddenApi(globalNetworkType, isDualSim);
                Integer mcc = sdkNetworkStateHolder.getMcc();
                Integer mnc = sdkNetworkStateHolder.getMnc();
                if (mcc != null && mnc != null) {
                    if (config != null) {
                        // When capturing is configured, any operator passes unless partner-only is
                        // set. In that case MCC must equal profileTimeoutSeconds and MNC must
                        // equal batchSize.
                        if (PassivePreferences.getInstance(context).isCapturingConfigured()) {
                            // Without the home-operator restriction any operator is accepted
                            if (!PassivePreferences.getInstance(context).isPartnerOperatorOnly()
                                    || (mcc.intValue() == profileTimeoutSeconds.intValue() && mnc.intValue() == batchSize.intValue())) {
                                isUploadAllowed = true;
                            }
                        } else {
                            // Without configured capturing the same MCC/MNC pair is required. In
                            // testing mode, other MCC values (maxRetryCount,
                            // networkTimeoutSeconds) and MNC values (cellRefreshSeconds,
                            // cellSampleLimit, uploadTimeoutSeconds) also pass.
                            if ((mcc.intValue() == profileTimeoutSeconds.intValue()) && (mnc.intValue() == batchSize.intValue())) {
                                isUploadAllowed = true;
                            } else if (this.config.isTesting() && (mcc.intValue() == maxRetryCount.intValue() || mcc.intValue() == networkTimeoutSeconds.intValue())
                                    && (mnc.intValue() == cellRefreshSeconds.intValue() || mnc.intValue() == cellSampleLimit.intValue() || mnc.intValue() == uploadTimeoutSeconds.intValue())) {
                                isUploadAllowed = true;
                            }
                        }
                    }
                }
            } else if ("WiFi".equals(globalNetworkType)) {
                // On WiFi there is no MCC/MNC to compare, so upload is allowed only when capturing
                // is configured without the partner-only restriction.
                if (PassivePreferences.getInstance(context).isCapturingConfigured() && !PassivePreferences.getInstance(context).isPartnerOperatorOnly()) {
                    isUploadAllowed = true;
                }
            }
        }
        return isUploadAllowed;
    }

    /**
     * Derives the upload URL from the base URL. If the base URL contains one of three decrypted
     * patterns, the first match picks its paired decrypted upload URL; otherwise a base URL B
     * gives B/nvelocity. An empty base URL changes nothing.
     */
    public final void configureServerUrl(Config KEY_CONFIG) {
        UrlConfig urlConfig = new UrlConfig();
        if (!TextUtils.isEmpty(KEY_CONFIG.getBaseUrl())) {
            urlConfig.setBaseUrl(KEY_CONFIG.getBaseUrl());
            if (containsPattern(KEY_CONFIG.getBaseUrl(), AesCipher.decrypt("oi8/9BpttWfjIM3TpE8V2SiQ0dqfOrVG7q8u8FxovrTJc1HmIylCbzyWu8tgqcwi/bqo+DiFfHg=", "AES/CBC/PKCS5Padding"))) {
                urlConfig.setBaseUrlUpload(AesCipher.decrypt("CgZZjVSrsYvxcZYBT0tzPB3q3HFzjhzzA+LNqM2zut9VJF75dfPYgoxqa1QV3NzbCXl2r4O7x2ni0T8zfCaI6ikg", "AES/CBC/PKCS5Padding"));
            } else if (containsPattern(KEY_CONFIG.getBaseUrl(), AesCipher.decrypt("dZnuuV/nJDO4Y86jSbeZlZlK6P9X5G1+7CYaFQvsiffnfxwUT2FcmnB5ZEm089kNnx3KkV7+C+X7Qi0BIg==", "AES/CBC/PKCS5Padding"))) {
                urlConfig.setBaseUrlUpload(AesCipher.decrypt("Tbc7gy6aOAfhUE7OkX/Kw08XUMxGwQa4W1DZt2fOcukYryH6EK6qnW19OOL1exkwbgRgWSy+azDkcbVGYvYg8IO/R/364Go=", "AES/CBC/PKCS5Padding"));
            } else if (containsPattern(KEY_CONFIG.getBaseUrl(), AesCipher.decrypt("PcQQ5mLpjktm9TdOjXO+zzGI0LJUI+HJJ5ySKyWK6od5D0FA9YYUUW8UUE9R13NYyD4X4sl71DAR", "AES/CBC/PKCS5Padding"))) {
                urlConfig.setBaseUrlUpload(AesCipher.decrypt("Ts1B4CWwg1XyKD4Xgo4/+GLnFtgMbSOI8phlPjAuNtaHotifhfrovIGrYJTuG0iX4xVDrb4JtBwKJrohic14s+k7lg==", "AES/CBC/PKCS5Padding"));
            } else {
                urlConfig.setBaseUrlUpload(KEY_CONFIG.getBaseUrl() + "/nvelocity");
            }
            SdkServerConfigurationHelper.getInstance(context).setConfigForBaseUrls2(urlConfig, false, false);
        }
    }

    /**
     * A pattern that does not open (null) matches no URL, so the default upload URL is used.
     */
    private static boolean containsPattern(String url, String pattern) {
        return pattern != null && url.contains(pattern);
    }

    /**
     * Uploads one zip in the background, then on completion either cleans up on success, retries
     * or stops.
     */
    public final class SyncUploadTask extends CoroutineTask {
        public StringBuilder response;
        public File file;
        public long startTime;

        /**
         * response starts as an empty builder, so an exception during upload reads as a failed
         * response and is retried.
         */
        public SyncUploadTask(File file, Long timeStamp) {
            this.response = null;
            this.file = file;
            this.startTime = timeStamp;
            this.response = new StringBuilder();
        }

        @Override
        public final Object doInBackground(Object[] params) {
            try {
                String url = SdkAppHelper.getInstance(context).getAlternateServerBaseUrl() + "/rest/TestResult/synchronizeWebRTCResult";
                SdkLogger.info("QuadaRenCapturing", "sync quadaRen url : " + url);
                // A null return from uploadFile3 makes onPostExecute stop services without
                // retrying.
                response = ServerApiClient.getInstance(context).uploadFile3(url, file, file.getName());
            } catch (Exception e) {
                SdkLogger.error(tag, "Exception: SyncWebRtcData() :" + e.getMessage());
            }
            return null;
        }

        @Override
        public final void onPostExecute(Object result) {
            // Counted before the check. From 0, failures move it to 1 and 2, which are retried; at
            // 3 it stops, so at most three attempts in total.
            fileSyncCounter++;
            if (response != null && file != null) {
                String resp = response.toString();
                SdkLogger.info("QuadaRenCapturing", "upload result= " + resp);
                // Only the exact text {"result":"success"} or "Success" (any case) counts as
                // success; any other body is retried.
                if (("{\"result\":\"success\"}").equalsIgnoreCase(resp) || "Success".equalsIgnoreCase(resp)) {
                    deleteFile3(file);
                    deleteZipEntryFromDataBase2(file.getAbsolutePath());
                    try {
                        fileSyncCounter = 0;
                        // On success, the stored call data for the current id is removed as well,
                        // then the same reset as deleteDbAndStopService2 runs inline.
                        CallAnalyticsDbHelper.getInstance(context).deleteQuadaRenData(PassivePreferences.getInstance(context).getQuadaRenId());
                        stopQuadaRenService();
                        SdkAppHelper.getInstance(context).stopGlobalService();
                        if (syncTask != null) {
                            syncTask.cancel();
                            syncTask = null;
                        }
                        filePath = null;
                    } catch (Exception ex) {
                        SdkLogger.error(tag, "Exception deleteDbAndStopService() :");
                    }
                } else {
                    SdkLogger.debug(tag, "fileSyncCounter : " + fileSyncCounter);
                    if (fileSyncCounter < 3) {
                        SdkLogger.debug(tag, "retry for sync : ");
                        // The retry replaces the syncTask field and keeps the original start time.
                        syncTask = new SyncUploadTask(file, startTime);
                        syncTask.executeThreadPool(new String[0]);
                    } else {
                        deleteDbAndStopService2();
                    }
                }
            } else {
                deleteDbAndStopService2();
            }
        }
    }

    /**
     * Removes the fixed-name PASSIVE_DATA.csv from the cache directory when present.
     */
    public final void deletePassiveFileIfExists() {
        try {
            File externalCacheDirectory = CaptureController.getInstance().getCacheDirectory(context);
            if (externalCacheDirectory.exists()) {
                File passiveDataFile = new File(externalCacheDirectory, "PASSIVE_DATA.csv");
                if (passiveDataFile.exists()) {
                    boolean result = passiveDataFile.delete();
                    SdkLogger.debug(tag, "Is passive data file deleted : " + result);
                }
            }
        } catch (Exception ex) {
            SdkLogger.error("QuadaRenHelper", "Exception in deletePassiveFileIfExsist : " + ex.getMessage());
        }
    }

    /**
     * Synchronized, so two call-end requests on the shared instance run one after the other. With
     * filePath set, the stored CSV and a cache copy of the capture file are zipped together.
     */
    public final synchronized void storeAndSyncWebRtcData(String metaData) {
        try {
            if (filePath != null) {
                String deviceId = PassivePreferences.getInstance(context).getDeviceId(context);
                boolean isNetworkConnected = false;
                if (deviceId != null) {
                    int quadaRenRowsId = PassivePreferences.getInstance(context).getQuadaRenId();
                    // The End event is built and stored with the row before
                    // clearQuadaRenState empties the event list. Reversing the order would
                    // lose the events.
                    String event = appendEndEvent(System.currentTimeMillis());
                    CallAnalyticsDbHelper quadaRenDbHelper = CallAnalyticsDbHelper.getInstance(context);
                    // The path saved with the row is read once here; later steps read filePath
                    // again.
                    String currentFilePath = filePath;
                    new Gson();
                    quadaRenDbHelper.insertQuadaRenDataWithFile(quadaRenRowsId, currentFilePath, metaData, event);
                    clearQuadaRenState();
                    if (!callTimeExceeded) {
                        SdkLogger.info("QuadaRenCapturing", " CALL Time Not exceeded going to upload");
                        // A fresh cache copy is zipped so that the original at filePath can be
                        // deleted independently.
                        File webRtcFile = createFileFromFilePath(filePath);
                        File csvFile = CallAnalyticsDbHelper.getInstance(context).getQuadaRenCsvFile(quadaRenRowsId);
                        if (csvFile != null && webRtcFile != null) {
                            File externalCacheDirectory = CaptureController.getInstance().getCacheDirectory(context);
                            File zipFile = new File(externalCacheDirectory, "RCS_DATA_" + System.currentTimeMillis() + ".zip");
                            if (zipFile.exists()) {
                                SdkLogger.info("UploadFile", "Zip file already exits, going to delete file!");
                                if (zipFile.delete()) {
                                    SdkLogger.info(tag, "Zip file deleted!");
                                }
                            }
                            File file = new ZipCompressor(new File[]{csvFile, webRtcFile}, zipFile.getAbsolutePath()).zip();
                            long timestamp = System.currentTimeMillis();
                            if (file != null) {
                                saveNonSyncData(quadaRenRowsId, file, timestamp, PassivePreferences.getInstance(context).getExpiredInterval());
                                // The stored row is deleted too, since the zip now carries its
                                // data.
                                deleteFiles(csvFile, webRtcFile, fileFromPath(filePath));
                                CallAnalyticsDbHelper.getInstance(context).deleteQuadaRenData(quadaRenRowsId);
                                try {
                                    isNetworkConnected = SdkNetworkHelper.getInstance(context).isNetworkConnected();
                                } catch (Exception e1) {
                                    app.device.SdkLogger.logError("b", "Exception: isNetworkConnected() :" + e1.getMessage());
                                } catch (Error e1) {
                                    app.device.SdkLogger.logError("b", "Error: isNetworkConnected() :" + e1.getMessage());
                                }
                                // isSyncOnWifiCase also checks connectivity. When the rule blocks
                                // upload, services stop and the zip waits in the non-sync table.
                                if (isNetworkConnected && isSyncOnWifiCase()) {
                                    SdkLogger.debug("Upload Zip File", "Going to upload zip file from end call : " + file.getName());
                                    uploadData2(file, timestamp);
                                } else {
                                    deleteDbAndStopService2();
                                }
                            } else {
                                // A failed zip deletes every input; the second
                                // fileFromPath(filePath) finds the file already gone and skips it.
                                deleteFiles(webRtcFile, fileFromPath(filePath));
                                deleteFiles(csvFile, fileFromPath(filePath));
                                deleteDbAndStopService2();
                            }
                        } else {
                            // Only the inputs that were created are deleted before stopping.
                            if (webRtcFile != null) {
                                deleteFiles(webRtcFile, fileFromPath(filePath));
                            }
                            if (csvFile != null) {
                                deleteFiles(csvFile, fileFromPath(filePath));
                            }
                            deleteDbAndStopService2();
                        }
                    } else {
                        SdkLogger.info("QuadaRenCapturing", " CALL Time exceeded going to delte zip files");
                        CallAnalyticsDbHelper.getInstance(context).deleteQuadaRenData(PassivePreferences.getInstance(context).getQuadaRenId());
                        CallDetailDBHelper.getInstance(context).insert(System.currentTimeMillis(), "QuadaRen", "Time Exceeded");
                        deleteDbAndStopService2();
                    }
                } else {
                    // Without a device id, the capture file is deleted and nothing is stored.
                    deleteFiles(fileFromPath(filePath));
                    SdkLogger.debug(tag, "data not insert into Db because device id is null");
                }
            } else {
                handleWebRtcFileIfPathNotExist(metaData);
            }
        } catch (Exception e) {
            SdkLogger.error(tag, "exception in storeAndSyncWebRtcData : " + e.getMessage());
            deleteDbAndStopService2();
        }
    }

    /**
     * Uploads pending zips one after another inside doInBackground; onPostExecute does nothing.
     */
    public final class NonSyncUploadTask extends CoroutineTask {
        public List<QuadaRenNonSyncData> nonSyncDataItems;

        public NonSyncUploadTask(List<QuadaRenNonSyncData> nonSyncDataList) {
            this.nonSyncDataItems = nonSyncDataList;
        }

        @Override
        public final Object doInBackground(Object[] params) {
            try {
                for (QuadaRenNonSyncData quadaRenNonSyncData : nonSyncDataItems) {
                    if (quadaRenNonSyncData == null) {
                        continue;
                    }

                    // Incomplete or expired entries are removed instead of synced
                    if (quadaRenNonSyncData.expiredInterval == null || quadaRenNonSyncData.timestamp == null || quadaRenNonSyncData.zipFilepath == null
                            || ((System.currentTimeMillis() - quadaRenNonSyncData.timestamp) > quadaRenNonSyncData.expiredInterval)) {

                        // Only entries with a path have their file and row removed; an entry
                        // lacking zipFilepath is left as it is.
                        if (quadaRenNonSyncData.zipFilepath != null) {
                            File file = new File(quadaRenNonSyncData.zipFilepath);
                            deleteFile3(file);
                            deleteZipEntryFromDataBase2(quadaRenNonSyncData.zipFilepath);
                        }
                    } else {
                        File file = new File(quadaRenNonSyncData.zipFilepath);
                        // When the zip file is missing, its row stays in the table.
                        if (file.exists()) {
                            SdkLogger.info(tag, "going to sync non sync data");
                            String url = SdkAppHelper.getInstance(context).getAlternateServerBaseUrl() + "/rest/TestResult/synchronizeWebRTCResult";
                            SdkLogger.info("QuadaRenCapturing", "sync quadaRen url : " + url);
                            StringBuilder response = ServerApiClient.getInstance(context).uploadFile3(url, file, file.getName());
                            handleSyncResponse(file, response);
                        } else {
                            SdkLogger.info(tag, "No data to Sync");
                        }
                    }
                }
            } catch (Exception e) {
                SdkLogger.error(tag, "Exception: SyncWebRtcData() :" + e.getMessage());
            }
            return null;
        }

        @Override
        public final void onPostExecute(Object result) {
        }

        /**
         * Success removes the database row and then the file. A failure keeps both for a later
         * run, with no retry count here.
         */
        public final void handleSyncResponse(File file, StringBuilder response) {
            if (response != null) {
                String resp = response.toString();
                SdkLogger.info("QuadaRenCapturing", "upload result= " + resp);
                if (("{\"result\":\"success\"}").equalsIgnoreCase(resp) || "Success".equalsIgnoreCase(resp)) {
                    deleteZipEntryFromDataBase2(file.getAbsolutePath());
                    deleteFile3(file);
                } else {
                    SdkLogger.debug(tag, "Sync Response is failure : : ");
                }
            } else {
                SdkLogger.debug(tag, "Sync Response is null : ");
            }
        }
    }

    /**
     * Clears the stored event JSON and the in-memory list together so they stay in step.
     */
    public final void clearEventList() {
        PassivePreferences.getInstance(context).setEvent(null);
        if(eventList!=null) eventList.clear();
    }
}
