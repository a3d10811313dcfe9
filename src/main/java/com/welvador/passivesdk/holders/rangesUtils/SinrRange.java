/*
 * Holds one color band whose min and max bounds are strings. Gson binds all three to the JSON keys
 * color, min and max, and the class implements Parcelable so the band can cross component
 * boundaries.
 */
package com.welvador.passivesdk.holders.rangesUtils;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SinrRange implements Parcelable {

    /**
     * A no-argument constructor for Gson; the fields remain null until JSON values are assigned.
     */
    public SinrRange() {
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


    protected SinrRange(Parcel in) {
        color = (String) in.readValue(String.class.getClassLoader());
        min = (String) in.readValue(String.class.getClassLoader());
        max = (String) in.readValue(String.class.getClassLoader());
    }

    /**
     * Must stay in step with the Parcel constructor's read order of color, min, max, because
     * values are matched by position only.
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

    public static final Creator<SinrRange> CREATOR = new Creator<SinrRange>() {
        @Override
        public SinrRange createFromParcel(Parcel in) {
            return new SinrRange(in);
        }

        @Override
        public SinrRange[] newArray(int size) {
            return new SinrRange[size];
        }
    };

}
