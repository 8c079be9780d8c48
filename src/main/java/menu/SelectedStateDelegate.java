/*
 * Accessibility delegate that makes its host report itself as a Button. It removes click actions
 * according to a fixed flag and the node's selected state, applied after the superclass defaults
 * each time the node info is filled.
 */
package menu;

import android.view.View;
import android.widget.Button;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat.AccessibilityActionCompat;

/**
 * 以 Button 角色描述宿主视图：
 * - selectable=true：节点被禁用
 * - 否则依据节点的选中状态调整可用的操作
 */
public final class SelectedStateDelegate extends AccessibilityDelegateCompat {

    public final boolean selectable;

    public SelectedStateDelegate(boolean selectable) {
        this.selectable = selectable;
    }


    @Override
    public final void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
        // 保持父类默认行为
        super.onInitializeAccessibilityNodeInfo(host, info);

        // 以 Button 角色朗读
        info.setClassName(Button.class.getName());

        if (selectable) {
            info.setEnabled(false);
            info.setClickable(false);
            // The action is removed as well as the clickable flag being cleared, because the
            // superclass call may already have added it.
            info.removeAction(AccessibilityActionCompat.ACTION_CLICK);
            return;
        }

        // Reads the node's current selected state, so the actions follow it each time
        // the info is filled.
        if (info.isSelected()) {
            info.setClickable(false);
            // A selected node is left with neither click nor long-click action, so accessibility
            // services offer neither on it.
            info.removeAction(AccessibilityActionCompat.ACTION_CLICK);
            info.removeAction(AccessibilityActionCompat.ACTION_LONG_CLICK);
        } else {
            // An unselected node only gets clickable set; its actions stay as the superclass call
            // filled them.
            info.setClickable(true);
        }
    }
}
