/*
 * Holds a LinearLayout root and a FrameLayout, both passed in by the caller with no lookup or
 * inflation here. getRoot returns the LinearLayout.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

public final class LinearFrameBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final FrameLayout contentFrame;

    public LinearFrameBinding(LinearLayout rootView, FrameLayout contentFrame) {
        this.rootView = rootView;
        this.contentFrame = contentFrame;
    }

    @Override
    public final View getRoot() {
        return rootView;
    }
}
