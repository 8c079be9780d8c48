package com.torviria.widget.privacycompliance;

import android.animation.AnimatorSet;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.provider.Settings;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.view.animation.PathInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.torviria.core.utils.DynamicColorUtils;
import com.torviria.core.utils.FontUtils;
import com.torviria.core.utils.ColorRomUtils;
import com.torviria.core.utils.TextFontUtils;
import com.torviria.core.utils.LogUtils;
import com.torviria.core.utils.ThemeVersionUtils;
import com.torviria.core.utils.ViewColorUtils;
import com.torviria.widget.button.VButton;
import com.torviria.widget.dialog.VDialogCustomCheckBox;
import com.torviria.widget.scrollbar.VFastScrollView;
import com.vivo.privacycompliance.R;

import app.route.DensityUtils;
import app.sps.DisplayUtils;
import app.dialog.CheckBoxFactory;
import app.grid.GridContainer;
import app.grid.GridLayoutInfo;
import app.grid.ResponsiveGridController;
import app.grid.ResponsiveListener;
import app.grid.ResponsiveState;
import app.util2.ReflectUtils;
import app.tornelin.SpringEffectHelper;
import app.ui.text.CircleSearchSmearConfig;
import app.ui.text.ConfigReader;
import app.ui.text.SystemPropertyUtils;
import app.util.ViewFinder;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 隐私合规组件基类。
 * <p>
 * 展示应用图标、名称、协议说明以及同意/拒绝按钮，
 * 并根据响应式状态、多窗口及导航栏状态调整布局。
 * </p>
 */
public abstract class VBasePrivacyComplianceView extends FrameLayout implements ResponsiveListener {

    /**
     * Tag for most log lines of this class; a few calls log under their own method-like tags
     * instead.
     */
    private static final String TAG = "vprivacycompliance_6.1.0.3";

    /**
     * The context passed to the constructor; resources, system settings, dimension lookups and the
     * activity search go through it, while the embedding check in layoutForResponsiveState uses
     * getContext() instead.
     */
    public final Context hostContext;

    /**
     * Reflection handles kept in static fields so every instance shares them; each is looked up
     * lazily on first use inside layoutForResponsiveState and reused by later layout passes.
     */
    public static Method splitActivityEmbeddedMethod;
    public static Class<?> vivoCastManagerClass;
    public static Method customDesktopMethod;
    /**
     * Upper bound, in dp, of the four-column band in getLeftRightDistance: 637 in pad mode, 480
     * otherwise.
     */
    public final int maxContentWidth;

    public final RelativeLayout rootLayout;
    public final RelativeLayout contentLayout;
    public final ScrollView scrollView;
    public final LinearLayout appContentLayout;
    public final ImageView appIconView;
    public final TextView appNameView;
    public final TextView appSloganView;
    public final ViewGroup operationArea;
    public final ViewGroup privacyContentView;
    public final ClickableSpanTextView privacyStateView;
    public final LinearLayout buttonArea;
    public final VButton negativeButton;
    public final LinearLayout checkboxArea;
    public final VButton positiveButton;
    public final LinearLayout appCenterLayout;
    public final ImageView appIconCenterView;
    public final TextView appNameCenterView;
    public final TextView appSloganCenterView;
    public final LinearLayout privacyStateContent;
    public final LinearLayout accessibilityAppContent;
    public final TextView emptyBarrierView;
    /**
     * Ended by onVisibilityChanged whenever this view stops being visible; this class itself does
     * not assign it.
     */
    public AnimatorSet animatorSet;
    /**
     * Bottom padding in pixels of the centered app block while the start state is shown; read from
     * the start_anim_bottom attribute with a 40dp default and changeable through
     * setStartAnimBottom.
     */
    public int startAnimBottom = 0;
    /**
     * When set, this view receives the hover-enter announcement on focus gain or reset instead of
     * the custom content or the app title block.
     */
    public View accessibilityView;
    /**
     * Static, so one value is shared by all instances; while true, onAttachedToWindow puts the
     * page into its start state. This class sets it back to true on detach only when
     * forceStartAnimation is set.
     */
    public static boolean isFirstStart = true;
    /**
     * Bound to this view in the constructor and fed configuration changes; it calls back
     * onBindResponsive or onResponsiveLayout with the state that drives the layout.
     */
    public final ResponsiveGridController baseStateManager = new ResponsiveGridController();
    /**
     * Static flag read on window focus gain; when true, the root becomes visible to accessibility
     * and the app block is announced. Cleared on detach when forceStartAnimation or
     * alwaysStartAnimation is set.
     */
    public static boolean needAccessibilityAnnounce;
    /**
     * When false, the single-screen branch reads app name and slogan sizes with the font scale
     * forced to 1 so they ignore the user's font size setting.
     */
    public final boolean adapterTextSize;
    /**
     * Resources and font scale saved while layoutForResponsiveState forces the font scale to 1, so
     * the original scale can be written back afterwards.
     */
    public Resources originalResources;
    public float originalFontScale = 1.0F;
    /** Told of button taps and checkbox changes; the host may also set its own click listeners on the buttons. */
    public PrivacyComplianceListener complianceListener;

    public interface PrivacyComplianceListener {
        void onButtonClick(boolean positive);

        void onCheckedChanged(String label, boolean checked);
    }
    /**
     * Last state handed over by the grid controller; focus gain, insets and setCustomPageMargin
     * reapply it, and it stays null until the first callback arrives.
     */
    public ResponsiveState responsiveState;
    public boolean autoNightMode = false;
    public final ImageView appImgView;
    public final ImageView appImgCenterView;
    public final LinearLayout appCustomContentLayout;
    public final LinearLayout appCustomContentCenterLayout;
    /**
     * Spoken for the custom content block when it is announced; a blank value as judged by isBlank
     * leaves the block's existing description in place.
     */
    public String appCustomContentDescription;
    public final View bottomSpaceView;
    public boolean followSystemColor = true;
    /**
     * Rewritten at the start of each layout pass from the activity-embedding check;
     * updateButtonAreaMargin reads it later in the same pass, so that method depends on
     * layoutForResponsiveState having run first.
     */
    public boolean isPadSplit;
    /**
     * Navigation bar, status bar, cutout and split-screen drag button heights in pixels; onInsets
     * overwrites all of them, and navBarHeight alone is seeded from ConfigReader in the
     * constructor before any insets arrive.
     */
    public int navBarHeight;
    public int splitScreenDragBtnHeight;
    public int displayCutOutHeight;
    public int realStatusBarHeight;
    /**
     * Result of the reflective platform feature query made once in the constructor; it gates every
     * multi-window rule below.
     */
    public final boolean supportAdvancedMultiWindow;
    /**
     * Recomputed only while advanced multi-window is supported and the window is in multi-window
     * mode; otherwise it keeps whatever value the last such pass left.
     */
    public boolean isSmallWindow = false;
    /**
     * Fallback of 3.0 that getDefaultDisplayDensity returns when the initial display density
     * cannot be read; divided by the current density to scale several top margins.
     */
    public float defaultDensity = 3.0F;
    /**
     * When false, layout passes leave the scroll view and app content top margins alone so the
     * host can place them.
     */
    public boolean autoLayout = true;
    /**
     * Set from state.windowStatus by each layout pass and read later in the same pass by the pad
     * rules.
     */
    public boolean isLeftRightSplit, isTopBottomSplit;
    public final float romVersion;
    public final int checkboxFrameColor;
    public final int checkboxTextColor;
    /**
     * Holds the boxes created by the latest setCheckbox call, in the order of its arguments; that
     * call clears it first.
     */
    public final ArrayList<VDialogCustomCheckBox> checkBoxList = new ArrayList<>();

    /**
     * With followEdgeToEdge, decides whether navigation bar, immersive or taskbar heights are
     * taken off or added to the button area's bottom margin.
     */
    public boolean notImmersion = false;
    /**
     * -1 means no custom margin; any other pixel value replaces the default side paddings and also
     * makes isNotGridIndent return true.
     */
    public int customPageMargin = -1;

    /**
     * At most one listener is kept registered: each layout pass removes the old one before adding
     * a new one, and detaching removes it.
     */
    public ViewTreeObserver.OnGlobalLayoutListener mButtonAreaMaxWidthListener = null;
    public boolean observeNavigationBar;
    public boolean followEdgeToEdge = true;
    public boolean taskbarAdjust = true;

    /**
     * Accumulates app name and slogan, separated by newlines, as the spoken title; each call
     * appends, so setAppName("A") then setAppSlogan("B") gives "A\nB", and a second setAppName
     * adds a third line rather than replacing the first.
     */
    public final StringBuilder titleBuilder = new StringBuilder();

    /**
     * forceStartAnimation makes detaching re-arm the start state; alwaysStartAnimation only clears
     * the announce flag and leaves isFirstStart to the host.
     */
    public boolean forceStartAnimation = false;
    public boolean alwaysStartAnimation = false;
    /**
     * Current display density, fixed at construction; margins are scaled by defaultDensity /
     * density.
     */
    public final float density;
    /**
     * Shorter side of the real display in dp; stays 0 if the activity or display lookup throws.
     */
    public int minScreenSize;

    public VBasePrivacyComplianceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public RelativeLayout getRootView() {
        // Returns the inflated root layout rather than the window's root view, so callers of
        // getRootView on this widget get its own content root.
        return rootLayout;
    }

    public VBasePrivacyComplianceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs);
        hostContext = context;
        maxContentWidth = CircleSearchSmearConfig.isPadMode() ? 637 : 480;
        boolean isRomDomestic = DisplayUtils.isDomesticRom(context);
        // Asks the platform feature class by reflection; anything other than Boolean.TRUE,
        // including a null result, leaves the advanced multi-window rules off.
        supportAdvancedMultiWindow = Boolean.TRUE.equals(ReflectUtils.invokeStatic("android.util.FtFeature",
                "isFeatureSupport", new Object[]{"vivo.software.multiwindow.newadvanced"}, new Class[]{String.class}));

        ThemeVersionUtils.register(this, true, "6.1.0.3");

        titleBuilder.setLength(0);

        defaultDensity = getDefaultDisplayDensity();

        romVersion = DisplayUtils.getRomVersion(context);

        // First attribute read, against the plain context: start animation padding, navigation bar
        // observation and text size adaptation.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.privacy_compliance_view);
        startAnimBottom = a.getDimensionPixelSize(R.styleable.privacy_compliance_view_start_anim_bottom, DensityUtils.dpToPx(40.0F));
        observeNavigationBar = a.getBoolean(R.styleable.privacy_compliance_view_is_observer_navigationBar, true);
        a.getBoolean(R.styleable.privacy_compliance_view_is_observer_taskBar, false);
        adapterTextSize = a.getBoolean(R.styleable.privacy_compliance_view_is_adapter_text_size, true);
        a.getBoolean(R.styleable.privacy_compliance_view_is_layout_no_limits, false);
        a.recycle();

        // Picks the theme used to read the checkbox text color: domestic by default, or the
        // overseas theme, with a tablet variant; the default color itself depends on whether the
        // ROM is domestic.
        boolean isOversea = ReflectUtils.isOverSeas();
        int privacyViewTheme = R.style.VPrivacyComplianceViewDomestic;
        if (isOversea) {
            privacyViewTheme = ViewFinder.isDeviceType("tablet") ?
                    R.style.VPrivacyComplianceViewOverseasInPad : R.style.VPrivacyComplianceViewOverseas;
        }
        Context themeContext = new ContextThemeWrapper(context, privacyViewTheme);
        int defaultCheckboxTextColor = getResources().getColor(isRomDomestic
                ? R.color.origin_privacy_view_checkbox_hint_color_rom16_0 : R.color.origin_privacy_view_checkbox_hint_color_rom13_5);
        a = themeContext.obtainStyledAttributes(attrs, R.styleable.VPrivacyComplianceView);
        checkboxTextColor = a.getColor(R.styleable.VPrivacyComplianceView_vPrivacyCheckboxTextColor, defaultCheckboxTextColor);
        a.recycle();

        LogUtils.info(TAG, "init");
        // The same theme choice is made again for inflation, so the layout's styles match the one
        // used for the checkbox color.
        boolean isOverseaLayout = ReflectUtils.isOverSeas();
        privacyViewTheme = R.style.VPrivacyComplianceViewDomestic;
        if (isOverseaLayout) {
            privacyViewTheme = ViewFinder.isDeviceType("tablet") ?
                    R.style.VPrivacyComplianceViewOverseasInPad : R.style.VPrivacyComplianceViewOverseas;
        }
        Context privacyContext = new ContextThemeWrapper(context, privacyViewTheme);
        LayoutInflater layoutInflater = LayoutInflater.from(privacyContext);
        // Inflated with no parent, so the layout's root size attributes are not applied; the view
        // is added below with MATCH_PARENT in both directions instead.
        View inflateView = layoutInflater.inflate(getPrivacyComplianceLayout(), null);

        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        addView(inflateView, layoutParams);

        // Every later field read assumes these ids exist in the inflated layout; findViewById
        // returns null for a missing id and several of these views are dereferenced right away.
        rootLayout = inflateView.findViewById(R.id.privacy_compliance_root);
        // The whole page is hidden from accessibility, descendants included, until
        // onWindowFocusChanged or resetAnimationState switches it to YES and announces the title.
        rootLayout.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
        contentLayout = inflateView.findViewById(R.id.privacy_compliance_content);
        scrollView = inflateView.findViewById(R.id.scrollerContent);
        appContentLayout = inflateView.findViewById(R.id.appContent);
        appIconView = inflateView.findViewById(R.id.appIcon);
        appNameView = inflateView.findViewById(R.id.appName);
        appSloganView = inflateView.findViewById(R.id.appSlogan);
        operationArea = inflateView.findViewById(R.id.operationArea);
        privacyContentView = inflateView.findViewById(R.id.privacyContent);
        privacyStateView = inflateView.findViewById(R.id.privacyState);
        checkboxArea = inflateView.findViewById(R.id.checkboxArea);
        buttonArea = inflateView.findViewById(R.id.buttonArea);
        negativeButton = inflateView.findViewById(R.id.negativeButton);
        positiveButton = inflateView.findViewById(R.id.positiveButton);
        appCenterLayout = inflateView.findViewById(R.id.appCenter);
        appIconCenterView = inflateView.findViewById(R.id.appIconCenter);
        appNameCenterView = inflateView.findViewById(R.id.appNameCenter);
        appSloganCenterView = inflateView.findViewById(R.id.appSloganCenter);
        privacyStateContent = inflateView.findViewById(R.id.privacyStateContent);
        accessibilityAppContent = inflateView.findViewById(R.id.accessibility_app_content);
        emptyBarrierView = inflateView.findViewById(R.id.empty_barrier);
        appImgView = inflateView.findViewById(R.id.appImag);
        appImgCenterView = inflateView.findViewById(R.id.appImagCenter);
        appCustomContentLayout = inflateView.findViewById(R.id.appCustomContent);
        appCustomContentCenterLayout = inflateView.findViewById(R.id.appCustomContentCenter);
        bottomSpaceView = inflateView.findViewById(R.id.bottom_space_navigationbar);

        // Both buttons follow the system corner style; the positive one also follows the system
        // color, the negative one only on overseas builds.
        positiveButton.setFollowColor(followSystemColor);
        positiveButton.setFollowFillet(followSystemColor);
        negativeButton.setFollowFillet(followSystemColor);
        negativeButton.setFollowColor(ReflectUtils.isOverSeas() && followSystemColor);

        // oversea pad customize app icon size
        if (ViewFinder.isDeviceType("tablet") && ReflectUtils.isOverSeas()) {
            int padIconSize = context.getResources().getDimensionPixelSize(R.dimen.origin_privacy_view_app_icon_size_oversea_pad_rom13_5);
            ViewGroup.LayoutParams params = appIconView.getLayoutParams();
            params.width = padIconSize;
            params.height = padIconSize;
            appIconView.setLayoutParams(params);
        }

        // Domestic ROM: font weight levels for the text views and a fixed stroke color on the
        // negative button; on overseas builds the negative button is then filled with the theme
        // color at 10% alpha and uses that color for its text.
        if (isRomDomestic) {
            FontUtils.setFontLevel(appNameView, 70);
            FontUtils.setFontLevel(appSloganView, 60);
            FontUtils.setFontLevel(privacyStateView, 60);
            FontUtils.setFontLevel(appNameCenterView, 70);
            FontUtils.setFontLevel(appSloganCenterView, 60);
            negativeButton.setStrokeColor(getResources().getColor(R.color.origin_privacy_view_negative_button_color_rom13_5));

            if (ReflectUtils.isOverSeas()) {
                int themeColor = DynamicColorUtils.getThemeColor(context);
                negativeButton.setFillColor(ViewColorUtils.withAlpha(0.1f, themeColor));
                negativeButton.setTextColor(themeColor);
                // The fill and text color are set on the button's helper-backed state, so refresh
                // is needed to redraw with them.
                negativeButton.buttonHelper.refresh();
            }
        }

        // A View keeps one click listener, so if the host later sets its own on a button,
        // complianceListener is no longer told about taps on that button.
        negativeButton.setOnClickListener(v -> {
            if (complianceListener != null) complianceListener.onButtonClick(false);
        });
        positiveButton.setOnClickListener(v -> {
            if (complianceListener != null) complianceListener.onButtonClick(true);
        });

        if (isRomDomestic) {
            // ROM versions below 13 get outlined buttons with fixed 15dp text; newer ones use 16sp
            // text on non-tablets and a 3dp stroke on domestic builds.
            if (DisplayUtils.getRomVersion(context) < 13.0f) {
                buttonArea.setMinimumWidth(DensityUtils.dpToPx(40.0f));

                positiveButton.setStrokeColor(Color.parseColor("#456FFF"));
                positiveButton.setStrokeWidth(DensityUtils.dpToPx(1.0F));
                positiveButton.getButtonTextView().setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15.0F);
                FontUtils.setFontLevel(positiveButton.getButtonTextView(), 40);

                negativeButton.setStrokeColor(Color.parseColor("#456FFF"));
                negativeButton.setStrokeWidth(DensityUtils.dpToPx(1.0F));
                negativeButton.getButtonTextView().setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15.0F);
                FontUtils.setFontLevel(negativeButton.getButtonTextView(), 40);
            } else {
                // 非平板设备按钮文字使用16sp
                if (!ViewFinder.isDeviceType("tablet")) {
                    negativeButton.setButtonTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0F);
                    positiveButton.setButtonTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0F);
                    FontUtils.setFontLevel(positiveButton.getButtonTextView(), 70);
                    FontUtils.setFontLevel(negativeButton.getButtonTextView(), 70);
                }
                if (!ReflectUtils.isOverSeas()) {
                    positiveButton.setStrokeWidth(DensityUtils.dpToPx(3.0F));
                    negativeButton.setStrokeWidth(DensityUtils.dpToPx(3.0F));
                    // At this system font level the name and slogan views keep their font padding,
                    // for both the top and the centered copies.
                    if (SystemPropertyUtils.getFontLevel(context) == 7) {
                        appNameView.setIncludeFontPadding(true);
                        appNameCenterView.setIncludeFontPadding(true);
                        appSloganView.setIncludeFontPadding(true);
                        appSloganCenterView.setIncludeFontPadding(true);
                    }
                }
            }
        }

        // Adds the spring effect and allows over-scroll only when content can scroll; the fast
        // scroll bar is turned on in a posted task so it runs after the current message, once the
        // view is set up.
        SpringEffectHelper.applySpringEffect(context, true, scrollView);
        scrollView.setOverScrollMode(OVER_SCROLL_IF_CONTENT_SCROLLS);
        if (scrollView instanceof VFastScrollView) {
            VFastScrollView vFastScrollView = (VFastScrollView) scrollView;
            vFastScrollView.setScrollBarShow(true);
            vFastScrollView.post(() -> vFastScrollView.setFastScrollBarShow(true));
        }

        // Seeds the navigation bar height so margin math has a value before the first insets
        // callback replaces it.
        navBarHeight = ConfigReader.getNavBarHeight(context);

        // Every inset dispatch records bar heights and reapplies the stored state, see onInsets.
        ViewCompat.setOnApplyWindowInsetsListener(this, (v, insets) -> onInsets(insets));
        density = getResources().getDisplayMetrics().density;
        // Example: real metrics of 1080 x 2400 at density 3.0 give 360 dp; if getResponsiveSubject
        // finds no activity the call throws and minScreenSize stays 0.
        try {
            Display display = getResponsiveSubject().getWindowManager().getDefaultDisplay();
            DisplayMetrics dm = new DisplayMetrics();
            display.getRealMetrics(dm);
            minScreenSize = (int) (Math.min(dm.heightPixels, dm.widthPixels) / density);
        } catch (Exception e) {
            LogUtils.exception(e, TAG, "get DisplayMetrics error:");
        }

        // Binding here means responsive callbacks can reach this view once the controller has a
        // state to report.
        baseStateManager.bindResponsiveListener(this);
        ReflectUtils.setViewNightMode(0, appIconView);
        ReflectUtils.setViewNightMode(0, appIconCenterView);

        Activity activity = ViewColorUtils.getActivity(hostContext);
        int systemUiVisibility = activity == null ? getRootView().getWindowSystemUiVisibility() : activity.getWindow().getDecorView().getSystemUiVisibility();
        boolean layoutFullscreen = (systemUiVisibility & View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) == View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        boolean layoutStable = layoutFullscreen && (systemUiVisibility & View.SYSTEM_UI_FLAG_LAYOUT_STABLE) == View.SYSTEM_UI_FLAG_LAYOUT_STABLE;

        // Used as the frame color of every checkbox that setCheckbox creates.
        checkboxFrameColor = getResources().getColor(R.color.origin_privacy_view_checkbox_frame_color_os_6_0);

        // Grid indentation starts enabled only for the ROM 15 style; setGridIndent can change it
        // later.
        setGridIndent(DisplayUtils.isRom15Style(hostContext));
    }

    /**
     * Icons are written to both copies because the centered block is shown during the start state
     * and the top block afterwards.
     */
    public void setAppIcon(int resId) {
        appIconView.setImageResource(resId);
        appIconCenterView.setImageResource(resId);
    }

    public void setAppIcon(Drawable drawable) {
        appIconView.setImageDrawable(drawable);
        appIconCenterView.setImageDrawable(drawable);
    }

    public void setAppIcon(Bitmap bitmap) {
        appIconView.setImageBitmap(bitmap);
        appIconCenterView.setImageBitmap(bitmap);
    }

    /**
     * A View can have only one parent, so this adds the view to the top block only; the centered
     * block needs its own instance through setAppCustomContentCenterView.
     */
    public void setAppCustomContentView(View view) {
        setAppCustomContentVisibility(true);
        appCustomContentLayout.addView(view);
    }

    /**
     * Inflates the layout twice so each block gets its own view tree.
     */
    public void setAppCustomContentView(int layoutRes) {
        setAppCustomContentVisibility(true);
        appCustomContentLayout.addView(LayoutInflater.from(hostContext).inflate(layoutRes, null));
        appCustomContentCenterLayout.addView(LayoutInflater.from(hostContext).inflate(layoutRes, null));
    }

    public void setAppCustomContentCenterView(View view) {
        setAppCustomContentVisibility(true);
        appCustomContentCenterLayout.addView(view);
    }

    public void setAppCustomContentDescription(String content) {
        appCustomContentDescription = content;
    }

    /**
     * Custom content and the icon/name pair are mutually exclusive in both blocks: true shows the
     * custom layouts and hides icon and name, false does the opposite.
     */
    public void setAppCustomContentVisibility(boolean isVisibility) {
        appCustomContentLayout.setVisibility(isVisibility ? View.VISIBLE : View.GONE);
        appCustomContentCenterLayout.setVisibility(isVisibility ? View.VISIBLE : View.GONE);
        appIconView.setVisibility(isVisibility ? View.GONE : View.VISIBLE);
        appIconCenterView.setVisibility(isVisibility ? View.GONE : View.VISIBLE);
        appNameView.setVisibility(isVisibility ? View.GONE : View.VISIBLE);
        appNameCenterView.setVisibility(isVisibility ? View.GONE : View.VISIBLE);

        // Slogan visibility is touched only when the build is not overseas or the OS version is
        // below 5, matching the condition under which setAppSlogan shows it.
        if (!ReflectUtils.isOverSeas() || !DisplayUtils.isOsVersionAtLeast(hostContext, 5.0f)) {
            appSloganView.setVisibility(isVisibility ? View.GONE : View.VISIBLE);
            appSloganCenterView.setVisibility(isVisibility ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Sets both copies and appends the name to the spoken title, with a newline when the title
     * already has text.
     */
    public void setAppName(CharSequence content) {
        appNameView.setText(content);
        if (titleBuilder.length() > 0) {
            titleBuilder.append('\n');
        }
        titleBuilder.append(content);
        appNameCenterView.setText(content);
    }

    public void setAppSlogan(CharSequence content) {
        // On overseas builds at OS version 5 or later the call does nothing: no text, no
        // visibility change, nothing appended to the spoken title.
        if (!ReflectUtils.isOverSeas() || !DisplayUtils.isOsVersionAtLeast(hostContext, 5.0f)) {
            appSloganView.setText(content);
            appSloganView.setVisibility(View.VISIBLE);
            if (titleBuilder.length() > 0) {
                titleBuilder.append('\n');
            }
            titleBuilder.append(content);
            appSloganCenterView.setText(content);
            appSloganCenterView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Accepts an Integer resource id, a Drawable or a Bitmap; any other type leaves the images
     * unchanged but still swaps the visibilities below.
     */
    public void setAppImg(Object object) {
        if (object instanceof Integer) {
            appImgView.setImageResource((Integer) object);
            appImgCenterView.setImageResource((Integer) object);
        } else if (object instanceof Drawable) {
            appImgView.setImageDrawable((Drawable) object);
            appImgCenterView.setImageDrawable((Drawable) object);
        } else if (object instanceof Bitmap) {
            appImgView.setImageBitmap((Bitmap) object);
            appImgCenterView.setImageBitmap((Bitmap) object);
        }
        // The image replaces icon, name and slogan in both blocks; nothing here restores them.
        appImgView.setVisibility(View.VISIBLE);
        appImgCenterView.setVisibility(View.VISIBLE);
        appIconView.setVisibility(View.GONE);
        appIconCenterView.setVisibility(View.GONE);
        appNameView.setVisibility(View.GONE);
        appNameCenterView.setVisibility(View.GONE);
        appSloganView.setVisibility(View.GONE);
        appSloganCenterView.setVisibility(View.GONE);
    }

    public void setAppOperate(View view) {
        operationArea.setVisibility(View.VISIBLE);
        // Each call adds one more view in wrap-content size; earlier views are kept.
        operationArea.addView(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setAppOperateVis(int visibility) {
        operationArea.setVisibility(visibility);
    }

    /**
     * The movement method lets clickable spans in the text react to taps; content must be non-null
     * because its toString becomes the content description.
     */
    public void setPrivacyState(CharSequence content) {
        privacyStateView.setText(content);
        privacyStateView.setMovementMethod(LinkMovementMethod.getInstance());
        privacyStateView.setContentDescription(content.toString());
        // The statement is read as plain text; its links stay reachable as spans.
        privacyStateView.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, android.view.accessibility.AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setClassName(TextView.class.getName());
            }
        });
        privacyStateView.setVisibility(View.VISIBLE);
    }

    public void setPrivacyStateView(View view) {
        // Added views are appended to the statement container and the container is shown.
        if (privacyStateContent != null) {
            privacyStateContent.addView(view);
            privacyStateContent.setVisibility(View.VISIBLE);
        }
    }

    public void setCanTouchBlankArea(boolean value) {
        // Passed on to the statement view, which decides how taps outside its spans are handled.
        if (privacyStateView != null) {
            privacyStateView.setCanTouchBlankArea(value);
        }
    }

    /**
     * Rebuilds the checkbox area from scratch: each label gets its own full-width row holding one
     * checkbox, rows after the first get an 8dp top margin, and with no labels the area is shown
     * but empty. Duplicate labels give separate boxes that report the same label.
     */
    public void setCheckbox(String... strArr) {
        setCheckBoxVisible(View.VISIBLE);
        checkboxArea.removeAllViews();
        checkBoxList.clear();
        Context context = hostContext;
        DisplayUtils.supportsCustomDesktop(context);
        int length = strArr.length;
        for (int i = 0; i < length; i++) {
            String str = strArr[i];
            LinearLayout horizontalLayout = new LinearLayout(context);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.START;
            if (i != 0) {
                layoutParams.topMargin = DensityUtils.dpToPx(8.0f);
            }

            // Each box gets a small start padding, the slogan text size, and either a weight level
            // on overseas tablets or the regular font elsewhere.
            VDialogCustomCheckBox checkBox = CheckBoxFactory.create(context).checkBox;
            checkBox.setPaddingRelative(DensityUtils.dpToPx(5.0F), 0, 0, 0);
            checkBox.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.origin_privacy_view_appSlogan_text_size_rom13_5));

            if (ViewFinder.isDeviceType("tablet") && ReflectUtils.isOverSeas()) {
                FontUtils.setFontLevel(checkBox, 500);
            } else {
                TextFontUtils.setRegularFont(checkBox);
            }

            // Colors come from the constructor: text from the themed attribute or its ROM default,
            // frame from the fixed resource.
            checkBox.setTextColor(checkboxTextColor);
            checkBox.setCheckFrameColor(checkboxFrameColor);

            checkBox.setText(str);
            checkBoxList.add(checkBox);
            horizontalLayout.addView(checkBox, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // Tapping anywhere in the row forwards to the checkbox, so the whole row is a touch
            // target.
            horizontalLayout.setOnClickListener(v -> checkBox.performClick());
            // Reports the row's label together with the box's checked state as read inside the
            // click callback.
            checkBox.setOnClickListener(v -> {
                if (complianceListener != null) complianceListener.onCheckedChanged(str, checkBox.isChecked());
            });
            if (-1 == i) {
                checkBox.setChecked(true);
            }
            checkboxArea.addView(horizontalLayout, layoutParams);
        }
    }

    public void setCheckBoxVisible(int visible) {
        checkboxArea.setVisibility(visible);
    }

    public void setNegativeButtonText(String content) {
        negativeButton.setText(content);
    }

    public void setNegativeButtonColor(int color) {
        // Text and stroke take the same color.
        negativeButton.setTextColor(color);
        negativeButton.setStrokeColor(color);
    }

    /**
     * The fill color needs a refresh of the button helper to be drawn.
     */
    public void setNegativeButtonFillColor(int color) {
        VButton negativeBtn = this.negativeButton;
        if (negativeBtn != null) {
            negativeBtn.setFillColor(color);
            this.negativeButton.buttonHelper.refresh();
        }
    }

    public void setPositiveButtonText(String content) {
        positiveButton.setText(content);
    }

    /**
     * Text and stroke take the same color.
     */
    public void setPositiveButtonColor(int color) {
        positiveButton.setTextColor(color);
        positiveButton.setStrokeColor(color);
    }

    /**
     * Called from the base constructor, before any subclass field is initialized, so an override
     * must return a constant layout that contains every id looked up there.
     */
    public int getPrivacyComplianceLayout() {
        return R.layout.torviria_layout_privacycompliance_rom14;
    }

    /**
     * On focus gain, announces the page if the static flag asks for it and then, 100 ms later,
     * reapplies the stored state so the layout follows any change made while focus was away.
     */
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);

        // Announcement target order: accessibilityView if set, else the visible custom content
        // with its description, else the app block with the accumulated title.
        if (hasWindowFocus && needAccessibilityAnnounce) {
            rootLayout.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            if (accessibilityView != null) {
                accessibilityView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER);
            } else if (appCustomContentLayout.getVisibility() == View.VISIBLE) {
                if (!isBlank(appCustomContentDescription)) {
                    appCustomContentLayout.setContentDescription(appCustomContentDescription);
                }
                appCustomContentLayout.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER);
            } else {
                if (titleBuilder.length() > 0) {
                    accessibilityAppContent.setContentDescription(titleBuilder.toString());
                }
                accessibilityAppContent.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER);
            }
        }

        if (hasWindowFocus) {
            // The delayed task checks responsiveState when it runs, so nothing happens if no state
            // has arrived by then.
            postDelayed(() -> {
                if (responsiveState != null) {
                    applyResponsiveState(responsiveState);
                }
            }, 100L);
        }
    }

    /**
     * While isFirstStart is set, and the build is domestic or the OS version is at least 5,
     * attaching hides the statement, buttons and operation area with alpha 0 and shows the
     * centered app block in place of the top one. Nothing here clears isFirstStart;
     * resetAnimationState reverses the visibility and alpha changes.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (LogUtils.debug) LogUtils.info(TAG, "onAttachToWindow-isFirstStart:" + isFirstStart);

        if (isFirstStart) {
            boolean isOversea = ReflectUtils.isOverSeas();
            if (!isOversea || DisplayUtils.isOsVersionAtLeast(hostContext, 5.0f)) {
                privacyContentView.setAlpha(0.0f);
                buttonArea.setAlpha(0.0f);
                operationArea.setAlpha(0.0f);
                appContentLayout.setVisibility(View.INVISIBLE);
                appCenterLayout.setVisibility(View.VISIBLE);
                // Same padding rule as setStartAnimBottom: side margins only when the grid does
                // not indent, plus startAnimBottom at the bottom.
                if (isNotGridIndent()) {
                    int margin = hostContext.getResources().getDimensionPixelSize(R.dimen.origin_privacy_view_content_margin_rom13_5);
                    appCenterLayout.setPadding(margin, 0, margin, startAnimBottom);
                } else {
                    appCenterLayout.setPadding(0, 0, 0, startAnimBottom);
                }
                if (ReflectUtils.isOverSeas()) {
                    appNameCenterView.setAlpha(0.0f);
                }
            }
        }
    }

    @Override
    public void onBindResponsive(ResponsiveState state) {
        responsiveState = state;
        applyResponsiveState(state);
    }

    /**
     * Outside the domestic ROM the layout is left as inflated. The layout pass writes
     * state.displayMode into the resources' configuration object; saving the orientation first and
     * writing it back with updateConfiguration keeps later resource reads on the real orientation.
     */
    public final void applyResponsiveState(ResponsiveState state) {
        if (!DisplayUtils.isDomesticRom(hostContext)) {
            return;
        }
        // 保存原始屏幕方向
        int originalOrientation = getResources().getConfiguration().orientation;
        layoutForResponsiveState(state);
        if (LogUtils.debug) LogUtils.info(TAG, "restore orientation:" + originalOrientation);
        getResources().getConfiguration().orientation = originalOrientation;
        getResources().updateConfiguration(getResources().getConfiguration(), getResources().getDisplayMetrics());
    }

    /**
     * 计算并设置按钮区域(buttonArea)的底部外边距
     */
    public final void updateButtonAreaMargin(ResponsiveState state) {
        // Window status 256 keeps the scaled bottom margin that the single-screen branch just set.
        if (state.windowStatus == 256) {
            return;
        }

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) buttonArea.getLayoutParams();
        int bottomMargin;
        // Pad split: portrait or landscape base margin minus the navigation bar height, floored at
        // 0; with gesture navigation and no bar height nothing is taken off. Example: base 200 px
        // and bar 48 px give 152.
        if (isPadSplit) {
            boolean isPortrait = state.displayMode == Configuration.ORIENTATION_PORTRAIT;
            int dimenRes = getResources().getDimensionPixelOffset(isPortrait
                    ? R.dimen.origin_privacy_view_button_bottomMargin_pad_split_portrait_rom13_5
                    : R.dimen.origin_privacy_view_button_bottomMargin_pad_split_landscape_rom13_5);
            // 手势导航且导航栏高度不大于0时不扣除导航栏高度
            int minusNavHeight = hasNavigationGesture() && (navBarHeight <= 0) ? 0 : navBarHeight;
            bottomMargin = Math.max(dimenRes - minusNavHeight, 0);
            LogUtils.info(TAG, "[PadSplit] isPortrait=" + isPortrait + ", baseMargin=" + dimenRes
                    + ", navBarHeight=" + minusNavHeight + ", final bottomMargin=" + bottomMargin);
        } else {
            boolean isDomestic = DisplayUtils.isDomesticRom(hostContext);
            boolean isOversea = ReflectUtils.isOverSeas();
            // A visibility value of 0 counts as a shown navigation bar here.
            boolean isNavBarShow = ConfigReader.getNavBarVisibility(hostContext) == 0;
            boolean isPortrait = DisplayUtils.isPortrait(hostContext);

            boolean isPhone = false;
            boolean isFoldable = false;
            boolean isPad = false;
            // deviceType is tested as bit flags here: 1 phone, 2 pad, 4 foldable, so a value of 5
            // counts as both phone and foldable. Pad takes precedence in the choice below.
            if ((state.deviceType & 1) != 0) {
                isPhone = true;
            }
            if ((state.deviceType & 4) != 0) {
                isFoldable = true;
            }
            if ((state.deviceType & 2) != 0) {
                isPad = true;
            }
            // -1 marks "no dimension chosen"; states matching none of the flags fall back to the
            // vos7_0 margin.
            int dimenRes = -1;
            if (isPad) {
                if (isPortrait) {
                    dimenRes = R.dimen.origin_privacy_view_button_bottomMargin_pad_portrait;
                } else {
                    dimenRes = R.dimen.origin_privacy_view_button_bottomMargin_pad_landscape;
                }
            } else if (isPhone || isFoldable) {
                if (isPortrait) {
                    if (isDomestic) {
                        if (isOversea) {
                            dimenRes = R.dimen.origin_privacy_view_button_bottomMargin_vos7_0;
                        } else {
                            dimenRes = R.dimen.origin_privacy_view_button_bottomMargin_rom13_5;
                        }
                    } else {
                        if (isNavBarShow) {
                            dimenRes = R.dimen.origin_privacy_view_button_bottomMargin_phone_has_nav;
                        } else {
                            dimenRes = R.dimen.origin_privacy_view_button_bottomMargin_phone_no_nav;
                        }
                    }
                } else {
                    if (isOversea) {
                        dimenRes = R.dimen.origin_privacy_view_button_bottomMargin_phone_landscape_oversea;
                    } else {
                        dimenRes = R.dimen.origin_privacy_view_button_bottomMargin_phone_landscape_domestic;
                    }
                    // On OS versions from 4 up to, but not including, 6, phone landscape uses the
                    // vos5 margin whatever the build region.
                    if (DisplayUtils.isOsVersionAtLeast(hostContext, 4.0f) && !DisplayUtils.isOsVersionAtLeast(hostContext, 6.0f)) {
                        dimenRes = R.dimen.origin_privacy_view_button_bottomMargin_phone_landscape_vos5;
                    }
                }
            }
            if (dimenRes == -1) {
                dimenRes = R.dimen.origin_privacy_view_button_bottomMargin_vos7_0;
            }
            int pixelSize = ViewFinder.getDimensionPixelSize(hostContext, dimenRes);
            bottomMargin = pixelSize;
            LogUtils.info("getButtonAreaMarginBottom", "deviceType=" + state.deviceType
                    + ", isPhone=" + isPhone + ", isFoldable=" + isFoldable + ", isTablet=" + isPad
                    + ", isPortrait=" + isPortrait + ", isDomestic=" + isDomestic + ", isOverseas=" + isOversea
                    + ", isNavBarShow=" + isNavBarShow
                    + ", resName=" + hostContext.getResources().getResourceEntryName(dimenRes)
                    + ", pixelSize=" + pixelSize);
            // Docked side 2 or 4 takes the split-screen path; any other value goes through the
            // taskbar and navigation checks.
            int dockedSide = getCurrentDockedSide();
            boolean isBottomDocked = dockedSide == 2;
            boolean isTopDocked = dockedSide == 4;
            LogUtils.info(TAG, "[Normal] initial bottomMargin=" + pixelSize + ", dockedSide="
                    + dockedSide + ", mFollowEdgeToEdge=" + followEdgeToEdge + ", isObserverNavigationBar=" + observeNavigationBar);
            if (!isBottomDocked && !isTopDocked) {
                // Flip cover display with device type 16 uses its own fixed margin and skips
                // taskbar and navigation math.
                if (this.responsiveState.deviceType == 16 && ViewFinder.isOnFlipCoverDisplay(hostContext)) {
                    bottomMargin = hostContext.getResources().getDimensionPixelSize(R.dimen.origin_privacy_view_button_bottom_margin_xflip_rom13_5);
                } else {
                    // Taskbar模式：responsiveState 为 8 时任务栏可见
                    boolean launcherTaskBarVisible = false;
                    if (this.responsiveState == null) {
                        LogUtils.info("getLauncherTaskBarVisible", "mResponsiveState is null, return false");
                    } else {
                        launcherTaskBarVisible = this.responsiveState.deviceType == 8;
                    }
                    if (launcherTaskBarVisible) {
                        // Taskbar shown: large unfolded foldables use a fixed dimension; otherwise
                        // the margin starts at the taskbar height and, unless docked side is 2,
                        // adds a top offset. Without immersion the taskbar height is taken off
                        // again, leaving only the offset. Example: taskbar 156 and offset 24 give
                        // 180, or 24 when not immersive.
                        if (DisplayUtils.isFoldable(hostContext) && DisplayUtils.isLargeScreen(hostContext)) {
                            bottomMargin = hostContext.getResources().getDimensionPixelSize(R.dimen.origin_privacy_view_button_bottomMargin_fold_unfold_vos6);
                        } else {
                            bottomMargin = getLauncherTaskbarHeight(hostContext);
                            LogUtils.info(TAG, "launcherTaskbarHeight: " + bottomMargin);

                            int taskbarDockedSide = getCurrentDockedSide();
                            LogUtils.info(TAG, "getCurrentDockedSide: " + taskbarDockedSide);
                            if (taskbarDockedSide != 2) {
                                LogUtils.info(TAG, "ROM version check: mRomVersion=" + romVersion + ", isGreaterThanVos6_0=" + (DisplayUtils.getOsVersion(hostContext) > 6.0f));
                                int taskTopOffset = hostContext.getResources().getDimensionPixelSize(ReflectUtils.isOverSeas() ? R.dimen.origin_privacy_view_button_bottommargin_task_topoffset_vos7_0 : R.dimen.origin_privacy_view_button_bottommargin_task_topoffset_os6_0);
                                bottomMargin += taskTopOffset;
                                LogUtils.info(TAG, "add taskbar top offset: " + taskTopOffset + ", new baseMargin: " + bottomMargin);

                                if (notImmersion || !followEdgeToEdge) {
                                    bottomMargin -= getLauncherTaskbarHeight(hostContext);
                                    LogUtils.info(TAG, "mNotImmersion is true, subtract taskbarHeight, new baseMargin: " + bottomMargin);
                                }
                            }
                            LogUtils.info(TAG, "---- RETURN [taskbar path]: " + bottomMargin);
                        }
                    } else {
                        LogUtils.info(TAG, "not in taskbar mode, initial margin: " + bottomMargin);
                        // 非taskbar模式：手机横屏且非手势导航时保留初始边距
                        if (this.responsiveState.deviceType == 1 && !DisplayUtils.isPortrait(hostContext) && !hasNavigationGesture()) {
                            LogUtils.info(TAG, "Phone in landscape mode, return unmodified margin: " + bottomMargin);
                        } else {
                            if (LogUtils.debug) LogUtils.info(TAG, "mNotImmersion = " + notImmersion + ", mFollowEdgeToEdge = " + followEdgeToEdge);
                            // Non-immersive pages with taskbarAdjust subtract the larger of the
                            // two navigation heights, or the immersive height under gesture
                            // navigation, then clamp at 0. Example: margin 100 and bar 120 give
                            // -20, clamped to 0.
                            if ((notImmersion || !followEdgeToEdge) && taskbarAdjust) {
                                if (!hasNavigationGesture()) {
                                    int resolvedNavBarHeight = Math.max(ConfigReader.getNavBarHeight(hostContext), this.navBarHeight);
                                    bottomMargin = bottomMargin - resolvedNavBarHeight;
                                    LogUtils.info(TAG, "nav bar mode, subtract navHeight: " + resolvedNavBarHeight + ", new margin: " + bottomMargin);
                                } else {
                                    int immersiveHeight = ConfigReader.getImmersiveHeight();
                                    bottomMargin = bottomMargin - immersiveHeight;
                                    LogUtils.info(TAG, "gesture nav mode, subtract immersiveHeight: " + immersiveHeight + ", new margin: " + bottomMargin);
                                }
                            }
                            bottomMargin = Math.max(bottomMargin, 0);
                            LogUtils.info(TAG, "---- RETURN [non-taskbar path]: " + bottomMargin);
                        }
                    }
                }
                LogUtils.info(TAG, "[Not DOCKED_TOP] bottomMargin after getButtonMarginBottom=" + bottomMargin);
            } else {
                // Docked case starts from the fixed split margin; when docked on side 4 with
                // taskbarAdjust, it adds the taskbar height for device type 8 and, for immersive
                // pages, the navigation or immersive height.
                bottomMargin = hostContext.getResources().getDimensionPixelSize(R.dimen.origin_privacy_view_button_bottomMargin_is_topBottomSplit);
                if (isTopDocked && taskbarAdjust) {
                    if (this.responsiveState == null) {
                        LogUtils.info("getLauncherTaskBarVisible", "mResponsiveState is null, return false");
                    } else if (this.responsiveState.deviceType == 8) {
                        bottomMargin += getLauncherTaskbarHeight(hostContext);
                    }
                    if (!notImmersion || followEdgeToEdge) {
                        bottomMargin = (!hasNavigationGesture() ? Math.max(ConfigReader.getNavBarHeight(hostContext), this.navBarHeight) : ConfigReader.getImmersiveHeight()) + bottomMargin;
                    }
                }
                LogUtils.info(TAG, "[DOCKED_TOP | isBottomDocked] bottomMargin=" + bottomMargin);
            }
        }
        // In advanced multi-window mode this overrides every value above, including the pad split
        // one, when taskbar adjustment is off or device type is 8.
        if (supportAdvancedMultiWindow && isMultiWindow(hostContext) && (!this.taskbarAdjust || state.deviceType == 8)) {
            bottomMargin = hostContext.getResources().getDimensionPixelSize(R.dimen.origin_privacy_view_button_bottomMargin_is_topBottomSplit);
        }

        layoutParams.bottomMargin = bottomMargin;
        buttonArea.setLayoutParams(layoutParams);
        LogUtils.info(TAG, ">>> setLayoutParams completed. final bottomMargin=" + bottomMargin);
    }

    /**
     * 根据响应式状态（ResponsiveState）调整整体布局。
     */
    public final void layoutForResponsiveState(ResponsiveState state) {
        // Steps run in a fixed order: split detection, orientation override, one of three layout
        // branches by window status, small window override, bottom margin, pad rules, and the
        // width cap listener. Later steps overwrite margins set by earlier ones.
        Context context = hostContext;
        // 1. 判断是否处于“拆分模式”，并更新方向信息
        boolean isActivityEmbedded = false;
        // Only device type 2 asks the window extensions SplitController whether the activity is
        // embedded; any reflection failure counts as not embedded, and other device types are
        // never treated as pad split.
        if (state.deviceType == 2) {
            // 通过 SplitController 判断当前 Activity 是否处于嵌入分屏
            try {
                Object splitController = Class.forName("androidx.window.extensions.embedding.SplitController")
                        .getDeclaredMethod("getInstance").invoke(null);
                if (splitController != null) {
                    if (splitActivityEmbeddedMethod == null) {
                        splitActivityEmbeddedMethod = splitController.getClass().getDeclaredMethod("isActivityEmbedded", Activity.class);
                        splitActivityEmbeddedMethod.setAccessible(true);
                    }
                    isActivityEmbedded = (Boolean) splitActivityEmbeddedMethod.invoke(splitController, getContext());
                }
            } catch (Exception e) {
                LogUtils.info(TAG, "isSplitCompatException:" + e.getMessage());
                isActivityEmbedded = false;
            }
        }
        isPadSplit = isActivityEmbedded;

        float scaleFactor;

        // Status 256 scales several margins by 0.625 and leaves the configuration alone; for every
        // other status the state's orientation is written into the resource configuration so
        // dimension lookups below resolve for that orientation.
        if (state.windowStatus == 256) {
            scaleFactor = 0.625f;
        } else {
            Configuration initConfig = context.getResources().getConfiguration();
            if (isPadSplit) {
                // In pad split the orientation is taken from the rotation text in the
                // configuration's string form and written back into the passed state object.
                boolean isRotated = this.getResources().getConfiguration().toString().contains("ROTATION_90")
                        || this.getResources().getConfiguration().toString().contains("ROTATION_270");
                state.displayMode = isRotated ? Configuration.ORIENTATION_LANDSCAPE : Configuration.ORIENTATION_PORTRAIT;
            }
            if (LogUtils.debug) LogUtils.info(TAG, "update orientation-original orientation:" + initConfig.orientation + "update orientation:" + state.displayMode);
            initConfig.orientation = state.displayMode;
            getResources().updateConfiguration(initConfig, getResources().getDisplayMetrics());
            scaleFactor = 1.0f;
        }

        if (LogUtils.debug) LogUtils.info(TAG, "responsiveState.mWindowStatus=" + state.windowStatus + " config:" + context.getResources().getConfiguration() + " mIsPadSplit:" + isPadSplit);

        // 3. 设置左右边距和内容宽度
        int margin = context.getResources().getDimensionPixelSize(R.dimen.origin_privacy_view_content_margin_rom13_5);
        // Small window detection: lists up to 10 tasks through the task manager service, finds
        // this activity's task id and reads its gravity. If no task matches or the lookup throws,
        // taskGravity stays -1, whose bits include 0x18, so isSmallWindow becomes true; a gravity
        // of 0 gives false.
        if (supportAdvancedMultiWindow && isMultiWindow(context)) {
            Activity activity = ViewColorUtils.getActivity(context);
            int taskGravity = -1;
            if (activity != null) {
                try {
                    int taskId = activity.getTaskId();
                    Object at = ReflectUtils.invokeStatic("android.app.ActivityTaskManager", "getService", null, null);
                    if (at != null) {
                        Object result = ReflectUtils.invokeMethodOrDefault(at, "getTasks",
                                new Class[] { int.class, boolean.class, boolean.class, int.class },
                                new Object[] { 10, Boolean.TRUE, Boolean.FALSE, 0 }, null);
                        if (result instanceof List<?> && !((List<?>) result).isEmpty()) {
                            for (Object taskInfo : (List<?>) result) {
                                if (taskInfo == null) {
                                    continue;
                                }
                                Object taskIdObj = ReflectUtils.getFieldValue(taskInfo, "taskId");
                                if (taskIdObj == null) {
                                    continue;
                                }
                                int runningTaskId = (Integer) taskIdObj;
                                if (runningTaskId == taskId && taskInfo instanceof ActivityManager.RunningTaskInfo) {
                                    ActivityManager.RunningTaskInfo runningTaskInfo = (ActivityManager.RunningTaskInfo) taskInfo;
                                    taskGravity = getMultiWindowGravity(runningTaskInfo);
                                    break;
                                }
                            }
                        }
                    }
                } catch (Exception ignored) {
                    // 获取失败时按 -1 处理
                }
            }
            isSmallWindow = (taskGravity & 0x18) != 0;

            LogUtils.info(TAG, "isSmallWindow final = " + isSmallWindow + ", pos = " + taskGravity);
        }
        // Statuses 128, 64 and 32 mean left-right split, 8, 4 and 2 top-bottom split; 1, 16, 256
        // or pad split pick the single-screen branch, and any other status runs none of the three
        // branches.
        isLeftRightSplit = state.windowStatus == 128
                || state.windowStatus == 64
                || state.windowStatus == 32;
        isTopBottomSplit = state.windowStatus == 8
                || state.windowStatus == 4
                || state.windowStatus == 2;
        if (LogUtils.debug) LogUtils.verbose(TAG, "isLeftRightSplit=" + isLeftRightSplit + " isTopBottomSplit=" + isTopBottomSplit + ",notGridIndent=" + isNotGridIndent());
        // pad分屏下，保持原始布局，不做响应式调整
        if (!isPadSplit && isLeftRightSplit) {
            /* 左右分屏 */
            //contentLayout左右padding
            if (state.deviceType != 2) {
                // Non-pad left-right split: content gets 18dp sides, or the custom margin, but
                // only when the grid does not indent.
                if (isNotGridIndent()) {
                    int margin_real = customPageMargin == -1 ? DensityUtils.dpToPx(18.0F) : customPageMargin;
                    contentLayout.setPadding(margin_real, 0, margin_real, 0);
                }
            }
            //buttonArea调整
            RelativeLayout.LayoutParams buttonLayoutParams = (RelativeLayout.LayoutParams) buttonArea.getLayoutParams();
            // Alignment to the barrier is dropped first and added back only without grid indent
            // and without a custom margin; with a custom margin the button area is inset by
            // padding instead.
            buttonLayoutParams.removeRule(RelativeLayout.ALIGN_START);
            buttonLayoutParams.removeRule(RelativeLayout.ALIGN_END);
            if (isNotGridIndent()) {
                buttonLayoutParams.setMarginStart(0);
                buttonLayoutParams.setMarginEnd(0);
                if (customPageMargin != -1) {
                    this.buttonArea.setPadding(customPageMargin, this.buttonArea.getPaddingTop(), customPageMargin, this.buttonArea.getPaddingBottom());
                } else {
                    this.buttonArea.setPadding(0, this.buttonArea.getPaddingTop(), 0, this.buttonArea.getPaddingBottom());
                    buttonLayoutParams.addRule(RelativeLayout.ALIGN_START, R.id.empty_barrier);
                    buttonLayoutParams.addRule(RelativeLayout.ALIGN_END, R.id.empty_barrier);
                }
            }
            if (state.deviceType == 2) {
                buttonLayoutParams.bottomMargin = hostContext.getResources().getDimensionPixelSize(R.dimen.origin_privacy_view_buttonView_bottommargin_pad_landscape);
            }
            this.buttonArea.setLayoutParams(buttonLayoutParams);

            //scroll区域，appContentLayout调整
            if (autoLayout) {
                // Top margins for unfolded devices (type 8) are scaled by defaultDensity /
                // density; example: status bar 100 + 40 = 140 px, defaults 3.0 over density 2.625
                // give 160. Phones and foldables put the scroll view just under the real status
                // bar with no extra content margin.
                int deviceType = state.deviceType;
                float density = this.density;
                float defaultDensity = this.defaultDensity;

                if (deviceType != 1 && deviceType != 4) {
                    if (deviceType == 8) {
                        RelativeLayout.LayoutParams scrollViewLayoutParams = (RelativeLayout.LayoutParams) scrollView.getLayoutParams();
                        int statusBarHeight = getStatusBarHeight() + (int) (context.getResources().getDimensionPixelSize(R.dimen.origin_privacy_view_scroll_content_unfoldable_split_topMargin_rom13_5) * scaleFactor);
                        scrollViewLayoutParams.topMargin = (int) (statusBarHeight * defaultDensity / density);
                        scrollView.setLayoutParams(scrollViewLayoutParams);
                        RelativeLayout.LayoutParams appContentLayoutParams = (RelativeLayout.LayoutParams) appContentLayout.getLayoutParams();
                        appContentLayoutParams.topMargin = (int) ((context.getResources().getDimensionPixelSize(R.dimen.origin_privacy_view_content_unfoldable_split_topMargin_rom13_5) - statusBarHeight) * defaultDensity / density);
                        appContentLayout.setLayoutParams(appContentLayoutParams);
                    }
                } else {
                    RelativeLayout.LayoutParams scrollViewLayoutParams = (RelativeLayout.LayoutParams) scrollView.getLayoutParams();
                    scrollViewLayoutParams.topMargin = realStatusBarHeight;
                    scrollView.setLayoutParams(scrollViewLayoutParams);

                    RelativeLayout.LayoutParams appContentLayoutParams = (RelativeLayout.LayoutParams) appContentLayout.getLayoutParams();
                    appContentLayoutParams.topMargin = 0;
                    appContentLayout.setLayoutParams(appContentLayoutParams);
                }
                // Pads override the app content margin with the landscape pad dimension minus
                // status bar and scroll offset, scaled the same way.
                if (state.deviceType == 2) {
                    int statusBarHeight = getStatusBarHeight() + (int) (context.getResources().getDimensionPixelSize(R.dimen.origin_privacy_view_scroll_content_topMargin_rom13_5) * scaleFactor);
                    int appContentTopMargin = context.getResources().getDimensionPixelSize(R.dimen.origin_privacy_view_content_topMargin_pad_landscape_rom13_5) - statusBarHeight;
                    RelativeLayout.LayoutParams appContentParams = (RelativeLayout.LayoutParams) appContentLayout.getLayoutParams();
                    appContentParams.topMargin = (int) (appContentTopMargin * defaultDensity / density);
                    appContentLayout.setLayoutParams(appContentParams);
                }
            }

            // 按钮区域对齐的基准宽度
            if (emptyBarrierView != null) {
                // Barrier width is 16dp plus two 132dp buttons, capped by screen width minus 52dp.
                // Example at density 3 on a 1080 px screen: cap 1080 − 108 − 48 = 924, wanted 840,
                // so 840.
                RelativeLayout.LayoutParams barrierLayoutParams = (RelativeLayout.LayoutParams) emptyBarrierView.getLayoutParams();
                int w = ViewFinder.getScreenWidth(context) - (DensityUtils.dpToPx(18) * 2) - DensityUtils.dpToPx(16);
                int marginStartEnd = 0;
                if (isNotGridIndent() && customPageMargin != -1) {
                    marginStartEnd = customPageMargin;
                }
                int maxButtonAreaWidth = DensityUtils.dpToPx(132.0F) * 2;
                barrierLayoutParams.width = Math.min(DensityUtils.dpToPx(16.0F) + maxButtonAreaWidth, w);
                barrierLayoutParams.setMarginStart(marginStartEnd);
                barrierLayoutParams.setMarginEnd(marginStartEnd);
                emptyBarrierView.setLayoutParams(barrierLayoutParams);
            }

        } else if (!isPadSplit && isTopBottomSplit) {
            /* 上下分屏 */
            //contentLayout左右padding
            if (isNotGridIndent()) {
                // Top-bottom split: side padding is the content margin or the custom margin, only
                // without grid indent.
                int padding_real = customPageMargin == -1 ? margin : customPageMargin;
                contentLayout.setPadding(padding_real, 0, padding_real, 0);
            }
            if (autoLayout) {
                //adjust scrollView's top layout to safe area
                RelativeLayout.LayoutParams scrollViewLayoutParams = (RelativeLayout.LayoutParams) scrollView.getLayoutParams();
                // Only when docked on side 2 or 4 is the scroll view moved below the drag button,
                // counting from the status bar on pads or the cutout elsewhere; other sides keep
                // the previous top margin.
                int dockedSide = DisplayUtils.getDockedSide(context);
                boolean isPad = state.deviceType == 2;
                if (dockedSide == 2 || dockedSide == 4) {
                    if (isPad) {
                        scrollViewLayoutParams.topMargin = realStatusBarHeight + splitScreenDragBtnHeight;
                    } else {
                        scrollViewLayoutParams.topMargin = displayCutOutHeight + splitScreenDragBtnHeight;
                    }
                }
                LogUtils.verbose(TAG, "isTopBottomSplit setLayoutParams topMargin = " + scrollViewLayoutParams.topMargin + ", mRealStatusBarHeight = " + realStatusBarHeight + ", mDisplayCutOutHeight = " + displayCutOutHeight + ", mSplitScreenDragBtnHeight= " + splitScreenDragBtnHeight);
                scrollView.setLayoutParams(scrollViewLayoutParams);

                RelativeLayout.LayoutParams appContentParams = (RelativeLayout.LayoutParams) appContentLayout.getLayoutParams();
                appContentParams.topMargin = 0;
                appContentLayout.setLayoutParams(appContentParams);
            }
            // Fixed split margins for the scroll view bottom, operation area top and button area
            // bottom, the last with a pad variant.
            RelativeLayout.LayoutParams scrollviewLayoutParams = (RelativeLayout.LayoutParams) scrollView.getLayoutParams();
            scrollviewLayoutParams.bottomMargin = hostContext.getResources().getDimensionPixelSize(R.dimen.origin_privacy_view_scrollView_bottommargin_rom13_5);
            scrollView.setLayoutParams(scrollviewLayoutParams);
            RelativeLayout.LayoutParams operateLayoutParams = (RelativeLayout.LayoutParams) operationArea.getLayoutParams();
            operateLayoutParams.topMargin = hostContext.getResources().getDimensionPixelSize(R.dimen.origin_privacy_view_operationArea_topmargin_rom13_5);
            operationArea.setLayoutParams(operateLayoutParams);
            RelativeLayout.LayoutParams buttonparams = (RelativeLayout.LayoutParams) buttonArea.getLayoutParams();
            buttonparams.bottomMargin = hostContext.getResources().getDimensionPixelSize(state.deviceType == 2 ? R.dimen.origin_privacy_view_buttonView_bottommargin_pad_portrait : R.dimen.origin_privacy_view_buttonView_bottommargin_rom13_5);
            int buttonMinWidth;
            // Pads use no side margin for the buttons; others use the start/end margin dimension.
            if (state.deviceType == 2) {
                buttonMinWidth = 0;
            } else {
                buttonMinWidth = hostContext.getResources().getDimensionPixelSize(R.dimen.origin_privacy_view_button_start_end_margin_rom13_5);
            }
            if (isNotGridIndent()) {
                buttonparams.setMarginStart(buttonMinWidth);
                buttonparams.setMarginEnd(buttonMinWidth);
                buttonArea.setPadding(0, buttonArea.getPaddingTop(), 0, buttonArea.getPaddingBottom());
                buttonparams.addRule(RelativeLayout.ALIGN_START, R.id.empty_barrier);
                buttonparams.addRule(RelativeLayout.ALIGN_END, R.id.empty_barrier);
            } else {
                buttonparams.removeRule(RelativeLayout.ALIGN_START);
                buttonparams.removeRule(RelativeLayout.ALIGN_END);
            }
            buttonArea.setLayoutParams(buttonparams);
            // Barrier spans the full width with the content margin, custom margin or none,
            // depending on grid indent; pads skip this step.
            if (emptyBarrierView != null && state.deviceType != 2) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) emptyBarrierView.getLayoutParams();
                if (isNotGridIndent()) {
                    int marginStartEnd = customPageMargin == -1 ? margin : customPageMargin;
                    layoutParams.setMarginStart(marginStartEnd);
                    layoutParams.setMarginEnd(marginStartEnd);
                } else {
                    layoutParams.setMarginStart(0);
                    layoutParams.setMarginEnd(0);
                }
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                emptyBarrierView.setLayoutParams(layoutParams);
            }
        } else if (isPadSplit || state.windowStatus == 1
                || state.windowStatus == 16
                || state.windowStatus == 256) {
            /* 单屏或pad分屏 */
            //contentLayout左右padding
            if (state.deviceType != 2) {
                // Single screen or pad split, non-pad: content padding and barrier margins follow
                // grid indent, except on the flip cover display, which uses margins even when
                // indented.
                if (isNotGridIndent()) {
                    int margin_real = hostContext.getResources().getDimensionPixelSize(R.dimen.origin_privacy_view_content_margin_rom13_5);
                    contentLayout.setPadding(margin_real, 0, margin_real, 0);
                }

                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) emptyBarrierView.getLayoutParams();
                int newMarginStartEnd = hostContext.getResources().getDimensionPixelSize(R.dimen.origin_privacy_view_content_margin_rom13_5);
                if ((!isNotGridIndent() && !ViewFinder.isOnFlipCoverDisplay(context))) {
                    params.setMarginStart(0);
                    params.setMarginEnd(0);
                } else {
                    int marginStartEnd = customPageMargin == -1 ? newMarginStartEnd : customPageMargin;
                    params.setMarginStart(marginStartEnd);
                    params.setMarginEnd(marginStartEnd);
                }
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                emptyBarrierView.setLayoutParams(params);
            }
            if (autoLayout) {
                // Overseas builds take the top margin variant that leaves room for the operation
                // area.
                int contentMarginDefaultRes = R.dimen.origin_privacy_view_content_topMargin_rom13_5;
                if (ReflectUtils.isOverSeas()) {
                    contentMarginDefaultRes = R.dimen.origin_privacy_view_content_topMargin_with_operation_area_vos7_0;
                }

                // Scroll view starts below the status bar, plus the scaled scroll offset on pads;
                // on the flip cover display with device type 16 it starts at 0 and the content
                // margin step below is skipped.
                int statusBarHeight = getStatusBarHeight();
                if (responsiveState.deviceType == 2) {
                    statusBarHeight += (int) (context.getResources().getDimensionPixelSize(R.dimen.origin_privacy_view_scroll_content_topMargin_rom13_5)
                            * scaleFactor);
                }
                int appContentTopMargin;
                if ((responsiveState.deviceType == 16) && (ViewFinder.isOnFlipCoverDisplay(context))) {
                    appContentTopMargin = 0;
                } else {
                    appContentTopMargin = statusBarHeight;
                }

                RelativeLayout.LayoutParams scrollViewLayoutParams = (RelativeLayout.LayoutParams) scrollView.getLayoutParams();
                scrollViewLayoutParams.topMargin = appContentTopMargin;
                scrollView.setLayoutParams(scrollViewLayoutParams);

                // Content top margin is the wanted distance from the top minus what the scroll
                // view already sits below, so the two add up to the dimension value.
                if (appContentTopMargin != 0) {// 状态栏存在
                    RelativeLayout.LayoutParams appContentParams = (RelativeLayout.LayoutParams) appContentLayout.getLayoutParams();
                    int marginNew = 0;
                    boolean landscapeMarginApplied = false;
                    int deviceType = responsiveState.deviceType;
                    // Phones and foldables in landscape, outside custom desktop mode, use the
                    // landscape dimension minus the scroll offset, clamped at 0. Example:
                    // dimension 120 and offset 80 give 40.
                    if (deviceType == 1 || deviceType == 4) {
                        PathInterpolator interpolator = ViewColorUtils.interpolator;
                        if (!DisplayUtils.isPortrait(context)) {
                            boolean isCustomDesktopMode = false;
                            // Custom desktop check by reflection, with class and method cached in
                            // statics; any failure leaves isCustomDesktopMode false, so the
                            // landscape margin applies.
                            if (DisplayUtils.supportsCustomDesktop(context)) {
                                try {
                                    Display display;
                                    try {
                                        display = context.getDisplay();
                                    } catch (Exception e) {
                                        LogUtils.error("VDeviceUtils", "getDisplay error");
                                        display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
                                    }
                                    if (display != null) {
                                        if (vivoCastManagerClass == null) {
                                            vivoCastManagerClass = Class.forName("vivo.app.vivocast.VivoCastAppManager");
                                        }
                                        if (customDesktopMethod == null) {
                                            customDesktopMethod = vivoCastManagerClass
                                                    .getMethod("isCustomDesktopModeById", int.class);
                                        }
                                        customDesktopMethod.setAccessible(true);
                                        isCustomDesktopMode = (Boolean) customDesktopMethod.invoke(null, display.getDisplayId());
                                    }
                                } catch (Throwable throwable) {
                                    if (LogUtils.debug) {
                                        LogUtils.info("VDeviceUtils", "isCustomDesktopModeById error , " + throwable.getMessage());
                                    }
                                }
                            }
                            if (LogUtils.debug) LogUtils.info("VDeviceUtils", "isCustomDesktopMode=" + isCustomDesktopMode);
                            // 非桌面模式的横屏下，使用横屏 topMargin
                            if (!isCustomDesktopMode) {
                                marginNew = Math.max(0, context.getResources().getDimensionPixelSize(ReflectUtils.isOverSeas() ? R.dimen.origin_privacy_view_top_margin_phone_landscape_oversea
                                        : R.dimen.origin_privacy_view_top_margin_phone_landscape_domestic) - appContentTopMargin);
                                if (DisplayUtils.isOsVersionAtLeast(hostContext, 4.0f) && !DisplayUtils.isOsVersionAtLeast(hostContext, 6.0f)) {
                                    // On OS versions from 4 up to, but not including, 6, the
                                    // vos5 dimension is used, reduced by appContentTopMargin.
                                    marginNew = Math.max(0, context.getResources().getDimensionPixelSize(R.dimen.origin_privacy_view_top_margin_phone_landscape_vos5) - appContentTopMargin);
                                }
                                landscapeMarginApplied = true;
                            }
                        }
                    }
                    // Pads subtract the offset from the portrait or landscape dimension without
                    // clamping; others clamp at 0, and the flip cover display takes its own fixed
                    // margin.
                    if (!landscapeMarginApplied) {
                        if (responsiveState.deviceType == 2) {
                            marginNew = context.getResources().getDimensionPixelSize(
                                    state.displayMode == Configuration.ORIENTATION_PORTRAIT
                                            ? R.dimen.origin_privacy_view_content_topMargin_pad_portrait_rom13_5
                                            : R.dimen.origin_privacy_view_content_topMargin_pad_landscape_rom13_5)
                                    - appContentTopMargin;
                        } else {
                            marginNew = Math.max(0, context.getResources().getDimensionPixelSize(contentMarginDefaultRes) - appContentTopMargin);
                            if (responsiveState.deviceType == 16 && ViewFinder.isOnFlipCoverDisplay(context)) {
                                marginNew = context.getResources().getDimensionPixelSize(R.dimen.origin_privacy_view_content_margin_xflip_rom13_5);
                            }
                        }
                    }
                    appContentParams.topMargin = marginNew;
                    appContentLayout.setLayoutParams(appContentParams);
                }
            }

            RelativeLayout.LayoutParams operateLayoutParams = (RelativeLayout.LayoutParams) operationArea.getLayoutParams();
            // Operation area, app name and scroll view bottom margins are multiplied by
            // scaleFactor, so status 256 shrinks them to 62.5%; example: 64 px becomes 40.
            operateLayoutParams.topMargin = (int) (ViewFinder.getDimensionPixelSize(hostContext, ReflectUtils.isOverSeas() ? R.dimen.origin_privacy_view_operation_topMargin_vos7_0 : R.dimen.origin_privacy_view_operation_topMargin_rom13_5) * scaleFactor);
            operationArea.setLayoutParams(operateLayoutParams);

            LinearLayout.LayoutParams appNamelayoutParams = (LinearLayout.LayoutParams) appNameView.getLayoutParams();
            appNamelayoutParams.topMargin = (int) (ViewFinder.getDimensionPixelSize(hostContext, ReflectUtils.isOverSeas() ? R.dimen.origin_privacy_view_appName_topMargin_vos7_0 : R.dimen.origin_privacy_view_appName_topMargin_rom13_5) * scaleFactor);
            appNameView.setLayoutParams(appNamelayoutParams);
            // Both name views get the same LayoutParams object, so a later change through either
            // view affects the other as well.
            appNameCenterView.setLayoutParams(appNamelayoutParams);

            //scrollView的bottomMargin调整
            RelativeLayout.LayoutParams scrollViewLayoutParams = (RelativeLayout.LayoutParams) scrollView.getLayoutParams();
            scrollViewLayoutParams.bottomMargin = (int) (ViewFinder.getDimensionPixelSize(hostContext, ReflectUtils.isOverSeas() ? R.dimen.origin_privacy_view_button_topMargin_vos7_0 : R.dimen.origin_privacy_view_button_topMargin_rom13_5) * scaleFactor);
            scrollView.setLayoutParams(scrollViewLayoutParams);

            //buttonArea调整
            RelativeLayout.LayoutParams buttonLayoutParams = (RelativeLayout.LayoutParams) buttonArea.getLayoutParams();
            // This scaled margin survives only for status 256; for other statuses
            // updateButtonAreaMargin replaces it later in the pass.
            int minusBottomMargin = ViewFinder.getDimensionPixelSize(hostContext, ReflectUtils.isOverSeas() ? R.dimen.origin_privacy_view_button_bottomMargin_vos7_0 : R.dimen.origin_privacy_view_button_bottomMargin_rom13_5);
            buttonLayoutParams.bottomMargin = (int) (minusBottomMargin * scaleFactor);
            // Without grid indent, or on the flip cover display, the buttons align to the barrier
            // and lose their side padding; extra side margins apply only to domestic builds below
            // ROM 15.
            if (isNotGridIndent() || (ViewFinder.isOnFlipCoverDisplay(context))) {
                int dimensionPixelOffs = hostContext.getResources().getDimensionPixelSize(R.dimen.origin_privacy_view_button_start_end_margin_rom13_5);
                buttonLayoutParams.addRule(RelativeLayout.ALIGN_START, R.id.empty_barrier);
                buttonLayoutParams.addRule(RelativeLayout.ALIGN_END, R.id.empty_barrier);
                if (!ReflectUtils.isOverSeas() && romVersion < 15.0f) {
                    buttonLayoutParams.setMarginStart(dimensionPixelOffs);
                    buttonLayoutParams.setMarginEnd(dimensionPixelOffs);
                }
                buttonArea.setPadding(0, buttonArea.getPaddingTop(), 0, buttonArea.getPaddingBottom());
            } else {
                buttonLayoutParams.removeRule(RelativeLayout.ALIGN_START);
                buttonLayoutParams.removeRule(RelativeLayout.ALIGN_END);
            }

            buttonArea.setLayoutParams(buttonLayoutParams);
            if (state.deviceType == 2) {
                int minHeight = hostContext.getResources().getDimensionPixelSize(R.dimen.origin_privacy_view_button_minHeight_pad_rom13_5);
                buttonArea.setMinimumHeight(minHeight);
            }

            //按钮高度
            positiveButton.setMinHeight(ViewFinder.getDimensionPixelSize(hostContext, state.deviceType == 2 ? ReflectUtils.isOverSeas() ? R.dimen.origin_privacy_view_button_minHeight_rom13_5 : R.dimen.origin_privacy_view_button_minHeight_pad_rom13_5 : ReflectUtils.isOverSeas() ? R.dimen.origin_privacy_view_button_minHeight_vos7_0 : R.dimen.origin_privacy_view_button_minHeight_rom13_5));
            negativeButton.setMinHeight(ViewFinder.getDimensionPixelSize(hostContext, state.deviceType == 2 ? ReflectUtils.isOverSeas() ? R.dimen.origin_privacy_view_button_minHeight_rom13_5 : R.dimen.origin_privacy_view_button_minHeight_pad_rom13_5 : ReflectUtils.isOverSeas() ? R.dimen.origin_privacy_view_button_minHeight_vos7_0 : R.dimen.origin_privacy_view_button_minHeight_rom13_5));
            //buttonArea间距
            LinearLayout.LayoutParams negativeButtonLayoutParams = (LinearLayout.LayoutParams) negativeButton.getLayoutParams();
            negativeButtonLayoutParams.rightMargin = ViewFinder.getDimensionPixelSize(hostContext, ReflectUtils.isOverSeas() ? R.dimen.origin_privacy_view_button_space_vos7_0 : R.dimen.origin_privacy_view_button_space_rom13_5);
            negativeButton.setLayoutParams(negativeButtonLayoutParams);

            // With adaptation off, the font scale is set to 1 while the text sizes are read and
            // written back afterwards. Example: scale 1.3 is saved, set to 1.0, sizes read, then
            // restored to 1.3; at a scale of 1 nothing is changed.
            if (!adapterTextSize) {
                Configuration configuration = hostContext.getResources().getConfiguration();
                originalResources = getResources();
                if (configuration.fontScale != 1.0f) {
                    originalFontScale = configuration.fontScale;
                    configuration.fontScale = 1.0f;
                    originalResources.updateConfiguration(configuration, originalResources.getDisplayMetrics());
                }
            }
            // Sizes are set in pixels from resolved dimensions so the font scale is not applied a
            // second time.
            appNameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, adapterTextSize ? getResources().getDimension(getAppNameTextSizeRes()) : originalResources.getDimension(getAppNameTextSizeRes()));
            appNameCenterView.setTextSize(TypedValue.COMPLEX_UNIT_PX, adapterTextSize ? getResources().getDimension(getAppNameTextSizeRes()) : originalResources.getDimension(getAppNameTextSizeRes()));
            appSloganView.setTextSize(TypedValue.COMPLEX_UNIT_PX, adapterTextSize ? getResources().getDimension(R.dimen.origin_privacy_view_appSlogan_text_size_rom13_5) : originalResources.getDimension(R.dimen.origin_privacy_view_appSlogan_text_size_rom13_5));
            appSloganCenterView.setTextSize(TypedValue.COMPLEX_UNIT_PX, adapterTextSize ? getResources().getDimension(R.dimen.origin_privacy_view_appSlogan_text_size_rom13_5) : originalResources.getDimension(R.dimen.origin_privacy_view_appSlogan_text_size_rom13_5));

            if (!adapterTextSize) {
                Configuration configuration = hostContext.getResources().getConfiguration();
                originalResources = getResources();
                if (configuration.fontScale == 1.0f) {
                    configuration.fontScale = originalFontScale;
                    originalResources.updateConfiguration(configuration, originalResources.getDisplayMetrics());
                }
            }
        }
        // Small windows in advanced multi-window mode, except foldables, place the scroll view
        // just under the status bar (plus the drag button on pads) and drop the content top
        // margin, overriding the branch above.
        if (supportAdvancedMultiWindow && isMultiWindow(context) && isSmallWindow && responsiveState.deviceType != 4) {
            //scrollView的topMargin调整
            RelativeLayout.LayoutParams scrollViewLayoutParams = (RelativeLayout.LayoutParams) scrollView.getLayoutParams();
            if (state.deviceType == 2) {
                scrollViewLayoutParams.topMargin = realStatusBarHeight + splitScreenDragBtnHeight;
            } else {
                scrollViewLayoutParams.topMargin = realStatusBarHeight;
            }
            LogUtils.verbose(TAG, "supportAdvancedMultiWindow setLayoutParams topMargin = " + scrollViewLayoutParams.topMargin + ", mRealStatusBarHeight = " + realStatusBarHeight + ", mSplitScreenDragBtnHeight = " + splitScreenDragBtnHeight);
            scrollView.setLayoutParams(scrollViewLayoutParams);
            scrollView.requestLayout();
            RelativeLayout.LayoutParams appContentParams = (RelativeLayout.LayoutParams) appContentLayout.getLayoutParams();
            appContentParams.topMargin = 0;
            appContentLayout.setLayoutParams(appContentParams);
        }

        // 更新按钮区域的底部边距
        updateButtonAreaMargin(state);

        // pad添加特殊处理逻辑
        boolean isPad = state.deviceType == 2;
        // Pad rules run after updateButtonAreaMargin, so they can replace its width and side
        // margins; content width is fixed only without grid indent and custom margin, and always
        // centered.
        if (isPad) {
            boolean notGridIndentVal = isNotGridIndent();
            boolean isTopOrBottomSplit = isLeftRightSplit || isTopBottomSplit;
            int contentWidth = context.getResources().getDimensionPixelSize(R.dimen.origin_privacy_view_content_width_pad_rom13_5);
            FrameLayout.LayoutParams contentParams = (FrameLayout.LayoutParams) contentLayout.getLayoutParams();
            if (notGridIndentVal && customPageMargin == -1) {
                contentParams.width = contentWidth;
            } else {
                contentParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            contentParams.gravity = Gravity.CENTER_HORIZONTAL;
            contentLayout.setLayoutParams(contentParams);

            if (notGridIndentVal) {
                int padding_real = customPageMargin == -1 ? 0 : customPageMargin;
                contentLayout.setPadding(padding_real, 0, padding_real, 0);
            }

            //pad按钮间距
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) negativeButton.getLayoutParams();
            params.setMarginEnd(ViewFinder.getDimensionPixelSize(hostContext, R.dimen.origin_privacy_view_button_space_pad_rom13_5));
            negativeButton.setLayoutParams(params);
            //buttonArea宽度
            RelativeLayout.LayoutParams buttonParams = (RelativeLayout.LayoutParams) buttonArea.getLayoutParams();
            //左右分屏
            if (isLeftRightSplit && notGridIndentVal) {
                contentParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                int maxMarginDp = hostContext.getResources().getDimensionPixelSize(R.dimen.origin_privacy_view_content_margin_start_end_pad_landscape_one_third_rom13_5);
                int splitMargin = customPageMargin != -1 ? customPageMargin : maxMarginDp;
                contentLayout.setPadding(splitMargin, 0, splitMargin, 0);

                params.setMarginEnd(ViewFinder.getDimensionPixelSize(hostContext, R.dimen.origin_privacy_view_button_space_pad_landscape_one_third_rom13_5));
                negativeButton.setLayoutParams(params);
                if (emptyBarrierView != null) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) emptyBarrierView.getLayoutParams();
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    layoutParams.setMarginStart(splitMargin);
                    layoutParams.setMarginEnd(splitMargin);
                    emptyBarrierView.setLayoutParams(layoutParams);
                }
            } else if (!notGridIndentVal && !isTopOrBottomSplit) {
                //buttonArea不撑满全屏
                if (buttonArea.getPaddingLeft() != 0 || buttonArea.getPaddingRight() != 0) {
                    buttonArea.setPadding(0, buttonArea.getPaddingTop(), 0, buttonArea.getPaddingBottom());
                }
                DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
                int screenWidth = Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels);
                int buttonAreaWidth = Math.max(0, screenWidth - getLeftRightDistance(responsiveState.gridSystem, screenWidth) * 2);
                if (buttonParams.width != buttonAreaWidth) {
                    buttonParams.width = buttonAreaWidth;
                    buttonParams.setMarginStart(0);
                    buttonParams.setMarginEnd(0);
                    buttonArea.setLayoutParams(buttonParams);
                }
            } else {
                // Other pad cases fill the width; indented layouts use the grid distance of the
                // window width as side margins, the others none.
                if (buttonParams.width != ViewGroup.LayoutParams.MATCH_PARENT) {
                    buttonParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    buttonArea.setLayoutParams(buttonParams);
                }
                if (!notGridIndentVal) {
                    GridLayoutInfo gridSystem = responsiveState.gridSystem;
                    int gridMargin = getLeftRightDistance(gridSystem, gridSystem.windowWidth);
                    if (buttonParams.getMarginStart() != gridMargin
                            || buttonParams.getMarginEnd() != gridMargin) {
                        buttonParams.setMarginStart(gridMargin);
                        buttonParams.setMarginEnd(gridMargin);
                        buttonArea.setLayoutParams(buttonParams);
                    }
                    if (buttonArea.getPaddingLeft() != 0 || buttonArea.getPaddingRight() != 0) {
                        buttonArea.setPadding(0, buttonArea.getPaddingTop(), 0, buttonArea.getPaddingBottom());
                    }
                } else if (buttonParams.getMarginStart() != 0 || buttonParams.getMarginEnd() != 0) {
                    buttonParams.setMarginStart(0);
                    buttonParams.setMarginEnd(0);
                    buttonArea.setLayoutParams(buttonParams);
                }
            }

            //pad分屏横屏下，按钮居中
            if (isPadSplit && state.displayMode == Configuration.ORIENTATION_LANDSCAPE) {
                RelativeLayout.LayoutParams buttonAreaParams = (RelativeLayout.LayoutParams) buttonArea.getLayoutParams();
                if (notGridIndentVal) {
                    buttonAreaParams.setMarginStart(0);
                    buttonAreaParams.setMarginEnd(0);
                }
                buttonAreaParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                buttonArea.setLayoutParams(buttonAreaParams);
            }

            // Barrier takes the pad content width, or full width with a custom margin; the
            // left-right split case without indent already set it above.
            if (emptyBarrierView != null && (!isLeftRightSplit || !notGridIndentVal)) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) emptyBarrierView.getLayoutParams();
                if (notGridIndentVal) {
                    int barrierMargin = customPageMargin == -1 ? 0 : customPageMargin;
                    layoutParams.setMarginStart(barrierMargin);
                    layoutParams.setMarginEnd(barrierMargin);
                }
                layoutParams.width = customPageMargin == -1 ? contentWidth : ViewGroup.LayoutParams.MATCH_PARENT;
                emptyBarrierView.setLayoutParams(layoutParams);
            }
        }
        // With grid indent the button area is capped at 652dp after each layout; the previous
        // listener is removed first so only the newest one stays registered.
        if (!isNotGridIndent() && buttonArea != null) {
            int maxWidthPx = DensityUtils.dpToPxWithContext(hostContext, 652.0F);
            ViewTreeObserver observer = buttonArea.getViewTreeObserver();
            if (mButtonAreaMaxWidthListener != null && observer.isAlive()) {
                observer.removeOnGlobalLayoutListener(mButtonAreaMaxWidthListener);
                mButtonAreaMaxWidthListener = null;
            }
            mButtonAreaMaxWidthListener = () -> {
                // Caps the button area at maxWidthPx once it has been laid out wider.
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) buttonArea.getLayoutParams();
                if (buttonArea.getWidth() > maxWidthPx && lp.width != maxWidthPx) {
                    lp.width = maxWidthPx;
                    buttonArea.setLayoutParams(lp);
                }
            };
            if (observer.isAlive()) {
                observer.addOnGlobalLayoutListener(mButtonAreaMaxWidthListener);
            }
        }
    }

    /**
     * 根据栅格计算左右间距
     */
    public final int getLeftRightDistance(GridLayoutInfo gridInfo, int width) {
        // Chooses a column count by width and writes it into the passed grid info: up to 200dp
        // gives 2, up to maxContentWidth 4, up to 920dp 8, wider 12. The 8 and 12 column layouts
        // return 30dp plus one or two column widths and gutters; smaller ones return the card or
        // plain margins.
        Context context = hostContext;
        int leftRightDistance = DensityUtils.dpToPxWithContext(context, 30);
        if (width <= DensityUtils.dpToPxWithContext(context, 200.0F)) {
            gridInfo.sum = 2;
            gridInfo.layoutType = 1;
        } else if (width <= DensityUtils.dpToPxWithContext(context, maxContentWidth)) {
            gridInfo.sum = 4;
            gridInfo.layoutType = 2;
        } else if (width <= DensityUtils.dpToPxWithContext(context, 920.0F)) {
            gridInfo.sum = 8;
            gridInfo.layoutType = 4;
        } else {
            gridInfo.sum = 12;
            gridInfo.layoutType = 8;
        }
        // Column width is computed after the column count is set, so it uses the new sum.
        int gridWidth = gridInfo.calculateResponsiveGridWidth(width);
        int internal = DensityUtils.dpToPxWithContext(context, gridInfo.space);
        switch (gridInfo.layoutType) {
            case 4:
                return leftRightDistance + gridWidth + internal;
            case 8:
                return internal * 2 + (gridWidth * 2 + leftRightDistance);
            default:
                return DensityUtils.dpToPxWithContext(context, gridInfo.card ? gridInfo.cardMargins : gridInfo.margins);
        }
    }

    public VButton getNegativeButton() {
        return negativeButton;
    }

    public LinearLayout getButtonArea() {
        return buttonArea;
    }

    public VButton getPositiveButton() {
        return positiveButton;
    }

    public TextView getPrivacyStateView() {
        return privacyStateView;
    }

    @Override
    public Context getResponsiveContext() {
        // This class returns null here; the activity comes from getResponsiveSubject.
        return null;
    }

    @Override
    public Activity getResponsiveSubject() {
        // Walks from the host context to its activity; constructor display metrics depend on this
        // being non-null.
        return ViewColorUtils.getActivity(hostContext);
    }

    public ScrollView getScrollView() {
        return scrollView;
    }

    public LinearLayout getAppContent() {
        return appContentLayout;
    }

    public LinearLayout getAppCustomContent() {
        return appCustomContentLayout;
    }

    public LinearLayout getAppCustomContentCenter() {
        return appCustomContentCenterLayout;
    }

    public TextView getAppName() {
        return appNameView;
    }

    public TextView getAppNameCenter() {
        return appNameCenterView;
    }

    public TextView getAppSlogan() {
        return appSloganView;
    }

    public TextView getAppSloganCenter() {
        return appSloganCenterView;
    }

    public ResponsiveGridController getBaseStateManager() {
        return baseStateManager;
    }

    public ImageView getAppImg() {
        return appImgView;
    }

    public ImageView getAppImgCenter() {
        return appImgCenterView;
    }

    public void setAlwaysStartAnimation(boolean alwaysStartAnimation) {
        this.alwaysStartAnimation = alwaysStartAnimation;
    }

    /**
     * 获取状态栏高度
     *
     * @return 状态栏高度
     */
    public final int getStatusBarHeight() {
        // Reads the platform status bar dimension by name; a missing resource gives 0.
        Context context = hostContext;
        //获取status_bar_height资源的ID
        if (context != null) {
            Resources resources = context.getResources();
            int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                //根据资源ID获取响应的尺寸值
                return resources.getDimensionPixelSize(resourceId);
            }
        }
        return 0;
    }

    /**
     * Starts from true, so only a stored value of 0 counts as button navigation; a missing setting
     * throws and leaves gesture navigation assumed.
     */
    public final boolean hasNavigationGesture() {
        boolean hasGesture = true;
        try {
            if (Settings.Secure.getInt(hostContext.getContentResolver(), "navigation_gesture_on") == 0) {
                hasGesture = false;
            }
        } catch (Exception e) {
            LogUtils.logError(TAG, "isNavGesture error=" + e);
        }
        LogUtils.info(TAG, "isNavGesture hasNavGesture=" + hasGesture);
        return hasGesture;
    }

    public void setObserverNavigationBar(boolean isObserverNavigationBar) {
        observeNavigationBar = isObserverNavigationBar;
    }

    public void setObserverTaskBar(boolean isObserverTaskBar) {
    }

    public void setActivity(Activity activity) {
    }

    public void setForceStartAnimation(boolean forceStartAnimation) {
        this.forceStartAnimation = forceStartAnimation;
    }

    /**
     * Updates the centered block's padding at once using the same rule as onAttachedToWindow.
     */
    public void setStartAnimBottom(int bottom) {
        startAnimBottom = bottom;
        if (isNotGridIndent()) {
            int margin = hostContext.getResources().getDimensionPixelSize(R.dimen.origin_privacy_view_content_margin_rom13_5);
            appCenterLayout.setPadding(margin, 0, margin, startAnimBottom);
        } else {
            appCenterLayout.setPadding(0, 0, 0, startAnimBottom);
        }
    }

    /**
     * The negative button follows system color only on overseas builds; the statement's span color
     * is recomputed from its own system color state.
     */
    public void setFollowSystemColor(boolean enabled) {
        LogUtils.info(TAG, "enableFollowSystemColor : " + enabled);
        followSystemColor = enabled;
        if (positiveButton != null) {
            positiveButton.setFollowColor(enabled);
        }
        if (ReflectUtils.isOverSeas()) {
            negativeButton.setFollowColor(enabled);
        }
        if (privacyStateView != null && privacyStateView != null) {
            privacyStateView.isSystemColorEnabled = enabled;
            privacyStateView.setSpanColor(privacyStateView.getsystemcolor());
        }
    }

    /**
     * Values above 0 also enable recoloring on configuration changes.
     */
    public void setAutoNightMode(int nightMode) {
        ReflectUtils.setViewNightMode(nightMode, VBasePrivacyComplianceView.this);
        autoNightMode = nightMode > 0;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The grid controller sees the new configuration first and may call back with a new state;
        // the fixed colors are then reapplied only when night mode was enabled through a setter.
        super.onConfigurationChanged(newConfig);
        baseStateManager.onConfigurationChanged(newConfig);
        if (autoNightMode) {
            rootLayout.setBackgroundColor(getResources().getColor(R.color.origin_privacy_view_background_color_rom13_5));
            appNameView.setTextColor(getResources().getColor(R.color.origin_privacy_view_app_name_color_rom13_5));
            appSloganView.setTextColor(getResources().getColor(R.color.origin_privacy_view_app_slogan_color_rom13_5));
            privacyStateView.setTextColor(getResources().getColor(R.color.origin_privacy_view_state_color_rom13_5));
            buttonArea.setBackgroundColor(getResources().getColor(R.color.origin_privacy_view_background_color_rom13_5));
            negativeButton.setStrokeColor(getResources().getColor(R.color.origin_privacy_view_negative_button_color_rom13_5));
        }
    }

    @Deprecated
    public void setFitImmersion(boolean enable) {

    }

    /**
     * 获取当前页面停靠位置
     */
    public int getCurrentDockedSide() {
        // Side 2 or 4 is treated as top or bottom docking by updateButtonAreaMargin.
        return DisplayUtils.getDockedSide(hostContext);
    }

    public void setGridIndent(boolean enabled) {
        // Content and centered block follow the flag and refresh their grid when it is turned off;
        // the button area is indented only when enabling on non-tablets and is not turned back off
        // here.
        if (contentLayout instanceof GridContainer) {
            ((GridContainer) contentLayout).setGridIndent(enabled);
            if (!enabled) {
                ((GridContainer) contentLayout).refreshGrid();
            }
        }
        if (enabled && !ViewFinder.isDeviceType("tablet")) {
            if (buttonArea instanceof GridContainer) {
                ((GridContainer) buttonArea).setGridIndent(true);
                ((GridContainer) buttonArea).setIndentType(1);
            }
        }
        if (appCenterLayout instanceof GridContainer) {
            ((GridContainer) appCenterLayout).setGridIndent(enabled);
            if (!enabled) {
                ((GridContainer) appCenterLayout).refreshGrid();
            }
        }
    }

    public void setAutoLayout(boolean autoLayout) {
        this.autoLayout = autoLayout;
    }

    /**
     * Same effect as setAutoNightMode, but errors from the night mode call are logged rather than
     * thrown.
     */
    public void setNightMode(int nightMode) {
        try {
            ReflectUtils.setViewNightMode(nightMode, this);
        } catch (Throwable e) {
            LogUtils.error(TAG, "setNightMode error:" + e);
        }
        autoNightMode = nightMode > 0;
    }

    /**
     * 设置自定义边距
     */
    public void setCustomPageMargin(int margin) {
        // Stores the margin and reapplies the stored state at once.
        LogUtils.info(TAG, "setParentCustomPageMargin: margin = " + margin);
        customPageMargin = margin;
        applyResponsiveState(responsiveState);
    }

    public void setNotImmersion(boolean notImmersion) {
        LogUtils.verbose(TAG, "setNotImmersion: notImmersion = " + notImmersion);
        this.notImmersion = notImmersion;
    }

    public void setNeedCheckBottom(boolean needCheckBottom) {

    }

    public void setLayoutNoLimits(boolean noLimits) {
    }

    public void setFollowEdgeToEdge(boolean followEdgeToEdge) {
        this.followEdgeToEdge = followEdgeToEdge;
    }

    @Override
    public void onDetachedFromWindow() {
        // Resets the shared flags per the animation settings, then removes the width cap listener
        // so it does not outlive the view.
        super.onDetachedFromWindow();
        if (LogUtils.debug) LogUtils.info(TAG, "onDetachedFromWindow-mForceStartAnimation:" + forceStartAnimation);
        if (forceStartAnimation) {
            // 每次启动都重置下动画状态
            isFirstStart = true;
            needAccessibilityAnnounce = false;
        }
        if (alwaysStartAnimation) {
            // 不用强制修改isFirstStart，业务方手动修改
            needAccessibilityAnnounce = false;
        }

        if (mButtonAreaMaxWidthListener != null && buttonArea != null) {
            ViewTreeObserver observer = buttonArea.getViewTreeObserver();
            if (observer.isAlive()) {
                observer.removeOnGlobalLayoutListener(mButtonAreaMaxWidthListener);
            }
            mButtonAreaMaxWidthListener = null;
            LogUtils.info(TAG, "onDetachedFromWindow: removed mButtonAreaMaxWidthListener");
        }
    }

    @Override
    public final void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Ends any running animation when the view is hidden so it finishes in its end state.
        if (visibility != View.VISIBLE) {
            if (animatorSet != null) {
                animatorSet.end();
            }
        }
    }

    public final boolean isNotGridIndent() {
        // True means no grid indent. Domestic ROM 15.0 phones and foldables in landscape are
        // forced to true; otherwise indentation needs ROM 15 style, a split-capable grid container
        // or a known non-unfolded device, and no custom margin. With no state yet, only the
        // container check can enable indentation.
        Context context = hostContext;
        boolean isDomesticStyle15 = DisplayUtils.isRom15Style(context);
        boolean isLandscape = context.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE;
        boolean isFoldFlipLandscape = false;
        if (isLandscape && responsiveState != null) {
            isFoldFlipLandscape = responsiveState.deviceType == 4 || responsiveState.deviceType == 1;
        }
        boolean isNotUnfolded = responsiveState != null && responsiveState.deviceType != 8;
        boolean isSystemSupportIndent = false;
        if (contentLayout instanceof GridContainer) {
            isSystemSupportIndent = ((GridContainer) contentLayout).isSplitScreen();
        }
        LogUtils.info(TAG, "isSystemSupportIndent=" + isSystemSupportIndent);
        boolean noticedPadding = customPageMargin == -1;
        // 15版本系统手机/折叠屏横屏下不缩进
        if (isFoldFlipLandscape && !ReflectUtils.isOverSeas() && DisplayUtils.getRomVersion(context) == 15.0f) {
            return true;
        }
        boolean finalValue = isDomesticStyle15 && (isSystemSupportIndent || isNotUnfolded) && noticedPadding;
        if (LogUtils.debug) {
            LogUtils.info(TAG, "notGridIndent=" + !finalValue + " [isDomesticStyle15=" + isDomesticStyle15
                    + ", systemSupportsIndent=" + isSystemSupportIndent
                    + ", isNotUnfolded=" + isNotUnfolded
                    + ", noCustomMargin=" + noticedPadding + "]");
        }
        return !finalValue;
    }

    public final void resetAnimationState() {
        // Leaves the start state: swaps back to the top app block, makes the page accessible,
        // announces it in the same order as focus gain, and restores full alpha where needed.
        appContentLayout.setVisibility(View.VISIBLE);
        appCenterLayout.setVisibility(View.GONE);

        rootLayout.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        if (accessibilityView != null) {
            accessibilityView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER);
        } else if (appCustomContentLayout.getVisibility() == View.VISIBLE) {
            if (!isBlank(appCustomContentDescription)) {
                appCustomContentLayout.setContentDescription(appCustomContentDescription);
            }
            appCustomContentLayout.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER);
        } else {
            if (titleBuilder.length() > 0) {
                accessibilityAppContent.setContentDescription(titleBuilder.toString());
            }
            accessibilityAppContent.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER);
        }

        if (privacyContentView.getAlpha() != 1.0f) {
            privacyContentView.setAlpha(1.0f);
        }
        if (buttonArea.getAlpha() != 1.0f) {
            buttonArea.setAlpha(1.0f);
        }
        if (operationArea.getAlpha() != 1.0f) {
            operationArea.setAlpha(1.0f);
        }
    }

    @Override
    public void onResponsiveLayout(Configuration configuration, ResponsiveState gridSystem, boolean z) {
        this.responsiveState = gridSystem;
        applyResponsiveState(gridSystem);
    }

    /**
     * Records the bar sizes from the insets, then reapplies the current responsive state so the
     * layout follows them. Before any state has arrived there is nothing to reapply.
     */
    private WindowInsetsCompat onInsets(WindowInsetsCompat insets) {
        // The bar heights come from the insets; the drag button height comes from a platform
        // dimension, or 0 when that resource is absent. The insets are returned unchanged, so they
        // are not consumed.
        Insets navigationBarInset = insets.getInsets(WindowInsetsCompat.Type.navigationBars());
        boolean isNavigationBarAtBottom = navigationBarInset.bottom > 0 && navigationBarInset.left == 0 && navigationBarInset.right == 0;
        navBarHeight = navigationBarInset.bottom;
        Insets statusBarInset = insets.getInsets(WindowInsetsCompat.Type.statusBars());
        realStatusBarHeight = statusBarInset.top;
        Insets displayCutoutInset = insets.getInsets(WindowInsetsCompat.Type.displayCutout());
        displayCutOutHeight = displayCutoutInset.top;
        int dragButtonRes = ColorRomUtils.getResourceId(hostContext, "vigour_split_screen_drag_button_height", "dimen", "vivo");
        splitScreenDragBtnHeight = dragButtonRes > 0 ? hostContext.getResources().getDimensionPixelSize(dragButtonRes) : 0;
        LogUtils.info(TAG, "Insets info -> \n navigationBarInset = " + navigationBarInset + "\n statusBarInset = " + statusBarInset
                + "\n displayCutoutInset = " + displayCutoutInset + "\n mRealNavigationBarHeight = " + navBarHeight
                + "\n mRealStatusBarHeight = " + realStatusBarHeight + "\n mDisplayCutOutHeight = " + displayCutOutHeight
                + "\n mSplitScreenDragBtnHeight = " + splitScreenDragBtnHeight + "\n isNavigationBarAtBottom = " + isNavigationBarAtBottom);
        if (responsiveState != null) {
            applyResponsiveState(responsiveState);
        }
        return insets;
    }

    /** The app name size of the current look: vos 7, vos 5/6, or the domestic ROM 13.5 one. */
    private int getAppNameTextSizeRes() {
        if (ReflectUtils.isOverSeas()) {
            return DisplayUtils.isOsVersionAtLeast(hostContext, 7.0f) ? R.dimen.origin_privacy_view_appName_text_size_vos7_0
                    : R.dimen.origin_privacy_view_appName_text_size_vos5_0;
        }
        return R.dimen.origin_privacy_view_appName_text_size_rom13_5;
    }

    /**
     * Treats null, whitespace-only and the literal text "null" in any case as blank; for example "
     * " and "NULL" are blank.
     */
    private static boolean isBlank(String str) {
        return str == null || str.trim().isEmpty() || "null".equalsIgnoreCase(str);
    }

    /**
     * Initial display density in dpi divided by 160; example: 480 gives 3.0. A zero result or any
     * reflection failure returns the current field value.
     */
    private float getDefaultDisplayDensity() {
        float defaultDensity = this.defaultDensity;
        try {
            Class<?> windowManagerGlobalClass = Class.forName("android.view.WindowManagerGlobal");
            Method getWindowManagerServiceMethod = windowManagerGlobalClass.getMethod("getWindowManagerService");
            getWindowManagerServiceMethod.setAccessible(true);
            Object windowManagerService = getWindowManagerServiceMethod.invoke(windowManagerGlobalClass);

            Method getInitialDisplayDensityMethod = windowManagerService.getClass().getMethod("getInitialDisplayDensity", int.class);
            getInitialDisplayDensityMethod.setAccessible(true);
            int initialDisplayDensity = (Integer) getInitialDisplayDensityMethod.invoke(windowManagerService, 0);
            return initialDisplayDensity != 0 ? initialDisplayDensity / 160.0f : defaultDensity;
        } catch (Exception e) {
            LogUtils.error(TAG, "getDefaultDisplayDensity," + e);
            return defaultDensity;
        }
    }

    /**
     * Reads the gravity field declared on the task info's superclass; a failed read or a
     * non-Integer value gives 0.
     */
    public static int getMultiWindowGravity(ActivityManager.RunningTaskInfo taskInfo) {
        Object gravity;
        try {
            Field field = taskInfo.getClass().getSuperclass().getDeclaredField("vivoMultiWindowGravity");
            field.setAccessible(true);
            gravity = field.get(taskInfo);
        } catch (Exception e) {
            LogUtils.error(TAG, "Reflect failed, " + e);
            gravity = null;
        }
        return gravity instanceof Integer ? (Integer) gravity : 0;
    }

    /**
     * 判断是否处于多窗口模式
     */
    public static boolean isMultiWindow(Context context) {
        // Multi-window needs both the configuration text marker and the system setting equal to 1;
        // a missing setting counts as false.
        String configStr = context.getResources().getConfiguration().toString();
        boolean isMutiWindow = false;
        try {
            if (configStr.contains("multi-window")
                    && Settings.System.getInt(context.getContentResolver(), "in_multi_window") == 1) {
                isMutiWindow = true;
            }
            return isMutiWindow;
        } catch (Settings.SettingNotFoundException e) {
            LogUtils.error(TAG, "getIsMutiWindow Exception:" + e);
            return false;
        }
    }

    /**
     * Taskbar height from the system setting, or 52dp when it cannot be read; example: 156 px at
     * density 3.
     */
    public final int getLauncherTaskbarHeight(Context context) {
        int defaultHeight = DensityUtils.dpToPx(52);
        try {
            int height = Settings.System.getInt(context.getContentResolver(), "pref_task_bar_height");
            LogUtils.info(TAG, "getLauncherTaskbarHeight: read from system settings = " + height);
            return height;
        } catch (Exception e) {
            LogUtils.warn(TAG, "getLauncherTaskbarHeight: failed to read system setting, use fallback = " + defaultHeight + ", " + e);
            return defaultHeight;
        }
    }
}
