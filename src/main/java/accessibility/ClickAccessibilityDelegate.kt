package accessibility

import android.view.View
import android.view.accessibility.AccessibilityNodeInfo
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat

/**
 * Reads a view as the given role (e.g. "button") and names its click (mode 0) or long-click
 * (mode 1) action for the screen reader; a null label leaves the action unnamed.
 */
class ClickAccessibilityDelegate(
    private val roleDescription: String?,
    private val actionLabel: String?,
    private val mode: Int
) : View.AccessibilityDelegate() {

    override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfo) {
        super.onInitializeAccessibilityNodeInfo(host, info)
        // Set on every call, after the superclass has filled the node, so the role always
        // overrides whatever the superclass set.
        AccessibilityNodeInfoCompat.wrap(info).roleDescription = roleDescription
        if (actionLabel != null) {
            // Any mode other than 1 names the plain click, so only 1 picks the long-click.
            val id = if (mode == 1) AccessibilityNodeInfo.ACTION_LONG_CLICK else AccessibilityNodeInfo.ACTION_CLICK
            info.addAction(AccessibilityNodeInfo.AccessibilityAction(id, actionLabel))
        }
    }
}
