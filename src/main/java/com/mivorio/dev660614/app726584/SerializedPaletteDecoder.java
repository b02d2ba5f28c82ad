package com.mivorio.dev660614.app726584;

import com.bumptech.glide.load.resource.c_2;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;

public class SerializedPaletteDecoder implements com.bumptech.glide.load.e {
    /**
     * Reads one SerializablePalette, as written by SerializedPaletteEncoder. Any failure,
     * including an unknown class or a wrong type, is rethrown as an IOException with the original
     * cause.
     */
    private static com.bumptech.glide.load.b.l<android.support.v7.d.b> readPalette(InputStream source) throws IOException {
        try {
            SerializablePalette holder = (SerializablePalette) new ObjectInputStream(source).readObject();
            return new c_2<>(holder.palette);
        } catch (Exception e) {
            throw new IOException("Cannot read palette", e);
        }
    }

    @Override
    public final com.bumptech.glide.load.b.l a(Object data, int width, int height) throws IOException {
        // Width and height are not needed to read a serialized palette.
        InputStream stream = (InputStream) data;
        return readPalette(stream);
    }

    @Override
    public final String a() {
        return SerializedPaletteDecoder.class.getSimpleName();
    }
}
