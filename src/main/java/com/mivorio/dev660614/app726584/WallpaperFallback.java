package com.mivorio.dev660614.app726584;

import android.app.Activity;
import android.content.Intent;

/**
 * The system's wallpaper picker, for when the screens' own route can't set a wallpaper.
 */
final class WallpaperFallback {

    /**
     * Whether the ATTACH_DATA chooser is used below API 9 too. The chooser already runs on every
     * API level this app supports.
     */
    static boolean useChooser() {
        return false;
    }

    /**
     * Whether the picker replaces the direct WallpaperManager write when no activity takes the
     * chooser. It does not: the write sets the photo itself.
     */
    static boolean isEnabled() {
        return false;
    }

    static void show(Activity activity) {
        activity.startActivity(Intent.createChooser(new Intent(Intent.ACTION_SET_WALLPAPER),
                activity.getString(R.string.set_as_chooser_title)));
    }
}
