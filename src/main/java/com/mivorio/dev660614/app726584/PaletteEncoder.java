package com.mivorio.dev660614.app726584;

import java.io.IOException;
import java.io.OutputStream;

public class PaletteEncoder implements com.bumptech.glide.load.ResourceEncoder {
    private final com.bumptech.glide.load.ResourceEncoder<android.support.v7.graphics.Palette> paletteEncoder;

    public PaletteEncoder(com.bumptech.glide.load.ResourceEncoder<android.support.v7.graphics.Palette> encoder) {
        paletteEncoder = encoder;
    }

    /**
     * The leading 0 lets PaletteResourceDecoder tell a cached palette from image bytes. An
     * IOException while writing returns false instead of propagating.
     */
    private boolean writePalette(com.bumptech.glide.load.engine.Resource<android.support.v7.graphics.Palette> data, OutputStream os) {
        try {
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

    /**
     * data must be a resource holding a palette. The cast is unchecked.
     */
    @Override
    public final boolean encode(Object data, OutputStream os) {
        //noinspection unchecked
        return writePalette((com.bumptech.glide.load.engine.Resource<android.support.v7.graphics.Palette>) data, os);
    }
}
