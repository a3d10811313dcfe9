/*
 * Shows a non-cancelable splash dialog over an activity and lets JavaScript dismiss it. The static
 * show stores the activity weakly and builds the dialog, and the React method hide later dismisses
 * it. Both post their work to the UI thread and share the two static fields. A hide that runs
 * before the dialog exists, or after an earlier hide, finds no dialog and does nothing.
 */
package com.ixnelin.modules.splashscreen;

import android.app.Activity;
import android.app.Dialog;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.ixnelin.R;

import java.lang.ref.WeakReference;

public class SplashScreenModule extends ReactContextBaseJavaModule {

  /**
   * Weak, so the stored activity can still be collected; hide falls back to it when there is no
   * current activity.
   */
  private static WeakReference<Activity> mainActivityRef;
  private static Dialog splashDialog;

  public SplashScreenModule(@NonNull ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @ReactMethod
  public void hide() {
    Activity activity = getCurrentActivity();
    if (activity == null && mainActivityRef != null) {
      activity = mainActivityRef.get();
    }
    if (activity != null && splashDialog != null) {
      Activity finalActivity = activity;
      // finalActivity gives the lambda an effectively final copy, since activity may be reassigned
      // above.
      activity.runOnUiThread(() -> hideSplash(finalActivity));
    }
  }

  public static void show(@NonNull Activity activity) {
    mainActivityRef = new WeakReference<>(activity);
    activity.runOnUiThread(() -> showSplash(activity));
  }

  @NonNull
  @Override
  public String getName() {
    return "SplashScreenModule";
  }

  private static void hideSplash(Activity activity) {
    boolean destroyed = activity.isDestroyed();
    if (!activity.isFinishing() && !destroyed){
      if (splashDialog != null && splashDialog.isShowing()) {
        splashDialog.dismiss();
      }
    }
    // The reference is cleared even when the activity is finishing or destroyed and dismiss is
    // skipped.
    splashDialog = null;
  }

  private static void showSplash(Activity activity) {
    // Setup Dialog
    splashDialog = new Dialog(activity, R.style.AppTheme_SplashDialog);
    splashDialog.setContentView(R.layout.splash_screen);
    splashDialog.setCancelable(false);

    // Show Dialog
    boolean showing = splashDialog.isShowing();
    if (!showing && !activity.isFinishing()){
      splashDialog.show();
    }
  }
}
