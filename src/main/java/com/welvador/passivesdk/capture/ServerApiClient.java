/*
 * Sends the SDK's server calls and turns their outcomes into strings. Most methods build
 * connection settings with createWebConfig and headers with buildRequestHeaders, then send through
 * the shared HttpRequestSender, which the constructor configures with timeouts. Several calls
 * insert a CallDetailDBHelper row keyed by their start time and later update that same key to Fail
 * or Success, so the time value must stay unchanged between the two calls. The two MiFi methods
 * use a separate OkHttpClient instead. Exceptions inside the request methods are caught and logged
 * and end in a null return.
 */
package com.welvador.passivesdk.capture;

import android.annotation.SuppressLint;
import android.content.Context;

import com.welvador.callback.SdkActiveLogging;
import com.welvador.passivesdk.config.ClientConfigProvider;
import com.welvador.passivesdk.db.CallDetailDBHelper;
import com.welvador.passivesdk.preferences.PassivePreferences;
import com.welvador.passivesdk.serverconfiguration.SdkServerConfigurationHelper;
import com.welvador.passivesdk.service.SdkLogger;
import com.welvador.passivesdk.settings.AppSettings;

import crypto.AesCipher;
import app.device.NetworkStateManager;
import http.ConnectionSpec2;
import http.BodyType;
import http.FileTarget;
import http.HttpMethod;
import http.RequestConfig;
import http.ServerResponse;
import app.selrerio.MifiDataCapture;
import app.http.HttpRequestSender;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.TlsVersion;

public class ServerApiClient {
    /** The tag. */
    private String tag = "l";
    /**
     * Held for the client's whole lifetime; through the singleton this is whichever context was
     * passed first.
     */
    private Context context;
    private static ServerApiClient instance;

    public ServerApiClient(Context context) {
        this.context = context;
        setInitialConfiguration(context);
    }

    /**
     * The context argument matters only on the first call; later calls return the existing
     * instance. The constructor is public, and each new instance configures the shared sender
     * again.
     */
    public static ServerApiClient getInstance(Context context) {
        if (instance == null) {
            instance = new ServerApiClient(context);
        }
        return instance;
    }

    private void setInitialConfiguration(Context mContext) {
        // Failures are only logged, so building a ServerApiClient never throws because of
        // configuration.
        try {
            // Filling config value
            RequestConfig config = new RequestConfig();
            // These settings are handed to the sender obtained from the same
            // HttpRequestSender.getInstance call that every request method below uses.
            config.connectionTimeout = 25;
            config.socketTimeout = 25;
            config.validateCertificate = true;
            config.loggingEnabled = false;
            // Directory for log file
            config.loggerDirectoryName = "PASSIVE_SDK";

            HttpRequestSender.getInstance(mContext)
                    .setInitialConfiguration(mContext, config);

        } catch (Exception e) {
            SdkLogger.debug(tag, "Exception in setInitialConfiguration : " + e);
        }

    }

    /**
     * This method upload user feedback data on server.
     *
     * @param data String
     * @return String
     */

    public String uploadDataForCustomerCare(String data) {
        String upLoadFBdataUrl = null;

        try {
            AppSettings.getInstance(context);
            String baseUrl = SdkAppHelper.getInstance(context)
                    .getServerBaseUrl();

            // Plain concatenation, so the base URL must not end with a slash or the path gets a
            // double slash.
            upLoadFBdataUrl =  baseUrl
                    + "/rest/NVConsumer/updateNVData";

            SdkLogger.info(tag, "Uploading data for Customer Care : " + upLoadFBdataUrl +
                    "\n" + data);
            // The flags follow redirects, do not follow SSL redirects and pass false for the
            // parameter that becomes gzipEnabled.
            ConnectionSpec2 connectionSpec = createWebConfig(true, "Upload Customer Care Data",
                    HttpMethod.POST, BodyType.JSON, true, false, false);

            // Create header
            Map<String, String> reqHeader = buildRequestHeaders();
            // The Content-Type is text/plain even though the spec's body type is JSON.
            reqHeader.put("Content-Type", "text/plain");

            // A null response or null spec here surfaces as a RuntimeException and is caught
            // below, giving a null return.
            ServerResponse uploadDataResponse = HttpRequestSender.getInstance(context)
                    .sendHttpRequest(context, upLoadFBdataUrl, connectionSpec, reqHeader,
                            data, "text/plain", null, null);
            String uploadDataResult = uploadDataResponse.result;
            int responseCode = uploadDataResponse.statusCode;
            SdkLogger.info(tag, "Customer Care Response : " + uploadDataResult + ", Response Code: " + responseCode);
            SdkLogger.debug(tag, "uploadDataForCustomerCare(), Customer Care Response : " + uploadDataResult + ", Response Code" + responseCode);

            // The body is returned without checking the status code, so error bodies reach the
            // caller like normal results.
            return uploadDataResult;
        } catch (RuntimeException rex) {
            SdkLogger.error(tag, "Exception in uploadDataForCustomerCare RuntimeException : " + rex.getMessage());
        } catch (Exception exc) {
            SdkLogger.error(tag, "Exception: uploadDataForCustomerCare()" + exc.getMessage());
        }
        return null;
    }

    @SuppressLint("NewApi")
    public String getServerConfiguration(String _serverConfigUrl, boolean isTestConfig) {
        try {
            SdkLogger.info(tag, "Getting server configuration, URL : " + _serverConfigUrl);
            StringBuilder sb;
            // The last flag is true, so gzipEnabled is set for this request only.
            ConnectionSpec2 connectionSpec = createWebConfig(true, "Server Config",
                    HttpMethod.GET, null, false, false, true);
            // createWebConfig returns null on failure; the check only skips these two fields, and
            // the null spec is still passed to the sender.
            if (connectionSpec != null) {
                // Test configuration disables SSL redirects, while the production configuration
                // follows them.
                connectionSpec.followSslRedirects = !isTestConfig;
                connectionSpec.retryOnFailure = true;
            }

            ServerResponse serverConfigRes = HttpRequestSender.getInstance(context)
                    .sendHttpRequest(context, _serverConfigUrl, connectionSpec, null,
                            null, "text/plain", null, null);

            // A null result makes this constructor throw, which the catch turns into a null
            // return.
            sb = new StringBuilder(serverConfigRes.result);
            if (isTestConfig) {
                // An HTML page, such as an error or login page, counts as no configuration and the
                // method falls through to return null.
                if (!sb.toString().contains("DOCTYPE html")) {
                    SdkLogger.info(tag, "Server Configuration from server : " + sb.toString());
                    SdkLogger.debug(tag, "setServerConfiguration(), Server Configuration for testing config : " + sb.toString());
                    return sb.toString();
                }
            } else {
                if (!sb.toString().contains("DOCTYPE html")) {
                    // Response is a '|' separated list of binary character codes
                    StringBuilder serverConfigBuilder = new StringBuilder();
                    // Each '|'-separated field is parsed as a base-2 number and cast to a char;
                    // for example "1000001|1000010" becomes 65 and 66, giving "AB". A field that
                    // is not binary throws NumberFormatException and the method returns null.
                    for (String data2 : sb.toString().split("\\|")) {
                        int decodedInt = Integer.parseInt(data2, 2);
                        char decodedChar = (char) decodedInt;
                        serverConfigBuilder.append(decodedChar);
                    }

                    if (serverConfigBuilder.toString() != null) {
                        SdkLogger.info(tag, "Server Configuration from server : " + serverConfigBuilder.toString());
                        SdkLogger.debug(tag, "setServerConfiguration(), Server Configuration : " + serverConfigBuilder.toString());
                        return serverConfigBuilder.toString();
                    }
                }
            }
        } catch (Exception e) {
            SdkLogger.debug(tag, "Exception in setServerConfiguration : " + e.getMessage());
        }
        return null;
    }

    /**
     * Register device.
     *
     * @param serverUrl
     * @param _deviceModel
     * @return the string
     */
    public String registerDevice(String serverUrl, String _deviceModel) {
        String devRegResponse = null;
        // The start time is the key that links the insert below with the Fail update in the catch.
        long time = System.currentTimeMillis();

        try {
            CallDetailDBHelper.getInstance(context).insert(time, "Device Registration", "Server API");
            String androidId = SdkServerConfigurationHelper.getInstance(context).getDeviceIdFromAndroidId();
            String clientId = ClientConfigProvider.getClientConfiguration().getType();
            String clientSecret = ClientConfigProvider.getClientConfiguration().getType();
            String deviceJson;
            // Both Exception and Error are caught here, so registration still proceeds, with a
            // null body.
            try {
                deviceJson = NetworkStateManager.getInstance(context).getDeviceStateJsonForPushNotification2(_deviceModel, clientId, clientSecret, androidId);
            } catch (Exception e) {
                app.device.SdkLogger.logError("b", "Exception: getDeviceRegistrationData() :" + e.getMessage());
                deviceJson = null;
            } catch (Error e) {
                app.device.SdkLogger.logError("b", "Error: getDeviceRegistrationData() :" + e.getMessage());
                deviceJson = null;
            }


            SdkLogger.info(tag, "Going for Device Registration : " + serverUrl +
                    "\n Data sending to server for Device registration : " + deviceJson);

            // Unlike the customer-care upload, this call also follows SSL redirects.
            ConnectionSpec2 connectionSpec = createWebConfig(true, "Device Registration",
                    HttpMethod.POST, BodyType.JSON, true, true, false);

            // Create header
            Map<String, String> reqHeader = buildRequestHeaders();
            reqHeader.put("Content-Type", "application/json");

            ServerResponse shareRegIdWithAppServerRes = HttpRequestSender.getInstance(context)
                    .sendHttpRequest(context, serverUrl, connectionSpec, reqHeader,
                            deviceJson, "text/plain", null, null);
            devRegResponse = shareRegIdWithAppServerRes.result;
            int responseCode = shareRegIdWithAppServerRes.statusCode;

            SdkLogger.info(tag, "Device Registration, Response Code : " + responseCode +
                    "\nResponse : " + devRegResponse);
            SdkLogger.debug(tag, "shareRegIdWithAppServer(), Device Registration Response: " +
                    devRegResponse + ", Response Code: " + responseCode);

        } catch (Exception exc) {
            SdkLogger.error(tag, "DeviceRegistration() Exception : " + exc.getMessage());
            CallDetailDBHelper.getInstance(context).update(time, "Device Registration", "Server API", "Fail");
            return null;
        }

        // The raw body is returned whatever the status code.
        return devRegResponse;
    }

    /**
     * This method create request header for Server call
     *
     * @return Map<String, String> reqHeader
     */
    private Map<String, String> buildRequestHeaders() {
        // Create header
        Map<String, String> reqHeader = new HashMap<>();
        // The API key and encryption marker are added to every request built from this map.
        reqHeader.put("X-API-Key", AppSettings.encryptedConfig2);
        reqHeader.put("Content-Encryption", "2");

        // Adding Referer to reqHeader
        if (SdkAppHelper.getInstance(context).isDeviceRegistered()) {
            String referer = SdkAppHelper.getInstance(context).getServerBaseUrl() + AppSettings.encryptedConfig4;
            reqHeader.put("Referer", referer);
        }
        // A new mutable map is returned on each call, so callers can add or overwrite entries
        // without affecting other requests.
        return reqHeader;
    }

    /**
     * This method used to upload feedback data on server.
     *
     * @param url    String
     * @param result String
     * @return String
     */

    public String syncFeedbackData(String url, String result) {
        String uploadDataResult = null;
        long time = System.currentTimeMillis();

        try {
            // Logs the URL, the plain payload and its AesCipher.encrypt form.
            SdkActiveLogging.i(tag, "Url for upload data : " + url + " \n " + result + " \n" + AesCipher.encrypt(result, "AES/CBC/PKCS5Padding"));
            SdkLogger.info(tag, "Going to Sync Feedback Data");

            CallDetailDBHelper.getInstance(context).insert(time, "Sync Feedback", "Server API");
            // Registration state decides whether SSL redirects are followed for this upload.
            boolean isDeviceRegistered = SdkAppHelper.getInstance(context)
                    .isDeviceRegistered();
            ConnectionSpec2 connectionSpec = createWebConfig(true, "Sync Feedback",
                    HttpMethod.POST, BodyType.JSON, true,
                    isDeviceRegistered, false);

            // Create header
            Map<String, String> reqHeader = buildRequestHeaders();
            // Replaces any Referer set by buildRequestHeaders with encryptedConfig4 alone, without
            // the base URL.
            reqHeader.put("Referer", AppSettings.encryptedConfig4);
            reqHeader.put("Content-Type", "application/json");

            ServerResponse uploadDataResponse = HttpRequestSender.getInstance(context)
                    .sendHttpRequest(context, url, connectionSpec, reqHeader,
                            result, "text/plain", null, null);
            uploadDataResult = uploadDataResponse.result;
            int responseCode = uploadDataResponse.statusCode;
            SdkActiveLogging.i(tag, "Upload data response, Result : " + uploadDataResult + ", Response Code : " +
                    responseCode);
            SdkLogger.info(tag, "Feedback Data sSync Response : " +
                    uploadDataResult + ", Response Code : " + responseCode);

            // For a registered device a 200 is normalised to {"result":"success"} whatever the
            // body says; unregistered devices get the raw body.
            if (SdkAppHelper.getInstance(context).isDeviceRegistered()) {
                if (responseCode == 200) {
                    uploadDataResult = "{\"result\":\"success\"}";
                }
            }
        } catch (Exception exc) {
            SdkLogger.debug(tag, "Exception in uploadDataToServer() : " + exc.getMessage());
            // Only the failure path updates the call-detail row.
            CallDetailDBHelper.getInstance(context).update(time, "Sync Feedback", "Server API", "Fail");
            return null;
        }

        return uploadDataResult;
    }

    /**
     * This method create HTTP config for Server
     *
     * @param logSession      boolean
     * @param logSessionName  String
     * @param method          HttpMethod
     * @param type            contentType
     * @param redirects       boolean
     * @param sslRedirects    boolean
     * @param disableEncoding boolean
     * @return ConnectionSpec2
     */

    private ConnectionSpec2 createWebConfig(boolean logSession, String logSessionName,
                                            HttpMethod method,
                                            BodyType type,
                                            boolean redirects, boolean sslRedirects,
                                            boolean disableEncoding) {

        try {
            ConnectionSpec2 connections = new ConnectionSpec2();
            connections.name = logSessionName;
            connections.method = method;
            connections.bodyType = type;
            connections.followRedirects = redirects;
            connections.followSslRedirects = sslRedirects;
            // The parameter named disableEncoding is copied into gzipEnabled as is, so passing
            // true enables gzip.
            connections.gzipEnabled = disableEncoding;
            connections.userAgent = "AES/CBC/PKCS5Padding";
            boolean isSslPinning = SdkServerConfigurationHelper.getInstance(context).isSslPinning2(context);
            Map<String, List<String>> certificatePinnerMap = new HashMap<String, List<String>>();
            // There are three mutually exclusive branches. The package-name check takes the TLS
            // version, mTLS flag and alias from server configuration. A staging server gets TLS
            // 1.3 fixed. Any other case takes the configured TLS version only.
            if (SdkAppHelper.getInstance(context).isPackageNameNv(context)) {
                connections.tlsVersion = SdkServerConfigurationHelper
                        .getInstance(context).getTlsVersion2(context);
                boolean isMtlsApplied = SdkServerConfigurationHelper
                        .getInstance(context).isMtlsApplied(context);
                connections.useSsl = isMtlsApplied;
                String aliasName = SdkServerConfigurationHelper
                        .getInstance(context).getAliasName(context);
                // The alias name becomes the spec's baseUrl in this branch only.
                connections.baseUrl = aliasName;
            } else if (SdkAppHelper.getInstance(context).isStagingServer()) {
                connections.tlsVersion = TlsVersion.TLS_1_3;
            } else {
                connections.tlsVersion = SdkServerConfigurationHelper
                        .getInstance(context).getTlsVersion2(context);
            }
            SdkLogger.debug(tag, "createWebConfig, Web Api Config is : " + connections.toString());
            return connections;
        } catch (Exception e) {
            SdkLogger.debug(tag, "Exception in createWebConfig : " + e.getMessage());
            // Callers receive null here and still pass it to the sender.
            return null;
        }
    }

    /**
     * Fetches MiFi data from the given URL and stores or clears the cached response.
     *
     * @return String
     */

    public String getMifiData(String url) {
        SdkLogger.info(tag, "Getting Mifi data from server : " + url);
        String response = null;

        try {
            // A new client is built on each call with 10-second connect and read timeouts. It
            // bypasses HttpRequestSender, so none of the headers or TLS settings above apply.
            OkHttpClient httpClient = new OkHttpClient.Builder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(10, TimeUnit.SECONDS).build();

            Request request = new Request.Builder()
                    .url(url)
                    .build();

            Call call = httpClient.newCall(request);
            Response resp = call.execute();
            // OkHttp's string() reads the whole body and closes it.
            String responseBody = resp.body().string();
            SdkLogger.info(tag, "Mifi data, Response code : " + resp.code()
                    + "\n Response : " + responseBody);
            // A 200 caches the body in preferences. Any other code clears the cached value, but
            // the body is still returned to the caller.
            if (resp.code() == 200) {
                PassivePreferences.getInstance(context).setMiFiResponse(responseBody);
                return responseBody;
            } else {
                PassivePreferences.getInstance(context).clearMiFiResponse();
                return responseBody;
            }
        } catch (Exception exc) {
            SdkLogger.error(tag, "Exception in getResponseUrlMifi : " + exc.getMessage());
        }

        // Reached only after an exception, so this is always null.
        return response;
    }

    /**
     * This method makes server call of Profile API
     *
     * @return String
     */

    public String getProfile2(String url, String postData) {
        SdkLogger.info(tag, "Getting Profile from server : " + url + "\n" + postData);
        String response = null;
        boolean isSuccess = false;
        ConnectionSpec2 connectionSpec;
        long time = System.currentTimeMillis();

        try {
            CallDetailDBHelper.getInstance(context).insert(time, "Profiling", "Server API");
            connectionSpec = createWebConfig(true, "Profile", HttpMethod.POST,
                    BodyType.JSON, true, true, false);

            Map<String, String> requestHeader = buildRequestHeaders();

            // Call to profile XML or data
            ServerResponse profile = HttpRequestSender.getInstance(context)
                    .sendHttpRequest(context, url, connectionSpec,
                            requestHeader, postData, "text/plain",
                            null, null);
            response = profile.result;

            // A non-200 status records Fail but still returns the raw body set above.
            if (profile.statusCode == 200) {

                // In the package-name branch any 200 counts as success. Otherwise the bodies null,
                // {"result":"failure"}, "failure", "App module is null" and "Fail"
                // (case-insensitive) count as failure.
                if (SdkAppHelper.getInstance(context).isPackageNameNv(context)) {
                    isSuccess = true;
                } else {
                    if (response == null || response.equalsIgnoreCase("{\"result\":\"failure\"}") ||
                            "failure".equalsIgnoreCase(response)
                            || "App module is null".equalsIgnoreCase(response)
                            || "Fail".equalsIgnoreCase(response)) {
                        isSuccess = false;
                    } else {
                        isSuccess = true;
                    }
                }

                if (isSuccess) {
                    SdkLogger.info(tag, "Profile Response JSON : " + response);
                    // This second check can still mark the row Fail. For example, in the
                    // package-name branch a 200 with body "Fail" sets isSuccess, records Fail and
                    // returns "Fail".
                    if (response == null || response.equalsIgnoreCase("{\"result\":\"failure\"}") ||
                            "Fail".equalsIgnoreCase(response)) {
                        CallDetailDBHelper.getInstance(context).update(time, "Profiling", "Server API", "Fail");
                    } else {
                        CallDetailDBHelper.getInstance(context).update(time, "Profiling", "Server API", "Success");
                    }
                } else {
                    // Clearing the response keeps recognised failure bodies from reaching the
                    // caller outside the package-name branch.
                    response = null;
                    CallDetailDBHelper.getInstance(context).update(time, "Profiling", "Server API", "Fail");
                }
            } else {
                CallDetailDBHelper.getInstance(context).update(time, "Profiling", "Server API", "Fail");
            }

        } catch (Exception exc) {
            SdkLogger.debug(tag, "Exception in getProfile() : " + exc.getMessage());
            CallDetailDBHelper.getInstance(context).update(time, "Profiling", "Server API", "Fail");
            return null;
        }

        return response;
    }

    /**
     * This method uploads the given file to the server
     *
     * @param url
     * @param filePath
     * @param fileName
     * @return StringBuilder
     */
    public StringBuilder uploadFile3(String url, File filePath, String fileName) {
        long time = System.currentTimeMillis();
        String url_server;

        try {
            CallDetailDBHelper.getInstance(context).insert(time, "Upload CSV", "Server API");
            StringBuilder stBuilder = new StringBuilder();
            url_server = url;
            SdkLogger.debug(tag, "uploadFile(), Going to upload zip file, URL = "
                    + url_server + " : FileName = " + fileName);
            SdkLogger.info(tag, "Going to upload zip file, URL = " + url_server + ", FileName = " + fileName);

            // A file body is sent with neither plain nor SSL redirects followed.
            ConnectionSpec2 connectionSpec = createWebConfig(true, "Upload File",
                    HttpMethod.POST, BodyType.FILE, false, false, false);

            //  Setting header
            Map<String, String> reqHeader = buildRequestHeaders();
            reqHeader.put("Signature", "<SIGNATURE>");

            // The part gets the form field "file" and the literal file name "fileName". The
            // fileName argument appears only in log lines. The MIME type is guessed from the file
            // URL and may be null.
            List<FileTarget> fileTargetList = getMultipartDataHolderList(filePath, "file",
                    "fileName", filePath.toURI().toURL().openConnection().getContentType());

            ServerResponse fileUploadRes = HttpRequestSender.getInstance(context)
                    .sendHttpRequest(context, url_server,
                            connectionSpec,
                            reqHeader, null,
                            filePath.toURI().toURL().openConnection().getContentType(),
                            null, fileTargetList);

            String uploadFileResult = fileUploadRes.result;
            SdkLogger.debug(tag, "uploadFile(), Upload result : " +
                    uploadFileResult + " , Response Code : " + fileUploadRes.statusCode);
            SdkLogger.info(tag, "Upload response : " +
                    uploadFileResult + ",Response Code : " + fileUploadRes.statusCode);
            // A null upload result is appended as the text "null", so callers always get a
            // non-null builder on this path.
            return stBuilder.append(uploadFileResult);

        } catch (Exception exc) {
            // On any failure the cached PassiveDataZip.zip is deleted, whether or not filePath
            // points to it.
            File cache = CaptureController.getInstance().getCacheDirectory(context);
            File pendingFile = new File(cache, "PassiveDataZip.zip");
            SdkLogger.debug(tag, "uploadFile(), Is pending File Exists: " + pendingFile.exists());
            if (pendingFile.exists()) {
                SdkLogger.debug(tag, "uploadFile: Deleting Pending file: " + pendingFile.delete());
            }
            SdkLogger.error(tag, "Exception in  uploadFile() : " + exc.getMessage());
            CallDetailDBHelper.getInstance(context).update(time, "Upload CSV", "Server API", "Fail");
            return null;
        }
    }

    /**
     * This method populates FileTarget
     *
     * @param file
     * @param url
     * @param name
     * @param mimeType
     * @return List<FileTarget>
     */
    private List<FileTarget> getMultipartDataHolderList(File file, String url, String name, String mimeType) {

        // Always returns a list. It holds one target, or none if filling it failed.
        List<FileTarget> fileTargetList = new ArrayList<FileTarget>();
        try {

            FileTarget fileTarget = new FileTarget();
            fileTarget.setFile(file);
            fileTarget.setUrl(url);
            fileTarget.setFileName(name);
            fileTarget.setMimeType(mimeType);
            fileTargetList.add(fileTarget);

        } catch (Exception exc) {
            SdkLogger.error(tag, "Exception in getMultipartDataHolderList : " + exc.getMessage());
        }

        return fileTargetList;
    }

    /**
     * Requests the URL without following redirects and reads the MiFi header from the response.
     *
     * @return String
     */

    public String getResponseFrom302Url(String url) {
        try {
            SdkLogger.info(tag, "Getting Mifi server header : " + url);
            // Redirects are turned off so that a 302 comes back as the response itself and its
            // header can be read.
            OkHttpClient httpClient = new OkHttpClient.Builder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(10, TimeUnit.SECONDS).followRedirects(false).build();

            Request request = new Request.Builder()
                    .url(url)
                    .build();

            Call call = httpClient.newCall(request);
            // try-with-resources closes the response after the header has been extracted.
            try (Response resp = call.execute()) {
                return MifiDataCapture.getInstance(context).getLocationHeader(resp);
            }


        } catch (Exception e) {
            SdkLogger.error(tag, "Exception in getResponseFrom302Url() : " + e);
        }

        return null;
    }

    /**
     * Only logs the progress value.
     */
    public void onProgress(int progress) {

        SdkLogger.debug(tag, "onProgress, Progress of the call is : " + progress);
    }

    public String sendAcknowledgement(String _data, String serverBaseUrl, String status) {
        String callCallBackResponse = null;

        try {
            // The status is appended to the query string without encoding; for example "ok"
            // becomes remark=ok, but spaces or '&' would change the query.
            String finalAckUrl = serverBaseUrl + "/rest/NVConsumer/updateNotificationForAcknowledgement?remark=" + status;
            SdkLogger.info(tag, "Sending acknowledge to the server : " + finalAckUrl);
            ConnectionSpec2 connectionSpec = createWebConfig(true, "ACK Notification",
                    HttpMethod.POST, BodyType.JSON, true, true, false);
            Map<String, String> requestHeader = buildRequestHeaders();
            // Overwrites any Referer from buildRequestHeaders. No Content-Type header is added for
            // this request.
            requestHeader.put("Referer", AppSettings.encryptedConfig4);
            ServerResponse callCallbackRes = HttpRequestSender.getInstance(context)
                    .sendHttpRequest(context, finalAckUrl, connectionSpec, requestHeader, _data, "text/plain", null, null);
            callCallBackResponse = callCallbackRes.result;
        } catch (Exception exc) {
            SdkLogger.debug(tag, "Exception in sendAcknowledgementOfNotification() : " + exc.getMessage());
        }
        // The raw body is returned, or null if building or sending the request threw.
        return callCallBackResponse;
    }
}
