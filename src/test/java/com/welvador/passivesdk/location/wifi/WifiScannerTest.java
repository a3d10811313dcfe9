package com.welvador.passivesdk.location.wifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.welvador.passivesdk.PassiveSdkTestSupport;
import com.welvador.passivesdk.PassiveTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.Collections;

/** The passive capture's WiFi SNR: the connected access point's level against its neighbours'. */
@RunWith(RobolectricTestRunner.class)
public class WifiScannerTest {

    @Test
    public void anAccessPointWithoutNeighboursGivesNoSnr() throws Exception {
        Application app = PassiveTestSupport.captureReadyDevice();
        PassiveSdkTestSupport.resetSingletons(WifiScanner.class);
        WifiManager wifiManager = app.getSystemService(WifiManager.class);
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setSSID("home");
        shadowOf(wifi).setBSSID("aa:bb:cc:dd:ee:01");
        shadowOf(wifiManager).setConnectionInfo(wifi);
        shadowOf(wifiManager).setScanResults(Collections.singletonList(
                ShadowScanResult.newInstance("home", "aa:bb:cc:dd:ee:01", "[WPA2]", -55, 2437)));

        WifiScanner scanner = WifiScanner.getInstance(app);
        assertTrue(scanner.scanWifiData2("Wifi"));
        assertEquals(0.0, scanner.getDistance(), 0.0);
    }
}
