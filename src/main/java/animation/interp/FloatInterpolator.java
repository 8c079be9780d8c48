/*
 * Contract for mapping a float input to a float, forward or backward.
 */
package animation.interp;

public interface FloatInterpolator {
    float interpolateBackward(float f);

    float interpolateForward(float f);
}
