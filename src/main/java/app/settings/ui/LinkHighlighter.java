/*
 * A Consumer that is fed keywords one at a time. Each call marks every non-overlapping occurrence
 * of the keyword in text as an IntercomSpan on the shared SpannableString. The raw Consumer type
 * means the argument is cast to String, so any other type throws ClassCastException. Indices are
 * found in text and applied to span, so both must hold the same characters for the spans to land
 * on the keyword.
 */
package app.settings.ui;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;

import com.vivo.walkietalkie.biz_chat.activity.IntercomSpan;
import com.vivo.walkietalkie.biz_setting.ui.DoubleManifestActivity;

import java.util.function.Consumer;

public final class LinkHighlighter implements Consumer {
    public final DoubleManifestActivity activity;
    public final SpannableString span;
    public final String text;

    public LinkHighlighter(DoubleManifestActivity target, SpannableString spannableString, String text) {
        this.activity = target;
        this.span = spannableString;
        this.text = text;
    }

    @Override // java.util.function.Consumer
    public final void accept(Object obj) {
        String keyword = (String) obj;
        DoubleManifestActivity target = this.activity;
        String text = this.text;
        // The empty-keyword check also prevents an endless loop, since indexOf("") matches at
        // fromIndex every time and fromIndex would never advance.
        if (!TextUtils.isEmpty(text) && !TextUtils.isEmpty(keyword)) {
            int fromIndex = 0;
            // Mark every occurrence of the keyword in the text as a clickable span
            while (true) {
                int index = text.indexOf(keyword, fromIndex);
                if (index == -1) {
                    return;
                }
                // Resuming after the end of the match keeps matches from overlapping: in "aaaa"
                // with keyword "aa", spans cover 0 to 2 and 2 to 4, never 1 to 3.
                fromIndex = keyword.length() + index;
                IntercomSpan intercomSpan = new IntercomSpan(target, keyword);
                int end = keyword.length() + index;
                // Text inserted at either edge is not absorbed into the span.
                this.span.setSpan(intercomSpan, index, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }
}
