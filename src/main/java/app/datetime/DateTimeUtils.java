/*
 * Converts between Calendar values and UTC timestamp text in one fixed pattern with milliseconds
 * and a literal Z, and maps single date-pattern letters to DateField values. Formatting and
 * parsing each build their own SimpleDateFormat with the US locale and the UTC zone, so both
 * directions read and write the same text form.
 */
package app.datetime;

import app.format.DateField;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public final class DateTimeUtils {

    /**
     * The instant is written in UTC whatever zone the calendar itself uses, so the trailing Z in
     * the text matches the real offset.
     */
    public static String formatUtcTimestamp(Calendar calendar) {
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(calendar.getTime());
    }

    /**
     * Returns null when txt is null or does not parse. Otherwise it returns a calendar in
     * localTimeZone holding the instant that was read as UTC.
     */
    public static Calendar parseUtcTimestamp(String txt, TimeZone localTimeZone) {
        Calendar cal = null;
        if (null != txt) {
            try {
                cal = Calendar.getInstance(localTimeZone);
                DateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
                format.setTimeZone(TimeZone.getTimeZone("UTC"));
                cal.setTime(format.parse(txt));
            } catch (ParseException e) {
                e.printStackTrace();
                cal = null;
            }
        }
        return cal;
    }

    /**
     * Both 'h' and 'H' map to HOUR, and any letter not listed, such as 's', throws.
     */
    public static DateField fieldForPatternChar(char ch) throws Exception {
        switch (ch) {
            case 'y':
                return DateField.YEAR;
            case 'M':
                return DateField.MONTH;
            case 'd':
                return DateField.DATE;
            case 'h':
            case 'H':
                return DateField.HOUR;
            case 'm':
                return DateField.MINUTE;
            case 'a':
                return DateField.AM_PM;
            default:
                throw new Exception("Invalid pattern char: " + ch);
        }
    }

}
