/*
 * Validates TLS peer chains by passing each check to the platform's default X509 trust manager,
 * which platformTrustManager builds fresh on every call. The only state kept is the issuer array
 * given to the constructor, which getAcceptedIssuers returns as it is.
 */
package app.http;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * ChainTrustManager
 * Custom X509TrustManager that checks client and server certificates with the platform's
 * default trust manager and reports the provided certificate chain as its accepted issuers.
 */
public final class ChainTrustManager implements X509TrustManager {

    public final X509Certificate[] acceptedIssuers;

    public ChainTrustManager(X509Certificate[] acceptedIssuers) {
        this.acceptedIssuers = acceptedIssuers;
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        platformTrustManager().checkClientTrusted(chain, authType);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        platformTrustManager().checkServerTrusted(chain, authType);
    }

    /**
     * Passing a null KeyStore makes the factory load the platform's default trust store, and the
     * first X509TrustManager it yields is returned. Factory errors are rethrown as
     * CertificateException so the check methods can keep their declared throws clause.
     */
    static X509TrustManager platformTrustManager() throws CertificateException {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            for (TrustManager trustManager : factory.getTrustManagers()) {
                if (trustManager instanceof X509TrustManager) {
                    return (X509TrustManager) trustManager;
                }
            }
        } catch (GeneralSecurityException e) {
            throw new CertificateException(e);
        }
        throw new CertificateException("No X509TrustManager available");
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        // Returns the same array reference stored by the constructor, so a caller who changes the
        // array changes what is reported here.
        return acceptedIssuers;
    }
}
