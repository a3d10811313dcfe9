package com.ixnelin.network;

import android.graphics.Bitmap;

import com.ixnelin.data.response.Response;

/**
 * Receives the outcome of an HttpRequester request: onSuccess for a reply without error, onError
 * for an error reply or a server that can't be reached.
 */
public interface ApiCallback {
    void onError(Response response);

    void onBitmap(Bitmap bitmap, Object tag);

    int onSuccess(Response response);
}
