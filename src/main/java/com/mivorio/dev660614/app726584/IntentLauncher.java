package com.mivorio.dev660614.app726584;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.app.AlertDialog;

final class IntentLauncher {

    /**
     * Starts the intent through the interstitial helper, which runs it before, after or instead
     * of an ad, as its ad state says.
     */
    static void launch(Activity activity, Intent intent) {
        InterstitialHelperBase helper = AdHelper.interstitial;
        if (helper.showAd(new StartActivityRunnable(activity, intent))) {
            helper.tryShowAd(activity);
        }
    }

    /**
     * Returns to the app's first screen, the first class in activity_000_classes, closing the
     * screens above it.
     */
    static boolean navigateHome(Activity activity) {
        String[] classes = activity.getResources().getStringArray(R.array.activity_000_classes);
        Intent intent = new Intent().setClassName(activity, activity.getPackageName() + "." + classes[0]);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
        return true;
    }

    /**
     * Shows the app's name and version.
     */
    static boolean openAbout(Activity activity) {
        String version;
        try {
            version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        new AlertDialog.Builder(activity).setTitle(R.string.app_name)
                .setMessage(activity.getString(R.string.about_version, version))
                .setPositiveButton(android.R.string.ok, null).create().show();
        return true;
    }
}
