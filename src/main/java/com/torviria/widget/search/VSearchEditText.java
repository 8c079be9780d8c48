/*
 * Search text field that, while unfocused and holding a first line wider than the view, scrolls
 * that line's leading edge into view and lays a SearchHintSpan over the whole text; updateGradient
 * rebuilds a fading LinearGradient from the text colour whenever size, colour or text size change.
 * It also takes over click handling: setOnClickListener keeps the listener in a field, and
 * onTouchEvent, performClick and callOnClick share the longPressPending and longPressClicked flags
 * so that a tap reaches the listener once and a pending long press holds it back. While attached,
 * a ContentObserver on a system setting clears focus when that setting reads 0 and the field holds
 * text. useCustomStyle is fixed in the constructor and gates the spans, the gradient, the
 * lose-focus scroll and the end-padding setup.
 */
package com.torviria.widget.search;


import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.database.ContentObserver;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Layout;
import android.text.Spanned;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.EditText;

import com.torviria.core.utils.LogUtils;
import com.torviria.core.utils.ViewColorUtils;

import app.sps.DisplayUtils;

import java.lang.ref.WeakReference;
import java.util.HashSet;


import app.search.SearchHintSpan;
import app.search.TextLengthFilter;

import app.util.ViewFinder;

import app.search.SearchEditTextTask;


/**
 * <p>
 * VSearchEditText is the standalone edittext view with gradient span.
 * </p>
 */
public class VSearchEditText extends EditText {

    /**
     * Read once per process; it is the delay before the task posted on ACTION_DOWN runs.
     */
    public static final int longPressTimeout;

    static {
        longPressTimeout = ViewConfiguration.getLongPressTimeout();
    }

    /**
     * Fixed at construction from DisplayUtils.isRom16Style; when false, spans, gradient rebuilding
     * and the lose-focus scroll are skipped, and the constructor leaves end-padding adjustment
     * off.
     */
    public final boolean useCustomStyle;
    /**
     * Raw set of focus listeners; on each gain of window focus every entry is called with hasFocus
     * true, in the HashSet's unspecified order.
     */
    public final HashSet delayedFocusListeners = new HashSet<>();

    /**
     * Receives clicks in place of the View's own listener slot, which setOnClickListener never
     * fills.
     */
    public View.OnClickListener clickListener;
    /**
     * Created on the first attach and reused on later ones; registered while attached,
     * unregistered on detach.
     */
    public InputMethodStateObserver settingsObserver;
    /**
     * Cleared on ACTION_DOWN and ACTION_CANCEL; if it is true at ACTION_UP, the click listener is
     * not called.
     */
    public boolean longPressPending = false;
    /**
     * Bound to the looper of the constructing thread; it runs the long-press task and is also the
     * handler the settings observer reports through.
     */
    public final Handler uiHandler = new Handler();
    /**
     * A single shared instance, so onDraw can test with getSpanStart whether it is already
     * attached instead of adding a copy each frame.
     */
    public final SearchHintSpan gradientSpan = new SearchHintSpan(this);
    /**
     * Alpha multipliers for the three gradient stops: with an opaque text colour (alpha 255) the
     * stops get alphas 255, 239 (0.94 × 255 truncated) and 0.
     */
    public final float[] colorStops = {1.0f, 0.94f, 0.0f};
    /**
     * Where those stops sit along the gradient: full alpha at 0, 94% at 80% of its length,
     * transparent from 98% on, clamped beyond.
     */
    public final float[] gradientOffsets = {0.0f, 0.8f, 0.98f};
    public LinearGradient gradient;

    // Whether the end padding is applied in onLayout when the view reaches its parent's trailing edge.
    public boolean autoAdjustEndPadding;
    /**
     * Set once ACTION_UP has delivered the click, so performClick does not call the listener again
     * and onTouchEvent posts the follow-up task.
     */
    public boolean longPressClicked = false;
    /**
     * -1 means the padding has not been loaded; setAutoAdjustEndPadding reads the dimension only
     * while this is negative.
     */
    public int endPadding = -1;

    public VSearchEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressLint({"RestrictedApi"})
    public VSearchEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Losing focus scrolls the text back to its end, after the focus change is handled.
        View.OnFocusChangeListener focusChangeListener = (v, hasFocus) -> {
            if (!hasFocus) {
                post(this::scrollToTextEnd);
            }
        };
        // useCustomStyle is still unassigned (false) at this point, so the overridden setTextSize
        // does not rebuild the gradient.
        if (ViewFinder.isTablet()) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewFinder.getDimensionPixelSize(mContext, R.dimen.torviria_search_view_edit_text_size_pad_rom16_0));
        }
        boolean supported = DisplayUtils.isRom16Style(mContext);
        useCustomStyle = supported;
        setAutoAdjustEndPadding(supported);
        if (supported) {
            setOnFocusChangeListener(focusChangeListener);
        }
        // Goes through the overridden setFilters; since the array already holds a
        // TextLengthFilter, nothing is appended.
        setFilters(new InputFilter[]{new TextLengthFilter()});
    }

    /**
     * Removes every SearchHintSpan on the text, not only gradientSpan, and does nothing unless the
     * custom style is active.
     */
    public final void clearGradientSpans() {
        if (useCustomStyle) {
            Editable text = getText();
            SearchHintSpan[] spans = text.getSpans(0, getText().length(), SearchHintSpan.class);
            int length = spans.length;
            for (int i = 0; i < length; i++) {
                text.removeSpan(spans[i]);
            }
        }
    }

    /**
     * LTR text scrolls to x 0; RTL text scrolls by how far the first line's right edge plus the
     * end padding passes the view width, never below 0: a line ending at 500 in a 300 px view with
     * 20 px end padding scrolls to 220.
     */
    public final void scrollToTextEnd() {
        if (getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            Layout layout = getLayout();
            // With no layout yet, the RTL scroll position is left as it was.
            if (layout != null) {
                scrollTo(Math.max(0, (int) ((layout.getLineRight(0) - getWidth()) + getPaddingEnd())), 0);
            }
        } else {
            scrollTo(0, 0);
        }
    }

    /**
     * Each stop keeps the text colour's RGB and scales its alpha by the matching colorStops entry;
     * without a measured width or a layout the previous gradient is kept.
     */
    public final void updateGradient() {
        int width = getMeasuredWidth();
        if (width <= 0 || getLayout() == null) {
            return;
        }
        int originColor = getCurrentTextColor();
        int[] colors = new int[colorStops.length];
        int originAlpha = Color.alpha(originColor);
        if (originAlpha < 0 || originAlpha > 255) {
            LogUtils.error("VSearchEditText", "Get origin alpha failed, alpha is " + originAlpha + " origin color is " + originColor);
            originAlpha = 0;
        }
        boolean isRtl = getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        for (int i = 0; i < colorStops.length; i++) {
            int alpha = (int) (colorStops[i] * originAlpha);
            colors[i] = (alpha << 24) | (originColor & 0xFFFFFF);
        }
        // The gradient runs from the text's start edge toward its end edge.
        if (!isRtl) {
            gradient = new LinearGradient(0, 0, width, 0, colors, gradientOffsets, Shader.TileMode.CLAMP);
        } else {
            // In RTL the gradient begins at the x of the first character and runs leftward by the
            // view width.
            int startX = (int) getLayout().getPrimaryHorizontal(0);
            int endX = startX - getWidth();
            gradient = new LinearGradient(startX, 0, endX, 0, colors, gradientOffsets, Shader.TileMode.CLAMP);
        }
    }

    @Override
    public final boolean callOnClick() {
        // Super's result is discarded; the method returns true only when the local listener
        // exists, and calls that listener after super.
        super.callOnClick();
        if (clickListener != null) {
            clickListener.onClick(this);
            return true;
        }
        return false;
    }

    @Override
    public final boolean hasOnClickListeners() {
        // Only the local listener counts, since setOnClickListener never hands one to the View.
        super.hasOnClickListeners();
        return clickListener != null;
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (settingsObserver == null) {
            settingsObserver = new InputMethodStateObserver(this);
        }
        // notifyForDescendants is false, so only changes to this exact setting URI reach the
        // observer; every attach registers it, matched by the unregister on detach.
        getContext().getContentResolver().registerContentObserver(
                Settings.System.getUriFor(InputMethodStateObserver.KEY), false, settingsObserver);
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        InputMethodStateObserver settingsObserver = this.settingsObserver;
        if (settingsObserver != null) {
            // The observer stays in its field after unregistering, so the next attach reuses it.
            getContext().getContentResolver().unregisterContentObserver(settingsObserver);
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // Spans are adjusted before super.onDraw so this frame already shows them; a focused
        // field, or one whose first line fits, loses all SearchHintSpans, and with no layout the
        // line width counts as 0 and the spans are cleared.
        if (useCustomStyle) {
            if (!isFocused()) {
                Layout layout = getLayout();
                float textSize = 0.0f;
                if (layout != null) {
                    textSize = layout.getLineWidth(0);
                }
                boolean overflows = textSize > getWidth();
                if (overflows) {
                    scrollToTextEnd();
                    Spanned text = getText();
                    SearchHintSpan gradientSpan = this.gradientSpan;
                    if (text.getSpanStart(gradientSpan) == -1) {
                        // 17 is Spanned.SPAN_INCLUSIVE_EXCLUSIVE: text inserted at the span's
                        // start joins it, text inserted at its end does not.
                        getText().setSpan(gradientSpan, 0, getText().length(), 17);
                    }
                } else clearGradientSpans();
            } else clearGradientSpans();
        }
        super.onDraw(canvas);
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (autoAdjustEndPadding && getParent() != null) {
            ViewGroup viewGroup = (ViewGroup) getParent();
            // left and right are relative to the parent: the view counts as at the trailing edge
            // when, in RTL, it starts at the parent's left, or when its right edge equals the
            // parent's measured width.
            boolean atTrailingEdge = ((getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) && (left == 0)) || (viewGroup.getMeasuredWidth() == right);
            if (atTrailingEdge) {
                // All four sides are set, so start, top and bottom padding become 0 here.
                setPaddingRelative(0, 0, endPadding, 0);
            }
        }
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (useCustomStyle) {
            // The gradient spans the view width, so it is rebuilt on every size change.
            updateGradient();
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        Handler handler = this.uiHandler;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                longPressPending = false;
                // Runs after the long-press timeout unless ACTION_UP or ACTION_CANCEL removes it
                // first.
                handler.postDelayed(new SearchEditTextTask(this, 0), longPressTimeout);
                break;
            case MotionEvent.ACTION_UP:
                // Removes every callback and message queued on uiHandler, not only the long-press
                // task.
                handler.removeCallbacksAndMessages(null);
                // The click goes out here only with no pending long press, a listener, the release
                // point inside the view and the view enabled; spans are cleared first.
                if (!longPressPending && clickListener != null && ViewColorUtils.isTouchInView(this, event, false) && isEnabled()) {
                    clearGradientSpans();
                    clickListener.onClick(this);
                    longPressClicked = true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                handler.removeCallbacksAndMessages(null);
                longPressPending = false;
                break;
        }
        // The EditText still handles every event afterwards, and its result is what this method
        // returns.
        final boolean eventResult = super.onTouchEvent(event);
        if (longPressClicked) {
            // Posted after super.onTouchEvent, so it runs behind whatever that call queued on the
            // same looper.
            post(new SearchEditTextTask(this, 1));
        }
        return eventResult;
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Only gains of window focus are forwarded; losses are ignored.
        if (hasFocus) {
            if (!this.delayedFocusListeners.isEmpty()) {
                for (View.OnFocusChangeListener listener : (HashSet<View.OnFocusChangeListener>) this.delayedFocusListeners) {
                    listener.onFocusChange(this, hasFocus);
                    LogUtils.debug("VSearchEditText", "SearchEdit get delayed windows focus");
                }
            }
        }
    }

    @Override
    public final boolean performClick() {
        // Plays the click sound whenever a listener exists but calls it only if the touch path has
        // not already; super's result is ignored.
        super.performClick();
        if (clickListener != null) {
            playSoundEffect(SoundEffectConstants.CLICK);
            if (!longPressClicked) {
                clickListener.onClick(this);
            }
            return true;
        }
        return false;
    }

    /**
     * Turning this off only stops onLayout from applying the padding; padding already set stays.
     * The dimension is loaded at most once.
     */
    public void setAutoAdjustEndPadding(boolean autoAdjustEndPadding) {
        this.autoAdjustEndPadding = autoAdjustEndPadding;
        if (autoAdjustEndPadding && endPadding < 0) {
            this.endPadding = ViewFinder.getDimensionPixelSize(mContext, R.dimen.torviria_search_view_edit_padding_end_rom16_0);
        }
    }

    @Override
    public void setFilters(InputFilter[] filters) {
        // When a non-empty array holds no TextLengthFilter, a TextLengthFilter(0) is appended: [A,
        // B] becomes [A, B, TextLengthFilter(0)]. An array that already holds one, an empty array
        // or null reaches super unchanged.
        if (filters != null && filters.length > 0) {
            int length = filters.length;
            InputFilter[] newFilters = new InputFilter[length + 1];
            boolean hasTextLengthFilter = false;
            for (int i = 0; i < newFilters.length; i++) {
                if (i < filters.length) {
                    newFilters[i] = filters[i];
                    if (filters[i] instanceof TextLengthFilter) {
                        hasTextLengthFilter = true;
                    }
                }
                // Reached at i == length, after every given filter has been checked.
                if (!hasTextLengthFilter && i == length) {
                    newFilters[i] = new TextLengthFilter(0);
                    filters = newFilters;
                }
            }
        }
        super.setFilters(filters);
    }

    @Override
    public void setOnClickListener(View.OnClickListener onClickListener) {
        // Kept only in this field; clicks reach it through onTouchEvent, performClick and
        // callOnClick.
        clickListener = onClickListener;
    }

    @Override
    public void setTextColor(int color) {
        super.setTextColor(color);
        // The gradient colours derive from the text colour.
        if (useCustomStyle) {
            updateGradient();
        }
    }

    @Override
    public final void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        // The new size changes the layout that the RTL gradient start is measured from.
        if (useCustomStyle) {
            updateGradient();
        }
    }

    /**
     * Watches the system input-method state: when it reads 0 (the keyboard is gone) while the
     * field holds text, the field drops its focus.
     */
    public static final class InputMethodStateObserver extends ContentObserver {
        /**
         * Name of the system setting watched through Settings.System.getUriFor and read in
         * onChange.
         */
        public static final String KEY = "input_method_state";
        /**
         * Weak so the registered observer does not keep a detached view alive; onChange returns
         * early once it is cleared.
         */
        public final WeakReference<VSearchEditText> editText;

        public InputMethodStateObserver(VSearchEditText editText) {
            super(editText.uiHandler);
            this.editText = new WeakReference<>(editText);
        }

        @Override
        public void onChange(boolean selfChange) {
            VSearchEditText view = editText.get();
            if (view == null) {
                return;
            }
            // A missing setting reads as 0, the same as a stored 0.
            int state = Settings.System.getInt(view.getContext().getContentResolver(), KEY, 0);
            if (state == 0 && !TextUtils.isEmpty(view.getText())) {
                view.clearFocus();
            }
        }
    }
}
