/*
 * Builds passive measurement records. capturePassiveData2 puts device, battery, WiFi, location,
 * throughput and call data into a PassiveDataRecord, while cellular and WiFi network details go
 * into an SdkNetworkParamHolder. Network capture has two entry points: captureNetworkParams2, fed
 * by DeviceInfoCollector, and captureNetworkParamsWithSims, fed by CommonParameters. Both finish
 * in getCommonNetworkParameters2, which copies their source holder into a new one and enriches it.
 * That step also writes last-known MCC, MNC, operator, TAC, cell id and home MCC/MNC to
 * PassivePreferences, which setParamsForNetworkSwitchLastParameter and the two NONE-row methods
 * read back, so those must run after a network capture. Most platform lookups are wrapped so a
 * failure is logged and replaced by a default, and most methods return a partly filled object
 * instead of throwing.
 */
package com.welvador.passivesdk.capture;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Build;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;

import com.welvador.link.holder.QuadaRenDataHolder;
import com.welvador.nvcore.android10.commonsim.model.CommonParameters;
import com.welvador.nvcore.android10.commonsim.model.NetworkData;
import com.welvador.nvcore.android10.primarysim.model.PrimarySimNetworkParameters;
import com.welvador.nvcore.android10.secondarysim.model.SecondarySimNetworkParameters;
import com.welvador.nvcore.bean.BatteryParams;
import com.welvador.nvcore.bean.DeviceParams;
import com.welvador.nvcore.bean.SdkNetworkParamHolder;
import com.welvador.passivesdk.csv.PassiveDataRecord;
import com.welvador.passivesdk.location.wifi.WifiScanner;
import com.welvador.passivesdk.holders.LocationParams;
import com.welvador.passivesdk.holders.ThroughputParams;
import com.welvador.passivesdk.holders.WifiParams;
import com.welvador.passivesdk.preferences.PassivePreferences;
import com.welvador.passivesdk.profileconfig.ProfileConfigPrefs;
import com.welvador.passivesdk.service.SdkLogger;
import com.welvador.passivesdk.serverconfiguration.SdkServerConfigurationHelper;
import com.welvador.passivesdk.settings.SettingsConstants;
import com.welvador.ixnelin.holders.MifiParams;

import app.analytics.QuadaRenHelper;
import app.device.DeviceInfoCollector;
import app.device.NetworkStateManager;
import app.selrerio.MifiDataCapture;
import app.network.SdkNetworkHelper;
import app.network.SdkNetworkParamHelper;
import app.network.SimOperatorInfo;
import app.network.info.SimInfoHelper;
import sim.DualSimChecker;
import signal.CellLocationHelper;

import java.net.NetworkInterface;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import speedtest.ErrorLogger;

/**
 * All members are static and no instance of the class is created in this code. Apart from the
 * logging tag, the only state carried from one call to the next lives in PassivePreferences, where
 * network capture writes last-known operator values that the row-patching methods read back.
 */
public class PassiveDataCapture {


    /**
     * Tag for the SdkLogger and ErrorLogger messages of this class; calls to app.device.SdkLogger
     * pass their own literal tag instead.
     */
    private static final String LOG_TAG = "d";


    /**
     * Decides the network subtype for the holder. LTE forces "LTE" and 5G keeps whatever subtype
     * the holder already has. Any other type asks the platform helpers, and on dual-SIM devices
     * the data network type is tried before the general subtype. Lookup failures are logged, and
     * the remaining steps still run with a null result.
     */
    private static void setNetworkSubtypeIntoHolder2(Context context, String cellInfoNetworkType,
                                                     SdkNetworkParamHolder sdkNetworkParamHolder) {
        try {

            // A failing dual-SIM check, whether an Exception or an Error, is treated as single
            // SIM, so the subtype is then decided from cellInfoNetworkType alone in the else
            // branch below.
            boolean isPhoneDualSim;
            try {
                isPhoneDualSim = DualSimChecker.getInstance(context).isDualSim();
            } catch (Exception e) {
                isPhoneDualSim = false;
                app.device.SdkLogger.logError("b", "Exception: isPhoneDualSim() :" + e.getMessage());
            } catch (Error e) {
                isPhoneDualSim = false;
                app.device.SdkLogger.logError("b", "Error: isPhoneDualSim() :" + e.getMessage());
            }

            if (isPhoneDualSim) {
                String networkType;
                // On Android 7 and above the type already stored in the holder is tested; below
                // that the caller's cellInfoNetworkType is tested. In getCommonNetworkParameters2
                // the holder type can come from the source holder and so differ from the argument,
                // for example holder "LTE" with argument "WiFi".
                if (SdkAppHelper.getInstance(context).isAndroid7OrAbove()) {
                    networkType = sdkNetworkParamHolder.getNetworkType();
                } else {
                    networkType = cellInfoNetworkType;
                }

                if ("LTE".equals(networkType)) {
                    sdkNetworkParamHolder.setNetworkSubtype("LTE");
                } else if ("5G".equals(networkType)) {
                    // the subtype is left as it is for 5G
                } else {

                    // For other types the data network type is tried first; a null result, a
                    // caught failure, or "NONE" in any case falls through to getNetworkSubType.
                    // Example: data type "HSPA" gives subtype "HSPA", while data type "none" gives
                    // whatever getNetworkSubType returns.
                    String networkSubType1 = null;
                    try {
                        networkSubType1 = SdkNetworkHelper.getInstance(context).getDataNetworkType();
                    } catch (Exception e) {
                        app.device.SdkLogger.logError("b", "Exception: getSubNetworkType1() :" + e.getMessage());
                    } catch (Error error) {
                        app.device.SdkLogger.logError("b", "Error: getSubNetworkType1() :" + error.getMessage());
                    }

                    if (null != networkSubType1 && !"NONE".equalsIgnoreCase(networkSubType1)) {
                        sdkNetworkParamHolder.setNetworkSubtype(networkSubType1);
                    } else {

                        String networkSubType2 = null;
                        try {
                            networkSubType2 = SdkNetworkHelper.getInstance(context).getNetworkSubType();
                        } catch (Exception e) {
                            app.device.SdkLogger.logError("b", "Exception: getSubNetworkType2() :" + e.getMessage());
                        } catch (Error error) {
                            app.device.SdkLogger.logError("b", "Error: getSubNetworkType2() :" + error.getMessage());
                        }
                        // Whatever the second lookup returns is written, null included, so a
                        // failed lookup replaces any subtype that was copied in from the source
                        // holder.
                        sdkNetworkParamHolder.setNetworkSubtype(networkSubType2);

                    }
                }


            } else {
                // Single-SIM path: only the argument is tested, and for types other than LTE and
                // 5G getNetworkSubType is used directly, without trying getDataNetworkType first.
                if ("LTE".equals(cellInfoNetworkType)) {
                    sdkNetworkParamHolder.setNetworkSubtype("LTE");
                } else if ("5G".equals(cellInfoNetworkType)) {
                    // the subtype is left as it is for 5G
                } else {

                    String networkSubType2 = null;
                    try {
                        networkSubType2 = SdkNetworkHelper.getInstance(context).getNetworkSubType();
                    } catch (Exception e) {
                        app.device.SdkLogger.logError("b", "Exception: getSubNetworkType2() :" + e.getMessage());
                    } catch (Error error) {
                        app.device.SdkLogger.logError("b", "Error: getSubNetworkType2() :" + error.getMessage());
                    }
                    sdkNetworkParamHolder.setNetworkSubtype(networkSubType2);
                }
            }

        } catch (Exception e) {
            // Only Exceptions reach this handler; Errors are caught just around the individual
            // lookups above.
            ErrorLogger.logException(e, new StringBuilder("Exception in setNetworkSubtypeIntoHolder() : "), LOG_TAG);
        }
    }

    /**
     * Looks up the SIM 1 subscription id and, when it is usable, stores the first two entries of
     * the MCC/MNC list as the SIM 1 home MCC and MNC. A null id (including one from a failed
     * lookup) or -1 hands the call to the SIM 2 method instead, so the SIM 1 home values stay
     * unset. Example: list [404, 45] sets home MCC 404 and MNC 45; a null list or a list of one
     * entry is ignored.
     */
    private static void setHomeNetworkMccMncForSim12(Context context, SdkNetworkParamHolder sdkNetworkParamHolder) {
        try {

            Integer subId;
            try {
                subId = SimInfoHelper.getInstance(context).getSubIdSim1();
            } catch (Exception e) {
                subId = null;
                app.device.SdkLogger.logError("b", "Exception: getSubIdSim1() :" + e.getMessage());
            } catch (Error error) {
                subId = null;
                app.device.SdkLogger.logError("b", "Error: getSubIdSim1() :" + error.getMessage());
            }

            // Both tests are needed: null stands for a failed lookup and -1 is the value treated
            // as no subscription. The -1 comparison unboxes subId, which only works once the null
            // test has passed.
            if (null != subId && -1 != subId) {

                List<Integer> currentInfo1 = null;
                try {
                    currentInfo1 = SimOperatorInfo.getInstance(context).getSimMccMncBySubId(context, subId);
                } catch (Exception e) {
                    app.device.SdkLogger.logError("b", "Exception in isBandAllowed(): " + e.getMessage());
                }
                if (currentInfo1 != null && currentInfo1.size() > 1) {
                    sdkNetworkParamHolder.setHomeMccSim1(currentInfo1.get(0));
                    sdkNetworkParamHolder.setHomeMncSim1(currentInfo1.get(1));
                }

            } else {
                // On a dual-SIM device getCommonNetworkParameters2 calls the SIM 2 method right
                // after this one as well, so in this branch the SIM 2 home fields are written by
                // both calls.
                setHomeNetworkMccMncForSim22(context, sdkNetworkParamHolder);
            }
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception: setHomeNetworkMccMncForSim1() : "), LOG_TAG);
        }

    }

    /**
     * Fills the SIM 2 home MCC and MNC from the SIM 2 subscription id in the same way as for SIM
     * 1. The id is handed to getSimMccMncBySubId without the null and -1 tests used for SIM 1. The
     * holder passed in is updated in place and returned; callers in this class ignore the return
     * value. Lookup failures are logged and leave the SIM 2 home fields as they were.
     */
    private static SdkNetworkParamHolder setHomeNetworkMccMncForSim22(Context context, SdkNetworkParamHolder sdkNetworkParamHolder) {
        try {
            Integer subId;
            try {
                subId = SimInfoHelper.getInstance(context).getSubIdSim2();
            } catch (Exception e) {
                subId = null;
                app.device.SdkLogger.logError("b", "Exception: getSubIdSim2() :" + e.getMessage());
            } catch (Error error) {
                subId = null;
                app.device.SdkLogger.logError("b", "Error: getSim2DualSubId() :" + error.getMessage());
            }

            List<Integer> currentInfo2 = null;
            try {
                currentInfo2 = SimOperatorInfo.getInstance(context).getSimMccMncBySubId(context, subId);
            } catch (Exception e) {
                app.device.SdkLogger.logError("b", "Exception in isBandAllowed(): " + e.getMessage());
            }
            // Index 0 is read as MCC and index 1 as MNC; at least two entries are needed, so an
            // empty or single-entry list changes nothing.
            if (currentInfo2 != null && currentInfo2.size() > 1) {
                sdkNetworkParamHolder.setHomeMccSim2(currentInfo2.get(0));
                sdkNetworkParamHolder.setHomeMncSim2(currentInfo2.get(1));
            }
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception: setHomeNetworkMccMncForSim2() : "), LOG_TAG);
        }
        return sdkNetworkParamHolder;
    }

    /**
     * Persists the source holder's MCC, MNC, operator name, TAC and cell id as previous values,
     * preferring the data SIM field and falling back to the voice field.
     * getCommonNetworkParameters2 calls it only for the "Network Switch Last Parameter" requester,
     * and setParamsForNetworkSwitchLastParameter reads the values back into a record. A null
     * holder writes nothing. Example: MCC null with voice MCC 310 stores 310; both null leave the
     * stored MCC unchanged.
     */
    private static void setNetworkDataParamsForNetworkSwitcherLastParameter2(SdkNetworkParamHolder sdkNetworkParamHolder, Context context) {
        try {
            if (sdkNetworkParamHolder != null) {
                if (sdkNetworkParamHolder.getMcc() != null) {
                    PassivePreferences.getInstance(context).setPreviousMcc(sdkNetworkParamHolder.getMcc());
                } else if (sdkNetworkParamHolder.getVoiceMcc() != null) {
                    PassivePreferences.getInstance(context).setPreviousMcc(sdkNetworkParamHolder.getVoiceMcc());
                }

                if (sdkNetworkParamHolder.getMnc() != null) {
                    PassivePreferences.getInstance(context).setPreviousMnc(sdkNetworkParamHolder.getMnc());
                } else if (sdkNetworkParamHolder.getVoiceMnc() != null) {
                    PassivePreferences.getInstance(context).setPreviousMnc(sdkNetworkParamHolder.getVoiceMnc());
                }

                if (sdkNetworkParamHolder.getOperatorName() != null) {
                    PassivePreferences.getInstance(context).setPreviousOperatorName(sdkNetworkParamHolder.getOperatorName());
                } else if (sdkNetworkParamHolder.getVoiceOperatorName() != null) {
                    PassivePreferences.getInstance(context).setPreviousOperatorName(sdkNetworkParamHolder.getVoiceOperatorName());
                }

                // TAC and cell id differ from the three fields above: when both the data and the
                // voice value are null, the stored value becomes -9999 instead of being left
                // alone, so a later switch row does not pick up a TAC or cell id from an older
                // capture.
                if (sdkNetworkParamHolder.getTac() != null) {
                    PassivePreferences.getInstance(context).setPreviousTac(sdkNetworkParamHolder.getTac());
                } else if (sdkNetworkParamHolder.getVoiceTac() != null) {
                    PassivePreferences.getInstance(context).setPreviousTac(sdkNetworkParamHolder.getVoiceTac());
                } else {
                    PassivePreferences.getInstance(context).setPreviousTac(-9999);
                }

                if (sdkNetworkParamHolder.getCellId() != null) {
                    PassivePreferences.getInstance(context).setPreviousCellId(sdkNetworkParamHolder.getCellId());
                } else if (sdkNetworkParamHolder.getVoiceCellId() != null) {
                    PassivePreferences.getInstance(context).setPreviousCellId(sdkNetworkParamHolder.getVoiceCellId());
                } else {
                    PassivePreferences.getInstance(context).setPreviousCellId(-9999);
                }
            }
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("setNetworkDataParamsForNetworkSwitcherLastParameter() Exception: "), LOG_TAG);
        }
    }


    /**
     * Stores MCC and MNC as previous values, data field first and voice field as fallback.
     * getCommonNetworkParameters2 runs it for any non-null requester, so the stored pair follows
     * the latest capture that had a value. setMccMncForNoneRowCapturing2 copies the pair into rows
     * whose network type is NONE. A null holder, or null data and voice values, leave the stored
     * pair unchanged.
     */
    private static void setMccMncForNone2(SdkNetworkParamHolder sdkNetworkParamHolder, Context context) {
        try {
            if (sdkNetworkParamHolder != null) {
                SdkLogger.debug(LOG_TAG, "setCurrent mccmnc for none : " + sdkNetworkParamHolder.getMcc() + " : " + sdkNetworkParamHolder.getMnc());

                if (sdkNetworkParamHolder.getMcc() != null) {
                    PassivePreferences.getInstance(context).setPreviousMcc(sdkNetworkParamHolder.getMcc());
                } else if (sdkNetworkParamHolder.getVoiceMcc() != null) {
                    PassivePreferences.getInstance(context).setPreviousMcc(sdkNetworkParamHolder.getVoiceMcc());
                }

                if (sdkNetworkParamHolder.getMnc() != null) {
                    PassivePreferences.getInstance(context).setPreviousMnc(sdkNetworkParamHolder.getMnc());
                } else if (sdkNetworkParamHolder.getVoiceMnc() != null) {
                    PassivePreferences.getInstance(context).setPreviousMnc(sdkNetworkParamHolder.getVoiceMnc());
                }

            }
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception: setMccMncForNone() :"), LOG_TAG);

        }
    }

    /**
     * Saves the holder's SIM 1 home MCC and MNC as previous home values, each only when non-null,
     * so a capture without a home value keeps the earlier one.
     * setHomeNetworkMccMncForNoneRowCapturing2 reads them back. By the time
     * getCommonNetworkParameters2 reaches this call, the holder has already been used there, so it
     * is not null.
     */
    private static void setHomeNetworkMccMncForNone2(SdkNetworkParamHolder sdkNetworkParamHolder, Context context) {

        try {
            SdkLogger.debug(LOG_TAG, "Current home network MCC MNC for NONE : "
                    + sdkNetworkParamHolder.getHomeMccSim1() + " : "
                    + sdkNetworkParamHolder.getHomeMncSim1());
            if (sdkNetworkParamHolder.getHomeMccSim1() != null) {
                PassivePreferences.getInstance(context).setPreviousHomeNetworkMcc(sdkNetworkParamHolder.getHomeMccSim1());
            }
            if (sdkNetworkParamHolder.getHomeMncSim1() != null) {
                PassivePreferences.getInstance(context).setPreviousHomeNetworkMnc(sdkNetworkParamHolder.getHomeMncSim1());
            }

        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception: setHomeNetworkMccMncForNone() : "), LOG_TAG);
        }

    }

    /**
     * Turns a captured record into a network-switch last-parameter row. Radio fields tied to the
     * current connection are cleared, and MCC, MNC, operator name, TAC and cell id are replaced
     * with the previous values that setNetworkDataParamsForNetworkSwitcherLastParameter2 stored,
     * so it must run after such a capture has persisted them; TAC or cell id may come back as
     * -9999. A record without network params throws at the first access, is left unchanged, and
     * the exception is only logged.
     */
    public static void setParamsForNetworkSwitchLastParameter(Context context, PassiveDataRecord passiveDataRecord) {
        try {

            String networkType = passiveDataRecord.getNetworkParams().getNetworkType();
            passiveDataRecord.getNetworkParams().setLac((Integer) null);
            passiveDataRecord.getNetworkParams().setNetworkSubtype((String) null);
            passiveDataRecord.getNetworkParams().setConnectionType((String) null);
            // Band is cleared only for a non-null type other than WiFi; a WiFi type, matched in
            // any case, keeps its band, and a null type also keeps it.
            if (networkType != null && !networkType.equalsIgnoreCase("WiFi")) {
                passiveDataRecord.getNetworkParams().setBand((String) null);
            } else {
                SdkLogger.info(LOG_TAG, "setParamsForNSLP: Network type is WIFI");
            }

            passiveDataRecord.getNetworkParams().setIpV4((String) null);
            passiveDataRecord.getNetworkParams().setIpV6((String) null);
            passiveDataRecord.getNetworkParams().setPci((Integer) null);
            passiveDataRecord.getNetworkParams().setEarfcn((Integer) null);
            passiveDataRecord.getNetworkParams().setPsc((Integer) null);
            passiveDataRecord.getNetworkParams().setMcc(PassivePreferences.getInstance(context).getPreviousMcc());
            passiveDataRecord.getNetworkParams().setMnc(PassivePreferences.getInstance(context).getPreviousMnc());
            passiveDataRecord.getNetworkParams().setOperatorName(PassivePreferences.getInstance(context).getPreviousOperatorName());
            passiveDataRecord.getNetworkParams().setTac(PassivePreferences.getInstance(context).getPreviousTac());
            passiveDataRecord.getNetworkParams().setCellId(PassivePreferences.getInstance(context).getPreviousCellId());
            // Only the timestamp moves to now; capturedOn keeps the time of the original capture.
            // Flight mode is then forced to "Off" whatever captureDeviceParams2 recorded.
            passiveDataRecord.setTimestamp(System.currentTimeMillis());
            passiveDataRecord.getDeviceParams().setIsFlightMode("Off");
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception in setParamsForNSLP() : "), LOG_TAG);
        }
    }

    /**
     * Returns true only when the device reports dual SIM and the API level is at least 22
     * (LOLLIPOP_MR1); a failed dual-SIM check counts as false. In capturePassiveData2 it is
     * reached only inside a branch that has already found dual SIM, so there the API level is what
     * decides.
     */
    private static boolean isSignalCaptureCheckPassed(Context context) {
        try {
            boolean isPhoneDualSim = false;
            try {
                isPhoneDualSim = DualSimChecker.getInstance(context).isDualSim();

            } catch (Exception e) {
                isPhoneDualSim = false;
                app.device.SdkLogger.logError("b", "Exception: isPhoneDualSim() :" + e.getMessage());
            } catch (Error e) {
                isPhoneDualSim = false;
                app.device.SdkLogger.logError("b", "Error: isPhoneDualSim() :" + e.getMessage());
            }
            return isPhoneDualSim && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1;
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception in callingSignalCaptureCheck() : "), LOG_TAG);
        }
        return false;
    }


    /**
     * Patches a record whose network type is NONE, in any case, with the previous home SIM 1 MCC
     * and MNC stored by setHomeNetworkMccMncForNone2. Any other type, and a null type, leave the
     * record as it is and only log. The stored values can be null if no capture has saved them
     * yet.
     */
    public static void setHomeNetworkMccMncForNoneRowCapturing2(Context context, PassiveDataRecord passiveDataRecord) {
        try {
            String networkType = passiveDataRecord.getNetworkParams().getNetworkType();
            if (networkType != null && networkType.equalsIgnoreCase("NONE")) {
                passiveDataRecord.getNetworkParams().setHomeMccSim1(PassivePreferences.getInstance(context).getPreviousHomeNetworkMcc());
                passiveDataRecord.getNetworkParams().setHomeMncSim1(PassivePreferences.getInstance(context).getPreviousHomeNetworkMnc());
            } else {
                SdkLogger.info(LOG_TAG, "Network Type is not available");
            }
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception in setHomeNetworkMccMncForNoneRowCapturing() : "), LOG_TAG);
        }
    }

    /**
     * Same pattern as the home-network version, for the current MCC and MNC stored by
     * setMccMncForNone2: only rows typed NONE get the previous pair, and every other row is left
     * untouched.
     */
    public static void setMccMncForNoneRowCapturing2(Context context, PassiveDataRecord passiveDataRecord) {
        try {
            String networkType = passiveDataRecord.getNetworkParams().getNetworkType();
            if (networkType != null && networkType.equalsIgnoreCase("NONE")) {
                passiveDataRecord.getNetworkParams().setMcc(PassivePreferences.getInstance(context).getPreviousMcc());
                passiveDataRecord.getNetworkParams().setMnc(PassivePreferences.getInstance(context).getPreviousMnc());
            } else {
                SdkLogger.info(LOG_TAG, "Network Type is not available");
            }
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception in setMccMncForNoneRowCapturing() : "), LOG_TAG);
        }
    }

    /**
     * Builds battery params from DeviceInfoCollector and lets the requester string override the
     * charging state. "Charger Connected" forces charging on; "Charger Disconnected" forces it off
     * and clears the charger type. The plug status ends as "Connected" only for charger type USB
     * or AC. Example: "Charger Connected" with charger type "Wireless" gives charging true and
     * plug "Disconnected". The collector call sits outside the try, so its exceptions reach the
     * caller; a null params object throws inside the try, and null is returned.
     */
    public static BatteryParams captureBatteryParams2(Context context, String callForcefully) {
        DeviceInfoCollector deviceInfoCollector = new DeviceInfoCollector(context);
        BatteryParams batteryParams = deviceInfoCollector.getBatteryParams2();
        try {
            if ("Charger Connected".equalsIgnoreCase(callForcefully)) {
                batteryParams.setChargingStatus(true);
            } else if ("Charger Disconnected".equalsIgnoreCase(callForcefully)) {
                batteryParams.setChargingStatus(false);
                batteryParams.setChargerType(null);
            }

            // Whatever set the charging flag, a non-charging state never keeps a charger type, so
            // the USB/AC test below reads Disconnected for it.
            if (!batteryParams.isChargingStatus()) {
                batteryParams.setChargerType(null);
            }

            batteryParams.setPlugStatus(SdkAppHelper.getInstance(context).getChargerConnectedStatus2());


            // reduce the plug status to Connected or Disconnected
            if (("USB".equalsIgnoreCase(batteryParams.getChargerType())) ||
                    ("AC".equalsIgnoreCase(batteryParams.getChargerType()))) {
                batteryParams.setPlugStatus("Connected");
            } else {
                batteryParams.setPlugStatus("Disconnected");
            }

        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception: captureBatteryParams() :"), LOG_TAG);
        }

        return batteryParams;
    }

    /**
     * Reads the current BSSID, runs a scan and records the network type reported while on WiFi.
     * That type is set even when the scan fails, but all other fields are filled only when
     * scanWifiData2 returns true; otherwise they stay empty. In capturePassiveData2 the argument
     * passed in is the network type, not the requester. Exceptions are logged, and the partly
     * filled params are returned, never null.
     */
    public static WifiParams captureWiFiSignalParams2(Context context, String callbyForcefully) {
        WifiParams wifiParams = new WifiParams();
        try {
            WifiScanner wifiScanner = WifiScanner.getInstance(context);
            String wifiMacAddress = null;
            // Kept from before the scan as the fallback for a BSSID that is null, or equal to the
            // fixed address string tested below, after scanning.
            wifiMacAddress = wifiScanner.getBssid();
            boolean isWiFiScanned = wifiScanner.scanWifiData2(callbyForcefully);
            String networkTypeWhenWifi2 = null;
            try {
                networkTypeWhenWifi2 = SdkNetworkHelper.getInstance(context).getNetworkTypeWhenConnectedToWifi();
            } catch (Exception e) {
                networkTypeWhenWifi2 = null;
                app.device.SdkLogger.logError("b", "Exception: getNetworkTypeWhenConnectedToWifi() :" + e.getMessage());
            } catch (Error error) {
                networkTypeWhenWifi2 = null;
                app.device.SdkLogger.logError("b", "Error: getNetworkTypeWhenConnectedToWifi() :" + error.getMessage());
            }
            wifiParams.setNetworkTypeWhenWifi(networkTypeWhenWifi2);
            if (isWiFiScanned) {
                // Example: if getBssid returns null or "02:00:00:00:00:00" (any case) after the
                // scan, the value read before the scan is used; otherwise the fresh value wins.
                // The fallback may itself be null.
                String wifiBssid = (wifiScanner.getBssid() == null || "02:00:00:00:00:00".equalsIgnoreCase(wifiScanner.getBssid())) ? wifiMacAddress : wifiScanner.getBssid();
                wifiParams.setBssid(wifiBssid);
                wifiParams.setSsid(wifiScanner.getSsid());
                wifiParams.setChannel(wifiScanner.getChannel());
                wifiParams.setFrequency(wifiScanner.getFrequency());
                wifiParams.setWifirssi(wifiScanner.getRssi());
                wifiParams.setLinkSpeed(wifiScanner.getLinkSpeed());
                wifiParams.setIpAddress(wifiScanner.getIpAddress2());
                wifiParams.setSnr(wifiScanner.getDistance());
                DeviceInfoCollector deviceInfoCollector = new DeviceInfoCollector(context);
                deviceInfoCollector.getNetworkParams2(callbyForcefully);

                // The MAC address is filled only when a country code is stored, that code is not
                // "jp" in any case, and the API level is above 22; in every other case it is null.
                // The null test has to come first, because equalsIgnoreCase is then called on the
                // stored code.
                if (PassivePreferences.getInstance(context).getCountryCodeByNv() == null) {
                    SdkLogger.debug(LOG_TAG, " 6 ");
                    wifiParams.setMacAddress(null);
                } else if (PassivePreferences.getInstance(context).getCountryCodeByNv().equalsIgnoreCase("jp")) {
                    SdkLogger.debug(LOG_TAG, " 7 ");
                    wifiParams.setMacAddress(null);
                } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                    SdkLogger.debug(LOG_TAG, " 8");
                    wifiParams.setMacAddress(getMacAddressInMarshMellow2());
                } else {
                    SdkLogger.debug(LOG_TAG, " 9 ");
                    wifiParams.setMacAddress(null);
                }


            }
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception: captureWiFiSignalParams() :"), LOG_TAG);
        }
        return wifiParams;
    }

    /**
     * Only called from getCommonNetworkParameters2 on API 28 and below. Each field is filled only
     * while it is still null, and the values 0, -1 and Integer.MAX_VALUE from the cell location
     * are rejected. TAC is filled only for LTE and LAC only for 3G or 2G, and both read the same
     * getLac value. Example: an LTE holder with TAC null and getLac 12345 gets TAC 12345; getLac
     * -1 leaves it null. A null network type throws at the first test that needs it, and the
     * exception is logged.
     */
    private static void getNetworkParamByCellLocation2(Context context, SdkNetworkParamHolder sdkNetworkParamHolder) {
        try {
            // fall back to the GSM cell location for missing cell id, tac and lac
            GsmCellLocation cellLocation = null;
            try {
                cellLocation = CellLocationHelper.getInstance(context).cellLocation;
            } catch (Exception e) {
                cellLocation = null;
                app.device.SdkLogger.logError("b", "Exception: getCellLocation() :" + e.getMessage());
            } catch (Error error) {
                cellLocation = null;
                app.device.SdkLogger.logError("b", "Error: getCellLocation() :" + error.getMessage());
            }

            if (cellLocation != null) {
                if (sdkNetworkParamHolder.getCellId() == null) {
                    int cellId = cellLocation.getCid();
                    SdkLogger.debug(LOG_TAG, "getNetworkParamByCellLocation: cellId in null :" + cellId);
                    if (cellId != 0 && cellId != -1 && cellId != Integer.MAX_VALUE) {
                        sdkNetworkParamHolder.setCellId(cellId);
                    }
                }
                if (sdkNetworkParamHolder.getTac() == null
                        && sdkNetworkParamHolder.getNetworkType().equalsIgnoreCase("LTE")) {
                    int tac = cellLocation.getLac();
                    if (tac != 0 && tac != Integer.MAX_VALUE && tac != -1) {
                        SdkLogger.debug(LOG_TAG, "getNetworkParamByCellLocation: Tac in null :" + tac);
                        sdkNetworkParamHolder.setTac(tac);
                    }
                }
                if (sdkNetworkParamHolder.getLac() == null
                        && (sdkNetworkParamHolder.getNetworkType().equalsIgnoreCase("3G")
                        || sdkNetworkParamHolder.getNetworkType().equalsIgnoreCase("2G"))) {
                    int lac = cellLocation.getLac();
                    if (lac != 0 && lac != Integer.MAX_VALUE && lac != -1) {
                        SdkLogger.debug(LOG_TAG, "getNetworkParamByCellLocation: tac in null :" + lac);
                        sdkNetworkParamHolder.setLac(lac);
                    }
                }
            }
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception: getNetworkParamByCellLocation() :"), LOG_TAG);
        }
    }

    /**
     * Returns the hardware address of the first interface named wlan0 (any case) as upper-case hex
     * bytes joined by colons. Example: bytes 0x0A, 0x1B, 0xFF give "0A:1B:FF"; the negative byte
     * 0xFF still prints as two digits, because Formatter adds 256 to negative Byte values for %X.
     * An interface without a hardware address gives an empty string; no wlan0, or any exception,
     * gives null.
     */
    public static String getMacAddressInMarshMellow2() {
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                if (!"wlan0".equalsIgnoreCase(nif.getName())) continue;

                byte[] macBytes = nif.getHardwareAddress();
                if (macBytes == null) {
                    return "";
                }

                StringBuilder res1 = new StringBuilder();
                for (byte b : macBytes) {
                    res1.append(String.format(Locale.US, "%02X:", b));
                }

                // Drops the trailing colon left by the loop; the length test keeps an empty
                // address array from failing here, so it yields an empty string.
                if (res1.length() > 0) {
                    res1.deleteCharAt(res1.length() - 1);
                }
                return res1.toString();
            }
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception: getMacAddressInMarshMellow() :"), LOG_TAG);
        }
        return null;
    }

    /**
     * This function prepares DeviceParams data
     *
     * @param context
     * @param callForcefully
     * @return DeviceParams
     */
    public static DeviceParams captureDeviceParams2(Context context, String callForcefully, String currentNetworkType) {
        // Collects the base device params and adds GPS state, SDK version, the enterprise flag
        // stored under campaign_login_status, flight mode, the MAC address, barometer altitude and
        // the automatic date/time setting, then clears the identifier and both IMEI fields.
        // callForcefully must not be null: equalsIgnoreCase is called on it, and a null would end
        // the try early, skipping the barometer, date/time and clearing steps. The collector call
        // sits outside the try.
        DeviceInfoCollector deviceInfoCollector = new DeviceInfoCollector(context);
        DeviceParams deviceParams = deviceInfoCollector.getDeviceParams2();
        try {
            boolean isLocationEnabled = false;
            try {
                isLocationEnabled = SdkNetworkHelper.getInstance(context).isLocationEnabled3();

            } catch (Exception e) {
                isLocationEnabled = false;
                app.device.SdkLogger.logError("b", "Exception: isLocationEnabled() :" + e.getMessage());
            } catch (Error error) {
                isLocationEnabled = false;
                app.device.SdkLogger.logError("b", "Error: isLocationEnabled() :" + error.getMessage());
            }

            // A failed location-enabled check is recorded as GPS disabled rather than left unset.
            deviceParams.setGpsEnabled(isLocationEnabled);

            deviceParams.setSdkversionCode(AppVersionReader.getInstance(context).getVersionFromPackage(context.getPackageName()));

            // The settings file is opened with MODE_PRIVATE combined with the multi-process flag
            // supplied by SdkAppHelper; a missing key reads as not enterprise.
            SharedPreferences settings = context.getApplicationContext().getSharedPreferences("PassiveSdk_Settings",
                    Context.MODE_PRIVATE | SdkAppHelper.getInstance(context).getPreferenceModeMultiProcess2());
            deviceParams.setIsEnterprise(settings.getBoolean("campaign_login_status", false));

            if (SdkAppHelper.getInstance(context).isAirplaneModeOn2()) {
                deviceParams.setIsFlightMode("On");
            } else {
                deviceParams.setIsFlightMode("Off");
            }

            // A fresh network capture for currentNetworkType, used here only so that
            // canWriteNullMacAddress can test its MCC.
            SdkNetworkParamHolder sdkNetworkParamHolder = deviceInfoCollector.getNetworkParams2(currentNetworkType);

            String macAddress = PassivePreferences.getInstance(context).getMacAddressPref(context);

            if (canWriteNullMacAddress(sdkNetworkParamHolder, context)) {
                deviceParams.setMacAdress(null);
            } else {
                deviceParams.setMacAdress(macAddress);
            }

            deviceParams.clearIsVoLTE((Boolean) null);

            // For the "RSRP Threshold" requester the barometer field is not written at all, rather
            // than written as null. Other requesters get the altitude when barometer capturing is
            // on, and null otherwise or on failure.
            if (!callForcefully.equalsIgnoreCase("RSRP Threshold")) {
                String barometerDetails = null;
                try {
                    if (SdkAppHelper.getInstance(context).getBarometerCapturing()) {
                        barometerDetails = BarometerSensor.getInstance().getAltitude();
                    }
                } catch (Exception e) {
                    barometerDetails = null;
                    SdkLogger.error(LOG_TAG, "Exception: getBaroMeterReading() :" + e.getMessage());
                }
                deviceParams.setBaroMeterDetail(barometerDetails);
            } else {
                SdkLogger.debug(LOG_TAG, "captureDeviceParams() requester is RSRP Threshold");
            }

            deviceParams.setIsAutoDateTimeEnable(SdkAppHelper.getInstance(context).checkAutomaticDateTimeEnable2(context));

            // The identifier and both IMEIs are blanked after collection, so the params carry none
            // of them unless an exception stopped the method earlier.
            deviceParams.setIdentifier(null);
            deviceParams.clearIdentifierSim2(null);
            deviceParams.clearImeiSim1(null);
            deviceParams.clearImeiSim2(null);

        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception: captureDeviceParams() :"), LOG_TAG);
        }
        return deviceParams;
    }

    /**
     * Collects device, location, battery, WiFi, throughput and call analytics data into one PassiveDataRecord.
     */
    public static PassiveDataRecord capturePassiveData2(Context context, Long capturedOn, String networkType,
                                                        Location location, String callForcefully, NetworkData networkData) {
        // Assembles one PassiveDataRecord in a fixed order: device params with APN, a throughput
        // baseline, location, battery, WiFi, MiFi, throughput rates, then SIM, profile, SDK
        // version and call data. Network params are not set here. callForcefully must not be null,
        // because several equalsIgnoreCase calls are made on it. An exception before the record is
        // created returns null; a later one returns the record filled up to that point.
        DeviceParams deviceParams;
        PassiveDataRecord passiveDataRecord = null;
        BatteryParams batteryParams;
        ThroughputParams throughputParams;
        WifiParams wifiParams;
        LocationParams locationParams;
        MifiParams mifiParams = null;
        try {
            deviceParams = captureDeviceParams2(context, callForcefully, networkType);
            // Called with a null holder, so only the device params' current APN is set from
            // network data.
            setNetworkData2(context, null, networkData, deviceParams, callForcefully);

            // The baseline is taken here and the rate holders are read by captureThroughputParams2
            // further down, so the captures in between run between these two tracker calls; the
            // baseline has to come first.
            TrafficRateTracker.getInstance().captureBaseline();

            DeviceInfoCollector deviceInfoCollector = new DeviceInfoCollector(context);
            String connectivityType = deviceInfoCollector.getConnectivityType2();
            locationParams = captureLocationParams2(context, location);
            batteryParams = captureBatteryParams2(context, callForcefully);
            // WiFi params are captured when connectivity is WiFi, or for the "Network Switch Last
            // Parameter" requester whatever the connectivity; otherwise the record's WiFi params
            // are null. The scan argument is networkType, not the requester.
            if ((connectivityType != null && connectivityType.equalsIgnoreCase("WiFi"))
                    || callForcefully.equalsIgnoreCase("Network Switch Last Parameter")) {
                wifiParams = captureWiFiSignalParams2(context, networkType);
            } else {
                wifiParams = null;
            }

            // Only for network type "LTE_MIFI": the capture time is also stored as the MiFi
            // capture time, formatted in Locale.US as day, full month name, year, and 12-hour time
            // with milliseconds and AM/PM. SimpleDateFormat accepts the Long through
            // Format.format(Object) as epoch milliseconds.
            if ("LTE_MIFI".equalsIgnoreCase(networkType)) {
                deviceParams.setCapturedOnMifi(capturedOn);
                deviceParams.setCapturedDateAndTimeMifi(new SimpleDateFormat("dd/MMMM/yyyy_hh:mm:ss.SSS_a",
                        Locale.US).format(capturedOn));
                MifiDataCapture mifiDataCapture = MifiDataCapture.getInstance(context);
                mifiParams = mifiDataCapture.convertToMifiParams();
            }

            throughputParams = captureThroughputParams2();
            passiveDataRecord = new PassiveDataRecord();
            passiveDataRecord.setCapturedOn(capturedOn);
            passiveDataRecord.setRequester(callForcefully);
            passiveDataRecord.setWifiScanList(WifiScanner.getInstance(context).getWifiScanList());
            passiveDataRecord.setWifiParams(wifiParams);
            passiveDataRecord.setDeviceParams(deviceParams);
            passiveDataRecord.setThroughputParams(throughputParams);
            passiveDataRecord.setLocationParams(locationParams);
            passiveDataRecord.setBatteryParams(batteryParams);
            passiveDataRecord.setSimDetail(null);
            passiveDataRecord.setTimestamp(System.currentTimeMillis());
            passiveDataRecord.setMifiParams(mifiParams);
            // On a call-end requester the stored call duration is copied and then reset to null,
            // so a later call-end row does not reuse it.
            if (callForcefully.equalsIgnoreCase("Call Incoming - End") ||
                    callForcefully.equalsIgnoreCase("Call Outgoing - End")) {
                passiveDataRecord.setCallDuration(PassivePreferences.getInstance(context).getPassiveCallDuration());
                PassivePreferences.getInstance(context).setCallDuration(null);
            }

            String simInfo = null;
            try {
                simInfo = SdkNetworkParamHelper.getInstance(context).getSimDetailOperatorName();
            } catch (Exception e) {
                simInfo = null;
                app.device.SdkLogger.logError("b", "Exception: getSimDetailOperatorName() :" + e.getMessage());
            } catch (Error error) {
                simInfo = null;
                app.device.SdkLogger.logError("b", "Error: getSimDetailOperatorName() :" + error.getMessage());
            }
            passiveDataRecord.setSimDetail(simInfo);

            // The dual-SIM-ready flag is a string, and only "true" in any case counts; null device
            // params or a null flag fall back to DATA_VOICE_SIM for both SIMs.
            if (null != passiveDataRecord.getDeviceParams() && null != passiveDataRecord.getDeviceParams().getIsdualSimCardReady()
                    && passiveDataRecord.getDeviceParams().getIsdualSimCardReady().equalsIgnoreCase("true")) {

                passiveDataRecord.setSimType(SdkAppHelper.getInstance(context).getDataVoiceSimState());
                passiveDataRecord.setSimTypeSim2(SdkAppHelper.getInstance(context).getDataVoiceSimStateSecondSim());
            } else {
                passiveDataRecord.setSimType("DATA_VOICE_SIM");
                passiveDataRecord.setSimTypeSim2("DATA_VOICE_SIM");
            }

            boolean isPhoneDualSim = false;
            try {
                isPhoneDualSim = DualSimChecker.getInstance(context).isDualSim();

            } catch (Exception e) {
                isPhoneDualSim = false;
                app.device.SdkLogger.logError("b", "Exception: isPhoneDualSim() :" + e.getMessage());
            } catch (Error e) {
                isPhoneDualSim = false;
                app.device.SdkLogger.logError("b", "Error: isPhoneDualSim() :" + e.getMessage());
            }

            // Dual SIM with API 22 or above copies the SIM states into the 2G/3G fields and then
            // clears the calling-SIM preference; dual SIM below API 22 leaves those fields as
            // collected and keeps the preference. Single SIM, including a failed check, writes
            // DATA_VOICE_SIM for both.
            if (isPhoneDualSim) {
                if (isSignalCaptureCheckPassed(context)) {
                    String simtype2G3G1 = SdkAppHelper.getInstance(context).getDataVoiceSimState();
                    passiveDataRecord.getDeviceParams().setSimtype2G3G(simtype2G3G1);
                    String simtype2G3G2 = SdkAppHelper.getInstance(context).getDataVoiceSimStateSecondSim();
                    passiveDataRecord.getDeviceParams().setSimtype2G3GSim2(simtype2G3G2);
                    SdkAppHelper.getInstance(context).clearCallingSimPreference2();
                }
            } else {
                passiveDataRecord.getDeviceParams().setSimtype2G3G("DATA_VOICE_SIM");
                passiveDataRecord.getDeviceParams().setSimtype2G3GSim2("DATA_VOICE_SIM");

            }

            passiveDataRecord.setProfileStatus(ProfileConfigPrefs.getInstance(context).getProfileOnOff());
            passiveDataRecord.setProfileId(PassivePreferences.getInstance(context).getProfileId());
            passiveDataRecord.setSdkVersion(SdkServerConfigurationHelper.getInstance(context).getSdkVersion3(context));

            // The device id is added only for LTE_MIFI rows; getDeviceId is called twice, once to
            // test for null and once to store the value.
            if ("LTE_MIFI".equalsIgnoreCase(networkType) && null != PassivePreferences.getInstance(context).getDeviceId(context)) {
                passiveDataRecord.setDeviceId(PassivePreferences.getInstance(context).getDeviceId(context));
            }
            // setQuadaRenData has no try of its own. Its exceptions land in the catch below after
            // the record already exists, so the record is still returned.
            setQuadaRenData(context, passiveDataRecord);
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception: capturePassiveData() :"), LOG_TAG);
        }
        return passiveDataRecord;
    }

    /**
     * Copies call type, release type, call direction (stored as media type), token and event from
     * preferences into a new holder, then attaches it and the call id to the record. The
     * QuadaRenHelper event list is cleared last, after every value has been read; an exception
     * before that leaves the list as it is and goes to the caller.
     */
    private static void setQuadaRenData(Context context, PassiveDataRecord passiveDataRecord) {
        QuadaRenDataHolder quadaRenDataHolder = new QuadaRenDataHolder();
        quadaRenDataHolder.setCallType(PassivePreferences.getInstance(context).getCallType());
        quadaRenDataHolder.setCallReleaseType(PassivePreferences.getInstance(context).getCallReleaseType());
        quadaRenDataHolder.setMediaType(PassivePreferences.getInstance(context).getCallDirection());
        quadaRenDataHolder.setCallToken(PassivePreferences.getInstance(context).getToken());
        quadaRenDataHolder.setQuadaRenCallEvent(PassivePreferences.getInstance(context).getEvent());
        passiveDataRecord.setQuadaRenData(quadaRenDataHolder);
        passiveDataRecord.setQuadaRenCallId(PassivePreferences.getInstance(context).getQuadaRenId());
        QuadaRenHelper.getInstance(context).clearEventList();
    }



    /**
     * This function prepares LocationParams data
     *
     * @param context
     * @param location
     * @return LocationParams
     */
    public static LocationParams captureLocationParams2(Context context, Location location) {
        // Returns null, not an empty object, for a null location. When location is enabled,
        // coordinates are copied, altitude is rounded to two decimals (a rounded 0 is stored as
        // null), accuracy is rounded to at most two decimals, and the fix time from getTime is
        // stored as location age; when disabled, those five stay null. Provider, bearing and speed
        // are copied either way. Example: altitude 12.346 becomes 12.35, while 0.004 rounds to
        // 0.00 and is stored as null.
        LocationParams locationDetails = new LocationParams();
        try {


            if (location == null) {
                return null;
            }

            boolean isLocationEnabled = false;
            try {
                isLocationEnabled = SdkNetworkHelper.getInstance(context).isLocationEnabled3();

            } catch (Exception e) {
                isLocationEnabled = false;
                app.device.SdkLogger.logError("b", "Exception: isLocationEnabled() :" + e.getMessage());
            } catch (Error error) {
                isLocationEnabled = false;
                app.device.SdkLogger.logError("b", "Error: isLocationEnabled() :" + error.getMessage());
            }

            if (isLocationEnabled) {
                locationDetails.setLatitude(location.getLatitude());
                locationDetails.setLongitude(location.getLongitude());

                // Rounding of Altitude to 2 decimals by following below line;
                String altitude = String.format(Locale.US, "%.2f", (location.getAltitude()));

                Double alt = Double.valueOf(altitude);
                if (alt != 0) {
                    locationDetails.setAltitude(Double.valueOf(altitude));
                } else {
                    locationDetails.setAltitude((Double) null);
                }

                // Rounding of accuracy to 2 decimals by following below line;
                DecimalFormat df = new DecimalFormat("##.##", DecimalFormatSymbols.getInstance(Locale.US));
                // The "##.##" pattern drops trailing zeros and rounds half-even: 3.456 gives
                // "3.46" and 5.0 gives "5". US symbols keep the decimal separator a dot, which
                // Float.valueOf needs to parse the string back.
                String strAccuracy = df.format(location.getAccuracy());
                SdkLogger.debug("Accuracy", "location.getAccuracy() : " + location.getAccuracy() + "after formate : " + strAccuracy);
                locationDetails.setAccuracy(Float.valueOf(strAccuracy));
                locationDetails.setLocationAge(location.getTime());
            } else {
                locationDetails.setLatitude((Double) null);
                locationDetails.setLongitude((Double) null);
                locationDetails.setAltitude((Double) null);
                locationDetails.setAccuracy((Float) null);
                locationDetails.setLocationAge((Long) null);

            }
            locationDetails.setProvider(location.getProvider());
            locationDetails.setBearing(location.getBearing());
            locationDetails.setSpeed(location.getSpeed());

            SdkLogger.debug("LocationAge", "location.getTime() : " + location.getTime());
            // The satellite count is read only for provider "gps" (any case) with extras present.
            // Bundle.getInt returns 0 when the satellites key is missing, so such a fix records 0
            // rather than null.
            if (location.getProvider() != null && location.getProvider().toLowerCase().equalsIgnoreCase("gps") && location.getExtras() != null) {
                locationDetails.setSatellitesCount(location.getExtras().getInt("satellites"));
            } else {
                locationDetails.setSatellitesCount((Integer) null);
            }
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception: captureLocationParams() :"), LOG_TAG);
        }
        return locationDetails;
    }

    /**
     * Reads the download and upload rate holders from the TrafficRateTracker singleton; a failure
     * leaves the params with whatever holders were set before it, and the params object itself is
     * never null.
     */
    public static ThroughputParams captureThroughputParams2() {
        ThroughputParams throughputParams = new ThroughputParams();
        try {
            throughputParams.setDlHolder(TrafficRateTracker.getInstance().getDlRateHolder2());
            throughputParams.setUlHolder(TrafficRateTracker.getInstance().getUlRateHolder());
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception: captureThroughputParams() :"), LOG_TAG);
        }
        return throughputParams;
    }

    /**
     * Tells whether the MAC address has to be written as null: for the listed MCCs, when the
     * country code is "jp", or when no country code is known yet.
     *
     * @param networkParameter params
     */
    private static boolean canWriteNullMacAddress(SdkNetworkParamHolder networkParameter, Context context) {
        // Worked cases: an MCC equal to either SettingsConstants value gives true whatever the
        // country code. Otherwise, a stored country code of "JP" gives true and "IN" gives false,
        // and no stored country code gives true. An exception gives false, so captureDeviceParams2
        // then writes the stored MAC.
        try {
            //Need to write null
            if (null != networkParameter
                    &&
                    (null != networkParameter.getMcc()
                            && (networkParameter.getMcc().intValue() == SettingsConstants.successCode.intValue()
                            || networkParameter.getMcc().intValue() == SettingsConstants.failureCode.intValue()))) {
                return true;
            } else if (null != PassivePreferences.getInstance(context).getCountryCodeByNv()) {

                if (PassivePreferences.getInstance(context).getCountryCodeByNv() == null) {
                    return false;
                } else if (PassivePreferences.getInstance(context).getCountryCodeByNv().equalsIgnoreCase("jp")) {
                    return true;
                } else {
                    return false;
                }

            } else {
                return true;
            }
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception in isAbleToWriteMacAddressNullInCsv() : "), LOG_TAG);
        }
        return false;
    }

    /**
     * Chooses which network type to collect and passes the result to getCommonNetworkParameters2
     * as the source holder, with a new target. WiFi collects for the type reported while on WiFi,
     * or for the WiFi type itself when that report is "NONE". Any other type collects for itself.
     * Example: "WiFi" with report "LTE" collects LTE params. The delegation runs even after a
     * caught exception.
     */
    public static SdkNetworkParamHolder captureNetworkParams2(Context context, Long capturedOn, String networkType,
                                                              String callForcefully, NetworkData networkData) {
        SdkNetworkParamHolder sdkNetworkParamHolder = null;
        try {
            if ("WiFi".equalsIgnoreCase(networkType)) {
                String networkTypeWhenWifi2 = null;
                try {
                    networkTypeWhenWifi2 = SdkNetworkHelper.getInstance(context).getNetworkTypeWhenConnectedToWifi();
                } catch (Exception e) {
                    networkTypeWhenWifi2 = null;
                    app.device.SdkLogger.logError("b", "Exception: getNetworkTypeWhenConnectedToWifi() :" + e.getMessage());
                } catch (Error error) {
                    networkTypeWhenWifi2 = null;
                    app.device.SdkLogger.logError("b", "Error: getNetworkTypeWhenConnectedToWifi() :" + error.getMessage());
                }
                // A null report is not "NONE", so getNetworkParams2 is then called with null.
                if ("NONE".equalsIgnoreCase(networkTypeWhenWifi2)) {
                    DeviceInfoCollector deviceInfoCollector = new DeviceInfoCollector(context);
                    sdkNetworkParamHolder = deviceInfoCollector.getNetworkParams2(networkType);
                } else {
                    DeviceInfoCollector deviceInfoCollector = new DeviceInfoCollector(context);
                    sdkNetworkParamHolder = deviceInfoCollector.getNetworkParams2(networkTypeWhenWifi2);
                }
            } else {
                // NONE leaves the source holder null, so getCommonNetworkParameters2 skips every
                // copy from it and uses the argument as the network type; setMccMncForNone2 then
                // sees null and keeps the stored pair.
                if (!"NONE".equalsIgnoreCase(networkType)) {
                    DeviceInfoCollector deviceInfoCollector = new DeviceInfoCollector(context);
                    sdkNetworkParamHolder = deviceInfoCollector.getNetworkParams2(networkType);
                }
            }
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception: captureNetworkParams() :"), LOG_TAG);
        }
        return getCommonNetworkParameters2(context, capturedOn, networkType, callForcefully, networkData,
                sdkNetworkParamHolder, new SdkNetworkParamHolder());
    }

    /**
     * Copies the source holder into the target and enriches the target with timestamps, SIM
     * enablement, subtype, cell-location fallback, band, roaming, voice SIM fields, IPs and ping,
     * connectivity type, CGI, WiFi frequency and home MCC/MNC. It also persists previous values
     * from the source and home values from the target. The target is returned; a null target
     * throws at the first step and null is returned. A null networkType makes the band or roaming
     * step throw, leaving later fields unset.
     */
    public static SdkNetworkParamHolder getCommonNetworkParameters2(Context context, Long capturedOn, String networkType, String callForcefully, NetworkData networkData, SdkNetworkParamHolder
            sdkNetworkParamHolderFromData, SdkNetworkParamHolder sdkNetworkParamHolder) {

        try {
            sdkNetworkParamHolder.setCapturedOn(capturedOn);
            // SimpleDateFormat formats the Long capturedOn as epoch milliseconds; a null
            // capturedOn throws here, and nothing else gets filled.
            sdkNetworkParamHolder.setCapturedDateAndTime(new SimpleDateFormat("dd/MMMM/yyyy_hh:mm:ss.SSS_a", Locale.US).format(capturedOn));

            if (sdkNetworkParamHolderFromData != null) {
                sdkNetworkParamHolder.setNetworkSubtype(sdkNetworkParamHolderFromData.getNetworkSubtype());
                sdkNetworkParamHolder.setMcc(sdkNetworkParamHolderFromData.getMcc());
                sdkNetworkParamHolder.setMnc(sdkNetworkParamHolderFromData.getMnc());
                if (sdkNetworkParamHolderFromData.getCellId() != null) {
                    sdkNetworkParamHolder.setCellId(sdkNetworkParamHolderFromData.getCellId());
                }
                sdkNetworkParamHolder.setTac(sdkNetworkParamHolderFromData.getTac());
                sdkNetworkParamHolder.setPci(sdkNetworkParamHolderFromData.getPci());
                sdkNetworkParamHolder.setLac(sdkNetworkParamHolderFromData.getLac());
                sdkNetworkParamHolder.setPsc(sdkNetworkParamHolderFromData.getPsc());
                sdkNetworkParamHolder.setOperatorName(sdkNetworkParamHolderFromData.getOperatorName());
                sdkNetworkParamHolder.setEarfcn(sdkNetworkParamHolderFromData.getEarfcn());
                sdkNetworkParamHolder.setNrCellIdSim1(sdkNetworkParamHolderFromData.getNrCellIdSim1());
                sdkNetworkParamHolder.setNrPciSim1(sdkNetworkParamHolderFromData.getNrPciSim1());
                sdkNetworkParamHolder.setNrTacSim1(sdkNetworkParamHolderFromData.getNrTacSim1());
                sdkNetworkParamHolder.setNrArfcnSim1(sdkNetworkParamHolderFromData.getNrArfcnSim1());
                sdkNetworkParamHolder.setNrCgiSim1(sdkNetworkParamHolderFromData.getNrCgiSim1());
                sdkNetworkParamHolder.setNrBeamIdSim1(sdkNetworkParamHolderFromData.getNrBeamIdSim1());
                sdkNetworkParamHolder.setNrGnbSim1(sdkNetworkParamHolderFromData.getNrGnbSim1());
                sdkNetworkParamHolder.setNrBandSim1(sdkNetworkParamHolderFromData.getNrBandSim1());
                // Override and site network types are copied only on Android 11 and above; below
                // that they stay null in the target.
                if (SdkAppHelper.getInstance(context).isAndroid11OrAbove()) {
                    sdkNetworkParamHolder.setOverrideNetworkTypeSim1(sdkNetworkParamHolderFromData.getOverrideNetworkTypeSim1());
                    sdkNetworkParamHolder.setSiteNetworkTypeSim1(sdkNetworkParamHolderFromData.getSiteNetworkTypeSim1());
                }
            }

            // The source's type wins when present. Example: source "LTE" with argument "WiFi"
            // stores "LTE"; a null source or a null source type stores the argument.
            if (sdkNetworkParamHolderFromData != null && sdkNetworkParamHolderFromData.getNetworkType() != null) {
                sdkNetworkParamHolder.setNetworkType(sdkNetworkParamHolderFromData.getNetworkType());
            } else {
                sdkNetworkParamHolder.setNetworkType(networkType);
            }

            // A failed slot check defaults to enabled, unlike the dual-SIM checks in this class,
            // which default to false.
            boolean isSimSlot1Enable = true;
            try {
                isSimSlot1Enable = SdkNetworkParamHelper.getInstance(context).isSimSlotEnable(0);
            } catch (Exception e) {
                isSimSlot1Enable = true;
                app.device.SdkLogger.logError("b", "Exception: isSimSlotEnable() :" + e.getMessage());
            } catch (Error error) {
                isSimSlot1Enable = true;
                app.device.SdkLogger.logError("b", "Error: isSimSlotEnable() :" + error.getMessage());
            }

            sdkNetworkParamHolder.setIsSim1Enabled(isSimSlot1Enable);

            boolean isSimSlot2Enable = true;
            try {
                isSimSlot2Enable = SdkNetworkParamHelper.getInstance(context).isSimSlotEnable(1);
            } catch (Exception e) {
                isSimSlot2Enable = true;
                app.device.SdkLogger.logError("b", "Exception: isSimSlotEnable() :" + e.getMessage());
            } catch (Error error) {
                isSimSlot2Enable = true;
                app.device.SdkLogger.logError("b", "Error: isSimSlotEnable() :" + error.getMessage());
            }


            sdkNetworkParamHolder.setIsSim2Enabled(isSimSlot2Enable);
            // Must run after the type above is set, because on dual-SIM Android 7+ it tests the
            // holder's type; in the other cases it tests the networkType argument.
            setNetworkSubtypeIntoHolder2(context, networkType, sdkNetworkParamHolder);


            // The cell-location fallback runs only on API 28 (P) and below, after the subtype
            // step, and it needs the type set above.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                getNetworkParamByCellLocation2(context, sdkNetworkParamHolder);

            }
            // Band comes from getBand2 only when the source operator name, lowercased, contains
            // SettingsConstants.storageFolderName or the second literal, and the source has a cell
            // id. Otherwise a WiFi argument takes the WiFi band when it is non-empty. Any other
            // case leaves band unset, including an operator match without a cell id, even on WiFi.
            if (sdkNetworkParamHolderFromData != null && sdkNetworkParamHolderFromData.getOperatorName() != null
                    && (sdkNetworkParamHolderFromData.getOperatorName().toLowerCase().contains(SettingsConstants.storageFolderName) ||
                    sdkNetworkParamHolderFromData.getOperatorName().toLowerCase().contains("rakuten"))) {
                if (sdkNetworkParamHolderFromData.getCellId() != null) {
                    sdkNetworkParamHolder.setBand(SdkAppHelper.getInstance(context).getBand2(sdkNetworkParamHolderFromData,
                            sdkNetworkParamHolderFromData.getCellId(), sdkNetworkParamHolderFromData.getOperatorName()));
                }
            } else if (networkType.equalsIgnoreCase("WiFi")) {
                String band = null;
                try {
                    band = SdkNetworkHelper.getInstance(context).getWifiBand();
                } catch (Exception e) {
                    band = null;
                    app.device.SdkLogger.logError("b", "Exception: getWifiBand() :" + e.getMessage());
                } catch (Error error) {
                    band = null;
                    app.device.SdkLogger.logError("b", "Error: getWifiBand() :" + error.getMessage());
                }
                if (band != null && !band.isEmpty()) {
                    sdkNetworkParamHolder.setBand(band);
                }
            }

            // Roaming is recorded only for non-WiFi types and not for the switch last-parameter
            // requester; in those cases it stays unset rather than false. A failed lookup records
            // false.
            if (!networkType.equalsIgnoreCase("WiFi")) {
                if (!"Network Switch Last Parameter".equalsIgnoreCase(callForcefully)) {
                    Boolean isRoaming = false;
                    try {
                        isRoaming = SdkNetworkHelper.getInstance(context).getNetworkRoaming();
                    } catch (Exception e) {
                        isRoaming = false;
                        app.device.SdkLogger.logError("b", "Exception: isNetworkRoaming() :" + e.getMessage());
                    } catch (Error error) {
                        isRoaming = false;
                        app.device.SdkLogger.logError("b", "Error: isNetworkRoaming() :" + error.getMessage());
                    }
                    sdkNetworkParamHolder.setIsRoaming(isRoaming);
                }
            }


            // Both persistence steps read the source holder, not the target, so values filled into
            // the target in this method, such as the cell-location fallback, are not the ones
            // stored.
            if (callForcefully != null && callForcefully.equalsIgnoreCase("Network Switch Last Parameter")) {
                setNetworkDataParamsForNetworkSwitcherLastParameter2(sdkNetworkParamHolderFromData, context);
            }

            if (callForcefully != null) {
                setMccMncForNone2(sdkNetworkParamHolderFromData, context);
            }

            // copy the second SIM (voice) parameters
            if (null != sdkNetworkParamHolderFromData) {

                sdkNetworkParamHolder.setVoiceNetworkType(sdkNetworkParamHolderFromData.getVoiceNetworkType());
                sdkNetworkParamHolder.setVoiceNetworkSubType(sdkNetworkParamHolderFromData.getVoiceNetworkSubType());
                sdkNetworkParamHolder.setVoiceOperatorName(sdkNetworkParamHolderFromData.getVoiceOperatorName());
                sdkNetworkParamHolder.setVoiceCellId(sdkNetworkParamHolderFromData.getVoiceCellId());
                sdkNetworkParamHolder.setVoiceLac(sdkNetworkParamHolderFromData.getVoiceLac());
                sdkNetworkParamHolder.setVoiceMcc(sdkNetworkParamHolderFromData.getVoiceMcc());
                sdkNetworkParamHolder.setVoiceMnc(sdkNetworkParamHolderFromData.getVoiceMnc());
                sdkNetworkParamHolder.setVoicePci(sdkNetworkParamHolderFromData.getVoicePci());
                sdkNetworkParamHolder.setVoicePsc(sdkNetworkParamHolderFromData.getVoicePsc());
                sdkNetworkParamHolder.setVoiceTac(sdkNetworkParamHolderFromData.getVoiceTac());
                sdkNetworkParamHolder.setEarfcnSim2(sdkNetworkParamHolderFromData.getEarfcnSim2());
                // SIM 2 band: an LTE voice type with a voice cell id uses getBand2 with the voice
                // cell id and voice operator name, and a WiFi voice type uses the WiFi band when
                // it is non-empty. Any other voice type, or a missing voice cell id, leaves it
                // unset.
                if (null != sdkNetworkParamHolderFromData.getVoiceNetworkType()) {
                    if (sdkNetworkParamHolderFromData.getVoiceNetworkType().equalsIgnoreCase("LTE")) {
                        String sim2band = null;
                        if (sdkNetworkParamHolderFromData.getVoiceCellId() != null) {
                            sim2band = SdkAppHelper.getInstance(context).getBand2(sdkNetworkParamHolderFromData,
                                    sdkNetworkParamHolderFromData.getVoiceCellId(), sdkNetworkParamHolderFromData.getVoiceOperatorName());
                            sdkNetworkParamHolder.setSim2Band(sim2band);
                        }
                    } else if (sdkNetworkParamHolderFromData.getVoiceNetworkType().equalsIgnoreCase("WiFi")) {
                        String band = null;
                        try {
                            band = SdkNetworkHelper.getInstance(context).getWifiBand();
                        } catch (Exception e) {
                            band = null;
                            app.device.SdkLogger.logError("b", "Exception: getWifiBand() :" + e.getMessage());
                        } catch (Error error) {
                            band = null;
                            app.device.SdkLogger.logError("b", "Error: getWifiBand() :" + error.getMessage());
                        }
                        if (band != null && !band.isEmpty()) {
                            sdkNetworkParamHolder.setSim2Band(band);
                        }
                    }
                }
                sdkNetworkParamHolder.setNrCellIdSim2(sdkNetworkParamHolderFromData.getNrCellIdSim2());
                sdkNetworkParamHolder.setNrPciSim2(sdkNetworkParamHolderFromData.getNrPciSim2());
                sdkNetworkParamHolder.setNrTacSim2(sdkNetworkParamHolderFromData.getNrTacSim2());
                sdkNetworkParamHolder.setNrArfcnSim2(sdkNetworkParamHolderFromData.getNrArfcnSim2());
                sdkNetworkParamHolder.setNrCgiSim2(sdkNetworkParamHolderFromData.getNrCgiSim2());
                sdkNetworkParamHolder.setNrBeamIdSim2(sdkNetworkParamHolderFromData.getNrBeamIdSim2());
                sdkNetworkParamHolder.setNrGnbSim2(sdkNetworkParamHolderFromData.getNrGnbSim2());
                sdkNetworkParamHolder.setNrBandSim2(sdkNetworkParamHolderFromData.getNrBandSim2());
                if (SdkAppHelper.getInstance(context).isAndroid11OrAbove()) {
                    sdkNetworkParamHolder.setOverrideNetworkTypeSim2(sdkNetworkParamHolderFromData.getOverrideNetworkTypeSim2());
                    sdkNetworkParamHolder.setSiteNetworkTypeSim2(sdkNetworkParamHolderFromData.getSiteNetworkTypeSim2());
                }
            }

            // Called with the target and no device params, so only IPs, ping result, connection
            // statuses and, for "Network Switch", switch timing are set; for any other requester
            // the networkData argument is replaced by a fresh read.
            setNetworkData2(context, sdkNetworkParamHolder, networkData, null, callForcefully);


            // connectivity type for both SIM slots
            String networkConnectivityType1 = null;
            String networkConnectivityType2 = null;
            DeviceInfoCollector deviceInfoCollector = new DeviceInfoCollector(context);
            // Connectivity WiFi or "Not Connected" copies that value to both slots without per-SIM
            // lookups. Any other value asks for SIM_1 and SIM_2 separately, and a failure gives
            // null for that slot.
            String currentNetworkType = deviceInfoCollector.getConnectivityType2();

            if ("WiFi".equalsIgnoreCase(currentNetworkType)
                    || "Not Connected".equalsIgnoreCase(currentNetworkType)) {
                networkConnectivityType1 = currentNetworkType;
                networkConnectivityType2 = currentNetworkType;
            } else {
                try {
                    networkConnectivityType1 = SdkNetworkHelper.getInstance(context).getSimConnectivityType("SIM_1");
                } catch (Exception e) {
                    networkConnectivityType1 = null;
                    app.device.SdkLogger.logError("b", "Exception: getNetworkConnectivityType() :" + e.getMessage());
                } catch (Error error) {
                    networkConnectivityType1 = null;
                    app.device.SdkLogger.logError("b", "Error: getNetworkConnectivityType() :" + error.getMessage());
                }
                try {
                    networkConnectivityType2 = SdkNetworkHelper.getInstance(context).getSimConnectivityType("SIM_2");
                } catch (Exception e) {
                    networkConnectivityType2 = null;
                    app.device.SdkLogger.logError("b", "Exception: getNetworkConnectivityType() :" + e.getMessage());
                } catch (Error error) {
                    networkConnectivityType2 = null;
                    app.device.SdkLogger.logError("b", "Error: getNetworkConnectivityType() :" + error.getMessage());
                }

            }

            try {
                sdkNetworkParamHolder.setConnectionType(networkConnectivityType1);
                sdkNetworkParamHolder.setConnectionTypeSim2(networkConnectivityType2);

                // A WiFi network type argument overrides both slots to "WiFi" whatever was read;
                // for example, connectivity "Not Connected" with argument "WiFi" still stores
                // "WiFi".
                if ("WiFi".equalsIgnoreCase(networkType)) {
                    sdkNetworkParamHolder.setConnectionType("WiFi");
                    sdkNetworkParamHolder.setConnectionTypeSim2("WiFi");
                }
            } catch (Exception e) {
                SdkLogger.error(LOG_TAG, "Exception in setConnectivityType() : " + e.getMessage());
            }


            // Each CGI capture has its own try, so a failure for SIM 1 does not stop SIM 2; both
            // receive the target holder as filled so far.
            try {
                SdkNetworkParamHelper.getInstance(context).captureCgiEnodeBForSim1(sdkNetworkParamHolder);
            } catch (Exception e) {
                app.device.SdkLogger.logError("b", "Exception in captureCgiEnodeBForSim1(): " + e.getMessage());
            }
            try {
                SdkNetworkParamHelper.getInstance(context).captureCgiEnodeBForSim2(sdkNetworkParamHolder);
            } catch (Exception e) {
                app.device.SdkLogger.logError("b", "Exception in captureCgiEnodeBForSim2(): " + e.getMessage());
            }
            // WiFi frequency is looked up whatever the network type; a failure stores null.
            Integer freq = null;
            try {
                freq = SdkNetworkHelper.getInstance(context).getFrequency2();
            } catch (Exception e) {
                freq = null;
                app.device.SdkLogger.logError("b", "Exception: getWifiFrequency() :" + e.getMessage());
            } catch (Error error) {
                freq = null;
                app.device.SdkLogger.logError("b", "Error: getWifiFrequency() :" + error.getMessage());
            }
            sdkNetworkParamHolder.setWifiFrequency(freq);

            boolean isDualSim = false;
            try {
                isDualSim = DualSimChecker.getInstance(context).isDualSim();
            } catch (Exception e) {
                isDualSim = false;
                app.device.SdkLogger.logError("b", "Exception: isPhoneDualSim() :" + e.getMessage());
            } catch (Error error) {
                isDualSim = false;
                app.device.SdkLogger.logError("b", "Error: isPhoneDualSim() :" + error.getMessage());
            }
            // Dual SIM resolves both SIMs, while single SIM, including a failed dual-SIM check,
            // resolves only SIM 1. The SIM 1 method itself switches to SIM 2 when the SIM 1
            // subscription id is missing or -1.
            try {
                if (isDualSim) {
                    setHomeNetworkMccMncForSim12(context, sdkNetworkParamHolder);
                    setHomeNetworkMccMncForSim22(context, sdkNetworkParamHolder);
                } else {
                    setHomeNetworkMccMncForSim12(context, sdkNetworkParamHolder);
                }
            } catch (Exception e) {
                SdkLogger.error(LOG_TAG, "Exception: setHomeNetworkMccMnc() : " + e.getMessage());
            }

            // Runs after the home MCC/MNC steps, so the values persisted for later NONE rows come
            // from this capture; null home values keep the earlier stored ones.
            if (callForcefully != null) {
                setHomeNetworkMccMncForNone2(sdkNetworkParamHolder, context);
            }
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception: getCommonNetworkParameters() : "), LOG_TAG);
        }

        return sdkNetworkParamHolder;
    }

    /**
     * Fills network data into whichever target is non-null: the holder gets IPv4, IPv6, ping
     * result and connection statuses, and the device params get the current APN. For the "Network
     * Switch" requester the networkData argument is used and transition gap and switch time are
     * also copied. Any other requester, null included, discards the argument and reads fresh data
     * from DualSimChecker, where a failure gives null.
     */
    private static void setNetworkData2(Context context, SdkNetworkParamHolder sdkNetworkParamHolder, NetworkData networkData, DeviceParams deviceParams,
                                        String callForcefully) {
        try {
            if ("Network Switch".equalsIgnoreCase(callForcefully)) {
                // the network data passed in by the caller is used
            } else {
                try {
                    networkData = DualSimChecker.getInstance(context).getNetworkDataInfoForSimSlot();
                } catch (Exception e) {
                    app.device.SdkLogger.logError("b", "Exception in getNetworkDataInfoForSimSlot : " + e.getMessage());
                    networkData = null;
                }
            }
            if (networkData != null) {
                SdkLogger.debug(LOG_TAG, "setNetworkData, NetworkData is : " + networkData.toString());
                if (sdkNetworkParamHolder != null) {
                    SdkLogger.debug(LOG_TAG, "setNetworkData, Network Parameters are : " + sdkNetworkParamHolder.toString());
                    // An empty or null address in the data falls back to the local lookup, with
                    // true asking for IPv4 and false for IPv6.
                    if (!TextUtils.isEmpty(networkData.getIpv4Address())) {
                        sdkNetworkParamHolder.setIpV4(networkData.getIpv4Address());
                    } else {
                        DeviceInfoCollector deviceInfoCollector = new DeviceInfoCollector(context);
                        sdkNetworkParamHolder.setIpV4(deviceInfoCollector.getLocalIpAddress2(true));
                    }
                    if (!TextUtils.isEmpty(networkData.getIpv6Address())) {
                        sdkNetworkParamHolder.setIpV6(networkData.getIpv6Address());
                    } else {
                        DeviceInfoCollector deviceInfoCollector = new DeviceInfoCollector(context);
                        sdkNetworkParamHolder.setIpV6(deviceInfoCollector.getLocalIpAddress2(false));
                    }

                    // The single ping result goes to SIM 1 when SIM 1 is "Connected", else to SIM
                    // 2 when SIM 2 is; with neither connected, no ping result is stored. Example:
                    // SIM 1 "Disconnected" and SIM 2 "connected" set SIM 2's ping.
                    if ("Connected".equalsIgnoreCase(networkData.getConnectionStatusSim1())) {
                        sdkNetworkParamHolder.setPingResultSim1(networkData.getPingResult());
                    } else if ("Connected".equalsIgnoreCase(networkData.getConnectionStatusSim2())) {
                        sdkNetworkParamHolder.setPingResultSim2(networkData.getPingResult());
                    }

                    sdkNetworkParamHolder.setDataConnectionStatusSim1(networkData.getConnectionStatusSim1());
                    sdkNetworkParamHolder.setDataConnectionStatusSim2(networkData.getConnectionStatusSim2());
                    if ("Network Switch".equalsIgnoreCase(callForcefully)) {
                        sdkNetworkParamHolder.setTransitionGap(networkData.getTransitionGap());
                        sdkNetworkParamHolder.setSwitchTime(networkData.getSwitchTime());
                    }
                }
                if (deviceParams != null) {
                    SdkLogger.debug(LOG_TAG, "setNetworkData, Device Parameters are : " + deviceParams.toString());
                    deviceParams.setCurrentAPN(networkData.getApnName());
                }
            } else {
                // Without network data both IPs come from the local lookup and the APN from
                // getApnFromExtraInfo2; ping, connection statuses and switch timing are not
                // touched.
                SdkLogger.debug(LOG_TAG, "setNetworkData, NetworkData is not initialized");
                if (sdkNetworkParamHolder != null) {
                    SdkLogger.debug(LOG_TAG, "setNetworkData, Network Parameters are : " + sdkNetworkParamHolder.toString());
                    DeviceInfoCollector deviceInfoCollector = new DeviceInfoCollector(context);
                    sdkNetworkParamHolder.setIpV4(deviceInfoCollector.getLocalIpAddress2(true));
                    sdkNetworkParamHolder.setIpV6(deviceInfoCollector.getLocalIpAddress2(false));
                }

                if (deviceParams != null) {
                    SdkLogger.debug(LOG_TAG, "setNetworkData, Device Parameters are : " + deviceParams.toString());
                    deviceParams.setCurrentAPN(SdkAppHelper.getInstance(context).getApnFromExtraInfo2());
                }
            }
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception: setNetworkData() : "), LOG_TAG);
        }
    }


    /**
     * Builds a source holder from CommonParameters, primary SIM fields first and then the
     * secondary SIM as voice fields, and passes it with a new target to
     * getCommonNetworkParameters2. Unlike captureNetworkParams2, the source is never null: a null
     * commonNetworkData gives an empty holder, so the copy steps run and copy only nulls. The
     * source's network type, when set, wins over networkType there.
     */
    public static SdkNetworkParamHolder captureNetworkParamsWithSims(Context context, Long capturedOn, String networkType, String requester, CommonParameters commonNetworkData, NetworkData networkData, String source) {
        SdkNetworkParamHolder networkParamInfo = new SdkNetworkParamHolder();
        if (commonNetworkData != null) {
            setPrimarySimNetworkParameters2(context, commonNetworkData, networkParamInfo, networkType);
            // setting sim2 parameters
            try {
                if (commonNetworkData.getSecondarySimParameters() != null) {
                    SecondarySimNetworkParameters secondarySimNetworkParameters = commonNetworkData.getSecondarySimParameters().getSecondarySimNetworkParameters();
                    if (secondarySimNetworkParameters != null) {
                        setSecondarySimNetworkParameters2(context, networkParamInfo, secondarySimNetworkParameters);
                    } else if ("WiFi".equalsIgnoreCase(networkType) || "NONE".equalsIgnoreCase(networkType)) {
                        networkParamInfo.setVoiceNetworkType(networkType);
                        networkParamInfo.setVoiceNetworkSubType(networkType);
                    }
                }
            } catch (Exception e) {
                ErrorLogger.logException(e, new StringBuilder("Exception in setSecondarySimNetworkParameters() : "), LOG_TAG);
            }
        }
        // The requester is passed on as callForcefully; a null requester skips every preference
        // write in getCommonNetworkParameters2 and takes the fresh-read path for network data.
        return getCommonNetworkParameters2(context, capturedOn, networkType, requester, networkData, networkParamInfo, new SdkNetworkParamHolder());

    }

    /**
     * Copies the primary SIM network parameters into the holder and settles type and subtype. The
     * type is the argument for WiFi or NONE, or for 5G, LTE, 3G or 2G when the primary type is
     * NONE; otherwise it is the primary type. Example: argument "LTE" with primary "NONE" stores
     * "LTE", while argument "LTE" with primary "3G" stores "3G". Without primary network
     * parameters, a WiFi or NONE argument sets type and subtype to it; anything else leaves the
     * holder unchanged.
     */
    private static void setPrimarySimNetworkParameters2(Context context, CommonParameters commonNetworkData, SdkNetworkParamHolder sdkNetworkParamHolder, String networkType) {
        try {
            if (commonNetworkData.getPrimarySimParameters() != null) {
                PrimarySimNetworkParameters primarySimNetworkParameters = commonNetworkData.getPrimarySimParameters().getPrimarySimNetworkParameters();

                if (primarySimNetworkParameters != null) {
                    sdkNetworkParamHolder.setMcc(primarySimNetworkParameters.getMcc());
                    sdkNetworkParamHolder.setMnc(primarySimNetworkParameters.getMnc());

                    sdkNetworkParamHolder.setOperatorName(primarySimNetworkParameters.getOperatorName());

                    if ("WiFi".equalsIgnoreCase(networkType)
                            || "NONE".equalsIgnoreCase(networkType)
                            || (("5G".equalsIgnoreCase(networkType)
                            || "LTE".equalsIgnoreCase(networkType)
                            || "3G".equalsIgnoreCase(networkType)
                            || "2G".equalsIgnoreCase(networkType))
                            && "NONE".equalsIgnoreCase(primarySimNetworkParameters.getNetworkType()))) {
                        sdkNetworkParamHolder.setNetworkType(networkType);
                    } else {
                        sdkNetworkParamHolder.setNetworkType(primarySimNetworkParameters.getNetworkType());
                    }

                    sdkNetworkParamHolder.setNetworkSubtype(primarySimNetworkParameters.getNetworkSubtype());
                    sdkNetworkParamHolder.setCellId(primarySimNetworkParameters.getCellId());
                    sdkNetworkParamHolder.setPci(primarySimNetworkParameters.getPci());
                    sdkNetworkParamHolder.setTac(primarySimNetworkParameters.getTac());
                    sdkNetworkParamHolder.setLac(primarySimNetworkParameters.getLac());
                    sdkNetworkParamHolder.setPsc(primarySimNetworkParameters.getPsc());
                    sdkNetworkParamHolder.setEarfcn(primarySimNetworkParameters.getEarfcn());
                    sdkNetworkParamHolder.setIsESIMEnabledSim1(primarySimNetworkParameters.isESIMEnabled());
                    sdkNetworkParamHolder.setPingResultSim1(primarySimNetworkParameters.getPingResult());
                    sdkNetworkParamHolder.setNrCellIdSim1(primarySimNetworkParameters.getNrCellId());
                    sdkNetworkParamHolder.setNrPciSim1(primarySimNetworkParameters.getNrPci());
                    sdkNetworkParamHolder.setNrTacSim1(primarySimNetworkParameters.getNrTac());
                    sdkNetworkParamHolder.setNrArfcnSim1(primarySimNetworkParameters.getNrArfcn());
                    sdkNetworkParamHolder.setNrBeamIdSim1(primarySimNetworkParameters.getNrBeamId());
                    sdkNetworkParamHolder.setNrBandSim1(primarySimNetworkParameters.getNrBand());
                    sdkNetworkParamHolder.setNrGnbSim1(primarySimNetworkParameters.getNrGnb());
                    sdkNetworkParamHolder.setNrCgiSim1(primarySimNetworkParameters.getNrCgi());
                    if (SdkAppHelper.getInstance(context).isAndroid11OrAbove()) {
                        int overrideNetworkTypeSim1 = primarySimNetworkParameters.getOverrideNetworkType();
                        String overrideNetworkTypeSim_1 = null;

                        try {
                            // 3 is Sub6, 4 is MM Wave, anything else stays null
                            overrideNetworkTypeSim_1 = NetworkStateManager.getInstance(context).overrideNetworkTypeToString(overrideNetworkTypeSim1);
                        } catch (Exception e) {
                            app.device.SdkLogger.logError("b", "Exception in overrideNetworkTypeToString  " + e.getMessage());
                        }
                        sdkNetworkParamHolder.setOverrideNetworkTypeSim1(overrideNetworkTypeSim_1);
                        sdkNetworkParamHolder.setSiteNetworkTypeSim1(primarySimNetworkParameters.getSiteNetworkType());
                    }
                    // The subtype override tests the primary type, not the stored one: 5G with
                    // site network type 20 gives "5G", any other 5G gives "LTE", and LTE gives
                    // "LTE". Otherwise a WiFi argument gives "WiFi", and remaining cases keep the
                    // copied subtype.
                    if ("5G".equalsIgnoreCase(primarySimNetworkParameters.getNetworkType())) {
                        if (primarySimNetworkParameters.getSiteNetworkType() != null && primarySimNetworkParameters.getSiteNetworkType() == 20) {
                            sdkNetworkParamHolder.setNetworkSubtype("5G");
                        } else {
                            sdkNetworkParamHolder.setNetworkSubtype("LTE");
                        }

                    } else if ("LTE".equalsIgnoreCase(primarySimNetworkParameters.getNetworkType())) {
                        sdkNetworkParamHolder.setNetworkSubtype("LTE");
                    } else if ("WiFi".equalsIgnoreCase(networkType)) {
                        sdkNetworkParamHolder.setNetworkSubtype("WiFi");
                    }
                } else if ("WiFi".equalsIgnoreCase(networkType)
                        || "NONE".equalsIgnoreCase(networkType)) {
                    sdkNetworkParamHolder.setNetworkType(networkType);
                    sdkNetworkParamHolder.setNetworkSubtype(networkType);
                }
            }
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception in setPrimarySimNetworkParameters() : "), LOG_TAG);
        }
    }

    /**
     * Copies the secondary SIM parameters into the voice and SIM 2 fields, with no substitution by
     * the caller's network type. The voice subtype override follows the primary rules, except that
     * WiFi is taken from the secondary's own type rather than an argument. 5G with site type 20
     * gives "5G", other 5G gives "LTE", LTE and WiFi keep their own name, and other types keep the
     * copied subtype.
     */
    private static void setSecondarySimNetworkParameters2(Context context, SdkNetworkParamHolder sdkNetworkParamHolder, SecondarySimNetworkParameters secondarySimNetworkParameters) {
        try {
            sdkNetworkParamHolder.setVoiceMcc(secondarySimNetworkParameters.getMcc());
            sdkNetworkParamHolder.setVoiceMnc(secondarySimNetworkParameters.getMnc());
            sdkNetworkParamHolder.setVoiceOperatorName(secondarySimNetworkParameters.getOperatorName());
            sdkNetworkParamHolder.setVoiceNetworkType(secondarySimNetworkParameters.getNetworkType());
            sdkNetworkParamHolder.setVoiceNetworkSubType(secondarySimNetworkParameters.getNetworkSubtype());
            sdkNetworkParamHolder.setVoiceCellId(secondarySimNetworkParameters.getCellId());
            sdkNetworkParamHolder.setVoicePci(secondarySimNetworkParameters.getPci());
            sdkNetworkParamHolder.setVoiceTac(secondarySimNetworkParameters.getTac());
            sdkNetworkParamHolder.setVoiceLac(secondarySimNetworkParameters.getLac());
            sdkNetworkParamHolder.setVoicePsc(secondarySimNetworkParameters.getPsc());
            sdkNetworkParamHolder.setEarfcnSim2(secondarySimNetworkParameters.getEarfcn());
            sdkNetworkParamHolder.setIsESIMEnabledSim2(secondarySimNetworkParameters.isESIMEnabled());
            sdkNetworkParamHolder.setPingResultSim2(secondarySimNetworkParameters.getPingResult());
            sdkNetworkParamHolder.setNrCellIdSim2(secondarySimNetworkParameters.getNrCellId());
            sdkNetworkParamHolder.setNrPciSim2(secondarySimNetworkParameters.getNrPci());
            sdkNetworkParamHolder.setNrTacSim2(secondarySimNetworkParameters.getNrTac());
            sdkNetworkParamHolder.setNrArfcnSim2(secondarySimNetworkParameters.getNrArfcn());
            sdkNetworkParamHolder.setNrBeamIdSim2(secondarySimNetworkParameters.getNrBeamId());
            sdkNetworkParamHolder.setNrBandSim2(secondarySimNetworkParameters.getNrBand());
            sdkNetworkParamHolder.setNrGnbSim2(secondarySimNetworkParameters.getNrGnb());
            sdkNetworkParamHolder.setNrCgiSim2(secondarySimNetworkParameters.getNrCgi());
            if (SdkAppHelper.getInstance(context).isAndroid11OrAbove()) {
                int overrideNetworkTypeSim2 = secondarySimNetworkParameters.getOverrideNetworkType();
                String overrideNetworkTypeSim_2 = null;
                try {
                    // 3 is Sub6, 4 is MM Wave, anything else stays null
                    overrideNetworkTypeSim_2 = NetworkStateManager.getInstance(context).overrideNetworkTypeToString(overrideNetworkTypeSim2);
                } catch (Exception e) {
                    app.device.SdkLogger.logError("b", "Exception in overrideNetworkTypeToString  " + e.getMessage());
                }

                sdkNetworkParamHolder.setOverrideNetworkTypeSim2(overrideNetworkTypeSim_2);
                sdkNetworkParamHolder.setSiteNetworkTypeSim2(secondarySimNetworkParameters.getSiteNetworkType());
            }
            if ("5G".equalsIgnoreCase(secondarySimNetworkParameters.getNetworkType())) {
                if (secondarySimNetworkParameters.getSiteNetworkType() != null && secondarySimNetworkParameters.getSiteNetworkType() == 20) {
                    sdkNetworkParamHolder.setVoiceNetworkSubType("5G");
                } else {
                    sdkNetworkParamHolder.setVoiceNetworkSubType("LTE");
                }

            } else if ("LTE".equalsIgnoreCase(secondarySimNetworkParameters.getNetworkType())) {
                sdkNetworkParamHolder.setVoiceNetworkSubType("LTE");
            } else if ("WiFi".equalsIgnoreCase(secondarySimNetworkParameters.getNetworkType())) {
                sdkNetworkParamHolder.setVoiceNetworkSubType("WiFi");
            }

        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception in setSecondarySimParameters() : "), LOG_TAG);
        }

    }


}
