/*
 * List row that can show a check mark for multi-selection edit mode and acts as a Checkable. Its
 * ViewEventSource holds the checked flag, icon, sizes, margins, alpha and visibility. The row
 * paints the icon itself in onDraw. While edit mode is active (control alpha nonzero and
 * visibility field 0), it presents itself to accessibility as a check box. Clicks are wrapped, so
 * inside a SlipRecyclerView whose SlipEditorManager has multi-selection enabled, a tap checks the
 * item through the manager instead of calling the row's listener.
 */
package com.torviria.widget.sideslip;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.RelativeLayout;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.torviria.core.utils.LogUtils;

import app.sideslip.animation.EditControlProvider;
import app.sideslip.animation.SlipEditorManager;
import app.sideslip.animation.ViewEventSource;

public class CheckableRelativeLayout extends RelativeLayout implements Checkable, EditControlProvider {
    /**
     * Shared check-mark state, created in initEditControl and read by drawing, accessibility and
     * click handling.
     */
    public ViewEventSource editControl;
    /**
     * Built in the constructor before initEditControl, which installs it on the view.
     */
    public AccessibilityDelegateCompat accessibilityDelegate;

    public CheckableRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // In edit mode the row is announced as a check box with its checked state.
        accessibilityDelegate = new AccessibilityDelegateCompat() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                if (isEditModeActive()) {
                    info.setCheckable(true);
                    info.setChecked(isChecked());
                }
            }
        };
        initEditControl(context);
    }

    /**
     * This constructor delegates to the two-argument one, so the edit control is initialized too.
     */
    public CheckableRelativeLayout(Context context) {
        this(context, null);
    }

    /**
     * Defaults: unchecked, no recorded children (20-slot arrays), margins 15, paddingTop -1 for
     * vertical centering, and alpha 0 so edit mode starts inactive. setWillNotDraw(false) is
     * needed because a RelativeLayout otherwise skips onDraw, where the check mark is painted.
     */
    public final void initEditControl(Context context) {
        setWillNotDraw(false);
        editControl = new ViewEventSource();
        editControl.checked = false;
        editControl.childViews = new View[20];
        editControl.childOffsets = new float[20];
        editControl.childCount = 0;
        editControl.mirrored = true;
        editControl.marginStart = 15;
        editControl.marginEnd = 15;
        editControl.paddingTop = -1;
        editControl.controlAlpha = 0;
        editControl.visibility = 0;
        editControl.isRtl = false;
        editControl.parentLayout = this;
        editControl.context = context;
        // The delegate is installed only when none or a different one is set.
        AccessibilityDelegateCompat currentDelegate = ViewCompat.getAccessibilityDelegate(this);
        if (currentDelegate == null || currentDelegate != accessibilityDelegate) {
            ViewCompat.setAccessibilityDelegate(this, accessibilityDelegate);
        }
    }

    public final boolean isEditModeActive() {
        // A visible control with alpha 0 still counts as inactive.
        return editControl.controlAlpha != 0 && editControl.visibility == 0;
    }

    @Override
    public CharSequence getAccessibilityClassName() {
        if (isEditModeActive()) {
            return CheckBox.class.getName();
        }
        return "";
    }

    @Override
    public ViewEventSource getEditControl() {
        return editControl;
    }

    @Override
    public final boolean isChecked() {
        return editControl.checked;
    }

    @Override
    public final void jumpDrawablesToCurrentState() {
        super.jumpDrawablesToCurrentState();
        if (editControl != null) {
            if (editControl.icon != null) {
                editControl.icon.jumpToCurrentState();
            }
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The icon's alpha is reset from controlAlpha on every draw, so alpha 0 paints it fully
        // transparent.
        if (editControl != null && editControl.visibility == 0) {
            int topPadding = editControl.paddingTop;
            View targetView = editControl.parentLayout;
            // -1 centers the check mark vertically
            float top = topPadding == -1 ? (targetView.getHeight() - editControl.iconHeight) / 2 : topPadding;
            boolean ltr = editControl.mirrored;
            // The icon sits marginStart from the left when the mirrored flag and the RTL flag
            // disagree, and marginStart from the right edge otherwise. Example: width 400,
            // iconWidth 40 and marginStart 15 give left 345.
            float left = ltr && !editControl.isRtl || !ltr && editControl.isRtl
                    ? editControl.marginStart
                    : targetView.getWidth() - editControl.iconWidth - editControl.marginStart;
            Drawable checkDrawable = editControl.icon;
            if (checkDrawable != null) {
                // Bounds start at 0,0 because the canvas is translated to the icon's spot. The
                // size is the intrinsic size run through scaleToDensity.
                checkDrawable.setBounds(0, 0, editControl.scaleToDensity(checkDrawable.getIntrinsicWidth()),
                        editControl.scaleToDensity(editControl.icon.getIntrinsicHeight()));
                // save/restore keeps the translation from affecting later drawing.
                canvas.save();
                canvas.translate(left, top);
                editControl.icon.setAlpha(editControl.controlAlpha);
                editControl.icon.draw(canvas);
                canvas.restore();
            }
        }
    }

    @Override
    public void setChecked(boolean checked) {
        editControl.setChecked(checked);
    }

    /**
     * The change is logged only when the value differs. invalidate makes onDraw show or hide the
     * icon.
     */
    public void setEditControlVisible(int visible) {
        if (editControl.visibility != visible) {
            LogUtils.d("setEditControlVisible from : " + editControl.visibility + " , to : " + visible);
        }
        editControl.visibility = visible;
        invalidate();
    }

    @Override
    public final void toggle() {
        editControl.toggle();
        invalidate();
    }

    @Override
    public final boolean verifyDrawable(Drawable who) {
        if (editControl != null) {
            if (editControl.icon != null && editControl.icon.equals(who)) {
                invalidate();
            }
        }
        return super.verifyDrawable(who);
    }

    /**
     * The row's click goes through the list's edit mode: while the list's SlipEditorManager is in
     * multi-selection edit mode, a tap on an enabled row toggles its check instead of running the
     * row's own listener.
     */
    @Override
    public void setOnClickListener(OnClickListener listener) {
        // A null listener clears the click listener instead of being wrapped.
        super.setOnClickListener(listener == null ? null : view -> onItemClick(view, listener));
    }

    public final void onItemClick(View view, OnClickListener listener) {
        // Outside a SlipRecyclerView the row acts as a plain click.
        if (!(getParent() instanceof SlipRecyclerView)) {
            listener.onClick(view);
            return;
        }
        SlipRecyclerView recyclerView = (SlipRecyclerView) getParent();
        SlipEditorManager manager = recyclerView.getListAnimatorManager();
        // With no manager, multi-selection off or the row disabled, the normal listener runs.
        if (manager == null || !manager.isMultiSelectionEnabled() || !isEnabled()) {
            listener.onClick(view);
            return;
        }
        // Only this branch toggles; it does not call the row's own listener.
        if (isEditModeActive()) {
            // The manager gets the adapter position. If edit mode is not yet active, the tap is
            // consumed and does nothing.
            manager.setItemChecked(recyclerView.getChildAdapterPosition(this));
        }
    }
}
