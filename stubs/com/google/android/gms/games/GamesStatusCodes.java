// Stand-in for Play Games' GamesStatusCodes: status codes of Games calls (distinct values).
package com.google.android.gms.games;

public final class GamesStatusCodes {
    /**
     * STATUS_NETWORK_ERROR_OPERATION_DEFERRED and the codes after it are simply numbered in order
     * here, unlike Play Games, where they have other values.
     */
    public static final int STATUS_OK = 0, STATUS_INTERNAL_ERROR = 1, STATUS_CLIENT_RECONNECT_REQUIRED = 2,
            STATUS_NETWORK_ERROR_OPERATION_DEFERRED = 3, STATUS_NETWORK_ERROR_OPERATION_FAILED = 4,
            STATUS_MULTIPLAYER_ERROR_NOT_TRUSTED_TESTER = 5, STATUS_MATCH_ERROR_INACTIVE_MATCH = 6,
            STATUS_MATCH_ERROR_LOCALLY_MODIFIED = 7, STATUS_MATCH_ERROR_ALREADY_REMATCHED = 8,
            STATUS_MATCH_NOT_FOUND = 9, STATUS_SNAPSHOT_NOT_FOUND = 10;

    private GamesStatusCodes() {}
}
