package com.pritanor.android.notification.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import androidx.test.core.app.ApplicationProvider;
import com.pritanor.android.notification.SMTScheduledPNReceiver;
import engine.sdk.core.notification.model.NotificationData;
import in.netcore.smartechfcm.NetcoreSDK;
import in.netcore.smartechfcm.core.PushCore;
import in.netcore.smartechfcm.core.SMTDatabase;
import java.util.Date;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class SMTAlarmServiceTest {
  private final Application app = ApplicationProvider.getApplicationContext();
  private final NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
  private final AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);

  /** JobIntentService keeps each service's enqueuer, with the JobScheduler of the test that came first. */
  @org.junit.Before
  public void forgetEnqueuers() throws Exception {
    java.lang.reflect.Field field = androidx.core.app.JobIntentService.class.getDeclaredField("sClassWorkEnqueuer");
    field.setAccessible(true);
    ((java.util.Map<?, ?>) field.get(null)).clear();
  }

  private static String utc(long offsetMillis) {
    return PushCore.utcFormat().format(new Date(System.currentTimeMillis() + offsetMillis));
  }

  /** The push that the core hands to SMTAlarmService (job 1001), as the job's intent carries it. */
  private void runAlarmService(String trid) {
    runAlarmService(trid, false);
  }

  private void runAlarmService(String trid, boolean boot) {
    assertNotNull(app.getSystemService(JobScheduler.class).getPendingJob(1001));
    app.getSystemService(JobScheduler.class).cancel(1001);
    NotificationData data = SMTDatabase.get(app).find(trid);
    Intent intent = new Intent().putExtra("notif_data", data).putExtra("payload", data.jsonPayload)
        .putExtra("is_from_boot_reciever", boot);
    Robolectric.buildService(SMTAlarmService.class).create().get().onHandleWork(intent);
  }

  /** The alarm fires: its broadcast reaches SMTScheduledPNReceiver, which runs job 1002. */
  private void fireAlarm() {
    ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
    Intent fired = shadowOf(alarm.operation).getSavedIntent();
    new SMTScheduledPNReceiver().onReceive(app, fired);
    assertNotNull(app.getSystemService(JobScheduler.class).getPendingJob(1002));
    Robolectric.buildService(SMTScheduledNotificationService.class).create().get().onHandleWork(fired);
  }

  @Test
  public void afterARestartTheWaitingPushGetsItsAlarmAgain() throws Exception {
    NetcoreSDK.INSTANCE.handleNotification(app, new JSONObject().put("trid", "b1").put("title", "Later").put("scheduledDate", utc(3_600_000)));
    runAlarmService("b1");
    ShadowAlarmManager.reset();
    new in.netcore.smartechfcm.core.BootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
    runAlarmService("b1", true);
    assertNotNull(shadowOf(alarms).peekNextScheduledAlarm());
    assertEquals(0, shadowOf(manager).size());
    fireAlarm();
    assertEquals(1, shadowOf(manager).size());
  }

  @Test
  public void scheduledPushIsShownWhenItsAlarmFiresUnlessExpired() throws Exception {
    String at = utc(3_600_000);
    NetcoreSDK.INSTANCE.handleNotification(app, new JSONObject().put("trid", "s1").put("title", "Later")
        .put("scheduledDate", at).put("ttl", utc(7_200_000)));
    assertEquals(0, shadowOf(manager).size());
    assertEquals("s", SMTDatabase.get(app).status("s1"));
    runAlarmService("s1");
    assertEquals(PushCore.utcFormat().parse(at).getTime(), shadowOf(alarms).peekNextScheduledAlarm().getTriggerAtMs());
    assertEquals(0, shadowOf(manager).size());
    fireAlarm();
    assertEquals(1, shadowOf(manager).size());
    assertEquals("r", SMTDatabase.get(app).status("s1"));

    NetcoreSDK.INSTANCE.handleNotification(app, new JSONObject().put("trid", "s2").put("title", "Gone")
        .put("scheduledDate", at).put("ttl", utc(-60_000)));
    runAlarmService("s2");
    fireAlarm();
    assertEquals(1, shadowOf(manager).size());
    assertFalse("r".equals(SMTDatabase.get(app).status("s2")));
  }
}
