/*
 * Holds the banner position enum, whose ordinal AdBanner passes on to slots.
 */
package com.mivorio.dev623845.app692478;

public final class AdConfig {
    /**
     * Where a banner sits; its ordinal is the position handed to AdSlot.display.
     */
    public enum Position {
        INDEX,
        CONTENT
    }
}
