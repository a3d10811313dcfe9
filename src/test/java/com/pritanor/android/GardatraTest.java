package com.pritanor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import androidx.test.core.app.ApplicationProvider;
import in.netcore.smartechfcm.NetcoreSDK;
import in.netcore.smartechfcm.core.SMTDatabase;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GardatraTest {
  @Test
  public void mainApplicationCallsInitTrackIdentityAndInstall() throws Exception {
    Application app = ApplicationProvider.getApplicationContext();
    // The facade keeps the context of its first caller: a process has one Application, a test run many.
    java.lang.reflect.Field first = Gardatra.class.getDeclaredField("instance");
    first.setAccessible(true);
    first.set(null, null);
    Gardatra gardatra = Gardatra.getInstance(new WeakReference<>(app));
    gardatra.initializeSdk(app);
    HashMap<String, Object> payload = new HashMap<>();
    payload.put("screen", "home");
    gardatra.trackEvent("hansel_nudge_event", payload);
    gardatra.setUserIdentity("62881234");
    assertEquals("62881234", gardatra.getUserIdentity());
    gardatra.clearUserIdentity();
    assertEquals("", gardatra.getUserIdentity());
    gardatra.trackAppInstallUpdateByGardatra();
    gardatra.trackAppInstallUpdateByGardatra();

    assertEquals("ixnelin-local", NetcoreSDK.prefs(app).getString("smt_app_id", null));
    assertNotNull(gardatra.getDeviceUniqueId());
    java.util.List<String> events = SMTDatabase.get(app).eventNames();
    assertEquals("app_launch", events.get(0));
    assertEquals(1, java.util.Collections.frequency(events, "app_installed"));
    assertEquals(1, java.util.Collections.frequency(events, "hansel_nudge_event"));
    try (android.database.Cursor c = SMTDatabase.get(app).rawQuery("SELECT payload FROM events WHERE name = 'hansel_nudge_event'")) {
      c.moveToFirst();
      assertEquals("home", new JSONObject(c.getString(0)).getJSONObject("payload").getString("screen"));
    }
  }
}
