package com.torviria.widget.about;

import app.tornelin.ScrollListener;
import app.grid.GridContainer;
import app.grid.ResponsiveGridController;
import app.grid.ResponsiveListener;
import app.grid.ResponsiveState;
import android.database.ContentObserver;
import app.sps.DisplayUtils;
import app.ui.text.LayoutUtils;
import app.util.ViewFinder;
import zalrinix.ActionHandler;
import zalrinix.ZalriNixHelper;

import app.util2.ReflectUtils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.provider.Settings;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowInsets;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.core.widget.NestedScrollView;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.preference.CommonCalls;

import com.torviria.core.utils.BlurUtils;
import com.torviria.core.utils.ColorRomUtils;
import com.torviria.core.utils.LogUtils;
import com.torviria.core.utils.FontWeightUtils;
import com.torviria.core.utils.DynamicColorUtils;
import com.torviria.core.utils.ViewColorUtils;
import com.torviria.core.utils.ThemeVersionUtils;
import com.torviria.resmap.ResMapManager;
import com.torviria.resmap.bridge.ContextBridge;
import com.torviria.widget.toolbar.VToolbar;
import com.vivo.sybenix.nestedScroll.NestedScrollLayout;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Implements ResponsiveListener to receive layout states, and ActionHandler so it can be passed as
 * the last argument to the blur helper calls in the constructor.
 */
public class VAboutView extends RelativeLayout implements ResponsiveListener, ActionHandler {
    /**
     * Bottom margins for the agreement and ICP lines: the plain value serves normal layouts and
     * the Split value serves special-inset layouts; the plain value also depends on isOverseas.
     */
    public final int agreementMarginBottom;
    public final int agreementMarginBottomSplit;
    public LinearLayout agreementLayout;
    public int appIconSize;
    public ImageView appIcon;
    public RelativeLayout appInfoContainer;
    public int appInfoMarginStartEnd;
    public int appInfoPaddingTop;
    public TextView appNameView;
    public LinearLayout appNameAndVersionLayout;
    public TextView appVersionView;
    /**
     * True only when blur is supported and the build is not overseas; setBlurEnabled can change
     * it, but onAttachedToWindow reads it once per attach.
     */
    public boolean blurEnabled;
    /**
     * Last header alpha from onTopPercentChanged, re-applied to the title bar after a
     * configuration change.
     */
    public float blurAlpha = 0.0f;
    public TextView copyRightView;
    public LinearLayout.LayoutParams copyRightParams;
    public final int copyRightMarginBottom;
    /**
     * When true on a ROM below 15, onAttachedToWindow uses a flat colour title bar instead of the
     * OS blur background.
     */
    public boolean compatible = false;
    public boolean hasPreference = false;
    public TextView icpView;
    public LinearLayout.LayoutParams icpParams;
    public ClickableSpanTextView agreementPolicyView;
    public ClickableSpanTextView openSourceStatement;
    public LinearLayout.LayoutParams agreementPolicyParams;
    public boolean inModalDialog = false;

    public final boolean isOverseas;
    public FrameLayout preferenceContainer;
    public RelativeLayout.LayoutParams preferenceContainerParams;
    public int preferenceMarginTop;
    public final int splitPreferenceMarginTop;
    public final boolean showBackground = true;
    public View rootView;
    public NestedScrollView scrollView;
    public NestedScrollLayout nestedScrollLayout;
    /**
     * Context from ResMapManager.byRomVer; most resource lookups, the content resolver and the
     * observer registration go through it rather than through the view's own context.
     */
    public final ContextBridge contextBridge;
    public final ResponsiveGridController responsiveHelper;
    public VToolbar titleBar;
    public boolean useLegacyColor = false;
    /**
     * uiMode captured at construction, written back into the shared resources on detach when a ui
     * mode override was set.
     */
    public final int originalUiMode;
    public boolean splitScreen = false;
    //当前是否是沉浸式的状态
    public boolean notImmersion = false;

    private final static String TAG = "VAboutView";
    public boolean hasSpecialInset = false;
    public final int copyRightMarginBottomSplit;
    public final int copyRightTaskTopOffset;
    /** Follows the task bar setting: the split flag is re-read and a bound layout re-applied. */
    public final ContentObserver taskBarObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            // Any exception from the re-read or the re-layout is logged and swallowed, so the
            // observer callback never throws.
            try {
                // currentState is copied to a local so that the null check and the call see the
                // same reference.
                splitScreen = isTaskBarVisibleForOthers(contextBridge);
                ResponsiveState responsivestate = currentState;
                if (responsivestate != null) {
                    applyLayoutState(responsivestate);
                }
            } catch (Exception exception) {
                LogUtils.d(exception, "VAboutView", "taskbar show SettingNotFoundException");
            }
        }
    };

    public VAboutView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Order matters: contextBridge must exist before the observer registration, the task bar read
     * and the colour lookups, and the views must be inflated before updateTextColors and
     * refreshLinkColor touch them.
     */
    public VAboutView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        blurEnabled = BlurUtils.isBlurSupported(getContext()) && !ReflectUtils.isOverSeas();
        contextBridge = ResMapManager.byRomVer(context);
        // The observer's Handler is bound to the constructing thread's Looper; the registration is
        // removed in onDetachedFromWindow.
        contextBridge.getContentResolver().registerContentObserver(Settings.System.getUriFor("pref_task_bar_visible_for_others"), false, taskBarObserver);
        originalUiMode = contextBridge.getResources().getConfiguration().uiMode;
        ThemeVersionUtils.bindVersion(this, true, "6.0.0.8");
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.VAboutView,
                defStyleAttr, 0);
        inModalDialog = typedArray.getBoolean(R.styleable.VAboutView_isInModalDialog, false);
        typedArray.recycle();
        isOverseas = ReflectUtils.isOverSeas();
        float currentVivoVersionExp = DisplayUtils.getRomVersion(context);
        // currentState is still null here, so this yields false until a responsive state has been
        // bound.
        splitScreen = isTaskBarVisibleForOthers(contextBridge);
        splitPreferenceMarginTop = context.getResources().getDimensionPixelSize(R.dimen.torviria_about_preference_margin_top_split_13_5);
        // Overseas builds take the vos7_0 dimensions and other builds the ROM ones; the Split
        // variants are the same for both.
        agreementMarginBottom = context.getResources().getDimensionPixelSize(isOverseas ? R.dimen.torviria_about_agreement_policy_margin_bottom_vos7_0 : R.dimen.torviria_about_agreement_policy_margin_bottom_rom13_5);
        agreementMarginBottomSplit = context.getResources().getDimensionPixelSize(R.dimen.torviria_about_agreement_policy_margin_bottom_split_rom13_5);
        copyRightMarginBottom = context.getResources().getDimensionPixelSize(isOverseas ? R.dimen.torviria_about_copy_right_margin_bottom_vos7_0 : R.dimen.torviria_about_copy_right_margin_bottom_rom16_0);
        copyRightMarginBottomSplit = context.getResources().getDimensionPixelSize(R.dimen.torviria_about_copy_right_margin_bottom_split_rom13_5);
        copyRightTaskTopOffset = context.getResources().getDimensionPixelSize(isOverseas ? R.dimen.torviria_about_copy_right_margin_bottom_task_topoffset_vos7_0 : R.dimen.torviria_about_copy_right_margin_bottom_task_topoffset_os6_0);
        useLegacyColor = ColorRomUtils.shouldUseSystemColor(context);

        LogUtils.debug(TAG, "initView_vabout_6.0.0.8");
        if (rootView == null) {
            // Overseas wins over the ROM check: an overseas device on ROM 15 still gets
            // VAboutViewOverseas, a domestic one on ROM 15.0 or above gets the Rom15_0 style, and
            // one below it gets the base domestic style.
            int desStyle = R.style.VAboutViewDomestic;
            if(isOverseas){
                desStyle = R.style.VAboutViewOverseas;
            } else if (currentVivoVersionExp >= 15.0f) {
                desStyle = R.style.VAboutViewDomestic_Rom15_0;
            }
            // The layout is inflated with the chosen theme and attached to this view, so rootView
            // is this view itself and findViewById searches the inflated children.
            rootView = LayoutInflater.from(new ContextThemeWrapper(context, desStyle)).inflate(R.layout.torviria_about_view_layout_rom13_5, this, true);

            titleBar = rootView.findViewById(R.id.vigour_title_bar_group);
            titleBar.setNavigationIcon(3909);
            titleBar.setTitleDividerVisibility(true);
            // bringToFront keeps the title bar above the scroll content inside this
            // RelativeLayout, so the content scrolls beneath it.
            titleBar.bringToFront();
            appInfoContainer = rootView.findViewById(R.id.vigour_app_info_container);
            appIcon = rootView.findViewById(R.id.vigour_app_icon);
            // These views stay INVISIBLE, keeping their space, until the matching setter supplies
            // content and shows them; applyLayoutState adjusts margins only for views that are
            // already VISIBLE.
            appIcon.setVisibility(INVISIBLE);
            appNameView = rootView.findViewById(R.id.vigour_app_name);
            appNameView.setVisibility(INVISIBLE);
            appVersionView = rootView.findViewById(R.id.vigour_app_version);
            appVersionView.setVisibility(INVISIBLE);
            agreementPolicyView = rootView.findViewById(R.id.vigour_agreement_policy);
            agreementPolicyView.setVisibility(INVISIBLE);
            openSourceStatement = rootView.findViewById(R.id.open_source_statement);
            openSourceStatement.setVisibility(INVISIBLE);
            // LinkMovementMethod makes clickable spans in the agreement text respond to taps, and
            // the transparent highlight colour hides the tap highlight.
            agreementPolicyView.setMovementMethod(LinkMovementMethod.getInstance());
            agreementPolicyView.setHighlightColor(contextBridge.getResources().getColor(android.R.color.transparent));
            agreementPolicyParams = (LinearLayout.LayoutParams) agreementPolicyView.getLayoutParams();
            copyRightView = rootView.findViewById(R.id.vigour_copy_right);
            copyRightView.setVisibility(INVISIBLE);
            copyRightParams = (LinearLayout.LayoutParams) copyRightView.getLayoutParams();
            icpView = rootView.findViewById(R.id.icp_view);

            // Overseas builds set numeric weights, 500 for the name and 400 for the rest; other
            // builds use the helper's medium and regular presets.
            if (ReflectUtils.isOverSeas()) {
                FontWeightUtils.setFontWeight(appNameView, 500);
                FontWeightUtils.setFontWeight(appVersionView, 400);
                FontWeightUtils.setFontWeight(icpView, 400);
                FontWeightUtils.setFontWeight(copyRightView, 400);
                FontWeightUtils.setFontWeight(openSourceStatement, 400);
                FontWeightUtils.setFontWeight(agreementPolicyView, 400);
            } else {
                FontWeightUtils.setMediumWeight(appNameView);
                FontWeightUtils.setRegularWeight(appVersionView);
                FontWeightUtils.setRegularWeight(icpView);
                FontWeightUtils.setRegularWeight(copyRightView);
                FontWeightUtils.setRegularWeight(openSourceStatement);
                FontWeightUtils.setRegularWeight(agreementPolicyView);
            }

            icpParams = (LinearLayout.LayoutParams) icpView.getLayoutParams();
            preferenceContainer = rootView.findViewById(R.id.vigour_preference_container);
            // The preference container starts GONE; applyLayoutState adjusts its top margin only
            // once it is VISIBLE.
            preferenceContainer.setVisibility(GONE);
            preferenceContainerParams = (RelativeLayout.LayoutParams) preferenceContainer.getLayoutParams();
            appNameAndVersionLayout = rootView.findViewById(R.id.vigour_app_name_and_version);
            agreementLayout = rootView.findViewById(R.id.agreement_layout);
            final ZalriNixHelper zalriNixHelper = new ZalriNixHelper();
            scrollView = rootView.findViewById(R.id.nested_scroll_view);
            titleBar.addTitleCallBack(new AboutScrollListener(this), true);
            nestedScrollLayout = rootView.findViewById(R.id.nested_scroll_layout);
            // Accessibility order is set in both directions so that the title bar is read before
            // the scroll content.
            titleBar.setAccessibilityTraversalBefore(nestedScrollLayout.getId());
            nestedScrollLayout.setAccessibilityTraversalAfter(titleBar.getId());
            nestedScrollLayout.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_YES);
            //连接标题及返回钮背景模糊
            zalriNixHelper.bindScrollView(this.scrollView, appInfoPaddingTop, 0, titleBar, null, this);
            // Each scroll of the content updates the title bar's blur.
            nestedScrollLayout.setNestedListener(new ScrollListener() {
                @Override
                public void onFling(float velocityY) {
                }

                @Override
                public void onScrollChange(View scrolledChild, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    // The field's current value is passed on each scroll, so a padding that
                    // applyLayoutState sets later reaches the helper here, while the bind call
                    // above received the value held during construction.
                    zalriNixHelper.applyZalriNix(scrollView, appInfoPaddingTop, 0, titleBar, null, VAboutView.this);
                }
            });
        }
        responsiveHelper = new ResponsiveGridController();
        responsiveHelper.bindResponsiveListener(this);
        updateTextColors();

        refreshLinkColor();
        LogUtils.debug(TAG, "vabout_6.0.0.8");
    }
    /**
     * A compile-time constant true, so it already reads true inside the constructor when
     * refreshLinkColor passes it on.
     */
    public final boolean initialized = true;

    /** The links of the two span views take the system colour (their default colour when none). */
    public final void refreshLinkColor() {
        DynamicColorUtils.requestSystemColor(contextBridge, initialized, color -> {
            agreementPolicyView.setSpanColor(color);
            openSourceStatement.setSpanColor(color);
            return null;
        }, 0);
    }
    /**
     * Returns false without a bound state, and false in multi-window unless the state's deviceType
     * is 8; otherwise it returns true only when the task bar setting reads 1.
     */
    public final boolean isTaskBarVisibleForOthers(Context context) {
        if(currentState == null){
            return false;
        }
        try {
            boolean hasMagicMode = false;
            if(currentState.deviceType == 8){
                hasMagicMode = true;
            }
            //手机上的分屏是独立控制，不做处理
            if(ViewFinder.isInMultiWindow(context) && !hasMagicMode){
                return false;
            }
            // Settings.System.getInt without a default throws SettingNotFoundException when the
            // key is absent, which sends control to the fallback below.
            if (Settings.System.getInt(context.getContentResolver(), "pref_task_bar_visible_for_others") == 1) {
                return true;
            }
        } catch (Throwable e) {
            // Fallback: reflectively calls Settings.Secure.getIntForUser with default 0 and user
            // 0, with LayoutUtils.getIntOrDefault given 0 as its default; only a result of 1
            // counts as visible.
            if (LayoutUtils.getIntOrDefault(0, ReflectUtils.invokeStatic(Settings.Secure.class.getName(), "getIntForUser", new Object[]{context.getContentResolver(), "pref_task_bar_visible_for_others", 0, 0}, new Class[]{ContentResolver.class, String.class, Integer.TYPE, Integer.TYPE})) == 1) {
                return true;
            }
        }
        return false;
    }
    /**
     * Each colour is resolved through ColorRomUtils from a local fallback colour, useLegacyColor
     * and a theme colour name; the four footer lines share one resolved value. It runs in the
     * constructor and again on configuration changes, so the colours follow the current ui mode.
     */
    public final void updateTextColors() {
        int textMenuColorRes = ColorRomUtils.getGlobalThemeColorRes(contextBridge, R.color.torviria_vabout_app_name_text_color_rom13_5, useLegacyColor, "text_menu_color", "color", "vivo");
        appNameView.setTextColor(contextBridge.getResources().getColor(textMenuColorRes));

        int menuColorLightRes = ColorRomUtils.getGlobalThemeColorRes(contextBridge, R.color.torviria_vabout_app_info_text_color_rom13_5, useLegacyColor, "vigour_title_horizontal_line_color_light", "color", "vivo");
        appVersionView.setTextColor(contextBridge.getResources().getColor(menuColorLightRes));

        int copyRightTextColorRes = ColorRomUtils.getGlobalThemeColorRes(contextBridge, R.color.torviria_vabout_copy_right_text_color_rom13_5, useLegacyColor, "vigour_title_horizontal_line_color_light", "color", "vivo");
        icpView.setTextColor(contextBridge.getResources().getColor(copyRightTextColorRes));
        copyRightView.setTextColor(contextBridge.getResources().getColor(copyRightTextColorRes));
        openSourceStatement.setTextColor(contextBridge.getResources().getColor(copyRightTextColorRes));
        agreementPolicyView.setTextColor(contextBridge.getResources().getColor(copyRightTextColorRes));
    }

    /**
     * Latest ResponsiveState from the listener callbacks; it is null until the first one, and the
     * observer, the insets and focus handlers and isTaskBarVisibleForOthers all read it.
     */
    public ResponsiveState currentState;

    /**
     * Both span views get picture mode only when windowStatus is exactly 256; any other value
     * turns it off, including 256 combined with other bits.
     */
    public final void updateWindowPictureMode(ResponsiveState currentContext) {
        if (agreementPolicyView != null) {
            if (agreementPolicyView != null) {
                agreementPolicyView.setWindowPictureMode(currentContext.windowStatus == 256);
            }
        }
        if (openSourceStatement != null) {
            openSourceStatement.setWindowPictureMode(currentContext.windowStatus == 256);
        }
    }

    public void setNavigationOnClickListener(final OnClickListener listener) {
        titleBar.setNavigationOnClickListener(listener);
    }
    /**
     * 返回父View的TitleBar.
     *
     * @return TitlBar
     */
    public VToolbar getTitleBar() {
        return titleBar;
    }

    public TextView getCopyRightView() {
        return copyRightView;
    }

    public TextView getIcpTextView() {
        return icpView;
    }

    public ImageView getAppIcon() {
        return appIcon;
    }

    public TextView getAgreementPolicyView() {
        return agreementPolicyView;
    }

    public ClickableSpanTextView getOpenSourceStatement() {
        return openSourceStatement;
    }

    public LinearLayout getAppNameAndVersionLayout() {
        return appNameAndVersionLayout;
    }

    public LinearLayout getAgreementLayout() {
        return agreementLayout;
    }
    public TextView getAppVersionView() {
        return appVersionView;
    }
    public NestedScrollView getScrollView() {
        return scrollView;
    }
    @Override
    public final void onBottomPercentChanged(float offset) {

    }
    /**
     * Stores the alpha for onConfigurationChanged, then applies it to the blur background when the
     * title bar's blur succeeded, and to the divider otherwise.
     */
    @Override
    public final void onTopPercentChanged(float headerAlpha) {
        this.blurAlpha = headerAlpha;
        if (titleBar.isBlurSuccess()) {
            titleBar.setVToolbarBlureAlpha(headerAlpha);
        } else {
            titleBar.setTitleDividerAlpha(headerAlpha);
        }
    }

    public void setPrivacyDefaultTextColor(int defaultColor) {
        if (agreementPolicyView != null) {
            agreementPolicyView.setDefaultColor(defaultColor);
        }
    }

    public void setActivity(Activity activity) {

    }
    /**
     * Only non-overseas builds change backgrounds here. The blur path needs no legacy colour, blur
     * enabled, and either ROM 15 or later or compatible false, and its blur alpha starts at 0.
     * Otherwise a flat colour drawable is set when legacy colour is off, and the OS background
     * flag follows useLegacyColor.
     */
    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!isOverseas) {
            if (!useLegacyColor && blurEnabled && (DisplayUtils.getRomVersion(contextBridge) >= 15.0f || !compatible)) {
                titleBar.setVToolbarBlureAlpha(0f);
                titleBar.setUseVToolbarOSBackground(true);
            } else {
                if (!isOverseas && showBackground && !useLegacyColor) {
                    titleBar.setCustomVToolBarBackground(new ColorDrawable(contextBridge.getResources().getColor(R.color.torviria_vabout_background_color_rom13_5)));
                }
                titleBar.setUseVToolbarOSBackground(useLegacyColor);
            }
            // The view's own background gets the same colour as the flat title bar unless legacy
            // colour is in use.
            if (!isOverseas && showBackground && !useLegacyColor) {
                setBackgroundColor(contextBridge.getResources().getColor(R.color.torviria_vabout_background_color_rom13_5));
            }
        }
    }
    @Override
    public final void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        responsiveHelper.onConfigurationChanged(newConfig);
        // Re-applies the last header alpha recorded by onTopPercentChanged.
        if (blurEnabled) {
            titleBar.setVToolbarBlureAlpha(blurAlpha);
        }
        // A forced ui mode replaces the incoming one and is pushed into the shared resources
        // before the colours below are re-read, so those lookups resolve under the forced mode; an
        // override of -1 leaves the system mode.
        if (uiModeOverride != -1) {
            newConfig.uiMode = uiModeOverride;
            contextBridge.getResources().updateConfiguration(newConfig, contextBridge.getResources().getDisplayMetrics());
        }
        if (showBackground) {
            updateTextColors();
            if (!useLegacyColor) {
                setBackgroundColor(contextBridge.getResources().getColor(R.color.torviria_vabout_background_color_rom13_5));
            }
        }
        refreshLinkColor();
        // The ICP arrow drawable is reloaded through contextBridge after the configuration has
        // been updated.
        Drawable arrowRight = ViewFinder.getDrawable(contextBridge, R.drawable.torviria_about_view_right_arrow);
        icpView.setCompoundDrawablesWithIntrinsicBounds(null, null, arrowRight, null);
    }

    /**
     * Restores originalUiMode in the shared resources when an override was set, so the forced mode
     * does not outlive this view, then stops watching the task bar setting.
     */
    @Override
    public final void onDetachedFromWindow() {
        if (uiModeOverride != -1) {
            Configuration configuration = contextBridge.getResources().getConfiguration();
            configuration.uiMode = originalUiMode;
            contextBridge.getResources().updateConfiguration(configuration, contextBridge.getResources().getDisplayMetrics());
        }
        super.onDetachedFromWindow();
        contextBridge.getContentResolver().unregisterContentObserver(taskBarObserver);
    }
    /**
     * Stores the bottom navigation-bar inset (WindowInsets.Type is an API 30 call) and re-runs the
     * layout with it; before any state is bound, only the value is kept.
     */
    @Override
    public final WindowInsets onApplyWindowInsets(WindowInsets windowInsets) {
        int height = windowInsets.getInsets(WindowInsets.Type.navigationBars()).bottom;
        navigationBarHeight = height;
        if (currentState != null) {
            applyLayoutState(currentState);
        }
        return super.onApplyWindowInsets(windowInsets);
    }

    /**
     * Both responsive callbacks store the state first, because the task bar and insets paths reuse
     * currentState, then re-lay out and update picture mode.
     */
    @Override
    public final void onBindResponsive(ResponsiveState initialState) {
        this.currentState = initialState;
        applyLayoutState(currentState);
        updateWindowPictureMode(currentState);
    }

    @Override
    public final void onResponsiveLayout(android.content.res.Configuration config, ResponsiveState state, boolean hasShapeChanged) {
        this.currentState = state;
        applyLayoutState(currentState);
        updateWindowPictureMode(currentState);
    }

    @Override
    public Activity getResponsiveSubject() {
        return ViewColorUtils.getActivity(contextBridge);
    }

    @Override
    public Context getResponsiveContext() {
        return null;
    }

    /**
     * 设置是否使用系统默认颜色标识.
     */
    public void setFollowSystemColor(boolean isFollowSystem) {
        if (agreementPolicyView != null) {
            if (agreementPolicyView != null) {
                agreementPolicyView.setFollowSystemColor(isFollowSystem);
            }
        }
    }

    public int navigationBarHeight;

    public void setTitleBarText(String title) {
        titleBar.setTitle(title);
    }

    /**
     * Makes the ICP line visible with a click effect and a right arrow; if no activity can open
     * the query URL, the failure is only logged.
     */
    public void setIcp(String content) {
        icpView.setVisibility(VISIBLE);
        ViewColorUtils.enableClickEffect(icpView, true);
        // The ICP line opens the record query page in a browser.
        View.OnClickListener onClickListener = v -> {
            try {
                getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getContext().getString(R.string.torviria_about_icp_query_url))));
            } catch (ActivityNotFoundException e) {
                LogUtils.error(TAG, "icp click: no browser " + e);
            }
        };
        Drawable arrowRight = ViewFinder.getDrawable(contextBridge, R.drawable.torviria_about_view_right_arrow);
        icpView.setCompoundDrawablesWithIntrinsicBounds(null, null, arrowRight, null);
        icpView.setOnClickListener(onClickListener);
        icpView.setText(content);
        // The spoken description differs from the shown text, because setIcpContentDescription
        // spaces out the digits so they are read one by one.
        setIcpContentDescription(content);
    }

    public void setCopyRight(String text) {
        copyRightView.setVisibility(VISIBLE);
        copyRightView.setText(text);
    }

    public void setOpenSourceStatement(CharSequence text) {
        openSourceStatement.setVisibility(VISIBLE);
        openSourceStatement.setText(text);
    }

    public void setAgreementPolicy(CharSequence text) {
        agreementPolicyView.setVisibility(VISIBLE);
        agreementPolicyView.setText(text);
    }

    public void setAppName(String appName) {
        appNameView.setVisibility(VISIBLE);
        appNameView.setText(appName);
        // Both setters install the combined delegate, so either call order works.
        ViewCompat.setAccessibilityDelegate(appNameAndVersionLayout, nameAndVersionDelegate);
    }

    /** Name and version are read as one item: "name, version". */
    public final AccessibilityDelegateCompat nameAndVersionDelegate = new AccessibilityDelegateCompat() {
        @Override
        public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
            super.onInitializeAccessibilityNodeInfo(host, info);
            // The texts are read when the node is built, so later changes to the name or version
            // appear in the next description.
            info.setContentDescription(appNameView.getText() + "," + appVersionView.getText());
        }
    };

    public void setAppVersion(String appVersion) {
        appVersionView.setVisibility(VISIBLE);
        appVersionView.setText(appVersion);
        ViewCompat.setAccessibilityDelegate(appNameAndVersionLayout, nameAndVersionDelegate);
    }

    public void setAppIcon(Drawable icon) {
        appIcon.setVisibility(VISIBLE);
        appIcon.setImageDrawable(icon);
    }

    /**
     * Read only by onAttachedToWindow and onConfigurationChanged, so it must be set before attach
     * to affect the title bar background.
     */
    public void setBlurEnabled(boolean enabled) {
        this.blurEnabled = enabled;
    }

    /**
     * Read only in onAttachedToWindow, so it must be set before the view is attached.
     */
    public void setCompatible(boolean compatible) {
        this.compatible = compatible;
    }

    /**
     * -1 means no override; any other value is the uiMode that setUiMode wrote.
     */
    public int uiModeOverride = -1;
    /**
     * Maps 2 to 16 and 1 to 32, the values of Configuration.UI_MODE_NIGHT_NO and
     * UI_MODE_NIGHT_YES; any other value sets the override to -1 and writes nothing to the
     * configuration. The chosen mode replaces the whole uiMode of the shared configuration object
     * in place, and onConfigurationChanged applies it again later.
     */
    public void setUiMode(int value) {
        int mode = -1;
        if (value == 2) {
            mode = 16;
        } else if (value == 1) {
            mode = 32;
        }
        uiModeOverride = mode;
        if (mode != -1) {
            contextBridge.getResources().getConfiguration().uiMode = mode;
        }
    }
    /**
     * Forwards to each container only when it is a GridContainer; otherwise nothing happens.
     */
    public void setGridIndent(boolean isGridIndent) {
        if (appNameAndVersionLayout instanceof GridContainer) {
            ((GridContainer)appNameAndVersionLayout).setGridIndent(isGridIndent);
        }
        if (agreementLayout instanceof GridContainer) {
            ((GridContainer)agreementLayout).setGridIndent(isGridIndent);
        }
    }
    public void setSplitScreen(boolean splitScreen) {
        if (appNameAndVersionLayout instanceof GridContainer) {
            ((GridContainer)appNameAndVersionLayout).setSplitScreen(splitScreen);
        }
        if (agreementLayout instanceof GridContainer) {
            ((GridContainer)agreementLayout).setSplitScreen(splitScreen);
        }
    }
    public void setNavigationContentDescription(String contentDescription) {
        titleBar.setNavigationContentDescription(contentDescription);
    }

    @Override
    public final void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (hasWindowFocus) {
            // Runs a delayed task 100ms after the window regains focus.
            // The task bar may have changed while the window was away.
            postDelayed(() -> {
                try {
                    splitScreen = isTaskBarVisibleForOthers(contextBridge);
                    if (currentState != null) {
                        applyLayoutState(currentState);
                    }
                } catch (Exception e2) {
                    LogUtils.d(e2, "VAboutView", "onWindowFocusChanged taskbar show ");
                }
            }, 100L);
        }
    }

    public void setNotImmersion(boolean notImmersion) {
        this.notImmersion = notImmersion;
    }

    /**
     * Each digit run, with an optional decimal part, is rewritten with a space after every
     * character. The matcher scans the original text, while replace rewrites every occurrence in
     * the current text. Example: "Rec 123-4" becomes "Rec 1 2 3 -4", then "Rec 1 2 3 -4 ".
     */
    private void setIcpContentDescription(String content) {
        Pattern pattern = Pattern.compile("\\d+(\\.\\d+)?");
        Matcher matcher = pattern.matcher(content);
        while (matcher.find()) {
            String numberStr = matcher.group();
            StringBuilder replacement = new StringBuilder();
            for (int i = 0; i < numberStr.length(); i++) {
                replacement.append(numberStr.charAt(i)).append(" ");
            }
            content = content.replace(numberStr, replacement.toString());
        }
        // A space is added after the first hyphen only, so the example becomes "Rec 1 2 3 - 4 ".
        int index = content.indexOf("-");
        if (index >= 0) {
            String prefix = content.substring(0, index);
            String suffix = content.substring(index + 1);
            prefix = prefix + "- ";
            content = prefix +  suffix;
        }
        icpView.setContentDescription(content);
    }

    /**
     * Recomputes the top padding, icon size and margins from the state; the responsive callbacks,
     * the task bar observer, the insets handler and the focus handler all call it. Only views that
     * are VISIBLE at call time get new values, written into their own LayoutParams objects.
     */
    public final void applyLayoutState(final ResponsiveState state) {
        // Device type is not 2, and windowStatus is 0 or less or has bit 0x100 set; for example
        // 0x101 passes and 0x001 does not.
        boolean isFullScreenSubWindow = !state.matchesDeviceType(2) && (state.windowStatus <= 0 || (state.windowStatus & 0x100) == 256);
        boolean isPictureModeSubWindow = state.matchesDeviceType(4) && (DisplayUtils.isMultiWindowStatus(state.windowStatus) || state.displayMode == 2);
        boolean isSmallWindowMode = (state.matchesDeviceType(1) || state.matchesDeviceType(16)) && (DisplayUtils.isMultiWindowStatus(state.windowStatus) || state.displayMode == 2);
        // Device type 8, and windowStatus is 0 or less or has all of bits 0x2, 0x4 and 0x8 set;
        // for example 14 or 15 pass and 6 does not.
        boolean isMultiWindowMaxMode = state.matchesDeviceType(8) && (state.windowStatus <= 0 || (state.windowStatus & 0xe) == 14);

        // 这些窗口状态下内容不留顶部和底部的常规间距
        hasSpecialInset = isFullScreenSubWindow || isPictureModeSubWindow || isSmallWindowMode || isMultiWindowMaxMode;

        // isSplitWindow is used only to choose the tablet padding dimension below.
        boolean isSplitWindow = DisplayUtils.isMultiWindowStatus(state.windowStatus) && state.displayMode == 1;
        int appInfoMarginStartEndDimenRes = R.dimen.torviria_about_app_info_margin_start_end_rom13_5;
        if (isOverseas) {
            appInfoMarginStartEndDimenRes = R.dimen.torviria_about_app_info_margin_start_end_vos7_0;
        }
        appInfoMarginStartEnd = ViewFinder.getDimensionPixelSize(contextBridge, appInfoMarginStartEndDimenRes);
        int appInfoPaddingTopDimenRes = R.dimen.torviria_about_app_info_padding_top_rom13_5;
        if (isOverseas) {
            appInfoPaddingTopDimenRes = R.dimen.torviria_about_app_info_padding_top_vos7_0;
        }
        // On tablets the padding comes from the split, modal-dialog (with or without preference)
        // or default tablet dimension, whatever hasSpecialInset is; it is still applied below only
        // when hasSpecialInset is false.
        boolean isTablet = ViewFinder.isDeviceType("tablet");
        if (isTablet) {
            int appInfoPaddingTopRes;
            if (isSplitWindow) {
                appInfoPaddingTopRes = R.dimen.torviria_pad_vertical_screen_split_about_preference_margin_top_rom13_5;
            } else if (inModalDialog) {
                appInfoPaddingTopRes = hasPreference ? R.dimen.torviria_pad_modal_dialog_has_preference_about_app_info_padding_top_rom13_5 : R.dimen.torviria_pad_modal_dialog_about_app_info_padding_top_rom13_5;
            } else {
                appInfoPaddingTopRes = R.dimen.torviria_pad_about_app_info_padding_top_rom13_5;
            }
            appInfoPaddingTop = contextBridge.getResources().getDimensionPixelSize(appInfoPaddingTopRes);
        } else {
            // Other devices get no top padding in special-inset states, and that zero also reaches
            // the blur helper on each scroll.
            if(hasSpecialInset){
                appInfoPaddingTop = 0;
            }else{
                appInfoPaddingTop = contextBridge.getResources().getDimensionPixelSize(appInfoPaddingTopDimenRes);
            }
        }
        // The overseas dimension is checked first, then the tablet one outside modal dialogs, and
        // otherwise the default ROM dimension is used.
        int appIconSizeDimenRes = R.dimen.torviria_about_app_icon_width_height_rom13_5;
        if (isOverseas) {
            appIconSizeDimenRes = R.dimen.torviria_about_app_icon_width_height_vos7_0;
        } else if (ViewFinder.isDeviceType("tablet") && !inModalDialog) {
            appIconSizeDimenRes = R.dimen.torviria_pad_about_app_icon_width_height_rom13_5;
        }
        appIconSize = contextBridge.getResources().getDimensionPixelSize(appIconSizeDimenRes);

        int preferenceMarginTopDimenRes = R.dimen.torviria_about_preference_margin_top_rom13_5;
        if (isOverseas) {
            preferenceMarginTopDimenRes = R.dimen.torviria_about_preference_margin_top_vos7_0;
        }
        // Tablets choose the modal-dialog, landscape or portrait dimension; other devices use the
        // overseas or ROM dimension picked above.
        int preferenceMarginTopRes = ViewFinder.isDeviceType("tablet") ? (inModalDialog ? R.dimen.torviria_pad_modal_dialog_about_preference_margin_top_rom13_5 : contextBridge.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? R.dimen.torviria_pad_landscape_about_preference_margin_top_rom13_5 : R.dimen.torviria_pad_about_preference_margin_top_rom13_5) : preferenceMarginTopDimenRes;
        preferenceMarginTop = ViewFinder.getDimensionPixelSize(contextBridge, preferenceMarginTopRes);

        ViewColorUtils.setViewSize(appIcon, appIconSize, appIconSize);
        boolean isSystemSupportIndent = false;
        // A GridContainer that supports system indent handles the side insets itself, so the start
        // and end margins drop to 0; otherwise both containers get appInfoMarginStartEnd. Only
        // appNameAndVersionLayout is asked, and its answer also applies to agreementLayout.
        if (appNameAndVersionLayout instanceof GridContainer) {
            isSystemSupportIndent = ((GridContainer)appNameAndVersionLayout).isSystemIndentSupport();
        }
        //使用网格布局控制横线等两个容器左右缩进
        CommonCalls.logTagged("isSystemSupportIndent=",TAG,isSystemSupportIndent);
        if (!isSystemSupportIndent) {
            ViewColorUtils.setMarginStartEnd(appNameAndVersionLayout,  appInfoMarginStartEnd, appInfoMarginStartEnd);
            ViewColorUtils.setMarginStartEnd(agreementLayout,  appInfoMarginStartEnd, appInfoMarginStartEnd);
        } else {
            ViewColorUtils.setMarginStartEnd(appNameAndVersionLayout,  0, 0);
            ViewColorUtils.setMarginStartEnd(agreementLayout,  0, 0);
        }
        // Special-inset branch: no top padding, the split bottom margins for the ICP and agreement
        // lines, and the split preference top margin.
        if (hasSpecialInset) {
            if (appInfoContainer.getVisibility() == VISIBLE) {
                appInfoContainer.setPadding(0,0,0,0);
            }
            if (copyRightView.getVisibility() == VISIBLE) {
                int copyRightBottomMargin = copyRightMarginBottomSplit;
                if (splitScreen) {
                    int settings2 = 0;
                    try {
                        settings2 = Settings.System.getInt(contextBridge.getContentResolver(), "pref_task_bar_height");
                    } catch (Exception e) {
                    }
                    copyRightBottomMargin = (settings2+copyRightTaskTopOffset);
                } else {
                    if(DisplayUtils.getRomVersion(contextBridge) >= 15.0f && DisplayUtils.getDeviceType(contextBridge) == DisplayUtils.DEVICE_FOLDABLE){
                        copyRightBottomMargin = Math.max(navigationBarHeight, copyRightMarginBottom);
                    }
                }
                int settings1 = copyRightBottomMargin;
                copyRightParams.bottomMargin = settings1;
            }
            if (icpView.getVisibility() == VISIBLE) {
                icpParams.bottomMargin = agreementMarginBottomSplit;
            }
            if (agreementPolicyView.getVisibility() == VISIBLE) {
                agreementPolicyParams.bottomMargin = agreementMarginBottomSplit;
            }
            if (preferenceContainer.getVisibility() == VISIBLE) {
                preferenceContainerParams.topMargin = splitPreferenceMarginTop;
            }
        } else {
            // Normal branch: the top padding computed above and the regular bottom margins.
            if (appInfoContainer.getVisibility() == VISIBLE) {
                appInfoContainer.setPadding(0, appInfoPaddingTop, 0, 0);
            }
            if (copyRightView.getVisibility() == VISIBLE) {
                // Modal dialogs take a fixed dimension and skip the task bar and navigation bar
                // adjustments.
                if (inModalDialog) {
                    copyRightParams.bottomMargin = ViewFinder.getDimensionPixelOffset(contextBridge, R.dimen.torviria_pad_modal_dialog_about_copy_right_margin_bottom_rom13_5);
                } else if (splitScreen) {
                    // With the task bar shown, the margin is its height plus the offset; when
                    // notImmersion is set, the larger of the system navigation_bar_height
                    // dimension and the stored inset is then subtracted, e.g. 60 + 20 - max(44, 0)
                    // = 36.
                    int settings1 = 0;
                    try {
                        settings1 = Settings.System.getInt(contextBridge.getContentResolver(), "pref_task_bar_height");
                    } catch (Exception e) {
                    }
                    int settings2 = (settings1+copyRightTaskTopOffset);
                    copyRightParams.bottomMargin = settings2;
                    //如果没有任务栏有可能出现虚拟导航条的遮挡
                    int navigationBarHeight;
                    // This local shadows the field; this.navigationBarHeight is the inset stored
                    // by onApplyWindowInsets.
                    navigationBarHeight = 0;
                    if(contextBridge != null){
                        Resources res = contextBridge.getResources();
                        int resourceId = res.getIdentifier("navigation_bar_height", "dimen", "android");
                        if (resourceId > 0) {
                            navigationBarHeight = res.getDimensionPixelSize(resourceId);
                        }
                    }
                    int compareHeight = Math.max(navigationBarHeight, this.navigationBarHeight);
                    if(notImmersion){
                        //在非沉浸式状态下预留虚拟导航条的高度
                        copyRightParams.bottomMargin -= compareHeight;
                    }
                } else {
                    copyRightParams.bottomMargin = Math.max(navigationBarHeight, copyRightMarginBottom);
                    //如果没有任务栏有可能出现虚拟导航条的遮挡
                    boolean isNavGesture = true;
                    try {
                        // Gesture navigation is assumed on when the setting cannot be read.
                        isNavGesture = Settings.Secure.getInt(contextBridge.getContentResolver(), "navigation_gesture_on") != 0;
                    } catch (Exception e) {
                        LogUtils.error(TAG, "isNavGesture error="+e);
                    }
                    CommonCalls.logTagged("isNavGesture hasNavGesture=",TAG,isNavGesture);
                    // The subtraction happens only with notImmersion, and only when gestures are
                    // off or an inset was recorded; e.g. inset 48, margin 32 and dimension 44 give
                    // 48, then 48 - max(44, 48) = 0.
                    if(!isNavGesture || navigationBarHeight != 0){
                        int navigationBarHeight;
                        navigationBarHeight = 0;
                        if(contextBridge != null){
                            Resources res = contextBridge.getResources();
                            int resourceId = res.getIdentifier("navigation_bar_height", "dimen", "android");
                            if (resourceId > 0) {
                                navigationBarHeight = res.getDimensionPixelSize(resourceId);
                            }
                        }
                        int compareHeight = Math.max(navigationBarHeight, this.navigationBarHeight);
                        if(notImmersion){
                            //在非沉浸式状态下预留虚拟导航条的高度
                            copyRightParams.bottomMargin -= compareHeight;
                        }
                    }
                }
            }
            // The ICP and agreement lines share agreementMarginBottom, and the preference
            // container gets preferenceMarginTop.
            if (icpView.getVisibility() == VISIBLE) {
                icpParams.bottomMargin = agreementMarginBottom;
            }
            if (agreementPolicyView.getVisibility() == VISIBLE) {
                agreementPolicyParams.bottomMargin = agreementMarginBottom;
            }
            if (preferenceContainer.getVisibility() == VISIBLE) {
                preferenceContainerParams.topMargin = preferenceMarginTop;
            }
        }
    }
}
