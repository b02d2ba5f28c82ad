package adnetwork;

import android.app.Activity;

/**
 * Stand-in for the ad network's interstitial ad. Ad services are not rebuilt here and none can be
 * reached, so no interstitial ever loads or shows: the app's pending action runs at once.
 */
public final class InterstitialAd {

    /** Asks for the next ad; none arrives. */
    public void load() {
    }

    public boolean isLoaded() {
        return false;
    }

    public boolean show(Activity activity) {
        return false;
    }
}
