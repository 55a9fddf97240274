package com.mivorio.dev623845.app692478;

import android.support.v7.d.b;

import com.bumptech.glide.load.b.l;
import com.bumptech.glide.load.f;

import java.io.IOException;
import java.io.OutputStream;

public class PaletteBitmapEncoder implements f {
    private final f<b> paletteEncoder;

    public PaletteBitmapEncoder(final f<b> paletteEncoder) {
        this.paletteEncoder = paletteEncoder;
    }

    /**
     * Output is the zero marker followed by the serialized palette, the layout
     * PaletteStreamDecoder reads; on failure the marker may already be written.
     */
    private boolean encodePalette(final l<b> paletteReference, final OutputStream outputStream) {
        try {
            // Precede Serialized Palette with a zero byte, so stream decoder may distinct the stream
            outputStream.write(0);
            return paletteEncoder.a(paletteReference, outputStream);
        } catch (IOException e) {
            // Write failures are reported as false, not thrown.
            return false;
        }
    }

    @Override
    public String a() {
        return PaletteBitmapEncoder.class.getSimpleName();
    }

    @Override
    public boolean a(final Object data, final OutputStream os) {
        return encodePalette((l<b>) data, os);
    }
}
