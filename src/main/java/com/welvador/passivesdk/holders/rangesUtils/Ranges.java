package com.welvador.passivesdk.holders.rangesUtils;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Threshold sets for each signal metric, keyed by the JSON names shown. Any metric missing from
 * the JSON stays null.
 */
public class Ranges implements Parcelable {
    @Expose
    @SerializedName(value = "rsrp")
    private Rsrp rsrp;
    @Expose
    @SerializedName(value = "rsrq")
    private Rsrq rsrq;
    @Expose
    @SerializedName(value = "sinr")
    private Sinr sinr;
    @Expose
    @SerializedName(value = "rssi")
    private Rssi rssi;
    @Expose
    @SerializedName(value = "rscp")
    private Rscp rscp;
    @Expose
    @SerializedName(value = "ecno")
    private Ecno ecno;
    @Expose
    @SerializedName(value = "rxlevel")
    private RxLevel rxlevel;
    @Expose
    @SerializedName(value = "rxquality")
    private RxQuality rxquality;


    /**
     * Fields are read in exactly the order writeToParcel writes them. Each read uses its own
     * class's loader so the written class name resolves on the receiving side.
     */
    protected Ranges(Parcel in) {
        rsrp = (Rsrp) in.readValue(Rsrp.class.getClassLoader());
        rsrq = (Rsrq) in.readValue(Rsrq.class.getClassLoader());
        sinr = (Sinr) in.readValue(Sinr.class.getClassLoader());
        rssi = (Rssi) in.readValue(Rssi.class.getClassLoader());
        rscp = (Rscp) in.readValue(Rscp.class.getClassLoader());
        ecno = (Ecno) in.readValue(Ecno.class.getClassLoader());
        rxlevel = (RxLevel) in.readValue(RxLevel.class.getClassLoader());
        rxquality = (RxQuality) in.readValue(RxQuality.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue needs each field type to be one Parcel can write; a null field round-trips as
        // null.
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
