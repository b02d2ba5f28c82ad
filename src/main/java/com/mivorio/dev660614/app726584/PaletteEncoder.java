package com.mivorio.dev660614.app726584;

import java.io.IOException;
import java.io.OutputStream;

public class PaletteEncoder implements com.bumptech.glide.load.f {
    private final com.bumptech.glide.load.f<android.support.v7.d.b> paletteEncoder;

    public PaletteEncoder(com.bumptech.glide.load.f<android.support.v7.d.b> encoder) {
        paletteEncoder = encoder;
    }

    /**
     * The leading 0 lets PaletteResourceDecoder tell a cached palette from image bytes. An
     * IOException while writing returns false instead of propagating.
     */
    private boolean writePalette(com.bumptech.glide.load.b.l<android.support.v7.d.b> data, OutputStream os) {
        try {
            os.write(0);
            return this.paletteEncoder.a(data, os);
        } catch (IOException e) {
        }
        return false;
    }

    @Override
    public final String a() {
        return PaletteEncoder.class.getSimpleName();
    }

    /**
     * data must be a resource holding a palette. The cast is unchecked.
     */
    @Override
    public final boolean a(Object data, OutputStream os) {
        //noinspection unchecked
        return writePalette((com.bumptech.glide.load.b.l<android.support.v7.d.b>) data, os);
    }
}
