/*
 * A RelativeLayout that pairs a VTabLayout tab strip, anchored at the start, with a horizontal row
 * of up to three icon buttons anchored at the end and aligned to the strip's bottom. The
 * constructor builds and sizes every child from dimension resources, but only when attrs is
 * non-null. The icon visibility setters keep the row gone while all three icons are hidden, and on
 * tablets they refresh the hover targets. Background and divider state is shared between the blur
 * setters, a recolored LayerDrawable background and onDraw's divider rectangle. Collapse progress
 * flows from onCollapsingOffsetChanged through setCoordinatorOffsetChanged to both the strip's
 * text and the icons' scale.
 */
package com.torviria.widget.tabs;

import util.LogFormatter;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.preference.s0_2;
import androidx.preference.CommonCalls;

import com.torviria.core.utils.BlurUtils;
import com.torviria.core.utils.ColorRomUtils;
import com.torviria.core.utils.LogUtils;
import com.torviria.core.utils.ViewColorUtils;
import com.torviria.resmap.ResMapManager;
import com.torviria.resmap.bridge.ContextBridge;
import com.torviria.widget.tabs.internal.VTabLayoutInternal;
import com.vivo.widget.hover.HoverEffect;
import com.vivo.widget.hover.scene.SingleScene;

import app.tabs.helper.TabAccessibilityDelegate;
import tabhelper.ButtonOperate;

import java.util.ArrayList;
import java.util.HashMap;

import app.collapse.CollapsingItem;
import app.collapse.CollapsingItemHost;

import app.transition.TransitionTargetsProvider;

import app.util2.ReflectUtils;

import app.util.ViewFinder;
import app.ui.theme.CompatUtils;
import app.route.DensityUtils;
import app.sps.DisplayUtils;
import animation.AnimationSessionHolderB;

/**
 * Serves as the CollapsingItemHost for a collapsing coordinator through getCollapsingItem,
 * isFixed, onBind and onCollapsingOffsetChanged, and as the TransitionTargetsProvider through
 * prepareTransition.
 */
public class VTabLayoutWithIcon extends RelativeLayout implements TransitionTargetsProvider, CollapsingItemHost {

    private static final String TAG = "VTabLayoutWithIcon";

    /**
     * Stays null when the view is constructed with null attrs, as do the icons and the icon row,
     * so every method that dereferences them needs an inflated instance.
     */
    public VTabLayout tabLayout;
    public ImageView firstIcon;
    public ImageView secondIcon;
    public ImageView thirdIcon;
    /**
     * All dimensions, colors and drawables in this class are resolved through this bridge rather
     * than the raw context; the child views are also created with it.
     */
    public final ContextBridge contextBridge;
    public LinearLayout rightIconLayout;

    /**
     * Pixel width of each icon slot when expanded; it is also the denominator of the collapse
     * scale factor.
     */
    public float expandIconWidth;
    /**
     * Lower bound for the collapsed icon width; when it equals expandIconWidth, as it does for any
     * layout type other than 10, the scale factor stays 1.
     */
    public float collapseIconWidth;
    /**
     * Portrait end padding for the icon row, used on non-tablet devices; the tab padding is
     * subtracted from it to get the row's right margin.
     */
    public int firstIconPaddingEnd;
    public int firstIconPaddingEndLandscape;
    /**
     * Horizontal padding that the tab strip already applies, subtracted from the icon row margin
     * so the two paddings are not added together.
     */
    public int tabPaddingStartEnd;
    /**
     * Read once at construction to choose the landscape or portrait tab height;
     * onConfigurationChanged only records new values.
     */
    public int orientation;
    /**
     * Last seen uiMode; onConfigurationChanged compares the new value against it to detect theme
     * switches before it refreshes dark style and blur.
     */
    public int uiMode;
    /**
     * Passed to BlurUtils.setBlur, and it blocks setBackgroundColorResId from recoloring the
     * background while true.
     */
    public boolean isDarkStyle = false;
    public HoverEffect hoverEffect;
    public long lastUpdateTime = 0;

    /**
     * When true, setBackgroundColorResId stores the id but leaves the drawable untouched;
     * setEmbedToolBar forces it to false.
     */
    public boolean blurEnable;

    // 标题栏tab或者底部tab
    public int tabLayoutType = 10;
    /**
     * The LayerDrawable resource inflated when the current background is not already a
     * LayerDrawable; it must contain a GradientDrawable layer with id
     * vtablayout_background_drawable, or the casts in updateBackgroundDrawableColor fail.
     */
    public int backgroundResId;
    public int backgroundColorResId;
    /**
     * Divider thickness in pixels; onDraw skips the divider when this is zero, negative or taller
     * than the view.
     */
    public float dividerHeight = 0;
    /**
     * Holds a color resource id, not a color value; setDividerAlpha resolves it through
     * ViewFinder.getColor each time.
     */
    public int dividerColor;
    // 是否显示分割线
    public boolean showDivider = true;

    public boolean isCollapsingTabLayout; // 是否是可折叠的TabLayout
    public boolean embedToolBar = false; // 是否是内嵌在工具栏中
    /**
     * Its color is set only by setDividerAlpha, so the divider uses the paint's default color
     * until that method runs with showDivider true.
     */
    public final Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public VTabLayoutWithIcon(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VTabLayoutWithIcon(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Blur starts enabled only if the device supports it and the global bottom-blur switch is
        // on; the value is applied at the end of the attrs branch.
        blurEnable = BlurUtils.isBlurSupported(getContext()) && BlurUtils.enableBottomBlur;
        new HashMap<>();
        new HashMap<>();
        new HashMap<>();
        boolean isTabletUsePhoneStyle = DisplayUtils.isPhoneStyle(DisplayUtils.getDeviceType());
        // Created here because the final field is declared further down the class;
        // getCollapsingItem returns this same instance every time.
        hoverInfo = new CollapsingItem();

        contextBridge = ResMapManager.byRomVer(context);
        isDarkStyle = ColorRomUtils.isDarkStyle(contextBridge);
        boolean isVOSVersion = ReflectUtils.isVos();
        // With null attrs no child view is created, so all view fields remain null and the icon
        // and tab methods cannot be used.
        if (attrs != null) {
            // Reads a style resource from the un-namespaced "style" attribute, falling back to the
            // title tab style when it is absent.
            int defTitleStyle = attrs.getAttributeResourceValue(null, "style", R.style.Vigour_Widget_VTabLayout_Title);

            orientation = contextBridge.getResources().getConfiguration().orientation;
            tabLayout = new VTabLayout(contextBridge, null, 0, defTitleStyle);
            tabLayout.setId(R.id.vigour_tabLayout);
            setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO); // 这里设置为NO，表明这个布局本身不提供额外的辅助信息
            tabLayout.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_YES); // 子建组件可以提供自己的辅助信息
            ViewColorUtils.bindParent(tabLayout, this);
            // The collapsing flag and the layout type are copied from the tab strip, so its style,
            // not this view's attributes, decides collapse behaviour and icon sizing.
            isCollapsingTabLayout = tabLayout.isCollapsingTabLayout;
            tabLayoutType = tabLayout.getTabLayoutType();
            if (LogUtils.isDebug) {
                CommonCalls.logAppended(new StringBuilder("initView isCollapsingTabLayout:").append(isCollapsingTabLayout).append(", mTabLayoutType:"), tabLayoutType, TAG);
            }
            // Type 10 wraps the strip's width so the strip can sit beside the icons; any other
            // type stretches it to the parent width.
            RelativeLayout.LayoutParams baseLayoutParams = tabLayoutType == 10 ? new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT) : new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            baseLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_START);
            // The strip's own background, blur and divider are switched off because this container
            // draws the background, the blur and the divider for both children.
            tabLayout.setBackgroundColorResId(0);
            tabLayout.setFollowSystemBackgroundColor(false);
            tabLayout.setBlurEnable(false);
            tabLayout.setBackground(null);
            tabLayout.setDividerAlpha(0);
            showDivider = isTabletUsePhoneStyle;
            backgroundResId = ViewFinder.isVos5Rom() ?  R.drawable.torviria_vtablayout_background_solid_vos5_0 : R.drawable.torviria_vtablayout_background_solid_rom13_0;
            // The divider height dimen is chosen in order: the vos5 value when
            // ReflectUtils.isVos() is true, otherwise the pad value on tablets, otherwise the
            // rom13_5 value.
            dividerHeight = ViewFinder.getDimensionPixelSize(contextBridge, ReflectUtils.isVos() ? R.dimen.torviria_vtablayout_divider_height_vos5_0 : ViewFinder.isDeviceType("tablet") ? R.dimen.torviria_vtablayout_divider_height_pad_rom15_0 : R.dimen.torviria_vtablayout_divider_height_rom13_5);
            dividerColor = ColorRomUtils.getGlobalResId(contextBridge, R.color.torviria_vtablayout_divider_color_rom13_0, isDarkStyle, "vigour_tmbsel_text_color_light", "color", "vivo");

            addView(tabLayout, baseLayoutParams);

            uiMode = contextBridge.getResources().getConfiguration().uiMode;
            // app:torviria_vtablayout_bg_color_rom13_0
            backgroundColorResId = tabLayout.isCardStyle ? R.color.torviria_vtablayout_bg_card_color_rom13_0 : R.color.torviria_vtablayout_bg_color_rom13_0;
            // Example: if toPx yields 40 and the strip has 4 px padding at the top and at the
            // bottom, the icon row becomes 48 px tall, matching the strip's full height.
            int tabHeight = DensityUtils.toPx(orientation == Configuration.ORIENTATION_LANDSCAPE ? tabLayout.tabHeightLandscape : tabLayout.tabHeightPortrait);
            tabHeight += tabLayout.getPaddingTop() + tabLayout.getPaddingBottom();
            // app:torviria_vtablayout_title_tab_padding_start_end_vos7_0 app:torviria_vtablayout_title_tab_padding_start_end_rom16_0
            tabPaddingStartEnd = ViewFinder.getDimensionPixelSize(contextBridge, isVOSVersion ? R.dimen.torviria_vtablayout_title_tab_padding_start_end_vos7_0 : R.dimen.torviria_vtablayout_title_tab_padding_start_end_rom16_0);
            ViewFinder.getDimensionPixelSize(contextBridge, R.dimen.torviria_vtablayout_icon_padding_start_end_landscape);
            // Only layout type 10 gets separate expand and collapse widths; other types load the
            // same sub-icon dimen into both, which disables icon scaling.
            if (tabLayoutType != 10) {
                // app:torviria_vtablayout_sub_icon_width_rom16_0
                expandIconWidth = ViewFinder.getDimension(contextBridge, R.dimen.torviria_vtablayout_sub_icon_width_rom16_0);
                collapseIconWidth = ViewFinder.getDimension(contextBridge, R.dimen.torviria_vtablayout_sub_icon_width_rom16_0);
            } else {
                expandIconWidth = ViewFinder.getDimension(contextBridge, isVOSVersion ? R.dimen.torviria_vtablayout_expand_icon_width_vos7_0 : R.dimen.torviria_vtablayout_expand_icon_width_rom16_0);
                collapseIconWidth = ViewFinder.getDimension(contextBridge, isVOSVersion ? R.dimen.torviria_vtablayout_collapse_icon_width_vos7_0 : R.dimen.torviria_vtablayout_collapse_icon_width_rom16_0);
            }
            // app:torviria_vtablayout_first_icon_padding_end
            firstIconPaddingEnd = ViewFinder.getDimensionPixelSize(contextBridge, R.dimen.torviria_vtablayout_first_icon_padding_end);
            // app:torviria_vtablayout_first_icon_padding_end_landscape
            firstIconPaddingEndLandscape = ViewFinder.getDimensionPixelSize(contextBridge, R.dimen.torviria_vtablayout_first_icon_padding_end_landscape);

            rightIconLayout = new LinearLayout(contextBridge);
            rightIconLayout.setVisibility(GONE);
            rightIconLayout.setId(R.id.right_linear_layout);
            rightIconLayout.setOrientation(LinearLayout.HORIZONTAL);
            // The row's height is fixed here from tabHeight, before the bottom-aligned override
            // below, so only the icons themselves can get the taller height.
            LayoutParams rightIconsLP = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, tabHeight);
            // 减去tab自带的左右内边距
            rightIconsLP.rightMargin = (ViewFinder.isDeviceType("tablet") ? firstIconPaddingEndLandscape : firstIconPaddingEnd) - tabPaddingStartEnd;
            rightIconLayout.setGravity(DisplayUtils.alignIconsToBottom(contextBridge) ? Gravity.BOTTOM : Gravity.CENTER_VERTICAL);
            // Places the strip before the icon row so the tab text cannot run under the icons.
            baseLayoutParams.addRule(RelativeLayout.START_OF, R.id.right_linear_layout);

            ViewFinder.getColor(contextBridge, R.color.torviria_vtablayout_icon_fill_color_rom16_0);

            firstIcon = new ImageView(contextBridge);
            ViewColorUtils.setIconStyle(firstIcon, true);
            firstIcon.setScaleType(ImageView.ScaleType.CENTER);
            firstIcon.setId(R.id.vigour_first_icon);
            firstIcon.setVisibility(GONE);
            // With bottom-aligned icons on a type 10 layout, each icon's height comes from the
            // coordinator main height dimen instead of the strip height.
            if (DisplayUtils.alignIconsToBottom(contextBridge) && tabLayoutType == 10) {
                tabHeight = ViewFinder.getDimensionPixelSize(contextBridge, R.dimen.torviria_vtablayout_coordinator_main_height_rom16_0);
            }
            LayoutParams firstIconLL = new LayoutParams((int) expandIconWidth, tabHeight);
            // Caps the first icon's width at the icon height; the other two icons get no such cap.
            firstIcon.setMaxWidth(tabHeight);

            secondIcon = new ImageView(contextBridge);
            ViewColorUtils.setIconStyle(secondIcon, true);
            secondIcon.setId(R.id.vigour_second_icon);
            secondIcon.setScaleType(ImageView.ScaleType.CENTER);
            secondIcon.setVisibility(GONE);
            LayoutParams secondIconLL = new LayoutParams((int) expandIconWidth, tabHeight);

            thirdIcon = new ImageView(contextBridge);
            ViewColorUtils.setIconStyle(thirdIcon, true);
            thirdIcon.setId(R.id.vigour_third_icon);
            thirdIcon.setScaleType(ImageView.ScaleType.CENTER);
            thirdIcon.setVisibility(GONE);
            LayoutParams thirdIconLL = new LayoutParams((int) expandIconWidth, tabHeight);

            // The icons are added in reverse order, so the first icon is the last child and sits
            // nearest the end edge, with the third farthest from it.
            rightIconLayout.addView(thirdIcon, thirdIconLL);
            rightIconLayout.addView(secondIcon, secondIconLL);
            rightIconLayout.addView(firstIcon, firstIconLL);
            ViewColorUtils.bindParent(rightIconLayout, this);

            firstIcon.setFocusable(true);
            secondIcon.setFocusable(true);
            thirdIcon.setFocusable(true);

            rightIconsLP.addRule(RelativeLayout.ALIGN_PARENT_END);
            // Bottom-aligning to the strip keeps the icon row level with the tab row even when the
            // strip has extra top padding.
            rightIconsLP.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.vigour_tabLayout);
            addView(rightIconLayout, rightIconsLP);

            // Each icon gets its own s0_2 delegate with the same arguments, while the strip gets a
            // TabAccessibilityDelegate bound to this host.
            firstIcon.setAccessibilityDelegate(new s0_2(7, this));
            secondIcon.setAccessibilityDelegate(new s0_2(7, this));
            thirdIcon.setAccessibilityDelegate(new s0_2(7, this));
            tabLayout.setAccessibilityDelegate(new TabAccessibilityDelegate(this, tabLayout, 0));

            tabLayout.setHoverEffect(hoverEffect);
            // Re-applies blur through the public setter so the initial flag and the dark-style
            // state reach BlurUtils once the children exist.
            setBlurEnable(blurEnable);
        }
    }

    public ImageView getFirstIconView() {
        return firstIcon;
    }

    public ImageView getSecondIconView() {
        return secondIcon;
    }

    public ImageView getThirdIconView() {
        return thirdIcon;
    }

    /**
     * Always returns null.
     */
    @Deprecated
    public View getMaskView() {
        return null;
    }

    public VTabLayout getVTabLayout() {
        return tabLayout;
    }

    /**
     * 设置第一个icon的点击监听
     *
     * @param clickListener 点击监听器
     */
    public void setFirstIconListener(OnClickListener clickListener) {
        firstIcon.setOnClickListener(clickListener);
    }

    /**
     * 设置第二个icon的点击监听
     *
     * @param clickListener 点击监听器
     */
    public void setSecondIconListener(OnClickListener clickListener) {
        secondIcon.setOnClickListener(clickListener);
    }

    /**
     * 设置第三个icon的点击监听
     *
     * @param clickListener 点击监听器
     */
    public void setThirdIconIconListener(OnClickListener clickListener) {
        thirdIcon.setOnClickListener(clickListener);
    }

    /**
     * 设置第一个icon的可见性
     *
     * @param visibility View.GONE,View.INVISIBLE
     */
    public void setFirstIconVisible(int visibility) {
        // Returning early when the visibility is unchanged avoids re-registering hover targets and
        // re-evaluating the row for a no-op call.
        if (firstIcon.getVisibility() == visibility) {
            return;
        }
        ViewColorUtils.setVisibility(visibility, firstIcon);
        // The hover target is updated before the row visibility, so a hidden icon loses its hover
        // target even if the row stays visible.
        updateHoverTarget(firstIcon);
        updateRightLayoutVisibility();
    }

    /**
     * 设置第二个icon的可见性
     *
     * @param visibility View.GONE,View.INVISIBLE
     */
    public void setSecondIconVisible(int visibility) {
        // Same flow as setFirstIconVisible, applied to the second icon.
        if (secondIcon.getVisibility() == visibility) {
            return;
        }
        ViewColorUtils.setVisibility(visibility, secondIcon);
        updateHoverTarget(secondIcon);
        updateRightLayoutVisibility();
    }

    /**
     * 设置第三个icon的可见性
     *
     * @param visibility View.GONE,View.INVISIBLE
     */
    public void setThirdIconVisible(int visibility) {
        // Same flow as setFirstIconVisible, applied to the third icon.
        if (thirdIcon.getVisibility() == visibility) {
            return;
        }
        ViewColorUtils.setVisibility(visibility, thirdIcon);
        updateHoverTarget(thirdIcon);
        updateRightLayoutVisibility();
    }

    /**
     * 判断三个按钮的visible状态，给rightIconLayout设置是否可见
     */
    public final void updateRightLayoutVisibility() {
        boolean firstVisible = ViewColorUtils.isVisible(firstIcon);
        boolean secondVisible = ViewColorUtils.isVisible(secondIcon);
        boolean thirdVisible = ViewColorUtils.isVisible(thirdIcon);
        // The row is gone only when none of the three icons counts as visible; one visible icon is
        // enough to show the whole row.
        if (!firstVisible && !secondVisible && !thirdVisible) {
            ViewColorUtils.setVisibility(GONE, rightIconLayout);
        } else {
            ViewColorUtils.setVisibility(VISIBLE, rightIconLayout);
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (orientation != newConfig.orientation) {
            orientation = newConfig.orientation;
        }
        // A uiMode change refreshes the dark style and re-applies blur with the current flag; the
        // uiMode field is updated last so that later changes compare against the new value.
        if (uiMode != newConfig.uiMode) {
            isDarkStyle = ColorRomUtils.isDarkStyle(contextBridge);
            setBlurEnable(blurEnable);
            // app:torviria_vtablayout_icon_fill_color_rom16_0
            ViewFinder.getColor(contextBridge, R.color.torviria_vtablayout_icon_fill_color_rom16_0);

            if (firstIcon != null) {
                firstIcon.getVisibility();
            }
            if (secondIcon != null) {
                secondIcon.getVisibility();
            }
            if (thirdIcon != null) {
                thirdIcon.getVisibility();
            }
            // Re-running the embedded setup after the blur refresh clears the background and the
            // icon margin again, and pushes the flag to the strip once more.
            if (embedToolBar) {
                setEmbedToolBar(true);
            }
            uiMode = newConfig.uiMode;
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Example: with a view height of 100 and dividerHeight 2, the rectangle spans y = 98 to
        // 100 across the full width, in the paint's current color.
        if (showDivider && !(dividerHeight <= 0) && dividerHeight <= getHeight()) {
            // 在控件底部绘制分割线
            canvas.drawRect(0, getHeight() - dividerHeight, getWidth(), getHeight(), dividerPaint);
        }
    }

    @Override
    public final CollapsingItem getCollapsingItem(int angle) {
        hoverInfo.enabled = true;
        hoverInfo.host = this;
        return hoverInfo;
    }

    public final CollapsingItem hoverInfo;

    public final void updateHoverTarget(ImageView v) {
        // Hover targets exist only on tablets and only after setHoverEffect has supplied an
        // effect; in any other case the call does nothing.
        if (!ViewFinder.isDeviceType("tablet")) {
            return;
        }
        if (hoverEffect == null) {
            return;
        }
        if (v == null) {
            return;
        }
        if (v.getVisibility() == VISIBLE) {
            ViewGroup.LayoutParams lp = v.getLayoutParams();
            int w = v.getWidth();
            // Before the first layout the measured size is 0, so a positive layout-param size is
            // used instead.
            if (w < 1 && lp.width > 0) {
                w = lp.width; //补算
            }
            int h = v.getHeight();
            if (h < 1 && lp.height > 0) {
                h = lp.height;
            }
            // Converts pixels to dp with the system density; for example, 144 px at density 3
            // gives 48 dp, and the corner radius becomes min(w, h).
            w = Math.round(w / Resources.getSystem().getDisplayMetrics().density);
            h = Math.round(h / Resources.getSystem().getDisplayMetrics().density);
            // A size that rounds below 1 dp returns before any target is added, and before
            // updateTargetsPosition runs.
            if (w < 1 || h < 1) {
                return;
            }
            final int roundCorner = Math.min(w, h);
            hoverEffect.addHoverTarget(v, new SingleScene(), roundCorner, roundCorner, 8);
        } else {
            hoverEffect.clearTargetsByParent(v);
        }
        // Runs after both adding and clearing, so the effect's stored positions follow the icon's
        // current layout.
        hoverEffect.updateTargetsPosition(v);

    }

    @Override
    public final boolean isFixed() {
        return false;
    }

    @Override
    public final void onBind(View v) {}

    @Override
    public final void onCollapsingOffsetChanged(float percent, int type) {
        // The collapse type is ignored; only the progress value is forwarded.
        setCoordinatorOffsetChanged(percent);
    }

    public void setHoverEffect(HoverEffect tabsHoverEffect) {
        // The strip receives the same effect, then every icon is re-evaluated, so icons made
        // visible earlier gain their hover targets now.
        hoverEffect = tabsHoverEffect;
        if (tabLayout != null) {
            tabLayout.setHoverEffect(tabsHoverEffect);
        }
        updateHoverTarget(firstIcon);
        updateHoverTarget(secondIcon);
        updateHoverTarget(thirdIcon);
    }

    public final void collectViewBounds(View view, ArrayList views, ArrayList bounds, ArrayList ends) {
        // Appends to three parallel lists, so index i in views, bounds and ends describes the same
        // view; both numbers are the first and second entries of the screen-location array,
        // converted with toDp.
        CompatUtils.insertSafely(views, view);
        int[] boundsArr = ViewColorUtils.getLocationOnScreen(view);
        int newBound = DensityUtils.toDp(contextBridge, boundsArr[0]);
        int newEnd = DensityUtils.toDp(contextBridge, boundsArr[1]);
        CompatUtils.insertSafely(bounds, newBound);
        CompatUtils.insertSafely(ends, newEnd);
    }

    @Override
    public final void prepareTransition(View parent, ArrayList views, ArrayList bounds, ArrayList ends) {
        // The parent must be a VTabLayoutWithIcon, or the cast throws; the collected views are
        // registered on that parent, not on this view.
        VTabLayoutWithIcon tabLayoutWithIcon = (VTabLayoutWithIcon) parent;
        int tabCount = tabLayout.getTabCount();
        // Tabs without a tab view are skipped, so list positions match tab indexes only when every
        // tab has a view.
        for (int i = 0; i < tabCount; i++) {
            VTabLayoutInternal.TabView tabView = tabLayout.findTab(i).tabView;
            if (tabView != null) {
                collectViewBounds(tabView, views, bounds, ends);
            }
        }

        // The icons are collected after the tabs, in first, second, third order, whatever their
        // visibility.
        collectViewBounds(firstIcon, views, bounds, ends);
        collectViewBounds(secondIcon, views, bounds, ends);
        collectViewBounds(thirdIcon, views, bounds, ends);

        DensityUtils.setTransitionViews(tabLayoutWithIcon, views);
    }

    /**
     * 设置是否开启模糊
     *
     * @param canShow 是否开启
     */
    public void setBlurEnable(boolean canShow) {
        // The flag is stored before the call so that setBackgroundColorResId and
        // onConfigurationChanged see the new state; BlurUtils also receives the current dark
        // style.
        blurEnable = canShow;
        AnimationSessionHolderB blurColorConfig = new AnimationSessionHolderB(23, this);
        BlurUtils.setBlur(this, 2, null, false, canShow, isDarkStyle, false, 0, 1, -1, blurColorConfig);
    }

    public void setBlurEnabled(boolean enable) {
        setBlurEnable(enable);
    }

    /**
     * 设置透明度
     */
    public void setBlurAlpha(float alpha) {
        BlurUtils.setBlurAlpha(this, alpha);
        // The same alpha drives both the blur layer and the divider paint, so the two fade
        // together.
        setDividerAlpha(alpha);
    }

    /**
     * 设置背景的颜色id
     *
     * @param colorResId 颜色id
     */
    public void setBackgroundColorResId(int colorResId) {
        backgroundColorResId = colorResId;
        // In dark style or with blur on, only the id is remembered; the drawable keeps its current
        // color until the caller sets the id again.
        if (!isDarkStyle && !blurEnable) {
            int mBackgroundColor = ViewFinder.getColor(contextBridge, colorResId);
            if (LogUtils.isDebug) {
                LogUtils.debug(TAG, "setBackgroundColorResId color: #" + Integer.toHexString(mBackgroundColor));
            }
            updateBackgroundDrawableColor(mBackgroundColor);
        }
    }

    /**
     * 更新VtabLayout的background
     *
     * @param backgroundColor 颜色值
     */
    private void updateBackgroundDrawableColor(int backgroundColor) {
        if (LogUtils.isDebug) {
            LogUtils.debug(TAG, "updateBackgroundDrawableColor: #" + Integer.toHexString(backgroundColor));
        }
        LayerDrawable backgroundDrawable;
        Drawable oldBackground = getBackground();
        // Reusing an existing LayerDrawable keeps its other layers; otherwise a fresh drawable is
        // inflated from backgroundResId before its bottom layer is recolored.
        if (oldBackground instanceof LayerDrawable) {
            backgroundDrawable = ((LayerDrawable) oldBackground);
        } else {
            backgroundDrawable = (LayerDrawable) ViewFinder.getDrawable(contextBridge, backgroundResId);
        }
        // Throws if the layer is missing or is not a GradientDrawable, so backgroundResId must
        // always point to a matching layer list.
        GradientDrawable bottomDrawable = (GradientDrawable) backgroundDrawable.findDrawableByLayerId(R.id.vtablayout_background_drawable);
        bottomDrawable.setColor(backgroundColor);
        setBackground(backgroundDrawable);
    }

    // 设置卡片样式
    public void setCardStyle(boolean isCardStyle) {
        if (LogUtils.isDebug) {
            CommonCalls.logTagged("setCardStyle:", TAG, isCardStyle);
        }
        tabLayout.setCardStyle(isCardStyle);
        // The background id follows the strip's resulting card flag, and is then applied through
        // setBackgroundColorResId, so dark and blur states still block the recolor.
        backgroundColorResId = tabLayout.isCardStyle ? R.color.torviria_vtablayout_bg_card_color_rom13_0 : R.color.torviria_vtablayout_bg_color_rom13_0;
        setBackgroundColorResId(backgroundColorResId);
    }

    /**
     * 设置分割线的透明度
     *
     * @param alpha 透明度
     */
    public void setDividerAlpha(float alpha) {
        int dividerColor2 = ViewFinder.getColor(contextBridge, dividerColor);
        // With the divider hidden the paint keeps its old color and the background is left alone.
        if (!showDivider) {
            LogUtils.debug(TAG, "isShowDivider is false");
            return;
        }
        Drawable oldBackground = getBackground();
        LayerDrawable backgroundDrawable;
        // Installs a LayerDrawable background if none is present, so this call replaces a cleared
        // background, such as the null set by setEmbedToolBar.
        if (oldBackground instanceof LayerDrawable) {
            backgroundDrawable = (LayerDrawable) oldBackground;
        } else {
            backgroundDrawable = (LayerDrawable) ViewFinder.getDrawable(contextBridge, backgroundResId);
        }
        setBackground(backgroundDrawable);

        if (LogUtils.isDebug) {
            CommonCalls.logConcatenated(new StringBuilder("setDividerAlpha:").append(alpha).append(" dividerColor:").append(Integer.toHexString(ViewColorUtils.applyAlpha(alpha, dividerColor2))).append(" mDividerHeight:"), dividerHeight, TAG);
        }

        if (contextBridge != null) {
            // The paint gets the resolved color with the given alpha applied, and invalidate makes
            // onDraw repaint the divider with it.
            int dividerColor2WithAlpha = ViewColorUtils.applyAlpha(alpha, ViewFinder.getColor(contextBridge, dividerColor));
            dividerPaint.setColor(dividerColor2WithAlpha);
            invalidate();
        }
    }

    /**
     * 设置VTabLayoutWithIcon与其他组件实现融合的效果
     *
     * @param groupId 融合类型
     */
    public void setMaterialGroupId(int groupId) {
        // Clearing first means the view belongs to only the new group, never to both the old one
        // and the new one.
        BlurUtils.clearMaterialGroup(this);
        BlurUtils.setMaterialGroup(groupId, this);
    }

    /**
     * 设置分割线高度
     *
     * @param dividerHeight 分割线高度
     */
    public void setDividerHeight(float dividerHeight) {
        // No invalidate follows, so the new height appears on the next draw pass; the value is in
        // pixels and is compared against getHeight in onDraw.
        this.dividerHeight = dividerHeight;
    }

    public void setOnTabButtonClickListener(ButtonOperate buttonOperate) {

    }

    /**
     * 内嵌在工具栏中的样式
     *
     * @param embedded true是内嵌在工具栏中，否则为普通样式
     */
    public void setEmbedToolBar(boolean embedded) {
        embedToolBar = embedded;
        // Embedding turns blur off, clears the background and zeroes the icon row's end margin;
        // passing false only updates the flag and the strip, leaving blur, background and margin
        // as they are.
        if (embedToolBar) {
            // 内嵌在布局中的tablayout
            setBlurEnable(false);
            setBackground(null);
            if (rightIconLayout != null) {
                RelativeLayout.LayoutParams rightIconsLP = (RelativeLayout.LayoutParams) rightIconLayout.getLayoutParams();
                if (rightIconsLP != null) {
                    rightIconsLP.setMarginEnd(0);
                    rightIconLayout.setLayoutParams(rightIconsLP);
                }
            }
        }
        if (tabLayout != null) {
            tabLayout.setEmbedToolBar(embedToolBar);
            // The strip's divider is hidden in both cases, since this container draws its own
            // divider.
            tabLayout.setDividerAlpha(0); // 不显示分割线
        }
    }

    public void setCoordinatorOffsetChanged(float percent) {
        // Non-collapsing layouts ignore progress entirely, so neither the tab text nor the icons
        // change.
        if (!isCollapsingTabLayout) {
            LogUtils.debug(TAG, "setCoordinatorOffsetChanged isCollapsingTabLayout = false");
            return;
        }
        // 首先处理文本部分
        if (tabLayout != null) {
            tabLayout.updateCollapseProgress(percent,false);
            // 处理图标部分
            double percentForScale = percent;
            if (firstIcon == null) {
                LogUtils.error("IconAnimation", "ImageView is null. Aborting update.");
            } else {
                // Example: with expand 40 and collapse 30, percent -0.5 gives 35, percent -1 gives
                // 30, and percent 0.5 gives 45, which is clamped back to 40; so only negative
                // progress shrinks the icons.
                float clampedWidth = (float) ((expandIconWidth - collapseIconWidth) * percentForScale) + expandIconWidth;
                // 钳位到有效范围
                if (clampedWidth < collapseIconWidth) {
                    clampedWidth = collapseIconWidth;
                } else if (clampedWidth > expandIconWidth) {
                    clampedWidth = expandIconWidth;
                }
                // Casting to int truncates, so 35.7 becomes 35 before the scale factor is
                // computed.
                int targetWidth = (int) clampedWidth;
                Drawable drawable = firstIcon.getDrawable();
                if (drawable != null) {
                    int baseWidth = drawable.getIntrinsicWidth();
                    int baseHeight = drawable.getIntrinsicHeight();
                    // Drawables with no intrinsic size, such as plain colors, fall back to the
                    // view's laid-out size, which is 0 before the first layout.
                    if (baseWidth <= 0 || baseHeight <= 0) {
                        baseWidth = firstIcon.getWidth();
                        baseHeight = firstIcon.getHeight();
                        if (LogUtils.isDebug) {
                            LogUtils.debug(TAG, "Intrinsic dimensions invalid, using view dimensions: " + baseWidth + "x" + baseHeight);
                        }
                    }
                    if (baseWidth <= 0 || baseHeight <= 0) {
                        LogUtils.error(TAG, "Both intrinsic and view dimensions are invalid. Aborting update.");
                    } else {
                        // Example: a target width of 35 with an expand width of 40 gives 0.875;
                        // the first icon's pivot and scale are applied to all three icons, so they
                        // shrink together.
                        float scaleFactor = (float) targetWidth / (float) expandIconWidth;
                        float pivotX = baseWidth / 2f;
                        float pivotY = baseHeight / 2f;
                        if (firstIcon != null) {
                            firstIcon.setPivotX(pivotX);
                            firstIcon.setPivotY(pivotY);
                            firstIcon.setScaleX(scaleFactor);
                            firstIcon.setScaleY(scaleFactor);
                        }
                        if (secondIcon != null) {
                            secondIcon.setPivotX(pivotX);
                            secondIcon.setPivotY(pivotY);
                            secondIcon.setScaleX(scaleFactor);
                            secondIcon.setScaleY(scaleFactor);
                        }
                        if (thirdIcon != null) {
                            thirdIcon.setPivotX(pivotX);
                            thirdIcon.setPivotY(pivotY);
                            thirdIcon.setScaleX(scaleFactor);
                            thirdIcon.setScaleY(scaleFactor);
                        }
                        if (LogUtils.isDebug) {
                            CommonCalls.logConcatenated(LogFormatter.build(baseWidth, targetWidth, "Scaling: BaseW=", ", TargetW=", ", Scale="), scaleFactor, TAG);
                        }
                    }
                } else {
                    // Without a drawable on the first icon, none of the icons are scaled, though
                    // the strip's text progress was already applied above.
                    LogUtils.warn(TAG, "Drawable is null. Cannot update icon.");
                }
            }
        }
    }

    public void setTabLayoutPaddingBottom(int bottomPadding) {
        // Only the bottom padding changes; the icon row height was fixed at construction from the
        // old padding, so it does not follow.
        tabLayout.setPadding(tabLayout.getPaddingStart(), tabLayout.getPaddingTop(), tabLayout.getPaddingEnd(), bottomPadding);
    }

    public void setTabLayoutPaddingTop(int topPadding) {
        // Only the top padding changes; the icon row keeps its bottom alignment to the strip.
        tabLayout.setPadding(tabLayout.getPaddingStart(), topPadding, tabLayout.getPaddingEnd(), tabLayout.getPaddingBottom());
    }

    @Override
    public final boolean addViewInLayout(View child, int index, ViewGroup.LayoutParams params) {
        return super.addViewInLayout(child, index, params);
    }

    @Override
    public final boolean addViewInLayout(View child, int index, ViewGroup.LayoutParams params, boolean preventRequestLayout) {
        return super.addViewInLayout(child, index, params, preventRequestLayout);
    }
}
