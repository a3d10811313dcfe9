package com.welvador.passivesdk.registration;

import static com.welvador.passivesdk.PassiveSdkTestSupport.context;
import static com.welvador.passivesdk.PassiveSdkTestSupport.waitFor;
import static org.junit.Assert.assertFalse;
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
import com.welvador.passivesdk.serverconfiguration.SdkServerConfigurationHelper;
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
public class RegistrationManagerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private ReplacementServer server;

    @Before
    public void setUp() throws Exception {
        PassiveSdkTestSupport.resetSingletons(SdkAppHelper.class, PassivePreferences.class, SdkServerConfigurationHelper.class,
                ServerConfigStore.class, DeviceInfoDBHelper.class, PassiveDbHelper.class, AppSettings.class,
                RegistrationManager.class, ServerApiClient.class, HttpRequestSender.class);
        server = ReplacementServer.start(folder.getRoot());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theLicenceServerRefusesAndNoIdIsStored() throws Exception {
        Context context = context();
        SdkServerConfigurationHelper.getInstance(context).setServerBaseUrl2(server.secureBaseUrl(), true);
        PassivePreferences.getInstance(context).setServiceStartedManually(true);

        RegistrationManager.getInstance(context).setEvent("E_CARE");
        waitFor(() -> server.requests().contains("POST /rest/NVConsumer/deviceRegistration"));
        waitFor(() -> false, 1000);

        assertTrue(server.requests().contains("POST /rest/NVConsumer/deviceRegistration"));
        assertNull(PassivePreferences.getInstance(context).getDeviceId(context));
        assertNull(DeviceInfoDBHelper.getInstance(context).getDeviceId2());
    }

    @Test
    public void licenceRepliesAreRefusals() {
        RegistrationManager manager = RegistrationManager.getInstance(context());
        for (String reply : new String[]{"License Is Expired", "max user limit reached", "Invalid App Details", "Invalid Device Detail"}) {
            assertFalse(reply, manager.isValidDeviceIdResponseFromServer(reply));
        }
        assertFalse(manager.isValidDeviceIdResponseFromServer(null));
    }
}
