package com.pritanor.android.workmgr;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import androidx.test.core.app.ApplicationProvider;
import androidx.work.ListenableWorker;
import androidx.work.testing.TestWorkerBuilder;
import app.sdk.internal.database.AppDatabase;
import app.sdk.internal.database.NotificationDbHelper;
import in.netcore.smartechfcm.NetcoreSDK;
import in.netcore.smartechfcm.core.PushCore;
import in.netcore.smartechfcm.core.SMTDatabase;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.concurrent.Executors;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import server.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
public class SMTPushAmpWorkerTest {
  @Rule public TemporaryFolder folder = new TemporaryFolder();
  private ReplacementServer server;
  private final Context app = ApplicationProvider.getApplicationContext();

  @Before
  public void startServer() throws Exception {
    androidx.work.testing.WorkManagerTestInitHelper.initializeTestWorkManager(app);
    server = ReplacementServer.start(folder.getRoot());
    NetcoreSDK.INSTANCE.prefs(app).edit().putString("SMT_BASE_URL_PUSHAMP", server.baseUrl() + "/").apply();
  }

  @After
  public void stopServer() {
    server.stop();
  }

  private void queue(String payload) throws Exception {
    HttpURLConnection connection = (HttpURLConnection) new URL(server.baseUrl() + "/app/v1/pushamp/queue").openConnection();
    connection.setRequestMethod("POST");
    connection.setDoOutput(true);
    try (OutputStream out = connection.getOutputStream()) {
      out.write(payload.getBytes(StandardCharsets.UTF_8));
    }
    assertEquals(200, connection.getResponseCode());
  }

  private ListenableWorker.Result poll() {
    return TestWorkerBuilder.from(app, SMTPushAmpWorker.class, Executors.newSingleThreadExecutor()).build().doWork();
  }

  @Test
  public void pushesQueuedAfterEachPollAreShownOnceAndScheduledOnesWait() throws Exception {
    NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    assertEquals(ListenableWorker.Result.success(), poll());
    assertEquals(0, shadowOf(manager).size());

    String later = PushCore.utcFormat().format(new Date(System.currentTimeMillis() + 3_600_000));
    queue("{\"trid\":\"pa1\",\"title\":\"Missed push\",\"message\":\"Top up\"}");
    queue("{\"trid\":\"pa2\",\"title\":\"Tonight\",\"scheduledDate\":\"" + later + "\",\"publishedDate\":\"" + later + "\"}");
    assertEquals(ListenableWorker.Result.success(), poll());
    assertEquals(1, shadowOf(manager).size());
    assertEquals("Missed push", shadowOf(shadowOf(manager).getAllNotifications().get(0)).getContentTitle());
    assertEquals("r", SMTDatabase.get(app).status("pa1"));
    assertEquals("s", SMTDatabase.get(app).status("pa2"));

    poll();
    assertEquals(1, shadowOf(manager).size());
    queue("{\"trid\":\"pa3\",\"title\":\"New push\"}");
    poll();
    assertEquals(2, shadowOf(manager).size());
    assertEquals(2, java.util.Collections.frequency(SMTDatabase.get(app).eventNames(), "notification_delivered"));
  }

  @Test
  public void aCollapsiblePushListedBeforeAStoredOneIsShown() throws Exception {
    NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    // the SDK keeps its store in statics; this test starts on its own database
    NotificationDbHelper.instance = null;
    AppDatabase.instance = null;
    // every queued push is answered, newest first
    NetcoreSDK.INSTANCE.prefs(app).edit().putString("smt_pa_request_time", "0").apply();
    queue("{\"trid\":\"pa1\",\"title\":\"Missed push\"}");
    poll();
    assertEquals(1, shadowOf(manager).size());

    String now = PushCore.utcFormat().format(new Date());
    queue("{\"trid\":\"pa2\",\"title\":\"Offer\",\"collapseKey\":\"offers\",\"publishedDate\":\"" + now + "\"}");
    NetcoreSDK.INSTANCE.prefs(app).edit().putString("smt_pa_request_time", "0").apply();
    poll();
    assertEquals(2, shadowOf(manager).size());
  }

  @Test
  public void pushAmpSwitchedOffLocallyFails() {
    NetcoreSDK.INSTANCE.prefs(app).edit().putBoolean("paEnabled", false).apply();
    assertEquals(ListenableWorker.Result.failure(), poll());
  }
}
