package app.textstate;

import app.route.DensityUtils;

/**
 * Holds a back reference to its TextStateDrawable.
 */
public final class TextStateCallback extends DensityUtils {
    public final TextStateDrawable owner;

    public TextStateCallback(TextStateDrawable TextStateDrawable) {
        this.owner = TextStateDrawable;
    }
}
