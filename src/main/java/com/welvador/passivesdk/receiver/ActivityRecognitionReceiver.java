/*
 * Turns activity transition broadcasts from Google Play services into "Mobility State" events,
 * sent only when the detected activity differs from the one last saved. onReceive sets up the SDK,
 * then passes each transition event in order through toActivityName and into
 * captureTransitionChange. That method compares the name with the state kept in PreferenceStore,
 * saves the new one and tracks the event under the current session id. All failures are caught and
 * logged, so a bad broadcast never propagates out of the receiver.
 */
package com.welvador.passivesdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.location.ActivityTransitionEvent;
import com.google.android.gms.location.ActivityTransitionResult;
import com.google.android.gms.location.DetectedActivity;
import core.SdkInitializer;
import com.welvador.nvcore.session.SessionStore;
import com.welvador.passivesdk.helper.EventTracker;
import com.welvador.passivesdk.preference.PreferenceStore;
import com.welvador.passivesdk.service.DebugLogger;

import java.util.concurrent.TimeUnit;

public class ActivityRecognitionReceiver extends BroadcastReceiver {

    private String logTag = ActivityRecognitionReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        try {

            // Done before any store access on every broadcast, since a receiver can be invoked in
            // a process where nothing else has run yet.
            SdkInitializer.getInstance(context);
            DebugLogger.logDebug();

            if (ActivityTransitionResult.hasResult(intent)) {
                ActivityTransitionResult result = ActivityTransitionResult.extractResult(intent);
                // Events in one result are handled in order, so a batch of ENTER STILL then ENTER
                // WALKING saves STILL, then WALKING, and tracks two events.
                for (ActivityTransitionEvent event : result.getTransitionEvents()) {
                    String log = "onReceive: Activity Transition State is : " + event.getActivityType() + ", " + event.getTransitionType();
                    DebugLogger.logInfo();
                    captureTransitionChange(context, toActivityName(event));
                }
            }

        } catch (Exception e) {
            String log = "Exception in onReceive : " + e.getMessage();
            DebugLogger.logError();
        }
    }

    /**
     * The compare-then-save on the stored state is synchronized on this receiver instance, so two
     * calls on it cannot both read the old state and both track an event.
     */
    private synchronized void captureTransitionChange(Context context, String changeActitivtyTransitionState) {
        try {

            String prevActitivtyTransitionState = PreferenceStore.getInstance(context).getActivityTransitionState();
            String log = "captureDataForActivityTransitionState, Current Activity Transition State : " + changeActitivtyTransitionState + "\n Previous Activity Transition State : " + prevActitivtyTransitionState;
            DebugLogger.logDebug();

            // Names are compared ignoring case, and the transition type is not part of the name,
            // so an EXIT of STILL after an ENTER of STILL is dropped. A null name from an unmapped
            // activity type is dropped too.
            if (changeActitivtyTransitionState == null || changeActitivtyTransitionState.equalsIgnoreCase(prevActitivtyTransitionState)) {
                DebugLogger.logDebug();
                return;
            }

            String sessionId = SessionStore.getInstance(context).getSessionId();
            // The new state is saved before tracking, so the event is not repeated for the same
            // state even if tracking throws.
            PreferenceStore.getInstance(context).setActivityTransitionState(changeActitivtyTransitionState);
            // Only the event label, time and session id are sent; the activity name itself is kept
            // just in preferences.
            EventTracker.getInstance().trackEvent(context, "Mobility State", System.currentTimeMillis(), sessionId, null);
        } catch (Exception e) {
            String log = "Exception in captureDataForActivityTransitionState : " + e.getMessage();
            DebugLogger.logError();
        }
    }

    /**
     * Maps the activity type to a fixed name and leaves null for any type outside the switch. The
     * timing calculation after it feeds only the local log text.
     */
    private String toActivityName(ActivityTransitionEvent event) {
        String activityName = null;
        try {

            switch (event.getActivityType()) {
                case DetectedActivity.IN_VEHICLE:
                    activityName = "IN_VEHICLE";
                    break;
                case DetectedActivity.ON_BICYCLE:
                    activityName = "ON_BICYCLE";
                    break;
                case DetectedActivity.ON_FOOT:
                    activityName = "ON_FOOT";
                    break;
                case DetectedActivity.STILL:
                    activityName = "STILL";
                    break;
                case DetectedActivity.UNKNOWN:
                    activityName = "UNKNOWN";
                    break;
                case DetectedActivity.TILTING:
                    activityName = "TILTING";
                    break;
                case DetectedActivity.WALKING:
                    activityName = "WALKING";
                    break;
                case DetectedActivity.RUNNING:
                    activityName = "RUNNING";
                    break;
            }

            long elapsedRealtimeMillis = TimeUnit.NANOSECONDS.toMillis(event.getElapsedRealTimeNanos());
            long currentTime = System.currentTimeMillis();
            // Subtracts the event's time since boot, converted from nanoseconds to milliseconds,
            // from the current wall-clock time.
            long elapsedRealtime = currentTime - elapsedRealtimeMillis;

            String log = "Activity has been changed to : " + activityName + " :: " + event.getTransitionType() + ", ElapsedRealTime : " + elapsedRealtime;
            DebugLogger.logInfo();
        } catch (Exception e) {
            String log = "Exception in getUserActivityTransitionState : " + e.getMessage();
            DebugLogger.logError();
        }
        return activityName;
    }

}
