/*
 * Glide decoder that peeks at the first byte of the source to choose between two paths. A zero
 * byte marks a stored palette: the byte is consumed and the rest goes to the palette decoder. Any
 * other byte means image data: the bitmap decoder builds a bitmap, a Palette is generated from it
 * with the eight ExtraPaletteTargets targets, and the bitmap resource is recycled.
 */
package com.mivorio.dev660614.app726584;

import android.graphics.Bitmap;
import android.support.v7.graphics.Palette;

import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.SimpleResource;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes a palette either from a bitmap stream or from a cached palette
 * stream that starts with a zero byte.
 */
public class PaletteResourceDecoder implements ResourceDecoder {
    private final ResourceDecoder<InputStream, Palette> paletteDecoder;
    private final ResourceDecoder<InputStream, Bitmap> bitmapDecoder;

    public PaletteResourceDecoder(ResourceDecoder<InputStream, Palette> valueDecoder,
                                  ResourceDecoder<InputStream, Bitmap> imageDecoder) {
        paletteDecoder = valueDecoder;
        bitmapDecoder = imageDecoder;
    }

    /**
     * The caller's width and height pass unchanged to whichever decoder is chosen.
     */
    private Resource<Palette> decodePalette(InputStream source, int width, int height) throws IOException {
        InputStream stream = source;
        // Peeking needs mark and reset, so a stream without them is wrapped in a
        // BufferedInputStream, which supports both.
        if (!stream.markSupported()) {
            stream = new BufferedInputStream(stream);
        }
        if (!stream.markSupported()) {
            throw new IllegalArgumentException("Cannot peek");
        }
        // A one-byte read limit suffices because only the first byte is read before reset. An
        // empty stream reads -1, which is not 0, so it is sent to the bitmap decoder.
        stream.mark(1);
        int magic = stream.read();
        boolean decodeBitmap = magic != 0;
        stream.reset();

        if (decodeBitmap) {
            // Only the eight extra targets are used, because clearTargets removes the builder's
            // default ones first.
            Resource<Bitmap> bitmapResource = this.bitmapDecoder.decode(stream, width, height);
            try {
                Palette palette = new Palette.Builder(bitmapResource.get()).clearTargets()
                        .addTarget(ExtraPaletteTargets.FIRST)
                        .addTarget(ExtraPaletteTargets.SECOND)
                        .addTarget(ExtraPaletteTargets.THIRD)
                        .addTarget(ExtraPaletteTargets.FOURTH)
                        .addTarget(ExtraPaletteTargets.FIFTH)
                        .addTarget(ExtraPaletteTargets.SIXTH)
                        .addTarget(ExtraPaletteTargets.SEVENTH)
                        .addTarget(ExtraPaletteTargets.EIGHTH).generate();
                // no swatches found: build again with the builder's list cleared
                if (palette.getSwatches().isEmpty()) {
                    Palette.Builder paletteBuilder = new Palette.Builder(bitmapResource.get()).clearTargets()
                            .addTarget(ExtraPaletteTargets.FIRST)
                            .addTarget(ExtraPaletteTargets.SECOND)
                            .addTarget(ExtraPaletteTargets.THIRD)
                            .addTarget(ExtraPaletteTargets.FOURTH)
                            .addTarget(ExtraPaletteTargets.FIFTH)
                            .addTarget(ExtraPaletteTargets.SIXTH)
                            .addTarget(ExtraPaletteTargets.SEVENTH)
                            .addTarget(ExtraPaletteTargets.EIGHTH);
                    // Removing the builder's default filter lets colors it would reject form
                    // swatches, so this retry can succeed where the first pass found none.
                    paletteBuilder.clearFilters();
                    palette = paletteBuilder.generate();
                }
                return new SimpleResource<>(palette);
            } finally {
                // Runs whether the palette was built or generation threw, so the bitmap is
                // released on both paths.
                bitmapResource.recycle();
            }
        } else {
            // Reads the peeked zero byte again, this time consuming it, so the palette decoder
            // starts just past it.
            int marker = stream.read();
            if (marker != 0) {
                throw new IOException("Cannot read palette magic.");
            }
            return this.paletteDecoder.decode(stream, width, height);
        }

    }

    @Override
    public final Resource decode(Object data, int width, int height) throws IOException {
        // Anything but an InputStream throws ClassCastException here.
        InputStream stream = (InputStream) data;
        return decodePalette(stream, width, height);
    }

    @Override
    public final String getId() {
        return PaletteResourceDecoder.class.getSimpleName();
    }
}
