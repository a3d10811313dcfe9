package com.ixnelin.api.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A rule for incoming SMS: the senders it applies to, the message patterns (regular expressions)
 * it matches, the action to take (201 inbox + notification, 202 history, 203/204 quota notice,
 * 205 and above 2050 the app at this rule, other values the app) and the quota notice's text.
 */
public class SmsRule {
    private final List<CharSequence> senders = new ArrayList<>();
    private final List<String> patterns = new ArrayList<>();
    private final int action;
    private final String message;

    public SmsRule(JSONObject json) throws JSONException {
        JSONArray senderList = json.getJSONArray("senders");
        for (int i = 0; i < senderList.length(); i++) senders.add(senderList.getString(i));
        JSONArray patternList = json.getJSONArray("patterns");
        for (int i = 0; i < patternList.length(); i++) patterns.add(patternList.getString(i));
        action = json.getInt("action");
        message = json.optString("message", "");
    }

    public Collection<CharSequence> getSenders() {
        return senders;
    }

    public List<String> getPatterns() {
        return patterns;
    }

    public int getAction() {
        return action;
    }

    public String getMessage() {
        return message;
    }
}
