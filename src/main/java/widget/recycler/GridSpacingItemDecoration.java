/*
 * Sets offsets for each item in grid and staggered-grid RecyclerViews. In grids, the gap between
 * columns is split so that each item's side offsets add up evenly. The first and last line get the
 * configurable topSpacing and bottomSpacing instead of the regular gap. The first and last line
 * are found from this.spanCount and the adapter item count, while a grid's column index uses the
 * layout manager's own span count. In horizontal layouts the line rules run along the x axis
 * instead, with left and right swapped for right-to-left layouts.
 */
package widget.recycler;

import android.graphics.Rect;
import android.view.View;

import androidx.preference.CommonCalls;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;


public final class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Like topSpacing, stays 0 with the two-argument constructor, which sets neither.
     */
    public int bottomSpacing;
    public final int spacing;
    public final int spanCount;
    public int topSpacing;
    public final int verticalSpacing;

    public GridSpacingItemDecoration(int spanCount, int spacing) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        // The two-argument form uses one value both for the gap between columns and for the gap
        // between lines.
        this.verticalSpacing = spacing;
    }

    @Override
    public final void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        int position = recyclerView.getChildAdapterPosition(view);
        int itemCount = state.getItemCount();
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        boolean isRtl = recyclerView.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        int spanCount = this.spanCount;
        // With 10 items and spanCount 3 the remainder is 1, so the last line starts at 9; with 9
        // items the remainder is 0 and the last line starts at 6.
        int remainder = itemCount % spanCount;
        // First position of the last row (or column).
        int lastLineStart = itemCount - (remainder == 0 ? spanCount : remainder);
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            int managerSpanCount = gridLayoutManager.getSpanCount();
            int spanIndex = position % managerSpanCount;
            // Orientation 1 is the vertical orientation constant.
            boolean isVertical = gridLayoutManager.getOrientation() == 1;
            int spacing = this.spacing;
            int verticalSpacing = this.verticalSpacing;
            // With spacing 30 and spanCount 3, columns 0, 1 and 2 get left 0, 10, 20 and right 20,
            // 10, 0, so every item gives up 20 pixels and the outer edges stay flush.
            int space = spacing - (((spanIndex + 1) * spacing) / spanCount);
            CommonCalls.logAppended(new StringBuilder("isVertical:").append(isVertical).append(", position:").append(position).append(", space:"), space,
                    "VGridSpacingItemDecoration");
            if (isVertical) {
                if (isRtl) {
                    rect.right = (spanIndex * spacing) / spanCount;
                    rect.left = space;
                } else {
                    rect.left = (spanIndex * spacing) / spanCount;
                    rect.right = space;
                }
                if (position >= lastLineStart) {
                    rect.bottom = this.bottomSpacing;
                } else {
                    rect.bottom = verticalSpacing;
                }
                // Only positions in the first line get a top offset; for later lines this code
                // does not set rect.top.
                if (position < spanCount) {
                    rect.top = this.topSpacing;
                }
            } else {
                if (isRtl) {
                    if (position >= lastLineStart) {
                        rect.left = this.bottomSpacing;
                    } else {
                        rect.left = spacing;
                    }
                    if (position < spanCount) {
                        rect.right = this.topSpacing;
                    }
                } else {
                    if (position >= lastLineStart) {
                        rect.right = this.bottomSpacing;
                    } else {
                        rect.right = spacing;
                    }
                    if (position < spanCount) {
                        rect.left = this.topSpacing;
                    }
                }
                // Spreads the gap across the spans by span index: with verticalSpacing 30 and
                // spanCount 3, spans 0, 1 and 2 get bottoms of 10, 20 and 30.
                rect.bottom = ((spanIndex + 1) * verticalSpacing) / spanCount;
            }
            return;
        }
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            if (((StaggeredGridLayoutManager) layoutManager).getOrientation() == 1) {
                if (position >= lastLineStart) {
                    rect.bottom = this.bottomSpacing;
                } else {
                    rect.bottom = this.verticalSpacing;
                }
                if (position < spanCount) {
                    rect.top = this.topSpacing;
                }
                if (position < spanCount) {
                    rect.top = this.topSpacing;
                }
                int spacing = this.spacing;
                // Staggered columns take half the spacing on each side, so neighbours end up a
                // full spacing apart and the outer edges keep half of it; an odd spacing loses one
                // pixel to integer division.
                rect.left = spacing / 2;
                rect.right = spacing / 2;
                return;
            }
            if (isRtl) {
                if (position >= lastLineStart) {
                    rect.left = this.bottomSpacing;
                } else {
                    rect.left = this.spacing;
                }
                if (position < spanCount) {
                    rect.right = this.topSpacing;
                }
            } else {
                if (position >= lastLineStart) {
                    rect.right = this.bottomSpacing;
                } else {
                    rect.right = this.spacing;
                }
                if (position < spanCount) {
                    rect.left = this.topSpacing;
                }
            }
            int verticalSpacing = this.verticalSpacing;
            rect.bottom = verticalSpacing / 2;
            rect.top = verticalSpacing / 2;
        }
    }

    public GridSpacingItemDecoration(int spanCount, int topSpacing, int bottomSpacing, int spacing, int verticalSpacing) {
        this.spanCount = spanCount;
        this.topSpacing = topSpacing;
        this.bottomSpacing = bottomSpacing;
        this.spacing = spacing;
        this.verticalSpacing = verticalSpacing;
    }
}
