/*
 * Gson model of FTP server settings, read from capitalized keys such as "Ip", "Port" and
 * "Username". It holds Ddirectory/Dfilename and Udirectory/Ufilename pairs. The class has no
 * getters, and toString prints every field.
 */
package com.welvador.passivesdk.serverconfiguration;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FtpDetails {

    @SerializedName("Ip")
    @Expose
    private String ip;
    /**
     * Boxed, so a missing "Port" key leaves null rather than 0.
     */
    @SerializedName("Port")
    @Expose
    private Integer port;
    @SerializedName("Username")
    @Expose
    private String username;
    @SerializedName("Password")
    @Expose
    private String password;
    @SerializedName("Ddirectory")
    @Expose
    private String ddirectory;
    @SerializedName("Dfilename")
    @Expose
    private String dfilename;
    @SerializedName("Udirectory")
    @Expose
    private String udirectory;
    @SerializedName("Ufilename")
    @Expose
    private String ufilename;

    @Override
    public String toString() {
        return "FtpDetails{" +
                "ip='" + ip + '\'' +
                ", port=" + port +
                ", username='" + username + '\'' +
                ", password='" + password + '\'' +
                ", ddirectory='" + ddirectory + '\'' +
                ", dfilename='" + dfilename + '\'' +
                ", udirectory='" + udirectory + '\'' +
                ", ufilename='" + ufilename + '\'' +
                '}';
    }
}
