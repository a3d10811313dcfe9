package com.welvador.passivesdk.clientconfig.beans;

/** FTP settings of the client configuration. */
public class ClientFtpConfigbean {
    private String clientFTPHost;
    private String clientFTPUserName;
    private String clientFTPPassword;
    private String clientFTPPath;
    private String clientFTPPort;
    private String platformConfig;

    public void setClientFTPHost(String clientFTPHost) {
        this.clientFTPHost = clientFTPHost;
    }

    public void setClientFTPUserName(String clientFTPUserName) {
        this.clientFTPUserName = clientFTPUserName;
    }

    public void setClientFTPPassword(String clientFTPPassword) {
        this.clientFTPPassword = clientFTPPassword;
    }

    public void setClientFTPPath(String clientFTPPath) {
        this.clientFTPPath = clientFTPPath;
    }

    public void setClientFTPPort(String clientFTPPort) {
        this.clientFTPPort = clientFTPPort;
    }

    public void setPlatformConfig(String platformConfig) {
        this.platformConfig = platformConfig;
    }
}
