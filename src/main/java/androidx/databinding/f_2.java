/*
 * Advances frame-driven animations, one Choreographer frame at a time, with the branch chosen by
 * `kind`. Kinds 1 to 3 each walk a pending list of spring animations. For each one the walk waits
 * out any start delay, then steps the spring by the elapsed time, clamps and possibly snaps the
 * value, and notifies listeners. Finished entries are nulled during the walk and compacted
 * afterwards, and the queue's session callback is posted again while any entries remain. Kind 0
 * only delegates to its target. Any other kind moves a dialog window's y position and reposts
 * itself until its slide animator finishes.
 */
package androidx.databinding;

import app.anim.AnimationContext;
import app.anim.SpringAnimation;
import app.anim.SpringValue;
import app.anim.SpringValueMap;
import app.animator.AlphaAnimator;
import app.dialog.VDialogSlideHelper;
import app.dispatch.SwitchCallback;
import app.dispatch.TransitionState;
import app.dispatch.TransitionTarget;
import app.hover.HoverHelper;
import app.log.VAnimationLog;
import app.util2.ReflectUtils;
import app.session.AnimationSessionHolder;
import app.session.AnimationSessionHolderB;
import app.sheet.BottomSheetAnimation;
import app.sheet.BottomSheetQueue;
import app.spring.SpringModel;
import app.spring.SpringTransition;
import app.spring.TransitionQueue;
import app.tasks.DispatchRunnable;
import com.torviria.core.utils.LogUtils;
import com.torviria.widget.sheet.VBottomSheet;
import com.torviria.widget.sheet.VSheetHandleBar;
import com.vivo.walkietalkie.biz_common.data.ThreadLocalHolder;
import com.vivo.walkietalkie.biz_common.data.UploadCallbackHolder;
import floating.view.IndexedHolder;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.Choreographer;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.widget.r_2;
import androidx.collection.j0_2;
import androidx.fragment.app.m;
import androidx.preference.CommonCalls;
import androidx.transition.Transition;
import androidx.transition.TransitionSet;

import java.util.ArrayList;

/**
 * One Choreographer callback type shared by several animation drivers; each instance is fixed to a
 * single branch by its kind.
 */
public final class f_2 implements Choreographer.FrameCallback {
    /**
     * Selects the `doFrame` branch: 0, 1, 2 or 3, and any other value uses the dialog-slide
     * branch.
     */
    public final int kind;
    /**
     * Its runtime type must match `kind`: g_2 for 0, UploadCallbackHolder for 1, ThreadLocalHolder
     * for 2 and 3, VDialogSlideHelper otherwise. A mismatch fails with ClassCastException on the
     * first frame.
     */
    public final Object target;

    /**
     * Both fields are final, so an instance can be posted repeatedly and always runs the same
     * branch on the same target.
     */
    public f_2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * The frame time `j` from Choreographer is ignored; the spring branches time everything with
     * SystemClock.uptimeMillis(), and the default branch uses System.currentTimeMillis().
     */
    @Override
    public final void doFrame(long j) {
        switch (this.kind) {
            // Only invokes the run method of the target's `l` member; nothing is reposted from
            // here.
            case 0:
                ((g_2) this.target).l.run();
                return;
            case 1: {
                // The spring queue is reached indirectly: the holder's buffer is an AlphaAnimator
                // whose animationContext holds the pending list, the delay map and the session.
                AlphaAnimator alphaAnimator = (AlphaAnimator) ((UploadCallbackHolder) this.target).buffer;
                // Two clock reads are taken; frameTime feeds the spring step and uptimeMillis is
                // compared against start delays, so they can differ by the time between the two
                // calls.
                long frameTime = SystemClock.uptimeMillis();
                AnimationContext animationContext = (AnimationContext) alphaAnimator.animationContext;
                long uptimeMillis = SystemClock.uptimeMillis();
                // The size is re-read on every pass and finished entries are set to null rather
                // than removed, so indices stay valid while animations end during the walk.
                for (int i = 0; i < animationContext.pending.size(); i++) {
                    SpringAnimation springAnimation = (SpringAnimation) animationContext.pending.get(i);
                    if (springAnimation == null) {
                        continue;
                    }
                    // Inline lookup of the delayed start time for this animation
                    SpringValueMap config = animationContext.config;
                    // The delay map keeps its hashes sorted in `hashes`, with each key at
                    // entries[2*i] and its value at entries[2*i+1]. The lookup therefore searches
                    // by hash and then compares keys with equals.
                    int hash = springAnimation.hashCode();
                    int size = config.size;
                    int index;
                    if (size == 0) {
                        index = -1;
                    } else {
                        // A hit only means a matching hash; a different key with the same hash may
                        // sit at that slot, which the block below resolves.
                        index = SpringValueMap.binarySearch(config.hashes, size, hash);
                        // Example: hashes [5,7,7,9], with the wanted key stored at slot 2. If the
                        // search lands on slot 1 and entries[2] differs, the forward scan checks
                        // slot 2 and compares entries[4], which matches, so index becomes 2.
                        if (index >= 0 && !springAnimation.equals(config.entries[index << 1])) {
                            int end = index + 1;
                            search:
                            while (true) {
                                // The forward scan has run past the run of equal hashes, so the
                                // backward scan starts just below the original hit.
                                if (end >= size || config.hashes[end] != hash) {
                                    index--;
                                    for (; index >= 0 && config.hashes[index] == hash; index--) {
                                        if (springAnimation.equals(config.entries[index << 1])) {
                                            break search;
                                        }
                                    }
                                    // Not found in either direction; the negative value makes the
                                    // lookup below yield null, so the animation is treated as
                                    // having no delay.
                                    index = ~end;
                                    break;
                                }
                                if (springAnimation.equals(config.entries[end << 1])) {
                                    index = end;
                                    break;
                                }
                                end++;
                            }
                        }
                    }
                    // The value slot sits immediately after the key slot, hence (index << 1) + 1.
                    Long delayStart = (Long) (index >= 0 ? config.entries[(index << 1) + 1] : null);
                    if (delayStart != null) {
                        // The delay is still in the future, so the animation is skipped this frame
                        // but stays in the list for the next one.
                        if (delayStart >= uptimeMillis) {
                            continue;
                        }
                        // Once the delay has passed, its entry is dropped so later frames go
                        // straight to stepping.
                        config.remove(springAnimation);
                    }
                    long lastFrameTime = springAnimation.lastFrameTime;
                    // A zero lastFrameTime marks the first frame after starting. Only the
                    // timestamp is recorded and the current value reported, because no interval
                    // exists yet to step the spring by.
                    if (lastFrameTime == 0L) {
                        springAnimation.lastFrameTime = frameTime;
                        springAnimation.notifyUpdate(springAnimation.value);
                    } else {
                        long j3 = frameTime - lastFrameTime;
                        springAnimation.lastFrameTime = frameTime;
                        // Float.MAX_VALUE is the "no pending target" marker. A pending target
                        // splits the interval: the first half runs toward the old final position,
                        // and the second half runs after switching. For example, 16 ms becomes two
                        // 8 ms steps; with integer division, 17 ms also becomes 8 + 8.
                        if (springAnimation.pendingFinalPosition != Float.MAX_VALUE) {
                            SpringValue r3 = springAnimation.spring;
                            long j4 = j3 / 2L;
                            androidx.compose.animation.e_2 eVar = r3.updateValues(j4, springAnimation.value, springAnimation.velocity);
                            SpringValue r4 = springAnimation.spring;
                            r4.finalPosition = springAnimation.pendingFinalPosition;
                            // The marker is reset so the new target is applied only once.
                            springAnimation.pendingFinalPosition = Float.MAX_VALUE;
                            androidx.compose.animation.e_2 eVar2 = r4.updateValues(j4, eVar.a, eVar.b);
                            springAnimation.value = eVar2.a;
                            springAnimation.velocity = eVar2.b;
                        } else {
                            androidx.compose.animation.e_2 eVar3 = springAnimation.spring.updateValues(j3, springAnimation.value, springAnimation.velocity);
                            springAnimation.value = eVar3.a;
                            springAnimation.velocity = eVar3.b;
                        }
                        // This animation has no min or max bounds, so the value is only kept
                        // within the finite float range.
                        springAnimation.value = Math.min(springAnimation.value = Math.max(springAnimation.value, -Float.MAX_VALUE), Float.MAX_VALUE);
                        VAnimationLog.log("SpringAnimation", "mValue: " + springAnimation.value + ", mVelocity:" + springAnimation.velocity);
                        boolean ended;
                        // At equilibrium the value is snapped exactly onto the final position with
                        // zero velocity, so the last reported value has no residual error.
                        if (springAnimation.spring.isAtEquilibrium(springAnimation.value, springAnimation.velocity)) {
                            springAnimation.value = (float) springAnimation.spring.finalPosition;
                            springAnimation.velocity = 0.0f;
                            springAnimation.atRest = true;
                            ended = true;
                        } else {
                            ended = false;
                        }
                        // Clamped again because the snap may have replaced the value; listeners
                        // get this update before end() runs, so they see the final value first.
                        springAnimation.notifyUpdate(springAnimation.value = Math.max(springAnimation.value = Math.min(springAnimation.value, Float.MAX_VALUE), -Float.MAX_VALUE));
                        // end(false) is called only after the update, so end handling can rely on
                        // the value already being final.
                        if (ended) {
                            springAnimation.end(false);
                        }
                    }
                }
                // Compaction happens once per frame, after the walk, and only when something
                // marked the list dirty.
                ArrayList springAnimationArrayList = animationContext.pending;
                if (animationContext.dirty) {
                    // The walk runs from the back so that removing an element does not shift
                    // indices not yet visited.
                    for (int size = springAnimationArrayList.size() - 1; size >= 0; size--) {
                        if (springAnimationArrayList.get(size) == null) {
                            springAnimationArrayList.remove(size);
                        }
                    }
                    animationContext.dirty = false;
                }
                // The frame loop keeps itself going only while work remains; an empty list stops
                // posting until something else posts again.
                if (springAnimationArrayList.size() > 0) {
                    // The session is created lazily from the context's handler, and its
                    // choreographer and cursor supply the callback posted for the next frame.
                    if (animationContext.session == null) {
                        animationContext.session = new UploadCallbackHolder(animationContext.handler);
                    }
                    UploadCallbackHolder uploadCallbackHolder = animationContext.session;
                    ((Choreographer) uploadCallbackHolder.choreographer).postFrameCallback((f_2) uploadCallbackHolder.cursor);
                }
                return;
            }
            case 2: {
                // Same per-frame stepping as kind 1, but for SpringTransition entries: delays live
                // in `timestamps`, values are bounded by minValue/maxValue, and end handling is
                // done inline.
                AnimationSessionHolder animationSessionHolder = (AnimationSessionHolder) ((ThreadLocalHolder) this.target).storage;
                long frameTime = SystemClock.uptimeMillis();
                TransitionQueue transitionQueue = (TransitionQueue) animationSessionHolder.queue;
                long uptimeMillis2 = SystemClock.uptimeMillis();
                for (int i2 = 0; i2 < transitionQueue.pending.size(); i2++) {
                    SpringTransition dVar = (SpringTransition) transitionQueue.pending.get(i2);
                    if (dVar == null) {
                        continue;
                    }
                    // A stored delay start still in the future skips the entry for this frame; a
                    // past one is removed and stepping proceeds.
                    j0_2 timestamps = transitionQueue.timestamps;
                    Long delayStart = (Long) timestamps.get(dVar);
                    if (delayStart != null) {
                        if (delayStart >= uptimeMillis2) {
                            continue;
                        }
                        timestamps.remove(dVar);
                    }
                    long lastFrameTime = dVar.lastFrameTime;
                    // The first frame after a start only records the time and reports the current
                    // value.
                    if (lastFrameTime == 0L) {
                        dVar.lastFrameTime = frameTime;
                        dVar.notifyUpdate(dVar.value);
                    } else {
                        long j4 = frameTime - lastFrameTime;
                        dVar.lastFrameTime = frameTime;
                        boolean z;
                        // A requested end skips the spring math. Any pending target is applied
                        // first, so the value jumps straight to the latest final position with
                        // zero velocity, and the entry counts as finished.
                        if (dVar.endRequested) {
                            float f9 = dVar.pendingFinalPosition;
                            if (f9 != Float.MAX_VALUE) {
                                dVar.spring.finalPosition = f9;
                                dVar.pendingFinalPosition = Float.MAX_VALUE;
                            }
                            dVar.value = (float) dVar.spring.finalPosition;
                            dVar.velocity = 0.0f;
                            dVar.endRequested = false;
                            z = true;
                        } else {
                            // A pending target is handled as in kind 1: half the interval runs
                            // toward the old target and half toward the new one.
                            if (dVar.pendingFinalPosition != Float.MAX_VALUE) {
                                SpringModel eVar4 = dVar.spring;
                                long j5 = j4 / 2L;
                                androidx.compose.animation.e_2 c = eVar4.updateValues(j5, dVar.value, dVar.velocity);
                                SpringModel eVar5 = dVar.spring;
                                eVar5.finalPosition = dVar.pendingFinalPosition;
                                dVar.pendingFinalPosition = Float.MAX_VALUE;
                                androidx.compose.animation.e_2 c2 = eVar5.updateValues(j5, c.a, c.b);
                                dVar.value = c2.a;
                                dVar.velocity = c2.b;
                            } else {
                                androidx.compose.animation.e_2 c3 = dVar.spring.updateValues(j4, dVar.value, dVar.velocity);
                                dVar.value = c3.a;
                                dVar.velocity = c3.b;
                            }
                            // The clamped value is kept in `value` so the rest check below uses
                            // the bounded position.
                            float value = dVar.value = Math.min(dVar.value = Math.max(dVar.value, dVar.minValue), dVar.maxValue);
                            float f14 = dVar.velocity;
                            SpringModel eVar6 = dVar.spring;
                            // The transition is at rest only when both the speed and the distance
                            // to the target are under their thresholds. With velocityThreshold 0.5
                            // and valueThreshold 0.01, value 0.995, velocity 0.2 and target 1.0
                            // snaps to 1.0. A velocity of 0.6 keeps it running.
                            if (!(Math.abs(f14) < eVar6.velocityThreshold) || !(Math.abs(value - (float) eVar6.finalPosition) < eVar6.valueThreshold)) {
                                z = false;
                            } else {
                                dVar.value = (float) dVar.spring.finalPosition;
                                dVar.velocity = 0.0f;
                                z = true;
                            }
                        }
                        // Clamped again after any snap, then reported, so listeners always receive
                        // a value within [minValue, maxValue].
                        dVar.notifyUpdate(dVar.value = Math.max(dVar.value = Math.min(dVar.value, dVar.maxValue), dVar.minValue));
                        if (z) {
                            dVar.running = false;
                            // The finished transition is detached through the current thread's
                            // TransitionQueue, which is created first if the thread has none.
                            ThreadLocal<TransitionQueue> threadLocal = TransitionQueue.threadLocal;
                            if (threadLocal.get() == null) {
                                threadLocal.set(new TransitionQueue());
                            }
                            TransitionQueue transitionQueue3 = (TransitionQueue) threadLocal.get();
                            transitionQueue3.timestamps.remove(dVar);
                            ArrayList currentPending = transitionQueue3.pending;
                            int indexOf = currentPending.indexOf(dVar);
                            if (indexOf >= 0) {
                                // The slot is nulled rather than removed and the queue marked
                                // dirty, so an ongoing walk over that list keeps correct indices
                                // and compaction happens after it.
                                currentPending.set(indexOf, null);
                                transitionQueue3.dirty = true;
                            }
                            // Resetting lastFrameTime to zero makes a restart begin with a
                            // timestamp-only first frame again.
                            dVar.lastFrameTime = 0L;
                            dVar.started = false;
                            ArrayList endListeners = dVar.endListeners;
                            // Null entries are skipped; they are pruned only after every listener
                            // has run.
                            for (int i3 = 0; i3 < endListeners.size(); i3++) {
                                if (endListeners.get(i3) != null) {
                                    TransitionTarget transitionTarget = (TransitionTarget) endListeners.get(i3);
                                    float f20 = dVar.value;
                                    TransitionState transitionState = transitionTarget.state;
                                    SwitchCallback switchCallback = SwitchCallback.second;
                                    TransitionSet transitionSet = transitionState.set;
                                    // The branch depends on where the spring stopped. Below 1 it
                                    // goes through the set's members and updates
                                    // transitionState.position, then runs endAction if one is set.
                                    // At 1 or above it makes only a single call on the set with
                                    // false.
                                    if (f20 < 1.0f) {
                                        long j6 = transitionSet.y;
                                        Transition P = transitionSet.P(0);
                                        Transition transition = P.s;
                                        P.s = null;
                                        transitionSet.F(-1L, transitionState.position);
                                        transitionSet.F(j6, -1L);
                                        transitionState.position = j6;
                                        m mVar = transitionState.endAction;
                                        if (mVar != null) {
                                            mVar.run();
                                        }
                                        transitionSet.u.clear();
                                        if (transition != null) {
                                            transition.y(transition, switchCallback, true);
                                        }
                                    } else {
                                        transitionSet.y(transitionSet, switchCallback, false);
                                    }
                                }
                                // The list field is re-read on each pass, so a listener that
                                // replaces the list affects the remaining iterations.
                                endListeners = dVar.endListeners;
                            }
                            // Listener slots left null are removed back to front so the removals
                            // do not disturb indices still to be checked.
                            for (int size2 = endListeners.size() - 1; size2 >= 0; size2--) {
                                if (endListeners.get(size2) == null) {
                                    endListeners.remove(size2);
                                }
                            }
                        }
                    }
                }
                // After-walk compaction and reposting mirror kind 1, using this queue's dirty flag
                // and its lazily created ThreadLocalHolder session.
                ArrayList transitionActions = transitionQueue.pending;
                if (transitionQueue.dirty) {
                    for (int size3 = transitionActions.size() - 1; size3 >= 0; size3--) {
                        if (transitionActions.get(size3) == null) {
                            transitionActions.remove(size3);
                        }
                    }
                    transitionQueue.dirty = false;
                }
                if (transitionActions.size() > 0) {
                    if (transitionQueue.session == null) {
                        transitionQueue.session = new ThreadLocalHolder(transitionQueue.handler);
                    }
                    ThreadLocalHolder threadLocalHolder = transitionQueue.session;
                    ((Choreographer) threadLocalHolder.lock).postFrameCallback((f_2) threadLocalHolder.value);
                }
                return;
            }
            case 3: {
                // Steps BottomSheetAnimation entries with the spring's step method. Here the value
                // is bounded below by minValue and above only by Float.MAX_VALUE, and each end
                // listener is dispatched by its own index.
                AnimationSessionHolderB animationSessionHolderB = (AnimationSessionHolderB) ((ThreadLocalHolder) this.target).storage;
                long frameTime = SystemClock.uptimeMillis();
                BottomSheetQueue bottomSheetQueue = (BottomSheetQueue) animationSessionHolderB.queue;
                long uptimeMillis = SystemClock.uptimeMillis();
                for (int i5 = 0; i5 < bottomSheetQueue.pending.size(); i5++) {
                    BottomSheetAnimation bottomSheetAnimation = (BottomSheetAnimation) bottomSheetQueue.pending.get(i5);
                    if (bottomSheetAnimation == null) {
                        continue;
                    }
                    // Delays are handled as in kind 2: a future start skips the frame, and a past
                    // one is removed from the map.
                    j0_2 timestamps = bottomSheetQueue.timestamps;
                    Long delayStart = (Long) timestamps.get(bottomSheetAnimation);
                    if (delayStart != null) {
                        if (delayStart >= uptimeMillis) {
                            continue;
                        }
                        timestamps.remove(bottomSheetAnimation);
                    }
                    long lastFrameTime = bottomSheetAnimation.lastFrameTime;
                    // The first frame after starting records the time and reports the current
                    // value without stepping.
                    if (lastFrameTime == 0L) {
                        bottomSheetAnimation.lastFrameTime = frameTime;
                        bottomSheetAnimation.notifyUpdate(bottomSheetAnimation.value);
                    } else {
                        long j6 = frameTime - lastFrameTime;
                        bottomSheetAnimation.lastFrameTime = frameTime;
                        // A pending target is handled as in kind 1: half the interval runs toward
                        // the old final position and half toward the new one.
                        if (bottomSheetAnimation.pendingFinalPosition != Float.MAX_VALUE) {
                            SpringModel eVar8 = bottomSheetAnimation.spring;
                            double f21 = bottomSheetAnimation.value;
                            double f22 = bottomSheetAnimation.velocity;
                            long j7 = j6 / 2L;
                            androidx.compose.animation.e_2 d = eVar8.step(j7, f21, f22);
                            SpringModel eVar9 = bottomSheetAnimation.spring;
                            eVar9.finalPosition = bottomSheetAnimation.pendingFinalPosition;
                            bottomSheetAnimation.pendingFinalPosition = Float.MAX_VALUE;
                            androidx.compose.animation.e_2 d2 = eVar9.step(j7, d.a, d.b);
                            bottomSheetAnimation.value = d2.a;
                            bottomSheetAnimation.velocity = d2.b;
                        } else {
                            androidx.compose.animation.e_2 d3 = bottomSheetAnimation.spring.step(j6, bottomSheetAnimation.value, bottomSheetAnimation.velocity);
                            bottomSheetAnimation.value = d3.a;
                            bottomSheetAnimation.velocity = d3.b;
                        }
                        float f25 = bottomSheetAnimation.value;
                        float f26 = bottomSheetAnimation.minValue;
                        // minValue is kept in f26 so the same lower bound is reused in the clamp
                        // before notifying.
                        float value = bottomSheetAnimation.value = Math.min(bottomSheetAnimation.value = Math.max(f25, f26), Float.MAX_VALUE);
                        float velocity = bottomSheetAnimation.velocity;
                        SpringModel spring = bottomSheetAnimation.spring;
                        boolean b;
                        // Both speed and distance to the target must be under their thresholds
                        // before the value snaps to the final position.
                        if (Math.abs(velocity) < spring.velocityThreshold && Math.abs(value - (float) spring.finalPosition) < spring.valueThreshold) {
                            bottomSheetAnimation.value = (float) bottomSheetAnimation.spring.finalPosition;
                            bottomSheetAnimation.velocity = 0.0f;
                            b = true;
                        } else {
                            b = false;
                        }
                        // The value is re-clamped after a possible snap, so a final position below
                        // minValue is reported as minValue.
                        bottomSheetAnimation.notifyUpdate(bottomSheetAnimation.value = Math.max(bottomSheetAnimation.value = Math.min(bottomSheetAnimation.value, Float.MAX_VALUE), f26));
                        if (b) {
                            bottomSheetAnimation.running = false;
                            // Detaching works as in kind 2: the entry is nulled in the current
                            // thread's BottomSheetQueue, which is created first if needed, and the
                            // queue is marked dirty.
                            ThreadLocal<BottomSheetQueue> threadLocal2 = BottomSheetQueue.threadLocal;
                            if (threadLocal2.get() == null) {
                                threadLocal2.set(new BottomSheetQueue());
                            }
                            BottomSheetQueue bottomSheetQueue2 = (BottomSheetQueue) threadLocal2.get();
                            bottomSheetQueue2.timestamps.remove(bottomSheetAnimation);
                            ArrayList currentPending = bottomSheetQueue2.pending;
                            int indexOf2 = currentPending.indexOf(bottomSheetAnimation);
                            if (indexOf2 >= 0) {
                                currentPending.set(indexOf2, null);
                                bottomSheetQueue2.dirty = true;
                            }
                            bottomSheetAnimation.lastFrameTime = 0L;
                            bottomSheetAnimation.started = false;
                            // Each listener's index picks its action. 0 schedules follow-up work,
                            // 1 finishes a VBottomSheet opening, and any other value restores a
                            // dialog window.
                            ArrayList endListeners = bottomSheetAnimation.endListeners;
                            for (int i6 = 0; i6 < endListeners.size(); i6++) {
                                if (endListeners.get(i6) != null) {
                                    IndexedHolder indexedHolder = (IndexedHolder) endListeners.get(i6);
                                    switch (indexedHolder.index) {
                                        case 0:
                                            // new Handler() binds to the looper of the calling
                                            // thread, so the DispatchRunnable runs on this thread
                                            // 100 ms later.
                                            new Handler().postDelayed(new DispatchRunnable(20, indexedHolder), 100L);
                                            break;
                                        case 1: {
                                            r_2 sheetHolder = (r_2) indexedHolder.payload;
                                            ((VBottomSheet) sheetHolder.b).getBehavior().finishAnimation();
                                            VBottomSheet vBottomSheet = (VBottomSheet) sheetHolder.b;
                                            // getIdentifier returns 0 when the framework has no
                                            // such string resource, and the announcement is
                                            // skipped in that case.
                                            int identifier = vBottomSheet.getContext().getResources()
                                                    .getIdentifier("popup_window_default_title", "string", "android");
                                            if (identifier != 0) {
                                                vBottomSheet.announceForAccessibility(vBottomSheet.context.getString(identifier));
                                            }
                                            VSheetHandleBar dragHandleBar = vBottomSheet.dragHandleBar;
                                            // Hover target positions are refreshed only when a
                                            // drag handle exists and tablet hover is enabled. Both
                                            // methods are called by reflection on the hover
                                            // manager's target object.
                                            if (dragHandleBar != null && vBottomSheet.tabletHoverEnabled) {
                                                HoverHelper hoverManager = vBottomSheet.hoverManager;
                                                if (hoverManager != null) {
                                                    Object hoverTarget = hoverManager.target;
                                                    if (hoverTarget != null) {
                                                        ReflectUtils.invoke(hoverTarget, "updateTargetsPosition", new Class[]{View.class}, new Object[]{dragHandleBar}, null);
                                                    }
                                                    Object allTarget = vBottomSheet.hoverManager.target;
                                                    // This break leaves the switch early when no target
                                                    // exists, skipping the second reflective call.
                                                    if (allTarget == null) {
                                                        break;
                                                    }
                                                    ReflectUtils.invoke(allTarget, "updateAllTargetsPosition", new Class[0], new Object[0], null);
                                                }
                                            }
                                            break;
                                        }
                                        default: {
                                            // The running animator is cancelled first so it cannot
                                            // overwrite the restored values. The window then gets
                                            // back its original y and dim amount, but only when
                                            // layout params exist.
                                            VDialogSlideHelper vDialogSlideHelper = (VDialogSlideHelper) indexedHolder.payload;
                                            vDialogSlideHelper.animator.cancel();
                                            WindowManager.LayoutParams layoutParams = vDialogSlideHelper.layoutParams;
                                            if (layoutParams != null) {
                                                layoutParams.y = vDialogSlideHelper.originalY;
                                                layoutParams.dimAmount = vDialogSlideHelper.originalDimAmount;
                                                vDialogSlideHelper.window.setAttributes(layoutParams);
                                            }
                                            break;
                                        }
                                    }
                                }
                                endListeners = bottomSheetAnimation.endListeners;
                            }
                            for (int size4 = endListeners.size() - 1; size4 >= 0; size4--) {
                                if (endListeners.get(size4) == null) {
                                    endListeners.remove(size4);
                                }
                            }
                        }
                    }
                }
                // After-walk compaction and reposting mirror the other spring branches.
                ArrayList bottomSheetAnimationArrayList = bottomSheetQueue.pending;
                if (bottomSheetQueue.dirty) {
                    for (int size5 = bottomSheetAnimationArrayList.size() - 1; size5 >= 0; size5--) {
                        if (bottomSheetAnimationArrayList.get(size5) == null) {
                            bottomSheetAnimationArrayList.remove(size5);
                        }
                    }
                    bottomSheetQueue.dirty = false;
                }
                if (bottomSheetAnimationArrayList.size() > 0) {
                    if (bottomSheetQueue.session == null) {
                        bottomSheetQueue.session = new ThreadLocalHolder(bottomSheetQueue.handler);
                    }
                    ThreadLocalHolder threadLocalHolder2 = bottomSheetQueue.session;
                    ((Choreographer) threadLocalHolder2.lock).postFrameCallback((f_2) threadLocalHolder2.value);
                }
                return;
            }
            default:
                // Drives a window slide: the position is computed from elapsed wall-clock time
                // rather than from per-frame deltas.
                VDialogSlideHelper vDialogSlideHelper2 = (VDialogSlideHelper) this.target;
                if (vDialogSlideHelper2.slideAnimator != null) {
                    long currentTimeMillis = System.currentTimeMillis();
                    // Elapsed milliseconds are converted to seconds; 250 ms after startTime
                    // advances the animator to 0.25f.
                    vDialogSlideHelper2.slideAnimator.advance((currentTimeMillis - vDialogSlideHelper2.startTime) / 1000.0f);
                    // The cast truncates toward zero, so 12.9 becomes y = 12.
                    int i7 = (int) vDialogSlideHelper2.slideAnimator.state.position;
                    if (LogUtils.isDebug) {
                        CommonCalls.logReading(i7, "doFrame curY:", "VDialog/VDialogSlideHelper");
                    }
                    // Window attributes are set directly only on the handler's own looper; from
                    // any other thread the y value is sent to that handler as arg1.
                    if (Looper.myLooper() == vDialogSlideHelper2.handler.getLooper()) {
                        WindowManager.LayoutParams layoutParams2 = vDialogSlideHelper2.layoutParams;
                        // Nothing is written when the layout params are missing or the dialog is
                        // not visible, although the position is still computed.
                        if (layoutParams2 != null && vDialogSlideHelper2.visible) {
                            layoutParams2.y = i7;
                            vDialogSlideHelper2.window.setAttributes(layoutParams2);
                        }
                    } else {
                        LogUtils.d("VDialog/VDialogSlideHelper", "post doFrameCallback to UI thread");
                        Message obtain = Message.obtain();
                        obtain.arg1 = i7;
                        vDialogSlideHelper2.handler.sendMessage(obtain);
                    }
                    // The loop stops once the animator reports finished or y has reached
                    // originalY; otherwise this same callback is posted for the next frame.
                    if (!vDialogSlideHelper2.slideAnimator.isFinished() && i7 != vDialogSlideHelper2.originalY) {
                        vDialogSlideHelper2.choreographer.postFrameCallback(this);
                    }
                }
                return;
        }
    }
}
