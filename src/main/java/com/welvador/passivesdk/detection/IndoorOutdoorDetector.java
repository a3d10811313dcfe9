/*
 * Classifies the device as INDOOR or OUTDOOR from activity recognition, GPS fix quality, satellite
 * usage, ambient light, charging state and time of day. registerAllSensors must run before
 * getResult, because getResult reads the helpers without null checks, and any resulting exception
 * yields the default INDOOR answer. getResult short-circuits on vehicle or bicycle activity, then
 * gathers GPS and light inputs for getResultFromPossibleCases2, which tests ordered rules and
 * records reason and confidence. High and Medium verdicts are persisted through
 * PassivePreferences, and getLastIndoorOutdoorResult2 uses the stored verdict so that a
 * low-confidence answer cannot overturn a high-confidence one.
 */
package com.welvador.passivesdk.detection;

import android.content.Context;

import com.google.android.gms.location.DetectedActivity;
import com.welvador.passivesdk.math.values.DecimalPair;
import com.welvador.passivesdk.math.values.SunCalculator;
import com.welvador.passivesdk.math.values.ThresholdValue;
import com.welvador.passivesdk.preferences.PassivePreferences;
import com.welvador.passivesdk.service.SdkLogger;

import java.util.Calendar;
import java.util.TimeZone;

public class IndoorOutdoorDetector {

    private LightSensorMonitor lightSensor;
    private GpsService gpsService;
    /**
     * Inclusive daytime window in hours, compared against the current whole hour; the defaults 8
     * and 17 are replaced by fetchSunriseAndSunsetData.
     */
    public double dayStartHour = 8;
    public double dayEndHour = 17;
    /**
     * Sun times as text, adjusted by modifySunValues2 before being parsed into the daytime window.
     */
    private String sunrise = null, sunset = null;
    private Context context;
    private static final String TAG = "g";
    private ChargingState chargingMonitor;
    private GoogleActivityLocator activityRecognizer;
    /**
     * confidence and reason describe the last verdict and are read through getConfidence and
     * getReason.
     */
    private String confidence;
    private String reason;

    private static IndoorOutdoorDetector instance;

    public IndoorOutdoorDetector(Context context) {
        this.context = context;
    }

    /**
     * Lazily creates one shared instance; the context passed on later calls is ignored. The public
     * constructor can still create separate instances.
     */
    public static IndoorOutdoorDetector getInstance(Context context) {
        if (instance == null) {
            instance = new IndoorOutdoorDetector(context);
        }
        return instance;
    }

    public void initActivityRecognizer() {
        if (activityRecognizer == null) {
            activityRecognizer = new GoogleActivityLocator(context);
        }
    }

    /**
     * Compares only the hour. With dayStartHour 8.5 and dayEndHour 17.0, 8:45 gives hour 8 and is
     * not daytime, while 17:59 gives hour 17 and is. Exceptions leave the result false.
     */
    public boolean isInDayTime2() {
        boolean isInDayTime = false;
        try {
            Calendar cal = Calendar.getInstance();
            double currentTime = cal.get(Calendar.HOUR_OF_DAY);

            if (currentTime >= dayStartHour && currentTime <= dayEndHour) {
                isInDayTime = true;
            }
        } catch (Exception ex) {
            SdkLogger.error(TAG, ex.getMessage());
        }
        return isInDayTime;
    }

    public void stopAllSensors() {
        if (lightSensor != null) {
            lightSensor.unregisterSensors();
        }
        if (gpsService != null) {
            gpsService.unregisterLocationService();
        }
        if (chargingMonitor != null) {
            chargingMonitor.unregisterReceiver2();
        }
        if (activityRecognizer != null) {
            activityRecognizer.unregisterActivityRecognition2();
        }
    }

    public void registerAllSensors(String caller) {
        SdkLogger.debug(TAG, "registerAllSensorAndServices: requester : " + caller);

        SdkLogger.info(TAG, "initLocationService()");

        // The existing GPS, light and charging helpers are unregistered before new ones replace
        // them, so the replaced GpsService's updates and status listener are removed. The activity
        // recognizer is created only if absent and is otherwise reused.
        if (gpsService != null) {
            gpsService.unregisterLocationService();
        }
        if (lightSensor != null) {
            lightSensor.unregisterSensors();
        }
        if (chargingMonitor != null) {
            chargingMonitor.unregisterReceiver2();
        }
        gpsService = new GpsService(context);
        initActivityRecognizer();
        lightSensor = new LightSensorMonitor(context);
        chargingMonitor = new ChargingState(context);
    }

    /**
     * Returns OUTDOOR when the activity is in a vehicle or on a bicycle, otherwise the verdict of
     * getResultFromPossibleCases2. A null verdict or any exception gives INDOOR with reason
     * Default and confidence Low.
     */
    public String getResult() {
        try {
            String activityRecognitionResult = null;
            String locationBySatellite = null;
            float locationAccuracy = -1;

            SdkLogger.debug(TAG, "getResultByAlgorithm5()");

            int result = activityRecognizer.getActivityType();
            if (result == DetectedActivity.IN_VEHICLE) {
                activityRecognitionResult = "OUTDOOR";
            } else if (result == DetectedActivity.ON_BICYCLE) {
                activityRecognitionResult = "OUTDOOR";
            }
            if (activityRecognitionResult != null) {
                reason = "Activity_Recognition";
                confidence = "High";
                SdkLogger.debug(TAG, "Result:1");
                return activityRecognitionResult;
            }
            // getLocationByGps refreshes the satellite counters, so it must run before the two
            // getters below.
            String[] resultString = gpsService.getLocationByGps();
            String locationProvider = resultString[0];
            String locationAccuraccyString=resultString[1];
            int usedSatellite = gpsService.getSatellitesInUse();
            int viewSatellite = gpsService.getSatellitesInView();

            // Zero or -1 used satellites gives no satellite verdict.
            if (usedSatellite == -1 || usedSatellite == 0) {
                locationBySatellite = null;
            } else
                locationBySatellite = getResultBySatellite(usedSatellite, viewSatellite);


            // locationAccuracy stays -1 without a fix; the later rules guard with > -1 to skip
            // this case.
            if (locationAccuraccyString != null) {

                locationAccuracy = Float.parseFloat(resultString[1]);
            }
            // Index 1 of the light result is parsed as lux; a value that does not parse throws and
            // ends in the default INDOOR.
            String intermediateResult = lightSensor.getLightResult()[1];
            float lux = Float.parseFloat(intermediateResult);
            String finalResult = getResultFromPossibleCases2
                    (lux, locationProvider, locationBySatellite, locationAccuracy);
            if (finalResult != null)
                return finalResult;

        } catch (Exception e) {
            SdkLogger.error(TAG, " getResultByAlgorithm5() Exception: " + e.getMessage());

        }
        reason = "Default";
        confidence = "Low";
        SdkLogger.debug(TAG, "Result:2");
        return "INDOOR";
    }

    /**
     * Applies ordered rules and returns the first match, so moving a block changes which evidence
     * wins. For a gps provider, accuracy below 7 m means OUTDOOR, 7 to below 16 m goes to the
     * mixed rules, and 30 m or more means INDOOR. For example, gps with accuracy 10, no satellite
     * verdict, lux 150 and an activity verdict other than OUTDOOR reaches the last mixed branch
     * and returns INDOOR, unless a stored High OUTDOOR overrides it.
     */
    public String getResultFromPossibleCases2(float lux, String locationProvider, String locationBySatellite, float locationAccuracy) {
        try {

            SdkLogger.debug(TAG, "getResultFromPossibleCases()");
            boolean isCharging = false;
            try {
                // Charging counts as INDOOR evidence only when the charging helper reports INDOOR;
                // errors leave it false.
                if (chargingMonitor.getLocationByChargingState().equalsIgnoreCase("INDOOR"))
                    isCharging = true;
            } catch (Exception ex) {
                SdkLogger.error(TAG, "Exception in getChargingCase() : " + ex.getMessage());
            }

            SdkLogger.debug(TAG, "isCharging:" + (isCharging ? "INDOOR" : null));
            SdkLogger.debug(TAG, "isInDayTime():" + isInDayTime2());


            // Bright light over 2000 lux in daytime wins over all other evidence except the
            // activity check in getResult.
            if (isInDayTime2() && (lux > 2000)) {
                reason = "Light";
                confidence = "High";
                PassivePreferences.getInstance(context).putIndoorOutdoorPreviousResult("OUTDOOR", "High");
                SdkLogger.debug(TAG, "Result:1");
                return "OUTDOOR";
            } else if (locationProvider != null && locationProvider.trim().equalsIgnoreCase("gps")) {
                if (locationAccuracy > -1 && locationAccuracy < 7) {
                    reason = "Gps";
                    confidence = "High";
                    PassivePreferences.getInstance(context).putIndoorOutdoorPreviousResult("OUTDOOR", "High");
                    SdkLogger.debug(TAG, "Result:2");
                    return "OUTDOOR";
                }
            }
            // Charging is checked after the light and precise-GPS rules, so a charging device in
            // bright daylight is still OUTDOOR.
            if (isCharging) {
                reason = "Charging";
                confidence = "High";
                SdkLogger.debug(TAG, "Result:3");
                PassivePreferences.getInstance(context).putIndoorOutdoorPreviousResult("INDOOR", "High");
                return "INDOOR";
            }

            if (locationBySatellite != null) {
                if (locationBySatellite.equalsIgnoreCase("OUTDOOR")) {
                    reason = "Satellite";
                    confidence = "High";
                    PassivePreferences.getInstance(context).putIndoorOutdoorPreviousResult("OUTDOOR", "High");
                    SdkLogger.debug(TAG, "Result:4");
                    return "OUTDOOR";
                }
            }
            if (locationProvider != null && locationProvider.trim().equalsIgnoreCase("gps")) {
                // Needs both accuracy above 30 m and a satellite INDOOR verdict. At exactly 30
                // this rule is skipped, and the satellite INDOOR verdict is reported with Medium
                // confidence further down.
                if (locationAccuracy > -1 && locationAccuracy > 30) {
                    if (locationBySatellite != null && locationBySatellite.equalsIgnoreCase("INDOOR")) {
                        reason = "Gps";
                        confidence = "High";
                        PassivePreferences.getInstance(context).putIndoorOutdoorPreviousResult("INDOOR", "High");
                        SdkLogger.debug(TAG, "Result:5");
                        return "INDOOR";
                    }
                }
            }
            if (locationProvider != null && locationProvider.trim().equalsIgnoreCase("gps")) {
                if (locationAccuracy > -1 && locationAccuracy < 16 && locationAccuracy >= 7) {
                    String locationByActivityRecognition = activityRecognizer.getLocationByActivityRecognition2();
                    SdkLogger.debug(TAG, "locationAccuracy=" + locationAccuracy + "and satelliteResult=" + locationBySatellite);

                    // The SEMI_OUTDOOR branch applies only up to 13 m; from over 13 to below 16 m,
                    // only the light and activity branches can give OUTDOOR.
                    if (locationAccuracy <= 13 && locationBySatellite != null &&
                            locationBySatellite.equalsIgnoreCase("SEMI_OUTDOOR")) {

                        // Mixed verdicts are not persisted. getLastIndoorOutdoorResult2 returns a
                        // stored verdict only when it is High and contradicts the candidate.
                        String[] oldResult = getLastIndoorOutdoorResult2("OUTDOOR", "Low");
                        String result = oldResult[0];
                        String currentConfidence = oldResult[1];
                        if (currentConfidence != null && result != null) {
                            reason = "Mixed";
                            confidence = currentConfidence;
                            SdkLogger.debug(TAG, "Result:6.1");
                            return result;
                        }
                        reason = "Mixed";
                        confidence = "Low";
                        SdkLogger.debug(TAG, "Result:6.11 testing case");
                        return "OUTDOOR";
                    } else if ((isInDayTime2() && (lux > 200))) {

                        String[] oldResult = getLastIndoorOutdoorResult2("OUTDOOR", "Low");
                        String result = oldResult[0];
                        String currentConfidence = oldResult[1];
                        if (currentConfidence != null && result != null) {
                            reason = "Mixed";
                            confidence = currentConfidence;
                            SdkLogger.debug(TAG, "Result:6.2");
                            return result;
                        }
                        reason = "Mixed";
                        confidence = "Low";
                        SdkLogger.debug(TAG, "Result:6.22 testing case");
                        return "OUTDOOR";

                    } else if (locationByActivityRecognition != null && locationByActivityRecognition.equalsIgnoreCase("OUTDOOR")) {

                        String[] oldResult = getLastIndoorOutdoorResult2("OUTDOOR", "Low");
                        String result = oldResult[0];
                        String currentConfidence = oldResult[1];
                        if (currentConfidence != null && result != null) {
                            reason = "Mixed";
                            confidence = currentConfidence;
                            SdkLogger.debug(TAG, "Result:6.3 testing case");
                            return result;
                        }
                        reason = "Mixed";
                        confidence = "Low";
                        SdkLogger.debug(TAG, "Result:6.33 testing case");
                        return "OUTDOOR";
                    } else {

                        String[] oldResult = getLastIndoorOutdoorResult2("INDOOR", "Low");
                        String result = oldResult[0];
                        String currentConfidence = oldResult[1];
                        if (currentConfidence != null && result != null) {
                            reason = "Mixed";
                            confidence = currentConfidence;
                            SdkLogger.debug(TAG, "Result:6.4 testing case");
                            return result;
                        }
                        reason = "Mixed";
                        confidence = "Low";
                        SdkLogger.debug(TAG, "Result:6.44 testing case");
                        return "INDOOR";
                    }

                }
            }

            // Reached when the satellite verdict is INDOOR but GPS accuracy did not settle the
            // case first.
            if (locationBySatellite != null) {
                if (locationBySatellite.equalsIgnoreCase("INDOOR")) {
                    reason = "Satellite";
                    confidence = "Medium";
                    PassivePreferences.getInstance(context).putIndoorOutdoorPreviousResult("INDOOR", "Medium");
                    SdkLogger.debug(TAG, "Result:7");
                    return "INDOOR";
                }
            }
            if (locationProvider != null && locationProvider.trim().equalsIgnoreCase("gps")) {
                if (locationAccuracy > -1 && locationAccuracy >= 30) {
                    reason = "Gps";
                    confidence = "Medium";
                    PassivePreferences.getInstance(context).putIndoorOutdoorPreviousResult("INDOOR", "Medium");
                    SdkLogger.debug(TAG, "Result:8");
                    return "INDOOR";
                }
            }
            // For a gps provider, only accuracies strictly between 16 and 30 pass this check,
            // since 30 and above returned just before.
            if (locationProvider != null && locationProvider.trim().equalsIgnoreCase("gps")) {
                if (locationAccuracy > -1 && locationAccuracy > 16) {
                    String[] oldResult = getLastIndoorOutdoorResult2("INDOOR", "Low");
                    String result = oldResult[0];
                    String currentConfidence = oldResult[1];
                    if (currentConfidence != null && result != null) {
                        reason = "Gps";
                        confidence = currentConfidence;
                        SdkLogger.debug(TAG, "Result:9.1 testing case");
                        return result;
                    }
                    reason = "Gps";
                    confidence = "Low";
                    SdkLogger.debug(TAG, "Result:9.11");
                    return "INDOOR";
                }
            }
            // A network fix means no fresh GPS fix was accepted, which is taken as INDOOR with
            // High confidence.
            if (locationProvider != null && locationProvider.trim().equalsIgnoreCase("network")) {
                reason = "Network";
                confidence = "High";
                PassivePreferences.getInstance(context).putIndoorOutdoorPreviousResult("INDOOR", "High");
                SdkLogger.debug(TAG, "Result:10");
                return "INDOOR";
            }

            // Final fallback: a stored High OUTDOOR verdict if one exists, otherwise the
            // activity-recognition answer, which may be null and then makes getResult return the
            // default.
            String locationByActivityRecognition = activityRecognizer.getLocationByActivityRecognition2();
            String[] oldResult = getLastIndoorOutdoorResult2("INDOOR", "Low");
            String result = oldResult[0];
            String currentConfidence = oldResult[1];
            if (currentConfidence != null && result != null) {
                reason = "Activity_Recognition";
                confidence = currentConfidence;
                SdkLogger.debug(TAG, "Result:11 testing case");
                return result;
            }
            SdkLogger.debug(TAG, "Result:11.1");
            return locationByActivityRecognition;
        } catch (Exception e) {
            SdkLogger.error("ResultHelper", " getResultFromPossibleCases() Exception: " + e.getMessage());

        }
        return null;
    }

    /**
     * Computes today's sunrise and sunset for the coordinates in the default time zone, shifts
     * sunrise 2 hours later and sunset 1 hour earlier, then uses them as the daytime window and
     * passes them to the shared instance's light sensor. For example, 6.25 and 19.5 become 8.25
     * and 18.5.
     */
    public void fetchSunriseAndSunsetData(double lat, double longi) {
        try {
            Calendar calendar = Calendar.getInstance();
            SunCalculator sunCalculator = new SunCalculator(new DecimalPair(lat, longi), TimeZone.getDefault().getID());
            ThresholdValue thresholdValue = ThresholdValue.DEFAULT;

            sunrise = sunCalculator.getSunrise(thresholdValue, calendar).trim();
            sunset = sunCalculator.getSunset(thresholdValue, calendar).trim();
            modifySunValues2(true, true, 2);
            modifySunValues2(false, false, 1);
            SdkLogger.debug(TAG, "sunrise : " + sunrise + "\t\t sunset : " + sunset);
            if (sunrise != null && sunset != null) {
                // The light sensor is taken from the singleton, which can differ from this object
                // when it was built with the public constructor.
                IndoorOutdoorDetector detector = IndoorOutdoorDetector.getInstance(context);
                // If parsing fails here, the exception is logged and the earlier daytime window
                // stays in effect.
                double sunriseValue = Double.parseDouble(sunrise);
                double sunsetValue = Double.parseDouble(sunset);
                if (detector.lightSensor != null) {
                    detector.lightSensor.setSunTimes(sunriseValue, sunsetValue);
                }
                dayStartHour = Double.parseDouble(sunrise.trim());
                dayEndHour = Double.parseDouble(sunset.trim());
            }
        } catch (Exception ex) {
            SdkLogger.error(TAG, "Exception in fetchSunriseAndSunsetDataFromApi() :" + ex.getMessage());

        }


    }

    /**
     * Adds addedValue to, or subtracts it from, the stored sunrise or sunset text and stores the
     * result back as text. A null or unparsable value throws and is only logged, leaving the field
     * unchanged.
     */
    private void modifySunValues2(boolean isSunrise, boolean isIncrement, double addedValue) {
        try {
            if (isSunrise) {
                double sunriseValue = Double.parseDouble(sunrise);
                if (isIncrement) {
                    sunriseValue = sunriseValue + addedValue;
                } else {
                    sunriseValue = sunriseValue - addedValue;
                }
                sunrise = String.valueOf(sunriseValue);
                SdkLogger.debug(TAG, "modifySunValues: Sunrise Modified :" + sunrise);
            } else {
                double sunsetValue = Double.parseDouble(sunset);
                if (isIncrement) {
                    sunsetValue = sunsetValue + addedValue;
                } else {
                    sunsetValue = sunsetValue - addedValue;
                }
                sunset = String.valueOf(sunsetValue);
                SdkLogger.debug(TAG, "modifySunValues: Sunset Modified :" + sunset);
            }
        } catch (Exception ex) {
            SdkLogger.error(TAG, "Exception in modifySunValues() : " + ex.getMessage());
        }
    }

    /**
     * Thresholds are integer percentages of satellites in view, truncated: with 10 in view, high =
     * 6, low = 3 and mid = 4. Then 7 used gives OUTDOOR, 2 gives INDOOR, 4 to 6 give SEMI_OUTDOOR,
     * and exactly 3 falls between low and mid and gives null.
     */
    private String getResultBySatellite(int usedSatellite, int viewSatellite) {
        SdkLogger.debug(TAG, "getResultBySatellite()");
        String result;

        int countHigh = (60 * viewSatellite) / 100;
        int countLow = (35 * viewSatellite) / 100;
        int countMid = (40 * viewSatellite) / 100;

        if (usedSatellite > countHigh) {
            result = "OUTDOOR";
            SdkLogger.debug(TAG, "high");
        } else if (usedSatellite < countLow) {
            result = "INDOOR";
            SdkLogger.debug(TAG, "low");
        } else if (usedSatellite >= countMid) {
            result = "SEMI_OUTDOOR";
            SdkLogger.debug(TAG, "mid");
        } else
            result = null;

        return result;
    }

    /**
     * Returns the stored verdict and confidence only when the stored verdict opposes
     * currentLocationResult, is stored as High and the current confidence is Low; otherwise both
     * entries are null. All callers here pass Low.
     */
    private String[] getLastIndoorOutdoorResult2(String currentLocationResult, String currentConfidence) {
        SdkLogger.debug(TAG, "getLastIndoorOutdoorResult()");
        String[] result = new String[2];
        try {
            String oldResult = PassivePreferences.getInstance(context).getIndoorOutdoorResult();
            String oldConfidence = PassivePreferences.getInstance(context).getIndoorOutdoorAccuracy();

            if (oldResult != null && oldResult.equalsIgnoreCase("OUTDOOR") && currentLocationResult.equalsIgnoreCase("INDOOR")) {
                if (oldConfidence != null && oldConfidence.equalsIgnoreCase("High") && currentConfidence.equalsIgnoreCase("Low")) {
                    result[0] = oldResult;
                    result[1] = oldConfidence;
                    SdkLogger.debug(TAG, "getLastIndoorOutdoorResult(): result 1");
                    return result;
                }
            } else if (oldResult != null && oldResult.equalsIgnoreCase("INDOOR") && currentLocationResult.equalsIgnoreCase("OUTDOOR")) {

                if (oldConfidence != null && oldConfidence.equalsIgnoreCase("High") && currentConfidence.equalsIgnoreCase("Low")) {
                    result[0] = oldResult;
                    result[1] = oldConfidence;
                    SdkLogger.debug(TAG, "getLastIndoorOutdoorResult(): result 2");
                    return result;
                }
            }
        } catch (Exception e) {
            SdkLogger.error(TAG, "Exception in getLastIndoorOutdoorresult() : " + e.getMessage());
        }

        // Both slots are null here, which callers treat as no override.
        result[0] = null;
        result[1] = null;
        return result;
    }

    public String getConfidence() {
        return confidence;
    }

    public String getReason() {
        return reason;
    }
}
