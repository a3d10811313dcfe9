/*
 * A React package that registers SecretModule as its single native module and no views. It also
 * declares the native string getters that SecretModule calls, implemented in the "keys" library
 * loaded when the class initializes.
 */
package com.ixnelin;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SecretKeys implements ReactPackage {
    static {
        // Runs once when the class first initializes, before any native getter can run; if the
        // library cannot be loaded, class initialization fails with UnsatisfiedLinkError.
        System.loadLibrary("keys");
    }

    /**
     * Each native getter returns a string from the library. JNI binds these by package, class and
     * method name, so renaming or moving any of them breaks the link.
     */
    public native String getBasicAuthUcmsRevamp();

    public native String getPasw0rdUcmsRevamp();

    public native String getUsernameUcmsRevamp();

    public native String getBasicAuthUcmsWebApi();

    public native String getPasw0rdUcms();

    public native String getUsernameUcms();

    public native String getSignatureSfpasSecretKey();

    public native String getApiHeKey();

    public native String getApiHeKeyNewAssembly();

    public native String getApiHeKeyNewProd();

    public native String getAesKey();

    public native String getAesIv();

    public native String getSecretKeyFwaStg();

    public native String getSecretKeyFwaProd();

    public native String getAesOneklikKey();

    public native String getAesOneklikIv();

    public native String getSignatureConst();

    public native String getAppsflayerDevKey();

    public native String getIosAppId();

    @Override
    public final List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // A new SecretModule is built each time React asks, using the context it passes in.
        List<NativeModule> modules = new ArrayList<>();
        modules.add(new SecretModule(reactContext));
        return modules;
    }

  @Override
  public final List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
    return Collections.emptyList();
  }
}
