package com.torviria.widget.vcoordinatorlayout;

import android.graphics.Rect;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import androidx.appcompat.widget.view.VToolbarSubTitleView;
import androidx.appcompat.widget.view.VToolbarTitleView;

import com.torviria.core.utils.LogUtils;

import app.collapse.CollapsingItem;
import app.route.DensityUtils;
import app.util.ViewFinder;

/**
 * VCollapsingToolbarLayout's member that waits on the toolbar's own collapsing title views
 * (androidx/appcompat/widget/view VToolbarTitleView, VToolbarSubTitleView, VFontLimitedTextView and
 * app/collapse CollapsingItem/CollapsingTextLayout, still excluded): the VToolbar in the build has a
 * plain TextView title, so its title never animates itself and the layout draws the title (the
 * cast below would fail on it). Move it back into VCollapsingToolbarLayout when those views
 * compile and VToolbar uses them, and call it again from CollapsingOffsetListener.onDragEnd (before
 * the mode 0 pass) and VCollapsingToolbarLayout.updateAppBarOffsetListener (before
 * applyCollapsingPercent), where it ran.
 */
public final class VCollapsingToolbarLayoutPending {
    private VCollapsingToolbarLayoutPending() {
    }

    /**
     * Computes the vertical offset for the toolbar's own title view when it animates instead of
     * this layout's drawn text. titleAnchored makes the mode-2 computation run only once.
     */
    public static void updateToolbarTitlePosition(VCollapsingToolbarLayout layout) {
        if (layout.getVToolbar() != null && !layout.titleAnchored) {
            VToolbarTitleView titleTextView = (VToolbarTitleView) layout.getVToolbar().getTitleTextView();
            if (titleTextView != null) {
                CollapsingItem collapsingItem = titleTextView.getCollapsingItem();
                if (collapsingItem.enabled) {
                    collapsingItem.collapseMode = layout.textCollapseMode;
                    TextPaint paint = new TextPaint(titleTextView.getPaint());
                    // The text is measured at the first target size, which is the size the title
                    // will have at the end of the collapse.
                    paint.setTextSize(collapsingItem.targetTextSizes[0]);
                    Layout titleLayout = null;
                    try {
                        Layout textLayout = titleTextView.getLayout();
                        Layout.Alignment alignment = textLayout != null ? textLayout.getAlignment()
                                : Layout.Alignment.ALIGN_NORMAL;
                        if (textLayout == null) {
                            LogUtils.w("VCollapsingToolbarLayout", "titleTextView's layout is null, use ALIGN_NORMAL");
                        }
                        // The width of 100 is only a nominal measuring width. Because of
                        // setMaxLines(1), only the height of the first line is used below.
                        titleLayout = StaticLayout.Builder.obtain(titleTextView.getText(), 0,
                                titleTextView.getText().length(), paint, 100).setAlignment(alignment)
                                .setLineSpacing(titleTextView.getLineSpacingExtra(),
                                        titleTextView.getLineSpacingMultiplier())
                                .setIncludePad(titleTextView.getIncludeFontPadding())
                                .setEllipsize(titleTextView.getEllipsize()).setMaxLines(1).build();
                    } catch (Exception e) {
                        // a failed measurement leaves the layout null
                    }
                    Rect lineBounds = new Rect();
                    int lineHeight;
                    if (titleLayout != null) {
                        titleLayout.getLineBounds(0, lineBounds);
                        lineHeight = lineBounds.height();
                    } else {
                        lineHeight = 0;
                    }
                    VToolbarSubTitleView subtitleTextView = (VToolbarSubTitleView) layout.getVToolbar()
                            .getSubtitleTextView();
                    if (layout.textCollapseMode == 2) {
                        layout.titleAnchored = true;
                        if (titleLayout != null) {
                            boolean textSizeChanged = collapsingItem.targetTextSizes[0] != collapsingItem.originTextSizes[0];
                            int titleTop = titleTextView.getTop();
                            // Centers the title line inside the toolbar's measured height. When
                            // the text size changes, the measured line height is used instead of
                            // the view height, because the view has not been resized yet. For
                            // example, toolbar 56 and line 20 give a top of 18.
                            int centeredTop = (layout.getVToolbar().getMeasuredHeight()
                                    - (!textSizeChanged ? titleTextView.getHeight() : lineHeight)) / 2
                                    - (ViewFinder.shouldAdjustTitleOffset() ? DensityUtils.dp2px(1.0F) : 0);
                            // When the size changes, the offset also has to cover the full scroll
                            // range, since the title travels with the collapsing app bar.
                            collapsingItem.offsetY = textSizeChanged
                                    ? layout.appBarLayout.getTotalScrollRange() + titleTop - centeredTop
                                    : centeredTop - titleTop;
                            collapsingItem.useDefaultOffset = false;
                        }
                        if (subtitleTextView != null) {
                            CollapsingItem subtitleItem = subtitleTextView.getCollapsingItem();
                            subtitleItem.useDefaultOffset = true;
                            subtitleItem.offsetY = 0;
                        }
                    } else if (subtitleTextView != null) {
                        // Outside mode 2, the subtitle is padded by half of the slack between the
                        // title view height and its first line. For example, view 40 and line 24
                        // give padding 8.
                        subtitleTextView.getCollapsingItem().verticalPadding = (titleTextView.getHeight() - lineHeight) / 2;
                    }
                }
            }
        }
    }

}
