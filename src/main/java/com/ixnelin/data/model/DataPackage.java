package com.ixnelin.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * One data package of the customer: its name, expiry date, quota in bytes and fair-usage note.
 */
public class DataPackage {
    @SerializedName("name")
    private String name;
    @SerializedName("expiryDate")
    private String expiryDate;
    @SerializedName("quota")
    private long quota;
    @SerializedName("fupInfo")
    private String fupInfo;
    @SerializedName("unlimited")
    boolean unlimited;

    public String getName() {
        return name;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public long getQuota() {
        return quota;
    }

    /** Never null: a missing note is "". */
    public String getFupInfo() {
        return fupInfo == null ? "" : fupInfo;
    }
}
