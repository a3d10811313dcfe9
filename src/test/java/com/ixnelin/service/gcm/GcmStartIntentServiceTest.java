package com.ixnelin.service.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixnelin.util.AppPrefs;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.CustomerApiServer;

@RunWith(RobolectricTestRunner.class)
public class GcmStartIntentServiceTest {
  @Rule public final CustomerApiServer customerApi = new CustomerApiServer();
  private final Application context = ApplicationProvider.getApplicationContext();

  @Before
  public void setUp() throws Exception {
    AppPrefs.saveAccountNumber(context, "6281234567890");
  }

  /** Runs the service and waits (token fetch and reply come on background threads) for the server's answer. */
  private JsonObject register(int requestsBefore) throws Exception {
    Robolectric.buildService(GcmStartIntentService.class).create().get().onHandleIntent(new Intent());
    File file = new File(customerApi.server.dataDir(), "gcm-registrations.json");
    for (int i = 0; i < 800 && customerApi.server.requests().size() == requestsBefore; i++) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(25);
    }
    for (int i = 0; i < 40; i++) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(25);
    }
    return JsonParser.parseString(Files.readString(file.toPath())).getAsJsonObject();
  }

  @Test
  public void registersTheTokenOnceAndUnregistersWhenNoTokenCanBeHad() throws Exception {
    JsonObject device = register(0).getAsJsonObject("6281234567890");
    String token = AppPrefs.getPreferences(context).getString("registration_id", "");
    assertFalse(token.isEmpty());
    assertEquals(token, device.get("token").getAsString());
    assertTrue(AppPrefs.getPreferences(context).getBoolean("gcm_registered", false));

    // the stored token of this app version is sent again as it is
    assertEquals(token, register(1).getAsJsonObject("6281234567890").get("token").getAsString());

    // after an upgrade the token is fetched anew; with no network there is none, and the device is unregistered
    AppPrefs.getPreferences(context).edit().putInt("appVersion", -1).commit();
    ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    shadowOf(connectivity).setActiveNetworkInfo(null);
    assertFalse(register(2).has("6281234567890"));
  }
}
