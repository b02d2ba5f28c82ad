package com.flurry.android;

import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the analytics SDK, under the short name the app calls. The analytics service can't
 * be reached here and needs an account key, so a session lives in this process and every
 * property and event logged during it goes to the Android log under the tag "Analytics".
 */
public final class a {

    private static final String TAG = "Analytics";
    private static boolean active;

    /** Starts a session and tells the listener. */
    public static void a(b listener) {
        active = true;
        listener.a();
    }

    /** Whether a session is active. */
    public static boolean a() {
        return active;
    }

    /** Ends the session. */
    public static void b() {
        active = false;
    }

    /** Sets a session property. */
    public static void a(String name, String value) {
        if (active) {
            Log.i(TAG, "property " + name + "=" + value);
        }
    }

    /** Logs an event with its parameters. */
    public static void a(String event, Map<String, String> parameters) {
        if (active) {
            Log.i(TAG, "event " + event + " " + parameters);
        }
    }
}
