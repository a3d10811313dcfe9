/*
 * Gathers device, SIM, cell and permission state and keeps a few voice-network values in a private
 * preferences file. getDeviceStateJsonForPushNotification2 assembles a registration record from
 * device helpers and serializes it with Gson, choosing the identifier by OS level and an offline
 * flag. getCellIdAndEnodebIdFromCGI picks a cell id through getCellIdHexString, splits its hex
 * form and hands the two parts to populateCellParams, which writes them into the caller's holder.
 * The preference accessors share the file "voice_networktype_preferences", and
 * setNetworkTypeInPreferenceSim22 fills two of its keys for the second SIM. Many methods catch
 * their own failures, log them and return false, null or zeros.
 */
package app.device;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;

import app.network.SdkNetworkHelper;
import app.network.SdkNetworkParamHelper;
import app.network.info.SimInfoHelper;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.welvador.nvcore.bean.DeviceParams;
import com.welvador.nvcore.bean.SdkNetworkParamHolder;
import com.welvador.nvcore.bean.deviceregistration.APKDetail;
import com.welvador.nvcore.bean.deviceregistration.DeviceRegistration;
import com.welvador.passivesdk.exception.PassiveSdkException;
import speedtest.ErrorLogger;

import java.util.Objects;

/**
 * Reached through getInstance, but the constructor is public, so separate instances can exist;
 * each holds its own context and hasLocationPermissionFlag.
 */
public final class NetworkStateManager {

    /**
     * Filled lazily by getInstance without synchronization; it keeps the first context passed and
     * ignores later ones.
     */
    public static NetworkStateManager instance = null;
    public Context context;
    /**
     * Read in this class only by isPermissionsAllowed, where true counts as a location grant even
     * without ACCESS_FINE_LOCATION; defaults to false.
     */
    public boolean hasLocationPermissionFlag;

    public NetworkStateManager(Context context) {
        this.context = context;
    }

    /**
     * Creates the shared instance on the first call with the given context; a later call with
     * another context still gets the first instance.
     */
    public static NetworkStateManager getInstance(Context context) {
        if (instance == null) {
            instance = new NetworkStateManager(context);
        }
        return instance;
    }

    /**
     * Builds a DeviceRegistration from DeviceInfoCollector and DeviceHelper values and returns it
     * as Gson JSON, or null if any step throws. The apk OS is fixed to "ANDROID" and both version
     * names to "1.0", while fcm, apkId and clientName are stored as given.
     */
    public String getDeviceStateJsonForPushNotification2(String fcm, String apkId, String clientName, String offlineTestTriggerFlag) {
        String jsonStr = null;
        try {
            DeviceRegistration deviceRegistrationParam = new DeviceRegistration();
            DeviceParams deviceParams = new DeviceInfoCollector(context).getDeviceParams2();
            APKDetail apkDetail = new APKDetail();
            Gson gson = new Gson();
            apkDetail.setApkId(apkId);
            apkDetail.setApkOS("ANDROID");
            apkDetail.setVersionName("1.0");

            deviceRegistrationParam.setApkDetail(apkDetail);
            // An offline trigger of "true" in any case, or Android 10 and later, sends the Android
            // id with the literal text "null" as IMSI; only Android 9 or earlier sends the IMEI,
            // with the device identifier as IMSI when it is present. A null flag takes the
            // OS-based branch.
            if (offlineTestTriggerFlag != null && offlineTestTriggerFlag.equalsIgnoreCase("true")) {
                deviceRegistrationParam.setImei(DeviceHelper.getInstance(context).getAndroidId2());
                deviceRegistrationParam.setImsi("null");
            } else {
                if (isAndroid9OrEarlier()) {
                    deviceRegistrationParam.setImei(DeviceHelper.getInstance(context).getImei());
                    if (deviceParams.getIdentifier() != null) {
                        deviceRegistrationParam.setImsi(deviceParams.getIdentifier());
                    } else {
                        deviceRegistrationParam.setImsi("null");
                    }
                } else {
                    deviceRegistrationParam.setImei(DeviceHelper.getInstance(context).getAndroidId2());
                    deviceRegistrationParam.setImsi("null");
                }
            }
            deviceRegistrationParam.setMake(deviceParams.getMake());
            deviceRegistrationParam.setModel(deviceParams.getModel());
            deviceRegistrationParam.setAppVersion("1.0");
            deviceRegistrationParam.setClientName(clientName);
            deviceRegistrationParam.setFcmKey(fcm);
            deviceRegistrationParam.setDeviceOS(deviceParams.getDeviceOS());
            String operatorName = null;
            // A failure here is logged and leaves the operator name null, so the record is still
            // serialized without it.
            try {
                operatorName = SdkNetworkHelper.getInstance(context).getOperatorNameForDataSubId2();
            } catch (Exception e) {
                SdkLogger.logError("b", "Exception: getOperatorNameForDataSubId() :" + e.getMessage());
            } catch (Error e) {
                SdkLogger.logError("b", "Error: getOperatorNameForDataSubId() :" + e.getMessage());
            }
            deviceRegistrationParam.setOperatorName(operatorName);
            deviceRegistrationParam.setSdkAppVersion(DeviceHelper.getInstance(context).getVersionName2());
            deviceRegistrationParam.setAppName(DeviceHelper.getInstance(context).getParentAppName2());
            deviceRegistrationParam.setPseudoId(DeviceHelper.getInstance(context).getPseudoUniqueId());

            // Reached only when every setter above succeeded; an exception from any of them skips
            // this and the method returns null.
            jsonStr = gson.toJson(deviceRegistrationParam);

        } catch (NullPointerException e) {
            SdkLogger.logDebug("f", "getDeviceStateJsonForPushNotification NullPointerException : " + e.getMessage());
        } catch (JsonParseException e) {
            SdkLogger.logDebug("f", "getDeviceStateJsonForPushNotification JsonParseException : " + e.getMessage());
        } catch (Exception e) {
            SdkLogger.logDebug("f", "getDeviceStateJsonForPushNotification Exception : " + e.getMessage());
        } catch (Error e) {
            SdkLogger.logDebug("f", "Error : getDeviceStateJsonForPushNotification() : " + e.getMessage());
        }
        return jsonStr;
    }

    public boolean isBelowAndroid7() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.N;
    }

    /**
     * Case-insensitive match on exactly "5G" or "5G SA"; null or any other subtype, such as "5G
     * NSA", gives false.
     */
    public boolean is5GNetwork(String networkSubType) {
        return ("5G".equalsIgnoreCase(networkSubType) || "5G SA".equalsIgnoreCase(networkSubType));
    }

    /**
     * Both strings are parsed as hex. A NumberFormatException reaches the caller, which catches it
     * after the first slots are filled. The 5G check reads the network subtype and sets extra fields only
     * for "5G" or "5G SA".
     */
    public void populateCellParams(SdkNetworkParamHolder holder, boolean isSim1, String cgiInDecimal, String enodeBInDecimal) {

        if (holder != null) {
            // SIM 1 writes the unsuffixed slots, SIM 2 the Sim2 ones. Example: called from
            // getCellIdAndEnodebIdFromCGI with "3c" and "01a2b", setCgi gets 60 and setEnodeB gets
            // 6699.
            if (isSim1) {
                holder.setCgi(Integer.parseInt(cgiInDecimal, 16));
                holder.setEnodeB(Integer.parseInt(enodeBInDecimal, 16));
                // Goes through the shared instance and reads the subtype already stored in the
                // holder, so that subtype must be set before this call for the NR slots to be
                // filled.
                if (NetworkStateManager.getInstance(context).is5GNetwork(holder.getNetworkSubtype())) {
                    holder.setNrCgiSim1(Long.parseLong(cgiInDecimal, 16));
                    holder.setNrGnbSim1(Integer.parseInt(enodeBInDecimal, 16));
                }
            } else {
                holder.setCgiSim2(Integer.parseInt(cgiInDecimal, 16));
                holder.setEnodeBSim2(Integer.parseInt(enodeBInDecimal, 16));

                if (NetworkStateManager.getInstance(context).is5GNetwork(holder.getNetworkSubtype())) {
                    holder.setNrCgiSim2(Long.parseLong(cgiInDecimal, 16));
                    holder.setNrGnbSim2(Integer.parseInt(enodeBInDecimal, 16));
                }
            }
        }
    }

    /**
     * False when the key is absent, holds a non-boolean value, or the read fails.
     */
    public Boolean getSim2CapturingStatus2() {
        Boolean result = false;
        try {
            SharedPreferences sharedpreferences = context.getSharedPreferences("voice_networktype_preferences", Context.MODE_PRIVATE);

            result = sharedpreferences.getBoolean("key_sim2_networkStatus", false);
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception: getSim2CapturingStatus() :"), "f");
        } catch (Error e) {
            ErrorLogger.logException(e, new StringBuilder("Error: getSim2CapturingStatus: "), "f");
        }
        return result;
    }

    /**
     * True only when the phone reports dual SIM and the OS is API 22 or later, the level that
     * added SubscriptionManager; any exception gives false. Uses the passed context, not the
     * field.
     */
    public boolean ableToCaptureDualSimSignal2(Context context) {
        try {
            if (SdkNetworkParamHelper.getInstance(context).isPhoneDualSim()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                    return true;
                }
            }
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception in ableToCaptureDualSimSignal(): "), "f");
        }
        return false;
    }

    /**
     * Returns {cell id, eNodeB id} from the hex form of the chosen id and writes the same pair
     * into holder. Example: cgi 1715004 is "1a2b3c", padded to "01a2b3c"; the last two digits "3c"
     * give 60 and the first five "01a2b" give 6699. On any failure the array stays {0, 0}.
     */
    public int[] getCellIdAndEnodebIdFromCGI(Integer cgi, SdkNetworkParamHolder holder, boolean isSim1) {
        int[] cellEnodeBInteger = new int[2];
        try {
            String intToHex = getCellIdHexString(cgi, holder, isSim1);
            /* if shorter than 7 characters, prepend '0's to it. */
            if (intToHex != null && intToHex.length() < 7) {
                // Adds temp zeros in total, the seed "0" plus temp - 1 more, so a 6-digit string
                // gains one and a 1-digit string gains six.
                int temp = 7 - intToHex.length();
                String temxString = "0";
                for (int x = 1; x < temp; x++) {
                    temxString = temxString + "0";
                }
                intToHex = temxString + intToHex;
            }

            // For a 7-digit string the last two and first five digits cover all 28 bits. A longer
            // string, such as an 8-digit negative int or an NR id, keeps its first five and last
            // two digits and the ones between are left out. A null string throws here and lands in
            // the catch.
            String cellString = (String) intToHex.subSequence(intToHex.length() - 2, intToHex.length());
            String localString = (String) intToHex.subSequence(0, 5);

            cellEnodeBInteger[0] = Integer.parseInt(cellString, 16);
            cellEnodeBInteger[1] = Integer.parseInt(localString, 16);

            // Runs only after both parts parsed; a null holder is skipped there while the array is
            // still returned.
            populateCellParams(holder, isSim1, cellString, localString);
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception in getCellIdAndEnodebIdFromCGI : "), "f");
        }
        return cellEnodeBInteger;
    }

    /**
     * Picks the source in order: cgi when given; otherwise, for SIM 1, the holder's cell id then
     * its NR cell id, and for SIM 2 the voice cell id then the SIM 2 NR cell id. Returns null when
     * nothing is set or holder is null. Integer.toHexString renders negatives as 8
     * two's-complement digits.
     */
    public String getCellIdHexString(Integer cgi, SdkNetworkParamHolder holder, boolean isSim1) {
        String str = null;
        if (cgi != null) {
            str = Integer.toHexString(cgi);
        } else if (isSim1) {
            if (holder != null) {
                if (holder.getCellId() != null) {
                    str = Integer.toHexString(holder.getCellId());
                } else if (holder.getNrCellIdSim1() != null) {
                    str = Long.toHexString(holder.getNrCellIdSim1());
                }
            }
        } else {
            if (holder != null) {
                if (holder.getVoiceCellId() != null) {
                    str = Integer.toHexString(holder.getVoiceCellId());
                } else if (holder.getNrCellIdSim2() != null) {
                    str = Long.toHexString(holder.getNrCellIdSim2());
                }
            }
        }
        return str;
    }

    /**
     * commit writes synchronously before returning; its boolean result is not checked.
     */
    public void setVoiceNetworkSubTypePreferences2(String value) {
        try {
            SharedPreferences sharedpreferences1 = context.getSharedPreferences("voice_networktype_preferences", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedpreferences1.edit();
            editor.putString("key_voice_networkSubtype", value);
            editor.commit();
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception: setVoiceNetworkSubTypePreferences() :"), "f");
        }
    }

    /**
     * A null value fails when unboxed for putBoolean; the exception is caught and logged and
     * nothing is written.
     */
    public void setSim2CapturingStatus2(Boolean value) {
        try {
            SharedPreferences sharedpreferences = context.getSharedPreferences("voice_networktype_preferences", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedpreferences.edit();
            editor.putBoolean("key_sim2_networkStatus", value);
            editor.commit();
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception: setSim2CapturingStatus() :"), "f");
        } catch (Error e) {
            ErrorLogger.logException(e, new StringBuilder("Error: setSim2CapturingStatus: "), "f");
        }
    }

    /**
     * Returns null when the key is unset, holds a non-string, or the read fails.
     */
    public String getVoiceNetworkSubTypePreferences2() {
        try {
            SharedPreferences sharedpreferencesVoiceNetworkSubType = context.getSharedPreferences("voice_networktype_preferences", Context.MODE_PRIVATE);
            return sharedpreferencesVoiceNetworkSubType.getString("key_voice_networkSubtype", null);
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception: getVoiceNetworkSubTypePreferences() :"), "f");
        }
        return null;
    }

    /**
     * Holds "NONE" whenever setNetworkTypeInPreferenceSim22 found no distinct second SIM or its
     * lookup failed.
     */
    public String getVoiceNetworkTypePreferences2() {
        try {
            SharedPreferences sharedpreferencesVoiceNetowrk = context.getSharedPreferences("voice_networktype_preferences", Context.MODE_PRIVATE);
            return sharedpreferencesVoiceNetowrk.getString("key_voice_networktype", null);
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception: getVoiceNetworkTypePreferences() :"), "f");
        }
        return null;
    }

    public void setVoiceNetworkTypePreferences2(String value) {
        try {
            SharedPreferences sharedpreferences1 = context.getSharedPreferences("voice_networktype_preferences", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedpreferences1.edit();
            editor.putString("key_voice_networktype", value);
            editor.commit();
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception: setVoiceNetworkTypePreferences() :"), "f");
        }
    }

    public boolean isAndroid7OrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    /**
     * Names the 5G override network type of TelephonyDisplayInfo: 3 (NR NSA) is "Sub6", 4 (NR NSA
     * mmWave) is "MM Wave"; any other value gives null.
     */
    public String overrideNetworkTypeToString(int overrideNetworkType) {
        if (overrideNetworkType == 3) {
            return "Sub6";
        } else if (overrideNetworkType == 4) {
            return "MM Wave";
        }
        return null;
    }

    public boolean isAndroid8OrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    /**
     * TelephonyManager.createForSubscriptionId, for a listener bound to one SIM, exists from API 24.
     */
    public boolean isSubscriptionListenerSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    /**
     * From Android 10 the sub-id lookups go through SimInfoHelper. Below it SimInfoHelper itself
     * asks SdkNetworkParamHelper, so the two must not call each other there.
     */
    public boolean shouldUseSimInfoHelper() {
        return isAndroid10OrLater();
    }

    /**
     * Includes API 28; decides whether getDeviceStateJsonForPushNotification2 may send the IMEI.
     */
    public boolean isAndroid9OrEarlier() {
        return Build.VERSION.SDK_INT <= Build.VERSION_CODES.P;
    }

    public boolean isAndroid10OrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    public boolean isAndroid11OrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    }

    /**
     * True when either the GPS or the network location provider is on, so network-only location
     * also counts. A null LocationManager or any other failure gives false.
     */
    public boolean isGPSEnabled2(Context context) {
        try {
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            boolean gpsProviderStatus = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            boolean networkProviderStatus = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

            SdkLogger.logDebug("f", "isGPSEnabled: gpsProvider : " + gpsProviderStatus + ", networkProvider : " + networkProviderStatus);
            if (gpsProviderStatus || networkProviderStatus) {
                return true;
            }
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception in isGPSEnabled() : "), "f");
        }

        return false;
    }

    /**
     * Compares the application package name with two fixed names, the first ignoring case and the
     * second exactly; a null context or a failure gives false.
     */
    public boolean isNVPlayStoreBuild(Context context) {
        try {
            if (context != null) {
                String packageName = context.getApplicationContext().getPackageName();
                SdkLogger.logDebug("f", "isNVPlayStoreBuild: Package name :" + packageName);
                return "com.welvador.nvengineer.jp".equalsIgnoreCase(packageName) || "com.welvador.nvengineer.jp.qa".equals(packageName);
            }
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception in isNVPlayStoreBuild : "), "f");
        }
        return false;
    }

    /**
     * True only when neither coarse nor fine location is granted. A failure is rethrown as
     * PassiveSdkException built from the exception's cause, not from the exception itself.
     */
    public boolean isLocationPermissionDenied() throws PassiveSdkException {
        try {
            PackageManager packageManager = context.getPackageManager();
            int hasAccessFineLocationPerm = packageManager.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, context.getPackageName());
            int hasAccessCoarseLocationPerm = packageManager.checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION, context.getPackageName());
            return hasAccessCoarseLocationPerm != PackageManager.PERMISSION_GRANTED && hasAccessFineLocationPerm != PackageManager.PERMISSION_GRANTED;
        } catch (Exception e) {
            throw new PassiveSdkException(e.getCause());
        }
    }

    /**
     * True only when READ_PHONE_STATE is granted and either fine location is granted or this
     * instance's hasLocationPermissionFlag is set; coarse location alone does not count. Any
     * failure gives false.
     */
    public boolean isPermissionsAllowed() {
        boolean flag = false;
        try {
            PackageManager packageManager = context.getPackageManager();

            int hasAccessFineLocationPerm = packageManager.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, context.getPackageName());
            int hasAccessCoarseLocationPerm = packageManager.checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION, context.getPackageName());
            int hasReadPhoneStatePerm = packageManager.checkPermission(Manifest.permission.READ_PHONE_STATE, context.getPackageName());
            // getInstance never returns null, so this line only creates the shared instance if
            // none exists; the flag read next belongs to this object, not the shared one.
            Objects.requireNonNull(NetworkStateManager.getInstance(context));
            boolean granted = hasLocationPermissionFlag;

            if (hasAccessFineLocationPerm == PackageManager.PERMISSION_GRANTED || (granted)) {
                if (hasReadPhoneStatePerm == PackageManager.PERMISSION_GRANTED) {
                    flag = true;
                }
            }
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception: isPermissionsAllowed: "), "f");
        } catch (Error e) {
            ErrorLogger.logException(e, new StringBuilder("Error: isPermissionsAllowed: "), "f");
        }
        return flag;
    }

    /**
     * True when coarse location is granted but fine is not; failures are rethrown as in
     * isLocationPermissionDenied.
     */
    public boolean isCoarseLocationOnly() throws PassiveSdkException {
        try {
            PackageManager packageManager = context.getPackageManager();
            int hasAccessFineLocationPerm = packageManager
                    .checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, context.getPackageName());
            int hasAccessCoarseLocationPerm = packageManager
                    .checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION, context.getPackageName());

            return hasAccessCoarseLocationPerm == PackageManager.PERMISSION_GRANTED
                    && hasAccessFineLocationPerm != PackageManager.PERMISSION_GRANTED;
        } catch (Exception e) {
            throw new PassiveSdkException(e.getCause());
        }
    }

    /**
     * Records SIM 2's voice network type and subtype only when both sub ids are known and differ.
     */
    public void setNetworkTypeInPreferenceSim22() {
        try {
            String networkTypeSim2 = null;
            String networkSubTypeSim2 = null;
            Integer subIdSimOne = SimInfoHelper.getInstance(context).getSubIdSim1();
            Integer subIdSimTwo = SimInfoHelper.getInstance(context).getSubIdSim2();

            SdkLogger.logDebug("f", "setNetworkTypeInPreferenceSim2, Sub Id Primary Sim : " + subIdSimOne + ", Sub Id Secondary Sim : " + subIdSimTwo);

            // Compares intValue because == on two Integer objects would compare references.
            if (subIdSimTwo != null && subIdSimOne != null && subIdSimTwo.intValue() != subIdSimOne.intValue()) {
                // "NONE" is written first so it remains if the lookup below throws; on success it
                // is overwritten.
                getInstance(context).setVoiceNetworkTypePreferences2("NONE");
                // Index 0 of the returned array is taken as the type and index 1 as the subtype.
                String[] networkTypes = SdkNetworkHelper.getInstance(context).getVoiceNetworkTypeStringName(SdkNetworkHelper.getInstance(context).getVoiceNetworkTypeForNougat());
                SdkLogger.logDebug("f", "networkTypeSim2123 : " + networkTypes[0]);
                SdkLogger.logDebug("f", "networkTypeSim2124 : " + networkTypes[1]);
                networkTypeSim2 = networkTypes[0];
                networkSubTypeSim2 = networkTypes[1];
                getInstance(context).setVoiceNetworkTypePreferences2(networkTypeSim2);
                getInstance(context).setVoiceNetworkSubTypePreferences2(networkSubTypeSim2);

            } else {
                // Only the type is reset; the stored subtype keeps its earlier value.
                getInstance(context).setVoiceNetworkTypePreferences2("NONE");
            }

            SdkLogger.logDebug("f", "setNetworkTypeInPreferenceSim2, Secondary Sim Network Type : " + networkTypeSim2 + ", SubType : " + networkSubTypeSim2);
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception: setNetworkTypeInPreferenceSim2() : "), "f");
        }
    }
}
