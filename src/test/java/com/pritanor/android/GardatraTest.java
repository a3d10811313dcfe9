package com.pritanor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import androidx.test.core.app.ApplicationProvider;
import com.ixnelin.MainApplication;
import in.netcore.smartechfcm.NetcoreSDK;
import in.netcore.smartechfcm.core.SMTDatabase;
import io.hansel.ujmtracker.HanselInternalEventsListener;
import io.hansel.ujmtracker.HanselTracker;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** MainApplication's own Gardatra calls at the app's start. */
@RunWith(RobolectricTestRunner.class)
public class GardatraTest {
  @Test
  @SuppressWarnings("unchecked")
  public void theStartInitialisesTheSdkClearsAPhoneNumberIdentityAndForwardsHanselNudges() throws Exception {
    MainApplication app = ApplicationProvider.getApplicationContext();
    // The facade keeps the context of its first caller: a process has one Application, a test run many.
    Field first = Gardatra.class.getDeclaredField("instance");
    first.setAccessible(true);
    first.set(null, null);
    Gardatra gardatra = Gardatra.getInstance(new WeakReference<>(app));
    // An identity kept as a plain phone number.
    gardatra.setUserIdentity("62881234");
    app.onCreate();

    assertEquals("ixnelin-local", NetcoreSDK.prefs(app).getString("smt_app_id", null));
    assertEquals("", gardatra.getUserIdentity());
    List<String> events = SMTDatabase.get(app).eventNames();
    assertTrue(events.toString(), events.containsAll(List.of("app_launch", "app_installed")));

    // The Hansel SDK hands its events to the listener that the start registered; only nudges go on.
    Field registered = HanselTracker.class.getDeclaredField("listeners");
    registered.setAccessible(true);
    List<HanselInternalEventsListener> listeners = (List<HanselInternalEventsListener>) registered.get(null);
    HashMap<String, Object> nudge = new HashMap<>();
    nudge.put("screen", "home");
    listeners.get(listeners.size() - 1).onEvent("hansel_nudge_event", nudge);
    listeners.get(listeners.size() - 1).onEvent("hansel_other_event", nudge);
    try (Cursor c = SMTDatabase.get(app).rawQuery("SELECT name, payload FROM events WHERE name LIKE 'hansel%'")) {
      assertEquals(1, c.getCount());
      c.moveToFirst();
      assertEquals("hansel_nudge_event", c.getString(0));
      assertEquals("home", new JSONObject(c.getString(1)).getJSONObject("payload").getString("screen"));
    }
  }
}
