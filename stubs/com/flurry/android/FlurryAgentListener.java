/*
 * Receives FlurryAgent's session-start call.
 */
package com.flurry.android;

/**
 * Stand-in for the Flurry analytics listener (see FlurryAgent): told when a session starts.
 */
public interface FlurryAgentListener {
    void onSessionStarted();
}
