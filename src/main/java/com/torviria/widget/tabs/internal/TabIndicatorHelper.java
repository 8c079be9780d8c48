/*
 * Works out the rectangle the tab indicator should cover for a target view. In non-scrollable mode
 * on a TabView, the rectangle is centred on the view and sized from the tab's content. Otherwise
 * it is the view's own bounds, and a null target gives an empty RectF.
 */
package com.torviria.widget.tabs.internal;

import android.graphics.RectF;
import android.view.View;

import app.route.DensityUtils;

/**
 * 计算指示器目标范围的helper。
 */
public class TabIndicatorHelper {

    public static RectF getIndicatorRect(VTabLayoutInternal tabLayout, View targetContent, float fraction) {
        if (targetContent == null){
            return new RectF();
        }
        final int targetWidth;
        final int targetHeight;
        //仅在非滚动模式下按标题内容计算范围。
        if (tabLayout.scrollable == false && targetContent instanceof VTabLayoutInternal.TabView) {
            //标题的原始width：不含外边距等
            final int originWidth = ((VTabLayoutInternal.TabView) targetContent).getContentWidth();
            final View scaleTarget = ((VTabLayoutInternal.TabView) targetContent).scaleTarget;
            // A negative fraction keeps the content width. Otherwise the width is scaled by
            // fraction and divided by scaleTarget's scaleX; for example, 120 at fraction 0.5 with
            // scaleX 1 gives 60.
            targetWidth = fraction < 0 ? originWidth : (int) (originWidth * fraction / (scaleTarget != null ? scaleTarget.getScaleX() : 1.0f));
            targetHeight = ((VTabLayoutInternal.TabView) targetContent).getContentHeight();
            //宽度至少为24dp
            final int minWidth = DensityUtils.dpToPx(24);
            final int rg = minWidth <= targetWidth ? targetWidth : minWidth;
            final int targetCenterX = (targetContent.getRight() + targetContent.getLeft()) / 2;
            final int targetCenterY = (targetContent.getTop() + targetContent.getBottom()) / 2;
            // Half-widths use integer division, so rg 121 around centre 300 gives 240 to 360, one
            // pixel narrower.
            final int rl = targetCenterX - rg / 2;
            final int rt = targetCenterY - targetHeight / 2;
            final int rr = targetCenterX + rg / 2;
            final int rb = targetCenterY + targetHeight / 2;
            return new RectF(rl, rt, rr, rb);
        } else {
            return new RectF(targetContent.getLeft(), targetContent.getTop(), targetContent.getRight(), targetContent.getBottom());
        }
    }
}
