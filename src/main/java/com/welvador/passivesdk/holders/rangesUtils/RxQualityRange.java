/*
 * A single band with a color string and string min and max limits, taken from JSON through Gson
 * and parceled field by field so the band survives passing between components.
 */
package com.welvador.passivesdk.holders.rangesUtils;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RxQualityRange implements Parcelable {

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
     * Reads color, min and max in writeToParcel's order. Both sides use writeValue and readValue,
     * so null fields round-trip as null.
     */
    protected RxQualityRange(Parcel in) {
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

    /**
     * The Parcel reads through this CREATOR, which calls the protected constructor above.
     */
    public static final Creator<RxQualityRange> CREATOR = new Creator<RxQualityRange>() {
        @Override
        public RxQualityRange createFromParcel(Parcel in) {
            return new RxQualityRange(in);
        }

        @Override
        public RxQualityRange[] newArray(int size) {
            return new RxQualityRange[size];
        }
    };

}
