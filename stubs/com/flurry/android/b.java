package com.flurry.android;

/**
 * Stand-in for the analytics SDK's session listener, under the short name the app calls: told
 * when a session starts.
 */
public interface b {
    void a();
}
