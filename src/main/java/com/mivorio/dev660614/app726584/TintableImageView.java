/*
 * ImageView that tints itself with a color state list read from its tintColor attribute. The
 * constructors read the attribute and apply the tint once, and drawableStateChanged reapplies it
 * when the list varies by state. A missing resource leaves the list null, so no tint is set.
 */
package com.mivorio.dev660614.app726584;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.support.v7.content.res.AppCompatResources;
import android.support.v7.widget.TintTypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 *  {@code ImageView} that tints its drawable with a color state list
 *  taken from its styled attributes.
 */

public class TintableImageView extends ImageView {
    private ColorStateList tintList;
    /**
     * SRC_IN keeps the drawable's alpha shape but replaces its colors with the tint color.
     */
    private PorterDuff.Mode tintMode = PorterDuff.Mode.SRC_IN;

    public TintableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public TintableImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void applyTint() {
        if (tintList != null) {
            // Picks the color for the current drawable state; 0, fully transparent, is the
            // fallback when no entry matches, which under SRC_IN makes the image invisible.
            int tintColor = tintList.getColorForState(getDrawableState(), 0);
            setColorFilter(tintColor, tintMode);
        }
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        try {
            if (context == null)
                return;
            TintTypedArray a = TintTypedArray.obtainStyledAttributes(
                    context, attrs, R.styleable.TintableImageView, defStyleAttr, 0);
            // A reference yields a nonzero id, resolved through AppCompatResources so
            // color-state-list resources load on every API level; a literal color gives id 0 and
            // is read directly.
            int colorId = a.getResourceId(R.styleable.TintableImageView_tintColor, 0);
            if (colorId != 0)
                tintList = AppCompatResources.getColorStateList(context, colorId);
            else tintList = a.getColorStateList(R.styleable.TintableImageView_tintColor);
            a.recycle();
            applyTint();
        } catch (Resources.NotFoundException e) {
        }
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Only a stateful list changes color with state, so a single-color tint skips resetting
        // the same filter.
        if (tintList != null && tintList.isStateful())
            applyTint();
    }
}
