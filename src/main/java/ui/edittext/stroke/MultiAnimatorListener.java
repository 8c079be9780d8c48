/*
 * Routes Animator callbacks for three uses by kind: 0 an EditTextStrokeHelper gradient, 1 a
 * VToolbar menu item, and any other value a SpinnerDrawable's repeating loop. Kind 0 applies
 * factors 1 at start and on cancel and -1 at end, always with the extra Integer array. Kind 1 acts
 * only at end, passing the menu item's id to the toolbar's menu layout. The spinner branch resets
 * rotationCount at start; on each repeat it saves trim and rotation, moves to the next color, and
 * either counts a rotation or restarts after finishing.
 */
package ui.edittext.stroke;

import android.animation.Animator;

import androidx.appcompat.widget.VToolbarInternal;

import com.torviria.widget.toolbar.VToolbar;
import app.view.ToolbarMenuItem;
import spinner.SpinnerDrawable;
import spinner.SpinnerState;

/**
 * Animator listener shared by several animations; {@code kind} selects which one it serves.
 */
public final class MultiAnimatorListener implements Animator.AnimatorListener {

    public final int kind;
    public final Object owner;
    public final Object extra;

    public MultiAnimatorListener(int kind, Object owner, Object extra) {
        this.kind = kind;
        this.owner = owner;
        this.extra = extra;
    }

    @Override
    public void onAnimationStart(Animator anim) {
        switch (kind) {
            case 0:
                EditTextStrokeHelper.applyGradientColors(
                        (EditTextStrokeHelper) owner, 1.0f, 1.0f, (Integer[]) extra);
                return;
            case 1:
                break;
            default:
                ((SpinnerDrawable) owner).rotationCount = 0.0f;
                break;
        }
    }

    @Override
    public void onAnimationEnd(Animator anim) {
        switch (kind) {
            case 0:
                EditTextStrokeHelper.applyGradientColors(
                        (EditTextStrokeHelper) owner, -1.0f, -1.0f, (Integer[]) extra);
                return;
            case 1: {
                VToolbarInternal internal = ((VToolbar) owner).mVToolbarInternal;
                int itemId = ((ToolbarMenuItem) extra).itemId;
                internal.getMenuLayout().t(itemId);
                return;
            }
            default:
                return;
        }
    }

    @Override
    public void onAnimationRepeat(Animator anim) {
        switch (kind) {
            case 0:
            case 1:
                break;
            default: {
                SpinnerDrawable drawable = (SpinnerDrawable) owner;
                SpinnerState state = (SpinnerState) extra;
                // The cycle is first drawn at progress 1, and those values are saved as the next
                // cycle's start.
                drawable.applyProgress(1.0f, state, true);
                state.savedStartTrim = state.startTrim;
                state.savedEndTrim = state.endTrim;
                state.savedRotation = state.rotation;
                // Wraps around the colors: with 3 colors, index 2 goes back to 0.
                int nextIndex = (state.colorIndex + 1) % state.colors.length;
                state.setColorIndex(nextIndex);
                // A finishing pass restarts once as a fresh 1332 ms animation and hides the arrow;
                // otherwise the repeat adds one full rotation.
                if (drawable.finishing) {
                    drawable.finishing = false;
                    // cancel calls onAnimationCancel here, which does nothing for this kind.
                    anim.cancel();
                    anim.setDuration(1332L);
                    anim.start();
                    if (state.showArrow) {
                        state.showArrow = false;
                    }
                } else {
                    drawable.rotationCount += 1.0f;
                }
                break;
            }
        }
    }

    @Override
    public void onAnimationCancel(Animator anim) {
        switch (kind) {
            case 0:
                // Cancel resets like start, not like end, so a cancelled gradient is left at
                // factor 1.
                EditTextStrokeHelper.applyGradientColors(
                        (EditTextStrokeHelper) owner, 1.0f, 1.0f, (Integer[]) extra);
                return;
            default:
                return;
        }
    }
}
