package com.ixnelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.common.LifecycleState;
import com.pritanor.android.Gardatra;

import in.netcore.smartechfcm.NetcoreSDK;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import server.ReplacementServer;

/**
 * The start: `mvn -q test -Dtest=AppLauncher`. Robolectric creates the Application that the
 * manifest names, then this starts the manifest's launcher activity and the screen it opens,
 * prints what MainApplication set up, the view tree, and writes target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // real pixels for the screenshot (LEGACY draws nothing)
@Config(qualifiers = "w360dp-h640dp-xhdpi") // a phone-sized screen: 720x1280 px
public class AppLauncher {

  public static void main(String[] args) {
    System.setProperty("robolectric.usePreinstrumentedJars", "false");
    Result r = JUnitCore.runClasses(AppLauncher.class);
    for (Failure f : r.getFailures()) System.err.println(f.getTrace());
    System.exit(r.wasSuccessful() ? 0 : 1);
  }

  @Test
  @SuppressWarnings("unchecked")
  public void launch() throws Exception {
    // React Native's UI queue asks for every frame again; frames run only when the clock moves
    ShadowChoreographer.setPaused(true);
    Context ctx = ApplicationProvider.getApplicationContext();
    // the replacement server stands in for the backends; the code's settings point at it
    ReplacementServer server = ReplacementServer.start(new File("target/replacement-server"));
    ctx.getSharedPreferences("ServerConfigPrefrence_Passive", Context.MODE_PRIVATE).edit()
        .putString("SERVER_CONFIG_BASE_PRIMARY", server.secureBaseUrl())
        .putString("SERVER_CONFIG_BASE_SECONDARY", server.secureBaseUrl() + "/upload/")
        .putString("SERVER_CONFIGURATION_URL", server.secureBaseUrl() + "/sdk/serverConfiguration")
        .putString("OPERATOR_CONFIGURATION_URL", server.secureBaseUrl() + "/sdk/operatorConfiguration").commit();
    ctx.getSharedPreferences(preferences.PreferenceStore.NAME, Context.MODE_PRIVATE).edit()
        .putString("customerApiBaseUrl", server.baseUrl() + "/").commit();
    NetcoreSDK.INSTANCE.prefs(ctx).edit().putString("SMT_BASE_URL_PUSHAMP", server.baseUrl() + "/").commit();
    System.out.println("replacement server: " + server.baseUrl() + " and " + server.secureBaseUrl());
    Intent intent = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
    System.out.println("application: " + ctx.getClass().getName() + ", launch intent: " + intent);
    assertEquals(MainApplication.class, ctx.getClass());

    Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
    Activity launcher = Robolectric.buildActivity(cls, intent).setup().get();
    Intent next = shadowOf(launcher).getNextStartedActivity();
    System.out.println(cls.getSimpleName() + " opened: " + next);
    assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();

    CodePushReactNativeHost host = (CodePushReactNativeHost) ((MainApplication) ctx).getReactNativeHost();
    ReactContext reactContext = awaitReactContext(host.getReactInstanceManager());
    List<String> packages = new ArrayList<>();
    for (ReactPackage p : host.getPackages()) packages.add(p.getClass().getName());
    System.out.println("React packages (" + packages.size() + "): " + packages);
    List<String> modules = new ArrayList<>();
    for (NativeModule m : reactContext.getCatalystInstance().getNativeModules()) modules.add(m.getName());
    System.out.println("native modules (" + modules.size() + "): " + modules);
    for (String own : new String[] {"SecretModule", "GetSubscriberID", "RNSimData", "RNSharedPreferences",
        "SplashScreenModule", "RNSharedWidget", "RNReactNativeNetVelocity", "DrabeRia"}) {
      assertTrue(own, modules.contains(own));
    }
    assertEquals(main, reactContext.getCurrentActivity());

    Gardatra push = Gardatra.getInstance(new WeakReference<>(ctx));
    System.out.println("push SDK: device id " + push.getDeviceUniqueId() + ", identity '" + push.getUserIdentity()
        + "', opted out " + push.getOptOutStatus() + ", in-app listener " + push.getInAppCustomHTMLListener().get()
        + ", inbox-click receivers " + shadowOf((android.app.Application) ctx).getReceiversForIntent(
            new Intent("com.gardatra.EVENT_PN_INBOX_CLICK")).size());

    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // a few frames: layout and drawing
    View root = main.getWindow().getDecorView();
    System.out.println("screen of " + main.getClass().getSimpleName() + " (" + root.getWidth() + "x" + root.getHeight() + "):");
    dump(root, "  ");
    Dialog splash = ShadowDialog.getLatestDialog();
    if (splash != null && splash.isShowing()) {
      root = splash.getWindow().getDecorView();
      System.out.println("on top, the splash (" + root.getWidth() + "x" + root.getHeight() + "):");
      dump(root, "  ");
    }
    Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
    root.draw(new Canvas(bitmap));
    try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    System.out.println("screenshot: target/screen.png");
    server.stop();
  }

  /**
   * The host builds its React context on background threads; it is ready once it has reached the
   * resumed screen's lifecycle.
   */
  static ReactContext awaitReactContext(ReactInstanceManager manager) throws InterruptedException {
    for (int i = 0; i < 400 && !(manager.getCurrentReactContext() != null
        && manager.getCurrentReactContext().getLifecycleState() == LifecycleState.RESUMED); i++) {
      Thread.sleep(25);
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }
    assertNotNull("React context", manager.getCurrentReactContext());
    assertEquals(LifecycleState.RESUMED, manager.getCurrentReactContext().getLifecycleState());
    return manager.getCurrentReactContext();
  }

  static void dump(View v, String indent) {
    if (v.getVisibility() != View.VISIBLE) return;
    String id = "";
    if (v.getId() != View.NO_ID) {
      try {
        id = "#" + v.getResources().getResourceEntryName(v.getId());
      } catch (RuntimeException e) { // generated ids have no resource name
        id = "#" + v.getId();
      }
    }
    String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
    System.out.println(indent + v.getClass().getSimpleName() + id + text
        + " [" + v.getLeft() + "," + v.getTop() + " " + v.getWidth() + "x" + v.getHeight() + "]");
    if (v instanceof ViewGroup) {
      ViewGroup g = (ViewGroup) v;
      for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), indent + "  ");
    }
  }
}
