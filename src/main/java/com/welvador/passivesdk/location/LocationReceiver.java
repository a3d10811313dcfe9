package com.welvador.passivesdk.location;

import android.location.Location;

/**
 * Single-method interface, so a lambda can implement it; receives one Location per call.
 */
public interface LocationReceiver {
    void onLocationReceived(Location location);
}
