package com.welvador.activetest.holder;

/**
 * Minimum, maximum and average rate of one download or upload phase, in Mbps.
 */
public class TransferRateHolder {
    private double min;
    private double max;
    private double avg;

    public double getMin() {
        return min;
    }

    public void setMin(double min) {
        this.min = min;
    }

    public double getMax() {
        return max;
    }

    public void setMax(double max) {
        this.max = max;
    }

    public double getAvg() {
        return avg;
    }

    public void setAvg(double avg) {
        this.avg = avg;
    }
}
