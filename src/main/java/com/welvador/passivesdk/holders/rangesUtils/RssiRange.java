/*
 * Stores a color together with string min and max limits for one band. Gson binds these to the
 * JSON keys color, min and max, and Parcelable support lets the band pass between Android
 * components.
 */
package com.welvador.passivesdk.holders.rangesUtils;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RssiRange implements Parcelable {
    /**
     * Gives Gson a no-argument constructor; every field stays null until the JSON supplies it.
     */
    public RssiRange() {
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


    protected RssiRange(Parcel in) {
        color = (String) in.readValue(String.class.getClassLoader());
        min = (String) in.readValue(String.class.getClassLoader());
        max = (String) in.readValue(String.class.getClassLoader());
    }

    /**
     * Written by position, so the Parcel constructor must read the same three fields in this same
     * order.
     */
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

    public static final Creator<RssiRange> CREATOR = new Creator<RssiRange>() {
        @Override
        public RssiRange createFromParcel(Parcel in) {
            return new RssiRange(in);
        }

        @Override
        public RssiRange[] newArray(int size) {
            return new RssiRange[size];
        }
    };

}
