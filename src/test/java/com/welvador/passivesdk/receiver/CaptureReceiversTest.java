package com.welvador.passivesdk.receiver;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;

import com.google.android.gms.common.internal.safeparcel.SafeParcelableSerializer;
import com.google.android.gms.location.ActivityTransition;
import com.google.android.gms.location.ActivityTransitionEvent;
import com.google.android.gms.location.ActivityTransitionResult;
import com.google.android.gms.location.DetectedActivity;
import com.welvador.passivesdk.PassiveTestSupport;
import com.welvador.passivesdk.service.GlobalService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Each event receiver writes its row when its broadcast arrives. */
@RunWith(RobolectricTestRunner.class)
public class CaptureReceiversTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = PassiveTestSupport.captureReadyDevice();
    }

    private void assertRow(String event) throws InterruptedException {
        List<String> rows = PassiveTestSupport.awaitRow(app, event);
        assertTrue(event + " in " + rows, rows.stream().anyMatch(r -> r != null && r.startsWith(event)));
    }

    @Test
    public void chargerConnectedWhileTheServiceRunsWritesARow() throws Exception {
        Robolectric.buildService(GlobalService.class).create();
        // The first broadcast after registering is taken as the sticky one and skipped.
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        ShadowLooper.idleMainLooper();
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        ShadowLooper.idleMainLooper(11, TimeUnit.SECONDS);
        assertRow("Charger Connected");
    }

    @Test
    public void gpsSwitchedOnWhileTheServiceRunsWritesARow() throws Exception {
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        Robolectric.buildService(GlobalService.class).create();
        app.sendBroadcast(new Intent(LocationManager.PROVIDERS_CHANGED_ACTION));
        ShadowLooper.idleMainLooper();
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        app.sendBroadcast(new Intent(LocationManager.PROVIDERS_CHANGED_ACTION));
        ShadowLooper.idleMainLooper(21, TimeUnit.SECONDS);
        assertRow("GPS ON");
    }

    @Test
    public void bootArmsTheFifteenMinuteAlarm() {
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
        ShadowLooper.idleMainLooper();
        assertNotNull(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm());
    }

    @Test
    public void mobilityChangeWritesAMobilityStateRow() throws Exception {
        ActivityTransitionEvent walking = new ActivityTransitionEvent(DetectedActivity.WALKING,
                ActivityTransition.ACTIVITY_TRANSITION_ENTER, 0L);
        Intent intent = new Intent(app, ActivityRecognitionReceiver.class);
        ActivityTransitionResult result = new ActivityTransitionResult(Collections.singletonList(walking));
        SafeParcelableSerializer.serializeToIntentExtra(result, intent,
                "com.google.android.location.internal.EXTRA_ACTIVITY_TRANSITION_RESULT");
        app.sendBroadcast(intent);
        ShadowLooper.idleMainLooper();
        assertRow("Mobility State");
    }
}
