/*
 * Holds an overdamped (type 0) or underdamped (type 1) spring offset, and its constructor computes
 * the settle time stored in the inherited solution field. The overdamped case uses x(t) =
 * coeffA·e^(rate1·t) + coeffB·e^(rate2·t) and searches the same way as the critically damped case:
 * start at the inflection, halve, then apply Newton. The underdamped case uses x(t) =
 * e^(rate1·t)(coeffA·cos(rate2·t) + coeffB·sin(rate2·t)). It steps a candidate time by half
 * periods until the velocity there is within epsilon, then lets findSettleTime scan one half
 * period. Both paths overwrite the estimator's currentVelocity.
 */
package app.spring;

import sybenix.log.SybeNixLog;

public final class DampedSolution extends SpringSolution {
    public final float coeffA;
    public final float coeffB;
    public final float rate1;
    public final float rate2;
    /**
     * In getPosition and getVelocity, 0 selects the exponential form and any other value selects
     * the oscillating form. The constructor treats only 1 as oscillating.
     */
    public final int type;

    public DampedSolution(SpringEstimator springEstimator, float dampA, float dampB, float rateOne, float rateTwo, int solutionType) {
        super(springEstimator);
        type = solutionType;
        switch (solutionType) {
            default: { // overdamped
                SybeNixLog.logVerbose("SpringEstimateUtils", "Solution2 c1=" + dampA + " , c2=" + dampB + " , r1=" + rateOne + " , r2=" + rateTwo);
                coeffA = dampA;
                coeffB = dampB;
                rate1 = rateOne;
                rate2 = rateTwo;
                SybeNixLog.logVerbose("SpringEstimateUtils", "Solution2 doEstimateDuration");
                // Inflection time, where A·r1²·e^(r1·t) = -B·r2²·e^(r2·t), solved with logs. The
                // abs calls keep the logs defined, and a negative, infinite or NaN result falls
                // back to 0.
                float guess = ((float) Math.log(Math.abs(dampA * rateOne * rateOne)) - (float) Math.log(Math.abs(-dampB * rateTwo * rateTwo))) / (rateTwo - rateOne);
                if (guess < 0.0f || Float.isInfinite(guess) || Float.isNaN(guess)) {
                    guess = 0.0f;
                } else {
                    float shiftedGuess = 0.0f;
                    float value = getPosition(guess);
                    int binarySearchIter = 0;
                    // Halve toward 0 while the guess is already under the threshold, at most 999
                    // times. If the limit is reached, the last guess is kept as the answer.
                    while (Math.abs(value) < springEstimator.threshold - 0.0f) {
                        binarySearchIter++;
                        if (binarySearchIter > 999.0f) {
                            break;
                        }
                        guess = (guess + shiftedGuess) / 2.0f;
                        value = getPosition(guess);
                    }
                    if (binarySearchIter > 999.0f) {
                        solution = guess;
                        return;
                    }
                }
                // Newton Raphson
                float value = getPosition(guess);
                float currentVelocity = getVelocity(guess);
                springEstimator.currentVelocity = currentVelocity;
                SybeNixLog.logVerbose("SpringEstimateUtils", "Solution2 curVelocity=" + springEstimator.currentVelocity);
                int iterations = 0;
                while (Math.abs(value) > springEstimator.threshold - 0.0f) {
                    iterations++;
                    if (iterations > 999.0f) {
                        break;
                    }
                    // Newton step with getVelocity as the derivative. A negative or non-finite
                    // time ends the search with 0, and more than 999 steps yields -1.
                    guess -= value / currentVelocity;
                    if (guess < 0.0f || Float.isNaN(guess) || Float.isInfinite(guess)) {
                        solution = 0;
                        return;
                    }
                    value = getPosition(guess);
                    currentVelocity = getVelocity(guess);
                }
                if (iterations > 999.0f) {
                    solution = -1.0f;
                } else {
                    solution = guess;
                }
                break;
            }
            case 1: { // Underdamped, oscillating
                coeffA = dampA;
                coeffB = dampB;
                // The swap makes rate1 the exponent and rate2 the angular frequency in getPosition
                // and getVelocity, because SpringEstimator passes the frequency first and the
                // decay second.
                rate2 = rateOne;
                rate1 = rateTwo;
                SybeNixLog.logVerbose("SpringEstimateUtils", "Solution3 doEstimateDuration");
                // ζ = c/(2·sqrt(m·k)). For example, c=10, m=1, k=100 gives ζ=0.5, ωn=10 and a
                // damped frequency of sqrt(0.75)·10 ≈ 8.66.
                float dampingRatio = (float) Math.sqrt((springEstimator.damping * springEstimator.damping) / (4 * springEstimator.mass * springEstimator.stiffness));
                float angularFrequency = (float) Math.sqrt(springEstimator.stiffness / springEstimator.mass);
                float angularFrequencyDamp_RangeOddMulPI = (float) Math.sqrt(1 - dampingRatio * dampingRatio) * angularFrequency;

                // Half a damped period, which is the spacing between successive extrema: π/8.66 ≈
                // 0.363 s in that example.
                float oscillationDuration = (float) Math.PI / angularFrequencyDamp_RangeOddMulPI;
                // alpha0 is NaN only when both coefficients are zero or NaN, i.e. the spring
                // starts at rest on target, and the duration is then 0.
                float alpha0 = (float) Math.atan(dampB / dampA);
                if (!Float.isNaN(alpha0)) {
                    // First candidate time from the phase: (π/2 + alpha0) mod π, divided by the
                    // frequency (rateOne here, which is stored as rate2).
                    float nextMin = (((float) Math.acos(0.0)) + alpha0) % ((float) Math.PI) / rateOne;
                    float nextMinVel = getVelocity(nextMin);
                    springEstimator.currentVelocity = nextMinVel;
                    SybeNixLog.logVerbose("SpringEstimateUtils", "Solution3 curVelocity=" + springEstimator.currentVelocity);
                    float alphaAv = ((float) Math.acos(0.0)) + (float) Math.atan(angularFrequencyDamp_RangeOddMulPI / (dampingRatio * angularFrequency));
                    float nextMax = (alphaAv + alpha0) % ((float) Math.PI) / angularFrequencyDamp_RangeOddMulPI;
                    float shiftedGuess = 0.0f;

                    // This local shadows the field. It stays -1 unless a bracket below is chosen,
                    // and it is copied to this.solution at the end.
                    float solution = -1.0f;
                    int totalIterations = 0;
                    // Advance nextMin, nextMax and shiftedGuess together by half periods until the
                    // velocity at nextMin is within epsilon, giving up after 999 steps.
                    while (!(Math.abs(nextMinVel) <= springEstimator.epsilon)) {
                        totalIterations++;
                        if (totalIterations > 999.0f) {
                            solution = -1.0f;
                            break;
                        }
                        nextMin += oscillationDuration;
                        nextMinVel = getVelocity(nextMin);
                        shiftedGuess += oscillationDuration;
                        nextMax += oscillationDuration;
                    }
                    if (totalIterations < 999.0f) {
                        // If nextMax lies before nextMin, scan the half period starting at
                        // nextMax. If it lies after, scan the half period ending at nextMax,
                        // clamped at 0. Any other arrangement leaves -1.
                        if (shiftedGuess <= nextMax && nextMax < nextMin || shiftedGuess == nextMin) {
                            solution = findSettleTime(nextMax, nextMax + oscillationDuration);
                            SybeNixLog.logVerbose("SpringEstimateUtils", "res=" + solution);
                        } else if (shiftedGuess < nextMin && nextMin < nextMax) {
                            solution = findSettleTime(Math.max(0.0f, nextMax - oscillationDuration), nextMax);
                        }
                    }
                    this.solution = solution;
                } else {
                    solution = 0.0f;
                }
                break;
            }
        }
    }

    @Override
    public final float getDuration() {
        switch (type) {
            case 0:
                return solution;
            default: // 1
                return solution;
        }
    }

    @Override
    public final float getPosition(float time) {
        float result;
        switch (type) {
            case 0:
                return coeffA * (float) Math.pow(Math.E, rate1 * time) + coeffB * (float) Math.pow(Math.E, rate2 * time);
            default:
                result = (float) Math.pow(Math.E, rate1 * time) * (coeffA * (float) Math.cos(rate2 * time) + coeffB * (float) Math.sin(rate2 * time));
                break;
        }
        return result;
    }

    @Override
    public final float getVelocity(float time) {
        switch (type) {
            case 0:
                return coeffA * rate1 * (float) Math.pow(Math.E, rate1 * time) + coeffB * rate2 * (float) Math.pow(Math.E, rate2 * time);
            default:
                // Product rule on e^(rate1·t)·(A·cos + B·sin): the exponential's derivative times
                // the bracket, plus the exponential times the bracket's derivative.
                return (coeffA * (float) Math.cos(rate2 * time) + coeffB * (float) Math.sin(rate2 * time)) * (rate1 * (float) Math.pow(Math.E, rate1 * time)) + (coeffB * rate2 * (float) Math.cos(rate2 * time) - coeffA * rate2 * (float) Math.sin(rate2 * time)) * (float) Math.pow(Math.E, rate1 * time);
        }

    }
}
