package com.ixnelin.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import androidx.test.core.app.ApplicationProvider;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import in.netcore.smartechfcm.NetcoreSDK;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NetcoreServiceTest {
  static Intent fcmMessage(String id, String payload) {
    return new Intent("com.google.android.c2dm.intent.RECEIVE")
        .putExtra("google.message_id", id)
        .putExtra("smtPayload", payload);
  }

  @Test
  public void messageIsShownOnceAndTokenIsStored() {
    Context app = ApplicationProvider.getApplicationContext();
    if (FirebaseApp.getApps(app).isEmpty()) {
      FirebaseApp.initializeApp(app, new FirebaseOptions.Builder()
          .setApplicationId("1:1:android:1").setProjectId("local").setApiKey("local").build());
    }
    NetcoreService service = Robolectric.buildService(NetcoreService.class).create().get();
    String payload = "{\"trid\":\"t1\",\"title\":\"Promo\",\"message\":\"10GB for you\",\"deeplink\":\"ixnelin://promo\"}";
    service.handleIntent(fcmMessage("m1", payload));
    service.handleIntent(fcmMessage("m2", payload));
    service.onNewToken("token-1");

    NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    assertEquals(1, shadowOf(manager).size());
    Notification shown = shadowOf(manager).getAllNotifications().get(0);
    assertEquals("Promo", shadowOf(shown).getContentTitle());
    assertEquals("10GB for you", shadowOf(shown).getContentText());
    assertEquals("token-1", NetcoreSDK.INSTANCE.getPushToken(app));
  }
}
