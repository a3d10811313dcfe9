/*
 * Stores the SDK's server settings in one SQLite table through the shared PassiveDbHelper, behind
 * a singleton that is created when first requested. Two writers fill the same table.
 * updateBaseUrls sets the two base URL columns. updateServerConfig sets the remaining columns from
 * a PassiveSdkConfiguration and its JSON form. Each writer updates every existing row by id, or
 * inserts one row when the table is empty, so the table normally holds a single row that both
 * writers share. Each reader selects all rows, walks to the end and keeps the value from the last
 * row. It falls back to null, false or a default object when the table is empty or the read
 * throws.
 */
package com.welvador.passivesdk.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.welvador.netvelocity.holders.PassiveSdkConfiguration;
import com.welvador.passivesdk.service.SdkLogger;

public class ServerConfigStore {

    /**
     * These names are used by the table definition, the writers and the readers alike, so renaming
     * one changes all three places.
     */
    private static final String TABLE_SERVER_CONFIGS = "passive_server_config_from_nv";
    private static final String COLUMN_BASE_URL_NV = "base_url_nv";
    private static final String COLUMN_UPLOAD_BASE_URL_NV = "upload_base_url_nv";
    private static final String COLUMN_SERVER_CONFIG_URL = "server_configuration_url";
    private static final String COLUMN_OPERATOR_CONFIG_URL = "operator_configuration_url";
    private static final String COLUMN_IS_TESTING_CONFIG = "is_testing_config";
    private static final String COLUMN_SERVER_CONFIGURATION = "is_server_configuration";
    private static final String COLUMN_SSL_PINNING = "is_ssl_pinning";
    private static final String COLUMN_RCP_SENDBOX_BUILD = "is_rcp_sendbox_build";
    private static final String COLUMN_SERVER_CONFIG = "passive_sdk_config_from_nv";
    private static final String COLUMN_SDK_VERSION = "SdkVersion";

    /**
     * Created by the first getInstance call, so only that caller's context ever reaches
     * PassiveDbHelper.
     */
    private static ServerConfigStore instance;
    private PassiveDbHelper dbHelper;
    /**
     * Log tag passed to every SdkLogger call in this class.
     */
    private String tag = "c";

    private ServerConfigStore(Context context) {
        dbHelper = PassiveDbHelper.getInstance(context);
    }


    /**
     * Once the instance exists, the context argument of later calls is not used.
     */
    public static ServerConfigStore getInstance(Context context){
        if (instance == null) {
            instance = new ServerConfigStore(context);
        }
        return instance;
    }


    /**
     * The log_level column has no constant and is neither written nor read in this class.
     * is_server_configuration defaults to 1 while the other flags default to 0. A row created only
     * by insertBaseUrls therefore stores 1 for server configuration and 0 for testing, SSL pinning
     * and sandbox build.
     */
    public String getCreateTableQuery() {
        String query = "CREATE TABLE IF NOT EXISTS " + TABLE_SERVER_CONFIGS + " ( " +
                "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                COLUMN_BASE_URL_NV + " TEXT," +
                COLUMN_UPLOAD_BASE_URL_NV + " TEXT," +
                COLUMN_SERVER_CONFIG_URL + " TEXT," +
                COLUMN_OPERATOR_CONFIG_URL + " TEXT," +
                COLUMN_IS_TESTING_CONFIG + " INTEGER DEFAULT 0," +
                COLUMN_SERVER_CONFIGURATION + " INTEGER DEFAULT 1," +
                COLUMN_SSL_PINNING + " INTEGER DEFAULT 0," +
                "log_level" + " TEXT," +
                COLUMN_SDK_VERSION + " TEXT," +
                COLUMN_RCP_SENDBOX_BUILD + " INTEGER DEFAULT 0," +
                COLUMN_SERVER_CONFIG + " TEXT)";
        return query;
    }


    /**
     * Keeps the row count stable: existing rows are updated in place, and only an empty table gets
     * a new row.
     */
    public void updateBaseUrls(String baseUrlNv, String baseUrlUploadingNv) {
        SdkLogger.debug(tag, "Updating Base URLs into database : " + baseUrlNv + ", " + baseUrlUploadingNv);

        try {
            Cursor cursor = dbHelper.selectAll(TABLE_SERVER_CONFIGS);
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    int id = cursor.getInt(cursor.getColumnIndex("id"));
                    // The update path skips empty URLs, but the insert path below writes both
                    // values as given. For example, ("", "u") updates only the upload column on
                    // existing rows, while on an empty table it inserts a row with base_url_nv set
                    // to "".
                    updateUrlDetails2(baseUrlNv,baseUrlUploadingNv,id);
                }
            } else {
                insertBaseUrls(baseUrlNv,baseUrlUploadingNv);
            }
            if (cursor != null)
                cursor.close();
        } catch (Exception e) {
            // Any failure in the query, the update or the insert ends here and is only logged, so
            // the caller gets no signal.
            SdkLogger.error(tag, "Exception: update() : " + e.getMessage());
        }
    }



    /**
     * Writes one set of values to every row, so the base URL columns already in that row are kept.
     * gsonStr is stored as-is and is what getServerConfig later parses back into an object.
     */
    public void updateServerConfig(PassiveSdkConfiguration passiveSdkConfiguration, String gsonStr) {
        SdkLogger.debug(tag, "Updating server config info into database : " + gsonStr);
        ContentValues values = new ContentValues();
        try {
            // The values are built before the query so the same set serves both the update and the
            // insert branch. If the config getters throw, the exception is caught inside the
            // helper, and values may be empty or hold only the fields put before the failure.
            addDataToContentValues(passiveSdkConfiguration,gsonStr,values);
            Cursor cursor = dbHelper.selectAll(TABLE_SERVER_CONFIGS);
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    int id = cursor.getInt(cursor.getColumnIndex("id"));
                    // Each row is matched by its own id, passed as a string argument to the "id=?"
                    // clause.
                    dbHelper.updateRows(TABLE_SERVER_CONFIGS, values, "id=?", new String[]{id + ""});
                }
            } else {
                try {
                    SdkLogger.debug(tag, "Inserting server config info into database");
                    // A row inserted here has null base URLs until updateBaseUrls later updates
                    // it.
                    dbHelper.getWritableDatabase().insert(TABLE_SERVER_CONFIGS, null, values);
                } catch (Exception e) {
                    SdkLogger.error(tag, "Exception: insert() : " + e.getMessage());
                }
            }
            if (cursor != null)
                cursor.close();
        } catch (Exception e) {
            SdkLogger.error(tag, "Exception: update() : " + e.getMessage());
        }
    }

    /**
     * The result starts as a default-constructed object, and that object is returned when the
     * table is empty, no row holds JSON, or the query fails before any parse.
     */
    public PassiveSdkConfiguration getServerConfig() {
        PassiveSdkConfiguration passiveSdkConfiguration = new PassiveSdkConfiguration();
        try {
            SdkLogger.debug(tag, "Retrieve Server Config from database");
            Cursor cursor = dbHelper.selectAll(TABLE_SERVER_CONFIGS);
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    String jsonStr = cursor.getString(cursor.getColumnIndex(COLUMN_SERVER_CONFIG));
                    // Rows with empty JSON are skipped, so the last row with non-empty JSON wins.
                    // A Gson parse error jumps to the catch and returns whatever object was held
                    // at that point.
                    if (!TextUtils.isEmpty(jsonStr))
                        passiveSdkConfiguration = new Gson().fromJson(jsonStr,PassiveSdkConfiguration.class);
                }
            }
            if (cursor != null) {
                cursor.close();
            }
            SdkLogger.debug(tag, "getConfigForNV(), Server Configuration is : " + passiveSdkConfiguration);

        } catch (Exception e) {
            SdkLogger.warn(tag, "Exception in getConfigForNV : " + e.getMessage());
        }
        return passiveSdkConfiguration;
    }

    /**
     * URL and JSON fields are added only when non-empty, so an update leaves the stored column
     * untouched for blank fields. For example, an empty server URL with testing on yields
     * is_testing_config=1 and no server_configuration_url key. Each boolean is always written as 1
     * or 0.
     */
    private void addDataToContentValues(PassiveSdkConfiguration passiveSdkConfiguration, String gsonStr, ContentValues values) {
        try {
            if (!TextUtils.isEmpty(passiveSdkConfiguration.getServerConfigurationUrl()))
                values.put(COLUMN_SERVER_CONFIG_URL, passiveSdkConfiguration.getServerConfigurationUrl());

            if (!TextUtils.isEmpty(passiveSdkConfiguration.getOperatorConfigurationUrl()))
                values.put(COLUMN_OPERATOR_CONFIG_URL, passiveSdkConfiguration.getOperatorConfigurationUrl());

            if (passiveSdkConfiguration.isTestingConfig())
                values.put(COLUMN_IS_TESTING_CONFIG, 1);
            else values.put(COLUMN_IS_TESTING_CONFIG, 0);

            if (passiveSdkConfiguration.isServerConfiguration())
                values.put(COLUMN_SERVER_CONFIGURATION, 1);
            else values.put(COLUMN_SERVER_CONFIGURATION, 0);

            // Put without an emptiness check, so a null version overwrites the stored one with
            // NULL.
            values.put(COLUMN_SDK_VERSION, passiveSdkConfiguration.getSdkVersion());

            if (passiveSdkConfiguration.isSslPinning())
                values.put(COLUMN_SSL_PINNING, 1);
            else values.put(COLUMN_SSL_PINNING, 0);

            if (passiveSdkConfiguration.isRcpSendBoxBuild())
                values.put(COLUMN_RCP_SENDBOX_BUILD, 1);
            else values.put(COLUMN_RCP_SENDBOX_BUILD, 0);

            // An empty gsonStr leaves the stored JSON as it was, so getServerConfig keeps
            // returning the earlier configuration.
            if (!TextUtils.isEmpty(gsonStr))
                values.put(COLUMN_SERVER_CONFIG, gsonStr);
        } catch (Exception e) {
            SdkLogger.error(tag,"Exception in addDataToContentValue() : " + e.getMessage());
        }
    }


    /**
     * Returns base_url_nv from the last row, or null when the table is empty or the read throws.
     */
    public String getBaseUrl2() {
        String baseUrl = null;

        try {
            SdkLogger.debug(tag, "Retrieve Server Base URL from database");
            Cursor cursor = dbHelper.selectAll(TABLE_SERVER_CONFIGS);

            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) baseUrl = cursor.getString(cursor.getColumnIndex(COLUMN_BASE_URL_NV));
            }

            if (cursor != null)
                cursor.close();

            // Logged only on the success path; a thrown exception skips straight to the warning.
            SdkLogger.debug(tag, "getBaseUrl(), Base Url is : " + baseUrl);

        } catch (Exception e) {
            SdkLogger.warn(tag, "Exception in getBaseUrl : " + e.getMessage());
        }

        return baseUrl;
    }

    /**
     * Returns upload_base_url_nv from the last row. It follows the same null fallback as
     * getBaseUrl2.
     */
    public String getUploadBaseUrl2() {
        String uploadBaseUrl = null;

        try {
            SdkLogger.debug(tag, "Retrieve Server Upload Base URL from database");
            Cursor cursor = dbHelper.selectAll(TABLE_SERVER_CONFIGS);

            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext())
                    uploadBaseUrl = cursor.getString(cursor.getColumnIndex(COLUMN_UPLOAD_BASE_URL_NV));
            }

            if (cursor != null)
                cursor.close();

            SdkLogger.debug(tag, "getUploadBaseUrl(), Base Url upload is : " + uploadBaseUrl);

        } catch (Exception e) {
            SdkLogger.warn(tag, "Exception in getUploadBaseUrl : " + e.getMessage());
        }

        return uploadBaseUrl;
    }

    /**
     * Returns the stored server configuration URL from the last row, or null. The value is only
     * ever set by updateServerConfig, and only when it is non-empty.
     */
    public String getServerConfigUrl2() {
        String serverConfigUrl = null;

        try {
            SdkLogger.debug(tag, "Retrieve Server Config URL from database");
            Cursor cursor = dbHelper.selectAll(TABLE_SERVER_CONFIGS);

            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext())
                    serverConfigUrl = cursor.getString(cursor.getColumnIndex(COLUMN_SERVER_CONFIG_URL));
            }

            if (cursor != null)
                cursor.close();

            SdkLogger.debug(tag, "getServerConfigUrl(), Server Configuration Url is : " + serverConfigUrl);

        } catch (Exception e) {
            SdkLogger.warn(tag, "Exception in getServerConfigUrl : " + e.getMessage());
        }

        return serverConfigUrl;
    }

    /**
     * Returns the stored operator configuration URL from the last row, or null when nothing has
     * been read.
     */
    public String getOperatorConfigUrl2() {
        String operatorConfigUrl = null;

        try {
            SdkLogger.debug(tag, "Retrieve Operator Config URL from database");
            Cursor cursor = dbHelper.selectAll(TABLE_SERVER_CONFIGS);

            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext())
                    operatorConfigUrl = cursor.getString(cursor.getColumnIndex(COLUMN_OPERATOR_CONFIG_URL));
            }

            if (cursor != null)
                cursor.close();

            SdkLogger.debug(tag, "getOperatorConfigUrl(), Operator Configuration Url is : " + operatorConfigUrl);

        } catch (Exception e) {
            SdkLogger.warn(tag, "Exception in getOperatorConfigUrl : " + e.getMessage());
        }

        return operatorConfigUrl;
    }

    /**
     * The integer starts at 0 so that an empty table or a failed read yields false. Any non-zero
     * value counts as true.
     */
    public boolean isTestingConfig() {
        boolean isTestingConfig = false;
        int isTesting = 0;
        try {
            SdkLogger.debug(tag, "Retrieve Testing Config Status from database");
            Cursor cursor = dbHelper.selectAll(TABLE_SERVER_CONFIGS);

            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext())
                    isTesting = cursor.getInt(cursor.getColumnIndex(COLUMN_IS_TESTING_CONFIG));
            }

            if (cursor != null)
                cursor.close();

        } catch (Exception e) {
            SdkLogger.warn(tag, "Exception in isTestingConfig : " + e.getMessage());
        }

        if (isTesting != 0) isTestingConfig = true;

        return isTestingConfig;
    }

    /**
     * Returns false on an empty table even though the column default is 1. That default only
     * applies once a row exists, for example one inserted by insertBaseUrls.
     */
    public boolean isServerConfiguration() {
        boolean isServerConfiguration = false;
        int isServerConfig = 0;
        try {
            SdkLogger.debug(tag, "Retrieve Server Config Status from database");
            Cursor cursor = dbHelper.selectAll(TABLE_SERVER_CONFIGS);

            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext())
                    isServerConfig = cursor.getInt(cursor.getColumnIndex(COLUMN_SERVER_CONFIGURATION));
            }

            if (cursor != null)
                cursor.close();

        } catch (Exception e) {
            SdkLogger.warn(tag, "Exception in isServerConfig : " + e.getMessage());
        }

        if (isServerConfig != 0) isServerConfiguration = true;

        return isServerConfiguration;
    }

    /**
     * Reads the SSL pinning flag from the last row and treats any non-zero value as true. Both an
     * empty table and an exception give false.
     */
    public boolean isSslPinning() {
        boolean isSslPinning = false;
        int isSSL = 0;
        try {
            SdkLogger.debug(tag, "Retrieve SSL Pinning Status from database");
            Cursor cursor = dbHelper.selectAll(TABLE_SERVER_CONFIGS);

            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext())
                    isSSL = cursor.getInt(cursor.getColumnIndex(COLUMN_SSL_PINNING));
            }

            if (cursor != null)
                cursor.close();

        } catch (Exception e) {
            SdkLogger.warn(tag, "Exception in isSslPinning : " + e.getMessage());
        }

        if (isSSL != 0) isSslPinning = true;

        return isSslPinning;
    }

    /**
     * The result is logged after the try block, so it is logged even when the read failed and the
     * value is still null.
     */
    public String getSdkVersion2() {
        String sdkVersion = null;

        try {
            SdkLogger.debug(tag, "Retrieve SDK Version from database");
            Cursor cursor = dbHelper.selectAll(TABLE_SERVER_CONFIGS);

            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) sdkVersion = cursor.getString(cursor.getColumnIndex(COLUMN_SDK_VERSION));
            }

            if (cursor != null)
                cursor.close();

        } catch (Exception e) {
            SdkLogger.warn(tag, "Exception in getSdkVersion : " + e.getMessage());
        }

        SdkLogger.debug(tag, "getSdkVersion(), Sdk Version is : " + sdkVersion);

        return sdkVersion;
    }

    /**
     * Reads is_rcp_sendbox_build from the last row and follows the same 0-to-false conversion as
     * the other flag readers.
     */
    public boolean isRcpSendBoxBuild() {
        boolean isRcpSendBox = false;
        int isSendBoxBuild = 0;
        try {
            SdkLogger.debug(tag, "Retrieve SSL Pinning Status from database");
            Cursor cursor = dbHelper.selectAll(TABLE_SERVER_CONFIGS);

            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext())
                    isSendBoxBuild = cursor.getInt(cursor.getColumnIndex(COLUMN_RCP_SENDBOX_BUILD));
            }

            if (cursor != null)
                cursor.close();

        } catch (Exception e) {
            SdkLogger.warn(tag, "Exception in isRcpSendBoxBuild : " + e.getMessage());
        }

        if (isSendBoxBuild != 0) isRcpSendBox = true;

        return isRcpSendBox;
    }

    /**
     * Called only when the table is empty. Both values are put unconditionally, null or empty
     * included, and all other columns take their table defaults.
     */
    private void insertBaseUrls(String baseUrlNv,String baseUrlUploadingNv) {

        ContentValues values = new ContentValues();
        try {
            SdkLogger.debug(tag, "Inserting Base ULRs into database");

            values.put(COLUMN_BASE_URL_NV, baseUrlNv);
            values.put(COLUMN_UPLOAD_BASE_URL_NV, baseUrlUploadingNv);
            // The row id returned by insert is discarded, so a failed insert goes unnoticed beyond
            // whatever the database layer reports.
            dbHelper.getWritableDatabase().insert(TABLE_SERVER_CONFIGS, null, values);

        } catch (Exception e) {
            SdkLogger.error(tag, "Exception: insert() : " + e.getMessage());
        }
    }

    /**
     * Puts only the non-empty URLs, so a blank argument keeps the stored value. When both are
     * empty the values are empty, and the outcome depends on dbHelper.updateRows; any exception is
     * logged here.
     */
    private void updateUrlDetails2(String baseUrlNv,String baseUrlUploadingNv, int serverId) {
        try {

            ContentValues values = new ContentValues();
            if (!TextUtils.isEmpty(baseUrlNv))
                values.put(COLUMN_BASE_URL_NV, baseUrlNv);
            if (!TextUtils.isEmpty(baseUrlUploadingNv))
                values.put(COLUMN_UPLOAD_BASE_URL_NV, baseUrlUploadingNv);

            // serverId is turned into the single string argument for the "id=?" clause, so only
            // the row currently under the caller's cursor changes.
            dbHelper.updateRows(TABLE_SERVER_CONFIGS, values, "id=?", new String[]{serverId + ""});
        } catch (Exception e) {
            SdkLogger.error(tag, "Exception in updateUrlDetails() : " + e.getMessage());
        }
    }

}
