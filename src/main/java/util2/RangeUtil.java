/*
 * Two numeric helpers: a comparison of BlankOperate.CURRENT against version 1.3.0, and the last
 * element of an integer progression.
 */
package util2;

import runtime.BlankOperate;

public abstract class RangeUtil {
    public final static boolean isKotlinVersionAtLeast() {
        BlankOperate version = BlankOperate.CURRENT;
        if (version.major <= 1) {
            // Any 1.3.x version gives true, 1.2.9 gives false, and any major version above 1 gives
            // true.
            return version.major == 1 && (version.minor > 3 || (version.minor == 3 && version.patch >= 0));
        }
        return true;
    }

    // Last value reached when stepping from start towards endInclusive.
    public final static int lastElement(int start, int endInclusive, int step) {
        // Example: start 0, end 10, step 3 gives remainders 1 and 0, diff 1, and result 9; with
        // start 1 the diff is 0 and 10 is kept. If start is not below the end, the end is returned
        // unchanged.
        if (step > 0) {
            if (start < endInclusive) {
                int endMod = endInclusive % step;
                int endRem = endMod < 0 ? endMod + step : endMod;
                int startMod = start % step;
                int diff = (endRem - (startMod < 0 ? startMod + step : startMod)) % step;
                endInclusive -= diff < 0 ? diff + step : diff;
            }
        } else {
            if (step >= 0) throw new IllegalArgumentException("Step is zero.");
            if (start > endInclusive) {
                // Mirror case for negative steps: start 10, end 0, step -3 gives diff 1 and
                // returns 1 (10, 7, 4, 1).
                int negStep = -step;
                int startMod = start % negStep;
                int startRem = startMod < 0 ? startMod + negStep : startMod;
                int endMod = endInclusive % negStep;
                int diff = (startRem - (endMod < 0 ? endMod + negStep : endMod)) % negStep;
                endInclusive += diff < 0 ? diff + negStep : diff;
            }
        }
        return endInclusive;
    }
}
