/*
 * Single-method callback that PaletteTarget invokes with each loaded palette.
 */
package com.mivorio.dev660614.app726584;

import android.support.v7.graphics.Palette;

public interface PaletteCallback {
    void onPaletteReady(Palette palette);
}
