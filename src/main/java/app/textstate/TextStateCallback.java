/*
 * Holds the TextStateDrawable that creates it in its own constructor.
 */
package app.textstate;


public final class TextStateCallback {
    public final TextStateDrawable owner;

    public TextStateCallback(TextStateDrawable TextStateDrawable) {
        this.owner = TextStateDrawable;
    }
}
