package signal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import androidx.test.core.app.ApplicationProvider;

import com.welvador.nvcore.bean.SdkSignalParameters;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.CellSignalStrengthGsmBuilder;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.SignalStrengthBuilder;

import app.network.TwoSimPhone;
import com.welvador.passivesdk.PassiveSdkTestSupport;

/**
 * The signal listener that the passive capture and the speed test use below Android 7: the
 * telephony service hands it each reading, SignalCaptor parses it for the data network's type.
 */
@RunWith(RobolectricTestRunner.class)
public class EventCallbackHelperTest {
    private Application app;
    private SdkSignalParameters received;

    @Before
    public void setUp() throws Exception {
        app = ApplicationProvider.getApplicationContext();
        TwoSimPhone.setUp(app);
        PassiveSdkTestSupport.resetSingletons(EventCallbackHelper.class, SignalCaptor.class);
        EventCallbackHelper.getInstance(app).signalCallback = parameters -> received = parameters;
    }

    @Test
    public void anLteReadingCarriesRsrpAndRsrq() {
        EventCallbackHelper.getInstance(app).onSignalStrengthsChanged(TwoSimPhone.lteSignal(-98));

        SdkSignalParameters parameters = EventCallbackHelper.getInstance(app).getSignalParameters();
        assertSame(parameters, received);
        assertEquals(Integer.valueOf(-98), parameters.getRsrp());
        assertEquals(Integer.valueOf(-11), parameters.getRsrq());
    }

    @Test
    public void aGsmReadingCarriesRxLevelAndRxQuality() {
        for (TelephonyManager tm : new TelephonyManager[] {app.getSystemService(TelephonyManager.class), TwoSimPhone.sim1}) {
            shadowOf(tm).setNetworkType(TelephonyManager.NETWORK_TYPE_GSM);
            shadowOf(tm).setDataNetworkType(TelephonyManager.NETWORK_TYPE_GSM);
        }
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_GSM,
                true, NetworkInfo.State.CONNECTED));
        SignalStrength gsm = SignalStrengthBuilder.newBuilder().setCellSignalStrengths(Collections.singletonList(
                CellSignalStrengthGsmBuilder.newBuilder().setRssi(-81).setBer(3).build())).build();

        EventCallbackHelper.getInstance(app).onSignalStrengthsChanged(gsm);

        SdkSignalParameters parameters = EventCallbackHelper.getInstance(app).getSignalParameters();
        assertEquals(Integer.valueOf(-81), parameters.getRxLevel());
        assertEquals(Integer.valueOf(3), parameters.getRxquality());
    }
}
