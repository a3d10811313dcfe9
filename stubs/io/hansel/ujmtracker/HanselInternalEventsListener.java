package io.hansel.ujmtracker;

import java.util.HashMap;

/**
 * Stand-in for the Hansel SDK's event listener (the SDK is not served): the host app hears
 * the SDK's internal events, such as a nudge being shown, through it.
 */
public interface HanselInternalEventsListener {
  void onEvent(String eventName, HashMap properties);
}
