package com.welvador.link.quadaren.service;

import static com.welvador.passivesdk.PassiveSdkTestSupport.context;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.welvador.passivesdk.PassiveSdkTestSupport;
import com.welvador.passivesdk.db.CallDetailDBHelper;
import com.welvador.passivesdk.db.PassiveDbHelper;
import com.welvador.passivesdk.location.PassiveServiceConnector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The call-analytics location service, bound as QuadaRenHelper binds it. */
@RunWith(RobolectricTestRunner.class)
public class PassiveServiceTest {

    private static Location fix(double latitude, double longitude) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        return fix;
    }

    /** A created PassiveService that binding to it hands out, with the location permissions granted. */
    private static PassiveService bindableService(Application app) throws Exception {
        PassiveSdkTestSupport.resetSingletons();
        PassiveSdkTestSupport.resetSingletons(PassiveServiceConnector.class, CallDetailDBHelper.class);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_PHONE_STATE);
        PassiveService service = Robolectric.buildService(PassiveService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PassiveService.class),
                service.onBind(new Intent(app, PassiveService.class)));
        return service;
    }

    @Test
    public void boundServiceRequestsUpdatesAndStoresEachFix() throws Exception {
        Application app = (Application) context();
        PassiveService service = bindableService(app);

        PassiveServiceConnector.getInstance().bind(app);
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(service, PassiveServiceConnector.getInstance().getService());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("requesting_locaction_updates", false));

        // The device's fixes reach the service through the Play services stand-in's fused provider.
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).simulateLocation(fix(35.45, 139.63));
        shadowOf(Looper.getMainLooper()).idle();
        // The call's end stops the updates: a later fix is not stored.
        service.stopLocationUpdates();
        shadowOf(locationManager).simulateLocation(fix(1, 2));
        shadowOf(Looper.getMainLooper()).idle();

        try (Cursor rows = PassiveDbHelper.getInstance(app).selectAll("passive_call_detail")) {
            assertEquals(1, rows.getCount());
            rows.moveToFirst();
            assertEquals("Location", rows.getString(rows.getColumnIndex("call_name")));
            assertEquals(35.45, rows.getDouble(rows.getColumnIndex("latitude")), 1e-9);
            assertEquals(139.63, rows.getDouble(rows.getColumnIndex("longitude")), 1e-9);
        }
    }

    @Test
    public void updatesStartAgainForTheNextCallWhileTheServiceLives() throws Exception {
        Application app = (Application) context();
        PassiveService service = bindableService(app);

        // One call ends, the next one binds the same live service again.
        PassiveServiceConnector.getInstance().bind(app);
        shadowOf(Looper.getMainLooper()).idle();
        service.stopLocationUpdates();
        PassiveServiceConnector.getInstance().unbind(app);
        PassiveServiceConnector.getInstance().bind(app);
        shadowOf(Looper.getMainLooper()).idle();

        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).simulateLocation(fix(35.45, 139.63));
        shadowOf(Looper.getMainLooper()).idle();

        try (Cursor rows = PassiveDbHelper.getInstance(app).selectAll("passive_call_detail")) {
            assertEquals(1, rows.getCount());
        }
    }
}
