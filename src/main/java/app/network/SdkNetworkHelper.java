/*
 * Collects radio and connectivity facts for the app: network category and sub-type, Wi-Fi band,
 * dual-SIM state, neighbour cells, operator bands, MCC/MNC and local mobile IP addresses. The
 * class is a lazily created singleton bound to a static Context. getInstance stores the context,
 * and the constructor caches a TelephonyManager, bound to the primary SIM's subscription on
 * Android 7+, and a WifiManager. Network-type lookups combine ConnectivityManager,
 * TelephonyManager (called directly and through reflection with subscription ids) and the
 * registered CellInfo entries. Their integer codes all go through
 * getNetworkTypeStringNameInternal, which returns a [category, detailed name] pair. Dual-SIM paths
 * take subscription ids and second-SIM operator codes from SdkNetworkParamHelper, SimInfoHelper
 * and SimSignalManager. Most methods catch their own exceptions, log them, and return a default
 * such as "NONE", null, 0 or false.
 */
package app.network;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.CellIdentityGsm;
import android.telephony.CellIdentityLte;
import android.telephony.CellIdentityNr;
import android.telephony.CellIdentityWcdma;
import android.telephony.CellInfo;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoNr;
import android.telephony.CellInfoWcdma;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.welvador.nvcore.bean.NeighbourInfo;

import app.device.DeviceHelper;
import app.device.NetworkStateManager;
import app.device.SdkLogger;
import sim.DualSimChecker;
import app.network.info.NetworkInfoCollector;
import app.network.info.SimInfoHelper;
import app.network.info.SimSignalManager;
import telephony.DeviceSimInfo;
import telephony.DualSimManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Objects;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;
import org.apache.http.conn.util.InetAddressUtils;
import org.jetbrains.annotations.Nullable;

public final class SdkNetworkHelper implements api.NetworkHelper {
    /**
     * Shared instance: getInstance creates it on the first call and returns the same object on
     * every later call.
     */
    public static SdkNetworkHelper instance;
    /**
     * Replaced on every getInstance call and read by the constructor and by almost every lookup.
     * getInstance must therefore run before any instance method, and a later call with another
     * Context changes what every holder of the instance uses.
     */
    public static Context context;

    /**
     * Frequencies that getWifiBand reports as "2.4". The match is exact via indexOf, so 2437 gives
     * "2.4" while an unlisted value gives no band from this list.
     */
    public final ArrayList<Integer> frequencies24 = new ArrayList<>(Arrays.asList(
            0, 2412, 2417, 2422, 2427, 2432, 2437, 2442, 2447, 2452, 2457, 2462, 2467, 2472, 2484));
    /**
     * Frequencies that getWifiBand reports as "5". This list is checked only after the 2.4 list
     * misses, so 5180 gives "5" and a value in neither list leaves the band as "".
     */
    public final ArrayList<Integer> frequencies5 = new ArrayList<>(Arrays.asList(
            5180, 5200, 5220, 5240, 5260, 5280, 5300, 5320, 5500, 5520, 5540, 5560, 5580, 5600,
            5620, 5640, 5660, 5680, 5700, 5745, 5765, 5785, 5805, 5825));
    /**
     * Cached manager used by getSimNetworkType, getNetworkTypeByTelephonyManager, the cell-info
     * lookups and getVoiceNetworkTypeForNougat. getTelephonyManager instead returns the unbound
     * default on each call, so the two can refer to different subscriptions.
     */
    public TelephonyManager telephonyManager;
    /**
     * Overwritten with the dual-SIM check result on each getGlobalNetworkType call.
     */
    public boolean isDualSim = false;
    /**
     * Set once by the constructor and left null if construction failed. In that case getFrequency2
     * returns null, and getFreqFromWifiScanResult throws inside its try and also returns null.
     */
    public WifiManager wifiManager = null;

    /**
     * Reads the static context, so getInstance must have stored one. The default manager is
     * fetched first because the Android 7+ branch derives the subscription-bound manager from it.
     */
    public SdkNetworkHelper() {
        try {
            telephonyManager = getTelephonyManager();
            wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            // On Android 7+ the cached manager is replaced by one for the primary SIM's
            // subscription id, so subscription-aware calls on the field refer to that SIM.
            if (NetworkStateManager.getInstance(context).isAndroid7OrLater()) {
                telephonyManager = telephonyManager.createForSubscriptionId(SimSignalManager.getInstance(context).getSubIdPrimarySim());
            }
        } catch (Exception e) {
            SdkLogger.logError("b", "Exception: SdkNetworkHelper() :" + e.getMessage());
        } catch (Error e) {
            SdkLogger.logError("b", "Error: SdkNetworkHelper() :" + e.getMessage());
        }
    }

    /**
     * Stores the context before the null check, because the constructor reads the static field on
     * the first call. Later calls only swap the context and reuse the existing instance.
     */
    public static SdkNetworkHelper getInstance(Context context) {
        SdkNetworkHelper.context = context;
        if (instance == null) {
            instance = new SdkNetworkHelper();
        }
        return instance;
    }

    /**
     * Applies only on dual-SIM phones whose mobile data is not on SIM 1. It turns the registered
     * cell's category into a sub-type: "LTE" gives "LTE", "3G" gives "HSPA", "2G" gives "GSM" and
     * "5G" gives "5G". Every other case, including a single SIM or a "NONE" category, returns
     * null, which getDataNetworkType treats as the signal to try the reflective lookup.
     */
    @Override // api.NetworkHelper
    public String getNetworkSubTypeWhenDataOnSim2() {
        try {
            if (DualSimChecker.getInstance(context).isPhoneDualSim() && !SdkNetworkParamHelper.getInstance(context).isDataSetOnSim1()) {
                String str = getInstance(context).getNetworkTypeByCellInfo();
                if ("LTE".equalsIgnoreCase(str)) {
                    return "LTE";
                } else if ("3G".equalsIgnoreCase(str)) {
                    return "HSPA";
                } else if ("2G".equalsIgnoreCase(str)) {
                    return "GSM";
                } else if ("5G".equalsIgnoreCase(str)) {
                    return "5G";
                }
            }
        } catch (Exception e) {
            SdkLogger.logError("b", "Exception in getNetworkSubTypeWhenDataSetOnSim2() : " + e.getMessage());
        }
        return null;
    }

    /**
     * Returns "-" unless the operator name matches one of two keywords. For the first keyword with
     * a non-null channel, the band comes from getBandForRakuten; for the second, it comes from the
     * cell id's digits. A null networkName throws inside the try and also yields "-".
     */
    @Override // api.NetworkHelper
    public String getBand3(int networkId, String networkName, Integer channel) {
        String band = "-";
        try {
            // Digit count of the id as text, which gates the digit rule in getBandForIxnelin. For
            // example 70000 gives 5; a negative id also counts its minus sign.
            int eutranCellID = Integer.toString(networkId).length();
            if (networkName.toLowerCase().contains("rakuten") && channel != null) {
                band = getBandForRakuten(channel);
            } else if (networkName.toLowerCase().contains("ixnelin")) {
                band = getBandForIxnelin(networkId, eutranCellID);
            }
        } catch (Exception e) {
            SdkLogger.logError("b", "Exception: SdkAppHelper getBand() :" + e.getMessage());
        }
        return band;
    }

    /**
     * Maps only channels 1 to 72 inclusive to band "3"; channel 10 gives "3" and channel 73 gives
     * "-". A null channel fails on unboxing and is caught, leaving "-".
     */
    @Override // api.NetworkHelper
    public String getBandForRakuten(Integer channel) {
        String band = "-";
        try {
            if (channel >= 1 && channel <= 72) {
                band = "3";
            }
        } catch (Exception e) {
            SdkLogger.logError("b", "Exception in getBandForRKT() :" + e.getMessage());
        }
        SdkLogger.logDebug("Band", "getBandForRKT : " + band);
        return band;
    }

    /**
     * Needs an id of at least five characters. It takes the leading digit of the id modulo 256: 1
     * or 2 gives "40", 3 gives "5", anything else "-". For example, 70000 % 256 = 112, leading
     * digit 1, so the band is "40".
     */
    @Override // api.NetworkHelper
    public String getBandForIxnelin(Integer eutranCellId, int length) {
        String band = "-";
        try {
            if (length >= 5) {
                char[] charArray = Integer.toString(eutranCellId % 256).toCharArray();
                // For a negative id the remainder is negative, so the first character is '-' and
                // getNumericValue returns -1, which leaves the band at "-".
                int eutranIntCellId = Character.getNumericValue(charArray[0]);
                if (eutranIntCellId == 1 || eutranIntCellId == 2) {
                    band = "40";
                } else if (eutranIntCellId == 3) {
                    band = "5";
                }
            }
        } catch (Exception e) {
            SdkLogger.logError("b", "Exception in getBandForSF() :" + e.getMessage());
        }
        SdkLogger.logDebug("Band", "getBandForSF : " + band);
        return band;
    }

    /**
     * Category from the feedback variant of the parameter helper, chosen by the dual-SIM flag. A
     * null category or any exception keeps "NONE".
     */
    public String getDefaultNetworkType() {
        String networkType = "NONE";
        try {
            boolean isDualSim = DualSimChecker.getInstance(context).isPhoneDualSim();
            String networkCategory = SdkNetworkParamHelper.getInstance(context).getNetworkCategoryForFeedback(isDualSim);
            if (networkCategory != null) {
                networkType = networkCategory;
            }
        } catch (Exception e) {
            SdkLogger.logError("b", "Exception: getLocalIpAddressForPassive() : " + e.getMessage());
        }
        return networkType;
    }

    /**
     * Starts from the feedback category and lets the second-SIM cell lookup override it. The
     * override passes false for the Wi-Fi flag, so it never turns the result into "WiFi".
     */
    @Override // api.NetworkHelper
    public String getNetworkTypeWhenConnectedToWifi() {
        String networkType = "NONE";
        try {
            networkType = getDefaultNetworkType();
            String netTypeWhenDataOnSim2 = getNetworkTypeWhenDataOnSim2(networkType, false);
            if (netTypeWhenDataOnSim2 != null) {
                networkType = netTypeWhenDataOnSim2;
            }
        } catch (Exception e) {
            SdkLogger.logError("b", "Exception: getNetworkTypeWhenConnectedToWifi() : " + e.getMessage());
        }
        return networkType;
    }

    /**
     * Changes only a "NONE" input, and only when GPS is off and the active network is Wi-Fi; the
     * result is then "WiFi". With no active network, getActiveNetworkInfo returns null, the call
     * throws inside the try, and the input is returned unchanged.
     */
    @Nullable
    @Override // api.NetworkHelper
    public String getNetworkTypeWhenGpsDisabled(String networkType) {
        try {
            if ("NONE".equalsIgnoreCase(networkType)) {
                if (!NetworkStateManager.getInstance(context).isGPSEnabled2(context)) {
                    ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                    if (connectivityManager.getActiveNetworkInfo().getType() == ConnectivityManager.TYPE_WIFI) {
                        return "WiFi";
                    }
                }
            }
        } catch (Exception e) {
            SdkLogger.logError("b", "Exception: getNetworkTypeWhenGPSDisabled() : " + e.getMessage());
        }
        return networkType;
    }

    /**
     * Dual-SIM only. When data is not on SIM 1, a non-empty, non-"NONE" registered-cell category
     * replaces the input. Then, if isWiFi is set and Wi-Fi is connected, "WiFi" overrides
     * everything. On a single-SIM phone the input is returned as given.
     */
    @Override // api.NetworkHelper
    public String getNetworkTypeWhenDataOnSim2(String networkType, boolean isWiFi) {
        try {
            if (SdkNetworkParamHelper.getInstance(context).isPhoneDualSim()) {
                String netTypeByCellInfo = "";
                if (!SdkNetworkParamHelper.getInstance(context).isDataSetOnSim1()) {
                    netTypeByCellInfo = getInstance(context).getNetworkTypeByCellInfo();
                }
                if (!TextUtils.isEmpty(netTypeByCellInfo) && !"NONE".equalsIgnoreCase(netTypeByCellInfo)) {
                    networkType = netTypeByCellInfo;
                }
                if (isWiFi && isWifiOnAndConnected()) {
                    networkType = "WiFi";
                }
            }
        } catch (Exception e) {
            SdkLogger.logError("b", "Exception in getNetworkTypeWhenDataSetOnSim2() : " + e.getMessage());
        }
        return networkType;
    }

    /**
     * Maps the active network's sub-type code to a [category, detailed name] pair without checking
     * Wi-Fi state. It returns NONE/NONE when there is no active network.
     */
    @Nullable
    @Override // api.NetworkHelper
    public String[] getNetworkTypeForFeedback() {
        try {
            NetworkInfo networkInfo = getNetworkInfo();
            if (networkInfo != null) {
                return getNetworkTypeStringNameInternal(networkInfo.getSubtype());
            }
        } catch (Exception e) {
            SdkLogger.logError("b", "Exception: getNetworkTypeForFeedBackThroughConnectivity() :" + e.getMessage());
        }
        return new String[]{"NONE", "NONE"};
    }

    /**
     * Runs in a fixed order: base category, second-SIM and Wi-Fi override, null replaced by
     * "NONE", the SIM-absent adjustment, then the GPS-off Wi-Fi adjustment. Each step consumes the
     * previous step's output. Without the permissions check passing, the result stays "NONE".
     */
    @Override // api.NetworkHelper
    public String getGlobalNetworkType() {
        String networkType = "NONE";
        try {
            isDualSim = DualSimChecker.getInstance(context).isPhoneDualSim();
            if (context != null && NetworkStateManager.getInstance(context).isPermissionsAllowed()) {
                networkType = SdkNetworkParamHelper.getInstance(context).getNetworkCategory(isDualSim);
                networkType = getNetworkTypeWhenDataOnSim2(networkType, true);
                if (networkType == null) {
                    networkType = "NONE";
                }
                networkType = SdkNetworkParamHelper.getInstance(context).getNetworkTypeWhenSimNotAvailable(networkType);
                networkType = getNetworkTypeWhenGpsDisabled(networkType);
            } else {
                SdkLogger.logDebug("b", "globalNetworkProvider(): Permissions are not granted");
            }
        } catch (Exception e) {
            SdkLogger.logError("b", "Exception: globalNetworkProvider() : " + e.getMessage());
        } catch (Error e) {
            SdkLogger.logError("b", "Error: globalNetworkProvider() : " + e.getMessage());
        }
        SdkLogger.logDebug("b", "networkTypeSim1 : " + networkType);
        return networkType;
    }

    /**
     * Asks for SIM 1's network type through the reflectively called getNetworkType(int subId). If
     * that call fails or returns null, unboxing throws and the catch falls back to
     * getNetworkTypeAndroid10, which looks at the second SIM's subscription or cell matching. The
     * method returns only the category (index 0), or "WiFi" when Wi-Fi is connected.
     */
    @Nullable
    @Override // api.NetworkHelper
    public String getNetworkTypeFromHiddenApi() {
        Integer networkTypeAnroid10 = null;
        int networkAndroid10;
        try {
            Integer subIdSim1 = SdkNetworkParamHelper.getInstance(context).getSubIdSim1();
            TelephonyManager telephonyManager = getTelephonyManager();
            // The reflective call can fail on releases that do not expose or allow this method,
            // and that failure takes the fallback path.
            Class<?> telephonyClass = Class.forName(TelephonyManager.class.getName());
            Method method = telephonyClass.getMethod("getNetworkType", int.class);
            method.setAccessible(true);
            networkTypeAnroid10 = ((Integer) method.invoke(telephonyManager, subIdSim1)).intValue();
            if (networkTypeAnroid10 == null) {
                return getNetworkTypeAndroid10(networkTypeAnroid10);
            } else {
                networkAndroid10 = networkTypeAnroid10.intValue();
            }
        } catch (Exception e) {
            // hidden API not reachable: fall back to the cell info lookup
            return getNetworkTypeAndroid10(networkTypeAnroid10);
        }
        String[] networkTypeNames;
        try {
            // Wi-Fi takes precedence over the cellular code already read, so a connected Wi-Fi
            // always yields "WiFi" here.
            if (!isWifiOnAndConnected()) {
                networkTypeNames = getNetworkTypeStringNameInternal(networkAndroid10);
            } else {
                networkTypeNames = new String[]{"WiFi", "WiFi"};
            }
        } catch (Exception e) {
            SdkLogger.logError("b", "Exception: getNetworkTypeStringNameFromHiddenApi() :" + e.getMessage());
            networkTypeNames = new String[]{"NONE", "NONE"};
        }
        return networkTypeNames[0];
    }

    /**
     * Same reflective SIM 1 query as getNetworkTypeFromHiddenApi, but with no fallback and no
     * Wi-Fi check. It returns the category (index 0), or null when the reflective call fails.
     */
    @Override // api.NetworkHelper
    public String getNetworkTypeHiddenApiForWifi() {
        String networkTypeName = null;
        Integer networkType;
        try {
            Integer subIdSim1 = SdkNetworkParamHelper.getInstance(context).getSubIdSim1();
            TelephonyManager telephonyManager = getTelephonyManager();
            Class<?> telephonyClass = Class.forName(TelephonyManager.class.getName());
            Method method = telephonyClass.getMethod("getNetworkType", int.class);
            method.setAccessible(true);
            networkType = ((Integer) method.invoke(telephonyManager, subIdSim1)).intValue();
        } catch (Exception e) {
            SdkLogger.logError("b", "Exception: getNetworkTypeFromHiddenApiForWifi() : " + e.getMessage());
            networkType = null;
        }
        if (networkType != null) {
            int networkTypeInt = networkType;
            String[] networkTypeNameArr;
            try {
                networkTypeNameArr = getNetworkTypeStringNameInternal(networkTypeInt);
            } catch (Exception e) {
                SdkLogger.logError("b", "Exception: getNetworkTypeStringNameForHiddenAPI() : " + e.getMessage());
                networkTypeNameArr = new String[]{"NONE", "NONE"};
            }
            networkTypeName = networkTypeNameArr[0];
        }
        return networkTypeName;
    }

    /**
     * Starts a scan and then reads the current scan list, which may hold results from an earlier
     * scan. It returns the frequency of the entry whose BSSID equals the connected one, ignoring
     * case. It returns null when Wi-Fi is not connected or no entry matches. The connection-info
     * frequency is used only when the scan list itself is null.
     */
    @Override // api.NetworkHelper
    public Integer getFreqFromWifiScanResult() {
        Integer frequency = null;
        try {
            wifiManager.startScan();
            List<ScanResult> scanResults = wifiManager.getScanResults();
            String currentBSSID = getCurrentBssid(wifiManager);
            if (currentBSSID == null) {
                return null;
            }
            if (scanResults != null) {
                // Quotes are stripped before the comparison because getCurrentBssid removes them
                // and scan-result BSSIDs are compared as plain text.
                currentBSSID = currentBSSID.replace("\"", "");
                for (ScanResult scanResult : scanResults) {
                    if (currentBSSID.equalsIgnoreCase(scanResult.BSSID)) {
                        return scanResult.frequency;
                    }
                }
            } else if (wifiManager.getConnectionInfo() != null) {
                frequency = wifiManager.getConnectionInfo().getFrequency();
            }
        } catch (Exception e) {
            SdkLogger.logError("b", "Exception in getFreqFromWifiScanResult : " + e.getMessage());
        }
        return frequency;
    }

    /**
     * True only when the device-id field is non-null and both SIMs report ready. A null
     * DeviceSimInfo or any thrown exception or error gives false.
     */
    @Override // api.NetworkHelper
    public Boolean isDualSimReady() {
        boolean isReady = false;
        try {
            DeviceSimInfo deviceSimInfo = DeviceSimInfo.getInstance2(context);
            if (deviceSimInfo != null) {
                boolean isSIM1Ready = deviceSimInfo.simReady;
                boolean isSIM2Ready = deviceSimInfo.simReady2;
                boolean isDualSIM = deviceSimInfo.deviceId != null;
                if (isDualSIM && isSIM1Ready && isSIM2Ready) {
                    isReady = true;
                }
                SdkLogger.logDebug("b", "isDualSIM : " + isDualSIM + ", isSIM1Ready : " + isSIM1Ready + ", isSIM2Ready : " + isSIM2Ready);
            }
        } catch (Exception e) {
            SdkLogger.logError("b", "Exception: getDualSimStatus() :" + e.getMessage());
        } catch (Error e) {
            SdkLogger.logError("b", "Error: getDualSimStatus() :" + e.getMessage());
        }
        return isReady;
    }

    /**
     * True when more than one active subscription is listed. An empty list, a single subscription
     * or an error gives false.
     */
    @Override // api.NetworkHelper
    public boolean isDualSimLollipop() {
        try {
            if (new DualSimManager(context).getActiveSubscriptionInfo2().size() > 1) {
                return true;
            }
        } catch (Exception e) {
            SdkLogger.logError("b", "Exception: getDualSimStatusforLolipop() :" + e.getMessage());
        } catch (Error e) {
            SdkLogger.logError("b", "Error: getDualSimStatusforLolipop() :" + e.getMessage());
        }
        return false;
    }

    /**
     * Returns the connected access point's BSSID without quotes. It returns null when Wi-Fi is not
     * connected, when there is no connection info or when the BSSID is empty.
     */
    public String getCurrentBssid(WifiManager wifiManager) {
        try {
            if (isWifiOnAndConnected()) {
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                if (wifiInfo != null) {
                    if (!TextUtils.isEmpty(wifiInfo.getBSSID())) {
                        return wifiInfo.getBSSID().replace("\"", "");
                    }
                }
            }
        } catch (Exception e) {
            SdkLogger.logError("b", "Exception: getCurrentBSSID() : " + e.getMessage());
        } catch (Error e) {
            SdkLogger.logError("b", "Error: getCurrentBSSID() : " + e.getMessage());
        }
        return null;
    }

    /**
     * Primary test: the Wi-Fi connection has a network id other than -1. On Android 12+ with only
     * coarse location, or whenever location permission is denied, an active network whose type
     * name is "WiFi" also counts as connected. That extra check can only turn the answer to true,
     * never to false.
     */
    @Override // api.NetworkHelper
    public boolean isWifiOnAndConnected() {
        boolean isWifiConnected = false;
        try {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wifiManager != null) {
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                isWifiConnected = (wifiInfo != null && wifiInfo.getNetworkId() != -1);
            }
            // These permission states are where the WifiInfo test alone may not reflect a
            // connection, so ConnectivityManager is consulted as a second source.
            if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && NetworkStateManager.getInstance(context).isCoarseLocationOnly()) || NetworkStateManager.getInstance(context).isLocationPermissionDenied()) {
                NetworkInfo networkInfo = getNetworkInfo();
                if (networkInfo != null) {
                    if ("WiFi".equalsIgnoreCase(networkInfo.getTypeName())) {
                        return true;
                    }
                }
            }
            return isWifiConnected;
        } catch (Exception e) {
            SdkLogger.logError("b", "Exception: isWifiOnAndConnected() : " + e.getMessage());
        }
        return false;
    }

    /**
     * With location off on SDK levels above 21, the frequency comes straight from the connection
     * info. Otherwise it comes from the scan-result match in getFreqFromWifiScanResult. It returns
     * null when the constructor left wifiManager null.
     */
    @Override // api.NetworkHelper
    public Integer getFrequency2() {
        try {
            if (wifiManager != null) {
                if (Build.VERSION.SDK_INT > 21 && !getInstance(context).isLocationEnabled3() && wifiManager.getConnectionInfo() != null) {
                    return wifiManager.getConnectionInfo().getFrequency();
                }
                return getFreqFromWifiScanResult();
            }
        } catch (Exception e) {
            SdkLogger.logError("b", "Exception: getFrequency() : " + e.getMessage());
        }
        return null;
    }

    /**
     * Delegates to SimOperatorInfo and returns false if that call throws an exception or an error.
     */
    @Override // api.NetworkHelper
    public Boolean getNetworkRoaming() {
        Boolean isRoaming = false;
        try {
            isRoaming = SimOperatorInfo.getInstance(context).isRoamingNetwork(context);
        } catch (Exception e) {
            SdkLogger.logError("b", "Exception: getNetworkRoaming() : " + e.getMessage());
        } catch (Error e) {
            SdkLogger.logError("b", "Error: getNetworkRoaming() :" + e.getMessage());
        }
        return isRoaming;
    }

    /**
     * Detailed name (index 1) from the telephony-based lookup, so it is "WiFi" whenever Wi-Fi is
     * connected.
     */
    @Nullable
    @Override // api.NetworkHelper
    public String getNetworkSubType() {
        try {
            return getNetworkTypeByTelephonyManager()[1];
        } catch (Exception e) {
            SdkLogger.logError("b", "Exception: getNetworkSubType() :" + e.getMessage());
        }
        return null;
    }

    /**
     * Uses the cached, possibly subscription-bound manager. A null field throws inside the try and
     * gives NONE/NONE.
     */
    @Nullable
    @Override // api.NetworkHelper
    public String[] getSimNetworkType() {
        try {
            return getNetworkTypeStringNameInternal(telephonyManager.getNetworkType());
        } catch (Exception e) {
            SdkLogger.logError("b", "Exception: getSimNetworkType() :" + e.getMessage());
        }
        return new String[]{"NONE", "NONE"};
    }

    /**
     * Category of the first registered cell: LTE, 3G for WCDMA, 2G for GSM, and 5G for NR only on
     * Android 10+. It returns "NONE" when there is no registered cell or for other technologies.
     */
    @Override // api.NetworkHelper
    public String getNetworkTypeByCellInfo() {
        try {
            // Passing null means any registered cell qualifies, not only LTE ones.
            CellInfo cellInfo = getInstance(context).getRegisteredCellInfo(null);
            if (cellInfo != null) {
                if (cellInfo instanceof CellInfoLte) {
                    return "LTE";
                } else if (cellInfo instanceof CellInfoWcdma) {
                    return "3G";
                } else if (cellInfo instanceof CellInfoGsm) {
                    return "2G";
                } else if (NetworkStateManager.getInstance(context).isAndroid10OrLater()) {
                    if (cellInfo instanceof CellInfoNr) {
                        return "5G";
                    }
                }
            }
        } catch (Exception e) {
            SdkLogger.logError("b", "Exception: getNetworkTypeByCellInfo() : " + e.getMessage());
        }
        return "NONE";
    }

    /**
     * Same result as isNetworkConnected; kept as a separate entry point.
     */
    public boolean isNetworkAvailable() {
        return isNetworkConnected();
    }

    /**
     * True when the active network is connected or connecting. Otherwise it falls back to the
     * telephony data state. It returns false when there is no active network.
     */
    @Override // api.NetworkHelper
    public boolean isNetworkConnected() {
        try {
            NetworkInfo activeNetwork = getNetworkInfo();
            if (activeNetwork != null) {
                if (activeNetwork.isConnected() || activeNetwork.isConnectedOrConnecting()) {
                    return true;
                } else {
                    TelephonyManager tm = getTelephonyManager();
                    int dataNetState = tm.getDataState();
                    // The first clause adds nothing: the expression is true exactly when the data
                    // state is DATA_CONNECTED.
                    boolean isNetConnected = (dataNetState != TelephonyManager.DATA_DISCONNECTED && dataNetState == TelephonyManager.DATA_CONNECTED);
                    if (isNetConnected) {
                        return true;
                    }
                    SdkLogger.logDebug("b", "isNetworkConnected: Is network connected : " + isNetConnected);
                }
            } else {
                SdkLogger.logInfo("b", "isNetworkConnected: networkInfo is not initialized");
            }
        } catch (Exception e) {
            SdkLogger.logError("b", "Exception in isNetworkConnected : " + e.getMessage());
        }
        return false;
    }

    /**
     * Returns WiFi/WiFi when Wi-Fi is connected; otherwise it maps the cached manager's current
     * network type to a [category, detailed name] pair. Failures give NONE/NONE.
     */
    @Override // api.NetworkHelper
    public String[] getNetworkTypeByTelephonyManager() {
        String readNetworkType = "NONE", writeNetworkType = "NONE";
        try {
            if (!isWifiOnAndConnected()) {
                return getNetworkTypeStringNameInternal(telephonyManager.getNetworkType());
            } else {
                readNetworkType = "WiFi";
                writeNetworkType = "WiFi";
            }

        } catch (Exception e) {
            SdkLogger.logError("b", "Exception: getNetworkTypeByTelephonyManager() :" + e.getMessage());
        } catch (Error e) {
            SdkLogger.logError("b", "Error: getNetworkTypeByTelephonyManager() :" + e.getMessage());
        }
        return new String[]{readNetworkType, writeNetworkType};
    }

    /**
     * Like getNetworkTypeByTelephonyManager, but takes the code from the active network's
     * sub-type. It returns NONE/NONE when not on Wi-Fi and there is no active network.
     */
    @Nullable
    @Override // api.NetworkHelper
    public String[] getNetworkTypeForDualSim2() {
        String readNetworkType = "NONE", writeNetworkType = "NONE";
        try {
            if (!isWifiOnAndConnected()) {
                NetworkInfo networkInfo = getNetworkInfo();
                if (networkInfo != null) {
                    return getNetworkTypeStringNameInternal(networkInfo.getSubtype());
                }
            } else {
                readNetworkType = "WiFi";
                writeNetworkType = "WiFi";
            }
        } catch (Exception e) {
            SdkLogger.logError("b", "Exception: getNetworkTypeForDualSim() :" + e.getMessage());
        } catch (Error e) {
            SdkLogger.logError("b", "Error: getNetworkTypeForDualSim() :" + e.getMessage());
        }
        return new String[]{readNetworkType, writeNetworkType};
    }

    /**
     * Appends each WCDMA entry, registered or not, whose PSC is neither -1 nor 0, with its dBm
     * recorded as RSCP. It mutates and returns the caller's list. An exception part-way leaves the
     * entries added so far.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    @Override // api.NetworkHelper
    public List<NeighbourInfo> getNeighbourCellsFor3G(List<CellInfo> neighbourCellList, List<NeighbourInfo> cellInfoModels) {
        try {
            CellIdentityWcdma cellIdentityWcdma;
            for (int i = 0; i < neighbourCellList.size(); i++) {
                CellInfo cellInfo = neighbourCellList.get(i);
                if (cellInfo instanceof CellInfoWcdma) {
                    cellIdentityWcdma = ((CellInfoWcdma) cellInfo).getCellIdentity();
                    if (cellIdentityWcdma != null) {
                        if (cellIdentityWcdma.getPsc() != -1 && cellIdentityWcdma.getPsc() != 0) {
                            SdkLogger.logDebug("b", "getNeighbourCellsFor3G() neighbour PSC : " + cellIdentityWcdma.getPsc() + ", index : " + i);
                            NeighbourInfo neighbourInfo = new NeighbourInfo();
                            neighbourInfo.setPsc(cellIdentityWcdma.getPsc());
                            neighbourInfo.setRscp(((CellInfoWcdma) cellInfo).getCellSignalStrength().getDbm());
                            // The duplicate check relies on NeighbourInfo equality through
                            // List.contains.
                            if (!cellInfoModels.contains(neighbourInfo)) {
                                cellInfoModels.add(neighbourInfo);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            SdkLogger.logError("b", "Exception in getNeighbourCellsFor3G : " + e.getMessage());
        }
        return cellInfoModels;
    }

    /**
     * Builds a fresh list from all cell info using the unbound default manager. It returns null
     * when the collector gives no cell list, and an empty list when the manager is null or a call
     * throws.
     */
    @SuppressLint({"NewApi", "MissingPermission"})
    @Override // api.NetworkHelper
    public List<NeighbourInfo> getNeighbourCellInfo3G() {
        List<NeighbourInfo> neighbourCellInformation = new ArrayList<>();
        try {
            TelephonyManager telephonyManager = getTelephonyManager();
            if (telephonyManager != null) {
                List<CellInfo> cellInfoList = NetworkInfoCollector.getInstance(context).getAllCellInfo2(telephonyManager);
                if (cellInfoList != null) {
                    SdkLogger.logInfo("b", "getNeighbourCellInfo3G Size : " + cellInfoList.size());
                    getNeighbourCellsFor3G(cellInfoList, neighbourCellInformation);
                } else {
                    SdkLogger.logDebug("b", "getNeighbourCellInfo3G cells is not available");
                    return null;
                }
            }
        } catch (Exception e) {
            SdkLogger.logError("b", "Exception: getNeighbourCellInfo3G() : " + e.getMessage());
        }
        return neighbourCellInformation;
    }

    /**
     * Appends GSM entries with a cell id other than -1 and 0 and a dBm from -120 to -10 inclusive.
     * For example, -95 passes and -125 does not. The caller's list is filled in place and
     * returned.
     */
    @Override // api.NetworkHelper
    public List<NeighbourInfo> getNeighbourCellsFor2G(List<CellInfo> neighbourCellList, List<NeighbourInfo> cellInfoModels) {
        SdkLogger.logDebug("b", "Inside getNeighbourCellsFor2G");
        try {
            for (int i = 0; i < neighbourCellList.size(); i++) {
                CellIdentityGsm cellIdentityGsm;
                CellInfo cellInfo = neighbourCellList.get(i);
                if (cellInfo instanceof CellInfoGsm) {
                    cellIdentityGsm = ((CellInfoGsm) cellInfo).getCellIdentity();
                    int rssi = ((CellInfoGsm) cellInfo).getCellSignalStrength().getDbm();
                    if (cellIdentityGsm != null) {
                        if (cellIdentityGsm.getCid() != -1 && cellIdentityGsm.getCid() != 0 && rssi >= -120 && rssi <= -10) {
                            NeighbourInfo neighbourInfo = new NeighbourInfo();
                            neighbourInfo.setCellId(cellIdentityGsm.getCid());
                            neighbourInfo.setRxLevel(rssi);
                            if (!cellInfoModels.contains(neighbourInfo)) {
                                cellInfoModels.add(neighbourInfo);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            SdkLogger.logError("b", "Exception: SdkAppHelper getNeighbourCellsFor2G() : " + e.getMessage());
        }
        return cellInfoModels;
    }

    /**
     * Same flow as getNeighbourCellInfo3G, using the 2G filter: null when no cell list is
     * available, otherwise the filtered list.
     */
    @SuppressLint({"NewApi", "MissingPermission"})
    @Override // api.NetworkHelper
    public List<NeighbourInfo> getNeighbourCellInfo2G() {
        List<NeighbourInfo> neighbourCellInformation = new ArrayList<>();
        try {
            TelephonyManager telephonyManager = getTelephonyManager();
            if (telephonyManager != null) {
                List<CellInfo> cellInfoList = NetworkInfoCollector.getInstance(context).getAllCellInfo2(telephonyManager);
                if (cellInfoList != null) {
                    SdkLogger.logInfo("b", "getNeighbourCellInfo2G Size : " + cellInfoList.size());
                    getNeighbourCellsFor2G(cellInfoList, neighbourCellInformation);
                } else {
                    SdkLogger.logDebug("b", "getNeighbourCellInfo2G cells is not available");
                    return null;
                }
            }
        } catch (Exception e) {
            SdkLogger.logError("b", "Exception: getNeighbourCellInfo2G() : " + e.getMessage());
        }
        return neighbourCellInformation;
    }

    /**
     * Returns the detailed name (index 1) for the code. A null code makes the mapping's switch
     * throw inside its own try, which yields "NONE". The networkSubType argument is returned only
     * if the mapping itself throws.
     */
    @Override // api.NetworkHelper
    public String getNetworkSubTypeName(String networkSubType, Integer networkTypeHidden) {
        try {
            networkSubType = getNetworkTypeStringNameInternal(networkTypeHidden)[1];
        } catch (Exception e) {
            SdkLogger.logError("b", "Exception: getNetworkSubTypeName() :" + e.getMessage());
        }
        return networkSubType;
    }

    /**
     * Tries three sources in order. First the second-SIM cell sub-type when data is on SIM 2; then
     * the reflective getDataNetworkType(int) for the default data subscription; then, on Android
     * 10+, the reflective no-argument getDataNetworkType. If none yields a code, null is returned,
     * because networkSubType is still null whenever the catch runs.
     */
    @Override // api.NetworkHelper
    public String getDataNetworkType() {
        Integer dataNetworkType = null;
        String networkSubType = null;
        String result;
        try {
            networkSubType = getNetworkSubTypeWhenDataOnSim2();
            if (networkSubType != null) {
                return networkSubType;
            }
            TelephonyManager telephonyManager = getTelephonyManager();
            Class<?> telephonyClass = Class.forName(TelephonyManager.class.getName());
            // This overload takes a subscription id. If it is missing or blocked, control moves to
            // the catch and its no-argument form.
            Method method = telephonyClass.getMethod("getDataNetworkType", int.class);
            method.setAccessible(true);
            result = getNetworkSubTypeName(networkSubType, (Integer) method.invoke(telephonyManager, SdkNetworkParamHelper.getInstance(context).getDefaultDataSubId()));
        } catch (Exception e) {
            SimInfoHelper simInfoHelper = SimInfoHelper.getInstance(context);
            Context appContext = context;
            Objects.requireNonNull(simInfoHelper);
            try {
                if (NetworkStateManager.getInstance(appContext).isAndroid10OrLater()) {
                    TelephonyManager systemService = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
                    Method method = Class.forName(TelephonyManager.class.getName()).getMethod("getDataNetworkType");
                    method.setAccessible(true);
                    dataNetworkType = (Integer) method.invoke(systemService);
                }
            } catch (Exception e1) {
                SdkLogger.logError("b", "Exception: in getDataNetworkType() : " + e1.getMessage());
            }
            SdkLogger.logDebug("b", "getDataNetworkType, getDataNetworkType : " + dataNetworkType);
            // A null code skips the mapping, which would otherwise turn it into "NONE".
            result = dataNetworkType != null ? getNetworkSubTypeName(networkSubType, dataNetworkType) : networkSubType;
        }
        return result;
    }

    /**
     * Reflectively reads the network type for SIM 2's subscription id. On any failure the argument
     * is returned unchanged, so callers pass the default they want back, such as 0.
     */
    public Integer getSecondarySimNetworkType2(Integer networkType) throws ClassNotFoundException, NoSuchMethodException, IllegalAccessException, InvocationTargetException {
        try {
            Integer subIdSim2 = SdkNetworkParamHelper.getInstance(context).getSubIdSim2();
            TelephonyManager telephonyManager = getTelephonyManager();
            Class<?> telephonyClass = Class.forName(TelephonyManager.class.getName());
            Method method = telephonyClass.getMethod("getNetworkType", int.class);
            method.setAccessible(true);
            networkType = ((Integer) method.invoke(telephonyManager, subIdSim2)).intValue();
        } catch (Exception e) {
            SdkLogger.logError("b", "Exception: getSecondarySimNetworkType() : " + e.getMessage());
        }
        return networkType;
    }

    /**
     * Returns a category string for the second SIM. On Android 9 and earlier it comes from the
     * reflective per-subscription call. On later releases it comes from matching registered cells
     * against SIM 2's MCC/MNC from slot index 1, or against its operator name alone.
     */
    @Override // api.NetworkHelper
    public String getNetworkTypeAndroid10(Integer networkType) {
        String networkTypeStr;
        try {
            // When neither codes nor a name are available, networkType keeps the caller's value.
            // If that value is null, unboxing it for the mapping throws, and the result is "NONE".
            if (NetworkStateManager.getInstance(context).isAndroid9OrEarlier()) {
                Integer subId = SdkNetworkParamHelper.getInstance(context).getSubIdSim2();
                TelephonyManager telephonyManager = getTelephonyManager();
                Class<?> telephonyClass = Class.forName(TelephonyManager.class.getName());
                Method method = telephonyClass.getMethod("getNetworkType", int.class);
                method.setAccessible(true);
                networkType = ((Integer) method.invoke(telephonyManager, subId)).intValue();
            } else {
                // Two or more entries are read as [MCC, MNC]; a shorter list falls back to
                // name-only matching.
                List<Integer> networkCodes = SimInfoHelper.getInstance(context).getNetworkMccMncSimSlotIndex(context, 1);
                String operatorName = SimInfoHelper.getInstance(context).getOperatorNameSim2(context);
                if (networkCodes.size() > 1) {
                    networkType = getNetworkTypeByCellInfoAndroid102(networkCodes.get(0), networkCodes.get(1), operatorName);
                } else if (!TextUtils.isEmpty(operatorName)) {
                    networkType = getNetworkTypeByCellInfoAndroid102(null, null, operatorName);
                }
            }
            networkTypeStr = getVoiceNetworkTypeStringName(networkType)[0]; // network category
        } catch (Exception e) {
            SdkLogger.logError("b", "Exception: getNetworkTypeForAndroid10() : " + e.getMessage());
            networkTypeStr = "NONE";
        }
        return networkTypeStr;
    }

    /**
     * Thin wrapper that turns a mapping failure into NONE/NONE.
     */
    public String[] getVoiceNetworkTypeStringName(int networkType) {
        try {
            return getNetworkTypeStringNameInternal(networkType);
        } catch (Exception e) {
            SdkLogger.logError("b", "Exception in getVoiceNetworkTypeStringName() :" + e.getMessage());
            return new String[]{"NONE", "NONE"};
        }
    }

    /**
     * Active network from ConnectivityManager, or null when the service is missing or the call
     * throws. Many methods here treat that null as "not connected".
     */
    @Override // api.NetworkHelper
    public NetworkInfo getNetworkInfo() {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                return connectivityManager.getActiveNetworkInfo();
            }
        } catch (Exception e) {
            SdkLogger.logError("b", "Exception in getNetworkInfo : " + e.getMessage());
        }
        return null;
    }

    /**
     * Single mapping from a TelephonyManager network-type code to [category, detailed name]. For
     * example, HSDPA gives ["3G", "HSDPA"] and LTE gives ["LTE", "LTE"]. Callers read index 0 for
     * the category and index 1 for the sub-type. An unlisted code gives NONE/NONE.
     */
    @Override // api.NetworkHelper
    public String[] getNetworkTypeStringNameInternal(Integer networkType) {
        String writeNetworkType = "NONE", readNetworkType = "NONE";
        try {
            // Switching on a null Integer throws NullPointerException here, which the catch turns
            // into NONE/NONE.
            switch (networkType) {
                case TelephonyManager.NETWORK_TYPE_GPRS:
                    writeNetworkType = "GPRS";
                    readNetworkType = "2G";
                    break;
                case TelephonyManager.NETWORK_TYPE_EDGE:
                    writeNetworkType = "EDGE";
                    readNetworkType = "2G";
                    break;
                case TelephonyManager.NETWORK_TYPE_UMTS:
                    writeNetworkType = "UMTS";
                    readNetworkType = "3G";
                    break;
                case TelephonyManager.NETWORK_TYPE_CDMA:
                    writeNetworkType = "CDMA";
                    readNetworkType = "2G";
                    break;
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    writeNetworkType = "EVDO rev. 0";
                    readNetworkType = "3G";
                    break;
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    writeNetworkType = "EVDO rev. A";
                    readNetworkType = "3G";
                    break;
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                    writeNetworkType = "1xRTT";
                    readNetworkType = "2G";
                    break;
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                    writeNetworkType = "HSDPA";
                    readNetworkType = "3G";
                    break;
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                    writeNetworkType = "HSUPA";
                    readNetworkType = "3G";
                    break;
                case TelephonyManager.NETWORK_TYPE_HSPA:
                    writeNetworkType = "HSPA";
                    readNetworkType = "3G";
                    break;
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    writeNetworkType = "iDen";
                    readNetworkType = "2G";
                    break;
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    writeNetworkType = "EVDO rev. B";
                    readNetworkType = "3G";
                    break;
                case TelephonyManager.NETWORK_TYPE_LTE:
                    writeNetworkType = "LTE";
                    readNetworkType = "LTE";
                    break;
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                    writeNetworkType = "eHRPD";
                    readNetworkType = "3G";
                    break;
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                    writeNetworkType = "HSPA+";
                    readNetworkType = "3G";
                    break;
                case TelephonyManager.NETWORK_TYPE_GSM:
                    writeNetworkType = "GSM";
                    readNetworkType = "2G";
                    break;
                case TelephonyManager.NETWORK_TYPE_NR:
                    writeNetworkType = "5G";
                    readNetworkType = "5G";
                    break;
            }
        } catch (Exception e) {
            SdkLogger.logError("b", "Exception: getNetworkTypeStringName() : " + e.getMessage());
        }
        return new String[]{readNetworkType, writeNetworkType};
    }

    /**
     * Returns the first registered cell from the collector, read through the cached manager. If
     * the argument equals "LTE", ignoring case, only a registered LTE cell qualifies. It returns
     * null when nothing matches or the list is missing.
     */
    @SuppressLint({"NewApi", "MissingPermission"})
    @Override // api.NetworkHelper
    public CellInfo getRegisteredCellInfo(String operatorName) {
        try {
            List<CellInfo> allCellInfo = NetworkInfoCollector.getInstance(context).getAllCellInfo2(telephonyManager);
            if (allCellInfo != null) {
                for (CellInfo cellInfo : allCellInfo) {
                    // The argument is compared only with "LTE"; any other value, or null, accepts
                    // the first registered cell of any type.
                    if (operatorName != null && operatorName.equalsIgnoreCase("LTE")) {
                        if (cellInfo instanceof CellInfoLte && cellInfo.isRegistered()) {
                            return cellInfo;
                        }
                    } else if (cellInfo.isRegistered()) {
                        return cellInfo;
                    }
                }
            }
        } catch (Exception e) {
            SdkLogger.logError("b", "Exception: getCellInfo() : " + e.getMessage());
        } catch (Error e) {
            SdkLogger.logError("b", "Error: getCellInfo() : " + e.getMessage());
        }
        return null;
    }

    /**
     * Same second-SIM logic as getNetworkTypeAndroid10, but it returns the raw code. That code is
     * 0 when nothing matches or a call fails.
     */
    @Override // api.NetworkHelper
    public Integer getVoiceNetworkTypeHiddenApi() {
        Integer voiceNetworkType = 0;
        Integer subIdSim2;
        String operatorNameSim2;
        List<Integer> networkCodes;
        try {
            if (NetworkStateManager.getInstance(context).isAndroid9OrEarlier()) {
                subIdSim2 = SdkNetworkParamHelper.getInstance(context).getSubIdSim2();
                TelephonyManager telephonyManager = getTelephonyManager();
                Class<?> classTelephony = Class.forName(TelephonyManager.class.getName());
                Method method = classTelephony.getMethod("getNetworkType", int.class);
                method.setAccessible(true);
                voiceNetworkType = ((Integer) method.invoke(telephonyManager, subIdSim2)).intValue();
            } else {
                networkCodes = SimInfoHelper.getInstance(context).getNetworkMccMncSimSlotIndex(context, 1);
                operatorNameSim2 = SimInfoHelper.getInstance(context).getOperatorNameSim2(context);
                if (networkCodes.size() > 1) {
                    voiceNetworkType = getNetworkTypeByCellInfoAndroid102(networkCodes.get(0), networkCodes.get(1), operatorNameSim2);
                } else if (!TextUtils.isEmpty(operatorNameSim2)) {
                    voiceNetworkType = getNetworkTypeByCellInfoAndroid102(null, null, operatorNameSim2);
                }
            }
        } catch (Exception e) {
            SdkLogger.logError("b", "Exception: getVoiceNetworkTypeFromHiddenApi() : " + e.getMessage());
        }
        return voiceNetworkType;
    }

    /**
     * Reads the frequency and, if it is null, tries getFrequency2 once more. The band comes from
     * the frequency lists: "2.4", "5", or "" when the frequency is null or listed in neither.
     */
    @Override // api.NetworkHelper
    public String getWifiBand() {
        String wifiBand = "";
        try {
            Integer frequency = getFrequency2();
            if (frequency == null) {
                frequency = getFrequency2();
            }
            if (frequency != null && frequencies24.indexOf(frequency) != -1) {
                wifiBand = "2.4";
            } else if (frequency != null && frequencies5.indexOf(frequency) != -1) {
                wifiBand = "5";
            }
        } catch (Exception e) {
            SdkLogger.logError("b", "Exception: getWiFiBand() :" + e.getMessage());
        } catch (Error e) {
            SdkLogger.logError("b", "Error: getWiFiBand() :" + e.getMessage());
        }
        return wifiBand;
    }

    /**
     * Reads the secure location-mode setting. A missing setting is treated as LOCATION_MODE_OFF.
     */
    @Override // api.NetworkHelper
    public int getLocationMode() {
        try {
            return Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
        } catch (Settings.SettingNotFoundException e) {
            SdkLogger.logError("b", "Exception: isLocationEnabled() :" + e.getMessage());
        }
        return Settings.Secure.LOCATION_MODE_OFF;
    }

    /**
     * Location counts as enabled for any mode other than off.
     */
    @Override // api.NetworkHelper
    public boolean isLocationEnabled3() {
        try {
            if (getLocationMode() != Settings.Secure.LOCATION_MODE_OFF) {
                return true;
            }
        } catch (Exception e) {
            SdkLogger.logError("b", "Exception: isLocationEnabled() :" + e.getMessage());
        } catch (Error e) {
            SdkLogger.logError("b", "Error: isLocationEnabled() :" + e.getMessage());
        }
        return false;
    }

    /**
     * Builds SIM 2's network-type code by trying sources in turn until one is non-zero. On Android
     * 7+ it tries the reflective subscription call, then on Android 10+ a manager bound to the
     * secondary subscription, then registered-cell matching. Earlier releases use only the
     * reflective call.
     */
    public Integer getVoiceNetworkTypeForNougat() {
        Integer voiceNetworkType = 0;
        try {
            if (NetworkStateManager.getInstance(context).isAndroid7OrLater()) {
                voiceNetworkType = getSecondarySimNetworkType2(voiceNetworkType);
                SdkLogger.logDebug("b", "networkTypeSim2 : " + voiceNetworkType);

                // A result of 0 (NETWORK_TYPE_UNKNOWN) is the trigger for trying the next source.
                if (voiceNetworkType == 0) {
                    if (NetworkStateManager.getInstance(context).isAndroid10OrLater()) {
                        int subId = SimSignalManager.getInstance(context).getSubIdSecondarySim();
                        TelephonyManager tm = telephonyManager.createForSubscriptionId(subId);
                        if (tm != null) {
                            voiceNetworkType = tm.getNetworkType();
                        }
                    }
                }
                // The cell-matching step runs on Android 7 to 9 as well, whenever the earlier
                // steps left 0.
                if (voiceNetworkType == 0) {
                    List<Integer> networkCodes = SimInfoHelper.getInstance(context).getNetworkMccMncSimSlotIndex(context, 1);
                    String operatorName = SimInfoHelper.getInstance(context).getOperatorNameSim2(context);
                    if (networkCodes.size() > 1) {
                        voiceNetworkType = getNetworkTypeByCellInfoAndroid102(networkCodes.get(0), networkCodes.get(1), operatorName);
                        SdkLogger.logDebug("b", "networkTypeSim2222 : " + voiceNetworkType);
                    } else if (!TextUtils.isEmpty(operatorName)) {
                        voiceNetworkType = getNetworkTypeByCellInfoAndroid102(null, null, operatorName);
                        SdkLogger.logDebug("b", "networkTypeSim222 : " + voiceNetworkType);
                    }
                }
            } else {
                voiceNetworkType = getSecondarySimNetworkType2(voiceNetworkType);
                SdkLogger.logDebug("b", "networkTypeSim22 : " + voiceNetworkType);
            }
        } catch (Exception e) {
            SdkLogger.logError("b", "Exception: getVoiceNetworkTypeFromHiddenApiForNougat() : " + e.getMessage());
        }
        SdkLogger.logDebug("b", "networkTypeSim21 : " + voiceNetworkType);
        return voiceNetworkType;
    }

    /**
     * Scans registered cells in list order and stops at the first LTE, WCDMA, GSM or, on Android
     * 10+, NR cell that matches. A match needs the MCC/MNC through isCellMatching or the cell's
     * operator short name through isValidOperatorName. It returns the matching TelephonyManager
     * constant, or 0 when nothing matches.
     */
    @SuppressLint("MissingPermission")
    @Override // api.NetworkHelper
    public Integer getNetworkTypeByCellInfoAndroid102(Integer mcc, Integer mnc, String networkName) {
        Integer networkType = 0;
        try {
            List<CellInfo> allCellInfo = NetworkInfoCollector.getInstance(context).getAllCellInfo2(telephonyManager);
            if (allCellInfo != null) {
                SdkLogger.logDebug("b", "getNetworkTypeByCellInfoAndroid10, Size of Cell Info list is : " + allCellInfo.size() + "\n All Cell Info : " + allCellInfo);
                // Declared outside the loop, so a cell without a readable short name is checked
                // against the name left from an earlier cell, or against "" if none was read.
                String operatorNameFromNetworkCode = "";
                for (CellInfo cellInfo : allCellInfo) {
                    if (cellInfo.isRegistered()) {
                        if (cellInfo instanceof CellInfoLte) {
                            CellInfoLte lteCellInfo = (CellInfoLte) cellInfo;
                            CellIdentityLte cellIdentityLte = lteCellInfo.getCellIdentity();
                            if (cellIdentityLte != null) {
                                // The operator short name is read only on Android 9+, matching
                                // where this code uses it.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                                    if (cellIdentityLte.getOperatorAlphaShort() != null) {
                                        operatorNameFromNetworkCode = cellIdentityLte.getOperatorAlphaShort().toString();
                                    }
                                }
                                // Either test is enough: the MCC/MNC pair, or the operator name
                                // when the codes are missing or differ.
                                if (SdkNetworkParamHelper.getInstance(context).isCellMatching(mcc, mnc, cellIdentityLte.getMcc(), cellIdentityLte.getMnc()) ||
                                        NetworkInfoCollector.getInstance(context).isValidOperatorName(networkName, operatorNameFromNetworkCode)) {
                                    networkType = TelephonyManager.NETWORK_TYPE_LTE;
                                    break;
                                }
                            }
                        } else if (cellInfo instanceof CellInfoWcdma) {
                            CellInfoWcdma wcdmaCellInfo = (CellInfoWcdma) cellInfo;
                            CellIdentityWcdma cellIdentityWcdma = wcdmaCellInfo.getCellIdentity();
                            if (cellIdentityWcdma != null) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                                    if (cellIdentityWcdma.getOperatorAlphaShort() != null) {
                                        operatorNameFromNetworkCode = cellIdentityWcdma.getOperatorAlphaShort().toString();
                                    }
                                }
                                if (SdkNetworkParamHelper.getInstance(context).isCellMatching(mcc, mnc, cellIdentityWcdma.getMcc(), cellIdentityWcdma.getMnc()) ||
                                        NetworkInfoCollector.getInstance(context).isValidOperatorName(networkName, operatorNameFromNetworkCode)) {
                                    networkType = TelephonyManager.NETWORK_TYPE_UMTS;
                                    break;
                                }
                            }
                        } else if (cellInfo instanceof CellInfoGsm) {
                            CellInfoGsm gsmCellInfo = (CellInfoGsm) cellInfo;
                            CellIdentityGsm cellIdentityGsm = gsmCellInfo.getCellIdentity();
                            if (cellIdentityGsm != null) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                                    if (cellIdentityGsm.getOperatorAlphaShort() != null) {
                                        operatorNameFromNetworkCode = cellIdentityGsm.getOperatorAlphaShort().toString();
                                    }
                                }
                                if (SdkNetworkParamHelper.getInstance(context).isCellMatching(mcc, mnc, cellIdentityGsm.getMcc(), cellIdentityGsm.getMnc()) ||
                                        NetworkInfoCollector.getInstance(context).isValidOperatorName(networkName, operatorNameFromNetworkCode)) {
                                    networkType = TelephonyManager.NETWORK_TYPE_GSM;
                                    break;
                                }
                            }
                        } else if (NetworkStateManager.getInstance(context).isAndroid10OrLater()) {
                            // NR identities give MCC and MNC as strings. A null short name or a
                            // non-numeric string throws, and the outer catch then returns 0 even
                            // if later cells might have matched.
                            if (cellInfo instanceof CellInfoNr) {
                                CellInfoNr cellInfoNr = (CellInfoNr) cellInfo;
                                if (cellInfoNr.getCellIdentity() instanceof CellIdentityNr) {
                                    CellIdentityNr nrMCCMNC = (CellIdentityNr) cellInfoNr.getCellIdentity();
                                    if (nrMCCMNC != null) {
                                        operatorNameFromNetworkCode = nrMCCMNC.getOperatorAlphaShort().toString();
                                        if (SdkNetworkParamHelper.getInstance(context).isCellMatching(mcc, mnc, Integer.parseInt(nrMCCMNC.getMccString()), Integer.parseInt(nrMCCMNC.getMncString())) ||
                                                NetworkInfoCollector.getInstance(context).isValidOperatorName(networkName, operatorNameFromNetworkCode)) {
                                            networkType = TelephonyManager.NETWORK_TYPE_NR;
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                SdkLogger.logDebug("b", "getNetworkTypeByCellInfoAndroid10, Cell Info is not initialized");
            }
        } catch (Exception e) {
            SdkLogger.logError("b", "Exception: getNetworkTypeByCellInfoAndroid10() : " + e.getMessage());
        }
        SdkLogger.logDebug("b", "getNetworkTypeByCellInfoAndroid10 NetworkType : " + networkType);
        return networkType;
    }

    /**
     * Returns "WiFi" or "Mobile" for a connected active network of those types, "" for any other
     * connected type, and "Not Connected" otherwise.
     */
    @Nullable
    @Override // api.NetworkHelper
    public String getNetworkConnectivityType() {
        String connectivityType = null;
        try {
            NetworkInfo activeNetwork = getNetworkInfo();
            connectivityType = "";
            // isNetworkConnected can also be true from the telephony data state while the active
            // network reports neither connected nor connecting.
            if (activeNetwork != null && isNetworkConnected()) {
                int networkType = activeNetwork.getType();
                if (networkType == ConnectivityManager.TYPE_WIFI) {
                    connectivityType = "WiFi";
                } else if (networkType == ConnectivityManager.TYPE_MOBILE) {
                    connectivityType = "Mobile";
                }
            } else {
                connectivityType = "Not Connected";
            }
        } catch (Exception e) {
            SdkLogger.logError("b", "Exception: getConnectivityType() :" + e.getMessage());
        } catch (Error e) {
            SdkLogger.logError("b", "Error: getConnectivityType() :" + e.getMessage());
        }
        return connectivityType;
    }

    /**
     * For "SIM_1" or "SIM_2", ignoring case, it returns "Mobile" when that slot's subscription id
     * is non-null, not -1 and equal to the default data subscription, otherwise "Not Connected".
     * Any other slot string gives null. A null default id throws and also gives null.
     */
    @Override // api.NetworkHelper
    public String getSimConnectivityType(String simSlot) {
        String nwConnectivityType = null;
        try {
            Integer subIdSim1 = SdkNetworkParamHelper.getInstance(context).getSubIdSim1();
            Integer subIdSim2 = SdkNetworkParamHelper.getInstance(context).getSubIdSim2();
            Integer defaultSubId = SdkNetworkParamHelper.getInstance(context).getDefaultDataSubId();

            SdkLogger.logDebug("b", "getConnectivityType, subIdSim1 : " + subIdSim1 + ", subIdSim2 : " + subIdSim2 + ", defaultDataSubId : " + defaultSubId);

            if ("SIM_1".equalsIgnoreCase(simSlot)) {
                nwConnectivityType = "Not Connected";
                if (subIdSim1 != null && subIdSim1 != -1 && subIdSim1.intValue() == defaultSubId.intValue()) {
                    nwConnectivityType = "Mobile";
                }
            } else if ("SIM_2".equalsIgnoreCase(simSlot)) {
                nwConnectivityType = "Not Connected";
                if (subIdSim2 != null && subIdSim2 != -1 && subIdSim2.intValue() == defaultSubId.intValue()) {
                    nwConnectivityType = "Mobile";
                }
            }
        } catch (Exception e) {
            SdkLogger.logError("b", "Exception: getConnectivityType() :" + e.getMessage());
            nwConnectivityType = null;
        }
        SdkLogger.logInfo("b", "getNetworkConnectivityType, Network Connectivity Type for " + simSlot + " is : " + nwConnectivityType);
        return nwConnectivityType;
    }

    /**
     * Applies only to LTE with a non-null channel and operator. The second keyword is always
     * allowed. The first keyword is allowed unless the band-specific roaming check is true. Any
     * other operator, or any other case, gives false.
     */
    @Override // api.NetworkHelper
    public boolean isBandAllowed2(String networkType, String simOperator, Integer channel) {
        try {
            if (networkType != null && networkType.equalsIgnoreCase("LTE")) {
                if (channel != null && simOperator != null) {
                    boolean isBandAllowed = false;
                    if (simOperator.toLowerCase().contains("ixnelin")) {
                        isBandAllowed = true;
                    } else if (simOperator.toLowerCase().contains("rakuten")) {
                        isBandAllowed = true;
                        if (SimOperatorInfo.getInstance(context).isRoamingNetworkForBand(context)) {
                            isBandAllowed = false;
                        }
                    }
                    return isBandAllowed;
                }
            }
        } catch (Exception e) {
            SdkLogger.logError("b", "Exception : isBandAllowed() :" + e.getMessage());
        }
        return false;
    }

    /**
     * Collects LTE neighbours that differ from the serving PCI. On dual-SIM phones the registered
     * entries in the list act as boundaries. With data on SIM 1, unregistered cells are taken
     * until the second registered cell, where the loop stops. With data on SIM 2, unregistered
     * cells between the first and second registered cells are skipped. Example list [R, N1, R,
     * N2]: on SIM 1 this keeps N1, on SIM 2 it keeps N2.
     */
    @Nullable
    @SuppressLint({"NewApi", "MissingPermission"})
    @Override // api.NetworkHelper
    public List<NeighbourInfo> getNeighbourCellInfoLte(Integer servingPccId, Integer servingMNC) {
        ArrayList<NeighbourInfo> neighbourLTEInformation = new ArrayList<>();
        SdkLogger.logDebug("b", "getNeighbourCellInfoLTE() Serving MNC : " + servingMNC);
        SdkLogger.logDebug("b", "getNeighbourCellInfoLTE() Serving PCI : " + servingPccId);
        try {
            TelephonyManager telephonyManager = getTelephonyManager();
            if (telephonyManager != null) {
                List<CellInfo> cellInfos = NetworkInfoCollector.getInstance(context).getAllCellInfo2(telephonyManager);
                if (cellInfos != null) {
                    SdkLogger.logDebug("b", "getNeighbourCellInfoLTE, Size of Neighbour cell list : " + cellInfos.size() + "\n All Cell Info : " + cellInfos);
                    int registeredCellCount = 0;
                    for (int index = 0; index < cellInfos.size(); index++) {
                        CellInfo neighbourCellInfo = cellInfos.get(index);
                        boolean isDualSim = false;
                        // The dual-SIM state is re-read for each cell, and failures default to
                        // single-SIM handling.
                        try {
                            isDualSim = DualSimChecker.getInstance(context).isPhoneDualSim();
                        } catch (Exception e) {
                            SdkLogger.logError("b", "Exception: isPhoneDualSim() :" + e.getMessage());
                        } catch (Error e) {
                            SdkLogger.logError("b", "Error: isPhoneDualSim() :" + e.getMessage());
                        }
                        if (isDualSim) {
                            boolean isData1 = true;
                            try {
                                isData1 = SdkNetworkParamHelper.getInstance(context).isDataSetOnSim1();
                            } catch (Exception e) {
                                SdkLogger.logError("b", "Exception in isDataSetOnSim1 : " + e.getMessage());
                            } catch (Error e) {
                                SdkLogger.logError("b", "Error in isDataSetOnSim1 : " + e.getMessage());
                            }
                            // If the data-SIM lookup fails, SIM 1 is assumed because isData1
                            // starts as true.
                            if (isData1) {
                                if (neighbourCellInfo.isRegistered()) {
                                    registeredCellCount++;
                                    if (registeredCellCount == 2) {
                                        break;
                                    }
                                } else {
                                    neighbourCellInfoIterator2(servingPccId, neighbourLTEInformation, neighbourCellInfo, servingMNC);
                                }
                            } else {
                                if (neighbourCellInfo.isRegistered()) {
                                    registeredCellCount++;
                                } else {
                                    // A count of 0 (before any registered cell) or 2 and above
                                    // (after the second) lets the cell through, and only a count
                                    // of exactly 1 excludes it.
                                    if (registeredCellCount != 1) {
                                        neighbourCellInfoIterator2(servingPccId, neighbourLTEInformation, neighbourCellInfo, servingMNC);
                                    }
                                }
                            }
                        } else {
                            neighbourCellInfoIterator2(servingPccId, neighbourLTEInformation, neighbourCellInfo, servingMNC);
                        }
                    }
                }
                SdkLogger.logDebug("b", "getNeighbourCellInfoLTE() listCellInfoModel: " + neighbourLTEInformation.toString());
            }
        } catch (Exception e) {
            SdkLogger.logError("b", "Exception: getNeighbourCellInfoLTE() :" + e.getMessage());
        }
        return neighbourLTEInformation;
    }

    /**
     * Adds one LTE neighbour to the list when its PCI and RSRP pass validation, the serving PCI is
     * known and differs from it, and its MNC passes the MNC test. The MNC test reads the integer
     * MNC up to Android 8.1 and the MNC string on 9+. EARFCN is recorded on Android 7+. Non-LTE
     * cells are ignored.
     */
    public void neighbourCellInfoIterator2(Integer pccId, ArrayList<NeighbourInfo> neighbourLTEInformation, CellInfo neighbourCellInfo, Integer servingMNC) {
        try {
            if (neighbourCellInfo instanceof CellInfoLte) {
                CellInfoLte cellInfoLte = (CellInfoLte) neighbourCellInfo;
                CellIdentityLte cellIdentityLte = cellInfoLte.getCellIdentity();
                SdkLogger.logDebug("b", "neighbourCellInfoIterator(), cellIdentityLte.getPci() : " + cellIdentityLte.getPci());
                boolean isValidateMnc = false;
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1) {
                    SdkLogger.logDebug("b", "neighbourCellInfoIterator() cellIdentityLte.getMnc(): " + cellIdentityLte.getMnc());
                    // The Integer serving PCI is unboxed, so the comparison is numeric.
                    if (validateNeighbourPci(cellIdentityLte) && validateNeighbourRsrp(cellInfoLte) &&
                            pccId != null && pccId != cellIdentityLte.getPci()) {
                        Integer mnc = cellIdentityLte.getMnc();
                        if (servingMNC != null) {
                            try {
                                // This branch runs only with a known serving MNC. A neighbour MNC
                                // equal to it, or equal to Integer.MAX_VALUE, is accepted; a null
                                // serving MNC rejects the neighbour on this path.
                                if (mnc == null || servingMNC.intValue() == mnc.intValue() || mnc == Integer.MAX_VALUE) {
                                    isValidateMnc = true;
                                }
                            } catch (Exception e) {
                                SdkLogger.logError("b", "Exception: isValidateMnc() : " + e.getMessage());
                            }
                        }
                        if (isValidateMnc) {
                            final NeighbourInfo neighbourLTEModel = new NeighbourInfo();
                            neighbourLTEModel.setPci(cellIdentityLte.getPci());
                            neighbourLTEModel.setRsrp(cellInfoLte.getCellSignalStrength().getDbm());
                            if (NetworkStateManager.getInstance(context).isAndroid7OrLater()) {
                                neighbourLTEModel.setEarfcn(cellIdentityLte.getEarfcn());
                            }
                            SdkLogger.logDebug("b", "neighbourCellInfoIterator, Neighbour Cell Info is : " + neighbourLTEModel.toString());
                            if (!neighbourLTEInformation.contains(neighbourLTEModel)) {
                                neighbourLTEInformation.add(neighbourLTEModel);
                            }
                        }
                    }
                } else {
                    SdkLogger.logDebug("b", "neighbourCellInfoIterator() cellIdentityLte.getMncString(): " + cellIdentityLte.getMncString());
                    if (validateNeighbourPci(cellIdentityLte) && validateNeighbourRsrp(cellInfoLte) &&
                            pccId != null && pccId != cellIdentityLte.getPci()) {
                        try {
                            String mnc = cellIdentityLte.getMncString();
                            // A null MNC string is accepted, even when the serving MNC is unknown.
                            // A string that does not parse throws, and the catch leaves the
                            // neighbour rejected. Example: serving 20 and MNC "20" passes; serving
                            // 20 and MNC "30" fails.
                            if (mnc == null || servingMNC != null && servingMNC == Integer.parseInt(mnc) || Integer.parseInt(mnc) == Integer.MAX_VALUE) {
                                isValidateMnc = true;
                            }
                        } catch (Exception e) {
                            SdkLogger.logError("b", "Exception: isValidateMncForPie() : " + e.getMessage());
                        }
                        if (isValidateMnc) {
                            final NeighbourInfo neighbourLTEModel = new NeighbourInfo();
                            neighbourLTEModel.setPci(cellIdentityLte.getPci());
                            neighbourLTEModel.setRsrp(cellInfoLte.getCellSignalStrength().getDbm());
                            neighbourLTEModel.setEarfcn(cellIdentityLte.getEarfcn());
                            SdkLogger.logDebug("b", "neighbourCellInfoIterator, Neighbour Cell Info in above OREO devices is : " + neighbourLTEModel.toString());
                            if (!neighbourLTEInformation.contains(neighbourLTEModel)) {
                                neighbourLTEInformation.add(neighbourLTEModel);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            SdkLogger.logError("b", "Exception: neighbourCellInfoIterator() : " + e.getMessage());
        }
    }

    /**
     * Accepts a PCI from 0 to 511 inclusive; the -1 test is already covered by the lower bound.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public boolean validateNeighbourPci(CellIdentityLte cellIdentityLte) {
        boolean isValidatePci = false;
        try {
            if (cellIdentityLte.getPci() != -1 && cellIdentityLte.getPci() >= 0 && cellIdentityLte.getPci() <= 511) {
                isValidatePci = true;
            }
        } catch (Exception e) {
            SdkLogger.logError("b", "Exception in validateNeighbourPCI() : " + e.getMessage());
        }
        return isValidatePci;
    }

    /**
     * Accepts a signal dBm from -140 to -40 inclusive and rejects a missing signal-strength
     * object. For example, -100 passes and -30 fails.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public boolean validateNeighbourRsrp(CellInfoLte neighbourCellInfo) {
        boolean isValidateRsrp = false;
        try {
            if (neighbourCellInfo.getCellSignalStrength() != null && neighbourCellInfo.getCellSignalStrength().getDbm() >= -140 && neighbourCellInfo.getCellSignalStrength().getDbm() <= -40) {
                isValidateRsrp = true;
            }
        } catch (Exception e) {
            SdkLogger.logError("b", "Exception in validateNeighbourRSRP() : " + e.getMessage());
        }
        return isValidateRsrp;
    }

    /**
     * Two steps: find the SIM id for the data subscription, then the operator name for it. Any
     * failure gives null.
     */
    @Override // api.NetworkHelper
    public String getOperatorNameForDataSubId2() {
        String operatorName = null;
        try {
            Integer simIdForDataSubId = SdkNetworkParamHelper.getInstance(context).getSimIdForDataSubId();
            operatorName = SdkNetworkParamHelper.getInstance(context).getOperatorNameForSubId(simIdForDataSubId);
        } catch (Exception e) {
            SdkLogger.logError("b", "Exception: getOperatorNameForDataSubId() :" + e.getMessage());
        }
        return operatorName;
    }

    /**
     * Takes the first three IMSI digits as the MCC once permissions allow reading the IMSI and it
     * has at least five characters. For example, "123456789012345" gives 123. NumberUtils.toInt
     * gives 0 for non-numeric text, and a short or missing IMSI gives null.
     */
    @Override // api.NetworkHelper
    public Integer parseMccInRoaming() {
        Integer mcc = null;
        try {
            String imsi = null;
            if (NetworkStateManager.getInstance(context).isPermissionsAllowed()) {
                imsi = DeviceHelper.getInstance(context).getImsi();
            } else {
                SdkLogger.logDebug("b", "parseMccinCaseofNetworkRoaming(): Permissions are not granted");
            }
            if (imsi != null && imsi.length() >= 5) {
                String mccIn = imsi.substring(0, 3);
                if (mccIn != null) {
                    mcc = NumberUtils.toInt(mccIn);
                }
            }
        } catch (Exception e) {
            SdkLogger.logError("b", "Exception in parseMccinCaseofNetworkRoaming : " + e.getMessage());
        }
        return mcc;
    }

    /**
     * Takes IMSI characters 3 and 4 as a two-digit MNC. For example, "123456789012345" gives 45.
     * The length guard of five is exactly what the substring needs.
     */
    @Override // api.NetworkHelper
    public Integer parseMncInRoaming() {
        Integer mnc = null;
        try {
            String imsi = null;
            if (NetworkStateManager.getInstance(context).isPermissionsAllowed()) {
                imsi = DeviceHelper.getInstance(context).getImsi();
            } else {
                SdkLogger.logDebug("b", "parseMncinCaseofNetworkRoaming(): Permissions are not granted");
            }
            if (imsi != null && imsi.length() >= 5) {
                String mncIn = imsi.substring(3, 5);
                if (mncIn != null) {
                    mnc = NumberUtils.toInt(mncIn);
                }
            }
        } catch (Exception e) {
            SdkLogger.logError("b", "Exception in parseMncinCaseofNetworkRoaming : " + e.getMessage());
        }
        return mnc;
    }

    /**
     * Drops any scope suffix after '%', then accepts the address only if it is IPv6 with more than
     * five colons. For example, "2001:db8:0:0:0:0:0:1" (seven colons) is returned, while
     * "fe80::1%wlan0" and "2001:db8::1" give null because compressed forms have too few colons.
     */
    @Override // api.NetworkHelper
    public String getIpV6Address(String ipAddress) {
        try {
            int delim = ipAddress.indexOf('%'); // "%p2p2"
            boolean isDeviceIPv6;
            if (delim < 0) {
                isDeviceIPv6 = InetAddressUtils.isIPv6Address(ipAddress);
            } else {
                isDeviceIPv6 = InetAddressUtils.isIPv6Address(ipAddress.substring(0, delim));
                ipAddress = ipAddress.substring(0, delim);
            }
            if (isDeviceIPv6) {
                // Requiring more than five colons accepts only IPv6 text in which at most two
                // groups are compressed away.
                if (StringUtils.countMatches(ipAddress, ":") > 5) {
                    return (!ipAddress.isEmpty()) ? ipAddress : null;
                }
            }
        } catch (Exception e) {
            SdkLogger.logError("b", "Exception: getIpV6Address() : " + e.getMessage());
        } catch (Error e) {
            SdkLogger.logError("b", "Error: getIpV6Address() : " + e.getMessage());
        }
        return null;
    }

    /**
     * A name containing "rmnet" together with "0" or "4" counts only for a non-loopback address. A
     * name containing "ccmni" together with "0" or "1" counts without the loopback test. Example:
     * "rmnet_data0" passes, "wlan0" does not. A null address throws in the first clause and gives
     * false.
     */
    @Override // api.NetworkHelper
    public boolean isValidMobileAddress(String displayName, InetAddress inetAddress) {
        try {
            return (!inetAddress.isLoopbackAddress() && displayName != null && displayName.contains("rmnet") && (displayName.contains("0") || displayName.contains("4")))
                    || (displayName != null && displayName.contains("ccmni") && (displayName.contains("0") || displayName.contains("1")));
        } catch (Exception e) {
            SdkLogger.logError("b", "Exception in isValidIpAddress : " + e.getMessage());
        }
        return false;
    }

    /**
     * For a mobile interface, returns the upper-cased host address if it is IPv4 when isIpv4 is
     * set. Otherwise it returns the address filtered through getIpV6Address, so IPv6 results come
     * back upper-case. Any other case gives null.
     */
    @Override // api.NetworkHelper
    public String getValidIpAddress2(boolean isIpv4, String displayName, InetAddress inetAddress) {
        try {
            if (isValidMobileAddress(displayName, inetAddress)) {
                String ipV4 = inetAddress.getHostAddress().toUpperCase();
                boolean isDeviceIPv4 = InetAddressUtils.isIPv4Address(ipV4);
                if (isIpv4) {
                    if (isDeviceIPv4) {
                        if (!ipV4.isEmpty()) {
                            return ipV4;
                        }
                    }
                } else {
                    ipV4 = getIpV6Address(ipV4);
                    if (ipV4 != null) {
                        return ipV4;
                    }
                }
            }
        } catch (Exception e) {
            SdkLogger.logError("b", "Exception: getValidIpAddress() : " + e.getMessage());
        } catch (Error e) {
            SdkLogger.logError("b", "Error: getValidIpAddress() : " + e.getMessage());
        }
        return null;
    }

    /**
     * Walks every interface and address and returns the first value getValidIpAddress2 accepts, or
     * null. The name it checks is the text before the first ']' in the interface's string form.
     */
    @Override // api.NetworkHelper
    public String getLocalIpForPassive(boolean isIpv4) {
        try {
            List<NetworkInterface> interfaceList = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface networkInterface : interfaceList) {
                List<InetAddress> addresses = Collections.list(networkInterface.getInetAddresses());
                for (InetAddress inetAddress : addresses) {
                    String ipAddress = getValidIpAddress2(isIpv4, networkInterface.toString().split("]")[0], inetAddress);
                    if (ipAddress != null) {
                        return ipAddress;
                    }
                }
            }
        } catch (Exception e) {
            SdkLogger.logError("b", "Exception: getLocalIpAddressForPassive() : " + e.getMessage());
        }
        return null;
    }

    /**
     * Unlike getLocalIpForPassive, interface names are not filtered here. It returns the first
     * non-loopback IPv4 address, or the first non-loopback IPv6 address that passes
     * getIpV6Address, following the enumeration order.
     */
    public String getIpv4AndIpv6Address(boolean isIpv4) {
        try {
            Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();
            while (networkInterfaces.hasMoreElements()) {
                Enumeration<InetAddress> inetAddresses = networkInterfaces.nextElement().getInetAddresses();
                while (inetAddresses.hasMoreElements()) {
                    InetAddress inetAddress = inetAddresses.nextElement();
                    if (isIpv4) {
                        if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
                            String hostAddress = inetAddress.getHostAddress();
                            SdkLogger.logDebug("b", "getIpv4OnPieAndAbove: IPv4 : " + hostAddress);
                            return hostAddress;
                        }
                    } else if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet6Address) {
                        String ipV6 = getIpV6Address(inetAddress.getHostAddress());
                        if (ipV6 != null) {
                            SdkLogger.logDebug("b", "getIpV6OnPieAndAbove: IPv6 : " + ipV6);
                            return ipV6;
                        }
                    }
                }
            }
        } catch (Exception e) {
            SdkLogger.logError("b", "Exception in getIPv4AndIPv6Address : " + e.getMessage());
        } catch (Error e) {
            SdkLogger.logError("b", "Error in getIPv4AndIPv6Address : " + e.getMessage());
        }
        return null;
    }

    /**
     * Returns the PSC of the registered cell chosen by getRegisteredCellInfo when that cell is
     * WCDMA, otherwise 0. Passing "LTE" limits the choice to LTE cells, so that argument always
     * gives 0.
     */
    @SuppressLint("NewApi")
    @Override // api.NetworkHelper
    public int getPsc2(String simOperator) {
        try {
            CellInfo cellinfo = getRegisteredCellInfo(simOperator);
            if (cellinfo instanceof CellInfoWcdma) {
                return ((CellInfoWcdma) cellinfo).getCellIdentity().getPsc();
            }
        } catch (Exception e) {
            SdkLogger.logError("b", "Exception: getPSC() :" + e.getMessage());
        }
        return 0;
    }

    /**
     * Default, subscription-unbound manager, fetched fresh from the static context on each call.
     */
    public TelephonyManager getTelephonyManager() {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    /**
     * Reflectively calls the no-argument getDataNetworkType on the default manager. It returns the
     * raw code, or null when the method is missing, blocked or fails.
     */
    public Integer getNetworkTypeHidden() {
        try {
            TelephonyManager telephonyManager = getTelephonyManager();
            Class<?> telephonyClass = Class.forName(TelephonyManager.class.getName());
            Method method = telephonyClass.getMethod("getDataNetworkType");
            method.setAccessible(true);
            return (Integer) method.invoke(telephonyManager);
        } catch (Exception e) {
            SdkLogger.logError("b", "Exception: getNetworkTypeHidden() :" + e.getMessage());
        } catch (Error e) {
            SdkLogger.logError("b", "Error: getNetworkTypeHidden() :" + e.getMessage());
        }
        return null;
    }
}
