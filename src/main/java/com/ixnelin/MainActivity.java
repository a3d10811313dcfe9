package com.ixnelin;

import android.os.Bundle;

import com.facebook.react.ReactActivity;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.ixnelin.handler.core.Response;
import com.ixnelin.modules.splashscreen.SplashScreenModule;

/**
 * The React Native screen of the app: it shows the splash, which JavaScript hides through
 * SplashScreenModule once drawn, and runs the app's main component in the host of
 * MainApplication.
 */
public class MainActivity extends ReactActivity {
  private static MainActivity instance;
  private boolean dialogShowing;

  /** The running screen, for the legacy receivers and dialogs; null when it is not running. */
  public static MainActivity getInstance() {
    return instance;
  }

  /** Whether a legacy popup (DialogNotification) is open over this screen. */
  public void setDialogShowing(boolean dialogShowing) {
    this.dialogShowing = dialogShowing;
  }

  /** Hands a legacy reply (e.g. action 8, a new SMS history entry) to JavaScript as an event. */
  public void handleResponse(Response response) {
    ReactContext context = getReactInstanceManager().getCurrentReactContext();
    if (context != null) {
      context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
          .emit("legacyResponse", response.getAction());
    }
  }

  @Override
  protected String getMainComponentName() {
    return "Ixnelin";
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    SplashScreenModule.show(this);
    super.onCreate(savedInstanceState);
    instance = this;
  }

  @Override
  protected void onDestroy() {
    if (instance == this) instance = null;
    super.onDestroy();
  }
}
