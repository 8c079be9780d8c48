/*
 * Holds the stroke width and which of the four edges hide their stroke, as read by
 * StrokeInsetDrawable. toString reports the flags and each edge's offset, which is -strokeWidth
 * when hidden and 0 otherwise, the same offsets updateBounds applies.
 */
package ui.edittext.stroke;

import util.LogFormatter;

public final class StrokeRect {
    public boolean hideBottom;
    public boolean hideLeft;
    public boolean hideRight;
    public boolean hideTop;
    public int strokeWidth;

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("StrokeRect{strokeWidth=");
        sb.append(this.strokeWidth);
        sb.append(", hideLeft=");
        sb.append(this.hideLeft);
        sb.append(", hideTop=");
        sb.append(this.hideTop);
        sb.append(", hideRight=");
        sb.append(this.hideRight);
        sb.append(", hideBottom=");
        sb.append(this.hideBottom);
        sb.append(",\n left=");
        // Example: strokeWidth 3 with only hideBottom ends the string with bottom=-3.
        int bottom = 0;
        sb.append(this.hideLeft ? -this.strokeWidth : 0);
        sb.append(", top=");
        sb.append(this.hideTop ? -this.strokeWidth : 0);
        sb.append(", right=");
        sb.append(this.hideRight ? -this.strokeWidth : 0);
        sb.append(", bottom=");
        if (this.hideBottom) {
            bottom = -this.strokeWidth;
        }
        return LogFormatter.appendAndBuild(sb, bottom, '}');
    }
}
