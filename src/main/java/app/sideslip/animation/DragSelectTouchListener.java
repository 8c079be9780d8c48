/*
 * Turns a vertical drag that starts in the strip at a row's start edge into range selection for a
 * list in edit mode. onInterceptTouchEvent watches down and move events; once the finger passes
 * the touch slop inside that strip, it records the start row, picks selectState and sets
 * dragSelecting, so that in edit mode later events are intercepted and reach onTouchEvent.
 * onTouchEvent feeds finger positions to updateSelection, which clamps them and passes them to
 * selectPosition. selectPosition reports only the rows entering or leaving the range to the
 * SlipRecyclerView through preloadRange. Inside the top or bottom band, the shared
 * autoScrollRunnable scrolls the list and repeats the update each tick until the finger leaves the
 * band or reset runs.
 */
package app.sideslip.animation;

import android.content.res.Resources;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import app.route.DensityUtils;
import app.sps.DisplayUtils;
import app.util.ViewFinder;
import app.util2.ReflectUtils;

import com.torviria.core.utils.WidgetLog;
import com.torviria.widget.sideslip.CheckableRelativeLayout;
import com.torviria.widget.sideslip.SlipRecyclerView;

public final class DragSelectTouchListener
        implements RecyclerView.OnItemTouchListener {

    /**
     * Last adapter position picked by updateSelection. During auto-scroll it bounds later picks,
     * so the end can only move in the scroll direction. reset does not clear it.
     */
    public int anchorPosition;
    /**
     * Together with rangeStart, this is the inclusive range last reported through preloadRange; -1
     * in both means nothing has been reported since reset.
     */
    public int rangeEnd;
    /**
     * Kept in one field because each evaluation of this::autoScroll makes a new object, and
     * removeCallbacks only cancels posts of the same instance.
     */
    public final Runnable autoScrollRunnable = this::autoScroll;
    /**
     * Pixels scrolled per auto-scroll tick; it is negated into scrollDirection for upward
     * scrolling.
     */
    public int scrollStep;
    /**
     * Ticks per second for auto-scroll; autoScroll also derives the delay between ticks from it.
     */
    public float scrollSpeed;
    /**
     * Width in px of the strip at the row's start edge where a drag must begin.
     */
    public final int edgeWidth;
    /**
     * True from drag start until reset; it gates onTouchEvent and the first branch of
     * onInterceptTouchEvent.
     */
    public boolean dragSelecting;
    /**
     * Adapter position where the drag began; it is one end of every reported range.
     */
    public int startPosition;
    /**
     * Last position passed to selectPosition, so a repeat of the same position is ignored.
     */
    public int lastPosition;
    public int rangeStart;
    /**
     * Value preloadRange receives for rows that join the range; rows that leave receive its
     * inverse.
     */
    public boolean selectState;
    /**
     * Vertical travel in px that a move from the edge strip must exceed to start a drag.
     */
    public final int touchSlop;
    public float downX, downY;
    /**
     * enabled is cleared when a move outside the strip comes after LONG_PRESS_DELAY, which blocks
     * drag start until the next down. moved marks that a drag started in this gesture, so the up
     * path skips the single-tap handling.
     */
    public boolean enabled, moved;
    /**
     * bottomBound is the height minus sideSize, and topBound is the top padding plus sideSize; a
     * finger y at or past either one starts auto-scroll.
     */
    public int bottomBound;
    /**
     * 3 when not auto-scrolling, 1 while scrolling up, 2 while scrolling down; updateSelection
     * clamps by it.
     */
    public int scrollMode;
    public boolean autoScrollUp, autoScrollDown;
    /**
     * Signed pixels per tick: -scrollStep upward, +scrollStep downward.
     */
    public int scrollDirection;
    /**
     * Finger position inside an auto-scroll band, reused by each tick; Float.MIN_VALUE marks that
     * no position is stored.
     */
    public float lastX, lastY;
    public RecyclerView recyclerView;
    public int topBound;
    /**
     * Receives range updates and single-row checks; when it is null, drags still track positions
     * but report nothing.
     */
    public SlipRecyclerView selectionCallback;
    /**
     * When set as a drag starts, selectState equals the start row's checked state and the start
     * row is not passed to handleSelection. It is cleared once a drag starts or the gesture ends.
     */
    public boolean longPressArmed;
    public long lastDownTime;
    /**
     * Twice the system long-press timeout, measured from the last down; for example, a 400 ms
     * timeout gives 800 ms.
     */
    public static final int LONG_PRESS_DELAY = ViewConfiguration.getLongPressTimeout() * 2;
    /**
     * 56 dp in px from the system density, e.g. 168 at density 3.0; this is the depth of each
     * auto-scroll band.
     */
    public final int sideSize;
    /**
     * Copied in by MultiSelectionState.setEditMode. Drags start, and taps check rows, only while
     * it is true.
     */
    public boolean editMode;

    public DragSelectTouchListener() {
        this.selectState = false;
        this.scrollMode = 3;
        // baseStep is the per-tick distance at 60 ticks per second; scrollStep rescales it below.
        int baseStep = DensityUtils.dpToPxSystem(7.0f);
        this.touchSlop = DensityUtils.dpToPxSystem(8.0f);
        this.edgeWidth = DensityUtils.dpToPxSystem(46.0f);
        this.lastDownTime = 0L;
        this.sideSize = (int) (56.0f * Resources.getSystem().getDisplayMetrics().density);
        this.enabled = true;
        this.moved = false;
        this.editMode = false;
        // reset sets the positions to -1. With recyclerView still null, it leaves scrollMode at
        // the 3 set above.
        this.reset();

        try {
            // Uses RefreshRates.autoScrollSpeed only when isSupportedBrand holds and getOsVersion
            // is above 14, or above 5 when isOverSeas is true; otherwise 60 ticks per second.
            if (ViewFinder.isSupportedBrand() &&
                    (!ReflectUtils.isOverSeas() && DisplayUtils.getOsVersion() > 14.0f
                            || ReflectUtils.isOverSeas() && DisplayUtils.getOsVersion() > 5.0f)) {
                // Example: baseStep 21 px at a speed of 120 gives scrollStep (int)(21 * 0.5) = 10
                // px every 8 ms, close to 21 px every 16 ms at 60, so pixels per second stay about
                // the same.
                this.scrollSpeed = com.torviria.core.utils.RefreshRates.autoScrollSpeed();
            } else {
                this.scrollSpeed = 60.0f;
            }
            // 按速率换算每次自动滚动的距离
            this.scrollStep = (int) (baseStep * (60.0f / this.scrollSpeed));
        } catch (Exception e) {
            // Any exception from the checks or from the speed lookup falls back to 60 ticks and
            // the unscaled step.
            this.scrollSpeed = 60.0f;
            this.scrollStep = baseStep;
            WidgetLog.debug("DragSelectTouchListener", "initScrollDistance fail, use default");
        }
    }

    /**
     * Returns true only while a drag is under way in edit mode, or for a tap in the edge strip on
     * up. RecyclerView then hands the rest of the gesture to onTouchEvent; every detection path
     * returns false.
     */
    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
        // Drag branch. An empty adapter skips it and falls through to the detection code below.
        if (this.dragSelecting && recyclerView.getAdapter().getItemCount() != 0) {
            int action = motionEvent.getAction();
            // Action values are the MotionEvent constants: 0 down, 1 up, 2 move, 3 cancel, 5
            // pointer down, 6 pointer up. A new down while dragSelecting drops the old drag first.
            if (action == 0 || action == 5) {
                this.reset();
            }

            this.recyclerView = recyclerView;
            int height = recyclerView.getHeight();
            // Bounds are refreshed on each event so they follow the current height; e.g. height
            // 2000, top padding 0 and sideSize 168 give bands at y <= 168 and y >= 1832.
            this.topBound = recyclerView.getPaddingTop() + this.sideSize;
            this.bottomBound = height - this.sideSize;
            // Asks parent views not to intercept, so they do not take the drag as their own
            // scroll.
            if (this.editMode) {
                recyclerView.requestDisallowInterceptTouchEvent(true);
            }
            return this.editMode;
        }

        int action = motionEvent.getAction();
        // A down only records state and never intercepts, so the row still sees the press.
        if (action == 0) {
            this.lastDownTime = System.currentTimeMillis();
            if (!this.editMode) {
                // Outside edit mode a down arms longPressArmed; in edit mode its earlier value is
                // kept.
                this.longPressArmed = true;
            }
            this.enabled = true;
            this.moved = false;
            this.downX = motionEvent.getX();
            this.downY = motionEvent.getY();
            return false;
        }

        if (action == 2) {
            // Drags start only in edit mode and only while enabled for this gesture.
            if (!this.enabled || !this.editMode) {
                return false;
            }
            // 在条目边缘区域按下并纵向滑动超过阈值时开始拖动框选
            float absTranY = Math.abs(motionEvent.getY() - this.downY);
            // RTL mirrors the strip to the right, exclusive on both ends. LTR example: paddingLeft
            // 0 and edgeWidth 138 px; a down at x 100 qualifies once the finger has moved more
            // than touchSlop vertically, while x 150 never does.
            boolean inEdge;
            if (recyclerView.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                inEdge = this.downX < recyclerView.getWidth() - recyclerView.getPaddingRight()
                        && this.downX > recyclerView.getWidth() - recyclerView.getPaddingRight() - this.edgeWidth
                        && absTranY > this.touchSlop;
            } else {
                inEdge = recyclerView.getPaddingLeft() < this.downX
                        && this.downX < recyclerView.getPaddingLeft() + this.edgeWidth
                        && absTranY > this.touchSlop;
            }
            if (!inEdge) {
                // A move outside the strip after LONG_PRESS_DELAY blocks drag start for the rest
                // of the gesture. Before that, a later move with more vertical travel may still
                // start one.
                if (System.currentTimeMillis() - this.lastDownTime > LONG_PRESS_DELAY) {
                    this.enabled = false;
                }
                return false;
            }

            // The row is looked up at the down point, not at the current finger, so the drag
            // starts on the row first touched.
            View textView = recyclerView.findChildViewUnder(this.downX, this.downY);
            if (textView == null) {
                return false;
            }

            int pos = recyclerView.getChildAdapterPosition(textView);
            boolean checked = false;
            // Only a row whose itemView is a CheckableRelativeLayout can start a drag; its current
            // checked state picks selectState.
            if (recyclerView.findContainingViewHolder(textView) != null) {
                View itemView = recyclerView.findContainingViewHolder(textView).itemView;
                if (!(itemView instanceof CheckableRelativeLayout)) {
                    return false;
                }

                checked = ((CheckableRelativeLayout) itemView).editControl.checked;
            }

            // Clears any earlier range before the new drag records its own.
            this.reset();
            this.recyclerView = recyclerView;
            int height = recyclerView.getHeight();
            this.topBound = recyclerView.getPaddingTop() + this.sideSize;
            this.bottomBound = height - this.sideSize;
            // Holding past LONG_PRESS_DELAY before moving arms longPressArmed, even in edit mode.
            if (System.currentTimeMillis() - this.lastDownTime > LONG_PRESS_DELAY) {
                this.longPressArmed = true;
            }

            boolean armed = this.longPressArmed;
            // Trace: not armed with the row unchecked gives true, and not armed with the row
            // checked gives false. Armed inverts both, so selectState then equals the row's
            // checked state.
            this.selectState = armed == checked;
            this.dragSelecting = true;
            this.startPosition = pos;
            this.lastPosition = pos;
            // The range is seeded with the single start row, so the first move reports only the
            // rows added beside it.
            this.rangeStart = pos;
            this.rangeEnd = pos;
            // Once the range is seeded with the start row, selectPosition never reports that row
            // itself, so outside the armed case it goes to setItemChecked here.
            if (this.selectionCallback != null && !armed) {
                this.handleSelection(pos);
            }

            this.moved = true;
            this.longPressArmed = false;
            // Returns false even after starting, so this move still reaches the row; the next
            // event takes the drag branch above.
            return false;
        }

        // Up or pointer up with no drag in edit mode: a tap inside the strip, with no slop test,
        // goes to the tapped row and the event is intercepted.
        if (action == 1 || action == 6) {
            if (this.editMode && !this.moved) {
                // 未拖动时抬起：处理按下位置的单个条目
                boolean inEdge;
                if (recyclerView.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                    inEdge = this.downX < recyclerView.getWidth() - recyclerView.getPaddingRight()
                            && this.downX > recyclerView.getWidth() - recyclerView.getPaddingRight() - this.edgeWidth;
                } else {
                    inEdge = recyclerView.getPaddingLeft() < this.downX
                            && this.downX < recyclerView.getPaddingLeft() + this.edgeWidth;
                }
                if (inEdge) {
                    View textView = recyclerView.findChildViewUnder(this.downX, this.downY);
                    if (textView == null) {
                        return false;
                    }
                    int itemPosition = recyclerView.getChildAdapterPosition(textView);
                    if (recyclerView.findContainingViewHolder(textView) != null) {
                        View itemView = recyclerView.findContainingViewHolder(textView).itemView;
                        if (!(itemView instanceof CheckableRelativeLayout)) {
                            return false;
                        }
                        boolean checked = ((CheckableRelativeLayout) itemView).editControl.checked;
                    }

                    // Same armed rule as a drag start: an armed tap checks nothing.
                    if (this.selectionCallback != null && !this.longPressArmed) {
                        this.handleSelection(itemPosition);
                    }
                    this.longPressArmed = false;
                    this.reset();
                    // Intercepting the up takes it from the child row, which receives a cancel
                    // instead.
                    return true;
                }
            }
        } else if (action != 3) {
            return false;
        }

        // End of gesture: clear the arm flag and any drag state.
        this.longPressArmed = false;
        this.reset();
        return false;
    }

    /**
     * Checks one row through the callback list's own layout manager. A row that is not laid out
     * (findViewByPosition returns null) or is disabled is skipped.
     */
    private void handleSelection(int startPos) {
        SlipRecyclerView sListView = this.selectionCallback;
        View tmp = sListView.getLayoutManager().findViewByPosition(startPos);
        if (tmp != null && tmp.isEnabled()) {
            sListView.listAnimatorManager.setItemChecked(startPos);
        }
    }

    /**
     * Runs only for gestures onInterceptTouchEvent took while dragSelecting.
     */
    @Override
    public void onTouchEvent(RecyclerView recycler, MotionEvent event) {
        int step = this.scrollStep;
        if (!this.dragSelecting) {
            return;
        }
        int action = event.getAction();
        if (action != 1) {
            if (action == 2) {
                // While auto-scrolling, the ticks update the selection from lastX and lastY, so a
                // move only refreshes that point.
                if (!this.autoScrollUp && !this.autoScrollDown) {
                    this.updateSelection(recycler, event.getX(), event.getY());
                }

                int y = (int) event.getY();
                Runnable runnable = this.autoScrollRunnable;
                View view;
                // Inside the top band the point is refreshed on every move, but the runnable is
                // posted only on first entry; removeCallbacks first keeps a single post pending.
                if (y <= this.topBound) {
                    this.lastX = event.getX();
                    this.lastY = event.getY();
                    this.scrollDirection = -step;
                    if (!this.autoScrollUp) {
                        this.autoScrollUp = true;
                        view = this.recyclerView;
                        if (view == null) {
                            return;
                        }

                        view.removeCallbacks(runnable);
                        view = this.recyclerView;
                        view.postOnAnimation(runnable);
                    }
                } else if (y >= this.bottomBound) {
                    this.lastX = event.getX();
                    this.lastY = event.getY();
                    this.scrollDirection = step;
                    if (!this.autoScrollDown) {
                        this.autoScrollDown = true;
                        view = this.recyclerView;
                        if (view == null) {
                            return;
                        }

                        view.removeCallbacks(runnable);
                        view = this.recyclerView;
                        view.postOnAnimation(runnable);
                    }
                } else {
                    // Back in the middle, auto-scroll stops and scrollMode returns to 3, so
                    // updateSelection stops clamping.
                    this.autoScrollDown = false;
                    this.autoScrollUp = false;
                    this.lastX = Float.MIN_VALUE;
                    this.lastY = Float.MIN_VALUE;
                    view = this.recyclerView;
                    if (view != null) {
                        view.removeCallbacks(runnable);
                        this.scrollMode = 3;
                    }
                }
                return;
            } else if (action != 3 && action != 6) {
                return;
            }
        }
        // Up, cancel and pointer up end the drag.
        this.reset();
    }

    /**
     * Ends any drag: positions go to -1, which selectPosition reads as none, and pending
     * auto-scroll posts are removed. scrollMode is reset only when a list is attached.
     */
    public void reset() {
        this.dragSelecting = false;
        if (this.selectionCallback != null) {
            this.selectionCallback.getClass();
        }
        this.startPosition = -1;
        this.lastPosition = -1;
        this.rangeStart = -1;
        this.rangeEnd = -1;
        this.autoScrollUp = false;
        this.autoScrollDown = false;
        this.lastX = Float.MIN_VALUE;
        this.lastY = Float.MIN_VALUE;
        View recyclerViewCopy = this.recyclerView;
        if (recyclerViewCopy != null) {
            recyclerViewCopy.removeCallbacks(this.autoScrollRunnable);
            this.scrollMode = 3;
        }
    }

    /**
     * Maps a point to an adapter position and passes it to selectPosition. Example while scrolling
     * down (mode 2) with anchorPosition 10: a finger over row 8 is raised to 10, while row 14
     * gives 14, which becomes the new anchor.
     */
    public void updateSelection(RecyclerView recyclerView, float x, float y) {
        View child = recyclerView.findChildViewUnder(x, y);
        int selectedPos = -1;
        int recyclerPos = -1;
        // With no row under the point, e.g. the finger is on padding, the visible edge row is used
        // only during auto-scroll, and the anchor is left unchanged.
        if (child == null) {
            int mode = this.scrollMode;
            if (mode != 3) {

                if (mode == 1) {
                    RecyclerView.LayoutManager scrollManager = this.recyclerView.getLayoutManager();
                    if (scrollManager != null && scrollManager instanceof LinearLayoutManager) {
                        LinearLayoutManager startScroll = (LinearLayoutManager) scrollManager;
                        recyclerPos = startScroll.findFirstVisibleItemPosition();
                    }
                    // If the layout manager is not a LinearLayoutManager, recyclerPos stays -1. Up
                    // mode then yields -1, which selectPosition ignores, and down mode yields the
                    // anchor.
                    selectedPos = Math.min(this.anchorPosition, recyclerPos);

                } else if (mode == 2) {
                    RecyclerView.LayoutManager startScroll = this.recyclerView.getLayoutManager();
                    if (startScroll != null && startScroll instanceof LinearLayoutManager) {
                        LinearLayoutManager scrollRef = (LinearLayoutManager) startScroll;
                        recyclerPos = scrollRef.findLastVisibleItemPosition();
                    }
                    selectedPos = Math.max(this.anchorPosition, recyclerPos);
                }
                this.selectPosition(selectedPos);
            }
        }
        if (child != null) {
            selectedPos = recyclerView.getChildAdapterPosition(child);
            int scrollMode = this.scrollMode;
            if (scrollMode == 1) {
                selectedPos = Math.min(this.anchorPosition, selectedPos);

            } else if (scrollMode == 2) {
                selectedPos = Math.max(this.anchorPosition, selectedPos);
            }
            this.anchorPosition = selectedPos;
            this.selectPosition(this.anchorPosition);
        }
    }

    /**
     * Reports only the difference between the old inclusive range rangeStart..rangeEnd and the new
     * range between startPosition and position. Rows that leave get !selectState; rows that join
     * get selectState.
     */
    public void selectPosition(int position) {
        if (position != -1) {
            if (this.lastPosition != position) {
                this.lastPosition = position;
                if (this.selectionCallback != null && this.startPosition != -1 && position != -1) {
                    int localEndIdx = Math.min(this.startPosition, position);
                    int currentRangeEnd = Math.max(this.startPosition, this.lastPosition);
                    // Example: start 5, old range 5..8, finger moves to 3. The new range is 3..5,
                    // so 3..4 join and 6..8 leave.
                    if (this.rangeStart != -1 && this.rangeEnd != -1) {
                        if (localEndIdx > this.rangeStart) {
                            this.selectionCallback.preloadRange(this.rangeStart, localEndIdx - 1, !this.selectState);

                        } else if (localEndIdx < this.rangeStart) {
                            this.selectionCallback.preloadRange(localEndIdx, this.rangeStart - 1, this.selectState);
                        }

                        if (currentRangeEnd > this.rangeEnd) {
                            this.selectionCallback.preloadRange(this.rangeEnd + 1, currentRangeEnd, this.selectState);

                        } else if (currentRangeEnd < this.rangeEnd) {
                            this.selectionCallback.preloadRange(currentRangeEnd + 1, this.rangeEnd, !this.selectState);
                        }

                    } else if (currentRangeEnd - localEndIdx == 1) {
                        // With no earlier range, two adjacent rows report only the lower one (e.g.
                        // 5..6 reports 5..5); otherwise the whole range is reported.
                        this.selectionCallback.preloadRange(localEndIdx, localEndIdx, this.selectState);
                    } else {
                        this.selectionCallback.preloadRange(localEndIdx, currentRangeEnd, this.selectState);
                    }

                    // Stored so the next call can diff against it.
                    this.rangeStart = localEndIdx;
                    this.rangeEnd = currentRangeEnd;
                }
            }
        }
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    /**
     * One auto-scroll step near the top or bottom band: scrolls by scrollDirection, extends the
     * selection under the finger and reposts itself after 1000/scrollSpeed ms.
     */
    public void autoScroll() {
        int direction = this.scrollDirection;
        // scrollMode follows the sign of the step, so updateSelection clamps in the scroll
        // direction.
        this.scrollMode = (direction > 0 ? 2 : 1);
        this.recyclerView.scrollBy(0, direction);
        // MIN_VALUE in either coordinate means no finger point is stored, so only the scroll
        // happens.
        if (this.lastX != Float.MIN_VALUE && this.lastY != Float.MIN_VALUE) {
            this.updateSelection(this.recyclerView, this.lastX, this.lastY);
        }
        // The cast truncates: speed 60 gives 16 ms and 120 gives 8 ms.
        long delay = (long) (1000.0F / this.scrollSpeed);
        this.recyclerView.postOnAnimationDelayed(this.autoScrollRunnable, delay);
    }
}
