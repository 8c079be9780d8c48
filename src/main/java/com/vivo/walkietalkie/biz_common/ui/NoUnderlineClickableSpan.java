/*
 * Subclasses supply onClick; drawing keeps ClickableSpan's link styling but then drops the
 * underline and any shadow layer.
 */
package com.vivo.walkietalkie.biz_common.ui;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

public abstract class NoUnderlineClickableSpan extends ClickableSpan {
    @Override // android.text.style.ClickableSpan, android.text.style.CharacterStyle
    public final void updateDrawState(TextPaint textPaint) {
        super.updateDrawState(textPaint);
        textPaint.setUnderlineText(false);
        textPaint.clearShadowLayer();
    }
}
