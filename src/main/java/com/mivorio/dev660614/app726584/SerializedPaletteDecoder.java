/*
 * Glide decoder that reads one Java-serialized SerializablePalette from the stream and wraps its
 * rebuilt palette in a SimpleResource, ignoring the requested width and height.
 */
package com.mivorio.dev660614.app726584;

import android.support.v7.graphics.Palette;

import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.SimpleResource;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;

public class SerializedPaletteDecoder implements ResourceDecoder {
    private static Resource<Palette> readPalette(InputStream source) throws IOException {
        try {
            SerializablePalette holder = (SerializablePalette) new ObjectInputStream(source).readObject();
            return new SimpleResource<>(holder.palette);
        } catch (Exception e) {
            throw new IOException("Cannot read palette", e);
        }
    }

    @Override
    public final Resource decode(Object data, int width, int height) throws IOException {
        InputStream stream = (InputStream) data;
        return readPalette(stream);
    }

    @Override
    public final String getId() {
        return SerializedPaletteDecoder.class.getSimpleName();
    }
}
