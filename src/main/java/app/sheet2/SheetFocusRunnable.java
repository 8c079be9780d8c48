package app.sheet2;

import android.view.accessibility.AccessibilityEvent;

import com.torviria.widget.sheet.VBottomSheet;

/**
 * 在 sheet.requestTalkbackFirstFocuse 为 true 时请求焦点并发送无障碍事件（128）：
 *   mode 0: 作用于 sheet.dragHandleBar
 *   其余:   作用于 sheet.titleText
 */
public final class SheetFocusRunnable implements Runnable {

    public final int mode;
    public final VBottomSheet sheet;

    public SheetFocusRunnable(VBottomSheet sheet, int mode) {
        this.mode = mode;
        this.sheet = sheet;
    }

    @Override
    public final void run() {
        // requestTalkbackFirstFocuse is read when the task runs, not when it is posted, so clearing it in between cancels
        // the focus request.
        switch (mode) {
            case 0: {
                if (sheet.requestTalkbackFirstFocuse) {
                    sheet.dragHandleBar.requestFocus();
                    sheet.dragHandleBar.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER);
                    return;
                }
                return;
            }
            default: {
                if (sheet.requestTalkbackFirstFocuse) {
                    sheet.titleText.requestFocus();
                    sheet.titleText.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER);
                    return;
                }
                return;
            }
        }
    }
}
