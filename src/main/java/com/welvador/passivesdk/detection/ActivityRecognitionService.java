/*
 * Maps a numeric activity code held in the public activityType field to one-hot indoor, unknown
 * and outdoor weights, and exposes them as a three-element array. The Context constructor builds
 * that array from the same three ActivityWeight objects that getActivityWeights overwrites, so
 * callers see the new values through the returned array. The intent handler only logs the intent
 * it receives.
 */
package com.welvador.passivesdk.detection;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.welvador.passivesdk.service.SdkLogger;

public class ActivityRecognitionService extends IntentService
{
    private String				TAG				= "a";
    /**
     * Starts at 4, which getActivityWeights weights fully indoor; the field is public, so
     * GoogleActivityLocator reads it directly.
     */
    public int					activityType	= 4; // unknown activity
    private ActivityWeight		indoorWeight = new ActivityWeight(), unknownWeight = new ActivityWeight(), outdoorWeight = new ActivityWeight();

    /**
     * Stays null under the no-arg constructor; only the Context constructor fills it.
     */
    private ActivityWeight[]	activityWeights;

    /**
     * Codes 0, 1 and 8 set outdoor to 1.0; codes 2, 3, 4, 5 and 7 set indoor to 1.0; unknown
     * always ends at 0.0. Any other code, such as 6, leaves the previous weights in place.
     * Example: activityType 3 yields [1.0, 0.0, 0.0].
     */
    public ActivityWeight[] getActivityWeights()
    {
        switch (activityType)
        {
            case 0:
                SdkLogger.debug(TAG, "IN VEHICLE: ");
                indoorWeight.setValue(0.0);
                unknownWeight.setValue(0.0);
                outdoorWeight.setValue(1.0);
                break;

            case 1:
                SdkLogger.debug(TAG, "ON BICYCLE: ");
                indoorWeight.setValue(0.0);
                unknownWeight.setValue(0.0);
                outdoorWeight.setValue(1.0);
                break;

            case 2:
                SdkLogger.debug(TAG, "ON FOOT: ");
                indoorWeight.setValue(1.0);
                unknownWeight.setValue(0.0);
                outdoorWeight.setValue(0.0);
                break;

            case 3:
                SdkLogger.debug(TAG, "STILL: ");
                indoorWeight.setValue(1.0);
                unknownWeight.setValue(0.0);
                outdoorWeight.setValue(0.0);
                break;

            case 4:
                SdkLogger.debug(TAG, "UNKNOWN: ");
                indoorWeight.setValue(1.0);
                unknownWeight.setValue(0.0);
                outdoorWeight.setValue(0.0);
                break;

            case 5:
                SdkLogger.debug(TAG, "TILTING: ");
                indoorWeight.setValue(1.0);
                unknownWeight.setValue(0.0);
                outdoorWeight.setValue(0.0);
                break;

            case 7:
                SdkLogger.debug(TAG, "WALKING: ");
                indoorWeight.setValue(1.0);
                unknownWeight.setValue(0.0);
                outdoorWeight.setValue(0.0);
                break;

            case 8:
                SdkLogger.debug(TAG, "RUNNING: ");
                indoorWeight.setValue(0.0);
                unknownWeight.setValue(0.0);
                outdoorWeight.setValue(1.0);
                break;

        }

        return activityWeights;
    }

    public ActivityRecognitionService()
    {
        super("ActivityRecognitionActivity");
    }

    public ActivityRecognitionService(Context context)
    {
        super("ActivityRecognitionActivity");
        // Slots are fixed as 0 indoor, 1 unknown, 2 outdoor, and GoogleActivityLocator reads them
        // by these indexes. The array must hold the same instances the fields point to, or the
        // switch would update objects nobody returns.
        activityWeights = new ActivityWeight[3];
        indoorWeight = new ActivityWeight();
        unknownWeight = new ActivityWeight();
        outdoorWeight = new ActivityWeight();
        activityWeights[0] = indoorWeight;
        activityWeights[1] = unknownWeight;
        activityWeights[2] = outdoorWeight;
    }

    @Override
    public void onHandleIntent(Intent intent)
    {
        SdkLogger.debug(TAG, "onHandleIntent() Intent : " + intent);
    }
}
