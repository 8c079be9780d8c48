package com.torviria.widget.tabs.internal;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import com.torviria.core.utils.LogUtils;

/**
 * A tab in this layout.
 */
public final class Tab {

    public Drawable icon;

    public CharSequence text;
    /**
     * A custom view which replaces the tab's icon and text.
     */
    public View customView;

    public CharSequence contentDescription;

    /**
     * Null until the tab is attached. isSelected throws while this is null.
     */
    public VTabLayoutInternal parent;

    public VTabLayoutInternal.TabView tabView;

    // Position of the tab in its parent layout.
    public int position;

    /**
     * Stored as given. setLayoutDirection applies its own argument and does not read this field.
     */
    public int direction;

    /** Set once the layout made this tab's text one line, cut at the end. */
    public boolean ellipsizeSet;

    public final boolean isEllipsizeSet() {
        return ellipsizeSet;
    }

    /**
     * Return the text of this tab.
     */
    public final CharSequence getText() {
        return text;
    }

    /**
     * Set the text displayed on this tab. Text may be truncated if there is not room to display the
     * entire string.
     *
     * @param text The text to display.
     */
    public final void setText(CharSequence text) {
        // If no content description has been set, treat the set text as a content description.
        if (TextUtils.isEmpty(Tab.getContentDescriptionOf(this)) && !TextUtils.isEmpty(text)) {
            // The description is set on the view only. The tab's contentDescription field stays
            // empty, so later calls apply this again.
            tabView.setContentDescription(text);
        }
        Tab.setTextOf(this, text);
        updateView();
    }

    /**
     * Set the layout direction the tab and it's elements.
     *
     * @param direction the layout direction as defined on {@link android.view.View}.
     * @see android.view.View#setLayoutDirection(int)
     */
    public final void setLayoutDirection(int direction) {
        // A custom view takes precedence. Otherwise the direction goes to textView, or failing
        // that to customTextView, and to nothing if both are null.
        if (customView != null) {
            customView.setLayoutDirection(direction);
        } else if (tabView != null) {
            if (LogUtils.DEBUG) {
                kotlin.collections.unsigned.DumpText.logTagged("VTabLayoutInternal",
                        new StringBuilder("view.textView != null is :").append(tabView.textView != null)
                                .append(", view.customTextView != null is :"), tabView.customTextView != null);
            }
            if (tabView.textView != null) tabView.textView.setLayoutDirection(direction);
            else if (tabView.customTextView != null) tabView.customTextView.setLayoutDirection(direction);
        }
    }

    /**
     * Check if this tab is currently selected.
     *
     * @return True if this tab is currently in a selected state
     */
    public final boolean isSelected() {
        if (parent == null) {
            throw new IllegalArgumentException("Tab not attached to a TabLayout");
        }
        int selectedPosition = parent.getSelectedTabPosition();
        // -1 means nothing is selected, so it never matches, even for a tab at position -1.
        return selectedPosition != -1 && selectedPosition == position;
    }

    /**
     * Return the custom view used for this tab.
     */
    public final View getCustomView() {
        return customView;
    }

    /**
     * Does nothing while no tab view is bound.
     */
    public final void updateView() {
        if (tabView != null) {
            tabView.refresh();
        }
    }

    public static CharSequence getContentDescriptionOf(Tab contentDescription) {
        return contentDescription.contentDescription;
    }

    public static void setContentDescriptionOf(Tab tab, final CharSequence contentDescription) {
        tab.contentDescription = contentDescription;
    }

    public static CharSequence getTextOf(Tab tab) {
        return tab.text;
    }

    public static void setTextOf(Tab tab, final CharSequence text) {
        tab.text = text;
    }

}
