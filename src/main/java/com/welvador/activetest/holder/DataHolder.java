package com.welvador.activetest.holder;

/**
 * One throughput sample: the bytes moved, the milliseconds they took and the rate in Mbps.
 */
public class DataHolder {
    private long bytes;
    private long duration;
    private Double rate = 0.0;

    public long getBytes() {
        return bytes;
    }

    public void setBytes(long bytes) {
        this.bytes = bytes;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public Double getRate() {
        return rate;
    }

    public void setRate(double rate) {
        this.rate = rate;
    }
}
