package com.ixnelin.callback;

import android.content.Context;

import com.ixnelin.api.gson.CustomerInfoGson;
import com.ixnelin.api.model.SessionManager;
import com.ixnelin.data.model.CustomerInfo;
import com.ixnelin.network.message.Response;
import com.ixnelin.network.message.RetryLoginHandler;

/**
 * Hands the result of a session renewal to the widget that asked: the 2x4 widget (ApiCallback)
 * gets a RetryLoginHandler, the 4x4 widget (ResponseListener) a CustomerInfoGson.
 */
public class CustomerInfoCallback {
    public final Context context;
    private final ApiCallback apiCallback;
    private final ResponseListener listener;

    public CustomerInfoCallback(Context context, ApiCallback apiCallback) {
        this.context = context;
        this.apiCallback = apiCallback;
        this.listener = null;
    }

    public CustomerInfoCallback(Context context, ResponseListener listener) {
        this.context = context;
        this.apiCallback = null;
        this.listener = listener;
    }

    public void onSession(SessionManager session) {
        if (apiCallback != null) {
            apiCallback.onResult(new RetryLoginHandler(session));
        } else {
            listener.onResponse(new CustomerInfoGson((CustomerInfo) session));
        }
    }

    public void onFailure(SessionManager session, int code, String message) {
        if (apiCallback != null) {
            RetryLoginHandler response = new RetryLoginHandler(session);
            response.setStatus(code, message);
            apiCallback.onError(response);
        } else {
            CustomerInfoGson response = new CustomerInfoGson((CustomerInfo) session);
            response.setStatus(code, message);
            listener.onFailure(response);
        }
    }
}
