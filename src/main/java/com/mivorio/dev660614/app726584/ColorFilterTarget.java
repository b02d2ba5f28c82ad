package com.mivorio.dev660614.app726584;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.f.b.c;
import com.bumptech.glide.f.b.h;
import com.bumptech.glide.load.resource.a.b;

public class ColorFilterTarget extends c {

  private b drawable;
  private ColorMatrix colorMatrix;
  /**
   * Stays -1, because nothing in this class assigns it.
   */
  private int loopCount = -1;

  public ColorFilterTarget(ImageView view, ColorMatrix cm) {
    super(view);
    colorMatrix = cm;
  }

  private void applyDrawable(b resource) {
    ((ImageView) h).setImageDrawable(resource);
  }

  @Override
  public final void c(Drawable placeholder) {
    if (colorMatrix != null) {
      ColorMatrixColorFilter filter = new ColorMatrixColorFilter(colorMatrix);
      // mutate() keeps the filter from spreading to other drawables that share this one's constant
      // state.
      placeholder.mutate();
      placeholder.setColorFilter(filter);
    }
    ((ImageView) h).setImageDrawable(placeholder);
  }

  @Override
  protected final void a(Object arg0) {
    applyDrawable((b) arg0);
  }

  @Override
  public final void a() {
    if (drawable != null && drawable instanceof b) {
      b animation = (b) drawable;
      animation.start();
    }
  }

  @Override
  public final void b() {
    if (drawable != null && drawable instanceof b) {
      b animation = (b) drawable;
      animation.stop();
    }
  }

  public void setColorMatrix(ColorMatrix cm) {
    colorMatrix = cm;
    // Without a current drawable the matrix is only stored and then applied to the next resource.
    if (drawable != null && cm != null) {
      ColorMatrixColorFilter filter = new ColorMatrixColorFilter(cm);
      b animation = (b) drawable;
      animation.mutate();
      animation.setColorFilter(filter);
      animation.a(loopCount);
      applyDrawable(animation);
    }
  }

  @Override
  public void a(Drawable placeholder) {
    super.a(placeholder);
  }

  @Override
  public final void b(Drawable errorDrawable) {
    super.b(errorDrawable);
  }

  @Override
  public void a(Object arg0, com.bumptech.glide.f.a.c arg1) {
    b animation = (b) arg0;
    if (!animation.a()) {
      ImageView imageView = (ImageView) h;
      float viewRatio = (float) imageView.getWidth() / (float) imageView.getHeight();
      float animRatio = (float) animation.getIntrinsicWidth() / (float) animation.getIntrinsicHeight();
      // Both aspect ratios must be within 0.05 of 1; a 100x104 view gives 0.96 and passes. A zero
      // height gives Infinity or NaN, which fails.
      if (Math.abs(viewRatio - 1f) <= 0.05f && Math.abs(animRatio - 1f) <= 0.05f) {
        arg0 = new h(animation, imageView.getWidth());
      }
    }

    Drawable drawable = (Drawable) arg0;
    if (drawable != null) {
      // A null colorMatrix leaves the resource unfiltered.
      if (colorMatrix != null) {
        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(colorMatrix);
        drawable.mutate();
        drawable.setColorFilter(filter);
      }
    }
    super.a(arg0, arg1);
    b b = (b) arg0;
    this.drawable = b;
    b.a(loopCount);
    b.start();
  }

	@Override
	public void a(Exception e, Drawable errorDrawable) {
		super.a(e, errorDrawable);
	}
}
