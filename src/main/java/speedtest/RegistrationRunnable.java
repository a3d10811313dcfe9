/*
 * Decides the next step for a SpeedTestManager2 once the common service is bound: server
 * configuration, device registration, or the passive speed test. run first stores the register
 * callback from CommonServiceBinder on the owner, then checks the conditions in a fixed order and
 * starts only the first step that applies. Any exception is logged through ErrorLogger and no step
 * starts.
 */
package speedtest;

import app.analytics.QuadaRenHelper;
import com.welvador.callback.CommonServiceBinder;
import com.welvador.callback.SdkActiveLogging;
import com.welvador.passivesdk.capture.SdkAppHelper;
import com.welvador.passivesdk.db.DeviceInfoDBHelper;
import com.welvador.passivesdk.registration.RegistrationManager;
import com.welvador.passivesdk.serverconfiguration.SdkServerConfigurationHelper;

import java.util.Objects;

public final class RegistrationRunnable implements Runnable {
    public final SpeedTestManager2 owner;

    @Override
    public final void run() {
        // The callback is stored on the owner before any branch, so it is set whichever of the
        // three steps follows.
        owner.callback = CommonServiceBinder.getInstance(owner
                .context)
                .getRegisterCallback();
        CommonServiceBinder.getInstance(owner.context).getCallBackAidlInterface();
        SdkActiveLogging.d("CheckCallBack", "onServiceConnected : " + owner.callback);
        SpeedTestManager2 manager = owner;
        Objects.requireNonNull(manager);
        try {
            SdkActiveLogging.i("SpeedTest", "registerDeviceAndStartService");
            Objects.requireNonNull(QuadaRenHelper.getInstance(manager.context));
            // Configuration wins only when all three checks pass. Registration is tried only when
            // configuration is not started, and the speed test runs only when neither is needed.
            if (DeviceInfoDBHelper.getInstance(manager.context).getConfigStatus2() && SdkServerConfigurationHelper.getInstance(manager.context).isServerConfiguration2(manager.context) && SdkAppHelper.getInstance(manager.context).isPackageNameNotNv(manager.context)) {
                SdkActiveLogging.i("SpeedTest", "going For configuration");
                SdkServerConfigurationHelper.getInstance(manager.context).callServerConfigApi(true, "E_CARE");
                return;
            }
            if (manager.isAbleToCallForDeviceId()) {
                SdkActiveLogging.d("SpeedTest", "going For Registration");
                // Registration is handed to RegistrationManager with the same event name that the
                // configuration call uses.
                RegistrationManager.getInstance(manager.context).setEvent("E_CARE");
                return;
            }
            SdkActiveLogging.d("SpeedTest", "going For startTest");
            manager.startPassiveSpeedTest();
        } catch (Exception e) {
            // A failing requireNonNull or helper call ends here, with a log entry and no step
            // started.
            ErrorLogger.logException(e, new StringBuilder("Exception in registerDeviceAndStartService : "), "c");
        }
    }

    public RegistrationRunnable(SpeedTestManager2 g) {
        owner = g;
    }
}
