/*
 * Builds the HTTP calls for looking up the nearest speed-test server and for uploading test
 * results. createWebConfig prepares the connection settings for both calls. getNearestHttpServer2
 * sends the location and cell values as URL query parameters with GET when the device is
 * registered, and as a POST form body otherwise. UploadTask runs the upload in the background
 * through doInBackground and, on a success reply, deletes the uploaded rows from table_history.
 * Each call inserts a CallDetailDBHelper row keyed by its start time, and that row is updated to
 * "Fail" when the call throws.
 */
package speedtest;

import android.content.Context;
import android.net.Uri;

import com.welvador.callback.SdkActiveLogging;
import com.welvador.passivesdk.capture.SdkAppHelper;
import com.welvador.passivesdk.db.CallDetailDBHelper;
import com.welvador.passivesdk.serverconfiguration.SdkServerConfigurationHelper;
import com.welvador.passivesdk.service.SdkLogger;
import com.welvador.passivesdk.settings.AppSettings;

import app.http.HttpRequestSender;
import asynctask.CoroutineTask;
import http.BodyType;
import http.ConnectionSpec2;
import http.HttpMethod;
import http.ServerResponse;

import java.util.HashMap;
import java.util.List;

import okhttp3.TlsVersion;

import org.jetbrains.annotations.NotNull;

public final class SpeedTestApi {

    public static SpeedTestApi speedTestApi;
    public String TAG = SpeedTestApi.class.getSimpleName();
    public Context context;

    public SpeedTestApi(Context context) {
        this.context = context;
    }


    @NotNull
    public final String buildNearestServerUrl(String str, String str2, String str3, String str4, String str5, String str6, String str7, String str8) {
        try {
            return Uri.parse(str).buildUpon()
                    .appendQueryParameter("latitude", str2)
                    .appendQueryParameter("longitude", str3)
                    .appendQueryParameter("cellId", str4)
                    .appendQueryParameter("mnc", str5)
                    .appendQueryParameter("mcc", str6)
                    .appendQueryParameter("apn", str7)
                    .appendQueryParameter("technology", str8).build().toString();
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception in getCompleteUrlForNearestServer : "), TAG);
        }
        return str;
    }


    /**
     * Redirects are never followed, and followSslRedirects takes the isCookieHeader flag. When
     * isPackageNameNv is true, the TLS version, the useSsl flag and the base URL all come from the
     * server configuration. Otherwise a staging server is forced to TLS 1.3 and any other server
     * uses the configured TLS version. Returns null if any step throws, so callers can receive a
     * null spec.
     */
    public final ConnectionSpec2 createWebConfig(String appId, HttpMethod method, BodyType bodyType, boolean isCookieHeader) {
        try {
            ConnectionSpec2 webConfig = new ConnectionSpec2();
            webConfig.name = appId;
            webConfig.method = method;
            webConfig.bodyType = bodyType;
            webConfig.followRedirects = false;
            webConfig.followSslRedirects = isCookieHeader;
            webConfig.userAgent = "AES/CBC/PKCS5Padding";

            if (SdkAppHelper.getInstance(context).isPackageNameNv(context)) {
                webConfig.tlsVersion = SdkServerConfigurationHelper.getInstance(context).getTlsVersion2(context);
                webConfig.useSsl = SdkServerConfigurationHelper.getInstance(context).isMtlsApplied(context);
                webConfig.baseUrl = SdkServerConfigurationHelper.getInstance(context).getAliasName(context);
            } else {
                if (SdkAppHelper.getInstance(context).isStagingServer()) {
                    webConfig.tlsVersion = TlsVersion.TLS_1_3;
                } else
                    webConfig.tlsVersion = SdkServerConfigurationHelper.getInstance(context).getTlsVersion2(context);
            }
            return webConfig;
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception in createWebConfig : "), TAG);
        }

        return null;
    }

    /**
     * Returns the response body, or null when anything throws. In that case the call row inserted
     * at start is marked "Fail".
     */
    public final String getNearestHttpServer2(String str, String str2, String str3, String str4, String str5, String str6, String str7, String str8) throws Exception {
        String str9 = null;
        long currentTimeMillis = System.currentTimeMillis();
        try {
            CallDetailDBHelper.getInstance(this.context).insert(currentTimeMillis, "Nearest Server", "Server API");

            SdkActiveLogging.d("SpeedTest", "Basic API getNearestHttpServer() :-" + "URL :" + str +
                    " latitude :" + str2 +
                    " longitude :" + str3 +
                    " cellId :" + str4 +
                    " mnc :" + str5 +
                    " mcc :" + str6 +
                    " apn :" + str7);
            ConnectionSpec2 createWebConfig;
            // Registered devices use GET. Unregistered devices use POST with followSslRedirects
            // set to true.
            if (SdkAppHelper.getInstance(context).isDeviceRegistered()) {
                createWebConfig = createWebConfig("NearestHttpServer", HttpMethod.GET, BodyType.FORM_BODY, false);
            } else {
                createWebConfig = createWebConfig("NearestHttpServer", HttpMethod.POST, BodyType.FORM_BODY, true);
            }
            HashMap headerMap = new HashMap();
            headerMap.put("X-API-Key", AppSettings.encryptedConfig2);
            headerMap.put("Content-Encryption", "2");
            headerMap.put("Content-Type", "application/x-www-form-urlencoded");
            headerMap.put("Referer", AppSettings.encryptedConfig4);
            HashMap map;
            // This repeats the registration check so the parameters go in the query string for GET
            // and in the form map for POST. The URL builder receives all seven values, while the
            // form map leaves out each null one.
            if (SdkAppHelper.getInstance(context).isDeviceRegistered()) {
                map = null;
                str = buildNearestServerUrl(str, str2, str3, str4, str5, str6, str7, str8);
            } else {
                map = new HashMap();
                if (str2 != null) {
                    map.put("latitude", str2);
                }
                if (str3 != null) {
                    map.put("longitude", str3);
                }
                if (str4 != null) {
                    map.put("cellId", str4);
                }
                if (str5 != null) {
                    map.put("mnc", str5);
                }
                if (str6 != null) {
                    map.put("mcc", str6);
                }
                if (str7 != null) {
                    map.put("apn", str7);
                }
                if (str8 != null) {
                    map.put("technology", str8);
                }
            }
            // Only one of the rewritten URL and the form map carries the parameters, because map
            // is null on the GET path.
            ServerResponse sendHttpRequest = HttpRequestSender.getInstance(this.context).sendHttpRequest(this.context, str, createWebConfig, headerMap, null, null, map, null);
            str9 = sendHttpRequest.result;
            int statusCode = sendHttpRequest.statusCode;
            SdkActiveLogging.d(this.TAG, "Basic API getNearestHttpServer() Response : " + str9 + ", Status Code : " + statusCode);
        } catch (Exception e) {
            // The update matches the earlier insert through the same timestamp and labels.
            CallDetailDBHelper.getInstance(this.context).update(currentTimeMillis, "Nearest Server", "Server API", "Fail");
        }
        return str9;
    }

    /**
     * Carries one upload: the payload text and the table_history ids it was built from. The ids
     * are needed afterwards to delete exactly those rows.
     */
    public final class UploadTask extends CoroutineTask {
        public StringBuilder payload;
        public List<Integer> recordIds;

        public UploadTask(StringBuilder payload, List<Integer> list) {
            this.payload = payload;
            recordIds = list;
        }

        @Override
        public final Object doInBackground(Object... objArr) {
            // The first execute argument must be a String[] whose index 0 is the upload URL. Any
            // other argument type fails the cast.
            String[] strArr = (String[]) objArr;
            return SpeedTestApi.this.doInBackground(strArr[0], payload.toString());
        }

        @Override
        public final void onPostExecute(Object obj) {
            String str = (String) obj;
            SdkActiveLogging.d("SpeedTest", "uploadJsonTask(): reponse:" + str);
            if (str != null) {
                // Only two replies count as success, both compared case-insensitively: the exact
                // JSON text shown, or "Success". Any other reply or a null reply leaves the rows
                // in place.
                if (str.equalsIgnoreCase("{\"result\":\"success\"}") || "Success".equalsIgnoreCase(str)) {
                    SdkActiveLogging.i("SpeedTest", "Result uploaded successfully");
                    // With null or empty recordIds nothing is deleted; each uploaded row is deleted
                    // by its id.
                    if (recordIds != null) {
                        for (int i = 0; i < recordIds.size(); i++) {
                            storage.HistoryDatabase.getInstance(context).getWritableDatabase().delete("table_history", "id = ?", new String[]{String.valueOf(recordIds.get(i))});
                        }
                    }
                }
            }
        }
    }

    /**
     * Posts the payload string as text/plain to the URL str and returns the server's response
     * text. Returns null if the request throws.
     */
    private String doInBackground(String str, String str2) {
        String uploadResponse = null;
        long currentTimeMillis = System.currentTimeMillis();
        try {
            StringBuilder sb = new StringBuilder();
            sb.append("Url to sync Speed Test data : ");
            sb.append(str);
            SdkActiveLogging.i("SpeedTest", sb.toString());
            StringBuilder sb2 = new StringBuilder();
            sb2.append("SpeedTest data to upload : ");
            // The log carries the output of AesCipher.encrypt rather than the raw payload.
            sb2.append(crypto.AesCipher.encrypt(str2, "AES/CBC/PKCS5Padding"));
            SdkActiveLogging.i("SpeedTest", sb2.toString());
            SdkLogger.info("SpeedTest", "Going to Sync Speed Test Data");
            CallDetailDBHelper.getInstance(this.context).insert(currentTimeMillis, "Sync SpeedTest", "Server API");
            // The spec says JSON, but both the Content-Type header and the body type passed to the
            // sender are text/plain.
            ConnectionSpec2 createWebConfig = createWebConfig("Sync SpeedTest Data", HttpMethod.POST, BodyType.JSON, false);
            HashMap headers = new HashMap<>();
            headers.put("X-API-Key", AppSettings.encryptedConfig2);
            headers.put("Content-Encryption", "2");
            headers.put("Content-Type", "text/plain");
            // The payload goes out as the raw string body, with no form map and no query
            // parameters.
            ServerResponse sendHttpRequest = HttpRequestSender.getInstance(this.context).sendHttpRequest(this.context, str, createWebConfig, headers, str2, "text/plain", null, null);
            uploadResponse = sendHttpRequest.result;
            int statusCode = sendHttpRequest.statusCode;
            SdkActiveLogging.i("SpeedTest", " Result : " + uploadResponse + ", Response Code : " + statusCode);
            SdkLogger.info("SpeedTest", "Speed Test Sync Response : " + uploadResponse + ", Response Code : " + statusCode);
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception in upload Activetest "), "SpeedTest");
            // The failure updates the row inserted above through its shared timestamp.
            CallDetailDBHelper.getInstance(this.context).update(currentTimeMillis, "Sync SpeedTest", "Server API", "Fail");
        }
        if (uploadResponse != null) {
            SdkActiveLogging.i("SpeedTest", "Upload Response : " + uploadResponse);
            return uploadResponse;
        }
        return null;
    }
}
