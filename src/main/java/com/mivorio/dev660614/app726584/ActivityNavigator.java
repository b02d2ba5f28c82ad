/*
 * Maps the running activity to its position in a string-array resource of class names, and sends
 * the home and about options-menu items to IntentLauncher, reporting whether either launch
 * succeeded.
 */
package com.mivorio.dev660614.app726584;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

final class ActivityNavigator {
    /**
     * Compares the context's runtime class with the package name, a dot and each entry in turn;
     * with package "a.b" and entry "Main" only class "a.b.Main" matches. Returns the first
     * matching index, or -1 when none matches.
     */
    static int findActivityIndex(Context context) {
        String[] activityClasses = context.getResources().getStringArray(R.array.activity_000_classes);
        String className = context.getClass().getName();
        String packagePrefix = context.getPackageName() + ".";
        int i = 0;
        for (int n = activityClasses.length; i < n; i++) {
            if (className.equals(packagePrefix + activityClasses[i]))
                return i;
        }
        return -1;
    }

    static boolean handleOptionsItem(AppCompatActivity activity, MenuItem item) {
        boolean handled = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                if (IntentLauncher.navigateHome(activity)) {
                    handled = true;
                }
                break;
            case R.id.about:
                if (IntentLauncher.openAbout(activity)) {
                    handled = true;
                }
                break;
        }
        return handled;
    }
}
