package com.ixnelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import androidx.test.core.app.ApplicationProvider;
import androidx.work.Configuration;
import androidx.work.WorkManager;
import androidx.work.testing.SynchronousExecutor;
import androidx.work.testing.WorkManagerTestInitHelper;

import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableArray;
import com.ixnelin.modules.splashscreen.SplashScreenModule;
import com.ixnelin.sharedpreferences.RNSharedPreferences;
import com.ixnelin.widget.shared.RNSharedWidget;
import com.ixnelin.widget.worker.MainWidgetFetchDataWorker;

import java.io.File;
import java.io.FileWriter;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.widget.WidgetDataStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder;

/** The app's own native modules, taken from the host's packages and called as the bridge calls them. */
@RunWith(RobolectricTestRunner.class)
public class AppModulesTest {
  private final Application app = ApplicationProvider.getApplicationContext();
  private ReactContext react;
  private MainActivity main; // held, as the system holds a running activity (React keeps it weakly)

  @Before
  public void startTheReactScreen() throws Exception {
    ShadowChoreographer.setPaused(true); // React's UI queue asks for every frame again
    Robolectric.buildActivity(SplashActivity.class).setup();
    main = Robolectric.buildActivity(MainActivity.class).setup().get();
    react = AppLauncher.awaitReactContext(((MainApplication) app).getReactNativeHost().getReactInstanceManager());
  }

  private <T extends NativeModule> T module(String name) {
    return (T) react.getCatalystInstance().getNativeModule(name);
  }

  /** Calls a @ReactMethod with a Promise and returns what it resolved, or "rejected: code". */
  private interface PromiseCall {
    void call(PromiseImpl promise);
  }

  private static Object settle(PromiseCall method) {
    Object[] result = new Object[1];
    method.call(new PromiseImpl(args -> result[0] = args[0], args -> result[0] = "rejected"));
    return result[0];
  }

  @Test
  public void everyModuleOfTheAppIsRegistered() {
    List<String> names = new ArrayList<>();
    for (NativeModule m : react.getCatalystInstance().getNativeModules()) names.add(m.getName());
    assertTrue(names.toString(), names.containsAll(List.of("SecretModule", "GetSubscriberID", "RNSimData",
        "RNSharedPreferences", "SplashScreenModule", "RNSharedWidget", "RNReactNativeNetVelocity", "DrabeRia")));
  }

  @Test
  public void secretModuleResolvesWhatTheKeysLibraryHolds() throws Exception {
    File keys = File.createTempFile("keys", ".properties");
    try (FileWriter out = new FileWriter(keys)) {
      out.write("getAesKey=k-123\n");
    }
    System.setProperty("ixnelin.keys", keys.getPath());
    try {
      SecretModule secrets = module("SecretModule");
      assertEquals("k-123", settle(secrets::getAesKey));
      assertEquals(null, settle(secrets::getAesIv)); // a value the library lacks: resolved, never rejected
    } finally {
      System.clearProperty("ixnelin.keys");
    }
  }

  private Map<String, Object> subscriberIds(String imsi) {
    TelephonyManager telephony = app.getSystemService(TelephonyManager.class);
    shadowOf(telephony).setSubscriberId(imsi);
    shadowOf(telephony).setImei("356938035643809");
    shadowOf(telephony).setImei(1, "356938035643817");
    shadowOf(telephony).setMeid("A0000023456789");
    return ((GetSubscriberIDModule) module("GetSubscriberID")).getConstants();
  }

  @Test
  public void subscriberIdsNeedThePhoneStatePermission() {
    shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    Map<String, Object> ids = subscriberIds("510280123456789");
    assertEquals("510280123456789", ids.get("imsi"));
    assertEquals("356938035643809", ids.get("imei"));
    assertEquals("356938035643817", ids.get("imei2"));
    assertEquals("A0000023456789", ids.get("meid"));

    shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
    assertEquals("", subscriberIds("510280123456789").get("imsi"));

    // from Android 10 on the phone refuses the ids even with the permission
    shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    shadowOf(app.getSystemService(TelephonyManager.class)).setReadPhoneStatePermission(false);
    Map<String, Object> refused = subscriberIds("510280123456789");
    assertEquals("", refused.get("imsi"));
    assertEquals("", refused.get("imei"));
    assertEquals(false, refused.get("isIxnelin"));
  }

  @Test
  public void ixnelinSimsAreTheImsisOfItsTwoNetworkCodes() {
    shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    assertEquals(true, subscriberIds("510280123456789").get("isIxnelin"));
    assertEquals(true, subscriberIds("510090123456789").get("isIxnelin"));
    assertEquals(false, subscriberIds("510100123456789").get("isIxnelin"));
  }

  @Test
  public void simDataListsEachActiveSim() {
    shadowOf(app.getSystemService(SubscriptionManager.class)).setActiveSubscriptionInfos(
        SubscriptionInfoBuilder.newBuilder().setId(1).setSimSlotIndex(0).setCarrierName("Ixnelin")
            .setMcc("510").setMnc("28").buildSubscriptionInfo(),
        SubscriptionInfoBuilder.newBuilder().setId(2).setSimSlotIndex(1).setCarrierName("Other")
            .setMcc("510").setMnc("10").buildSubscriptionInfo());
    Map<String, Object> sims = ((RNSimDataModule) module("RNSimData")).getConstants();
    assertEquals("Ixnelin", sims.get("carrierName0"));
    assertEquals(510, sims.get("mcc0"));
    assertEquals(28, sims.get("mnc0"));
    assertEquals(0, sims.get("simSlotIndex0"));
    assertEquals("Other", sims.get("carrierName1"));
    assertEquals(10, sims.get("mnc1"));
    assertEquals(1, sims.get("simSlotIndex1"));
  }

  @Test
  public void sharedPreferencesKeepWhatJavaScriptSets() {
    RNSharedPreferences prefs = module("RNSharedPreferences");
    Object[] got = new Object[1];
    prefs.setItem("refreshToken", "t-1");
    prefs.setItem("userMdn", "62811");
    prefs.getItem("refreshToken", args -> got[0] = args[0]);
    assertEquals("t-1", got[0]);
    prefs.getItems(JavaOnlyArray.of("userMdn", "none"), args -> got[0] = ((ReadableArray) args[0]).toArrayList());
    assertEquals(List.of("62811", "null"), got[0]);
    prefs.getAll(args -> got[0] = ((ReadableArray) args[0]).toArrayList());
    assertTrue(got[0].toString(), ((List<?>) got[0]).contains(List.of("userMdn", "62811")));
    prefs.removeItem("userMdn");
    prefs.getAllKeys(args -> got[0] = ((ReadableArray) args[0]).toArrayList());
    assertEquals(List.of("refreshToken"), got[0]);
    assertEquals("t-1", app.getSharedPreferences(preferences.PreferenceStore.NAME, Context.MODE_PRIVATE)
        .getString("refreshToken", null)); // the file the widgets read
    prefs.clear();
    prefs.getAllKeys(args -> got[0] = ((ReadableArray) args[0]).toArrayList());
    assertEquals(List.of(), got[0]);
  }

  @Test
  public void sharedWidgetModuleRefreshesAndLogsOutTheMainWidget() throws Exception {
    WorkManagerTestInitHelper.initializeTestWorkManager(app,
        new Configuration.Builder().setExecutor(new SynchronousExecutor()).build());
    RNSharedWidget widget = module("RNSharedWidget");
    widget.refreshMainWidget();
    assertEquals(1, WorkManager.getInstance(app)
        .getWorkInfosByTag(MainWidgetFetchDataWorker.class.getName()).get().size());
    widget.setMainWidgetAsLogout();
    assertEquals("LOGOUT", new WidgetDataStore(app).getMainWidgetData().getStatus());
  }

  @Test
  public void splashShownAtStartIsHiddenByJavaScript() {
    assertTrue(ShadowDialog.getLatestDialog().isShowing());
    ((SplashScreenModule) module("SplashScreenModule")).hide();
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    assertFalse(ShadowDialog.getLatestDialog().isShowing());
  }
}
