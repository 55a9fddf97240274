/*
 * Glide encoder that writes a zero byte and then whatever the wrapped palette encoder produces.
 * PaletteStreamDecoder checks for that leading zero to tell a stored palette from raw bitmap data.
 */
package com.mivorio.dev623845.app692478;

import android.support.v7.graphics.Palette;

import com.bumptech.glide.load.ResourceEncoder;
import com.bumptech.glide.load.engine.Resource;

import java.io.IOException;
import java.io.OutputStream;

public class PaletteBitmapEncoder implements ResourceEncoder<Palette> {
    /**
     * Writes the palette body after the marker byte; this class adds nothing beyond the marker.
     */
    private final ResourceEncoder<Palette> paletteEncoder;

    public PaletteBitmapEncoder(final ResourceEncoder<Palette> paletteEncoder) {
        this.paletteEncoder = paletteEncoder;
    }

    private boolean encodePalette(final Resource<Palette> paletteReference, final OutputStream outputStream) {
        try {
            // Precede Serialized Palette with a zero byte, so stream decoder may distinct the stream
            outputStream.write(0);
            // The wrapped encoder's result decides success; an IOException while writing the
            // marker returns false instead.
            return paletteEncoder.encode(paletteReference, outputStream);
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public String getId() {
        // The simple class name serves as this encoder's id.
        return PaletteBitmapEncoder.class.getSimpleName();
    }

    @Override
    public boolean encode(final Resource<Palette> data, final OutputStream os) {
        return encodePalette(data, os);
    }
}
