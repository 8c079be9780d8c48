/*
 * Manages the search edit text, a VSearchEditText, inside a LinearLayout parent. createView builds
 * the field and chooses a font-size level. attachView adds it with weight 1, and bindView replays
 * the stored text, colors, hint, tint, listeners and visibility onto it. Setters store values in
 * fields so they are kept until the view exists. In dark mode the hint color comes from the themed
 * resource, and setHintColor and setTintList do not store their values.
 */
package search.helper;

import com.torviria.widget.search.R;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;


import com.torviria.core.utils.NullSafeViews;
import com.torviria.widget.search.VSearchEditText;
import app.util.ViewFinder;
import app.ui.text.LayoutUtils;

public final class SearchEditHelper extends SearchViewHelper {
    public int marginStart;
    public CharSequence text;
    public CharSequence hint;
    public int textColor;
    public int hintColor;
    public int imeOptions;
    public TextWatcher textWatcher;
    public TextView.OnEditorActionListener actionListener;
    public int defaultTextColor;
    public int hintColorCache;
    public View.OnLongClickListener longClickListener;
    public int textColorRes;
    public int hintColorRes;
    public ColorStateList tintList;
    public ColorStateList textColorList;
    public int lightHintColor;
    public boolean visible;
    /**
     * When true, bindView adds textWatcher to the view once and then clears the flag, so a later
     * bind does not add it again.
     */
    public boolean watcherAttached;
    /**
     * Decides how createView chooses the imeOptions value used as the font-size level.
     */
    public boolean imeAdapt;

    public SearchEditHelper(Context hostContext, ViewGroup parent, boolean isDarkMode, boolean isFlodMode, boolean rtlAdapt, View.OnClickListener clickListener, ViewCallback host) {
        super(hostContext, parent, isDarkMode, isFlodMode, rtlAdapt, clickListener, host);
    }

    @Override
    public final void bindView() {
        if (view == null) {
            return;
        }
        // Only non-empty text is restored. setText clears the field after applying it to a created
        // view, so stored text is applied once.
        if (!TextUtils.isEmpty(text)) {
            setText(text);
        }
        // A textColor of 0 means unset. It falls back to textColorRes, which is resolved only once
        // into defaultTextColor.
        if (textColor == 0) {
            if (defaultTextColor == 0) {
                defaultTextColor = ViewFinder.getColorSafe(context, textColorRes);
            }
            textColor = defaultTextColor;
        }
        setTextColor(textColor);
        hintColor = resolveHintColor();
        if (isCreated()) {
            ((VSearchEditText) view).setHintTextColor(hintColor);
        }
        ColorStateList tint = tintList;
        if (tint != null) {
            applyTint(tint, PorterDuff.Mode.SRC_IN);
        }
        if (!TextUtils.isEmpty(hint)) {
            setHintText(hint);
        }
        if (isCreated() && watcherAttached) {
            ((VSearchEditText) view).addTextChangedListener(textWatcher);
            watcherAttached = false;
        }
        ((VSearchEditText) view).setOnClickListener(clickListener);
        ((VSearchEditText) view).setOnLongClickListener(longClickListener);
        ((VSearchEditText) view).setOnEditorActionListener(actionListener);
        setEditVisible(visible);
    }

    @Override
    public final View createView() {
        int styleAttr = R.attr.searchViewEditStyle;
        VSearchEditText editView = new VSearchEditText(context, null, styleAttr);
        editView.setId(R.id.vigour_search_edit);
        if (indicatorEnabled) {
            editView.setBackground(null);
        }
        // With state saving off, the view does not restore its own text; the content comes from
        // the helper's fields.
        editView.setSaveEnabled(false);
        // With imeAdapt, the level is 2 for a domestic Burmese locale, 4 for other domestic
        // locales, and 5 otherwise. Without imeAdapt, an Arabic locale gives 5 and any other
        // locale keeps the current value.
        if (imeAdapt) {
            if (ViewFinder.isDomestic()) {
                imeOptions = ViewFinder.isBurmeseLocale(context) ? 2 : 4;
            } else {
                imeOptions = 5;
            }
        } else {
            if (ViewFinder.isArabicLocale(context)) {
                imeOptions = 5;
            }
        }
        imeOptions = imeOptions;
        editView.setTextSize(TypedValue.COMPLEX_UNIT_PX, LayoutUtils.getScaledFontSizeByLevel(context, imeOptions, editView.getTextSize()));
        return editView;
    }

    public final void attachView() {
        if (!isCreated()) {
            getOrCreateView();
        }
        if (((VSearchEditText) view).getParent() != null) {
            return;
        }
        if (null != parent) {
            // A width of 0 with weight 1 makes the field take the remaining horizontal space of
            // the LinearLayout.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.weight = 1;
            lp.gravity = Gravity.CENTER_VERTICAL;
            lp.setMarginStart(marginStart);
            parent.addView(view, lp);
        }
    }

    /**
     * In dark mode the themed hint color, cached in lightHintColor, replaces any hintColor set
     * earlier. Otherwise a nonzero hintColor is kept, and only 0 loads hintColorRes, which is also
     * cached after the first load.
     */
    public final int resolveHintColor() {
        if (dark) {
            if (lightHintColor == 0) {
                lightHintColor = ViewFinder.getColorSafe(context, com.torviria.core.utils.GlobalThemePackage.resourceId(context, "edittext_hint_color_light", "color", "vivo"));
            }
            hintColor = lightHintColor;
        } else {
            if (hintColor == 0) {
                if (hintColorCache == 0) {
                    hintColorCache = ViewFinder.getColorSafe(context, hintColorRes);
                }
                hintColor = hintColorCache;
            }
        }
        return hintColor;
    }

    /**
     * Before creation this returns the stored text, or "" when it is null or empty. Afterwards it
     * reads the live view.
     */
    public final CharSequence getText() {
        if (!isCreated()) {
            return TextUtils.isEmpty(text) ? "" : text;
        }
        return ((VSearchEditText) view).getText().toString();
    }

    /**
     * Discards any custom color and reads textColorRes again, for example after a theme change.
     */
    public final void resetColors() {
        defaultTextColor = 0;
        textColor = 0;
        defaultTextColor = ViewFinder.getColorSafe(context, textColorRes);
        textColor = defaultTextColor;
        setTextColor(textColor);
    }

    public final void setEditEnabled(boolean enabled) {
        if (isCreated()) {
            ((VSearchEditText) view).setEnabled(enabled);
        }
    }

    /**
     * Ignored in dark mode, since resolveHintColor would replace the value on the next bind.
     */
    public final void setHintColor(int color) {
        if (!dark) {
            hintColor = color;
            if (isCreated()) {
                ((VSearchEditText) view).setHintTextColor(color);
            }
        }
    }

    public final void setTintList(ColorStateList colorList, PorterDuff.Mode mode) {
        if (colorList == null) return;
        // Only default colors are compared, so a list that differs only in its other states is
        // skipped.
        if (tintList != null && colorList.getDefaultColor() == tintList.getDefaultColor()) return;
        // In dark mode the tint is applied but not stored, so bindView does not reapply it.
        if (!dark) {
            tintList = colorList;
        }
        applyTint(colorList, mode);
    }

    /**
     * Does nothing before the view exists. The cursor is tinted with the given mode, while the
     * three selection handles always use SRC_IN. The highlight color is the default color with its
     * alpha multiplied by 0.35.
     */
    public final void applyTint(ColorStateList cursorColor, PorterDuff.Mode tintMode) {
        if (!isCreated()) return;
        Drawable cursorDrawable = ((VSearchEditText) view).getTextCursorDrawable();
        if (cursorDrawable != null) {
            cursorDrawable = NullSafeViews.tinted(cursorDrawable, cursorColor, tintMode);
            if (cursorDrawable != null) {
                ((VSearchEditText) view).setTextCursorDrawable(cursorDrawable);
            }
        }
        PorterDuff.Mode handleTintMode = PorterDuff.Mode.SRC_IN;
        if (!isCreated()) return;
        Drawable leftHandle = ((VSearchEditText) view).getTextSelectHandleLeft();
        Drawable rightHandle = ((VSearchEditText) view).getTextSelectHandleRight();
        Drawable centerHandle = ((VSearchEditText) view).getTextSelectHandle();
        if (leftHandle != null) {
            leftHandle = NullSafeViews.tinted(leftHandle, cursorColor, handleTintMode);
            if (leftHandle != null) {
                ((VSearchEditText) view).setTextSelectHandleLeft(leftHandle);
            }
        }
        if (rightHandle != null) {
            rightHandle = NullSafeViews.tinted(rightHandle, cursorColor, handleTintMode);
            if (rightHandle != null) {
                ((VSearchEditText) view).setTextSelectHandleRight(rightHandle);
            }
        }
        if (centerHandle != null) {
            centerHandle = NullSafeViews.tinted(centerHandle, cursorColor, handleTintMode);
            if (centerHandle != null) {
                ((VSearchEditText) view).setTextSelectHandle(centerHandle);
            }
        }
        ((VSearchEditText) view).setHighlightColor(NullSafeViews.multiplyAlpha(0.35f, cursorColor.getDefaultColor()));
    }

    public final void setEditVisible(boolean visible) {
        this.visible = visible;
        if (isCreated()) {
            ((VSearchEditText) view).setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public final void setHintText(CharSequence hintText) {
        hint = hintText;
        if (isCreated()) {
            ((VSearchEditText) view).setHint(hintText);
        }
    }

    public final void setInputTypeValue(int inputType) {
        if (isCreated()) {
            ((VSearchEditText) view).setInputType(inputType);
        }
    }

    /**
     * After a non-empty text is applied, the cursor moves to its end. Afterwards the field is
     * cleared, so a later bindView does not overwrite what the user typed. A failure to set the
     * selection is logged, not thrown.
     */
    public final void setText(CharSequence charSequence) {
        text = charSequence;
        if (isCreated()) {
            ((VSearchEditText) view).setText(charSequence);
            if (!TextUtils.isEmpty(charSequence)) {
                try {
                    int textLength = ((VSearchEditText) view).getText().length();
                    int selectionPos = TextUtils.isEmpty(charSequence) ? 0 : textLength;
                    ((VSearchEditText) view).setSelection(selectionPos);
                } catch (Exception e) {
                    com.torviria.core.utils.WidgetLog.logError(e, "vsearchview_6.1.0.5_VSearchView3SearchIconHelper", "Set search edit selection failed");
                }
            }
            text = "";
        }
    }

    public final void setTextColor(int color) {
        textColor = color;
        if (isCreated()) {
            ((VSearchEditText) view).setTextColor(color);
        }
    }
}
