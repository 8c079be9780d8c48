package androidx.appcompat.widget;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.View;

import app.grid2.GridOp;

/**
 * What a VToolbar tells the views that follow it (VToolbar.addTitleCallBack): the collapsing
 * toolbar layout that draws its title, the common layout's title frame, the about page. Named
 * after the toolbar's callers (getTitleCallBack().onGridOpChange / onTitleTextChanged /
 * onTitleTextColorChanged / onTitleAlphaChanged); it was the R8 name j3 (methods a..p in this
 * order).
 */
public interface TitleCallBack {
    void onTitleTextChanged(CharSequence title);

    /** The bar's size changed (and, when registered with notify, its current size). */
    void onToolbarSizeChanged(int width, int height);

    void onSubtitleTextChanged(CharSequence subtitle);

    /**
     * A ColorStateList, not one colour, so listeners resolve it against their own view state.
     */
    void onTitleTextColorChanged(ColorStateList colors);

    /** The alpha fraction of the bar's OS background. */
    void onBackgroundAlphaChanged(float fraction);

    void onSubtitleTextColorChanged(ColorStateList colors);

    void onGridOpChange(GridOp gridOp);

    void onTitleTextSizeChanged(float size);

    /** The edit mode's centre title text changed. */
    void onCenterTitleTextChanged(CharSequence text);

    /** A custom title view the listener supplies (null: none). */
    View getCustomTitleView();

    void onSubtitleTextSizeChanged(float size);

    /**
     * Both flags arrive in one call, so a listener sees the activity and fragment split state
     * together.
     */
    void onSplitUiChanged(boolean isSplitActivity, boolean isSplitFragment);

    /**
     * Separate from onBackgroundAlphaChanged, which carries the background's fraction.
     */
    void onTitleAlphaChanged(float alpha);

    /** The bar's OS background drawable; returns true when the listener took it over. */
    boolean onBackgroundChanged(Drawable drawable);

    /** With collapsing off, the bar asks the app bar to keep (true) or release its collapsed state. */
    void onKeepCollapsedChanged(boolean keepCollapsed);

    /**
     * value comes with the view; listeners get both in one call.
     */
    void onTitleViewChanged(View view, float value);
}
