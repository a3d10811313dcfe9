package com.ixnelin.api.model;

import com.google.gson.annotations.SerializedName;

/**
 * One data quota of the customer, as the customer API sends it: the remaining bytes, an optional
 * fair-usage note, and whether it is unlimited.
 */
public class DataQuota {
    @SerializedName("remaining")
    private long remaining;
    @SerializedName("fupInfo")
    private String fupInfo;
    @SerializedName("unlimited")
    boolean unlimited;

    public long getRemaining() {
        return remaining;
    }

    /** Never null: a missing note is "". */
    public String getFupInfo() {
        return fupInfo == null ? "" : fupInfo;
    }
}
