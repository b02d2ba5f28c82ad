package com.mivorio.dev660614.app726584;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Java serialization wrapper for a palette. Only the instance field is written, never the static
 * map.
 */
final class SerializablePalette implements Serializable {
    /**
     * Built once when the class loads. Static, so it is never part of the serialized form.
     */
    private static final Map<String, android.support.v7.d.c> paletteByKey = new HashMap<>();

    static {
        // Keys both the built-in entries and the eight ExtraPaletteTargets. Two entries with equal
        // keys would leave only the later one in the map.
        paletteByKey.put(colorKey(android.support.v7.d.c.b), android.support.v7.d.c.b);
        paletteByKey.put(colorKey(android.support.v7.d.c.a), android.support.v7.d.c.a);
        paletteByKey.put(colorKey(android.support.v7.d.c.c), android.support.v7.d.c.c);
        paletteByKey.put(colorKey(android.support.v7.d.c.e), android.support.v7.d.c.e);
        paletteByKey.put(colorKey(android.support.v7.d.c.f), android.support.v7.d.c.f);
        paletteByKey.put(colorKey(android.support.v7.d.c.d), android.support.v7.d.c.d);
        paletteByKey.put(colorKey(ExtraPaletteTargets.FIRST), ExtraPaletteTargets.FIRST);
        paletteByKey.put(colorKey(ExtraPaletteTargets.SECOND), ExtraPaletteTargets.SECOND);
        paletteByKey.put(colorKey(ExtraPaletteTargets.THIRD), ExtraPaletteTargets.THIRD);
        paletteByKey.put(colorKey(ExtraPaletteTargets.FOURTH), ExtraPaletteTargets.FOURTH);
        paletteByKey.put(colorKey(ExtraPaletteTargets.FIFTH), ExtraPaletteTargets.FIFTH);
        paletteByKey.put(colorKey(ExtraPaletteTargets.SIXTH), ExtraPaletteTargets.SIXTH);
        paletteByKey.put(colorKey(ExtraPaletteTargets.SEVENTH), ExtraPaletteTargets.SEVENTH);
        paletteByKey.put(colorKey(ExtraPaletteTargets.EIGHTH), ExtraPaletteTargets.EIGHTH);

    }

    /**
     * The only serialized state, so its type must itself be serializable for writeObject to
     * succeed.
     */
    android.support.v7.d.b palette;
    public SerializablePalette(android.support.v7.d.b palette) {
        this.palette = palette;
    }

    /**
     * Joins ten values with underscores in this fixed order. Reordering them changes every key.
     */
    private static String colorKey(android.support.v7.d.c swatch) {
        StringBuilder builder = new StringBuilder();
        builder.append(swatch.j);
        builder.append("_").append(swatch.i[2]);
        builder.append("_").append(swatch.i[1]);
        builder.append("_").append(swatch.h[0]);
        builder.append("_").append(swatch.h[1]);
        builder.append("_").append(swatch.h[2]);
        builder.append("_").append(swatch.i[0]);
        builder.append("_").append(swatch.g[0]);
        builder.append("_").append(swatch.g[1]);
        builder.append("_").append(swatch.g[2]);
        return builder.toString();
    }


}
