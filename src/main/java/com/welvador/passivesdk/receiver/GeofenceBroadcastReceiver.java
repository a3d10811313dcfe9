/*
 * Converts geofence enter and exit broadcasts into tracked events named "GeofenceEnter" or
 * "GeofenceExit", firing only when the transition differs from the one last saved in
 * PreferenceStore. onReceive parses the intent into the geofencingEvent field and drops every
 * transition other than enter and exit. It then names the transition with getTransitionName, saves
 * the name and tracks it under the current session id. The parsed event and the last transition
 * are kept in instance fields between the two parsing steps, and all exceptions are caught and
 * logged.
 */
package com.welvador.passivesdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingEvent;
import core.SdkInitializer;
import com.welvador.nvcore.session.SessionStore;
import com.welvador.passivesdk.helper.EventTracker;
import com.welvador.passivesdk.preference.PreferenceStore;
import com.welvador.passivesdk.service.DebugLogger;

import java.util.ArrayList;
import java.util.List;

public class GeofenceBroadcastReceiver extends BroadcastReceiver {

    private static final String logTag = GeofenceBroadcastReceiver.class.getSimpleName();

    private int lastTransition;
    private GeofencingEvent geofencingEvent;

    @Override
    public void onReceive(Context context, Intent intent) {
        try {

            SdkInitializer.getInstance(context);
            DebugLogger.logInfo();
            SessionStore.getInstance(context);

            try {
                geofencingEvent = GeofencingEvent.fromIntent(intent);
                // An error is only logged; processing continues to the transition step, whose own
                // handler catches any failure there.
                if (geofencingEvent.hasError()) {
                    int errorCode = geofencingEvent.getErrorCode();
                    DebugLogger.logInfo();
                }
            } catch (Exception e) {
                String log = "Exception: getGeoFencingEvent() :" + e.getMessage();
                DebugLogger.logError();
            }

            try {
                lastTransition = geofencingEvent.getGeofenceTransition();
                // Dwell and any other transition codes stop here without touching the stored
                // state.
                if (lastTransition != Geofence.GEOFENCE_TRANSITION_ENTER
                        && lastTransition != Geofence.GEOFENCE_TRANSITION_EXIT) {
                    String log = String.valueOf(lastTransition);
                    DebugLogger.logInfo();
                    return;
                }

                List<Geofence> triggerList = geofencingEvent.getTriggeringGeofences();

                String geofenceTransitionDetails = getTransitionName(
                        lastTransition,
                        triggerList);
                // A null name means getTransitionName failed, for example on a null trigger list,
                // so nothing is saved or tracked.
                if (null == geofenceTransitionDetails) {
                    return;
                }

                String preferenceTransitionDetails = PreferenceStore.getInstance(context).getGeofenceTransition();
                // With a saved name, only a case-insensitive change is saved and tracked; with
                // none saved, the first transition is tracked. Fence ids are not part of the name,
                // so entering a second fence right after entering a first is suppressed.
                if (null != preferenceTransitionDetails) {
                    if (!preferenceTransitionDetails.equalsIgnoreCase(geofenceTransitionDetails)) {
                        PreferenceStore.getInstance(context).setGeofenceTransition(geofenceTransitionDetails);
                        String sessionId = SessionStore.getInstance(context).getSessionId();
                        String log = "getGeoFencingTransition, GeoFence Transition Details : " + geofenceTransitionDetails;
                        DebugLogger.logInfo();
                        EventTracker.getInstance().trackEvent(context, geofenceTransitionDetails, System.currentTimeMillis(), sessionId, null);
                    }
                } else {
                    PreferenceStore.getInstance(context).setGeofenceTransition(geofenceTransitionDetails);
                    String sessionId = SessionStore.getInstance(context).getSessionId();
                    String log = "getGeoFencingTransition, GeoFence Transition Details : " + geofenceTransitionDetails;
                    DebugLogger.logInfo();
                    EventTracker.getInstance().trackEvent(context, geofenceTransitionDetails, System.currentTimeMillis(), sessionId, null);
                }
            } catch (Exception e) {
                String log = "Exception: getGeoFencingTransition() :" + e.getMessage();
                DebugLogger.logError();
            }

        } catch (Exception e) {
            String log = "Exception in onReceive() :" + e.getMessage();
            DebugLogger.logError();

        }
    }

    /**
     * Collects the request ids of the triggering fences, then maps the transition code to a name.
     * Any exception leaves the name null.
     */
    private static String getTransitionName(int transition, List<Geofence> triggerList) {
        String type = null;
        try {
            ArrayList<String> ids = new ArrayList<String>();
            for (Geofence geofence : triggerList) {
                ids.add(geofence.getRequestId());
            }

            if (transition == Geofence.GEOFENCE_TRANSITION_ENTER) {
                type = "GeofenceEnter";
            } else if (transition == Geofence.GEOFENCE_TRANSITION_EXIT) {
                type = "GeofenceExit";
            }

            String log = "Geofence - " + type;
            DebugLogger.logInfo();

        } catch (Exception e) {
            String log = "Exception: getGeofenceTrasitionDetails() :" + e.getMessage();
            DebugLogger.logError();
        }
        return type;
    }

}
