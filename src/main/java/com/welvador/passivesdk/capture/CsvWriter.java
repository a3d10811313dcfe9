/*
 * Turns one captured passive measurement record into delimiter-separated text rows, with a row
 * layout for each connection kind: mobile LTE, 2G and 3G, WiFi, no connection and Mifi, plus
 * second-SIM layouts for 2G, 3G, LTE and 5G. Each public build method starts a fresh
 * StringBuilder. The mobile ones use the event name, the record's requester, registration and
 * signal checks to decide whether to write a SIM1 row and a newline-prefixed SIM2 row, then pass
 * that builder to private append methods that add one column per KPI in a fixed order. Every
 * column is gated by a flag on the Passive profile: a disabled KPI writes "NA", and a missing
 * value writes the text "null", which is how StringBuilder prints a null reference. Branches
 * without data still write placeholder columns, so later columns keep their positions. All members
 * are static and hold no state, and the row builders catch their own exceptions, log them through
 * SdkLogger and return whatever was already appended.
 */
package com.welvador.passivesdk.capture;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.welvador.nvcore.bean.NeighbourInfoParams;
import com.welvador.passivesdk.csv.PassiveDataRecord;
import com.welvador.passivesdk.holders.profile.Passive;
import com.welvador.passivesdk.serverconfiguration.SdkServerConfigurationHelper;
import com.welvador.passivesdk.service.SdkLogger;

import crypto.AesCipher;

/**
 * Only static methods and one constant. Every call receives the record, the separator character,
 * the event name and the Passive profile as arguments, so no setup and no call order is needed,
 * and concurrent calls share nothing but the logger and the helper singletons they look up.
 */
public class CsvWriter {
    /**
     * Tag for most SdkLogger calls in this class. The profile dump in buildLteCsv logs under
     * "ProfileDetail" and the failure path of encryptDeviceId logs under "SpeedTest", so filtering
     * the log by this tag alone misses those two lines.
     */
    private static final String LOG_TAG = "b";

    /**
     * Gate used by appendIfConnected before a SIM2 row is written. Records whose requester is
     * "Device Reboot" or "GPS OFF" (case-insensitive) pass without any further test. Otherwise the
     * SIM2 operator name must be non-empty, not "-" and not "Emergency calls only", and both SIM2
     * RSRP and RSRQ must be non-null. For example, operator "-" with RSRP -95 fails, while the
     * same record with requester "GPS OFF" passes. Null network or signal params throw here, and
     * appendIfConnected catches that.
     */
    private static boolean isSim2ValidForCsv(PassiveDataRecord res) {
        // The requester is compared first, and a Java conditional evaluates only the branch it
        // picks. For the two bypass requesters neither getNetworkParams nor getSignalParams is
        // called, so null params cannot throw on that path.
        return !"Device Reboot".equalsIgnoreCase(res.getRequester()) && !"GPS OFF".equalsIgnoreCase(res.getRequester())
                ? !TextUtils.isEmpty(res.getNetworkParams().getOperatorNameSim2()) && !res.getNetworkParams().getOperatorNameSim2().equalsIgnoreCase("-")
                && !res.getNetworkParams().getOperatorNameSim2().equalsIgnoreCase("Emergency calls only")
                && res.getSignalParams().getRsrpSim2() != null && res.getSignalParams().getRsrqSim2() != null
                : true;
    }

    /**
     * Reads only the SIM1 side of the record: getSimType, getOperatorName, getRsrp and getRsrq.
     * Apart from the reboot and GPS-off requesters, which pass outright, it is true when the SIM
     * type is neither "NOT_DEFINE" nor "VOICE_SIM", or else when the operator name is non-empty
     * and not "-" and RSRP and RSRQ are both present. Java binds && tighter than ||, so a
     * data-capable SIM type passes even with no signal, and "VOICE_SIM" with operator "X" and both
     * readings present also passes. Unlike isSim1NetworkValid, it does not reject "Emergency calls
     * only".
     */
    private static boolean isSim2LteUsable(PassiveDataRecord res) {
        return !"Device Reboot".equalsIgnoreCase(res.getRequester()) && !"GPS OFF".equalsIgnoreCase(res.getRequester())
                ? !"NOT_DEFINE".equalsIgnoreCase(res.getSimType()) && !"VOICE_SIM".equalsIgnoreCase(res.getSimType())
                || (!TextUtils.isEmpty(res.getNetworkParams().getOperatorName()) && !res.getNetworkParams().getOperatorName().equalsIgnoreCase("-")
                && res.getSignalParams().getRsrp() != null && res.getSignalParams().getRsrq() != null)
                : true;
    }

    /**
     * Mirror of isSim2LteUsable over the SIM2 fields: getSimTypeSim2 and the Sim2 operator, RSRP
     * and RSRQ getters. It has the same requester bypass and the same grouping, where && binds
     * before ||. appendIfConnected requires it before any SIM2 row. buildWifiCsv requires it,
     * together with a generation of exactly "LTE", before filling the SIM2 RSRP, RSRQ, RSSI and
     * SINR columns.
     */
    private static boolean isSim1LteUsable(PassiveDataRecord res) {
        return !"Device Reboot".equalsIgnoreCase(res.getRequester()) && !"GPS OFF".equalsIgnoreCase(res.getRequester())
                ? !"NOT_DEFINE".equalsIgnoreCase(res.getSimTypeSim2()) && !"VOICE_SIM".equalsIgnoreCase(res.getSimTypeSim2())
                || (!TextUtils.isEmpty(res.getNetworkParams().getOperatorNameSim2()) && !res.getNetworkParams().getOperatorNameSim2().equalsIgnoreCase("-")
                && res.getSignalParams().getRsrpSim2() != null && res.getSignalParams().getRsrqSim2() != null)
                : true;
    }

    /**
     * Serialises the neighbour info with Gson only when both the params object and its neighbour
     * cell holder list are non-null; otherwise it returns null, which the calling column prints as
     * "null". Every comma in the JSON becomes an underscore, so {"a":1,"b":2} turns into
     * {"a":1_"b":2} and the whole object stays in one column. The replaceCommas applied at each
     * call site afterwards therefore finds nothing left to change.
     */
    private static String toNeighbourJson(PassiveDataRecord passiveDataRecord) {
        String neighbourHolderInfoParamsString = null;
        if (passiveDataRecord.getNeighbourInfoParams() != null) {
            NeighbourInfoParams neighbourInfoParams = passiveDataRecord.getNeighbourInfoParams();
            if (neighbourInfoParams != null && neighbourInfoParams.getNeighbourCellHolders() != null) {
                Gson gsonBuilder = new Gson();
                // "[,]" is a regular expression matching a single comma, so replaceAll changes
                // each comma and nothing else. A new Gson instance is built on every call; the
                // method keeps no serializer between calls.
                neighbourHolderInfoParamsString = gsonBuilder.toJson(neighbourInfoParams).replaceAll("[,]", "_");
            }
        }

        return neighbourHolderInfoParamsString;
    }

    /**
     * Decides, on the branch where SdkAppHelper reports a version below Android 7, whether the
     * LTE, 2G and 3G builders try a SIM2 row after the SIM1 decision. It returns false for
     * "Network Switch Last Parameter", "Airplane Mode", "No Coverage", "RSRP Threshold" and "Data
     * Disconnected" (matched case-insensitively) and false below API 22. Otherwise it is true only
     * while the network params report a data connection. A null event or null network params end
     * in the catch, which returns false, so no SIM2 row follows.
     */
    private static boolean shouldWriteSim2Event(PassiveDataRecord res, String eventType, boolean isAtLeastApi22) {
        boolean result = false;
        try {
            if (!eventType.equalsIgnoreCase("Network Switch Last Parameter")) {
                isCallEvent(eventType);
                // The API and data-connection tests are reached only when none of the four names
                // in this condition matched. isDataConnected is the one read of res in this
                // method, and it is also where null network params throw.
                if (!eventType.equalsIgnoreCase("Airplane Mode") &&
                        !eventType.equalsIgnoreCase("No Coverage") &&
                        !eventType.equalsIgnoreCase("RSRP Threshold") &&
                        !eventType.equalsIgnoreCase("Data Disconnected") &&
                        (res.getNetworkParams().isDataConnected() && isAtLeastApi22)) {
                    result = true;
                }
            }
            return result;
        } catch (Exception e) {
            SdkLogger.error(LOG_TAG, "Exception in checkPreConditionsForSim2() : " + e);
            // Returning false on any failure means a broken record loses only its SIM2 row; the
            // SIM1 decision made earlier by the caller is unaffected.
            return false;
        }
    }

    /**
     * True for the four call start and end event names, matched case-insensitively, so "mo call
     * end" and "MO call End" both count. A null argument returns false, because each comparison is
     * made on the literal rather than on the argument.
     */
    private static boolean isCallEvent(String eventType) {
        return "MO Call Start".equalsIgnoreCase(eventType) ||
                "MO call End".equalsIgnoreCase(eventType) ||
                "MT Call Start".equalsIgnoreCase(eventType) ||
                "MT Call End".equalsIgnoreCase(eventType);
    }

    /**
     * Appends one SIM2 row for an LTE second SIM to the caller's builder and returns that same
     * builder. The row opens with a newline, so it sits on its own line after any SIM1 row already
     * in the builder; when nothing precedes it, the finished text begins with that newline. SIM2
     * getters supply most values, while some columns read fields the SIM1 rows also use, such as
     * getCellIdentity and getGeneration. appendSimCsv calls it when the generation is "LTE".
     */
    public static StringBuilder appendLteSim2Csv(Context context, PassiveDataRecord res, StringBuilder stringBuilder, char c, final String Event, Passive pasiveKpis) {
        try {
            final char separator = c;

            // Read once up front. It is written further down through emptyToNull, so an empty SIM2
            // operator name prints as "null" instead of as an empty column.
            String operatorName = res.getNetworkParams().getOperatorNameSim2();

            // The newline is the only row separator the builders write. No row ends with one, so a
            // SIM1 row followed by this call yields exactly two lines.
            stringBuilder.append("\n");

            // Columns from here on must keep their order: removing or moving one append shifts
            // every later column for whoever reads the file. Disabled KPIs still write "NA" rather
            // than being skipped, so the count stays fixed. The first column holds the network
            // generation, where the SIM1 rows put the active connection.
            stringBuilder.append(pasiveKpis.isNetworkNameEnabled() ? replaceCommas(res.getNetworkParams().getGeneration()) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isCellIdentityEnabled() ? res.getNetworkParams().getCellIdentity() : "NA");
            stringBuilder.append(separator);

            // The primary and secondary signal columns carry SIM2 RSRP and RSRQ. formatNullable
            // returns null for a missing reading, which prints "null". The same readings appear
            // again further down in the RSRP and RSRQ columns, which have separate flags.
            stringBuilder.append(pasiveKpis.isPrimarySignalEnabled() ? formatNullable(res.getSignalParams().getRsrpSim2()) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isSecondarySignalEnabled() ? formatNullable(res.getSignalParams().getRsrqSim2()) : "NA");
            stringBuilder.append(separator);

            // getPciSim2 returns null when network params are absent, where the direct
            // getNetworkParams() calls around it would throw. The null-safe helpers keep one
            // missing object from aborting the row.
            stringBuilder.append(pasiveKpis.isPciEnabled() ? getPciSim2(res) : "NA");
            stringBuilder.append(separator);

            // TAC goes through formatNullable, so for numeric getters the -9999 and MAX_VALUE
            // sentinels print as "null" rather than as numbers.
            stringBuilder.append(pasiveKpis.isTacEnabled() ? formatNullable(res.getNetworkParams().getTacSim2()) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isEarfcnEnabled() ? getEarfcnSim2(res) : "NA");
            stringBuilder.append(separator);

            // Latitude, longitude and location time all share the location flag, so they switch to
            // "NA" together. With no location params, each prints "null".
            stringBuilder.append(pasiveKpis.isLocationEnabled() ? getLatitude(res) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isLocationEnabled() ? getLongitude(res) : "NA");
            stringBuilder.append(separator);

            // Connection type is read from the SIM2 field. The same value decides below whether
            // the neighbour JSON and SIM slot columns are filled.
            stringBuilder.append(pasiveKpis.isConnectionTypeEnabled() ? replaceCommas(res.getNetworkParams().getConnectionTypeSim2()) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isOperatorCodeEnabled() ? replaceCommas(res.getNetworkParams().getOperatorCodeSim2()) : "NA");
            stringBuilder.append(separator);

            // emptyToNull runs before replaceCommas, so "" becomes "null" while "Op, Inc" becomes
            // "Op  Inc" with two spaces.
            stringBuilder.append(pasiveKpis.isOperatorNameEnabled() ? replaceCommas(emptyToNull(operatorName)) : "NA");
            stringBuilder.append(separator);

            // Second signal group (RSRP, RSRQ, RSSI, SINR), each under its own flag and read
            // through the null-safe Sim2 helpers. A profile that enables both this flag and the
            // primary signal flag gets SIM2 RSRP in two columns.
            stringBuilder.append(pasiveKpis.isRsrpEnabled() ? getRsrpSim2(res) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isRsrqEnabled() ? getRsrqSim2(res) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isRssiEnabled() ? getRssiSim2(res) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isSinrEnabled() ? getSinrSim2(res) : "NA");
            stringBuilder.append(separator);

            // Four fixed columns that this layout never fills. The cast picks append(String),
            // which prints each one as "null" and holds its position.
            stringBuilder.append((String) null);
            stringBuilder.append(separator);

            stringBuilder.append((String) null);
            stringBuilder.append(separator);

            stringBuilder.append((String) null);
            stringBuilder.append(separator);

            stringBuilder.append((String) null);
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isDeviceModelEnabled() ? replaceCommas(res.getDeviceParams().getDeviceModel()) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isDeviceManufacturerEnabled() ? replaceCommas(res.getDeviceParams().getDeviceManufacturer()) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isDeviceBrandEnabled() ? replaceCommas(res.getDeviceParams().getDeviceBrand()) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isDeviceSerialEnabled() ? replaceCommas(res.getDeviceParams().getDeviceSerial()) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isDeviceVersionEnabled() ? replaceCommas(res.getDeviceParams().getDeviceVersion()) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isOsNameEnabled() ? replaceCommas(res.getDeviceParams().getOsName()) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isOsVersionEnabled() ? replaceCommas(res.getDeviceParams().getOsVersion()) : "NA");
            stringBuilder.append(separator);

            // IMSI and storage are device-level values, so this SIM2 row repeats what the SIM1 row
            // shows. formatNullable on a String only replaces commas.
            stringBuilder.append(pasiveKpis.isImsiEnabled() ? formatNullable(res.getDeviceParams().getImsi()) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isStorageInfoEnabled() ? formatNullable(res.getDeviceParams().getStorageInfo()) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isSdkBuildEnabled() ? replaceCommas(res.getDeviceParams().getSdkBuild()) : "NA");
            stringBuilder.append(separator);

            // replaceCommas(null) returns null, so an enabled registration column always prints
            // "null" in this layout and only a disabled flag gives "NA".
            stringBuilder.append(pasiveKpis.isRegistrationEnabled() ? replaceCommas((String) null) : "NA");
            stringBuilder.append(separator);

            // Battery health becomes null both when battery params are missing and when the health
            // text is empty. Either way the column reads "null".
            stringBuilder.append(pasiveKpis.isBatteryHealthEnabled() ? replaceCommas(emptyToNull(getBatteryHealth(res))) : "NA");
            stringBuilder.append(separator);

            // formatBatteryPercent appends " %", so 57 becomes "57 %". emptyToNull changes nothing
            // unless battery params are missing, in which case the helper already returned null.
            stringBuilder.append(pasiveKpis.isBatteryPercentEnabled() ? emptyToNull(formatBatteryPercent(res)) : "NA");
            stringBuilder.append(separator);

            // Status and temperature come from helpers that already replace commas. In this layout
            // no second replaceCommas is applied, which gives the same text.
            stringBuilder.append(pasiveKpis.isBatteryStatusEnabled() ? emptyToNull(formatBatteryStatus(res)) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isBatteryTemperatureEnabled() ? emptyToNull(formatBatteryTemperature(res)) : "NA");
            stringBuilder.append(separator);

            // The SIM2 subtype helper is null-safe on network params and replaces commas itself.
            // Only the empty-string case is left to emptyToNull.
            stringBuilder.append(pasiveKpis.isNetworkSubTypeEnabled() ? emptyToNull(getNetworkSubTypeSim2(res)) : "NA");
            stringBuilder.append(separator);

            // getChargingStatus returns a Boolean, which prints "true" or "false", or "null" when
            // battery params are missing.
            stringBuilder.append(pasiveKpis.isChargerConnectedEnabled() ? getChargingStatus(res) : "NA");
            stringBuilder.append(separator);

            // Neighbour JSON is written only when the SIM2 connection type equals "Mobile"
            // (case-insensitive). Any other type, including null, writes a "null" column instead,
            // so the column count is the same on both paths.
            if ("Mobile".equalsIgnoreCase(res.getNetworkParams().getConnectionTypeSim2())) {
                stringBuilder.append(pasiveKpis.isNeighbourJsonEnabled() ? replaceCommas(toNeighbourJson(res)) : "NA");
                stringBuilder.append(separator);
            } else {
                stringBuilder.append((String) null);
                stringBuilder.append(separator);
            }

            // The event name is comma-cleaned so a name such as "A, B" cannot split into two
            // columns.
            stringBuilder.append(pasiveKpis.isEventEnabled() ? replaceCommas(Event) : "NA");
            stringBuilder.append(separator);

            // This conditional mixes a boolean with a String, so the boolean is boxed and printed
            // as "true" or "false".
            stringBuilder.append(pasiveKpis.isGpsStatusEnabled() ? res.getDeviceParams().isGpsEnabled() : "NA");
            stringBuilder.append(separator);

            // Both SIM slot columns follow the same "Mobile" test as the neighbour column. When it
            // fails, two "null" columns take their place.
            if ("Mobile".equalsIgnoreCase(res.getNetworkParams().getConnectionTypeSim2())) {
                stringBuilder.append(pasiveKpis.isSimSlotEnabled() ? replaceCommas(res.getNetworkParams().getSimSlot()) : "NA");
                stringBuilder.append(separator);
                stringBuilder.append(pasiveKpis.isSecondSimSlotEnabled() ? replaceCommas(res.getNetworkParams().getSecondSimSlot()) : "NA");
                stringBuilder.append(separator);
            } else {
                stringBuilder.append((String) null);
                stringBuilder.append(separator);
                stringBuilder.append((String) null);
                stringBuilder.append(separator);
            }

            // Data SIM slot is appended as returned, with no comma handling and no null conversion
            // beyond StringBuilder printing null as "null".
            stringBuilder.append(pasiveKpis.isDataSimSlotEnabled() ? res.getDeviceParams().getDataSimSlot() : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isWifiScanListEnabled() ? replaceCommas(res.getWifiScanList()) : "NA");
            stringBuilder.append(separator);

            // Placeholder that always prints "null" and keeps the timestamp in the next position.
            stringBuilder.append((String) null);
            stringBuilder.append(separator);

            // No flag guards the timestamp here, so every LTE SIM2 row carries it whatever the
            // profile says.
            stringBuilder.append(res.getDeviceParams().getTimestamp());
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isDataStateEnabled() ? replaceCommas(res.getDeviceParams().getDataState()) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isDataConnectionEnabled() ? replaceCommas(res.getDeviceParams().getDataConnection()) : "NA");
            stringBuilder.append(separator);

            // The SIM type column reads the record's SIM2 type, the same value isSim1LteUsable
            // tests.
            stringBuilder.append(pasiveKpis.isSimTypeEnabled() ? replaceCommas(res.getSimTypeSim2()) : "NA");
            stringBuilder.append(separator);

            // getDeviceState replaces commas and returns null without device params. emptyToNull
            // adds the empty-string case.
            stringBuilder.append(pasiveKpis.isDeviceStateEnabled() ? emptyToNull(getDeviceState(res)) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append((String) null);
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isAccuracyEnabled() ? getAccuracy(res) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isBatteryVoltageEnabled() ? formatBatteryVoltage(res) : "NA");
            stringBuilder.append(separator);

            // Battery level is the raw device-params value, written through append(Object).
            stringBuilder.append(pasiveKpis.isBatteryLevelEnabled() ? res.getDeviceParams().getBatteryLevel() : "NA");
            stringBuilder.append(separator);

            // Location time shares the location flag with the coordinates and comes from the
            // null-safe getLocationTime.
            stringBuilder.append(pasiveKpis.isLocationEnabled() ? getLocationTime(res) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append((String) null);
            stringBuilder.append(separator);

            stringBuilder.append((String) null);
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isCallDurationEnabled() ? replaceCommas(res.getCallDuration()) : "NA");
            stringBuilder.append(separator);

            // Address has no KPI flag in this layout. A null address prints "null"; otherwise
            // commas become spaces.
            stringBuilder.append(res.getDeviceParams().getAddress() == null ? null : replaceCommas(res.getDeviceParams().getAddress()));
            stringBuilder.append(separator);

            stringBuilder.append((String) null);
            stringBuilder.append(separator);

            // Call type, duration and status are written for every event, not only for call
            // events, so non-call rows show whatever the record holds.
            stringBuilder.append(pasiveKpis.isCallTypeEnabled() ? replaceCommas(res.getCallType()) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append((String) null);
            stringBuilder.append(separator);

            stringBuilder.append((String) null);
            stringBuilder.append(separator);

            stringBuilder.append((String) null);
            stringBuilder.append(separator);

            // The first two call-detail columns have no source: replaceCommas(null) gives "null"
            // when the flag is on and "NA" when it is off. Only the third carries the call status.
            stringBuilder.append(pasiveKpis.isCallDetailsEnabled() ? replaceCommas((String) null) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isCallDetailsEnabled() ? replaceCommas((String) null) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isCallDetailsEnabled() ? replaceCommas(res.getCallStatus()) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append((String) null);
            stringBuilder.append(separator);

            stringBuilder.append((String) null);
            stringBuilder.append(separator);

            // Band for SIM2 goes through getBandSim2, which returns null without network params
            // and applies formatNullable.
            stringBuilder.append(pasiveKpis.isBandEnabled() ? getBandSim2(res) : "NA");
            stringBuilder.append(separator);

            // Roaming is a boolean from device params, printed as "true" or "false" when enabled.
            stringBuilder.append(pasiveKpis.isRoamingEnabled() ? res.getDeviceParams().isRoaming() : "NA");
            stringBuilder.append(separator);

            stringBuilder.append((String) null);
            stringBuilder.append(separator);

            stringBuilder.append((String) null);
            stringBuilder.append(separator);

            // The VoLTE column has no flag check in this layout, so it prints the status or "null"
            // but never "NA". The SIM1 layouts gate it with isVolteEnabled.
            stringBuilder.append(getVolteStatus(res));
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isDeviceLanguageEnabled() ? replaceCommas(res.getDeviceParams().getDeviceLanguage()) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isAppVersionEnabled() ? replaceCommas(res.getDeviceParams().getAppVersion()) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isDataPlanEnabled() ? replaceCommas(res.getDeviceParams().getDataPlan()) : "NA");
            stringBuilder.append(separator);

            // getPassiveSdkVersion falls back to the server configuration when the record holds
            // "0.0".
            stringBuilder.append(pasiveKpis.isSdkVersionEnabled() ? getPassiveSdkVersion(res, context) : "NA");
            stringBuilder.append(separator);

            // The device id may be replaced by its encrypted form before replaceCommas runs.
            // encryptDeviceId returns the plain id whenever encryption is off, fails or yields
            // nothing.
            stringBuilder.append(pasiveKpis.isDeviceIdEnabled() ? replaceCommas(encryptDeviceId(context, res.getDeviceId())) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isBuildTypeEnabled() ? replaceCommas(res.getDeviceParams().getBuildType()) : "NA");
            stringBuilder.append(separator);

            // CQI is read from the SIM1 signal field even in this SIM2 row. getCqi is null-safe on
            // signal params.
            stringBuilder.append(pasiveKpis.isCqiEnabled() ? getCqi(res) : "NA");
            stringBuilder.append(separator);

            // LAC and eNB id are the SIM2 values appended as returned, without formatNullable, so
            // sentinel numbers print as themselves.
            stringBuilder.append(pasiveKpis.isLacEnabled() ? res.getNetworkParams().getLacSim2() : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isEnbIdEnabled() ? res.getNetworkParams().getEnbIdSim2() : "NA");
            stringBuilder.append(separator);

            // Altitude, like latitude and longitude, prints "null" when the record has no location
            // params.
            stringBuilder.append(pasiveKpis.isAltitudeEnabled() ? getAltitude(res) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isProfileStatusEnabled() ? res.getProfileStatus() : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isProfileIdEnabled() ? res.getProfileId() : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isNetworkLabelEnabled() ? replaceCommas(res.getNetworkParams().getNetworkLabel()) : "NA");
            stringBuilder.append(separator);

            // Adds twelve Mifi columns, each "null" when the Mifi flag is on and "NA" when it is
            // off. No mobile row carries Mifi data. The helper returns the same builder, so the
            // reassignment only keeps the call style of the other helpers.
            stringBuilder = appendMifiPlaceholders(stringBuilder, pasiveKpis, separator);

            // The three indoor/outdoor columns share one flag and are written as the record holds
            // them.
            stringBuilder.append(pasiveKpis.isIndoorOutdoorEnabled() ? res.getIndoorOutdoorResult() : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isIndoorOutdoorEnabled() ? res.getIndoorOutdoorSource() : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isIndoorOutdoorEnabled() ? res.getIndoorOutdoorAccuracy() : "NA");
            stringBuilder.append(separator);

            // RSCP and EcNo for SIM2 follow under the primary and secondary signal flags, so those
            // two flags each control two columns in this row.
            stringBuilder.append(pasiveKpis.isPrimarySignalEnabled() ? formatNullable(res.getSignalParams().getRscpSim2()) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isSecondarySignalEnabled() ? formatNullable(res.getSignalParams().getEcnoSim2()) : "NA");
            stringBuilder.append(separator);

            // Network mode is the last data column and gets no trailing separator. A null or empty
            // mode prints "null" whatever the flag says; only a non-empty mode checks
            // isNetworkModeEnabled.
            if (!TextUtils.isEmpty(res.getDeviceParams().getNetworkMode())) {
                stringBuilder.append(pasiveKpis.isNetworkModeEnabled() ? replaceCommas(res.getDeviceParams().getNetworkMode()) : "NA");
            } else {
                stringBuilder.append((String) null);
            }
            // Only when SdkAppHelper reports Android 11 or above does the row gain a separator and
            // a final "Android" column. Rows from older devices are therefore one column shorter.
            if (SdkAppHelper.getInstance(context).isAndroid11OrAbove()) {
                stringBuilder.append(separator);
                stringBuilder.append("Android");
            }

        } catch (Exception e) {
            // An exception in any getter stops the row where it is. The builder keeps the columns
            // already appended and is returned as it is, so the output can contain a short row.
            SdkLogger.error(LOG_TAG, "toCsvInLTESim2() Exception: " + e);
        }
        return stringBuilder;
    }

    /**
     * Entry point for a record captured on LTE. It returns zero, one or two rows as one string:
     * the SIM1 row first, then any SIM2 row after a newline. Nothing is written when Event is
     * null. For "Network Switch" while the active connection is WiFi or NONE, at most one row is
     * written: the SIM2 row if SIM2 is "Mobile" with a known generation, otherwise the SIM1 row if
     * isSim1NetworkValid passes. Every other event goes through the Android-version split below.
     */
    public static String buildLteCsv(Context context, PassiveDataRecord res, char c, final String Event, Passive pasiveKpis) {
        StringBuilder stringBuilder = new StringBuilder();
        final char separator = c;

        try {

            // Calling res.toString() is the first use of res. A null record throws here, and the
            // catch returns an empty string.
            SdkLogger.debug(LOG_TAG, "Final Passive data to write into CSV for LTE : " + res.toString());

            // LOLLIPOP_MR1 is API 22, Android 5.1. Below it, shouldWriteSim1Event and
            // shouldWriteSim2Event both return false, so no SIM2 row is attempted outside the
            // network-switch branch.
            boolean isAtLeastApi22 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1;
            // Dumps the profile flags under a separate tag, so column gating can be checked
            // against the resulting row.
            SdkLogger.debug("ProfileDetail", "pasiveKpis : " + pasiveKpis);

            // A null event produces no row at all, not a row with an empty event column, because
            // every path below needs the name.
            if (Event != null) {
                // Read defensively, so missing network params give null here instead of an
                // exception. Null matches neither "WiFi" nor "NONE", so such a record takes the
                // general path.
                String activeConnection = null;
                if (res.getNetworkParams() != null && res.getNetworkParams().getActiveConnection() != null) {
                    activeConnection = res.getNetworkParams().getActiveConnection();
                }
                // Both comparisons ignore case: "network switch" with "wifi" also takes this
                // branch, and "Network Switch Last Parameter" does not, because the whole name
                // must match.
                if (Event.equalsIgnoreCase("Network Switch") && ("WiFi".equalsIgnoreCase(activeConnection) || "NONE".equalsIgnoreCase(activeConnection))) {
                    // The SIM2 branch wins when both could apply, so the SIM1 row is written only
                    // when SIM2 is not "Mobile" or has no generation. This branch appends through
                    // appendSimCsv directly and skips the isNetworkValid and usability checks of
                    // appendIfConnected.
                    if ("Mobile".equalsIgnoreCase(res.getNetworkParams().getConnectionTypeSim2()) && res.getNetworkParams().getGeneration() != null) {
                        stringBuilder = appendSimCsv(context, res, separator, Event, pasiveKpis, stringBuilder);
                    } else if (isSim1NetworkValid(res)) {
                        stringBuilder = appendLteSim1Csv(context, res, separator, Event, pasiveKpis, stringBuilder);
                    }
                } else {
                    isCallEvent(Event);
                    // Android 7 and above use shouldWriteSim1Event, which ignores the
                    // data-connection state. Older versions use shouldWriteSim2Event, which also
                    // needs an active data connection.
                    if (SdkAppHelper.getInstance(context).isAndroid7OrAbove()) {

                        // The SIM1 row needs non-null network params, registration,
                        // isSim2LteUsable (a test of the SIM1 fields) and isSim1NetworkValid. The
                        // null test comes first, so the later calls can read the params.
                        if (res.getNetworkParams() != null &&
                                res.getNetworkParams().isRegistered() &&
                                isSim2LteUsable(res) &&
                                isSim1NetworkValid(res)) {

                            if (isCallEvent(Event)) {
                                if (isCallEvent(Event)) {
                                    stringBuilder = appendLteSim1Csv(context, res, separator, Event, pasiveKpis, stringBuilder);
                                }
                            } else {
                                stringBuilder = appendLteSim1Csv(context, res, separator, Event, pasiveKpis, stringBuilder);
                            }
                        }

                        // The SIM2 attempt runs after the SIM1 decision and does not depend on it.
                        // A record can therefore yield a SIM2 row alone, and the returned text
                        // then starts with a newline.
                        if (shouldWriteSim1Event(Event, isAtLeastApi22)) {
                            stringBuilder = appendIfConnected(context, res, separator, Event, pasiveKpis, stringBuilder);
                        }
                    } else {

                        // Below Android 7, a record with a null generation also gets a SIM1 row,
                        // even when registration or the signal checks fail.
                        if ((res.getNetworkParams() != null &&
                                res.getNetworkParams().isRegistered() &&
                                isSim2LteUsable(res) &&
                                isSim1NetworkValid(res)) ||
                                res.getNetworkParams().getGeneration() == null) {

                            if (isCallEvent(Event)) {
                                if (isCallEvent(Event)) {
                                    stringBuilder = appendLteSim1Csv(context, res, separator, Event, pasiveKpis, stringBuilder);
                                }
                            } else {
                                stringBuilder = appendLteSim1Csv(context, res, separator, Event, pasiveKpis, stringBuilder);
                            }
                        }

                        // Same placement as above: appendIfConnected still applies its own network
                        // and SIM2 checks after this event and data-connection filter.
                        if (shouldWriteSim2Event(res, Event, isAtLeastApi22)) {
                            stringBuilder = appendIfConnected(context, res, separator, Event, pasiveKpis, stringBuilder);
                        }
                    }
                }
            }

            // Both log lines print the finished text, which is an empty string when no row
            // qualified.
            SdkLogger.info(LOG_TAG, "Passive captured data for LTE : " + stringBuilder.toString());
            SdkLogger.debug(LOG_TAG, "toCsvInLTE: " + stringBuilder.toString());
        } catch (Exception e) {
            // Any exception, for example from null network params in the general path, is logged,
            // and the rows built so far are still returned.
            SdkLogger.error(LOG_TAG, "Exception in toCsvInLTE() : " + e);
        }

        // Never null. Callers get "" when nothing was written and must treat that as no row.
        return stringBuilder.toString();
    }

    /**
     * Appends the SIM1 LTE row to the given builder with no leading newline, so it comes before
     * any SIM2 row, and returns the same builder. Its columns follow the LTE SIM2 layout position
     * for position, with SIM1 getters in place of the Sim2 ones. The differences are the first
     * column (active connection instead of generation), a real registration value, IMSI and
     * storage through getImsi and getStorageInfo, and a VoLTE column gated by its flag.
     */
    private static StringBuilder appendLteSim1Csv(Context context, PassiveDataRecord res, char c, final String Event, Passive pasiveKpis, StringBuilder stringBuilder) {
        try {
            final char separator = c;

            // The first column is the active connection for SIM1. The SIM2 layouts put the network
            // generation here, so readers tell the two row types apart by this column's content,
            // not by its position.
            stringBuilder.append(pasiveKpis.isNetworkNameEnabled() ? replaceCommas(res.getNetworkParams().getActiveConnection()) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isCellIdentityEnabled() ? res.getNetworkParams().getCellIdentity() : "NA");
            stringBuilder.append(separator);

            // SIM1 RSRP and RSRQ go through formatNullable. The RSRP group below reads the same
            // fields again through the null-safe helpers.
            stringBuilder.append(pasiveKpis.isPrimarySignalEnabled() ? formatNullable(res.getSignalParams().getRsrp()) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isSecondarySignalEnabled() ? formatNullable(res.getSignalParams().getRsrq()) : "NA");
            stringBuilder.append(separator);

            // getPci, getEarfcn and the other null-safe helpers make a missing network params
            // object print "null". The direct getNetworkParams() calls on neighbouring lines would
            // throw instead.
            stringBuilder.append(pasiveKpis.isPciEnabled() ? getPci(res) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isTacEnabled() ? formatNullable(res.getNetworkParams().getTac()) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isEarfcnEnabled() ? getEarfcn(res) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isLocationEnabled() ? getLatitude(res) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isLocationEnabled() ? getLongitude(res) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isConnectionTypeEnabled() ? replaceCommas(res.getNetworkParams().getConnectionType()) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isOperatorCodeEnabled() ? replaceCommas(res.getNetworkParams().getOperatorCode()) : "NA");
            stringBuilder.append(separator);

            // emptyToNull before replaceCommas: an empty SIM1 operator name prints "null", the
            // same as a missing one.
            stringBuilder.append(pasiveKpis.isOperatorNameEnabled() ? replaceCommas(emptyToNull(res.getNetworkParams().getOperatorName())) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isRsrpEnabled() ? getRsrp(res) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isRsrqEnabled() ? getRsrq(res) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isRssiEnabled() ? getRssi(res) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isSinrEnabled() ? getSinr(res) : "NA");
            stringBuilder.append(separator);

            // Four placeholder columns in the same slots as in the SIM2 LTE row, each printed as
            // "null".
            stringBuilder.append((String) null);
            stringBuilder.append(separator);

            stringBuilder.append((String) null);
            stringBuilder.append(separator);

            stringBuilder.append((String) null);
            stringBuilder.append(separator);

            stringBuilder.append((String) null);
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isDeviceModelEnabled() ? replaceCommas(res.getDeviceParams().getDeviceModel()) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isDeviceManufacturerEnabled() ? replaceCommas(res.getDeviceParams().getDeviceManufacturer()) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isDeviceBrandEnabled() ? replaceCommas(res.getDeviceParams().getDeviceBrand()) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isDeviceSerialEnabled() ? replaceCommas(res.getDeviceParams().getDeviceSerial()) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isDeviceVersionEnabled() ? replaceCommas(res.getDeviceParams().getDeviceVersion()) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isOsNameEnabled() ? replaceCommas(res.getDeviceParams().getOsName()) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isOsVersionEnabled() ? replaceCommas(res.getDeviceParams().getOsVersion()) : "NA");
            stringBuilder.append(separator);

            // getImsi reads device params without a null check, so null device params throw here
            // and end the row early.
            stringBuilder.append(pasiveKpis.isImsiEnabled() ? replaceCommas(getImsi(res)) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isStorageInfoEnabled() ? replaceCommas(getStorageInfo(res)) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isSdkBuildEnabled() ? replaceCommas(res.getDeviceParams().getSdkBuild()) : "NA");
            stringBuilder.append(separator);

            // Unlike the SIM2 layouts, the registration column carries the device-params value and
            // is not a fixed null.
            stringBuilder.append(pasiveKpis.isRegistrationEnabled() ? replaceCommas(res.getDeviceParams().getRegistration()) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isBatteryHealthEnabled() ? replaceCommas(emptyToNull(getBatteryHealth(res))) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isBatteryPercentEnabled() ? emptyToNull(formatBatteryPercent(res)) : "NA");
            stringBuilder.append(separator);

            // formatBatteryStatus already replaces commas. The second replaceCommas leaves the
            // text unchanged.
            stringBuilder.append(pasiveKpis.isBatteryStatusEnabled() ? replaceCommas(emptyToNull(formatBatteryStatus(res))) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isBatteryTemperatureEnabled() ? replaceCommas(emptyToNull(formatBatteryTemperature(res))) : "NA");
            stringBuilder.append(separator);

            // The network subtype comes from formatNetworkSubType, which is null-safe on network
            // params.
            stringBuilder.append(pasiveKpis.isNetworkSubTypeEnabled() ? replaceCommas(emptyToNull(formatNetworkSubType(res))) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isChargerConnectedEnabled() ? getChargingStatus(res) : "NA");
            stringBuilder.append(separator);

            // The neighbour JSON depends on the SIM1 connection type here, where the SIM2 rows
            // test the Sim2 type. Any value other than "Mobile" gives a "null" column.
            if ("Mobile".equalsIgnoreCase(res.getNetworkParams().getConnectionType())) {
                stringBuilder.append(pasiveKpis.isNeighbourJsonEnabled() ? replaceCommas(toNeighbourJson(res)) : "NA");
                stringBuilder.append(separator);
            } else {
                stringBuilder.append((String) null);
                stringBuilder.append(separator);
            }

            stringBuilder.append(pasiveKpis.isEventEnabled() ? replaceCommas(Event) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isGpsStatusEnabled() ? res.getDeviceParams().isGpsEnabled() : "NA");
            stringBuilder.append(separator);

            // SIM slot and second SIM slot are read from the same fields as in the SIM2 rows. Only
            // the deciding connection type differs.
            if ("Mobile".equalsIgnoreCase(res.getNetworkParams().getConnectionType())) {
                stringBuilder.append(pasiveKpis.isSimSlotEnabled() ? replaceCommas(res.getNetworkParams().getSimSlot()) : "NA");
                stringBuilder.append(separator);
                stringBuilder.append(pasiveKpis.isSecondSimSlotEnabled() ? replaceCommas(res.getNetworkParams().getSecondSimSlot()) : "NA");
                stringBuilder.append(separator);
            } else {
                stringBuilder.append((String) null);
                stringBuilder.append(separator);
                stringBuilder.append((String) null);
                stringBuilder.append(separator);
            }

            stringBuilder.append(pasiveKpis.isDataSimSlotEnabled() ? res.getDeviceParams().getDataSimSlot() : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isWifiScanListEnabled() ? replaceCommas(res.getWifiScanList()) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append((String) null);
            stringBuilder.append(separator);

            // The timestamp is written unconditionally, so the SIM1 and SIM2 rows for one record
            // carry the same value.
            stringBuilder.append(res.getDeviceParams().getTimestamp());
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isDataStateEnabled() ? replaceCommas(res.getDeviceParams().getDataState()) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isDataConnectionEnabled() ? replaceCommas(res.getDeviceParams().getDataConnection()) : "NA");
            stringBuilder.append(separator);

            // The SIM type column uses the record's SIM1 type, the value isSim2LteUsable compares
            // against "NOT_DEFINE" and "VOICE_SIM".
            stringBuilder.append(pasiveKpis.isSimTypeEnabled() ? replaceCommas(res.getSimType()) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isDeviceStateEnabled() ? emptyToNull(getDeviceState(res)) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append((String) null);
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isAccuracyEnabled() ? getAccuracy(res) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isBatteryVoltageEnabled() ? formatBatteryVoltage(res) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isBatteryLevelEnabled() ? res.getDeviceParams().getBatteryLevel() : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isLocationEnabled() ? getLocationTime(res) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append((String) null);
            stringBuilder.append(separator);

            stringBuilder.append((String) null);
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isCallDurationEnabled() ? replaceCommas(res.getCallDuration()) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(res.getDeviceParams().getAddress() == null ? null : replaceCommas(res.getDeviceParams().getAddress()));
            stringBuilder.append(separator);

            stringBuilder.append((String) null);
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isCallTypeEnabled() ? replaceCommas(res.getCallType()) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append((String) null);
            stringBuilder.append(separator);

            stringBuilder.append((String) null);
            stringBuilder.append(separator);

            stringBuilder.append((String) null);
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isCallDetailsEnabled() ? replaceCommas((String) null) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isCallDetailsEnabled() ? replaceCommas((String) null) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isCallDetailsEnabled() ? replaceCommas(res.getCallStatus()) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append((String) null);
            stringBuilder.append(separator);

            stringBuilder.append((String) null);
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isBandEnabled() ? getBand(res) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isRoamingEnabled() ? res.getDeviceParams().isRoaming() : "NA");
            stringBuilder.append(separator);

            stringBuilder.append((String) null);
            stringBuilder.append(separator);

            stringBuilder.append((String) null);
            stringBuilder.append(separator);

            // Unlike the SIM2 rows, VoLTE is gated by isVolteEnabled here and prints "NA" when
            // that flag is off.
            stringBuilder.append(pasiveKpis.isVolteEnabled() ? getVolteStatus(res) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isDeviceLanguageEnabled() ? replaceCommas(res.getDeviceParams().getDeviceLanguage()) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isAppVersionEnabled() ? replaceCommas(res.getDeviceParams().getAppVersion()) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isDataPlanEnabled() ? replaceCommas(res.getDeviceParams().getDataPlan()) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isSdkVersionEnabled() ? getPassiveSdkVersion(res, context) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isDeviceIdEnabled() ? replaceCommas(encryptDeviceId(context, res.getDeviceId())) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isBuildTypeEnabled() ? replaceCommas(res.getDeviceParams().getBuildType()) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isCqiEnabled() ? getCqi(res) : "NA");
            stringBuilder.append(separator);

            // SIM1 LAC and eNB id are written as returned, without formatNullable.
            stringBuilder.append(pasiveKpis.isLacEnabled() ? res.getNetworkParams().getLac() : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isEnbIdEnabled() ? res.getNetworkParams().getEnbId() : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isAltitudeEnabled() ? getAltitude(res) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isProfileStatusEnabled() ? res.getProfileStatus() : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isProfileIdEnabled() ? res.getProfileId() : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isNetworkLabelEnabled() ? replaceCommas(res.getNetworkParams().getNetworkLabel()) : "NA");
            stringBuilder.append(separator);

            // Same twelve Mifi placeholder columns as the SIM2 LTE row, so both LTE rows keep an
            // equal length.
            stringBuilder = appendMifiPlaceholders(stringBuilder, pasiveKpis, separator);

            stringBuilder.append(pasiveKpis.isIndoorOutdoorEnabled() ? res.getIndoorOutdoorResult() : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isIndoorOutdoorEnabled() ? res.getIndoorOutdoorSource() : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isIndoorOutdoorEnabled() ? res.getIndoorOutdoorAccuracy() : "NA");
            stringBuilder.append(separator);

            // RSCP and EcNo close the signal columns for SIM1 as well; on an LTE record these are
            // whatever the record holds, often null.
            stringBuilder.append(pasiveKpis.isPrimarySignalEnabled() ? formatNullable(res.getSignalParams().getRscp()) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isSecondarySignalEnabled() ? formatNullable(res.getSignalParams().getEcno()) : "NA");
            stringBuilder.append(separator);

            // As in every layout here, an empty network mode prints "null" no matter what the flag
            // says, and there is no separator after this column unless the Android column follows.
            if (!TextUtils.isEmpty(res.getDeviceParams().getNetworkMode())) {
                stringBuilder.append(pasiveKpis.isNetworkModeEnabled() ? replaceCommas(res.getDeviceParams().getNetworkMode()) : "NA");
            } else {
                stringBuilder.append((String) null);
            }
            if (SdkAppHelper.getInstance(context).isAndroid11OrAbove()) {
                stringBuilder.append(separator);
                stringBuilder.append("Android");
            }

        } catch (Exception e) {
            // A partial SIM1 row stays in the builder. Any SIM2 row the caller appends afterwards
            // follows it after the newline.
            SdkLogger.error(LOG_TAG, "Exception in toCsvInLTESim1() : " + e);
        }
        return stringBuilder;
    }

    /**
     * Builds one row for a record taken while on WiFi. Unlike the mobile builders, it does not use
     * the event name to decide whether to write, adds no SIM2 line and writes the row unless an
     * exception stops it. Fixed WiFi columns are mixed with a SIM1 block chosen by the mobile
     * network type in the WiFi params and a SIM2 block chosen by the network generation. Each
     * branch writes as many columns as its placeholder alternative, so later columns keep their
     * positions.
     */
    public static String buildWifiCsv(Context context, PassiveDataRecord res, char c, final String Event, Passive pasiveKpis) {
        StringBuilder stringBuilder = new StringBuilder();
        final char separator = c;

        try {
            // A null record throws at res.toString() and the method returns "". Null network
            // params throw on the next line, also before any column.
            SdkLogger.debug(LOG_TAG, "Final Passive data to write into CSV for WIFI : " + res.toString());

            // The generation string picks the SIM2 signal columns (LTE, 3G or 2G) further down. It
            // is compared with equals, so "lte" matches none of them.
            String generationNetworkType = res.getNetworkParams().getGeneration();
            // "NONE" stands in when WiFi params are missing. It matches none of "LTE", "3G" or
            // "2G", so every technology-specific SIM1 column becomes "null" and the TAC column
            // falls back to the LAC.
            String mobileWiFiNetworkType = res.getWifiParams() == null ? "NONE" : res.getWifiParams().getMobileNetworkType();

            stringBuilder.append(pasiveKpis.isNetworkNameEnabled() ? replaceCommas(res.getNetworkParams().getActiveConnection()) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isCellIdentityEnabled() ? res.getNetworkParams().getCellIdentity() : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isLocationEnabled() ? getLatitude(res) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isLocationEnabled() ? getLongitude(res) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isConnectionTypeEnabled() ? replaceCommas(res.getNetworkParams().getConnectionType()) : "NA");
            stringBuilder.append(separator);

            // Fixed text "WiFi" with no flag, so this column is never "NA".
            stringBuilder.append("WiFi");
            stringBuilder.append(separator);

            // Four placeholders, printed "null", keep the device columns that follow in place.
            stringBuilder.append((String) null);
            stringBuilder.append(separator);

            stringBuilder.append((String) null);
            stringBuilder.append(separator);

            stringBuilder.append((String) null);
            stringBuilder.append(separator);

            stringBuilder.append((String) null);
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isDeviceModelEnabled() ? replaceCommas(res.getDeviceParams().getDeviceModel()) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isDeviceManufacturerEnabled() ? replaceCommas(res.getDeviceParams().getDeviceManufacturer()) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isDeviceBrandEnabled() ? replaceCommas(res.getDeviceParams().getDeviceBrand()) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isDeviceSerialEnabled() ? replaceCommas(res.getDeviceParams().getDeviceSerial()) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isDeviceVersionEnabled() ? replaceCommas(res.getDeviceParams().getDeviceVersion()) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isOsNameEnabled() ? replaceCommas(res.getDeviceParams().getOsName()) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isOsVersionEnabled() ? replaceCommas(res.getDeviceParams().getOsVersion()) : "NA");
            stringBuilder.append(separator);

            // IMSI and storage are written as the helpers return them, without replaceCommas in
            // this layout.
            stringBuilder.append(pasiveKpis.isImsiEnabled() ? getImsi(res) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isStorageInfoEnabled() ? getStorageInfo(res) : "NA");
            stringBuilder.append(separator);

            // Placeholder printed as "null". The SDK build this layout carries appears much later,
            // after the data plan column.
            stringBuilder.append((String) null);
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isBatteryHealthEnabled() ? replaceCommas(emptyToNull(getBatteryHealth(res))) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isBatteryPercentEnabled() ? emptyToNull(formatBatteryPercent(res)) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isBatteryStatusEnabled() ? replaceCommas(emptyToNull(formatBatteryStatus(res))) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isBatteryTemperatureEnabled() ? replaceCommas(emptyToNull(formatBatteryTemperature(res))) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isNetworkSubTypeEnabled() ? replaceCommas(emptyToNull(formatNetworkSubType(res))) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isChargerConnectedEnabled() ? getChargingStatus(res) : "NA");
            stringBuilder.append(separator);

            // The event column appears here, earlier than in the mobile layouts, because the WiFi
            // layout has its own column order.
            stringBuilder.append(pasiveKpis.isEventEnabled() ? replaceCommas(Event) : "NA");
            stringBuilder.append(separator);

            // The mobile network type column is filled only when SIM1 passes isSim1NetworkValid,
            // and it shares the network name flag with the first column. A failing record gets
            // "null".
            if (isSim1NetworkValid(res)) {
                stringBuilder.append(pasiveKpis.isNetworkNameEnabled() ? replaceCommas(mobileWiFiNetworkType) : "NA");
                stringBuilder.append(separator);
            } else {
                stringBuilder.append((String) null);
                stringBuilder.append(separator);
            }

            // SIM1 RSRP and RSRQ are written for every WiFi row, whatever the mobile network type,
            // so a 3G record still shows whatever RSRP the record holds.
            stringBuilder.append(pasiveKpis.isPrimarySignalEnabled() ? formatNullable(res.getSignalParams().getRsrp()) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isSecondarySignalEnabled() ? formatNullable(res.getSignalParams().getRsrq()) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isOperatorNameEnabled() ? replaceCommas(emptyToNull(res.getNetworkParams().getOperatorName())) : "NA");
            stringBuilder.append(separator);

            // Placeholder before the area code column, printed "null".
            stringBuilder.append((String) null);
            stringBuilder.append(separator);

            // A case-insensitive "LTE" picks the tracking area code. Any other value, including
            // "NONE" and "3G", puts the LAC in the same column, still under the TAC flag.
            if (mobileWiFiNetworkType != null && mobileWiFiNetworkType.equalsIgnoreCase("LTE")) {
                stringBuilder.append(pasiveKpis.isTacEnabled() ? formatNullable(res.getNetworkParams().getTac()) : "NA");
                stringBuilder.append(separator);
            } else {
                stringBuilder.append(pasiveKpis.isTacEnabled() ? formatNullable(res.getNetworkParams().getLac()) : "NA");
                stringBuilder.append(separator);
            }

            // PCI, EARFCN, ARFCN and PSC are always written under their own flags, whatever the
            // network type, since their helpers are null-safe.
            stringBuilder.append(pasiveKpis.isPciEnabled() ? getPci(res) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isEarfcnEnabled() ? getEarfcn(res) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isArfcnEnabled() ? getArfcn(res) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isPscEnabled() ? getPsc(res) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isGpsStatusEnabled() ? res.getDeviceParams().isGpsEnabled() : "NA");
            stringBuilder.append(separator);

            // Here "LTE" must match exactly, unlike the case-insensitive area code test above, and
            // isSim2LteUsable (a check on the SIM1 fields) must also pass. For type "lte", the TAC
            // column is filled, but these four columns become "null".
            if (mobileWiFiNetworkType != null && mobileWiFiNetworkType.equals("LTE") && isSim2LteUsable(res)) {
                stringBuilder.append(pasiveKpis.isRsrpEnabled() ? getRsrp(res) : "NA");
                stringBuilder.append(separator);
                stringBuilder.append(pasiveKpis.isRsrqEnabled() ? getRsrq(res) : "NA");
                stringBuilder.append(separator);
                stringBuilder.append(pasiveKpis.isRssiEnabled() ? getRssi(res) : "NA");
                stringBuilder.append(separator);
                stringBuilder.append(pasiveKpis.isSinrEnabled() ? getSinr(res) : "NA");
                stringBuilder.append(separator);
            } else {
                stringBuilder.append((String) null);
                stringBuilder.append(separator);
                stringBuilder.append((String) null);
                stringBuilder.append(separator);
                stringBuilder.append((String) null);
                stringBuilder.append(separator);
                stringBuilder.append((String) null);
                stringBuilder.append(separator);
            }

            // 3G readings fill two columns only for an exact "3G" type; otherwise two "null"
            // columns keep the count.
            if (mobileWiFiNetworkType != null && mobileWiFiNetworkType.equals("3G")) {
                stringBuilder.append(pasiveKpis.isRscpEnabled() ? getRscp(res) : "NA");
                stringBuilder.append(separator);
                stringBuilder.append(pasiveKpis.isEcnoEnabled() ? getEcno(res) : "NA");
                stringBuilder.append(separator);
            } else {
                stringBuilder.append((String) null);
                stringBuilder.append(separator);
                stringBuilder.append((String) null);
                stringBuilder.append(separator);
            }

            // 2G RxLevel and RxQuality follow the same pattern for an exact "2G", giving two
            // columns either way.
            if (mobileWiFiNetworkType != null && mobileWiFiNetworkType.equals("2G")) {
                stringBuilder.append(pasiveKpis.isRxLevelEnabled() ? getRxLevel(res) : "NA");
                stringBuilder.append(separator);
                stringBuilder.append(pasiveKpis.isRxQualityEnabled() ? getRxQuality(res) : "NA");
                stringBuilder.append(separator);
            } else {
                stringBuilder.append((String) null);
                stringBuilder.append(separator);
                stringBuilder.append((String) null);
                stringBuilder.append(separator);
            }

            stringBuilder.append(pasiveKpis.isDataSimSlotEnabled() ? res.getDeviceParams().getDataSimSlot() : "NA");
            stringBuilder.append(separator);

            // The SSID is comma-cleaned inside getWifiSsid, which also returns null when WiFi
            // params are missing.
            stringBuilder.append(pasiveKpis.isWifiSsidEnabled() ? getWifiSsid(res) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isWifiScanListEnabled() ? replaceCommas(res.getWifiScanList()) : "NA");
            stringBuilder.append(separator);

            // Unconditional timestamp, as in the mobile layouts, but at a different position in
            // this row.
            stringBuilder.append(res.getDeviceParams().getTimestamp());
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isDataStateEnabled() ? replaceCommas(res.getDeviceParams().getDataState()) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isDataConnectionEnabled() ? replaceCommas(res.getDeviceParams().getDataConnection()) : "NA");
            stringBuilder.append(separator);

            // Placeholder where the mobile layouts put the SIM type, printed as "null".
            stringBuilder.append((String) null);
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isDeviceStateEnabled() ? emptyToNull(getDeviceState(res)) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append((String) null);
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isAccuracyEnabled() ? getAccuracy(res) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isBatteryVoltageEnabled() ? formatBatteryVoltage(res) : "NA");
            stringBuilder.append(separator);

            // BSSID comes through a helper that is null-safe on WiFi params and replaces commas.
            stringBuilder.append(pasiveKpis.isWifiBssidEnabled() ? getWifiBssid(res) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isLocationEnabled() ? getLocationTime(res) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append((String) null);
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isCallDurationEnabled() ? replaceCommas(res.getCallDuration()) : "NA");
            stringBuilder.append(separator);

            // Address has no flag here either: null prints "null", otherwise commas become spaces.
            stringBuilder.append(res.getDeviceParams().getAddress() == null ? null : replaceCommas(res.getDeviceParams().getAddress()));
            stringBuilder.append(separator);

            stringBuilder.append((String) null);
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isCallTypeEnabled() ? replaceCommas(res.getCallType()) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append((String) null);
            stringBuilder.append(separator);

            stringBuilder.append((String) null);
            stringBuilder.append(separator);

            // Roaming is written from device params even on WiFi, as a boxed boolean.
            stringBuilder.append(pasiveKpis.isRoamingEnabled() ? res.getDeviceParams().isRoaming() : "NA");
            stringBuilder.append(separator);

            // WiFi link speed, RSSI, channel and frequency are Integers from the WiFi params, each
            // "null" when those params are missing.
            stringBuilder.append(pasiveKpis.isWifiLinkSpeedEnabled() ? getWifiLinkSpeed(res) : "NA");
            stringBuilder.append(separator);

            // The WiFi RSSI column shares isRssiEnabled with the cellular RSSI column above, so
            // one flag controls both.
            stringBuilder.append(pasiveKpis.isRssiEnabled() ? getWifiRssi(res) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isWifiChannelEnabled() ? getWifiChannel(res) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isWifiFrequencyEnabled() ? getWifiFrequency(res) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isDeviceLanguageEnabled() ? replaceCommas(res.getDeviceParams().getDeviceLanguage()) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isAppVersionEnabled() ? replaceCommas(res.getDeviceParams().getAppVersion()) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isDataPlanEnabled() ? replaceCommas(res.getDeviceParams().getDataPlan()) : "NA");
            stringBuilder.append(separator);

            // The SDK build sits after the data plan in this layout, not next to the OS fields as
            // in the mobile rows.
            stringBuilder.append(pasiveKpis.isSdkBuildEnabled() ? replaceCommas(res.getDeviceParams().getSdkBuild()) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isSdkVersionEnabled() ? getPassiveSdkVersion(res, context) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isDeviceIdEnabled() ? replaceCommas(encryptDeviceId(context, res.getDeviceId())) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isBuildTypeEnabled() ? replaceCommas(res.getDeviceParams().getBuildType()) : "NA");
            stringBuilder.append(separator);

            // The SIM2 block is gated entirely by isSim2Enabled. Its first column is the
            // generation string, and the columns after it use the Sim2 getters.
            stringBuilder.append(pasiveKpis.isSim2Enabled() ? replaceCommas(generationNetworkType) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isSim2Enabled() ? formatNullable(res.getSignalParams().getRsrpSim2()) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isSim2Enabled() ? formatNullable(res.getSignalParams().getRsrqSim2()) : "NA");
            stringBuilder.append(separator);

            // The SIM2 operator name gets emptyToNull and then replaceCommas, as in the LTE SIM2
            // row.
            stringBuilder.append(pasiveKpis.isSim2Enabled() ? replaceCommas(emptyToNull(res.getNetworkParams().getOperatorNameSim2())) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isSim2Enabled() ? formatNullable(res.getNetworkParams().getTacSim2()) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isSim2Enabled() ? getPciSim2(res) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isSim2Enabled() ? getEarfcnSim2(res) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isSim2Enabled() ? getArfcnSim2(res) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isSim2Enabled() ? getPscSim2(res) : "NA");
            stringBuilder.append(separator);

            // SIM2 LTE readings need an exact "LTE" generation and isSim1LteUsable, which tests
            // the SIM2 fields. For example, generation "LTE" with SIM2 type "VOICE_SIM" and no
            // SIM2 RSRP gives four "null" columns.
            if (generationNetworkType != null && generationNetworkType.equals("LTE") && isSim1LteUsable(res)) {
                stringBuilder.append(pasiveKpis.isSim2Enabled() ? getRsrpSim2(res) : "NA");
                stringBuilder.append(separator);
                stringBuilder.append(pasiveKpis.isSim2Enabled() ? getRsrqSim2(res) : "NA");
                stringBuilder.append(separator);
                stringBuilder.append(pasiveKpis.isSim2Enabled() ? getRssiSim2(res) : "NA");
                stringBuilder.append(separator);
                stringBuilder.append(pasiveKpis.isSim2Enabled() ? getSinrSim2(res) : "NA");
                stringBuilder.append(separator);
            } else {
                stringBuilder.append((String) null);
                stringBuilder.append(separator);
                stringBuilder.append((String) null);
                stringBuilder.append(separator);
                stringBuilder.append((String) null);
                stringBuilder.append(separator);
                stringBuilder.append((String) null);
                stringBuilder.append(separator);
            }

            // The SIM2 3G and 2G pairs mirror the SIM1 ones, each switched by an exact generation
            // match.
            if (generationNetworkType != null && generationNetworkType.equals("3G")) {
                stringBuilder.append(pasiveKpis.isSim2Enabled() ? getRscpSim2(res) : "NA");
                stringBuilder.append(separator);
                stringBuilder.append(pasiveKpis.isSim2Enabled() ? getEcnoSim2(res) : "NA");
                stringBuilder.append(separator);
            } else {
                stringBuilder.append((String) null);
                stringBuilder.append(separator);
                stringBuilder.append((String) null);
                stringBuilder.append(separator);
            }

            if (generationNetworkType != null && generationNetworkType.equals("2G")) {
                stringBuilder.append(pasiveKpis.isSim2Enabled() ? getRxLevelSim2(res) : "NA");
                stringBuilder.append(separator);
                stringBuilder.append(pasiveKpis.isSim2Enabled() ? getRxQualitySim2(res) : "NA");
                stringBuilder.append(separator);
            } else {
                stringBuilder.append((String) null);
                stringBuilder.append(separator);
                stringBuilder.append((String) null);
                stringBuilder.append(separator);
            }

            // CQI is written once, from the SIM1 signal field, after the SIM2 block.
            stringBuilder.append(pasiveKpis.isCqiEnabled() ? getCqi(res) : "NA");
            stringBuilder.append(separator);

            // LAC and eNB are filled only for a case-insensitive "LTE" SIM1 type. The LAC prefers
            // the SIM2 value and falls back to SIM1, while the eNB prefers SIM1 and falls back to
            // SIM2. With LacSim2 = 40 and Lac = 12 the column shows 40; with EnbId null and
            // EnbIdSim2 = 7 it shows 7.
            if (mobileWiFiNetworkType != null && mobileWiFiNetworkType.equalsIgnoreCase("LTE")) {
                if (res.getNetworkParams().getLacSim2() != null) {
                    stringBuilder.append(pasiveKpis.isLacEnabled() ? res.getNetworkParams().getLacSim2() : "NA");
                    stringBuilder.append(separator);
                } else {
                    stringBuilder.append(pasiveKpis.isLacEnabled() ? res.getNetworkParams().getLac() : "NA");
                    stringBuilder.append(separator);
                }

                if (res.getNetworkParams().getEnbId() != null) {
                    stringBuilder.append(pasiveKpis.isEnbIdEnabled() ? res.getNetworkParams().getEnbId() : "NA");
                    stringBuilder.append(separator);
                } else {
                    stringBuilder.append(pasiveKpis.isEnbIdEnabled() ? res.getNetworkParams().getEnbIdSim2() : "NA");
                    stringBuilder.append(separator);
                }
            } else {
                // Two "null" columns replace LAC and eNB for any other type, so the altitude
                // column stays at the same index.
                stringBuilder.append((String) null);
                stringBuilder.append(separator);
                stringBuilder.append((String) null);
                stringBuilder.append(separator);
            }

            stringBuilder.append(pasiveKpis.isAltitudeEnabled() ? getAltitude(res) : "NA");
            stringBuilder.append(separator);

            // The bandwidth is followed directly by "MHz", so 20 prints as "20MHz". String
            // concatenation of a null reference gives "nullMHz".
            stringBuilder.append(pasiveKpis.isBandwidthEnabled() ? res.getNetworkParams().getBandwidth() + "MHz" : "NA");
            stringBuilder.append(separator);

            // The profile status and id columns are written as the record holds them.
            stringBuilder.append(pasiveKpis.isProfileStatusEnabled() ? res.getProfileStatus() : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isProfileIdEnabled() ? res.getProfileId() : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isNetworkLabelEnabled() ? replaceCommas(res.getNetworkParams().getNetworkLabel()) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isIndoorOutdoorEnabled() ? res.getIndoorOutdoorResult() : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isIndoorOutdoorEnabled() ? res.getIndoorOutdoorSource() : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isIndoorOutdoorEnabled() ? res.getIndoorOutdoorAccuracy() : "NA");
            stringBuilder.append(separator);

            // Network mode is again the last data column. Empty prints "null", and a non-empty
            // mode depends on the flag.
            if (!TextUtils.isEmpty(res.getDeviceParams().getNetworkMode())) {
                stringBuilder.append(pasiveKpis.isNetworkModeEnabled() ? replaceCommas(res.getDeviceParams().getNetworkMode()) : "NA");
            } else {
                stringBuilder.append((String) null);
            }
            // The same Android 11 tail as the mobile rows, so WiFi rows from older devices are
            // also one column shorter.
            if (SdkAppHelper.getInstance(context).isAndroid11OrAbove()) {
                stringBuilder.append(separator);
                stringBuilder.append("Android");
            }

            "Connected".equalsIgnoreCase(res.getNetworkParams().getConnectionState());

            SdkLogger.info(LOG_TAG, "Passive captured data for WiFi : " + stringBuilder.toString());
            SdkLogger.debug(LOG_TAG, "toCsvInWiFi: " + stringBuilder.toString());
        } catch (Exception e) {
            // A failure mid-row returns the columns built so far. Callers receive a shorter
            // string, not null.
            SdkLogger.error(LOG_TAG, "Exception in toCsvInWiFi() : " + e);
        }

        return stringBuilder.toString();
    }

    /**
     * Main SIM1 gate. After the reboot and GPS-off bypass, the operator name must be non-empty,
     * not "-" and not "Emergency calls only" (all case-insensitive), and RSRP and RSRQ must both
     * be non-null. It is used by each mobile builder before a SIM1 row and by buildWifiCsv for its
     * mobile network type column. For example, operator "emergency calls only" fails even with
     * RSRP -90 and RSRQ -11.
     */
    private static boolean isSim1NetworkValid(PassiveDataRecord res) {
        return !"Device Reboot".equalsIgnoreCase(res.getRequester()) && !"GPS OFF".equalsIgnoreCase(res.getRequester())
                ? !TextUtils.isEmpty(res.getNetworkParams().getOperatorName()) && !res.getNetworkParams().getOperatorName().equalsIgnoreCase("-")
                && !res.getNetworkParams().getOperatorName().equalsIgnoreCase("Emergency calls only")
                && res.getSignalParams().getRsrp() != null && res.getSignalParams().getRsrq() != null
                : true;
    }

    /**
     * Picks the SIM2 layout from the generation string: "2G", "3G", "LTE" or "5G", compared
     * case-insensitively. Any other value appends nothing and returns the builder unchanged. A
     * null generation throws inside the try and is logged, which also leaves the builder
     * unchanged; both callers check for null first. Three targets take the builder as the third
     * argument and the 5G one takes it last, so the argument order differs between the calls.
     */
    private static StringBuilder appendSimCsv(Context context, PassiveDataRecord res, char c, final String Event, Passive pasiveKpis, StringBuilder stringBuilder) {
        try {
            final char separator = c;

            // getGeneration() is called once per test. A record whose generation were to change
            // between calls could match a later branch, but each branch is reached only after the
            // earlier comparisons fail.
            if (res.getNetworkParams().getGeneration().equalsIgnoreCase("2G")) {
                stringBuilder = append2GSim2Csv(context, res, stringBuilder, separator, Event, pasiveKpis);
            } else if (res.getNetworkParams().getGeneration().equalsIgnoreCase("3G")) {
                stringBuilder = append3GSim2Csv(context, res, stringBuilder, separator, Event, pasiveKpis);
            } else if (res.getNetworkParams().getGeneration().equalsIgnoreCase("LTE")) {
                stringBuilder = appendLteSim2Csv(context, res, stringBuilder, separator, Event, pasiveKpis);
            } else if (res.getNetworkParams().getGeneration().equalsIgnoreCase("5G")) {
                stringBuilder = appendNrSim2Csv(context, res, separator, Event, pasiveKpis, stringBuilder);
            }
        } catch (Exception e) {
            // Any exception from a SIM2 layout is also caught inside that layout, so this catch
            // mainly sees a null generation.
            SdkLogger.error(LOG_TAG, "Exception in setPassiveDataIntoCsvForSim2() : " + e);
        }
        return stringBuilder;
    }

    /**
     * Same exclusion list as shouldWriteSim2Event, but without the data-connection test and
     * without a try. It is true for any event other than the five excluded names when running on
     * API 22 or later. Callers reach it only with a non-null event, which it needs because it
     * calls equalsIgnoreCase on that argument. For example, "MO Call Start" on API 30 gives true,
     * and "No Coverage" gives false on any version.
     */
    private static boolean shouldWriteSim1Event(String eventType, boolean isAtLeastApi22) {
        if (!eventType.equalsIgnoreCase("Network Switch Last Parameter")) {
            isCallEvent(eventType);
            if (!eventType.equalsIgnoreCase("Airplane Mode") &&
                    !eventType.equalsIgnoreCase("No Coverage") &&
                    !eventType.equalsIgnoreCase("RSRP Threshold") &&
                    !eventType.equalsIgnoreCase("Data Disconnected") &&
                    isAtLeastApi22) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same decision flow as buildLteCsv, but it writes the 2G SIM1 layout instead of the LTE one.
     * The SIM2 row, when written, still follows the SIM2 generation through appendSimCsv, so it
     * may be an LTE, 3G or 5G layout under a 2G SIM1 row.
     */
    public static String build2GCsv(Context context, PassiveDataRecord res, char c, final String Event, Passive pasiveKpis) {
        StringBuilder stringBuilder = new StringBuilder();

        try {
            final char separator = c;
            // A null record throws here and the method returns an empty string, as in the other
            // builders.
            SdkLogger.debug(LOG_TAG, "Final Passive data to write into CSV for 2G : " + res.toString());

            // API 22 threshold shared with the LTE and 3G builders. Below it no SIM2 row is
            // attempted outside the network-switch branch.
            boolean isAtLeastApi22 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1;

            if (Event != null) {
                String activeConnection = null;
                if (res.getNetworkParams() != null && res.getNetworkParams().getActiveConnection() != null) {
                    activeConnection = res.getNetworkParams().getActiveConnection();
                }
                // A network switch onto WiFi or no connection writes one row at most and never
                // pairs a SIM1 row with a SIM2 row.
                if (Event.equalsIgnoreCase("Network Switch") && ("WiFi".equalsIgnoreCase(activeConnection) || "NONE".equalsIgnoreCase(activeConnection))) {
                    // The SIM2 row goes first here because both conditions concern the second SIM;
                    // only when SIM2 is not "Mobile" or has no generation is the 2G SIM1 row
                    // considered.
                    if ("Mobile".equalsIgnoreCase(res.getNetworkParams().getConnectionTypeSim2()) && res.getNetworkParams().getGeneration() != null) {
                        stringBuilder = appendSimCsv(context, res, separator, Event, pasiveKpis, stringBuilder);
                    } else if (isSim1NetworkValid(res)) {
                        stringBuilder = append2GSim1Csv(context, res, separator, Event, pasiveKpis, stringBuilder);
                    }
                } else {
                    isCallEvent(Event);
                    // The Android 7 split decides which event filter, shouldWriteSim1Event or
                    // shouldWriteSim2Event, guards the SIM2 attempt. The SIM1 condition differs
                    // only in the null-generation case below.
                    if (SdkAppHelper.getInstance(context).isAndroid7OrAbove()) {

                        // Registration, the SIM1 type and signal check (isSim2LteUsable) and
                        // isSim1NetworkValid must all hold before the 2G SIM1 row is written.
                        if (res.getNetworkParams() != null &&
                                res.getNetworkParams().isRegistered() &&
                                isSim2LteUsable(res) &&
                                isSim1NetworkValid(res)) {

                            if (isCallEvent(Event)) {
                                if (isCallEvent(Event)) {
                                    stringBuilder = append2GSim1Csv(context, res, separator, Event, pasiveKpis, stringBuilder);
                                }
                            } else {
                                stringBuilder = append2GSim1Csv(context, res, separator, Event, pasiveKpis, stringBuilder);
                            }
                        }

                        // The SIM2 attempt ignores the data connection on this branch, and
                        // appendIfConnected still runs its own SIM2 checks.
                        if (shouldWriteSim1Event(Event, isAtLeastApi22)) {
                            stringBuilder = appendIfConnected(context, res, separator, Event, pasiveKpis, stringBuilder);
                        }
                    } else {

                        // Below Android 7, a null generation alone is enough for the 2G SIM1 row.
                        if ((res.getNetworkParams() != null &&
                                res.getNetworkParams().isRegistered() &&
                                isSim2LteUsable(res) &&
                                isSim1NetworkValid(res)) ||
                                res.getNetworkParams().getGeneration() == null) {

                            if (isCallEvent(Event)) {
                                if (isCallEvent(Event)) {
                                    stringBuilder = append2GSim1Csv(context, res, separator, Event, pasiveKpis, stringBuilder);
                                }
                            } else {
                                stringBuilder = append2GSim1Csv(context, res, separator, Event, pasiveKpis, stringBuilder);
                            }
                        }

                        // On older versions, the SIM2 attempt also needs an active data
                        // connection, tested inside shouldWriteSim2Event.
                        if (shouldWriteSim2Event(res, Event, isAtLeastApi22)) {
                            stringBuilder = appendIfConnected(context, res, separator, Event, pasiveKpis, stringBuilder);
                        }
                    }
                }
            }
            SdkLogger.info(LOG_TAG, "Passive captured data for 2G : " + stringBuilder.toString());
            SdkLogger.debug(LOG_TAG, "toCsvIn2G: " + stringBuilder.toString());
        } catch (Exception e) {
            // Whatever rows were complete before the failure stay in the returned text.
            SdkLogger.error(LOG_TAG, "Exception in toCsvIn2G() : " + e);
        }

        return stringBuilder.toString();
    }

    /**
     * Final gate for the SIM2 row outside the network-switch branch. Network params must be
     * non-null and report isNetworkValid, isSim1LteUsable (SIM2 type and signal) and
     * isSim2ValidForCsv (SIM2 operator and signal) must both pass, and the generation must be
     * known. Only then does appendSimCsv add the newline-prefixed row; otherwise the builder comes
     * back untouched. Exceptions from the checks are logged and also leave the builder unchanged.
     */
    private static StringBuilder appendIfConnected(Context context, PassiveDataRecord res, char c, String Event, Passive passiveKpis, StringBuilder stringBuilder) {
        try {
            if (res.getNetworkParams() != null && res.getNetworkParams().isNetworkValid() && isSim1LteUsable(res)) {
                // The generation check guards appendSimCsv, which calls equalsIgnoreCase on the
                // generation and would throw on null.
                if (isSim2ValidForCsv(res) && res.getNetworkParams().getGeneration() != null) {
                    stringBuilder = appendSimCsv(context, res, c, Event, passiveKpis, stringBuilder);
                }
            }
        } catch (Exception e) {
            SdkLogger.error(LOG_TAG, "Exception in convertPassiveDataIntoCsvForSim2() : " + e);
        }
        return stringBuilder;
    }

    /**
     * SIM2 row for a 2G second SIM, added to the caller's builder after a newline. Its column list
     * is shorter and ordered differently from the LTE SIM2 layout. It has no PCI, EARFCN, band,
     * LAC, eNB, network subtype or battery level columns and no Mifi placeholders, and it has
     * ARFCN and RxLevel/RxQuality in place of the LTE readings. It matches the 2G SIM1 layout
     * position for position.
     */
    public static StringBuilder append2GSim2Csv(Context context, PassiveDataRecord res, StringBuilder stringBuilder, char c, final String Event, Passive pasiveKpis) {
        try {
            final char separator = c;

            // Unlike the LTE SIM2 row, this operator name is not passed through emptyToNull, so an
            // empty name prints as an empty column instead of "null".
            String operatorName = res.getNetworkParams().getOperatorNameSim2();

            stringBuilder.append("\n");

            stringBuilder.append(pasiveKpis.isNetworkNameEnabled() ? replaceCommas(res.getNetworkParams().getGeneration()) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isCellIdentityEnabled() ? res.getNetworkParams().getCellIdentity() : "NA");
            stringBuilder.append(separator);

            // The primary and secondary signal columns still carry SIM2 RSRP and RSRQ in this 2G
            // row. The 2G readings come later, in the RxLevel and RxQuality columns.
            stringBuilder.append(pasiveKpis.isPrimarySignalEnabled() ? formatNullable(res.getSignalParams().getRsrpSim2()) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isSecondarySignalEnabled() ? formatNullable(res.getSignalParams().getRsrqSim2()) : "NA");
            stringBuilder.append(separator);

            // The SIM2 LAC goes in the TAC column under the TAC flag. 2G rows have no separate LAC
            // column.
            stringBuilder.append(pasiveKpis.isTacEnabled() ? formatNullable(res.getNetworkParams().getLacSim2()) : "NA");
            stringBuilder.append(separator);

            // The SIM2 ARFCN sits where the LTE layouts put the PCI and EARFCN, so column
            // positions differ from the LTE rows from here on.
            stringBuilder.append(pasiveKpis.isArfcnEnabled() ? getArfcnSim2(res) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isLocationEnabled() ? getLatitude(res) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isLocationEnabled() ? getLongitude(res) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isConnectionTypeEnabled() ? replaceCommas(res.getNetworkParams().getConnectionTypeSim2()) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isOperatorCodeEnabled() ? replaceCommas(res.getNetworkParams().getOperatorCodeSim2()) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isOperatorNameEnabled() ? replaceCommas(operatorName) : "NA");
            stringBuilder.append(separator);

            // RxLevel and RxQuality for SIM2 take the two signal slots the LTE layout fills with
            // four values.
            stringBuilder.append(pasiveKpis.isRxLevelEnabled() ? getRxLevelSim2(res) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isRxQualityEnabled() ? getRxQualitySim2(res) : "NA");
            stringBuilder.append(separator);

            // Four fixed "null" placeholders before the device columns, as in every cellular
            // layout.
            stringBuilder.append((String) null);
            stringBuilder.append(separator);

            stringBuilder.append((String) null);
            stringBuilder.append(separator);

            stringBuilder.append((String) null);
            stringBuilder.append(separator);

            stringBuilder.append((String) null);
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isDeviceModelEnabled() ? replaceCommas(res.getDeviceParams().getDeviceModel()) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isDeviceManufacturerEnabled() ? replaceCommas(res.getDeviceParams().getDeviceManufacturer()) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isDeviceBrandEnabled() ? replaceCommas(res.getDeviceParams().getDeviceBrand()) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isDeviceSerialEnabled() ? replaceCommas(res.getDeviceParams().getDeviceSerial()) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isDeviceVersionEnabled() ? replaceCommas(res.getDeviceParams().getDeviceVersion()) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isOsNameEnabled() ? replaceCommas(res.getDeviceParams().getOsName()) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isOsVersionEnabled() ? replaceCommas(res.getDeviceParams().getOsVersion()) : "NA");
            stringBuilder.append(separator);

            // IMSI and storage info are device-level, comma-cleaned through
            // formatNullable(String).
            stringBuilder.append(pasiveKpis.isImsiEnabled() ? formatNullable(res.getDeviceParams().getImsi()) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isStorageInfoEnabled() ? formatNullable(res.getDeviceParams().getStorageInfo()) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isSdkBuildEnabled() ? replaceCommas(res.getDeviceParams().getSdkBuild()) : "NA");
            stringBuilder.append(separator);

            // The registration column has no source in SIM2 rows: "null" when the flag is on, "NA"
            // when it is off.
            stringBuilder.append(pasiveKpis.isRegistrationEnabled() ? replaceCommas((String) null) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isBatteryHealthEnabled() ? replaceCommas(emptyToNull(getBatteryHealth(res))) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isBatteryPercentEnabled() ? emptyToNull(formatBatteryPercent(res)) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isBatteryStatusEnabled() ? emptyToNull(formatBatteryStatus(res)) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isBatteryTemperatureEnabled() ? emptyToNull(formatBatteryTemperature(res)) : "NA");
            stringBuilder.append(separator);

            // The 2G layouts have no network subtype column, so the charging column directly
            // follows the battery temperature.
            stringBuilder.append(pasiveKpis.isChargerConnectedEnabled() ? getChargingStatus(res) : "NA");
            stringBuilder.append(separator);

            // Neighbour JSON only for a "Mobile" SIM2 connection, otherwise a "null" column of the
            // same width.
            if ("Mobile".equalsIgnoreCase(res.getNetworkParams().getConnectionTypeSim2())) {
                stringBuilder.append(pasiveKpis.isNeighbourJsonEnabled() ? replaceCommas(toNeighbourJson(res)) : "NA");
                stringBuilder.append(separator);
            } else {
                stringBuilder.append((String) null);
                stringBuilder.append(separator);
            }

            stringBuilder.append(pasiveKpis.isEventEnabled() ? replaceCommas(Event) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isGpsStatusEnabled() ? res.getDeviceParams().isGpsEnabled() : "NA");
            stringBuilder.append(separator);

            if ("Mobile".equalsIgnoreCase(res.getNetworkParams().getConnectionTypeSim2())) {
                stringBuilder.append(pasiveKpis.isSimSlotEnabled() ? replaceCommas(res.getNetworkParams().getSimSlot()) : "NA");
                stringBuilder.append(separator);
                stringBuilder.append(pasiveKpis.isSecondSimSlotEnabled() ? replaceCommas(res.getNetworkParams().getSecondSimSlot()) : "NA");
                stringBuilder.append(separator);
            } else {
                stringBuilder.append((String) null);
                stringBuilder.append(separator);
                stringBuilder.append((String) null);
                stringBuilder.append(separator);
            }

            stringBuilder.append(pasiveKpis.isDataSimSlotEnabled() ? res.getDeviceParams().getDataSimSlot() : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isWifiScanListEnabled() ? replaceCommas(res.getWifiScanList()) : "NA");
            stringBuilder.append(separator);

            // Timestamp written unconditionally. Unlike the LTE layouts, no placeholder precedes
            // it.
            stringBuilder.append(res.getDeviceParams().getTimestamp());
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isDataStateEnabled() ? replaceCommas(res.getDeviceParams().getDataState()) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isDataConnectionEnabled() ? replaceCommas(res.getDeviceParams().getDataConnection()) : "NA");
            stringBuilder.append(separator);

            // The SIM type comes from the device params' SIM2 type, not from the record's
            // getSimTypeSim2 that the LTE SIM2 row uses.
            stringBuilder.append(pasiveKpis.isSimTypeEnabled() ? replaceCommas(res.getDeviceParams().getDeviceSimTypeSim2()) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isDeviceStateEnabled() ? emptyToNull(getDeviceState(res)) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append((String) null);
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isAccuracyEnabled() ? getAccuracy(res) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isBatteryVoltageEnabled() ? formatBatteryVoltage(res) : "NA");
            stringBuilder.append(separator);

            // Location time follows the battery voltage directly, because 2G rows have no battery
            // level column.
            stringBuilder.append(pasiveKpis.isLocationEnabled() ? getLocationTime(res) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append((String) null);
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isCallDurationEnabled() ? replaceCommas(res.getCallDuration()) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(res.getDeviceParams().getAddress() == null ? null : replaceCommas(res.getDeviceParams().getAddress()));
            stringBuilder.append(separator);

            stringBuilder.append((String) null);
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isCallTypeEnabled() ? replaceCommas(res.getCallType()) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append((String) null);
            stringBuilder.append(separator);

            stringBuilder.append((String) null);
            stringBuilder.append(separator);

            stringBuilder.append((String) null);
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isCallDetailsEnabled() ? replaceCommas((String) null) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isCallDetailsEnabled() ? replaceCommas((String) null) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isCallDetailsEnabled() ? replaceCommas(res.getCallStatus()) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append((String) null);
            stringBuilder.append(separator);

            stringBuilder.append((String) null);
            stringBuilder.append(separator);

            stringBuilder.append((String) null);
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isRoamingEnabled() ? res.getDeviceParams().isRoaming() : "NA");
            stringBuilder.append(separator);

            stringBuilder.append((String) null);
            stringBuilder.append(separator);

            stringBuilder.append((String) null);
            stringBuilder.append(separator);

            // As in the LTE SIM2 row, VoLTE has no flag check here and prints the status or
            // "null".
            stringBuilder.append(getVolteStatus(res));
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isDeviceLanguageEnabled() ? replaceCommas(res.getDeviceParams().getDeviceLanguage()) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isAppVersionEnabled() ? replaceCommas(res.getDeviceParams().getAppVersion()) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isDataPlanEnabled() ? replaceCommas(res.getDeviceParams().getDataPlan()) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isSdkVersionEnabled() ? getPassiveSdkVersion(res, context) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isDeviceIdEnabled() ? replaceCommas(encryptDeviceId(context, res.getDeviceId())) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isBuildTypeEnabled() ? replaceCommas(res.getDeviceParams().getBuildType()) : "NA");
            stringBuilder.append(separator);

            // The CQI is read from the SIM1 signal field, then the altitude follows, because there
            // are no LAC or eNB columns in 2G.
            stringBuilder.append(pasiveKpis.isCqiEnabled() ? getCqi(res) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isAltitudeEnabled() ? getAltitude(res) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isProfileStatusEnabled() ? res.getProfileStatus() : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isProfileIdEnabled() ? res.getProfileId() : "NA");
            stringBuilder.append(separator);

            // No Mifi placeholders follow the network label in 2G rows; the indoor/outdoor columns
            // come straight after it.
            stringBuilder.append(pasiveKpis.isNetworkLabelEnabled() ? replaceCommas(res.getNetworkParams().getNetworkLabel()) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isIndoorOutdoorEnabled() ? res.getIndoorOutdoorResult() : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isIndoorOutdoorEnabled() ? res.getIndoorOutdoorSource() : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isIndoorOutdoorEnabled() ? res.getIndoorOutdoorAccuracy() : "NA");
            stringBuilder.append(separator);

            // RSCP and EcNo for SIM2 follow under the signal flags, making the row end like the
            // other cellular layouts.
            stringBuilder.append(pasiveKpis.isPrimarySignalEnabled() ? formatNullable(res.getSignalParams().getRscpSim2()) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isSecondarySignalEnabled() ? formatNullable(res.getSignalParams().getEcnoSim2()) : "NA");
            stringBuilder.append(separator);

            // An empty network mode prints "null" whatever the flag says. There is no trailing
            // separator unless the Android column follows.
            if (!TextUtils.isEmpty(res.getDeviceParams().getNetworkMode())) {
                stringBuilder.append(pasiveKpis.isNetworkModeEnabled() ? replaceCommas(res.getDeviceParams().getNetworkMode()) : "NA");
            } else {
                stringBuilder.append((String) null);
            }
            if (SdkAppHelper.getInstance(context).isAndroid11OrAbove()) {
                stringBuilder.append(separator);
                stringBuilder.append("Android");
            }
        } catch (Exception e) {
            // A partial 2G SIM2 row stays in the builder after its newline.
            SdkLogger.error(LOG_TAG, "toCsvIn2GSim2() Exception: " + e);
        }
        return stringBuilder;
    }

    /**
     * SIM1 row for 3G. Its positions match append3GSim2Csv: LAC in the TAC column, then ARFCN and
     * PSC, and RSCP and EcNo where LTE has four readings. RSCP and EcNo appear a second time near
     * the end under the primary and secondary signal flags. There they go through formatNullable,
     * not through the null-safe helpers, so missing signal params throw there.
     */
    private static StringBuilder append3GSim1Csv(Context context, PassiveDataRecord res, char c, final String Event, Passive pasiveKpis, StringBuilder stringBuilder) {
        try {
            final char separator = c;

            // The first column is the active connection, as in every SIM1 layout.
            stringBuilder.append(pasiveKpis.isNetworkNameEnabled() ? replaceCommas(res.getNetworkParams().getActiveConnection()) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isCellIdentityEnabled() ? res.getNetworkParams().getCellIdentity() : "NA");
            stringBuilder.append(separator);

            // In this 3G layout too, the primary and secondary signal columns read getRsrp and
            // getRsrq. The 3G readings sit in the RSCP and EcNo columns below.
            stringBuilder.append(pasiveKpis.isPrimarySignalEnabled() ? formatNullable(res.getSignalParams().getRsrp()) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isSecondarySignalEnabled() ? formatNullable(res.getSignalParams().getRsrq()) : "NA");
            stringBuilder.append(separator);

            // The SIM1 LAC fills the TAC column under the TAC flag, the same slot the 2G rows use
            // for it.
            stringBuilder.append(pasiveKpis.isTacEnabled() ? formatNullable(res.getNetworkParams().getLac()) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isArfcnEnabled() ? getArfcn(res) : "NA");
            stringBuilder.append(separator);

            // The PSC is the extra column that makes 3G rows one column longer than 2G rows at
            // this point.
            stringBuilder.append(pasiveKpis.isPscEnabled() ? getPsc(res) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isLocationEnabled() ? getLatitude(res) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isLocationEnabled() ? getLongitude(res) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isConnectionTypeEnabled() ? replaceCommas(res.getNetworkParams().getConnectionType()) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isOperatorCodeEnabled() ? replaceCommas(res.getNetworkParams().getOperatorCode()) : "NA");
            stringBuilder.append(separator);

            // emptyToNull turns an empty SIM1 operator name into "null".
            stringBuilder.append(pasiveKpis.isOperatorNameEnabled() ? replaceCommas(emptyToNull(res.getNetworkParams().getOperatorName())) : "NA");
            stringBuilder.append(separator);

            // RSCP and EcNo for SIM1 under their own flags, read through the null-safe getRscp and
            // getEcno.
            stringBuilder.append(pasiveKpis.isRscpEnabled() ? getRscp(res) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isEcnoEnabled() ? getEcno(res) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append((String) null);
            stringBuilder.append(separator);

            stringBuilder.append((String) null);
            stringBuilder.append(separator);

            stringBuilder.append((String) null);
            stringBuilder.append(separator);

            stringBuilder.append((String) null);
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isDeviceModelEnabled() ? replaceCommas(res.getDeviceParams().getDeviceModel()) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isDeviceManufacturerEnabled() ? replaceCommas(res.getDeviceParams().getDeviceManufacturer()) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isDeviceBrandEnabled() ? replaceCommas(res.getDeviceParams().getDeviceBrand()) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isDeviceSerialEnabled() ? replaceCommas(res.getDeviceParams().getDeviceSerial()) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isDeviceVersionEnabled() ? replaceCommas(res.getDeviceParams().getDeviceVersion()) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isOsNameEnabled() ? replaceCommas(res.getDeviceParams().getOsName()) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isOsVersionEnabled() ? replaceCommas(res.getDeviceParams().getOsVersion()) : "NA");
            stringBuilder.append(separator);

            // IMSI and storage go through getImsi, getStorageInfo and replaceCommas. Those helpers
            // need non-null device params.
            stringBuilder.append(pasiveKpis.isImsiEnabled() ? replaceCommas(getImsi(res)) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isStorageInfoEnabled() ? replaceCommas(getStorageInfo(res)) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isSdkBuildEnabled() ? replaceCommas(res.getDeviceParams().getSdkBuild()) : "NA");
            stringBuilder.append(separator);

            // The SIM1 registration value is written here, not a fixed null.
            stringBuilder.append(pasiveKpis.isRegistrationEnabled() ? replaceCommas(res.getDeviceParams().getRegistration()) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isBatteryHealthEnabled() ? replaceCommas(emptyToNull(getBatteryHealth(res))) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isBatteryPercentEnabled() ? emptyToNull(formatBatteryPercent(res)) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isBatteryStatusEnabled() ? emptyToNull(formatBatteryStatus(res)) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isBatteryTemperatureEnabled() ? emptyToNull(formatBatteryTemperature(res)) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isChargerConnectedEnabled() ? getChargingStatus(res) : "NA");
            stringBuilder.append(separator);

            // Neighbour JSON only when the SIM1 connection type is "Mobile"; otherwise a "null"
            // column.
            if ("Mobile".equalsIgnoreCase(res.getNetworkParams().getConnectionType())) {
                stringBuilder.append(pasiveKpis.isNeighbourJsonEnabled() ? replaceCommas(toNeighbourJson(res)) : "NA");
                stringBuilder.append(separator);
            } else {
                stringBuilder.append((String) null);
                stringBuilder.append(separator);
            }

            stringBuilder.append(pasiveKpis.isEventEnabled() ? replaceCommas(Event) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isGpsStatusEnabled() ? res.getDeviceParams().isGpsEnabled() : "NA");
            stringBuilder.append(separator);

            if ("Mobile".equalsIgnoreCase(res.getNetworkParams().getConnectionType())) {
                stringBuilder.append(pasiveKpis.isSimSlotEnabled() ? replaceCommas(res.getNetworkParams().getSimSlot()) : "NA");
                stringBuilder.append(separator);
                stringBuilder.append(pasiveKpis.isSecondSimSlotEnabled() ? replaceCommas(res.getNetworkParams().getSecondSimSlot()) : "NA");
                stringBuilder.append(separator);
            } else {
                stringBuilder.append((String) null);
                stringBuilder.append(separator);
                stringBuilder.append((String) null);
                stringBuilder.append(separator);
            }

            stringBuilder.append(pasiveKpis.isDataSimSlotEnabled() ? res.getDeviceParams().getDataSimSlot() : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isWifiScanListEnabled() ? replaceCommas(res.getWifiScanList()) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(res.getDeviceParams().getTimestamp());
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isDataStateEnabled() ? replaceCommas(res.getDeviceParams().getDataState()) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isDataConnectionEnabled() ? replaceCommas(res.getDeviceParams().getDataConnection()) : "NA");
            stringBuilder.append(separator);

            // The SIM type comes from the device params and is appended without replaceCommas.
            stringBuilder.append(pasiveKpis.isSimTypeEnabled() ? res.getDeviceParams().getDeviceSimType() : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isDeviceStateEnabled() ? emptyToNull(getDeviceState(res)) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append((String) null);
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isAccuracyEnabled() ? getAccuracy(res) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isBatteryVoltageEnabled() ? formatBatteryVoltage(res) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isLocationEnabled() ? getLocationTime(res) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append((String) null);
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isCallDurationEnabled() ? replaceCommas(res.getCallDuration()) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(res.getDeviceParams().getAddress() == null ? null : replaceCommas(res.getDeviceParams().getAddress()));
            stringBuilder.append(separator);

            stringBuilder.append((String) null);
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isCallTypeEnabled() ? replaceCommas(res.getCallType()) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append((String) null);
            stringBuilder.append(separator);

            stringBuilder.append((String) null);
            stringBuilder.append(separator);

            stringBuilder.append((String) null);
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isCallDetailsEnabled() ? replaceCommas((String) null) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isCallDetailsEnabled() ? replaceCommas((String) null) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isCallDetailsEnabled() ? replaceCommas(res.getCallStatus()) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append((String) null);
            stringBuilder.append(separator);

            stringBuilder.append((String) null);
            stringBuilder.append(separator);

            stringBuilder.append((String) null);
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isRoamingEnabled() ? res.getDeviceParams().isRoaming() : "NA");
            stringBuilder.append(separator);

            stringBuilder.append((String) null);
            stringBuilder.append(separator);

            stringBuilder.append((String) null);
            stringBuilder.append(separator);

            // VoLTE is gated by its flag, as in all SIM1 layouts.
            stringBuilder.append(pasiveKpis.isVolteEnabled() ? getVolteStatus(res) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isDeviceLanguageEnabled() ? replaceCommas(res.getDeviceParams().getDeviceLanguage()) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isAppVersionEnabled() ? replaceCommas(res.getDeviceParams().getAppVersion()) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isDataPlanEnabled() ? replaceCommas(res.getDeviceParams().getDataPlan()) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isSdkVersionEnabled() ? getPassiveSdkVersion(res, context) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isDeviceIdEnabled() ? replaceCommas(encryptDeviceId(context, res.getDeviceId())) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isBuildTypeEnabled() ? replaceCommas(res.getDeviceParams().getBuildType()) : "NA");
            stringBuilder.append(separator);

            // CQI, then altitude: like the 2G layouts, 3G has no LAC or eNB columns at the end.
            stringBuilder.append(pasiveKpis.isCqiEnabled() ? getCqi(res) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isAltitudeEnabled() ? getAltitude(res) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isProfileStatusEnabled() ? res.getProfileStatus() : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isProfileIdEnabled() ? res.getProfileId() : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isNetworkLabelEnabled() ? replaceCommas(res.getNetworkParams().getNetworkLabel()) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isIndoorOutdoorEnabled() ? res.getIndoorOutdoorResult() : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isIndoorOutdoorEnabled() ? res.getIndoorOutdoorSource() : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isIndoorOutdoorEnabled() ? res.getIndoorOutdoorAccuracy() : "NA");
            stringBuilder.append(separator);

            // Second RSCP and EcNo pair under the primary and secondary signal flags, through
            // formatNullable on the raw getters.
            stringBuilder.append(pasiveKpis.isPrimarySignalEnabled() ? formatNullable(res.getSignalParams().getRscp()) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isSecondarySignalEnabled() ? formatNullable(res.getSignalParams().getEcno()) : "NA");
            stringBuilder.append(separator);

            // The network mode column closes the row as in every layout, with "null" for an empty
            // mode.
            if (!TextUtils.isEmpty(res.getDeviceParams().getNetworkMode())) {
                stringBuilder.append(pasiveKpis.isNetworkModeEnabled() ? replaceCommas(res.getDeviceParams().getNetworkMode()) : "NA");
            } else {
                stringBuilder.append((String) null);
            }
            if (SdkAppHelper.getInstance(context).isAndroid11OrAbove()) {
                stringBuilder.append(separator);
                stringBuilder.append("Android");
            }
        } catch (Exception e) {
            // The 3G SIM1 row may be cut short on failure. The caller's SIM2 decision still runs
            // afterwards.
            SdkLogger.error(LOG_TAG, "Exception in toCsvIn3GSim1() : " + e);
        }
        return stringBuilder;
    }

    /**
     * SIM2 row for a 3G second SIM, added after a newline to the caller's builder. Its positions
     * match the 3G SIM1 row, with Sim2 getters, a fixed null registration and an ungated VoLTE
     * column. appendSimCsv calls it for generation "3G".
     */
    public static StringBuilder append3GSim2Csv(Context context, PassiveDataRecord res, StringBuilder stringBuilder, char c, final String Event, Passive pasiveKpis) {
        try {
            final char separator = c;

            // As in the 2G SIM2 row, the operator name is not passed through emptyToNull, so an
            // empty name leaves an empty column.
            String operatorName = res.getNetworkParams().getOperatorNameSim2();

            stringBuilder.append("\n");

            stringBuilder.append(pasiveKpis.isNetworkNameEnabled() ? replaceCommas(res.getNetworkParams().getGeneration()) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isCellIdentityEnabled() ? res.getNetworkParams().getCellIdentity() : "NA");
            stringBuilder.append(separator);

            // SIM2 RSRP and RSRQ fill the primary and secondary signal slots, and the 3G readings
            // follow in the RSCP and EcNo columns.
            stringBuilder.append(pasiveKpis.isPrimarySignalEnabled() ? formatNullable(res.getSignalParams().getRsrpSim2()) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isSecondarySignalEnabled() ? formatNullable(res.getSignalParams().getRsrqSim2()) : "NA");
            stringBuilder.append(separator);

            // The SIM2 LAC goes in the TAC column.
            stringBuilder.append(pasiveKpis.isTacEnabled() ? formatNullable(res.getNetworkParams().getLacSim2()) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isArfcnEnabled() ? getArfcnSim2(res) : "NA");
            stringBuilder.append(separator);

            // The SIM2 PSC comes through a helper that returns null without network params.
            stringBuilder.append(pasiveKpis.isPscEnabled() ? getPscSim2(res) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isLocationEnabled() ? getLatitude(res) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isLocationEnabled() ? getLongitude(res) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isConnectionTypeEnabled() ? replaceCommas(res.getNetworkParams().getConnectionTypeSim2()) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isOperatorCodeEnabled() ? replaceCommas(res.getNetworkParams().getOperatorCodeSim2()) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isOperatorNameEnabled() ? replaceCommas(operatorName) : "NA");
            stringBuilder.append(separator);

            // SIM2 RSCP and EcNo under their own flags, read through null-safe helpers.
            stringBuilder.append(pasiveKpis.isRscpEnabled() ? getRscpSim2(res) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isEcnoEnabled() ? getEcnoSim2(res) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append((String) null);
            stringBuilder.append(separator);

            stringBuilder.append((String) null);
            stringBuilder.append(separator);

            stringBuilder.append((String) null);
            stringBuilder.append(separator);

            stringBuilder.append((String) null);
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isDeviceModelEnabled() ? replaceCommas(res.getDeviceParams().getDeviceModel()) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isDeviceManufacturerEnabled() ? replaceCommas(res.getDeviceParams().getDeviceManufacturer()) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isDeviceBrandEnabled() ? replaceCommas(res.getDeviceParams().getDeviceBrand()) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isDeviceSerialEnabled() ? replaceCommas(res.getDeviceParams().getDeviceSerial()) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isDeviceVersionEnabled() ? replaceCommas(res.getDeviceParams().getDeviceVersion()) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isOsNameEnabled() ? replaceCommas(res.getDeviceParams().getOsName()) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isOsVersionEnabled() ? replaceCommas(res.getDeviceParams().getOsVersion()) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isImsiEnabled() ? formatNullable(res.getDeviceParams().getImsi()) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isStorageInfoEnabled() ? formatNullable(res.getDeviceParams().getStorageInfo()) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isSdkBuildEnabled() ? replaceCommas(res.getDeviceParams().getSdkBuild()) : "NA");
            stringBuilder.append(separator);

            // There is no registration source for SIM2: "null" when the flag is enabled.
            stringBuilder.append(pasiveKpis.isRegistrationEnabled() ? replaceCommas((String) null) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isBatteryHealthEnabled() ? replaceCommas(emptyToNull(getBatteryHealth(res))) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isBatteryPercentEnabled() ? emptyToNull(formatBatteryPercent(res)) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isBatteryStatusEnabled() ? emptyToNull(formatBatteryStatus(res)) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isBatteryTemperatureEnabled() ? emptyToNull(formatBatteryTemperature(res)) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isChargerConnectedEnabled() ? getChargingStatus(res) : "NA");
            stringBuilder.append(separator);

            // Neighbour JSON follows the SIM2 connection type being "Mobile".
            if ("Mobile".equalsIgnoreCase(res.getNetworkParams().getConnectionTypeSim2())) {
                stringBuilder.append(pasiveKpis.isNeighbourJsonEnabled() ? replaceCommas(toNeighbourJson(res)) : "NA");
                stringBuilder.append(separator);
            } else {
                stringBuilder.append((String) null);
                stringBuilder.append(separator);
            }

            stringBuilder.append(pasiveKpis.isEventEnabled() ? replaceCommas(Event) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isGpsStatusEnabled() ? res.getDeviceParams().isGpsEnabled() : "NA");
            stringBuilder.append(separator);

            if ("Mobile".equalsIgnoreCase(res.getNetworkParams().getConnectionTypeSim2())) {
                stringBuilder.append(pasiveKpis.isSimSlotEnabled() ? replaceCommas(res.getNetworkParams().getSimSlot()) : "NA");
                stringBuilder.append(separator);
                stringBuilder.append(pasiveKpis.isSecondSimSlotEnabled() ? replaceCommas(res.getNetworkParams().getSecondSimSlot()) : "NA");
                stringBuilder.append(separator);
            } else {
                stringBuilder.append((String) null);
                stringBuilder.append(separator);
                stringBuilder.append((String) null);
                stringBuilder.append(separator);
            }

            stringBuilder.append(pasiveKpis.isDataSimSlotEnabled() ? res.getDeviceParams().getDataSimSlot() : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isWifiScanListEnabled() ? replaceCommas(res.getWifiScanList()) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(res.getDeviceParams().getTimestamp());
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isDataStateEnabled() ? replaceCommas(res.getDeviceParams().getDataState()) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isDataConnectionEnabled() ? replaceCommas(res.getDeviceParams().getDataConnection()) : "NA");
            stringBuilder.append(separator);

            // The SIM type comes from the device params' SIM2 field, as in the 2G SIM2 row.
            stringBuilder.append(pasiveKpis.isSimTypeEnabled() ? replaceCommas(res.getDeviceParams().getDeviceSimTypeSim2()) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isDeviceStateEnabled() ? emptyToNull(getDeviceState(res)) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append((String) null);
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isAccuracyEnabled() ? getAccuracy(res) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isBatteryVoltageEnabled() ? formatBatteryVoltage(res) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isLocationEnabled() ? getLocationTime(res) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append((String) null);
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isCallDurationEnabled() ? replaceCommas(res.getCallDuration()) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(res.getDeviceParams().getAddress() == null ? null : replaceCommas(res.getDeviceParams().getAddress()));
            stringBuilder.append(separator);

            stringBuilder.append((String) null);
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isCallTypeEnabled() ? replaceCommas(res.getCallType()) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append((String) null);
            stringBuilder.append(separator);

            stringBuilder.append((String) null);
            stringBuilder.append(separator);

            stringBuilder.append((String) null);
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isCallDetailsEnabled() ? replaceCommas((String) null) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isCallDetailsEnabled() ? replaceCommas((String) null) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isCallDetailsEnabled() ? replaceCommas(res.getCallStatus()) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append((String) null);
            stringBuilder.append(separator);

            stringBuilder.append((String) null);
            stringBuilder.append(separator);

            stringBuilder.append((String) null);
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isRoamingEnabled() ? res.getDeviceParams().isRoaming() : "NA");
            stringBuilder.append(separator);

            stringBuilder.append((String) null);
            stringBuilder.append(separator);

            stringBuilder.append((String) null);
            stringBuilder.append(separator);

            // VoLTE has no flag check in SIM2 layouts.
            stringBuilder.append(getVolteStatus(res));
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isDeviceLanguageEnabled() ? replaceCommas(res.getDeviceParams().getDeviceLanguage()) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isAppVersionEnabled() ? replaceCommas(res.getDeviceParams().getAppVersion()) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isDataPlanEnabled() ? replaceCommas(res.getDeviceParams().getDataPlan()) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isSdkVersionEnabled() ? getPassiveSdkVersion(res, context) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isDeviceIdEnabled() ? replaceCommas(encryptDeviceId(context, res.getDeviceId())) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isBuildTypeEnabled() ? replaceCommas(res.getDeviceParams().getBuildType()) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isCqiEnabled() ? getCqi(res) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isAltitudeEnabled() ? getAltitude(res) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isProfileStatusEnabled() ? res.getProfileStatus() : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isProfileIdEnabled() ? res.getProfileId() : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isNetworkLabelEnabled() ? replaceCommas(res.getNetworkParams().getNetworkLabel()) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isIndoorOutdoorEnabled() ? res.getIndoorOutdoorResult() : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isIndoorOutdoorEnabled() ? res.getIndoorOutdoorSource() : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isIndoorOutdoorEnabled() ? res.getIndoorOutdoorAccuracy() : "NA");
            stringBuilder.append(separator);

            // RSCP and EcNo for SIM2 a second time, under the primary and secondary signal flags.
            stringBuilder.append(pasiveKpis.isPrimarySignalEnabled() ? formatNullable(res.getSignalParams().getRscpSim2()) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isSecondarySignalEnabled() ? formatNullable(res.getSignalParams().getEcnoSim2()) : "NA");
            stringBuilder.append(separator);

            // An empty network mode prints "null". A non-empty mode depends on the flag.
            if (!TextUtils.isEmpty(res.getDeviceParams().getNetworkMode())) {
                stringBuilder.append(pasiveKpis.isNetworkModeEnabled() ? replaceCommas(res.getDeviceParams().getNetworkMode()) : "NA");
            } else {
                stringBuilder.append((String) null);
            }
            if (SdkAppHelper.getInstance(context).isAndroid11OrAbove()) {
                stringBuilder.append(separator);
                stringBuilder.append("Android");
            }
        } catch (Exception e) {
            // A failure leaves the newline and the partial row in the builder.
            SdkLogger.error(LOG_TAG, "toCsvIn3GSim2() Exception: " + e);
        }
        return stringBuilder;
    }

    /**
     * Row for a record with no active connection. It writes one row without checking the event and
     * adds no SIM2 line. Location fields are read from getLocationParams with inline null checks
     * rather than the shared helpers. The column list is much shorter than the mobile layouts and
     * places SIM1 RSRP and RSRQ late, after the SDK version.
     */
    public static String buildNoneCsv(Context context, PassiveDataRecord res, char c, final String Event, Passive pasiveKpis) {
        StringBuilder stringBuilder = new StringBuilder();

        try {

            final char separator = c;
            // A null record throws here, so the method returns an empty string.
            SdkLogger.debug(LOG_TAG, "Final Passive data to write into CSV for NONE : " + res.toString());

            stringBuilder.append(pasiveKpis.isNetworkNameEnabled() ? replaceCommas(res.getNetworkParams().getActiveConnection()) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isCellIdentityEnabled() ? res.getNetworkParams().getCellIdentity() : "NA");
            stringBuilder.append(separator);

            // Latitude and longitude are filled only while GPS is reported enabled. Otherwise two
            // "null" columns are written, even when the location flag is on and a stale location
            // exists.
            if (res.getDeviceParams().isGpsEnabled()) {
                // Inside the GPS branch, a missing location object still gives "null" rather than
                // an exception.
                stringBuilder.append(pasiveKpis.isLocationEnabled() ? (res.getLocationParams() == null ? null : res.getLocationParams().getLatitude()) : "NA");
                stringBuilder.append(separator);

                stringBuilder.append(pasiveKpis.isLocationEnabled() ? (res.getLocationParams() == null ? null : res.getLocationParams().getLongitude()) : "NA");
                stringBuilder.append(separator);
            } else {
                stringBuilder.append((String) null);
                stringBuilder.append(separator);
                stringBuilder.append((String) null);
                stringBuilder.append(separator);
            }

            // Placeholder printed "null" before the device columns.
            stringBuilder.append((String) null);
            stringBuilder.append(separator);

            // Device model, manufacturer, brand, serial, version and OS fields are appended as
            // returned in this layout, without replaceCommas.
            stringBuilder.append(pasiveKpis.isDeviceModelEnabled() ? res.getDeviceParams().getDeviceModel() : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isDeviceManufacturerEnabled() ? res.getDeviceParams().getDeviceManufacturer() : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isDeviceBrandEnabled() ? res.getDeviceParams().getDeviceBrand() : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isDeviceSerialEnabled() ? res.getDeviceParams().getDeviceSerial() : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isDeviceVersionEnabled() ? res.getDeviceParams().getDeviceVersion() : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isOsNameEnabled() ? res.getDeviceParams().getOsName() : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isOsVersionEnabled() ? res.getDeviceParams().getOsVersion() : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isImsiEnabled() ? getImsi(res) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isStorageInfoEnabled() ? getStorageInfo(res) : "NA");
            stringBuilder.append(separator);

            // Battery health is read inline with its own null check and gives the same result as
            // getBatteryHealth.
            stringBuilder.append(pasiveKpis.isBatteryHealthEnabled() ? replaceCommas(emptyToNull(res.getBatteryParams() == null ? null : res.getBatteryParams().getBatteryHealth())) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isBatteryPercentEnabled() ? emptyToNull(formatBatteryPercent(res)) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isBatteryStatusEnabled() ? emptyToNull(formatBatteryStatus(res)) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isBatteryTemperatureEnabled() ? emptyToNull(formatBatteryTemperature(res)) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isChargerConnectedEnabled() ? getChargingStatus(res) : "NA");
            stringBuilder.append(separator);

            // The event name is written as given, with no comma replacement. The conditional is
            // inverted compared with the other columns but has the same meaning.
            stringBuilder.append(!pasiveKpis.isEventEnabled() ? "NA" : Event);
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isGpsStatusEnabled() ? res.getDeviceParams().isGpsEnabled() : "NA");
            stringBuilder.append(separator);

            // Data SIM slot and WiFi scan list follow directly; there are no SIM slot columns in
            // this layout.
            stringBuilder.append(pasiveKpis.isDataSimSlotEnabled() ? res.getDeviceParams().getDataSimSlot() : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isWifiScanListEnabled() ? replaceCommas(res.getWifiScanList()) : "NA");
            stringBuilder.append(separator);

            // Timestamp without a flag, as in the other layouts.
            stringBuilder.append(res.getDeviceParams().getTimestamp());
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isDataStateEnabled() ? replaceCommas(res.getDeviceParams().getDataState()) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isDataConnectionEnabled() ? replaceCommas(res.getDeviceParams().getDataConnection()) : "NA");
            stringBuilder.append(separator);

            // Placeholder printed "null" where the mobile layouts put the SIM type.
            stringBuilder.append((String) null);
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isDeviceStateEnabled() ? emptyToNull(getDeviceState(res)) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append((String) null);
            stringBuilder.append(separator);

            // Accuracy, location time and altitude below are read inline with null checks. They
            // match what getAccuracy, getLocationTime and getAltitude return.
            stringBuilder.append(pasiveKpis.isAccuracyEnabled() ? (res.getLocationParams() == null ? null : res.getLocationParams().getAccuracy()) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isBatteryVoltageEnabled() ? formatBatteryVoltage(res) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isLocationEnabled() ? (res.getLocationParams() == null ? null : res.getLocationParams().getLocationTime()) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append((String) null);
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isCallDurationEnabled() ? replaceCommas(res.getCallDuration()) : "NA");
            stringBuilder.append(separator);

            // The address has no flag: null prints "null", and commas otherwise become spaces.
            stringBuilder.append(res.getDeviceParams().getAddress() == null ? null : replaceCommas(res.getDeviceParams().getAddress()));
            stringBuilder.append(separator);

            // Three placeholders in a row, each printed as "null", before the roaming column.
            stringBuilder.append((String) null);
            stringBuilder.append(separator);

            stringBuilder.append((String) null);
            stringBuilder.append(separator);

            stringBuilder.append((String) null);
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isRoamingEnabled() ? res.getDeviceParams().isRoaming() : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isDeviceLanguageEnabled() ? replaceCommas(res.getDeviceParams().getDeviceLanguage()) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isAppVersionEnabled() ? replaceCommas(res.getDeviceParams().getAppVersion()) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isDataPlanEnabled() ? replaceCommas(res.getDeviceParams().getDataPlan()) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isSdkVersionEnabled() ? getPassiveSdkVersion(res, context) : "NA");
            stringBuilder.append(separator);

            // SIM1 RSRP and RSRQ are still written when there is no connection, taking whatever
            // the record last held, and missing readings print "null".
            stringBuilder.append(pasiveKpis.isPrimarySignalEnabled() ? formatNullable(res.getSignalParams().getRsrp()) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isSecondarySignalEnabled() ? formatNullable(res.getSignalParams().getRsrq()) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isDeviceIdEnabled() ? replaceCommas(encryptDeviceId(context, res.getDeviceId())) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isBuildTypeEnabled() ? replaceCommas(res.getDeviceParams().getBuildType()) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isAltitudeEnabled() ? (res.getLocationParams() == null ? null : res.getLocationParams().getAltitude()) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isProfileStatusEnabled() ? res.getProfileStatus() : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isProfileIdEnabled() ? res.getProfileId() : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isNetworkLabelEnabled() ? replaceCommas(res.getNetworkParams().getNetworkLabel()) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isIndoorOutdoorEnabled() ? res.getIndoorOutdoorResult() : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isIndoorOutdoorEnabled() ? res.getIndoorOutdoorSource() : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isIndoorOutdoorEnabled() ? res.getIndoorOutdoorAccuracy() : "NA");
            stringBuilder.append(separator);

            // RSCP and EcNo follow under the primary and secondary signal flags, as in the
            // cellular layouts.
            stringBuilder.append(pasiveKpis.isPrimarySignalEnabled() ? formatNullable(res.getSignalParams().getRscp()) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isSecondarySignalEnabled() ? formatNullable(res.getSignalParams().getEcno()) : "NA");
            stringBuilder.append(separator);

            // Network mode ends the data columns with "null" for an empty mode.
            if (!TextUtils.isEmpty(res.getDeviceParams().getNetworkMode())) {
                stringBuilder.append(pasiveKpis.isNetworkModeEnabled() ? replaceCommas(res.getDeviceParams().getNetworkMode()) : "NA");
            } else {
                stringBuilder.append((String) null);
            }
            // The Android 11 tail applies here too, so all non-Mifi layouts gain the same final
            // column on newer systems.
            if (SdkAppHelper.getInstance(context).isAndroid11OrAbove()) {
                stringBuilder.append(separator);
                stringBuilder.append("Android");
            }

            SdkLogger.info(LOG_TAG, "Passive captured data for None : " + stringBuilder.toString());
            SdkLogger.debug(LOG_TAG, "toCsvInNone: " + stringBuilder.toString());
        } catch (Exception e) {
            // A failure mid-row returns the text built so far.
            SdkLogger.error(LOG_TAG, "Exception in toCsvInNone() : " + e);
        }

        return stringBuilder.toString();
    }

    /**
     * SIM1 row for 2G. Its positions match append2GSim2Csv: LAC in the TAC column, ARFCN next to
     * it, and RxLevel and RxQuality in the signal slots. It has a real registration value, a gated
     * VoLTE column, and no PCI, EARFCN, band, LAC, eNB, subtype, battery level or Mifi columns.
     */
    private static StringBuilder append2GSim1Csv(Context context, PassiveDataRecord res, char c, final String Event, Passive pasiveKpis, StringBuilder stringBuilder) {
        try {
            final char separator = c;

            stringBuilder.append(pasiveKpis.isNetworkNameEnabled() ? replaceCommas(res.getNetworkParams().getActiveConnection()) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isCellIdentityEnabled() ? res.getNetworkParams().getCellIdentity() : "NA");
            stringBuilder.append(separator);

            // Even in 2G rows, the primary and secondary signal columns read SIM1 RSRP and RSRQ.
            // The 2G readings come in the RxLevel and RxQuality columns.
            stringBuilder.append(pasiveKpis.isPrimarySignalEnabled() ? formatNullable(res.getSignalParams().getRsrp()) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isSecondarySignalEnabled() ? formatNullable(res.getSignalParams().getRsrq()) : "NA");
            stringBuilder.append(separator);

            // The SIM1 LAC goes in the TAC column under the TAC flag.
            stringBuilder.append(pasiveKpis.isTacEnabled() ? formatNullable(res.getNetworkParams().getLac()) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isArfcnEnabled() ? getArfcn(res) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isLocationEnabled() ? getLatitude(res) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isLocationEnabled() ? getLongitude(res) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isConnectionTypeEnabled() ? replaceCommas(res.getNetworkParams().getConnectionType()) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isOperatorCodeEnabled() ? replaceCommas(res.getNetworkParams().getOperatorCode()) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isOperatorNameEnabled() ? replaceCommas(emptyToNull(res.getNetworkParams().getOperatorName())) : "NA");
            stringBuilder.append(separator);

            // RxLevel and RxQuality come from null-safe helpers that apply formatNullable.
            stringBuilder.append(pasiveKpis.isRxLevelEnabled() ? getRxLevel(res) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isRxQualityEnabled() ? getRxQuality(res) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append((String) null);
            stringBuilder.append(separator);

            stringBuilder.append((String) null);
            stringBuilder.append(separator);

            stringBuilder.append((String) null);
            stringBuilder.append(separator);

            stringBuilder.append((String) null);
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isDeviceModelEnabled() ? replaceCommas(res.getDeviceParams().getDeviceModel()) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isDeviceManufacturerEnabled() ? replaceCommas(res.getDeviceParams().getDeviceManufacturer()) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isDeviceBrandEnabled() ? replaceCommas(res.getDeviceParams().getDeviceBrand()) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isDeviceSerialEnabled() ? replaceCommas(res.getDeviceParams().getDeviceSerial()) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isDeviceVersionEnabled() ? replaceCommas(res.getDeviceParams().getDeviceVersion()) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isOsNameEnabled() ? replaceCommas(res.getDeviceParams().getOsName()) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isOsVersionEnabled() ? replaceCommas(res.getDeviceParams().getOsVersion()) : "NA");
            stringBuilder.append(separator);

            // getImsi and getStorageInfo read device params without a null check. A null there
            // ends the row early through the catch.
            stringBuilder.append(pasiveKpis.isImsiEnabled() ? replaceCommas(getImsi(res)) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isStorageInfoEnabled() ? replaceCommas(getStorageInfo(res)) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isSdkBuildEnabled() ? replaceCommas(res.getDeviceParams().getSdkBuild()) : "NA");
            stringBuilder.append(separator);

            // The SIM1 registration value from device params.
            stringBuilder.append(pasiveKpis.isRegistrationEnabled() ? replaceCommas(res.getDeviceParams().getRegistration()) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isBatteryHealthEnabled() ? replaceCommas(emptyToNull(getBatteryHealth(res))) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isBatteryPercentEnabled() ? emptyToNull(formatBatteryPercent(res)) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isBatteryStatusEnabled() ? emptyToNull(formatBatteryStatus(res)) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isBatteryTemperatureEnabled() ? emptyToNull(formatBatteryTemperature(res)) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isChargerConnectedEnabled() ? getChargingStatus(res) : "NA");
            stringBuilder.append(separator);

            // Neighbour JSON only when the SIM1 connection type is "Mobile".
            if ("Mobile".equalsIgnoreCase(res.getNetworkParams().getConnectionType())) {
                stringBuilder.append(pasiveKpis.isNeighbourJsonEnabled() ? replaceCommas(toNeighbourJson(res)) : "NA");
                stringBuilder.append(separator);
            } else {
                stringBuilder.append((String) null);
                stringBuilder.append(separator);
            }

            stringBuilder.append(pasiveKpis.isEventEnabled() ? replaceCommas(Event) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isGpsStatusEnabled() ? res.getDeviceParams().isGpsEnabled() : "NA");
            stringBuilder.append(separator);

            if ("Mobile".equalsIgnoreCase(res.getNetworkParams().getConnectionType())) {
                stringBuilder.append(pasiveKpis.isSimSlotEnabled() ? replaceCommas(res.getNetworkParams().getSimSlot()) : "NA");
                stringBuilder.append(separator);
                stringBuilder.append(pasiveKpis.isSecondSimSlotEnabled() ? replaceCommas(res.getNetworkParams().getSecondSimSlot()) : "NA");
                stringBuilder.append(separator);
            } else {
                stringBuilder.append((String) null);
                stringBuilder.append(separator);
                stringBuilder.append((String) null);
                stringBuilder.append(separator);
            }

            stringBuilder.append(pasiveKpis.isDataSimSlotEnabled() ? res.getDeviceParams().getDataSimSlot() : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isWifiScanListEnabled() ? replaceCommas(res.getWifiScanList()) : "NA");
            stringBuilder.append(separator);

            // The timestamp follows the WiFi scan list directly. There is no placeholder between
            // them in 2G layouts.
            stringBuilder.append(res.getDeviceParams().getTimestamp());
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isDataStateEnabled() ? replaceCommas(res.getDeviceParams().getDataState()) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isDataConnectionEnabled() ? replaceCommas(res.getDeviceParams().getDataConnection()) : "NA");
            stringBuilder.append(separator);

            // The SIM type comes from device params, appended as returned.
            stringBuilder.append(pasiveKpis.isSimTypeEnabled() ? res.getDeviceParams().getDeviceSimType() : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isDeviceStateEnabled() ? emptyToNull(getDeviceState(res)) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append((String) null);
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isAccuracyEnabled() ? getAccuracy(res) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isBatteryVoltageEnabled() ? formatBatteryVoltage(res) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isLocationEnabled() ? getLocationTime(res) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append((String) null);
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isCallDurationEnabled() ? replaceCommas(res.getCallDuration()) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(res.getDeviceParams().getAddress() == null ? null : replaceCommas(res.getDeviceParams().getAddress()));
            stringBuilder.append(separator);

            stringBuilder.append((String) null);
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isCallTypeEnabled() ? replaceCommas(res.getCallType()) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append((String) null);
            stringBuilder.append(separator);

            stringBuilder.append((String) null);
            stringBuilder.append(separator);

            stringBuilder.append((String) null);
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isCallDetailsEnabled() ? replaceCommas((String) null) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isCallDetailsEnabled() ? replaceCommas((String) null) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isCallDetailsEnabled() ? replaceCommas(res.getCallStatus()) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append((String) null);
            stringBuilder.append(separator);

            stringBuilder.append((String) null);
            stringBuilder.append(separator);

            stringBuilder.append((String) null);
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isRoamingEnabled() ? res.getDeviceParams().isRoaming() : "NA");
            stringBuilder.append(separator);

            stringBuilder.append((String) null);
            stringBuilder.append(separator);

            stringBuilder.append((String) null);
            stringBuilder.append(separator);

            // VoLTE gated by its flag, as in all SIM1 layouts.
            stringBuilder.append(pasiveKpis.isVolteEnabled() ? getVolteStatus(res) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isDeviceLanguageEnabled() ? replaceCommas(res.getDeviceParams().getDeviceLanguage()) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isAppVersionEnabled() ? replaceCommas(res.getDeviceParams().getAppVersion()) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isDataPlanEnabled() ? replaceCommas(res.getDeviceParams().getDataPlan()) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isSdkVersionEnabled() ? getPassiveSdkVersion(res, context) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isDeviceIdEnabled() ? replaceCommas(encryptDeviceId(context, res.getDeviceId())) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isBuildTypeEnabled() ? replaceCommas(res.getDeviceParams().getBuildType()) : "NA");
            stringBuilder.append(separator);

            // CQI, then altitude. 2G rows carry no LAC or eNB columns.
            stringBuilder.append(pasiveKpis.isCqiEnabled() ? getCqi(res) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isAltitudeEnabled() ? getAltitude(res) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isProfileStatusEnabled() ? res.getProfileStatus() : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isProfileIdEnabled() ? res.getProfileId() : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isNetworkLabelEnabled() ? replaceCommas(res.getNetworkParams().getNetworkLabel()) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isIndoorOutdoorEnabled() ? res.getIndoorOutdoorResult() : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isIndoorOutdoorEnabled() ? res.getIndoorOutdoorSource() : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isIndoorOutdoorEnabled() ? res.getIndoorOutdoorAccuracy() : "NA");
            stringBuilder.append(separator);

            // The last signal pair, RSCP and EcNo, comes through formatNullable on the raw
            // getters.
            stringBuilder.append(pasiveKpis.isPrimarySignalEnabled() ? formatNullable(res.getSignalParams().getRscp()) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isSecondarySignalEnabled() ? formatNullable(res.getSignalParams().getEcno()) : "NA");
            stringBuilder.append(separator);

            // An empty network mode prints "null"; otherwise the flag decides.
            if (!TextUtils.isEmpty(res.getDeviceParams().getNetworkMode())) {
                stringBuilder.append(pasiveKpis.isNetworkModeEnabled() ? replaceCommas(res.getDeviceParams().getNetworkMode()) : "NA");
            } else {
                stringBuilder.append((String) null);
            }
            if (SdkAppHelper.getInstance(context).isAndroid11OrAbove()) {
                stringBuilder.append(separator);
                stringBuilder.append("Android");
            }
        } catch (Exception e) {
            // On failure, the partial 2G SIM1 row is returned and the caller's SIM2 step still
            // runs.
            SdkLogger.error(LOG_TAG, "Exception in toCsvIn2GSim1() : " + e);
        }
        return stringBuilder;
    }

    /**
     * Builds one row from the record's Mifi info and device params, without checking the event and
     * without a SIM2 line. The first column is the fixed text "LTE". Many cellular columns are
     * fixed: "null" when their flag is on and "NA" when it is off. Mifi readings come from
     * getMifiInfo through helpers that return null when it is absent. Unlike the other rows, there
     * is no trailing Android column.
     */
    public static String buildMifiCsv(Context context, PassiveDataRecord res, char c, final String Event, Passive pasiveKpis) {
        StringBuilder stringBuilder = new StringBuilder();

        try {
            final char separator = c;
            SdkLogger.debug(LOG_TAG, "Final Passive data to write into CSV for MIFI : " + res.toString());

            // Literal "LTE" without a flag, so this column is never "NA".
            stringBuilder.append("LTE");
            stringBuilder.append(separator);

            // The cell identity comes from device params, not from the network params the mobile
            // rows use.
            stringBuilder.append(pasiveKpis.isCellIdentityEnabled() ? res.getDeviceParams().getMifiCellIdentity() : "NA");
            stringBuilder.append(separator);

            // The null branch is a String-typed null, so the column reads "null" when the flag is
            // on and "NA" when it is off, and no reading is consulted. The same pattern covers
            // TAC, EARFCN, connection type and both operator columns below.
            stringBuilder.append(pasiveKpis.isPrimarySignalEnabled() ? null : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isSecondarySignalEnabled() ? null : "NA");
            stringBuilder.append(separator);

            // The PCI comes from the Mifi info as its raw string.
            stringBuilder.append(pasiveKpis.isPciEnabled() ? getMifiPci(res) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isTacEnabled() ? null : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isEarfcnEnabled() ? null : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isLocationEnabled() ? getLatitude(res) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isLocationEnabled() ? getLongitude(res) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isConnectionTypeEnabled() ? null : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isOperatorCodeEnabled() ? null : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isOperatorNameEnabled() ? null : "NA");
            stringBuilder.append(separator);

            // The Mifi RSRP, RSRQ, RSSI and SINR are strings from the Mifi info, written without
            // formatNullable or comma handling.
            stringBuilder.append(pasiveKpis.isRsrpEnabled() ? getMifiRsrp(res) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isRsrqEnabled() ? getMifiRsrq(res) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isRssiEnabled() ? getMifiRssi(res) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isSinrEnabled() ? getMifiSinr(res) : "NA");
            stringBuilder.append(separator);

            // Four placeholder columns printed "null", as in the cellular layouts.
            stringBuilder.append((String) null);
            stringBuilder.append(separator);

            stringBuilder.append((String) null);
            stringBuilder.append(separator);

            stringBuilder.append((String) null);
            stringBuilder.append(separator);

            stringBuilder.append((String) null);
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isDeviceModelEnabled() ? replaceCommas(res.getDeviceParams().getDeviceModel()) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isDeviceManufacturerEnabled() ? replaceCommas(res.getDeviceParams().getDeviceManufacturer()) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isDeviceBrandEnabled() ? replaceCommas(res.getDeviceParams().getDeviceBrand()) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isDeviceSerialEnabled() ? replaceCommas(res.getDeviceParams().getDeviceSerial()) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isDeviceVersionEnabled() ? replaceCommas(res.getDeviceParams().getDeviceVersion()) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isOsNameEnabled() ? replaceCommas(res.getDeviceParams().getOsName()) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isOsVersionEnabled() ? replaceCommas(res.getDeviceParams().getOsVersion()) : "NA");
            stringBuilder.append(separator);

            // IMSI and storage still come from the phone-side device params, comma-cleaned.
            stringBuilder.append(pasiveKpis.isImsiEnabled() ? replaceCommas(getImsi(res)) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isStorageInfoEnabled() ? replaceCommas(getStorageInfo(res)) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isSdkBuildEnabled() ? replaceCommas(res.getDeviceParams().getSdkBuild()) : "NA");
            stringBuilder.append(separator);

            // The registration column has no source here: "null" when enabled.
            stringBuilder.append(pasiveKpis.isRegistrationEnabled() ? replaceCommas((String) null) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isBatteryHealthEnabled() ? replaceCommas(emptyToNull(getBatteryHealth(res))) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isBatteryPercentEnabled() ? emptyToNull(formatBatteryPercent(res)) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isBatteryStatusEnabled() ? replaceCommas(emptyToNull(formatBatteryStatus(res))) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isBatteryTemperatureEnabled() ? replaceCommas(emptyToNull(formatBatteryTemperature(res))) : "NA");
            stringBuilder.append(separator);

            // A placeholder printed "null" sits where the LTE layouts put the network subtype.
            stringBuilder.append((String) null);
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isChargerConnectedEnabled() ? getChargingStatus(res) : "NA");
            stringBuilder.append(separator);

            // Neighbour JSON is written without the "Mobile" connection check the other layouts
            // apply.
            stringBuilder.append(pasiveKpis.isNeighbourJsonEnabled() ? replaceCommas(toNeighbourJson(res)) : "NA");
            stringBuilder.append(separator);

            // The event name is written without comma replacement.
            stringBuilder.append(!pasiveKpis.isEventEnabled() ? "NA" : Event);
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isGpsStatusEnabled() ? res.getDeviceParams().isGpsEnabled() : "NA");
            stringBuilder.append(separator);

            // Two placeholders printed "null" stand where the mobile rows put the SIM slots.
            stringBuilder.append((String) null);
            stringBuilder.append(separator);

            stringBuilder.append((String) null);
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isDataSimSlotEnabled() ? res.getDeviceParams().getDataSimSlot() : "NA");
            stringBuilder.append(separator);

            // The WiFi scan list column prints "null" when its flag is on, because this layout
            // never fills it.
            stringBuilder.append(pasiveKpis.isWifiScanListEnabled() ? null : "NA");
            stringBuilder.append(separator);

            stringBuilder.append((String) null);
            stringBuilder.append(separator);

            // Timestamp without a flag, after one placeholder column, as in the LTE layouts.
            stringBuilder.append(res.getDeviceParams().getTimestamp());
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isDataStateEnabled() ? replaceCommas(res.getDeviceParams().getDataState()) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isDataConnectionEnabled() ? replaceCommas(res.getDeviceParams().getDataConnection()) : "NA");
            stringBuilder.append(separator);

            // The SIM type uses the record's SIM1 type, as in the LTE SIM1 row.
            stringBuilder.append(pasiveKpis.isSimTypeEnabled() ? replaceCommas(res.getSimType()) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isDeviceStateEnabled() ? emptyToNull(getDeviceState(res)) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append((String) null);
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isAccuracyEnabled() ? getAccuracy(res) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isBatteryVoltageEnabled() ? formatBatteryVoltage(res) : "NA");
            stringBuilder.append(separator);

            // Battery level as in the LTE layouts, which also carry this column.
            stringBuilder.append(pasiveKpis.isBatteryLevelEnabled() ? res.getDeviceParams().getBatteryLevel() : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isLocationEnabled() ? getLocationTime(res) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append((String) null);
            stringBuilder.append(separator);

            stringBuilder.append((String) null);
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isCallDurationEnabled() ? replaceCommas(res.getCallDuration()) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(res.getDeviceParams().getAddress() == null ? null : replaceCommas(res.getDeviceParams().getAddress()));
            stringBuilder.append(separator);

            stringBuilder.append((String) null);
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isCallTypeEnabled() ? replaceCommas(res.getCallType()) : "NA");
            stringBuilder.append(separator);

            // Nine placeholder columns follow, printed "null", covering the call-detail and
            // related positions.
            stringBuilder.append((String) null);
            stringBuilder.append(separator);

            stringBuilder.append((String) null);
            stringBuilder.append(separator);

            stringBuilder.append((String) null);
            stringBuilder.append(separator);

            stringBuilder.append((String) null);
            stringBuilder.append(separator);

            stringBuilder.append((String) null);
            stringBuilder.append(separator);

            stringBuilder.append((String) null);
            stringBuilder.append(separator);

            stringBuilder.append((String) null);
            stringBuilder.append(separator);

            stringBuilder.append((String) null);
            stringBuilder.append(separator);

            stringBuilder.append((String) null);
            stringBuilder.append(separator);

            // Roaming from device params, as a boxed boolean.
            stringBuilder.append(pasiveKpis.isRoamingEnabled() ? res.getDeviceParams().isRoaming() : "NA");
            stringBuilder.append(separator);

            // Three placeholders, printed "null", before the language column.
            stringBuilder.append((String) null);
            stringBuilder.append(separator);

            stringBuilder.append((String) null);
            stringBuilder.append(separator);

            stringBuilder.append((String) null);
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isDeviceLanguageEnabled() ? replaceCommas(res.getDeviceParams().getDeviceLanguage()) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isAppVersionEnabled() ? replaceCommas(res.getDeviceParams().getAppVersion()) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isDataPlanEnabled() ? replaceCommas(res.getDeviceParams().getDataPlan()) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isSdkVersionEnabled() ? getPassiveSdkVersion(res, context) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isDeviceIdEnabled() ? replaceCommas(encryptDeviceId(context, res.getDeviceId())) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isBuildTypeEnabled() ? replaceCommas(res.getDeviceParams().getBuildType()) : "NA");
            stringBuilder.append(separator);

            // A placeholder printed "null" where the other layouts put the CQI.
            stringBuilder.append((String) null);
            stringBuilder.append(separator);

            // The Mifi cell id has no flag and prints "null" when Mifi info is absent.
            stringBuilder.append(res.getMifiInfo() == null ? null : res.getMifiInfo().getCellId());
            stringBuilder.append(separator);

            stringBuilder.append((String) null);
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isAltitudeEnabled() ? getAltitude(res) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isProfileStatusEnabled() ? res.getProfileStatus() : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isProfileIdEnabled() ? res.getProfileId() : "NA");
            stringBuilder.append(separator);

            // Mifi detail from device params, appended without a flag or null handling beyond
            // "null" printing.
            stringBuilder.append(res.getDeviceParams().getMifiDetail());
            stringBuilder.append(separator);

            // Twelve Mifi columns under one flag: uplink frequency, bandwidth and EARFCN, downlink
            // frequency, bandwidth and EARFCN, operation mode, PLMN, ECGI, device type, login and
            // timeout. This is the same count appendMifiPlaceholders writes in the mobile rows.
            stringBuilder.append(pasiveKpis.isMifiEnabled() ? getMifiUlFrequency(res) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isMifiEnabled() ? getMifiUlBandwidth(res) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isMifiEnabled() ? getMifiUlEarfcn(res) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isMifiEnabled() ? getMifiDlFrequency(res) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isMifiEnabled() ? getMifiDlBandwidth(res) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isMifiEnabled() ? getMifiDlEarfcn(res) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isMifiEnabled() ? getMifiOperationMode(res) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isMifiEnabled() ? getMifiPlmn(res) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isMifiEnabled() ? getMifiEcgi(res) : "NA");
            stringBuilder.append(separator);

            // The device type is read inline with the same null check the Mifi helpers use.
            stringBuilder.append(pasiveKpis.isMifiEnabled() ? (res.getMifiInfo() == null ? null : res.getMifiInfo().getDeviceType()) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isMifiEnabled() ? getMifiLogin(res) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isMifiEnabled() ? getMifiTimeout(res) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isIndoorOutdoorEnabled() ? res.getIndoorOutdoorResult() : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isIndoorOutdoorEnabled() ? res.getIndoorOutdoorSource() : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isIndoorOutdoorEnabled() ? res.getIndoorOutdoorAccuracy() : "NA");
            stringBuilder.append(separator);

            // Closing signal pair, fixed "null" or "NA", standing where the cellular rows put RSCP
            // and EcNo.
            stringBuilder.append(pasiveKpis.isPrimarySignalEnabled() ? null : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isSecondarySignalEnabled() ? null : "NA");
            stringBuilder.append(separator);

            // Network mode is the final column. No Android tail follows in this layout.
            if (!TextUtils.isEmpty(res.getDeviceParams().getNetworkMode())) {
                stringBuilder.append(pasiveKpis.isNetworkModeEnabled() ? replaceCommas(res.getDeviceParams().getNetworkMode()) : "NA");
            } else {
                stringBuilder.append((String) null);
            }

            SdkLogger.info(LOG_TAG, "Passive captured data for Mifi : " + stringBuilder.toString());
            SdkLogger.debug(LOG_TAG, "toCSVMifi: " + stringBuilder.toString());
        } catch (Exception e) {
            // A failure returns the partial Mifi row, and the error is logged under this class's
            // tag.
            SdkLogger.error(LOG_TAG, "toCsvInLTESim2() Exception: " + e);
        }
        return stringBuilder.toString();
    }

    /**
     * Null battery params give null. Otherwise the percentage is followed by a space and "%", so
     * 80 prints as "80 %".
     */
    private static String formatBatteryPercent(PassiveDataRecord res) {
        return res.getBatteryParams() == null ? null : res.getBatteryParams().getBatteryPercentage() + " %";
    }

    /**
     * Turns "" into null so that an empty value prints "null" like a missing one. Any non-empty
     * text, including a single space, passes through unchanged.
     */
    private static String emptyToNull(String value) {
        if (value != null && !value.isEmpty()) {
            return value;
        }
        return null;
    }

    /**
     * Null-safe on battery params and replaces commas itself, so callers that apply replaceCommas
     * again get the same text.
     */
    private static String formatBatteryStatus(PassiveDataRecord res) {
        return res.getBatteryParams() == null ? null : replaceCommas(res.getBatteryParams().getBatteryStatus());
    }

    /**
     * SIM2 row for a 5G second SIM, added after a newline. It puts location right after the signal
     * pair and carries the NR cell id, TAC, ARFCN, PCI, LAC, band, bandwidth and NR RSRP, RSRQ and
     * SINR. After the network mode, instead of ending, it appends the SIM2 LTE values (PCI, TAC,
     * EARFCN, band, LAC, eNB, RSRP, RSRQ, RSSI, SINR) and the NR network subtype. There are no
     * Mifi placeholders, and the timestamp and address have their own flags.
     */
    private static StringBuilder appendNrSim2Csv(Context context, PassiveDataRecord res, char c, final String Event, Passive pasiveKpis, StringBuilder stringBuilder) {
        try {
            final char separator = c;

            stringBuilder.append("\n");

            stringBuilder.append(pasiveKpis.isNetworkNameEnabled() ? replaceCommas(res.getNetworkParams().getGeneration()) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isCellIdentityEnabled() ? res.getNetworkParams().getCellIdentity() : "NA");
            stringBuilder.append(separator);

            // SIM2 RSRP and RSRQ fill the primary and secondary signal columns before the NR
            // values.
            stringBuilder.append(pasiveKpis.isPrimarySignalEnabled() ? formatNullable(res.getSignalParams().getRsrpSim2()) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isSecondarySignalEnabled() ? formatNullable(res.getSignalParams().getRsrqSim2()) : "NA");
            stringBuilder.append(separator);

            // Location comes before the PCI here, unlike the LTE layouts where the area and
            // channel columns come first.
            stringBuilder.append(pasiveKpis.isLocationEnabled() ? getLatitude(res) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isLocationEnabled() ? getLongitude(res) : "NA");
            stringBuilder.append(separator);

            // NR PCI, TAC and ARFCN reuse the PCI, TAC and EARFCN flags, so turning one of those
            // flags off hides both the NR value and the SIM2 LTE value written at the end.
            stringBuilder.append(pasiveKpis.isPciEnabled() ? getNrPci(res) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isTacEnabled() ? getNrTac(res) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isEarfcnEnabled() ? getNrArfcn(res) : "NA");
            stringBuilder.append(separator);

            // The NR cell id has its own flag, and the NR LAC reuses the LAC flag.
            stringBuilder.append(pasiveKpis.isNrCellIdEnabled() ? getNrCellId(res) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isLacEnabled() ? getNrLac(res) : "NA");
            stringBuilder.append(separator);

            // NR band and bandwidth have their own flags, and their helpers return null without
            // network params.
            stringBuilder.append(pasiveKpis.isNrBandEnabled() ? getNrBand(res) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isNrBandwidthEnabled() ? getNrBandwidth(res) : "NA");
            stringBuilder.append(separator);

            // NR RSRP, RSRQ and SINR reuse the LTE signal flags and come through null-safe
            // helpers.
            stringBuilder.append(pasiveKpis.isRsrpEnabled() ? getNrRsrp(res) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isRsrqEnabled() ? getNrRsrq(res) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isSinrEnabled() ? getNrSinr(res) : "NA");
            stringBuilder.append(separator);

            // The connection type is read from the SIM2 field, which also decides the neighbour
            // and slot columns below.
            stringBuilder.append(pasiveKpis.isConnectionTypeEnabled() ? replaceCommas(res.getNetworkParams().getConnectionTypeSim2()) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isOperatorCodeEnabled() ? replaceCommas(res.getNetworkParams().getOperatorCodeSim2()) : "NA");
            stringBuilder.append(separator);

            // emptyToNull, then replaceCommas: an empty SIM2 operator prints "null".
            stringBuilder.append(pasiveKpis.isOperatorNameEnabled() ? replaceCommas(emptyToNull(res.getNetworkParams().getOperatorNameSim2())) : "NA");
            stringBuilder.append(separator);

            // Four placeholders printed "null" before the device columns.
            stringBuilder.append((String) null);
            stringBuilder.append(separator);

            stringBuilder.append((String) null);
            stringBuilder.append(separator);

            stringBuilder.append((String) null);
            stringBuilder.append(separator);

            stringBuilder.append((String) null);
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isDeviceModelEnabled() ? replaceCommas(res.getDeviceParams().getDeviceModel()) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isDeviceManufacturerEnabled() ? replaceCommas(res.getDeviceParams().getDeviceManufacturer()) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isDeviceBrandEnabled() ? replaceCommas(res.getDeviceParams().getDeviceBrand()) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isDeviceSerialEnabled() ? replaceCommas(res.getDeviceParams().getDeviceSerial()) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isDeviceVersionEnabled() ? replaceCommas(res.getDeviceParams().getDeviceVersion()) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isOsNameEnabled() ? replaceCommas(res.getDeviceParams().getOsName()) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isOsVersionEnabled() ? replaceCommas(res.getDeviceParams().getOsVersion()) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isImsiEnabled() ? replaceCommas(getImsi(res)) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isStorageInfoEnabled() ? replaceCommas(getStorageInfo(res)) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isSdkBuildEnabled() ? replaceCommas(res.getDeviceParams().getSdkBuild()) : "NA");
            stringBuilder.append(separator);

            // Unlike the other SIM2 layouts, the registration column here carries the
            // device-params value.
            stringBuilder.append(pasiveKpis.isRegistrationEnabled() ? replaceCommas(res.getDeviceParams().getRegistration()) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isBatteryHealthEnabled() ? replaceCommas(emptyToNull(getBatteryHealth(res))) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isBatteryPercentEnabled() ? emptyToNull(formatBatteryPercent(res)) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isBatteryStatusEnabled() ? replaceCommas(emptyToNull(formatBatteryStatus(res))) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isBatteryTemperatureEnabled() ? replaceCommas(emptyToNull(formatBatteryTemperature(res))) : "NA");
            stringBuilder.append(separator);

            // The network subtype column uses formatNetworkSubType. The NR subtype is written
            // separately, at the very end.
            stringBuilder.append(pasiveKpis.isNetworkSubTypeEnabled() ? replaceCommas(emptyToNull(formatNetworkSubType(res))) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isChargerConnectedEnabled() ? getChargingStatus(res) : "NA");
            stringBuilder.append(separator);

            // Neighbour JSON only for a "Mobile" SIM2 connection; otherwise "null".
            if ("Mobile".equalsIgnoreCase(res.getNetworkParams().getConnectionTypeSim2())) {
                stringBuilder.append(pasiveKpis.isNeighbourJsonEnabled() ? replaceCommas(toNeighbourJson(res)) : "NA");
                stringBuilder.append(separator);
            } else {
                stringBuilder.append((String) null);
                stringBuilder.append(separator);
            }

            stringBuilder.append(pasiveKpis.isEventEnabled() ? replaceCommas(Event) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isGpsStatusEnabled() ? res.getDeviceParams().isGpsEnabled() : "NA");
            stringBuilder.append(separator);

            if ("Mobile".equalsIgnoreCase(res.getNetworkParams().getConnectionTypeSim2())) {
                stringBuilder.append(pasiveKpis.isSimSlotEnabled() ? replaceCommas(res.getNetworkParams().getSimSlot()) : "NA");
                stringBuilder.append(separator);
                stringBuilder.append(pasiveKpis.isSecondSimSlotEnabled() ? replaceCommas(res.getNetworkParams().getSecondSimSlot()) : "NA");
                stringBuilder.append(separator);
            } else {
                stringBuilder.append((String) null);
                stringBuilder.append(separator);
                stringBuilder.append((String) null);
                stringBuilder.append(separator);
            }

            stringBuilder.append(pasiveKpis.isDataSimSlotEnabled() ? res.getDeviceParams().getDataSimSlot() : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isWifiScanListEnabled() ? replaceCommas(res.getWifiScanList()) : "NA");
            stringBuilder.append(separator);

            // Placeholder printed "null" before the timestamp, as in the LTE layouts.
            stringBuilder.append((String) null);
            stringBuilder.append(separator);

            // Only this layout gates the timestamp by a flag. The others always write it.
            stringBuilder.append(pasiveKpis.isTimestampEnabled() ? res.getDeviceParams().getTimestamp() : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isDataStateEnabled() ? replaceCommas(res.getDeviceParams().getDataState()) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isDataConnectionEnabled() ? replaceCommas(res.getDeviceParams().getDataConnection()) : "NA");
            stringBuilder.append(separator);

            // The SIM type is the record's SIM2 type, as in the LTE SIM2 row.
            stringBuilder.append(pasiveKpis.isSimTypeEnabled() ? replaceCommas(res.getSimTypeSim2()) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isDeviceStateEnabled() ? emptyToNull(getDeviceState(res)) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append((String) null);
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isAccuracyEnabled() ? getAccuracy(res) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isBatteryVoltageEnabled() ? formatBatteryVoltage(res) : "NA");
            stringBuilder.append(separator);

            // The battery level column is present, as in both LTE layouts.
            stringBuilder.append(pasiveKpis.isBatteryLevelEnabled() ? res.getDeviceParams().getBatteryLevel() : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isLocationEnabled() ? getLocationTime(res) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append((String) null);
            stringBuilder.append(separator);

            stringBuilder.append((String) null);
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isCallDurationEnabled() ? replaceCommas(res.getCallDuration()) : "NA");
            stringBuilder.append(separator);

            // The address is gated by its own flag here. When enabled, a null address still prints
            // "null", because replaceCommas passes null through.
            stringBuilder.append(pasiveKpis.isAddressEnabled() ? replaceCommas(res.getDeviceParams().getAddress()) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append((String) null);
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isCallTypeEnabled() ? replaceCommas(res.getCallType()) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append((String) null);
            stringBuilder.append(separator);

            stringBuilder.append((String) null);
            stringBuilder.append(separator);

            stringBuilder.append((String) null);
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isCallDetailsEnabled() ? replaceCommas((String) null) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isCallDetailsEnabled() ? replaceCommas((String) null) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isCallDetailsEnabled() ? replaceCommas(res.getCallStatus()) : "NA");
            stringBuilder.append(separator);

            // Two placeholders, then roaming. The band column the LTE rows put here is moved to
            // the tail of this row.
            stringBuilder.append((String) null);
            stringBuilder.append(separator);

            stringBuilder.append((String) null);
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isRoamingEnabled() ? res.getDeviceParams().isRoaming() : "NA");
            stringBuilder.append(separator);

            stringBuilder.append((String) null);
            stringBuilder.append(separator);

            stringBuilder.append((String) null);
            stringBuilder.append(separator);

            // VoLTE is gated by its flag in this SIM2 layout, unlike the 2G, 3G and LTE SIM2 rows.
            stringBuilder.append(pasiveKpis.isVolteEnabled() ? getVolteStatus(res) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isDeviceLanguageEnabled() ? replaceCommas(res.getDeviceParams().getDeviceLanguage()) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isAppVersionEnabled() ? replaceCommas(res.getDeviceParams().getAppVersion()) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isDataPlanEnabled() ? replaceCommas(res.getDeviceParams().getDataPlan()) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isSdkVersionEnabled() ? getPassiveSdkVersion(res, context) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isDeviceIdEnabled() ? replaceCommas(encryptDeviceId(context, res.getDeviceId())) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isBuildTypeEnabled() ? replaceCommas(res.getDeviceParams().getBuildType()) : "NA");
            stringBuilder.append(separator);

            // CQI and altitude follow directly. The LAC and eNB values for SIM2 come later, in the
            // tail.
            stringBuilder.append(pasiveKpis.isCqiEnabled() ? getCqi(res) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isAltitudeEnabled() ? getAltitude(res) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isProfileStatusEnabled() ? res.getProfileStatus() : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isProfileIdEnabled() ? res.getProfileId() : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isNetworkLabelEnabled() ? replaceCommas(res.getNetworkParams().getNetworkLabel()) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isIndoorOutdoorEnabled() ? res.getIndoorOutdoorResult() : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isIndoorOutdoorEnabled() ? res.getIndoorOutdoorSource() : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isIndoorOutdoorEnabled() ? res.getIndoorOutdoorAccuracy() : "NA");
            stringBuilder.append(separator);

            // SIM2 RSCP and EcNo under the signal flags, before the network mode.
            stringBuilder.append(pasiveKpis.isPrimarySignalEnabled() ? formatNullable(res.getSignalParams().getRscpSim2()) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isSecondarySignalEnabled() ? formatNullable(res.getSignalParams().getEcnoSim2()) : "NA");
            stringBuilder.append(separator);

            // An empty network mode prints "null". Unlike the other layouts, a separator always
            // follows, because more columns come after it.
            if (!TextUtils.isEmpty(res.getDeviceParams().getNetworkMode())) {
                stringBuilder.append(pasiveKpis.isNetworkModeEnabled() ? replaceCommas(res.getDeviceParams().getNetworkMode()) : "NA");
            } else {
                stringBuilder.append((String) null);
            }
            stringBuilder.append(separator);

            // The SIM2 LTE tail: PCI, TAC, EARFCN, band, LAC and eNB under their usual flags.
            stringBuilder.append(pasiveKpis.isPciEnabled() ? getPciSim2(res) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isTacEnabled() ? formatNullable(res.getNetworkParams().getTacSim2()) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isEarfcnEnabled() ? getEarfcnSim2(res) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isBandEnabled() ? getBandSim2(res) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isLacEnabled() ? res.getNetworkParams().getLacSim2() : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isEnbIdEnabled() ? res.getNetworkParams().getEnbIdSim2() : "NA");
            stringBuilder.append(separator);

            // SIM2 RSRP, RSRQ, RSSI and SINR once more, so the SIM2 RSRP can appear in three
            // columns of this row when every flag is on.
            stringBuilder.append(pasiveKpis.isRsrpEnabled() ? getRsrpSim2(res) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isRsrqEnabled() ? getRsrqSim2(res) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isRssiEnabled() ? getRssiSim2(res) : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isSinrEnabled() ? getSinrSim2(res) : "NA");
            stringBuilder.append(separator);

            // The NR network subtype is the last data column. emptyToNull turns an empty value
            // into "null", and no separator follows unless the Android tail is added.
            stringBuilder.append(pasiveKpis.isNetworkSubTypeEnabled() ? getNrNetworkSubType(res) : "NA");
            if (SdkAppHelper.getInstance(context).isAndroid11OrAbove()) {
                stringBuilder.append(separator);
                stringBuilder.append("Android");
            }
        } catch (Exception e) {
            // A failure leaves the newline and the partial 5G row in the caller's builder.
            SdkLogger.error(LOG_TAG, "Exception in toCsvInNRSim2() : " + e);
        }
        return stringBuilder;
    }

    /**
     * Returns null without location params, so the column prints "null".
     */
    private static Double getAltitude(PassiveDataRecord res) {
        return res.getLocationParams() == null ? null : res.getLocationParams().getAltitude();
    }

    /**
     * Commas are replaced here; missing battery params give null, which the column writes as "null".
     */
    private static String formatBatteryVoltage(PassiveDataRecord res) {
        // Returns null without battery params; otherwise the voltage text with commas replaced.
        return res.getBatteryParams() == null ? null : replaceCommas(res.getBatteryParams().getBatteryVoltage());
    }

    private static String formatBatteryTemperature(PassiveDataRecord res) {
        // Null-safe on battery params and replaces commas, like the voltage helper above.
        return res.getBatteryParams() == null ? null : replaceCommas(res.getBatteryParams().getBatteryTemperature());
    }

    /**
     * Same decision flow as buildLteCsv and build2GCsv, writing the 3G SIM1 layout. Any SIM2 row
     * follows the SIM2 generation through appendSimCsv, so a 3G SIM1 row can be followed by a 2G,
     * LTE or 5G SIM2 row.
     */
    public static String build3GCsv(Context context, PassiveDataRecord res, char c, final String Event, Passive pasiveKpis) {
        StringBuilder stringBuilder = new StringBuilder();

        try {
            final char separator = c;
            // A null record throws at toString and the method returns "".
            SdkLogger.debug(LOG_TAG, "Final Passive data to write into CSV for 3G : " + res.toString());

            // Same API 22 threshold as the other mobile builders: below it no SIM2 row follows
            // outside the network-switch branch.
            boolean isAtLeastApi22 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1;

            if (Event != null) {
                String activeConnection = null;
                if (res.getNetworkParams() != null && res.getNetworkParams().getActiveConnection() != null) {
                    activeConnection = res.getNetworkParams().getActiveConnection();
                }
                // A network switch onto WiFi or no connection writes one row at most and skips the
                // usual SIM1 checks apart from isSim1NetworkValid.
                if (Event.equalsIgnoreCase("Network Switch") && ("WiFi".equalsIgnoreCase(activeConnection) || "NONE".equalsIgnoreCase(activeConnection))) {
                    // The SIM2 row wins when SIM2 is "Mobile" with a known generation; otherwise
                    // the 3G SIM1 row is considered.
                    if ("Mobile".equalsIgnoreCase(res.getNetworkParams().getConnectionTypeSim2()) && res.getNetworkParams().getGeneration() != null) {
                        stringBuilder = appendSimCsv(context, res, separator, Event, pasiveKpis, stringBuilder);
                    } else if (isSim1NetworkValid(res)) {
                        stringBuilder = append3GSim1Csv(context, res, separator, Event, pasiveKpis, stringBuilder);
                    }
                } else {
                    isCallEvent(Event);
                    // On Android 7 and above, shouldWriteSim1Event filters the SIM2 attempt by
                    // event and API level only.
                    if (SdkAppHelper.getInstance(context).isAndroid7OrAbove()) {

                        // The 3G SIM1 row needs registration and both SIM1 checks, isSim2LteUsable
                        // and isSim1NetworkValid.
                        if (res.getNetworkParams() != null &&
                                res.getNetworkParams().isRegistered() &&
                                isSim2LteUsable(res) &&
                                isSim1NetworkValid(res)) {

                            if (isCallEvent(Event)) {
                                if (isCallEvent(Event)) {
                                    stringBuilder = append3GSim1Csv(context, res, separator, Event, pasiveKpis, stringBuilder);
                                }
                            } else {
                                stringBuilder = append3GSim1Csv(context, res, separator, Event, pasiveKpis, stringBuilder);
                            }
                        }

                        // The SIM2 attempt runs after the SIM1 decision, whatever its outcome.
                        if (shouldWriteSim1Event(Event, isAtLeastApi22)) {
                            stringBuilder = appendIfConnected(context, res, separator, Event, pasiveKpis, stringBuilder);
                        }
                    } else {

                        // Below Android 7, a null generation is enough for the 3G SIM1 row.
                        if ((res.getNetworkParams() != null &&
                                res.getNetworkParams().isRegistered() &&
                                isSim2LteUsable(res) &&
                                isSim1NetworkValid(res)) ||
                                res.getNetworkParams().getGeneration() == null) {

                            if (isCallEvent(Event)) {
                                if (isCallEvent(Event)) {
                                    stringBuilder = append3GSim1Csv(context, res, separator, Event, pasiveKpis, stringBuilder);
                                }
                            } else {
                                stringBuilder = append3GSim1Csv(context, res, separator, Event, pasiveKpis, stringBuilder);
                            }
                        }

                        // shouldWriteSim2Event adds the data-connection requirement on older
                        // versions.
                        if (shouldWriteSim2Event(res, Event, isAtLeastApi22)) {
                            stringBuilder = appendIfConnected(context, res, separator, Event, pasiveKpis, stringBuilder);
                        }
                    }
                }
            }
            SdkLogger.info(LOG_TAG, "Passive captured data for 3G : " + stringBuilder.toString());
            SdkLogger.debug(LOG_TAG, "toCsvIn3G: " + stringBuilder.toString());
        } catch (Exception e) {
            // The rows already built are returned even after a failure.
            SdkLogger.error(LOG_TAG, "Exception in toCsvIn3G() : " + e);
        }

        return stringBuilder.toString();
    }

    /**
     * Null-safe on network params and replaces commas in the subtype.
     */
    private static String formatNetworkSubType(PassiveDataRecord res) {
        return res.getNetworkParams() == null ? null : replaceCommas(res.getNetworkParams().getNetworkSubType());
    }

    // Commas would break the CSV columns, so they are turned into spaces.
    private static String replaceCommas(String value) {
        // Only commas change: "a,b, c" becomes "a b  c", the same length. Null passes through, so
        // callers still print "null".
        if (value != null) {
            return value.replace(",", " ");
        }
        return null;
    }

    /**
     * Returns null without location params. Otherwise the Float prints in Java's default form, for
     * example "12.5".
     */
    private static Float getAccuracy(PassiveDataRecord res) {
        return res.getLocationParams() == null ? null : res.getLocationParams().getAccuracy();
    }

    /**
     * For text values there is no sentinel; this only replaces commas and keeps null.
     */
    private static String formatNullable(String value) {
        return value == null ? null : replaceCommas(value);
    }

    /**
     * Writes twelve columns that never carry data: "null" each when the Mifi flag is on and "NA"
     * each when it is off. Only appendLteSim1Csv and appendLteSim2Csv call it, after the network
     * label column. The returned builder is the one passed in.
     */
    private static StringBuilder appendMifiPlaceholders(StringBuilder stringBuilder, Passive pasiveKpis, char separator) {
        try {
            // The String-typed null prints as "null" through append(String).
            stringBuilder.append(pasiveKpis.isMifiEnabled() ? null : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isMifiEnabled() ? null : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isMifiEnabled() ? null : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isMifiEnabled() ? null : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isMifiEnabled() ? null : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isMifiEnabled() ? null : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isMifiEnabled() ? null : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isMifiEnabled() ? null : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isMifiEnabled() ? null : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isMifiEnabled() ? null : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isMifiEnabled() ? null : "NA");
            stringBuilder.append(separator);

            stringBuilder.append(pasiveKpis.isMifiEnabled() ? null : "NA");
            stringBuilder.append(separator);
        } catch (Exception e) {
            SdkLogger.error(LOG_TAG, "Exception in appendMifiData() : " + e);
        }
        return stringBuilder;
    }

    // Long.MAX_VALUE and -9999 stand for an unavailable reading.
    private static String formatNullable(Long value) {
        // Worked values: -85L prints "-85", while -9999L and Long.MAX_VALUE both print "null". A
        // negative value other than -9999 passes through.
        if (value != null && value.longValue() != Long.MAX_VALUE && value.longValue() != -9999L) {
            return String.valueOf(value);
        }
        return null;
    }

    /**
     * Integer counterpart with the same sentinels: Integer.MAX_VALUE and -9999 give null, and -110
     * gives "-110".
     */
    private static String formatNullable(Integer value) {
        if (value != null && value.intValue() != Integer.MAX_VALUE && value.intValue() != -9999) {
            return String.valueOf(value);
        }
        return null;
    }

    /**
     * The Double version has no MAX_VALUE check but drops NaN and -9999.0. For example, 12.5
     * prints "12.5" and Double.NaN prints "null".
     */
    private static String formatNullable(Double value) {
        if (value != null && value.doubleValue() != -9999.0 && !value.isNaN()) {
            return String.valueOf(value);
        }
        return null;
    }

    /**
     * When the record's SDK version equals "0.0", the version is fetched from
     * SdkServerConfigurationHelper instead. Any other value, including null, is returned as it is.
     * If the lookup throws, "0.0" is returned, so the column still has a value.
     */
    private static String getPassiveSdkVersion(PassiveDataRecord res, Context context) {
        try {
            // String.valueOf(0.0) is "0.0", compared case-insensitively with the record's text.
            // "0" or "0.00" do not match.
            if (String.valueOf(0.0).equalsIgnoreCase(res.getSdkVersion())) {
                return SdkServerConfigurationHelper.getInstance(context).getSdkVersion3(context);
            }
            return res.getSdkVersion();
        } catch (Exception e) {
            SdkLogger.error(LOG_TAG, "exception in getPassiveSdkVersion");
            return String.valueOf(0.0);
        }
    }

    /**
     * If SdkAppHelper reports encryption enabled for this id, the id is encrypted with AesCipher
     * under the "AES/CBC/PKCS5Padding" transformation. A non-empty result replaces the id. When
     * encryption is off, returns empty or throws, the id is returned as passed. The failure is
     * logged under its own tag.
     */
    private static String encryptDeviceId(Context context, String deviceId) {
        try {
            if (SdkAppHelper.getInstance(context).isDeviceIdEncryptionEnabled(deviceId)) {
                String encryptedDeviceId = AesCipher.encrypt(deviceId, "AES/CBC/PKCS5Padding");
                // An empty or null cipher result falls back to the plain id, so the column never
                // ends up empty because of encryption.
                if (!TextUtils.isEmpty(encryptedDeviceId)) {
                    return encryptedDeviceId;
                }
            }
        } catch (Exception e) {
            SdkLogger.error("SpeedTest", "Exception in encryptDeviceId : " + e);
        }
        return deviceId;
    }

    /**
     * Returns null without location params; otherwise the Long prints as a plain number.
     */
    private static Long getLocationTime(PassiveDataRecord res) {
        return res.getLocationParams() == null ? null : res.getLocationParams().getLocationTime();
    }

    /**
     * The Mifi helpers return raw strings from the Mifi info, or null when it is absent, without
     * comma handling.
     */
    private static String getMifiLogin(PassiveDataRecord res) {
        return res.getMifiInfo() == null ? null : res.getMifiInfo().getLogin();
    }

    /**
     * Null-safe on location params, like getLatitude.
     */
    private static Double getLongitude(PassiveDataRecord res) {
        return res.getLocationParams() == null ? null : res.getLocationParams().getLongitude();
    }

    /**
     * Returns the storage info as stored. It reads device params without a null check, so it needs
     * them to be present.
     */
    private static String getStorageInfo(PassiveDataRecord res) {
        return res.getDeviceParams().getStorageInfo() == null ? null : res.getDeviceParams().getStorageInfo();
    }

    /**
     * NR helpers pass their values through formatNullable, so numeric sentinels print as "null".
     */
    private static String getNrCellId(PassiveDataRecord res) {
        return res.getNetworkParams() == null ? null : formatNullable(res.getNetworkParams().getNrCellId());
    }

    /**
     * An empty NR subtype becomes null, and null network params give null as well.
     */
    private static String getNrNetworkSubType(PassiveDataRecord res) {
        return res.getNetworkParams() == null ? null : emptyToNull(res.getNetworkParams().getNrNetworkSubType());
    }

    private static String getNrTac(PassiveDataRecord res) {
        return res.getNetworkParams() == null ? null : formatNullable(res.getNetworkParams().getNrTac());
    }

    private static String getNrLac(PassiveDataRecord res) {
        return res.getNetworkParams() == null ? null : formatNullable(res.getNetworkParams().getNrLac());
    }

    private static String getNrPci(PassiveDataRecord res) {
        return res.getNetworkParams() == null ? null : formatNullable(res.getNetworkParams().getNrPci());
    }

    private static String getNrArfcn(PassiveDataRecord res) {
        return res.getNetworkParams() == null ? null : formatNullable(res.getNetworkParams().getNrArfcn());
    }

    private static String getMifiOperationMode(PassiveDataRecord res) {
        return res.getMifiInfo() == null ? null : res.getMifiInfo().getOperationMode();
    }

    /**
     * The PCI and PSC helpers for both SIMs share one shape: null without network params,
     * otherwise formatNullable on the field.
     */
    private static String getPci(PassiveDataRecord res) {
        return res.getNetworkParams() == null ? null : formatNullable(res.getNetworkParams().getPci());
    }

    private static String getMifiPci(PassiveDataRecord res) {
        return res.getMifiInfo() == null ? null : res.getMifiInfo().getPci();
    }

    private static String getPciSim2(PassiveDataRecord res) {
        return res.getNetworkParams() == null ? null : formatNullable(res.getNetworkParams().getPciSim2());
    }

    private static String getMifiPlmn(PassiveDataRecord res) {
        return res.getMifiInfo() == null ? null : res.getMifiInfo().getPlmn();
    }

    /**
     * Returns the raw health text, or null without battery params. Callers add emptyToNull and
     * replaceCommas.
     */
    private static String getBatteryHealth(PassiveDataRecord res) {
        return res.getBatteryParams() == null ? null : res.getBatteryParams().getBatteryHealth();
    }

    private static String getPsc(PassiveDataRecord res) {
        return res.getNetworkParams() == null ? null : formatNullable(res.getNetworkParams().getPsc());
    }

    private static String getPscSim2(PassiveDataRecord res) {
        return res.getNetworkParams() == null ? null : formatNullable(res.getNetworkParams().getPscSim2());
    }

    /**
     * Returns a Boolean, so the column reads "true", "false" or "null".
     */
    private static Boolean getVolteStatus(PassiveDataRecord res) {
        return res.getNetworkParams() == null ? null : res.getNetworkParams().getVolteStatus();
    }

    /**
     * Signal helpers return null without signal params and otherwise apply formatNullable. This is
     * how a missing object and a sentinel reading both become "null".
     */
    private static String getRscp(PassiveDataRecord res) {
        return res.getSignalParams() == null ? null : formatNullable(res.getSignalParams().getRscp());
    }

    private static String getRscpSim2(PassiveDataRecord res) {
        return res.getSignalParams() == null ? null : formatNullable(res.getSignalParams().getRscpSim2());
    }

    private static String getRsrp(PassiveDataRecord res) {
        return res.getSignalParams() == null ? null : formatNullable(res.getSignalParams().getRsrp());
    }

    private static String getMifiRsrp(PassiveDataRecord res) {
        return res.getMifiInfo() == null ? null : res.getMifiInfo().getRsrp();
    }

    private static String getRsrpSim2(PassiveDataRecord res) {
        return res.getSignalParams() == null ? null : formatNullable(res.getSignalParams().getRsrpSim2());
    }

    private static String getRsrq(PassiveDataRecord res) {
        return res.getSignalParams() == null ? null : formatNullable(res.getSignalParams().getRsrq());
    }

    private static String getMifiRsrq(PassiveDataRecord res) {
        return res.getMifiInfo() == null ? null : res.getMifiInfo().getRsrq();
    }

    private static String getRsrqSim2(PassiveDataRecord res) {
        return res.getSignalParams() == null ? null : formatNullable(res.getSignalParams().getRsrqSim2());
    }

    private static String getRssi(PassiveDataRecord res) {
        return res.getSignalParams() == null ? null : formatNullable(res.getSignalParams().getRssi());
    }

    private static String getMifiRssi(PassiveDataRecord res) {
        return res.getMifiInfo() == null ? null : res.getMifiInfo().getRssi();
    }

    private static String getRssiSim2(PassiveDataRecord res) {
        return res.getSignalParams() == null ? null : formatNullable(res.getSignalParams().getRssiSim2());
    }

    private static String getRxLevel(PassiveDataRecord res) {
        return res.getSignalParams() == null ? null : formatNullable(res.getSignalParams().getRxLevel());
    }

    private static String getNrBandwidth(PassiveDataRecord res) {
        return res.getNetworkParams() == null ? null : formatNullable(res.getNetworkParams().getNrBandwidth());
    }

    private static String getRxLevelSim2(PassiveDataRecord res) {
        return res.getSignalParams() == null ? null : formatNullable(res.getSignalParams().getRxLevelSim2());
    }

    /**
     * replaceCommas wraps the whole conditional, so a null from missing WiFi params passes
     * straight through.
     */
    private static String getWifiSsid(PassiveDataRecord res) {
        return replaceCommas(res.getWifiParams() == null ? null : res.getWifiParams().getSsid());
    }

    private static String getRxQualitySim2(PassiveDataRecord res) {
        return res.getSignalParams() == null ? null : formatNullable(res.getSignalParams().getRxQualitySim2());
    }

    /**
     * Boxes the charging flag, so the column prints "true", "false", or "null" when battery params
     * are missing.
     */
    private static Boolean getChargingStatus(PassiveDataRecord res) {
        return res.getBatteryParams() == null ? null : Boolean.valueOf(res.getBatteryParams().isCharging());
    }

    private static String getRxQuality(PassiveDataRecord res) {
        return res.getSignalParams() == null ? null : formatNullable(res.getSignalParams().getRxQuality());
    }

    /**
     * Returns the IMSI as stored. Device params must be non-null, since there is no check on them.
     */
    private static String getImsi(PassiveDataRecord res) {
        return res.getDeviceParams().getImsi() == null ? null : res.getDeviceParams().getImsi();
    }

    /**
     * The SIM2 subtype gets its commas replaced here, and an empty result is turned into null by
     * the caller.
     */
    private static String getNetworkSubTypeSim2(PassiveDataRecord res) {
        return res.getNetworkParams() == null ? null : replaceCommas(res.getNetworkParams().getNetworkSubTypeSim2());
    }

    private static String getMifiDlBandwidth(PassiveDataRecord res) {
        return res.getMifiInfo() == null ? null : res.getMifiInfo().getDlBandwidth();
    }

    private static String getSinr(PassiveDataRecord res) {
        return res.getSignalParams() == null ? null : formatNullable(res.getSignalParams().getSinr());
    }

    private static String getMifiDlEarfcn(PassiveDataRecord res) {
        return res.getMifiInfo() == null ? null : res.getMifiInfo().getDlEARFCN();
    }

    private static String getMifiSinr(PassiveDataRecord res) {
        return res.getMifiInfo() == null ? null : res.getMifiInfo().getSinr();
    }

    private static String getMifiDlFrequency(PassiveDataRecord res) {
        return res.getMifiInfo() == null ? null : res.getMifiInfo().getDlFrequency();
    }

    private static String getSinrSim2(PassiveDataRecord res) {
        return res.getSignalParams() == null ? null : formatNullable(res.getSignalParams().getSinrSim2());
    }

    private static String getBand(PassiveDataRecord res) {
        return res.getNetworkParams() == null ? null : formatNullable(res.getNetworkParams().getBand());
    }

    /**
     * Integer from the WiFi params, printed as a plain number or "null".
     */
    private static Integer getWifiLinkSpeed(PassiveDataRecord res) {
        return res.getWifiParams() == null ? null : res.getWifiParams().getLinkSpeed();
    }

    private static String getBandSim2(PassiveDataRecord res) {
        return res.getNetworkParams() == null ? null : formatNullable(res.getNetworkParams().getBandSim2());
    }

    private static String getNrRsrp(PassiveDataRecord res) {
        return res.getSignalParams() == null ? null : formatNullable(res.getSignalParams().getNrRsrp());
    }

    private static String getEcno(PassiveDataRecord res) {
        return res.getSignalParams() == null ? null : formatNullable(res.getSignalParams().getEcno());
    }

    private static String getNrRsrq(PassiveDataRecord res) {
        return res.getSignalParams() == null ? null : formatNullable(res.getSignalParams().getNrRsrq());
    }

    private static String getEcnoSim2(PassiveDataRecord res) {
        return res.getSignalParams() == null ? null : formatNullable(res.getSignalParams().getEcnoSim2());
    }

    private static String getNrSinr(PassiveDataRecord res) {
        return res.getSignalParams() == null ? null : formatNullable(res.getSignalParams().getNrSinr());
    }

    private static String getMifiEcgi(PassiveDataRecord res) {
        return res.getMifiInfo() == null ? null : res.getMifiInfo().getEcgi();
    }

    /**
     * The BSSID is comma-cleaned, and missing WiFi params give null.
     */
    private static String getWifiBssid(PassiveDataRecord res) {
        return res.getWifiParams() == null ? null : replaceCommas(res.getWifiParams().getBssid());
    }

    private static String getNrBand(PassiveDataRecord res) {
        return res.getNetworkParams() == null ? null : formatNullable(res.getNetworkParams().getNrBand());
    }

    private static String getEarfcn(PassiveDataRecord res) {
        return res.getNetworkParams() == null ? null : formatNullable(res.getNetworkParams().getEarfcn());
    }

    private static Integer getWifiFrequency(PassiveDataRecord res) {
        return res.getWifiParams() == null ? null : res.getWifiParams().getFrequency();
    }

    private static String getEarfcnSim2(PassiveDataRecord res) {
        return res.getNetworkParams() == null ? null : formatNullable(res.getNetworkParams().getEarfcnSim2());
    }

    /**
     * Returns null without device params; otherwise the state text with commas replaced.
     */
    private static String getDeviceState(PassiveDataRecord res) {
        return res.getDeviceParams() == null ? null : replaceCommas(res.getDeviceParams().getDeviceState());
    }

    private static String getMifiTimeout(PassiveDataRecord res) {
        return res.getMifiInfo() == null ? null : res.getMifiInfo().getTimeout();
    }

    /**
     * The CQI is read from the SIM1 signal field in every layout that writes it.
     */
    private static String getCqi(PassiveDataRecord res) {
        return res.getSignalParams() == null ? null : formatNullable(res.getSignalParams().getCqi());
    }

    private static String getMifiUlEarfcn(PassiveDataRecord res) {
        return res.getMifiInfo() == null ? null : res.getMifiInfo().getUlEARFCN();
    }

    private static String getArfcn(PassiveDataRecord res) {
        return res.getNetworkParams() == null ? null : formatNullable(res.getNetworkParams().getArfcn());
    }

    private static String getMifiUlFrequency(PassiveDataRecord res) {
        return res.getMifiInfo() == null ? null : res.getMifiInfo().getUlFrequency();
    }

    private static String getArfcnSim2(PassiveDataRecord res) {
        return res.getNetworkParams() == null ? null : formatNullable(res.getNetworkParams().getArfcnSim2());
    }

    private static String getMifiUlBandwidth(PassiveDataRecord res) {
        return res.getMifiInfo() == null ? null : res.getMifiInfo().getUlBandWidth();
    }

    /**
     * Null-safe latitude. The Double prints in Java's default form, for example "12.9716".
     */
    private static Double getLatitude(PassiveDataRecord res) {
        return res.getLocationParams() == null ? null : res.getLocationParams().getLatitude();
    }

    private static Integer getWifiRssi(PassiveDataRecord res) {
        return res.getWifiParams() == null ? null : res.getWifiParams().getRssi();
    }

    /**
     * Integer channel from the WiFi params, or null when they are missing.
     */
    private static Integer getWifiChannel(PassiveDataRecord res) {
        return res.getWifiParams() == null ? null : res.getWifiParams().getChannel();
    }
}
