package com.welvador.passivesdk.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.welvador.passivesdk.PassiveTestSupport;
import com.welvador.passivesdk.capture.SdkAppHelper;
import com.welvador.passivesdk.db.DeviceInfoDBHelper;
import com.welvador.passivesdk.preferences.PassivePreferences;
import com.welvador.passivesdk.service.GlobalService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import app.network.TwoSimPhone;
import crypto.AesCipher;

/** The alarms, the service's screen and network receivers, and the restart receivers. */
@RunWith(RobolectricTestRunner.class)
public class PassiveReceiversTest {
    private Application app;
    private ShadowAlarmManager alarms;

    @Before
    public void setUp() throws Exception {
        app = PassiveTestSupport.captureReadyDevice();
        // The service's receivers have taken their first broadcast (a charger or GPS change clears this).
        PassivePreferences.getInstance(app).setReceiverRegister(false);
        alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    private ScheduledAlarm alarmFor(Class<?> receiver) {
        for (ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            if (receiver.getName().equals(shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName())) {
                return alarm;
            }
        }
        return null;
    }

    private void assertRow(String event) throws InterruptedException {
        List<String> rows = PassiveTestSupport.awaitRow(app, event);
        assertTrue(event + " in " + rows, PassiveTestSupport.hasEvent(rows, event));
    }

    private long primaryAppRows() {
        return PassiveTestSupport.requesters(app).stream().filter("PRIMARY_APP"::equals).count();
    }

    @Test
    public void theFifteenMinuteAlarmCapturesARowAndIsArmedAgain() throws Exception {
        // A capture, the boot or an upgrade arms it 15 min ahead; here it is due now (the clock is the real one).
        SdkAppHelper.getInstance(app).scheduleAlarmSafely(app, 0L, 78239492);
        alarms.fireAlarm(alarmFor(AlarmBroadcast.class));
        assertRow("PRIMARY_APP");
        assertNotNull(alarmFor(AlarmBroadcast.class));
    }

    @Test
    public void screenOnWhileTheServiceRunsCapturesARow() throws Exception {
        Robolectric.buildService(GlobalService.class).create();
        // The service captures once 5 s after its start (rows of an earlier test's capture may come on top).
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        PassiveTestSupport.waitReportingSignal(() -> primaryAppRows() >= 1);
        long before = primaryAppRows();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        // The screen-on capture follows 6 s after the broadcast.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        PassiveTestSupport.waitReportingSignal(() -> primaryAppRows() > before);
        assertEquals(before + 1, primaryAppRows());
    }

    @Test
    public void airplaneModeWhileTheServiceRunsCapturesARow() throws Exception {
        Robolectric.buildService(GlobalService.class).create();
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 1);
        app.sendBroadcast(new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED));
        ShadowLooper.idleMainLooper(21, TimeUnit.SECONDS);
        assertRow("Airplane Mode");
    }

    @Test
    public void aPhoneStateChangeArmsTheFifteenMinuteAlarm() {
        assertNull(alarmFor(AlarmBroadcast.class));
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        ShadowLooper.idleMainLooper();
        assertNotNull(alarmFor(AlarmBroadcast.class));
    }

    @Test
    public void theUpgradeBroadcastArmsTheAlarmAndMovesTheDeviceIdIntoTheDatabase() {
        // The version before the upgrade kept the device id in its preferences only.
        app.getSharedPreferences("settings_passive_sdk", Context.MODE_PRIVATE).edit().putString("KEY_DEVICE_ID", "device-42").commit();
        // As PackageOreoReceiver sends it on MY_PACKAGE_REPLACED.
        app.sendBroadcast(new Intent("com.welvador.GlobalService.Version.UpdatedVersionAvailable").setPackage(app.getPackageName()));
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertNotNull(alarmFor(AlarmBroadcast.class));
        assertEquals("device-42", AesCipher.decrypt(DeviceInfoDBHelper.getInstance(app).getDeviceId2(), "AES/CBC/PKCS5Padding"));
    }

    @Test
    public void theDayAlarmIsArmedAgainAndAtTheDaysEndCapturesARow() throws Exception {
        // The server configuration has been fetched.
        DeviceInfoDBHelper.getInstance(app).updateDeviceInfo(null, null, true);
        // The clock is the real one: a time zone where it is now 23:30, the day's end.
        long day = TimeUnit.DAYS.toMillis(1);
        long offset = Math.floorMod(TimeUnit.MINUTES.toMillis(23 * 60 + 30) - System.currentTimeMillis() % day, day);
        TimeZone.setDefault(new SimpleTimeZone((int) (offset > day / 2 ? offset - day : offset), "day end"));
        app.sendBroadcast(new Intent(app, DayStartEndAlarmBroadcastReceiver.class));
        ShadowLooper.idleMainLooper();
        assertNotNull(alarmFor(DayStartEndAlarmBroadcastReceiver.class));
        assertRow("Passive End Capturing");
    }

    @Test
    public void aLostCoverageIsFiledUnderTheNetworkThatWasLost() throws Exception {
        Robolectric.buildService(GlobalService.class).create();
        PassivePreferences.getInstance(app).setLastNetworkType("LTE");
        // Both SIMs lose their network, without airplane mode.
        for (TelephonyManager tm : new TelephonyManager[] {app.getSystemService(TelephonyManager.class), TwoSimPhone.sim1, TwoSimPhone.sim2}) {
            shadowOf(tm).setNetworkType(TelephonyManager.NETWORK_TYPE_UNKNOWN);
            shadowOf(tm).setDataNetworkType(TelephonyManager.NETWORK_TYPE_UNKNOWN);
            shadowOf(tm).setVoiceNetworkType(TelephonyManager.NETWORK_TYPE_UNKNOWN);
        }
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper(21, TimeUnit.SECONDS);
        assertRow("No Coverage LTE");
    }
}
