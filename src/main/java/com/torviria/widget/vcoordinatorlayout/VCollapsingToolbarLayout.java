/*
 * Hosts a toolbar inside an app bar and draws the toolbar's title and subtitle itself through a
 * CollapsingTextHelper. As the bar scrolls, the text moves between expanded bounds near this
 * layout's bottom and collapsed bounds over the toolbar. The constructor reads styled attributes
 * for margins, sizes, colours and scrims. ensureToolbar then locates the VToolbar and registers
 * this layout for its title callbacks; those callbacks copy text, typeface, size and colour into
 * the helper and hide the toolbar's own title views. Each onLayout refreshes child offset helpers,
 * recomputes the collapsed and expanded bounds from a placeholder view sized like the toolbar,
 * updates scrim visibility and then applies child offsets. While attached, the layout keeps a
 * listener in its VAppBarLayout's offset listener list, and its content and status-bar scrims fade
 * in once the visible height drops under a trigger.
 */
package com.torviria.widget.vcoordinatorlayout;

import androidx.appcompat.widget.view.VToolbarSubTitleView;
import androidx.appcompat.widget.view.VToolbarTitleView;
import app.collapse.CollapsingItem;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextDirectionHeuristics;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewStub;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.TitleCallBack;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.torviria.core.utils.LogUtils;
import com.torviria.core.utils.MaterialUtils;
import com.torviria.core.utils.VersionUtils;
import com.torviria.core.utils.ViewColorUtils;
import com.torviria.widget.toolbar.VToolbar;
import com.torviria.widget.vcoordinatorlayout.resources.CollapsingInterpolators;
import com.torviria.widget.vcoordinatorlayout.resources.ChildViewHelper;

import app.route.DensityUtils;
import app.grid2.GridOp;
import app.util.ViewFinder;
import app.grid.ResponsiveState;
import app.sps.DisplayUtils;
import textcollapse.CollapsingTextHelper;
import app.symbol.ToolbarHelper;
import app.ui.text.LayoutUtils;

import java.util.ArrayList;

/**
 * Implements TitleCallBack so the toolbar reports title, subtitle, colour, size, alpha, background
 * and split-UI changes back to this layout, which mirrors them into its own drawing.
 */
public class VCollapsingToolbarLayout extends VCollapsingToolbarLayoutBase implements TitleCallBack {
    /**
     * Default scrim fade length in milliseconds, used when the vscrimAnimationDuration attribute
     * is absent.
     */
    static final int DEFAULT_SCRIM_ANIMATION_DURATION = 600;
    public static final int DEF_STYLE_RES = R.style.Torviria_VCoordinatorLayout_VCollapsingToolbarLayout;
    /**
     * Created lazily by updateAppBarOffsetListener and kept across detach, so a later attach adds
     * the same instance back to the app bar's list.
     */
    public CollapsingOffsetListener offsetListener;
    /**
     * Vertical offset of this layout inside the app bar; updateScrimVisibility adds it to
     * getHeight() to get the visible height, and draw shifts the status-bar scrim by its negation.
     */
    public int currentOffset;
    /**
     * Collapse progress; getVToolbarOffsetYDeltByCollapsing treats any value above 0 like 0 and
     * interpolates down to -1, and updateAppBarOffsetListener skips reapplying it while it is NaN.
     */
    public float offsetPercent;
    public View searchMenuContentView;
    /**
     * Set once updateToolbarTitlePosition has handled text collapse mode 2; while true, that
     * method returns without doing anything.
     */
    public boolean titleAnchored;
    public VAppBarLayout appBarLayout;
    public VToolbar toolbar;
    public VCoordinatorLayout coordinatorLayout;
    public View pinChildView;
    public View tabLayout;
    /**
     * Placeholder child sized like the toolbar; its bounds relative to this layout anchor the
     * collapsed and expanded title rectangles in updateCollapsingBounds.
     */
    public View dummyView;
    /**
     * Refreshed by updateCollapsingBounds; draw paints the title only while this is true.
     */
    public boolean dummyViewVisible;
    public Drawable contentScrim;
    public Drawable statusBarScrim;
    /**
     * Alpha shared by both scrims; setScrimsShown drives it to 255 or 0, either directly or
     * through scrimAnimator.
     */
    public int scrimAlpha;
    public boolean scrimsAreShown;
    public ValueAnimator scrimAnimator;
    /**
     * True until ensureToolbar runs; addView sets it again when a VToolbar child arrives while no
     * toolbar is known.
     */
    public boolean toolbarNeedsLookup = true;
    /**
     * Integer.MAX_VALUE in any of these four margins means not set, and updateCollapsingBounds
     * then derives that side from the toolbar instead; the setters accept MAX_VALUE to restore
     * that behaviour.
     */
    public int expandedMarginStart = Integer.MAX_VALUE;
    public int expandedMarginTop = Integer.MAX_VALUE;
    public int expandedMarginEnd = Integer.MAX_VALUE;
    public int expandedMarginBottom = Integer.MAX_VALUE;
    /**
     * -1 means the trigger is derived in getScrimVisibleHeightTrigger; any value of 0 or more is
     * used directly, plus extraMultilineOffset.
     */
    public int scrimVisibleHeightTrigger = -1;
    /**
     * Mode 1 switches the helper into fade mode and limits the content scrim to the toolbar's
     * bottom; mode 2 makes updateToolbarTitlePosition anchor the toolbar title.
     */
    public int textCollapseMode = 0;
    /**
     * System-bar insets stored by the insets listener; they stay empty unless this view fits
     * system windows, in which case getTopInset returns 0.
     */
    public final Rect systemWindowInsets = new Rect();
    /**
     * Extra height in px that onMeasure adds for the additional lines of a wrapped expanded title;
     * it also raises an explicitly set scrim trigger.
     */
    public int extraMultilineOffset = 0;
    /**
     * When false, the toolbar callbacks neither resync the title nor move backgrounds.
     */
    public boolean needUpdateFromToolbar = true;
    public int appBarLayoutId;
    /**
     * Lower bound on the measured height, applied in onMeasure when the height spec is UNSPECIFIED
     * and again when the title wraps.
     */
    public int expandedMinHeight;
    /**
     * When set, drawChild invalidates each child right after drawing it.
     */
    public boolean invalidateChildren;
    /**
     * 0 until onLayout finds the search content view, then that view's measured height; a non-zero
     * value stops the lookup from repeating.
     */
    public int loadMenuStatus;
    /**
     * Scratch rects reused by getToolbarChildRect; expandedBoundsRect is the very object it
     * returns, so each call overwrites the previous result.
     */
    public final Rect expandedBoundsRect;
    public final Rect toolbarBoundsRect;
    public final Rect childBoundsRect;
    public final Rect menuBoundsRect;
    /**
     * String form of the last title whose expanded size was chosen; updateExpandedTextSize skips a
     * title equal to it.
     */
    public String lastTitleText;
    /**
     * Vertical action-menu offsets in px for the expanded and collapsed states;
     * getVToolbarOffsetYDeltByCollapsing interpolates between their negatives.
     */
    public int expandedActionMenuOffset;
    public int collapsedActionMenuOffset;
    public final boolean isRtl;
    /**
     * Owns the title and subtitle text, bounds, paints and interpolation; this layout feeds it
     * from attributes and the toolbar, and calls its draw.
     */
    public final CollapsingTextHelper collapsingTextHelper;
    /**
     * When false, this layout draws no title, getTitle returns null, the placeholder is removed
     * and the toolbar callbacks do not resync text.
     */
    public boolean collapseEnabled;
    /**
     * One-line expanded size; updateExpandedTextSize swaps in expandedTextSize2Lines when the
     * title wraps.
     */
    public float expandedTextSize;
    public final float expandedTextSize2Lines;
    public long scrimAnimationDuration;
    /**
     * Resource ids read from attributes; -1 when absent, which ensureToolbar and getVTabLayout
     * treat as no id.
     */
    public final int toolbarId;
    public final int searchMenuActionViewId;
    public final int tabLayoutId;
    public final int childViewPinGravity;
    /**
     * Copied into fitsSystemWindows on attach, so it decides whether the top inset is stored at
     * all; onMeasure also adds that inset to an UNSPECIFIED height.
     */
    public boolean forceApplySystemWindowInsetTop;
    /**
     * Lets onMeasure grow the height by one line height for each extra line of a wrapped expanded
     * title.
     */
    public boolean extraMultilineHeightEnabled;
    public final boolean hasBackgroundAttrFlag;

    public VCollapsingToolbarLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setCollapsedTitleTextColor(int colors) {
        setCollapsedTitleTextColor(ColorStateList.valueOf(colors));
    }

    /**
     * Reads every styled attribute once, falling back first to the DEF_STYLE_RES style and then to
     * VCoordinatorLayoutUtils defaults, and installs the insets listener. collapsingTextHelper is
     * created before any attribute is applied because every title setter called below writes into
     * it.
     */
    public VCollapsingToolbarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        appBarLayoutId = 0;
        expandedMinHeight = 0;
        invalidateChildren = false;
        loadMenuStatus = 0;
        expandedBoundsRect = new Rect();
        toolbarBoundsRect = new Rect();
        childBoundsRect = new Rect();
        menuBoundsRect = new Rect();
        lastTitleText = null;
        // MAX_VALUE until the styled attributes are read below. The defaults from
        // VCoordinatorLayoutUtils replace it whenever an attribute is absent.
        expandedActionMenuOffset = Integer.MAX_VALUE;
        collapsedActionMenuOffset = Integer.MAX_VALUE;
        Context viewContext = getContext();
        isRtl = DisplayUtils.isRtl(viewContext);
        float romVersion = DisplayUtils.getRomVersion(viewContext);
        collapsingTextHelper = new CollapsingTextHelper(this);
        TypedArray typedArray = viewContext.obtainStyledAttributes(attrs, R.styleable.VCollapsingToolbarLayout, defStyleAttr, DEF_STYLE_RES);
        expandedMinHeight = typedArray.getDimensionPixelSize(R.styleable.VCollapsingToolbarLayout_vexpandedMinHeight, 0);
        // Without the attribute, the minimum expanded height comes from VCoordinatorLayoutUtils
        // for the current ROM version.
        if (typedArray.hasValue(R.styleable.VCollapsingToolbarLayout_vexpandedMinHeight)) {
            expandedMinHeight = typedArray.getDimensionPixelSize(R.styleable.VCollapsingToolbarLayout_vexpandedMinHeight, 0);
        } else {
            expandedMinHeight = VCoordinatorLayoutUtils.getExpandedHeight(viewContext, romVersion);
        }
        collapsingTextHelper.setExpandedTextGravity(typedArray.getInt(R.styleable.VCollapsingToolbarLayout_vexpandedTitleGravity, 8388691));
        collapsingTextHelper.setCollapsedTextGravity(typedArray.getInt(R.styleable.VCollapsingToolbarLayout_vcollapsedTitleGravity, 8388627));
        // Top, start and end margins start from library defaults while the bottom margin stays
        // MAX_VALUE; a single vexpandedTitleMargin then overrides all four, and each per-side
        // attribute overrides that.
        expandedMarginTop = VCoordinatorLayoutUtils.getExpandedTitleMarginTop(viewContext);
        int[] defaultExpandedMargin = VCoordinatorLayoutUtils.getExpandedTitleMargins(viewContext);
        expandedMarginStart = defaultExpandedMargin[0];
        expandedMarginEnd = defaultExpandedMargin[1];
        if (typedArray.hasValue(R.styleable.VCollapsingToolbarLayout_vexpandedTitleMargin)) {
            int margin = typedArray.getDimensionPixelSize(R.styleable.VCollapsingToolbarLayout_vexpandedTitleMargin, Integer.MAX_VALUE);
            expandedMarginBottom = margin;
            expandedMarginEnd = margin;
            expandedMarginTop = margin;
            expandedMarginStart = margin;
        }
        if (typedArray.hasValue(R.styleable.VCollapsingToolbarLayout_vexpandedTitleMarginStart)) {
            expandedMarginStart = typedArray.getDimensionPixelSize(R.styleable.VCollapsingToolbarLayout_vexpandedTitleMarginStart, Integer.MAX_VALUE);
        }
        if (typedArray.hasValue(R.styleable.VCollapsingToolbarLayout_vexpandedTitleMarginEnd)) {
            expandedMarginEnd = typedArray.getDimensionPixelSize(R.styleable.VCollapsingToolbarLayout_vexpandedTitleMarginEnd, Integer.MAX_VALUE);
        }
        if (typedArray.hasValue(R.styleable.VCollapsingToolbarLayout_vexpandedTitleMarginTop)) {
            expandedMarginTop = typedArray.getDimensionPixelSize(R.styleable.VCollapsingToolbarLayout_vexpandedTitleMarginTop, Integer.MAX_VALUE);
        }
        if (typedArray.hasValue(R.styleable.VCollapsingToolbarLayout_vexpandedTitleMarginBottom)) {
            expandedMarginBottom = typedArray.getDimensionPixelSize(R.styleable.VCollapsingToolbarLayout_vexpandedTitleMarginBottom, Integer.MAX_VALUE);
        }
        // When the attribute is absent, the default comes from
        // VCoordinatorLayoutUtils.isNotPad (on a pad the children collapse instead).
        collapseEnabled = typedArray.getBoolean(R.styleable.VCollapsingToolbarLayout_vcollapseTextEnabled, VCoordinatorLayoutUtils.isNotPad(mContext));
        // 扩展主题
        collapsingTextHelper.setExpandedTextAppearance(typedArray.getResourceId(R.styleable.VCollapsingToolbarLayout_vexpandedTitleTextAppearance, R.style.Torviria_VCoordinatorLayout_ExpandedTitle));
        // 扩展字体大小一行的时候
        expandedTextSize = collapsingTextHelper.getExpandedTextSize();
        // An explicit size attribute wins over the size taken from the expanded text appearance.
        if (typedArray.hasValue(R.styleable.VCollapsingToolbarLayout_vexpandedTitleTextSize)) {
            expandedTextSize = typedArray.getDimension(R.styleable.VCollapsingToolbarLayout_vexpandedTitleTextSize, expandedTextSize);
        }
        // 主标题有两行时使用的扩展字体大小
        expandedTextSize2Lines = typedArray.getDimension(R.styleable.VCollapsingToolbarLayout_vexpandedTitleTextSize_2Lines, expandedTextSize);
        // 收起主题
        collapsingTextHelper.setCollapsedTextAppearance(typedArray.getResourceId(R.styleable.VCollapsingToolbarLayout_vcollapsedTitleTextAppearance, R.style.Torviria_VCoordinatorLayout_CollapsedTitle));
        if (typedArray.hasValue(R.styleable.VCollapsingToolbarLayout_vexpandedTitleTextColor)) {
            collapsingTextHelper.setExpandedTextColor(ViewFinder.getColorStateList(viewContext, typedArray.getResourceId(R.styleable.VCollapsingToolbarLayout_vexpandedTitleTextColor, 0)));
        }
        if (typedArray.hasValue(R.styleable.VCollapsingToolbarLayout_vcollapsedTitleTextColor)) {
            collapsingTextHelper.setCollapsedTextColor(ViewFinder.getColorStateList(viewContext, typedArray.getResourceId(R.styleable.VCollapsingToolbarLayout_vcollapsedTitleTextColor, 0)));
        }
        // The max line count stays at the helper's own value unless set; updateExpandedTextSize
        // and onMeasure only react to wrapping when it is above 1.
        if (typedArray.hasValue(R.styleable.VCollapsingToolbarLayout_vtitleMaxLines)) {
            collapsingTextHelper.setMaxLines(typedArray.getInt(R.styleable.VCollapsingToolbarLayout_vtitleMaxLines, 1));
        }
        collapsingTextHelper.setExpandedSubtitleTextAppearance(typedArray.getResourceId(R.styleable.VCollapsingToolbarLayout_vexpandedSubtitleTextAppearance, R.style.Torviria_VCoordinatorLayout_ExpandedSubTitle));
        collapsingTextHelper.setCollapsedSubtitleTextAppearance(typedArray.getResourceId(R.styleable.VCollapsingToolbarLayout_vcollapsedSubtitleTextAppearance, R.style.Torviria_VCoordinatorLayout_CollapsedSubTitle));
        if (typedArray.hasValue(R.styleable.VCollapsingToolbarLayout_vexpandedSubtitleTextColor)) {
            collapsingTextHelper.setExpandedSubtitleTextColor(ViewFinder.getColorStateList(viewContext, typedArray.getResourceId(R.styleable.VCollapsingToolbarLayout_vexpandedSubtitleTextColor, 0)));
        }
        if (typedArray.hasValue(R.styleable.VCollapsingToolbarLayout_vcollapsedSubtitleTextColor)) {
            collapsingTextHelper.setCollapsedSubtitleTextColor(ViewFinder.getColorStateList(viewContext, typedArray.getResourceId(R.styleable.VCollapsingToolbarLayout_vcollapsedSubtitleTextColor, 0)));
        }
        collapsingTextHelper.setCollapsedSubtitleMarginTop(typedArray.getDimensionPixelSize(R.styleable.VCollapsingToolbarLayout_vcollapsedSubtitleMarginTop, 0));
        collapsingTextHelper.setExpandedSubtitleMarginTop(typedArray.getDimensionPixelSize(R.styleable.VCollapsingToolbarLayout_vexpandedSubtitleMarginTop, 0));
        if (typedArray.hasValue(R.styleable.VCollapsingToolbarLayout_vsubtitleMaxLines)) {
            collapsingTextHelper.setSubtitleMaxLines(typedArray.getInt(R.styleable.VCollapsingToolbarLayout_vsubtitleMaxLines, 1));
        }
        // The toolbar field is still null here, so updateExpandedTextSize returns early and the
        // expanded size is chosen once a toolbar and bounds exist.
        setTitle(typedArray.getText(R.styleable.VCollapsingToolbarLayout_vtitle));
        setSubtitle(typedArray.getText(R.styleable.VCollapsingToolbarLayout_vsubtitle));
        scrimVisibleHeightTrigger = typedArray.getDimensionPixelSize(R.styleable.VCollapsingToolbarLayout_vscrimVisibleHeightTrigger, -1);
        // The default interpolators are set first so a vtextPositionInterpolator attribute can
        // replace the position one.
        collapsingTextHelper.setTextSizeInterpolator(CollapsingInterpolators.SIZE_INTERPOLATOR);
        collapsingTextHelper.setPositionInterpolator(CollapsingInterpolators.POSITION_INTERPOLATOR);
        if (typedArray.hasValue(R.styleable.VCollapsingToolbarLayout_vtextPositionInterpolator)) {
            collapsingTextHelper.setPositionInterpolator(AnimationUtils.loadInterpolator(viewContext, typedArray.getResourceId(R.styleable.VCollapsingToolbarLayout_vtextPositionInterpolator, 0)));
        }
        scrimAnimationDuration = typedArray.getInt(R.styleable.VCollapsingToolbarLayout_vscrimAnimationDuration, DEFAULT_SCRIM_ANIMATION_DURATION);
        // With a drawable present, setContentScrim calls getVToolbar and so runs ensureToolbar
        // before any child exists; addView re-arms the lookup when a VToolbar is added later.
        // textCollapseMode is still 0 here, so the scrim first spans the full height.
        setContentScrim(typedArray.getDrawable(R.styleable.VCollapsingToolbarLayout_vcontentScrim));
        setStatusBarScrim(typedArray.getDrawable(R.styleable.VCollapsingToolbarLayout_vstatusBarScrim));
        // Runs after the scrim setters, so in fade mode it only adds a transparent scrim when the
        // attributes gave none.
        setTextCollapseMode(typedArray.getInt(R.styleable.VCollapsingToolbarLayout_vtextCollapseMode, 0));
        toolbarId = typedArray.getResourceId(R.styleable.VCollapsingToolbarLayout_vtoolbarId, -1);
        searchMenuActionViewId = typedArray.getResourceId(R.styleable.VCollapsingToolbarLayout_vsearchMenuActionViewId, -1);
        tabLayoutId = typedArray.getResourceId(R.styleable.VCollapsingToolbarLayout_vTabLayoutId, -1);
        appBarLayoutId = typedArray.getResourceId(R.styleable.VCollapsingToolbarLayout_vappbarLayoutId, -1);
        childViewPinGravity = typedArray.getInt(R.styleable.VCollapsingToolbarLayout_vchildViewPinGravity, 80);
        forceApplySystemWindowInsetTop = typedArray.getBoolean(R.styleable.VCollapsingToolbarLayout_vforceApplySystemWindowInsetTop, false);
        extraMultilineHeightEnabled = typedArray.getBoolean(R.styleable.VCollapsingToolbarLayout_vextraMultilineHeightEnabled, false);
        needUpdateFromToolbar = typedArray.getBoolean(R.styleable.VCollapsingToolbarLayout_isNeedUpdateFromToolbar, true);
        // Records whether the layout XML gave an explicit background. If it did, the
        // toolbar-driven background callbacks (onBackgroundAlphaChanged, onBackgroundChanged) leave the background alone.
        hasBackgroundAttrFlag = typedArray.hasValue(R.styleable.VCollapsingToolbarLayout_android_background);
        // Index 0 is the collapsed default and index 1 the expanded default for the action-menu
        // offsets below.
        int[] offsetParameter = VCoordinatorLayoutUtils.getToolbarOffsets(mContext);
        collapsedActionMenuOffset = typedArray.getDimensionPixelSize(R.styleable.VCollapsingToolbarLayout_vToolbarActionmenuviewCollapsedOffset, offsetParameter[0]);
        expandedActionMenuOffset = typedArray.getDimensionPixelSize(R.styleable.VCollapsingToolbarLayout_vToolbarActionmenuviewExpandedOffset, offsetParameter[1]);
        invalidateChildren = typedArray.getBoolean(R.styleable.VCollapsingToolbarLayout_vdrawableChildInvalidate, false);
        typedArray.recycle();
        // Needed because this layout paints the title and scrims in draw; a ViewGroup skips its
        // own drawing otherwise.
        setWillNotDraw(false);
        // The insets are returned unchanged, so this listener only records them.
        ViewCompat.setOnApplyWindowInsetsListener(this, (v, insets) -> {
            // The top inset is kept only while this layout fits system windows; a change relays it out.
            androidx.core.graphics.Insets systemInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            Rect newInsets = getFitsSystemWindows()
                    ? new Rect(systemInsets.left, systemInsets.top, systemInsets.right, systemInsets.bottom) : new Rect();
            // Comparing first avoids a layout pass when the same insets are dispatched again.
            if (!systemWindowInsets.equals(newInsets)) {
                systemWindowInsets.set(newInsets);
                requestLayout();
            }
            return insets;
        });
        VersionUtils.setVersion(this, "6.1.0.1");
    }

    public void setCollapsedTitleTextColor(ColorStateList colors) {
        collapsingTextHelper.setCollapsedTextColor(colors);
    }

    /**
     * Inflated children get this class's LayoutParams so collapseMode and the parallax multiplier
     * are read from XML; checkLayoutParams rejects any other type.
     */
    @Override
    public final FrameLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new VCollapsingToolbarLayout.LayoutParams(getContext(), attrs);
    }

    @Override
    public final FrameLayout.LayoutParams generateDefaultLayoutParams() {
        VCollapsingToolbarLayout.LayoutParams params = new VCollapsingToolbarLayout.LayoutParams();
        params.collapseMode = 0;
        params.collapseParallaxMultiplier = 0.5F;
        return params;
    }

    /**
     * Scales the current menu offset by a float tag on the coordinator layout; without that tag
     * the factor is 0, and the result is 0 as well. It needs both a toolbar and a reachable
     * coordinator layout.
     */
    private float getSearchMenuOffset() {
        if (toolbar != null && getCoordinatorLayout() != null) {
            float translateHeight = LayoutUtils.getFloatOrDefault(coordinatorLayout.getTag(R.id.torviria_vcoordinatorlayout_translate_height_compat_id), 0.0F);
            return getVToolbarOffsetYDeltByCollapsing() * translateHeight;
        }
        return 0.0F;
    }

    /**
     * Example: expanded offset 10 and collapsed offset 4. At percent 0 or above the result is -10,
     * at -0.5 it is -0.5 * (4 - 10) - 10 = -7, and at -1 it is -4.
     */
    private float getVToolbarOffsetYDeltByCollapsing() {
        return offsetPercent > 0 ? -expandedActionMenuOffset :
                offsetPercent * (collapsedActionMenuOffset - expandedActionMenuOffset) + -expandedActionMenuOffset;
    }

    public static float getVToolbarOffsetYDelta(VCollapsingToolbarLayout layout) {
        return layout.getVToolbarOffsetYDeltByCollapsing();
    }

    /**
     * Keeps one placeholder view, found by its id or created once, sized to the toolbar's layout
     * width and VToolbar measure height. With collapsing disabled it detaches the placeholder
     * instead and keeps the reference for a later re-enable.
     */
    public final void updateDummyView() {
        if (!collapseEnabled && dummyView != null) {
            ViewParent parent = dummyView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(dummyView);
            }
            return;
        }
        // Needs a toolbar with LayoutParams, since the placeholder copies the toolbar's width from
        // them.
        if (!collapseEnabled || getVToolbar() == null || toolbar.getLayoutParams() == null) {
            return;
        }
        // A child that already carries the placeholder id is reused, so no second placeholder is
        // added.
        if (dummyView == null) {
            dummyView = findViewById(R.id.torviria_vcoordinatorlayout_dummyview_rom14_0);
        }
        if (dummyView == null) {
            dummyView = new View(getContext());
            dummyView.setId(R.id.torviria_vcoordinatorlayout_dummyview_rom14_0);
        }
        int[] wh = new int[]{toolbar.getLayoutParams().width, toolbar.getVToolbarMeasureHeight()};
        // Added only while detached; setSize then applies the current toolbar size on every call,
        // which lets onToolbarSizeChanged resize it.
        if (dummyView.getParent() == null) {
            addView(dummyView, wh[0], wh[1]);
        }
        ViewColorUtils.setSize(dummyView, wh[0], wh[1]);
    }

    /**
     * Example: height 300, currentOffset -100 and trigger 224 give 200 < 224, so the scrims fade
     * in. Nothing happens while neither scrim exists.
     */
    public final void updateScrimVisibility() {
        if (contentScrim != null || statusBarScrim != null) {
            setScrimsShown(getHeight() + currentOffset < getScrimVisibleHeightTrigger());
        }
    }

    /**
     * Recomputes the helper's collapsed title, collapsed subtitle and expanded title rectangles
     * from the placeholder's position and the toolbar's text insets, then recalculates the helper.
     * Only the width and height of bounds are read. It does nothing until collapsing is on and a
     * placeholder exists.
     */
    public final void updateCollapsingBounds(Rect bounds) {
        if (!collapseEnabled) {
            return;
        }
        View dummy = dummyView;
        if (dummy == null) {
            return;
        }
        // Only a placeholder that is attached and visible lets draw paint the title.
        dummyViewVisible = dummy.isAttachedToWindow() && dummyView.getVisibility() == View.VISIBLE;
        boolean rtl = DisplayUtils.isRtl(getContext());
        // 标题容器相对于本布局的区域
        Rect dummyBounds = new Rect();
        ViewColorUtils.getRelativeBounds(this, dummyView, dummyBounds);
        VToolbar titleToolbar = toolbar;
        Rect titleRect;
        if (titleToolbar == null) {
            titleRect = new Rect();
        } else {
            titleRect = getToolbarChildRect(titleToolbar,
                    titleToolbar.isEditMode() ? titleToolbar.getCenterTitleView() : titleToolbar.getTitleTextView(), true);
        }
        VToolbar subtitleToolbar = toolbar;
        Rect subtitleRect;
        if (subtitleToolbar == null) {
            subtitleRect = new Rect();
        } else {
            subtitleRect = getToolbarChildRect(subtitleToolbar, subtitleToolbar.getSubtitleTextView(), false);
        }
        View pinView = pinChildView;
        // The pinned child, or the toolbar when none is pinned, gives the gap below it in this
        // layout; the collapsed rect is shifted down by that gap.
        int titleOffset = getChildOffsetFromBottom(pinView == null ? toolbar : pinView);
        int titleLeft = titleRect.left;
        int titleRight = titleRect.right;
        int titleTop = titleRect.top;
        int titleBottom = titleRect.bottom;
        // 主标题文字在收起时的区域坐标
        int collapsedLeft = dummyBounds.left + titleLeft;
        // Example: placeholder at 0..1080 wide with top 0, title insets left 48, right 200 and top
        // 20, and a gap of 0. The collapsed rect is then 48, 20, 880 and the placeholder bottom
        // minus the bottom inset.
        int collapsedTop = dummyBounds.top + titleOffset + titleTop;
        int collapsedRight = dummyBounds.right - titleRight;
        int collapsedBottom = dummyBounds.bottom + titleOffset - titleBottom;
        Rect collapsedRect = new Rect();
        collapsedRect.set(collapsedLeft, collapsedTop, collapsedRight, collapsedBottom);
        CollapsingTextHelper helper = collapsingTextHelper;
        int left = collapsedRect.left;
        int top = collapsedRect.top;
        int right = collapsedRect.right;
        int bottom = collapsedRect.bottom;
        Rect collapsedBounds = helper.collapsedBounds;
        // rectEquals guards the write so boundsChanged and onBoundsChanged run only when the
        // collapsed title rect really moved; the subtitle rect below is updated without raising
        // that flag.
        if (!CollapsingTextHelper.rectEquals(collapsedBounds, left, top, right, bottom)) {
            collapsedBounds.set(left, top, right, bottom);
            helper.boundsChanged = true;
            helper.onBoundsChanged();
        }
        // 副标题文字在收起时的区域坐标
        View subtitlePinView = pinChildView;
        int subtitleOffset = getChildOffsetFromBottom(subtitlePinView == null ? toolbar : subtitlePinView);
        // The subtitle insets are already physical left and right insets.
        int subtitleStart = subtitleRect.left;
        int subtitleEnd = subtitleRect.right;
        int subtitleTop = subtitleRect.top;
        int subtitleBottom = subtitleRect.bottom;
        int subtitleLeftPos = dummyBounds.left + subtitleStart;
        int subtitleTopPos = dummyBounds.top + subtitleOffset + subtitleTop;
        int subtitleRightPos = dummyBounds.right - subtitleEnd;
        int subtitleBottomPos = dummyBounds.bottom + subtitleOffset - subtitleBottom;
        Rect subtitleBounds = helper.collapsedSubtitleBounds;
        if (!CollapsingTextHelper.rectEquals(subtitleBounds, subtitleLeftPos, subtitleTopPos, subtitleRightPos, subtitleBottomPos)) {
            subtitleBounds.set(subtitleLeftPos, subtitleTopPos, subtitleRightPos, subtitleBottomPos);
        }
        // 主标题文字在展开时的区域坐标
        Rect expandedRect = new Rect();
        // Only indexes 0 and 1 are read below, as start and end fallbacks; all stay 0 when there
        // is no toolbar.
        VToolbar marginToolbar = toolbar;
        int[] defaultMargins = new int[4];
        if (marginToolbar != null) {
            Context context = marginToolbar.getContext();
            ResponsiveState responsiveState = marginToolbar.getResponsiveState();
            float romVersion = marginToolbar.getRomVersion();
            int titleMarginDimenType = marginToolbar.getTitleMarginDimenType();
            int fixedMargin;
            // Certain titleMarginDimenType values select a fixed dp margin for every side; any
            // other value gives -1 and the toolbar-padding path.
            if (titleMarginDimenType == 48) {
                fixedMargin = DensityUtils.dp2px(context, 16.0F);
            } else if (titleMarginDimenType == 50) {
                fixedMargin = DensityUtils.dp2px(context, 24.0F);
            } else if (titleMarginDimenType == 52) {
                fixedMargin = DensityUtils.dp2px(context, 28.0F);
            } else if (titleMarginDimenType == 53) {
                fixedMargin = DensityUtils.dp2px(context, 30.0F);
            } else if (titleMarginDimenType == 54) {
                fixedMargin = DensityUtils.dp2px(context, 32.0F);
            } else if (titleMarginDimenType == 55) {
                fixedMargin = DensityUtils.dp2px(context, 38.0F);
            } else if (titleMarginDimenType == 56) {
                fixedMargin = DensityUtils.dp2px(context, 40.0F);
            } else {
                fixedMargin = -1;
            }
            if (fixedMargin > 0) {
                defaultMargins[3] = fixedMargin;
                defaultMargins[2] = fixedMargin;
                defaultMargins[1] = fixedMargin;
                defaultMargins[0] = fixedMargin;
            } else {
                // On this path only type 62 fills the margins: the toolbar's title paddings plus
                // 15 dp when isCompactTitleMargin holds and 18 dp otherwise. Other types leave
                // zeros.
                int[] toolbarMargins = ToolbarHelper.getTitlePaddings(marginToolbar, romVersion, responsiveState, context);
                if (ViewFinder.isCompactTitleMargin()) {
                    int extraMargin = DensityUtils.dp2px(context, 15.0F);
                    if (titleMarginDimenType == 62) {
                        defaultMargins[0] = toolbarMargins[0] + extraMargin;
                        defaultMargins[1] = toolbarMargins[1] + extraMargin;
                        defaultMargins[2] = toolbarMargins[2] + extraMargin;
                        defaultMargins[3] = toolbarMargins[3] + extraMargin;
                    }
                } else {
                    int extraMargin = DensityUtils.dp2px(context, 18.0F);
                    if (titleMarginDimenType == 62) {
                        defaultMargins[0] = toolbarMargins[0] + extraMargin;
                        defaultMargins[1] = toolbarMargins[1] + extraMargin;
                        defaultMargins[2] = toolbarMargins[2] + extraMargin;
                        defaultMargins[3] = toolbarMargins[3] + extraMargin;
                    }
                }
            }
        }
        int marginStart = expandedMarginStart;
        if (marginStart == Integer.MAX_VALUE) {
            marginStart = defaultMargins[0];
        }
        int marginEnd = expandedMarginEnd;
        if (marginEnd == Integer.MAX_VALUE) {
            marginEnd = defaultMargins[1];
        }
        // Start and end swap in RTL. Example: width 1080, start 48 and end 24 give 48..1056 in LTR
        // and 24..1032 in RTL.
        int expandedLeft = rtl ? marginEnd : marginStart;
        int expandedRight = bounds.width() - (!rtl ? marginEnd : marginStart);
        int expandedTop;
        // An explicit top margin is measured from the placeholder top; otherwise the toolbar
        // title's top inset is used from that same point.
        if (expandedMarginTop != Integer.MAX_VALUE) {
            expandedTop = dummyBounds.top + expandedMarginTop;
        } else {
            expandedTop = titleRect.top + dummyBounds.top;
        }
        int height;
        int bottomMargin;
        // The bottom edge is measured up from the layout height, by the explicit margin or else by
        // the title's bottom inset; for example, height 400 and margin 32 give 368.
        if (expandedMarginBottom != Integer.MAX_VALUE) {
            height = bounds.height();
            bottomMargin = expandedMarginBottom;
        } else {
            height = bounds.height();
            bottomMargin = titleRect.bottom;
        }
        expandedRect.set(expandedLeft, expandedTop, expandedRight, height - bottomMargin);
        int expandedRectLeft = expandedRect.left;
        int expandedRectTop = expandedRect.top;
        int expandedRectRight = expandedRect.right;
        int expandedRectBottom = expandedRect.bottom;
        Rect expandedBounds = helper.expandedBounds;
        if (!CollapsingTextHelper.rectEquals(expandedBounds, expandedRectLeft, expandedRectTop, expandedRectRight, expandedRectBottom)) {
            expandedBounds.set(expandedRectLeft, expandedRectTop, expandedRectRight, expandedRectBottom);
            helper.boundsChanged = true;
            helper.onBoundsChanged();
        }
        // The expanded size depends on the new expanded width, so it is chosen again before the
        // final recalculate.
        updateExpandedTextSize(helper.text);
        helper.recalculate(true);
    }

    /**
     * Seeds the drawn title from the toolbar only while the helper has no text, so a title already
     * set is not overwritten here.
     */
    public final void updateTitleFromToolbar() {
        if (getVToolbar() == null) {
            return;
        }
        // 开启了收起态效果且当前标题为空时，使用Toolbar的标题
        if (collapseEnabled && TextUtils.isEmpty(collapsingTextHelper.text)) {
            VToolbar vToolbar = toolbar;
            setTitle(vToolbar == null ? null : vToolbar.getTitleViewText());
        }
    }

    /**
     * The toolbar callbacks about title and subtitle text, colours, sizes and alpha all resync
     * title and subtitle text, style and color from the toolbar.
     */
    @Override
    public final void onTitleTextChanged(CharSequence title) {
        syncTitleFromToolbar();
    }

    @Override
    public final void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        if (child instanceof VToolbar && toolbar == null) {
            toolbarNeedsLookup = true;
            getVToolbar();
        }
    }

    @Override
    public final void onToolbarSizeChanged(int width, int height) {
        updateDummyView();
    }

    @Override
    public final void onSubtitleTextChanged(CharSequence subtitle) {
        syncTitleFromToolbar();
    }

    @Override
    public final boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof VCollapsingToolbarLayout.LayoutParams;
    }

    @Override
    public final void onTitleTextColorChanged(ColorStateList colors) {
        syncTitleFromToolbar();
    }

    @Override
    public final void draw(Canvas canvas) {
        super.draw(canvas);
        ensureToolbar();
        // Without a toolbar, drawChild never paints the content scrim, so it is painted here over
        // all children.
        if (getVToolbar() == null) {
            Drawable scrim = contentScrim;
            if (scrim != null && scrimAlpha > 0) {
                scrim.mutate().setAlpha(scrimAlpha);
                contentScrim.draw(canvas);
            }
        }
        if (collapseEnabled && dummyViewVisible) {
            VToolbar vToolbar = getVToolbar();
            CollapsingTextHelper helper = collapsingTextHelper;
            // The clip applies only in fade mode with a visible scrim and while expandedFraction
            // is below fadeModeThresholdFraction; otherwise the title is drawn unclipped.
            if (vToolbar != null && contentScrim != null && scrimAlpha > 0 && textCollapseMode == 1
                    && helper.expandedFraction < helper.fadeModeThresholdFraction) {
                // 标题不绘制在内容着色器区域内
                int saveCount = canvas.save();
                canvas.clipRect(contentScrim.getBounds(), Region.Op.DIFFERENCE);
                helper.draw(canvas);
                canvas.restoreToCount(saveCount);
            } else {
                helper.draw(canvas);
            }
        }
        if (statusBarScrim != null && scrimAlpha > 0) {
            // Bounds follow -currentOffset so the scrim moves down by as much as the layout moved
            // up. Example: inset 24 and offset -50 put it at 50..74.
            int topInset = getTopInset();
            if (topInset > 0) {
                statusBarScrim.setBounds(0, -currentOffset, getWidth(), topInset - currentOffset);
                statusBarScrim.mutate().setAlpha(scrimAlpha);
                statusBarScrim.draw(canvas);
            }
        }
    }

    @Override
    public final boolean drawChild(Canvas canvas, View child, long drawingTime) {
        Drawable scrim = contentScrim;
        boolean result = true;
        boolean scrimDrawn;
        if (scrim != null && scrimAlpha > 0) {
            View pinView = pinChildView;
            if (pinView != null && pinView != this ? child == pinView : child == getVToolbar()) {
                // 绘制 contentScrim
                contentScrim.setBounds(0, 0, getWidth(),
                        textCollapseMode == 1 && child != null && collapseEnabled ? child.getBottom() : getHeight());
                contentScrim.mutate().setAlpha(scrimAlpha);
                contentScrim.draw(canvas);
                scrimDrawn = true;
            } else {
                scrimDrawn = false;
            }
        } else {
            scrimDrawn = false;
        }
        // Reports true when the child drew or the scrim was painted.
        if (!super.drawChild(canvas, child, drawingTime) && !scrimDrawn) {
            result = false;
        }
        if (invalidateChildren) {
            child.invalidate();
        }
        return result;
    }

    @Override
    public final void drawableStateChanged() {
        super.drawableStateChanged();
        int[] drawableState = getDrawableState();
        Drawable statusScrim = statusBarScrim;
        boolean textColorsChanged = false;
        boolean changed;
        if (statusScrim != null && statusScrim.isStateful()) {
            changed = statusScrim.setState(drawableState);
        } else {
            changed = false;
        }
        Drawable scrim = contentScrim;
        if (scrim != null && scrim.isStateful()) {
            changed |= scrim.setState(drawableState);
        }
        CollapsingTextHelper helper = collapsingTextHelper;
        // 父类构造期间此方法可能在字段初始化前被调用
        if (helper != null) {
            helper.state = drawableState;
            ColorStateList collapsedColor = helper.collapsedTextColor;
            boolean titleStateful;
            // The title counts as stateful when either its collapsed or its expanded
            // ColorStateList is stateful; the subtitle follows the same rule.
            if (collapsedColor == null || !collapsedColor.isStateful()) {
                ColorStateList expandedColor = helper.expandedTextColor;
                titleStateful = expandedColor != null && expandedColor.isStateful();
            } else {
                titleStateful = true;
            }
            ColorStateList collapsedSubtitleColor = helper.collapsedSubtitleTextColor;
            boolean subtitleStateful;
            if (collapsedSubtitleColor == null || !collapsedSubtitleColor.isStateful()) {
                ColorStateList expandedSubtitleColor = helper.expandedSubtitleTextColor;
                subtitleStateful = expandedSubtitleColor != null && expandedSubtitleColor.isStateful();
            } else {
                subtitleStateful = true;
            }
            if (titleStateful || subtitleStateful) {
                helper.recalculate(false);
                textColorsChanged = true;
            }
            changed |= textColorsChanged;
        }
        if (changed) {
            invalidate();
        }
    }

    @Override
    public final void onBackgroundAlphaChanged(float fraction) {
        View changedObj = this;
        if (needUpdateFromToolbar && getVToolbar() != null && getVToolbar().isUseVToolbarOSBackground() && !hasBackgroundAttrFlag) {
            if (getParent() instanceof VAppBarLayout) {
                changedObj = (View) getParent();
            }
            if (changedObj instanceof VAppBarLayout && ((VAppBarLayout) changedObj).customBackground) {
                return;
            }
            Drawable background = changedObj.getBackground();
            ViewColorUtils.setDrawableAlpha(background, fraction);
            changedObj.setBackground(background);
        }
    }

    @Override
    public final void onSubtitleTextColorChanged(ColorStateList colors) {
        syncTitleFromToolbar();
    }

    @Override
    public final void onGridOpChange(GridOp gridOp) {
        LogUtils.d("VCollapsingToolbarLayout", "onBreakPointChange: gridOp = " + gridOp);
        if (gridOp == null) {
            return;
        }
        // The change is ignored when no app bar can be found.
        VAppBarLayout vAppBarLayout = getVAppBarLayout();
        if (vAppBarLayout == null) {
            return;
        }
        vAppBarLayout.uiState.gridOp = gridOp;
        vAppBarLayout.refreshLandCollapsing(false);
    }

    public int getCollapsedTextGravity() {
        return collapsingTextHelper.collapsedTextGravity;
    }

    public Typeface getCollapsedTitleTypeface() {
        Typeface typeface = collapsingTextHelper.collapsedTypeface;
        return typeface == null ? Typeface.DEFAULT : typeface;
    }

    public Drawable getContentScrim() {
        return contentScrim;
    }

    /**
     * Returns the cached coordinator layout, or searches up to five ancestor steps for a
     * VCoordinatorLayout and caches it; the search runs again while nothing is cached.
     */
    public VCoordinatorLayout getCoordinatorLayout() {
        VCoordinatorLayout layout = coordinatorLayout;
        if (layout != null) {
            return layout;
        }
        ViewParent parent = null;
        for (int i = 0; i < 5; i++) {
            if (parent == null) {
                parent = getParent();
            } else {
                parent = parent.getParent();
            }
            if (parent instanceof VCoordinatorLayout) {
                coordinatorLayout = (VCoordinatorLayout) parent;
            }
        }
        return coordinatorLayout;
    }

    public float getCurrentOffsetPercent() {
        return offsetPercent;
    }

    public int getExpandedTextGravity() {
        return collapsingTextHelper.expandedTextGravity;
    }

    public int getExpandedTitleMarginBottom() {
        return expandedMarginBottom;
    }

    public int getExpandedTitleMarginEnd() {
        return expandedMarginEnd;
    }

    public int getExpandedTitleMarginStart() {
        return expandedMarginStart;
    }

    public int getExpandedTitleMarginTop() {
        return expandedMarginTop;
    }

    public Typeface getExpandedTitleTypeface() {
        Typeface typeface = collapsingTextHelper.expandedTypeface;
        return typeface == null ? Typeface.DEFAULT : typeface;
    }

    public float getLineSpacingAdd() {
        return collapsingTextHelper.textLayout.getSpacingAdd();
    }

    public float getLineSpacingMultiplier() {
        return collapsingTextHelper.textLayout.getSpacingMultiplier();
    }

    /**
     * Returns the cached pinned child, or else the first child that is not a ViewStub and has
     * collapseMode 1. Each inspected child must carry this class's LayoutParams, which
     * generateLayoutParams and checkLayoutParams ensure; ensureToolbar may also set the cache.
     */
    public View getPinChildView() {
        if (pinChildView != null) {
            return pinChildView;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (!(child instanceof ViewStub)
                    && ((VCollapsingToolbarLayout.LayoutParams) child.getLayoutParams()).collapseMode == 1) {
                pinChildView = child;
                return child;
            }
        }
        return null;
    }

    public int getScrimAlpha() {
        return scrimAlpha;
    }

    public long getScrimAnimationDuration() {
        return scrimAnimationDuration;
    }

    /**
     * Example: minimum height 100, top inset 24 and height 300 give min(224, 300) = 224; with no
     * minimum height the result is 300 / 3 = 100.
     */
    public int getScrimVisibleHeightTrigger() {
        int trigger = scrimVisibleHeightTrigger;
        if (trigger >= 0) {
            // If we have one explicitly set, return it
            return trigger + extraMultilineOffset;
        }
        int topInset = getTopInset();
        int minimumHeight = getMinimumHeight();
        if (minimumHeight > 0) {
            // If we have a minHeight set, lets return 2 times that + the top inset
            return Math.min(minimumHeight * 2 + topInset, getHeight());
        }
        // Otherwise we'll use the default computed value
        return getHeight() / 3;
    }

    public int getScrollFlags() {
        // Returns 0 when this layout is not laid out with VAppBarLayout params.
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (!(layoutParams instanceof VAppBarLayout.LayoutParams)) {
            return 0;
        }
        return ((VAppBarLayout.LayoutParams) layoutParams).scrollFlags;
    }

    public Drawable getStatusBarScrim() {
        return statusBarScrim;
    }

    public int getTextCollapseMode() {
        return textCollapseMode;
    }

    public CharSequence getTitle() {
        // Returns null while collapsing is disabled, even when the helper holds text;
        // setContentDescription uses this result.
        return collapseEnabled ? collapsingTextHelper.text : null;
    }

    public int getTitleHyphenationFrequency() {
        return collapsingTextHelper.hyphenationFrequency;
    }

    public int getTitleLineCount() {
        // Returns 0 before the helper has built a text layout.
        StaticLayout layout = collapsingTextHelper.textLayout;
        return layout != null ? layout.getLineCount() : 0;
    }

    public int getTitleMaxLines() {
        return collapsingTextHelper.maxLines;
    }

    public final int getTopInset() {
        // Returns 0 unless fitsSystemWindows was on when the insets arrived.
        return systemWindowInsets.top;
    }

    public VAppBarLayout getVAppBarLayout() {
        // Caches the direct parent when it is a VAppBarLayout; otherwise the view with
        // appBarLayoutId is looked up under the grandparent and stored. While the result is null,
        // the next call tries again.
        VAppBarLayout layout = appBarLayout;
        if (layout != null) {
            return layout;
        }
        ViewParent parent = getParent();
        if (parent instanceof VAppBarLayout) {
            return appBarLayout = (VAppBarLayout) parent;
        }
        if (parent instanceof View && parent.getParent() instanceof View) {
            appBarLayout = (VAppBarLayout) ((View) parent.getParent()).findViewById(appBarLayoutId);
        }
        return appBarLayout;
    }

    public View getVTabLayout() {
        // Resolved lazily by id and cached once found; stays null without the attribute.
        if (tabLayout == null) {
            int id = tabLayoutId;
            if (id != -1) {
                tabLayout = findViewById(id);
            }
        }
        return tabLayout;
    }

    public VToolbar getVToolbar() {
        // Triggers the lookup only while no toolbar is known and ensureToolbar still has one
        // pending.
        if (toolbar == null) {
            ensureToolbar();
        }
        return toolbar;
    }

    @Override
    public final void onTitleTextSizeChanged(float value) {
        syncTitleFromToolbar();
    }

    @Override
    public final void onCenterTitleTextChanged(CharSequence text) {
        syncTitleFromToolbar();
    }

    @Override
    public final View getCustomTitleView() {
        return null;
    }

    @Override
    public final void onSubtitleTextSizeChanged(float value) {
        syncTitleFromToolbar();
    }

    @Override
    public final void onSplitUiChanged(boolean isSplitActivity, boolean isSplitFragment) {
        LogUtils.d("VCollapsingToolbarLayout",
                "callbackVToolbarSpliteUI: isSpliteActivity = " + isSplitActivity + ";isSplitFragment = " + isSplitFragment);
        if (getVAppBarLayout() == null) {
            return;
        }
        int uiKeepCollapsed = getVAppBarLayout().getUIKeepCollapsed();
        if (LayoutUtils.hasFlag(uiKeepCollapsed, 4) || LayoutUtils.hasFlag(uiKeepCollapsed, 2)) {
            getVAppBarLayout().refreshLandCollapsing(true);
        }
    }

    @Override
    public final void onTitleAlphaChanged(float value) {
        syncTitleFromToolbar();
    }

    @Override
    public final boolean onBackgroundChanged(Drawable drawable) {
        if (needUpdateFromToolbar && getVToolbar() != null && getVToolbar().isUseVToolbarOSBackground() && !hasBackgroundAttrFlag
                && getVAppBarLayout() != null && !getVAppBarLayout().customBackground) {
            ViewParent parent = getParent();
            if (!(parent instanceof VAppBarLayout)) {
                setBackground(drawable);
                return true;
            }
            VAppBarLayout layout = (VAppBarLayout) parent;
            if (layout.customBackground) {
                return true;
            }
            layout.setBackground(drawable);
            // Own background is cleared so only the app bar's background is painted.
            setBackground(null);
            // Children whose params have followAppbarLayoutBg set get their own background
            // cleared, leaving the app bar's background visible behind them.
            for (int i = 0; i < layout.getChildCount(); i++) {
                View child = layout.getChildAt(i);
                if (child != null && child.getLayoutParams() instanceof VAppBarLayout.LayoutParams
                        ? ((VAppBarLayout.LayoutParams) child.getLayoutParams()).followAppbarLayoutBg : false) {
                    ViewColorUtils.setBackground(child, null);
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public final void onKeepCollapsedChanged(boolean keepCollapsed) {
        if (collapseEnabled) {
            syncTitleFromToolbar();
            return;
        }
        VAppBarLayout layout = appBarLayout;
        if (layout == null) {
            return;
        }
        if (keepCollapsed) {
            // keep-state action 1 sets the keep flag; collapsed, not animated, forced
            layout.setExpandedState(1, false, false, true);
            return;
        }
        // releases the keep flag (action 0) and stays where the bar is; animated once laid out
        boolean collapsed = layout.getCurrentOffsetPercent() <= -1.0F;
        // Example: a percent of -1 passes false and the bar stays collapsed, while -0.4 passes
        // true.
        appBarLayout.setExpandedState(0, !collapsed, layout.isLaidOut(), true);
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // 更新VAppBarLayout的偏移量监听器
        updateAppBarOffsetListener(true, true);
        setFitsSystemWindows(forceApplySystemWindowInsetTop);
        ViewCompat.requestApplyInsets(this);
    }

    @Override
    public final void onDetachedFromWindow() {
        updateAppBarOffsetListener(false, false);
        super.onDetachedFromWindow();
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        ensureToolbar();
        updateAppBarOffsetListener(true, true);
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int searchViewId = searchMenuActionViewId;
        super.onLayout(changed, left, top, right, bottom);
        int childCount = getChildCount();
        // Applies only while insets are stored; for example, a child with top 0 and an inset of 24
        // moves to 24.
        if (!systemWindowInsets.isEmpty()) {
            int topInset = getTopInset();
            for (int i = 0; i < childCount; i++) {
                View child = getChildAt(i);
                if (!child.getFitsSystemWindows() && child.getTop() < topInset) {
                    // 如果子视图没有启用fitsSystemWindows且其顶部小于顶部内边距，则将子视图向下偏移顶部内边距
                    child.offsetTopAndBottom(topInset);
                }
            }
        }
        // 遍历所有子视图并更新偏移
        for (int i = 0; i < childCount; i++) {
            // The helpers refresh first because updateCollapsingBounds reads their layoutTop
            // through getChildOffsetFromBottom; applyOffsets runs only after bounds and scrim
            // visibility are updated.
            ChildViewHelper.obtain(getChildAt(i)).onViewLayout();
        }
        updateCollapsingBounds(new Rect(left, top, right, bottom));
        updateTitleFromToolbar();
        updateScrimVisibility();
        // 遍历所有子视图并应用偏移
        for (int i = 0; i < childCount; i++) {
            ChildViewHelper.obtain(getChildAt(i)).applyOffsets();
        }
        View searchActionMenuView = findViewById(searchViewId);
        // Needs the search action view by id, a toolbar and the toolbar's search menu view;
        // otherwise only a debug line is logged.
        if (searchActionMenuView != null && getVToolbar() != null && toolbar != null && getVToolbar().getSearchMenuView() != null) {
            if (ToolbarHelper.isViewAttachedAndVisible(this, searchActionMenuView)) {
                Rect vChildBounds = new Rect();
                ViewColorUtils.getRelativeBounds(this, toolbar.getSearchMenuView(), vChildBounds);
                if (loadMenuStatus == 0) {
                    // The content view is looked up inside the action view by a resource name; if
                    // it is missing, onLayout stops here.
                    searchMenuContentView = searchActionMenuView.findViewById(ViewFinder.getIdResourceId(mContext, "vigour_search_content"));
                    if (searchMenuContentView == null) {
                        LogUtils.w("VCollapsingToolbarLayout", "updateSearchMenuActionViewTop: mSearchViewContent is null");
                        return;
                    }
                    loadMenuStatus = searchMenuContentView.getMeasuredHeight();
                }
                Rect searchMenuBounds = new Rect();
                ViewColorUtils.getRelativeBounds((ViewGroup) searchActionMenuView, searchMenuContentView, searchMenuBounds);
                // Example: search menu view top 100 and height 60 give centre 130; content height
                // 40 and content top 8 give 130 - 20 - 8 = 102, plus the search offset, so the
                // content's centre meets the menu's centre.
                float translateY = vChildBounds.top
                        + vChildBounds.height() / 2f
                        - searchMenuBounds.height() / 2f
                        - searchMenuBounds.top
                        + getSearchMenuOffset();
                // Only the vertical position changes; the action view is laid out at x 0 with its
                // measured size.
                searchActionMenuView.layout(0, Math.round(translateY),
                        searchActionMenuView.getMeasuredWidth(),
                        Math.round(searchActionMenuView.getMeasuredHeight() + translateY));
            }
        } else {
            LogUtils.d("VCollapsingToolbarLayout", ViewFinder.getResourceEntryName2(mContext, searchViewId) + " not found ");
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        ensureToolbar();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
        int topInset = getTopInset();
        // 如果 heightMode 为 UNSPECIFIED，根据 forceApplySystemWindowInsetTop 和顶部内边距值调整高度后再次调用 measure。
        if (heightMode == View.MeasureSpec.UNSPECIFIED) {
            // Example: measured 200, expandedMinHeight 300, inset 24 and force on give exactly
            // 324; with force off they give 300.
            super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(forceApplySystemWindowInsetTop
                            && topInset > 0 ? Math.max(getMeasuredHeight(), expandedMinHeight) + topInset : Math.max(getMeasuredHeight(), expandedMinHeight),
                    View.MeasureSpec.EXACTLY));
        }
        if (extraMultilineHeightEnabled) {
            CollapsingTextHelper helper = collapsingTextHelper;
            if (helper.maxLines > 1) {
                updateTitleFromToolbar();
                // Bounds are computed from the measured size here because the line count depends
                // on the expanded width.
                updateCollapsingBounds(new Rect(0, 0, getMeasuredWidth(), getMeasuredHeight()));
                int lineCount = helper.expandedLineCount;
                if (lineCount > 1) {
                    Paint paint = helper.textPaint;
                    paint.setTextSize(helper.expandedTextSize);
                    paint.setTypeface(helper.expandedTypeface);
                    paint.setLetterSpacing(0.0F);
                    float ascent = -paint.ascent();
                    // Example: descent 10.2 and ascent 30.1 round to 40 per line, so three lines
                    // add 80 px on top of max(measured, expandedMinHeight).
                    extraMultilineOffset = (lineCount - 1) * Math.round(paint.descent() + ascent);
                    super.onMeasure(widthMeasureSpec,
                            View.MeasureSpec.makeMeasureSpec(Math.max(getMeasuredHeight(), expandedMinHeight) + extraMultilineOffset, View.MeasureSpec.EXACTLY));
                }
            }
        }
        // Set our minimum height to enable proper AppBarLayout collapsing
        View pinView = getPinChildView();
        // Example: a pinned toolbar 144 px tall with no vertical margins sets the minimum height
        // to 144; setMinimumHeight is skipped when the value is already set.
        if (pinView != null) {
            ViewGroup.LayoutParams layoutParams = pinView.getLayoutParams();
            int pinHeight;
            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) layoutParams;
                pinHeight = pinView.getMeasuredHeight() + params.topMargin + params.bottomMargin;
            } else {
                pinHeight = pinView.getMeasuredHeight();
            }
            if (getMinimumHeight() != pinHeight) {
                setMinimumHeight(pinHeight);
            }
        }
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // 如果内容着色器不为空，则设置其边界
        Drawable scrim = contentScrim;
        if (scrim != null) {
            View vToolbar = getVToolbar();
            scrim.setBounds(0, 0, w, textCollapseMode == 1 && vToolbar != null && collapseEnabled ? vToolbar.getBottom() : h);
        }
    }

    @Override
    public final void onTitleViewChanged(View view, float value) {}

    @Override
    public final VCollapsingToolbarLayoutBase.LayoutParams createDefaultLayoutParams() {
        VCollapsingToolbarLayout.LayoutParams params = new VCollapsingToolbarLayout.LayoutParams();
        params.collapseMode = 0;
        params.collapseParallaxMultiplier = 0.5F;
        return params;
    }

    @Override
    public final FrameLayout.LayoutParams generateLayoutParams(ViewGroup.LayoutParams params) {
        VCollapsingToolbarLayout.LayoutParams generatedParams = new VCollapsingToolbarLayout.LayoutParams(params);
        generatedParams.collapseMode = 0;
        generatedParams.collapseParallaxMultiplier = 0.5F;
        return generatedParams;
    }

    /**
     * Does nothing when the value is unchanged; otherwise it refreshes the content description
     * (null while disabled), adds or removes the placeholder, and relays out.
     */
    public void setCollapseEnabled(boolean collapseEnabled) {
        if (collapseEnabled == this.collapseEnabled) {
            return;
        }
        this.collapseEnabled = collapseEnabled;
        setContentDescription(getTitle());
        updateDummyView();
        requestLayout();
    }

    public void setCollapsedSubTitleTextColor(ColorStateList colors) {
        collapsingTextHelper.setCollapsedSubtitleTextColor(colors);
    }

    /**
     * Takes px; the helper recalculates only when the size changes.
     */
    public void setCollapsedSubtitleTextSize(int size) {
        float textSize = size;
        CollapsingTextHelper helper = collapsingTextHelper;
        if (helper.collapsedSubtitleTextSize != textSize) {
            helper.collapsedSubtitleTextSize = textSize;
            helper.recalculate(false);
        }
    }

    public void setCollapsedTextGravity(int gravity) {
        collapsingTextHelper.setCollapsedTextGravity(gravity);
    }

    public void setCollapsedTitleTypeface(Typeface typeface) {
        collapsingTextHelper.setCollapsedTypeface(typeface);
    }

    /**
     * Replaces the content scrim, detaching the old drawable's callback and giving the new one
     * this view as callback and the current scrimAlpha. Passing the current drawable again does
     * nothing, and null removes the scrim.
     */
    public void setContentScrim(Drawable drawable) {
        Drawable current = contentScrim;
        if (current != drawable) {
            Drawable mutated = null;
            if (current != null) {
                current.setCallback(null);
            }
            if (drawable != null) {
                // mutate() gives this scrim its own state, so setAlpha here leaves other users of
                // the same drawable untouched.
                mutated = drawable.mutate();
            }
            contentScrim = mutated;
            if (mutated != null) {
                int width = getWidth();
                int height = getHeight();
                View vToolbar = getVToolbar();
                // In fade mode with a toolbar and collapsing on, the scrim stops at the toolbar's
                // bottom; otherwise it covers the full height.
                mutated.setBounds(0, 0, width, textCollapseMode == 1 && vToolbar != null && collapseEnabled ? vToolbar.getBottom() : height);
                contentScrim.setCallback(this);
                contentScrim.setAlpha(scrimAlpha);
            }
            postInvalidateOnAnimation();
        }
    }

    public void setContentScrimColor(int color) {
        setContentScrim(new ColorDrawable(color));
    }

    public void setContentScrimResource(int resId) {
        setContentScrim(getContext().getDrawable(resId));
    }

    public void setExpandedSubTitleMarginTop(int margin) {
        collapsingTextHelper.setExpandedSubtitleMarginTop(margin);
    }

    public void setExpandedSubTitleTextColor(ColorStateList colors) {
        collapsingTextHelper.setExpandedSubtitleTextColor(colors);
    }

    /**
     * Takes px; the helper recalculates only when the size changes.
     */
    public void setExpandedSubtitleTextSize(int size) {
        float textSize = size;
        CollapsingTextHelper helper = collapsingTextHelper;
        if (helper.expandedSubtitleTextSize != textSize) {
            helper.expandedSubtitleTextSize = textSize;
            helper.recalculate(false);
        }
    }

    public void setExpandedTextGravity(int gravity) {
        collapsingTextHelper.setExpandedTextGravity(gravity);
    }

    public void setExpandedTitleColor(int color) {
        setExpandedTitleTextColor(ColorStateList.valueOf(color));
    }

    public void setExpandedTitleMarginBottom(int margin) {
        // Integer.MAX_VALUE restores the toolbar-derived margin; each of these four setters relays
        // out.
        expandedMarginBottom = margin;
        requestLayout();
    }

    public void setExpandedTitleMarginEnd(int margin) {
        expandedMarginEnd = margin;
        requestLayout();
    }

    public void setExpandedTitleMarginStart(int margin) {
        expandedMarginStart = margin;
        requestLayout();
    }

    public void setExpandedTitleMarginTop(int margin) {
        expandedMarginTop = margin;
        requestLayout();
    }

    public void setExpandedTitleTextColor(ColorStateList colors) {
        collapsingTextHelper.setExpandedTextColor(colors);
    }

    public void setExpandedTitleTypeface(Typeface typeface) {
        collapsingTextHelper.setExpandedTypeface(typeface);
    }

    public void setExtraMultilineHeightEnabled(boolean enabled) {
        // Takes effect at the next measure; no relayout is requested here.
        extraMultilineHeightEnabled = enabled;
    }

    public void setForceApplySystemWindowInsetTop(boolean force) {
        // Read at the next attach and measure; it is not pushed into fitsSystemWindows here.
        forceApplySystemWindowInsetTop = force;
    }

    public void setLineSpacingAdd(float spacingAdd) {
        // Written straight into the helper; no recalculate is triggered here.
        collapsingTextHelper.lineSpacingAdd = spacingAdd;
    }

    public void setLineSpacingMultiplier(float mult) {
        collapsingTextHelper.lineSpacingMultiplier = mult;
    }

    public void setNeedUpdateFromToolbar(boolean needUpdate) {
        needUpdateFromToolbar = needUpdate;
    }

    public void setPositionInterpolator(TimeInterpolator interpolator) {
        collapsingTextHelper.setPositionInterpolator(interpolator);
    }

    public void setScrimAlpha(int alpha) {
        // The toolbar is invalidated as well, because drawChild paints the content scrim just
        // before it.
        if (alpha != scrimAlpha) {
            if (contentScrim != null) {
                View vToolbar = toolbar;
                if (vToolbar != null) {
                    vToolbar.postInvalidateOnAnimation();
                }
            }
            scrimAlpha = alpha;
            postInvalidateOnAnimation();
        }
    }

    public void setScrimAnimationDuration(long duration) {
        scrimAnimationDuration = duration;
    }

    public void setScrimVisibleHeightTrigger(int height) {
        // Re-evaluates visibility immediately, which may start a fade.
        if (scrimVisibleHeightTrigger != height) {
            scrimVisibleHeightTrigger = height;
            updateScrimVisibility();
        }
    }

    /**
     * Fades between alpha 0 and 255 with one shared animator once the view is laid out and not in
     * edit mode; otherwise it jumps straight to the target. A request matching the current shown
     * state is ignored.
     */
    public void setScrimsShown(boolean shown) {
        boolean animate = isLaidOut() && !isInEditMode();
        if (scrimsAreShown != shown) {
            if (animate) {
                int targetAlpha = shown ? 255 : 0;
                ensureToolbar();
                ValueAnimator animator = scrimAnimator;
                if (animator == null) {
                    scrimAnimator = new ValueAnimator();
                    // The interpolator is chosen once, when the animator is first built, from the
                    // direction of that first fade.
                    scrimAnimator.setInterpolator(targetAlpha > scrimAlpha ? CollapsingInterpolators.FADE_IN_INTERPOLATOR
                            : CollapsingInterpolators.FADE_OUT_INTERPOLATOR);
                    // Each animated value goes through setScrimAlpha, which invalidates this view
                    // and the toolbar.
                    scrimAnimator.addUpdateListener(animation -> setScrimAlpha((int) animation.getAnimatedValue()));
                } else if (animator.isRunning()) {
                    scrimAnimator.cancel();
                }
                scrimAnimator.setDuration(scrimAnimationDuration);
                // Starting from the current alpha lets an interrupted fade continue; for example,
                // a cancel at 120 followed by showing animates 120 to 255.
                scrimAnimator.setIntValues(scrimAlpha, targetAlpha);
                scrimAnimator.start();
            } else {
                setScrimAlpha(shown ? 255 : 0);
            }
            scrimsAreShown = shown;
        }
    }

    public void setScrollFlags(int flags) {
        // Same params object set back, so the parent sees the new flags; nothing happens outside a
        // VAppBarLayout.
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (!(layoutParams instanceof VAppBarLayout.LayoutParams)) {
            return;
        }
        VAppBarLayout.LayoutParams params = (VAppBarLayout.LayoutParams) layoutParams;
        params.scrollFlags = flags;
        setLayoutParams(params);
    }

    /**
     * Unlike the content scrim, its bounds are set at draw time from the top inset and offset;
     * here it gets its state, layout direction, visibility, callback and the current alpha.
     */
    public void setStatusBarScrim(Drawable drawable) {
        Drawable current = statusBarScrim;
        if (current != drawable) {
            Drawable mutated = null;
            if (current != null) {
                current.setCallback(null);
            }
            if (drawable != null) {
                mutated = drawable.mutate();
            }
            statusBarScrim = mutated;
            if (mutated != null) {
                if (mutated.isStateful()) {
                    statusBarScrim.setState(getDrawableState());
                }
                statusBarScrim.setLayoutDirection(getLayoutDirection());
                statusBarScrim.setVisible(getVisibility() == View.VISIBLE, false);
                statusBarScrim.setCallback(this);
                statusBarScrim.setAlpha(scrimAlpha);
            }
            postInvalidateOnAnimation();
        }
    }

    public void setStatusBarScrimColor(int color) {
        setStatusBarScrim(new ColorDrawable(color));
    }

    public void setStatusBarScrimResource(int resId) {
        setStatusBarScrim(getContext().getDrawable(resId));
    }

    public void setSubtitle(CharSequence subtitle) {
        // A null subtitle always resets; otherwise only a changed text clears subtitleToDraw and
        // recalculates. The content description follows the title, not the subtitle.
        CollapsingTextHelper helper = collapsingTextHelper;
        if (subtitle == null || !TextUtils.equals(helper.subtitle, subtitle)) {
            helper.subtitle = subtitle;
            helper.subtitleToDraw = null;
            helper.recalculate(false);
        }
        setContentDescription(getTitle());
    }

    @Override
    public final void setTag(int key, Object tag) {
        super.setTag(key, tag);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ViewColorUtils.setTag(key, child, tag);
            int clearMaterialKey = com.torviria.core.R.id.tag_child_view_clear_material;
            if (key == clearMaterialKey && LayoutUtils.getBooleanOrDefault(ViewColorUtils.getTag(clearMaterialKey, child), false)) {
                MaterialUtils.clearMaterial(child);
            }
        }
    }

    /**
     * Mode 1 turns on the helper's fade mode and turns off lift-on-scroll on a parent app bar; any
     * other mode only turns fade mode off.
     */
    public void setTextCollapseMode(int mode) {
        textCollapseMode = mode;
        boolean fadeMode = mode == 1;
        collapsingTextHelper.fadeModeEnabled = fadeMode;
        ViewParent parent = getParent();
        if (parent instanceof VAppBarLayout) {
            VAppBarLayout layout = (VAppBarLayout) parent;
            if (textCollapseMode == 1 && layout.liftOnScroll) {
                layout.setLiftOnScroll(false);
            }
        }
        // Fade-mode drawing checks and clips against the content scrim, so a transparent one is
        // created when none exists.
        if (fadeMode && contentScrim == null) {
            setContentScrimColor(0);
        }
    }

    /**
     * A null title always goes through; otherwise an unchanged text only refreshes the content
     * description.
     */
    public void setTitle(CharSequence title) {
        // The expanded size is chosen from the new title before the helper recalculates.
        updateExpandedTextSize(title);
        CollapsingTextHelper helper = collapsingTextHelper;
        if (title == null || !TextUtils.equals(helper.text, title)) {
            helper.text = title;
            helper.textToDraw = null;
            Bitmap texture = helper.expandedTitleTexture;
            if (texture != null) {
                // The cached expanded texture was drawn from the old text, so it is recycled and
                // dropped.
                texture.recycle();
                helper.expandedTitleTexture = null;
            }
            helper.recalculate(false);
        }
        setContentDescription(getTitle());
    }

    public void setTitleHyphenationFrequency(int frequency) {
        collapsingTextHelper.hyphenationFrequency = frequency;
    }

    public void setTitleMaxLines(int maxLine) {
        collapsingTextHelper.setMaxLines(maxLine);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        boolean visible = visibility == View.VISIBLE;
        Drawable statusScrim = statusBarScrim;
        if (statusScrim != null && statusScrim.isVisible() != visible) {
            statusBarScrim.setVisible(visible, false);
        }
        Drawable scrim = contentScrim;
        if (scrim != null && scrim.isVisible() != visible) {
            contentScrim.setVisible(visible, false);
        }
    }

    /**
     * Finds the toolbar at most once per pending lookup. A toolbar found by id also sets
     * pinChildView to its direct child; otherwise the first VToolbar child found by scanning is
     * used instead.
     */
    public final void ensureToolbar() {
        if (!toolbarNeedsLookup) {
            return;
        }
        // Cleared first so the getVToolbar calls below, and those in updateDummyView, do not start
        // the lookup again.
        toolbarNeedsLookup = false;
        toolbar = null;
        pinChildView = null;
        int id = toolbarId;
        View view;
        if (id != -1) {
            view = findViewById(id);
            if (view instanceof VToolbar) {
                ViewParent parent = view.getParent();
                View directChild = view;
                // Climbs from the toolbar to the ancestor that is a direct child of this layout; a
                // toolbar that is itself a direct child becomes the pinned child.
                for (; parent != this && parent != null; parent = parent.getParent()) {
                    if (parent instanceof View) {
                        directChild = (View) parent;
                    }
                }
                pinChildView = directChild;
            }
        } else {
            view = null;
        }
        // When there is no id, or the id names something else, the first direct VToolbar child is
        // used and no pinned child is set here.
        if (!(view instanceof VToolbar)) {
            view = null;
            for (int i = 0, childCount = getChildCount(); i < childCount; i++) {
                View child = getChildAt(i);
                if (child instanceof VToolbar) {
                    view = child;
                    break;
                }
            }
        }
        if (view instanceof VToolbar) {
            toolbar = (VToolbar) view;
            // 去除 ToolBar 的点击事件
            toolbar.setOnClickListener(null);
            // 将 Toolbar 的 CollapsingEnable 设置为 true
            toolbar.setCollapsingEnable(true);
        }
        VToolbar vToolbar = toolbar;
        if (vToolbar != null) {
            // Registers this layout for the toolbar's title callbacks, which feed
            // syncTitleFromToolbar and the background handlers.
            vToolbar.addTitleCallBack(this, true);
            if (toolbar != null && toolbar.getTitleTextView() != null && collapseEnabled) {
                // The listener is added only when collapsing is enabled at lookup time.
                toolbar.getTitleTextView().addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> {
                    // The collapsed title follows the toolbar's title view when it moves or resizes.
                    if (l != ol || t != ot || r != or || b != ob) {
                        updateCollapsingBounds(new Rect(0, 0, getWidth(), getHeight()));
                    }
                });
            }
        }
        // Runs last so the placeholder matches the toolbar just found, or is removed when
        // collapsing is off.
        updateDummyView();
    }

    /**
     * Gap between the child's bottom margin edge and this layout's bottom, using the helper's
     * recorded layoutTop. Example: height 400, layoutTop 256, child height 144 and bottom margin 0
     * give 0.
     */
    public final int getChildOffsetFromBottom(View child) {
        ChildViewHelper offsetHelper = ChildViewHelper.obtain(child);
        FrameLayout.LayoutParams layoutParams = (VCollapsingToolbarLayout.LayoutParams) child.getLayoutParams();
        return getHeight() - offsetHelper.layoutTop - child.getHeight() - layoutParams.bottomMargin;
    }

    @Override
    public final boolean verifyDrawable(Drawable who) {
        return super.verifyDrawable(who) || who == contentScrim || who == statusBarScrim;
    }

    /**
     * Returns insets inside the toolbar, not a position: left and right distances from the
     * toolbar's edges, top from its top, bottom from its bottom. For the title, the side facing
     * the menu, or the right button in edit mode, is measured to that control's edge. Example LTR:
     * toolbar 0..1080, title left 48 and menu left 880 give left 48 and right 200.
     */
    public final Rect getToolbarChildRect(VToolbar toolbar, TextView view, boolean isTitle) {
        if (view != null && view.getParent() != null) {
            Rect toolbarBounds = toolbarBoundsRect;
            ViewColorUtils.getRelativeBounds(toolbar, toolbar, toolbarBounds);
            Rect childBounds = childBoundsRect;
            ViewColorUtils.getRelativeBounds(toolbar, view, childBounds);
            boolean editMode = toolbar.isEditMode();
            Rect menuBounds = menuBoundsRect;
            if (editMode) {
                ViewColorUtils.getRelativeBounds(toolbar, toolbar.getRightButton(), menuBounds);
            } else {
                ViewColorUtils.getRelativeBounds(toolbar, toolbar.getMenuLayout(), menuBounds);
            }
            if (menuBounds.isEmpty()) {
                // No menu laid out (VToolbar adds its menu view with the first item): the title
                // may reach the bar's end.
                int end = isRtl ? toolbarBounds.left : toolbarBounds.right;
                menuBounds.set(end, childBounds.top, end, childBounds.bottom);
            }
            Rect result = expandedBoundsRect;
            result.top = childBounds.top;
            boolean rtl = isRtl;
            if (isTitle) {
                if (rtl) {
                    result.left = menuBounds.right - toolbarBounds.left;
                    result.right = toolbarBounds.right - childBounds.right;
                } else {
                    result.left = childBounds.left - toolbarBounds.left;
                    result.right = toolbarBounds.right - menuBounds.left;
                }
            } else if (rtl) {
                result.left = childBounds.left - toolbarBounds.left;
                result.right = toolbarBounds.right - childBounds.right;
            } else {
                result.left = childBounds.left - toolbarBounds.left;
                result.right = toolbarBounds.right - childBounds.right;
            }
            result.bottom = toolbarBounds.height() - childBounds.bottom;
            // Outside edit mode the whole rect is shifted down by a toolbar dimension; in edit
            // mode it is not shifted.
            result.offset(0,
                    !toolbar.isEditMode()
                            ? ViewFinder.getDimensionPixelSize(toolbar.getContext(),
                            com.torviria.widget.toolbar.R.dimen.torviria_vtoolbar_edit_center_margin_topbottom_rom13_5) : 0);
            return result;
        }
        // A missing or detached view yields an empty rect, that is, zero insets.
        return new Rect();
    }

    /**
     * Adds or removes this layout's offset listener on the app bar found by getVAppBarLayout, and
     * does nothing without one. In fade mode it also turns off the bar's lift-on-scroll, even when
     * unregistering.
     */
    public final void updateAppBarOffsetListener(boolean register, boolean applyOffset) {
        VAppBarLayout vAppBarLayout = getVAppBarLayout();
        if (vAppBarLayout == null) {
            return;
        }
        if (textCollapseMode == 1 && vAppBarLayout.liftOnScroll) {
            vAppBarLayout.setLiftOnScroll(false);
        }
        if (register) {
            if (offsetListener == null) {
                offsetListener = new CollapsingOffsetListener(this);
                // Only on first creation are the title position and the current percent re-applied
                // straight away, so the toolbar matches the bar before the next offset change.
                if (applyOffset && !Float.isNaN(offsetPercent)) {
                    updateToolbarTitlePosition(this);
                    VCoordinatorLayoutUtils.applyCollapsingPercent(this, offsetPercent, -1);
                }
            }
            CollapsingOffsetListener listener = offsetListener;
            if (vAppBarLayout.offsetListeners == null) {
                vAppBarLayout.offsetListeners = new ArrayList<>();
            }
            // The contains check keeps one entry even though registration runs from both
            // onFinishInflate and onAttachedToWindow.
            if (listener != null && !vAppBarLayout.offsetListeners.contains(listener)) {
                vAppBarLayout.offsetListeners.add(listener);
            }
        } else {
            CollapsingOffsetListener listener = offsetListener;
            ArrayList list = vAppBarLayout.offsetListeners;
            if (list != null && listener != null) {
                list.remove(listener);
            }
        }
    }

    /**
     * Copies text, typeface, size and colours from the toolbar's title views into the helper, then
     * hides those views. In edit mode the centre title is used and there is no subtitle. It skips
     * all work when collapsing is off, updates are disabled or there is no toolbar.
     */
    public final void syncTitleFromToolbar() {
        if (!collapseEnabled) {
            return;
        }
        if (!needUpdateFromToolbar) {
            return;
        }
        if (getVToolbar() == null) {
            return;
        }
        boolean editMode = toolbar.isEditMode();
        CharSequence subtitle = null;
        TextView titleView;
        TextView subtitleView;
        if (editMode) {
            titleView = toolbar.getCenterTitleView();
            subtitleView = null;
        } else {
            titleView = toolbar.getTitleTextView();
            subtitleView = toolbar.getSubtitleTextView();
        }
        CharSequence title;
        if (titleView == null) {
            title = null;
        } else {
            title = titleView.getText();
        }
        setTitle(title);
        // "" + null yields "null", which isBlank counts as blank, so a null title (titleView is
        // null then) never reaches titleView below.
        boolean blank = LayoutUtils.isBlank("" + title);
        CollapsingTextHelper helper = collapsingTextHelper;
        if (!blank) {
            helper.setCollapsedTypeface(titleView.getTypeface());
            helper.setExpandedTypeface(titleView.getTypeface());
            float textSize = titleView.getPaint().getTextSize(); // px drawn (a font-limited view reports the size asked)
            // Only the collapsed size follows the toolbar; the expanded size stays with
            // updateExpandedTextSize.
            if (helper.collapsedTextSize != textSize) {
                helper.collapsedTextSize = textSize;
                helper.recalculate(false);
            }
            helper.setCollapsedTextColor(titleView.getTextColors());
            helper.setExpandedTextColor(titleView.getTextColors());
        }
        if (subtitleView != null) {
            subtitle = subtitleView.getText();
        }
        setSubtitle(subtitle);
        // As with the title, a null subtitle, which is always the case in edit mode, counts as
        // blank, so subtitleView is not read.
        if (!LayoutUtils.isBlank("" + subtitle)) {
            Typeface typeface = subtitleView.getTypeface();
            // Any pending subtitleFontCallback is cancelled before the toolbar's typeface is
            // stored.
            if (helper.subtitleFontCallback != null) {
                helper.subtitleFontCallback.cancel();
            }
            if (helper.subtitleTypeface != typeface) {
                helper.subtitleTypeface = typeface;
                helper.recalculate(false);
            }
            float textSize = subtitleView.getPaint().getTextSize();
            if (helper.collapsedSubtitleTextSize != textSize) {
                helper.collapsedSubtitleTextSize = textSize;
                helper.recalculate(false);
            }
            helper.setCollapsedSubtitleTextColor(subtitleView.getTextColors());
            helper.setExpandedSubtitleTextColor(subtitleView.getTextColors());
        }
        // 标题由本布局绘制，隐藏Toolbar自身的标题视图
        ViewColorUtils.setVisibility(4, toolbar.getTitleTextView());
        ViewColorUtils.setVisibility(4, toolbar.getSubtitleTextView());
        ViewColorUtils.setVisibility(4, toolbar.getCenterTitleView());
    }

    /**
     * Picks the expanded title size: the two-line size when the title wraps within the expanded
     * width at the one-line size, otherwise the one-line size. It needs a toolbar, a non-blank
     * title that differs from the last one, and a positive expanded width.
     */
    public final void updateExpandedTextSize(CharSequence title) {
        if (toolbar == null) {
            return;
        }
        if (!LayoutUtils.isBlank("" + title)) {
            String lastTitle = lastTitleText;
            if (lastTitle == null || !lastTitle.equals("" + title)) {
                CollapsingTextHelper helper = collapsingTextHelper;
                Rect expandedBounds = helper.expandedBounds;
                if (new Rect(expandedBounds).width() <= 0) {
                    // 展开宽度为0时不做处理
                    return;
                }
                // The title is recorded only after the width check, so a title seen before the
                // bounds exist is measured again later.
                lastTitleText = "" + title;
                float textSize = expandedTextSize;
                boolean blank = LayoutUtils.isBlank("" + title);
                int lineCount = 1;
                if (!blank && helper.maxLines > 1 && expandedBounds != null && expandedBounds.width() > 0) {
                    int maxLines = helper.maxLines;
                    int lines = maxLines <= 1 ? 1 : maxLines;
                    Rect textBounds = new Rect(expandedBounds);
                    // 初始化计算文字大小需要的变量
                    TextPaint textPaint = helper.textPaint;
                    // The paint ends at the one-line size textSize with no letter spacing; the
                    // test asks whether the title fits the expanded width at that size.
                    textPaint.setTextSize(helper.expandedTextSize);
                    textPaint.setTypeface(helper.expandedTypeface);
                    textPaint.setLetterSpacing(0.0F);
                    textPaint.setTextSize(textSize);
                    float spacingAdd = helper.lineSpacingAdd;
                    float spacingMultiplier = helper.lineSpacingMultiplier;
                    // Lines are capped at maxLines with an end ellipsis; only the resulting line
                    // count is used.
                    StaticLayout layout = StaticLayout.Builder.obtain(title, 0, title.length(), textPaint, textBounds.width())
                            .setEllipsize(TextUtils.TruncateAt.END)
                            .setTextDirection(helper.isRtl ? TextDirectionHeuristics.RTL : TextDirectionHeuristics.LTR)
                            .setIncludePad(false)
                            .setMaxLines(lines)
                            .setLineSpacing(spacingAdd, spacingMultiplier)
                            .setHyphenationFrequency(helper.hyphenationFrequency)
                            .build();
                    if (layout != null) {
                        lineCount = layout.getLineCount();
                    }
                }
                float newTextSize;
                // Example: with maxLines 2, a title that wraps at the one-line size gets
                // expandedTextSize2Lines; a one-line title, or maxLines 1, keeps expandedTextSize.
                if (lineCount >= 2) {
                    newTextSize = expandedTextSize2Lines;
                } else {
                    newTextSize = expandedTextSize;
                }
                if (helper.expandedTextSize != newTextSize) {
                    helper.expandedTextSize = newTextSize;
                    helper.recalculate(false);
                }
            }
        }
    }

    /**
     * Per-child collapse settings; collapseMode 1 marks the child that getPinChildView returns.
     */
    public static class LayoutParams extends VCollapsingToolbarLayoutBase.LayoutParams {
        public int collapseMode;
        public float collapseParallaxMultiplier;
        /** Title alignment VCoordinatorLayoutUtils.applyTitleCenter applies: 0 leaves it, 1 centres, 2 starts. */
        public int titleMode;

        /**
         * Reads vlayout_collapseMode and the parallax multiplier from XML, defaulting to 0 and
         * 0.5.
         */
        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
            collapseMode = 0;
            collapseParallaxMultiplier = 0.5F;
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.VCollapsingToolbarLayout_Layout);
            collapseMode = typedArray.getInt(R.styleable.VCollapsingToolbarLayout_Layout_vlayout_collapseMode, 0);
            collapseParallaxMultiplier = typedArray.getFloat(R.styleable.VCollapsingToolbarLayout_Layout_vlayout_collapseParallaxMultiplier, 0.5F);
            typedArray.recycle();
        }

        /**
         * Leaves both collapse fields at their Java defaults of 0, so callers set the 0.5
         * multiplier themselves.
         */
        public LayoutParams() {}

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }

    /**
     * Applies once per layout: it copies the text collapse mode into the toolbar title's
     * collapsing item and measures one title line at its small auto-size. In mode 2 it then sets
     * the title's scroll distance; in other modes it pads the subtitle by half the spare title
     * height. It needs a toolbar whose title view exists and has collapsing enabled.
     */
    public static void updateToolbarTitlePosition(VCollapsingToolbarLayout layout) {
        if (layout.getVToolbar() != null && !layout.titleAnchored) {
            VToolbarTitleView titleTextView = (VToolbarTitleView) layout.getVToolbar().getTitleTextView();
            if (titleTextView != null) {
                CollapsingItem collapsingItem = titleTextView.getCollapsingItem();
                if (collapsingItem.collapsingEnabled) {
                    collapsingItem.collapseMode = layout.textCollapseMode;
                    // A copy of the title paint is used so the title view's own paint is not
                    // changed; the 100 px width and max one line yield a single line's height.
                    TextPaint paint = new TextPaint(titleTextView.getPaint());
                    paint.setTextSize(collapsingItem.autoSizeSmall[0]);
                    Layout titleLayout = null;
                    try {
                        Layout textLayout = titleTextView.getLayout();
                        Layout.Alignment alignment = textLayout != null ? textLayout.getAlignment()
                                : Layout.Alignment.ALIGN_NORMAL;
                        if (textLayout == null) {
                            LogUtils.w("VCollapsingToolbarLayout", "titleTextView's layout is null, use ALIGN_NORMAL");
                        }
                        titleLayout = StaticLayout.Builder.obtain(titleTextView.getText(), 0,
                                titleTextView.getText().length(), paint, 100).setAlignment(alignment)
                                .setLineSpacing(titleTextView.getLineSpacingExtra(),
                                        titleTextView.getLineSpacingMultiplier())
                                .setIncludePad(titleTextView.getIncludeFontPadding())
                                .setEllipsize(titleTextView.getEllipsize()).setMaxLines(1).build();
                    } catch (Exception e) {
                        // a failed measurement leaves the layout null
                    }
                    Rect lineBounds = new Rect();
                    int lineHeight;
                    if (titleLayout != null) {
                        titleLayout.getLineBounds(0, lineBounds);
                        lineHeight = lineBounds.height();
                    } else {
                        lineHeight = 0;
                    }
                    VToolbarSubTitleView subtitleTextView = (VToolbarSubTitleView) layout.getVToolbar()
                            .getSubtitleTextView();
                    // Mode 2 marks the layout anchored even if measuring failed; only the subtitle
                    // reset then applies.
                    if (layout.textCollapseMode == 2) {
                        layout.titleAnchored = true;
                        if (titleLayout != null) {
                            boolean textSizeChanged = collapsingItem.autoSizeSmall[0] != collapsingItem.autoSizeLarge[0];
                            int titleTop = titleTextView.getTop();
                            // Example without a size change: toolbar 144 tall, title height 60 and
                            // title top 30 give centred top 42 (less 1 dp when adjusted), so the
                            // scroll distance is 42 - 30 = 12.
                            int centeredTop = (layout.getVToolbar().getMeasuredHeight()
                                    - (!textSizeChanged ? titleTextView.getHeight() : lineHeight)) / 2
                                    - (ViewFinder.shouldAdjustTitleOffset() ? DensityUtils.dp2px(1.0F) : 0);
                            // Example with a size change: a line height of 50 gives centred top
                            // 47, so a total scroll range of 256 yields 256 + 30 - 47 = 239.
                            collapsingItem.scrollDistance = textSizeChanged
                                    ? layout.appBarLayout.getTotalScrollRange() + titleTop - centeredTop
                                    : centeredTop - titleTop;
                            collapsingItem.useDefaultOffset = false;
                        }
                        if (subtitleTextView != null) {
                            CollapsingItem subtitleItem = subtitleTextView.getCollapsingItem();
                            subtitleItem.useDefaultOffset = true;
                            subtitleItem.scrollDistance = 0;
                        }
                    } else if (subtitleTextView != null) {
                        // Example: title height 60 and line height 50 give the subtitle an extra
                        // padding of 5.
                        subtitleTextView.getCollapsingItem().extraPadding = (titleTextView.getHeight() - lineHeight) / 2;
                    }
                }
            }
        }
    }
}
