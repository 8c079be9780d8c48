/*
 * Builds, once when the class loads, a table from a KVariance position to a switch case number:
 * positions 0, 1 and 2 map to cases 1, 2 and 3.
 */
package app.reflect;

import kotlin.reflect.KVariance;

// Case table for switches over KVariance.
public abstract class KVarianceSwitchMap {
    public static final int[] $SwitchMap$kotlin$reflect$KVariance;

    static {
        int[] map = new int[KVariance.values().length];
        // Each store has its own try, so a NoSuchFieldError raised for one constant leaves the
        // other entries filled.
        try {
            KVariance variance = KVariance.INVARIANT;
            map[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            KVariance variance = KVariance.INVARIANT;
            map[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            KVariance variance = KVariance.INVARIANT;
            map[2] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$kotlin$reflect$KVariance = map;
    }
}
