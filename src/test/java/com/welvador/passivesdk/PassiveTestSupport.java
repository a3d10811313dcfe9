package com.welvador.passivesdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.location.LocationManager;

import androidx.test.core.app.ApplicationProvider;

import com.welvador.passivesdk.capture.NetworkSignalReporter;
import com.welvador.passivesdk.capture.PassiveCommandHandler;
import com.welvador.passivesdk.capture.SdkAppHelper;
import com.welvador.passivesdk.db.DeviceInfoDBHelper;
import com.welvador.passivesdk.db.PassiveDbHelper;
import com.welvador.passivesdk.detection.IndoorOutdoorDetector;
import com.welvador.passivesdk.location.LocationTracker;
import com.welvador.passivesdk.preferences.PassivePreferences;
import com.welvador.passivesdk.profileconfig.ProfileConfigPrefs;

import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.network.SdkNetworkHelper;
import app.network.SdkNetworkParamHelper;
import app.network.TwoSimPhone;
import app.network.info.SimSignalManager;

/** What the passive-monitoring tests share: a device that the SDK may capture on, and its rows. */
public final class PassiveTestSupport {

    private PassiveTestSupport() {
    }

    /**
     * Fresh SDK singletons, a dual-SIM phone ({@link TwoSimPhone}, which grants the permissions),
     * GPS on and the parent app's start received.
     */
    public static Application captureReadyDevice() throws Exception {
        PassiveSdkTestSupport.resetSingletons(SdkAppHelper.class, PassivePreferences.class, PassiveDbHelper.class,
                DeviceInfoDBHelper.class, ProfileConfigPrefs.class, PassiveCommandHandler.class, NetworkSignalReporter.class,
                LocationTracker.class, IndoorOutdoorDetector.class, SdkNetworkHelper.class, SdkNetworkParamHelper.class,
                SimSignalManager.class);
        Application app = ApplicationProvider.getApplicationContext();
        TwoSimPhone.setUp(app);
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        PassivePreferences.getInstance(app).setServiceStartedManually(true);
        return app;
    }

    /** The requesters of the rows in passive_data. */
    public static List<String> requesters(Context context) {
        List<String> requesters = new ArrayList<>();
        Cursor cursor = PassiveDbHelper.getInstance(context).selectAll("passive_data");
        int column = cursor.getColumnIndex("requester");
        while (cursor.moveToNext()) {
            requesters.add(cursor.getString(column));
        }
        cursor.close();
        return requesters;
    }

    /**
     * Lets the delayed captures fall due, then waits for a row whose requester starts with the
     * event: the capture task first waits for signal callbacks on a background thread.
     */
    public static List<String> awaitRow(Context context, String event) throws InterruptedException {
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        waitReportingSignal(() -> hasEvent(requesters(context), event));
        return requesters(context);
    }

    /**
     * Waits up to 20 s for the condition while the phone's SIMs report their signal, as a device's
     * modem does, so each capture ends on its readings instead of waiting out its 10 s.
     */
    public static void waitReportingSignal(BooleanSupplier condition) throws InterruptedException {
        PassiveSdkTestSupport.waitFor(() -> {
            TwoSimPhone.reportSignal();
            return condition.getAsBoolean();
        }, 20000);
    }

    public static boolean hasEvent(List<String> rows, String event) {
        for (String row : rows) {
            if (row != null && row.startsWith(event)) {
                return true;
            }
        }
        return false;
    }
}
