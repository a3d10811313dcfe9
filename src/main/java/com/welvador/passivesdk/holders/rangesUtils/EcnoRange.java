/*
 * Holds one banded range, a color with min and max bounds all kept as strings. Gson fills it from
 * the JSON keys color, min and max, and it moves between Android components as a Parcelable.
 */
package com.welvador.passivesdk.holders.rangesUtils;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EcnoRange implements Parcelable {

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
     * Reads back in the exact order writeToParcel wrote, color, min, max; a null written by
     * writeValue returns as null.
     */
    protected EcnoRange(Parcel in) {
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

    public static final Creator<EcnoRange> CREATOR = new Creator<EcnoRange>() {
        @Override
        public EcnoRange createFromParcel(Parcel in) {

            return new EcnoRange(in);
        }

        @Override
        public EcnoRange[] newArray(int size) {
            return new EcnoRange[size];
        }
    };

}
