/*
 * Draws a straight separator line as a plain view: its background is the line and height is its
 * thickness. The constructor reads color, height and orientation, taking defaults from one of two
 * styles chosen by ReflectUtils.isNewStyle, looks up a themed drawable, and calls
 * updateBackground. That method uses the drawable if found, otherwise an explicit dividerColor,
 * otherwise color or a system theme color. The background is chosen again on configuration
 * changes, on becoming visible and in setFollowColor, and onMeasure sizes the line from
 * orientation and height.
 */
package com.torviria.widget.components.divider;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.torviria.core.utils.ComponentReporter;
import app.sps.DisplayUtils;
import com.torviria.core.utils.ThemeColorUtils;
import com.torviria.core.utils.ThemeResUtils;
import com.torviria.core.utils.VLogger;
import com.torviria.widget.components.R;

import app.util2.ReflectUtils;


/**
 * A view to indicate a visual separation.
 */
public class VDivider extends View {

    public final Context context;
    public int orientation;
    /**
     * When non-zero, this drawable takes priority over every color in updateBackground.
     */
    public int backgroundRes = 0;
    /**
     * From the dividerColor attribute, or else the default color resource for the active style.
     */
    public int color;
    /**
     * Thickness in pixels, used by onMeasure as the size across the line.
     */
    public int height;

    /**
     * 本类对于分割线颜色有两种策略原生的和
     * 自适应
     */
    public boolean followColor = true;
    /*
     * 分割线颜色
     */
    public int dividerColor;
    public int lastUiMode;
    /**
     * True when ReflectUtils.isNewStyle() is false; it picks the default style, color and height
     * resources here and in onConfigurationChanged.
     */
    public boolean followsSystemColor = false;
    // True when the layout gave dividerColor; a uiMode change then keeps color.
    public boolean hasLayoutColor;

    public VDivider(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VDivider(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        VLogger.d("vcomponents_5.0.1.1","new instance");
        ReflectUtils.setViewNightMode(0, this);
        lastUiMode = getResources().getConfiguration().uiMode;
        this.context = context;
        followsSystemColor = !ReflectUtils.isNewStyle();
        final TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.VDivider, 0, followsSystemColor ? R.style.VDivider_Default : R.style.VDivider_Default_ROM15);
        color = array.getColor(R.styleable.VDivider_dividerColor, context.getResources().getColor(followsSystemColor ? R.color.torviria_divider_default_rom13_0 : R.color.torviria_divider_default_rom15_0));
        hasLayoutColor = array.hasValue(R.styleable.VDivider_dividerColor);
        height = array.getDimensionPixelSize(R.styleable.VDivider_dividerHeight, context.getResources().getDimensionPixelSize(followsSystemColor ? R.dimen.torviria_divider_default_height_rom13_0 : R.dimen.torviria_divider_default_height_rom15_0));
        // Defaults to 0, which equals LinearLayout.HORIZONTAL, so the line is horizontal unless
        // the layout says otherwise.
        orientation = array.getInt(R.styleable.VDivider_android_orientation, 0);
        array.recycle();
        backgroundRes = ThemeResUtils.getIdentifier(context, 0, ThemeResUtils.isDarkMode(context), "vigour_linear_view_divider_light", "drawable", "vivo");
        updateBackground();

        ComponentReporter.report(this, true,"5.0.1.1");
    }


    public final void updateBackground() {
        /**
         * 仅当背景Drawable或颜色可用时设置背景
         */
        if (backgroundRes != 0) {
            setBackground(getContext().getDrawable(backgroundRes));
        } else if (dividerColor != 0) {
            setBackgroundColor(dividerColor);
        } else {
            //非自定义颜色走原生染色
            boolean colorConfigured = color != context.getResources().getColor(R.color.torviria_divider_default_rom13_0) && color != context.getResources().getColor(R.color.torviria_divider_default_rom15_0);
            //颜色跟随系统主题
            if (!colorConfigured) {
                ThemeColorUtils.applySystemColor(getContext(), followColor, (parchId, patchIdColor, patchColor) -> setBackgroundColor(patchColor), 0);
            } else {
                setBackgroundColor(color);
            }
        }
    }

    @Override
    public final void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Colors are re-read only on a uiMode change, but updateBackground below runs on every
        // configuration change.
        if (lastUiMode != newConfig.uiMode) {
            lastUiMode = newConfig.uiMode;
            //获取默认颜色更改之后的颜色
            final int[] attrs = R.styleable.VDivider;
            // Styled attributes are read again without the original AttributeSet, so a layout
            // dividerColor is kept as it is and only the default style or color is read again.
            final TypedArray ta = context.obtainStyledAttributes(null, attrs, 0, followsSystemColor ? R.style.VDivider_Default : R.style.VDivider_Default_ROM15);
            color = hasLayoutColor ? color : ta.getColor(R.styleable.VDivider_dividerColor, context.getResources().getColor(followsSystemColor ? R.color.torviria_divider_default_rom13_0 : R.color.torviria_divider_default_rom15_0));
            ta.recycle();
        }
        updateBackground();
    }

    @Override
    public final void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == VISIBLE) {
            updateBackground();
        }
    }

    /**
     * @param dividerColor the dividerColor to set
     */
    public void setDividerColor(int dividerColor) {
        // The same value is ignored; a later updateBackground keeps this color only while
        // backgroundRes is 0, since the drawable comes first.
        if (this.dividerColor != dividerColor) {
            this.dividerColor = dividerColor;
            setBackgroundColor(dividerColor);
        }
    }

    /**
     * Set the height of the divider line.
     *
     * @param height The new height of the divider in pixels.
     */
    public void setDividerHeight(int height) {
        if (this.height != height) {
            this.height = height;
            // onMeasure reads height, so a new layout pass is needed.
            requestLayout();
        }
    }

    /**
     * 设置横向还是纵向
     *
     * @param orientation
     */
    public void setOrientation(int orientation) {
        if (this.orientation != orientation) {
            this.orientation = orientation;
            requestLayout();
        }
    }

    /**
     * 设置适配系统修改分割线颜色
     *
     * @param followColor false为不适配
     *                    true为适配
     */
    public void setFollowColor(boolean followColor) {
        this.followColor = followColor;
        updateBackground();
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Horizontal takes the width from the spec (a size of 1080 with height 2 gives 1080x2),
        // and vertical swaps this to height wide by the spec's height.
        if (orientation == LinearLayout.HORIZONTAL) {
            final int width = MeasureSpec.getSize(widthMeasureSpec);
            setMeasuredDimension(width, height);
        } else {
            final int height = MeasureSpec.getSize(heightMeasureSpec);
            setMeasuredDimension(this.height, height);
        }
    }
}
