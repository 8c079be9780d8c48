/*
 * Measures and lays out a list-item cell with up to four children (icon, merge widget, title,
 * subtitle) in one of three arrangements chosen by layoutMode: mode 1 is a centered vertical
 * stack, mode 2 a start-aligned vertical stack, and mode 3 a horizontal row. onMeasure measures
 * the visible children in a fixed order, adds fixed content margins, and resolves the totals
 * against the specs. onLayout then places the children in the same order, and later steps read the
 * positions set by earlier ones: the merge widget centers on the icon's top, and the mode-3
 * subtitle lays out the title again. The calc* helpers turn padding, grid margins and measured
 * sizes into start, end and centered coordinates. Many setters are overridden with empty bodies,
 * so those calls do nothing on this layout.
 */
package com.torviria.widget.listitem;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import ui.listitem.ListItemLayoutParams;

import com.torviria.core.utils.ViewColorUtils;

import app.ui.theme.CompatUtils;

import java.util.ArrayList;

import app.route.DensityUtils;
import math.MathUtils;

/**
 * Positions are computed against this view's own measured width and height. Only isLayoutRtl()
 * flips the horizontal math; the vertical math is the same in both directions.
 */
public abstract class VGridContentBaseLayout extends VListBase {
    // 布局方式：1 居中纵向排列，2 起始对齐纵向排列，3 横向排列
    public int layoutMode;

    /**
     * Every constructor starts in mode 1, the centered vertical stack.
     */
    public VGridContentBaseLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        layoutMode = 1;
    }

    public VGridContentBaseLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        layoutMode = 1;
    }

    /**
     * Like the other constructors, this one sets layoutMode to 1.
     */
    public VGridContentBaseLayout(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        layoutMode = 1;
    }


    /**
     * Left empty, so badge visibility requests have no effect on this layout.
     */
    @Override
    public void setBadgeVisible(boolean visible) {
    }

    /**
     * Ignores l, t, r and b and works only from measured sizes, padding and margins, in this
     * view's own coordinates. The four steps must stay in this order. Step 2 reads
     * iconView.getTop() set in step 1, step 3 in mode 3 reads the icon's edges, and step 4 in mode
     * 3 reads and rewrites the title's bounds from step 3.
     */
    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        // Step 1：布局 iconView（左侧图标）
        if (isViewVisible(iconView)) {
            int iconLeft = 0;
            int iconTop = 0;
            // Modes 1 and 2 put the icon at the fixed content top, centered or at the start edge.
            // Mode 3 starts it at the start edge and centers it on the full height.
            if (layoutMode == 1) {
                iconLeft = calcCenteredStartX(iconView);
                iconTop = getContentTopOffset();
            } else if (layoutMode == 2) {
                iconLeft = calcStartX(iconView);
                iconTop = getContentTopOffset();
            } else if (layoutMode == 3) {
                iconLeft = calcStartX(iconView);
                iconTop = calcCenteredTopY(iconView);
            }
            // The rect takes its size from the icon's measured width and height, so the icon is
            // never stretched or clipped here.
            Rect iconRect = VGridContentBaseLayout.buildViewRect(iconView, iconLeft, iconTop);
            iconView.layout(iconRect.left, iconRect.top, iconRect.right, iconRect.bottom);
        }
        // Step 2：布局 mergeWidgetView（右侧内容或组件）
        View mergeItem = getMergeWidgetView();
        if (isViewVisible(mergeItem)) {
            int mergeLeft = 0;
            int mergeTop = 0;

            // In mode 1 the merge widget sits at the end edge. Its top comes from centering it on
            // the icon's vertical span. With no visible icon it falls back to the fixed content
            // top.
            if (layoutMode == 1) {
                mergeLeft = calcEndX(mergeItem, false);
                ImageView safeIconView = isViewVisible(iconView) ? iconView : null;
                ArrayList<View> children = new ArrayList<View>();
                children.add(mergeItem);
                // For example, an icon laid at top 34 with height 48 and a 24px merge widget with
                // no margins gives 34 + round((48 − 24) / 2) = 46.
                ArrayList<Integer> handledY = calcStackedTopPositions(safeIconView, children);
                if (handledY.size() > 0) {
                    mergeTop = handledY.get(0);
                }
            } else if (layoutMode == 2) {
                mergeLeft = calcEndX(mergeItem, false);
                // Unlike mode 1, when the icon is hidden this anchors on the layout itself. The
                // merge view is then centered against this view's own height instead of
                // the fixed content top.
                View safeIconView = isViewVisible(iconView) ? iconView : this;
                ArrayList<View> children = new ArrayList<View>();
                children.add(mergeItem);
                ArrayList<Integer> handledY = calcStackedTopPositions(safeIconView, children);
                if (handledY.size() > 0) {
                    // When the anchor is this view, getTop() is its position inside its parent, so
                    // subtracting it turns the result into local coordinates. For example,
                    // getTop() 200 and height 120 with a 24px widget gives 200 + 48 = 248, then
                    // 248 − 200 = 48.
                    mergeTop = handledY.get(0) - (safeIconView == this ? getTop() : 0);
                }
            } else if (layoutMode == 3) {
                // Because the child here is the merge widget itself, calcEndX skips its
                // merge-width shift, so this call returns the same as with false.
                mergeLeft = calcEndX(mergeItem, true);
                mergeTop = calcCenteredTopY(mergeItem);
            }

            Rect mergeRect = VGridContentBaseLayout.buildViewRect(mergeItem, mergeLeft, mergeTop);
            mergeItem.layout(mergeRect.left, mergeRect.top, mergeRect.right, mergeRect.bottom);
        }

        // Step 3：布局 titleView（主标题文本）
        if (isViewVisible(titleView)) {
            int titleLeft = 0;
            int titleTop = 0;
            // Mode 1 centers the title horizontally under the icon, with an 8dp gap between them.
            if (layoutMode == 1) {
                titleLeft = calcCenteredStartX(titleView);
                titleTop = getContentTopOffset();
                if (isViewVisible(iconView)) {
                    int iconViewHeight = iconView.getMeasuredHeight();
                    // For example, with zero padding, zero contentMarginTop and 1px per dp, the
                    // content top is 10. A 48px icon moves the title to 10 + 48 + 8 = 66.
                    titleTop = titleTop + iconViewHeight + DensityUtils.dp2px(contextBridge, 8f);
                }
            } else if (layoutMode == 2) {
                View startView = getTitleStartToEnd();
                if (startView == null) {
                    titleLeft = calcStartX(titleView);
                } else {
                    //计算起始坐标 left/top
                    if (isLayoutRtl()) {
                        titleLeft = startView.getLeft() - (titleView.getMeasuredWidth());
                    } else {
                        titleLeft = startView.getRight();
                    }
                }
                // Mode 2 uses the same vertical rule as mode 1: the content top, plus the icon
                // height and 8dp when the icon shows.
                titleTop = getContentTopOffset();
                if (isViewVisible(iconView)) {
                    int iconViewHeight = iconView.getMeasuredHeight();
                    titleTop = titleTop + iconViewHeight + DensityUtils.dp2px(contextBridge, 8f);
                }
            } else if (layoutMode == 3) {
                //仅布局在视图纵轴中间
                View startView = getTitleStartToEnd();
                // In RTL, startX is the title's right edge: 8dp before the icon or navi icon's
                // left edge, or 10dp in from the start padding when neither shows. The title then
                // extends leftward by its measured width.
                if (isLayoutRtl()) {
                    int startX = getWidth() - getPaddingStart();
                    if (startView != null) {
                        startX = startView.getLeft() - DensityUtils.dp2px(contextBridge, 8f);
                    } else {
                        startX = startX - DensityUtils.dp2px(contextBridge, 10f);
                    }
                    int top = 0;
                    int bottom = getMeasuredHeight();
                    // Passing the full measured height as the bottom makes
                    // layoutTextViewVertically center the title on the whole cell height.
                    layoutTextViewVertically(titleView, startX - titleView.getMeasuredWidth(), startX, bottom - top);
                } else {
                    int startX = getPaddingStart();
                    if (startView != null) {
                        startX = startView.getRight() + DensityUtils.dp2px(contextBridge, 8f);
                    } else {
                        startX += DensityUtils.dp2px(contextBridge, 10f);
                    }
                    int top = 0;
                    int bottom = getMeasuredHeight() ;
                    layoutTextViewVertically(titleView, startX, startX + titleView.getMeasuredWidth(), bottom - top);
                }
            }
            // Only modes 1 and 2 reach the generic rect placement, because mode 3 has already laid
            // the title inside its branch.
            if (layoutMode == 1 || layoutMode == 2) {
                Rect titleRect = VGridContentBaseLayout.buildViewRect(titleView, titleLeft, titleTop);
                titleView.layout(titleRect.left, titleRect.top, titleRect.right, titleRect.bottom);
            }
        }

        // Step 4：布局 subtitleView（副标题文本）
        if (isViewVisible(subtitleView)) {
            int subtitleLeft = 0;
            int subtitleTop = 0;
            // Mode 1 stacks the subtitle below the icon, plus 8dp, and directly below the title.
            // For example, content top 10, a 48px icon and a 20px title put the subtitle at 10 +
            // 56 + 20 = 86.
            if (layoutMode == 1) {
                subtitleLeft = calcCenteredStartX(subtitleView);
                subtitleTop = getContentTopOffset();
                if (isViewVisible(iconView)) {
                    int iconViewHeight = iconView.getMeasuredHeight();
                    subtitleTop = subtitleTop + iconViewHeight + DensityUtils.dp2px(contextBridge, 8f);
                }
                if (isViewVisible(titleView)) {
                    int titleViewHeight = titleView.getMeasuredHeight();
                    // The title-to-subtitle spacing is the dp2px of 0, so both texts sit back to
                    // back. onMeasure adds the same amount, so the two stay consistent.
                    subtitleTop = subtitleTop + titleViewHeight + DensityUtils.dp2px(contextBridge, 0f);
                }
            } else if (layoutMode == 2) {
                subtitleLeft = calcStartX(subtitleView);
                subtitleTop = getContentTopOffset();
                if (isViewVisible(iconView)) {
                    int iconViewHeight = iconView.getMeasuredHeight();
                    subtitleTop = subtitleTop + iconViewHeight + DensityUtils.dp2px(contextBridge, 8f);
                }
                if (isViewVisible(titleView)) {
                    int titleViewHeight = titleView.getMeasuredHeight();
                    subtitleTop = subtitleTop + titleViewHeight + DensityUtils.dp2px(contextBridge, 0f);
                }
            } else if (layoutMode == 3) {
                // In mode 3, when the title shows, the title and subtitle are centered as one
                // block. The title laid in step 3 is laid out again at the block's top, and the
                // subtitle follows directly below it. When the title is hidden, the subtitle alone
                // is centered and takes the title's start position.
                View startView = getTitleStartToEnd();
                int paddingEnd = getPaddingEnd();
                int left = getPaddingStart();
                if (isLayoutRtl()) {
                    int right = getWidth() - left;
                    if (isViewVisible(titleView)) {
                        right = titleView.getRight();
                        int top = 0;
                        int bottom = getMeasuredHeight();
                        int titleViewHeight = titleView.getMeasuredHeight();
                        int subtitleViewHeight = subtitleView.getMeasuredHeight();
                        int spaceHeightSum = bottom - titleViewHeight - subtitleViewHeight - DensityUtils.dp2px(contextBridge, 0f);
                        // Integer division rounds the block top down. For example, height 72,
                        // title 24 and subtitle 18 leave 30, so the title spans 15–39 and the
                        // subtitle starts at 39.
                        top = spaceHeightSum / 2;
                        titleView.layout(
                                titleView.getLeft(),
                                top,
                                right,
                                top + titleView.getMeasuredHeight()
                        );
                        // Reads the title's bottom right after the layout call above, so it
                        // reflects the new block-centered position.
                        subtitleTop = titleView.getBottom() + DensityUtils.dp2px(contextBridge, 0f);
                    } else {
                        if (isViewVisible(startView)) {
                            right = startView.getLeft() - DensityUtils.dp2px(contextBridge, 8f);
                        } else {
                            right = right - DensityUtils.dp2px(contextBridge, 10f);
                        }
                        int subtitleViewHeight = subtitleView.getMeasuredHeight();
                        subtitleTop = (getMeasuredHeight() - subtitleViewHeight) / 2;
                    }
                    // In RTL the subtitle's right edge is fixed and its left edge is its measured
                    // width away. The left edge is then raised to at least the right edges of a
                    // visible arrow and switch, and to at least paddingEnd.
                    int subStart = right - subtitleView.getMeasuredWidth();

                    if (isViewVisible(arrowView)) {
                        int arrowViewRight = arrowView.getRight();
                        if (subStart < arrowViewRight) {
                            subStart = arrowViewRight;
                        }
                    }
                    if (isViewVisible(switchView)) {
                        int arrowViewRight = switchView.getRight();
                        if (subStart < arrowViewRight) {
                            subStart = arrowViewRight;
                        }
                    }
                    // Can narrow the subtitle below its measured width, because only the left edge
                    // moves while right stays put.
                    subStart = Math.max(subStart, paddingEnd);
                    subtitleView.layout(
                            subStart,
                            subtitleTop,
                            right,
                            subtitleTop + subtitleView.getMeasuredHeight()
                    );
                } else {
                    if (isViewVisible(titleView)) {
                        left = titleView.getLeft();
                        int top = 0;
                        int bottom = getMeasuredHeight();
                        int titleViewHeight = titleView.getMeasuredHeight();
                        int subtitleViewHeight = subtitleView.getMeasuredHeight();
                        int spaceHeightSum = bottom - titleViewHeight - subtitleViewHeight - DensityUtils.dp2px(contextBridge, 0f);
                        top = spaceHeightSum / 2;
                        titleView.layout(
                                left,
                                top,
                                titleView.getRight(),
                                top + titleView.getMeasuredHeight()
                        );
                        subtitleTop = titleView.getBottom() + DensityUtils.dp2px(contextBridge, 0f);
                    } else {
                        if (isViewVisible(startView)) {
                            left = startView.getRight() + DensityUtils.dp2px(contextBridge, 8f);
                        } else {
                            left = left + DensityUtils.dp2px(contextBridge, 10f);
                        }
                        int top = 0;
                        int bottom = getMeasuredHeight();
                        int subtitleViewHeight = subtitleView.getMeasuredHeight();
                        subtitleTop = (bottom - top - subtitleViewHeight) / 2;
                    }
                    // In LTR the left edge is fixed, either the title's left or the start point.
                    // The right edge starts at left plus the measured width and is then lowered to
                    // the left edge of a visible arrow or switch.
                    int subRight = left + subtitleView.getMeasuredWidth();

                    if (isViewVisible(arrowView)) {
                        int arrowViewRight = arrowView.getLeft();
                        if (subRight > arrowViewRight) {
                            subRight = arrowViewRight;
                        }
                    }
                    if (isViewVisible(switchView)) {
                        int arrowViewLeft = switchView.getLeft();
                        if (subRight > arrowViewLeft) {
                            subRight = arrowViewLeft;
                        }
                    }

                    // Final clamp to the end padding. For example, left 80, width 300, an arrow at
                    // 340 and a 360px view with paddingEnd 16 give min(340, 344) = 340.
                    int rightMax = getWidth() - paddingEnd;
                    subRight = Math.min(subRight, rightMax);
                    subtitleView.layout(
                            left,
                            subtitleTop,
                            subRight,
                            subtitleTop + subtitleView.getMeasuredHeight()
                    );
                }
            }
            if (layoutMode == 1 || layoutMode == 2) {
                Rect subtitleRect = VGridContentBaseLayout.buildViewRect(subtitleView, subtitleLeft, subtitleTop);
                subtitleView.layout(subtitleRect.left, subtitleRect.top, subtitleRect.right, subtitleRect.bottom);
            }
        }
    }


    /**
     * Picks the view that the mode-3 title and subtitle start after. The icon wins over the navi
     * icon when both are visible, and the result is null when neither shows or in any other mode.
     */
    private View getTitleStartToEnd() {
        //左右布局的标题Start
        if (layoutMode == 3) {
            if (isViewVisible(iconView) && isViewVisible(naviIconView)) {
                return iconView;
            }
            if (isViewVisible(iconView)) {
                return iconView;
            }
            if (isViewVisible(naviIconView)) {
                return naviIconView;
            }
        }
        return null;
    }

    /* 水平居中时的Start开始点 */
    public final int calcCenteredStartX(View child) {
        int width = getMeasuredWidth();
        int[] childSize = ViewColorUtils.getViewSize(child);
        int childW = childSize[0];
        int spaceW = width - childW;
        int marginX = getGridMarginStart() + getGridMarginEnd();
        // For example, with 14px grid margins, zero padding and a 360px width: a 100px child
        // leaves 260 ≥ 28 and gets left = 130. A 340px child leaves 20 < 28 and gets 14 in LTR, or
        // 360 − 14 − 340 = 6 in RTL.
        if (spaceW >= getPaddingStart() + getPaddingEnd() + marginX) {
            return Math.round(spaceW / 2f);
        } else {
            return isLayoutRtl() ? width - (getPaddingStart() + getGridMarginStart()) - childW : getPaddingStart() + getGridMarginStart();
        }
    }

    /* 默认End开始点L */
    public final int calcEndX(View child, boolean merge) {
        int l = 0;
        //计算起始坐标 left/top
        if (isLayoutRtl()) {
            l = getPaddingEnd() + getGridMarginEnd();
        } else {
            l = getMeasuredWidth() - (getPaddingEnd() + getGridMarginEnd()) - child.getMeasuredWidth();
        }

        // Only when merge is true and the child is not the merge widget itself is the result
        // shifted by the merge widget's width: added in LTR, subtracted in RTL.
        if (child != null && child != getMergeWidgetView() && merge) {
            if (isLayoutRtl()) {
                l -= ViewColorUtils.getViewSize(getMergeWidgetView())[0];
            } else {
                l += ViewColorUtils.getViewSize(getMergeWidgetView())[0];
            }
        }

        return l;
    }

    /* 默认Start开始点 */
    public final int calcStartX(View child) {
        int l = 0;
        //计算起始坐标 left/top
        if (isLayoutRtl()) {
            l = getMeasuredWidth() - (getPaddingStart() + getGridMarginStart()) - child.getMeasuredWidth();
        } else {
            l = getPaddingStart() + getGridMarginStart();
        }

        // Every child other than the navi icon is shifted further by getNaviIconWidth(). For
        // example, a 14px margin and a 32px navi width give 46 in LTR.
        if (child != null && child != naviIconView) {
            if (isLayoutRtl()) {
                l -= getNaviIconWidth();
            } else {
                l += getNaviIconWidth();
            }
        }

        return l;
    }

    /* 默认居中分布,center依据 */
    public final int calcCenteredTopY(View centerCompScope) {
        int height = getMeasuredHeight();
        int[] centerCompSize = ViewColorUtils.getViewSize(centerCompScope);
        int spaceH = height - centerCompSize[1];
        int gap = contentMarginTop + contentMarginBottom + DensityUtils.dp2px(contextBridge, 10f);
        // For example, with zero padding and margins and 1px per dp, a 72px cell and a 48px child
        // leave 24 ≥ 10, so top = 12. A 70px child leaves 2 < 10, so top = 10.
        if (spaceH >= getPaddingTop() + getPaddingBottom() + gap) {
            return Math.round(spaceH / 2f);
        } else {
            return getPaddingTop() + contentMarginTop + DensityUtils.dp2px(contextBridge, 10f);
        }
    }

    /* 获取内容区域开始坐标 */
    public final int getContentTopOffset() {
        return getPaddingTop() + contentMarginTop + DensityUtils.dp2px(contextBridge, 10f);
    }

    /* 纵向起始布局位置计算,topOffset依据,不决定m */
    public final ArrayList<Integer> calcStackedTopPositions(View topOffset, ArrayList<View> childs) {
        ArrayList<Integer> topOffsets = new ArrayList<>();
        int spaceHeightSum = 0;
        int startY = 0;
        for (int i = 0; i < childs.size(); i++) {
            View child = (View) CompatUtils.getListItem(i, childs);
            int[] childSize = ViewColorUtils.getViewSize(child);
            spaceHeightSum = spaceHeightSum + childSize[1];
            Rect m = ViewColorUtils.getViewMargins(child);
            spaceHeightSum = spaceHeightSum + m.top + m.bottom;
        }
        // With no anchor, the block starts at the fixed content top. With an anchor, the block's
        // total height, margins included, is centered on the anchor's top and height.
        if (topOffset == null) {
            startY = getPaddingTop() + contentMarginTop + DensityUtils.dp2px(contextBridge, 10f);
        } else {
            int[] topOffsetSize = ViewColorUtils.getViewSize(topOffset);
            int topOffsetHeight = topOffsetSize[1];
            // The anchor's top comes from getTop(), which is relative to the anchor's own parent.
            // That is why mode 2 corrects it when the anchor is this view.
            startY = topOffset.getTop() + Math.round((topOffsetHeight - spaceHeightSum) / 2f);
        }
        // A child with no previous view (last null) starts at startY plus its top margin.
        for (int i = 0; i < childs.size(); i++) {
            View last = (View) CompatUtils.getListItem(i - 1, childs);
            Rect m = ViewColorUtils.getViewMargins((View) CompatUtils.getListItem(i, childs));
            if (last == null) {
                topOffsets.add(startY + m.top);
            } else {
                Rect mLast = ViewColorUtils.getViewMargins(last);
                topOffsets.add(last.getBottom() + mLast.bottom + m.top);
            }
        }
        return topOffsets;
    }

    /* 单独布局文本View,此处仅处理标题展示为文本时候 */
    public final void layoutTextViewVertically(ClickableSpanTextView tv, int x, int right, int bottom) {
        int tvH = tv.getMeasuredHeight();
        tv.getMeasuredWidth();

        // Integer division rounds down. For example, bottom 72 and a 21px text view give top 25.
        int alignTop = (bottom - tvH) / 2;

        // Only when tv is customWidget and its layout height is MATCH_PARENT does the else branch
        // run. It stretches tv from paddingTop to bottom − paddingBottom instead of centering it.
        if (tv != this.customWidget || tv.getLayoutParams().height != ViewGroup.LayoutParams.MATCH_PARENT)
            ;
        else {
            alignTop = getPaddingTop();
            tvH = bottom - getPaddingTop() - getPaddingBottom();
        }
        tv.layout(
                x,
                alignTop,
                right,
                alignTop + tvH
        );
    }

    /**
     * Builds each child spec with getChildMeasureSpec, removing left and right padding, the
     * child's margins and widthUsed horizontally, and the vertical counterparts. Child layout
     * params must be MarginLayoutParams, or the cast throws ClassCastException.
     */
    public final void measureChildWithUsedSize(View child, int parentWidthMeasureSpec, int widthUsed, int parentHeightMeasureSpec, int heightUsed) {
        MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
        int childWidthMeasureSpec = getChildMeasureSpec(
                parentWidthMeasureSpec,
                getPaddingLeft()
                        + getPaddingRight()
                        + lp.leftMargin
                        + lp.rightMargin + widthUsed,
                lp.width);

        int childHeightMeasureSpec = getChildMeasureSpec(parentHeightMeasureSpec,
                getPaddingTop()
                        + getPaddingBottom()
                        + lp.topMargin + lp.bottomMargin + heightUsed,
                lp.height);

        MeasureSpec.getMode(childHeightMeasureSpec);

        child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
    }

    /**
     * Measures the child, then returns its measured height plus its top and bottom margins.
     * onMeasure adds this value into the cell height.
     */
    public final int measureChildHeightWithMargins(View child, int parentWidthMeasureSpec, int widthUsed, int parentHeightMeasureSpec, int heightUsed) {

        measureChildWithUsedSize(child, parentWidthMeasureSpec, widthUsed, parentHeightMeasureSpec, heightUsed);

        int h = child.getMeasuredHeight();
        MarginLayoutParams margin = (MarginLayoutParams) child.getLayoutParams();

        return h + margin.topMargin + margin.bottomMargin;
    }


    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int childState = 0;

        int DWidthMeasure = 0;
        int DHeightMeasure = 0;
        //不同布局方式
        if (layoutMode == 1) {
            // In mode 1 the wanted width is only the two grid margins. The actual width therefore
            // comes from the parent's spec whenever it is EXACTLY or larger than that.
            int availableWidth = getContentHorizontalMarginTotal();
            int availableHeight = getContentVerticalMarginTotal();
            int iconViewHeight = 0, mergeItemHeight = 0, titleViewHeight = 0, subtitleViewHeight = 0, iconViewWidth = 0;
            if (isViewVisible(iconView)) {
                iconViewHeight = measureChildHeightWithMargins(iconView, widthMeasureSpec, availableWidth, heightMeasureSpec, availableHeight);
                iconViewWidth = iconView.getMeasuredWidth();
                MarginLayoutParams margin = (MarginLayoutParams) iconView.getLayoutParams();
                // The icon's width and margins are counted as used before the merge widget is
                // measured. This leaves the merge widget the space beside the icon.
                availableWidth += (iconViewWidth + margin.leftMargin + margin.rightMargin);
                childState = View.combineMeasuredStates(childState, iconView.getMeasuredState());
            }
            if (isViewVisible(getMergeWidgetView())) {
                mergeItemHeight = measureChildHeightWithMargins(getMergeWidgetView(), widthMeasureSpec, availableWidth, heightMeasureSpec, availableHeight);
                childState = View.combineMeasuredStates(childState, getMergeWidgetView().getMeasuredState());
            }
            // Title and subtitle are measured against the full width minus the grid margins, with
            // used height growing as each row is added.
            availableWidth = getContentHorizontalMarginTotal();
            availableHeight = getContentVerticalMarginTotal() + MathUtils.maxOf(iconViewHeight, mergeItemHeight);
            if (isViewVisible(titleView)) {
                titleViewHeight = measureChildHeightWithMargins(titleView, widthMeasureSpec, availableWidth, heightMeasureSpec, availableHeight);
                if (isViewVisible(iconView)) {
                    // The 8dp icon-to-title gap is added here so the total height matches the gap
                    // onLayout inserts.
                    titleViewHeight += DensityUtils.dp2px(contextBridge, 8f);
                }
                childState = View.combineMeasuredStates(childState, titleView.getMeasuredState());
            }
            availableWidth = getContentHorizontalMarginTotal();
            availableHeight = getContentVerticalMarginTotal() + MathUtils.maxOf(iconViewHeight, mergeItemHeight) + titleViewHeight;
            if (isViewVisible(subtitleView)) {
                subtitleViewHeight = measureChildHeightWithMargins(subtitleView, widthMeasureSpec, availableWidth, heightMeasureSpec, availableHeight);
                if (isViewVisible(titleView)) {
                    subtitleViewHeight += DensityUtils.dp2px(contextBridge, 0f);
                }
                childState = View.combineMeasuredStates(childState, subtitleView.getMeasuredState());
            }

            DWidthMeasure = getContentHorizontalMarginTotal();
            // For example, with zero content margins and 1px per dp: a vertical total of 20, icon
            // 48 (merge 24), title 20 + 8 and subtitle 16 give 20 + 28 + 16 + 48 = 112.
            DHeightMeasure = getContentVerticalMarginTotal() + titleViewHeight + subtitleViewHeight + MathUtils.maxOf(iconViewHeight, mergeItemHeight);

        } else if (layoutMode == 2) {
            int availableWidth = getContentHorizontalMarginTotal();
            int availableHeight = getContentVerticalMarginTotal();
            int iconViewWidth = 0, iconViewHeight = 0, mergeItemHeight = 0, titleViewHeight = 0, subtitleViewHeight = 0;
            if (isViewVisible(iconView)) {
                iconViewHeight = measureChildHeightWithMargins(iconView, widthMeasureSpec, availableWidth, heightMeasureSpec, availableHeight);

                iconViewWidth = iconView.getMeasuredWidth();
                MarginLayoutParams margin = (MarginLayoutParams) iconView.getLayoutParams();
                availableWidth += iconViewWidth + margin.leftMargin + margin.rightMargin;
                childState = View.combineMeasuredStates(childState, iconView.getMeasuredState());
            }

            if (isViewVisible(getMergeWidgetView())) {
                mergeItemHeight = measureChildHeightWithMargins(getMergeWidgetView(), widthMeasureSpec, availableWidth, heightMeasureSpec, availableHeight);
                childState = View.combineMeasuredStates(childState, getMergeWidgetView().getMeasuredState());
            }
            availableWidth = getContentHorizontalMarginTotal();
            availableHeight = getContentVerticalMarginTotal() + (iconViewHeight > mergeItemHeight ? iconViewHeight : mergeItemHeight);
            if (isViewVisible(titleView)) {
                titleViewHeight = measureChildHeightWithMargins(titleView, widthMeasureSpec, availableWidth, heightMeasureSpec, availableHeight);
                if (isViewVisible(iconView)) {
                    titleViewHeight += DensityUtils.dp2px(contextBridge, 8f);
                }
                childState = View.combineMeasuredStates(childState, titleView.getMeasuredState());
            }
            availableWidth = getContentHorizontalMarginTotal();
            availableHeight = getContentVerticalMarginTotal() + (iconViewHeight > mergeItemHeight ? iconViewHeight : mergeItemHeight) + titleViewHeight;
            if (isViewVisible(subtitleView)) {
                subtitleViewHeight = measureChildHeightWithMargins(subtitleView, widthMeasureSpec, availableWidth, heightMeasureSpec, availableHeight);
                if (isViewVisible(titleView)) {
                    subtitleViewHeight += DensityUtils.dp2px(contextBridge, 0f);
                }
                childState = View.combineMeasuredStates(childState, subtitleView.getMeasuredState());
            }

            // Mode 2 wants the grid margins plus the wider of the title and subtitle widths. Its
            // height follows the same sum as mode 1.
            DWidthMeasure = getContentHorizontalMarginTotal() + MathUtils.maxOf(ViewColorUtils.getViewWidth(titleView), ViewColorUtils.getViewWidth(subtitleView));
            DHeightMeasure = getContentVerticalMarginTotal() + titleViewHeight + subtitleViewHeight + (iconViewHeight > mergeItemHeight ? iconViewHeight : mergeItemHeight);
        } else if (layoutMode == 3) {
            int availableWidth = getContentHorizontalMarginTotal();
            int availableHeight = getContentVerticalMarginTotal();
            int titleViewHeight = 0, subtitleViewHeight = 0, iconViewWidth = 0, mergeItemHeight = 0, mergeItemWidth = 0, iconViewHeight = 0;
            if (isViewVisible(iconView)) {
                // In mode 3 the extra getMergeMarginIconAndNaviIcon() space is reserved both while
                // measuring the icon and in the icon's counted width.
                availableWidth = getMergeMarginIconAndNaviIcon() + availableWidth;
                availableHeight = getContentVerticalMarginTotal();
                measureChildWithUsedSize(iconView, widthMeasureSpec, availableWidth, heightMeasureSpec, availableHeight);
                iconViewWidth = iconView.getMeasuredWidth();
                MarginLayoutParams margin = (MarginLayoutParams) iconView.getLayoutParams();
                // iconViewWidth includes the icon's margins and that extra space. The merge widget
                // and both texts are measured with this width already used.
                iconViewWidth += (margin.leftMargin + margin.rightMargin + getMergeMarginIconAndNaviIcon());
                iconViewHeight = iconView.getMeasuredHeight();
                iconViewHeight += (margin.topMargin + margin.bottomMargin);
                childState = View.combineMeasuredStates(childState, iconView.getMeasuredState());
            }
            availableWidth = getContentHorizontalMarginTotal() + iconViewWidth;
            availableHeight = iconViewHeight + getContentVerticalMarginTotal();
            if (isViewVisible(getMergeWidgetView())) {
                measureChildWithUsedSize(getMergeWidgetView(), widthMeasureSpec, availableWidth, heightMeasureSpec, availableHeight);
                mergeItemWidth = getMergeWidgetView().getMeasuredWidth();
                mergeItemHeight = getMergeWidgetView().getMeasuredHeight();
                MarginLayoutParams margin = (MarginLayoutParams) getMergeWidgetView().getLayoutParams();
                mergeItemWidth += (margin.leftMargin + margin.rightMargin);
                mergeItemHeight += (margin.topMargin + margin.bottomMargin);
                childState = View.combineMeasuredStates(childState, getMergeWidgetView().getMeasuredState());
            }
            availableWidth = getContentHorizontalMarginTotal() + iconViewWidth + mergeItemWidth;
            availableHeight = getContentVerticalMarginTotal();
            if (isViewVisible(titleView)) {
                // The title and subtitle each get an extra 8dp of used width, matching the 8dp gap
                // after the icon in onLayout.
                availableWidth += DensityUtils.dp2px(contextBridge, 8f);
                titleViewHeight = measureChildHeightWithMargins(titleView, widthMeasureSpec, availableWidth, heightMeasureSpec, availableHeight);

                childState = View.combineMeasuredStates(childState, titleView.getMeasuredState());
            }
            availableWidth = getContentHorizontalMarginTotal() + iconViewWidth + mergeItemWidth;
            availableHeight = getContentVerticalMarginTotal() + titleViewHeight;
            if (isViewVisible(subtitleView)) {
                availableWidth += DensityUtils.dp2px(contextBridge, 8f);
                subtitleViewHeight = measureChildHeightWithMargins(subtitleView, widthMeasureSpec, availableWidth, heightMeasureSpec, availableHeight)
                        + DensityUtils.dp2px(contextBridge, 0f);
                childState = View.combineMeasuredStates(childState, subtitleView.getMeasuredState());
            }
            DWidthMeasure = getContentHorizontalMarginTotal() + iconViewWidth + mergeItemWidth + MathUtils.maxOf(ViewColorUtils.getViewWidth(subtitleView), ViewColorUtils.getViewWidth(titleView));
            // The row height is the tallest of the icon, the merge widget and the stacked title
            // plus subtitle, plus the vertical content margins.
            DHeightMeasure = getContentVerticalMarginTotal() + Math.max(Math.max(iconViewHeight, mergeItemHeight), titleViewHeight + subtitleViewHeight);
        } else {
            // For a layoutMode outside 1–3 no child is measured, and the spec ints themselves are
            // stored as the measured size.
            setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        // 测量完毕设置最终的宽高值
        setMeasuredDimension(
                resolveSizeAndState(
                        Math.max(DWidthMeasure, this.getSuggestedMinimumWidth()),
                        widthMeasureSpec,
                        childState & View.MEASURED_STATE_MASK
                ),
                resolveSizeAndState(
                        Math.max(DHeightMeasure, getSuggestedMinimumHeight()),
                        heightMeasureSpec,
                        childState << View.MEASURED_HEIGHT_STATE_SHIFT
                )
        );
    }

    /*适配LayoutParams*/

    @Override
    public final ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Children inflated from XML get ListItemLayoutParams, which onMeasure then casts to
        // MarginLayoutParams.
        return new ListItemLayoutParams(getContext(), attrs);
    }

    /**
     * Picks the most specific copy constructor, so ListItemLayoutParams or margin values are kept
     * when a child is added with other params.
     */
    @Override
    public final ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return (p instanceof ListItemLayoutParams)
                ? new ListItemLayoutParams((ListItemLayoutParams) p)
                : (p instanceof MarginLayoutParams)
                ? new ListItemLayoutParams((MarginLayoutParams) p)
                : new ListItemLayoutParams(p);
    }

    /**
     * Children added without params get wrap_content in both directions.
     */
    @Override
    public final ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return VGridContentBaseLayout_create_wrap_wrap();
    }

    /**
     * Shared factory for the default params, wrap_content by wrap_content.
     */
    public static ListItemLayoutParams VGridContentBaseLayout_create_wrap_wrap() {
        return new ListItemLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
    }

    /**
     * Builds a rect from a start point and the view's measured size, ignoring margins. For
     * example, (10, 20) with a 48×48 view gives (10, 20, 58, 68).
     */
    public static Rect buildViewRect(View view, int startX, int startY) {
        Rect rect = new Rect();
        //计算起始坐标 left/top
        rect.left = startX;
        rect.top = startY;

        // 计算结束坐标 right/bottom
        rect.right = rect.left + view.getMeasuredWidth();
        rect.bottom = rect.top + view.getMeasuredHeight();
        return rect;
    }

    /**
     * The 14dp start inset used by calcCenteredStartX, calcStartX and the measured width.
     * Overriding it changes both measuring and layout.
     */
    public int getGridMarginStart() {
        return DensityUtils.dp2px(contextBridge, 14f);
    }

    /**
     * The 14dp end inset, used by calcEndX, calcCenteredStartX and the measured width.
     */
    public int getGridMarginEnd() {
        return DensityUtils.dp2px(contextBridge, 14f);
    }

    /**
     * Reports no switch view for this layout.
     */
    @Override
    public View getSwitchView() {
        return null;
    }

    /**
     * Both grid margins together, 28dp by default. Every mode reserves this width.
     */
    private int getContentHorizontalMarginTotal() {
        return getGridMarginStart() + getGridMarginEnd();
    }

    /**
     * Both content margins plus 10dp above and 10dp below. The top 10dp matches the offset in
     * getContentTopOffset().
     */
    private int getContentVerticalMarginTotal() {
        return contentMarginTop + contentMarginBottom + DensityUtils.dp2px(contextBridge, 10f) * 2;
    }

    /**
     * Only delegates to the superclass. Being final, no subclass can add padding handling here.
     */
    @Override
    public final void internalSetPadding(int left, int top, int right, int bottom) {
        super.internalSetPadding(left, top, right, bottom);

    }


    /**
     * Left empty, so setting an icon drawable through this layout has no effect.
     */
    @Override
    public void setIcon(Drawable icon) {

    }

    /**
     * Left empty, so icon size requests have no effect.
     */
    @Override
    public void setIconSize(int size) {

    }

    @Override
    public void setCustomIconView(ImageView customIconView) {

    }

    /**
     * Left empty, so loading visibility requests have no effect.
     */
    @Override
    public void setLoadingVisible(boolean visible) {

    }

    /**
     * Left empty, as are the navi icon size and custom navi icon setters below.
     */
    @Override
    public void setNaviIcon(Drawable icon) {

    }

    @Override
    public void setNaviIconSize(int size) {

    }

    @Override
    public void setCustomNaviIconView(ImageView customNaviIconView) {

    }


    /**
     * Left empty, as are the text widget and arrow color setters below.
     */
    @Override
    public void setTextWidgetStr(String subTextStr) {

    }

    @Override
    public void setTextWidgetColor(ColorStateList color) {

    }

    @Override
    public void setArrowBlueWidgetColor(ColorStateList color) {

    }

    @Override
    public void setTitleViewEllipsize(TextUtils.TruncateAt where) {

    }

    /**
     * Left empty, as is the title ellipsize setter above.
     */
    @Override
    public void setDescriptiveTitle(CharSequence title) {

    }


    /**
     * Left empty, so subtitle text set through this method never reaches subtitleView.
     */
    @Override
    public void setSubtitle(CharSequence subtitle) {

    }

}
