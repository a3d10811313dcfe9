/*
 * Gson model holding the base URL and the upload base URL. Unlike the other config models it has
 * setters, so both values can be replaced after parsing.
 */
package com.welvador.passivesdk.serverconfiguration;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UrlConfig {

    @SerializedName("baseUrl")
    @Expose
    private String baseUrl;
    @SerializedName("baseUrlUpload")
    @Expose
    private String baseUrlUpload;

    public String getBaseUrl() {
        return baseUrl;
    }

    public String getBaseUrlUpload() {
        return baseUrlUpload;
    }

    @Override
    public String toString() {
        return "UrlConfig{" +
                "baseUrl='" + baseUrl + '\'' +
                ", baseUrlUpload='" + baseUrlUpload + '\'' +
                '}';
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public void setBaseUrlUpload(String baseUrlUpload) {
        this.baseUrlUpload = baseUrlUpload;
    }
}
