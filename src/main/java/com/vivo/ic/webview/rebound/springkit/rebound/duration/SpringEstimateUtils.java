/*
 * Models a one-dimensional mass-spring-damper motion and estimates how long it takes to settle.
 * setParams clamps stiffness and damping from a SpringConfig, picks a sample divisor from the
 * display refresh rate, and calls solve. solve chooses an overdamped, underdamped or critically
 * damped closed form for the displacement from the end position. Each Solution subclass runs its
 * duration search in its constructor, reading the outer instance's damping, stiffness, thresholds
 * and sample divisor, so those must be set before solve runs. Callers then read positions,
 * velocities and the estimated duration in milliseconds, where a negative time means the seconds
 * elapsed since setParams finished.
 */
package com.vivo.ic.webview.rebound.springkit.rebound.duration;

import android.content.Context;
import android.os.SystemClock;

import com.vivo.ic.webview.rebound.springkit.rebound.SpringConfig;
import com.vivo.ic.webview.rebound.springkit.utils.VivoUtils;

import java.lang.ref.WeakReference;

/***
 * 计算Spring运动总时长的工具类
 */
public class SpringEstimateUtils {
    /**
     * Set from SystemClock.elapsedRealtime() in milliseconds at the end of setParams; a negative
     * time passed to getX, getDX, getDDX or isAtEquilibrium is replaced by the seconds elapsed
     * since this moment.
     */
    protected long mStartTime = 0L;
    protected float mStartPosition = 0.0F;
    // 动画静止时的位置
    protected float mEndPosition = 0.0F;
    //x, dx 阈值
    protected float mValueThreshold = Float.MIN_VALUE;
    // 计算动画时长的阈值倍率
    private static final float THRESHOLD_MULTIPLIER = 0.75F;
    // SpringAnimation 参考的动画最小像素变化量
    public static final float MIN_VISIBLE_CHANGE_PIXELS = 1.0F;
    // 动画的最小速度变化量，小于此值认为动画结束
    protected float mVelocityThreshold = Float.MIN_VALUE;
    // 动画的速度变化量阈值乘数因子
    private static final double VELOCITY_THRESHOLD_MULTIPLIER = 62.5;
    // 控制松力矩，值越大阻尼越大，震荡衰减更快
    public float mDamping = 15f;
    // 控制弹簧的弹性，值越大，弹力越大，速度变化越快
    public float mStiffness = 40f * 20;
    // 初始设0，每次调用setParams的时候被赋值
    protected float mStartVelocity = 0.0F;
    // 只考虑质量为1
    public float mMass = 1.0F;
    private static final String TAG = "SpringEstimateUtils";
    // 该变量的值由系统刷新率的值决定
    private float DELTA_TIME_SEC = 16.0F;
    /**
     * Closed-form motion for the current parameters, expressed as displacement from mEndPosition.
     * It is null until setParams runs: getX, getDX, getDDX and getFirstExtremumX then return 0,
     * while getEstimatedDuration and redoEstimateDuration need it to be set.
     */
    private Solution mSolution;
    /**
     * Base of the default thresholds: the constructor turns 1 into a value threshold of 1 × 0.75 =
     * 0.75 and a velocity threshold of 62.5 × 0.75 = 46.875.
     */
    private float mMinVisibleChange = MIN_VISIBLE_CHANGE_PIXELS;
    /**
     * Held through a WeakReference, so this object alone does not keep the Context reachable; once
     * it is cleared, the refresh-rate lookup is skipped and the sample divisor keeps its last
     * value.
     */
    private WeakReference<Context> mContextWeakReference = null;

    public SpringEstimateUtils(Context context){
        mContextWeakReference = new WeakReference<>(context);
        float threshold = getValueThreshold();
        // 设置阈值
        setValueThreshold(threshold);
    }
    /**
     * 返回用来计算总时长的阈值
     */
    public float getValueThreshold() {
        return mMinVisibleChange * THRESHOLD_MULTIPLIER;
    }

    /**
     * 设置数值阈值，并由其计算速度阈值
     *
     * @param threshold pixel
     * @return SpringEstimateUtils
     */
    public SpringEstimateUtils setValueThreshold(float threshold) {
        // Only the magnitude is stored, so a threshold of −2 acts like 2 and gives a velocity
        // threshold of 125.
        mValueThreshold = Math.abs(threshold);
        mVelocityThreshold = (float) (VELOCITY_THRESHOLD_MULTIPLIER * mValueThreshold);
        return this;
    }


    /**
     * 设置动画起止位置，无初始速度
     */
    public void setParams(int startX, int finalX, SpringConfig springConfig) {
        // Both int overloads reuse the thresholds already set, so an earlier setValueThreshold
        // call carries over into the new motion.
        setParams(startX, finalX, 0, springConfig, mValueThreshold, mVelocityThreshold);
    }

    /**
     * 设置动画起止位置和初始速度
     */
    public void setParams(int startX, int finalX, int startVel, SpringConfig springConfig) {
        setParams(startX, finalX, startVel, springConfig, mValueThreshold, mVelocityThreshold);
    }

    /**
     * 判断当前值是否到动画结束
     *
     * @param value        pixel
     * @param velocity     速度
     * @return 动画是否停止
     */
    public boolean isAtEquilibrium(float value, float velocity) {
        // 在变化量和速度变化量都满足条件后，动画结束
        return (Math.abs(velocity) < mVelocityThreshold)
                && (Math.abs(value - mEndPosition) < mValueThreshold);
    }


    /**
     * Order matters here: the sample divisor, the clamped constants and the thresholds are all
     * read by the Solution constructor inside solve, so they are assigned first. The start time is
     * taken only after solving, so elapsed-time queries do not count the estimation work.
     */
    public void setParams(float startX, float finalX, int startVel
            , SpringConfig springConfig, float valueThreshold, float velocityThreshold) {
        // 通过系统刷新率修改时间因子
        setMaxDeltaTimeSec();

        // Mass is reset to 1 on every call. The clamps below turn a tension of 1200 into 999 and a
        // friction of 0 into 1.
        mMass = 1.0F;
        // 设置刚度，限制在[1, 999]
        mStiffness = (float) Math.min(Math.max(1F, springConfig.tension), 999F);
        // 设置松力矩，限制在[1, 99]
        mDamping = (float) Math.min(Math.max(1F, springConfig.friction), 99F);
        mSolution = null;
        mStartPosition = startX;
        // 结束位置
        mEndPosition = finalX;
        // 设置初始时速度
        mStartVelocity = startVel;
        // 重新设置起始时间
        mStartTime = 0L;
        //根据速度偏差和数值偏差重设动画运行中的阈值
        setValueThreshold(valueThreshold, velocityThreshold);
        // The solution works on displacement from the end position: starting at 300 with an end of
        // 100 solves for x(0) = 200, and getX adds mEndPosition back.
        mSolution = this.solve(this.mStartPosition - this.mEndPosition, this.mStartVelocity);
        mStartTime = SystemClock.elapsedRealtime();
    }

    /**
     * 设置动画结束值和速度变换量的阈值
     * @param valueThreshold float 比如1px
     * @param velocityThreshold float 速度阈值
     */
    public SpringEstimateUtils setValueThreshold(float valueThreshold, float velocityThreshold) {
        // 结束时距离结束位置的距离(像素值)阈值
        mValueThreshold = Math.abs(valueThreshold);
        // 速度阈值，速度小于这个值时认为动画结束
        mVelocityThreshold = velocityThreshold;
        return this;
    }

    /**
     * 判断值是否在阈值范围内
     */
    private boolean almostEqual(float value1, float value2, float threshold) {
        // Both bounds are strict, so a value exactly threshold away does not count, and a
        // threshold of 0 makes this always false.
        return value1 > value2 - threshold && value1 < value2 + threshold;
    }

    /**
     * 判断值是否在阈值内
     */
    private boolean almostZero(float value, float threshold) {
        return (almostEqual(value, 0F, threshold));
    }

    /**
     * 判断a是否大于(b-threshold)
     * @param a 比较值
     * @param b 参考值
     * @param threshold 阈值
     * @return a是否大于（b-threshold）
     */
    public boolean almostGreaterThan(float a, float b, float threshold) {
        // Solution1 and Solution2 pass a threshold of 0, which reduces this to a plain a > b.
        return a > b - threshold;
    }

    /**
     * 判断a是否小于(b-threshold)
     * @param a 比较值
     * @param b 参考值
     * @param threshold 阈值
     * @return a是否小于（b-threshold）
     */
    public boolean almostLessThan(float a, float b, float threshold) {
        // Called with a threshold of 0 by the Solution loops, so it reduces to a < b.
        return a < b - threshold;
    }

    /**
     * Sets the divisor that splits a search interval into sample steps: 16 at 60 Hz, 8 at 120 Hz,
     * and so on. A rate not listed, or a missing Context, keeps the previous value, which starts
     * at 16.
     */
    private void setMaxDeltaTimeSec() {
        if (mContextWeakReference == null) {
            return;
        }
        Context context = mContextWeakReference.get();
        if (context == null) {
            return;
        }

        // 根据系统刷新率修改时间因子，其他刷新率保持原值
        int refreshRate = VivoUtils.getRefreshRate(context);
        switch (refreshRate) {
            case 60:
                DELTA_TIME_SEC = 16F;
                return;
            case 120:
                DELTA_TIME_SEC = 8F;
                return;
            case 144:
                DELTA_TIME_SEC = 7F;
                return;
            case 90:
                DELTA_TIME_SEC = 11F;
                return;
            case 72:
                DELTA_TIME_SEC = 14F;
                return;
            case 30:
                DELTA_TIME_SEC =  33F;
                break;
        }

    }

    /**
     * A negative t stands for the current moment, in seconds since mStartTime; without a solution
     * the result is 0.
     */
    public float getDDX(float t) {
        if (t < 0F) {
            t = (float) ((SystemClock.elapsedRealtime() - mStartTime) / 1000.0);
        }
        return mSolution != null ? mSolution.getDDX(t) : 0F;
    }

    /**
     * Velocity of the displacement, with the same negative-time rule as getDDX.
     */
    public float getDX(float t) {
        if (t < 0) {
            t = (float) ((SystemClock.elapsedRealtime() - mStartTime) / 1000.0);
        }
        return mSolution != null ? mSolution.getDX(t) : 0F;
    }

    public float getEndPosition() {
        return mEndPosition;
    }

    /**
     * Converts the solution's duration from seconds to milliseconds, so 0.35 becomes 350. The −1
     * marker of a search that gave up maps to a fixed 500 ms. setParams must have run first.
     */
    public float getEstimatedDuration() {
        float estimatedDuration = mSolution.estimateDuration();
        if (Float.compare(estimatedDuration, -1f) == 0) {
            return 500F;
        } else {
            return estimatedDuration * 1000F;
        }
    }

    /**
     * Returns the displacement from mEndPosition at the first velocity zero, without adding
     * mEndPosition back as getX does.
     */
    public float getFirstExtremumX() {
        return mSolution != null ? mSolution.getFirstExtremumX() : 0F;
    }

    /**
     * 返回x(t)函数的初始位置
     */
    public float getStartPosition() {
        return mStartPosition;
    }

    public float getStartTime() {
        return mStartTime;
    }

    /**
     * Absolute position, the displacement plus mEndPosition; it is 0, not the end position, when
     * no solution exists.
     */
    public float getX(float t) {
        if (t < 0F) {
            t = (float) ((SystemClock.elapsedRealtime() - mStartTime) / 1000.0);
        }
        return mSolution != null ? mEndPosition + mSolution.getX(t) : 0F;
    }

    /**
     * 判断t时刻是否已到达平衡位置（弹簧静止时参考位置）
     */
    public boolean isAtEquilibrium(float t) {
        if (t < 0F) {
            t = (float) ((SystemClock.elapsedRealtime() - mStartTime) / 1000.0);
        }

        // Velocity is compared against mValueThreshold here, not mVelocityThreshold as in the
        // two-argument overload, so with the defaults both the position error and the speed must
        // be under 0.75.
        return almostEqual(getX(t), mEndPosition, mValueThreshold) && almostZero(getDX(t), mValueThreshold);
    }

    /**
     * Reruns the search with the current outer thresholds and sample divisor, so changes made
     * after setParams take effect, then converts to milliseconds as getEstimatedDuration does.
     */
    public float redoEstimateDuration() {
        mSolution.doEstimateDuration();
        return getEstimatedDuration();
    }

    /**
     * Solves m·r² + d·r + s = 0 for x(t) with x(0) = x and x'(0) = v, and the sign of d² − 4ms
     * picks the case. For example, s = 800 and d = 15 give 225 < 3200, the underdamped branch.
     */
    public Solution solve(float x, float v) {
        float d = mDamping;
        // 质量影响因子
        float m = mMass;
        // 刚度影响因子
        float s = mStiffness;
        Solution solution = null;
        float d2 = d * d;
        float m4s = 4.0F * m * s;
        float sqrt = d2 - m4s;
        int compare = Float.compare(d2, m4s);
        if (compare != 0) {
            if (compare > 0) { // 过阻尼
                // Overdamped: there are two negative real roots, with f2 the faster one; d = 60
                // and s = 100 give f2 ≈ −58.28 and r2 ≈ −1.72. The constants satisfy c1 + c2 = x
                // and c1·f2 + c2·r2 = v.
                float f2 = (float) ((-d - Math.sqrt(sqrt)) / (m * 2.0F));
                float r2 = (float) ((-d + Math.sqrt(sqrt)) / (m * 2.0F));
                float c2 = (v - (f2 * x)) / (r2 - f2);
                solution = new Solution2(x - c2, c2, f2, r2);
            } else {// 欠阻尼
                // Underdamped: x(t) = e^(a·t)(Acos·cos ωt + Asin·sin ωt). With s = 800 and d = 15,
                // ω = √2975 / 2 ≈ 27.27 and a = −7.5, and Asin is chosen so that x'(0) = v.
                float w_d = (float) (Math.sqrt((double) m4s - d2) / (m * 2.0F));
                float a = -d / (m * 2.0F);
                float Acos = x;
                float Asin = (v - (a * x)) / w_d;
                solution = new Solution3(Acos, Asin, w_d, a);
            }
        } else { // 临界阻尼
            // Critically damped: x(t) = (c1 + c2·t)·e^(r·t), with c2 chosen so that x'(0) = v;
            // only an exact float tie between d² and 4ms reaches this branch.
            float r = -d / (m * 2.0F);
            float c1 = x;
            float c2 = v - (r * x);
            solution = new Solution1(c1, c2, r);
        }
        return solution;
    }

    /**
     * getX, getDX and getDDX also store their latest result in mXt, mDX and mDDX. mDuration is in
     * seconds; it is 0 for some degenerate starts and −1 when a search gives up.
     */
    public abstract class Solution {
        protected float mXt = 0F;
        protected float mDX = 0.0F;
        /**
         * Holds the 17 position samples taken by doIterate over one interval; getStartTForX must
         * be given the same start and end that filled it.
         */
        private float[] mXDist = new float[17];
        protected float mDDX = 0F;
        protected float mDuration = 0F;

        // 在mXDist采样中线性插值出x到达boundary的时刻
        private float getStartTForX(float boundary, float start, float end) {
            // Scans samples 1 to 16 for the first one at or past the boundary, in the direction of
            // the velocity at the interval midpoint, and interpolates from the previous sample.
            // For example, values 1.0 and 0.5 at indices 2 and 3 with boundary 0.75 give index
            // 2.5, so t = start + 2.5·t_delta. If no sample reaches the boundary, end is returned.
            float t_delta = (end - start) / DELTA_TIME_SEC;
            float f_start = getDX((end + start) / 2);
            boolean positive = f_start > 0;
            for (int i = 1; i < 17; i++) {
                float distance = mXDist[i] - mXDist[i - 1];
                if (positive && !(mXDist[i] < boundary)) {
                    if (distance != 0) {
                        return (i - 1 + ((boundary - mXDist[i - 1]) / distance)) * t_delta + start;
                    }
                    return (i - 1) * t_delta + start;
                }
                if (!positive && !(mXDist[i] > boundary)) {
                    if (distance != 0) {
                        return (i - (mXDist[i] - boundary) / distance) * t_delta + start;
                    }
                    return (i - 1) * t_delta + start;
                }
            }
            return end;
        }

        public abstract void doEstimateDuration();

        /**
         * Finds the time in [start, end] when the displacement enters ±mValueThreshold. It samples
         * 17 points, finds the first interval that crosses either boundary, estimates the crossing
         * by interpolation, then refines it with Newton steps. It returns start if no crossing is
         * sampled, and −1 after about 1000 Newton steps.
         */
        public float doIterate(float start, float end) {
            float f_start, f_end;
            float delta_time;
            float threshold;
            boolean isChecked;
            // With the 60 Hz divisor of 16, the 17 samples span start to end exactly; with 8 at
            // 120 Hz, they reach start + 2·(end − start).
            delta_time = (end - start) / DELTA_TIME_SEC;
            threshold = mValueThreshold;
            isChecked = false;
            for (int d = 0; d < 17; d++) {
                mXDist[d] = getX(start + d * delta_time);
            }
            // 查找x穿过正/负阈值的采样区间
            for (int i = 1; i < 17; i++) {
                f_start = mXDist[i - 1];
                f_end = mXDist[i];
                threshold = mValueThreshold;
                // A negative product means the neighbouring samples lie on opposite sides of
                // +threshold; the else branch tests −threshold and records it as the target
                // boundary.
                if ((f_start - mValueThreshold) * (f_end - mValueThreshold) < 0) {
                    isChecked = true;
                    break;
                } else if ((f_start + mValueThreshold) * (f_end + mValueThreshold) < 0) {
                    isChecked = true;
                    threshold = -mValueThreshold;
                    break;
                }
            }
            if (!isChecked) {
                return start;
            }
            // 逐步缩小区间，细化穿过阈值的时刻
            float x = getStartTForX(threshold, start, end);
            float pre_end = end;
            // While the estimate already lies inside the band, an earlier crossing may exist, so
            // the window shrinks to [start, x] and is resampled. This stops once the estimate
            // moves less than 0.0625 s from the previous window end.
            while (Math.abs(getX(x)) < mValueThreshold && pre_end - x >= 0.0625F) {
                delta_time = (x - start) / DELTA_TIME_SEC;
                for (int i = 0; i < 17; i++) {
                    mXDist[i] = getX(start + i * delta_time);
                }
                pre_end = x;
                x = getStartTForX(threshold, start, x);
            }
            end = x;
            f_start = getX(end);
            f_end = getDX(end);
            // 牛顿迭代直到x进入阈值范围
            float retries = 0;
            // Newton's method on x(t) = 0 stops as soon as |x| is within the threshold. On the
            // 1000th pass, retries is pushed past 999 so that getIterate returns −1.
            while (!(Math.abs(f_start) <= mValueThreshold)) {
                if (retries >= 999.0F) {
                    retries++;
                    break;
                }
                end -= f_start / f_end;
                f_start = getX(end);
                f_end = getDX(end);
                retries++;
            }
            return getIterate(retries, end);
        }

        private float getIterate(float iterations, float t) {
            if (iterations <= 999.0F) {
                return t;
            } else {
                return -1F;
            }

        }

        public abstract float estimateDuration();

        public abstract float getDDX(final float t);

        public abstract float getDX(final float t);

        public abstract float getFirstExtremumX();

        public abstract float getX(final float t);

    }

    /**
     * Acos and Asin weight the cosine and sine terms; mS_D holds ω and m0_5D holds the decay rate
     * a, both taken from solve.
     */
    public class Solution3 extends Solution {
        float Acos;
        float Asin;
        float m0_5D;
        float mS_D;

        public Solution3(float acos, float asin, float s_d, float _0_5d) {
            super();
            Acos = acos;
            Asin = asin;
            mS_D = s_d;
            m0_5D = _0_5d;
            doEstimateDuration();
        }


        @Override
        public final void doEstimateDuration() {
            float d = mDamping;
            float m = mMass;
            float s = mStiffness;
            // xi = d / (2√(ms)); for s = 800 and d = 15, this gives xi ≈ 0.265, ω_n ≈ 28.28 and
            // w_d ≈ 27.27, the same ω as mS_D.
            float xi = (float) Math.sqrt((d * d) / (4 * m * s));
            // 无阻尼自然频率
            float w_n = (float) Math.sqrt(s / m);
            float w_d = w_n * ((float) Math.sqrt(1 - (xi * xi)));
            // 半周期
            float T = (float) Math.PI / w_d;
            // 初相位
            float phi = (float) Math.atan(Asin / Acos);
            // atan(0/0) is NaN only when Acos and Asin are both zero, that is, the spring starts
            // at rest on its end position, so the duration is 0.
            if (Float.isNaN(phi)) {
                mDuration = 0F;
            } else {
                // Because phi lies in (−π/2, π/2), π/2 + phi falls in (0, π), so t is the first
                // time x crosses zero; phi_dx is a time where the velocity is zero.
                float iterations = 0;
                // 根据初相位先计算x=0的那个时刻
                float t = ((float) Math.acos(0.0) + phi) % (float) Math.PI / mS_D;
                // 该时刻的速度
                float f_end = getDX(t);
                // 速度为0（极值点）的时刻
                float phi_dx = ((float) Math.acos(0.0) + (float) Math.atan(w_d / (xi * w_n)) + phi)
                        % (float) Math.PI / w_d;
                // left marks the start of the half period that holds t. Each pass moves t, left
                // and phi_dx forward together by T = π/ω, checking the speed at the next zero
                // crossing against mVelocityThreshold.
                float left = 0;

                // 按半周期推进，直到过零点的速度不超过速度阈值
                while (!(Math.abs(f_end) <= mVelocityThreshold)) {
                    if (iterations >= 999.0F) {
                        break;
                    }
                    t += T;
                    f_end = getDX(t);
                    left += T;
                    phi_dx += T;
                    iterations++;
                }
                if (iterations >= 999.0F) {
                    mDuration = -1F;
                } else {
                    // If the velocity zero comes before the crossing, the search covers the half
                    // period after it. If the crossing comes first, the search covers the half
                    // period ending at the velocity zero, clamped at 0. Any other layout yields
                    // −1.
                    if ((left <= phi_dx && phi_dx < t) || (left == t)) {
                        t = doIterate(phi_dx, phi_dx + T);
                    } else if ((left < t && t < phi_dx)) {
                        t = doIterate(Math.max(0F, phi_dx - T), phi_dx);
                    } else {
                        t = -1F;
                    }
                    mDuration = t;
                }
            }
        }

        @Override
        public float estimateDuration() {
            return mDuration;
        }

        @Override
        public float getDDX(final float t) {
            // Second derivative, term by term: a·e^(at)·ω(Asin·cos − Acos·sin) appears twice, plus
            // a²·x(t) and −ω²·x(t).
            float r = (float) Math.pow(Math.E, m0_5D * t);
            float s = (float) Math.cos(mS_D * t);
            float s_ = (float) Math.sin(mS_D * t);
            return mDDX = (Asin * mS_D * s - Acos * mS_D * s_) * (m0_5D * r)
                    + ((Acos * s + Asin * s_) * (m0_5D * m0_5D * r)
                    + ((-Asin * mS_D * mS_D * s_ - Acos * mS_D * mS_D * s) * r
                    + (Asin * mS_D * s - Acos * mS_D * s_) * (m0_5D * r)));
        }

        @Override
        public float getDX(final float t) {
            float r = (float) Math.pow(Math.E, m0_5D * t);
            float s = (float) Math.cos(mS_D * t);
            float s_ = (float) Math.sin(mS_D * t);
            // Product rule: a·x(t) plus e^(at)·ω(Asin·cos − Acos·sin).
            return mDX = (Acos * s + Asin * s_) * (m0_5D * r) + (Asin * mS_D * s - mS_D * Acos * s_) * r;
        }

        @Override
        public float getFirstExtremumX() {
            float d = mDamping;
            float m = mMass;
            float s = mStiffness;
            float xi = (float) Math.sqrt((d * d) / (4 * m * s));
            float w_n = (float) Math.sqrt(s / m);
            float w_d = (float) (Math.sqrt(1 - (xi * xi)) * w_n);
            float phi = (float) Math.atan(Asin / Acos);
            // phi_dx is reduced modulo π before dividing by ω, so it is the first velocity zero
            // within [0, π/ω).
            float phi_dx = (float) ((Math.acos(0.0) + (float) Math.atan(w_d / (xi * w_n)) + phi) % Math.PI / w_d);
            return getX(phi_dx);
        }

        @Override
        public float getX(final float t) {
            float r = (float) Math.pow(Math.E, m0_5D * t);
            float s = (float) Math.cos(mS_D * t);
            float s_ = (float) Math.sin(mS_D * t);
            // At t = 0 this equals Acos, the starting offset from the end position.
            return mXt = (Asin * s_ + Acos * s) * r;
        }

    }

    /**
     * Overdamped form x(t) = mC1·e^(mR1·t) + mC2·e^(mR2·t), where both rates are negative and mR1
     * is the faster one.
     */
    public class Solution2 extends Solution {
        float mC1;
        float mC2;
        float mR1;
        float mR2;

        public Solution2(float mC1, float mC2, float mR1, float mR2) {
            super();
            this.mC1 = mC1;
            this.mC2 = mC2;
            this.mR1 = mR1;
            this.mR2 = mR2;
            this.doEstimateDuration();
        }

        @Override
        public final void doEstimateDuration() {
            float iterations = 0;
            float t1;
            float t2;
            float f_end;
            // t2 solves |mC1·mR1²·e^(mR1·t)| = |mC2·mR2²·e^(mR2·t)|, the time the two acceleration
            // terms are equal in size. A negative, infinite or NaN result falls back to t = 0.
            t1 = (float) Math.log(Math.abs(mC1 * mR1 * mR1)) - (float) Math.log(Math.abs(-mC2 * mR2 * mR2));
            t2 = t1 / (mR2 - mR1);
            if (!(t2 < 0F) && !Float.isInfinite(t2) && !Float.isNaN(t2)) {
                f_end = getX(t2);
                // If x is already inside the band there, t2 is halved toward 0 until it leaves the
                // band, so that Newton starts before the crossing. After 999 halvings, t2 has
                // reached 0 and is used as the duration.
                while (almostLessThan(Math.abs(f_end), mValueThreshold, 0F)) {
                    iterations++;
                    if (iterations > 999.0F) {
                        break;
                    }
                    t2 = (t2 + 0F) / 2;
                    f_end = getX(t2);
                }
                if (iterations > 999.0F) {
                    mDuration = t2;
                    return;
                }
            } else {
                t2 = 0F;
            }
            iterations = 0F;
            f_end = getX(t2);
            float f_end_dx = getDX(t2);
            // Newton steps on x(t) = 0 run until |x| ≤ mValueThreshold. A step that lands below 0
            // or on a non-finite value ends with a duration of 0, and more than 999 steps give −1.
            while (almostGreaterThan(Math.abs(f_end), mValueThreshold, 0F)) {
                iterations++;
                if (iterations > 999.0F) {
                    break;
                }
                t2 = t2 - (f_end / f_end_dx);
                if (!(t2 < 0F) && !Float.isNaN(t2) && !Float.isInfinite(t2)) {
                    f_end = getX(t2);
                    f_end_dx = getDX(t2);
                } else {
                    mDuration = 0F;
                    return;
                }
            }
            if (iterations > 999.0F) {
                mDuration = -1F;
            } else {
                mDuration = t2;
            }
        }

        @Override
        public float estimateDuration() {
            return mDuration;
        }


        @Override
        public float getDDX(final float t) {
            return mDDX = mC1 * mR1 * mR1 * (float) Math.pow(Math.E, mR1 * t) + mC2 * mR2 * mR2 * (float) Math
                    .pow(Math.E, mR2 * t);
        }

        @Override
        public float getDX(final float t) {
            return mDX = mC1 * mR1 * (float) Math.pow(Math.E, mR1 * t) + mC2 * mR2 * (float) Math
                    .pow(Math.E, mR2 * t);
        }

        @Override
        public float getFirstExtremumX() {
            // The time when the velocity terms cancel in size, mC1·mR1·e^(mR1·t) against
            // mC2·mR2·e^(mR2·t). A negative or infinite time falls back to 0, which returns the
            // starting offset.
            float t1 = (float) Math.log(Math.abs(mC1 * mR1)) - (float) Math.log(Math.abs(-mC2 * mR2));
            float t2 = t1 / (mR2 - mR1);
            if (t2 < 0F || Float.isInfinite(t2)) {
                t2 = 0F;
            }
            return getX(t2);
        }

        @Override
        public float getX(final float t) {
            float p1 = mC1 * (float) Math.pow(Math.E, mR1 * t);
            float p2 = mC2 * (float) Math.pow(Math.E, mR2 * t);
            return mXt = p1 + p2;
        }

    }

    /**
     * Critically damped form x(t) = (mC1 + mC2·t)·e^(mR·t).
     */
    public class Solution1 extends Solution {
        float mC1;
        float mC2;
        float mR;

        public Solution1(float mC1, float mC2, float mR) {
            super();
            this.mC1 = mC1;
            this.mC2 = mC2;
            this.mR = mR;
            this.doEstimateDuration();
        }

        @Override
        public final void doEstimateDuration() {
            float t;
            float f_end;
            float retries = 0F;
            // t is where x''(t) = 0. Example: with d = 20, s = 100, an offset of 100 and no start
            // velocity, mR = −10, mC1 = 100 and mC2 = 1000, so t = −(2000/−10 + 100)/1000 = 0.1.
            // Then x(0.1) = 200·e^(−1) ≈ 73.6, outside the band, so no halving is needed.
            t = -((mC2 * 2F) / mR + mC1) / mC2;
            if (!(t < 0F) && !Float.isInfinite(t) && !Float.isNaN(t)) {
                f_end = getX(t);
                while (almostLessThan(Math.abs(f_end), mValueThreshold, 0F)) {
                    retries++;
                    if (retries > 999.0F) {
                        break;
                    }
                    t = (t + 0F) / 2;
                    f_end = getX(t);
                }
                if (retries > 999.0F) {
                    mDuration = t;
                    return;
                }
            } else {
                t = 0F;
            }
            retries = 0F;
            f_end = getX(t);
            float f_end_dx = getDX(t);
            // Continuing the example, x'(0.1) ≈ −368, so each Newton step moves t forward until
            // (100 + 1000t)·e^(−10t) is 0.75 or less.
            while (almostGreaterThan(Math.abs(f_end), mValueThreshold, 0F)) {
                retries++;
                if (retries > 999.0F) {
                    break;
                }
                t = t - (f_end / f_end_dx);
                if (!(t < 0F) && !Float.isNaN(t) && !Float.isInfinite(t)) {
                    f_end = getX(t);
                    f_end_dx = getDX(t);
                } else {
                    mDuration = 0F;
                    return;
                }
            }
            if (retries > 999.0F) {
                mDuration = -1F;
            } else {
                mDuration = t;
            }
        }

        @Override
        public float estimateDuration() {
            return mDuration;
        }

        @Override
        public float getDDX(final float t) {
            float r = (float) Math.pow(Math.E, mR * t);
            // Derivative of getDX: (mC1 + mC2·t)·mR²·e^(mR·t) + 2·mC2·mR·e^(mR·t).
            return mDDX = (mC1 + mC2 * t) * (mR * mR) * r + mC2 * 2F * mR * r;
        }

        @Override
        public float getDX(final float t) {
            float r = (float) Math.pow(Math.E, mR * t);
            // Product rule: mC2·e^(mR·t) + mR·x(t).
            return mDX = mC2 * r + (mC1 + mC2 * t) * mR * r;
        }

        @Override
        public float getFirstExtremumX() {
            // Zero velocity at t = −(mC2/mR + mC1)/mC2. In the example above this is −(−100 +
            // 100)/1000 = 0, so with no start velocity the result is the starting offset of 100.
            float t = -((mC2 / mR) + mC1) / mC2;
            if (t < 0F || Float.isInfinite(t)) {
                t = 0F;
            }
            return getX(t);
        }

        @Override
        public float getX(final float t) {
            float c1 = mC1;
            double r = Math.pow(Math.E, mR * t);
            return mXt = (float) ((c1 + mC2 * t) * r);
        }
    }

}
