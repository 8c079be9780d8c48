/*
 * Runs a two-axis scroller that drives two ReboundOverScroller2 instances, one for X and one for
 * Y, in one of two modes chosen by mState. Mode 0 maps elapsed animation time through an
 * interpolator, and mode 1 steps each axis's spring every frame. Every start and fling method sets
 * mode 1 and first refreshes the static frame interval from the display refresh rate. fling boosts
 * repeated fast flings in the same direction within a short window (the flywheel) and clamps the
 * result before handing each axis its velocity and bounds.
 */
package app.rebound;

import util.LogFormatter;

import android.content.Context;
import android.os.SystemClock;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;

import app.ui.text.ConfigReader;

import sybenix.log.SybeNixLog;

import java.lang.reflect.Method;

public final class ReboundOverScroller3 {

    /**
     * Used only in mode 0 to turn the elapsed fraction of the X scroller's duration into the
     * position fraction applied to both axes.
     */
    public Interpolator mInterpolator;
    public final Context mContext;

    /**
     * 0 selects time-based interpolation and 1 selects per-frame spring updates in
     * computeScrollOffset; other values make that method do nothing but return true.
     */
    public int mState;

    public final ReboundOverScroller2 scrollerX;
    public final ReboundOverScroller2 scrollerY;

    public final Object mLock = new Object();
    public static Method mGetCurrentTimeMethod;

    /**
     * Static, so it is shared by every instance; each start or fling call overwrites it with the
     * frame time in milliseconds for the current refresh rate.
     */
    public static int frameInterval = 0x10;

    /**
     * Static and overwritten by every constructor call from system properties, so building any
     * instance changes these values for all of them; Integer.valueOf throws NumberFormatException
     * if a property is not an integer.
     */
    public static int THRESHOLD_FLING_VELOCITY = 0x5dc0;
    public static int THRESHOLD_FLING_VELOCITY_FLYWHEEL = 0x7530;

    public final boolean mFlywheel;
    /**
     * Wall-clock time of the previous fling, compared against the 700 ms window that decides
     * whether the flywheel counts carry over.
     */
    public long mLastFlingTime = 0x0;

    /**
     * Number of consecutive qualifying flings on each axis; 1 means no boost chain is active.
     */
    public int mFlywheelCountX = 0x1;
    public int mFlywheelCountY = 0x1;

    public ReboundOverScroller3(Context context, PathInterpolator interpolator) {
        SybeNixLog.logVerbose("ReboundOverScroller", "flywheel=" + true);
        // A null interpolator falls back to ViscousInterpolator.
        if (interpolator == null) {
            mInterpolator = new ViscousInterpolator();
        } else {
            mInterpolator = interpolator;
        }
        mFlywheel = true;

        scrollerX = new ReboundOverScroller2(context);
        scrollerY = new ReboundOverScroller2(context);
        mContext = context;

        String num_str = ConfigReader.getSystemProperty("persist.debug.threshold_fling_velocity", String.valueOf(24000));
        THRESHOLD_FLING_VELOCITY = Integer.valueOf(num_str);
        SybeNixLog.logVerbose("ReboundOverScroller", "THRESHOLD_FLING_VELOCITY=" + THRESHOLD_FLING_VELOCITY);
        num_str = ConfigReader.getSystemProperty("persist.debug.threshold_fling_velocity_flywheel", String.valueOf(30000));
        THRESHOLD_FLING_VELOCITY_FLYWHEEL = Integer.valueOf(num_str);
        SybeNixLog.logVerbose("ReboundOverScroller", "THRESHOLD_FLING_VELOCITY_FLYWHEEL=" + THRESHOLD_FLING_VELOCITY_FLYWHEEL);
    }

    public static float getDebugFloat(String key, float defaultValue) {
        return Float.parseFloat(ConfigReader.getSystemProperty("persis.debug.".concat(key), String.valueOf(defaultValue)));
    }

    /**
     * Looks up AnimationUtils.currentAnimationTimeMillis once by reflection and caches it in a
     * static field. Any failure to find or invoke it is logged and answered with
     * SystemClock.uptimeMillis().
     */
    public static long getCurrentAnimationTimeMillis() {
        long currentTimeMillis;
        try {
            if (mGetCurrentTimeMethod == null) {
                Class<?> cls = Class.forName("android.view.animation.AnimationUtils");
                Method declaredMethod = cls.getMethod("currentAnimationTimeMillis", new Class[0]);
                mGetCurrentTimeMethod = declaredMethod;
            }
            currentTimeMillis = (Long) mGetCurrentTimeMethod.invoke(null, new Object[0]);
        } catch (Exception e) {
            SybeNixLog.logError("ReboundOverScroller", "getCurrentAnimationTimeMillis error: " + e.getMessage());
            currentTimeMillis = SystemClock.uptimeMillis();
        }
        return currentTimeMillis;
    }

    public final void reset() {
        ReboundOverScroller2 scrollerX = this.scrollerX;
        scrollerX.finish();
        ReboundOverScroller2 scrollerY = this.scrollerY;
        scrollerY.finish();
        synchronized (mLock) {
        }
    }

    /**
     * Returns false only when both axes are already finished. Otherwise it returns true, even on
     * the call that ends a mode 0 animation through reset, so callers redraw once more and stop on
     * the next call.
     */
    public final boolean computeScrollOffset() {
        SybeNixLog.logVerbose("test_log >>", "computeScrollOffset");
        if (isFinished()) {
            return false;
        }
        int state = mState;
        if (state == 0) {
            ReboundOverScroller2 scrollerX = this.scrollerX;
            // The X scroller's start time and duration time both axes. For example, a start time
            // of 1000, a current time of 1150 and a duration of 300 give a fraction of 0.5 for the
            // interpolator.
            long currentAnimationTimeMillis = AnimationUtils.currentAnimationTimeMillis() - scrollerX.startTime;
            int duration = scrollerX.duration;
            if (currentAnimationTimeMillis >= duration) {
                reset();
            } else {
                float interpolation = mInterpolator.getInterpolation(((float) currentAnimationTimeMillis) / duration);
                ReboundOverScroller2 xScroller = this.scrollerX;
                ReboundOverScroller2 scrollerY = this.scrollerY;
                if (!xScroller.finished) {
                    xScroller.setInterpolatedPosition(interpolation);
                }
                if (!scrollerY.finished) {
                    scrollerY.setInterpolatedPosition(interpolation);
                }
            }
        } else if (state == 1) {
            // Each axis stops once its spring step reports no further movement
            ReboundOverScroller2 scrollerX = this.scrollerX;
            // The finished check comes first so update() is not called for an axis that has
            // already stopped.
            if (!scrollerX.finished && !scrollerX.update()) {
                scrollerX.finish();
            }
            ReboundOverScroller2 scrollerY = this.scrollerY;
            if (!scrollerY.finished && !scrollerY.update()) {
                scrollerY.finish();
            }
        }
        return true;
    }

    public final boolean isFinished() {
        return this.scrollerX.finished && this.scrollerY.finished;
    }

    /**
     * A negative threshold is made positive, so -50 becomes 50; the same value goes to both axes.
     */
    public final void setRestVelocityThreshold(int threshold) {
        if (threshold < 0) {
            threshold = Math.abs(threshold);
        }
        ReboundOverScroller2 scrollerX = this.scrollerX;
        scrollerX.restVelocityThreshold = threshold;
        ReboundOverScroller2 scrollerY = this.scrollerY;
        scrollerY.restVelocityThreshold = threshold;
        SybeNixLog.logVerbose("ReboundOverScroller", "mRestVelocityThreshold = " + threshold);
    }

    /**
     * The mode is set before starting so the next computeScrollOffset steps the spring; the last
     * argument is 2 for rebounds and 1 for the fling variants below.
     */
    public final void startReboundX(int start, int end, int velocity) {
        this.mState = 1;
        frameInterval = getFrameDelta();
        scrollerX.startRebound(start, end, velocity, 2);
    }

    public final void startReboundY(int start, int end, int velocity) {
        this.mState = 1;
        frameInterval = getFrameDelta();
        scrollerY.startRebound(start, end, velocity, 2);
    }

    /**
     * Unlike startFlingY, this always starts the X axis with zero velocity.
     */
    public final void startFlingX(int start, int end) {
        this.mState = 1;
        frameInterval = getFrameDelta();
        scrollerX.startRebound(start, end, 0, 1);
    }

    public final void startFlingY(int start, int end, int velocity) {
        this.mState = 1;
        frameInterval = getFrameDelta();
        scrollerY.startRebound(start, end, velocity, 1);
    }

    /**
     * Drops slow flings, applies the flywheel boost, clamps each velocity, then starts both axes
     * in mode 1 with their own bounds.
     */
    public final void fling(int velocityX, int velocityY, int minX, int maxX, int minY, int maxY) {

        SybeNixLog.logVerbose("ReboundOverScroller", "fling: Vx=" + velocityX
                + " , Vy=" + velocityY + " , minVel=" + 750 + " , sX=" + 0 + " , sY=" + 0);
        int absVx = Math.abs(velocityX);
        ReboundOverScroller2 xScroller = scrollerX;
        ReboundOverScroller2 yScroller = scrollerY;
        // Positions and velocities are zeroed only when both axes are below 750; one fast axis
        // keeps the other axis's small velocity.
        if (absVx < 750 && Math.abs(velocityY) < 750) {
            xScroller.currentPosition = 0;
            xScroller.targetPosition = 0;
            yScroller.currentPosition = 0;
            yScroller.targetPosition = 0;
            velocityX = 0;
            velocityY = 0;
        }

        long currentTimeMillis = System.currentTimeMillis();
        SybeNixLog.logVerbose("ReboundOverScroller", "mFlywheel=" + mFlywheel);
        if (mFlywheel) {
            float currentVelocityX = xScroller.currentVelocity;
            float currentVelocityY = yScroller.currentVelocity;
            // More than 700 ms since the last fling, or a clock that moved back that far, resets
            // both counts; otherwise each axis may be boosted by its current velocity.
            if (Math.abs(currentTimeMillis - mLastFlingTime) > 700) {
                mFlywheelCountX = 1;
                mFlywheelCountY = 1;
                SybeNixLog.logVerbose("ReboundOverScroller", "> sMaxWheelFlingInterval mFlywheelCountX/Y = 1!");
            } else {
                velocityX = applyFlywheel(mFlywheelCountX, currentVelocityX, velocityX, "X");
                velocityY = applyFlywheel(mFlywheelCountY, currentVelocityY, velocityY, "Y");
            }
        }
        // Recorded whether or not a boost applied, so a chain continues only while flings stay
        // within 700 ms of each other.
        mLastFlingTime = currentTimeMillis;
        // Clamping keeps the sign, so -200000 becomes -180000.
        if (Math.abs(velocityX) > 180000) {
            velocityX = (int) Math.signum(velocityX) * 180000;
        }
        if (Math.abs(velocityY) > 180000) {
            velocityY = (int) Math.signum(velocityY) * 180000;
        }
        SybeNixLog.logVerbose("ReboundOverScroller", "mFlywheelCountX=" + mFlywheelCountX + " ,velocityX=" + velocityX);
        SybeNixLog.logVerbose("ReboundOverScroller", "mFlywheelCountY=" + mFlywheelCountY + " ,velocityY=" + velocityY);
        frameInterval = getFrameDelta();
        this.mState = 1;

        xScroller.fling(velocityX, minX, maxX);
        yScroller.fling(velocityY, minY, maxY);
    }


    /**
     * Returns the possibly boosted velocity and stores the new count for the named axis. Because
     * Math.signum(0) is 0, a zero fling against a moving axis counts as a direction change and
     * resets the count to 1.
     */
    public final int applyFlywheel(int flywheelCount, float currentVelocity, int fling, String axis) {
        StringBuilder sb = LogFormatter.builderOf(axis, "-> ");
        sb.append(Math.abs(currentVelocity));
        sb.append(" >2300:");
        int newCount = 1;
        sb.append(Math.abs(currentVelocity) > 2300);
        sb.append("-> ");
        sb.append(Math.abs(fling));
        sb.append(" >12000:");
        sb.append(Math.abs(fling) > 12000);

        SybeNixLog.logVerbose("ReboundOverScroller", sb.toString());
        if (Math.signum((float) fling) != Math.signum(currentVelocity)) {
            SybeNixLog.logVerbose("ReboundOverScroller", "Signum mFlywheelCount" + axis + " = 1!");
        } else if (Math.abs(currentVelocity) > 2300 && Math.abs(fling) > 12000) {
            // Repeated fast flings in the same direction add up and get boosted
            newCount = flywheelCount + 1;
            // The new fling adds the axis's remaining velocity. For example, a fling of 15000 with
            // a current velocity of 3000 gives 18000; at count 8 that becomes 27000, counts 9 to
            // 13 double it, and other counts add no multiplier.
            fling = (int) (fling + currentVelocity);
            switch (newCount) {
                case 8:
                    fling = (int) (fling * 1.5f);
                    break;
                case 9:
                case 10:
                case 11:
                case 12:
                case 13:
                    fling = (int) (fling * 2.0f);
                    break;
                default:
                    break;
            }
            SybeNixLog.logVerbose("ReboundOverScroller", "Satisfied mFlywheelCount" + axis + " = " + newCount + "!");
        } else {
            SybeNixLog.logVerbose("ReboundOverScroller", "Unsatisfied mFlywheelCount" + axis + " = 1!");
        }
        // Only "X" or "Y" update a counter; any other axis string changes neither.
        if (axis.equals("X")) {
            mFlywheelCountX = newCount;
        } else if (axis.equals("Y")) {
            mFlywheelCountY = newCount;
        }
        return fling;
    }

    /**
     * Maps the refresh rate to about 1000 divided by the rate, rounded, in milliseconds: 90 Hz
     * gives 11 and 144 Hz gives 7. A null context or an unlisted rate falls back to the 60 Hz
     * value.
     */
    public final int getFrameDelta() {
        if (mContext == null) {
            return 0x10;
        }
        int rate = ConfigReader.getRefreshRate(mContext);
        SybeNixLog.logVerbose("ReboundOverScroller", "getDeltaCurrTime rate = " + rate);
        if (rate == 30) {
            return 0x21;
        }
        if (rate == 60) {
            return 0x10;
        }
        if (rate == 72) {
            return 0xe;
        }
        if (rate == 90) {
            return 0xb;
        }
        if (rate == 120) {
            return 0x8;
        }
        if (rate == 144) {
            return 0x7;
        }
        return 0x10;
    }
}
