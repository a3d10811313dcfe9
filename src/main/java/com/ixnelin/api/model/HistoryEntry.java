package com.ixnelin.api.model;

/**
 * One entry of the SMS history: its id, date and time, and the message.
 */
public class HistoryEntry {
    private String id;
    private String dateTime;
    private String message;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
