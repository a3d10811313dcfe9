/*
 * Gathers eight per-metric range objects, each read through Gson from the JSON key of the same
 * name, and makes the whole set Parcelable. writeValue on a nested Parcelable writes its class
 * name and then its own writeToParcel output. readValue uses the given class loader to find that
 * class's CREATOR, so each nested range parcels itself.
 */
package com.welvador.passivesdk.holders.rangesUtils;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Ranges implements Parcelable {
    @Expose
    @SerializedName(value = "rsrp")
    private RsrpRange rsrp;
    @Expose
    @SerializedName(value = "rsrq")
    private RsrqRange rsrq;
    @Expose
    @SerializedName(value = "sinr")
    private SinrRange sinr;
    @Expose
    @SerializedName(value = "rssi")
    private RssiRange rssi;
    @Expose
    @SerializedName(value = "rscp")
    private RscpRange rscp;
    @Expose
    @SerializedName(value = "ecno")
    private EcnoRange ecno;
    @Expose
    @SerializedName(value = "rxlevel")
    private RxLevelRange rxlevel;
    @Expose
    @SerializedName(value = "rxquality")
    private RxQualityRange rxquality;


    /**
     * Reads must follow the write order exactly. A Ranges with only rsrp set writes rsrp then
     * seven nulls, and reads back rsrp plus seven null fields.
     */
    protected Ranges(Parcel in) {
        rsrp = (RsrpRange) in.readValue(RsrpRange.class.getClassLoader());
        rsrq = (RsrqRange) in.readValue(RsrqRange.class.getClassLoader());
        sinr = (SinrRange) in.readValue(SinrRange.class.getClassLoader());
        rssi = (RssiRange) in.readValue(RssiRange.class.getClassLoader());
        rscp = (RscpRange) in.readValue(RscpRange.class.getClassLoader());
        ecno = (EcnoRange) in.readValue(EcnoRange.class.getClassLoader());
        rxlevel = (RxLevelRange) in.readValue(RxLevelRange.class.getClassLoader());
        rxquality = (RxQualityRange) in.readValue(RxQualityRange.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order, rsrp first and rxquality last, is the contract with the Parcel constructor.
        // Adding a field in only one of the two places shifts every later read onto the wrong type
        // and fails its cast.
        dest.writeValue(rsrp);
        dest.writeValue(rsrq);
        dest.writeValue(sinr);
        dest.writeValue(rssi);
        dest.writeValue(rscp);
        dest.writeValue(ecno);
        dest.writeValue(rxlevel);
        dest.writeValue(rxquality);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Ranges> CREATOR = new Creator<Ranges>() {
        @Override
        public Ranges createFromParcel(Parcel in) {
            return new Ranges(in);
        }

        @Override
        public Ranges[] newArray(int size) {
            return new Ranges[size];
        }
    };

}
