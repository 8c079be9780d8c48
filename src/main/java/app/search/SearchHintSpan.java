/*
 * Text span that paints the covered characters with the edit text's gradient shader. It reads
 * editText.gradient each time the text is drawn, so replacing that field changes later draws
 * without re-creating the span.
 */
package app.search;

import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.UpdateAppearance;

import com.torviria.widget.search.VSearchEditText;

public final class SearchHintSpan extends CharacterStyle implements UpdateAppearance {
    public final VSearchEditText editText;

    public SearchHintSpan(VSearchEditText editText) {
        super();
        this.editText = editText;
    }

    @Override
    public void updateDrawState(TextPaint tp) {
        tp.setShader(this.editText.gradient);
    }
}
