/*
 * Builds, caches and returns a rectangle drawable filled with a vertical gradient that runs from
 * transparent at the top to mostly opaque black at the bottom. The same instance is handed to
 * every caller after the first.
 */
package com.mivorio.dev660614.app726584;

import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.util.LruCache;

/**
 * Caches the vertical gradient shadow drawable.
 */

public final class ShadowDrawables {
    private static final LruCache<Integer, Drawable> drawableCache = new LruCache<>(10);

    public static Drawable getShadowDrawable() {
        // One fixed key is ever used, so the cache holds at most this single entry and never
        // evicts it.
        Drawable drawable = drawableCache.get(-1526726204);
        if (drawable == null) {
            // Evaluates to 12 color stops; the max keeps at least two so the division by
            // shadowSteps - 1 below never divides by zero.
            int shadowSteps = Math.max(2, 12);
            PaintDrawable paintDrawable = new PaintDrawable();
            paintDrawable.setShape(new RectShape());
            final int[] colors = new int[shadowSteps];

            // The components of 0xE5000000 are red, green and blue 0 and alpha 0xE5, which is 229.
            int red = Color.red(0xE5000000);
            int green = Color.green(0xE5000000);
            int blue = Color.blue(0xE5000000);
            int alphaEnd = Color.alpha(0xE5000000);

            // alpha grows with the cube of the position, from transparent to the end alpha
            for (int i = 0; i < shadowSteps; i++) {
                // Maps step i to i / 11, then cubes it: step 0 gives alpha 0, step 5 gives 0.4545
                // cubed, about 0.0939, times 229, truncated to 21, and step 11 gives 229.
                float ratio = i * 1.f / (shadowSteps - 1);
                ratio = (float) Math.pow(ratio, 3);
                ratio = Math.max(0.f, Math.min(1.0f, ratio));

                int alpha = (int) (ratio * alphaEnd);
                colors[i] = Color.argb(alpha, red, green, blue);
            }

            final float x0 = 0.f;
            final float y0 = 0.f;
            final float x1 = 0.f;
            final float y1 = 1.f;
            paintDrawable.setShaderFactory(new ShapeDrawable.ShaderFactory() {
                @Override
                public Shader resize(int width, int height) {
                    return new LinearGradient(x0 * width, y0 * height, x1 * width, y1 * height, colors, null, Shader.TileMode.CLAMP);
                }
            });
            drawableCache.put(-1526726204, paintDrawable);
            return paintDrawable;
        }
        return drawable;
    }
}
