/*
 * Turns a palette into a flat stream and back without the bitmap it came from. The stream holds
 * the swatch count, an rgb and population int pair per swatch, then the target count and one key
 * string per target. Reading feeds those swatches straight into a Palette.Builder and generates a
 * fresh palette.
 */
package com.mivorio.dev660614.app726584;

import android.support.v7.graphics.Palette;
import android.support.v7.graphics.Target;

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
 * its swatches and its targets by targetKey; readObject rebuilds it through the static map.
 */
final class SerializablePalette implements Serializable {
    /**
     * Filled once by the static block with the six standard Target constants and the eight
     * ExtraPaletteTargets; two targets with identical parameters would share one key, the later
     * put replacing the earlier.
     */
    private static final Map<String, Target> targetByKey = new HashMap<>();

    static {
        targetByKey.put(targetKey(Target.VIBRANT), Target.VIBRANT);
        targetByKey.put(targetKey(Target.LIGHT_VIBRANT), Target.LIGHT_VIBRANT);
        targetByKey.put(targetKey(Target.DARK_VIBRANT), Target.DARK_VIBRANT);
        targetByKey.put(targetKey(Target.MUTED), Target.MUTED);
        targetByKey.put(targetKey(Target.DARK_MUTED), Target.DARK_MUTED);
        targetByKey.put(targetKey(Target.LIGHT_MUTED), Target.LIGHT_MUTED);
        targetByKey.put(targetKey(ExtraPaletteTargets.FIRST), ExtraPaletteTargets.FIRST);
        targetByKey.put(targetKey(ExtraPaletteTargets.SECOND), ExtraPaletteTargets.SECOND);
        targetByKey.put(targetKey(ExtraPaletteTargets.THIRD), ExtraPaletteTargets.THIRD);
        targetByKey.put(targetKey(ExtraPaletteTargets.FOURTH), ExtraPaletteTargets.FOURTH);
        targetByKey.put(targetKey(ExtraPaletteTargets.FIFTH), ExtraPaletteTargets.FIFTH);
        targetByKey.put(targetKey(ExtraPaletteTargets.SIXTH), ExtraPaletteTargets.SIXTH);
        targetByKey.put(targetKey(ExtraPaletteTargets.SEVENTH), ExtraPaletteTargets.SEVENTH);
        targetByKey.put(targetKey(ExtraPaletteTargets.EIGHTH), ExtraPaletteTargets.EIGHTH);

    }

    /**
     * Written and read by writeObject and readObject, not by default serialization.
     */
    transient Palette palette;
    public SerializablePalette(Palette palette) {
        this.palette = palette;
    }

    /**
     * Joins the exclusive flag and nine numbers with underscores in a fixed order; an exclusive
     * target with every number 0.5 gives "true_0.5_0.5_0.5_0.5_0.5_0.5_0.5_0.5_0.5". Equal
     * parameters give equal keys, so lookup matches by value, not identity.
     */
    private static String targetKey(Target target) {
        StringBuilder builder = new StringBuilder();
        builder.append(target.isExclusive());
        builder.append("_").append(target.getPopulationWeight());
        builder.append("_").append(target.getLightnessWeight());
        builder.append("_").append(target.getMinimumLightness());
        builder.append("_").append(target.getTargetLightness());
        builder.append("_").append(target.getMaximumLightness());
        builder.append("_").append(target.getSaturationWeight());
        builder.append("_").append(target.getMinimumSaturation());
        builder.append("_").append(target.getTargetSaturation());
        builder.append("_").append(target.getMaximumSaturation());
        return builder.toString();
    }

    /**
     * Writes only this custom layout and no default fields, in the exact order readObject reads it
     * back.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        List<Palette.Swatch> swatches = palette.getSwatches();
        out.writeInt(swatches.size());
        for (Palette.Swatch swatch : swatches) {
            out.writeInt(swatch.getRgb());
            out.writeInt(swatch.getPopulation());
        }
        // Each target is written as its key, which readObject maps back to a registered instance.
        List<Target> targets = palette.getTargets();
        out.writeInt(targets.size());
        for (Target target : targets) {
            out.writeUTF(targetKey(target));
        }
    }

    private void readObject(ObjectInputStream in) throws IOException {
        int count = in.readInt();
        List<Palette.Swatch> swatches = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            // Java evaluates arguments left to right, so the first readInt is the rgb and the
            // second the population, matching the write order.
            swatches.add(new Palette.Swatch(in.readInt(), in.readInt()));
        }
        // clearTargets drops the builder's default targets so only the written ones are used.
        Palette.Builder builder = new Palette.Builder(swatches).clearTargets();
        count = in.readInt();
        for (int i = 0; i < count; i++) {
            Target target = targetByKey.get(in.readUTF());
            // A key for a target not registered in the static block stops deserialization here.
            if (target == null) {
                throw new InvalidObjectException("Unknown palette target");
            }
            builder.addTarget(target);
        }
        // Generation matches the restored swatches to the restored targets without any bitmap.
        palette = builder.generate();
    }


}
