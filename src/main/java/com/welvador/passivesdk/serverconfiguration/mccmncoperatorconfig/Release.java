package com.welvador.passivesdk.serverconfiguration.mccmncoperatorconfig;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Holds the config list and its version; configDetails stays null, not an empty list, when the key
 * is absent.
 */
public class Release {

    @Expose
    @SerializedName("configDetails")
    private List<MccMncConfigDetail> configDetails = null;

    @Expose
    @SerializedName("version")
    private String version;

    @Override
    public String toString() {
        return "Release{" +
                "configDetails=" + configDetails +
                ", version='" + version + '\'' +
                '}';
    }

    public List<MccMncConfigDetail> getConfigDetails() {
        return configDetails;
    }
}
