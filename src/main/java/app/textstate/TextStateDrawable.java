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
    public Paint paint;
    public final TextStateCallback callback;
    public WeakReference<FadeScaleAnimator> ownerRef;
    public boolean autoInvalidate;
    public TextAppearance stateHolder;

    public float textSize;

    public TextStateDrawable(FadeScaleAnimator owner) {
        ownerRef = new WeakReference(null);
        // Flag 1 is Paint.ANTI_ALIAS_FLAG.
        this.textPaint = new TextPaint(1);
        this.callback = new TextStateCallback(this);
        this.autoInvalidate = true;
        this.ownerRef = new WeakReference<>(owner);
    }

}
