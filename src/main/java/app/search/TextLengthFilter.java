/*
 * Input filter that converts non-blank typed or pasted text from HTML markup and caps the field at
 * 255 characters, trimming the insertion so the result fits.
 */
package app.search;

import android.text.Html;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

public final class TextLengthFilter implements InputFilter {
    public TextLengthFilter() {
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        CharSequence fromHtml;
        if (source instanceof Spanned) {
            Spanned spanned = (Spanned) source;
            if (spanned.getSpans(0, spanned.length(), Object.class).length > 0) {
                for (Object span : spanned.getSpans(0, spanned.length(), Object.class)) {
                    // Leave text that is still being composed untouched.
                    if ((spanned.getSpanFlags(span) & 256) != 0) {
                        // Returning null tells the framework to accept the source unchanged.
                        return null;
                    }
                }
            }
        }
        // Blank input skips the conversion and is measured as given.
        if(!TextUtils.isEmpty(source.toString().trim())){
            fromHtml = Html.fromHtml(source.toString());
            source = fromHtml;
        }
        int sourceLength = source.length();
        // keep is the room left once the replaced range is removed. With dest length 250 and
        // nothing replaced, keep is 5, so a source "abcdefgh" starting at 0 is cut to "abcde".
        int keep = 255 - (dest.length() - (dend - dstart));

        if (keep <= 0)
            fromHtml = "";
        else if (keep >= sourceLength - start)
            fromHtml = source;
        else {
            keep += start;
            // If the cut would split a surrogate pair, the high half is dropped too. When that
            // leaves nothing, the insertion is rejected with an empty string.
            if (Character.isHighSurrogate(source.charAt(keep - 1)) && --keep == start)
                fromHtml = "";
            else
                fromHtml = source.subSequence(start, keep);
        }

        return fromHtml;
    }

    public TextLengthFilter(int i) {
    }
}
