/*
 * Search bar container that picks its implementation once, in the constructor: VSearchViewImpl,
 * built from the XML attributes with this view as its host, when DisplayUtils.supportsVSearch
 * allows it, otherwise DefaultSearchBar. Nearly every SearchBarApi setter and getter is handed to
 * that delegate unchanged, so what a call does depends on which one was chosen. The RelativeLayout
 * callbacks for attach, detach, drawing, layout, configuration, window visibility and key dispatch
 * reach it as resetSearch, dismissSearch, drawContent, setSearchFocusable, onConfigChanged,
 * updateState and handleKeyEvent. A few overloads, and this view's own setEnabledImpl, do nothing.
 */
package com.torviria.widget.search;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.torviria.widget.commonlayout.VCommonLayoutCoordinator;
import com.vivo.common.animation.SearchControl;
import com.vivo.common.animation.SearchView;

import app.sps.DisplayUtils;

import java.util.ArrayList;

import app.grid2.GridOp;

import app.search.AlphaAnimUpdateListener;
import app.search.SearchBarApi;
import app.search.SearchListener2;
import app.search.VSearchViewImpl;
import app.search.DefaultSearchBar;
import app.search.ScreenListener;

/**
 * <p>
 * Search bar view that forwards its calls to an implementation chosen for the device.
 * </p>
 */
public class VSearchView extends RelativeLayout implements SearchBarApi {

    /**
     * Final and non-null after either constructor branch; every forwarding method relies on it.
     */
    public final SearchBarApi delegate;
    /**
     * Bounds from the previous layout pass; starts as the empty rect (0, 0, 0, 0).
     */
    public final Rect previousBounds = new Rect();
    /**
     * Reused on each layout pass to hold the new bounds before they are compared with
     * previousBounds.
     */
    public final Rect layoutBounds = new Rect();

    public VSearchView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public VSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Checked once; because the field is final, the delegate cannot be swapped later, even if
        // the device check would answer differently.
        if (DisplayUtils.supportsVSearch(context)) {
            delegate = new VSearchViewImpl(context, attrs, this);
        } else {
            delegate = new DefaultSearchBar();
        }
    }

    /**
     * Like every setter below that calls the delegate, the value is handed on unchanged; whether
     * it is stored, applied or ignored is up to the delegate.
     */
    @Override
    public void setBackgroundColorResId(int resId) {
        delegate.setBackgroundColorResId(resId);
    }

    @Override
    public void setBlurEnable(boolean blurEnable) {
        delegate.setBlurEnable(blurEnable);
    }

    @Override
    public void setCardStyle(boolean cardStyle) {
        delegate.setCardStyle(cardStyle);
    }

    @Override
    public void setClearIcon(Drawable clearIcon) {
        delegate.setClearIcon(clearIcon);
    }

    @Override
    public void setCollapseDistance(int endDistance) {
        delegate.setCollapseDistance(endDistance);
    }

    @Override
    public void setContainerAttachedBottomView(View containerAttachedBottomView) {
        delegate.setContainerAttachedBottomView(containerAttachedBottomView);
    }

    @Override
    public void setDividerAlpha(float dividerAlpha) {
        delegate.setDividerAlpha(dividerAlpha);
    }

    /**
     * This view's own version of the interface method is empty; the work happens in the delegate's
     * setEnabledImpl, which setEnabled calls.
     */
    @Override
    public void setEnabledImpl(boolean enabled) {
        // NOOP
    }

    @Override
    public void setEnabled(boolean enabled) {
        // super.setEnabled is not called, so the View's own enabled flag, and with it isEnabled(),
        // stays as it was; only the delegate changes.
        delegate.setEnabledImpl(enabled);
    }

    /**
     * Not one of the overridden interface methods, and empty: the flag is dropped.
     */
    public void setFollowSystemFillet(boolean followSystemFillet) {
        // NOOP
    }

    @Override
    public void setFollowSystemColor(boolean followSystemColor) {
        delegate.setFollowSystemColor(followSystemColor);
    }

    @Override
    public void setFontScaleLevel(int fontScaleLevel) {
        delegate.setFontScaleLevel(fontScaleLevel);
    }

    @Override
    public void setIsVSearchFitSystemBarWidth(boolean isVSearchFitSystemBarWidth) {
        delegate.setIsVSearchFitSystemBarWidth(isVSearchFitSystemBarWidth);
    }

    @Override
    public void setListMaskAlphaAnimUpdateListener(AlphaAnimUpdateListener listMaskAlphaAnimUpdateListener) {
        delegate.setListMaskAlphaAnimUpdateListener(listMaskAlphaAnimUpdateListener);
    }

    @Override
    public void setRightButtonBackground(Drawable rightBtnBackground) {
        delegate.setRightButtonBackground(rightBtnBackground);
    }

    @Override
    public void setRightButtonLineColor(int rightBtnLineColor) {
        delegate.setRightButtonLineColor(rightBtnLineColor);
    }

    @Override
    public void setRightButtonOnClickListener(View.OnClickListener onClickListener) {
        delegate.setRightButtonOnClickListener(onClickListener);
    }

    @Override
    public void setRightButtonText(CharSequence rightBtnText) {
        delegate.setRightButtonText(rightBtnText);
    }

    /**
     * Two colour overloads, a ColorStateList for per-state colours and a single int, each going to
     * the matching delegate overload.
     */
    @Override
    public void setRightButtonTextColor(ColorStateList colors) {
        delegate.setRightButtonTextColor(colors);
    }

    @Override
    public void setRightButtonTextColor(int color) {
        delegate.setRightButtonTextColor(color);
    }

    @Override
    public void setSearchContentBackground(Drawable searchContentBackground) {
        delegate.setSearchContentBackground(searchContentBackground);
    }

    @Override
    public void setSearchContentBackgroundColor(int searchContentBackgroundColor) {
        delegate.setSearchContentBackgroundColor(searchContentBackgroundColor);
    }

    @Override
    public void setSearchContentLineColor(int searchContentLineColor) {
        delegate.setSearchContentLineColor(searchContentLineColor);
    }

    @Override
    public void setSearchEditTextCursor(Drawable searchEdtTextCursor) {
        delegate.setSearchEditTextCursor(searchEdtTextCursor);
    }

    @Override
    public void setSearchFirstIcon(Drawable searchFirstIcon) {
        delegate.setSearchFirstIcon(searchFirstIcon);
    }

    /**
     * Resource-id overload with an empty body; only the Drawable overload reaches the delegate.
     */
    public void setSearchFirstIcon(int searchFirstIcon) {
        // NOOP
    }

    @Override
    public void setSearchFirstIconContentDescription(String searchFirstIconContentDescription) {
        delegate.setSearchFirstIconContentDescription(searchFirstIconContentDescription);
    }

    @Override
    public void setSearchFirstIconOnClickListener(View.OnClickListener onClickListener) {
        delegate.setSearchFirstIconOnClickListener(onClickListener);
    }

    @Override
    public void setSearchFirstIconVisible(boolean searchFirstIconVisible) {
        delegate.setSearchFirstIconVisible(searchFirstIconVisible);
    }

    @Override
    public void setSearchHint(String searchHint) {
        delegate.setSearchHint(searchHint);
    }

    @Override
    public void setSearchHintTextColor(int searchHintTextColor) {
        delegate.setSearchHintTextColor(searchHintTextColor);
    }

    @Override
    public void setSearchIcon(Drawable searchIcon) {
        delegate.setSearchIcon(searchIcon);
    }

    @Override
    public void setSearchInputType(int searchInputType) {
        delegate.setSearchInputType(searchInputType);
    }

    @Override
    public void setSearchLayoutType(int searchLayoutType) {
        delegate.setSearchLayoutType(searchLayoutType);
    }

    @Override
    public void setSearchList(View view) {
        delegate.setSearchList(view);
    }

    @Override
    public void setSearchListMask(View view) {
        delegate.setSearchListMask(view);
    }

    @Override
    public void setSearchListener(SearchListener2 searchListener) {
        delegate.setSearchListener(searchListener);
    }

    @Override
    public void setSearchResultBackground(Drawable searchResultBackground) {
        delegate.setSearchResultBackground(searchResultBackground);
    }

    @Override
    public void setSearchResultShadowAlpha(int alpha) {
        delegate.setSearchResultShadowAlpha(alpha);
    }

    @Override
    public void setSearchSecondIcon(Drawable secondIcon) {
        delegate.setSearchSecondIcon(secondIcon);
    }

    /**
     * Empty like the first-icon resource-id overload; only the Drawable overload reaches the
     * delegate.
     */
    public void setSearchSecondIcon(int secondIcon) {
        // NOOP
    }

    @Override
    public void setSearchSecondIconContentDescription(String searchSecondIconContentDescription) {
        delegate.setSearchSecondIconContentDescription(searchSecondIconContentDescription);
    }

    @Override
    public void setSearchSecondIconOnClickListener(View.OnClickListener onClickListener) {
        delegate.setSearchSecondIconOnClickListener(onClickListener);
    }

    @Override
    public void setSearchSecondIconVisible(boolean searchFirstIconVisible) {
        delegate.setSearchSecondIconVisible(searchFirstIconVisible);
    }

    @Override
    public void setSearchStateMarginTop(int searchStateMarginTop) {
        delegate.setSearchStateMarginTop(searchStateMarginTop);
    }

    @Override
    public void setSearchText(CharSequence searchText) {
        delegate.setSearchText(searchText);
    }

    @Override
    public void setSearchTextColor(int searchTextColor) {
        delegate.setSearchTextColor(searchTextColor);
    }

    @Override
    public void setShowSearchView(boolean showSearchView) {
        delegate.setShowSearchView(showSearchView);
    }

    @Override
    public void setSwitchWithAnimator(boolean switchWithAnimator) {
        delegate.setSwitchWithAnimator(switchWithAnimator);
    }

    /**
     * The setSys* setters below forward the same way; their argument types (SearchControl,
     * SearchView) match what getSysSearchControl and getSysSearchView return.
     */
    @Override
    public void setSysAnimationListener(SearchControl.AnimationListener searchAnimationListener) {
        delegate.setSysAnimationListener(searchAnimationListener);
    }

    @Override
    public void setSysDisableShadowProgess(float progress) {
        delegate.setSysDisableShadowProgess(progress);
    }

    @Override
    public void setSysEnableInnerButtonClickProcess(boolean enableInnerBtnClickProcess) {
        delegate.setSysEnableInnerButtonClickProcess(enableInnerBtnClickProcess);
    }

    @Override
    public void setSysScrollLockImp(SearchView.IScrollLock iScrollLock) {
        delegate.setSysScrollLockImp(iScrollLock);
    }

    @Override
    public void setSysSearchAnimatorDuration(int duration) {
        delegate.setSysSearchAnimatorDuration(duration);
    }

    @Override
    public void setSysSearchDisableShadow(Drawable searchDisableShadow) {
        delegate.setSysSearchDisableShadow(searchDisableShadow);
    }

    @Override
    public void setSysSearchDivider(boolean searchDivider) {
        delegate.setSysSearchDivider(searchDivider);
    }

    @Override
    public void setSysSearchListener(SearchView.SearchLinstener searchListener) {
        // Separate from setSearchListener: this one takes a SearchView listener, that one a
        // SearchListener2, and each goes to its own delegate method.
        delegate.setSysSearchListener(searchListener);
    }

    @Override
    public void setSysSearchMarginLeft(int marginLeft) {
        delegate.setSysSearchMarginLeft(marginLeft);
    }

    @Override
    public void setSysSearchMarginRight(int marginRight) {
        delegate.setSysSearchMarginRight(marginRight);
    }

    @Override
    public void setSysSearchType(int type) {
        delegate.setSysSearchType(type);
    }

    @Override
    public void setTopBlurViewContainerBackgroundAlpha(float alpha) {
        delegate.setTopBlurViewContainerBackgroundAlpha(alpha);
    }

    @Override
    public void setTopEnter(boolean topEnter) {
        delegate.setTopEnter(topEnter);
    }

    @Override
    public void setTopSearchLayout(View topSearchLayout) {
        delegate.setTopSearchLayout(topSearchLayout);
    }

    @Override
    public void setVSearchViewScreenListener(ScreenListener vSearchViewScreenListener) {
        delegate.setVSearchViewScreenListener(vSearchViewScreenListener);
    }

    @Override
    public void setWindowBackgroundColor(int windowBackgroundColor) {
        delegate.setWindowBackgroundColor(windowBackgroundColor);
    }

    @Override
    public void setWindowBackgroundResId(int resId) {
        delegate.setWindowBackgroundResId(resId);
    }

    @Override
    public void setWindowBackgroundTransition(boolean windowBackgroundTransition) {
        delegate.setWindowBackgroundTransition(windowBackgroundTransition);
    }

    /**
     * Getters return whatever the chosen delegate holds; nothing is cached in this view.
     */
    @Override
    public Button getRightButton() {
        return delegate.getRightButton();
    }

    @Override
    public ImageView getSearchClear() {
        return delegate.getSearchClear();
    }

    @Override
    public LinearLayout getSearchContentView() {
        return delegate.getSearchContentView();
    }

    @Override
    public ImageView getSearchFirstImage() {
        return delegate.getSearchFirstImage();
    }

    @Override
    public EditText getSearchEdit() {
        return delegate.getSearchEdit();
    }

    @Override
    public ImageView getSearchIconView() {
        return delegate.getSearchIconView();
    }

    @Override
    public View getSearchList() {
        return delegate.getSearchList();
    }

    @Override
    public View getSearchListMask() {
        return delegate.getSearchListMask();
    }

    @Override
    public ImageView getSearchSecondImage() {
        return delegate.getSearchSecondImage();
    }

    @Override
    public String getSearchText() {
        return delegate.getSearchText();
    }

    @Override
    public SearchControl getSysSearchControl() {
        return delegate.getSysSearchControl();
    }

    @Override
    public int getSysSearchState() {
        return delegate.getSysSearchState();
    }

    @Override
    public SearchView getSysSearchView() {
        return delegate.getSysSearchView();
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent keyEvent) {
        // The delegate sees each key event first; when it consumes one, RelativeLayout never
        // dispatches it to the focused child.
        if (delegate.handleKeyEvent(keyEvent)) {
            return true;
        } else {
            return super.dispatchKeyEvent(keyEvent);
        }
    }

    @Override
    public final boolean isCollapsed() {
        // State queries ask the delegate each time; this view keeps no search state of its own.
        return delegate.isCollapsed();
    }

    @Override
    public final boolean isEditing() {
        return delegate.isEditing();
    }

    @Override
    public final boolean isSearchActive() {
        return delegate.isSearchActive();
    }

    @Override
    public final void prepareTransition(View view, ArrayList container, ArrayList entries, ArrayList shadowViews) {
        // The lists are passed by reference, so anything the delegate changes in them is visible
        // to the caller.
        delegate.prepareTransition(view, container, entries, shadowViews);
    }

    @Override
    public final void showSearch() {
        delegate.showSearch();
    }

    @Override
    public final void attachToLayout(ViewGroup vg, VCommonLayoutCoordinator commonLayoutCoordinator, View view, View view2, int elevation) {
        // The views and the elevation go through as given; this view adds no layout step of its
        // own.
        delegate.attachToLayout(vg, commonLayoutCoordinator, view, view2, elevation);
    }

    @Override
    public final void onActionViewCollapsed() {
        delegate.onActionViewCollapsed();
    }

    @Override
    public final void onActionViewExpanded() {
        delegate.onActionViewExpanded();
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Runs on every attach, after RelativeLayout's own attach handling.
        delegate.resetSearch(false);
    }

    @Override
    public final void onBreakPointChange(GridOp columnSpec) {
        // Forwarded as is; the delegate decides how the new column spec applies.
        delegate.onBreakPointChange(columnSpec);
    }

    @Override
    public final void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // The delegate is told after RelativeLayout has handled the change.
        delegate.onConfigChanged(configuration);
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Each detach dismisses the search; a later attach calls resetSearch again.
        delegate.dismissSearch();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // drawContent paints over this view's own content; children are drawn afterwards in
        // dispatchDraw, so they end up above it. Like any ViewGroup, this onDraw runs only while
        // the view is not marked will-not-draw, for example once it has a background.
        super.onDraw(canvas);
        delegate.drawContent(canvas);
    }

    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // setSearchFocusable gets true only on a pass whose bounds differ from the last one: a
        // first layout at (0, 0, 1080, 200) differs from the empty rect and gives true, an
        // identical second pass gives false, a move to (0, 50, 1080, 250) gives true again.
        layoutBounds.set(l, t, r, b);
        final boolean boundsChanged = !previousBounds.equals(layoutBounds);
        delegate.setSearchFocusable(boundsChanged);
        // Stored after the delegate call, so the next pass compares against these bounds.
        previousBounds.set(layoutBounds);
    }

    @Override
    public final void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // The value is the View visibility constant received from the framework (VISIBLE,
        // INVISIBLE or GONE).
        delegate.updateState(visibility);
    }
}
