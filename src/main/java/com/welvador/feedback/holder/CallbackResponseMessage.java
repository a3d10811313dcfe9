package com.welvador.feedback.holder;

/**
 * Status message handed to the host's callback as JSON (Gson): "Success" or "Failure", the reason,
 * and for feedback replies the feedback and device ids. Unset fields are left out of the JSON.
 */
public class CallbackResponseMessage {
    private String status;
    private String reason;
    private String exception;
    private String feedbackId;
    private String deviceId;

    public void setStatus(String status) {
        this.status = status;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setException(String exception) {
        this.exception = exception;
    }

    public void setFeedbackId(String feedbackId) {
        this.feedbackId = feedbackId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
