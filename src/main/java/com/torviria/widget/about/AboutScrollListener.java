/*
 * Keeps the about view's scroll container laid out beneath its title bar. When the bar reports a
 * new size, onToolbarSizeChanged turns the bar height into top padding on the scroll view and on
 * its fast scroller, then scrolls the content by the same amount. The other title-bar callbacks
 * change no state. The two that return values report no custom title view and an unhandled
 * background.
 */
package com.torviria.widget.about;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.appcompat.widget.TitleCallBack;

import com.torviria.core.utils.ViewColorUtils;
import com.torviria.widget.scrollbar.VFastNestedScrollView;

import app.fastscroll.FastScroller;

/**
 * Title-bar listener for the about view; only onToolbarSizeChanged does work, every other callback is a no-op.
 */
public final class AboutScrollListener implements TitleCallBack {
    /**
     * The view whose scrollView and titleBar are read on each size change; it is set once in the
     * constructor.
     */
    public final VAboutView aboutView;

    public AboutScrollListener(VAboutView vAboutView) {
        this.aboutView = vAboutView;
    }

    @Override
    public final void onTitleTextChanged(CharSequence charSequence) {
    }

    // Moves the scroll content below the title bar and keeps the visible position.
    @Override
    public final void onToolbarSizeChanged(int offset, int topPadding) {
        VAboutView aboutView = this.aboutView;
        // With clip-to-padding off, content scrolling through the top padding area is still drawn
        // there instead of being cut at the padding edge.
        ViewColorUtils.setClipToPadding(aboutView.scrollView, false);
        // A hidden title bar takes no room, so its reported height is replaced by zero padding.
        if (!ViewColorUtils.isVisible(aboutView.titleBar)) {
            topPadding = 0;
        }
        View scrollView = aboutView.scrollView;
        // Only the top padding changes; start, end and bottom are read back from the view so they
        // keep their values.
        ViewColorUtils.setPaddingRelative(scrollView, scrollView.getPaddingStart(), topPadding, aboutView.scrollView.getPaddingEnd(), aboutView.scrollView.getPaddingBottom());
        View view = aboutView.scrollView;
        // The cast requires scrollView to be a VFastNestedScrollView. Its fast scroller gets the
        // same top inset and no bottom inset, so the thumb track matches the padded content.
        FastScroller fastScroller = ((VFastNestedScrollView) view).fastScroller;
        if (fastScroller != null) {
            fastScroller.paddingTop = topPadding;
            fastScroller.paddingBottom = 0;
        }
        // The content is scrolled opposite to the inset just added, e.g. topPadding 120 gives
        // scrollBy(0, -120).
        view.scrollBy(0, -topPadding);
    }

    @Override
    public final void onSubtitleTextChanged(CharSequence charSequence) {
    }

    @Override
    public final void onTitleTextColorChanged(ColorStateList colorStateList) {
    }

    @Override
    public final void onBackgroundAlphaChanged(float value) {
    }

    @Override
    public final void onSubtitleTextColorChanged(ColorStateList colorStateList) {
    }

    @Override
    public final void onGridOpChange(app.grid2.GridOp gridOp) {
    }

    @Override
    public final void onTitleTextSizeChanged(float value) {
    }

    @Override
    public final void onCenterTitleTextChanged(CharSequence charSequence) {
    }

    @Override
    public final View getCustomTitleView() {
        // No custom title view is supplied.
        return null;
    }

    @Override
    public final void onSubtitleTextSizeChanged(float value) {
    }

    @Override
    public final void onSplitUiChanged(boolean enabled, boolean animate) {
    }

    @Override
    public final void onTitleAlphaChanged(float value) {
    }

    @Override
    public final boolean onBackgroundChanged(Drawable drawable) {
        // Returning false leaves the background change unhandled here.
        return false;
    }

    @Override
    public final void onKeepCollapsedChanged(boolean enabled) {
    }

    @Override
    public final void onTitleViewChanged(View view, float value) {
    }
}
