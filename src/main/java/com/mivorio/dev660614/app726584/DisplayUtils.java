/*
 * Converts dp to pixels by the screen's density, rounded to the nearest pixel: 10 dp at density
 * 1.5 gives 15.
 */
package com.mivorio.dev660614.app726584;

import android.content.Context;

final class DisplayUtils {

    static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
