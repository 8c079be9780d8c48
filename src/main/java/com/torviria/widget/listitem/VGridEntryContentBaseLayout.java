/*
 * Lays out a grid cell as a vertical stack: an icon (or a merge widget beside it), a title, a
 * subtitle and an action button, with an optional badge pinned to the icon's top-right corner.
 * onMeasure adds up each visible child's height plus the gap fields and takes the widest child as
 * the content width. onLayout then rebuilds the same vertical offsets from the children's measured
 * sizes, so it depends on a measure pass having run first. computeHorizontalOffset places each
 * child horizontally. Many list-row setters inherited from VListBase are overridden to do nothing
 * here.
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

import ui.listitem.HeaderLayoutParams;

import com.torviria.core.utils.ViewColorUtils;
import com.torviria.widget.button.VButton;

import app.ui.text.LayoutUtils;

public abstract class VGridEntryContentBaseLayout extends VListBase {

    /**
     * When above zero, caps the width offered to the title and subtitle in measureViewHeight; zero
     * or less falls back to normal child measuring.
     */
    public int itemMaxSize = 0;
    /**
     * Added above the first child in onLayout and counted twice (top and bottom) in onMeasure.
     */
    public int contentVerticalPadding = 0;
    public int contentHorizontalPadding = 0;
    /**
     * Extra space below the icon, used only when the icon is visible; gapAfterSecondary and
     * gapBeforeButton follow the same rule for the title and subtitle.
     */
    public int gapAfterPrimary = 0;
    public int gapAfterSecondary = 0;
    public int gapBeforeButton = 0;
    /**
     * Half of this value shifts the badge left of the icon's right edge and above its top edge.
     */
    public int badgeOffset = 0;
    public VButton actionButton;
    public ImageView badgeImage;

    public VGridEntryContentBaseLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VGridEntryContentBaseLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public VGridEntryContentBaseLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public static HeaderLayoutParams wrapContentLayoutParams() {
        return new HeaderLayoutParams(-2, -2);
    }

    /**
     * Uses the view's measured size, so it gives a useful rectangle only after the view has been
     * measured.
     */
    public static Rect createLayoutRect(View view, int left, int top) {
        Rect rect = new Rect();
        rect.left = left;
        rect.top = top;
        rect.right = left + view.getMeasuredWidth();
        rect.bottom = rect.top + view.getMeasuredHeight();
        return rect;
    }

    private int getContentHorizontalMarginTotal() {
        return this.contentHorizontalPadding * 2;
    }

    private int getContentVerticalMarginTotal() {
        return this.contentVerticalPadding * 2;
    }

    /**
     * Gives zero for a hidden child so it never wins the widest-child comparison in onMeasure; the
     * cast requires margin layout params.
     */
    private int getChildWidthWithMargins(View view) {
        if (!this.isViewVisible(view)) {
            return 0;
        }
        MarginLayoutParams params = (MarginLayoutParams) view.getLayoutParams();
        return view.getMeasuredWidth() + params.leftMargin + params.rightMargin;
    }

    /**
     * Like measureChildWithMargins, but widthUsed and heightUsed let the caller also reserve the
     * content paddings and the space taken by earlier children. The cast throws if the child's
     * params are not MarginLayoutParams.
     */
    public final void measureChildInContent(View child, int widthMeasureSpec, int widthUsed, int heightMeasureSpec, int heightUsed) {
        MarginLayoutParams params = (MarginLayoutParams) child.getLayoutParams();
        int horizontalUsed = this.getPaddingLeft() + this.getPaddingRight() + params.leftMargin + params.rightMargin;
        int childWidthSpec = ViewGroup.getChildMeasureSpec(widthMeasureSpec, horizontalUsed + widthUsed, params.width);
        int verticalUsed = this.getPaddingTop() + this.getPaddingBottom() + params.topMargin + params.bottomMargin;
        int childHeightSpec = ViewGroup.getChildMeasureSpec(heightMeasureSpec, verticalUsed + heightUsed, params.height);
        MeasureSpec.getMode(childHeightSpec);
        child.measure(childWidthSpec, childHeightSpec);
    }

    /**
     * Returns the child's height including its vertical margins, which is the amount onMeasure
     * adds to the stack.
     */
    public final int measureViewHeight(ClickableSpanTextView view, int widthMeasureSpec, int widthUsed, int heightMeasureSpec, int heightUsed, int maxWidth) {
        if (maxWidth > 0) {
            MarginLayoutParams params = (MarginLayoutParams) view.getLayoutParams();
            // Example: spec size 360, paddings 16 and 16, no margins and widthUsed 24 leave 304;
            // with maxWidth 200 the child is offered 200.
            int availableWidth = MeasureSpec.getSize(widthMeasureSpec) - this.getPaddingLeft() - this.getPaddingRight() - params.leftMargin - params.rightMargin - widthUsed;
            int limitedWidth = Math.min(maxWidth, availableWidth);
            // Integer.MIN_VALUE is the AT_MOST mode, so the text may come out narrower than
            // limitedWidth but never wider.
            int childWidthSpec = MeasureSpec.makeMeasureSpec(limitedWidth, Integer.MIN_VALUE);
            int verticalUsed = this.getPaddingTop() + this.getPaddingBottom() + params.topMargin + params.bottomMargin;
            int childHeightSpec = ViewGroup.getChildMeasureSpec(heightMeasureSpec, verticalUsed + heightUsed, params.height);
            view.measure(childWidthSpec, childHeightSpec);
        } else {
            this.measureChildInContent(view, widthMeasureSpec, widthUsed, heightMeasureSpec, heightUsed);
        }

        int measuredHeight = view.getMeasuredHeight();
        MarginLayoutParams measuredParams = (MarginLayoutParams) view.getLayoutParams();
        return measuredParams.topMargin + measuredParams.bottomMargin + measuredHeight;
    }

    // Centers the view when it fits inside the paddings, otherwise aligns it to the start edge.
    public final int computeHorizontalOffset(View view) {
        // Example: parent 300, view 100, paddings 16 and 16, contentHorizontalPadding 12 gives
        // free space 200, which is at least 56, so the offset is 100.
        int parentWidth = this.getMeasuredWidth();
        int viewWidth = ViewColorUtils.getViewSize(view)[0];
        int freeSpace = parentWidth - viewWidth;
        int horizontalPadding = this.contentHorizontalPadding;
        int offset;
        if (freeSpace >= this.getPaddingStart() + this.getPaddingEnd() + horizontalPadding * 2) {
            offset = Math.round((float) freeSpace / 2.0F);
        } else {
            // Example for the narrow case: view 260 leaves 40, which is below 56. In LTR the
            // offset is 16 + 12 = 28; in RTL it is 300 - 28 - 260 = 12, so the view's right edge
            // sits 28 in from the parent's right edge.
            boolean rtl = this.isLayoutRtl();
            if (rtl) {
                offset = parentWidth - (this.getPaddingStart() + horizontalPadding) - viewWidth;
            } else {
                offset = this.getPaddingStart() + horizontalPadding;
            }
        }

        return offset;
    }

    /**
     * This layout has no switch, so callers receive null and must check for it.
     */
    @Override
    public View getSwitchView() {
        return null;
    }

    /**
     * This override and the setters that follow it do nothing, so calls made through the base
     * list-row API leave this layout unchanged.
     */
    @Override
    public void setIcon(Drawable drawable) {
    }

    @Override
    public void setIconSize(int size) {
    }

    @Override
    public void setCustomIconView(ImageView view) {
    }

    @Override
    public void setCustomNaviIconView(ImageView view) {
    }

    @Override
    public void setTitleViewEllipsize(TextUtils.TruncateAt truncateAt) {
    }

    @Override
    public void setDescriptiveTitle(CharSequence title) {
    }

    @Override
    public void setSubtitle(CharSequence subtitle) {
    }

    @Override
    public void setLoadingVisible(boolean visible) {
    }

    @Override
    public void setNaviIcon(Drawable drawable) {
    }

    @Override
    public void setNaviIconSize(int size) {
    }

    @Override
    public void setTextWidgetStr(String text) {
    }

    @Override
    public void setTextWidgetColor(ColorStateList color) {
    }

    @Override
    public void setArrowBlueWidgetColor(ColorStateList color) {
    }

    @Override
    public void setBadgeVisible(boolean visible) {
    }

    @Override
    public final void internalSetPadding(int left, int top, int right, int bottom) {
        super.internalSetPadding(left, top, right, bottom);
    }

    /**
     * Children added without params get HeaderLayoutParams, so the margin casts in measuring and
     * layout find the type they expect.
     */
    @Override
    public final ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return wrapContentLayoutParams();
    }

    @Override
    public final ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new HeaderLayoutParams(this.getContext(), attrs);
    }

    @Override
    public final ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams params) {
        // HeaderLayoutParams is tested before MarginLayoutParams so that its own copy constructor
        // is chosen; plain params get the size-only constructor.
        return params instanceof HeaderLayoutParams ? new HeaderLayoutParams((HeaderLayoutParams) params) : (params instanceof MarginLayoutParams ? new HeaderLayoutParams((MarginLayoutParams) params) : new HeaderLayoutParams(params));
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int mergeWidgetHeight = 0;
        // The icon is measured with both content paddings reserved; its width is then added to
        // widthUsed, so the merge widget is measured in the space left beside it.
        int widthUsed = this.getContentHorizontalMarginTotal();
        int heightUsed = this.getContentVerticalMarginTotal();
        int iconHeight;
        int childStates;
        if (this.isViewVisible(this.iconView)) {
            this.measureChildInContent(this.iconView, widthMeasureSpec, widthUsed, heightMeasureSpec, heightUsed);
            int measuredHeight = this.iconView.getMeasuredHeight();
            MarginLayoutParams iconParams = (MarginLayoutParams) this.iconView.getLayoutParams();
            iconHeight = iconParams.topMargin + iconParams.bottomMargin + measuredHeight;
            int measuredWidth = this.iconView.getMeasuredWidth();
            MarginLayoutParams iconWidthParams = (MarginLayoutParams) this.iconView.getLayoutParams();
            widthUsed = iconWidthParams.leftMargin + iconWidthParams.rightMargin + measuredWidth + widthUsed;
            childStates = View.combineMeasuredStates(0, this.iconView.getMeasuredState());
        } else {
            childStates = 0;
            iconHeight = 0;
        }

        if (this.isViewVisible(this.getMergeWidgetView())) {
            this.measureChildInContent(this.getMergeWidgetView(), widthMeasureSpec, widthUsed, heightMeasureSpec, heightUsed);
            int measuredHeight = this.getMergeWidgetView().getMeasuredHeight();
            MarginLayoutParams mergeParams = (MarginLayoutParams) this.getMergeWidgetView().getLayoutParams();
            mergeWidgetHeight = mergeParams.topMargin + mergeParams.bottomMargin + measuredHeight;
            childStates = View.combineMeasuredStates(childStates, this.getMergeWidgetView().getMeasuredState());
        }

        // Each text child starts again from only the content paddings for width, because the
        // children are stacked, not placed side by side. Its heightUsed is the taller of the icon
        // and the merge widget plus everything above it.
        int titleWidthUsed = this.getContentHorizontalMarginTotal();
        int titleHeightUsed = this.getContentVerticalMarginTotal();
        titleHeightUsed += LayoutUtils.maxWithValue(iconHeight, mergeWidgetHeight);
        int titleHeight;
        if (this.isViewVisible(this.titleView)) {
            // The gap below the icon counts only when an icon is present, matching the title
            // offset computed in onLayout.
            titleHeight = this.isViewVisible(this.iconView) ? this.gapAfterPrimary : 0;
            titleHeight += this.measureViewHeight(this.titleView, widthMeasureSpec, titleWidthUsed, heightMeasureSpec, titleHeightUsed, this.itemMaxSize);
            childStates = View.combineMeasuredStates(childStates, this.titleView.getMeasuredState());
        } else {
            titleHeight = 0;
        }

        int subtitleWidthUsed = this.getContentHorizontalMarginTotal();
        int subtitleHeightUsed = this.getContentVerticalMarginTotal();
        subtitleHeightUsed += LayoutUtils.maxWithValue(iconHeight, mergeWidgetHeight) + titleHeight;
        int subtitleHeight;
        if (this.isViewVisible(this.subtitleView)) {
            // The gap after the title counts only when the title is visible, even if an icon sits
            // above.
            subtitleHeight = this.isViewVisible(this.titleView) ? this.gapAfterSecondary : 0;
            subtitleHeight += this.measureViewHeight(this.subtitleView, widthMeasureSpec, subtitleWidthUsed, heightMeasureSpec, subtitleHeightUsed, this.itemMaxSize);
            childStates = View.combineMeasuredStates(childStates, this.subtitleView.getMeasuredState());
        } else {
            subtitleHeight = 0;
        }

        int buttonWidthUsed = this.getContentHorizontalMarginTotal();
        int buttonHeightUsed = this.getContentVerticalMarginTotal();
        buttonHeightUsed += LayoutUtils.maxWithValue(iconHeight, mergeWidgetHeight) + titleHeight + subtitleHeight;
        int buttonHeight;
        if (this.isViewVisible(this.actionButton)) {
            this.measureChildInContent(this.actionButton, widthMeasureSpec, buttonWidthUsed, heightMeasureSpec, buttonHeightUsed);
            int measuredHeight = this.actionButton.getMeasuredHeight();
            MarginLayoutParams buttonParams = (MarginLayoutParams) this.actionButton.getLayoutParams();
            buttonHeight = measuredHeight + (buttonParams.topMargin + buttonParams.bottomMargin);
            // The gap before the button counts only when a subtitle is visible, the same condition
            // onLayout uses for buttonTop.
            if (this.isViewVisible(this.subtitleView)) {
                buttonHeight += this.gapBeforeButton;
            }

            childStates = View.combineMeasuredStates(childStates, this.actionButton.getMeasuredState());
        } else {
            buttonHeight = 0;
        }

        // Example: contentVerticalPadding 8, icon 48, gapAfterPrimary 6, title 20,
        // gapAfterSecondary 4, subtitle 16, gapBeforeButton 10 and button 36, all margins zero,
        // give 16 + 48 + 26 + 20 + 46 = 156.
        int totalHeight = this.getContentVerticalMarginTotal();
        totalHeight += LayoutUtils.maxWithValue(iconHeight, mergeWidgetHeight) + titleHeight + subtitleHeight + buttonHeight;
        // Width state keeps the top byte of the combined states, and the left shift by 16 moves
        // the packed height state back into that byte. The width request is the larger of the
        // widest stacked child plus paddings and twice contentHorizontalPadding, and the suggested minimum.
        int contentWidth = Math.max(Math.max(this.getChildWidthWithMargins(this.iconView), this.getChildWidthWithMargins(this.titleView)), Math.max(this.getChildWidthWithMargins(this.subtitleView), this.getChildWidthWithMargins(this.actionButton)));
        // buttonWidthUsed still holds twice contentHorizontalPadding. Example: paddings 16 and 16,
        // contentHorizontalPadding 12 and widest child 200 give 256.
        int totalWidth = this.getPaddingLeft() + this.getPaddingRight() + buttonWidthUsed + contentWidth;
        this.setMeasuredDimension(View.resolveSizeAndState(Math.max(totalWidth, this.getSuggestedMinimumWidth()), widthMeasureSpec, childStates & -16777216), View.resolveSizeAndState(Math.max(totalHeight, this.getSuggestedMinimumHeight()), heightMeasureSpec, childStates << 16));
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Every top below starts at paddingTop plus contentVerticalPadding and adds the measured
        // height and gap of each visible child above it.
        if (this.isViewVisible(this.iconView)) {
            int iconLeft = this.computeHorizontalOffset(this.iconView);
            int iconTop = this.getPaddingTop() + this.contentVerticalPadding;
            Rect iconRect = createLayoutRect(this.iconView, iconLeft, iconTop);
            this.iconView.layout(iconRect.left, iconRect.top, iconRect.right, iconRect.bottom);
        }

        // The badge is placed only when the icon exists and has a visibility other than 8. It uses
        // the width and height from its layout params rather than a measured size.
        if (this.isViewVisible(this.badgeImage)) {
            ViewGroup.LayoutParams badgeParams = this.badgeImage.getLayoutParams();
            if (this.iconView != null && this.iconView.getVisibility() != 8) {
                // Example: badgeOffset 10, icon right 150 and top 20 put the badge's top-left
                // corner at 145, 15.
                int badgeLeft = this.iconView.getRight() - this.badgeOffset / 2;
                int badgeTop = this.iconView.getTop() - this.badgeOffset / 2;
                int badgeRight = badgeLeft + badgeParams.width;
                int badgeBottom = badgeTop + badgeParams.height;
                this.badgeImage.layout(badgeLeft, badgeTop, badgeRight, badgeBottom);
            }
        }

        // The title and the views below it are offset by the icon's measured height only, without
        // its margins and without the merge widget's height that onMeasure also considered.
        boolean titleVisible = this.isViewVisible(this.titleView);
        if (titleVisible) {
            int titleLeft = this.computeHorizontalOffset(this.titleView);
            int titleTop = this.contentVerticalPadding + this.getPaddingTop();
            if (this.isViewVisible(this.iconView)) {
                titleTop += this.iconView.getMeasuredHeight() + this.gapAfterPrimary;
            }

            Rect titleRect = createLayoutRect(this.titleView, titleLeft, titleTop);
            this.titleView.layout(titleRect.left, titleRect.top, titleRect.right, titleRect.bottom);
        }

        boolean subtitleVisible = this.isViewVisible(this.subtitleView);
        if (subtitleVisible) {
            int subtitleLeft = this.computeHorizontalOffset(this.subtitleView);
            int subtitleTop = this.getPaddingTop() + this.contentVerticalPadding;
            if (this.isViewVisible(this.iconView)) {
                subtitleTop += this.iconView.getMeasuredHeight() + this.gapAfterPrimary;
            }

            if (this.isViewVisible(this.titleView)) {
                subtitleTop += this.titleView.getMeasuredHeight() + this.gapAfterSecondary;
            }

            Rect subtitleRect = createLayoutRect(this.subtitleView, subtitleLeft, subtitleTop);
            this.subtitleView.layout(subtitleRect.left, subtitleRect.top, subtitleRect.right, subtitleRect.bottom);
        }

        boolean buttonVisible = this.isViewVisible(this.actionButton);
        if (buttonVisible) {
            // The button follows the same centering rule as the other children.
            int buttonLeft = this.computeHorizontalOffset(this.actionButton);
            int buttonTop = this.getPaddingTop() + this.contentVerticalPadding;
            if (this.isViewVisible(this.iconView)) {
                buttonTop += this.iconView.getMeasuredHeight() + this.gapAfterPrimary;
            }

            if (this.isViewVisible(this.titleView)) {
                buttonTop += this.titleView.getMeasuredHeight() + this.gapAfterSecondary;
            }

            if (this.isViewVisible(this.subtitleView)) {
                buttonTop += this.subtitleView.getMeasuredHeight() + this.gapBeforeButton;
            }

            Rect buttonRect = createLayoutRect(this.actionButton, buttonLeft, buttonTop);
            this.actionButton.layout(buttonRect.left, buttonRect.top, buttonRect.right, buttonRect.bottom);
        }

    }
}
