package app.notify;

import static com.welvador.passivesdk.PassiveSdkTestSupport.context;
import static org.junit.Assert.assertEquals;

import com.welvador.expose.NetvelocityExposeApi;
import com.welvador.nvcore.bean.SdkNetworkParamHolder;
import com.welvador.nvcore.bean.SdkSignalParameters;
import com.welvador.passivesdk.PassiveSdkTestSupport;
import com.welvador.passivesdk.csv.PassiveDataRecord;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The NV dashboard: rows kept by PassiveDataManager come back as the host API's JSON. */
@RunWith(RobolectricTestRunner.class)
public class PassiveDataManagerTest {
    private static final long T = 1_700_000_000_000L;

    private static PassiveDataRecord row(String operator, String type, long capturedOn, int rsrp, double sinr) {
        SdkNetworkParamHolder network = new SdkNetworkParamHolder();
        network.setConnectionType("Mobile");
        network.setOperatorName(operator);
        network.setNetworkType(type);
        network.setCapturedOn(capturedOn);
        network.setPci(100);
        network.setPsc(7);
        SdkSignalParameters signal = new SdkSignalParameters();
        signal.setRsrp(rsrp);
        signal.setSinr(sinr);
        signal.setNrRsrpSim1(rsrp + 5);
        signal.setNrSinrSim1(5);
        PassiveDataRecord record = new PassiveDataRecord();
        record.setRequester("PRIMARY_APP");
        record.setNetworkParams(network);
        record.setSignalParameters(signal);
        return record;
    }

    @Test
    public void dashboardAndChartShowTheStoredRows() throws Exception {
        PassiveSdkTestSupport.resetSingletons();
        PassiveSdkTestSupport.resetSingletons(PassiveDataManager.class);
        PassiveDataManager manager = PassiveDataManager.getInstance(context());
        manager.insertNvDashboardData2(row("rakuten", "5G", T, -100, 10));
        manager.insertNvDashboardData2(row("Rakuten", "5G", T + 60_000, -90, 20));
        manager.insertNvDashboardData2(row("other", "5G", T, -80, 30));
        manager.insertNvDashboardData2(row("other", "NONE", T, -70, 40));
        NetvelocityExposeApi api = NetvelocityExposeApi.init(context());

        JSONArray rows = new JSONArray(api.getPassiveDataForNvDashBoard(0, true, null));
        assertEquals(3, rows.length());
        JSONObject newest = new JSONArray(api.getPassiveDataForNvDashBoard(T - 1, false, "5G")).getJSONObject(0);
        assertEquals(-90, newest.getInt("rsrp"));
        assertEquals(100, newest.getInt("pci"));
        assertEquals(7, newest.getInt("psc"));
        assertEquals("PRIMARY_APP", newest.getString("requester"));
        assertEquals(1, new JSONArray(api.getPassiveDataForNvDashBoard(T - 1, false, "NONE")).length());

        // Both 5G rows fall in one hour: their values are summed with the count, for the mean.
        JSONObject chart = new JSONObject(api.getAvgPassiveDataForChart(T - 1, "Hours", null));
        assertEquals(1, chart.length());
        JSONObject hour = chart.getJSONObject(chart.keys().next());
        assertEquals(2, hour.getInt("count"));
        assertEquals(-190, hour.getInt("rsrp"));
        assertEquals(30.0, hour.getDouble("sinr"), 0.001);
        assertEquals(-180, hour.getInt("ssRsrp"));
    }
}
