/*
 * Immutable holder for a label string with float x and y coordinates.
 */
package com.vivo.walkietalkie.biz_common.ui;

public final class HelpDetailTextSpec {
    public final String label;
    public final float x;
    public final float y;

    public HelpDetailTextSpec(String label, float x, float y) {
        this.label = label;
        this.x = x;
        this.y = y;
    }
}
