/*
 * Holds a root layout and three arbitrary views chosen by the caller, plus an integer type that
 * decides how getRoot casts the root. Type 0 expects a LinearLayout, and any other value expects a
 * ConstraintLayout.
 */
package app.ui.binding2;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class LayoutBindingWrapper implements ViewBinding {

    public final int layoutType;
    public final View thirdView;

    public final View secondView;

    public final View firstView;

    public final ViewGroup rootLayout;

    public LayoutBindingWrapper(ViewGroup constraintLayout,View firstView, View secondView, View thirdView, int type) {
        this.layoutType = type;
        this.rootLayout = constraintLayout;
        this.firstView = firstView;
        this.secondView = secondView;
        this.thirdView = thirdView;
    }

    @NonNull
    @Override
    public View getRoot() {
        // The casts return the same object but throw a ClassCastException on mismatch. For
        // example, type 0 with a ConstraintLayout root fails here.
        switch (layoutType){
            case 0:
                return (LinearLayout) rootLayout;
            default :
                return (ConstraintLayout) rootLayout;
        }
    }

    /**
     * Casts regardless of layoutType, so a LinearLayout root fails here.
     */
    public ConstraintLayout asConstraintLayout(){
        return (ConstraintLayout) rootLayout;
    }
}
