/*
 * Pairs a downlink and an uplink DataHolder and reports the rate of each in toString.
 */
package com.welvador.passivesdk.holders;

import com.welvador.activetest.holder.DataHolder;

public class ThroughputParams {

    private DataHolder dlHolder;
    private DataHolder ulHolder;

    public DataHolder getDlHolder() {
        return dlHolder;
    }

    public DataHolder getUlHolder() {
        return ulHolder;
    }

    /**
     * Both holders must be set before calling this, because getRate is called on each; a null
     * holder throws NullPointerException.
     */
    @Override
    public String toString() {
        return "ThroughputParams [avgDlRate=" + dlHolder.getRate() + ", avgUlRate=" + ulHolder.getRate() + "]";
    }

    public void setDlHolder(DataHolder dlHolder) {
        this.dlHolder = dlHolder;
    }

    public void setUlHolder(DataHolder ulHolder) {
        this.ulHolder = ulHolder;
    }

}
