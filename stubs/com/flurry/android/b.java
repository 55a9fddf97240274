package com.flurry.android;

/**
 * Stand-in for the Flurry analytics listener (see a): told when a session starts.
 */
public interface b {
    void a();
}
