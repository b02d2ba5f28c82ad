/*
 * Starts an animation on a view when run, holding the view only weakly so a queued instance does
 * not keep it alive; a collected view, a null animation or a GONE view makes run do nothing.
 */
package com.mivorio.dev660614.app726584;

import android.view.View;
import android.view.animation.Animation;

import java.lang.ref.WeakReference;

final class AnimationStarter implements Runnable {

	private final Animation animation;
	private final WeakReference<View> viewRef;

	public AnimationStarter(final View view, final Animation animation) {
		viewRef = new WeakReference<>(view);
		this.animation = animation;
	}

	@Override
	public final void run() {
		final View view = viewRef.get();
		if (view != null && animation != null) {
			if (view.getVisibility() != View.GONE) {
				view.startAnimation(animation);
			}
		}
	}
}
