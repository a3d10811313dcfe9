/*
 * A React Native native module named "RNSharedWidget" that lets JavaScript refresh the main widget
 * or put it into its logout state. Both methods delegate to one WidgetUpdater built from the React
 * context when the module is constructed.
 */
package com.ixnelin.widget.shared;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import widget.WidgetUpdater;

@SuppressWarnings("unused")
public class RNSharedWidget extends ReactContextBaseJavaModule {
    /**
     * Created once per module instance and shared by both bridge methods.
     */
    private final WidgetUpdater mainWidgetExecutor;

    public RNSharedWidget(ReactApplicationContext reactContext) {
        super(reactContext);

        mainWidgetExecutor = new WidgetUpdater(reactContext);
    }

    @NonNull
    @Override
    public String getName() {
        // JavaScript looks the module up by this name, so changing it breaks callers on the JS
        // side.
        return "RNSharedWidget";
    }

    @SuppressWarnings("unused") @ReactMethod
    public void refreshMainWidget() {
        mainWidgetExecutor.fetchDataIfStale();
    }

    @SuppressWarnings("unused") @ReactMethod
    public void setMainWidgetAsLogout() {
        mainWidgetExecutor.logout();
    }
}
