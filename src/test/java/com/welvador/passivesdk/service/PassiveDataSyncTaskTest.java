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
import com.welvador.passivesdk.capture.SdkAppHelper;
import com.welvador.passivesdk.capture.ServerApiClient;
import com.welvador.passivesdk.csv.PassiveDataRecord;
import com.welvador.passivesdk.db.DeviceInfoDBHelper;
import com.welvador.passivesdk.db.PassiveDbHelper;
import com.welvador.passivesdk.db.ServerConfigStore;
import com.welvador.passivesdk.preferences.PassivePreferences;
import com.welvador.passivesdk.serverconfiguration.SdkServerConfigurationHelper;
import com.welvador.passivesdk.settings.AppSettings;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileInputStream;
import java.util.zip.ZipInputStream;

import app.http.HttpRequestSender;
import server.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
public class PassiveDataSyncTaskTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private ReplacementServer server;

    @Before
    public void setUp() throws Exception {
        PassiveSdkTestSupport.resetSingletons(SdkAppHelper.class, PassivePreferences.class, SdkServerConfigurationHelper.class,
                ServerConfigStore.class, DeviceInfoDBHelper.class, PassiveDbHelper.class, AppSettings.class,
                ServerApiClient.class, HttpRequestSender.class);
        server = ReplacementServer.start(folder.getRoot());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static int rows(Context context) {
        try (Cursor cursor = PassiveDbHelper.getInstance(context).selectAll("passive_data")) {
            return cursor.getCount();
        }
    }

    @Test
    public void aRegisteredDeviceUploadsTheZippedCsvAndTheRowsGo() throws Exception {
        Context context = context();
        SdkServerConfigurationHelper.getInstance(context).setServerBaseUrl2(server.secureBaseUrl(), true);
        SdkServerConfigurationHelper.getInstance(context).setServerBaseUrl2(server.secureBaseUrl() + "/upload/", false);
        PassivePreferences.getInstance(context).setDeviceId(context, "device-under-test");
        PassiveDataRecord record = new PassiveDataRecord();
        record.setNetworkParams(new SdkNetworkParamHolder());
        record.setDeviceParams(new DeviceParams());
        record.setDeviceId("device-under-test");
        record.setRequester("PRIMARY_APP");
        record.setNetworkType("NONE");
        record.setCapturedOn(System.currentTimeMillis());
        record.setTimestamp(System.currentTimeMillis());
        PassiveDbHelper.getInstance(context).insertPassiveData2(record);
        assertEquals(1, rows(context));

        GlobalService.syncPassiveData3(context);
        waitFor(() -> rows(context) == 0);

        File zip = new File(server.uploads(), "PassiveDataZip.zip");
        assertTrue(zip.exists());
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            assertEquals("PASSIVE_DATA.csv", in.getNextEntry().getName());
        }
        assertEquals(0, rows(context));
    }
}
