/*
 * Drives a bottom sheet inside a CoordinatorLayout. It measures the sheet against width and height
 * caps and a phone-or-tablet layout choice, places it at one of several resting offsets, and moves
 * it between them through touch drags, nested scrolling of an inner child and programmatic state
 * requests. onMeasureChild computes topOffset, extraBottomOffset and maxHeight, and onLayoutChild
 * then derives minOffset, halfExpandedOffset and collapsedOffset from them, so the offset helpers
 * give stale results until both have run. States are ints, matching the offsets each maps to: 1
 * dragging, 2 settling, 3 expanded, 4 collapsed, 5 hidden and 6 half expanded. Movement ends in
 * settleCapturedView, which either animates through SheetDragHelper or sets the state at once, and
 * each change is reported to the registered BottomSheetCallback list; the sheet view and its
 * scrolling child are held weakly.
 */
package com.torviria.widget.sheet;

import androidx.core.view.ViewCompat;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.Settings;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowInsets;
import android.view.WindowManager;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.customview.view.AbsSavedState;
import androidx.preference.CommonCalls;

import com.torviria.core.utils.DynamicColorUtils;
import com.torviria.core.utils.LogUtils;
import com.torviria.core.utils.RefreshRateRequester;
import com.torviria.core.utils.ViewCornerUtils;

import app.util.ViewFinder;
import app.sps.DisplayUtils;
import dragging.DragCallback;
import app.sheet2.SheetDragHelper;
import app.ui.text.CircleSearchSmearConfig;
import app.grid.GridLayoutInfo;
import app.grid.GridSystemUtils;
import app.grid.ResponsiveState;
import app.sheet2.SheetOutlineProvider;
import android.view.ViewTreeObserver;
import tips.popup.TipsOutlineProvider;
import app.util2.ReflectUtils;
import app.grid2.GridOp;
import app.route.DensityUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.WeakHashMap;

public class VBottomSheetBehavior<V extends View> extends CoordinatorLayout.Behavior<V> {
    public Context context;
    public int parentHeight;
    /**
     * Weak reference to the sheet view. It is null until the first onLayoutChild and is cleared
     * again on attach to or detach from layout params; most methods return early while it or its
     * referent is null.
     */
    public WeakReference viewRef;
    /**
     * Weak reference to the first nested-scrolling-enabled view found depth-first in the sheet. It
     * is refreshed on every layout, and its referent is null when the sheet has no such view.
     */
    public WeakReference nestedScrollingChildRef;
    /**
     * This field and screenInfo are read only in onMeasureChild, for the tablet-layout decision
     * and the max height. While they are null, those branches take their fallbacks.
     */
    public GridOp windowInfo;
    public ResponsiveState screenInfo;
    public int statusBarHeight;
    /**
     * Set by setStateNow, and cleared by settleCapturedView on the next non-release settle to a
     * state other than targetState.
     */
    public boolean stateChangedByCaller;
    /**
     * Any value other than -1 replaces the topOffset computed in onMeasureChild.
     */
    public final int fixedOffset;
    public int maxWidth;
    public int maxHeight;
    /**
     * Caller-set maximum height from setMaxHeight. At -1, onMeasureChild derives maxHeight from
     * the screen instead.
     */
    public int userMaxHeight;
    /**
     * Highest top the sheet can reach: the top at which the whole child fits above
     * extraBottomOffset, but never higher than topOffset. It is set in onLayoutChild.
     */
    public int minOffset;
    public int halfExpandedOffset;
    public boolean hideable;
    /**
     * When false, getExpandedOffset ignores maxHeight and uses only topOffset and minOffset.
     */
    public boolean parentHeightEnabled;
    public final int fixedHeight;
    /**
     * True while the peek height follows the child's measured height. peekHeight then keeps its
     * last explicit value, which is 0 if none was ever set.
     */
    public boolean peekHeightAuto;
    public int peekHeight;
    /**
     * Top of the sheet when collapsed. With fitToContents and no positive peekHeight, it equals
     * minOffset.
     */
    public int collapsedOffset;
    /**
     * Space kept below the sheet in tablet layout: the taskbar height plus extraPadding. It is 0
     * on phones and in full screen.
     */
    public int extraBottomOffset;
    public boolean fitToContents = true;
    /**
     * A one-shot pass that lets a hide request through even while settling. setState uses it up on
     * any hide request, and notifyDraggingState(0) re-arms it.
     */
    public boolean skipNextHidden;
    /**
     * Fixes the half-expanded position and separates short hide slides from long ones: 370 dp on
     * tablets, 340 dp otherwise.
     */
    public int maxSheetHeight;
    /**
     * Last stable state that was requested or reached. The settle branches compare against it to
     * choose how the sheet moves.
     */
    public int targetState;
    public SheetDragHelper viewDragHelper;
    public float maxFlingVelocity;
    public int childHeight;
    /**
     * True when the current gesture began outside both the sheet and its scrolling child. Touches
     * are then passed through until UP or CANCEL.
     */
    public boolean ignoreEvents;
    public WindowManager windowManager;
    public int activePointerId;
    /**
     * Y of the last ACTION_DOWN, used as the origin for the touch-slop checks in both touch
     * handlers.
     */
    public int initialTouchY;
    public VelocityTracker velocityTracker;
    /**
     * Whether the scrolling child could still scroll up when last checked. While true, a downward
     * nested scroll at the expanded offset is left to the child.
     */
    public boolean nestedChildCanScrollUp;
    /**
     * This field and nestedScrolled record the last dy seen in onNestedPreScroll and whether any
     * pre-scroll happened since onStartNestedScroll. onStopNestedScroll uses both to pick where to
     * settle.
     */
    public int lastNestedScrollDy;
    public boolean nestedScrolled;
    public final ArrayList callbacks;
    public int taskbarHeight;
    /**
     * Window width in dp when known. At -1, the tablet check falls through to windowInfo or
     * screenInfo.
     */
    public int cachedWidthDp;
    /**
     * At -1, onMeasureChild uses the standard height spec; 0, 1 and any other value each select a
     * fixed exact height.
     */
    public final int heightMode;
    /**
     * True while a hide runs. Touch interception, touch handling and nested scrolls are all
     * refused until updateState receives a state other than 2.
     */
    public boolean isSettling;
    /**
     * Last state passed to updateState, including the transient states 1 and 2. A hide requested
     * from state 1 settles at once instead of sliding.
     */
    public int lastStableState;
    public int state;
    public boolean draggable;
    /**
     * A non-zero value pulls the tablet collapsed offset up by extraBottomOffset; the value 2 also
     * selects the other release speed.
     */
    public int settleSpeedMode;
    public boolean touchingScrollingChild;
    /**
     * Bottom space in tablet layout: 30 dp on tablets, 12 dp otherwise. It is also subtracted from
     * the fallback max height in tablet layout.
     */
    public final int extraPadding;
    public final boolean navigationBarPadding;
    /**
     * Smallest top margin the sheet keeps. It grows when the measured height plus a small margin
     * no longer fits in the parent.
     */
    public int topOffset;
    public boolean animationEnabled;
    public boolean fullScreen;
    public final boolean padBottomForTaskbar;
    public int cornerRadius;
    public boolean roundCornersEnabled;
    public SettleRunnable settleRunnable;
    /**
     * Result of the layout decision in onMeasureChild. It switches the bottom spacing, the corner
     * clipping and the offset adjustments.
     */
    public boolean isTabletLayout;
    /**
     * When true, shouldSettleToHidden always answers yes.
     */
    public boolean flingToHide;
    public final DragCallback dragCallback;
    /**
     * Scroll-changed listener that runs onScrollingChildScrolled; onLayoutChild moves it onto each
     * new scrolling child.
     */
    public final ViewTreeObserver.OnScrollChangedListener globalLayoutListener;
    /**
     * Handler on the constructing thread's looper, used to release the refresh rate request after
     * a delay.
     */
    public final Handler handler;

    /**
     * Parcelable snapshot of the state, the peek height and three flags. writeToParcel and the
     * parcel constructor must keep the same field order, and the booleans are stored as the ints 1
     * or 0.
     */
    public static class SavedState extends AbsSavedState {
        public static final Parcelable.Creator<SavedState> CREATOR = new SavedStateCreator();

        public final int state;

        public final int peekHeight;

        public final boolean fitToContents;

        public final boolean hideable;

        public final boolean flingToHide;

        public SavedState(Parcel parcel, ClassLoader classLoader) {
            super(parcel, classLoader);
            this.state = parcel.readInt();
            this.peekHeight = parcel.readInt();
            this.fitToContents = parcel.readInt() == 1;
            this.hideable = parcel.readInt() == 1;
            this.flingToHide = parcel.readInt() == 1;
        }

        /**
         * Copies the values from a live behavior at save time.
         */
        public SavedState(android.view.AbsSavedState superState, VBottomSheetBehavior vBottomSheetBehavior) {
            super(superState);
            this.state = vBottomSheetBehavior.state;
            this.peekHeight = vBottomSheetBehavior.peekHeight;
            this.fitToContents = vBottomSheetBehavior.fitToContents;
            this.hideable = vBottomSheetBehavior.hideable;
            this.flingToHide = vBottomSheetBehavior.flingToHide;
        }

        @Override
        public final void writeToParcel(Parcel parcel, int flags) {
            super.writeToParcel(parcel, flags);
            parcel.writeInt(this.state);
            parcel.writeInt(this.peekHeight);
            parcel.writeInt(this.fitToContents ? 1 : 0);
            parcel.writeInt(this.hideable ? 1 : 0);
            parcel.writeInt(this.flingToHide ? 1 : 0);
        }
    }


    /**
     * Inflation constructor. It sets the defaults, then picks maxWidth, maxSheetHeight and the
     * corner radius from the device type and the system version.
     */
    public VBottomSheetBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.fixedOffset = -1;
        this.maxWidth = -1;
        this.maxHeight = -1;
        this.userMaxHeight = -1;
        this.fixedHeight = -1;
        this.settleRunnable = null;
        this.skipNextHidden = true;
        this.draggable = true;
        this.nestedChildCanScrollUp = false;
        this.lastStableState = 5;
        this.state = 4;
        this.targetState = 5;
        this.callbacks = new ArrayList();
        this.extraPadding = DensityUtils.dpToPx(ViewFinder.isDeviceType("tablet") ? 30 : 12);
        this.settleSpeedMode = 0;
        this.roundCornersEnabled = true;
        this.navigationBarPadding = true;
        this.extraBottomOffset = 0;
        this.topOffset = 0;
        this.statusBarHeight = 0;
        this.taskbarHeight = 0;
        this.stateChangedByCaller = false;
        this.cachedWidthDp = -1;
        this.animationEnabled = true;
        this.heightMode = -1;
        this.fullScreen = false;
        this.isSettling = false;
        this.padBottomForTaskbar = true;
        this.globalLayoutListener = this::onScrollingChildScrolled;
        this.handler = new Handler();
        // The drag callback holds this behavior as its owner, and the touch handlers read
        // hideable, parentHeight and collapsedOffset back through it.
        this.dragCallback = new DragCallback(this);
        this.context = context;
        context.getResources().getDimensionPixelSize(R.dimen.mtrl_min_touch_target_size);
        this.maxSheetHeight = DensityUtils.dp2px(context, ViewFinder.isDeviceType("tablet") ? 370.0f : 340.0f);
        this.windowManager = (WindowManager) context.getSystemService("window");
        // maxWidth takes the tablet width on tablets, a width chosen by the region check on other
        // large screens, and the phone width elsewhere.
        if (ViewFinder.isDeviceType("tablet")) {
            this.maxWidth = context.getResources().getDimensionPixelOffset(R.dimen.torviria_sheet_max_width_pad_rom14_0);
        } else if (DisplayUtils.isLargeScreen(context)) {
            if (ReflectUtils.isOverSeas()) {
                this.maxWidth = context.getResources().getDimensionPixelOffset(R.dimen.torviria_sheet_max_width_oversea_vos);
            } else {
                this.maxWidth = context.getResources().getDimensionPixelOffset(R.dimen.torviria_sheet_max_width_pad_rom14_0);
            }
        } else {
            this.maxWidth = context.getResources().getDimensionPixelOffset(R.dimen.torviria_sheet_max_width_rom14_0);
        }
        this.userMaxHeight = -1;
        // No view is attached yet, so these calls only set fields: the peek height becomes
        // automatic, and hideable and fitToContents keep the values they already hold.
        setPeekHeight(-1);
        setHideable(false);
        setFitToContents(true);
        this.flingToHide = false;
        this.draggable = true;
        if (this.viewRef != null) {
            calculateHalfExpandedOffset();
        }
        int dimensionPixelOffset;
        // On system version 15 and later, the corner radius comes from DynamicColorUtils. Below
        // that, the level-1 dimension is the default; on version 14 with rounding enabled, radius
        // level 0, 2 or 3 picks its own dimension, and any other level stays on level 1.
        if (DisplayUtils.getRomVersion(context) >= 15.0f) {
            dimensionPixelOffset = DynamicColorUtils.getCornerRadius(context, 103, this.roundCornersEnabled, 3);
        } else {
            dimensionPixelOffset = context.getResources().getDimensionPixelOffset(R.dimen.torviria_sheet_corner_radius_leve1);
            if (this.roundCornersEnabled && DisplayUtils.getRomVersion(context) >= 14.0f) {
                DynamicColorUtils.refreshRadiusLevel();
                int radiusLevel = DynamicColorUtils.radiusLevel;
                dimensionPixelOffset = radiusLevel != 0
                        ? radiusLevel != 2
                        ? radiusLevel != 3
                        ? context.getResources().getDimensionPixelOffset(R.dimen.torviria_sheet_corner_radius_leve1)
                        : context.getResources().getDimensionPixelOffset(R.dimen.torviria_sheet_corner_radius_leve3)
                        : context.getResources().getDimensionPixelOffset(R.dimen.torviria_sheet_corner_radius_leve2)
                        : context.getResources().getDimensionPixelOffset(R.dimen.torviria_sheet_corner_radius_leve0);
            }
        }
        this.cornerRadius = dimensionPixelOffset;
        this.parentHeightEnabled = true;
        // Caps the velocity read in onStopNestedScroll.
        this.maxFlingVelocity = (float) ViewConfiguration.get(context).getScaledMaximumFlingVelocity();
    }

    /**
     * Constructor for behaviors created in code. Here context, maxSheetHeight, cornerRadius and
     * maxFlingVelocity keep their Java defaults and maxWidth stays -1, so there is no width cap;
     * onMeasureChild fills in the context and the window manager on the first measure.
     */
    public VBottomSheetBehavior() {
        this.fixedOffset = -1;
        this.maxWidth = -1;
        this.maxHeight = -1;
        this.userMaxHeight = -1;
        this.fixedHeight = -1;
        this.settleRunnable = null;
        this.skipNextHidden = true;
        this.draggable = true;
        this.nestedChildCanScrollUp = false;
        this.lastStableState = 5;
        this.state = 4;
        this.targetState = 5;
        this.callbacks = new ArrayList();
        this.extraPadding = DensityUtils.dpToPx(ViewFinder.isDeviceType("tablet") ? 30 : 12);
        this.settleSpeedMode = 0;
        this.roundCornersEnabled = true;
        this.navigationBarPadding = true;
        this.extraBottomOffset = 0;
        this.topOffset = 0;
        this.statusBarHeight = 0;
        this.taskbarHeight = 0;
        this.stateChangedByCaller = false;
        this.cachedWidthDp = -1;
        this.animationEnabled = true;
        this.heightMode = -1;
        this.fullScreen = false;
        this.isSettling = false;
        this.padBottomForTaskbar = true;
        this.globalLayoutListener = this::onScrollingChildScrolled;
        this.handler = new Handler();
        this.dragCallback = new DragCallback(this);
    }

    /**
     * Computes the collapsed top from the peek height, or from the child height when the peek is
     * automatic, and never lets it rise above minOffset. Example: parentHeight 2000, peekHeight
     * 600 and minOffset 800 give max(1400, 800) = 1400; in tablet layout with a non-zero
     * settleSpeedMode and extraBottomOffset 100, the result is max(1300, 800) = 1300.
     */
    public final void calculateCollapsedOffset() {
        int height;
        if (this.peekHeightAuto) {
            height = this.childHeight;
        } else {
            height = this.peekHeight;
        }
        if (this.fitToContents) {
            // peekHeight is read even when the peek is automatic, so an automatic peek with
            // fitToContents collapses to minOffset.
            if (this.peekHeight <= 0) {
                this.collapsedOffset = this.minOffset;
            } else {
                this.collapsedOffset = Math.max(this.parentHeight - height, this.minOffset);
            }
        } else {
            this.collapsedOffset = Math.max(this.parentHeight - height, this.minOffset);
        }
        if (this.isTabletLayout && this.settleSpeedMode != 0) {
            this.collapsedOffset = Math.max((this.parentHeight - height) - this.extraBottomOffset, this.minOffset);
        }
    }

    /**
     * The half-expanded top leaves maxSheetHeight visible, but never rises above topOffset, and
     * falls back to minOffset when it would not lie below it. Example: parentHeight 2000,
     * maxSheetHeight 900, topOffset 0 and minOffset 800 give 1100, or 1000 in tablet layout with
     * extraBottomOffset 100; with minOffset 1200 the result is 1200.
     */
    public final void calculateHalfExpandedOffset() {
        this.halfExpandedOffset = Math.max(this.topOffset, this.parentHeight - this.maxSheetHeight);
        if (Math.max(this.topOffset, this.parentHeight - this.maxSheetHeight) > this.minOffset) {
            this.halfExpandedOffset = Math.max(this.topOffset, this.parentHeight - this.maxSheetHeight);
            if (this.isTabletLayout) {
                this.halfExpandedOffset -= this.extraBottomOffset;
                return;
            }
            return;
        }
        this.halfExpandedOffset = this.minOffset;
    }

    /**
     * Sends the current state to every callback. It does nothing while no live sheet view exists.
     */
    public final void dispatchCurrentState() {
        if (this.viewRef == null) {
            return;
        }
        View view = (View) this.viewRef.get();
        if (view == null) {
            return;
        }
        for (int i = 0; i < this.callbacks.size(); i++) {
            ((BottomSheetCallback) this.callbacks.get(i)).onSheetStateChanged(this.state);
        }
    }

    /**
     * Sets the outline that clips the sheet for its resting offset. Full-screen sheets are never
     * clipped. Blur corners are only configured when the view is a VCustomRoundRectLayout.
     */
    public final void applyCornerClip(int offset, View view) {
        if (this.fullScreen) {
            view.setClipToOutline(false);
            return;
        }
        if (!this.isTabletLayout) {
            view.setOutlineProvider(new TopRoundOutlineProvider());
        } else {
            // A tablet sheet is clipped at the higher of the given top and collapsedOffset.
            int min = Math.min(offset, this.collapsedOffset);
            int radius = this.cornerRadius;
            view.setOutlineProvider(new SheetOutlineProvider(this, min, radius));
        }
        VCustomRoundRectLayout vCustomRoundRectLayout = view instanceof VCustomRoundRectLayout ? (VCustomRoundRectLayout) view : null;
        boolean tabletLayout = this.isTabletLayout;
        // The blur corners change only when blur is on and the tablet flag differs from the one
        // applied last, so repeated layouts do not reset them.
        if (vCustomRoundRectLayout != null && vCustomRoundRectLayout.blurEnable && vCustomRoundRectLayout.blurAutoClipToOutline != tabletLayout) {
            vCustomRoundRectLayout.blurAutoClipToOutline = tabletLayout;
            // In tablet layout all four corners are round; on phones only the top two are, since
            // the sheet meets the bottom edge.
            if (tabletLayout) {
                ViewCornerUtils.setRoundCornerEnabled(vCustomRoundRectLayout, true);
                ViewCornerUtils.setCornerRadius(vCustomRoundRectLayout, vCustomRoundRectLayout.radius);
            } else {
                ViewCornerUtils.setRoundCornerEnabled(vCustomRoundRectLayout, false);
                float radius = vCustomRoundRectLayout.radius;
                ViewCornerUtils.setCornerRadii(vCustomRoundRectLayout, radius, radius, 0.0f, 0.0f);
            }
            // A view without blurWindow gets radius 0, and an explicit blurRadius other than -1
            // overrides both.
            if (!vCustomRoundRectLayout.blurWindow) {
                ViewCornerUtils.setCornerRadius(vCustomRoundRectLayout, 0.0f);
            }
            int blurRadius = vCustomRoundRectLayout.blurRadius;
            if (blurRadius != -1) {
                ViewCornerUtils.setCornerRadius(vCustomRoundRectLayout, (float) blurRadius);
            }
        }
        view.setClipToOutline(true);
    }

    /**
     * Lighter counterpart to applyCornerClip, used during drags and settles. Only the tablet
     * outline is replaced, with its clip top no lower than collapsedOffset; phones keep the
     * outline set at layout. A null view is ignored.
     */
    public final void updateClipOutline(int offset, View view) {
        if (view != null) {
            if (this.fullScreen) {
                view.setClipToOutline(false);
                return;
            }
            if (this.isTabletLayout) {
                int collapsed = this.collapsedOffset;
                int clipTop = offset > collapsed ? collapsed : offset;
                view.setOutlineProvider(new SheetClipOutlineProvider(clipTop));
            }
            view.setClipToOutline(true);
        }
    }

    /**
     * Reports the position to the callbacks as a progress value: 0 at collapsedOffset, rising to 1
     * at the expanded offset above it, and falling from 0 to -1 at parentHeight below it. Example:
     * collapsed 1400, expanded 800 and top 1100 give 300/600 = 0.5; parentHeight 2000 and top 1700
     * give -300/600 = -0.5. The division is done in float, so a zero range cannot throw.
     */
    public final void dispatchOnSlide(int top) {
        WeakReference reference = this.viewRef;
        if (reference == null) {
            return;
        }
        if (((View) reference.get()) != null) {
            if (!this.callbacks.isEmpty()) {
                float distance;
                float range;
                // When the collapsed and expanded offsets coincide, the lower formula applies even
                // above collapsed.
                if (top <= this.collapsedOffset && this.collapsedOffset != getExpandedOffset()) {
                    distance = (float) (this.collapsedOffset - top);
                    range = (float) (this.collapsedOffset - getExpandedOffset());
                } else {
                    distance = (float) (this.collapsedOffset - top);
                    range = (float) (this.parentHeight - this.collapsedOffset);
                }
                float slideOffset = distance / range;
                for (int i = 0; i < this.callbacks.size(); i++) {
                    // Visible height of the sheet: parentHeight minus its top.
                    int distanceTop = this.parentHeight - top;
                    ((BottomSheetCallback) this.callbacks.get(i)).onSlide(top, slideOffset, distanceTop);
                }
            }
        }
    }

    /**
     * Re-arms the one-shot hide pass used by setState when the drag state becomes 0.
     */
    public final void notifyDraggingState(int state) {
        if (state == 0) {
            this.skipNextHidden = true;
        }
    }

    public final void disableStateAnimation() {
        this.animationEnabled = false;
    }

    /**
     * Depth-first search. It returns the view itself if nested scrolling is enabled on it,
     * otherwise the first such descendant in child order, otherwise null.
     */
    public final View findScrollingChild(View view) {
        if (ViewCompat.isNestedScrollingEnabled(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            int childCount = viewGroup.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View findScrollingChild = findScrollingChild(viewGroup.getChildAt(i));
                if (findScrollingChild != null) {
                    return findScrollingChild;
                }
            }
        }
        return null;
    }

    /**
     * The expanded top is minOffset when fitting contents. Otherwise the sheet shows at most
     * maxHeight above extraBottomOffset, shifted down by topOffset, and never rises above
     * topOffset or minOffset. Example: parentHeight 2000, maxHeight 1500, extraBottomOffset 0,
     * topOffset 50 and minOffset 400 give max(50, 550, 400) = 550.
     */
    public final int getExpandedOffset() {
        if (this.fitToContents) {
            return this.minOffset;
        }
        int topOffset = this.topOffset;
        return Math.max(Math.max(topOffset, this.parentHeightEnabled ? this.parentHeight - this.maxHeight - this.extraBottomOffset + topOffset : 0), this.minOffset);
    }

    /**
     * Recomputes the collapsed offset when a view exists. When fitting contents, a half-expanded
     * state is reported as expanded; only the reported state changes, and the view is not moved
     * here.
     */
    public final void setFitToContents(boolean fitToContents) {
        if (this.fitToContents == fitToContents) {
            return;
        }
        this.fitToContents = fitToContents;
        if (this.viewRef != null) {
            calculateCollapsedOffset();
        }
        updateState((this.fitToContents && this.state == 6) ? 3 : this.state);
    }

    /**
     * Turning hiding off while the sheet is hidden requests a settle to collapsed.
     */
    public final void setHideable(boolean hideable) {
        if (this.hideable != hideable) {
            this.hideable = hideable;
            if (!hideable && this.state == 5) {
                setState(4);
            }
        }
    }

    /**
     * Only stores the value. onMeasureChild applies it on the next measure, and -1 restores the
     * derived maximum.
     */
    public final void setMaxHeight(int userMaxHeight) {
        this.userMaxHeight = userMaxHeight;
    }

    /**
     * -1 switches to the automatic peek height, and any other value is clamped at 0. Repeating the
     * current setting returns early. With a view, the collapsed offset is recomputed, and a layout
     * is requested only while collapsed, the one state that onLayoutChild places at
     * collapsedOffset.
     */
    public final void setPeekHeight(int peekHeight) {
        boolean relayout = true;
        if (peekHeight == -1) {
            if (this.peekHeightAuto) {
                return;
            }
            this.peekHeightAuto = true;
        } else if (this.peekHeightAuto || this.peekHeight != peekHeight) {
            this.peekHeightAuto = false;
            this.peekHeight = Math.max(0, peekHeight);
        } else {
            return;
        }
        if (this.viewRef != null) {
            calculateCollapsedOffset();
            if (this.state != 4) {
                relayout = false;
            }
            if (relayout) {
                View view = (View) this.viewRef.get();
                if (view != null) {
                    view.requestLayout();
                }
            }
        }
    }

    /**
     * Requests a state. A hide is ignored while settling unless the one-shot pass is still
     * available. With no view yet, stable states are stored directly (hidden only when hideable)
     * and others are dropped; otherwise the settle runs now or after the pending layout.
     * Requesting the current state settles again.
     */
    public final void setState(int state) {
        if (state == 5) {
            if (this.skipNextHidden) {
                this.skipNextHidden = false;
            } else if (this.state == 2) {
                return;
            }
        }
        if (this.viewRef == null) {
            if (state == 4 || state == 3 || state == 6 || (this.hideable && state == 5)) {
                this.state = state;
                this.targetState = state;
                return;
            }
            return;
        }
        requestSettle(state);
    }

    /**
     * Works like setState, but without the hide gating and with an early return when the state is
     * already current. It sets stateChangedByCaller even when it returns early.
     */
    public final void setStateNow(int state) {
        this.stateChangedByCaller = true;
        if (this.state == state) {
            return;
        }
        if (this.viewRef == null) {
            if (state == 4 || state == 3 || state == 6 || (this.hideable && state == 5)) {
                this.state = state;
                this.targetState = state;
                return;
            }
            return;
        }
        requestSettle(state);
    }

    /**
     * Records a state, and notifies the callbacks only when it differs from the current one.
     * isSettling clears on any state other than 2, and lastStableState is set even for repeats.
     * targetState follows only stable states, and follows hidden only when hideable.
     */
    public final void updateState(int state) {
        if (state != 2) {
            this.isSettling = false;
        }
        this.lastStableState = state;
        if (this.state == state) {
            return;
        }
        this.state = state;
        if (state == 4 || state == 3 || state == 6 || (this.hideable && state == 5)) {
            this.targetState = state;
        }
        if (this.viewRef == null) {
            return;
        }
        View view = (View) this.viewRef.get();
        if (view == null) {
            return;
        }
        for (int i = 0; i < this.callbacks.size(); i++) {
            ((BottomSheetCallback) this.callbacks.get(i)).onSheetStateChanged(state);
        }
    }

    /**
     * Moves the view to the offset of a stable state. Half expanded becomes expanded when fitting
     * contents and the half offset is not below minOffset. Hidden without hideable, or any other
     * state, only logs a warning.
     */
    public final void settleToState(int state, View view) {
        int expandedOffset;
        if (state == 4) {
            expandedOffset = this.collapsedOffset;
        } else if (state == 6) {
            expandedOffset = this.halfExpandedOffset;
            if (this.fitToContents && expandedOffset <= this.minOffset) {
                state = 3;
                expandedOffset = this.minOffset;
            }
        } else if (state == 3) {
            expandedOffset = getExpandedOffset();
        } else if (this.hideable && state == 5) {
            expandedOffset = this.parentHeight;
        } else {
            LogUtils.warn("BottomSheetBehavior", "The bottom sheet may be in an invalid state. Ensure `hideable` is true when using `STATE_HIDDEN`.");
            return;
        }
        // With the system animator scale at 0, the move is instant. An absent or unparsable
        // setting ends in the catch block and keeps the animation.
        String string = Settings.Global.getString(this.context.getContentResolver(), "animator_duration_scale");
        boolean animationsDisabled = false;
        try {
            if (Float.parseFloat(string) == 0.0f) {
                animationsDisabled = true;
            }
        } catch (Exception unused) {
        }
        // With system animations turned off the sheet jumps straight to its target
        if (animationsDisabled) {
            int offset = expandedOffset - view.getTop();
            view.offsetTopAndBottom(offset);
            updateClipOutline(expandedOffset, view);
            // The state is set directly, not through updateState, so targetState, lastStableState
            // and isSettling stay as they were.
            this.state = state;
            for (int i = 0; i < this.callbacks.size(); i++) {
                // Notification stops if the view has been collected in between.
                if (this.viewRef.get() == null) {
                    return;
                }
                ((BottomSheetCallback) this.callbacks.get(i)).onSheetStateChanged(state);
            }
            return;
        }
        settleCapturedView(view, state, expandedOffset, false);
    }

    /**
     * Requires viewRef to be set, which callers check first. When the parent still has a layout
     * pending and the view is attached, the settle is posted so that it uses the offsets from that
     * layout.
     */
    public final void requestSettle(int state) {
        View view = (View) this.viewRef.get();
        if (view != null) {
            boolean postSettle = false;
            ViewParent parent = view.getParent();
            if (parent != null && parent.isLayoutRequested()) {
                if (view.isAttachedToWindow()) {
                    postSettle = true;
                }
            }
            if (postSettle) {
                view.post(() -> settleToState(state, view));
            } else {
                settleToState(state, view);
            }
        }
    }

    /**
     * Decides whether to hide at release. It always hides with flingToHide and never hides from
     * above collapsedOffset. Otherwise it hides when the top, projected 0.1 of the velocity ahead,
     * lies more than half a peek height from collapsedOffset. Example: collapsed 1400, peek 600,
     * top 1500: velocity 2500 projects 1750 and 350/600 = 0.58, so hide; velocity 1000 projects
     * 1600 and 200/600 = 0.33, so stay.
     */
    public final boolean shouldSettleToHidden(View view, float yVelocity) {
        if (this.flingToHide) {
            return true;
        }
        if (view.getTop() < this.collapsedOffset) {
            return false;
        }
        int i;
        if (this.peekHeightAuto) {
            i = this.childHeight;
        } else {
            i = this.peekHeight;
        }
        if (Math.abs((((float) view.getTop()) + (0.1f * yVelocity)) - ((float) this.collapsedOffset)) / ((float) i) > 0.5f) {
            return true;
        }
        return false;
    }

    /**
     * Starts the move to top and reports it. When the helper starts settling, state 2 is reported
     * and the settle runnable is posted on animation; when nothing moves or no helper exists, the
     * target state is reported at once. fromRelease marks a call from the drag release, where the
     * hide path needs the release velocity.
     */
    public final void settleCapturedView(View child, int state, int top, boolean fromRelease) {
        // On system version 15 or later, or where refresh rate requests are supported, a request
        // is made for the animation and released 650 ms later; a result of -1 means there is
        // nothing to release.
        if (DisplayUtils.getSystemRomVersion() >= 15.0f || DisplayUtils.isRefreshRateSupported(this.context)) {
            long requestResult = RefreshRateRequester.RefreshRateRequester_requestRefreshRate(android.os.Process.myPid(), "VSheetStateChang for SystemAnimation");
            LogUtils.debug("BottomSheetBehavior", "RefreshRateRequester result =" + requestResult);
            if (requestResult != -1L) {
                this.handler.postDelayed(() -> RefreshRateRequester.release(requestResult), 650L);
            }
        }
        SheetDragHelper dragHelper = this.viewDragHelper;
        boolean settling = false;
        if (dragHelper != null) {
            if (fromRelease) {
                if (state != 5) {
                    // A release toward a new state from above the expanded offset settles with
                    // interpolator 1 and no velocity. Otherwise settleAt receives a fixed value:
                    // 4000 in settleSpeedMode 2, 6500 in other modes.
                    if (state != this.targetState) {
                        if (child.getTop() < getExpandedOffset()) {
                            this.viewDragHelper.setSettleInterpolator(1);
                            SheetDragHelper helper = this.viewDragHelper;
                            int left = child.getLeft();
                            // The view is captured by hand, with no active pointer, before
                            // forceSettleAt. If no settle starts and the helper is idle, the
                            // capture is dropped again.
                            helper.capturedView = child;
                            helper.activePointerId = -1;
                            settling = helper.forceSettleAt(left, top, 0);
                            if (!settling && helper.dragState == 0 && helper.capturedView != null) {
                                helper.capturedView = null;
                            }
                        } else if (this.settleSpeedMode == 2) {
                            settling = this.viewDragHelper.settleAt(child.getLeft(), top, 4000);
                        } else {
                            settling = this.viewDragHelper.settleAt(child.getLeft(), top, 6500);
                        }
                    } else {
                        settling = dragHelper.settleAt(child.getLeft(), top, 0);
                    }
                } else {
                    int left = child.getLeft();
                    // Hiding from a release is valid only inside the release callback, where the
                    // helper still holds the release velocity; anywhere else it throws
                    // IllegalStateException.
                    if (!dragHelper.releaseInProgress) {
                        throw new IllegalStateException("Cannot settleCapturedViewAt outside of a call to Callback#onViewReleased");
                    }
                    dragHelper.velocityTracker.getXVelocity(dragHelper.activePointerId);
                    boolean result = dragHelper.forceSettleAt(left, top, (int) dragHelper.velocityTracker.getYVelocity(dragHelper.activePointerId));
                    // isSettling blocks touches and nested scrolls during the hide, and each
                    // callback receives resetSheetState.
                    this.isSettling = true;
                    if (this.viewRef != null && this.viewRef.get() != null && !this.callbacks.isEmpty()) {
                        for (int i = 0; i < this.callbacks.size(); i++) {
                            ((BottomSheetCallback) this.callbacks.get(i)).resetSheetState();
                        }
                    }
                    settling = result;
                }
            } else if (state == 5) {
                boolean result;
                // A hide requested right after a drag settles at once from the current position.
                // Otherwise it slides with interpolator 5, passing 300 instead of 250 when the
                // distance exceeds maxSheetHeight.
                if (this.lastStableState == 1) {
                    int left = child.getLeft();
                    dragHelper.capturedView = child;
                    dragHelper.activePointerId = -1;
                    result = dragHelper.forceSettleAt(left, top, 0);
                    if (!result && dragHelper.dragState == 0 && dragHelper.capturedView != null) {
                        dragHelper.capturedView = null;
                    }
                } else {
                    dragHelper.setSettleInterpolator(5);
                    if (Math.abs(top - child.getTop()) > this.maxSheetHeight) {
                        result = this.viewDragHelper.slideViewTo(child, child.getLeft(), top, 300);
                    } else {
                        result = this.viewDragHelper.slideViewTo(child, child.getLeft(), top, 250);
                    }
                }
                this.isSettling = true;
                if (this.viewRef != null && this.viewRef.get() != null && !this.callbacks.isEmpty()) {
                    for (int i = 0; i < this.callbacks.size(); i++) {
                        ((BottomSheetCallback) this.callbacks.get(i)).resetSheetState();
                    }
                }
                settling = result;
            } else if (state == this.targetState) {
                settling = dragHelper.smoothSlideViewTo(child, child.getLeft(), top);
            } else if (!this.stateChangedByCaller) {
                settling = dragHelper.smoothSlideViewTo(child, child.getLeft(), top);
            } else {
                settling = dragHelper.smoothSlideViewTo(child, child.getLeft(), top);
                this.stateChangedByCaller = false;
            }
        }
        // The settle runnable is created on first use and then reused; each call stores the
        // requested state on it.
        if (settling) {
            updateState(2);
            if (this.settleRunnable == null) {
                this.settleRunnable = new SettleRunnable(this, child, state);
            }
            SettleRunnable runnable = this.settleRunnable;
            if (!runnable.b) {
                runnable.c = state;
                child.postOnAnimation(runnable);
                this.settleRunnable.b = true;
            } else {
                runnable.c = state;
            }
            return;
        }
        updateState(state);
    }

    /**
     * Dropping the view and the helper makes the next onLayoutChild attach to the new view and
     * build a new drag helper.
     */
    @Override
    public final void onAttachedToLayoutParams(CoordinatorLayout.LayoutParams layoutParams) {
        this.viewRef = null;
        this.viewDragHelper = null;
    }

    /**
     * Clears the same references for the same reason, so a later layout starts fresh.
     */
    @Override
    public final void onDetachedFromLayoutParams() {
        this.viewRef = null;
        this.viewDragHelper = null;
    }

    /**
     * Decides whether the coordinator takes the gesture from the sheet's children. A hidden view,
     * a non-draggable sheet or a running hide refuses it and marks the gesture ignored.
     * ACTION_DOWN starts a fresh velocity track and checks whether the touch is on the scrolling
     * child. The event also drives the drag helper, and a capture makes this return true.
     */
    @Override
    public final boolean onInterceptTouchEvent(CoordinatorLayout coordinatorLayout, View view, MotionEvent motionEvent) {
        if (view.isShown() && this.draggable && !this.isSettling) {
            int actionMasked = motionEvent.getActionMasked();
            if (actionMasked == MotionEvent.ACTION_DOWN) {
                this.activePointerId = -1;
                VelocityTracker tracker = this.velocityTracker;
                if (tracker != null) {
                    tracker.recycle();
                    this.velocityTracker = null;
                }
            }
            if (this.velocityTracker == null) {
                this.velocityTracker = VelocityTracker.obtain();
            }
            this.velocityTracker.addMovement(motionEvent);
            if (actionMasked != MotionEvent.ACTION_DOWN) {
                if (actionMasked == MotionEvent.ACTION_UP || actionMasked == MotionEvent.ACTION_CANCEL) {
                    this.touchingScrollingChild = false;
                    this.activePointerId = -1;
                    if (this.ignoreEvents) {
                        this.ignoreEvents = false;
                        return false;
                    }
                }
            } else {
                int x = (int) motionEvent.getX();
                this.initialTouchY = (int) motionEvent.getY();
                // While settling, touches on the scrolling child are not claimed for it.
                if (this.state != 2) {
                    View scrollingChild = this.nestedScrollingChildRef != null ? (View) this.nestedScrollingChildRef.get() : null;
                    if (scrollingChild != null && coordinatorLayout.isPointInChildBounds(scrollingChild, x, this.initialTouchY)) {
                        this.activePointerId = motionEvent.getPointerId(motionEvent.getActionIndex());
                        this.touchingScrollingChild = true;
                    }
                }
                // The gesture is ignored only when no scrolling-child pointer was taken and the
                // touch lies outside the sheet.
                this.ignoreEvents = this.activePointerId == -1 && !coordinatorLayout.isPointInChildBounds(view, x, this.initialTouchY);
            }
            if (!this.ignoreEvents) {
                SheetDragHelper dragHelper = this.viewDragHelper;
                if (dragHelper != null) {
                    int action = motionEvent.getActionMasked();
                    int actionIndex = motionEvent.getActionIndex();
                    // A new gesture cancels whatever the helper was doing.
                    if (action == MotionEvent.ACTION_DOWN) {
                        dragHelper.cancel();
                    }
                    if (dragHelper.velocityTracker == null) {
                        dragHelper.velocityTracker = VelocityTracker.obtain();
                    }
                    dragHelper.velocityTracker.addMovement(motionEvent);
                    if (action == MotionEvent.ACTION_DOWN) {
                        float x = motionEvent.getX();
                        float y = motionEvent.getY();
                        int pointerId = motionEvent.getPointerId(0);
                        dragHelper.saveInitialMotion(x, y, pointerId);
                        View target = dragHelper.findTopChildUnder((int) x, (int) y);
                        // A touch on the view the helper is already moving in drag state 2 catches
                        // it again.
                        if (target == dragHelper.capturedView && dragHelper.dragState == 2) {
                            dragHelper.tryCaptureView(pointerId, target);
                        }
                    } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                        dragHelper.cancel();
                    } else if (action == MotionEvent.ACTION_MOVE) {
                        if (dragHelper.initialMotionX != null && dragHelper.initialMotionY != null) {
                            int pointerCount = motionEvent.getPointerCount();
                            for (int i = 0; i < pointerCount; i++) {
                                int pointerId = motionEvent.getPointerId(i);
                                // pointersDown is a bit mask indexed by pointer id, so only
                                // pointers with a recorded down are checked.
                                if ((dragHelper.pointersDown & 1 << pointerId) != 0) {
                                    float x = motionEvent.getX(i);
                                    float y = motionEvent.getY(i);
                                    float dy = y - dragHelper.initialMotionY[pointerId];
                                    View target = dragHelper.findTopChildUnder((int) x, (int) y);
                                    DragCallback callback = dragHelper.callback;
                                    boolean pastSlop;
                                    if (target != null) {
                                        VBottomSheetBehavior owner = (VBottomSheetBehavior) callback.owner;
                                        // Passing the slop needs a non-zero drag range
                                        // (parentHeight when hideable, collapsedOffset otherwise)
                                        // and more vertical travel than touchSlop.
                                        pastSlop = (owner.hideable ? owner.parentHeight : owner.collapsedOffset) > 0 && Math.abs(dy) > dragHelper.touchSlop;
                                    } else {
                                        pastSlop = false;
                                    }
                                    if (pastSlop) {
                                        int targetTop = target.getTop();
                                        int offset = (int) dy;
                                        int clampedTop = callback.clampViewPositionVertical(target, targetTop + offset, offset);
                                        VBottomSheetBehavior owner = (VBottomSheetBehavior) callback.owner;
                                        int range;
                                        if (owner.hideable) {
                                            range = owner.parentHeight;
                                        } else {
                                            range = owner.collapsedOffset;
                                        }
                                        // If the clamp keeps the view where it is, the sheet
                                        // cannot move that way, so the search stops without
                                        // capturing.
                                        if (range == 0 || range > 0 && clampedTop == targetTop) {
                                            break;
                                        }
                                    }
                                    // The search stops once dragging, or once this pointer
                                    // captures the view.
                                    if (dragHelper.dragState == 1 || pastSlop && dragHelper.tryCaptureView(pointerId, target)) {
                                        break;
                                    }
                                }
                            }
                            dragHelper.saveLastMotion(motionEvent);
                        }
                    } else if (action == 5) {
                        int pointerId = motionEvent.getPointerId(actionIndex);
                        float x = motionEvent.getX(actionIndex);
                        float y = motionEvent.getY(actionIndex);
                        dragHelper.saveInitialMotion(x, y, pointerId);
                        if (dragHelper.dragState == 2) {
                            View target = dragHelper.findTopChildUnder((int) x, (int) y);
                            if (target == dragHelper.capturedView) {
                                dragHelper.tryCaptureView(pointerId, target);
                            }
                        }
                    } else if (action == 6) {
                        dragHelper.clearMotionHistory(motionEvent.getPointerId(actionIndex));
                    }
                    if (dragHelper.dragState == 1) {
                        return true;
                    }
                }
            }
            View scrollingChild;
            if (this.nestedScrollingChildRef != null) {
                scrollingChild = (View) this.nestedScrollingChildRef.get();
            } else {
                scrollingChild = null;
            }
            // Without a capture, a MOVE past touch slop from initialTouchY is taken when it lies
            // outside the scrolling child, the gesture is not ignored and the sheet is not already
            // dragging.
            return actionMasked == 2 && scrollingChild != null && !this.ignoreEvents && this.state != 1
                    && !coordinatorLayout.isPointInChildBounds(scrollingChild, (int) motionEvent.getX(), (int) motionEvent.getY())
                    && this.viewDragHelper != null
                    && Math.abs(((float) this.initialTouchY) - motionEvent.getY()) > ((float) this.viewDragHelper.touchSlop);
        }
        // Reached when the view is hidden, the sheet is not draggable or a hide is running; the
        // rest of the gesture is ignored.
        this.ignoreEvents = true;
        return false;
    }

    /**
     * Lets the parent lay out the sheet, recomputes the offsets from the new parent and child
     * heights, and moves the view to the offset of its state.
     */
    @Override
    public final boolean onLayoutChild(CoordinatorLayout coordinatorLayout, View view, int layoutDirection) {
        if (coordinatorLayout.getFitsSystemWindows() && !view.getFitsSystemWindows()) {
            view.setFitsSystemWindows(true);
        }
        // On the first layout with this view, it becomes the tracked sheet, inset changes relayout
        // it, and an automatic accessibility importance turns to yes.
        if (this.viewRef == null) {
            coordinatorLayout.getResources().getDimensionPixelSize(R.dimen.design_bottom_sheet_peek_height_min);
            // A change of insets only lays the sheet out again; the insets pass on unchanged.
            ViewCompat.setOnApplyWindowInsetsListener(view, (v, insets) -> {
                view.requestLayout();
                return insets;
            });
            this.viewRef = new WeakReference(view);
            if (view.getImportantForAccessibility() == View.IMPORTANT_FOR_ACCESSIBILITY_AUTO) {
                view.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            }
        }
        if (this.viewDragHelper == null) {
            this.viewDragHelper = new SheetDragHelper(coordinatorLayout.getContext(), coordinatorLayout, this.dragCallback);
        }
        // Saved before the parent's layout moves the view, so a sheet that is being dragged or
        // settled can be put back.
        int top = view.getTop();
        coordinatorLayout.onLayoutChild(view, layoutDirection);
        coordinatorLayout.getWidth();
        this.parentHeight = coordinatorLayout.getHeight();
        this.childHeight = view.getHeight();
        // A child taller than the parent is treated as parent height, so the offsets are computed
        // as if it just fills the parent.
        if (this.parentHeight - this.childHeight < 0) {
            if (this.parentHeightEnabled) {
                this.childHeight = this.parentHeight;
            } else {
                this.childHeight = this.parentHeight;
            }
        }
        // Example: parentHeight 2000, childHeight 1200, extraBottomOffset 0 and topOffset 0 give
        // minOffset 800. The half and collapsed offsets both read minOffset, so they must be
        // computed after it.
        this.minOffset = Math.max(this.topOffset, this.parentHeight - this.childHeight - this.extraBottomOffset);
        calculateHalfExpandedOffset();
        calculateCollapsedOffset();
        // The handle shows only when the sheet can be dragged and has room to move between
        // minOffset and collapsedOffset.
        boolean showHandleBar = this.draggable && this.minOffset < this.collapsedOffset;
        for (int i = 0; i < this.callbacks.size(); i++) {
            ((BottomSheetCallback) this.callbacks.get(i)).onLayoutChild(showHandleBar);
        }
        // Offsets are added to the position the parent just gave, so the sheet lands on its target
        // only when that position is 0. A hidden sheet gets no corner clip.
        int currentState = this.state;
        if (currentState == 3) {
            view.offsetTopAndBottom(getExpandedOffset());
            applyCornerClip(getExpandedOffset(), view);
        } else if (currentState == 6) {
            view.offsetTopAndBottom(this.halfExpandedOffset);
            applyCornerClip(this.halfExpandedOffset, view);
        } else if (this.hideable && currentState == 5) {
            view.offsetTopAndBottom(this.parentHeight);
        } else if (currentState == 4) {
            view.offsetTopAndBottom(this.collapsedOffset);
            // Collapsing at layout also makes collapsed the target state.
            this.targetState = 4;
            applyCornerClip(this.collapsedOffset, view);
        } else if (currentState == 1 || currentState == 2) {
            view.offsetTopAndBottom(top - view.getTop());
            // A phone sheet pulled above the expanded offset is stretched down to parentHeight so
            // no gap opens under it.
            if (view.getTop() < getExpandedOffset() && !this.isTabletLayout) {
                view.layout(view.getLeft(), view.getTop(), view.getRight(), this.parentHeight);
            }
        }
        // The translation is added so the callbacks see the drawn top.
        if (view.getVisibility() == View.VISIBLE) {
            dispatchOnSlide(view.getTop() + ((int) view.getTranslationY()));
        }
        // The scrolling child is looked up again on every layout, and the scroll listener moves
        // from the previous child to the current one.
        View previousChild = this.nestedScrollingChildRef != null ? (View) this.nestedScrollingChildRef.get() : null;
        if (previousChild != null) {
            previousChild.getViewTreeObserver().removeOnScrollChangedListener(this.globalLayoutListener);
        }
        this.nestedScrollingChildRef = new WeakReference(findScrollingChild(view));
        View scrollingChild = (View) this.nestedScrollingChildRef.get();
        if (scrollingChild != null) {
            scrollingChild.getViewTreeObserver().addOnScrollChangedListener(this.globalLayoutListener);
        }
        return true;
    }

    /**
     * Measures the sheet within width and height caps, and sets topOffset, extraBottomOffset,
     * maxHeight, the paddings and the tablet-layout flag that onLayoutChild and the settle code
     * read.
     */
    @Override
    public final boolean onMeasureChild(CoordinatorLayout coordinatorLayout, View view, int parentWidthMeasureSpec, int widthUsed, int parentHeightMeasureSpec, int heightUsed) {
        if (this.context == null) {
            this.context = view.getContext();
            this.windowManager = (WindowManager) this.context.getSystemService("window");
        }
        WindowInsets rootWindowInsets = view.getRootWindowInsets();
        WindowManager windowManager = this.windowManager;
        Context context = this.context;
        // The status bar height comes from the root insets. A taskbar height from a global setting
        // is added only in custom desktop mode, when screenInfo exists and the app height equals
        // the real display height.
        if (rootWindowInsets != null) {
            this.statusBarHeight = view.getRootWindowInsets().getInsets(WindowInsets.Type.statusBars()).top;
            this.taskbarHeight = 0;
            DisplayMetrics displayMetrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getRealMetrics(displayMetrics);
            if (GridSystemUtils.isCustomDesktopMode(context) && this.screenInfo != null
                    && ViewFinder.getScreenHeight(context) == displayMetrics.heightPixels) {
                int taskbarHeight = this.taskbarHeight;
                this.taskbarHeight = Settings.Global.getInt(context.getContentResolver(), "vivo_pc_mode_taskbar_height", 0) + taskbarHeight;
            }
        }
        // Tablet-layout decision: each break out of the labelled block leaves the phone layout.
        // Desktop mode needs windowInfo's breakpoint level at 4 or more with a screen taller than
        // 360 dp, or screenInfo's layout type above 2 with a screen taller than 360 px.
        boolean tabletLayout = false;
        decide:
        if (GridSystemUtils.isCustomDesktopMode(context)) {
            GridOp gridOp = this.windowInfo;
            if (gridOp == null || gridOp.breakPoint.level < 4 || ViewFinder.getScreenHeight(context) <= DensityUtils.dp2px(context, 360.0f)) {
                ResponsiveState responsiveState = this.screenInfo;
                if (responsiveState == null) {
                    break decide;
                }
                GridLayoutInfo gridLayoutInfo = responsiveState.gridSystem;
                if (gridLayoutInfo == null || gridLayoutInfo.layoutType <= 2 || ViewFinder.getScreenHeight(context) <= 360) {
                    break decide;
                }
            }
            tabletLayout = true;
        } else {
            // A foldable in a multi-landscape configuration with width under 0.7 of its height
            // keeps the phone layout. Example: 500 by 800 dp gives 0.625.
            if (ViewFinder.isDeviceType("foldable") && context != null) {
                Configuration configuration = context.getResources().getConfiguration();
                String configurationText = configuration.toString();
                float aspectRatio = configuration.screenWidthDp * 1.0f / configuration.screenHeightDp;
                if (configurationText.contains("multi-landscape") && aspectRatio < 0.7f) {
                    break decide;
                }
            }
            // A cached width must exceed 524 dp, or else windowInfo needs breakpoint level 4 or
            // more; both checks also need a screen taller than 360 dp.
            if (this.cachedWidthDp != -1 && CircleSearchSmearConfig.isEnabled()) {
                if (this.cachedWidthDp <= 524 || ViewFinder.getScreenHeight(context) <= DensityUtils.dp2px(context, 360.0f)) {
                    break decide;
                }
            } else if (this.windowInfo != null && CircleSearchSmearConfig.isEnabled()) {
                if (this.windowInfo.breakPoint.level < 4 || ViewFinder.getScreenHeight(context) <= DensityUtils.dp2px(context, 360.0f)) {
                    break decide;
                }
            } else {
                ResponsiveState responsiveState;
                GridLayoutInfo gridLayoutInfo;
                // When enabled, a screenInfo grid with layout type above 2 gives tablet layout
                // directly. Otherwise device type 2 with window status 1, 2, 16, 32 or 64, or
                // device type 8 with status 1 or 16, gives tablet layout, and no screenInfo gives
                // phone layout.
                if (!CircleSearchSmearConfig.isEnabled() || (responsiveState = this.screenInfo) == null
                        || (gridLayoutInfo = responsiveState.gridSystem) == null || gridLayoutInfo.layoutType <= 2) {
                    ResponsiveState info = this.screenInfo;
                    if (info == null) {
                        break decide;
                    }
                    boolean windowedMode = false;
                    if (info.matchesDeviceType(2)) {
                        int windowStatus = this.screenInfo.windowStatus;
                        windowedMode = windowStatus == 1 || windowStatus == 2 || windowStatus == 16 || windowStatus == 32 || windowStatus == 64;
                    }
                    if (!windowedMode) {
                        if (!this.screenInfo.matchesDeviceType(8)) {
                            break decide;
                        }
                        int windowStatus = this.screenInfo.windowStatus;
                        if (windowStatus != 1 && windowStatus != 16) {
                            break decide;
                        }
                    }
                }
            }
            tabletLayout = true;
        }
        this.isTabletLayout = tabletLayout;
        LogUtils.debug("BottomSheetBehavior", "onMeasureChild" + this.isTabletLayout);
        boolean tablet = this.isTabletLayout;
        int extraPadding = this.extraPadding;
        // Tablet sheets float above a bottom gap and carry no padding. Phone sheets pad their
        // bottom by the taskbar height, and the parent adds padding only when navigationBarPadding
        // is off.
        if (tablet) {
            this.extraBottomOffset = this.taskbarHeight + extraPadding;
            view.setPadding(0, 0, 0, 0);
            coordinatorLayout.setPadding(0, 0, 0, 0);
        } else {
            this.extraBottomOffset = 0;
            view.setPadding(0, 0, 0, this.padBottomForTaskbar ? this.taskbarHeight : 0);
            coordinatorLayout.setPadding(0, 0, 0, !this.navigationBarPadding ? this.taskbarHeight : 0);
        }
        if (view instanceof VCustomRoundRectLayout) {
            // A VCustomRoundRectLayout supplies its own radius, replacing the one set in the
            // constructor.
            this.cornerRadius = ((VCustomRoundRectLayout) view).getSystemRadius();
        }
        int userMaxHeight = this.userMaxHeight;
        // Max height is the caller's value when set. Otherwise it is 75% of the screen for windows
        // taller than 380 dp with height layout 4 or more outside window statuses 256, 8, 4 and 2,
        // measured on the height for device types 8 and 2 and on the longer side for others. Else
        // it is the display height less 40 dp, and less extraPadding in tablet layout. Example: a
        // 2400 by 1080 real display gives 1800.
        if (userMaxHeight != -1) {
            this.maxHeight = userMaxHeight;
        } else {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            ResponsiveState responsiveState = this.screenInfo;
            int sheetMaxHeight;
            if (responsiveState != null) {
                if (responsiveState.windowHeight > DensityUtils.dp2px(context, 380.0f) && this.screenInfo.gridSystem.heightLayout >= 4) {
                    ResponsiveState info = this.screenInfo;
                    int windowStatus = info.windowStatus;
                    if (windowStatus != 256 && windowStatus != 8 && windowStatus != 4 && windowStatus != 2) {
                        int screenLength;
                        if (!info.matchesDeviceType(8) && !this.screenInfo.matchesDeviceType(2)) {
                            windowManager.getDefaultDisplay().getRealMetrics(displayMetrics);
                            screenLength = Math.max(displayMetrics.heightPixels, displayMetrics.widthPixels);
                        } else {
                            windowManager.getDefaultDisplay().getRealMetrics(displayMetrics);
                            screenLength = displayMetrics.heightPixels;
                        }
                        sheetMaxHeight = (int) (screenLength * 0.75f);
                    } else {
                        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
                        int availableHeight = displayMetrics.heightPixels - DensityUtils.dp2px(context, 40.0f);
                        if (!this.isTabletLayout) {
                            // extraPadding here is a local copy, so zeroing it leaves the field
                            // unchanged.
                            extraPadding = 0;
                        }
                        sheetMaxHeight = availableHeight - extraPadding;
                    }
                } else {
                    windowManager.getDefaultDisplay().getMetrics(displayMetrics);
                    int availableHeight = displayMetrics.heightPixels - DensityUtils.dp2px(context, 40.0f);
                    if (!this.isTabletLayout) {
                        extraPadding = 0;
                    }
                    sheetMaxHeight = availableHeight - extraPadding;
                }
            } else {
                windowManager.getDefaultDisplay().getRealMetrics(displayMetrics);
                int screenLength = Math.max(displayMetrics.heightPixels, displayMetrics.widthPixels);
                sheetMaxHeight = (int) (screenLength * 0.75f);
            }
            this.maxHeight = sheetMaxHeight;
        }
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        ViewGroup.MarginLayoutParams marginLayoutParams = new ViewGroup.MarginLayoutParams(layoutParams);
        int paddingLeft = coordinatorLayout.getPaddingLeft();
        // Width left after the parent's padding, the sheet's margins and widthUsed.
        int widthPadding = coordinatorLayout.getPaddingRight() + paddingLeft + marginLayoutParams.leftMargin + marginLayoutParams.rightMargin + widthUsed;
        int maxWidth = this.maxWidth;
        int widthSpec = ViewGroup.getChildMeasureSpec(parentWidthMeasureSpec, widthPadding, marginLayoutParams.width);
        // maxWidth caps the width. An EXACTLY spec stays exact at the smaller size; any other mode
        // becomes AT_MOST the smaller size, or maxWidth itself when the size is 0. Example: exact
        // 1600 with maxWidth 1000 gives exact 1000.
        if (maxWidth != -1) {
            int mode = View.MeasureSpec.getMode(widthSpec);
            int size = View.MeasureSpec.getSize(widthSpec);
            if (mode != 1073741824) {
                widthSpec = View.MeasureSpec.makeMeasureSpec(size != 0 ? Math.min(size, maxWidth) : maxWidth, Integer.MIN_VALUE);
            } else {
                widthSpec = View.MeasureSpec.makeMeasureSpec(Math.min(size, maxWidth), 1073741824);
            }
        }
        int paddingTop = coordinatorLayout.getPaddingTop();
        int heightPadding = coordinatorLayout.getPaddingBottom() + paddingTop + marginLayoutParams.topMargin + marginLayoutParams.bottomMargin;
        int maxHeight = this.maxHeight;
        int height = marginLayoutParams.height;
        int parentHeightSize = View.MeasureSpec.getSize(parentHeightMeasureSpec);
        int fixedHeight = this.fixedHeight;
        int heightSpec;
        // A fixed height other than -1 gives an exact spec no taller than the parent.
        if (fixedHeight != -1) {
            heightSpec = View.MeasureSpec.makeMeasureSpec(Math.min(fixedHeight, parentHeightSize), 1073741824);
        } else {
            int heightMode = this.heightMode;
            // heightMode -1 uses the normal child spec, capped by maxHeight the same way as the
            // width. Other modes give an exact height bounded by the parent: 150 dp for 0,
            // maxSheetHeight for 1 and maxHeight otherwise.
            if (heightMode == -1) {
                heightSpec = ViewGroup.getChildMeasureSpec(parentHeightMeasureSpec, heightPadding, height);
                if (maxHeight != -1) {
                    int mode = View.MeasureSpec.getMode(heightSpec);
                    int size = View.MeasureSpec.getSize(heightSpec);
                    if (mode != 1073741824) {
                        heightSpec = View.MeasureSpec.makeMeasureSpec(size != 0 ? Math.min(size, maxHeight) : maxHeight, Integer.MIN_VALUE);
                    } else {
                        heightSpec = View.MeasureSpec.makeMeasureSpec(Math.min(size, maxHeight), 1073741824);
                    }
                }
            } else {
                heightSpec = View.MeasureSpec.makeMeasureSpec(Math.min(heightMode != 0 ? heightMode != 1 ? this.maxHeight : this.maxSheetHeight
                        : DensityUtils.dp2px(context, 150.0f), parentHeightSize), 1073741824);
            }
        }
        int specHeight = View.MeasureSpec.getSize(heightSpec);
        int availableHeight = View.MeasureSpec.getSize(parentHeightMeasureSpec);
        // topOffset keeps a margin above the sheet, 30 dp without a status bar and 8 dp with one,
        // and is 0 when the height plus the margin fits. Example: parent 2000, spec height 1990
        // and 8 dp = 24 px at density 3 give topOffset 24 - 10 = 14.
        if (this.statusBarHeight == 0) {
            if (DensityUtils.dp2px(context, 30.0f) + specHeight < availableHeight) {
                this.topOffset = 0;
            } else {
                this.topOffset = DensityUtils.dp2px(context, 30.0f) - (availableHeight - specHeight);
            }
        } else if (DensityUtils.dp2px(context, 8.0f) + specHeight < availableHeight) {
            this.topOffset = 0;
        } else {
            this.topOffset = DensityUtils.dp2px(context, 8.0f) - (availableHeight - specHeight);
        }
        int fixedOffset = this.fixedOffset;
        if (fixedOffset != -1) {
            this.topOffset = fixedOffset;
        }
        // Full screen drops both offsets and measures at exactly the parent height.
        if (this.fullScreen) {
            this.extraBottomOffset = 0;
            this.topOffset = 0;
            view.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(availableHeight, 1073741824));
        } else {
            // The pixel amounts are subtracted from the packed spec; this lowers its size and
            // keeps its mode as long as the size is at least their sum.
            view.measure(widthSpec, (heightSpec - this.topOffset) - this.extraBottomOffset);
        }
        return true;
    }

    /**
     * Consumes flings from the tracked scrolling child unless the sheet is expanded, so the child
     * flings its content only at full expansion.
     */
    @Override
    public final boolean onNestedPreFling(CoordinatorLayout coordinatorLayout, View view, View target, float velocityX, float velocityY) {
        return this.nestedScrollingChildRef != null && target == this.nestedScrollingChildRef.get() && this.state != 3;
    }

    /**
     * Moves the sheet before its scrolling child scrolls. Type 1 (non-touch) scrolls and other
     * targets are ignored.
     */
    @Override
    public final void onNestedPreScroll(CoordinatorLayout coordinatorLayout, View child, View target, int dx, int dy, int[] consumed, int type) {
        if (type == 1) {
            return;
        }
        if (target != (this.nestedScrollingChildRef != null ? (View) this.nestedScrollingChildRef.get() : null)) {
            return;
        }
        for (int i = 0; i < this.callbacks.size(); i++) {
            ((BottomSheetCallback) this.callbacks.get(i)).setTargetVisible(target.canScrollVertically(-1));
        }
        int top = child.getTop();
        int newTop = top - dy;
        // When the finger moves up, the sheet rises to the expanded offset and consumes only that
        // part. Example: top 900, expanded 800 and dy 150 consume 100 and leave 50 to the child.
        if (dy > 0) {
            if (newTop < getExpandedOffset()) {
                consumed[1] = top - getExpandedOffset();
                child.offsetTopAndBottom(-consumed[1]);
                updateState(3);
                // Remembered so that a later downward scroll at the expanded top leaves the
                // child's own scrolling alone.
                this.nestedChildCanScrollUp = target.canScrollVertically(-1);
            } else {
                if (!this.draggable) {
                    return;
                }
                consumed[1] = dy;
                child.offsetTopAndBottom(-dy);
                updateState(1);
            }
        } else if (dy < 0 && !target.canScrollVertically(-1)) {
            int collapsed = this.collapsedOffset;
            if (newTop > collapsed && !this.hideable) {
                consumed[1] = top - collapsed;
                child.offsetTopAndBottom(-consumed[1]);
                updateState(4);
            } else {
                if (!this.draggable) {
                    return;
                }
                // At the expanded top, a child that could still scroll up when last checked keeps
                // the scroll.
                if (top == getExpandedOffset() && this.state == 3 && this.nestedChildCanScrollUp) {
                    return;
                }
                consumed[1] = dy;
                child.offsetTopAndBottom(-dy);
                updateState(1);
            }
        }
        int currentTop = child.getTop();
        dispatchOnSlide(currentTop);
        updateClipOutline(currentTop, child);
        // Recorded so onStopNestedScroll can read the direction.
        this.lastNestedScrollDy = dy;
        this.nestedScrolled = true;
    }

    @Override
    public final void onNestedScroll(CoordinatorLayout coordinatorLayout, View view, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type, int[] consumed) {
    }

    /**
     * Only the state is read back; a dragging or settling state comes back as collapsed.
     */
    @Override
    public final void onRestoreInstanceState(CoordinatorLayout parent, View view, Parcelable parcelable) {
        int savedState = ((SavedState) parcelable).state;
        if (savedState != 1 && savedState != 2) {
            this.state = savedState;
            this.targetState = savedState;
        } else {
            this.state = 4;
            this.targetState = 4;
        }
    }

    /**
     * Uses an empty super state, so only this behavior's fields are saved.
     */
    @Override
    public final Parcelable onSaveInstanceState(CoordinatorLayout parent, View view) {
        return new SavedState(View.BaseSavedState.EMPTY_STATE, this);
    }

    /**
     * Accepts vertical nested scrolls (axis bit 2) unless a hide is running, and resets the
     * per-gesture record.
     */
    @Override
    public final boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, View view, View directTargetChild, View target, int axes, int type) {
        this.lastNestedScrollDy = 0;
        this.nestedScrolled = false;
        return (axes & 2) != 0 && !this.isSettling;
    }

    /**
     * At the end of a nested scroll, picks a resting state from the last scroll direction and the
     * sheet position, then settles there. A sheet already at the expanded offset is reported as
     * expanded without moving; another target, or no pre-scroll since the start, leaves the sheet
     * where it is.
     */
    @Override
    public final void onStopNestedScroll(CoordinatorLayout coordinatorLayout, View child, View target, int type) {
        if (target != null) {
            this.nestedChildCanScrollUp = target.canScrollVertically(-1);
            for (int i = 0; i < this.callbacks.size(); i++) {
                ((BottomSheetCallback) this.callbacks.get(i)).setTargetVisible(this.nestedChildCanScrollUp);
            }
            int top = child.getTop();
            int expandedOffset = getExpandedOffset();
            int targetState = 3;
            if (top == expandedOffset) {
                updateState(3);
                return;
            }
            WeakReference weakReference = this.nestedScrollingChildRef;
            if (weakReference != null && target == weakReference.get() && this.nestedScrolled) {
                int offset;
                settle:
                {
                    // After a last move up, the sheet expands when fitting contents. Otherwise it
                    // goes to half expansion from below that point, or expands from at or above
                    // it.
                    if (this.lastNestedScrollDy > 0) {
                        if (this.fitToContents) {
                            offset = this.minOffset;
                        } else {
                            int childTop = child.getTop();
                            offset = this.halfExpandedOffset;
                            if (childTop > offset) {
                                targetState = 6;
                            } else {
                                offset = getExpandedOffset();
                            }
                        }
                    } else {
                        // When moving down or still, a hideable sheet is hidden if
                        // shouldSettleToHidden agrees. The velocity comes from this behavior's
                        // tracker per second, capped at maxFlingVelocity, or is 0 without a
                        // tracker.
                        if (this.hideable) {
                            VelocityTracker tracker = this.velocityTracker;
                            float yVelocity;
                            if (tracker == null) {
                                yVelocity = 0.0f;
                            } else {
                                tracker.computeCurrentVelocity(1000, this.maxFlingVelocity);
                                yVelocity = this.velocityTracker.getYVelocity(this.activePointerId);
                            }
                            if (shouldSettleToHidden(child, yVelocity)) {
                                offset = this.parentHeight;
                                targetState = 5;
                                break settle;
                            }
                        }
                        // With no last movement and fitToContents, the nearer of minOffset and
                        // collapsedOffset wins, with ties going to collapsed.
                        if (this.lastNestedScrollDy == 0) {
                            int childTop = child.getTop();
                            if (this.fitToContents) {
                                if (Math.abs(childTop - this.minOffset) < Math.abs(childTop - this.collapsedOffset)) {
                                    offset = this.minOffset;
                                } else {
                                    offset = this.collapsedOffset;
                                    targetState = 4;
                                }
                            } else {
                                int halfExpanded = this.halfExpandedOffset;
                                if (childTop < halfExpanded) {
                                    // Above half expansion, the sheet expands when its top is less
                                    // than its distance to collapsedOffset, and goes to half
                                    // otherwise. Example: top 300 and collapsed 1400 give 300 <
                                    // 1100, so it expands.
                                    if (childTop < Math.abs(childTop - this.collapsedOffset)) {
                                        offset = getExpandedOffset();
                                    } else {
                                        offset = this.halfExpandedOffset;
                                        targetState = 6;
                                    }
                                } else if (Math.abs(childTop - halfExpanded) >= Math.abs(childTop - this.collapsedOffset)) {
                                    offset = this.collapsedOffset;
                                    targetState = 4;
                                } else {
                                    offset = this.halfExpandedOffset;
                                    targetState = 6;
                                }
                            }
                        } else if (this.fitToContents) {
                            offset = this.collapsedOffset;
                            targetState = 4;
                        } else {
                            int childTop = child.getTop();
                            if (Math.abs(childTop - this.halfExpandedOffset) >= Math.abs(childTop - this.collapsedOffset)) {
                                offset = this.collapsedOffset;
                                targetState = 4;
                            } else {
                                offset = this.halfExpandedOffset;
                                targetState = 6;
                            }
                        }
                    }
                }
                settleCapturedView(child, targetState, offset, false);
                this.nestedScrolled = false;
            }
        }
    }

    /**
     * Handles the gesture once the coordinator has it. It feeds the drag helper, moves a captured
     * sheet by the finger's travel, releases it on UP, and starts a capture when a MOVE passes
     * touch slop. Nothing is handled while the view is hidden or a hide is running.
     */
    @Override
    public final boolean onTouchEvent(CoordinatorLayout coordinatorLayout, View view, MotionEvent event) {
        boolean shown = view.isShown();
        if (shown && !this.isSettling) {
            int actionMasked = event.getActionMasked();
            int currentState = this.state;
            // A new touch during a drag is consumed so the drag continues.
            if (currentState == 1 && actionMasked == MotionEvent.ACTION_DOWN) {
                return true;
            }
            SheetDragHelper dragHelper = this.viewDragHelper;
            // The helper runs when the sheet is draggable, or when a drag is already under way.
            if (dragHelper != null && (this.draggable || currentState == 1)) {
                int action = event.getActionMasked();
                int actionIndex = event.getActionIndex();
                if (action == MotionEvent.ACTION_DOWN) {
                    dragHelper.cancel();
                }
                if (dragHelper.velocityTracker == null) {
                    dragHelper.velocityTracker = VelocityTracker.obtain();
                }
                dragHelper.velocityTracker.addMovement(event);
                if (action == MotionEvent.ACTION_DOWN) {
                    float x = event.getX();
                    float y = event.getY();
                    int pointerId = event.getPointerId(0);
                    View target = dragHelper.findTopChildUnder((int) x, (int) y);
                    dragHelper.saveInitialMotion(x, y, pointerId);
                    dragHelper.tryCaptureView(pointerId, target);
                } else if (action == MotionEvent.ACTION_UP) {
                    if (dragHelper.dragState == 1) {
                        dragHelper.releaseViewForPointerUp();
                    }
                    dragHelper.cancel();
                } else if (action == MotionEvent.ACTION_MOVE) {
                    DragCallback callback = dragHelper.callback;
                    // If not dragging yet, the sheet is captured by the first recorded pointer
                    // that passes the slop.
                    if (dragHelper.dragState != 1) {
                        int pointerCount = event.getPointerCount();
                        for (int i = 0; i < pointerCount; i++) {
                            int pointerId = event.getPointerId(i);
                            if ((dragHelper.pointersDown & 1 << pointerId) != 0) {
                                float x = event.getX(i);
                                float y = event.getY(i);
                                float dy = y - dragHelper.initialMotionY[pointerId];
                                if (dragHelper.dragState == 1) {
                                    break;
                                }
                                View target = dragHelper.findTopChildUnder((int) x, (int) y);
                                boolean pastSlop;
                                if (target != null) {
                                    VBottomSheetBehavior owner = (VBottomSheetBehavior) callback.owner;
                                    pastSlop = (owner.hideable ? owner.parentHeight : owner.collapsedOffset) > 0 && Math.abs(dy) > dragHelper.touchSlop;
                                } else {
                                    pastSlop = false;
                                }
                                if (pastSlop && dragHelper.tryCaptureView(pointerId, target)) {
                                    break;
                                }
                            }
                        }
                        dragHelper.saveLastMotion(event);
                    } else {
                        // While dragging, the sheet follows the active pointer's vertical travel
                        // since the last event, clamped by the callback, and the callback receives
                        // the new top.
                        int activePointer = dragHelper.activePointerId;
                        if ((dragHelper.pointersDown & 1 << activePointer) != 0) {
                            int pointerIndex = event.findPointerIndex(activePointer);
                            float x = event.getX(pointerIndex);
                            float y = event.getY(pointerIndex);
                            float[] lastMotionX = dragHelper.lastMotionX;
                            int capturedPointer = dragHelper.activePointerId;
                            int dx = (int) (x - lastMotionX[capturedPointer]);
                            int dy = (int) (y - dragHelper.lastMotionY[capturedPointer]);
                            int newTop = dragHelper.capturedView.getTop() + dy;
                            int oldTop = dragHelper.capturedView.getTop();
                            if (dy != 0) {
                                newTop = callback.clampViewPositionVertical(dragHelper.capturedView, newTop, dy);
                                View capturedView = dragHelper.capturedView;
                                capturedView.offsetTopAndBottom(newTop - oldTop);
                            }
                            if (dx != 0 || dy != 0) {
                                callback.onViewPositionChanged(newTop, dragHelper.capturedView);
                            }
                            dragHelper.saveLastMotion(event);
                        }
                    }
                } else if (action == 3) {
                    if (dragHelper.dragState == 1) {
                        dragHelper.dispatchViewReleased(0.0f, 0.0f);
                    }
                    dragHelper.cancel();
                } else if (action == 5) {
                    int pointerId = event.getPointerId(actionIndex);
                    float x = event.getX(actionIndex);
                    float y = event.getY(actionIndex);
                    dragHelper.saveInitialMotion(x, y, pointerId);
                    if (dragHelper.dragState == 0) {
                        dragHelper.tryCaptureView(pointerId, dragHelper.findTopChildUnder((int) x, (int) y));
                    } else {
                        int pointerX = (int) x;
                        int pointerY = (int) y;
                        View capturedView = dragHelper.capturedView;
                        if (capturedView != null && pointerX >= capturedView.getLeft() && pointerX < capturedView.getRight()
                                && pointerY >= capturedView.getTop() && pointerY < capturedView.getBottom()) {
                            dragHelper.tryCaptureView(pointerId, dragHelper.capturedView);
                        }
                    }
                } else if (action == 6) {
                    int pointerId = event.getPointerId(actionIndex);
                    if (dragHelper.dragState == 1 && pointerId == dragHelper.activePointerId) {
                        int pointerCount = event.getPointerCount();
                        int newActivePointer = -1;
                        for (int i = 0; i < pointerCount; i++) {
                            int otherPointerId = event.getPointerId(i);
                            if (otherPointerId != dragHelper.activePointerId) {
                                View target = dragHelper.findTopChildUnder((int) event.getX(i), (int) event.getY(i));
                                View capturedView = dragHelper.capturedView;
                                if (target == capturedView && dragHelper.tryCaptureView(otherPointerId, capturedView)) {
                                    newActivePointer = dragHelper.activePointerId;
                                    break;
                                }
                            }
                        }
                        if (newActivePointer == -1) {
                            dragHelper.releaseViewForPointerUp();
                        }
                    }
                    dragHelper.clearMotionHistory(pointerId);
                }
            }
            // This behavior's own velocity tracker, restarted on each ACTION_DOWN, feeds the hide
            // decision in onStopNestedScroll.
            if (actionMasked == 0) {
                this.activePointerId = -1;
                VelocityTracker tracker = this.velocityTracker;
                if (tracker != null) {
                    tracker.recycle();
                    this.velocityTracker = null;
                }
            }
            if (this.velocityTracker == null) {
                this.velocityTracker = VelocityTracker.obtain();
            }
            this.velocityTracker.addMovement(event);
            // Fallback capture: a MOVE past touch slop from initialTouchY captures the sheet
            // directly.
            if (this.viewDragHelper != null && (this.draggable || this.state == 1) && actionMasked == 2 && !this.ignoreEvents) {
                float distance = Math.abs(((float) this.initialTouchY) - event.getY());
                SheetDragHelper helper = this.viewDragHelper;
                if (distance > ((float) helper.touchSlop)) {
                    helper.captureChildView(event.getPointerId(event.getActionIndex()), view);
                }
            }
            // Ignored gestures are returned unhandled so they reach the views below.
            return !this.ignoreEvents;
        }
        return false;
    }

    /**
     * Adds a callback only once; a repeat is ignored. Callbacks are called in the order they were
     * added.
     */
    public final void addBottomSheetCallback(BottomSheetCallback bottomSheetCallback) {
        if (!this.callbacks.contains(bottomSheetCallback)) {
            this.callbacks.add(bottomSheetCallback);
        }
    }

   /** Clips the sheet to its visible height less the top offset, with rounded corners. */
   public final class SheetClipOutlineProvider extends android.view.ViewOutlineProvider {
      /**
       * Receives the clip top from updateClipOutline, which is never larger than collapsedOffset.
       */
      public final int radius;

      public SheetClipOutlineProvider(int radius) {
         this.radius = radius;
      }

      @Override
      public void getOutline(android.view.View view, android.graphics.Outline outline) {
         // Height is the sheet's parentHeight minus radius minus extraBottomOffset; a result below
         // zero yields an empty outline.
         outline.setRoundRect(0, 0, view.getWidth(), parentHeight - this.radius - extraBottomOffset, (float) cornerRadius);
      }
   }

   /**
    * Phone sheets meet the bottom edge, so only the two top corners are rounded: the rounded
    * rect runs one radius below the view.
    */
   public final class TopRoundOutlineProvider extends android.view.ViewOutlineProvider {
      @Override
      public void getOutline(android.view.View view, android.graphics.Outline outline) {
         outline.setRoundRect(0, 0, view.getWidth(), view.getHeight() + cornerRadius, (float) cornerRadius);
      }
   }

    /** The scrolling child moved: tells the callbacks whether it can still scroll up. */
    public final void onScrollingChildScrolled() {
        // The child is read through its weak reference and may already be gone.
        View view = this.nestedScrollingChildRef != null ? (View) this.nestedScrollingChildRef.get() : null;
        if (view != null) {
            for (int i = 0; i < this.callbacks.size(); i++) {
                ((BottomSheetCallback) this.callbacks.get(i)).setTargetVisible(view.canScrollVertically(-1));
            }
        }
    }

    /**
     * What a sheet hears from its behavior: state changes, slides (top of the sheet, progress from
     * collapsed 0 to expanded 1, and the visible height), whether its scrolling child can scroll
     * up, the reset when a hide starts, and each layout with whether the drag handle shows.
     */
    public abstract static class BottomSheetCallback {
        /**
         * The only required method; the other hooks do nothing by default.
         */
        public abstract void onSheetStateChanged(int state);

        public void onSlide(int top, float slideOffset, int distanceTop) {
        }

        public void setTargetVisible(boolean visible) {
        }

        public void resetSheetState() {
        }

        public void onLayoutChild(boolean showHandleBar) {
        }
    }
}
