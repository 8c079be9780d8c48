/*
 * A FrameLayout that serves as an expanded title view, taking title callbacks through g3_2 and
 * layout changes through View.OnLayoutChangeListener. When attached to a window, it asks
 * ViewUtils.refreshView to refresh it. Both this view becoming visible and the i callback lead to
 * refreshTitle. Configuration changes are checked against the public orientation field, so only a
 * change of orientation is acted on.
 */
package androidx.appcompat.widget.view;

import android.annotation.SuppressLint;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.view.View;
import android.view.animation.PathInterpolator;
import android.widget.FrameLayout;

import androidx.appcompat.widget.g3_2;

import com.torviria.core.utils.ViewUtils;

@SuppressLint("RestrictedApi")
public class VExpandedTitleView extends FrameLayout implements g3_2, View.OnLayoutChangeListener {
    private static final PathInterpolator FAST_HIT_SLOW = new PathInterpolator(0.65f, 0.0f, 0.35f, 1.0f);
    public static final int DEFAULT_VALUE = 0;

    /** Last orientation seen by {@link #onConfigurationChanged(Configuration)}. */
    public int orientation;

    protected VExpandedTitleView() {
        super(null);
    }

    private int getOrientation() {
        throw null;
    }

    private void setTextTitleSize(float size) {
        throw null;
    }

    @Override // androidx.appcompat.widget.g3_2
    public final void b(CharSequence subtitle) {
    }

    @Override // androidx.appcompat.widget.g3_2
    public final void e(CharSequence title) {
    }

    public void setFontScaleLevel_TitleView(int level) {
        throw null;
    }

    public void setFontScaleLevel_centerTitleView(int level) {
        throw null;
    }

    @Override // android.view.View
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        ViewUtils.refreshView(this);
        ViewUtils.refreshView(null);
    }

    @Override // android.view.View
    public final void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // When the stored orientation already matches the current one, the method ends after the
        // super call, so repeated callbacks in the same orientation do nothing more.
        int orientation = getOrientation();
        if (this.orientation != orientation) {
            // The new value is stored before further work, so the next callback compares against
            // it.
            this.orientation = orientation;
            throw null;
        }
    }

    @Override // android.view.ViewGroup
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        throw null;
    }

    @Override // android.view.View.OnLayoutChangeListener
    public final void onLayoutChange(View view, int l, int t, int r, int b, int oldl, int oldt, int oldr, int oldb) {
        throw null;
    }

    @Override // android.view.View
    public final void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // A visibility of 0 is View.VISIBLE. The changedView check skips callbacks caused by an
        // ancestor changing visibility, so the title refreshes only when this view itself becomes
        // visible.
        if (visibility == 0 && changedView == this) {
            refreshTitle();
        }
    }

    @Override // androidx.appcompat.widget.g3_2
    public final void f(ColorStateList textColor) {
    }

    public float getExpandedTitleHeightDelt() {
        throw null;
    }

    @Override // androidx.appcompat.widget.g3_2
    public final void i(boolean collapsible) {
        // The collapsible flag is not read here; any call just runs refreshTitle again.
        refreshTitle();
    }

    public final void refreshTitle() {
        throw null;
    }

    public final void updateLayout() {
    }
}
