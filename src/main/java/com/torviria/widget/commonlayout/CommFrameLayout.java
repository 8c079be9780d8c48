/*
 * Extends the collapsing toolbar base and finds its VToolbar, by the configured id or else the
 * first direct VToolbar child, then registers itself as that toolbar's title callback. Toolbar
 * background callbacks then move or update the background on an enclosing VBlurLinearLayout, or on
 * this layout when none is found. Both background callbacks are skipped when the update flag is
 * off, when the toolbar does not use its OS background, or when XML set a background. Each layout
 * pass also moves the search menu action view vertically, and setTag pushes tags down to the
 * direct children.
 */
package com.torviria.widget.commonlayout;

import app.util.ViewFinder;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.appcompat.widget.TitleCallBack;

import com.torviria.core.blur.VBlurLinearLayout;
import com.torviria.core.utils.BluetoothDataParser;
import com.torviria.core.utils.LogUtils;
import com.torviria.core.utils.ViewColorUtils;
import com.torviria.widget.tabs.VTabLayoutWithIcon;
import com.torviria.widget.toolbar.VToolbar;
import com.torviria.widget.vcoordinatorlayout.VAppBarLayout;
import com.torviria.widget.vcoordinatorlayout.VCollapsingToolbarLayoutBase;

import app.ui.text.LayoutUtils;

import app.grid2.GridOp;

public class CommFrameLayout extends VCollapsingToolbarLayoutBase implements TitleCallBack {

    /**
     * Used by the toolbar lookup: the lookup clears it, so later calls give up until addView sets
     * it again.
     */
    public boolean viewLookupPending = true;
    /**
     * Cached toolbar, reset to null at the start of every lookup and set only when the lookup
     * finds a VToolbar.
     */
    public VToolbar vToolbar;
    /**
     * Resource ids read in the constructor; -1 means the attribute was absent and the id step of
     * the lookup is skipped.
     */
    public final int toolbarId;
    public final int tabLayoutId;

    public VBlurLinearLayout targetTopView;
    public final int searchMenuActionViewId;
    public View searchIndicatorView;
    /**
     * Zero means the search indicator view has not been located yet, so onLayout looks it up again
     * on the next pass.
     */
    public int searchIndicatorTop = 0;
    public boolean needUpdateFromToolbar = true;
    /**
     * True when XML gave this layout an android:background; both background callbacks then leave
     * everything untouched.
     */
    public final boolean hasBackground;
    /**
     * Used to find the blur target among the grandparent's descendants when the direct parent is
     * not a VBlurLinearLayout.
     */
    public int appBarLayoutId = 0;
    public VTabLayoutWithIcon vTabLayoutWithIcon;

    /**
     * Passes -1 as defStyleAttr, which the three-argument constructor forwards to both the base
     * class and the attribute lookup.
     */
    public CommFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public CommFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Every id falls back to -1 and the update flag to true when absent; the TypedArray is
        // recycled once all values are copied into fields.
        TypedArray a = context.obtainStyledAttributes(attrs,
                com.torviria.widget.vcoordinatorlayout.R.styleable.VCollapsingToolbarLayout, defStyleAttr, 0);
        toolbarId = a.getResourceId(com.torviria.widget.vcoordinatorlayout.R.styleable.VCollapsingToolbarLayout_vtoolbarId, -1);
        tabLayoutId = a.getResourceId(com.torviria.widget.vcoordinatorlayout.R.styleable.VCollapsingToolbarLayout_vTabLayoutId, -1);
        searchMenuActionViewId = a.getResourceId(com.torviria.widget.vcoordinatorlayout.R.styleable.VCollapsingToolbarLayout_vsearchMenuActionViewId, -1);
        appBarLayoutId = a.getResourceId(com.torviria.widget.vcoordinatorlayout.R.styleable.VCollapsingToolbarLayout_vappbarLayoutId, -1);
        hasBackground = a.hasValue(com.torviria.widget.vcoordinatorlayout.R.styleable.VCollapsingToolbarLayout_android_background);
        needUpdateFromToolbar = a.getBoolean(com.torviria.widget.vcoordinatorlayout.R.styleable.VCollapsingToolbarLayout_isNeedUpdateFromToolbar, true);
        a.recycle();
    }

    @Override
    public final void addView(View child, int index, ViewGroup.LayoutParams params) {
        // The child is added first, so the lookup that follows can find it among the children.
        super.addView(child, index, params);
        if (child instanceof VToolbar && vToolbar == null) {
            // Reopens the one-shot lookup, which getVToolbar runs only while no toolbar is cached.
            viewLookupPending = true;
            getVToolbar();
        }
        if (child instanceof VTabLayoutWithIcon && vTabLayoutWithIcon == null) {
            viewLookupPending = true;
            getVToolbar();
        }
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        initVToolbar();
    }

    public final void initVToolbar() {
        // Only one lookup runs per arming of the flag; later calls return at once and keep
        // whatever was found, including null.
        if (!viewLookupPending) {
            return;
        }
        viewLookupPending = false;
        vToolbar = null;
        View toobar = null;
        if (toolbarId != -1) {
            // findViewById searches this view and all its descendants, so the configured id may
            // sit deeper than a direct child.
            toobar = findViewById(toolbarId);
        }
        if (toobar == null) {
            // Fallback scans only direct children and keeps the first VToolbar, so a nested
            // toolbar without the configured id is not found.
            for (int i = 0, count = getChildCount(); i < count; i++) {
                View child = getChildAt(i);
                if (child instanceof VToolbar) {
                    toobar = child;
                    break;
                }
            }
        }
        if (toobar instanceof VToolbar) {
            vToolbar = (VToolbar) toobar;
            vToolbar.setOnClickListener(null);
        }
        if (vToolbar != null) {
            // From here on the toolbar calls back into this layout, including the background alpha
            // and background change methods below.
            vToolbar.addTitleCallBack(this, true);
        }
    }

    public VToolbar getVToolbar() {
        if (vToolbar == null) {
            initVToolbar();
        }
        return vToolbar;
    }

    public VTabLayoutWithIcon getVTabLayoutWithIcon() {
        // Searches again on every call while no tab layout has been found.
        if (vTabLayoutWithIcon == null) {
            vTabLayoutWithIcon = null;
            View child = null;
            if (tabLayoutId != -1) {
                child = findViewById(tabLayoutId);
            }
            if (child == null) {
                for (int i = 0, count = getChildCount(); i < count; i++) {
                    child = getChildAt(i);
                    if (child instanceof VTabLayoutWithIcon) {
                        break;
                    }
                    // Reset so that, when no child matches, child ends the loop as null instead of
                    // holding the last non-matching child.
                    child = null;
                }
            }
            if (child instanceof VTabLayoutWithIcon) {
                vTabLayoutWithIcon = (VTabLayoutWithIcon) child;
                vTabLayoutWithIcon.setOnClickListener(null);
            }
        }
        return vTabLayoutWithIcon;
    }

    @Override
    public final void onBackgroundAlphaChanged(float radius) {
        View view = this;
        // getVToolbar may run the lookup here if no toolbar is cached yet.
        if (needUpdateFromToolbar && getVToolbar() != null && getVToolbar().isUseVToolbarOSBackground() && !hasBackground) {
            View targetView = getTargetTopView();
            if (targetView != null) {
                // The blur target takes over from this view whenever it is found.
                view = targetView;
            }
            if (view instanceof VBlurLinearLayout) {
                // A blur-enabled target keeps its own background and is not touched.
                if (((VBlurLinearLayout) view).blurEnabled) {
                    return;
                }
            }
            Drawable d = view.getBackground();
            // The drawable is changed in place with the given value and then set back on the same
            // view.
            ViewColorUtils.updateDrawable(d, radius);
            view.setBackground(d);
        }
    }

    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // With an id of -1, findViewById returns null and only the log branch runs.
        View actionMenuItemView = findViewById(searchMenuActionViewId);
        if (actionMenuItemView != null && getVToolbar() != null && getVToolbar().getSearchMenuView() != null) {
            Rect parentRect = new Rect();
            ViewColorUtils.getChildRect(this, getVToolbar().getSearchMenuView(), parentRect);
            int[] locATSearchMenuView = ViewColorUtils.getViewLocation(getVToolbar().getSearchMenuView());
            int[] toolBarSearchWH = getVToolbar().getVToolBarSearchIconWidthHeight();
            // Worked example: a search icon located at y 100 with height 48 and a parent rect top
            // of 40 gives 100 + 24 - 40 = 84.
            int finalT = locATSearchMenuView[1] + toolBarSearchWH[1] / 2 - parentRect.top;
            // The indicator view is looked up by resource name once and cached; its reference is
            // reused on later passes.
            if (searchIndicatorTop == 0) {
                int d = ViewFinder.getIdByName(mContext, "vigour_search_indicator_image");
                searchIndicatorView = ViewColorUtils.findChildView(d, actionMenuItemView);
                int[] locInActionMenuItemView = ViewColorUtils.getViewLocation(searchIndicatorView);
                searchIndicatorTop = locInActionMenuItemView[1];
            }
            Rect searchIndicatorRect = new Rect();
            ViewColorUtils.getChildRect((ViewGroup) actionMenuItemView, searchIndicatorView, searchIndicatorRect);
            // Continuing the example, an indicator rect top of 10 gives 84 - 10 = 74 as the new
            // top of the action view.
            finalT = finalT - searchIndicatorRect.top;
            int actionItemMenuViewHeight = actionMenuItemView.getMeasuredHeight();
            LogUtils.debug("CommFrameLayout", "updateSearchMenuActionViewTop top=" + finalT + "aa" + actionItemMenuViewHeight);
            int actionMenuItemViewLeft = actionMenuItemView.getLeft();
            // Keeps the current left, measured width and measured height.
            actionMenuItemView.layout(actionMenuItemViewLeft, finalT, actionMenuItemViewLeft + actionMenuItemView.getMeasuredWidth(), finalT + actionItemMenuViewHeight);
        } else {
            LogUtils.debug("CommFrameLayout", ViewFinder.getResourceName2(mContext, searchMenuActionViewId) + " not found ");
        }
    }

    public VBlurLinearLayout getTargetTopView() {
        // Once found, the target is cached for the lifetime of this view and never looked up
        // again.
        if (targetTopView != null) {
            return targetTopView;
        }
        ViewParent targetView;
        ViewParent viewParent = getParent();
        if (viewParent instanceof VBlurLinearLayout) {
            targetTopView = (VBlurLinearLayout) viewParent;
        } else {
            //这里目标就是获取到VBlurLinearLayout
            targetView = viewParent;
            if (targetView instanceof View && ((View) targetView).getParent() instanceof View) {
                // With appBarLayoutId at -1 nothing is found and the method returns null, so the
                // next call searches again.
                targetTopView = ((View) ((View) targetView).getParent()).findViewById(appBarLayoutId);
            }
        }
        return targetTopView;
    }

    @Override
    public final boolean onBackgroundChanged(Drawable d) {
        boolean isConsume = false;
        // Returns false, meaning not consumed, when any guard fails, including when no blur target
        // exists or the target has blur enabled.
        if (!needUpdateFromToolbar || getVToolbar() == null || !getVToolbar().isUseVToolbarOSBackground() || hasBackground || getTargetTopView() == null
                || getTargetTopView().blurEnabled) {
            return isConsume;
        }
        if (getTargetTopView().blurEnabled) {
            return true;
        } else {
            // mutate lets the target change the drawable's state without affecting other drawables
            // that share it.
            d = d == null ? null : d.mutate();
            getTargetTopView().setBackground(d);
            //将自己的背景给与AppBarLayout
            setBackground(null);

            for (int i = 0, count = getTargetTopView().getChildCount(); i < count; i++) {
                View child = getTargetTopView().getChildAt(i);
                if (child == null || child.getLayoutParams() == null) {
                    continue;
                }
                if (child.getLayoutParams() instanceof VAppBarLayout.LayoutParams) {
                    // Only children whose VAppBarLayout params ask to sync the background have it
                    // cleared.
                    if (((VAppBarLayout.LayoutParams) child.getLayoutParams()).syncBackground) {
                        ViewColorUtils.setViewBackground(child, null);
                    }
                }
            }
            return true;
        }
    }

    /**
     * Supplies no custom title view; this and every remaining TitleCallBack method except the two
     * background callbacks above do nothing.
     */
    @Override
    public final View getCustomTitleView() {
        return null;
    }

    @Override
    public final void onToolbarSizeChanged(int first, int second) {
    }

    @Override
    public final void onSubtitleTextColorChanged(ColorStateList colors) {
    }

    @Override
    public final void onTitleTextColorChanged(ColorStateList colors) {
    }

    @Override
    public final void onSplitUiChanged(boolean first, boolean second) {
    }

    @Override
    public final void onSubtitleTextSizeChanged(float value) {
    }

    @Override
    public final void onTitleTextChanged(CharSequence text) {
    }

    @Override
    public final void onCenterTitleTextChanged(CharSequence text) {
    }

    @Override
    public final void onTitleTextSizeChanged(float value) {
    }

    @Override
    public final void onTitleViewChanged(View view, float value) {
    }

    @Override
    public final void onTitleAlphaChanged(float value) {
    }

    @Override
    public final void onKeepCollapsedChanged(boolean enabled) {
    }

    @Override
    public final void onSubtitleTextChanged(CharSequence text) {
    }

    @Override
    public final void onGridOpChange(GridOp op) {
    }

    /**
     * Forwards the tag to every child as well.
     */
    @Override
    public final void setTag(int key, Object tag) {
        // The tag is set on this view before it is copied to each direct child; grandchildren are
        // not visited.
        super.setTag(key, tag);
        ViewGroup changeGroup = this;
        for (int i = 0, count = changeGroup.getChildCount(); i < count; i++) {
            View child = changeGroup.getChildAt(i);
            ViewColorUtils.setViewTag(key, child, tag);
            // For the clear-material key only, a child whose tag then reads as true, with false as
            // the fallback, has its material cleared.
            if (key == com.torviria.core.R.id.tag_child_view_clear_material
                    && LayoutUtils.toBoolean(ViewColorUtils.getViewTag(com.torviria.core.R.id.tag_child_view_clear_material, child), false)) {
                BluetoothDataParser.clearMaterial(child);
            }
        }
    }

    /**
     * Gates both background callbacks; the new value takes effect on the next callback from the
     * toolbar.
     */
    public void setNeedUpdateFromToolbar(boolean needUpdateFromToolbar) {
        this.needUpdateFromToolbar = needUpdateFromToolbar;
    }
}
