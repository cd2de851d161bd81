// Stand-in for Google Play services' AdvertisingIdClient: the device's advertising id, made once
// (a random UUID) and kept in the app's own preferences file "gms_ads". Safe off the main thread.
package com.google.android.gms.ads.identifier;

import android.content.*;

import java.util.UUID;

public class AdvertisingIdClient {
    /**
     * Runs on any thread, unlike Play services.
     */
    public static synchronized Info getAdvertisingIdInfo(Context context) {
        SharedPreferences p = context.getSharedPreferences("gms_ads", Context.MODE_PRIVATE);
        String id = p.getString("id", null);
        if (id == null) p.edit().putString("id", id = UUID.randomUUID().toString()).commit();
        return new Info(id);
    }

    public static final class Info {
        private final String id;

        public Info(String id) { this.id = id; }

        public String getId() { return id; }
    }
}
