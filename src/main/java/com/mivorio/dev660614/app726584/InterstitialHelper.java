package com.mivorio.dev660614.app726584;

import android.app.Activity;

import adnetwork.InterstitialAd;

/**
 * The app's interstitial helper: the pending action runs once the ad is dismissed.
 */
final class InterstitialHelper extends InterstitialHelperBase {

    private final InterstitialAd ad = new InterstitialAd();

    void requestAd() {
        ad.load();
    }

    @Override
    protected int getAdState() {
        return AdState.RUN_AFTER_AD;
    }

    @Override
    protected boolean tryShowAd(Activity activity) {
        return ad.show(activity);
    }

    @Override
    protected boolean isAdLoaded() {
        return ad.isLoaded();
    }

    @Override
    protected boolean canShowAd() {
        return enabled && isAdLoaded();
    }

    /**
     * The network's callback when the user closes a shown ad.
     */
    @Override
    protected void onAdClosed() {
        onAdDismissed();
    }
}
