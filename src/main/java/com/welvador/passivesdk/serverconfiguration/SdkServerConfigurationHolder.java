package com.welvador.passivesdk.serverconfiguration;

/** Root of the server configuration JSON (SERVER_CONFIG_JSON): {"serverConfig": {...}}. */
public class SdkServerConfigurationHolder {
    private Release serverConfig;

    public Release getServerConfig() {
        return serverConfig;
    }
}
