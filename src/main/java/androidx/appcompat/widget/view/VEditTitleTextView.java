/*
 * Title text view whose text layout is wrapped in a CollapsingTextLayout that shares this view's
 * CollapsingItem. Every constructor creates that item. After each measure pass the wrapper is
 * asked to update, once super.onMeasure has produced the current layout.
 */
package androidx.appcompat.widget.view;

import android.content.Context;
import android.text.BoringLayout;
import android.text.Layout;
import android.util.AttributeSet;

import app.collapse.CollapsingItem;
import app.collapse.CollapsingTextLayout;

public class VEditTitleTextView
    extends VFontLimitedTextView
{
    public CollapsingItem collapsingItem;

    public VEditTitleTextView(Context context, AttributeSet attributeset)
    {
        super(context, attributeset);
        collapsingItem = new CollapsingItem();
    }

    public VEditTitleTextView(Context context, AttributeSet attributeset, int defStyleAttr)
    {
        super(context, attributeset, defStyleAttr);
        collapsingItem = new CollapsingItem();
    }

    @Override
    public final CollapsingTextLayout createLayoutInfo(Layout layout, BoringLayout.Metrics metrics, BoringLayout.Metrics hintMetrics)
    {
        // Only the given layout is used; both metrics arguments are ignored, and the wrapper is
        // built from that layout, this view and the shared item.
        return new CollapsingTextLayout(layout, this, collapsingItem);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Layout layout = getLayout();
        // The instanceof check skips the update when the layout is null or of another type.
        if(layout instanceof CollapsingTextLayout)
            ((CollapsingTextLayout)layout).updateLayout();
    }

    /**
     * defStyleRes is not passed on; defStyleAttr is passed on and collapsingItem is set as in the other
     * constructors.
     */
    public VEditTitleTextView(Context context, AttributeSet attributeset, int defStyleAttr, int defStyleRes)
    {
        super(context, attributeset, defStyleAttr);
        collapsingItem = new CollapsingItem();
    }
}
