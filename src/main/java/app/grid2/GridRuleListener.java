/*
 * Resizes and shifts one view whenever the grid breakpoint changes. The width comes from the span
 * and the per-column unit width, the left margin from the pair's second value, and visibility from
 * the sign of its third. The new layout params are written back to the same view.
 */
package app.grid2;

import android.view.View;
import android.view.ViewGroup;

import androidx.preference.CommonCalls;

import app.route.DensityUtils;

import com.torviria.core.utils.WidgetLog;

public final class GridRuleListener implements BreakPointListener{

    public final View view;

    public GridRuleListener(View view) {
        this.view = view;
    }


    @Override
    public void onBreakPointChange(GridOp op) {
        float span = op.gridPair.first;

        int unitWidth = 0;
        // Card layouts size columns by cardItemWidth; other layouts use itemWidth.
        if (op.gridLayout.card) {
            unitWidth = op.gridLayout.cardItemWidth;
        } else {
            unitWidth = op.gridLayout.itemWidth;
        }

        int spacePadding = DensityUtils.dpToPx(view.getContext(), op.gridLayout.space);
        // A second value below the column count is a column index scaled by the unit width, so 2
        // with a 100 px unit gives 200. Any larger value is used as the margin itself.
        int leftMargin = (int) (op.gridPair.second < op.breakPoint.column ? op.gridPair.second * unitWidth : op.gridPair.second);
        // A third value of zero leaves visibility as it was.
        if (op.gridPair.third < 0) {
            view.setVisibility(View.GONE);
        } else if (op.gridPair.third > 0) {
            view.setVisibility(View.VISIBLE);
        }
        float width;
        width = CommonCalls.interpolate(span, 1.0f, spacePadding, unitWidth * span);

        WidgetLog.d("ViewBreakPointChangeListener", view + " gridOp=" + op.toString() + ",mIsFixedWidth=false,width=" + width);
        try {
            // The cast fails if the parent supplied layout params that are not margin params. The
            // exception is caught and logged, and the view keeps its old size and margin.
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            params.width = (int) width;
            params.leftMargin = leftMargin;
            view.setLayoutParams(params);
        } catch (Exception e) {
            WidgetLog.logError(new Exception(), "ViewBreakPointChangeListener", "onBreakPointChange  error：");
        }
    }
}
