package com.ixnelin.network;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson body of the JSON-RPC widget call: {"id":1,"jsonrpc":"2.0","method":"getWidgetV2",
 * "params":[sessionId,"Android"],"widget":true}.
 */
public class WidgetRequest {

    @SerializedName("id")
    private final int id;
    @SerializedName("jsonrpc")
    private final String jsonrpc;
    @SerializedName("method")
    private final String method;
    @SerializedName("params")
    private final List<String> params;
    @SerializedName("widget")
    private final boolean widget;

    public WidgetRequest(int id, String jsonrpc, String method, List<String> params, boolean widget) {
        this.id = id;
        this.jsonrpc = jsonrpc;
        this.method = method;
        this.params = params;
        this.widget = widget;
    }
}
