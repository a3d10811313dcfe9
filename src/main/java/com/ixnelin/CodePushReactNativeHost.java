package com.ixnelin;

import android.app.Application;

import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;

import app.notify.PassiveDataManager;
import app.widget2.SharedWidgetPackage;

import errors.CodePushNotInitializedException;

import java.util.ArrayList;
import java.util.List;

import codepush.CodePush;

import simdata.SimSlotManager;

/**
 * A {@link ReactNativeHost} that loads its JS bundle through CodePush and provides the
 * app's list of React packages.
 */
public final class CodePushReactNativeHost extends ReactNativeHost {

  public CodePushReactNativeHost(Application application) {
    super(application);
  }

  public final void c() {
    // No-op.
  }

  public final void g() {
    // No-op.
  }

  /** A release build: no developer menu or packager connection. */
  @Override
  public final boolean getUseDeveloperSupport() {
    return false;
  }

  /** The application this host serves: the package list reads its resources and context. */
  public final Application getHostApplication() {
    return getApplication();
  }

  /**
   * Throws CodePushNotInitializedException while CodePush.n is still null. Otherwise it returns
   * what e gives for "index.android.bundle".
   */
  @Override
  public final String getJSBundleFile() {
    CodePush codePush = CodePush.n;
    if (codePush == null) {
      throw new CodePushNotInitializedException(
          "A CodePush instance has not been created yet. Have you added it to your app's list of"
              + " ReactPackages?");
    }
    return codePush.e("index.android.bundle");
  }

  /**
   * The base list comes from PassiveDataManager, and the app's own packages are appended in this
   * order. Creating SecretKeys here triggers its static block, which loads the "keys" native
   * library.
   */
  @Override
  public final List<ReactPackage> getPackages() {
    PassiveDataManager passiveDataManager = new PassiveDataManager(this);
    ArrayList createReactPackages = passiveDataManager.getPackages();
    createReactPackages.add(new extensions.ExtensionPackage(4));
    createReactPackages.add(new addons.AddonPackage(7));
    createReactPackages.add(new plugins.PluginPackage());
    createReactPackages.add(new SharedWidgetPackage());
    createReactPackages.add(new SimSlotManager());
    createReactPackages.add(new SecretKeys());

    return createReactPackages;
  }

}
