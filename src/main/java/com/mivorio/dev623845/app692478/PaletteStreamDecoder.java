/*
 * Turns a Glide input stream into a Palette by peeking at its first byte without consuming it. A
 * zero byte sends the rest of the stream to the serialized-palette decoder. Any other byte sends
 * the whole stream to the bitmap decoder, and a palette is then generated from the bitmap with the
 * eight PaletteFilters targets.
 */
package com.mivorio.dev623845.app692478;

import android.graphics.Bitmap;
import android.support.v7.graphics.Palette;

import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.SimpleResource;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes a palette from the stream, or from the bitmap stream. The first byte in the stream
 * identifies the source.
 * 1st byte == 0 - Serialized palette follows (written by PaletteBitmapEncoder)
 * any other 1st byte - Bitmap stream
 */
public class PaletteStreamDecoder implements ResourceDecoder<InputStream, Palette> {
    /**
     * Reads the palette body that follows the zero marker.
     */
    private final ResourceDecoder<InputStream, Palette> paletteDecoder;
    /**
     * Decodes the full stream, first byte included, when it does not start with the marker.
     */
    private final ResourceDecoder<InputStream, Bitmap> bitmapDecoder;

    public PaletteStreamDecoder(final ResourceDecoder<InputStream, Palette> paletteDecoder, final ResourceDecoder<InputStream, Bitmap> bitmapDecoder) {
        this.paletteDecoder = paletteDecoder;
        this.bitmapDecoder = bitmapDecoder;
    }

    /**
     * The requested width and height go to whichever inner decoder is chosen.
     */
    private Resource<Palette> decodeStream(final InputStream inputStream, final int src_width, final int src_height) throws IOException {
        final InputStream peekStream;
        if (inputStream.markSupported()) {
            peekStream = inputStream;
        } else {
            // Peeking needs mark and reset, so a stream without them is wrapped in a buffered one.
            peekStream = new BufferedInputStream(inputStream);
        }
        if (!peekStream.markSupported()) {
            throw new IllegalArgumentException("Cannot peek");
        }

        // Allows one byte to be read and then rewound.
        peekStream.mark(1); // 1 byte to keep
        final int magic = peekStream.read();
        // read() returns -1 at end of stream, which is not 0, so an empty stream goes to the
        // bitmap decoder.
        final boolean isBitmap = magic != 0;
        // Rewinds so the bitmap decoder sees the stream from its first byte.
        peekStream.reset();

        final Resource<Palette> result;
        if (isBitmap) {
            final Resource<Bitmap> bitmapResource = bitmapDecoder.decode(peekStream, src_width, src_height);
            try {
                // The default targets are cleared, so only the eight custom targets pick swatches;
                // the builder's default filters still apply.
                Palette palette = new Palette.Builder(bitmapResource.get()).clearTargets()
                        .addTarget(PaletteFilters.FIRST_TARGET)
                        .addTarget(PaletteFilters.SECOND_TARGET)
                        .addTarget(PaletteFilters.THIRD_TARGET)
                        .addTarget(PaletteFilters.FOURTH_TARGET)
                        .addTarget(PaletteFilters.FIFTH_TARGET)
                        .addTarget(PaletteFilters.SIXTH_TARGET)
                        .addTarget(PaletteFilters.SEVENTH_TARGET)
                        .addTarget(PaletteFilters.EIGHTH_TARGET)
                        .generate();
                // When the filters reject every colour the bitmap has, no swatches remain, so the
                // palette is built again without filters.
                if (palette.getSwatches().isEmpty()) {
                    Palette.Builder builderRaw = new Palette.Builder(bitmapResource.get()).clearTargets()
                            .addTarget(PaletteFilters.FIRST_TARGET)
                            .addTarget(PaletteFilters.SECOND_TARGET)
                            .addTarget(PaletteFilters.THIRD_TARGET)
                            .addTarget(PaletteFilters.FOURTH_TARGET)
                            .addTarget(PaletteFilters.FIFTH_TARGET)
                            .addTarget(PaletteFilters.SIXTH_TARGET)
                            .addTarget(PaletteFilters.SEVENTH_TARGET)
                            .addTarget(PaletteFilters.EIGHTH_TARGET);
                    // With no filters, every colour can become a swatch, so the result is not
                    // empty just because the colours were filtered out.
                    builderRaw.clearFilters();
                    palette = builderRaw.generate();
                }
                // The palette is wrapped on its own; the bitmap resource is not returned.
                result = new SimpleResource<>(palette);
            } finally {
                // Runs whether generation succeeds or throws, so the bitmap is always released.
                bitmapResource.recycle();
            }
        } else {
            // Skip palette magic byte
            if (peekStream.read() != 0) {
                // The byte was peeked as 0, so this re-read consumes the marker before
                // paletteDecoder reads the serialized body.
                throw new IOException("Cannot read palette magic.");
            }
            // Decode serialized palette
            result = paletteDecoder.decode(peekStream, src_width, src_height);
        }

        return result;
    }

    @Override
    public Resource<Palette> decode(final InputStream source, final int width, final int height) throws IOException {
        // Delegates straight to decodeStream.
        return decodeStream(source, width, height);
    }

    @Override
    public String getId() {
        // The simple class name serves as this decoder's id.
        return PaletteStreamDecoder.class.getSimpleName();
    }
}
