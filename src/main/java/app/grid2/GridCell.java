/*
 * Mutable bundle of grid breakpoint settings: a level and a height level with their values and
 * candidate lists, column count, gutter, margin, column value and two strings. clone returns a
 * shallow copy, and toString writes a one-line debug summary labelled BreakPoint.
 */
package app.grid2;

import util.LogFormatter;

import java.util.ArrayList;

public final class GridCell implements Cloneable{

    public int level;

    public int heightLevel;

    public int value;

    public int heightValue;

    public int column;

    public int gutter;

    public int margin;

    public int columnValue;

    public String adapter;

    public String reference;

    public ArrayList levelList;

    public ArrayList heightList;

    /** Hand-built cells (the sheet's round rect layout): how the level is picked, the card margin
     * and the breakpoint widths that go with levelList. */
    public int mode;

    public int cardIndent;

    public ArrayList widthList;


    @Override
    public GridCell clone() {
        GridCell cell;
        try {
            // super.clone already copies every field, including mode, cardIndent and widthList.
            // The three ArrayList fields end up shared between the original and the copy, so a
            // change made to a list through one shows in the other.
            cell = (GridCell) super.clone();
            cell.level = this.level;
            cell.heightLevel = this.heightLevel;
            cell.levelList = this.levelList;

            cell.adapter = this.adapter;
            cell.reference = this.reference;
            cell.value = this.value;
            cell.heightValue = this.heightValue;
            cell.heightList = this.heightList;

            cell.column = this.column;
            cell.gutter = this.gutter;
            cell.margin = this.margin;
            cell.columnValue = this.columnValue;
        } catch (CloneNotSupportedException exception) {
            // If cloning is refused, the caller gets this same instance back rather than a copy,
            // so writes to it change the original.
            return this;
        }

        return cell;
    }

    @Override
    public String toString() {
        // value is written twice, and the referenceComponentId and columnValue parts are fixed
        // zeros, not read from fields.
        StringBuilder builder = new StringBuilder("BreakPoint{level=").append(level)
                .append(", heightLevel=").append(heightLevel)
                .append(", value=").append(value)
                .append(", heightValue=").append(heightValue)
                .append(", adapter=").append(adapter)
                .append(", reference=").append(reference)
                .append(", referenceComponentId=0, value=").append(value)
                .append(", column=").append(column)
                .append(", gutter=").append(gutter)
                .append(", margin=");
        return LogFormatter.appendAndFinish(margin, builder, ", columnValue=0}");
    }
}
