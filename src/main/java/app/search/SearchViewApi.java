/*
 * Declares the full set of search view operations with default bodies, so an implementation
 * overrides only what it supports. Every default setter and callback does nothing, every default
 * getter returns null and every default boolean query returns false. The one exception is
 * setFollowSystemRadius, which forwards to setFollowSystemFillet. Callers therefore cannot tell
 * from a call whether an implementation acted, and must handle null from the getters.
 */
package app.search;

import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

public interface SearchViewApi {
    default void setSearchTextColor(int color) {
    }

    default void setSearchHintTextColor(int hintTextColor) {
    }

    default void setSearchFirstImageVisible(boolean searchFirstImageVisible) {
    }

    default void setSearchFirstIconResId(int resId) {
    }

    default void setSearchFirstIcon(Drawable drawable) {
    }

    default void setSearchFirstIconContentDescription(String contentDescription) {
    }

    default void setSearchFirstIconOnClickListener(View.OnClickListener onClickListener) {
    }

    default void setSearch2StartFuncIconResId(int resId) {
    }

    default void onDraw2(Canvas canvas) {
    }

    default void setSearchState(int state) {
    }

    default void setSearch2EndFuncIconResId(int resId) {
    }

    default void setIconVisible(boolean visible) {
    }

    default void onConfigurationChanged2(Configuration newConfig) {
    }

    default void setSearchList(View list) {
    }

    default void setSearchHint(final String hint) {
    }

    default void setSearchText(final CharSequence text) {
    }

    default void onSearchStart() {
    }

    default void onSearchEnd() {
    }

    default void onSearchReset() {
    }

    default void setCardStyle(boolean cardStyle) {
    }

    default void setSearchIndicatorIcon(Drawable indicator) {
    }

    default void setSearchListener(SearchListener searchListener) {
    }

    /**
     * Null by default rather than an empty string, so callers must check before using the text.
     */
    default String getSearchText() {
        return null;
    }

    default void setSearchContentMarginStart(int searchContentMarginStart) {
    }

    default void setSearchContentMarginEnd(int searchContentMarginEnd) {
    }

    default void setSearchButtonTextColor(ColorStateList searchButtonTextColor) {
    }

    default void setSearchButtonText(CharSequence searchButtonText) {
    }

    default void setSearchButtonText(int searchButtonTextId) {
    }

    default void setSearchButtonVisibility(boolean searchButtonVisibility) {
    }

    default void setClearIcon(Drawable iconType) {
    }

    default void clearSearch() {
    }

    default void setSearchBackImageResId(int searchBackImageResId) {
    }

    default void setSearchResultBackground(Drawable background) {
    }

    default void setSearchContentBackground(Drawable searchContentBackground) {
    }

    default void setSearchContentBackground(int searchContentBackground) {
    }

    default void setSearchContentBackground(Bitmap searchContentBackground) {
    }

    default void setSearchContentDisableBackground(Drawable searchContentBackground) {
    }

    default void setSearchContentDisableBackground(Bitmap searchContentBackground) {
    }

    default void setFontScaleLevel(int fontScaleLevel) {
    }

    default void setFollowSystemColor(boolean followSystemColor) {
    }

    /**
     * Forwards to setFollowSystemFillet, so an implementation that overrides only the fillet
     * setter also handles this one.
     */
    default void setFollowSystemRadius(boolean followSystemRadius) {
        this.setFollowSystemFillet(followSystemRadius);
    }

    default void setFollowSystemFillet(boolean followSystemFillet) {
    }

    default void setHintSwitchSpace(long hintSwitchSpace) {
    }

    default void setHintList(String[] hints) {
    }

    default void setBlurEnable(boolean blurEnable) {
    }

    default void setBackgroundColorResId(int colorResId) {
    }

    /**
     * Both editor getters default to null independently; overriding one does not change the other.
     */
    default EditText getSearchEdit() {
        return null;
    }

    default EditText getSearchEditor() {
        return null;
    }

    default void setEnabledImpl(boolean enabledImpl) {
    }

    /**
     * Returning false by default reports the key event as not consumed.
     */
    default boolean onKeyEvent(KeyEvent event) {
        return false;
    }

    default ImageView getSearchBackImage() {
        return null;
    }

    default ImageView getStartFuncBtn() {
        return null;
    }

    default ImageView getEndFuncBtn() {
        return null;
    }

    default void setDividerAlpha(float alpha) {

    }

    default Button getSearchButton() {
        return null;
    }

    default void setSwitchToNormalWithBack(boolean switchToNormalWithBack) {
    }

    /**
     * Defaults to false, so an implementation that tracks no open state always reports closed.
     */
    default boolean isSearchOpen() {
        return false;
    }

}
