/*
 * Interpolates three float components from start toward end into current using
 * CommonCalls.interpolate. Callers fill start and end first, call interpolate with the progress
 * value, and then read current.
 */
package ui.color;

import androidx.preference.CommonCalls;

public final class HslEvaluator {

    /**
     * All three arrays have three slots and are never replaced, so callers write to them and read
     * from them in place.
     */
    public final float[] end;
    public final float[] start;
    public final float[] current;

    public HslEvaluator() {
        start = new float[3];
        end = new float[3];
        current = new float[3];
    }

    public final void interpolate(float v) {
        float[] start = this.start;
        float[] end = this.end;
        float[] current = this.current;
        float startHue = start[0];
        // Each component is handled on its own with the same progress v; index 0 here, then 1 and
        // 2 below.
        current[0] = CommonCalls.interpolate(end[0], startHue, v, startHue);
        float startSaturation = start[1];
        current[1] = CommonCalls.interpolate(end[1], startSaturation, v, startSaturation);
        float startValue = start[2];
        current[2] = CommonCalls.interpolate(end[2], startValue, v, startValue);
    }
}
