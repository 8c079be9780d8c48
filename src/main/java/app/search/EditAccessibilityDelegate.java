/*
 * Accessibility delegate for the host's search edit, with the behaviour picked by kind. Kind 0
 * exposes the edit as a clickable node described by its text, or by its hint when the text is
 * empty, and adds a role description and a labelled click action. Any other kind only removes the
 * hint while text is present. Both first let the platform fill in the node.
 */
package app.search;

import android.text.TextUtils;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

import app.util.ViewFinder;
import com.torviria.core.utils.WidgetLog;
import com.torviria.widget.search.R;

public final class EditAccessibilityDelegate extends View.AccessibilityDelegate {

    public final SearchViewImpl host;
    public final int kind; // 0 describes the search edit, otherwise clears the hint while text is present

    public EditAccessibilityDelegate(SearchViewImpl host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
        if (kind == 0) initializeAccessibilityNodeInfo(host, info);
        else clearHintIfFilled(host, info);
    }

    private void initializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(host, info);
        SearchViewImpl st = this.host;
        CharSequence charSeq = st.searchEdit.getText();
        CharSequence charSeq2 = st.searchEdit.getHint();
        String str = "";
        // Text and hint each fall back to "", so the description is never null: empty text with
        // hint "Search" gives "Search", and typed text "cat" wins over any hint.
        CharSequence obj = !TextUtils.isEmpty(charSeq) ? charSeq.toString() : str;
        if (!TextUtils.isEmpty(charSeq2)) str = charSeq2.toString();
        info.setContentDescription(TextUtils.isEmpty(obj) ? str : obj);
        info.setClickable(true);
        // The role description is stored in the node's extras under the roleDescription key.
        info.getExtras().putCharSequence("AccessibilityNodeInfo.roleDescription", ViewFinder.getString(this.host.context, R.string.torviria_vsearchview_accessibility_edit_rom13_0));
        // The click action's label is a string resource from the android package, looked up by
        // name at runtime.
        AccessibilityNodeInfo.AccessibilityAction accessibilityAction = new AccessibilityNodeInfo.AccessibilityAction(AccessibilityNodeInfo.ACTION_CLICK, ViewFinder.getString(this.host.context, ViewFinder.getResourceIdentifier(this.host.context, "whichEditApplicationLabel", "string", "android")));
        info.addAction(accessibilityAction);
    }

    private void clearHintIfFilled(View host, AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(host, info);
        SearchViewImpl sv = this.host;
        // With typed text, the node reports only that text and not the hint as well. An empty edit
        // keeps its hint.
        if (!TextUtils.isEmpty(sv.searchEdit.getText().toString())) {
            WidgetLog.d("vsearchview_6.1.0.5_2", "SearchEdit accessibility set hint text null");
            info.setHintText(null);
        }
    }
}
