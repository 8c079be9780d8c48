/*
 * Shows the user's own help state in a bottom sheet: a header with a title, an end button, a close
 * symbol and a location row, and a card for body conditions. setViewData decides which parts are
 * visible and picks the compact layout (state 0) or the expanded one. Those layouts set the
 * behavior's peek and max heights and the card's bottom margin from the navigation bar, pad and
 * window flags. The location row is filled through setEntry from locData, address, the
 * isAddressLocked flag and addressCallback, and the long-press copy menu can set that flag. Host
 * listeners are stored by setters and fired from the close, end, hide, slide and address paths
 * with the label "-1"; hide and cancel clear the showing and lock flags and finish any open action
 * mode.
 */
package com.vivo.walkietalkie.biz_find.view;

import app.util2.ReflectUtils;

import androidx.core.view.ViewCompat;

import android.app.Activity;
import android.content.Intent;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import com.vivo.libbase.utils.ToastUtils;
import app.eventreport.AppDataReportManager;
import com.torviria.widget.sheet.VBottomSheetBehavior;
import com.vivo.walkietalkie.biz_common.ui.HelpDetailResultCallback;
import android.content.res.Configuration;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.ui.binding.OwnerHelpSheetBinding;
import app.ui.binding.LayoutBinding;

import com.torviria.core.utils.RoundRects;
import com.torviria.core.utils.SystemColors;
import com.torviria.widget.sheet.VBottomSheet;
import com.vivo.libbase.log.LogUtils;
import com.vivo.libbase.utils.DeviceUtils;
import com.vivo.libmap.utils.GestureIndicator;
import com.vivo.walkietalkie.biz_common.BaseApplication;
import com.vivo.walkietalkie.biz_common.R;
import com.vivo.walkietalkie.biz_common.data.UserViewData;
import com.vivo.walkietalkie.biz_common.data.LocationChangeInfo;
import com.vivo.walkietalkie.biz_common.ui.HelpDetailDeviceNameView;
import com.vivo.walkietalkie.biz_common.ui.NoPaddingTextView;
import com.vivo.walkietalkie.biz_common.ui.OnSheetItemClickListener;
import com.vivo.walkietalkie.biz_common.ui.HelpDetailMarker;
import com.vivo.walkietalkie.biz_common.ui.HelpDetailStatusListener;
import com.vivo.walkietalkie.biz_common.ui.UserViewBinder;
import com.vivo.walkietalkie.biz_common.ui.SearchHost;
import com.vivo.walkietalkie.biz_common.ui.HelpSheetListener;
import com.vivo.walkietalkie.biz_common.ui.HelpSheetObserver;
import com.vivo.walkietalkie.biz_common.utils.Rom13FontWeightManager;
import com.vivo.walkietalkie.biz_common.utils.SensitiveWordFilter;
import com.vivo.walkietalkie.biz_common.utils.ThemeColorUtils;

import com.vivo.walkietalkie.biz_find.entry.LocationEntry;

import zenratec.UpdateDataListener;


import app.ui.text.SystemPropertyUtils;

import app.ui.theme.CompatUtils;

import app.pritadex.PritaDexHelper;
import app.pritadex.IconBuilder;

import app.ui.anim.ViewTouchAnimHelper;

import app.route.DensityUtils;

import navigation.NavigationUtils;

import screen.ScreenHelper;

import app.location.LocationTimeUtils;

public class HelpListSheet extends VBottomSheet implements UserViewBinder {
    /**
     * Last non-null data given to setViewData; a null update leaves it as it was, so
     * getBodyCondition still reads the older data.
     */
    public UserViewData viewData;
    /**
     * Own showing flag, set by setStatus and cleared by hide and cancel; it is separate from the
     * inherited isShowing() method, and the two are compared in setStatus and setViewData.
     */
    public boolean      isShowing         = false;
    // 地址锁定标记
    public boolean      isAddressLocked   = false;
    /**
     * Built once per constructor and passed to every setEntry call of the location row; it ignores
     * its argument and sends getLabel() to geoSearchListener.
     */
    public final HelpDetailResultCallback addressCallback;
    /**
     * Only set to false here; onConfigurationChanged passes it to updateBottomMargin as that
     * method's isPad argument.
     */
    public boolean      isBarVisible;
    /**
     * Bottom navigation-bar inset saved by the insets listener in initViews; applyExpandedLayout
     * adds it to the max height.
     */
    public int extraHeight;
    /**
     * Holds whether the window is a freeform window, read in initViews and again on each
     * configuration change; it removes the navigation-bar terms from heights and margins.
     */
    public boolean isLandscape;
    /**
     * True while the current data has state 0; it adds the 24 dp bottom margin and takes 4 dp off
     * the peek height.
     */
    public boolean isCompact;
    public boolean   isCollapsed;
    /**
     * The location row is filled only once this is set: setAddress and setViewData skip setEntry
     * while it is null.
     */
    public LocationEntry locData;
    public LocationChangeInfo address;
    /**
     * Set when the floating copy menu is created; a touch on the sheet, hide and cancel finish it.
     */
    public ActionMode actionMode;
    /**
     * Host callbacks, each null until its setter runs; every call site checks for null first.
     */
    public OnSheetItemClickListener slideListener;
    public HelpSheetObserver hideListener;
    public SearchHost closeClickListener;
    public HelpSheetListener endSosListener;
    public UpdateDataListener updateDataListener;
    /**
     * Header binding, installed as the sheet's title view in initViews.
     */
    public LayoutBinding headerBinding;
    /**
     * Content binding, installed as the sheet's content view; the body-condition card and texts
     * live here.
     */
    public OwnerHelpSheetBinding contentBinding;

    public HelpDetailStatusListener geoSearchListener;

    /**
     * Both constructors give the fields the same start values and then call initViews, so the
     * bindings are null until initViews has run.
     */
    public HelpListSheet(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.addressCallback = result -> {
            // The "query address" link of the location row looks the owner's address up.
            if (geoSearchListener != null) {
                geoSearchListener.onTextReceived(getLabel());
            }
        };
        this.isBarVisible = false;
        this.extraHeight = 0;
        this.isLandscape = false;
        this.isCollapsed = false;
        initViews();
    }

    /**
     * Same setup as the two-argument constructor, with an explicit default style attribute.
     */
    public HelpListSheet(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.addressCallback = result -> {
            // The "query address" link of the location row looks the owner's address up.
            if (geoSearchListener != null) {
                geoSearchListener.onTextReceived(getLabel());
            }
        };
        this.isBarVisible = false;
        this.extraHeight = 0;
        this.isLandscape = false;
        this.isCollapsed = false;
        initViews();
    }

    /**
     * Fixed label sent to geoSearchListener on show, on hide and from the address link.
     */
    @Override
    public final String getLabel() {
        return "-1";
    }

    @Override
    public final void setStatus(final int status) {
        setCancelable(false);
        setDragMode(1);
        isShowing = true;
        if (isCompact) {
            applyCompactLayout();
        } else {
            applyExpandedLayout();
        }
        // The label is only reported and the sheet only expanded when it is not showing yet, so a
        // repeated call does not fire the listener again.
        if (!isShowing()) {
            if (geoSearchListener != null) {
                geoSearchListener.onTextReceived(getLabel());
            }
            setState(3);
            show();

        }
    }

    /**
     * Clearing isAddressLocked here means the next setEntry shows the looked-up address again.
     * Unlike hide, no listener is told.
     */
    @Override
    public final void cancel() {
        super.cancel();
        isShowing = false;
        isAddressLocked = false;
        if (actionMode != null) {
            actionMode.finish();
        }
    }

    @Override
    public final void hide() {
        super.hide();
        isShowing = false;
        isAddressLocked = false;
        if (geoSearchListener != null) {
            geoSearchListener.onTextSent(getLabel());
        }
        if (actionMode != null) {
            actionMode.finish();
        }
    }

    /**
     * Empty string before any data has arrived.
     */
    public String getBodyCondition() {
        if (viewData != null) {
            return viewData.getBodyCondition();
        }
        return "";
    }

    @Override
    public Context getResponsiveContext() {
        return null;
    }

    /**
     * Rewires the ConstraintLayout params of the name, status and location texts by language.
     * Chinese puts the name text on the status row, aligned to its top and bottom and to the
     * card's end, with the location under the status text. Other languages move the name text
     * below the status, aligned to the card's start with a 14 dp margin, and the location under
     * the name text. It runs from initViews, on configuration changes and, on foldables, after
     * each layout change.
     */
    public final void updateLayoutParams() {
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) ((TextView) contentBinding.nameText).getLayoutParams();
        ConstraintLayout.LayoutParams textViewParams = (ConstraintLayout.LayoutParams) ((TextView) contentBinding.statusView).getLayoutParams();
        ConstraintLayout.LayoutParams locationViewParams = (ConstraintLayout.LayoutParams) ((NoPaddingTextView) contentBinding.locationView).getLayoutParams();
        // 按语言调整各视图的约束
        if (SystemPropertyUtils.isChineseLanguage(getContext())) {
            // Both vertical edges follow the status view, and topToBottom is unset, so the name
            // text is centred on the status row.
            params.topToTop = ((TextView) contentBinding.statusView).getId();
            params.bottomToBottom = ((TextView) contentBinding.statusView).getId();
            params.topToBottom = ConstraintLayout.LayoutParams.UNSET;
            params.endToEnd = ((ConstraintLayout) contentBinding.actionView).getId();
            params.startToStart = ConstraintLayout.LayoutParams.UNSET;
            params.leftMargin = DensityUtils.dp2px(0f);

            textViewParams.endToStart = ((TextView) contentBinding.nameText).getId();

            locationViewParams.topToBottom = ((TextView) contentBinding.statusView).getId();
        } else {
            // The Chinese-branch anchors are unset here so the earlier constraints do not stay in
            // effect.
            params.topToBottom = ((TextView) contentBinding.statusView).getId();
            params.topToTop = ConstraintLayout.LayoutParams.UNSET;
            params.bottomToBottom = ConstraintLayout.LayoutParams.UNSET;
            params.endToEnd = ConstraintLayout.LayoutParams.UNSET;
            params.startToStart = ((ConstraintLayout) contentBinding.actionView).getId();
            params.leftMargin = DensityUtils.dp2px(14f);

            textViewParams.endToEnd = ((ConstraintLayout) contentBinding.actionView).getId();

            locationViewParams.topToBottom = ((TextView) contentBinding.nameText).getId();
        }
    }
    /**
     * Inflates the header before the content, installs both in the sheet, then sets font scale
     * limits, accessibility roles, font weights, clipping and night-mode flags. Next it builds the
     * close symbol, picks the blur style and applies the language constraints. Last it wires the
     * long-press, close, edit and end listeners and the insets listener. updateLayoutParams must
     * come after contentBinding is set, because it casts the content views' params.
     */
    public final void initViews() {
        isLandscape = CompatUtils.isInFreeformWindow(getResources().getConfiguration());
        headerBinding = LayoutBinding.inflateHelpTitle(LayoutInflater.from(getContext()));

        ((HelpDetailDeviceNameView) headerBinding.processButton).setSelected(true);
        ViewTouchAnimHelper.attachTouchListener(headerBinding.cityName);
        SystemPropertyUtils.limitFontScale(getContext(), headerBinding.cityName, 5);
        SystemPropertyUtils.limitFontScale(getContext(), (HelpDetailDeviceNameView) headerBinding.processButton, 5);

        contentBinding = OwnerHelpSheetBinding.inflateHelpContent(LayoutInflater.from(getContext()));
        setContentView(contentBinding.getLinearRoot());
        setTitleView(headerBinding.getRelativeRoot());

        setupTitleLayout();
        setCancelable(false);
        setDismissWithAnimation(true);
        ScreenHelper.getInstance().setTitleAccessibility((HelpDetailDeviceNameView) headerBinding.processButton);
        ScreenHelper.getInstance().setRoleDescription(headerBinding.cityName, getContext().getString(R.string.talkback_button));
        ScreenHelper.getInstance().setRoleDescription((TextView) contentBinding.nameText, getContext().getString(R.string.talkback_button));
        ((ImageView) headerBinding.citySize).setContentDescription(getContext().getString(R.string.close));
        ((TextView) contentBinding.statusView).setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        SystemPropertyUtils.limitFontScale(getContext(), (TextView) contentBinding.statusView, 5);
        SystemPropertyUtils.limitFontScale(getContext(), (NoPaddingTextView) contentBinding.locationView, 4);
        SystemPropertyUtils.limitFontScale(getContext(), (TextView) contentBinding.nameText, 4);
        ViewTouchAnimHelper.attachTouchListener((TextView) contentBinding.nameText);

        // Header texts get the semibold weight and the content texts the medium weight.
        Rom13FontWeightManager.getInstance(((HelpDetailDeviceNameView) headerBinding.processButton).getContext())
                .applyFontWeightToView((HelpDetailDeviceNameView) headerBinding.processButton,
                        Rom13FontWeightManager.Rom14Type.SANS_SERIF_SEMIBOLD);
        Rom13FontWeightManager.getInstance(((HelpDetailDeviceNameView) headerBinding.processButton).getContext())
                .applyFontWeightToView(headerBinding.cityName,
                        Rom13FontWeightManager.Rom14Type.SANS_SERIF_SEMIBOLD);
        Rom13FontWeightManager.getInstance(((HelpDetailDeviceNameView) headerBinding.processButton).getContext())
                .applyFontWeightToView((TextView) contentBinding.statusView,
                        Rom13FontWeightManager.Rom14Type.SANS_SERIF_MEDIUM);
        Rom13FontWeightManager.getInstance(((HelpDetailDeviceNameView) headerBinding.processButton).getContext())
                .applyFontWeightToView((NoPaddingTextView) contentBinding.locationView,
                        Rom13FontWeightManager.Rom14Type.SANS_SERIF_MEDIUM);
        Rom13FontWeightManager.getInstance(((HelpDetailDeviceNameView) headerBinding.processButton).getContext())
                .applyFontWeightToView((TextView) contentBinding.nameText,
                        Rom13FontWeightManager.Rom14Type.SANS_SERIF_MEDIUM);
        Rom13FontWeightManager.getInstance(((HelpDetailDeviceNameView) headerBinding.processButton).getContext())
                .applyFontWeightToView((TextView) contentBinding.avatarView,
                        Rom13FontWeightManager.Rom14Type.SANS_SERIF_MEDIUM);
        RoundRects.clipRound((ConstraintLayout) contentBinding.actionView, SystemColors.radiusFor(getContext(), 100));
        ((TextView) contentBinding.nameText).setTextColor(ThemeColorUtils.INSTANCE.getPrimaryColor());
        ReflectUtils.setViewNightMode(0, ((ConstraintLayout) contentBinding.actionView));
        ReflectUtils.setViewNightMode(0, ((ImageView) headerBinding.dividerView));
        ReflectUtils.setViewNightMode(0, ((ImageView) headerBinding.citySize));
        // When the symbol helper reports this symbol, the close view is sized to wrap its content
        // instead of its layout size.
        if (PritaDexHelper.hasSymbol(1060978)) {
            ViewGroup.LayoutParams layoutParams = ((ImageView) headerBinding.citySize).getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        }

        PritaDexHelper symbolHelper = PritaDexHelper.getInstance();
        ImageView closeView = (ImageView) headerBinding.citySize;
        IconBuilder iconBuilder = new IconBuilder();
        // The close symbol, 20 dp in the close colour; without the symbol engine the drawable shows.
        iconBuilder.defaultResId = R.drawable.sheet_close;
        iconBuilder.fontSize = DensityUtils.dp2pxByContext(((ImageView) headerBinding.citySize).getContext(), 20f);
        iconBuilder.setColor(((ImageView) headerBinding.citySize).getContext().getColor(R.color.symbols_close_color));
        symbolHelper.applySymbolToView(closeView, iconBuilder);
        // In night mode the blur uses content type 0 with night blur and window blur. Otherwise
        // the radius is 0 and the type is 2; without blur support the card gets a non-blur
        // background and is clipped round again after the background change.
        if (CompatUtils.isNightMode(getContext())) {
            setBlurContentType(0);
            setNightModeBlur(true);
            setBlurWindow(true);
        } else {
            setBlurRadius(0);
            setBlurContentType(2);
            if (!NavigationUtils.isBlurSupported(getContext())) {
                ((ConstraintLayout) contentBinding.actionView).setBackground(DensityUtils.getDrawable(getContext(), R.drawable.device_card_bg_no_blur));
                RoundRects.clipRound((ConstraintLayout) contentBinding.actionView, SystemColors.radiusFor(getContext(), 100));
            }
        }
        updateLayoutParams();

        disableOutsideTouch();
        // On foldables the shadow is off and the constraints are recomputed after every layout
        // change of the bottom sheet.
        if (DeviceUtils.isFoldable()) {
            setShadowEffect(false);
            getBottomSheet().addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> updateLayoutParams());
        }
        ((LocationTextView) headerBinding.normalButton).getLocationContent().setLongClickable(true);
        ((LocationTextView) headerBinding.normalButton).getLocationContent().setOnLongClickListener(v -> startCopyActionMode());
        // Forwards behavior events to the hide and slide listeners.
        getBehavior().addBottomSheetCallback(new SheetCallback());
        // The close symbol hides the sheet and tells the host (the own-SOS sheet's name is "-1").
        ((ImageView) headerBinding.citySize).setOnClickListener(v -> {
            hide();
            if (closeClickListener != null) {
                closeClickListener.onSheetCloseClick("-1");
            }
        });
        // Editing the body conditions goes to the Send SOS screen.
        ((TextView) contentBinding.nameText).setOnClickListener(v -> editBodyCondition());
        // "End SOS".
        headerBinding.cityName.setOnClickListener(v -> {
            if (endSosListener != null) {
                endSosListener.onEndSosClick();
            }
        });
        // The navigation bar's height is kept for the layouts (extraHeight) and becomes the bottom padding.
        ViewCompat.setOnApplyWindowInsetsListener(this, (v, insets) -> {
            int bottom = insets.getInsets(androidx.core.view.WindowInsetsCompat.Type.navigationBars()).bottom;
            extraHeight = bottom;
            setPadding(0, 0, 0, bottom);
            return insets;
        });
    }

    @Override
    public final void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        isLandscape = CompatUtils.isInFreeformWindow(newConfig);
        updateLayoutParams();
        updateBottomMargin(GestureIndicator.isShowNavigationBar(getContext()) && NavigationUtils.isBlurSupported(getContext()), isBarVisible);
    }

    @Override
    public final boolean onTouchEvent(final MotionEvent event) {
        if (actionMode != null) {
            actionMode.finish();
        }
        return super.onTouchEvent(event);
    }

    /**
     * Expanded layout, used for any state other than 0. The max height is 132 dp plus the
     * navigation inset when the window is not freeform and blur is supported. For example, at
     * density 3 with a 126 px inset: 396 + 126 = 522 px. The location row gets an 8 dp top margin,
     * then the bottom margin and peek height are set.
     */
    public final void applyExpandedLayout() {
        boolean hasNavigationBar = GestureIndicator.isShowNavigationBar(getContext()) && NavigationUtils.isBlurSupported(getContext());
        // Device type 2 is what this code treats as a pad.
        boolean isPad = ((BaseApplication) getContext().getApplicationContext()).getAppContainer().getDeviceInfo().getDeviceType() == 2;

        int peekHeight = DensityUtils.dp2px(132f);
        if (!isLandscape && NavigationUtils.isBlurSupported(getContext())) {
            peekHeight += extraHeight;
        }
        getBehavior().userMaxHeight = peekHeight;

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ((LocationTextView) headerBinding.normalButton).getLayoutParams();
        params.topMargin = DensityUtils.dp2px(8f);

        updateBottomMargin(hasNavigationBar, isPad);
        updateBehaviorHeight(hasNavigationBar, isPad);


    }

    /**
     * Compact layout for state 0: the max height is set to -1 rather than a computed value, and
     * the location row gets a 24 dp top margin. A pad skips the navigation-bar terms.
     */
    public final void applyCompactLayout() {
        boolean hasNavigationBar = GestureIndicator.isShowNavigationBar(getContext()) && NavigationUtils.isBlurSupported(getContext());

        getBehavior().userMaxHeight = -1;

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ((LocationTextView) headerBinding.normalButton).getLayoutParams();
        params.topMargin = DensityUtils.dp2px(24f);

        boolean isPad = ((BaseApplication) getContext().getApplicationContext()).getAppContainer().getDeviceInfo().getDeviceType() == 2;
        updateBehaviorHeight(hasNavigationBar, isPad);
        updateBottomMargin(hasNavigationBar, isPad);
    }

    /**
     * The card's bottom margin is dp_24 when compact, else 0, plus the navigation key height when
     * a navigation bar is shown on a non-pad, non-freeform window. For example, compact on a phone
     * with the bar gives dp_24 + nav height, and expanded on a pad gives 0.
     */
    public final void updateBottomMargin(boolean hasNavigationBar, boolean isPad) {
        int navBarHeight = getResources().getDimensionPixelOffset(R.dimen.system_nav_key_height);
        LinearLayout.LayoutParams containerParams = (LinearLayout.LayoutParams) ((ConstraintLayout) contentBinding.actionView).getLayoutParams();

        int margin = isCompact ? getResources().getDimensionPixelSize(R.dimen.dp_24) : 0;

        // 显示导航栏时预留导航栏高度
        if (!isLandscape && hasNavigationBar && !isPad) {
            margin += navBarHeight;
        }

        containerParams.bottomMargin = margin;
    }

    /**
     * Peek height is 78 dp, plus the navigation key height on a non-pad, non-freeform window with
     * a navigation bar, minus 4 dp when compact. At density 3 without the bar that is 234 px, or
     * 222 px when compact.
     */
    public final void updateBehaviorHeight(boolean hasNavigationBar, boolean isPad) {
        int peekHeight;
        if (hasNavigationBar && !isPad && !isLandscape) {
            peekHeight = DensityUtils.dp2px(78f) + getResources().getDimensionPixelSize(R.dimen.system_nav_key_height);
        } else {
            peekHeight = DensityUtils.dp2px(78f);
        }

        if (isCompact) {
            peekHeight -= DensityUtils.dp2px(4f);
        }
        getBehavior().setPeekHeight(peekHeight);
    }

    @Override
    public void setActivity(Activity activity) {
    }

    /**
     * The address is stored even while locData is null, so a later setViewData shows it.
     */
    public void setAddress(LocationChangeInfo info) {
        this.address = info;
        if (locData != null) {
            ((LocationTextView) headerBinding.normalButton).setEntry(locData, info, isAddressLocked, addressCallback);
        }
    }

    public void setGeoSearchListener(HelpDetailStatusListener listener) {
        this.geoSearchListener = listener;
    }

    public void setOnCloseClickListener(SearchHost listener) {
        this.closeClickListener = listener;
    }

    /**
     * Only stores the entry; the row is redrawn on the next setAddress or setViewData.
     */
    public void setLocData(LocationEntry info) {
        this.locData = info;
    }

    public void setOnEndSOSListener(HelpSheetListener listener) {
        this.endSosListener = listener;
    }

    public void setOnHideListener(HelpSheetObserver listener) {
        this.hideListener = listener;
    }

    public void setOnSheetSlideListener(OnSheetItemClickListener listener) {
        this.slideListener = listener;
    }


    public void setUpdateDataListener(UpdateDataListener listener) {
        this.updateDataListener = listener;
    }

    public void setOnShowListener(HelpDetailMarker listener) {

    }

    /**
     * 刷新显示的数据
     *
     * @param data 需要显示的数据
     */
    @Override
    public void setViewData(UserViewData data) {
        LogUtils.debug("HelpListSheet", "setViewData " + data);
        if (data == null) {
            // 隐藏体况部分
            headerBinding.cityName.setVisibility(GONE);
            ((ImageView) headerBinding.dividerView).setVisibility(GONE);
            ((TextView) contentBinding.statusView).setVisibility(GONE);
            ((NoPaddingTextView) contentBinding.locationView).setVisibility(GONE);
            ((TextView) contentBinding.nameText).setVisibility(GONE);
            ((TextView) contentBinding.avatarView).setVisibility(GONE);
            ((HelpDetailDeviceNameView) headerBinding.processButton).setText(getResources().getText(R.string.myself));
            ((HelpDetailDeviceNameView) headerBinding.processButton).requestLayout();
            // Only reopens the sheet when it is marked as showing and isShowing() is false, so a null
            // update on a hidden sheet does not show it.
            if (isShowing && !isShowing()) {
                show();
            }
            return;
        }
        viewData = data;
        if (viewData.getState() == 0) {
            // state 为 0 时显示体况部分
            boolean oldCompact = isCompact;
            isCompact = true;
            applyCompactLayout();
            ((ConstraintLayout) contentBinding.actionView).setVisibility(VISIBLE);
            ((ImageView) headerBinding.dividerView).setVisibility(VISIBLE);
            headerBinding.cityName.setVisibility(VISIBLE);
            ((HelpDetailDeviceNameView) headerBinding.processButton).setVisibility(VISIBLE);
            ((HelpDetailDeviceNameView) headerBinding.processButton).setText(R.string.help_sheet_device_title);
            ((HelpDetailDeviceNameView) headerBinding.processButton).requestLayout();
            contentBinding.rootView.setVisibility(VISIBLE);
            String bodyStatus = viewData.getBodyCondition();
            if (TextUtils.isEmpty(bodyStatus)) {
                // 无体况数据时显示提示文字
                ViewTouchAnimHelper.attachTouchListener((TextView) contentBinding.avatarView);
                ((TextView) contentBinding.statusView).setVisibility(GONE);
                ((NoPaddingTextView) contentBinding.locationView).setVisibility(GONE);
                ((TextView) contentBinding.avatarView).setVisibility(VISIBLE);
                ((TextView) contentBinding.nameText).setVisibility(GONE);
                // 处理文字显示
                String btnText;
                if (SystemPropertyUtils.isChineseLanguage(getContext())) {
                    btnText = getResources().getString(R.string.help_no_body_action);
                } else {
                    // Other languages move the action text to its own line.
                    btnText = "\n" + getResources().getString(R.string.help_no_body_action);
                }
                // The action text is inserted into the tip template, then found again by indexOf,
                // so the span covers exactly that text. For example, tip "No data. Add" with
                // action "Add" gives a span from 9 to 12.
                String textTips = getResources().getString(R.string.help_no_body_text, btnText);
                SpannableStringBuilder style = new SpannableStringBuilder(textTips);
                int start = textTips.indexOf(btnText);
                int end = start + btnText.length();
                style.setSpan(new ForegroundColorSpan(ThemeColorUtils.INSTANCE.getPrimaryColor()), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ((TextView) contentBinding.avatarView).setText(style);
                ((TextView) contentBinding.avatarView).setOnClickListener(v -> editBodyCondition());
            } else {
                // 有体况数据，展示体况数据
                ((TextView) contentBinding.statusView).setVisibility(VISIBLE);
                ((NoPaddingTextView) contentBinding.locationView).setVisibility(VISIBLE);
                ((TextView) contentBinding.avatarView).setVisibility(GONE);
                ((TextView) contentBinding.nameText).setVisibility(VISIBLE);
                // An update timestamp of 0 falls back to the location time.
                long updateTime = viewData.getUpdateTimeStamp() == 0 ? viewData.getLocationTime() : viewData.getUpdateTimeStamp();
                String timeTips = LocationTimeUtils.formatTime(updateTime);
                // The formatted time is compared with the "now" string to choose the wording
                // without a time.
                if (getResources().getString(R.string.time_now).equals(timeTips)) {
                    ((TextView) contentBinding.statusView).setText(getResources().getString(R.string.help_sheet_device_body_now));
                } else {
                    ((TextView) contentBinding.statusView).setText(getResources().getString(R.string.help_sheet_device_body, timeTips));
                }
                if (!SystemPropertyUtils.isChineseLanguage(getContext())) {
                    // For other languages the Chinese enumeration comma becomes ", ", so "a、b"
                    // shows as "a, b".
                    bodyStatus = bodyStatus.replace("、", ", ");
                }
                ((NoPaddingTextView) contentBinding.locationView).setText(SensitiveWordFilter.INSTANCE.filter(bodyStatus));
            }
            if (!oldCompact) {
                setState(3);
            }
        } else {
            // 其他状态隐藏体况部分，只显示设备名
            headerBinding.cityName.setVisibility(GONE);
            ((ImageView) headerBinding.dividerView).setVisibility(GONE);
            ((ConstraintLayout) contentBinding.actionView).setVisibility(INVISIBLE);
            ((TextView) contentBinding.statusView).setVisibility(GONE);
            ((NoPaddingTextView) contentBinding.locationView).setVisibility(GONE);
            ((TextView) contentBinding.nameText).setVisibility(GONE);
            ((TextView) contentBinding.avatarView).setVisibility(GONE);
            isCompact = false;
            applyExpandedLayout();
            ((HelpDetailDeviceNameView) headerBinding.processButton).setText(viewData.getProductName() + " ("
                    + getResources().getString(R.string.myself) + ")");
            ((HelpDetailDeviceNameView) headerBinding.processButton).requestLayout();
        }
        // The location row is refreshed on both state paths with whatever address and lock flag
        // are current.
        LocationChangeInfo addressInfo = address;
        if (locData != null) {
            ((LocationTextView) headerBinding.normalButton).setEntry(locData, addressInfo, isAddressLocked, addressCallback);
        }
    }

    /**
     * A long press on the location text offers copy and, while it shows the looked-up address,
     * "show coordinates" (which locks the row to the coordinates); each step is reported.
     */
    public final boolean startCopyActionMode() {
        final TextView content = ((LocationTextView) headerBinding.normalButton).getLocationContent();
        final String text = content.getText().toString();
        content.startActionMode(new ActionMode.Callback2() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                actionMode = mode;
                return true;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                // The menu is rebuilt on each prepare, so the coordinates item follows the current
                // address and lock.
                menu.clear();
                menu.add(0, android.R.id.copy, 0, android.R.string.copy);
                boolean matching = isAddressUnchanged(HelpListSheet.this);
                if (matching) {
                    menu.add(0, R.id.show_gps, 0, R.string.show_address_gps);
                }
                // The first report code is "1" when the coordinates item is offered and "2"
                // otherwise. The second code is "1" for the menu, "2" for copy and "3" for
                // coordinates.
                AppDataReportManager.getInstance(getContext()).reportAddrLongClick(matching ? "1" : "2", "1");
                return true;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                if (item.getItemId() == android.R.id.copy) {
                    ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    if (clipboard != null) {
                        clipboard.setPrimaryClip(ClipData.newPlainText(null, text));
                        ToastUtils.showToast(getContext(), getContext().getString(android.R.string.copy));
                    }
                    AppDataReportManager.getInstance(getContext()).reportAddrLongClick(isAddressUnchanged(HelpListSheet.this) ? "1" : "2", "2");
                } else if (item.getItemId() == R.id.show_gps) {
                    // The lock holds for every later setEntry until hide or cancel clears it. It
                    // also makes isAddressUnchanged false, so the coordinates item is not offered
                    // again.
                    isAddressLocked = true;
                    if (locData != null) {
                        ((LocationTextView) headerBinding.normalButton).setEntry(locData, address, true, addressCallback);
                    }
                    AppDataReportManager.getInstance(getContext()).reportAddrLongClick("1", "3");
                }
                // Each choice, including an unknown item, closes the menu and returns true.
                mode.finish();
                return true;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
            }
        }, ActionMode.TYPE_FLOATING);
        return true;
    }

    /** The body conditions are edited on the Send SOS screen. */
    public final void editBodyCondition() {
        AppDataReportManager.getInstance(getContext()).reportEditSos("1");
        Intent intent = new Intent().setClassName(getContext(), "com.vivo.walkietalkie.biz_find.activity.SendSOSActivityKt");
        if (!(getContext() instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        getContext().startActivity(intent);
    }

    /**
     * The sheet's own behavior callback: a hide tells the host ("-1", not by the user), the
     * expanded / collapsed states are reported while the sheet is showing, and a slide tells the
     * host's slide listener how far the sheet is from the top.
     */
    final class SheetCallback extends VBottomSheetBehavior.BottomSheetCallback {
        /**
         * The false argument tells the hide listener the sheet was not closed by the user.
         */
        @Override
        public void resetSheetState() {
            if (hideListener != null) {
                hideListener.onSheetHide("-1", false);
            }
        }

        @Override
        public void onSheetStateChanged(int state) {
            // (The expanded/collapsed report of the old callback, reportHelpListState, exists in
            // no report manager; the state is logged.)
            LogUtils.debug("HelpListSheet", "onStateChanged " + state + " showing " + isShowing);
        }

        @Override
        public void onSlide(int top, float slideOffset, int distanceTop) {
            if (slideListener != null) {
                slideListener.onItemClick(HelpListSheet.this, distanceTop);
            }
        }
    }

    /**
     * True only when an address is known and not empty, the row shows exactly that address text,
     * and the row is not locked. For example, address "Main St" with the row showing "Main St" and
     * no lock gives true; after "show coordinates" it gives false.
     */
    public static boolean isAddressUnchanged(final HelpListSheet helpListSheet) {
        LocationChangeInfo locationBean = helpListSheet.address;
        return locationBean != null && !TextUtils.isEmpty(locationBean.getAddress())
                && TextUtils.equals(((LocationTextView) helpListSheet.headerBinding.normalButton).getLocationContent().getText(), locationBean.getAddress())
                && !helpListSheet.isAddressLocked;
    }
}
