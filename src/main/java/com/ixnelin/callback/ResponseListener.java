package com.ixnelin.callback;

import android.graphics.Bitmap;

import com.ixnelin.api.gson.BaseGson;

/**
 * Receives the results of the 4x4 widget's customer-API requests.
 */
public interface ResponseListener {
    int onResponse(BaseGson response);

    void onImageLoaded(Bitmap bitmap, Object tag);

    void onFailure(BaseGson response);
}
