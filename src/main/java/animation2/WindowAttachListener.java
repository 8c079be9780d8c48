/*
 * Reacts to a view attaching to or detaching from its window, with mode choosing which type target
 * is cast to: 0 for a VButton, 1 for a TipsPopupWindow and any other value for a VProgressBar. On
 * attach, mode 1 may hide the popup's frame and clip it to a rounded outline, then schedules a
 * follow-up run; the default branch prepares the progress drawable and starts its repeating
 * animation; mode 0 does nothing. On detach, each branch removes an attach listener, then clears
 * handler messages, dismisses the popup or restarts the progress animation.
 */
package animation2;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewTreeObserver;

import app.util.ViewFinder;
import app.route.DensityUtils;
import app.sps.DisplayUtils;
import app.tasks.DispatchRunnable;
import com.torviria.core.utils.WidgetLog;
import com.torviria.core.utils.SystemColors;
import com.torviria.widget.button.VButton;
import com.torviria.widget.components.R;
import com.torviria.widget.components.progress.VProgressBar;
import device.SystemUtils;
import tips.popup.TipsOutlineProvider;
import tips.popup.TipsPopupWindow;

/**
 * 窗口附加监听器
 * 用于在视图附加到窗口时执行特定逻辑，如进度条的重复动画启动等
 */
public final class WindowAttachListener implements ViewTreeObserver.OnWindowAttachListener {

    /**
     * 目标调用对象，通过mode区分
     */
    public final Object target;

    /**
     * 操作模式，决定window附加/分离时的行为
     */
    public final int mode;

    /**
     * mode must agree with the type of target, since each callback casts target by mode and a
     * mismatch throws ClassCastException.
     */
    public WindowAttachListener( int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    /**
     * 当窗口被附加时调用的方法
     * 根据不同的模式执行不同的逻辑
     */
    @Override
    public final void onWindowAttached() {
        Object owner = target;
        switch (mode) {
            case 0:
                // 当前模式下不执行任何操作
                return;
            // 提示弹窗：隐藏父视图并设置圆角裁剪
            case 1:
                TipsPopupWindow tipsPopupWindow =  (TipsPopupWindow) owner;
                // The container's parent is read here and stored for the following steps; a parent
                // that is not a View makes the cast throw ClassCastException.
                tipsPopupWindow.animatedView =(View) tipsPopupWindow.container.getParent();
                if (tipsPopupWindow.animatedView != null && tipsPopupWindow.accessibilityState == 1) {
                    // Only with accessibilityState 1 is the frame made fully transparent, given
                    // layoutListener and clipped; with any other state none of these steps run.
                    tipsPopupWindow.animatedView.setAlpha(0f);
                    if (tipsPopupWindow.animatedView != null) {
                        if (tipsPopupWindow.accessibilityState == 1) {
                            tipsPopupWindow.animatedView.addOnLayoutChangeListener(tipsPopupWindow.layoutListener);
                        }
                        ContextThemeWrapper themedContext = tipsPopupWindow.themedContext;
                        // The radius starts at 12 dp. A noValue other than -1 replaces it
                        // outright; otherwise it changes only when clipping is enabled and the
                        // context either supports corner styles or reports a ROM version of at
                        // least 14.
                        int radius =  TipsPopupWindow.dpToPx(themedContext, 12f);

                        if (tipsPopupWindow.noValue != -1) {
                            radius = tipsPopupWindow.noValue;
                        } else {
                            boolean clipping = tipsPopupWindow.clippingEnabled;
                            if (clipping &&
                                    (DisplayUtils.supportsCornerStyle(themedContext) || DisplayUtils.getRomVersion(themedContext) >= 14.0f)) {
                                int spacing = tipsPopupWindow.spacing;
                                if (DisplayUtils.followSystemRadius(themedContext)) {
                                    // Following the system radius delegates to
                                    // SystemColors.radiusAtLevel with level 100 and the popup's
                                    // spacing.
                                    radius = SystemColors.radiusAtLevel(themedContext, 100, clipping, spacing);
                                } else {
                                    SystemColors.refresh();
                                    int level = SystemColors.cornerLevel;
                                    // The global cornerLevel is capped at spacing: a level of 3
                                    // with spacing 2 becomes 2 and yields 17 dp, level 0 gives 4
                                    // dp, and any level outside 0 to 3 gives 12 dp.
                                    if (level > spacing) {
                                        level = spacing;
                                    }

                                    switch (level) {
                                        case 1:
                                        default:
                                            radius = TipsPopupWindow.dpToPx(themedContext, 12f);
                                            break;
                                        case 0:
                                            radius = TipsPopupWindow.dpToPx(themedContext, 4f);
                                            break;
                                        case 2:
                                            radius = TipsPopupWindow.dpToPx(themedContext, 17f);
                                            break;
                                        case 3:
                                            radius =  TipsPopupWindow.dpToPx(themedContext, 24f);
                                    }
                                }
                            }
                        }

                        // The outline provider carries the chosen radius, and setClipToOutline
                        // makes the frame's drawing follow it.
                        tipsPopupWindow.animatedView.setOutlineProvider(new TipsOutlineProvider(radius, tipsPopupWindow, 0));
                        tipsPopupWindow.animatedView.setClipToOutline(true);
                    }
                }
                // Posted 36 ms later on the container, in every mode 1 case, whether or not the
                // frame was found.
                tipsPopupWindow.container.postDelayed(new DispatchRunnable(12, this), 36L);
                break;
            default:
                // 进度条：开启循环动画
                WidgetLog.d("VProgressBar", "onWindowAttached");
                VProgressBar vProgressBar = (VProgressBar) owner;
                Context context = vProgressBar.context;
                WidgetLog.d("VProgressBar", "openRepeat styleId:0");
                // A missing context ends the attach with only a log line, and the progress bar is
                // not started.
                if (vProgressBar.context == null) {
                    WidgetLog.d("VProgressBar", " mContext is null");
                    return;
                }
                // Nothing happens for a determinate bar; the rest prepares a drawable only in
                // indeterminate mode.
                if (vProgressBar.isIndeterminate()) {
                    if (SystemUtils.isNewStyleSupported(vProgressBar.context) && ViewFinder.isNewStyleEnabled()) {
                        if (context == null) {
                            WidgetLog.d("VProgressBar", "adapterOrigin1_2 context is null");
                        } else {
                            // With new styles active, a missing new-style drawable is replaced by
                            // the fallback resource loaded from styleContext before openRepeat
                            // starts the loop.
                            if (SystemUtils.isNewStyleSupported(vProgressBar.styleContext) && ViewFinder.isNewStyleEnabled()) {
                                Drawable drawable = vProgressBar.getNewIndeterminateDrawable();
                                if (drawable == null) {
                                    drawable = DensityUtils.getDrawable(vProgressBar.styleContext, R.drawable.torviria_vprogress_light_v17_rom13_5);
                                    vProgressBar.setIndeterminateDrawable(drawable);
                                }
                            }
                        }

                        vProgressBar.openRepeat();
                        return;
                    } else {
                        // In this branch the existing indeterminate drawable is only tinted with
                        // indeterminateTint, and openRepeat is not called; a null drawable ends it
                        // with a debug log.
                        if (SystemUtils.isOverseas && !SystemUtils.isDomesticOs6(vProgressBar.context)) {
                            Drawable indeterminateDrawable = vProgressBar.getIndeterminateDrawable();
                            if (indeterminateDrawable == null) {
                                WidgetLog.debug("VProgressBar", "openRepeat isOverSeas is not DomesticOS6");
                                return;
                            }

                            indeterminateDrawable.setTintList(ColorStateList.valueOf(vProgressBar.indeterminateTint));
                            return;
                        }

                        // Otherwise loadingDrawable is refreshed from the current indeterminate
                        // drawable when one exists. If it is still null after that, the method
                        // returns without starting the loop.
                        if (vProgressBar.getIndeterminateDrawable() == null) {
                            WidgetLog.d("VProgressBar", "getIndeterminateDrawable is null");
                            vProgressBar.q();
                        } else {
                            vProgressBar.loadingDrawable = vProgressBar.getIndeterminateDrawable();
                        }

                        Drawable loadingDrawable = vProgressBar.loadingDrawable;
                        if (loadingDrawable == null) {
                            WidgetLog.d("VProgressBar", "mLoadingDrawable is null");
                            return;
                        }

                        // setBounds is given the drawable's own current bounds before openRepeat
                        // starts the repeating animation.
                        loadingDrawable.setBounds(loadingDrawable.getBounds());
                        vProgressBar.openRepeat();
                        return;
                    }
                }
        }
    }

    /**
     * 当窗口被分离时调用的方法
     * 根据不同的模式执行不同的清理逻辑
     */
    @Override
    public final void onWindowDetached() {
        Object owner = target;
        switch (mode) {
            case 0:
                if (WidgetLog.debugOn ) {
                    WidgetLog.d("vbutton_6.1.0.1_VButton", "onWindowDetached");
                }
                VButton vButton = (VButton) owner;
                vButton.getViewTreeObserver().removeOnWindowAttachListener(vButton.c);
                // 清除待处理消息以避免内存泄漏
                ButtonStyler buttonStyler = vButton.a_4;

                // Both the styler and its handler may be null; either case skips the clearing.
                if (buttonStyler != null && buttonStyler.handler != null) {
                    buttonStyler.handler.removeCallbacksAndMessages(null);
                }
                return;
            case 1:
                TipsPopupWindow tipsPopupWindow = (TipsPopupWindow) owner;
                ViewTreeObserver viewTreeObserver = tipsPopupWindow.container.getViewTreeObserver();
                // The listener is unregistered before any dismissal. dismissNow runs only when
                // useElevation is set; otherwise the popup stays as it is.
                viewTreeObserver.removeOnWindowAttachListener(tipsPopupWindow.attachListener);
                if (tipsPopupWindow.useElevation) {
                    tipsPopupWindow.dismissNow();
                }
                return;
            default:
                WidgetLog.d("VProgressBar", "onWindowDetached");
                VProgressBar vProgressBar = (VProgressBar) owner;
                vProgressBar.getViewTreeObserver().removeOnWindowAttachListener(vProgressBar.c0);
                // restartAnimation is called only after the listener has been removed from the
                // progress bar's observer.
                vProgressBar.restartAnimation();
        }
    }
}
