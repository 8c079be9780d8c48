/*
 * Click listener that forwards to a wrapped listener. A wrapped MenuClickListener is called
 * directly; any other listener is called only when l() on the toolbar's menu layout returns true.
 */
package app.toolbar;

import android.view.View;

import androidx.appcompat.widget.VActionMenuViewInternal;

import com.torviria.widget.toolbar.VToolbar;

public final class MenuClickListener implements View.OnClickListener {
    public final View.OnClickListener delegate;
    public final VToolbar toolbar;

    public MenuClickListener(VToolbar vToolbar, View.OnClickListener onClickListener) {
        this.delegate = onClickListener;
        this.toolbar = vToolbar;
    }

    @Override
    public final void onClick(View view) {
        View.OnClickListener onClickListener = this.delegate;
        if (onClickListener instanceof MenuClickListener) {
            onClickListener.onClick(view);
        } else {
            // getMenuLayout must return a VActionMenuViewInternal or the cast throws; a null
            // delegate is skipped silently.
            if (!((VActionMenuViewInternal) this.toolbar.getMenuLayout()).l() || onClickListener == null) {
                return;
            }
            onClickListener.onClick(view);
        }
    }
}
