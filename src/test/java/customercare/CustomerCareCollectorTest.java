package customercare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.welvador.expose.NetvelocityExposeApi;
import com.welvador.passivesdk.PassiveSdkTestSupport;
import com.welvador.passivesdk.preferences.PassivePreferences;
import com.welvador.passivesdk.settings.AppSettings;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

/** A customer-care push (handleCustomerCare) asks for a snapshot of the device's network; it is uploaded at once. */
@RunWith(RobolectricTestRunner.class)
public class CustomerCareCollectorTest {
    private final Application context = ApplicationProvider.getApplicationContext();
    @Rule public final PassiveSdkTestSupport.SdkServer sdk = new PassiveSdkTestSupport.SdkServer();

    @Test
    public void customerCareBroadcastUploadsTheSnapshot() throws Exception {
        PassiveSdkTestSupport.resetSingletons(app.network.SdkNetworkHelper.class, app.network.SdkNetworkParamHelper.class,
                app.device.NetworkStateManager.class, sim.DualSimChecker.class, app.network.info.SimSignalManager.class,
                com.welvador.passivesdk.capture.PassiveCommandHandler.class, CustomerCareCollector.class);
        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setNetworkId(1);
        shadowOf((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        AppSettings.getInstance(context);
        AppSettings.setPrimaryToken(sdk.server.secureBaseUrl());
        PassivePreferences.getInstance(context).setDeviceId(context, "device-1");

        NetvelocityExposeApi.init(context).handleCustomerCare("7781");

        File dir = new File(sdk.server.dataDir(), "customercare");
        for (int i = 0; i < 200 && (dir.list() == null || dir.list().length == 0); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(20);
        }
        File[] files = dir.listFiles();
        assertEquals(1, files.length);
        String json = crypto.AesCipher.decrypt(new String(Files.readAllBytes(files[0].toPath())), "AES/CBC/PKCS5Padding");
        assertTrue(json, json.contains("\"deviceId\":\"device-1\"") && json.contains("locationReason"));
        // The snapshot names the push it answers.
        assertTrue(json, json.contains("\"pushNotificationId\":7781"));
    }
}
