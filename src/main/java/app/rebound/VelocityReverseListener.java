/*
 * Watches an edge bounce for its velocity reversal: each update stores the spring velocity on the
 * scroller, and when its sign differs from bounceStartVelocity the spring switches to
 * BOUNCE_END_CONFIG and every listener is removed, so the switch happens once per attach.
 */
package app.rebound;

import app.motion.ReboundSpring;
import app.motion.SpringListener;
import sybenix.log.SybeNixLog;

public final class VelocityReverseListener extends SpringListener {
  public final ReboundOverScroller2 scroller;
  public VelocityReverseListener(ReboundOverScroller2 scroller) {
    this.scroller = scroller;
  }

  @Override
  public final void onSpringUpdate(ReboundSpring spring) {
    scroller.currentVelocity = (float) spring.getCurrentState().tension;

    // Math.signum returns 0 for zero, so a velocity of exactly 0 also counts as a reversal.
    if (Math.signum(scroller.currentVelocity) != Math.signum(scroller.bounceStartVelocity)) {
      scroller.spring.setSpringConfig(ReboundOverScroller2.BOUNCE_END_CONFIG);
      SybeNixLog.logVerbose("ReboundOverScroller", "When velocity begin reverse.");

      scroller.bounceStartVelocity = scroller.currentVelocity;

      scroller.spring.removeAllListeners();
    }
  }
}
