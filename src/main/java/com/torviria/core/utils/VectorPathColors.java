package com.torviria.core.utils;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;

import java.lang.reflect.Method;
import java.util.Map;

/** Recolours named paths of a vector drawable. */
public final class VectorPathColors {

    private VectorPathColors() {
    }

    /**
     * Gives each named path of the vector drawable its colour. When the path can't be reached
     * by name, a single colour tints the whole drawable.
     */
    public static void apply(Drawable drawable, Map<String, Integer> pathColors, int flags) {
        // Null or empty colours return early, without even invalidating.
        if (drawable == null || pathColors == null || pathColors.isEmpty()) {
            return;
        }
        boolean done = false;
        if (drawable instanceof VectorDrawable) {
            try {
                // Looked up by reflection. Any failure lands in the catch below.
                Method byName = VectorDrawable.class.getDeclaredMethod("getTargetByName", String.class);
                byName.setAccessible(true);
                for (Map.Entry<String, Integer> e : pathColors.entrySet()) {
                    Object path = byName.invoke(drawable, e.getKey());
                    if (path != null) {
                        Method setFill = path.getClass().getDeclaredMethod("setFillColor", int.class);
                        setFill.setAccessible(true);
                        setFill.invoke(path, e.getValue());
                        done = true;
                    }
                }
            } catch (ReflectiveOperationException | RuntimeException ignored) {
                // A failure after some paths were recoloured still clears done, so a one-colour
                // map also gets the whole-drawable tint.
                done = false;
            }
        }
        // With several colours there is no single tint to fall back on, so the drawable keeps its
        // colours.
        if (!done && pathColors.size() == 1) {
            // mutate() keeps the tint off other drawables that share this state.
            drawable.mutate().setTint(pathColors.values().iterator().next());
        }
        drawable.invalidateSelf();
    }
}
