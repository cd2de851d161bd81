// Stand-in for Play services' LocationCallback.
package com.google.android.gms.location;

public abstract class LocationCallback {
    /**
     * This is abstract here, so subclasses must override it. In Play services it has an empty
     * default.
     */
    public abstract void onLocationResult(LocationResult result);
}
