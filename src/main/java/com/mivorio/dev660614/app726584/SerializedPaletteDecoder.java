package com.mivorio.dev660614.app726584;

import com.bumptech.glide.load.resource.SimpleResource;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;

public class SerializedPaletteDecoder implements com.bumptech.glide.load.ResourceDecoder {
    /**
     * Reads one SerializablePalette, as written by SerializedPaletteEncoder. Any failure,
     * including an unknown class or a wrong type, is rethrown as an IOException with the original
     * cause.
     */
    private static com.bumptech.glide.load.engine.Resource<android.support.v7.graphics.Palette> readPalette(InputStream source) throws IOException {
        try {
            SerializablePalette holder = (SerializablePalette) new ObjectInputStream(source).readObject();
            return new SimpleResource<>(holder.palette);
        } catch (Exception e) {
            throw new IOException("Cannot read palette", e);
        }
    }

    @Override
    public final com.bumptech.glide.load.engine.Resource decode(Object data, int width, int height) throws IOException {
        // Width and height are not needed to read a serialized palette.
        InputStream stream = (InputStream) data;
        return readPalette(stream);
    }

    @Override
    public final String getId() {
        return SerializedPaletteDecoder.class.getSimpleName();
    }
}
