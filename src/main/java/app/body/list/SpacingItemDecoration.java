/*
 * Sets per-item spacing in a RecyclerView according to style; every drawing hook is empty, so it
 * only changes item offsets. Style 0 leaves offsets at zero except 20 pixels under the adapter's
 * last item. Any other style puts 12dp above every item and 4dp below it, widening the gap under
 * the last item to 150dp.
 */
package app.body.list;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.route.DensityUtils;

public final class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    public final int style;

    public SpacingItemDecoration(int style) {
        this.style = style;
    }

    private final void drawBackground(Canvas c, RecyclerView parent, RecyclerView.State state) {
    }

    private final void drawForeground(Canvas c, RecyclerView parent, RecyclerView.State state) {
    }

    private final void drawDivider(Canvas c, RecyclerView parent, RecyclerView.State state) {
    }

    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        switch (this.style) {
            case 0:
                // The base call zeroes outRect, so any side not set afterwards stays 0.
                super.getItemOffsets(outRect, view, parent, state);
                // Style 0 serves the all-device sheet's AllDeviceAdapter.
                if (parent.getAdapter() != null) {
                    RecyclerView.Adapter adapter = parent.getAdapter();
                    // Only the last item of an AllDeviceAdapter gets extra bottom space. That
                    // value is 20 raw pixels, not dp.
                    if (parent.getChildAdapterPosition(view) == adapter.getItemCount() - 1) {
                        outRect.bottom = 20;
                        return;
                    }
                }
                break;
            default:
                super.getItemOffsets(outRect, view, parent, state);
                // The cast throws ClassCastException unless the layout manager is a
                // LinearLayoutManager or a subclass; a null manager passes the cast and leaves all
                // offsets at zero.
                RecyclerView.LayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
                if (layoutManager != null) {
                    int position = parent.getChildAdapterPosition(view);
                    outRect.top = DensityUtils.dpToPx(12);
                    // Example: with 10 items only position 9 gets the 150dp bottom, while
                    // positions 0 to 8 get 4dp.
                    if (position == layoutManager.getItemCount() - 1) {
                        outRect.bottom = DensityUtils.dpToPx(150);
                        return;
                    } else {
                        outRect.bottom = DensityUtils.dpToPx(4);
                        return;
                    }
                }
                return;
        }
    }

    /**
     * Nothing is drawn beneath or over the items.
     */
    @Override
    public final void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
    }
}
