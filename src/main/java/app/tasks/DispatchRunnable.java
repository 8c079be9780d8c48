/*
 * Runs one posted job, picked by taskId, against the object passed in with it. run() casts target
 * to the type that the chosen case expects, so whoever posts the runnable must pair the id with a
 * matching object. The jobs include deferred view work (re-measuring, menu text sizing, drawer
 * peeking, pop-up entrance animation, toolbar menu fitting), ARouter interceptor setup, Bluetooth
 * GATT and resend work, and bottom sheet state changes. Each run executes one case and keeps no
 * state of its own; cases read only their target and a few static registries or singletons.
 */
package app.tasks;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.PathInterpolator;
import android.widget.FrameLayout;

import androidx.appcompat.widget.VToolbarInternal;
import androidx.appcompat.widget.breakpoint.VToolbarFrameLayout;
import androidx.constraintlayout.helper.widget.Carousel;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.u_2;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.base.UniqueKeyTreeMap;
import com.alibaba.android.arouter.core.InterceptorServiceImpl;
import com.alibaba.android.arouter.exception.HandlerException;
import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.torviria.core.utils.DynamicColorUtils;
import com.torviria.core.utils.LogUtils;
import com.torviria.core.utils.TextSizeConfig;
import com.torviria.widget.navigation.R;
import com.torviria.widget.navigation.VMenuTextView;
import com.torviria.widget.navigation.navigation.VNavMenuItem;
import com.torviria.widget.recyclerview.VRecyclerView;
import com.torviria.widget.scrollbar.VGridView;
import com.torviria.widget.search.VSearchEditText;
import com.torviria.widget.sheet.VBottomSheet;
import com.torviria.widget.tabs.VTabItemStartOverImpl;
import com.torviria.widget.tipspopupwindow.VTipsLayout;
import com.torviria.widget.toolbar.VToolbar;
import com.vivo.libvmap.view.VMapToolControlContainerRl;
import com.vivo.walkietalkie.WalkieTalkieApp;
import com.vivo.walkietalkie.biz_chat.activity.UnlockReceiveReqActivity;
import com.vivo.walkietalkie.biz_setting.offlinemap.OfflineMapPagerAdapter;
import com.vivo.walkietalkie.biz_setting.ui.VScrollView;

import navigation.shadow.BottomNavShadowHelper;

import app.ui.text.ConfigReader;

import app.grid.GridDelegate;

import app.body.list.ClickHandler;
import app.route.DensityUtils;
import app.route.RouteRegistry;
import app.lifecycle.ActivityLifecycleTracker;
import app.lifecycle.GridManager;
import app.sps.DisplayUtils;
import app.report.BaseReport;
import app.settings.ui.ProtocolWebViewClient;
import app.symbol.ToolbarHelper;
import app.search.SearchViewImpl;
import app.util.ViewFinder;
import logging.ReportCallback;

import animation2.ButtonStyler;
import animation2.WindowAttachListener;

import tips.popup.PopupScaleUpdateListener;
import tips.popup.PopupShowListener;
import tips.popup.TipsPopupWindow;

import ui.edittext.stroke.FocusChangeListener;

import floating.view.FloatingRequestView;
import floating.view.IndexedHolder;

import walkietalkie.bluetooth.gatt.BleConnectionManager;
import walkietalkie.bluetooth.gatt.GattEventHandler;
import walkietalkie.bluetooth.gatt.GattServerManager;
import walkietalkie.bluetooth.gatt.ResendQueue;

import comm.bluetooth.BluetoothStateManager;
import comm.bluetooth.WifiStateManager;

import sheet.SheetStateTask;

import drag.StateCallback;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import vivo.util.VLog;

import app.util2.ReflectUtils;

/**
 * Runs one of several posted UI and service tasks, chosen by the id given at construction.
 */
public final class DispatchRunnable implements Runnable {

    /**
     * Selects the branch in run(). Values 0 to 28 have their own cases, and any other value falls
     * to the default branch.
     */
    public final int taskId;
    /**
     * Object the selected branch works on. Its runtime type must match the cast used for taskId,
     * or run() fails with a ClassCastException.
     */
    public final Object target;

    /**
     * Stores the pair without checking it, so an id paired with the wrong target type only fails
     * once run() executes.
     */
    public DispatchRunnable(int taskId, Object target) {
        this.taskId = taskId;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (taskId) {
            case 0: {
                Carousel carousel = (Carousel) this.target;
                carousel.o.setProgress(0.0F);
                int index = carousel.n;
                // Always ends in a NullPointerException.
                throw null;
            }
            case 1: {
                BottomNavShadowHelper bottomNavShadowHelper = (BottomNavShadowHelper) this.target;
                Handler handler = bottomNavShadowHelper.shadowTransition;

                // Removing any queued message with what 255 before sending debounces the request.
                // Several runs within 100 ms leave only the newest message queued, so the handler
                // gets one message 100 ms after the last call.
                Message message = handler.obtainMessage(255);
                if (message != null) {
                    handler.removeMessages(message.what);
                    handler.sendMessageDelayed(message, 100L);
                }
                return;
            }
            case 2: {
                VMenuTextView vMenuTextView = (VMenuTextView) this.target;

                // A minimum width of 0.0 means not yet computed. The resource lookup runs on the
                // first call, and later runs reuse the cached value.
                if (vMenuTextView.navMenuItemMinWidth == 0.0F) {
                    int defaultResId = R.dimen.origin_navigation_item_inactive_text_size_rom14;
                    // The tablet dimension is used only when both checks agree: the device type
                    // string is "tablet" and DisplayUtils reports a pad for the host context.
                    boolean isPad = ViewFinder.isDeviceType("tablet")
                            && DisplayUtils.isPad(VMenuTextView.getHostContext(vMenuTextView));

                    int resId;
                    if (isPad) {
                        resId = R.dimen.origin_navigation_item_inactive_text_size_pad_rom16;
                    } else {
                        resId = defaultResId;
                    }

                    // When this OS check passes, the pad/default choice is ignored. The vos5_0
                    // dimension is read in pixels and rescaled by DensityUtils.scaleDimen, so
                    // resId is only used on the other path.
                    if (ReflectUtils.isVivoOs5()) {
                        Context context = VMenuTextView.getViewContext(vMenuTextView);
                        Resources resources = VMenuTextView.getOwnerContext(vMenuTextView).getResources();

                        int size = resources.getDimensionPixelSize(R.dimen.origin_navigation_item_inactive_text_size_vos5_0);
                        vMenuTextView.navMenuItemMinWidth = DensityUtils.scaleDimen(context, size);
                    } else {
                        vMenuTextView.navMenuItemMinWidth = ViewFinder.readDimen(VMenuTextView.getMenuContext(vMenuTextView), resId);
                    }
                }

                // listener and menuItemListener are the same instance, so the width, level and
                // size written below all change the config that is applied at the end.
                TextSizeConfig listener = new TextSizeConfig(1.0F, vMenuTextView.navMenuItemMinWidth, 1.0F, true);
                vMenuTextView.menuItemListener = listener;
                listener.width = vMenuTextView.navMenuItemWidth;

                // Outside the OS branch, the level is fixed at 4. On the OS branch, size is scaled
                // by density over scaledDensity to cancel the user's font scale. For example, size
                // 30 with density 3.0 and scaledDensity 3.6 gives 25.
                if (!ReflectUtils.isVivoOs5()) {
                    vMenuTextView.menuItemListener.level = 4;
                } else {
                    float density = Resources.getSystem().getDisplayMetrics().density;
                    float scaledDensity = Resources.getSystem().getDisplayMetrics().scaledDensity;

                    listener.size = listener.size * density / scaledDensity;
                }

                // Runs only after every field has been set, so the text view gets the finished
                // config in one call.
                ConfigReader.applyTextParams(vMenuTextView, vMenuTextView.menuItemListener);
                break;
            }
            case 3: {
                // Peeks the drawer on the dragged edge and cancels the children's touches.
                androidx.drawerlayout.widget.b_2 sv = (androidx.drawerlayout.widget.b_2) this.target;

                // Gravity 3 is Gravity.LEFT. For that side, peekLeft is the negative drawer width
                // plus edgeSize: a 300 px drawer with a 20 px edge gives -280, leaving 20 px
                // showing. For the other side, peekLeft is the layout width minus edgeSize: 1080
                // minus 20 gives 1060.
                int edgeSize = sv.b.o;
                int gravity = sv.a;
                boolean isLeft = gravity == 3;
                DrawerLayout drawerLayout = sv.d;

                View foundDrawerView;
                int peekLeft;
                if (isLeft) {
                    foundDrawerView = drawerLayout.d(3);
                    peekLeft = (foundDrawerView != null ? -foundDrawerView.getWidth() : 0) + edgeSize;
                } else {
                    foundDrawerView = drawerLayout.d(5);
                    peekLeft = drawerLayout.getWidth() - edgeSize;
                }

                // The view is moved only when it lies farther off-screen than the peek position. A
                // drawer that is already at or past the peek offset is left alone.
                if (foundDrawerView != null
                        && (isLeft && foundDrawerView.getLeft() < peekLeft || !isLeft && foundDrawerView.getLeft() > peekLeft)
                        && drawerLayout.g(foundDrawerView) == 0) {
                    DrawerLayout.LayoutParams layoutParams = (DrawerLayout.LayoutParams) foundDrawerView.getLayoutParams();
                    sv.b.u(foundDrawerView, peekLeft, foundDrawerView.getTop());
                    layoutParams.c = true;
                    drawerLayout.invalidate();

                    int sticky;
                    if (gravity == 3) {
                        sticky = 5;
                    } else {
                        sticky = 3;
                    }

                    View anyView = drawerLayout.d(sticky);
                    if (anyView != null) {
                        drawerLayout.b(anyView, true);
                    }

                    if (!drawerLayout.q) {
                        long uptime = SystemClock.uptimeMillis();
                        // Action 3 is MotionEvent.ACTION_CANCEL. Sending it to every child ends
                        // any gesture in progress. While drawerLayout.q stays true, the cancel is
                        // not sent again.
                        MotionEvent cond = MotionEvent.obtain(uptime, uptime, 3, 0.0F, 0.0F, 0);
                        int childCount = drawerLayout.getChildCount();

                        for (int i = 0; i < childCount; i++) {
                            drawerLayout.getChildAt(i).dispatchTouchEvent(cond);
                        }

                        // The event comes from MotionEvent's pool, so it is recycled only after
                        // the last child has received it.
                        cond.recycle();
                        drawerLayout.q = true;
                    }
                }
                break;
            }
            // Scroll state 0 is ViewPager.SCROLL_STATE_IDLE.
            case 4:
                ((ViewPager) this.target).setScrollState(0);
                break;
            case 5: {
                OfflineMapPagerAdapter adapter = (OfflineMapPagerAdapter) this.target;
                // The flag is cleared first, so it already reads false while applyPendingUpdate
                // runs.
                adapter.pendingUpdate = false;
                adapter.applyPendingUpdate();
                break;
            }
            case 6: {
                VNavMenuItem vNavMenuItem = (VNavMenuItem) this.target;

                float dimen = ViewFinder.readDimen(vNavMenuItem.menuContext, R.dimen.origin_navigation_item_padding_left_right_vos5);
                int dpToPx = DensityUtils.dpToPx(vNavMenuItem.menuContext, dimen);
                // Padding is removed from both sides. For example, 12 dp at density 3 gives 36 px,
                // so 72 px comes off a measured width of 360 and each text gets 288.
                int paddings = dpToPx * 2;

                // getMeasuredWidth is 0 before the first measure pass, which would give a negative
                // width here. The job therefore relies on the item having been measured already.
                vNavMenuItem.firstMenuText.setNavMenuItemWidth(vNavMenuItem.getMeasuredWidth() - paddings);
                vNavMenuItem.secondMenuText.setNavMenuItemWidth(vNavMenuItem.getMeasuredWidth() - paddings);
                break;
            }
            case 7:
                VTabItemStartOverImpl.disableClipping((VTabItemStartOverImpl) this.target);
                break;
            case 8:
                VMapToolControlContainerRl.updateArrowVisibility((VMapToolControlContainerRl) this.target);
                break;
            case 9: {
                // The container is read from the wrapper's b field, and only its recycler view is
                // asked to lay out again.
                VMapToolControlContainerRl container = (VMapToolControlContainerRl) ((u_2) this.target).b;
                container.recyclerView.requestLayout();
                break;
            }
            // Logs, then makes the same filterBreakPoint call with -2 and three nulls that case 22
            // makes for VGridView.
            case 10:
                LogUtils.log("VRecyclerView", "onLayout filterBreakPoint");
                ((VRecyclerView) this.target).filterBreakPoint(-2, null, null, null);
                break;
            case 11: {
                ButtonStyler buttonStyler = (ButtonStyler) target;
                // Button and sub text sizes are adjusted only when multi-line auto adjust is on
                // and the button is not a dialog button. updateTextSize runs on every path.
                boolean autoAdjustMultiLine = buttonStyler.autoAdjustMultiLine;
                if (autoAdjustMultiLine) {
                    boolean dialogButton = buttonStyler.dialogButton;
                    if (!dialogButton) {
                        buttonStyler.adjustButtonTextSize();
                        buttonStyler.adjustSubTextSize();
                    }
                }

                buttonStyler.updateTextSize();
                break;
            }
            case 12: {
                TipsPopupWindow popup = (TipsPopupWindow) ((WindowAttachListener) this.target).target;

                Context ctx = popup.themedContext;
                // The global setting is stored as a string, and only exactly "0" turns the
                // animation off. A null (unset) value, or a value such as "0.5", still animates,
                // and TextUtils.equals handles the null.
                String scale = Settings.Global.getString(ctx.getContentResolver(), "animator_duration_scale");
                boolean eq = TextUtils.equals("0", scale);

                // No animation when the system animator duration scale is off
                boolean shouldAnimate = !eq;

                VTipsLayout layout = popup.layout;

                if (shouldAnimate) {
                    // On the animated path, nothing happens when animatedView is null. The layout
                    // is not made visible and no announcement is made.
                    View animatedView = popup.animatedView;
                    if (animatedView != null) {
                        popup.dismissing = false;

                        // Putting the pivot at the arrow's tip makes the scale animation grow out
                        // of the arrow.
                        PointF pivotPoint = layout.getArrowTopPoint();
                        animatedView.setPivotX(pivotPoint.x);
                        animatedView.setPivotY(pivotPoint.y);

                        // A single 0 to 1 pass over 300 ms on a cubic Bézier curve. The update
                        // listener applies each frame's value to the popup, and the show listener
                        // receives the animator's lifecycle callbacks.
                        ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f);
                        animator.setDuration(300L);

                        PathInterpolator interpolatorTween = new PathInterpolator(0.28f, 0.85f, 0.3f, 1.0f);
                        animator.setInterpolator(interpolatorTween);
                        animator.setRepeatCount(0);

                        PopupScaleUpdateListener listener = new PopupScaleUpdateListener(popup, 0);
                        animator.addUpdateListener(listener);

                        PopupShowListener showListener = new PopupShowListener(popup);
                        animator.addListener(showListener);

                        animator.start();
                    }
                } else {
                    // With animations off, the final state is set directly: the layout becomes
                    // visible, alpha is set to 1, and the accessibility announcement is made at
                    // once.
                    if (layout != null) {
                        layout.setVisibility(View.VISIBLE);
                    }

                    View animatedView = popup.animatedView;
                    if (animatedView != null) {
                        animatedView.setAlpha(1.0F);
                    }

                    popup.announceForAccessibility();
                }
                break;
            }
            case 13: {
                ProtocolWebViewClient client = (ProtocolWebViewClient) this.target;
                // -1 is MATCH_PARENT for the width and -2 is WRAP_CONTENT for the height.
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -2);
                client.activity.contentView.setLayoutParams(params);
                break;
            }
            case 14: {
                VScrollView scrollView = (VScrollView) this.target;
                // A synthetic scroll change at all-zero offsets. Any exception it throws is
                // swallowed, so the posted job never fails here.
                try {
                    scrollView.onScrollChanged(0, 0, 0, 0);
                } catch (Exception e) {
                }
                break;
            }
            case 15: {
                // Nothing happens when the path tree is null or empty. In that case the ready flag
                // is not set and no waiter is notified.
                UniqueKeyTreeMap tree = RouteRegistry.pathTree;

                if (tree != null && !tree.isEmpty()) {
                    for (Map.Entry entry : (Set<Map.Entry>) tree.entrySet()) {
                        Class cls = (Class) entry.getValue();

                        try {
                            // Each class needs a public no-argument constructor. Any failure,
                            // whether while constructing or during init, stops the loop at that
                            // entry with a HandlerException naming the class and the cause.
                            // Interceptors added before the failure stay in the list.
                            IInterceptor interceptor = (IInterceptor) cls.getConstructor().newInstance();
                            interceptor.init((Context) this.target);
                            RouteRegistry.interceptors.add(interceptor);
                        } catch (Exception e) {
                            throw new HandlerException("ARouter::ARouter init interceptor error! name = [" + cls.getName() + "], reason = [" + e.getMessage() + "]");
                        }
                    }

                    // The flag is set before notifyAll, so waiters that recheck it after waking
                    // find it true.
                    InterceptorServiceImpl.a = true;

                    ReportCallback.logger.info("ARouter::", "ARouter interceptors init over.");

                    // Wake up callers waiting for the interceptors to be ready
                    Object mutex = InterceptorServiceImpl.b;
                    synchronized (mutex) {
                        mutex.notifyAll();
                    }
                }
                break;
            }
            case 16: {
                ActivityLifecycleTracker tracker = (ActivityLifecycleTracker) this.target;

                // Null entries are skipped. Each view with a GridDelegate registered in
                // GridManager gets the current Configuration from its own context's resources.
                for (View view : (Set<View>) tracker.activities) {
                    if (view != null) {
                        GridDelegate gridDelegate = (GridDelegate) GridManager.getInstance().viewGrids.get(view);
                        if (gridDelegate != null) {
                            gridDelegate.onConfigurationChanged(view.getContext().getResources().getConfiguration());
                        }
                    }
                }
                break;
            }
            case 17: {
                // Works out how many menu items fit beside the title views.
                VToolbar vToolbar = (VToolbar) this.target;
                VToolbarInternal internal = vToolbar.mVToolbarInternal;
                VToolbar toolbar = internal.C0;

                int maxShow = toolbar.getMaxShowMenuCount();
                int visibleMenuCount = internal.h.getVisibleMenuCount().size();

                boolean titleView = ToolbarHelper.isViewAttachedAndVisible(internal, internal.e);
                boolean subtitleView = ToolbarHelper.isViewAttachedAndVisible(internal, internal.g);

                View anchorView = null;
                if (titleView) {
                    anchorView = internal.e;
                } else if (subtitleView) {
                    anchorView = internal.g;
                }

                boolean isRtl = internal.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
                Context context = internal.n0;

                int available;
                // With a measured anchor, the space is the distance from h's edge to the anchor's
                // minimum title width. For example, in LTR with h.getLeft() at 700, the anchor's
                // left at 48 and a minimum of 200, the space is 700 - 248 = 452.
                if (anchorView != null && anchorView.getMeasuredWidth() != 0) {
                    int titleViewMinWidth = toolbar.getTitleViewMinWidth();
                    if (isRtl) {
                        available = anchorView.getRight() - titleViewMinWidth - internal.h.getRight();
                    } else {
                        available = internal.h.getLeft() - (anchorView.getLeft() + titleViewMinWidth);
                    }
                } else {
                    // Without an anchor, k, c, b and a_4 are tried in that order, and the first
                    // one attached and visible sets the far edge. A space at or below one item
                    // width (levels[0]) becomes -1. If none is visible, the space is
                    // Integer.MAX_VALUE, which keeps the maximum count.
                    int[] levels = ToolbarHelper.getMenuItemSizeRes(context, toolbar);
                    int right = internal.h.getRight();
                    int left = internal.h.getLeft();

                    if (ToolbarHelper.isViewAttachedAndVisible(internal, internal.k)) {
                        if (isRtl) {
                            left = internal.k.getLeft();
                        } else {
                            right = internal.k.getRight();
                        }
                        available = left - right;
                        if (available <= levels[0]) {
                            available = -1;
                        }
                    } else if (ToolbarHelper.isViewAttachedAndVisible(internal, internal.c)) {
                        if (isRtl) {
                            left = internal.c.getLeft();
                        } else {
                            right = internal.c.getRight();
                        }
                        available = left - right;
                        if (available <= levels[0]) {
                            available = -1;
                        }
                    } else if (ToolbarHelper.isViewAttachedAndVisible(internal, internal.b)) {
                        if (isRtl) {
                            left = internal.b.getLeft();
                        } else {
                            right = internal.b.getRight();
                        }
                        available = left - right;
                        if (available <= levels[0]) {
                            available = -1;
                        }
                    } else if (!ToolbarHelper.isViewAttachedAndVisible(internal, internal.a_4)) {
                        available = Integer.MAX_VALUE;
                    } else {
                        if (isRtl) {
                            left = internal.a_4.getLeft();
                        } else {
                            right = internal.a_4.getRight();
                        }
                        available = left - right;
                        if (available <= levels[0]) {
                            available = -1;
                        }
                    }

                    // Adds the slack between the last menu view and the end of h, measured in
                    // screen coordinates. For example, with h at x=600 and width 400, and the last
                    // menu at 900 and width 60, LTR gives 1000 - 960 = 40. The unbounded MAX_VALUE
                    // case is never increased.
                    if (internal.h.getLastMenu() != null && internal.h.getLastMenu().g() != null) {
                        int[] menuLocation = new int[2];
                        int[] layoutLocation = new int[2];

                        View lastMenuView = internal.h.getLastMenu().g();
                        lastMenuView.getLocationOnScreen(menuLocation);
                        internal.h.getLocationOnScreen(layoutLocation);

                        int lastMenuRight = menuLocation[0] + lastMenuView.getWidth();
                        int gap = internal.h.getWidth() + layoutLocation[0] - lastMenuRight;
                        if (isRtl) {
                            gap = menuLocation[0] - layoutLocation[0];
                        }

                        if (gap != 0 && available != Integer.MAX_VALUE) {
                            available += gap;
                        }
                    }
                }

                // A space of 0 keeps exactly the visible count. A positive space adds whole items
                // and is capped at maxShow: 452 / 96 gives 4, plus 2 visible gives min(6,
                // maxShow). A negative space removes items. Java division truncates toward zero,
                // so one more item is taken off when there is a remainder: -100 / 96 gives -1 with
                // remainder -4, so 2 items go. The result never drops below getMinShowMenuCount.
                if (available != Integer.MAX_VALUE) {
                    if (available == 0) {
                        maxShow = visibleMenuCount;
                    } else {
                        int[] levelTwo = ToolbarHelper.getMenuItemSizeRes(context, toolbar);
                        if (available > 0) {
                            maxShow = Math.min(available / levelTwo[0] + visibleMenuCount, maxShow);
                        } else {
                            int itemWidth = levelTwo[0];
                            int itemCount = available / itemWidth;
                            maxShow = Math.max(visibleMenuCount + (available % itemWidth != 0 ? itemCount - 1 : itemCount),
                                    toolbar.getMinShowMenuCount());
                        }
                    }
                }

                // The count is stored before the menu layout receives mLevelWidth.
                internal.setCurrentMenuShowCount(maxShow);
                vToolbar.mVToolbarInternal.getMenuLayout().A(vToolbar.mLevelWidth);
                break;
            }
            case 18: {
                VToolbarFrameLayout frameLayout = (VToolbarFrameLayout) this.target;

                // Works only while a layout request is flagged. The flag is cleared before
                // remeasuring, so one request triggers one pass.
                if (frameLayout.isRequestLayoutIng.get()) {
                    frameLayout.isRequestLayoutIng.set(false);
                    frameLayout.forceLayout();

                    // Integer.MIN_VALUE means no saved spec. The view then falls back to EXACTLY
                    // its current size, so a width of 1080 becomes makeMeasureSpec(1080, EXACTLY).
                    int widthMeasureSpec = frameLayout.mOldWidthMeasureSpec != Integer.MIN_VALUE
                            ? frameLayout.mOldWidthMeasureSpec
                            : View.MeasureSpec.makeMeasureSpec(frameLayout.getWidth(), View.MeasureSpec.EXACTLY);

                    int heightMeasureSpec = frameLayout.mOldHeightMeasureSpec != Integer.MIN_VALUE
                            ? frameLayout.mOldHeightMeasureSpec
                            : View.MeasureSpec.makeMeasureSpec(frameLayout.getHeight(), View.MeasureSpec.EXACTLY);

                    frameLayout.measure(widthMeasureSpec, heightMeasureSpec);
                    // Lays out at the same bounds, so only the content is refreshed, then
                    // schedules a redraw.
                    frameLayout.layout(frameLayout.getLeft(), frameLayout.getTop(), frameLayout.getRight(), frameLayout.getBottom());
                    frameLayout.postInvalidate();
                }
                break;
            }
            case 19: {
                ClickHandler handler = (ClickHandler) this.target;

                // The activity gets the view's request info and its sosType as "owner_status".
                Intent intent = new Intent(((FloatingRequestView) handler.target).context, UnlockReceiveReqActivity.class);

                FloatingRequestView view = (FloatingRequestView) handler.target;

                intent.putExtra("request_info", view.requestInfo);
                intent.putExtra("owner_status", view.sosType);
                // NEW_TASK is needed because the activity is started from the application object,
                // not from an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                WalkieTalkieApp app = (WalkieTalkieApp) handler.data;
                app.startActivity(intent);

                // The floating view is hidden, and the show report is sent with "5", after the
                // activity has been started.
                view.hide();
                view.reportFloatingShow("5");
                break;
            }
            case 20: {
                IndexedHolder holder = (IndexedHolder) this.target;
                FloatingRequestView view = (FloatingRequestView) holder.payload;
                // Detaches the floating view's root from the window manager it was added to.
                view.windowManager.removeView(view.rootView);
                break;
            }
            case 21: {
                BaseReport baseReport = (BaseReport) this.target;
                baseReport.doRequest();
                break;
            }
            case 22:
                LogUtils.log("responsive_6.1.0.3", "VGridView: filterBreakPoint.");
                ((VGridView) this.target).filterBreakPoint(-2, null, null, null);
                break;
            case 23: {
                FocusChangeListener focusListener = (FocusChangeListener) this.target;
                VSearchEditText searchEditText = (VSearchEditText) focusListener.target;
                int n = VSearchEditText.longPressTimeout;
                // Moves the search field's scroll position to the end of its text.
                searchEditText.scrollToTextEnd();
                break;
            }
            case 24: {
                SearchViewImpl searchView = (SearchViewImpl) this.target;
                boolean followSystemColor = searchView.followSystemColor;
                // Applies the dynamic color scheme to the search view, following the system colors
                // only when followSystemColor is set.
                DynamicColorUtils.applyColorScheme(searchView.context, followSystemColor, searchView, 0);
                break;
            }
            case 25:
                try {
                    GattServerManager manager = (GattServerManager) this.target;
                    // If opening throws, the error is logged and gattServer keeps its previous
                    // value.
                    manager.gattServer = manager.bluetoothManager.openGattServer(manager.context, manager.serverCallback);
                } catch (Exception e) {
                    VLog.d("walkietalkiesdk_GattServer", "open GattServer error," + e);
                }
                break;
            case 26: {
                ResendQueue resendQueue = (ResendQueue) this.target;
                HashMap relay = resendQueue.relayQueue;

                // A non-empty relay queue only logs. A null or empty queue is passed to
                // scheduleResend as it stands.
                if (relay != null && relay.size() > 0) {
                    VLog.d("walkietalkiesdk_VivoResendQueue", "resend yes");
                } else {
                    HashMap map = resendQueue.relayQueue;
                    resendQueue.scheduleResend(map);
                }
                break;
            }
            case 27: {
                GattEventHandler handler = (GattEventHandler) this.target;
                // Soft AP, A2DP and headset-audio states are read from singletons tied to
                // BleConnectionManager.context and passed, together with true and false, to
                // dispatchUpdate. A scan is then attempted with argument 1.
                WifiStateManager wifiStateManager = WifiStateManager.getInstance(BleConnectionManager.context);
                boolean softApConnected = wifiStateManager.softApConnected;
                BluetoothStateManager btStateManager = BluetoothStateManager.getInstance(BleConnectionManager.context);
                boolean a2dpPlaying = btStateManager.a2dpPlaying;
                BluetoothStateManager btStateManager2 = BluetoothStateManager.getInstance(BleConnectionManager.context);
                boolean headsetAudioConnected = btStateManager2.headsetAudioConnected;
                handler.connection.btExecutor.dispatchUpdate(true, false, softApConnected, a2dpPlaying, headsetAudioConnected);
                handler.connection.startScanIfAllowed(1);
                break;
            }
            case 28: {
                SheetStateTask task = (SheetStateTask) this.target;
                // pending is cleared before the state is decided, so the task is no longer marked
                // pending whichever branch runs.
                task.pending = false;

                BottomSheetBehavior behavior = (BottomSheetBehavior) task.sheet;

                // A missing callback counts as not ready. In that case the state goes to
                // behavior.L only when behavior.O equals 2, and otherwise nothing is applied.
                boolean shouldApplyState = false;
                StateCallback callback = behavior.P;
                if (callback != null) {
                    shouldApplyState = callback.isReady();
                }

                if (shouldApplyState) {
                    task.applyState(task.state);
                } else if (behavior.O == 2) {
                    behavior.L(task.state);
                }
                break;
            }
            // Any other id expects the r_2 wrapper and refreshes the theme helper of the
            // VBottomSheet held in its b field.
            default: {
                ((VBottomSheet) ((androidx.appcompat.widget.r_2) this.target).b).themeHelper.refresh();
                break;
            }
        }
    }
}
