package app.network.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import app.network.TwoSimPhone;
import com.welvador.nvcore.android10.commonsim.model.CommonParameters;
import com.welvador.nvcore.android10.commonsim.model.DataCollectionCallBack;
import com.welvador.nvcore.android10.primarysim.model.PrimarySimNetworkParameters;
import com.welvador.nvcore.android10.secondarysim.model.SecondarySimNetworkParameters;
import com.welvador.nvcore.bean.SdkSignalParameters;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSubscriptionManager;

@RunWith(RobolectricTestRunner.class)
public class SimSignalManagerTest {
    private Application app;
    private final List<CommonParameters> common = new ArrayList<>();
    private final List<SdkSignalParameters> signals = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = ApplicationProvider.getApplicationContext();
        TwoSimPhone.setUp(app);
    }

    private SimSignalManager registeredManager() {
        SimSignalManager manager = SimSignalManager.getInstance(app);
        manager.registerCallback(new DataCollectionCallBack() {
            @Override public void onCommonParameters(CommonParameters p) { common.add(p); }
            @Override public void onSignalParameters(SdkSignalParameters p) { signals.add(p); }
        });
        return manager;
    }

    @Test
    public void bothSimsAreMergedIntoTheCommonParameters() throws Exception {
        SimSignalManager manager = registeredManager();
        manager.registerCallbackForPrimary();
        manager.registerCallbackForSecondary();
        manager.getParamsForPrimarySim2(true);
        manager.getParamsForSecondarySim2(true);
        TwoSimPhone.awaitListener(TwoSimPhone.sim1);
        TwoSimPhone.awaitListener(TwoSimPhone.sim2);

        shadowOf(TwoSimPhone.sim1).setSignalStrength(TwoSimPhone.lteSignal(-95));
        shadowOf(TwoSimPhone.sim2).setSignalStrength(TwoSimPhone.lteSignal(-108));
        shadowOf(Looper.getMainLooper()).idle();

        CommonParameters last = common.get(common.size() - 1);
        assertEquals(Integer.valueOf(-95), last.getPrimarySimParameters().getPrimarySimSignalParameters().getRsrp());
        assertEquals(Double.valueOf(12.0), last.getPrimarySimParameters().getPrimarySimSignalParameters().getSinr());
        PrimarySimNetworkParameters sim1 = last.getPrimarySimParameters().getPrimarySimNetworkParameters();
        assertEquals("Carrier One", sim1.getOperatorName());
        assertEquals("LTE", sim1.getNetworkType());
        assertEquals("LTE", sim1.getNetworkSubtype());
        assertEquals(Integer.valueOf(10), sim1.getMnc());
        assertEquals(Integer.valueOf(1001), sim1.getCellId());
        assertEquals(Integer.valueOf(-108), last.getSecondarySimParameters().getSecondarySimSignalParameters().getRsrp());
        SecondarySimNetworkParameters sim2 = last.getSecondarySimParameters().getSecondarySimNetworkParameters();
        assertEquals("Carrier Two", sim2.getOperatorName());
        assertEquals(Integer.valueOf(45), sim2.getMnc());
        // The signal parameters handed on are those of the SIM that carries mobile data.
        assertEquals(Integer.valueOf(-95), signals.get(signals.size() - 1).getRsrp());
    }

    @Test
    public void theDataSimIsTheOneHoldingTheDefaultDataSubscription() throws Exception {
        SimSignalManager manager = SimSignalManager.getInstance(app);
        assertEquals("Primary_Sim", manager.getDefaultDataSimString());
        ShadowSubscriptionManager.setDefaultDataSubscriptionId(TwoSimPhone.SUB_2);
        assertEquals("Secondary_Sim", manager.getDefaultDataSimString());
        ShadowSubscriptionManager.setDefaultDataSubscriptionId(7);
        assertNull(manager.getDefaultDataSimString());
    }
}
