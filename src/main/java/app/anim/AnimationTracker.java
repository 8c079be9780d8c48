package app.anim;

import android.util.Log;
import android.util.Property;

import log.VAnimationLog;

import util.LogFormatter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Drives a FloatHolder target through one main spring plus optional per-property springs.
 * Per-property targets are the start value plus an optional offset.
 */
public final class AnimationTracker {
  /** The target. */
  public final Object target;
  /**
   * The end listener.
   */
  public final AnimationEndHandler endHandler;
  public final ConcurrentHashMap<Property, SpringAnimation> animations;
  public final HashMap<Property, Float> startValues;
  public final HashMap<Property, Float> offsets;
  public SpringAnimation mainAnimation;

  /** The cache that pools this tracker (AnimatorCache.pool), or null. */
  public Object dynamicConfig;
  public float currentValue;

  /**
   * Instantiates a new animation tracker.
   *
   * @param target the target
   * @param dynamicConfig the DC
   */

  public AnimationTracker(final Object target, final Object dynamicConfig) {
    super();
    this.animations = new ConcurrentHashMap<>();
    this.startValues = new HashMap<>();
    this.offsets = new HashMap<>();
    this.mainAnimation = null;
    this.dynamicConfig = null;
    // The end handler gets a weak self reference, so a registered listener does not keep this
    // tracker reachable.
    final WeakReference<AnimationTracker> reference = new WeakReference<AnimationTracker>(this);
    final AnimationEndHandler target2 = new AnimationEndHandler();
    target2.target = reference;
    this.endHandler = target2;
    this.target = target;
    this.dynamicConfig = dynamicConfig;
  }

  /**
   * Add an end listener to the animation tracker.
   *
   * @param listener the end listener
   */
  public void addEndListener(final AnimationEndListener listener) {
    this.checkTarget();
    // Listeners are added only while the main animation is idle, and each at most once.
    if (this.mainAnimation != null && !this.mainAnimation.running) {
      final ArrayList<AnimationEndListener> list = this.mainAnimation.endListeners;
      if (!list.contains(listener)) {
        list.add(listener);
      }
    }
  }

  /**
   * Add an update listener to the animation tracker.
   *
   * @param onFrame the on frame
   */
  public void addUpdateListener(final BlankUpdateListener onFrame) {
    this.checkTarget();
    if (this.mainAnimation != null) {
      boolean running = this.mainAnimation.running;
      if (!running) {
        // This never throws, because running is already known to be false here; a listener
        // added while running is simply ignored.
        if (running)
          throw new UnsupportedOperationException(
              new StringBuilder()
                  .append("Error: Update listeners must be added before")
                  .append("the vspringanimation.")
                  .toString());
        final ArrayList<BlankUpdateListener> list = this.mainAnimation.updateListeners;
        if (!list.contains(onFrame)) {
          list.add(onFrame);
        }
      }
    }
  }

  /**
   * Animates towards a target value with the given curve type.
   *
   * @param value the target value
   * @param dm the first curve parameter
   * @param stiff the second curve parameter
   * @param type the type
   */
  public void animateWithType(
      final float value, final float dm, final float stiff, final int type) {
    final String m =
        LogFormatter.concat(
                "animWithType() called with: property = [null], targetValue = [",
                value,
                "], param1 = [",
                dm,
                "], param2 = [")
            .append(stiff)
            .append("], type = [")
            .append(type)
            .append("]")
            .toString();
    if (VAnimationLog.enabled) {
      Log.i(new StringBuilder().append("VAnimation-").append("g").toString(), m);
    }
    this.checkTarget();
    final AnimationEndHandler endHandler = this.endHandler;
    CurveBuilder curveBuilder = null;
    // The first call creates the spring and sets its curve by type: 1 primary, 2 secondary,
    // anything else default.
    if (this.mainAnimation == null) {
      this.mainAnimation = new SpringAnimation((FloatHolder) this.target);
      final CurveBuilder diff = new CurveBuilder();
      if (type == 1) {
        diff.configurePrimary(dm, stiff);
      } else if (type == 2) {
        diff.configureSecondary(dm, stiff);
      } else {
        diff.configureDefault(dm, stiff);
      }
      this.mainAnimation.spring = diff;
      final ArrayList<AnimationEndListener> list = this.mainAnimation.endListeners;
      // The cleanup handler is registered once, so repeated creation does not add duplicates.
      if (!list.contains(endHandler)) {
        list.add(endHandler);
      }
    } else {
      curveBuilder = this.mainAnimation.spring;
      // Later calls reconfigure only when the type changes, so new dm and stiff values under the
      // same type are ignored. Types other than 0, 1 and 2 leave the curve as it is.
      if (curveBuilder.type != type) {
        if (type == 0) {
          curveBuilder.configureDefault(dm, stiff);
        } else if (type != 1) {
          if (type == 2) {
            curveBuilder.configureSecondary(dm, stiff);
          }
        } else {
          curveBuilder.configurePrimary(dm, stiff);
        }
      }
    }
    // Only stored here; the spring moves toward it when updateValues runs.
    this.currentValue = value;
  }

  /** Cancel all the animations. */
  public void cancelAll() {
    for (final SpringAnimation list : this.animations.values()) {
      if (list != null) {
        list.cancel();
      }
    }
    if (this.mainAnimation != null) {
      this.mainAnimation.cancel();
    }
  }

  /** Check target. */
  public void checkTarget() {
    if (this.target != null) {
      if (this.target instanceof FloatHolder) {
        return;
      }
      throw new IllegalArgumentException("Target here must be FloatValueHolder");
    }
    throw new IllegalArgumentException("DynamicAnimation must have a target");
  }

  /** Reset the animation tracker. */
  public void reset() {
    if (this.mainAnimation != null) {
      this.mainAnimation.cancel();
      this.mainAnimation = null;
    }
    for (final Map.Entry<Property, SpringAnimation> entry : this.animations.entrySet()) {
      // Sub-animation values are not null-checked here, unlike in cancelAll.
      entry.getValue().cancel();
    }
    this.animations.clear();
    // Start values are kept across a reset; only offsets are cleared.
    this.offsets.clear();
  }

  /**
   * Checks if the main animation or any of the sub-animations is running.
   *
   * @return true, if an animation is running
   */
  public boolean isRunning() {
    boolean b = false;
    final Collection<SpringAnimation> values = this.animations.values();
    for (final SpringAnimation next : values) {
     // Uses a non-short-circuit OR so every value is read; a null sub-animation would throw.
     b = (next.running | b);
    }
    if (this.mainAnimation != null) {
      b |= this.mainAnimation.running;
    }
    return b;
  }

  /**
   * Moves all the sub-animations and the main animation towards their target values.
   */

  public void updateValues() {
   for (final Map.Entry<Property, SpringAnimation> entry : this.animations.entrySet()) {
     final Property property = entry.getKey();
     final Float n = this.offsets.get(property);
     final Float n2 = this.startValues.get(property);
     final SpringAnimation list = entry.getValue();
     if (n != null) {
       // Unboxing the start value throws if a property has an offset but no recorded start value.
       list.animateTo((float) n2 + n);
       } else {
       list.animateTo(n2);
      }
    }
    if (this.mainAnimation != null) {
     this.mainAnimation.animateTo(0.0f + this.currentValue);
    }
  }
}
