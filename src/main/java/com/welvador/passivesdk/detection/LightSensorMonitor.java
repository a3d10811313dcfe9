/*
 * Classifies the device as indoor or outdoor from ambient light, proximity and the hour of day.
 * The constructor registers this listener for the default light and proximity sensors;
 * onSensorChanged keeps the latest lux reading and a near/far flag, which getProfile3 turns into
 * one-hot weights in a three-slot array plus a cached label. getLightResult calls getProfile3 and
 * reports a label with the lux reading. Daytime hours come from fields on the
 * IndoorOutdoorDetector singleton, which setSunTimes writes, and unregisterSensors detaches the
 * listener.
 */
package com.welvador.passivesdk.detection;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.welvador.passivesdk.service.SdkLogger;

import java.util.Calendar;

public class LightSensorMonitor implements SensorEventListener
{
    private final String	TAG				= "e";
    /**
     * -1 means no reading yet; getProfile3 treats it like any level under 6, giving "OUTDOOR"
     * outside daytime hours.
     */
    private float		lightLevel		= -1;
    private String		lightLocation;
    private SensorManager sensorManager;
    private Context 	context;
    private Sensor		lightSensor;

    private ActivityWeight indoorWeight;
    private ActivityWeight unknownWeight;
    private ActivityWeight outdoorWeight;
    private ActivityWeight[] profiles;

    /**
     * Set true only by the bright-light and daytime branches of getProfile3; getLightResult
     * returns the cached label early only when this and proximityNear are both true.
     */
    private boolean hasProfile = false;
    /**
     * True while the proximity sensor reports something nearer than its maximum range; while true,
     * getProfile3 leaves weights and label untouched.
     */
    private boolean proximityNear;

    private Sensor proximitySensor;
    
    public LightSensorMonitor(Context context)
    {
        try
        {
            this.context = context;
            sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
            proximityNear = false;
            // Slots follow the order used throughout: 0 indoor, 1 unknown, 2 outdoor.
            profiles = new ActivityWeight[3];
            lightSensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
            sensorManager.registerListener(this, lightSensor, SensorManager.SENSOR_DELAY_NORMAL);

            proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
            sensorManager.registerListener(this, proximitySensor, SensorManager.SENSOR_DELAY_NORMAL);

            indoorWeight = new ActivityWeight();
            unknownWeight = new ActivityWeight();
            outdoorWeight = new ActivityWeight();

            profiles[0] = indoorWeight;
            profiles[1] = unknownWeight;
            profiles[2] = outdoorWeight;

        }
        catch(Exception e)
        {
            SdkLogger.error(TAG, "Exception in LightSensorResult() : " + e.getMessage());
        }
    }

    /**
     * get result of light sensor
     */
    public String[] getLightResult()
    {
        // Returns {label, lux}: an empty array when the device lacks the light-sensor feature, and
        // {null, "-1"} after an exception or when no default light sensor exists, since all sums
        // then stay 0.0 and neither branch matches. Example: 3000 lux with nothing near gives
        // {"OUTDOOR", "3000.0"}.
        try
        {
            PackageManager manager = context.getPackageManager();

            if (manager.hasSystemFeature(PackageManager.FEATURE_SENSOR_LIGHT))
            {
                profiles = getProfile3();

                SdkLogger.debug(TAG, "light intensity : " + lightLevel);

                // While the proximity sensor is covered, the label comes from the last uncovered
                // reading that was bright or fell in daytime hours, not from the current, possibly
                // blocked, light level.
                if(proximityNear && hasProfile)
                {
                    return new String[] {  lightLocation , String.valueOf(lightLevel)};
                }

                double motion_indoor = 0.0;
                double motion_unknown = 0.0;
                double motion_outdoor = 0.0;

                Sensor light = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
                if (light != null)
                {
                    motion_indoor += profiles[0].getValue();
                    motion_unknown += profiles[1].getValue();
                    motion_outdoor += profiles[2].getValue();
                }

                if (motion_indoor > motion_outdoor && motion_indoor > motion_unknown)
                {
                    return new String[]{"INDOOR" ,String.valueOf(lightLevel)};
                }
                // getProfile3 always leaves unknown at 0.0, so this branch fires when outdoor is
                // 1.0.
                if((motion_unknown > motion_indoor && motion_unknown >= motion_outdoor) || (motion_outdoor > motion_indoor && motion_outdoor >= motion_unknown))
                {
                    return new String[]{"OUTDOOR" ,String.valueOf(lightLevel)};
                }

            }
            else
            {
                return new String[0];
            }
        }
        catch (Exception e)
        {
            SdkLogger.error(TAG, "Exception in getLocationByLightSensor() : " + e.getMessage());
        }
        return new String[]{null ,String.valueOf(-1)};
    }

    /**
     * get profile
     */
    public ActivityWeight[] getProfile3()
    {
        // Branches in order: above 2000 lux is outdoor; otherwise any hour from dayStartHour to
        // dayEndHour inclusive is indoor; outside those hours 6 to 15 lux is indoor, under 6 is
        // outdoor, and above 15 up to 2000 is indoor. Example with hours 6 to 18: 40 lux at hour
        // 22 reaches the last branch and gives "INDOOR" with hasProfile false.
        try
        {
            if(!proximityNear)
            {
                if (lightLevel > 2000)
                {
                    unknownWeight.setValue(0.0);
                    outdoorWeight.setValue(1.0);
                    indoorWeight.setValue(0.0);
                    hasProfile  = true;
                    lightLocation = "OUTDOOR";
                }
                else
                {
                    Calendar cal = Calendar.getInstance();
                    // HOUR_OF_DAY runs 0 to 23, so with an end hour of 18 the whole span from
                    // 18:00 to 18:59 still counts as day.
                    double currentTime = cal.get(Calendar.HOUR_OF_DAY);

                    if (currentTime >= IndoorOutdoorDetector.getInstance(this.context).dayStartHour && currentTime <= IndoorOutdoorDetector.getInstance(context).dayEndHour ) // day
                    {
                        indoorWeight.setValue(1.0);
                        outdoorWeight.setValue(0.0);
                        unknownWeight.setValue(0.0);
                        hasProfile = true;
                        lightLocation = "INDOOR";
                    }
                    else if (lightLevel <= 15 && lightLevel >= 6)
                    {
                        indoorWeight.setValue(1.0);
                        unknownWeight.setValue(0.0);
                        outdoorWeight.setValue(0.0);
                        hasProfile = false;
                        lightLocation = "INDOOR";
                    }
                    else if(lightLevel < 6)
                    {
                        unknownWeight.setValue(0.0);
                        outdoorWeight.setValue(1.0);
                        indoorWeight.setValue(0.0);
                        hasProfile = false;
                        lightLocation = "OUTDOOR";
                    }
                    else
                    {
                        indoorWeight.setValue(1.0);
                        outdoorWeight.setValue(0.0);
                        unknownWeight.setValue(0.0);
                        hasProfile = false;
                        lightLocation = "INDOOR";
                    }
                }
            }
        }
        catch(Exception e)
        {
            SdkLogger.error(TAG, "Exception in getProfile() : " + e.getMessage());
        }
        return profiles;
    }

    /**
     * Unregister sensors
     *
     */
    public void unregisterSensors()
    {
        // unregisterListener with only the listener removes it from every sensor it was registered
        // for, here both light and proximity.
        if (null != sensorManager)
        {
            sensorManager.unregisterListener(this);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event)
    {
        try
        {
            if(event.sensor.getType()!= Sensor.TYPE_PROXIMITY)
            {
                // Every non-proximity event is taken as a lux reading; this class registers only
                // the light and proximity sensors.
                lightLevel = event.values[0];
            }
            else
            {
            	// Any reading other than the sensor's maximum range counts as near, so a sensor
            	// that reports only 0 or its maximum acts as a binary near/far switch.
            	proximityNear = (event.values[0] != event.sensor.getMaximumRange());
            }
        }
        catch(Exception e)
        {
            SdkLogger.error(TAG, "Exception in onSensorChanged() : " + e.getMessage());
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy)
    {
        SdkLogger.debug(TAG, "onAccuracyChanged() : " + sensor + " , Accuracy : " + accuracy);
    }

    /**
     * Writes to the shared IndoorOutdoorDetector fields that later getProfile3 calls compare the
     * current hour against.
     */
    public void setSunTimes(double startTime, double endTime)
    {
        try
        {
            IndoorOutdoorDetector.getInstance(context).dayStartHour = startTime;
            IndoorOutdoorDetector.getInstance(context).dayEndHour =endTime;
        }
        catch(Exception e)
        {
            SdkLogger.error(TAG, "Exception in setSunriseAndSunsetTime() : " + e.getMessage());
        }

    }
}
