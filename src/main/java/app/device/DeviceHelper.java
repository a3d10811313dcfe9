/*
 * Collects device, build, SIM and CPU details for the rest of the SDK, and most methods log any
 * failure and return null, "unknown" or a default instead of throwing. One shared instance is
 * created through getInstance, which also stores the Context in a static field that the instance
 * methods read, so getInstance must run before any method that uses context or telephonyManager.
 * Several values use fallbacks tried in order: system properties read by reflection before Build
 * fields, /proc/cpuinfo before build.prop or the ABI list. The CPU description joins a processor
 * name or ABI-derived architecture with the top used frequency, and getPseudoUniqueId hashes Build
 * field lengths and a serial into a UUID.
 */
package app.device;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import app.network.SdkNetworkHelper;
import app.network.SdkNetworkParamHelper;
import app.network.info.SimInfoHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.UUID;

/**
 * Holds no per-call state apart from the cached telephonyManager, moduleName and versionName, so
 * the same instance can be reused after the Context changes.
 */
public final class DeviceHelper {

    private static final String TAG = "c";

    /**
     * Overwritten on every getInstance call, so all methods, including those on an instance that
     * already exists, use the Context passed most recently.
     */
    public static Context context;
    public static DeviceHelper instance = null;
    /**
     * Looked up once in the constructor and left null if that lookup fails; getImei and the
     * single-SIM branch of getImsi then throw inside their try blocks and return null.
     */
    public TelephonyManager telephonyManager = null;

    /**
     * Caches the last non-null label so a later failed lookup in getModuleName2 still returns the
     * previous value.
     */
    public String moduleName;
    /**
     * Caches the last non-null version name, returned unchanged when a later package lookup fails.
     */
    public String versionName;

    /**
     * Reads the static context, so it must be set before construction, which getInstance does
     * first.
     */
    public DeviceHelper() {
        try {
            telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        } catch (Exception ex) {
            SdkLogger.e(TAG, "Exception: DeviceHelper() :" + ex.getMessage());
        }
    }

    /**
     * The Context is replaced on every call, but the instance and its TelephonyManager are created
     * only on the first call.
     */
    public static DeviceHelper getInstance(Context mContext) {
        context = mContext;
        if (instance == null) {
            instance = new DeviceHelper();
        }
        return instance;
    }

    /**
     * Rounds up to the next multiple of 0.05: 1.834 becomes 36.68 after the multiply, 37 after
     * ceil, and 1.85 after dividing; an exact 2.0 stays 2.0.
     */
    public static double roundOff2(double value) {
        double newValue = value * 20;
        try {
            newValue = Math.ceil(newValue) / 20.0;
        } catch (Exception ex) {
            SdkLogger.e(TAG, "Exception in roundOff(): " + ex.getMessage());
        }
        return (newValue);
    }

    /**
     * Tries the hidden SystemProperties.get(key, default) by reflection with "unknown" as the
     * default, so a missing property and a failed reflection call both lead to the Build fallback
     * below.
     */
    public final String getDeviceSerialNo2() {
        String serial = null;
        try {
            Class<?> SystemProperties = Class.forName("android.os.SystemProperties");
            Method get = SystemProperties.getMethod("get", String.class, String.class);
            serial = (String) get.invoke(SystemProperties, "ril.serialnumber", "unknown");
        } catch (Exception e) {
            SdkLogger.e(TAG, "Exception in getDeviceSerialNo() through reflection : " + e.getMessage());
            serial = "unknown";
        } catch (Error e) {
            SdkLogger.e(TAG, "Error: getDeviceSerialNo() :" + e.getMessage());
            serial = "unknown";
        }
        if (serial != null) {
            try {
                if (serial.equalsIgnoreCase("unknown")) {
                    // Build.getSerial is used from API 28 on and may throw a SecurityException
                    // without permission; the catch below then leaves serial as "unknown".
                    if (Build.VERSION.SDK_INT >= 28) {
                        serial = Build.getSerial();
                    } else {
                        serial = Build.SERIAL;
                    }
                }
            } catch (Exception ex) {
                SdkLogger.e(TAG, "Exception in getDeviceSerialNo(): " + ex.getMessage());
            }
            return serial;
        }
        // Reached only when reflection returned null, so callers get "unknown" rather than null in
        // that case.
        return "unknown";
    }

    /**
     * Returns null only when reading Build.DISPLAY threw.
     */
    public final String getBuildNumber2() {
        String value = null;
        try {
            value = Build.DISPLAY;
        } catch (Exception ex) {
            SdkLogger.e(TAG, "Exception: getBuildNumber() :" + ex.getMessage());
        } catch (Error err) {
            SdkLogger.e(TAG, "Error: getBuildNumber() :" + err.getMessage());
        }
        return (value);
    }

    /**
     * Prefixes the release with no space, so "11" becomes "Android11"; a null release gives ""
     * while null is kept for a thrown failure.
     */
    public final String getOsVersion2() {
        try {
            String osVersion = android.os.Build.VERSION.RELEASE;
            if (osVersion != null) {
                osVersion = "Android" + osVersion;
            } else {
                osVersion = "";
            }
            return (osVersion);
        } catch (Exception ex) {
            SdkLogger.e(TAG, "Exception: getOsVersion() :" + ex.getMessage());
        } catch (Error e) {
            SdkLogger.e(TAG, "Error: getOsVersion() :" + e.getMessage());
        }
        return (null);
    }

    /**
     * The radio version can hold several comma-separated entries and only the first is kept, so
     * "A,B" gives "A"; a null radio version throws in contains and the method returns null.
     */
    public final String getBasebandVersion2() {
        String value = null;
        try {
            value = Build.getRadioVersion();
            if (value.contains(",")) {
                value = value.substring(0, value.indexOf(','));
            }
        } catch (Exception ex) {
            SdkLogger.e(TAG, "Exception: getBasebandVersion() :" + ex.getMessage());
        } catch (Error e) {
            SdkLogger.e(TAG, "Error: getBasebandVersion() :" + e.getMessage());
        }
        return (value);
    }

    /**
     * A device id of "0" is treated as no IMEI and gives null, and a null id throws in equals and
     * also gives null.
     */
    public final String getImei() {
        try {
            String deviceId = telephonyManager.getDeviceId();
            if (!deviceId.equals("0")) {
                return deviceId;
            }
        } catch (Exception ex) {
            SdkLogger.e(TAG, "Exception: getIMEI() :" + ex.getMessage());
        } catch (Error err) {
            SdkLogger.e(TAG, "Error: getIMEI() :" + err.getMessage());
        }
        return (null);
    }

    /**
     * Returns whatever the secure settings hold for ANDROID_ID, or null if the lookup threw.
     */
    public final String getAndroidId2() {
        try {
            String android_id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            return (android_id);
        } catch (Exception ex) {
            SdkLogger.e(TAG, "Exception in getAndroidId(): " + ex.getMessage());
        }
        return null;
    }

    /**
     * Resolves the host application's label resource; if labelRes is 0 the lookup throws and null
     * is returned.
     */
    public final String getParentAppName2() {
        String parentAppName = null;
        try {
            parentAppName = context.getString(context.getApplicationInfo().labelRes);
        } catch (Exception ex) {
            SdkLogger.e(TAG, "Exception in getParentAppName(): " + ex.getMessage());
        }
        return parentAppName;
    }

    /**
     * Runs cat on /proc/cpuinfo and keeps the text after the first ':' of the last line starting
     * with "Hardware", since the loop does not stop at a match.
     */
    public final String getDeviceSocModel2() {
        String socModel = "";
        try {
            Process p = Runtime.getRuntime().exec("cat /proc/cpuinfo");
            try (BufferedReader br = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
                String line;
                while ((line = br.readLine()) != null) {
                    if (line.startsWith("Hardware")) {
                        socModel = line.substring(line.indexOf(':') + 1, line.length());
                        if( socModel != null ) {
                            socModel = socModel.trim();
                        }
                    }
                }
            } finally {
                // Destroying the child process in finally ends it even when reading throws.
                p.destroy();
            }
        } catch (Exception ex) {
            SdkLogger.e(TAG, "Exception in getDeviceSocModel() : " + ex.getMessage());
        } catch (Error err) {
            SdkLogger.e(TAG, "Error in getDeviceSocModel() : " + err.getMessage());
        }
        if (TextUtils.isEmpty(socModel)) {
            // Turns the empty result into null, so callers get null rather than "" when both
            // sources fail.
            socModel = null;
            String line;
            try {
                Process p = Runtime.getRuntime().exec("cat /system/build.prop");
                try (BufferedReader br = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
                    while ((line = br.readLine()) != null) {
                        if (line.contains("chipname")) {
                            // Returns at the first line containing "chipname", prefixing "Samsung"
                            // to the text after '='; the finally block still destroys the process.
                            return ("Samsung" + line.substring(line.indexOf('=') + 1, line.length())).trim();
                        }
                    }
                } finally {
                    p.destroy();
                }
            } catch (Exception ex) {
                SdkLogger.e(TAG, "Exception in getDeviceSOCByBuildProp() : " + ex.getMessage());
            } catch (Error err) {
                SdkLogger.e(TAG, "Error in getDeviceSOCByBuildProp() : " + err.getMessage());
            }
        }
        return (socModel);
    }

    /**
     * Uses the Context argument, not the static field, and returns 0 when the package lookup
     * fails.
     */
    public final int getVersionCode2(Context context) {
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            int version = pInfo.versionCode;
            return version;
        } catch (Exception ex) {
            SdkLogger.e(TAG, "Exception: getVersionCode() :" + ex.getMessage());
        } catch (Error err) {
            SdkLogger.e(TAG, "Error: getVersionCode() :" + err.getMessage());
        }
        return 0;
    }

    /**
     * Stores a non-null name in the field before returning it, so a failure or a null name returns
     * the last cached value, which is null if none was ever set.
     */
    public final String getVersionName2() {
        try {
            String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            if (versionName != null) {
                this.versionName = versionName;
            }
        } catch (Exception ex) {
            SdkLogger.e(TAG, "Exception: getVersionName() :" + ex.getMessage());
        } catch (Error err) {
            SdkLogger.e(TAG, "Error: getVersionName() :" + err.getMessage());
        }
        return versionName;
    }

    public final String getModuleName2() {
        try {
            // When this build check holds, a fixed name is returned and the cached moduleName is
            // left untouched.
            if (NetworkStateManager.getInstance(context).isNVPlayStoreBuild(context)) {
                return "NetVelocity";
            } else {
                String moduleName = context.getString(context.getApplicationInfo().labelRes);
                if (moduleName != null) {
                    this.moduleName = moduleName;
                }
            }
        } catch (Exception ex) {
            SdkLogger.e(TAG, "Exception in getModuleName(): " + ex.getMessage());
        }
        return moduleName;
    }

    /**
     * Chooses the first source by API level and by the Android 9 check, then asks SimInfoHelper
     * again whenever the answer is null or false, so a true from any source wins; returns "true",
     * "false" or null.
     */
    public final String isDualSimCardReady2() {
        Boolean isDualSim = null;
        int sdkVer = android.os.Build.VERSION.SDK_INT;
        try {
            // API 22 (Android 5.1) and above
            if (sdkVer >= 22) {
                if( NetworkStateManager.getInstance(context).isAndroid9OrEarlier()) {
                    Boolean temp = SdkNetworkHelper.getInstance(context).isDualSimLollipop();
                    if( temp != null ) {
                        isDualSim = temp;
                    }
                } else {
                    Boolean simInfo = SimInfoHelper.getInstance(context).isPhoneDualSim();
                    if( simInfo != null ) {
                        isDualSim = simInfo;
                    }
                }
            } else {
                // below API 22
                if (SdkNetworkHelper.getInstance(context).isDualSimReady() != null) {
                    isDualSim = SdkNetworkHelper.getInstance(context).isDualSimReady();
                }
            }
        } catch (Exception ex) {
            SdkLogger.e(TAG, "Exception: isDualSimCardReady() :" + ex.getMessage());
        } catch (Error err) {
            SdkLogger.e(TAG, "Error: isDualSimCardReady() :" + err.getMessage());
        }
        // Runs even after an exception above, giving a second source a chance when the first
        // failed or said no; on API 29 and up with a false first answer, SimInfoHelper is
        // consulted twice.
        if (isDualSim == null || !isDualSim) {
            isDualSim = SimInfoHelper.getInstance(context).isPhoneDualSim();
        }
        return isDualSim != null ? isDualSim.toString() : null;
    }

    /**
     * Unlike isDualSimCardReady2, this has no Android 9 branch and no SimInfoHelper fallback, and
     * returns the raw Boolean; below API 22 a null source gives null.
     */
    public final Boolean isDualSimCardReadyCheck2() {
        int sdkVer = android.os.Build.VERSION.SDK_INT;
        try {
            if (sdkVer >= 22)
                return SdkNetworkHelper.getInstance(context).isDualSimLollipop();
            else {
                if (SdkNetworkHelper.getInstance(context).isDualSimReady() != null)
                    return SdkNetworkHelper.getInstance(context).isDualSimReady();
            }
        } catch (Exception ex) {
            SdkLogger.e(TAG, "Exception: isDualSimCardReadyCheck() :" + ex.getMessage());
        } catch (Error err) {
            SdkLogger.e(TAG, "Error: isDualSimCardReadyCheck() :" + err.getMessage());
        }
        return null;
    }

    /**
     * With a dual SIM on API 22 and up, the IMSI comes from the data subscription; otherwise from
     * the default subscription of the cached TelephonyManager.
     */
    public final String getImsi() {
        try {
            Boolean isDualSim = isDualSimCardReadyCheck2();
            int sdkVer = Build.VERSION.SDK_INT;
            if (isDualSim && sdkVer >= 22) {
                return getImsiForDataSubId2();
            } else {
                return telephonyManager.getSubscriberId();
            }
        } catch (Exception ex) {
            SdkLogger.e(TAG, "Exception: getIMSI() :" + ex.getMessage());
        } catch (Error err) {
            SdkLogger.e(TAG, "Error: getIMSI() :" + err.getMessage());
        }
        return null;
    }

    /**
     * The getSubscriberId(int) overload is not part of the public TelephonyManager API, so it is
     * found by name through reflection; a null id from SdkNetworkParamHelper cannot be passed as
     * the int argument, so invoke throws and null is returned.
     */
    public final String getImsiForDataSubId2() {
        try {
            Integer dataSubId = SdkNetworkParamHelper.getInstance(context).getSimIdForDataSubId();
            TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            Class telManagerclass = Class.forName(TelephonyManager.class.getName());
            // Uses a fresh TelephonyManager from the current static context rather than the one
            // cached in the constructor.
            Method getSubscriberId = telManagerclass.getMethod("getSubscriberId", int.class);   //Grab method by Name.
            getSubscriberId.setAccessible(true);
            String subs = (String) getSubscriberId.invoke(telManager, dataSubId);   //Make the call.
            return subs;
        } catch (Exception ex) {
            SdkLogger.e(TAG, "Exception: getImsiForDataSubId() :" + ex.getMessage());
        } catch (Error err) {
            SdkLogger.e(TAG, "Error: getImsiForDataSubId() :" + err.getMessage());
        }
        return null;
    }

    /**
     * Falls back to Build.BRAND when the manufacturer is null or "unknown" in any letter case.
     */
    public final String getDeviceManufacturer2() {
        try {
            String deviceModelName = Build.MANUFACTURER;
            if (deviceModelName == null || deviceModelName.equalsIgnoreCase("unknown")) {
                deviceModelName = Build.BRAND;
            }
            return (deviceModelName);

        } catch (Exception ex) {
            SdkLogger.e(TAG, "Exception: getDeviceManufacturer() : " + ex.getMessage());
        } catch (Error err) {
            SdkLogger.e(TAG, "Error: getDeviceManufacturer() :" + err.getMessage());
        }
        return null;
    }

    /**
     * Same reflection lookup as getDeviceSerialNo2, but for the platform property; the result
     * stays null if reflection fails.
     */
    public final String getDeviceChipSet2() {
        String chipsetName = null;

        try {
            Class<?> SystemProperties = Class.forName("android.os.SystemProperties");
            Method get = SystemProperties.getMethod("get", String.class, String.class);
            chipsetName = (String) get.invoke(SystemProperties, "ro.board.platform", "unknown");
        } catch (Exception ex) {
            SdkLogger.e(TAG, "Exception in getDeviceChipSet() while getting from reflection API : " + ex.getMessage());
        } catch (Error err) {
            SdkLogger.e(TAG, "Error: getDeviceChipSet() :" + err.getMessage());
        }

        try {
            // Covers both the failed reflection (null) and the missing property ("unknown"), using
            // Build.BOARD in either case.
            if (chipsetName == null || chipsetName.equalsIgnoreCase("unknown")) {
                chipsetName = Build.BOARD;
            }

        } catch (Exception ex) {
            SdkLogger.e(TAG, "Exception in getDeviceChipSet() : " + ex.getMessage());
        } catch (Error err) {
            SdkLogger.e(TAG, "Error: getDeviceChipSet() :" + err.getMessage());
        }
        return (chipsetName);
    }

    /**
     * Returns Build.FINGERPRINT, or null only if reading it threw.
     */
    public final String getDeviceFingerPrint2() {
        try {
            return (Build.FINGERPRINT);
        } catch (Exception ex) {
            SdkLogger.e(TAG, "getDeviceFingerPrint(): Exception while parsing - " + ex.getMessage());
        } catch (Error err) {
            SdkLogger.e(TAG, "getDeviceFingerPrint(): Error while parsing - " + err.getMessage());
        }
        return null;
    }

    /**
     * Returns the second entry of the supported ABI list, or null when the device lists one ABI or
     * none.
     */
    public final String getCpuAbi2() {
        String cpuAbi = null;
        try {
            if (Build.SUPPORTED_ABIS != null && Build.SUPPORTED_ABIS.length > 1) {
                cpuAbi = Build.SUPPORTED_ABIS[1];
            }
        } catch (Exception ex) {
            SdkLogger.e(TAG, "Exception in getCpuABI2() : " + ex.getMessage());
        }
        return (cpuAbi);
    }

    /**
     * Returns the first supported ABI, or null when the list is empty or absent.
     */
    public final String getCpuAbi() {
        String cpuAbi = null;
        try {
            if (Build.SUPPORTED_ABIS != null && Build.SUPPORTED_ABIS.length > 0) {
                cpuAbi = Build.SUPPORTED_ABIS[0];
            }
        } catch (Exception ex) {
            SdkLogger.e(TAG, "Exception in getCpuABI() : " + ex.getMessage());
        }
        return (cpuAbi);
    }

    /**
     * Each line of time_in_state holds a frequency in kHz and the time spent at it; only
     * frequencies with nonzero time count, so "1800000 523" gives 1800 MHz. Returns -1 when the
     * file cannot be read or no frequency was used.
     */
    @SuppressLint("NewApi")
    public static int getMaxCpuFreqMhz() {
        int maxFreq = -1;
        try (RandomAccessFile reader = new RandomAccessFile("/sys/devices/system/cpu/cpu0/cpufreq/stats/time_in_state", "r")) {
            boolean done = false;
            while (!done) {
                String line = reader.readLine();
                if (null == line) {
                    done = true;
                    break;
                }
                String[] splits = line.split("\\s+");
                int timeInState = Integer.parseInt(splits[1]);
                if (timeInState > 0) {
                    // Integer division truncates, so 1804800 kHz gives 1804 MHz.
                    int freq = Integer.parseInt(splits[0]) / 1000;
                    if (freq > maxFreq) {
                        maxFreq = freq;
                    }
                }
            }
        } catch (IOException ex) {
            SdkLogger.e(TAG, "Excpetion in getMaxCPUFreqMHz() : " + ex.getMessage());
        } catch (Error err) {
            SdkLogger.e(TAG, "Error in getMaxCPUFreqMHz() : " + err.getMessage());
        }
        return maxFreq;
    }

    /**
     * Returns at the first cpuinfo line starting with "Processor", taking the text after its last
     * ':'.
     */
    public final String getDeviceCoreArchitecture2() {
        String cpuInfo = "";
        try {
            Process reader = Runtime.getRuntime().exec("cat /proc/cpuinfo");
            try (BufferedReader r = new BufferedReader(new InputStreamReader(reader.getInputStream()))) {
                String line;
                while ((line = r.readLine()) != null) {
                    if (line.startsWith("Processor")) {
                        cpuInfo = line.substring(line.lastIndexOf(':') + 1, line.length());
                        int freq = getMaxCpuFreqMhz();
                        double freqGHz = (double) freq / 1000.0;
                        // Locale.US keeps '.' as the decimal separator whatever the device locale;
                        // the pattern drops the leading zero, so 800 MHz gives 0.8 and the text
                        // ".80".
                        String freqGHzString = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US)).format(roundOff2(freqGHz));
                        // With the -1 failure value the formatted string is built but not used,
                        // and only the processor name is returned.
                        if( freq > 0 ){
                            cpuInfo = cpuInfo + " @ " + freqGHzString + " GHz";
                        }
                        return cpuInfo;
                    }
                }
            } finally {
                reader.destroy();
            }
        } catch (Exception ex) {
            SdkLogger.e(TAG, "Exception in getDeviceCoreArchitecture() : " + ex.getMessage());
        } catch (Error err) {
            SdkLogger.e(TAG, "Error: getDeviceCoreArchitecture() :" + err.getMessage());
        }
        // Reached only when cpuinfo has no "Processor" line or reading it failed. The frequency
        // suffix is appended only when a frequency was read.
        try {
            if (TextUtils.isEmpty(cpuInfo)) {
                String coreIfo = getCoreArchitectureByBuild2();
                int freq = getMaxCpuFreqMhz();
                double freqGHz = (double) freq / 1000.0;
                String freqGHzString = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US)).format(roundOff2(freqGHz));
                // Example: an ARMv8-A architecture with 1805 MHz gives 1.805 GHz, rounded up by
                // roundOff2 to 1.85, so the result is "ARMv8-A @ 1.85 GHz".
                return freq > 0 ? coreIfo + " @ " + freqGHzString + " GHz" : coreIfo;
            }
        } catch (Exception ex) {
            SdkLogger.e(TAG, "Exception in getDeviceCoreArchitecture(): " + ex.getMessage());
        }
        return null;
    }

    /**
     * Joins the primary and secondary ABIs, lower-cases them and maps the first match to an
     * architecture name; no recognized ABI gives "", and null comes back only when both ABIs are
     * null.
     */
    public final String getCoreArchitectureByBuild2() {
        try {
            String abi1 = getCpuAbi();
            String abi2 = getCpuAbi2();
            String architecture = "";
            if (abi2 != null && !abi2.equalsIgnoreCase("")) {
                abi1 = abi1 + ", " + abi2;
            }
            if (abi1 != null) {
                abi1 = abi1.toLowerCase();
                // "x86_64" is tested before "x86" because the longer name contains the shorter, so
                // the reverse order would label 64-bit x86 devices as "x86"; the same order makes
                // "arm64-v8a, armeabi-v7a" map to "ARMv8-A".
                if (abi1.contains("x86_64")) {
                    architecture = "x86-64";
                } else if (abi1.contains("x86")) {
                    architecture = "x86";
                } else if (abi1.contains("arm64-v8a")) {
                    architecture = "ARMv8-A";
                } else if (abi1.contains("armeabi-v7a")) {
                    architecture = "ARMv7-A";
                }
                return architecture;
            }
        } catch (Exception ex) {
            SdkLogger.e(TAG, "Exception in getCoreArchitectureByBuild() : " + ex.getMessage());
        } catch (Error err) {
            SdkLogger.e(TAG, "Error in getCoreArchitectureByBuild() : " + err.getMessage());
        }

        return null;
    }

    /**
     * Builds "35" followed by one digit per Build field, each the last digit of that field's
     * length, so a BOARD of length 7 adds "7". The digits and the serial's String.hashCode, which
     * the language fixes for a given string, become the two halves of a UUID, so the same inputs
     * give the same ID across runs.
     */
    public final String getPseudoUniqueId() {
        String m_szDevIDShort = "35";
        try {
            try {
                String cpuAbi = getCpuAbi();
                m_szDevIDShort = "35" + //we make this look like a valid IMEI
                        Build.BOARD.length() % 10 + Build.BRAND.length() % 10 +
                        (cpuAbi != null ? cpuAbi.length() : 0) % 10 + Build.DEVICE.length() % 10 +
                        Build.DISPLAY.length() % 10 + Build.HOST.length() % 10 +
                        Build.ID.length() % 10 + Build.MANUFACTURER.length() % 10 +
                        Build.MODEL.length() % 10 + Build.PRODUCT.length() % 10 +
                        Build.TAGS.length() % 10 + Build.TYPE.length() % 10 +
                        Build.USER.length() % 10; //13 digits
                try {
                    // On Android 9 or earlier the device serial is mixed in; on later versions the
                    // constant "serial" is used, so the ID depends only on the Build field
                    // lengths.
                    String serial = NetworkStateManager.getInstance(context).isAndroid9OrEarlier()
                            ? getDeviceSerialNo2() : "serial";
                    return new UUID(m_szDevIDShort.hashCode(), serial.hashCode()).toString();
                } catch (Exception ex) {
                    // fall back to the default serial below
                }
            } catch (Exception ex) {
                // If building the digits threw, m_szDevIDShort is still "35" and the fallback
                // below hashes only that and the constant.
                SdkLogger.e(TAG, "Exception in getPseudoUniqueId : " + ex.getMessage());
            }
            SdkLogger.d(TAG, "getPseudoUniqueId: Value of Serial Number else : serial");
            // Reached when the serial lookup or the digit building threw, and gives the same UUID
            // that newer Android versions produce through the normal path.
            return new UUID(m_szDevIDShort.hashCode(), "serial".hashCode()).toString();
        } catch (Exception ex) {
            SdkLogger.e(TAG, "Exception in getPseudoUniqueId : " + ex.getMessage());
        }
        return null;
    }
}
