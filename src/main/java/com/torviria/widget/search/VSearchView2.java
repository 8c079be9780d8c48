/*
 * A search bar view that owns one SearchViewApi delegate, chosen once in the constructor, and
 * forwards nearly every SearchViewApi call to it. The view mainly supplies layout through
 * VGridRelativeLayout, while search state, text, icons and backgrounds live in the delegate. The
 * constructor sets grid indentation from DisplayUtils, then picks SearchViewImpl when search view
 * support is reported and a RenderHelper otherwise. Framework callbacks for attach, detach,
 * layout, window visibility, configuration change and draw run the superclass step first and then
 * call the delegate. Key events go the other way and reach the delegate before the superclass. The
 * second-icon methods do nothing.
 */
package com.torviria.widget.search;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.torviria.widget.responsive.VGridRelativeLayout;

import app.render.RenderHelper;
import app.search.SearchListener;
import app.search.SearchViewApi;
import app.search.SearchViewImpl;
import app.sps.DisplayUtils;

/**
 * Because the view implements SearchViewApi itself, callers can hold it as that interface; the
 * view declares no field besides delegate, so every getter answer comes from the delegate.
 */
public class VSearchView2 extends VGridRelativeLayout implements SearchViewApi {

    /**
     * Both constructor branches assign this field exactly once, as Java requires for a final
     * field, so it is set when construction ends. The forwarding methods below use it without a
     * null check.
     */
    public final SearchViewApi delegate;

    public VSearchView2(Context context, AttributeSet attrs) {
        // Defaults the style attribute to searchViewStyle2, so inflating the view from XML with
        // only attrs still resolves that theme attribute.
        this(context, attrs, R.attr.searchViewStyle2);
    }

    public VSearchView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Indentation is configured before any delegate exists. When enabled, indent style 1 is
        // applied as well; when disabled, only the flag is cleared and setIndentStyle is not
        // called.
        if (DisplayUtils.isGridIndentEnabled(context)) {
            setGridIndent(true);
            setIndentStyle(1);
        } else {
            setGridIndent(false);
        }

        if (DisplayUtils.isSearchViewSupported(context)) {
            // The supported path hands SearchViewImpl the context, the XML attrs and this view as
            // its host.
            delegate = new SearchViewImpl(context, attrs, this);
        } else {
            // Otherwise a RenderHelper fills the delegate role, so callers get the same
            // SearchViewApi surface on both paths and no forwarding method needs its own support
            // check.
            delegate = new RenderHelper(15);
        }
    }


    /**
     * These lifecycle overrides are final, so a subclass cannot override them and drop the
     * delegate call that follows each superclass step.
     */
    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        delegate.clearSearch();
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        delegate.onSearchStart();
    }

    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The delegate receives the raw changed flag, which Android sets true only when this
        // view's size or position changed in this layout pass.
        delegate.setIconVisible(changed);
    }

    @Override
    public final void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // visibility is the window's View visibility constant (VISIBLE, INVISIBLE or GONE), passed
        // on unchanged.
        delegate.setBackgroundStyle(visibility);
    }

    @Override
    public void setBlurEnable(boolean blurEnable) {
        delegate.setBlurEnable(blurEnable);
    }

    @Override
    public void setBackgroundColorResId(int resId) {
        delegate.setBackgroundColorResId(resId);
    }

    /**
     * Empty on the view itself. setEnabled below calls the delegate's version after
     * View.setEnabled, so calling this method directly on the view changes nothing.
     */
    @Override
    public void setEnabledImpl(boolean enabled) {
    }

    @Override
    public void setEnabled(boolean enabled) {
        // The superclass updates View's enabled flag first, then the delegate receives the same
        // boolean.
        super.setEnabled(enabled);
        delegate.setEnabledImpl(enabled);
    }

    @Override
    public void setHintSwitchSpace(long t) {
        delegate.setHintSwitchSpace(t);
    }

    @Override
    public void setHintList(String[] hintList) {
        delegate.setHintList(hintList);
    }

    @Override
    public void setSearchTextColor(int textColor) {
        delegate.setSearchTextColor(textColor);
    }

    @Override
    public void setSearchHintTextColor(int textColor) {
        delegate.setSearchHintTextColor(textColor);
    }


    @Override
    public void setSearchFirstImageVisible(boolean visible) {
        delegate.setSearchFirstImageVisible(visible);
    }

    public void setSearchSecondImageVisible(boolean visible) {
        //该控件没有第二个图标，什么都不做
    }

    @Override
    public void setSearchFirstIcon(Drawable backImage) {
        delegate.setSearchFirstIcon(backImage);
    }

    public void setSearchSecondIcon(Drawable micImage) {
        //该控件没有第二个图标，什么都不做
    }

    @Override
    public void setCardStyle(boolean number) {
        delegate.setCardStyle(number);
    }

    public void setSearchSecondIconOnClickListener(OnClickListener listener) {
        //该控件没有第二个图标，什么都不做
    }

    @Override
    public void setSearchContentBackground(Drawable searchContentBg) {
        delegate.setSearchContentBackground(searchContentBg);
    }

    @Override
    public void setSearchContentBackground(int resId) {
        delegate.setSearchContentBackground(resId);
    }

    @Override
    public void setSearchContentBackground(Bitmap searchContentBitmapBg) {
        delegate.setSearchContentBackground(searchContentBitmapBg);
    }

    @Override
    public void setSearchResultBackground(Drawable searchResultBg) {
        delegate.setSearchResultBackground(searchResultBg);
    }

    @Override
    public void setSearchContentDisableBackground(Drawable searchContentDisableBg) {
        delegate.setSearchContentDisableBackground(searchContentDisableBg);
    }

    @Override
    public void setSearchContentDisableBackground(Bitmap searchContentDisableBitmapBg) {
        delegate.setSearchContentDisableBackground(searchContentDisableBitmapBg);
    }


    @Override
    public void setSwitchToNormalWithBack(boolean b) {
        delegate.setSwitchToNormalWithBack(b);
    }

    @Override
    public void setSearchHint(String hint) {
        delegate.setSearchHint(hint);
    }

    @Override
    public void setSearchListener(SearchListener mSearchListener) {
        delegate.setSearchListener(mSearchListener);
    }

    @Override
    public void setSearchList(View listView) {
        delegate.setSearchList(listView);
    }

    @Override
    public void setSearchFirstIconOnClickListener(OnClickListener listener) {
        delegate.setSearchFirstIconOnClickListener(listener);
    }

    @Override
    public void setSearchButtonVisibility(boolean isVisibility) {
        delegate.setSearchButtonVisibility(isVisibility);
    }

    @Override
    public void setSearch2EndFuncIconResId(int resId) {
        delegate.setSearch2EndFuncIconResId(resId);
    }

    @Override
    public void setSearch2StartFuncIconResId(int resId) {
        delegate.setSearch2StartFuncIconResId(resId);
    }

    @Override
    public void setSearchBackImageResId(int resId) {
        delegate.setSearchBackImageResId(resId);
    }

    @Override
    public void setSearchFirstIconResId(int resId) {
        delegate.setSearchFirstIconResId(resId);
    }

    @Override
    public void setClearIcon(Drawable clearIcon) {
        delegate.setClearIcon(clearIcon);
    }

    @Override
    public void setSearchIndicatorIcon(Drawable indicatorIcon) {
        delegate.setSearchIndicatorIcon(indicatorIcon);
    }

    @Override
    public void setSearchFirstIconContentDescription(String description) {
        delegate.setSearchFirstIconContentDescription(description);
    }

    @Override
    public void setSearchButtonText(CharSequence text) {
        delegate.setSearchButtonText(text);
    }

    @Override
    public void setSearchButtonText(int resId) {
        delegate.setSearchButtonText(resId);
    }

    @Override
    public void setFollowSystemColor(boolean isFollowSystemColor) {
        delegate.setFollowSystemColor(isFollowSystemColor);
    }

    @Override
    public void setSearchButtonTextColor(ColorStateList colorStateList) {
        delegate.setSearchButtonTextColor(colorStateList);
    }

    @Override
    @Deprecated
    public void setFollowSystemRadius(boolean isFollowSystemRadius) {
        delegate.setFollowSystemRadius(isFollowSystemRadius);
    }

    @Override
    public void setFollowSystemFillet(boolean isFollowSystemFillet) {
        delegate.setFollowSystemFillet(isFollowSystemFillet);
    }

    @Override
    public String getSearchText() {
        return delegate.getSearchText();
    }

    @Override
    public void setSearchText(CharSequence text) {
        delegate.setSearchText(text);
    }

    @Override
    public void setSearchContentMarginStart(int marginStart) {
        delegate.setSearchContentMarginStart(marginStart);
    }

    @Override
    public void setSearchContentMarginEnd(int marginEnd) {
        delegate.setSearchContentMarginEnd(marginEnd);
    }

    @Override
    public void setFontScaleLevel(int level) {
        delegate.setFontScaleLevel(level);
    }

    @Override
    public void setDividerAlpha(float alpha) {
        delegate.setDividerAlpha(alpha);
    }

    /**
     * Final, so reset and end notifications always reach the delegate and cannot be overridden
     * away.
     */
    @Override
    public final void onSearchReset() {
        delegate.onSearchReset();
    }

    @Override
    public final void onSearchEnd() {
        delegate.onSearchEnd();
    }


    @Override
    public ImageView getStartFuncBtn() {
        return delegate.getStartFuncBtn();
    }

    @Override
    public ImageView getEndFuncBtn() {
        return delegate.getEndFuncBtn();
    }

    @Override
    public ImageView getSearchBackImage() {
        return delegate.getSearchBackImage();
    }

    @Override
    public Button getSearchButton() {
        return delegate.getSearchButton();
    }

    /**
     * Open or closed state is held only by the delegate; the view stores none of its own.
     */
    @Override
    public final boolean isSearchOpen() {
        return delegate.isSearchOpen();
    }

    @Override
    public EditText getSearchEdit() {
        return delegate.getSearchEdit();
    }

    @Override
    @Deprecated
    public EditText getSearchEditor() {
        return delegate.getSearchEditor();
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        // The delegate sees each key event first. If it returns true, the event counts as handled
        // and neither this layout nor its focused child receives it. If it returns false, normal
        // ViewGroup dispatch runs.
        if (delegate.onKeyEvent(event)) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The delegate is told of the new configuration only after the superclass has processed
        // it.
        delegate.onConfigurationChanged2(newConfig);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // The delegate draws after the superclass, so anything it paints on the canvas lands on
        // top of this view's own drawing. Android calls onDraw only while willNotDraw is false for
        // this view.
        super.onDraw(canvas);
        delegate.onDraw2(canvas);
    }
}
