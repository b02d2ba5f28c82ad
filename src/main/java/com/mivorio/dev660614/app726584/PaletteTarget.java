/*
 * Glide target that requests the source at its original size and passes the decoded palette to a
 * PaletteCallback, if one is set.
 */
package com.mivorio.dev660614.app726584;

import android.support.v7.graphics.Palette;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BaseTarget;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.util.Util;

/**
 * Glide target that hands the loaded palette to a {@link PaletteCallback}.
 */
public final class PaletteTarget extends BaseTarget {

    /**
     * Both are Target.SIZE_ORIGINAL when built through the public constructor, so getSize reports
     * original size to Glide.
     */
    private final int width, height;
    /**
     * Assigned after the chained constructor returns; it is package-private and not final, so it
     * can be replaced or set to null, which stops delivery.
     */
    PaletteCallback callback;

    public PaletteTarget(PaletteCallback callback) {
        // SIZE_ORIGINAL is the only non-positive size the check below accepts.
        this(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
        this.callback = callback;
    }

    private PaletteTarget(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public final void getSize(SizeReadyCallback cb) {
        if (Util.isValidDimensions(width, height)) {
            cb.onSizeReady(width, height);
        } else {
            throw new IllegalArgumentException("Width and height must both be > 0 or "
                    + "Target#SIZE_ORIGINAL, but given width: " + width + " and height: "
                    + height + ", either provide dimensions in the constructor or call override()");
        }
    }

    @Override
    public final void onResourceReady(Object resource, GlideAnimation animation) {
        // The resource must be a Palette; any other type throws ClassCastException before the
        // callback is reached.
        Palette palette = (Palette) resource;
        if (callback != null) {
            callback.onPaletteReady(palette);
        }
    }
}
