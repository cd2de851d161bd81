// Stand-in for Play services' SettingsClient: the check succeeds when the GPS or network location
// provider is on, else fails with status 6 (resolution required).
package com.google.android.gms.location;

import android.content.Context;
import android.location.LocationManager;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.*;

public class SettingsClient {
    private final LocationManager lm;

    SettingsClient(Context context) { lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE); }

    public Task<Void> checkLocationSettings(LocationSettingsRequest request) {
        boolean on = lm.isProviderEnabled(LocationManager.GPS_PROVIDER) || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        // Play services fail with a ResolvableApiException here, but this stub gives a plain
        // ApiException.
        return on ? Tasks.forResult(null) : Tasks.forException(new ApiException(6));
    }
}
