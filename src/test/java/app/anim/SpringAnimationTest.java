/*
 * Both tests get a tracker from AnimatorCache for a fresh FloatHolder, start a spring toward 1.0
 * and then advance Robolectric's main looper clock so the frame callbacks run. The first test lets
 * the spring settle and checks the final value, the intermediate frames and one uncancelled end.
 * The second resets the tracker from its own update listener and checks that the holder stays
 * where it stopped and that the end is reported as cancelled. In both tests the tracker must be
 * gone from AnimatorCache.animators once it ends.
 */
package app.anim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import ui.animator.AnimatorCache;

/** The spring that moves the app bar (and the tab indicator): frames from start to rest, or a cancel. */
@RunWith(RobolectricTestRunner.class)
public class SpringAnimationTest {

    @Test
    public void trackerSpringsItsHolderToTheTargetThenLeavesTheCache() {
        FloatHolder holder = new FloatHolder();
        AnimationTracker tracker = AnimatorCache.getOrCreate(holder);
        tracker.animateWithType(1.0f, 176.0f, 26.0f, 2);
        // This field lives on the spring that animateWithType creates, so it can only be set after
        // that call.
        tracker.mainAnimation.minimumVisibleChange = 1e-05f;
        List<Float> frames = new ArrayList<>();
        List<Boolean> ends = new ArrayList<>();
        tracker.addUpdateListener(frames::add);
        tracker.addEndListener((animation, canceled) -> ends.add(canceled));

        // Nothing moves before this call; isRunning is already true, before any frame has been
        // delivered.
        tracker.updateValues();
        assertTrue(tracker.isRunning());
        // Moves the paused looper's clock on by 3 seconds and runs every frame posted in that
        // span, so the spring must come to rest within it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        assertFalse(tracker.isRunning());
        assertEquals(1.0f, holder.value, 0f);
        assertEquals(1.0f, frames.get(frames.size() - 1), 0f);
        // It moved there over frames, not in one jump.
        assertTrue(frames.size() > 10);
        // The frame a quarter of the way through the list lies strictly between 0 and 1, which
        // shows the value passed through intermediate steps.
        assertTrue(frames.get(frames.size() / 4) > 0.0f && frames.get(frames.size() / 4) < 1.0f);
        assertEquals(List.of(false), ends);
        // Ending removes the tracker from the cache, so a later getOrCreate for this holder builds
        // a new one.
        assertFalse(AnimatorCache.animators.containsKey(holder));
    }

    @Test
    public void resetCancelsTheSpringWhereItIs() {
        FloatHolder holder = new FloatHolder();
        AnimationTracker tracker = AnimatorCache.getOrCreate(holder);
        tracker.animateWithType(1.0f, 0.35f, 0.0f, 1);
        tracker.mainAnimation.minimumVisibleChange = 0.01f;
        List<Boolean> ends = new ArrayList<>();
        float[] cancelledAt = {-1f};
        // A touch in mid-flight (as the app bar's drag or the tab layout's touch down) resets it.
        tracker.addUpdateListener(value -> {
            // The cancelledAt guard makes only the first frame above 0.3 reset the tracker; any
            // later frame leaves it alone.
            if (value > 0.3f && cancelledAt[0] < 0f) {
                cancelledAt[0] = value;
                tracker.reset();
            }
        });
        tracker.addEndListener((animation, canceled) -> ends.add(canceled));

        tracker.updateValues();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertTrue(cancelledAt[0] > 0.3f && cancelledAt[0] < 1.0f);
        // The holder keeps the value of the frame at the reset, not the target of 1.0.
        assertEquals(cancelledAt[0], holder.value, 0f);
        assertEquals(List.of(true), ends);
        assertFalse(tracker.isRunning());
        assertFalse(AnimatorCache.animators.containsKey(holder));
    }
}
