package com.torviria.core.utils;

import android.view.View;
import android.view.ViewGroup;

/** Scroll views under a collapsing header: they draw into their top padding. */
public final class HeaderHelper {

    private HeaderHelper() {
    }

    public static void setScrollViewPaddingTopAndParentClipChildren(View scrollView, boolean clipChildren) {
        // Turning off padding clipping lets content draw into the top padding under the header
        // while scrolled.
        if (scrollView instanceof ViewGroup) {
            ((ViewGroup) scrollView).setClipToPadding(false);
        }
        // This check also covers a null view. With clipChildren false, the parent lets children
        // draw past their bounds.
        if (scrollView != null && scrollView.getParent() instanceof ViewGroup) {
            ((ViewGroup) scrollView.getParent()).setClipChildren(clipChildren);
        }
    }
}
