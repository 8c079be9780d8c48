/*
 * Base for the spring solutions. Subclasses supply the position and velocity of the offset from
 * target, and findSettleTime searches a time interval for the point where the offset enters the
 * ±threshold band. findSettleTime fills the 17-slot samples buffer, which bisectTime then reads.
 * bisectTime therefore only gives meaningful results right after that fill, with the same start
 * time and step.
 */
package app.spring;

import sybenix.log.SybeNixLog;

public abstract class SpringSolution {
    public float solution;
    public final float[] samples;
    public final SpringEstimator spring;

    public SpringSolution(SpringEstimator springEstimator) {
        spring = springEstimator;
        samples = new float[17];
        solution = 0.0f;
    }

    public final float findSettleTime(float startTime, float endTime) {
        SpringEstimator s = spring;
        // Step between the 17 samples. With deltaTimeSec 16 they span exactly startTime to
        // endTime; smaller values reach past endTime, and larger ones stop short of it.
        float deltaT = (endTime - startTime) / s.deltaTimeSec;
        float threshold = s.threshold;
        for (int i = 0; i < 17; i++) {
            float currentT = startTime + i * deltaT;
            samples[i] = getPosition(currentT);
        }
        boolean canFindSolution = false;
        for (int i = 1; i < 17; i++) {
            float prevVal_MinusThreshold = samples[i - 1] - threshold;
            float currVal_MinusThreshold = samples[i] - threshold;
            // A sign change in sample minus threshold means the curve crossed +threshold between
            // these two samples. The next test does the same for -threshold.
            if (currVal_MinusThreshold * prevVal_MinusThreshold < 0) {
                canFindSolution = true;
                break;
            }
            float prevVal_PlusThreshold = samples[i - 1] + threshold;
            float curVal_PlusThreshold = samples[i] + threshold;
            if (curVal_PlusThreshold * prevVal_PlusThreshold < 0) {
                threshold = -threshold; // crossed the negative threshold
                canFindSolution = true;
                break;
            }
        }
        if (!canFindSolution) {
            // If no crossing is found in the scanned range, startTime is returned as the settle
            // time.
            return startTime;
        }
        float rawSolution = bisectTime(threshold, startTime, endTime);
        // While the estimate is still inside the band and at least 1/16 s remains, end the
        // interval there and rescan, moving toward the earliest crossing.
        while (Math.abs(getPosition(rawSolution)) < s.threshold && (endTime - rawSolution) >= 0.0625f) {
            endTime = rawSolution;
            deltaT = (rawSolution - startTime) / s.deltaTimeSec;
            for (int i = 0; i < 17; i++) {
                samples[i] = getPosition(startTime + i * deltaT);
            }
            rawSolution = bisectTime(threshold, startTime, rawSolution);
        }
        float finalSolution = rawSolution;
        float position = getPosition(finalSolution);
        float velocity = getVelocity(finalSolution);
        int iterations = 0;
        while (!(Math.abs(position) <= s.threshold)) {
            iterations++;
            if (iterations > 999) {
                break;
            }
            // Newton refinement until |x| is within the threshold. More than 999 steps returns -1.
            finalSolution -= position / velocity;
            position = getPosition(finalSolution);
            velocity = getVelocity(finalSolution);
        }
        if (iterations <= 999) {
            return finalSolution;
        } else {
            return -1;
        }
    }

    /**
     * Linear interpolation over the stored samples. The velocity sign at the midpoint chooses a
     * rising or falling crossing, and the first sample past the threshold gives a fractional
     * index. For example, samples 0.5 and 1.5 at indexes 2 and 3, with threshold 1 and rising,
     * give 2.5·delta + startTime. If no crossing is found, endTime is returned.
     */
    public final float bisectTime(float threshold, float startTime, float endTime) {
        float delta = (endTime - startTime) / spring.deltaTimeSec;
        SybeNixLog.logVerbose("SpringEstimateUtils", "delta=" + delta);
        float midVelocity = getVelocity((endTime + startTime) / 2.0f);
        boolean isGreaterThanZero = midVelocity > 0;
        int offset = 1;
        while (offset < 17) {
            float curVal = samples[offset];
            float preVal = samples[offset - 1];
            float distance = curVal - preVal;
            float midEstimate;
            if (isGreaterThanZero && !(curVal < threshold)) {
                if (distance != 0) {
                    return ((threshold - preVal) / distance + (offset - 1)) * delta + startTime;
                }
                midEstimate = offset - 1;
            } else if (!isGreaterThanZero && !(curVal > threshold)) {
                if (distance != 0) {
                    midEstimate = offset - (curVal - threshold) / distance;
                } else {
                    midEstimate = offset - 1;
                }
            } else {
                offset++;
                continue;
            }
            return midEstimate * delta + startTime;
        }
        return endTime;
    }

    public abstract float getDuration();

    public abstract float getVelocity(float time);

    public abstract float getPosition(float time);
}
