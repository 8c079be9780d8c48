/*
 * Owns the search indicator ImageView: creates and attaches it, chooses its drawable, colors and
 * tints it, and sets its visibility, scale and padding. The static alpha and scale functions and
 * updateIconMarginStart take an animation progress from 0 to 1. initIcon picks a dark, custom or
 * default drawable and, when allowed, replaces it with a symbol drawable built through
 * IconBuilder. Every drawable goes through setIconDrawable, which records it, applies the
 * high-text color and re-tints it with getIconColor. Zero in the padding and color fields means
 * not yet resolved, and each is filled lazily from its default; most view operations do nothing
 * until the view is created.
 */
package search.helper;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.preference.CommonCalls;
import com.torviria.core.utils.GlobalThemePackage;
import com.torviria.core.utils.WidgetLog;
import com.torviria.core.utils.VectorPathColors;
import com.torviria.core.utils.NullSafeViews;
import com.torviria.vbaseres.token.ColorType;
import com.torviria.vbaseres.token.SymbolType;
import com.torviria.widget.search.R;

import java.util.HashMap;

import app.sps.DisplayUtils;
import app.pritadex.PritaDexHelper;
import app.pritadex.IconBuilder;
import app.util.ViewFinder;
import app.search.SymbolIconHelper;
import app.ui.text.SystemPropertyUtils;

public final class SearchIconHelper extends SearchViewHelper {
    /**
     * Zero means unset; bindView and updateIconMarginStart replace it with defaultPaddingStart on
     * first use, and paddingEnd works the same way with defaultPaddingEnd.
     */
    public int paddingStart;
    public int defaultPaddingStart;
    public int paddingEnd;
    public int defaultPaddingEnd;
    /**
     * Serves both as the resource of the default drawable and as the symbol id of the symbol
     * drawable built in initIcon.
     */
    public int iconResId;
    public Drawable defaultDrawable;
    public Drawable darkDrawable;
    /**
     * When set, it takes precedence over the default drawable in light mode and stops initIcon
     * from building a symbol drawable; setCustomDrawable ignores null, so it cannot be cleared
     * there.
     */
    public Drawable customDrawable;
    /**
     * The last drawable given to setIconDrawable; applyIconTint may later put a tinted result into
     * the view without updating this field.
     */
    public Drawable currentDrawable;
    /**
     * Symbol drawables built by initIcon, one per icon style; if either of them, or
     * customDrawable, is set, applyIconTint may color a symbol drawable in place instead of
     * replacing it.
     */
    public Drawable symbolDrawable;
    public Drawable slideSymbolDrawable;
    /**
     * Both stay 0 until getIconColor resolves them; updateIconColorAlpha fades defaultIconColor as
     * it is, so it fades 0 when it runs first.
     */
    public int defaultIconColor;
    public int iconColor;
    public int reservedValue;
    /**
     * Key of the color entry given to VectorPathColors and applyHighTextColor; when empty,
     * initIcon never uses the high-text color.
     */
    public String symbolColorKey;
    /**
     * A value equal to SymbolIconHelper.defaultMode selects the slide symbol type and the
     * slideSymbolDrawable slot in initIcon.
     */
    public int iconStyle;

    public SearchIconHelper(Context context, ViewGroup viewGroup, boolean flag, boolean dark, boolean showIndicator, View.OnClickListener onClickListener, ViewCallback blankIconDrawable) {
        super(context, viewGroup, flag, dark, showIndicator, onClickListener, blankIconDrawable);
    }

    /**
     * The faded alpha is alpha minus (1 - progress) times alphaRange: with alpha 1, range 0.6 and
     * progress 0.5, the color is faded to 0.7.
     */
    public static void updateIconColorAlpha(SearchIconHelper searchIconHelper, float alpha, float alphaRange, float progress) {
        if (searchIconHelper.isCreated()) {
            float tempAlpha = alpha - ((1.0f - progress) * alphaRange);
            int colorWithAlpha = NullSafeViews.fadeColor(tempAlpha, searchIconHelper.defaultIconColor);
            if (WidgetLog.debugOn) {
                WidgetLog.d("vsearchview_6.1.0.5_VSearchView3SearchIconHelper", "updateSearchIconColorAlpha:tempSearchIndicatorAlpha=" + tempAlpha + ",tempSearchIndicatorColor=" + colorWithAlpha);
            }
            ImageView imageView = (ImageView) searchIconHelper.view;
            Drawable drawable = imageView.getDrawable();
            SymbolIconHelper symbolIconHelper = SymbolIconHelper.instance;
            // Symbol drawables get their color through PritaDexHelper. Any other drawable gets
            // it through the color map keyed by symbolColorKey.
            if (drawable == null ? false : PritaDexHelper.getInstance().isValidSymbol(drawable)) {
                PritaDexHelper.getInstance().setSymbolColor(0, drawable, colorWithAlpha);
                imageView.invalidateDrawable(drawable);
            } else {
                HashMap map = new HashMap();
                map.put(searchIconHelper.symbolColorKey, Integer.valueOf(colorWithAlpha));
                VectorPathColors.apply(drawable, map, 0);
                imageView.invalidateDrawable(drawable);
            }
            // The icon is only revealed after 20% progress, and only when it is not VISIBLE while
            // isIconVisible reports true, which includes a GONE view.
            if (progress > 0.2) {
                if (!(imageView.getVisibility() == View.VISIBLE) && searchIconHelper.isIconVisible()) {
                    searchIconHelper.setIconVisible(true);
                }
            }
        }
    }

    /**
     * The scale runs from 1 at progress 0 to scale at progress 1: scale 1.2 at progress 0.5 gives
     * 1.2 - 0.5 × 0.2 = 1.1. A scale of 1 or 0, or an uncreated view, leaves the icon as it is.
     */
    public static void updateIconScale(SearchIconHelper searchIconHelper, float scale, float progress) {
        if (WidgetLog.debugOn) {
            CommonCalls.logLabelled("updateSearchIconSize:searchIndicatorSizeRangeScale=", scale, "vsearchview_6.1.0.5_VSearchView3SearchIconHelper");
        }
        if (scale == 1.0f || scale == 0.0f || !searchIconHelper.isCreated()) {
            return;
        }
        searchIconHelper.setIconScale(scale - ((1.0f - progress) * (scale - 1.0f)));
    }

    @Override
    public final void bindView() {
        initIcon();
        if (isCreated()) {
            ImageView imageView = (ImageView) this.view;
            if (this.paddingStart == 0) {
                this.paddingStart = this.defaultPaddingStart;
            }
            int start = this.paddingStart;
            int paddingTop = imageView.getPaddingTop();
            if (this.paddingEnd == 0) {
                this.paddingEnd = this.defaultPaddingEnd;
            }
            imageView.setPadding(start, paddingTop, this.paddingEnd, ((ImageView) this.view).getPaddingBottom());
        }
    }

    @Override
    public final View createView() {
        // Builds the icon view with the indicator id, the shared click listener and focusability;
        // it is not attached here.
        ImageView imageView = new ImageView(this.context);
        imageView.setId(R.id.vigour_search_indicator_image);
        imageView.setOnClickListener(this.clickListener);
        // The icon is ignored by accessibility services.
        imageView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        NullSafeViews.setFocusable(imageView, true);
        return imageView;
    }

    /**
     * Creates the view if needed and adds it to the parent only while it has no parent, so
     * repeated calls add it once; with no parent group nothing is added. The layout params are
     * LinearLayout ones, centered vertically.
     */
    public final void attachIconView() {
        if (!isCreated()) {
            getOrCreateView();
        }
        if (((ImageView) this.view).getParent() == null) {
            ViewGroup viewGroup = this.parent;
            if (viewGroup != null) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.gravity = Gravity.CENTER_VERTICAL;
                viewGroup.addView(this.view, layoutParams);
            }
        }
    }

    /**
     * Falls back to the view's drawable only while currentDrawable is null and the view exists;
     * otherwise it returns the field, which may be null.
     */
    public final Drawable getCurrentDrawable() {
        if (this.currentDrawable == null && isCreated()) {
            return ((ImageView) this.view).getDrawable();
        }
        return this.currentDrawable;
    }

    /**
     * Resolves lazily: if both fields are 0, the ICON_G5 theme color is loaded into
     * defaultIconColor and copied to iconColor. A resolved color of 0 is looked up again on the
     * next call.
     */
    public final int getIconColor() {
        if (this.iconColor == 0) {
            if (this.defaultIconColor == 0) {
                this.defaultIconColor = ViewFinder.getColor(this.context, ColorType.ICON_G5.getColorRes());
            }
            this.iconColor = this.defaultIconColor;
        }
        return this.iconColor;
    }

    // A created, not gone icon only counts when it shows a symbol drawable in the large layout.
    public final boolean isIconVisible() {
        // A view that is not created, or is GONE, also returns true.
        if (isCreated() && ((ImageView) this.view).getVisibility() != View.GONE) {
            Drawable drawable = ((ImageView) this.view).getDrawable();
            SymbolIconHelper symbolIconHelper = SymbolIconHelper.instance;
            boolean isSymbol;
            if (drawable == null) {
                isSymbol = false;
            } else {
                isSymbol = PritaDexHelper.getInstance().isValidSymbol(drawable);
            }
            if (!isSymbol || !SymbolIconHelper.isLargeLayout(this.context)) {
                return false;
            }
        }
        return true;
    }

    public final void setCustomDrawable(Drawable drawable) {
        if (drawable != null) {
            this.customDrawable = drawable;
            setIconDrawable(drawable);
        }
    }

    /**
     * Nothing happens for null or before the view exists. The drawable is recorded and given the
     * high-text color for symbolColorKey before it is set on the view, then tinted with the icon
     * color, so every drawable set here ends up tinted.
     */
    public final void setIconDrawable(Drawable drawable) {
        if (drawable != null && isCreated()) {
            if (drawable != null && isCreated()) {
                this.currentDrawable = drawable;
                applyHighTextColor(this.symbolColorKey, drawable);
                ((ImageView) this.view).setImageDrawable(drawable);
            }
            applyIconTint(ColorStateList.valueOf(getIconColor()), PorterDuff.Mode.SRC_IN);
        }
    }

    /**
     * A valid symbol drawable is colored in place only when showIndicator is on and a symbol or
     * custom drawable is stored; in every other case the view's drawable is replaced by the result
     * of NullSafeViews.tinted. A null list or mode, no view or no drawable does nothing.
     */
    public final void applyIconTint(ColorStateList colorStateList, PorterDuff.Mode mode) {
        Drawable drawable;
        if (colorStateList != null && mode != null && isCreated() && (drawable = ((ImageView) this.view).getDrawable()) != null) {
            if (this.showIndicator && (this.symbolDrawable != null || this.slideSymbolDrawable != null || this.customDrawable != null)) {
                if (PritaDexHelper.getInstance().isValidSymbol(drawable)) {
                    PritaDexHelper.getInstance().setSymbolColorStateList(drawable, 0, colorStateList);
                    ((ImageView) this.view).invalidateDrawable(drawable);
                    return;
                }
            }
            ((ImageView) this.view).setImageDrawable(NullSafeViews.tinted(drawable, colorStateList, mode));
        }
    }

    public final void setIconEnabled(boolean enabled) {
        if (isCreated()) {
            ((ImageView) this.view).setEnabled(enabled);
        }
    }

    public final void setIconScale(float scale) {
        if (isCreated()) {
            if (WidgetLog.debugOn) {
                CommonCalls.logLabelled("setSearchIconScale:scale=", scale, "vsearchview_6.1.0.5_VSearchView3SearchIconHelper");
            }
            ((ImageView) this.view).setScaleX(scale);
            ((ImageView) this.view).setScaleY(scale);
        }
    }

    /**
     * Picks the base drawable in this order: the theme's light search icon in dark mode, then
     * customDrawable, then the drawable for iconResId. The dark and default ones are loaded once
     * and cached.
     */
    public final void initIcon() {
        Drawable drawable;
        boolean useHighTextColor;
        if (this.dark) {
            if (this.darkDrawable == null) {
                this.darkDrawable = ViewFinder.getDrawable(this.context, GlobalThemePackage.resourceId(this.context, "vigour_list_search_icon_light", "drawable", "vivo"));
            }
            drawable = this.darkDrawable;
        } else {
            Drawable custom = this.customDrawable;
            if (custom != null) {
                drawable = custom;
            } else {
                if (this.defaultDrawable == null) {
                    this.defaultDrawable = ViewFinder.getDrawable(this.context, this.iconResId);
                }
                drawable = this.defaultDrawable;
            }
        }
        setIconDrawable(drawable);
        // The symbol drawable is only built for an indicator in light mode without a custom
        // drawable.
        if (this.showIndicator && !this.dark && this.customDrawable == null) {
            boolean highTextEnabled = DisplayUtils.isHighTextEnabled(this.context);
            // The high-text color needs the setting on, device support and a non-empty
            // symbolColorKey.
            if (highTextEnabled && SystemPropertyUtils.isHighTextSupported(this.context) && !TextUtils.isEmpty(this.symbolColorKey)) {
                useHighTextColor = true;
            } else {
                useHighTextColor = false;
            }
            int color = ViewFinder.getColor(this.context, R.color.torviria_vsearchview_indicator_high_text_color_vos6_0);
            SymbolType symbolType = this.iconStyle == SymbolIconHelper.defaultMode ? SymbolType.VTOOLBAR_ICON_SLIDE : SymbolType.VSEARCHVIEW_ICON;
            IconBuilder iconBuilder = new IconBuilder();
            iconBuilder.symbolType = symbolType;
            // The fixed color set first is replaced only in the high-text case; otherwise the
            // builder also gets colorType ICON_G5.
            iconBuilder.setColor(1060873);
            iconBuilder.symbolId = this.iconResId;
            iconBuilder.autoRefresh = true;
            iconBuilder.fontSizeLevel = SymbolIconHelper.sizeLevel;
            if (useHighTextColor) {
                iconBuilder.setColor(color);
            } else {
                iconBuilder.colorType = ColorType.ICON_G5;
            }
            Drawable symbol = (Drawable) PritaDexHelper.getInstance().createSymbolDrawable(this.context, iconBuilder, false, false);
            // If no valid symbol is built, the base drawable set above stays in place.
            if (symbol == null ? false : PritaDexHelper.getInstance().isValidSymbol(symbol)) {
                if (this.iconStyle == SymbolIconHelper.defaultMode) {
                    this.slideSymbolDrawable = symbol;
                } else {
                    this.symbolDrawable = symbol;
                }
                setIconDrawable(symbol);
                // Once a symbol is set, the icon is hidden in the large layout and shown
                // otherwise.
                setIconVisible(!SymbolIconHelper.isLargeLayout(this.context));
            }
        }
    }

    /**
     * Maps true to VISIBLE and false to GONE, then reports the new state to the callback with the
     * code 1.
     */
    public final void setIconVisible(boolean visible) {
        if (isCreated()) {
            ((ImageView) this.view).setVisibility(visible ? 0 : 8);
            ViewCallback blankIconDrawable = this.callback;
            if (blankIconDrawable != null) {
                blankIconDrawable.updateSubViews(1, Boolean.valueOf(visible));
            }
        }
    }

    // Moves the icon paddings between the given start value and the configured paddings.
    public final void updateIconMarginStart(int paddingLeft, boolean isToSearch, float progress) {
        // Runs only when attached. Both paddings move from paddingLeft toward their configured
        // values: with paddingLeft 8, paddingStart 24 and progress 0.25 toward search, the start
        // padding is 8 + 16 × 0.25 = 12. Going away from search uses 1 - progress, and the int
        // cast drops fractions.
        if (isAttached()) {
            if (!isToSearch) {
                progress = 1.0f - progress;
            }
            float startValue = paddingLeft;
            if (this.paddingStart == 0) {
                this.paddingStart = this.defaultPaddingStart;
            }
            int newPaddingStart = (int) ((this.paddingStart - paddingLeft) * progress + startValue);
            if (this.paddingEnd == 0) {
                this.paddingEnd = this.defaultPaddingEnd;
            }
            int newPaddingEnd = (int) ((this.paddingEnd - paddingLeft) * progress + startValue);
            if (WidgetLog.debugOn) {
                CommonCalls.logReading(newPaddingStart, "updateSearchIconMarginStart:paddingStart=", "vsearchview_6.1.0.5_VSearchView3SearchIconHelper");
            }
            ImageView imageView = (ImageView) this.view;
            imageView.setPadding(newPaddingStart, imageView.getPaddingTop(), newPaddingEnd, ((ImageView) this.view).getPaddingBottom());
        }
    }
}
