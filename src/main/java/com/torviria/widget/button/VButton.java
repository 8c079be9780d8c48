/*
 * Builds the label as a centred child TextView and paints the frame with one GradientDrawable used
 * as its background. Each draw-type, colour and stroke setter stores its field and then calls
 * applyDrawType, which rebuilds the drawable and label colour from all current fields, so those
 * setters can run in any order. A download progress, once set, is painted in dispatchDraw as a
 * translucent rounded bar under the label.
 */
package com.torviria.widget.button;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The app's button: a text in a rounded frame drawn by type — 1 an outline (stroke), 2 filled,
 * 3 text only. Colours and stroke width can be set; clicks go to the frame.
 */
public class VButton extends FrameLayout {

    public static final int DRAW_TYPE_STROKE = 1;
    public static final int DRAW_TYPE_FILL = 2;
    public static final int DRAW_TYPE_TEXT = 3;

    /** Re-applies the button's look after its colours changed from outside. */
    public final class ButtonHelper {
        public void refresh() {
            applyDrawType();
        }
    }

    /**
     * Public handle whose refresh re-runs applyDrawType for callers that changed the look through
     * other paths.
     */
    public final ButtonHelper buttonHelper = new ButtonHelper();
    private final TextView buttonTextView;
    private final GradientDrawable background = new GradientDrawable();
    private int drawType = DRAW_TYPE_FILL;
    /**
     * Fill and stroke start as the same opaque colour, so switching the draw type keeps the hue.
     */
    private int fillColor = 0xFF456FFF;
    private int strokeColor = 0xFF456FFF;
    /**
     * In pixels; the constructor sets it to one dp rounded, e.g. density 2.75 gives 3 px.
     */
    private int strokeWidth;
    private boolean followColor;
    private boolean followFillet;
    /** The share of a download shown filled from the start edge (0..1); negative: no progress. */
    private float progress = -1f;
    /**
     * Created on the first progress draw and reused by every later draw.
     */
    private Paint progressPaint;

    public VButton(Context context) {
        this(context, null);
    }

    public VButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VButton(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public VButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        float density = getResources().getDisplayMetrics().density;
        strokeWidth = Math.round(density);
        buttonTextView = new TextView(context);
        buttonTextView.setGravity(Gravity.CENTER);
        buttonTextView.setSingleLine(true);
        buttonTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // The label mirrors the frame's pressed and enabled state, because clicks land on the
        // frame, not on the label.
        buttonTextView.setDuplicateParentStateEnabled(true);
        if (attrs != null) {
            CharSequence text = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "text");
            // A resource reference gives a non-zero id, which is resolved through the context;
            // otherwise the raw attribute string is used.
            int textRes = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "text", 0);
            buttonTextView.setText(textRes != 0 ? context.getText(textRes) : text);
        }
        addView(buttonTextView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // 12 dp vertical and 24 dp horizontal padding, e.g. density 3 gives 36 px and 72 px.
        int pad = Math.round(12 * density);
        setPadding(pad * 2, pad, pad * 2, pad);
        setMinimumHeight(Math.round(40 * density));
        // A 20 dp radius on a 40 dp minimum height makes the ends of a minimum-height button half
        // circles.
        background.setCornerRadius(20 * density);
        setClickable(true);
        setFocusable(true);
        // Colours the drawable before it is attached as the background.
        applyDrawType();
        setBackground(background);
    }

    /**
     * Any type other than stroke or text, including an unknown value, draws as filled with white
     * text; both stroke and text types colour the label with the stroke colour.
     */
    private void applyDrawType() {
        switch (drawType) {
            case DRAW_TYPE_STROKE:
                background.setColor(Color.TRANSPARENT);
                background.setStroke(strokeWidth, strokeColor);
                buttonTextView.setTextColor(strokeColor);
                break;
            case DRAW_TYPE_TEXT:
                background.setColor(Color.TRANSPARENT);
                background.setStroke(0, Color.TRANSPARENT);
                buttonTextView.setTextColor(strokeColor);
                break;
            default:
                background.setColor(fillColor);
                background.setStroke(0, Color.TRANSPARENT);
                buttonTextView.setTextColor(Color.WHITE);
        }
    }

    public TextView getButtonTextView() {
        return buttonTextView;
    }

    public void setText(CharSequence text) {
        buttonTextView.setText(text);
    }

    public void setText(int resId) {
        buttonTextView.setText(resId);
    }

    public CharSequence getText() {
        return buttonTextView.getText();
    }

    /**
     * Overwritten by the next type, colour or width setter, because applyDrawType resets the label
     * colour.
     */
    public void setTextColor(int color) {
        buttonTextView.setTextColor(color);
    }

    public void setTextColor(ColorStateList colors) {
        buttonTextView.setTextColor(colors);
    }

    public int getCurrentTextColor() {
        return buttonTextView.getCurrentTextColor();
    }

    public void setButtonTextSize(float sizeSp) {
        buttonTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
    }

    public void setButtonTextSize(int unit, float size) {
        buttonTextView.setTextSize(unit, size);
    }

    public void setFontWeight(int weight) {
        // Keeps the current family and requests the given weight, upright.
        buttonTextView.setTypeface(android.graphics.Typeface.create(buttonTextView.getTypeface(), weight, false));
    }

    public int getDrawType() {
        return drawType;
    }

    public void setDrawType(int type) {
        drawType = type;
        applyDrawType();
    }

    public void setFillColor(int color) {
        fillColor = color;
        applyDrawType();
    }

    public void setStrokeColor(int color) {
        strokeColor = color;
        applyDrawType();
    }

    public void setStrokeWidth(int width) {
        strokeWidth = width;
        applyDrawType();
    }

    /**
     * Rounded to the nearest pixel, e.g. 1.5 becomes 2.
     */
    public void setStrokeWidth(float width) {
        setStrokeWidth(Math.round(width));
    }

    public void setFollowColor(boolean follow) {
        followColor = follow;
    }

    /** The frame's corner radius, in pixels. */
    public void setFillet(int radius) {
        // Replaces the 20 dp default; the progress bar reads this radius so its corners match.
        background.setCornerRadius(radius);
    }

    public void setFollowFillet(boolean follow) {
        followFillet = follow;
    }

    public void setMinHeight(int minHeight) {
        setMinimumHeight(minHeight);
    }

    public void setMinWidth(int minWidth) {
        setMinimumWidth(minWidth);
    }

    /**
     * Limits only the label; the frame keeps its side padding.
     */
    public void setMaxWidth(int maxWidth) {
        buttonTextView.setMaxWidth(maxWidth);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        buttonTextView.setEnabled(enabled);
        // Disabled buttons draw at 30% opacity; enabling restores full opacity, replacing any
        // alpha set earlier.
        setAlpha(enabled ? 1f : 0.3f);
    }

    /** A progress button (the offline-map download): the share done, 0..1, drawn filled. */
    public void setProgress(float progress) {
        // Clamped to 0..1, e.g. 1.4 becomes 1 and -0.2 becomes 0, so any call turns the bar on.
        this.progress = Math.max(0f, Math.min(1f, progress));
        invalidate();
    }

    public float getProgress() {
        return progress;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The default of -1 skips the bar entirely.
        if (progress >= 0f) {
            if (progressPaint == null) {
                progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            }
            // Keeps the fill's RGB and replaces its alpha with 0x4D, e.g. 0xFF456FFF becomes
            // 0x4D456FFF.
            progressPaint.setColor((fillColor & 0x00FFFFFF) | 0x4D000000);
            // E.g. a 300 px wide button at 0.25 fills 75 px.
            float width = getWidth() * progress;
            boolean rtl = getLayoutDirection() == LAYOUT_DIRECTION_RTL;
            float radius = background.getCornerRadius();
            // In right-to-left layouts the bar grows from the right, e.g. from 225 to 300 px for
            // the example above.
            canvas.drawRoundRect(rtl ? getWidth() - width : 0f, 0f, rtl ? getWidth() : width, getHeight(),
                    radius, radius, progressPaint);
        }
        // Drawn after the bar so the label stays on top of it.
        super.dispatchDraw(canvas);
    }
}
