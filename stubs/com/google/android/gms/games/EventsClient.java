// Stand-in for Play Games' EventsClient: the code only keeps one; no calls.
package com.google.android.gms.games;

public class EventsClient {
    EventsClient() {}
}
