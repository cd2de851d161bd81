// Stand-in for Play Games' GamesCallbackStatusCodes: codes given to multiplayer callbacks.
package com.google.android.gms.games;

public final class GamesCallbackStatusCodes {
    public static final int OK = 0;
    public static final int INTERNAL_ERROR = 1; // e.g. joining with an unknown invitation

    private GamesCallbackStatusCodes() {}
}
