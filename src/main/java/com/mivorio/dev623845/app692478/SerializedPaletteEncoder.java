package com.mivorio.dev623845.app692478;

import android.support.v7.d.b;

import com.bumptech.glide.load.b.l;
import com.bumptech.glide.load.f;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

public class SerializedPaletteEncoder implements f {
    private static boolean writePalette(final l<b> paletteReference, final OutputStream outputStream) {
        final b palette = paletteReference.a();

        final SerializablePalette serializablePalette = new SerializablePalette(palette);
        try {
            final ObjectOutputStream objectStream = new ObjectOutputStream(outputStream);
            objectStream.writeObject(serializablePalette);
            // Flush pushes ObjectOutputStream's buffered bytes through to outputStream; the stream
            // is not closed here.
            objectStream.flush();
            return true;
        } catch (IOException e) {
            // Any IOException, including a non-serializable palette, yields false; bytes already
            // written stay in the stream.
            return false;
        }
    }

    @Override
    public String a() {
        return SerializedPaletteEncoder.class.getSimpleName();
    }

    @Override
    public boolean a(final Object data, final OutputStream os) {
        return writePalette((l<b>) data, os);
    }
}
