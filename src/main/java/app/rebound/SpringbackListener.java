/*
 * Hands a springback from its first relay stage to the second. On each spring update it checks
 * whether the position has passed the scroller's relayPosition2 in the direction from
 * startPosition to endPosition. If so, it switches the shared spring to RELAY2_CONFIG, moves it to
 * boundaryPosition and removes all listeners, itself included, so the switch happens only once.
 */
package app.rebound;

import android.os.SystemClock;

import app.motion.ReboundSpring;
import app.motion.SpringListener;
import sybenix.log.SybeNixLog;

public final class SpringbackListener extends SpringListener {
  public final ReboundOverScroller2 scroller;
  public final int startPosition;
  public final int endPosition;

  public SpringbackListener(ReboundOverScroller2 scroller, int startPosition, int endPosition) {
    this.scroller = scroller;
    this.startPosition = startPosition;
    this.endPosition = endPosition;
  }

  @Override
  public final void onSpringUpdate(ReboundSpring spring) {
    int newPosition = (int) Math.round(spring.getCurrentState().friction);

    final ReboundOverScroller2 scr = scroller;
    int curRlyPosition2 = scr.relayPosition2;
    // When startPosition equals endPosition neither test can match, so no switch happens.
    if ((startPosition > endPosition && newPosition < curRlyPosition2)
        || (startPosition < endPosition && newPosition > curRlyPosition2)) {
      scr.spring.setSpringConfig(ReboundOverScroller2.RELAY2_CONFIG);
      scr.spring.setCurrentValue(scr.boundaryPosition);
      scr.spring.removeAllListeners();
      SybeNixLog.logInfo(
          "ReboundOverScroller",
          "startSpringback startRelay2, friction = "
              + ReboundOverScroller2.RELAY2_CONFIG.friction
              + ", tension = "
              + ReboundOverScroller2.RELAY2_CONFIG.tension);

      scr.bounceStartTime = SystemClock.elapsedRealtime();
    }
  }
}
