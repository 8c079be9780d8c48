package menu;

import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Button;

import v1.AccessibilityActionCompat;
import v1.AccessibilityNodeInfoCompat;

/**
 * 以 Button 角色描述宿主视图：
 * - selectable=true：节点被禁用
 * - 否则依据节点的选中状态调整可用的操作
 */
public final class SelectedStateDelegate extends androidx.core.view.b_2 {

    public final boolean selectable;

    public SelectedStateDelegate(boolean selectable) {
        this.selectable = selectable;
    }


    @Override
    public final void d(View host, AccessibilityNodeInfoCompat info) {
        // 保持父类默认行为
        super.d(host, info);

        // 以 Button 角色朗读
        info.j(Button.class.getName());

        AccessibilityNodeInfo nodeInfo = info.a;
        // When selectable, the node is reported disabled, and the return skips the selected-state
        // branch.
        if (selectable) {
            nodeInfo.setEnabled(false);
            info.p(false);
            info.g(AccessibilityActionCompat.g);
            return;
        }

        // Reads the framework node's current selected state, so the actions follow it each time
        // the info is filled.
        if (nodeInfo.isSelected()) {
            info.k(false);
            info.g(AccessibilityActionCompat.g);
            info.g(AccessibilityActionCompat.h);
        } else {
            info.k(true);
        }
    }
}
