/*
 * Wraps an ActivityRecognitionService built with the caller's Context and reports either its raw
 * activity code or an "INDOOR"/"OUTDOOR" label derived from that service's weights. The Google API
 * client callbacks and the init, fetch and unregister helpers only log, so both results depend
 * solely on the activityType value held in the service.
 */
package com.welvador.passivesdk.detection;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.welvador.passivesdk.service.SdkLogger;

public class GoogleActivityLocator implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener
{

    private ActivityRecognitionService	activityService;
    private final String				TAG	= "b";
    private Context					context;

    public GoogleActivityLocator(Context context)
    {
        this.context = context;
        initGoogleClient();

        // The Context constructor is needed here, since the no-arg one leaves the weight array
        // null.
        activityService = new ActivityRecognitionService(this.context);
    }

    /**
     * Reads the activity type field from the held ActivityRecognitionService.
     */
    public int getActivityType()
    {
        // The fetch call only logs, so this returns whatever the service field holds, 4 by
        // default.
        fetchAwarenessResult();
        
        return activityService.activityType;
    }

    /**
     * Picks the strictly largest weight; with the one-hot weights the service produces, indoor 1.0
     * gives "INDOOR" and outdoor 1.0 gives "OUTDOOR". If the array is null, all three sums stay
     * 0.0, neither test passes and null is returned, as it is on any exception.
     */
    public String getLocationByActivityRecognition2()
    {
        try
        {
        	fetchAwarenessResult();
        	
            double	motion_indoor	= 0.0;
            double	motion_unknown	= 0.0;
            double	motion_outdoor	= 0.0;

            ActivityWeight[] weights = activityService.getActivityWeights();

            if (weights != null)
            {
                motion_indoor += weights[0].getValue();
                motion_unknown += weights[1].getValue();
                motion_outdoor += weights[2].getValue();
            }

            if (motion_indoor > motion_outdoor && motion_indoor > motion_unknown)
            {
                return "INDOOR";
            }

            // The unknown test can only pass if unknown exceeds indoor, which the service never
            // produces since it always sets unknown to 0.0.
            if ((motion_unknown > motion_indoor && motion_unknown >= motion_outdoor) || (motion_outdoor > motion_indoor))
            {
                return "OUTDOOR";
            }
        }
        catch (Exception e)
        {
            SdkLogger.error(TAG, "Exception in getLocationByActivityRecognition() :" + e.getMessage());
        }
        return null;
    }

    private void fetchAwarenessResult()
    {
        SdkLogger.debug(TAG, "getResultFromAwarenessApi()");

    }

    private void initGoogleClient()
    {
        SdkLogger.debug(TAG, "initGoogleClientAndConnect()");

    }

    public void unregisterActivityRecognition2()
    {
        SdkLogger.debug(TAG, "unregisterActivityRecognition()");

    }

    @Override
    public void onConnected(Bundle connectionHint)
    {
        fetchAwarenessResult();
    }

    @Override
    public void onConnectionSuspended(int i)
    {
        SdkLogger.debug(TAG, "onConnectionSuspended() : " + i);
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult)
    {
        SdkLogger.debug(TAG, "onConnectionSuspended() connectionResult : " + connectionResult);
    }
}
