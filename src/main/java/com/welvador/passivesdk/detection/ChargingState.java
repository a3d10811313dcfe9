/*
 * Tracks whether the battery reports charging or full by registering an inner receiver for
 * battery-change broadcasts on the application context, and turns that flag into an "INDOOR" or
 * "OUTDOOR" label. The receiver writes the charging field and getLocationByChargingState only
 * reads it, so the label reflects the most recent broadcast handled. unregisterReceiver2 detaches
 * the receiver that the constructor registered.
 */
package com.welvador.passivesdk.detection;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Build;

import com.welvador.passivesdk.service.SdkLogger;

public class ChargingState
{

    private static final String	TAG	= "c";

    private Context				context;
    /**
     * False until the receiver handles its first broadcast, so the label is "OUTDOOR" before then.
     */
    private boolean				charging;
    public BatteryChangeReceiver	chargingReceiver;

    public ChargingState(Context c)
    {

        try
        {
            context = c;

            chargingReceiver = new BatteryChangeReceiver();

            IntentFilter chargingFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);

            // unregisterReceiver2 unregisters from this same application context, which Android
            // requires for the registration to be found.
            context.getApplicationContext().registerReceiver(chargingReceiver, chargingFilter);

        }
        catch (Exception e)
        {
            SdkLogger.error(TAG, "Exception in ChargingStateResult : " + e.getMessage());

        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public String getLocationByChargingState()
    {
        SdkLogger.info(TAG, "getLocationByChargingState: charging : " + charging);

        // Charging or full maps to "INDOOR"; every other battery status, including a missing one,
        // maps to "OUTDOOR".
        if (charging)
        {
            SdkLogger.debug(TAG, "Result:" + 1);

            return "INDOOR";

        }
        else
        {
            SdkLogger.debug(TAG, "Result:" + 2);

            return "OUTDOOR";

        }
    }

    public void unregisterReceiver2()
    {
        try
        {
            // The null checks cover a constructor that threw before assigning these fields;
            // unregistering a receiver that is not registered throws IllegalArgumentException,
            // which the catch only logs.
            if (context != null && chargingReceiver != null)
            {
                context.getApplicationContext().unregisterReceiver(chargingReceiver);
            }

        }
        catch (Exception e)
        {
            SdkLogger.debug(TAG, "Exception in unRegisterReceiver() :" + e.getMessage());
        }
    }

    public class BatteryChangeReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {

            try
            {
                // A missing status extra reads as -1, which counts as not charging; only CHARGING
                // and FULL set the flag.
                int connectedState = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
                setCharging(connectedState == BatteryManager.BATTERY_STATUS_CHARGING || connectedState == BatteryManager.BATTERY_STATUS_FULL);

            }
            catch (Exception e)
            {
                SdkLogger.error(TAG, "Exception in onReceive() : " + e.getMessage());
            }
        }
    }

    private boolean setCharging(boolean typeDecided)
    {
        return this.charging = typeDecided;
    }

    public static String getTag()
    {
        return TAG;
    }

}
