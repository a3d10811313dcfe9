package app.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import app.device.DeviceInfoCollector;

import com.welvador.callback.DataCollectionCallBack;
import com.welvador.passivesdk.PassiveSdkTestSupport;
import com.welvador.passivesdk.api.PassiveExposeImpl;
import com.welvador.passivesdk.db.DeviceInfoDBHelper;
import com.welvador.passivesdk.preferences.PassivePreferences;
import com.welvador.passivesdk.settings.AppSettings;

import datacollection.DataCollectionService;
import feedback.FeedbackStore;
import quadaren.QuadaRenCapturing;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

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
 * Feedback given by the host app: captured with the device's KPIs, stored in
 * passive_data_feedback, uploaded to the SDK backend, and answered through the host's callback.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackCapturerTest {
    private final Application context = ApplicationProvider.getApplicationContext();
    @Rule public final TemporaryFolder folder = new TemporaryFolder();
    private ReplacementServer server;
    private final List<String> responses = new ArrayList<>();
    private final List<String> retryResponses = new ArrayList<>();

    private final DataCollectionCallBack callback = new DataCollectionCallBack() {
        @Override public void onResult(String result) {}
        @Override public void onResultPerSecond(String value) {}
        @Override public void onSpeedTestStatus(String status, int code) {}
        @Override public void onResponse(String response) { responses.add(response); }
        @Override public void responseInCaseOfRetryMechanism(List<String> list) { retryResponses.addAll(list); }
    };

    @Before
    public void setUp() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        com.welvador.expose.Config c = new com.welvador.expose.Config(); c.setEnableLogging(true); c.setEnableActiveLogging(true); c.setLogLevel(com.welvador.expose.GenericLogger.LogLevel.VERBOSE); com.welvador.passivesdk.service.SdkLogger.init(c, context); com.welvador.callback.SdkActiveLogging.setConfig(c, context);
        PassiveSdkTestSupport.resetSingletons();
        PassiveSdkTestSupport.resetSingletons(app.analytics.QuadaRenHelper.class, app.analytics2.QuadaRenHelper.class,
                app.network.SdkNetworkHelper.class, app.network.SdkNetworkParamHelper.class, app.device.NetworkStateManager.class,
                sim.DualSimChecker.class, app.device.CombinationTracker.class, com.welvador.passivesdk.capture.CaptureController.class,
                com.welvador.passivesdk.db.CallDetailDBHelper.class, feedback.FeedbackStore.class, FeedbackCapturer.class, FeedbackSender.class,
                PreferenceHelper.class, com.welvador.callback.CommonServiceBinder.class, com.welvador.passivesdk.capture.PassiveCommandHandler.class,
                customercare.CustomerCareCollector.class, app.network.info.SimSignalManager.class);
        server = ReplacementServer.start(folder.newFolder("server"));
        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        setNetwork(true);
        AppSettings.getInstance(context);
        AppSettings.setPrimaryToken(server.secureBaseUrl());
        AppSettings.setSecondaryToken(server.secureBaseUrl());
        // Behind the SDK's gates: a registered device with a fresh server configuration.
        PassivePreferences.getInstance(context).setDeviceId(context, "device-1");
        DeviceInfoDBHelper.getInstance(context).insertCombination2(DeviceInfoDBHelper.getInstance(context).getDeviceId2(), new DeviceInfoCollector(context).getCurrentCombination());
        PassivePreferences.getInstance(context).setPassiveLastSyncTime(System.currentTimeMillis());
        // The SDK's bound service answers in this process, as it does in the app.
        DataCollectionService service = Robolectric.buildService(DataCollectionService.class).create().get();
        shadowOf(context).setComponentNameAndServiceForBindService(new ComponentName(context, DataCollectionService.class),
                service.onBind(new Intent(context, DataCollectionService.class)));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void setNetwork(boolean connected) {
        // Joined to the access point either way; offline, its connection is down.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(connected
                ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)
                : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setNetworkId(1);
        shadowOf((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
    }

    private File[] stored() {
        File[] files = new File(server.dataDir(), "feedback").listFiles();
        return files == null ? new File[0] : files;
    }

    /** Runs the main looper (delayed posts included) while the SDK's background work finishes. */
    private void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(20);
        }
    }

    @Test
    public void feedbackIsUploadedAndAnswered() throws Exception {
        new PassiveExposeImpl().uploadFeedbackData(context, "{\"rating\":4,\"comment\":\"slow video\"}", callback);
        await(() -> stored().length > 0 && !responses.isEmpty());
        assertEquals(1, stored().length);
        String json = crypto.AesCipher.decrypt(new String(Files.readAllBytes(stored()[0].toPath())), "AES/CBC/PKCS5Padding");
        assertTrue(json, json.contains("slow video") && json.contains("device-1"));
        assertTrue(responses.toString(), responses.get(0).contains("\"status\":\"Success\""));
        assertTrue(FeedbackStore.obtain(context).getFeedBackDataList2().isEmpty());
    }

    @Test
    public void offlineFeedbackIsUploadedWhenTheNetworkReturns() throws Exception {
        com.welvador.expose.rcs.QuadaRenExposeApi.getInstance(context).registerFeedbackNetworkSwitcher(context, callback);
        setNetwork(false);
        new PassiveExposeImpl().uploadFeedbackData(context, "{\"rating\":2,\"comment\":\"no signal\"}", callback);
        await(() -> !responses.isEmpty());
        assertTrue(responses.toString(), responses.get(0).contains("Network not available"));
        assertEquals(1, FeedbackStore.obtain(context).getRcpFeedBackDataList2().size());
        assertEquals(0, stored().length);

        setNetwork(true);
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        await(() -> !retryResponses.isEmpty());
        assertEquals(1, stored().length);
        String json = crypto.AesCipher.decrypt(new String(Files.readAllBytes(stored()[0].toPath())), "AES/CBC/PKCS5Padding");
        assertTrue(json, json.contains("no signal"));
        assertTrue(retryResponses.toString(), retryResponses.get(0).contains("\"status\":\"Success\""));
        assertTrue(FeedbackStore.obtain(context).getRcpFeedBackDataList2().isEmpty());
    }
}
