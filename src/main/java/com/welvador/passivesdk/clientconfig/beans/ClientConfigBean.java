package com.welvador.passivesdk.clientconfig.beans;

/** Client configuration built by ClientConfigProvider: collector, FTP and the three client flags kept as "true"/"false". */
public class ClientConfigBean {
    private String collector1Enviroment;
    private boolean enableCollector1;
    private String type;
    private ClientFtpConfigbean clientFtpConfig;
    private String collector1Url;
    private String collector1Port;
    private String logLevel;
    private String createFtpFile;
    private String enableForegroundWakelock;
    private String enableFtpDump;

    public void setCollector1Enviroment(String collector1Enviroment) {
        this.collector1Enviroment = collector1Enviroment;
    }

    public void setEnableCollector1(boolean enableCollector1) {
        this.enableCollector1 = enableCollector1;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setClientFtpConfig(ClientFtpConfigbean clientFtpConfig) {
        this.clientFtpConfig = clientFtpConfig;
    }

    public void setCollector1Url(String collector1Url) {
        this.collector1Url = collector1Url;
    }

    public void setCollector1Port(String collector1Port) {
        this.collector1Port = collector1Port;
    }

    public void setLogLevel(String logLevel) {
        this.logLevel = logLevel;
    }

    public void setCreateFtpFile(String createFtpFile) {
        this.createFtpFile = createFtpFile;
    }

    public void setEnableForegroundWakelock(String enableForegroundWakelock) {
        this.enableForegroundWakelock = enableForegroundWakelock;
    }

    public void setEnableFtpDump(String enableFtpDump) {
        this.enableFtpDump = enableFtpDump;
    }

    /** The client type, which registration sends as the client's id. */
    public String getType() {
        return type;
    }

    /** The default speed-test server as "host,port": the collector URL and port. */
    public String getDefaultHttpServer() {
        return collector1Url == null ? null : collector1Url + "," + collector1Port;
    }

    /** The collector URL is the SDK's base URL. */
    public String getBaseUrl() {
        return collector1Url;
    }

    /** The collector port entry holds the upload base URL. */
    public String getUploadBaseUrl() {
        return collector1Port;
    }

    /** First client flag: device id from the Android id. */
    public String getDeviceIdConfig() {
        return createFtpFile;
    }

    /** Second client flag: two-factor authentication. */
    public String getTfaConfig() {
        return enableForegroundWakelock;
    }

    /** Third client flag: certificate validation. */
    public String getCertificateValidationConfig() {
        return enableFtpDump;
    }
}
