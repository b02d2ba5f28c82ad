/*
 * Animation listener that sets a view to GONE when the animation ends, holding the view through a
 * weak reference so the listener alone does not keep it alive; start and repeat events are
 * ignored.
 */
package com.mivorio.dev660614.app726584;

import android.view.View;
import android.view.animation.Animation;

import java.lang.ref.WeakReference;

final class HideOnAnimationEndListener implements Animation.AnimationListener {
    final int endVisibility;
    final WeakReference<View> viewRef;

    public HideOnAnimationEndListener(View view) {
        viewRef = new WeakReference<>(view);
        endVisibility = View.GONE;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The view may already have been collected, in which case the end event does nothing.
        View view = viewRef.get();
        if (view != null) {
            //noinspection WrongConstant
            view.setVisibility(endVisibility);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
