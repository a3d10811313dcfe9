/*
 * Gathers device, battery, IP, network, signal and neighbour-cell data by delegating to singleton
 * helpers obtained from a context. Most methods catch both Exception and Error, log them under the
 * tag "b" and return a fallback such as null, false, true or a partly filled bean instead of
 * throwing. Listener setup comes in pairs: startSignalListener with stopSignalListener and
 * registerCallBack2 with unregisterCallBack, all acting only when isBelowAndroid7 is true, and
 * startTelephonyListener with resetCellLocation2. The combination methods share the static
 * CombinationTracker.instance, while setDeviceCombination writes a combination to
 * DeviceInfoDBHelper.
 */
package app.device;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import base.BaseCollector;

import app.styles.BatteryInfo;
import callback.SignalCallback;
import app.network.info.NetworkInfoCollector;
import app.network.info.SimSignalManager;
import app.network.SdkNetworkHelper;
import app.network.SdkNetworkParamHelper;
import signal.CellLocationHelper;
import signal.EventCallbackHelper;
import sim.DualSimChecker;
import speedtest.ErrorLogger;

import com.welvador.nvcore.bean.BatteryParams;
import com.welvador.nvcore.bean.DeviceParams;
import com.welvador.nvcore.bean.NeighbourInfo;
import com.welvador.nvcore.bean.NeighbourInfoParams;
import com.welvador.nvcore.bean.SdkNetworkParamHolder;
import com.welvador.nvcore.bean.SdkSignalParameters;
import com.welvador.passivesdk.db.DeviceInfoDBHelper;

import java.util.List;

/**
 * Its only own field is the context; captureNeighbourInfo4 builds a throwaway instance for its
 * argument context.
 */
public final class DeviceInfoCollector extends BaseCollector {
    /**
     * Passed to each helper's getInstance, and it seeds CombinationTracker.instance if this
     * collector is the one that creates it.
     */
    public final Context context;

    public DeviceInfoCollector(Context context) {
        this.context = context;
    }

    /**
     * Starts the EventCallbackHelper listener only when isBelowAndroid7 is true; on other devices
     * this does nothing, and getSignalParameters2 reads from SimSignalManager instead.
     */
    public final void startSignalListener() {
        try {
            if (NetworkStateManager.getInstance(context).isBelowAndroid7()) {
                EventCallbackHelper.getInstance(context).listenSignalStrengthData();
            }
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("listenSignalStrengthData() Exception: "), "b");
        } catch (Error e) {
            ErrorLogger.logException(e, new StringBuilder("listenSignalStrength() Error: "), "b");
        }
    }

    /**
     * Registers CellLocationHelper itself as the phone-state listener, fetching the
     * TelephonyManager lazily and caching it on the helper so resetCellLocation2 can unregister
     * the same listener later. getInstance runs outside the try, so a failure there reaches the
     * caller.
     */
    public final void startTelephonyListener() {
        CellLocationHelper cellLocationHelper = CellLocationHelper.getInstance(context);
        try {
            if (cellLocationHelper.telephonyManager == null) {
                // "phone" is the Context.TELEPHONY_SERVICE name.
                cellLocationHelper.telephonyManager = (TelephonyManager) cellLocationHelper.context.getSystemService("phone");
            }
            // 16: listen for cell location changes
            cellLocationHelper.telephonyManager.listen(cellLocationHelper, 16);
        } catch (Exception e) {
            // Failures from listen, for example a SecurityException when a permission is missing,
            // are only written as debug logs under the helper's tag, not through ErrorLogger.
            SdkLogger.logDebug(cellLocationHelper.tag,
                    new StringBuilder("listenTelephonyManagerDataSim() Exception caught, message: ")
                    .append(e.getMessage()).append(" cause: ").append(e.getCause()).toString());
        } catch (Error e) {
            SdkLogger.logDebug(cellLocationHelper.tag,
                    new StringBuilder("listenTelephonyManagerDataSim() Error caught, message: ")
                    .append(e.getMessage()).append(" cause: ").append(e.getCause()).toString());
        }
    }

    /**
     * Clears both the helper's own and the static last cell location, then stops the listener set
     * up by startTelephonyListener. If that method never ran, telephonyManager is still null and
     * only the clearing happens.
     */
    public final void resetCellLocation2() {
        try {
            CellLocationHelper cellLocationHelper = CellLocationHelper.getInstance(context);
            cellLocationHelper.cellLocation = null;
            CellLocationHelper.lastCellLocation = null;
            TelephonyManager telephonyManager = cellLocationHelper.telephonyManager;
            if (telephonyManager != null) {
                // 0: stop listening
                telephonyManager.listen(cellLocationHelper, 0);
            }
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception: resetCellLocation() :"), "b");
        } catch (Error e) {
            ErrorLogger.logException(e, new StringBuilder("Error: resetCellLocation() :"), "b");
        }
    }

    /**
     * Counterpart of startSignalListener, behind the same isBelowAndroid7 gate.
     */
    public final void stopSignalListener() {
        try {
            if (NetworkStateManager.getInstance(context).isBelowAndroid7()) {
                EventCallbackHelper.getInstance(context).stopListener();
            }
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("stopListener() Exception: "), "b");
        } catch (Error e) {
            ErrorLogger.logException(e, new StringBuilder("stopListener() Error: "), "b");
        }
    }

    /**
     * Drops the callback installed by registerCallBack2; gated the same way, so it does nothing
     * when isBelowAndroid7 is false.
     */
    public final void unregisterCallBack() {
        try {
            if (NetworkStateManager.getInstance(context).isBelowAndroid7()) {
                EventCallbackHelper.getInstance(context).signalCallback = null;
            }
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("unRegisterCallBack() Exception: "), "b");
        } catch (Error e) {
            ErrorLogger.logException(e, new StringBuilder("unRegisterCallBack() Error: "), "b");
        }
    }

    /**
     * Reads the sticky ACTION_BATTERY_CHANGED intent: registerReceiver with a null receiver
     * returns the last broadcast without registering anything. All values come from that single
     * snapshot via BatteryInfo. Any failure returns null rather than a partial bean.
     */
    public final BatteryParams getBatteryParams2() {
        try {
            BatteryParams batteryParams = new BatteryParams();
            Intent batteryStatus = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            int batteryLevel = BatteryInfo.getInstance().getBatteryLevel2(batteryStatus);
            // A level of 0 is treated as unknown and leaves the bean's level unset.
            if (batteryLevel != 0) {
                batteryParams.setBatteryLevel(batteryLevel);
            }
            batteryParams.setPlugStatus(BatteryInfo.getInstance().getPlugged2(batteryStatus));
            batteryParams.setChargingStatus(BatteryInfo.getInstance().isCharging(batteryStatus));
            batteryParams.setChargerType(BatteryInfo.getInstance().getChargerType2(batteryStatus));
            // Stored as text with a unit suffix, so a temperature of 31 becomes "31 C".
            batteryParams.setBatteryTemperature(BatteryInfo.getInstance().getBatteryTemperature2(batteryStatus) + " C");
            // The voltage is divided by 1000 before the " V" suffix, so 4200 becomes "4.2 V".
            batteryParams.setBatteryVoltage((BatteryInfo.getInstance().getBatteryVoltage2(batteryStatus).floatValue() / 1000.0f) + " V");
            return batteryParams;
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception: getBatteryParams() :"), "b");
        } catch (Error e) {
            ErrorLogger.logException(e, new StringBuilder("Error: getBatteryParams() :"), "b");
        }
        return null;
    }

    /**
     * The context parameter shadows the field and is used for every lookup here. When mobile data
     * is not on SIM 1, networkType is replaced by the voice network type from NetworkStateManager
     * preferences; the first read only checks for a non-null value and the second supplies it.
     * Only "LTE", "3G" and "2G", ignoring case, fetch neighbours; any other type returns an empty
     * NeighbourInfoParams. cellId and earfcn are used only for LTE.
     */
    public final NeighbourInfoParams captureNeighbourInfo4(Context context, String networkType, Integer cellId, Integer earfcn) {
        String simIdentifier;
        NeighbourInfoParams neighbourInfoParams = new NeighbourInfoParams();
        try {
            // Builds a new collector on the argument context; isDataOnSim1 returns true on
            // failure, which keeps the given networkType.
            boolean isDataOnNetwork = new DeviceInfoCollector(context).isDataOnSim1(context);
            if (!isDataOnNetwork) {
                try {
                    NetworkStateManager nsm = NetworkStateManager.getInstance(context);
                    simIdentifier = nsm.getVoiceNetworkTypePreferences2();
                } catch (Exception e) {
                    SdkLogger.logError("b", "Exception in getNetworkTypeSim2 : " + e.getMessage());
                    simIdentifier = null;
                } catch (Error e) {
                    SdkLogger.logError("b", "Error in getNetworkTypeSim2 : " + e.getMessage());
                    simIdentifier = null;
                }
                // If the second read fails, networkType becomes null.
                if (simIdentifier != null) {
                    try {
                        NetworkStateManager nsm = NetworkStateManager.getInstance(context);
                        networkType = nsm.getVoiceNetworkTypePreferences2();
                    } catch (Exception e) {
                        SdkLogger.logError("b", "Exception in getNetworkTypeSim2 : " + e.getMessage());
                        networkType = null;
                    } catch (Error e) {
                        SdkLogger.logError("b", "Error in getNetworkTypeSim2 : " + e.getMessage());
                        networkType = null;
                    }
                }
            }
            // A null networkType throws NullPointerException here, which the outer catch logs,
            // returning empty params.
            if (networkType.equalsIgnoreCase("LTE")) {
                List<NeighbourInfo> neighbourCellInfoHolderList = SdkNetworkHelper.getInstance(context).getNeighbourCellInfoLte(cellId, earfcn);
                // An empty list leaves the holders unset.
                if (!neighbourCellInfoHolderList.isEmpty()) {
                    neighbourInfoParams.setNeighbourCellHolders(neighbourCellInfoHolderList);
                }
            } else if (networkType.equalsIgnoreCase("3G")) {
                List<NeighbourInfo> neighbourCellInfoHolderList = SdkNetworkHelper.getInstance(context).getNeighbourCellInfo3G();
                if (neighbourCellInfoHolderList != null && !neighbourCellInfoHolderList.isEmpty()) {
                    neighbourInfoParams.setNeighbourCellHolders(neighbourCellInfoHolderList);
                }
            } else if (networkType.equalsIgnoreCase("2G")) {
                List<NeighbourInfo> neighbourCellInfoHolderList = SdkNetworkHelper.getInstance(context).getNeighbourCellInfo2G();
                if (neighbourCellInfoHolderList != null && !neighbourCellInfoHolderList.isEmpty()) {
                    neighbourInfoParams.setNeighbourCellHolders(neighbourCellInfoHolderList);
                }
            }
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("captureNeighbourInfo() Exception: "), "b");
        }
        return neighbourInfoParams;
    }

    /**
     * Tries getLocalIpForPassive first and falls back to getIpv4AndIpv6Address only when it
     * returns null, passing useIpv4 to both. A throw from the first call skips the fallback and
     * returns null.
     */
    public final String getLocalIpAddress2(boolean useIpv4) {
        String localIp = null;
        try {
            localIp = SdkNetworkHelper.getInstance(context).getLocalIpForPassive(useIpv4);
            if (localIp == null) {
                SdkNetworkHelper networkHelper = SdkNetworkHelper.getInstance(context);
                localIp = networkHelper.getIpv4AndIpv6Address(useIpv4);
            }
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception: getLocalIpAddress() :"), "b");
        } catch (Error e) {
            ErrorLogger.logException(e, new StringBuilder("Error: getLocalIpAddress() :"), "b");
        }
        return localIp;
    }

    /**
     * Passes the currently active NetworkInfo, with null as the second argument, to
     * NetworkInfoCollector's reset; a null connectivityManager throws inside the try and is only
     * logged.
     */
    public final void resetNetworkCallBackData2(ConnectivityManager connectivityManager) {
        try {
            NetworkInfoCollector.getInstance(context).resetNetworkCallBackData(connectivityManager.getActiveNetworkInfo(), null, connectivityManager);
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception in resetNetworkCallBackData : "), "b");
        } catch (Error e) {
            ErrorLogger.logException(e, new StringBuilder("Error: resetNetworkCallBackData() :"), "b");
        }
    }

    /**
     * Installed only when isBelowAndroid7 is true, so on other devices the callback is not
     * registered and no error is raised.
     */
    public final void registerCallBack2(SignalCallback signalCallback) {
        try {
            if (NetworkStateManager.getInstance(context).isBelowAndroid7()) {
                EventCallbackHelper.getInstance(context).signalCallback = signalCallback;
            }
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("registerCallBack() Exception: "), "b");
        } catch (Error e) {
            ErrorLogger.logException(e, new StringBuilder("registerCallBack() Error: "), "b");
        }
    }

    /**
     * Lazily creates the shared CombinationTracker from this collector's context; later calls from
     * any collector reuse that first instance and its context. Returns false on failure, the same
     * value as "unchanged".
     */
    public final boolean isCombinationChanged(String registrationStatus, boolean isFromRegistration) {
        try {
            if (CombinationTracker.instance == null) {
                CombinationTracker.instance = new CombinationTracker(context);
            }
            return CombinationTracker.instance.isCombinationChanged(registrationStatus, isFromRegistration);
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception: isCurrentDeviceCombinationChanged() :"), "b");
        } catch (Error e) {
            ErrorLogger.logException(e, new StringBuilder("Error: isCurrentDeviceCombinationChanged() :"), "b");
        }
        return false;
    }

    /**
     * For "WiFi" the hidden-API lookup uses the type from getNetworkTypeWhenConnectedToWifi
     * instead, and "NONE" yields null; both checks ignore case. A null networkType matches neither
     * and is passed on to getNetworkParamUsingHiddenApi2 as null. The dual-SIM flag is read first,
     * so if that throws nothing else runs.
     */
    public final SdkNetworkParamHolder getNetworkParams2(String networkType) {
        SdkNetworkParamHolder sdkNetworkParamHolder = null;
        try {
            boolean isDualSim = DualSimChecker.getInstance(context).isDualSim();
            if ("WiFi".equalsIgnoreCase(networkType)) {
                String networkTypeWhenConnectedToWifi2 = SdkNetworkHelper.getInstance(context).getNetworkTypeWhenConnectedToWifi();
                sdkNetworkParamHolder = SdkNetworkParamHelper.getInstance(context).getNetworkParamUsingHiddenApi2(networkTypeWhenConnectedToWifi2, isDualSim);
            } else if (!"NONE".equalsIgnoreCase(networkType)) {
                sdkNetworkParamHolder = SdkNetworkParamHelper.getInstance(context).getNetworkParamUsingHiddenApi2(networkType, isDualSim);
            }
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception: getNetworkParams() :"), "b");
        } catch (Error e) {
            ErrorLogger.logException(e, new StringBuilder("Error: getNetworkParams() :"), "b");
        }
        return sdkNetworkParamHolder;
    }

    /**
     * Returns the helper's connectivity type unchanged after logging it, or null on failure.
     */
    public final String getConnectivityType2() {
        try {
            SdkNetworkHelper networkHelper = SdkNetworkHelper.getInstance(context);
            String connectivityType = networkHelper.getNetworkConnectivityType();
            SdkLogger.logDebug("b", "getConnectivityType, Connectivity Type is : " + connectivityType);
            return connectivityType;
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception: getConnectivityType() :"), "b");
        } catch (Error e) {
            ErrorLogger.logException(e, new StringBuilder("Error: getConnectivityType() :"), "b");
        }
        return null;
    }

    /**
     * Stores the combination in DeviceInfoDBHelper under the device id read from the same helper;
     * on failure it is logged and nothing is written.
     */
    public final void setDeviceCombination(String combination) {
        try {
            DeviceInfoDBHelper.getInstance(context).insertCombination2(DeviceInfoDBHelper.getInstance(context).getDeviceId2(), combination);
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception: setCombinationOfDeviceRegistation() :"), "b");
        } catch (Error e) {
            ErrorLogger.logException(e, new StringBuilder("Error: setCombinationOfDeviceRegistation() :"), "b");
        }
    }

    /**
     * Shares CombinationTracker.instance with isCombinationChanged. The tracker's own method
     * catches its lookup failures and returns a non-null string, so null here comes only from a
     * failure this method catches, such as creating the tracker.
     */
    public final String getCurrentCombination() {
        try {
            if (CombinationTracker.instance == null) {
                CombinationTracker.instance = new CombinationTracker(context);
            }
            return CombinationTracker.instance.getCurrentCombination();
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception: getCurrentCombinationForDeviceRegistration() :"), "b");
        } catch (Error e) {
            ErrorLogger.logException(e, new StringBuilder("Error: getCurrentCombinationForDeviceRegistration() :"), "b");
        }
        return null;
    }

    /**
     * Uses its own context argument rather than the field. Returns true on failure, so callers
     * such as captureNeighbourInfo4 treat an unknown state as data on SIM 1.
     */
    public final boolean isDataOnSim1(Context context) {
        try {
            SdkNetworkParamHelper inst = SdkNetworkParamHelper.getInstance(context);
            return inst.isDataSetOnSim1();
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception in isDataSetOnSim1 : "), "b");
        } catch (Error e) {
            ErrorLogger.logException(e, new StringBuilder("Error in isDataSetOnSim1 : "), "b");
        }
        return true;
    }

    /**
     * Fills the bean field by field inside one try, so a failure stops at that step and returns
     * the partly filled bean; the result is never null. The model comes from Build.MODEL, the rest
     * from DeviceHelper, SdkNetworkHelper and shared preferences.
     */
    public final DeviceParams getDeviceParams2() {
        DeviceParams deviceParams = new DeviceParams();
        try {
            DeviceHelper deviceHelper = DeviceHelper.getInstance(context);
            String manufacturer = deviceHelper.getDeviceManufacturer2();
            deviceParams.setMake(manufacturer);
            deviceParams.setModel(Build.MODEL);
            DeviceHelper deviceHelper2 = DeviceHelper.getInstance(context);
            String osVersion2 = deviceHelper2.getOsVersion2();
            deviceParams.setDeviceOS(osVersion2);
            DeviceHelper deviceHelper4 = DeviceHelper.getInstance(context);
            String basebandVersion2 = deviceHelper4.getBasebandVersion2();
            deviceParams.setBasebandVersion(basebandVersion2);
            DeviceHelper deviceHelper5 = DeviceHelper.getInstance(context);
            String buildNumber2 = deviceHelper5.getBuildNumber2();
            deviceParams.setBuildNumber(buildNumber2);
            DeviceHelper deviceHelper6 = DeviceHelper.getInstance(context);
            String dualCardStatus2 = deviceHelper6.isDualSimCardReady2();
            deviceParams.setIsdualSimCardReady(dualCardStatus2);
            DeviceHelper deviceHelper8 = DeviceHelper.getInstance(context);
            String moduleName2 = deviceHelper8.getModuleName2();
            deviceParams.setModuleName(moduleName2);
            deviceHelper8 = DeviceHelper.getInstance(context);
            String versionName2 = deviceHelper8.getVersionName2();
            deviceParams.setVersionName(versionName2);
            SdkNetworkHelper instance = SdkNetworkHelper.getInstance(context);
            boolean isLocationEnabled3 = instance.isLocationEnabled3();
            Boolean gpsStatus = isLocationEnabled3;
            deviceParams.setGpsEnabled(gpsStatus);
            DeviceHelper deviceHelper7 = DeviceHelper.getInstance(context);
            String deviceSocModel2 = deviceHelper7.getDeviceSocModel2();
            deviceParams.setSocModel(deviceSocModel2);
            deviceHelper2 = DeviceHelper.getInstance(context);
            String deviceCoreArchitecture2 = deviceHelper2.getDeviceCoreArchitecture2();
            deviceParams.setCoreArchitecture(deviceCoreArchitecture2);
            deviceHelper4 = DeviceHelper.getInstance(context);
            String deviceFingerPrint2 = deviceHelper4.getDeviceFingerPrint2();
            deviceParams.setFingurePrint(deviceFingerPrint2);
            Context applicationContext = context.getApplicationContext();
            String preferenceName = "Campaign_Login_Settings";
            int preferenceMode = 0;
            // Mode 0 is Context.MODE_PRIVATE; the enterprise flag defaults to false when the key
            // is absent.
            SharedPreferences sharedPreference = applicationContext.getSharedPreferences(preferenceName, preferenceMode);
            String campaignLoginKey = "campaign_login_status";
            boolean campaignLoginStatus = sharedPreference.getBoolean(campaignLoginKey, false);
            Boolean campaignStatus = campaignLoginStatus;
            deviceParams.setIsEnterprise(campaignStatus);
            deviceParams.clearIsVoLTE((Boolean) null);
            DeviceHelper deviceHelper22 = DeviceHelper.getInstance(context);
            String deviceChipSet2 = deviceHelper22.getDeviceChipSet2();
            deviceParams.setDeviceChipSet(deviceChipSet2);
            DeviceHelper deviceHelper32 = DeviceHelper.getInstance(context);
            String androidId2 = deviceHelper32.getAndroidId2();
            deviceParams.setAndroidId(androidId2);
            DeviceHelper deviceHelper42 = DeviceHelper.getInstance(context);
            String pseudoUniqueId = deviceHelper42.getPseudoUniqueId();
            deviceParams.setPseudoUniqueId(pseudoUniqueId);
            NetworkStateManager networkStateManager22 = NetworkStateManager.getInstance(context);
            // The identifier is set to the IMSI only when isAndroid9OrEarlier is true; otherwise
            // it stays unset.
            if (networkStateManager22.isAndroid9OrEarlier()) {
                DeviceHelper deviceHelper52 = DeviceHelper.getInstance(context);
                String imsi = deviceHelper52.getImsi();
                deviceParams.setIdentifier(imsi);
            }
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception: getDeviceParams() :"), "b");
        } catch (Error e) {
            ErrorLogger.logException(e, new StringBuilder("Error: getDeviceParams() :"), "b");
        }
        return deviceParams;
    }

    /**
     * When isBelowAndroid7 is true the values come from EventCallbackHelper, which
     * startSignalListener feeds. Otherwise SimSignalManager combines primary and secondary SIM
     * values, but only if commonParameters and both SIM entries are non-null; if either SIM entry
     * is missing, or on failure, the result is null.
     */
    public final SdkSignalParameters getSignalParameters2() {
        try {
            NetworkStateManager networkStateManager = NetworkStateManager.getInstance(context);
            if (networkStateManager.isBelowAndroid7()) {
                return EventCallbackHelper.getInstance(context).getSignalParameters();
            }
            else if (SimSignalManager.getInstance(context).commonParameters != null && SimSignalManager.getInstance(context).commonParameters.getPrimarySimParameters() != null
                    && SimSignalManager.getInstance(context).commonParameters.getSecondarySimParameters() != null) {
                return SimSignalManager.getInstance(context).getSdkSignalParameters2(SimSignalManager.getInstance(context).commonParameters.getPrimarySimParameters().getPrimarySimSignalParameters(),
                        SimSignalManager.getInstance(context).commonParameters.getSecondarySimParameters().getSecondarySimSignalParameters());
            }
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("getSignalParameters() Exception: "), "b");
        } catch (Error e) {
            ErrorLogger.logException(e, new StringBuilder("getSignalParameters() Error: "), "b");
        }
        return null;
    }


    /**
     * Reports NetworkStateManager's SIM 2 capturing flag, or false on failure.
     */
    public final boolean isSim2Capturing() {
        try {
            NetworkStateManager networkStateManager = NetworkStateManager.getInstance(context);
            return networkStateManager.getSim2CapturingStatus2();
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception: getSim2CapturingStatus() :"), "b");
        } catch (Error e) {
            ErrorLogger.logException(e, new StringBuilder("Error: getSim2CapturingStatus() :"), "b");
        }
        return false;
    }


}
