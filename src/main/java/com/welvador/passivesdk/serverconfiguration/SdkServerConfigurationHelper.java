/*
 * Resolves, caches and applies the SDK's server configuration and base URLs. Settings live in one
 * multi-process SharedPreferences file; when isPackageNameNv is true, most getters first take the
 * value held in ServerConfigStore. callServerConfigApi is the usual entry point. Online, it runs
 * OperatorMappingConfigAsync, which stores the MCC/MNC operator mapping and then either fetches
 * the profile or chains NetvelocityConfigAsync to download the config XML. Offline, it reuses the
 * cached config JSON. Either way, manageServerConfigPostExecute picks one ConfigDetail and writes
 * its base URLs and client flags. setUrlFromGlobalReceiver applies configuration that arrives in a
 * Bundle, and sendBroadcastToNV sends the cached configuration out the same way.
 */
package com.welvador.passivesdk.serverconfiguration;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.welvador.netvelocity.holders.PassiveSdkConfiguration;
import com.welvador.nvcore.bean.MccMncOpeartorMap;
import com.welvador.nvcore.bean.OperatorMccMncMappingHolder;
import com.welvador.nvcore.bean.SdkNetworkParamHolder;
import com.welvador.passivesdk.capture.SdkAppHelper;
import com.welvador.passivesdk.capture.ServerApiClient;
import com.welvador.passivesdk.capture.XmlJsonConverter;
import com.welvador.passivesdk.db.CallDetailDBHelper;
import com.welvador.passivesdk.db.DeviceInfoDBHelper;
import com.welvador.passivesdk.db.ServerConfigStore;
import com.welvador.passivesdk.preferences.PassivePreferences;
import com.welvador.passivesdk.registration.RegistrationManager;
import com.welvador.passivesdk.serverconfiguration.mccmncoperatorconfig.MccMncConfigDetail;
import com.welvador.passivesdk.serverconfiguration.mccmncoperatorconfig.MccMncServerConfig;
import com.welvador.passivesdk.service.SdkLogger;
import com.welvador.passivesdk.settings.AppSettings;

import app.analytics.QuadaRenHelper;
import asynctask.CoroutineTask;
import app.device.DeviceInfoCollector;
import app.device.NetworkStateManager;
import app.feedback.FeedbackCapturer;
import app.network.SdkNetworkHelper;
import app.network.SdkNetworkParamHelper;
import sim.DualSimChecker;
import speedtest.SpeedTestManager2;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import okhttp3.TlsVersion;

import org.json.JSONObject;

public class SdkServerConfigurationHelper {

    /**
     * Shared, lazily opened handle to the PASSIVESERVERCONFIG file. Several getters open it only
     * when it is null, while the setters reopen it on every call, so it may be reassigned at any
     * time. All paths open the same file name with the same mode.
     */
    private SharedPreferences sharedPreferences;

    private Context context;
    private static SdkServerConfigurationHelper instance;
    private final String tag = SdkServerConfigurationHelper.class.getSimpleName();

    private SdkServerConfigurationHelper(Context context) {
        this.context = context;
    }

    /**
     * Builds the singleton on the first call only. Later calls ignore their argument, so the field
     * context is whichever Context was passed first. Several methods take their own Context
     * parameter and use that one instead.
     */
    public static SdkServerConfigurationHelper getInstance(Context mContext) {
        if (instance == null) {
            instance = new SdkServerConfigurationHelper(mContext);
        }
        return instance;
    }

    private String SERVER_CONFIG_TIMESTAMP = "SERVER_CONFIG_TIMESTAMP";

    /**
     * Returns PassivePreferences' last sync time, not the SERVER_CONFIG_TIMESTAMP key that
     * setServerConfigTimestamp2 writes. It returns 0 if QuadaRenHelper.getInstance yields null,
     * because requireNonNull throws and the catch swallows it.
     */
    public long getServerConfigTimeStamp() {
        long lastSyncTime = 0;
        try {
            Objects.requireNonNull(QuadaRenHelper.getInstance(context));
            lastSyncTime = PassivePreferences.getInstance(context).getPassiveLastSyncTime();
        } catch (Exception e) {
            SdkLogger.error(tag, "Exception in getServerConfigTimeStamp : " + e.getMessage());
        }
        return lastSyncTime;
    }

    /**
     * Writes the timestamp with commit(), so the write is synchronous and finished before the
     * method returns. Any failure, such as a null context, is only logged and nothing is stored.
     */
    public void setServerConfigTimestamp2(long serverConfigTimestamp) {
        try {
            sharedPreferences = context.getSharedPreferences(PASSIVESERVERCONFIG, SdkAppHelper.getInstance(context).getPreferenceModeMultiProcess());
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putLong(SERVER_CONFIG_TIMESTAMP, serverConfigTimestamp);
            editor.commit();
        } catch (Exception e) {
            SdkLogger.error(tag, "Exception in setServerConfigTimestamp() :" + e.getMessage());
        }
    }

    private String SERVER_CONFIG_JSON = "SERVER_CONFIG_JSON";

    /**
     * Parses the text into a JSONObject before storing it. Malformed input throws inside the try,
     * so the previous cached value stays untouched. What gets stored is the re-serialised form.
     * Null input or a null context makes this a no-op.
     */
    public void setServerConfigJson2(String serverConfigJson) {
        try {
            if (serverConfigJson != null && context != null) {
                JSONObject configJSon = new JSONObject(serverConfigJson);
                sharedPreferences = context.getSharedPreferences(PASSIVESERVERCONFIG, SdkAppHelper.getInstance(context).getPreferenceModeMultiProcess());
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString(SERVER_CONFIG_JSON, configJSon.toString());
                editor.commit();
            }
        } catch (Exception e) {
            SdkLogger.error(tag, "Exception in setServerConfigJson() : " + e.getMessage());
        }
    }

    private String SERVER_CONFIG_BASE_PRIMARY = "SERVER_CONFIG_BASE_PRIMARY";

    /**
     * The boolean selects the key: true writes SERVER_CONFIG_BASE_PRIMARY and false writes
     * SERVER_CONFIG_BASE_SECONDARY. A null baseUrl is passed to putString as it is.
     */
    public void setServerBaseUrl2(String baseUrl, boolean primary) {
        try {
            sharedPreferences = context.getSharedPreferences(PASSIVESERVERCONFIG, SdkAppHelper.getInstance(context).getPreferenceModeMultiProcess());
            SharedPreferences.Editor editor = sharedPreferences.edit();
            if (primary) {
                editor.putString(SERVER_CONFIG_BASE_PRIMARY, baseUrl);
            } else {
                editor.putString(SERVER_CONFIG_BASE_SECONDARY, baseUrl);
            }
            editor.commit();
        } catch (Exception e) {
            SdkLogger.error(tag, "Exception in setServerBaseUrl() :" + e.getMessage());
        }
    }

    private String SERVER_CONFIG_BASE_SECONDARY = "SERVER_CONFIG_BASE_SECONDARY";

    /**
     * Resolution order: when isPackageNameNv is true, a non-empty base URL from ServerConfigStore
     * wins. Otherwise the stored SERVER_CONFIG_BASE_PRIMARY value is returned, or null if the key
     * is missing. On the other branch, a null QuadaRenHelper throws from requireNonNull, which the
     * catch turns into null.
     */
    public String getServerPrimaryBaseUrl2() {
        try {
            if (!SdkAppHelper.getInstance(context).isPackageNameNv(context)) {
                Objects.requireNonNull(QuadaRenHelper.getInstance(context));
            } else {
                String url = null;
                url = ServerConfigStore.getInstance(context).getBaseUrl2();
                if (!TextUtils.isEmpty(url)) {
                    return url;
                }
            }
            // Opens the preferences only if no earlier call has cached the handle. With a null
            // context the handle stays null and the method falls through to return null.
            if (sharedPreferences == null) {
                if (context != null) {
                    sharedPreferences = context.getSharedPreferences(PASSIVESERVERCONFIG, SdkAppHelper.getInstance(context).getPreferenceModeMultiProcess());
                }
            }
            if (sharedPreferences != null) {
                return sharedPreferences.getString(SERVER_CONFIG_BASE_PRIMARY, null);
            }
        } catch (Exception e) {
            SdkLogger.error(tag, "Exception in getServerPrimaryBaseUrl() :" + e.getMessage());
        }
        return null;
    }

    /**
     * Uses the Context argument, not the field. The stored configuration's TLS version is used
     * only when isPackageNameNv is true and the value is non-null. In every other case, including
     * an exception, AppSettings.tlsVersion is returned.
     */
    public TlsVersion getTlsVersion2(Context context) {
        try {
            if (SdkAppHelper.getInstance(context).isPackageNameNv(context)) {
                PassiveSdkConfiguration PassiveSdkConfiguration = ServerConfigStore.getInstance(context).getServerConfig();
                if (PassiveSdkConfiguration != null && PassiveSdkConfiguration.getTlsVersion() != null) {
                    return PassiveSdkConfiguration.getTlsVersion();
                }
            }
        } catch (Exception e) {
            SdkLogger.error(tag, "Exception in getTlsVersion() :" + e.getMessage());
        }
        return AppSettings.tlsVersion;
    }

    /**
     * Defaults to true whenever isPackageNameNv is false or the lookup throws. Only the
     * ServerConfigStore flag can make this return false.
     */
    public boolean isSslPinning2(Context context) {
        try {
            if (SdkAppHelper.getInstance(context).isPackageNameNv(context)) {
                return ServerConfigStore.getInstance(context).isSslPinning();
            }
        } catch (Exception e) {
            SdkLogger.error(tag, "Exception in isSslPinning() :" + e.getMessage());
        }
        return true;
    }

    /**
     * Mirrors getServerPrimaryBaseUrl2. It takes the upload base URL from ServerConfigStore first,
     * then the SERVER_CONFIG_BASE_SECONDARY preference, then null.
     */
    public String getServerSecondaryBaseUrl2() {
        try {
            if (!SdkAppHelper.getInstance(context).isPackageNameNv(context)) {
                Objects.requireNonNull(QuadaRenHelper.getInstance(context));
            } else {
                String url = null;
                url = ServerConfigStore.getInstance(context).getUploadBaseUrl2();
                if (!TextUtils.isEmpty(url)) {
                    return url;
                }
            }
            if (sharedPreferences == null) {
                if (context != null) {
                    sharedPreferences = context.getSharedPreferences(PASSIVESERVERCONFIG, SdkAppHelper.getInstance(context).getPreferenceModeMultiProcess());
                }
            }
            if (sharedPreferences != null) {
                return sharedPreferences.getString(SERVER_CONFIG_BASE_SECONDARY, null);
            }
        } catch (Exception e) {
            SdkLogger.error(tag, "Exception in getServerSecondaryBaseUrl() :" + e.getMessage());
        }
        return null;
    }

    private String twofa = "TWOFA";

    /**
     * Returns the string stored by setConfigForClient, not a boolean. The default is the text
     * "false", both when the key is absent and when opening the preferences throws.
     */
    public String getTfaValue() {
        String tfaValue = "false";
        try {
            sharedPreferences = context.getSharedPreferences(PASSIVESERVERCONFIG, SdkAppHelper.getInstance(context).getPreferenceModeMultiProcess());
            tfaValue = sharedPreferences.getString(twofa, "false");
        } catch (Exception e) {
            SdkLogger.error(tag, "Exception in getTFAValue : " + e.getMessage());
        }
        return tfaValue;
    }


    private String deviceidFromAndoidid = "DEVICEID_FROM_ANDOIDID";

    /**
     * Reads the value written by setConfigForClient from the registration-by-Android-ID setting,
     * again as a string that defaults to "false". processNetworkOperation passes it to
     * isCombinationChanged.
     */
    public String getDeviceIdFromAndroidId() {
        String deviceIdFromAndoidIdvValue = "false";
        try {
            sharedPreferences = context.getSharedPreferences(PASSIVESERVERCONFIG, SdkAppHelper.getInstance(context).getPreferenceModeMultiProcess());
            Objects.requireNonNull(SdkAppHelper.getInstance(context));
            deviceIdFromAndoidIdvValue = sharedPreferences.getString(deviceidFromAndoidid, "false");
        } catch (Exception e) {
            SdkLogger.error(tag, "Exception in getDeviceIdFromAndroidID : " + e.getMessage());
        }
        return deviceIdFromAndoidIdvValue;
    }

    private String CERTIFICATE_VALIDATION = "CERTIFICATE_VALIDATION";

    /**
     * Gives "false" when the key is missing but null when an exception is thrown, unlike the two
     * getters above, which return "false" in both cases.
     */
    public String getCertificateValidationByConfig() {
        try {
            sharedPreferences = context.getSharedPreferences(PASSIVESERVERCONFIG, SdkAppHelper.getInstance(context).getPreferenceModeMultiProcess());
            return sharedPreferences.getString(CERTIFICATE_VALIDATION, "false");
        } catch (Exception e) {
            SdkLogger.error(tag, "Exception in getCertificateValidationByConfig : " + e.getMessage());
        }
        return null;
    }

    /**
     * Returns the alias from the stored PassiveSdkConfiguration only when isPackageNameNv is true.
     * A non-NV package, a missing configuration, or an exception all give null.
     */
    public String getAliasName(Context context) {
        try {
            if (SdkAppHelper.getInstance(context).isPackageNameNv(context)) {
                PassiveSdkConfiguration PassiveSdkConfiguration = ServerConfigStore.getInstance(context).getServerConfig();
                if (PassiveSdkConfiguration != null && PassiveSdkConfiguration.getAliasName() != null) {
                    return PassiveSdkConfiguration.getAliasName();
                }
            }
        } catch (Exception e) {
            SdkLogger.error(tag, "Exception in getTlsVersion() :" + e.getMessage());
        }
        return null;
    }

    /**
     * True only when isPackageNameNv is true and the stored configuration's isToApplyMtls flag is
     * set. All other paths return false.
     */
    public boolean isMtlsApplied(Context context) {
        try {
            if (SdkAppHelper.getInstance(context).isPackageNameNv(context)) {
                PassiveSdkConfiguration PassiveSdkConfiguration = ServerConfigStore.getInstance(context).getServerConfig();
                if (PassiveSdkConfiguration != null) {
                    return PassiveSdkConfiguration.isToApplyMtls();
                }
            }
        } catch (Exception e) {
            SdkLogger.error(tag, "Exception in getTlsVersion() :" + e.getMessage());
        }
        return false;
    }

    private String SDK_VERSION = "SDK_VERSION";

    /**
     * When isPackageNameNv is false, returns "3.0.0" at once. Otherwise it tries a non-empty
     * ServerConfigStore value, then the SDK_VERSION preference written by
     * setServerConfigurationUrl2, which defaults to "3.0.0". Exceptions also end in "3.0.0".
     */
    public String getSdkVersion3(Context context) {
        try {
            if (!SdkAppHelper.getInstance(context).isPackageNameNv(context)) {
                Objects.requireNonNull(SdkAppHelper.getInstance(context));
                return "3.0.0";
            } else {
                String url = null;
                url = ServerConfigStore.getInstance(context).getSdkVersion2();
                if (!TextUtils.isEmpty(url)) {
                    return url;
                }
            }
            if (sharedPreferences == null) {
                if (context != null) {
                    sharedPreferences = context.getSharedPreferences(PASSIVESERVERCONFIG, SdkAppHelper.getInstance(context).getPreferenceModeMultiProcess());
                }
            }
            if (sharedPreferences != null) {
                Objects.requireNonNull(SdkAppHelper.getInstance(context));
                return sharedPreferences.getString(SDK_VERSION, "3.0.0");
            }
        } catch (Exception e) {
            SdkLogger.error(tag, "Exception in getSdkVersion() :" + e.getMessage());
        }
        Objects.requireNonNull(SdkAppHelper.getInstance(context));
        return "3.0.0";
    }

    private String IS_SERVER_CONFIGURATION = "IS_SERVER_CONFIGURATION";

    /**
     * Makes no elapsed-time check of its own and branches only on connectivity. A connectivity
     * check that throws an Exception or an Error counts as offline. Online with a non-null network
     * type, it starts the operator-mapping fetch. Online with a null type, it does nothing
     * further. Offline, it applies cached or default URLs and then continues with registration or
     * the profile fetch.
     */
    private void callServerConfigAfter24H(Context context, String networkType, SdkNetworkParamHolder networkParams, Boolean doRegistration, String from) {
        try {
            SdkLogger.info(tag, "Setting server configuration");
            boolean isNetworkAvailable = false;
            try {
                isNetworkAvailable = SdkNetworkHelper.getInstance(context).isNetworkConnected();
            } catch (Exception e) {
                app.device.SdkLogger.logError("b", "Exception: isNetworkConnected() :" + e.getMessage());
            } catch (Error e) {
                app.device.SdkLogger.logError("b", "Error: isNetworkConnected() :" + e.getMessage());
            }
            if (isNetworkAvailable) {
                if (networkType != null) {
                    try {
                        // executeSerially queues the task. The follow-on steps (mapping, config
                        // download, registration or profile) run from its onPostExecute, not here.
                        new OperatorMappingConfigAsync(context, networkParams, doRegistration, from).executeSerially();
                    } catch (Exception e) {
                        SdkLogger.error(tag, "Exception in setServerConfigByNetworkWise() :" + e.getMessage());
                    }
                }
            } else {
                // Offline path: applies base URLs first, so the registration or profile step that
                // follows runs after the URLs have been set.
                setBaseUrlForNoNet(networkParams, from);
                processNetworkOperation(doRegistration, from);
            }
        } catch (Exception e) {
            SdkLogger.error(tag, "Exception in callServerConfigAfter24H : " + e.getMessage());
        }
    }

    /**
     * With a cached config JSON, reapplies it through handlePostExecute so the same matching rules
     * choose the URLs. With no cache, it falls back to the default country-wise URLs.
     */
    private void setBaseUrlForNoNet(SdkNetworkParamHolder networkParams, String from) {
        try {
            if (getDefaultConfigJson() != null) {
                handlePostExecute(networkParams, true, from);
            } else {
                setDefaultUrlCountryWise();
            }
        } catch (Exception e) {
            SdkLogger.error(tag, "Exception in setBaseUrlForNoNet : " + e.getMessage());
        }
    }

    /**
     * Decides between registration and profile fetch. Without doRegistration, for a non-NV
     * package: no device ID means register; a stored config URL that differs (ignoring case) from
     * SdkAppHelper's server base URL also means register; otherwise fetch the profile. An NV
     * package always fetches the profile. With doRegistration, the profile is fetched only when a
     * device ID exists, the device combination is unchanged and the parent app was not upgraded.
     * If any of those fails, only a non-NV package registers.
     */
    private void processNetworkOperation(boolean doRegistration, String from) {
        try {
            String configUrlFromPreferences = PassivePreferences.getInstance(context).getConfigUrlFromPreferences(context);
            if (!doRegistration) {
                boolean isPackageNameNotNv = SdkAppHelper.getInstance(context).isPackageNameNotNv(context);
                if (isPackageNameNotNv) {
                    if (PassivePreferences.getInstance(context).getDeviceId(context) == null) {
                        SdkLogger.debug(tag, "Going for Registration secondary application handling: ");
                        RegistrationManager.getInstance(context).setEvent(from);
                        return;
                    }

                    AppSettings.getInstance(context);
                    // A null stored config URL fails the first test and so leads to the profile
                    // fetch, not to registration.
                    if (configUrlFromPreferences != null && !configUrlFromPreferences.equalsIgnoreCase(SdkAppHelper.getInstance(context).getServerBaseUrl())) {
                        RegistrationManager.getInstance(context).setEvent(from);
                    } else {
                        SdkAppHelper.getInstance(context).getProfileFromServer2(from);
                    }
                } else {
                    SdkAppHelper.getInstance(context).getProfileFromServer2(from);
                }
            } else {
                String deviceId = PassivePreferences.getInstance(context).getDeviceId(context);
                String deviceIdFromAndroidId = SdkServerConfigurationHelper.getInstance(context).getDeviceIdFromAndroidId();
                // All three conditions must hold. Example: device ID present, isCombinationChanged
                // false, isParentAppUpgraded true gives registration for a non-NV package, and for
                // an NV package nothing happens at all.
                if (deviceId != null && !new DeviceInfoCollector(context).isCombinationChanged(deviceIdFromAndroidId, false) && !SdkAppHelper.getInstance(context).isParentAppUpgraded(context)) {
                    SdkAppHelper.getInstance(context).getProfileFromServer2(from);
                } else {
                    if (SdkAppHelper.getInstance(context).isPackageNameNotNv(context))
                        RegistrationManager.getInstance(context).setEvent(from);
                }
            }
        } catch (Exception e) {
            SdkLogger.error(tag, "Exception in processNetworkOperation : " + e.getMessage());
        }
    }

    private String IS_RCP_SENDBOX_BUILD = "IS_RCP_SENDBOX_BUILD";
    private String IS_TESTING_CONFIG = "IS_TESTING_CONFIG";
    /**
     * Name of the preferences file used by every read and write here. All instance field
     * initialisers run before the constructor body, so keys declared below the methods that use
     * them are already set when any method runs.
     */
    private final String PASSIVESERVERCONFIG = "ServerConfigPrefrence_Passive";

    /**
     * The result is passed as the second argument of ServerApiClient.getServerConfiguration for
     * both config downloads. It comes from ServerConfigStore's testing flag for NV packages and is
     * false otherwise or on error.
     */
    public boolean isOperatorConfigEnabled() {
        try {
            if (SdkAppHelper.getInstance(context).isPackageNameNv(context)) {
                return ServerConfigStore.getInstance(context).isTestingConfig();
            }
        } catch (Exception e) {
            SdkLogger.error(tag, "Exception in getOperatorConfigurationUrl() :" + e.getMessage());
        }
        return false;
    }

    private String SERVER_CONFIGURATION_URL = "SERVER_CONFIGURATION_URL";

    private String OPERATOR_CONFIGURATION_URL = "OPERATOR_CONFIGURATION_URL";

    /**
     * Resolution order: a non-empty ServerConfigStore URL when isPackageNameNv is true, then the
     * SERVER_CONFIGURATION_URL preference, then AppSettings.encryptedConfig5. The constant is also
     * returned when the preferences cannot be opened or an exception occurs.
     */
    public String getServerConfigurationUrl2() {
        try {
            if (SdkAppHelper.getInstance(context).isPackageNameNv(context)) {
                String configurationUrl = ServerConfigStore.getInstance(context).getServerConfigUrl2();
                if (!TextUtils.isEmpty(configurationUrl)) {
                    return configurationUrl;
                }
            }
            if (sharedPreferences == null) {
                if (context != null) {
                    sharedPreferences = context.getSharedPreferences(PASSIVESERVERCONFIG, SdkAppHelper.getInstance(context).getPreferenceModeMultiProcess());
                }
            }
            if (sharedPreferences != null) {
                return sharedPreferences.getString(SERVER_CONFIGURATION_URL, AppSettings.encryptedConfig5);
            }
        } catch (Exception e) {
            SdkLogger.error(tag, "Exception in getServerConfigurationUrl() :" + e.getMessage());
        }
        return AppSettings.encryptedConfig5;
    }

    /**
     * Same resolution chain as getServerConfigurationUrl2, using the operator URL from
     * ServerConfigStore, then OPERATOR_CONFIGURATION_URL, then AppSettings.encryptedConfig1.
     */
    public String getOperatorConfigurationUrl2() {
        try {
            if (SdkAppHelper.getInstance(context).isPackageNameNv(context)) {
                String configurationUrl = ServerConfigStore.getInstance(context).getOperatorConfigUrl2();
                if (!TextUtils.isEmpty(configurationUrl)) {
                    return configurationUrl;
                }
            }
            if (sharedPreferences == null) {
                if (context != null) {
                    sharedPreferences = context.getSharedPreferences(PASSIVESERVERCONFIG, SdkAppHelper.getInstance(context).getPreferenceModeMultiProcess());
                }
            }
            if (sharedPreferences != null) {
                return sharedPreferences.getString(OPERATOR_CONFIGURATION_URL, AppSettings.encryptedConfig1);
            }
        } catch (Exception e) {
            SdkLogger.error(tag, "Exception in getOperatorConfigurationUrl() :" + e.getMessage());
        }
        return AppSettings.encryptedConfig1;
    }

    /**
     * Parses a PassiveSdkConfiguration JSON and writes it to ServerConfigStore first, then copies
     * selected fields into preferences. Gson yields null for null input, which skips everything.
     * Malformed JSON throws and is logged. The two URLs and the SDK version overwrite the stored
     * values only when non-empty, so earlier values survive blanks. The four boolean flags are
     * always overwritten.
     */
    public void setServerConfigurationUrl2(String serverConfigurationJson) {
        try {
            PassiveSdkConfiguration PassiveSdkConfiguration = new Gson().fromJson(serverConfigurationJson, PassiveSdkConfiguration.class);
            if (PassiveSdkConfiguration != null) {
                ServerConfigStore.getInstance(context).updateServerConfig(PassiveSdkConfiguration, serverConfigurationJson);
                sharedPreferences = context.getSharedPreferences(PASSIVESERVERCONFIG, SdkAppHelper.getInstance(context).getPreferenceModeMultiProcess());
                SharedPreferences.Editor editor = sharedPreferences.edit();

                if (!TextUtils.isEmpty(PassiveSdkConfiguration.getServerConfigurationUrl()))
                    editor.putString(SERVER_CONFIGURATION_URL, PassiveSdkConfiguration.getServerConfigurationUrl());
                if (!TextUtils.isEmpty(PassiveSdkConfiguration.getOperatorConfigurationUrl()))
                    editor.putString(OPERATOR_CONFIGURATION_URL, PassiveSdkConfiguration.getOperatorConfigurationUrl());
                editor.putBoolean(IS_TESTING_CONFIG, PassiveSdkConfiguration.isTestingConfig());
                editor.putBoolean(IS_SERVER_CONFIGURATION, PassiveSdkConfiguration.isServerConfiguration());
                if (!TextUtils.isEmpty(PassiveSdkConfiguration.getSdkVersion())) {
                    editor.putString(SDK_VERSION, PassiveSdkConfiguration.getSdkVersion());
                }
                editor.putBoolean(IS_SSL_PINNING, PassiveSdkConfiguration.isSslPinning());
                editor.putBoolean(IS_RCP_SENDBOX_BUILD, PassiveSdkConfiguration.isRcpSendBoxBuild());
                editor.commit();
            }
        } catch (Exception e) {
            SdkLogger.error(tag, "Exception in setServerConfigurationUrl() :" + e.getMessage());
        }
    }

    private String IS_SSL_PINNING = "IS_SSL_PINNING";

    /**
     * Entry point for the configuration cycle. If isServerConfiguration2 is false, which is
     * possible only for an NV package whose stored flag is off, no download happens and control
     * goes straight to processNetworkOperation. Otherwise it reads the network type and
     * parameters. It proceeds only when the trigger is "E_CARE" or the service was started
     * manually; any other trigger is just logged.
     */
    public void callServerConfigApi(boolean doRegistration, String from) {
        try {
            SdkLogger.info(tag, "Call for server configuration has been initiated");
            if (!SdkServerConfigurationHelper.getInstance(context).isServerConfiguration2(context)) {
                Objects.requireNonNull(SdkAppHelper.getInstance(context));
                Objects.requireNonNull(SdkAppHelper.getInstance(context));
                processNetworkOperation(doRegistration, from);
                return;
            }
            String networType = null;
            try {
                networType = SdkNetworkHelper.getInstance(context).getGlobalNetworkType();
            } catch (Exception e) {
                app.device.SdkLogger.logError("b", "Exception: getNetWorkType() :" + e.getMessage());
            } catch (Error e) {
                app.device.SdkLogger.logError("b", "Error: getNetWorkType() :" + e.getMessage());
            }
            // A null network type (the helper threw) still produces parameters, because
            // getDeviceNetworkParams returns null only for "NONE".
            SdkNetworkParamHolder networkParams = getDeviceNetworkParams(networType);
            if ("E_CARE".equalsIgnoreCase(from) || PassivePreferences.getInstance(context).isServiceStartedManually()) {
                SdkLogger.debug(tag, "callServerConfigApi: Call for Server configuration from : " + from);
                callServerConfigAfter24H(context, networType, networkParams, doRegistration, from);
            } else {
                SdkLogger.info(tag, "Service starter event not received form parent application yet");
            }
        } catch (Exception e) {
            SdkLogger.error(tag, "Exception in callServerConfigApi : " + e.getMessage());
        }
    }

    /**
     * Maps the global network type to collector parameters. For "WiFi" it asks for the cellular
     * type seen while on Wi-Fi. If that is "NONE", parameters are built for "WiFi" and a missing
     * network type is filled with "NONE". Otherwise parameters are built for the reported type T,
     * with T filled in if missing. Any type other than "WiFi" or "NONE" is passed through, with
     * the same fill-in. "NONE" returns null, and callers must allow for that.
     */
    public SdkNetworkParamHolder getDeviceNetworkParams(String networkType) {
        SdkNetworkParamHolder networkParams = null;
        try {
            if ("WiFi".equalsIgnoreCase(networkType)) {
                String networkTypeNew = null;
                try {
                    networkTypeNew = SdkNetworkHelper.getInstance(context).getNetworkTypeWhenConnectedToWifi();
                } catch (Exception e) {
                    app.device.SdkLogger.logError("b", "Exception: getNetworkTypeWhenConnectedToWifi() :" + e.getMessage());
                } catch (Error e) {
                    app.device.SdkLogger.logError("b", "Error: getNetworkTypeWhenConnectedToWifi() :" + e.getMessage());
                }
                if ("NONE".equalsIgnoreCase(networkTypeNew)) {
                    networkParams = new DeviceInfoCollector(context).getNetworkParams2(networkType);
                } else {
                    networkParams = new DeviceInfoCollector(context).getNetworkParams2(networkTypeNew);
                }
                // Fill-in only: a network type already set by the collector is kept, so the
                // parameters may report a different type than the one requested.
                if (networkParams.getNetworkType() == null) {
                    networkParams.setNetworkType(networkTypeNew);
                }
            } else if (!"NONE".equalsIgnoreCase(networkType)) {
                networkParams = new DeviceInfoCollector(context).getNetworkParams2(networkType);
                if (networkParams.getNetworkType() == null) {
                    networkParams.setNetworkType(networkType);
                }
            }
        } catch (Exception e) {
            SdkLogger.error(tag, "Exception in getDeviceNetworkParams : " + e.getMessage());
        }
        return networkParams;
    }

    /**
     * Parses the cached config JSON and applies it with the boolean from set to false, so
     * setBaseUrlInConstants may broadcast the result. A missing cache parses to null and leads to
     * default URLs. Afterwards, only when DeviceInfoDBHelper has a non-empty device ID, it resumes
     * the action named by from: a passive speed test for "FROM_SPEEDTEST" or a feedback upload for
     * "FROM_FEEDBACK".
     */
    private void handlePostExecute(SdkNetworkParamHolder networkParams, boolean checkConnectivityPermission, String from) {
        try {
            manageServerConfigPostExecute(new Gson().fromJson(getDefaultConfigJson(), SdkServerConfigurationHolder.class), networkParams, checkConnectivityPermission, false);
            if (!TextUtils.isEmpty(DeviceInfoDBHelper.getInstance(context).getDeviceId2())) {
                Objects.requireNonNull(QuadaRenHelper.getInstance(context));
                if ("FROM_SPEEDTEST".equalsIgnoreCase(from)) {
                    SpeedTestManager2.getInstance(context).startPassiveSpeedTest();
                } else if ("FROM_FEEDBACK".equalsIgnoreCase(from)) {
                    FeedbackCapturer.getInstance(context).uploadFeedbackData(context);
                }
            }
        } catch (Exception e) {
            SdkLogger.error(tag, "Exception in handlePostExecute : " + e.getMessage());
        }
    }

    /**
     * Mutates the holder in place. It assumes data is on SIM 1 unless the helper says otherwise,
     * so a failing check leaves the values untouched. When data is on the other SIM, each
     * voice-side field that is present (non-null MCC/MNC, non-empty operator and type) replaces
     * the matching field that config matching reads.
     */
    private void getNetworkParamsForDataSubID(SdkNetworkParamHolder networkParams) {
        try {
            if (networkParams != null) {
                boolean isDcSlotId1ToApply = true;
                try {
                    isDcSlotId1ToApply = SdkNetworkParamHelper.getInstance(context).isDataSetOnSim1();
                } catch (Exception e) {
                    app.device.SdkLogger.logError("b", "Exception in isDataSetOnSim1 : " + e.getMessage());
                } catch (Error e) {
                    app.device.SdkLogger.logError("b", "Error in isDataSetOnSim1 : " + e.getMessage());
                }
                if (!isDcSlotId1ToApply) {
                    if (networkParams.getVoiceMcc() != null) {
                        networkParams.setMcc(networkParams.getVoiceMcc());
                    }
                    if (networkParams.getVoiceMnc() != null) {
                        networkParams.setMnc(networkParams.getVoiceMnc());
                    }
                    if (!TextUtils.isEmpty(networkParams.getVoiceOperatorName())) {
                        networkParams.setOperatorName(networkParams.getVoiceOperatorName());
                    }
                    if (!TextUtils.isEmpty(networkParams.getVoiceNetworkType())) {
                        networkParams.setNetworkType(networkParams.getVoiceNetworkType());
                    }
                }
            }
        } catch (Exception e) {
            SdkLogger.error(tag, "Exception in getNetworkParamsForDataSubID : " + e.getMessage());
        }
    }

    /**
     * Defaults to true for non-NV packages and on any exception. Only the ServerConfigStore flag
     * of an NV package can turn configuration processing off.
     */
    public boolean isServerConfiguration2(Context context) {
        try {
            if (SdkAppHelper.getInstance(context).isPackageNameNv(context)) {
                return ServerConfigStore.getInstance(context).isServerConfiguration();
            }
        } catch (Exception e) {
            SdkLogger.error(tag, "Exception in isServerConfiguration() :" + e.getMessage());
        }
        return true;
    }

    // Get configuration data from server api
    public class NetvelocityConfigAsync extends CoroutineTask<String, Void, String> {
        /**
         * Context used by both steps of the task. It shadows the outer field, so the outer helper
         * methods called from here still use the singleton's own context.
         */
        private final Context context;
        private final boolean doRegistration;
        private final String from;

        public NetvelocityConfigAsync(Context context, boolean doRegistration, String from) {
            this.context = context;
            this.doRegistration = doRegistration;
            this.from = from;
        }

        /**
         * Records the call in CallDetailDBHelper under a millisecond timestamp ID, then updates
         * that same row to "Success" or "Fail". Success means only that the response was
         * non-empty, even if XML conversion then failed. A converted response replaces the cached
         * config JSON; a failed fetch leaves the old cache in place. The method always returns
         * null, and onPostExecute reads the result from preferences.
         */
        public String fetchNetvelocityConfig(String... uri) {
            try {
                long executionId = System.currentTimeMillis();
                CallDetailDBHelper.getInstance(context).insert(executionId, "Server Config", "Server API");
                String responseString = new ServerApiClient(context).getServerConfiguration(getServerConfigurationUrl2(), isOperatorConfigEnabled());

                if (responseString != null) {
                    String serverConfigData = convertXmlToJsonForNetvelocityConfig2(responseString);
                    if (serverConfigData != null) {
                        setServerConfigJson2(serverConfigData);
                    }
                }
                if (!TextUtils.isEmpty(responseString)) {
                    CallDetailDBHelper.getInstance(context).update(executionId, "Server Config", "Server API", "Success");
                } else {
                    CallDetailDBHelper.getInstance(context).update(executionId, "Server Config", "Server API", "Fail");
                }
            } catch (Exception e) {
                SdkLogger.error(tag, "Exception in doInBackground: NetvelocityConfigAsync : " + e.getMessage());
            }
            return null;
        }

        /**
         * The background step only delegates to fetchNetvelocityConfig, so the network call
         * happens off the thread that runs onPostExecute.
         */
        @Override
        public String doInBackground(String[] params) {
            return fetchNetvelocityConfig(params);
        }

        /**
         * Re-reads the network parameters, because the network may have changed during the
         * download. It then applies whatever config JSON is cached, fresh or older, before running
         * processNetworkOperation, so URLs and client flags are written before the registration or
         * profile step. Last it records the sync time and, for "E_CARE" or "FROM_SPEEDTEST" with a
         * known device ID, starts a passive speed test.
         */
        @Override
        public void onPostExecute(String s) {
            try {
                SdkNetworkParamHolder networkParams = null;
                String networType = null;
                try {
                    networType = SdkNetworkHelper.getInstance(context).getGlobalNetworkType();
                } catch (Exception e) {
                    app.device.SdkLogger.logError("b", "Exception: getNetWorkType() :" + e.getMessage());
                } catch (Error e) {
                    app.device.SdkLogger.logError("b", "Error: getNetWorkType() :" + e.getMessage());
                }
                networkParams = getDeviceNetworkParams(networType);
                handlePostExecute(networkParams, true, from);
                processNetworkOperation(doRegistration, from);
                Objects.requireNonNull(QuadaRenHelper.getInstance(context));
                setServerConfigTimestamp2(PassivePreferences.getInstance(context).getPassiveLastSyncTime());
                if ("E_CARE".equalsIgnoreCase(from) || "FROM_SPEEDTEST".equals(from)) {
                    if (PassivePreferences.getInstance(context).getDeviceId(context) != null) {
                        SpeedTestManager2.getInstance(context).startPassiveSpeedTest();
                    }
                }
            } catch (Exception e) {
                SdkLogger.error(tag, "Exception in onPostExecute: NetvelocityConfigAsync : " + e.getMessage());
            }
        }
    }

    // Fetches the operator mapping config, then continues with the netvelocity config
    public class OperatorMappingConfigAsync extends CoroutineTask<String, Void, String> {
        private final Context context;
        private final SdkNetworkParamHolder networkParams;
        private final boolean doRegistration;
        private final String from;
        /**
         * Written by doInBackground and read by onPostExecute. It stays null when the fetch or
         * parsing fails, and manageMccMncOperatorName then stores nothing.
         */
        private MccMncServerConfig mMccMncServerConfig;

        public OperatorMappingConfigAsync(Context context, SdkNetworkParamHolder networkParams, boolean doRegistration, String from) {
            this.context = context;
            this.networkParams = networkParams;
            this.doRegistration = doRegistration;
            this.from = from;
        }

        /**
         * Downloads the operator configuration, parses it through checkXml and updates the SIM-2
         * network type preference; a failure there is only logged. The call-detail row is marked
         * "Success" for any non-empty response, whether or not parsing succeeded. It returns null,
         * and the parsed result travels through the field.
         */
        @Override
        public String doInBackground(String[] params) {
            try {
                long fetchMccMncOperatorConfig = System.currentTimeMillis();
                CallDetailDBHelper.getInstance(context).insert(fetchMccMncOperatorConfig, "Operator Config", "Server API");
                String responseString = new ServerApiClient(context).getServerConfiguration(getOperatorConfigurationUrl2(), isOperatorConfigEnabled());
                mMccMncServerConfig = checkXml(responseString);
                try {
                    NetworkStateManager.getInstance(context).setNetworkTypeInPreferenceSim22();
                } catch (Exception e) {
                    app.device.SdkLogger.logError("b", "Exception in setNetworkTypeInPreferenceSim2  " + e.getMessage());
                }
                if (!TextUtils.isEmpty(responseString)) {
                    CallDetailDBHelper.getInstance(context).update(fetchMccMncOperatorConfig, "Operator Config", "Server API", "Success");
                } else {
                    CallDetailDBHelper.getInstance(context).update(fetchMccMncOperatorConfig, "Operator Config", "Server API", "Fail");
                }
            } catch (Exception e) {
                SdkLogger.error(tag, "Exception in doInBackground: OperatorMappingConfigAsync : " + e.getMessage());
            }
            return null;
        }

        /**
         * Stores the operator mapping for the current MCC first. On a Play Store build
         * (isNvPlayStoreBuild), it records the sync time and fetches the profile directly, so the
         * server-config download and the URL selection that would follow are skipped. Otherwise it
         * queues NetvelocityConfigAsync.
         */
        @Override
        public void onPostExecute(String result) {
            try {
                manageMccMncOperatorName(mMccMncServerConfig, networkParams);
                SdkLogger.debug(tag, "OperatorMappingConfigAsync, onPostExecute(): Network Parameters : " + networkParams);
                if (SdkAppHelper.getInstance(context).isNvPlayStoreBuild(context)) {
                    Objects.requireNonNull(QuadaRenHelper.getInstance(context));
                    setServerConfigTimestamp2(PassivePreferences.getInstance(context).getPassiveLastSyncTime());
                    SdkAppHelper.getInstance(context).getProfileFromServer2(from);
                } else {
                    new NetvelocityConfigAsync(context, doRegistration, from).executeSerially();
                }
            } catch (Exception e) {
                SdkLogger.error(tag, "Exception in onPostExecute: OperatorMappingConfigAsync : " + e.getMessage());
            }
        }
    }

    /**
     * Returns the JSON text of the converted XML. Any failure, including a null result from the
     * converter (its toString throws and is caught), gives null, and the caller then keeps the
     * previous cached config.
     */
    public String convertXmlToJsonForNetvelocityConfig2(String data) {
        try {
            JSONObject jsonObject = XmlJsonConverter.convertXmlToJson(data);
            SdkLogger.debug(tag, "Json: " + jsonObject.toString());
            SdkLogger.debug(tag, "converted mccmnc Json: " + jsonObject.toString());
            return jsonObject.toString();

        } catch (Exception e) {
            SdkLogger.debug(tag, "Exception: convertXmlToJsonForNetvelocityConfig() :" + e.getMessage());
        }
        return null;
    }

    /**
     * Builds the mapping from config details whose MCC string equals the network MCC (ignoring
     * case). With no network MCC nothing matches, and nothing is stored. The list is shared across
     * details, and it is stored after each matching detail. Example: two details for MCC 404 with
     * two entries each store 2 entries, then all 4. A null detail list throws and is logged.
     */
    private void manageMccMncOperatorName(MccMncServerConfig mMccMncServerConfig, SdkNetworkParamHolder networkParams) {
        try {
            String mccValueFromNetwork = null;
            List<MccMncOpeartorMap> mccMncOpeartorMapList = new ArrayList<>();
            if (networkParams != null && networkParams.getMcc() != null) {
                mccValueFromNetwork = String.valueOf(networkParams.getMcc());
            }
            if (mMccMncServerConfig != null && mMccMncServerConfig.getRelease() != null) {
                List<MccMncConfigDetail> mccMncConfigDetailList = mMccMncServerConfig.getRelease().getConfigDetails();
                SdkLogger.debug(tag, "manageMccMncOperatorName: Size of config detail list : " + mccMncConfigDetailList.size());
                for (int i = 0; i < mccMncConfigDetailList.size(); i++) {
                    MccMncConfigDetail mMosConfigDetail = mccMncConfigDetailList.get(i);
                    if (mMosConfigDetail != null) {
                        SdkLogger.debug(tag, "manageMccMncOperatorName: Mcc Mnc operator map : " + mMosConfigDetail.getMccMncOpeartorMap() + ", config mcc: " + mMosConfigDetail.getMcc());
                        if (mccValueFromNetwork != null && mccValueFromNetwork.equalsIgnoreCase(mMosConfigDetail.getMcc())) {
                            List<String> mccMncOperatorEntries = mMosConfigDetail.getMccMncOpeartorMap();
                            for (int j = 0; j < mccMncOperatorEntries.size(); j++) {
                                MccMncOpeartorMap mMccMncOpeartorMap = new MccMncOpeartorMap();
                                String valueEntry = mccMncOperatorEntries.get(j);
                                if (valueEntry != null) {
                                    setValueInHolder(valueEntry, mMccMncOpeartorMap, mccMncOpeartorMapList);
                                }
                            }
                            storeValueInPreference(mccMncOpeartorMapList);
                        }
                    }
                }
            }
        } catch (Exception e) {
            SdkLogger.error(tag, "Exception in manageMccMncOperatorName : " + e.getMessage());
        }
    }

    private void setValueInHolder(String valueEntry, MccMncOpeartorMap mMccMncOpeartorMap, List<MccMncOpeartorMap> mccMncOpeartorMapList) {
        try {
            // The split pattern trims spaces around commas. Example: "404, 05 ,OpA, TRUE" gives
            // mcc 404, mnc 5 (Integer.valueOf drops the leading zero), operator "OpA" and roaming
            // true.
            String[] mccMncOperatorNameArray = valueEntry.split("\\s*,\\s*");
            String mcc = mccMncOperatorNameArray[0];
            String mnc = mccMncOperatorNameArray[1];
            String operator = mccMncOperatorNameArray[2];

            if (mcc != null) {
                mMccMncOpeartorMap.setMcc(Integer.valueOf(mcc));
            }
            if (mnc != null) {
                mMccMncOpeartorMap.setMnc(Integer.valueOf(mnc));
            }
            if (operator != null) {
                mMccMncOpeartorMap.setOperator(operator);
            }
            // An entry with fewer than four fields throws here, after mcc, mnc and operator are
            // already set. The holder is then never added to the list. A non-numeric MCC or MNC
            // also throws earlier and skips the entry.
            String isRoamingTrue = mccMncOperatorNameArray[3];
            if (isRoamingTrue != null) {
                mMccMncOpeartorMap.setIsRoaming(isRoamingTrue.equalsIgnoreCase("true"));
            }
            SdkLogger.debug(tag, "setValueInHolder: MCC : " + mcc + ", MNC : " + mnc + ", Operator name : " + operator + ", isRoaming : " + isRoamingTrue);
            mccMncOpeartorMapList.add(mMccMncOpeartorMap);
            SdkLogger.debug(tag, "setValueInHolder : MccMnc Operator map : " + mccMncOpeartorMapList.toString());
        } catch (Exception e) {
            SdkLogger.error(tag, "Exception in setValueInHolder : " + e.getMessage());
        }
    }

    /**
     * Wraps the list in an OperatorMccMncMappingHolder, serialises it with Gson and writes the
     * same JSON to PassivePreferences and to DualSimChecker. A failure in DualSimChecker, even an
     * Error, is logged and does not undo the preference write.
     */
    private void storeValueInPreference(List<MccMncOpeartorMap> mccMncOpeartorMapList) {
        try {
            OperatorMccMncMappingHolder mMccMncOperatorMapp = new OperatorMccMncMappingHolder();
            mMccMncOperatorMapp.setMccMncOpeartorMapList(mccMncOpeartorMapList);
            SdkLogger.debug(tag, "getMCCMNCOperatorMapp : " + mMccMncOperatorMapp.toString());
            String strMccMnc = new Gson().toJson(mMccMncOperatorMapp);
            PassivePreferences.getInstance(context).storeMccMncMappingInPreferences2(context, strMccMnc);
            try {
                DualSimChecker.getInstance(context).storeMccMncMapping(strMccMnc);
            } catch (Exception e) {
                app.device.SdkLogger.logError("b", "Exception: storeMccMncMappingInPreferences() :" + e.getMessage());
            } catch (Error e) {
                app.device.SdkLogger.logError("b", "Error: storeMccMncMappingInPreferences() :" + e.getMessage());
            }
        } catch (Exception e) {
            SdkLogger.error(tag, "Exception in storeValueInPreference : " + e.getMessage());
        }
    }

    /**
     * Converts the operator XML to JSON and maps it with Gson onto MccMncServerConfig. Null input
     * and any conversion or mapping failure return null instead of throwing.
     */
    public MccMncServerConfig checkXml(String configurationXml) {
        MccMncServerConfig mMccMncServerConfig = null;

        if (configurationXml != null) {
            try {
                JSONObject jsonObject = XmlJsonConverter.convertXmlToJson(configurationXml);
                SdkLogger.debug(tag, "checkXml: Json MCC Mnc: " + jsonObject.toString());
                mMccMncServerConfig = new Gson().fromJson(jsonObject.toString(), MccMncServerConfig.class);
                SdkLogger.debug(tag, "checkXml: Json MCC Mnc: " + mMccMncServerConfig.toString());
                return mMccMncServerConfig;

            } catch (Exception e) {
                SdkLogger.debug(tag, "checkXml: Exception: convertXmlToJsonForNetvelocityConfig() :" + e.getMessage());
                return null;
            }
        }
        return null;
    }

    /**
     * Each non-null argument overwrites its key, and a null argument keeps the earlier stored
     * value. The getters read these back as strings. Unlike the setters above, it saves with
     * apply(), so the write finishes asynchronously after the method returns.
     */
    public void setConfigForClient(String registrationWithAndroidId, String twoFA, String certificateValidation) {
        try {
            SdkLogger.debug(tag, "TFA : " + registrationWithAndroidId + " AndroidId : " + twoFA + " certificate : " + certificateValidation);
            if (sharedPreferences == null) {
                if (context != null) {
                    sharedPreferences = context.getSharedPreferences(PASSIVESERVERCONFIG, SdkAppHelper.getInstance(context).getPreferenceModeMultiProcess());
                }
            }
            if (sharedPreferences != null) {
                SharedPreferences.Editor editor = sharedPreferences.edit();
                if (registrationWithAndroidId != null) {
                    editor.putString(deviceidFromAndoidid, registrationWithAndroidId);
                } else {
                    SdkLogger.debug(tag, "configForClient.getRegistrationWithAndroidId is null");
                }
                if (twoFA != null) {
                    editor.putString(twofa, twoFA);
                } else {
                    SdkLogger.debug(tag, "configForClient.getTwoFa is null");
                }
                if (certificateValidation != null) {
                    editor.putString(CERTIFICATE_VALIDATION, certificateValidation);
                } else {
                    SdkLogger.debug(tag, "getClientConfig().getCertificateValidation() is null");
                }
                editor.apply();
            }
        } catch (Exception e) {
            SdkLogger.error(tag, "Exception in setConfigForClient : " + e.getMessage());
        }
    }

    /**
     * Writes the chosen URLs to ServerConfigStore and to preferences before calling
     * setBaseUrlInConstants, which reads them back through the getters. The async flag is only
     * logged. Afterwards it clears the first-time-config flag and updates device info. A null
     * urlConfig throws on the first line, so nothing is written.
     */
    public void setConfigForBaseUrls2(UrlConfig urlConfig, boolean async, boolean from) {
        try {
            SdkLogger.debug(tag, "setConfigForBaseUrls(): urlConfig " + urlConfig.toString() + "isAsync : " + async);
            ServerConfigStore.getInstance(context).updateBaseUrls(urlConfig.getBaseUrl(), urlConfig.getBaseUrlUpload());
            setServerBaseUrl2(urlConfig.getBaseUrl(), true);
            setServerBaseUrl2(urlConfig.getBaseUrlUpload(), false);
            setBaseUrlInConstants(context, from);
            PassivePreferences.getInstance(context).setFirstTimeConfig(false);
            DeviceInfoDBHelper.getInstance(context).updateDeviceInfo(null, null, Boolean.FALSE);
        } catch (Exception e) {
            SdkLogger.error(tag, "Exception in setConfigForBaseUrls() : " + e.getMessage());
        }
    }

    /**
     * Returns at once when isServerConfiguration2 is false. Otherwise it copies each non-empty
     * resolved URL into the AppSettings primary or secondary token. The broadcast goes out only
     * when from is false and the package is NV. handlePostExecute passes false, while
     * setUrlFromGlobalReceiver passes true, so configuration received from a broadcast is not sent
     * again.
     */
    public void setBaseUrlInConstants(Context context, boolean from) {
        try {
            if (!SdkServerConfigurationHelper.getInstance(context).isServerConfiguration2(context)) {
                Objects.requireNonNull(QuadaRenHelper.getInstance(context));
                return;
            }
            AppSettings.getInstance(context);
            if (getServerPrimaryBaseUrl2() != null && !getServerPrimaryBaseUrl2().isEmpty()) {
                AppSettings.setPrimaryToken(getServerPrimaryBaseUrl2());
            }
            if (getServerSecondaryBaseUrl2() != null && !getServerSecondaryBaseUrl2().isEmpty()) {
                AppSettings.setSecondaryToken(getServerSecondaryBaseUrl2());
            }
            if (!from) {
                if (SdkAppHelper.getInstance(context).isPackageNameNv(context)) {
                    sendBroadcastToNV("com.welvador.nvengineer.ACTION_SERVER_CONFIG_FROM_PASSIVE");
                } else {
                    SdkLogger.debug(tag, "not send broadcast because package name is not NV");
                }
            }
        } catch (Exception e) {
            SdkLogger.error(tag, "Exception in setBaseUrlInConstants : " + e.getMessage());
        }
    }

    /**
     * Returns the cached config JSON string, or null when none has been stored or the preferences
     * cannot be opened.
     */
    private String getDefaultConfigJson() {
        try {
            if (sharedPreferences == null) {
                sharedPreferences = context.getSharedPreferences(PASSIVESERVERCONFIG, SdkAppHelper.getInstance(context).getPreferenceModeMultiProcess());
            }
            return sharedPreferences.getString(SERVER_CONFIG_JSON, null);
        } catch (Exception e) {
            SdkLogger.error(tag, "Exception in getDefaultConfigJson() :" + e.getMessage());
        }
        return null;
    }

    /**
     * Draws from two sources. The AppSettings tokens come from PassivePreferences' default base
     * URLs, while the stored preference URLs come from SdkAppHelper's server base URLs.
     * ServerConfigStore is not updated here.
     */
    public void setDefaultUrlCountryWise() {
        try {
            AppSettings.getInstance(context);
            AppSettings.setPrimaryToken(PassivePreferences.getInstance(context).getBaseUrlDefault());
            SdkServerConfigurationHelper.getInstance(context).setServerBaseUrl2(SdkAppHelper.getInstance(context).getServerBaseUrl(), true);
            AppSettings.setSecondaryToken(PassivePreferences.getInstance(context).getBaseUrlUploadDefault());
            SdkServerConfigurationHelper.getInstance(context).setServerBaseUrl2(SdkAppHelper.getInstance(context).getAlternateServerBaseUrl(), false);
        } catch (Exception e) {
            SdkLogger.error(tag, "Exception in setDefaultUrlCountryWise : " + e.getMessage());
        }
    }

    /**
     * Writes the base and upload URLs from a PassiveSdkConfiguration JSON to ServerConfigStore and
     * preferences. Null input makes Gson return null, the first getter call then throws, and
     * nothing is written.
     */
    public void setBaseUrlsForNv(String configData) {
        try {
            PassiveSdkConfiguration passiveConfig = new Gson().fromJson(configData, PassiveSdkConfiguration.class);
            SdkLogger.debug(tag, "setBaseUrlsForNV(): passiveSdkConfigJson : " + configData);
            ServerConfigStore.getInstance(context).updateBaseUrls(passiveConfig.getBaseUrl(), passiveConfig.getBaseUrlUpload());
            setServerBaseUrl2(passiveConfig.getBaseUrl(), true);
            setServerBaseUrl2(passiveConfig.getBaseUrlUpload(), false);
        } catch (Exception e) {
            SdkLogger.error(tag, "Exception in setBaseUrlsForNV() : " + e.getMessage());
        }
    }

    /**
     * Applies configuration delivered in a Bundle. It first stores the full passive configuration,
     * login status and country code. The country code must be set before matching, because
     * isMCCOperatorTechMatched falls back to it when no MCC is known. Only on first-time config or
     * an upgrade does it store the mapping, cache the config JSON and run URL selection.
     * setBaseUrlsForNv runs last, so its URLs overwrite the stored and ServerConfigStore URLs that
     * selection chose.
     */
    public void setUrlFromGlobalReceiver(Bundle intentData) {
        try {
            SdkLogger.debug(tag, "setUrlFromGlobalReceiver: NETVELOCITY_CONFIG: " + intentData.getString("NETVELOCITY_CONFIG"));
            SdkLogger.debug(tag, "setUrlFromGlobalReceiver: mapping_Operator: " + intentData.getString("MAPPING"));
            SdkLogger.debug(tag, "setUrlFromGlobalReceiver: IsUserLogin : " + intentData.getBoolean("IsUserLogin"));
            boolean isUserLogin = intentData.getBoolean("IsUserLogin");
            boolean isFirstTimeConfig = false;
            boolean isFromUpgrade = intentData.getBoolean("BUNDLE_KEY_UPGRADE");
            String passiveSdkConfigFromNv = intentData.getString("PASSIVE_SDK_CONFIG_FROM_NV");
            setServerConfigurationUrl2(passiveSdkConfigFromNv);
            PassivePreferences.getInstance(context).setUserLoginStatus(isUserLogin);

            isFirstTimeConfig = DeviceInfoDBHelper.getInstance(context).getConfigStatus2();
            SdkLogger.debug(tag, "setUrlFromGlobalReceiver, Is First Time Config Status : " + isFirstTimeConfig);
            SdkLogger.debug(tag, "setUrlFromGlobalReceiver: IsUserLogin: " + intentData.getBoolean("IsUserLogin"));
            SdkLogger.debug(tag, "setUrlFromGlobalReceiver: setCountryIsoCodeByNv: " + intentData.getString("BUNDLE_KEY_COUNTRY_CODE"));
            SdkLogger.debug(tag, "setUrlFromGlobalReceiver: isFromUpgrade: " + isFromUpgrade);
            PassivePreferences.getInstance(context).setCountryIsoCodeByNv(intentData.getString("BUNDLE_KEY_COUNTRY_CODE"));

            if (isFirstTimeConfig || isFromUpgrade) {
                SdkLogger.debug(tag, "setUrlFromGlobalReceiver: IsUserLogin: ");
                String strMccMnc = intentData.getString("MAPPING");
                PassivePreferences.getInstance(context).storeMccMncMappingInPreferences2(context, strMccMnc);
                try {
                    DualSimChecker.getInstance(context).storeMccMncMapping(strMccMnc);
                } catch (Exception e) {
                    app.device.SdkLogger.logError("b", "Exception: storeMccMncMappingInPreferences() :" + e.getMessage());
                } catch (Error e) {
                    app.device.SdkLogger.logError("b", "Error: storeMccMncMappingInPreferences() :" + e.getMessage());
                }
                String serverConfigJson = intentData.getString("NETVELOCITY_CONFIG");
                if (serverConfigJson != null) {
                    setServerConfigJson2(serverConfigJson);
                }

                // When no config JSON is cached, Gson returns null for the null string, and
                // manageServerConfigPostExecute falls back to the default country-wise URLs.
                SdkServerConfigurationHolder mServerConfigurationHolder = new Gson().fromJson(getDefaultConfigJson(), SdkServerConfigurationHolder.class);
                String networType = null;
                try {
                    networType = SdkNetworkHelper.getInstance(context).getGlobalNetworkType();
                } catch (Exception e) {
                    app.device.SdkLogger.logError("b", "Exception: getNetWorkType() :" + e.getMessage());
                } catch (Error e) {
                    app.device.SdkLogger.logError("b", "Error: getNetWorkType() :" + e.getMessage());
                }
                // Passes the global type straight to the collector, without the Wi-Fi substitution
                // that getDeviceNetworkParams performs.
                SdkNetworkParamHolder networkParamHolder = new DeviceInfoCollector(context).getNetworkParams2(networType);
                manageServerConfigPostExecute(mServerConfigurationHolder, networkParamHolder, true, true);
            }
            setBaseUrlsForNv(passiveSdkConfigFromNv);
        } catch (Exception e) {
            SdkLogger.error(tag, "Exception in setUrlFromGlobalReceiver : " + e.getMessage());
        }
    }

    /**
     * First swaps in voice-SIM values if data is not on SIM 1, then walks the details in order.
     * Earlier entries must pass both the app check and the MCC/operator/technology check, and the
     * first match wins. The last entry is applied unconditionally as a fallback. Example: for [A,
     * B, C], if A fails and B matches, B is applied. If both fail, C is applied, and a one-entry
     * list is applied without checks. An empty list applies nothing. A null holder or server
     * config gives the default URLs.
     */
    private void manageServerConfigPostExecute(SdkServerConfigurationHolder mServerConfigurationHolder, SdkNetworkParamHolder networkParamHolder, boolean async, boolean from) {
        try {
            getNetworkParamsForDataSubID(networkParamHolder);
            if (mServerConfigurationHolder != null && mServerConfigurationHolder.getServerConfig() != null) {
                List<ConfigDetail> configDetaiList = mServerConfigurationHolder.getServerConfig().getConfigDetails();
                SdkLogger.debug(tag, "manageServerConfigPostExecute : Size of config detail list : " + configDetaiList.size());
                for (int i = 0; i < configDetaiList.size(); i++) {
                    ConfigDetail mConfigDetail = configDetaiList.get(i);
                    SdkLogger.debug(tag, "manageServerConfigPostExecute : " + mConfigDetail.toString());
                    // The size test comes before any matching, so the fallback entry's own app,
                    // MCC or operator fields are never checked.
                    if (i == configDetaiList.size() - 1) {
                        SdkLogger.debug(tag, "manageServerConfigPostExecute: 2 URL " + mConfigDetail.getUrlConfig());
                        setConfigForBaseUrls2(mConfigDetail.getUrlConfig(), async, from);
                        if (mConfigDetail.getClientConfig() != null) {
                            setConfigForClient(mConfigDetail.getClientConfig().getRegistrationByAndroidId(), mConfigDetail.getClientConfig().getTwoFactorAuthentication(), mConfigDetail.getClientConfig().getCertificateValidation());
                        }
                        break;
                    } else {
                        boolean isMatched = isConfigApplicationAndISOMatched(mConfigDetail) && isMCCOperatorTechMatched(mConfigDetail, networkParamHolder);
                        if (isMatched) {
                            SdkLogger.info(tag, "manageServerConfigPostExecute: 1 inside else if");
                            setConfigForBaseUrls2(mConfigDetail.getUrlConfig(), async, from);
                            if (mConfigDetail.getClientConfig() != null) {
                                setConfigForClient(mConfigDetail.getClientConfig().getRegistrationByAndroidId(), mConfigDetail.getClientConfig().getTwoFactorAuthentication(), mConfigDetail.getClientConfig().getCertificateValidation());
                            }
                            break;
                        }
                    }
                }
            } else {
                setDefaultUrlCountryWise();
            }
        } catch (Exception e) {
            SdkLogger.error(tag, "Exception in manageServerConfigPostExecute() :" + e.getMessage());
        }
    }

    /**
     * Only the appInfo field is checked, against the fixed literal and ignoring case. A null
     * appInfo or an exception yields false.
     */
    private boolean isConfigApplicationAndISOMatched(ConfigDetail mConfigDetail) {
        boolean isConfigApplicationAndISOMatched = false;
        try {
            if (mConfigDetail.getAppInfo() != null && mConfigDetail.getAppInfo().equalsIgnoreCase("netvelocity")) {
                isConfigApplicationAndISOMatched = true;
            }
        } catch (Exception e) {
            SdkLogger.error(tag, "Exception in isConfigApplicationAndISOMatched : " + e.getMessage());
        }
        return isConfigApplicationAndISOMatched;
    }

    // "ALL" in the config's operator or technology matches any value; the MCC must always match.
    // Without a network MCC, the config's ISO code is compared with the country code received from NV.
    private boolean isMCCOperatorTechMatched(ConfigDetail mConfigDetail, SdkNetworkParamHolder networkParamHolder) {
        try {
            // The MCC-based branches apply whenever an MCC is known. The ISO fallback below runs
            // only when the holder or its MCC is null. The config MCC goes through
            // Integer.parseInt, so a non-numeric value throws and ends in false.
            if (networkParamHolder != null && networkParamHolder.getMcc() != null) {
                // Both values are specific, so MCC, operator name and network type must all match.
                // Example: config 404/OpA/4G against network 404, "opa", "4G" matches, because
                // comparisons ignore case.
                if (mConfigDetail.getOperator() != null && !mConfigDetail.getOperator().equalsIgnoreCase("ALL")
                        && mConfigDetail.getTechnology() != null && !mConfigDetail.getTechnology().equalsIgnoreCase("ALL")) {
                    return mConfigDetail.getMcc() != null && networkParamHolder.getMcc() != null
                            && Integer.parseInt(mConfigDetail.getMcc()) == networkParamHolder.getMcc().intValue()
                            && networkParamHolder.getOperatorName() != null
                            && mConfigDetail.getOperator().equalsIgnoreCase(networkParamHolder.getOperatorName())
                            && networkParamHolder.getNetworkType() != null
                            && mConfigDetail.getTechnology().equalsIgnoreCase(networkParamHolder.getNetworkType());
                }
                // Both values are "ALL", so the MCC alone decides.
                if (mConfigDetail.getOperator() != null && mConfigDetail.getOperator().equalsIgnoreCase("ALL")
                        && mConfigDetail.getTechnology() != null && mConfigDetail.getTechnology().equalsIgnoreCase("ALL")) {
                    return mConfigDetail.getMcc() != null && networkParamHolder.getMcc() != null
                            && Integer.parseInt(mConfigDetail.getMcc()) == networkParamHolder.getMcc().intValue();
                }
                // Operator is "ALL", so the MCC and network type must match while the operator
                // name is ignored.
                if (mConfigDetail.getOperator() != null && mConfigDetail.getOperator().equalsIgnoreCase("ALL")
                        && mConfigDetail.getTechnology() != null && !mConfigDetail.getTechnology().equalsIgnoreCase("ALL")) {
                    return mConfigDetail.getMcc() != null && networkParamHolder.getMcc() != null
                            && Integer.parseInt(mConfigDetail.getMcc()) == networkParamHolder.getMcc().intValue()
                            && networkParamHolder.getNetworkType() != null
                            && mConfigDetail.getTechnology().equalsIgnoreCase(networkParamHolder.getNetworkType());
                }
                // Technology is "ALL", so the MCC and operator name must match while the network
                // type is ignored.
                if (mConfigDetail.getOperator() != null && !mConfigDetail.getOperator().equalsIgnoreCase("ALL")
                        && mConfigDetail.getTechnology() != null && mConfigDetail.getTechnology().equalsIgnoreCase("ALL")) {
                    return mConfigDetail.getMcc() != null && networkParamHolder.getMcc() != null
                            && Integer.parseInt(mConfigDetail.getMcc()) == networkParamHolder.getMcc().intValue()
                            && networkParamHolder.getOperatorName() != null
                            && mConfigDetail.getOperator().equalsIgnoreCase(networkParamHolder.getOperatorName());
                }
            } else if (mConfigDetail.getISOCode() != null && PassivePreferences.getInstance(context).getCountryCodeByNv() != null
                    && mConfigDetail.getISOCode().equalsIgnoreCase(PassivePreferences.getInstance(context).getCountryCodeByNv())) {
                return true;
            }
        } catch (Exception e) {
            SdkLogger.error(tag, "Exception in isMCCOperatorTechMatched() :" + e.getMessage());
        }
        return false;
    }

    /**
     * Does nothing when isServerConfiguration2 is false. The Intent carries the cached config JSON
     * and the stored operator mapping under the same "NETVELOCITY_CONFIG" and "MAPPING" extras
     * that setUrlFromGlobalReceiver reads.
     */
    private void sendBroadcastToNV(String action) {
        try {
            if (!SdkServerConfigurationHelper.getInstance(context).isServerConfiguration2(context)) {
                return;
            }
            SdkLogger.debug(tag, "sendBroadcastToNV: NETVELOCITY_CONFIG: " + getDefaultConfigJson());
            SdkLogger.debug(tag, "sendBroadcastToNV: mapping_Operator: " + PassivePreferences.getInstance(context).getMccMncOperatorMappingFromPreferences2(context));
            Intent configIntent = new Intent(action);
            configIntent.setAction(action);
            // setPackage limits delivery to receivers inside this app's own package.
            configIntent.setPackage(context.getPackageName());
            configIntent.putExtra("NETVELOCITY_CONFIG", getDefaultConfigJson());
            configIntent.putExtra("MAPPING", PassivePreferences.getInstance(context).getMccMncOperatorMappingFromPreferences2(context));
            context.sendBroadcast(configIntent);
        } catch (Exception e) {
            SdkLogger.error(tag, "Exception in sendBroadcastToNV : " + e.getMessage());
        }
    }
}
