package com.mivorio.dev660614.app726584;

import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.view.MenuItem;

/**
 * This utility replaces item icon with tinted version of original icon.
 */
public final class MenuIconTinter {

    /**
     * Tints menu item icon to given color
     *
     * @param item menu item whose icon needs tint
     * @param color tint color
     */
    public static void tint(MenuItem item, int color) {
        // A null item or an item without an icon is left unchanged.
        if (item != null) {
            Drawable drawable = item.getIcon();
            if (drawable != null) {
                drawable = DrawableCompat.wrap(drawable);
                // mutate() keeps the tint off other drawables that share the same state, such as
                // the same icon elsewhere.
                DrawableCompat.setTint(drawable.mutate(), color);
                item.setIcon(drawable);
            }
        }
    }
}
