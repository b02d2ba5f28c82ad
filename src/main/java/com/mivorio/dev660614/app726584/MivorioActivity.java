package com.mivorio.dev660614.app726584;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

/**
 * Base of the app's screens. It applies the screen's theme before any view is made, sets the
 * content view and title, shows Up below the first screen, adds the About item, hands options
 * items to ActivityNavigator and reports each page view.
 */
public abstract class MivorioActivity extends AppCompatActivity {

    /**
     * Decides whether a screen asks the user to rate the app. The mode "none" never asks.
     */
    static final class RateHelper {
        boolean shouldShow(Context context, String mode) {
            return !"none".equals(mode);
        }
    }

    protected boolean isRootScreen() {
        return false;
    }

    /**
     * Class names relative to the package, first screen first.
     */
    public abstract String[] getActivityClasses();

    protected abstract String getScreenName();

    protected abstract String getScreenTitle();

    protected abstract boolean shouldShowRateDialog();

    protected abstract void setupContentView();

    /**
     * A DetailOverrides style id, applied before the views are made.
     */
    protected int getColorTheme() {
        return R.style.DetailOverrides_UnpinnedNoImage;
    }

    protected boolean shouldShowAds() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(getColorTheme());
        super.onCreate(savedInstanceState);
    }

    /**
     * Called by each screen from onCreate, after super.onCreate.
     */
    protected void setupLayout() {
        setupContentView();
        setTitle(getScreenTitle());
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null && !isRootScreen()) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        FlurryEvents.trackPageView(getScreenName());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, R.id.about, Menu.CATEGORY_SECONDARY, R.string.about);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return ActivityNavigator.handleOptionsItem(this, item) || super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The analytics session lasts as long as the app's first screen.
        if (isFinishing() && ActivityNavigator.findActivityIndex(this) == 0) {
            FlurryEvents.endSession();
        }
    }
}
