package com.vivo.walkietalkie.biz_common.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import util.LogFormatter;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Lays out children as wrapping rows, with a "sticky_end" view either pinned vertically centered
 * at the end edge or, when wrapped, placed on its own line below the rows, and a "bottom_row" view
 * last. Roles are chosen by child tag in onMeasure, so onLayout relies on the fields set there.
 */
public class DeviceInfoWrapView extends ViewGroup {
    public View stickyEndView;
    public View flexibleView;
    public View bottomRowView;
    /**
     * Row children in add order, including the "flexible" view; rebuilt on every measure pass.
     */
    public final ArrayList rowItems = new ArrayList();
    /**
     * True when the sticky end view goes below the rows instead of beside them.
     */
    public boolean stickyEndWrapped = false;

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
     * LayoutBounds fields are reused here: height holds the top margin and width the full height
     * with margins. Each item is centered in the row, e.g. rowHeight 40, item 20, yOffset 100
     * gives about 110 plus the top margin, if centerOffset halves the free space and adds the
     * offset.
     */
    public static void centerRowVertically(ArrayList items, int rowHeight, int yOffset) {
        Iterator iterator = items.iterator();
        while (iterator.hasNext()) {
            LayoutBounds bounds = (LayoutBounds) iterator.next();
            int height = bounds.height;
            int i = bounds.width;
            bounds.top = LogFormatter.centerOffset(rowHeight, i, 2, yOffset) + height;
        }
    }

    @Override // android.view.ViewGroup
    public final ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new ViewGroup.MarginLayoutParams(-2, -2);
    }

    @Override // android.view.ViewGroup, android.view.View
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        int x;
        View view;
        int totalWidth = getMeasuredWidth();
        int totalHeight = getMeasuredHeight();
        int paddingStart = getPaddingStart();
        // Visibility 8 is View.GONE throughout; gone children take no space.
        int paddingTop = getPaddingTop() + 0;
        int paddingBottom = totalHeight - getPaddingBottom();
        int paddingEnd = totalWidth - getPaddingEnd();
        if (!this.stickyEndWrapped && (view = this.stickyEndView) != null && view.getVisibility() != View.GONE) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) this.stickyEndView.getLayoutParams();
            int width = this.stickyEndView.getMeasuredWidth();
            int height = this.stickyEndView.getMeasuredHeight();
            int marginTop = params.topMargin;
            int marginBottom = params.bottomMargin;
            int viewheight = height + marginTop + marginBottom;
            int contentHeight = paddingBottom - paddingTop;
            // Centered within the vertical content area, not within the rows' height.
            int y = ((contentHeight - viewheight) / 2) + paddingTop + params.topMargin;
            int x2 = (paddingEnd - params.rightMargin) - width;
            // The rows must end before the sticky view
            paddingEnd = x2 - params.leftMargin;
            // Direction 1 is RTL; x is mirrored across the full measured width.
            if (getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                x = (totalWidth - x2) - width;
            } else {
                x = x2;
            }
            this.stickyEndView.layout(x, y, x + width, y + height);
        }
        ArrayList currentRowItems = new ArrayList();
        ArrayList allItems = new ArrayList();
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
            // Wrap when the next child with margins would pass the end limit, which was pulled in
            // by the sticky view when it sits beside the rows. The first child of a row is never
            // wrapped, even if it alone overflows.
            if (currentX + widthWithMargins > paddingEnd) {
                centerRowVertically(currentRowItems, currentRowHeight, currentRowY);
                allItems.addAll(currentRowItems);
                currentRowY += currentRowHeight;
                currentX = paddingStart;
                currentRowHeight = 0;
                currentRowItems.clear();
            }
            LayoutBounds bounds = new LayoutBounds();
            bounds.view = child;
            bounds.left = params2.leftMargin + currentX;
            // Fields are repurposed: right holds the width, bottom the height, width the height
            // with margins, and top is filled later by centerRowVertically.
            bounds.height = params2.topMargin;
            bounds.right = width2;
            bounds.bottom = height2;
            bounds.width = heightWithMargins;
            bounds.top = 0;
            currentRowItems.add(bounds);
            currentX += widthWithMargins;
            currentRowHeight = Math.max(currentRowHeight, heightWithMargins);
        }
        // Flushes the last row, which the loop never wraps out.
        centerRowVertically(currentRowItems, currentRowHeight, currentRowY);
        allItems.addAll(currentRowItems);
        currentRowY += currentRowHeight;
        int heightAboveBottomRow = currentRowY;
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
        // Content shorter than the area is centered vertically as a block; rows, wrapped sticky
        // view and bottom row all shift together.
        if (totalContentHeight < paddingBottom - paddingTop) {
            paddingTop = LogFormatter.centerOffset(paddingBottom - paddingTop, totalContentHeight, 2, paddingTop);
        }
        Iterator iterator2 = allItems.iterator();
        while (iterator2.hasNext()) {
            LayoutBounds bounds2 = (LayoutBounds) iterator2.next();
            int actualX = bounds2.left;
            if (getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                actualX = (totalWidth - bounds2.left) - bounds2.right;
            }
            // Row tops are relative to zero until here, so the padding and centering offset apply
            // once.
            int actualY = bounds2.top + paddingTop;
            bounds2.view.layout(actualX, actualY, bounds2.right + actualX, bounds2.bottom + actualY);
        }
        if (this.stickyEndWrapped && this.stickyEndView != null && this.stickyEndView.getVisibility() != View.GONE) {
            int actualY2 = paddingTop + currentRowY;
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
            int actualY4 = paddingTop + heightAboveBottomRow;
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
        int max;
        int max2;
        View view;
        boolean z;
        // Named maxWidth but it is the spec size minus start padding; currentUsedWidth is the
        // width available for rows.
        int maxWidth = View.MeasureSpec.getSize(widthMeasureSpec) - getPaddingStart();
        int currentUsedWidth = maxWidth - getPaddingEnd();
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
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                ViewGroup.MarginLayoutParams params2 = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
                Object tag = child.getTag();
                // Tag strings select roles; if several children share a tag, the last one wins for
                // that role.
                if (tag != null && tag.toString().equals("sticky_end")) {
                    this.stickyEndView = child;
                    // The bottom row and flexible views are measured later, once the remaining
                    // width is known.
                    measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
                    int width = child.getMeasuredWidth();
                    int i2 = params2.leftMargin;
                    int i3 = params2.rightMargin;
                    stickyEndWidth = width + i2 + i3;
                    stickyEndHeight = child.getMeasuredHeight() + params2.topMargin + params2.bottomMargin;
                } else if (tag != null && tag.toString().equals("bottom_row")) {
                    this.bottomRowView = child;
                } else if (tag != null && tag.toString().equals("flexible")) {
                    this.flexibleView = child;
                    normalItems.add(child);
                } else {
                    measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
                    int width2 = child.getMeasuredWidth();
                    int i4 = params2.leftMargin;
                    int i5 = params2.rightMargin;
                    normalItemsTotalWidth += width2 + i4 + i5;
                    normalItems.add(child);
                }
            }
        }
        int stickyEndWidth2 = currentUsedWidth - normalItemsTotalWidth;
        View view2 = this.flexibleView;
        // Move the sticky view below the rows when too little width is left for the flexible view
        if (stickyEndWidth2 - stickyEndWidth < (view2 instanceof TextView ? ((TextView) view2).getTextSize() * 3.0f : 50.0f)) {
            z = true;
        } else {
            z = false;
        }
        this.stickyEndWrapped = z;
        if (!z) {
            currentUsedWidth = Math.max(0, currentUsedWidth - stickyEndWidth);
        }
        if (this.flexibleView != null) {
            ViewGroup.MarginLayoutParams params3 = (ViewGroup.MarginLayoutParams) this.flexibleView.getLayoutParams();
            int noVertPadding = getPaddingTop() + 0;
            int noVertPadding2 = getPaddingBottom();
            int h = ViewGroup.getChildMeasureSpec(heightMeasureSpec, noVertPadding + noVertPadding2 + params3.topMargin + params3.bottomMargin, params3.height);
            int flexibleWidth = Math.max(0, (currentUsedWidth - params3.leftMargin) - params3.rightMargin);
            // AT_MOST with the leftover width so the flexible view can shrink but never push
            // others over.
            this.flexibleView.measure(View.MeasureSpec.makeMeasureSpec(flexibleWidth, View.MeasureSpec.AT_MOST), h);
        }
        int currentY = 0;
        int currentRowX = 0;
        int currentRowHeight = 0;
        Iterator iterator = normalItems.iterator();
        while (iterator.hasNext()) {
            View view3 = (View) iterator.next();
            ViewGroup.MarginLayoutParams params4 = (ViewGroup.MarginLayoutParams) view3.getLayoutParams();
            int width3 = view3.getMeasuredWidth();
            int i6 = params4.leftMargin;
            int i7 = params4.rightMargin;
            int childMeasuredDimension = width3 + i6 + i7;
            int params5 = view3.getMeasuredHeight() + params4.topMargin + params4.bottomMargin;
            // Mirrors the wrap rule in onLayout; both must agree or measured height and placed
            // rows will differ.
            if (currentRowX + childMeasuredDimension > currentUsedWidth) {
                currentY += currentRowHeight;
                currentRowHeight = 0;
                currentRowX = 0;
            }
            currentRowX += childMeasuredDimension;
            currentRowHeight = Math.max(currentRowHeight, params5);
        }
        int contentTotalHeight = currentY + currentRowHeight;
        if (this.bottomRowView != null && this.bottomRowView.getVisibility() != View.GONE) {
            ViewGroup.MarginLayoutParams params6 = (ViewGroup.MarginLayoutParams) this.bottomRowView.getLayoutParams();
            int view4 = View.MeasureSpec.makeMeasureSpec(Math.max(0, (currentUsedWidth - params6.leftMargin) - params6.rightMargin), View.MeasureSpec.AT_MOST);
            int h2 = ViewGroup.getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + 0 + getPaddingBottom() + params6.topMargin + params6.bottomMargin, params6.height);
            this.bottomRowView.measure(view4, h2);
            view = this.bottomRowView;
            params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            max = view.getMeasuredHeight() + params.topMargin;
            max2 = params.bottomMargin;
        } else {
            max = 0;
            view = null;
            params = null;
            max2 = 0;
        }
        int contentTotalHeight2 = max + max2;
        // Wrapped: rows, sticky and bottom row stack. Otherwise the sticky view sits beside the
        // content, so the taller of the two counts.
        int finalContentHeight = (this.stickyEndWrapped ? contentTotalHeight + stickyEndHeight + contentTotalHeight2 : Math.max(contentTotalHeight + contentTotalHeight2, stickyEndHeight)) + 0 + getPaddingBottom();
        // Width is passed as the raw measure spec value, not a resolved size.
        setMeasuredDimension(widthMeasureSpec, resolveSize(getPaddingTop() + finalContentHeight, heightMeasureSpec));
    }
}
