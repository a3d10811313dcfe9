/*
 * Exposes one native module, DrabeRiaModule, to React Native. Each createNativeModules call builds
 * a new instance around the supplied context and returns it in a fresh list.
 */
package com.draberia;

import androidx.annotation.NonNull;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class DrabeRiaPackage implements ReactPackage {

    @NonNull
    @Override
    public final List<NativeModule> createNativeModules(@NonNull ReactApplicationContext reactContext) {
        List<NativeModule> modules = new ArrayList<>();
        modules.add(new DrabeRiaModule(reactContext));
        return modules;
    }

    @NonNull
    @Override
    public final List<ViewManager> createViewManagers(@NonNull ReactApplicationContext reactContext) {
        // An empty list means this package contributes no native UI components.
        return Collections.emptyList();
    }
}
