package com.welvador.rcp.holder.feedback;

/**
 * Feedback report of a registered device: the host's feedback data with the captured KPIs in its
 * device, network and signal details. Stored and uploaded as its Gson JSON; feedbackId is the
 * stored row id and feedbackDataId the host's feedback id.
 */
public class RcpFeedback {
    private String data;
    private String feedbackDataId;
    private String feedbackId;
    private String deviceId;
    private String band;
    private String feedbackTime;
    private Double latitude;
    private Double longitude;
    private String fingerprint;
    private String nvModule;
    private DeviceDetail deviceDetail;
    private NetworkDetail networkDetail;
    private KpiDetail kpiDetail;

    public void setData(String data) {
        this.data = data;
    }

    public void setFeedbackDataId(String feedbackDataId) {
        this.feedbackDataId = feedbackDataId;
    }

    public String getFeedbackDataId() {
        return feedbackDataId;
    }

    public void setFeedbackId(String feedbackId) {
        this.feedbackId = feedbackId;
    }

    public String getFeedbackId() {
        return feedbackId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setBand(String band) {
        this.band = band;
    }

    public void setFeedbackTime(String feedbackTime) {
        this.feedbackTime = feedbackTime;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public void setFingerprint(String fingerprint) {
        this.fingerprint = fingerprint;
    }

    public void setNvModule(String nvModule) {
        this.nvModule = nvModule;
    }

    public void setDeviceDetail(DeviceDetail deviceDetail) {
        this.deviceDetail = deviceDetail;
    }

    public DeviceDetail getDeviceDetail() {
        return deviceDetail;
    }

    public void setNetworkDetail(NetworkDetail networkDetail) {
        this.networkDetail = networkDetail;
    }

    public NetworkDetail getNetworkDetail() {
        return networkDetail;
    }

    public void setKpiDetail(KpiDetail kpiDetail) {
        this.kpiDetail = kpiDetail;
    }
}
