/*
 * Contract for a search bar component. Every method has a default that does nothing or returns
 * false, null or -1, so an implementation overrides only what it supports. Through the extended
 * interfaces it also takes breakpoint, collapsible-action-view and transition-target callbacks.
 * Its members cover lifecycle and layout attachment, state queries, styling of the edit, icons and
 * right button, text access, search list and mask wiring, showing and dismissing, and access to a
 * wrapped system search view and its control.
 */
package app.search;

import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.CollapsibleActionView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.grid2.BreakPointListener;
import app.grid2.GridOp;
import app.transition.TransitionTargetsProvider;
import com.torviria.widget.commonlayout.VCommonLayoutCoordinator;
import com.vivo.common.animation.SearchControl;
import com.vivo.common.animation.SearchView;

/**
 * 提供搜索相关的接口定义
 */
public interface SearchBarApi extends BreakPointListener, CollapsibleActionView, TransitionTargetsProvider {

    // region lifecycle

    default void init() {}

    /**
     * By default nothing is drawn; an implementation that paints extra content gets the canvas
     * here.
     */
    default void drawContent(Canvas canvas) {}

    default void updateState(int state) {}

    /**
     * Gets the layout to attach into, the common layout coordinator, the title and bottom action
     * layouts, and a layout type. The default attaches nothing.
     */
    default void attachToLayout(ViewGroup attachLayout, VCommonLayoutCoordinator commonLayout,
                                View titleActionLayout,
                                View bottomActionLayout, int layoutType) {}

    /**
     * The default collapse and expand callbacks leave the bar as it is.
     */
    @Override
    default void onActionViewCollapsed() {}

    @Override
    default void onActionViewExpanded() {}

    /**
     * The default ignores breakpoint changes, so the bar keeps the same layout across grid
     * breakpoints.
     */
    @Override
    default void onBreakPointChange(GridOp breakPoint) {}

    default void setTopSearchLayout(View webSearchLayout) {}

    default void setTopEnter(boolean boo) {}

    /**
     * Configuration changes are ignored by default.
     */
    default void onConfigChanged(Configuration newConfig) {}

    /**
     * 设置搜索动画时长
     *
     * @param animatorDuration 搜索动画时长
     */
    default void setSysSearchAnimatorDuration(int animatorDuration) {}

    /**
     * Margins are plain ints passed through; the default keeps neither.
     */
    default void setSysSearchMarginLeft(int marginLeft) {}

    default void setSysSearchMarginRight(int marginRight) {}
    default void setBackgroundColorResId(int resId) {}
    default void setContainerAttachedBottomView(View bottomView) {}

    default void setSysEnableInnerButtonClickProcess(boolean enable) {}

    default void setFontScaleLevel(int level) {}
    default void setSysSearchDisableShadow(Drawable sysSearchDisableShadow) {}
    /**
     * Takes a float progress for the shadow drawable passed to setSysSearchDisableShadow; both are
     * no-ops by default.
     */
    default void setSysDisableShadowProgess(float sysDisableShadow) {}
    default void setDividerAlpha(float alpha) {}
    default void setCollapseDistance(int distance) {}
    default void setTopBlurViewContainerBackgroundAlpha(float topBlurViewContainerBackgroundAlpha) {}

    default void setWindowBackgroundColor(int colorResId) {}
    default void setWindowBackgroundResId(int resId) {}

    default void setSearchStateMarginTop(int spec) {}
    default void setSearchLayoutType(int type) {}

    default void setVSearchViewScreenListener(ScreenListener screenCallBack) {}

    default void setWindowBackgroundTransition(boolean BuilderWindowBackgroundTransitionFlag) {}

    default void setFollowSystemColor(boolean flag) {}
    default void setIsVSearchFitSystemBarWidth(boolean isFitSystemBarWidth) {}
    default void setCardStyle(boolean isCardStyleEnable) {}
    /**
     * The default ignores the enabled flag.
     */
    default void setEnabledImpl(boolean enabled) {}

    // endregion

    // region 搜索状态获取

    /** Whether the user is typing into the search edit (searching with the edit focused). */
    default boolean isEditing() {
        // By default the bar reports that it is not editing, so without an override callers treat
        // it as idle.
        return false;
    }

    /** Told after each layout pass whether the view's bounds moved since the last one. */
    default void setSearchFocusable(boolean boundsChanged) {}

    /**
     * Likewise, the bar is never active unless an implementation overrides this.
     */
    default boolean isSearchActive() {
        return false;
    }

    // endregion

    // region search edit

    default void setSearchContentBackground(Drawable searchContentBackground) {}

    default void setSearchContentBackgroundColor(int color) {}

    default void setSearchContentLineColor(int color) {}

    default void setSearchEditTextCursor(Drawable drawable) {}

    default void setSearchResultBackground(Drawable color) {}
    default void setSearchResultShadowAlpha(int shadowRadius) {}

    // endregion

    // region search second image

    default void setSearchSecondIcon(Drawable icon) {}

    /** 设置无障碍标签 */
    default void setSearchSecondIconContentDescription(String contentDescription) {}

    /** 点击响应器 */
    default void setSearchSecondIconOnClickListener(View.OnClickListener listener) {}

    /** 按钮可见性 */
    default void setSearchSecondIconVisible(boolean visible) {}

    /**
     * Image view getters default to null, so callers must null-check before using the view.
     */
    default ImageView getSearchSecondImage() { return null; }

    // endregion

    // region search first image

    default void setSearchFirstIcon(Drawable icon) {}

    /** 设置无障碍标签 */
    default void setSearchFirstIconContentDescription(String contentDescription) {}

    /** 点击响应器 */
    default void setSearchFirstIconOnClickListener(View.OnClickListener listener) {}

    /** 按钮可见性 */
    default void setSearchFirstIconVisible(boolean visible) {}

    default ImageView getSearchFirstImage() { return null; }

    // endregion

    // region search icon

    /** 设置搜索框ICON键 */
    default void setSearchIcon(Drawable icon) {}

    default ImageView getSearchIconView() { return null; }

    // endregion

    // region 搜索框清除按钮

    default void setClearIcon(Drawable icon) {}
    default ImageView getSearchClear() { return null; }

    // endregion

    default void resetSearch(boolean removeDefaultListeners) {}

    /**
     * The no-argument form and the KeyEvent overload both report the event as unhandled by
     * default, so the caller's own handling goes ahead.
     */
    default boolean handleKeyEvent() {return false;}

    default boolean handleKeyEvent(KeyEvent keyEvent) { return false; }

    // region 动画相关

    default void setSwitchWithAnimator(boolean isNeedAnimator) {}

    // endregion

    // region search content

    default LinearLayout getSearchContentView() { return null; }

    /** 获取搜索框输入信息 */
    default String getSearchText() { return null; }

    /** 设置搜索框输入信息 */
    default void setSearchText(CharSequence text) {}

    /** 设置搜索框输入信息的颜色 */
    default void setSearchTextColor(int color) {}

    default void setShowSearchView(boolean isShow) {}

    /** 获取搜索编辑框 */
    default EditText getSearchEdit() { return null; }

    /** 设置搜索框提示信息 */
    default void setSearchHint(String hint) {}

    /** 设置搜索框提示信息的颜色 */
    default void setSearchHintTextColor(int color) {}

    /** 设置输入框类型 */
    default void setSearchInputType(int type) {}

    /**
     * Returns null by default, like every view getter in this interface.
     */
    default Button getRightButton() { return null; }

    // endregion

    // region button

    default void setRightButtonText(CharSequence text) {}

    default void setRightButtonLineColor(int color) {}

    default void setRightButtonTextColor(int color) {}

    /**
     * The ColorStateList overload, next to the int one, lets the text colour depend on view state.
     * Neither does anything by default.
     */
    default void setRightButtonTextColor(final ColorStateList colors) {}

    default void setRightButtonBackground(Drawable bg) {}

    default void setRightButtonOnClickListener(View.OnClickListener listener) {}

    // endregion

    // region search list 相关

    default void setSearchListener(SearchListener2 l) {}

    /**
     * List and mask getters return null unless an implementation keeps what setSearchList and
     * setSearchListMask receive.
     */
    default View getSearchList() { return null; }
    default View getSearchListMask() { return null; }

    default void setSearchList(View list) {}
    default void setSearchListMask(View listMask) {}

    /**
     * The listener type declares no methods, so no callbacks reach the caller through it unless an
     * implementation adds them.
     */
    default void setListMaskAlphaAnimUpdateListener(AlphaAnimUpdateListener listener) {}

    // endregion

    // region fitSystem 相关

    default void showSearch() {}

    /**
     * Dismissing is a no-op by default, and isCollapsed reports false.
     */
    default void dismissSearch() {}

    default boolean isCollapsed() { return false; }

    /** 设置是否需要模糊 */
    default void setBlurEnable(boolean blurEnable) {}

    // endregion

    // region sys search view

    default SearchView getSysSearchView() { return null; }

    /**
     * The system search view's listener, animation listener and scroll lock are accepted and
     * dropped by default.
     */
    default void setSysSearchListener(SearchView.SearchLinstener sysSearchListener) {}

    default void setSysAnimationListener(SearchControl.AnimationListener animationListener) {}
    default void setSysScrollLockImp(SearchView.IScrollLock scrollLockImp) {}
    default void setSysSearchDivider(boolean addDivider) {}
    default void setSysSearchType(int type) {}
    /**
     * -1 is the state the default returns; the system control and view getters default to null.
     */
    default int getSysSearchState() { return -1; }
    default SearchControl getSysSearchControl() { return null; }

    // endregion
}
