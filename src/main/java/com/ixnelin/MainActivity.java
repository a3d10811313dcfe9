package com.ixnelin;

import android.os.Bundle;

import com.facebook.react.ReactActivity;
import com.ixnelin.modules.splashscreen.SplashScreenModule;

/**
 * The React Native screen of the app: it shows the splash, which JavaScript hides through
 * SplashScreenModule once drawn, and runs the app's main component in the host of
 * MainApplication.
 */
public class MainActivity extends ReactActivity {

  @Override
  protected String getMainComponentName() {
    return "Ixnelin";
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    SplashScreenModule.show(this);
    super.onCreate(savedInstanceState);
  }
}
