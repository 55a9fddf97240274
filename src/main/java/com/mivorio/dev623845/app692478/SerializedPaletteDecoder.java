package com.mivorio.dev623845.app692478;

import android.support.v7.d.b;

import com.bumptech.glide.load.b.l;
import com.bumptech.glide.load.e;
import com.bumptech.glide.load.resource.c_2;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;

/**
 * Decodes a serialized palette from the stream.
 */
public class SerializedPaletteDecoder implements e {
    /**
     * Width and height are ignored; the stream must hold one SerializablePalette written by
     * SerializedPaletteEncoder.
     */
    private static l<b> readPalette(final InputStream inputStream) throws IOException {
        try {
            final ObjectInputStream objectStream = new ObjectInputStream(inputStream);
            final SerializablePalette serializablePalette = (SerializablePalette) objectStream.readObject();
            return new c_2<>(serializablePalette.palette);
        } catch (Exception e) {
            // Any failure, including a wrong object type or an unknown class, surfaces as an
            // IOException with the cause kept.
            throw new IOException("Cannot read palette", e);
        }
    }

    @Override
    public l<b> a(final Object o, final int width, final int height) throws IOException {
        return readPalette((InputStream) o);
    }

    @Override
    public String a() {
        return SerializedPaletteDecoder.class.getSimpleName();
    }
}
