// Stand-in for Play services' FusedLocationProviderClient: a request delivers the device's last known
// location from LocationManager (GPS, else network) once, posted on the given looper, unless the
// callback was removed by then or no location is known.
package com.google.android.gms.location;

import android.content.Context;
import android.location.*;
import android.os.*;

import com.google.android.gms.tasks.*;

import java.util.*;

public class FusedLocationProviderClient {
    private final LocationManager lm;
    private final Set<LocationCallback> active = new HashSet<>();

    FusedLocationProviderClient(Context context) { lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE); }

    public Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        // A null looper throws in this stub, while Play services use the calling thread's looper.
        active.add(callback);
        new Handler(looper).post(() -> {
            Location last = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (last == null) last = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (last != null && active.contains(callback)) callback.onLocationResult(new LocationResult(Collections.singletonList(last)));
        });
        return Tasks.forResult(null);
    }

    public Task<Void> removeLocationUpdates(LocationCallback callback) {
        active.remove(callback);
        return Tasks.forResult(null);
    }
}
