/*
 * Gson model of the "ClientConfig" object inside a config detail. It holds three flags kept as
 * strings, which are returned unchanged by getters and shown in toString.
 */
package com.welvador.passivesdk.serverconfiguration;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ClientConfig {

    /**
     * Each value stays null when its JSON key is missing; nothing here converts them to booleans.
     */
    @SerializedName("twoFactorAuthentication")
    @Expose
    private String twoFactorAuthentication;
    @SerializedName("registrationByAndroidId")
    @Expose
    private String registrationByAndroidId;
    @SerializedName("certificateValidation")
    @Expose
    private String certificateValidation;

    public String getCertificateValidation() {
        return certificateValidation;
    }

    public String getRegistrationByAndroidId() {
        return registrationByAndroidId;
    }

    public String getTwoFactorAuthentication() {
        return twoFactorAuthentication;
    }

    @Override
    public String toString() {
        return "ClientConfig{" +
                "twoFactorAuthentication='" + twoFactorAuthentication + '\'' +
                ", registrationByAndroidId='" + registrationByAndroidId + '\'' +
                ", certificateValidation='" + certificateValidation + '\'' +
                '}';
    }
}
