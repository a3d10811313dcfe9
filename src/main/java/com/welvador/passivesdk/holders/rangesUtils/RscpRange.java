/*
 * A color band for one metric with string min and max bounds, read through Gson annotations from
 * JSON keys of the same names and passed between components as a Parcelable.
 */
package com.welvador.passivesdk.holders.rangesUtils;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RscpRange implements Parcelable {

    @Expose
    @SerializedName(value = "color")
    private String color;
    @Expose
    @SerializedName(value = "min")
    private String min;
    @Expose
    @SerializedName(value = "max")
    private String max;


    protected RscpRange(Parcel in) {
        color = (String) in.readValue(String.class.getClassLoader());
        min = (String) in.readValue(String.class.getClassLoader());
        max = (String) in.readValue(String.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here must match the Parcel constructor, since values are read back by
        // position; swapping two lines would swap min and max after a round trip.
        dest.writeValue(color);
        dest.writeValue(min);
        dest.writeValue(max);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RscpRange> CREATOR = new Creator<RscpRange>() {
        @Override
        public RscpRange createFromParcel(Parcel in) {
            return new RscpRange(in);
        }

        @Override
        public RscpRange[] newArray(int size) {
            return new RscpRange[size];
        }
    };

}
