package com.ixnelin.b.a;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The info pages' session: what a "post:" action sends when no quiz answers were given.
 */
public class SessionManager {
    private String msisdn = "";

    /** {"msisdn": ...}: the number the posted action is for. */
    public String getRequestParams() {
        try {
            return new JSONObject().put("msisdn", msisdn).toString();
        } catch (JSONException e) {
            return "{}";
        }
    }
}
