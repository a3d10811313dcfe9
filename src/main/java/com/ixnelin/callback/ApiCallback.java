package com.ixnelin.callback;

import android.graphics.Bitmap;

import com.ixnelin.network.message.Response;

/**
 * Receives the results of the legacy customer-API requests: the 2x4 widget's customer info
 * (onResult, onError) and the login screen's sign-in (onLoginResult, showErrorDialog). Each
 * receiver overrides the results it asks for.
 */
public interface ApiCallback {
    default int onResult(Response response) {
        return 0;
    }

    default void onError(Response response) {
    }

    default int onLoginResult(com.ixnelin.handler.core.Response response) {
        return 0;
    }

    default void showErrorDialog(com.ixnelin.handler.core.Response response) {
    }

    void onBitmapLoaded(Bitmap bitmap, Object tag);
}
