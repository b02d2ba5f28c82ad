/*
 * Keeps a shown flag and toggles the panel through setOpen, which does nothing when the requested
 * state already holds. Opening pins the panel to the bottom of a RelativeLayout parent, makes it
 * visible and can slide it up from one panel height below. Closing hides it at once or, when
 * animated and on screen, slides it down with the fade animation and hides it when the slide ends.
 */
package com.mivorio.dev660614.app726584;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * A panel aligned to the bottom of its parent that slides in and out,
 * optionally with a translate and fade animation.
 */

public class SlidingPanel extends LinearLayout {

    /**
     * Animation length in milliseconds. It is read from the slideDuration attribute and defaults to
     * 300 when that attribute is absent.
     */
    private int duration;
    /**
     * Holds the last requested state, not what is on screen; it flips before any animation starts.
     */
    private boolean shown;
    private Animation fadeAnimation = null;

    public SlidingPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        shown = false;
        duration = 300;

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SlidingPanel, 0, 0);
        duration = a.getInt(R.styleable.SlidingPanel_slideDuration, 300);
        a.recycle();

        fadeAnimation = AnimationUtils.loadAnimation(context, R.anim.fade);

    }

    public final void setOpen(boolean open, boolean animate) {
        if (open != shown) {
            Rect rect = new Rect();
            // False when no part of the panel is on screen; an animated close is then skipped and
            // the panel is hidden at once.
            boolean visible = getLocalVisibleRect(rect);
            TranslateAnimation anim = null;
            AnimationSet animSet = new AnimationSet(true);

            shown = open;
            if (shown) {
                // Replaces the layout params on every open; the bottom rule only takes effect
                // inside a RelativeLayout parent.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                setLayoutParams(params);

                setVisibility(View.VISIBLE);

                if (animate)
                    anim = new TranslateAnimation(0, 0, getHeight(), 0);
            } else {
                if (animate && visible) {
                    // Slides from its place down by its own height, so it ends just below where it
                    // sat.
                    anim = new TranslateAnimation(0, 0, 0, getHeight());
                    anim.setAnimationListener(hideListener);
                    animSet.addAnimation(fadeAnimation);
                } else {
                    setVisibility(View.GONE);
                }
            }
            // The set shares its interpolator and duration with its children, so with the default
            // 300 the slide and fade both last 300 ms.
            if (animate && anim != null) {
                animSet.addAnimation(anim);
                animSet.setDuration(duration);
                animSet.setInterpolator(new AccelerateInterpolator(1));
                startAnimation(animSet);
            }
        }
    }

    /**
     * Attached only to the closing slide; it hides the panel when that slide reports its end.
     */
    Animation.AnimationListener hideListener = new Animation.AnimationListener() {
        public void onAnimationEnd(Animation animation) {
            setVisibility(View.GONE);
        }

        public void onAnimationRepeat(Animation animation) {
        }

        public void onAnimationStart(Animation animation) {
        }
    };

    /**
     * The Parcel constructor reads the superclass state and then panelState, the same order
     * writeToParcel writes them; CREATOR lets the framework rebuild it.
     */
    static class SavedState extends BaseSavedState {

        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
        int panelState;

        private SavedState(Parcel in) {
            super(in);
            panelState = in.readInt();
        }

        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(panelState);
        }
    }
}
