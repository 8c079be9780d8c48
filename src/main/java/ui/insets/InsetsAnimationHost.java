/*
 * Attaches an invisible InsetsView as the first child of a ViewGroup and connects it to
 * window-insets and insets-animation callbacks. It also owns the records list that AnimationRecord
 * instances join and that the callbacks walk. It stores the group's background color from the
 * moment of creation.
 */
package ui.insets;

import androidx.core.view.ViewCompat;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

import androidx.core.view.r0_2;

import app.handlers.MultiListener;
import graphics.Insets2;

import java.util.ArrayList;
import java.util.WeakHashMap;

public final class InsetsAnimationHost {
    public int backgroundColor;
    public Insets2 currentInsets;
    public final ArrayList records;
    public final InsetsView view;
    public Insets2 lastInsets;

    public InsetsAnimationHost(ViewGroup viewGroup) {
        ArrayList arrayList = new ArrayList();
        // Created before the listeners are registered, because the callbacks read records.
        this.records = arrayList;
        this.currentInsets = Insets2.NONE;
        this.lastInsets = Insets2.NONE;
        Drawable background = viewGroup.getBackground();
        // Only a ColorDrawable background supplies a color; any other background, or none, is
        // stored as 0.
        this.backgroundColor = background instanceof ColorDrawable ? ((ColorDrawable) background).getColor() : 0;
        this.view = new InsetsView(this, viewGroup.getContext(), viewGroup);
        // The helper view draws nothing and only receives callbacks.
        this.view.setWillNotDraw(true);
        MultiListener multiListener = new MultiListener(18, this);
        ViewCompat.setOnApplyWindowInsetsListener(this.view, multiListener);
        InsetsAnimationCallback insetsAnimationCallback = new InsetsAnimationCallback(this);
        this.view.setWindowInsetsAnimationCallback(new r0_2(insetsAnimationCallback));
        // Index 0 puts the helper behind the group's other children.
        viewGroup.addView(this.view, 0);
    }
}
