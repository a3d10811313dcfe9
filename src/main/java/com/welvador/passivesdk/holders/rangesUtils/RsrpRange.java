/*
 * Keeps one colored band with min and max limits as strings, mapped by Gson to the JSON keys
 * color, min and max, and carried across components as a Parcelable whose read and write order is
 * color, min, max.
 */
package com.welvador.passivesdk.holders.rangesUtils;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RsrpRange implements Parcelable {

    /**
     * Leaves all three fields null; Gson uses this no-argument constructor before it sets the
     * fields from JSON.
     */
    public RsrpRange() {
    }

    @Expose
    @SerializedName(value = "color")
    private String color;
    @Expose
    @SerializedName(value = "min")
    private String min;
    @Expose
    @SerializedName(value = "max")
    private String max;


    /**
     * A field written as null reads back as null, so a band missing its max keeps that gap.
     */
    protected RsrpRange(Parcel in) {
        color = (String) in.readValue(String.class.getClassLoader());
        min = (String) in.readValue(String.class.getClassLoader());
        max = (String) in.readValue(String.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(color);
        dest.writeValue(min);
        dest.writeValue(max);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RsrpRange> CREATOR = new Creator<RsrpRange>() {
        @Override
        public RsrpRange createFromParcel(Parcel in) {
            return new RsrpRange(in);
        }

        @Override
        public RsrpRange[] newArray(int size) {
            return new RsrpRange[size];
        }
    };
}
