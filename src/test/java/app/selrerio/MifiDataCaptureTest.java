package app.selrerio;

import static com.welvador.passivesdk.PassiveSdkTestSupport.context;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;

import com.welvador.ixnelin.holders.MifiParams;
import com.welvador.nvcore.bean.DeviceParams;
import com.welvador.nvcore.bean.SdkNetworkParamHolder;
import com.welvador.passivesdk.PassiveSdkTestSupport;
import com.welvador.passivesdk.csv.PassiveDataRecord;
import com.welvador.passivesdk.db.PassiveDbHelper;
import com.welvador.passivesdk.preferences.PassivePreferences;

import java.io.File;
import java.net.URI;
import java.nio.file.Files;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A Wi-Fi row makes the SDK read the MiFi router's engineer page on the Wi-Fi gateway. */
@RunWith(RobolectricTestRunner.class)
public class MifiDataCaptureTest {
    @Rule public final PassiveSdkTestSupport.SdkServer sdk = new PassiveSdkTestSupport.SdkServer();

    private static PassiveDataRecord mifiRow() {
        for (PassiveDataRecord row : PassiveDbHelper.getInstance(context()).getPassiveDataList2()) {
            if ("LTE_MIFI".equals(row.getNetworkType())) {
                return row;
            }
        }
        return null;
    }

    @Test
    public void wifiRowReadsTheRouterPageAndWritesTheMifiRow() throws Exception {
        PassiveSdkTestSupport.resetSingletons(MifiDataCapture.class);
        String page = "<engineer><login>admin</login><timeout>300</timeout>"
                + "<frequencyInfo>1710,20MHz,19350,1805,20MHz,1350,3,FDD</frequencyInfo>"
                + "<cellInfo>44011,1234,101,440111234</cellInfo><signalInfo>-95dBm,-10dB,12dB,-65dB</signalInfo></engineer>";
        File file = new File(sdk.server.dataDir(), "mifi/mark_engineer.w.xml");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), page.getBytes());
        // The Wi-Fi gateway is this machine; the replacement server answers for it on port 80 as
        // the JVM's HTTP proxy.
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.gateway = 0x0100007f;
        shadowOf((WifiManager) context().getSystemService(Context.WIFI_SERVICE)).setDhcpInfo(dhcp);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(URI.create(sdk.server.baseUrl()).getPort()));
        System.setProperty("http.nonProxyHosts", "");
        try {
            PassiveDataRecord record = new PassiveDataRecord();
            record.setNetworkParams(new SdkNetworkParamHolder());
            record.setDeviceParams(new DeviceParams());
            record.setCapturedOn(System.currentTimeMillis());
            record.writeCsvOnFile2(context(), "PRIMARY_APP", "WiFi");
            PassiveSdkTestSupport.waitFor(() -> mifiRow() != null);
        } finally {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
            System.clearProperty("http.nonProxyHosts");
        }

        assertEquals(page, PassivePreferences.getInstance(context()).getMiFiResponse());
        MifiParams mifi = mifiRow().getMifiParams();
        assertEquals("-95", mifi.getRsrp());
        assertEquals("1234", mifi.getCellId());
        assertEquals("3", mifi.getBand_mifi());
        List<String> requests = sdk.server.requests();
        assertEquals("GET /mifi/mark_engineer.w.xml", requests.get(requests.size() - 1));
    }
}
