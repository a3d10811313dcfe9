package com.ixnelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.ixnelin.api.ApiClient;
import com.ixnelin.app.KuotaInfo;
import com.ixnelin.service.dt.DeviceTrackingService;
import com.ixnelin.util.AppPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SMSReceiverTest {
  /** The phone's SMS store, with one newest message; like the real one it refuses readers without READ_SMS. */
  public static class SmsStore extends ContentProvider {
    static String address;
    static String body;

    @Override public boolean onCreate() { return true; }
    @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
      if (getContext().checkCallingOrSelfPermission(Manifest.permission.READ_SMS) != PackageManager.PERMISSION_GRANTED) {
        throw new SecurityException("Permission Denial: reading the SMS store requires READ_SMS");
      }
      MatrixCursor cursor = new MatrixCursor(new String[]{"address", "body"});
      cursor.addRow(new Object[]{address, body});
      return cursor;
    }
    @Override public String getType(Uri uri) { return null; }
    @Override public Uri insert(Uri uri, ContentValues values) { return null; }
    @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
    @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
  }

  private final Application context = ApplicationProvider.getApplicationContext();

  /** The SMS store, readable. */
  static void installSmsStore(Application context) {
    Robolectric.setupContentProvider(SmsStore.class, "sms");
    shadowOf(context).grantPermissions(Manifest.permission.READ_SMS);
  }

  @Before
  public void setUp() {
    installSmsStore(context);
    // rules read anew from this configuration, as after a sign-in
    ApiClient.getInstance().getSession().setSmsRules(null);
    AppPrefs.getPreferences(context).edit().putString("config_json", "{\"smsRules\":["
        + "{\"senders\":[\"888\"],\"patterns\":[\"Kuota .*\"],\"action\":202},"
        + "{\"senders\":[\"363\"],\"patterns\":[\"Sisa .*\",\"Paket .*\"],\"action\":203,\"message\":\"Your quota is running low\"}]}")
        .commit();
  }

  /** An SMS arrives: the broadcast, then the SMS store changes. */
  static void receive(Application context, String sender, String body) {
    SmsStore.address = sender;
    SmsStore.body = body;
    context.sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED").setPackage(context.getPackageName()));
    shadowOf(Looper.getMainLooper()).idle();
    context.getContentResolver().notifyChange(Uri.parse("content://sms/inbox"), null);
    shadowOf(Looper.getMainLooper()).idle();
  }

  private NotificationManager notifications() {
    return context.getSystemService(NotificationManager.class);
  }

  @Test
  public void aHistoryRuleKeepsTheMessageAndNotifies() {
    receive(context, "888", "Kuota 2 GB berhasil ditambahkan");
    assertEquals("Kuota 2 GB berhasil ditambahkan", AppPrefs.getHistoryEntries(context).get(0).getMessage());
    Notification notification = shadowOf(notifications()).getNotification(R.drawable.ic_launcher);
    assertEquals("Kuota 2 GB berhasil ditambahkan",
        notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
  }

  @Test
  public void rulesMatchSenderAndAnyPattern() {
    receive(context, "363", "Paket Combo habis besok");
    Notification notification = shadowOf(notifications()).getNotification(R.drawable.ic_launcher);
    assertEquals("Your quota is running low", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    assertEquals(KuotaInfo.class.getName(),
        shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

    notifications().cancelAll();
    receive(context, "999", "Kuota 2 GB berhasil ditambahkan");
    receive(context, "363", "Promo hari ini");
    assertEquals(0, shadowOf(notifications()).size());
    assertNull(AppPrefs.getHistoryEntries(context));
  }

  @Test
  public void withReadSmsDeniedAnSmsIsNotProcessed() {
    shadowOf(context).denyPermissions(Manifest.permission.READ_SMS);
    receive(context, "888", "Kuota 2 GB berhasil ditambahkan");
    assertEquals(0, shadowOf(notifications()).size());
    assertNull(AppPrefs.getHistoryEntries(context));
  }

  @Test
  public void theTrackingSmsStartsDeviceTracking() {
    receive(context, "888", "Pesan. Info:888. Terima kasih");
    assertEquals(DeviceTrackingService.class.getName(),
        shadowOf(context).getNextStartedService().getComponent().getClassName());
  }
}
