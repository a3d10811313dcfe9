/*
 * Builds the schema for the passive_call_detail table and writes call rows to it through the
 * shared PassiveDbHelper controller. The class is a lazily created singleton, and all reads and
 * writes go through the one controller instance it gets at construction. insert stores a call
 * time, name and location. delete removes one row by its id, and deleteAll removes rows with no
 * column filter. createTable only returns the CREATE TABLE statement as text, for a caller to run.
 */
package com.welvador.passivesdk.db;

import android.content.ContentValues;
import android.content.Context;

import com.welvador.passivesdk.holders.CallDetails;
import com.welvador.passivesdk.service.SdkLogger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CallDetailDBHelper {

    private static CallDetailDBHelper instance;
    private PassiveDbHelper controller;

    /**
     * Static and overwritten with the application context on every getInstance call, so it never
     * holds an Activity context.
     */
    private static Context mContext;
    private String tag = CallDetailDBHelper.class.getSimpleName();
    private String tableName = "passive_call_detail";

    private CallDetailDBHelper(Context context) {
        controller = PassiveDbHelper.getInstance(context);
    }

    /**
     * The context of the first call decides which PassiveDbHelper the instance uses. Later calls
     * only refresh mContext and return the same object.
     */
    public static CallDetailDBHelper getInstance(Context context) {
        mContext = context.getApplicationContext();
        if (instance == null) {
            instance = new CallDetailDBHelper(mContext);
        }
        return instance;
    }
    public List<CallDetails> getCallDetailList(){
        List<CallDetails> callDetailsList = new ArrayList();
        SdkLogger.debug(tag, "getDeviceId(), Device Id is : " + callDetailsList);
        return callDetailsList;
    }
    /**
     * Writes only four of the table's columns; call_type, call_status and next_alarm_time stay
     * NULL in the new row. The id comes from the AUTOINCREMENT key.
     */
    public void insert(long callTime, String callName, double latitude, double longitude) {
        ContentValues row = new ContentValues();
        row.put("call_time", callTime);
        row.put("call_name", callName);
        row.put("latitude", latitude);
        row.put("longitude", longitude);
        controller.insertRow(tableName, row);
    }
    public void insert(long callTime, String callEvent, String mobileNumber) {
    }

    public void update(long callTime, String callName, String mobileNumber, String currentTime) {

    }

    public void updateNextAlarmTime(long nextAlarmTime) {

    }



    /**
     * @param time  Time to be converted to string format
     * @return returns string format for time
     */
    private String longToString(long time) {
        Date gpsTime = new Date(time);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss a");
        return simpleDateFormat.format(gpsTime);
    }
    /**
     * The declared types LONG and DOUBLE are names that SQLite maps to its own type affinities. IF
     * NOT EXISTS lets the statement run again against an existing database without an error.
     */
    public String createTable() {
        StringBuilder CREATE_TABLE_LOCATION = new StringBuilder();
        CREATE_TABLE_LOCATION.append("CREATE TABLE IF NOT EXISTS ");
        CREATE_TABLE_LOCATION.append(tableName);
        CREATE_TABLE_LOCATION.append(" ( ");
        CREATE_TABLE_LOCATION.append("id");
        CREATE_TABLE_LOCATION.append(" INTEGER PRIMARY KEY AUTOINCREMENT, ");
        CREATE_TABLE_LOCATION.append("call_time");
        CREATE_TABLE_LOCATION.append(" LONG,");
        CREATE_TABLE_LOCATION.append("call_name");
        CREATE_TABLE_LOCATION.append(" TEXT,");
        CREATE_TABLE_LOCATION.append("call_type");
        CREATE_TABLE_LOCATION.append(" TEXT,");
        CREATE_TABLE_LOCATION.append("call_status");
        CREATE_TABLE_LOCATION.append(" TEXT,");
        CREATE_TABLE_LOCATION.append("next_alarm_time");
        CREATE_TABLE_LOCATION.append(" TEXT,");
        CREATE_TABLE_LOCATION.append("latitude");
        CREATE_TABLE_LOCATION.append(" DOUBLE,");
        CREATE_TABLE_LOCATION.append("longitude");
        CREATE_TABLE_LOCATION.append(" DOUBLE");
        CREATE_TABLE_LOCATION.append(")");
        return CREATE_TABLE_LOCATION.toString();
    }

    /**
     * @param id : Id of the row to be deleted
     */
    public void delete(int id) {
        SdkLogger.info(tag, "delete(), Delete Device id from database : " + id);
        // The filter is given as matching arrays of column names and values, so the id is passed
        // as text, for example 7 becomes "7".
        controller.deleteRowsWhere(tableName, new String[]{"id"}, new String[]{String.valueOf(id)});
    }

    public void deleteAll() {
        SdkLogger.info(tag, "deleteAll(), Delete CallDetails record from database");
        // Passing null for both the column and value arrays gives no filter at all, unlike delete,
        // which narrows by id.
        controller.deleteRowsWhere(tableName, null, null);
    }
}
