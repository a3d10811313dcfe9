package com.welvador.passivesdk.serverconfiguration.mccmncoperatorconfig;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model for one MCC entry; a getter returns null when the JSON omits its key.
 */
public class MccMncConfigDetail {

    @Expose
    @SerializedName("mcc")
    private String mcc;
    /**
     * The key spelling must match the JSON exactly, or this list is never filled.
     */
    @Expose
    @SerializedName("MccMncOpeartorMap")
    private List<String> mccMncOpeartorMap = null;

    @Override
    public String toString() {
        return "MccMncConfigDetail{" +
                "mcc='" + mcc + '\'' +
                ", mccMncOpeartorMap=" + mccMncOpeartorMap +
                '}';
    }

    public String getMcc() {
        return mcc;
    }

    public List<String> getMccMncOpeartorMap() {
        return mccMncOpeartorMap;
    }

}
