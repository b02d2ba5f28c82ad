package com.mivorio.dev660614.app726584;

/**
 * Glide target that hands the loaded palette to a {@link PaletteCallback}.
 */
public final class PaletteTarget extends com.bumptech.glide.f.b.a {

    private final int width, height;
    PaletteCallback callback;

    public PaletteTarget(PaletteCallback callback) {
        // Integer.MIN_VALUE is Glide's Target.SIZE_ORIGINAL, the only non-positive size the check
        // below accepts.
        this(Integer.MIN_VALUE, Integer.MIN_VALUE);
        this.callback = callback;
    }

    private PaletteTarget(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public final void a(com.bumptech.glide.f.b.g cb) {
        if (com.bumptech.glide.h.h.a(width, height)) {
            cb.a(width, height);
        } else {
            throw new IllegalArgumentException("Width and height must both be > 0 or "
                    + "Target#SIZE_ORIGINAL, but given width: " + width + " and height: "
                    + height + ", either provide dimensions in the constructor or call override()");
        }
    }

    @Override
    public final void a(Object resource, com.bumptech.glide.f.a.c animation) {
        // The resource must be a palette. When no callback is set, it is dropped.
        android.support.v7.d.b palette = (android.support.v7.d.b) resource;
        if (callback != null) {
            callback.onPaletteReady(palette);
        }
    }
}
