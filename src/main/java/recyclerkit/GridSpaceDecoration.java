package recyclerkit;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Spaces a grid list's items by the grid gutter: space px between columns (split so every column
 * keeps the same width) and between rows.
 */
public final class GridSpaceDecoration extends RecyclerView.ItemDecoration {
    public final int spanCount;
    public final int space;

    public GridSpaceDecoration(int spanCount, int space) {
        // Clamped to at least 1 so that the modulo and divisions below never divide by zero.
        this.spanCount = Math.max(1, spanCount);
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int column = position % spanCount;
        // Each item gives up space*(spanCount-1)/spanCount px. With 3 columns and space 30, left
        // is 0/10/20 and right is 20/10/0, so each column loses 20 px.
        outRect.left = column * space / spanCount;
        outRect.right = space - (column + 1) * space / spanCount;
        // Only the first row (position < spanCount) gets no top space.
        outRect.top = position >= spanCount ? space : 0;
    }
}
