package com.welvador.link.holder;

/**
 * One call state event (for example "Started", "End" or a state the host reports) with the time it
 * happened in milliseconds. The per-call event list is stored as the JSON of these holders.
 */
public class QuadaRenStateHolder {
    private String state;
    private long timestamp;

    public void setState(String state) {
        this.state = state;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
