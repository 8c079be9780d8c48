/*
 * Carries one breakpoint's grid data to BreakPointListener callbacks: the cell, the layout info, a
 * three-part grid pair and a helper. toString appends only the parts that are non-null, each
 * followed by a newline.
 */
package app.grid2;

import app.grid.GridLayoutInfo;
import app.popup.helper.SharedHelper;

public final class GridOp {

    /**
     * GridRuleListener reads first as the column span, second as the left offset, and the sign of
     * third as visibility.
     */
    public androidx.viewpager2.widget.GridPair gridPair;

    public GridCell breakPoint;

    public GridLayoutInfo gridLayout;

    public SharedHelper gridChild;

    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("GridOp{");
        if (breakPoint != null){
            sb.append("BreakPoint=");
            sb.append(breakPoint.toString());
            sb.append("\n");
        }
        if (gridLayout != null){
            sb.append(", GridLayout=");
            sb.append(gridLayout.toString());
            sb.append("\n");
        }
        if (gridPair != null){
            sb.append(", GridPair=");
            sb.append(gridPair.toString());
            sb.append("\n");
        }
        if (gridChild != null){
            // Only the presence of gridChild is shown: the helper itself is not read, and its text
            // appears under a GridPair label.
            sb.append(", GridPair=GridChild{, childSpan=0.0, childColumn=0.0, childGutter=0}\n");
        }
        sb.append('}');
        return sb.toString();
    }
}
