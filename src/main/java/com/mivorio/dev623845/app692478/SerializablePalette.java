/*
 * Lets a Palette be stored with Java serialization by writing its swatch colours and populations
 * and a string key for each of its targets. On read, each key is looked up in a static map that
 * covers the six built-in targets and the eight PaletteFilters targets. The palette is then
 * generated again from the stored swatches. SerializedPaletteEncoder and SerializedPaletteDecoder
 * drive the two directions.
 */
package com.mivorio.dev623845.app692478;

import android.support.v7.graphics.Palette;
import android.support.v7.graphics.Target;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class SerializablePalette implements Serializable {
    /**
     * Maps each target's settings key to its instance. Two targets with identical settings would
     * share one key, and the later put wins.
     */
    private static final Map<String, Target> colorKeys = new HashMap<>();

    static {
        colorKeys.put(keyOf(Target.VIBRANT), Target.VIBRANT);
        colorKeys.put(keyOf(Target.LIGHT_VIBRANT), Target.LIGHT_VIBRANT);
        colorKeys.put(keyOf(Target.DARK_VIBRANT), Target.DARK_VIBRANT);
        colorKeys.put(keyOf(Target.MUTED), Target.MUTED);
        colorKeys.put(keyOf(Target.DARK_MUTED), Target.DARK_MUTED);
        colorKeys.put(keyOf(Target.LIGHT_MUTED), Target.LIGHT_MUTED);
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
     * Joins the exclusive flag and nine weights and thresholds with underscores. Equal settings
     * always give an equal key, so a key written from one instance finds the mapped target on
     * read.
     */
    private static String keyOf(final Target swatch) {
        final StringBuilder result = new StringBuilder();
        result.append(swatch.isExclusive());
        result.append("_").append(swatch.getPopulationWeight());
        result.append("_").append(swatch.getLightnessWeight());
        result.append("_").append(swatch.getMinimumLightness());
        result.append("_").append(swatch.getTargetLightness());
        result.append("_").append(swatch.getMaximumLightness());
        result.append("_").append(swatch.getSaturationWeight());
        result.append("_").append(swatch.getMinimumSaturation());
        result.append("_").append(swatch.getTargetSaturation());
        result.append("_").append(swatch.getMaximumSaturation());
        return result.toString();
    }

    /**
     * The only instance state written by serialization, as its swatches and its targets' keys; the
     * static key map is not serialized.
     */
    Palette palette;

    /**
     * Stores the reference as given; nothing is read from the palette until serialization.
     */
    public SerializablePalette(final Palette palette) {
        this.palette = palette;
    }

    /**
     * Writes the swatch count, then an rgb and population int pair for each swatch, then the
     * target count and one UTF key per target. readObject must read in exactly this order.
     */
    private void writeObject(final ObjectOutputStream out) throws IOException {
        final List<Palette.Swatch> swatches = palette.getSwatches();
        out.writeInt(swatches.size());
        for (final Palette.Swatch swatch : swatches) {
            out.writeInt(swatch.getRgb());
            out.writeInt(swatch.getPopulation());
        }
        final List<Target> targets = palette.getTargets();
        out.writeInt(targets.size());
        for (final Target target : targets) {
            out.writeUTF(keyOf(target));
        }
    }

    /**
     * Rebuilds the palette from its swatches with the same Target instances; a target whose key is
     * not in the map is left out.
     */
    private void readObject(final ObjectInputStream in) throws IOException {
        // A count of zero gives an empty swatch list.
        final int swatchCount = in.readInt();
        final List<Palette.Swatch> swatches = new ArrayList<>(swatchCount);
        for (int i = 0; i < swatchCount; i++) {
            swatches.add(new Palette.Swatch(in.readInt(), in.readInt()));
        }
        // Building from swatches skips bitmap quantization; clearing the targets leaves only those
        // restored below.
        final Palette.Builder builder = new Palette.Builder(swatches).clearTargets();
        final int targetCount = in.readInt();
        for (int i = 0; i < targetCount; i++) {
            final Target target = colorKeys.get(in.readUTF());
            if (target != null) {
                builder.addTarget(target);
            }
        }
        // Generation matches the stored swatches to the restored targets again; this is not a copy
        // of the earlier target selection.
        palette = builder.generate();
    }
}
