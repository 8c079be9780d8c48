/*
 * Keeps ClickableSpanTextView.spanColor in step with the system-colour callbacks.
 * SpanColorAnimatorListener reads that field on each animation frame, so a value written here
 * shows on the next frame.
 */
package app.ui.anim;

import android.content.Context;

import com.torviria.core.utils.VThemeIconUtils.ISystemColorRom14;
import com.torviria.core.utils.SystemColors;
import com.torviria.widget.vclickdrawable.ClickableSpanTextView;

public final class TextViewColorSetter implements ISystemColorRom14 {
    public final ClickableSpanTextView view;

    public TextViewColorSetter(ClickableSpanTextView textView) {
        view = textView;
    }

    @Override
    public final void setMyDynamicColor() {
        Context context = view.context;
        boolean flag = SystemColors.systemColorsOn;
        boolean sameFlag = SystemColors.systemColorsOn;
        view.spanColor = 0;
    }

    @Override
    public final void setSystemColorNightModeRom14(int[] co) {
        // The night path takes co[3] or co[2] depending on SystemColors.isSpecialColorSet, so co must hold at least four
        // entries.
        view.spanColor = (SystemColors.isSpecialColorSet(co) ? co[3] : co[2]);

    }

    @Override
    public final void setSystemColorByDayModeRom14(int[] co) {
        // Day mode reads co[2], so co needs at least three entries.
        view.spanColor = (co[2]);
    }

    @Override
    public final void setViewDefaultColor() {
        view.spanColor = view.defaultColor;
    }

    @Override
    public final void setSystemColorRom13AndLess(float percent) {
        // percent is not read; SystemColors is refreshed first so that primaryColor is read after
        // the refresh.
        SystemColors.refresh();
        int color = SystemColors.primaryColor;
        view.spanColor = color;
    }
}
