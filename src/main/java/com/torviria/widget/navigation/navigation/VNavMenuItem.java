/*
 * Renders one entry of a navigation bar as a FrameLayout holding an icon (optionally badged), an
 * active-indicator background and two labels that carry the same title in different text sizes.
 * The constructor inflates one of three layouts, chosen by ROM checks, and binds the child views;
 * attaching to a window finds the enclosing VMenuViewLayout and applies an orientation from its
 * responsive state. setChecked is the central step: it places the indicator, picks which label is
 * shown and at what scale according to labelVisibilityMode and shifting, then refreshes drawable
 * and selected state. The setters for paddings, shifting, label mode and title rerun setChecked
 * with the stored checked value, so the layout keeps following the fields. Badge styling writes
 * private FadeScaleAnimator members through reflection, and the item describes itself to
 * accessibility services instead of its labels.
 */
package com.torviria.widget.navigation.navigation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;
import androidx.core.view.ViewCompat;
import androidx.preference.CommonCalls;

import com.torviria.core.utils.FontUtils;
import com.torviria.core.utils.LogUtils;
import com.torviria.core.utils.ViewColorUtils;
import com.torviria.resmap.ResMapManager;
import com.torviria.widget.navigation.R;
import com.torviria.widget.navigation.VMenuTextView;
import com.torviria.widget.navigation.VMenuViewLayout;
import com.torviria.widget.vbadgedrawable.CyreFenState;

import widget.DampedInterpolator;
import widget.IndicatorScaler;

import java.lang.reflect.Field;
import java.lang.reflect.Method;


import cyrefen.FadeScaleAnimator;

import app.textstate.TextStateDrawable;

import animation.Interpolators;


import app.sps.DisplayUtils;


import app.util.ViewFinder;

import app.util2.ReflectUtils;

import textappearance.TextAppearance;


import app.route.DensityUtils;

import androidx.core.view.PointerIconCompat;


/** 导航菜单中单项的视图。 */
public class VNavMenuItem extends FrameLayout {

    /**
     * Merged into the drawable state by onCreateDrawableState only while the item is both
     * clickable and checked, so a background with a checked selector shows its checked look.
     */
    public static final int[] checkedStateSet = {android.R.attr.state_checked};

    /**
     * Static, so one instance is shared by every item; setLabelVisibilityMode switches
     * indicatorScaler back to it whenever the resizeable case does not apply.
     */
    public static final IndicatorScaler defaultScaler = new IndicatorScaler();

    /**
     * Becomes indicatorScaler only when activeIndicatorResizeable is set and labelVisibilityMode
     * is 2, the same case in which updateActiveIndicatorSize makes the indicator as tall as it is
     * wide.
     */
    public static final DampedInterpolator resizeableScaler = new DampedInterpolator(9);
    /**
     * Created by setBadge the first time a badge is set and reused for every later badge on this
     * item.
     */
    public TextAppearance badgeTextAppearance;

    public final Context context;
    /**
     * Read once in the constructor; it picks the badge color and the layout, and applyOrientation
     * uses it to choose the top-margin dimension.
     */
    public final float romVersion;
    /**
     * The badge look applied by setBadge; all of these values are resolved in the constructor, and
     * badgeTextSize is read as a dimension and then passed through dpToPx.
     */
    public int badgeColor;
    public int badgeTextColor;
    public float badgeTextSize;
    /**
     * Both radii are written into the badge's cornerRadius field by setBadge; the with-text value
     * is written second, so it is the one left in place.
     */
    public int badgeRadiusWithText;
    public int badgeRadiusWithoutText;

    public boolean menuFix;


    /**
     * May be null in a layout; getIconOrContainer then falls back to iconView for margins and
     * gravity.
     */
    public final FrameLayout iconContainer;

    public final LinearLayout itemRoot;

    public final View activeIndicatorView;

    public final ImageView iconView;

    /**
     * Holds both labels; setChecked sets its visibility and bottom padding, and setOrientation and
     * setIconLabelGap set its margins and gravity.
     */
    public final ViewGroup labelGroup;
    /**
     * Both labels always receive the same title from setTitle; setChecked shows one and hides or
     * scales the other using smallLabelScale and largeLabelScale.
     */
    public final VMenuTextView smallLabel;
    public final VMenuTextView largeLabel;
    /**
     * 标题
     */
    public CharSequence title;
    /**
     * Null means no badge; the suggested-size methods then reserve no badge room and the
     * accessibility description is the title alone.
     */
    @Nullable
    public FadeScaleAnimator badge;


    /**
     * icon 主题色
     */
    public ColorStateList iconTintList;
    /**
     * 原始icon
     */
    public Drawable iconDrawable;
    /**上色后的icon*/
    public Drawable tintedIconDrawable;

    /**
     * Read only by setChecked, and only when labelVisibilityMode is -1.
     */
    public boolean shifting;

    /**
     * setChecked handles the codes 2, 1, 0 and -1; any other value leaves the icon margins and
     * label visibility as they were. The field starts at 0.
     */
    public int labelVisibilityMode;

    /**
     * Stays -1 until setItemPosition is called.
     */
    public int itemPosition = -1;

    /**
     * Records the last orientation that setOrientation applied; the constructor starts it at
     * VERTICAL.
     */
    public int itemOrientation;

    /**
     * Passed as the font level to a label by the text appearance setters outside domestic builds.
     */
    public int labelWeight = 4;

    public int itemId = 0;

    /**
     * setChecked uses these as the icon's vertical margin and the label group's bottom padding;
     * changing either through its setter reruns setChecked.
     */
    public int itemPaddingTop;

    public int itemPaddingBottom;

    /**
     * Zero or less means setIcon takes the icon size from a dimension resource instead;
     * setIconSize sets it directly.
     */
    public int iconSize = 0;

    /**
     * Set together by updateLabelRatios: textSizeDelta is the small text size minus the large one,
     * and each scale is the ratio that turns one label's size into the other's.
     */
    public float textSizeDelta;

    public float smallLabelScale;

    public float largeLabelScale;

    /**
     * Filled and cached by findViewLayout; it stays null until an ancestor of that type is found.
     */
    public VMenuViewLayout viewLayout;
    /**
     * Read by onCreateDrawableState and replayed by every setter that calls setChecked(checked).
     */
    public boolean checked;
    /**
     * Appended after the title in the accessibility description while the badge is visible.
     */
    public CharSequence badgeContentDescription;

    /**
     * Used as the label of the click action that is offered while the item is not selected.
     */
    public CharSequence contentCheckedLabel;

    //揉捏动画缩放器
    public IndicatorScaler indicatorScaler = defaultScaler;
    //激活指示器宽度
    public int activeIndicatorWidth = 0;
    //激活指示器高度
    public int activeIndicatorHeight = 0;
    //激活指示器是否可以调整大小
    public boolean activeIndicatorResizeable = false;
    //激活指示器水平方向的margin
    public int activeIndicatorMarginHorizontal = 0;


    /**
     * The order of steps matters: views must be bound before font levels, paddings and label
     * ratios are read from them, and updateLabelRatios needs the text sizes the inflated layout
     * gives the labels.
     */
    public VNavMenuItem(@NonNull Context context) {
        super(context);
        this.context = context;
        itemOrientation = LinearLayout.VERTICAL;
        romVersion = DisplayUtils.getRomVersion(context);
        // Old OS versions take a different badge color resource; the badge text color and radii
        // come from a single resource each.
        int badgeColorId = ViewFinder.isOldOsVersion(romVersion) ? R.color.torviria_badgedrawable_colortype_red_vos5_0 : R.color.torviria_bottomnavigationview_item_badge_color_rom13;
        badgeColor = context.getColor(badgeColorId);
        badgeTextColor = context.getColor(R.color.torviria_bottomnavigationview_item_badge_text_color_rom13);
        badgeRadiusWithText = context.getResources().getDimensionPixelOffset(R.dimen.origin_navigation_item_badge_radius_with_text_rom13_5);
        badgeRadiusWithoutText = context.getResources().getDimensionPixelOffset(R.dimen.origin_navigation_item_badge_radius_without_text_rom13_5);
        badgeTextSize = ViewFinder.getDimensionSafe(context, R.dimen.origin_navigation_item_badge_text_size_rom13_5);
        // The resolved dimension is treated as a dp value and converted to pixels, and setBadge
        // later applies it to the badge's text paint.
        badgeTextSize = DensityUtils.dpToPx(context, badgeTextSize);

        int resId;
        // The ROM 16 check comes first, so on ROM 16 the rom16 layout is used whatever
        // isOldOsVersion reports.
        if (DisplayUtils.isRom16(context)) {
            resId = R.layout.torviria_vbottomnavigation_item_rom16_0;
        } else if (ViewFinder.isOldOsVersion(romVersion)) {
            resId = R.layout.torviria_vbottomnavigation_item_vos6_0;
        } else {
            resId = R.layout.torviria_vbottomnavigation_item_rom15_0;
        }
        LayoutInflater.from(context).inflate(resId, this, true);

        iconContainer = findViewById(R.id.vivo_navigation_bar_item_icon_container);

        LinearLayout linearLayout = findViewById(R.id.vivo_navigation_bar_item_root);
        itemRoot = linearLayout;


        activeIndicatorView = findViewById(R.id.vivo_navigation_bar_item_active_indicator_view);
        iconView = findViewById(R.id.vivo_navigation_bar_item_icon_view);
        labelGroup = findViewById(R.id.vivo_navigation_bar_item_labels_group);
        smallLabel = findViewById(R.id.vivo_navigation_bar_item_small_label_view);
        largeLabel = findViewById(R.id.vivo_navigation_bar_item_large_label_view);

        //设置标签字体
        int textScaleLevel = 60;
        // The level drops from 60 to 50 only when all three checks pass: tablet, ROM 16 and
        // overseas.
        if (ViewFinder.isDeviceType("tablet") && DisplayUtils.isRom16(context) && ReflectUtils.isOverSeas()) {
            textScaleLevel = 50;
        }
        FontUtils.setFontLevel(smallLabel, textScaleLevel);
        FontUtils.setFontLevel(largeLabel, textScaleLevel);

        // Once laid out, each label may use the item's width less the side paddings.
        post(() -> {
            // Two side paddings are taken off, so a 200 px item with 16 px padding on each side
            // gives each label 168 px.
            int paddings = getResources().getDimensionPixelSize(R.dimen.origin_navigation_item_padding_left_right_vos5) * 2;
            smallLabel.setNavMenuItemWidth(getMeasuredWidth() - paddings);
            largeLabel.setNavMenuItemWidth(getMeasuredWidth() - paddings);
        });
        ReflectUtils.setViewNightMode(0, activeIndicatorView);
        ReflectUtils.setViewNightMode(0, iconView);

        // These resource hooks are public, so an override in a subclass is already in effect here,
        // before that subclass's own fields are initialized.
        setBackgroundResource(getItemBackgroundResId());

        itemPaddingTop = getResources().getDimensionPixelSize(getItemDefaultMarginResId());
        // Starts as the label group's padding from the layout; setChecked restores this value as
        // the bottom padding in the checked cases.
        itemPaddingBottom = labelGroup.getPaddingBottom();

        // The item sets the title as its own description in onInitializeAccessibilityNodeInfo, so
        // the labels are kept out of the accessibility tree and the title is not read twice.
        smallLabel.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        largeLabel.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);

        setFocusable(true);
        // Gives the scale fields values before any setChecked call; the text appearance setters
        // recompute them later.
        updateLabelRatios(smallLabel.getTextSize(), largeLabel.getTextSize());

        if (iconView != null) {
            iconView.addOnLayoutChangeListener(
                    (view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
                        // A hidden icon is ignored. For a visible one a new layout is requested
                        // because getSuggestedMinimumWidth and getSuggestedMinimumHeight read its
                        // measured width.
                        if (iconView.getVisibility() != VISIBLE) {
                            return;
                        }

                        requestLayout();
                    });
        }

        // The item describes itself (onInitializeAccessibilityNodeInfo below).
        setAccessibilityDelegate(new View.AccessibilityDelegate());


    }

    /**
     * Compares with a tolerance of 1e-6 rather than exactly: equal label sizes give 14f/14f = 1
     * and pass, while 14f/12f ≈ 1.167 fails.
     */
    public static boolean isScaleOne(float scale) {
        return Math.abs(scale - 1.0f) < 1.0E-6;
    }

    /**
     * setChecked uses this to swap labels, giving the shown label scale 1 and the hidden one the
     * size ratio in the same call.
     */
    public static void setScaleAndVisibility(@NonNull View view, float scale, float scaleY, int visibility) {
        view.setScaleX(scale);
        view.setScaleY(scaleY);
        view.setVisibility(visibility);
    }

    /**
     * The view's layout params must be LinearLayout.LayoutParams. Top and bottom margins both get
     * the same value, and when margins and gravity already match no setLayoutParams is made, so
     * repeated setChecked calls do not request layout.
     */
    public static void setLinearMarginsAndGravity(@NonNull View view, int margin, int iconGroupLayoutGravCenterX) {
        LinearLayout.LayoutParams layoutparams = (LinearLayout.LayoutParams) view.getLayoutParams();
        if (layoutparams.topMargin == margin
                && layoutparams.bottomMargin == margin
                && layoutparams.gravity == iconGroupLayoutGravCenterX) {
            return;
        }
        layoutparams.topMargin = margin;
        layoutparams.bottomMargin = margin;
        layoutparams.gravity = iconGroupLayoutGravCenterX;
        view.setLayoutParams(layoutparams);
    }

    /**
     * Every margin and gravity change for the icon in setChecked goes through this.
     */
    private View getIconOrContainer() {
        return iconContainer == null ? iconView : iconContainer;
    }


    //计算当前item在可见item中的位置
    private int getItemVisiblePosition() {
        // The parent must be a ViewGroup. Only VNavMenuItem siblings that are VISIBLE and come
        // before this item count: for children [A visible, B gone, this] the result is 1, which
        // becomes the column index in the accessibility collection info.
        ViewGroup parent = (ViewGroup) getParent();
        int index = parent.indexOfChild(this);
        int visiblePosition = 0;
        for (int i = 0; i < index; i++) {
            View child = parent.getChildAt(i);
            if (child instanceof VNavMenuItem && child.getVisibility() == VISIBLE) {
                visiblePosition++;
            }
        }
        return visiblePosition;
    }

    /**
     * Half the badge's minimum height is reserved below the icon and also above it, unless the
     * icon's top margin is larger. Example: badge height 16 gives 8; with top margin 12 and an
     * icon measured 24 wide the result is 12 + 24 + 8 = 44. The icon's measured width serves as
     * its height here.
     */
    private int getSuggestedIconHeight() {
        int badgeHeightAllowance = 0;
        if (badge != null) {
            badgeHeightAllowance = badge.getMinimumHeight() / 2;
        }
        View icon = getIconOrContainer();
        int topAllowance =
                Math.max(badgeHeightAllowance, ((LinearLayout.LayoutParams) icon.getLayoutParams()).topMargin);

        return topAllowance + iconView.getMeasuredWidth() + badgeHeightAllowance;
    }


    /**
     * The badge's minimum width less its wide padding is reserved on each side unless that side's
     * margin is larger. Example: badge width 20, padding 4, margins 0 and icon width 24 give 16 +
     * 24 + 16 = 56.
     */
    private int getSuggestedIconWidth() {
        int badgeWidthAllowance = 0;
        if (badge != null) {
            //宽体的padding
            int widePadding = ((CyreFenState.State) badge.badgeState.currentState).widePadding.intValue();
            badgeWidthAllowance = badge.getMinimumWidth() - widePadding;
        }
        View icon = getIconOrContainer();
        LinearLayout.LayoutParams iconContainerLp = (LinearLayout.LayoutParams) icon.getLayoutParams();
        int iconLeftPadding = Math.max(badgeWidthAllowance, iconContainerLp.leftMargin);
        int speciesIconWidth = iconView.getMeasuredWidth() + iconLeftPadding;
        int iconRightPadding = Math.max(badgeWidthAllowance, iconContainerLp.rightMargin);
        int finalWidth = speciesIconWidth + iconRightPadding;
        return finalWidth;
    }


    @Override
    public final int[] onCreateDrawableState(int extraSpace) {
        // One extra slot is requested so mergeDrawableStates below has room to write
        // state_checked.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isClickable() && checked) {
            mergeDrawableStates(drawableState, checkedStateSet);
        }
        return drawableState;
    }

    /**
     * Only the bottom padding is replaced; the other three sides are carried over.
     */
    public static void setBottomPadding(int w, @NonNull View view) {
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), w);
    }

    /**
     * Example: small 12 and large 14 give textSizeDelta -2, smallLabelScale 14/12 ≈ 1.167 and
     * largeLabelScale 12/14 ≈ 0.857. Equal sizes make both scales 1, which setChecked treats as a
     * single-label case.
     */
    public final void updateLabelRatios(float smallScale, float largeScale) {
        textSizeDelta = smallScale - largeScale;
        smallLabelScale = (1.0f * largeScale / smallScale);
        largeLabelScale = (1.0f * smallScale / largeScale);
    }

    /**
     * Walks up the parent chain recursively and caches the first VMenuViewLayout it meets. Once
     * the cache is set, any argument returns it. With no such ancestor, or a null view, the result
     * is null and nothing is cached.
     */
    public final VMenuViewLayout findViewLayout(@Nullable View view) {
        if (viewLayout != null || view == null) {
            return viewLayout;
        }
        if (view instanceof VMenuViewLayout) {
            viewLayout = (VMenuViewLayout) view;
            return viewLayout;
        }
        ViewParent parent = view.getParent();
        if (parent instanceof View) {
            return findViewLayout((View) parent);
        } else {
            return null;
        }
    }

    /**
     * 设置图标的方向
     */
    public final void applyOrientation(int orientation) {
        // Codes 2 and 4 force a vertical root and code 8 forces a horizontal one. Any other code
        // follows isVerticalItemLayout. As horizontal is 1 or 0, horizontal ^ 1 maps it onto
        // LinearLayout.HORIZONTAL (0) or VERTICAL (1).
        Context context = getContext();
        int horizontal;
        if (orientation != 2 && orientation != 4) {
            horizontal = 1;
            if (orientation != 8) {
                horizontal = DisplayUtils.isVerticalItemLayout(context) ? 0 : 1;
            }
        } else {
            horizontal = 0;
        }
        setOrientation(horizontal ^ 1);
        // A horizontal layout offsets the label group by 8 dp and a vertical one by 0.
        ViewColorUtils.setViewOffset(horizontal != 0 ? DensityUtils.dpToPx(context, 8f) : 0, labelGroup);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) itemRoot.getLayoutParams();
        int dimenId = R.dimen.origin_navigation_item_margin_top_rom14;
        if (ViewFinder.isOldOsVersion(romVersion)) {
            dimenId = R.dimen.origin_navigation_item_margin_top_vos5_0;
        }
        // On newer OS tablets this resource value is replaced by 20 dp for horizontal or 14 dp for
        // vertical. Writing itemRoot's top margin here replaces any value from setIconTopMargin
        // each time this runs.
        int marginTop = ResMapManager.byRomVer(context).getResources().getDimensionPixelSize(dimenId);
        if (!ViewFinder.isOldOsVersion(romVersion) && ViewFinder.isDeviceType("tablet")) {
            marginTop = DensityUtils.dpToPx(context, horizontal != 0 ? 20f : 14f);
        }
        layoutParams.topMargin = marginTop;
        itemRoot.setLayoutParams(layoutParams);
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        VMenuViewLayout menuViewLayout = viewLayout;
        applyOrientation(menuViewLayout.getResponsiveState().windowStatus);
    }


    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        findViewLayout(this);
        applyOrientation(viewLayout.getResponsiveState().windowStatus);
    }


    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Posted so the resize runs after the current layout pass, using the new width w.
        post(() -> updateActiveIndicatorSize(w));
    }

    /**
     * The width is the configured width, capped by the item width less both horizontal margins.
     * Example: width 64, item 100 and margin 24 give min(64, 52) = 52. The height is
     * activeIndicatorHeight, except when resizeable in mode 2, where it equals that width and the
     * indicator becomes square.
     */
    public final void updateActiveIndicatorSize(int itemWidth) {
        View speciesActiveIndicatorView = activeIndicatorView;
        if (speciesActiveIndicatorView == null) {
            return;
        }
        int indicatorWidth = Math.min(activeIndicatorWidth, itemWidth - activeIndicatorMarginHorizontal * 2);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) speciesActiveIndicatorView.getLayoutParams();
        int height = !activeIndicatorResizeable || labelVisibilityMode != 2 ? activeIndicatorHeight : indicatorWidth;
        layoutParams.height = height;
        layoutParams.width = indicatorWidth;
        speciesActiveIndicatorView.setLayoutParams(layoutParams);
    }

    public Drawable getActiveIndicatorDrawable() {
        if (activeIndicatorView == null) {
            return null;
        }
        return activeIndicatorView.getBackground();
    }

    @Nullable
    public FadeScaleAnimator getBadge() {
        return this.badge;
    }

    public ImageView getIcon() {
        return iconView;
    }

    /**
     * Returned drawable is applied as the item background in the constructor; overriding changes
     * it.
     */
    public int getItemBackgroundResId() {
        return R.drawable.mtrl_navigation_bar_item_background;
    }

    /**
     * The dimension behind this id becomes the initial itemPaddingTop.
     */
    public int getItemDefaultMarginResId() {
        return R.dimen.design_bottom_navigation_margin;
    }

    public int getItemId() {
        return itemId;
    }

    public int getItemOrientation() {
        return itemOrientation;
    }

    public int getItemPosition() {
        return itemPosition;
    }

    @Nullable
    public TextView getLargeLabel() {
        return largeLabel;
    }

    @Nullable
    public TextView getSmallLabel() {
        return smallLabel;
    }

    /**
     * The label group's top margin, plus the icon height from getSuggestedIconHeight, plus the
     * label group's measured height and bottom margin.
     */
    @Override
    public int getSuggestedMinimumHeight() {
        int suggestedHeight = 0;
        View labelGroup = this.labelGroup;
        LinearLayout.LayoutParams labelGroupLp = (LinearLayout.LayoutParams) labelGroup.getLayoutParams();
        suggestedHeight += labelGroupLp.topMargin + getSuggestedIconHeight();
        return suggestedHeight + labelGroup.getMeasuredHeight() + labelGroupLp.bottomMargin;
    }

    /**
     * The wider of the icon with badge allowance and the label group with its side margins.
     * Example: icon 56 and a 40 px label group with 4 px margins give max(56, 48) = 56.
     */
    @Override
    public int getSuggestedMinimumWidth() {
        int suggestedWidth = 0;
        View labelGroup = this.labelGroup;
        LinearLayout.LayoutParams labelGroupLp = (LinearLayout.LayoutParams) labelGroup.getLayoutParams();
        suggestedWidth += labelGroupLp.leftMargin;
        return Math.max(
                getSuggestedIconWidth(),
                suggestedWidth + labelGroup.getMeasuredWidth() + labelGroupLp.rightMargin);
    }


    public CharSequence getTitle() {
        return title;
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(@NonNull AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        info.setContentDescription(getTitle());

        // With a visible badge the badge description is appended: title "Home" and badge
        // description "2 new" give "Home, 2 new".
        if (badge != null && badge.isVisible()) {
            CharSequence contentDescription = !TextUtils.isEmpty(null) ? null : getTitle();
            info.setContentDescription(contentDescription + ", " + badgeContentDescription);
        }

        info.setCollectionItemInfo(AccessibilityNodeInfo.CollectionItemInfo.obtain(
                0, 1, getItemVisiblePosition(), 1,
                false, isSelected()));

        // A selected item drops its click action; an unselected one offers click labelled with
        // contentCheckedLabel.
        if (isSelected()) {
            VMenuViewLayout menuViewLayout = findViewLayout(this);
            if (menuViewLayout != null) {
                menuViewLayout.getOperationListener();
            }

            info.setClickable(false);
            info.removeAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_CLICK);
        } else {
            info.addAction(new AccessibilityNodeInfo.AccessibilityAction(
                    AccessibilityNodeInfo.AccessibilityAction.ACTION_CLICK.getId(), contentCheckedLabel));
        }

    }

    /**
     * Does nothing when the layout has no indicator view.
     */
    public void setActiveIndicatorDrawable(@Nullable Drawable activeIndicatorDrawable) {
        if (activeIndicatorView == null) {
            return;
        }
        activeIndicatorView.setBackgroundDrawable(activeIndicatorDrawable);
    }

    /**
     * GONE also takes the indicator out of measurement, so a new layout is requested.
     */
    public void setActiveIndicatorEnabled(boolean enabled) {
        if (activeIndicatorView != null) {
            activeIndicatorView.setVisibility(enabled ? VISIBLE : GONE);
            requestLayout();
        }
    }

    /**
     * Applied at once with the current width; onSizeChanged recomputes it with the real width
     * after each size change.
     */
    public void setActiveIndicatorHeight(int height) {
        activeIndicatorHeight = height;
        updateActiveIndicatorSize(getWidth());
    }

    public void setActiveIndicatorMarginHorizontal(int marginHorizontal) {
        activeIndicatorMarginHorizontal = marginHorizontal;
        updateActiveIndicatorSize(getWidth());
    }

    /**
     * Changes neither indicatorScaler nor the size. setLabelVisibilityMode reads this only when
     * the mode actually changes, so set it before the mode to have the resizeable scaler chosen.
     */
    public void setActiveIndicatorResizeable(boolean resizeable) {
        activeIndicatorResizeable = resizeable;
    }

    public void setActiveIndicatorWidth(int width) {
        activeIndicatorWidth = width;
        updateActiveIndicatorSize(getWidth());
    }

    /**
     * A null badge only clears the field. Otherwise the badge is styled, sized to the icon and
     * attached, either as the parent view's foreground or as an icon overlay that fades in.
     */
    public void setBadge(FadeScaleAnimator badge) {
        this.badge = badge;
        if (iconView != null && badge != null) {
            setClipChildren(false);
            setClipToPadding(false);

            // Each reflective step catches and logs its own failure, so a missing private field
            // does not stop the later styling steps or the attachment.
            try {
                Field fieldChildView = FadeScaleAnimator.class.getDeclaredField("cornerRadius");
                fieldChildView.setAccessible(true);
                fieldChildView.set(badge, badgeRadiusWithoutText);
            } catch (Exception e) {
                LogUtils.e(e.getMessage());
            }
            badge.invalidateSelf();

            // The text appearance is built once and reused for later badges.
            if (badgeTextAppearance == null) {
                badgeTextAppearance = new TextAppearance(getContext(), com.torviria.widget.vbadgedrawable.R.style.TorviRia_CyreFenDrawable_TextApperance_Rom13_5);
            }
            try {
                Class<?> paramTypes = TextAppearance.class;
                Method method = FadeScaleAnimator.class.getDeclaredMethod("setTextAppearance", paramTypes);
                method.setAccessible(true);
                method.invoke(badge, badgeTextAppearance);
            } catch (Exception e) {
                LogUtils.e(e.getMessage());
            }

            badge.setBackgroundColor(badgeColor, false);
            badge.setTextColor(badgeTextColor);

            try {
                Field fieldChildView = null;
                fieldChildView = FadeScaleAnimator.class.getDeclaredField("textState");
                fieldChildView.setAccessible(true);
                TextStateDrawable textStateDrawable = (TextStateDrawable) fieldChildView.get(badge);

                Class<?> mTextStateDrawable = TextStateDrawable.class;
                fieldChildView = mTextStateDrawable.getDeclaredField("textPaint");
                fieldChildView.setAccessible(true);
                TextPaint textPaint = (TextPaint) fieldChildView.get(textStateDrawable);
                if (textPaint != null) {
                    // The badge text size is passed through FontUtils before being set on the
                    // badge's text paint.
                    textPaint.setTextSize(FontUtils.getFontSizeIfNeeded(context, 4, badgeTextSize));
                }
            } catch (Exception e) {
                LogUtils.e(e.getMessage());
            }

            try {
                Field fieldChildView = FadeScaleAnimator.class.getDeclaredField("cornerRadius");
                fieldChildView.setAccessible(true);
                fieldChildView.set(badge, badgeRadiusWithText);
            } catch (Exception e) {
                LogUtils.e(e.getMessage());
            }


            Typeface typeface = Typeface.DEFAULT;

            try {
                Field fieldChildView = null;
                fieldChildView = FadeScaleAnimator.class.getDeclaredField("textState");
                fieldChildView.setAccessible(true);
                TextStateDrawable textStateDrawable = (TextStateDrawable) fieldChildView.get(badge);

                Class<?> mTextStateDrawable = TextStateDrawable.class;
                fieldChildView = mTextStateDrawable.getDeclaredField("textPaint");
                fieldChildView.setAccessible(true);
                TextPaint textPaint = (TextPaint) fieldChildView.get(textStateDrawable);
                if (textPaint != null) {
                    textPaint.setTypeface(typeface);
                }
            } catch (Exception e) {
                LogUtils.e(e.getMessage());
            }

            // 将角标挂到图标上，无自定义父布局时通过overlay显示并渐显
            Rect rect = new Rect();
            // The badge bounds are copied from the icon's drawing rect at the time of the call.
            iconView.getDrawingRect(rect);
            badge.setBounds(rect);
            badge.attachTo(iconView, null);
            if (badge.getParentView() != null) {
                badge.getParentView().setForeground(badge);
            } else {
                badge.overlayAttached = true;
                iconView.getOverlay().add(badge);
                // The animator is stored as a tag on iconView, so a second setBadge cancels the
                // earlier fade before starting its own; the cancel listener then shows the old
                // badge at full scale.
                int animatorTag = R.id.tag_nav_badge_animator;
                Object tag = iconView.getTag(animatorTag);
                if (tag instanceof ValueAnimator) {
                    ((ValueAnimator) tag).cancel();
                }
                ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f);
                iconView.setTag(animatorTag, animator);
                animator.setInterpolator(Interpolators.interpolator);
                // Over 250 ms the badge scale goes from 0 to 1, and the icon is invalidated on
                // each frame so the overlay redraws.
                animator.setDuration(250L);
                FadeScaleAnimator fadingBadge = badge;
                animator.addUpdateListener(anim -> {
                    fadingBadge.setScale((Float) anim.getAnimatedValue());
                    iconView.invalidate();
                });
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationCancel(Animator animation) {
                        // A cancelled fade is snapped to its end so the badge is never left half shown.
                        fadingBadge.setScale(1.0f);
                        iconView.invalidate();
                    }
                });
                animator.start();
            }
        }
    }

    public void setBadgeContentDescription(@Nullable CharSequence badgeContentDescription) {
        this.badgeContentDescription = badgeContentDescription;
    }

    /**
     * Only the drawable state is refreshed; the checked look follows checked and isClickable in
     * onCreateDrawableState.
     */
    public void setCheckable(boolean checkable) {
        refreshDrawableState();
    }

    /**
     * Applies the state immediately, without animation: indicator first, then icon margins and
     * label visibility by labelVisibilityMode, then drawable state and selection. The selected
     * state is what onInitializeAccessibilityNodeInfo reads.
     */
    public void setChecked(boolean checked) {

        this.checked = checked;

        TextView speciesLargeLabel = largeLabel;
        // Pivots at each label's horizontal center and baseline, so scaling keeps the text
        // centered and on its baseline.
        speciesLargeLabel.setPivotX((float) (speciesLargeLabel.getWidth() / 2));
        speciesLargeLabel.setPivotY(speciesLargeLabel.getBaseline());
        TextView speciesSmallLabel = smallLabel;
        speciesSmallLabel.setPivotX((float) (speciesSmallLabel.getWidth() / 2));
        speciesSmallLabel.setPivotY(speciesSmallLabel.getBaseline());


        //选中进度
        float animatorFraction = checked ? 1 : 0;

        //指示器伸缩关联动画
        View speciesActiveIndicatorView = activeIndicatorView;
        if (speciesActiveIndicatorView != null) {
            IndicatorScaler scaler = indicatorScaler;
            // The fraction is 0 or 1 here: checked gives scaleX 1.0 and unchecked 0.4, and scaleY
            // comes from the current indicatorScaler.
            speciesActiveIndicatorView.setScaleX(0.6f * animatorFraction + 0.4f);
            speciesActiveIndicatorView.setScaleY(scaler.getScale(animatorFraction, animatorFraction));
            // Worked through: when checked, alphaStart 0 and limit 0.2 with fraction 1 give alpha
            // 1; when unchecked, alphaStart 0.8 with fraction 0 (below the start) gives alpha 0.
            float alphaStart = 0.0f;
            if (animatorFraction == 0.0f) {
                alphaStart = 0.8f;
            }
            float alpha = 0.0f;
            float alphaLimit;
            if (animatorFraction == 0.0f) {
                alphaLimit = 1.0f;
            } else {
                alphaLimit = 0.2f;
            }
            if (!(animatorFraction < alphaStart)) {
                if (animatorFraction > alphaLimit) {
                    alpha = 1.0f;
                } else {
                    alpha = CommonCalls.interpolate(alphaLimit, alphaStart, animatorFraction, alphaStart);
                }
            }
            speciesActiveIndicatorView.setAlpha(alpha);
        }

        View view;
        int iconLabelGroupLayoutGravCenterX = -1;
        int verticalMarginForActionMenuItem;
        // 是否展示标签
        switch (labelVisibilityMode) {
            // Mode 2 centers the icon (17 is Gravity.CENTER) with itemPaddingTop above and below
            // it and removes both labels from layout.
            case 2:
                setLinearMarginsAndGravity(getIconOrContainer(), itemPaddingTop, 17);
                smallLabel.setVisibility(GONE);
                largeLabel.setVisibility(GONE);
                break;

            case 1:
                // Equal text sizes make only smallLabel used in this mode; otherwise largeLabel
                // shows when checked and smallLabel when unchecked.
                if (isScaleOne(smallLabelScale)) {
                    smallLabel.setVisibility(VISIBLE);

                } else {
                    largeLabel.setVisibility(VISIBLE);

                }
                view = getIconOrContainer();
                verticalMarginForActionMenuItem = 0;
                iconLabelGroupLayoutGravCenterX = 17;
                setLinearMarginsAndGravity(view, verticalMarginForActionMenuItem, iconLabelGroupLayoutGravCenterX);
                // A checked label becomes single-line and focusable, while an unchecked one is cut
                // to one line with an end ellipsis.
                if (checked) {
                    if (isScaleOne(smallLabelScale)==false) {
                        setScaleAndVisibility(largeLabel, 1f, 1f, VISIBLE);
                        setScaleAndVisibility(smallLabel, smallLabelScale, smallLabelScale, INVISIBLE);
                    }
                    if (isScaleOne(smallLabelScale)) {
                        if (!smallLabel.isFocused()) {
                            setMarquee(smallLabel);
                        }

                    } else {
                        if (!largeLabel.isFocused()) {
                            setMarquee(largeLabel);
                        }

                    }
                } else {
                    if (isScaleOne(largeLabelScale)==false) {
                        setScaleAndVisibility(largeLabel, largeLabelScale, largeLabelScale, INVISIBLE);
                        setScaleAndVisibility(smallLabel, 1f, 1f, VISIBLE);
                    }
                    if (isScaleOne(smallLabelScale)) {
                        smallLabel.setEllipsize(TextUtils.TruncateAt.END);
                        smallLabel.setMaxLines(1);
                    } else {
                        largeLabel.setEllipsize(TextUtils.TruncateAt.END);
                        largeLabel.setMaxLines(1);
                    }
                }
                //标题为空时隐藏
                if (smallLabel.getText() != null && !smallLabel.getText().equals("")) {

                    labelGroup.setVisibility(VISIBLE);
                } else {
                    labelGroup.setVisibility(GONE);
                }
                break;
            // Mode 0 shows only the large label while checked: the icon is pinned top and centered
            // (49 is Gravity.TOP | CENTER_HORIZONTAL) with the label group's bottom padding
            // restored; unchecked, the icon is centered, the padding is 0 and the label is hidden.
            case 0:
                if (checked) {
                    view = getIconOrContainer();
                    verticalMarginForActionMenuItem = itemPaddingTop;
                    iconLabelGroupLayoutGravCenterX = 49;
                    setLinearMarginsAndGravity(view, verticalMarginForActionMenuItem, iconLabelGroupLayoutGravCenterX);
                    setBottomPadding(itemPaddingBottom, labelGroup);
                    largeLabel.setVisibility(VISIBLE);
                } else {
                    view = getIconOrContainer();
                    verticalMarginForActionMenuItem = itemPaddingTop;
                    iconLabelGroupLayoutGravCenterX = 17;
                    setLinearMarginsAndGravity(view, verticalMarginForActionMenuItem, iconLabelGroupLayoutGravCenterX);
                    setBottomPadding(0, labelGroup);
                    largeLabel.setVisibility(INVISIBLE);
                }
                smallLabel.setVisibility(INVISIBLE);
                break;
            // Mode -1 behaves like mode 0 when shifting; otherwise both labels keep their slots
            // and swap by scale.
            case -1:
                if (shifting) {
                    if (checked) {
                        view = getIconOrContainer();
                        verticalMarginForActionMenuItem = itemPaddingTop;
                        iconLabelGroupLayoutGravCenterX = 49;
                        setLinearMarginsAndGravity(view, verticalMarginForActionMenuItem, iconLabelGroupLayoutGravCenterX);
                        setBottomPadding(itemPaddingBottom, labelGroup);
                        largeLabel.setVisibility(VISIBLE);
                    } else {
                        view = getIconOrContainer();
                        verticalMarginForActionMenuItem = itemPaddingTop;
                        iconLabelGroupLayoutGravCenterX = 17;
                        setLinearMarginsAndGravity(view, verticalMarginForActionMenuItem, iconLabelGroupLayoutGravCenterX);
                        setBottomPadding(0, labelGroup);
                        largeLabel.setVisibility(INVISIBLE);
                    }
                    smallLabel.setVisibility(INVISIBLE);
                } else {
                    setBottomPadding(itemPaddingBottom, labelGroup);
                    if (checked) {
                        // The checked icon margin is shifted by the text size difference:
                        // itemPaddingTop 12 with textSizeDelta -2 gives 10 px.
                        setLinearMarginsAndGravity(
                                getIconOrContainer(), (int) (itemPaddingTop + textSizeDelta), 49);
                        if (isScaleOne(smallLabelScale) == false) {
                            setScaleAndVisibility(largeLabel, 1f, 1f, VISIBLE);
                            setScaleAndVisibility(smallLabel, smallLabelScale, smallLabelScale, INVISIBLE);
                        }
                    } else {
                        setLinearMarginsAndGravity(
                                getIconOrContainer(), itemPaddingTop, 49);
                        if (largeLabelScale != 1.0f) {
                            setScaleAndVisibility(largeLabel, largeLabelScale, largeLabelScale, INVISIBLE);
                            setScaleAndVisibility(smallLabel, 1f, 1f, VISIBLE);
                        }
                    }
                }

                break;
            default:
                break;
        }

        // Drawable state is refreshed after checked is stored so onCreateDrawableState sees the
        // new value.
        refreshDrawableState();
        setSelected(checked);
    }

    public void setContentCheckedLabel(@Nullable CharSequence contentCheckedLabel) {
        this.contentCheckedLabel = contentCheckedLabel;
    }

    public void setContentDesLabel(@Nullable CharSequence contentDescription) {

    }

    public void setDoubleClickLabel(@Nullable CharSequence contentLabel) {

    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        smallLabel.setEnabled(enabled);
        largeLabel.setEnabled(enabled);
        iconView.setEnabled(enabled);
        if (enabled) {
            ViewCompat.setPointerIcon(this, PointerIconCompat.getSystemIcon(getContext(), PointerIconCompat.TYPE_HAND));
        } else {
            ViewCompat.setTooltipText(this, null);
        }
    }

    public void setIcon(int resId) {
        setIcon(getContext().getDrawable(resId));
    }

    /**
     * 0 means no background.
     */
    public void setItemBackground(int background) {
        setItemBackground(background == 0 ? null : getContext().getDrawable(background));
    }

    /**
     * 设置文字与图标间的距离，
     * 单列设置为上下距离
     * 双列设置为左右距离
     *
     * @param gap
     */
    public void setIconLabelGap(int gap) {
        View speciesLabelGroup = labelGroup;
        if (speciesLabelGroup == null) {
            LogUtils.log("VNavigationBarItemViewInternal", "setIconLabelGap() labelGroup null");
            return;
        }
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) speciesLabelGroup.getLayoutParams();
        LinearLayout linearLayout = itemRoot;
        boolean horizontal = linearLayout.getOrientation() == LinearLayout.HORIZONTAL;
        if (horizontal) {
            layoutParams.topMargin = 0;
            layoutParams.leftMargin = gap;
        } else {
            layoutParams.topMargin = gap;
            layoutParams.leftMargin = 0;
        }
        speciesLabelGroup.setLayoutParams(layoutParams);
    }


    /**
     * iconView's layout params must be FrameLayout.LayoutParams. A positive size also stops
     * setIcon from choosing a size on its own.
     */
    public void setIconSize(int iconSize) {
        this.iconSize = iconSize;
        View view = iconView;
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
        layoutParams.width = iconSize;
        layoutParams.height = iconSize;
        view.setLayoutParams(layoutParams);
    }


    /**
     * Tints the mutated copy held in tintedIconDrawable and leaves iconDrawable untouched; an icon
     * set later gets this list in setIcon.
     */
    public void setIconTintList(@Nullable ColorStateList tintList) {
        //原始ColorList
        this.iconTintList = tintList;
        if (tintedIconDrawable != null) {
            tintedIconDrawable.setTintList(tintList);
            tintedIconDrawable.invalidateSelf();
        }
    }

    public void setIconTopMargin(int iconTopMargin) {
        // Sets itemRoot's top margin; applyOrientation also writes that margin on attach and on
        // configuration changes, so its value wins after those.
        View speciesRoot = itemRoot;
        if (speciesRoot != null) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) speciesRoot.getLayoutParams();
            layoutParams.topMargin = iconTopMargin;
            speciesRoot.setLayoutParams(layoutParams);
            return;
        }
        LogUtils.log("VNavigationBarItemViewInternal", "setIconTopMargin mRoot null");
    }


    /**
     * The value also becomes the view id.
     */
    public void setItemId(int itemId) {
        this.itemId = itemId;
        super.setId(itemId);
    }

    public void setItemPaddingBottom(int paddingBottom) {
        // setChecked reruns only when the value differs, as in the other setters that replay it.
        if (this.itemPaddingBottom != paddingBottom) {
            this.itemPaddingBottom = paddingBottom;
            setChecked(checked);
        }
    }

    public void setItemPaddingTop(int paddingTop) {
        if (this.itemPaddingTop != paddingTop) {
            this.itemPaddingTop = paddingTop;
            setChecked(checked);
        }
    }

    public void setItemPosition(int itemPosition) {
        this.itemPosition = itemPosition;
    }

    @Deprecated
    public void setLabelTopMargin(int labelTopMargin) {
        setIconLabelGap(labelTopMargin);
    }

    /**
     * When the mode changes, the indicator scaler is chosen first, then the indicator is resized,
     * because its height rule depends on the mode, and then the labels are rearranged by
     * setChecked.
     */
    public void setLabelVisibilityMode(int labelVisibilityMode) {
        if (this.labelVisibilityMode != labelVisibilityMode) {
            this.labelVisibilityMode = labelVisibilityMode;
            if (activeIndicatorResizeable && labelVisibilityMode == 2) {
                indicatorScaler = resizeableScaler;
            } else {
                indicatorScaler = defaultScaler;
            }
            updateActiveIndicatorSize(getWidth());
            setChecked(checked);
        }
    }

    /**
     * Makes the label single-line and focusable, including in touch mode; setChecked calls it for
     * the shown label of a checked item.
     */
    public void setMarquee(TextView label) {
        LogUtils.log("vbottomnavigationview_6.1.0.7", "setMarquee view=" + label);
        try {
            label.setSingleLine(true);
            label.setFocusable(true);
            label.setFocusableInTouchMode(true);
        } catch (Exception e) {
            LogUtils.log("vbottomnavigationview_6.1.0.7", "setMarquee error:" + e);
        }
    }

    /**
     * The same limit goes to both labels, since either may be the one shown.
     */
    public void setMaxWidth(int i) {
        TextView textView = smallLabel;
        if (textView != null) {
            textView.setMaxWidth(i);
        }
        textView = largeLabel;
        if (textView != null) {
            textView.setMaxWidth(i);
        }
    }


    public void setMenuFix(boolean menuFix) {
        this.menuFix = menuFix;
    }

    /**
     * On old OS versions the margins and gravity are applied again even when the orientation is
     * unchanged; on newer ones an unchanged orientation returns early.
     */
    public void setOrientation(int i) {
        Context context = this.context;
        boolean oldOsVersion = ViewFinder.isOldOsVersion(DisplayUtils.getRomVersion(context));
        LinearLayout speciesRoot = itemRoot;
        View speciesLabelGroup = labelGroup;
        if (oldOsVersion) {
            if (speciesRoot == null || speciesLabelGroup == null) {
                return;
            }
        } else if (speciesRoot == null || speciesLabelGroup == null || speciesRoot.getOrientation() == i) {
            return;
        }
        itemOrientation = i;
        Resources resources = getResources();
        // The gap dimension is mapped through ResMapManager for the ROM version, and in a vertical
        // layout it is placed above the labels, in a horizontal one to their left.
        int resMapId = ResMapManager.byRomVer(context).getResMapId(ViewFinder.isOldOsVersion(DisplayUtils.getRomVersion(context))
                ? R.dimen.origin_navigation_item_text_icon_margin_vos5_0 : R.dimen.origin_navigation_item_text_icon_margin_rom13_5);
        int gap = resources.getDimensionPixelSize(resMapId);
        speciesRoot.setOrientation(i);
        View view = iconContainer;
        LinearLayout.LayoutParams layoutParams;
        if (i == LinearLayout.VERTICAL) {
            layoutParams = (LinearLayout.LayoutParams) speciesLabelGroup.getLayoutParams();
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            layoutParams.topMargin = gap;
            layoutParams.leftMargin = 0;
            speciesLabelGroup.setLayoutParams(layoutParams);
            if (view != null) {
                layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
                layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
                view.setLayoutParams(layoutParams);
            }
        } else {
            layoutParams = (LinearLayout.LayoutParams) speciesLabelGroup.getLayoutParams();
            layoutParams.gravity = Gravity.CENTER_VERTICAL;
            layoutParams.topMargin = 0;
            layoutParams.leftMargin = gap;
            speciesLabelGroup.setLayoutParams(layoutParams);
            if (view != null) {
                layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
                // The icon container keeps CENTER_HORIZONTAL in both orientations; only the label
                // group's gravity changes.
                layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
                view.setLayoutParams(layoutParams);
            }
        }
    }

    public void setShifting(boolean shifting) {
        if (this.shifting != shifting) {
            this.shifting = shifting;
            setChecked(checked);
        }
    }

    /**
     * Applies the checked label's style, then recomputes the ratios because that style can change
     * the text size; outside domestic builds it also sets the font level and a tablet or phone
     * font.
     */
    public void setTextAppearanceActive(@StyleRes int textAppearanceRes) {
        TextView textView = largeLabel;
        textView.setTextAppearance(textAppearanceRes);
        if (!ViewFinder.isDomestic()) {
            int wt = labelWeight = labelWeight;
            if (context != null) {
                FontUtils.setFontLevel(textView, wt);
            }
        }
        updateLabelRatios(smallLabel.getTextSize(), textView.getTextSize());
        if (!ViewFinder.isDomestic()) {
            if (ViewFinder.isDeviceType("tablet")) {
                FontUtils.applyTabletFont(largeLabel);
            } else {
                FontUtils.applyPhoneFont(largeLabel);
            }
        }
    }

    /**
     * Same steps as setTextAppearanceActive, applied to the unchecked label.
     */
    public void setTextAppearanceInactive(@StyleRes int textAppearanceRes) {
        TextView textView = smallLabel;
        textView.setTextAppearance(textAppearanceRes);
        if (!ViewFinder.isDomestic()) {
            int wt = labelWeight = labelWeight;
            if (context != null) {
                FontUtils.setFontLevel(textView, wt);
            }
        }
        updateLabelRatios(textView.getTextSize(), largeLabel.getTextSize());
        if (!ViewFinder.isDomestic()) {
            if (ViewFinder.isDeviceType("tablet")) {
                FontUtils.applyTabletFont(smallLabel);
            } else {
                FontUtils.applyPhoneFont(smallLabel);
            }
        }
    }

    public void setTextColor(int color) {
        return;
    }


    /**
     * 设置标题
     */
    public void setTitle(CharSequence title) {
        boolean titleChanged = !TextUtils.isEmpty(title) != !TextUtils.isEmpty(this.title);
        this.title = title;
        smallLabel.setText(title);
        largeLabel.setText(title);
        if (TextUtils.isEmpty(null)) {
            setContentDescription(title);
        }
        if (titleChanged) {
            setChecked(checked);
        }
    }

    /**
     * 设置全部文字的可见性
     */
    public void setTitleVisiable(int visible) {
        largeLabel.setVisibility(visible);
        smallLabel.setVisibility(visible);
    }

    /**
     * The identity check is against the original drawable, so setting the same instance again does
     * nothing.
     */
    public void setIcon(@Nullable Drawable icon) {
        if (icon == iconDrawable) {
            return;
        }
        iconDrawable = icon;
        if (icon != null) {
            // The copy comes from the constant state and is then mutated, so tinting it does not
            // reach other drawables sharing that state; the copy is kept in tintedIconDrawable for
            // setIconTintList.
            Drawable.ConstantState state = icon.getConstantState();
            if (state != null) {
                icon = state.newDrawable();
            }
            icon = icon.mutate();
            tintedIconDrawable = icon;
            ColorStateList localColorStateList = iconTintList;
            if (localColorStateList != null) {
                icon.setTintList(localColorStateList);
            }
        }

        int iconVisibleSize = iconSize;

        View view = iconView;

        // With no explicit iconSize, a non-null icon gets a size from one of two dimension
        // resources, chosen by whether its class name contains either of the two names below.
        if (iconVisibleSize <= 0 && icon != null) {
            FrameLayout.LayoutParams layoutParams = null;
            if (icon.getClass().getName().contains("PritaDexDrawable")
                    || icon.getClass().getName().contains("PritaDexSpan")) {
                iconVisibleSize = ViewFinder.getDimensionSizeSafe(context, R.dimen.design_bottom_navigation_icon_size_rom16_0);
            } else {
                iconVisibleSize = ViewFinder.getDimensionSizeSafe(context, R.dimen.design_bottom_navigation_icon_size_rom15_0);
            }
            int lw = view.getLayoutParams().width;
            int lh = view.getLayoutParams().height;
            // The layout params are reassigned only when width or height differ, which avoids a
            // layout request for an unchanged size.
            if (lw != iconVisibleSize || lh != iconVisibleSize) {
                layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
                layoutParams.width = iconVisibleSize;
                layoutParams.height = iconVisibleSize;
                view.setLayoutParams(layoutParams);
            }
        }
        ((ImageView) view).setImageDrawable(icon);
    }

    public void setTextColor(@Nullable ColorStateList color) {
        // A null list is ignored and the current label colors stay.
        if (color != null) {
            smallLabel.setTextColor(color);
            largeLabel.setTextColor(color);
        }
    }

    public void setItemBackground(@Nullable Drawable background) {
        // A drawable with a constant state is replaced by a mutated copy, so this item's
        // background state is kept apart from other users of the same drawable.
        if (background != null && background.getConstantState() != null) {
            background = background.getConstantState().newDrawable().mutate();
        }
        setBackground(background);
    }
}
