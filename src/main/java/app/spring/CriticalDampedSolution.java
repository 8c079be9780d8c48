/*
 * Models the critically damped spring offset x(t) = (offsetCoeff +
 * velocityCoeff·t)·e^(decayRate·t). The constructor solves for the time at which |x| falls within
 * the estimator's threshold and stores it in the inherited solution field, which getDuration
 * returns. The search starts at the inflection time and halves back toward 0 while already inside
 * the threshold. It then takes Newton steps, with getVelocity as the derivative. A result of -1
 * means no convergence within 999 steps, and 0 means a step went negative or non-finite.
 */
package app.spring;

import sybenix.log.SybeNixLog;

public final class CriticalDampedSolution extends SpringSolution {
    public final float velocityCoeff;
    public final float offsetCoeff;
    public final float decayRate;

    public CriticalDampedSolution(SpringEstimator springEstimator, float offCoeff, float velCoeff, float decay) {
        super(springEstimator);
        SybeNixLog.logVerbose("SpringEstimateUtils", "Solution3 c1=" + offCoeff + " , c2=" + velCoeff + " , r=" + decay);
        offsetCoeff = offCoeff;
        velocityCoeff = velCoeff;
        decayRate = decay;
        float left = 0.0f;
        // Root of x''(t), where the speed peaks. With r=-1, offCoeff=1 and velCoeff=1 this is -(1
        // + 2·1/(-1))/1 = 1, and x(1) = 2e^-1 ≈ 0.736.
        float right = -((offCoeff + ((velocityCoeff * 2.0f) / decayRate)) / velocityCoeff);
        float solutionGuess;
        if (right < 0.0f || Float.isInfinite(right) || Float.isNaN(right)) {
            solutionGuess = 0.0f;
        } else {
            solutionGuess = right;
            float value = getPosition(solutionGuess);
            int binarySearchIter = 0;
            // While the guess is already inside the threshold, halve it toward 0 so that Newton
            // starts from a point still outside the band.
            while (Math.abs(value) < spring.threshold - 0.0f) {
                binarySearchIter++;
                if (binarySearchIter > 999.0f) {
                    break;
                }
                solutionGuess = (solutionGuess + left) / 2.0f;
                value = getPosition(solutionGuess);
            }
            // If halving ran out after 999 steps, the last guess becomes the answer and Newton is
            // skipped.
            if (binarySearchIter > 999.0f) {
                solution = solutionGuess;
                return;
            }
        }
        // Newton Raphson
        float value = getPosition(solutionGuess);
        float currentVelocity = getVelocity(solutionGuess);
        // Writes the starting slope back to the shared estimator as a side effect.
        spring.currentVelocity = currentVelocity;
        SybeNixLog.logVerbose("SpringEstimateUtils", "Solution1 curVelocity=" + spring.currentVelocity);
        int iterations = 0;
        while (true) {
            if (Math.abs(value) > spring.threshold - 0.0f) {
                iterations++;
                if (iterations > 999.0f) {
                    break;
                }
                solutionGuess -= value / currentVelocity;
                if (solutionGuess < 0.0f || Float.isNaN(solutionGuess) || Float.isInfinite(solutionGuess)) {
                    solution = 0;
                    return;
                }
                value = getPosition(solutionGuess);
                currentVelocity = getVelocity(solutionGuess);
            } else {
                break;
            }
        }
        if (iterations > 999.0f) {
            solution = -1.0f;
        } else {
            solution = solutionGuess;
        }
    }

    @Override
    public final float getDuration() {
        return solution;
    }

    @Override
    public final float getPosition(float time) {
        double exp = Math.pow(Math.E, decayRate * time);
        return (float) ((offsetCoeff + (velocityCoeff * time)) * exp);
    }

    @Override
    public final float getVelocity(float time) {
        float exp = (float) Math.pow(Math.E, decayRate * time);
        return velocityCoeff * exp + ((time * velocityCoeff) + offsetCoeff) * decayRate * exp;
    }
}
