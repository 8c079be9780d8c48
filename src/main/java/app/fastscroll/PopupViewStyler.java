/*
 * Styles the fast-scroll popup TextView it receives as a consumed value: it sets a minimum size
 * and an end margin from dimension resources and centers the text.
 */
package app.fastscroll;

import android.content.res.Resources;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.torviria.widget.scrollbar.R;

import util.ValueConsumer;

public final class PopupViewStyler implements ValueConsumer {
    @Override
    public final void accept(Object obj) {
        TextView textView = (TextView) obj;
        Resources resources = textView.getResources();
        textView.setMinimumWidth(resources.getDimensionPixelSize(R.dimen.vfastscroll_popupview_minwidth_size));
        textView.setMinimumHeight(resources.getDimensionPixelOffset(R.dimen.vfastscroll_popupview_minheight_size_rom13_5));
        ViewGroup.LayoutParams layoutParams = textView.getLayoutParams();
        // The cast requires the TextView's parent to be a FrameLayout; the params are set back so
        // that the new margin takes effect.
        FrameLayout.LayoutParams layoutParams2 = (FrameLayout.LayoutParams) layoutParams;
        layoutParams2.setMarginEnd(resources.getDimensionPixelOffset(R.dimen.vfastscroll_popupview_margin_end));
        textView.setLayoutParams(layoutParams2);
        // 17 is Gravity.CENTER.
        textView.setGravity(17);
    }
}
