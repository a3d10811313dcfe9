package com.ixnelin.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import androidx.test.core.app.ApplicationProvider;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import in.netcore.smartechfcm.NetcoreSDK;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class NetcoreServiceTest {
  static Intent fcmMessage(String id, String payload) {
    return new Intent("com.google.android.c2dm.intent.RECEIVE")
        .putExtra("google.message_id", id)
        .putExtra("smtPayload", payload);
  }

  private final Context app = ApplicationProvider.getApplicationContext();

  private NetcoreService service() {
    if (FirebaseApp.getApps(app).isEmpty()) {
      FirebaseApp.initializeApp(app, new FirebaseOptions.Builder()
          .setApplicationId("1:1:android:1").setProjectId("local").setApiKey("local").build());
    }
    return Robolectric.buildService(NetcoreService.class).create().get();
  }

  @Test
  public void messageIsShownOnceAndTokenIsStored() {
    NetcoreService service = service();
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

  /** The app's start runs with native graphics: an audio push gets its player, an image push its picture. */
  @Test
  @GraphicsMode(GraphicsMode.Mode.NATIVE)
  public void mediaPushesAreShownUnderNativeGraphics() throws Exception {
    File audio = new File(app.getCacheDir(), "song.mp3");
    Files.write(audio.toPath(), new byte[] {'I', 'D', '3', 4, 0, 0});
    File image = new File(app.getCacheDir(), "offer.png");
    try (FileOutputStream out = new FileOutputStream(image)) {
      Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    NetcoreService service = service();
    service.handleIntent(fcmMessage("m1", "{\"trid\":\"a1\",\"title\":\"Song\",\"type\":\"audio\",\"mediaUrl\":\"" + audio.toURI() + "\"}"));
    service.handleIntent(fcmMessage("m2", "{\"trid\":\"b1\",\"title\":\"Offer\",\"type\":\"bigimage\",\"mediaUrl\":\"" + image.toURI() + "\"}"));

    NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    assertEquals(2, shadowOf(manager).size());
    Notification song = shadowOf(manager).getAllNotifications().get(0);
    assertEquals("Song", shadowOf(song).getContentTitle());
    assertEquals("Play", song.actions[0].title.toString());
    Notification offer = shadowOf(manager).getAllNotifications().get(1);
    assertEquals(Notification.BigPictureStyle.class.getName(), offer.extras.getString(Notification.EXTRA_TEMPLATE));
  }
}
