package com.mivorio.dev660614.app726584;

final class WallpaperSupport {

    /**
     * Whether setting a wallpaper is switched off. This app sets wallpapers.
     */
    static boolean isUnsupported() {
        return false;
    }
}
