/*
 * A View that draws a divider as a solid background color, with a fixed thickness on one axis and
 * the parent's offered size on the other. The constructor loads defaults through
 * refreshDefaultResources, lets layout attributes override color, height and orientation, then
 * paints through updateBackground, which hands colorCallback to
 * DynamicColorUtils.refreshFollowColor. The callback paints activeDividerColor when it is nonzero
 * and defaultDividerColor otherwise, ignoring any system colors it receives. A uiMode change
 * reloads the defaults but keeps a color given in the layout, and setDividerColor,
 * setDividerColors, setDividerHeight and setOrientation act only when the new value differs.
 */
package com.torviria.widget.dividerline;

import app.util.ViewFinder;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import androidx.preference.CommonCalls;

import com.torviria.core.utils.DynamicColorUtils;
import com.torviria.core.utils.ThemeResUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.ViewVersionUtils;

import app.sps.DisplayUtils;

import app.lifecycle.GridManager;

import app.rule.GridRule;
import app.rule.GridRuleProvider;

import app.util2.ReflectUtils;

public class VDivider extends View implements GridRuleProvider {
    /**
     * Color set through setDividerColor or setDividerColors; 0 means none was set, so the callback
     * falls back to defaultDividerColor, and a color whose int value is 0 cannot be chosen this
     * way.
     */
    public int activeDividerColor;
    public int backgroundResId;
    public final Context context;
    /**
     * Fallback color, loaded from resources by system version or taken from the layout's
     * dividerColor attribute; onConfigurationChanged keeps the layout value.
     */
    public int defaultDividerColor;
    /**
     * Height from resources or the layout attribute; onConfigurationChanged overwrites it with the
     * resource value even when the layout gave one.
     */
    public int defaultDividerHeight;
    /**
     * Last color applied by either color setter; setDividerColor compares against it to skip
     * repeats.
     */
    public int dividerColor;
    /**
     * Thickness in pixels that onMeasure puts on the short axis.
     */
    public int dividerHeight;
    public boolean followColor;
    public final boolean isDarkMode;
    public boolean isVosSystem;
    /**
     * Resource id last passed first to setDividerColors, starting at 0; a repeated id is skipped
     * even if setDividerColor changed the color in between.
     */
    public int lastDividerColorIndex;
    /**
     * 0 measures a horizontal line (full width, dividerHeight tall); any other value measures a
     * vertical one.
     */
    public int orientation;
    /**
     * Compared against 15.0 to pick the rom15_0 or rom13_0 defaults when isVosSystem is false.
     */
    public final float romVersion;
    public int uiMode;
    /**
     * Set only when the layout supplies dividerColor, so that a uiMode reload restores that color
     * instead of the resource default.
     */
    private boolean hasLayoutDividerColor;

    public VDivider(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public VDivider(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.isVosSystem = false;
        this.followColor = true;
        this.backgroundResId = 0;
        ReflectUtils.setViewNightMode(0, this);
        this.context = context;
        boolean isVos = ReflectUtils.isVos();
        this.isVosSystem = isVos;
        this.romVersion = DisplayUtils.getRomVersion(context);
        this.uiMode = getResources().getConfiguration().uiMode;
        this.isDarkMode = ThemeResUtils.isDarkMode(context);
        this.backgroundResId = ThemeResUtils.getIdentifier(context, 0, this.isDarkMode, "vigour_linear_view_divider_light", "drawable", "vivo");
        // Defaults must be loaded before the TypedArray reads, because they serve as the fallback
        // values of getColor and getDimensionPixelSize.
        refreshDefaultResources();
        this.dividerHeight = this.defaultDividerHeight;
        this.orientation = 0;
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.VDivider, defStyleAttr, 0);
        if (typedArray.hasValue(R.styleable.VDivider_dividerColor)) {
            this.defaultDividerColor = typedArray.getColor(R.styleable.VDivider_dividerColor, this.defaultDividerColor);
            this.hasLayoutDividerColor = true;
        }
        if (typedArray.hasValue(R.styleable.VDivider_dividerHeight)) {
            // dividerHeight keeps this value for good; a later uiMode change overwrites
            // defaultDividerHeight but not dividerHeight.
            int height = typedArray.getDimensionPixelSize(R.styleable.VDivider_dividerHeight, this.defaultDividerHeight);
            this.defaultDividerHeight = height;
            this.dividerHeight = height;
        }
        if (typedArray.hasValue(R.styleable.VDivider_android_orientation)) {
            this.orientation = typedArray.getInt(R.styleable.VDivider_android_orientation, 0);
        }
        // The TypedArray is recycled only after all three reads, since values cannot be read from
        // it afterwards.
        typedArray.recycle();
        // Paints the initial color, after the layout color is known.
        updateBackground();
        CommonCalls.logConcatenated(new StringBuilder("6.0.0.2mIsVOS=").append(isVos).append(" mRomVersion="), this.romVersion, "VDivider");
        ViewVersionUtils.setVersion(this, true, "6.0.0.2");
        // Registers the same attribute set and defStyleAttr with GridManager, which getGridRule
        // later queries for this view.
        GridManager.getInstance().applyGridAttributes(getView(), attributeSet, defStyleAttr, 0);
    }

    public View getView() {
        return this;
    }

    @Override // gridrule.GridRuleProvider
    public GridRule getGridRule() {
        return GridManager.getInstance().getViewRule(getView());
    }

    @Override // android.view.View
    public final void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // Only a change of uiMode, such as day to night, reloads the defaults; other configuration
        // changes leave color and size alone.
        if (this.uiMode != configuration.uiMode) {
            this.uiMode = configuration.uiMode;
            // Saved before refreshDefaultResources overwrites defaultDividerColor, so a
            // layout-given color survives the reload; dividerHeight is not touched, so the
            // measured thickness stays the same.
            int layoutColor = this.defaultDividerColor;
            refreshDefaultResources();
            if (this.hasLayoutDividerColor) {
                this.defaultDividerColor = layoutColor;
            }
            updateBackground();
        }
    }

    @Override // android.view.View
    public final void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // The color is refreshed each time the divider becomes
        // visible.
        if (visibility == View.VISIBLE) {
            updateBackground();
        }
    }

    @Override // android.view.View
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // super.onMeasure runs first and one axis is then replaced: with orientation 0, a width
        // spec of 1080 px and dividerHeight 2, the result is 1080 by 2; with any other orientation
        // the axes swap.
        if (this.orientation == 0) {
            setMeasuredDimension(View.MeasureSpec.getSize(widthMeasureSpec), this.dividerHeight);
        } else {
            setMeasuredDimension(this.dividerHeight, View.MeasureSpec.getSize(heightMeasureSpec));
        }
    }

    // Loads the default divider color and height for the current system and device type.
    public final void refreshDefaultResources() {
        // Branch order decides the defaults: with isVosSystem set, isVos7 is checked first, then
        // isVos with an OS version above 5.0, else the vos5_0 set; otherwise romVersion 15.0 or
        // above picks rom15_0, so 14.5 falls to rom13_0.
        if (this.isVosSystem) {
            if (DisplayUtils.isVos7(this.context)) {
                // The vos7 branch reuses the rom15_0 color, since R$color has no vos7_0 entry.
                this.defaultDividerColor = this.context.getResources().getColor(R.color.torviria_divider_default_rom15_0);
                this.defaultDividerHeight = this.context.getResources().getDimensionPixelSize(R.dimen.torviria_divider_default_height_vos7_0);
                return;
            } else if (DisplayUtils.isVos(this.context) && DisplayUtils.getOsVersion() > 5.0f) {
                this.defaultDividerColor = this.context.getResources().getColor(R.color.torviria_divider_default_vos6_0);
                this.defaultDividerHeight = this.context.getResources().getDimensionPixelSize(R.dimen.torviria_divider_default_height_vos6_0);
                return;
            } else {
                this.defaultDividerColor = this.context.getResources().getColor(R.color.torviria_divider_default_vos5_0);
                this.defaultDividerHeight = this.context.getResources().getDimensionPixelSize(R.dimen.torviria_divider_default_height_vos5_0);
                return;
            }
        } else if (this.romVersion >= 15.0f) {
            this.defaultDividerColor = this.context.getResources().getColor(R.color.torviria_divider_default_rom15_0);
            this.defaultDividerHeight = this.context.getResources().getDimensionPixelSize(R.dimen.torviria_divider_default_height_rom15_0);
            // Foldable is checked before tablet, so a device matching both gets the fold height;
            // the device type never changes the color.
            if (ViewFinder.isDeviceType("foldable")) {
                this.defaultDividerHeight = this.context.getResources().getDimensionPixelSize(R.dimen.torviria_vdividerline_height_fold_rom15_0);
            } else if (ViewFinder.isDeviceType("tablet")) {
                this.defaultDividerHeight = this.context.getResources().getDimensionPixelSize(R.dimen.torviria_vdividerline_height_pad_rom15_0);
            }
        } else {
            this.defaultDividerColor = this.context.getResources().getColor(R.color.torviria_divider_default_rom13_0);
            this.defaultDividerHeight = this.context.getResources().getDimensionPixelSize(R.dimen.torviria_divider_default_height_rom13_0);
            // Same foldable-then-tablet order as the rom15_0 branch, using the rom13_0 heights.
            if (ViewFinder.isDeviceType("foldable")) {
                this.defaultDividerHeight = this.context.getResources().getDimensionPixelSize(R.dimen.torviria_vdividerline_height_fold_rom13_0);
            } else if (ViewFinder.isDeviceType("tablet")) {
                this.defaultDividerHeight = this.context.getResources().getDimensionPixelSize(R.dimen.torviria_vdividerline_height_pad_rom13_0);
            }
        }
    }

    /** Paints the set divider color, else the system default, whatever colors the system offers. */
    public final VThemeIconUtils.ISystemColorRom14 colorCallback = new VThemeIconUtils.ISystemColorRom14() {
        @Override
        public void setViewDefaultColor() {
            setBackgroundColor(activeDividerColor != 0 ? activeDividerColor : defaultDividerColor);
        }

        @Override
        public void setSystemColorByDayModeRom14(int[] colors) {
            setViewDefaultColor();
        }

        @Override
        public void setSystemColorNightModeRom14(int[] colors) {
            setViewDefaultColor();
        }
    };

    /**
     * Every repaint in this class goes through here; the methods of colorCallback are the only
     * place the background color is set.
     */
    public final void updateBackground() {
        DynamicColorUtils.refreshFollowColor(this.context, this.followColor, colorCallback, 0);
    }

    @Deprecated
    public void setDividerColor(int color) {
        // Skipped when the color equals dividerColor; since dividerColor starts at 0, passing 0
        // before any other color does nothing.
        if (this.dividerColor != color) {
            this.dividerColor = color;
            this.activeDividerColor = color;
            updateBackground();
        }
    }

    /**
     * Only the first resource id is used; further ids are ignored, and a call with none returns
     * without change.
     */
    public void setDividerColors(int... colorResIds) {
        if (colorResIds.length < 1) {
            return;
        }
        // Compares resource ids, not resolved colors, so two ids resolving to the same color still
        // trigger a repaint.
        if (this.lastDividerColorIndex != colorResIds[0]) {
            this.lastDividerColorIndex = colorResIds[0];
            int color = this.context.getResources().getColor(colorResIds[0]);
            this.dividerColor = color;
            this.activeDividerColor = color;
            updateBackground();
        }
    }

    public void setDividerHeight(int height) {
        if (this.dividerHeight != height) {
            this.dividerHeight = height;
            // requestLayout makes onMeasure apply the new thickness; no repaint is needed since
            // the color is unchanged.
            requestLayout();
        }
    }

    public void setFollowColor(boolean follow) {
        // Repaints every time, even when the flag is unchanged.
        this.followColor = follow;
        updateBackground();
    }

    /**
     * Any nonzero value is measured as vertical; see onMeasure.
     */
    public void setOrientation(int orientation) {
        if (this.orientation != orientation) {
            this.orientation = orientation;
            requestLayout();
        }
    }
}
