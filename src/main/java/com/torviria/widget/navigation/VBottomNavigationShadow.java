/*
 * Draws a soft shadow behind a FrameLayout's content by rendering a transparent rectangle with a
 * shadow layer into a quarter-size bitmap, then installing it as the background once the view has
 * a size. setBackground records each drawable it installs, including that bitmap, so later size
 * changes reapply the recorded background instead of drawing again. When
 * VBottomNavigationView.blurEnable is set, no bitmap is made.
 */
package com.torviria.widget.navigation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class VBottomNavigationShadow extends FrameLayout {
    public final int shadowColor;
    public final float shadowPadding = 20.0f;
    public final Paint shadowPaint;
    public Drawable backgroundDrawable;

    public VBottomNavigationShadow(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public VBottomNavigationShadow(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.shadowColor = getResources().getColor(R.color.torviria_bottomnavigationview_divider_shadow_color_rom13_5);
        Paint paint = new Paint();
        this.shadowPaint = paint;
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        // The 20 is raw pixels, not dp, so the top inset is the same pixel count at every screen
        // density.
        setPadding(0, (int) this.shadowPadding, 0, 0);
    }

    @Override // android.view.View
    public final void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        if (width > 0 && height > 0 && !VBottomNavigationView.blurEnable) {
            if (this.backgroundDrawable == null) {
                float padding = this.shadowPadding;
                int color = this.shadowColor;
                // the shadow is drawn at a quarter of the view size
                int bitmapWidth = Math.max(1, width / 4);
                int bitmapHeight = Math.max(1, height / 4);
                // The inset shrinks with the bitmap: 20 / 4 = 5 pixels. It serves both as the
                // rectangle's margin and as the shadow blur radius, leaving the blur room inside
                // the bitmap.
                float inset = padding / 4.0f;
                // A 1080 by 200 view gives a 270 by 50 bitmap, which the BitmapDrawable stretches
                // back to the view bounds.
                Bitmap bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_4444);
                Canvas canvas = new Canvas(bitmap);
                RectF rect = new RectF(inset, inset, bitmapWidth - inset, bitmapHeight - inset);
                // Color 0 makes the rectangle itself transparent, so only its shadow shows.
                this.shadowPaint.setColor(0);
                // In the layout editor preview the shadow layer is skipped, leaving a blank
                // bitmap.
                if (!isInEditMode()) {
                    this.shadowPaint.setShadowLayer(inset, 0.0f, 0.0f, color);
                }
                canvas.drawRoundRect(rect, 0.0f, 0.0f, this.shadowPaint);
                setBackground(new BitmapDrawable(bitmap));
                return;
            }
            setBackground(this.backgroundDrawable);
            return;
        }
        Drawable drawable = this.backgroundDrawable;
        if (drawable != null) {
            setBackground(drawable);
        }
    }

    @Override // android.view.View
    public void setBackground(Drawable drawable) {
        super.setBackground(drawable);
        this.backgroundDrawable = drawable;
    }
}
