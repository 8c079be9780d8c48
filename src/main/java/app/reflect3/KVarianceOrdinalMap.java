/*
 * Static init builds a table sized to KVariance's constants and maps index 0 to 1, 1 to 2 and 2 to
 * 3, so ordinal 1 selects case 2. Each store has its own try, so a NoSuchFieldError leaves only
 * that slot at 0.
 */
package app.reflect3;

import kotlin.reflect.KVariance;

/**
 * Maps {@link KVariance} ordinals to switch case indexes.
 */
public abstract class KVarianceOrdinalMap {
    public static final int[] $SwitchMap$kotlin$reflect$KVariance;

    static {
        int[] mapping = new int[KVariance.values().length];
        try {
            KVariance variance = KVariance.INVARIANT;
            mapping[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            KVariance variance = KVariance.INVARIANT;
            mapping[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            KVariance variance = KVariance.INVARIANT;
            mapping[2] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$kotlin$reflect$KVariance = mapping;
    }
}
