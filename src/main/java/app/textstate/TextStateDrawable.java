package app.textstate;

import android.graphics.Paint;
import android.text.TextPaint;

import cyrefen.FadeScaleAnimator;
import textappearance.TextAppearance;

import java.lang.ref.WeakReference;

/**
 * Keeps paints and text state for a FadeScaleAnimator, which is held only weakly.
 */
public class TextStateDrawable {
    public final TextPaint textPaint;
    /** The paint of the version label, made on first use. */
    public Paint versionPaint;
    public final TextStateCallback fontCallback;
    public WeakReference<FadeScaleAnimator> delegateRef;
    /** True when the cached {@link #textWidth} must be measured again. */
    public boolean autoInvalidate;
    public TextAppearance textAppearance;
    public float textWidth;

    public float textSize;

    public TextStateDrawable(FadeScaleAnimator owner) {
        delegateRef = new WeakReference(null);
        // Flag 1 is Paint.ANTI_ALIAS_FLAG.
        this.textPaint = new TextPaint(1);
        this.fontCallback = new TextStateCallback(this);
        this.autoInvalidate = true;
        this.delegateRef = new WeakReference<>(owner);
    }

}
