/*
 * Keeps the SDK's captured passive-measurement records in a local SQLite database and creates or
 * migrates the tables that other store classes use. Callers get one shared helper from
 * getInstance, which also saves the Context used later by getDbSize, the schema hooks and the
 * record mapping. insertPassiveData2 flattens a PassiveDataRecord into one passive_data row,
 * storing nested parameter objects as Gson JSON text. cursorToPassive2 turns such a row back into
 * a record for the list readers. Generic insert, update, select and delete helpers work on any
 * table by name, and cleanup methods trim passive_data by age, by size or by missing device id.
 */
package com.welvador.passivesdk.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.welvador.link.holder.QuadaRenDataHolder;
import com.welvador.nvcore.bean.BatteryParams;
import com.welvador.nvcore.bean.DeviceParams;
import com.welvador.nvcore.bean.NeighbourInfoParams;
import com.welvador.nvcore.bean.SdkNetworkParamHolder;
import com.welvador.nvcore.bean.SdkSignalParameters;
import com.welvador.passivesdk.capture.SdkAppHelper;
import com.welvador.passivesdk.csv.PassiveDataRecord;
import com.welvador.passivesdk.holders.ApplicationParams;
import com.welvador.passivesdk.holders.DataVoiceParamHolder;
import com.welvador.passivesdk.holders.LocationParams;
import com.welvador.passivesdk.holders.ThroughputParams;
import com.welvador.passivesdk.holders.WifiParams;
import com.welvador.passivesdk.serverconfiguration.SdkServerConfigurationHelper;
import com.welvador.passivesdk.service.SdkLogger;
import com.welvador.passivesdk.settings.SettingsConstants;
import com.welvador.ixnelin.holders.MifiParams;

import app.analytics.QuadaRenHelper;
import feedback.FeedbackStore;
import app.notify.PassiveDataManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Lazily created singleton over the passive_appdata database; SQLiteOpenHelper opens the file on
 * the first getReadableDatabase or getWritableDatabase call and runs onCreate, onUpgrade or
 * onDowngrade there as needed.
 */
public class PassiveDbHelper extends SQLiteOpenHelper {

    private static String TAG = "b";
    /**
     * The one shared instance, created on the first getInstance call and kept for the life of the
     * process.
     */
    private static PassiveDbHelper instance;
    /**
     * Context from the first getInstance call; getDbSize, onCreate, onUpgrade, insertPassiveData2
     * and cursorToPassive2 all rely on it, so getInstance must have run before any of them.
     */
    private static Context context;

    /**
     * Private so that instances only come from getInstance; version is the schema version
     * SQLiteOpenHelper compares with the one stored in the database file.
     */
    private PassiveDbHelper(Context context, int version) {
        super(context, "passive_appdata", null, version);
    }

    /**
     * Only the first call's context is stored and used; later calls return the existing helper and
     * ignore their argument.
     */
    public static PassiveDbHelper getInstance(Context context) {

        if (instance == null) {
            PassiveDbHelper.context = context;

            // Schema version 21: when the database file holds a lower version, opening it runs
            // onUpgrade, and a higher one runs onDowngrade.
            instance = new PassiveDbHelper(context, 21);
        }
        return instance;
    }

    /**
     * Returns the byte length of the main passive_appdata file only; File.length gives 0 when the
     * file does not exist, and any exception is logged and also yields 0.
     */
    public long getDbSize() {
        try {
            File file = context.getDatabasePath("passive_appdata");
            return file.length();
        } catch (Exception ex) {
            SdkLogger.error(TAG, "Exception in getDbSize : " + ex);
        }
        return 0;
    }

    /**
     * Reads every passive_data row in table order; a failed query gives an empty list, not null.
     */
    public List<PassiveDataRecord> getPassiveDataList2() {
        Cursor cursor = null;
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            cursor = db.query("passive_data", null, null, null, null, null, null);
        } catch (Exception ex) {
            SdkLogger.error(TAG, "Exception in selectByField : " + ex);
        }
        List<PassiveDataRecord> callList = new ArrayList<>();

        if (cursor != null) {
            while (cursor.moveToNext()) {
                try {
                    // A row that fails to convert is logged and skipped, so the list can be
                    // shorter than the table.
                    PassiveDataRecord call = cursorToPassive2(cursor);
                    callList.add(call);
                } catch (Exception e) {
                    SdkLogger.error(TAG, "Exception: getPassiveDataList() :" + e);
                }
            }
        }
        if (cursor != null) {
            cursor.close();
        }

        return callList;
    }

    /**
     * Same conversion as getPassiveDataList2, limited to rows that have a device_id; rows without
     * one are the ones deleteRowWhenDeviceNull removes.
     */
    public List<PassiveDataRecord> getPassiveDataListForSync2() {
        List<PassiveDataRecord> dataList = new ArrayList<>();
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            String sql = "SELECT * FROM passive_data WHERE device_id IS NOT NULL";
            Cursor cursor = db.rawQuery(sql, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    try {
                        PassiveDataRecord data = cursorToPassive2(cursor);
                        dataList.add(data);
                    } catch (Exception e) {
                        SdkLogger.warn(TAG, "Exception: getPassiveDataListForSync() : " + e.getMessage());
                    }
                }
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception ex) {
            SdkLogger.error(TAG, "Exception in getPassiveDataListForSync : " + ex);
        }
        return dataList;
    }

    /**
     * Runs once when the database file is first created; builds every table the SDK expects at
     * version 21.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

        // The column list must match the names used by insertPassiveData2 and cursorToPassive2,
        // including the spellings voiceSimInnfo and CallType.
        db.execSQL("CREATE TABLE IF NOT EXISTS passive_data ( id INTEGER PRIMARY KEY AUTOINCREMENT, networkType TEXT,capturedOn LONG,requester TEXT,networkParams TEXT,deviceParams TEXT,locationParams TEXT,batteryParams TEXT,signalParameters TEXT,applicationParams TEXT,neighbourInfoParams TEXT,wifiParams TEXT,wifiScanList TEXT,timestamp TEXT,isDCIEnabled TEXT,hsiFlag TEXT,simType TEXT,simTypeSim2 TEXT,simDetail TEXT,throughputParams TEXT,callDuration TEXT,voiceSimInnfo TEXT,dataSimInfo TEXT,callStartInfo TEXT,callEndInfo TEXT,CallType TEXT,establishmentStatus TEXT,callRelease TEXT,indoorOutdoorResult TEXT,indoorOutdoorSource TEXT,indoorOutdoorAccuracy TEXT,device_id TEXT,profile_status TEXT,profile_id TEXT,MifiParameters TEXT,SdkVersion TEXT,quadaRenCallId INTEGER,webrtcFilepath TEXT,call_analytics_data TEXT)");
        FeedbackStore.obtain(context);
        db.execSQL("CREATE TABLE IF NOT EXISTS passive_data_feedback ( id INTEGER PRIMARY KEY AUTOINCREMENT, feedback_data_id TEXT,feedback_data_json TEXT,device_id TEXT,profile_id TEXT,feedback_retry_upload_count INTEGER DEFAULT 0,upload_status INTEGER DEFAULT 0)");
        // Table definitions for device info, call detail and server config come as SQL strings
        // from their own helpers, so their schemas are changed there, not here.
        db.execSQL(DeviceInfoDBHelper.getInstance(context).createTable());
        db.execSQL(CallDetailDBHelper.getInstance(context).createTable());
        db.execSQL(ServerConfigStore.getInstance(context).getCreateTableQuery());
        QuadaRenHelper.getInstance(context);
        PassiveDataManager.getInstance(context);
        // Dashboard table read back by selectNvDashboardSince, which sorts and filters on
        // capturedOn.
        db.execSQL("CREATE TABLE IF NOT EXISTS passive_data_nvdashboard ( id INTEGER PRIMARY KEY AUTOINCREMENT, capturedOn LONG,rxLevel INTEGER,rxQuality INTEGER,rsrp INTEGER,rssi INTEGER,sinr REAL,rsrq INTEGER,rscp INTEGER,ecno INTEGER,mcc INTEGER,mnc INTEGER,networkType TEXT,pci INTEGER,cellid INTEGER,cgi INTEGER,psc INTEGER,lac INTEGER,resuester TEXT,tac INTEGER,ss_rsrp INTEGER,ss_rsrq INTEGER,ss_rssi INTEGER,ss_sinr DOUBLE,nr_pci INTEGER,nr_cellid LONG,nr_cgi LONG,nr_tac LONG)");
    }

    /**
     * Brings an existing database up to date by creating any missing tables and adding any missing
     * columns; each addColumn checks first, so running this on an already-current schema changes
     * nothing.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An SQLException from any of the direct execSQL calls skips all the remaining steps;
        // addColumn failures are caught inside addColumn and do not stop the sequence.
        try {
            if (newVersion > oldVersion) {
                SdkLogger.info(TAG, "onUpgrade()");
                FeedbackStore.obtain(context);
                db.execSQL("CREATE TABLE IF NOT EXISTS passive_data_feedback ( id INTEGER PRIMARY KEY AUTOINCREMENT, feedback_data_id TEXT,feedback_data_json TEXT,device_id TEXT,profile_id TEXT,feedback_retry_upload_count INTEGER DEFAULT 0,upload_status INTEGER DEFAULT 0)");
                db.execSQL(DeviceInfoDBHelper.getInstance(context).createTable());
                db.execSQL(ServerConfigStore.getInstance(context).getCreateTableQuery());
                QuadaRenHelper.getInstance(context);
                PassiveDataManager.getInstance(context);
                db.execSQL("CREATE TABLE IF NOT EXISTS passive_data_nvdashboard ( id INTEGER PRIMARY KEY AUTOINCREMENT, capturedOn LONG,rxLevel INTEGER,rxQuality INTEGER,rsrp INTEGER,rssi INTEGER,sinr REAL,rsrq INTEGER,rscp INTEGER,ecno INTEGER,mcc INTEGER,mnc INTEGER,networkType TEXT,pci INTEGER,cellid INTEGER,cgi INTEGER,psc INTEGER,lac INTEGER,resuester TEXT,tac INTEGER,ss_rsrp INTEGER,ss_rsrq INTEGER,ss_rssi INTEGER,ss_sinr DOUBLE,nr_pci INTEGER,nr_cellid LONG,nr_cgi LONG,nr_tac LONG)");

                // Columns added to passive_data after its first schema; fresh installs already
                // have them from onCreate.
                addColumn(db, "passive_data", "SdkVersion", " TEXT");
                addColumn(db, "passive_data", "simTypeSim2", " TEXT");
                addColumn(db, "passive_data", "capturedOn", " LONG");
                addColumn(db, "passive_data", "quadaRenCallId", " INTEGER");
                addColumn(db, "passive_data", "webrtcFilepath", " TEXT");
                addColumn(db, "passive_data", "call_analytics_data", " TEXT");

                // These tables are created by other helpers; if a table is missing,
                // columnExistsInTable returns false and the ALTER fails, which addColumn logs.
                addColumn(db, "passive_device_info", "previous_combination", " TEXT");
                addColumn(db, "passive_device_info", "last_syn_time_try_count", " INTEGER");
                addColumn(db, "passive_device_info", "log_level", " TEXT");
                addColumn(db, "passive_device_info", "config_status", " TEXT");
                addColumn(db, "passive_data_feedback", "feedback_data_id", " TEXT");
                addColumn(db, "passive_data_feedback", "feedback_retry_upload_count", " TEXT");

                addColumn(db, "passive_server_config_from_nv", "is_ssl_pinning", " INTEGER");
                addColumn(db, "passive_server_config_from_nv", "is_rcp_sendbox_build", " INTEGER");
                addColumn(db, "passive_server_config_from_nv", "passive_sdk_config_from_nv", " TEXT");

                QuadaRenHelper.getInstance(context);
                addColumn(db, "passive_data_nvdashboard", "ss_rsrp", " INTEGER");
                addColumn(db, "passive_data_nvdashboard", "ss_rsrq", " INTEGER");
                addColumn(db, "passive_data_nvdashboard", "ss_rssi", " INTEGER");
                addColumn(db, "passive_data_nvdashboard", "ss_sinr", " DOUBLE");
                addColumn(db, "passive_data_nvdashboard", "nr_pci", " INTEGER");
                addColumn(db, "passive_data_nvdashboard", "nr_cellid", " LONG");
                addColumn(db, "passive_data_nvdashboard", "nr_cgi", " LONG");
                addColumn(db, "passive_data_nvdashboard", "nr_tac", " INTEGER");

            }
        } catch (SQLException ex) {
            SdkLogger.error(TAG, "Exception in onUpgrade : " + ex.getMessage());
        }
    }

    /**
     * Delegates to onUpgrade, whose newVersion > oldVersion guard is false on a downgrade, so
     * nothing runs; overriding still replaces SQLiteOpenHelper's default onDowngrade, which
     * throws.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onUpgrade(db, oldVersion, newVersion);
    }


    /**
     * Idempotent column add: it alters the table only when the column is absent, and logs rather
     * than throws on failure.
     */
    private void addColumn(SQLiteDatabase db, String tableName, String columnName, String columnType) {
        try {

            boolean columnExist = columnExistsInTable(db, tableName, columnName);
            if (!columnExist) {
                // columnType arrives with a leading space, e.g. addColumn(db, "passive_data",
                // "SdkVersion", " TEXT") builds ALTER TABLE passive_data ADD COLUMN SdkVersion
                // TEXT DEFAULT NULL, which SQLite accepts.
                String alteredTable = "ALTER TABLE " + tableName + " ADD COLUMN " + columnName + " " + columnType + " DEFAULT NULL";
                db.execSQL(alteredTable);
            }
        } catch (Exception ex) {
            SdkLogger.error(TAG, "Exception in alterTable : " + ex);
        }
    }

    /**
     * Returns dashboard rows with capturedOn at or after since, newest first; the caller must
     * close the cursor, and null means the query failed.
     */
    public Cursor selectNvDashboardSince(long since) {
        Cursor cursor = null;
        String limit = "SELECT * FROM passive_data_nvdashboard WHERE capturedOn >= " + since + " ORDER BY capturedOn DESC ";
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            cursor = db.rawQuery(limit, new String[]{});
        } catch (Exception ex) {
            SdkLogger.error(TAG, "Exception in select : " + ex);
        }
        return cursor;
    }

    /**
     * Detects a column from the column names of an empty result set, so no rows are read.
     */
    private static boolean columnExistsInTable(SQLiteDatabase db, String table, String columnToCheck) {
        Cursor cursor = null;
        try {

            // LIMIT 0 returns no rows, yet the cursor still carries the table's column names.
            cursor = db.rawQuery("SELECT * FROM " + table + " LIMIT 0", null);

            // getColumnIndex returns -1 when no column has that name.
            int index = cursor.getColumnIndex(columnToCheck);

            if (index != -1) {
                return true;
            } else {
                return false;
            }

        } catch (Exception e) {
            // A missing table makes rawQuery throw, which lands here and reports the column as
            // absent.
            SdkLogger.error(TAG, "Exception in columnExistsInTable : " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return false;
    }


    /**
     * Writes one captured record to passive_data unless a row with the same capturedOn and
     * requester already exists, then mirrors it into the dashboard data when the package check
     * passes.
     */
    public void insertPassiveData2(PassiveDataRecord data) {

        ContentValues row = new ContentValues();

        try {
            SdkLogger.info(TAG, "Inserting captured Passive data into DB : " + data.toString());
            // The duplicate check returns before any row is built or inserted, so the dashboard
            // mirroring below is skipped as well.
            if (isPassiveRecordAlreadyExists(data.getCapturedOn(), data.getRequester())) {
                QuadaRenHelper.getInstance(context);
                SdkLogger.info(TAG, "Passive record is already exists into DB : " + data.toString());
                return;
            }
            // Nested objects are stored as JSON text and only when non-null, so an absent object
            // leaves its column NULL, which cursorToPassive2 maps back to null.
            row.put("quadaRenCallId", data.getQuadaRenCallId());
            if (data.getQuadaRenData() != null) {
                row.put("call_analytics_data", new Gson().toJson(data.getQuadaRenData()));
            }

            row.put("networkType", data.getNetworkType());

            row.put("capturedOn", data.getCapturedOn());

            row.put("requester", data.getRequester());

            if (data.getNetworkParams() != null) {
                row.put("networkParams", new Gson().toJson(data.getNetworkParams()));
            }

            if (data.getDeviceParams() != null) {
                row.put("deviceParams", new Gson().toJson(data.getDeviceParams()));
            }
            if (data.getLocationParams() != null) {
                row.put("locationParams", new Gson().toJson(data.getLocationParams()));
            }
            if (data.getBatteryParams() != null) {
                row.put("batteryParams", new Gson().toJson(data.getBatteryParams()));
            }
            if (data.getSignalParameters() != null) {
                row.put("signalParameters", new Gson().toJson(data.getSignalParameters()));
            }
            if (data.getApplicationParams() != null) {
                row.put("applicationParams", new Gson().toJson(data.getApplicationParams()));
            }
            if (data.getNeighbourInfoParams() != null) {
                row.put("neighbourInfoParams", new Gson().toJson(data.getNeighbourInfoParams()));
            }
            if (data.getWifiParams() != null) {
                row.put("wifiParams", new Gson().toJson(data.getWifiParams()));
            }

            if (data.getThroughputParams() != null) {
                row.put("throughputParams", new Gson().toJson(data.getThroughputParams()));
            }
            row.put("wifiScanList", data.getWifiScanList());
            row.put("callDuration", data.getCallDuration());

            // Stored as text; cursorToPassive2 parses it with Long.parseLong and
            // deleteOneWeekOldData compares it as milliseconds.
            row.put("timestamp", "" + data.getTimestamp());

            // Booleans are stored as the text "1" or "0", and cursorToPassive2 treats only "1" as
            // true.
            if (data.isDciEnabled()) {
                row.put("isDCIEnabled", "1");
            } else {
                row.put("isDCIEnabled", "0");
            }

            if (data.isHsiFlag()) {
                row.put("hsiFlag", "1");
            } else {
                row.put("hsiFlag", "0");
            }
            // SIM types are saved only for 2G, 3G, LTE and 5G rows; any other non-null type gets a
            // NULL simType and no simTypeSim2, and cursorToPassive2 reads them back only for the
            // same four types.
            if (data.getNetworkType() != null) {
                switch (data.getNetworkType()) {
                    case "2G":
                    case "3G":
                    case "LTE":
                    case "5G":
                        row.put("simType", data.getSimType());

                        row.put("simTypeSim2", data.getSimTypeSim2());

                        break;
                    default:
                        CharSequence NA = SettingsConstants.storageFolderName;
                        row.put("simType", (String) null);
                }
            }
            row.put("simDetail", data.getSimDetail());

            row.put("voiceSimInnfo", data.getVoiceSimInfo());

            row.put("dataSimInfo", data.getDataSimInfo());

            if (data.getCallStartInfo() != null) {
                row.put("callStartInfo", new Gson().toJson(data.getCallStartInfo()));
            }
            if (data.getCallEndInfo() != null) {
                row.put("callEndInfo", new Gson().toJson(data.getCallEndInfo()));
            }
            row.put("CallType", data.getCallType());

            row.put("establishmentStatus", data.getEstablishmentStatus());

            row.put("callRelease", data.getCallReleaseType());

            row.put("device_id", data.getDeviceId());

            row.put("profile_status", data.getProfileStatus());

            row.put("indoorOutdoorResult", data.getIndoorOutdoorResult());

            row.put("indoorOutdoorSource", data.getIndoorOutdoorSource());

            row.put("indoorOutdoorAccuracy", data.getIndoorOutdoorAccuracy());

            row.put("profile_id", data.getProfileId());

            if (data.getMifiParams() != null) {
                row.put("MifiParameters", new Gson().toJson(data.getMifiParams()));
            }

            row.put("SdkVersion", data.getSdkVersion());

            QuadaRenHelper.getInstance(context);

        } catch (Exception ex) {
            SdkLogger.error(TAG, "Exception: insertPassiveData() : " + ex);
        }
        // Any exception while filling the row is logged above and the insert still runs with the
        // columns put so far.
        SdkLogger.debug(TAG, "row : " + row);
        // insertRow returns the new row id, -1 when SQLiteDatabase.insert fails, or 0 when an
        // exception is caught.
        long id = insertRow("passive_data", row);
        SdkLogger.debug(TAG, "insertPassiveData: Number of rows inserted into DB : " + id);
        try {
            String packageName = context.getApplicationContext().getPackageName();
            SdkLogger.debug(TAG, "onCreate: Packagename :" + packageName);
            // The dashboard copy is attempted after every non-duplicate insert, whatever id the
            // insert returned.
            if (SdkAppHelper.getInstance(context).isPackageNameNv(context)) {
                SdkLogger.info(TAG, "Passive captured data inserted into DB");
                PassiveDataManager.getInstance(context).insertNvDashboardData2(data);
            }
        } catch (Exception e) {
            SdkLogger.debug(TAG, "Exception inserted into DBNvdashboard : " + e.getMessage());
        }
    }

    /**
     * Builds a PassiveDataRecord from the current cursor row, the reverse of insertPassiveData2;
     * JSON columns go through Gson, and a NULL column gives null, false or 0 depending on the
     * field.
     */
    public PassiveDataRecord cursorToPassive2(Cursor cursor) {
        PassiveDataRecord data = new PassiveDataRecord();
        if (isColumnNull(cursor, "id")) {
            data.setCallId(null);
        } else {
            data.setCallId(cursor.getInt(cursor.getColumnIndex("id")));
        }

        // Read without a NULL check, so the value comes straight from Cursor.getInt.
        data.setQuadaRenCallId(cursor.getInt(cursor.getColumnIndex("quadaRenCallId")));

        if (isColumnNull(cursor, "networkType")) {
            data.setNetworkType(null);
        } else {
            data.setNetworkType(cursor.getString(cursor.getColumnIndex("networkType")));
        }
        if (isColumnNull(cursor, "requester")) {
            data.setRequester(null);
        } else {
            data.setRequester(cursor.getString(cursor.getColumnIndex("requester")));
        }

        if (isColumnNull(cursor, "requester")) {
            data.setRequester(null);
        } else {
            data.setRequester(cursor.getString(cursor.getColumnIndex("requester")));
        }

        // JSON columns are parsed without their own try block, so malformed JSON throws out of
        // this method and the list readers skip the row.
        if (isColumnNull(cursor, "networkParams")) {
            data.setNetworkParams((SdkNetworkParamHolder) null);
        } else {
            data.setNetworkParams(new Gson().fromJson(cursor.getString(cursor.getColumnIndex("networkParams")), SdkNetworkParamHolder.class));
        }

        if (isColumnNull(cursor, "deviceParams")) {
            data.setDeviceParams((DeviceParams) null);
        } else {
            data.setDeviceParams(new Gson().fromJson(cursor.getString(cursor.getColumnIndex("deviceParams")), DeviceParams.class));
        }

        if (isColumnNull(cursor, "locationParams")) {
            data.setLocationParams((LocationParams) null);
        } else {
            data.setLocationParams(new Gson().fromJson(cursor.getString(cursor.getColumnIndex("locationParams")), LocationParams.class));
        }

        if (isColumnNull(cursor, "batteryParams")) {
            data.setBatteryParams((BatteryParams) null);
        } else {
            data.setBatteryParams(new Gson().fromJson(cursor.getString(cursor.getColumnIndex("batteryParams")), BatteryParams.class));
        }

        if (isColumnNull(cursor, "signalParameters")) {
            data.setSignalParameters((SdkSignalParameters) null);
        } else {
            data.setSignalParameters(new Gson().fromJson(cursor.getString(cursor.getColumnIndex("signalParameters")), SdkSignalParameters.class));
        }

        if (isColumnNull(cursor, "applicationParams")) {
            data.setApplicationParams((ApplicationParams) null);
        } else {
            data.setApplicationParams(new Gson().fromJson(cursor.getString(cursor.getColumnIndex("applicationParams")), ApplicationParams.class));
        }

        if (isColumnNull(cursor, "neighbourInfoParams")) {
            data.setNeighbourInfoParams((NeighbourInfoParams) null);
        } else {
            data.setNeighbourInfoParams(new Gson().fromJson(cursor.getString(cursor.getColumnIndex("neighbourInfoParams")), NeighbourInfoParams.class));
        }

        if (isColumnNull(cursor, "wifiParams")) {
            data.setWifiParams((WifiParams) null);
        } else {
            data.setWifiParams(new Gson().fromJson(cursor.getString(cursor.getColumnIndex("wifiParams")), WifiParams.class));
        }

        if (isColumnNull(cursor, "wifiScanList")) {
            data.setWifiScanList(null);
        } else {
            data.setWifiScanList(cursor.getString(cursor.getColumnIndex("wifiScanList")));
        }

        // A NULL timestamp gives 0; unparsable text is logged and leaves the field at its default.
        if (isColumnNull(cursor, "timestamp")) {
            data.setTimestamp(0);
        } else {
            try {
                data.setTimestamp(Long.parseLong(cursor.getString(cursor.getColumnIndex("timestamp"))));
            } catch (Exception ex) {
                SdkLogger.warn(TAG, "NumberFormatException: cursorToPassive() : " + ex.getMessage());
            }
        }

        // capturedOn is read without a NULL check, unlike most columns.
        data.setCapturedOn(cursor.getLong(cursor.getColumnIndex("capturedOn")));
        if (isColumnNull(cursor, "isDCIEnabled")) {
            data.setDciEnabled(false);
        } else {
            try {
                data.setDciEnabled(cursor.getString(cursor.getColumnIndex("isDCIEnabled")) != null && cursor.getString(cursor.getColumnIndex("isDCIEnabled")).equals("1"));
            } catch (Exception ex) {
                SdkLogger.warn(TAG, "NumberFormatException : cursorToPassive() :" + ex.getMessage());
            }
        }

        if (isColumnNull(cursor, "throughputParams")) {
            data.setThroughputParams((ThroughputParams) null);
        } else {
            try {
                data.setThroughputParams(new Gson().fromJson(cursor.getString(cursor.getColumnIndex("throughputParams")), ThroughputParams.class));
            } catch (Exception e) {
                SdkLogger.warn(TAG, "Exception: cursorToPassive() :" + e.getMessage());
            }
        }

        if (isColumnNull(cursor, "callDuration")) {
            data.setCallDuration(null);
        } else {
            try {
                data.setCallDuration(cursor.getString(cursor.getColumnIndex("callDuration")));
            } catch (Exception e) {
                SdkLogger.error(TAG, "Exception:cursorToPassive() : " + e);
            }
        }
        if (isColumnNull(cursor, "isDCIEnabled")) {
            data.setDciEnabled(false);
        } else {
            try {
                data.setDciEnabled(cursor.getString(cursor.getColumnIndex("isDCIEnabled")) != null && cursor.getString(cursor.getColumnIndex("isDCIEnabled")).equals("1"));
            } catch (Exception e) {
                SdkLogger.warn(TAG, "Exception : cursorToPassive(): " + e.getMessage());
            }
        }

        if (isColumnNull(cursor, "hsiFlag")) {
            data.setHsiFlag(false);
        } else {
            data.setHsiFlag(cursor.getString(cursor.getColumnIndex("hsiFlag")) != null && cursor.getString(cursor.getColumnIndex("hsiFlag")).equals("1"));
        }

        // Mirrors the insert rule: simType and simTypeSim2 are read only for the four cellular
        // types.
        if (data.getNetworkType() != null) {
            switch (data.getNetworkType()) {
                case "2G":
                case "3G":
                case "LTE":
                case "5G":
                    if (isColumnNull(cursor, "simType")) {
                        data.setSimType(null);
                    } else {
                        data.setSimType(cursor.getString(cursor.getColumnIndex("simType")));
                    }
                    data.setSimTypeSim2(cursor.getString(cursor.getColumnIndex("simTypeSim2")));
            }
        }

        if (isColumnNull(cursor, "simDetail")) {
            data.setSimDetail(null);
        } else {
            data.setSimDetail(cursor.getString(cursor.getColumnIndex("simDetail")));
        }
        if (isColumnNull(cursor, "voiceSimInnfo")) {
            data.setVoiceSimInfo(null);
        } else {
            try {
                data.setVoiceSimInfo(cursor.getString(cursor.getColumnIndex("voiceSimInnfo")));
            } catch (Exception e) {
                SdkLogger.error(TAG, "Exception in cursorToPassive() :" + e);
            }
        }

        if (isColumnNull(cursor, "dataSimInfo")) {
            data.setDataSimInfo(null);
        } else {
            try {
                data.setDataSimInfo(cursor.getString(cursor.getColumnIndex("dataSimInfo")));
            } catch (Exception e) {
                SdkLogger.error(TAG, "cursorToPassive() Exception :" + e);
            }
        }

        if (isColumnNull(cursor, "callStartInfo")) {
            data.setCallStartInfo((DataVoiceParamHolder) null);
        } else {
            data.setCallStartInfo(new Gson().fromJson(cursor.getString(cursor.getColumnIndex("callStartInfo")), DataVoiceParamHolder.class));
        }

        if (isColumnNull(cursor, "callEndInfo")) {
            data.setCallEndInfo((DataVoiceParamHolder) null);
        } else {
            data.setCallEndInfo(new Gson().fromJson(cursor.getString(cursor.getColumnIndex("callEndInfo")), DataVoiceParamHolder.class));
        }

        if (isColumnNull(cursor, "CallType")) {
            data.setCallType(null);
        } else {
            try {
                data.setCallType(cursor.getString(cursor.getColumnIndex("CallType")));
            } catch (Exception e) {
                SdkLogger.error(TAG, "cursorToPassive():Exception :" + e);
            }
        }

        if (isColumnNull(cursor, "establishmentStatus")) {
            data.setEstablishmentStatus(null);
        } else {
            try {
                data.setEstablishmentStatus(cursor.getString(cursor.getColumnIndex("establishmentStatus")));
            } catch (Exception e) {
                SdkLogger.error(TAG, "cursorToPassive() :Exception :" + e);
            }
        }

        if (isColumnNull(cursor, "callRelease")) {
            data.setCallReleaseType((String) null);
        } else {
            try {
                data.setCallReleaseType(cursor.getString(cursor.getColumnIndex("callRelease")));
            } catch (Exception e) {
                SdkLogger.error(TAG, "cursorToPassive() : Exception" + e);
            }
        }
        // When device_id is NULL, the id is explicitly cleared only if the server configuration's
        // getDeviceIdFromAndroidId value equals "false", ignoring case; otherwise the record keeps
        // whatever device id it was constructed with.
        if (isColumnNull(cursor, "device_id")) {
            String isDeviceIdFromAndroidId = SdkServerConfigurationHelper.getInstance(context).getDeviceIdFromAndroidId();
            if (isDeviceIdFromAndroidId != null && isDeviceIdFromAndroidId.equalsIgnoreCase("false")) {
                data.setDeviceId(null);
            }

        } else {
            try {
                data.setDeviceId(cursor.getString(cursor.getColumnIndex("device_id")));
            } catch (Exception e) {
                SdkLogger.error(TAG, "Exception:cursorToPassive :" + e);
            }
        }
        if (isColumnNull(cursor, "profile_id")) {
            data.setProfileId(null);
        } else {
            try {
                data.setProfileId(cursor.getString(cursor.getColumnIndex("profile_id")));
            } catch (Exception e) {
                SdkLogger.error(TAG, "Exception: cursorToPassive :" + e);
            }
        }
        if (isColumnNull(cursor, "profile_status")) {
            data.setProfileStatus(null);
        } else {
            try {
                data.setProfileStatus(cursor.getString(cursor.getColumnIndex("profile_status")));
            } catch (Exception e) {
                SdkLogger.error(TAG, "Exception : cursorToPassive() :" + e);
            }
        }

        if (isColumnNull(cursor, "MifiParameters")) {
            data.setMifiParams((MifiParams) null);
        } else {
            data.setMifiParams(new Gson().fromJson(cursor.getString(cursor.getColumnIndex("MifiParameters")), MifiParams.class));
        }
        // These four columns and SdkVersion are copied as-is, with NULL read through
        // Cursor.getString.
        data.setIndoorOutdoorResult(cursor.getString(cursor.getColumnIndex("indoorOutdoorResult")));
        data.setIndoorOutdoorSource(cursor.getString(cursor.getColumnIndex("indoorOutdoorSource")));
        data.setIndoorOutdoorAccuracy(cursor.getString(cursor.getColumnIndex("indoorOutdoorAccuracy")));

        data.setSdkVersion(cursor.getString(cursor.getColumnIndex("SdkVersion")));

        // call_analytics_data holds the Gson JSON of the QuadaRen data written by
        // insertPassiveData2.
        if (isColumnNull(cursor, "call_analytics_data")) {
            data.setQuadaRenData((QuadaRenDataHolder) null);
        } else {
            data.setQuadaRenData(new Gson().fromJson(cursor.getString(cursor.getColumnIndex("call_analytics_data")), QuadaRenDataHolder.class));
        }

        return data;
    }

    /**
     * Thin wrapper around SQLiteDatabase.update; the affected row count is not returned, and
     * exceptions are only logged.
     */
    public void updateRows(String tableName, ContentValues rows, String where, String[] whereArgs) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            db.update(tableName, rows, where,
                    whereArgs);
        } catch (Exception ex) {
            SdkLogger.error(TAG, "Exception in update : " + ex);
        }
    }

    /**
     * Returns true only when the cursor is non-null and the named column holds SQL NULL.
     */
    public boolean isColumnNull(Cursor cursor, String columnName) {
        try {
            if (cursor != null) {
                if (cursor.isNull(cursor.getColumnIndex(columnName))) {
                    return true;
                }
            }
        } catch (Exception ex) {
            SdkLogger.error(TAG, "Exception in checkIfColomnValueIsNull : " + ex);
        }
        // Any exception while checking, such as a column name the cursor lacks, is logged and
        // reported as false, so callers go on to read the column.
        return false;
    }

    /**
     * Removes the passive_data rows that getPassiveDataListForSync2 leaves out because they have
     * no device_id.
     */
    public void deleteRowWhenDeviceNull() {
        SdkLogger.info(TAG, "Deleting data row in which device id is not available");
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            String limit = "Delete from passive_data WHERE device_id IS NULL";
            db.execSQL(limit);
        } catch (SQLException ex) {
            SdkLogger.error(TAG, "Exception in deleteRowWhenDeviceNull : " + ex.getMessage());
        }
    }

    /**
     * Removes at most limitRows rows from passive_data, picked by the id subquery's LIMIT; for
     * example, 10 deletes up to ten rows, and a table with fewer rows is emptied.
     */
    public void deleteRows(int limitRows) {

        SdkLogger.info(TAG, "Deleting last 10 rows because file size is greater than 1MB");
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            String limit = "Delete from passive_data WHERE id IN \n" +
                    "(SELECT id FROM passive_data limit " + limitRows + ")";
            db.execSQL(limit);

        } catch (SQLException ex) {
            SdkLogger.error(TAG, "Exception in deleteRow : " + ex.getMessage());
        }
    }


    /**
     * Generic insert into any table; the result is the row id, -1 from SQLiteDatabase.insert on
     * failure, or 0 if an exception was caught.
     */
    public long insertRow(String tableName, ContentValues rows) {
        long id = 0;
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            id = db.insert(tableName, null, rows);
        } catch (Exception ex) {
            SdkLogger.error(TAG, "Exception in insert : " + ex);
        }
        return id;
    }

    /**
     * Deletes the rows where every named column equals the matching argument; whereArgs must line
     * up one-to-one with whereColRaw.
     */
    public void deleteRowsWhere(String tableName, String[] whereColRaw, String[] whereArgs) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            // A null whereColRaw gives a null clause, which SQLiteDatabase.delete treats as
            // deleting every row in the table.
            db.delete(tableName, createWhereClause(whereColRaw), whereArgs);
        } catch (Exception ex) {
            SdkLogger.error(TAG, "Exception in delete : " + ex);
        }
    }

    /**
     * Returns every row of the named table; the caller must close the cursor, and null means the
     * query failed.
     */
    public Cursor selectAll(String tableName) {
        Cursor cursor = null;
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            cursor = db.rawQuery("SELECT * FROM " + tableName, new String[]{});
        } catch (Exception ex) {
            SdkLogger.error(TAG, "Exception in selectAll : " + ex);
        }
        return cursor;
    }

    /**
     * whereColumn is a whole WHERE expression whose ? placeholders take whereArgs, e.g. "device_id
     * = ?"; there is no try block, so failures reach the caller.
     */
    public Cursor selectWhere(String tableName, String whereColumn, String[] whereArgs) {

        return this.getReadableDatabase().rawQuery("SELECT * FROM " + tableName +
                " WHERE " + whereColumn, whereArgs);
    }

    /**
     * Joins column names into equality tests with ANDs, e.g. {"id", "device_id"} becomes "id = ?
     * AND device_id =?" and {"id"} becomes "id =?".
     */
    private String createWhereClause(String[] dbParams) {

        if (dbParams == null) {
            return null;
        }

        int size = dbParams.length;
        StringBuilder whereClause = new StringBuilder();
        try {
            // Every name except the last is followed by " = ? AND "; the last one is appended
            // after the loop with no trailing AND.
            for (int iLoop = 0; iLoop < size - 1; iLoop++) {
                whereClause.append(dbParams[iLoop]);
                whereClause.append(" = ? AND ");
            }
            whereClause.append(dbParams[dbParams.length - 1]);
            whereClause.append(" =?");
        } catch (Exception ex) {
            SdkLogger.error(TAG, "Exception in createWhereClause : " + ex);
        }

        return whereClause.toString();
    }

    /**
     * Deletes passive_data rows whose stored timestamp is more than one week (604800000 ms, 7 × 24
     * × 3600 × 1000) older than the given timestamp in milliseconds.
     */
    public void deleteOneWeekOldData(long timestamp) {
        try {
            Cursor cursor = selectAll("passive_data");
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    // A NULL or non-numeric timestamp throws here; the outer catch logs it and
                    // ends the whole pass.
                    long dataTimestamp = Long.parseLong(cursor.getString(cursor.getColumnIndex("timestamp")));
                    long diff = timestamp - dataTimestamp;
                    // Strictly greater: with timestamp 604800100, a row stamped 99 (diff
                    // 604800001) is deleted and one stamped 100 (diff exactly 604800000) is kept.
                    if (diff > 604800000) {
                        int id = cursor.getInt(cursor.getColumnIndex("id"));
                        // Each old row is deleted by id through deleteRowsWhere while the select
                        // cursor is still open.
                        deleteRowsWhere("passive_data", new String[]{"id"}, new String[]{id + ""});
                    }
                }
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception ex) {
            SdkLogger.error(TAG, "Exception in deleteOneWeekOldData : " + ex);
        }
    }

    /**
     * Duplicate test used by insertPassiveData2: true when any passive_data row has the same
     * capturedOn and requester; query errors are logged and count as not existing.
     */
    private boolean isPassiveRecordAlreadyExists(long capturedOn, String requester) {
        boolean status = false;
        try {
            // Both values are bound as text; a null requester becomes the string "null", which
            // only matches rows whose requester is that literal text.
            Cursor cursor = this.getReadableDatabase().rawQuery("SELECT * FROM passive_data WHERE capturedOn=? AND requester=?", new String[]{capturedOn + "", requester + ""});
            if (cursor != null) {
                status = cursor.getCount() > 0;
                cursor.close();
            }
        } catch (Exception ex) {
            SdkLogger.error(TAG, "Exception in isPassiveRecordAlreadyExists : " + ex);
        }
        return status;
    }
}
