/*
 * Groups static helpers that build React Native maps holding a single "message" string, test ASCII
 * character runs, assert conditions and convert cp1252 bytes to UTF-8. Alongside them are instance
 * methods that read battery extras from an Intent. The battery readers follow one pattern: read an
 * extra with a fallback, log through SdkLogger or ErrorLogger, and return a neutral value when an
 * exception is caught instead of propagating it. Apart from the two singleton fields, no state
 * carries over between calls.
 */
package app.styles;

import android.content.Intent;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;

import app.device.SdkLogger;
import speedtest.ErrorLogger;

import java.io.UnsupportedEncodingException;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/**
 * Shared helpers for React message maps, character checks, assertions and reading
 * battery extras from an Intent.
 */
public final class BatteryInfo {

    /**
     * Fallback passed to getIntExtra when the level, temperature or voltage extra is absent, so a
     * missing extra reads as 0.
     */
    public static final int DEFAULT_LEVEL;
    /**
     * Filled lazily by getInstance; it is a separate object from INSTANCE, which the static block
     * builds when the class loads.
     */
    public static BatteryInfo instance = null;
    public static final BatteryInfo INSTANCE;

    static {
        DEFAULT_LEVEL = 0;
        INSTANCE = new BatteryInfo();
    }

    /**
     * Returns the instance field and creates it on the first call; it never returns INSTANCE.
     */
    public static BatteryInfo getInstance() {
        if (instance == null) {
            instance = new BatteryInfo();
        }
        return instance;
    }

    /**
     * Both this and getTimestamp return wall-clock milliseconds since the epoch, not a monotonic
     * elapsed count.
     */
    public long getElapsedTime() {
        return System.currentTimeMillis();
    }

    public long getTimestamp() {
        return System.currentTimeMillis();
    }

    /**
     * Returns true only when System.loadLibrary does not throw; a missing library reaches the
     * caller as an UnsatisfiedLinkError, not as false.
     */
    public boolean loadNativeLibrary(String str) {
        System.loadLibrary(str);
        return true;
    }


    /**
     * Each error map below goes through this, so callers always get a map with the single key
     * "message".
     */
    public static WritableMap createMessageMap(String message) {
        WritableMap map = Arguments.createMap();
        map.putString("message", message);
        return map;
    }

    public static WritableMap databaseErrorMap() {
        return createMessageMap("Database Error");
    }

    public static WritableMap invalidKeyMap() {
        return createMessageMap("Invalid key");
    }

    public static WritableMap invalidValueMap() {
        return createMessageMap("Invalid Value");
    }

    public static boolean isDigit(char c) {
        return c >= '0' && c <= '9';
    }

    public static boolean isLetter(char c) {
        return (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z');
    }


    /**
     * start and end are both inclusive, so start 2 and end 4 gives a length of 3. An end past the
     * sequence returns false rather than throwing, and only ASCII letters count, so accented
     * letters fail.
     */
    public static boolean isLetterRun(CharSequence chs, int start, int end, int minLength, int maxLength) {
        if (end >= chs.length()) return false;
        int len = end - start + 1;
        if (len < minLength || len > maxLength) return false;

        for (int i = start; i <= end; i++) {
            if (!isLetter(chs.charAt(i))) return false;
        }
        return true;
    }

    /**
     * Follows the same bounds rules as isLetterRun and also accepts the ASCII digits 0-9.
     */
    public static boolean isAlphanumericRun(CharSequence chs, int start, int end, int minLength, int maxLength) {
        if (end >= chs.length()) return false;
        int len = end - start + 1;
        if (len < minLength || len > maxLength) return false;

        for (int i = start; i <= end; i++) {
            char c = chs.charAt(i);
            if (isLetter(c) || isDigit(c)) continue;
            return false;
        }
        return true;
    }


    /**
     * Float.compare treats NaN as equal to itself, unlike ==, so this is true for any NaN value.
     */
    public static boolean isNaN(float f) {
        return Float.compare(f, Float.NaN) == 0;
    }


    /**
     * A token is 3 to 8 ASCII letters or digits between inclusive start and end; for "ab12" with
     * start 0 and end 3 the length is 4, so it passes.
     */
    public static boolean isValidToken(CharSequence chs, int start, int end) {
        return isAlphanumericRun(chs, start, end, 3, 8);
    }

    /**
     * A missing level extra yields DEFAULT_LEVEL. A thrown exception, such as one from a null
     * Intent, is logged and also gives 0. Error subclasses are not caught here.
     */
    public int getBatteryLevel2(Intent batteryStatus) {
        try {
            return batteryStatus.getIntExtra("level", DEFAULT_LEVEL);
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception in getBatteryLevel(): "), "a");
            return 0;
        }
    }

    public Float getBatteryTemperature2(Intent batteryStatus) {
        try {
            // The temperature extra is in tenths of a degree Celsius, so 315 becomes 31.5;
            // dividing by 10.0 keeps the fraction that integer division would drop.
            return (float) (batteryStatus.getIntExtra("temperature", DEFAULT_LEVEL) / 10.0);
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception: getBatteryTemperature() :"), "a");
        } catch (Error error) {
            ErrorLogger.logException(error, new StringBuilder("Error: getBatteryTemperature() :"), "a");
        }
        // Reached only after an Exception or Error has been logged; a missing extra returns 0.0
        // from the try block instead.
        return 0.0F;
    }

    public Float getBatteryVoltage2(Intent batteryStatus) {
        try {
            // Voltage is passed through unscaled, only widened from int to float.
            return (float) batteryStatus.getIntExtra("voltage", DEFAULT_LEVEL);
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception: getBatteryVoltage() :"), "a");
        } catch (Error error) {
            ErrorLogger.logException(error, new StringBuilder("Error: getBatteryVoltage() :"), "a");
        }
        return 0.0F;
    }

    public String getChargerType2(Intent batteryStatus) {
        try {
            // -1 marks a missing extra. That value, 0 for unplugged and any unlisted code all fall
            // through to null. The codes match BatteryManager: 1 is AC, 2 is USB and 4 is
            // wireless.
            int intExtra = batteryStatus.getIntExtra("plugged", -1);
            SdkLogger.logDebug("a", "getChargingStatus, Charger Type is : " + intExtra);
            if (intExtra == 2) {
                return "USB";
            }
            if (intExtra == 1) {
                return "AC";
            }
            if (intExtra == 4) {
                return "WIRELESS";
            }
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception in getChargerType(): "), "a");
        }
        return null;
    }

    public boolean isCharging(Intent batteryStatus) {
        boolean charging = false;
        try {
            int intExtra = batteryStatus.getIntExtra("status", -1);
            SdkLogger.logDebug("a", "getChargingStatus, Charging Status is : " + intExtra);
            // Status 2 is BatteryManager's charging and 5 is full, so a full battery on power
            // counts as charging. Any other status, or -1 for a missing extra, returns false.
            if (intExtra != 2 && intExtra != 5) {
                return charging;
            }
            charging = true;
            return charging;
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception in getChargingStatus(): "), "a");
            return false;
        }
    }

    public String getPlugged2(Intent batteryStatus) {
        // Placeholder returned when the action is null, is neither power action, or reading it
        // threw.
        String str = "-";
        try {
            String action = batteryStatus.getAction();
            SdkLogger.logDebug("a", "getPlugged, Action for Plug status is : " + action);
            if (action != null) {
                if (action.equals("android.intent.action.ACTION_POWER_CONNECTED")) {
                    str = "Connected";
                } else if (action.equals("android.intent.action.ACTION_POWER_DISCONNECTED")) {
                    str = "Disconnected";
                }
            }
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception: getPlugged() :"), "a");
        } catch (Error error) {
            ErrorLogger.logException(error, new StringBuilder("Error: getPlugged() :"), "a");
        }

        SdkLogger.logDebug("a", "getPlugged, Plug status is : " + str);
        return str;
    }

    /**
     * Builds a new HashSet, so duplicates collapse and iteration order is not kept.
     */
    public static <E> Set<E> toSet(Collection<E> values) {
        return new HashSet<E>(values);
    }

    /**
     * Unlike the assert keyword, these checks run whether or not JVM assertions are enabled.
     */
    public static void assertTrue(boolean assertion) {
        if (!assertion) {
            throw new AssertionError();
        }
    }

    public static void assertTrueMessage(boolean assertion, String message) {
        if (!assertion) {
            throw new AssertionError(message);
        }
    }

    // Bytes that cp1252 leaves undefined become a space.
    public static byte[] convertCp1252Byte(byte b) {
        // Masking gives 0-255 so that bytes 0x80 and up are not negative. ASCII below 0x80 is
        // returned as is, while a byte such as 0xE9 decodes to one character that UTF-8 encodes in
        // two bytes.
        int c = b & 0xFF;
        if (c < 0x80) {
            return new byte[]{b};
        }
        try {
            if (c == 0x81 || c == 0x8D || c == 0x8F || c == 0x90 || c == 0x9D) {
                return new byte[]{(byte) ' '};
            }
            return new String(new byte[]{b}, "cp1252").getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            // If either charset is unavailable, the raw byte is returned unconverted.
            return new byte[]{b};
        }
    }

    /**
     * Returns its argument so the check can wrap an expression inline.
     */
    public static Object assertNotNull(Object obj) {
        if (obj == null) {
            throw new AssertionError();
        }
        return obj;
    }

    public static Object assertNotNullMessage(Object val, String message) {
        if (val == null) {
            throw new AssertionError(message);
        }
        return val;
    }
}
