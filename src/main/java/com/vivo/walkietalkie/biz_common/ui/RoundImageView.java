/*
 * Draws its drawable as a circle by using the image as a shader on an anti-aliased paint, reusing
 * a cached shader while the bitmap stays the same. Bitmap and color drawables are drawn this way;
 * any other drawable, or none, falls back to the normal image view draw.
 */
package com.vivo.walkietalkie.biz_common.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class RoundImageView extends AppCompatImageView {
    public Bitmap bitmap;
    public final Paint paint;
    public final Matrix matrix;
    public BitmapShader shader;

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.paint = new Paint(1);
        this.matrix = new Matrix();
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.paint = new Paint(1);
        this.matrix = new Matrix();
    }

    @Override // android.view.View
    public final void onDraw(Canvas canvas) {
        Bitmap image;
        Drawable drawable = getDrawable();
        if (drawable instanceof BitmapDrawable) {
            image = ((BitmapDrawable) drawable).getBitmap();
        } else if (drawable instanceof ColorDrawable) {
            Rect bounds = drawable.getBounds();
            int width = bounds.right - bounds.left;
            int height = bounds.bottom - bounds.top;
            int color = ((ColorDrawable) drawable).getColor();
            // A color drawable becomes a new bitmap the size of its bounds, filled with its color,
            // on every draw; createBitmap needs non-zero bounds.
            image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas tempCanvas = new Canvas(image);
            tempCanvas.drawARGB(Color.alpha(color), Color.red(color), Color.green(color), Color.blue(color));
        } else {
            image = null;
        }
        if (image != null) {
            float diameter = Math.min(getWidth(), getHeight());
            // The shader is rebuilt only when none exists or the image is not equal to the cached
            // bitmap.
            if (this.shader == null || !image.equals(this.bitmap)) {
                this.bitmap = image;
                this.shader = new BitmapShader(this.bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            }
            if (this.shader != null) {
                // Each axis is scaled separately to the diameter, so a non-square image is
                // stretched, not cropped. For example, a 400 by 200 bitmap in a 200 by 100 view
                // gives diameter 100 and scales 0.25 and 0.5.
                float scale = diameter / image.getWidth();
                float vScale = diameter / image.getHeight();
                this.matrix.setScale(scale, vScale);
                this.shader.setLocalMatrix(this.matrix);
            }
            this.paint.setShader(this.shader);
            // The circle is centered at (diameter / 2, diameter / 2) from the top-left corner,
            // ignoring padding, so in the 200 by 100 example it covers x 0 to 100.
            canvas.drawCircle(diameter / 2.0f, diameter / 2.0f, diameter / 2.0f, this.paint);
            return;
        }
        super.onDraw(canvas);
    }
}
