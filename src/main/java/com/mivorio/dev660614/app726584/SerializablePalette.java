package com.mivorio.dev660614.app726584;

import java.io.IOException;
import java.io.InvalidObjectException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Java serialization wrapper for a palette, which is not Serializable itself. writeObject writes
 * its swatches and its targets by colorKey; readObject rebuilds it through the static map.
 */
final class SerializablePalette implements Serializable {
    /**
     * Built once when the class loads. Static, so it is never part of the serialized form.
     */
    private static final Map<String, android.support.v7.graphics.Target> paletteByKey = new HashMap<>();

    static {
        // Keys both the built-in entries and the eight ExtraPaletteTargets. Two entries with equal
        // keys would leave only the later one in the map.
        paletteByKey.put(colorKey(android.support.v7.graphics.Target.VIBRANT), android.support.v7.graphics.Target.VIBRANT);
        paletteByKey.put(colorKey(android.support.v7.graphics.Target.LIGHT_VIBRANT), android.support.v7.graphics.Target.LIGHT_VIBRANT);
        paletteByKey.put(colorKey(android.support.v7.graphics.Target.DARK_VIBRANT), android.support.v7.graphics.Target.DARK_VIBRANT);
        paletteByKey.put(colorKey(android.support.v7.graphics.Target.MUTED), android.support.v7.graphics.Target.MUTED);
        paletteByKey.put(colorKey(android.support.v7.graphics.Target.DARK_MUTED), android.support.v7.graphics.Target.DARK_MUTED);
        paletteByKey.put(colorKey(android.support.v7.graphics.Target.LIGHT_MUTED), android.support.v7.graphics.Target.LIGHT_MUTED);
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
     * Written and read by writeObject and readObject, not by default serialization.
     */
    transient android.support.v7.graphics.Palette palette;
    public SerializablePalette(android.support.v7.graphics.Palette palette) {
        this.palette = palette;
    }

    /**
     * Joins ten values with underscores in this fixed order. Reordering them changes every key.
     */
    private static String colorKey(android.support.v7.graphics.Target swatch) {
        StringBuilder builder = new StringBuilder();
        builder.append(swatch.isExclusive());
        builder.append("_").append(swatch.getPopulationWeight());
        builder.append("_").append(swatch.getLightnessWeight());
        builder.append("_").append(swatch.getMinimumLightness());
        builder.append("_").append(swatch.getTargetLightness());
        builder.append("_").append(swatch.getMaximumLightness());
        builder.append("_").append(swatch.getSaturationWeight());
        builder.append("_").append(swatch.getMinimumSaturation());
        builder.append("_").append(swatch.getTargetSaturation());
        builder.append("_").append(swatch.getMaximumSaturation());
        return builder.toString();
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        List<android.support.v7.graphics.Palette.Swatch> swatches = palette.getSwatches();
        out.writeInt(swatches.size());
        for (android.support.v7.graphics.Palette.Swatch swatch : swatches) {
            out.writeInt(swatch.getRgb());
            out.writeInt(swatch.getPopulation());
        }
        List<android.support.v7.graphics.Target> targets = palette.getTargets();
        out.writeInt(targets.size());
        for (android.support.v7.graphics.Target target : targets) {
            out.writeUTF(colorKey(target));
        }
    }

    private void readObject(ObjectInputStream in) throws IOException {
        int count = in.readInt();
        List<android.support.v7.graphics.Palette.Swatch> swatches = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            swatches.add(new android.support.v7.graphics.Palette.Swatch(in.readInt(), in.readInt()));
        }
        android.support.v7.graphics.Palette.Builder builder =
                new android.support.v7.graphics.Palette.Builder(swatches).clearTargets();
        count = in.readInt();
        for (int i = 0; i < count; i++) {
            android.support.v7.graphics.Target target = paletteByKey.get(in.readUTF());
            if (target == null) {
                throw new InvalidObjectException("Unknown palette target");
            }
            builder.addTarget(target);
        }
        palette = builder.generate();
    }


}
