/*
 * Checks the palette pipeline used with Glide. PaletteStreamDecoder turns either an image stream
 * or a palette written by PaletteBitmapEncoder into a Palette over the eight PaletteFilters
 * targets. An encode and decode round trip must keep every swatch and every target's answer.
 * Images come either from a bundled asset or from PNG stripes drawn in memory, and all of them go
 * through one decode helper, so every test uses the same decoder pair. Further tests cover
 * rejecting bytes that are not a palette, PaletteTarget's size request and hand-off, and that the
 * Glide module registered in the manifest asks for ARGB_8888.
 */
package com.mivorio.dev623845.app692478;

import android.support.v7.graphics.Palette;
import android.support.v7.graphics.Target;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.resource.SimpleResource;
import com.bumptech.glide.load.resource.bitmap.StreamBitmapDecoder;
import com.bumptech.glide.module.GlideModule;
import com.bumptech.glide.module.ManifestParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class PaletteCodecTest {
    /**
     * The order matters: the tests compare this list with Palette.getTargets() using equals, so a
     * decoded palette must list its targets in exactly this order.
     */
    private static final List<Target> FILTERS = Arrays.asList(PaletteFilters.FIRST_TARGET, PaletteFilters.SECOND_TARGET,
            PaletteFilters.THIRD_TARGET, PaletteFilters.FOURTH_TARGET, PaletteFilters.FIFTH_TARGET, PaletteFilters.SIXTH_TARGET,
            PaletteFilters.SEVENTH_TARGET, PaletteFilters.EIGHTH_TARGET);

    /**
     * Builds a fresh decoder pair on each call and asks for a 64 by 64 result. Both the serialized
     * decoder and the bitmap decoder are supplied, so this one helper decodes encoded palettes and
     * plain images alike, and a stream that neither accepts surfaces as IOException.
     */
    private static Palette decode(final InputStream stream) throws IOException {
        return new PaletteStreamDecoder(new SerializedPaletteDecoder(), new StreamBitmapDecoder(Screens.app()))
                .decode(stream, 64, 64).get();
    }

    /** A PNG of equal vertical stripes in the given colours. */
    private static InputStream stripes(final int... colours) throws IOException {
        // Each colour gets a column 16 pixels wide over the full height of 16, so three colours
        // give a 48 by 16 image and every stripe holds 256 pixels.
        final BufferedImage image = new BufferedImage(16 * colours.length, 16, BufferedImage.TYPE_INT_ARGB);
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                // x / 16 picks the stripe: with three colours, x = 20 reads colours[1]. An empty
                // colours array gives zero width, which BufferedImage rejects.
                image.setRGB(x, y, colours[x / 16]);
            }
        }
        final ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return new ByteArrayInputStream(png.toByteArray());
    }

    @Test
    public void aBitmapStreamDecodesToAPaletteOverTheEightFilters() throws IOException {
        final Palette palette = decode(Screens.app().getAssets().open("Gallery111092/gallery_692478_623845_111092/grey_wolf.png"));
        assertEquals(FILTERS, palette.getTargets());
        // The asset yields a single swatch with a population of 96 * 64 = 6144 pixels. That swatch
        // answers FOURTH_TARGET, while THIRD_TARGET finds nothing.
        assertEquals(1, palette.getSwatches().size());
        assertEquals(96 * 64, palette.getSwatchForTarget(PaletteFilters.FOURTH_TARGET).getPopulation()); // lightness 0.43
        assertNull(palette.getSwatchForTarget(PaletteFilters.THIRD_TARGET));

        // Palette's default filter drops near-white; with it cleared the white photo still gets its swatch.
        assertNotNull(decode(stripes(0xFFFFFFFF)).getSwatchForTarget(PaletteFilters.EIGHTH_TARGET));
    }

    @Test
    public void anEncodedPaletteDecodesToTheSameSwatchesAndTargetAnswers() throws IOException {
        final Palette original = decode(stripes(0xFF202040, 0xFF6E6E6E, 0xFFA0522D, 0xFF40C040, 0xFFE8EEF2));
        // At least four of the five stripes must survive as separate swatches, or the round trip
        // below would compare too little.
        assertTrue(original.getSwatches().size() >= 4);

        final ByteArrayOutputStream encoded = new ByteArrayOutputStream();
        assertTrue(new PaletteBitmapEncoder(new SerializedPaletteEncoder()).encode(new SimpleResource<>(original), encoded));
        // Pins the first byte of the encoding to zero. aStreamThatIsNotAPaletteFails shows that a
        // leading zero, alone or followed by other bytes, is not enough to decode.
        assertEquals(0, encoded.toByteArray()[0]);
        final Palette copy = decode(new ByteArrayInputStream(encoded.toByteArray()));

        // Swatches are compared with equals, so this holds only if every colour and population
        // survives encoding.
        assertEquals(original.getSwatches(), copy.getSwatches());
        assertEquals(FILTERS, copy.getTargets());
        for (final Target target : FILTERS) {
            assertEquals(original.getSwatchForTarget(target), copy.getSwatchForTarget(target));
        }
    }

    @Test
    public void aStreamThatIsNotAPaletteFails() {
        // {0} is a lone zero and {0, 1, 2, 3} a short run after it; both must throw IOException
        // rather than return a palette.
        for (final byte[] bytes : new byte[][] {{0, 1, 2, 3}, {0}}) {
            try {
                decode(new ByteArrayInputStream(bytes));
                fail("decoded " + Arrays.toString(bytes));
            } catch (IOException expected) {
                // expected
            }
        }
    }

    @Test
    public void thePaletteTargetTakesAnyGivenSizeAndHandsTheResultToItsListener() throws IOException {
        // One-element arrays let the lambdas record results, since a lambda can only capture
        // effectively final locals.
        final Palette[] received = new Palette[1];
        final PaletteTarget target = new PaletteTarget(palette -> received[0] = palette);
        final int[] size = new int[2];
        target.getSize((width, height) -> {
            size[0] = width;
            size[1] = height;
        });
        // SIZE_ORIGINAL in both dimensions asks Glide for the resource at its own size rather than
        // a view's.
        assertEquals(com.bumptech.glide.request.target.Target.SIZE_ORIGINAL, size[0]);
        assertEquals(com.bumptech.glide.request.target.Target.SIZE_ORIGINAL, size[1]);

        final Palette palette = decode(stripes(0xFF6E6E6E));
        // The transition argument is null here, and the listener must still receive the very same
        // instance.
        target.onResourceReady(palette, null);
        assertSame(palette, received[0]);
    }

    @Test
    public void glideFindsTheModuleInTheManifestAndItAsksForArgb8888() throws Exception {
        final List<GlideModule> modules = new ManifestParser(Screens.app()).parse();
        assertEquals(1, modules.size());
        assertTrue(modules.get(0) instanceof GlideConfiguration);

        final GlideBuilder builder = new GlideBuilder(Screens.app());
        modules.get(0).applyOptions(Screens.app(), builder);
        // The chosen format is read from the builder's private field by reflection, because
        // applyOptions returns nothing to check.
        final Field format = GlideBuilder.class.getDeclaredField("decodeFormat");
        format.setAccessible(true);
        assertEquals(DecodeFormat.PREFER_ARGB_8888, format.get(builder));
        // Guards the check above: if the preferred format equalled the default, a module that
        // applied nothing would still pass.
        assertFalse(DecodeFormat.PREFER_ARGB_8888 == DecodeFormat.DEFAULT);
    }
}
