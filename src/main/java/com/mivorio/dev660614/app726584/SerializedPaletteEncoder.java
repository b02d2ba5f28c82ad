/*
 * Glide encoder that wraps the palette in SerializablePalette and writes it with Java
 * serialization, the form SerializedPaletteDecoder reads back; it returns true only when writing
 * and flushing both succeed.
 */
package com.mivorio.dev660614.app726584;

import android.support.v7.graphics.Palette;

import com.bumptech.glide.load.ResourceEncoder;
import com.bumptech.glide.load.engine.Resource;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

public class SerializedPaletteEncoder implements ResourceEncoder {

    private static boolean writeSerialized(Resource<Palette> resource, OutputStream os) {
        boolean written = false;
        SerializablePalette holder = new SerializablePalette(resource.get());
        try {
            ObjectOutputStream serializer = new ObjectOutputStream(os);
            serializer.writeObject(holder);
            // ObjectOutputStream buffers block data and the stream is left open, so without this
            // flush the end of the object could stay in its buffer and never reach os.
            serializer.flush();
            written = true;
        } catch (IOException ignored) {
        }
        // Any IOException above leaves this false, so Glide sees a failed encode.
        return written;
    }

    @Override
    public final String getId() {
        return SerializedPaletteEncoder.class.getSimpleName();
    }

    @Override
    public final boolean encode(Object data, OutputStream os) {
        //noinspection unchecked
        return writeSerialized((Resource<Palette>) data, os);
    }
}
