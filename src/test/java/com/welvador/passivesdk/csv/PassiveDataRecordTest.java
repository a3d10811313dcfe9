package com.welvador.passivesdk.csv;

import static com.welvador.passivesdk.PassiveSdkTestSupport.context;
import static org.junit.Assert.assertNotNull;

import com.welvador.nvcore.bean.DeviceParams;
import com.welvador.nvcore.bean.SdkNetworkParamHolder;
import com.welvador.nvcore.bean.SdkSignalParameters;
import com.welvador.passivesdk.holders.WifiParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
}
