/*
 * Glide encoder that writes a palette as a single SerializablePalette through Java serialization,
 * the format SerializedPaletteDecoder reads back.
 */
package com.mivorio.dev623845.app692478;

import android.support.v7.graphics.Palette;

import com.bumptech.glide.load.ResourceEncoder;
import com.bumptech.glide.load.engine.Resource;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

public class SerializedPaletteEncoder implements ResourceEncoder<Palette> {
    private static boolean writePalette(final Resource<Palette> paletteReference, final OutputStream outputStream) {
        // The wrapper only keeps the reference; SerializablePalette.writeObject reads the swatches
        // and targets when writeObject is called below.
        final Palette palette = paletteReference.get();

        final SerializablePalette serializablePalette = new SerializablePalette(palette);
        try {
            // The constructor writes the serialization header to the stream straight away.
            final ObjectOutputStream objectStream = new ObjectOutputStream(outputStream);
            objectStream.writeObject(serializablePalette);
            // Pushes buffered bytes into the caller's stream; the stream is not closed here.
            objectStream.flush();
            return true;
        } catch (IOException e) {
            // Any write failure is reported as false.
            return false;
        }
    }

    @Override
    public String getId() {
        return SerializedPaletteEncoder.class.getSimpleName();
    }

    @Override
    public boolean encode(final Resource<Palette> data, final OutputStream os) {
        return writePalette(data, os);
    }
}
