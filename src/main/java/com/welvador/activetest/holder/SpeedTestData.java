package com.welvador.activetest.holder;

/**
 * The averages of the last speed test, as the SDK hands them to the host.
 */
public class SpeedTestData {
    private Double avgDlRate;
    private Double avgUlRate;
    private Long timestamp;

    public Double getAvgDlRate() {
        return avgDlRate;
    }

    public void setAvgDlRate(Double avgDlRate) {
        this.avgDlRate = avgDlRate;
    }

    public Double getAvgUlRate() {
        return avgUlRate;
    }

    public void setAvgUlRate(Double avgUlRate) {
        this.avgUlRate = avgUlRate;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }
}
