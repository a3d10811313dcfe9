/*
 * Reads one barometric pressure sample and turns it into an altitude string. The shared instance
 * registers itself as a listener in isBarometerAvailable. Any sensor event then unregisters it, so
 * getAltitude returns null until a pressure event arrives and afterwards keeps the last value.
 */
package com.welvador.passivesdk.capture;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.welvador.passivesdk.service.SdkLogger;

import java.text.DecimalFormat;

public class BarometerSensor implements SensorEventListener {
    private SensorManager sensorManager;
    private boolean registered = false;
    private String altitude;
    private String tag = "m";
    private static BarometerSensor instance;


    /**
     * Lazily creates the shared instance on first call; every later call returns that same object.
     */
    public static BarometerSensor getInstance() {
        if (instance == null) {
            instance = new BarometerSensor();
        }
        return instance;

    }

    /**
     * On exception, registered keeps its previous value, so an earlier successful registration
     * still reports true.
     */
    public boolean isBarometerAvailable(Context context) {
        try {
            sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
            Sensor barometer = sensorManager.getDefaultSensor(Sensor.TYPE_PRESSURE);
            registered = sensorManager.registerListener(this, barometer, SensorManager.SENSOR_DELAY_NORMAL);
        } catch (Exception exc) {
            SdkLogger.error(tag, "Exception in isBaroMeterSensorAvailable() : " + exc.getMessage());
        }

        return registered;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        try {
            if (Sensor.TYPE_PRESSURE == event.sensor.getType()) {
                // Altitude is relative to standard sea-level pressure, so a reading equal to
                // PRESSURE_STANDARD_ATMOSPHERE gives 0 and lower pressures give positive metres.
                float altMeters = SensorManager.getAltitude(SensorManager.PRESSURE_STANDARD_ATMOSPHERE, event.values[0]);
                DecimalFormat df = new DecimalFormat();
                df.setMaximumFractionDigits(2);
                df.format(altMeters);
                // String.format uses the default locale, so 123.456 becomes "123.46", or "123,46"
                // in locales with a comma decimal separator.
                this.altitude = String.format("%.02f", altMeters);
            }

            // Unregistering after any event means only one reading is taken; a fresh reading needs
            // isBarometerAvailable to be called again.
            if (sensorManager != null) {
                sensorManager.unregisterListener(this);
            }
        } catch (Exception exec) {
            SdkLogger.error(tag, "Exception in onSensorChanged() : " + exec.getMessage());
        }

    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {
        SdkLogger.debug(tag, "onAccuracyChanged() Sensor : " + sensor);
    }

    public String getAltitude() {
        return altitude;
    }
}
