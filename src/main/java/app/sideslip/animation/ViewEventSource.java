/*
 * Holds the check-mark drawable and layout values for one CheckableRelativeLayout row. setIcon
 * binds the drawable to the row, scales its size and computes travelDistance, which
 * applyTranslation scales by a progress value to shift the row's child views. setChecked and
 * toggle map the checked flag onto the drawable's state set. parentLayout, and childViews for
 * childCount entries, must be set before use.
 */
package app.sideslip.animation;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Checkable;

import com.torviria.core.utils.FontUtils;
import com.torviria.core.utils.ViewColorUtils;
import com.torviria.widget.sideslip.CheckableRelativeLayout;

public final class ViewEventSource implements Checkable {

    public Context context;

    public boolean isRtl;
    public int iconWidth;
    public int iconHeight;
    public int childCount;
    public CheckableRelativeLayout parentLayout;
    public Drawable icon;
    public float[] childOffsets;
    public int paddingTop;
    public int marginStart;
    public int marginEnd;
    public boolean mirrored;
    public int offsetX;
    public int travelDistance;
    public View[] childViews;
    public boolean checked;
    public int iconOffset;
    /** Alpha (0..255) the check mark is drawn with; the edit-mode fade animates it. */
    public int controlAlpha;
    /** View visibility of the check mark (0 shown). */
    public int visibility;

    /**
     * Sum of the margins and icon width, negative when not mirrored; e.g. marginStart 16, icon 24
     * and marginEnd 8 give -48, or 48 when mirrored.
     */
    public void computeTravel() {
        if (!mirrored) {
            travelDistance = -(marginStart + iconWidth + marginEnd);
        } else {
            travelDistance = marginEnd + marginStart + iconWidth;
        }
    }

    /**
     * Scaled through FontUtils only when the font level is above 1. Otherwise the value is kept as
     * given.
     */
    public int scaleToDensity(int value) {
        return ViewColorUtils.getFontLevel() > 1 ? (int) FontUtils.getFontSizeIfNeeded(context, 7, value) : value;
    }

    public void setIcon(Drawable drawable, int startMargin, int topPadding, int endMargin, boolean isDrawingRtl) {
        icon = drawable;
        marginStart = startMargin;
        paddingTop = topPadding;
        marginEnd = endMargin;
        mirrored = isDrawingRtl;
        // Detaching the callback and unscheduling it from the row first drops any pending frame
        // updates for this drawable before it is bound to the row again.
        icon.setCallback(null);

        parentLayout.unscheduleDrawable(icon);

        icon.setCallback(parentLayout);
        // Resets checked to false and moves the drawable to its unchecked state.
        setChecked(false);

        // The sizes are scaled first so that computeTravel uses the scaled width.
        iconWidth = scaleToDensity(icon.getIntrinsicWidth());
        iconHeight = scaleToDensity(icon.getIntrinsicHeight());
        computeTravel();
    }

    public void applyTranslation(float progress) {
        // isRtl flips the sign independently of mirrored: progress 0.5 with travel -48 gives -24,
        // or 24 when isRtl.
        boolean needTranslate = isRtl;
        for (int i = 0; i < childCount; i++) {
            if (!needTranslate) {
                childViews[i].setTranslationX(travelDistance * progress);
            } else {
                childViews[i].setTranslationX(-progress * travelDistance);
            }
        }
        parentLayout.invalidate();
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean isChecked) {
        checked = isChecked;
        if (icon != null) {
            if (checked) {
                // A negative attribute id marks that state as absent in the state set;
                // state_focused is always present and state_enabled follows the row.
                icon.setState(new int[]{android.R.attr.state_checked,
                        android.R.attr.state_focused,
                        parentLayout.isEnabled() ? android.R.attr.state_enabled
                                : -android.R.attr.state_enabled});
            } else {
                icon.setState(new int[]{-android.R.attr.state_checked,
                        android.R.attr.state_focused,
                        parentLayout.isEnabled() ? android.R.attr.state_enabled
                                : -android.R.attr.state_enabled});
            }
        }
    }

    public void toggle() {
        setChecked(!checked);
    }
}
