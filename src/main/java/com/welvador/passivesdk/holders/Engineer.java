/*
 * Maps a JSON object of five string values onto private fields through Gson and exposes them by
 * read-only getters.
 */
package com.welvador.passivesdk.holders;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Engineer {
    @Expose
    @SerializedName("cell")
    private String cell;

    @Expose
    @SerializedName("login")
    private String login;

    @Expose
    @SerializedName("freq")
    private String freq;

    @Expose
    @SerializedName("rssi")
    private String rssi;

    @Expose
    @SerializedName("timeout")
    private String timeout;

    /**
     * There are no setters, so these values are filled only by Gson's reflective deserialization.
     */
    public String getCell() {
        return cell;
    }

    public String getFreq() {
        return freq;
    }

    public String getLogin() {
        return login;
    }

    public String getRssi() {
        return rssi;
    }

    public String getTimeout() {
        return timeout;
    }


    /**
     * timeout and login print without quotes, while freq, cell and rssi are quoted.
     */
    @Override
    public String toString() {
        return "Engineer{" +
                "timeout=" + timeout +
                ", login=" + login +
                ", freq='" + freq + '\'' +
                ", cell='" + cell + '\'' +
                ", rssi='" + rssi + '\'' +
                '}';
    }

}
