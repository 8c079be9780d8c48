package app.fastscroll;

import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.View;

/**
 * The scroll bar drawn over a scrolling view (VFastScrollView, VRecyclerView): a thin thumb at the
 * end edge that follows the scroll position, and, with fast scroll on, a handle the user drags to
 * jump through the content. The thumb lives in the view's overlay; the host reads the scroll
 * position through a Host and scrolls through it.
 */
public final class FastScroller {

    /** How the scroller reads and moves its view's scroll position. */
    public interface Host {
        int getVerticalOffset();

        int getVerticalExtent();

        int getVerticalRange();

        void scrollVerticalBy(int dy);
    }

    public final View view;
    public final Host host;
    public final GradientDrawable thumb = new GradientDrawable();
    public final Rect thumbBounds = new Rect();
    public int paddingTop;
    public int paddingBottom;
    public int thumbWidth;
    public int fastThumbWidth;
    public int minThumbHeight;
    public int touchWidth;
    public boolean editingMode;
    public boolean textPopupEnabled;
    public boolean fastScrollEnabled;
    public boolean scrollBarEnabled;
    public boolean fastScrollShow = true;
    public boolean scrollBarShow = true;
    public boolean dragging;
    public float dragStartY;
    public int dragStartTop;
    public int extraOffset;
    public float parentTranslationY;
    public boolean attached;

    public FastScroller(View view, Host host) {
        this.view = view;
        this.host = host;
        updateConfiguration();
        thumb.setShape(GradientDrawable.RECTANGLE);
        thumb.setColor(0x66000000);
    }

    /** Re-reads the sizes for the current density and redraws. */
    public void updateConfiguration() {
        float density = view.getResources().getDisplayMetrics().density;
        thumbWidth = Math.round(3 * density);
        fastThumbWidth = Math.round(6 * density);
        minThumbHeight = Math.round(36 * density);
        touchWidth = Math.round(36 * density);
        // Corners are half the fast width, so the wide thumb has fully round ends.
        thumb.setCornerRadius(fastThumbWidth / 2f);
    }

    public void onConfigurationChanged(Configuration configuration) {
        updateConfiguration();
        refreshScrollState();
    }

    public void refreshScrollState() {
        // Drops any overscroll shift before placing the thumb again.
        extraOffset = 0;
        updateScrollBar();
    }

    public boolean isShowing() {
        boolean scrollable = host.getVerticalRange() > host.getVerticalExtent();
        return scrollable && view.getHeight() > 0
                && ((scrollBarEnabled && scrollBarShow) || isFastScrollActive());
    }

    public boolean isFastScrollActive() {
        return fastScrollEnabled && fastScrollShow && !editingMode;
    }

    /** Places the thumb for the current scroll position (with any overscroll shift). */
    public void updateScrollBar() {
        if (!isShowing()) {
            detach();
            return;
        }
        int range = host.getVerticalRange();
        int extent = host.getVerticalExtent();
        int offset = host.getVerticalOffset();
        int track = view.getHeight() - paddingTop - paddingBottom;
        // Thumb height follows the visible share, kept between minThumbHeight and the track, e.g.
        // track 1000, extent 500, range 4000 gives 125 px, then raised to the 36 dp minimum. The
        // long cast keeps track × extent from overflowing int.
        int height = Math.min(track, Math.max(minThumbHeight, (int) ((long) track * extent / range)));
        // At least 1, so the division below is never by zero.
        int scrollable = Math.max(1, range - extent);
        // The offset is clamped to [0, scrollable] so an overscrolled offset keeps the thumb
        // inside the track, e.g. track 1000, height 125, offset 1750 of 3500 gives paddingTop +
        // 437. Then the overscroll shift is added and the parent's translation taken off, so the
        // thumb stays put on screen while the parent moves.
        int top = paddingTop + (int) ((long) (track - height) * Math.max(0, Math.min(offset, scrollable)) / scrollable)
                + extraOffset - Math.round(parentTranslationY);
        int width = isFastScrollActive() ? fastThumbWidth : thumbWidth;
        boolean rtl = view.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        // The thumb sits at the end edge: on the left in RTL, on the right otherwise.
        int left = rtl ? 0 : view.getWidth() - width;
        thumbBounds.set(left, top, left + width, top + height);
        thumb.setBounds(thumbBounds);
        attach();
        thumb.invalidateSelf();
        view.invalidate();
    }

    /** Shifts the thumb by delta px (e.g. while the content is over-scrolled). */
    public void moveScrollBar(int delta) {
        // The shift lasts for this one update only; the next update puts the thumb back.
        extraOffset = delta;
        updateScrollBar();
        extraOffset = 0;
    }

    /** The content was flung: the bar follows it (a zero velocity only redraws). */
    public void onFling(float velocityY) {
        updateScrollBar();
    }

    public void onParentTranslationY(float translationY) {
        parentTranslationY = translationY;
        updateScrollBar();
    }

    /**
     * Takes the touch when it starts on the fast-scroll handle and drags the content with it.
     * Returns true while it holds the gesture.
     */
    public boolean handleTouch(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A drag starts only when fast scroll is active, the bar shows and the touch is on
                // the handle. The parent is then kept from taking the gesture.
                if (isFastScrollActive() && isShowing() && onHandle(ev.getX(), ev.getY())) {
                    dragging = true;
                    dragStartY = ev.getY();
                    // The start top is kept so each move sets the thumb by the finger's total
                    // travel, not per event.
                    dragStartTop = thumbBounds.top;
                    if (view.getParent() != null) {
                        view.getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    return true;
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    dragTo(dragStartTop + ev.getY() - dragStartY);
                    return true;
                }
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    return true;
                }
                return false;
            default:
                // Other actions, e.g. a second pointer, are claimed only while a drag runs.
                return dragging;
        }
    }

    public boolean onHandle(float x, float y) {
        boolean rtl = view.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        // The touch strip is touchWidth wide at the end edge, wider than the thumb drawn there.
        boolean inX = rtl ? x <= touchWidth : x >= view.getWidth() - touchWidth;
        return inX && y >= thumbBounds.top && y <= thumbBounds.bottom;
    }

    /** Scrolls so the thumb's top sits at the given y. */
    public void dragTo(float thumbTop) {
        // The thumb top's free travel. Zero or less means the thumb fills the track and no
        // position can be mapped.
        int track = view.getHeight() - paddingTop - paddingBottom - thumbBounds.height();
        if (track <= 0) {
            return;
        }
        // Example: track 875, paddingTop 0, thumbTop 437.5 gives fraction 0.5. With range 4000 and
        // extent 500 the target offset is 1750.
        float fraction = Math.max(0f, Math.min(1f, (thumbTop - paddingTop) / track));
        int scrollable = host.getVerticalRange() - host.getVerticalExtent();
        int target = Math.round(fraction * scrollable);
        int dy = target - host.getVerticalOffset();
        if (dy != 0) {
            host.scrollVerticalBy(dy);
        }
        // Redrawn after the scroll so the thumb follows the offset the host actually reached.
        updateScrollBar();
    }

    public void setFastScrollEnabled(boolean enabled) {
        fastScrollEnabled = enabled;
        updateScrollBar();
    }

    public void setScrollBarEnabled(boolean enabled) {
        scrollBarEnabled = enabled;
        updateScrollBar();
    }

    /** Turns the bar and the fast-scroll handle on or off together. */
    public void setScrollerEnabled(boolean enabled) {
        fastScrollEnabled = enabled;
        scrollBarEnabled = enabled;
        updateScrollBar();
    }

    public void setFastScrollShow(boolean show) {
        fastScrollShow = show;
        updateScrollBar();
    }

    public void setScrollBarShow(boolean show) {
        scrollBarShow = show;
        updateScrollBar();
    }

    public void setScrollBarColor(int color) {
        thumb.setColor(color);
        view.invalidate();
    }

    public void attach() {
        // attached keeps the drawable from being added to the overlay twice.
        if (!attached) {
            view.getOverlay().add(thumb);
            attached = true;
        }
    }

    public void detach() {
        // Removes the thumb only if it was added.
        if (attached) {
            view.getOverlay().remove(thumb);
            attached = false;
        }
    }

    /** Called when the view leaves the window. */
    public void release() {
        dragging = false;
        detach();
    }
}
