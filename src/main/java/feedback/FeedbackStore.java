/*
 * Persists feedback reports as rows of the passive_data_feedback table and reads them back as
 * FeedBack or RcpFeedback objects parsed from the stored JSON. obtain lazily creates and then
 * reuses one instance, which holds the PassiveDbHelper that every query goes through and the log
 * tag used for every message. insertFeedBack adds rows with the configured retry count. The
 * device-ID and retry-count updates patch rows in place, the two list methods read them for
 * syncing, and deleteSyncedFeedBack removes a row by id. Most methods catch and log exceptions
 * rather than throwing, so callers get defaults such as null, an empty list or a count of 1.
 */
package feedback;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.welvador.callback.SdkActiveLogging;
import com.welvador.feedback.holder.FeedBack;
import com.welvador.passivesdk.db.PassiveDbHelper;
import com.welvador.passivesdk.preferences.PassivePreferences;
import com.welvador.rcp.holder.feedback.RcpFeedback;

import java.util.ArrayList;
import java.util.List;
import speedtest.ErrorLogger;

/**
 * Stores feedback reports in the passive_data_feedback table: payload holds the log tag and handle
 * the PassiveDbHelper.
 */
public final class FeedbackStore {
    
    /**
     * Cached instance for obtain; it is built from the first Context passed in, and later contexts
     * are ignored.
     */
    public static FeedbackStore instance = null;
    
    /**
     * Log tag set to the class's simple name; every log call casts it back to String.
     */
    public Object payload;
    
    /**
     * PassiveDbHelper from getInstance; each database call casts it back before use.
     */
    public Object handle;

    /**
     * Kept so insertFeedBack can read the configured retry count from PassivePreferences.
     */
    public Context context;
    
    public FeedbackStore(Context context) {
    
        this.payload = FeedbackStore.class.getSimpleName();
    
        this.handle = PassiveDbHelper.getInstance(context);
        this.context = context;
    }
    
    /**
     * Only the first call's context is used; every later call returns that same instance whatever
     * context it passes.
     */
    public static FeedbackStore obtain(Context context) {
    
        if (instance == null) {
            instance = new FeedbackStore(context);
        }
    
        return instance;
    }
    
    /**
     * Reads feedback_retry_upload_count from the row whose id matches, and returns 1 if no row
     * matches, the cursor is null or the query throws.
     */
    public final int getRetryUploadCount(Integer feedbackId) {
    
        int retryUploadCount = 1;
    
        try {
        
            String condition = "id=?";
        
            // Bound as a selection argument, so id 7 becomes the string "7" matched against the ?
            // placeholder.
            final String[] selectionArgs = new String[]{"" + feedbackId};
        
            Cursor cursor = ((PassiveDbHelper) handle).selectWhere("passive_data_feedback", condition, selectionArgs);
        
            if (cursor != null && cursor.getCount() > 0) {
            
                // Only the first matching row is read.
                cursor.moveToFirst();
            
                retryUploadCount =
                    cursor.getInt(cursor.getColumnIndex("feedback_retry_upload_count"));
            
                SdkActiveLogging.d(((String) payload),
                    "getRetryUploadCount, Retry upload count is : " + retryUploadCount);
            }
        
            // Closed outside the count check so that an empty result cursor is released too.
            if (cursor != null) {
                cursor.close();
            }
        } catch (
            Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception in getRetryUploadCount : "), (String) payload);
        }
        return retryUploadCount;
    }
    
    //Restore the feedback object from the cursor's current row
    public final FeedBack cursorToData(Cursor cursor) {
    
        // Stays null when the JSON is null or parsing fails, so callers must null-check the
        // result.
        FeedBack feedBack = null;
        try {
        
            SdkActiveLogging.i(((String) payload), "Preparing FeedBack object from JSON data");
        
            // getColumnIndex gives -1 for an absent column; reading at -1 fails, and the catch
            // below then leaves the result null.
            int feedBackId = cursor.getInt(cursor.getColumnIndex("id"));
        
            String deviceId = cursor.getString(cursor.getColumnIndex("device_id"));
        
            String profileId = cursor.getString(cursor.getColumnIndex("profile_id"));
        
            String feedBackJSONData = cursor.getString(cursor.getColumnIndex("feedback_data_json"));
        
            String feedbackDataId = cursor.getString(cursor.getColumnIndex("feedback_data_id"));
        
            Gson gson = new Gson();
        
            // The stored JSON supplies the report body; the row's columns below then set or
            // override its identifiers.
            feedBack = gson.fromJson(feedBackJSONData, FeedBack.class);
        
            if (feedBack != null){
            
                // The feedback_data_id column becomes the parent feedback ID, while the row's
                // integer id becomes the feedback ID.
                feedBack.setParentFeedbackId(feedbackDataId);
            
                feedBack.setFeedBackId(feedBackId);
            
                // A null or empty column leaves whatever device ID the JSON already carried.
                if (!TextUtils.isEmpty(deviceId)){
                
                    feedBack.setDeviceId(deviceId);
                
                }
            
                if (!TextUtils.isEmpty(profileId)){
                
                    feedBack.setProfileId(profileId);
                
                }
            
            }
        
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception in cursorToData : "), (String) payload);
        }
    
        return feedBack;
    }
    
    //Get all the FeedBack objects from the database
    public final List getFeedBackDataList2() {
    
        SdkActiveLogging.i(((String) payload), "Retrieve FeedBack data from database to sync");
    
        // Only per-row work is guarded below, so an exception from selectAll itself reaches the
        // caller.
        Cursor cursor = ((PassiveDbHelper) handle).selectAll("passive_data_feedback");
    
        List<FeedBack> feedBackList = new ArrayList<>();
    
        if (cursor != null && cursor.getCount() > 0) {
        
            // moveToNext starts from before the first row, so each row is visited once; rows that
            // parse to null are skipped.
            while (cursor.moveToNext()) {
                try {
                
                    FeedBack feedBack = cursorToData(cursor);
                
                    if (feedBack != null)
                        feedBackList.add(feedBack);
                
                } catch (Exception e) {
                    ErrorLogger.logException(e, new StringBuilder("Exception: getFeedBackDataList() :"), (String) payload);
                }
            }
        }
    
        if (cursor != null) {
            cursor.close();
        }
    
        // The whole list is rendered into the debug log through each element's toString.
        SdkActiveLogging.d(((String) payload), "getFeedBackDataList() : " + feedBackList.toString());
    
        // Raw List holding FeedBack objects; it is empty when the table is empty or the cursor is
        // null.
        return feedBackList;
    }
    
    //Delete the FeedBack row with the given ID
    public final void deleteSyncedFeedBack(int feedbackId) {
    
        // This method has no try, so a failing delete reaches the caller.
        SdkActiveLogging.i((String) payload, "Delete FeedBack from database which had been synced for selected ID");
    
        // The id column and the id value as text are passed as two one-element arrays.
        final String[] whereClause = {"id"};
    
        final String[] values = {"" + feedbackId};
    
        ((PassiveDbHelper) handle).deleteRowsWhere("passive_data_feedback", whereClause, values);
    }
    
    //Store the retry upload count for the given feedback ID
    public final void updateRetryUploadCountByFeedbackId(Integer feedbackId, int retryUploadCount) {
        // Sets the count on the row matching feedbackId; any failure is logged and not thrown.
        try {
            ContentValues values = new ContentValues();
            values.put("feedback_retry_upload_count", Integer.valueOf(retryUploadCount));
            ((PassiveDbHelper) handle).updateRows("passive_data_feedback", values, "id=?", new String[]{"" + feedbackId});
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception in updateRetryUploadCountByFeedbackId : "), (String) payload);
        }
    }
    
    //Fill in the device ID (and profile ID) for rows that have no device ID yet
    public final void updateDeviceIdIfNull2(String deviceId, String profileId) {
    
        try {
        
            SdkActiveLogging.i((String) payload, "Update DeviceID if null into database : " + deviceId);
        
            // A null device ID returns before any query; an empty string is not caught here and
            // would be written to matching rows.
            if (deviceId == null) {
                return;
            }
        
            //Retrieve all FeedBack data from the database
            Cursor cursor = ((PassiveDbHelper) handle).selectAll("passive_data_feedback");
        
            if (cursor != null && cursor.getCount() > 0) {
            
                while (cursor.moveToNext()) {
                    try {
                    
                        int position = cursor.getInt(cursor.getColumnIndex("id"));
                    
                        String currentDeviceId = cursor.getString(cursor.getColumnIndex("device_id"));
                    
                        // Only SQL NULL counts as missing, so for rows holding null, "" and "abc"
                        // only the first is updated.
                        if (currentDeviceId == null) {
                        
                            ContentValues values = new ContentValues();
                        
                            values.put("device_id", deviceId);
                        
                            // profile_id is written only when non-empty, so an empty profileId
                            // leaves the row's existing profile as it is.
                            if (!TextUtils.isEmpty(profileId)){
                            
                                values.put("profile_id", profileId);
                            
                            }
                        
                            // Each row is updated by its own id while the select cursor is still
                            // open.
                            String whereClause = "id=?";
                        
                            final String[] whereArgs = new String[]{"" + position};
                        
                            ((PassiveDbHelper) handle).updateRows("passive_data_feedback", values, whereClause, whereArgs);
                        }
                    
                    } catch (Exception localException) {
                        // A failure on one row is logged, and the loop moves on to the next row.
                        SdkActiveLogging.e((String) payload, "Exception: updateDeviceIdIfNull() :" + localException.getMessage());
                    }
                }
            }
        
            if (cursor != null) {
            
                cursor.close();
            }
        
        } catch (Exception localException) {
            ErrorLogger.logException(localException, new StringBuilder("Exception: updateDeviceIdIfNull() :"), (String) payload);
        }
    }
    
    //Insert a new FeedBack object into the database
    public final void insertFeedBack(String feedBackDataJSON, String deviceId, String profileId) {
    
        ContentValues values = new ContentValues();
    
        try {
        
            SdkActiveLogging.i((String) payload, "Inserting FeedBack data into database");
        
            // Values are stored as given, so a null deviceId becomes SQL NULL, which
            // updateDeviceIdIfNull2 later fills in.
            values.put("feedback_data_json", feedBackDataJSON);
        
            values.put("device_id", deviceId);
        
            values.put("profile_id", profileId);
        
            // New rows start with upload status 0 and the configured number of upload retries.
            values.put("upload_status", 0);
            // The count is read from preferences on each insert, so a changed setting affects only
            // rows inserted afterwards.
            values.put("feedback_retry_upload_count", PassivePreferences.getInstance(context).getRetryUploadCount());
        
            ((PassiveDbHelper) handle).getWritableDatabase().insert("passive_data_feedback", null, values);
        
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception: insert() : "), (String) payload);
        }
    }
    
    //RCP Sdk - Restore the feedback object from the cursor's current row
    public final RcpFeedback cursorToDataRcp(Cursor cursor) {
        // Same column reads as cursorToData, but parsed into RcpFeedback, with the id stored as
        // text and no profile ID applied.
        RcpFeedback feedBack = null;
        try {
            SdkActiveLogging.i((String) payload, "Preparing FeedBack object from JSON data");
            
            int feedBackId = cursor.getInt(cursor.getColumnIndex("id"));
            
            String deviceId = cursor.getString(cursor.getColumnIndex("device_id"));
            
            String profileId = cursor.getString(cursor.getColumnIndex("profile_id"));
            
            String feedBackJSONData = cursor.getString(cursor.getColumnIndex("feedback_data_json"));
            
            String feedbackDataId = cursor.getString(cursor.getColumnIndex("feedback_data_id"));
            
            Gson gson = new Gson();
            
            feedBack = gson.fromJson(feedBackJSONData, RcpFeedback.class);
            
            if (feedBack != null) {
                
                // Here feedback_data_id is stored as the feedback data ID, not as a parent ID.
                feedBack.setFeedbackDataId(feedbackDataId);
                
                // String.valueOf turns the integer id, for example 12, into "12".
                feedBack.setFeedbackId(String.valueOf(feedBackId));
                
                if (!TextUtils.isEmpty(deviceId)) {
                    
                    feedBack.setDeviceId(deviceId);
                    
                }
            }
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception in cursorToDataRcp : "), (String) payload);
        }
        return feedBack;
    }
    
    //RCP Sdk - Get all the FeedBack objects from the database
    public final List getRcpFeedBackDataList2() {
        
        SdkActiveLogging.i((String) payload, "Retrieve FeedBack data from database to sync");
        
        // Reads the same table as getFeedBackDataList2 with no filter, so every row is parsed as
        // RcpFeedback.
        Cursor cursor = ((PassiveDbHelper) handle).selectAll("passive_data_feedback");
        
        List<RcpFeedback> feedBackList = new ArrayList<>();
        
        if (cursor != null && cursor.getCount() > 0) {
            
            while (cursor.moveToNext()) {
                try {
                    
                    RcpFeedback feedBack = cursorToDataRcp(cursor);
                    
                    if (feedBack != null)
                        feedBackList.add(feedBack);
                    
                } catch (Exception e) {
                    ErrorLogger.logException(e, new StringBuilder("Exception: getRcpFeedBackDataList() :"), (String) payload);
                }
            }
        }
        
        if (cursor != null) {
            cursor.close();
        }
        
        SdkActiveLogging.d((String) payload, "getRcpFeedBackDataList() : " + feedBackList.toString());
        
        // Raw List of RcpFeedback objects; rows that fail to parse are left out.
        return feedBackList;
    }
}
