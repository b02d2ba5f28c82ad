/*
 * Holds one pending action and, from the subclass's ad state, runs it before the ad, right after
 * the request, after the ad is dismissed or when it fails; each run clears the action, so later
 * hooks do not repeat it. Subclasses supply the state and the showing checks, and call
 * onAdDismissed or onAdFailed from their ad callbacks. Static fields keep audio playback state
 * that a nested broadcast receiver updates.
 */
package com.mivorio.dev660614.app726584;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Base for interstitial ad helpers. Runs a pending action at a point that depends on the current ad state.
 */
public abstract class InterstitialHelperBase {

    static Context appContext;
    static boolean audioPlaying;
    static AudioItem currentAudioItem;
    boolean enabled;
    /**
     * Run this once.
     */
    private Runnable pendingAction;
    static AudioServiceReceiver audioReceiver;

    {
        enabled = true;
    }

    public InterstitialHelperBase() {
        super();
    }

    /**
     * Nulling the action after running it makes later run points do nothing.
     */
    private void runPendingAction() {
        if (pendingAction != null) {
            pendingAction.run();
            pendingAction = null;
        }
    }

    /**
     * Returns the current ad state, one of the {@link AdState} constants.
     */
    protected abstract int getAdState();

    protected abstract boolean tryShowAd(Activity activity);

    /**
     * Returns canShowAd. Example: with RUN_AFTER_AD and an ad that can show, nothing runs here and
     * the action waits for onAdDismissed or onAdFailed.
     */
    public final boolean showAd(Runnable action) {
        boolean canShow;

        pendingAction = action;
        if (getAdState() == AdState.RUN_BEFORE_AD) {
            runPendingAction();
            AdHelper.reset();
        }
        canShow = canShowAd();
        if (!canShow || getAdState() == AdState.RUN_AFTER_REQUEST) {
            // no ad will show, or the action does not wait for it - so run immediately
            runPendingAction();
            AdHelper.reset();
        }
        return canShow;
    }

    protected abstract boolean isAdLoaded();

    protected abstract boolean canShowAd();

    protected abstract void onAdClosed();

    protected void onAdShown() {
    }

    protected final void onAdDismissed() {
        if (getAdState() == AdState.RUN_AFTER_AD) {
            runPendingAction();
        }
        AdHelper.reset();
    }

    protected final void onAdFailed() {
        // RUN_AFTER_AD also runs on failure, so an action waiting for a dismissal that will never
        // come still runs.
        if (getAdState() == AdState.RUN_ON_FAILURE || getAdState() == AdState.RUN_AFTER_AD) {
            runPendingAction();
        }
        AdHelper.reset();
    }

    public static class AudioServiceReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && "".equals(intent.getAction())) {
                String state;

                state = intent.getStringExtra("");
                switch (PlaybackConstants.PlaybackState.valueOf(state)) {
                    case Paused:
                        // The item is recorded only when playback goes from playing to paused, and
                        // the flag is cleared.
                        if (audioPlaying) {

                            currentAudioItem = (AudioItem) intent.getParcelableExtra("");
                            audioPlaying = false;
                        }
                        break;

                }
            }
        }

    }

}
