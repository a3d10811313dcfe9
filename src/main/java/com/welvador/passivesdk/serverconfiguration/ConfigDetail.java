/*
 * Gson model for one entry of Release's configDetails list. The @SerializedName keys differ in
 * case from the field names, for example "ISOCode", "UrlConfig", "Ranges" and "ClientConfig", so
 * JSON keys must match them exactly. Only the plain strings, urlConfig and clientConfig have
 * getters. httpDetails, ftpDetails, wptDefaultUrl and ranges show up in this class only through
 * toString.
 */
package com.welvador.passivesdk.serverconfiguration;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.welvador.passivesdk.holders.rangesUtils.Ranges;

import java.util.List;

public class ConfigDetail {

    @SerializedName("appInfo")
    @Expose
    private String appInfo;
    @SerializedName("ISOCode")
    @Expose
    private String iSOCode;
    @SerializedName("mcc")
    @Expose
    private String mcc;
    @SerializedName("operator")
    @Expose
    private String operator;
    @SerializedName("technology")
    @Expose
    private String technology;
    @SerializedName("UrlConfig")
    @Expose
    private UrlConfig urlConfig;
    @SerializedName("httpDetails")
    @Expose
    private HttpDetails httpDetails;
    @SerializedName("ftpDetails")
    @Expose
    private FtpDetails ftpDetails;
    /**
     * Stays null when the "wptDefaultUrl" key is absent.
     */
    @SerializedName("wptDefaultUrl")
    @Expose
    private List<DefaultUrlCategories> wptDefaultUrl = null;
    @SerializedName("Ranges")
    @Expose
    private Ranges ranges;
    @SerializedName("ClientConfig")
    @Expose
    private ClientConfig clientConfig;

    public String getAppInfo() {
        return appInfo;
    }

    public ClientConfig getClientConfig() {
        return clientConfig;
    }

    public String getISOCode() {
        return iSOCode;
    }

    public String getMcc() {
        return mcc;
    }

    public String getOperator() {
        return operator;
    }

    public String getTechnology() {
        return technology;
    }

    public UrlConfig getUrlConfig() {
        return urlConfig;
    }


    @Override
    public String toString() {
        return "ConfigDetail{" +
                "appInfo='" + appInfo + '\'' +
                ", iSOCode='" + iSOCode + '\'' +
                ", mcc='" + mcc + '\'' +
                ", operator='" + operator + '\'' +
                ", technology='" + technology + '\'' +
                ", urlConfig=" + urlConfig +
                ", httpDetails=" + httpDetails +
                ", ftpDetails=" + ftpDetails +
                ", wptDefaultUrl=" + wptDefaultUrl +
                ", ranges=" + ranges +
                ", clientConfig=" + clientConfig +
                '}';
    }
}
