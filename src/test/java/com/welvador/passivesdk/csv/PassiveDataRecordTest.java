package com.welvador.passivesdk.csv;

import static com.welvador.passivesdk.PassiveSdkTestSupport.context;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.welvador.nvcore.bean.DeviceParams;
import com.welvador.nvcore.bean.SdkNetworkParamHolder;
import com.welvador.nvcore.bean.SdkSignalParameters;
import com.welvador.passivesdk.PassiveSdkTestSupport;
import com.welvador.passivesdk.db.PassiveDbHelper;
import com.welvador.passivesdk.holders.WifiParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PassiveDataRecordTest {

    @Test
    public void everyNetworkTypeGivesACsvLine() {
        for (String type : new String[]{"LTE", "5G", "3G", "2G", "WiFi", "NONE"}) {
            PassiveDataRecord record = new PassiveDataRecord();
            SdkNetworkParamHolder network = new SdkNetworkParamHolder();
            network.setNetworkType(type);
            record.setNetworkParams(network);
            record.setDeviceParams(new DeviceParams());
            record.setSignalParameters(new SdkSignalParameters());
            record.setWifiParams(new WifiParams());
            assertNotNull(type, record.toCsv2(context(), "PRIMARY_APP", type));
        }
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
