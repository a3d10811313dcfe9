package com.ixnelin.handler.core;

import com.ixnelin.api.model.SmsRule;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The SMS rules of the app's configuration: {"smsRules":[{"senders":[..],"patterns":[..],
 * "action":n,"message":".."}]}.
 */
public class RuleSet {
    private List<SmsRule> rules;

    public void parse(JSONObject config) throws JSONException {
        JSONArray list = config.getJSONArray("smsRules");
        rules = new ArrayList<>();
        for (int i = 0; i < list.length(); i++) rules.add(new SmsRule(list.getJSONObject(i)));
    }

    public List<SmsRule> getRules() {
        return rules;
    }
}
