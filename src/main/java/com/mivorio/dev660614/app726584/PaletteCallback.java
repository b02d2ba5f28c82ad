package com.mivorio.dev660614.app726584;

/**
 * Receives the palette when loading finishes. PaletteTarget calls it.
 */
public interface PaletteCallback {
    void onPaletteReady(android.support.v7.graphics.Palette palette);
}
