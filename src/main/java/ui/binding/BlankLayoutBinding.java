/*
 * View holder pairing a ConstraintLayout root with a VBlankView. getRoot returns the root, so
 * callers can use this class through the RootBinding interface.
 */
package ui.binding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import binding.RootBinding;

import com.torviria.widget.blank.VBlankView;

public final class BlankLayoutBinding implements RootBinding {

    public final ConstraintLayout root;
    public final VBlankView blankView;

    public BlankLayoutBinding(ConstraintLayout root, VBlankView blankView) {
        this.root = root;
        this.blankView = blankView;
    }

    @Override
    public final View getRoot() {
        return root;
    }
}
