/*
 * Answers system-colour callbacks by choosing a colour and storing it in the text view's
 * spanColor, which later span colouring reads. The colour comes from the view's default, from slot
 * 2 or 3 of the system colour array, or from DynamicColorUtils.systemColor on older ROMs.
 */
package ui.listitem;

import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.DynamicColorUtils;
import com.torviria.widget.listitem.ClickableSpanTextView;

public final class SystemColorUpdater implements VThemeIconUtils.ISystemColorRom14 {
    public final ClickableSpanTextView textView;

    public SystemColorUpdater(ClickableSpanTextView textView) {
        this.textView = textView;
    }

    @Override
    public void setViewDefaultColor() {
        ClickableSpanTextView view = this.textView;
        view.spanColor = view.defaultColor;
    }

    @Override
    public void setSystemColorNightModeRom14(int[] systemColor) {
        ClickableSpanTextView view = this.textView;
        int color;
        // Night mode uses slot 3 only when a night variant exists, and otherwise falls back to
        // slot 2, as day mode does.
        if (DynamicColorUtils.hasNightVariant(systemColor)) {
            color = systemColor[3];
        } else {
            color = systemColor[2];
        }

        view.spanColor = color;
    }

    @Override
    public void setSystemColorByDayModeRom14(int[] systemColor) {
        this.textView.spanColor = systemColor[2];
    }

    @Override
    public void setSystemColorRom13AndLess(float rom) {
        // The system colour is ensured before reading, so the static field is filled in first.
        DynamicColorUtils.ensureSystemColor();
        this.textView.spanColor = DynamicColorUtils.systemColor;
    }
}
