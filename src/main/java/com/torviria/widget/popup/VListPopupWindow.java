/*
 * Shows an anchored drop-down list on top of ListPopupWindow. show() checks the anchor and its
 * activity, then refreshes dimensions and colours. Unless a caller set its own adapter, it fills a
 * DropDownAdapter from itemInfos and measures the content to size the window. It then picks
 * vertical and horizontal offsets and an animation style from animateDirection and the anchor's
 * position inside the content view before the framework show. Once the window is up, attach, focus
 * and layout listeners on the list's parent container drive later re-theming, and the colour
 * callbacks tint background, dividers, text and scrollbar. Dismissal goes through dismissNow,
 * which flags the PopupDismissListener that show installed.
 */
package com.torviria.widget.popup;

import util.LogFormatter;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.ComponentCallbacks;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Button;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import zalrinix.BlurStateListener;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.PathInterpolator;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListPopupWindow;
import android.widget.PopupWindow;

import androidx.core.view.ViewCompat;
import androidx.preference.CommonCalls;


import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.ColorRomUtils;
import com.torviria.core.utils.CornerUtils;
import com.torviria.core.utils.DynamicColorUtils;
import com.torviria.core.utils.RoundOutlineProvider;
import com.torviria.core.utils.ViewColorUtils;
import com.torviria.core.utils.ThemeVersionUtils;
import com.torviria.core.utils.LogUtils;
import com.torviria.core.utils.WindowBlurUtils;

import app.popup.helper.AnchorSelectListener;
import app.popup.helper.ItemViewHolder;
import app.popup.helper.PopupListener;
import app.popup.helper.DropDownListItem;
import app.popup.helper.VerticalScrollTouchListener;
import app.popup.helper.WindowTask;
import app.popup.helper.DropDownAdapter;
import app.popup.helper.PopupDismissListener;
import app.popup.helper.SharedHelper;

import zalrinix.BlurParams;

import app.grid.ResponsiveState;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;

import report.ReportCallback;

import app.util2.ReflectUtils;
import app.util.ViewFinder;
import app.ui.theme.CompatUtils;
import app.sps.DisplayUtils;
import app.route.DensityUtils;
import app.ui.text.LayoutUtils;
import app.ui.text.CircleSearchSmearConfig;
import shape.CornerConfig;

/**
 * The class registers itself as the window-focus and window-attach listener of the popup container
 * and as the colour callback target for DynamicColorUtils. onConfigurationChanged is also reached
 * from the focus listener and from dispatchHandler.
 */
@SuppressWarnings("rawtypes")
public class VListPopupWindow extends ListPopupWindow implements VThemeIconUtils.ISystemColorRom14, ViewTreeObserver.OnWindowFocusChangeListener, ComponentCallbacks, ViewTreeObserver.OnWindowAttachListener {
    /**
     * Zero, used as the starting value of animateDirection, listHeight and nightBackgroundColor.
     */
    public static final int DEFAULT_FLAG;

    private static final String TAG = "VListPopupWindow";

    static {
        DEFAULT_FLAG = 0;
    }

    /**
     * The anchor's own press animator, read from a view tag in animateAnchorSelection, together
     * with the listener this window attached to it. The old listener is removed before a new one
     * is added, so this window keeps at most one listener on it.
     */
    public ValueAnimator showAnimator;
    public AnchorSelectListener showListener;
    /**
     * The anchor's release animator and this window's listener on it, handled the same way as the
     * press pair; starting it drops the press pair.
     */
    public ValueAnimator hideAnimator;
    public AnchorSelectListener hideListener;
    /**
     * Responsive state read by updateDimensions. deviceType 2 selects the tablet-pad dimensions
     * and colours, windowStatus is compared for re-show and displayFlag is compared for adapter
     * reset.
     */
    public ResponsiveState displayInfo;
    /**
     * windowStatus recorded at the last show; a different value while showing makes
     * onConfigurationChanged run show() again.
     */
    public int lastDisplayState;
    public boolean pendingFlag;
    /**
     * The drawable last given to applyPopupBackground, which layoutChangeListener applies again
     * after a resize.
     */
    public Drawable popupBackground;
    /**
     * Created anew on every successful show and handed to the framework; dismissNow marks it
     * handled before dismissing.
     */
    public PopupDismissListener dismissListener;
    /**
     * Parent of the list view, set right after super.show(). While it is null,
     * applyPopupBackground does nothing.
     */
    public View popupContainer;
    /**
     * Offsets from dimension resources loaded by loadDefaultOffsets, added on top of the offsets
     * show computes.
     */
    public int defaultVerticalOffset;
    public int defaultHorizontalOffset;
    /**
     * Adapter given through setAdapter. While it is non-null, show leaves itemInfos and
     * itemAdapter untouched and measures this one.
     */
    public ListAdapter userAdapter;
    /**
     * Built-in adapter created on the first show without a user adapter; its items mirror
     * itemInfos.
     */
    public DropDownAdapter itemAdapter;
    /**
     * Set only through setBackgroundDrawable. When it is null, the colour callbacks tint the
     * default popup drawable instead.
     */
    public Drawable backgroundDrawable;
    /**
     * Measured content width clamped between minItemWidth and maxItemWidth, then passed to
     * setWidth.
     */
    public int dropDownWidth;
    /**
     * Holds the anchor that was in place before the last setAnchorView; animateAnchorSelection
     * deselects it once and then drops the reference.
     */
    public WeakReference anchorViewRef;
    public int accentColor;
    public int textColor;
    /**
     * Number of rows that fit before the list scrolls. It is a float so that part of the next row
     * shows, e.g. 4.5 shows four and a half rows.
     */
    public float maxShowItemCount;
    /**
     * Placement mode. 0 and 2 prefer opening below the anchor, 1 and 3 prefer above. 0 and 1 align
     * the popup's end edge with the anchor, 2 and 3 centre it on the anchor. Any other value skips
     * automatic placement and animation.
     */
    public int animateDirection = DEFAULT_FLAG;
    public final int itemLayoutId = R.layout.torviria_vlistpopupwindow_item_merge_content_rom13_0;
    public boolean anchorSelectionEnabled = true;
    /**
     * Listeners collected by setOnDismissListener; passing null empties the set.
     */
    public final HashSet dismissListeners = new HashSet<>();
    /**
     * Listeners told through onPopupAttached after each successful show.
     */
    public final HashSet itemInfoListeners = new HashSet<>();
    /**
     * Reset in show. The first focus gain afterwards only sets it; each later gain re-applies the
     * configuration.
     */
    public boolean hasFocusOnce = false;
    public boolean selectionChanged = false;
    /**
     * While true, updateDimensions reloads the limit from resources on each show.
     */
    public boolean useDefaultMaxWidth = true;
    public boolean useDefaultMinWidth = true;
    /**
     * Width limits in pixels; -1, equal to noWidthLimit, means the limit is not applied in show.
     */
    public int maxItemWidth = -1;
    public int minItemWidth = -1;
    /**
     * Height from the last measureContentSize, used by show to decide whether the popup fits above
     * or below the anchor.
     */
    public int listHeight = DEFAULT_FLAG;
    public final boolean useTextTint = true;
    public final boolean useAccent = true;
    public final boolean useTextTintAlt = true;
    /**
     * Colour state lists that bindItemView puts on item titles and left icons.
     */
    public ColorStateList textTint = null;
    public ColorStateList textTintAlt = null;
    public final int noWidthLimit = -1;
    public final int noHeightLimit = -1;
    public final boolean heightEnabled = true;
    /**
     * displayFlag at the time the built-in adapter was last set. A different value in show re-sets
     * the adapter so the rows are rebuilt.
     */
    public int lastOrientation = 0;
    public final boolean autoAdjust = true;
    /**
     * Blur configuration passed to WindowBlurUtils.applyBlur; applyPopupBackground fills in its
     * corner config and minAlpha.
     */
    public BlurParams blurParams = new BlurParams();
    public boolean dynamicColorEnabled = true;
    /**
     * -1 lets setPopupHeight use the measured height unchanged.
     */
    public final int maxHeight = -1;
    /**
     * -1 makes show read the taskbar height from system settings.
     */
    public final int taskbarHeightOverride = -1;
    public final SharedHelper sharedHelper = SharedHelper.getInstance();
    /** A resized popup redraws its background (the corners and the blur follow the size). */
    public final View.OnLayoutChangeListener layoutChangeListener = (v, l, t, r, b, ol, ot, or, ob) -> {
        // Only a size change triggers the redraw. A 300 px wide popup growing to 320 px is
        // redrawn, while a move at the same size is not.
        if (r - l != or - ol || b - t != ob - ot) {
            applyPopupBackground(popupBackground);
        }
    };
    /** Message 100 re-applies the current configuration. */
    public final Handler dispatchHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message message) {
            if (message.what == 100) {
                onConfigurationChanged(context.getResources().getConfiguration());
            }
        }
    };
    /** Whether the list's spring overscroll is on (only while the list can scroll). */
    public boolean springEffectEnabled;
    /** A custom item text size (px) and colour; -1 keeps the style's. */
    public int itemTextSize = -1;
    public int itemTextColor = -1;
    /** Whether the window blur stands behind the list (then the container has no background). */
    public boolean blurEnabled;
    /**
     * Source rows for the built-in adapter. show removes duplicates from it in place and renumbers
     * itemPos.
     */
    public final ArrayList itemInfos = new ArrayList<>();
    /**
     * ListView choice mode applied by updateChoiceMode; 0 is CHOICE_MODE_NONE, under which
     * bindItemView clears selection on every row.
     */
    public int choiceMode = 0;
    /**
     * Minimum gap of 4 dp kept between the popup and the content view's edges during placement.
     */
    public final int screenMarginVer;
    public final int screenMarginHor;
    /**
     * Cleared by the setHorizontalOffset and setVerticalOffset overrides. While true, show
     * computes that offset itself.
     */
    public boolean isDefaultHorizontalOffset = true;
    public boolean isDefaultVerticalOffset = true;
    public final boolean colorEnabled = true;
    public boolean isNightMode = false;
    /**
     * Holds a colour resource id from ColorRomUtils.getColorResId, not a colour; users resolve it
     * through getColorSafe.
     */
    public int nightBackgroundColor = DEFAULT_FLAG;
    /**
     * Passed to applyBlur on every background update.
     */
    public final boolean isPadDevice;
    /**
     * -1 keeps the direction-based animation style chosen in show.
     */
    public final int animationStyleOverride = -1;
    /**
     * -1 makes placement read the content view's current height instead of a cached one.
     */
    public final int cachedRootHeight = -1;
    public final Context context;
    public final float screenDensity;
    public final boolean anchorStateEnabled = true;
    /**
     * Start and end divider margins, chosen by the large-text check on screenDensity.
     */
    public final int[] dividerMargins;
    public final int dividerHeight;
    /**
     * Night bits of the configuration last applied. A mismatch in show or onConfigurationChanged
     * triggers a recolour.
     */
    public int uiMode;
    public final ReportCallback reportCallback;
    /**
     * A 200 ms animator with a symmetric cubic ease, set up in the constructor.
     */
    public final ValueAnimator stateAnimator;
    /**
     * Row height of 69 dp, or 76 dp when the large-text check holds, converted to pixels.
     */
    public final float itemHeight;

    public VListPopupWindow(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    /**
     * Builds the window with its widget style, reads density and night mode, picks divider sizes,
     * computes the first colours and sets up the state animator.
     */
    public VListPopupWindow(Context context, AttributeSet attr, int defStyleAttr) {
        super(context, attr, defStyleAttr, R.style.Torviria_VListPopupWindow_Widget);
        screenMarginVer = DensityUtils.dpToPxSystem(4);
        screenMarginHor = DensityUtils.dpToPxSystem(4);
        isPadDevice = WindowBlurUtils.isPadDevice(context);
        LogUtils.logDebug(TAG, "VListPopupWindow: vlistpopupwindow_6.0.1.0-周三 下午 2025-09-17 14:34:41.951 CST +0800");
        this.context = context;
        this.screenDensity = DisplayUtils.getDensity(context);
        isNightMode = ColorRomUtils.isNightMode(context);
        int paddingHorizontalId = SharedHelper.isLargeText(screenDensity) ? R.dimen.torviria_vlistpopupwindow_item_divider_margin_start_rom15_0 : R.dimen.torviria_vlistpopupwindow_item_divider_margin_start_rom13_5;
        int paddingEndId = SharedHelper.isLargeText(screenDensity) ? R.dimen.torviria_vlistpopupwindow_item_divider_margin_end_rom15_0 : R.dimen.torviria_vlistpopupwindow_item_divider_margin_end_rom13_5;
        dividerMargins = new int[]{ViewFinder.getDimensionSizeSafe(context, paddingHorizontalId), ViewFinder.getDimensionSizeSafe(context, paddingEndId)};
        dividerHeight = ViewFinder.getDimensionSizeSafe(context, SharedHelper.isLargeText(screenDensity) ? R.dimen.torviria_vlistpopupwindow_itemdivider_height_rom15_0 : R.dimen.torviria_vlistpopupwindow_itemdivider_height_rom13_5);
        ViewFinder.getDimensionSizeSafe(context, ViewFinder.isDeviceType("tablet") && DisplayUtils.isTablet(context) ? R.dimen.torviria_vlistpopupwindow_pad_normal_itemdivider_height_rom15_0 : R.dimen.torviria_vlistpopupwindow_normal_itemdivider_height_rom15_0);
        // Only the night-mode bits are kept, so later comparisons ignore other uiMode changes.
        uiMode = (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK);
        // displayInfo is still null here, so updateColors takes its phone/tablet branch rather
        // than the tablet-pad one.
        updateColors();
        reportCallback = new ReportCallback();
        PathInterpolator interpolator = new PathInterpolator(0.33F, 0.0F, 0.67F, 1.0F);
        stateAnimator = ValueAnimator.ofFloat();
        stateAnimator.setDuration(200L);
        stateAnimator.setInterpolator(interpolator);
        DisplayUtils.getDensity(context);
        itemHeight = DensityUtils.dpToPx(context, !SharedHelper.isLargeText(screenDensity) ? 69.0F : 76.0F);
    }

    /**
     * True when screenDensity is at least 15 or when DisplayUtils.isVos7 reports true.
     */
    public static boolean isRom15Style(VListPopupWindow window) {
        return window.screenDensity >= 15.0F || DisplayUtils.isVos7(window.context);
    }

    /**
     * Goes straight to the framework listener, because the overridden setOnDismissListener only
     * edits dismissListeners.
     */
    public static void clearDismissListener(VListPopupWindow window) {
        window.callSuperSetOnDismissListener(null);
    }

    /**
     * Scales an alpha by the factor and shifts it into the top byte of an ARGB int; the colour
     * callbacks use it for scrollbar and divider tints.
     */
    public static int toAlphaMask(float alpha) {
        return (int) (Color.alpha(0) * alpha) << 24;
    }

    /**
     * Removes vertical margins (only for MarginLayoutParams) and then vertical padding from a
     * height; a null view returns the height unchanged. For example, 60 with margins 4 and 4 and
     * padding 6 and 6 gives 40.
     */
    public static int availableHeight(int availableHeight, View view) {
        if (view == null) {
            return availableHeight;
        } else {
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
                availableHeight = availableHeight - mlp.topMargin - mlp.bottomMargin;
            }

            return availableHeight - view.getPaddingTop() - view.getPaddingBottom();
        }
    }

    /**
     * Tints only VListPopupWindowImageView instances that have a drawable; bindItemView passes
     * null for the right icon, so these calls leave it as it is.
     */
    public static void applyImageTint(ImageView imageView, ColorStateList tintList, Drawable drawable) {
        if (imageView instanceof VListPopupWindowImageView && drawable != null) {
            ((VListPopupWindowImageView) imageView).setImageTintListTorviRia(tintList);
        }

    }

    /**
     * Colours one row. The dot view is hidden in both modes. With choice mode 0, selected and
     * activated are forced off; otherwise they follow itemSelected, so the row's selector shows
     * the chosen state.
     */
    public final void bindItemView(ItemViewHolder holder, DropDownListItem itemInfo) {

        if (0 == choiceMode) {
            holder.rootView.setSelected(false);
            holder.rootView.setActivated(false);
            ViewColorUtils.setViewVisibility(View.GONE, holder.dotView);
            ViewColorUtils.setTextTint(holder.titleView, textTint);
            applyImageTint(holder.leftIconView, textTintAlt, itemInfo.leftIcon);
            applyImageTint(holder.rightIconView, textTintAlt, null);
        } else {
            ViewColorUtils.setViewVisibility(View.GONE, holder.dotView);
            ViewColorUtils.setTextTint(holder.titleView, textTint);
            applyImageTint(holder.leftIconView, textTintAlt, itemInfo.leftIcon);
            applyImageTint(holder.rightIconView, textTintAlt, null);
            holder.rootView.setSelected(itemInfo.itemSelected);
            holder.rootView.setActivated(itemInfo.itemSelected);
        }
    }

    /**
     * Mirrors the popup state on the anchor's selected flag. The previous anchor, if any, is
     * deselected first. When animator tags are present on the anchor, selection is tied to that
     * animator through AnchorSelectListener (kind 1 for press, 0 for release). Without them, the
     * flag is set directly.
     */
    public final void animateAnchorSelection(boolean selected) {
        if (anchorSelectionEnabled && getAnchorView() != null) {
            if (anchorStateEnabled) {
                Reference previousRef = anchorViewRef;
                if (previousRef != null && previousRef.get() != null) {
                    View anchorView = (View) anchorViewRef.get();
                    if (anchorView != null) {
                        anchorView.setSelected(false);
                        anchorViewRef = null;
                    }
                }

                if (!selected) {
                    // On release, a running press-style animation is cut short by deselecting now.
                    // The release animator is then restarted at 250 ms unless it is already
                    // running.
                    Object upAnimator = getAnchorView().getTag(com.torviria.core.R.id.torviria_vcore_viewtouchlistener_up_animator_rom14);
                    if (!(upAnimator instanceof ValueAnimator)) {
                        getAnchorView().setSelected(false);
                    } else {
                        hideAnimator = (ValueAnimator) upAnimator;
                        if (hideListener != null) {
                            hideAnimator.removeListener(hideListener);
                        }

                        if (hideAnimator.isRunning()) {
                            getAnchorView().setSelected(false);
                        }

                        hideListener = new AnchorSelectListener(this, 0);
                        hideAnimator.addListener(hideListener);
                        // The duration tag is cleared on release and set to 0 on press; the
                        // anchor's touch handling reads these tags.
                        getAnchorView().setTag(com.torviria.core.R.id.torviria_vcore_viewtouchlistener_up_animator_duration_time_rom14, null);
                        if (showAnimator != null && showListener != null) {
                            showAnimator.removeListener(showListener);
                            showListener = null;
                            showAnimator = null;
                        }

                        if (!hideAnimator.isRunning()) {
                            hideAnimator.setDuration(250L);
                            hideAnimator.start();
                        }
                    }
                } else {
                    // On show, the anchor is selected at once if the press animator is idle or has
                    // not moved yet; otherwise the listener completes it.
                    Object downAnimator = getAnchorView().getTag(com.torviria.core.R.id.torviria_vcore_viewtouchlistener_down_animator_rom14);
                    if (!(downAnimator instanceof ValueAnimator)) {
                        getAnchorView().setSelected(true);
                    } else {
                        showAnimator = (ValueAnimator) downAnimator;
                        if (showListener != null) {
                            showAnimator.removeListener(showListener);
                        }

                        showListener = new AnchorSelectListener(this, 1);
                        showAnimator.addListener(showListener);
                        if (!showAnimator.isRunning()) {
                            getAnchorView().setSelected(true);
                        }

                        if (!showAnimator.isStarted() && showAnimator.getAnimatedFraction() == 0.0F) {
                            getAnchorView().setSelected(true);
                        }

                        getAnchorView().setTag(com.torviria.core.R.id.torviria_vcore_viewtouchlistener_up_animator_duration_time_rom14, 0);
                    }
                }
            }

            // An existing accessibility delegate is kept, so a caller's own delegate is not
            // replaced.
            if (ViewCompat.getAccessibilityDelegate(getAnchorView()) != null) {
                return;
            }
            // The anchor reads as a button that opens this list.
            ViewCompat.setAccessibilityDelegate(getAnchorView(), new AccessibilityDelegateCompat() {
                @Override
                public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                    super.onInitializeAccessibilityNodeInfo(host, info);
                    info.setClassName(Button.class.getName());
                }
            });
        }
    }

    /**
     * Adds to a set, so registering the same listener twice has no effect.
     */
    public final synchronized void addItemInfoListener(PopupListener listener) {
        itemInfoListeners.add(listener);
    }

    /**
     * Waits 60 ms for mode 0 or unknown modes, and 250 ms for modes 1 to 3, before closing.
     */
    public final void dismissDelayed() {
        long delayMillis = 60L;
        if (animateDirection == 1 || animateDirection == 2 || animateDirection == 3) {
            delayMillis = 250L;
        }

        postDismiss(delayMillis);
    }

    @Override
    public final void dismiss() {
        dismissNow();
    }

    /**
     * Without an anchor there is no view to post to, so the popup closes immediately. Otherwise a
     * WindowTask of kind 1 is queued on the anchor after the delay.
     */
    public final void postDismiss(long delayMillis) {
        View anchor = getAnchorView();
        if (anchor == null) {
            dismissNow();
        } else {
            anchor.postDelayed(new WindowTask(this, 1), delayMillis);
        }

    }

    /**
     * The flag is set before super.dismiss(), so it is already true when the framework calls the
     * installed listener.
     */
    public final void dismissNow() {
        if (dismissListener != null) {
            dismissListener.dismissHandled = true;
        }

        super.dismiss();
    }

    /**
     * Searches a snapshot of itemInfos. When several rows share an id, the last one wins; null
     * means no match.
     */
    public final DropDownListItem findItemInfo(int itemId) {
        ArrayList items = copyItemInfos();
        DropDownListItem found = null;

        for (int i = 0; i < items.size(); ++i) {

            DropDownListItem item = (DropDownListItem) CompatUtils.getListItem(i, items);
            if (item != null && item.itemId == itemId) {
                found = item;
            }
        }

        return found;
    }

    /**
     * Snapshot, so loops over it are not disturbed if itemInfos is replaced meanwhile.
     */
    public final ArrayList copyItemInfos() {
        ArrayList copy = new ArrayList();
        CompatUtils.addAllIfNotNull(copy, itemInfos);
        return copy;
    }

    /**
     * Measures every adapter row and returns {widest row, height of the visible part}; a null
     * adapter gives {0, 0}. Rows are measured unconstrained and measured again with AT_MOST
     * maxItemWidth when wider. Full rows add their height until maxShowItemCount is reached, and
     * then a fraction of one more row is added. For example, with 4.5 rows allowed and 50 px rows:
     * 200 for four rows, plus 0.5 × 50 = 225, and the sixth row adds nothing. The result is also
     * stored in listHeight.
     */
    public final int[] measureContentSize(ListAdapter adapter) {
        if (adapter == null) {
            return new int[2];
        }

        int adapterCount = adapter.getCount();
        int itemCount = 0;
        int heightSum = 0;
        int viewTypeCount = 0;
        int widthMax = 0;
        int totalItems = 0;
        FrameLayout container = null;
        View itemView = null;
        while (itemCount < adapterCount) {
            int currentViewType = adapter.getItemViewType(itemCount);
            // A view type change discards the convert view, so getView never receives a view
            // inflated for another type.
            if (currentViewType != viewTypeCount) {
                viewTypeCount = currentViewType;
                itemView = null;
            }
            // A single FrameLayout serves as the inflation parent for all rows.
            if (container == null) {
                container = new FrameLayout(context);
            }

            itemView = adapter.getView(itemCount, itemView, container);
            ViewGroup.LayoutParams p = itemView.getLayoutParams();
            if (p == null) {
                p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }

            itemView.setLayoutParams(p);
            int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            itemView.measure(widthSpec, heightSpec);
            if (itemView.getMeasuredWidth() > maxItemWidth) {
                itemView.measure(View.MeasureSpec.makeMeasureSpec(maxItemWidth, View.MeasureSpec.AT_MOST), heightSpec);
            }

            int[] measuredSize = new int[]{itemView.getMeasuredWidth(), itemView.getMeasuredHeight()};
            if (measuredSize[0] > widthMax) {
                widthMax = measuredSize[0];
            }

            // remaining is the share of the row budget left. It is at least 1 for a whole row,
            // between 0 and 1 for the partial row, and once it reaches 0 no further height is
            // added.
            float remaining = maxShowItemCount - totalItems;
            if (remaining >= 1.0F) {
                heightSum += measuredSize[1];
                ++totalItems;
            } else if (remaining > 0.0F) {
                int availableHeight = measuredSize[1];
                // The partially visible last item is measured without its margins and paddings.
                if (!DisplayUtils.isTablet(context) && itemCount == adapterCount - 1) {
                    availableHeight = availableHeight(availableHeight(availableHeight, itemView), itemView.findViewById(R.id.item_content_with_dot));
                }

                heightSum = (int) (remaining * availableHeight + heightSum);
                ++totalItems;
            }
            ++itemCount;
        }

        int[] position = new int[2];
        getAnchorView().getLocationInWindow(position);
        getAnchorView().getMeasuredWidth();
        getAnchorView().getMeasuredHeight();
        if (cachedRootHeight == -1) {
            View rootView = getAnchorView().getRootView();
            View contentView = ViewColorUtils.findContentView(android.R.id.content, rootView);
            (contentView != null ? contentView : rootView).getHeight();
        }
        // The height cap applies only while maxShowItemCount is still the resource default for the
        // device type; then heightSum becomes min(cap, heightSum).
        float maxShowItemCount = this.maxShowItemCount;
        ResponsiveState displayInfo = this.displayInfo;
        sharedHelper.getClass();
        if (displayInfo != null && 2 == displayInfo.deviceType) {
            if (maxShowItemCount == ViewFinder.getDimensionSafe(context, R.dimen.torviria_vlistpopupwindow_tabletpad_maxshowitemcount_rom13_5)) {
                heightSum = Math.min(ViewFinder.getDimensionSizeSafe(context, R.dimen.torviria_vlistpopupwindow_tabletpad_maxheight_rom13_5), heightSum);
            }
        } else if (maxShowItemCount == ViewFinder.getDimensionSafe(context, R.dimen.torviria_vlistpopupwindow_maxshowitemcount_rom13_5)) {
            heightSum = Math.min(ViewFinder.getDimensionSizeSafe(context, R.dimen.torviria_vlistpopupwindow_tabletpad_maxheight_rom13_5), heightSum);
        }

        listHeight = heightSum;
        return new int[]{widthMax, heightSum};
    }

    /**
     * Reloads the responsive state and the row-count and width limits; show and
     * onConfigurationChanged call it before anything reads displayInfo.
     */
    public final void updateDimensions() {
        ResponsiveState displayInfo = DisplayUtils.getResponsiveState(context);
        this.displayInfo = displayInfo;

        sharedHelper.getClass();
        if (displayInfo != null && 2 == displayInfo.deviceType) {
            maxShowItemCount = ViewFinder.getDimensionSafe(context, R.dimen.torviria_vlistpopupwindow_tabletpad_maxshowitemcount_rom13_5);
        } else {
            maxShowItemCount = ViewFinder.getDimensionSafe(context, R.dimen.torviria_vlistpopupwindow_maxshowitemcount_rom13_5);
        }

        if (useDefaultMaxWidth) {
            sharedHelper.getClass();
            maxItemWidth = ViewFinder.getDimensionSizeSafe(context, R.dimen.torviria_vlistpopupwindow_item_maxWidth_rom13_5);
        }

        // The minimum width comes from the tablet-pad dimension for deviceType 2, else from the
        // one selected by DisplayUtils.isVos7.
        if (useDefaultMinWidth) {
            int minWidth;
            sharedHelper.getClass();
            if (this.displayInfo != null && this.displayInfo.deviceType == 2) {
                minWidth = R.dimen.torviria_vlistpopupwindow_tabletpad_item_minWidth_rom13_5;
            } else {
                boolean defineLargeDeviceType = DisplayUtils.isVos7(context);
                if (defineLargeDeviceType) {
                    minWidth = R.dimen.torviria_vlistpopupwindow_item_minWidth_vos7_0;
                } else {
                    minWidth = R.dimen.torviria_vlistpopupwindow_item_minWidth_rom13_5;
                }
            }
            minItemWidth = ViewFinder.getDimensionSizeSafe(context, minWidth);
        }

    }

    /**
     * Derives textColor and the text tint lists from resources, with ColorRomUtils able to swap in
     * a named theme colour. The fourth slot of each state list gets the button text colour, so one
     * state differs from the plain text colour. It also sets the accent colour and the background
     * colour resource id.
     */
    public final void updateColors() {
        ResponsiveState displayInfo = this.displayInfo;
        sharedHelper.getClass();
        int normalText = displayInfo != null && 2 == displayInfo.deviceType ? R.color.torviria_padtablet_vlistpopupwindow_item_normal_text_color_light_rom13_0 : (!DisplayUtils.isTablet(context) ? R.color.torviria_vlistpopupwindow_item_normal_text_color_light_rom13_0 : R.color.torviria_vlistpopupwindow_item_normal_text_color_light_rom15_0);
        int textMenuColor = ColorRomUtils.getColorResId(context, normalText, isNightMode, "text_menu_color");
        textColor = ViewFinder.getColorSafe(context, textMenuColor);

        int btnTextColor = ColorRomUtils.getColorResId(context, textMenuColor, isNightMode, "title_btn_text_defualt_normal_light");
        int tintColor = ViewFinder.getColorSafe(context, btnTextColor);
        if (useTextTint) {
            textTint = ViewColorUtils.createColorStateList(textColor, textColor, textColor, tintColor, textColor);
        }

        if (useTextTintAlt) {
            textTintAlt = ViewColorUtils.createColorStateList(textColor, textColor, textColor, tintColor, textColor);
        }

        if (useAccent) {
            // In night mode a named colour resource is looked up first; when the id is not valid,
            // the dynamic system colour is used instead.
            if (isNightMode) {
                int dynamicId = ColorRomUtils.getResourceIdByName(context, "title_btn_text_defualt_normal_light", "color", "vivo");
                if (ViewFinder.isValidResourceId(dynamicId)) {
                    accentColor = ViewFinder.getColorSafe(context, dynamicId);
                } else {
                    accentColor = DynamicColorUtils.getSystemColor(context);
                }
            } else {
                accentColor = DynamicColorUtils.getSystemColor(context);
            }
        }
        if (useAccent) {
            ViewColorUtils.createColorStateList(textColor, textColor, textColor, accentColor, textColor);
        }

        int defaultDimension3 = !SharedHelper.isLargeText(screenDensity) ? R.color.torviria_vlistpopupwindow_menu_background_rom13_0 : R.color.torviria_vlistpopupwindow_menu_background_rom15_0;
        int nightBg = ColorRomUtils.getColorResId(context, defaultDimension3, isNightMode, "vivo_window_statusbar_bg_color");
        nightBackgroundColor = nightBg;
    }

    /**
     * Uses userAdapter when present, else itemAdapter. Passing true only notifies data changes (a
     * user adapter must be a BaseAdapter for that); false sets the adapter on the list again,
     * which rebuilds every row. The choice mode is re-synced afterwards.
     */
    public final void refreshAdapter(boolean updateOnlyDataChanged) {
        if (userAdapter != null) {
            if (updateOnlyDataChanged && userAdapter instanceof BaseAdapter) {
                ((BaseAdapter) userAdapter).notifyDataSetChanged();
            } else {
                // super.setAdapter is used so that userAdapter keeps its value.
                super.setAdapter(userAdapter);
            }
        } else {
            BaseAdapter adapter = itemAdapter;
            if (adapter != null) {
                if (updateOnlyDataChanged) {
                    adapter.notifyDataSetChanged();
                } else {
                    super.setAdapter(adapter);
                }
            }
        }
        updateChoiceMode();
    }

    /**
     * Row i of the list corresponds to entry i of itemInfos; only entries with itemSelected set
     * are checked.
     */
    public final void syncCheckedItems() {
        if (getListView() == null) {
            return;
        }

        for (int i = 0; i < CompatUtils.sizeOf(itemInfos); ++i) {
            DropDownListItem info = (DropDownListItem) CompatUtils.getListItem(i, itemInfos);
            if (info != null && info.itemSelected) {
                getListView().setItemChecked(i, info.itemSelected);
            }
        }
    }

    /**
     * When the mode is unchanged, only the checks are synced. Otherwise the mode is applied, old
     * checks are cleared, and WindowTask kind 0 is posted to the list's queue instead of syncing
     * in place.
     */
    public final void updateChoiceMode() {
        if (getListView() == null) {
            return;
        }

        if (choiceMode == getListView().getChoiceMode()) {
            syncCheckedItems();
            return;
        }

        getListView().setChoiceMode(choiceMode);
        getListView().clearChoices();
        getListView().post(new WindowTask(this, 0));
    }

    /**
     * Ignored unless the popup is showing with a list. A night-mode change recolours everything.
     * The dynamic colour pass is re-run with this window as its callback, and row icons are
     * invalidated. A changed windowStatus runs a full show() so size and placement are recomputed;
     * otherwise only the data is refreshed.
     */
    @Override
    public final void onConfigurationChanged(Configuration configuration) {

        if (getListView() == null || !isShowing()) {
            return;
        }
        updateDimensions();
        if (configuration != null) {
            int nightMode = (configuration.uiMode & Configuration.UI_MODE_NIGHT_MASK);
            if (uiMode != nightMode) {
                uiMode = nightMode;
                setScrollbarTint(null);
                updateColors();
            }
        }
        StringBuilder sb = new StringBuilder();
        sb.append("orien  = ");
        sb.append(lastOrientation == displayInfo.displayFlag);
        sb.append(";");
        sb.append("status  = ");
        sb.append(lastDisplayState == displayInfo.windowStatus);
        sb.append(";");
        sb.append("isNightMode  = ");
        sb.append(CompatUtils.isNightMode(context));
        sb.append(";");
        LogUtils.logInfo(TAG, "onConfigurationChanged: sb = " + sb);
        DynamicColorUtils.applyDynamicColor(context, colorEnabled, this, 0);
        ArrayList list = copyItemInfos();
        for (int i = 0; i < list.size(); ++i) {
            DropDownListItem model = (DropDownListItem) CompatUtils.getListItem(i, list);
            if (model != null) {
                if (model.menuLeftIcon != null) {
                    model.menuLeftIcon.invalidate();
                }

                if (model.menuRightIcon != null) {
                    model.menuRightIcon.invalidate();
                }
            }
        }

        if (lastDisplayState != displayInfo.windowStatus && isShowing()) {
            lastDisplayState = displayInfo.windowStatus;
            show();
        } else {
            refreshAdapter(true);
        }
    }

    /**
     * Required by ComponentCallbacks.
     */
    @Override
    public final void onLowMemory() {
    }

    @Override
    public final void onWindowAttached() {
        LogUtils.logInfo(TAG, "onWindowAttached: ");
        popupContainer.getViewTreeObserver().removeOnWindowFocusChangeListener(this);
        popupContainer.getViewTreeObserver().addOnWindowFocusChangeListener(this);
    }

    @Override
    public final void onWindowDetached() {
        LogUtils.logInfo(TAG, "onWindowDetached: ");
        popupContainer.getViewTreeObserver().removeOnWindowFocusChangeListener(this);
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        LogUtils.logInfo(TAG, "onWindowFocusChanged: hasFocus = " + hasFocus + ";isPopWindowRegetFocus = " + hasFocusOnce);
        if (hasFocus && getListView() != null) {
            View contentView = getListView();
            if (contentView != null) {
                // Posted so the check runs after layout, when canScrollVertically reflects the
                // list's content. setSpringEffect is looked up by reflection and called only when
                // the wanted state changes.
                contentView.post(() -> {
                    // The spring effect is wanted only when the list can scroll in some direction.
                    android.widget.ListView listView = (android.widget.ListView) contentView;
                    boolean springEnable = listView.canScrollVertically(1) || listView.canScrollVertically(-1);
                    if (springEffectEnabled != springEnable) {
                        springEffectEnabled = springEnable;
                        ReflectUtils.invokeMethodOrDefault(listView, "setSpringEffect", new Class[]{boolean.class}, new Object[]{springEnable}, null);
                        if (springEnable && listView.getAdapter() instanceof BaseAdapter) {
                            ((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();
                        }
                    }
                });
            }

            // The first focus gain after show is the window's own; a later gain means focus came
            // back, so the configuration is applied again.
            if (!hasFocusOnce) {
                hasFocusOnce = true;
            } else {
                onConfigurationChanged(context.getResources().getConfiguration());
            }
        }
    }

    public final void resetOffsetFlags() {
        isDefaultVerticalOffset = true;
        isDefaultHorizontalOffset = true;
    }

    /**
     * Re-enables automatic placement and loads the default offset pair, horizontal then vertical.
     */
    public final void loadDefaultOffsets() {
        resetOffsetFlags();

        sharedHelper.getClass();
        int[] dropDownOffsetsToolbar = {R.dimen.torviria_vlistpopupwindow_default_dropdown_offsethor_vtoolbar_rom13_5, R.dimen.torviria_vlistpopupwindow_default_dropdown_offsetver_vtoolbar_rom13_5};
        defaultHorizontalOffset = ViewFinder.getDimensionSizeSafe(context, dropDownOffsetsToolbar[0]);
        defaultVerticalOffset = ViewFinder.getDimensionSizeSafe(context, dropDownOffsetsToolbar[1]);
    }

    /**
     * Stores the colour as the built-in adapter's dividerColor; without that adapter the call has
     * no effect.
     */
    public final void setBackgroundTint(int tint) {
        ColorStateList tintList = ColorStateList.valueOf(tint);
        if (itemAdapter != null) {
            itemAdapter.dividerColor = tintList;
        }

    }

    /**
     * Recording the adapter makes show and refreshAdapter prefer it. Passing null returns to the
     * built-in row list.
     */
    @Override
    public final void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        userAdapter = adapter;
    }

    /**
     * The anchor being replaced is captured before super changes it, so animateAnchorSelection can
     * deselect it.
     */
    @Override
    public final void setAnchorView(View anchor) {
        anchorViewRef = new WeakReference(getAnchorView());
        super.setAnchorView(anchor);
    }

    /**
     * Recorded so the colour callbacks draw this drawable instead of tinting the default one.
     */
    @Override
    public final void setBackgroundDrawable(Drawable background) {
        backgroundDrawable = background;
        super.setBackgroundDrawable(background);
    }

    /**
     * A caller-set offset turns automatic horizontal placement off until resetOffsetFlags or
     * loadDefaultOffsets runs.
     */
    @Override
    public final void setHorizontalOffset(int offset) {
        super.setHorizontalOffset(offset);
        isDefaultHorizontalOffset = false;
    }

    /**
     * Day-mode dynamic colour callback. Without a custom drawable, the default one is tinted with
     * colour 0 when screenDensity is below 7, else with the resolved background colour. The text
     * tints are replaced, and divider colours come from the dynamic branch or from SharedHelper.
     * The scrollbar gets an alpha-only tint and the row background colour is zeroed.
     */
    @Override
    public final void setMyDynamicColor() {
        int scrollbarColor = toAlphaMask(0.25F);

        if (backgroundDrawable == null) {
            if (screenDensity < 7.0F) {
                applyBackgroundColor(0);
            } else {
                applyBackgroundColor(ViewFinder.getColorSafe(context, nightBackgroundColor));
            }
        } else {
            applyPopupBackground(backgroundDrawable);
        }

        ColorStateList tintList = ViewColorUtils.createColorStateList(0, 0, 0, 0, 0);
        textTint = tintList;
        textTintAlt = tintList;
        if (itemAdapter != null) {
            if (dynamicColorEnabled && screenDensity < 7.0F) {
                setBackgroundTint(0);
            } else {
                boolean nightMode = ColorRomUtils.isNightMode(context);
                sharedHelper.getClass();
                setSelectorTint(SharedHelper.getNormalGroupDividerColor(context, nightMode));
                setBackgroundTint(SharedHelper.getGroupDividerColor(context, screenDensity, ColorRomUtils.isNightMode(context)));
            }
        }

        reportCallback.getClass();
        setScrollbarTint(ColorStateList.valueOf(scrollbarColor));
        if (itemAdapter != null) {
            itemAdapter.itemBackgroundColorRes = 0;
        }
    }

    /**
     * Night-mode counterpart of setMyDynamicColor. The background always uses the resolved colour,
     * and the divider and scrollbar alphas are 0.2 and 0.3.
     */
    @Override
    public final void setMyDynamicColorNightMode() {
        int backgroundColor = ViewFinder.getColorSafe(context, nightBackgroundColor);
        int dividerColor = toAlphaMask(0.2F);
        int scrollbarColor = toAlphaMask(0.3F);
        if (backgroundDrawable == null) {
            applyBackgroundColor(backgroundColor);
        } else {
            applyPopupBackground(backgroundDrawable);
        }

        ColorStateList tintList = ViewColorUtils.createColorStateList(0, 0, 0, 0, 0);
        textTint = tintList;
        textTintAlt = tintList;
        if (itemAdapter != null) {
            if (dynamicColorEnabled && screenDensity < 7.0F) {
                setBackgroundTint(dividerColor);
            } else {
                boolean nightMode = ColorRomUtils.isNightMode(context);
                sharedHelper.getClass();
                setSelectorTint(SharedHelper.getNormalGroupDividerColor(context, nightMode));
                setBackgroundTint(SharedHelper.getGroupDividerColor(context, screenDensity, ColorRomUtils.isNightMode(context)));
            }
        }

        reportCallback.getClass();
        setScrollbarTint(ColorStateList.valueOf(scrollbarColor));
        if (itemAdapter != null) {
            itemAdapter.itemBackgroundColorRes = 0;
        }
    }

    @Override
    public final void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        synchronized (this) {
            if (listener != null) {
                dismissListeners.add(listener);
            }
        }

        if (listener == null) {
            dismissListeners.clear();
        }

    }

    @Override
    public final void setSystemColorByDayModeRom14(int[] intArray) {
        int systemColor = CompatUtils.getIntOrDefault(intArray, 12, 0);
        if (itemAdapter != null) {
            if (dynamicColorEnabled && systemColor != 0 && screenDensity < 15.0F) {
                setSelectorTint(systemColor);
                setBackgroundTint(systemColor);
            } else {
                boolean nightMode = ColorRomUtils.isNightMode(context);
                sharedHelper.getClass();
                setSelectorTint(SharedHelper.getNormalGroupDividerColor(context, nightMode));
                setBackgroundTint(SharedHelper.getGroupDividerColor(context, screenDensity, ColorRomUtils.isNightMode(context)));
            }
        }

        if (backgroundDrawable == null) {
            applyBackgroundColor(ViewFinder.getColorSafe(context, nightBackgroundColor));
        } else {
            applyPopupBackground(backgroundDrawable);
        }

        if (CompatUtils.getIntOrDefault(intArray, 2, 0) != 0) {
            reportCallback.getClass();
        }

    }

    @Override
    public final void setSystemColorNightModeRom14(int[] intArray) {
        int systemColor = CompatUtils.getIntOrDefault(intArray, 6, 0);
        if (itemAdapter != null) {
            if (dynamicColorEnabled && systemColor != 0 && screenDensity < 15.0F) {
                setSelectorTint(systemColor);
                setBackgroundTint(systemColor);
            } else {
                boolean nightMode = ColorRomUtils.isNightMode(context);
                sharedHelper.getClass();
                setSelectorTint(SharedHelper.getNormalGroupDividerColor(context, nightMode));
                setBackgroundTint(SharedHelper.getGroupDividerColor(context, screenDensity, ColorRomUtils.isNightMode(context)));
            }
        }

        int backgroundColor = CompatUtils.getIntOrDefault(intArray, 5, 0);
        if (backgroundDrawable == null) {
            if (backgroundColor != 0 && screenDensity < 15.0F) {
                applyBackgroundColor(backgroundColor);
            } else {
                applyBackgroundColor(ViewFinder.getColorSafe(context, nightBackgroundColor));
            }
        } else {
            applyPopupBackground(backgroundDrawable);
        }

        int levelColor = CompatUtils.getIntOrDefault(intArray, 2, 0);
        if (levelColor != 0) {
            DynamicColorUtils.setSystemColorLevel(levelColor);
            DynamicColorUtils.setSystemColorLevel(levelColor);
            reportCallback.getClass();
        }

    }

    @Override
    public final void setSystemColorRom13AndLess(float osVersion) {
        setViewDefaultColor();
        if (osVersion >= 13.0F) {
            DynamicColorUtils.refreshColorState();
            int levelCode = DynamicColorUtils.systemColorVersion;
            if (DynamicColorUtils.isColorSupported() && levelCode != -1 && levelCode != 0) {
                reportCallback.getClass();
            }

        }
    }

    @Override
    public final void setVerticalOffset(int offset) {
        super.setVerticalOffset(offset);
        isDefaultVerticalOffset = false;
    }

    @Override
    public final void setViewDefaultColor() {
        if (itemAdapter != null) {
            boolean nightMode = ColorRomUtils.isNightMode(context);
            sharedHelper.getClass();
            setSelectorTint(SharedHelper.getNormalGroupDividerColor(context, nightMode));
            setBackgroundTint(SharedHelper.getGroupDividerColor(context, screenDensity, ColorRomUtils.isNightMode(context)));
            boolean globalTheme = ColorRomUtils.isNightMode(context);
            itemAdapter.itemBackgroundColorRes = ViewFinder.getColorSafe(context, SharedHelper.isLargeText(screenDensity) && !globalTheme ? R.color.torviria_vlistpopupwindow_item_background_selector_color_noglobaltheme_rom15_0 : R.color.torviria_vlistpopupwindow_item_background_selector_color_rom13_0);
        }

        if (backgroundDrawable == null) {
            applyBackgroundColor(ViewFinder.getColorSafe(context, nightBackgroundColor));
        } else {
            applyPopupBackground(backgroundDrawable);
        }

        reportCallback.getClass();

        sharedHelper.getClass();
        int textColorRes1;
        if (displayInfo != null && 2 == displayInfo.deviceType) {
            textColorRes1 = R.color.torviria_padtablet_vlistpopupwindow_item_normal_text_color_light_rom13_0;
        } else {
            textColorRes1 = (!DisplayUtils.isTablet(context) ? R.color.torviria_vlistpopupwindow_item_normal_text_color_light_rom13_0 : R.color.torviria_vlistpopupwindow_item_normal_text_color_light_rom15_0);
        }
        int textMenuColor = ColorRomUtils.getColorResId(context, textColorRes1, isNightMode, "text_menu_color");
        int tintColor = ViewFinder.getColorSafe(context, ColorRomUtils.getColorResId(context, textMenuColor, isNightMode, "title_btn_text_defualt_normal_light"));
        if (useTextTint) {
            textTint = ViewColorUtils.createColorStateList(textColor, textColor, textColor, tintColor, textColor);
        }

        if (useTextTintAlt) {
            textTintAlt = ViewColorUtils.createColorStateList(textColor, textColor, textColor, tintColor, textColor);
        }

        setScrollbarTint(null);
    }

    @Override
    public final void show() {
        if (getAnchorView() == null || getAnchorView().getWindowToken() == null) {
            LogUtils.logWarning(TAG, "isContextValidByCheckActivity: anchorView is invalide!!!");
        } else {
            Activity activityFromContext = ViewColorUtils.getActivityFromContext(context);
            LogUtils.logInfo(TAG, "show: activityFromContext = " + activityFromContext);
            // A context with no activity behind it is allowed to show.
            if (activityFromContext == null || ViewColorUtils.isActivityValid(activityFromContext)) {
                animateAnchorSelection(true);
                updateDimensions();
                // Baseline for the windowStatus comparison in onConfigurationChanged.
                lastDisplayState = displayInfo.windowStatus;
                Configuration configuration = context.getResources().getConfiguration();
                if (configuration != null) {
                    int nightMode = (configuration.uiMode & Configuration.UI_MODE_NIGHT_MASK);
                    if (uiMode != nightMode) {
                        uiMode = nightMode;
                        setScrollbarTint(null);
                        updateColors();
                    }
                }
                super.setModal(true);
                // Built-in row path: the adapter is created once, and lastOrientation is recorded
                // at the same time so the orientation check below does not reset it again.
                if (userAdapter == null) {
                    if (itemAdapter == null) {
                        itemAdapter = new DropDownAdapter(this);
                        lastOrientation = displayInfo.displayFlag;
                        super.setAdapter(itemAdapter);
                    }
                    ArrayList list2 = new ArrayList<>();
                    ArrayList list = itemInfos;
                    CompatUtils.addAllIfNotNull(list, list2);
                    // Drop duplicate entries while keeping their order.
                    LinkedHashSet uniqueItems = new LinkedHashSet<>(list);
                    list.clear();
                    list.addAll(uniqueItems);
                    // itemPos is renumbered after duplicates are removed, so it matches the row
                    // index.
                    for (int i = 0; i < CompatUtils.sizeOf(list); i++) {
                        DropDownListItem itemInfo = (DropDownListItem) CompatUtils.getListItem(i, list);
                        if (itemInfo != null) {
                            itemInfo.itemPos = i;
                        }
                    }
                    // An empty list closes the popup instead of showing an empty window.
                    if (CompatUtils.isEmpty(list)) {
                        dismissNow();
                        return;
                    }
                    CompatUtils.replaceAll(itemAdapter.items, list);
                }

                // A changed displayFlag re-sets the adapter so the rows are inflated again.
                if (displayInfo.displayFlag != lastOrientation) {
                    lastOrientation = displayInfo.displayFlag;
                    refreshAdapter(false);
                }
                ListAdapter adapter2 = userAdapter;
                if (adapter2 == null) {
                    adapter2 = itemAdapter;
                }
                int[] ints = measureContentSize(adapter2);
                setPopupHeight(ints[1]);
                dropDownWidth = ints[0];
                // For example, measured 500 with max 400 and min 200 gives 400; measured 120 gives
                // 200.
                if (maxItemWidth != noWidthLimit) {
                    dropDownWidth = Math.min(maxItemWidth, ints[0]);
                }
                if (minItemWidth != noWidthLimit) {
                    dropDownWidth = Math.max(dropDownWidth, minItemWidth);
                }
                super.setWidth(dropDownWidth);
                if (getAnchorView() != null) {
                    // The anchor position is made relative to the content view, or to the root
                    // view when there is none, so it lines up with the heights and widths used
                    // below.
                    int[] location = new int[2];
                    View anchorView = getAnchorView();
                    View rootView = anchorView.getRootView();
                    View contentView = ViewColorUtils.findContentView(android.R.id.content, rootView);
                    if (contentView != null) {
                        rootView = contentView;
                    }
                    anchorView.getLocationInWindow(location);
                    int[] location2 = new int[2];
                    if (rootView != null) {
                        rootView.getLocationInWindow(location2);
                    }
                    location[0] = location[0] - location2[0];
                    location[1] = location[1] - location2[1];
                    int horizontalOffset = super.getHorizontalOffset();
                    int verticalOffset = super.getVerticalOffset();
                    boolean rtlLayout = DisplayUtils.isRtlLayout(context);
                    CommonCalls.logAppended(new StringBuilder("handleAnchorView-mIsDefaultDropDownOffsetVer=").append(isDefaultVerticalOffset).append(",mIsDefaultDropDownOffsetHor=").append(isDefaultHorizontalOffset).append(",animateDirection="), animateDirection, TAG);
                    boolean showUp;
                    boolean showDown;
                    // Picks the vertical offset from room below or above the anchor, inside the
                    // content height minus the taskbar.
                    if (isDefaultVerticalOffset) {
                        int popupHeight = listHeight;
                        int height = getAnchorView().getMeasuredHeight();
                        int rootHeight = cachedRootHeight;
                        if (rootHeight == -1) {
                            View rootView2 = getAnchorView().getRootView();
                            View contentView2 = ViewColorUtils.findContentView(android.R.id.content, rootView2);
                            rootHeight = (contentView2 != null ? contentView2 : rootView2).getHeight();
                        }
                        // Height of the launcher taskbar when it is shown over other apps.
                        boolean taskbarVisible;
                        try {
                            // The visibility flag is read from system settings, falling back to
                            // Settings.Secure.getIntForUser through reflection with user 0 and
                            // default 0.
                            taskbarVisible = Settings.System.getInt(context.getContentResolver(), "pref_task_bar_visible_for_others") == 1;
                        } catch (Throwable throwable) {
                            taskbarVisible = LayoutUtils.getIntOrDefault(0, ReflectUtils.invokeStatic(Settings.Secure.class.getName(), "getIntForUser", new Object[]{context.getContentResolver(), "pref_task_bar_visible_for_others", 0, 0}, new Class[]{ContentResolver.class, String.class, int.class, int.class})) == 1;
                        }
                        int taskbar = 0;
                        if (taskbarVisible) {
                            try {
                                taskbar = Settings.System.getInt(context.getContentResolver(), "pref_task_bar_height");
                            } catch (Exception exception) {
                                LogUtils.logDebug(TAG, "getLauncherTaskbarHeight-exception:" + exception.getMessage());
                            }
                        }
                        int screenHeight = rootHeight - (taskbarHeightOverride != -1 ? taskbarHeightOverride : taskbar);
                        if (2 == animateDirection || 0 == animateDirection) {
                            // For example, with anchor top 1800, anchor height 100, popup 400,
                            // margin 12 and usable height 2200: 1800+400+12+100 = 2312 ≥ 2200, so
                            // the popup does not go down. Since 400 is not below the margin, the
                            // offset becomes -100-400 = -500, which puts the popup above the
                            // anchor.
                            showDown = location[1] + popupHeight + screenMarginVer + height < screenHeight;
                            if (showDown) {
                                // An anchor closer than the margin to the top edge is pushed down
                                // by the margin.
                                verticalOffset = location[1] < screenMarginVer ? screenMarginVer : 0;
                            } else {
                                int spaceBelow = screenHeight - location[1];
                                verticalOffset = spaceBelow < screenMarginVer ? spaceBelow - screenMarginVer : -height - popupHeight;
                            }
                            showUp = true;
                        } else if (3 == animateDirection || 1 == animateDirection) {
                            // The popup goes above only when the anchor's top leaves room for its
                            // height plus the margin; otherwise offset 0 keeps the normal
                            // drop-down position.
                            showUp = location[1] > popupHeight + screenMarginVer;
                            if (showUp) {
                                verticalOffset = -height - popupHeight;
                            } else {
                                verticalOffset = screenMarginVer > 0 ? 0 : -height;
                            }
                            showDown = true;
                        } else {
                            showUp = true;
                            showDown = true;
                        }
                        // The resource default is added to the computed offset.
                        super.setVerticalOffset(verticalOffset + defaultVerticalOffset);
                    } else {
                        showDown = true;
                        showUp = true;
                    }
                    if (isDefaultHorizontalOffset) {
                        int dropDownWidth1 = dropDownWidth;
                        View rootView2 = getAnchorView().getRootView();
                        View contentView2 = ViewColorUtils.findContentView(android.R.id.content, rootView2);
                        int rootWidth = (contentView2 != null ? contentView2 : rootView2).getMeasuredWidth();
                        int anchorViewWidth = getAnchorView().getWidth();
                        StringBuilder builder = LogFormatter.format(dropDownWidth1, rootWidth, "dropDownWidth=", ",screenWidth=", ",anchorViewWidth=").append(anchorViewWidth).append("loc[0]=").append(location[0]).append(",mDropDownItemWidth=").append(dropDownWidth).append(",mPopupWindowMarginScreenHor=");
                        CommonCalls.logAppended(builder, screenMarginHor, TAG);
                        // End alignment: in left-to-right layouts the offset anchorWidth −
                        // popupWidth lines up the right edges, and in right-to-left layouts it is
                        // 0. For example, with anchor x 100, width 100, popup 400, margin 12: the
                        // offset is -300 and the start is -200, which is too far left, so the
                        // offset becomes 12-100 = -88 and the popup starts at 12.
                        if (animateDirection == 0 || 1 == animateDirection) {
                            if (rtlLayout) {
                                horizontalOffset = 0;
                            } else {
                                horizontalOffset = -dropDownWidth + anchorViewWidth;
                            }
                            int popupStart = location[0] + horizontalOffset;
                            int spaceEnd = rootWidth - (dropDownWidth + popupStart);
                            if (popupStart < screenMarginHor || spaceEnd < screenMarginHor) {
                                if (popupStart < screenMarginHor) {
                                    horizontalOffset = screenMarginHor - location[0];
                                } else {
                                    horizontalOffset = -(location[0] - (rootWidth - dropDownWidth1 - screenMarginHor));
                                }
                            }
                        } else if (animateDirection == 2 || animateDirection == 3) {
                            // Centring: for example, with anchor x 500, width 80 and popup 400,
                            // the offset is -(400-80)/2 = -160. The popup then starts at 340 and
                            // its centre, 540, matches the anchor's. Near either edge it is pinned
                            // at the margin instead.
                            int halfAnchor = anchorViewWidth / 2;
                            int halfPopup = dropDownWidth1 / 2 + screenMarginHor;
                            if (location[0] + halfAnchor < halfPopup) {
                                horizontalOffset = -location[0] + screenMarginHor;
                            } else {
                                int spaceToEnd = rootWidth - location[0];
                                if (spaceToEnd - halfAnchor < halfPopup) {
                                    horizontalOffset = spaceToEnd - dropDownWidth1 - screenMarginHor;
                                } else {
                                    horizontalOffset = -(dropDownWidth1 - anchorViewWidth) / 2;
                                }
                            }
                        }
                        // The default horizontal offset is mirrored in right-to-left layouts.
                        int finalHorizontalOffset = (rtlLayout ? -1 : 1) * defaultHorizontalOffset + horizontalOffset;
                        CommonCalls.logAppended(LogFormatter.format(finalHorizontalOffset, "handleAnchorView-finalHorizontalOffset = ", "defaultDropDownOffsetHorPlusOffset="), defaultHorizontalOffset, TAG);
                        super.setHorizontalOffset(finalHorizontalOffset);

                    }

                    if (cachedRootHeight == -1) {
                        View rootView4 = getAnchorView().getRootView();
                        View contentView4 = ViewColorUtils.findContentView(android.R.id.content, rootView4);
                        (contentView4 != null ? contentView4 : rootView4).getHeight();
                    }

                    Math.abs(super.getVerticalOffset());
                    CircleSearchSmearConfig.refreshConfig(context);
                    Math.abs(super.getVerticalOffset());
                    getAnchorView().getMeasuredHeight();

                    int animResId;
                    // The animation grows from the side where the popup opened. For modes 0 and 1
                    // the corner follows the layout direction, and modes 2 and 3 use centred
                    // styles.
                    if (2 == animateDirection) {
                        animResId = showDown ? R.style.Torviria_VListPopupWindow_Animation_DOWN_Center : R.style.Torviria_VListPopupWindow_Animation_UP_Center;
                    } else if (3 == animateDirection) {
                        animResId = showUp ? R.style.Torviria_VListPopupWindow_Animation_UP_Center : R.style.Torviria_VListPopupWindow_Animation_DOWN_Center;
                    } else if (0 == animateDirection) {
                        if (rtlLayout) {
                            animResId = showDown ? R.style.Torviria_VListPopupWindow_Animation_DOWN_RIGHT : R.style.Torviria_VListPopupWindow_Animation_UP_RIGHT;
                        } else {
                            animResId = showDown ? R.style.Torviria_VListPopupWindow_Animation_DOWN_LEFT : R.style.Torviria_VListPopupWindow_Animation_UP_LEFT;
                        }
                    } else if (1 == animateDirection) {
                        if (rtlLayout) {
                            animResId = showUp ? R.style.Torviria_VListPopupWindow_Animation_UP_RIGHT : R.style.Torviria_VListPopupWindow_Animation_DOWN_RIGHT;
                        } else {
                            animResId = showUp ? R.style.Torviria_VListPopupWindow_Animation_UP_LEFT : R.style.Torviria_VListPopupWindow_Animation_DOWN_LEFT;
                        }
                    } else {
                        animResId = -1;
                    }

                    if (animationStyleOverride != -1) {
                        super.setAnimationStyle(animationStyleOverride);
                    } else {
                        super.setAnimationStyle(animResId);
                    }
                }
                super.show();
                // The container only exists after super.show(); without a list parent the popup is
                // closed below.
                popupContainer = (View) getListView().getParent();
                if (getListView() != null && getListView().getParent() != null) {
                    // The framework divider and selector are switched off; the adapter's divider
                    // and row background fields carry those colours instead.
                    getListView().setDividerHeight(0);
                    getListView().setDivider(null);
                    getListView().setSelector(new ColorDrawable(Color.TRANSPARENT));
                    ReflectUtils.setViewNightMode(0, popupContainer);
                    // Removing first avoids a second attach registration on repeated shows.
                    popupContainer.getViewTreeObserver().removeOnWindowAttachListener(this);
                    popupContainer.getViewTreeObserver().addOnWindowAttachListener(this);
                    updateChoiceMode();
                    setScrollbarTint(null);
                    DynamicColorUtils.applyDynamicColor(context, colorEnabled, this, 0);
                    hasFocusOnce = false;
                    popupContainer.addOnLayoutChangeListener(layoutChangeListener);
                    // A new dismiss listener per show; dismissNow flags whichever one is current.
                    super.setOnDismissListener(dismissListener = new PopupDismissListener(this));
                    // The item listeners hear that the popup is on screen.
                    for (Object listener : new HashSet<Object>(itemInfoListeners)) {
                        if (listener != null) {
                            ((PopupListener) listener).onPopupAttached(this);
                        }
                    }
                    return;
                }
                dismissNow();
            }
        }
    }

    /**
     * An empty or null list is logged but still stored. The adapter copy is updated only if the
     * adapter exists, and it is notified only while showing, since the next show reloads the rows
     * anyway.
     */
    public final void setItemInfos(List list) {
        if (CompatUtils.isEmpty(list)) {
            LogUtils.logWarning(TAG, "setItemInfo: data should not be null!");
        }
        CompatUtils.replaceAll(itemInfos, list);
        DropDownAdapter adapter = itemAdapter;
        if (adapter == null) {
            return;
        }
        CompatUtils.replaceAll(adapter.items, list);
        if (isShowing()) {
            itemAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Does nothing before show. It clips the container to a rounded outline, records the radius
     * and size check in blurParams and asks WindowBlurUtils for a window blur. The callback clears
     * the list background and, when blur is off, puts this drawable on the container.
     */
    public final void applyPopupBackground(Drawable background) {
        if (getListView() == null || popupContainer == null) {
            return;
        }

        ThemeVersionUtils.applyThemeVersion(popupContainer, true, "6.0.1.0");
        popupBackground = background;
        if (popupContainer != null) {
            sharedHelper.getClass();
            // Tablets derive the radius from a pixel-based level; other devices pick one of four
            // dimensions by the system corner level.
            int cornerRadius = DisplayUtils.isTablet(context) ? DynamicColorUtils.getCornerRadiusByPixel(context, 101, true, 3) :
                    ViewFinder.getDimensionSizeSafe(context, DynamicColorUtils.getCornerRadiusLevel(
                            R.dimen.torviria_vlistpopupwindow_corner_radius_leve0_rom13_5,
                            R.dimen.torviria_vlistpopupwindow_corner_radius_leve1_rom13_5,
                            R.dimen.torviria_vlistpopupwindow_corner_radius_leve2_rom13_5,
                            R.dimen.torviria_vlistpopupwindow_corner_radius_leve3_rom13_5));
            View container = popupContainer;
            float radius = cornerRadius;
            boolean cornerSupported = CornerUtils.supported;
            boolean noBackground = false;
            if (container != null) {
                container.setOutlineProvider(new RoundOutlineProvider(radius, true, true, true, true));
                container.setClipToOutline(radius > 0.0F);
            }
            CornerConfig config = new CornerConfig(radius);
            boolean minAlpha = CornerUtils.isRadiusOverSize(radius, super.getWidth(), super.getHeight());
            if (blurParams == null) {
                blurParams = new BlurParams();
            }
            BlurParams params = blurParams;
            params.blurConfig = config;
            // minAlpha is 0 when the radius is too large for the popup's current size, else -1.
            params.minAlpha = minAlpha ? 0 : -1;
            if (backgroundDrawable == null) {
                noBackground = true;
            }
            View blurTarget = popupContainer;
            if (params == null) {
                blurParams = new BlurParams();
            }
            BlurParams params1 = blurParams;
            final Drawable popupBg = background;
            BlurStateListener callback = enabled -> {
                blurEnabled = enabled;
                if (getListView() != null) {
                    getListView().setBackground(null);
                }
                // Without blur the container carries the popup's background.
                if (!blurEnabled && popupContainer != null) {
                    popupContainer.setBackground(popupBg);
                }
            };
            WindowBlurUtils.applyBlur(blurTarget, 3, params1, true, isPadDevice, isNightMode, !noBackground, 0, 1, callback);
        }

    }

    /**
     * Tints the framework background, or the default popup drawable when there is none, with
     * SRC_IN so the shape stays and only the colour changes.
     */
    public final void applyBackgroundColor(int color) {
        Drawable background = getBackground();
        if (background == null) {
            background = ViewFinder.getDrawableSafe(context, R.drawable.torviria_vlistpopupwindow_popup_background_rom13_0);
        }

        ViewColorUtils.setDrawableTint(background, ColorStateList.valueOf(color), PorterDuff.Mode.SRC_IN);
        applyPopupBackground(background);
    }

    /**
     * Stores the colour as the adapter's normalDividerColor; without the built-in adapter it has
     * no effect.
     */
    public final void setSelectorTint(int selectorTint) {
        ColorStateList tintList = ColorStateList.valueOf(selectorTint);
        if (itemAdapter != null) {
            itemAdapter.normalDividerColor = tintList;
        }

    }

    /**
     * Rebuilds the scrollbar thumb with the given tint and disables force dark on the list so the
     * system does not recolour it. It also installs a fresh VerticalScrollTouchListener, which
     * replaces any previous touch listener.
     */
    public final void setScrollbarTint(ColorStateList tintList) {
        if (getListView() == null) {
            return;
        }
        getListView().setForceDarkAllowed(false);
        Drawable draw = ViewFinder.getDrawableSafe(context, R.drawable.torviria_vlistpopupwindow_scroller_handle_vertical_rom13_0);
        ViewColorUtils.setDrawableTint(draw, tintList, PorterDuff.Mode.SRC_IN);
        getListView().setVerticalScrollbarThumbDrawable(draw);
        View targetView = getListView();
        VerticalScrollTouchListener touchListener = new VerticalScrollTouchListener();
        touchListener.downY = 0;
        targetView.setOnTouchListener(touchListener);
    }

    /**
     * Applies the measured height, limited by maxHeight unless that is -1.
     */
    public final void setPopupHeight(int desiredHeight) {
        if (heightEnabled) {
            int finalHeight = desiredHeight;
            if (maxHeight != -1) {
                finalHeight = Math.min(maxHeight, desiredHeight);
            }

            super.setHeight(finalHeight);
        }
    }

    /**
     * Gives the static clearDismissListener a way to reach the framework listener past the
     * override.
     */
    private void callSuperSetOnDismissListener(PopupWindow.OnDismissListener onDismissListener) {
        super.setOnDismissListener(onDismissListener);
    }
}
