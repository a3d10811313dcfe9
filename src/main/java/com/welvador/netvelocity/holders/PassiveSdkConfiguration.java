package com.welvador.netvelocity.holders;

import okhttp3.TlsVersion;

/**
 * SDK settings that the NV host app sends as JSON (PASSIVE_SDK_CONFIG_FROM_NV, Gson): where the
 * configurations are fetched from, the base URLs and the TLS options.
 */
public class PassiveSdkConfiguration {
    private String serverConfigurationUrl;
    private String operatorConfigurationUrl;
    private boolean testingConfig;
    private boolean serverConfiguration;
    private String sdkVersion;
    private boolean sslPinning;
    private boolean rcpSendBoxBuild;
    private TlsVersion tlsVersion;
    private String aliasName;
    private boolean toApplyMtls;
    private String baseUrl;
    private String baseUrlUpload;

    public String getServerConfigurationUrl() {
        return serverConfigurationUrl;
    }

    public String getOperatorConfigurationUrl() {
        return operatorConfigurationUrl;
    }

    public boolean isTestingConfig() {
        return testingConfig;
    }

    public boolean isServerConfiguration() {
        return serverConfiguration;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public boolean isSslPinning() {
        return sslPinning;
    }

    public boolean isRcpSendBoxBuild() {
        return rcpSendBoxBuild;
    }

    public TlsVersion getTlsVersion() {
        return tlsVersion;
    }

    public String getAliasName() {
        return aliasName;
    }

    public boolean isToApplyMtls() {
        return toApplyMtls;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public String getBaseUrlUpload() {
        return baseUrlUpload;
    }
}
