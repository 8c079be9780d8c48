/*
 * Holds the views of a screen with a toolbar, a sideslip list, a blank view, a menu, a blur layout
 * and a scroll layout. The fields are generic so that one class can describe two layout shapes,
 * told apart by variant. No factory exists here: callers pass in views already found, and getRoot
 * casts root by variant.
 */
package app.ui.binding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

import com.torviria.core.blur.VBlurLinearLayout;
import com.torviria.widget.blank.VBlankView;
import com.torviria.widget.sideslip.SlipRecyclerView;
import com.torviria.widget.toolbar.VToolbar;
import com.torviria.widget.vlinearmenu.VLinearMenuView;
import com.vivo.sybenix.nestedScroll.NestedScrollLayout;

public final class SideslipMenuBinding implements ViewBinding {
    // Tells which layout the shared fields were bound from; decides the root's type.
    public final int variant;
    public final ViewGroup root;
    public final View contentLayout;
    public final ViewGroup blankView;
    public final ViewGroup menuView;
    public final View blurLayout;
    public final View sideslipList;
    public final View scrollLayout;
    public final View toolbar;

    /**
     * In this general form, the caller chooses the variant. blankView must be a LinearLayout here,
     * while the other constructor takes the blank widget type.
     */
    public SideslipMenuBinding(ViewGroup root, View contentLayout, LinearLayout blankView, ViewGroup menuView,
            View blurLayout, View sideslipList, View scrollLayout, View toolbar, int variant) {
        this.variant = variant;
        this.root = root;
        this.contentLayout = contentLayout;
        this.blankView = blankView;
        this.menuView = menuView;
        this.blurLayout = blurLayout;
        this.sideslipList = sideslipList;
        this.scrollLayout = scrollLayout;
        this.toolbar = toolbar;
    }

    /**
     * Fixes variant 0, so getRoot returns root as a RelativeLayout. contentLayout is the seventh
     * argument here, not the second.
     */
    public SideslipMenuBinding(RelativeLayout root, VBlankView blankView, VLinearMenuView menuView,
            VBlurLinearLayout blurLayout, SlipRecyclerView sideslipList, NestedScrollLayout scrollLayout,
            RelativeLayout contentLayout, VToolbar toolbar) {
        variant = 0;
        this.root = root;
        this.blankView = blankView;
        this.menuView = menuView;
        this.blurLayout = blurLayout;
        this.sideslipList = sideslipList;
        this.scrollLayout = scrollLayout;
        this.contentLayout = contentLayout;
        this.toolbar = toolbar;
    }

    @Override
    public final View getRoot() {
        // Variant 1 needs a LinearLayout root, while 0 and any other value cast to RelativeLayout.
        // A root whose type does not match its variant throws ClassCastException.
        switch (variant) {
            case 0:
                return (RelativeLayout) root;
            case 1:
                return (LinearLayout) root;
            default:
                return (RelativeLayout) root;
        }
    }
}
