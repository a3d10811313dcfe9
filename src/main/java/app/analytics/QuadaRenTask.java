/*
 * A TimerTask that on each run bumps the helper's elapsedSeconds counter and sets its
 * callTimeExceeded flag once the time since startTimeMillis reaches the profile time from
 * preferences. It then looks up the global network type and has CaptureController capture and
 * persist a "Call Analytics" record with it. All state it changes lives on the shared helper and
 * is written from the timer's thread.
 */
package app.analytics;

import android.content.Context;

import com.welvador.passivesdk.capture.CaptureController;
import com.welvador.passivesdk.preferences.PassivePreferences;

import java.util.TimerTask;

import app.network.SdkNetworkHelper;
import speedtest.ErrorLogger;

public final class QuadaRenTask extends TimerTask {
    public final QuadaRenHelper helper;
    public final long startTimeMillis;

    public QuadaRenTask(QuadaRenHelper helper, long startTimeMillis) {
        this.helper = helper;
        this.startTimeMillis = startTimeMillis;
    }

    @Override
    public final void run() {
        // Counts runs, not measured time, so it tracks seconds only as closely as the timer's
        // period does.
        helper.elapsedSeconds++;
        com.welvador.passivesdk.service.SdkLogger.info("QuadaRen", "capturing samples : " + helper.elapsedSeconds);

        // flag the call once it has lasted at least the configured profile time
        try {
            // The profile value is compared as milliseconds: with startTimeMillis 1000 and a
            // profile of 60000, the flag turns true from clock 61000 on, and nothing here clears
            // it.
            if (System.currentTimeMillis() - startTimeMillis >= PassivePreferences.getInstance(helper.context).getQuadaRenTimeFromProfile()) {
                helper.callTimeExceeded = true;
            }
        } catch (Exception e) {
            ErrorLogger.logException(e,
                    new StringBuilder("Exception in checkIfCallIsGreaterThanProfileTime : "),
                    "QuadaRenHelper");
        }

        String networkCategory;
        // A failed lookup, whether Exception or Error, leaves networkCategory null; the outer
        // "NONE" branch is reached only by throws outside that inner call.
        try {
            Context context = helper.context;
            try {
                networkCategory = SdkNetworkHelper.getInstance(context).getGlobalNetworkType();
            } catch (Exception e) {
                app.device.SdkLogger.logError("b", "Exception: getNetWorkType() :" + e.getMessage());
                networkCategory = null;
            } catch (Error e) {
                app.device.SdkLogger.logError("b", "Error: getNetWorkType() :" + e.getMessage());
                networkCategory = null;
            }
        } catch (Exception e) {
            ErrorLogger.logException(e,
                    new StringBuilder("Exception in networkCategory : "), "QuadaRen");
            networkCategory = "NONE";
        }

        CaptureController.getInstance().captureAndPersistData2(helper.context, "Call Analytics", System.currentTimeMillis(), networkCategory, null);
    }
}
