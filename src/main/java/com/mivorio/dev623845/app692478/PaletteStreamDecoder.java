package com.mivorio.dev623845.app692478;

import android.graphics.Bitmap;
import android.support.v7.d.b;

import com.bumptech.glide.load.b.l;
import com.bumptech.glide.load.e;
import com.bumptech.glide.load.resource.c_2;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;

/**
 * Decodes a palette from the stream, or from the bitmap stream. The first byte in the stream
 * identifies the source.
 * 1st byte == 0 - Serialized palette follows (written by PaletteBitmapEncoder)
 * any other 1st byte - Bitmap stream
 */
public class PaletteStreamDecoder implements e {
    private final e<InputStream, b> paletteDecoder;
    private final e<InputStream, Bitmap> bitmapDecoder;

    public PaletteStreamDecoder(final e<InputStream, b> paletteDecoder, final e<InputStream, Bitmap> bitmapDecoder) {
        this.paletteDecoder = paletteDecoder;
        this.bitmapDecoder = bitmapDecoder;
    }

    private l<b> decodeStream(final InputStream inputStream, final int src_width, final int src_height) throws IOException {
        final InputStream peekStream;
        if (inputStream.markSupported()) {
            peekStream = inputStream;
        } else {
            // BufferedInputStream supports mark and reset, so the check below passes whenever
            // wrapping happened.
            peekStream = new BufferedInputStream(inputStream);
        }
        if (!peekStream.markSupported()) {
            throw new IllegalArgumentException("Cannot peek");
        }

        // Mark before reading so that reset returns to the first byte and the chosen decoder sees
        // the whole stream.
        peekStream.mark(1); // 1 byte to keep
        final int magic = peekStream.read();
        // An empty stream reads -1 and is therefore handed to the bitmap decoder.
        final boolean isBitmap = magic != 0;
        peekStream.reset();

        // The palette branch must consume the zero marker itself, because reset put it back in
        // front of the serialized data.
        final l<b> result;
        if (isBitmap) {
            final l<Bitmap> bitmapResource = bitmapDecoder.a(peekStream, src_width, src_height);
            try {
                b builder = new b.a(bitmapResource.a()).a()
                        .a(PaletteFilters.FIRST_TARGET)
                        .a(PaletteFilters.SECOND_TARGET)
                        .a(PaletteFilters.THIRD_TARGET)
                        .a(PaletteFilters.FOURTH_TARGET)
                        .a(PaletteFilters.FIFTH_TARGET)
                        .a(PaletteFilters.SIXTH_TARGET)
                        .a(PaletteFilters.SEVENTH_TARGET)
                        .a(PaletteFilters.EIGHTH_TARGET)
                        .b();
                // If the first build yields an empty list, the palette is rebuilt from the same
                // bitmap with the builder's list cleared first.
                if (Collections.unmodifiableList(builder.a).isEmpty()) {
                    b.a builderRaw = new b.a(bitmapResource.a()).a()
                            .a(PaletteFilters.FIRST_TARGET)
                            .a(PaletteFilters.SECOND_TARGET)
                            .a(PaletteFilters.THIRD_TARGET)
                            .a(PaletteFilters.FOURTH_TARGET)
                            .a(PaletteFilters.FIFTH_TARGET)
                            .a(PaletteFilters.SIXTH_TARGET)
                            .a(PaletteFilters.SEVENTH_TARGET)
                            .a(PaletteFilters.EIGHTH_TARGET);
                    builderRaw.a.clear();
                    builder = builderRaw.b();
                }
                result = new c_2<>(builder);
            } finally {
                // Runs in finally, so it happens even when building the palette throws.
                bitmapResource.c();
            }
        } else {
            // Skip palette magic byte
            if (peekStream.read() != 0) {
                throw new IOException("Cannot read palette magic.");
            }
            // Decode serialized palette
            result = paletteDecoder.a(peekStream, src_width, src_height);
        }

        return result;
    }

    @Override
    public l<b> a(final Object o, final int width, final int height) throws IOException {
        // The object must be an InputStream; anything else throws ClassCastException.
        return decodeStream((InputStream) o, width, height);
    }

    @Override
    public String a() {
        return PaletteStreamDecoder.class.getSimpleName();
    }
}
