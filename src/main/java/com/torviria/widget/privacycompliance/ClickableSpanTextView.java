/*
 * Shows text whose ClickableSpan ranges are tinted with a span colour and fade while pressed. The
 * constructor picks a default colour, installs LinkMovementMethod and tints the links. setText,
 * configuration changes and visibility changes recompute that colour through getsystemcolor and
 * reapply it through setSpanColor. dispatchTouchEvent decides whether a touch reaches the text at
 * all. onTouchEvent records the spans under a down press in mLinks and drives two reused
 * animators, whose listeners rewrite the span's ForegroundColorSpan on each frame, and
 * onWindowFocusChanged clears that press state.
 */
package com.torviria.widget.privacycompliance;

import com.vivo.privacycompliance.R;
import app.util.ViewFinder;

import util.LogFormatter;

import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.PathInterpolator;
import android.widget.TextView;

import com.torviria.core.utils.ColorRomUtils;
import com.torviria.core.utils.LogUtils;
import com.torviria.core.utils.DynamicColorUtils;

import app.sps.DisplayUtils;

import app.util2.ReflectUtils;


public class ClickableSpanTextView extends TextView {
    /**
     * Zero, used both as the transparent highlight colour and as the index of the first span in
     * mLinks.
     */
    public static final int NO_ACTION = 0;
    /**
     * When true, getsystemcolor returns the system colour rather than mDefaultColor; the
     * constructor sets it to true.
     */
    public boolean isSystemColorEnabled;
    public final Context mContext;
    public int mDefaultColor;
    public ValueAnimator mDownAnimator;
    /**
     * Clickable spans at the offset of the last down press; set to null on up, on cancel, on a
     * press past the end of the text, or when window focus returns.
     */
    public ClickableSpan[] mLinks;
    /**
     * The colour the links are tinted with; the animation listeners read it on every frame, so the
     * faded colour follows any change made mid-fade.
     */
    public int mSpanColor;
    public int mThemeTextColor;
    public ValueAnimator mUpAnimator;
    public final PathInterpolator mDownInterpolator = new PathInterpolator(0.25f, 0.45f, 0.3f, 1.0f);
    public final PathInterpolator mUpInterpolator = new PathInterpolator(0.25f, 0.45f, 0.3f, 1.0f);
    /**
     * When false, touches outside the text lines are cancelled and not delivered; isTouchCancelled
     * keeps the cancel to one per stretch of such touches.
     */
    public boolean canTouchBlankArea = true;
    public boolean isSpanPressed = false;
    public boolean isTouchCancelled = false;

    public ClickableSpanTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClickableSpanTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        boolean defaultEnabled = DynamicColorUtils.DEFAULT_ENABLED;
        this.isSystemColorEnabled = true;
        this.mContext = context;
        setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight keeps LinkMovementMethod's selection from showing, so press
        // feedback comes from the alpha animation.
        setHighlightColor(NO_ACTION);
        int defaultColor = DynamicColorUtils.getDefaultColor(getContext());
        // On the ROM, a named colour resource replaces the dynamic default when it resolves to a
        // positive id; otherwise the dynamic default stays.
        if (ColorRomUtils.isRom(context)) {
            int romBGColorResId = ColorRomUtils.getResourceId(context, "title_btn_text_defualt_normal_light", "color", "vivo");
            if (romBGColorResId > 0) {
                defaultColor = ViewFinder.getColor(context, romBGColorResId);
            }
        }
        this.mDefaultColor = defaultColor;
        this.mSpanColor = defaultColor;
        updateTextColor();
        setSpanColor(this.mSpanColor);
        ReflectUtils.setViewNightMode(0, this);
        setForceDarkAllowed(false);
    }

    /**
     * Scales the colour's alpha channel by alpha and keeps its RGB bits; for an opaque colour and
     * 0.3, 255 * 0.3 = 76.5 truncates to 76 in the top byte.
     */
    public static int withAlpha(float alpha, int color) {
        return ((int) (Color.alpha(color) * alpha)) << 24 | (16777215 & color);
    }

    /**
     * Sets a themed text colour only when ReflectUtils.isVos() is true, choosing one of two colour
     * resources by whether the OS version is at least 6.0; otherwise the text colour is left as it
     * was.
     */
    public final void updateTextColor() {
        if (ReflectUtils.isVos()) {
            if (DisplayUtils.getOsVersion(this.mContext) >= 6.0f) {
                this.mThemeTextColor = ViewFinder.getColor(this.mContext, R.color.origin_privacy_view_state_color_vos6_0);
            } else {
                this.mThemeTextColor = ViewFinder.getColor(this.mContext, R.color.origin_privacy_view_state_color_vos5_0);
            }
            setTextColor(this.mThemeTextColor);
        }
    }

    /**
     * A touch passes straight through only if it lies strictly inside the view and inside the
     * bounds of the laid-out line under it, after the left and top padding are taken off. The
     * bounds check matters because getLineForVertical returns the nearest line even for a y below
     * the text. Any other touch is still delivered when blank-area touches are allowed.
     */
    @Override // android.view.View
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        if (ev.getX() > 0.0f && ev.getX() < viewWidth && ev.getY() > 0.0f && ev.getY() < viewHeight && getLayout() != null) {
            int line = getLayout().getLineForVertical((int) (ev.getY() - getPaddingTop()));
            float left = getLayout().getLineLeft(line);
            float right = getLayout().getLineRight(line);
            float top = getLayout().getLineTop(line);
            float bottom = getLayout().getLineBottom(line);
            float x = ev.getX() - getPaddingLeft();
            float y = ev.getY() - getPaddingTop();
            if (!(x < left || x > right || y > bottom || y < top)) {
                this.isTouchCancelled = false;
                return super.dispatchTouchEvent(ev);
            }
        }
        // Touches on blank area are swallowed once cancelled when blank-area touches are disabled
        if (!this.canTouchBlankArea) {
            if (!this.isTouchCancelled) {
                // The copy of the event is turned into ACTION_CANCEL so the text view's own
                // handling ends any gesture it is tracking.
                MotionEvent cancel = MotionEvent.obtain(ev);
                cancel.setAction(3);
                super.dispatchTouchEvent(cancel);
                this.isTouchCancelled = true;
            }
            return false;
        }
        this.isTouchCancelled = false;
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Also stores the chosen colour in mSpanColor, so each caller updates the field before passing
     * the colour to setSpanColor.
     */
    public int getsystemcolor() {
        // The system colour when following it, else the default colour.
        this.mSpanColor = this.isSystemColorEnabled ? DynamicColorUtils.getSystemColor(getContext()) : this.mDefaultColor;
        return this.mSpanColor;
    }

    @Override // android.widget.TextView, android.view.View
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setSpanColor(getsystemcolor());
    }

    /**
     * Calls the super class first so LinkMovementMethod still handles clicks; the rest only drives
     * the fade of the first span under the press. It returns true after a down that found spans,
     * and false after up or cancel because those clear mLinks.
     */
    @Override // android.widget.TextView, android.view.View
    public final boolean onTouchEvent(MotionEvent event) {
        boolean handled = super.onTouchEvent(event);
        int action = event.getAction();
        if (!(getText() instanceof Spannable)) {
            return handled;
        }
        Spannable sText = (Spannable) getText();
        if (action == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            // Converts the touch to layout coordinates by removing the total padding and adding
            // the scroll offset.
            int draggableX = x - getTotalPaddingLeft();
            int draggableY = y - getTotalPaddingTop();
            int currentX = draggableX + getScrollX();
            int currentY = draggableY + getScrollY();
            Layout layout = getLayout();
            int srcStart = layout.getLineForVertical(currentY);
            int off = layout.getOffsetForHorizontal(srcStart, currentX);
            // A second lookup one text size further left detects a press past the end of the text,
            // where both lookups land on the last offset. With 10 characters and a touch far right
            // of the last glyph, off and dist are both 10, so no span is taken.
            int dist = layout.getOffsetForHorizontal(srcStart, currentX - getTextSize());
            if (off >= getText().length() && off == dist) {
                this.mLinks = null;
                return handled;
            }
            this.mLinks = sText.getSpans(off, off, ClickableSpan.class);
        }
        // Only down, up and cancel animate; moves keep the links found on down.
        if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_CANCEL) {
            return handled;
        }
        // With no span under the press the event is logged and false is returned, so no fade runs.
        if (this.mLinks == null || this.mLinks.length <= 0) {
            kotlin.collections.unsigned.DumpText.logTagged("ClickableSpanTextView", LogFormatter.format(action, "anim-block: mLinks empty/null, NO anim triggered. action=", " hasSpan="), this.isSpanPressed);
            return this.mLinks != null && this.mLinks.length != 0;
        }
        ClickableSpan clickableSpan = this.mLinks[NO_ACTION];
        int spanStart = sText.getSpanStart(clickableSpan);
        int spanEnd = sText.getSpanEnd(clickableSpan);
        // A span no longer attached to the text reports -1 for its start and end, so no fade runs
        // for it.
        if (spanStart < 0 || spanEnd < 0 || spanEnd < spanStart) {
            return handled;
        }
        ValueAnimator.AnimatorUpdateListener spanAlphaListener;
        if (action == 0) {
            new ForegroundColorSpan(withAlpha(0.3f, this.mSpanColor));
            // Each animator is created once and reused; every press replaces its update listeners,
            // so a single listener, bound to the current span's range, writes the colour.
            if (this.mDownAnimator == null) {
                this.mDownAnimator = new ValueAnimator();
                this.mDownAnimator.setDuration(200L);
                this.mDownAnimator.setInterpolator(this.mDownInterpolator);
                this.mDownAnimator.removeAllUpdateListeners();
                spanAlphaListener = spanAlphaUpdater(sText, spanStart, spanEnd);
            } else {
                this.mDownAnimator.removeAllUpdateListeners();
                spanAlphaListener = spanAlphaUpdater(sText, spanStart, spanEnd);
            }
            this.mDownAnimator.addUpdateListener(spanAlphaListener);
            float startAlpha = 1.0f;
            // Starting from the release fade's current alpha avoids a jump: if that fade is at
            // 0.65, the new press fades from 0.65 to 0.3 over 200 ms instead of snapping back to
            // 1.
            if (this.mUpAnimator != null && this.mUpAnimator.isRunning()) {
                startAlpha = (Float) this.mUpAnimator.getAnimatedValue("alpha");
                this.mUpAnimator.cancel();
            }
            PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat("alpha", startAlpha, 0.3f);
            this.mDownAnimator.setValues(alpha);
            this.mDownAnimator.start();
            this.isSpanPressed = true;
        } else if (action == 1 || action == 3) {
            new ForegroundColorSpan(this.mSpanColor);
            if (this.mUpAnimator == null) {
                this.mUpAnimator = new ValueAnimator();
                this.mUpAnimator.setDuration(250L);
                this.mUpAnimator.setInterpolator(this.mUpInterpolator);
                this.mUpAnimator.removeAllUpdateListeners();
                spanAlphaListener = spanAlphaUpdater(sText, spanStart, spanEnd);
            } else {
                this.mUpAnimator.removeAllUpdateListeners();
                spanAlphaListener = spanAlphaUpdater(sText, spanStart, spanEnd);
            }
            this.mUpAnimator.addUpdateListener(spanAlphaListener);
            float startAlpha2 = 0.3f;
            // Likewise the release fades up to full alpha over 250 ms from wherever the press fade
            // stopped, for example from 0.5 if it had reached 0.5.
            if (this.mDownAnimator != null && this.mDownAnimator.isRunning()) {
                startAlpha2 = (Float) this.mDownAnimator.getAnimatedValue("alpha");
                this.mDownAnimator.cancel();
            }
            PropertyValuesHolder alpha2 = PropertyValuesHolder.ofFloat("alpha", startAlpha2, 1.0f);
            this.mUpAnimator.setValues(alpha2);
            this.mUpAnimator.start();
            this.isSpanPressed = false;
            // Clearing the links ends the press, so the next down must find spans again and this
            // call returns false.
            this.mLinks = null;
        }
        return this.mLinks != null && this.mLinks.length != 0;
    }

    /** Recolours the span at the animated "alpha" of the span colour, replacing its earlier colour span. */
    private ValueAnimator.AnimatorUpdateListener spanAlphaUpdater(Spannable text, int start, int end) {
        // Old ForegroundColorSpans in the range are removed first so they do not pile up one per
        // frame; the new span uses the current mSpanColor and flag 18, SPAN_INCLUSIVE_INCLUSIVE.
        return animation -> {
            float alpha = (Float) animation.getAnimatedValue("alpha");
            for (ForegroundColorSpan old : text.getSpans(start, end, ForegroundColorSpan.class)) {
                text.removeSpan(old);
            }
            text.setSpan(new ForegroundColorSpan(withAlpha(alpha, this.mSpanColor)), start, end, 18);
        };
    }

    @Override // android.widget.TextView, android.view.View
    public final void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        setSpanColor(getsystemcolor());
    }

    /**
     * Regaining window focus drops any recorded press and stops running fades, so a press broken
     * off by another window does not leave mLinks or isSpanPressed set.
     */
    @Override // android.widget.TextView, android.view.View
    public final void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        super.onWindowFocusChanged(hasWindowFocus);
        if (hasWindowFocus) {
            this.mLinks = null;
            this.isSpanPressed = false;
            if (this.mDownAnimator != null && this.mDownAnimator.isRunning()) {
                this.mDownAnimator.cancel();
                LogUtils.debug("ClickableSpanTextView", "onWindowFocusChanged: cancel mDownAnimator.");
            }
            if (this.mUpAnimator != null && this.mUpAnimator.isRunning()) {
                this.mUpAnimator.cancel();
                LogUtils.debug("ClickableSpanTextView", "onWindowFocusChanged: cancel mUpAnimator.");
            }
        }
    }

    public void setAutoNightMode(boolean autoNightMode) {
    }

    public void setCanTouchBlankArea(boolean canTouchBlankArea) {
        this.canTouchBlankArea = canTouchBlankArea;
    }

    public void setDefaultColor(int defaultColor) {
        this.mDefaultColor = defaultColor;
    }

    /**
     * Requires getText() to be a SpannableString, or the cast throws. Over each ClickableSpan's
     * range it lays a ForegroundColorSpan in the span colour and a RelativeSizeSpan of 1.0, both
     * with flag 18. Null or empty text is left alone.
     */
    public void setSpanColor(int color) {
        this.mSpanColor = color;
        new ForegroundColorSpan(this.mSpanColor);
        SpannableString text = (SpannableString) getText();
        if (!TextUtils.isEmpty(text)) {
            int textLength = text.length();
            ClickableSpan[] links = (ClickableSpan[]) text.getSpans(0, textLength, ClickableSpan.class);
            for (ClickableSpan clickableSpan : links) {
                text.setSpan(new ForegroundColorSpan(this.mSpanColor), text.getSpanStart(clickableSpan), text.getSpanEnd(clickableSpan), 18);
                text.setSpan(new RelativeSizeSpan(1.0f), text.getSpanStart(clickableSpan), text.getSpanEnd(clickableSpan), 18);
            }
        }
    }

    /**
     * The recolouring is posted to run after setText returns, and getsystemcolor is read at that
     * moment, so the new text's links get the current system or default colour.
     */
    @Override // android.widget.TextView
    public final void setText(CharSequence text, TextView.BufferType type) {
        super.setText(text, type);
        post(() -> setSpanColor(getsystemcolor()));
    }
}
