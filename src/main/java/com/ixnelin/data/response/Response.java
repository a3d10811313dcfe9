package com.ixnelin.data.response;

/**
 * The reply of a JSON-RPC request sent through network.HttpRequester: onResult gets the reply's
 * "result", or its "error" object (null when the server can't be reached).
 */
public abstract class Response {
    public abstract void onResult(Object result);
}
