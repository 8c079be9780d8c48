/*
 * Extends RecyclerView with grid breakpoint handling, gated translation with listener callbacks,
 * scroll-offset tracking, a programmatic scroll to top, click delivery while flinging, and an
 * optional fast scroller. Grid work goes through a GridDelegate created in the constructor: almost
 * every GridContainerDelegate method forwards to it, and breakpoint results come back through
 * onBreakPointChange, which rebuilds the item decoration. onScrolled keeps running dx/dy totals
 * that scrollToTop uses as the distance back to the top. scrollToTop also raises scrollTopBack,
 * which onScrolled clears, firing scrollTopExpandListener, once the offset falls below
 * scrollTopThreshold. onTouchEvent records where each gesture starts, so that on ACTION_UP during
 * a slow fling it can click the deepest clickable view under the finger.
 */
package com.torviria.widget.recyclerview;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;
import android.widget.OverScroller;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.preference.CommonCalls;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.torviria.core.utils.ColorRomUtils;
import com.torviria.core.utils.DynamicColorUtils;
import com.torviria.core.utils.LogUtils;
import com.torviria.core.utils.ThemeVersionUtils;

import app.ui.theme.CompatUtils;
import app.grid2.BreakPointListener;
import app.grid2.GridOp;
import app.route.DensityUtils;
import app.sps.DisplayUtils;
import app.fastscroll.FastScroller;
import app.fastscroll.FastScrollerBuilder;
import app.grid.GridContainer;
import app.grid.GridContainerDelegate;
import app.grid.GridDelegate;
import app.grid.GridIndentListener;
import app.grid.ResponsiveGridController;
import app.grid.ResponsiveState;
import app.rule.GridRule;
import blurtarget.BlurTargetCallback;
import recyclerkit.GridSpaceDecoration;
import recyclerkit.GridSpanListener;
import recyclerkit.ScrollToTopScroller;
import app.util2.ReflectUtils;
import app.util.ViewFinder;
import animation.spring.SpringFormulaInterpolator;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

public class VRecyclerView extends RecyclerView implements GridContainerDelegate, BreakPointListener {
    /**
     * Starts as a cubic path curve. An animated scrollToTop replaces it with a spring
     * interpolator, and the replacement stays in place, so later non-animated scrollToTop calls
     * hand the spring curve to ScrollToTopScroller.
     */
    public Interpolator scrollInterpolator = new PathInterpolator(0.2f, 0.9f, 0.1f, 1.0f);

    /**
     * Running totals of the dx/dy values passed to onScrolled. Totals within ±1 snap to 0.
     * scrollToTop uses them as the distance to scroll back.
     */
    public int scrolledDx = 0;
    public int scrolledDy = 0;
    /**
     * Reset in onAttachedToWindow, so the first scroll after attaching seeds the totals from the
     * computed scroll offsets.
     */
    public boolean isFirstScroll = true;

    /**
     * Result of ColorRomUtils.isSystemColorAvailable. getDefaultHightColor only tries the named
     * system color resource when this is true.
     */
    public final boolean isPadMode;

    /**
     * Built once in the constructor. It receives the forwarded grid calls, configuration changes,
     * and the window width computed in onMeasure.
     */
    public final GridDelegate gridContainer;

    /**
     * These setters only flip flags. The matching setTranslation override still notifies listeners
     * while its axis is disabled.
     */
    public void setTranslationYEnable(boolean b) {
        this.translationYAllowed = b;
    }

    public void setTranslationXEnable(boolean b) {
        this.translationXAllowed = b;
    }

    public void setTranslationZEnable(boolean b) {
        this.translationZAllowed = b;
    }

    public void setIsSpringEffect(boolean b) {

    }

    /**
     * Each callback receives the view's current value for its axis, read after the set attempt.
     */
    public interface OnTranslationListener {
        void onTranslateChangeRecyclerView(float v);

        void onTranslateChangeRecyclerViewY(float v);

        void onTranslateChangeRecyclerViewZ(float v);
    }

    /**
     * A set, so a listener added twice gets one callback per change. Iteration order is
     * unspecified.
     */
    public final HashSet<OnTranslationListener> translationListeners = new HashSet();

    /**
     * Codes 1, 2 and 3 mean X, Y and Z; any other code is ignored. The value sent is what the view
     * now reports, so on a disabled axis listeners get the old value, not the requested one.
     */
    public final void notifyTranslationChanged(int param) {
        if ((param == 1 || param == 2 || param == 3) && this.translationListeners != null && !this.translationListeners.isEmpty()) {
            Iterator iterator = this.translationListeners.iterator();

            while (iterator.hasNext()) {
                OnTranslationListener l = (OnTranslationListener) iterator.next();
                if (param == 1) {
                    l.onTranslateChangeRecyclerView(this.getTranslationX());
                }

                if (param == 2) {
                    l.onTranslateChangeRecyclerViewY(this.getTranslationY());
                }
                if (param == 3) {
                    l.onTranslateChangeRecyclerViewZ(this.getTranslationZ());
                }
            }
        }

    }

    public boolean translationXAllowed = true;
    public boolean translationYAllowed = true;
    public boolean translationZAllowed = true;

    @Override
    public void setTranslationX(float translationX) {
        // A disabled axis drops the request, but the notification below still fires.
        if (translationXAllowed) {
            super.setTranslationX(translationX);
        }
        notifyTranslationChanged(1);
    }

    @Override
    public void setTranslationY(float translationY) {
        if (translationYAllowed) {
            super.setTranslationY(translationY);
        }
        // The fast scroller is told the requested value even when this view's own Y translation is
        // disabled.
        FastScroller fastScroller = getVFastScroller();
        if (fastScrollerEnabled && fastScroller != null) {
            fastScroller.onParentTranslationY(translationY);
        }
        notifyTranslationChanged(2);
    }

    @Override
    public void setTranslationZ(float translationZ) {
        if (translationZAllowed) {
            super.setTranslationZ(translationZ);
        }
        notifyTranslationChanged(3);
    }

    public int getScrolledDx() {
        return this.scrolledDx;
    }

    public int getScrolledDy() {
        return this.scrolledDy;
    }

    /**
     * Set by scrollToTop and by the setter. onScrolled clears it after firing the scroll-top
     * callback, and onScrollStateChanged clears it when scrolling goes idle.
     */
    public boolean scrollTopBack = false;

    public void setScrollTopBack(boolean scrollTopBack) {
        this.scrollTopBack = scrollTopBack;
    }


    /**
     * Delegates with defStyleAttr 0.
     */
    public VRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The grid delegate is built before attributes are read. With null attrs the defaults stand:
     * fast scroller off, zero padding, scrollClickable false.
     */
    public VRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ThemeVersionUtils.setComponentVersion(this, true, "6.1.0.3");
        this.isPadMode = ColorRomUtils.isSystemColorAvailable(context);
        this.gridContainer = new GridDelegate(this, context, attrs, defStyleAttr, R.style.GridLayout);
        if (attrs != null) {
            TypedArray typedArray = this.getContext().obtainStyledAttributes(attrs, R.styleable.VRecyclerView, defStyleAttr, 0);
            this.fastScrollerEnabled = typedArray.getBoolean(R.styleable.VRecyclerView_vVFastScrollerEnable, false);
            // Left and right hold the start and end attributes as given. They are not mirrored for
            // right-to-left layouts here.
            this.fastScrollerPadding.left = typedArray.getDimensionPixelSize(R.styleable.VRecyclerView_vVFastScrollerPaddingStart, 0);
            this.fastScrollerPadding.top = typedArray.getDimensionPixelSize(R.styleable.VRecyclerView_vVFastScrollerPaddingTop, 0);
            this.fastScrollerPadding.right = typedArray.getDimensionPixelSize(R.styleable.VRecyclerView_vVFastScrollerPaddingEnd, 0);
            this.fastScrollerPadding.bottom = typedArray.getDimensionPixelSize(R.styleable.VRecyclerView_vVFastScrollerPaddingBottom, 0);
            // The attribute is honoured only when isRom15Style is true. Otherwise click delivery
            // during flings is forced off whatever the XML says.
            this.scrollClickable = DisplayUtils.isRom15Style(this.getContext()) ? typedArray.getBoolean(R.styleable.VRecyclerView_vScrollClickable, true) : false;
            typedArray.getBoolean(R.styleable.VRecyclerView_vStatusBarScrollTopBack, true);
            typedArray.recycle();
        }


    }


    /**
     * From here the grid methods forward to gridContainer with no added logic, except
     * getGridRule's null check.
     */
    @Override
    @Nullable
    public ResponsiveGridController getBaseStateManager() {
        return getGridContainer().getBaseStateManager();
    }

    @Override
    @Nullable
    public GridRule getGridRule() {
        if (getGridContainer() == null) {
            return null;
        }
        return getGridContainer().getGridRule();
    }

    /**
     * Returning this routes breakpoint results from a bound GridRule into onBreakPointChange.
     * bindGridRule registers it.
     */
    @Override
    @Nullable
    public BreakPointListener getBreakPointChangeListener() {
        return this;
    }

    @Override
    public GridContainer getGridContainer() {
        return this.gridContainer;
    }

    @Override
    public int getOffset() {
        return getGridContainer().getOffset();
    }

    @Override
    public void setOffset(int offset) {
        getGridContainer().setOffset(offset);
    }

    @Override
    public void setSplitScreen(boolean splitScreen) {
        getGridContainer().setSplitScreen(splitScreen);
    }

    @Override
    public final boolean isSplitScreen() {
        return getGridContainer().isSplitScreen();
    }

    @Override
    public void setLeftSplitScreen(boolean leftSplitScreen) {
        getGridContainer().setLeftSplitScreen(leftSplitScreen);
    }

    @Override
    public final boolean isLeftSplitScreen() {
        return getGridContainer().isLeftSplitScreen();
    }

    @Override
    public void setGridIndentListener(@Nullable GridIndentListener listener) {
        this.getGridContainer().setGridIndentListener(listener);
    }

    @Override
    public void setCardStyle(boolean useCardStyle) {
        getGridContainer().setCardStyle(useCardStyle);
    }

    @Override
    public final void refreshGrid() {
        getGridContainer().refreshGrid();
    }

    @Override
    public void setGridIndent(boolean gridIndent) {
        getGridContainer().setGridIndent(gridIndent);
    }

    @Override
    public int getGridIndent() {
        return getGridContainer().getGridIndent();
    }

    @Override
    public void setFoldPageMargin(int foldPageMargin) {
        getGridContainer().setFoldPageMargin(foldPageMargin);
    }

    @Override
    public int getFoldPageMargin() {
        return getGridContainer().getFoldPageMargin();
    }

    @Override
    public void setFullColumn(boolean fullColumn) {
        this.getGridContainer().setFullColumn(fullColumn);
    }

    @Override
    public final boolean isFullColumn() {
        return getGridContainer().isFullColumn();
    }

    @Override
    public void setIndentType(int mIndentType) {
        getGridContainer().setIndentType(mIndentType);
    }

    @Override
    public int getIndentType() {
        return getGridContainer().getIndentType();
    }

    @Override
    public void setCustomDefaultIndent(int customDefaultIndent) {
        getGridContainer().setCustomDefaultIndent(customDefaultIndent);
    }

    @Override
    public int getCustomDefaultIndent() {
        return getGridContainer().getCustomDefaultIndent();
    }

    @Override
    public void setCustomResponsiveState(ResponsiveState customResponsiveState) {
        getGridContainer().setCustomResponsiveState(customResponsiveState);
    }

    @NonNull
    @Override
    public ResponsiveState getResponsiveState() {
        return getGridContainer().getResponsiveState();
    }


    /**
     * The attribute already set fastScrollerEnabled, so the internal method is called directly.
     * The public setter would return early because the flag is already true. Resetting
     * isFirstScroll makes the next onScrolled reseed the offset totals.
     */
    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (fastScrollerEnabled) {
            setVFastScrollerEnableInternal(true);
        }
        isFirstScroll = true;
    }

    /**
     * fastScrollerManager exists only once the fast scroller has been enabled at least once.
     * Disabling does not clear it, so it keeps receiving configuration changes.
     */
    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        gridContainer.onConfigurationChanged(newConfig);
        if (this.fastScrollerManager != null) {
            this.fastScrollerManager.onConfigurationChanged(newConfig);
        }
    }


    /**
     * For component grids (see bindGridRule), the breakpoint filter is posted so that it runs
     * after the current layout pass finishes, once per layout.
     */
    @Override
    public final void onLayout(boolean changed,
                            int l,
                            int t,
                            int r,
                            int b) {
        super.onLayout(changed, l, t, r, b);
        if (isComponentGrid) {
            post(() -> {
                LogUtils.log("VRecyclerView", "onLayout filterBreakPoint");
                filterBreakPoint(-2, null, null, null);
            });
        }

    }

    /**
     * Skipped while the delegate has a refresh pending. Otherwise the width passed to it includes
     * the side margins, e.g. 16 + 1048 + 16 = 1080. The layout params must be MarginLayoutParams
     * for the cast to succeed.
     */
    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        GridDelegate gridContainer = this.gridContainer;
        if (gridContainer.needsRefresh) {
            return;
        }
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) getLayoutParams();
        gridContainer.setWindowWidth(marginLayoutParams.leftMargin + getMeasuredWidth() + marginLayoutParams.rightMargin);
    }

    /**
     * Example: attached while already scrolled 300px, with a first dy of 20. Both totals are 0 and
     * isFirstScroll is true, so scrolledDy is seeded to 300 and then becomes 320. Seeding happens
     * only when both totals are 0 at that moment.
     */
    @Override
    public final void onScrolled(int dx, int dy) {
        if (scrolledDy == 0 && scrolledDx == 0) {
            if (isFirstScroll) {
                scrolledDx = computeHorizontalScrollOffset();
                scrolledDy = computeVerticalScrollOffset();
                isFirstScroll = false;
                CommonCalls.logAppended(new StringBuilder("onScrolled isFirstScroll mScrolledDx:").append(scrolledDx).append(", mScrolledDy:"), scrolledDy, "VRecyclerView");
            }
        }
        this.scrolledDx += dx;
        this.scrolledDy += dy;


        //±1 以内的累计偏移视为 0
        if (this.scrolledDx >= -1 && this.scrolledDx <= 1) {
            this.scrolledDx = 0;
        }

        if (this.scrolledDy >= -1 && this.scrolledDy <= 1) {
            this.scrolledDy = 0;
        }


        // This check uses the computed vertical offset, not scrolledDy. The callback fires at most
        // once per scrollTopBack request, because the flag is cleared before the call.
        if (scrollTopExpandListener != null) {
            int offset = computeVerticalScrollOffset();
            kotlin.collections.unsigned.DumpText.logTagged("VRecyclerView", "offset:" + offset + ", scrollTopBack:", scrollTopBack);
            if (offset < scrollTopThreshold && scrollTopBack) {
                scrollTopBack = false;
                // 回到顶部后，若标题栏处于完全折叠状态则将其展开
                scrollTopExpandListener.onScrollTopBack();
            }
        }

    }

    /**
     * Clearing on idle means a scroll the user starts later will not fire the scroll-top callback
     * from a stale request.
     */
    @Override
    public final void onScrollStateChanged(int state) {
        if (state == SCROLL_STATE_IDLE) {
            scrollTopBack = false;
        }
    }
    @Override
    @Nullable
    public RecyclerView.LayoutManager getLayoutManager() {
        return super.getLayoutManager();
    }


    /**
     * Computed once when the class loads, from 24dp, with no view context.
     */
    public static final int scrollTopThreshold = DensityUtils.dp2px(24.0f);

    @Nullable
    public BlurTargetCallback scrollTopExpandListener;

    public void setScrollTopExpandListener(@Nullable BlurTargetCallback scrollTopExpandListener) {
        this.scrollTopExpandListener = scrollTopExpandListener;
    }

    @Nullable
    public BlurTargetCallback getScrollTopExpandListener() {
        return scrollTopExpandListener;
    }

    public Drawable overlayDrawable;

    public View relatedView;

    public void setGridSpanListener(GridSpanListener gridSpanListener) {

    }

    /**
     * curGridOp is the last breakpoint received. lastSpanCount is the spanSum whose decoration was
     * last applied; 0 means none yet, and bindGridRule resets it to 0 for a new rule.
     */
    public GridOp curGridOp;
    public int lastSpanCount = 0;

    @Nullable
    public GridOp getCurGridOp() {
        return curGridOp;
    }

    /**
     * The space is converted from dp and used for the decoration. The margins are only logged.
     * Work is done only when spanSum differs from the last applied value. Example: a first op with
     * spanSum 12 rebuilds the decoration; a second op with 12 does nothing. With other layout
     * managers no decoration is added, but lastSpanCount still updates.
     */
    @Override
    public void onBreakPointChange(GridOp breakPointOp) {
        LogUtils.d("VRecyclerView", "onBreakPointChange : " + breakPointOp.toString());
        this.curGridOp = breakPointOp;
        int space = DensityUtils.dp2px(this.getContext(), breakPointOp.gridLayout.space);
        int margins = DensityUtils.dp2px(this.getContext(), breakPointOp.gridLayout.card ? breakPointOp.gridLayout.cardMargins : breakPointOp.gridLayout.margins);
        int spanSum = breakPointOp.gridLayout.sum;
        int span = (int) breakPointOp.gridPair.first;
        int childSpan = 0;
        LogUtils.d("VRecyclerView", "onBreakPointChange gridSpace:" + space + ", gridMargins:" + margins + ", span:" + span + ", spanSum:" + spanSum + ", childSpan:" + childSpan);
        if (lastSpanCount != spanSum) {
            if (getLayoutManager() instanceof GridLayoutManager) {
                if (span <= 0) {
                    //没有有效列数时沿用布局管理器原有的列数
                    span = ((GridLayoutManager) getLayoutManager()).getSpanCount();
                }
                resetGridDecoration(span, space);
            } else if (getLayoutManager() instanceof StaggeredGridLayoutManager) {
                int spanCount = 0;
                if (childSpan > 0) {
                    //格子数 / item占的格子数 =总列数
                    spanCount = span / childSpan;
                }
                if (spanCount <= 0) {
                    //没有有效列数时沿用布局管理器原有的列数
                    spanCount = ((StaggeredGridLayoutManager) getLayoutManager()).getSpanCount();
                }
                resetGridDecoration(spanCount, space);
            }
            lastSpanCount = spanSum;
        }
    }

    /**
     * Compared with OverScroller.getCurrVelocity on ACTION_UP. Only flings at or below this speed
     * let a tap become a click.
     */
    private static final float mCurrentVelocityThreshold = 160;


    /**
     * Screen coordinates at ACTION_DOWN. Raw values keep the slop check independent of list
     * scrolling or translation.
     */
    public float downRawX, downRawY;

    /**
     * Adapter position of the item under the finger at ACTION_DOWN, or NO_POSITION when the touch
     * hit no child.
     */
    public int motionPosition;

    public boolean scrollClickable = false;

    /**
     * Cached lazily by getViewFlingerScroller, so the reflective lookups run until both are found.
     */
    public Object viewFlinger;

    public Field overScrollerField;

    public void setScrollClickable(boolean scrollClickable) {
        this.scrollClickable = scrollClickable;
    }

    /**
     * Only bookkeeping and the extra click happen here. Every event, including those handled by
     * the click path, still goes to super afterwards, so normal scrolling and flinging are
     * unchanged.
     */
    @Override
    public final boolean onTouchEvent(MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                View child = findChildViewUnder(e.getX(), e.getY());
                if (child != null) {
                    motionPosition = getChildAdapterPosition(child);
                } else {
                    motionPosition = RecyclerView.NO_POSITION;
                }

                downRawX = e.getRawX();
                downRawY = e.getRawY();

                activePointerId = e.getPointerId(0);
                break;
            case MotionEvent.ACTION_MOVE:
                // If the tracked pointer has gone from this event, tracking falls back to the
                // first pointer.
                final int findIdx = e.findPointerIndex(activePointerId);
                if (findIdx == -1) {
                    activePointerId = e.getPointerId(0);
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                final int pointerIndex = e.getActionIndex();
                activePointerId = e.getPointerId(pointerIndex);
                break;
            // Example: with a touch slop of 8, a finger that moved 5px while the scroller reports
            // 120 gets a click; the same tap at velocity 400 does not. The item from ACTION_DOWN
            // must still be laid out, the OverScroller must be readable, the tap must lie between
            // the horizontal paddings, and the item must have no explicit focusable. Any
            // exception, such as a null layout manager, is logged and swallowed.
            case MotionEvent.ACTION_UP:
                // 惯性滚动中轻点列表时，把点击补发给触点下可点击的子视图
                if (scrollClickable && getScrollState() != SCROLL_STATE_IDLE) {
                    try {
                        int position = motionPosition;
                        LogUtils.d("VRecyclerView", "performExClickIfNeed, motionPosition=" + position);
                        View mChildView = getLayoutManager().findViewByPosition(position);
                        int touchSlop = ViewConfiguration.getTouchSlop();
                        float offsetWidth = Math.abs(e.getRawX() - downRawX), offsetHeight = Math.abs(e.getRawY() - downRawY);
                        boolean inOffset = false;
                        int activePointerIndex = e.findPointerIndex(e.getActionIndex());
                        if (activePointerIndex == -1) {
                            activePointerIndex = 0;
                        }
                        // The dispatch coordinates start the point that the descent below converts
                        // into each child's local space.
                        float x = e.getXDispatchLocation(activePointerIndex);
                        float y = e.getYDispatchLocation(activePointerIndex);
                        OverScroller mScroller = (OverScroller) getViewFlingerScroller();
                        if (mChildView != null && mScroller != null) {
                            float mCurrentVelocity = mScroller.getCurrVelocity();
                            LogUtils.d("VRecyclerView", "mCurrentVelocity:" + mCurrentVelocity);
                            if (offsetWidth <= touchSlop && offsetHeight <= touchSlop && mCurrentVelocity <= mCurrentVelocityThreshold) {
                                inOffset = true;
                            }
                            boolean inList = false;
                            float motionX = e.getX();
                            if (motionX > getPaddingLeft() && motionX < getWidth() - getPaddingRight()) {
                                inList = true;
                            }
                            if (inList && inOffset && !mChildView.hasExplicitFocusable()) {
                                // Starting from the item view under the finger, each step picks
                                // the first visible, enabled child that contains the point,
                                // converts the point into that child, and descends until no child
                                // contains it. The deepest view with click listeners wins; if
                                // there is none, the item view itself is clicked. Example: item,
                                // then LinearLayout, then a Button with a listener, so the Button
                                // is clicked.
                                View targetView = findChildViewUnder(e.getX(), e.getY());
                                if (targetView != null) {
                                    float[] point = {x, y};
                                    transformPointToViewLocal(point, targetView);
                                    View clickableView = null; // 查找到的最深层可点击视图
                                    View findView = targetView;
                                    while (findView instanceof ViewGroup) {
                                        ViewGroup parent = (ViewGroup) findView; // 父视图组件
                                        final int count = parent.getChildCount();
                                        boolean isFindChild = false;// 是否查到有效子视图标志
                                        for (int i = 0; i < count; i++) {
                                            View tmpChild = parent.getChildAt(i);
                                            if (tmpChild != null && tmpChild.getVisibility() == View.VISIBLE &&
                                                    tmpChild.isEnabled() && isTransformedTouchPointInView(point[0], point[1], tmpChild, null)) {
                                                isFindChild = true; // 找到有效视图
                                                findView = tmpChild; // 当前遍历的子视图有效
                                                transformPointToViewLocal(point, findView);
                                                break; // 找到后跳出循环
                                            }
                                        }
                                        if (!isFindChild) { // 如果没有遍历到有效的子视图组件
                                            break; // 查询结束
                                        }
                                        if (findView.hasOnClickListeners()) {
                                            clickableView = findView;
                                        }
                                    }
                                    if (clickableView != null && clickableView.hasOnClickListeners()) {
                                        targetView = clickableView;
                                    }
                                }

                                LogUtils.d("VRecyclerView", "performExClickIfNeed click inList:" + inList + ", childView:" + targetView);
                                if (targetView != null) {
                                    // Setting pressed around performClick gives the pressed state
                                    // while the click listener runs synchronously.
                                    targetView.setPressed(true);
                                    targetView.performClick();
                                    targetView.setPressed(false);
                                }
                            }
                        }
                    } catch (Exception e1) {
                        LogUtils.d("VRecyclerView", "performExClickIfNeed failed.");
                    }
                }
                break;
        }
        return super.onTouchEvent(e);
    }


    // 通过反射取得 mViewFlinger 中的 OverScroller
    private Object getViewFlingerScroller() {
        Object scroller = null;
        if (viewFlinger == null) {
            viewFlinger = ReflectUtils.getFieldValue(this, "mViewFlinger");
        }
        if (viewFlinger != null) {
            if (overScrollerField == null) {
                Class cls = viewFlinger.getClass();
                while (overScrollerField == null) {
                    Field tmp = null;
                    if (cls != Object.class) {
                        try {
                            tmp = cls.getDeclaredField("mOverScroller");
                        } catch (Exception e) {
                            cls = cls.getSuperclass();
                            continue;
                        }
                    }
                    overScrollerField = tmp;
                    break;
                }
            }
            if (overScrollerField == null) {
                return null;
            } else {
                // The field is not public, so access must be enabled before get can read it.
                overScrollerField.setAccessible(true);
                try {
                    scroller = overScrollerField.get(viewFlinger);
                } catch (Exception e) {
                }
                return scroller;
            }
        } else {
            return null;
        }
    }

    /**
     * The builder is kept after building so configuration changes can reach it.
     */
    public FastScrollerBuilder fastScrollerManager;


    public FastScroller vFastScroller;

    public boolean fastScrollerEnabled = false;


    /**
     * Handed to the builder when the scroller is created. Later changes made through
     * setVFastSCrollerPadding reach the live scroller only as top and bottom.
     */
    public final Rect fastScrollerPadding = new Rect();

    public FastScroller getVFastScroller() {
        return vFastScroller == null ? null : vFastScroller;
    }

    /**
     * Null becomes an empty rect. With no scroller yet, the call returns before storing anything.
     * Otherwise only the top and bottom go to the live scroller.
     */
    public void setVFastSCrollerPadding(@Nullable Rect r) {
        if (r == null) {
            r = new Rect();
        }

        FastScroller fastScroller = vFastScroller;
        if (fastScroller == null) {
            return;
        }
        fastScrollerPadding.set(r);
        int top = fastScrollerPadding.top;
        int bottom = fastScrollerPadding.bottom;
        fastScroller.paddingTop = top;
        fastScroller.paddingBottom = bottom;
    }

    @Nullable
    public Rect getVFastSCrollerPadding() {
        return fastScrollerPadding;
    }


    /**
     * Returns early when the state is unchanged, so repeated calls neither rebuild nor tear down
     * the scroller.
     */
    public void setVFastScrollerEnable(boolean enable) {
        if (enable == this.fastScrollerEnabled) {
            return;
        }
        setVFastScrollerEnableInternal(enable);
    }


    /**
     * Enabling builds a scroller once, with the current padding and the default style. Disabling
     * turns the existing one off and drops it, so a later enable builds a fresh one. The platform
     * vertical scrollbar is always set to the opposite of the fast scroller state, so only one of
     * them shows.
     */
    private void setVFastScrollerEnableInternal(boolean enable) {
        this.fastScrollerEnabled = enable;
        FastScroller fastScroller = this.vFastScroller;
        if (enable) {
            if (fastScroller == null) {
                FastScrollerBuilder manager = new FastScrollerBuilder(this);
                manager.setPadding(this.fastScrollerPadding);
                manager.useDefaultStyle();
                this.fastScrollerManager = manager;
                this.vFastScroller = manager.build();
            }
        } else {
            if (fastScroller != null) {
                fastScroller.setScrollerEnabled(enable);
            }
            this.vFastScroller = null;
        }
        setVerticalScrollBarEnabled(!enable);

    }

    /**
     * Stays -1 until the first ACTION_DOWN. It is updated on move and on secondary pointer down.
     */
    public int activePointerId = -1;

    public int defaultHighlightColor;

    /**
     * With follow-colour on, the system colour arrives through a callback that writes
     * defaultHighlightColor. The method returns whatever the field holds right after the request,
     * which is the new colour only if the callback ran synchronously; otherwise it is the previous
     * value, 0 at first. Otherwise a named resource is tried in isPadMode, falling back to a
     * bundled colour chosen by getRomVersion.
     */
    public int getDefaultHightColor() {
        if (DynamicColorUtils.isFollowColorEnabled()) {
            DynamicColorUtils.requestSystemColor(this.getContext(), true, color -> {
                defaultHighlightColor = color;
                return null;
            }, 0);
            return defaultHighlightColor;
        } else {
            int colorId = 0;
            if (isPadMode) {
                colorId = ViewFinder.getResourceIdentifier(this.getContext(), "color_list_item_background_highlight", "color", "vivo");
            }
            if (!ViewFinder.isValidResourceId(colorId)) {
                if (DisplayUtils.getRomVersion(this.getContext()) >= 15) {
                    colorId = R.color.torviria_vrecyclerview_item_high_light_background_rom15_0;
                } else {
                    colorId = R.color.torviria_vrecyclerview_item_high_light_background_rom13_5;
                }
            }
            return ViewFinder.getColor(this.getContext(), colorId);
        }
    }


    /**
     * 平滑将列表滚动到顶部
     */
    public final void scrollToTop(boolean scrollAnim) {
        int offset = scrolledDy + getPaddingTop();
        if (offset != 0) {
            scrollTopBack = true;
            int dx = scrolledDx + getPaddingStart();
            int dy = scrolledDy + getPaddingTop();

            if (scrollAnim) {
                SpringFormulaInterpolator formulaInterpolator = new SpringFormulaInterpolator();
                formulaInterpolator.dampingRatio = 1.0f;
                // Stiffness 1 over mass 1: natural frequency sqrt(k / m).
                formulaInterpolator.naturalFrequency = (float) Math.sqrt(1.0f / 1.0f);
                formulaInterpolator.endValue = 1.0f;
                formulaInterpolator.initialized = false;
                formulaInterpolator.valueCache = new HashMap();
                formulaInterpolator.estimatedDuration = 0.0f;
                scrollInterpolator = formulaInterpolator;
                if (SpringFormulaInterpolator.isNearlyZero(0.0f)) {
                    formulaInterpolator.estimatedDuration = formulaInterpolator.estimateDuration();
                }

                // The estimated duration, in seconds, becomes milliseconds, truncated toward zero.
                int duration = (int) (formulaInterpolator.estimatedDuration * 1000 + 0.0f);
                if (scrollInterpolator instanceof SpringFormulaInterpolator) {
                    SpringFormulaInterpolator springInterpolator = (SpringFormulaInterpolator) scrollInterpolator;
                    springInterpolator.positionThreshold = 7.4999996e-05f;
                    springInterpolator.velocityThreshold = 0.0046874997f;
                }
                smoothScrollBy(-dx, -dy, scrollInterpolator, duration);
            } else {
                // Without animation a smooth scroller is still used. When the first visible
                // position is past 50, the list first jumps to 50, so the smooth scroll covers at
                // most that span. Example: first visible 300, jump to 50, then scroll smoothly to
                // 0. GridLayoutManager takes the LinearLayoutManager branch because it extends it.
                int n = -1;
                RecyclerView.LayoutManager mLayout = getLayoutManager();
                if (mLayout instanceof LinearLayoutManager) {
                    LinearLayoutManager mLLLayout = (LinearLayoutManager) mLayout;
                    n = mLLLayout.findFirstVisibleItemPosition();
                } else if (mLayout instanceof StaggeredGridLayoutManager) {
                    StaggeredGridLayoutManager mSGLayout = (StaggeredGridLayoutManager) mLayout;
                    int[] positions = mSGLayout.findFirstVisibleItemPositions(null);
                    n = CompatUtils.getIntOrDefault(positions, 0, -1);
                }
                if (n > 50) {
                    super.scrollToPosition(50);
                }
                ScrollToTopScroller scroller = new ScrollToTopScroller(getContext());
                scroller.interpolator = scrollInterpolator;
                // The reverse-layout flag goes to the scroller along with target position 0.
                scroller.reverseLayout = getReverseLayout();
                scroller.setTargetPosition(0);
                getLayoutManager().startSmoothScroll(scroller);
            }
        }
    }

    /**
     * Returns false for layout managers other than the linear and staggered kinds, and for none.
     */
    public boolean getReverseLayout() {
        final RecyclerView.LayoutManager lm = getLayoutManager();
        boolean result = false;
        if (lm instanceof LinearLayoutManager) {
            result = ((LinearLayoutManager) lm).getReverseLayout();
        } else if (lm instanceof StaggeredGridLayoutManager) {
            result = ((StaggeredGridLayoutManager) lm).getReverseLayout();
        }
        return result;
    }

    /**
     * Removes every decoration, including any added by callers, not only earlier grid ones. Index
     * 0 is removed until the count is 0, then a single GridSpaceDecoration is added.
     */
    public void resetGridDecoration(int spanCount, int space) {
        while (getItemDecorationCount() > 0) {
            removeItemDecorationAt(0);
        }
        GridSpaceDecoration itemDecoration = new GridSpaceDecoration(spanCount, space);
        addItemDecoration(itemDecoration);
    }

    /**
     * Set by bindGridRule. It is true only for a rule of type component on a view without an id,
     * and gates the breakpoint filter posted from onLayout.
     */
    public boolean isComponentGrid;


    /**
     * A null rule is ignored. Binding a different rule instance resets lastSpanCount, so the next
     * breakpoint rebuilds the decoration even when its spanSum matches the old one. The listener
     * is registered on the rule before the container binds it.
     */
    @Override
    public final void bindGridRule(@Nullable GridRule gridRule) {
        if (getGridContainer() == null || gridRule == null) {
            return;
        }
        GridRule lastGridRule = getGridRule();
        if (lastGridRule != gridRule) {
            lastSpanCount = 0;
        }
        gridRule.setBreakPointChangeListener(getBreakPointChangeListener());
        getGridContainer().bindGridRule(gridRule);
        isComponentGrid = TextUtils.equals(gridRule.type, "component") && getId() == View.NO_ID;
    }
}
