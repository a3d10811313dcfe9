package com.ixnelin.callback;

import android.graphics.Bitmap;

import com.ixnelin.network.message.Response;

/**
 * Receives the results of the legacy customer-API requests (the 2x4 widget's customer info).
 */
public interface ApiCallback {
    int onResult(Response response);

    void onBitmapLoaded(Bitmap bitmap, Object tag);

    void onError(Response response);
}
