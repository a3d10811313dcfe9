/*
 * TurboModule delegate whose initHybrid and canCreateTurboModule are native methods.
 * maybeLoadOtherSoLibraries loads the app's native module library once per process. It uses a
 * static volatile flag and method-level synchronization. The Builder lets the React host create
 * this subclass instead of the base delegate.
 */
package com.ixnelin.newarchitecture.modules;

import com.facebook.jni.HybridData;
import com.facebook.react.ReactPackage;
import com.facebook.react.ReactPackageTurboModuleManagerDelegate;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.soloader.SoLoader;

import java.util.List;

public class MainApplicationTurboModuleManagerDelegate extends ReactPackageTurboModuleManagerDelegate {

/**
 * Static, so it is shared by every delegate instance; volatile makes the write at the end of
 * loading visible to other threads.
 */
public static volatile boolean sIsSoLibraryLoaded;

public MainApplicationTurboModuleManagerDelegate(
    ReactApplicationContext reactApplicationContext, List<ReactPackage> packages) {
  super(reactApplicationContext, packages);
}

@Override
public native HybridData initHybrid();

public native boolean canCreateTurboModule(String moduleName);

public static final class Builder extends ReactPackageTurboModuleManagerDelegate.Builder {
  @Override
  protected MainApplicationTurboModuleManagerDelegate build(
      ReactApplicationContext context, List<ReactPackage> packages) {
    return new MainApplicationTurboModuleManagerDelegate(context, packages);
  }
}

@Override
public final synchronized void maybeLoadOtherSoLibraries() {
  if (!sIsSoLibraryLoaded) {
    // Load the app's native module library only once.
    SoLoader.loadLibrary("ixnelin_appmodules");
    sIsSoLibraryLoaded = true;
  }
}
}
