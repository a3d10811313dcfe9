package app.network;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.CellInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import java.lang.reflect.Field;
import java.util.Collections;

import org.robolectric.shadows.CellIdentityLteBuilder;
import org.robolectric.shadows.CellInfoLteBuilder;
import org.robolectric.shadows.CellSignalStrengthLteBuilder;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.shadows.ShadowSubscriptionManager;
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder;

/**
 * A dual-SIM phone for the tests: SIM 1 (sub-id 1, slot 0, 404/10) carries mobile data on LTE,
 * SIM 2 (sub-id 2, slot 1, 404/45) is idle. Also clears the readers' singletons, which would
 * otherwise keep the previous test's context.
 */
public final class TwoSimPhone {
    public static final int SUB_1 = 1;
    public static final int SUB_2 = 2;

    public static TelephonyManager sim1;
    public static TelephonyManager sim2;

    private TwoSimPhone() {
    }

    public static void setUp(Application app) throws Exception {
        for (String name : new String[] {"app.device.DeviceHelper", "app.device.NetworkStateManager",
                "app.device.CombinationTracker", "app.network.SdkNetworkHelper", "app.network.SdkNetworkParamHelper",
                "app.network.SimOperatorInfo", "app.network.info.SimInfoHelper", "app.network.info.SimSignalManager",
                "app.network.info.NetworkInfoCollector", "app.network.info.ActiveDataSubscriptionTracker",
                "app.network.info.ESimChecker", "app.lte.signal.PrimarySimSignalMonitor",
                "app.lte.signal.PrimarySimParamCollector", "app.lte.signal.LteSignalCapture",
                "app.signal.SecondarySimSignalMonitor", "app.signal.SecondarySimNetworkCollector",
                "app.signal.LteSignalCapturer", "telephony.DeviceSimInfo", "sim.DualSimChecker",
                "threshold.SignalThresholds", "signal.SignalStrengthConverter"}) {
            Field field = Class.forName(name).getField("instance");
            field.set(null, null);
        }
        android.provider.Settings.Secure.putString(app.getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);

        SubscriptionManager subscriptionManager = app.getSystemService(SubscriptionManager.class);
        shadowOf(subscriptionManager).setActiveSubscriptionInfos(
                SubscriptionInfoBuilder.newBuilder().setId(SUB_1).setSimSlotIndex(0).setDisplayName("Carrier One")
                        .setCarrierName("Carrier One").setMcc("404").setMnc("10").setIccId("8991000000000000001").buildSubscriptionInfo(),
                SubscriptionInfoBuilder.newBuilder().setId(SUB_2).setSimSlotIndex(1).setDisplayName("Carrier Two")
                        .setCarrierName("Carrier Two").setMcc("404").setMnc("45").setIccId("8991000000000000002").buildSubscriptionInfo());
        ShadowSubscriptionManager.putPhoneId(SUB_1, 0);
        ShadowSubscriptionManager.putPhoneId(SUB_2, 1);
        ShadowSubscriptionManager.setDefaultDataSubscriptionId(SUB_1);
        ShadowSubscriptionManager.setActiveDataSubscriptionId(SUB_1);
        ShadowSubscriptionManager.setDefaultVoiceSubscriptionId(SUB_1);
        ShadowSubscriptionManager.setDefaultSubscriptionId(SUB_1);

        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE,
                true, NetworkInfo.State.CONNECTED));

        // The per-phone operator codes that the hidden TelephonyManager calls read.
        ShadowSystemProperties.override("gsm.operator.numeric", "40410,40445");
        ShadowSystemProperties.override("gsm.sim.operator.numeric", "40410,40445");
        ShadowSystemProperties.override("gsm.operator.alpha", "Carrier One,Carrier Two");

        TelephonyManager main = app.getSystemService(TelephonyManager.class);
        sim1 = simManager(app, "40410", "Carrier One", 1001);
        sim2 = simManager(app, "40445", "Carrier Two", 2002);
        configure(main, "40410", "Carrier One", 1001);
        shadowOf(main).setPhoneCount(2);
        shadowOf(main).setActiveModemCount(2);
        shadowOf(main).setTelephonyManagerForSubscriptionId(SUB_1, sim1);
        shadowOf(main).setTelephonyManagerForSubscriptionId(SUB_2, sim2);
    }

    /**
     * Runs the main looper until the monitor has bound its listener to the SIM's manager: the
     * cell-info refresh answers on a worker thread before the listener is registered.
     */
    public static void awaitListener(TelephonyManager sim) throws InterruptedException {
        for (int i = 0; i < 500 && shadowOf(sim).getListener() == null; i++) {
            Thread.sleep(10);
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
    }

    /** Both SIMs report an LTE reading: SIM 1 at RSRP -95, SIM 2 at -108. */
    public static void reportSignal() {
        shadowOf(sim1).setSignalStrength(lteSignal(-95));
        shadowOf(sim2).setSignalStrength(lteSignal(-108));
    }

    /** An LTE reading as the platform reports it from Android 11 on (RSSNR in dB). */
    public static android.telephony.SignalStrength lteSignal(int rsrp) {
        return org.robolectric.shadows.SignalStrengthBuilder.newBuilder().setCellSignalStrengths(
                Collections.singletonList(CellSignalStrengthLteBuilder.newBuilder().setRsrp(rsrp).setRsrq(-11)
                        .setRssnr(12).setRssi(-65).setCqi(9).setTimingAdvance(12).build())).build();
    }

    private static TelephonyManager simManager(Context context, String operator, String name, int cellId) {
        TelephonyManager tm = org.robolectric.shadow.api.Shadow.newInstanceOf(TelephonyManager.class);
        configure(tm, operator, name, cellId);
        return tm;
    }

    private static void configure(TelephonyManager tm, String operator, String name, int cellId) {
        shadowOf(tm).setSimOperator(operator);
        shadowOf(tm).setSimOperatorName(name);
        shadowOf(tm).setNetworkOperator(operator);
        shadowOf(tm).setNetworkOperatorName(name);
        shadowOf(tm).setNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
        shadowOf(tm).setDataNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
        shadowOf(tm).setVoiceNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
        shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_READY);
        shadowOf(tm).setSimState(0, TelephonyManager.SIM_STATE_READY);
        shadowOf(tm).setSimState(1, TelephonyManager.SIM_STATE_READY);
        CellInfo cell = CellInfoLteBuilder.newBuilder().setRegistered(true)
                .setCellIdentity(CellIdentityLteBuilder.newBuilder().setMcc(operator.substring(0, 3))
                        .setMnc(operator.substring(3)).setCi(cellId).setPci(120).setTac(4001).setEarfcn(1850).build())
                .setCellSignalStrength(CellSignalStrengthLteBuilder.newBuilder().setRsrp(-95).setRsrq(-11)
                        .setRssnr(12).setRssi(-65).setCqi(9).setTimingAdvance(12).build())
                .build();
        shadowOf(tm).setAllCellInfo(Collections.singletonList(cell));
        shadowOf(tm).setCallbackCellInfos(Collections.singletonList(cell));
    }
}
