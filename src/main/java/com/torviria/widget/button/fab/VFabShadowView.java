/*
 * Draws a circular drop shadow in shadowColor at 40% alpha through a Paint shadow layer, with a
 * blur of 0.3 times the circle's radius and an offset of 1dp right and 6dp down. Nothing is drawn
 * until shadowEnabled is true and the view has a positive size; the owner writes shadowColor and
 * shadowEnabled directly and invalidates.
 */
package com.torviria.widget.button.fab;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import app.route.DensityUtils;

public class VFabShadowView extends View {
    public int shadowOffsetY = 0;
    public int shadowOffsetX = 0;
    public boolean shadowEnabled = false;
    public final float shadowRatio = 0.3f;
    public float viewWidth;
    public float viewHeight;
    public float shadowRadius;
    public int shadowColor;
    public final Paint shadowPaint;
    public final Context context;

    public VFabShadowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VFabShadowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        shadowOffsetY = DensityUtils.dp2px(this.context,6f);
        shadowOffsetX = DensityUtils.dp2px(this.context,1f);
        shadowPaint = new Paint();
        shadowPaint.setAntiAlias(true);
        shadowPaint.setStyle(Paint.Style.FILL);
        shadowPaint.setColor(Color.TRANSPARENT);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        if (viewWidth > 0 && viewHeight > 0 && shadowEnabled) {
            // The alpha is round(255*0.4) = 102, and the RGB channels are kept, so 0xFF3366CC
            // becomes 0x663366CC.
            int fillColor = Color.argb((int) Math.round(255 * (40 / 100.0f)),
                    Color.red(shadowColor),
                    Color.green(shadowColor),
                    Color.blue(shadowColor));
            shadowPaint.setShadowLayer(shadowRadius * shadowRatio, shadowOffsetX, shadowOffsetY, fillColor);
            // Centered at (r, r) with r = width/2; a 138px-wide view gives center (69, 69) and a
            // blur of 20.7px. The height plays no part.
            canvas.drawCircle(shadowRadius, shadowRadius, shadowRadius, shadowPaint);
        }
        super.onDraw(canvas);
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        // Only the width sets the radius, so a view taller than it is wide still draws a circle
        // sized to its width.
        shadowRadius = w / 2.0f;
    }

    public void setEnableFabShadow(boolean enable) {
        shadowEnabled = enable;
        invalidate();
    }
}
