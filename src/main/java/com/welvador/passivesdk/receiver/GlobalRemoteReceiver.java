/*
 * Routes broadcast commands to the SDK: each recognised action string maps to one call on a helper
 * such as PassiveCommandHandler, SdkAppHelper, the database helper or the location tracker.
 * onReceive first points logging at the given context, ignores intents without an action, and
 * dispatches only when permissions are granted. Each handler call runs inside a try block, so a
 * failure is logged and the broadcast ends without rethrowing.
 */
package com.welvador.passivesdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.welvador.passivesdk.capture.PassiveCommandHandler;
import com.welvador.passivesdk.capture.SdkAppHelper;
import com.welvador.passivesdk.db.PassiveDbHelper;
import com.welvador.passivesdk.location.LocationTracker;
import com.welvador.passivesdk.serverconfiguration.SdkServerConfigurationHelper;
import com.welvador.passivesdk.service.SdkLogger;
import speedtest.ErrorLogger;

public class GlobalRemoteReceiver extends BroadcastReceiver {
    private String logTag = "GlobalRemoteReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            SdkAppHelper.getInstance(context).setContextInLogging(context);
            String action = intent.getAction();
            if (action != null) {
                SdkLogger.info(logTag, "Capturing data for event : " + intent.getAction());
                SdkLogger.debug(logTag, "onReceive() action: " + intent.getAction());
                // When permissions are missing, the action is dropped with nothing beyond the log
                // lines above.
                if (SdkAppHelper.getInstance(context).arePermissionsGranted()) {
                    dispatchAction(context, intent, action);
                }
            }
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception: GlobalRemoteReceiver() :"), logTag);
        }
    }

    private void dispatchAction(Context context, Intent intent, String action) {
        try {
            // Strings in a switch are compared with equals, so matching is exact and
            // case-sensitive; an action without a case falls through and does nothing.
            switch (action) {
                case "com.welvador.passivesdk.receiver.ACTION_START_PASSIVE":
                    // The plain start command always passes false for rapid passive.
                    PassiveCommandHandler.getInstance(context).startPassive(context, false);
                    break;
                case "com.welvador.passivesdk.receiver.ACTION_START_PASSIVE_FOR_NV":
                    // A missing extra reads as false, which makes this action behave like
                    // ACTION_START_PASSIVE.
                    boolean statusRapidPassive = intent.getBooleanExtra("KEY_STATUS_RAPID_PASSIVE", false);
                    PassiveCommandHandler.getInstance(context).startPassive(context, statusRapidPassive);
                    break;
                case "com.welvador.passivesdk.receiver.ACTION_STOP_PASSIVE":
                    PassiveCommandHandler.getInstance(context).stopPassive(context);
                    break;
                case "com.welvador.passivesdk.receiver.ACTION_CHECK_SERVICE_STATUS":
                    SdkAppHelper.getInstance(context).checkGlobalServiceStatus2();
                    break;
                case "com.welvador.passivesdk.receiver.serverConfig":
                    // getExtras returns null when the intent carries no extras, and that null is
                    // passed on unchanged.
                    Bundle bundle = intent.getExtras();
                    SdkServerConfigurationHelper.getInstance(context).setUrlFromGlobalReceiver(bundle);
                    break;
                case "com.welvador.passivesdk.receiver.ACTION_CHANGE_IN_PASSIVE_SETTING":
                    // These handlers receive the intent itself rather than values extracted here.
                    PassiveCommandHandler.getInstance(context).applyNetvelocitySettings(intent, context);
                    break;
                case "com.welvador.passivesdk.receiver.ACTION_GET_DEVICEID":
                    PassiveCommandHandler.getInstance(context).handleDeviceIdFromNetvelocity(intent, context);
                    break;
                case "com.welvador.passivesdk.receiver.ACTION_GET_REMOVE_DEVICEID":
                    // Reads nothing from the intent; the delete acts only on rows already stored.
                    PassiveDbHelper.getInstance(context).deleteRowWhenDeviceNull();
                    break;
                case "com.welvador.passivesdk.receiver.ACTION_PROFILE_JSON":
                    PassiveCommandHandler.getInstance(context).handleProfileFromNetvelocity(intent, context);
                    break;
                case "com.welvador.passivesdk.receiver.ACTION_SYNC_PASSIVE":
                    // Location updates are requested first, so they are already started when the
                    // notification handler runs.
                    LocationTracker.getInstance(context).startLocationUpdates(context);
                    PassiveCommandHandler.getInstance(context).handleCustomerCareNotification(intent, context);
                    break;
                case "com.welvador.passivesdk.receiver.ACTION_SET_CONFIG":
                    SdkAppHelper.getInstance(context).setConfiguration(intent);
                    break;
                case "com.welvador.passivesdk.receiver.ACTION_CUSTOMERCARE_HOTLINE":
                    // These last commands take no intent data; only the action selects them.
                    PassiveCommandHandler.getInstance(context).captureCustomerCareHotLine();
                    break;
                case "com.welvador.passivesdk.receiver.ACTION_SYNCDATA":
                    PassiveCommandHandler.getInstance(context).uploadPassiveData(context);
                    break;
                case "com.welvador.passivesdk.receiver.ACTION_INITIALIZE_DEVICE_ID":
                    PassiveCommandHandler.getInstance(context).upgradeDeviceIdStorage();
                    break;
            }


        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("Exception: handleActions() :"), logTag);
        }
    }
}
