/*
 * Keeps one device record in the passive_device_info table: an AES-encrypted device id, a profile
 * id, a previous combination and a config flag. Writers first read every row through selectAll. If
 * rows exist, they update each one by its id; if the table is empty, they insert a new row.
 * Getters scan all rows and keep the value from the last row. Each method catches its own
 * exceptions and only logs them, so a failed read returns null or false, and a failed write
 * changes nothing further.
 */
package com.welvador.passivesdk.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import crypto.AesCipher;
import com.welvador.passivesdk.service.SdkLogger;

public class DeviceInfoDBHelper {
    private static DeviceInfoDBHelper instance;
    private PassiveDbHelper controller;
    private String tag = "a";

    private DeviceInfoDBHelper(final Context context) {
        controller = PassiveDbHelper.getInstance(context);
    }

    /**
     * Lazily creates the single instance. The context is only used on the first call, to get the
     * PassiveDbHelper.
     */
    public static DeviceInfoDBHelper getInstance(final Context context) {
        if (instance == null)
            instance = new DeviceInfoDBHelper(context);
        return instance;
    }

    /**
     * Both branches pass all three arguments through. Existing rows go to updateDeviceDetails2,
     * and an empty or null cursor leads to insertDeviceInfo. The finally block closes the cursor
     * even when an update throws.
     */
    public void updateDeviceInfo(final String deviceId, final String profileId, final Boolean next) {
        SdkLogger.info(tag, "Updating device info into database : " + deviceId + ", " + profileId + ", " + next);
        Cursor cursor = null;
        try {
            cursor = controller.selectAll("passive_device_info");
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    // getColumnIndex returns -1 for a missing column, so getInt would throw, and
                    // the catch below logs that.
                    int id = cursor.getInt(cursor.getColumnIndex("id"));
                    // Each row update writes all the given fields, as a new row gets them.
                    updateDeviceDetails2(deviceId, profileId, next, id);
                }
            } else
                insertDeviceInfo(deviceId, profileId, next);
        } catch (final Exception e) {
            SdkLogger.warn(tag, "Exception: update() : " + e.getMessage());
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }

    /**
     * Returns device_id exactly as it is stored, which is the output of AesCipher.encrypt; no
     * decryption happens here. If there are no rows, or an exception occurs, it returns null.
     */
    public String getDeviceId2() {
        String deviceId = null;
        Cursor cursor = null;
        try {
            SdkLogger.info(tag, "Retrieve Device id from database");
            cursor = controller.selectAll("passive_device_info");
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    // Each pass overwrites deviceId, so with two rows, the second row's value is
                    // the one returned.
                    while (cursor.moveToNext()) {
                        int id = cursor.getColumnIndex("device_id");
                        deviceId = cursor.getString(id);
                    }
                }
                cursor.close();
            }
        } catch (final Exception e) {
            SdkLogger.warn(tag, "Exception: getDeviceId() :" + e.getMessage());
        }
        SdkLogger.debug(tag, "getDeviceId(), Device Id is : " + deviceId);
        return deviceId;
    }

    /**
     * Works the same way as getDeviceId2 on the previous_combination column, but returns the
     * column as plain text and logs nothing on success.
     */
    public String getPreviousCombination2() {
        String previousCombination = null;
        try {
            final Cursor cursor = controller.selectAll("passive_device_info");
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    while (cursor.moveToNext()) {
                        int column = cursor.getColumnIndex("previous_combination");
                        previousCombination = cursor.getString(column);
                    }
                }
                cursor.close();
            }
        } catch (final Exception e) {
            SdkLogger.warn(tag, "Exception in getPreviousCombination() : " + e.getMessage());
        }
        return previousCombination;
    }

    public String getProfileId2() {
        String profileId = null;
        Cursor cursor = null;
        try {
            SdkLogger.info(tag, "Retrieve Profile id from database");
            cursor = controller.selectAll("passive_device_info");
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    while (cursor.moveToNext()) {
                        int id = cursor.getColumnIndex("profile_id");
                        profileId = cursor.getString(id);
                    }
                }
                cursor.close();
            }
        } catch (final Exception e) {
            SdkLogger.warn(tag, "Exception: getProfileId() : " + e.getMessage());
        }
        SdkLogger.debug(tag, "getProfileId(), Profile Id is : " + profileId);
        return profileId;

    }

    /**
     * A null deviceId leaves device_id NULL. profile_id is put even when it is null. A null next
     * leaves config_status out, so the column's DEFAULT 1 applies. The insert goes straight to the
     * writable database, not through a helper on the controller.
     */
    private void insertDeviceInfo(final String deviceId, final String randomNum, final Boolean next) {
        final ContentValues values = new ContentValues();
        try {
            SdkLogger.info(tag, "Inserting device info into database");
            if (deviceId != null)
                values.put("device_id", AesCipher.encrypt(deviceId, "AES/CBC/PKCS5Padding"));
            values.put("profile_id", randomNum);
            if (next != null) {
                if (next)
                    values.put("config_status", 1);
                else
                    values.put("config_status", 0);
            }
            controller.getWritableDatabase().insert("passive_device_info", null, values);
        } catch (final Exception e) {
            SdkLogger.warn(tag, "Exception: insert() : " + e.getMessage());
        }
    }

    /**
     * Empty or null strings are left out of the update, so the stored device_id or profile_id
     * stays in place. For example, updating with an empty profile id keeps the old profile_id. The
     * row is matched by its integer id, which is passed as text.
     */
    private void updateDeviceDetails2(final String deviceId, final String randomNum, final Boolean next, final int id) {
        try {
            final ContentValues values = new ContentValues();
            // Every non-empty value is written, as insertDeviceInfo does for a new row
            if (!TextUtils.isEmpty(deviceId))
                values.put("device_id", AesCipher.encrypt(deviceId, "AES/CBC/PKCS5Padding"));
            if (!TextUtils.isEmpty(randomNum))
                values.put("profile_id", randomNum);
            if (next != null) {
                if (next)
                    values.put("config_status", 1);
                else
                    values.put("config_status", 0);
            }
            controller.updateRows("passive_device_info", values, "id=?", new String[]{"" + id});
        } catch (final Exception e) {
            SdkLogger.warn(tag, "Exception in updateDeviceDetails() : " + e.getMessage());
        }
    }

    /**
     * Keeps the last row's config_status and treats any nonzero value as true. No rows, or an
     * exception, leaves the starting 0 in place, so the result is false.
     */
    public boolean getConfigStatus2() {
        int configStatus = 0;
        Cursor cursor = null;
        try {
            SdkLogger.info(tag, "Retrieve ConfigStatus from database");
            cursor = controller.selectAll("passive_device_info");
            if (cursor != null) {
                if (cursor.getCount() > 0)
                    while (cursor.moveToNext()) {
                        int column = cursor.getColumnIndex("config_status");
                        configStatus = cursor.getInt(column);
                    }
                cursor.close();
            }
        } catch (final Exception e) {
            SdkLogger.warn(tag, "Exception: getConfigStatus() : " + e.getMessage());
        }
        // A row made by insertDeviceId2 never sets config_status, so the schema default of 1 makes
        // this return true.
        return configStatus != 0;

    }

    /**
     * Updates only device_id. For each existing row, it encrypts the value and writes it by id; on
     * an empty table, it inserts a row holding just that id.
     */
    public void updateDeviceId2(final String deviceId) {
        SdkLogger.info(tag, "Updating Device ID into database : " + deviceId);
        final ContentValues values = new ContentValues();
        Cursor cursor = null;
        try {
            cursor = controller.selectAll("passive_device_info");
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    int id = cursor.getInt(cursor.getColumnIndex("id"));
                    values.put("device_id", AesCipher.encrypt(deviceId, "AES/CBC/PKCS5Padding"));
                    controller.updateRows("passive_device_info", values, "id=?", new String[]{"" + id});
                }
            } else {
                insertDeviceId2(deviceId);
            }
        } catch (final Exception e) {
            SdkLogger.warn(tag, "Exception: updateDeviceId() : " + e.getMessage());
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }

    /**
     * Sets previous_combination only on rows whose stored device_id equals the argument. The
     * stored value is the encrypted form, so the caller must pass that form, as getDeviceId2
     * returns it. A null deviceId skips the write.
     */
    public void insertCombination2(final String deviceId, final String combination) {
        final ContentValues values = new ContentValues();
        try {
            if (deviceId != null) {
                SdkLogger.info(tag, "Inserting combination for device registration : " + combination);
                values.put("previous_combination", combination);
                controller.updateRows("passive_device_info", values, "device_id=?", new String[]{"" + deviceId});
            }
        } catch (final Exception e) {
            SdkLogger.warn(tag, "Exception: insertCombination() : " + e.getMessage());
        }
    }

    /**
     * Inserts a row holding only the encrypted device_id. profile_id and previous_combination stay
     * NULL, and config_status takes its default of 1.
     */
    private void insertDeviceId2(final String deviceId) {
        final ContentValues values = new ContentValues();
        try {
            SdkLogger.info(tag, "insertDeviceId, Inserting Device ID into database");
            values.put("device_id", AesCipher.encrypt(deviceId, "AES/CBC/PKCS5Padding"));
            controller.getWritableDatabase().insert("passive_device_info", null, values);
        } catch (final Exception e) {
            SdkLogger.warn(tag, "Exception: insertDeviceId() : " + e.getMessage());
        }
    }

    /**
     * The column defaults matter to the readers above: config_status defaults to 1, which
     * getConfigStatus2 reads as true, and last_syn_time_try_count starts at 0.
     */
    public String createTable() {
        final StringBuilder CREATE_TABLE_DEVICE_INFO = new StringBuilder();
        CREATE_TABLE_DEVICE_INFO.append("CREATE TABLE IF NOT EXISTS passive_device_info");
        CREATE_TABLE_DEVICE_INFO.append(" ( ");
        CREATE_TABLE_DEVICE_INFO.append("id");
        CREATE_TABLE_DEVICE_INFO.append(" INTEGER PRIMARY KEY AUTOINCREMENT, ");
        CREATE_TABLE_DEVICE_INFO.append("device_id");
        CREATE_TABLE_DEVICE_INFO.append(" TEXT,");
        CREATE_TABLE_DEVICE_INFO.append("profile_id");
        CREATE_TABLE_DEVICE_INFO.append(" TEXT,");
        CREATE_TABLE_DEVICE_INFO.append("previous_combination");
        CREATE_TABLE_DEVICE_INFO.append(" TEXT,");
        CREATE_TABLE_DEVICE_INFO.append("last_syn_time_try_count");
        // last_syn_time_try_count and log_level are declared here but are neither read nor written
        // by this class.
        CREATE_TABLE_DEVICE_INFO.append(" INTEGER DEFAULT 0,");
        CREATE_TABLE_DEVICE_INFO.append("config_status");
        CREATE_TABLE_DEVICE_INFO.append(" INTEGER DEFAULT 1,");
        CREATE_TABLE_DEVICE_INFO.append("log_level");
        CREATE_TABLE_DEVICE_INFO.append(" TEXT");
        CREATE_TABLE_DEVICE_INFO.append(")");
        return CREATE_TABLE_DEVICE_INFO.toString();
    }
}
