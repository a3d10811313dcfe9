package com.welvador.passivesdk.capture;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.location.LocationManager;
import android.os.PowerManager;

import com.welvador.passivesdk.PassiveTestSupport;
import com.welvador.passivesdk.preferences.PassivePreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules that decide whether an event may be captured. */
@RunWith(RobolectricTestRunner.class)
public class CaptureControllerTest {
    private Application app;
    private CaptureController controller;

    @Before
    public void setUp() throws Exception {
        app = PassiveTestSupport.captureReadyDevice();
        controller = CaptureController.getInstance();
    }

    private boolean eligible(String requester) {
        return controller.isEligibleToCapture2(app, requester, "LTE", System.currentTimeMillis(), null);
    }

    @Test
    public void captureNeedsTheParentAppsStartGpsAndPassiveOn() {
        assertTrue(eligible("PRIMARY_APP"));

        PassivePreferences.getInstance(app).setServiceStartedManually(false);
        assertFalse(eligible("PRIMARY_APP"));
        PassivePreferences.getInstance(app).setServiceStartedManually(true);

        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        assertFalse(eligible("PRIMARY_APP"));
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);

        app.getSharedPreferences("PassiveSdk_Settings", Context.MODE_PRIVATE).edit().putBoolean("passive_on_off", false).commit();
        assertFalse(eligible("PRIMARY_APP"));
    }

    @Test
    public void withTheScreenOffOnlyTheScreenOffEventIsCaptured() {
        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIsInteractive(false);
        assertFalse(eligible("PRIMARY_APP"));
        assertTrue(eligible("Screen Off capturing"));
        assertTrue(eligible("Passive Start Capturing"));
    }
}
