/*
 * Exposes two promise-based calls to React Native JavaScript, which starts or stops passive
 * capture through the object returned by PassiveExposeApi.init, passing the React application
 * context. Each call resolves with a fixed success string, or catches any exception and rejects
 * with a fixed code and message.
 */
package com.garvoria;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.welvador.expose.PassiveExposeApi;

public class RNReactNativeNetVelocityModule extends ReactContextBaseJavaModule {

  public RNReactNativeNetVelocityModule(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  public String Exception(String s) {
    return "Exception";
  }

  @Override
  public String getName() {
    // JavaScript finds this module by this exact string, so renaming it breaks every caller on the
    // script side.
    return "RNReactNativeNetVelocity";
  }

  @ReactMethod
  public void startPassive(Promise promise) {
    try {
      PassiveExposeApi passiveExposeApi = PassiveExposeApi.init();
      passiveExposeApi.startPassive(getReactApplicationContext());
      String successMessage = "NetVelocity successfully started";
      promise.resolve(successMessage);
    } catch (Exception e) {
      // The rejection carries only this code and message, and the caught exception is not passed
      // along.
      promise.reject("FAILED_START_NETVELOCITY", "Failed to start NetVelocity");
    }
  }

  @ReactMethod
  public void stopPassive(Promise promise) {
    try {
      PassiveExposeApi passiveExposeApi = PassiveExposeApi.init();
      passiveExposeApi.stopPassive(getReactApplicationContext());
      String successMessage = "NetVelocity successfully stopped";
      promise.resolve(successMessage);
    } catch (Exception e) {
      promise.reject("FAILED_STOP_NETVELOCITY", "Failed to stop NetVelocity");
    }
  }

}
