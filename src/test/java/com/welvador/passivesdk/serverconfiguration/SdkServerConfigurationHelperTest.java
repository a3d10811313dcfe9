package com.welvador.passivesdk.serverconfiguration;

import static com.welvador.passivesdk.PassiveSdkTestSupport.context;
import static com.welvador.passivesdk.PassiveSdkTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.welvador.passivesdk.PassiveSdkTestSupport;
import com.welvador.passivesdk.capture.SdkAppHelper;
import com.welvador.passivesdk.capture.ServerApiClient;
import com.welvador.passivesdk.db.DeviceInfoDBHelper;
import com.welvador.passivesdk.db.PassiveDbHelper;
import com.welvador.passivesdk.db.ServerConfigStore;
import com.welvador.passivesdk.preferences.PassivePreferences;
import com.welvador.passivesdk.settings.AppSettings;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.http.HttpRequestSender;
import server.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
public class SdkServerConfigurationHelperTest {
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

    @Test
    public void fetchesTheConfigurationAndStoresTheBaseUrls() throws Exception {
        Context context = context();
        context.getSharedPreferences("ServerConfigPrefrence_Passive", Context.MODE_PRIVATE).edit()
                .putString("SERVER_CONFIGURATION_URL", server.secureBaseUrl() + "/sdk/serverConfiguration")
                .putString("OPERATOR_CONFIGURATION_URL", server.secureBaseUrl() + "/sdk/operatorConfiguration")
                .commit();
        PassivePreferences.getInstance(context).setServiceStartedManually(true);
        SdkServerConfigurationHelper helper = SdkServerConfigurationHelper.getInstance(context);

        helper.callServerConfigApi(false, "E_CARE");
        waitFor(() -> server.secureBaseUrl().equals(helper.getServerPrimaryBaseUrl2()));

        assertTrue(server.requests().contains("GET /sdk/operatorConfiguration"));
        assertTrue(server.requests().contains("GET /sdk/serverConfiguration"));
        assertEquals(server.secureBaseUrl(), helper.getServerPrimaryBaseUrl2());
        assertEquals(server.secureBaseUrl() + "/upload/", helper.getServerSecondaryBaseUrl2());
        assertEquals(server.secureBaseUrl(), SdkAppHelper.getInstance(context).getServerBaseUrl());
    }

    @Test
    public void configurationRepliesAreBinaryCodesAndAnHtmlPageIsNone() throws Exception {
        server.handle("/sdk/codes", exchange -> ReplacementServer.reply(exchange, 200, "1000001|1000010"));
        server.handle("/sdk/page", exchange -> ReplacementServer.reply(exchange, 200, "<!DOCTYPE html><html></html>"));
        ServerApiClient client = new ServerApiClient(context());

        assertEquals("AB", client.getServerConfiguration(server.secureBaseUrl() + "/sdk/codes", false));
        assertNull(client.getServerConfiguration(server.secureBaseUrl() + "/sdk/page", false));
    }
}
