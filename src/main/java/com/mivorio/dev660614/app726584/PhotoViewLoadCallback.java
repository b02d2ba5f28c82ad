/*
 * ImageLoader callback for a PhotoView held through a soft reference, which sets the loaded
 * drawable only when the view's String tag still equals the expected tag, ignoring case.
 */
package com.mivorio.dev660614.app726584;

import android.graphics.drawable.BitmapDrawable;

import com.github.chrisbanes.photoview.PhotoView;

import java.lang.ref.SoftReference;

/**
 * A callback for {@code ImageLoader} that loads resulting drawables to {@link PhotoView}
 * if its tag matches the originally requested tag.
 */
public final class PhotoViewLoadCallback implements ImageLoader.Callback {
    private final String expectedTag;
    private final SoftReference<PhotoView> imageRef;

    public PhotoViewLoadCallback(PhotoView photoView, String loadTag) {
        imageRef = new SoftReference<>(photoView);
        expectedTag = loadTag;
    }

    @Override
    public final void onLoaded(BitmapDrawable drawable) {
        PhotoView img = imageRef.get();
        if (img != null) {
            Object tag = img.getTag();
            // A null or non-String tag discards the drawable; with expected tag "Photo", tag
            // "PHOTO" passes and "thumb" does not.
            if (tag != null && tag instanceof String) {
                String loadTag = (String) tag;
                if (loadTag != null ? loadTag.equalsIgnoreCase(expectedTag) : true) {
                    img.setImageDrawable(drawable);
                    // With the tag cleared, further deliveries to this view fail the check above
                    // until a new tag is set.
                    img.setTag(null);
                }
            }
        }
    }
}
