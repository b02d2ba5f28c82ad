package com.mivorio.dev660614.app726584;

import android.graphics.Bitmap;

import com.bumptech.glide.load.resource.c_2;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;

/**
 * Decodes a palette either from a bitmap stream or from a cached palette
 * stream that starts with a zero byte.
 */
public class PaletteResourceDecoder implements com.bumptech.glide.load.e {
    private final com.bumptech.glide.load.e<InputStream, android.support.v7.d.b> paletteDecoder;
    private final com.bumptech.glide.load.e<InputStream, Bitmap> bitmapDecoder;

    public PaletteResourceDecoder(com.bumptech.glide.load.e<InputStream, android.support.v7.d.b> valueDecoder,
                                  com.bumptech.glide.load.e<InputStream, Bitmap> imageDecoder) {
        paletteDecoder = valueDecoder;
        bitmapDecoder = imageDecoder;
    }

    /**
     * The first byte picks the path. A 0 marks a cached palette written by PaletteEncoder, and
     * anything else is treated as image data.
     */
    private com.bumptech.glide.load.b.l<android.support.v7.d.b> decodePalette(InputStream source, int width, int height) throws IOException {
        InputStream stream = source;
        // Peeking needs mark/reset, so the byte can be read without being consumed.
        // BufferedInputStream provides that when the source lacks it.
        if (!stream.markSupported()) {
            stream = new BufferedInputStream(stream);
        }
        if (!stream.markSupported()) {
            throw new IllegalArgumentException("Cannot peek");
        }
        // The mark allows exactly the one byte read below before reset.
        stream.mark(1);
        // An empty stream reads -1, which is not 0, so it goes to the bitmap decoder.
        int magic = stream.read();
        boolean decodeBitmap = magic != 0;
        stream.reset();

        if (decodeBitmap) {
            com.bumptech.glide.load.b.l<Bitmap> bitmapResource = this.bitmapDecoder.a(stream, width, height);
            try {
                // Built from the decoded bitmap, with all eight ExtraPaletteTargets given to the
                // builder.
                android.support.v7.d.b palette = new android.support.v7.d.b.a(bitmapResource.a()).a()
                        .a(ExtraPaletteTargets.FIRST)
                        .a(ExtraPaletteTargets.SECOND)
                        .a(ExtraPaletteTargets.THIRD)
                        .a(ExtraPaletteTargets.FOURTH)
                        .a(ExtraPaletteTargets.FIFTH)
                        .a(ExtraPaletteTargets.SIXTH)
                        .a(ExtraPaletteTargets.SEVENTH)
                        .a(ExtraPaletteTargets.EIGHTH).b();
                // no swatches found: build again with the builder's list cleared
                if (Collections.unmodifiableList(palette.a).isEmpty()) {
                    android.support.v7.d.b.a paletteBuilder = new android.support.v7.d.b.a(bitmapResource.a()).a()
                            .a(ExtraPaletteTargets.FIRST)
                            .a(ExtraPaletteTargets.SECOND)
                            .a(ExtraPaletteTargets.THIRD)
                            .a(ExtraPaletteTargets.FOURTH)
                            .a(ExtraPaletteTargets.FIFTH)
                            .a(ExtraPaletteTargets.SIXTH)
                            .a(ExtraPaletteTargets.SEVENTH)
                            .a(ExtraPaletteTargets.EIGHTH);
                    paletteBuilder.a.clear();
                    palette = paletteBuilder.b();
                }
                // The resource is released in finally, both after the palette is built and when
                // building throws.
                return new c_2<>(palette);
            } finally {
                bitmapResource.c();
            }
        } else {
            // Skips the marker byte left in place by the peek, so paletteDecoder sees only its own
            // data.
            int stub = stream.read();
            if (stub != 0) {
                throw new IOException("Cannot read palette magic.");
            }
            return this.paletteDecoder.a(stream, width, height);
        }

    }

    @Override
    public final com.bumptech.glide.load.b.l a(Object data, int width, int height) throws IOException {
        InputStream stream = (InputStream) data;
        return decodePalette(stream, width, height);
    }

    @Override
    public final String a() {
        return PaletteResourceDecoder.class.getSimpleName();
    }
}
