/*
 * Drives one-dimensional scrolling through a single shared ReboundSpring that callers advance
 * frame by frame with update(), reading currentPosition afterwards. fling() starts a spring at
 * position 0 with FLING_CONFIG and estimates its duration and end point up front. When update()
 * sees that position leave [flingMinRange, flingMaxRange], it calls notifyEdgeReached(), which
 * swaps in a bounce config and a VelocityReverseListener. startRebound(), checkSpringback() and
 * startSpringback() start the return animations; when they start motion, they reconfigure the same
 * spring and set state to CUBIC. The state field chooses how update() turns spring output into a
 * position and when it reports the motion done, while finished, startTime and the threshold fields
 * are shared by all these entry points.
 */
package app.rebound;

import android.content.Context;
import android.os.SystemClock;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;

import app.motion.ReboundSpring;
import app.motion.SpringConfig;
import app.spring.SpringEstimator;
import app.spring.SpringParams;
import sybenix.log.SybeNixLog;

public final class ReboundOverScroller2 {

  /**
   * Spring tunings built in the static block from getDebugFloat keys with the listed defaults:
   * WATER_BACK_CONFIG drives WATER_BACK rebounds, BOUNCE_CONFIG starts an edge bounce, and
   * BOUNCE_END_CONFIG replaces it once velocity reverses.
   */
  public static SpringConfig WATER_BACK_CONFIG;
  public static final SpringConfig FLING_CONFIG;
  public static final SpringConfig BOUNCE_CONFIG;
  public static final SpringConfig BOUNCE_END_CONFIG;
  // 判断撞边界的关键参数
  public static final float START_RATIO;
  /**
   * Fractions of the springback span that place the relay points: START_RATIO (0.9) gives
   * relayPosition1 and END_RATIO (0.7) gives relayPosition2.
   */
  public static final float END_RATIO;
  /**
   * RELAY1_CONFIG runs a springback until the position passes relayPosition2; SpringbackListener
   * then switches the spring to RELAY2_CONFIG.
   */
  public static final SpringConfig RELAY1_CONFIG;
  public static final SpringConfig RELAY2_CONFIG;
  /**
   * Relay points and end bound of the current springback, written by startSpringback and read by
   * SpringbackListener; a springback from 0 to 100 gives 90, 70 and 100.
   */
  public int relayPosition1;
  public int relayPosition2;
  public int boundaryPosition;
  /**
   * Multiplier applied to incoming velocities; at 1.0 the int compound assignments leave the
   * values unchanged.
   */
  public final static double VELOCITY_SCALE = 1.0;

  // 滚动状态
  public final static int FLING = 0;
  public final static int CUBIC = 1;
  public final static int SPRINGUP = 3;
  public final static int SCROLL = 4;

  // startRebound 的回弹类型
  public final static int WATER_BACK = 0;
  public final static int SLOW = 1;
  public final static int BOUNCE_BACK = 2;
  public final static int SNAP = 3;

  /**
   * Selects the branch update() takes: FLING checks the range edges, SPRINGUP tracks an edge
   * bounce, CUBIC runs a rebound, and SCROLL interpolates over duration.
   */
  public int state = FLING;

  /**
   * Used only by the SCROLL branch of update().
   */
  public final DecelerateInterpolator interpolator = new DecelerateInterpolator();

  /**
   * Range set by the last fling whose bounds contained 0; update() starts an edge bounce once the
   * position leaves it.
   */
  public int flingMaxRange = Integer.MAX_VALUE;
  public int flingMinRange = 0;

  /**
   * Velocity at the start of an edge bounce; VelocityReverseListener compares its sign against
   * this to detect the reversal.
   */
  public float bounceStartVelocity;

  /**
   * Fallbacks used by the bounce and springback paths. Only a positive restVelocityThreshold or
   * restDisplacementThreshold overrides a default, so the initial -1 selects these values, or 25
   * and 5 on the fling, WATER_BACK and SNAP paths.
   */
  public static final float DEFAULT_VELOCITY_THRESHOLD;
  public static final float DEFAULT_DISPLACEMENT_THRESHOLD;
  /** 速度的下限. */
  public int restVelocityThreshold = -1;
  /** 位移的下限. */
  public int restDisplacementThreshold = -1;

  /**
   * Overshoot allowed past the fling range. fling() zeroes it and notifyEdgeReached() stores the
   * value update() passes, so SPRINGUP limits the position to flingMinRange - overDistance ..
   * flingMaxRange + overDistance.
   */
  public int overDistance = 1000;

  /**
   * Speed below which the FLING branch raises friction by 0.0006 per unit under it, writing into
   * smoothConfig each frame.
   */
  public final double smoothThreshold = 2000.0;
  public final SpringConfig smoothConfig = new SpringConfig(0, 2);
  /**
   * Frame step fed to the spring, and the elapsed time at the previous update(); both are in
   * milliseconds and lastUpdateTime counts from startTime.
   */
  public long smoothDeltaTime = 0;
  public long lastUpdateTime = 0;

  /** 是否打开惯性平滑开关. */
  public final boolean smoothScrollFlag = true;
  /** 是否在低速时平滑摩擦力. */
  public boolean smoothEnabled = true;

  /**
   * Set by SpringbackListener at the relay switch, and only read for a log message when a CUBIC
   * rebound comes to rest.
   */
  public long bounceStartTime = 0;
  /**
   * Single spring shared by every animation mode; each start method rewrites its config, end
   * value, velocity and current value.
   */
  public final ReboundSpring spring;
  /**
   * One listener instance reused for every bounce; it detaches itself after the first reversal, so
   * each bounce must add it again.
   */
  public final VelocityReverseListener velocityListener = new VelocityReverseListener(this);

  /**
   * Cleared when motion starts, and set by finish(), checkSpringback() and notifyEdgeReached() in
   * SCROLL state; startRebound() returns its negation.
   */
  public boolean finished;

  public long startTime;
  /** current position. */
  public int currentPosition;

  /** start position. */
  public int startPosition;

  /** target position. */
  public int targetPosition;

  /** current velocity. */
  public float currentVelocity;
  /**
   * After update() runs, velocity and currentVelocity both hold the latest spring velocity;
   * duration is the estimated length in milliseconds, which the SCROLL branch also uses as its
   * time span.
   */
  public float velocity;
  public int duration;

  public static final SpringConfig SNAP_CONFIG;
  /**
   * solver estimates rebound durations from start, end, velocity and config; flingEstimator
   * estimates fling duration and distance from speed and friction.
   */
  public final SpringEstimator solver;
  public final SpringParams flingEstimator;

  static {
    // Scroller
    float tensionBack = ReboundOverScroller3.getDebugFloat("test_bounceconfig_tension", 120f);
    float frictionBack = ReboundOverScroller3.getDebugFloat("test_bounceconfig_friction", 26f);
    float tensionBounce = ReboundOverScroller3.getDebugFloat("test_bounceendconfig_tension", 260f);
    float frictionBounce = ReboundOverScroller3.getDebugFloat("test_bounceendconfig_friction", 45f);
    float tensionCubic = ReboundOverScroller3.getDebugFloat("test_cubicconfig_tension", 176f);
    float frictionCubic = ReboundOverScroller3.getDebugFloat("test_cubicconfig_friction", 26f);
    ReboundOverScroller3.getDebugFloat("test_scroll_config_tension", 15.5f);
    ReboundOverScroller3.getDebugFloat("test_scroll_config_friction", 8f);

    // 速度折返相关参数
    float tension1 = ReboundOverScroller3.getDebugFloat("test_cubic_relay_config1_tension", 600f);
    float friction1 = ReboundOverScroller3.getDebugFloat("test_cubic_relay_config1_friction", 56f);
    float tension2 = ReboundOverScroller3.getDebugFloat("test_cubic_relay_config2_tension", 196f);
    float friction2 = ReboundOverScroller3.getDebugFloat("test_cubic_relay_config2_friction", 28f);
    final float gaitTension = ReboundOverScroller3.getDebugFloat("test_scroll_config_tension_rebound", 230f);
    final float gaitFriction = ReboundOverScroller3.getDebugFloat("test_scroll_config_friction_rebound", 27f);

    BOUNCE_CONFIG = new SpringConfig(tensionBack, frictionBack);
    BOUNCE_END_CONFIG = new SpringConfig(tensionBounce, frictionBounce);
    WATER_BACK_CONFIG = new SpringConfig(tensionCubic, frictionCubic);
    FLING_CONFIG = new SpringConfig(0, 2);
    START_RATIO = 0.9f;
    END_RATIO = 0.7f;
    RELAY1_CONFIG = new SpringConfig(tension1, friction1);
    RELAY2_CONFIG = new SpringConfig(tension2, friction2);

    DEFAULT_DISPLACEMENT_THRESHOLD = 0.5f;
    DEFAULT_VELOCITY_THRESHOLD = 10f;

    SNAP_CONFIG = new SpringConfig(gaitTension, gaitFriction);
  }

  /**
   * Creates the scroller.
   *
   * @param context the context of the view creating the scroller.
   */
  public ReboundOverScroller2(Context context) {
    float density = context.getResources().getDisplayMetrics().density;

    float friction = ViewConfiguration.getScrollFriction();

    state = FLING;

    spring = new ReboundSpring();
    spring.setContext(context);

    SpringEstimator estimator = new SpringEstimator(); // 创建一个物理计算器 计算弹簧参数
    estimator.setContext(context);
    estimator.setValueThreshold(0.75f);
    solver = estimator;
    SpringParams params = new SpringParams();
    // Initial values only; fling() overwrites the threshold, start velocity, friction and
    // direction before every estimate.
    params.setVelocityThreshold(Float.MIN_VALUE);
    params.setStartVelocity(Float.MIN_VALUE);
    params.setFriction(2.2f);
    flingEstimator = params;
    // start able to use
    finished = true;
  }

  /**
   * Ends any motion at once: the position snaps to targetPosition rather than to wherever the
   * spring was, then the spring is reset through resetToCurrent.
   */
  public void finish() {
    currentPosition = targetPosition;
    finished = true;
    spring.resetToCurrent();
  }

  /**
   * Starts a fling from position 0 against the range [min, max]. If 0 already lies outside the
   * range, a springback toward the nearer bound starts instead. Otherwise the spring is seeded at
   * 0 with FLING_CONFIG, and targetPosition and duration are estimated before the first update().
   */
  public void fling(int velocity1, int min, int max) {
    SybeNixLog.logInfo("ReboundOverScroller", "start fling");

    velocity1 *= VELOCITY_SCALE;
    // A fresh fling starts with zero overshoot; notifyEdgeReached() may set it later.
    overDistance = 0;
    finished = false;
    currentVelocity = velocity = velocity1;
    duration = 0;
    startPosition = currentPosition = 0;
    // 0 lies outside [min, max]. For example, min=-100 and max=-20 spring back to -20, while
    // min=30 and max=200 spring back to 30.
    if (max < 0 || min > 0) {
      startSpringback(0, (max < 0 ? max : min), velocity1);
    } else {
      flingMaxRange = max;
      flingMinRange = min;
      state = FLING;

      double distance;
      float mVelocity = currentVelocity;

      // Speed at which the estimate treats the fling as stopped: restVelocityThreshold when
      // positive, otherwise 25.
      int sRestThresholdVelocity = restVelocityThreshold > 0 ? restVelocityThreshold : 25;
      SpringConfig mFlingConfig = ReboundOverScroller2.FLING_CONFIG;

      // 估算惯性滑动的时长和距离
      SpringParams estimator = flingEstimator;
      estimator.setVelocityThreshold(sRestThresholdVelocity);
      // The estimator works on speed; the sign is passed separately as the direction.
      estimator.setStartVelocity(Math.abs(mVelocity));
      estimator.setFriction((float) mFlingConfig.friction);
      estimator.setDirection(Math.signum(mVelocity));
      SybeNixLog.logVerbose("ReboundOverScroller", "fling mFlingConfig==================");

      // A zero velocity skips the estimate, which leaves both duration and target at 0.
      if (velocity1 != 0) {
        duration = (int) estimator.getEstimatedDurationMillis();
        distance = Math.abs(estimator.getEstimatedDistance());

        SybeNixLog.logVerbose(
            "ReboundOverScroller",
            "EstimatedDuration="
                + duration
                + " , EstimatedDistance="
                + distance);
      } else {
        distance = 0.0;
      }

      // An estimated distance of 1200 with a negative velocity gives -1200, which the clamps below
      // raise to min if min is greater.
      targetPosition = (int) (distance * Math.signum(velocity1));
      // 结果不能小于range
      if (targetPosition < min) {
        targetPosition = min;
      }

      if (targetPosition > max) {
        targetPosition = max;
      }

      startTime = ReboundOverScroller3.getCurrentAnimationTimeMillis();
      // 开始第二步, 全新起步
      ReboundSpring spring1 = spring;

      spring1.setEndValue(0);
      spring1.setVelocity(velocity1);
      spring1.setSpringConfig(mFlingConfig);
      // Drops any bounce or springback listener left from an earlier animation, so the fling runs
      // without listeners until an edge is reached.
      spring1.removeAllListeners();
      spring1.setOvershootClampingEnabled(true);

      // The inner fallback repeats the outer test, so this resolves to restVelocityThreshold when
      // positive, otherwise 25.
      spring1.setVelocityThreshold(restVelocityThreshold > 0 ? restVelocityThreshold : sRestThresholdVelocity);
      spring1.setDisplacementThreshold(restDisplacementThreshold > 0 ? restDisplacementThreshold : 5);
      SybeNixLog.logVerbose("ReboundOverScroller","sRestThresholdVelocity=25"
              +" , mRestDisplacementThreshold="+restDisplacementThreshold);

      // Seeds the spring with the start position 0.
      int initValue = startPosition;
      spring1.setCurrentValue(initValue);
    }
  }

  /**
   * Turns a running fling into an edge bounce. start is the clamped position and end is the edge
   * that was crossed. The spring is reseeded at end with its current velocity, given BOUNCE_CONFIG
   * and an end value of start, and VelocityReverseListener is attached. In SCROLL state the method
   * instead zeroes the positions and finishes; any other state is ignored.
   */
  public void notifyEdgeReached(int start, int end, int mOverX) {
    SybeNixLog.logVerbose(
            "ReboundOverScroller", "start notify edge reached. mState=" + state);

    ReboundSpring spring1 = spring;
    if (state == FLING) {

      overDistance = mOverX;
      // The current state's tension field is read as the spring velocity, as in update(); it seeds
      // both the bounce and the later reversal check.
      float cv = (float) spring1.getCurrentState().tension;

      SpringConfig bounceConfig = BOUNCE_CONFIG;
      SybeNixLog.logInfo(
              "ReboundOverScroller",
              "notifyEdgeReached, start bounce, tension = "
                      + bounceConfig.tension
                      + ", friction = "
                      + bounceConfig.friction);
      bounceStartVelocity = cv;

      spring1.setSpringConfig(bounceConfig);
      state = SPRINGUP;
      startPosition = start;

      startTime = ReboundOverScroller3.getCurrentAnimationTimeMillis();

      spring1.setEndValue(start);
      spring1.setVelocity(cv);
      spring1.setOvershootClampingEnabled(true);

      spring1.removeAllListeners();
      spring1.addListener(velocityListener);

      // Bounce thresholds are fixed at 0.5 and 10 and ignore the rest threshold fields.
      spring1.setDisplacementThreshold(DEFAULT_DISPLACEMENT_THRESHOLD);
      spring1.setVelocityThreshold(DEFAULT_VELOCITY_THRESHOLD);

      spring1.setCurrentValue(end);
      // targetPosition becomes the edge, not the spring's end value.
      targetPosition = end;
    } else if (state == SCROLL) {
      currentPosition = 0;
      targetPosition = 0;
      finished = true;
    }
  }

  /**
   * 检查位置, 超出范围时进入回弹流程.
   *
   * @param position 位置
   * @param min_ 最小滚动范围
   * @param max_ 最大滚动范围
   */
  public void checkSpringback(int position, int min_, int max_) {

    // Resets to a stopped state at position. Only an out-of-range position starts a springback,
    // which clears finished again. With min_=0 and max_=500, position -40 calls
    // startSpringback(-40, 0, 0), while position 200 leaves the scroller finished.
    finished = true;
    targetPosition = position;
    startPosition = position;
    velocity = 0;
    duration = 0;

    if (position < min_) {
      startSpringback(position, min_, 0);
    } else if (position > max_) {
      startSpringback(position, max_, 0);
    }
  }

  /**
   * 开始.
   *
   * @param start 开始位置
   * @param end 结束位置
   * @param initialVelocity 初始速度
   * @param type 回弹类型,
   * @return 返回回弹是否在进行
   */
  public boolean startRebound(int start, int end, int initialVelocity, int type) {
    // Applied for every type; the branches below overwrite these, except for an unknown type,
    // which only resets these fields and returns !finished unchanged.
    targetPosition = start;
    startPosition = start;
    velocity = initialVelocity;
    duration = 0;
    SpringEstimator sp = solver;

    // split type
    double displacementThreshold;
    double velocityThreshold;
    SpringConfig springConfig;
    ReboundSpring spring;
    // Each spring branch sets the spring's end value to start and seeds its current value at end,
    // while targetPosition is set to end; duration comes from solver using the same config,
    // velocity and thresholds.
    switch (type) {
      case WATER_BACK:
        {
          SybeNixLog.logVerbose("ReboundOverScroller", "start water back");

          finished = false;
          currentVelocity = velocity = initialVelocity;

          state = CUBIC;

          // 开始第二步, 全新起步
          startPosition = currentPosition = start;
          targetPosition = end;
          startTime = ReboundOverScroller3.getCurrentAnimationTimeMillis();

          spring = this.spring;
          springConfig = WATER_BACK_CONFIG;
          spring.setSpringConfig(springConfig);

          SybeNixLog.logVerbose("ReboundOverScroller", "mCubicConfig:" + WATER_BACK_CONFIG.tension + " / " + WATER_BACK_CONFIG.friction );

          spring.setEndValue(start);

          initialVelocity *= VELOCITY_SCALE;
          spring.setVelocity(initialVelocity);
          spring.setOvershootClampingEnabled(true);
          // WATER_BACK and SNAP fall back to thresholds 5 and 25, while BOUNCE_BACK falls back to
          // 0.5 and 10.
          displacementThreshold = restDisplacementThreshold > 0 ? restDisplacementThreshold : 5;
          spring.setDisplacementThreshold(displacementThreshold);

          velocityThreshold = restVelocityThreshold > 0 ? restVelocityThreshold : 25;
          spring.setVelocityThreshold(velocityThreshold);
          spring.setCurrentValue(end);

          sp.solve(
              start,
              end,
              initialVelocity,
              WATER_BACK_CONFIG,
              restDisplacementThreshold > 0 ? restDisplacementThreshold : 5,
              restVelocityThreshold > 0 ? restVelocityThreshold : 25);
          duration = (int) sp.getDurationMillis();
        }
        break;
      case BOUNCE_BACK:
        {
          springConfig = BOUNCE_CONFIG;

          SybeNixLog.logInfo(
              "ReboundOverScroller",
              "start bound back"
                  + " , tension="
                  + springConfig.tension
                  + " , friction="
                  + springConfig.friction
                  + " , endtension="
                  + BOUNCE_END_CONFIG.tension
                  + " , endfriction="
                  + BOUNCE_END_CONFIG.friction);

          finished = false;
          velocity = currentVelocity = initialVelocity;
          state = CUBIC;

          // 开始第二步, 全新起步
          startPosition = currentPosition = start;
          targetPosition = end;
          startTime = ReboundOverScroller3.getCurrentAnimationTimeMillis();

          spring = this.spring;
          spring.setSpringConfig(springConfig);
          spring.setEndValue(start);

          initialVelocity *= VELOCITY_SCALE;
          spring.setVelocity(initialVelocity);
          spring.setOvershootClampingEnabled(true);
          displacementThreshold =
              restDisplacementThreshold > 0 ? restDisplacementThreshold : DEFAULT_DISPLACEMENT_THRESHOLD;
          spring.setDisplacementThreshold(displacementThreshold);

          velocityThreshold = restVelocityThreshold > 0 ? restVelocityThreshold : DEFAULT_VELOCITY_THRESHOLD;
          spring.setVelocityThreshold(velocityThreshold);
          spring.setCurrentValue(end);

          // Only BOUNCE_BACK clears the listeners and attaches the reversal listener; WATER_BACK
          // and SNAP do not touch the spring's listeners.
          spring.removeAllListeners();
          spring.addListener(velocityListener); // 方向范滚动

          sp.solve(
              start,
              end,
              initialVelocity,
              BOUNCE_CONFIG,
              restDisplacementThreshold > 0 ? restDisplacementThreshold : DEFAULT_DISPLACEMENT_THRESHOLD,
              restVelocityThreshold > 0 ? restVelocityThreshold : DEFAULT_VELOCITY_THRESHOLD);
          duration = (int) sp.getDurationMillis();
        }
        break;
      case SNAP:
        {
          SybeNixLog.logVerbose("ReboundOverScroller", "start flingSnap back");

          finished = false;
          velocity = initialVelocity;
          currentVelocity = initialVelocity;

          state = CUBIC;

          // 开始第二步, 全新起步
          startPosition = currentPosition = start;
          targetPosition = end;
          // Unlike the other branches, SNAP stamps startTime with SystemClock.uptimeMillis.
          startTime = SystemClock.uptimeMillis();
          spring = this.spring;
          spring.setSpringConfig(SNAP_CONFIG);

          // The velocity is scaled and then cast to int; the spring and the solver both receive
          // this value.
          int dataVelocity = (int) (initialVelocity * VELOCITY_SCALE);

          SybeNixLog.logVerbose("ReboundOverScroller", "mCubicConfig:" + SNAP_CONFIG.tension + " / " + SNAP_CONFIG.friction );

          spring.setEndValue(start);
          spring.setVelocity(dataVelocity);
          spring.setOvershootClampingEnabled(true);

          displacementThreshold = restDisplacementThreshold > 0 ? restDisplacementThreshold : 5;
          spring.setDisplacementThreshold(displacementThreshold);

          velocityThreshold = restVelocityThreshold > 0 ? restVelocityThreshold : 25;
          spring.setVelocityThreshold(velocityThreshold);
          spring.setCurrentValue(end);

          sp.solve(
              start,
              end,
              dataVelocity,
              SNAP_CONFIG,
              restDisplacementThreshold > 0 ? restDisplacementThreshold : (float) 5,
              restVelocityThreshold > 0 ? restVelocityThreshold : (float) 25);

          duration = (int) sp.getDurationMillis();
        }
        break;
      case SLOW:
        // SLOW delegates to the relay springback, with start as the spring's end value and end as
        // its boundary.
        startSpringback(start, end, initialVelocity);
        break;

      default:
        break;
    }
    // True when a rebound started; an unknown type reports the previous finished flag.
    return !finished;
  }

  /**
   * Starts a two-stage return from start to end. The relay points lie at 90% and 70% of the span
   * from start, with int casts truncating toward zero: start=-40 and end=0 give relayPosition1=-4
   * and relayPosition2=-12. The spring begins at relayPosition1 with RELAY1_CONFIG and an end
   * value of start. SpringbackListener switches it to RELAY2_CONFIG and moves it to
   * boundaryPosition once the position passes relayPosition2 toward end.
   */
  public void startSpringback(int start, int end, int velocity1) {

    SybeNixLog.logInfo("ReboundOverScroller", "startSpringback Cubic back");

    int maxPosition = end;
    int minPosition = start;
    int initialVelocity = velocity1;
    // 计算中间点
    relayPosition1 = (int) (START_RATIO * (maxPosition - minPosition)) + minPosition;
    relayPosition2 = (int) (END_RATIO * (maxPosition - minPosition)) + minPosition;

    boundaryPosition = maxPosition;

    finished = false;
    velocity = initialVelocity;
    currentVelocity = velocity;
    state = CUBIC;

    // 开始第二步, 全新起步
    startPosition = currentPosition = minPosition;
    targetPosition = maxPosition;
    startTime = ReboundOverScroller3.getCurrentAnimationTimeMillis();

    ReboundSpring spring = this.spring;
    final SpringConfig relay1Config = RELAY1_CONFIG;
    spring.setSpringConfig(relay1Config);
    SybeNixLog.logInfo("ReboundOverScroller", "startSpringback startRelay1, friction = "
        + RELAY1_CONFIG.friction
        + ", tension = "
        + RELAY1_CONFIG.tension );

    spring.setEndValue(minPosition);
    velocity1 *= VELOCITY_SCALE;
    spring.setVelocity(velocity1);
    spring.setOvershootClampingEnabled(true);

    double displacementThreshold = restDisplacementThreshold > 0 ? restDisplacementThreshold : DEFAULT_DISPLACEMENT_THRESHOLD;
    double velocityThreshold = restVelocityThreshold > 0 ? restVelocityThreshold : DEFAULT_VELOCITY_THRESHOLD;
    spring.setDisplacementThreshold(displacementThreshold);
    spring.setVelocityThreshold(velocityThreshold);
    spring.setCurrentValue(relayPosition1);

    spring.removeAllListeners();
    spring.addListener(new SpringbackListener(this, minPosition, maxPosition)); // 方向范滚动

    // The duration estimate runs over the whole span with WATER_BACK_CONFIG, not with the relay
    // configs.
    solver.solve(
            minPosition,
            maxPosition,
      velocity1,
      WATER_BACK_CONFIG,
        restDisplacementThreshold > 0 ? restDisplacementThreshold : DEFAULT_DISPLACEMENT_THRESHOLD,
        restVelocityThreshold > 0 ? restVelocityThreshold : DEFAULT_VELOCITY_THRESHOLD
    );

    duration = (int) solver.getDurationMillis();

  }

  /**
   * Updates the current position and stores it internally.
   *
   * @return whether the scroller is still moving.
   */
  public boolean update() {

    // Elapsed milliseconds since startTime.
    long time = ReboundOverScroller3.getCurrentAnimationTimeMillis() - startTime;

    // SCROLL ignores the spring: the position follows the decelerate curve over duration, and
    // finish() snaps it to targetPosition once time reaches duration.
    if (state == SCROLL) {
      if (time < duration) {
        float q = interpolator.getInterpolation((float) time / duration);
        if (!finished) {
          setInterpolatedPosition(q);
        }
        return true;
      }
      finish();
      return false;
    }

    // A negative step reuses the previous step instead. This happens, for example, when a new
    // animation moves startTime forward while lastUpdateTime still holds the old elapsed time.
    long deltaTime = time - lastUpdateTime;
    if (deltaTime < 0) {
      deltaTime = smoothDeltaTime;
    }
    smoothDeltaTime = deltaTime;
    lastUpdateTime = time;
    // Steps within (0.5, 1.5] frame intervals are replaced by exactly one frame so the spring
    // advances evenly. With a 16 ms frame, 20 ms becomes 16, while 30 ms and 5 ms are used as they
    // are.
    if (smoothScrollFlag) {
      // 帧间隔接近一帧时按整帧推进
      int frameTime = ReboundOverScroller3.frameInterval;
      if (deltaTime > 0
          && frameTime > 0
          && deltaTime <= 1.5 * frameTime
          && deltaTime > frameTime * 0.5) {
        smoothDeltaTime = frameTime;
      } else {
        SybeNixLog.logInfo("ReboundOverScroller", "update, disable smooth deltatime = " + smoothDeltaTime + " mState = " + state);
      }
    }
    // UPDATE the spring state.
    double deltaSeconds = smoothDeltaTime / 1000.0; // Since base is second.
    spring.advance(deltaSeconds);
    // Read the current state of the spring and then set the value to the newly calculated position.
    SpringConfig springCurrentState = spring.getCurrentState();
    // 速度给出
    currentVelocity = velocity = (float) springCurrentState.tension;

    SybeNixLog.logVerbose("test_log >>","UPDATE : mVelocity=" + velocity);

    int s = state;
    switch (s) {
      case FLING:

        // Below smoothThreshold, friction grows linearly as speed falls. With a base friction of
        // 2, speed 1000 gives 2.6 and speed 0 gives 3.2.
        if (smoothEnabled  && Math.abs(springCurrentState.tension) <= smoothThreshold) {
          double friction =
              (float)
                  ((Math.abs(springCurrentState.tension) - smoothThreshold) * -0.0006
                      + FLING_CONFIG.friction);
          // smoothConfig is one shared object, changed in place every frame.
          smoothConfig.friction = friction;
          spring.setSpringConfig(smoothConfig);
        }

        currentPosition = (int) Math.round(springCurrentState.friction);

        // The upper edge counts only while velocity is nonzero, so a fling resting past
        // flingMaxRange does not start a bounce.
        if (state == FLING
            && (currentPosition < flingMinRange
                || (currentPosition > flingMaxRange && velocity != 0))) {

          SybeNixLog.logVerbose("ReboundOverScroller", "over fling need to spring back");

          SybeNixLog.logVerbose("ReboundOverScroller", "mOverflingMinRange=" + flingMinRange
                          + " , mOverflingMaxRange=" + flingMaxRange
                          + " , mCurrentPosition=" + currentPosition
                          + " , mOver=" + overDistance);
          // Upper clamp for the bounce start; overDistance is 0 after fling(), so tMax equals
          // flingMaxRange unless the field is changed elsewhere.
          int tMax = flingMaxRange + overDistance;
          int tCurrent = currentPosition;
          if (currentPosition < flingMinRange) { // 左边界检查
            if (tCurrent > tMax) {
              tCurrent = tMax;
            }
            notifyEdgeReached(tCurrent, flingMinRange, overDistance);
          }

          tCurrent = currentPosition;
          if (currentPosition > flingMaxRange) { // 右边界检查
            if (tCurrent > tMax) {
              tCurrent = tMax;
            }
            notifyEdgeReached(tCurrent, flingMaxRange, overDistance);
          }
        } else if (spring.isAtRest()) {
          // 矫正mCurrentPosition
          targetPosition = currentPosition;
        }
        SybeNixLog.logVerbose("test_log >>","SPLINE : mCurrentPosition=" + currentPosition);
        // Reports motion until the spring rests; after notifyEdgeReached this reflects the new
        // bounce spring.
        return !spring.isAtRest();
      case SPRINGUP:// 反弹回超过overScroll范围

        currentPosition = (int) Math.round(springCurrentState.friction);
        SybeNixLog.logVerbose("test_log >>","BOUNCE : mCurrentPosition=" + currentPosition);

        SybeNixLog.logVerbose("ReboundOverScroller", "overScrollBy, mCurrentPosition = " + currentPosition
                        + ", mOver = " + overDistance
                        + ", mFlingMaxRange = " + flingMaxRange);
        // A bounce that overshoots the allowed overDistance is stopped, clamped to the limit and
        // handed to checkSpringback, which restarts the spring as a CUBIC springback toward the
        // nearer bound. With flingMinRange=0 and overDistance=50, position -70 becomes -50 and
        // springs back to 0.
        if (currentPosition > flingMaxRange + overDistance || currentPosition < flingMinRange - overDistance) {
          SybeNixLog.logError("ReboundOverScroller", "case BOUNCE : current position is too over, rest current spring");
          if (!spring.isAtRest()) {
            spring.resetToCurrent();
          }
          
            if(currentPosition < flingMinRange) {
                currentPosition = flingMinRange - overDistance;
                checkSpringback(currentPosition, flingMinRange, flingMaxRange);
            } else if(currentPosition > flingMaxRange) {
                currentPosition = flingMaxRange + overDistance;
                checkSpringback(currentPosition, flingMinRange, flingMaxRange);
            }
        }

        // A resting spring ends the bounce; currentPosition is zeroed before returning false.
        if (spring.isAtRest()) {
          SybeNixLog.logVerbose("ReboundOverScroller", "case BOUNCE : spring is reset");
          currentPosition = 0;
          if (!spring.isAtRest()) {
            spring.resetToCurrent();
          }
          return false;
        }

        return true;
      case CUBIC:
        currentPosition = (int) Math.round(springCurrentState.friction);
        SybeNixLog.logVerbose("test_log >>","CUBIC : mCurrentPosition=" + currentPosition);

        // When the rebound spring rests, the motion ends with currentPosition reset to 0 rather
        // than to the spring's value.
        if (spring.isAtRest()) {
          SybeNixLog.logVerbose("ReboundOverScroller", "case CUBIC : spring is reset. deltaTime:" +
                  (SystemClock.elapsedRealtime() - bounceStartTime));
          currentPosition = 0;
          if (!spring.isAtRest()) {
            spring.resetToCurrent();
          }
          return false;
        }
        return true;
      // Unrecognised states keep reporting motion without moving the position.
      default:
        return true;
    }
  }

  /**
   * Linear blend between startPosition and targetPosition: q=0.5 from 0 to 300 gives 150.
   */
  public void setInterpolatedPosition(float q) {

    currentPosition = startPosition + Math.round(q * (targetPosition - startPosition));
  }
}
