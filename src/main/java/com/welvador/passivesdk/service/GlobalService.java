package com.welvador.passivesdk.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.IBinder;


import app.device.NetworkStateManager;
import app.network.SdkNetworkHelper;
import app.network.SdkNetworkParamHelper;
import app.network.info.NetworkInfoCollector;
import app.network.info.SimSignalManager;
import asynctask.CoroutineTask;
import com.welvador.nvcore.android10.commonsim.callback.CaptureEventCallback;
import com.welvador.nvcore.bean.SdkSignalParameters;
import com.welvador.passivesdk.capture.CaptureController;
import com.welvador.passivesdk.capture.GeofenceManager;
import com.welvador.passivesdk.capture.SdkAppHelper;
import com.welvador.passivesdk.capture.ServerApiClient;
import com.welvador.passivesdk.capture.ZipCompressor;
import com.welvador.passivesdk.csv.PassiveDataRecord;
import com.welvador.passivesdk.db.DeviceInfoDBHelper;
import com.welvador.passivesdk.db.PassiveDbHelper;
import com.welvador.passivesdk.location.LocationTracker;
import com.welvador.passivesdk.preferences.PassivePreferences;
import com.welvador.passivesdk.receiver.BatteryReceiver;
import com.welvador.passivesdk.receiver.GpsLocationReceiver;
import com.welvador.passivesdk.receiver.NetworkSwitchReceiver;
import com.welvador.passivesdk.receiver.ScreenStateReceiver;
import com.welvador.passivesdk.serverconfiguration.SdkServerConfigurationHelper;
import com.welvador.passivesdk.settings.AppSettings;
import signal.EventCallbackHelper;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Objects;

/**
 * Background service that registers the SDK's receivers and signal listeners, and acts as the
 * capture event callback for RSRP threshold changes.
 */
public final class GlobalService extends Service implements CaptureEventCallback {

  private static final String TAG = "GlobalService";
  public static String getTag() {
    return TAG;
  }

  /**
   * Set to this service in both onCreate and onStartCommand.
   */
  private Context context;
  /**
   * Static so one upload task is tracked across service instances; startSyncTask replaces it only
   * when it is null or isActive() returns false.
   */
  private static PassiveDataSyncTask syncTask;
  private NetworkSwitchReceiver sdkNetworkSwitcher;
  private BatteryReceiver batteryReceiver;
  private GpsLocationReceiver gpsLocationReceiver;
  private ScreenStateReceiver screenStateReceiver;

  /**
   * broadcast receiver to get broadcasts of NetworkSwitcher
   */
  private void registerSdkNetworkSwitcher2() {
    try {
      sdkNetworkSwitcher = new NetworkSwitchReceiver();
      IntentFilter intentFilter = new IntentFilter();
      intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
      intentFilter.addAction(Intent.ACTION_AIRPLANE_MODE_CHANGED);
      registerReceiver(sdkNetworkSwitcher, intentFilter);
    } catch (Exception e) {
      SdkLogger.error(TAG, "Exception in registerSdkNetworkSwitcher() : " + e.getMessage());
    }
  }

  /**
   * broadcast receiver to get broadcasts of BatteryReceiver
   */
  private void registerBatteryReceiver2() {
    try {
      batteryReceiver = new BatteryReceiver();
      IntentFilter intentFilter = new IntentFilter();
      intentFilter.addAction(Intent.ACTION_POWER_CONNECTED);
      intentFilter.addAction(Intent.ACTION_POWER_DISCONNECTED);
      registerReceiver(batteryReceiver, intentFilter);
    } catch (Exception e) {
      SdkLogger.error(TAG, "Exception in registerBatteryReceiver() : " + e.getMessage());
    }
  }


  /**
   * broadcast receiver to get broadcasts of locationChangeReceiver
   */

  private void registerGpsLocationReceiver2() {
    try {
      gpsLocationReceiver = new GpsLocationReceiver();
      IntentFilter intentFilter = new IntentFilter();
      intentFilter.addAction(LocationManager.PROVIDERS_CHANGED_ACTION);
      registerReceiver(gpsLocationReceiver, intentFilter);
    } catch (Exception e) {
      SdkLogger.error(TAG, "Exception in registerGpsLocationReceiver() : " + e.getMessage());
    }
  }

  /**
   * broadcast receiver to get broadcasts of Screen_ON state
   */
  private void registerScreenStateReceiver2() {
    try {
      screenStateReceiver = new ScreenStateReceiver();
      IntentFilter intentFilter = new IntentFilter();
      intentFilter.addAction(Intent.ACTION_SCREEN_ON);
      registerReceiver(screenStateReceiver, intentFilter);
    } catch (Exception e) {
      SdkLogger.error(TAG, "Exception in registerScreenStateReceiver() : " + e.getMessage());
    }
  }

  /**
   * Each receiver is unregistered only if it was created. An exception in any step skips the
   * remaining ones, including geofence removal.
   */
  private void unregisterReceivers2() {
    try {
      SdkLogger.info(TAG, "Unregistering receivers");
      if (sdkNetworkSwitcher != null) {
        this.unregisterReceiver(sdkNetworkSwitcher);
      }
      if (batteryReceiver != null) {
        this.unregisterReceiver(batteryReceiver);
      }
      if (screenStateReceiver != null) {
        this.unregisterReceiver(screenStateReceiver);
      }
      if (gpsLocationReceiver != null) {
        this.unregisterReceiver(gpsLocationReceiver);
      }
      GeofenceManager.getInstance(context).removeGeofence2();
    } catch (Exception e) {
      SdkLogger.error(TAG, "exeception: unregisterReceivers() :" + e.getMessage());
    }
  }

  @Override
  public void onCreate() {
    super.onCreate();
    SdkLogger.info(TAG, "GlobalService is started");
    try {
      Context context1 = this;
      this.context = context1;
      SdkAppHelper.getInstance(context1).reSetBaseUrlsInPreference(context);
      // Each device probe has its own try that also catches Error, so a failure there does not end
      // the rest of onCreate.
      try {
        SimSignalManager.getInstance(context).registerActiveDataSubscription();
      } catch (Exception exception) {
        app.device.SdkLogger.logError("b","Exception: registerActiveDataSubscription() : " + exception.getMessage());
      } catch (Error error) {
        app.device.SdkLogger.logError("b","Error: registerActiveDataSubscription() :" + error.getMessage());
      }
      try {
        SdkNetworkParamHelper.getInstance(context).isPhoneDualSim();
      } catch (Exception exception) {
        app.device.SdkLogger.logError("b","Exception: isPhoneDualSim() :" + exception.getMessage());
      } catch (Error error) {
        app.device.SdkLogger.logError("b","Error: isPhoneDualSim() :" + error.getMessage());
      }
      if (PassivePreferences.getInstance(this).isReceiverRegister()) {
        PassivePreferences.getInstance(this).setReceiverRegister(true);
      }

      if (SdkAppHelper.getInstance(this).isPassiveMonitoringEnabled()) {
        Long passiveLastSyncTime = PassivePreferences.getInstance(this).getPassiveLastSyncTime();
        if (passiveLastSyncTime != 0) { // only once a sync time has been stored
          SdkAppHelper.getInstance(this).syncPassiveData2(System.currentTimeMillis());
        }
      }
      PassivePreferences.getInstance(this).getMacAddressPref(context);
      CaptureController.getInstance().startSignalListeners2(this);
      Objects.requireNonNull(SdkAppHelper.getInstance(this.context));
      Objects.requireNonNull(SdkAppHelper.getInstance(this.context));
      // The server config is fetched only when a config status is stored and isPackageNameNotNv
      // holds; otherwise base URLs are set from constants.
      if (DeviceInfoDBHelper.getInstance(this.context).getConfigStatus2() && SdkAppHelper.getInstance(this.context).isPackageNameNotNv(this.context)) {
        SdkServerConfigurationHelper.getInstance(context).callServerConfigApi(true, "OnCreate");
      } else {
        SdkServerConfigurationHelper.getInstance(context).setBaseUrlInConstants(this.context, true);
      }
      // Receivers come last; an exception earlier in onCreate skips their registration.
      registerReceivers();
      SdkLogger.debug(TAG, "onCreate: Packagename :" + this.getApplicationContext().getPackageName());

    } catch (Exception e) {
      SdkLogger.error(TAG, "Exception: onCreate() :" + e.getMessage());
    }
  }


  @Override
  public IBinder onBind(Intent intent) {
    // Started service only; binding is not supported.
    return null;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    try {
      SdkLogger.info(TAG, "onDestroy: Service destroying...");
      // Receivers registered in onCreate are released here so they do not outlive the service.
      unregisterReceivers2();
      // Listeners are stopped in their own try so a failure is logged and the rapid-passive check
      // below still runs.
      try {
        LocationTracker.getInstance(context).stopLocationUpdates();
        CaptureController.getInstance().stopSignalListeners2(this);
      } catch (Exception e) {
        SdkLogger.error(TAG, "stopAllListeners() Exception: " + e.getMessage());
      }
      PassivePreferences.getInstance(context).isRapidPassiveEnable();
    } catch (Exception exception) {
      SdkLogger.error(TAG, "Exception: onDestroy() : " + exception.getMessage());
    }
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    try {
      Context context1 = this;
      this.context = context1;
      SdkLogger.debug(TAG, "onStartCommand called : " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
      PassivePreferences.getInstance(context).isRapidPassiveEnable();
    } catch (Exception e) {
      SdkLogger.error(TAG, "Exception in onStartCommand : " + e.getMessage());
    }
    // START_STICKY asks the system to recreate the service after it is killed; the intent may then
    // be null, which this method does not read.
    return Service.START_STICKY;
  }

  @Override
  public void onTaskRemoved(Intent rootIntent) {
    super.onTaskRemoved(rootIntent);
    SdkLogger.info(TAG, "onTaskRemoved: ON TASK REMOVED");
  }

  /**
   * This function creates the CSV file.
   */
  public static File appendDataToCsvFile(String csvEncodedData, Context context, File csvFile) {
    try {
      SdkLogger.info(TAG, "Creating CSV file from data");
      // Appends data to the file and checks its size
      csvFile = SdkAppHelper.writePassiveDataToFile2(csvEncodedData, 10240L, 10, csvFile);
    } catch (Exception e) {
      SdkLogger.error(TAG, "Exception: createCsvFile() :" + e.getMessage());
    } finally {
      SdkAppHelper.getInstance(context).resetChargerStatus();
    }
    return csvFile;
  }

  /**
   * This function writes the given passive data records into a csv file.
   */
  public static File getPassiveCsvFile3(Context context, List<PassiveDataRecord> passiveData) {
    deleteFile2(context); // delete existing files
    File csvFile;
    File path = CaptureController.getInstance().getCacheDirectory(context);
    if (!path.exists()) {
      path.mkdirs();
    }
    // The first call stores the default name so later calls reuse it.
    if (PassivePreferences.getInstance(context).getPassiveDataFile() == null) {
      csvFile = new File(path, "PASSIVE_DATA.csv");
      PassivePreferences.getInstance(context).setPassiveDataFileName(csvFile.getName());
    } else {
      csvFile = new File(path, PassivePreferences.getInstance(context).getPassiveDataFile());
    }

    try {
      if (!passiveData.isEmpty()) {
        for (PassiveDataRecord passivePojo : passiveData) {
          String csvRecord = passivePojo.toCsv2(context, passivePojo.getRequester(), passivePojo.getNetworkType());
          // A record with a line break becomes two lines, each encoded separately; only the first
          // two parts are written.
          if (csvRecord.contains("\n")) {
            String[] dataToSplit = csvRecord.split("\\r?\\n");
            String string1 = dataToSplit[0];
            String string2 = dataToSplit[1];
            string1 = passivePojo.encodeData2(context, string1);
            string2 = passivePojo.encodeData2(context, string2);
            // Reassigned after each append so the next line goes to the file the helper returned.
            csvFile = appendDataToCsvFile(string1, context, csvFile);
            csvFile = appendDataToCsvFile(string2, context, csvFile);
          } else {
            csvRecord = passivePojo.encodeData2(context, csvRecord);
            csvFile = appendDataToCsvFile(csvRecord, context, csvFile);
          }
        }
      }
    } catch (Exception e) {
      SdkLogger.error(TAG, "Exception: getPassiveCsvFile()" + e.getMessage());
    }
    return csvFile;
  }

  /**
   * This function deletes all files in the cache directory.
   */
  public static void deleteFile2(Context context) {
    try {
      if (context != null) {
        File path = CaptureController.getInstance().getCacheDirectory(context);
        if (path != null && path.exists()) {
          boolean deleted = false;
          File[] files = path.listFiles();
          for (File file : files) {
            deleted = file.delete();
          }
          SdkLogger.info(TAG, "File deleted : " + deleted);
        }
      }
    } catch (Exception e) {
      SdkLogger.error(TAG, "Exception: deleteFile() :" + e.getMessage());
    }

  }

  /**
   * This function invokes the task to sync file on server
   */
  private static void startSyncTask(Context context) {
    try {
      if (syncTask == null || !syncTask.isActive()) {
        syncTask = new PassiveDataSyncTask(context);
        syncTask.executeThreadPool();
        // Checks the upload task again after a minute
        CheckPassiveUploadTask checkPassiveUploadTask = new CheckPassiveUploadTask(syncTask, context);
        checkPassiveUploadTask.executeThreadPool();
      }
    } catch (Exception e) {
      SdkLogger.error(TAG, "Exception: goingToSyncFile() :" + e.getMessage());
    }

  }

  /**
   * This function starts the sync of stored data to the server
   */
  private static void fetchDataFromDbAndCreateFile2(Context context) {
    try {
      SdkLogger.info(TAG, "Fetching data from DB to sync on server");
      startSyncTask(context);
    } catch (Exception e) {
      SdkLogger.error(TAG, "Exception in fetchDataFromDbAndCreateFile() :" + e.getMessage());
    }
  }

  /**
   * Atomic synchronization of data
   *
   * @param context context
   */
  public static synchronized void syncPassiveData3(Context context) {
    try {
      boolean syncOnWifiWhenInternationRoaming = PassivePreferences.getInstance(context).isSyncOnWifiWhenInternationalRoaming();
      SdkLogger.debug(TAG, "syncPassiveData: Is able to sync only on wifi : " + syncOnWifiWhenInternationRoaming);
      if (syncOnWifiWhenInternationRoaming && !SdkAppHelper.getInstance(context).isConnectedToWifi2()) {
        SdkLogger.info(TAG, "Unable to sync data because of International Roaming and network is not WiFi");
        return;
      }
      String deviceId = PassivePreferences.getInstance(context).getDeviceId(context);
      if (SdkAppHelper.getInstance(context).isValidString(deviceId)) {
        if (SdkAppHelper.getInstance(context).isPackageNameNv(context)) {
          fetchDataFromDbAndCreateFile2(context);
        }
        else if (SdkAppHelper.getInstance(context).isNetworkSyncAllowed()) {
          fetchDataFromDbAndCreateFile2(context);
        } else {
          SdkAppHelper.getInstance(context).setSyncTimeInPreferences2();
          SdkServerConfigurationHelper.getInstance(context).callServerConfigApi(false, "SyncPassiveData") ;
        }
      } else {
        SdkAppHelper.getInstance(context).setSyncTimeInPreferences2();
        SdkServerConfigurationHelper.getInstance(context).callServerConfigApi(false, "SyncPassiveData");
      }
    } catch (Exception exception) {
      SdkLogger.error(TAG, "syncPassiveData() Exception: " + exception.getMessage());
    }
  }

  @Override
  public void onSignalRsrpThresholdChanged(String paramName, SdkSignalParameters sdkSignalParameters) {
    try {
      LocationTracker.getInstance(context).startLocationUpdates(context);
      captureRsrpThreshold2(sdkSignalParameters, paramName);
    } catch (Exception exception) {
      SdkLogger.error(TAG, "Exception in onSignalRsrpThresholdChanged : " + exception.getMessage());
    }
  }

  /**
   * This is callback of rsrp triggers
   */
  public void captureRsrpThreshold2(SdkSignalParameters sdkSignalParameters, String paramName) {
    try {
      SdkSignalParameters oldRecord=sdkSignalParameters.copy(sdkSignalParameters);
      SdkLogger.debug(TAG, "captureRsrpThreshold(), Signal parameters are (Clone) : " + oldRecord.toString());
      SdkLogger.debug(TAG, "captureRsrpThreshold(), Signal parameters are (Original) : " + sdkSignalParameters.toString());
      Location location;
      if (LocationTracker.getInstance(context).getLocation() != null) {
        location = LocationTracker.getInstance(context).getLocation();
      } else {
        location = LocationTracker.getInstance(context).startLocationUpdates(context);
      }
      boolean isEligibleToCaptureEvent = CaptureController.getInstance().isEligibleToCapture2(context, "RSRP Threshold", paramName, System.currentTimeMillis(), location);
      if (isEligibleToCaptureEvent) {
        CaptureController.getInstance().continueCapturingRsrpEvent(context, "RSRP Threshold", System.currentTimeMillis(), paramName, location, oldRecord);
      }
    } catch (Exception exception) {
      SdkLogger.debug(TAG, "captureRsrpThreshold() Exeception:" + exception.getMessage());
    }
  }

  /**
   * This function registers all the required broadcast listeners.
   */
  private void registerReceivers() {
    try {
      SdkLogger.info(TAG, "Registering receivers");
      LocationTracker.getInstance(context).startLocationUpdates(context); // get location on start
      registerScreenStateReceiver2();
      registerSdkNetworkSwitcher2();
      registerBatteryReceiver2();
      registerGpsLocationReceiver2();
      String lastNetworkType = null;
      try {
        lastNetworkType = SdkNetworkHelper.getInstance(this).getGlobalNetworkType();
      } catch (Exception exception) {
        app.device.SdkLogger.logError("b","Exception: getNetWorkType() :" + exception.getMessage());
      } catch (Error error) {
        app.device.SdkLogger.logError("b","Error: getNetWorkType() :" + error.getMessage());
      }
      // Stored even when the lookup failed, in which case null is saved.
      PassivePreferences.getInstance(this).setLastNetworkType(lastNetworkType);
      try {
        // Only one callback holder is set, chosen by the Android version check.
        if (NetworkStateManager.getInstance(this).isAndroid7OrLater()) {
          SimSignalManager.getInstance(this).captureEventCallback=this;
        } else {
          EventCallbackHelper.getInstance(this).eventCallback=this;
        }
      } catch (Exception exception) {
        app.device.SdkLogger.logError("b","Exception in registerEventCallback(): " + exception.getMessage());
      }
      // Handler() binds to the calling thread's looper; called from onCreate that is the main
      // thread, so the delayed capture runs there.
      new Handler().postDelayed(new Runnable() {
        @Override
        public void run() {
          SdkAppHelper.getInstance(GlobalService.this).capturedDataMethod2("PRIMARY_APP");
        }
      }, 5000);
      android.content.Context applicationContext = this.context.getApplicationContext();
      try {
        NetworkInfoCollector.getInstance(applicationContext).registerNetworkCallback();
      } catch (Exception exception) {
        app.device.SdkLogger.logError("b","Exception: in registerNetworkCallback() : "+exception.getMessage());
      }

    } catch (Exception e) {
      SdkLogger.error(TAG, "Exception: sendMessageString() : " + e.getMessage());
    }
  }

  @Override
  public void onScreenOnCapturedEventReceived() {

    SdkLogger.debug(GlobalService.TAG, "onScreenOnCapturedEventReceived called");

  }

  /**
   * Reads pending rows, writes them to CSV, zips them as PassiveDataZip.zip in the cache directory
   * and uploads. Returns the server response, or null when there was nothing to send or a step
   * failed.
   */
  public static class PassiveDataSyncTask extends CoroutineTask<Object, Void, Object> {

    private Context context;

    public PassiveDataSyncTask(Context context) {
      this.context = context;
    }

    @Override
    public Object doInBackground(Object... params) {
      try {
        List<PassiveDataRecord> passiveDataRecords = PassiveDbHelper.getInstance(context).getPassiveDataListForSync2();
        if (!passiveDataRecords.isEmpty()) {
          File passiveCsvFile = getPassiveCsvFile3(context, passiveDataRecords);
          File[] files = new File[1];
          files[0] = passiveCsvFile;
          File passiveZipPath = CaptureController.getInstance().getCacheDirectory(context);
          File zippedFile = new File(passiveZipPath, "PassiveDataZip.zip");
          SdkLogger.info(TAG, "Passive zip file of captured data : " + zippedFile);
          // The old zip is removed first so the compressor writes a fresh archive.
          if (zippedFile.exists()) {
            boolean deleted = zippedFile.delete();
            SdkLogger.info(TAG, "Zip file already exits, going to delete file : " + deleted);
          }
          File zipFile = new ZipCompressor(files, zippedFile.getAbsolutePath()).compress();
          SdkLogger.info(TAG, "Compressed Passive zip file : " + zipFile);
          if (zipFile != null) {
            AppSettings.getInstance(context);
            return ServerApiClient.getInstance(context).uploadFile3(SdkAppHelper.getInstance(context).getAlternateServerBaseUrl() + AppSettings.encryptedConfig, zipFile, zipFile.getName());
          }
        }
      } catch (Exception exception) {
        SdkLogger.error(TAG, "PassiveDataSyncTask doInBackground() Exception: " + exception.getMessage());
      }
      return null;
    }

    @Override
    public void onPostExecute(Object result) {
      try {
        int lastSynTimeTryCount = PassivePreferences.getInstance(context).getLastSynTimeTryCount(context);
        int currentCapturedCount = lastSynTimeTryCount + 1; // Incrementing the counter by one.
        SdkLogger.debug(TAG, "Last Syn Time Try Capture Count : " + currentCapturedCount);
        PassivePreferences.getInstance(context).setLastSynTimeTryCount(context, currentCapturedCount); // saving the last sync count in preference
        int saved_sync_count = PassivePreferences.getInstance(context).getLastSynTimeTryCount(context);
        // Example: a stored count of 4 becomes 5 here, so the sync time is saved and the count
        // goes back to 0.
        if (saved_sync_count == 5) {
          SdkAppHelper.getInstance(context).setSyncTimeInPreferences2();
          PassivePreferences.getInstance(context).setLastSynTimeTryCount(context, 0);
        }
        boolean isFileSynced = false;

        // Only a StringBuilder result is checked as a server reply; null or any other type counts
        // as not synced.
        if (result instanceof StringBuilder) {
          final String triggerResponse = result.toString();
          if (triggerResponse.toLowerCase().contains("{\"result\":\"success\"}") || "Success".equalsIgnoreCase(triggerResponse)) {
            // Sync Success
            isFileSynced = true;
            PassivePreferences.getInstance(context).setLastSynTimeTryCount(context, 0);
            // Deletes every passive_data row, not only the ones in the uploaded file.
            PassiveDbHelper.getInstance(context).deleteRowsWhere("passive_data", (String[]) null, (String[]) null);
          }
        }

        if (isFileSynced) {
          // set last sync time success and server config call success
          SdkAppHelper.getInstance(context).setSyncTimeInPreferences2();
          PassivePreferences.getInstance(context).setIsPassiveOffRowCaptured(false);
          SdkServerConfigurationHelper.getInstance(context).callServerConfigApi(false, "SyncPassiveData");
        } else if (result instanceof StringBuilder) {
          SdkLogger.info(TAG, "PassiveDataSyncTask, File not synced Deleting zip file");
        }
      } catch (Exception e) {
        SdkLogger.error(TAG, "Exception: onPostExecute() :" + e.getMessage());
      }
      // Outside the try so the CSV and zip are removed after every attempt.
      deleteFile2(context);
    }
  }

  /**
   * Waits one minute, then, if the tracked task's isActive() is true, calls
   * cancel() on it and clears the cache directory.
   */
  public static class CheckPassiveUploadTask extends CoroutineTask<Object, Void, Object> {

    private PassiveDataSyncTask syncTask;
    private Context context;

    public CheckPassiveUploadTask(PassiveDataSyncTask syncTask, Context context) {
      this.syncTask = syncTask;
      this.context = context;
    }

    @Override
    public Object doInBackground(Object... params) {
      try {
        SdkLogger.debug(TAG, "CheckPassiveUpload doInBackground() " + isActive());
        // 1000 * 60 = 60,000 ms, one minute; an interrupt ends the wait early and restores the
        // interrupt flag.
        Thread.sleep(1000 * 60);
      } catch (InterruptedException e) {
        Thread.currentThread().interrupt();
        SdkLogger.error(TAG, "CheckPassiveUpload doInBackground() Exception: " + e.getMessage());
      }
      return null;
    }

    @Override
    public void onPostExecute(Object result) {
      if (syncTask != null && syncTask.isActive()) {
        try {
          syncTask.cancel();
        } catch (Exception e) {
          SdkLogger.error(TAG, "Exception in CheckPassiveUpload onPostExecute() :" + e.getMessage());
        }
        deleteFile2(context);
      }
    }
  }
}
