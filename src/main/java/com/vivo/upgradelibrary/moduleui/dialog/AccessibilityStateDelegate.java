/*
 * Customizes how the owner's check box is presented to accessibility services.
 * onInitializeAccessibilityEvent remembers whether the latest event was a click.
 * onInitializeAccessibilityNodeInfo reads that flag and the check box state to pick the
 * click-action label and the state description from the owner's string table.
 */
package com.vivo.upgradelibrary.moduleui.dialog;

import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

final class AccessibilityStateDelegate extends View.AccessibilityDelegate {

    /**
     * Set by onInitializeAccessibilityEvent and read by onInitializeAccessibilityNodeInfo, so the
     * node description depends on which event was initialized last.
     */
    private boolean clicked;
    /**
     * Only its checkBox is read; its checked state drives both the action label and the state
     * text.
     */
    final BaseUpgradeDialog owner;

    public AccessibilityStateDelegate(BaseUpgradeDialog baseUpgradeDialog) {
        this.owner = baseUpgradeDialog;
    }

    @Override // android.view.View.AccessibilityDelegate
    public final void onInitializeAccessibilityEvent(View view, AccessibilityEvent accessibilityEvent) {
        super.onInitializeAccessibilityEvent(view, accessibilityEvent);
        // The flag stays set until the next event is
        // initialized, so it only reflects the most recent event.
        this.clicked = accessibilityEvent.getEventType() == AccessibilityEvent.TYPE_VIEW_CLICKED;
    }

    @Override // android.view.View.AccessibilityDelegate
    public final void onInitializeAccessibilityNodeInfo(View view, AccessibilityNodeInfo accessibilityNodeInfo) {
        String string;
        super.onInitializeAccessibilityNodeInfo(view, accessibilityNodeInfo);
        // Reports the node as a plain View, so services are given a generic class name instead of
        // the widget's own class.
        accessibilityNodeInfo.setClassName(View.class.getName());
        // The standard click action keeps its id but gets a custom label: string 81 when checked,
        // 80 when unchecked.
        accessibilityNodeInfo.addAction(new AccessibilityNodeInfo.AccessibilityAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_CLICK.getId(), owner.checkBox.isChecked() ? BaseUpgradeDialog.getStringById(81) : BaseUpgradeDialog.getStringById(80)));
        BaseUpgradeDialog.getStringById(68);
        // Both branches use string 68 when checked; only the unchecked case differs: 70 after a
        // click, 79 otherwise. Example: clicked and unchecked gives 70.
        if (this.clicked) {
            String clickedText = BaseUpgradeDialog.getStringById(68);
            if (!owner.checkBox.isChecked()) {
                clickedText = BaseUpgradeDialog.getStringById(70);
            }
            string = clickedText;
        } else {
            string = BaseUpgradeDialog.getStringById(owner.checkBox.isChecked() ? 68 : 79);
        }
        accessibilityNodeInfo.setStateDescription(string);
    }
}
