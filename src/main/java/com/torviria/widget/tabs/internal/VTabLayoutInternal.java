/*
 * A horizontally scrolling tab strip whose only direct child is a SlidingTabIndicator row holding
 * one TabView per Tab in the tabs list. newTab must come before addTab because addTab rejects tabs
 * whose parent is another layout. addTab appends the tab and its view at the same index, then may
 * select it. selectTab moves the indicator and scroll position (jumping or animating), flips the
 * selected state and text look of the tab views that change, then tells the listeners. The row
 * computes the shared indicatorDrawable's bounds from indicatorHelper rects and draws it above the
 * tabs; the static helpers read this layout's colour and size fields to style tab texts.
 */
package com.torviria.widget.tabs.internal;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torviria.core.utils.TextFontUtils;
import com.torviria.core.utils.ViewColorUtils;
import com.torviria.resmap.ResMapManager;
import com.torviria.resmap.bridge.ContextBridge;

import java.util.ArrayList;

import app.route.DensityUtils;
import app.tabs.helper.SegmentIndicatorController;
import widget.tabs.support.DefaultTabLayoutInternal;
import widget.tabs.support.TabSelectionListener;
import widget.tabs.support.TabStateSets;
import widget.tabs.support.TabTextColorAnimator;
import widget.tabs.support.TabViewRunnable;

/**
 * The tab strip under VTabLayout: a horizontally scrolling row of tab views, one selected tab and
 * an indicator that slides under it. Written from what VTabLayout and the tab helpers use.
 */
public class VTabLayoutInternal extends HorizontalScrollView {

    /** Tabs scroll and take their own width. */
    public static final int MODE_SCROLLABLE = 0;
    /** Tabs share the width equally. */
    public static final int MODE_FIXED = 1;

    /**
     * Default colours: createColorStateList falls back to them when given 0, and they seed the
     * four colour fields below before the constructor body runs.
     */
    private static final int DEFAULT_NORMAL_TEXT_COLOR = 0x99000000;
    private static final int DEFAULT_SELECTED_TEXT_COLOR = 0xFF000000;

    /** Set while a tab text size animation runs (shared by every instance). */
    public static boolean isTextSizeAnimating;

    public final ContextBridge contextBridge;
    /**
     * Each tab's position equals its index here, and the same index holds its TabView in
     * slidingTabIndicator.
     */
    public final ArrayList<Tab> tabs = new ArrayList<>();
    /**
     * Null while nothing is selected; selectTab compares against it by identity.
     */
    public Tab selectedTab;
    /** Selection listeners, called in reverse order of registration. */
    public final ArrayList<TabSelectionListener> selectedListeners = new ArrayList<>();

    /**
     * The only view added through super.addView; every public addView overload is redirected to
     * addTabFromItem.
     */
    public final SlidingTabIndicator slidingTabIndicator;
    /**
     * Its bounds are set by SlidingTabIndicator.updateIndicatorPosition; bounds with left -1 keep
     * it from being drawn.
     */
    public final GradientDrawable indicatorDrawable = new GradientDrawable();
    /**
     * Gives the indicator rect for a tab view, both for a resting indicator and for both ends of
     * an interpolated one.
     */
    public final TabIndicatorHelper indicatorHelper = new DefaultTabLayoutInternal();
    public final ArgbEvaluator argbEvaluator = new ArgbEvaluator();
    public SegmentIndicatorController segmentController;
    public final Rect segmentIndicatorBounds = new Rect();
    public final GradientDrawable segmentIndicatorDrawable = new GradientDrawable();

    public boolean isNewsTab;
    public boolean isGlobalTheme;
    public boolean isButtonStyle;
    public boolean isShowDivider;
    public boolean isEmbedToolBar;
    public boolean vCollapsingTabLayout;
    public boolean isFullyCollapsed;
    public boolean ellipsizeApplied;
    public boolean hasUserSelectedTab;
    public boolean isLightEffectEnabled;
    public boolean isFollowSystemColor;
    public boolean isFollowSystemFillet;
    public boolean scrollable = true;
    public Boolean segmentClipEnabled = Boolean.FALSE;

    public int currentOrientation;
    /**
     * A value of 12 makes the row draw segmentIndicatorDrawable behind the tabs.
     */
    public int tabLayoutType = 10;
    public int tabLayoutArea = 100;
    /**
     * Decides the tab layout params (weighted or wrap) and whether calculateScrollXForTab returns
     * anything but 0.
     */
    public int tabMode = MODE_SCROLLABLE;
    /**
     * A gravity of 1 centres the row, and only in fixed mode.
     */
    public int tabGravity;
    public int scrollState;
    /**
     * Pixels; 0 or less leaves onMeasure to the parent's height spec. The constructor sets 48dp.
     */
    public int requestedHeight = -1;

    public float collapsedTextSize;
    public float expandedSelectTextSize;
    public float expandedNormalTextSize;
    public float normalTextSize;
    public float selectTextSize;
    public float normalBaseTextSize;
    public float selectBaseTextSize;
    /**
     * -1 or 0 makes updateTextWeight do nothing.
     */
    public int textWeight = -1;

    public int tabContentStart;
    public int tabContentEnd;
    public int tabPaddingStart;
    public int tabPaddingTop;
    public int tabPaddingEnd;
    public int tabPaddingBottom;
    public int tabItemPadding;
    public int segmentItemPadding;
    public int selectTextWidth;

    public ColorStateList tabTextColors;
    /**
     * normalTextColor and selectedTextColor are what tab texts show and are derived from
     * tabTextColors in setTabTextColors; normalColor and selectColor below are the inputs
     * applyTabStyle feeds to createColorStateList.
     */
    public int normalTextColor = DEFAULT_NORMAL_TEXT_COLOR;
    public int selectedTextColor = DEFAULT_SELECTED_TEXT_COLOR;
    public int normalColor = DEFAULT_NORMAL_TEXT_COLOR;
    public int selectColor = DEFAULT_SELECTED_TEXT_COLOR;
    /**
     * When non-zero it replaces indicatorColor in applyTabStyle.
     */
    public int customIndicatorColor;
    public int segmentIndicatorColor;
    public int indicatorColor;
    public int indicatorHeight;
    /**
     * Lifts the indicator's bottom edge this many pixels above the row's bottom.
     */
    public int indicatorOffsetY;
    public float indicatorFraction;
    public float expandedIndicatorRadius;
    public float collapsedIndicatorRadius = -1.0f;
    public float cornerRadius;
    /**
     * Milliseconds shared by the scroll, indicator and text colour animations.
     */
    public int animationDuration = 300;
    public int systemFillet;

    public int effectViewId;
    /**
     * Both entries are filled with indicatorColor by updateLightEffect.
     */
    public final int[] effectColors = new int[2];
    public float ambientBlurRadius;
    public float ambientLightHeight;
    public float minAmbientLightRadius;
    public float effectTransitionX;
    public float effectTransitionY;
    public float innerStrokeWidth;

    /**
     * Created on first use in animateToTab and reused; setScrollPosition cancels it so a drag is
     * not overridden by a running scroll.
     */
    public ValueAnimator scrollAnimator;
    public boolean indicatorAnimating;

    public VTabLayoutInternal(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        contextBridge = ResMapManager.byRomVer(context);
        currentOrientation = context.getResources().getConfiguration().orientation;
        setHorizontalScrollBarEnabled(false);
        // Lets the row stretch to the full viewport when its tabs are narrower, which fixed mode
        // needs for its weighted tabs.
        setFillViewport(true);
        indicatorColor = context.getColor(com.torviria.widget.tabs.R.color.torviria_vtablayout_item_indicator_color_rom13_0);
        // Sizes are given in dp and stored in pixels.
        indicatorHeight = DensityUtils.dp2px(context, 3);
        expandedIndicatorRadius = DensityUtils.dp2px(context, 1.5f);
        indicatorDrawable.setColor(indicatorColor);
        indicatorDrawable.setCornerRadius(expandedIndicatorRadius);
        cornerRadius = DensityUtils.dp2px(context, 8);
        tabContentStart = DensityUtils.dp2px(context, 12);
        tabContentEnd = tabContentStart;
        tabPaddingStart = DensityUtils.dp2px(context, 12);
        tabPaddingEnd = tabPaddingStart;
        requestedHeight = DensityUtils.dp2px(context, 48);
        slidingTabIndicator = new SlidingTabIndicator(context, this);
        // super.addView is needed because this class's own addView would throw for a row that is
        // not a VTabItemInternal.
        super.addView(slidingTabIndicator, 0, new android.widget.FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        slidingTabIndicator.setPaddingRelative(tabContentStart, 0, tabContentEnd, 0);
        // normalColor and selectColor still hold their defaults here, so the first colour list is
        // built from the default pair.
        setTabTextColors(createColorStateList(normalColor, selectColor));
    }

    /**
     * A list with the normal colour for every state and the selected colour for the selected state.
     * A colour of 0 means "not given" and takes the default.
     */
    public static ColorStateList createColorStateList(int normalColor, int selectedColor) {
        // Example: (0, c) gives a list of c when selected and the default normal colour otherwise.
        int normal = normalColor != 0 ? normalColor : DEFAULT_NORMAL_TEXT_COLOR;
        int selected = selectedColor != 0 ? selectedColor : DEFAULT_SELECTED_TEXT_COLOR;
        // The selected spec comes first because a ColorStateList takes the first matching spec,
        // and the empty set matches every state.
        return new ColorStateList(new int[][]{TabStateSets.stateSelected, new int[0]}, new int[]{selected, normal});
    }

    /** Widths of the text at the selected size [0] and at the normal size [1]. */
    public static float[] measureTextWidths(TextView textView, float normalSize, float selectSize) {
        // A copy, so changing its text size never changes the size the text view draws with.
        Paint paint = new Paint(textView.getPaint());
        // Null text is measured as the empty string, giving widths of 0.
        String text = textView.getText() == null ? "" : textView.getText().toString();
        paint.setTextSize(selectSize);
        float selectWidth = paint.measureText(text);
        paint.setTextSize(normalSize);
        float normalWidth = paint.measureText(text);
        return new float[]{selectWidth, normalWidth};
    }

    public static void setIndicatorAnimating(VTabLayoutInternal tabLayout, boolean animating) {
        tabLayout.indicatorAnimating = animating;
    }

    /** After the indicator drawable moved: redraw the strip. */
    public static void updateIndicatorBounds(VTabLayoutInternal tabLayout) {
        // The row draws the indicator itself, so invalidating the row repaints it.
        tabLayout.slidingTabIndicator.invalidate();
    }

    public static void applyTabTextColor(VTabLayoutInternal tabLayout, TextView textView, boolean selected) {
        // Sets the final colour at once; animateTabTextColor is the animated path.
        textView.setTextColor(selected ? tabLayout.selectedTextColor : tabLayout.normalTextColor);
    }

    /** Size and colour of a tab text for its tab's current selection. */
    public static void refreshTabText(VTabLayoutInternal tabLayout, TextView textView) {
        // Selection is read from the text view's own selected state, not from the tab.
        boolean selected = textView.isSelected();
        tabLayout.applyTabTextSize(textView, selected);
        applyTabTextColor(tabLayout, textView, selected);
    }

    /** Back to the unselected look: no scale, normal colour. */
    public static void resetTabText(VTabLayoutInternal tabLayout, TextView textView) {
        textView.setScaleX(1.0f);
        textView.setScaleY(1.0f);
        applyTabTextColor(tabLayout, textView, false);
    }

    /** Scales a segment tab and colours its text. */
    public static void styleSegmentTab(VTabLayoutInternal tabLayout, View child, float scale, int color) {
        // getChildAt returns null for a position outside the row, so such calls change nothing.
        if (child == null) {
            return;
        }
        child.setScaleX(scale);
        child.setScaleY(scale);
        // Only TabView children get the colour; other children are only scaled.
        if (child instanceof TabView) {
            TextView textView = ((TabView) child).getTextView();
            if (textView != null) {
                textView.setTextColor(color);
            }
        }
    }

    // ---- tabs ----

    public Tab newTab() {
        // Position -1 marks a tab not yet in the strip; the tab view is created now so its padding
        // can be applied at once.
        Tab tab = new Tab();
        tab.parent = this;
        tab.position = -1;
        tab.tabView = new TabView(getContext(), tab);
        updateTabPadding(tab);
        return tab;
    }

    public void addTab(Tab tab) {
        // The first tab added becomes the selected one.
        addTab(tab, tabs.isEmpty());
    }

    public void addTab(Tab tab, boolean setSelected) {
        // Only tabs made by this layout's newTab pass, since newTab sets the parent.
        if (tab.parent != this) {
            throw new IllegalArgumentException("Tab belongs to a different TabLayout.");
        }
        int position = tabs.size();
        tab.position = position;
        tabs.add(position, tab);
        for (int i = position + 1; i < tabs.size(); i++) {
            tabs.get(i).position = i;
        }
        // Building the content first lets getTextView below find the text view it creates.
        tab.tabView.refresh();
        slidingTabIndicator.addView(tab.tabView, position, createTabLayoutParams());
        TextView textView = tab.tabView.getTextView();
        if (textView != null) {
            // Every new tab starts unselected; a later selectTab then flips it through
            // setSelectedTabView, which only restyles views whose state changes.
            applyTabTextSize(textView, false);
            applyTabTextColor(this, textView, false);
        }
        if (setSelected) {
            selectTab(tab, true);
        }
    }

    private LinearLayout.LayoutParams createTabLayoutParams() {
        // Width 0 with weight 1 gives each tab an equal share of the row.
        if (tabMode == MODE_FIXED) {
            return new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);
        }
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public void removeAllTabs() {
        // Views are cleared first, while their texts can still be reset; listeners are not told
        // the selection went away.
        removeAllTabViews();
        for (Tab tab : tabs) {
            tab.position = -1;
        }
        tabs.clear();
        selectedTab = null;
    }

    public void removeAllTabViews() {
        // Walks backwards over the row's children.
        for (int i = slidingTabIndicator.getChildCount() - 1; i >= 0; i--) {
            View child = slidingTabIndicator.getChildAt(i);
            if (child instanceof TabView && ((TabView) child).getTextView() != null) {
                resetTabText(this, ((TabView) child).getTextView());
            }
        }
        slidingTabIndicator.removeAllViews();
    }

    public int getTabCount() {
        return tabs.size();
    }

    public Tab getTabAt(int index) {
        // Out-of-range indices give null instead of throwing.
        return index < 0 || index >= tabs.size() ? null : tabs.get(index);
    }

    public int getSelectedTabPosition() {
        return selectedTab != null ? selectedTab.position : -1;
    }

    public void addOnTabSelectedListener(TabSelectionListener listener) {
        // A listener added twice is kept once.
        if (!selectedListeners.contains(listener)) {
            selectedListeners.add(listener);
        }
    }

    public void removeOnTabSelectedListener(TabSelectionListener listener) {
        selectedListeners.remove(listener);
    }

    /**
     * Makes tab the selected one, tells the listeners, and moves the indicator (animated once laid
     * out) when updateIndicator is set. Selecting the selected tab again does nothing.
     */
    public void selectTab(Tab tab, boolean updateIndicator) {
        Tab current = selectedTab;
        // Re-selecting the current tab (or null when none is selected) returns before any listener
        // is called.
        if (current == tab) {
            return;
        }
        // A null tab, or one not in the strip, gives -1: selection is cleared or moved without
        // touching the views.
        int newPosition = tab != null ? tab.position : -1;
        if (updateIndicator) {
            // When nothing was selected, or the old tab has left the strip, the indicator jumps
            // into place; otherwise it animates from where it is.
            if ((current == null || current.position == -1) && newPosition != -1) {
                setScrollPosition(newPosition, 0.0f, true, true);
            } else {
                animateToTab(newPosition);
            }
        }
        if (newPosition != -1) {
            setSelectedTabView(newPosition);
        }
        // Stored before the callbacks, so a listener asking for the selected position already sees
        // the new tab.
        selectedTab = tab;
        if (current != null) {
            // Iterating backwards keeps the remaining indices valid if a listener removes itself
            // during its callback.
            for (int i = selectedListeners.size() - 1; i >= 0; i--) {
                selectedListeners.get(i).onTabUnselected(current);
            }
        }
        // The old tab is always reported unselected before the new one is reported selected.
        if (tab != null) {
            for (int i = selectedListeners.size() - 1; i >= 0; i--) {
                selectedListeners.get(i).onTabSelected(tab);
            }
        }
    }

    private void animateToTab(int newPosition) {
        if (newPosition == -1) {
            return;
        }
        // Before attachment and layout, or while any tab still has no width, there are no
        // positions to animate between, so the indicator and scroll jump instead.
        if (getWindowToken() == null || !isLaidOut() || slidingTabIndicator.childrenNeedLayout()) {
            setScrollPosition(newPosition, 0.0f, true, true);
            return;
        }
        int startScrollX = getScrollX();
        int targetScrollX = calculateScrollXForTab(newPosition, 0.0f);
        if (startScrollX != targetScrollX) {
            // The update listener is attached once at creation; later calls only reset duration
            // and range.
            if (scrollAnimator == null) {
                scrollAnimator = new ValueAnimator();
                scrollAnimator.setInterpolator(ViewColorUtils.PATH_INTERPOLATOR);
                scrollAnimator.addUpdateListener(animator -> scrollTo((Integer) animator.getAnimatedValue(), 0));
            }
            scrollAnimator.setDuration(animationDuration);
            scrollAnimator.setIntValues(startScrollX, targetScrollX);
            scrollAnimator.start();
        }
        // The indicator slides even when the strip is already at the target scroll.
        slidingTabIndicator.animateIndicatorToPosition(newPosition, animationDuration);
    }

    /** Selected/activated state of the tab views, and the colour change of the two tabs that swap. */
    private void setSelectedTabView(int position) {
        int count = slidingTabIndicator.getChildCount();
        // A position past the last view changes nothing.
        if (position >= count) {
            return;
        }
        for (int i = 0; i < count; i++) {
            View child = slidingTabIndicator.getChildAt(i);
            boolean selected = i == position;
            // Only views whose state flips are restyled; selecting tab 2 while tab 0 is selected
            // in four tabs touches tabs 0 and 2.
            boolean changed = child.isSelected() != selected;
            child.setSelected(selected);
            child.setActivated(selected);
            if (changed && child instanceof TabView) {
                TextView textView = ((TabView) child).getTextView();
                if (textView != null) {
                    applyTabTextSize(textView, selected);
                    animateTabTextColor(textView, selected);
                }
            }
        }
    }

    private void animateTabTextColor(TextView textView, boolean selected) {
        // Runs from the colour the view had to the one it should get.
        int from = selected ? normalTextColor : selectedTextColor;
        int to = selected ? selectedTextColor : normalTextColor;
        // With no colour change, or before layout, the final colour is set directly.
        if (from == to || !isLaidOut()) {
            applyTabTextColor(this, textView, selected);
            return;
        }
        ValueAnimator colorAnimator = ValueAnimator.ofArgb(from, to);
        colorAnimator.setDuration(animationDuration);
        colorAnimator.addUpdateListener(new TabTextColorAnimator(this, from, selected, to, colorAnimator, textView));
        colorAnimator.start();
    }

    /**
     * Follows a pager scroll: the indicator sits between position and position + 1 by
     * positionOffset, the strip scrolls along, and the text selection follows the nearer tab.
     */
    public void setScrollPosition(int position, float positionOffset, boolean updateSelectedText, boolean updateIndicatorPosition) {
        // Rounds to the nearer tab: position 1 with offset 0.6 gives 2; an offset pushing past the
        // last tab rounds out of range and the call does nothing.
        int roundedPosition = Math.round(position + positionOffset);
        if (roundedPosition < 0 || roundedPosition >= slidingTabIndicator.getChildCount()) {
            return;
        }
        if (updateIndicatorPosition) {
            slidingTabIndicator.setIndicatorPositionFromTabPosition(position, positionOffset);
        }
        if (scrollAnimator != null && scrollAnimator.isRunning()) {
            scrollAnimator.cancel();
        }
        // HorizontalScrollView.scrollTo clamps the value to the scrollable range, so targets below
        // 0 end at 0.
        scrollTo(position < 0 ? 0 : calculateScrollXForTab(position, positionOffset), 0);
        if (updateSelectedText) {
            // The selected look switches once the pager is past halfway between two tabs.
            setSelectedTabView(roundedPosition);
        }
    }

    public void setScrollState(int state) {
        this.scrollState = state;
    }

    /** Scroll x that centres the tab at position (moved on by positionOffset toward the next). */
    public int calculateScrollXForTab(int position, float positionOffset) {
        // Fixed tabs fill the width and never scroll.
        if (tabMode != MODE_SCROLLABLE) {
            return 0;
        }
        View selectedChild = slidingTabIndicator.getChildAt(position);
        if (selectedChild == null) {
            return 0;
        }
        View nextChild = position + 1 < slidingTabIndicator.getChildCount() ? slidingTabIndicator.getChildAt(position + 1) : null;
        int selectedWidth = selectedChild.getWidth();
        int nextWidth = nextChild != null ? nextChild.getWidth() : 0;
        // Puts the tab's centre at the viewport's centre: left 300, width 100, viewport 400 gives
        // 150.
        int scrollBase = selectedChild.getLeft() + selectedWidth / 2 - getWidth() / 2;
        // Moves on by half of both widths times the offset: widths 100 and 120 at 0.5 add 55,
        // giving 205 in left-to-right layouts.
        int scrollOffset = (int) ((selectedWidth + nextWidth) * 0.5f * positionOffset);
        // In right-to-left layouts the next tab lies to the left, so the offset is subtracted.
        return getLayoutDirection() == LAYOUT_DIRECTION_LTR ? scrollBase + scrollOffset : scrollBase - scrollOffset;
    }

    // ---- texts ----

    /** Text size for a tab text; VTabLayout gives the real rule. */
    public void applyTabTextSize(TextView textView, boolean selected) {
        // With no normal size set the text keeps its size; a selected tab without a select size
        // uses the normal one. Sizes are pixels.
        if (normalTextSize > 0) {
            textView.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, selected && selectTextSize > 0 ? selectTextSize : normalTextSize);
        }
    }

    /** Re-applies size and colour to every tab text once the current frame is done. */
    public void refreshTabTexts() {
        for (Tab tab : tabs) {
            TextView textView = tab.tabView != null ? tab.tabView.getTextView() : null;
            if (textView != null) {
                // One runnable per text view, run after the current frame.
                post(new TabViewRunnable(this, textView, 0));
            }
        }
    }

    public void ellipsizeTabTexts() {
        // Runs once per layout; tabs added after the first call are not reached by later calls.
        if (ellipsizeApplied) {
            return;
        }
        for (Tab tab : tabs) {
            if (!tab.isEllipsizeSet()) {
                setTextViewEllipsize(tab);
            }
        }
        ellipsizeApplied = true;
    }

    /** One line, cut at the end. */
    public void setTextViewEllipsize(Tab tab) {
        TextView textView = tab.tabView != null ? tab.tabView.getTextView() : null;
        if (textView == null) {
            return;
        }
        textView.setMaxLines(1);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        // Marks the tab so ellipsizeTabTexts skips it.
        tab.ellipsizeSet = true;
    }

    public void updateTextWeight(TextView textView, boolean selected) {
        if (textWeight > 0) {
            TextFontUtils.setFontWeight(textView, textWeight);
        }
    }

    public boolean isRtlLayout(TextView textView) {
        return textView.getLayoutDirection() == LAYOUT_DIRECTION_RTL;
    }

    public ColorStateList getTabTextColors() {
        return tabTextColors;
    }

    public void setTabTextColors(ColorStateList colors) {
        tabTextColors = colors;
        // The default colour is the unselected one; the selected colour falls back to it when the
        // list has no selected entry.
        normalTextColor = colors.getDefaultColor();
        selectedTextColor = colors.getColorForState(TabStateSets.stateSelected, normalTextColor);
        for (Tab tab : tabs) {
            TextView textView = tab.tabView != null ? tab.tabView.getTextView() : null;
            if (textView != null) {
                // Restyles each tab from its view's selected state, without animation.
                applyTabTextColor(this, textView, tab.tabView.isSelected());
            }
        }
    }

    /** Colours and indicator from the current fields. */
    public void applyTabStyle() {
        setTabTextColors(createColorStateList(normalColor, selectColor));
        // A custom indicator colour of 0 counts as none.
        setSelectedTabIndicatorColor(customIndicatorColor != 0 ? customIndicatorColor : indicatorColor);
        segmentIndicatorDrawable.setColor(segmentIndicatorColor);
        segmentIndicatorDrawable.setCornerRadius(cornerRadius);
    }

    // ---- geometry ----

    public int getTabLayoutType() {
        return tabLayoutType;
    }

    public void setTabMode(int mode) {
        // Setting the same mode again does not relayout.
        if (tabMode == mode) {
            return;
        }
        tabMode = mode;
        scrollable = mode == MODE_SCROLLABLE;
        for (int i = 0; i < slidingTabIndicator.getChildCount(); i++) {
            // Every existing tab gets fresh params, switching between equal weights and wrapped
            // widths.
            slidingTabIndicator.getChildAt(i).setLayoutParams(createTabLayoutParams());
        }
        // Centred only for gravity 1 in fixed mode; everything else starts at the start edge.
        slidingTabIndicator.setGravity(tabGravity == 1 && mode == MODE_FIXED ? Gravity.CENTER_HORIZONTAL : Gravity.START);
        requestLayout();
    }

    public int getTabMode() {
        return tabMode;
    }

    public void setTabGravity(int gravity) {
        tabGravity = gravity;
        slidingTabIndicator.setGravity(gravity == 1 && tabMode == MODE_FIXED ? Gravity.CENTER_HORIZONTAL : Gravity.START);
        requestLayout();
    }

    /** Height in dp the bar asks for when its parent leaves it free. */
    public void setDefaultHeight(int heightDp) {
        // Stored in pixels; onMeasure applies it.
        requestedHeight = DensityUtils.dp2px(getContext(), heightDp);
        requestLayout();
    }

    public void setTabContentPadding(int start, int end) {
        tabContentStart = start;
        // Negative values are clamped to 0 and an end below 0 copies the start: (24, -1) pads both
        // sides by 24.
        slidingTabIndicator.setPaddingRelative(Math.max(0, start), 0, Math.max(0, end < 0 ? start : end), 0);
    }

    public void setContentInsetStart(int start) {
        // Keeps the current end padding.
        slidingTabIndicator.setPaddingRelative(start, 0, slidingTabIndicator.getPaddingEnd(), 0);
    }

    public void setTabLayoutPaddingEnd(int end) {
        // Keeps the current start padding.
        slidingTabIndicator.setPaddingRelative(slidingTabIndicator.getPaddingStart(), 0, end, 0);
    }

    public void setTabPaddingStart(int padding) {
        tabPaddingStart = padding;
        updateAllTabPadding();
    }

    public void setTabPaddingEnd(int padding) {
        tabPaddingEnd = padding;
        updateAllTabPadding();
    }

    public void setTabPaddingBottom(int padding) {
        tabPaddingBottom = padding;
        updateAllTabPadding();
    }

    private void updateAllTabPadding() {
        for (Tab tab : tabs) {
            updateTabPadding(tab);
        }
    }

    public void updateTabPadding(Tab tab) {
        if (tab != null && tab.tabView != null) {
            // Relative padding, so start and end follow the layout direction.
            tab.tabView.setPaddingRelative(tabPaddingStart, tabPaddingTop, tabPaddingEnd, tabPaddingBottom);
        }
    }

    public void setSelectedTabIndicatorColor(int color) {
        indicatorDrawable.setColor(color);
        // The drawable is painted by the row, so the row is redrawn.
        slidingTabIndicator.invalidate();
    }

    public void setSelectedTabIndicatorHeight(int height) {
        indicatorHeight = height;
        // Re-places the indicator at rest under the selected tab with the new height.
        slidingTabIndicator.layoutIndicator();
    }

    public int getScrollDuration() {
        return animationDuration;
    }

    public void setLightEffectEnable(boolean enable) {
        isLightEffectEnabled = enable;
        updateLightEffect(0);
    }

    /** The light under the indicator takes the indicator colour. */
    public void updateLightEffect(int uiMode) {
        effectColors[0] = indicatorColor;
        effectColors[1] = indicatorColor;
        slidingTabIndicator.invalidate();
    }

    public Rect getSegmentIndicatorBounds() {
        return segmentIndicatorBounds;
    }

    public void setSegmentIndicatorBounds(Rect bounds) {
        // Copies the values in; the drawable is shown only for tabLayoutType 12 with non-empty
        // bounds.
        segmentIndicatorBounds.set(bounds);
        segmentIndicatorDrawable.setBounds(bounds);
        slidingTabIndicator.invalidate();
    }

    /** Scales the segment tab at position and gives it the selected colour. */
    public void setSegmentTabScale(float scale, int position) {
        // Always uses the selected colour, whatever the scale.
        styleSegmentTab(this, slidingTabIndicator.getChildAt(position), scale, selectedTextColor);
    }

    @Override
    public void addView(View child) {
        // Each addView overload routes here, ignoring any index and params, so layout XML children
        // become tabs instead of views.
        addTabFromItem(child);
    }

    @Override
    public void addView(View child, int index) {
        addTabFromItem(child);
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        addTabFromItem(child);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        addTabFromItem(child);
    }

    /** A VTabItemInternal child in the layout XML becomes a tab. */
    private void addTabFromItem(View child) {
        if (!(child instanceof VTabItemInternal)) {
            throw new IllegalArgumentException("Only VTabItemInternal instances can be added to a tab layout");
        }
        VTabItemInternal item = (VTabItemInternal) child;
        Tab tab = newTab();
        // A null text keeps the tab's own text.
        if (item.text != null) {
            tab.setText(item.text);
        }
        tab.icon = item.icon;
        if (item.layoutResId != 0) {
            // Inflated against the tab view for its layout params but not attached; tab.updateView
            // then runs before addTab.
            tab.customView = android.view.LayoutInflater.from(getContext()).inflate(item.layoutResId, tab.tabView, false);
            tab.updateView();
        }
        // Goes through addTab, so the first item from the XML becomes selected.
        addTab(tab);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An exact parent height always wins; otherwise the requested height plus vertical padding
        // is used, capped by an at-most size: 144px requested under an at-most 120 becomes exactly
        // 120.
        if (requestedHeight > 0 && MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int height = requestedHeight + getPaddingTop() + getPaddingBottom();
            int mode = MeasureSpec.getMode(heightMeasureSpec);
            int size = MeasureSpec.getSize(heightMeasureSpec);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(mode == MeasureSpec.AT_MOST ? Math.min(height, size) : height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /** One tab: its text (or custom view) in a horizontal row. */
    public static class TabView extends LinearLayout {
        public final Tab tab;
        public TextView textView;
        public TextView customTextView;
        public View scaleTarget;

        public TabView(Context context, Tab tab) {
            super(context);
            this.tab = tab;
            setOrientation(HORIZONTAL);
            setGravity(Gravity.CENTER);
            setClickable(true);
            setFocusable(true);
            // A tap marks that the user chose a tab, then selects it with the indicator moving.
            setOnClickListener(v -> {
                if (tab.parent != null) {
                    tab.parent.hasUserSelectedTab = true;
                    tab.parent.selectTab(tab, true);
                }
            });
        }

        /** Rebuilds the content from the tab: its custom view, or a text view with its text. */
        public final void refresh() {
            View customView = tab.customView;
            if (customView != null) {
                // A custom view still held by another parent is first detached from it, since a
                // view can only have one parent.
                if (customView.getParent() != this) {
                    if (customView.getParent() instanceof ViewGroup) {
                        ((ViewGroup) customView.getParent()).removeView(customView);
                    }
                    // Drops whatever the tab showed before, including a built-in text view.
                    removeAllViews();
                    addView(customView);
                }
                // Cleared so getTextView returns the custom text instead.
                textView = null;
                View text1 = customView.findViewById(android.R.id.text1);
                // The custom view itself when it is a TextView, else its android.R.id.text1 child
                // when that is a TextView, else none.
                customTextView = customView instanceof TextView ? (TextView) customView
                        : text1 instanceof TextView ? (TextView) text1 : null;
                scaleTarget = customTextView != null ? customTextView : customView;
            } else {
                // The built-in text view is created once and reused by later refreshes.
                if (textView == null || textView.getParent() != this) {
                    removeAllViews();
                    textView = new TextView(getContext());
                    textView.setSingleLine(true);
                    textView.setGravity(Gravity.CENTER);
                    addView(textView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                }
                customTextView = null;
                textView.setText(tab.text);
                scaleTarget = textView;
            }
            // An empty description leaves any earlier one in place.
            if (!TextUtils.isEmpty(tab.contentDescription)) {
                setContentDescription(tab.contentDescription);
            }
        }

        public final TextView getTextView() {
            // The built-in text view comes first, then the custom one.
            return textView != null ? textView : customTextView;
        }

        /** Width of what the tab shows, without its padding. */
        public final int getContentWidth() {
            View content = scaleTarget != null ? scaleTarget : getTextView();
            if (content == null) {
                // With nothing to measure, the inner width inside the padding is used.
                return getWidth() - getPaddingLeft() - getPaddingRight();
            }
            return content.getWidth();
        }

        public final int getContentHeight() {
            View content = scaleTarget != null ? scaleTarget : getTextView();
            if (content == null) {
                return getHeight() - getPaddingTop() - getPaddingBottom();
            }
            return content.getHeight();
        }
    }

    /** The row of tab views; draws the indicator under the selected tab. */
    public static class SlidingTabIndicator extends LinearLayout {
        public final VTabLayoutInternal tabLayout;
        public ValueAnimator indicatorAnimator;
        /**
         * -1 until a position is set; getChildAt(-1) is null, so the indicator stays hidden.
         */
        public int selectedPosition = -1;
        public float selectionOffset;
        public boolean animating;
        /**
         * The indicator's left and right edges when its last slide started.
         */
        public int startX = -1;
        public int endX = -1;
        public float offset;
        public float indicatorY;
        public float fraction;

        public SlidingTabIndicator(Context context, VTabLayoutInternal tabLayout) {
            super(context);
            this.tabLayout = tabLayout;
            setOrientation(HORIZONTAL);
            // Without this the overridden draw below would be skipped, as a LinearLayout without a
            // background draws only its children.
            setWillNotDraw(false);
        }

        public final boolean childrenNeedLayout() {
            for (int i = 0; i < getChildCount(); i++) {
                // A tab of width 0 or less has not been laid out yet.
                if (getChildAt(i).getWidth() <= 0) {
                    return true;
                }
            }
            return false;
        }

        public final void setSelectedIndicatorRadius(float radius) {
            tabLayout.indicatorDrawable.setCornerRadius(radius);
            invalidate();
        }

        public final void setItemSelected(int index, boolean selected) {
            View child = getChildAt(index);
            if (child == null) {
                return;
            }
            // Changes only the selected state and colour, not the text size.
            child.setSelected(selected);
            if (child instanceof TabView && ((TabView) child).getTextView() != null) {
                applyTabTextColor(tabLayout, ((TabView) child).getTextView(), selected);
            }
        }

        public final void setIndicatorPositionFromTabPosition(int position, float positionOffset) {
            // A drag takes over from a running slide.
            if (indicatorAnimator != null && indicatorAnimator.isRunning()) {
                indicatorAnimator.cancel();
            }
            selectedPosition = position;
            selectionOffset = positionOffset;
            updateIndicatorPosition();
        }

        /** Puts the indicator under the selected tab, at rest. */
        public final void layoutIndicator() {
            // Drops any pager offset so the indicator rests on one tab.
            selectionOffset = 0.0f;
            updateIndicatorPosition();
        }

        private void updateIndicatorPosition() {
            Drawable drawable = tabLayout.indicatorDrawable;
            int bottom = getHeight() - tabLayout.indicatorOffsetY;
            int top = bottom - tabLayout.indicatorHeight;
            View selected = getChildAt(selectedPosition);
            int left = -1;
            int right = -1;
            // With no laid-out selected tab, left and right stay -1 and draw skips the indicator.
            if (selected != null && selected.getWidth() > 0) {
                RectF rect = tabLayout.indicatorHelper.getIndicatorRect(tabLayout, selected, -1.0f);
                left = (int) rect.left;
                right = (int) rect.right;
                View next = getChildAt(selectedPosition + 1);
                if (selectionOffset > 0.0f && next != null) {
                    RectF nextRect = tabLayout.indicatorHelper.getIndicatorRect(tabLayout, next, -1.0f);
                    // Interpolates both edges toward the next tab: left 100, next left 220, offset
                    // 0.25 gives 130.
                    left = left + Math.round((nextRect.left - left) * selectionOffset);
                    right = right + Math.round((nextRect.right - right) * selectionOffset);
                }
            }
            drawable.setBounds(left, top, right, bottom);
            // Repaints on the next animation frame.
            postInvalidateOnAnimation();
        }

        /** Slides the indicator from where it is to the tab at position. */
        public final void animateIndicatorToPosition(int position, int duration) {
            if (indicatorAnimator != null && indicatorAnimator.isRunning()) {
                indicatorAnimator.cancel();
            }
            View target = getChildAt(position);
            // With no tab at the target, the indicator is re-placed under the current selection
            // instead.
            if (target == null) {
                layoutIndicator();
                return;
            }
            View current = getChildAt(selectedPosition);
            Rect bounds = tabLayout.indicatorDrawable.getBounds();
            // Starts from the bounds as last drawn, so a slide that interrupts another continues
            // from where it was.
            startX = bounds.left;
            endX = bounds.right;
            ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f);
            animator.setInterpolator(ViewColorUtils.PATH_INTERPOLATOR);
            animator.setDuration(duration);
            animator.addUpdateListener(new IndicatorBoundsUpdateListener(this, current, target));
            animator.addListener(new IndicatorAnimatorAdapter(this, position));
            animator.addListener(new IndicatorStartListener(this));
            animator.addListener(new IndicatorEndListener(this));
            indicatorAnimator = animator;
            // Set before start so the row can tell a slide is running.
            animating = true;
            animator.start();
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            super.onLayout(changed, l, t, r, b);
            // During a slide a layout pass would snap the indicator back, so it is only placed
            // when no slide runs.
            if (indicatorAnimator == null || !indicatorAnimator.isRunning()) {
                updateIndicatorPosition();
            }
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            // In fixed mode under a non-exact width, a row narrower than the scroll view is
            // measured again at exactly its width so the weighted tabs spread across it.
            if (tabLayout.tabMode == MODE_FIXED && MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY
                    && tabLayout.getMeasuredWidth() > 0 && getMeasuredWidth() < tabLayout.getMeasuredWidth()) {
                super.onMeasure(MeasureSpec.makeMeasureSpec(tabLayout.getMeasuredWidth(), MeasureSpec.EXACTLY), heightMeasureSpec);
            }
        }

        @Override
        public void draw(Canvas canvas) {
            // Drawn before the children, so the segment indicator sits behind the tabs.
            if (tabLayout.tabLayoutType == 12 && !tabLayout.segmentIndicatorBounds.isEmpty()) {
                tabLayout.segmentIndicatorDrawable.draw(canvas);
            }
            super.draw(canvas);
            Rect bounds = tabLayout.indicatorDrawable.getBounds();
            // Drawn after the children, over the tabs, and only with a height, a width and a left
            // edge that is not the -1 of a hidden indicator.
            if (tabLayout.indicatorHeight > 0 && bounds.width() > 0 && bounds.left >= 0) {
                tabLayout.indicatorDrawable.draw(canvas);
            }
        }
    }
}
