/*
 * Accessibility delegate that exposes a dialog list row as a checkbox or a radio button with a
 * spoken state. A null or empty className picks checkbox semantics, and any other value picks
 * radio semantics, where a checked, enabled row loses its click and select actions. The state text
 * comes from platform strings looked up by name and is set on the view as well as on the node.
 * State is fixed at construction, so callers install a new instance whenever it changes.
 */
package app.dialog;

import android.text.TextUtils;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityNodeInfo.AccessibilityAction;
import android.widget.CheckBox;
import android.widget.RadioButton;

import app.util.ViewFinder;

public final class ContentChangeListener extends View.AccessibilityDelegate {
    public final boolean checked;
    public final String className;
    public final View view;
    /**
     * Replaces the node's spoken label when non-null.
     */
    public final String contentDescription;

    public ContentChangeListener(boolean checked, String className, View view, String contentDescription) {
        this.checked = checked;
        this.className = className;
        this.view = view;
        this.contentDescription = contentDescription;
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(host, info);

        info.setCheckable(true);
        info.setChecked(checked);
        if (!TextUtils.isEmpty(className)) {
            // Radio branch: the node's collection item info is removed before the radio state is
            // described.
            info.setCollectionItemInfo(null);
            int selectedResId = ViewFinder.getResourceIdentifier(view.getContext(), "selected", "string", "android");
            int notSelectedResId = ViewFinder.getResourceIdentifier(view.getContext(), "not_selected", "string", "android");

            // Both ids must resolve to positive values before any state text is set; otherwise no
            // state description is applied.
            if (selectedResId > 0 && notSelectedResId > 0) {
                info.setStateDescription(info.isChecked()
                        ? view.getContext().getString(selectedResId)
                        : view.getContext().getString(notSelectedResId));
                view.setStateDescription(info.isChecked()
                        ? view.getContext().getString(selectedResId)
                        : view.getContext().getString(notSelectedResId));
            }

            info.setClassName(RadioButton.class.getName());
            // A checked radio cannot be unchecked by tapping, so its click and select actions are
            // removed and it is reported as neither clickable nor checkable.
            if (info.isEnabled() && info.isChecked()) {
                info.setClickable(false);
                info.setCheckable(false);
                info.removeAction(AccessibilityAction.ACTION_SELECT);
                info.removeAction(AccessibilityAction.ACTION_CLICK);
            }
        } else {
            // Checkbox branch: the row stays checkable and gets checked or not-checked state text.
            info.setClassName(CheckBox.class.getName());
            int checkedResId = ViewFinder.getResourceIdentifier(view.getContext(), "checked", "string", "android");
            int notCheckedResId = ViewFinder.getResourceIdentifier(view.getContext(), "not_checked", "string", "android");

            if (checkedResId > 0 && notCheckedResId > 0) {
                info.setStateDescription(info.isChecked()
                        ? view.getContext().getString(checkedResId)
                        : view.getContext().getString(notCheckedResId));
                view.setStateDescription(info.isChecked()
                        ? view.getContext().getString(checkedResId)
                        : view.getContext().getString(notCheckedResId));
            }
        }

        if (contentDescription != null) {
            info.setContentDescription(contentDescription);
        }
    }
}
