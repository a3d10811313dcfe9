package com.ixnelin.api.model;

/**
 * A message kept in the app's inbox: its text and date.
 */
public class InboxMessage {
    private String text;
    private String date;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
