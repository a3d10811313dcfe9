/*
 * Provides a JS module named "SecretModule" with one promise-based method for each of the nineteen
 * native getters in SecretKeys. Each method builds a SecretKeys, calls the matching getter and
 * resolves the promise with its string. The methods are listed alphabetically, and a getter added
 * to SecretKeys reaches JS only once a matching method is added here.
 */
package com.ixnelin;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

public class SecretModule extends ReactContextBaseJavaModule {

    public SecretModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        // JS looks the module up by this exact string, so changing it breaks every caller.
        return "SecretModule";
    }

    @ReactMethod()
    public void getAesIv(Promise promise) {
        // Creating a SecretKeys here does not reload the library, since the static block runs only
        // once per class load.
        SecretKeys secretKeys = new SecretKeys();
        String aesIv = secretKeys.getAesIv();
        // The promise is always resolved, never rejected; an exception thrown by the native call
        // escapes this method instead of reaching the promise.
        promise.resolve(aesIv);
    }

    @ReactMethod()
    public void getAesKey(Promise promise) {
        SecretKeys secretKeys = new SecretKeys();
        String aesKey = secretKeys.getAesKey();
        promise.resolve(aesKey);
    }

    @ReactMethod()
    public void getAesOneklikIv(Promise promise) {
        SecretKeys secretKeys = new SecretKeys();
        String value = secretKeys.getAesOneklikIv();
        promise.resolve(value);
    }

    @ReactMethod()
    public void getAesOneklikKey(Promise promise) {
        SecretKeys secretKeys = new SecretKeys();
        String value = secretKeys.getAesOneklikKey();
        promise.resolve(value);
    }

    @ReactMethod()
    public void getApiHeKey(Promise promise) {
        SecretKeys secretKeys = new SecretKeys();
        String value = secretKeys.getApiHeKey();
        promise.resolve(value);
    }

    @ReactMethod()
    public void getApiHeKeyNewAssembly(Promise promise) {
        SecretKeys secretKeys = new SecretKeys();
        String value = secretKeys.getApiHeKeyNewAssembly();
        promise.resolve(value);
    }

    @ReactMethod()
    public void getApiHeKeyNewProd(Promise promise) {
        SecretKeys secretKeys = new SecretKeys();
        String value = secretKeys.getApiHeKeyNewProd();
        promise.resolve(value);
    }

    /**
     * The JS method name keeps this exact spelling, so callers must use it as written.
     */
    @ReactMethod()
    public void getAppsflayerDevKey(Promise promise) {
        SecretKeys secretKeys = new SecretKeys();
        String value = secretKeys.getAppsflayerDevKey();
        promise.resolve(value);
    }

    @ReactMethod()
    public void getBasicAuthUcmsRevamp(Promise promise) {
        SecretKeys secretKeys = new SecretKeys();
        String value = secretKeys.getBasicAuthUcmsRevamp();
        promise.resolve(value);
    }

    @ReactMethod()
    public void getBasicAuthUcmsWebApi(Promise promise) {
        SecretKeys secretKeys = new SecretKeys();
        String value = secretKeys.getBasicAuthUcmsWebApi();
        promise.resolve(value);
    }

    @ReactMethod()
    public void getIosAppId(Promise promise) {
        SecretKeys secretKeys = new SecretKeys();
        String value = secretKeys.getIosAppId();
        promise.resolve(value);
    }

    /**
     * Exposed under the same name as its SecretKeys getter, spelled exactly as it stands.
     */
    @ReactMethod()
    public void getPasw0rdUcms(Promise promise) {
        SecretKeys secretKeys = new SecretKeys();
        String value = secretKeys.getPasw0rdUcms();
        promise.resolve(value);
    }

    @ReactMethod()
    public void getPasw0rdUcmsRevamp(Promise promise) {
        SecretKeys secretKeys = new SecretKeys();
        String value = secretKeys.getPasw0rdUcmsRevamp();
        promise.resolve(value);
    }

    /**
     * The Prod and Stg pairs are separate methods; JS picks which one to call.
     */
    @ReactMethod()
    public void getSecretKeyFwaProd(Promise promise) {
        SecretKeys secretKeys = new SecretKeys();
        String value = secretKeys.getSecretKeyFwaProd();
        promise.resolve(value);
    }

    @ReactMethod()
    public void getSecretKeyFwaStg(Promise promise) {
        SecretKeys secretKeys = new SecretKeys();
        String value = secretKeys.getSecretKeyFwaStg();
        promise.resolve(value);
    }

    @ReactMethod()
    public void getSignatureConst(Promise promise) {
        SecretKeys secretKeys = new SecretKeys();
        String value = secretKeys.getSignatureConst();
        promise.resolve(value);
    }

    @ReactMethod()
    public void getSignatureSfpasSecretKey(Promise promise) {
        SecretKeys secretKeys = new SecretKeys();
        String value = secretKeys.getSignatureSfpasSecretKey();
        promise.resolve(value);
    }

    @ReactMethod()
    public void getUsernameUcms(Promise promise) {
        SecretKeys secretKeys = new SecretKeys();
        String value = secretKeys.getUsernameUcms();
        promise.resolve(value);
    }

    @ReactMethod()
    public void getUsernameUcmsRevamp(Promise promise) {
        SecretKeys secretKeys = new SecretKeys();
        String value = secretKeys.getUsernameUcmsRevamp();
        // Like every method here, it only passes through the native value without caching it, so
        // each call reaches the library again.
        promise.resolve(value);
    }


}
