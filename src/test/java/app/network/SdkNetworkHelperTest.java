package app.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import androidx.test.core.app.ApplicationProvider;

import sim.DualSimChecker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class SdkNetworkHelperTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = ApplicationProvider.getApplicationContext();
        TwoSimPhone.setUp(app);
    }

    @Test
    public void networkTypeOperatorsAndSimDetail() {
        SdkNetworkHelper helper = SdkNetworkHelper.getInstance(app);
        assertEquals("LTE", helper.getGlobalNetworkType());
        assertEquals("Carrier One", helper.getOperatorNameForDataSubId2());
        assertTrue(SdkNetworkParamHelper.getInstance(app).isPhoneDualSim());
        // The SIM-detail JSON has its commas turned into underscores.
        assertEquals("{\"sim1OperatorName\":\"Carrier One\"_\"sim2OperatorName\":\"Carrier Two\"}",
                SdkNetworkParamHelper.getInstance(app).getSimDetailOperatorName());

        // On a Wi-Fi connection the network type is WiFi.
        shadowOf(app.getSystemService(WifiManager.class)).setConnectionInfo(new WifiInfo.Builder().setNetworkId(5).build());
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals("WiFi", helper.getGlobalNetworkType());
    }

    @Test
    public void roamingFollowsTheOperatorCodesAndTheServerMapping() {
        TelephonyManager phone = app.getSystemService(TelephonyManager.class);
        SimOperatorInfo operators = SimOperatorInfo.getInstance(app);
        assertFalse(operators.isRoamingForSingleSimPhone());
        shadowOf(phone).setNetworkOperator("40445");
        assertTrue(operators.isRoamingForSingleSimPhone());

        assertFalse(operators.isRoamingForBand(app, 404, 45));
        DualSimChecker.getInstance(app).storeMccMncMapping(
                "{\"mccMncOpeartorMapList\":[{\"mcc\":404,\"mnc\":45,\"isRoaming\":true}]}");
        assertTrue(operators.isRoamingForBand(app, 404, 45));
        assertFalse(operators.isRoamingForBand(app, 404, 10));
    }

    @Test
    public void aNetworkInAnotherCountryWithTheSimsMncIsRoaming() {
        shadowOf(app.getSystemService(TelephonyManager.class)).setNetworkOperator("31010");
        assertTrue(SimOperatorInfo.getInstance(app).isRoamingForSingleSimPhone());
    }
}
