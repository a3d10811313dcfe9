package com.draberia;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

/**
 * The native module that DrabeRiaPackage registers. Nothing in the tree names a method of it,
 * so it offers JavaScript only its name.
 */
public class DrabeRiaModule extends ReactContextBaseJavaModule {

  public DrabeRiaModule(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @NonNull
  @Override
  public String getName() {
    return "DrabeRia";
  }
}
