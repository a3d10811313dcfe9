package com.welvador.passivesdk.capture;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.welvador.nvcore.bean.DeviceParams;
import com.welvador.nvcore.bean.SdkNetworkParamHolder;
import com.welvador.nvcore.bean.SdkSignalParameters;
import com.welvador.passivesdk.PassiveTestSupport;
import com.welvador.passivesdk.csv.PassiveDataRecord;
import com.welvador.passivesdk.profileconfig.ProfileConfigPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A captured record becomes one CSV row per SIM, with the columns the passive profile enables. */
@RunWith(RobolectricTestRunner.class)
public class CsvWriterTest {

    private static PassiveDataRecord lteRecord() {
        SdkNetworkParamHolder network = new SdkNetworkParamHolder();
        network.setOperatorName("Alpha Mobile");
        network.setNetworkType("LTE");
        network.setIsSim1Enabled(true);
        SdkSignalParameters signal = new SdkSignalParameters();
        signal.setRsrp(-97);
        signal.setRsrq(-11);
        PassiveDataRecord record = new PassiveDataRecord();
        record.setRequester("PRIMARY_APP");
        record.setSimType("DATA");
        record.setNetworkParams(network);
        record.setSignalParameters(signal);
        record.setDeviceParams(new DeviceParams());
        return record;
    }

    @Test
    public void lteRowCarriesTheSignalUnlessTheOperatorsProfileTurnsItOff() throws Exception {
        Application app = PassiveTestSupport.captureReadyDevice();
        PassiveDataRecord record = lteRecord();

        String row = record.toCsv2(app, "PRIMARY_APP", "LTE");
        assertTrue(row, row.contains(",-97,"));
        // Network types are matched exactly: no layout for "lte".
        assertNull(record.toCsv2(app, "PRIMARY_APP", "lte"));

        ProfileConfigPrefs.getInstance(app).saveConfig(
                "{\"passive\":{\"operatorName\":\"alpha\",\"networkType\":\"LTE\",\"rsrpEnabled\":false,\"primarySignalEnabled\":false}}");
        String profiled = record.toCsv2(app, "PRIMARY_APP", "LTE");
        assertFalse(profiled, profiled.contains("-97"));
        assertTrue(profiled, profiled.contains(",NA,"));
    }
}
