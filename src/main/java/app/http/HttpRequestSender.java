package app.http;

import android.content.Context;
import android.security.KeyChain;
import android.security.KeyChainException;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import okhttp3.ConnectionSpec;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.TlsVersion;

import security.EncryptionHelper;
import crypto.AesCipher;
import http.ConnectionSpec2;
import http.FileTarget;
import http.RequestConfig;
import http.ServerResponse;
import logging.Logger2;

public final class HttpRequestSender {

    public static HttpRequestSender instance = null;
    public Context appContext = null;
    public String logTag = HttpRequestSender.class.getSimpleName();
    public int connectTimeoutSeconds = 25;
    public int readTimeoutSeconds = 25;
    public boolean modernTlsEnabled;
    public String apiName = null;
    public boolean decryptResponse = false;
    public boolean streamResponse = false;
    public String encryptionKey;
    public RequestConfig config;
    // Cached client to avoid rebuilding for each request
    public OkHttpClient defaultClient = null;
    public OkHttpClient modernTlsClient = null;
    public OkHttpClient clientCertClient = null;


    /**
     * Creates a sender bound to the application context.
     *
     * @param context An application context
     */
    public HttpRequestSender(Context context) {
        if (context != null) {
            this.appContext = context.getApplicationContext();
        }
    }

    /**
     * Obtain instance of this singleton class
     *
     * @param context An Application Context
     */
    public static HttpRequestSender getInstance(Context context) {
        if (instance == null) {
            instance = new HttpRequestSender(context);
        }
        return instance;
    }

    /**
     * Adds parameters to the FormBody.Builder.
     *
     * @param params key-value pairs to add
     * @return formBodyBuilder FormBody.Builder
     */
    public final FormBody.Builder addFormBodyParams(FormBody.Builder formBodyBuilder, Map<String, String> params) {
        if (params != null) {
            try {
                Set set = params.entrySet();
                Iterator iterator = set.iterator();
                while (iterator.hasNext()) {
                    try {
                        Map.Entry me = (Map.Entry) iterator.next();
                        formBodyBuilder.add((String) me.getKey(), (String) me.getValue());
                    } catch (Exception e) {
                        Logger2.logError(logTag, "Exception in addFormBodyParams in while : " + e.getMessage());
                    }
                }
            } catch (Exception e) {
                Logger2.logError(logTag, "Exception in addFormBodyParams : " + e.getMessage());
            }
        }
        return formBodyBuilder;

    }

    /**
     * Builds an OkHttpClient that authenticates with the client key and certificate chain
     * stored in the system KeyChain under the given alias, and caches it.
     */
    public final OkHttpClient createCertificateClient(String alias, ConnectionSpec2 connectionSpec2) throws KeyChainException, InterruptedException, CertificateException {
        PrivateKey privateKey = KeyChain.getPrivateKey(appContext, alias);
        X509Certificate[] x509Certificate = KeyChain.getCertificateChain(appContext, alias);
        ClientKeyManager clientKeyManager = new ClientKeyManager(alias, x509Certificate, privateKey);
        // use a custom trust manager that validates the server cert with the platform trust store
        X509TrustManager[] trustManagers = {new ChainTrustManager(x509Certificate)};
        SSLContext sslContext = null;
        try {
            if (connectionSpec2.tlsVersion != null) {
                sslContext = SSLContext.getInstance(connectionSpec2.tlsVersion.javaName());
            } else {
                sslContext = SSLContext.getInstance(TlsVersion.TLS_1_2.javaName()); // use default protocol if null
            }
            sslContext.init(new KeyManager[]{clientKeyManager}, trustManagers, null);
            SSLContext.setDefault(sslContext); // set default ssl context
        } catch (Exception e) {
            Logger2.logError(logTag, "Exception in connect3 : " + e.getMessage());
            throw new CertificateException(e.getMessage(), e);
        }
        return clientCertClient = new OkHttpClient.Builder()
                .sslSocketFactory(sslContext.getSocketFactory(), trustManagers[0])
                .connectTimeout(connectTimeoutSeconds, TimeUnit.SECONDS)
                .readTimeout(readTimeoutSeconds, TimeUnit.SECONDS)
                .build();
    }

    /**
     * Client without a client certificate: the chain is checked by ValidityTrustManager and the
     * host name by the platform's default verifier
     *
     * @return OkHttpClient to use for the request
     */
    public final OkHttpClient createBypassClient(ConnectionSpec2 connectionSpec2) {
        try {
            Logger2.logDebug(logTag, "Bypassing certificate");
            // Install a trust manager that checks the validity dates and the platform trust store
            X509TrustManager trustManager = new ValidityTrustManager();
            SSLContext sslContext = null;
            if (connectionSpec2.tlsVersion != null) {
                sslContext = SSLContext.getInstance(connectionSpec2.tlsVersion.javaName());
            } else {
                sslContext = SSLContext.getInstance(TlsVersion.TLS_1_2.javaName());
            }
            sslContext.init(null, new TrustManager[]{trustManager}, new SecureRandom());
            SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(connectTimeoutSeconds, TimeUnit.SECONDS)
                    .readTimeout(readTimeoutSeconds, TimeUnit.SECONDS)
                    .sslSocketFactory(sslSocketFactory, trustManager)
                    .hostnameVerifier(HttpsURLConnection.getDefaultHostnameVerifier())
                    .build();
            return client;
        } catch (Exception e) {
            Logger2.logError(logTag, "Exception in byPassCertificate : " + e.getMessage());
        }
        return null;
    }

    /**
     * Adds headers to the requestBuilder
     *
     * @return requestBuilder Request.Builder
     */
    public final Request.Builder addHeaders(Request.Builder requestBuilder, Map<String, String> headersMap) {
        if (headersMap != null) {
            try {
                Set set = headersMap.entrySet();
                Iterator iterator = set.iterator();
                while (iterator.hasNext()) {
                    try {
                        Map.Entry me = (Map.Entry) iterator.next();
                        requestBuilder.addHeader((String) me.getKey(), (String) me.getValue());
                    } catch (Exception e) {
                        Logger2.logError(logTag, "Exception in addHeaders in while : " + e.getMessage());
                    }
                }
            } catch (Exception e) {
                Logger2.logError(logTag, "Exception in addHeaders : " + e.getMessage());
            }
        }
        return requestBuilder;
    }

    /**
     * Constructs an OkHttp Request object based on the provided parameters.
     *
     * @param baseUrl      The base URL of the request.
     * @param requestSpec  Request specification containing method, body type and encryption settings.
     * @param headersMap   A map of request headers to include.
     * @param data         The request body content, if applicable.
     * @param contentType  content type.
     * @param params       A map of form parameters for the request.
     * @return A fully constructed Request object, or null in case of an exception.
     */
    public final Request buildRequest(String baseUrl, ConnectionSpec2 requestSpec, Map headersMap,
                                 String data, String contentType, Map
                                         params, List fileTargetList) {
        Request request = null;
        try {
            if (requestSpec != null) {
                boolean encDataInReq = requestSpec.followRedirects;
                String encryptionKey = requestSpec.userAgent;
                // EncDataRequest - Need to Encrypt the data then pass into body as is.
                if (encDataInReq && data != null) {
                    EncryptionHelper encryptionHelper = EncryptionHelper.getInstance();
                    String encodedData = null;
                    try {
                        encodedData = AesCipher.encrypt(data, encryptionKey);
                        int attempts = 0;
                        // Re-encrypt until the output verifies; after five failed checks the data becomes null
                        while (!encryptionHelper.verifyDataSecurity128(encodedData, encryptionKey)) {
                            encodedData = AesCipher.encrypt(data, encryptionKey);
                            if (++attempts >= 5) {
                                encodedData = null;
                                break;
                            }
                        }
                    } catch (Exception e) {
                        Logger2.logError("b", "Exception in encodeDataSecurity128 : " + e.getMessage());
                    }
                    data = encodedData;
                }
                switch (requestSpec.method.ordinal()) {
                    case 0: // GET
                        Request.Builder requestGetBuilder = new Request.Builder().url(baseUrl);
                        addHeaders(requestGetBuilder, headersMap);
                        request = requestGetBuilder.get().build();
                        break;

                    case 1: // POST
                        RequestBody requestBody = buildRequestBody(requestSpec, data, contentType, params, fileTargetList);
                        Request.Builder requestPostBuilder = new Request.Builder().url(baseUrl);
                        addHeaders(requestPostBuilder, headersMap);
                        request = requestPostBuilder.post(requestBody).build();
                        break;
                }
            }
        } catch (Exception e) {
            Logger2.logError(logTag, "Exception in getRequest : " + e.getMessage());
        }
        return request;
    }

    /**
     * Constructs a multipart RequestBody that contains one or more files.
     * <p>
     * The method adds each file in the provided list to the multipart body,
     * determining the file's MIME type (either from the provided mimeType field
     * or by inspecting the file) and attaching it to the request along with a form field.
     *
     * @return A MultipartBody containing the files or null in case of an exception.
     */
    public final RequestBody buildMultipartBody(List<FileTarget> fileTargetList) {
        try {
            MultipartBody.Builder multipartBuilder = new MultipartBody.Builder();
            if (fileTargetList != null && fileTargetList.size() > 0) {
                for (FileTarget fileTarget : fileTargetList) {
                    if (fileTarget != null) {
                        File file = fileTarget.file;
                        if (file != null) {
                            String mimeType = fileTarget.mimeType;
                            if (TextUtils.isEmpty(mimeType)) {
                                mimeType = file.toURI().toURL().openConnection().getContentType();
                            }
                            RequestBody requestBody = RequestBody.create(file, MediaType.parse(mimeType));
                            String fileName = file.getName();
                            multipartBuilder.addFormDataPart(fileTarget.fileName, fileName);
                            multipartBuilder.addFormDataPart(fileTarget.url, fileName, requestBody);
                        }
                        multipartBuilder.setType(MultipartBody.FORM);
                    }
                }
            }
            return multipartBuilder.build();
        } catch (Exception e) {
            Logger2.logError(logTag, "Exception in getRequestBodyForMultipart : " + e.getMessage());
        }
        return null;
    }

    /**
     * Creates the appropriate RequestBody based on the body type of the request.
     * <p>
     * The method handles:
     * - Types 0 and 2: multipart body with a name field per file.
     * - Type 1: the raw data with the provided content type.
     * - Type 3: multipart body with one field listing all file names.
     * - Type 4: a form body with the specified parameters.
     * Any other type gives null.
     *
     * @param requestObj      The object holding request configuration including the body type.
     * @param data            The raw data to be sent in the request body.
     * @param contentType     The content type string, used if applicable.
     * @param params          The key-value parameters for form submissions.
     * @param fileTargetList A list of file targets to include in a multipart request.
     * @return A RequestBody constructed based on the body type, or null in case of an exception.
     */
    public final RequestBody buildRequestBody(ConnectionSpec2 requestObj, String data, String
            contentType, Map<String, String> params, List<FileTarget> fileTargetList) {
        RequestBody requestBody = null;
        try {
            switch (requestObj.bodyType.ordinal()) {
                case 0:
                case 2: {
                    requestBody = buildMultipartBody(fileTargetList);
                    break;
                }
                case 1:
                    requestBody = RequestBody.create(data, MediaType.parse(contentType));
                    break;
                case 3: {
                    requestBody = buildMultipartBodyWithNames(fileTargetList);
                    break;
                }
                case 4:
                    FormBody.Builder formBodyBuilder = new FormBody.Builder();
                    addFormBodyParams(formBodyBuilder, params);
                    requestBody = formBodyBuilder.build();
                    break;
            }
        } catch (Exception e) {
            Logger2.logError(logTag, "Exception in getRequestBody : " + e.getMessage());
        }
        return requestBody;
    }

    /**
     * Sends HTTP request with required parameters
     *
     * @return ServerResponse Object
     */
    public final ServerResponse sendHttpRequest(Context context,
                                          String baseUrl,
                                          ConnectionSpec2 connectionSpec2,
                                          Map headersMap,
                                          String data,
                                          String contentType,
                                          Map formDataParams,
                                          List fileTargetList) {
        ServerResponse serverResponse = new ServerResponse();
        try {
            if (context != null) {
                Logger2.appContext = context.getApplicationContext();
            }
            EncryptionHelper.getInstance();
            initializeTimeoutValues();
            Logger2.setConfig(context, config);
            // Log the request details
            Logger2.logDebug(logTag, "Http Request URL : " + baseUrl);

            OkHttpClient client = createClient(connectionSpec2);
            Request request = buildRequest(baseUrl, connectionSpec2, headersMap, data, contentType, formDataParams, fileTargetList);
            if (request != null) {
                Logger2.logDebug(logTag, "Http Request is : " + request.toString());
            }
            if (client != null) {
                Response response = client.newCall(request).execute();
                if (connectionSpec2 != null) {
                    this.decryptResponse = connectionSpec2.followSslRedirects;
                    this.apiName = connectionSpec2.name;
                    this.streamResponse = connectionSpec2.retryOnFailure;
                    this.encryptionKey = connectionSpec2.userAgent;
                }
                serverResponse = parseResponse(response, apiName, decryptResponse, streamResponse, false);
            }
        } catch (Exception e) {
            serverResponse.exceptionMessage = "Exception : " + e.getMessage() + ", Cause : " + e.getCause();
            Logger2.logError(logTag, "Exception in sendHttpRequest : " + e.getMessage());
        }
        return serverResponse;
    }

    /**
     * Parses the HTTP response into a ServerResponse.
     * Attempts to decrypt the body if the decryptResponse flag is set and the body verifies as encrypted.
     *
     * @param response        The HTTP response from the server.
     * @param apiName         The name of the API call.
     * @param decryptResponse Flag to decrypt the response if set to true.
     * @param streamResponse  Flag to read the body through its byte stream.
     * @param ignoreSslError  Flag to return without reading the body.
     * @return ServerResponse holding status code, response and body text.
     */
    public final ServerResponse parseResponse(Response response, String apiName, boolean decryptResponse, boolean streamResponse, boolean ignoreSslError) {
        String result = null;
        ServerResponse serverResponse = new ServerResponse();
        if (response != null) {
            try {
                int statusCode = response.code();
                ResponseBody responseBody = response.body();
                serverResponse.statusCode = statusCode;
                serverResponse.response = response;
                if (responseBody != null) {
                    if (streamResponse) {
                        if (ignoreSslError) {
                            return serverResponse;
                        }
                        InputStream inputStream = response.body().byteStream();
                        serverResponse.byteStream = inputStream;
                        StringBuilder stringBuilder = new StringBuilder();
                        try (BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream))) {
                            String line;
                            while ((line = reader.readLine()) != null) {
                                stringBuilder.append(line);
                            }
                        } catch (Exception e) {
                            serverResponse.exceptionMessage = "Exception : " + e.getMessage() + ", Cause : " + e.getCause();
                            Logger2.logError(logTag, "Exception in getResponseFromServer while appending data : " + e.getMessage());
                        }
                        result = stringBuilder.toString();
                        if (!TextUtils.isEmpty(result)) {
                            if (decryptResponse && EncryptionHelper.getInstance().verifyDataSecurity128(result, encryptionKey)) {
                                serverResponse.result = AesCipher.decrypt(result, this.encryptionKey);
                            } else {
                                serverResponse.result = result;
                            }
                        }
                    } else {
                        if (ignoreSslError) {
                            return serverResponse;
                        }
                        result = responseBody.string();
                        if (decryptResponse && EncryptionHelper.getInstance().verifyDataSecurity128(result, encryptionKey)) {
                            serverResponse.result = AesCipher.decrypt(result, this.encryptionKey);
                        } else {
                            serverResponse.result = result;
                        }
                    }
                }
                Logger2.logDebug(logTag, "StatusCode : " + statusCode + ", Result : " + serverResponse.toString() + ", API Call Name : " + apiName);
            } catch (Exception e) {
                serverResponse.exceptionMessage = "Exception : " + e.getMessage() + ", Cause : " + e.getCause();
                Logger2.logError(logTag, "Exception getResponseFromServer : " + e.getMessage());
            }
        }
        return serverResponse;
    }

    /**
     * Initialize the Http timeout values for connection and socket
     */
    public final void initializeTimeoutValues() {
        try {
            if (PrefsConfigStore.instance == null) {
                PrefsConfigStore.instance = new PrefsConfigStore();
            }
            config = PrefsConfigStore.instance.getInitialConfiguration2(appContext);
            connectTimeoutSeconds = config.connectionTimeout;
            readTimeoutSeconds = config.socketTimeout;
        } catch (Exception e) {
            Logger2.logError(logTag, "Exception in initializeTimeoutValues : " + e.getMessage());
        }
    }

    public final void setInitialConfiguration(Context context, RequestConfig requestConfig) {
        try {
            if (context != null) {
                Logger2.appContext = context.getApplicationContext();
            }
            Logger2.setConfig(context, requestConfig);
            if (PrefsConfigStore.instance == null) {
                PrefsConfigStore.instance = new PrefsConfigStore();
            }
            PrefsConfigStore.instance.setInitialConfiguration2(context, requestConfig);
            if (requestConfig.connectionTimeout > 0) {
                connectTimeoutSeconds = requestConfig.connectionTimeout;
            }
            if (requestConfig.socketTimeout > 0) {
                readTimeoutSeconds = requestConfig.socketTimeout;
            }
            modernTlsEnabled = requestConfig.validateCertificate;
        } catch (Exception e) {
            Logger2.logError(logTag, "Exception in setInitialConfiguration : " + e.getMessage());
        }
    }

    public final OkHttpClient createClient(ConnectionSpec2 methodSpec) {
        try {
            if (methodSpec != null) {
                // client certificate
                if (methodSpec.useSsl) {
                    if (clientCertClient != null) {
                        return clientCertClient;
                    } else {
                        return createCertificateClient(methodSpec.baseUrl, methodSpec);
                    }
                } else if (methodSpec.gzipEnabled) { // modern TLS client
                    if (modernTlsClient == null) {
                        modernTlsClient = createModernTlsClient(methodSpec);
                    }
                    return modernTlsClient;
                } else { // default client
                    if (defaultClient == null) {
                        if (config != null) {
                            modernTlsEnabled = config.validateCertificate;
                        }
                        if (modernTlsEnabled) {
                            defaultClient = createModernTlsClient(methodSpec);
                        } else {
                            defaultClient = createBypassClient(methodSpec);
                        }
                    }
                    return defaultClient;
                }
            }
        } catch (Exception e) {
            Logger2.logError(logTag, "Exception in createClient : " + e.getMessage());
            throw new IllegalStateException(e.getMessage(), e);
        }
        return defaultClient;
    }

    public final RequestBody buildMultipartBodyWithNames(List<FileTarget> fileTargetList) {
        RequestBody requestBody = null;
        try {
            MultipartBody.Builder multipartBuilder = new MultipartBody.Builder();
            if (fileTargetList != null && fileTargetList.size() > 0) {
                ArrayList list = new ArrayList();
                for (FileTarget fileTarget : fileTargetList) {
                    if (fileTarget != null) {
                        File file = fileTarget.file;
                        if (file != null) {
                            String mimeType = fileTarget.mimeType;
                            if (TextUtils.isEmpty(mimeType)) {
                                mimeType = file.toURI().toURL().openConnection().getContentType();
                            }
                            RequestBody newBody = RequestBody.create(file, MediaType.parse(mimeType));
                            String name = file.getName();
                            list.add(name);
                            multipartBuilder.addFormDataPart(fileTarget.url, name, newBody);
                        }
                        multipartBuilder.setType(MultipartBody.FORM);
                    }
                }
                multipartBuilder.addFormDataPart(fileTargetList.get(0).fileName, list.toString());
                multipartBuilder.setType(MultipartBody.FORM);
            }
            requestBody = multipartBuilder.build();
        } catch (IOException e) {
            Logger2.logError(logTag, "Exception in getRequestBodyForMultipart : " + e.getMessage());
        }
        return requestBody;
    }

    public final OkHttpClient createModernTlsClient(ConnectionSpec2 methodSpec) {
        try {
            Logger2.logDebug(logTag, "Instantiating HttpClient");
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .connectTimeout(connectTimeoutSeconds, TimeUnit.SECONDS)
                    .readTimeout(readTimeoutSeconds, TimeUnit.SECONDS);
            ConnectionSpec spec = null;
            if (methodSpec.tlsVersion != null) {
                spec = new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
                        .tlsVersions(methodSpec.tlsVersion)
                        .build();
            } else {
                spec = new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
                        .tlsVersions(TlsVersion.TLS_1_2)
                        .build();
            }

            builder.connectionSpecs(Collections.singletonList(spec));
            return builder.build();
        } catch (Exception e) {
            Logger2.logError(logTag, "Exception in instantiateHttpClient : " + e.getMessage());
        }
        return null;
    }
}
