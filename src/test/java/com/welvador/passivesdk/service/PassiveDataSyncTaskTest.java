package com.welvador.passivesdk.service;

import static com.welvador.passivesdk.PassiveSdkTestSupport.context;
import static com.welvador.passivesdk.PassiveSdkTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;

import com.welvador.nvcore.bean.DeviceParams;
import com.welvador.nvcore.bean.SdkNetworkParamHolder;
import com.welvador.passivesdk.PassiveSdkTestSupport;
import com.welvador.passivesdk.csv.PassiveDataRecord;
import com.welvador.passivesdk.db.PassiveDbHelper;
import com.welvador.passivesdk.preferences.PassivePreferences;
import com.welvador.passivesdk.serverconfiguration.SdkServerConfigurationHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileInputStream;
import java.util.zip.ZipInputStream;

import server.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
public class PassiveDataSyncTaskTest {
    @Rule
    public PassiveSdkTestSupport.SdkServer sdk = new PassiveSdkTestSupport.SdkServer();

    private static int rows(Context context) {
        try (Cursor cursor = PassiveDbHelper.getInstance(context).selectAll("passive_data")) {
            return cursor.getCount();
        }
    }

    /** The device id is one the test stores: registration itself is always refused. */
    private static void registeredDeviceWithOneRow(Context context) {
        PassivePreferences.getInstance(context).setDeviceId(context, "device-under-test");
        PassiveDataRecord record = new PassiveDataRecord();
        record.setNetworkParams(new SdkNetworkParamHolder());
        record.setDeviceParams(new DeviceParams());
        record.setDeviceId("device-under-test");
        record.setRequester("PRIMARY_APP");
        record.setNetworkType("NONE");
        record.setCapturedOn(System.currentTimeMillis());
        PassiveDbHelper.getInstance(context).insertPassiveData2(record);
    }

    @Test
    public void aRegisteredDeviceUploadsTheZippedCsvAndTheRowsGo() throws Exception {
        Context context = context();
        SdkServerConfigurationHelper.getInstance(context).setServerBaseUrl2(sdk.server.secureBaseUrl(), true);
        SdkServerConfigurationHelper.getInstance(context).setServerBaseUrl2(sdk.server.secureBaseUrl() + "/upload/", false);
        registeredDeviceWithOneRow(context);
        assertEquals(1, rows(context));

        GlobalService.syncPassiveData3(context);
        waitFor(() -> rows(context) == 0);

        File zip = new File(sdk.server.uploads(), "PassiveDataZip.zip");
        assertTrue(zip.exists());
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            assertEquals("PASSIVE_DATA.csv", in.getNextEntry().getName());
        }
        assertEquals(0, rows(context));
    }

    @Test
    public void aFailureReplyKeepsTheRows() throws Exception {
        Context context = context();
        sdk.server.handle("/refusing/", exchange -> {
            ReplacementServer.readBody(exchange);
            ReplacementServer.reply(exchange, 200, "{\"result\":\"failure\"}");
        });
        SdkServerConfigurationHelper.getInstance(context).setServerBaseUrl2(sdk.server.secureBaseUrl() + "/refusing/", false);
        registeredDeviceWithOneRow(context);

        GlobalService.syncPassiveData3(context);
        waitFor(() -> sdk.server.requests().contains("POST /refusing/null"));
        waitFor(() -> false, 1000);

        assertTrue(sdk.server.requests().contains("POST /refusing/null"));
        assertEquals(1, rows(context));
    }
}
