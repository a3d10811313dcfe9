package speedtest;

import android.content.Context;

import app.device.DeviceInfoCollector;
import com.welvador.passivesdk.preferences.PassivePreferences;
import com.welvador.passivesdk.settings.AppSettings;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import server.ReplacementServer;

/**
 * The SDK's singletons keep the Context of their first caller; a test that starts the SDK in a
 * new application drops them first, as a new process would.
 */
public final class SdkSingletons {
    private static final String[] CLASSES = {
            "com.welvador.callback.CommonServiceBinder", "com.welvador.passivesdk.capture.PassiveCommandHandler",
            "speedtest.SpeedTestManager2", "speedtest.SpeedTestManager", "speedtest.SpeedTestHistoryManager",
            "speedtest.SpeedTestApi", "speedtest.TestProgressTracker", "speedtest.util.ExternalConfigPreferences",
            "speedtest.util.NetworkUtils", "speedtest.util.PreferenceHelper", "app.speedtest.NearestServerFetcher",
            "storage.HistoryDatabase", "app.notify.SpeedTestController", "app.notify.StartTestNotifier",
            "app.notify.NotificationHelper", "com.welvador.passivesdk.settings.AppSettings",
            "com.welvador.passivesdk.capture.SdkAppHelper", "com.welvador.passivesdk.preferences.PassivePreferences",
            "com.welvador.passivesdk.db.DeviceInfoDBHelper", "com.welvador.passivesdk.db.PassiveDbHelper",
            "com.welvador.passivesdk.db.ServerConfigStore", "com.welvador.passivesdk.db.CallDetailDBHelper",
            "com.welvador.passivesdk.capture.ServerApiClient", "app.http.HttpRequestSender",
            "com.welvador.passivesdk.serverconfiguration.SdkServerConfigurationHelper",
            "app.network.SdkNetworkHelper", "app.network.SdkNetworkParamHelper", "app.device.NetworkStateManager",
            "app.network.info.SimSignalManager", "sim.DualSimChecker", "signal.EventCallbackHelper",
            "signal.CellLocationHelper", "com.welvador.passivesdk.location.LocationTracker",
            "com.welvador.passivesdk.detection.IndoorOutdoorDetector", "app.analytics.QuadaRenHelper",
            "app.device.CombinationTracker",
    };

    private SdkSingletons() {
    }

    /**
     * The SDK's settings point at the replacement server, and the device registered before (the
     * licence server refuses new ones): its id and identity combination are stored, so the SDK
     * fetches its server configuration from that server and does not register the device again.
     */
    public static void registeredDevice(Context context, ReplacementServer server, String deviceId) {
        AppSettings.getInstance(context);
        AppSettings.setPrimaryToken(server.secureBaseUrl());
        AppSettings.setSecondaryToken(server.secureBaseUrl());
        context.getSharedPreferences("ServerConfigPrefrence_Passive", Context.MODE_PRIVATE).edit()
                .putString("SERVER_CONFIGURATION_URL", server.secureBaseUrl() + "/sdk/serverConfiguration")
                .putString("OPERATOR_CONFIGURATION_URL", server.secureBaseUrl() + "/sdk/operatorConfiguration").commit();
        PassivePreferences.getInstance(context).setDeviceId(context, deviceId);
        DeviceInfoCollector collector = new DeviceInfoCollector(context);
        collector.setDeviceCombination(collector.getCurrentCombination());
    }

    public static void reset() throws Exception {
        for (String name : CLASSES) {
            Class<?> type = Class.forName(name);
            for (Field field : type.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())
                        && type.isAssignableFrom(field.getType())) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
    }
}
