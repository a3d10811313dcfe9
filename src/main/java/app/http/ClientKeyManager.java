package app.http;

import java.net.Socket;
import java.security.Principal;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;

import javax.net.ssl.X509ExtendedKeyManager;

/**
 * ClientKeyManager
 * Custom KeyManager that provides a client private key and certificate chain.
 * This is typically used when performing mutual TLS (client certificate authentication).
 */
public final class ClientKeyManager extends X509ExtendedKeyManager {

    public final String alias;
    public final X509Certificate[] certificateChain;
    public final PrivateKey privateKey;

    public ClientKeyManager(String alias, X509Certificate[] certificateChain, PrivateKey privateKey) {
        this.alias = alias;
        this.certificateChain = certificateChain;
        this.privateKey = privateKey;
    }

    // Always returns the one configured alias
    @Override
    public String chooseClientAlias(String[] keyType, Principal[] issuers, Socket socket) {
        return alias;
    }

    @Override
    public String chooseServerAlias(String s, Principal[] principals, Socket socket) {
        return alias;
    }

    @Override
    public X509Certificate[] getCertificateChain(String s) {
        return certificateChain;
    }

    @Override
    public String[] getClientAliases(String s, Principal[] principals) {
        return new String[]{ alias };
    }

    @Override
    public PrivateKey getPrivateKey(String s) {
        return privateKey;
    }

    @Override
    public String[] getServerAliases(String s, Principal[] principals) {
        return new String[]{ alias };
    }
}
