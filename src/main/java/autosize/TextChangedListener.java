package autosize;

/** Told when a font-limited text view's text changes (VFontLimitedTextView.setOnTextChangedListener). */
public interface TextChangedListener {
    /**
     * Called with the view's text after it changed.
     */
    void onTextChanged(CharSequence text);
}
