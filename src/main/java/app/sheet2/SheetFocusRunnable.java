package app.sheet2;

import com.vivo.walkietalkie.biz_common.ui.SheetStateHandler;

/**
 * 在 sheet.j0 为 true 时请求焦点并发送无障碍事件（128）：
 *   mode 0: 作用于 sheet.s
 *   其余:   作用于 sheet.u
 */
public final class SheetFocusRunnable implements Runnable {

    public final int mode;
    public final SheetStateHandler owner;

    public SheetFocusRunnable(SheetStateHandler owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void run() {
        // j0 is read when the task runs, not when it is posted, so clearing it in between cancels
        // the focus request.
        switch (mode) {
            case 0: {
                SheetStateHandler handler = this.owner;
                if (handler.sheet.j0) {
                    handler.sheet.s.requestFocus();
                    // 128 is AccessibilityEvent.TYPE_VIEW_HOVER_ENTER, sent after focus has moved.
                    handler.sheet.s.sendAccessibilityEvent(128);
                    return;
                }
                return;
            }
            default: {
                SheetStateHandler handler = this.owner;
                if (handler.sheet.j0) {
                    handler.sheet.u.requestFocus();
                    handler.sheet.u.sendAccessibilityEvent(128);
                    return;
                }
                return;
            }
        }
    }
}
