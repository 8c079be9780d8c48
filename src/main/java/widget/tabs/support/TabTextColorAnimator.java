/*
 * Applies each animated value as a tab's text color. It cancels the animation and sets the final
 * color directly once the owning layout's normal or selected colors no longer match the pair the
 * animation started with.
 */
package widget.tabs.support;

import android.animation.ValueAnimator;
import android.widget.TextView;

import com.torviria.widget.tabs.internal.VTabLayoutInternal;

public final class TabTextColorAnimator implements ValueAnimator.AnimatorUpdateListener {
    public final ValueAnimator colorAnimator;
    public final int firstColor;
    public final int secondColor;
    public final boolean selected;
    public final TextView textView;
    public final VTabLayoutInternal tabLayout;

    public TabTextColorAnimator(VTabLayoutInternal vTabLayoutInternal, int firstColor, boolean selected, int secondColor, ValueAnimator colorAnimator, TextView textView) {
        this.tabLayout = vTabLayoutInternal;
        this.firstColor = firstColor;
        this.selected = selected;
        this.secondColor = secondColor;
        this.colorAnimator = colorAnimator;
        this.textView = textView;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        VTabLayoutInternal vTabLayoutInternal = this.tabLayout;
        boolean selected = this.selected;
        // A tab turning selected is expected to run from normalTextColor to selectedTextColor, and
        // a tab turning unselected the other way round.
        int expectedFirstColor = selected ? vTabLayoutInternal.normalTextColor : vTabLayoutInternal.selectedTextColor;
        TextView textView = this.textView;
        // If the layout's text colors changed meanwhile, stop and apply the final color directly.
        if (this.firstColor != expectedFirstColor || this.secondColor != (selected ? vTabLayoutInternal.selectedTextColor : vTabLayoutInternal.normalTextColor)) {
            this.colorAnimator.cancel();
            // Cancelling first keeps the animator from overwriting the color that
            // applyTabTextColor sets for the current selected flag.
            VTabLayoutInternal.applyTabTextColor(vTabLayoutInternal, textView, selected);
        } else {
            // The animated value must be an Integer; any other type throws ClassCastException.
            textView.setTextColor(((Integer) valueAnimator.getAnimatedValue()).intValue());
        }
    }
}
