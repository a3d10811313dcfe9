/*
 * Groups carrier thresholds for RSRP and SINR (an entry and an exit value for each) with
 * hysteresis and backoff durations. They are stored as boxed numbers, so an unset value stays null
 * rather than 0.
 */
package com.welvador.nvcore.android10.commonsim.model;

@SuppressWarnings("unused")
public class CarrierConfigDetail {
    private Integer entryThresholdRSRP;
    private Integer exitThresholdRSRP;
    private Integer entryThresholdSINR;
    private Integer exitThresholdSINR;
    /**
     * Hysteresis and backoff values are Long while the thresholds are Integer, so a caller must
     * box to the matching type.
     */
    private Long handInHandoutHysteresis;
    private Long dataSwitchEntryHysteresis;
    private Long dataSwitchExitHysteresis;
    private Long networkBackoffTime;
    private Long networkMaxBackoffTime;


    @Override
    public String toString() {
        // Numbers are printed without quotes, and an unset field shows as null.
        return "CarrierConfigDetail{" +
                "entryThresholdRSRP=" + entryThresholdRSRP +
                ", exitThresholdRSRP=" + exitThresholdRSRP +
                ", entryThresholdSINR=" + entryThresholdSINR +
                ", exitThresholdSINR=" + exitThresholdSINR +
                ", handInHandoutHysteresis=" + handInHandoutHysteresis +
                ", dataSwitchEntryHysteresis=" + dataSwitchEntryHysteresis +
                ", dataSwitchExitHysteresis=" + dataSwitchExitHysteresis +
                ", networkBackoffTime=" + networkBackoffTime +
                ", networkMaxBackoffTime=" + networkMaxBackoffTime +
                '}';
    }
}
