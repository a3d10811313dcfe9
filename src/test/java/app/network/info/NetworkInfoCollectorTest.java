package app.network.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.Network;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import androidx.test.core.app.ApplicationProvider;

import app.network.TwoSimPhone;
import com.welvador.nvcore.android10.commonsim.model.NetworkData;
import sim.DualSimChecker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetwork;

@RunWith(RobolectricTestRunner.class)
public class NetworkInfoCollectorTest {

    @Test
    public void aMobileDataSwitchIsStoredWithItsSimGapAndSwitchTime() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        TwoSimPhone.setUp(app);
        NetworkInfoCollector.callbackActive = false;
        ActiveDataSubscriptionTracker.getInstance(app).registerActiveDataSubscription();
        PhoneStateListener subscriptions = shadowOf(app.getSystemService(TelephonyManager.class)).getListener();
        NetworkInfoCollector.getInstance(app).registerNetworkCallback();
        ConnectivityManager.NetworkCallback callback =
                shadowOf(app.getSystemService(ConnectivityManager.class)).getNetworkCallbacks().iterator().next();
        Network network = ShadowNetwork.newInstance(100);

        // Data on SIM 1: the first connection only records the baseline.
        subscriptions.onActiveDataSubscriptionIdChanged(TwoSimPhone.SUB_1);
        callback.onAvailable(network);
        callback.onLost(network);
        callback.onAvailable(network);
        assertEquals("Connected", DualSimChecker.getInstance(app).getNetworkDataInfoForSimSlot().getConnectionStatusSim1());
        assertNull(DualSimChecker.getInstance(app).getNetworkDataInfoForSimSlot().getSwitchTime());

        // Data moves to SIM 2: the data connection drops and comes back at least 50 ms later.
        subscriptions.onActiveDataSubscriptionIdChanged(TwoSimPhone.SUB_2);
        Thread.sleep(20);
        callback.onLost(network);
        Thread.sleep(50);
        callback.onAvailable(network);

        NetworkData stored = DualSimChecker.getInstance(app).getNetworkDataInfoForSimSlot();
        assertEquals("Not Connected", stored.getConnectionStatusSim1());
        assertEquals("Connected", stored.getConnectionStatusSim2());
        assertTrue(stored.getTransitionGap() >= 50 && stored.getTransitionGap() < 60000);
        assertTrue(stored.getSwitchTime() >= stored.getTransitionGap() + 10);
    }
}
