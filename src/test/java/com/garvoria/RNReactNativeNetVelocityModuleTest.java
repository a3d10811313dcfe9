package com.garvoria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;

import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactApplicationContext;
import com.welvador.passivesdk.PassiveTestSupport;
import com.welvador.passivesdk.receiver.DayStartEndAlarmBroadcastReceiver;
import com.welvador.passivesdk.service.GlobalService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The app's JavaScript starts and stops passive monitoring through this module. */
@RunWith(RobolectricTestRunner.class)
public class RNReactNativeNetVelocityModuleTest {
    private Application app;
    private RNReactNativeNetVelocityModule module;
    private final List<Object> resolved = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = PassiveTestSupport.captureReadyDevice();
        module = new RNReactNativeNetVelocityModule(new ReactApplicationContext(app));
    }

    private PromiseImpl promise() {
        return new PromiseImpl(args -> resolved.add(args[0]), args -> resolved.add("rejected"));
    }

    @Test
    public void startPassiveStartsTheServiceWhichCapturesThePrimaryAppRow() throws Exception {
        module.startPassive(promise());
        assertEquals("NetVelocity successfully started", resolved.get(0));

        // The start broadcast leaves 5 s later and reaches GlobalRemoteReceiver.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull(started);
        assertEquals(GlobalService.class.getName(), started.getComponent().getClassName());
        // and the day start/end alarm is armed
        assertTrue(shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms().stream().anyMatch(alarm ->
                DayStartEndAlarmBroadcastReceiver.class.getName().equals(shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName())));

        // The system runs the service; 5 s after its start it captures "PRIMARY_APP".
        Robolectric.buildService(GlobalService.class, started).create().startCommand(0, 1);
        List<String> rows = PassiveTestSupport.awaitRow(app, "PRIMARY_APP");
        assertTrue(rows.toString(), rows.stream().anyMatch(r -> r.startsWith("PRIMARY_APP")));
    }

    @Test
    public void startPassiveWithoutADeviceIdDoesNotHoldTheCallersThread() {
        long start = System.nanoTime();
        module.startPassive(promise());
        assertEquals("NetVelocity successfully started", resolved.get(0));
        // No device id is stored yet: it is asked of the remote process, whose 3 s wait runs elsewhere.
        assertTrue(TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start) < 2000);
    }

    @Test
    public void stopPassiveStopsTheService() {
        module.stopPassive(promise());
        assertEquals("NetVelocity successfully stopped", resolved.get(0));
        ShadowLooper.idleMainLooper();
        Intent stopped = shadowOf(app).getNextStoppedService();
        assertNotNull(stopped);
        assertEquals(GlobalService.class.getName(), stopped.getComponent().getClassName());
    }
}
