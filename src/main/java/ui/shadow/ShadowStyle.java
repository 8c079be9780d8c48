/*
 * Holds a shadow color made by ColorUtils.withAlpha with alpha 68 on a fixed base color; it is set
 * once in the constructor and is final.
 */
package ui.shadow;

import android.graphics.Paint;
import android.graphics.Path;

import app.color.ColorUtils;

public final class ShadowStyle {
    public final int shadowColor;

    public ShadowStyle() {
        new Path();
        Paint fillPaint = new Paint();
        Paint shadowPaint = new Paint();
        this.shadowColor = ColorUtils.withAlpha(-16777216, 68);
        ColorUtils.withAlpha(-16777216, 20);
        ColorUtils.withAlpha(-16777216, 0);
        shadowPaint.setColor(this.shadowColor);
        fillPaint.setColor(0);
        Paint ditherPaint = new Paint(4);
        ditherPaint.setStyle(Paint.Style.FILL);
        new Paint(ditherPaint);
    }
}
