package database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.analytics.QuadaRenNonSyncData;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.welvador.passivesdk.capture.CaptureController;
import com.welvador.passivesdk.db.PassiveDbHelper;
import com.welvador.passivesdk.preferences.PassivePreferences;
import com.welvador.passivesdk.service.SdkLogger;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;

/**
 * Call-analytics storage in the SDK database (PassiveDbHelper): one quadaren_data row per call
 * event stored at hang-up (call type, direction, token, release type, event list, recorded file),
 * and quadaren_non_sync, the zips of ended calls that are not uploaded yet. The call's per-second
 * samples are the passive_data rows that carry its quadaRenCallId.
 */
public final class CallAnalyticsDbHelper {
    private static CallAnalyticsDbHelper instance;
    private final Context context;
    private final PassiveDbHelper controller;
    private final String tag = CallAnalyticsDbHelper.class.getSimpleName();

    private CallAnalyticsDbHelper(Context context) {
        this.context = context;
        controller = PassiveDbHelper.getInstance(context);
        SQLiteDatabase db = controller.getWritableDatabase();
        db.execSQL("CREATE TABLE IF NOT EXISTS quadaren_data ( id INTEGER PRIMARY KEY AUTOINCREMENT, quadaren_id INTEGER, captured_on LONG, call_type TEXT, call_direction TEXT, call_token TEXT, call_release_type TEXT, event TEXT, file_path TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS quadaren_non_sync ( id INTEGER PRIMARY KEY AUTOINCREMENT, quadaren_id INTEGER, zip_filepath TEXT, timestamp LONG, expired_interval LONG)");
    }

    public static synchronized CallAnalyticsDbHelper getInstance(Context context) {
        if (instance == null) {
            instance = new CallAnalyticsDbHelper(context.getApplicationContext());
        }
        return instance;
    }

    public void insertQuadaRenData(int quadaRenId, String metaData, String event) {
        insertQuadaRenDataWithFile(quadaRenId, null, metaData, event);
    }

    /**
     * Stores the call's closing row: the call values still held in PassivePreferences, the release
     * type (metaData) and the event list.
     */
    public void insertQuadaRenDataWithFile(int quadaRenId, String filePath, String metaData, String event) {
        PassivePreferences preferences = PassivePreferences.getInstance(context);
        ContentValues row = new ContentValues();
        row.put("quadaren_id", quadaRenId);
        row.put("captured_on", System.currentTimeMillis());
        row.put("call_type", preferences.getCallType());
        row.put("call_direction", preferences.getCallDirection());
        row.put("call_token", preferences.getToken());
        row.put("call_release_type", metaData);
        row.put("event", event);
        row.put("file_path", filePath);
        controller.getWritableDatabase().insert("quadaren_data", null, row);
    }

    /**
     * A call that was left open is reopened under its id: its closing row, if one was stored, is
     * removed so that the call is stored again when it ends.
     */
    public void openCallRecord(int quadaRenId) {
        controller.getWritableDatabase().delete("quadaren_data", "quadaren_id=? AND call_release_type IS NOT NULL", new String[]{String.valueOf(quadaRenId)});
    }

    /**
     * Marks the reopened call's samples as taken now, so that they are kept with the call.
     */
    public void refreshCallRecord(int quadaRenId) {
        ContentValues row = new ContentValues();
        row.put("captured_on", System.currentTimeMillis());
        controller.getWritableDatabase().update("quadaren_data", row, "quadaren_id=?", new String[]{String.valueOf(quadaRenId)});
    }

    /**
     * Writes the call's rows and its samples as CSV into the cache directory. Null when the call has
     * no row or the file cannot be written.
     */
    public File getQuadaRenCsvFile(int quadaRenId) {
        String[] args = {String.valueOf(quadaRenId)};
        // Each sample took the events reported up to it (the capture then clears the list). They
        // lead the closing row's event list, so that it holds every event of the call in order.
        StringBuilder sampleEvents = new StringBuilder();
        try (Cursor cursor = controller.getReadableDatabase().rawQuery("SELECT call_analytics_data FROM passive_data WHERE quadaRenCallId=? AND call_analytics_data IS NOT NULL ORDER BY capturedOn", args)) {
            while (cursor.moveToNext()) {
                JsonElement element = JsonParser.parseString(cursor.getString(0)).getAsJsonObject().get("quadaRenCallEvent");
                String events = element == null ? "" : element.getAsString();
                if (events.length() > 2) {
                    sampleEvents.append(events, 1, events.length() - 1).append('_');
                }
            }
        }
        StringBuilder csv = new StringBuilder("quadaRenId,capturedOn,callType,callDirection,callToken,callReleaseType,event,filePath\n");
        int rows = 0;
        try (Cursor cursor = controller.getReadableDatabase().rawQuery("SELECT * FROM quadaren_data WHERE quadaren_id=? ORDER BY id", args)) {
            while (cursor.moveToNext()) {
                rows++;
                csv.append(quadaRenId);
                for (String column : new String[]{"captured_on", "call_type", "call_direction", "call_token", "call_release_type", "event", "file_path"}) {
                    String value = cursor.getString(cursor.getColumnIndexOrThrow(column));
                    if ("event".equals(column) && value != null) {
                        value = value.replaceFirst("^\\[", Matcher.quoteReplacement("[" + sampleEvents));
                    }
                    csv.append(',').append(csvValue(value));
                }
                csv.append('\n');
            }
        }
        if (rows == 0) {
            return null;
        }
        csv.append("capturedOn,requester,networkType,networkParams,signalParameters,locationParams\n");
        try (Cursor cursor = controller.getReadableDatabase().rawQuery("SELECT * FROM passive_data WHERE quadaRenCallId=? ORDER BY capturedOn", args)) {
            while (cursor.moveToNext()) {
                String separator = "";
                for (String column : new String[]{"capturedOn", "requester", "networkType", "networkParams", "signalParameters", "locationParams"}) {
                    csv.append(separator).append(csvValue(cursor.getString(cursor.getColumnIndexOrThrow(column))));
                    separator = ",";
                }
                csv.append('\n');
            }
        } catch (Exception e) {
            SdkLogger.error(tag, "Exception in getQuadaRenCsvFile samples : " + e.getMessage());
        }
        File directory = CaptureController.getInstance().getCacheDirectory(context);
        directory.mkdirs();
        File file = new File(directory, "CALL_ANALYTICS_DATA_" + quadaRenId + ".csv");
        try (FileWriter writer = new FileWriter(file)) {
            writer.write(csv.toString());
        } catch (Exception e) {
            SdkLogger.error(tag, "Exception in getQuadaRenCsvFile : " + e.getMessage());
            return null;
        }
        return file;
    }

    private static String csvValue(String value) {
        if (value == null) {
            return "";
        }
        return "\"" + value.replace("\"", "\"\"") + "\"";
    }

    public void deleteQuadaRenData(int quadaRenId) {
        String[] args = {String.valueOf(quadaRenId)};
        controller.getWritableDatabase().delete("quadaren_data", "quadaren_id=?", args);
        controller.getWritableDatabase().delete("passive_data", "quadaRenCallId=?", args);
    }

    /**
     * A new call starts with no rows of earlier calls; their zips stay in quadaren_non_sync.
     */
    public void clearQuadaRenData() {
        controller.getWritableDatabase().delete("quadaren_data", null, null);
    }

    public void insertNonSyncData(QuadaRenNonSyncData data) {
        ContentValues row = new ContentValues();
        row.put("quadaren_id", data.quadaRenId);
        row.put("zip_filepath", data.zipFilepath);
        row.put("timestamp", data.timestamp);
        row.put("expired_interval", data.expiredInterval);
        controller.getWritableDatabase().insert("quadaren_non_sync", null, row);
    }

    public List<QuadaRenNonSyncData> getNonSyncDataList() {
        List<QuadaRenNonSyncData> list = new ArrayList<>();
        try (Cursor cursor = controller.getReadableDatabase().rawQuery("SELECT * FROM quadaren_non_sync ORDER BY id", null)) {
            while (cursor.moveToNext()) {
                QuadaRenNonSyncData data = new QuadaRenNonSyncData();
                data.quadaRenId = cursor.getInt(cursor.getColumnIndexOrThrow("quadaren_id"));
                data.zipFilepath = cursor.getString(cursor.getColumnIndexOrThrow("zip_filepath"));
                int timestamp = cursor.getColumnIndexOrThrow("timestamp");
                data.timestamp = cursor.isNull(timestamp) ? null : cursor.getLong(timestamp);
                int expiredInterval = cursor.getColumnIndexOrThrow("expired_interval");
                data.expiredInterval = cursor.isNull(expiredInterval) ? null : cursor.getLong(expiredInterval);
                list.add(data);
            }
        }
        return list;
    }

    public void deleteNonSyncData(String zipFilepath) {
        controller.getWritableDatabase().delete("quadaren_non_sync", "zip_filepath=?", new String[]{zipFilepath});
    }
}
