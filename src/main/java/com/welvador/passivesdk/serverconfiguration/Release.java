/*
 * Top-level release configuration: a version number plus the list of ConfigDetail entries, and
 * only the list has a getter.
 */
package com.welvador.passivesdk.serverconfiguration;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Release {

    @SerializedName("version")
    @Expose
    private Integer version;
    /**
     * Null when the "configDetails" key is absent, so callers of the getter must handle null.
     */
    @SerializedName("configDetails")
    @Expose
    private List<ConfigDetail> configDetails = null;

    public List<ConfigDetail> getConfigDetails() {
        return configDetails;
    }

    @Override
    public String toString() {
        return "Release{" +
                "version=" + version +
                ", configDetails=" + configDetails +
                '}';
    }
}
