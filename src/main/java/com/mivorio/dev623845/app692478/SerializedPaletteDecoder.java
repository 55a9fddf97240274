/*
 * Glide decoder that reads one SerializablePalette from a stream with Java serialization and
 * returns its palette; the width and height are ignored.
 */
package com.mivorio.dev623845.app692478;

import android.support.v7.graphics.Palette;

import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.SimpleResource;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;

/**
 * Decodes a serialized palette from the stream.
 */
public class SerializedPaletteDecoder implements ResourceDecoder<InputStream, Palette> {
    private static Resource<Palette> readPalette(final InputStream inputStream) throws IOException {
        try {
            // The constructor reads the serialization header, so a stream without one fails here.
            final ObjectInputStream objectStream = new ObjectInputStream(inputStream);
            // A stream holding another object type fails this cast.
            final SerializablePalette serializablePalette = (SerializablePalette) objectStream.readObject();
            return new SimpleResource<>(serializablePalette.palette);
        } catch (Exception e) {
            // Every failure, including unknown classes and a failed cast, is rethrown as an
            // IOException with the original cause.
            throw new IOException("Cannot read palette", e);
        }
    }

    @Override
    public Resource<Palette> decode(final InputStream source, final int width, final int height) throws IOException {
        // Width and height play no part in reading a stored palette.
        return readPalette(source);
    }

    @Override
    public String getId() {
        // The simple class name serves as this decoder's id.
        return SerializedPaletteDecoder.class.getSimpleName();
    }
}
