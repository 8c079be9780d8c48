package com.torviria.widget.about;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.appcompat.widget.j3;

import com.torviria.core.utils.ViewColorUtils;
import com.torviria.widget.scrollbar.VFastNestedScrollView;

import app.fastscroll.FastScroller;

/**
 * Title-bar listener for the about view; only b does work, every other callback is a no-op.
 */
public final class AboutScrollListener implements j3 {
    public final VAboutView aboutView;

    public AboutScrollListener(VAboutView vAboutView) {
        this.aboutView = vAboutView;
    }

    @Override
    public final void a(CharSequence charSequence) {
    }

    // Moves the scroll content below the title bar and keeps the visible position.
    @Override
    public final void b(int offset, int topPadding) {
        // Clip-to-padding is turned off so content can scroll under the top padding and stay
        // visible there.
        VAboutView aboutView = this.aboutView;
        ViewColorUtils.setClipToPadding(aboutView.scrollView, false);
        // A hidden title bar takes no space, so the offset collapses to zero.
        if (!ViewColorUtils.isVisible(aboutView.titleBar)) {
            topPadding = 0;
        }
        View scrollView = aboutView.scrollView;
        ViewColorUtils.setPaddingRelative(scrollView, scrollView.getPaddingStart(), topPadding, aboutView.scrollView.getPaddingEnd(), aboutView.scrollView.getPaddingBottom());
        View view = aboutView.scrollView;
        // The cast assumes the scroll view is always a VFastNestedScrollView; any other view type
        // throws here.
        FastScroller fastScroller = ((VFastNestedScrollView) view).fastScroller;
        if (fastScroller != null) {
            // The fast scroller track is inset to match the new top padding so its thumb does not
            // sit under the title bar.
            fastScroller.topInset = topPadding;
            fastScroller.bottomInset = 0;
        }
        // Scrolling back by the added padding keeps the same content under the title bar after the
        // padding shifts it down.
        view.scrollBy(0, -topPadding);
    }

    @Override
    public final void c(CharSequence charSequence) {
    }

    @Override
    public final void d(ColorStateList colorStateList) {
    }

    @Override
    public final void e(float value) {
    }

    @Override
    public final void f(ColorStateList colorStateList) {
    }

    @Override
    public final void g(app.grid2.GridOp gridOp) {
    }

    @Override
    public final void h(float value) {
    }

    @Override
    public final void i(CharSequence charSequence) {
    }

    @Override
    public final View j() {
        return null;
    }

    @Override
    public final void k(float value) {
    }

    @Override
    public final void l(boolean enabled, boolean animate) {
    }

    @Override
    public final void m(float value) {
    }

    @Override
    public final boolean n(Drawable drawable) {
        return false;
    }

    @Override
    public final void o(boolean enabled) {
    }

    @Override
    public final void p(View view, float value) {
    }
}
