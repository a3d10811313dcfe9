package com.welvador.passivesdk.math.values;

import com.luckycatlabs.sunrisesunset.Zenith;
import com.luckycatlabs.sunrisesunset.calculator.SolarEventCalculator;
import com.luckycatlabs.sunrisesunset.dto.Location;

import java.util.Calendar;

/**
 * Sunrise and sunset of a place on a date, as decimal local hours ("6.5" is 06:30), from the
 * SunriseSunsetCalculator library; null where the sun does not rise or set that day.
 */
public class SunCalculator {
    private final SolarEventCalculator calculator;

    public SunCalculator(DecimalPair location, String timeZoneId) {
        calculator = new SolarEventCalculator(new Location(location.getLatitude().doubleValue(), location.getLongitude().doubleValue()), timeZoneId);
    }

    public String getSunrise(ThresholdValue zenith, Calendar date) {
        return toDecimalHours(calculator.computeSunriseCalendar(new Zenith(zenith.getValue().doubleValue()), date));
    }

    public String getSunset(ThresholdValue zenith, Calendar date) {
        return toDecimalHours(calculator.computeSunsetCalendar(new Zenith(zenith.getValue().doubleValue()), date));
    }

    private static String toDecimalHours(Calendar time) {
        if (time == null) {
            return null;
        }
        return String.valueOf(time.get(Calendar.HOUR_OF_DAY) + time.get(Calendar.MINUTE) / 60d);
    }
}
