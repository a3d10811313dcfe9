/*
 * Mutable holder for settings on passive data capture and sync, FTP transfer threads and wait
 * time, averaging percentages, feedback and FAQ content, browse time and ping. Each field has a
 * plain getter and setter that stores values as given, with no validation. Boxed fields stay null
 * until set, while the single boolean starts as false. toString joins the fields into one
 * bracketed line for logging.
 */
package com.welvador.activetest.holder;

import java.util.List;

public class ExternalConfig {
    /**
     * Boxed types let a setting stay null to mean not set; no units are fixed here, so the reader
     * of each Long decides whether it is time, size or something else.
     */
    private Integer minDistanceToCapturePassiveData;
    private Long passiveSyncFrequencyInWiFi;
    private Long passiveSyncFrequencyInMobileData;
    private Long minTimeToCapturePassiveData;
    private Long maxPassiveFileSize;
    private Long passiveSyncFrequency;
    private Float dataUpdateDistanceInCoverage;
    private Long ftpConnWaitingTime;
    private Integer numOfDlThread;
    private Integer numOfUlThread;
    private Float bottomPercentToAvg;
    private Float topPercentToAvg;
    private String emailIdForSuggestion;
    /**
     * The only primitive field, so it reads false, not null, before any setter call.
     */
    private boolean isFeedbackForJio4gOnly;
    /**
     * Each element is a String array of any length; nothing here checks an entry's size or
     * contents.
     */
    private List<String[]> listOfFaq;
    private Long maxBrowseTime;
    private String pingHost;
    private Integer pingCount;
    private Integer packetSize;

    @Override
    public String toString() {
        // Concatenation prints null fields as the text null, e.g.
        // minDistanceToCapturePassiveData=null. The String arrays inside listOfFaq print as
        // type-and-hash text rather than their contents, and passiveSyncFrequency does not appear
        // in the output.
        return "[" +
                "minDistanceToCapturePassiveData=" + minDistanceToCapturePassiveData +
                ", passiveSyncFrequencyInWiFi=" + passiveSyncFrequencyInWiFi +
                ", passiveSyncFrequencyInMobileData=" + passiveSyncFrequencyInMobileData +
                ", minTimeToCapturePassiveData=" + minTimeToCapturePassiveData +
                ", maxPassiveFileSize=" + maxPassiveFileSize +
                ", dataUpdateDistanceInCoverage=" + dataUpdateDistanceInCoverage +
                ", ftpConnWaitingTime=" + ftpConnWaitingTime +
                ", numOfDlThread=" + numOfDlThread +
                ", numOfUlThread=" + numOfUlThread +
                ", topPercentToAvg=" + topPercentToAvg +
                ", bottomPercentToAvg=" + bottomPercentToAvg +
                ", emailIdForSuggestion=" + emailIdForSuggestion +
                ", isFeedbackForJio4gOnly=" + isFeedbackForJio4gOnly +
                ", listOfFaq=" + listOfFaq +
                ", maxBrowseTime=" + maxBrowseTime +
                ", pingHost=" + pingHost +
                ", pingCount=" + pingCount +
                ", packetSize=" + packetSize +
                ']';
    }

    /**
     * Like each boxed getter here, this returns null until its setter runs, so unboxing the result
     * into a long throws NullPointerException.
     */
    public Long getMaxBrowseTime() {
        return maxBrowseTime;
    }

    public void setMaxBrowseTime(Long maxBrowseTime) {
        this.maxBrowseTime = maxBrowseTime;
    }

    public Float getTopPercentToAvg() {
        return topPercentToAvg;
    }

    /**
     * Nothing ties the top and bottom percentages to a range or to each other; each is stored
     * exactly as given, null included.
     */
    public void setTopPercentToAvg(Float topPercentToAvg) {
        this.topPercentToAvg = topPercentToAvg;
    }

    public Float getBottomPercentToAvg() {
        return bottomPercentToAvg;
    }

    public void setBottomPercentToAvg(Float bottomPercentToAvg) {
        this.bottomPercentToAvg = bottomPercentToAvg;
    }

    public Integer getMinDistanceToCapturePassiveData() {
        return minDistanceToCapturePassiveData;
    }

    public void setMinDistanceToCapturePassiveData(Integer minDistanceToCapturePassiveData) {
        this.minDistanceToCapturePassiveData = minDistanceToCapturePassiveData;
    }

    public Long getPassiveSyncFrequencyInWiFi() {
        return passiveSyncFrequencyInWiFi;
    }

    public void setPassiveSyncFrequencyInWiFi(Long passiveSyncFrequencyInWiFi) {
        this.passiveSyncFrequencyInWiFi = passiveSyncFrequencyInWiFi;
    }

    public Long getPassiveSyncFrequencyInMobileData() {
        return passiveSyncFrequencyInMobileData;
    }

    public void setPassiveSyncFrequencyInMobileData(Long passiveSyncFrequencyInMobileData) {
        this.passiveSyncFrequencyInMobileData = passiveSyncFrequencyInMobileData;
    }

    public Long getMinTimeToCapturePassiveData() {
        return minTimeToCapturePassiveData;
    }

    public void setMinTimeToCapturePassiveData(Long minTimeToCapturePassiveData) {
        this.minTimeToCapturePassiveData = minTimeToCapturePassiveData;
    }

    public Long getMaxPassiveFileSize() {
        return maxPassiveFileSize;
    }

    public void setMaxPassiveFileSize(Long maxPassiveFileSize) {
        this.maxPassiveFileSize = maxPassiveFileSize;
    }

    public Float getDataUpdateDistanceInCoverage() {
        return dataUpdateDistanceInCoverage;
    }

    public void setDataUpdateDistanceInCoverage(Float dataUpdateDistanceInCoverage) {
        this.dataUpdateDistanceInCoverage = dataUpdateDistanceInCoverage;
    }

    public Long getFtpConnWaitingTime() {
        return ftpConnWaitingTime;
    }

    public void setFtpConnWaitingTime(Long ftpConnWaitingTime) {
        this.ftpConnWaitingTime = ftpConnWaitingTime;
    }

    public Integer getNumOfDlThread() {
        return numOfDlThread;
    }

    /**
     * No bound is enforced, so zero, negative or null thread counts pass through unchanged to
     * whatever reads them.
     */
    public void setNumOfDlThread(Integer numOfDlThread) {
        this.numOfDlThread = numOfDlThread;
    }

    public Integer getNumOfUlThread() {
        return numOfUlThread;
    }

    public void setNumOfUlThread(Integer numOfUlThread) {
        this.numOfUlThread = numOfUlThread;
    }

    public Long getPassiveSyncFrequency() {
        return passiveSyncFrequency;
    }

    public void setPassiveSyncFrequency(Long passiveSyncFrequency) {
        this.passiveSyncFrequency = passiveSyncFrequency;
    }

    public String getEmailIdForSuggestion() {
        return emailIdForSuggestion;
    }

    public void setEmailIdForSuggestion(String emailIdForSuggestion) {
        this.emailIdForSuggestion = emailIdForSuggestion;
    }

    public boolean isFeedbackForJio4gOnly() {
        return isFeedbackForJio4gOnly;
    }

    public void setFeedbackForJio4gOnly(boolean feedbackForJio4gOnly) {
        isFeedbackForJio4gOnly = feedbackForJio4gOnly;
    }

    public List<String[]> getListOfFaq() {
        return listOfFaq;
    }

    /**
     * Keeps the caller's list by reference, so later edits to that list, or to the one
     * getListOfFaq returns, show up in this object.
     */
    public void setListOfFaq(List<String[]> listOfFaq) {
        this.listOfFaq = listOfFaq;
    }

    public String getPingHost() {
        return pingHost;
    }

    /**
     * The host string is stored as given, with no format or reachability check.
     */
    public void setPingHost(String pingHost) {
        this.pingHost = pingHost;
    }

    public Integer getPingCount() {
        return pingCount;
    }

    /**
     * Any Integer is accepted, including zero, negative or null counts.
     */
    public void setPingCount(Integer pingCount) {
        this.pingCount = pingCount;
    }

    public Integer getPacketSize() {
        return packetSize;
    }

    public void setPacketSize(Integer packetSize) {
        this.packetSize = packetSize;
    }
}
