package com.welvador.passivesdk.capture;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import com.welvador.expose.PassiveExposeApi;
import com.welvador.nvcore.android10.commonsim.model.CommonParameters;
import com.welvador.nvcore.android10.primarysim.model.PrimarySimParameters;
import com.welvador.nvcore.android10.primarysim.model.PrimarySimSignalParameters;
import com.welvador.nvcore.android10.secondarysim.model.SecondarySimParameters;
import com.welvador.nvcore.android10.secondarysim.model.SecondarySimSignalParameters;
import com.welvador.passivesdk.PassiveTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSubscriptionManager;
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder;

import java.util.ArrayList;
import java.util.List;

/** The host asks for the signal quality and gets one word when the SIM readers report. */
@RunWith(RobolectricTestRunner.class)
public class NetworkSignalReporterTest {

    private static CommonParameters lteReport(int rsrp) {
        PrimarySimSignalParameters primary = new PrimarySimSignalParameters();
        primary.setRsrp(rsrp);
        PrimarySimParameters primarySim = new PrimarySimParameters();
        primarySim.setPrimarySimSignalParameters(primary);
        SecondarySimSignalParameters secondary = new SecondarySimSignalParameters();
        secondary.setRsrp(rsrp);
        SecondarySimParameters secondarySim = new SecondarySimParameters();
        secondarySim.setSecondarySimSignalParameters(secondary);
        CommonParameters report = new CommonParameters();
        report.setPrimarySimParameters(primarySim);
        report.setSecondarySimParameters(secondarySim);
        return report;
    }

    @Test
    public void hostGetsAQualityWordForTheReportedSignal() throws Exception {
        Application app = PassiveTestSupport.captureReadyDevice();
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
        shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_READY);
        SubscriptionManager subscriptions = (SubscriptionManager) app.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
        shadowOf(subscriptions).setActiveSubscriptionInfos(
                SubscriptionInfoBuilder.newBuilder().setId(1).setSimSlotIndex(0).buildSubscriptionInfo());
        ShadowSubscriptionManager.setDefaultDataSubscriptionId(1);
        List<String> words = new ArrayList<>();
        PassiveExposeApi.init().getSignalStrengthQualityInfo(app, words::add);

        // SimSignalManager hands each reading to the callbacks registered with it.
        NetworkSignalReporter.getInstance(app).onCommonParameters(lteReport(-100));

        NetworkSignalReporter.getInstance(app).onCommonParameters(lteReport(-110));
        NetworkSignalReporter.getInstance(app).onCommonParameters(lteReport(-120));

        // RSRP above -105 is Good, down to -115 Average, below that Bad.
        assertEquals(java.util.Arrays.asList("Good", "Average", "Bad"), words);
    }
}
