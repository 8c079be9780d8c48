/*
 * Back-arrow image button used as the child of the navigation view. It sets a localized back
 * description for accessibility, and it refreshes its symbol drawable each time it becomes
 * visible.
 */
package androidx.appcompat.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;

import androidx.annotation.NonNull;

import com.torviria.widget.toolbar.R;

import app.symbol.IconHolder;
import app.util.ViewFinder;

public class VToolbarNavigationBackView extends ImageButton {

    public VToolbarNavigationBackView(final Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VToolbarNavigationBackView(final Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public VToolbarNavigationBackView(final Context context, AttributeSet attrs, int defStyleAttr,
                                      int defStyleRes) {
        super(context, attrs, defStyleAttr, 0);
        setContentDescription(ViewFinder.getStringSafe(mContext, R.string.torviria_vtoolbar_accessibility_back_rom14_0));
    }

    @Override
    public final void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Only a change to VISIBLE triggers the refresh; INVISIBLE and GONE skip it. changedView
        // may be this view or one of its ancestors.
        if (visibility == VISIBLE) {
            IconHolder.refreshSymbolDrawable(getDrawable());
        }
    }
}
