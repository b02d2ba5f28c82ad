/*
 * Glide ImageViewTarget that tints placeholders and loaded images with an optional ColorMatrix,
 * and keeps the last loaded GlideDrawable so it can be started, stopped and re-tinted.
 * onResourceReady may square near-square static images, applies the filter, passes the result to
 * the superclass, then stores and starts it. onStart, onStop and setColorMatrix all work on that
 * stored drawable.
 */
package com.mivorio.dev660614.app726584;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.target.SquaringDrawable;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;

public class ColorFilterTarget extends ImageViewTarget {

  private GlideDrawable drawable;
  private ColorMatrix colorMatrix;
  /**
   * Only ever -1 here, since nothing reassigns it; it is passed to setLoopCount on every loaded or
   * re-tinted drawable.
   */
  private int loopCount = -1;

  public ColorFilterTarget(ImageView view, ColorMatrix cm) {
    super(view);
    colorMatrix = cm;
  }

  private void applyDrawable(GlideDrawable resource) {
    ((ImageView) view).setImageDrawable(resource);
  }

  @Override
  public final void setDrawable(Drawable placeholder) {
    if (colorMatrix != null) {
      ColorMatrixColorFilter filter = new ColorMatrixColorFilter(colorMatrix);
      // Mutated first so the filter does not spread to other drawables sharing the same constant
      // state.
      placeholder.mutate();
      placeholder.setColorFilter(filter);
    }
    ((ImageView) view).setImageDrawable(placeholder);
  }

  @Override
  protected final void setResource(Object resource) {
    applyDrawable((GlideDrawable) resource);
  }

  @Override
  public final void onStart() {
    // drawable stays null until the first onResourceReady.
    if (drawable != null) {
      drawable.start();
    }
  }

  @Override
  public final void onStop() {
    if (drawable != null) {
      drawable.stop();
    }
  }

  public void setColorMatrix(ColorMatrix cm) {
    colorMatrix = cm;
    // A null cm is stored for later loads but leaves the current filter on the already loaded
    // drawable.
    if (drawable != null && cm != null) {
      ColorMatrixColorFilter filter = new ColorMatrixColorFilter(cm);
      drawable.mutate();
      drawable.setColorFilter(filter);
      drawable.setLoopCount(loopCount);
      applyDrawable(drawable);
    }
  }

  @Override
  public void onLoadStarted(Drawable placeholder) {
    super.onLoadStarted(placeholder);
  }

  @Override
  public final void onLoadCleared(Drawable errorDrawable) {
    super.onLoadCleared(errorDrawable);
  }

  @Override
  public void onResourceReady(Object resource, GlideAnimation glideAnimation) {
    GlideDrawable animation = (GlideDrawable) resource;
    if (!animation.isAnimated()) {
      ImageView imageView = (ImageView) view;
      float viewRatio = (float) imageView.getWidth() / (float) imageView.getHeight();
      float animRatio = (float) animation.getIntrinsicWidth() / (float) animation.getIntrinsicHeight();
      // Both ratios must be within 0.05 of 1: a 400x390 view (1.026) with a 100x100 image is
      // squared to 400 wide, while a zero-height view gives an infinite or NaN ratio and fails the
      // test.
      if (Math.abs(viewRatio - 1f) <= 0.05f && Math.abs(animRatio - 1f) <= 0.05f) {
        resource = new SquaringDrawable(animation, imageView.getWidth());
      }
    }

    Drawable drawable = (Drawable) resource;
    if (drawable != null) {
      if (colorMatrix != null) {
        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(colorMatrix);
        drawable.mutate();
        drawable.setColorFilter(filter);
      }
    }
    // Handed to the superclass before being stored, so onStart and onStop act on it only after
    // this call.
    super.onResourceReady(resource, glideAnimation);
    GlideDrawable glideDrawable = (GlideDrawable) resource;
    this.drawable = glideDrawable;
    glideDrawable.setLoopCount(loopCount);
    glideDrawable.start();
  }

	@Override
	public void onLoadFailed(Exception e, Drawable errorDrawable) {
		super.onLoadFailed(e, errorDrawable);
	}
}
