/*
 * Lets a GridView resize and pad itself to a responsive grid once a GridRule is bound through
 * bindGridRule. Each breakpoint change recomputes item width, margins and offset from the reported
 * metrics. A GridDelegate holds the container state and receives configuration changes. When the
 * rule type is "component", the view leaves its width and start padding alone and instead posts a
 * DispatchRunnable after each measure pass.
 */
package com.torviria.widget.scrollbar;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.GridView;

import com.torviria.core.utils.LogUtils;

import app.grid.GridContainer;
import app.grid.GridContainerDelegate;
import app.grid.GridDelegate;
import app.grid.GridLayoutInfo;

import app.route.DensityUtils;

import app.tasks.DispatchRunnable;

import rule.GridRule;

import app.grid2.BreakPointListener;
import app.grid2.GridCell;
import app.grid2.GridOp;

public class VGridView extends GridView
        implements GridContainerDelegate, BreakPointListener {

    /**
     * Built with the indent style resource and returned as this view's GridContainer.
     */
    public final GridDelegate gridContainer;
    public GridRule gridRule;
    /**
     * True only when the bound rule's type equals "component"; TextUtils.equals gives false for a
     * null type.
     */
    public boolean referenceSelf;

    public VGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle, 0);
        gridContainer = new GridDelegate(this, context,
                attrs, defStyle, R.style.Torviria_VScrollbar_VGridView_Indent);
    }

    @Override
    public GridContainer getGridContainer() {
        return gridContainer;
    }

    @Override
    public BreakPointListener getBreakPointChangeListener() {
        LogUtils.log("responsive_6.1.0.3", "getBreakPointChangeListener()");
        return this;
    }

    @Override
    public final void bindGridRule(GridRule rule) {
        // The listener, referenceSelf and gridRule are set before the container binds so
        // breakpoint callbacks fired during binding already reach this view with this rule.
        rule.setBreakPointListener(getBreakPointChangeListener());
        referenceSelf = TextUtils.equals(rule.type, "component");
        gridRule = rule;
        getGridContainer().bindGridRule(rule);
    }

    @Override
    public final void onBreakPointChange(GridOp op) {
        int span = (int) op.metrics.span;
        GridLayoutInfo info = op.layoutInfo;
        int width = info.card ? info.cardItemWidth : info.itemWidth;
        int space = DensityUtils.dp2px(info.space);
        GridLayoutInfo tmpInfo1 = op.layoutInfo;
        int margin = DensityUtils.dp2px(tmpInfo1.card ? tmpInfo1.cardMargins : tmpInfo1.margins);

        GridCell cell = op.cell;
        int level = cell.level;
        int offset = op.metrics.offset;
        // An offset below the cell threshold is treated as a column count and scaled by the item
        // width; offset 2, width 120 and threshold 4 give 240. A larger offset is used as it is.
        if (offset < cell.threshold) {
            offset = offset * width;
        }

        // Reads gridRule, so bindGridRule must run before any callback. The dp-converted margin is
        // replaced by the width of the first rule op whose cell level matches, with no dp
        // conversion.
        for (GridOp o : gridRule.ops) {
            if (level == o.cell.level) {
                margin = o.cell.width;
                break;
            }
        }
        GridLayoutInfo tmpInfo = op.layoutInfo;
        if (tmpInfo.card) {
            tmpInfo.cardMargins = margin;
        } else {
            tmpInfo.margins = margin;
        }
        // The margin is written back before the item width is derived, so the result reflects the
        // matched value.
        int gridWidth = tmpInfo.calculateGridItemWidth(tmpInfo.windowWidth);
        if (!referenceSelf) {
            // Width covering span items and the gaps between them; span 3, gridWidth 200 and space
            // 24 give 648.
            int parentW = gridWidth * span + space * (span - 1);
            // Width is applied only when the params are MarginLayoutParams, but start padding is
            // set regardless.
            if (getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams params =
                        (ViewGroup.MarginLayoutParams) getLayoutParams();
                params.width = parentW;
                setLayoutParams(params);
            }
            setPaddingRelative(offset, getPaddingTop(), getPaddingEnd(), getPaddingBottom());
        }

        // Child span, column and gutter are fixed at zero.
        float childSpan = 0.0F;
        float childColumn = 0.0F;
        int childGutter = 0;
        int spanCount = (int) childSpan;
        float childWidth = spanCount * gridWidth;
        // With spanCount 0 both terms are 0, so childW is 0 and the grid below gets column width
        // 0, column count 0 and zero spacing.
        float childW = (childColumn - spanCount) * gridWidth
                + (spanCount > 1 ? childWidth + (spanCount - 1) * space : childWidth);
        if (childColumn > op.cell.threshold) {
            childW = 0;
        }
        setColumnWidth(Math.round(childW));
        setNumColumns(Math.round(childColumn));
        setHorizontalSpacing(DensityUtils.dp2px(childGutter));
        if (LogUtils.debug) {
            LogUtils.log("responsive_6.1.0.3", "onBreakPointChange: isReferenceSelf=" + referenceSelf
                    + " span=" + span
                    + " itemWidth=" + gridWidth
                    + " gridSpace=" + space
                    + " gridMargin=" + margin
                    + " level=" + level
                    + " offset=" + offset
                    + " gridMargin=" + margin
                    + " childSpan=" + childSpan
                    + " childWidth=" + childW
                    + " childColumn=" + childColumn
                    + " childGutter=" + childGutter);
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        gridContainer.onConfigurationChanged(newConfig);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (referenceSelf) {
            // Posted so the runnable runs after the current measure pass, and again after every
            // later one.
            post(new DispatchRunnable(22, this));
        }
    }
}
