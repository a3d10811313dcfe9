package com.welvador.activetest.holder;

/**
 * Latency result of one ping or HTTP latency run: min/max/avg latency and jitter in ms, packets
 * transmitted, received and lost (%), the run time and the host that answered.
 */
public class PingValueHolder {
    private Double minLatency;
    private Double maxLatency;
    private Double avgLatency;
    private Double avgJitter;
    private Double pcktTransmitted;
    private Double pcktReceived;
    private Double pcktLoss;
    private Double time;
    private String host;

    public Double getMinLatency() {
        return minLatency;
    }

    public void setMinLatency(Double minLatency) {
        this.minLatency = minLatency;
    }

    public Double getMaxLatency() {
        return maxLatency;
    }

    public void setMaxLatency(Double maxLatency) {
        this.maxLatency = maxLatency;
    }

    public Double getAvgLatency() {
        return avgLatency;
    }

    public void setAvgLatency(Double avgLatency) {
        this.avgLatency = avgLatency;
    }

    public Double getAvgJitter() {
        return avgJitter;
    }

    public void setAvgJitter(Double avgJitter) {
        this.avgJitter = avgJitter;
    }

    public Double getPcktTransmitted() {
        return pcktTransmitted;
    }

    public void setPcktTransmitted(Double pcktTransmitted) {
        this.pcktTransmitted = pcktTransmitted;
    }

    public Double getPcktReceived() {
        return pcktReceived;
    }

    public void setPcktReceived(Double pcktReceived) {
        this.pcktReceived = pcktReceived;
    }

    public Double getPcktLoss() {
        return pcktLoss;
    }

    public void setPcktLoss(Double pcktLoss) {
        this.pcktLoss = pcktLoss;
    }

    public Double getTime() {
        return time;
    }

    public void setTime(Double time) {
        this.time = time;
    }

    public void setHost(String host) {
        this.host = host;
    }

    @Override
    public String toString() {
        return "PingValueHolder{host='" + host + "', min=" + minLatency + ", max=" + maxLatency + ", avg=" + avgLatency
                + ", jitter=" + avgJitter + ", transmitted=" + pcktTransmitted + ", received=" + pcktReceived
                + ", loss=" + pcktLoss + ", time=" + time + "}";
    }
}
