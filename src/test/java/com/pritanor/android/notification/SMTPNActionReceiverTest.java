package com.pritanor.android.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobScheduler;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.core.app.RemoteInput;
import androidx.test.core.app.ApplicationProvider;
import in.netcore.smartechfcm.NetcoreSDK;
import in.netcore.smartechfcm.core.SMTDatabase;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SMTPNActionReceiverTest {
  private Application app;
  private NotificationManager manager;

  @Before
  public void setUp() {
    app = ApplicationProvider.getApplicationContext();
    manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
  }

  /** JobIntentService keeps each service's enqueuer, with the JobScheduler of the test that came first. */
  @org.junit.Before
  public void forgetEnqueuers() throws Exception {
    java.lang.reflect.Field field = androidx.core.app.JobIntentService.class.getDeclaredField("sClassWorkEnqueuer");
    field.setAccessible(true);
    ((java.util.Map<?, ?>) field.get(null)).clear();
  }

  private Notification push(String trid) throws Exception {
    String buttons = "[{\"actionName\":\"Copy\",\"aTyp\":2,\"copyText\":\"PROMO10\",\"actionDeeplink\":\"ixnelin://copy\"},"
        + "{\"actionName\":\"Reply\",\"aTyp\":3,\"replyText\":\"Thanks\",\"actionDeeplink\":\"ixnelin://reply\"},"
        + "{\"actionName\":\"Later\",\"aTyp\":4,\"snoozeDuration\":600},"
        + "{\"actionName\":\"Dismiss\",\"aTyp\":5},"
        + "{\"actionName\":\"Open\",\"aTyp\":1,\"actionDeeplink\":\"ixnelin://open\"}]";
    JSONObject payload = new JSONObject().put("trid", trid).put("title", "Promo").put("message", "10GB")
        .put("deeplink", "ixnelin://promo").put("actionButton", new org.json.JSONArray(buttons));
    assertTrue(NetcoreSDK.INSTANCE.handleNotification(app, payload));
    return shadowOf(manager).getNotification(SMTDatabase.get(app).find(trid).notificationId);
  }

  private void fire(android.app.PendingIntent pendingIntent) {
    new SMTPNActionReceiver().onReceive(app, shadowOf(pendingIntent).getSavedIntent());
  }

  private Intent lastActivity() {
    return shadowOf(app).getNextStartedActivity();
  }

  @Test
  public void tapOpensDeepLinkRecordsClickAndBroadcasts() throws Exception {
    Notification shown = push("t1");
    fire(shown.contentIntent);
    assertEquals("ixnelin://promo", lastActivity().getDataString());
    assertEquals(0, shadowOf(manager).size());
    assertEquals("c", SMTDatabase.get(app).status("t1"));
    assertTrue(SMTDatabase.get(app).eventNames().contains("notification_clicked"));
    boolean clicked = false;
    for (Intent i : shadowOf(app).getBroadcastIntents()) clicked |= "com.gardatra.EVENT_PN_CLICKED".equals(i.getAction());
    assertTrue(clicked);

    Notification again = push("t2");
    fire(again.deleteIntent);
    assertTrue(SMTDatabase.get(app).eventNames().contains("notification_dismissed"));
  }

  @Test
  public void buttonsCopyReplySnoozeDismissAndOpen() throws Exception {
    Notification shown = push("b1");
    int id = SMTDatabase.get(app).find("b1").notificationId;
    fire(shown.actions[0].actionIntent);
    ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
    assertEquals("PROMO10", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    assertEquals("ixnelin://copy", lastActivity().getDataString());

    shown = push("b2");
    id = SMTDatabase.get(app).find("b2").notificationId;
    Intent reply = shadowOf(shown.actions[1].actionIntent).getSavedIntent();
    Bundle typed = new Bundle();
    typed.putCharSequence("key_text_reply", "yes please");
    RemoteInput.addResultsToIntent(new RemoteInput[] {new RemoteInput.Builder("key_text_reply").build()}, reply, typed);
    new SMTPNActionReceiver().onReceive(app, reply);
    assertEquals("Thanks", shadowOf(shadowOf(manager).getNotification(id)).getContentTitle());
    assertEquals("ixnelin://reply?pnReply=yes%20please", lastActivity().getDataString());
    assertTrue(SMTDatabase.get(app).eventNames().contains("notification_reply"));

    fire(shown.actions[2].actionIntent);
    assertEquals("s", SMTDatabase.get(app).status("b2"));
    assertNotNull(SMTDatabase.get(app).find("b2").scheduledPnDate);
    assertNotNull(app.getSystemService(JobScheduler.class).getPendingJob(1001));
    assertEquals(null, shadowOf(manager).getNotification(id));

    shown = push("b3");
    id = SMTDatabase.get(app).find("b3").notificationId;
    fire(shown.actions[3].actionIntent);
    assertEquals(null, shadowOf(manager).getNotification(id));
    assertTrue(SMTDatabase.get(app).eventNames().contains("notification_dismissed"));

    shown = push("b4");
    fire(shown.actions[4].actionIntent);
    assertEquals("ixnelin://open", lastActivity().getDataString());
    assertEquals("c", SMTDatabase.get(app).status("b4"));
  }
}
