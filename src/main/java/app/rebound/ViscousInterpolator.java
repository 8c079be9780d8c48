/*
 * Interpolator that maps its input through viscousFluid, which scales x by 8 and then uses x - (1
 * - e^-x) below 1 and CommonCalls.interpolate from 1 upward. Static scaling makes an input of 1
 * map to 1.
 */
package app.rebound;

import android.view.animation.Interpolator;

import androidx.preference.CommonCalls;

/** VISCOUS_FLUID. */
public final class ViscousInterpolator implements Interpolator {
  public static final float INV_NORMALIZE;
  public static final float OFFSET;

  static {
    // Chosen so that INV_NORMALIZE times viscousFluid(1) equals 1.
    INV_NORMALIZE = 1.0f / viscousFluid(1.0f);
    // account for very small floating-point error
    OFFSET = 1.0f - INV_NORMALIZE * viscousFluid(1.0f);
  }

  public static float viscousFluid(float x) {
    x *= 8.0f;
    if (!(x < 1.0f)) {
      return CommonCalls.interpolate(1.0f, (float) Math.exp(1.0f - x), 0.63212055f, 0.36787945f);
    } else {
      return x - (1.0f - (float) Math.exp(-x));
    }
  }

  @Override
  public final float getInterpolation(float input) {
    final float interpolated = INV_NORMALIZE * viscousFluid(input);
    // The offset is added only to positive results, so an input of 0 stays 0.
    return interpolated > 0 ? interpolated + OFFSET : interpolated;
  }
}
