package com.torviria.widget.components.switches;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

/**
 * The switch of list rows and preferences: a {@link VMoveBoolButton} that can also show a
 * loading ring on its thumb while the row waits for the change to take effect
 * ({@link #setLoading}); clicks are ignored while it loads.
 */
public class VLoadingMoveBoolButton extends VMoveBoolButton {
    public SwitchDelegate delegate;
    public boolean loading;
    /** The loading ring's rotation in degrees, advanced by {@link #stepLoadingRing}. */
    public float loadingAngle;

    public VLoadingMoveBoolButton(Context context) {
        this(context, null);
    }

    public VLoadingMoveBoolButton(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        delegate = new SwitchDelegate(this);
    }

    /** Takes the attributes of a row that builds the switch itself (no layout to read them from). */
    public void initButton(Context context, AttributeSet attributeSet, int defStyle) {
        setFocusable(false);
        initView(context);
    }

    public void setLoading(boolean loading) {
        // An unchanged value returns, so repeated true calls never start a second frame chain,
        // which would double the ring's speed.
        if (this.loading == loading) {
            return;
        }
        this.loading = loading;
        if (loading) {
            // The frame chain ends by itself once loading is false.
            post(() -> stepLoadingRing(this));
        }
        invalidate();
    }

    public boolean isLoading() {
        return loading;
    }

    /** One frame of the loading ring: turns it and posts the next frame while loading. */
    public static void stepLoadingRing(VLoadingMoveBoolButton button) {
        if (!button.loading) {
            return;
        }
        // 12 degrees a frame, so a full turn takes 30 frames; the remainder keeps the angle within
        // 0 to 360.
        button.loadingAngle = (button.loadingAngle + 12f) % 360f;
        button.invalidate();
        button.postOnAnimation(() -> stepLoadingRing(button));
    }

    @Override
    public void toggle() {
        // Taps and drag releases both come through toggle. After a drag released while loading,
        // the thumb springs back.
        if (!loading) {
            super.toggle();
        }
    }

    @Override
    public void drawSwitch(Canvas canvas) {
        super.drawSwitch(canvas);
        if (loading) {
            float centerY = getHeight() / 2f;
            float half = bgDrawHeight / 2f;
            // Same thumb position as in drawSwitch, so the ring is centred on the thumb.
            float p = isRtl ? 1 - clampedProgress : clampedProgress;
            float x = paddingLeft + half + (bgDrawWidth - 2 * half) * p;
            // Example: a 10 dp thumb gives a 6 dp ring with a 2 dp stroke.
            float r = thumbRadius * 0.6f;
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(r / 3);
            paint.setColor(ringColor);
            canvas.drawArc(x - r, centerY - r, x + r, centerY + r, loadingAngle, 270f, false, paint);
            // The shared paint goes back to FILL for the next draw.
            paint.setStyle(Paint.Style.FILL);
        }
    }
}
