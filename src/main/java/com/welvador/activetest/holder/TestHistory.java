/*
 * Holds the results of one network test as a mutable, serializable bean and turns them into a
 * single comma-separated row. Callers fill the fields through setters, then call getValuesInCsv,
 * which picks one of five column layouts from type: 2G, 3G, LTE, WiFi or 5G. The 5G layout is also
 * used for any other type when isNetworkChangeDuringSpeedTest is set. For each column, a layout
 * asks an Active instance whether to write the field or the text NA, strips commas from text
 * through replaceCommaWithSpace, and tries to decrypt the stored device id through AesCipher. It
 * adds a trailing Android column when SdkAppHelper reports the device as registered.
 */
package com.welvador.activetest.holder;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import config.Defaults;

import crypto.AesCipher;

import com.welvador.passivesdk.capture.SdkAppHelper;

import java.io.Serializable;

/**
 * Mutable record with no checks: every setter stores its argument as given, nulls included. The
 * CSV methods read the fields at call time, so a row reflects the state when it is built. Boxed
 * fields start as null and print as the text null when a layout writes them; primitive fields
 * start as false or 0. Because no serialVersionUID is declared, the serialization runtime derives
 * one from the shape of the class. Adding, removing or renaming a field therefore changes it, and
 * instances written before such a change will not read back.
 */
public class TestHistory implements Serializable {

    /**
     * Written by all five layouts under isApnName, as the column just before the home network MCC
     * and MNC.
     */
    private String apnName;
    /**
     * Written only by the LTE and 5G layouts, with no Active flag, right after the three
     * indoor/outdoor columns.
     */
    private String caModeValue;
    /**
     * One of the twelve columns the LTE layout writes only when isMifiDeviceCapturing is on;
     * TimeoutMiFi is the last column of that group.
     */
    private String LoginMiFi;
    private String internalIp;
    private String userComment;
    private String batteryLevel;
    private String voltage;
    private String temperature;
    /**
     * Every layout replaces commas in it. The 5G layout first turns underscores into spaces, so
     * FULL_TEST becomes FULL TEST there but stays FULL_TEST in the other rows.
     */
    private String activeTestType;
    private String neighboursInfo;
    private String nearestServerCity;
    private String nearestServerIP;
    private String locationSource;
    private String testRunningStatus;
    private String nearestServerFrom;
    private String wifiScanList;
    private String earfcnLock;
    private String arfcnLock;
    private String simSlot;
    private String chargerType;
    private String deviceFingerPrint;
    private String androidId;
    private String voiceSim;
    private String dataSim;
    private String ipV4;
    private String ipV6;
    /**
     * Written under isTime in all five layouts. Because it is a Double it prints through
     * Double.toString, so a value of 12 appears as 12.0.
     */
    private Double time;
    private String isEnterprise;
    private String PLMN;
    private String IndoorOutdoorType;
    private String IndoorOutdoorSource;
    private String IndoorOutdoorAccuracy;
    /**
     * ULFREQ through DLEARFCN, together with operationMode, PLMN, ECGI, DeviceType, LoginMiFi and
     * TimeoutMiFi, are stored as strings. Only the LTE layout writes them, all twelve behind the
     * single isMifiDeviceCapturing flag.
     */
    private String ULFREQ;
    private String ULBW;
    private String ULEARFCN;
    private String DLFREQ;
    private String DLBW;
    private String DLEARFCN;
    private String operationMode;
    /**
     * Written only by the WiFi layout, with no flag and with commas replaced, between temperature
     * and activeTestType.
     */
    private String wifiBand;
    private String testNotificationId;

    /**
     * This field and ueCellType are written by the LTE and 5G layouts with no Active flag, so they
     * appear even when every flag is off.
     */
    private String ueLocationIndoorOutdoor;
    private String ueCellType;

    /**
     * Written under isTimeStamp in the cellular layouts and with no flag in the WiFi layout; the
     * Long prints as plain digits.
     */
    private Long startedOn;
    private Long endedOn;
    /**
     * The cellular layouts write mnc before mcc; the WiFi layout writes mcc first, so the two
     * columns swap places between layouts.
     */
    private Integer mnc;
    private Integer mcc;
    /**
     * pci, cellId and tac are read under isPci, isCellid and isTac by the LTE and 5G layouts, and
     * with no flag by the WiFi layout. The 2G and 3G layouts do not write them.
     */
    private Integer pci;
    /**
     * cellId and cgi are separate values. In the 2G and 3G layouts the isCellid column writes cgi.
     * LTE and 5G write cellId under isCellid and cgi under isCgi.
     */
    private Integer cellId;
    private Integer tac;
    private Integer lac;
    /**
     * The min, max and average Rx level and quality are written only by the 2G layout, three
     * columns per flag. The WiFi layout writes just avgRxLevel and avgRxquality, with no flag.
     */
    private Integer minRxLevel;
    private Integer maxRxLevel;
    private Integer avgRxLevel;
    private Integer minRxquality;
    private Integer maxRxquality;
    private Integer avgRxquality;
    /**
     * Written under isPsc by the 3G layout, right after lac, and with no flag by the WiFi layout.
     */
    private Integer psc;
    /**
     * latitude and longitude share the isLocation flag in the cellular layouts; the WiFi layout
     * writes both with no flag.
     */
    private Double latitude;
    private Double longitude;
    private String address;
    /**
     * Float written under isLocationAccuracy in every layout, printed through Float.toString, so
     * 5.0f appears as 5.0.
     */
    private Float gpsAccuracy;
    private Double Altitude;
    /**
     * The RSRP, RSRQ, RSSI and SINR triples are written by the LTE and 5G layouts under isRsrp,
     * isRsrq, isRsssi and isSinr. The WiFi layout writes only their averages, with no flag.
     */
    private Integer minRsrp;
    private Integer maxRsrp;
    private Integer avgRsrp;
    private Integer minRsrq;
    private Integer maxRsrq;
    private Integer avgRsrq;
    private Integer minRssi;
    private Integer maxRssi;
    private Integer avgRssi;
    private Double minSinr;
    private Double maxSinr;
    private Double avgSinr;
    /**
     * Capitalised field that the LTE layout writes as part of its isMifiDeviceCapturing group.
     */
    private String DeviceType;
    /**
     * The RSCP and EcNo triples are written only by the 3G layout, under isRscp and isEcno. The
     * WiFi layout writes avgRscp and avgEcNo with no flag.
     */
    private Integer minRscp;
    private Integer maxRscp;
    private Integer avgRscp;
    private Integer minEcNo;
    private Integer maxEcNo;
    private Integer avgEcNo;
    private Integer minEcIo;
    private Integer maxEcIo;
    private Integer avgEcIo;
    /**
     * Written only by the WiFi layout, min, max then average, with no flag. These are separate
     * from minRssi, maxRssi and avgRssi.
     */
    private Integer wifiMinRssi;
    private Integer wifiMaxRssi;
    private Integer wifiAvgRssi;
    /**
     * Chooses the CSV layout, compared ignoring case, and is always the first column of a row. A
     * null type makes getValuesInCsv return null before any layout runs.
     */
    private String type;
    private String failureCause;
    private String networkSubtype;
    /**
     * In the cellular layouts the rate and latency triples sit under isUlRate, isDlRate and
     * isLatency, and the packet counts under their own flags. The WiFi layout writes all of them
     * with no flag.
     */
    private Double minUlRate;
    private Double maxUlRate;
    private Double avgUlRate;
    private Double minDlRate;
    private Double maxDlRate;
    private Double avgDlRate;
    private String dlPoints;
    private String ulPoints;
    private Double minLatency;
    private Double maxLatency;
    private Double avgLatency;
    private Double pcktTransmitted;
    private Double pcktReceived;
    private Double pcktLoss;
    private Double jitter;
    /**
     * Written under isOperatorNmae by the four cellular layouts only; the WiFi layout puts ssid in
     * the matching slot.
     */
    private String clientOperatorName;
    private String clientPingIpAddress;
    private String destinationPingIpAddress;
    private String ssid;
    private String bssid;
    private Double minLinkspeed;
    private Double maxLinkspeed;
    private Double avgLinkspeed;
    private String securityType;
    private Integer channel;
    private Integer minSnr;
    private Integer maxSnr;
    private Integer avgSnr;
    private Double minNoise;
    private Double maxNoise;
    private Double avgNoise;
    private Integer frequency;
    /**
     * Each of the three groups, the URLs, their response codes and their browse times, is three
     * columns gated by one flag (isUrl, isUrlResponseCode, isUrlBrowseTime) in the cellular
     * layouts. The WiFi layout writes all three groups with no flag.
     */
    private String url1;
    private String url2;
    private String url3;
    private Integer url1ResponseCode;
    private Integer url2ResponseCode;
    private Integer url3ResponseCode;
    private Double url1BrowseTime;
    private Double url2BrowseTime;
    private Double url3BrowseTime;
    private Double avgBrowseTime;
    private Double youtubeDlAvg;
    private Integer isUploaded;
    private String imsi;
    /**
     * Written only by the WiFi layout, with no flag, right after the URL browse times.
     */
    private String imei;
    private String make;
    private String model;
    private String deviceOS;
    private String pinName;
    private Integer starRating;
    /**
     * Gated by isNetvelocityId in the cellular layouts and written with no flag in the WiFi
     * layout; nvModule is handled the same way.
     */
    private String netvelocityId;
    private String versionName;
    private String nvModule;
    private String baseband;
    private String buildNumber;
    private String cpuUsage;
    private String memoryUsage;
    /**
     * Written only by the WiFi layout, under isMacAddress, in the position where the cellular
     * layouts write isDualSimCardReady and mobileNumber.
     */
    private String macAddress;
    /**
     * Boxed, so a cellular layout with isIsDualSimCardReady on writes true, false or null; the
     * WiFi layout does not write it.
     */
    private Boolean isDualSimCardReady;
    private String mobileNumber;
    private Double serverlatitude;
    private Double serverlongitude;
    private boolean isEcNoCaptured;
    private boolean isEcIoCaptured;
    private boolean isRxQualityCaptured;
    private boolean isWiFiSnrCapturedHistory;
    private boolean isWiFiRssiCapturedHistory;
    private String networkTypeWhenWifi;
    private String operatorNameWhenWifi;
    private Integer sectorId;
    private Integer eNodeBId;
    private long gpsTime;
    /**
     * Primitive, so the isChargerConnectedStatus column always holds true or false, never null.
     */
    private boolean chargerConnected;
    /**
     * Boxed Boolean that prints true, false or null. It is gated by isDciEnabled in the cellular
     * layouts and written with no flag in WiFi.
     */
    private Boolean isDciEnabled;
    private Integer userid;
    private Integer nrBeamId;
    private String nrBand;
    private Integer nrEarfcn;
    private Integer nrUlEarfcn;
    private Integer nrDlEarfcn;
    private Integer nrPci;
    /**
     * nrCellId and nrCgi are Long, while the LTE-side cellId and cgi are Integer. The 5G layout
     * writes all NR identity fields with no flag.
     */
    private Long nrCellId;
    private Integer nrTac;
    private Integer nrEnodeB;
    private Long nrCgi;
    /**
     * enodeB feeds the isEnodeB column of the LTE and 5G layouts and an ungated WiFi column;
     * nrEnodeB and eNodeBId are separate fields.
     */
    private Integer enodeB;
    private Integer cgi;
    private String isManual;
    /**
     * Boxed Long written as plain digits, under isNearestServerFetchTime in the cellular layouts
     * and with no flag in WiFi.
     */
    private Long nearestServerFetchTime;
    /**
     * Primitive, so the isAutoDateAndTime column holds true or false in every layout.
     */
    private boolean isAutoDateTimeEnable;
    /**
     * The 2G, 3G and LTE layouts each write one channel number in the slot after wifiScanList:
     * arfcn for 2G under isArfcn, uarfcn (a Long) for 3G under isUarfcn, and earfcn for LTE under
     * isEarfcn. The 5G layout has no such column.
     */
    private Integer earfcn;
    private Long uarfcn;
    private Integer arfcn;
    /**
     * A flag, not the id itself: it is set through setDeviceId(boolean) and read by isDeviceId(),
     * while the id string lives in deviceId.
     */
    private boolean isDeviceId;
    /**
     * pciLock and bandLock feed the LTE and 5G lock columns. The 2G and 3G layouts take their
     * isBandLock column from band2G3GLock instead.
     */
    private String pciLock;
    private String bandLock;

    /**
     * The voice-side cell fields are written only by the WiFi layout, as seventeen ungated columns
     * from voiceNetworkType to voiceRxquality.
     */
    private Integer voiceCellId;
    private Integer voiceMcc;
    private Integer voiceMnc;
    private Integer voiceTac;
    private Integer voiceLac;
    private Integer voicePsc;
    private Integer voicePci;
    private Integer voiceRxLevel;
    private Integer voiceRxquality;
    private Integer voiceRsrp;
    private Integer voiceRsrq;
    private Integer voiceRssi;
    private Integer voiceRscp;
    private Integer voiceEcNo;
    private Double voiceSinr;
    private String band2G3GLock;
    private String ratLock;
    private String pscLock;
    private String gpsStatus;
    private String uarfcnLock;
    /**
     * Written under isBand by the LTE and 5G layouts, just before activeTestType. The 5G layout
     * also ends its data with nrBand under the same flag.
     */
    private String band;
    private String profileId;
    private String woRecipeMappingId;
    /**
     * Boxed Boolean written under isRomingStatus by the four cellular layouts; the WiFi layout
     * does not write it.
     */
    private Boolean romingStatus;

    /**
     * The SS-RSRP, SS-RSRQ and SS-SINR triples are written only by the 5G layout, with no Active
     * flag.
     */
    private Integer minSsRsrp;
    private Integer maxSsRsrp;
    private Integer avgSsRsrp;
    private Integer minSsRsrq;
    private Integer maxSsRsrq;
    private Integer avgSsRsrq;
    private Double minSsSinr;
    private Double maxSsSinr;
    private Double avgSsSinr;

    private String isgwEnabled;
    private String deviceChipSet;
    private String deviceCoreArch;
    private String deviceSerialNo;
    private String deviceSocModel;
    /**
     * Held exactly as passed to setDeviceId(String). Every layout passes it through
     * getDecryptedDeviceId before writing it, while getDeviceId and toString return the stored
     * form.
     */
    private String deviceId;
    /**
     * Date text, written under isDate in the cellular layouts and with no flag in WiFi.
     */
    private String date;
    private String ECGI;
    private String TimeoutMiFi;
    private String voiceNetworkType;
    private String voiceOperatorName;
    /**
     * Home network MCC, then MNC, under isHomenetworkMccMnc. They are the last data columns of the
     * 2G, 3G and LTE rows; the 5G and WiFi rows write more columns after them.
     */
    private Integer homeNetworkMcc;
    private Integer homeNetworkMnc;
    /**
     * Last data column of the WiFi layout, written with no flag; no other layout writes it.
     */
    private String wifiSerialNumber;
    private String networkTypeWhenSpeedTestStart;
    /**
     * Primitive flag. When true, it sends any type other than 2G, 3G, LTE or WiFi to the 5G
     * layout; when false, such a type yields no row.
     */
    private boolean isNetworkChangeDuringSpeedTest;
    /**
     * Boxed id that starts as null; toString prints it first.
     */
    private Integer id;


    /**
     * Builds the 2G row: type first with no flag, then each column holds either the field value or
     * NA, depending on the matching columnList flag. A flag that is on with a null field writes
     * the text null, so NA means the column was switched off and null means no value was captured.
     * columnList must be non-null, since the first flag read dereferences it. The channel slot
     * carries arfcn, the lock slots carry band2G3GLock, arfcnLock and ratLock, and the row ends
     * with the home network codes and, for a registered device, Android.
     */
    public String get2gValuesInCsv(Context context, Active columnList) {
        StringBuilder b = new StringBuilder();
        b.append(replaceCommaWithSpace(type)).append(",");
        // Each ternary mixes a field with the String NA, so its type is Object and append writes
        // String.valueOf of it. With isNetworkSubtype on and GPRS stored the cell is GPRS; with
        // the flag off the cell is NA.
        b.append(columnList.isNetworkSubtype() ? replaceCommaWithSpace(networkSubtype) : "NA").append(",");
        b.append(columnList.isUserId()?userid:"NA").append(",");
        b.append(columnList.isTimeStamp()?startedOn:"NA").append(",");
        b.append(columnList.isMnc()?mnc:"NA").append(",");
        b.append(columnList.isMcc()?mcc:"NA").append(",");
        // Here the isCellid flag writes cgi, not cellId.
        b.append(columnList.isCellid()?cgi:"NA").append(",");
        b.append(columnList.isLac()?lac:"NA").append(",");
        // One flag gates the whole min, max and average triple, so a triple is always either three
        // values or three NA cells.
        b.append(columnList.isRxLevel()?minRxLevel:"NA").append(",");
        b.append(columnList.isRxLevel()?maxRxLevel:"NA").append(",");
        b.append(columnList.isRxLevel()?avgRxLevel:"NA").append(",");
        b.append(columnList.isRxquality()?minRxquality:"NA").append(",");
        b.append(columnList.isRxquality()?maxRxquality:"NA").append(",");
        b.append(columnList.isRxquality()?avgRxquality:"NA").append(",");
        b.append(columnList.isLocation()?latitude:"NA").append(",");
        b.append(columnList.isLocation()?longitude:"NA").append(",");
        // Free text such as an address goes through replaceCommaWithSpace so that an embedded
        // comma cannot split the cell; Main St, Block 4 is written as Main St  Block 4.
        b.append(columnList.isAddress()?replaceCommaWithSpace(address):"NA").append(",");
        b.append(columnList.isLocationAccuracy()?gpsAccuracy:"NA").append(",");
        // Rates and latencies are Doubles, so a flagged value of 8 Mbps stored as 8.0 prints as
        // 8.0, and values of ten million or more switch to exponent form.
        b.append(columnList.isUlRate()?minUlRate:"NA").append(",");
        b.append(columnList.isUlRate()?maxUlRate:"NA").append(",");
        b.append(columnList.isUlRate()?avgUlRate:"NA").append(",");
        b.append(columnList.isDlRate()?minDlRate:"NA").append(",");
        b.append(columnList.isDlRate()?maxDlRate:"NA").append(",");
        b.append(columnList.isDlRate()?avgDlRate:"NA").append(",");
        b.append(columnList.isLatency()?minLatency:"NA").append(",");
        b.append(columnList.isLatency()?maxLatency:"NA").append(",");
        b.append(columnList.isLatency()?avgLatency:"NA").append(",");
        // The three packet columns each follow their own flag, unlike the triples above.
        b.append(columnList.isPcktTransmitted()?pcktTransmitted:"NA").append(",");
        b.append(columnList.isPcktReceived()?pcktReceived:"NA").append(",");
        b.append(columnList.isPcktLoss()?pcktLoss:"NA").append(",");
        b.append(columnList.isTime()?time:"NA").append(",");
        b.append(columnList.isJitter()?jitter:"NA").append(",");
        b.append(columnList.isOperatorNmae()?replaceCommaWithSpace(clientOperatorName):"NA").append(",");
        b.append(columnList.isClientPingIpAddress() ? replaceCommaWithSpace(clientPingIpAddress):"NA").append(",");
        b.append(columnList.isDestinationPingIpAddress() ? replaceCommaWithSpace(destinationPingIpAddress):"NA").append(",");
        // The three URLs, then their three response codes, then their three browse times, in URL
        // order.
        b.append(columnList.isUrl()?replaceCommaWithSpace(url1):"NA").append(",");
        b.append(columnList.isUrl()?replaceCommaWithSpace(url2):"NA").append(",");
        b.append(columnList.isUrl()?replaceCommaWithSpace(url3):"NA").append(",");
        b.append(columnList.isUrlResponseCode()?url1ResponseCode:"NA").append(",");
        b.append(columnList.isUrlResponseCode()?url2ResponseCode:"NA").append(",");
        b.append(columnList.isUrlResponseCode()?url3ResponseCode:"NA").append(",");
        b.append(columnList.isUrlBrowseTime()?url1BrowseTime:"NA").append(",");
        b.append(columnList.isUrlBrowseTime()?url2BrowseTime:"NA").append(",");
        b.append(columnList.isUrlBrowseTime()?url3BrowseTime:"NA").append(",");

        Long defaultValue = Defaults.defaultValue;
        // Appending a null String writes the four characters null, so this line and the next add
        // two fixed cells reading null that no flag controls. Removing either one shifts every
        // later column left by one.
        b.append((String) null).append(",");
        b.append((String) null).append(",");
        // Device description columns start here and run through memoryUsage, each under its own
        // flag and with commas replaced.
        b.append(columnList.isMake()? replaceCommaWithSpace(make):"NA").append(",");
        b.append(columnList.isModel()? replaceCommaWithSpace(model):"NA").append(",");
        b.append(columnList.isDeviceOS()? replaceCommaWithSpace(deviceOS):"NA").append(",");
        b.append(columnList.isStarRating()?starRating:"NA").append(",");
        b.append(columnList.isNetvelocityId()? replaceCommaWithSpace(netvelocityId):"NA").append(",");
        b.append(columnList.isVersionName()? replaceCommaWithSpace(versionName):"NA").append(",");
        b.append(columnList.isNvModule()? replaceCommaWithSpace(nvModule):"NA").append(",");
        b.append(columnList.isBaseband()? replaceCommaWithSpace(baseband):"NA").append(",");
        b.append(columnList.isBuildNumber()? replaceCommaWithSpace(buildNumber):"NA").append(",");
        b.append(columnList.isCpuUsage()? replaceCommaWithSpace(cpuUsage):"NA").append(",");
        b.append(columnList.isMemoryUsage()? replaceCommaWithSpace(memoryUsage):"NA").append(",");
        b.append(columnList.isIsDualSimCardReady()? isDualSimCardReady:"NA").append(",");
        b.append(columnList.isMobileNumber()? replaceCommaWithSpace(mobileNumber):"NA").append(",");
        b.append(columnList.isUserComment()?replaceCommaWithSpace(userComment):"NA").append(",");
        b.append(columnList.isChargerConnectedStatus()?chargerConnected:"NA").append(",");
        b.append(columnList.isBatteryLevel()?replaceCommaWithSpace(batteryLevel):"NA").append(",");
        b.append(columnList.isVoltage()?replaceCommaWithSpace(voltage):"NA").append(",");
        b.append(columnList.isTemperature()?replaceCommaWithSpace(temperature):"NA").append(",");
        b.append(columnList.isActiveTestType()?replaceCommaWithSpace(activeTestType):"NA").append(",");
        b.append(columnList.isNeighboursInfo()?replaceCommaWithSpace(neighboursInfo):"NA").append(",");
        b.append(columnList.isNearestServerCity()?replaceCommaWithSpace(nearestServerCity):"NA").append(",");
        b.append(columnList.isNearestServerIP()?replaceCommaWithSpace(nearestServerIP):"NA").append(",");
        // The GPS status, both IP addresses, location source and test notification id follow, all
        // with commas replaced.
        b.append(columnList.isGpsStatus()?replaceCommaWithSpace(gpsStatus):"NA").append(",");
        b.append(columnList.isDeviceIPV4Status()?replaceCommaWithSpace(ipV4):"NA").append(",");
        b.append(columnList.isDeviceIPV6Status()?replaceCommaWithSpace(ipV6):"NA").append(",");
        b.append(columnList.isLocationSource()?replaceCommaWithSpace(locationSource):"NA").append(",");
        b.append(columnList.isTestNotificationId()?replaceCommaWithSpace(testNotificationId):"NA").append(",");
        b.append(columnList.isEnterprise()?replaceCommaWithSpace(isEnterprise):"NA").append(",");
        b.append(columnList.isDeviceChipSet()?replaceCommaWithSpace(deviceChipSet):"NA").append(",");
        b.append(columnList.isDeviceSerialNo()?replaceCommaWithSpace(deviceSerialNo):"NA").append(",");
        b.append(columnList.isDeviceSocModel()?replaceCommaWithSpace(deviceSocModel):"NA").append(",");
        // deviceCoreArch is appended as stored, without replaceCommaWithSpace, unlike the text
        // columns around it. nearestServerFrom, below, is handled the same way.
        b.append(columnList.isDeviceCoreArch()?deviceCoreArch:"NA").append(",");
        b.append(columnList.isManual()?replaceCommaWithSpace(isManual):"NA").append(",");
        b.append(columnList.isNearestServerFrom()?nearestServerFrom:"NA").append(",");
        b.append(columnList.isNearestServerFetchTime()?nearestServerFetchTime:"NA").append(",");
        b.append(columnList.isDciEnabled() ? isDciEnabled:"NA").append(",");
        b.append(columnList.isWifiScanList()?replaceCommaWithSpace(wifiScanList):"NA").append(",");
        // Channel column specific to 2G; the 3G and LTE layouts put uarfcn and earfcn in this same
        // position.
        b.append(columnList.isArfcn()?arfcn:"NA").append(",");
        b.append(columnList.isAutoDateAndTime()?isAutoDateTimeEnable:"NA").append(",");
        b.append(columnList.isSimSlot()?replaceCommaWithSpace(simSlot):"NA").append(",");
        b.append(columnList.isChargerType()?replaceCommaWithSpace(chargerType):"NA").append(",");
        b.append(columnList.isFingerPrint()?replaceCommaWithSpace(deviceFingerPrint):"NA").append(",");
        // Decryption happens when the row is built, so the row holds the plain id when it can be
        // decrypted and the stored text otherwise.
        b.append(columnList.isDeviceId()?replaceCommaWithSpace(getDecryptedDeviceId(context, deviceId)):"NA").append(",");
        b.append(columnList.isAndroidId()?replaceCommaWithSpace(androidId):"NA").append(",");
        // Altitude is a boxed Double and prints as null when the flag is on but no altitude was
        // set.
        b.append(columnList.isAltitude()?Altitude:"NA").append(",");

        b.append(columnList.isgwEnabled()? replaceCommaWithSpace(isgwEnabled):"NA").append(",");
        b.append(columnList.isFailureCause()?replaceCommaWithSpace(failureCause):"NA").append(",");
        b.append(columnList.isDate()?replaceCommaWithSpace(date):"NA").append(",");
        // isBandLock selects band2G3GLock here, while the LTE and 5G layouts use bandLock under
        // the same flag.
        b.append(columnList.isBandLock()?replaceCommaWithSpace(band2G3GLock):"NA").append(",");
        b.append(columnList.isArfcnLock()?replaceCommaWithSpace(arfcnLock):"NA").append(",");

        b.append(columnList.isRatLock()?replaceCommaWithSpace(ratLock):"NA").append(",");
        // Profile id, work order mapping id and test running status follow, each with commas
        // replaced.
        b.append(columnList.isProfileId()?replaceCommaWithSpace(profileId):"NA").append(",");
        b.append(columnList.isWoRecipeMappingId()?replaceCommaWithSpace(woRecipeMappingId):"NA").append(",");
        b.append(columnList.isTestRunningStatus()?replaceCommaWithSpace(testRunningStatus):"NA").append(",");
        b.append(columnList.isRomingStatus()?romingStatus:"NA").append(",");
        // Second pair of ungated cells reading null, between romingStatus and voiceSim.
        b.append((String) null).append(",");
        b.append((String) null).append(",");

        b.append(columnList.isVoiceSim()?replaceCommaWithSpace(voiceSim):"NA").append(",");
        b.append(columnList.isDataSim()?replaceCommaWithSpace(dataSim):"NA").append(",");

        // isIndoorOutdoorType gates all three indoor/outdoor columns, type, source and accuracy,
        // together.
        b.append(columnList.isIndoorOutdoorType()?replaceCommaWithSpace(IndoorOutdoorType):"NA").append(",");
        b.append(columnList.isIndoorOutdoorType()?replaceCommaWithSpace(IndoorOutdoorSource):"NA").append(",");
        b.append(columnList.isIndoorOutdoorType()?replaceCommaWithSpace(IndoorOutdoorAccuracy):"NA").append(",");
        b.append(columnList.isApnName()?replaceCommaWithSpace(apnName):"NA").append(",");
        b.append(columnList.isHomenetworkMccMnc()?homeNetworkMcc:"NA").append(",");
        // The last data column has no trailing comma, so the optional Android marker below
        // supplies its own leading comma.
        b.append(columnList.isHomenetworkMccMnc()?homeNetworkMnc:"NA");

        // A registered device gets an extra last column reading Android. Otherwise the row stops
        // at the home network MNC and is one column shorter, so a reader must accept both widths.
        if(SdkAppHelper.getInstance(context).isDeviceRegistered()){
            b.append(",Android");
        } else {
            b.append("");
        }
        return b.toString();
    }

    /**
     * Builds the 3G row with the same flag rules as the 2G layout. It has psc, RSCP and EcNo
     * instead of the Rx level and quality triples, writes uarfcn in the channel slot, and adds
     * pscLock and uarfcnLock to the lock columns. As in 2G, the isCellid column carries cgi.
     */
    public String get3gValuesInCsv(Context context, Active columnList) {
        StringBuilder b = new StringBuilder();
        b.append(replaceCommaWithSpace(type)).append(",");
        b.append(columnList.isNetworkSubtype() ? replaceCommaWithSpace(networkSubtype):"NA").append(",");
        b.append(columnList.isUserId()?userid:"NA").append(",");
        // The timestamp column prints startedOn as plain digits, or NA when isTimeStamp is off.
        b.append(columnList.isTimeStamp()?startedOn:"NA").append(",");
        b.append(columnList.isMnc()?mnc:"NA").append(",");
        b.append(columnList.isMcc()?mcc:"NA").append(",");
        // As in the 2G row, isCellid writes cgi here.
        b.append(columnList.isCellid()?cgi:"NA").append(",");
        b.append(columnList.isLac()?lac:"NA").append(",");
        // psc sits right after lac and before the location columns.
        b.append(columnList.isPsc()?psc:"NA").append(",");
        b.append(columnList.isLocation()?latitude:"NA").append(",");
        b.append(columnList.isLocation()?longitude:"NA").append(",");
        b.append(columnList.isAddress()?replaceCommaWithSpace(address):"NA").append(",");
        b.append(columnList.isLocationAccuracy()?gpsAccuracy:"NA").append(",");
        // The RSCP and EcNo triples follow gpsAccuracy, each gated by one flag.
        b.append(columnList.isRscp()?minRscp:"NA").append(",");
        b.append(columnList.isRscp()?maxRscp:"NA").append(",");
        b.append(columnList.isRscp()?avgRscp:"NA").append(",");
        b.append(columnList.isEcno()?minEcNo:"NA").append(",");
        b.append(columnList.isEcno()?maxEcNo:"NA").append(",");
        b.append(columnList.isEcno()?avgEcNo:"NA").append(",");
        b.append(columnList.isUlRate()?minUlRate:"NA").append(",");
        b.append(columnList.isUlRate()?maxUlRate:"NA").append(",");
        b.append(columnList.isUlRate()?avgUlRate:"NA").append(",");
        b.append(columnList.isDlRate()?minDlRate:"NA").append(",");
        b.append(columnList.isDlRate()?maxDlRate:"NA").append(",");
        b.append(columnList.isDlRate()?avgDlRate:"NA").append(",");
        b.append(columnList.isLatency()?minLatency:"NA").append(",");
        b.append(columnList.isLatency()?maxLatency:"NA").append(",");
        b.append(columnList.isLatency()?avgLatency:"NA").append(",");
        b.append(columnList.isPcktTransmitted()?pcktTransmitted:"NA").append(",");
        // The transmitted, received and loss columns here each follow their own flag, as in the
        // other layouts.
        b.append(columnList.isPcktReceived()?pcktReceived:"NA").append(",");
        b.append(columnList.isPcktLoss()?pcktLoss:"NA").append(",");
        b.append(columnList.isTime()?time:"NA").append(",");
        b.append(columnList.isJitter()?jitter:"NA").append(",");
        b.append(columnList.isOperatorNmae()?replaceCommaWithSpace(clientOperatorName):"NA").append(",");
        b.append(columnList.isClientPingIpAddress()?replaceCommaWithSpace(clientPingIpAddress):"NA").append(",");
        b.append(columnList.isDestinationPingIpAddress()?replaceCommaWithSpace(destinationPingIpAddress):"NA").append(",");
        b.append(columnList.isUrl()?replaceCommaWithSpace(url1):"NA").append(",");
        b.append(columnList.isUrl()?replaceCommaWithSpace(url2):"NA").append(",");
        b.append(columnList.isUrl()?replaceCommaWithSpace(url3):"NA").append(",");
        b.append(columnList.isUrlResponseCode()?url1ResponseCode:"NA").append(",");
        b.append(columnList.isUrlResponseCode()?url2ResponseCode:"NA").append(",");
        b.append(columnList.isUrlResponseCode()?url3ResponseCode:"NA").append(",");
        b.append(columnList.isUrlBrowseTime()?url1BrowseTime:"NA").append(",");
        b.append(columnList.isUrlBrowseTime()?url2BrowseTime:"NA").append(",");
        b.append(columnList.isUrlBrowseTime()?url3BrowseTime:"NA").append(",");

        Long defaultValue = Defaults.defaultValue;
        // Two ungated cells reading null, as in every cellular layout, between the URL browse
        // times and make.
        b.append((String) null).append(",");
        b.append((String) null).append(",");
        b.append(columnList.isMake()? replaceCommaWithSpace(make):"NA").append(",");
        b.append(columnList.isModel()? replaceCommaWithSpace(model):"NA").append(",");
        b.append(columnList.isDeviceOS()? replaceCommaWithSpace(deviceOS):"NA").append(",");
        b.append(columnList.isStarRating()?starRating:"NA").append(",");
        b.append(columnList.isNetvelocityId()? replaceCommaWithSpace(netvelocityId):"NA").append(",");
        b.append(columnList.isVersionName()? replaceCommaWithSpace(versionName):"NA").append(",");
        b.append(columnList.isNvModule()? replaceCommaWithSpace(nvModule):"NA").append(",");
        b.append(columnList.isBaseband()? replaceCommaWithSpace(baseband):"NA").append(",");
        b.append(columnList.isBuildNumber()? replaceCommaWithSpace(buildNumber):"NA").append(",");
        b.append(columnList.isCpuUsage()? replaceCommaWithSpace(cpuUsage):"NA").append(",");
        b.append(columnList.isMemoryUsage()? replaceCommaWithSpace(memoryUsage):"NA").append(",");
        b.append(columnList.isIsDualSimCardReady()? isDualSimCardReady:"NA").append(",");
        b.append(columnList.isMobileNumber()? replaceCommaWithSpace(mobileNumber):"NA").append(",");
        b.append(columnList.isUserComment()?replaceCommaWithSpace(userComment):"NA").append(",");
        b.append(columnList.isChargerConnectedStatus()?chargerConnected:"NA").append(",");
        b.append(columnList.isBatteryLevel()?replaceCommaWithSpace(batteryLevel):"NA").append(",");
        b.append(columnList.isVoltage()?replaceCommaWithSpace(voltage):"NA").append(",");
        b.append(columnList.isTemperature()?replaceCommaWithSpace(temperature):"NA").append(",");
        b.append(columnList.isActiveTestType()?replaceCommaWithSpace(activeTestType):"NA").append(",");
        b.append(columnList.isNeighboursInfo()?replaceCommaWithSpace(neighboursInfo):"NA").append(",");
        b.append(columnList.isNearestServerCity()?replaceCommaWithSpace(nearestServerCity):"NA").append(",");
        b.append(columnList.isNearestServerIP()?replaceCommaWithSpace(nearestServerIP):"NA").append(",");
        b.append(columnList.isGpsStatus()?replaceCommaWithSpace(gpsStatus):"NA").append(",");
        b.append(columnList.isDeviceIPV4Status()?replaceCommaWithSpace(ipV4):"NA").append(",");
        b.append(columnList.isDeviceIPV6Status()?replaceCommaWithSpace(ipV6):"NA").append(",");
        b.append(columnList.isLocationSource()?replaceCommaWithSpace(locationSource):"NA").append(",");
        b.append(columnList.isTestNotificationId()?replaceCommaWithSpace(testNotificationId):"NA").append(",");
        b.append(columnList.isEnterprise()?replaceCommaWithSpace(isEnterprise):"NA").append(",");
        b.append(columnList.isDeviceChipSet()?replaceCommaWithSpace(deviceChipSet):"NA").append(",");
        b.append(columnList.isDeviceSerialNo()?replaceCommaWithSpace(deviceSerialNo):"NA").append(",");
        b.append(columnList.isDeviceSocModel()?replaceCommaWithSpace(deviceSocModel):"NA").append(",");
        b.append(columnList.isDeviceCoreArch()?deviceCoreArch:"NA").append(",");
        b.append(columnList.isManual()?replaceCommaWithSpace(isManual):"NA").append(",");
        b.append(columnList.isNearestServerFrom()?nearestServerFrom:"NA").append(",");
        b.append(columnList.isNearestServerFetchTime()?nearestServerFetchTime:"NA").append(",");
        b.append(columnList.isDciEnabled() ? isDciEnabled:"NA").append(",");
        b.append(columnList.isWifiScanList()?replaceCommaWithSpace(wifiScanList):"NA").append(",");
        // uarfcn is a Long, written as plain digits under isUarfcn.
        b.append(columnList.isUarfcn()?uarfcn:"NA").append(",");
        b.append(columnList.isAutoDateAndTime()?isAutoDateTimeEnable:"NA").append(",");
        b.append(columnList.isSimSlot()?replaceCommaWithSpace(simSlot):"NA").append(",");
        b.append(columnList.isChargerType()?replaceCommaWithSpace(chargerType):"NA").append(",");
        b.append(columnList.isFingerPrint()?replaceCommaWithSpace(deviceFingerPrint):"NA").append(",");
        // The device id column calls SdkAppHelper and AesCipher only when isDeviceId is on,
        // because the ternary evaluates just the chosen branch.
        b.append(columnList.isDeviceId()?replaceCommaWithSpace(getDecryptedDeviceId(context, deviceId)):"NA").append(",");
        b.append(columnList.isAndroidId()?replaceCommaWithSpace(androidId):"NA").append(",");
        b.append(columnList.isAltitude()?Altitude:"NA").append(",");

        b.append(columnList.isgwEnabled()? replaceCommaWithSpace(isgwEnabled):"NA").append(",");
        b.append(columnList.isFailureCause()?replaceCommaWithSpace(failureCause):"NA").append(",");
        b.append(columnList.isDate()?replaceCommaWithSpace(date):"NA").append(",");
        // 3G lock columns: band2G3GLock under isBandLock, then pscLock and uarfcnLock, then
        // ratLock.
        b.append(columnList.isBandLock()?replaceCommaWithSpace(band2G3GLock):"NA").append(",");
        b.append(columnList.isPscLock()?replaceCommaWithSpace(pscLock):"NA").append(",");
        b.append(columnList.isUarfcnLock()?replaceCommaWithSpace(uarfcnLock):"NA").append(",");
        b.append(columnList.isRatLock()?replaceCommaWithSpace(ratLock):"NA").append(",");
        b.append(columnList.isProfileId()?replaceCommaWithSpace(profileId):"NA").append(",");
        b.append(columnList.isWoRecipeMappingId()?replaceCommaWithSpace(woRecipeMappingId):"NA").append(",");
        b.append(columnList.isTestRunningStatus()?replaceCommaWithSpace(testRunningStatus):"NA").append(",");
        b.append(columnList.isRomingStatus()?romingStatus:"NA").append(",");
        b.append((String) null).append(",");
        b.append((String) null).append(",");

        b.append(columnList.isVoiceSim()?replaceCommaWithSpace(voiceSim):"NA").append(",");
        b.append(columnList.isDataSim()?replaceCommaWithSpace(dataSim):"NA").append(",");

        b.append(columnList.isIndoorOutdoorType()?replaceCommaWithSpace(IndoorOutdoorType):"NA").append(",");
        b.append(columnList.isIndoorOutdoorType()?replaceCommaWithSpace(IndoorOutdoorSource):"NA").append(",");
        b.append(columnList.isIndoorOutdoorType()?replaceCommaWithSpace(IndoorOutdoorAccuracy):"NA").append(",");

        b.append(columnList.isApnName()?replaceCommaWithSpace(apnName):"NA").append(",");
        b.append(columnList.isHomenetworkMccMnc()?homeNetworkMcc:"NA").append(",");
        b.append(columnList.isHomenetworkMccMnc()?homeNetworkMnc:"NA");

        // Same registration check as the 2G row, made through a separate SdkAppHelper lookup for
        // each row built.
        if(SdkAppHelper.getInstance(context).isDeviceRegistered()){
            b.append(",Android");
        } else {
            b.append("");
        }

        return b.toString();
    }

    /**
     * Builds the 5G row, which is also used for records of other types when
     * isNetworkChangeDuringSpeedTest is set. It writes two cell identities: the NR fields near the
     * start, with no flag, and near the end the LTE-side cgi, pci, tac, cellId, enodeB and the
     * RSRP, RSRQ, RSSI and SINR triples, under their flags. The SS signal triples, caModeValue and
     * the two ue columns are ungated. The data ends with nrBand under isBand.
     */
    public String get5gValuesInCsv(Context context, Active columnList) {
        StringBuilder b = new StringBuilder();
        b.append(replaceCommaWithSpace(type)).append(",");

        b.append(columnList.isNetworkSubtype() ? replaceCommaWithSpace(networkSubtype):"NA").append(",");
        b.append(columnList.isUserId()?userid:"NA").append(",");
        b.append(columnList.isTimeStamp()?startedOn:"NA").append(",");
        b.append(columnList.isMnc()?mnc:"NA").append(",");
        b.append(columnList.isMcc()?mcc:"NA").append(",");
        // Eight NR identity columns, nrPci to nrEnodeB, are written with no flag, so a null one
        // prints null even when every flag is off.
        b.append(nrPci).append(",");
        b.append(nrCellId).append(",");
        b.append(nrTac).append(",");
        b.append(nrEarfcn).append(",");
        b.append(nrUlEarfcn).append(",");
        b.append(nrDlEarfcn).append(",");
        b.append(nrCgi).append(",");
        b.append(nrEnodeB).append(",");

        // The location columns come after the NR identity block, not straight after mcc as in 2G
        // and 3G.
        b.append(columnList.isLocation()?latitude:"NA").append(",");
        b.append(columnList.isLocation()?longitude:"NA").append(",");
        b.append(columnList.isAddress()?replaceCommaWithSpace(address):"NA").append(",");
        b.append(columnList.isLocationAccuracy()?gpsAccuracy:"NA").append(",");

        // The SS-RSRP, SS-RSRQ and SS-SINR triples are ungated, unlike the LTE-side triples
        // further on.
        b.append(minSsRsrp).append(",");
        b.append(maxSsRsrp).append(",");
        b.append(avgSsRsrp).append(",");

        b.append(minSsRsrq).append(",");
        b.append(maxSsRsrq).append(",");
        b.append(avgSsRsrq).append(",");

        b.append(minSsSinr).append(",");
        b.append(maxSsSinr).append(",");
        b.append(avgSsSinr).append(",");

        b.append(columnList.isUlRate()?minUlRate:"NA").append(",");
        b.append(columnList.isUlRate()?maxUlRate:"NA").append(",");
        b.append(columnList.isUlRate()?avgUlRate:"NA").append(",");
        b.append(columnList.isDlRate()?minDlRate:"NA").append(",");
        b.append(columnList.isDlRate()?maxDlRate:"NA").append(",");
        b.append(columnList.isDlRate()?avgDlRate:"NA").append(",");
        b.append(columnList.isLatency()?minLatency:"NA").append(",");
        b.append(columnList.isLatency()?maxLatency:"NA").append(",");
        b.append(columnList.isLatency()?avgLatency:"NA").append(",");
        b.append(columnList.isPcktTransmitted()?pcktTransmitted:"NA").append(",");
        b.append(columnList.isPcktReceived()?pcktReceived:"NA").append(",");
        b.append(columnList.isPcktLoss()?pcktLoss:"NA").append(",");
        b.append(columnList.isTime()?time:"NA").append(",");
        b.append(columnList.isJitter()?jitter:"NA").append(",");
        b.append(columnList.isOperatorNmae()?replaceCommaWithSpace(clientOperatorName):"NA").append(",");
        b.append(columnList.isClientPingIpAddress()?replaceCommaWithSpace(clientPingIpAddress):"NA").append(",");
        b.append(columnList.isDestinationPingIpAddress()?replaceCommaWithSpace(destinationPingIpAddress):"NA").append(",");
        b.append(columnList.isUrl()?replaceCommaWithSpace(url1):"NA").append(",");
        b.append(columnList.isUrl()?replaceCommaWithSpace(url2):"NA").append(",");
        b.append(columnList.isUrl()?replaceCommaWithSpace(url3):"NA").append(",");
        b.append(columnList.isUrlResponseCode()?url1ResponseCode:"NA").append(",");
        b.append(columnList.isUrlResponseCode()?url2ResponseCode:"NA").append(",");
        b.append(columnList.isUrlResponseCode()?url3ResponseCode:"NA").append(",");
        b.append(columnList.isUrlBrowseTime()?url1BrowseTime:"NA").append(",");
        b.append(columnList.isUrlBrowseTime()?url2BrowseTime:"NA").append(",");
        b.append(columnList.isUrlBrowseTime()?url3BrowseTime:"NA").append(",");

        Long defaultValue = Defaults.defaultValue;
        b.append((String) null).append(",");
        b.append((String) null).append(",");
        b.append(columnList.isMake()? replaceCommaWithSpace(make):"NA").append(",");
        b.append(columnList.isModel()? replaceCommaWithSpace(model):"NA").append(",");
        b.append(columnList.isDeviceOS()? replaceCommaWithSpace(deviceOS):"NA").append(",");
        b.append(columnList.isStarRating()?starRating:"NA").append(",");
        b.append(columnList.isNetvelocityId()? replaceCommaWithSpace(netvelocityId):"NA").append(",");
        b.append(columnList.isVersionName()? replaceCommaWithSpace(versionName):"NA").append(",");
        b.append(columnList.isNvModule()? replaceCommaWithSpace(nvModule):"NA").append(",");
        b.append(columnList.isBaseband()? replaceCommaWithSpace(baseband):"NA").append(",");
        b.append(columnList.isBuildNumber()? replaceCommaWithSpace(buildNumber):"NA").append(",");
        b.append(columnList.isCpuUsage()? replaceCommaWithSpace(cpuUsage):"NA").append(",");
        b.append(columnList.isMemoryUsage()? replaceCommaWithSpace(memoryUsage):"NA").append(",");
        b.append(columnList.isIsDualSimCardReady()? isDualSimCardReady:"NA").append(",");
        b.append(columnList.isMobileNumber()? replaceCommaWithSpace(mobileNumber):"NA").append(",");
        b.append(columnList.isUserComment()?replaceCommaWithSpace(userComment):"NA").append(",");
        b.append(columnList.isChargerConnectedStatus()?chargerConnected:"NA").append(",");
        b.append(columnList.isBatteryLevel()?replaceCommaWithSpace(batteryLevel):"NA").append(",");
        b.append(columnList.isVoltage()?replaceCommaWithSpace(voltage):"NA").append(",");
        b.append(columnList.isTemperature()?replaceCommaWithSpace(temperature):"NA").append(",");
        // band comes before activeTestType in this layout and in LTE; 2G and 3G have no band
        // column.
        b.append(columnList.isBand()?replaceCommaWithSpace(band):"NA").append(",");
        // Underscores become spaces before commas do, so NR_ONLY,TEST is written as NR ONLY TEST;
        // no other layout applies the underscore step.
        b.append(columnList.isActiveTestType()?replaceCommaWithSpace(replaceUnderscoreWithSpace(activeTestType)):"NA").append(",");
        b.append(columnList.isNeighboursInfo()?replaceCommaWithSpace(neighboursInfo):"NA").append(",");
        b.append(columnList.isNearestServerCity()?replaceCommaWithSpace(nearestServerCity):"NA").append(",");
        b.append(columnList.isNearestServerIP()?replaceCommaWithSpace(nearestServerIP):"NA").append(",");
        b.append(columnList.isGpsStatus()?replaceCommaWithSpace(gpsStatus):"NA").append(",");
        b.append(columnList.isDeviceIPV4Status()?replaceCommaWithSpace(ipV4):"NA").append(",");
        b.append(columnList.isDeviceIPV6Status()?replaceCommaWithSpace(ipV6):"NA").append(",");
        b.append(columnList.isLocationSource()?replaceCommaWithSpace(locationSource):"NA").append(",");
        b.append(columnList.isTestNotificationId()?replaceCommaWithSpace(testNotificationId):"NA").append(",");
        b.append(columnList.isEnterprise()?replaceCommaWithSpace(isEnterprise):"NA").append(",");
        b.append(columnList.isDeviceChipSet()?replaceCommaWithSpace(deviceChipSet):"NA").append(",");
        b.append(columnList.isDeviceSerialNo()?replaceCommaWithSpace(deviceSerialNo):"NA").append(",");
        b.append(columnList.isDeviceSocModel()?replaceCommaWithSpace(deviceSocModel):"NA").append(",");
        b.append(columnList.isDeviceCoreArch()?deviceCoreArch:"NA").append(",");
        b.append(columnList.isManual()?replaceCommaWithSpace(isManual):"NA").append(",");
        // These two ungated columns sit after isManual in both the 5G and LTE layouts, with commas
        // replaced.
        b.append(replaceCommaWithSpace(ueLocationIndoorOutdoor)).append(",");
        b.append(replaceCommaWithSpace(ueCellType)).append(",");
        b.append(columnList.isNearestServerFrom()?nearestServerFrom:"NA").append(",");
        b.append(columnList.isNearestServerFetchTime()?nearestServerFetchTime:"NA").append(",");
        b.append(columnList.isDciEnabled() ?  isDciEnabled:"NA").append(",");
        b.append(columnList.isWifiScanList()?replaceCommaWithSpace(wifiScanList):"NA").append(",");
        // No channel number column follows wifiScanList here, unlike the 2G, 3G and LTE layouts.
        b.append(columnList.isAutoDateAndTime()?isAutoDateTimeEnable:"NA").append(",");
        b.append(columnList.isSimSlot()?replaceCommaWithSpace(simSlot):"NA").append(",");
        b.append(columnList.isChargerType()?replaceCommaWithSpace(chargerType):"NA").append(",");
        b.append(columnList.isFingerPrint()?replaceCommaWithSpace(deviceFingerPrint):"NA").append(",");
        b.append(columnList.isDeviceId()?replaceCommaWithSpace(getDecryptedDeviceId(context, deviceId)):"NA").append(",");
        b.append(columnList.isAndroidId()?replaceCommaWithSpace(androidId):"NA").append(",");
        b.append(columnList.isAltitude()?Altitude:"NA").append(",");
        b.append(columnList.isgwEnabled()? replaceCommaWithSpace(isgwEnabled):"NA").append(",");
        b.append(columnList.isFailureCause()?replaceCommaWithSpace(failureCause):"NA").append(",");
        b.append(columnList.isDate()?replaceCommaWithSpace(date):"NA").append(",");
        // The 5G and LTE layouts take the isBandLock column from bandLock and add pciLock and
        // earfcnLock.
        b.append(columnList.isBandLock()?replaceCommaWithSpace(bandLock):"NA").append(",");
        b.append(columnList.isPciLock()?replaceCommaWithSpace(pciLock):"NA").append(",");
        b.append(columnList.isEarfcnLock()?replaceCommaWithSpace(earfcnLock):"NA").append(",");
        b.append(columnList.isRatLock()?replaceCommaWithSpace(ratLock):"NA").append(",");
        b.append(columnList.isProfileId()?replaceCommaWithSpace(profileId):"NA").append(",");
        b.append(columnList.isWoRecipeMappingId()?replaceCommaWithSpace(woRecipeMappingId):"NA").append(",");
        b.append(columnList.isTestRunningStatus()?replaceCommaWithSpace(testRunningStatus):"NA").append(",");
        b.append(columnList.isRomingStatus()?romingStatus:"NA").append(",");
        b.append((String) null).append(",");
        b.append((String) null).append(",");
        b.append(columnList.isVoiceSim()?replaceCommaWithSpace(voiceSim):"NA").append(",");
        b.append(columnList.isDataSim()?replaceCommaWithSpace(dataSim):"NA").append(",");

        b.append(columnList.isIndoorOutdoorType()?replaceCommaWithSpace(IndoorOutdoorType):"NA").append(",");
        b.append(columnList.isIndoorOutdoorType()?replaceCommaWithSpace(IndoorOutdoorSource):"NA").append(",");
        b.append(columnList.isIndoorOutdoorType()?replaceCommaWithSpace(IndoorOutdoorAccuracy):"NA").append(",");
        // caModeValue is ungated and sits between the indoor/outdoor columns and apnName.
        b.append(replaceCommaWithSpace(caModeValue)).append(",");

        b.append(columnList.isApnName()?replaceCommaWithSpace(apnName):"NA").append(",");
        b.append(columnList.isHomenetworkMccMnc()?homeNetworkMcc:"NA").append(",");
        // Unlike the 2G, 3G and LTE layouts, the home network MNC is followed by a comma here,
        // because the LTE-side identity and signal columns come after it.
        b.append(columnList.isHomenetworkMccMnc()?homeNetworkMnc:"NA").append(",");

        // LTE-side identity columns; here cgi has its own isCgi flag and cellId follows isCellid.
        b.append(columnList.isCgi()?cgi:"NA").append(",");
        b.append(columnList.isPci()?pci:"NA").append(",");
        b.append(columnList.isTac()?tac:"NA").append(",");
        b.append(columnList.isCellid()?cellId:"NA").append(",");
        b.append(columnList.isEnodeB()?enodeB:"NA").append(",");

        // The LTE-side signal triples repeat the LTE row's flags, so turning off isRsrp hides RSRP
        // in both the LTE and 5G rows.
        b.append(columnList.isRsrp()?minRsrp:"NA").append(",");
        b.append(columnList.isRsrp()?maxRsrp:"NA").append(",");
        b.append(columnList.isRsrp()?avgRsrp:"NA").append(",");

        b.append(columnList.isRsrq()?minRsrq:"NA").append(",");
        b.append(columnList.isRsrq()?maxRsrq:"NA").append(",");
        b.append(columnList.isRsrq()?avgRsrq:"NA").append(",");

        b.append(columnList.isRsssi()?minRssi:"NA").append(",");
        b.append(columnList.isRsssi()?maxRssi:"NA").append(",");
        b.append(columnList.isRsssi()?avgRssi:"NA").append(",");

        b.append(columnList.isSinr()?minSinr:"NA").append(",");
        b.append(columnList.isSinr()?maxSinr:"NA").append(",");
        b.append(columnList.isSinr()?avgSinr:"NA").append(",");

        // nrBand closes the data columns, gated by isBand, the same flag as the band column
        // earlier.
        b.append(columnList.isBand() ? nrBand : "NA");

        if(SdkAppHelper.getInstance(context).isDeviceRegistered()){
            b.append(",Android");
        } else {
            b.append("");
        }

        return b.toString();
    }

    /**
     * Builds the LTE row: pci, cellId and tac come right after mcc, and the RSRP, RSRQ, RSSI and
     * SINR triples follow the location columns. earfcn fills the channel slot, and cgi and enodeB
     * sit between failureCause and date. It is the only layout with the twelve MiFi columns, all
     * behind isMifiDeviceCapturing, and it shares caModeValue and the ue columns with the 5G
     * layout.
     */
    public String getLteValuesInCsv(Context context, Active columnList) {
        StringBuilder b = new StringBuilder();
        b.append(replaceCommaWithSpace(type)).append(",");

        b.append(columnList.isNetworkSubtype() ? replaceCommaWithSpace(networkSubtype):"NA").append(",");
        b.append(columnList.isUserId()?userid:"NA").append(",");
        b.append(columnList.isTimeStamp()?startedOn:"NA").append(",");
        b.append(columnList.isMnc()?mnc:"NA").append(",");
        b.append(columnList.isMcc()?mcc:"NA").append(",");
        // Unlike 2G and 3G, isCellid writes cellId here; cgi gets its own isCgi column later.
        b.append(columnList.isPci()?pci:"NA").append(",");
        b.append(columnList.isCellid()?cellId:"NA").append(",");
        b.append(columnList.isTac()?tac:"NA").append(",");

        b.append(columnList.isLocation()?latitude:"NA").append(",");
        b.append(columnList.isLocation()?longitude:"NA").append(",");
        b.append(columnList.isAddress()?replaceCommaWithSpace(address):"NA").append(",");
        b.append(columnList.isLocationAccuracy()?gpsAccuracy:"NA").append(",");
        b.append(columnList.isRsrp()?minRsrp:"NA").append(",");
        b.append(columnList.isRsrp()?maxRsrp:"NA").append(",");
        b.append(columnList.isRsrp()?avgRsrp:"NA").append(",");

        b.append(columnList.isRsrq()?minRsrq:"NA").append(",");
        b.append(columnList.isRsrq()?maxRsrq:"NA").append(",");
        b.append(columnList.isRsrq()?avgRsrq:"NA").append(",");

        b.append(columnList.isRsssi()?minRssi:"NA").append(",");
        b.append(columnList.isRsssi()?maxRssi:"NA").append(",");
        b.append(columnList.isRsssi()?avgRssi:"NA").append(",");

        // SINR values are Doubles, so they print with a decimal point, for example -3.5 or 12.0.
        b.append(columnList.isSinr() ? minSinr : "NA").append(",");
        b.append(columnList.isSinr() ? maxSinr : "NA").append(",");
        b.append(columnList.isSinr() ? avgSinr : "NA").append(",");

        b.append(columnList.isUlRate()?minUlRate:"NA").append(",");
        b.append(columnList.isUlRate()?maxUlRate:"NA").append(",");
        b.append(columnList.isUlRate()?avgUlRate:"NA").append(",");
        b.append(columnList.isDlRate()?minDlRate:"NA").append(",");
        b.append(columnList.isDlRate()?maxDlRate:"NA").append(",");
        b.append(columnList.isDlRate()?avgDlRate:"NA").append(",");
        b.append(columnList.isLatency()?minLatency:"NA").append(",");
        b.append(columnList.isLatency()?maxLatency:"NA").append(",");
        b.append(columnList.isLatency()?avgLatency:"NA").append(",");
        b.append(columnList.isPcktTransmitted()?pcktTransmitted:"NA").append(",");
        b.append(columnList.isPcktReceived()?pcktReceived:"NA").append(",");
        b.append(columnList.isPcktLoss()?pcktLoss:"NA").append(",");
        b.append(columnList.isTime()?time:"NA").append(",");
        b.append(columnList.isJitter()?jitter:"NA").append(",");
        b.append(columnList.isOperatorNmae()?replaceCommaWithSpace(clientOperatorName):"NA").append(",");
        b.append(columnList.isClientPingIpAddress()?replaceCommaWithSpace(clientPingIpAddress):"NA").append(",");
        b.append(columnList.isDestinationPingIpAddress()?replaceCommaWithSpace(destinationPingIpAddress):"NA").append(",");
        b.append(columnList.isUrl()?replaceCommaWithSpace(url1):"NA").append(",");
        b.append(columnList.isUrl()?replaceCommaWithSpace(url2):"NA").append(",");
        b.append(columnList.isUrl()?replaceCommaWithSpace(url3):"NA").append(",");
        b.append(columnList.isUrlResponseCode()?url1ResponseCode:"NA").append(",");
        b.append(columnList.isUrlResponseCode()?url2ResponseCode:"NA").append(",");
        b.append(columnList.isUrlResponseCode()?url3ResponseCode:"NA").append(",");
        b.append(columnList.isUrlBrowseTime()?url1BrowseTime:"NA").append(",");
        b.append(columnList.isUrlBrowseTime()?url2BrowseTime:"NA").append(",");
        b.append(columnList.isUrlBrowseTime()?url3BrowseTime:"NA").append(",");

        Long defaultValue = Defaults.defaultValue;
        b.append((String) null).append(",");
        b.append((String) null).append(",");
        b.append(columnList.isMake()? replaceCommaWithSpace(make):"NA").append(",");
        b.append(columnList.isModel()? replaceCommaWithSpace(model):"NA").append(",");
        b.append(columnList.isDeviceOS()? replaceCommaWithSpace(deviceOS):"NA").append(",");
        b.append(columnList.isStarRating()?starRating:"NA").append(",");
        b.append(columnList.isNetvelocityId()? replaceCommaWithSpace(netvelocityId):"NA").append(",");
        b.append(columnList.isVersionName()? replaceCommaWithSpace(versionName):"NA").append(",");
        b.append(columnList.isNvModule()? replaceCommaWithSpace(nvModule):"NA").append(",");
        b.append(columnList.isBaseband()? replaceCommaWithSpace(baseband):"NA").append(",");
        b.append(columnList.isBuildNumber()? replaceCommaWithSpace(buildNumber):"NA").append(",");
        b.append(columnList.isCpuUsage()? replaceCommaWithSpace(cpuUsage):"NA").append(",");
        b.append(columnList.isMemoryUsage()? replaceCommaWithSpace(memoryUsage):"NA").append(",");
        b.append(columnList.isIsDualSimCardReady()? isDualSimCardReady:"NA").append(",");
        b.append(columnList.isMobileNumber()? replaceCommaWithSpace(mobileNumber):"NA").append(",");
        b.append(columnList.isUserComment()?replaceCommaWithSpace(userComment):"NA").append(",");
        b.append(columnList.isChargerConnectedStatus()?chargerConnected:"NA").append(",");
        b.append(columnList.isBatteryLevel()?replaceCommaWithSpace(batteryLevel):"NA").append(",");
        b.append(columnList.isVoltage()?replaceCommaWithSpace(voltage):"NA").append(",");
        b.append(columnList.isTemperature()?replaceCommaWithSpace(temperature):"NA").append(",");
        b.append(columnList.isBand()?replaceCommaWithSpace(band):"NA").append(",");
        b.append(columnList.isActiveTestType()?replaceCommaWithSpace(activeTestType):"NA").append(",");
        b.append(columnList.isNeighboursInfo()?replaceCommaWithSpace(neighboursInfo):"NA").append(",");
        b.append(columnList.isNearestServerCity()?replaceCommaWithSpace(nearestServerCity):"NA").append(",");
        b.append(columnList.isNearestServerIP()?replaceCommaWithSpace(nearestServerIP):"NA").append(",");
        b.append(columnList.isGpsStatus()?replaceCommaWithSpace(gpsStatus):"NA").append(",");
        b.append(columnList.isDeviceIPV4Status()?replaceCommaWithSpace(ipV4):"NA").append(",");
        b.append(columnList.isDeviceIPV6Status()?replaceCommaWithSpace(ipV6):"NA").append(",");
        b.append(columnList.isLocationSource()?replaceCommaWithSpace(locationSource):"NA").append(",");
        b.append(columnList.isTestNotificationId()?replaceCommaWithSpace(testNotificationId):"NA").append(",");
        b.append(columnList.isEnterprise()?replaceCommaWithSpace(isEnterprise):"NA").append(",");
        b.append(columnList.isDeviceChipSet()?replaceCommaWithSpace(deviceChipSet):"NA").append(",");
        b.append(columnList.isDeviceSerialNo()?replaceCommaWithSpace(deviceSerialNo):"NA").append(",");
        b.append(columnList.isDeviceSocModel()?replaceCommaWithSpace(deviceSocModel):"NA").append(",");
        b.append(columnList.isDeviceCoreArch()?deviceCoreArch:"NA").append(",");
        b.append(columnList.isManual()?replaceCommaWithSpace(isManual):"NA").append(",");
        b.append(replaceCommaWithSpace(ueLocationIndoorOutdoor)).append(",");
        b.append(replaceCommaWithSpace(ueCellType)).append(",");
        b.append(columnList.isNearestServerFrom()?nearestServerFrom:"NA").append(",");
        b.append(columnList.isNearestServerFetchTime()?nearestServerFetchTime:"NA").append(",");
        b.append(columnList.isDciEnabled() ?  isDciEnabled:"NA").append(",");
        b.append(columnList.isWifiScanList()?replaceCommaWithSpace(wifiScanList):"NA").append(",");
        // earfcn fills the channel slot that holds arfcn in the 2G row and uarfcn in the 3G row.
        b.append(columnList.isEarfcn()?earfcn:"NA").append(",");
        b.append(columnList.isAutoDateAndTime()?isAutoDateTimeEnable:"NA").append(",");
        b.append(columnList.isSimSlot()?replaceCommaWithSpace(simSlot):"NA").append(",");
        b.append(columnList.isChargerType()?replaceCommaWithSpace(chargerType):"NA").append(",");
        b.append(columnList.isFingerPrint()?replaceCommaWithSpace(deviceFingerPrint):"NA").append(",");
        b.append(columnList.isDeviceId()?replaceCommaWithSpace(getDecryptedDeviceId(context, deviceId)):"NA").append(",");
        b.append(columnList.isAndroidId()?replaceCommaWithSpace(androidId):"NA").append(",");
        b.append(columnList.isAltitude()?Altitude:"NA").append(",");
        b.append(columnList.isgwEnabled()? replaceCommaWithSpace(isgwEnabled):"NA").append(",");
        b.append(columnList.isFailureCause()?replaceCommaWithSpace(failureCause):"NA").append(",");
        // cgi and enodeB are placed between failureCause and date. The 5G layout puts them
        // elsewhere, after the home network codes.
        b.append(columnList.isCgi()?cgi:"NA").append(",");
        b.append(columnList.isEnodeB()?enodeB:"NA").append(",");
        b.append(columnList.isDate()?replaceCommaWithSpace(date):"NA").append(",");
        b.append(columnList.isBandLock()?replaceCommaWithSpace(bandLock):"NA").append(",");
        b.append(columnList.isPciLock()?replaceCommaWithSpace(pciLock):"NA").append(",");
        b.append(columnList.isEarfcnLock()?replaceCommaWithSpace(earfcnLock):"NA").append(",");

        b.append(columnList.isRatLock()?replaceCommaWithSpace(ratLock):"NA").append(",");
        b.append(columnList.isProfileId()?replaceCommaWithSpace(profileId):"NA").append(",");
        b.append(columnList.isWoRecipeMappingId()?replaceCommaWithSpace(woRecipeMappingId):"NA").append(",");
        b.append(columnList.isTestRunningStatus()?replaceCommaWithSpace(testRunningStatus):"NA").append(",");
        // Twelve MiFi columns from ULFREQ to TimeoutMiFi sit behind one flag, so they are either
        // all values or all NA.
        b.append(columnList.isMifiDeviceCapturing()?replaceCommaWithSpace(ULFREQ):"NA").append(",");
        b.append(columnList.isMifiDeviceCapturing()?replaceCommaWithSpace(ULBW):"NA").append(",");
        b.append(columnList.isMifiDeviceCapturing()?replaceCommaWithSpace(ULEARFCN):"NA").append(",");
        b.append(columnList.isMifiDeviceCapturing()?replaceCommaWithSpace(DLFREQ):"NA").append(",");
        b.append(columnList.isMifiDeviceCapturing()?replaceCommaWithSpace(DLBW):"NA").append(",");
        b.append(columnList.isMifiDeviceCapturing()?replaceCommaWithSpace(DLEARFCN):"NA").append(",");
        b.append(columnList.isMifiDeviceCapturing()?replaceCommaWithSpace(operationMode):"NA").append(",");
        b.append(columnList.isMifiDeviceCapturing()?replaceCommaWithSpace(PLMN):"NA").append(",");
        b.append(columnList.isMifiDeviceCapturing()?replaceCommaWithSpace(ECGI):"NA").append(",");
        b.append(columnList.isMifiDeviceCapturing()?replaceCommaWithSpace(DeviceType):"NA").append(",");
        b.append(columnList.isMifiDeviceCapturing()?replaceCommaWithSpace(LoginMiFi):"NA").append(",");
        b.append(columnList.isMifiDeviceCapturing()?replaceCommaWithSpace(TimeoutMiFi):"NA").append(",");
        // romingStatus follows the MiFi group, then come the two ungated cells reading null.
        b.append(columnList.isRomingStatus()?romingStatus:"NA").append(",");
        b.append((String) null).append(",");
        b.append((String) null).append(",");
        b.append(columnList.isVoiceSim()?replaceCommaWithSpace(voiceSim):"NA").append(",");
        b.append(columnList.isDataSim()?replaceCommaWithSpace(dataSim):"NA").append(",");

        b.append(columnList.isIndoorOutdoorType()?replaceCommaWithSpace(IndoorOutdoorType):"NA").append(",");
        b.append(columnList.isIndoorOutdoorType()?replaceCommaWithSpace(IndoorOutdoorSource):"NA").append(",");
        b.append(columnList.isIndoorOutdoorType()?replaceCommaWithSpace(IndoorOutdoorAccuracy):"NA").append(",");
        b.append(replaceCommaWithSpace(caModeValue)).append(",");

        b.append(columnList.isApnName()?replaceCommaWithSpace(apnName):"NA").append(",");
        b.append(columnList.isHomenetworkMccMnc()?homeNetworkMcc:"NA").append(",");
        // No trailing comma: this is the last data column of the LTE row.
        b.append(columnList.isHomenetworkMccMnc()?homeNetworkMnc:"NA");

        if(SdkAppHelper.getInstance(context).isDeviceRegistered()){
            b.append(",Android");
        } else {
            b.append("");
        }
        return b.toString();
    }

    /**
     * Entry point for building a row. A null type returns null at once; otherwise the private
     * overload runs with a newly built Active, so the defaults of that class decide which columns
     * read NA. The result is also null when type names no known layout and
     * isNetworkChangeDuringSpeedTest is false.
     */
    public String getValuesInCsv(Context context) {
        if (type != null) {
            return getValuesInCsv(context, new Active());
        }
        return null;
    }

    /**
     * Builds the WiFi row, which gates fewer columns than the cellular layouts: rates, latency,
     * packets, jitter, ping addresses, URLs and many identity fields are written with no flag. It
     * adds WiFi details (ssid, link speed, security, channel, SNR, RSSI, band, bssid), the
     * cellular network seen while on WiFi with average signal values, and the voice-side cell
     * block, and it ends with wifiSerialNumber. It has no operator name, IP address, neighbour,
     * lock or roaming columns.
     */
    public String getWiFiValuesInCsv(Context context, Active columnList) {
        StringBuilder b = new StringBuilder();
        b.append(replaceCommaWithSpace(type)).append(",");
        b.append(columnList.isNetworkSubtype() ? replaceCommaWithSpace(networkSubtype):"NA").append(",");
        // userid and startedOn are written with no flag here, unlike in the cellular layouts.
        b.append(userid).append(",");
        b.append(startedOn).append(",");
        b.append(latitude).append(",");
        b.append(longitude).append(",");
        b.append(columnList.isAddress()?replaceCommaWithSpace(address):"NA").append(",");
        b.append(columnList.isLocationAccuracy()?gpsAccuracy:"NA").append(",");
        // The ungated rate, latency and packet columns print null for any missing value, never NA.
        b.append(minUlRate).append(",");
        b.append(maxUlRate).append(",");
        b.append(avgUlRate).append(",");
        b.append(minDlRate).append(",");
        b.append(maxDlRate).append(",");
        b.append(avgDlRate).append(",");
        b.append(minLatency).append(",");
        b.append(maxLatency).append(",");
        b.append(avgLatency).append(",");
        b.append(pcktTransmitted).append(",");
        b.append(pcktReceived).append(",");
        b.append(pcktLoss).append(",");
        b.append(columnList.isTime()?time:"NA").append(",");
        b.append(jitter).append(",");
        // ssid takes the slot that holds clientOperatorName in the cellular layouts.
        b.append(replaceCommaWithSpace(ssid)).append(",");
        b.append(replaceCommaWithSpace(clientPingIpAddress)).append(",");
        b.append(replaceCommaWithSpace(destinationPingIpAddress)).append(",");
        // Link speed triple, written only in the WiFi row and gated by isLinkspeed.
        b.append(columnList.isLinkspeed()?minLinkspeed:"NA").append(",");
        b.append(columnList.isLinkspeed()?maxLinkspeed:"NA").append(",");
        b.append(columnList.isLinkspeed()?avgLinkspeed:"NA").append(",");
        // securityType and channel are written as stored; securityType does not go through
        // replaceCommaWithSpace.
        b.append(securityType).append(",");
        b.append(channel).append(",");
        b.append(minSnr).append(",");
        b.append(maxSnr).append(",");
        b.append(avgSnr).append(",");
        b.append(replaceCommaWithSpace(url1)).append(",");
        b.append(replaceCommaWithSpace(url2)).append(",");
        b.append(replaceCommaWithSpace(url3)).append(",");
        b.append(url1ResponseCode).append(",");
        b.append(url2ResponseCode).append(",");
        b.append(url3ResponseCode).append(",");
        b.append(url1BrowseTime).append(",");
        b.append(url2BrowseTime).append(",");
        b.append(url3BrowseTime).append(",");
        // imei is written where the cellular layouts put their first two cells reading null.
        b.append(replaceCommaWithSpace(imei)).append(",");
        b.append(columnList.isMake()? replaceCommaWithSpace(make):"NA").append(",");
        b.append(columnList.isModel()? replaceCommaWithSpace(model):"NA").append(",");
        b.append(columnList.isDeviceOS()? replaceCommaWithSpace(deviceOS):"NA").append(",");
        b.append(columnList.isStarRating()?starRating:"NA").append(",");
        b.append(replaceCommaWithSpace(netvelocityId)).append(",");
        b.append(columnList.isVersionName()? replaceCommaWithSpace(versionName):"NA").append(",");
        b.append(replaceCommaWithSpace(nvModule)).append(",");
        b.append(columnList.isBaseband()? replaceCommaWithSpace(baseband):"NA").append(",");
        b.append(columnList.isBuildNumber()? replaceCommaWithSpace(buildNumber):"NA").append(",");
        b.append(columnList.isCpuUsage()? replaceCommaWithSpace(cpuUsage):"NA").append(",");
        b.append(columnList.isMemoryUsage()? replaceCommaWithSpace(memoryUsage):"NA").append(",");
        b.append(columnList.isMacAddress()?replaceCommaWithSpace(macAddress):"NA").append(",");
        b.append(replaceCommaWithSpace(userComment)).append(",");
        // WiFi RSSI triple, taken from the wifi-prefixed fields, not from the cellular minRssi
        // group.
        b.append(wifiMinRssi).append(",");
        b.append(wifiMaxRssi).append(",");
        b.append(wifiAvgRssi).append(",");
        b.append(columnList.isChargerConnectedStatus()?chargerConnected:"NA").append(",");
        b.append(columnList.isBatteryLevel()?replaceCommaWithSpace(batteryLevel):"NA").append(",");
        b.append(columnList.isVoltage()?replaceCommaWithSpace(voltage):"NA").append(",");
        b.append(columnList.isTemperature()?replaceCommaWithSpace(temperature):"NA").append(",");
        b.append(replaceCommaWithSpace(wifiBand)).append(",");
        b.append(replaceCommaWithSpace(activeTestType)).append(",");
        b.append(columnList.isNearestServerCity()?replaceCommaWithSpace(nearestServerCity):"NA").append(",");
        b.append(columnList.isNearestServerIP()?replaceCommaWithSpace(nearestServerIP):"NA").append(",");
        // Cellular context while on WiFi: network type, then mcc before mnc, then operator name,
        // all ungated.
        b.append(replaceCommaWithSpace(networkTypeWhenWifi)).append(",");
        b.append(mcc).append(",");
        b.append(mnc).append(",");
        b.append(replaceCommaWithSpace(operatorNameWhenWifi)).append(",");
        Long defaultValue = Defaults.defaultValue;
        // A single ungated cell reading null here, not a pair as in the cellular layouts.
        b.append((String) null).append(",");
        // Thirteen ungated cellular columns: cellId, pci, tac, lac and psc, then the averages
        // only, from avgRsrp to avgRxquality.
        b.append(cellId).append(",");
        b.append(pci).append(",");
        b.append(tac).append(",");
        b.append(lac).append(",");
        b.append(psc).append(",");
        b.append(avgRsrp).append(",");
        b.append(avgRsrq).append(",");
        b.append(avgRssi).append(",");
        b.append(avgSinr).append(",");
        b.append(avgRscp).append(",");
        b.append(avgEcNo).append(",");
        b.append(avgRxLevel).append(",");
        b.append(avgRxquality).append(",");
        b.append(columnList.isGpsStatus()?replaceCommaWithSpace(gpsStatus):"NA").append(",");
        b.append(columnList.isLocationSource()?replaceCommaWithSpace(locationSource):"NA").append(",");
        b.append(replaceCommaWithSpace(testNotificationId)).append(",");
        b.append(replaceCommaWithSpace(isEnterprise)).append(",");
        b.append(columnList.isDeviceChipSet()?replaceCommaWithSpace(deviceChipSet):"NA").append(",");
        b.append(columnList.isDeviceSerialNo()?replaceCommaWithSpace(deviceSerialNo):"NA").append(",");
        b.append(columnList.isDeviceSocModel()?replaceCommaWithSpace(deviceSocModel):"NA").append(",");
        b.append(columnList.isDeviceCoreArch()?deviceCoreArch:"NA").append(",");
        b.append(replaceCommaWithSpace(isManual)).append(",");
        b.append(nearestServerFrom).append(",");
        b.append(nearestServerFetchTime).append(",");
        // isDciEnabled is ungated in the WiFi row, so a null Boolean prints null.
        b.append(isDciEnabled).append(",");
        b.append(replaceCommaWithSpace(bssid)).append(",");
        b.append(columnList.isWifiScanList()?replaceCommaWithSpace(wifiScanList):"NA").append(",");
        b.append(columnList.isAutoDateAndTime()?isAutoDateTimeEnable:"NA").append(",");
        b.append(replaceCommaWithSpace(simSlot)).append(",");
        b.append(replaceCommaWithSpace(chargerType)).append(",");
        b.append(columnList.isFingerPrint()?replaceCommaWithSpace(deviceFingerPrint):"NA").append(",");

        // In this layout the device id is decrypted and written with no isDeviceId check.
        b.append(replaceCommaWithSpace(getDecryptedDeviceId(context, deviceId))).append(",");
        b.append(replaceCommaWithSpace(androidId)).append(",");
        // Seventeen ungated voice-side columns, from voiceNetworkType to voiceRxquality.
        b.append(replaceCommaWithSpace(voiceNetworkType)).append(",");
        b.append(voiceMcc).append(",");
        b.append(voiceMnc).append(",");
        b.append(replaceCommaWithSpace(voiceOperatorName)).append(",");
        b.append(voiceCellId).append(",");
        b.append(voicePci).append(",");
        b.append(voiceTac).append(",");
        b.append(voiceLac).append(",");
        b.append(voicePsc).append(",");
        b.append(voiceRsrp).append(",");
        b.append(voiceRsrq).append(",");
        b.append(voiceRssi).append(",");
        b.append(voiceSinr).append(",");
        b.append(voiceRscp).append(",");
        b.append(voiceEcNo).append(",");
        b.append(voiceRxLevel).append(",");
        b.append(voiceRxquality).append(",");
        b.append(columnList.isAltitude()?Altitude:"NA").append(",");
        b.append(replaceCommaWithSpace(isgwEnabled)).append(",");
        b.append(replaceCommaWithSpace(failureCause)).append(",");
        // cgi and enodeB follow failureCause, ungated, in the same order as in the LTE row.
        b.append(cgi).append(",");
        b.append(enodeB).append(",");
        b.append(replaceCommaWithSpace(date)).append(",");
        b.append(columnList.isProfileId()?replaceCommaWithSpace(profileId):"NA").append(",");
        b.append(columnList.isWoRecipeMappingId()?replaceCommaWithSpace(woRecipeMappingId):"NA").append(",");
        b.append(columnList.isTestRunningStatus()?replaceCommaWithSpace(testRunningStatus):"NA").append(",");
        // Two ungated cells reading null, between testRunningStatus and voiceSim.
        b.append((String) null).append(",");
        b.append((String) null).append(",");
        b.append(columnList.isVoiceSim()?replaceCommaWithSpace(voiceSim):"NA").append(",");
        b.append(columnList.isDataSim()?replaceCommaWithSpace(dataSim):"NA").append(",");
        b.append(columnList.isIndoorOutdoorType()?replaceCommaWithSpace(IndoorOutdoorType):"NA").append(",");
        b.append(columnList.isIndoorOutdoorType()?replaceCommaWithSpace(IndoorOutdoorSource):"NA").append(",");
        b.append(columnList.isIndoorOutdoorType()?replaceCommaWithSpace(IndoorOutdoorAccuracy):"NA").append(",");
        b.append(columnList.isApnName()?replaceCommaWithSpace(apnName):"NA").append(",");
        b.append(columnList.isHomenetworkMccMnc()?homeNetworkMcc:"NA").append(",");
        // The home network MNC keeps its trailing comma here because wifiSerialNumber follows as
        // the last data column.
        b.append(columnList.isHomenetworkMccMnc()?homeNetworkMnc:"NA").append(",");
        b.append(wifiSerialNumber);
        // Same optional Android column as the other layouts, placed after wifiSerialNumber.
        if(SdkAppHelper.getInstance(context).isDeviceRegistered()){
            b.append(",Android");
        } else {
            b.append("");
        }
        return b.toString();
    }


    /**
     * Always returns null.
     */
    public String getNoneValuesInCsv(Context context) {
        return null;
    }

    /**
     * Overloaded with setDeviceId(boolean), which sets the isDeviceId flag instead. Passing a
     * String sets the id, so a boolean argument lands in a different field.
     */
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }


    // Returns the decrypted device id, or the given value when it cannot be decrypted.
    private String getDecryptedDeviceId(Context context, String encryptedID) {
        try {
            // SdkAppHelper decides first whether the value is decodable; decryption is tried only
            // then, so a value it rejects comes back unchanged.
            if (SdkAppHelper.getInstance(context).isDecodable2(encryptedID)) {
                // Passes the transformation name AES/CBC/PKCS5Padding to AesCipher.decrypt along
                // with the stored text.
                String deviceId = AesCipher.decrypt(encryptedID, "AES/CBC/PKCS5Padding");
                // An empty or null result counts as a failed decryption and falls through to
                // returning the input.
                if (!TextUtils.isEmpty(deviceId)) return deviceId;
            }
        } catch (Exception e) {
            // Any exception from the check or the decryption is logged under the tag SpeedTest and
            // not rethrown, so building a row does not stop here.
            Log.e("SpeedTest", "Exception in encryptDeviceId : " + e);
        }
        // Fallback: the stored text, which may itself be null and then prints as null in the row.
        return encryptedID;
    }

    /**
     * Returns the boolean flag set by setDeviceId(boolean), not the id string; getDeviceId returns
     * the id.
     */
    public boolean isDeviceId() {
        return isDeviceId;
    }

    /**
     * This it to avoid , in csv file
     *
     * @param val value to clean, may be null
     * @return the value with commas replaced by spaces, or null
     */
    private String replaceCommaWithSpace(String val) {
        String newVal = null;
        if (val != null) {
            // String.replace swaps every comma for one space and keeps the length, so a,b,c
            // becomes a b c. A null input stays null and is appended as the text null.
            newVal = val.replace(",", " ");
        }

        return newVal;
    }

    /**
     * Dispatcher: compares type, ignoring case, against 2G, 3G, LTE and WiFi in that order, then
     * falls to the 5G layout for 5G or whenever isNetworkChangeDuringSpeedTest is true. Because
     * the flag is checked last, lte with the flag set still gets the LTE layout. An unlisted type
     * such as NR gets the 5G layout only when the flag is set, and returns null otherwise.
     */
    private String getValuesInCsv(Context context, Active columnList) {
        // Repeats the null check of the public overload, so a null type returns null here too
        // instead of throwing on equalsIgnoreCase.
        if (type != null) {
            if (type.equalsIgnoreCase("2G")) {
                return get2gValuesInCsv(context, columnList);
            } else if (type.equalsIgnoreCase("3G")) {
                return get3gValuesInCsv(context, columnList);
            } else if (type.equalsIgnoreCase("LTE")) {
                return getLteValuesInCsv(context, columnList);
            } else if (type.equalsIgnoreCase("WiFi")) {
                return getWiFiValuesInCsv(context, columnList);
            } else if (type.equalsIgnoreCase("5G") || isNetworkChangeDuringSpeedTest) {
                return get5gValuesInCsv(context, columnList);
            }
        }
        return null;
    }


    /**
     * Used only for activeTestType in the 5G layout. Every underscore becomes a space, so A_B_C
     * gives A B C, and null stays null.
     */
    private String replaceUnderscoreWithSpace(String val) {
        String newVal = null;
        if (val != null) {
            newVal = val.replace("_", " ");
        }

        return newVal;
    }

    /**
     * No-argument constructor; all boxed fields start as null and all primitives as false or 0
     * until setters run.
     */
    public TestHistory() {
    }

    @Override
    public String toString() {
        // Concatenating a null field prints null, so a fresh instance shows id=null, userid=null
        // and so on. homeNetworkMnc is printed before homeNetworkMcc.
        return "TestHistory{" + "id=" + id + ", userid=" + userid + ", startedOn=" + startedOn + ", endedOn=" + endedOn + ", " +
                "mnc=" + mnc + "" + ", mcc=" + mcc + ", pci=" + pci + ", cellId=" + cellId + ", tac=" + tac + ", lac=" + lac + ", " +
                "minRxLevel=" + minRxLevel + ", maxRxLevel=" + maxRxLevel + ", avgRxLevel=" + avgRxLevel + ", " +
                "minRxquality=" + minRxquality + ", maxRxquality=" + maxRxquality + ", avgRxquality=" + avgRxquality + ", psc=" + psc + "" +
                ", latitude=" + latitude + "" + ", longitude=" + longitude + ", serverlatitude=" + serverlatitude + ", serverlongitude=" + serverlongitude + "" +
                ", address='" + address + '\'' + ", gpsAccuracy=" + gpsAccuracy + ", minRsrp=" + minRsrp + ", maxRsrp=" + maxRsrp + ", avgRsrp=" + avgRsrp + "" +
                ", minRsrq=" + minRsrq + ", maxRsrq=" + maxRsrq + ", avgRsrq=" + avgRsrq + ", minRssi=" + minRssi + ", maxRssi=" + maxRssi + "" +
                ", avgRssi=" + avgRssi + ", minSinr=" + minSinr + ", maxSinr=" + maxSinr + ", avgSinr=" + avgSinr + ", minRscp=" + minRscp + "" +
                ", maxRscp=" + maxRscp + ", avgRscp=" + avgRscp + ", minEcNo=" + minEcNo + ", maxEcNo=" + maxEcNo + "" + ", avgEcNo=" + avgEcNo + "" +
                ", minEcIo=" + minEcIo + ", maxEcIo=" + maxEcIo + ", avgEcIo=" + avgEcIo + ", wifiMinRssi=" + wifiMinRssi + "" +
                ", wifiMaxRssi=" + wifiMaxRssi + ", wifiAvgRssi=" + wifiAvgRssi + ", type='" + type + '\'' + ", networkSubtype='" + networkSubtype + '\'' +
                ", minUlRate=" + minUlRate + ", maxUlRate=" + maxUlRate + ", avgUlRate=" + avgUlRate + ", minDlRate=" + minDlRate + "" +
                ", maxDlRate=" + maxDlRate + ", avgDlRate=" + avgDlRate + "" +
                ", dlPoints='" + dlPoints + '\'' + ", ulPoints='" + ulPoints + '\'' + ", minLatency=" + minLatency + "" +
                ", maxLatency=" + maxLatency + ", avgLatency=" + avgLatency + ", pcktTransmitted=" + pcktTransmitted + "" +
                ", pcktReceived=" + pcktReceived + ", pcktLoss=" + pcktLoss + ", time=" + time + ", jitter=" + jitter + "" +
                ", clientOperatorName='" + clientOperatorName + '\'' + ", clientPingIpAddress='" + clientPingIpAddress + '\''
                + ", destinationPingIpAddress='" + destinationPingIpAddress + '\'' + ", ssid='" + ssid + '\'' + ", bssid='" + bssid + '\'' +
                ", minLinkspeed=" + minLinkspeed + ", maxLinkspeed=" + maxLinkspeed + ", avgLinkspeed=" + avgLinkspeed + ", " +
                "securityType='" + securityType + '\'' + ", channel=" + channel + ", minSnr=" + minSnr + ", maxSnr=" + maxSnr +
                ", avgSnr=" + avgSnr + ", minNoise=" + minNoise + ", maxNoise=" + maxNoise + ", avgNoise=" + avgNoise + "" +
                ", frequency=" + frequency + ", url1='" + url1 + '\'' + ", url2='" + url2 + '\'' + ", url3='" + url3 + '\''
                + ", url1ResponseCode=" + url1ResponseCode + ", url2ResponseCode=" + url2ResponseCode + ", url3ResponseCode=" + url3ResponseCode
                + ", url1BrowseTime=" + url1BrowseTime + ", url2BrowseTime=" + url2BrowseTime + ", url3BrowseTime=" + url3BrowseTime + "" +
                ", avgBrowseTime=" + avgBrowseTime + "" +
                ", isUploaded=" +
                isUploaded + ", imsi='" + imsi + '\'' + ", imei='" + imei + '\'' + ", make='" + make + '\'' + ", model='" + model + '\'' +
                ", deviceOS='" + deviceOS + '\'' + ", pinName='" + pinName + '\'' + ", youtubeDlAvg=" + youtubeDlAvg
                + ", starRating=" + starRating + ", netvelocityId='" + netvelocityId + '\'' + ", versionName='" + versionName + '\'' + ", " +
                "nvModule='" + nvModule + '\'' + ", baseband='" + baseband + '\'' + ", buildNumber='" + buildNumber + '\'' + ", cpuUsage='" + cpuUsage + '\'' +
                ", memoryUsage='" + memoryUsage + '\'' + ", macAddress='" + macAddress + '\'' + ", " +
                "isDualSimCardReady=" + isDualSimCardReady + ", mobileNumber='" + mobileNumber + '\'' + ", isEcNoCaptured=" + isEcNoCaptured
                + "" + ", isEcIoCaptured=" + isEcIoCaptured + ", isRxQualityCaptured=" + isRxQualityCaptured + ", " +
                "isWiFiSnrCapturedHistory=" + isWiFiSnrCapturedHistory + ", isWiFiRssiCapturedHistory=" + isWiFiRssiCapturedHistory + "" +
                ", internalIp='" + internalIp + '\'' + ", userComment='" + userComment + '\'' + ", chargerConnected=" + chargerConnected +
                ", batteryLevel='" + batteryLevel + '\'' + ", voltage='" + voltage + '\'' + ", temperature='" + temperature + '\'' + "" +
                ", sectorId=" + sectorId + ", eNodeBId=" + eNodeBId + ", gpsTime=" + gpsTime + ", activeTestType='" + activeTestType + '\''
                + ", neighboursInfo='" + neighboursInfo + '\'' + ", nearestServerCity='" + nearestServerCity + '\'' + ", " +
                "nearestServerIP='" + nearestServerIP + '\'' + ", locationSource='" + locationSource + '\'' + ", isEnterprise='" + isEnterprise + '\'' +
                ", testNotificationId='" + testNotificationId + '\'' + ", deviceChipSet='" + deviceChipSet + '\'' + ", deviceSerialNo='" + deviceSerialNo + '\''
                + ", deviceCoreArch='" + deviceCoreArch + '\'' + ", deviceSocModel='" + deviceSocModel
                + '\'' + ", isManual='" + isManual + '\'' + ", networkTypeWhenWifi='" + networkTypeWhenWifi + '\'' +
                ", operatorNameWhenWifi='" + operatorNameWhenWifi + '\'' + ", ipV4='" + ipV4 + '\'' + ", ipV6='" + ipV6 + '\'' +
                ", ueLocationIndoorOutdoor='" + ueLocationIndoorOutdoor + '\'' + ", ueCellType='" + ueCellType + '\'' +
                ", nearestServerFrom='" + nearestServerFrom + '\'' +
                ", nearestServerFetchTime=" + nearestServerFetchTime + ", wifiScanList='" + wifiScanList + '\'' + ", isAutoDateTimeEnable=" + isAutoDateTimeEnable +
                ", isDciEnabled=" + isDciEnabled + ", earfcn=" + earfcn + ", uarfcn=" + uarfcn + ", arfcn=" + arfcn + ", simSlot='" + simSlot + '\'' +
                ", chargerType='" + chargerType + '\'' + ", deviceFingerPrint='" + deviceFingerPrint +
                '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", androidId='" + androidId + '\'' +
                ", isDeviceId=" + isDeviceId +
                ", voiceMcc=" + voiceMcc +
                ", voiceMnc=" + voiceMnc +
                ", voiceNetworkType='" + voiceNetworkType + '\'' +
                ", voiceOperatorName='" + voiceOperatorName + '\'' +
                ", voicePci=" + voicePci +
                ", voiceCellId=" + voiceCellId +
                ", voiceTac=" + voiceTac +
                ", voiceLac=" + voiceLac +
                ", voicePsc=" + voicePsc +
                ", voiceRxLevel=" + voiceRxLevel +
                ", voiceRxquality=" + voiceRxquality +
                ", voiceRsrp=" + voiceRsrp +
                ", voiceRsrq=" + voiceRsrq +
                ", voiceRssi=" + voiceRssi +
                ", voiceSinr=" + voiceSinr +
                ", voiceRscp=" + voiceRscp +
                ", voiceEcNo=" + voiceEcNo +
                ", Altitude=" + Altitude +
                ", isgwEnabled='" + isgwEnabled + '\'' +
                ", failureCause='" + failureCause + '\'' +
                ", cgi=" + cgi +
                ", enodeB=" + enodeB +
                ", date='" + date + '\'' +
                ", profileId='" + profileId + '\'' +
                ", woRecipeMappingId='" + woRecipeMappingId + '\'' +
                ", bandLock='" + bandLock + '\'' +
                ", band2G3GLock='" + band2G3GLock + '\'' +
                ", pciLock='" + pciLock + '\'' +
                ", earfcnLock='" + earfcnLock + '\'' +
                ", ratLock='" + ratLock + '\'' +
                ", pscLock='" + pscLock + '\'' +
                ", uarfcnLock='" + uarfcnLock + '\'' +
                ", arfcnLock='" + arfcnLock + '\'' +
                ", ULFREQ='" + ULFREQ + '\'' +
                ", ULBW='" + ULBW + '\'' +
                ", ULEARFCN='" + ULEARFCN + '\'' +
                ", DLFREQ='" + DLFREQ + '\'' +
                ", DLBW='" + DLBW + '\'' +
                ", DLEARFCN='" + DLEARFCN + '\'' +
                ", operationMode='" + operationMode + '\'' +
                ", PLMN='" + PLMN + '\'' +
                ", ECGI='" + ECGI + '\'' +
                ", DeviceType='" + DeviceType + '\'' +
                ", LoginMiFi='" + LoginMiFi + '\'' +
                ", TimeoutMiFi='" + TimeoutMiFi + '\'' +
                ", gpsStatus='" + gpsStatus + '\'' +
                ", band='" + band + '\'' +
                ", wifiBand='" + wifiBand + '\'' +
                ", romingStatus=" + romingStatus +
                ", IndoorOutdoorType='" + IndoorOutdoorType + '\'' +
                ", IndoorOutdoorSource='" + IndoorOutdoorSource + '\'' +
                ", testRunningStatus='" + testRunningStatus + '\'' +
                ", voiceSim='" + voiceSim + '\'' +
                ", dataSim='" + dataSim + '\'' +
                ", IndoorOutdoorAccuracy='" + IndoorOutdoorAccuracy + '\'' +
                ", caModeValue='" + caModeValue + '\'' +
                ", apnName='" + apnName + '\'' +
                ", homeNetworkMnc=" + homeNetworkMnc +
                ", homeNetworkMcc=" + homeNetworkMcc +
                ", wifiSerialNumber='" + wifiSerialNumber + '\'' +
                ", minSsRsrp=" + minSsRsrp +
                ", maxSsRsrp=" + maxSsRsrp +
                ", avgSsRsrp=" + avgSsRsrp +
                ", minSsRsrq=" + minSsRsrq +
                ", maxSsRsrq=" + maxSsRsrq +
                ", avgSsRsrq=" + avgSsRsrq +
                ", minSsSinr=" + minSsSinr +
                ", maxSsSinr=" + maxSsSinr +
                ", avgSsSinr=" + avgSsSinr +
                ", nrBand='" + nrBand + '\'' +
                ", nrPci=" + nrPci +
                ", nrCellId=" + nrCellId +
                ", nrTac=" + nrTac +
                ", nrEnodeB=" + nrEnodeB +
                ", nrCgi=" + nrCgi +
                ", nrEarfcn=" + nrEarfcn +
                ", nrBeamId=" + nrBeamId +
                ", nrDlEarfcn=" + nrDlEarfcn +
                ", nrUlEarfcn=" + nrUlEarfcn +
                ", isNetworkChangeDuringSpeedTest=" + isNetworkChangeDuringSpeedTest +
                ", networkTypeWhenSpeedTestStart='" + networkTypeWhenSpeedTestStart + '\'' +
                '}';
    }


    /**
     * Returns the capitalised DeviceType field, which the LTE layout writes in its MiFi column
     * group.
     */
    public String getDeviceType() {
        return DeviceType;
    }

    public void setDeviceType(String deviceType) {
        // Assigns without this. because the parameter name differs from the field by the case of
        // its first letter.
        DeviceType = deviceType;
    }



    /**
     * Returns the raw APN name; commas are replaced only when a row is built.
     */
    public String getApnName() {
        return apnName;
    }

    public void setApnName(String apnName) {
        this.apnName = apnName;
    }

    /**
     * Value for the ungated caModeValue column of the LTE and 5G rows.
     */
    public String getCaModeValue() {
        return caModeValue;
    }

    public void setCaModeValue(String caModeValue) {
        this.caModeValue = caModeValue;
    }

    /**
     * Returns the comment as stored; the CSV layouts replace its commas with spaces.
     */
    public String getUserComment() {
        return userComment;
    }

    public void setUserComment(String userComment) {
        this.userComment = userComment;
    }

    /**
     * Read by the isChargerConnectedStatus column of every layout.
     */
    public boolean isChargerConnected() {
        return chargerConnected;
    }

    public void setChargerConnected(boolean chargerConnected) {
        this.chargerConnected = chargerConnected;
    }

    /**
     * Battery level, voltage and temperature are kept as strings and written under their own flags
     * in every layout.
     */
    public String getBatteryLevel() {
        return batteryLevel;
    }

    public void setBatteryLevel(String batteryLevel) {
        this.batteryLevel = batteryLevel;
    }

    public String getVoltage() {
        return voltage;
    }

    public void setVoltage(String voltage) {
        this.voltage = voltage;
    }

    public String getTemperature() {
        return temperature;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    /**
     * Returns the test type text unchanged, underscores included; only the 5G row rewrites them.
     */
    public String getActiveTestType() {
        return activeTestType;
    }

    public void setActiveTestType(String activeTestType) {
        this.activeTestType = activeTestType;
    }

    /**
     * Written only by the four cellular layouts, under isNeighboursInfo, with commas replaced.
     */
    public String getNeighboursInfo() {
        return neighboursInfo;
    }

    public void setNeighboursInfo(String neighboursInfo) {
        this.neighboursInfo = neighboursInfo;
    }

    public String getNearestServerCity() {
        return nearestServerCity;
    }

    public void setNearestServerCity(String nearestServerCity) {
        this.nearestServerCity = nearestServerCity;
    }

    public String getNearestServerIP() {
        return nearestServerIP;
    }

    public void setNearestServerIP(String nearestServerIP) {
        this.nearestServerIP = nearestServerIP;
    }

    public String getLocationSource() {
        return locationSource;
    }

    public void setLocationSource(String locationSource) {
        this.locationSource = locationSource;
    }

    public String getTestRunningStatus() {
        return testRunningStatus;
    }

    public void setTestRunningStatus(String testRunningStatus) {
        this.testRunningStatus = testRunningStatus;
    }

    /**
     * Written without comma replacement, gated in the cellular layouts and ungated in WiFi.
     */
    public String getNearestServerFrom() {
        return nearestServerFrom;
    }

    public void setNearestServerFrom(String nearestServerFrom) {
        this.nearestServerFrom = nearestServerFrom;
    }

    /**
     * Written with commas replaced, under isWifiScanList, in all five layouts.
     */
    public String getWifiScanList() {
        return wifiScanList;
    }

    public void setWifiScanList(String wifiScanList) {
        this.wifiScanList = wifiScanList;
    }

    /**
     * Lock text for the isEarfcnLock column of LTE and 5G; it is separate from the earfcn channel
     * number.
     */
    public String getEarfcnLock() {
        return earfcnLock;
    }

    public void setEarfcnLock(String earfcnLock) {
        this.earfcnLock = earfcnLock;
    }

    /**
     * Lock text for the isArfcnLock column of 2G; it is separate from the arfcn channel number.
     */
    public String getArfcnLock() {
        return arfcnLock;
    }

    public void setArfcnLock(String arfcnLock) {
        this.arfcnLock = arfcnLock;
    }

    /**
     * Gated by isSimSlot in the cellular layouts and ungated in WiFi, with commas replaced.
     */
    public String getSimSlot() {
        return simSlot;
    }

    public void setSimSlot(String simSlot) {
        this.simSlot = simSlot;
    }

    public String getChargerType() {
        return chargerType;
    }

    public void setChargerType(String chargerType) {
        this.chargerType = chargerType;
    }

    public String getDeviceFingerPrint() {
        return deviceFingerPrint;
    }

    public void setDeviceFingerPrint(String deviceFingerPrint) {
        this.deviceFingerPrint = deviceFingerPrint;
    }

    /**
     * Gated by isAndroidId in the cellular layouts and written with no flag in WiFi.
     */
    public String getAndroidId() {
        return androidId;
    }

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    /**
     * The voice-side getters and setters that follow only move values; the WiFi layout is the one
     * that writes them.
     */
    public Integer getVoiceMcc() {
        return voiceMcc;
    }

    public void setVoiceMcc(Integer voiceMcc) {
        this.voiceMcc = voiceMcc;
    }

    public Integer getVoiceMnc() {
        return voiceMnc;
    }

    public void setVoiceMnc(Integer voiceMnc) {
        this.voiceMnc = voiceMnc;
    }

    /**
     * Written, with commas replaced, as the first column of the WiFi voice block.
     */
    public String getVoiceNetworkType() {
        return voiceNetworkType;
    }

    public void setVoiceNetworkType(String voiceNetworkType) {
        this.voiceNetworkType = voiceNetworkType;
    }

    public String getVoiceOperatorName() {
        return voiceOperatorName;
    }

    public void setVoiceOperatorName(String voiceOperatorName) {
        this.voiceOperatorName = voiceOperatorName;
    }

    public Integer getVoicePci() {
        return voicePci;
    }

    public void setVoicePci(Integer voicePci) {
        this.voicePci = voicePci;
    }

    public Integer getVoiceCellId() {
        return voiceCellId;
    }

    public void setVoiceCellId(Integer voiceCellId) {
        this.voiceCellId = voiceCellId;
    }

    public Integer getVoiceTac() {
        return voiceTac;
    }

    public void setVoiceTac(Integer voiceTac) {
        this.voiceTac = voiceTac;
    }

    public Integer getVoiceLac() {
        return voiceLac;
    }

    public void setVoiceLac(Integer voiceLac) {
        this.voiceLac = voiceLac;
    }

    public Integer getVoicePsc() {
        return voicePsc;
    }

    public void setVoicePsc(Integer voicePsc) {
        this.voicePsc = voicePsc;
    }

    public Integer getVoiceRxLevel() {
        return voiceRxLevel;
    }

    public void setVoiceRxLevel(Integer voiceRxLevel) {
        this.voiceRxLevel = voiceRxLevel;
    }

    public Integer getVoiceRxquality() {
        return voiceRxquality;
    }

    public void setVoiceRxquality(Integer voiceRxquality) {
        this.voiceRxquality = voiceRxquality;
    }

    public Integer getVoiceRsrp() {
        return voiceRsrp;
    }

    public void setVoiceRsrp(Integer voiceRsrp) {
        this.voiceRsrp = voiceRsrp;
    }

    public Integer getVoiceRsrq() {
        return voiceRsrq;
    }

    public void setVoiceRsrq(Integer voiceRsrq) {
        this.voiceRsrq = voiceRsrq;
    }

    public Integer getVoiceRssi() {
        return voiceRssi;
    }

    public void setVoiceRssi(Integer voiceRssi) {
        this.voiceRssi = voiceRssi;
    }

    public Double getVoiceSinr() {
        return voiceSinr;
    }

    public void setVoiceSinr(Double voiceSinr) {
        this.voiceSinr = voiceSinr;
    }

    public Integer getVoiceRscp() {
        return voiceRscp;
    }

    public void setVoiceRscp(Integer voiceRscp) {
        this.voiceRscp = voiceRscp;
    }

    public Integer getVoiceEcNo() {
        return voiceEcNo;
    }

    public void setVoiceEcNo(Integer voiceEcNo) {
        this.voiceEcNo = voiceEcNo;
    }

    /**
     * voiceSim and dataSim are written under isVoiceSim and isDataSim in all five layouts.
     */
    public String getVoiceSim() {
        return voiceSim;
    }

    public void setVoiceSim(String voiceSim) {
        this.voiceSim = voiceSim;
    }

    public String getDataSim() {
        return dataSim;
    }

    public void setDataSim(String dataSim) {
        this.dataSim = dataSim;
    }


    /**
     * Written under isDeviceIPV6Status by the cellular layouts; WiFi rows have no IP columns.
     */
    public String getIpV6() {
        return ipV6;
    }

    public void setIpV6(String ipV6) {
        this.ipV6 = ipV6;
    }


    /**
     * Written ungated only in the WiFi row, with commas replaced; its setter follows the ue
     * accessors below.
     */
    public String getWifiBand() {
        return wifiBand;
    }


    /**
     * Ungated column in the LTE and 5G rows.
     */
    public String getUeLocationIndoorOutdoor() {
        return ueLocationIndoorOutdoor;
    }

    public void setUeLocationIndoorOutdoor(String ueLocationIndoorOutdoor) {
        this.ueLocationIndoorOutdoor = ueLocationIndoorOutdoor;
    }

    public String getUeCellType() {
        return ueCellType;
    }

    public void setUeCellType(String ueCellType) {
        this.ueCellType = ueCellType;
    }

    public void setWifiBand(String wifiBand) {
        this.wifiBand = wifiBand;
    }


    /**
     * A String, not a Boolean, so rows write whatever text was stored.
     */
    public String getIsEnterprise() {
        return isEnterprise;
    }

    public void setIsEnterprise(String isEnterprise) {
        this.isEnterprise = isEnterprise;
    }

    public String getTestNotificationId() {
        return testNotificationId;
    }

    public void setTestNotificationId(String testNotificationId) {
        this.testNotificationId = testNotificationId;
    }

    /**
     * String value written under isgwEnabled in the cellular rows and ungated in WiFi.
     */
    public String getIsgwEnabled() {
        return isgwEnabled;
    }

    public void setIsgwEnabled(String isgwEnabled) {
        this.isgwEnabled = isgwEnabled;
    }

    /**
     * One of the twelve LTE MiFi columns.
     */
    public String getPLMN() {
        return PLMN;
    }

    public void setPLMN(String PLMN) {
        this.PLMN = PLMN;
    }



    /**
     * Its Active flag, isIndoorOutdoorType, also gates the source and accuracy columns.
     */
    public String getIndoorOutdoorType() {
        return IndoorOutdoorType;
    }

    public void setIndoorOutdoorType(String indoorOutdoorType) {
        IndoorOutdoorType = indoorOutdoorType;
    }

    public String getIndoorOutdoorSource() {
        return IndoorOutdoorSource;
    }

    public void setIndoorOutdoorSource(String indoorOutdoorSource) {
        IndoorOutdoorSource = indoorOutdoorSource;
    }

    public String getIndoorOutdoorAccuracy() {
        return IndoorOutdoorAccuracy;
    }

    public void setIndoorOutdoorAccuracy(String indoorOutdoorAccuracy) {
        IndoorOutdoorAccuracy = indoorOutdoorAccuracy;
    }

    /**
     * The UL and DL frequency, bandwidth and channel values are strings, written only in the LTE
     * MiFi group.
     */
    public String getULFREQ() {
        return ULFREQ;
    }

    public void setULFREQ(String ULFREQ) {
        this.ULFREQ = ULFREQ;
    }

    public String getULBW() {
        return ULBW;
    }

    public void setULBW(String ULBW) {
        this.ULBW = ULBW;
    }

    public String getULEARFCN() {
        return ULEARFCN;
    }

    public void setULEARFCN(String ULEARFCN) {
        this.ULEARFCN = ULEARFCN;
    }

    public String getDLFREQ() {
        return DLFREQ;
    }

    public void setDLFREQ(String DLFREQ) {
        this.DLFREQ = DLFREQ;
    }

    public String getDLBW() {
        return DLBW;
    }

    public void setDLBW(String DLBW) {
        this.DLBW = DLBW;
    }

    public String getDLEARFCN() {
        return DLEARFCN;
    }

    public void setDLEARFCN(String DLEARFCN) {
        this.DLEARFCN = DLEARFCN;
    }

    public String getOperationMode() {
        return operationMode;
    }

    public void setOperationMode(String operationMode) {
        this.operationMode = operationMode;
    }

    public Long getEndedOn() {
        return endedOn;
    }

    public void setEndedOn(Long endedOn) {
        this.endedOn = endedOn;
    }

    /**
     * Written before mcc in the cellular rows and after it in the WiFi row.
     */
    public Integer getMnc() {
        return mnc;
    }

    public void setMnc(Integer mnc) {
        this.mnc = mnc;
    }

    public Integer getMcc() {
        return mcc;
    }

    public void setMcc(Integer mcc) {
        this.mcc = mcc;
    }

    /**
     * pci goes to the isPci column of LTE and 5G and to an ungated WiFi column; the 5G row also
     * has a separate nrPci.
     */
    public Integer getPci() {
        return pci;
    }

    public void setPci(Integer pci) {
        this.pci = pci;
    }

    /**
     * Cell id for the LTE, 5G and WiFi rows; the 2G and 3G rows show cgi in their isCellid column
     * instead.
     */
    public Integer getCellId() {
        return cellId;
    }

    public void setCellId(Integer cellId) {
        this.cellId = cellId;
    }

    public Integer getTac() {
        return tac;
    }

    public void setTac(Integer tac) {
        this.tac = tac;
    }

    public Integer getLac() {
        return lac;
    }

    public void setLac(Integer lac) {
        this.lac = lac;
    }

    /**
     * The Rx level and quality triples are read only by the 2G row, apart from the two averages in
     * WiFi.
     */
    public Integer getMinRxLevel() {
        return minRxLevel;
    }

    public void setMinRxLevel(Integer minRxLevel) {
        this.minRxLevel = minRxLevel;
    }

    public Integer getMaxRxLevel() {
        return maxRxLevel;
    }

    public void setMaxRxLevel(Integer maxRxLevel) {
        this.maxRxLevel = maxRxLevel;
    }

    public Integer getAvgRxLevel() {
        return avgRxLevel;
    }

    public void setAvgRxLevel(Integer avgRxLevel) {
        this.avgRxLevel = avgRxLevel;
    }

    public Integer getMinRxquality() {
        return minRxquality;
    }

    public void setMinRxquality(Integer minRxquality) {
        this.minRxquality = minRxquality;
    }

    public Integer getMaxRxquality() {
        return maxRxquality;
    }

    public void setMaxRxquality(Integer maxRxquality) {
        this.maxRxquality = maxRxquality;
    }

    public Integer getAvgRxquality() {
        return avgRxquality;
    }

    public void setAvgRxquality(Integer avgRxquality) {
        this.avgRxquality = avgRxquality;
    }

    /**
     * Read only by the 3G and WiFi rows.
     */
    public Integer getPsc() {
        return psc;
    }

    public void setPsc(Integer psc) {
        this.psc = psc;
    }

    /**
     * Written under isLocation in the cellular rows and ungated in WiFi.
     */
    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public Double getServerlatitude() {
        return serverlatitude;
    }

    public void setServerlatitude(Double serverlatitude) {
        this.serverlatitude = serverlatitude;
    }

    public Double getServerlongitude() {
        return serverlongitude;
    }

    public void setServerlongitude(Double serverlongitude) {
        this.serverlongitude = serverlongitude;
    }

    /**
     * Stored with its commas; the rows replace them with spaces.
     */
    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public Float getGpsAccuracy() {
        return gpsAccuracy;
    }

    public void setGpsAccuracy(Float gpsAccuracy) {
        this.gpsAccuracy = gpsAccuracy;
    }


    /**
     * RSRP, RSRQ and RSSI values are Integer; LTE and 5G write full triples, while WiFi writes
     * only the averages.
     */
    public Integer getMinRsrp() {
        return minRsrp;
    }

    public void setMinRsrp(Integer minRsrp) {
        this.minRsrp = minRsrp;
    }

    public Integer getMaxRsrp() {
        return maxRsrp;
    }

    public void setMaxRsrp(Integer maxRsrp) {
        this.maxRsrp = maxRsrp;
    }

    public Integer getAvgRsrp() {
        return avgRsrp;
    }

    public void setAvgRsrp(Integer avgRsrp) {
        this.avgRsrp = avgRsrp;
    }

    public Integer getMinRsrq() {
        return minRsrq;
    }

    public void setMinRsrq(Integer minRsrq) {
        this.minRsrq = minRsrq;
    }

    public Integer getMaxRsrq() {
        return maxRsrq;
    }

    public void setMaxRsrq(Integer maxRsrq) {
        this.maxRsrq = maxRsrq;
    }

    public Integer getAvgRsrq() {
        return avgRsrq;
    }

    public void setAvgRsrq(Integer avgRsrq) {
        this.avgRsrq = avgRsrq;
    }

    public Integer getMinRssi() {
        return minRssi;
    }

    /**
     * These band accessors sit between the RSSI getter and setter; band feeds the isBand column of
     * LTE and 5G.
     */
    public String getBand() {
        return band;
    }

    public void setBand(String band) {
        this.band = band;
    }

    public void setMinRssi(Integer minRssi) {
        this.minRssi = minRssi;
    }

    public Integer getMaxRssi() {
        return maxRssi;
    }

    public void setMaxRssi(Integer maxRssi) {
        this.maxRssi = maxRssi;
    }

    public Integer getAvgRssi() {
        return avgRssi;
    }

    public void setAvgRssi(Integer avgRssi) {
        this.avgRssi = avgRssi;
    }

    /**
     * The SINR triple is Double, unlike the Integer RSRP, RSRQ and RSSI values.
     */
    public Double getMinSinr() {
        return minSinr;
    }

    public void setMinSinr(Double minSinr) {
        this.minSinr = minSinr;
    }

    public Double getMaxSinr() {
        return maxSinr;
    }

    public void setMaxSinr(Double maxSinr) {
        this.maxSinr = maxSinr;
    }

    public Double getAvgSinr() {
        return avgSinr;
    }

    public void setAvgSinr(Double avgSinr) {
        this.avgSinr = avgSinr;
    }

    /**
     * RSCP and EcNo values feed the 3G row; the WiFi row takes only the averages.
     */
    public Integer getMinRscp() {
        return minRscp;
    }

    public void setMinRscp(Integer minRscp) {
        this.minRscp = minRscp;
    }

    public Integer getMaxRscp() {
        return maxRscp;
    }

    public void setMaxRscp(Integer maxRscp) {
        this.maxRscp = maxRscp;
    }

    public Integer getAvgRscp() {
        return avgRscp;
    }

    public void setAvgRscp(Integer avgRscp) {
        this.avgRscp = avgRscp;
    }

    public Integer getMinEcNo() {
        return minEcNo;
    }

    public void setMinEcNo(Integer minEcNo) {
        this.minEcNo = minEcNo;
    }

    public Integer getMaxEcNo() {
        return maxEcNo;
    }

    public void setMaxEcNo(Integer maxEcNo) {
        this.maxEcNo = maxEcNo;
    }

    public Integer getAvgEcNo() {
        return avgEcNo;
    }

    public void setAvgEcNo(Integer avgEcNo) {
        this.avgEcNo = avgEcNo;
    }

    public Integer getMinEcIo() {
        return minEcIo;
    }

    public void setMinEcIo(Integer minEcIo) {
        this.minEcIo = minEcIo;
    }

    public Integer getMaxEcIo() {
        return maxEcIo;
    }

    public void setMaxEcIo(Integer maxEcIo) {
        this.maxEcIo = maxEcIo;
    }

    public Integer getAvgEcIo() {
        return avgEcIo;
    }

    public void setAvgEcIo(Integer avgEcIo) {
        this.avgEcIo = avgEcIo;
    }

    /**
     * Start time as a boxed Long; the isTimeStamp column writes its digits unchanged.
     */
    public Long getStartedOn() {
        return startedOn;
    }

    public void setStartedOn(Long startedOn) {
        this.startedOn = startedOn;
    }

    /**
     * Rate values are Doubles; Double.toString switches to exponent form at ten million, so
     * 12345678.0 prints as 1.2345678E7.
     */
    public Double getMinUlRate() {
        return minUlRate;
    }

    public void setMinUlRate(Double minUlRate) {
        this.minUlRate = minUlRate;
    }

    public Double getMaxUlRate() {
        return maxUlRate;
    }

    public void setMaxUlRate(Double maxUlRate) {
        this.maxUlRate = maxUlRate;
    }

    public Double getAvgUlRate() {
        return avgUlRate;
    }

    public void setAvgUlRate(Double avgUlRate) {
        this.avgUlRate = avgUlRate;
    }

    public Double getMinDlRate() {
        return minDlRate;
    }

    public void setMinDlRate(Double minDlRate) {
        this.minDlRate = minDlRate;
    }

    public Double getMaxDlRate() {
        return maxDlRate;
    }

    public void setMaxDlRate(Double maxDlRate) {
        this.maxDlRate = maxDlRate;
    }

    public Double getAvgDlRate() {
        return avgDlRate;
    }

    public void setAvgDlRate(Double avgDlRate) {
        this.avgDlRate = avgDlRate;
    }

    public String getDlPoints() {
        return dlPoints;
    }

    public void setDlPoints(String dlPoints) {
        this.dlPoints = dlPoints;
    }

    public String getUlPoints() {
        return ulPoints;
    }

    public void setUlPoints(String ulPoints) {
        this.ulPoints = ulPoints;
    }

    /**
     * Latency triple, under isLatency in the cellular rows and ungated in WiFi.
     */
    public Double getMinLatency() {
        return minLatency;
    }

    public void setMinLatency(Double minLatency) {
        this.minLatency = minLatency;
    }

    public Double getMaxLatency() {
        return maxLatency;
    }

    public void setMaxLatency(Double maxLatency) {
        this.maxLatency = maxLatency;
    }

    public Double getAvgLatency() {
        return avgLatency;
    }

    public void setAvgLatency(Double avgLatency) {
        this.avgLatency = avgLatency;
    }

    /**
     * Packet counts are Doubles, so 10 packets print as 10.0.
     */
    public Double getPcktTransmitted() {
        return pcktTransmitted;
    }

    public void setPcktTransmitted(Double pcktTransmitted) {
        this.pcktTransmitted = pcktTransmitted;
    }

    public Double getPcktReceived() {
        return pcktReceived;
    }

    public void setPcktReceived(Double pcktReceived) {
        this.pcktReceived = pcktReceived;
    }

    public Double getPcktLoss() {
        return pcktLoss;
    }

    public void setPcktLoss(Double pcktLoss) {
        this.pcktLoss = pcktLoss;
    }

    /**
     * Jitter is gated by isJitter in the cellular rows and ungated in WiFi.
     */
    public Double getJitter() {
        return jitter;
    }

    public void setJitter(Double jitter) {
        this.jitter = jitter;
    }

    /**
     * User id as a boxed Integer; null prints as null when its column is written.
     */
    public Integer getUserid() {
        return userid;
    }

    public void setUserid(Integer userid) {
        this.userid = userid;
    }

    public Double getMinNoise() {
        return minNoise;
    }

    public void setMinNoise(Double minNoise) {
        this.minNoise = minNoise;
    }

    public Double getMaxNoise() {
        return maxNoise;
    }

    public void setMaxNoise(Double maxNoise) {
        this.maxNoise = maxNoise;
    }

    public Double getAvgNoise() {
        return avgNoise;
    }

    public void setAvgNoise(Double avgNoise) {
        this.avgNoise = avgNoise;
    }

    public Integer getFrequency() {
        return frequency;
    }

    public void setFrequency(Integer frequency) {
        this.frequency = frequency;
    }

    /**
     * URL text has its commas replaced in every row.
     */
    public String getUrl1() {
        return url1;
    }

    public void setUrl1(String url1) {
        this.url1 = url1;
    }

    public String getUrl2() {
        return url2;
    }

    public void setUrl2(String url2) {
        this.url2 = url2;
    }

    public String getUrl3() {
        return url3;
    }

    public void setUrl3(String url3) {
        this.url3 = url3;
    }

    /**
     * Response codes print as plain integers, such as 200, or as null if not set.
     */
    public Integer getUrl1ResponseCode() {
        return url1ResponseCode;
    }

    public void setUrl1ResponseCode(Integer url1ResponseCode) {
        this.url1ResponseCode = url1ResponseCode;
    }

    public Integer getUrl2ResponseCode() {
        return url2ResponseCode;
    }

    public void setUrl2ResponseCode(Integer url2ResponseCode) {
        this.url2ResponseCode = url2ResponseCode;
    }

    public Integer getUrl3ResponseCode() {
        return url3ResponseCode;
    }

    public void setUrl3ResponseCode(Integer url3ResponseCode) {
        this.url3ResponseCode = url3ResponseCode;
    }

    /**
     * Browse times are Doubles, printed under isUrlBrowseTime in the cellular rows or ungated in
     * WiFi.
     */
    public Double getUrl1BrowseTime() {
        return url1BrowseTime;
    }

    public void setUrl1BrowseTime(Double url1BrowseTime) {
        this.url1BrowseTime = url1BrowseTime;
    }

    public Double getUrl2BrowseTime() {
        return url2BrowseTime;
    }

    public void setUrl2BrowseTime(Double url2BrowseTime) {
        this.url2BrowseTime = url2BrowseTime;
    }

    public Double getUrl3BrowseTime() {
        return url3BrowseTime;
    }

    public void setUrl3BrowseTime(Double url3BrowseTime) {
        this.url3BrowseTime = url3BrowseTime;
    }

    public Double getAvgBrowseTime() {
        return avgBrowseTime;
    }

    public void setAvgBrowseTime(Double avgBrowseTime) {
        this.avgBrowseTime = avgBrowseTime;
    }

    public Integer getIsUploaded() {
        return isUploaded;
    }

    public void setIsUploaded(Integer isUploaded) {
        this.isUploaded = isUploaded;
    }

    public String getImsi() {
        return imsi;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    /**
     * imei appears only in the WiFi row.
     */
    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getMake() {
        return make;
    }

    public void setMake(String make) {
        this.make = make;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getDeviceOS() {
        return deviceOS;
    }

    public void setDeviceOS(String deviceOS) {
        this.deviceOS = deviceOS;
    }


    /**
     * Integer rating written under isStarRating in every row.
     */
    public Integer getStarRating() {
        return starRating;
    }

    public void setStarRating(Integer starRating) {
        this.starRating = starRating;
    }

    /**
     * Gated by isNetvelocityId in the cellular rows and ungated in WiFi.
     */
    public String getNetvelocityId() {
        return netvelocityId;
    }

    public void setNetvelocityId(String netvelocityId) {
        this.netvelocityId = netvelocityId;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getNvModule() {
        return nvModule;
    }

    public void setNvModule(String nvModule) {
        this.nvModule = nvModule;
    }

    public String getBaseband() {
        return baseband;
    }

    public void setBaseband(String baseband) {
        this.baseband = baseband;
    }

    /**
     * Written under isDeviceIPV4Status by the cellular rows only.
     */
    public String getIpV4() {
        return ipV4;
    }

    public void setIpV4(String ipV4) {
        this.ipV4 = ipV4;
    }

    public String getBuildNumber() {
        return buildNumber;
    }

    public void setBuildNumber(String buildNumber) {
        this.buildNumber = buildNumber;
    }

    public String getCpuUsage() {
        return cpuUsage;
    }

    public void setCpuUsage(String cpuUsage) {
        this.cpuUsage = cpuUsage;
    }

    public String getMemoryUsage() {
        return memoryUsage;
    }

    public void setMemoryUsage(String memoryUsage) {
        this.memoryUsage = memoryUsage;
    }

    /**
     * Written only in the WiFi row, under isMacAddress.
     */
    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    /**
     * Chipset, serial number and SoC model have their commas replaced in every row; core
     * architecture does not.
     */
    public String getDeviceChipSet() {
        return deviceChipSet;
    }

    public void setDeviceChipSet(String deviceChipSet) {
        this.deviceChipSet = deviceChipSet;
    }

    public String getDeviceCoreArch() {
        return deviceCoreArch;
    }

    public void setDeviceCoreArch(String deviceCoreArch) {
        this.deviceCoreArch = deviceCoreArch;
    }

    /**
     * A String, written as the stored text; gated in the cellular rows and ungated in WiFi.
     */
    public String getIsManual() {
        return isManual;
    }

    public void setIsManual(String isManual) {
        this.isManual = isManual;
    }

    /**
     * networkTypeWhenWifi and operatorNameWhenWifi feed ungated columns of the WiFi row only.
     */
    public String getNetworkTypeWhenWifi() {
        return networkTypeWhenWifi;
    }

    public void setNetworkTypeWhenWifi(String networkTypeWhenWifi) {
        this.networkTypeWhenWifi = networkTypeWhenWifi;
    }

    public String getOperatorNameWhenWifi() {
        return operatorNameWhenWifi;
    }

    public void setOperatorNameWhenWifi(String operatorNameWhenWifi) {
        this.operatorNameWhenWifi = operatorNameWhenWifi;
    }

    public Integer getSectorId() {
        return sectorId;
    }

    public void setSectorId(Integer sectorId) {
        this.sectorId = sectorId;
    }

    /**
     * Reads eNodeBId, a different field from the enodeB behind getEnodeB; the rows' enodeB columns
     * use enodeB.
     */
    public Integer geteNodeBId() {
        return eNodeBId;
    }

    public void seteNodeBId(Integer eNodeBId) {
        this.eNodeBId = eNodeBId;
    }

    public long getGpsTime() {
        return gpsTime;
    }

    public void setGpsTime(long gpsTime) {
        this.gpsTime = gpsTime;
    }

    public boolean isWiFiSnrCapturedHistory() {
        return isWiFiSnrCapturedHistory;
    }

    public void setWiFiSnrCapturedHistory(boolean wiFiSnrCapturedHistory) {
        isWiFiSnrCapturedHistory = wiFiSnrCapturedHistory;
    }

    public boolean isWiFiRssiCapturedHistory() {
        return isWiFiRssiCapturedHistory;
    }

    public void setWiFiRssiCapturedHistory(boolean wiFiRssiCapturedHistory) {
        isWiFiRssiCapturedHistory = wiFiRssiCapturedHistory;
    }

    public boolean isEcNoCaptured() {
        return isEcNoCaptured;
    }

    public void setEcNoCaptured(boolean ecNoCaptured) {
        isEcNoCaptured = ecNoCaptured;
    }

    public boolean isEcIoCaptured() {
        return isEcIoCaptured;
    }

    public void setEcIoCaptured(boolean ecIoCaptured) {
        isEcIoCaptured = ecIoCaptured;
    }

    public boolean isRxQualityCaptured() {
        return isRxQualityCaptured;
    }

    public void setRxQualityCaptured(boolean rxQualityCaptured) {
        isRxQualityCaptured = rxQualityCaptured;
    }

    /**
     * Reads the same field as getAutoDateTimeEnable further down; both return the primitive flag.
     */
    public boolean isAutoDateTimeEnable() {
        return isAutoDateTimeEnable;
    }

    public void setAutoDateTimeEnable(boolean autoDateTimeEnable) {
        this.isAutoDateTimeEnable = autoDateTimeEnable;
    }

    public String getPinName() {
        return pinName;
    }

    public void setPinName(String pinName) {
        this.pinName = pinName;
    }

    /**
     * Returns the boxed flag, which may be null.
     */
    public Boolean getIsDualSimCardReady() {
        return isDualSimCardReady;
    }

    public void setIsDualSimCardReady(Boolean dualSimCardReady) {
        isDualSimCardReady = dualSimCardReady;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public String getInternalIp() {
        return internalIp;
    }

    public void setInternalIp(String internalIp) {
        this.internalIp = internalIp;
    }

    /**
     * enodeB is written under isEnodeB in LTE and 5G and ungated in WiFi.
     */
    public Integer getEnodeB() {
        return enodeB;
    }



    public void setEnodeB(Integer enodeB) {
        this.enodeB = enodeB;
    }

    /**
     * cgi is the value of the isCellid column in 2G and 3G and of the isCgi column in LTE and 5G.
     */
    public Integer getCgi() {
        return cgi;
    }

    public void setCgi(Integer cgi) {
        this.cgi = cgi;
    }
    /**
     * Besides being stored, this flag sends an unlisted type to the 5G layout.
     */
    public boolean isNetworkChangeDuringSpeedTest() {
        return isNetworkChangeDuringSpeedTest;
    }



    public void setNetworkChangeDuringSpeedTest(boolean networkChangeDuringSpeedTest) {
        isNetworkChangeDuringSpeedTest = networkChangeDuringSpeedTest;
    }

    public String getNetworkTypeWhenSpeedTestStart() {
        return networkTypeWhenSpeedTestStart;
    }

    public void setNetworkTypeWhenSpeedTestStart(String networkTypeWhenSpeedTestStart) {
        this.networkTypeWhenSpeedTestStart = networkTypeWhenSpeedTestStart;
    }

    /**
     * Link speed is written only in the WiFi row, under isLinkspeed.
     */
    public Double getMinLinkspeed() {
        return minLinkspeed;
    }

    public void setMinLinkspeed(Double minLinkspeed) {
        this.minLinkspeed = minLinkspeed;
    }

    public Double getMaxLinkspeed() {
        return maxLinkspeed;
    }

    public void setMaxLinkspeed(Double maxLinkspeed) {
        this.maxLinkspeed = maxLinkspeed;
    }

    public Double getAvgLinkspeed() {
        return avgLinkspeed;
    }

    public void setAvgLinkspeed(Double avgLinkspeed) {
        this.avgLinkspeed = avgLinkspeed;
    }

    /**
     * Written under isTime in every row.
     */
    public Double getTime() {
        return time;
    }

    public void setTime(Double time) {
        this.time = time;
    }

    /**
     * nrCgi is a Long, written ungated in the 5G row.
     */
    public Long getNrCgi() {
        return nrCgi;
    }

    public void setNrCgi(Long nrCgi) {
        this.nrCgi = nrCgi;
    }

    public Integer getNrBeamId() {
        return nrBeamId;
    }

    public void setNrBeamId(Integer nrBeamId) {
        this.nrBeamId = nrBeamId;
    }

    public Integer getNrDlEarfcn() {
        return nrDlEarfcn;
    }

    public void setNrDlEarfcn(Integer nrDlEarfcn) {
        this.nrDlEarfcn = nrDlEarfcn;
    }

    public Integer getNrUlEarfcn() {
        return nrUlEarfcn;
    }

    public void setNrUlEarfcn(Integer nrUlEarfcn) {
        this.nrUlEarfcn = nrUlEarfcn;
    }

    /**
     * nrCellId is a Long, written ungated in the 5G row; cellId stays an Integer.
     */
    public Long getNrCellId() {
        return nrCellId;
    }

    public void setNrCellId(Long nrCellId) {
        this.nrCellId = nrCellId;
    }

    /**
     * Despite being named without the is prefix, this returns the isDciEnabled Boolean, which may
     * be null.
     */
    public Boolean getDciEnabled() {
        return isDciEnabled;
    }

    public void setDciEnabled(Boolean dciEnabled) {
        isDciEnabled = dciEnabled;
    }

    /**
     * Boxed roaming flag for the cellular rows.
     */
    public Boolean getRomingStatus() {
        return romingStatus;
    }

    public void setRomingStatus(Boolean romingStatus) {
        this.romingStatus = romingStatus;
    }

    /**
     * Lock text for the isPciLock column of LTE and 5G.
     */
    public String getPciLock() {
        return pciLock;
    }

    public void setPciLock(String pciLock) {
        this.pciLock = pciLock;
    }

    public String getBandLock() {
        return bandLock;
    }

    public void setBandLock(String bandLock) {
        this.bandLock = bandLock;
    }

    /**
     * gpsStatus has its commas replaced in every row, under isGpsStatus.
     */
    public String getGpsStatus() {
        return gpsStatus;
    }

    public void setGpsStatus(String gpsStatus) {
        this.gpsStatus = gpsStatus;
    }

    public String getDeviceSerialNo() {
        return deviceSerialNo;
    }

    public void setDeviceSerialNo(String deviceSerialNo) {
        this.deviceSerialNo = deviceSerialNo;
    }

    public String getDeviceSocModel() {
        return deviceSocModel;
    }

    public void setDeviceSocModel(String deviceSocModel) {
        this.deviceSocModel = deviceSocModel;
    }

    /**
     * nrBand closes the 5G data columns, under isBand.
     */
    public String getNrBand() {
        return nrBand;
    }

    public void setNrBand(String nrBand) {
        this.nrBand = nrBand;
    }

    public Integer getNrEarfcn() {
        return nrEarfcn;
    }

    public void setNrEarfcn(Integer nrEarfcn) {
        this.nrEarfcn = nrEarfcn;
    }

    /**
     * arfcn, uarfcn and earfcn go to the same channel slot of the 2G, 3G and LTE rows
     * respectively.
     */
    public Integer getArfcn() {
        return arfcn;
    }

    public void setArfcn(Integer arfcn) {
        this.arfcn = arfcn;
    }

    /**
     * uarfcn is the only channel number held as a Long.
     */
    public Long getUarfcn() {
        return uarfcn;
    }

    public void setUarfcn(Long uarfcn) {
        this.uarfcn = uarfcn;
    }

    public Integer getEarfcn() {
        return earfcn;
    }

    public void setEarfcn(Integer earfcn) {
        this.earfcn = earfcn;
    }

    /**
     * Overload of setDeviceId that sets the isDeviceId flag, not the id string.
     */
    public void setDeviceId(boolean deviceId) {
        isDeviceId = deviceId;
    }

    public String getProfileId() {
        return profileId;
    }

    public void setProfileId(String profileId) {
        this.profileId = profileId;
    }

    public String getWoRecipeMappingId() {
        return woRecipeMappingId;
    }

    public void setWoRecipeMappingId(String woRecipeMappingId) {
        this.woRecipeMappingId = woRecipeMappingId;
    }

    /**
     * Band lock text for the isBandLock column of 2G and 3G.
     */
    public String getBand2G3GLock() {
        return band2G3GLock;
    }

    public void setBand2G3GLock(String band2G3GLock) {
        this.band2G3GLock = band2G3GLock;
    }

    public String getRatLock() {
        return ratLock;
    }

    public void setRatLock(String ratLock) {
        this.ratLock = ratLock;
    }

    /**
     * pscLock and uarfcnLock appear only in the 3G row.
     */
    public String getPscLock() {
        return pscLock;
    }

    public void setPscLock(String pscLock) {
        this.pscLock = pscLock;
    }

    public String getUarfcnLock() {
        return uarfcnLock;
    }

    public void setUarfcnLock(String uarfcnLock) {
        this.uarfcnLock = uarfcnLock;
    }

    /**
     * Home MCC, then MNC, end the data of the 2G, 3G and LTE rows; the 5G and WiFi rows continue
     * after them.
     */
    public Integer getHomeNetworkMcc() {
        return homeNetworkMcc;
    }

    public void setHomeNetworkMcc(Integer homeNetworkMcc) {
        this.homeNetworkMcc = homeNetworkMcc;
    }

    public Integer getHomeNetworkMnc() {
        return homeNetworkMnc;
    }

    public void setHomeNetworkMnc(Integer homeNetworkMnc) {
        this.homeNetworkMnc = homeNetworkMnc;
    }

    /**
     * Last data column of the WiFi row.
     */
    public String getWifiSerialNumber() {
        return wifiSerialNumber;
    }

    public void setWifiSerialNumber(String wifiSerialNumber) {
        this.wifiSerialNumber = wifiSerialNumber;
    }

    public String getLoginMiFi() {
        return LoginMiFi;
    }

    /**
     * Assigns through this. to the capitalised LoginMiFi field.
     */
    public void setLoginMiFi(String loginMiFi) {
        this.LoginMiFi = loginMiFi;
    }

    public String getTimeoutMiFi() {
        return TimeoutMiFi;
    }

    public void setTimeoutMiFi(String timeoutMiFi) {
        this.TimeoutMiFi = timeoutMiFi;
    }

    /**
     * SS-SINR values are Doubles, SS-RSRP and SS-RSRQ values are Integers; all appear ungated in
     * the 5G row.
     */
    public Double getMinSsSinr() {
        return minSsSinr;
    }

    public void setMinSsSinr(Double minSsSinr) {
        this.minSsSinr = minSsSinr;
    }

    public Double getAvgSsSinr() {
        return avgSsSinr;
    }

    public void setAvgSsSinr(Double avgSsSinr) {
        this.avgSsSinr = avgSsSinr;
    }

    public Double getMaxSsSinr() {
        return maxSsSinr;
    }

    public void setMaxSsSinr(Double maxSsSinr) {
        this.maxSsSinr = maxSsSinr;
    }

    public Integer getAvgSsRsrp() {
        return avgSsRsrp;
    }

    public void setAvgSsRsrp(Integer avgSsRsrp) {
        this.avgSsRsrp = avgSsRsrp;
    }

    public Integer getMinSsRsrq() {
        return minSsRsrq;
    }

    public void setMinSsRsrq(Integer minSsRsrq) {
        this.minSsRsrq = minSsRsrq;
    }

    public Integer getMaxSsRsrq() {
        return maxSsRsrq;
    }

    public void setMaxSsRsrq(Integer maxSsRsrq) {
        this.maxSsRsrq = maxSsRsrq;
    }

    public Integer getAvgSsRsrq() {
        return avgSsRsrq;
    }

    public void setAvgSsRsrq(Integer avgSsRsrq) {
        this.avgSsRsrq = avgSsRsrq;
    }

    public Integer getMaxSsRsrp() {
        return maxSsRsrp;
    }

    public void setMaxSsRsrp(Integer maxSsRsrp) {
        this.maxSsRsrp = maxSsRsrp;
    }

    public Integer getMinSsRsrp() {
        return minSsRsrp;
    }

    public void setMinSsRsrp(Integer minSsRsrp) {
        this.minSsRsrp = minSsRsrp;
    }

    /**
     * nrEnodeB, nrTac and nrPci are written ungated near the start of the 5G row.
     */
    public Integer getNrEnodeB() {
        return nrEnodeB;
    }

    public void setNrEnodeB(Integer nrEnodeB) {
        this.nrEnodeB = nrEnodeB;
    }

    public Integer getNrTac() {
        return nrTac;
    }

    public void setNrTac(Integer nrTac) {
        this.nrTac = nrTac;
    }

    public Integer getNrPci() {
        return nrPci;
    }

    public void setNrPci(Integer nrPci) {
        this.nrPci = nrPci;
    }

    /**
     * Altitude is a boxed Double, written under isAltitude in every row.
     */
    public Double getAltitude() {
        return Altitude;
    }

    public void setAltitude(Double altitude) {
        Altitude = altitude;
    }

    /**
     * Duplicate of isAutoDateTimeEnable(), reading the same primitive field.
     */
    public boolean getAutoDateTimeEnable() {
        return isAutoDateTimeEnable;
    }

    /**
     * SNR values are Integers written ungated in the WiFi row.
     */
    public Integer getMinSnr() {
        return minSnr;
    }

    public void setMinSnr(Integer minSnr) {
        this.minSnr = minSnr;
    }

    public Integer getMaxSnr() {
        return maxSnr;
    }

    public void setMaxSnr(Integer maxSnr) {
        this.maxSnr = maxSnr;
    }

    public Integer getAvgSnr() {
        return avgSnr;
    }

    public void setAvgSnr(Integer avgSnr) {
        this.avgSnr = avgSnr;
    }

    /**
     * bssid goes through replaceCommaWithSpace in the WiFi row, right after isDciEnabled.
     */
    public String getBssid() {
        return bssid;
    }

    public void setBssid(String bssid) {
        this.bssid = bssid;
    }

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    /**
     * Written raw in the WiFi row, without comma replacement.
     */
    public String getSecurityType() {
        return securityType;
    }

    public void setSecurityType(String securityType) {
        this.securityType = securityType;
    }

    /**
     * Channel is an Integer written ungated in the WiFi row.
     */
    public Integer getChannel() {
        return channel;
    }

    public void setChannel(Integer channel) {
        this.channel = channel;
    }

    /**
     * Written under isOperatorNmae by the cellular rows; the WiFi row has no such column.
     */
    public String getClientOperatorName() {
        return clientOperatorName;
    }

    public void setClientOperatorName(String clientOperatorName) {
        this.clientOperatorName = clientOperatorName;
    }

    /**
     * Ping addresses are gated in the cellular rows and ungated in WiFi, with commas replaced in
     * both.
     */
    public String getClientPingIpAddress() {
        return clientPingIpAddress;
    }

    public void setClientPingIpAddress(String clientPingIpAddress) {
        this.clientPingIpAddress = clientPingIpAddress;
    }

    public String getDestinationPingIpAddress() {
        return destinationPingIpAddress;
    }

    public void setDestinationPingIpAddress(String destinationPingIpAddress) {
        this.destinationPingIpAddress = destinationPingIpAddress;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * Returns the id exactly as stored, without the decryption that the rows apply.
     */
    public String getDeviceId() {
        return deviceId;
    }

    public String getECGI() {
        return ECGI;
    }

    public void setECGI(String ECGI) {
        this.ECGI = ECGI;
    }

    /**
     * Failure cause text, gated by isFailureCause in the cellular rows and ungated in WiFi.
     */
    public String getFailureCause() {
        return failureCause;
    }

    public void setFailureCause(String failureCause) {
        this.failureCause = failureCause;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Long getNearestServerFetchTime() {
        return nearestServerFetchTime;
    }

    public void setNearestServerFetchTime(Long nearestServerFetchTime) {
        this.nearestServerFetchTime = nearestServerFetchTime;
    }

    /**
     * Subtype text fills the second column of every row, under isNetworkSubtype.
     */
    public String getNetworkSubtype() {
        return networkSubtype;
    }

    public void setNetworkSubtype(String networkSubtype) {
        this.networkSubtype = networkSubtype;
    }

    public String getType() {
        return type;
    }

    /**
     * Setting type chooses the layout used by getValuesInCsv. A value outside 2G, 3G, LTE, WiFi
     * and 5G, matched ignoring case, gives no row unless isNetworkChangeDuringSpeedTest is set.
     */
    public void setType(String type) {
        this.type = type;
    }

    /**
     * The WiFi RSSI values print as min, max, average in the WiFi row, ungated.
     */
    public Integer getWifiAvgRssi() {
        return wifiAvgRssi;
    }

    public void setWifiAvgRssi(Integer wifiAvgRssi) {
        this.wifiAvgRssi = wifiAvgRssi;
    }

    public Integer getWifiMaxRssi() {
        return wifiMaxRssi;
    }

    public void setWifiMaxRssi(Integer wifiMaxRssi) {
        this.wifiMaxRssi = wifiMaxRssi;
    }

    public Integer getWifiMinRssi() {
        return wifiMinRssi;
    }

    public void setWifiMinRssi(Integer wifiMinRssi) {
        this.wifiMinRssi = wifiMinRssi;
    }

    public Double getYoutubeDlAvg() {
        return youtubeDlAvg;
    }

    public void setYoutubeDlAvg(Double youtubeDlAvg) {
        this.youtubeDlAvg = youtubeDlAvg;
    }
}
