package http;

import okhttp3.TlsVersion;

/**
 * Settings of one request, as HttpRequestSender reads them: followRedirects encrypts the request
 * data, followSslRedirects decrypts the response, retryOnFailure reads the body as a stream,
 * useSsl uses the client certificate of the KeyChain alias in baseUrl, gzipEnabled takes the
 * modern-TLS client, and userAgent is the cipher transformation.
 */
public class ConnectionSpec2 {
    public String name;
    public HttpMethod method;
    public BodyType bodyType;
    public boolean followRedirects;
    public boolean followSslRedirects;
    public boolean retryOnFailure;
    public boolean useSsl;
    public boolean gzipEnabled;
    public String userAgent;
    public String baseUrl;
    public TlsVersion tlsVersion;

    @Override
    public String toString() {
        return "ConnectionSpec2{name='" + name + "', method=" + method + ", bodyType=" + bodyType
                + ", encryptRequest=" + followRedirects + ", decryptResponse=" + followSslRedirects
                + ", stream=" + retryOnFailure + ", mtls=" + useSsl + ", modernTls=" + gzipEnabled
                + ", tlsVersion=" + tlsVersion + "}";
    }
}
