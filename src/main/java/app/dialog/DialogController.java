/*
 * Holds a VDialog's texts, button messages, theme layout ids and inflated views, and sets up its
 * window in the constructor: no title, a dim amount, gravity and animations. setButton stores one
 * Message per button. buttonClickListener sends a copy of that Message and then a dismiss message,
 * both through the handler. The two scroll listeners record whether the content and button scroll
 * views can scroll. updateScrollViewState uses those flags and the measured heights to divide
 * space between the two views, through resetButtonScrollViewHeight.
 */
package app.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewStub;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import app.route.DensityUtils;
import app.sps.DisplayUtils;
import app.ui.text.SystemPropertyUtils;
import com.torviria.core.utils.NightModeUtils;

import com.torviria.core.utils.DynamicColorUtils;
import com.torviria.core.utils.LogUtils;
import com.torviria.resmap.ResMapManager;
import com.torviria.resmap.bridge.ContextBridge;
import com.torviria.widget.button.VButton;
import com.torviria.widget.dialog.R;
import com.torviria.widget.dialog.RecycleListView;
import com.torviria.widget.dialog.VBoundsCoverView;
import com.torviria.widget.dialog.VCustomRoundRectLayout;
import com.torviria.widget.dialog.VCustomScrollView;
import com.torviria.widget.dialog.VDialogButtonPanel;

import app.util.ViewFinder;
import app.util2.ReflectUtils;

public final class DialogController {
    public final Window window;
    public final VDialog params;
    public final androidx.appcompat.app.DialogButtonHandler handler;
    public final ContextBridge contextBridge;
    public View customView;
    public CharSequence title;
    public CharSequence message;
    public ListAdapter listAdapter;
    public CharSequence positiveText;
    public Message positiveMessage;
    public CharSequence negativeText;
    public Message negativeMessage;
    public CharSequence neutralText;
    public Message neutralMessage;
    public Drawable icon;
    public final int layoutRes;
    public final int listLayoutRes;
    public final int singleChoiceLayoutRes;
    public boolean hasTitle;
    public int listItemLayoutRes;
    public boolean hasButtons;
    public int checkedItem = -1;
    public boolean hasCustomPanel;
    public boolean hasMessage;
    public boolean isFirstShow;
    public final boolean showTitle;
    /**
     * Stays -1 until updateScrollViewState first runs, which then stores the button scroll view's
     * measured height. It also serves as the upper bound in resetButtonScrollViewHeight.
     */
    public int originButtonHeight = -1;
    public int lastButtonHeight = -1;
    /**
     * The lower bound for the button scroll view's height. When the buttons were first measured
     * below this, updateScrollViewState does nothing.
     */
    public final int minButtonHeight = DensityUtils.dpToPx(60.0f);
    public final int buttonPadding;
    /**
     * Height from the theme for the stub above the buttons. With a list and nothing scrolling,
     * buttonPadding is taken off it.
     */
    public final int buttonPanelTopStub;
    public VDialogButtonPanel buttonPanel;
    public VButton positiveButton, negativeButton, neutralButton;
    public View buttonContainer, contentContainer, titleContainer, customContainer;
    public VCustomScrollView contentScrollView;
    public VCustomScrollView buttonScrollView;
    public TextView titleView, messageView;
    public ImageView iconView;
    public RecycleListView listView;
    public VBoundsCoverView boundsCoverView;
    public VCustomRoundRectLayout roundRectLayout;
    public boolean isTopScrollable, isBottomScrollable, isScrollStateSet, isInitialized;
    public TextView messageTextView;
    /**
     * The click listener of the three buttons: sends a copy of the clicked button's message (its
     * listener runs on the handler) and then dismisses the dialog.
     */
    public final View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Message source = null;
            if (v == positiveButton) {
                source = positiveMessage;
            } else if (v == negativeButton) {
                source = negativeMessage;
            } else if (v == neutralButton) {
                source = neutralMessage;
            }
            if (source != null) {
                // A copy is sent, not the stored Message itself, so the stored one can be sent
                // again on every later click.
                Message.obtain(source).sendToTarget();
            }
            // The dismiss message is sent after the button's own message, even when the button has
            // no listener.
            handler.obtainMessage(androidx.appcompat.app.DialogButtonHandler.MSG_DISMISS_DIALOG, params).sendToTarget();
        }
    };
    /**
     * Told when the top (content) scroll view becomes scrollable or not: the cover view and the
     * divider show only while something scrolls, and with a list the stub above the buttons
     * shrinks by the button padding when nothing scrolls.
     */
    public final ScrollStateListener topScrollListener = new ScrollStateListener() {
        @Override
        public void onScrollChanged() {
            customContainer.setVisibility(isTopScrollable || isBottomScrollable ? View.VISIBLE : View.INVISIBLE);
        }

        @Override
        public void onLayoutChanged(boolean scrollable) {
            LogUtils.logDebug("VDialog/VController", "topScrollView onScrollableChanged scrollable = " + scrollable);
            isTopScrollable = scrollable;
            if (boundsCoverView != null) {
                boundsCoverView.setVisibility(scrollable ? View.VISIBLE : View.INVISIBLE);
            }
            // The content view takes focus only while it can scroll.
            contentScrollView.setFocusable(isTopScrollable);
            boolean isScrollable = isTopScrollable || isBottomScrollable;
            // Only a change of the combined state relays out, so repeated callbacks cost nothing.
            if (isScrollStateSet != isScrollable) {
                // A container that is already invisible stays invisible here; only a visible one
                // follows the new state.
                if (customContainer.getVisibility() == View.VISIBLE) {
                    customContainer.setVisibility(isScrollable ? View.VISIBLE : View.INVISIBLE);
                }
                if (listView != null && listAdapter != null && buttonContainer != null) {
                    ViewGroup.LayoutParams lp = buttonContainer.getLayoutParams();
                    // Example: with a stub of 20px and a padding of 12px (4dp at 3x density), the
                    // stub becomes 8px when nothing scrolls. Math.max keeps the height from going
                    // below zero.
                    lp.height = isScrollable ? buttonPanelTopStub : Math.max(0, buttonPanelTopStub - buttonPadding);
                    buttonContainer.setLayoutParams(lp);
                    roundRectLayout.requestLayout();
                }
                // The combined state is stored, so the next callback can tell whether it really
                // changed.
                isScrollStateSet = isScrollable;
            }
        }
    };
    /**
     * Told when the bottom (button) scroll view becomes scrollable or not; when it stops
     * scrolling its height returns to wrap_content.
     */
    public final ScrollStateListener bottomScrollListener = new ScrollStateListener() {
        @Override
        public void onScrollChanged() {
            customContainer.setVisibility(!isTopScrollable && !isBottomScrollable ? View.INVISIBLE : View.VISIBLE);
        }

        @Override
        public void onLayoutChanged(boolean scrollable) {
            LogUtils.logDebug("VDialog/VController", "bottomScrollView onScrollableChanged scrollable = " + scrollable);
            isBottomScrollable = scrollable;
            // The button scroll view is clickable and focusable only while it can scroll.
            buttonScrollView.setClickable(scrollable);
            buttonScrollView.setFocusable(isBottomScrollable);
            if (customContainer.getVisibility() == View.VISIBLE) {
                customContainer.setVisibility(!isTopScrollable && !isBottomScrollable ? View.INVISIBLE : View.VISIBLE);
            }
            if (!isBottomScrollable && buttonScrollView != null) {
                ViewGroup.LayoutParams layoutParams = buttonScrollView.getLayoutParams();
                // Wrap_content undoes any fixed height set earlier by resetButtonScrollViewHeight.
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                buttonScrollView.setLayoutParams(layoutParams);
                if (roundRectLayout != null) {
                    roundRectLayout.requestLayout();
                }
            }
        }
    };
    /**
     * Splits the height between the content and button scroll views, based on which of them can
     * scroll. Example: content height 600, button height 400, so the total is 1000 and half is
     * 500. With a content range of 700, smartHeight is max(500, 400 - (700 - 600)) = 500.
     */
    public static void updateScrollViewState(DialogController dc) {
        if (dc.contentScrollView == null || dc.buttonScrollView == null) {
            return;
        }
        // The first call with a measured button view fixes the original height. Later calls reuse
        // it until the button range changes.
        if (dc.originButtonHeight <= 0) {
            dc.originButtonHeight = dc.buttonScrollView.getMeasuredHeight();
            LogUtils.logDebug("VDialog/VController", "originButtonHeight = " + dc.originButtonHeight);
        }
        // Exits when the buttons were measured shorter than 60dp or when neither view scrolls.
        if (dc.originButtonHeight < dc.minButtonHeight || (!dc.isTopScrollable && !dc.isBottomScrollable)) return;
        int buttonCurHeight = dc.buttonScrollView.getVerticalScrollRange();
        int contentRange = dc.contentScrollView.getVerticalScrollRange();
        int contentHeight = dc.contentScrollView.getHeight();
        int buttonHeight = dc.buttonScrollView.getHeight();
        int totalHeight = contentHeight + buttonHeight;
        if (LogUtils.enabled) {
            LogUtils.logDebug("VDialog/VController", "updateScrollViewState" + " titleContentRange = " + contentRange + ", titleContentHeight = " + contentHeight + ", buttonHeight = " + buttonHeight + ", totalHeight = " + totalHeight + ", originButtonHeight = " + dc.originButtonHeight + ", currentBottomHeight = " + buttonCurHeight);
        }
        final int halfTotalHeight = totalHeight / 2;
        final int smartHeight = Math.max(halfTotalHeight, buttonHeight - (contentRange - contentHeight));
        // When the full height of the button content changes, it becomes the new upper bound and
        // the view is resized to it.
        if (dc.originButtonHeight != buttonCurHeight) {
            dc.originButtonHeight = buttonCurHeight;
            dc.resetButtonScrollViewHeight(buttonCurHeight);
        }
        // Only the content scrolls. A content view already taller than the buttons' original
        // height (1px tolerance) is left alone. Otherwise the buttons get half the total or
        // smartHeight.
        if (dc.isTopScrollable && !dc.isBottomScrollable) {
            if (contentHeight > dc.originButtonHeight + 1) return;
            if (contentRange > halfTotalHeight + 1) dc.resetButtonScrollViewHeight(halfTotalHeight);
            else dc.resetButtonScrollViewHeight(smartHeight);
        }
        // Only the buttons scroll. If the content is taller, the buttons get their full original
        // height. If the content is no taller than the button view, the buttons get the original
        // height while both fit under the layout's maximum, or else the room left over. Example:
        // maximum 1200, content 300, original 1000 gives 900.
        if (!dc.isTopScrollable && dc.isBottomScrollable) {
            final int log = dc.originButtonHeight;
            if (contentHeight > log + 1) dc.resetButtonScrollViewHeight(log);
            else if (contentHeight <= buttonHeight + 1) {
                int maxHeight = dc.roundRectLayout.getMaxHeight();
                if (LogUtils.enabled) {
                    LogUtils.logDebug("VDialog/VController", "updateScrollViewState maxHeight = " + maxHeight);
                }
                if (totalHeight < maxHeight) {
                    if (contentHeight + log < maxHeight) dc.resetButtonScrollViewHeight(log);
                    else dc.resetButtonScrollViewHeight(maxHeight - contentHeight);
                }
                // Returns here so the case where both views scroll is skipped, even when no height
                // was set.
                return;
            } else if (contentRange > halfTotalHeight + 1) dc.resetButtonScrollViewHeight(halfTotalHeight);
            else dc.resetButtonScrollViewHeight(smartHeight);
        }
        // Below this point both views scroll.
        if (!dc.isTopScrollable || !dc.isBottomScrollable) return;
        int currentTotalHeight = dc.roundRectLayout.getMeasuredHeight();
        final int maxHeightLimit = dc.roundRectLayout.getMaxHeight();
        boolean isHeightLessThanMax = currentTotalHeight <= maxHeightLimit;
        // The buttons are resized only while the whole layout's measured height is within its
        // maximum.
        if (isHeightLessThanMax) {
            if (contentRange > halfTotalHeight + 1) dc.resetButtonScrollViewHeight(halfTotalHeight);
            else dc.resetButtonScrollViewHeight(smartHeight);
        }
    }
    /**
     * Reads the layout ids from the VDialog style through the ROM-specific context bridge, and
     * then sets up the window before any content is added.
     */
    public DialogController(Context context, Window window, VDialog dialog) {
        contextBridge = ResMapManager.byRomVer(context);
        params = dialog;
        this.window = window;
        this.handler = new androidx.appcompat.app.DialogButtonHandler(dialog);
        // 1 = Window.FEATURE_NO_TITLE
        window.requestFeature(1);
        final TypedArray a = ResMapManager.obtainTypedArray(contextBridge, null, R.styleable.VDialog, R.attr.alertDialogStyle, R.style.Vigour_VDialog_Alert);
        this.layoutRes = a.getResourceId(R.styleable.VDialog_android_layout, 0);
        this.listLayoutRes = a.getResourceId(R.styleable.VDialog_listLayout, 0);
        a.getResourceId(R.styleable.VDialog_multiChoiceItemLayout, 0);
        this.singleChoiceLayoutRes = a.getResourceId(R.styleable.VDialog_singleChoiceItemLayout, 0);
        this.listItemLayoutRes = a.getResourceId(R.styleable.VDialog_listItemLayout, 0);
        boolean deviceFlag = DeviceConfig.deviceFlag;
        float romVersion = DisplayUtils.getRomVersion(contextBridge);
        // On ROM 15 and later, a fixed single-line list item layout replaces the themed one.
        if (romVersion >= 15) {
            this.listItemLayoutRes = R.layout.torviria_dialog_list_item_singleline_rom15_0;
        }
        showTitle = a.getBoolean(R.styleable.VDialog_showTitle, true);
        a.getDimensionPixelSize(R.styleable.VDialog_buttonIconDimen, 0);
        buttonPadding = DensityUtils.dpToPx(4);
        buttonPanelTopStub = a.getDimensionPixelSize(R.styleable.VDialog_dialogButtonPanelTopStub, 0);
        // Recycled only after the last attribute read. Reading it afterwards would fail.
        a.recycle();
        boolean dynamicColor = DynamicColorUtils.enabled;
        // The dim behind the dialog is darker in night mode, 0.6 against 0.3.
        window.setDimAmount(NightModeUtils.isNightMode(contextBridge) ? 0.6f : 0.3f);
        try {
            // Called by reflection. If the call fails, it is only logged and the window keeps its
            // default dim timing.
            ReflectUtils.invokeMethod(window, "setDimEnterDuration", new Class[]{long.class}, new Object[]{300}, null);
        } catch (Exception e) {
            LogUtils.logDebug("VDialog/VController", "setDimEnterDuration: " + e);
        }
        // Tablets, pads and folds centre the dialog. Other devices anchor it to the bottom.
        if (ViewFinder.isDeviceType("tablet") || DeviceConfig.isPadLayout(contextBridge) || DeviceConfig.isSecondaryDisplay(contextBridge)) {
            window.setGravity(Gravity.CENTER);
            window.setWindowAnimations(R.style.VAnimation_Dialog_Center);
        } else {
            window.setGravity(Gravity.BOTTOM);
            boolean is2236 = false;
            // The result is cached in static DeviceConfig fields only when the property read
            // succeeds. After an exception the flag stays false and the next controller reads it
            // again.
            if (DeviceConfig.isCacheValid) {
                is2236 = DeviceConfig.cached2236;
            } else {
                try {
                    String version = SystemPropertyUtils.getProperty("ro.vivo.product.version", "");
                    // Only the part of the product version before the first underscore is tested.
                    is2236 = version.split("_")[0].contains("2236");
                    DeviceConfig.cached2236 = is2236;
                    DeviceConfig.isCacheValid = true;
                } catch (Exception ignore) {
                }
            }

            if (is2236) {
                this.window.setWindowAnimations(R.style.VAnimation_Dialog_Menu_Special);
            } else {
                // On unsupported brands the ROM 14 animation is always used. On supported brands
                // it is used only from ROM 14 on; below that, the window keeps its default
                // animation.
                boolean showRom14Animation = ViewFinder.isSupportedBrand() ? DisplayUtils.getRomVersion(contextBridge) >= 14 : true;
                if (showRom14Animation) {
                    this.window.setWindowAnimations(R.style.VAnimation_Dialog_Menu_Rom14);
                }
            }
        }
    }
    /**
     * Clamps the height to originButtonHeight and then to minButtonHeight, so the minimum wins
     * when the original height is smaller. The layout is requested again only when the height
     * actually changes.
     */
    public void resetButtonScrollViewHeight(int height) {
        if (buttonScrollView == null) return;
        if (height > originButtonHeight) height = originButtonHeight;
        if (height < minButtonHeight) height = minButtonHeight;
        ViewGroup.LayoutParams lp = buttonScrollView.getLayoutParams();
        if (lp.height != height) {
            if (LogUtils.enabled) LogUtils.logDebug("VDialog/VController", "resetButtonScrollViewHeight height = " + height);
            lp.height = height;
            buttonScrollView.setLayoutParams(lp);
            if (roundRectLayout != null) roundRectLayout.requestLayout();
        }
    }
    /**
     * A listener is wrapped in a ButtonClickHolder and carried as the obj of a handler Message
     * whose what is the button id. A null listener leaves a null message, so a click only
     * dismisses. An unknown id throws IllegalArgumentException.
     */
    public void setButton(int whichButton, CharSequence text, DialogInterface.OnClickListener listener) {
        Message msg = null;
        if (listener != null) {
            ButtonClickHolder holder = new ButtonClickHolder();
            holder.listener = listener;
            msg = this.handler.obtainMessage(whichButton, holder);
        }
        switch (whichButton) {
            case DialogInterface.BUTTON_POSITIVE:
                positiveText = text;
                positiveMessage = msg;
                break;
            case DialogInterface.BUTTON_NEUTRAL:
                neutralText = text;
                neutralMessage = msg;
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                negativeText = text;
                negativeMessage = msg;
                break;
            default:
                throw new IllegalArgumentException("Button does not exist");
        }
    }
    /**
     * Clears the listener in the message's holder, so the message no longer refers to it. A null
     * message, or one without a holder, is ignored.
     */
    public static void releaseLifecycle(Message msg) {
        if (msg != null && msg.obj instanceof ButtonClickHolder holder) {
            if (holder.listener != null) {
                LogUtils.logInfo("VDialog/VController", "release(), [DialogLifecycle], base:" + holder.listener);
            }
            holder.listener = null;
        }
    }
    /**
     * Prefers inflatedView and removes rootView from its parent; when inflatedView is null,
     * rootView is used in place. The chosen view is inflated if it is a ViewStub and then cast to
     * ViewGroup. If both are null, the result is null.
     */
    public static ViewGroup inflateViewStub(View inflatedView, View rootView) {
        if (inflatedView == null) {
            return (ViewGroup) (rootView instanceof ViewStub ? ((ViewStub) rootView).inflate() : rootView);
        }
        if (rootView != null) {
            ViewParent parent = rootView.getParent();
            if (parent instanceof ViewGroup viewGroup) {
                viewGroup.removeView(rootView);
            }
        }
        return (ViewGroup) (inflatedView instanceof ViewStub ? ((ViewStub) inflatedView).inflate() : inflatedView);
    }
}
