/*
 * Builds the accessibility node for one popup row from its item's state. A row counts as enabled
 * only when both the parent list and the item are enabled, and each action is added only while
 * enabled. Selected items report selected and offer clear-selection, while unselected ones offer
 * select. Click handling applies only when the host has no explicit focusable, and long click only
 * when the parent list is long-clickable.
 */
package app.popup.helper;

import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;

public final class ItemAccessibilityDelegate extends View.AccessibilityDelegate {

    public final DropDownAdapter adapter;

    public final ViewGroup group;

    public final DropDownListItem item;

    public ItemAccessibilityDelegate(DropDownAdapter adapter, ViewGroup group, DropDownListItem item) {
        this.adapter = adapter;
        this.group = group;
        this.item = item;
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(host, info);
        boolean enabled = group.isEnabled() && item.itemEnable;
        if (!item.itemSelected) {
            AccessibilityNodeInfo.AccessibilityAction select = AccessibilityNodeInfo.AccessibilityAction.ACTION_SELECT;
            if (enabled) {
                info.addAction(select);
            }
        } else {
            info.setSelected(true);
            AccessibilityNodeInfo.AccessibilityAction clearSelect = AccessibilityNodeInfo.AccessibilityAction.ACTION_CLEAR_SELECTION;
            if (enabled) {
                info.addAction(clearSelect);
            }
        }

        // Example: a disabled item in a three-row list is reported not clickable and has no click
        // action, while a disabled single row is reported clickable but still has no click action.
        if (!host.hasExplicitFocusable()) {
            if (adapter.items.size() != 1) {
                info.setClickable(enabled);
            } else {
                info.setClickable(true);
            }
            AccessibilityNodeInfo.AccessibilityAction click = AccessibilityNodeInfo.AccessibilityAction.ACTION_CLICK;
            if (enabled) {
                info.addAction(click);
            }
        }

        if (group.isLongClickable()) {
            info.setLongClickable(enabled);
            AccessibilityNodeInfo.AccessibilityAction longClick = AccessibilityNodeInfo.AccessibilityAction.ACTION_LONG_CLICK;
            if (enabled) {
                info.addAction(longClick);
            }
        }
    }

}
