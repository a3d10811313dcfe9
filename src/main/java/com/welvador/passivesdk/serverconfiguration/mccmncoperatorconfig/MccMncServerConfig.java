package com.welvador.passivesdk.serverconfiguration.mccmncoperatorconfig;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Top-level Gson model; getRelease() returns null when the response has no "release" object.
 */
public class MccMncServerConfig {

    @Expose
    @SerializedName("release")
    private Release release;

    @Override
    public String toString() {
        return "MccMncServerConfig{" +
                "release=" + release +
                '}';
    }

    public Release getRelease() {
        return release;
    }

}
