/*
 * Lays out its children in wrapping rows, and gives three tags special roles: a child tagged
 * "sticky_end" either sits at the end edge beside the rows or drops onto its own line below them,
 * a "bottom_row" child goes under everything, and a "flexible" child joins the rows but is
 * measured only after the sticky decision. onMeasure sorts the children into the public fields and
 * decides whether the sticky view wraps, and onLayout reads those fields, so each layout depends
 * on the measure pass before it. Rows are built in left-to-right coordinates and mirrored for
 * right-to-left layouts. The whole block is centered vertically when it is shorter than the space.
 */
package com.vivo.walkietalkie.biz_common.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import util.LogFormatter;

import java.util.ArrayList;
import java.util.Iterator;

public class DeviceInfoWrapView extends ViewGroup {
    /**
     * The last non-gone child tagged "sticky_end" in child order; it is cleared and found again on
     * every onMeasure.
     */
    public View stickyEndView;
    /**
     * The last non-gone child tagged "flexible"; it is also in rowItems, and onMeasure measures it
     * only after the sticky wrap is decided.
     */
    public View flexibleView;
    /**
     * The last non-gone child tagged "bottom_row"; it is not in rowItems and is placed under the
     * rows and any wrapped sticky view.
     */
    public View bottomRowView;
    /**
     * Row children in child order: every non-gone child not tagged "sticky_end" or "bottom_row",
     * flexible included; onLayout places exactly these in rows.
     */
    public final ArrayList rowItems = new ArrayList();
    /**
     * True when onMeasure found too little width for the sticky view beside the rows; onLayout
     * then puts it on its own line, at the start edge, under the last row.
     */
    public boolean stickyEndWrapped = false;

    /**
     * Children inflated from XML get margin params; onMeasure and onLayout cast every child's
     * params to MarginLayoutParams and rely on this.
     */
    @Override // android.view.ViewGroup
    public final ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new ViewGroup.MarginLayoutParams(getContext(), attrs);
    }

    @Override // android.view.ViewGroup
    public final ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new ViewGroup.MarginLayoutParams(p);
    }

    public DeviceInfoWrapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Sets each item's top, relative to the content top, to the LogFormatter.centerOffset result
     * for the row height, the item's height with margins and the row offset, plus the item's top
     * margin. In the bounds onLayout builds, the height field holds the top margin and the width
     * field holds the height with margins, which is why they are read that way here; left, right
     * and bottom stay unchanged.
     */
    public static void centerRowVertically(ArrayList items, int rowHeight, int yOffset) {
        Iterator iterator = items.iterator();
        while (iterator.hasNext()) {
            LayoutBounds bounds = (LayoutBounds) iterator.next();
            int topMargin = bounds.height;
            int heightWithMargins = bounds.width;
            bounds.top = LogFormatter.centerOffset(rowHeight, heightWithMargins, 2, yOffset) + topMargin;
        }
    }

    @Override // android.view.ViewGroup
    public final ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override // android.view.ViewGroup, android.view.View
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        int x;
        View view;
        // Measured sizes, not l/t/r/b, give the frame; every x below is computed as if
        // left-to-right and then mirrored across totalWidth when the direction is RTL.
        int totalWidth = getMeasuredWidth();
        int totalHeight = getMeasuredHeight();
        int paddingStart = getPaddingStart();
        // Gone children take no space.
        int contentTop = getPaddingTop() + 0;
        int contentBottom = totalHeight - getPaddingBottom();
        int contentEnd = totalWidth - getPaddingEnd();
        // When the sticky view stays beside the rows it is placed first, because its position
        // fixes contentEnd, the edge the rows must wrap before. It is centered in the full height
        // between the paddings: with contentTop 0, contentBottom 100, height 20 and margins 5 and
        // 5, viewheight is 30 and y is (100 - 30) / 2 + 0 + 5 = 40.
        if (!this.stickyEndWrapped && (view = this.stickyEndView) != null && view.getVisibility() != View.GONE) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) this.stickyEndView.getLayoutParams();
            int width = this.stickyEndView.getMeasuredWidth();
            int height = this.stickyEndView.getMeasuredHeight();
            int marginTop = params.topMargin;
            int marginBottom = params.bottomMargin;
            int viewheight = height + marginTop + marginBottom;
            int contentHeight = contentBottom - contentTop;
            int y = ((contentHeight - viewheight) / 2) + contentTop + params.topMargin;
            // Aligned to the end edge: with contentEnd 300, rightMargin 8 and width 40, x2 is 252,
            // and with leftMargin 4 the rows then end at 248.
            int x2 = (contentEnd - params.rightMargin) - width;
            // The rows must end before the sticky view
            contentEnd = x2 - params.leftMargin;
            // In RTL, x is mirrored across the full measured width.
            if (getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                x = (totalWidth - x2) - width;
            } else {
                x = x2;
            }
            this.stickyEndView.layout(x, y, x + width, y + height);
        }
        // currentRowItems holds the row being filled; allItems collects finished rows, so every
        // child is placed only after the block's vertical offset is known.
        ArrayList currentRowItems = new ArrayList();
        ArrayList allItems = new ArrayList();
        // currentX starts at the start padding; currentRowY is the running top of the current row,
        // measured from the content top.
        int currentX = paddingStart + 0;
        int currentRowY = 0;
        int currentRowHeight = 0;
        Iterator iterator = this.rowItems.iterator();
        while (iterator.hasNext()) {
            View child = (View) iterator.next();
            ViewGroup.MarginLayoutParams params2 = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
            int width2 = child.getMeasuredWidth();
            int height2 = child.getMeasuredHeight();
            int marginLeft = params2.leftMargin;
            int marginRight = params2.rightMargin;
            int widthWithMargins = marginLeft + width2 + marginRight;
            int marginTop2 = params2.topMargin;
            int marginBottom2 = params2.bottomMargin;
            int heightWithMargins = marginTop2 + height2 + marginBottom2;
            // An item that would cross contentEnd closes the current row and starts a new one; it
            // is still placed even if it alone is wider than the row, so no child is dropped. For
            // example, with contentEnd 248 and currentX 200, an item 60 wide with margins gives
            // 260 > 248 and wraps. If the row is still empty, the flush adds a zero-height row and
            // changes nothing.
            if (currentX + widthWithMargins > contentEnd) {
                centerRowVertically(currentRowItems, currentRowHeight, currentRowY);
                allItems.addAll(currentRowItems);
                currentRowY += currentRowHeight;
                currentX = paddingStart;
                currentRowHeight = 0;
                currentRowItems.clear();
            }
            // The bounds store the left edge including the left margin, the top margin in height,
            // the measured width in right, the measured height in bottom and the height with
            // margins in width; top stays 0 until the row is centered.
            LayoutBounds bounds = new LayoutBounds();
            bounds.view = child;
            bounds.left = params2.leftMargin + currentX;
            bounds.height = params2.topMargin;
            bounds.right = width2;
            bounds.bottom = height2;
            bounds.width = heightWithMargins;
            bounds.top = 0;
            currentRowItems.add(bounds);
            currentX += widthWithMargins;
            currentRowHeight = Math.max(currentRowHeight, heightWithMargins);
        }
        // The loop flushes a row only when the next item overflows, so the last row is centered
        // and added here; with no row items this adds nothing and currentRowY stays 0.
        centerRowVertically(currentRowItems, currentRowHeight, currentRowY);
        allItems.addAll(currentRowItems);
        currentRowY += currentRowHeight;
        int heightAboveBottomRow = currentRowY;
        // A wrapped sticky view takes its own line, margins included, between the rows and the
        // bottom row.
        if (this.stickyEndWrapped && (view = this.stickyEndView) != null && view.getVisibility() != View.GONE) {
            ViewGroup.MarginLayoutParams params3 = (ViewGroup.MarginLayoutParams) this.stickyEndView.getLayoutParams();
            int height3 = this.stickyEndView.getMeasuredHeight() + params3.topMargin + params3.bottomMargin;
            heightAboveBottomRow += height3;
        }
        int totalContentHeight = heightAboveBottomRow;
        if (this.bottomRowView != null && this.bottomRowView.getVisibility() != View.GONE) {
            ViewGroup.MarginLayoutParams params4 = (ViewGroup.MarginLayoutParams) this.bottomRowView.getLayoutParams();
            int height4 = this.bottomRowView.getMeasuredHeight() + params4.topMargin + params4.bottomMargin;
            totalContentHeight += height4;
        }
        // When the block is shorter than the space between the paddings, contentTop is moved by
        // LogFormatter.centerOffset; otherwise it stays at the top padding and taller content runs
        // past the bottom padding.
        if (totalContentHeight < contentBottom - contentTop) {
            contentTop = LogFormatter.centerOffset(contentBottom - contentTop, totalContentHeight, 2, contentTop);
        }
        Iterator iterator2 = allItems.iterator();
        while (iterator2.hasNext()) {
            LayoutBounds bounds2 = (LayoutBounds) iterator2.next();
            int actualX = bounds2.left;
            // Mirrors the left edge: with totalWidth 300, left 20 and width 50, the child spans
            // 230 to 280.
            if (getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                actualX = (totalWidth - bounds2.left) - bounds2.right;
            }
            int actualY = bounds2.top + contentTop;
            bounds2.view.layout(actualX, actualY, bounds2.right + actualX, bounds2.bottom + actualY);
        }
        // The wrapped sticky view starts at the start padding plus its left margin, right under
        // the last row.
        if (this.stickyEndWrapped && this.stickyEndView != null && this.stickyEndView.getVisibility() != View.GONE) {
            int actualY2 = contentTop + currentRowY;
            ViewGroup.MarginLayoutParams params5 = (ViewGroup.MarginLayoutParams) this.stickyEndView.getLayoutParams();
            int width3 = this.stickyEndView.getMeasuredWidth();
            int height5 = this.stickyEndView.getMeasuredHeight();
            int actualY3 = actualY2 + params5.topMargin;
            int actualX2 = paddingStart + params5.leftMargin;
            if (getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                actualX2 = (totalWidth - width3) - actualX2;
            }
            this.stickyEndView.layout(actualX2, actualY3, actualX2 + width3, actualY3 + height5);
        }
        View view2 = this.bottomRowView;
        if (view2 != null && view2.getVisibility() != View.GONE) {
            // The bottom row sits under the rows and any wrapped sticky view, start-aligned, using
            // heightAboveBottomRow from the first pass.
            int actualY4 = contentTop + heightAboveBottomRow;
            ViewGroup.MarginLayoutParams params6 = (ViewGroup.MarginLayoutParams) this.bottomRowView.getLayoutParams();
            int width4 = this.bottomRowView.getMeasuredWidth();
            int height6 = this.bottomRowView.getMeasuredHeight();
            int actualY5 = actualY4 + params6.topMargin;
            int actualX3 = paddingStart + params6.leftMargin;
            if (getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                actualX3 = (totalWidth - width4) - actualX3;
            }
            this.bottomRowView.layout(actualX3, actualY5, actualX3 + width4, actualY5 + height6);
        }
    }

    @Override // android.view.View
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        ViewGroup.MarginLayoutParams params;
        int bottomHeightWithTopMargin;
        int bottomMarginBottom;
        View view;
        boolean wrapSticky;
        // availableWidth is the spec size less both paddings: the width available for rows.
        int widthLessStartPadding = View.MeasureSpec.getSize(widthMeasureSpec) - getPaddingStart();
        int availableWidth = widthLessStartPadding - getPaddingEnd();
        // Every role field is cleared first, so a child that was removed, hidden or retagged since
        // the last pass loses its role.
        this.stickyEndView = null;
        this.flexibleView = null;
        this.bottomRowView = null;
        ArrayList normalItems = this.rowItems;
        normalItems.clear();
        this.stickyEndWrapped = false;
        int childCount = getChildCount();
        int stickyEndWidth = 0;
        int stickyEndHeight = 0;
        int normalItemsTotalWidth = 0;
        // Sorts visible children by tag text, using tag.toString(), so any tag object whose string
        // matches counts. Sticky and plain children are measured now against the whole parent spec
        // with nothing used; the bottom row and the flexible view wait until the sticky decision
        // fixes their width. Only plain children add to normalItemsTotalWidth.
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                ViewGroup.MarginLayoutParams params2 = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
                Object tag = child.getTag();
                if (tag != null && tag.toString().equals("sticky_end")) {
                    this.stickyEndView = child;
                    measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
                    int width = child.getMeasuredWidth();
                    int marginLeft = params2.leftMargin;
                    int marginRight = params2.rightMargin;
                    stickyEndWidth = width + marginLeft + marginRight;
                    stickyEndHeight = child.getMeasuredHeight() + params2.topMargin + params2.bottomMargin;
                } else if (tag != null && tag.toString().equals("bottom_row")) {
                    this.bottomRowView = child;
                } else if (tag != null && tag.toString().equals("flexible")) {
                    this.flexibleView = child;
                    normalItems.add(child);
                } else {
                    measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
                    int width2 = child.getMeasuredWidth();
                    int marginLeft = params2.leftMargin;
                    int marginRight = params2.rightMargin;
                    normalItemsTotalWidth += width2 + marginLeft + marginRight;
                    normalItems.add(child);
                }
            }
        }
        // The width left after the plain children and the sticky view is compared with three times
        // the flexible TextView's text size, or 50 px when the flexible view is missing or not a
        // TextView. For example, availableWidth 600, plain items 400 and sticky 120 leave 80; with
        // a text size of 30 the threshold is 90, so the sticky view wraps.
        int remainingWidth = availableWidth - normalItemsTotalWidth;
        View flexible = this.flexibleView;
        // Move the sticky view below the rows when too little width is left for the flexible view
        if (remainingWidth - stickyEndWidth < (flexible instanceof TextView ? ((TextView) flexible).getTextSize() * 3.0f : 50.0f)) {
            wrapSticky = true;
        } else {
            wrapSticky = false;
        }
        this.stickyEndWrapped = wrapSticky;
        if (!wrapSticky) {
            // Only when the sticky view stays beside the rows does it shrink the row width,
            // matching the contentEnd that onLayout derives from the same view.
            availableWidth = Math.max(0, availableWidth - stickyEndWidth);
        }
        if (this.flexibleView != null) {
            ViewGroup.MarginLayoutParams params3 = (ViewGroup.MarginLayoutParams) this.flexibleView.getLayoutParams();
            int paddingTop = getPaddingTop() + 0;
            int paddingBottom = getPaddingBottom();
            // The height spec comes from the parent's, less the vertical paddings and margins,
            // with the child's own layout height.
            int flexibleHeightSpec = ViewGroup.getChildMeasureSpec(heightMeasureSpec, paddingTop + paddingBottom + params3.topMargin + params3.bottomMargin, params3.height);
            // The flexible view may use up to the full row width less its margins, not only the
            // leftover width, so it can end up on a row of its own.
            int flexibleWidth = Math.max(0, (availableWidth - params3.leftMargin) - params3.rightMargin);
            this.flexibleView.measure(View.MeasureSpec.makeMeasureSpec(flexibleWidth, View.MeasureSpec.AT_MOST), flexibleHeightSpec);
        }
        int currentY = 0;
        int currentRowX = 0;
        int currentRowHeight = 0;
        Iterator iterator = normalItems.iterator();
        while (iterator.hasNext()) {
            View view3 = (View) iterator.next();
            ViewGroup.MarginLayoutParams params4 = (ViewGroup.MarginLayoutParams) view3.getLayoutParams();
            int width3 = view3.getMeasuredWidth();
            int marginLeft = params4.leftMargin;
            int marginRight = params4.rightMargin;
            int widthWithMargins = width3 + marginLeft + marginRight;
            int heightWithMargins = view3.getMeasuredHeight() + params4.topMargin + params4.bottomMargin;
            // Mirrors the break rule in onLayout, with x counted from 0 rather than from the start
            // padding.
            if (currentRowX + widthWithMargins > availableWidth) {
                currentY += currentRowHeight;
                currentRowHeight = 0;
                currentRowX = 0;
            }
            currentRowX += widthWithMargins;
            currentRowHeight = Math.max(currentRowHeight, heightWithMargins);
        }
        // Total height of the rows; 0 when there are no row items.
        int contentTotalHeight = currentY + currentRowHeight;
        if (this.bottomRowView != null && this.bottomRowView.getVisibility() != View.GONE) {
            ViewGroup.MarginLayoutParams params6 = (ViewGroup.MarginLayoutParams) this.bottomRowView.getLayoutParams();
            // The bottom row's width is capped by the row width, which already excludes the sticky
            // view when it stays beside the rows.
            int bottomWidthSpec = View.MeasureSpec.makeMeasureSpec(Math.max(0, (availableWidth - params6.leftMargin) - params6.rightMargin), View.MeasureSpec.AT_MOST);
            int bottomHeightSpec = ViewGroup.getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + 0 + getPaddingBottom() + params6.topMargin + params6.bottomMargin, params6.height);
            this.bottomRowView.measure(bottomWidthSpec, bottomHeightSpec);
            view = this.bottomRowView;
            params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            bottomHeightWithTopMargin = view.getMeasuredHeight() + params.topMargin;
            bottomMarginBottom = params.bottomMargin;
        } else {
            bottomHeightWithTopMargin = 0;
            view = null;
            params = null;
            bottomMarginBottom = 0;
        }
        int bottomRowTotalHeight = bottomHeightWithTopMargin + bottomMarginBottom;
        // When wrapped, the rows, the sticky line and the bottom row stack; otherwise the sticky
        // view sits beside them and only the taller side counts. For example, rows 80, bottom row
        // 30 and sticky 40 give 110 unwrapped and 150 wrapped. Bottom padding is added here and
        // top padding on the next line.
        int finalContentHeight = (this.stickyEndWrapped ? contentTotalHeight + stickyEndHeight + bottomRowTotalHeight : Math.max(contentTotalHeight + bottomRowTotalHeight, stickyEndHeight)) + 0 + getPaddingBottom();
        // resolveSize fits the wanted height to the height spec: an exact size wins, and an
        // at-most size caps it.
        setMeasuredDimension(widthMeasureSpec, resolveSize(getPaddingTop() + finalContentHeight, heightMeasureSpec));
    }
}
