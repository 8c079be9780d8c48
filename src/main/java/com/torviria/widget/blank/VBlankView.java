/*
 * Builds an empty-state page inside a NestedScrollView. The page holds an icon, a main text and an
 * assist text, up to two center buttons, and a bottom button that appears only when no center
 * button text is set. The constructor reads XML attributes and inflates the layout hidden; the
 * first onAttachedToWindow then loads dimensions and builds the children through initViews and
 * buildBlankOperateLayout. Callers reveal the page with show (a 250 ms fade plus the icon
 * animation), showNoAnim or showPost, and hide it with dismiss. ResponsiveState callbacks,
 * onConfigurationChanged and onLayout keep the center block placed; they share centerBottom,
 * mTopSpace and isPictureMode to choose its top margin and its vertical-centering rule.
 */
package com.torviria.widget.blank;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.PathInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import app.grid.GridContainer;
import app.grid.ResponsiveGridController;
import app.grid.ResponsiveListener;
import app.grid.ResponsiveState;
import app.route.DensityUtils;
import app.sps.DisplayUtils;
import app.ui.text.CircleSearchSmearConfig;
import app.ui.text.ConfigReader;
import app.ui.text.LayoutUtils;
import app.ui.text.SystemPropertyUtils;
import app.ui.theme.CompatUtils;
import app.util.ViewFinder;
import app.util2.ReflectUtils;

import com.torviria.core.utils.ColorRomUtils;
import com.torviria.core.utils.DynamicColorUtils;
import com.torviria.core.utils.FontWeightUtils;
import com.torviria.core.utils.LogUtils;
import com.torviria.core.utils.SvgTintUtils;
import com.torviria.core.utils.ThemeVersionUtils;
import com.torviria.core.utils.ViewColorUtils;
import com.torviria.resmap.ResMapManager;
import com.torviria.widget.button.VButton;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Implements ResponsiveListener so mBaseStateManager, bound at the end of initViews, can report
 * window states. getResponsiveSubject gives that controller the Activity found from the resource
 * context in the constructor.
 */
public class VBlankView extends NestedScrollView implements ResponsiveListener {
    private static final String TAG = "VBaseBlankView";
    protected static final int mShowInteraval = 250;
    protected static final String BLANK_TEXT = "blank_text";
    protected static final String BLANK_ASSIST_TEXT = "blank_assist_text";
    /**
     * Set only at the end of the constructor from DisplayUtils.isVos7, so it is false during
     * inflation; getContextThemeWrapper checks the OS itself instead of reading this field.
     */
    private boolean isVOS7_0 = false;
    protected Context mContext;
    protected CharSequence mBlankText;
    protected CharSequence mBlankAssistText;
    protected CharSequence mFirstCenterButtonText;
    protected CharSequence mSecondCenterButtonText;
    protected CharSequence mBottomButtonText;
    protected int mCenterButtonOrientation = 1; // default is vertically
    /**
     * When true, the horizontal and vertical rebuilds put mCenterButtonOrientation back after
     * building, and onConfigurationChanged keeps the caller's value instead of forcing vertical.
     */
    boolean isUserSetOrientation = false;
    protected boolean mPageCenterVertical = false;
    /**
     * Reports ResponsiveState for the Activity; it is bound in initViews and receives
     * configuration changes from onConfigurationChanged.
     */
    protected ResponsiveGridController mBaseStateManager = new ResponsiveGridController();
    protected boolean isPictureMode = false;
    protected boolean alwaysAnimating = false;
    protected boolean buttonFollowColor = true;
    protected boolean mFollowSystemColor = true;
    protected boolean mForceShow = false;
    protected boolean mIsAlphaAnimating = false;
    protected boolean mIsDismissAnimating = false;
    /**
     * True until the first updatePictureMode call ends, so the free-mode margin is not computed
     * from a block that has not been laid out yet.
     */
    protected boolean mFirstUpdatePictureMode = true;
    protected Activity mActivity;
    protected boolean mForcePictureModeScreenCenter = false;
    protected int mBlankIconResource;
    protected String mIconLottieJson;
    protected int mCenterButtonColor;
    protected int mBottomButtonColor;
    /**
     * -1 means no custom color: initViews then loads the resource color, and only when mIsOverseas
     * is false; otherwise the themed color stays.
     */
    protected int mBlankViewTextColor = -1;
    protected int mBlankViewAssistTextColor = -1;
    protected boolean hasAttachToWindow = false;
    protected boolean mBackgroundFollowSystemColor = true;
    protected boolean mNestedScrollEnabled = false;
    protected boolean mIsInPanel;
    /**
     * Extra top offset from setTopSpace; onLayout adds it to each top margin it computes for the
     * center block.
     */
    protected int mTopSpace = 0;
    protected boolean mNeedSpring = false;
    protected boolean isNeedSpringByNSL = false;
    protected boolean mNeedDismissAnim = false;
    protected boolean mUseDefaultButtonColor = true;
    /**
     * -1 means no limit; any other value goes to SystemPropertyUtils.limitFontScale for both texts
     * in initViews.
     */
    protected int mMaxFontLevel = -1;
    /**
     * Height reserved for the bottom button: its minimum height plus its bottom margin. It is set
     * in initViews only when the bottom button is shown and is reset to 0 on every initViews. It
     * becomes the center block's top and bottom margins and selects the onLayout branches.
     */
    protected int centerBottom = 0;
    /**
     * Pixel sizes that replace mBlankTextSize and mBlankAssistTextSize in initViews; -1 means
     * unset.
     */
    protected int mCustomBlankTextSize = -1;
    protected int mCustomBlankAssistTextSize = -1;
    protected View mBlankLayout;
    protected RelativeLayout mBlankCenterLayout;
    protected RelativeLayout mBlankIconAndTextLayout;
    protected ImageView mBlankIcon;
    protected TextView mBlankTextView;
    protected TextView mBlankAssistTextView;
    protected LinearLayout mBlankOperate;
    protected RelativeLayout mBottomLayout;
    /**
     * Wrappers for the first and second center buttons and the bottom button. Each stays null
     * until initViews or buildBlankOperateLayout creates it, so every use checks for null first.
     */
    protected BlankButtonFactory mCenterOperate;
    protected BlankButtonFactory mCenterOperate1;
    protected BlankButtonFactory mBottomOperate;
    protected OnClickListener mFirstCenterButtonListener;
    protected OnClickListener mSecondCenterButtonListener;
    protected OnClickListener mBottomButtonListener;
    /**
     * Builder and map behind the content description of the icon-and-text layout. The map keeps
     * the last main and assist text, so setBlankText and setBlankAssistText can rebuild the string
     * when only one of them changes.
     */
    protected StringBuilder mContentDescriptionBuilder = new StringBuilder();
    protected Map<String, CharSequence> mContentDescriptionMap = new HashMap<>();
    protected boolean mIsOverseas = false;
    protected float mBlankTextMarginTop;
    protected float mBlankTextSize;
    protected float mBlankAssistTextSize;
    protected int mBlankIconDimens;
    protected int mOperationButtonMinWidth;
    protected int mOperationButtonMaxWidth;
    protected int mOperationButtonMinHeight;
    protected int mBottomButtonMarginTop;
    protected int mBottomButtonMarginBottom;
    protected int mOperationButtonMarginTop;
    protected int mBetweenOpbtnMarginTop;
    /**
     * Fade-in and fade-out animators, built once in the constructor and reused by show,
     * showNoAnim, dismiss and ensureDismissedOnce.
     */
    protected ValueAnimator mAlphaAnimator;
    protected ValueAnimator mDismissAnimator;
    /**
     * Controller around the icon drawable, built by initIconDrawable or darkModeChange.
     * mBlankIconDrawable is wrapped only when neither a resource id nor Lottie JSON is configured,
     * and mIsLottieDrawable picks the wrapper type.
     */
    protected BlankDrawableController mIconDrawable;
    protected Drawable mBlankIconDrawable;
    protected boolean mIsLottieDrawable;
    /**
     * Last state received from the grid controller; isFreeMode and the free-mode branch of
     * updatePictureMode read its windowStatus.
     */
    protected ResponsiveState mCurScreenState;
    /**
     * Static, so one value is shared by every instance. After any instance builds its controller,
     * initIconDrawable in an instance that already holds a controller skips the rebuild until an
     * onDetachedFromWindow call clears the flag.
     */
    protected static boolean mInitIconDrawable;
    private final View mBlankRootView;
    private BlankObserver mListener;
    private OnClickListener mRootviewListener;
    protected HashMap<String, Integer> mSvgPathMap;
    private List<String> mSvgPaths;
    protected HashMap<String[], Integer> mLottieKeyPathMap;
    List<String[]> mLottieKeyPaths;
    private List<Object> mLottieParams;
    static boolean isVivoPhone = true; // 是否是vivo设备
    /**
     * The same two listener classes serve both animators and are told apart by their second
     * argument: 0 for the fade-in and 1 for the fade-out.
     */
    private Animator.AnimatorListener mGuideAnimatorListener = new BlankAnimatorListener(this, 0);
    private ValueAnimator.AnimatorUpdateListener mGuideUpdateListener = new BlankAlphaUpdateListener(this,0);
    private ValueAnimator.AnimatorUpdateListener mDismissUpdateListener = new BlankAlphaUpdateListener(this,1);
    private Animator.AnimatorListener mDismissAnimatorListener = new BlankAnimatorListener(this, 1);

    public VBlankView(Context context) {
        this(context, null);
    }

    public VBlankView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Order matters here. mContext must exist before attributes are read through ResMapManager,
     * and mIsOverseas must be set before getContextThemeWrapper picks the inflation theme.
     */
    public VBlankView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // When resources must be isolated, the mapped context also loads the widget's XML resource
        // map. In both cases mContext, not the constructor's context, serves the later resource
        // lookups.
        if (ColorRomUtils.needIsolateResource(context)) {
            mContext = ResMapManager.byRomVer(context).loadIsolateResourceXml(R.xml.resmap_isolate_vblank);
        } else {
            mContext = ResMapManager.byRomVer(context);
        }
        ThemeVersionUtils.setComponentVersion(this, true, "6.1.0.2");
        mActivity = getActivityFromContext(mContext);
        isVivoPhone = ViewFinder.isSupportedBrand();
        if (attrs != null) {
            // Attributes are read only when the view is inflated from XML; views created in code
            // keep the field defaults, such as vertical buttons and following the system color.
            TypedArray typedArray = ResMapManager.obtainTypedArray(mContext, attrs, R.styleable.VBlankView, defStyleAttr, 0);
            mBlankIconResource = typedArray.getResourceId(R.styleable.VBlankView_iconImageResource, 0);
            mIconLottieJson = typedArray.getString(R.styleable.VBlankView_iconLottieJson);
            mBlankText = typedArray.getString(R.styleable.VBlankView_blankText);
            mBlankAssistText = typedArray.getString(R.styleable.VBlankView_blankAssistText);
            mFirstCenterButtonText = typedArray.getString(R.styleable.VBlankView_firstCenterButtonText);
            mSecondCenterButtonText = typedArray.getString(R.styleable.VBlankView_secondCenterButtonText);
            mCenterButtonOrientation = typedArray.getInteger(R.styleable.VBlankView_centerButtonOrientation, 1);
            mPageCenterVertical = typedArray.getBoolean(R.styleable.VBlankView_pageCenterVertical, false);
            mCenterButtonColor = typedArray.getColor(R.styleable.VBlankView_centerButtonColor, 0);
            mBottomButtonColor = typedArray.getColor(R.styleable.VBlankView_bottomButtonColor, 0);
            mForcePictureModeScreenCenter = typedArray.getBoolean(R.styleable.VBlankView_forcePictureModeScreenCenter, false);
            mIsInPanel = typedArray.getBoolean(R.styleable.VBlankView_isInPanel, false);
            mFollowSystemColor = typedArray.getBoolean(R.styleable.VBlankView_followSystemColor, true);
            isNeedSpringByNSL = typedArray.getBoolean(R.styleable.VBlankView_vblankNeedSpringByNSL, false);
            typedArray.recycle();
        }
        // Stretches the single inflated child to at least the viewport height, so the
        // RelativeLayout centering rules inside it work against the full visible area.
        setFillViewport(true);
        mIsOverseas = ReflectUtils.isOverSeas();
        // Inflated with the theme from getContextThemeWrapper and attached as this view's only
        // child. isCanScroll and adjustLayoutAfterLayout both read that child through
        // getChildAt(0).
        mBlankLayout = LayoutInflater.from(getContextThemeWrapper(context)).inflate(R.layout.vigour_default_blank_layout, this, true);
        mBlankRootView = mBlankLayout.findViewById(R.id.blank_root_view);
        mBlankCenterLayout = mBlankLayout.findViewById(R.id.blank_center);
        mBlankIconAndTextLayout = mBlankLayout.findViewById(R.id.blank_icon_text_layout);
        mBlankIcon = mBlankLayout.findViewById(R.id.blank_icon);
        mBlankTextView = mBlankLayout.findViewById(R.id.blank_text);
        mBlankAssistTextView = mBlankLayout.findViewById(R.id.blank_assist_text);
        mBlankOperate = mBlankLayout.findViewById(R.id.blank_operate);
        mBottomLayout = mBlankLayout.findViewById(R.id.blank_bottom_operate);
        // The fade-in runs from 0 to 1 over 250 ms, and its update listener receives each value.
        mAlphaAnimator = ValueAnimator.ofFloat(0, 1).setDuration(250);
        // A cubic curve with control points (0.33, 0) and (0.67, 1), shared by both animators.
        PathInterpolator backEaseIn = new PathInterpolator(0.33f, 0f, 0.67f, 1f);
        mAlphaAnimator.setInterpolator(backEaseIn);
        mAlphaAnimator.addUpdateListener(mGuideUpdateListener);
        mAlphaAnimator.addListener(mGuideAnimatorListener);
        // The fade-out runs from 1 to 0 with the same duration and curve; dismiss starts it only
        // when mNeedDismissAnim is set.
        mDismissAnimator = ValueAnimator.ofFloat(1, 0).setDuration(250);
        mDismissAnimator.setInterpolator(backEaseIn);
        mDismissAnimator.addUpdateListener(mDismissUpdateListener);
        mDismissAnimator.addListener(mDismissAnimatorListener);
        // The view starts hidden; show or showNoAnim decides when it becomes visible.
        setVisibility(View.GONE);
        LogUtils.d(TAG, "vblank_6.1.0.2");
        isVOS7_0 = DisplayUtils.isVos7(mContext);
        // 标识是 blank 控件
        setTag(com.torviria.core.R.id.torviria_vcore_isblankview_rom16_0, true);
    }

    final void setBlankMyDynamicColor() {
        // Color int 0 is fully transparent, so the assist text and the background both become
        // transparent.
        int color = 0;
        if (mBlankAssistTextView != null) {
            mBlankAssistTextView.setTextColor(color);
        }
        if (mBackgroundFollowSystemColor) {
            setBackgroundColor(0);
        } else {
            setBackgroundColor(0);
        }
    }

    /**
     * Night variant. The assist text becomes transparent, and the background takes the resource
     * background color when it follows the system color, otherwise transparent.
     */
    final void setBlankMyDynamicNightColor() {
        int color = 0;
        if (mBlankAssistTextView != null) {
            mBlankAssistTextView.setTextColor(color);
        }
        if (mBackgroundFollowSystemColor) {
            setBackgroundColor(ViewFinder.getColor(mContext, R.color.torviria_vblank_background_color_vos5_0));
        } else {
            setBackgroundColor(0);
        }
    }

    final void setBlankViewDefaultColor() {
        if (mBackgroundFollowSystemColor) {
            setBackgroundColor(ViewFinder.getColor(mContext, R.color.torviria_vblank_background_color_vos5_0));
        } else {
            setBackgroundColor(Color.TRANSPARENT);
        }
    }

    public void setActivity(Activity activity) {
    }

    public void setBlankViewListener(BlankObserver listener) {
    }

    /**
     * Runs the setup once per instance, and later attaches keep the views built on the first one.
     * initDimensions must run before initViews because initViews reads the text sizes and margins
     * that it fills.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!hasAttachToWindow) {
            // Runs first, but it does nothing unless setNeedSpring(true) was called before the
            // view was attached.
            setSpringEffect(true);
            setNightMode();
            setTextWeight();
            initDimensions();
            initViews();
            setColorFromSystem();
            hasAttachToWindow = true;
        }
    }

    private void setNightMode() {
        // Passes 0 to the reflective night-mode hook and turns off the platform force-dark, so
        // system darkening does not recolor the view; colors come from the color methods of this
        // class instead.
        ReflectUtils.setViewNightMode(0, this);
        setForceDarkAllowed(false);
    }

    public Activity getActivityFromContext(Context context) {
        // Walks the wrapper chain and returns the first Activity. It returns null when the chain
        // ends in a context that is not a wrapper, such as an application context.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * Rebuilds the center buttons side by side. The LinearLayout stays horizontal after the build;
     * when the orientation was set by the caller, only the field is restored, so later rebuilds in
     * onConfigurationChanged use the caller's choice.
     */
    private void setButtonHorizontalLayout() {
        if (isUserSetOrientation) {// 保持用户设置的方向布局
            int orientation = mCenterButtonOrientation;
            mBlankOperate.removeAllViews();
            mCenterButtonOrientation = 0; // HORIZONTAL是横向
            buildBlankOperateLayout();
            mCenterButtonOrientation = orientation;
        } else {
            mBlankOperate.removeAllViews();
            mCenterButtonOrientation = 0; // HORIZONTAL是横向
            buildBlankOperateLayout();
        }
    }

    /**
     * Mirror of setButtonHorizontalLayout: it rebuilds the buttons stacked and restores the field
     * only when the orientation was set by the caller.
     */
    private void setButtonVerticalLayout() {
        if (isUserSetOrientation) {// 保持用户设置的方向布局
            int orientation = mCenterButtonOrientation;
            mBlankOperate.removeAllViews();
            mCenterButtonOrientation = 1; // VERTICAL是竖向
            buildBlankOperateLayout();
            mCenterButtonOrientation = orientation;
        } else {
            mBlankOperate.removeAllViews();
            mCenterButtonOrientation = 1; // VERTICAL是竖向
            buildBlankOperateLayout();
        }
    }

    /**
     * Loads pixel sizes for the icon and the center buttons, using tablet resources when
     * ViewFinder reports a tablet. On a non-tablet, the maximum button width has its own resource
     * when isVOS7_0 is set.
     */
    public void initDimensions() {
        mBlankIconDimens = mContext.getResources().getDimensionPixelSize(ViewFinder.isDeviceType("tablet") ?
                R.dimen.torviria_pad_blank_icon_min_rom13_5 : R.dimen.torviria_blank_icon_min_rom13_5);
        getOperationButtonMargin();
        mOperationButtonMinWidth = mContext.getResources().getDimensionPixelSize(ViewFinder.isDeviceType("tablet") ?
                R.dimen.torviria_pad_blank_center_button_min_width_rom13_5 : R.dimen.torviria_blank_center_button_min_width_rom13_5);
        mOperationButtonMaxWidth = mContext.getResources().getDimensionPixelSize(ViewFinder.isDeviceType("tablet") ?
                R.dimen.torviria_pad_blank_center_button_max_width_rom13_5 :
                isVOS7_0? R.dimen.torviria_blank_center_button_max_width_vos_7_0: R.dimen.torviria_blank_center_button_max_width_rom13_5);
        mOperationButtonMinHeight = mContext.getResources().getDimensionPixelSize(ViewFinder.isDeviceType("tablet") ?
                R.dimen.torviria_pad_blank_center_button_min_height_rom13_5 : R.dimen.torviria_blank_center_button_min_height_rom13_5);
        mBottomButtonMarginTop = mContext.getResources().getDimensionPixelSize(ViewFinder.isDeviceType("tablet") ?
                R.dimen.torviria_pad_blank_bottom_button_margint_rom13_5 : R.dimen.torviria_blank_bottom_button_margint_rom13_5);
        getBottomButtonMargin();
        // A null AttributeSet makes parseVersionAttr read only theme values, with resource
        // fallbacks.
        parseVersionAttr(mContext, null);
    }

    private void parseVersionAttr(Context context, AttributeSet attrs) {
        Context themeWrapper = getContextThemeWrapper(context);
        // With attrs null, obtainStyledAttributes reads from the wrapper's theme, so the VBlank
        // style chosen in getContextThemeWrapper supplies the sizes, and the dimension resources
        // are only fallbacks.
        TypedArray typedArray = themeWrapper.obtainStyledAttributes(attrs, R.styleable.VBlankView);
        mBlankTextSize = typedArray.getDimension(R.styleable.VBlankView_vblankTextSize,
                context.getResources().getDimension(R.dimen.torviria_blank_text_size_rom13_5));
        // The tablet text size applies to every tablet. When mIsOverseas is false, a panel
        // (mIsInPanel) also uses it; when it is true, a phone panel keeps the themed size.
        if (!mIsOverseas && (ViewFinder.isDeviceType("tablet") || mIsInPanel)) {
            mBlankTextSize = mContext.getResources().getDimensionPixelSize(R.dimen.torviria_pad_blank_text_size_rom13_5);
        }
        if (mIsOverseas && ViewFinder.isDeviceType("tablet")) {
            mBlankTextSize = mContext.getResources().getDimensionPixelSize(R.dimen.torviria_pad_blank_text_size_rom13_5);
        }

        mBlankAssistTextSize = typedArray.getDimension(R.styleable.VBlankView_vblankAssistTextSize,
                context.getResources().getDimension(R.dimen.torviria_blank_assist_text_size_rom13_5));
        if (!mIsOverseas && ViewFinder.isDeviceType("tablet")) {
            mBlankAssistTextSize = mContext.getResources().getDimensionPixelSize(R.dimen.torviria_pad_blank_assist_text_size_rom13_5);

        }
        if (mIsOverseas && ViewFinder.isDeviceType("tablet")) {
            mBlankAssistTextSize = mContext.getResources().getDimensionPixelSize(R.dimen.torviria_pad_blank_assist_text_size_rom13_5);
        }
        boolean isCompact = DisplayUtils.isCompact(mContext);
        mBlankTextMarginTop = typedArray.getDimension(R.styleable.VBlankView_vblankTextMarginTop,
                context.getResources().getDimension(R.dimen.torviria_blank_text_margin_top_rom13_5));
        // Tablets take the tablet margin, then non-compact widths take the wider-screen margin;
        // compact phones keep the themed or default value.
        if (ViewFinder.isDeviceType("tablet")) {
            mBlankTextMarginTop = mContext.getResources().getDimensionPixelSize(R.dimen.torviria_pad_blank_text_margin_top_rom13_5);
        } else if (!isCompact) {
            mBlankTextMarginTop = mContext.getResources().getDimensionPixelSize(R.dimen.torviria_blank_text_horizontal_margin_top_rom13_5);
        }
        typedArray.recycle();
    }

    /**
     * When mIsOverseas is false, tablets get weight level 60 on both texts and phones get the
     * default weight. Otherwise the main text gets weight 500 from ROM 6.0 on, and tablets then
     * override it to 600, with 500 for the assist text.
     */
    public void setTextWeight() {
        if (!mIsOverseas) {
            if (ViewFinder.isDeviceType("tablet")) {
                FontWeightUtils.setWeightLevel(mBlankTextView, 60);
                FontWeightUtils.setWeightLevel(mBlankAssistTextView, 60);
            } else {
                FontWeightUtils.setDefaultWeight(mBlankTextView);
                FontWeightUtils.setDefaultWeight(mBlankAssistTextView);
            }
        } else {
            if (DisplayUtils.getRomVersion(mContext) >= 6.0f) {
                FontWeightUtils.setFontWeight(mBlankTextView, 500);
            }
            if (ViewFinder.isDeviceType("tablet")) {
                FontWeightUtils.setFontWeight(mBlankTextView, 600);
                FontWeightUtils.setFontWeight(mBlankAssistTextView, 500);
            }
        }
    }

    /**
     * True when either the default locale or this view's layout direction is right-to-left;
     * buildBlankOperateLayout uses it to put the gap between the two buttons on the correct side.
     */
    public boolean isRtl() {
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL
                || (getLayoutDirection() == View.LAYOUT_DIRECTION_RTL);
    }

    /**
     * Rebuilds every text, button and margin from the fields, so it can run again after they
     * change. It first clears both button containers, the three wrappers, centerBottom and the
     * description builder, so no button from an earlier build is left over.
     */
    public void initViews() {
        mBlankOperate.removeAllViews();
        mBottomLayout.removeAllViews();
        mBlankOperate.setVisibility(View.GONE);
        mBottomLayout.setVisibility(View.GONE);
        mCenterOperate = null;
        mCenterOperate1 = null;
        mBottomOperate = null;
        centerBottom = 0;
        mContentDescriptionBuilder.setLength(0);
        if (!TextUtils.isEmpty(mBlankText)) {
            // In a full-column grid container the text spans the column edge to edge, so its side
            // margins are set to zero.
            if (getParent() instanceof GridContainer) {
                GridContainer gridContainer = ((GridContainer)getParent());
                if (gridContainer.isFullColumn()) {
                    RelativeLayout.LayoutParams blankTextLp = (RelativeLayout.LayoutParams) mBlankTextView.getLayoutParams();
                    blankTextLp.setMarginStart(0);
                    blankTextLp.setMarginEnd(0);
                }
            }
            // A custom pixel size wins over the size from parseVersionAttr; both are applied in
            // pixels, so no extra scaling happens here.
            if (mCustomBlankTextSize != -1) {
                mBlankTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mCustomBlankTextSize);
            } else {
                mBlankTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mBlankTextSize);
            }
            if (mMaxFontLevel != -1) {
                SystemPropertyUtils.limitFontScale(mContext, mBlankTextView, mMaxFontLevel);
            }
            mBlankTextView.setText(mBlankText);
            mContentDescriptionMap.put(BLANK_TEXT, mBlankText);
            mContentDescriptionBuilder.append(mBlankText);
            mBlankTextView.setVisibility(View.VISIBLE);
            // An explicit color wins. Otherwise the resource color is set only when mIsOverseas is
            // false, and the themed color stays when it is true.
            if (mBlankViewTextColor != -1) {
                mBlankTextView.setTextColor(mBlankViewTextColor);
            } else if (!mIsOverseas) {
                mBlankTextView.setTextColor(mContext.getResources().getColor(R.color.torviria_vblank_text_color_rom13_5));
            }
            if (!mIsOverseas) {
                ViewColorUtils.setMarginTop((int)mBlankTextMarginTop, mBlankTextView);
            }
        } else {
            mBlankTextView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(mBlankAssistText)) {
            if (getParent() instanceof GridContainer) {
                GridContainer gridContainer = ((GridContainer)getParent());
                if (gridContainer.isFullColumn()) {
                    RelativeLayout.LayoutParams blankTextLp = (RelativeLayout.LayoutParams) mBlankAssistTextView.getLayoutParams();
                    blankTextLp.setMarginStart(0);
                    blankTextLp.setMarginEnd(0);
                }
            }
            mBlankAssistTextView.setText(mBlankAssistText);
            mContentDescriptionMap.put(BLANK_ASSIST_TEXT, mBlankAssistText);
            mContentDescriptionBuilder.append("\n").append(mBlankAssistText);
            if (mCustomBlankAssistTextSize != -1) {
                mBlankAssistTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mCustomBlankAssistTextSize);
            } else {
                mBlankAssistTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mBlankAssistTextSize);
            }
            if (mMaxFontLevel != -1) {
                SystemPropertyUtils.limitFontScale(mContext, mBlankAssistTextView, mMaxFontLevel);
            }
            if (mBlankViewAssistTextColor != -1) {
                mBlankAssistTextView.setTextColor(mBlankViewAssistTextColor);
            } else if (!mIsOverseas) {
                mBlankAssistTextView.setTextColor(mContext.getResources().getColor(
                        R.color.torviria_vblank_assist_text_color_rom13_5));
            }
            mBlankAssistTextView.setVisibility(View.VISIBLE);
        } else {
            mBlankAssistTextView.setVisibility(View.GONE);
        }

        // Set only when there is text, so with both texts empty the layout keeps whatever
        // description it had before.
        if (mContentDescriptionBuilder.length() > 0) {
            mBlankIconAndTextLayout.setContentDescription(mContentDescriptionBuilder.toString());
        }

        if (TextUtils.isEmpty(mFirstCenterButtonText) && TextUtils.isEmpty(mSecondCenterButtonText)) {
            // 如果第一个文本，和第二个字符都是 空，那 要看设置有没有底部
            // 只有底部，特性 pad 和 手机都一样
            if (!TextUtils.isEmpty(mBottomButtonText) && !mIsOverseas) {
                // centerBottom is the bottom button's minimum height plus its bottom margin; for
                // example, 44 px + 24 px gives 68, used below as equal top and bottom margins on
                // the center block.
                int size = mContext.getResources().getDimensionPixelSize(R.dimen.torviria_blank_bottom_button_min_height_rom13_5);
                centerBottom = size + mContext.getResources().getDimensionPixelSize(R.dimen.torviria_blank_bottom_button_marginb_rom13_5);

                mBottomLayout.setVisibility(View.VISIBLE);
                ViewColorUtils.setMarginBottom(mBottomButtonMarginBottom, mBottomLayout);
                ViewColorUtils.setMarginTop(mBottomButtonMarginTop, mBottomLayout);
                // Style type 4 from the factory. Text and size go to button2 when it exists, while
                // the click listener and the layout use button.
                BlankButtonOperate bottomOperate = BlankButtonFactory.create(mContext, 4);
                mBottomOperate = bottomOperate;

                bottomOperate.setButtonColor(mBottomButtonColor, buttonFollowColor);

                if (bottomOperate.button2 != null) {
                    bottomOperate.button2.setMinHeight(mContext.getResources().getDimensionPixelSize(
                            R.dimen.torviria_blank_bottom_button_min_height_rom13_5));
                    bottomOperate.button2.setMinWidth(mContext.getResources().getDimensionPixelSize(
                            R.dimen.torviria_blank_bottom_button_min_width_rom13_5));
                }
                mBottomOperate.setStyle(mContext.getResources().getDimensionPixelSize(
                        R.dimen.torviria_blank_bottom_button_min_width_rom13_5));
                if (bottomOperate.button2 != null) {
                    bottomOperate.button2.setText(mBottomButtonText);
                }
                mBottomOperate.button.setOnClickListener(mBottomButtonListener);
                // The width is fixed to the bottom button's minimum width, and the button is
                // pinned to the bottom of mBottomLayout.
                RelativeLayout.LayoutParams bottomLp = new RelativeLayout.LayoutParams(
                        mContext.getResources().getDimensionPixelSize(
                                R.dimen.torviria_blank_bottom_button_min_width_rom13_5),
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                bottomLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                mBottomLayout.addView(mBottomOperate.button, bottomLp);
            }
        } else {
            // 第一个 第二个 字符串任意一个有值，那就是按钮了。
            buildBlankOperateLayout();
        }

        // Equal margins of centerBottom keep a vertically centered block centered, with at least
        // centerBottom free below it. When the page centers on the screen outside picture mode,
        // the rule is removed and onLayout computes the top margin instead.
        ViewGroup.LayoutParams params = mBlankCenterLayout.getLayoutParams();
        if (params instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams blankParams = (RelativeLayout.LayoutParams) params;
            blankParams.bottomMargin = centerBottom;
            blankParams.topMargin = centerBottom;
            if (mPageCenterVertical && !isPictureMode) {
                blankParams.topMargin = 0;
                blankParams.removeRule(RelativeLayout.CENTER_VERTICAL);
            } else {
                blankParams.topMargin = centerBottom;
                blankParams.addRule(RelativeLayout.CENTER_VERTICAL);
            }
            mBlankCenterLayout.setLayoutParams(blankParams);
        }

        // Registers this view as the controller's ResponsiveListener, so state callbacks can
        // adjust what was just built.
        mBaseStateManager.bindResponsiveListener(this);
    }

    /**
     * Adds up to two center buttons to mBlankOperate in mCenterButtonOrientation, where 1 is
     * vertical and 0 is horizontal, the LinearLayout values. It only adds views, so callers must
     * clear mBlankOperate first or buttons would be duplicated.
     */
    private void buildBlankOperateLayout() {
        mBlankOperate.setVisibility(VISIBLE);
        if (!mIsOverseas) {
            ViewColorUtils.setMarginTop(mOperationButtonMarginTop, mBlankOperate);
        }
        mBlankOperate.setOrientation(mCenterButtonOrientation);
        if (!TextUtils.isEmpty(mFirstCenterButtonText)) {
            // Factory style 0 when mIsOverseas is set; otherwise 5 on tablets and 3 on phones.
            int styleType = mIsOverseas ? 0 : (ViewFinder.isDeviceType("tablet") ? 5 : 3);
            BlankButtonOperate centerOperate = BlankButtonFactory.create(mContext, styleType);
            mCenterOperate = centerOperate;
            centerOperate.useDefaultButtonColor = mUseDefaultButtonColor;
            // 默认跟随 ，是否自定义 色彩
            centerOperate.setButtonColor(mCenterButtonColor, buttonFollowColor);
            if (!mIsOverseas && centerOperate.button2 != null) {
                centerOperate.button2.setMinHeight(mOperationButtonMinHeight);
                centerOperate.button2.setMinWidth(mOperationButtonMinWidth);
            }
            if (centerOperate.button2 != null) {
                centerOperate.button2.setText(mFirstCenterButtonText);
            }
            mCenterOperate.button.setOnClickListener(mFirstCenterButtonListener);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Vertical: a full-width row capped by the maximum width. Horizontal: a wrap-width,
            // full-height item with the narrower horizontal cap, and the row gets the minimum
            // button height so the buttons line up.
            if (mCenterButtonOrientation == 1) { // VERTICAL是竖向
                mCenterOperate.setStyle(mOperationButtonMaxWidth);
            } else {
                lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
                mCenterOperate.setStyle(mContext.getResources().getDimensionPixelSize(
                        mIsOverseas ? R.dimen.torviria_blank_center_button_horizontal_max_width_vos6_0 :
                                R.dimen.torviria_blank_center_button_horizontal_max_width_rom13_5));
                mBlankOperate.setMinimumHeight(mOperationButtonMinHeight);
            }
            mCenterOperate.button.setLayoutParams(lp);
            mBlankOperate.addView(mCenterOperate.button);
        }

        if (!TextUtils.isEmpty(mSecondCenterButtonText)) {
            int styleType = mIsOverseas ? 0 : (ViewFinder.isDeviceType("tablet") ? 5 : 3);
            BlankButtonOperate centerOperate1 = BlankButtonFactory.create(mContext, styleType);
            mCenterOperate1 = centerOperate1;
            centerOperate1.useDefaultButtonColor = mUseDefaultButtonColor;
            centerOperate1.setButtonColor(mCenterButtonColor, buttonFollowColor);
            if (!mIsOverseas && centerOperate1.button2 != null) {
                centerOperate1.button2.setMinHeight(mOperationButtonMinHeight);
                centerOperate1.button2.setMinWidth(mOperationButtonMinWidth);
            }

            if (centerOperate1.button2 != null) {
                centerOperate1.button2.setText(mSecondCenterButtonText);
            }
            mCenterOperate1.button.setOnClickListener(mSecondCenterButtonListener);

            ViewGroup.MarginLayoutParams lp = new MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // buttonMargin is the gap between the two buttons in a row; margin is passed with it
            // to the layout listener.
            int buttonMargin = mContext.getResources().getDimensionPixelSize(mIsOverseas ? R.dimen.torviria_blank_button_margin_left_vos6_0 :
                    R.dimen.torviria_blank_button_margin_left_rom13_5);
            int margin = mContext.getResources().getDimensionPixelSize(mIsOverseas ? R.dimen.torviria_blank_margin_vos6_0 :
                    R.dimen.torviria_blank_margin_rom13_5);
            if (mCenterButtonOrientation == 1) { // VERTICAL是竖向
                lp.topMargin = mBetweenOpbtnMarginTop;
                lp1.topMargin = mBetweenOpbtnMarginTop;
                if (DisplayUtils.needLimitButtonWidth(mContext)) {
                    mCenterOperate1.setStyle(mOperationButtonMaxWidth);
                }
            } else {
                lp1.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                lp1.height = ViewGroup.LayoutParams.MATCH_PARENT;
                lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
                mBlankOperate.setMinimumHeight(mOperationButtonMinHeight);
                // In RTL the second button sits to the left of the first, so the gap goes on its
                // right side.
                if (isRtl()) {
                    lp1.rightMargin = buttonMargin;
                    lp.rightMargin = buttonMargin;
                } else {
                    lp1.leftMargin = buttonMargin;
                    lp.leftMargin = buttonMargin;
                }
                if (!mIsOverseas) {
                    mCenterOperate1.setStyle(mContext.getResources().getDimensionPixelSize(
                            R.dimen.torviria_blank_center_button_horizontal_max_width_rom13_5));
                }

                // Only when a first button exists, a global-layout listener on the second button
                // receives both margins to adjust the pair after layout.
                if (mCenterOperate != null) {
                    mCenterOperate1.button.getViewTreeObserver().addOnGlobalLayoutListener(
                            new CenterButtonLayoutListener(this, margin, buttonMargin));
                }
            }
            // Apps that target an API level above 23 get plain MarginLayoutParams, and others get
            // LinearLayout params; both carry the same size and margins.
            if (getContext().getApplicationInfo().targetSdkVersion > 23) {
                mCenterOperate1.button.setLayoutParams(lp);
            } else {
                mCenterOperate1.button.setLayoutParams(lp1);
            }
            mBlankOperate.addView(mCenterOperate1.button);
        }
    }

    /**
     * Full responsive pass: picture mode first, then, when mIsOverseas is false, the text and
     * button margins and the bottom button margin.
     */
    @Override
    public void onResponsiveLayout(Configuration newConf, ResponsiveState stateInfo, boolean widthChanged) {
        mCurScreenState = stateInfo;
        updatePictureMode(stateInfo);
        if (!mIsOverseas) {
            updateLayoutParams(stateInfo);
            updateBottomButton(stateInfo);
        }
    }

    /**
     * First binding: the same as onResponsiveLayout, except that text and button margins are not
     * recomputed.
     */
    @Override
    public void onBindResponsive(ResponsiveState resp) {
        mCurScreenState = resp;
        updatePictureMode(resp);
        if(!mIsOverseas){
            updateBottomButton(resp);
        }
    }

    /**
     * Recomputes the bottom margin, which on tablets depends on orientation and navigation state,
     * and applies it only when a bottom button text exists.
     */
    public void updateBottomButton(ResponsiveState resp) {
        if (!TextUtils.isEmpty(mBottomButtonText)) {
            getBottomButtonMargin();
            ViewColorUtils.setMarginBottom(mBottomButtonMarginBottom, mBottomLayout);
        }
    }

    /**
     * Re-reads the margins that depend on tablet and compact width and applies them again. The
     * second button keeps its top margin only while the row is vertical, because horizontal
     * buttons sit side by side.
     */
    public void updateLayoutParams(ResponsiveState resp) {
        getOperationButtonMargin();
        getBlankTextMarginTop();
        ViewColorUtils.setMarginTop((int)mBlankTextMarginTop, mBlankTextView);
        ViewColorUtils.setMarginTop(mOperationButtonMarginTop, mBlankOperate);
        if (!TextUtils.isEmpty(mSecondCenterButtonText) && mCenterOperate1 != null) {
            if (mBlankOperate.getOrientation() == 1) { // VERTICAL是竖向
                ViewColorUtils.setMarginTop(mBetweenOpbtnMarginTop, mCenterOperate1.button);
            } else {
                ViewColorUtils.setMarginTop(0, mCenterOperate1.button);
            }
        }
    }

    /**
     * 适配画中画，窗口状态发生变化时才更新布局
     *
     * @param s
     */
    public void updatePictureMode(ResponsiveState s) {
        if (s == null) {
            return;
        }

        boolean isPressMode = false;
        // Status 256 and 2 always count as picture mode, 4 counts only when the window is taller
        // than half the screen (validResponseState), and any other value does not.
        switch (s.windowStatus) {
            case 256:
            case 2:
                isPressMode = true;
                break;
            case 4:
                isPressMode = validResponseState(s);
                break;
            default:
                isPressMode = false;
        }
        // 状态不一样，才会发生变化,处理一下
        if (this.isPictureMode != isPressMode) {
            this.isPictureMode = isPressMode;
            // Only pages that center on the screen switch rules here; the others keep the layout
            // that initViews set.
            if(mPageCenterVertical){
                LogUtils.info(TAG, " updatePictureMode :" + s.toString() + "_vblank_6.1.0.2");
                ViewGroup.LayoutParams params = mBlankCenterLayout.getLayoutParams();

                if (params instanceof RelativeLayout.LayoutParams) {
                    RelativeLayout.LayoutParams blankParams = (RelativeLayout.LayoutParams) params;
                    blankParams.bottomMargin = centerBottom;
                    blankParams.topMargin = centerBottom;
                    if (isPictureMode) {
                        // 画中画需要居中 方式 就居中
                        if (mForcePictureModeScreenCenter && isFreeMode()) {
                            // free模式 特殊处理
                            if(!mFirstUpdatePictureMode) {  // 初始化的时候，应该不需要去设置
                                // Worked case: in status 256 with calculateFreeModeTop giving 600,
                                // the top margin becomes 600 and centering is removed; a negative
                                // result adds CENTER_VERTICAL back instead.
                                int marginTop = mCurScreenState.windowStatus == 256 ? calculateFreeModeTop() : 0;
                                if(marginTop < 0) {
                                    if (blankParams.topMargin != marginTop) {
                                        blankParams.addRule(RelativeLayout.CENTER_VERTICAL);
                                    }
                                } else {
                                    if (blankParams.topMargin != marginTop) {
                                        blankParams.bottomMargin = centerBottom;
                                        blankParams.topMargin = marginTop;
                                        blankParams.removeRule(RelativeLayout.CENTER_VERTICAL);
                                        mBlankCenterLayout.setLayoutParams(blankParams);
                                    }
                                }
                            }
                        } else {
                            blankParams.addRule(RelativeLayout.CENTER_VERTICAL);
                        }
                    } else {
                        // 其他就是正常
                        blankParams.topMargin = 0;
                        // Outside picture mode the block loses its centering rule, and onLayout
                        // then places it against the screen center.
                        blankParams.removeRule(RelativeLayout.CENTER_VERTICAL);
                    }
                    mBlankCenterLayout.setLayoutParams(blankParams);
                }
            }
        }
        // Cleared after every call, even when nothing changed, so only the very first state skips
        // the free-mode margin.
        mFirstUpdatePictureMode = false;
    }
    
    /**
     * 检查当前窗口高度是否超过全屏高度的一半
     * @param resp
     * @return true：超过一半
     */
    private boolean validResponseState(ResponsiveState resp) {
        // Example: a 1300 px window on a 2400 px display gives 0.54, which is above 0.5, so
        // picture mode is on.
        float windowHeight = resp.windowHeight;
        float fullScreenHeight = getFullScreenHeight();
        float scale = windowHeight / fullScreenHeight;
        return scale > 0.5f;
    }

    public int getFullScreenHeight() {
        // getRealSize includes system decorations, so the height is that of the whole display, not
        // the app window; "window" is the WINDOW_SERVICE name.
        Display defaultDisplay = ((WindowManager) mContext.getSystemService("window")).getDefaultDisplay();
        Rect fullRect = new Rect();
        Point fullPoint = new Point();
        defaultDisplay.getRealSize(fullPoint);
        fullRect.set(0, 0, fullPoint.x, fullPoint.y);
        return fullRect.height();
    }

    @Override
    public Context getResponsiveContext() {
        return null;
    }

    /**
     * Returns the Activity found in the constructor, which is null when the context chain holds
     * none.
     */
    @Override
    public Activity getResponsiveSubject() {
        return mActivity;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mBaseStateManager.onConfigurationChanged(newConfig);
        setColorFromSystem();
        if (mIconDrawable != null) {
            DynamicColorUtils.setSystemColor(mIconDrawable.context, mFollowSystemColor, mIconDrawable, 0);
        }
        if (CircleSearchSmearConfig.isEnabled() && !is6OFunctionClosed) {
            ViewColorUtils.setVisibility(View.VISIBLE, mBlankIcon);
            if (isUserSetOrientation) {
                mBlankOperate.removeAllViews();
                buildBlankOperateLayout();
            } else {
                // Without an orientation chosen by the caller, the rebuild always starts vertical,
                // and adjustLayoutAfterLayout decides again from the measured heights.
                mCenterButtonOrientation = 1;
                mBlankOperate.removeAllViews();
                buildBlankOperateLayout();
            }
        }
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility != View.VISIBLE) {
            if (mIconDrawable != null) {
                mIconDrawable.stopAnimation();
            }
            if (mAlphaAnimator != null && mAlphaAnimator.isRunning()) {
                mAlphaAnimator.cancel();
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mInitIconDrawable = false;
        if (mIconDrawable != null) {
            mIconDrawable.unregisterCallback();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 不可滚动且不需要回弹时，不处理触摸事件
        if (!mNeedSpring && !isNeedSpringByNSL && !isCanScroll()) {
            // Returning false passes the gesture to the parent views when the content fits and no
            // spring effect is wanted.
            return false;
        } else {
            return super.onTouchEvent(event);
        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Posted so the button and icon adjustment runs after this layout pass ends, and only when
        // the bounds changed.
        if (changed && CircleSearchSmearConfig.isEnabled() && !is6OFunctionClosed) {
            post(() -> invokeOnLayout(this));
        }

        LogUtils.d(TAG, "onLayout-mPageCenterVertical:" + mPageCenterVertical + " centerBottom is " + centerBottom);
        // Screen-centered mode: it tries to put the block's center at the center of the physical
        // display, within the space left after centerBottom and mTopSpace.
        if (mPageCenterVertical && !isPictureMode) {
            int contentHeight = mBlankCenterLayout.getHeight();
            int layoutHeight = b - t;
            // 剩余空间
            int contentSpace = layoutHeight - centerBottom - mTopSpace;
            // When the block does not fit in the remaining space, it is pinned at mTopSpace in the
            // last branch below.
            if (contentSpace > contentHeight) {
                int windowCenter = getFullScreenHeight() / 2;
                int[] layoutLocation = new int[]{0, 0};
                this.getLocationOnScreen(layoutLocation);
                int layScreenY = layoutLocation[1];
                // A negative screen y means the view starts above the top of the screen, for
                // example while it is moving; the current margins are kept until a later layout.
                if (layScreenY < 0) {
                    LogUtils.d(TAG, "onLayout layoutLocation[1] is " + layoutLocation[1]);
                    return;
                }
                // The block can be centered on the display only when the display's center falls
                // inside this view.
                if(layScreenY < windowCenter && (layScreenY+layoutHeight) > windowCenter ) {
                    // windowCenter是屏幕中心的高度，内容的中心要放置在这里。
                    int[] contentLocation = new int[]{0, 0};
                    this.mBlankCenterLayout.getLocationOnScreen(contentLocation);
                    int pageCenterY = windowCenter - contentHeight / 2;
                    // Worked case: a 2400 px display gives windowCenter 1200. With the view at y
                    // 100 and 2000 px tall, a 600 px block, centerBottom 200 and mTopSpace 0, the
                    // margin is 1200 - 100 - 300 = 800.
                    int calculateTopMargin = windowCenter - layoutLocation[1] - contentHeight / 2;
                    if(LogUtils.isDebug) {
                        StringBuilder sb = new StringBuilder();
                        sb.append("windowCenter : ").append(windowCenter).append(" layoutHeight : ").append(layoutHeight)
                                .append(" contentHeight : ").append(contentHeight).append(" layoutScreenY : ").append(layoutLocation[1])
                                .append(" | contentScreenY : ").append(contentLocation[1]).append(" pageCenterY : ").append(pageCenterY)
                                .append(" centerMarginTop : ").append(calculateTopMargin);
                        LogUtils.d(TAG, sb.append("_vblank_6.1.0.2").toString());
                    }
                    // The computed margin is used only when it is positive and leaves the block
                    // inside contentSpace; in the example, 800 lies between 0 and 1800 - 600 =
                    // 1200, so it is kept.
                    if (calculateTopMargin > 0 && calculateTopMargin < contentSpace - contentHeight) {
                        ViewGroup.LayoutParams params = mBlankCenterLayout.getLayoutParams();
                        if (params instanceof RelativeLayout.LayoutParams) {
                            RelativeLayout.LayoutParams blankParams = (RelativeLayout.LayoutParams) params;
                            if (blankParams.topMargin != calculateTopMargin + mTopSpace) {
                                blankParams.bottomMargin = centerBottom;
                                blankParams.topMargin =  calculateTopMargin + mTopSpace;
                                blankParams.removeRule(RelativeLayout.CENTER_VERTICAL);
                                mBlankCenterLayout.setLayoutParams(blankParams);
                            }
                        }
                    } else {
                        ViewGroup.LayoutParams params = mBlankCenterLayout.getLayoutParams();
                        if (params instanceof RelativeLayout.LayoutParams) {
                            RelativeLayout.LayoutParams blankParams = (RelativeLayout.LayoutParams) params;
                            int deltaSize = layoutHeight - contentHeight;
                            // Fallback that centers in the view: half the free height if that
                            // exceeds centerBottom, otherwise the full free height minus
                            // centerBottom. With 1400 free and centerBottom 200, half gives 700;
                            // with 300 free, half is 150, so 300 - 200 = 100.
                            int topMargin = deltaSize / 2 > centerBottom ? deltaSize / 2 : deltaSize - centerBottom;
                            topMargin = topMargin + mTopSpace;
                            if (blankParams.topMargin != topMargin) {
                                blankParams.bottomMargin = centerBottom;
                                blankParams.topMargin = topMargin;
                                blankParams.removeRule(RelativeLayout.CENTER_VERTICAL);
                                mBlankCenterLayout.setLayoutParams(blankParams);
                            }
                        }
                    }
                } else {
                    // Same fallback when the display center lies outside this view, so screen
                    // centering cannot apply.
                    ViewGroup.LayoutParams params = mBlankCenterLayout.getLayoutParams();
                    if (params instanceof RelativeLayout.LayoutParams) {
                        RelativeLayout.LayoutParams blankParams = (RelativeLayout.LayoutParams) params;
                        int deltaSize = layoutHeight - contentHeight;
                        int topMargin = deltaSize / 2 > centerBottom ? deltaSize / 2 : deltaSize - centerBottom;
                        topMargin = topMargin + mTopSpace;
                        if (blankParams.topMargin != topMargin) {
                            blankParams.bottomMargin = centerBottom;
                            blankParams.topMargin = topMargin;
                            blankParams.removeRule(RelativeLayout.CENTER_VERTICAL);
                            mBlankCenterLayout.setLayoutParams(blankParams);
                        }
                    }
                }
            } else {
                // There is not enough room, so the block starts directly at mTopSpace.
                ViewGroup.LayoutParams params = mBlankCenterLayout.getLayoutParams();
                if (params instanceof RelativeLayout.LayoutParams) {
                    RelativeLayout.LayoutParams blankParams = (RelativeLayout.LayoutParams) params;
                    if (blankParams.topMargin != mTopSpace) {
                        blankParams.bottomMargin = centerBottom;
                        blankParams.topMargin = mTopSpace;
                        blankParams.removeRule(RelativeLayout.CENTER_VERTICAL);
                        mBlankCenterLayout.setLayoutParams(blankParams);
                    }
                }
            }
        } else {
            // With a bottom button, the block stays centered while the free height leaves at least
            // centerBottom on each side; otherwise it moves up just enough to clear the button.
            if(centerBottom > 0) {
                // 如果有底部按钮，基本就是居中模式
                int layoutHeight = b - t;
                int contentHeight = mBlankCenterLayout.getHeight();
                int delta = layoutHeight - mTopSpace - contentHeight;
                if (delta >= centerBottom * 2) {
                    ViewGroup.LayoutParams params = mBlankCenterLayout.getLayoutParams();
                    if (params instanceof RelativeLayout.LayoutParams) {
                        RelativeLayout.LayoutParams blankParams = (RelativeLayout.LayoutParams) params;
                        // A top margin of -1 also marks this centered state, so the params are
                        // rewritten only when entering it.
                        if (blankParams.topMargin != -1) {
                            blankParams.bottomMargin = centerBottom;
                            blankParams.topMargin = -1;
                            blankParams.addRule(RelativeLayout.CENTER_VERTICAL);
                            mBlankCenterLayout.setLayoutParams(blankParams);
                        }
                    }
                } else {
                    ViewGroup.LayoutParams params = mBlankCenterLayout.getLayoutParams();
                    if (params instanceof RelativeLayout.LayoutParams) {
                        RelativeLayout.LayoutParams blankParams = (RelativeLayout.LayoutParams) params;
                        // Worked case: view 1000 px, mTopSpace 0, block 600 px, centerBottom 250.
                        // delta is 400, which is below 500, so the top margin is max(400 - 250, 0)
                        // = 150, leaving exactly 250 below.
                        int topMargin = Math.max((delta - centerBottom), 0) + mTopSpace;
                        if (blankParams.topMargin != topMargin) {
                            blankParams.bottomMargin = centerBottom;
                            blankParams.topMargin = topMargin;
                            blankParams.removeRule(RelativeLayout.CENTER_VERTICAL);
                            mBlankCenterLayout.setLayoutParams(blankParams);
                        }
                    }
                }
            } else if (isPictureMode && mForcePictureModeScreenCenter && isFreeMode()) {
                // 画中画需要居中 方式 就居中 free模式 特殊处理
                int marginTop = calculateFreeModeTop();
                // Free-window picture mode with forced screen centering: the margin centers the
                // block on the display height and is shifted by mTopSpace.
                marginTop = marginTop + mTopSpace;
                ViewGroup.LayoutParams params = mBlankCenterLayout.getLayoutParams();
                if (params instanceof RelativeLayout.LayoutParams) {
                    RelativeLayout.LayoutParams blankParams = (RelativeLayout.LayoutParams) params;
                    if (blankParams.topMargin != marginTop) {
                        blankParams.bottomMargin = centerBottom;
                        blankParams.topMargin = marginTop;
                        blankParams.removeRule(RelativeLayout.CENTER_VERTICAL);
                        mBlankCenterLayout.setLayoutParams(blankParams);
                    }
                }
            }
        }
    }
    
    /**
     * 计算free模式blank距离顶部位置
     */
    public int calculateFreeModeTop(){
        int marginTop = 0;
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        int[] mLocation = new int[2];
        getLocationInWindow(mLocation);
        int mLocationY = mLocation[1];
        int screenHeight = dm.heightPixels;
        int contentHeight = mBlankCenterLayout.getHeight();
        // Half the display height, minus this view's y in its window, minus half the block.
        // Example: 2400 px display, y 300, 600 px block gives 1200 - 300 - 300 = 600. The result
        // is negative when the view sits low, and updatePictureMode then recenters instead.
        marginTop = screenHeight/2 - mLocationY - contentHeight/2;
        return marginTop;
    }
    
    /**
     * 检查free模式
     * @return 自由窗模式返回true
     */
    private boolean isFreeMode(){
        // Free mode means exactly windowStatus 256 in the last state received.
        if(mCurScreenState != null && mCurScreenState.windowStatus == 256) {
            return true;
        }
        return false;
    }
    
    /**
     * Reaches the window manager service through reflection on hidden platform classes and returns
     * the first freeform task bundle. A missing class or method, a failed call or an empty result
     * gives null, and failures are only logged.
     */
    public Bundle getFreeModeBundle(){
        Bundle bundle = null;
        try {
            Class<?> cls_WMGlobal = Class.forName("android.view.WindowManagerGlobal");
            Method getWMServiceMethod = cls_WMGlobal.getDeclaredMethod("getWindowManagerService");
            getWMServiceMethod.setAccessible(true);
            Object wmService = getWMServiceMethod.invoke(cls_WMGlobal);
            Method getFreeformTasksMethod = wmService.getClass().getDeclaredMethod("getVivoFreeformTasks");
            getFreeformTasksMethod.setAccessible(true);
            List<Bundle> freeformTasks = (List<Bundle>) getFreeformTasksMethod.invoke(wmService);
            if (!CompatUtils.isEmpty(freeformTasks)) {
                bundle = freeformTasks.get(0);
            }
        } catch (Exception e) {
            LogUtils.d(TAG, "getFreeModeBundle error");
        }
        return bundle;
    }

    /**
     * Stops the icon and any fade-in first. With mNeedDismissAnim the fade-out restarts from 1,
     * cancelling a run already in progress; without it the view is set GONE at once.
     */
    public void dismiss() {
        if (mIconDrawable != null) {
            mIconDrawable.stopAnimation();
        }
        if (mAlphaAnimator != null && mAlphaAnimator.isRunning()) {
            mAlphaAnimator.cancel();
        }
        if (mNeedDismissAnim) {
            if (mDismissAnimator != null) {
                if (mDismissAnimator.isRunning()) {
                    mDismissAnimator.cancel();
                }
                mDismissAnimator.start();
            }
        } else {
            if (getVisibility() == VISIBLE) {
                setVisibility(GONE);
            }
        }
    }

    /** Ends a dismiss fade still running, so a new reveal starts from the hidden state. */
    public void ensureDismissedOnce() {
        if (mDismissAnimator != null && mDismissAnimator.isRunning()) {
            // end() applies the final value of 0, whereas cancel would leave the current alpha.
            mDismissAnimator.end();
        }
    }

    /**
     * Defers to a BlankResetRunnable on this view's message queue, so the work runs after the
     * current pass instead of inside it.
     */
    public void showPost() {
        post(new BlankResetRunnable(this));
    }

    /**
     * Call after the content is set: it prepares the icon, zeros the children's alpha and returns
     * to the top before the 0-to-1 fade. A second call while the fade flag is set is ignored
     * unless setForceShow(true) was used.
     */
    public void show() {
        // 如果正在动画中且不是强制展示，则暂不执行操作
        if (mIsAlphaAnimating && !mForceShow) {
            return;
        }

        // 准备图标等资源
        initIconDrawable();

        // 先设置为透明状态，等待动画开始后再显示
        setDefaultAlpha();

        // 如果当前可见，则先隐藏以重置状态（避免重复显示）
        if (getVisibility() == VISIBLE) {
            setVisibility(GONE);
        }

        // 滚动到最顶部，保证显示时从初始位置开始
        scrollTo(0, 0);

        if (mIconDrawable != null) {
            if (alwaysAnimating) {
                // 持续动画：注册动画回调
                BlankIconAnimationCallback blankIconAnimationCallback = new BlankIconAnimationCallback(this);
                // 只有当图标是 AnimatedVectorDrawable 时才注册回调
                Drawable drawable = mIconDrawable.drawable;
                // Only an AnimatedVectorDrawable accepts the callback; the controller keeps it so
                // that unregisterCallback can remove it later.
                if (drawable instanceof AnimatedVectorDrawable) {
                    mIconDrawable.callback = blankIconAnimationCallback;
                    ((AnimatedVectorDrawable) drawable).registerAnimationCallback(blankIconAnimationCallback);
                }
            } else {
                // 非持续动画模式：注销动画回调
                mIconDrawable.unregisterCallback();
            }
            // 开始图标动画
            mIconDrawable.startAnimation();
        }

        // 启动透明度渐变动画（从0到1），实现淡入效果
        mAlphaAnimator.start();
    }

    /**
     * Immediate reveal: restarts the icon animation, stops any fade-in, sets full alpha, makes the
     * view VISIBLE and scrolls to the top.
     */
    public void showNoAnim() {
        initIconDrawable();
        if (mIconDrawable != null) {
            mIconDrawable.restartAnimation();
        }
        if (mAlphaAnimator != null && mAlphaAnimator.isRunning()) {
            mAlphaAnimator.cancel();
        }
        setFinalAlpha();
        if (getVisibility() == GONE) {
            setVisibility(VISIBLE);
        }
        scrollTo(0, 0);
    }

    /**
     * Fades only the texts and the existing buttons; the icon and this view's own alpha are not
     * changed.
     */
    final void setDefaultAlpha() {
        mBlankTextView.setAlpha(0);
        mBlankAssistTextView.setAlpha(0);
        if (mCenterOperate != null){
            mCenterOperate.button.setAlpha(0);
        }
        if (mCenterOperate1 != null){
            mCenterOperate1.button.setAlpha(0);
        }
        if (mBottomOperate != null){
            mBottomOperate.button.setAlpha(0);
        }
    }

    final void setFinalAlpha() {
        mBlankTextView.setAlpha(1);
        mBlankAssistTextView.setAlpha(1);
        if (mCenterOperate != null){
            mCenterOperate.button.setAlpha(1);
        }
        if (mCenterOperate1 != null){
            mCenterOperate1.button.setAlpha(1);
        }
        if (mBottomOperate != null){
            mBottomOperate.button.setAlpha(1);
        }
    }

    public void stopIconAnimation() {
        if (mIconDrawable != null) {

            mIconDrawable.stopAnimation();
        }
    }

    public void initIconDrawable() {
        if (LogUtils.isDebug) {
            LogUtils.d(TAG, "initIconDrawable-mInitIconDrawable:" + mInitIconDrawable + ",mBlankIconResource:" + mBlankIconResource + ",mIconLottieJson:" + mIconLottieJson);
        }
        // Builds the controller when the static flag is clear or none exists yet. With no resource
        // id and no Lottie JSON, the drawable in mBlankIconDrawable is wrapped, as Lottie or plain
        // according to mIsLottieDrawable; otherwise the factory builds it.
        if (!mInitIconDrawable || mIconDrawable == null) {
            if (mBlankIconResource == 0 && TextUtils.isEmpty(mIconLottieJson)) {
                BlankDrawableController controller;
                if (mIsLottieDrawable) {
                    controller = new LottieBlankController(null, null);
                    controller.context = mContext;
                    controller.drawable = mBlankIconDrawable;
                } else {
                    controller = new BlankDrawableController(null, mBlankIconDrawable);
                }
                mIconDrawable = controller;
            } else {
                mIconDrawable = BlankDrawableController.create(mContext, mBlankIconResource, mIconLottieJson);
            }
            // Tint settings are copied onto the controller in a fixed order: SVG path list, SVG
            // color map (applied to the drawable at once), Lottie key map, Lottie key paths,
            // Lottie params. Setters called later reach only the next controller built.
            if (mSvgPaths != null) {
                mIconDrawable.tintTargets = mSvgPaths;
            }
            if (mSvgPathMap != null) {
                mIconDrawable.tintCache = mSvgPathMap;
                Drawable drawable = mIconDrawable.drawable;
                if (drawable instanceof AnimatedVectorDrawable) {
                    SvgTintUtils.tintAnimatedVector(drawable, mSvgPathMap, 0);
                } else if (drawable instanceof VectorDrawable) {
                    SvgTintUtils.tintVector(drawable, mSvgPathMap, 0);
                }
            }
            if (mLottieKeyPathMap != null) {
                mIconDrawable.setTintMap(mLottieKeyPathMap);
            }
            if (mLottieKeyPaths != null) {
                mIconDrawable.tintTargetArrays = mLottieKeyPaths;
            }
            if (mLottieParams != null) {
                mIconDrawable.setTintTargets(mLottieParams);
            }
            if (mIconDrawable != null) {
                DynamicColorUtils.setSystemColor(mIconDrawable.context, mFollowSystemColor, mIconDrawable, 0);
            }
            mBlankIcon.setImageDrawable(mIconDrawable.drawable);
            mInitIconDrawable = true;
        }
    }

    public void darkModeChange() {
        darkModeChange(null);
    }

    /**
     * Unlike initIconDrawable, this always rebuilds the controller and starts its animation. A
     * non-empty iconLottieJson replaces the configured JSON for this call only, since
     * mIconLottieJson is not changed. The main text color is reloaded afterwards, with the
     * accessibility color when isVOS7_0 is set.
     */
    public void darkModeChange(String iconLottieJson) {
        String lottie = mIconLottieJson;
        if (!TextUtils.isEmpty(iconLottieJson)) {
            lottie = iconLottieJson;
        }
        if (mBlankIconResource == 0 && TextUtils.isEmpty(lottie)) {
            BlankDrawableController controller;
            if (mIsLottieDrawable) {
                controller = new LottieBlankController(null, null);
                controller.context = mContext;
                controller.drawable = mBlankIconDrawable;
            } else {
                controller = new BlankDrawableController(null, mBlankIconDrawable);
            }
            mIconDrawable = controller;
        } else {
            mIconDrawable = BlankDrawableController.create(mContext, mBlankIconResource, lottie);
        }
        if (mSvgPaths != null) {
            mIconDrawable.tintTargets = mSvgPaths;
        }
        if (mSvgPathMap != null) {
            mIconDrawable.tintCache = mSvgPathMap;
            Drawable drawable = mIconDrawable.drawable;
            if (drawable instanceof AnimatedVectorDrawable) {
                SvgTintUtils.tintAnimatedVector(drawable, mSvgPathMap, 0);
            } else if (drawable instanceof VectorDrawable) {
                SvgTintUtils.tintVector(drawable, mSvgPathMap, 0);
            }
        }
        if (mLottieKeyPathMap != null) {
            mIconDrawable.setTintMap(mLottieKeyPathMap);
        }
        if (mLottieKeyPaths != null) {
            mIconDrawable.tintTargetArrays = mLottieKeyPaths;
        }
        if (mLottieParams != null) {
            mIconDrawable.setTintTargets(mLottieParams);
        }
        DynamicColorUtils.setSystemColor(mIconDrawable.context, mFollowSystemColor, mIconDrawable, 0);
        mBlankIcon.setImageDrawable(mIconDrawable.drawable);
        mIconDrawable.startAnimation();
        LogUtils.debug(TAG, "darkModeChange : "+ R.color.torviria_vblank_text_color_rom13_5+", color : "+ mContext.getResources().getColor(R.color.torviria_vblank_text_color_rom13_5) + "_vblank_6.1.0.2");
        if (!mIsOverseas) {
            mBlankTextView.setTextColor(mContext.getResources().getColor(R.color.torviria_vblank_text_color_rom13_5));
        } else {
            mBlankTextView.setTextColor(mContext.getResources().getColor(
                    isVOS7_0 ? R.color.torviria_vblank_text_color_accessibilityhightext_vos7_0
                            : R.color.torviria_vblank_text_color_vos6_0));
        }
    }

    public void setPageCenterVertical(boolean pageCenterVertical) {
        mPageCenterVertical = pageCenterVertical;
    }

    public void setBlankText(CharSequence text) {
        mBlankText = text;
        mBlankTextView.setText(text);
        // The description becomes the main text plus a space and the stored assist text: "No
        // files" with "Tap to add" gives "No files Tap to add".
        mContentDescriptionBuilder.setLength(0);
        mContentDescriptionBuilder.append(mBlankText)
                .append(mContentDescriptionMap.get(BLANK_ASSIST_TEXT) != null ?
                        " " + mContentDescriptionMap.get(BLANK_ASSIST_TEXT) : "");
        mContentDescriptionMap.put(BLANK_TEXT, text);
        if (mBlankIconAndTextLayout != null && mContentDescriptionBuilder.length() > 0) {
            mBlankIconAndTextLayout.setContentDescription(mContentDescriptionBuilder.toString());
        }
    }

    public void setBlankAssistText(CharSequence text) {
        mBlankAssistText = text;
        if (!TextUtils.isEmpty(mBlankAssistText)) {
            mBlankAssistTextView.setText(mBlankAssistText);
            mBlankAssistTextView.setVisibility(View.VISIBLE);
            mContentDescriptionBuilder.setLength(0);
            // The stored main text gets a leading space, then a newline and the assist text: " No
            // files\nTap to add". The view is hidden for empty text, but the description is then
            // left unchanged.
            mContentDescriptionBuilder.append(mContentDescriptionMap.get(BLANK_TEXT) != null ? " " + mContentDescriptionMap
                    .get(BLANK_TEXT) : "").append("\n").append(text);
            mContentDescriptionMap.put(BLANK_ASSIST_TEXT, text);
            if (mBlankIconAndTextLayout != null && mContentDescriptionBuilder.length() > 0) {
                mBlankIconAndTextLayout.setContentDescription(mContentDescriptionBuilder.toString());
            }
        } else {
            mBlankAssistTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Stores both listeners for the next build and also attaches them to buttons that already
     * exist.
     */
    public void setCenterButtonClickListener(OnClickListener firstClickListener, OnClickListener secondClickListener) {
        mFirstCenterButtonListener = firstClickListener;
        if (mCenterOperate != null && mCenterOperate.button != null) {
            mCenterOperate.button.setOnClickListener(firstClickListener);
        }
        mSecondCenterButtonListener = secondClickListener;
        if (mCenterOperate1 != null && mCenterOperate1.button != null) {
            mCenterOperate1.button.setOnClickListener(secondClickListener);
        }
    }

    public void setBottomButtonClickListener(OnClickListener clickListener) {
        mBottomButtonListener = clickListener;
        if (mBottomOperate != null && mBottomOperate.button != null) {
            mBottomOperate.button.setOnClickListener(clickListener);
        }
    }

    /**
     * Recolors at once, but setColorFromSystem acts only when mIsOverseas is set.
     */
    public void setBackgroundFollowSystemColor(boolean backgroundFollowSystemColor) {
        mBackgroundFollowSystemColor = backgroundFollowSystemColor;
        setColorFromSystem();
    }

    /**
     * Lets show restart even while the fade-in flag is set.
     */
    public void setForceShow(boolean forceShow) {
        mForceShow = forceShow;
    }

    /**
     * These tint setters take effect at the next controller build in initIconDrawable or
     * darkModeChange.
     */
    public void setSvgPathMap(HashMap<String, Integer> svgPathMap) {
        mSvgPathMap = svgPathMap;
    }

    public void setSvgPaths(List<String> svgPaths) {
        mSvgPaths = svgPaths;
    }

    public void setLottieKeyPathMap(HashMap<String[], Integer> lottieKeyPathMap) {
        mLottieKeyPathMap = lottieKeyPathMap;
    }

    public void setLottieKeyPaths(List<String[]> lottieKeyPaths) {
        mLottieKeyPaths = lottieKeyPaths;
    }

    public void setLottieParams(List<Object> lottieParams) {
        mLottieParams = lottieParams;
    }

    /**
     * Stores instead of returning: the center buttons' top margin (tablet, wide or compact) and
     * the gap between stacked buttons, chosen by mIsOverseas and isVOS7_0.
     */
    public void getOperationButtonMargin() {
        boolean isCompact = DisplayUtils.isCompact(mContext);
        mOperationButtonMarginTop = mContext.getResources().getDimensionPixelSize(ViewFinder.isDeviceType("tablet") ?
                R.dimen.torviria_pad_blank_button_margin_top_rom13_5 : !isCompact ?
                R.dimen.torviria_blank_button_horizontal_margin_top_rom13_5 :
                R.dimen.torviria_blank_button_margin_top_rom13_5);

        // 双按钮竖向排列时，第二个按钮的上边距
        int betweenId = !mIsOverseas ? R.dimen.torviria_blank_second_button_margin_top_os_6_0 : (isVOS7_0 ?
                R.dimen.torviria_blank_second_button_margin_top_vos7_0 : R.dimen.torviria_blank_second_button_margin_top_vos6_0);
        mBetweenOpbtnMarginTop = mContext.getResources().getDimensionPixelSize(betweenId);
    }

    /**
     * Stores the main text's top margin by tablet or compact width; when isVOS7_0 is set, its own
     * value replaces the choice.
     */
    public void getBlankTextMarginTop() {
        boolean isCompact = DisplayUtils.isCompact(mContext);
        mBlankTextMarginTop = mContext.getResources().getDimensionPixelSize(ViewFinder.isDeviceType("tablet") ?
                R.dimen.torviria_pad_blank_text_margin_top_rom13_5 : !isCompact ?
                R.dimen.torviria_blank_text_horizontal_margin_top_rom13_5 :
                R.dimen.torviria_blank_text_margin_top_rom13_5);
        if(isVOS7_0) {
            mBlankTextMarginTop = mContext.getResources().getDimensionPixelSize(R.dimen.torviria_blank_text_margin_top_vos7_0);
        }
    }

    /**
     * Uses the phone margin unless a tablet runs with an Activity as getContext(). In that case
     * orientation and navigation state pick one of four resources, and navigation state 0 selects
     * the has-navigation sizes.
     */
    public void getBottomButtonMargin() {
        int bottomId = R.dimen.torviria_blank_bottom_button_marginb_rom13_5;
        if (ViewFinder.isDeviceType("tablet") && getContext() instanceof Activity) {
            int orientation = getContext().getResources().getConfiguration().orientation;
            boolean result = ConfigReader.getNavigationState((Activity)getContext()) == 0;
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                bottomId = result ? R.dimen.torviria_pad_blank_bottom_button_marginb_has_navigation_landscape_rom13_5 :
                        R.dimen.torviria_pad_blank_bottom_button_marginb_no_navigation_landscape_rom13_5;
            } else {
                bottomId = result ? R.dimen.torviria_pad_blank_bottom_button_marginb_has_navigation_portrait_rom13_5 :
                        R.dimen.torviria_pad_blank_bottom_button_marginb_no_navigation_portrait_rom13_5;
            }
        }
        mBottomButtonMarginBottom = mContext.getResources().getDimensionPixelSize(bottomId);
    }

    /**
     * VBlank_Domestic unless mIsOverseas is set. In that case the choice is the Vos7 pad or phone
     * style on Vos7, Vos6 above OS 5.0, and Vos5 otherwise.
     */
    public ContextThemeWrapper getContextThemeWrapper(Context context) {
        ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(context, R.style.VBlank_Domestic);
        if (mIsOverseas) {
            int style = R.style.VBlank_Common_Vos5_0;
            if (DisplayUtils.isVos7(context)) {
                if (ViewFinder.isDeviceType("tablet")) {
                    style = R.style.VBlank_Common_pad_Vos7_0;
                } else {
                    style = R.style.VBlank_Common_Vos7_0;
                }
            } else if(DisplayUtils.getOsVersion(context) > 5.0f) {
                style = R.style.VBlank_Common_Vos6_0;
            }
            contextThemeWrapper = new ContextThemeWrapper(context, style);
        }
        return contextThemeWrapper;
    }

    public View getBlankCenterLayout() {
        return mBlankCenterLayout;
    }

    public View getCenterButtonLayout() {
        return mBlankOperate;
    }

    public View getBottomButtonView() {
        if (mBottomOperate != null && mBottomOperate.button != null) {
            return mBottomOperate.button;
        }
        return null;
    }

    public TextView getBlankTextView() {
        return mBlankTextView;
    }

    public TextView getBlankAssistTextView() {
        return mBlankAssistTextView;
    }

    public View getIconView() {
        return mBlankIcon;
    }

    public View getFirstCenterButtonView() {
        if(mCenterOperate != null && mCenterOperate.button != null) {
            return mCenterOperate.button;
        }
        return null;
    }

    public View getSecondCenterButtonView() {
        if(mCenterOperate1 != null && mCenterOperate1.button != null) {
            return mCenterOperate1.button;
        }
        return null;
    }

    /**
     * Only sets the spring flag that onTouchEvent and setSpringEffect read.
     */
    public void setNestedScrollEnable(boolean enable) {
        setNeedSpring(enable);
    }
    /**
     * 设置是否需要有上拉动画
     * @param enable
     */
    public void setNeedSpring(boolean enable) {
        this.mNeedSpring = enable;
    }

    /**
     * 颜色跟随系统
     */
    public void setColorFromSystem() {
        if (getContext() != null && mIsOverseas) {
            DynamicColorUtils.setSystemColor(getContext(), mFollowSystemColor, new BlankColorCallback(this), 0);
        }
    }

    /**
     * Forwards to a setSpringEffect(boolean) method through ReflectUtils, passing null as the
     * default result, and only when mNeedSpring is set.
     */
    public void setSpringEffect(Boolean springEffect) {
        if (!mNeedSpring) {
            return;
        }
        Class<?>[] parameterTypes = {boolean.class};
        Object[] args = {springEffect};
        ReflectUtils.invokeMethodOrDefault(this, "setSpringEffect", parameterTypes, args, null);
    }

    /**
     * 内容高度是否超过控件的可见高度
     * @return
     */
    public boolean isCanScroll() {
        boolean canScroll = false;
        View child = this.getChildAt(0);
        if (child != null) {
            // The view can scroll when the child plus the padding is taller than the view; with no
            // child it cannot.
            canScroll = this.getHeight() < child.getHeight() + this.getPaddingTop() + this.getPaddingBottom();
        }

        return canScroll;
    }

    /**
     * @param needDismissAnim 是否需要dismiss动画
     */
    public void setNeedDismissAnim(boolean needDismissAnim) {
        mNeedDismissAnim = needDismissAnim;
    }

    public void setMaxFontLevel(int maxFontLevel) {
        mMaxFontLevel = maxFontLevel;
    }

    /**
     * Outside screen-centered mode the offset becomes this view's own top margin. In that mode it
     * is only stored, and onLayout adds it to the center block's margin.
     */
    public void setTopSpace(int topSpace){
        if (!mPageCenterVertical) {
            ViewColorUtils.setMarginTop(topSpace, this);
        }
        mTopSpace = topSpace;
    }

    public void setNeedSpringByNSL(boolean enable) {
        isNeedSpringByNSL = enable;
    }

    public boolean isNeedSpringByNSL() {
        return isNeedSpringByNSL;
    }

    public void setUseDefaultButtonColor(boolean useDefaultButtonColor) {
        mUseDefaultButtonColor = useDefaultButtonColor;
    }

    public boolean isAnimating() {
        return mIsAlphaAnimating;
    }

    public void setRootViewOnClickListener(OnClickListener onClickListener) {
        this.mRootviewListener = onClickListener;
        if (mBlankRootView != null) {
            mBlankRootView.setOnClickListener(onClickListener);
        }
    }

    /**
     * Set by close6OFunction; when true, onLayout and onConfigurationChanged skip the smear-config
     * adjustments.
     */
    private boolean is6OFunctionClosed = false;

    public void close6OFunction(boolean is6OFunctionClosed) {
        this.is6OFunctionClosed = is6OFunctionClosed;
    }

    /**
     * Target arrangement of the center buttons chosen after layout: HORIZONTAL maps to
     * LinearLayout orientation 0 and VERTICAL to 1.
     */
    public enum LayoutMode {
        HORIZONTAL,
        VERTICAL;
        LayoutMode() {
        }
    }

    /**
     * Overflowing content gets side-by-side buttons to save height, while content that fits gets
     * stacked buttons; equal heights count as fitting.
     */
    private LayoutMode computeLayoutMode(int contentHeight, int viewHeight) {
        boolean canScroll = contentHeight > viewHeight;
        LogUtils.i(TAG, "canScroll:" + canScroll+", contentHeight = "+contentHeight+", visibleHeight = "+viewHeight+", getOrientation = "+mBlankOperate.getOrientation());
        return canScroll ? LayoutMode.HORIZONTAL : LayoutMode.VERTICAL;
    }

    private void applyLayoutModeIfNeeded(LayoutMode layoutMode) {
        // Rebuilds only when the row's orientation differs, so the layouts that follow a rebuild
        // do not switch back and forth. Going back to vertical also shows the icon again.
        if (layoutMode == LayoutMode.HORIZONTAL && !(mBlankOperate.getOrientation()==0)) {
            setButtonHorizontalLayout();
        } else if(layoutMode == LayoutMode.VERTICAL && !(mBlankOperate.getOrientation()==1)){
            setButtonVerticalLayout();
            ViewColorUtils.setVisibility(VISIBLE,mBlankIcon);
        }
    }

    private void updateIconVisibility(int viewHeight) {
        int orientation = mBlankOperate.getOrientation();

        // 横向布局：根据高度决定是否显示图标
        if (orientation == LinearLayout.HORIZONTAL) {
            // In a horizontal row the icon is hidden when the visible height is below
            // DensityUtils.dp2Px(171F), leaving room for the text and buttons.
            int threshold = DensityUtils.dp2Px(171F);
            int iconVisibility = viewHeight < threshold ? View.GONE : View.VISIBLE;
            ViewColorUtils.setVisibility(iconVisibility,mBlankIcon);
        }
        // 纵向布局必须显示图标
        else {
            ViewColorUtils.setVisibility(VISIBLE,mBlankIcon);
        }
    }

    /**
     * 核心布局调整逻辑：在NestedScrollView布局完成后执行
     * 根据内容高度自动调整按钮排列方式和图标显示状态
     */
    private void adjustLayoutAfterLayout() {
        // 1. 获取第一个子View（即NestedScrollView的实际内容容器）
        View firstChild = this.getChildAt(0);
        if (firstChild == null)
            return; // 空内容直接返回

        // 2. 计算可用显示高度 = 控件总高度 - 上下内边距
        int controlHeight = getHeight() - getPaddingTop() - getPaddingBottom();

        // 3. 获取内容容器的实际高度
        int contentHeight = firstChild.getHeight();

        // 4. 根据内容高度与可用高度关系决定布局模式
        LayoutMode newMode = computeLayoutMode(contentHeight, controlHeight);

        // 5. 当高度不匹配时才执行布局切换（避免无效操作）
        if (contentHeight != controlHeight) {
            // When the heights are equal the orientation is left as it is, even though
            // computeLayoutMode chose VERTICAL.
            applyLayoutModeIfNeeded(newMode); // 切换按钮排列方向
        }

        // 6. 根据布局模式和控件高度，决定图标显示状态
        updateIconVisibility(controlHeight);
    }

    /**
     * 布局完成后调整按钮排列方式和图标显示状态
     */
    public static void invokeOnLayout(VBlankView nestedScrollView) {
        // Static entry point used by the post in onLayout; it runs the adjustment on the given
        // view.
        nestedScrollView.adjustLayoutAfterLayout();
    }
}
