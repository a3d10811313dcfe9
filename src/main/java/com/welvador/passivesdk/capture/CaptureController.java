package com.welvador.passivesdk.capture;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Build;

import com.welvador.nvcore.android10.commonsim.model.NetworkData;
import com.welvador.nvcore.bean.SdkNetworkParamHolder;
import com.welvador.nvcore.bean.SdkSignalParameters;
import com.welvador.passivesdk.csv.PassiveDataRecord;
import com.welvador.passivesdk.db.CallDetailDBHelper;
import com.welvador.passivesdk.db.DeviceInfoDBHelper;
import com.welvador.passivesdk.detection.IndoorOutdoorDetector;
import com.welvador.passivesdk.holders.LatitudeLongitude;
import com.welvador.passivesdk.location.LocationTracker;
import com.welvador.passivesdk.preferences.PassivePreferences;
import com.welvador.passivesdk.serverconfiguration.SdkServerConfigurationHelper;
import com.welvador.passivesdk.service.SdkLogger;
import com.welvador.passivesdk.settings.SettingsConstants;

import app.analytics.QuadaRenHelper;
import app.device.DeviceInfoCollector;
import app.network.SdkNetworkHelper;

import java.io.File;
import java.util.Objects;

/**
 * Singleton that decides whether a passive event may be captured and, if so, records the event and
 * hands it to a background capture task.
 */
public class CaptureController {

    private String TAG = "n";
    private static CaptureController instance;

    private CaptureController() {

    }

    /**
     * Lazily creates the single instance on the first call.
     */
    public static CaptureController getInstance() {
        if (instance == null) {
            instance = new CaptureController();
        }
        return instance;
    }

    /***
     * This method captures the passive event triggered and write it in a file
     *
     * @param context         instance of Context
     * @param requestedBy     instance of Triggered event type
     * @param capturingTime   instance of Triggered time
     * @param networkCategory instance of network category
     * @param simInfoBean     instance of NetworkData
     */
    public synchronized void captureAndPersistData2(Context context, String requestedBy, Long capturingTime, String networkCategory, NetworkData simInfoBean) {

        try {
            // The requester is remapped together with the network category first; every later
            // comparison, preference and log uses the remapped name.
            requestedBy = SdkAppHelper.getInstance(context).getRequester(requestedBy, networkCategory);

            SdkLogger.info(TAG, "Requester for capturing : " + requestedBy);
            SdkLogger.debug(TAG, "Requester for capturing : " + requestedBy);

            // A null analytics helper throws here; the outer catch then logs, resets the
            // indoor/outdoor detector, and nothing is captured.
            Objects.requireNonNull(QuadaRenHelper.getInstance(context));
            Location location = LocationTracker.getInstance(context).getLocation();

            // Store the current screen and charger state
            PassivePreferences.getInstance(context).setScreenState(SdkAppHelper.getInstance(context).isScreenOn());          // Screen On / Off
            Objects.requireNonNull(QuadaRenHelper.getInstance(context));
            PassivePreferences.getInstance(context).setChargerConnected(SdkAppHelper.getInstance(context).isChargerConnected()); // Charger

            // Screen and charger state are stored before the eligibility check, so they are
            // refreshed even when capture is refused.
            if (CaptureController.getInstance().isEligibleToCapture2(context, requestedBy, networkCategory, capturingTime, location)) {

                // The call log entry uses the current wall-clock time, not capturingTime, which is
                // what the per-event preferences below store.
                CallDetailDBHelper.getInstance(context).insert(System.currentTimeMillis(), requestedBy, "Event Call");
                SdkLogger.info(TAG, "Service is eligible to capture Passive data");

                if (requestedBy.equalsIgnoreCase("Screen On capturing")) {
                    PassivePreferences.getInstance(context).setScreenOnCaptureTime(capturingTime);
                }

                if (requestedBy.equalsIgnoreCase("Notification Event")) {
                    PassivePreferences.getInstance(context).setNotificationListenerCaptureTime(capturingTime);
                }

                PassivePreferences.getInstance(context).setPreviousRequester(requestedBy);

                if ("Airplane Mode".equalsIgnoreCase(requestedBy) || "Aeroplane Mode OFF".equalsIgnoreCase(requestedBy)) {
                    PassivePreferences.getInstance(context).setPreviousAirplaneModeStatus(requestedBy);
                }

                // Without a location fix the previously stored location is kept.
                if (location != null) {
                    PassivePreferences.getInstance(context).setPreviousLocation100Km(new LatitudeLongitude(location.getLatitude(), location.getLongitude()));
                }

                SdkAppHelper.getInstance(context).startBarometerCapturing();

                // Indoor/outdoor detection is primed only for the Screen On requester, and only
                // when the feature is enabled.
                if (SdkAppHelper.getInstance(context).isIndoorOutdoorEnabled()
                        && requestedBy.equalsIgnoreCase("Screen On capturing")) {
                    IndoorOutdoorDetector.getInstance(context).registerAllSensors(requestedBy);
                    if (location != null) {
                        IndoorOutdoorDetector.getInstance(context).fetchSunriseAndSunsetData(location.getLatitude(), location.getLongitude());
                    }
                }

                // The alarm is rescheduled before the capture task runs, so a task failure below
                // does not stop the next scheduled capture.
                SdkAppHelper.getInstance(context).reScheduleAlarm2(context);

                //Catching any exception if occurred
                try {
                    // This inner catch keeps task failures away from the outer handler, so the
                    // detector state set above is not reset when the task fails to start.
                    PassiveCaptureTask passiveCaptureTask = new PassiveCaptureTask(context, capturingTime, networkCategory, requestedBy, location, null);
                    passiveCaptureTask.executeSerially(new Void[0]);
                } catch (Exception exception) {
                    SdkLogger.error(TAG, "Exception in executeDataCapturing() : " + exception.getMessage());
                }
            }

        } catch (Exception e) {
            SdkLogger.error(TAG, "captureAndPersistData() Exception: " + e.getMessage());
            // reset indoor outdoor values
            IndoorOutdoorDetector.getInstance(context).stopAllSensors();
        }
    }

    /***
     * This method checks the all rule eligible to capture by service
     *
     * @param context          instance of Context
     * @param requestedBy      instance of Triggered event type
     * @param networkCategory  instance of network category
     * @param captureEventTime instance of Triggered time
     * @param location         instance of Location
     * @return true if capturing is allowed
     */
    public boolean isEligibleToCapture2(Context context, String requestedBy, String networkCategory, long captureEventTime, Location location) {
        // Checks run in a fixed order and the first failing one returns false. Several of them
        // reset the charger status or store preferences as a side effect, so reordering them
        // changes stored state. Any exception ends in true, which allows the capture.
        try {
            long timeInterval = 0;
            PassivePreferences passivePreferencesRef = PassivePreferences.getInstance(context);
            long startOfDayInMillisPrevious = passivePreferencesRef.getStartOfDayInMillis();
            // timeInterval stays 0 when the event time is 0 or not after the stored start of day,
            // and 0 always passes the 30-minute test below. Example: a stored start of day at
            // 00:00 and an event at 00:20 give 1,200,000 ms.
            if (captureEventTime != 0 && captureEventTime > startOfDayInMillisPrevious) {
                timeInterval = captureEventTime - startOfDayInMillisPrevious;
            }
            if (!passivePreferencesRef.isServiceStartedManually()) {
                SdkLogger.info(TAG, "Unable to capture due to Service starter event not received form parent application yet");
                SdkLogger.debug(TAG, "Unable to capture due to Service starter event not received form parent application yet");
                return false;
            }  else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !SdkAppHelper.getInstance(context).isGpsEnabled(context)) {
                // GPS is required only on Android 8.0 (API 26) and later; older versions skip this
                // check.
                SdkLogger.info(TAG, "Unable to capture due to GPS is disable");
                SdkLogger.debug(TAG, "Unable to capture due to GPS is disable");
                return false;
            } else if (timeInterval < 1800000L && SdkAppHelper.getInstance(context).isLocation100KmFar(context, location, captureEventTime)) {
                // 1,800,000 ms is 30 minutes. This distance check applies only inside that window.
                // The later 100 km check runs for every event that gets that far, and it also
                // stores the capture time.
                SdkLogger.info(TAG, "Unable to captured due to time interval is less than 30 minutes and Location is 100KM far");
                SdkLogger.debug(TAG, "Unable to captured due to time interval is less than 30 minutes and Location is 100KM far");
                return false;
            } else if (!isPassiveOn(context)) {
                SdkLogger.info(TAG, "Unable to capture due to Passive capturing is off");
                SdkLogger.debug(TAG, "Unable to capture due to Passive capturing is off");
                return false;
            }
            // acquire and release the reader's lock before going on
            synchronized (AppVersionReader.getInstance(context)) {
            }
            // Reads the same roaming preference as the later isInternationalRoaming() branch, but
            // only this path resets the charger status.
            if (isInternationalRoaming(context)) {
                SdkLogger.info(TAG, "Unable to capture because user is in International Roaming");
                SdkLogger.debug(TAG, "Unable to capture because user is in International Roaming");
                return false;
            } else if (!passivePreferencesRef.isProfileOn()) {
                //make Profiling status on "Off"
                passivePreferencesRef.setProfileOn(false);

                SdkLogger.info(TAG, "Unable to capture because Profiling is off");
                SdkLogger.debug(TAG, "Unable to capture because Profiling is off");
                return false;
            } else if (checkNvSettingForBatteryRoaming(context)) {
                SdkLogger.info(TAG, "Unable to capture because either battery is less than 20 percent or user is in roaming");
                SdkLogger.debug(TAG, "Unable to capture because either battery is less than 20 percent or user is in roaming");
                return false;
            } else if (isLocationCheckMoreThan100KM2(context, captureEventTime, location)) {
                // isLocationCheckMoreThan100KM2 stores captureEventTime as the last capture time
                // whether or not it refuses, so only events that passed the checks above update
                // that time.
                SdkLogger.info(TAG, "Unable to capture because location is 100 KM far from previous captured location");
                SdkLogger.debug(TAG, "Unable to capture because location is 100 KM far from previous captured location");
                return false;
            } else if (requestedBy.equals("Network Switch Last Parameter") && networkCategory.equals("NONE")) {
                // Case-sensitive match on both strings, unlike the case-insensitive requester
                // checks elsewhere.
                SdkLogger.info(TAG, "Unable to capture due to requester is NETWORK SWITCH LAST PARAMETER and network category is NONE");
                SdkLogger.debug(TAG, "Unable to capture due to requester is NETWORK SWITCH LAST PARAMETER and network category is NONE");
                SdkAppHelper.getInstance(context).resetChargerStatus();
                return false;
            } else if (passivePreferencesRef.isInternationalRoamingStatus()) {
                SdkLogger.info(TAG, "Unable to capture due to International Roaming network");
                SdkLogger.debug(TAG, "Unable to capture due to International Roaming network");
                return false;
            } else if (!"Passive Start Capturing".equalsIgnoreCase(requestedBy)
                    && !"Passive End Capturing".equalsIgnoreCase(requestedBy)
                    && isScreenOff2(context, requestedBy)) {
                passivePreferencesRef.isRapidPassiveEnable();
                // Passive Start and End capturing skip the screen check entirely. With the screen
                // off, only Screen Off capturing passes; other requesters are refused.
                if (!"Screen Off capturing".equalsIgnoreCase(requestedBy)) {
                    SdkLogger.info(TAG, "Unable to capture because screen is off");
                    SdkLogger.debug(TAG, "Unable to capture because screen is off");
                    return false;
                }
            }
        } catch (Exception e) {
            // Falls through to true: a failure in any check allows the capture.
            SdkLogger.error(TAG, "Exception: isEligibleToCapture() : " + e.getMessage());
        }

        return true;
    }

    /***
     * This method checks the passive on pre check and will start listeners
     * @param context instance of Context
     */
    public void startSignalListeners2(Context context) {
        try {
            // The enabled flag is read through the application context, while the listener itself
            // is built with the context passed in.
            if(SdkAppHelper.getInstance(context.getApplicationContext()).isSignalListenerEnabled())
                new DeviceInfoCollector(context).startSignalListener();
        } catch (Exception e) {
            SdkLogger.debug(TAG, "startSignalListeners() Exception: " + e.getMessage());
        }
    }

    /***
     * This method checks the passive on pre check and will stop listeners
     * @param context
     */
    public void stopSignalListeners2(Context context) {
        try {
            // Stops without checking the enabled flag, so it also runs when the listeners were
            // never started.
            context = context.getApplicationContext();
            new DeviceInfoCollector(context).stopSignalListener();
        } catch (Exception e) {
            SdkLogger.debug(TAG, "stopSignalListeners() Exception: " + e.getMessage());
        }
    }

    /*
     * This method checks the passive on pre check and will continue capturing RSRP event
     *
     * @param context         instance of Context
     * @param requestedBy     instance of Triggered event type
     * @param capturingTime   instance of Triggered time
     * @param networkCategory instance of network category
     * @param location        instance of Location
     * @param sdkSignalParameters     instance of SdkSignalParameters
     */
    public void continueCapturingRsrpEvent(Context context, String requestedBy, Long capturingTime, String networkCategory, Location location, SdkSignalParameters sdkSignalParameters) {
        try {
            DeviceInfoCollector deviceInfoCollector = new DeviceInfoCollector(context);
            deviceInfoCollector.resetCellLocation2();

            SdkAppHelper.getInstance(context).startBarometerCapturing();
            SdkNetworkParamHolder networkParameters = PassiveDataCapture.captureNetworkParams2(context, capturingTime, networkCategory, requestedBy, null);

            // For non-WiFi categories the sub category is the network category itself.
            String subNetworkCategoryWiFi = networkCategory;
            //intentionally, we want the error or exception
            if ("WiFi".equalsIgnoreCase(networkCategory)) {
                // On WiFi the sub category becomes the network type reported while WiFi is
                // connected. Any Exception or Error leaves it null, and that null goes into both
                // the parameters and the record.
                try {
                    subNetworkCategoryWiFi = SdkNetworkHelper.getInstance(context).getNetworkTypeWhenConnectedToWifi();
                } catch (Exception e) {
                    app.device.SdkLogger.logError("b", "Exception: getNetworkTypeWhenConnectedToWifi() :" + e.getMessage());
                    subNetworkCategoryWiFi = null;
                } catch (Error e) {
                    app.device.SdkLogger.logError("b", "Error: getNetworkTypeWhenConnectedToWifi() :" + e.getMessage());
                    subNetworkCategoryWiFi = null;
                }
            }
            if (networkParameters != null){
                networkParameters.setSubNetworkCategory(subNetworkCategoryWiFi);
            }
            // A null record throws on the next line, and the outer catch ends the event without
            // writing anything.
            PassiveDataRecord passiveDataRecord = PassiveDataCapture.capturePassiveData2(context, capturingTime, subNetworkCategoryWiFi, location, requestedBy, null);
            passiveDataRecord.setNetworkParams(networkParameters);
            SdkLogger.debug(TAG, "continueCapturingRsrpEvent, Passive data is : " + passiveDataRecord.toString());

            // Writing requires all three: the SignalThreshold config, non-null parameters, and a
            // threshold count not yet reached.
            if (SdkAppHelper.getInstance(context).isConfigEnabled(context, "SignalThreshold") && networkParameters != null && CaptureController.getInstance().isAbleToCapturingForRSRPThresholdEvent2(networkParameters, context)) {

                passiveDataRecord.setDeviceParams(PassiveDataCapture.captureDeviceParams2(context, requestedBy, subNetworkCategoryWiFi));
                passiveDataRecord.setSignalParameters(sdkSignalParameters);


                getInstance().writeDataIntoFile2(context.getApplicationContext(), subNetworkCategoryWiFi, requestedBy, passiveDataRecord);
            }

        } catch (Exception e) {
            SdkLogger.error(TAG, "Exception in continueCapturingRsrpEvent : " + e.getMessage());
        }

    }

    /**
     * To decide whether the intent received should be captured for RSRP threshold event or not
     *
     * @param networkParameters : Receiving all network parameters from "SdkNetworkParamHolder"
     * @param context           : application context
     * @return True or False to indicate capturing is needed
     */
    private synchronized boolean isAbleToCapturingForRSRPThresholdEvent2(SdkNetworkParamHolder networkParameters, Context context) {
        // Returns true while the stored capture count is below the threshold. For example, a count
        // of 2 with a threshold of 3 gives true, and a count of 3 gives false. The count is not
        // changed here. This method shares this object's lock with captureAndPersistData2.
        // Exceptions give false.
        try {
            //Need to get count of data captured for current signal threshold
            // Also need to get the Maximum signal threshold count
            int currentCaptureCount = PassivePreferences.getInstance(context).getRsrpCapturingCount();
            long signalThresholdCount = PassivePreferences.getInstance(context).getRsrpCount();
            SdkLogger.debug(TAG, "isAbleToCapturingForRSRPThresholdEvent, RSRP Capturing Count : " + currentCaptureCount + ", Signal Threshold Count : " + signalThresholdCount);
            if (currentCaptureCount < signalThresholdCount) {
                String cellId = String.valueOf(networkParameters.getCellId());
                String cellIdPrevious = Objects.toString(PassivePreferences.getInstance(context).getPreviousCellId(), null);
                // Capturing is allowed either way; only the log tells whether the Cell ID has changed
                if (cellIdPrevious == null || cellId.equals(cellIdPrevious)) {
                    SdkLogger.debug(TAG, "RSRP: cellId != null " + PassivePreferences.getInstance(context.getApplicationContext()).getRsrpCapturingCount());
                    return true;
                } else {
                    SdkLogger.debug(TAG, "RSRP: !cellId.equals(cellIdPrevious) " + PassivePreferences.getInstance(context).getRsrpCapturingCount());
                    return true;
                }
            } else {
                SdkLogger.debug(TAG, "Not apble to capture data for RSRP event");
            }
        } catch (Exception exception) {
            SdkLogger.error(TAG, "Exception in isAbleToCapturingForRSRPThresholdEvent() : " + exception.getMessage());
        }
        return false;
    }

    /**
     * This Method will tell us whether curent location is 100 KM far from previous captured location or not
     *
     * @param context           instance of Context
     * @param captureEventTime instance of Triggered time
     * @param location         instance of Location
     * @return true if the location is 100 KM far
     */
    private boolean isLocationCheckMoreThan100KM2(Context context, long captureEventTime, Location location) {
        try {
            boolean locationIs100KmFar = SdkAppHelper.getInstance(context).isLocation100KmFar(context, location, captureEventTime);//check whether current location is 100 KM far from previous captured location

            //Storing current captured time to use it for the next location captured event
            PassivePreferences.getInstance(context.getApplicationContext()).setLastCapturedTime(captureEventTime);

            // Charger status is reset only when the location is refused; exceptions give false.
            if (locationIs100KmFar) {
                SdkAppHelper.getInstance(context).resetChargerStatus();
                return true;
            }
        } catch (Exception e) {
            SdkLogger.error(TAG, "Exception in isLocationCheckMoreThan100KM() : " + e.getMessage());
        }
        return false;
    }

    /***
     * This Checks the preconditions if screen is off
     *
     * @param context     instance of Context
     * @param requestedBy instance of Triggered event type
     * @return status of screen
     */
    public boolean isScreenOff2(Context context, String requestedBy) {
        try {
            // Both branches return true when the screen is off. The requester only decides whether
            // the charger status is reset; the reset is skipped for Network Switch (any case),
            // Network Switch Last Parameter, Airplane Mode and No Coverage. An exception returns
            // false, treating the screen as on.
            if (!SdkAppHelper.getInstance(context).isScreenOn()) {
                if (requestedBy.equalsIgnoreCase("Network Switch")
                        || requestedBy.equals("Network Switch Last Parameter")
                        || requestedBy.equals("Airplane Mode")
                        || requestedBy.equals("No Coverage")
                ) {
                    return true;
                } else {
                    SdkAppHelper.getInstance(context).resetChargerStatus();
                    return true;
                }
            }
        } catch (Exception e) {
            SdkLogger.error(TAG, "Exception: isScreenOff()" + e.getMessage());
        }

        return false;
    }

    /**
     * This method stores the captured data in file for offline case
     *
     * @param context         instance of Context
     * @param networkCategory instance of network category
     * @param requestedBy     instance of Triggered event type
     * @param passiveDataRecord    instance of Captured data
     */
    public void writeDataIntoFile2(Context context, String networkCategory, String requestedBy, PassiveDataRecord passiveDataRecord) {
        // A null record is ignored. A null analytics helper throws, and the write is skipped with
        // a log entry.
        if (passiveDataRecord != null) {
            try {
                Objects.requireNonNull(QuadaRenHelper.getInstance(context));
                passiveDataRecord.writeCsvOnFile2(context, requestedBy, networkCategory);
            } catch (Exception e) {
                SdkLogger.error(TAG, "writeDataIntoFile() Exception: " + e.getMessage());
            }
        }
    }

    /**
     * This method will check the passive on pre check and return the status of start listeners and end of call
     *
     * @param context
     * @return status true or false
     */
    private boolean isPassiveOn(Context context) {
        try {
            SharedPreferences preferences = context.getApplicationContext().getSharedPreferences("PassiveSdk_Settings", SdkAppHelper.getInstance(context).getPreferenceMode());
            // A missing key counts as on, and an exception also returns true, so capture is
            // refused only for an explicit false.
            boolean isOn = preferences.getBoolean("passive_on_off", true);
            if (!isOn) {
                SdkAppHelper.getInstance(context).resetChargerStatus();
                return false;
            }

        } catch (Exception exception) {
            SdkLogger.error(TAG, "exeception: checkPassiveOnAndOff()" + exception.getMessage());
        }
        return true;
    }

    /**
     * This method checks whether the user is in International Roaming or not
     *
     * @param context
     * @return true or false
     */
    private boolean isInternationalRoaming(Context context) {

        try {
            boolean isInternationalRoaming = PassivePreferences.getInstance(context).isInternationalRoamingStatus();
            SdkLogger.debug(TAG, "captureAndPersistData  isInternationalRoaming: " + isInternationalRoaming);
            if (isInternationalRoaming) {
                SdkAppHelper.getInstance(context).resetChargerStatus();
                return true;
            }
        } catch (Exception exception) {
            SdkLogger.error(TAG, "exeception: isUserInInternationalRoaming()" + exception.getMessage());
        }
        return false;
    }

    /**
     * This Method checks the preconditions if battery is under 20 percentage or it is roaming
     *
     * @param context
     * @return status of preconditions
     */
    private boolean checkNvSettingForBatteryRoaming(Context context) {
        try {
            SharedPreferences sharedPreferences = context.getApplicationContext().getSharedPreferences("PassiveSdk_Settings", SdkAppHelper.getInstance(context).getPreferenceMode());

            // Both settings default to off; with neither set, nothing is blocked.
            boolean batteryLess = sharedPreferences.getBoolean("dissable_passive_setting_battery_less", false);
            boolean roamingSetting = sharedPreferences.getBoolean("disable_passive_setting_on_roaming", false);
            if (batteryLess || roamingSetting) {
                // A battery level below 20 blocks capture, while exactly 20 passes. When the
                // battery does not block, roaming is checked next if its setting is on.
                boolean batteryValue = batteryLess && new DeviceInfoCollector(context).getBatteryParams2().getBatteryLevel() < 20;
                if (batteryLess && batteryValue) {
                    SdkAppHelper.getInstance(context).resetChargerStatus();
                    return true;
                } else {
                    if (roamingSetting) {
                        Boolean isRoaming;
                        try {
                            isRoaming = SdkNetworkHelper.getInstance(context).getNetworkRoaming();
                        } catch (Exception e) {
                            app.device.SdkLogger.logError("b", "Exception: isNetworkRoaming() :" + e.getMessage());
                            isRoaming = false;
                        } catch (Error e) {
                            app.device.SdkLogger.logError("b", "Error: isNetworkRoaming() :" + e.getMessage());
                            isRoaming = false;
                        }
                        // Failed reads count as not roaming, and a null first read ends the check
                        // without blocking.
                        if(isRoaming==null){
                            return false;
                        }
                        //Intentionally checks the roaming state twice
                        try {
                            isRoaming = SdkNetworkHelper.getInstance(context).getNetworkRoaming();
                        } catch (Exception e) {
                            app.device.SdkLogger.logError("b", "Exception: isNetworkRoaming() :" + e.getMessage());
                            isRoaming = false;
                        } catch (Error e) {
                            app.device.SdkLogger.logError("b", "Error: isNetworkRoaming() :" + e.getMessage());
                            isRoaming = false;
                        }
                        //This double check condition check is written to check roaming.
                        if (isRoaming) {
                            SdkAppHelper.getInstance(context).resetChargerStatus();
                            return true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any exception returns false, so capture is not blocked.
            SdkLogger.error(TAG, "exeception: CheckNvSettingForBatteryRoaming()" + e.getMessage());
        }

        return false;
    }

    /**
     * This method is used to check which event is captured by service and eligible for further process to capture data
     *
     * @param requestedBy : Receiving the event name
     * @return true or false
     */
    public boolean isRetryMechanismApplicable2(String requestedBy) {

        boolean isRetryApplicable;

        try {
            // Retry is off for Network Switch Last Parameter and RSRP Threshold and on for every
            // other requester. A null requester throws and yields false.
            isRetryApplicable = !(requestedBy.equals("Network Switch Last Parameter") || requestedBy.equals("RSRP Threshold"));

        } catch (Exception e) {
            SdkLogger.error(TAG, "Exception in isRetryMechanismApplicable() : " + e.getMessage());
            isRetryApplicable = false;
        }
        return isRetryApplicable;
    }

    /** This method will used for indoor outdoor detection
     * @param passiveDataRecord passiveDataRecord
     * @param context: app context
     */
    public void captureIndoorOutdoorData2(PassiveDataRecord passiveDataRecord, Context context) {
        // Copies the detector's result, confidence and details into the record. A failure part-way
        // can leave the record with only some of them, and it resets the detector.
        if (passiveDataRecord != null) {
            try {
                //adding detection data into map after detection complete
                passiveDataRecord.setIndoorOutdoorResult(IndoorOutdoorDetector.getInstance(context).getResult());
                passiveDataRecord.setIndoorOutdoorAccuracy(IndoorOutdoorDetector.getInstance(context).getConfidence());
                passiveDataRecord.setIndoorOutdoorSource(IndoorOutdoorDetector.getInstance(context).getReason());

            } catch (Exception ex) {
                SdkLogger.error(TAG, "captureIndoorOutdoorData() Exception : " + ex.getLocalizedMessage());
                // reset indoor outdoor parameters
                IndoorOutdoorDetector.getInstance(context).stopAllSensors();
            }
        }
    }

    /**
     * To get the SDK cache directory
     * @param context
     * @return cache directory, or null
     */
    public File getCacheDirectory(Context context) {
        File fileDirectory = null;
        if (context != null) {
            try {
                // Only builds the File for the hidden .PASSIVE_SDK folder under the app cache; the
                // folder is not created here. A null context returns null.
                fileDirectory = new File(context.getCacheDir(), ".PASSIVE_SDK");
            } catch (Exception exception) {
                SdkLogger.error(TAG, "Exception in getCacheDirectoryPath : " + exception.getMessage());
            }
        }
        return fileDirectory;
    }
}
