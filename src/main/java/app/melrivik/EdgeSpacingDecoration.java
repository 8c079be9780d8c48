/*
 * Adds extra vertical space to RecyclerView items: spacing on items in the first row and
 * edgeSpacing on items at the end of the list. In a reversed layout these go on the opposite
 * edges. First and last rows are found per layout manager: span groups for GridLayoutManager,
 * position compared with span count for StaggeredGridLayoutManager, and a single position
 * otherwise. Both fields start at 0, and a value of zero or less adds nothing.
 */
package app.melrivik;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.ui.text.LayoutUtils;
import com.torviria.widget.commonlayout.CommonLayoutUtils;

public final class EdgeSpacingDecoration extends RecyclerView.ItemDecoration {
    /**
     * Added to the top of first-row items, or to their bottom in a reversed layout.
     */
    public int spacing;
    /**
     * Added to the bottom of last-row items; in a reversed layout, added to the top of the last
     * adapter position only.
     */
    public int edgeSpacing;

    @Override
    public final void getItemOffsets(Rect rect, View view, RecyclerView parent, RecyclerView.State state) {
        // The base call zeroes the rect, so the offsets below start from 0 and only add space.
        super.getItemOffsets(rect, view, parent, state);
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        // Without a layout manager, no spacing is added.
        if (layoutManager != null) {
            layoutManager.getItemCount();
        } else {
            return;
        }

        int position = parent.getChildAdapterPosition(view);
        // A view without an adapter position, such as one being removed, gets no extra offset.
        if (position < 0) return;

        boolean isReverseLayout = CommonLayoutUtils.isReverseLayout(parent);
        boolean isFirstRow = false;
        boolean isLastRow = false;

        int itemCount = layoutManager.getItemCount();
        // An empty layout manager makes every item count as first row.
        if (itemCount != 0 && position != -1) {
            int spanCount = CommonLayoutUtils.getSpanCount(layoutManager);

            if (layoutManager instanceof GridLayoutManager) {
                GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
                isFirstRow = CommonLayoutUtils.getSpanGroupIndex(gridLayoutManager, position) == 0;
            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                // With a span count of 3, positions 0, 1 and 2 pass position + 1 <= 3, so they
                // form the first row.
                isFirstRow = position + 1 <= spanCount;
            } else {
                // Any other layout manager has a single first item, position 0.
                isFirstRow = position + 1 <= 1;
            }
        } else {
            isFirstRow = true;
        }
        int itemCount2 = layoutManager.getItemCount();
        if (itemCount2 != 0 && position != -1) {
            int spanCount = CommonLayoutUtils.getSpanCount(layoutManager);

            if (layoutManager instanceof GridLayoutManager) {
                GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
                // An item is in the last row when its span group equals the span group of the
                // final item.
                int lastRow = CommonLayoutUtils.getSpanGroupIndex(gridLayoutManager, itemCount2 - 1);
                isLastRow = CommonLayoutUtils.getSpanGroupIndex(gridLayoutManager, position) == lastRow;
            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                // With 10 items and a span count of 3, positions 7, 8 and 9 give 2, 1 and 0, all
                // below 3, so they are last-row items.
                isLastRow = itemCount2 - 1 - position < spanCount;
            } else {
                isLastRow = position == itemCount2 - 1;
            }
        } else {
            isLastRow = true;
        }

        // A reversed layout swaps the top and bottom edges
        if (isReverseLayout) {
            if (isFirstRow && spacing > 0) {
                rect.bottom += spacing;
            }
            // This branch uses the state's item count rather than the layout manager's, and it
            // tests one position instead of the last row.
            if (position == state.getItemCount() - 1 && edgeSpacing > 0) {
                rect.top += edgeSpacing;
            }
        } else {
            if (isFirstRow && spacing > 0) {
                rect.top += spacing;
            }
            if (isLastRow && edgeSpacing > 0) {
                rect.bottom += edgeSpacing;
            }
        }
    }
}
