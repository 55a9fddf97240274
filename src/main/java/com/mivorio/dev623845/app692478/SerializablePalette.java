package com.mivorio.dev623845.app692478;

import android.support.v7.d.b;
import android.support.v7.d.c;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

final class SerializablePalette implements Serializable {
    /**
     * Maps each swatch's string key to the swatch; a later entry with an equal key replaces the
     * earlier one.
     */
    private static final Map<String, c> colorKeys = new HashMap<>();

    static {
        colorKeys.put(keyOf(c.b), c.b);
        colorKeys.put(keyOf(c.a), c.a);
        colorKeys.put(keyOf(c.c), c.c);
        colorKeys.put(keyOf(c.e), c.e);
        colorKeys.put(keyOf(c.f), c.f);
        colorKeys.put(keyOf(c.d), c.d);
        colorKeys.put(keyOf(PaletteFilters.FIRST_TARGET), PaletteFilters.FIRST_TARGET);
        colorKeys.put(keyOf(PaletteFilters.SECOND_TARGET), PaletteFilters.SECOND_TARGET);
        colorKeys.put(keyOf(PaletteFilters.THIRD_TARGET), PaletteFilters.THIRD_TARGET);
        colorKeys.put(keyOf(PaletteFilters.FOURTH_TARGET), PaletteFilters.FOURTH_TARGET);
        colorKeys.put(keyOf(PaletteFilters.FIFTH_TARGET), PaletteFilters.FIFTH_TARGET);
        colorKeys.put(keyOf(PaletteFilters.SIXTH_TARGET), PaletteFilters.SIXTH_TARGET);
        colorKeys.put(keyOf(PaletteFilters.SEVENTH_TARGET), PaletteFilters.SEVENTH_TARGET);
        colorKeys.put(keyOf(PaletteFilters.EIGHTH_TARGET), PaletteFilters.EIGHTH_TARGET);
    }

    /**
     * Joins ten fields with underscores in this fixed order; changing the order changes every key.
     */
    private static String keyOf(final c swatch) {
        final StringBuilder result = new StringBuilder();
        result.append(swatch.j);
        result.append("_").append(swatch.i[2]);
        result.append("_").append(swatch.i[1]);
        result.append("_").append(swatch.h[0]);
        result.append("_").append(swatch.h[1]);
        result.append("_").append(swatch.h[2]);
        result.append("_").append(swatch.i[0]);
        result.append("_").append(swatch.g[0]);
        result.append("_").append(swatch.g[1]);
        result.append("_").append(swatch.g[2]);
        return result.toString();
    }

    /**
     * The only instance state written by serialization; the static key map is not serialized.
     */
    b palette;

    public SerializablePalette(final b palette) {
        this.palette = palette;
    }
}
