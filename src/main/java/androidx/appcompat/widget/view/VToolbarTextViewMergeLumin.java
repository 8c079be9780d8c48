/*
 * Toolbar text view built on VFontLimitedTextView with no collapsing item; it keeps a reference to
 * its toolbar, which is read on every draw.
 */
package androidx.appcompat.widget.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.torviria.widget.toolbar.VToolbar;

/**
 * 兼容字重样式，且不带有collapyingItem
 */
@SuppressLint("AppCompatCustomView")
public class VToolbarTextViewMergeLumin extends VFontLimitedTextView {

    /**
     * Assigned from outside; onDraw dereferences it, so it must be set before the first draw or a
     * NullPointerException follows.
     */
    public VToolbar toolbar;

    public VToolbarTextViewMergeLumin(Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        toolbar.isEnableTitleMotionText();
        super.onDraw(canvas);
    }

    public void setPerTextEffectValidStart(int start) {
    }
}
