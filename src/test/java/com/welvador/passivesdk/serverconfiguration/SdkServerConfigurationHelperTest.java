package com.welvador.passivesdk.serverconfiguration;

import static com.welvador.passivesdk.PassiveSdkTestSupport.context;
import static com.welvador.passivesdk.PassiveSdkTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.welvador.passivesdk.PassiveSdkTestSupport;
import com.welvador.passivesdk.capture.SdkAppHelper;
import com.welvador.passivesdk.capture.ServerApiClient;
import com.welvador.passivesdk.preferences.PassivePreferences;
import com.welvador.passivesdk.profileconfig.ProfileConfigPrefs;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
public class SdkServerConfigurationHelperTest {
    @Rule
    public PassiveSdkTestSupport.SdkServer sdk = new PassiveSdkTestSupport.SdkServer();

    @Test
    public void fetchesTheConfigurationAndStoresTheBaseUrlsThenTheDeviceProfile() throws Exception {
        Context context = context();
        PassivePreferences.getInstance(context).setDeviceId(context, "device-1");
        context.getSharedPreferences("ServerConfigPrefrence_Passive", Context.MODE_PRIVATE).edit()
                .putString("SERVER_CONFIGURATION_URL", sdk.server.secureBaseUrl() + "/sdk/serverConfiguration")
                .putString("OPERATOR_CONFIGURATION_URL", sdk.server.secureBaseUrl() + "/sdk/operatorConfiguration")
                .commit();
        PassivePreferences.getInstance(context).setServiceStartedManually(true);
        SdkServerConfigurationHelper helper = SdkServerConfigurationHelper.getInstance(context);

        helper.callServerConfigApi(false, "E_CARE");
        waitFor(() -> sdk.server.secureBaseUrl().equals(helper.getServerPrimaryBaseUrl2()));

        assertTrue(sdk.server.requests().contains("GET /sdk/operatorConfiguration"));
        assertTrue(sdk.server.requests().contains("GET /sdk/serverConfiguration"));
        assertEquals(sdk.server.secureBaseUrl(), helper.getServerPrimaryBaseUrl2());
        assertEquals(sdk.server.secureBaseUrl() + "/upload/", helper.getServerSecondaryBaseUrl2());
        assertEquals(sdk.server.secureBaseUrl(), SdkAppHelper.getInstance(context).getServerBaseUrl());
        // a registered device then fetches its passive profile, which is kept
        waitFor(() -> ProfileConfigPrefs.getInstance(context).getPassiveProfile2() != null
                && ProfileConfigPrefs.getInstance(context).getPassiveProfile2().getOperatorName() != null);
        assertEquals("Airtel", ProfileConfigPrefs.getInstance(context).getPassiveProfile2().getOperatorName());
        assertFalse(ProfileConfigPrefs.getInstance(context).getPassiveProfile2().isBatteryHealthEnabled());
    }

    @Test
    public void configurationRepliesAreBinaryCodesAndAnHtmlPageIsNone() throws Exception {
        sdk.server.handle("/sdk/codes", exchange -> ReplacementServer.reply(exchange, 200, "1000001|1000010"));
        sdk.server.handle("/sdk/page", exchange -> ReplacementServer.reply(exchange, 200, "<!DOCTYPE html><html></html>"));
        ServerApiClient client = new ServerApiClient(context());

        assertEquals("AB", client.getServerConfiguration(sdk.server.secureBaseUrl() + "/sdk/codes", false));
        assertNull(client.getServerConfiguration(sdk.server.secureBaseUrl() + "/sdk/page", false));
    }
}
