package com.welvador.passivesdk.holders.profile;

/** One item of the server profile (Gson): its type ("passive", ...), KPIs and capture settings. */
public class ProfileConfig {
    private String type;
    private java.util.List<String> kpis;
    private String event;
    private Integer capturingFrequency;
    private Integer signalThresholdCount;
    private Integer signalThresholdValue;
    private String operator;
    private Boolean passiveEnabled;
    private Boolean mifiDeviceCapturing;
    private Boolean syncOnWiFi;
    private Integer daysForSync;
    private String technology;
    private Long quadaRenCallTime;
    private Boolean isRakutenOperatorOnly;

    public String getType() {
        return type;
    }

    public java.util.List<String> getKpis() {
        return kpis;
    }

    public String getEvent() {
        return event;
    }

    public Integer getCapturingFrequency() {
        return capturingFrequency;
    }

    public Integer getSignalThresholdCount() {
        return signalThresholdCount;
    }

    public Integer getSignalThresholdValue() {
        return signalThresholdValue;
    }

    public String getOperator() {
        return operator;
    }

    public Boolean getPassiveEnabled() {
        return passiveEnabled;
    }

    public Boolean getMifiDeviceCapturing() {
        return mifiDeviceCapturing;
    }

    public Boolean getSyncOnWiFi() {
        return syncOnWiFi;
    }

    public Integer getDaysForSync() {
        return daysForSync;
    }

    public String getTechnology() {
        return technology;
    }

    public Long getQuadaRenCallTime() {
        return quadaRenCallTime;
    }

    public Boolean getIsRakutenOperatorOnly() {
        return isRakutenOperatorOnly;
    }
}
