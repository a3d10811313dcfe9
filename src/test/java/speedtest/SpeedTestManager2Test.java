package speedtest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import app.speedtest.NearestServerFetcher;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.welvador.activetest.holder.DataHolder;
import com.welvador.activetest.holder.SpeedTestData;
import com.welvador.activetest.holder.TestHistory;
import com.welvador.activetest.holder.TransferRateHolder;
import com.welvador.callback.DataCollectionCallBack;
import com.welvador.expose.Config;
import com.welvador.expose.PassiveExposeApi;
import com.welvador.expose.SpeedTestConfig;
import com.welvador.passivesdk.PassiveSdkTestSupport;
import com.welvador.passivesdk.location.LocationTracker;

import crypto.AesCipher;
import datacollection.DataCollectionService;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWifiInfo;

import server.ReplacementServer;

/**
 * The speed test as the host starts it (PassiveExposeApi), against the replacement server on
 * loopback, and the rules its result rests on.
 */
@RunWith(RobolectricTestRunner.class)
public class SpeedTestManager2Test {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private ReplacementServer server;
    private Application app;
    private final List<String> perSecond = new CopyOnWriteArrayList<>();
    private final List<String> results = new CopyOnWriteArrayList<>();

    private final DataCollectionCallBack host = new DataCollectionCallBack() {
        @Override public void onResult(String result) { results.add(result); }
        @Override public void onResultPerSecond(String value) { perSecond.add(value); }
        @Override public void onSpeedTestStatus(String status, int code) { }
        @Override public void onResponse(String response) { }
        @Override public void responseInCaseOfRetryMechanism(List<String> responses) { }
    };

    @Before
    public void setUp() throws Exception {
        SdkSingletons.reset();
        server = ReplacementServer.start(folder.newFolder());
        app = ApplicationProvider.getApplicationContext();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        // the host binds the SDK's service in its own process: the binder is the service's own
        Intent bind = new Intent(app, DataCollectionService.class);
        DataCollectionService service = Robolectric.buildService(DataCollectionService.class, bind).create().get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(app, DataCollectionService.class), service.onBind(bind));
        // a registered device (the licence server refuses new ones) on WiFi
        SdkSingletons.registeredDevice(app, server, "device-7");
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setNetworkId(1);
        shadowOf(wifi).setSSID("home");
        shadowOf(wifi).setBSSID("00:11:22:33:44:55");
        shadowOf(wifi).setRssi(-55);
        shadowOf(wifi).setFrequency(2437);
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        app.getSharedPreferences("Passive_SpeedTest_Settings", Context.MODE_PRIVATE).edit()
                .putString("HTTP", "127.0.0.1," + server.baseUrl().replaceAll(".*:", "")).commit();
    }

    @After
    public void tearDown() {
        SpeedTestManager2.getInstance(app).testRunning = false;
        SpeedTestManager2.getInstance(app).stopAllThreads();
        SpeedTestManager2.lastLocation = null;
        SpeedTestManager2.currentAddress = null;
        server.stop();
    }

    /** Runs the main looper (and its clock) until the condition holds or 90 s pass. */
    private void runUntil(java.util.function.BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 90_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
    }

    private static JsonObject reason(String result) {
        return JsonParser.parseString(JsonParser.parseString(result).getAsJsonObject().get("reason").getAsString()).getAsJsonObject();
    }

    @Test
    public void quickTestDeliversPerSecondValuesAResultFromTheBytesMovedAndKeepsIt() throws Exception {
        // a GPS fix in Tokyo: of the replacement server's list, Yokohama is nearest
        PassiveSdkTestSupport.resetSingletons(LocationTracker.class);
        Location tokyo = new Location(LocationManager.GPS_PROVIDER);
        tokyo.setLatitude(35.6895);
        tokyo.setLongitude(139.6917);
        tokyo.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(tokyo);
        Config config = new Config();
        config.setTestType(SpeedTestConfig.TestType.QUICK_TEST);
        PassiveExposeApi.init().startSpeedTest(app, config, host);
        runUntil(() -> !results.isEmpty());

        assertEquals(1, results.size());
        JsonObject result = reason(results.get(0));
        assertEquals("WiFi", result.get("networkType").getAsString());
        assertTrue(result.toString(), result.get("avgDlRate").getAsDouble() > 0);
        assertTrue(result.toString(), result.get("avgUlRate").getAsDouble() > 0);
        assertFalse(perSecond.isEmpty());
        assertTrue(perSecond.toString(), perSecond.stream().anyMatch(v -> v.contains("dlValue")));
        assertEquals(35.4437f, app.getSharedPreferences("latlongPreference", Context.MODE_PRIVATE).getFloat("lattitude", 0f), 1e-4f);
        assertEquals("127.0.0.1", app.getSharedPreferences("Passive_SpeedTest_Settings", Context.MODE_PRIVATE).getString("nearestServerIp", null));
        // the history row went to the server, as the encrypted CSV row of this device
        File upload = new File(server.dataDir(), "speedtest-results/1.txt");
        runUntil(upload::exists);
        String row = AesCipher.decrypt(new String(Files.readAllBytes(upload.toPath())).trim(), "AES/CBC/PKCS5Padding");
        assertTrue(row, row.startsWith("WiFi,") && row.contains("device-7"));
        SpeedTestData last = PassiveExposeApi.init().getLastSpeedTestResult(app);
        assertEquals(result.get("avgDlRate").getAsDouble(), last.getAvgDlRate(), 1e-9);
        assertEquals(result.get("avgUlRate").getAsDouble(), last.getAvgUlRate(), 1e-9);
    }

    @Test
    public void stopEndsARunningTest() throws Exception {
        Config config = new Config();
        config.setTestType(SpeedTestConfig.TestType.QUICK_TEST);
        PassiveExposeApi.init().startSpeedTest(app, config, host);
        SpeedTestManager2 manager = SpeedTestManager2.getInstance(app);
        runUntil(() -> manager.downloadRunning);
        assertTrue(manager.testRunning);

        PassiveExposeApi.init().stopSpeedTest(app);
        runUntil(() -> !results.isEmpty());

        assertFalse(manager.testRunning);
        assertEquals("Test is stopped by user", JsonParser.parseString(results.get(0)).getAsJsonObject().get("reason").getAsString());
    }

    @Test
    public void anUnreachableNearestServerFallsBackToTheDefaultServer() {
        SpeedTestManager2 manager = SpeedTestManager2.getInstance(app);
        SpeedTestManager.host = "127.0.0.1:1";
        SpeedTestManager2.selectServer(manager, "HTTP");

        assertEquals(server.baseUrl().substring("http://".length()), SpeedTestManager.host);
        assertTrue(SpeedTestManager.getInstance(app).connected);
    }

    @Test
    public void aNearestServerWithoutCoordinatesStoresNone() {
        NearestServerFetcher.getInstance(app).saveNearestServer(
                "{\"ip\":\"127.0.0.1:8080\",\"hostUrl\":\"http://127.0.0.1:8080\",\"location\":\"Yokohama\"}", new TestHistory());

        assertEquals(null, app.getSharedPreferences("Passive_SpeedTest_Settings", Context.MODE_PRIVATE).getString("key_previous_lat", null));
    }

    @Test
    public void theRateSkipsTheLowestSamplesAndTheTopFivePercent() {
        SpeedTestManager2 manager = SpeedTestManager2.getInstance(app);
        manager.testHistory = new TestHistory();
        manager.testHistory.setType("LTE");
        List<DataHolder> samples = new ArrayList<>();
        for (int rate = 10; rate >= 1; rate--) {
            DataHolder sample = new DataHolder();
            sample.setRate(rate);
            samples.add(sample);
        }
        TransferRateHolder rates = manager.measureTestValues(samples);

        assertEquals(4.0, rates.getMin(), 1e-9);
        assertEquals(9.0, rates.getMax(), 1e-9);
        assertEquals((4 + 5 + 6 + 7 + 8 + 9) / 6.0, rates.getAvg(), 1e-9);
    }

    @Test
    public void aWindowWithNoSampleGivesARateOfZeroNotNaN() {
        SpeedTestManager2 manager = SpeedTestManager2.getInstance(app);
        manager.testHistory = new TestHistory();
        manager.testHistory.setType("LTE");
        List<DataHolder> samples = new ArrayList<>();
        for (int rate = 4; rate >= 1; rate--) {
            DataHolder sample = new DataHolder();
            sample.setRate(rate);
            samples.add(sample);
        }

        assertEquals(0.0, manager.measureTestValues(samples).getAvg(), 1e-9);
    }

    @Test
    public void aPendingResultWithoutACsvRowAddsNoLineToTheUpload() throws Exception {
        TestHistory wifi = new TestHistory();
        wifi.setType("WiFi");
        wifi.setDeviceId("device-7");
        TestHistory untyped = new TestHistory(); // no type: no CSV row
        untyped.setDeviceId("device-7");
        storage.HistoryDatabase.getInstance(app).saveTestHistory(wifi);
        storage.HistoryDatabase.getInstance(app).saveTestHistory(untyped);
        SpeedTestHistoryManager.getInstance(app).uploadPendingHistory();

        File upload = new File(server.dataDir(), "speedtest-results/1.txt");
        runUntil(upload::exists);
        assertEquals(1, Files.readAllLines(upload.toPath()).size());
    }

    /** The device's geocoder: it finds a district, city, prefecture and country, no address line. */
    @Implements(Geocoder.class)
    public static class DistrictGeocoder {
        @Implementation
        protected static boolean isPresent() { return true; }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address found = new Address(Locale.US);
            found.setSubLocality("Shibuya");
            found.setLocality("Tokyo");
            found.setAdminArea("Tokyo-to");
            found.setCountryName("Japan");
            return Collections.singletonList(found);
        }
    }

    @Test
    @org.robolectric.annotation.Config(shadows = DistrictGeocoder.class)
    public void theAddressWithoutAnAddressLineJoinsItsParts() {
        SpeedTestManager2.lastLocation = new Location("gps");
        SpeedTestManager2.getInstance(app).new FindAddressTask().doInBackground(new Object[0]);

        assertEquals("Shibuya,Tokyo,Tokyo-to,Japan", SpeedTestManager2.currentAddress);
    }
}
