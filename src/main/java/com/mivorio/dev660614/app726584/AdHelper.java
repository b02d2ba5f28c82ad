package com.mivorio.dev660614.app726584;

import android.widget.LinearLayout;

import adnetwork.BannerView;

final class AdHelper {

    /**
     * The app's one interstitial helper.
     */
    static final InterstitialHelper interstitial = new InterstitialHelper();

    /**
     * Asks the network for the next interstitial.
     */
    static void reset() {
        interstitial.requestAd();
    }

    /**
     * Puts a banner into the layout on screens that want ads; elsewhere the layout stays empty.
     */
    static void showBanner(MivorioActivity activity, LinearLayout layout, AdConfig.Placement placement) {
        if (layout != null && activity.shouldShowAds()) {
            layout.addView(new BannerView(activity, placement.name()));
            FlurryEvents.trackBannerAd();
        }
    }
}
