/*
 * Builds the eight lightness-band palette targets once, when the class loads.
 */
package com.mivorio.dev623845.app692478;

import android.support.v7.graphics.Target;

/**
 * Eight palette targets, one for each eighth of the lightness range, darkest first.
 */
public final class PaletteFilters {
    public static final Target FIRST_TARGET = lightnessBand(0);
    public static final Target SECOND_TARGET = lightnessBand(1);
    public static final Target THIRD_TARGET = lightnessBand(2);
    public static final Target FOURTH_TARGET = lightnessBand(3);
    public static final Target FIFTH_TARGET = lightnessBand(4);
    public static final Target SIXTH_TARGET = lightnessBand(5);
    public static final Target SEVENTH_TARGET = lightnessBand(6);
    public static final Target EIGHTH_TARGET = lightnessBand(7);

    /**
     * Each band is an eighth wide and aims at its midpoint. For example, band 2 spans 0.25 to
     * 0.375 with target 0.3125, and neighbouring bands share their edge values.
     */
    private static Target lightnessBand(final int band) {
        return new Target.Builder()
                .setMinimumLightness(band / 8f)
                .setTargetLightness((band + 0.5f) / 8f)
                .setMaximumLightness((band + 1) / 8f)
                .build();
    }
}
