package com.ixnelin.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * One benefit of the customer's packages: its type ("sms", "voice" or "data"), what remains of it
 * (bytes for data) in its unit, and its expiry date.
 */
public class Benefit {
    @SerializedName("name")
    private String name;
    @SerializedName("type")
    private String type;
    @SerializedName("remaining")
    private String remaining;
    @SerializedName("unit")
    private String unit;
    @SerializedName("expiryDate")
    private String expiryDate;
    @SerializedName("unlimited")
    boolean unlimited;

    public String getName() {
        return name;
    }

    public String getType() {
        return type == null ? "" : type;
    }

    public String getRemaining() {
        return remaining;
    }

    public String getUnit() {
        return unit;
    }

    public String getExpiryDate() {
        return expiryDate;
    }
}
