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
