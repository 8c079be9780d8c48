package com.torviria.widget.vcoordinatorlayout;

import android.animation.AnimatorInflater;
import android.animation.TimeInterpolator;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.ViewParent;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.NestedScrollingChild;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat.AccessibilityActionCompat;
import androidx.preference.CommonCalls;

import app.anim.AnimationTracker;
import app.anim.FloatHolder;
import app.anim.SpringAnimation;
import app.appbar.AppBarOffsetListener;
import app.collapse.DebugConfig;
import app.config.FeatureConfig;
import app.grid.ResponsiveState;
import app.grid2.GridCell;
import app.grid2.GridOp;
import app.insets.AppBarInsetsListener;
import app.sps.DisplayUtils;
import app.symbol.ToolbarHelper;
import app.ui.text.LayoutUtils;
import app.ui.theme.CompatUtils;
import app.util.ViewFinder;
import ui.animator.AnimatorCache;
import ui.parcel.UiState;
import util.LogFormatter;

import com.torviria.core.blur.VBlurLinearLayout;
import com.torviria.core.utils.KeepStateHandler;
import com.torviria.core.utils.LogUtils;
import com.torviria.core.utils.ThemeVersionUtils;
import com.torviria.core.utils.ViewColorUtils;
import com.torviria.widget.toolbar.VToolbar;
import com.torviria.widget.vcoordinatorlayout.behavior.VAppBarLayoutBehavior;
import com.torviria.widget.vcoordinatorlayout.behavior.VScrollingViewBehavior;
import com.torviria.widget.vcoordinatorlayout.info.VAppbarLayoutSavedState;
import com.torviria.widget.vcoordinatorlayout.resources.AppBarOverscroll;
import com.torviria.widget.vcoordinatorlayout.resources.HeaderBehavior;
import com.torviria.widget.vcoordinatorlayout.resources.StateListAnimatorUtils;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Implements AttachedBehavior so CoordinatorLayout takes its Behavior from getBehavior when the
 * layout params carry none. Implements OnLayoutChangeListener so that, after a toolbar-forced
 * collapse ends, updateKeepStateForToolbar can watch the blur target scroll view and re-expand the
 * bar when that view returns to its top.
 */
public class VAppBarLayout extends VBlurLinearLayout implements CoordinatorLayout.AttachedBehavior,
        View.OnLayoutChangeListener {
    /**
     * Default style for both styled-attribute reads in the constructor, so theme values apply even
     * when neither the XML nor the defStyleAttr supplies them.
     */
    public static final int defStyleRes = R.style.Torviria_VCoordinatorLayout_VAppBarLayout;
    public boolean hasChildScrollEffect;
    /**
     * Listeners told about drag start (onStartNestedScroll), each changed offset
     * (dispatchOffsetChanged) and drag end (dispatchOffsetChangedEnd); the list is read through
     * CompatUtils, and entries that are null are skipped.
     */
    public ArrayList offsetListeners;
    /**
     * Weak cache of the view found for liftOnScrollTargetViewId; it is cleared on detach and when
     * the id changes, so a detached view is not kept alive and a new id is looked up again.
     */
    public WeakReference liftOnScrollTargetRef;
    /**
     * When true, onLayout stops recomputing liftable and updateLiftedState leaves lifted
     * unchanged, so the caller owns both states.
     */
    public boolean liftableOverrideEnabled;
    /**
     * Recomputed in onLayout from liftOnScroll and the children's scroll flags; it gates the
     * lifted and collapsed drawable states in onCreateDrawableState.
     */
    public boolean liftable;
    /**
     * Set by updateLiftedState; it only shows in the drawable state while liftable is also true.
     */
    public boolean lifted;
    public boolean customBackground;
    /**
     * Four-slot scratch array that onCreateDrawableState allocates once and fills on each call
     * with the liftable, lifted, collapsible and collapsed states.
     */
    public int[] drawableStateArray;
    /**
     * Drawn over the status bar inset strip in draw; setStatusBarForeground stores a mutated copy
     * and registers this view as its callback.
     */
    public Drawable statusBarForeground;
    public VCollapsingToolbarLayout collapsingToolbar;
    public AppBarOverscroll appBarOverscroll;
    public Behavior behavior;
    public VCoordinatorLayout vCoordinatorLayout;
    /**
     * Last offset sent to listeners; Integer.MIN_VALUE means none has been sent yet, so the first
     * dispatchOffsetChanged takes the notifying path even for an offset of 0.
     */
    public int currentOffset = Integer.MIN_VALUE;
    /**
     * -1 marks the cache as stale; getTotalScrollRange refills it and onMeasure and onLayout reset
     * it, because child heights may have changed.
     */
    public int totalScrollRangeCache = -1;
    /**
     * Cache for getDownNestedPreScrollRange, with the same -1 convention and resets as
     * totalScrollRangeCache.
     */
    public int downNestedPreScrollRangeCache = -1;
    /**
     * Cache for getDownScrollRange, with the same -1 convention and resets as
     * totalScrollRangeCache.
     */
    public int downScrollRangeCache = -1;
    /**
     * Bit mask written by setExpandedState and read and cleared by Behavior.onLayoutChild: 1
     * expand, 2 collapse, 4 animate, 8 force, 16/32/64 keep-state action.
     */
    public int pendingAction = 0;
    /**
     * Only the top edge is read, through getStatusBarInsetTop; it feeds the range sums, the status
     * bar foreground bounds and the snap positions.
     */
    public final Rect statusBarInsets = new Rect();
    /**
     * -1 means no id was given; ensureCollapsingToolbarLayout then falls back to the first direct
     * child of type VCollapsingToolbarLayout.
     */
    public int collapsingToolbarLayoutId;
    public boolean useLandCollapsingWhenOrientationLand;
    public boolean keepStateAppbarExpandedCollapsed;
    public boolean canSwitchExpandedByStopNestScroll;
    /**
     * Three-valued: -1 before any decision, 0 not forced, 1 forced collapsed.
     * setMustKeepAppBarStateByDeviceStateCollapsed writes only 0 or 1, and isMustKeepByVToolbar
     * treats 1 as must keep.
     */
    public int mustKeepAppBarStateByDeviceStateCollapsed;
    public boolean mustKeepAppbarStateByFingerScroll;
    public boolean snapExpandedCollapsedEnable;
    /**
     * Main-looper handler that carries the delayed keep-state value as message 101, which
     * handleKeepStateMessage turns into keepStateAppbarExpandedCollapsed; it holds this view only
     * through a weak reference.
     */
    public final KeepStateHandler handler;
    /**
     * Snapshot of the responsive values seen at the last refreshLandCollapsing. The
     * Integer.MAX_VALUE sentinels make the first comparison report a change unless the responsive
     * state happens to hold those same values.
     */
    public final UiState uiState;
    /**
     * True while the bar is held collapsed because isMustKeepByVToolbar was true;
     * updateKeepStateForToolbar uses it to release and re-expand the bar once, after that
     * condition clears.
     */
    public boolean keepStateActive;
    public ResponsiveState responsiveState;
    /**
     * Turns on the two-stage drag handling in Behavior (dragExpanded, upDragByTwiceExpanded,
     * activeFlingByTwiceExpanded, twiceExpandedScrolled).
     */
    public boolean scrollTwiceExpandedTitle;
    /**
     * When true, lifted follows whether the target scroll view is scrolled (isTargetViewScrolled)
     * instead of the offset rule in updateLiftedForOffset, and onLayout marks the bar liftable
     * regardless of flags.
     */
    public boolean liftOnScroll;
    public int liftOnScrollTargetViewId;
    /**
     * Collapsing-toolbar children with this id or with dividerViewId are skipped by
     * setContentLayoutTranslationAlpha; -1 means none.
     */
    public final int vSearchViewId;
    public final int dividerViewId;

    public VAppBarLayout(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public VAppBarLayout(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        new ArrayList<>();
        collapsingToolbarLayoutId = -1;
        useLandCollapsingWhenOrientationLand = true;
        keepStateAppbarExpandedCollapsed = false;
        canSwitchExpandedByStopNestScroll = true;
        mustKeepAppBarStateByDeviceStateCollapsed = -1;
        mustKeepAppbarStateByFingerScroll = false;
        snapExpandedCollapsedEnable = true;
        // The handler is bound to the main looper and keeps its owner weakly, so a pending
        // keep-state message neither runs off the UI thread nor keeps a detached bar alive.
        KeepStateHandler keepStateHandler = new KeepStateHandler(Looper.getMainLooper());
        keepStateHandler.enabled = true;
        keepStateHandler.ownerRef = new WeakReference<>(this);
        handler = keepStateHandler;
        UiState state = new UiState();
        state.gridOp = null;
        state.windowHeight = Integer.MAX_VALUE;
        state.heightLevel = 2;
        state.level = 2;
        state.displayFlag = Integer.MAX_VALUE;
        state.deviceType = Integer.MAX_VALUE;
        state.windowStatus = Integer.MAX_VALUE;
        state.keepCollapsedFlags = 0;
        uiState = state;
        keepStateActive = false;
        LogUtils.logInfo("VAppBarLayout", "VAppBarLayout: vtoolbar_6.1.0.7-Mon PM 2026-03-09 17:38:58.529 CST +0800");
        Context context1 = getContext();
        DisplayUtils.initRomVersion(context1);
        responsiveState = DisplayUtils.getResponsiveState(getContext());
        Context context2 = getContext();
        // The two-stage title scroll is on only when the feature config allows it, the device is
        // not a pad, and the OS version check passes.
        scrollTwiceExpandedTitle = FeatureConfig.isTwiceExpandedTitleSupported() && !DisplayUtils.isPadDevice(context2)
                ? DisplayUtils.isOsVersionAtLeast(context2, 5.0F) : false;
        // setOrientation is overridden to throw for anything but vertical, so this call must pass
        // VERTICAL.
        setOrientation(VERTICAL);
        // The BACKGROUND outline would follow the background drawable; BOUNDS makes the elevation
        // shadow follow the view rectangle. The swap happens only for the default provider, so one
        // set by a style stays.
        if (getOutlineProvider() == ViewOutlineProvider.BACKGROUND) {
            setOutlineProvider(ViewOutlineProvider.BOUNDS);
        }
        Context context3 = getContext();
        int[] stateListAnimatorAttrs = StateListAnimatorUtils.STATE_LIST_ANIMATOR_ATTRS;
        int defStyleRes = VAppBarLayout.defStyleRes;
        // Reads only the state list animator; index 0 of STATE_LIST_ANIMATOR_ATTRS is the resource
        // checked below.
        TypedArray obtainStyledAttributes = context3.obtainStyledAttributes(attributeSet, stateListAnimatorAttrs, defStyleAttr, defStyleRes);
        try {
            // Without a value the view keeps whatever state list animator it already has.
            if (obtainStyledAttributes.hasValue(0)) {
                setStateListAnimator(AnimatorInflater.loadStateListAnimator(context3, obtainStyledAttributes.getResourceId(0, 0)));
            }
        } finally {
            obtainStyledAttributes.recycle();
        }
        // Second read of the same attribute set against the VAppBarLayout styleable, with the same
        // defStyleAttr and default style as the first.
        TypedArray obtainStyledAttributes2 = context1.obtainStyledAttributes(attributeSet, R.styleable.VAppBarLayout, defStyleAttr, defStyleRes);
        Drawable drawable = obtainStyledAttributes2.getDrawable(R.styleable.VAppBarLayout_android_background);
        setBackground(drawable);
        // an XML background stays: the toolbar's background callbacks leave it alone
        customBackground = drawable != null;
        boolean isColorBackground = getBackground() instanceof ColorDrawable;
        if (obtainStyledAttributes2.hasValue(R.styleable.VAppBarLayout_vexpanded)) {
            // -1 sets keep-state bit 64 and no animate or force bit; because bit 8 stays clear, a
            // saved state restored before the first layout wins over this XML value in
            // onLayoutChild.
            setExpandedState(-1, obtainStyledAttributes2.getBoolean(R.styleable.VAppBarLayout_vexpanded, false), false, false);
        }
        if (obtainStyledAttributes2.hasValue(R.styleable.VAppBarLayout_velevation)) {
            // A velevation value replaces the default elevation through StateListAnimatorUtils.
            StateListAnimatorUtils.setDefaultElevation(this,
                    obtainStyledAttributes2.getDimensionPixelSize(R.styleable.VAppBarLayout_velevation, 0));
        }
        if (obtainStyledAttributes2.hasValue(R.styleable.VAppBarLayout_android_keyboardNavigationCluster)) {
            setKeyboardNavigationCluster(obtainStyledAttributes2.getBoolean(R.styleable.VAppBarLayout_android_keyboardNavigationCluster, false));
        }
        if (obtainStyledAttributes2.hasValue(R.styleable.VAppBarLayout_android_touchscreenBlocksFocus)) {
            setTouchscreenBlocksFocus(obtainStyledAttributes2.getBoolean(R.styleable.VAppBarLayout_android_touchscreenBlocksFocus, false));
        }
        // Read before setStatusBarForeground and before any layout, so the first onLayout already
        // decides liftable with the XML value.
        this.liftOnScroll = obtainStyledAttributes2.getBoolean(R.styleable.VAppBarLayout_vliftOnScroll, false);
        this.liftOnScrollTargetViewId = obtainStyledAttributes2.getResourceId(R.styleable.VAppBarLayout_vliftOnScrollTargetViewId, -1);
        // Resolved lazily in ensureCollapsingToolbarLayout; this only stores the id.
        this.collapsingToolbarLayoutId = obtainStyledAttributes2.getResourceId(R.styleable.VAppBarLayout_vcollapsingToolbarLayoutId, -1);
        this.useLandCollapsingWhenOrientationLand = obtainStyledAttributes2.getBoolean(R.styleable.VAppBarLayout_isUseLandCollapsingWhenOrientationLand, true);
        this.vSearchViewId = obtainStyledAttributes2.getResourceId(R.styleable.VAppBarLayout_vVSearchViewId, -1);
        this.dividerViewId = obtainStyledAttributes2.getResourceId(R.styleable.VAppBarLayout_vVDividerId, -1);
        // With the top inset still 0 at this point, setStatusBarForeground leaves willNotDraw set,
        // so the foreground is not drawn until its setter runs again with a positive inset.
        setStatusBarForeground(obtainStyledAttributes2.getDrawable(R.styleable.VAppBarLayout_vstatusBarForeground));
        obtainStyledAttributes2.recycle();
        // Insets reach the bar through this listener; the scroll ranges, onMeasure and draw read
        // their top edge through getStatusBarInsetTop.
        ViewCompat.setOnApplyWindowInsetsListener(this, new AppBarInsetsListener(this));
        ThemeVersionUtils.registerThemeVersion(this, true, "6.1.0.7");
    }

    @Override
    public final LinearLayout.LayoutParams generateLayoutParams(ViewGroup.LayoutParams layoutParams) {
        return toVAppBarLayoutParams(layoutParams);
    }

    @Override
    public final LinearLayout.LayoutParams generateLayoutParams(AttributeSet attributeSet) {
        return new LayoutParams(getContext(), attributeSet);
    }

    @Override
    public final LinearLayout.LayoutParams generateDefaultLayoutParams() {
        // Default children scroll (flag 1) and follow the bar background, unlike XML children
        // whose scroll flags default to 0.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.scrollFlags = 1;
        layoutParams.followAppbarLayoutBg = true;
        return layoutParams;
    }

    /**
     * Picks the most specific copy constructor so weight, gravity and margins survive when
     * available; every branch sets scroll flag 1 and followAppbarLayoutBg, so converted children
     * scroll with the bar.
     */
    public static LayoutParams toVAppBarLayoutParams(ViewGroup.LayoutParams layoutParams) {
        if (layoutParams instanceof LinearLayout.LayoutParams) {
            // LinearLayout params are checked before MarginLayoutParams because they are a
            // subclass of it and carry weight and gravity too.
            LayoutParams layoutParams2 = new LayoutParams((LinearLayout.LayoutParams) layoutParams);
            layoutParams2.scrollFlags = 1;
            layoutParams2.followAppbarLayoutBg = true;
            return layoutParams2;
        }
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            LayoutParams layoutParams3 = new LayoutParams((ViewGroup.MarginLayoutParams) layoutParams);
            layoutParams3.scrollFlags = 1;
            layoutParams3.followAppbarLayoutBg = true;
            return layoutParams3;
        }
        // Plain ViewGroup params keep only width and height.
        LayoutParams layoutParams4 = new LayoutParams(layoutParams);
        layoutParams4.scrollFlags = 1;
        layoutParams4.followAppbarLayoutBg = true;
        return layoutParams4;
    }

    /**
     * Logs only when the value changes, naming the calling frame at stack depth 3; the assignment
     * runs either way.
     */
    private void setKeepStateAppbarExpandedCollapsedInternal(boolean keepCollapsed) {
        if (this.keepStateAppbarExpandedCollapsed != keepCollapsed) {
            LogUtils.logInfo("VAppBarLayout",
                    "setKeepStateAppbarExpandedCollapsed : " + this.keepStateAppbarExpandedCollapsed + " , to : " + keepCollapsed + " , "
                    + new Exception().getStackTrace()[3]);
        }
        this.keepStateAppbarExpandedCollapsed = keepCollapsed;
    }

    @Override
    public final VBlurLinearLayout.LayoutParams generateBlurLayoutParams(AttributeSet attributeSet) {
        return new LayoutParams(getContext(), attributeSet);
    }

    @Override
    public final boolean checkLayoutParams(ViewGroup.LayoutParams layoutParams) {
        // Only this class's LayoutParams pass, so ViewGroup converts anything else through
        // generateLayoutParams; the LayoutParams casts in the range loops and the Behavior rely on
        // that.
        return layoutParams instanceof LayoutParams;
    }

    @Override
    public final void draw(Canvas canvas) {
        super.draw(canvas);
        // Drawn after the content and only with a foreground and a positive top inset, which
        // matches the willNotDraw rule in setStatusBarForeground.
        if (statusBarForeground != null && getStatusBarInsetTop() > 0) {
            int save = canvas.save();
            // currentOffset is zero or negative while scrolled, so the translation is downward: at
            // offset -120 the canvas moves down 120 px and the foreground stays at the top of the
            // window while the bar slides up.
            canvas.translate(0.0F, -currentOffset);
            statusBarForeground.draw(canvas);
            canvas.restoreToCount(save);
        }
    }

    @Override
    public final void drawableStateChanged() {
        super.drawableStateChanged();
        int[] drawableState = getDrawableState();
        Drawable drawable = statusBarForeground;
        // Only a stateful foreground whose state actually changed is invalidated; setState returns
        // false when nothing changed.
        if (drawable != null && drawable.isStateful() && drawable.setState(drawableState)) {
            invalidateDrawable(drawable);
        }
    }

    /**
     * Delegates to the toolbar inside the collapsing toolbar layout and returns null when that
     * layout holds no toolbar.
     */
    public List<Integer> getActiveActionViewEndItemIds() {
        ensureCollapsingToolbarLayout();
        if (collapsingToolbar.getVToolbar() != null) {
            return collapsingToolbar.getVToolbar().getActiveActionViewEndItemIds();
        }
        return null;
    }

    @Override
    public CoordinatorLayout.Behavior<VAppBarLayout> getBehavior() {
        // Returns a new Behavior on each call; CoordinatorLayout asks for it only when the child's
        // layout params carry no behavior.
        return new Behavior<>();
    }

    public View getCollapsingPinChildView() {
        VCollapsingToolbarLayout collapsingToolbarLayout = getCollapsingToolbarLayout();
        if (collapsingToolbarLayout == null) {
            return null;
        }
        return collapsingToolbarLayout.getPinChildView();
    }

    public VCollapsingToolbarLayout getCollapsingToolbarLayout() {
        ensureCollapsingToolbarLayout();
        return collapsingToolbar;
    }

    /**
     * Height minus the status inset, minus the search view's window y, plus the current offset.
     * Example: height 400, inset 60, search view at y 250 and offset -50 give 400 - 60 - 250 - 50
     * = 40.
     */
    public int getCollaspedDistanceForVSearchView() {
        return getMeasuredHeight() - statusBarInsets.top
                - ViewColorUtils.getLocationInWindow(ViewColorUtils.getViewById(vSearchViewId, this))[1] + currentOffset;
    }

    public View getCurBlurTargetScrollView() {
        VCoordinatorLayout vCoordinatorLayout2 = getVCoordinatorLayout();
        if (vCoordinatorLayout2 == null) {
            return null;
        }
        return vCoordinatorLayout2.getCurBlurTargetScrollView();
    }

    public int getCurrentOffset() {
        return currentOffset;
    }

    public float getCurrentOffsetPercent() {
        VCollapsingToolbarLayout collapsingToolbarLayout = getCollapsingToolbarLayout();
        if (collapsingToolbarLayout == null) {
            return 0.0F;
        }
        return collapsingToolbarLayout.getCurrentOffsetPercent();
    }

    /**
     * Sums, bottom-up, the run of trailing children that LayoutUtils.hasFlag accepts for mask 5.
     * Behavior.onNestedPreScroll uses the sum as the part of the bar that can expand while the
     * content is still scrolled away from its top.
     */
    public int getDownNestedPreScrollRange() {
        int cached = downNestedPreScrollRangeCache;
        if (cached != -1) {
            return cached;
        }
        // Walks from the last child to the first so the range describes what re-enters from the
        // bottom edge of the bar.
        int index = getChildCount() - 1;
        int range = 0;
        for (; index >= 0; index--) {
            View childAt = getChildAt(index);
            LayoutParams layoutParams = (LayoutParams) childAt.getLayoutParams();
            int measuredHeight = childAt.getMeasuredHeight();
            int flags = layoutParams.scrollFlags;
            // A child with flag 8 counts its minimum height plus margins, one without flag 2
            // counts its full height plus margins, and one with flag 2 counts its height minus its
            // minimum height plus margins.
            if (LayoutUtils.hasFlag(flags, 5)) {
                int margins = layoutParams.topMargin + layoutParams.bottomMargin;
                int minimumHeight;
                int childRange;
                if ((flags & 8) != 0) {
                    minimumHeight = childAt.getMinimumHeight();
                    childRange = minimumHeight + margins;
                } else if ((flags & 2) == 0) {
                    childRange = margins + measuredHeight;
                } else {
                    minimumHeight = measuredHeight - childAt.getMinimumHeight();
                    childRange = minimumHeight + margins;
                }
                // The first child that fits system windows is capped at its height minus the
                // status inset, because that strip is never scrolled back in.
                if (index == 0 && childAt.getFitsSystemWindows()) {
                    childRange = Math.min(childRange, measuredHeight - getStatusBarInsetTop());
                }
                range += childRange;
            } else if (range > 0) {
                break;
            }
        }
        // Floored at 0 and cached until the next measure or layout resets it.
        downNestedPreScrollRangeCache = Math.max(0, range);
        if (LogUtils.enabled) {
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append("currentOffset  = " + currentOffset + ";");
            if (DebugConfig.DEBUG) {
                Throwable exc = new Exception();
                stringBuffer.append("1  = " + exc.getStackTrace()[1] + ";");
                stringBuffer.append("2  = " + exc.getStackTrace()[2] + ";");
                stringBuffer.append("3  = " + exc.getStackTrace()[3] + ";");
                stringBuffer.append("3  = " + exc.getStackTrace()[4] + ";");
            }
            CommonCalls.logJoined("invokeonDownPreScrollRange: sb = ", stringBuffer, "VAppBarLayout");
        }
        return downNestedPreScrollRangeCache;
    }

    /**
     * Sums, top-down, the children that scroll (flag 1) until one that doesn't; a child with flag
     * 2 contributes its height minus its minimum height and ends the sum. Unlike
     * getTotalScrollRange, the status inset is not subtracted.
     */
    public int getDownScrollRange() {
        int cached = downScrollRangeCache;
        if (cached != -1) {
            return cached;
        }
        int childCount = getChildCount();
        int range = 0;
        for (int i = 0; i < childCount; i++) {
            View childAt = getChildAt(i);
            LayoutParams layoutParams = (LayoutParams) childAt.getLayoutParams();
            int measuredHeight = childAt.getMeasuredHeight();
            int childHeight = layoutParams.topMargin + layoutParams.bottomMargin + measuredHeight;
            int flags = layoutParams.scrollFlags;
            // The first child without flag 1 blocks every child below it from scrolling, so the
            // loop stops there.
            if ((flags & 1) == 0) {
                break;
            }
            range += childHeight;
            // Example: child 0 flags 1 and height 200, child 1 flags 1|2, height 100 and min 40
            // give 200 + 100 - 40 = 260.
            if ((flags & 2) != 0) {
                range -= childAt.getMinimumHeight();
                break;
            }
        }
        // Floored at 0; Behavior.getMinHeaderOffset negates it for the drag range.
        downScrollRangeCache = Math.max(0, range);
        if (LogUtils.enabled) {
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append("currentOffset  = " + currentOffset + ";");
            if (DebugConfig.DEBUG) {
                Throwable exc = new Exception();
                stringBuffer.append("1  = " + exc.getStackTrace()[1] + ";");
                stringBuffer.append("2  = " + exc.getStackTrace()[2] + ";");
                stringBuffer.append("3  = " + exc.getStackTrace()[3] + ";");
                stringBuffer.append("3  = " + exc.getStackTrace()[4] + ";");
            }
            CommonCalls.logJoined("invokeonDownNestedScrollRange: sb = ", stringBuffer, "VAppBarLayout");
        }
        return downScrollRangeCache;
    }

    /**
     * Returns 0 only when the last onStartNestedScroll saw type 0 (touch in ViewCompat terms); no
     * behavior or any other type gives 1.
     */
    public int getLastStartedNestedScrolltype() {
        Behavior vAppbarBehavior = getVAppbarBehavior();
        int type = 1;
        if (vAppbarBehavior == null) {
            return 1;
        }
        return vAppbarBehavior.nestedScrollType == 0 ? 0 : type;
    }

    public int getLastTouchScrolltype() {
        getVAppbarBehavior();
        return 1;
    }

    public int getLiftOnScrollTargetViewId() {
        return liftOnScrollTargetViewId;
    }

    /**
     * Prefers the bar's own minimum height, then the last child's minimum height; if both are 0 it
     * returns a third of the height. Otherwise the result is twice the minimum plus the status
     * inset: min 56 and inset 24 give 136.
     */
    public final int getMinimumHeightForVisibleOverlappingContent() {
        int statusBarInsetTop = getStatusBarInsetTop();
        int minimumHeight = getMinimumHeight();
        // A bar with no children and no minimum height falls through to height / 3.
        if (minimumHeight == 0) {
            int childCount = getChildCount();
            if (childCount >= 1) {
                minimumHeight = getChildAt(childCount - 1).getMinimumHeight();
            } else {
                minimumHeight = 0;
            }
            if (minimumHeight == 0) {
                // At height 300 with no minimum heights this returns 100.
                return getHeight() / 3;
            }
        }
        return minimumHeight * 2 + statusBarInsetTop;
    }

    public int getPendingAction() {
        return pendingAction;
    }

    public ResponsiveState getResponsiveState() {
        return responsiveState;
    }

    public int getScrollFlagsByVCollaspingToolbarLayout() {
        ensureCollapsingToolbarLayout();
        VCollapsingToolbarLayout vCollapsingToolbarLayout = this.collapsingToolbar;
        if (vCollapsingToolbarLayout == null) {
            return 0;
        }
        return vCollapsingToolbarLayout.getScrollFlags();
    }

    public Drawable getStatusBarForeground() {
        return statusBarForeground;
    }

    public final int getStatusBarInsetTop() {
        return statusBarInsets.top;
    }

    @Deprecated
    public float getTargetElevation() {
        return 0.0F;
    }

    /**
     * Same top-down walk as getDownScrollRange, but a first child that fits system windows loses
     * the status inset, which stays visible at full collapse. The result is the distance from
     * fully expanded (0) to fully collapsed (-range).
     */
    public final int getTotalScrollRange() {
        int cached = totalScrollRangeCache;
        if (cached != -1) {
            return cached;
        }
        int childCount = getChildCount();
        int range = 0;
        for (int i = 0; i < childCount; i++) {
            View childAt = getChildAt(i);
            LayoutParams layoutParams = (LayoutParams) childAt.getLayoutParams();
            int measuredHeight = childAt.getMeasuredHeight();
            int flags = layoutParams.scrollFlags;
            if ((flags & 1) == 0) {
                break;
            }
            range = measuredHeight + layoutParams.topMargin + layoutParams.bottomMargin + range;
            // Example: child 0 fits system windows, flags 1, height 260 and inset 60 give 200; a
            // child 1 with flags 1|2, height 112 and min 56 adds 56, for 256 in total.
            if (i == 0 && childAt.getFitsSystemWindows()) {
                range -= getStatusBarInsetTop();
            }
            // A child with flag 2 stops collapsing at its minimum height, and nothing below it
            // moves.
            if ((flags & 2) != 0) {
                range -= childAt.getMinimumHeight();
                break;
            }
        }
        // Floored at 0 so a large inset cannot give a negative range; Behavior uses -range as the
        // collapsed offset.
        totalScrollRangeCache = Math.max(0, range);
        if (LogUtils.enabled) {
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append("currentOffset  = " + currentOffset + ";");
            if (DebugConfig.DEBUG) {
                Throwable exc = new Exception();
                stringBuffer.append("1  = " + exc.getStackTrace()[1] + ";");
                stringBuffer.append("2  = " + exc.getStackTrace()[2] + ";");
                stringBuffer.append("3  = " + exc.getStackTrace()[3] + ";");
                stringBuffer.append("3  = " + exc.getStackTrace()[4] + ";");
            }
            CommonCalls.logJoined("invokeonTotalScrollRange: sb = ", stringBuffer, "VAppBarLayout");
        }
        return totalScrollRangeCache;
    }

    public int getUIKeepCollapsed() {
        return uiState.keepCollapsedFlags;
    }

    /**
     * Collapsing in a pre-scroll may use the whole total range.
     */
    public int getUpNestedPreScrollRange() {
        return getTotalScrollRange();
    }

    /**
     * The behavior found on the CoordinatorLayout params is cached in the behavior field on the
     * first successful lookup and is not re-read after that.
     */
    public Behavior getVAppbarBehavior() {
        Behavior vAppBarLayoutBehavior = this.behavior;
        if (vAppBarLayoutBehavior != null) {
            return vAppBarLayoutBehavior;
        }
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (!(layoutParams instanceof CoordinatorLayout.LayoutParams)) {
            return null;
        }
        // Null when the bar is not a CoordinatorLayout child or its behavior is of another type;
        // null results are not cached, so later calls look again.
        CoordinatorLayout.Behavior attachedBehavior = ((CoordinatorLayout.LayoutParams) layoutParams).getBehavior();
        if (!(attachedBehavior instanceof Behavior)) {
            return null;
        }
        return this.behavior = (Behavior) attachedBehavior;
    }

    public VCoordinatorLayout getVCoordinatorLayout() {
        VCoordinatorLayout vCoordinatorLayout2 = this.vCoordinatorLayout;
        if (vCoordinatorLayout2 != null) {
            return vCoordinatorLayout2;
        }
        ViewParent parent = getParent();
        int depth = 0;
        // Walks up at most three parents looking for the coordinator layout
        while (true) {
            // The walk stops at the first CoordinatorLayout; only a VCoordinatorLayout is cached,
            // so a plain CoordinatorLayout parent yields null and the walk repeats on the next
            // call.
            boolean isCoordinatorLayout = parent instanceof CoordinatorLayout;
            boolean isVCoordinatorLayout = parent instanceof VCoordinatorLayout;
            if (isCoordinatorLayout) {
                if (isVCoordinatorLayout) {
                    this.vCoordinatorLayout = (VCoordinatorLayout) parent;
                }
            } else {
                if (parent == null) {
                    return this.vCoordinatorLayout;
                }
                parent = parent.getParent();
                if (++depth <= 2) {
                    continue;
                }
            }
            return this.vCoordinatorLayout;
        }
    }

    public int getVToolBarMoreIconMenuPadding() {
        ensureCollapsingToolbarLayout();
        if (collapsingToolbar.getVToolbar() != null) {
            return ToolbarHelper.getMenuItemTextPadding(collapsingToolbar.getVToolbar()).left;
        }
        return 0;
    }

    public int getVToolBarSearchIconSize() {
        ensureCollapsingToolbarLayout();
        if (collapsingToolbar.getVToolbar() != null) {
            return collapsingToolbar.getVToolbar().getVToolBarSearchIconSize();
        }
        return 0;
    }

    public int[] getVToolBarSearchIconWidthHeight() {
        ensureCollapsingToolbarLayout();
        if (collapsingToolbar.getVToolbar() != null) {
            return collapsingToolbar.getVToolbar().getVToolBarSearchIconWidthHeight();
        }
        return new int[]{0, 0};
    }

    public VToolbar getVToolbar() {
        VCollapsingToolbarLayout collapsingToolbarLayout = getCollapsingToolbarLayout();
        if (collapsingToolbarLayout == null) {
            return null;
        }
        return collapsingToolbarLayout.getVToolbar();
    }

    public View getVToolbarMenuLayout() {
        ensureCollapsingToolbarLayout();
        if (collapsingToolbar.getVToolbar() != null) {
            return collapsingToolbar.getVToolbar().getMenuLayout();
        }
        return null;
    }

    @Deprecated
    public int getVToolbarSearchIconStartDistance() {
        return 0;
    }

    /**
     * Resolves the collapsing toolbar once and keeps it; a later change of children does not
     * re-resolve a field that is already set.
     */
    public final void ensureCollapsingToolbarLayout() {
        if (collapsingToolbar != null) {
            return;
        }
        int layoutId = this.collapsingToolbarLayoutId;
        ViewGroup viewGroup = null;
        View findViewById;
        if (layoutId != -1) {
            findViewById = findViewById(layoutId);
        } else {
            findViewById = null;
        }
        // The child scan runs only when the id is -1 or findViewById found nothing in this
        // subtree; a view found by id that has another type leaves the field null.
        if (findViewById == null) {
            int childCount = getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childAt = getChildAt(i);
                if (childAt instanceof VCollapsingToolbarLayout) {
                    viewGroup = (ViewGroup) childAt;
                    break;
                }
            }
            findViewById = viewGroup;
        }
        // Only a VCollapsingToolbarLayout is assigned, so callers that dereference
        // collapsingToolbar need one to exist.
        if (findViewById instanceof VCollapsingToolbarLayout) {
            collapsingToolbar = (VCollapsingToolbarLayout) findViewById;
        }
    }

    /**
     * Stores the offset the behavior just applied and notifies listeners; currentOffset also
     * drives the foreground translation in draw.
     */
    public final void dispatchOffsetChanged(int offset) {
        if (LogUtils.enabled) {
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append(kotlin.collections.unsigned.DumpText.endEntry(new StringBuilder("currentOffset  = "), currentOffset, ";", stringBuffer,
                    "offset  = ").append(offset).append(";").toString());
            if (DebugConfig.DEBUG) {
                Throwable exc = new Exception();
                stringBuffer.append("1  = " + exc.getStackTrace()[1] + ";");
                stringBuffer.append("2  = " + exc.getStackTrace()[2] + ";");
                stringBuffer.append("3  = " + exc.getStackTrace()[3] + ";");
                stringBuffer.append("3  = " + exc.getStackTrace()[4] + ";");
                stringBuffer.append("3  = " + exc.getStackTrace()[5] + ";");
            }
            CommonCalls.logJoined("invokeOnOffsetChanged: sb = ", stringBuffer, "VAppBarLayout");
        }
        int previousOffset = currentOffset;
        int i = 0;
        // An unchanged offset after the first dispatch skips the invalidation and notifies no
        // listener.
        if (previousOffset != Integer.MIN_VALUE && previousOffset == offset) {
            currentOffset = offset;
            int sizeOrZero = CompatUtils.sizeOf(offsetListeners);
            for (; i < sizeOrZero; i++) {
                AppBarOffsetListener appBarOffsetListener = (AppBarOffsetListener) CompatUtils.getListItem(i, offsetListeners);
            }
            return;
        }
        // Written before the listeners run, so a listener that calls getCurrentOffset sees the new
        // value.
        currentOffset = offset;
        // draw is skipped while willNotDraw is set, so a redraw is posted only when the status bar
        // foreground needs re-translating.
        if (!willNotDraw()) {
            postInvalidateOnAnimation();
        }
        int sizeOrZero = CompatUtils.sizeOf(offsetListeners);
        for (; i < sizeOrZero; i++) {
            AppBarOffsetListener appBarOffsetListener = (AppBarOffsetListener) CompatUtils.getListItem(i, offsetListeners);
            if (appBarOffsetListener != null) {
                appBarOffsetListener.onOffsetChanged(offset, this);
            }
        }
    }

    /**
     * Calls onDragEnd on each listener; finishOffsetChange and onStopNestedScroll call this once
     * an animation, jump or gesture has settled.
     */
    public final void dispatchOffsetChangedEnd() {
        if (LogUtils.enabled) {
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append("currentOffset  = " + currentOffset + ";");
            if (DebugConfig.DEBUG) {
                Throwable exc = new Exception();
                stringBuffer.append("1  = " + exc.getStackTrace()[1] + ";");
                stringBuffer.append("2  = " + exc.getStackTrace()[2] + ";");
                stringBuffer.append("3  = " + exc.getStackTrace()[3] + ";");
                stringBuffer.append("3  = " + exc.getStackTrace()[4] + ";");
            }
            LogUtils.logWarning("VAppBarLayout", "invokeOnOffsetChangedEnd:sb = " + stringBuffer);
        }
        int sizeOrZero = CompatUtils.sizeOf(offsetListeners);
        for (int i = 0; i < sizeOrZero; i++) {
            AppBarOffsetListener appBarOffsetListener = (AppBarOffsetListener) CompatUtils.getListItem(i, offsetListeners);
            if (appBarOffsetListener != null) {
                appBarOffsetListener.onDragEnd();
            }
        }
    }

    /**
     * Either flag makes the Behavior ignore nested scrolls and flings, block fling in
     * HeaderBehavior and skip snapping.
     */
    public final boolean isKeepingAppBarState() {
        return keepStateAppbarExpandedCollapsed || mustKeepAppbarStateByFingerScroll;
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Re-evaluates device-state collapsing without forcing, so it only acts when the
        // responsive snapshot changed since the last refresh.
        refreshLandCollapsing(false);
    }

    @Override
    public final void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // Refreshes only the stored responsive state; the keep-collapsed decision follows on the
        // next refreshLandCollapsing call.
        responsiveState = DisplayUtils.getResponsiveState(getContext());
    }

    @Override
    public final int[] onCreateDrawableState(int extraSpace) {
        // Allocated once and refilled on each call; mergeDrawableStates copies it into the
        // returned array.
        if (drawableStateArray == null) {
            drawableStateArray = new int[4];
        }
        int[] extraStates = drawableStateArray;
        int[] onCreateDrawableState = super.onCreateDrawableState(extraSpace + extraStates.length);
        boolean isLiftable = liftable;
        int vstateLiftable = R.attr.vstate_liftable;
        extraStates[0] = !isLiftable ? -vstateLiftable : vstateLiftable;
        // A negative attribute id marks the state as absent. Example: liftable true and lifted
        // false give {liftable, -lifted, collapsible, -collapsed}; liftable false gives all four
        // negated, whatever lifted holds.
        extraStates[1] = isLiftable && lifted ? R.attr.vstate_lifted : -R.attr.vstate_lifted;
        int vstateCollapsible = R.attr.vstate_collapsible;
        extraStates[2] = !isLiftable ? -vstateCollapsible : vstateCollapsible;
        extraStates[3] = isLiftable && lifted ? R.attr.vstate_collapsed : -R.attr.vstate_collapsed;
        return View.mergeDrawableStates(onCreateDrawableState, extraStates);
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The cached target is dropped on detach so isTargetViewScrolled looks it up again after
        // reattach.
        Reference reference = liftOnScrollTargetRef;
        if (reference != null) {
            reference.clear();
        }
        liftOnScrollTargetRef = null;
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // When the bar fits system windows but its first visible child doesn't, every child is
        // pushed down by the status inset, which uses the extra height onMeasure added for that
        // case.
        super.onLayout(changed, left, top, right, bottom);
        boolean fitsSystemWindows = getFitsSystemWindows();
        boolean liftableNow = false;
        if (fitsSystemWindows && getChildCount() > 0) {
            View childAt = getChildAt(0);
            if (childAt.getVisibility() != View.GONE && !childAt.getFitsSystemWindows()) {
                int statusBarInsetTop = getStatusBarInsetTop();
                for (int i = getChildCount() - 1; i >= 0; i--) {
                    View childAt2 = getChildAt(i);
                    childAt2.offsetTopAndBottom(statusBarInsetTop);
                }
            }
        }
        // Child positions just changed, so all three range caches are marked stale before any
        // behavior callback reads them.
        totalScrollRangeCache = -1;
        downNestedPreScrollRangeCache = -1;
        downScrollRangeCache = -1;
        hasChildScrollEffect = false;
        int childCount = getChildCount();
        // hasChildScrollEffect is true when at least one child has a scroll interpolator;
        // setHeaderOffsetClamped uses it to decide whether to map offsets through that
        // interpolator.
        for (int i = 0; i < childCount; i++) {
            if (((LayoutParams) getChildAt(i).getLayoutParams()).scrollInterpolator != null) {
                hasChildScrollEffect = true;
                break;
            }
        }
        Drawable drawable = statusBarForeground;
        if (drawable != null) {
            // The foreground covers exactly the status inset strip at the top of the bar; draw
            // translates it to follow the offset.
            drawable.setBounds(0, 0, getWidth(), getStatusBarInsetTop());
        }
        // With the override on, liftable keeps whatever value the caller gave it.
        if (!liftableOverrideEnabled) {
            l2: {
                if (!liftOnScroll) {
                    int childCount1 = getChildCount();
                    int i = 0;
                    while (true) {
                        if (i >= childCount1) {
                            break l2;
                        }
                        int flags = ((LayoutParams) getChildAt(i).getLayoutParams()).scrollFlags;
                        // A child with flag 1 plus flag 2 or 8 (mask 0xa) makes the bar liftable;
                        // flags 3 qualify, flags 1 alone or 4|8 without 1 don't.
                        if ((flags & 1) == 1 && (flags & 0xa) != 0) {
                            break;
                        }
                        i++;
                    }
                }
                liftableNow = true;
            }
            // The drawable state is refreshed only on a real change, avoiding redundant state-list
            // animator runs.
            if (liftable != liftableNow) {
                liftable = liftableNow;
                refreshDrawableState();
            }
        }
    }

    @Override
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop,
            int oldRight, int oldBottom) {
        // Registered on the blur target scroll view by updateKeepStateForToolbar; layout changes
        // from any other view are ignored.
        if (view != getCurBlurTargetScrollView()) {
            return;
        }
        // While the toolbar or a finger scroll holds the state, the bar is not moved.
        if (!isMustKeepByVToolbar() && !mustKeepAppbarStateByFingerScroll) {
            View curBlurTargetScrollView = getCurBlurTargetScrollView();
            PathInterpolator pathInterpolator = ViewColorUtils.defaultInterpolator;
            // atTop is true when the scroll view cannot scroll further toward its start, or when
            // there is no such view.
            boolean atTop = !(curBlurTargetScrollView == null ? false : curBlurTargetScrollView.canScrollVertically(-1));
            // When VCoordinatorLayoutUtils.isAtTarget, checking currentOffset against 0, already
            // agrees with atTop, the bar is where it should be and nothing is requested.
            if (VCoordinatorLayoutUtils.isAtTarget(currentOffset, 0.0F, 10.0F, true) == atTop) {
                return;
            }
            // Expands when the list is back at its top and collapses otherwise, forced and without
            // animation; keep-state action 0 sets bit 32, so finishOffsetChange clears the keep
            // flag.
            setExpandedState(0, atTop, false, true);
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The added height covers the status inset that onLayout pushes the children down by; an
        // EXACTLY (1073741824) height spec is left as measured.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int mode = View.MeasureSpec.getMode(heightMeasureSpec);
        // Only applies when the bar fits system windows and its first visible child doesn't, the
        // same test onLayout uses.
        if (mode != 1073741824 && getFitsSystemWindows() && getChildCount() > 0) {
            View childAt = getChildAt(0);
            if (childAt.getVisibility() != View.GONE && !childAt.getFitsSystemWindows()) {
                int measuredHeight = getMeasuredHeight();
                // UNSPECIFIED (0) adds the full inset; AT_MOST (Integer.MIN_VALUE) clamps to the
                // spec size. Example: measured 200, inset 60, AT_MOST 240 gives 240.
                if (mode != Integer.MIN_VALUE) {
                    if (mode == 0) {
                        measuredHeight += getStatusBarInsetTop();
                    }
                } else {
                    // The clamp keeps the result within 0 and the spec size.
                    int measuredHeight1 = getMeasuredHeight();
                    measuredHeight = LayoutUtils.clampInt(getStatusBarInsetTop() + measuredHeight1, 0,
                            View.MeasureSpec.getSize(heightMeasureSpec));
                }
                setMeasuredDimension(getMeasuredWidth(), measuredHeight);
            }
        }
        // Child heights may differ after measuring, so the range caches are marked stale.
        totalScrollRangeCache = -1;
        downNestedPreScrollRangeCache = -1;
        downScrollRangeCache = -1;
    }

    /**
     * True when device state forces collapse (value 1); otherwise true when the toolbar is in edit
     * mode while the collapsing toolbar layout has collapseEnabled false.
     */
    public final boolean isMustKeepByVToolbar() {
        int mustKeep = this.mustKeepAppBarStateByDeviceStateCollapsed;
        if (mustKeep < 0 || mustKeep == 0) {
            VToolbar vToolbar = getVToolbar();
            boolean keep = false;
            // The ternary groups as (no toolbar or collapse enabled) ? true : !editMode; a true
            // result returns false, so only a present toolbar in edit mode with collapsing
            // disabled falls through to true.
            if (vToolbar == null || getCollapsingToolbarLayout().collapseEnabled ? true : !getVToolbar().isEditMode()) {
                return keep;
            }
        }
        return true;
    }

    /**
     * Compares the current responsive state with the uiState snapshot; when something relevant
     * changed, or forceRefresh is true, it stores a new snapshot, recomputes the device-state
     * keep-collapsed value and applies it through updateKeepStateForToolbar. Pads follow the
     * breakpoint rules of the grid operation; other devices follow device type, window status and
     * display mode.
     */
    public final void refreshLandCollapsing(boolean forceRefresh) {
        // Callers can opt out entirely through setUseLandCollapsingWhenOrientationLand.
        if (!useLandCollapsingWhenOrientationLand) {
            return;
        }
        if (getResponsiveState() == null) {
            return;
        }
        boolean isPad = DisplayUtils.isPadDevice(getContext());
        UiState uiState = this.uiState;
        // On a pad nothing happens until uiState.gridOp is set.
        if (isPad) {
            GridOp gridOp = uiState.gridOp;
            // The VCoordinatorLayout breakpoints decide which extra values count as a change: a
            // positive height breakpoint compares window height, a negative one compares height
            // level, and 0 ignores both.
            if (gridOp != null) {
                int sameDeviceType = uiState.deviceType == getResponsiveState().deviceType ? 1 : 0;
                int displayFlag = getResponsiveState().displayMode;
                int sameDisplayFlag = uiState.displayFlag == displayFlag ? 1 : 0;
                int sameWindowStatus = uiState.windowStatus == getResponsiveState().windowStatus ? 1 : 0;
                int breakPointHeightDimenKeepCollapsed = getVCoordinatorLayout().getBreakPointHeightDimenKeepCollapsed();
                int breakPointKeepWidthLevelCollapsed = getVCoordinatorLayout().getBreakPointKeepWidthLevelCollapsed();
                int heightLevel = gridOp.breakPoint.heightLevel;
                int sameWindowHeight;
                int sameHeightLevel;
                // Example: a height breakpoint of 400 makes a window-height change from 900 to 700
                // count as a change even if device type and status stay the same.
                if (breakPointHeightDimenKeepCollapsed > 0) {
                    if (uiState.windowHeight != getResponsiveState().windowHeight) {
                        sameWindowHeight = 0;
                    } else {
                        sameWindowHeight = 1;
                    }
                    sameHeightLevel = 1;
                } else if (breakPointHeightDimenKeepCollapsed != 0) {
                    sameHeightLevel = uiState.heightLevel == heightLevel ? 1 : 0;
                    sameWindowHeight = 1;
                } else {
                    sameWindowHeight = 1;
                    sameHeightLevel = 1;
                }
                // A positive width breakpoint compares uiState.level against the responsive window
                // width; otherwise width never counts as a change.
                int sameLevel = breakPointKeepWidthLevelCollapsed > 0 && uiState.level != getResponsiveState().windowWidth ? 0 : 1;
                // heightLevel is stored before the change test, so a later call compares against
                // this grid's level even when no refresh happens now.
                uiState.heightLevel = heightLevel;
                // Any differing value, or forceRefresh, re-runs the decision; otherwise the
                // previous keep value stays.
                if (forceRefresh || sameDeviceType == 0 || sameDisplayFlag == 0 || sameWindowStatus == 0
                        || sameWindowHeight == 0 || sameLevel == 0 || sameHeightLevel == 0) {
                    updateResponsiveState(displayFlag, gridOp);
                    // A split-UI toolbar keeps the bar collapsed on device type 2 when
                    // keepCollapsedFlags has bit 4, and on device type 8 when it has bit 2; this
                    // rule is checked before the breakpoint rules.
                    if (getVToolbar() != null && getVToolbar().isSpliteUI() && (getResponsiveState().deviceType == 2
                            && LayoutUtils.hasFlag(uiState.keepCollapsedFlags, 4)
                            || getResponsiveState().deviceType == 8 && LayoutUtils.hasFlag(uiState.keepCollapsedFlags, 2))) {
                        setMustKeepAppBarStateByDeviceStateCollapsed(true);
                    } else if (breakPointHeightDimenKeepCollapsed < 0 && breakPointKeepWidthLevelCollapsed < 0) {
                        if (uiState.heightLevel >= 4) {
                            setMustKeepAppBarStateByDeviceStateCollapsed(false);
                        } else {
                            setMustKeepAppBarStateByDeviceStateCollapsed(true);
                        }
                    } else if (breakPointHeightDimenKeepCollapsed != 0 || breakPointKeepWidthLevelCollapsed != 0) {
                        // Example: breakpoints 600 and 3 with grid window height 500 and level 2
                        // keep it collapsed; a height of 700 lets it expand.
                        if (gridOp.gridLayout.windowHeight < breakPointHeightDimenKeepCollapsed
                                && gridOp.breakPoint.level < breakPointKeepWidthLevelCollapsed) {
                            setMustKeepAppBarStateByDeviceStateCollapsed(true);
                        } else {
                            setMustKeepAppBarStateByDeviceStateCollapsed(false);
                        }
                    }
                    updateKeepStateForToolbar();
                }
            }
        } else {
            LogUtils.logInfo("VAppBarLayout", "refreshLandCollapsing: forceRefresh = " + forceRefresh);
            // Off a pad, window height counts only for device type 2, and no grid operation is
            // needed.
            int displayFlag = getResponsiveState().displayMode;
            int sameDeviceType = uiState.deviceType == getResponsiveState().deviceType ? 1 : 0;
            int sameDisplayFlag = uiState.displayFlag == displayFlag ? 1 : 0;
            int sameWindowStatus = uiState.windowStatus == getResponsiveState().windowStatus ? 1 : 0;
            // For device types other than 2 a height change alone never triggers a refresh.
            int sameWindowHeight = getResponsiveState().deviceType == 2
                    && uiState.windowHeight != getResponsiveState().windowHeight ? 0 : 1;
            if (forceRefresh || sameDeviceType == 0 || sameDisplayFlag == 0 || sameWindowStatus == 0 || sameWindowHeight == 0) {
                updateResponsiveState(displayFlag, uiState.gridOp);
                // Window status 256 uses the split-UI rule first, then height level 4 or above to
                // allow expanding.
                if (getResponsiveState().windowStatus == 256) {
                    if (getVToolbar() != null && getVToolbar().isSpliteUI() && (getResponsiveState().deviceType == 2
                            && LayoutUtils.hasFlag(uiState.keepCollapsedFlags, 4)
                            || getResponsiveState().deviceType == 8 && LayoutUtils.hasFlag(uiState.keepCollapsedFlags, 2))) {
                        setMustKeepAppBarStateByDeviceStateCollapsed(true);
                    } else if (uiState.heightLevel >= 4) {
                        setMustKeepAppBarStateByDeviceStateCollapsed(false);
                    } else {
                        setMustKeepAppBarStateByDeviceStateCollapsed(true);
                    }
                } else if (getResponsiveState().deviceType == 2) {
                    setMustKeepAppBarStateByDeviceStateCollapsed(LayoutUtils.hasFlag(uiState.keepCollapsedFlags, 4)
                            ? getVToolbar() != null && getVToolbar().isSpliteUI() : false);
                } else if (getResponsiveState().deviceType != 8 && getResponsiveState().deviceType != 4) {
                    setMustKeepAppBarStateByDeviceStateCollapsed(uiState.displayFlag == 2
                            || DisplayUtils.isWindowStatusSpecial(getResponsiveState().windowStatus));
                } else {
                    // keepByDisplay applies the display-flag and window-status rule to device type
                    // 4 only, as the fallback once the type-8 checks below don't decide.
                    int keepByDisplay = getResponsiveState().deviceType == 4 && (uiState.displayFlag == 2
                            || DisplayUtils.isWindowStatusSpecial(getResponsiveState().windowStatus)) ? 1 : 0;
                    boolean keepCollapsed;
                    // Device type 8 with window status 8, 4 or 2 keeps collapsed whether or not
                    // bit 2 is set; with bit 2, a split-UI toolbar also keeps it. Example: type 8,
                    // status 1, bit 2 clear falls through to keepByDisplay, which is 0, so the
                    // result is false.
                    l1: {
                        if (LayoutUtils.hasFlag(uiState.keepCollapsedFlags, 2)) {
                            if (getResponsiveState().deviceType == 8) {
                                int windowStatus = uiState.windowStatus;
                                if (windowStatus == 8 || windowStatus == 4 || windowStatus == 2
                                        || getVToolbar() != null && getVToolbar().isSpliteUI()) {
                                    keepCollapsed = true;
                                    break l1;
                                }
                            }
                        } else if (getResponsiveState().deviceType == 8) {
                            int windowStatus = uiState.windowStatus;
                            if (windowStatus == 8 || windowStatus == 4 || windowStatus == 2) {
                                keepCollapsed = true;
                                break l1;
                            }
                        }
                        if (keepByDisplay == 0) {
                            keepCollapsed = false;
                        } else {
                            keepCollapsed = true;
                        }
                    }
                    setMustKeepAppBarStateByDeviceStateCollapsed(keepCollapsed);
                }
                updateKeepStateForToolbar();
            }
        }
    }

    /**
     * Applies the keep-state value posted by setKeepStateAppbarExpandedCollapsedDelayed; a missing
     * or non-boolean payload reads as false.
     */
    public final void handleKeepStateMessage(Message message) {
        if (message.what == 101) {
            setKeepStateAppbarExpandedCollapsedInternal(LayoutUtils.getBooleanOrDefault(message.obj, false));
        }
    }

    /**
     * Turns the must-keep decision into bar movement: entering it collapses and locks, leaving it
     * unlocks and re-expands once.
     */
    public final void updateKeepStateForToolbar() {
        // The keep flag is cleared first so the collapse is not blocked; keep action 1 makes
        // finishOffsetChange post keep=true once the collapsed offset is reached.
        if (isMustKeepByVToolbar()) {
            setKeepStateAppbarExpandedCollapsed(false);
            setExpandedState(1, false, false, true);
            keepStateActive = true;
        } else {
            // Without a previous forced collapse there is nothing to undo.
            if (!keepStateActive) {
                return;
            }
            setKeepStateAppbarExpandedCollapsed(false);
            boolean canSwitchExpanded = this.canSwitchExpandedByStopNestScroll;
            // If the last stop left the scroll view at its top, the bar is expanded now with keep
            // action 0; otherwise onLayoutChange expands it when the view's layout shows it back
            // at its top.
            if (canSwitchExpanded) {
                setExpandedState(0, canSwitchExpanded, false, true);
            } else {
                // The listener is added to the view's own layout changes, so onLayoutChange
                // re-checks its scroll position after each relayout.
                View curBlurTargetScrollView = getCurBlurTargetScrollView();
                PathInterpolator pathInterpolator = ViewColorUtils.defaultInterpolator;
                if (curBlurTargetScrollView != null) {
                    curBlurTargetScrollView.addOnLayoutChangeListener(this);
                }
            }
            // Cleared in both branches, so the release happens once per forced collapse.
            keepStateActive = false;
        }
    }

    public void setCanSwitchExpandedByStopNestScroll(boolean canSwitch) {
        if (this.canSwitchExpandedByStopNestScroll == canSwitch) {
            return;
        }
        this.canSwitchExpandedByStopNestScroll = canSwitch;
    }

    /**
     * Sets the same translation alpha on the collapsing toolbar's children, except the search
     * view, the divider (when their ids are valid resource ids) and children whose
     * VCollapsingToolbarLayoutBase params have layoutType 1.
     */
    public void setContentLayoutTranslationAlpha(float f) {
        int dividerId = this.dividerViewId;
        int searchViewId = vSearchViewId;
        ensureCollapsingToolbarLayout();
        int i = 0;
        while (true) {
            // The field is re-read each pass; with no collapsing toolbar the child count is 0 and
            // the loop returns at once.
            ViewGroup toolbarLayout = this.collapsingToolbar;
            PathInterpolator pathInterpolator = ViewColorUtils.defaultInterpolator;
            if (i >= (toolbarLayout == null ? 0 : toolbarLayout.getChildCount())) {
                return;
            }
            View childViewAt = ViewColorUtils.getChildViewAt(this.collapsingToolbar, i);
            // A child whose id matches the search view or divider id is left untouched; the checks
            // only apply when ViewFinder accepts the id as valid.
            if ((!ViewFinder.isValidResourceId(searchViewId) || childViewAt.getId() != searchViewId)
                    && (!ViewFinder.isValidResourceId(dividerId) || childViewAt.getId() != dividerId)) {
                if (childViewAt != null) {
                    ViewGroup.LayoutParams layoutParams = childViewAt.getLayoutParams();
                    // Children whose params are not the collapsing layout's own type still get the
                    // alpha.
                    if (!(layoutParams instanceof VCollapsingToolbarLayoutBase.LayoutParams)
                            || ((VCollapsingToolbarLayoutBase.LayoutParams) layoutParams).layoutType != 1) {
                        ViewColorUtils.setTranslationAlpha(childViewAt, f);
                    }
                } else {
                    ViewColorUtils.setTranslationAlpha(childViewAt, f);
                }
            }
            i++;
        }
    }

    @Override
    public void setElevation(float f) {
        super.setElevation(f);
    }

    public void setExpanded(boolean expanded) {
        // Animates only once the bar has been laid out; before that the offset jumps. Both cases
        // set the force bit, so a pending saved state is ignored.
        setExpandedInternal(expanded, isLaidOut());
    }

    @Deprecated
    public void setForceNoScroll(boolean forceNoScroll) {
        // Kept for older callers; the flag now means keep-state.
        setKeepStateAppbarExpandedCollapsedDelayed(forceNoScroll);
    }

    public void setIsInterceptVToolbarTouchEvent(boolean intercept) {
        ensureCollapsingToolbarLayout();
        if (collapsingToolbar.getVToolbar() != null) {
            collapsingToolbar.getVToolbar().setIsInterceptTouchEvent(intercept);
        }
    }

    public void setKeepStateAppbarExpandedCollapsed(boolean keepState) {
        // true is applied through the handler on a later main-looper turn, false at once (see
        // setKeepStateAppbarExpandedCollapsedDelayed).
        setKeepStateAppbarExpandedCollapsedDelayed(keepState);
    }

    public void setLiftOnScroll(boolean liftOnScroll) {
        this.liftOnScroll = liftOnScroll;
    }

    /**
     * A new id drops the cached view so isTargetViewScrolled searches again on its next call.
     */
    public void setLiftOnScrollTargetViewId(int i) {
        this.liftOnScrollTargetViewId = i;
        Reference reference = liftOnScrollTargetRef;
        if (reference != null) {
            reference.clear();
        }
        liftOnScrollTargetRef = null;
    }

    public void setLiftableOverrideEnabled(boolean enabled) {
        this.liftableOverrideEnabled = enabled;
    }

    /**
     * Writes 1 or 0, so the -1 initial value is never restored after the first call.
     */
    public void setMustKeepAppBarStateByDeviceStateCollapsed(boolean mustKeep) {
        if (mustKeep) {
            this.mustKeepAppBarStateByDeviceStateCollapsed = 1;
        } else {
            this.mustKeepAppBarStateByDeviceStateCollapsed = 0;
        }
    }

    public void setMustKeepAppbarStateByFingerScroll(boolean mustKeep) {
        if (this.mustKeepAppbarStateByFingerScroll == mustKeep) {
            return;
        }
        this.mustKeepAppbarStateByFingerScroll = mustKeep;
    }

    @Deprecated
    public void setOpenDed(boolean open) {
        setCanSwitchExpandedByStopNestScroll(open);
    }

    @Override
    public void setOrientation(int i) {
        // 1 is LinearLayout.VERTICAL; the scroll range and offset code assumes stacked children.
        if (i != 1) {
            throw new IllegalArgumentException("AppBarLayout is always vertical and does not support horizontal orientation");
        }
        super.setOrientation(i);
    }

    public void setScrollFlagsToVCollaspingToolbarLayout(int i) {
        ensureCollapsingToolbarLayout();
        VCollapsingToolbarLayout vCollapsingToolbarLayout = this.collapsingToolbar;
        if (vCollapsingToolbarLayout == null) {
            return;
        }
        vCollapsingToolbarLayout.setScrollFlags(i);
    }

    public void setScrollTwiceExpandedTitle(boolean scrollTwice) {
        this.scrollTwiceExpandedTitle = scrollTwice;
    }

    public void setSnapExpandedCollapsedEnable(boolean enable) {
        if (this.snapExpandedCollapsedEnable == enable) {
            return;
        }
        this.snapExpandedCollapsedEnable = enable;
    }

    /**
     * Replacing the foreground detaches the old drawable's callback, so it can no longer
     * invalidate this view.
     */
    public void setStatusBarForeground(Drawable drawable) {
        Drawable drawable2 = statusBarForeground;
        if (drawable2 != drawable) {
            Drawable mutated = null;
            // Setting the same drawable again does nothing, since the whole body is skipped.
            if (drawable2 != null) {
                drawable2.setCallback(null);
            }
            if (drawable != null) {
                // mutate keeps state and bounds changes on this copy from reaching other drawables
                // that share its constant state.
                mutated = drawable.mutate();
            }
            statusBarForeground = mutated;
            boolean hasInset = false;
            if (mutated != null) {
                if (mutated.isStateful()) {
                    statusBarForeground.setState(getDrawableState());
                }
                Drawable drawable4 = statusBarForeground;
                drawable4.setLayoutDirection(getLayoutDirection());
                statusBarForeground.setVisible(getVisibility() == VISIBLE, false);
                statusBarForeground.setCallback(this);
            }
            // Drawing is enabled only with a foreground and a positive top inset; otherwise draw
            // and the offset invalidation are skipped.
            setWillNotDraw(!(statusBarForeground != null && getStatusBarInsetTop() > 0 ? true : hasInset));
            postInvalidateOnAnimation();
        }
    }

    public void setStatusBarForegroundColor(int i) {
        setStatusBarForeground(new ColorDrawable(i));
    }

    public void setStatusBarForegroundResource(int i) {
        // Loads the drawable through ViewFinder, then goes through the same setter path.
        setStatusBarForeground(ViewFinder.getDrawableSafe(getContext(), i));
    }

    @Deprecated
    public void setTargetElevation(float f) {
        StateListAnimatorUtils.setDefaultElevation(this, f);
    }

    public void setTextCollapseMode(int i) {
        ensureCollapsingToolbarLayout();
        VCollapsingToolbarLayout vCollapsingToolbarLayout = this.collapsingToolbar;
        if (vCollapsingToolbarLayout != null) {
            vCollapsingToolbarLayout.setTextCollapseMode(i);
        }
        // Invalidates even when no collapsing toolbar was found.
        postInvalidate();
    }

    public void setUIKeepCollapsed(int keepCollapsedFlags) {
        uiState.keepCollapsedFlags = keepCollapsedFlags;
    }

    public void setUseLandCollapsingWhenOrientationLand(boolean useLandCollapsing) {
        useLandCollapsingWhenOrientationLand = useLandCollapsing;
    }

    @Override
    public void setVisibility(int i) {
        super.setVisibility(i);
        // 0 is VISIBLE; the foreground's visibility follows without restarting its animation.
        boolean visible = i == 0;
        Drawable drawable = statusBarForeground;
        if (drawable != null) {
            drawable.setVisible(visible, false);
        }
    }

    /**
     * Copies the responsive values into uiState so the next refreshLandCollapsing compares against
     * them.
     */
    public final void updateResponsiveState(int displayFlag, GridOp gridOp) {
        int deviceType = getResponsiveState().deviceType;
        UiState uiState = this.uiState;
        uiState.deviceType = deviceType;
        uiState.displayFlag = displayFlag;
        uiState.windowStatus = getResponsiveState().windowStatus;
        getMeasuredWidth();
        uiState.windowHeight = getResponsiveState().windowHeight;
        // Level and height level come only from a grid operation; without one the previous values
        // stay.
        if (gridOp != null) {
            GridCell breakPoint = gridOp.breakPoint;
            uiState.level = breakPoint.level;
            uiState.heightLevel = breakPoint.heightLevel;
        }
    }

    /**
     * Records the requested move as pendingAction bits and requests layout; Behavior.onLayoutChild
     * applies it. keepStateAction 0 sets bit 32, 1 sets bit 16 and any other value sets bit 64.
     */
    public final void setExpandedState(int keepStateAction, boolean expanded, boolean animate, boolean force) {
        // Expanding while the toolbar or device state forces collapse only re-posts the keep flag;
        // the bar does not move and pendingAction keeps its previous bits.
        if (expanded && isMustKeepByVToolbar()) {
            setKeepStateAppbarExpandedCollapsed(true);
            return;
        }
        // Pending action bits: 1 expand, 2 collapse, 4 animate, 8 force, 16/32/64 keep-state handling
        int action;
        if (expanded) {
            action = 1;
        } else {
            action = 2;
        }
        pendingAction = action;
        int withFlags = (pendingAction = action | (animate ? 4 : 0)) | (force ? 8 : 0);
        pendingAction = withFlags;
        // Example: collapse, animate, force, keepStateAction 1 give 2|4|8|16 = 30.
        if (keepStateAction == 0) {
            pendingAction = withFlags | 0x20;
        } else if (keepStateAction == 1) {
            pendingAction = withFlags | 0x10;
        } else {
            pendingAction = withFlags | 0x40;
        }
        // The move happens in onLayoutChild, so several calls before layout collapse into the last
        // one.
        requestLayout();
    }

    public final void setExpandedInternal(boolean expanded, boolean animate) {
        setExpandedState(-1, expanded, animate, true);
    }

    @Override
    public final boolean verifyDrawable(Drawable drawable) {
        // Lets invalidateDrawable and drawable callbacks reach the status bar foreground.
        return super.verifyDrawable(drawable) || drawable == statusBarForeground;
    }

    /**
     * true is posted as message 101 with no delay and replaces any pending one; false cancels a
     * pending true and clears the flag at once. So a false issued right after a true wins, and a
     * true set during a layout or animation callback takes effect after it returns.
     */
    public final void setKeepStateAppbarExpandedCollapsedDelayed(boolean keep) {
        if (DebugConfig.DEBUG) {
            String log = "setKeepStateAppbarExpandedCollapsed: sb = " + new StringBuffer()
                    .append("keepExpandedCollapsedState  = " + keep + ";").append("needDelay  = false;isFoceSet  = true;");
            LogUtils.logException(new Exception(), "VAppBarLayout", log);
        }
        Handler handler2 = this.handler;
        // Removing pending messages first stops an earlier posted true from overriding this false.
        if (!keep) {
            handler2.removeMessages(101);
            setKeepStateAppbarExpandedCollapsedInternal(false);
        } else {
            // obtainMessage comes from the pool; the pending copy is removed before sending, so at
            // most one 101 message is queued.
            Message obtainMessage = handler2.obtainMessage(101, Boolean.TRUE);
            if (obtainMessage != null) {
                handler2.removeMessages(obtainMessage.what);
                handler2.sendMessageDelayed(obtainMessage, 0L);
            }
        }
    }

    /**
     * Returns true only when the value changed and the override is off; updateLiftedForOffset uses
     * that result to decide on jumping drawables.
     */
    public final boolean updateLiftedState(boolean liftedNow) {
        boolean changed;
        if (!liftableOverrideEnabled && lifted != liftedNow) {
            lifted = liftedNow;
            refreshDrawableState();
            if (liftOnScroll) {
                getBackground();
            }
            changed = true;
        } else {
            changed = false;
        }
        return changed;
    }

    /**
     * Looks the target up by id once, first under the given view and then under the parent, and
     * keeps it weakly; without a target the given view itself is tested.
     */
    public final boolean isTargetViewScrolled(View view) {
        WeakReference weakReference = liftOnScrollTargetRef;
        View target = null;
        if (weakReference == null) {
            int targetViewId = liftOnScrollTargetViewId;
            if (targetViewId != -1) {
                View findViewById;
                if (view != null) {
                    findViewById = view.findViewById(targetViewId);
                } else {
                    findViewById = null;
                }
                // A lookup that fails leaves the reference null, so the search runs again on the
                // next call.
                if (findViewById == null && getParent() instanceof ViewGroup) {
                    findViewById = ((ViewGroup) getParent()).findViewById(liftOnScrollTargetViewId);
                }
                // Only a found view is cached.
                if (findViewById != null) {
                    liftOnScrollTargetRef = new WeakReference<>(findViewById);
                }
            }
        }
        Reference reference = liftOnScrollTargetRef;
        if (reference != null) {
            target = (View) reference.get();
        }
        if (target != null) {
            view = target;
        }
        // Scrolled means the view can still scroll toward its start or has a positive scrollY; a
        // null view with no target counts as not scrolled.
        return view != null && (view.canScrollVertically(-1) || view.getScrollY() > 0);
    }

    /**
     * A child's compress-on-scroll effect (vlayout_scrollEffect 1): the child's rect in the bar and
     * the clip that hides the part slid under the bar, reused on every offset change.
     */
    public static final class ScrollEffect {
        public final Rect relativeRect = new Rect();
        public final Rect clipRect = new Rect();
    }

    /**
     * Per-child scroll settings read by the range sums, snapping and lift logic: scrollFlags bits,
     * an optional interpolator that remaps offsets, and an optional compress effect.
     */
    public static class LayoutParams extends VBlurLinearLayout.LayoutParams {
        public int scrollFlags;
        public boolean followAppbarLayoutBg;
        public ScrollEffect scrollEffect;
        public Interpolator scrollInterpolator;

        /**
         * XML params start with flag 1 but then take the XML value with default 0, so a child
         * without vlayout_scrollFlags does not scroll.
         */
        public LayoutParams(Context context, AttributeSet attributeSet) {
            super(context, attributeSet);
            scrollFlags = 1;
            followAppbarLayoutBg = true;
            TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, R.styleable.VAppBarLayout_Layout);
            // The XML default is 0, unlike params created in code through
            // generateDefaultLayoutParams or toVAppBarLayoutParams, which default to flag 1.
            scrollFlags = obtainStyledAttributes.getInt(R.styleable.VAppBarLayout_Layout_vlayout_scrollFlags, 0);
            scrollEffect = obtainStyledAttributes.getInt(R.styleable.VAppBarLayout_Layout_vlayout_scrollEffect, 0) != 1
                    ? null : new ScrollEffect();
            // An interpolator here makes onLayout set hasChildScrollEffect, turning on offset
            // remapping in setHeaderOffsetClamped.
            if (obtainStyledAttributes.hasValue(R.styleable.VAppBarLayout_Layout_vlayout_scrollInterpolator)) {
                scrollInterpolator = AnimationUtils.loadInterpolator(context,
                        obtainStyledAttributes.getResourceId(R.styleable.VAppBarLayout_Layout_vlayout_scrollInterpolator, 0));
            }
            followAppbarLayoutBg = obtainStyledAttributes.getBoolean(R.styleable.VAppBarLayout_Layout_vlayout_followAppbarLayoutBg, true);
            obtainStyledAttributes.getBoolean(R.styleable.VAppBarLayout_Layout_vlayout_followAppbarLayoutBlur, true);
            obtainStyledAttributes.recycle();
        }

        /**
         * Flags stay 0 and followAppbarLayoutBg false here; generateDefaultLayoutParams sets them
         * after construction.
         */
        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams layoutParams) {
            super(layoutParams);
        }

        public LayoutParams(ViewGroup.MarginLayoutParams marginLayoutParams) {
            super(marginLayoutParams);
        }

        public LayoutParams(LinearLayout.LayoutParams layoutParams) {
            super(layoutParams);
        }
    }

    /**
     * Moves the bar through the HeaderBehavior offset: reacts to nested scroll and fling, snaps on
     * stop, runs spring animations for programmatic moves and restores saved positions on layout.
     */
    public static class Behavior<T extends VAppBarLayout> extends HeaderBehavior<VAppBarLayout> {
        /**
         * Difference between the clamped scroll offset and the offset actually applied after
         * interpolation; getOffsetForScroll adds it back so scroll math works on the plain value.
         * Example: clamped -100 applied as -80 gives delta -20, and -80 + -20 = -100.
         */
        public int offsetDelta;
        /**
         * Set by onRestoreInstanceState and consumed once by the next onLayoutChild, which then
         * nulls it.
         */
        public VAppbarLayoutSavedState savedState;
        /**
         * Progress value, reset to 0 before each animation; AppBarOffsetAnimator gets the start
         * and end offsets with it. Kept across animations so AnimatorCache finds the same key in
         * cancelOffsetAnimation.
         */
        public FloatHolder offsetHolder;
        public AnimationTracker offsetAnimator;
        /**
         * Set on stop and read by canDragView, so direct dragging stays off while that target is
         * scrolled; cleared on each start.
         */
        public WeakReference lastNestedScrollTarget;
        /**
         * Type from the last onStartNestedScroll; read by getLastStartedNestedScrolltype and the
         * snap condition in onStopNestedScroll.
         */
        public int nestedScrollType = 1;
        /**
         * Set by onNestedScroll in two-stage mode when unconsumed dy was negative;
         * onStopNestedScroll then posts the reset runnable.
         */
        public boolean upDragByTwiceExpanded = false;
        /**
         * Gates the expand in onNestedScroll in two-stage mode; updateScrollDirection clears it
         * once the bar is fully collapsed and the scroll continues upward.
         */
        public boolean dragExpanded = false;
        /**
         * Set by either fling callback in two-stage mode; onStopNestedScroll clears it and skips
         * that stop's snap.
         */
        public boolean activeFlingByTwiceExpanded = false;
        public boolean twiceExpandedScrolled = false;
        /**
         * Integer.MIN_VALUE means unknown; the first touch delta sets 1 for dy >= 0 and -1
         * otherwise. snapToChildIfNeeded reads it for its threshold, and it is reset after each
         * snap or finished offset change.
         */
        public int dragDirection = Integer.MIN_VALUE;

        public Behavior() {}

        public Behavior(Context context, AttributeSet attributeSet) {
            super(context, attributeSet);
        }

        /**
         * First direct child that is a NestedScrollingChild, ListView or ScrollView, in child
         * order; null if none.
         */
        public static View findScrollingChild(CoordinatorLayout coordinatorLayout) {
            int childCount = coordinatorLayout.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childAt = coordinatorLayout.getChildAt(i);
                if (childAt instanceof NestedScrollingChild || childAt instanceof ListView || childAt instanceof ScrollView) {
                    return childAt;
                }
            }
            return null;
        }

        /**
         * Debug label only; a missing tag becomes the text "null" through string concatenation.
         */
        public static String getViewCacheTag(View view) {
            if (view == null) {
                return null;
            }
            return "" + ViewColorUtils.getTag(ViewFinder.getIdResourceId(view.getContext(), "view_cache_test_tag"), view, null);
        }

        /**
         * Decides lifted from the offset: find the child spanning |offset| and lift once that
         * child has scrolled to its collapsed edge. With liftOnScroll, the target view's scroll
         * state decides instead.
         */
        public static void updateLiftedForOffset(CoordinatorLayout coordinatorLayout, VAppBarLayout vAppBarLayout, int offset,
                int direction, boolean forceJump) {
            int abs = Math.abs(offset);
            int childCount = vAppBarLayout.getChildCount();
            int i = 0;
            int index = 0;
            View view;
            while (true) {
                if (index >= childCount) {
                    view = null;
                    break;
                }
                view = vAppBarLayout.getChildAt(index);
                // The first child whose top..bottom contains |offset| wins; an offset past every
                // child leaves view null and no lift.
                if (abs >= view.getTop() && abs <= view.getBottom()) {
                    break;
                }
                index++;
            }
            boolean shouldLift;
            if (view != null) {
                int flags = ((LayoutParams) view.getLayoutParams()).scrollFlags;
                if ((flags & 1) != 0) {
                    int minimumHeight = view.getMinimumHeight();
                    // Flags 4 or 8 count only while moving with direction > 0; otherwise flag 2 is
                    // required. Example: bottom 200, min 56, inset 0 and offset -150 lift, since
                    // 150 >= 144.
                    if (direction > 0 && (flags & 0xc) != 0
                            ? -offset >= view.getBottom() - minimumHeight - vAppBarLayout.getStatusBarInsetTop()
                            : (flags & 2) != 0 && -offset >= view.getBottom() - minimumHeight - vAppBarLayout.getStatusBarInsetTop()) {
                        shouldLift = true;
                    } else {
                        shouldLift = false;
                    }
                } else {
                    shouldLift = false;
                }
            } else {
                shouldLift = false;
            }
            // Both the offset rule and the liftOnScroll rule go through updateLiftedState, so the
            // override flag still applies.
            boolean changed = vAppBarLayout.updateLiftedState(vAppBarLayout.liftOnScroll
                    ? vAppBarLayout.isTargetViewScrolled(findScrollingChild(coordinatorLayout)) : shouldLift);
            // On a live scroll, drawables jump only when the first VScrollingViewBehavior
            // dependent has a non-zero overlapTop; otherwise the state animator runs.
            if (!forceJump) {
                if (changed) {
                    List dependents = coordinatorLayout.getDependents(vAppBarLayout);
                    int size = dependents.size();
                    for (; i < size; i++) {
                        CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) ((View) dependents.get(i))
                                .getLayoutParams()).getBehavior();
                        if (behavior instanceof VScrollingViewBehavior) {
                            if (((VScrollingViewBehavior) behavior).overlapTop != 0) {
                                vAppBarLayout.jumpDrawablesToCurrentState();
                                return;
                            }
                            return;
                        }
                    }
                    return;
                }
                return;
            }
            // forceJump (from onLayoutChild) jumps at once so a restored or pending position
            // doesn't animate from a stale state.
            vAppBarLayout.jumpDrawablesToCurrentState();
        }

        /**
         * Dragging can move the bar up by the down scroll range only.
         */
        @Override
        public final int getMinHeaderOffset(VAppBarLayout view) {
            return -((VAppBarLayout) view).getDownScrollRange();
        }

        /**
         * Header height for HeaderBehavior is the total scroll range.
         */
        @Override
        public final int getHeaderHeight(VAppBarLayout view) {
            return ((VAppBarLayout) view).getTotalScrollRange();
        }

        /**
         * Adds back the interpolation delta so HeaderBehavior sees the uninterpolated offset.
         */
        @Override
        public final int getOffsetForScroll() {
            return getTopAndBottomOffset() + offsetDelta;
        }

        /**
         * Any keep-state flag blocks flinging the bar.
         */
        @Override
        public final boolean isFlingBlocked(VAppBarLayout view) {
            return ((VAppBarLayout) view).isKeepingAppBarState();
        }

        /**
         * After a fling, snaps to a child edge and refreshes lifted, unless a keep state holds the
         * bar.
         */
        @Override
        public final void onFlingFinished(CoordinatorLayout coordinatorLayout, VAppBarLayout view) {
            VAppBarLayout vAppBarLayout = (VAppBarLayout) view;
            if (DebugConfig.DEBUG) {
                StringBuffer stringBuffer = new StringBuffer();
                stringBuffer.append("child  = " + LayoutUtils.getSimpleClassNameOrNull(vAppBarLayout) + ";");
                LogUtils.logDebug("VAppBarLayout",
                        "Behavior-onFlingFinished: sb-6- = "
                        + stringBuffer.append(kotlin.collections.unsigned.DumpText.finishEntry(kotlin.collections.unsigned.DumpText.finishEntry(new StringBuilder("dragExpanded  = "),
                        dragExpanded, ";", stringBuffer, "isActiveFlingByTwiceExpanded  = "), activeFlingByTwiceExpanded, ";", stringBuffer,
                        ";\u3010isExpanded = ")
                        .append(getTopAndBottomOffset()).append(",").append(vAppBarLayout.getTotalScrollRange()).append(";currentOffset = ")
                        .append(vAppBarLayout.getCurrentOffset()).append(";\u3011").toString()));
            }
            // A held bar gets neither snap nor lift update.
            if (!vAppBarLayout.isKeepingAppBarState()) {
                snapToChildIfNeeded(coordinatorLayout, vAppBarLayout);
                if (vAppBarLayout.liftOnScroll) {
                    vAppBarLayout.updateLiftedState(vAppBarLayout.isTargetViewScrolled(findScrollingChild(coordinatorLayout)));
                }
            }
        }

        /**
         * Animates the offset to a target, handling an overscrolled bar (positive offset)
         * separately.
         */
        public final void animateOffsetTo(CoordinatorLayout coordinatorLayout, VAppBarLayout vAppBarLayout, int offset,
                int keepStateAction) {
            int topAndBottomOffset = getTopAndBottomOffset();
            float durationSec = -1.0F;
            // Inside the normal range [-total, 0] a 0.4 s timed animation is used; otherwise -1
            // selects the spring variant in animateOffsetWithSpring.
            if (topAndBottomOffset <= 0 && getTopAndBottomOffset() >= -vAppBarLayout.getTotalScrollRange()) {
                durationSec = 0.4F;
            }
            if (DebugConfig.DEBUG) {
                StringBuffer stringBuffer = new StringBuffer();
                stringBuffer.append("-animateOffsetTo-" + new Exception().getStackTrace()[1].getMethodName() + ";");
                stringBuffer.append(";child  = " + LayoutUtils.getSimpleClassNameOrNull(vAppBarLayout) + ";");
                LogUtils.logVerbose("VAppBarLayout",
                        "Behavior-animateOffsetTo\uff1asb"
                        + stringBuffer.append(kotlin.collections.unsigned.DumpText.finishEntry(kotlin.collections.unsigned.DumpText.finishEntry(kotlin.collections.unsigned.DumpText.finishEntry(new StringBuilder("upDragByTwiceExpanded  = "),
                        upDragByTwiceExpanded, ";", stringBuffer, "dragExpanded  = "), dragExpanded, ";", stringBuffer,
                        "isActiveFlingByTwiceExpanded  = "), activeFlingByTwiceExpanded,
                        ";", stringBuffer, "durationSec  = ").append(durationSec).append(";").toString()).append("velocity  = 0.0;")
                        .append(";\u3010isExpanded = " + getTopAndBottomOffset() + "," + vAppBarLayout.getTotalScrollRange()
                        + ";currentOffset = " + vAppBarLayout.getCurrentOffset() + ";\u3011")
                        .append("->animateOffsetTo: offset = " + offset + ";"));
            }
            // While overscrolled the running animation is cancelled and a plain snap is dropped.
            if (getTopAndBottomOffset() > 0) {
                cancelOffsetAnimation();
                // A collapse with keep action 1 is retried after 20 ms with the spring variant,
                // since durationSec is always -1 when the offset is positive.
                if (offset < 0 && keepStateAction == 1) {
                    float retryDurationSec = durationSec;
                    coordinatorLayout.postDelayed(() -> animateOffsetWithSpring(coordinatorLayout, vAppBarLayout, offset,
                            retryDurationSec, keepStateAction), 20L);
                }
                return;
            }
            animateOffsetWithSpring(coordinatorLayout, vAppBarLayout, offset, durationSec, keepStateAction);
        }

        /**
         * Runs the offset animation and finishes the change when it ends; a target equal to the
         * current offset finishes at once, so keep-state and drag-end still happen.
         */
        public final void animateOffsetWithSpring(CoordinatorLayout coordinatorLayout, VAppBarLayout vAppBarLayout, int offset,
                float durationSec, int keepStateAction) {
            cancelOffsetAnimation();
            int offsetForScroll = getOffsetForScroll();
            // Compares the uninterpolated offset, so an interpolated bar is treated as already
            // there only when the plain value matches.
            if (offsetForScroll == offset) {
                finishOffsetChange(keepStateAction, vAppBarLayout);
                return;
            }
            // The holder is reused, so cancelOffsetAnimation can find its tracker in AnimatorCache
            // by the same key.
            FloatHolder holder = this.offsetHolder;
            if (holder == null) {
                FloatHolder floatHolder = new FloatHolder();
                floatHolder.value = 0.0F;
                this.offsetHolder = floatHolder;
            } else {
                holder.value = 0.0F;
            }
            // The tracker comes from AnimatorCache keyed by the holder and is stored for
            // isOffsetAnimating.
            AnimationTracker animationTracker = AnimatorCache.getOrCreate(this.offsetHolder);
            this.offsetAnimator = animationTracker;
            // Timed path: duration type 1 from 0, not auto-started, with a coarse 0.01 step, since
            // the 0..1 progress is mapped to pixels.
            if (durationSec > 0.0F) {
                animationTracker.animateWithType(1.0F, durationSec, 0.0F, 1);
                SpringAnimation springAnimation = animationTracker.mainAnimation;
                if (springAnimation != null) {
                    springAnimation.startValue = 0.0F;
                    springAnimation.autoStart = false;
                }
                if (springAnimation != null) {
                    springAnimation.minimumVisibleChange = 0.01F;
                }
            } else {
                // Spring path type 2 with a much finer minimum visible change, used when the bar
                // starts outside the normal range.
                animationTracker.animateWithType(1.0F, 176.0F, 26.0F, 2);
                SpringAnimation springAnimation = animationTracker.mainAnimation;
                if (springAnimation != null) {
                    springAnimation.minimumVisibleChange = 1e-05F;
                }
            }
            AnimationTracker animator = this.offsetAnimator;
            // Both listeners are added before updateValues runs, so they see the updates it
            // triggers; the end listener finishes with the same keep action.
            animator.addUpdateListener(new AppBarOffsetAnimator(this, offsetForScroll, offset, coordinatorLayout, vAppBarLayout));
            animator.addEndListener(new AppBarExpandCallback(this, keepStateAction, vAppBarLayout));
            animator.updateValues();
        }

        /**
         * Stops any offset animation: the one cached for the holder in AnimatorCache and the
         * tracker stored in offsetAnimator.
         */
        public final void cancelOffsetAnimation() {
            boolean debug = DebugConfig.DEBUG;
            Object nullText = "null";
            if (debug) {
                StringBuilder builder = new StringBuilder("[0]mHolder.getValue  = ");
                FloatHolder holder = this.offsetHolder;
                builder.append(holder == null ? "null" : (Object) Float.valueOf(holder.value)).append(";");
                new StringBuilder("[0]isRunning  = ").append(isOffsetAnimating()).append(";");
            }
            // The cached tracker is reset and removed, so the next getOrCreate builds a new one.
            FloatHolder holder = this.offsetHolder;
            if (holder != null) {
                if (holder == null) {
                    ConcurrentHashMap targets = AnimatorCache.targets;
                } else {
                    LogFormatter.logValue(AnimatorCache.targets.get(holder));
                    ConcurrentHashMap animators = AnimatorCache.animators;
                    AnimationTracker tracker = (AnimationTracker) animators.get(holder);
                    if (tracker != null) {
                        tracker.reset();
                        animators.remove(holder);
                    }
                }
            }
            // Also resets the stored tracker when it is still running after the cache cleanup.
            if (isOffsetAnimating()) {
                offsetAnimator.reset();
            }
            if (debug) {
                StringBuilder builder = new StringBuilder("[1]mHolder.getValue  = ");
                FloatHolder currentHolder = this.offsetHolder;
                builder.append(currentHolder != null ? Float.valueOf(currentHolder.value) : nullText).append(";");
                new StringBuilder("[1]isRunning  = ").append(isOffsetAnimating()).append(";");
            }
        }

        /**
         * Records the first drag direction of a touch gesture and, in two-stage mode, handles the
         * first delta after a reset.
         */
        public final void updateScrollDirection(VAppBarLayout vAppBarLayout, int dy, int type) {
            // Only the first touch delta counts; fling deltas (type 1) never set the direction.
            if (dragDirection == Integer.MIN_VALUE && type == 0) {
                if (dy >= 0) {
                    dragDirection = 1;
                } else {
                    dragDirection = -1;
                }
            }
            // twiceExpandedScrolled makes the two-stage check run once until onNestedPreScroll or
            // onStartNestedScroll clears it.
            if (twiceExpandedScrolled) {
                return;
            }
            if (vAppBarLayout.scrollTwiceExpandedTitle) {
                twiceExpandedScrolled = true;
                // A fully collapsed bar (|offset| equals total) with upward scrolling clears
                // dragExpanded, so onNestedScroll stops expanding it.
                if (dragExpanded && Math.abs(getTopAndBottomOffset()) == vAppBarLayout.getTotalScrollRange() && dy >= 0) {
                    dragExpanded = false;
                }
            }
        }

        /**
         * Common end of jumps and animations: keep action 1 posts keep=true, 0 clears it, -1
         * leaves it; drag end is dispatched in every case.
         */
        public final void finishOffsetChange(int keepStateAction, VAppBarLayout vAppBarLayout) {
            dragDirection = Integer.MIN_VALUE;
            if (keepStateAction == 1) {
                vAppBarLayout.setKeepStateAppbarExpandedCollapsedDelayed(true);
            } else if (keepStateAction == 0) {
                vAppBarLayout.setKeepStateAppbarExpandedCollapsedDelayed(false);
            }
            vAppBarLayout.dispatchOffsetChangedEnd();
        }

        public final boolean isOffsetAnimating() {
            AnimationTracker animationTracker = this.offsetAnimator;
            return animationTracker != null && animationTracker.isRunning();
        }

        /**
         * Does not consume the fling (onNestedFling returns false); in two-stage mode it marks an
         * active fling so the next stop skips its snap.
         */
        public void handleNestedFling(CoordinatorLayout coordinatorLayout, VAppBarLayout vAppBarLayout, View target,
                float velocityX, float velocityY, boolean consumed) {
            if (vAppBarLayout.isKeepingAppBarState()) {
                return;
            }
            if (DebugConfig.DEBUG) {
                StringBuffer stringBuffer = new StringBuffer();
                stringBuffer.append("child  = " + LayoutUtils.getSimpleClassNameOrNull(vAppBarLayout) + ";");
                stringBuffer.append("target  = " + LayoutUtils.getSimpleClassNameOrNull(target) + "-" + getViewCacheTag(target) + ";");
                stringBuffer.append("consumed  = " + consumed + ";");
                LogUtils.logDebug("VAppBarLayout",
                        "Behavior-onNestedFling: sb-5- = "
                        + stringBuffer.append(kotlin.collections.unsigned.DumpText.closeEntry(kotlin.collections.unsigned.DumpText.finishEntry(new StringBuilder("dragExpanded  = "),
                        dragExpanded, ";", stringBuffer, "velocityY  = "), velocityY, ";", stringBuffer, ";\u3010isExpanded = ")
                        .append(getTopAndBottomOffset())
                        .append(",").append(vAppBarLayout.getTotalScrollRange()).append(";\u3011").toString()));
            }
            if (vAppBarLayout.scrollTwiceExpandedTitle) {
                activeFlingByTwiceExpanded = true;
            }
        }

        /**
         * Same marking before the fling starts; also returns unconsumed.
         */
        public void handleNestedPreFling(CoordinatorLayout coordinatorLayout, VAppBarLayout vAppBarLayout, View target,
                float velocityX, float velocityY) {
            if (vAppBarLayout.isKeepingAppBarState()) {
                return;
            }
            if (DebugConfig.DEBUG) {
                StringBuffer stringBuffer = new StringBuffer();
                stringBuffer.append("child  = " + LayoutUtils.getSimpleClassNameOrNull(vAppBarLayout) + ";");
                stringBuffer.append("target  = " + LayoutUtils.getSimpleClassNameOrNull(target) + "-" + getViewCacheTag(target) + ";");
                LogUtils.logDebug("VAppBarLayout",
                        "Behavior-onNestedPreFling: sb-4- = "
                        + stringBuffer.append(kotlin.collections.unsigned.DumpText.closeEntry(kotlin.collections.unsigned.DumpText.finishEntry(new StringBuilder("dragExpanded  = "),
                        dragExpanded, ";", stringBuffer, "velocityY  = "), velocityY, ";", stringBuffer, ";\u3010isExpanded = ")
                        .append(getTopAndBottomOffset())
                        .append(",").append(vAppBarLayout.getTotalScrollRange()).append(";\u3011").toString()));
            }
            if (vAppBarLayout.scrollTwiceExpandedTitle) {
                activeFlingByTwiceExpanded = true;
            }
        }

        /**
         * Moves the bar before the scroll target consumes dy: negative dy expands and positive dy
         * collapses, within bounds chosen by the target's state.
         */
        @Override
        public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, VAppBarLayout vAppBarLayout, View target, int dx,
                int dy, int[] consumed, int type) {
            // A held bar consumes nothing, so the content takes the whole scroll.
            if (vAppBarLayout.isKeepingAppBarState()) {
                return;
            }
            VCoordinatorLayout vCoordinatorLayout = (VCoordinatorLayout) coordinatorLayout;
            View curBlurTargetScrollView = vAppBarLayout.getCurBlurTargetScrollView();
            StringBuffer stringBuffer = new StringBuffer();
            boolean debug = DebugConfig.DEBUG;
            if (debug) {
                stringBuffer.append(kotlin.collections.unsigned.DumpText.writeEntry("type ", type, ";", stringBuffer, "child  = ")
                        .append(LayoutUtils.getSimpleClassNameOrNull(vAppBarLayout)).append(";").toString());
                stringBuffer.append("target  = " + LayoutUtils.getSimpleClassNameOrNull(target) + "-" + getViewCacheTag(target) + ";");
                stringBuffer.append(kotlin.collections.unsigned.DumpText.finishEntry(kotlin.collections.unsigned.DumpText.finishEntry(new StringBuilder("dragExpanded  = "),
                        dragExpanded, ";", stringBuffer, "isActionScroll  = "), vCoordinatorLayout.getMotionEvent().action == 8, ";",
                        stringBuffer, "\u624b\u6307\u5411\u4e0b\u6ed1\u52a8  = ")
                        .append(curBlurTargetScrollView.canScrollVertically(-1)).append(";").toString());
                stringBuffer.append("\u624b\u6307\u5411\u4e0a\u6ed1\u52a8  = "
                        + curBlurTargetScrollView.canScrollVertically(1) + ";");
                stringBuffer.append(";\u3010isExpanded-pre = " + getTopAndBottomOffset() + "," + vAppBarLayout.getTotalScrollRange() + ";\u3011");
                stringBuffer.append(";\u3010consumed-pre\uff1ady = " + dy + ",consumed = " + Arrays.toString(consumed)
                        + "\uff09;\u3011");
            }
            // With min and max both 0, or equal, no scroll is dispatched.
            int minOffset = 0;
            twiceExpandedScrolled = false;
            updateScrollDirection(vAppBarLayout, dy, type);
            int maxOffset;
            // When VCoordinatorLayout.canScrollInDirection accepts dy for the blur target, or dy
            // is 0, the bar stays put this pass.
            if (vCoordinatorLayout.canScrollInDirection(dy, curBlurTargetScrollView) || dy == 0) {
                maxOffset = 0;
            } else {
                int overScrollOffset;
                // Expanding: the range starts at fully collapsed.
                if (dy < 0) {
                    minOffset = -vAppBarLayout.getTotalScrollRange();
                    // While the content is away from its top, only the bottom re-enter run may
                    // expand: total 256 and down-pre 56 give bounds [-256, -200].
                    if (curBlurTargetScrollView == null || curBlurTargetScrollView.canScrollVertically(-1)) {
                        maxOffset = vAppBarLayout.getDownNestedPreScrollRange() + minOffset;
                        overScrollOffset = 0;
                    } else {
                        // Content at its top: full expansion to 0 plus the coordinator's
                        // overscroll allowance.
                        overScrollOffset = vCoordinatorLayout.getAppbarLayoutOvserScrollOffsetDown();
                        maxOffset = 0;
                    }
                } else {
                    // Collapsing can use the full total range.
                    minOffset = -vAppBarLayout.getUpNestedPreScrollRange();
                    if (getTopAndBottomOffset() <= 0) {
                        maxOffset = 0;
                        overScrollOffset = 0;
                    } else {
                        overScrollOffset = vCoordinatorLayout.getAppbarLayoutOvserScrollOffsetDown();
                        maxOffset = 0;
                    }
                }
                // With down-pre 0, min equals max and no scroll is dispatched.
                if (minOffset != maxOffset) {
                    consumed[1] = scrollChild(coordinatorLayout, vAppBarLayout, dy, minOffset, maxOffset, overScrollOffset);
                }
            }
            // liftOnScroll bars follow the target's scroll state on each pre-scroll.
            if (vAppBarLayout.liftOnScroll) {
                vAppBarLayout.updateLiftedState(vAppBarLayout.isTargetViewScrolled(target));
            }
            if (debug) {
                stringBuffer.append(";\u3010isExpanded-aft = (" + getTopAndBottomOffset() + "," + vAppBarLayout.getTotalScrollRange() + ")\u3011;");
                stringBuffer.append(";\u3010consumed-aft\uff1ady = " + dy + ",consumed = " + Arrays.toString(consumed) + ")\u3011;");
                stringBuffer.append("minOffset-maxOffset  = (" + minOffset + " , " + maxOffset + ");");
                if (consumed[1] != 0) {
                    LogUtils.logWarning("VAppBarLayout", "Behavior-consumed-onNestedPreScroll: sb-2- = " + stringBuffer);
                } else {
                    CommonCalls.logJoined("Behavior-unconsumed-onNestedPreScroll: sb-2- = ", stringBuffer, "VAppBarLayout");
                }
            }
        }

        /**
         * Handles what the target did not consume: negative leftover expands the bar, positive
         * leftover collapses it when overscroll is enabled.
         */
        @Override
        public void onNestedScroll(CoordinatorLayout coordinatorLayout, VAppBarLayout vAppBarLayout, View target, int dxConsumed,
                int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type, int[] consumed) {
            // Recorded before the keep check, so onStopNestedScroll sees the last direction even
            // for a held bar.
            if (vAppBarLayout.scrollTwiceExpandedTitle) {
                if (dyUnconsumed < 0) {
                    upDragByTwiceExpanded = true;
                } else {
                    upDragByTwiceExpanded = false;
                }
            }
            // A held bar consumes nothing.
            if (vAppBarLayout.isKeepingAppBarState()) {
                return;
            }
            updateScrollDirection(vAppBarLayout, dyUnconsumed, type);
            VCoordinatorLayout vCoordinatorLayout = (VCoordinatorLayout) coordinatorLayout;
            View curBlurTargetScrollView = vAppBarLayout.getCurBlurTargetScrollView();
            StringBuffer stringBuffer = new StringBuffer();
            boolean debug = DebugConfig.DEBUG;
            if (debug) {
                stringBuffer.append(kotlin.collections.unsigned.DumpText.writeEntry("type = ", type, ";", stringBuffer, "child  = ")
                        .append(LayoutUtils.getSimpleClassNameOrNull(vAppBarLayout)).append(";").toString());
                stringBuffer.append("target  = " + LayoutUtils.getSimpleClassNameOrNull(target) + "-" + getViewCacheTag(target) + ";");
                stringBuffer.append(kotlin.collections.unsigned.DumpText.finishEntry(kotlin.collections.unsigned.DumpText.finishEntry(kotlin.collections.unsigned.DumpText.finishEntry(new StringBuilder("dragExpanded  = "),
                        dragExpanded, ";", stringBuffer, "upDragByTwiceExpanded  = "), upDragByTwiceExpanded, ";", stringBuffer,
                        "isActionScroll  = "),
                        vCoordinatorLayout.getMotionEvent().action == 8, ";", stringBuffer, "\u624b\u6307\u5411\u4e0b\u6ed1\u52a8  = ")
                        .append(curBlurTargetScrollView.canScrollVertically(-1)).append(";").toString());
                stringBuffer.append("\u624b\u6307\u5411\u4e0a\u6ed1\u52a8  = "
                        + curBlurTargetScrollView.canScrollVertically(1) + ";");
                stringBuffer.append(LogFormatter.formatDeltas(dyConsumed, dyUnconsumed,
                        "\u3010consumed-pre = \uff08dyConsumed\uff0cdyUnconsumed\uff0cconsumed\uff09  = (", ", ", ", ")
                        .append(Arrays.toString(consumed)).append(");").toString());
                stringBuffer.append(";\u3010isExpanded-pre = " + getTopAndBottomOffset() + "," + vAppBarLayout.getTotalScrollRange() + ";\u3011");
            }
            // Leftover scroll can move the bar from fully expanded (0) down to the down scroll
            // range.
            int minOffset = -vAppBarLayout.getDownScrollRange();
            // Leftover is applied only when VCoordinatorLayout.canScrollInDirection reports the
            // target cannot take it.
            if (!vCoordinatorLayout.canScrollInDirection(dyUnconsumed, curBlurTargetScrollView)) {
                // In two-stage mode expanding needs dragExpanded; the overscroll allowance applies
                // only while the content is at its top.
                if (dyUnconsumed < 0) {
                    if (!vAppBarLayout.scrollTwiceExpandedTitle || dragExpanded) {
                        consumed[1] = scrollChild(coordinatorLayout, vAppBarLayout, dyUnconsumed, minOffset, 0,
                                curBlurTargetScrollView != null && !curBlurTargetScrollView.canScrollVertically(-1)
                                ? vCoordinatorLayout.getAppbarLayoutOvserScrollOffsetDown() : 0);
                    }
                } else if (vCoordinatorLayout.appbarLayoutOvserScrollEnable) {
                    // Positive leftover collapses the bar only when the coordinator enables app
                    // bar overscroll.
                    consumed[1] = scrollChild(coordinatorLayout, vAppBarLayout, dyUnconsumed, minOffset, 0,
                            vCoordinatorLayout.getAppbarLayoutOvserScrollOffsetDown());
                }
            }
            // A pass with no leftover refreshes the accessibility scroll actions.
            if (dyUnconsumed == 0) {
                updateAccessibilityActions(coordinatorLayout, vAppBarLayout);
            }
            if (debug) {
                stringBuffer.append(";\u3010consumed-aft = consumed  = " + Arrays.toString(consumed) + ";\u3011");
                stringBuffer.append(";\u3010isExpanded-aft = " + getTopAndBottomOffset() + "," + vAppBarLayout.getTotalScrollRange() + ";\u3011");
                stringBuffer.append("minOffset-maxOffset  = (" + minOffset + " , 0;");
                if (consumed[1] != 0) {
                    CommonCalls.logJoined("Behavior-consumed-onNestedScroll: sb-3- = ", stringBuffer, "VAppBarLayout");
                } else {
                    CommonCalls.logJoined("Behavior-unconsumed-onNestedScroll: sb-3- = ", stringBuffer, "VAppBarLayout");
                }
            }
        }

        /**
         * Accepts vertical nested scrolls when the bar can scroll and the toolbar is not switching
         * modes; it always resets per-gesture state and calls onDragStart on the listeners, even
         * when it declines.
         */
        @Override
        public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, VAppBarLayout vAppBarLayout, View directTargetChild,
                View target, int nestedScrollAxes, int type) {
            // 2 is the vertical axis bit of the nested scroll axes.
            boolean verticalScroll = LayoutUtils.hasFlag(nestedScrollAxes, 2);
            int i = 0;
            boolean started;
            l1: {
                if (verticalScroll) {
                    // Without liftOnScroll the bar needs a scroll range and must not leave a gap:
                    // its height must reach the parent height minus the child's height and
                    // margins. Parent 2000 and child 1800 need a bar of at least 200.
                    if (!vAppBarLayout.liftOnScroll) {
                        int hasScrollRange = vAppBarLayout.getTotalScrollRange() != 0 ? 1 : 0;
                        int[] margins = new int[2];
                        Rect rect = ViewColorUtils.getMargins(directTargetChild);
                        margins[0] = rect.top;
                        margins[1] = rect.bottom;
                        // Example: bar 150, parent 2000, child 1800 with no margins gives 150 <
                        // 200, so the scroll is declined.
                        int tallEnough = vAppBarLayout.getHeight() >= coordinatorLayout.getHeight()
                                - (directTargetChild.getHeight() + margins[0] + margins[1]) ? 1 : 0;
                        if (hasScrollRange == 0 || tallEnough == 0) {
                            started = false;
                            break l1;
                        }
                    }
                    // A running switch-mode animation on the toolbar declines the scroll.
                    if (vAppBarLayout.getVToolbar() == null ? true : !vAppBarLayout.getVToolbar().isSwitchModeAnimationRunning()) {
                        started = true;
                    } else {
                        started = false;
                    }
                } else {
                    started = false;
                }
            }
            boolean debug = DebugConfig.DEBUG;
            if (debug) {
                StringBuffer stringBuffer = new StringBuffer();
                stringBuffer.append(kotlin.collections.unsigned.DumpText.endEntry(kotlin.collections.unsigned.DumpText.writeEntry("nestedScrollAxes ",
                        nestedScrollAxes, ";", stringBuffer, "type "), type, ";", stringBuffer, "child  = ")
                        .append(LayoutUtils.getSimpleClassNameOrNull(vAppBarLayout)).append("-")
                        .append(ViewFinder.getViewEntryName(vAppBarLayout)).append(";").toString());
                stringBuffer.append(kotlin.collections.unsigned.DumpText.closeValueEntry(directTargetChild, new StringBuilder("directTargetChild  = "), ";",
                        stringBuffer, "target  = ").append(LayoutUtils.getSimpleClassNameOrNull(target)).append("-")
                        .append(ViewFinder.getViewEntryName(target)).append("-")
                        .append(getViewCacheTag(target)).append(";").toString());
                LogUtils.logTrace("VAppBarLayout",
                        "Behavior-onStartNestedScroll: sb-0- = "
                        + stringBuffer.append(kotlin.collections.unsigned.DumpText.finishEntry(kotlin.collections.unsigned.DumpText.finishEntry(new StringBuilder("started  = "),
                        started, ";", stringBuffer, "dragExpandedByTwiceExpanded  = "), dragExpanded, ";", stringBuffer, ";\u3010isExpanded = ")
                        .append(getTopAndBottomOffset()).append(",").append(vAppBarLayout.getTotalScrollRange()).append(";currentOffset = ")
                        .append(vAppBarLayout.getCurrentOffset()).append(";\u3011").toString()));
            }
            // An accepted scroll cancels a running offset animation so the finger takes over from
            // its current position.
            if (started && offsetHolder != null) {
                cancelOffsetAnimation();
            }
            // Cleared so canDragView doesn't use the previous gesture's target during this one.
            lastNestedScrollTarget = null;
            this.nestedScrollType = type;
            if (vAppBarLayout.scrollTwiceExpandedTitle) {
                twiceExpandedScrolled = false;
            }
            if (LogUtils.enabled) {
                StringBuffer stringBuffer = new StringBuffer();
                stringBuffer.append("currentOffset  = " + vAppBarLayout.currentOffset + ";");
                if (debug) {
                    Throwable exc = new Exception();
                    stringBuffer.append("1  = " + exc.getStackTrace()[1] + ";");
                    stringBuffer.append("2  = " + exc.getStackTrace()[2] + ";");
                    stringBuffer.append("3  = " + exc.getStackTrace()[3] + ";");
                    stringBuffer.append("3  = " + exc.getStackTrace()[4] + ";");
                }
                LogUtils.logTrace("VAppBarLayout", "invokeOnOffsetChangedStart:sb = " + stringBuffer);
            }
            // Drag start goes to listeners whether or not the scroll was accepted.
            int sizeOrZero = CompatUtils.sizeOf(vAppBarLayout.offsetListeners);
            for (; i < sizeOrZero; i++) {
                AppBarOffsetListener appBarOffsetListener = (AppBarOffsetListener) CompatUtils.getListItem(i, vAppBarLayout.offsetListeners);
                if (appBarOffsetListener != null) {
                    appBarOffsetListener.onDragStart();
                }
            }
            return started;
        }

        /**
         * Ends a nested scroll: handles the two-stage reset, updates
         * canSwitchExpandedByStopNestScroll, snaps when allowed, stores the target and dispatches
         * drag end.
         */
        @Override
        public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, VAppBarLayout vAppBarLayout, View target, int type) {
            VCoordinatorLayout vCoordinatorLayout = (VCoordinatorLayout) coordinatorLayout;
            if (DebugConfig.DEBUG) {
                StringBuffer stringBuffer = new StringBuffer();
                stringBuffer.append("child  = " + LayoutUtils.getSimpleClassNameOrNull(vAppBarLayout) + ";");
                stringBuffer.append("target  = " + LayoutUtils.getSimpleClassNameOrNull(target) + "-" + getViewCacheTag(target) + ";");
                stringBuffer.append("type " + type + ";");
                LogUtils.logDebug("VAppBarLayout",
                        "Behavior-onStopNestedScroll: sb-7- = "
                        + stringBuffer.append(kotlin.collections.unsigned.DumpText.finishEntry(kotlin.collections.unsigned.DumpText.finishEntry(new StringBuilder("dragExpanded  = "),
                        dragExpanded, ";", stringBuffer, "isActiveFlingByTwiceExpanded  = "), activeFlingByTwiceExpanded, ";", stringBuffer,
                        ";\u3010isExpanded = ")
                        .append(getTopAndBottomOffset()).append(",").append(vAppBarLayout.getTotalScrollRange()).append(";currentOffset = ")
                        .append(vAppBarLayout.getCurrentOffset()).append(";\u3011").toString()));
            }
            boolean scrollTwiceExpandedTitle = vAppBarLayout.scrollTwiceExpandedTitle;
            boolean footerShown = false;
            // An up-drag in two-stage mode posts BehaviorResetRunnable after 60 ms; if a fling
            // ran, the flag is cleared and this stop does no further work, including the drag end.
            if (scrollTwiceExpandedTitle && upDragByTwiceExpanded) {
                vAppBarLayout.postDelayed(new BehaviorResetRunnable(this), 60L);
                if (activeFlingByTwiceExpanded) {
                    activeFlingByTwiceExpanded = false;
                    return;
                }
            }
            // Whether the content is at its top decides whether updateKeepStateForToolbar may
            // expand right away.
            View curBlurTargetScrollView = vAppBarLayout.getCurBlurTargetScrollView();
            if (curBlurTargetScrollView != null) {
                vAppBarLayout.setCanSwitchExpandedByStopNestScroll(!curBlurTargetScrollView.canScrollVertically(-1));
            }
            // A held bar does not snap, store the target or dispatch drag end.
            if (vAppBarLayout.isKeepingAppBarState()) {
                return;
            }
            // Snaps only when no load footer is shown, the snap option is on, and either the
            // gesture started as touch (type 0) or this stop is non-touch (1).
            if ((vCoordinatorLayout.getAppBarLayout() != null ? !vCoordinatorLayout.showLoadFooter : !footerShown)
                    && (nestedScrollType == 0 || type == 1) && vAppBarLayout.snapExpandedCollapsedEnable) {
                snapToChildIfNeeded(coordinatorLayout, vAppBarLayout);
                if (vAppBarLayout.liftOnScroll) {
                    vAppBarLayout.updateLiftedState(vAppBarLayout.isTargetViewScrolled(target));
                }
            }
            // canDragView reads this target until the next gesture starts.
            lastNestedScrollTarget = new WeakReference<>(target);
            vAppBarLayout.dispatchOffsetChangedEnd();
        }

        /**
         * Applies a new offset within bounds, maps it through a child's scroll interpolator if
         * any, updates compress effects, dispatches it and returns the consumed pixels (current
         * minus clamped).
         */
        @Override
        public final int setHeaderOffsetClamped(CoordinatorLayout coordinatorLayout, VAppBarLayout vAppBarLayout, int newOffset,
                int minOffset, int maxOffset) {
            int direction = 1;
            int curOffset = getOffsetForScroll();
            int consumed = 0;
            // minOffset 0 or a current offset outside the bounds skips the move; onLayoutChild
            // passes Integer bounds, so its calls take this branch.
            if (minOffset != 0 && curOffset >= minOffset && curOffset <= maxOffset) {
                int clamped = LayoutUtils.clampInt(newOffset, minOffset, maxOffset);
                if (curOffset != clamped) {
                    int interpolatedOffset;
                    l1: {
                        // Uses the child spanning |clamped|; the first such child decides, and a
                        // child without an interpolator ends the search with no remap.
                        if (vAppBarLayout.hasChildScrollEffect) {
                            int abs = Math.abs(clamped);
                            int childCount = vAppBarLayout.getChildCount();
                            for (int i = 0; i < childCount; i++) {
                                View childAt = vAppBarLayout.getChildAt(i);
                                LayoutParams layoutParams = (LayoutParams) childAt.getLayoutParams();
                                // abs is compared with child positions from the top of the bar,
                                // ignoring the offset sign.
                                if (abs >= childAt.getTop() && abs <= childAt.getBottom()) {
                                    TimeInterpolator interpolator = layoutParams.scrollInterpolator;
                                    if (interpolator == null) {
                                        break;
                                    }
                                    int flags = layoutParams.scrollFlags;
                                    int childScrollableHeight;
                                    // Scrollable height: height plus margins, minus the minimum
                                    // height for flag 2; a child without flag 1 has 0 and is not
                                    // remapped.
                                    if ((flags & 1) != 0) {
                                        childScrollableHeight = childAt.getHeight() + layoutParams.topMargin + layoutParams.bottomMargin;
                                        if ((flags & 2) != 0) {
                                            childScrollableHeight -= childAt.getMinimumHeight();
                                        }
                                    } else {
                                        childScrollableHeight = 0;
                                    }
                                    // The inset strip of a child that fits system windows is not
                                    // scrolled, so it is excluded.
                                    if (childAt.getFitsSystemWindows()) {
                                        childScrollableHeight -= vAppBarLayout.getStatusBarInsetTop();
                                    }
                                    // A zero or negative height leaves the offset unmapped.
                                    if (childScrollableHeight > 0) {
                                        int offsetForView = abs - childAt.getTop();
                                        float height = childScrollableHeight;
                                        // Example: top 0, height 200, clamped -100 and an
                                        // interpolator returning 0.25 at 0.5 give round(50), so
                                        // the applied offset is -50 and offsetDelta -50.
                                        int round = Math.round(interpolator.getInterpolation(offsetForView / height) * height);
                                        int signum = Integer.signum(clamped);
                                        interpolatedOffset = (childAt.getTop() + round) * signum;
                                        break l1;
                                    }
                                    break;
                                }
                            }
                        }
                        interpolatedOffset = clamped;
                    }
                    // Returns whether the view offset actually changed; child effects run only
                    // then.
                    boolean offsetChanged = setTopAndBottomOffset(interpolatedOffset);
                    // Positive consumption when moving up: current -50 and clamped -80 consume 30.
                    consumed = curOffset - clamped;
                    // Stores the interpolation gap so getOffsetForScroll returns the clamped
                    // value.
                    offsetDelta = clamped - interpolatedOffset;
                    if (offsetChanged) {
                        for (int i = 0; i < vAppBarLayout.getChildCount(); i++) {
                            View childAt = vAppBarLayout.getChildAt(i);
                            LayoutParams layoutParams = (LayoutParams) childAt.getLayoutParams();
                            ScrollEffect scrollEffect = layoutParams.scrollEffect;
                            // Compress effect applies only to scrolling children that have a
                            // ScrollEffect.
                            if (scrollEffect != null && (layoutParams.scrollFlags & 1) != 0) {
                                float offset = getTopAndBottomOffset();
                                Rect relativeRect = scrollEffect.relativeRect;
                                childAt.getDrawingRect(relativeRect);
                                vAppBarLayout.offsetDescendantRectToMyCoords(childAt, relativeRect);
                                // Moves the rect into bar coordinates without the inset, so 0 is
                                // the visible top edge.
                                relativeRect.offset(0, -vAppBarLayout.getStatusBarInsetTop());
                                float distanceToTop = relativeRect.top - Math.abs(offset);
                                // distanceToTop <= 0 means the child has started sliding under the
                                // top edge.
                                if (distanceToTop <= 0.0F) {
                                    float fraction = 1.0F - LayoutUtils.clampFloat(Math.abs(distanceToTop / relativeRect.height()), 0.0F, 1.0F);
                                    // Example: height 100 and distance -40 give fraction 0.6 and
                                    // translation 40 - 30 * 0.64 = 20.8, so the child trails the
                                    // scroll and is clipped by 20 px at its top.
                                    float translationY = -distanceToTop - relativeRect.height() * 0.3F * (1.0F - fraction * fraction);
                                    childAt.setTranslationY(translationY);
                                    Rect clipRect = scrollEffect.clipRect;
                                    childAt.getDrawingRect(clipRect);
                                    // The clip moves up by the translation so the part slid above
                                    // the edge is hidden.
                                    clipRect.offset(0, (int) -translationY);
                                    childAt.setClipBounds(clipRect);
                                } else {
                                    childAt.setClipBounds(null);
                                    childAt.setTranslationY(0.0F);
                                }
                            }
                        }
                    }
                    // Dependents are still notified when the remapped offset didn't change, so
                    // they lay out against the current state.
                    if (!offsetChanged && vAppBarLayout.hasChildScrollEffect) {
                        coordinatorLayout.dispatchDependentViewsChanged(vAppBarLayout);
                    }
                    vAppBarLayout.dispatchOffsetChanged(getTopAndBottomOffset());
                    // Direction is -1 when moving up (clamped below current) and 1 otherwise;
                    // forceJump is false during scrolling.
                    updateLiftedForOffset(coordinatorLayout, vAppBarLayout, clamped, clamped < curOffset ? -1 : direction, false);
                }
            } else {
                // No move: the interpolation delta is cleared so getOffsetForScroll equals the raw
                // view offset.
                offsetDelta = 0;
            }
            updateAccessibilityActions(coordinatorLayout, vAppBarLayout);
            return consumed;
        }

        /**
         * Picks the child spanning the current offset and animates to its nearer edge, using drag
         * direction and the content's scroll state.
         */
        public final void snapToChildIfNeeded(CoordinatorLayout coordinatorLayout, VAppBarLayout vAppBarLayout) {
            VCoordinatorLayout vCoordinatorLayout = (VCoordinatorLayout) coordinatorLayout;
            int offset = getOffsetForScroll();
            int childCount = vAppBarLayout.getChildCount();
            int index = 0;
            while (true) {
                if (index >= childCount) {
                    index = -1;
                    break;
                }
                View childAt = vAppBarLayout.getChildAt(index);
                // Child edges without the inset, so 0 is the visible top.
                int top = childAt.getTop() - vAppBarLayout.getStatusBarInsetTop();
                int bottom = childAt.getBottom() - vAppBarLayout.getStatusBarInsetTop();
                LayoutParams layoutParams = (LayoutParams) childAt.getLayoutParams();
                // Flag 32 widens the span by the margins.
                if (LayoutUtils.hasFlag(layoutParams.scrollFlags, 32)) {
                    top -= layoutParams.topMargin;
                    bottom += layoutParams.bottomMargin;
                }
                if (DebugConfig.DEBUG) {
                    StringBuffer stringBuffer = new StringBuffer();
                    kotlin.collections.unsigned.DumpText.logValue(kotlin.collections.unsigned.DumpText.endEntry(kotlin.collections.unsigned.DumpText.endEntry(kotlin.collections.unsigned.DumpText.endEntry(kotlin.collections.unsigned.DumpText.closeValueEntry(childAt,
                            new StringBuilder("child  = "), ";", stringBuffer, "offset  = "), offset, ";", stringBuffer, "top  = "), top,
                            ";", stringBuffer, "bottom  = "), bottom, ";", stringBuffer, "Behavior-getChildIndexOnOffset: sb = "),
                            stringBuffer, "VAppBarLayout");
                }
                int negativeOffset = -offset;
                // The top is stretched by the overscroll allowance so an overscrolled bar still
                // matches the first child.
                int adjustedTop = top - vCoordinatorLayout.getAppbarLayoutOvserScrollOffsetDown();
                if (adjustedTop <= bottom && negativeOffset >= adjustedTop && negativeOffset <= bottom) {
                    break;
                }
                index++;
            }
            // No matching child: finish with keep action -1 and dispatch drag end without moving.
            if (index < 0) {
                finishOffsetChange(-1, vAppBarLayout);
                return;
            }
            View childAt = vAppBarLayout.getChildAt(index);
            LayoutParams layoutParams = (LayoutParams) childAt.getLayoutParams();
            int flags = layoutParams.scrollFlags;
            // Only children that LayoutUtils.hasFlag accepts for mask 17 snap; others end here
            // without a drag-end dispatch.
            if (!LayoutUtils.hasFlag(flags, 17)) {
                return;
            }
            // snapTop is the child's expanded edge and snapBottom its collapsed edge, both as
            // offsets.
            int snapTop = -(childAt.getTop() - vAppBarLayout.getStatusBarInsetTop());
            int snapBottom = -(childAt.getBottom() - vAppBarLayout.getStatusBarInsetTop());
            // The last child's collapsed edge adds the bar's top padding.
            if (index == vAppBarLayout.getChildCount() - 1) {
                snapBottom += vAppBarLayout.getPaddingTop();
            }
            // Flag 2 leaves the minimum height visible at collapse.
            if (LayoutUtils.hasFlag(flags, 2)) {
                snapBottom += childAt.getMinimumHeight();
            } else if (LayoutUtils.hasFlag(flags, 5)) {
                // For mask 5 the minimum height splits the child: an offset above the seam moves
                // the top edge to it, and one below it moves the bottom edge.
                int seam = childAt.getMinimumHeight() + snapBottom;
                if (offset < seam) {
                    snapTop = seam;
                } else {
                    snapBottom = seam;
                }
            }
            // Flag 32 snaps to the margin edges instead of the view edges.
            if (LayoutUtils.hasFlag(flags, 32)) {
                snapTop += layoutParams.topMargin;
                snapBottom -= layoutParams.bottomMargin;
            }
            int newOffset;
            // Positive offsets (overscroll) always return to snapTop.
            if (offset <= 0) {
                int totalRange = vAppBarLayout.getTotalScrollRange() * -1;
                // Example: total 300 gives totalRange -300 and threshold -100.
                int threshold = (int) (totalRange * 0.33333334F);
                int direction = this.dragDirection;
                // Collapsing drags (direction >= 0) snap collapsed past a third (offset below
                // -100); otherwise the bar snaps collapsed only past two thirds (offset at or
                // below -200).
                if (direction != Integer.MIN_VALUE && direction >= 0 ? offset < threshold : offset <= totalRange - threshold) {
                    newOffset = snapBottom;
                } else {
                    newOffset = snapTop;
                }
            } else {
                newOffset = snapTop;
            }
            // Reset so the next snap doesn't reuse this gesture's direction.
            this.dragDirection = Integer.MIN_VALUE;
            View curBlurTargetScrollView = vAppBarLayout.getCurBlurTargetScrollView();
            if (curBlurTargetScrollView != null) {
                if (DebugConfig.DEBUG) {
                    StringBuffer stringBuffer = new StringBuffer();
                    stringBuffer.append("child  = " + LayoutUtils.getSimpleClassNameOrNull(curBlurTargetScrollView) + "-"
                            + getViewCacheTag(curBlurTargetScrollView) + ";");
                    stringBuffer.append("offset  = " + offset + ";");
                    StringBuilder builder = kotlin.collections.unsigned.DumpText.finishEntry(kotlin.collections.unsigned.DumpText.endEntry(kotlin.collections.unsigned.DumpText.endEntry(kotlin.collections.unsigned.DumpText.writeEntry("snapBottom  = ",
                            snapBottom, ";", stringBuffer, "snapTop  = "), snapTop, ";", stringBuffer, "newOffset  = "), newOffset, ";",
                            stringBuffer, "isMustKeepAppbarStateByVToolbar  = "),
                            vAppBarLayout.getVToolbar() == null || vAppBarLayout.getCollapsingToolbarLayout().collapseEnabled ? false
                            : vAppBarLayout.getVToolbar().isEditMode(), ";", stringBuffer, "isMustKeepAppBarStateByDeviceState  = ");
                    int mustKeep = vAppBarLayout.mustKeepAppBarStateByDeviceStateCollapsed;
                    CommonCalls.logJoined("Behavior-snapToChildIfNeededByNestScroll: sb = ",
                            stringBuffer.append(kotlin.collections.unsigned.DumpText.finishEntry(builder, mustKeep >= 0 && mustKeep != 0, ";", stringBuffer,
                            "fingerDown-1 \u624b\u6307\u5411\u4e0b\u6ed1\u52a8 = ")
                            .append(curBlurTargetScrollView.canScrollVertically(-1)).append(";").toString())
                            .append("fingerUp+1 \u624b\u6307\u5411\u4e0a\u6ed1\u52a8 = "
                            + curBlurTargetScrollView.canScrollVertically(1) + ";"), "VAppBarLayout");
                }
                // A finger-scroll hold stops the snap, with no end dispatch.
                if (vAppBarLayout.mustKeepAppbarStateByFingerScroll) {
                    return;
                }
                // A toolbar or device-state hold snaps to the collapsed edge.
                if (!vAppBarLayout.isMustKeepByVToolbar()) {
                    boolean canScrollUp = curBlurTargetScrollView.canScrollVertically(-1);
                    boolean canScrollDown = curBlurTargetScrollView.canScrollVertically(1);
                    // Content too short to scroll takes the computed offset, unless the
                    // coordinator keeps the bar expanded for short lists, which keeps snapTop.
                    if (!canScrollUp && !canScrollDown) {
                        if (!vCoordinatorLayout.visKeepAppbarlayoutExpandedByItemCountLess) {
                            snapTop = newOffset;
                        }
                    } else if (!canScrollUp && canScrollDown || !canScrollUp || canScrollDown) {
                        // Any content not scrolled to its bottom takes the computed offset.
                        snapTop = newOffset;
                    } else {
                        snapTop = snapBottom;
                    }
                } else {
                    // Content scrolled to its bottom collapses.
                    snapTop = snapBottom;
                }
            } else {
                snapTop = newOffset;
            }
            // The result is clamped to the normal range, so snaps never leave the bar
            // overscrolled.
            int targetOffset = LayoutUtils.clampInt(snapTop, -vAppBarLayout.getTotalScrollRange(), 0);
            // While a scroll-to-top animation runs with the content at its top, the snap is
            // skipped so the animation is not cut off.
            if (curBlurTargetScrollView != null && !curBlurTargetScrollView.canScrollVertically(-1) && isOffsetAnimating()) {
                LogUtils.logDebug("VAppBarLayout", "Behavior-snapToChildIfNeededByNestScroll: scrollTopBack isRunning return");
                return;
            }
            // Keep action -1: snapping leaves the keep state as it is.
            animateOffsetTo(coordinatorLayout, vAppBarLayout, targetOffset, -1);
        }

        /**
         * Rebuilds the coordinator's scroll-forward/backward accessibility actions from the bar
         * offset and the scrolling child.
         */
        public final void updateAccessibilityActions(CoordinatorLayout coordinatorLayout, VAppBarLayout vAppBarLayout) {
            AccessibilityActionCompat scrollForward = AccessibilityActionCompat.ACTION_SCROLL_FORWARD;
            ViewCompat.removeAccessibilityAction(coordinatorLayout, scrollForward.getId());
            AccessibilityActionCompat scrollBackward = AccessibilityActionCompat.ACTION_SCROLL_BACKWARD;
            ViewCompat.removeAccessibilityAction(coordinatorLayout, scrollBackward.getId());
            View scrollingChild = findScrollingChild(coordinatorLayout);
            // Actions are only added with a scrolling child using VScrollingViewBehavior and a
            // non-zero range; otherwise the removals above leave none.
            if (scrollingChild != null && vAppBarLayout.getTotalScrollRange() != 0) {
                if (!(((CoordinatorLayout.LayoutParams) scrollingChild.getLayoutParams()).getBehavior() instanceof VScrollingViewBehavior)) {
                    return;
                }
                // Forward collapses the bar while it is not fully collapsed and the content can
                // scroll on.
                if (getOffsetForScroll() != -vAppBarLayout.getTotalScrollRange() && scrollingChild.canScrollVertically(1)) {
                    ViewCompat.replaceAccessibilityAction(coordinatorLayout, scrollForward, null, new AppBarExpandClickListener(vAppBarLayout, false));
                }
                // Backward either scrolls by the bottom re-enter run (when the content is scrolled
                // and that run is non-zero) or expands the bar when the content is at its top.
                if (getOffsetForScroll() != 0) {
                    if (scrollingChild.canScrollVertically(-1)) {
                        int dy = -vAppBarLayout.getDownNestedPreScrollRange();
                        if (dy != 0) {
                            ViewCompat.replaceAccessibilityAction(coordinatorLayout, scrollBackward, null, new AppBarScrollClickListener(this, coordinatorLayout, vAppBarLayout, scrollingChild, dy));
                        }
                    } else {
                        ViewCompat.replaceAccessibilityAction(coordinatorLayout, scrollBackward, null, new AppBarExpandClickListener(vAppBarLayout, true));
                    }
                }
            }
        }

        /**
         * Applies either the restored state or the pending action after the parent lays the bar
         * out, then clamps, updates lift, dispatches and refreshes accessibility.
         */
        @Override
        public final boolean onLayoutChild(CoordinatorLayout coordinatorLayout, VAppBarLayout view, int layoutDirection) {
            VAppBarLayout vAppBarLayout = (VAppBarLayout) view;
            super.onLayoutChild(coordinatorLayout, vAppBarLayout, layoutDirection);
            int pendingAction = vAppBarLayout.getPendingAction();
            // The force bit 8 makes a pending action win over restored state.
            if (this.savedState != null && !LayoutUtils.hasFlag(pendingAction, 8)) {
                VAppbarLayoutSavedState state = this.savedState;
                // expanded is stored as true when the bar was fully scrolled off (see
                // onSaveInstanceState), so it restores -total.
                if (state.expanded) {
                    setHeaderOffsetClamped(coordinatorLayout, vAppBarLayout, -vAppBarLayout.getTotalScrollRange(), Integer.MIN_VALUE,
                            Integer.MAX_VALUE);
                } else {
                    // scrollOffset holds the index of the child that spanned the saved offset.
                    View childAt = vAppBarLayout.getChildAt(state.scrollOffset);
                    int childOffset = -childAt.getBottom();
                    int newOffset;
                    // With liftOnScroll the child is restored pinned at inset plus minimum height;
                    // otherwise by visible fraction: bottom 300, height 200 and fraction 0.5 give
                    // -200.
                    if (this.savedState.liftOnScroll) {
                        int minimumHeight = childAt.getMinimumHeight();
                        newOffset = vAppBarLayout.getStatusBarInsetTop() + minimumHeight + childOffset;
                    } else {
                        newOffset = Math.round(childAt.getHeight() * this.savedState.scrollFraction) + childOffset;
                    }
                    setHeaderOffsetClamped(coordinatorLayout, vAppBarLayout, newOffset, Integer.MIN_VALUE, Integer.MAX_VALUE);
                }
                // hasOverlap holds the saved keep state, so the lock is re-posted or cleared.
                finishOffsetChange(this.savedState.hasOverlap ? 1 : 0, vAppBarLayout);
            } else if (pendingAction != 0) {
                // Bit 4 animates; 16 and 32 map to keep actions 1 and 0, any other to -1.
                boolean animate = LayoutUtils.hasFlag(pendingAction, 4);
                int keepStateAction;
                if (LayoutUtils.hasFlag(pendingAction, 16)) {
                    keepStateAction = 1;
                } else if (LayoutUtils.hasFlag(pendingAction, 32)) {
                    keepStateAction = 0;
                } else {
                    keepStateAction = -1;
                }
                // Collapse is checked before expand; setExpandedState sets only one of the two
                // bits.
                if (LayoutUtils.hasFlag(pendingAction, 2)) {
                    int collapsedOffset = -vAppBarLayout.getUpNestedPreScrollRange();
                    if (animate) {
                        animateOffsetTo(coordinatorLayout, vAppBarLayout, collapsedOffset, keepStateAction);
                    } else {
                        setHeaderOffsetClamped(coordinatorLayout, vAppBarLayout, collapsedOffset, Integer.MIN_VALUE, Integer.MAX_VALUE);
                        finishOffsetChange(keepStateAction, vAppBarLayout);
                    }
                } else if (LayoutUtils.hasFlag(pendingAction, 1)) {
                    if (animate) {
                        animateOffsetTo(coordinatorLayout, vAppBarLayout, 0, keepStateAction);
                    } else {
                        setHeaderOffsetClamped(coordinatorLayout, vAppBarLayout, 0, Integer.MIN_VALUE, Integer.MAX_VALUE);
                        finishOffsetChange(keepStateAction, vAppBarLayout);
                    }
                }
            }
            // Cleared after each layout, so a request applies once.
            vAppBarLayout.pendingAction = 0;
            this.savedState = null;
            // Final clamp to [-total, overscroll allowance], which covers range changes since the
            // last layout.
            setTopAndBottomOffset(LayoutUtils.clampInt(getTopAndBottomOffset(), -vAppBarLayout.getTotalScrollRange(),
                    ((VCoordinatorLayout) coordinatorLayout).getAppbarLayoutOvserScrollOffsetDown()));
            // Force jump: drawables snap to the lift state for the new layout.
            updateLiftedForOffset(coordinatorLayout, vAppBarLayout, getTopAndBottomOffset(), 0, true);
            vAppBarLayout.dispatchOffsetChanged(getTopAndBottomOffset());
            updateAccessibilityActions(coordinatorLayout, vAppBarLayout);
            return true;
        }

        /**
         * A wrap_content bar is measured with an UNSPECIFIED height so it may be taller than the
         * coordinator; other heights use the default measurement.
         */
        @Override
        public final boolean onMeasureChild(CoordinatorLayout coordinatorLayout, VAppBarLayout view, int widthMeasureSpec, int widthUsed,
                int heightMeasureSpec, int heightUsed) {
            View vAppBarLayout = (VAppBarLayout) view;
            int height = ((CoordinatorLayout.LayoutParams) vAppBarLayout.getLayoutParams()).height;
            boolean measured = false;
            // -2 is ViewGroup.LayoutParams.WRAP_CONTENT.
            if (height == -2) {
                coordinatorLayout.onMeasureChild(vAppBarLayout, widthMeasureSpec, widthUsed, View.MeasureSpec.makeMeasureSpec(0, 0), heightUsed);
                measured = true;
            }
            return measured;
        }

        @Override
        public boolean onNestedFling(CoordinatorLayout coordinatorLayout, VAppBarLayout view, View target, float velocityX, float velocityY,
                boolean consumed) {
            handleNestedFling(coordinatorLayout, (VAppBarLayout) view, target, velocityX, velocityY, consumed);
            return false;
        }

        @Override
        public boolean onNestedPreFling(CoordinatorLayout coordinatorLayout, VAppBarLayout view, View target, float velocityX, float velocityY) {
            handleNestedPreFling(coordinatorLayout, (VAppBarLayout) view, target, velocityX, velocityY);
            return false;
        }

        @Override
        public final void onNestedScrollAccepted(CoordinatorLayout coordinatorLayout, VAppBarLayout view, View directTargetChild, View target,
                int nestedScrollAxes, int type) {
            VAppBarLayout vAppBarLayout = (VAppBarLayout) view;
            // Resets HeaderBehavior's consumed count for the new nested scroll.
            headerConsumedY = 0;
            if (DebugConfig.DEBUG) {
                StringBuffer stringBuffer = new StringBuffer();
                stringBuffer.append(kotlin.collections.unsigned.DumpText.writeEntry("type ", type, ";", stringBuffer, "child  = ")
                        .append(LayoutUtils.getSimpleClassNameOrNull(vAppBarLayout)).append("-")
                        .append(ViewFinder.getViewEntryName(vAppBarLayout)).append(";").toString());
                stringBuffer.append(kotlin.collections.unsigned.DumpText.closeValueEntry(directTargetChild, new StringBuilder("directTargetChild  = "), ";",
                        stringBuffer, "target  = ").append(LayoutUtils.getSimpleClassNameOrNull(target)).append("-")
                        .append(ViewFinder.getViewEntryName(target)).append("-")
                        .append(getViewCacheTag(target)).append(";").toString());
                LogUtils.logTrace("VAppBarLayout",
                        "Behavior-onNestedScrollAccepted: sb-1- = "
                        + stringBuffer.append(kotlin.collections.unsigned.DumpText.finishEntry(new StringBuilder("dragExpandedByTwiceExpanded  = "),
                        dragExpanded, ";", stringBuffer, ";\u3010isExpanded = ").append(getTopAndBottomOffset()).append(",")
                        .append(vAppBarLayout.getTotalScrollRange()).append(";currentOffset = ")
                        .append(vAppBarLayout.getCurrentOffset()).append(";\u3011").toString()));
            }
        }

        /**
         * A foreign Parcelable clears the stored state, so nothing stale is applied.
         */
        @Override
        public final void onRestoreInstanceState(CoordinatorLayout coordinatorLayout, VAppBarLayout view, Parcelable parcelable) {
            VAppBarLayout vAppBarLayout = (VAppBarLayout) view;
            if (parcelable instanceof VAppbarLayoutSavedState) {
                savedState = (VAppbarLayoutSavedState) parcelable;
            } else {
                savedState = null;
            }
        }

        /**
         * Saves the first child visible at the current offset together with its visible fraction
         * and the keep state; with no such child the empty state is returned.
         */
        @Override
        public final Parcelable onSaveInstanceState(CoordinatorLayout coordinatorLayout, VAppBarLayout view) {
            boolean atMinimum = true;
            VAppBarLayout vAppBarLayout = (VAppBarLayout) view;
            Parcelable parcelable = View.BaseSavedState.EMPTY_STATE;
            int offset = getTopAndBottomOffset();
            int childCount = vAppBarLayout.getChildCount();
            int i = 0;
            // A child is visible when its top is at or above 0 and its bottom at or below 0 after
            // offsetting.
            while (i < childCount) {
                View childAt = vAppBarLayout.getChildAt(i);
                int visibleBottom = childAt.getBottom() + offset;
                if (childAt.getTop() + offset > 0 || visibleBottom < 0) {
                    i++;
                    continue;
                }
                VAppbarLayoutSavedState state = new VAppbarLayoutSavedState(parcelable);
                state.hasOverlap = false;
                // True only at full collapse; onLayoutChild then restores -total.
                state.expanded = -getTopAndBottomOffset() >= vAppBarLayout.getTotalScrollRange();
                state.scrollOffset = i;
                int minimumHeight = childAt.getMinimumHeight();
                // Records whether the child sits exactly at inset plus minimum height.
                state.liftOnScroll = visibleBottom != vAppBarLayout.getStatusBarInsetTop() + minimumHeight
                        ? false : atMinimum;
                // Example: offset -150 and a child spanning 0..200 give visible bottom 50 and
                // fraction 0.25.
                state.scrollFraction = (float) visibleBottom / childAt.getHeight();
                // Keeps the keep state so a restore re-applies it.
                state.hasOverlap = vAppBarLayout.isKeepingAppBarState();
                parcelable = state;
                break;
            }
            return parcelable;
        }

        /**
         * Direct dragging is allowed unless the last nested target still exists but is hidden or
         * scrolled; with no target recorded, dragging is allowed.
         */
        @Override
        public final boolean canDragView(VAppBarLayout view) {
            VAppBarLayout vAppBarLayout = (VAppBarLayout) view;
            Reference lastTarget = this.lastNestedScrollTarget;
            boolean canDrag = true;
            if (lastTarget != null) {
                View targetView = (View) lastTarget.get();
                // A collected target also blocks dragging.
                if (targetView == null || !targetView.isShown() || targetView.canScrollVertically(-1)) {
                    canDrag = false;
                }
            }
            return canDrag;
        }
    }
}
