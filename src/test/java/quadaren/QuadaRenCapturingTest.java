package quadaren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import app.device.DeviceInfoCollector;

import app.analytics.QuadaRenHelper;

import com.welvador.expose.Config;
import com.welvador.expose.rcs.QuadaRenExposeApi;
import com.welvador.link.quadaren.service.PassiveService;
import com.welvador.passivesdk.PassiveSdkTestSupport;
import com.welvador.passivesdk.db.DeviceInfoDBHelper;
import com.welvador.passivesdk.db.PassiveDbHelper;
import com.welvador.passivesdk.preferences.PassivePreferences;
import com.welvador.passivesdk.settings.AppSettings;

import app.network.TwoSimPhone;
import database.CallAnalyticsDbHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipFile;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import server.ReplacementServer;

/**
 * A call driven through the public call-analytics API, as the README example does: the call's
 * events reach the SDK by broadcast, the hang-up zips the call and the replacement server gets it.
 */
@RunWith(RobolectricTestRunner.class)
public class QuadaRenCapturingTest {
    private final Application context = ApplicationProvider.getApplicationContext();
    @Rule public final TemporaryFolder folder = new TemporaryFolder();
    private ReplacementServer server;
    private Location deviceFix;

    @Before
    public void setUp() throws Exception {
        PassiveSdkTestSupport.resetSingletons();
        PassiveSdkTestSupport.resetSingletons(QuadaRenHelper.class, app.analytics2.QuadaRenHelper.class, CallAnalyticsDbHelper.class,
                app.network.SdkNetworkHelper.class, app.network.SdkNetworkParamHelper.class, app.device.NetworkStateManager.class,
                sim.DualSimChecker.class, app.device.CombinationTracker.class, com.welvador.passivesdk.capture.CaptureController.class,
                com.welvador.passivesdk.location.PassiveServiceConnector.class, com.welvador.passivesdk.db.CallDetailDBHelper.class,
                com.welvador.passivesdk.location.LocationTracker.class);
        TwoSimPhone.setUp(context); // its SIMs report their signal while a capture listens (idleReportingSignal)
        server = ReplacementServer.start(folder.newFolder("server"));
        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        deviceFix = new Location(LocationManager.GPS_PROVIDER);
        deviceFix.setLatitude(35.6895);
        deviceFix.setLongitude(139.6917);
        deviceFix.setAccuracy(8f);
        deviceFix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(deviceFix);
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setNetworkId(1);
        shadowOf((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        // The location service answers in this process, as it does in the app.
        PassiveService service = Robolectric.buildService(PassiveService.class).create().get();
        shadowOf(context).setComponentNameAndServiceForBindService(new ComponentName(context, PassiveService.class),
                service.onBind(new Intent(context, PassiveService.class)));
        pointAt(server);
        // Behind the SDK's gates: a registered device with a fresh server configuration, capturing
        // configured for any operator.
        PassivePreferences preferences = PassivePreferences.getInstance(context);
        preferences.setDeviceId(context, "device-1");
        DeviceInfoDBHelper.getInstance(context).insertCombination2(DeviceInfoDBHelper.getInstance(context).getDeviceId2(), new DeviceInfoCollector(context).getCurrentCombination());
        preferences.setPassiveLastSyncTime(System.currentTimeMillis());
        preferences.setPartnerOperatorOnly(false);
        // Passive monitoring started by the host app, so the call's per-second samples are stored.
        preferences.setServiceStartedManually(true);
    }

    @After
    public void tearDown() throws InterruptedException {
        server.stop();
        // A call's last captures wait up to 10 s for signal callbacks in the background; they store
        // their samples in this test, not among the next test's call samples.
        PassiveSdkTestSupport.waitFor(() -> { idleReportingSignal(); return Thread.getAllStackTraces().values().stream().flatMap(Arrays::stream)
                .noneMatch(frame -> frame.getClassName().startsWith("asynctask.CoroutineTask$execute")); });
    }

    private void pointAt(ReplacementServer server) {
        AppSettings.getInstance(context);
        AppSettings.setPrimaryToken(server.secureBaseUrl());
        AppSettings.setSecondaryToken(server.secureBaseUrl());
    }

    private Config config() {
        Config config = new Config();
        config.setBaseUrl(server.secureBaseUrl());
        return config;
    }

    private static final String SUCCESS = "{\"status\":\"true\",\"reason\":\"Success\"}";

    /**
     * Drives one call through the API, with a few seconds sampled while it rings and after it
     * connects, and waits until its zip is stored as not yet uploaded. Gives the number of samples
     * stored just before the hang-up.
     */
    private int call(QuadaRenExposeApi api) throws Exception {
        assertEquals(SUCCESS, api.init(config(), context));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SUCCESS, api.createCall("AUDIO", "OUTGOING", context));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse("capture runs", QuadaRenHelper.getInstance(context).isTimerStopped());
        // the device reports its position again during the call
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(new Location(deviceFix));
        assertEquals(SUCCESS, api.updateCallState("RINGING", context));
        awaitSamples(2);
        assertEquals(SUCCESS, api.updateCallState("CONNECTED", context));
        assertEquals(SUCCESS, api.setCallToken("token-1", context));
        int samples = awaitSamples(3);
        assertEquals(SUCCESS, api.hangup("NORMAL", context));
        shadowOf(Looper.getMainLooper()).idle();
        return samples;
    }

    /** The phone reports its SIMs' signal to the captures that listen, as a device does; then Main runs. */
    private static void idleReportingSignal() {
        if (shadowOf(TwoSimPhone.sim1).getListener() != null && shadowOf(TwoSimPhone.sim2).getListener() != null) {
            TwoSimPhone.reportSignal();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the call's per-second capture has stored at least this many samples. */
    private int awaitSamples(int atLeast) throws InterruptedException {
        for (int i = 0; i < 600; i++) {
            idleReportingSignal();
            try (Cursor cursor = PassiveDbHelper.getInstance(context).getReadableDatabase()
                    .rawQuery("SELECT COUNT(*) FROM passive_data WHERE requester LIKE 'Call Analytics%'", null)) {
                cursor.moveToFirst();
                if (cursor.getInt(0) >= atLeast) {
                    return cursor.getInt(0);
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("the call's samples were not stored");
    }

    private File[] awaitUploads() throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            idleReportingSignal();
            File[] zips = server.uploads().listFiles((dir, name) -> name.startsWith("RCS_DATA_") && name.endsWith(".zip"));
            if (zips != null && zips.length > 0 && CallAnalyticsDbHelper.getInstance(context).getNonSyncDataList().isEmpty()) {
                return zips;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no call zip reached the server");
    }

    @Test
    public void callIsZippedAndUploadedAtHangup() throws Exception {
        int stored = call(QuadaRenExposeApi.getInstance(context));
        File[] zips = awaitUploads();
        assertEquals(1, zips.length);
        try (ZipFile zip = new ZipFile(zips[0])) {
            String csv = new String(zip.getInputStream(zip.entries().nextElement()).readAllBytes());
            assertTrue(csv, csv.contains("\"AUDIO\"") && csv.contains("\"OUTGOING\"") && csv.contains("\"NORMAL\"") && csv.contains("\"token-1\""));
            // Every event of the call in order, though each sample took the events reported before it.
            List<String> events = new ArrayList<>();
            List<Long> times = new ArrayList<>();
            Matcher state = Pattern.compile("\"\"state\"\":\"\"(\\w+)\"\"_\"\"timestamp\"\":(\\d+)").matcher(csv);
            while (state.find()) {
                events.add(state.group(1));
                times.add(Long.parseLong(state.group(2)));
            }
            assertEquals(csv, List.of("Started", "RINGING", "CONNECTED", "End"), events);
            // One sample row a captured second (all that were stored, at most one a second of the
            // call), each with the device's network and position.
            String[] samples = csv.substring(csv.indexOf("capturedOn,requester")).split("\n");
            for (int i = 1; i < samples.length; i++) {
                assertTrue(samples[i], samples[i].contains("\"Call Analytics WiFi\",\"WiFi\"") && samples[i].contains("35.6895") && samples[i].contains("139.6917"));
            }
            assertTrue(csv, samples.length - 1 >= stored && samples.length - 1 <= (times.get(3) - times.get(0)) / 1000 + 1);
        }
        try (Cursor rows = PassiveDbHelper.getInstance(context).selectAll("passive_call_detail")) { // stored by PassiveService
            assertTrue(rows.moveToFirst());
            assertEquals("Location", rows.getString(rows.getColumnIndex("call_name")));
            assertEquals(35.6895, rows.getDouble(rows.getColumnIndex("latitude")), 1e-9);
        }
    }

    @Test
    public void callEndedOfflineIsKeptAndUploadedLater() throws Exception {
        server.stop();
        call(QuadaRenExposeApi.getInstance(context));
        for (int i = 0; i < 300 && CallAnalyticsDbHelper.getInstance(context).getNonSyncDataList().isEmpty(); i++) {
            idleReportingSignal();
            Thread.sleep(50);
        }
        assertEquals(1, CallAnalyticsDbHelper.getInstance(context).getNonSyncDataList().size());

        server = ReplacementServer.start(folder.newFolder("server2"));
        pointAt(server);
        assertEquals(SUCCESS, QuadaRenExposeApi.getInstance(context).uploadNonSyncQuadaRenData(context));
        assertEquals(1, awaitUploads().length);
    }

    @Test
    public void callAfterARecordedCallEndedOfflineIsUploaded() throws Exception {
        QuadaRenExposeApi api = QuadaRenExposeApi.getInstance(context);
        File recording = folder.newFile("webrtc-stats.txt");
        java.nio.file.Files.write(recording.toPath(), "stats".getBytes());
        assertEquals(SUCCESS, api.init(config(), context));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SUCCESS, api.createCall("AUDIO", "OUTGOING", context));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SUCCESS, api.setWebrtcStats(recording.getAbsolutePath(), context));
        awaitSamples(2);
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertEquals(SUCCESS, api.hangup("OFFLINE", context));
        // the hang-up is handled in the background; the device is back online once it is done
        PassiveSdkTestSupport.waitFor(() -> !CallAnalyticsDbHelper.getInstance(context).getNonSyncDataList().isEmpty()
                && Thread.getAllStackTraces().values().stream().flatMap(Arrays::stream).noneMatch(frame -> frame.getClassName().endsWith("$HangUpTask")));
        assertEquals(1, CallAnalyticsDbHelper.getInstance(context).getNonSyncDataList().size());
        shadowOf(connectivity).setActiveNetworkInfo(wifi);

        call(api);
        for (int i = 0; i < 300; i++) {
            idleReportingSignal();
            File[] zips = server.uploads().listFiles((dir, name) -> name.startsWith("RCS_DATA_") && name.endsWith(".zip"));
            for (File zip : zips == null ? new File[0] : zips) {
                try (ZipFile file = new ZipFile(zip)) {
                    if (new String(file.getInputStream(file.entries().nextElement()).readAllBytes()).contains("\"NORMAL\"")) {
                        return;
                    }
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("the second call's zip did not reach the server");
    }

    @Test
    public void uploadOnWifiNeedsCapturingForAnyOperator() {
        QuadaRenHelper helper = QuadaRenHelper.getInstance(context);
        assertTrue(helper.isUploadAllowed(config()));
        PassivePreferences.getInstance(context).setPartnerOperatorOnly(true);
        assertFalse(helper.isUploadAllowed(config()));
    }
}
