/*
 * Robolectric tests of ads and analytics. They check whether the grid and the viewer put a banner
 * into their ad layout, which analytics lines are logged at launch, for each page and after the
 * first screen ends, and when InterstitialHelperBase runs its pending action in each ad state.
 * Analytics lines are read back from the Analytics log tag. Helper replaces the ad network with a
 * fixed state and a fixed readiness.
 */
package com.mivorio.dev660614.app726584;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The banner, the analytics session and events, and when the interstitial helper runs its action.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsAnalyticsTest {

    /**
     * Collects the messages logged under the Analytics tag in the order they were logged, so tests
     * can match either whole lines or their positions.
     */
    private static List<String> analytics() {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Analytics")) {
            lines.add(item.msg);
        }
        return lines;
    }

    @Test
    public void theViewerShowsTheBannerAndTheGridShowsNone() {
        // The grid keeps its ad layout empty because showBanner adds nothing when the screen
        // declines ads.
        Activity grid = Robolectric.buildActivity(Gallery120865.class).setup().get();
        assertEquals(0, ((LinearLayout) grid.findViewById(R.id.contentAdLayout)).getChildCount());
        assertFalse(analytics().toString().contains("banner_ad"));

        Activity viewer = GalleryScreensTest.viewer(0).get();
        LinearLayout ads = (LinearLayout) viewer.findViewById(R.id.contentAdLayout);
        assertEquals(1, ads.getChildCount());
        // The layout's one child is the banner view itself, read here as a TextView; its event
        // carries the package name as its only property.
        assertEquals("Ad", ((TextView) ads.getChildAt(0)).getText().toString());
        assertTrue(analytics().contains("event banner_ad {package_name=com.mivorio.dev660614.app726584}"));
    }

    @Test
    public void startingTheAppOpensASessionAndEachScreenReportsItsPage() {
        // The application starts before the test body, so the first two lines are already the
        // package property and then the launch event, in that order.
        assertEquals("property package_name=com.mivorio.dev660614.app726584", analytics().get(0));
        assertEquals("event app_launch {package_name=com.mivorio.dev660614.app726584}", analytics().get(1));

        // Each screen logs its page view from onStart, so setting up the grid and the viewer adds
        // one page_view line per screen.
        ActivityController<Gallery120865> grid = Robolectric.buildActivity(Gallery120865.class).setup();
        GalleryScreensTest.viewer(0);
        assertTrue(analytics().contains("event page_view {activity_type=Photo Index, package_name=com.mivorio.dev660614.app726584}"));
        assertTrue(analytics().contains("event page_view {activity_type=Photo, package_name=com.mivorio.dev660614.app726584}"));

        // The session ends with the first screen; nothing is logged after it.
        grid.get().finish();
        // finish comes first so isFinishing is true in onDestroy, and with the grid at index 0 the
        // base screen ends the session there.
        grid.pause().stop().destroy();
        assertFalse(FlurryEvents.isEnabled());
        // Once tracking is disabled, its calls add no lines, so the count must stay the same.
        int logged = analytics().size();
        FlurryEvents.trackPageView("Photo");
        FlurryEvents.trackBannerAd();
        assertEquals(logged, analytics().size());
    }

    /** An ad network whose state and readiness a test sets. */
    static final class Helper extends InterstitialHelperBase {
        final int state;
        final boolean adReady;
        /**
         * Counts how often action has run; each check expects 0 or 1.
         */
        int runs;

        Helper(int state, boolean adReady) {
            this.state = state;
            this.adReady = adReady;
        }

        /**
         * Each helper builds its own action, so runs counts only that helper's calls.
         */
        final Runnable action = new Runnable() {
            @Override
            public void run() {
                runs++;
            }
        };

        @Override
        protected int getAdState() {
            return state;
        }

        @Override
        protected boolean tryShowAd(Activity activity) {
            // One flag answers all three readiness questions, so with adReady false no ad is ever
            // treated as shown or loaded.
            return adReady;
        }

        @Override
        protected boolean isAdLoaded() {
            return adReady;
        }

        @Override
        protected boolean canShowAd() {
            return adReady;
        }

        @Override
        protected void onAdClosed() {
            // Same as InterstitialHelper: a closed ad counts as dismissed.
            onAdDismissed();
        }
    }

    @Test
    public void showAdRunsTheActionOnceAtTheMomentItsStateSays() {
        // RUN_BEFORE_AD runs at once, and a later dismissal must not run the action a second time.
        Helper before = new Helper(AdState.RUN_BEFORE_AD, true);
        assertTrue(before.showAd(before.action));
        assertEquals(1, before.runs);
        before.onAdDismissed();
        assertEquals(1, before.runs);

        Helper afterRequest = new Helper(AdState.RUN_AFTER_REQUEST, true);
        assertTrue(afterRequest.showAd(afterRequest.action));
        assertEquals(1, afterRequest.runs);

        // RUN_AFTER_AD waits for the ad. onAdClosed leads to onAdDismissed, and the extra direct
        // call still leaves runs at 1, so the pending action is dropped once it has run.
        Helper afterAd = new Helper(AdState.RUN_AFTER_AD, true);
        assertTrue(afterAd.showAd(afterAd.action));
        assertEquals(0, afterAd.runs);
        afterAd.onAdClosed();
        afterAd.onAdDismissed();
        assertEquals(1, afterAd.runs);

        // A failed ad also releases a waiting RUN_AFTER_AD action.
        Helper failedAd = new Helper(AdState.RUN_AFTER_AD, true);
        failedAd.showAd(failedAd.action);
        failedAd.onAdFailed();
        assertEquals(1, failedAd.runs);

        // RUN_ON_FAILURE ignores a dismissal and runs on the first failure; the second failure
        // finds nothing pending.
        Helper onFailure = new Helper(AdState.RUN_ON_FAILURE, true);
        onFailure.showAd(onFailure.action);
        onFailure.onAdDismissed();
        assertEquals(0, onFailure.runs);
        onFailure.onAdFailed();
        onFailure.onAdFailed();
        assertEquals(1, onFailure.runs);
    }

    @Test
    public void withNoAdToShowTheActionRunsAtOnceInEveryState() {
        // With no ad ready, showAd returns false and runs the action itself, whatever the state.
        for (int state : new int[]{AdState.RUN_BEFORE_AD, AdState.RUN_AFTER_REQUEST, AdState.RUN_AFTER_AD, AdState.RUN_ON_FAILURE}) {
            Helper helper = new Helper(state, false);
            assertFalse(helper.showAd(helper.action));
            assertEquals(1, helper.runs);
        }
    }
}
