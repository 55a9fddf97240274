/*
 * Holds a playback status enum whose only value is Paused.
 */
package com.mivorio.dev623845.app692478;

public final class AudioState {
    public enum Status {
        Paused
    }
}
