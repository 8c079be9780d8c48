/*
 * Drag handle on a bottom sheet that exposes the sheet's state to accessibility services. The
 * behavior arrives through setBehavior. Each new sheet state must be passed to setState for the
 * stored state to follow the sheet, and setState also announces changes.
 * onInitializeAccessibilityNodeInfo reports that stored state on a SeekBar-like node, and the two
 * scroll actions step the behavior between collapsed, half expanded and expanded. Background
 * setters go to the inner icon, so the layout itself keeps no background.
 */
package com.torviria.widget.sheet;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import app.util2.ReflectUtils;

public class VSheetHandleBar extends RelativeLayout {
    /**
     * Null until initView has inflated the layout, which is why the background setters check it.
     */
    public ImageView handleBarIcon;
    /**
     * Used by the scroll actions; while it is null, the expanded and collapsed steps change
     * nothing.
     */
    public VBottomSheetBehavior behavior;
    public final Context context;
    /**
     * Last settled sheet state. The start value 5 (hidden) makes setState store the first real
     * state without announcing it.
     */
    public int state = 5;

    public VSheetHandleBar(Context context, final AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public VSheetHandleBar(Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    /**
     * Inflates the layout attached to this view and finds the icon. It passes 0 to
     * ReflectUtils.setViewNightMode and disables force-dark, so the system's forced dark theme
     * does not recolor the icon.
     */
    public final void initView() {
        handleBarIcon = (ImageView) LayoutInflater.from(context)
                .inflate(R.layout.torviria_sheet_handle_bar_rom14_0, this).findViewById(R.id.sheet_bar_icon);
        ReflectUtils.setViewNightMode(0, handleBarIcon);
        handleBarIcon.setForceDarkAllowed(false);
    }

    public ImageView getHandleBarIcon() {
        return handleBarIcon;
    }

    /**
     * 替换默认滑动条为Seekbar的读法，并设置区分状态
     */
    @Override
    public final void onInitializeAccessibilityNodeInfo(final AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        // The role-description extra, the SeekBar class name and both scroll actions together make
        // screen readers treat the handle as an adjustable control.
        info.getExtras().putCharSequence(
                "AccessibilityNodeInfo.roleDescription",
                getResources().getString(R.string.torviria_sheet_drag_view_roledescription_rom14_0));
        info.setScrollable(true);
        info.setClassName(SeekBar.class.getName());
        info.addAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_BACKWARD);
        info.addAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_FORWARD);

        //根据状态添加状态描述
        switch (state) {
            case 3: // expanded
                info.setStateDescription(getResources().getString(R.string.torviria_sheet_expand_state_rom14_0));
                break;
            case 4: // collapsed
                info.setStateDescription(getResources().getString(R.string.torviria_sheet_collapse_state_rom14_0));
                break;
            case 6: // half expanded
                info.setStateDescription(getResources().getString(R.string.torviria_sheet_half_expand_state_rom14_0));
                break;
        }
    }

    /**
     *区分滑动状态
     */
    @Override
    public final boolean performAccessibilityAction(final int action, final Bundle args) {
        Resources resources = getResources();
        // Backward moves the sheet down. Expanded goes to collapsed with fitToContents, since
        // there is no half stop, and otherwise to half expanded. Half expanded goes to collapsed.
        // Collapsed cannot go lower, so it only repeats the collapsed announcement. Both scroll
        // actions return true even when nothing changes.
        if (action == AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD) {
            switch (state) {
                case 3: // expanded
                    if (!(behavior == null)) {
                        if (behavior.fitToContents) {
                            behavior.setState(4);
                        } else {
                            behavior.setState(6);
                        }
                    }
                    break;
                case 4: // collapsed
                    announceForAccessibility(resources.getString(R.string.torviria_sheet_state_change_to_collapse_rom14_0));
                    break;
                case 6: // half expanded
                    // This branch requires setBehavior to have been called.
                    behavior.setState(4);
                    break;

            }
            return true;
        } else {
            // Forward mirrors backward: collapsed rises to expanded or half expanded, half
            // expanded rises to expanded, and expanded only repeats its announcement.
            if (action == AccessibilityNodeInfo.ACTION_SCROLL_FORWARD) {
                switch (state) {
                    case 3: // expanded
                        announceForAccessibility(resources.getString(R.string.torviria_sheet_state_change_to_expan_rom14_0));
                        break;
                    case 4: // collapsed
                        if (!(behavior == null)) {
                            // With fitToContents there is no half-expanded stop, so the sheet goes
                            // straight to expanded.
                            if (behavior.fitToContents) {
                                behavior.setState(3);
                            } else {
                                behavior.setState(6);
                            }
                        }
                        break;
                    case 6: // half expanded
                        behavior.setState(3);
                        break;
                }
                return true;
            } else {
                // Other actions keep the default RelativeLayout handling.
                return super.performAccessibilityAction(action, args);
            }
        }
    }

    @Override
    public void setBackground(Drawable drawable) {
        if (handleBarIcon != null) {
            handleBarIcon.setBackground(drawable);
        }
    }

    @Override
    public void setBackgroundDrawable(Drawable drawable) {
        if (handleBarIcon != null) {
            handleBarIcon.setBackgroundDrawable(drawable);
        }
    }

    @Override
    public void setBackgroundResource(int bg) {
        if (handleBarIcon != null) {
            handleBarIcon.setBackgroundResource(bg);
        }
    }

    public void setBehavior(final VBottomSheetBehavior behavior) {
        this.behavior = behavior;
    }

    /**
     * Calls are ignored while the bar is not visible, and dragging or settling never overwrites
     * the stored state. Example: 5 then 4 stores 4 silently; 4 then 3 stores 3 and announces
     * expanded; 3 then 3 stores 3 and stays silent.
     */
    public void setState(int state) {
        if (getVisibility() != VISIBLE) {
            return;
        }
        switch (state) {
            case 1: // dragging
            case 2: // settling
                return;
        }
        // 5 (hidden) is the initial state
        if (this.state != 5 && this.state != state) {
            //状态改变
            this.state = state;
        } else {
            this.state = state;
            return;
        }

        // The announcement uses the newly stored state. Other values are stored but not spoken.
        Resources resources = getResources();
        //根据状态播报
        switch (this.state) {
            case 3: // expanded
                announceForAccessibility(resources.getString(R.string.torviria_sheet_state_change_to_expan_rom14_0));
                break;
            case 4: // collapsed
                announceForAccessibility(resources.getString(R.string.torviria_sheet_state_change_to_collapse_rom14_0));
                break;
            case 6: // half expanded
                announceForAccessibility(resources.getString(R.string.torviria_sheet_state_change_to_half_expan_rom14_0));
                break;
        }
    }
}
