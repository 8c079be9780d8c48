/*
 * Builds two precomputed tracks from a starting level among six. It first walks a pseudo-random
 * but repeatable schedule of holds and transitions between levels, rescales it to end at exactly
 * 50 000 ms and samples it every 500 ms into samples. It then walks the ArcPathShape perimeter
 * over a 40 000 ms loop, taking 81 points 500 ms apart. Each point is rotated about the shape
 * centre and stored interleaved in points. The segment list is dropped after sampling, so only
 * samples and points remain.
 */
package app.spring.path;

import java.util.ArrayList;

import calc.CalcUtils;

public final class SpringPathGenerator {
    /**
     * Chooses the alternate cycleOrder and the class-dependent transition lengths.
     */
    public final boolean alternate;
    public final float initialPosition;
    /**
     * Maps a level to the class that sets hold lengths, edge behaviour and the stopping test; in
     * the alternate table levels 0 and 4 share class 0 and levels 1 and 5 share class 2.
     */
    public int[] cycleOrder = new int[6];
    public long totalDuration;
    public final int sampleCount;
    public final float[] samples;
    public SpringSegment[] segments;
    public final int frequency;
    public final int frequencyMillis;
    public final ArcPathShape pathShape;
    public float velocity;
    public float position;
    public float minValue;
    public float maxValue;
    public final int coordinateCount;
    public final float[] points;

    public SpringPathGenerator(float p, int f, ArcPathShape shape, boolean altOrder) {
        this.totalDuration = 50000L;
        this.initialPosition = p;
        this.frequency = f;
        this.frequencyMillis = f * 1000;
        this.pathShape = shape;
        this.velocity = f;
        this.position = p;
        this.alternate = altOrder;
        if (altOrder) {
            this.cycleOrder = new int[]{0, 2, 3, 5, 0, 2};
        } else {
            this.cycleOrder = new int[]{0, 1, 2, 3, 4, 5};
        }
        // The schedule may run to 60 000 ms, but from 45 000 ms on it stops as soon as it reaches
        // a level of the starting level's class.
        long loopThreshold = 60000L;
        long minDuration = 45000L;
        this.totalDuration = loopThreshold;
        ArrayList<SpringSegment> segments = new ArrayList<>();
        int lastDirSign = 0;
        // Preferred direction when leaving a hold: up for starting levels below 3, down otherwise;
        // reaching class 0 or 5 resets it to up or down.
        int[] dirHolder = {f < 3 ? 1 : -1};
        // Classes 2 and 3 hold for 300 ms, all others for 600 ms.
        long time = remapIndex(f) == 2 || remapIndex(f) == 3 ? 300 : 600;
        segments.add(new SpringSegment(0L, time, f, f, false));
        int curFreq = f;
        while (time <= loopThreshold) {
            // hashUnit makes the draw depend only on the time, so equal constructor arguments
            // rebuild the same schedule.
            double rand = hashUnit((int) time);
            // choose whether to stay on the current level or step to a neighbour
            switch (remapIndex(curFreq)) {
                // Class 0 may only move up or hold, and class 5 only down or hold.
                case 0:
                    boolean changeDir = lastDirSign == 0 || rand < 0.0F;
                    lastDirSign = changeDir ? 1 : 0;
                    dirHolder[0] = 1;
                    break;
                case 5:
                    boolean changeDir2 = lastDirSign == 0 || rand < 0.0F;
                    lastDirSign = changeDir2 ? -1 : 0;
                    dirHolder[0] = -1;
                    break;
                default:
                    // While moving: under 0.6 keep going, 0.6 to about 0.9 hold, above that
                    // reverse. While holding: under 0.7 take the preferred direction, below 1.0
                    // the opposite one, and exactly 1.0 gives down.
                    if (lastDirSign != 0) {
                        if (!(rand < 0.6F)) {
                            lastDirSign = rand < 0.90000004F ? 0 : -lastDirSign;
                        }
                    } else {
                        lastDirSign = rand < 0.7F ? dirHolder[0] : rand < 1.0F ? -dirHolder[0] : -1;
                    }
                    break;
            }
            // Adding 6 keeps the index non-negative before wrapping: level 0 moving down becomes
            // 5, and level 5 moving up becomes 0.
            int nextFreq = (curFreq + lastDirSign + 6) % 6;
            long segmentEnd;
            if (lastDirSign == 0) {
                long holdDur = remapIndex(curFreq) == 2 || remapIndex(curFreq) == 3 ? 300 : 600;
                segmentEnd = holdDur + time;
                segments.add(new SpringSegment(time, segmentEnd, curFreq, curFreq, false));
            } else {
                // The seed mixes next, current and starting levels with the seconds digit of time;
                // starting level 2, going 2 to 3 at 12 300 ms, gives 20 000 + 200 + 30 + 2 = 20
                // 232.
                int seed = nextFreq * 10 + (curFreq * 100 + this.frequency * 10000) + ((int) (time / 1000L % 10L));
                int holdDur2;
                int mappedStart = Math.min(remapIndex(curFreq), remapIndex(nextFreq));
                // hashUnit lies in 0..1, so transitions last 1000-1501 ms by default. In alternate
                // mode they last 800-1201 ms when the lower class is 0 or 1, 600-901 ms for 2 or
                // 3, else 1000-1501 ms.
                if (!this.alternate) {
                    holdDur2 = 1000 + ((int) (hashUnit(seed) * 501));
                } else if (mappedStart == 0 || mappedStart == 1) {
                    holdDur2 = 800 + ((int) (hashUnit(seed) * 401));
                } else if (mappedStart == 2 || mappedStart == 3) {
                    holdDur2 = 600 + ((int) (hashUnit(seed) * 301));
                } else {
                    holdDur2 = 1000 + ((int) (hashUnit(seed) * 501));
                }
                segmentEnd = holdDur2 + time;
                segments.add(new SpringSegment(time, segmentEnd, curFreq, nextFreq, true));
            }
            time = segmentEnd;
            // The schedule closes only on a level of the starting level's class, so the track
            // begins and ends in the same class.
            if (time >= minDuration && remapIndex(nextFreq) == remapIndex(this.frequency)) {
                this.totalDuration = time;
                break;
            }
            curFreq = nextFreq;
        }
        if (segments.isEmpty()) {
            this.totalDuration = 50000L;
        } else {
            // rescale the segments so that they end at 50000
            double rate = (double) 50000L / this.totalDuration;
            long lastEnd = 0L;
            double accumulate = 0.0d;
            for (int i = 0; i < segments.size(); i++) {
                SpringSegment seg = segments.get(i);
                long tempStart = i == 0 ? 0L : lastEnd;
                // Rounding the running total rather than each length keeps errors from piling up,
                // and each segment keeps at least 1 ms.
                accumulate += (seg.endTime - seg.startTime) * rate;
                long period = Math.round(accumulate) - lastEnd;
                if (period < 1L) {
                    period = 1L;
                }
                lastEnd = tempStart + period;
                segments.set(i, new SpringSegment(tempStart, lastEnd, seg.startLevel, seg.endLevel, seg.isTransition));
            }
            if (!segments.isEmpty()) {
                SpringSegment last = (SpringSegment) kotlin.collections.unsigned.DumpText.fromEnd(1, segments);
                // Rounding can leave the final end off 50 000, so the segment at the last index is
                // rebuilt to end exactly there.
                if (last.endTime != 50000L) {
                    SpringSegment adjusted = new SpringSegment(last.startTime, 50000L, last.startLevel, last.endLevel, last.isTransition);
                    segments.set(segments.size() - 1, adjusted);
                }
            }
            this.totalDuration = 50000L;
        }
        this.segments = (SpringSegment[]) segments.toArray(new SpringSegment[0]);
        // 50 000 / 500 + 1 = 101 samples; the sample at 50 000 ms is read at 49 999 so it falls
        // inside the last segment.
        this.sampleCount = ((int) (this.totalDuration / 500L)) + 1;
        this.samples = new float[this.sampleCount];
        for (int s = 0; s < this.sampleCount; s++) {
            float curFreq2;
            long sampleTime = s * 500L;
            long sampleTime2 = sampleTime >= this.totalDuration ? this.totalDuration - 1 : sampleTime;
            SpringSegment segment = null;
            SpringSegment[] springSegmentArr = this.segments;
            if (springSegmentArr == null) {
            } else if (springSegmentArr.length == 0) {
            } else if (sampleTime2 < 0) {
                segment = springSegmentArr[0];
            } else if (sampleTime2 >= this.totalDuration) {
                segment = springSegmentArr[springSegmentArr.length - 1];
            } else {
                // Segments are contiguous and sorted by start, so a binary search finds the one
                // containing the time; the linear scan and then the last segment are fallbacks.
                int left = 0;
                int right = this.segments.length - 1;
                while (left <= right) {
                    int mid = CalcUtils.differenceDivideAdd(right, left, 2, left);
                    SpringSegment cur = this.segments[mid];
                    if (sampleTime2 >= cur.startTime && sampleTime2 < cur.endTime) {
                        segment = cur;
                        break;
                    }
                    if (sampleTime2 < cur.startTime) {
                        right = mid - 1;
                    } else {
                        left = mid + 1;
                    }
                }
                if (segment == null) {
                    SpringSegment[] secondSegArr = this.segments;
                    int length = secondSegArr.length;
                    int i2 = 0;
                    while (true) {
                        if (i2 >= length) {
                            break;
                        }
                        SpringSegment seg2 = secondSegArr[i2];
                        if (sampleTime2 < seg2.startTime || sampleTime2 >= seg2.endTime) {
                            i2++;
                        } else {
                            segment = seg2;
                            break;
                        }
                    }
                    if (segment == null) {
                        segment = secondSegArr[secondSegArr.length - 1];
                    }
                }
            }
            if (segment == null) {
                curFreq2 = this.frequency;
            } else if (!segment.isTransition) {
                curFreq2 = segment.startLevel;
            } else {
                long freqDur2 = segment.endTime - segment.startTime;
                // Transitions blend linearly: levels 2 to 3 over 1000-2000 ms give 2.5 at 1500 ms;
                // the fraction is clamped to 0..1, and a zero-length segment gives its end level.
                curFreq2 = freqDur2 <= 0L ? segment.endLevel : (segment.endLevel - segment.startLevel) * Math.max(0.0F, Math.min(1.0F, (float) (sampleTime2 - segment.startTime) / freqDur2)) + segment.startLevel;
            }
            this.samples[s] = curFreq2;
        }
        this.segments = null;
        // 81 points cover the 40 000 ms loop every 500 ms with x and y interleaved, so
        // coordinateCount is 162.
        int pointTotal = ((int) 80L) + 1;
        this.coordinateCount = pointTotal * 2;
        this.points = new float[this.coordinateCount];
        for (int i3 = 0; i3 < pointTotal; i3++) {
            long time2 = i3 * 500L;
            if (time2 >= 40000L) {
                time2 = 39999L;
            }
            ArcPathShape tempShape = this.pathShape;
            // Progress is the loop fraction plus the shape's phase, wrapped into [0, 1): 10 000 ms
            // with phase 0.9 gives 1.15, wrapped to 0.15.
            float tempOffset = (((float) time2) / 40000L) + tempShape.phaseOffset;
            float tempProgress = tempOffset - ((float) Math.floor(tempOffset));
            // find the path segment that contains the current progress
            int segPos = 0;
            double segAccum = 0.0d;
            double progressRemain = 0.0d;
            // progressRemain is the distance still to go to the end of the found piece. In the 100
            // × 60, radius 10 shape, 0.15 is 45.42 along the path. The first arc ends at 15.71 and
            // the top edge at 95.71, so piece 1 is found with 50.29 remaining.
            if (tempShape.direction == 1.0f) {
                int segIndex = 0;
                while (segIndex < tempShape.segmentLengths.length) {
                    segAccum += tempShape.segmentLengths[segIndex];
                    if (segAccum / tempShape.totalLength >= tempProgress) {
                        segPos = segIndex;
                        progressRemain = segAccum - (tempProgress * tempShape.totalLength);
                        break;
                    }
                    segIndex++;
                }
            } else {
                int segIndex2 = tempShape.segmentLengths.length - 1;
                while (segIndex2 >= 0) {
                    segAccum += tempShape.segmentLengths[segIndex2];
                    if (segAccum / tempShape.totalLength >= tempProgress) {
                        segPos = segIndex2;
                        progressRemain = segAccum - (tempProgress * tempShape.totalLength);
                        break;
                    }
                    segIndex2--;
                }
            }
            // Continuing, local progress is 50.29 / 80 = 0.629 and f0 = 0.371, which puts the
            // point at x = 90 × 0.371 + 10 × 0.629 ≈ 39.71, that is 29.71 past the edge start.
            double localProgress = progressRemain / tempShape.segmentLengths[segPos];
            float f0 = 0.0f;
            float f1 = 0.0f;
            // On an arc the remaining fraction becomes an angle of up to π/2, whose sine and
            // cosine scale the radius from the corner centre. On an edge f0 is the blend factor,
            // flipped when walking backward.
            if (segPos % 2 == 0) {
                double angle = 1.5707963267948966d * localProgress;
                f0 = (float) Math.sin(angle);
                f1 = (float) Math.cos(angle);
            } else {
                double temp = localProgress;
                f0 = (float) (1.0d - temp);
                if (tempShape.direction == -1.0f) {
                    f0 = (float) temp;
                }
            }
            float[] pt = new float[2];
            switch (segPos) {
                case 0:
                    if (tempShape.direction == 1.0f) {
                        pt[0] = tempShape.anchorPoints[0][0] - (tempShape.cornerRadius * f0);
                        pt[1] = tempShape.anchorPoints[0][1] - (tempShape.cornerRadius * f1);
                        break;
                    } else {
                        pt[0] = tempShape.anchorPoints[0][0] - (tempShape.cornerRadius * f1);
                        pt[1] = tempShape.anchorPoints[0][1] - (tempShape.cornerRadius * f0);
                        break;
                    }
                case 1:
                    ArcPathShape.interpolate(tempShape.anchorPoints[0][0], tempShape.anchorPoints[0][1] - tempShape.cornerRadius, tempShape.anchorPoints[1][0], tempShape.anchorPoints[1][1] - tempShape.cornerRadius, f0, pt);
                    break;
                case 2:
                    if (tempShape.direction == 1.0f) {
                        pt[0] = tempShape.anchorPoints[1][0] + (tempShape.cornerRadius * f1);
                        pt[1] = tempShape.anchorPoints[1][1] - (tempShape.cornerRadius * f0);
                        break;
                    } else {
                        pt[0] = tempShape.anchorPoints[1][0] + (tempShape.cornerRadius * f0);
                        pt[1] = tempShape.anchorPoints[1][1] - (tempShape.cornerRadius * f1);
                        break;
                    }
                case 3:
                    ArcPathShape.interpolate(tempShape.anchorPoints[1][0] + tempShape.cornerRadius, tempShape.anchorPoints[1][1], tempShape.anchorPoints[2][0] + tempShape.cornerRadius, tempShape.anchorPoints[2][1], f0, pt);
                    break;
                case 4:
                    if (tempShape.direction == 1.0f) {
                        pt[0] = tempShape.anchorPoints[2][0] + (tempShape.cornerRadius * f0);
                        pt[1] = tempShape.anchorPoints[2][1] + (tempShape.cornerRadius * f1);
                        break;
                    } else {
                        pt[0] = tempShape.anchorPoints[2][0] + (tempShape.cornerRadius * f1);
                        pt[1] = tempShape.anchorPoints[2][1] + (tempShape.cornerRadius * f0);
                        break;
                    }
                case 5:
                    ArcPathShape.interpolate(tempShape.anchorPoints[2][0], tempShape.anchorPoints[2][1] + tempShape.cornerRadius, tempShape.anchorPoints[3][0], tempShape.anchorPoints[3][1] + tempShape.cornerRadius, f0, pt);
                    break;
                case 6:
                    if (tempShape.direction == 1.0f) {
                        pt[0] = tempShape.anchorPoints[3][0] - (tempShape.cornerRadius * f1);
                        pt[1] = tempShape.anchorPoints[3][1] + (tempShape.cornerRadius * f0);
                        break;
                    } else {
                        pt[0] = tempShape.anchorPoints[3][0] - (tempShape.cornerRadius * f0);
                        pt[1] = tempShape.anchorPoints[3][1] + (tempShape.cornerRadius * f1);
                        break;
                    }
                case 7:
                    ArcPathShape.interpolate(tempShape.anchorPoints[3][0] - tempShape.cornerRadius, tempShape.anchorPoints[3][1], tempShape.anchorPoints[0][0] - tempShape.cornerRadius, tempShape.anchorPoints[0][1], f0, pt);
                    break;
                default:
                    break;
            }
            // rotate the point around the shape center
            double rotation = tempShape.rotation;
            double d4 = pt[0] - tempShape.centerX;
            double x = d4 * Math.cos(rotation);
            double d5 = pt[1] - tempShape.centerY;
            double d6 = x - (Math.sin(rotation) * d5);
            double newX = d6 + tempShape.centerX;
            double d8 = pt[0] - tempShape.centerX;
            double x2 = d8 * Math.sin(rotation);
            double d9 = pt[1] - tempShape.centerY;
            double d10 = x2 + (Math.cos(rotation) * d9);
            float[] point = {(float) newX, (float) (d10 + tempShape.centerY)};
            this.points[i3 * 2] = point[0];
            this.points[(i3 * 2) + 1] = point[1];
        }
    }

    /**
     * Mixes the bits with xor-shifts and multiplies, clears the sign bit and divides by
     * Integer.MAX_VALUE, giving a repeatable value from 0 to 1 inclusive.
     */
    public static double hashUnit(int seed) {
        int h1 = (seed ^ (seed >>> 16)) * (-2048144789);
        int h2 = (h1 ^ (h1 >>> 13)) * (-1028477387);
        int h3 = h2 ^ (h2 >>> 16);
        int h4 = h3 & Integer.MAX_VALUE;
        return h4 / 2.147483647E9d;
    }

    /**
     * Indices outside cycleOrder are returned unchanged.
     */
    public final int remapIndex(int idx) {
        int[] iArr;
        return idx < 0 || idx >= (iArr = this.cycleOrder).length ? idx : iArr[idx];
    }
}
