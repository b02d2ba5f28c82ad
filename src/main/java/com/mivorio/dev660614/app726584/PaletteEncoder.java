/*
 * Glide encoder that writes one zero byte and then lets the wrapped palette encoder write the
 * palette, returning that encoder's result. The zero byte is what PaletteResourceDecoder peeks at
 * to choose its stored-palette path over bitmap decoding.
 */
package com.mivorio.dev660614.app726584;

import android.support.v7.graphics.Palette;

import com.bumptech.glide.load.ResourceEncoder;
import com.bumptech.glide.load.engine.Resource;

import java.io.IOException;
import java.io.OutputStream;

public class PaletteEncoder implements ResourceEncoder {
    private final ResourceEncoder<Palette> paletteEncoder;

    public PaletteEncoder(ResourceEncoder<Palette> encoder) {
        paletteEncoder = encoder;
    }

    private boolean writePalette(Resource<Palette> data, OutputStream os) {
        try {
            // An IOException from writing this byte skips the wrapped encoder and yields false.
            os.write(0);
            return this.paletteEncoder.encode(data, os);
        } catch (IOException e) {
        }
        return false;
    }

    @Override
    public final String getId() {
        return PaletteEncoder.class.getSimpleName();
    }

    @Override
    public final boolean encode(Object data, OutputStream os) {
        //noinspection unchecked
        return writePalette((Resource<Palette>) data, os);
    }
}
