/*
 * ImageLoader callback that reaches its image view through a soft reference and applies a loaded
 * drawable only when the view's current String tag equals the expected tag, ignoring case.
 */
package com.mivorio.dev660614.app726584;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import java.lang.ref.SoftReference;

/**
 * This class loads given <code>Drawable</code> to given <code>ImageView</code>
 * if its tag matches given <code>loadTag</code>.
 */
public final class ImageViewLoadCallback implements ImageLoader.Callback {
    private final String expectedTag;
    private final SoftReference<ImageView> imageRef;

    public ImageViewLoadCallback(ImageView imageView, String loadTag) {
        imageRef = new SoftReference<>(imageView);
        expectedTag = loadTag;
    }

    @Override
    public final void onLoaded(BitmapDrawable drawable) {
        ImageView img = imageRef.get();
        if (img != null) {
            Object tag = img.getTag();
            // A null or non-String tag drops the drawable; with expected tag "Cover", a tag
            // "cover" matches and "other" does not.
            if (tag != null && tag instanceof String) {
                String loadTag = (String) tag;
                if (loadTag != null ? loadTag.equalsIgnoreCase(expectedTag) : true) {
                    img.setImageDrawable(drawable);
                    // Clearing the tag makes any later delivery to this view fail the check above
                    // until a new tag is set.
                    img.setTag(null);
                }
            }
        }
    }
}
