/*
 * Keeps four nullable Double ping figures; toString, its only method, prints each one, showing
 * null for any never assigned.
 */
package com.welvador.nvcore.android10.commonsim.model;

public class PingValueHolder {

    private Double pcktTransmitted,pcktReceived,pcktLoss,time;

    @Override
    public String toString() {
        return "PingValueHolder{" +
                ", pcktTransmitted=" + pcktTransmitted +
                ", pcktReceived=" + pcktReceived +
                ", pcktLoss=" + pcktLoss +
                ", time=" + time +
                '}';
    }
}
