package speedtest;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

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
    };

    private SdkSingletons() {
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
