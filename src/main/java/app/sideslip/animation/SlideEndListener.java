/*
 * Ends a slide animation on the a_2 state it was built with. A zero target offset hands off to the
 * state's b(). Otherwise, if the state's n flag is still set, it sizes the item's drawables, makes
 * the item's o view visible, redraws and sets b to 1. It then clears n, so SpringUpdateListener
 * stops applying frames.
 */
package app.sideslip.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.torviria.core.utils.WidgetLog;
import com.torviria.widget.sideslip.SlipCheckableListItem;
import com.torviria.widget.sideslip.a_2;

import java.util.ArrayList;

public final class SlideEndListener extends AnimatorListenerAdapter {
    public final float targetOffset;
    public final a_2 slideState;

    public SlideEndListener(a_2 slide, float offset) {
        this.slideState = slide;
        this.targetOffset = offset;
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public final void onAnimationEnd(Animator animation) {
        a_2 slide = this.slideState;
        WidgetLog.logDebug("SideSlipListViewListener", "up onAnimationEnd , state : " + slide.b + " , running : " + slide.n);
        if (this.targetOffset == 0.0f) {
            slide.b();
        } else {
            if (slide.n) {
                slide.d.p = true;
                SlipCheckableListItem slipCheckableListItem = slide.d;
                ArrayList<Drawable> arrayList = slipCheckableListItem.d;
                int size = arrayList.size();
                for (int i = 0; i < size; i++) {
                    Drawable drawable = arrayList.get(i);
                    // When the item's n is 1 the drawable gets left = intrinsic width and right =
                    // 0, otherwise left = 0 and right = intrinsic width; for a 48-pixel-wide icon
                    // that is (48, 0, 0, h) or (0, 0, 48, h).
                    int right = 0;
                    int bottom = drawable.getIntrinsicHeight();
                    int iconNum = slipCheckableListItem.n;
                    int left = iconNum == 1 ? drawable.getIntrinsicWidth() : 0;
                    if (iconNum != 1) {
                        right = drawable.getIntrinsicWidth();
                    }
                    // The item's single Rect j is refilled for each drawable, and setBounds takes
                    // its four values.
                    Rect bounds = slipCheckableListItem.j;
                    bounds.set(left, 0, right, bottom);
                    drawable.setBounds(bounds);
                }
                slide.d.o.setVisibility(0);
                slide.d.invalidate();
                slide.b = 1;
            }
            slide.n = false;
        }
    }
}
