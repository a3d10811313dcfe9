package com.ixnelin.a;

import android.graphics.Bitmap;

import com.ixnelin.c.a.Response;

/**
 * Receives the replies of HttpRequester: the server's answer (onError, which shows its message),
 * or a failure to reach it (showErrorDialog).
 */
public interface ApiCallback {
    int onError(Response response);

    void onImageLoaded(Bitmap image, Object tag);

    void showErrorDialog(Response response);
}
