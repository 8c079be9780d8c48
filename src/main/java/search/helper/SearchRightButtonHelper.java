/*
 * Manages the right-hand button of a search view. It builds the button and keeps its text, color,
 * visibility, background and style in fields, so these can be set before the view exists and are
 * pushed to the button once it is created. bindView replays the stored values, and addToParentView
 * attaches the button to a RelativeLayout parent. The animation methods register listeners that
 * slide and fade the button as the view enters or leaves state 1, the search state. Width is
 * measured into cachedWidth, and the translation distance depends on it.
 */
package search.helper;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ui.text.LayoutUtils;
import app.util.ViewFinder;
import androidx.preference.CommonCalls;
import com.torviria.core.utils.GlobalThemePackage;
import com.torviria.core.utils.WidgetLog;
import com.torviria.core.utils.FontWeights;
import com.torviria.core.utils.SystemColors;
import com.torviria.core.utils.NullSafeViews;
import com.torviria.widget.search.R;

public final class SearchRightButtonHelper extends SearchViewHelper {
    /**
     * Stored visibility: setButtonVisible writes 1 for visible and -1 for hidden. bindView shows
     * the button only for 1, so the initial 0 also means hidden.
     */
    public int visibilityState;
    /**
     * Start margin used when the button is attached. Only createView sets it, when
     * indicatorEnabled, so otherwise it stays 0.
     */
    public int marginStart;
    /**
     * Button label. When it is null or empty, bindView falls back to the platform cancel string.
     */
    public CharSequence text;
    /**
     * Color resource id. Only values above 0 are resolved, so 0 means no resource.
     */
    public int textColorResId;
    /**
     * Kept so that bindView can apply a background that was set before the view existed.
     */
    public Drawable background;
    /**
     * Baseline text size in pixels, captured when the button is created and again after a style
     * change. setButtonText restores it because updateWidth may have shrunk the text.
     */
    public float textSize;

    // 缓存右侧按钮宽度值
    public int cachedWidth;
    // 缓存右侧按钮文本颜色值
    public int cachedTextColor;
    /**
     * Theme color for dark mode. It is resolved once and reused until reset clears it, and 0 means
     * unresolved.
     */
    public int darkTextColor;
    /**
     * Last style passed to setTextStyle, which bindView replays.
     */
    public int textStyle;
    /**
     * Color last applied to the button, with 0 meaning none. In indicator mode getTextColor
     * returns a non-zero value as is, without resolving again.
     */
    public int textColor;
    /**
     * Explicit color from setTextColorValue. In indicator mode it wins over the resource color.
     */
    public int textColorValue;

    public SearchRightButtonHelper(Context context, ViewGroup parentView, boolean indicatorEnabled, boolean hasAnim,
                                   boolean direction, View.OnClickListener clickListener, ViewCallback host) {
        super(context, parentView, indicatorEnabled, hasAnim, direction, clickListener, host);
    }

    @Override
    public final void bindView() {
        // There is nothing to bind until the view exists.
        if (view == null) {
            return;
        }
        if (!TextUtils.isEmpty(this.text)) {
            ((Button) view).setText(this.text);
        } else {
            ((Button) view).setText(android.R.string.cancel);
        }
        int textColor = getTextColor();
        // A result of 0 means no color was resolved, so the button keeps the color from its style.
        if (textColor != 0) {
            applyTextColor(textColor);
        }
        setButtonVisible(this.visibilityState == 1);
        if (this.background != null) {
            if (isCreated()) {
                ((Button) view).setBackground(this.background);
            }
        }
        // setTextStyle already re-measures on a created view. updateWidth then runs once more, so
        // the final width covers the text and background set above.
        setTextStyle(this.textStyle);
        updateWidth();
    }

    @Override
    public final View createView() {
        Button button = new Button(context, null, R.attr.searchViewRightButtonStyle);
        button.setId(R.id.vigour_search_right_btn);
        button.setOnClickListener(clickListener);
        NullSafeViews.setFocusable(button, true);
        if (ViewFinder.isDomestic()) {
            FontWeights.setWeight(button, 500);
        } else {
            FontWeights.setEmphasis(button);
        }
        // In indicator mode the width is capped at a third of the screen, for example 360px on a
        // 1080px-wide screen, and updateWidth shrinks the text when the label hits that cap.
        // Horizontal padding is zeroed so the label can use the whole width.
        if (indicatorEnabled) {
            button.setMaxWidth(ViewFinder.getScreenWidth(context) / 3);
            marginStart = ViewFinder.getDimensionSizeSafe(context,
                    R.dimen.torviria_search_facial_right_button_margin_start_rom16_0);
            button.setPaddingRelative(0, button.getPaddingTop(), 0, button.getPaddingBottom());
        }
        // Captured after the style attribute is applied, so this is the size to restore later.
        textSize = button.getTextSize();
        return button;
    }

    public final void addToParentView() {
        // The view is created first, so there is always a button to attach.
        if (!isCreated()) {
            getOrCreateView();
        }
        if (WidgetLog.debugOn) {
            WidgetLog.d("vsearchview_6.1.0.5_VSearchViewRightButtonHelper", "addToParentView value.getParent=" + ((Button) view).getParent() + ",mParentView=" + parent + ",mSearchRightButtonText=" + this.text);
        }
        // The button is added only once, and only to a RelativeLayout, because the rules below are
        // RelativeLayout rules; any other parent leaves it detached. X and Y are reset to 0
        // because updateX may have left an absolute position on the view.
        if (((Button) view).getParent() == null && parent != null && parent instanceof RelativeLayout) {
            ((Button) view).setX(0);
            ((Button) view).setY(0);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            updateLayoutRule(layoutParams);
            layoutParams.setMarginStart(marginStart);
            parent.addView(view, layoutParams);
        }
    }

    public final void updateLayoutRule(ViewGroup.LayoutParams layoutParams) {
        // Params of any other layout type are left unchanged.
        if (layoutParams instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams buttonParams = (RelativeLayout.LayoutParams) layoutParams;
            // State 0 pins the button to the parent end, and any other state places it after the
            // search content view. The opposite rule is removed each time, because the params keep
            // rules added by earlier calls.
            if (state == 0) {
                buttonParams.addRule(RelativeLayout.ALIGN_PARENT_END);
                buttonParams.removeRule(RelativeLayout.END_OF);
            } else {
                buttonParams.removeRule(RelativeLayout.ALIGN_PARENT_END);
                buttonParams.addRule(RelativeLayout.END_OF, R.id.vigour_search_content);
            }
        }
    }

    public final void createAlphaAnim(ValueAnimator rightButtonValueAnim, boolean isToSearchState) {
        if (WidgetLog.debugOn) {
            CommonCalls.logTagged("createSearchRightButtonAlphaAnim：isToSearch=", "vsearchview_6.1.0.5_VSearchViewRightButtonHelper", isToSearchState);
        }
        // The trailing 1 marks these as the alpha listeners, against 0 for the translation
        // listeners in createTranslationXAnim.
        rightButtonValueAnim.addUpdateListener(new SearchRightButtonUpdateListener(this, isToSearchState, 1));
        rightButtonValueAnim.addListener(new SearchRightButtonAnimListener(this, isToSearchState, 1));
    }

    public final void createTranslationXAnim(ValueAnimator searchRightButtonValueAnim, ValueAnimator searchRightButtonAlphaAnim, boolean isToSearchState) {
        // The button is attached first, so the listeners have a view in the parent to move.
        if (!isAttached()) {
            addToParentView();
        }
        if (WidgetLog.debugOn) {
            CommonCalls.logTagged("SearchRightButtonTranslationXAnim：mIsToSearch=", "vsearchview_6.1.0.5_VSearchViewRightButtonHelper", isToSearchState);
        }
        searchRightButtonValueAnim.addUpdateListener(new SearchRightButtonUpdateListener(this, isToSearchState, 0));
        searchRightButtonValueAnim.addListener(new SearchRightButtonAnimListener(this, isToSearchState, 0));
        // This one call gives both animators their listeners.
        createAlphaAnim(searchRightButtonAlphaAnim, isToSearchState);
    }

    public final int getDefaultWidth() {
        // Measured lazily, only while the cache is 0. Before the view is created this returns 0,
        // and later calls reuse the value until updateWidth replaces it.
        if (isCreated() && cachedWidth == 0) {
            cachedWidth = SearchViewHelper.measureWidth(((Button) view));
        }
        return cachedWidth;
    }

    /**
     * 获取文本颜色
     */
    public final int getTextColor() {
        // Resolution order: dark mode always uses the theme color. Indicator mode returns an
        // already applied color, then the explicit textColorValue, then the resource color. Any
        // other mode only refreshes cachedTextColor and returns the current textColor.
        if (dark) {
            if (darkTextColor == 0) {
                darkTextColor = ViewFinder.getColorSafe(context, GlobalThemePackage.resourceId(context,
                        "vigour_title_btn_text_internet_dark", "color", "vivo"));
            }
            // Dark mode overwrites any color applied earlier.
            textColor = darkTextColor;
        } else if (indicatorEnabled) {
            if (textColor != 0) {
                return textColor;
            }
            if (textColorValue != 0) {
                textColor = textColorValue;
            } else {
                if (cachedTextColor == 0) {
                    if (!SystemColors.systemColorsOn) {
                        if (textColorResId > 0) {
                            cachedTextColor = ViewFinder.getColorSafe(context, textColorResId);
                        }
                    } else if (textColorResId > 0) {
                        cachedTextColor = ViewFinder.getColorSafe(context, textColorResId);
                    }
                    textColor = cachedTextColor;
                }
            }
        } else if (textColorResId > 0) {
            cachedTextColor = ViewFinder.getColorSafe(context, textColorResId);
        }
        return textColor;
    }

    public final void updateWidth() {
        if (isCreated()) {
            int idealWidth = SearchViewHelper.measureWidth(((Button) view));
            if (indicatorEnabled) {
                Layout layout = ((TextView) view).getLayout();
                // An ellipsis on the last line means the label did not fit.
                if (layout != null && layout.getLineCount() > 0 && layout.getEllipsisCount(layout.getLineCount() - 1) > 0) {
                    float minTextSize = ViewFinder.getDimensionSizeSafe(context, R.dimen.torviria_search_view_button_min_text_size_rom16_0);
                    // Text shrinks only when the measured width equals the max width, meaning the
                    // one-third cap was hit, and the text is not already at the minimum size.
                    // Example: max 360, measured 360 and ellipsized, so the text is set to the
                    // minimum size and measuring repeats. On that second pass the size equals the
                    // minimum, so the recursion stops.
                    if (idealWidth == ((Button) view).getMaxWidth() && minTextSize != ((Button) view).getTextSize()) {
                        ((Button) view).setTextSize(TypedValue.COMPLEX_UNIT_PX, minTextSize);
                        updateWidth();
                        return;
                    }
                }
            }
            // The latest width feeds getDefaultWidth and so the translation distance.
            cachedWidth = idealWidth;
            if (isCreated() && ((Button) view).getLayoutParams() != null) {
                ViewGroup.LayoutParams params = ((Button) view).getLayoutParams();
                params.width = idealWidth;
                ((Button) view).setLayoutParams(params);
            }
        }
    }

    public final void reset() {
        // Clearing all three caches makes getTextColor resolve from the theme and resources again.
        // textColorValue is kept, so an explicit color still wins in indicator mode.
        darkTextColor = 0;
        cachedTextColor = 0;
        textColor = 0;
        int color = getTextColor();
        if (color != 0) {
            applyTextColor(color);
        }
    }

    /**
     * Applies the end of a transition at once, with progress 1.0 for both translation and alpha.
     * The button is attached only when entering state 1.
     */
    public final void updateForState(int state, boolean isToSearch) {
        if (1 == state && !isAttached()) {
            addToParentView();
        }
        if (isAttached() && ((Button) view).getLayoutParams() != null) {
            ViewGroup.LayoutParams params = ((Button) view).getLayoutParams();
            // updateLayoutRule reads the helper's own state field, not this parameter.
            updateLayoutRule(params);
            ((Button) view).setLayoutParams(params);
        }
        // At progress 1.0, state 1 gives translation 0. Any other state gives the full width plus
        // the parent's end padding, which moves the button out of view.
        updateTranslationX(1.0F, 1 == state);
        boolean isToSearchState = 1 == state;
        if (!isToSearchState) {
            setButtonVisible(false);
        }
        // Alpha ends at 1 in state 1 and at 0 otherwise, and visibility follows the state.
        setAlphaForState(1.0F, isToSearchState);
        setButtonVisible(1 == state);
    }

    public final void setBackgroundDrawable(Drawable drawable) {
        this.background = drawable;
        if (isCreated()) {
            ((Button) view).setBackground(drawable);
            // A new background can change padding, so the width is measured again.
            updateWidth();
        }
    }

    public final void setTextColorValue(int color) {
        // In dark mode the call is ignored and the theme color stays.
        if (!dark) {
            textColorValue = color;
            applyTextColor(color);
        }
    }

    public final void setTextStyle(int textStyle) {
        this.textStyle = textStyle;
        if (isCreated()) {
            TextView buttonTextView = (TextView) view;
            // The font size can change with the style, so the baseline textSize is captured again
            // and the width re-measured.
            LayoutUtils.resetFontSizeIfNeeded(context, buttonTextView, textStyle);
            textSize = ((Button) view).getTextSize();
            updateWidth();
        }
    }

    public final void setButtonText(CharSequence text) {
        this.text = text;
        if (isCreated()) {
            ((Button) view).setText(text);
            // The baseline size is restored because an earlier updateWidth may have shrunk the
            // text. updateWidth may shrink it again for the new label.
            if (indicatorEnabled) {
                ((Button) view).setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            }
            updateWidth();
        }
    }

    public final void applyTextColor(int color) {
        // The color is stored even before creation, so it is not lost when no view exists yet.
        this.textColor = color;
        if (isCreated()) {
            ((Button) view).setTextColor(color);
        }
    }

    public final void setButtonVisible(boolean visible) {
        this.visibilityState = visible ? 1 : -1;
        // A hidden button is set to GONE rather than INVISIBLE, so it takes no layout space.
        if (isCreated()) {
            if (WidgetLog.debugOn) {
                CommonCalls.logTagged("setSearchRightButtonVisibility：visible=", "vsearchview_6.1.0.5_VSearchViewRightButtonHelper", visible);
            }
            ((Button) view).setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public final void setAlphaForState(float value, boolean smoothIn) {
        // value is animation progress, and it is inverted when fading out: progress 0.25 gives
        // alpha 0.75.
        if (!smoothIn) {
            value = 1.0F - value;
        }
        if (isCreated()) {
            ((Button) view).setAlpha(value);
        }
    }

    public final void updateTranslationX(float value, boolean isToSearch) {
        int defaultSearchRightButtonWidth = getDefaultWidth();
        // The distance is the button width plus the parent's end padding, and parent must be
        // non-null. Going to search, the offset runs from the full distance at progress 0 down to
        // 0 at progress 1. Example: width 120, padding 16, value 0.25 gives 0.75 × 136 = 102.
        float searchRightButtonTranslationX = (isToSearch ? 1.0F - value : value) * (defaultSearchRightButtonWidth + parent.getPaddingEnd());
        if (WidgetLog.debugOn) {
            WidgetLog.d("vsearchview_6.1.0.5_VSearchViewRightButtonHelper", "updateSearchRightButtonTranslationX：translationX=" + searchRightButtonTranslationX + ",defaultSearchRightButtonWidth=" + getDefaultWidth());
        }
        // When enabled is set, the offset is negated, so the button moves the other way.
        if (enabled) {
            searchRightButtonTranslationX = -searchRightButtonTranslationX;
        }
        if (isCreated()) {
            ((Button) view).setTranslationX(searchRightButtonTranslationX);
        }
    }

    public final void updateX(float value, int startX, int translationRange, boolean isToSearch) {
        // Does nothing unless the button is attached.
        if (isAttached()) {
            // X moves left of startX by value × range when going to search, and right of it
            // otherwise. Example: startX 900, range 200 and value 0.5 give 800 or 1000.
            float translationX = startX - (isToSearch ? value * translationRange : (-value) * translationRange) +
                    (isToSearch ? 0 * (1.0F - value) : 0 * value);
            if (WidgetLog.debugOn) {
                WidgetLog.d("vsearchview_6.1.0.5_VSearchViewRightButtonHelper", "updateSearchRightButtonX：translationX=" + translationX + ",startX=" + startX + ",translationRange=" + 0);
            }
            if (isCreated()) {
                ((Button) view).setX(translationX);
            }
        }
    }
}
