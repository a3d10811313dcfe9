/*
 * Gson model of an HTTP server entry with "Ip", "Port" and "City" keys; toString prints only ip
 * and port.
 */
package com.welvador.passivesdk.serverconfiguration;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HttpDetails {

    @SerializedName("Ip")
    @Expose
    private String ip;
    @SerializedName("Port")
    @Expose
    private Integer port;
    @SerializedName("City")
    @Expose
    private String city;

    @Override
    public String toString() {
        return "HttpDetails{" +
                "ip='" + ip + '\'' +
                ", port=" + port +
                '}';
    }
}
