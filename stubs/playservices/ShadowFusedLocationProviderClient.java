package playservices;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * Stand-in for the Google Play services app's fused location provider, behind the client that
 * LocationServices.getFusedLocationProviderClient returns (play-services-location 21.0.1's
 * internal zzbp): it serves the fixes of the device's platform LocationManager, those that a run
 * sets through Robolectric's ShadowLocationManager. getLastLocation answers the newest last known
 * fix of any provider (null when there is none); each callback given to requestLocationUpdates
 * gets every fix of the passive provider, on the given looper, until removeLocationUpdates.
 */
@Implements(className = "com.google.android.gms.internal.location.zzbp")
public class ShadowFusedLocationProviderClient {
    @RealObject private GoogleApi<?> client;
    private final Map<LocationCallback, LocationListener> listeners = new HashMap<>();

    private LocationManager locationManager() {
        return (LocationManager) client.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    @Implementation
    protected Task<Location> getLastLocation() {
        Location last = null;
        for (String provider : locationManager().getAllProviders()) {
            Location fix = locationManager().getLastKnownLocation(provider);
            if (fix != null && (last == null || fix.getElapsedRealtimeNanos() > last.getElapsedRealtimeNanos())) {
                last = fix;
            }
        }
        return Tasks.forResult(last);
    }

    @Implementation
    protected Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        removeLocationUpdates(callback);
        LocationListener listener = fix -> callback.onLocationResult(LocationResult.create(Collections.singletonList(fix)));
        locationManager().requestLocationUpdates(LocationManager.PASSIVE_PROVIDER, 0, 0, listener, looper);
        listeners.put(callback, listener);
        return Tasks.forResult(null);
    }

    @Implementation
    protected Task<Void> removeLocationUpdates(LocationCallback callback) {
        LocationListener listener = listeners.remove(callback);
        if (listener != null) {
            locationManager().removeUpdates(listener);
        }
        return Tasks.forResult(null);
    }
}
