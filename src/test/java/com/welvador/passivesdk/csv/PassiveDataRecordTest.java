package com.welvador.passivesdk.csv;

import static com.welvador.passivesdk.PassiveSdkTestSupport.context;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.welvador.nvcore.bean.DeviceParams;
import com.welvador.nvcore.bean.SdkNetworkParamHolder;
import com.welvador.nvcore.bean.SdkSignalParameters;
import com.welvador.passivesdk.PassiveSdkTestSupport;
import com.welvador.passivesdk.PassiveTestSupport;
import com.welvador.passivesdk.db.PassiveDbHelper;
import com.welvador.passivesdk.holders.WifiParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PassiveDataRecordTest {

    /** Each network type has its own row layout; 5G takes LTE's. */
    @Test
    public void theNetworkTypePicksTheRowLayout() throws Exception {
        Application app = PassiveTestSupport.captureReadyDevice();
        SdkNetworkParamHolder network = new SdkNetworkParamHolder();
        network.setOperatorName("Alpha Mobile");
        network.setIsSim1Enabled(true);
        SdkSignalParameters signal = new SdkSignalParameters();
        signal.setRsrp(-97);
        signal.setRsrq(-11);
        PassiveDataRecord record = new PassiveDataRecord();
        record.setSimType("DATA");
        record.setNetworkParams(network);
        record.setSignalParameters(signal);
        record.setDeviceParams(new DeviceParams());
        record.setWifiParams(new WifiParams());

        String[] lte = columns(app, record, "LTE");
        assertEquals(List.of(106, "Alpha Mobile", "-97", "-11", "PRIMARY_APP", "DATA"),
                List.of(lte.length, lte[11], lte[12], lte[13], lte[38], lte[48]));
        assertArrayEquals(lte, columns(app, record, "5G"));
        String[] umts = columns(app, record, "3G");
        assertEquals(List.of(86, "Alpha Mobile", "PRIMARY_APP"), List.of(umts.length, umts[11], umts[35]));
        String[] gsm = columns(app, record, "2G");
        assertEquals(List.of(85, "Alpha Mobile", "PRIMARY_APP"), List.of(gsm.length, gsm[10], gsm[34]));
        String[] wifi = columns(app, record, "WiFi");
        assertEquals(List.of(108, "WiFi", "PRIMARY_APP", "-97", "Alpha Mobile"),
                List.of(wifi.length, wifi[5], wifi[26], wifi[28], wifi[30]));
        String[] mifi = columns(app, record, "LTE_MIFI");
        assertEquals(List.of(105, "LTE", "PRIMARY_APP", "DATA"), List.of(mifi.length, mifi[0], mifi[38], mifi[48]));
        assertEquals(List.of("null", "null", ""), List.of(columns(app, record, "NONE")));
    }

    private static String[] columns(Application app, PassiveDataRecord record, String type) {
        record.getNetworkParams().setNetworkType(type);
        return record.toCsv2(app, "PRIMARY_APP", type).split(",", -1);
    }

    @Test
    public void writingARecordStoresItAndDropsRowsAWeekOld() throws Exception {
        PassiveSdkTestSupport.resetSingletons();
        PassiveDataRecord old = new PassiveDataRecord();
        old.setRequester("PRIMARY_APP");
        old.setCapturedOn(System.currentTimeMillis() - 8 * 24 * 60 * 60 * 1000L);
        old.setTimestamp(old.getCapturedOn());
        PassiveDbHelper.getInstance(context()).insertPassiveData2(old);

        PassiveDataRecord record = new PassiveDataRecord();
        record.setNetworkParams(new SdkNetworkParamHolder());
        record.setDeviceParams(new DeviceParams());
        record.setCapturedOn(System.currentTimeMillis());
        record.setTimestamp(record.getCapturedOn());
        record.writeCsvOnFile2(context(), "PRIMARY_APP", "NONE");

        List<PassiveDataRecord> stored = PassiveDbHelper.getInstance(context()).getPassiveDataList2();
        assertEquals(1, stored.size());
        assertEquals("NONE", stored.get(0).getNetworkType());
    }
}
