package io.hansel.ujmtracker;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Hansel SDK's tracker (the SDK is not served). It keeps the registered
 * listeners; no nudges are shown here, so no events are sent to them.
 */
public final class HanselTracker {
  static final List<HanselInternalEventsListener> listeners = new ArrayList<>();

  private HanselTracker() {
  }

  public static void registerListener(HanselInternalEventsListener listener) {
    listeners.add(listener);
  }
}
